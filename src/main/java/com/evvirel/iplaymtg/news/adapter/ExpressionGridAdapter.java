/*
 * Supplies a ViewPager with pre-built MyGrideView pages. add replaces all current pages with the
 * given list and notifies the pager. instantiateItem attaches the page at a position and uses the
 * view itself as its key, and destroyItem removes the key object it is handed.
 */
package com.evvirel.iplaymtg.news.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.evvirel.iplaymtg.view.MyGrideView;

import java.util.ArrayList;
import java.util.List;

public class ExpressionGridAdapter extends PagerAdapter {

    private List<MyGrideView> grideViews = new ArrayList<>();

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
        // Removes the key object the pager passes in, which is the grid view returned by
        // instantiateItem, not a lookup in the current list.
        container.removeView((View) object);
    }

    /**
     * The adapter keeps copies of the given references in its own list, so later changes to the
     * argument list do not affect the pages.
     */
    public void add(List<MyGrideView> list) {
        if (grideViews.size() > 0)
            grideViews.clear();
        grideViews.addAll(list);
        notifyDataSetChanged();
    }

}
