/*
 * Builds a two-page screen in which both pages are ArtifactCardSearchFragment instances that share
 * the "artifact" game string but receive different "classes" values. onCreate runs a fixed
 * sequence of setContentView, view binding, initState and setupListeners. Tab headers stay in step
 * with the pager whether the user swipes or taps a title, and selectTab restyles both tabs each
 * time. Night mode is read once from the "isNight" shared preference and applied to the back icon,
 * page background and tab colors.
 */
package com.evvirel.iplaymtg.cardtools.artifact;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import app.database.DeckDatabase;

import java.util.ArrayList;

public class ArtifactCardSearchActivity extends BaseFragmentActivity {

    @Bind(R.id.tab_0_title)
    public TextView tab0Title;
    @Bind(R.id.tab_0_line)
    public View tab0Line;
    @Bind(R.id.tab_1_title)
    public TextView tab1Title;
    @Bind(R.id.tab_1_line)
    public View tab1Line;
    @Bind(R.id.topmenu)
    public LinearLayout topmenu;
    @Bind(R.id.dv1)
    public View dv1;
    @Bind(R.id.ViewPager_gwent2)
    public NoScrollHorizontalViewPager ViewPagerGwent2;
    @Bind(R.id.page_cancel_iv)
    public ImageView pageCancelIv;
    @Bind(R.id.page)
    public RelativeLayout page;

    private Context context;
    private SharedPreferences preferences;
    private boolean isNight;
    private DeckDatabase cardDataHelper;

    private ArrayList<Fragment> fragments;
    private ArtifactCardSearchFragment searchFragment;
    private ArtifactCardSearchFragment collectionFragment;

    /**
     * Must run after ButterKnife.bind, because it sets text on bound tab views. Must also run
     * before setupListeners, which reads fragments, preferences and isNight.
     */
    private void initState() {
        context = this;
        // Opens the deck database through its singleton when the screen is created.
        cardDataHelper = DeckDatabase.getInstance(ArtifactCardSearchActivity.this);
        cardDataHelper.openDatabase();

        preferences = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        isNight = preferences.getBoolean("isNight", false);
        // Stores the saved "Token" value in token, or an empty string when none is saved.
        token = preferences.getString("Token", "");

        // The order of fragments.add below decides the page each fragment takes. searchFragment,
        // built with DefaultViewMode, is page 0, and collectionFragment, built with
        // CurrentTabIndex, is page 1.
        Bundle arguments = new Bundle();
        arguments.putString("gameStr", "artifact");
        arguments.putInt("classes", AppConstants.CurrentTabIndex);
        collectionFragment = new ArtifactCardSearchFragment();
        collectionFragment.setArguments(arguments);
        Bundle arguments2 = new Bundle();
        arguments2.putString("gameStr", "artifact");
        arguments2.putInt("classes", AppConstants.DefaultViewMode);
        searchFragment = new ArtifactCardSearchFragment();
        searchFragment.setArguments(arguments2);
        fragments = new ArrayList<>();
        fragments.add(searchFragment);
        fragments.add(collectionFragment);
        tab0Title.setText(R.string.single_inquire);
        tab1Title.setText(R.string.single_card_collection);
    }

    /**
     * While true, taps on a tab title are ignored. Its value is handed to setNoScroll once, in
     * setupListeners, so later changes do not reach the pager.
     */
    private boolean scrollLocked = false;

    private void setupListeners() {
        pageCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The adapter serves fragments in list order, so page 0 is search and page 1 is
        // collection.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        ViewPagerGwent2.setAdapter(adapter);

        ViewPagerGwent2.setNoScroll(scrollLocked);
        ViewPagerGwent2.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Both branches of the login check call selectTab(1), so page 1 highlights tab 1
                // whatever "user_login_state" holds.
                if (position == 1) {
                    if (preferences.getBoolean("user_login_state", false)) {
                        selectTab(1);
                    } else {
                        selectTab(position);
                    }
                } else {
                    selectTab(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Styles the tab first and then moves the pager. When the page actually changes,
        // onPageSelected restyles the same tab again.
        tab0Title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scrollLocked) {
                    return;
                }
                ArtifactCardSearchActivity.this.selectTab(0);
                ViewPagerGwent2.setCurrentItem(0);
            }
        });
        tab1Title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scrollLocked) {
                    return;
                }
                ArtifactCardSearchActivity.this.selectTab(1);
                ViewPagerGwent2.setCurrentItem(1);
            }
        });

        // The pager starts on page 0 and onPageSelected does not fire for that first page, so the
        // initial styling is applied here.
        selectTab(0);
        if (isNight) {
            pageCancelIv.setImageResource(R.drawable.new_night_back);
            page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
        }
    }

    /**
     * Needs context from initState. The active tab shows its underline in night_title_color or
     * primary_color, while the inactive one hides its underline and uses second_title_color.
     */
    private void styleTab(TextView titleView, View lineView, boolean isActive) {
        if (isActive) {
            lineView.setVisibility(View.VISIBLE);
            if (isNight) {
                titleView.setTextColor(context.getResources().getColor(R.color.night_title_color));
                lineView.setBackgroundColor(context.getResources().getColor(R.color.night_title_color));
            } else {
                titleView.setTextColor(context.getResources().getColor(R.color.primary_color));
                lineView.setBackgroundColor(context.getResources().getColor(R.color.primary_color));
            }
        } else {
            lineView.setBackgroundColor(context.getResources().getColor(R.color.second_title_color));
            lineView.setVisibility(View.GONE);
            titleView.setTextColor(context.getResources().getColor(R.color.second_title_color));
        }
    }

    /**
     * Any index other than 0 highlights tab 1. For example, 2 styles the screen the same way as 1.
     */
    private void selectTab(int index) {
        if (index == 0) {
            styleTab(tab0Title, tab0Line, true);
            styleTab(tab1Title, tab1Line, false);
        } else {
            styleTab(tab0Title, tab0Line, false);
            styleTab(tab1Title, tab1Line, true);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artifact_search);
        ButterKnife.bind(this);
        initState();
        setupListeners();
    }

    public void onResponse(Object data) {

    }

    public void showData(Object data) {

    }
}
