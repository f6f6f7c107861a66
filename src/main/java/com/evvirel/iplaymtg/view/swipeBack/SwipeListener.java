package com.evvirel.iplaymtg.view.swipeBack;

/**
 * Told how a swipe-back gesture goes on the page it was added to (SwipeBackPage.addListener).
 */
public interface SwipeListener {
    /**
     * The page was dragged: percent is the share of the page width it has moved, px the same in
     * pixels.
     */
    default void onScroll(float percent, int px) {
    }

    /** A drag started at the page's left edge. */
    default void onEdgeTouch() {
    }

    /** The page was released far enough and slides away; the activity finishes next. */
    default void onScrollToClose() {
    }

    /** The page was released too early and slides back into place. */
    default void onScrollToReset() {
    }
}
