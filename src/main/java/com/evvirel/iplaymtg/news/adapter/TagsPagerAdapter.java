/*
 * Feeds a ViewPager from a fragment list that setFragments replaces wholesale before notifying. On
 * each notify, a HandpickFragment whose isPendingShow() is true gets POSITION_NONE, so the pager
 * destroys and rebuilds its page. Every other fragment gets the superclass answer.
 */
package com.evvirel.iplaymtg.news.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.evvirel.iplaymtg.news.fragment.HandpickFragment;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class TagsPagerAdapter extends FragmentStatePagerAdapter {
    private FragmentManager fm;

    public TagsPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fm = fm;
    }

    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    public int getCount() { return fragments != null ? fragments.size() : 0; }

    @NotNull
    @Override
    public Fragment getItem(int i) { return fragments.get(i); }

    @Override
    public int getItemPosition(@NonNull Object object) {
        if (object instanceof HandpickFragment) {
            if (((HandpickFragment) object).isPendingShow()){
                return POSITION_NONE;
            }
        }

        return super.getItemPosition(object);


    }

    public void setFragments(ArrayList<? extends Fragment> fragmentList) {
        // Copies the given fragments into the adapter's own list, so later changes to the caller's
        // list are not seen here.
        fragments.clear();
        fragments.addAll(fragmentList);
        notifyDataSetChanged();
    }
}
