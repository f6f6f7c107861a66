/*
 * Holds one app-wide MediaPlayer for asset sounds: getInstance() creates the single instance on
 * its first call and keeps the application context, and each play() releases the current player
 * before preparing a new one from an asset file descriptor, so this manager plays at most one
 * sound at a time.
 */
package app.util3;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays one sound from the app's assets at a time (e.g. "music/act_bg.wav"); a new play stops the
 * one before.
 */
public class SoundManager {

    private static SoundManager instance;
    private final Context context;
    private MediaPlayer player;

    private SoundManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized SoundManager getInstance(Context context) {
        if (instance == null) {
            instance = new SoundManager(context);
        }
        return instance;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void play(String assetPath, boolean loop) {
        if (player != null) {
            player.release();
            player = null;
        }
        try (AssetFileDescriptor fd = context.getAssets().openFd(assetPath)) {
            MediaPlayer mp = new MediaPlayer();
            mp.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            mp.setLooping(loop);
            mp.prepare();
            mp.start();
            // player is set only after start() returns; on an IOException it stays null, so
            // isPlaying() reports false.
            player = mp;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
