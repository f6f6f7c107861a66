/*
 * Pages a replaceable list of fragments through a FragmentPagerAdapter. setFragments removes the
 * current fragments from the FragmentManager, fills the list with the new ones and notifies the
 * pager. Because getItemPosition always returns POSITION_NONE, the ViewPager treats every existing
 * page as gone and instantiates each position again from getItem.
 */
package com.evvirel.iplaymtg.cardtools.youxiwang.cardfind.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class CardFindPagerAdapter extends FragmentPagerAdapter {
    private FragmentManager fm;
    private ArrayList<Fragment> fragments = new ArrayList<>();

    public CardFindPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
        this.fm = fm;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container,position,object);
    }
    @Override
    public int getCount() {
        return fragments.size();
    }
    @Override
    public @NonNull Fragment getItem(int position) {
        return fragments.get(position);
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    public void setFragments(ArrayList<? extends Fragment> fragments) {
        if (this.fragments != null && !this.fragments.isEmpty()) {
            FragmentTransaction ft = fm.beginTransaction();
            // Walks backwards so removing by index does not shift the entries still to be visited.
            for (int i = this.fragments.size() - 1; i >= 0; i--) {
                ft.remove(this.fragments.get(i));
                this.fragments.remove(i);
            }
            ft.commitAllowingStateLoss();
            // Runs the removal now; FragmentPagerAdapter finds existing fragments by a tag built
            // from the position, so a fragment still attached could be reused in place of the new
            // one from getItem.
            fm.executePendingTransactions();
        }
        if (this.fragments != null) {
            // addAll copies the elements, so later changes to the caller's list do not alter the
            // pages.
            this.fragments.addAll(fragments);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return PagerAdapter.POSITION_NONE;
    }
}
