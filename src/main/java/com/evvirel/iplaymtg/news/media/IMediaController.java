package com.evvirel.iplaymtg.news.media;

import android.view.View;
import android.widget.MediaController;

/**
 * Control surface that drives playback through a MediaController.MediaPlayerControl attached with
 * setMediaPlayer.
 */
public interface IMediaController {
    /**
     * Set the view that acts as the anchor for the control view.
     * This can for example be a VideoView, or your Activity's main view.
     *
     * @param view The view to which to anchor the controller when it is visible.
     */
    void setAnchorView(View view);

    /**
     * Set the MediaPlayer that is to be controlled by this IMediaController.
     *
     * @param playerControl The MediaPlayer to be controlled by this IMediaController.
     */
    void setMediaPlayer(MediaController.MediaPlayerControl playerControl);

    /**
     * Set whether the control view is enabled.
     *
     * @param enabled Whether or not this control view is enabled.
     */
    void setEnabled(boolean enabled);

    /**
     * Return the current visibility state of the control view.
     *
     * @return Whether the control view is currently visible.
     */
    boolean isShowing();

    /**
     * Hide the controller from the screen.
     */
    void hide();

    /**
     * Show the controller on screen.
     */
    void show();

    /**
     * Show the controller on screen for the given time.
     *
     * @param timeout The time to show the controller.
     */
    void show(int timeout);

    void showOnce(View view);
}
