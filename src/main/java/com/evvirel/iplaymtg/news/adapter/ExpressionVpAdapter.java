/*
 * Pages a ViewPager through a list of pre-built RelativeLayouts held by reference from the caller.
 * Each page's view doubles as its key. instantiateItem adds the view at the position and returns
 * it, and destroyItem removes the view at that index.
 */
package com.evvirel.iplaymtg.news.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ExpressionVpAdapter extends PagerAdapter {

    private List<RelativeLayout> grideViews;

    /**
     * The list is stored without copying, so any change the caller makes to it shows up in
     * getCount and in page lookups.
     */
    public ExpressionVpAdapter(List<RelativeLayout> grideViews) {
        this.grideViews = grideViews;
    }

    @Override
    public int getCount() {
        return grideViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(grideViews.get(position));
        return grideViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is found again by position, so the list must still have the same entry at that
        // index when the pager destroys the page.
        container.removeView(grideViews.get(position));
    }
}
