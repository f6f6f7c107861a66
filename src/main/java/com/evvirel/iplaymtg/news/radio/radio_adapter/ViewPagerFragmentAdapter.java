/*
 * Serves a pager from a caller's fragment array, kept by reference: the page count is its length
 * and position i returns element i.
 */
package com.evvirel.iplaymtg.news.radio.radio_adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Pages over a fixed array of fragments; page i is fragments[i].
 */
public class ViewPagerFragmentAdapter extends FragmentPagerAdapter {

    private Fragment[] fragments;

    public ViewPagerFragmentAdapter(@NonNull FragmentManager fm, Fragment[] fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The pager asks here only when its manager holds no fragment for that position yet.
        return fragments[position];
    }
}
