/*
 * A SwipeRefreshLayout that declines to intercept horizontal drags, leaving them to horizontally
 * scrolling children. Gestures that are not judged horizontal go to the normal pull-to-refresh
 * interception.
 */
package com.evvirel.iplaymtg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class ShopContextScrollView extends SwipeRefreshLayout {
    private float downY, downX;
    private boolean horizontalDragging;
    private float lastMoveY;
    private int touchSlop;

    /**
     * This constructor leaves touchSlop at 0, so any movement with dx greater than dy counts as
     * horizontal.
     */
    public ShopContextScrollView(Context context) {
        super(context);
    }

    public ShopContextScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downX = ev.getX();
                horizontalDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!horizontalDragging) {
                    float moveY = ev.getY();
                    float dy = Math.abs(moveY - downY);
                    float dx = Math.abs(ev.getX() - downX);
                    // 横向滑动时不拦截，交给子view处理
                    if (dx > touchSlop && dx > dy) {
                        horizontalDragging = true;
                        return false;
                    }
                } else {
                    // Once a drag is judged horizontal, the rest of that gesture is never
                    // intercepted.
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The flag resets at gesture end so the next gesture starts undecided.
                horizontalDragging = false;
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
