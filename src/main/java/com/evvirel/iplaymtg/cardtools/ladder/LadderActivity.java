/*
 * Hosts two ladder pages, standard and wild, in a swipeable pager whose tab labels resize and
 * restyle as the user swipes. onCreate binds the views and copies the stored token and login flag
 * into the shared LadderData store. It then asks a LadderViewPresenter, which holds this activity
 * as its DataErrorView, to load the config. When showData receives a successful LadderConfigJson,
 * it stores rank ranges and the class map in LadderData and only then builds the pager, so the
 * tabs have no click handlers before that. onDestroy clears LadderData and detaches the presenter.
 */
package com.evvirel.iplaymtg.cardtools.ladder;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.ladder.Bean.LadderConfigJson;
import com.evvirel.iplaymtg.cardtools.ladder.standard.StandardLadderFragment;
import com.evvirel.iplaymtg.cardtools.ladder.wild.WildLadderFragment;
import com.evvirel.iplaymtg.common.base.BaseFragmentActivity;
import com.evvirel.iplaymtg.tool.SharedPreferencesUtils;
import com.evvirel.iplaymtg.view.ScrollHorizontallyViewPager;

import app.ladder.data.LadderData;
import app.ladder.data.LadderViewPresenter;
import app.view.DataErrorView;
import app.util3.StatusBarHelper;
import app.util3.ToastUtils;
import ad.utils.AdManager;

import java.util.ArrayList;

/**
 * 天梯热度
 */
public class LadderActivity extends BaseFragmentActivity implements DataErrorView {

    //==============================================================================================
    // 控件定义
    //==============================================================================================
    private RelativeLayout bgLayout;
    private ImageView backButton;
    private TextView standardTab;
    private TextView wildTab;
    private ScrollHorizontallyViewPager pager;
    /**
     * Tabs in pager order: index 0 standard, index 1 wild. onPageScrolled indexes this array by
     * page position, so it has to match the fragment order in setupPager.
     */
    private TextView[] tabViews;

    //==============================================================================================
    // 数据定义
    //==============================================================================================
    private LadderViewPresenter presenter;

    //==============================================================================================
    // 生命周期
    //==============================================================================================
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initViews looks up its views.
        setContentView(R.layout.activity_ladder);

        initViews();
        initSession();

        StatusBarHelper.Companion.setStatusBarAdaptive(this, nightMode);
        // Requests an interstitial ad, passing the stored user id.
        AdManager.getInstance().showInterstitial(this, SharedPreferencesUtils.getInstance().getUserId(), null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared ladder data, then detaches and drops the presenter so it no longer
        // refers to this activity.
        LadderData.clearAll();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

    //==============================================================================================
    // DataErrorView 接口实现
    //==============================================================================================
    @Override
    public void showData(Object data) {
        if (data instanceof LadderConfigJson) {
            LadderConfigJson config = (LadderConfigJson) data;
            // A non-zero return code shows the server message and closes the screen without
            // building the pager.
            if (config.getRetCode() != 0) {
                showError(config.getRetMsg());
                finish();
                return;
            }
            // archetype_rank_range goes to the wild ranks and archatype_popularity_rank_range to
            // the standard ranks; both are stored before setupPager creates the fragments.
            LadderData.setWildRanks(config.archetype_rank_range);
            LadderData.setStandardRanks(config.archatype_popularity_rank_range);
            LadderData.setCareerMap(config.player_class);
            setupPager();
        }
    }

    @Override
    public void showError(String message) {
        ToastUtils.showToastWithAppContext(message);
    }

    //==============================================================================================
    // 初始化Session
    //==============================================================================================
    private void initSession() {
        // Reads the token and login state from the iplaymtg preferences, defaulting to an empty
        // name and logged out. It creates the presenter only if none exists, then starts the
        // config load.
        SharedPreferences preferences = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        LadderData.setUserName(preferences.getString("Token", ""));
        LadderData.setLoggedIn(preferences.getBoolean("user_login_state", false));
        if (presenter == null) presenter = new LadderViewPresenter(this);
        presenter.loadConfig();
    }

    //==============================================================================================
    // 初始化控件
    //==============================================================================================
    private void initViews() {
        bgLayout = findViewById(R.id.tianti_bg);
        backButton = findViewById(R.id.tianti_back);
        standardTab = findViewById(R.id.tianti_biaozhun);
        wildTab = findViewById(R.id.tianti_kuangye);
        pager = findViewById(R.id.tianti_pager);

        // Only night mode changes the background and back icon; otherwise the layout's own values
        // stay.
        if (nightMode) {
            bgLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.night_background_color));
            backButton.setImageResource(R.drawable.new_night_back);
        }
        tabViews = new TextView[2];
        tabViews[0] = standardTab;
        tabViews[1] = wildTab;

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //==============================================================================================
    // 设置ViewPager
    //==============================================================================================
    private void setupPager() {
        // Tab taps jump the pager straight to the matching page index.
        standardTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(0);
            }
        });

        wildTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(1);
            }
        });

        ArrayList<Fragment> fragmentsList = new ArrayList<>();
        StandardLadderFragment standardLadderFragment = new StandardLadderFragment();
        WildLadderFragment wildLadderFragment = new WildLadderFragment();
        fragmentsList.add(standardLadderFragment);
        fragmentsList.add(wildLadderFragment);
        LadderPagerAdapter adapter = new LadderPagerAdapter(getSupportFragmentManager());
        adapter.setFragments(fragmentsList);

        pager.setAdapter(adapter);
        pager.setScrollHorizontally(true);
        pager.setCurrentItem(0);
        // A limit of 2 covers both pages, so the pager keeps both fragments alive while switching.
        pager.setOffscreenPageLimit(2);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Tab text runs from 15 sp when unselected up to 15 + 5 = 20 sp when fully selected.
            public float baseTextSize = 15;
            public float textSizeDelta = 5;
            public float maxTextSize = 20;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // During a swipe the tab at position shrinks toward 15 sp while the next one
                // grows. At position 0 and offset 0.3, tab 0 gets 15 + 5 * 0.7 = 18.5 and tab 1
                // gets 15 + 5 * 0.3 = 16.5. Tab 0 keeps the selected style because 0.3 is not
                // above 0.5; at offset 0.6 tab 1 takes it.
                if (positionOffsetPixels > 0) {
                    tabViews[position].setTextSize(baseTextSize + textSizeDelta * (1 - positionOffset));
                    tabViews[position + 1].setTextSize(baseTextSize + textSizeDelta * positionOffset);

                    for (int i = 0; i < tabViews.length; i++) {
                        int currentPosition = positionOffset > 0.5F ? position + 1 : position;
                        styleTab(tabViews[i], currentPosition == i);
                    }
                } else {
                    // With no pixel offset the pager rests on position, so only that tab gets the
                    // selected style and the sizes keep their last values.
                    for (int i = 0; i < tabViews.length; i++) {
                        styleTab(tabViews[i], position == i);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void styleTab(TextView tab, boolean selected) {
        // The selected tab gets color_1380f0 and a bold typeface; the others get color_94A3B4 and
        // the default typeface.
        if (selected) {
            tab.setTextColor(ContextCompat.getColor(this, R.color.color_1380f0));
        } else {
            tab.setTextColor(ContextCompat.getColor(this, R.color.color_94A3B4));
        }
        tab.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    public static void start(Context context) {
        // Passes no extras; the activity loads everything it shows by itself.
        Intent intent = new Intent(context, LadderActivity.class);
        context.startActivity(intent);
    }
}
