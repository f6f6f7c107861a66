/*
 * Shows a card search screen with an "all" page and a "favorites" page in a swipeable pager, plus
 * a filter dialog, all sharing filter state through static fields on DataUtils. onCreate clears
 * the shared filter map, binds the views, copies the token and font flag from preferences into
 * DataUtils, then has a SimplePresenter load data. A ConfigBean arriving in showData is stored in
 * DataUtils and triggers initContent, which builds the filter dialog, tab clicks and pager. Each
 * filter change replaces DataUtils.cardListMap and refreshes only the page on screen. initViews
 * must run before initContent, because initContent uses the tabs and pager it assigns.
 */
package com.evvirel.iplaymtg.cardtools.youxiwang.cardfind.activity;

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
import com.evvirel.iplaymtg.cardtools.CalriNia.Bean.CardListParams;
import com.evvirel.iplaymtg.cardtools.youxiwang.cardfind.adapter.CardFindPagerAdapter;
import com.evvirel.iplaymtg.cardtools.youxiwang.cardfind.bean.ConfigBean;
import com.evvirel.iplaymtg.cardtools.youxiwang.cardfind.fragment.CardFindAllFragment;
import com.evvirel.iplaymtg.cardtools.youxiwang.cardfind.fragment.CardFindFavoritesFragment;
import com.evvirel.iplaymtg.cardtools.youxiwang.cardfind.util.DataUtils;
import com.evvirel.iplaymtg.common.base.BaseFragmentActivity;
import com.evvirel.iplaymtg.tool.SharedPreferencesUtils;
import com.evvirel.iplaymtg.view.ScrollHorizontallyViewPager;

import app.cardfilter.ui.CardPickBuilder;
import app.cardfilter.ui.CardPickDialog;
import app.ui.presenter.SimplePresenter;
import app.view.DataErrorView;
import app.util3.ToastUtils;
import app.util3.StatusBarHelper;
import ad.utils.AdManager;

import java.util.ArrayList;
import java.util.List;

public class CardFindActivity extends BaseFragmentActivity implements DataErrorView {

    private RelativeLayout background;
    private ImageView backButton;
    private TextView allTab;
    private TextView favoritesTab;
    private ScrollHorizontallyViewPager pager;
    /**
     * Index matches pager page: 0 is the all tab, 1 the favorites tab; onPageScrolled indexes it
     * by page position.
     */
    private TextView[] tabViews;
    /**
     * Created lazily in initData and reused afterwards.
     */
    private SimplePresenter presenter;
    private CardPickBuilder filterBuilder;
    /**
     * Stays null until config arrives and initContent runs, which onBackPressed allows for.
     */
    private CardPickDialog filterDialog;
    private CardFindAllFragment allFragment;
    private CardFindFavoritesFragment favoritesFragment;

    private void initState() {
        // The map is static and outlives earlier visits to this screen, so it is emptied before
        // initContent seeds its default "source" entry.
        DataUtils.cardListMap.clear();
    }

    private void initData() {
        // A missing token reads as an empty string, and a missing font flag as false.
        SharedPreferences preferences = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        DataUtils.token = preferences.getString("Token", "");
        DataUtils.isComplexFont = preferences.getBoolean("ComplexFont", false);
        if (presenter == null) {
            presenter = new SimplePresenter(this);
        }
        presenter.loadData();
    }

    private void initViews() {
        background = (RelativeLayout) findViewById(R.id.card_find_bg);
        backButton = (ImageView) findViewById(R.id.card_find_back);
        allTab = (TextView) findViewById(R.id.card_find_all);
        favoritesTab = (TextView) findViewById(R.id.card_find_favorites);
        pager = (ScrollHorizontallyViewPager) findViewById(R.id.card_find_pager);

        // Night mode only swaps the background colour and back icon; the day look comes from the
        // layout.
        if (nightMode) {
            background.setBackgroundColor(ContextCompat.getColor(this, R.color.night_background_color));
            backButton.setImageResource(R.drawable.new_night_back);
        }

        // Order must match the fragment list order in initContent, or scrolling would restyle the
        // wrong tab.
        tabViews = new TextView[2];
        tabViews[0] = allTab;
        tabViews[1] = favoritesTab;

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initContent() {
        // The builder is made even without config; the dialog is then built with none of the
        // filter lists or the listener set.
        filterBuilder = new CardPickBuilder();
        if (DataUtils.configBean != null) {
            // Seeds the default filter with the first source's value; get(0) throws if the source
            // list is empty.
            DataUtils.cardListMap.put("source", DataUtils.configBean.getSource().get(0).getValue());
            filterBuilder.setActivity(this).setNight(nightMode)
                    .setRaces(DataUtils.configBean.getFaction())
                    .setRarities(DataUtils.configBean.getRace())
                    .setSources(DataUtils.configBean.getSource())
                    .setExpansions((List) DataUtils.configBean.getCardType().get("怪兽"))
                    .setFormats((List) DataUtils.configBean.getCardType().get("魔法"))
                    .setTypes((List) DataUtils.configBean.getCardType().get("陷阱"))
                    .setListener(new CardPickDialog.OnParamsChangedListener() {
                        @Override
                        public void onParamsChanged(CardListParams params) {
                            // The map is replaced whole, not merged, so earlier keys such as the
                            // seeded "source" survive only if params carries them.
                            DataUtils.cardListMap = params.getParams();
                            // Only the visible page refreshes; the other page is not refreshed
                            // here.
                            if (getPager(CardFindActivity.this).getCurrentItem() == 0) {
                                getAllFragment(CardFindActivity.this).refresh();
                            } else if (getPager(CardFindActivity.this).getCurrentItem() == 1) {
                                getFavoritesFragment(CardFindActivity.this).refresh();
                            }
                        }
                    });
        }
        filterDialog = filterBuilder.build();
        filterDialog.show(this);

        allTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPager(CardFindActivity.this).setCurrentItem(0);
            }
        });
        favoritesTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPager(CardFindActivity.this).setCurrentItem(1);
            }
        });

        ArrayList<Fragment> list = new ArrayList<>();

        allFragment = new CardFindAllFragment();
        favoritesFragment = new CardFindFavoritesFragment();

        list.add(allFragment);
        list.add(favoritesFragment);

        // The adapter gets the fragments in list order, so page 0 is allFragment and page 1
        // favoritesFragment.
        CardFindPagerAdapter adapter = new CardFindPagerAdapter(this.getSupportFragmentManager());
        adapter.setFragments(list);
        pager.setAdapter(adapter);
        pager.setScrollHorizontally(true);
        pager.setCurrentItem(0);
        // With a limit of 2 and two pages, both fragments stay created while swiping, so the
        // refresh calls in the filter listener reach live fragments.
        pager.setOffscreenPageLimit(2);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Text sizes are passed to setTextSize(float), so they are in scaled pixels.
            public float mBaseSize = 15;
            public float mSizeDelta = 5;
            public float mMaxSize = 20;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // A positive pixel offset means a swipe is in progress between page position and position + 1,
                // so position + 1 is always a valid tab here. Both tabs scale between 15 and 20 by the
                // offset: at positionOffset = 0.3, tab position gets 15 + 5 × 0.7 = 18.5 and tab position + 1 gets 15 + 5 ×
                // 0.3 = 16.5.
                if (positionOffsetPixels > 0) {
                    // Scale the two neighbouring tabs with the scroll offset
                    tabViews[position].setTextSize(mBaseSize + mSizeDelta * (1 - positionOffset));
                    tabViews[position + 1].setTextSize(mBaseSize + mSizeDelta * positionOffset);
                    // Colour and weight flip at the halfway point, unlike the gradual size: at
                    // positionOffset 0.6 from page 0, tab 1 becomes styled as selected while its
                    // size is 15 + 5 × 0.6 = 18.
                    for (int index = 0; index < tabViews.length; index++) {
                        int chosenTab = position;
                        if (positionOffset > 0.5f) {
                            chosenTab = position + 1;
                        }
                        updateTabStyle(tabViews[index], chosenTab == index);
                    }
                } else {
                    // With no offset the pager rests on page position, so only that tab is styled
                    // as selected; sizes keep whatever the last scroll set.
                    for (int index = 0; index < tabViews.length; index++) {
                        int chosenTab = position;
                        updateTabStyle(tabViews[index], chosenTab == index);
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

    /**
     * Static accessors take the activity explicitly; the anonymous listeners call them with
     * CardFindActivity.this.
     */
    public static ScrollHorizontallyViewPager getPager(CardFindActivity activity) {
        return activity.pager;
    }

    public static CardFindAllFragment getAllFragment(CardFindActivity activity) {
        return activity.allFragment;
    }

    public static CardFindFavoritesFragment getFavoritesFragment(CardFindActivity activity) {
        return activity.favoritesFragment;
    }

    /**
     * Selected tabs get color_1380f0 and bold; others get color_94A3B4 and the default typeface.
     */
    private void updateTabStyle(TextView tab, boolean isSelected) {
        if (isSelected) {
            tab.setTextColor(ContextCompat.getColor(this, R.color.color_1380f0));
        } else {
            tab.setTextColor(ContextCompat.getColor(this, R.color.color_94A3B4));
        }
        tab.setTypeface(isSelected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    /**
     * Launches with an intent carrying no extras; all state comes from preferences and the
     * presenter.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CardFindActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // The filter dialog gets the back press first
        if (filterDialog == null || filterDialog.onBackPressed()) {
            // Leaves the screen only when there is no dialog yet or its onBackPressed returns
            // true.
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yxw_card_find);
        // The order is needed: the map is cleared before config can seed it, and the views exist
        // before data can arrive and reach initContent.
        initState();
        initViews();
        initData();
        StatusBarHelper.Companion.setStatusBarAdaptive(this, nightMode);
        // Without a stored userId, 0 is passed to the interstitial.
        AdManager.getInstance().showInterstitial(this, SharedPreferencesUtils.getInstance().getIntWithDefault("userId", 0), null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showData(Object data) {
        if (data instanceof ConfigBean) {
            // Stored statically first, because initContent reads DataUtils.configBean rather than
            // the argument; other data types are ignored.
            DataUtils.configBean = (ConfigBean) data;
            initContent();
        }
    }

    @Override
    public void showError(String msg) {
        // Only a toast is shown; initContent does not run, so the pager gets no adapter and the
        // filter dialog is never built.
        ToastUtils.showToastWithAppContext(msg);
    }
}
