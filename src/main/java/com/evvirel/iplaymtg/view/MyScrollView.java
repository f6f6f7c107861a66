/*
 * A ScrollView that tracks whether it sits at the top or the bottom and reports each change to an
 * ISmartScrollChangedListener as top, bottom or middle. Normally the flags are set in
 * onOverScrolled, which ScrollView calls while it scrolls; below API 9, onScrollChanged works them
 * out from the scroll offset instead. It also takes over vertical drags past the touch slop, and
 * it never scrolls on its own to bring a focused child on screen.
 */
package com.evvirel.iplaymtg.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
    private boolean isAtBottom;
    private boolean isAtTop;
    private ISmartScrollChangedListener listener;
    private int downX;
    private int downY;
    private int touchSlop;

    /**
     * Top wins over bottom, and middle is reported whenever neither flag is set. So when a
     * listener is registered, each call fires exactly one callback.
     */
    private void notifyScrollState() {
        if (this.isAtTop) {
            ISmartScrollChangedListener iSmartScrollChangedListener = this.listener;
            if (iSmartScrollChangedListener != null) {
                iSmartScrollChangedListener.onScrollToTop();
            }
        } else if (this.isAtBottom) {
            ISmartScrollChangedListener iSmartScrollChangedListener2 = this.listener;
            if (iSmartScrollChangedListener2 != null) {
                iSmartScrollChangedListener2.onScrollToBottom();
            }
        } else {
            ISmartScrollChangedListener iSmartScrollChangedListener3 = this.listener;
            if (iSmartScrollChangedListener3 != null) {
                iSmartScrollChangedListener3.onScrollToMiddle();
            }
        }
    }

    public boolean isAtBottom() {
        return this.isAtBottom;
    }

    public boolean isAtTop() {
        return this.isAtTop;
    }

    @Override
    public int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        return 0;
    }

    public MyScrollView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = ((int) ev.getRawX());
                downY = ((int) ev.getRawY());
                break;
            case MotionEvent.ACTION_MOVE:
                int moveY = (int) ev.getRawY();
                int mY = moveY - downY;
                // The move is measured from the raw Y of the last down event. Past the slop, the
                // scroll view claims the gesture from its children.
                if (Math.abs(mY) > touchSlop) {
                    return true;
                } else {
                    return super.onInterceptTouchEvent(ev);
                }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // At offset 0 the top flag follows clampedY, so only a scroll pinned against the top edge
        // counts as being at the top.
        if (scrollY == 0) {
            this.isAtTop = clampedY;
            isAtBottom = false;
        } else {
            this.isAtTop = false;
            if (clampedY) {
                // Bottom is set only for a clamped scroll deeper than a third of the view height.
                // With a height of 900, a clamped scrollY of 400 sets it, while 200 leaves the
                // earlier value in place.
                if (Math.abs(scrollY) > this.getHeight() / 3) {
                    this.isAtBottom = clampedY;
                }
            } else {
                this.isAtBottom = false;
            }
        }
        this.notifyScrollState();
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (android.os.Build.VERSION.SDK_INT < 9) {
            if (getScrollY() == 0) {
                this.isAtTop = true;
                isAtBottom = false;
            } else if (getScrollY() + getHeight() - getPaddingTop() - getPaddingBottom() == getChildAt(0).getHeight()) {
                this.isAtBottom = true;
                this.isAtTop = false;
            } else {
                this.isAtTop = false;
                isAtBottom = false;
            }
            notifyScrollState();
        }
    }

    public interface ISmartScrollChangedListener {
        void onScrollToBottom();

        void onScrollToMiddle();

        void onScrollToTop();
    }


    public void setScanScrollChangedListener(ISmartScrollChangedListener smartScrollChangedListener) {
        this.listener = smartScrollChangedListener;
    }
}
