/*
 * Feeds a ViewPager from a list of ready-made fragments held by the adapter. getItem returns the
 * list entry at the page position, and setFragments swaps the list and tells the pager to refresh.
 */
package com.evvirel.iplaymtg.common.adapter;

import android.annotation.SuppressLint;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class MainFragmentPagerAdapter extends FragmentStatePagerAdapter  {

    private int pageIndex;
    private ArrayList<Fragment> fragments = null;
    private FragmentManager fragmentManager;

    @SuppressLint("WrongConstant")
    public MainFragmentPagerAdapter(FragmentManager fm) {
        // With this behavior only the page on screen is resumed; other loaded pages stay at most
        // started.
        super(fm,FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragmentManager = fm;
    }

    @SuppressLint("WrongConstant")
    public MainFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm,FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragmentManager = fm;
        this.fragments = fragments;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        // Reports zero pages while no list is set, so getItem is not asked for a position before
        // setFragments or the two-argument constructor supplies one.
        return null != fragments ? fragments.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    public void setFragments(ArrayList<Fragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }
}
