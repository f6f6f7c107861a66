/*
 * Applies the same replace-all scheme on FragmentStatePagerAdapter, which destroys off-screen
 * fragments and keeps their saved state. setFragments removes every previous fragment, runs the
 * removal at once, then installs the new list. POSITION_NONE makes the pager destroy and re-create
 * each page on notifyDataSetChanged, so no old fragment stays on screen after the swap.
 */
package com.evvirel.iplaymtg.news.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

public class SeedsPagerStateAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Fragment> fragments = new ArrayList<>();
    private FragmentManager fragmentManager;

    public SeedsPagerStateAdapter(FragmentManager fm) {
        super(fm);
        fragmentManager = fm;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    // Removes the old fragments from the manager before adding the new ones.
    public void setFragments(ArrayList<? extends Fragment> fragments) {
        if (null != this.fragments && !this.fragments.isEmpty()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Removed back to front so the indices of entries not yet visited do not shift.
            for (int i=this.fragments.size()-1; i >= 0; i--) {
                transaction.remove(this.fragments.get(i));
                this.fragments.remove(i);
            }
            transaction.commitAllowingStateLoss();
            // Forces the removal to finish before the rebind below.
            fragmentManager.executePendingTransactions();
        }
        if (null != this.fragments) {
            this.fragments.addAll(fragments);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // An empty list passed to setFragments leaves zero pages.
        return null!=fragments?fragments.size():0;
    }
}
