/*
 * Hosts the community screen: a row of text tabs built from a string array, above a three-page
 * ViewPager, plus a search button. onCreateView binds the views and runs initViews, whose steps
 * must stay in order. The context and prefs come first, then the tabs and pages, then theming,
 * which reads the tabs and the current page. Scrolling the pager animates tab size and color, and
 * tapping a tab selects its page. A local receiver reapplies the night theme on each
 * Change_Night_State broadcast and is unregistered in onDestroy.
 */
package com.evvirel.iplaymtg.bbs.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.evvirel.iplaymtg.chat.fragment.FollowPeopleDynamicFragment;
import com.evvirel.iplaymtg.common.base.BaseFragment;
import com.evvirel.iplaymtg.news.activity.SourceSearchActivity;
import com.evvirel.iplaymtg.news.adapter.TagsPagerAdapter;

import app.common.callback.ClickCallback;
import app.common.callback.OnCompleteCallback;
import app.util3.ScreenUtils;
import app.util3.StatusBarHelper;

import java.util.ArrayList;
import java.util.List;

public class BBSMainFragment extends BaseFragment implements View.OnClickListener, OnCompleteCallback {

    @Bind(R.id.page)
    public RelativeLayout page;

    @Bind(R.id.hsvLlay)
    public LinearLayout hsvLlay;

    @Bind(R.id.search_iv)
    public ImageView search_iv;

    @Bind(R.id.viewpager)
    public ViewPager viewPager;

    @Bind(R.id.top_title_rl)
    public RelativeLayout top_title_rl;

    private View rootView;
    private SharedPreferences prefs;

    /**
     * Click callback for the recommend page. It may be set before or after that page exists; see
     * setTagData.
     */
    private ClickCallback tagData;

    private BBSRecommendFragment recommendFragment;
    /**
     * Cached by applyNightTheme; the scroll listener reads it to pick the grey for unselected
     * tabs.
     */
    private boolean isNightMode = false;
    private NightReceiver nightReceiver;
    /**
     * Stops the receiver from being registered twice if the view is created again, and from being
     * unregistered when it never was.
     */
    private boolean receiverRegistered;

    private Context context;
    /**
     * Tab labels, indexed the same as the pager pages, so position i in the scroll callback
     * addresses tab i.
     */
    private List<TextView> tabViews;
    private String[] titles;

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterNightReceiver();
    }

    /**
     * Clears the flag before unregistering, so a second call does nothing. Uses the context
     * captured in initPrefs.
     */
    private void unregisterNightReceiver() {
        if (receiverRegistered && nightReceiver != null) {
            receiverRegistered = false;
            LocalBroadcastManager.getInstance(context).unregisterReceiver(nightReceiver);
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_community, null);
        // Binding must happen before initViews, because every step there uses the injected views.
        ButterKnife.bind(this, rootView);
        initViews();
        return rootView;
    }

    private void initViews() {
        initPrefs();
        setupViewPager();
        bindSearchClick();
        applyNightTheme();
        registerNightReceiver();
    }

    private void initPrefs() {
        // The host activity becomes the context that buildTabs, theming and the receiver all use,
        // so this step must run first.
        context = getActivity();
        prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
    }

    private void setupViewPager() {
        buildTabs();
        // Page order must match the title array, because tapping tab i selects page i.
        ArrayList<Fragment> fragments = new ArrayList<>();
        BBSTagFragment tagFragment = new BBSTagFragment();
        recommendFragment = new BBSRecommendFragment();
        // Hands over whatever tagData holds now, possibly null; setTagData forwards any later
        // value.
        recommendFragment.setClickListener(tagData);
        recommendFragment.setMoreListener(this);
        FollowPeopleDynamicFragment peopleDynamicFragment = new FollowPeopleDynamicFragment();
        fragments.add(tagFragment);
        fragments.add(recommendFragment);
        fragments.add(peopleDynamicFragment);
        TagsPagerAdapter pagerAdapter = new TagsPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // With three pages, a limit of 3 keeps every page alive once created, so switching tabs
        // does not rebuild them.
        viewPager.setOffscreenPageLimit(3);
        pagerAdapter.setFragments(fragments);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Interpolate tab text size and color between the current and the next tab
                if (positionOffset >= 0) {
                    // Size runs from 20sp at offset 0 down to 17sp at offset 1. For example, an
                    // offset of 0.25 gives the left tab 0.75*3+17 = 19.25sp and the right tab
                    // 17+0.75 = 17.75sp.
                    TextView left = tabViews.get(position);
                    float leftTextSize = (1.0f - positionOffset) * 3 + 17;
                    left.setTextSize(leftTextSize);
                    int nextPosition = position + 1;
                    // On the last page there is no right neighbour, so only the left tab's size is
                    // touched.
                    if (nextPosition < tabViews.size()) {
                        TextView right = tabViews.get(nextPosition);
                        float rightTextSize = 17 + 3 * positionOffset;
                        right.setTextSize(rightTextSize);
                        // Colors flip at the halfway point: past 0.5 the right tab takes the blue
                        // highlight; otherwise the left tab keeps it.
                        if (positionOffset > 0.5f) {
                            int color1 = isNightMode ? R.color.color_73808E : R.color.color_94a3b4;
                            left.setTextColor(ContextCompat.getColor(context, color1));
                            right.setTextColor(ContextCompat.getColor(context, R.color.color_1380f0));
                            left.setTypeface(Typeface.DEFAULT);
                        } else {
                            left.setTextColor(ContextCompat.getColor(context, R.color.color_1380f0));
                            int color2 = isNightMode ? R.color.color_73808E : R.color.color_94a3b4;
                            right.setTextColor(ContextCompat.getColor(context, color2));
                            right.setTypeface(Typeface.DEFAULT);
                        }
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
        // Opens on the second page, the recommend page.
        viewPager.setCurrentItem(1);

        // Uses the status bar height as the title bar's top margin, so the title sits below the
        // status bar.
        if (top_title_rl != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) top_title_rl.getLayoutParams();
            int statusBarHeight = StatusBarHelper.Companion.getStatusBarHeight(getActivity());
            params.topMargin = statusBarHeight;
            top_title_rl.setLayoutParams(params);
        }
    }

    private void buildTabs() {
        tabViews = new ArrayList<>();
        titles = context.getResources().getStringArray(R.array.bbs_title_array);
        for (int i = 0; i < titles.length; i++) {
            TextView item = new TextView(getActivity());
            // Measure the width at the largest (selected) size so the tab does not jump while scrolling
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            item.setTypeface(Typeface.DEFAULT_BOLD);
            int minWidth = (int) item.getPaint().measureText(titles[i]);
            item.setMinWidth(minWidth);
            item.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            item.setText(titles[i]);
            int colorRes = R.color.color_94a3b4;
            item.setTextColor(ContextCompat.getColor(context, colorRes));
            tabViews.add(item);
            // The tab is added before its params are read. addView without params gives the child
            // default LinearLayout params, and the cast below relies on that.
            hsvLlay.addView(item);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) item.getLayoutParams();
            params.leftMargin = ScreenUtils.dp2px(context, 18);
            params.height = LinearLayout.LayoutParams.MATCH_PARENT;
            item.setLayoutParams(params);
            // Drops back to the unselected look after measuring; onPageScrolled grows the tab
            // toward 20sp as it becomes current.
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            item.setTypeface(Typeface.DEFAULT);
            // Copies the index into an effectively final local so the lambda can capture it.
            int finalI = i;
            item.setOnClickListener(v -> onTabClick(finalI, v));
        }
    }

    private void bindSearchClick() {
        search_iv.setOnClickListener(this);
    }

    /**
     * The index alone picks the page; the resulting scroll callbacks restyle the tabs.
     */
    private void onTabClick(int index, View v) {
        viewPager.setCurrentItem(index);
    }

    private void registerNightReceiver() {
        if (!receiverRegistered) {
            receiverRegistered = true;
            nightReceiver = new NightReceiver();
            IntentFilter filter = new IntentFilter();
            // Same action string that NightReceiver checks, so the two must change together.
            filter.addAction("Change_Night_State");
            LocalBroadcastManager.getInstance(context).registerReceiver(nightReceiver, filter);
        }
    }

    private void applyNightTheme() {
        // Rereads the flag on each call so a broadcast picks up the new value. When the key is
        // unset it falls back to day mode.
        isNightMode = prefs.getBoolean("isNight", false);
        if (isNightMode) {
            page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            search_iv.setImageResource(R.mipmap.main_search_icon_n);
        } else {
            page.setBackgroundColor(context.getResources().getColor(R.color.color_ff));
            search_iv.setImageResource(R.mipmap.main_search_icon);
        }

        for (int i = 0; i < tabViews.size(); i++) {
            // The current page's tab is blue. The others use the grey for the current mode, the
            // same choice onPageScrolled makes.
            int color = i == viewPager.getCurrentItem() ? R.color.color_1380f0 : (isNightMode ? R.color.color_73808E : R.color.color_94a3b4);
            tabViews.get(i).setTextColor(ContextCompat.getColor(context, color));
        }
    }

    /**
     * Keeps the callback for a recommend page created later, and forwards it at once if that page
     * already exists.
     */
    public void setTagData(ClickCallback callback) {
        this.tagData = callback;
        if (recommendFragment != null) {
            recommendFragment.setClickListener(callback);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the search icon is handled; clicks with any other id do nothing.
        switch (view.getId()) {
            case R.id.search_iv:
                Intent intent = new Intent();
                intent.setClass(context.getApplicationContext(), SourceSearchActivity.class);
                Bundle bundles = new Bundle();
                int index = 0;
                // The search activity is started with a seed of 0 in its extras.
                bundles.putInt("seed", index);
                intent.putExtras(bundles);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onComplete() {
        // Sent through LocalBroadcastManager, so only receivers registered in this app process see
        // the Go_to_find_module action.
        Intent intent = new Intent();
        intent.setAction("Go_to_find_module");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * An inner, non-static class so it can call the enclosing fragment's applyNightTheme. Its
     * Context parameter shadows the fragment's field and is not read.
     */
    public class NightReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("Change_Night_State".equals(intent.getAction())) {
                applyNightTheme();
            }
        }
    }
}
