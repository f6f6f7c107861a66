/*
 * Runs one MediaPlayer for radio playback in a bound service and keeps its state in public flags
 * that other code reads directly. play creates the player if needed, and prepareSource sets the
 * source and prepares it asynchronously; onPrepared then starts playback. Pausing saves the
 * position through DownloadTaskDao for the radio id kept in the "download_task" preferences, and
 * completion clears that record. release and onDestroy free the player and set it to null, and
 * only play recreates it.
 */
package com.evvirel.iplaymtg.news.radio.radio_service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;

import com.evvirel.iplaymtg.common.MyApplication;

import app.radio.download.DownloadTaskDao;
import app.radio.floating.FloatWindow;

import java.io.IOException;

public class MyService_playingmusic extends Service implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    public MediaPlayer mediaPlayer;

    public SharedPreferences preferences;
    public DownloadTaskDao playbackRecord;

    /**
     * Position in milliseconds, captured when a track completes.
     */
    public int lastPosition = 0; //上次播放的时间点
    public boolean playing = false;
    public boolean started = false;
    /**
     * Set by pausePlayback and cleared by resumePlayback, onPrepared and stopPlayback.
     */
    public boolean pausedByPhone = false;
    public boolean prepared = false;
    /**
     * Set by onCompletion and cleared by onPrepared; the playlist clears its playing marks while it
     * is set.
     */
    public boolean isCompleted = false;
    /**
     * Milliseconds at the last pause; stopPlayback sets it back to 0.
     */
    public int pausePosition = 0;

    /**
     * Time of the last position save, used to limit saves during pauses to one per second.
     */
    public long lastSaveTime = System.currentTimeMillis();

    public class LocalBinder extends Binder {
        public MyService_playingmusic getService() {
            return MyService_playingmusic.this;
        }
    }

    /**
     * Registers this service for buffering, prepared, completion and error callbacks; a failure is
     * only printed.
     */
    public void createPlayer() {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Truncates milliseconds to whole seconds, so 125900 ms gives 125; returns 0 when there is no
     * player.
     */
    public int getDurationSeconds() {
        if(mediaPlayer != null){
            return mediaPlayer.getDuration() / 1000;
        }
        return 0;
    }

    /**
     * Needs a live player; unlike getDurationSeconds it has no null check.
     */
    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    public int getCurrentPositionSeconds() {
        return mediaPlayer.getCurrentPosition() / 1000;
    }

    /**
     * Reads the id saved by saveRadioId, or 0 when none has been stored.
     */
    public int getRadioId() {
        preferences = getApplicationContext().getSharedPreferences("download_task", 0);
        return preferences.getInt("radioId", 0);
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {

    }

    /**
     * Saves the position in seconds only if more than 1000 ms have passed since the last save:
     * after a save at 10000, a pause at 10600 saves nothing and one at 11200 saves. playing is
     * left true and started false.
     */
    public void pausePlayback(){
        pausePosition = mediaPlayer.getCurrentPosition();
        long now = System.currentTimeMillis();
        pausedByPhone = true;
        started = false;
        if(now - lastSaveTime > 1000){
            lastSaveTime = now;
            playbackRecord.updatePlaying(getRadioId(), pausePosition/1000);
        }
        playing = true;
        playbackRecord.updateIsFlag(getRadioId(), 0);
        mediaPlayer.pause();
    }

    /**
     * reset returns the player to its idle state, so a new source and prepare are needed before it
     * can play again.
     */
    public void stopPlayback() {
        pausePosition = 0;
        playbackRecord.updateIsFlag(getRadioId(), 0);
        playing = false;
        mediaPlayer.reset();
        started = false;
        prepared = false;
        pausedByPhone = false;

    }

    public void saveRadioId(int radioId){
        preferences = getApplicationContext().getSharedPreferences("download_task", 0);
        // commit writes synchronously, so getRadioId sees the new id once this returns.
        preferences.edit().putInt("radioId", radioId).commit();
    }

    public void seekTo(int pos){
        mediaPlayer.seekTo(pos);
    }

    /**
     * 准备并播放音频
     */
    public void prepareSource(String radioPath) {
        Uri uri = Uri.parse(radioPath);
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            try {
                // When the stored task's downState is 160 the path goes to the player as a plain
                // string; otherwise it is opened as a Uri with the application context.
                if(playbackRecord.getTaskById(getRadioId()).getDownState() == 160){
                    mediaPlayer.setDataSource(radioPath);
                }else{
                    mediaPlayer.setDataSource(MyApplication.appContext, uri);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A source that cannot be set stops here, without preparing.
                return;
            }
        }
        if (mediaPlayer != null) {
            // Preparation is asynchronous; playback starts in onPrepared.
            mediaPlayer.prepareAsync();
        }
    }

    /**
     * Plays radioPath from the start, creating the player again after release.
     */
    public void play(String radioPath) {
        if (mediaPlayer == null) {
            createPlayer();
        }
        prepareSource(radioPath);
    }

    public void resumePlayback() {
        mediaPlayer.start();
        pausedByPhone = false;
        started = true;
    }

    /**
     * Stops and frees the player; play recreates it afterwards.
     */
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }


    /**
     * Clears the stored radio id and its saved position, hides the floating window and marks
     * isCompleted.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        lastPosition = mediaPlayer.getCurrentPosition();
        stopPlayback();
        prepared = false;
        FloatWindow.hide();
        playbackRecord.updateIsFlag(getRadioId(), 0);
        playbackRecord.updatePlaying(getRadioId(), 0);
        saveRadioId(0);
        isCompleted = true;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        stopPlayback();
        return true;
    }

    /**
     * Sets each flag as for an active track, clears isCompleted and shows the floating window.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
        playing = true;
        prepared = true;
        pausedByPhone = false;
        started = true;
        isCompleted = false;
        FloatWindow.showIfPlaying();
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // pausePlayback, stopPlayback and onCompletion all write through this DAO, so it is
        // created with the service.
        playbackRecord = new DownloadTaskDao();
        createPlayer();
    }

    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }
}
