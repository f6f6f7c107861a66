/*
 * Hosts two Gwent deck pages in a view pager under a title bar with two tabs: GwentSquareFragment
 * is page 0 and GwentMyCardFragment is page 1. onCreate inflates the layout, binds the views, then
 * calls initState before initViews, because initViews depends on the preferences, isNight and
 * isMyDecks that initState sets. Page changes go from the pager listener to selectTab, which
 * restyles both tabs through updateTabStyle. The isMyDecks extra, written by start(), chooses the
 * starting page and title.
 */
package com.evvirel.iplaymtg.cardtools.gwent2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.adapter.ViewPagerAdapter;
import com.evvirel.iplaymtg.common.base.BaseFragmentActivity;
import com.evvirel.iplaymtg.view.NoScrollHorizontalViewPager;

import app.constants.AppConstants;
import app.util3.StatusBarHelper;
import app.view.DataView;
import ad.utils.AdManager;

import java.util.ArrayList;

public class GwentDeckAndSquareActivity extends BaseFragmentActivity implements DataView {
    @Bind(R.id.tab_0_title)
    public TextView tab0Title;
    @Bind(R.id.tab_0_line)
    public View tab0Line;
    @Bind(R.id.tab_1_title)
    public TextView tab1Title;
    @Bind(R.id.tab_1_line)
    public View tab1Line;
    @Bind(R.id.ViewPager_gwent_deck)
    public NoScrollHorizontalViewPager ViewPagerGwentDeck;
    @Bind(R.id.dv1)
    public View dv1;
    @Bind(R.id.page_cancel_iv)
    public ImageView pageCancelIv;
    @Bind(R.id.page_title_tv)
    public TextView pageTitleTv;
    @Bind(R.id.page)
    public RelativeLayout page;
    @Bind(R.id.topmenu)
    public RelativeLayout topmenu;
    /**
     * Holds the activity itself; it is used for the resource lookups.
     */
    private Context context;
    private ArrayList<Fragment> fragments;
    private GwentMyCardFragment myCardFragment;
    private GwentSquareFragment squareFragment;
    private boolean isNight;
    private boolean isMyDecks;
    private SharedPreferences preferences;
    /**
     * Never changes in this class. It is passed to setNoScroll, and it makes both tab click
     * handlers return before they change the page.
     */
    private boolean scrollLocked = true;


    /**
     * Must run after ButterKnife.bind and before initViews, since initViews reads the fields set
     * here.
     */
    private void initState() {
        context = this;
        preferences = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        // Writes to the inherited token field; if the key is missing, the value is an empty
        // string.
        token = preferences.getString("Token", "");
        // getExtras() is dereferenced directly, so the activity must be launched with extras;
        // start() always adds isMyDecks.
        isMyDecks = getIntent().getExtras().getBoolean("isMyDecks", false);
        isNight = preferences.getBoolean("isNight", false);
    }

    private void initViews() {

        pageCancelIv.setOnClickListener(v -> onCancelClick(v));
        pageTitleTv.setTextColor(isNight ? context.getResources().getColor(R.color.night_title_color) : context.getResources().getColor(R.color.color_1b));

        Bundle myCardArgs = new Bundle();
        myCardArgs.putString("gameStr","gwent");
        // The two argument bundles differ only in which AppConstants value is passed under the
        // classes key.
        myCardArgs.putInt("classes",AppConstants.CurrentTabIndex);
        myCardFragment = new GwentMyCardFragment();
        myCardFragment.setArguments(myCardArgs);

        Bundle squareArgs = new Bundle();
        squareArgs.putString("gameStr","gwent");
        squareArgs.putInt("classes",AppConstants.DefaultViewMode);
        squareFragment = new GwentSquareFragment();
        squareFragment.setArguments(squareArgs);

        // The order of this list fixes the page indices used below: 0 is squareFragment and 1 is
        // myCardFragment, matching tab0 and tab1 and the isMyDecks choice.
        fragments = new ArrayList<>();
        fragments.add(squareFragment);
        fragments.add(myCardFragment);


        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);

        //设置viewpager与适配器之间的绑定
        ViewPagerGwentDeck.setAdapter(adapter);
        ViewPagerGwentDeck.setNoScroll(scrollLocked);

        ViewPagerGwentDeck.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every branch ends by highlighting the tab that matches the selected page, so the
                // login preference does not change which tab is chosen.
                if(position == 1){
                    if(preferences.getBoolean("user_login_state",false)){
                        selectTab(1);
                    }else {
                        selectTab(position);
                    }
                }else {
                    selectTab(position);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tab0Title.setOnClickListener(v -> onTab0Click(v));
        tab1Title.setOnClickListener(v -> onTab1Click(v));

        // Tab 0 is highlighted up front because setCurrentItem(0) on a pager already at page 0
        // reports no page change to the listener.
        selectTab(0);

        // Night styling here covers only the back icon, the page background and the divider; the
        // tab and title colors were already set from isNight.
        if (isNight) {
            pageCancelIv.setImageResource(R.drawable.new_night_back);
            page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            dv1.setBackgroundColor(context.getResources().getColor(R.color.color_525252));
        }

        // When isMyDecks is true, page 1 (GwentMyCardFragment) opens with the my-decks title; when
        // it is false, the pager stays on page 0.
        if(isMyDecks){
            pageTitleTv.setText(getString(R.string.my_decks_all));
            ViewPagerGwentDeck.setCurrentItem(1);
        }else {
            pageTitleTv.setText(getString(R.string.deck_total));
            ViewPagerGwentDeck.setCurrentItem(0);
        }

    }

    private void onCancelClick(View view) {
        finish();
    }

    /**
     * Both tab handlers return early while scrollLocked is set, so with its initial value, taps on
     * the tabs do nothing.
     */
    private void onTab0Click(View view) {
        if (scrollLocked)
            return;
        selectTab(0);
        ViewPagerGwentDeck.setCurrentItem(0);
    }

    private void onTab1Click(View view) {
        if (scrollLocked)
            return;
        selectTab(1);
        ViewPagerGwentDeck.setCurrentItem(1);
    }

    /**
     * A selected tab gets its text and underline in night_title_color or primary_color. An
     * unselected tab gets second_title_color text and a hidden underline, so after selectTab only
     * one underline is visible.
     */
    private void updateTabStyle(TextView tab_title, View tab_line, boolean selected) {
        if (selected) {
            tab_line.setVisibility(View.VISIBLE);
            if (isNight) {
                tab_title.setTextColor(context.getResources().getColor(R.color.night_title_color));
                tab_line.setBackgroundColor(context.getResources().getColor(R.color.night_title_color));
            } else {
                tab_title.setTextColor(context.getResources().getColor(R.color.primary_color));
                tab_line.setBackgroundColor(context.getResources().getColor(R.color.primary_color));
            }
        } else {
            tab_line.setBackgroundColor(context.getResources().getColor(R.color.second_title_color));
            tab_line.setVisibility(View.GONE);
            tab_title.setTextColor(context.getResources().getColor(R.color.second_title_color));
        }
    }

    /**
     * Any index other than 0 selects tab 1.
     */
    private void selectTab(int index) {
        if (index == 0) {
            updateTabStyle(tab0Title, tab0Line, true);
            updateTabStyle(tab1Title, tab1Line, false);
        } else {
            updateTabStyle(tab0Title, tab0Line, false);
            updateTabStyle(tab1Title, tab1Line, true);
        }
    }

    /**
     * gameStr is put into the intent, but this class reads only isMyDecks from it.
     */
    public static void start(Context from, String gameStr, boolean isMyDecks) {
        Intent intent = new Intent(from, GwentDeckAndSquareActivity.class);
        intent.putExtra("gameStr", gameStr);
        intent.putExtra("isMyDecks", isMyDecks);
        from.startActivity(intent);
    }

    /**
     * The order matters here. Views must be bound before initState and initViews touch them, and
     * the status bar call needs topmenu and isNight, which are ready only after those steps.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gwentdeckandsquare);

        ButterKnife.bind(this);
        initState();
        initViews();
        StatusBarHelper.Companion.setTransparentStatusBarWithTitle(this,topmenu,isNight,true);
        StatusBarHelper.Companion.setTopNotificationVisible(this,true);
        // userId defaults to 0 when it is not stored.
        AdManager.getInstance().showInterstitial(this,preferences.getInt("userId",0),null);
    }

    /**
     * Required by DataView; both callbacks do nothing in this activity.
     */
    @Override
    public void showResult(Object o) {

    }

    @Override
    public void showData(Object o) {

    }
}
