/*
 * Wraps one activity's video view. The constructor looks up the view and the music stream's
 * maximum volume, wires the MediaPlayer callbacks to an optional PlayerStateListener, and builds a
 * GestureDetector that the screen must feed with its touch events. Loading is lazy: setUrl marks
 * the url unloaded, and start sets the path only then, so later starts resume instead of
 * reloading. onPause saves the position, and the next start seeks back to it. The brightness and
 * volume baselines are reset on each touch down and reused for the rest of that swipe.
 */
package com.evvirel.iplaymtg.news.media;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.evvirel.iplaymtg.R;

import java.util.Locale;

/**
 * Drives the activity's IjkVideoView (id video_view): url, start/pause, state callbacks and the
 * full-screen swipe gestures (left half brightness, right half volume, tap = click).
 */
public class PlayerManager {

    /**
     * Playback states and gesture results reported to the screen.
     */
    public interface PlayerStateListener {
        void onComplete();

        void onError();

        void onLoading();

        void onClick();

        void onPlay();

        void onLightListener(float value);

        void onVoiceListener(String value);
    }

    /**
     * Public so the screen can pass touch events to it; without that, no tap or swipe callback
     * fires.
     */
    public GestureDetector gestureDetector;

    private final Activity activity;
    private final IjkVideoView videoView;
    private final AudioManager audioManager;
    /**
     * Read once; swipe percentages are scaled by it into volume steps.
     */
    private final int maxVolume;
    private PlayerStateListener listener;
    private String url;
    /**
     * False after every setUrl; start sets the path and flips it, so the next start only resumes.
     */
    private boolean loaded;
    private boolean fullScreenOnly;
    /**
     * -1 means no saved position; onPause sets it, and start uses it and then clears it.
     */
    private int pausedPosition = -1;
    /**
     * -1 means no baseline has been taken yet for the current swipe; onDown resets both fields.
     */
    private float brightness = -1;
    private int volume = -1;

    public PlayerManager(Activity activity) {
        this.activity = activity;
        this.videoView = activity.findViewById(R.id.video_view);
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        videoView.setOnPreparedListener(mp -> {
            if (listener != null) {
                listener.onPlay();
            }
        });
        videoView.setOnCompletionListener(mp -> {
            if (listener != null) {
                listener.onComplete();
            }
        });
        videoView.setOnErrorListener((mp, what, extra) -> {
            if (listener != null) {
                listener.onError();
            }
            // Returning true marks the error as handled, so VideoView shows no dialog of its own
            // and does not go on to call the completion listener.
            return true;
        });
        videoView.setOnInfoListener((mp, what, extra) -> {
            if (listener != null) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    listener.onLoading();
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END || what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    // Both buffering end and the first rendered frame count as playing, so onPlay
                    // can fire several times for one video besides the prepared call.
                    listener.onPlay();
                }
            }
            return false;
        });
        gestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                brightness = -1;
                volume = -1;
                return false;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (listener != null) {
                    listener.onClick();
                }
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Mostly horizontal moves are ignored; e1 can be null when the down event was
                // never seen.
                if (e1 == null || Math.abs(distanceY) <= Math.abs(distanceX)) {
                    return false;
                }
                int height = videoView.getHeight();
                if (height <= 0) {
                    return false;
                }
                // Total drag from the down point, positive when moving upward. A 100 px upward
                // drag on a 400 px tall view gives 0.25, which is applied to the swipe's baseline,
                // not added to the previous step.
                float percent = (e1.getY() - e2.getY()) / height;
                if (e1.getX() < videoView.getWidth() / 2f) {
                    onBrightnessSlide(percent);
                } else {
                    onVolumeSlide(percent);
                }
                return true;
            }
        });
    }

    private void onVolumeSlide(float percent) {
        if (volume == -1) {
            volume = Math.max(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), 0);
        }
        // Example: with a maximum of 15, a baseline of 5 and percent 0.25, (int)3.75 is 3, giving
        // 8, clamped to 0..15; the cast truncates toward zero.
        int index = Math.max(0, Math.min(maxVolume, (int) (percent * maxVolume) + volume));
        // Flag 0 shows no system volume panel.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
        if (listener != null) {
            // The zero guard avoids division by zero; 8 of 15 gives 800/15, which is 53, reported
            // as "53%".
            int value = maxVolume == 0 ? 0 : index * 100 / maxVolume;
            listener.onVoiceListener(value == 0 ? "off" : value + "%");
        }
    }

    private void onBrightnessSlide(float percent) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        if (brightness < 0) {
            // A negative screenBrightness means the window follows the system setting, so the
            // baseline falls back to 0.5.
            brightness = lp.screenBrightness;
            if (brightness <= 0.00f) {
                brightness = 0.50f;
            } else if (brightness < 0.01f) {
                brightness = 0.01f;
            }
        }
        // Clamped to 0.01..1 so the screen never goes fully dark; a 0.5 baseline with 0.25 gives
        // 0.75.
        lp.screenBrightness = Math.max(0.01f, Math.min(1f, brightness + percent));
        activity.getWindow().setAttributes(lp);
        if (listener != null) {
            listener.onLightListener(lp.screenBrightness);
        }
    }

    public void setPlayerStateListener(PlayerStateListener listener) {
        this.listener = listener;
    }

    /** "fillParent" stretches the picture over the whole view; any other value keeps its ratio. */
    public void setScaleType(String scaleType) {
        videoView.setFillParent("fillParent".equals(scaleType));
    }

    /** A full-screen-only player stays in landscape. */
    public void setFullScreenOnly(boolean fullScreenOnly) {
        this.fullScreenOnly = fullScreenOnly;
        if (fullScreenOnly) {
            // Passing false only clears the flag and leaves the orientation as it is.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    public void playInFullScreen(boolean fullScreen) {
        // fullScreenOnly overrides a request to leave full screen.
        if (fullScreen || fullScreenOnly) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void setUrl(String url) {
        this.url = url;
        // The saved pause position is kept, so the next start seeks the new source to it.
        loaded = false;
    }

    public String getUrl() {
        return url;
    }

    public void play(String url) {
        setUrl(url);
        start();
    }

    /** Loads the url on first start, then plays (from the position kept by onPause). */
    public void start() {
        // With a null url nothing is loaded; with a url, onLoading fires before the path is set,
        // and the prepared callback later reports onPlay.
        if (!loaded && url != null) {
            loaded = true;
            if (listener != null) {
                listener.onLoading();
            }
            videoView.setVideoPath(url);
        }
        if (pausedPosition >= 0) {
            // Before preparation, VideoView holds the seek and applies it once the source is
            // prepared.
            videoView.seekTo(pausedPosition);
            pausedPosition = -1;
        }
        videoView.start();
    }

    /**
     * Unlike onPause, this does not save the position.
     */
    public void pause() {
        videoView.pause();
    }

    public void onPause() {
        // The position is saved before pausing so the next start can seek back to it.
        pausedPosition = videoView.getCurrentPosition();
        videoView.pause();
    }

    public void onDestroy() {
        // loaded stays true afterwards, so call setUrl before start to play the source again.
        videoView.stopPlayback();
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public int getDuration() {
        return videoView.getDuration();
    }

    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    public IjkVideoView getVideoView() {
        return videoView;
    }

    /** Milliseconds as "mm:ss", or "h:mm:ss" from one hour on. */
    public String generateTime(long time) {
        // Example: 3725000 ms is 3725 s, giving "1:02:05"; 65000 ms gives "01:05".
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
