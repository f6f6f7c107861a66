/*
 * Pages through a replaceable list of fragments; setFragments swaps the whole list, and every page
 * is then rebuilt.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

public class SelectCardFragmentAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments = new ArrayList<>();
    private FragmentManager fm;
    public SelectCardFragmentAdapter(FragmentManager fm) {
        super(fm);
        this.fm = fm;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    /**
     * Old fragments are removed and the removal runs at once, because FragmentPagerAdapter
     * otherwise finds an earlier fragment under the same position tag and reuses it without
     * calling getItem. commitAllowingStateLoss lets this run even after state is saved.
     */
    public void setFragments(ArrayList<Fragment> fragments) {
        if (!this.fragments.isEmpty()) {
            FragmentTransaction ft = fm.beginTransaction();
            for (Fragment f : this.fragments) {
                ft.remove(f);
            }
            ft.commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every page as gone after notifyDataSetChanged, so the pager asks for
        // each page again.
        return POSITION_NONE;
    }
}
