/*
 * Shows two list fragments in a ViewPager under a row of text tabs built at runtime, with a
 * sliding indicator under the selected tab and an action panel that fades in and out. onCreate
 * runs the setup in a fixed order: read preferences, find views and hook the page listener, bind
 * the panel, create fragments and adapter, build the tabs and place the indicator, then apply
 * night colors. A callback from either fragment records a mode (1 or 2) and fades the panel in.
 * The panel's buttons in onClick read that mode to pick which fragment method to call, reset it to
 * 0 and fade the panel out. The night flag is read once from preferences and picks every tab and
 * panel color.
 */
package com.evvirel.iplaymtg.user.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseFragmentActivity;
import com.evvirel.iplaymtg.news.adapter.SeedsPagerAdapter;
import com.evvirel.iplaymtg.user.fragment.UserHatePeopleListFragment;
import com.evvirel.iplaymtg.user.fragment.UserHateTopicListFragment;

import app.util3.AppUtils;
import app.util3.ScreenUtils;
import app.util3.StatusBarHelper;

import java.util.ArrayList;

public class UserHateInfoActivity extends BaseFragmentActivity implements View.OnClickListener {

    private UserHatePeopleListFragment peopleListFragment;
    private UserHateTopicListFragment topicListFragment;

    private RelativeLayout rootView;
    private SharedPreferences preferences;
    private Context context;


    private ImageView backImageView;
    private TextView titleTextView;
    private TextView indicator;
    private View topView, divider1, divider2, divider3;
    private LinearLayout moreLayout, bottomLayout;
    private TextView seeHateTextView, removeHateTextView, cancelTextView;


    private ViewPager viewPager;
    private LinearLayout tabLayout;

    private String[] titles;

    private boolean isNight = false;
    private String token;

    /**
     * List order is the page order: index 0 is the people list and index 1 the topic list,
     * matching the order of titles.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private SeedsPagerAdapter pagerAdapter;
    private int currentPage = 0;
    private boolean movingRight = false;

    /**
     * Set to 1 or 2 by showPeopleTab and showTopicTab, then reset to 0 by every panel button
     * except cancel and the top view.
     */
    private int mode = -1; //0 none 1 user 2 topic

    /**
     * Must run before initViews and buildTabs, which read context and titles; the two entries in
     * titles drive all tab width arithmetic.
     */
    private void initState() {
        context = this;
        preferences = getSharedPreferences("iplaymtg", MODE_PRIVATE);
        isNight = preferences.getBoolean("isNight", false);
        token = preferences.getString("Token", "");
        titles = new String[]{getString(R.string.user), getString(R.string.article)};
    }

    private void initViews() {
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tab_ll);
        backImageView = findViewById(R.id.back_iv);
        rootView = findViewById(R.id.root_view);
        titleTextView = findViewById(R.id.title);
        titleTextView.setText(context.getString(R.string.main_mine_black));
        indicator = findViewById(R.id.indicator_tv);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The params object is changed in place and then set back, so the view lays itself
                // out again.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) indicator.getLayoutParams();
                // An offset of 0 means the page has settled, so the indicator keeps the position
                // it was last given.
                if (positionOffsetPixels >= 1) {
                    movingRight = currentPage > positionOffsetPixels;
                    // One tab slot is the tab width plus its 13dp margins on both sides. For
                    // example, with a 1080px window at density 3: dip2px(2*26+60) = 336,
                    // (1080-336)/2 = 372, and 372 + 78 = 450.
                    int width = ((ScreenUtils.getWindowWidth(context) - ScreenUtils.dip2px(context, titles.length * 26 + 60)) / titles.length + ScreenUtils.dip2px(context, 26));
                    // The unboxing of indicator.getTag() below needs buildTabs to have stored the
                    // Integer tag first; a null tag would throw.
                    if (movingRight) {
                        layoutParams.leftMargin = (int) (positionOffset * width + (position + 1) * width
                                + (int) indicator.getTag() + ScreenUtils.dp2px(context, 13));
                    } else {
                        // This moves linearly from position*width at offset 0 to
                        // (position+1)*width as the offset nears 1, which is where moveIndicator
                        // rests the bar for the next tab. With width 450, position 0 and offset
                        // 0.5, the base is 225 before the tag and the 13dp are added.
                        layoutParams.leftMargin = (int) (-(1 - positionOffset) * width + (position + 1) * width
                                + (int) indicator.getTag() + ScreenUtils.dp2px(context, 13));
                    }
                    indicator.setLayoutParams(layoutParams);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Assumes each child of tabLayout is a TextView, as buildTabs adds them. The
                // selected tab gets the bright color and all others the dim one.
                for (int i = 0; i < tabLayout.getChildCount(); i++) {
                    if (i != position) {
                        if (isNight) {
                            ((TextView) tabLayout.getChildAt(i)).setTextColor(ContextCompat.getColor(context, R.color.color_787878));
                        } else {
                            ((TextView) tabLayout.getChildAt(i)).setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
                        }
                    } else {
                        if (isNight) {
                            ((TextView) tabLayout.getChildAt(i)).setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
                        } else {
                            ((TextView) tabLayout.getChildAt(i)).setTextColor(ContextCompat.getColor(context, R.color.new_app_text_color));
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        backImageView.setOnClickListener(this);

    }

    /**
     * The panel's buttons and the area above it all route into onClick. Tapping topView closes the
     * panel.
     */
    private void bindViews() {
        moreLayout = findViewById(R.id.more_ll);
        bottomLayout = findViewById(R.id.bottom_ll);
        seeHateTextView = findViewById(R.id.see_hate_tv);
        removeHateTextView = findViewById(R.id.remove_hate);
        cancelTextView = findViewById(R.id.cancel_tv);
        topView = findViewById(R.id.top_view);
        divider1 = findViewById(R.id.dv1);
        divider3 = findViewById(R.id.dv3);
        divider2 = findViewById(R.id.dv2);
        topView.setOnClickListener(this);
        seeHateTextView.setOnClickListener(this);
        removeHateTextView.setOnClickListener(this);
        cancelTextView.setOnClickListener(this);
    }

    private void setupFragments() {
        // The list is cleared first, so a second call does not add duplicate pages.
        fragments.clear();
        peopleListFragment = new UserHatePeopleListFragment();
        fragments.add(peopleListFragment);
        // A callback from the people list opens the action panel in user mode.
        peopleListFragment.setListener(() -> showPeopleTab());
        topicListFragment = new UserHateTopicListFragment();
        fragments.add(topicListFragment);
        // A callback from the topic list opens the action panel in topic mode.
        topicListFragment.setListener(() -> showTopicTab());

        // The adapter is created and attached only once; later calls just hand it the new fragment
        // list.
        if (pagerAdapter == null) {
            pagerAdapter = new SeedsPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
        }
        // A limit equal to the page count (2) keeps both fragments retained, so the fragment
        // references used by onClick stay attached.
        viewPager.setOffscreenPageLimit(fragments.size());
        pagerAdapter.setFragments(fragments);
    }

    private void buildTabs() {
        tabLayout.removeAllViews();
        // This is the width of one tab without its margins; in the 1080px example it is 372px.
        int itemWidth = (ScreenUtils.getWindowWidth(context) - ScreenUtils.dip2px(context, titles.length * 26 + 60)) / titles.length;
        // The indicator is a 5dp-high bar with the same 13dp side margins as a tab.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.dp2px(context, 5));
        params.setMargins(ScreenUtils.dp2px(context, 13), 0, ScreenUtils.dp2px(context, 13), 0);
        indicator.setLayoutParams(params);
        // Declared outside the loop so that the last tab created is still in hand for measuring.
        // Every tab uses the same 15sp text size, so measuring titles[0] with it gives the first
        // tab's text width.
        TextView textView = null;
        for (int i = 0; i < titles.length; i++) {
            textView = new TextView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(ScreenUtils.dp2px(context, 13), 10, ScreenUtils.dp2px(context, 13), 10);
            textView.setLayoutParams(layoutParams);
            textView.setGravity(Gravity.CENTER);
            textView.setText(titles[i]);
            // The ids are just 0 and 1. The click handler matches the clicked tab by identity, not
            // by id.
            textView.setId(i);
            textView.setTextSize(15);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recolors at once, and setCurrentItem then also fires onPageSelected, which
                    // applies the same colors again.
                    for (int j = 0; j < tabLayout.getChildCount(); j++) {
                        View view = tabLayout.getChildAt(j);
                        if (view != v) {
                            if (isNight) {
                                ((TextView) view).setTextColor(ContextCompat.getColor(context, R.color.color_787878));
                            } else {
                                ((TextView) view).setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
                            }
                        } else {
                            if (isNight) {
                                ((TextView) view).setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
                            } else {
                                ((TextView) view).setTextColor(ContextCompat.getColor(context, R.color.new_app_text_color));
                            }
                            viewPager.setCurrentItem(j);
                        }
                    }
                }
            });
            // The first tab starts highlighted to match setCurrentItem(0) below.
            if (i == 0) {
                if (isNight) {
                    textView.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
                } else {
                    textView.setTextColor(ContextCompat.getColor(context, R.color.new_app_text_color));
                }
            } else {
                if (isNight) {
                    textView.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
                } else {
                    textView.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
                }
            }
            tabLayout.addView(textView);
        }
        viewPager.setCurrentItem(0);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) indicator.getLayoutParams();
        // The bar is as wide as the first title's text.
        layoutParams.width = AppUtils.measureTextWidth(textView, titles[0]);
        // Centers the bar under the first tab. For example, itemWidth 372 and text width 90 give
        // margin 141, so leftMargin is 39 + 141 = 180 at density 3.
        int margin = (itemWidth - layoutParams.width) / 2;
        layoutParams.leftMargin = ScreenUtils.dp2px(context, 13) + margin;
        indicator.setLayoutParams(layoutParams);
        // the indicator's offset inside a tab, read back when it moves
        indicator.setTag(margin);
    }

    /**
     * Only acts in night mode; day colors come from the layout. Must run after bindViews because
     * it touches the panel views.
     */
    private void applyNightTheme() {
        if (isNight) {
            titleTextView.setTextColor(ContextCompat.getColor(context, R.color.night_title_color));
            rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.night_background_color));
            bottomLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_4a));
            divider2.setBackgroundColor(ContextCompat.getColor(context, R.color.color_52));
            divider1.setBackgroundColor(ContextCompat.getColor(context, R.color.color_52));
            divider3.setBackgroundColor(ContextCompat.getColor(context, R.color.color_52));
            backImageView.setImageResource(R.mipmap.back_night_icon);
            indicator.setBackgroundResource(R.drawable.main_table_bg_night);
            seeHateTextView.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
            removeHateTextView.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
            cancelTextView.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
        }
    }

    /**
     * Besides setting the mode, it gives the first panel button its user-page label before fading
     * the panel in.
     */
    private void showPeopleTab() {
        mode = 1;
        seeHateTextView.setText(R.string.examine_user_home);
        verticalCome(moreLayout);
    }

    private void showTopicTab() {
        mode = 2;
        verticalCome(moreLayout);
    }

    /**
     * Gives the resting margin for a tab. For example, position 1 with a slot of 450 gives 450 +
     * tag + 13dp.
     */
    private void moveIndicator(int position) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) indicator.getLayoutParams();
        int width = ((ScreenUtils.getWindowWidth(context) - ScreenUtils.dip2px(context, titles.length * 26 + 60)) / titles.length + ScreenUtils.dip2px(context, 26));
        layoutParams.leftMargin = position * width + (int) indicator.getTag() + ScreenUtils.dp2px(context, 13);
        indicator.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        // The cases rely on fall-through: each action case resets the mode and continues down to
        // the shared hide step.
        switch (v.getId()) {
            case R.id.see_hate_tv:
                // Opening a home page applies only in user mode.
                if (mode == 1) {
                    if (peopleListFragment != null) {
                        peopleListFragment.openHomePage();
                    }
                }
                mode = 0;
                // falls through; mode is already reset, so only the panel gets hidden
            case R.id.remove_hate:
                // Mode 1 blocks the selected user and mode 2 toggles the topic's collect state.
                // The null checks skip the call when no fragment was created.
                if (mode == 1) {
                    if (peopleListFragment != null) {
                        peopleListFragment.blockUser();
                    }
                } else if (mode == 2) {
                    if (topicListFragment != null) {
                        topicListFragment.toggleCollect();
                    }
                }
                mode = 0;
            case R.id.cancel_tv:
            // Cancel and a tap outside only hide the panel.
            case R.id.top_view:
                verticalGo(moreLayout);
                break;
            case R.id.back_iv:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_hate_info);
        // Swipe-back is set up here, reset in onPostCreate and released in onDestroy.
        AppUtils.setupSwipeBack(this);
        initState();
        initViews();
        bindViews();
        setupFragments();
        buildTabs();
        applyNightTheme();
        StatusBarHelper.Companion.setStatusBarAdaptive(this, isNight);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtils.releaseSwipeBack(this);
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        AppUtils.resetSwipeBack(this);
    }

    /**
     * Convenience launcher that needs only a Context; no extras are passed.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, UserHateInfoActivity.class);
        context.startActivity(intent);
    }

    public void verticalCome(View view) {
        // Made visible before the fade so the alpha change can be seen, going from 0 to 1 over
        // 500ms.
        view.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        animator.setDuration(500);
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    public void verticalGo(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1, 0);
        animator.setDuration(500);
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Hiding the view once it is fully transparent means the faded panel takes no
                // space and gets no clicks.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }
}
