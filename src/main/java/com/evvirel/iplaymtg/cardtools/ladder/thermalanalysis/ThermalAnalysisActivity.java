/*
 * Displays thermal analysis as a tab strip over a pager that has one ThermalAnalysisFragment per
 * standard rank entry. onCreate sets the layout, binds the views, applies the inherited nightMode
 * colours, then gets the ranks from the LadderData cache or starts a LadderViewPresenter load
 * whose result comes back through showData. setupTabs builds the tab names and then the pager, and
 * their listeners keep the selected tab and page in step. The presenter is detached in onDestroy.
 */
package com.evvirel.iplaymtg.cardtools.ladder.thermalanalysis;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.ladder.Bean.LadderConfigJson;
import com.evvirel.iplaymtg.cardtools.ladder.Bean.LadderRankBean;
import com.evvirel.iplaymtg.cardtools.ladder.LadderPagerAdapter;
import com.evvirel.iplaymtg.cardtools.ladder.view.LadderTabLayout;
import com.evvirel.iplaymtg.common.base.BaseFragmentActivity;

import app.ladder.data.LadderData;
import app.ladder.data.LadderViewPresenter;
import app.view.DataErrorView;
import app.util3.StatusBarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's DataErrorView, receiving the loaded config in showData.
 */
public class ThermalAnalysisActivity extends BaseFragmentActivity implements DataErrorView {

    private LadderViewPresenter rankLoader;
    private List<LadderRankBean> rankList;
    /**
     * One page per rankList entry, in the same order as the tabs.
     */
    private ArrayList<Fragment> fragments;

    @Bind(R.id.thermal_analysis_bg)
    public RelativeLayout thermal_analysis_bg;
    @Bind(R.id.thermal_analysis_title_layout)
    public RelativeLayout thermal_analysis_title_layout;
    @Bind(R.id.thermal_analysis_close)
    public ImageView thermal_analysis_close;
    @Bind(R.id.thermal_analysis_title)
    public TextView thermal_analysis_title;

    @Bind(R.id.thermal_analysis_table)
    public HorizontalScrollView tab_container;
    @Bind(R.id.thermal_analysis_tab_layout)
    public LadderTabLayout tab_layout;
    @Bind(R.id.thermal_analysis_pager)
    public ViewPager viewPager;

    /**
     * Puts no extras in the intent; the activity takes its data from LadderData.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ThermalAnalysisActivity.class);
        context.startActivity(intent);
    }

    /**
     * Views are bound before setupViews and loadRanks touch them; the status bar is set up last,
     * using the bound title layout and the night flag.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thermal_analysis);
        ButterKnife.bind(this);
        setupViews();
        loadRanks();

        StatusBarHelper.Companion sbh = StatusBarHelper.Companion;
        sbh.setTransparentStatusBarWithTitle(this, thermal_analysis_title_layout, nightMode, true);
        sbh.setTopNotificationVisible(this, true);
    }

    /**
     * Reads the standard ranks from the cache, and loads the config only when the cache is null or
     * empty.
     */
    private void loadRanks() {
        rankList = LadderData.getStandardRanks();
        if (rankList == null || rankList.isEmpty()) {
            if (rankLoader == null) {
                rankLoader = new LadderViewPresenter(this);
            }
            rankLoader.loadConfig();
        } else {
            setupTabs();
        }
    }

    /**
     * Tab i is named after rankList entry i, so a tab click can pass its position straight to the
     * pager.
     */
    private void setupTabs() {
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < rankList.size(); i++) {
            tabs.add(rankList.get(i).getName());
        }
        if (tab_layout != null) {
            tab_layout.setTabs(tabs, nightMode, 25, new LadderTabLayout.OnLadderTabLayoutSelect() {
                @Override
                public void onTabSelect(int position, String tabName) {
                    viewPager.setCurrentItem(position);
                }
            });
        }
        setupPager();
    }

    /**
     * Day mode keeps the layout's own colours; only night mode overrides the background, the close
     * icon and the title colour.
     */
    private void setupViews() {
        if (nightMode) {
            thermal_analysis_bg.setBackgroundColor(getResources().getColor(R.color.night_background_color));
            thermal_analysis_close.setImageResource(R.drawable.new_night_back);
            thermal_analysis_title.setTextColor(getResources().getColor(R.color.new_app_back_color));
        }
        thermal_analysis_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Each page is created from just its rank's key. The offscreen limit equals the page count, so
     * all pages stay alive. Page 0 is selected before the listener is added, so that selection
     * fires no callback here.
     */
    private void setupPager() {
        fragments = new ArrayList<>();
        for (int i = 0; i < rankList.size(); i++) {
            ThermalAnalysisFragment fragment = ThermalAnalysisFragment.newInstance(rankList.get(i).getKey());
            fragments.add(fragment);
        }

        LadderPagerAdapter adapter = new LadderPagerAdapter(getSupportFragmentManager());
        adapter.setFragments(fragments);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                tab_layout.setPosition(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int i) {
                tab_layout.setPosition(i);
                // Scrolls the strip so that the left edge of the selected tab, as reported by
                // tab_layout, sits at the strip's start.
                tab_container.smoothScrollTo(tab_layout.getLeft(i), 0);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Detaches the presenter only if a load was started, because rankLoader exists only after a
     * cache miss.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rankLoader != null) {
            rankLoader.detachView();
        }
    }

    /**
     * Anything other than a LadderConfigJson is ignored, so tabs and pages are built only after
     * the cache has been refreshed.
     */
    @Override
    public void showData(Object data) {
        if (data instanceof LadderConfigJson) {
            LadderConfigJson configJson = (LadderConfigJson) data;
            LadderData.setWildRanks(configJson.archetype_rank_range);
            LadderData.setStandardRanks(configJson.archatype_popularity_rank_range);
            LadderData.setCareerMap(configJson.player_class);
            rankList = LadderData.getStandardRanks();
            setupTabs();
        }
    }

    @Override
    public void showError(String errorMsg) {

    }
}
