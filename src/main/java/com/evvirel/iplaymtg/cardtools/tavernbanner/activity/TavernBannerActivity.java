/*
 * Hosts the two-tab home screen: it loads a shared config through ConfigPresenter and only builds
 * the ViewPager with a hero page and a school page once that config arrives. The presenter reports
 * back through showData or showError. showData stores the config in the static TavernStore.config
 * before the pages are created. The tab labels above the pager follow the swipe, growing and
 * turning bold as their page comes into view. Both fragments receive the uid from the launch
 * intent, or the stored user id when the intent has no extras.
 */
package com.evvirel.iplaymtg.cardtools.tavernbanner.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.tavernbanner.bean.ConfigBean;
import com.evvirel.iplaymtg.cardtools.tavernbanner.fragment.HeroFragment;
import com.evvirel.iplaymtg.cardtools.tavernbanner.fragment.SchoolFragment;
import com.evvirel.iplaymtg.common.base.BaseFragmentActivity;
import com.evvirel.iplaymtg.news.adapter.SeedsPagerAdapter;
import com.evvirel.iplaymtg.view.ScrollHorizontallyViewPager;

import app.tavern.presenter.ConfigPresenter;
import app.tavern.store.TavernStore;
import app.view.DataErrorView;
import app.util3.AppUtils;
import app.util3.StatusBarHelper;
import app.util3.ToastUtils;
import ad.utils.AdManager;

import java.util.ArrayList;

/**
 * 酒馆战棋-首页
 */
public class TavernBannerActivity extends BaseFragmentActivity implements DataErrorView {

    @Bind(R.id.menu)
    public RelativeLayout menu;
    @Bind(R.id.viewpager)
    public ScrollHorizontallyViewPager viewpager;
    @Bind(R.id.cancelIv)
    public ImageView cancelIv;
    @Bind(R.id.tv_hero)
    public TextView tv_hero;
    @Bind(R.id.tv_school)
    public TextView tv_school;
    @Bind(R.id.page)
    public RelativeLayout page;

    /**
     * Read from the "iplaymtg" preferences and 0 when none is stored. It is passed to the
     * interstitial ad call and serves as the fallback for uid.
     */
    private int userId;

    private SharedPreferences prefs;
    private Context context;
    /**
     * Tab labels indexed like the pager pages, 0 for hero and 1 for school. The array is null
     * until setupViewPager runs.
     */
    private TextView[] tabViews;

    private HeroFragment heroFragment;
    private SchoolFragment schoolFragment;

    private SeedsPagerAdapter pagerAdapter;
    private ArrayList<Fragment> fragments = new ArrayList<>();

    private ConfigPresenter presenter;

    /**
     * User id handed to both fragments, taken from the launch extra or else from userId.
     */
    private int uid;


    public static void start(Context context, int uid) {
        Intent intent = new Intent(context, TavernBannerActivity.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    private void initState() {
        context = this;
        prefs = getSharedPreferences("iplaymtg", MODE_PRIVATE);
        userId = prefs.getInt("userId", 0);
        // If extras exist but lack "uid", getInt yields 0 rather than falling back to userId.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            uid = bundle.getInt("uid");
        } else {
            uid = userId;
        }
        presenter = new ConfigPresenter(this, context);
        // The pager is not built here; it waits for the presenter to deliver data to showData.
        presenter.loadConfig();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tavern_banner);
        // Views must be bound before initState starts loading, because showData and applyNightMode
        // write to the bound fields.
        ButterKnife.bind(this);
        initState();
        AppUtils.setOneSecondClickThrottle(cancelIv, v -> onCancelClicked(v));
        applyNightMode();
        StatusBarHelper.Companion.setStatusBarAdaptive(this, nightMode);
        AdManager.getInstance().showInterstitial(this, userId, null);
    }

    private void setupViewPager() {
        tabViews = new TextView[2];
        tabViews[0] = tv_hero;
        tabViews[1] = tv_school;
        tv_hero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewpager.setCurrentItem(0);
            }
        });
        tv_school.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewpager.setCurrentItem(1);
            }
        });
        Bundle bundle = new Bundle();
        bundle.putInt("uid", uid);
        heroFragment = new HeroFragment();
        schoolFragment = new SchoolFragment();
        // Both fragments share one arguments bundle carrying uid.
        heroFragment.setArguments(bundle);
        schoolFragment.setArguments(bundle);
        fragments.add(heroFragment);
        fragments.add(schoolFragment);
        pagerAdapter = new SeedsPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(fragments);
        viewpager.setAdapter(pagerAdapter);
        viewpager.setScrollHorizontally(true);
        viewpager.setCurrentItem(0);
        // A limit of 2 covers the only other page, so neither fragment is destroyed while the user
        // swipes between them.
        viewpager.setOffscreenPageLimit(2);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public float baseTextSize = 15;
            public float textSizeDelta = 5;
            public float maxTextSize = 20;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // positionOffsetPixels > 0 means a page to the right is partly shown, so index position + 1 exists.
                if (positionOffsetPixels > 0) {
                    // Sizes blend linearly between 15 and 20 sp. At position 0 with offset 0.3,
                    // the hero tab gets 15 + 5 × 0.7 = 18.5 and the school tab gets 15 + 5 × 0.3 =
                    // 16.5.
                    getTabViews(TavernBannerActivity.this)[position].setTextSize(baseTextSize + textSizeDelta * (1 - positionOffset));
                    getTabViews(TavernBannerActivity.this)[position + 1].setTextSize(baseTextSize + textSizeDelta * positionOffset);
                    for (int j = 0; j < getTabViews(TavernBannerActivity.this).length; j++) {
                        // The highlight switches at the halfway point: offset 0.3 keeps tab 0
                        // selected, and offset 0.6 selects tab 1.
                        setTabSelected(TavernBannerActivity.this, getTabViews(TavernBannerActivity.this)[j],
                                (positionOffset > 0.5F ? position + 1 : position) == j);
                    }
                } else {
                    // When the pager is at rest, only the current page's tab is highlighted, and
                    // text sizes keep their last values.
                    for (int j = 0; j < getTabViews(TavernBannerActivity.this).length; j++) {
                        setTabSelected(TavernBannerActivity.this, getTabViews(TavernBannerActivity.this)[j], position == j);
                    }
                }
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void onCancelClicked(Object view) throws Throwable {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this activity from the presenter after the base teardown.
        presenter.detachView();
    }

    private void applyNightMode() {
        // Only night mode is styled here; day colours come from the layout.
        if (nightMode) {
            page.setBackgroundColor(ContextCompat.getColor(context, R.color.night_background_color));
            cancelIv.setImageResource(R.drawable.new_night_back);
        }
    }

    @Override
    public void showData(Object data) {
        // The config is stored globally before the pages exist, and the pager is set up only on
        // this success path.
        TavernStore.config = (ConfigBean) data;
        setupViewPager();
    }

    @Override
    public void showError(String s) {
        // On failure the user only sees a toast, and the pager gets no adapter.
        ToastUtils.showToastWithAppContext(s);
    }

    /**
     * These static accessors let the anonymous page listener reach the tab array and the private
     * styling method through the activity instance.
     */
    public static TextView[] getTabViews(TavernBannerActivity tavernBannerActivity) {
        return tavernBannerActivity.tabViews;
    }

    public static void setTabSelected(TavernBannerActivity tavernBannerActivity, TextView textView, boolean selected) {
        tavernBannerActivity.applyTabStyle(textView, selected);
    }

    /**
     * 应用tab样式
     *
     * @param tab      tab视图
     * @param selected 是否被选中
     */
    private void applyTabStyle(TextView tab, boolean selected) {
        // A selected tab uses one colour and bold type; the others use a second colour and normal
        // type. Text size is handled separately by the scroll listener.
        if (selected) {
            tab.setTextColor(ContextCompat.getColor(this, R.color.color_1380f0));
        } else {
            tab.setTextColor(ContextCompat.getColor(this, R.color.color_94A3B4));
        }

        tab.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }
}
