/*
 * A ViewPager whose swipe handling can be turned off. While setNoScroll(true) is in force, both
 * touch hooks return false. The pager then neither intercepts a child's gestures nor pages on
 * drag, and unhandled events go back to its parent.
 */
package com.evvirel.iplaymtg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollHorizontalViewPager extends ViewPager {
    private boolean DISABLE = false;

    public NoScrollHorizontalViewPager(Context context) {
        super(context);
    }

    public NoScrollHorizontalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (DISABLE) {
            return false;
        } else {
            return super.onInterceptTouchEvent(event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (DISABLE) {
            return false;
        } else {
            return super.onTouchEvent(event);
        }
    }

    public void setNoScroll(boolean noScroll) {
        DISABLE = noScroll;
    }
}
