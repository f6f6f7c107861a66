/*
 * Keeps one activity's swipe-back settings and, once attach has run, wraps its window content in a
 * SwipeLayout that drags it by touch. SwipeLayout reads the outer fields at each event, so the
 * setters take effect on the next gesture. A drag starts in onInterceptTouchEvent or onTouchEvent,
 * moves the content in onTouchEvent and ends in close or reset. moveRelated reaches the previous
 * page through SwipeBackHelper's list and shifts that page's content along with this one.
 */
package com.evvirel.iplaymtg.view.swipeBack;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The swipe-back settings and state of one activity. The setters chain.
 */
public class SwipeBackPage {
    /**
     * Matched by identity in SwipeBackHelper.findPage; it is the activity whose window attach
     * rebuilds and which close finishes.
     */
    final Activity activity;
    private final List<SwipeListener> listeners = new ArrayList<>();
    private boolean enable = true;
    private float sensitivity = 1f;
    private float closePercent = 0.3f;
    private float edgePercent = 0.1f;
    private boolean relateEnable;
    private int relateOffset = 500;
    private SwipeLayout layout;

    SwipeBackPage(Activity activity) {
        this.activity = activity;
    }

    public SwipeBackPage setSwipeBackEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    /**
     * From 0 to 1: the higher, the shorter the move that starts a drag.
     */
    public SwipeBackPage setSwipeSensitivity(float sensitivity) {
        // The floor of 0.01 keeps the divisor in touchSlop / sensitivity above zero; with a slop
        // of 16 px, 1 needs a move of more than 16 px and 0.5 more than 32 px.
        this.sensitivity = Math.max(0.01f, sensitivity);
        return this;
    }

    /**
     * Share of the page width past which a release closes the page.
     */
    public SwipeBackPage setScrollThreshold(float threshold) {
        // Sets the same field as setClosePercent: with 0.3 on a 1080 px page, a release past 324
        // px closes it.
        this.closePercent = threshold;
        return this;
    }

    public SwipeBackPage setClosePercent(float percent) {
        this.closePercent = percent;
        return this;
    }

    /**
     * Share of the page width, from the left, where a drag may start.
     */
    public SwipeBackPage setSwipeEdgePercent(float percent) {
        this.edgePercent = percent;
        return this;
    }

    /**
     * With relate on, the page below moves along, starting relateOffset pixels to the left.
     */
    public SwipeBackPage setSwipeRelateEnable(boolean enable) {
        this.relateEnable = enable;
        return this;
    }

    public SwipeBackPage setSwipeRelateOffset(int offset) {
        this.relateOffset = offset;
        return this;
    }

    public SwipeBackPage addListener(SwipeListener listener) {
        listeners.add(listener);
        return this;
    }

    public SwipeBackPage removeListener(SwipeListener listener) {
        listeners.remove(listener);
        return this;
    }

    /**
     * Puts the content of the window into a layout that follows the finger. The window itself is
     * made see-through so the page below shows while the content moves; the content keeps the
     * window's background.
     */
    void attach() {
        // A second call does nothing, so the content is never wrapped twice.
        if (layout != null) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // There is nothing to wrap until setContentView has filled the decor view, which is why
        // attach runs from onPostCreate.
        if (decor.getChildCount() == 0) {
            return;
        }
        View content = decor.getChildAt(0);
        // Read before the next line replaces the window background, which also replaces the decor
        // view's background.
        Drawable background = activity.getWindow().getDecorView().getBackground();
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (content.getBackground() == null) {
            content.setBackground(background);
        }
        // The content must leave the decor view before SwipeLayout's constructor adds it, because
        // a view can have only one parent.
        decor.removeView(content);
        layout = new SwipeLayout(activity, content);
        decor.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void moveRelated(float percent) {
        SwipeBackPage pre = SwipeBackHelper.getPrePage(this);
        if (!relateEnable || pre == null || pre.layout == null) {
            return;
        }
        // Example: an offset of 500 and a percent of 0.4 put the previous content at -300 px; at 0
        // or at 1 it goes back to 0, so it ends in place after both a reset and a close.
        pre.layout.content.setTranslationX(percent >= 1f || percent <= 0f ? 0 : -relateOffset * (1 - percent));
    }

    private class SwipeLayout extends FrameLayout {
        final View content;
        private final int touchSlop;
        private float downX;
        private float downY;
        private boolean dragging;
        private boolean fromEdge;

        SwipeLayout(Activity activity, View content) {
            super(activity);
            this.content = content;
            touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (!enable) {
                return false;
            }
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    dragging = false;
                    // With edgePercent 0.1 on a 1080 px wide layout, only a touch at x ≤ 108 can
                    // start a drag; each down clears the state left from the last gesture.
                    fromEdge = downX <= getWidth() * edgePercent;
                    if (fromEdge) {
                        for (SwipeListener listener : listeners) {
                            listener.onEdgeTouch();
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = ev.getX() - downX;
                    // The move must pass the slop and go further right than up or down, so
                    // vertical scrolls stay with the content.
                    if (fromEdge && dx > touchSlop / sensitivity && dx > Math.abs(ev.getY() - downY)) {
                        dragging = true;
                        // Returning true takes the gesture from the child, and the later events go
                        // to onTouchEvent.
                        return true;
                    }
                    break;
                default:
                    break;
            }
            return false;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // Reached without interception when no child took the down event, so the same test as
            // in onInterceptTouchEvent starts the drag here.
            if (!dragging && fromEdge && enable && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
                float dx = ev.getX() - downX;
                dragging = dx > touchSlop / sensitivity && dx > Math.abs(ev.getY() - downY);
            }
            if (!dragging) {
                // Claiming a down at the edge keeps the rest of that gesture coming to this
                // layout.
                return fromEdge && enable;
            }
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // Clamped to 0..width, so dragging back past the starting point leaves the
                    // content at 0 rather than left of it.
                    float x = Math.max(0, Math.min(getWidth(), ev.getX() - downX));
                    content.setTranslationX(x);
                    float percent = getWidth() == 0 ? 0 : x / getWidth();
                    moveRelated(percent);
                    for (SwipeListener listener : listeners) {
                        listener.onScroll(percent, (int) x);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    if (content.getTranslationX() > getWidth() * closePercent) {
                        close();
                    } else {
                        reset();
                    }
                    break;
                default:
                    break;
            }
            return true;
        }

        private void close() {
            for (SwipeListener listener : listeners) {
                listener.onScrollToClose();
            }
            content.animate().translationX(getWidth()).setDuration(200)
                    .setUpdateListener(animation -> moveRelated(content.getTranslationX() / getWidth()))
                    .withEndAction(() -> {
                        moveRelated(1f);
                        // Skips an activity that is already finishing; no transition runs because
                        // the content has already slid off.
                        if (!activity.isFinishing()) {
                            activity.finish();
                            activity.overridePendingTransition(0, 0);
                        }
                    }).start();
        }

        private void reset() {
            for (SwipeListener listener : listeners) {
                listener.onScrollToReset();
            }
            // The update listener keeps the previous page following the content back, and the end
            // action puts it at 0.
            content.animate().translationX(0).setDuration(200)
                    .setUpdateListener(animation -> moveRelated(content.getTranslationX() / getWidth()))
                    .withEndAction(() -> moveRelated(0f)).start();
        }
    }
}
