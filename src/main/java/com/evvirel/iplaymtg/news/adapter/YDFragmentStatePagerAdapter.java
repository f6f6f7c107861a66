/*
 * Feeds a ViewPager from a list of fragments that can be replaced all at once. setFragments
 * removes the old fragments from the FragmentManager and runs that removal at once, before it adds
 * the new ones. Because getItemPosition returns POSITION_NONE, the pager drops and recreates every
 * page after notifyDataSetChanged.
 */
package com.evvirel.iplaymtg.news.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

public class YDFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Fragment> fragments = new ArrayList<>();
    private FragmentManager fm;

    public YDFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
        this.fm=fm;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return (fragments != null) ? fragments.size() : 0;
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
        if(this.fragments!=null &&!this.fragments.isEmpty()) {
            FragmentTransaction transaction = fm.beginTransaction();
            // Walks backwards so that removing by index does not shift the entries still to be
            // visited.
            for (int i = this.fragments.size() - 1; i >= 0; i--) {
                Fragment fragment = this.fragments.get(i);
                transaction.remove(fragment);
                this.fragments.remove(i);
            }
            // commitAllowingStateLoss lets the swap run even after state has been saved, and
            // executePendingTransactions applies the removal now, before the new fragments are
            // added and the pager rebuilds.
            transaction.commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        // Copies the entries in; the list passed in is not kept.
        this.fragments.addAll(fragments);
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
