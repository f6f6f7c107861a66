/*
 * Pages a list of fragments in a ViewPager and lets the list be swapped while keeping any fragment
 * that is in both the old and the new list. Returning POSITION_NONE makes the pager rebuild every
 * page on notifyDataSetChanged.
 */
package com.evvirel.iplaymtg.news.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

public class SeedPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments = new ArrayList<>();
    private FragmentManager fragmentManager;

    public SeedPagerAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
        this.fragmentManager = fm;
    }

    @NonNull
    @Override
    public int getCount() {
        return fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter tags each fragment with this id, so a different fragment instance
        // at the same position gets a new tag instead of the cached one being reused.
        return fragments.get(position).hashCode();
    }

    public void setFragments(ArrayList<? extends Fragment> fragments) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Only fragments missing from the new list are removed; those kept stay in the manager.
        for (Fragment fragment : this.fragments) {
            if (!fragments.contains(fragment)) {
                transaction.remove(fragment);
            }
        }
        // Committed asynchronously, allowing state loss, before the list is swapped and the pager
        // rebinds.
        transaction.commitAllowingStateLoss();
        this.fragments.clear();
        this.fragments.addAll(fragments);
        notifyDataSetChanged();
    }
}
