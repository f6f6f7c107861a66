/*
 * Pager adapter with two pages, a tags fragment and a description fragment, titled from string
 * resources. Each getItem call builds a new fragment and passes game and deckid in its arguments
 * bundle. Returning POSITION_NONE from getItemPosition makes the pager treat every page as changed
 * whenever notifyDataSetChanged is called.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.fragment.CardDecsFragment;
import com.evvirel.iplaymtg.cardtools.fragment.CardTagsFragment;

public class DeckAddTagsCollectionFragmentAdapter extends FragmentPagerAdapter {
	private String[] titles;
	private int deckid;
	private int game;

	public DeckAddTagsCollectionFragmentAdapter(FragmentManager fm, Context context, int game, int deckid) {
		super(fm);
		this.deckid = deckid;
		this.game = game;
		titles = new String[]{context.getString(R.string.edit_tab), context.getString(R.string.edit_description)};
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment;
		Bundle bundle = new Bundle();
		bundle.putInt("game", game);
		bundle.putInt("deckid", deckid);
		// Positions other than 0 and 1 return null; getCount keeps the pager within those two.
		switch (position) {
			case 0:
				fragment = CardTagsFragment.newInstance();
				fragment.setArguments(bundle);
				return fragment;
			case 1:
				fragment = CardDecsFragment.newInstance();
				fragment.setArguments(bundle);
				return fragment;
			default:
				return null;
		}
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// position must be 0 or 1 to index titles.
		return titles[position];
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

}
