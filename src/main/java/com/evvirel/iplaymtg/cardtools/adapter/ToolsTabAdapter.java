/*
 * Supplies a ViewPager with pages from a fragment list and tab titles from a parallel title list,
 * both looked up by the same position.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ToolsTabAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;
    private List<String> titles;

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        // A null fragment list reports zero pages; getItem and getPageTitle have no such guard.
        return null != fragments ? fragments.size() : 0;
    }


    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles must stay index-aligned with fragments.
        return titles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager treat every page as gone after
        // notifyDataSetChanged, so it instantiates each page again from the current list.
        return POSITION_NONE;
    }

    protected ToolsTabAdapter() {
        super(null);
    }
}
