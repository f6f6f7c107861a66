package app.core.video;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.util3.NetworkUtils;
import cn.jzvd.Jzvd;

/**
 * Auto-play of the inline feed videos (the JzVideoView that FeedViewHelper.playInFeedVideo puts
 * in each row's video container). lastPlayingPosition is the adapter position of the row whose
 * player is the current one, -1 when none plays.
 */
public class VideoAutoPlay {

    public static int lastPlayingPosition = -1;

    /**
     * Starts the first row between the visible positions whose video container is shown in full.
     * playState is the "video_play_state" setting: 0 never, 1 on Wi-Fi only, 2 always.
     */
    public static void autoPlayOnScroll(Context context, RecyclerView recyclerView, int videoViewId,
                                        int firstVisible, int lastVisible, int playState) {
        if (playState == 0 || (playState == 1 && !NetworkUtils.isWifi(context))) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null || firstVisible < 0) {
            return;
        }
        for (int position = firstVisible; position <= lastVisible; position++) {
            View itemView = layoutManager.findViewByPosition(position);
            if (itemView == null) {
                continue;
            }
            View container = itemView.findViewById(videoViewId);
            if (!(container instanceof ViewGroup) || container.getVisibility() != View.VISIBLE
                    || ((ViewGroup) container).getChildCount() == 0
                    || !(((ViewGroup) container).getChildAt(0) instanceof Jzvd)) {
                continue;
            }
            Rect rect = new Rect();
            container.getLocalVisibleRect(rect);
            int height = container.getHeight();
            if (height <= 0 || rect.top != 0 || rect.bottom != height) {
                continue;
            }
            Jzvd player = (Jzvd) ((ViewGroup) container).getChildAt(0);
            if (player.state == Jzvd.STATE_NORMAL || player.state == Jzvd.STATE_IDLE
                    || player.state == Jzvd.STATE_ERROR || player.state == Jzvd.STATE_AUTO_COMPLETE) {
                if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD != player) {
                    Jzvd.releaseAllVideos();
                }
                lastPlayingPosition = position;
                player.startVideo();
            }
            return;
        }
    }

    /**
     * Stops the current inline player when its row left the visible range, or when less than
     * minVisibleRatio of it is still on screen. A full-screen player is left alone.
     */
    public static void stopIfNotVisible(int firstVisible, int lastVisible, float minVisibleRatio) {
        Jzvd current = Jzvd.CURRENT_JZVD;
        if (current == null || lastPlayingPosition < 0 || current.screen == Jzvd.SCREEN_FULLSCREEN) {
            return;
        }
        boolean hidden = lastPlayingPosition < firstVisible || lastPlayingPosition > lastVisible;
        if (!hidden) {
            Rect rect = new Rect();
            boolean shown = current.getLocalVisibleRect(rect);
            int height = current.getHeight();
            hidden = !shown || (height > 0 && rect.height() < height * minVisibleRatio);
        }
        if (hidden) {
            Jzvd.releaseAllVideos();
            lastPlayingPosition = -1;
        }
    }
}
