/*
 * Supplies a two-page ViewPager in which each page is a BBSArticleFragment that differs only in
 * the integer stored under "id" in its arguments: 13 for the first page and 14 for the second. The
 * titles array sets both the page count and the tab labels.
 */
package com.evvirel.iplaymtg.adapter;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evvirel.iplaymtg.view.bbs.BBSArticleFragment;

public class BBSMainFragmentAdapter extends FragmentPagerAdapter {
	
	private String[] titles = new String[]{"编辑标签","编辑描述"};
	
	public BBSMainFragmentAdapter(FragmentManager fm) {
		super(fm);
	}
	
	public BBSMainFragmentAdapter(FragmentManager fm, Context context) {
		super(fm);
	}

	public BBSMainFragmentAdapter(FragmentManager fm, Context context,
			int game, int deckid) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		Bundle bundle = new Bundle();
		Fragment fragment = null;
		// Positions other than 0 and 1 fall through and return null, but getCount keeps the pager
		// to those two.
		switch (position) {
		case 0:
			bundle.putInt("id", 13);
			fragment = BBSArticleFragment.newInstance();
			fragment.setArguments(bundle);
			break;

		case 1:
			bundle.putInt("id", 14);
			fragment = BBSArticleFragment.newInstance();
			fragment.setArguments(bundle);
			
			
			break;
		}
		return fragment;
	}
	

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		return titles.length;
	}

}
