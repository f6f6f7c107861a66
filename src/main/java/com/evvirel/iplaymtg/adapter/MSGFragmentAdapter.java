/*
 * Supplies a two-page ViewPager holding a CommentFragment and a ToastFragment, both created
 * without arguments, with tab titles taken from the titles array that also sets the page count.
 */
package com.evvirel.iplaymtg.adapter;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evvirel.iplaymtg.fragment.CommentFragment;
import com.evvirel.iplaymtg.fragment.ToastFragment;

public class MSGFragmentAdapter extends FragmentPagerAdapter {
	
	private String[] titles = new String[]{"评论","通知"};
	
	public MSGFragmentAdapter(FragmentManager fm) {
		super(fm);
	}
	
	public MSGFragmentAdapter(FragmentManager fm, Context context) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		switch (position) {
		case 0:
			fragment = CommentFragment.newInstance();
			break;

		case 1:
			fragment = ToastFragment.newInstance();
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
