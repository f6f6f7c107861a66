/*
 * A ViewPager whose height follows the current page. onMeasure measures every child with no height
 * limit, caches each child's height by child index, and fixes the pager's height to the current
 * page's child, never less than 80 dp. resetHeight switches the current page and applies that
 * page's cached height to the layout params.
 */
package com.evvirel.iplaymtg.cardtools.youxiwang.cardfind.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import app.util3.ScreenUtils;

import java.util.HashMap;
import java.util.Map;

public class ResizeViewPager extends ViewPager {

    /**
     * Heights in pixels, keyed by index; both addHeight and onMeasure write here, and onMeasure
     * overwrites entries on each pass.
     */
    private Map<Integer, Integer> map = new HashMap<>();
    private int currentPage = 0;

    public ResizeViewPager(@NonNull Context context) {
        super(context, null);
    }

    public void addHeight(int position, int h) {
        map.put(position, h);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 80 dp is the floor when the current page's child is shorter or not among the children.
        int height = ScreenUtils.dp2px(getContext(), 80);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // UNSPECIFIED lets each child report its full content height.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            if (i == currentPage && height < h) {
                height = h;
            }
            map.put(i, h);
        }
        Log.e("ResizeViewPager", "h:" + height);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public void resetHeight(int newCurrentPage) {
        currentPage = newCurrentPage;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
        // Nothing changes until a height is cached for the page. Until then, the
        // existing layout height stays.
        if (map.get(newCurrentPage) != null) {
            // When there are no layout params yet, full width is used with the cached height.
            if (lp == null) {
                lp = new ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, map.get(newCurrentPage));
            } else {
                lp.height = map.get(newCurrentPage);
            }
            Log.d("ResizeViewPager", newCurrentPage + "          " + lp.height);
            setLayoutParams(lp);
        }
    }

    public ResizeViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
