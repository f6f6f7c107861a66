/*
 * Shows a collapsing app bar with three shortcut buttons above a tab strip and a pager that has
 * one LadderRankFragment page per rank. onCreateView binds the views, registers for app bar
 * offsets, reads the night flag, styles the buttons, and then gets the rank list from the
 * LadderData cache or asks LadderViewPresenter to load it, which calls back into showData or
 * showError. setupTabs turns the ranks into tab names and then calls setupPager, which builds the
 * pages. The tab and pager listeners keep each other in step. The app bar offset decides whether
 * swiping between pages is allowed and is passed on to every page.
 */
package com.evvirel.iplaymtg.cardtools.ladder.standard;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.ladder.Bean.LadderConfigJson;
import com.evvirel.iplaymtg.cardtools.ladder.Bean.LadderRankBean;
import com.evvirel.iplaymtg.cardtools.ladder.LadderPagerAdapter;
import com.evvirel.iplaymtg.cardtools.ladder.careerranking.CareerRankingActivity;
import com.evvirel.iplaymtg.cardtools.ladder.morecazu.MoreKazuActivity;
import com.evvirel.iplaymtg.cardtools.ladder.thermalanalysis.ThermalAnalysisActivity;
import com.evvirel.iplaymtg.cardtools.ladder.view.LadderTabLayout;
import com.evvirel.iplaymtg.common.base.BaseFragment;
import com.evvirel.iplaymtg.view.ScrollHorizontallyViewPager;
import com.google.android.material.appbar.AppBarLayout;

import app.ladder.data.LadderData;
import app.ladder.data.LadderViewPresenter;
import app.view.DataErrorView;
import app.util3.EmptyUtils;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the DataErrorView for LadderViewPresenter: showData and showError receive the result
 * of loadConfig.
 */
public class StandardLadderFragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener, DataErrorView {
    /**
     * Bundle key under which setupPager stores each page's LadderRankBean in that page's
     * arguments.
     */
    private static final String LADDER_RANK = "ladderRank";

    @Bind(R.id.appBarLayout)
    public AppBarLayout appBarLayout;
    @Bind(R.id.career_win_rate)
    public TextView career_win_rate;
    @Bind(R.id.thermal_analysis)
    public TextView thermal_analysis;
    @Bind(R.id.more_kazu)
    public TextView more_kazu;
    @Bind(R.id.ladder_standard_top_line)
    public View ladder_standard_top_line;
    @Bind(R.id.tab_container)
    public HorizontalScrollView tab_container;
    @Bind(R.id.tab_layout)
    public LadderTabLayout tab_layout;
    @Bind(R.id.viewPager)
    public ScrollHorizontallyViewPager viewPager;

    /**
     * Holds one page per ladderRanks entry, in the same order; it stays null until setupPager
     * runs, which is why onOffsetChanged checks it before looping.
     */
    private ArrayList<LadderRankFragment> fragments;
    /**
     * Read from shared preferences before setNightMode uses it; it stays false when the fragment
     * has no activity.
     */
    private boolean isNight = false;
    /**
     * Created only when the cache is empty, and reused on later loads.
     */
    private LadderViewPresenter rankLoader;
    /**
     * Source of both the tab names and the pages, so index i in the tabs, the pages and this list
     * always refers to the same rank.
     */
    private List<LadderRankBean> ladderRanks;

    /**
     * The order of steps matters: views must be bound before the listener is added and before
     * styling, and isNight must be read before setNightMode. loadRanks either builds the tabs at
     * once from cached data or leaves that to showData.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle saveInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ladder_stantard, null);
        ButterKnife.bind(this, view);
        appBarLayout.addOnOffsetChangedListener(this);

        loadNightMode();
        setNightMode();
        loadRanks();
        return view;
    }

    /**
     * Uses the cached list only when it has at least one entry; otherwise it starts a config load
     * and leaves the tabs and pages unbuilt until showData runs.
     */
    private void loadRanks() {
        ladderRanks = LadderData.getWildRanks();
        if (ladderRanks == null || ladderRanks.isEmpty()) {
            if (rankLoader == null) {
                rankLoader = new LadderViewPresenter(this);
            }
            rankLoader.loadConfig();
        } else {
            setupTabs();
        }
    }

    private void loadNightMode() {
        if (getActivity() != null) {
            SharedPreferences sp = getActivity().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
            isNight = sp.getBoolean("isNight", false);
        }
    }

    /**
     * Tab names follow the ladderRanks order, so tab position i is pager page i. A tab click only
     * moves the pager, and the pager listener then moves the tab indicator. The pager is still set
     * up when tab_layout is null.
     */
    private void setupTabs() {
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < ladderRanks.size(); i++) {
            tabs.add(ladderRanks.get(i).getName());
        }
        if (tab_layout != null) {
            tab_layout.setTabs(tabs, isNight, 25, new LadderTabLayout.OnLadderTabLayoutSelect() {
                @Override
                public void onTabSelect(int position, String tabName) {
                    viewPager.setCurrentItem(position);
                }
            });
        }
        setupPager();
    }

    /**
     * Each of the three buttons gets a rounded 3 dp background, a text colour, a 14 by 14 dp left
     * icon and a click target, each chosen from a day or night variant by isNight. setBounds is
     * needed because setCompoundDrawables, unlike setCompoundDrawablesWithIntrinsicBounds, draws
     * with the bounds already set on the drawable.
     */
    private void setNightMode() {
        appBarLayout.setBackgroundColor(ContextCompat.getColor(getContext(), isNight ? R.color.color_1E1E1E : R.color.white));
        ladder_standard_top_line.setBackgroundColor(ContextCompat.getColor(getContext(), isNight ? R.color.color_373737 : R.color.color_E6E6E6));
        career_win_rate.setBackground(createRoundedBackground(isNight ? R.color.color_345678 : R.color.color_F2F8FF, 3f));
        career_win_rate.setTextColor(isNight ? ContextCompat.getColor(getContext(), R.color.color_66AAF0) : ContextCompat.getColor(getContext(), R.color.color_2073C9));
        Drawable career_win_rate_icon = getResources().getDrawable(isNight ? R.mipmap.career_win_rate_night : R.mipmap.career_win_rate_day);
        career_win_rate_icon.setBounds(0, 0, ScreenUtils.dip2px(getContext(), 14f), ScreenUtils.dip2px(getContext(), 14f));
        career_win_rate.setCompoundDrawables(career_win_rate_icon, null, null, null);
        career_win_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CareerRankingActivity.start(getContext());
            }
        });
        thermal_analysis.setBackground(createRoundedBackground(isNight ? R.color.color_6E3C3C : R.color.color_FFF1F1, 3f));
        thermal_analysis.setTextColor(isNight ? ContextCompat.getColor(getContext(), R.color.color_FFCBCB) : ContextCompat.getColor(getContext(), R.color.color_EA5252));
        Drawable thermal_analysis_icon = getResources().getDrawable(isNight ? R.mipmap.thermal_analysis_night : R.mipmap.thermal_analysis_day);
        thermal_analysis_icon.setBounds(0, 0, ScreenUtils.dip2px(getContext(), 14f), ScreenUtils.dip2px(getContext(), 14f));
        thermal_analysis.setCompoundDrawables(thermal_analysis_icon, null, null, null);
        thermal_analysis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ThermalAnalysisActivity.start(getContext());
            }
        });
        more_kazu.setBackground(createRoundedBackground(isNight ? R.color.color_7E4F31 : R.color.color_FFF9EE, 3f));
        more_kazu.setTextColor(isNight ? ContextCompat.getColor(getContext(), R.color.color_FCCFAC) : ContextCompat.getColor(getContext(), R.color.color_F27B21));
        Drawable more_kazu_icon = getResources().getDrawable(isNight ? R.mipmap.more_kazu_night : R.mipmap.more_kazu_day);
        more_kazu_icon.setBounds(0, 0, ScreenUtils.dip2px(getContext(), 14f), ScreenUtils.dip2px(getContext(), 14f));
        more_kazu.setCompoundDrawables(more_kazu_icon, null, null, null);
        more_kazu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MoreKazuActivity.start(getContext(), "");
            }
        });
    }

    /**
     * color is a colour resource id and is resolved against the current context, not used as an
     * ARGB value; the corner radius is given in dp and converted to pixels.
     */
    private Drawable createRoundedBackground(int color, float conner) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(ContextCompat.getColor(getContext(), color));
        gradientDrawable.setCornerRadius(ScreenUtils.dip2px(getContext(), conner));
        return gradientDrawable;
    }

    /**
     * The offscreen limit equals the page count, so once every page has been created they all stay
     * alive and keep their state while the user pages. Swiping starts disabled, and
     * onOffsetChanged enables it.
     */
    private void setupPager() {
        fragments = new ArrayList<>();
        for (int i = 0; i < ladderRanks.size(); i++) {
            Fragment fragment = new LadderRankFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable(LADDER_RANK, ladderRanks.get(i));
            fragment.setArguments(bundle);
            fragments.add((LadderRankFragment) fragment);
        }

        LadderPagerAdapter adapter = new LadderPagerAdapter(getChildFragmentManager());
        adapter.setFragments(fragments);
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(adapter);
        viewPager.setScrollHorizontally(false);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                tab_layout.setPosition(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                tab_layout.setPosition(position);
                // Scrolls the strip by an equal share of the window width per tab. For example,
                // with a 1080 px window and 4 ranks, page 2 scrolls to 1080 / 4 * 2 = 540. The
                // integer division runs first, so any remainder of width / count is dropped before
                // the multiply.
                tab_container.smoothScrollTo(ScreenUtils.getWindowWidth(getContext()) / ladderRanks.size() * position, 0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Horizontal paging is enabled only once the app bar has collapsed past the top line
        if (-verticalOffset >= ladder_standard_top_line.getTop()) {
            viewPager.setScrollHorizontally(true);
        } else {
            viewPager.setScrollHorizontally(false);
        }
        // Offset callbacks can arrive before any pages exist, for example while the config is
        // still loading.
        if (EmptyUtils.isEmptyList(fragments)) {
            return;
        }

        // Each page is told whether the bar has moved at all from fully expanded, which is an
        // offset of 0.
        for (int i = 0; i < fragments.size(); i++) {
            fragments.get(i).updateNestedScroll(verticalOffset != 0);
        }
    }

    /**
     * Only a LadderConfigJson refreshes the cache; for any other data the fragment still re-reads
     * the cached wild ranks and rebuilds the tabs and pages. The standard ranks and the career map
     * are cached too, and ThermalAnalysisActivity reads the standard ranks from LadderData. Each
     * call builds a new page list and adapter.
     */
    @Override
    public void showData(Object data) {
        if (data instanceof LadderConfigJson) {
            LadderConfigJson configJson = (LadderConfigJson) data;
            LadderData.setWildRanks(configJson.archetype_rank_range);
            LadderData.setStandardRanks(configJson.archatype_popularity_rank_range);
            LadderData.setCareerMap(configJson.player_class);
        }
        ladderRanks = LadderData.getWildRanks();
        setupTabs();
    }

    /**
     * Only shows the message: the tabs and pages stay unbuilt, and loadRanks is called only from
     * onCreateView.
     */
    @Override
    public void showError(String errorMsg) {
        ToastUtils.showToastWithAppContext(errorMsg);
    }
}
