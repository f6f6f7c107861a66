/*
 * Builds a tabbed discovery page: a row of text titles above a ViewPager of two or three child
 * fragments. A topic-square web page is always first and a tools page always last. A game-center
 * web page sits between them only when a game-center URL is saved in preferences. Titles and pages
 * are created in the same order, so tab index i controls page i. While the user swipes, a page
 * listener grows and shrinks the two neighbouring titles and colours the selected one. A local
 * broadcast receiver repaints everything on a night-mode change and jumps back to the topic page
 * on request. It is unregistered in onDestroyView.
 */
package com.evvirel.iplaymtg.find.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.fragment.ToolsFragment;
import com.evvirel.iplaymtg.common.base.BaseFragment;
import com.evvirel.iplaymtg.news.adapter.SeedsPagerAdapter;
import com.evvirel.iplaymtg.news.fragment.WebFragment;

import app.constants.AppConstants;
import app.util3.EmptyUtils;
import app.util3.StatusBarHelper;
import app.util3.ScreenUtils;

import java.util.ArrayList;

public class FindFragment extends BaseFragment {

    private View rootView;
    private Context context;
    private SharedPreferences preferences;
    private boolean isNight;

    @Bind(R.id.page)
    public RelativeLayout page;
    @Bind(R.id.hsvLlay)
    public LinearLayout hsvLlay;
    @Bind(R.id.viewpager)
    public ViewPager viewPager;
    /**
     * An empty saved value, which is the default, means no game-center tab.
     */
    private String gameCenterUrl;
    /**
     * strings and titleTexts always have the same length, 2 or 3, matching the number of pages
     * added to the adapter.
     */
    private String[] strings;
    private TextView[] titleTexts;
    /**
     * Updated only in onPageSelected and read by the receiver, so it starts at 0, matching the
     * first page shown.
     */
    private int currenPageIndex;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_find, null);
        ButterKnife.bind(this, rootView);
        setupContent();
        updatePageBackground();
        return rootView;
    }

    private void setupContent() {
        context = getContext();
        preferences = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        isNight = preferences.getBoolean("isNight", false);
        // This must be read before the tab list is built, because it decides whether there are two
        // tabs or three.
        gameCenterUrl = preferences.getString("game_center_url", "");

        IntentFilter filter = new IntentFilter();
        filter.addAction("Change_Night_State");
        filter.addAction("Change_Login_State");
        filter.addAction("NEW_MSG_ACCEPT_STATE");
        filter.addAction("user_regist_success");
        filter.addAction("Go_to_find_topic");
        // Registering here, before the views are built, assumes no broadcast arrives until
        // setupContent finishes, since the receiver uses titleTexts and viewPager.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);

        WebFragment gameCenterFragment = null;
        if (!EmptyUtils.isEmptyString(gameCenterUrl)) {
            strings = new String[]{getString(R.string.topic_square), getString(R.string.game_center), getString(R.string.tool)};
            titleTexts = new TextView[3];
            // It is created now only as a marker that the middle page exists, and it gets its
            // arguments after the topic fragment has been added, so the page order stays topic,
            // game center, tools.
            gameCenterFragment = new WebFragment();
        } else {
            strings = new String[]{getString(R.string.topic_square), getString(R.string.tool)};
            titleTexts = new TextView[2];
        }

        // Clearing first means a recreated view does not add a second set of titles to the strip.
        hsvLlay.removeAllViews();
        for (int i = 0; i < strings.length; i++) {
            TextView textView = new TextView(context);
            textView.setText(strings[i]);
            // The width is measured with the TextView's initial paint, before setTextSize below
            // changes it, and is kept as the minimum width.
            int width = (int) textView.getPaint().measureText(strings[i]);
            textView.setMinWidth(width);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, ScreenUtils.dp2px(context, 23.0F), 0);
            textView.setLayoutParams(lp);

            // The loop index is copied into a final local so each click listener switches to its
            // own tab.
            final int pos = i;
            // Tab 0 starts in the selected style, size 20 and blue, because the pager opens on
            // page 0. The other tabs get size 18 and a grey that depends on night mode.
            if (i == 0) {
                textView.setTextSize(20);
                textView.setTextColor(ContextCompat.getColor(context, R.color.color_1380f0));
            } else {
                textView.setTextSize(18);
                textView.setTextColor(ContextCompat.getColor(context, isNight ? R.color.color_73808E : R.color.color_97A5B6));
            }
            textView.setOnClickListener(v -> {
                switchPage(pos, v);
            });

            titleTexts[i] = textView;
            hsvLlay.addView(textView);
        }

        SeedsPagerAdapter adapter = new SeedsPagerAdapter(getChildFragmentManager());
        ArrayList<Fragment> fragments = new ArrayList<>();
        WebFragment topicFragment = new WebFragment();
        Bundle topicArgs = new Bundle();
        topicArgs.putString("title", getString(R.string.topic_square));
        topicArgs.putString("webUrl", AppConstants.ActivityTopicUrl);
        topicFragment.setArguments(topicArgs);
        fragments.add(topicFragment);

        if (gameCenterFragment != null) {
            Bundle bundle = new Bundle();
            bundle.putString("title", getString(R.string.game_center));
            bundle.putString("webUrl", gameCenterUrl);
            bundle.putBoolean("game_center", true);
            bundle.putBoolean("module", true);
            gameCenterFragment.setArguments(bundle);
            fragments.add(gameCenterFragment);
        }

        fragments.add(new ToolsFragment());

        adapter.setFragments(fragments);
        viewPager.setAdapter(adapter);
        // A limit of 3 is at least the page count, so no page is ever destroyed while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // These give the same 18 to 20 range used when the titles were created, so the sizes
            // line up when a swipe settles.
            private float baseTextSize = 18;
            private float deltaTextSize = 2;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // During a swipe, the left title shrinks from 20 toward 18 and the right one
                // grows. For example, position 0 with offset 0.25 gives tab 0 a size of 18 + 2 ×
                // 0.75 = 19.5 and tab 1 a size of 18.5. The colour stays on tab 0 until the offset
                // passes 0.5, then moves to tab 1.
                if (positionOffsetPixels > 0) {
                    //position是左侧可见页，position + 1是右侧可见页
                    titleTexts[position].setTextSize(baseTextSize + deltaTextSize * (1 - positionOffset));
                    titleTexts[position + 1].setTextSize(baseTextSize + deltaTextSize * positionOffset);

                    for (int i = 0; i < strings.length; i++) {
                        setTabColor(titleTexts[i], positionOffset > 0.5 ? (position + 1 == i) : position == i);
                    }
                } else {
                    //positionOffset和positionOffsetPixels都为0时，position指的就是当前页
                    for (int i = 0; i < strings.length; i++) {
                        setTabColor(titleTexts[i], position == i);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The receiver needs this to recolour the tabs after a night-mode change, since it
                // cannot read the scroll state.
                currenPageIndex = position;
            }
        });

        if (hsvLlay != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) hsvLlay.getLayoutParams();
            // Pushing the title strip down by the status-bar height keeps it from being drawn
            // under the status bar. The cast assumes the strip's parent in the layout is a
            // RelativeLayout.
            params.topMargin = StatusBarHelper.Companion.getStatusBarHeight(getActivity());
            hsvLlay.setLayoutParams(params);
        }
    }

    private void switchPage(int pos, View view) {
        viewPager.setCurrentItem(pos);
    }

    /**
     * The selected tab is blue in both modes, while unselected tabs use a grey that depends on
     * isNight. For that reason, isNight must be updated before this is called.
     */
    private void setTabColor(TextView textView, boolean select) {
        if (select) {
            textView.setTextColor(ContextCompat.getColor(context, R.color.color_1380f0));
        } else {
            textView.setTextColor(ContextCompat.getColor(context, isNight ? R.color.color_73808E : R.color.color_97A5B6));
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("Change_Night_State".equals(action)) {
                // The flag is reread first so that both the background and the tab colours below
                // use the new mode. Text sizes are not touched here.
                isNight = preferences.getBoolean("isNight", false);
                updatePageBackground();
                for (int i = 0; i < titleTexts.length; i++) {
                    setTabColor(titleTexts[i], currenPageIndex == i);
                }
            } else if ("Go_to_find_topic".equals(action)) {
                // Page 0 is always the topic-square page, whether or not the game-center tab is
                // present.
                viewPager.setCurrentItem(0);
            }
        }
    };


    /**
     * The colours used here differ from those of the fans list page.
     */
    private void updatePageBackground() {
        if (isNight) {
            page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
        } else {
            page.setBackgroundColor(context.getResources().getColor(R.color.color_ff));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // context is set only by setupContent, so a null context means the receiver was never
        // registered.
        if (receiver != null && context != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        }
    }
}
