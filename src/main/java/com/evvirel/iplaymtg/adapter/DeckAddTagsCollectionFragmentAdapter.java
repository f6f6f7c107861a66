/*
 * Supplies a two-page ViewPager, a CardTagsFragment followed by a CardDecsFragment, and gives both
 * the same game and deckid in their arguments. The constructors that don't take these values leave
 * both at 0, and the titles array sets the page count.
 */
package com.evvirel.iplaymtg.adapter;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evvirel.iplaymtg.fragment.CardDecsFragment;
import com.evvirel.iplaymtg.fragment.CardTagsFragment;

public class DeckAddTagsCollectionFragmentAdapter extends FragmentPagerAdapter {
	
	private String[] titles = new String[]{"编辑标签","编辑描述"};
	private int game;
	private int deckid;
	
	public DeckAddTagsCollectionFragmentAdapter(FragmentManager fm) {
		super(fm);
	}
	
	public DeckAddTagsCollectionFragmentAdapter(FragmentManager fm, Context context) {
		super(fm);
	}

	public DeckAddTagsCollectionFragmentAdapter(FragmentManager fm, Context context,
			int game, int deckid) {
		super(fm);
		this.deckid = deckid;
		this.game = game;
	}

	@Override
	public Fragment getItem(int position) {
		// Each getItem call builds a new Bundle, so every page gets its own "game" and "deckid"
		// arguments.
		Bundle bundle = new Bundle();
		bundle.putInt("game", game);
		bundle.putInt("deckid", deckid);
		Fragment fragment = null;
		switch (position) {
		case 0:
			fragment = CardTagsFragment.newInstance();
			fragment.setArguments(bundle);
			break;

		case 1:
			fragment = CardDecsFragment.newInstance();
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
