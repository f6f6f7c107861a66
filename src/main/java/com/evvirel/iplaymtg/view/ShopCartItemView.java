/*
 * A HorizontalScrollView that reports scroll state changes to a listener. Touch down or move
 * reports TOUCH_SCROLL and cancels any pending check. Lifting or cancelling the touch starts a
 * runnable that compares scrollX with its last value every 50ms. It reports FLING while the value
 * keeps changing, then IDLE once two readings match, and stops polling. The other overrides only
 * call super.
 */
package com.evvirel.iplaymtg.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

public class ShopCartItemView extends HorizontalScrollView {
    private ScrollViewListener scrollListener;

    /**
     * The sentinel keeps the first check ever from matching a real position. With scrollX 0 it
     * reports FLING once, then 50ms later 0 equals 0 and it reports IDLE.
     */
    private int lastScrollX = -9999999;
    // 轮询滚动位置，判断是否仍在惯性滑动
    private Runnable scrollChecker = new Runnable() {
        @Override
        public void run() {
            if (getScrollX() == lastScrollX) {
                scrollType = ScrollType.IDLE;
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(scrollType);
                }
                // Removing the callbacks drops any other queued copy, so polling fully stops.
                handler.removeCallbacks(scrollChecker);
            }else {
                scrollType = ScrollType.FLING;
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(scrollType);
                }
                lastScrollX = getScrollX();
                // Polls again 50ms later with the new position as the reference.
                handler.postDelayed(scrollChecker, 50);
            }
        }
    };
    private ScrollType scrollType = ScrollType.IDLE;
    /**
     * The no-argument Handler posts to the looper of the constructing thread, normally the UI
     * thread for a view.
     */
    private Handler handler = new Handler();

    public ShopCartItemView(Context context) {
        this(context, null);
    }

    public ShopCartItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    public void stopNestedScroll() {
        super.stopNestedScroll();
    }

    @Override
    public void onStopNestedScroll(View child) {
        super.onStopNestedScroll(child);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The listener receives TOUCH_SCROLL again on every move event, not just once per
                // gesture.
                scrollType = ScrollType.TOUCH_SCROLL;
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(scrollType);
                }
                // Cancelling the pending poll keeps a finished fling check from reporting IDLE or
                // FLING while the finger is down.
                handler.removeCallbacks(scrollChecker);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Posting rather than running now defers the first check until after
                // super.onTouchEvent below has started any fling.
                handler.post(scrollChecker);
                break;
            default:
                break;
        }
        // The superclass still handles every event, so scrolling itself behaves normally.
        return super.onTouchEvent(ev);
    }

    public void setScrollViewListener(ScrollViewListener l) {
        scrollListener = l;
    }

    public enum ScrollType {
        IDLE, TOUCH_SCROLL, FLING
    }

    public interface ScrollViewListener {
        void onScrollStateChanged(ScrollType l);
    }

}
