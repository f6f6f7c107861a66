/*
 * Backs a ViewPager with a list of fragments that can be replaced as a whole. setFragments removes
 * the old fragments from the FragmentManager in one transaction and runs it at once. It then adds
 * the new ones and refreshes the pager. Because getItemPosition always returns POSITION_NONE, each
 * refresh rebuilds every page, so old fragments are not kept.
 */
package com.evvirel.iplaymtg.user.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

public class CollectHistoryFragmentAdapter extends FragmentPagerAdapter {
	private ArrayList<Fragment> fragments;
	private FragmentManager fm;

	public CollectHistoryFragmentAdapter(FragmentManager fm) {
		super(fm);
		this.fragments = new ArrayList<>();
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
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}

	public void setFragments(ArrayList<? extends Fragment> fragments) {
		if (this.fragments != null && !this.fragments.isEmpty()) {
			FragmentTransaction ft = fm.beginTransaction();
			// Walks backwards, so each remove(i) leaves the indices still to be visited unchanged.
			for (int i = this.fragments.size() - 1; i >= 0; i--) {
				ft.remove(this.fragments.get(i));
				this.fragments.remove(i);
			}
			ft.commitAllowingStateLoss();
			// Runs the removals right away, so they finish before the pager instantiates the new
			// fragments.
			fm.executePendingTransactions();
		}
		if (this.fragments != null) {
			this.fragments.addAll(fragments);
		}
		notifyDataSetChanged();
	}
}
