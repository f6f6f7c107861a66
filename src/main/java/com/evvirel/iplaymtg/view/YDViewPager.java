package com.evvirel.iplaymtg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager of the home screen. Swiping between pages can be turned off with setScrollble(false);
 * setCurrentItem still changes the page.
 */
public class YDViewPager extends ViewPager {
    private boolean scrollble = true;

    public YDViewPager(Context context) {
        super(context);
    }

    public YDViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While swiping is off, touches are left to the page's own views.
        if (!scrollble) {
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!scrollble) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    public void setScrollble(boolean scrollble) {
        this.scrollble = scrollble;
    }
}
