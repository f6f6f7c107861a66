// Stand-in for the PtgCoreVideo player view of the native video player SDK (com.torvalia.ptgapi,
// not served by any registry): there is no native player, so it stays idle with nothing loaded
// (status 0, position and duration 0). Volume goes through the system music stream.
package com.torvalia.ptgapi.component.videoplayer2;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PtgCoreVideo extends FrameLayout {
    public static final int STATE_IDLE = 0;
    public static final int MODE_NORMAL = 10;

    private final AudioManager audioManager;
    private int currStatus = STATE_IDLE;
    private int currModeStatus = MODE_NORMAL;
    private long currentPosition;
    private long duration;

    public PtgCoreVideo(Context context) {
        this(context, null);
    }

    public PtgCoreVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public int getCurrStatus() {
        return currStatus;
    }

    public int getCurrModeStatus() {
        return currModeStatus;
    }

    public long getCurrentPosition() {
        return currentPosition;
    }

    public long getDuration() {
        return duration;
    }

    public void seekTo(long position) {
        currentPosition = Math.max(0, Math.min(position, duration));
    }

    public int getMaxVolume() {
        return audioManager == null ? 0 : audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public int getVolume() {
        return audioManager == null ? 0 : audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public void setVolume(int volume) {
        if (audioManager != null) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        }
    }
}
