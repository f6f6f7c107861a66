/*
 * Builds a tab strip and ViewPager with one deck page per source in DeckSession's config, each
 * started with the keyword from this fragment's arguments. Tab taps move the pager, and pager
 * scrolling and selection move the tab indicator, so the two stay in step. Everything is set up in
 * onCreateView after binding and after the night flag is read, since tab and background colours
 * depend on it.
 */
package com.evvirel.iplaymtg.cardtools.Search.CalriNia;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.Search.SearchFragment;
import com.evvirel.iplaymtg.cardtools.ladder.LadderPagerAdapter;
import com.evvirel.iplaymtg.cardtools.youxiwang.bean.SourceBean;
import com.evvirel.iplaymtg.view.CustomTabLayout;

import app.deck.api.DeckSession;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts one CalriNiaDeckFragment per configured source in a tabbed ViewPager and passes search calls
 * on to all of them.
 */
public class CalriNiaSearchFragment extends SearchFragment {
    @Bind(R.id.search_bg)
    public RelativeLayout search_bg;
    @Bind(R.id.search_tab)
    public CustomTabLayout tabLayout;
    @Bind(R.id.search_view_pager)
    public ViewPager viewPager;
    /**
     * Read from the "iplaymtg" preferences, and left false (day colours) when no activity is
     * attached.
     */
    private boolean isNight = false;


    private String keyword;
    /**
     * Filled in setupTabs in source order, so index i is tab i and page i. The search methods
     * iterate it, so they rely on onCreateView having run.
     */
    public ArrayList<CalriNiaDeckFragment> deckFragments;


    public static CalriNiaSearchFragment newInstance(String keyword) {
        CalriNiaSearchFragment fragment = new CalriNiaSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        fragment.setArguments(bundle);
        return fragment;
    }


    private void loadNightMode() {
        if (getActivity() != null) {
            SharedPreferences iplaymtg = getActivity().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
            isNight = iplaymtg.getBoolean("isNight", false);
        }
    }

    private void applyBackground() {
        search_bg.setBackgroundColor(ContextCompat.getColor(getContext(), isNight ? R.color.color_1E1E1E : R.color.white));
    }

    private void setupTabs() {
        String keyword = getArguments().getString("keyword");
        List<SourceBean> source = DeckSession.getConfig().getSource();
        List<String> mTitles = new ArrayList<>();
        deckFragments = new ArrayList<>();
        // Each source gives its name to the tab title and its value to the page's source, so the
        // titles and pages line up by index.
        for (int i = 0; i < source.size(); i++) {
            mTitles.add(source.get(i).getName());
            deckFragments.add(CalriNiaDeckFragment.newInstance(source.get(i).getValue(), keyword));
        }

        if (tabLayout != null) {
            tabLayout.setNormalColor(R.color.color_9B9B9B)
                    .setSelectColor(isNight ? R.color.white : R.color.color_000000)
                    .setIndicatorColor(isNight ? R.color.white : R.color.color_000000)
                    .setIndicatorHeight(3)
                    .setIndicatorRadius(2)
                    .setIndicatorWidth(20)
                    .setTextSize(14)
                    .setTitles(mTitles)
                    .setOnTabSelectListener(new CustomTabLayout.OnTabLayoutSelect() {
                        @Override
                        public void onTabSelect(int position, String title) {
                            viewPager.setCurrentItem(position);
                        }
                    })
                    .build();
        }

        LadderPagerAdapter adapter = new LadderPagerAdapter(getChildFragmentManager());
        adapter.setFragments(deckFragments);
        viewPager.setAdapter(adapter);
        // The limit equals the number of pages, so every page stays alive. Each page keeps its
        // flags and list, and forwarded searches reach live fragments.
        viewPager.setOffscreenPageLimit(source.size());
        viewPager.setCurrentItem(0);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Passes the scroll offset on so the indicator follows a drag between pages.
                tabLayout.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }




    @Override
    public void searchByKeyword(final String keyword) {
        //调用各分页的searchByKeyword方法
        for (int i = 0; i < deckFragments.size(); i++) {
            // The visible page fetches at once, and hidden pages mark themselves to reload when
            // shown.
            deckFragments.get(i).searchByKeyword(keyword);
        }
    }

    @Override
    public void searchByFilters(String type, String keywordFrom, String timeLimit) {
        //调用各分页的updateFilters方法
        for (int i = 0; i < deckFragments.size(); i++) {
            deckFragments.get(i).updateFilters(type, keywordFrom, timeLimit);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // loadNightMode must come before applyBackground and setupTabs, which both read isNight.
        View view = inflater.inflate(R.layout.calrinia_search_deck, null);
        ButterKnife.bind(this, view);
        loadNightMode();
        applyBackground();
        setupTabs();
        return view;
    }
}
