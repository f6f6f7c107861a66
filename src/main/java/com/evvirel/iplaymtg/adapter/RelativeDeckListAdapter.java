/*
 * Supplies a single-tab pager of related decks, with the tab title taken from titles. Each page is
 * a RelativeDeckFragment whose arguments carry game, deckid and from="system". Because
 * POSITION_NONE is reported, the pages are rebuilt on notifyDataSetChanged.
 */
package com.evvirel.iplaymtg.adapter;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evvirel.iplaymtg.fragment.RelativeDeckFragment;

public class RelativeDeckListAdapter extends FragmentPagerAdapter {

    private String[] titles = { "系统套牌" };
	private int game;
	private int deckid;

    /**
     * With this constructor and the next, game and deckid stay 0 and the context argument is
     * ignored.
     */
    public RelativeDeckListAdapter(FragmentManager fm) {
        super(fm);

    }
    
    public RelativeDeckListAdapter(FragmentManager fm, Context context) {
        super(fm);
    }
    
    public RelativeDeckListAdapter(FragmentManager fm, Context context, int game, int deckid) {
        super(fm);
        this.deckid = deckid;
        this.game = game;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        Bundle bundle = new Bundle();
        bundle.putInt("game", game);
        bundle.putInt("deckid", deckid);
        // Only position 0 yields a fragment; getCount is titles.length, which is 1, so the pager
        // does not ask for other positions.
        switch (position) {
            case 0:
                Fragment cardtagsfragment = RelativeDeckFragment.newInstance();
                bundle.putString("from", "system");
                cardtagsfragment.setArguments(bundle);
                fragment = cardtagsfragment;
                break;
        	
            default:
                break;
        }

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getItemPosition(Object object)   
    {   
        // POSITION_NONE makes the pager treat every existing page as gone, so notifyDataSetChanged
        // recreates the fragments.
        return POSITION_NONE;   
    }

    @Override
    public int getCount() {
        return titles.length;
    }
}
