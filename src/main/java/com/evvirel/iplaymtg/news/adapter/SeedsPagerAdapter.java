/*
 * Pages a list of fragments in a ViewPager and replaces the whole list on setFragments. Every
 * previous fragment is removed from the manager and the removal is run at once; then the new list
 * is installed and POSITION_NONE makes the pager rebuild every page. The removal is needed because
 * FragmentPagerAdapter finds an existing fragment by a tag built from its position and would
 * otherwise show the old fragment there.
 */
package com.evvirel.iplaymtg.news.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

public class SeedsPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments = new ArrayList<>();
    private FragmentManager fragmentManager;

    public SeedsPagerAdapter(FragmentManager fm) {
        super(fm);
        fragmentManager = fm;
    }

    public SeedsPagerAdapter(FragmentManager fm, int behavior) {
        super(fm, behavior);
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
            // Walking from the end lets each fragment be removed from the list by index without
            // shifting the ones still to visit.
            for (int i=this.fragments.size()-1; i >= 0; i--) {
                transaction.remove(this.fragments.get(i));
                this.fragments.remove(i);
            }
            transaction.commitAllowingStateLoss();
            // Applies the removal synchronously so it is done before notifyDataSetChanged makes
            // the pager instantiate pages again.
            fragmentManager.executePendingTransactions();
        }
        if (null != this.fragments) {
            this.fragments.addAll(fragments);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Counts the new list; an empty list passed to setFragments leaves zero pages.
        return null!=fragments?fragments.size():0;
    }
}
