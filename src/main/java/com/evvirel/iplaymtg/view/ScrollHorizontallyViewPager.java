/*
 * A ViewPager whose touch paging can be switched on or off. The flag starts false, so swiping is
 * off until setScrollHorizontally(true) is called.
 */
package com.evvirel.iplaymtg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class ScrollHorizontallyViewPager extends ViewPager {
    /**
     * Defaults to false, which disables all touch paging.
     */
    private boolean srollable;

    public ScrollHorizontallyViewPager(@NonNull Context context) {
        super(context);
    }

    public ScrollHorizontallyViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Reporting no horizontal scroll capability while disabled tells scrolling parents and
        // children that this pager will not move.
        return srollable && super.canScrollHorizontally(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false while disabled means the pager never takes over a gesture from its
        // pages.
        return srollable && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While disabled, touch events reaching the pager are left unconsumed.
        return srollable && super.onTouchEvent(event);
    }

    public void setScrollHorizontally(boolean srollable) {
        this.srollable = srollable;
    }
}
