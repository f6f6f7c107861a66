/*
 * Pages through a list of fragments supplied by setFragments, swapping out any earlier set in the
 * FragmentManager.
 */
package com.evvirel.iplaymtg.cardtools.ladder;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

public class LadderPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments = new ArrayList<>();
    private FragmentManager fm;

    public LadderPagerAdapter(@NonNull FragmentManager fm) {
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
    public Fragment getItem(int pos) {
        return fragments.get(pos);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and re-create every page on notifyDataSetChanged, so
        // a newly supplied list is shown.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    /**
     * Old fragments are removed from the FragmentManager in one transaction. It is committed while
     * tolerating state loss and then executed at once, so they are gone before the new list is
     * added. The list is emptied from the end so each remaining index stays valid.
     */
    public void setFragments(ArrayList<? extends Fragment> fragments) {
        if (this.fragments != null && !this.fragments.isEmpty()) {
            FragmentTransaction transaction = this.fm.beginTransaction();
            for (int i = this.fragments.size() - 1; i >= 0; i--) {
                transaction.remove(this.fragments.get(i));
                this.fragments.remove(i);
            }
            transaction.commitAllowingStateLoss();
            this.fm.executePendingTransactions();
        }

        if (this.fragments != null) {
            this.fragments.addAll(fragments);
        }
        notifyDataSetChanged();
    }
}
