/*
 * Shows the detail screen for one tag: a collapsing header, a follow control, discussion stats and
 * a horizontally paged set of tabs. onCreate binds views, reads preferences and the intent's
 * tagId, then asks seedPresenter for the tag. Results come back through showData, which dispatches
 * on the result's type. A SeedTabBean drives the title bar, the follow button and the rebuilding
 * of fragments and tab strip, a BBSInfoJson fills the stats row, and a HandleEvent confirms a
 * follow change. The tab strip depends on parallel lists that must stay in step: fragments,
 * tabTitles, tabOffsets and tabWidths. The page listener reads them to slide the bottomTv
 * indicator, so buildFragments must run before rebuildTabs.
 */
package com.evvirel.iplaymtg.news.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.bbs.activity.PostTopicActivity;
import com.evvirel.iplaymtg.bbs.bean.BBSInfoJson;
import com.evvirel.iplaymtg.bbs.view.SendPostReviewBiz;
import com.evvirel.iplaymtg.common.base.BaseAppCompatActivity;
import com.evvirel.iplaymtg.common.bean.BaseBean;
import com.evvirel.iplaymtg.news.adapter.SeedsPagerAdapter;
import com.evvirel.iplaymtg.news.bean.CustomModuleBean;
import com.evvirel.iplaymtg.news.bean.SeedBean;
import com.evvirel.iplaymtg.news.bean.SeedInfoBean;
import com.evvirel.iplaymtg.news.bean.SeedTabBean;
import com.evvirel.iplaymtg.news.bean.SeedTagBean;
import com.evvirel.iplaymtg.news.bean.UserSeedsJson;
import com.evvirel.iplaymtg.news.fragment.CommunityFragment;
import com.evvirel.iplaymtg.news.fragment.HandpickFragment;
import com.evvirel.iplaymtg.news.fragment.ToolsMainFragment;
import com.evvirel.iplaymtg.news.fragment.WebFragment;
import com.evvirel.iplaymtg.tool.NetWorkUtilss;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.CornerImageView;
import com.evvirel.iplaymtg.view.ScrollHorizontallyViewPager;
import com.evvirel.iplaymtg.view.swipeBack.SwipeBackHelper;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.database.SeedDatabaseManager;
import app.presenter.StatusPresenter;
import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.util3.AppUtils;
import app.util3.DateUtils;
import app.util3.EmptyUtils;
import app.util3.EventBus;
import app.util3.EventTracker;
import app.util3.FeedViewHelper;
import app.util3.GlideUtils;
import app.util3.UserManager;
import app.util3.ScreenUtils;
import app.util3.StatusBarHelper;
import app.util3.ToastUtils;
import app.util3.ActionConsumer;

import com.jakewharton.rxbinding4.view.RxView;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class LabelDetailsActivity extends BaseAppCompatActivity implements DataErrorView, View.OnClickListener, SendPostReviewBiz.CommentResultListener {
    /**
     * Reused for each data request; loadNetData clears it before adding tag_id, so no keys carry
     * over from an earlier call.
     */
    private Map<String, Object> requestParams = new HashMap<>();
    @Bind(R.id.appBarLayout)
    public AppBarLayout appBarLayout;
    @Bind(R.id.bgIv)
    public ImageView bgIv;
    @Bind(R.id.bgIv1)
    public ImageView bgIv1;
    @Bind(R.id.bottomTv)
    public TextView bottomTv;
    @Bind(R.id.article_page_cancel_iv)
    public ImageView cancelIv;
    @Bind(R.id.collapsingTb)
    public CollapsingToolbarLayout collapsingToolbarLayout;
    @Bind(R.id.coordinatorLayout)
    public CoordinatorLayout coordinatorLayout;
    @Bind(R.id.hsv)
    public HorizontalScrollView hsv;
    @Bind(R.id.netErrorIv)
    public ImageView netErrorIv;
    @Bind(R.id.netErrorLlay)
    public LinearLayout netErrorLlay;
    @Bind(R.id.netErrorTv)
    public TextView netErrorTv;
    @Bind(R.id.pageView)
    public RelativeLayout pageView;
    @Bind(R.id.right_search_iv)
    public ImageView right_search_iv;
    @Bind(R.id.sortIv)
    public ImageView sortIv;
    @Bind(R.id.sortLlay)
    public LinearLayout sortLlay;
    @Bind(R.id.sortTv)
    public TextView sortTv;
    @Bind(R.id.tb)
    public Toolbar tb;
    @Bind(R.id.news_title)
    public TextView titleTv;
    @Bind(R.id.title_tv)
    public TextView title_tv;
    @Bind(R.id.top_ll)
    public LinearLayout topLl;

    @Bind(R.id.viewPager)
    public ScrollHorizontallyViewPager viewpager;
    /**
     * Set to the activity itself in initData. Used for resources, measuring and tracking
     * everywhere, so initData must run before any of them.
     */
    private Context appContext;
    private EventBus eventBus;
    private HandpickFragment handpickFragment;
    private int halfScreenWidth;
    @Bind(R.id.attentionIv)
    public ImageView attentionIv;
    @Bind(R.id.one_iv)
    public ImageView one_iv;
    @Bind(R.id.two_iv)
    public ImageView two_iv;
    @Bind(R.id.three_iv)
    public ImageView three_iv;
    @Bind(R.id.tag_icon)
    public CornerImageView tag_icon;
    @Bind(R.id.people_tv)
    public TextView people_tv;
    @Bind(R.id.attention_tv)
    public TextView attention_tv;
    @Bind(R.id.attentionLlay)
    public LinearLayout attentionLlay;
    @Bind(R.id.attentionTv)
    public TextView attentionTv;
    /**
     * Read from preferences in initData and refreshed by LoginStateReceiver. toggleFollow checks
     * only this flag, while onWritePost also requires a non-empty token.
     */
    private boolean isLoggedIn;
    private LoginStateReceiver loginReceiver;
    private SharedPreferences prefs;
    private PopupWindow sortPopup;
    private SeedsPagerAdapter pagerAdapter;
    /**
     * Followed seed ids as a comma-separated string, usually comma-terminated. Loaded from
     * userData in updateTitleBar's header branch and then edited in memory by updateSeedIds.
     */
    private String seedIds;
    private UserPresenter seedPresenter;
    private SeedDatabaseManager userData;
    /**
     * The page to open on after a load, chosen by selectInitialTab from initialPosition and
     * applied in refreshTabs.
     */
    private int initialTabIndex;
    private StatusPresenter tagPresenter;
    /**
     * Session token from preferences, passed to every follow request. Refreshed by the receiver on
     * login changes.
     */
    private String token;

    private int userId;
    /**
     * Point into the popup most recently inflated by showSortPopup. updateSortLabel colours them,
     * so it must not run before a popup exists.
     */
    private TextView createdSortTv, hotSortTv, repliedSortTv;

    /**
     * The loaded tag; null until the first SeedTabBean arrives in showData. Title and tab building
     * fall back to defaults while it is null.
     */
    private SeedTabBean seedTab;

    /**
     * The three sort handlers run the same steps: update the label, set the sort key on the
     * captured fragment, close the popup, and track the change. The tracking names differ from the
     * fragment keys: created is tracked as new, and replyed as updatetime. fragment is null when
     * the page open at popup time was not a CommunityFragment; then only the label and tracking
     * change.
     */
    private void applyNewestSort(CommunityFragment fragment, Unit click) throws Throwable {
        updateSortLabel(getString(R.string.newest_topic));

        if (null != fragment) {
            fragment.setSortOrder("created");
        }

        // sortPopup is the window built by the showSortPopup call that subscribed this handler.
        sortPopup.dismiss();

        reportSortChange("new");
    }

    private void applyHottestSort(CommunityFragment fragment, Unit click) throws Throwable {
        updateSortLabel(getString(R.string.hottest_topic));

        if (null != fragment) {
            fragment.setSortOrder("hot");
        }

        sortPopup.dismiss();

        reportSortChange("hot");
    }

    private void applyReplySort(CommunityFragment fragment, Unit click) throws Throwable {
        updateSortLabel(getString(R.string.new_reply));

        if (null != fragment) {
            fragment.setSortOrder("replyed");
        }

        sortPopup.dismiss();

        reportSortChange("updatetime");
    }

    /**
     * Writes and broadcasts only when the state differs from the last recorded one (wasFollowed),
     * then records the new state, so a follow followed by an unfollow writes both changes.
     */
    private void syncFollowState() {
        // wasFollowed is a copy of isFollowed taken at load time. Example: loaded as not followed,
        // then follow gives true != false, so the id is written once; a second confirmation of the
        // same state writes nothing.
        if (wasFollowed != isFollowed) {
            wasFollowed = isFollowed;
            this.updateSeedIds(isFollowed, String.valueOf(tagId));
            // subscribeEvents listens to Object.class, so this post can come back to
            // onSeedTagChanged, which sets isFollowed to the value it already has.
            EventBus.getInstance().post(new SeedTagBean(tagId, isFollowed));
        }
    }

    /**
     * Must run after ButterKnife.bind and before bindListeners, and before loadNetData, which
     * needs seedPresenter and appContext. The database is opened here and then used by
     * updateTitleBar and updateSeedIds.
     */
    private void initData() {
        this.appContext = this;
        this.prefs = this.getSharedPreferences("iplaymtg", MODE_PRIVATE);
        this.isNight = this.prefs.getBoolean("isNight", false);
        this.isLoggedIn = this.prefs.getBoolean("user_login_state", false);
        this.token = this.prefs.getString("Token", "");
        this.seedPresenter = new UserPresenter(this, this);
        this.tagPresenter = new StatusPresenter(this, this);
        this.userId = this.prefs.getInt("userId", -100);
        this.userData = SeedDatabaseManager.getInstance(this.appContext);
        this.userData.open();


        Intent intent = this.getIntent();
        // Both static starters put an extra, so getExtras is not null for them. startWithSeed puts
        // no tagId, so tagId stays -1 until showData replaces it with the loaded tag's id.
        this.tagId = intent.getExtras().getInt("tagId", -1);
        // Expected values are recommend and tool; selectInitialTab maps anything else to the first
        // page.
        this.initialPosition = intent.getExtras().getString("position", "community");

        this.halfScreenWidth = ScreenUtils.getWindowHeight(this.appContext) / 2;


        // Registered on LocalBroadcastManager, so only broadcasts sent inside this process arrive
        // here. onDestroy unregisters it with the same appContext.
        this.loginReceiver = new LoginStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Change_Night_State");
        intentFilter.addAction("Change_JIAZAI_State");
        intentFilter.addAction("user_regist_success");
        intentFilter.addAction("Change_Login_State");
        LocalBroadcastManager.getInstance(this.appContext).registerReceiver(this.loginReceiver, intentFilter);
    }

    /**
     * eventBus must be assigned before subscribeEvent runs, because subscribeEvent reads it.
     * Subscribing to Object.class delivers every posted event, and onSeedTagChanged filters out
     * the ones that are not SeedTagBean.
     */
    private void subscribeEvents() {
        this.eventBus = EventBus.getInstance();
        this.subscribeEvent(Object.class, event -> this.onSeedTagChanged(event));
    }

    private void reportSortChange(String sort) {
        EventTracker.getInstance().trackTabSortClick(this.appContext, String.valueOf(tagId), true, sort, this.pageParams);
    }

    /**
     * In the header mode only the text of attention_tv changes. The other mode instead restyles
     * the attentionLlay group through FeedViewHelper, including its alpha and night colours.
     */
    private void updateFollowButton() {
        if (!this.isSimpleMode) {
            this.attention_tv.setText(this.isFollowed ? this.appContext.getString(R.string.joined_topic) : this.appContext.getString(R.string.join_topic));
        } else {
            FeedViewHelper.setAttentionButtonWithAlpha(this.appContext, this.attentionLlay, attentionTv, attentionIv, this.isFollowed, this.isNight, this.isSimpleMode);
        }
    }

    /**
     * The order is required. Fragments and titles are built first, then the start index is chosen
     * from them, then the strip is rebuilt from both, and finally the pager moves to that index.
     * If buildFragments throws, the exception is only printed, and the strip is built from
     * whatever fragments were added before the failure.
     */
    private void refreshTabs() {
        try {
            this.buildFragments();
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        this.selectInitialTab();
        this.rebuildTabs();
        if (this.viewpager != null) {
            this.viewpager.setCurrentItem(this.initialTabIndex);
        }
    }

    /**
     * Follow taps are throttled to the first in each second, so a double tap sends one follow or
     * unfollow request, not two. Back, background and retry clicks are not throttled the same way,
     * and the Rx subscriptions are not kept.
     */
    @SuppressLint("CheckResult")
    private void bindListeners() {
        RxView.clicks(this.cancelIv).subscribe(click -> this.onBackClicked(click));
        RxView.clicks(this.bgIv).subscribe(click -> this.onBgClicked(click));
        RxView.clicks(attention_tv).throttleFirst(1, TimeUnit.SECONDS).subscribe(click -> this.onAttentionClicked(click));
        RxView.clicks(attentionLlay).throttleFirst(1, TimeUnit.SECONDS).subscribe(click -> this.onAttentionLayoutClicked(click));
        AppUtils.subscribeThrottledClick(this.right_search_iv, event -> this.onSearchClicked(event));
        this.appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (layout, verticalOffset) -> this.onOffsetChanged(layout, verticalOffset));
        // Drives the tab indicator from pager movement using tabOffsets and tabWidths, which
        // rebuildTabs fills in pixels.
        this.viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int i) {
                // State 0 is ViewPager's idle state. Once scrolling settles, a HandpickFragment
                // page is asked to load if visible, and the indicator snaps to the settled tab's
                // offset.
                if (i == 0 && LabelDetailsActivity.this.fragments.get(LabelDetailsActivity.this.viewpager.getCurrentItem()) != null && LabelDetailsActivity.this.fragments.get(LabelDetailsActivity.this.viewpager.getCurrentItem()) instanceof HandpickFragment) {
                    ((HandpickFragment) LabelDetailsActivity.this.fragments.get(LabelDetailsActivity.this.viewpager.getCurrentItem())).loadIfVisible();
                }
                if (i == 0 && LabelDetailsActivity.this.bottomTv != null) {
                    LinearLayout.LayoutParams bottomTvLp = (LinearLayout.LayoutParams) LabelDetailsActivity.this.bottomTv.getLayoutParams();
                    bottomTvLp.leftMargin = LabelDetailsActivity.this.tabOffsets.get(LabelDetailsActivity.this.currentIndex);
                    LabelDetailsActivity.this.bottomTv.setLayoutParams(bottomTvLp);
                    LabelDetailsActivity.this.highlightTab(LabelDetailsActivity.this.currentIndex);
                }
            }

            @Override
            public void onPageScrolled(int i, float f, int i2) {
                try {
                    if (LabelDetailsActivity.this.bottomTv == null) {
                        return;
                    }
                    LinearLayout.LayoutParams bottomTvLp = (LinearLayout.LayoutParams) LabelDetailsActivity.this.bottomTv.getLayoutParams();
                    bottomTvLp.gravity = Gravity.CENTER;
                    if (i2 >= 0) {
                        if (topLl == null) {
                            return;
                        }
                        if (LabelDetailsActivity.this.topLl.getChildCount() == 0) {
                            return;
                        }
                        // i is the left page of the drag and f is the fraction moved toward page i
                        // + 1. The indicator's base width is the measured width of page i's title.
                        float textWidth = AppUtils.measureTextWidth((TextView) topLl.getChildAt(0), tabTitles.get(i));
                        if (LabelDetailsActivity.this.currentIndex != i) {
                            LabelDetailsActivity.this.currentIndex = i;
                        }
                        // Example: tabWidths [174, 140, ...], tabOffsets[0] 54, i 0 and f 0.5 give
                        // leftMargin 174 * 0.5 + 54 = 141. Because the indicator also has CENTER
                        // gravity, this moves it half a tab toward the next one.
                        bottomTvLp.leftMargin = (int) (LabelDetailsActivity.this.tabWidths.get(i) * f + LabelDetailsActivity.this.tabOffsets.get(LabelDetailsActivity.this.currentIndex));
                        // The width is interpolated between the two tabs' widths. Continuing the
                        // example, the title width shrinks by (174 - 140) * 0.5 = 17 px. Reading
                        // index currentIndex + 1 stays in range on the last page because addTab
                        // adds an extra width entry for the last real tab.
                        if (LabelDetailsActivity.this.tabWidths.get(LabelDetailsActivity.this.currentIndex) > LabelDetailsActivity.this.tabWidths.get(LabelDetailsActivity.this.currentIndex + 1)) {
                            textWidth -= (LabelDetailsActivity.this.tabWidths.get(LabelDetailsActivity.this.currentIndex) - LabelDetailsActivity.this.tabWidths.get(LabelDetailsActivity.this.currentIndex + 1)) * f;
                        } else if (LabelDetailsActivity.this.tabWidths.get(LabelDetailsActivity.this.currentIndex) < LabelDetailsActivity.this.tabWidths.get(LabelDetailsActivity.this.currentIndex + 1)) {
                            textWidth += (LabelDetailsActivity.this.tabWidths.get(LabelDetailsActivity.this.currentIndex + 1) - LabelDetailsActivity.this.tabWidths.get(LabelDetailsActivity.this.currentIndex)) * f;
                        }
                        bottomTvLp.width = (int) textWidth;
                        LabelDetailsActivity.this.bottomTv.setLayoutParams(bottomTvLp);

                        // selectedOffset is the tab drawn as highlighted while dragging. Going
                        // from page 1 to 2, passing the halfway point makes it 2 and highlights
                        // tab 2. Dragging back below half returns it to 1. This gives the
                        // highlight its switch-at-half behaviour.
                        if (LabelDetailsActivity.this.selectedOffset == LabelDetailsActivity.this.currentIndex && f > 0.5) {
                            LabelDetailsActivity.this.selectedOffset++;
                            LabelDetailsActivity.this.highlightTab(LabelDetailsActivity.this.selectedOffset);
                        } else if (LabelDetailsActivity.this.selectedOffset > LabelDetailsActivity.this.currentIndex && f < 0.5) {
                            LabelDetailsActivity.this.selectedOffset--;
                            LabelDetailsActivity.this.highlightTab(LabelDetailsActivity.this.selectedOffset);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageSelected(int i) {
                LabelDetailsActivity.this.currentIndex = i;

                // Swipe-back is enabled only on the first page, so a horizontal swipe on later
                // pages pages the ViewPager and does not close the activity.
                SwipeBackHelper.getCurrentPage(LabelDetailsActivity.this).setSwipeBackEnable(i == 0);

                // Pauses any Jzvd video player that is playing, so a video on the page just left
                // does not keep playing.
                Jzvd.goOnPlayOnPause();
            }
        });
        viewpager.setScrollHorizontally(true);
        // buildFragments creates a pager adapter only when this one is still null. This is
        // normally the adapter that later receives the fragment list.
        this.pagerAdapter = new SeedsPagerAdapter(this.getSupportFragmentManager());
        viewpager.setAdapter(pagerAdapter);

        // Tapping the error layout retries the same request loadNetData makes at start-up.
        AppUtils.subscribeThrottledClick(this.netErrorLlay, new ActionConsumer<Object>() {
            @Override
            public void accept(Object click) throws Throwable {
                LabelDetailsActivity.this.loadNetData();
            }
        });
    }

    /**
     * One branch shows a plain toolbar with the title text. The other shows a collapsing header
     * with background images and a white back icon. In the header branch the toolbar on KitKat and
     * later is made 10 dp taller and padded 20 dp at the top so it clears the transparent status
     * bar. Both branches fall back to the go_detail_card string when the tag or its title is
     * missing.
     */
    private void updateTitleBar() {
        if (this.isSimpleMode) {
            this.titleTv.setVisibility(View.VISIBLE);
            this.bgIv.setVisibility(View.GONE);
            this.bgIv1.setVisibility(View.GONE);
            this.attentionLlay.setVisibility(View.GONE);
            if (this.isNight) {
                this.cancelIv.setImageResource(R.drawable.new_back_n_up);
                this.tb.setBackgroundColor(this.getResources().getColor(R.color.night_background_color));
            } else {
                this.cancelIv.setImageResource(R.drawable.nav_back_icon);
                this.tb.setBackgroundColor(this.getResources().getColor(R.color.white));
            }

            this.titleTv.setText(this.seedTab != null && !EmptyUtils.isEmptyString(this.seedTab.getTitle()) ? this.seedTab.getTitle() : this.getString(R.string.go_detail_card));
        } else {
            // seedIds is loaded here, so updateSeedIds only has a list to edit after this branch
            // has run.
            this.seedIds = this.userData.getUserSeedIdsOrdered();

            this.titleTv.setVisibility(View.GONE);
            this.bgIv.setVisibility(View.VISIBLE);
            this.bgIv1.setVisibility(View.VISIBLE);
            this.attentionLlay.setVisibility(View.GONE);
            // A loading placeholder is shown first. Once a tag is present, it is replaced by the
            // day background image, or by top_holder_bg when the URL is empty.
            this.bgIv.setImageResource(GlideUtils.loadingIconByType(this.isNight, 2));

            this.collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.ExpandedTheme);
            this.cancelIv.setImageResource(R.mipmap.back_icon_white);
            if (this.isNight) {
                this.collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.CollapsTheme_N);
            } else {
                this.collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.CollapsTheme);
            }
            StatusBarHelper.Companion.setTransparentStatusBarWithTitle(this, this.coordinatorLayout, this.isNight, false);
            StatusBarHelper.Companion.setTopNotificationVisible(this, false);
            if (StatusBarHelper.Companion.isAtLeastKitKat()) {
                CollapsingToolbarLayout.LayoutParams collapsingLp = (CollapsingToolbarLayout.LayoutParams) tb.getLayoutParams();
                collapsingLp.height = (int) this.appContext.getResources().getDimension(R.dimen.toolbar_height) + ScreenUtils.dp2px(this.appContext, 10.0f);
                this.tb.setLayoutParams(collapsingLp);
                this.tb.setPadding(0, ScreenUtils.dp2px(this.appContext, 20.0f), 0, 0);
            }
            this.title_tv.setText(this.seedTab != null && !EmptyUtils.isEmptyString(this.seedTab.getTitle()) ? this.seedTab.getTitle() : this.getString(R.string.go_detail_card));
            this.titleTv.setText(this.seedTab != null && !EmptyUtils.isEmptyString(this.seedTab.getTitle()) ? this.seedTab.getTitle() : this.getString(R.string.go_detail_card));

            if (this.seedTab != null) {
                String dayBgUrl = this.seedTab.getCommunity_day_bg_img();
                if (!EmptyUtils.isEmptyString(dayBgUrl)) {
                    GlideUtils.loadWithDayNight(Glide.with(this), this.bgIv, dayBgUrl, this.isNight);
                } else {
                    this.bgIv.setImageResource(R.drawable.top_holder_bg);
                }
            }
        }
    }

    /**
     * The night branch also styles netErrorLlay, right_search_iv and bottomTv, which the day
     * branch does not touch. The receiver updates only isNight, so colours change on the next call
     * here (onCreate or onWritePost).
     */
    private void updateNightColors() {
        if (this.isNight) {
            this.netErrorLlay.setBackgroundColor(this.appContext.getResources().getColor(R.color.night_background_color));
            this.right_search_iv.setImageResource(R.mipmap.main_search_icon_n);
            this.pageView.setBackgroundColor(this.appContext.getResources().getColor(R.color.night_background_color));
            this.titleTv.setTextColor(this.getResources().getColor(R.color.night_first_title_color));
            this.collapsingToolbarLayout.setContentScrimColor(this.getResources().getColor(R.color.night_background_color));
            this.bottomTv.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.bg_d8d8d8_r180));
            this.hsv.setBackgroundColor(this.getResources().getColor(R.color.night_background_color));
            this.coordinatorLayout.setBackgroundColor(this.getResources().getColor(R.color.night_background_color));
            this.appBarLayout.setBackgroundColor(this.getResources().getColor(R.color.night_background_color));
            this.sortIv.setImageResource(R.drawable.sort);
            this.sortTv.setTextColor(this.getResources().getColor(R.color.night_first_title_color));
        } else {
            this.pageView.setBackgroundColor(this.appContext.getResources().getColor(R.color.color_ff));
            this.titleTv.setTextColor(this.getResources().getColor(R.color.day_title_color));
            this.collapsingToolbarLayout.setContentScrimColor(this.getResources().getColor(R.color.white));
            this.hsv.setBackgroundColor(this.getResources().getColor(R.color.color_ff));
            this.coordinatorLayout.setBackgroundColor(this.getResources().getColor(R.color.color_ff));
            this.appBarLayout.setBackgroundColor(this.getResources().getColor(R.color.color_ff));
            this.sortIv.setImageResource(R.drawable.sort_n);
            this.sortTv.setTextColor(this.getResources().getColor(R.color.color_787878));
        }
    }

    /**
     * The label that matches one of the three sort strings gets the accent colour (D8D8D8 at
     * night, 3b68b8 by day), and the others turn grey. A label matching none of them turns all
     * three grey.
     */
    private void updateSortLabel(String sortLabel) {
        this.sortTv.setText(sortLabel);


        if (sortLabel.equals(getString(R.string.newest_topic))) {
            createdSortTv.setTextColor(this.isNight ? getResources().getColor(R.color.color_D8D8D8) : getResources().getColor(R.color.color_3b68b8));
        } else {
            createdSortTv.setTextColor(this.getResources().getColor(R.color.color_9b9b9b));
        }

        if (sortLabel.equals(getString(R.string.hottest_topic))) {
            hotSortTv.setTextColor(this.isNight ? getResources().getColor(R.color.color_D8D8D8) : getResources().getColor(R.color.color_3b68b8));
        } else {
            hotSortTv.setTextColor(this.getResources().getColor(R.color.color_9b9b9b));
        }

        if (sortLabel.equals(getString(R.string.new_reply))) {
            repliedSortTv.setTextColor(this.isNight ? getResources().getColor(R.color.color_D8D8D8) : getResources().getColor(R.color.color_3b68b8));
        } else {
            repliedSortTv.setTextColor(this.getResources().getColor(R.color.color_9b9b9b));
        }
    }

    /**
     * Records a tab pageview for the current tagId with an empty source and empty params; no data
     * is requested.
     */
    private void loadTagInfo() {
        EventTracker.getInstance().trackTabPageview(this.appContext, String.valueOf(tagId), true, "", new HashMap<>());
    }

    /**
     * Puts the 3 dp indicator under the first tab, at tabOffsets[0] and as wide as the first
     * title's text, or 0 wide when there are no titles. tabOffsets always has at least one entry
     * after rebuildTabs, because the trailing spacer adds one even with no fragments.
     */
    private void updateIndicator() {
        if (bottomTv != null) {
            LinearLayout.LayoutParams bottomTvLp = (LinearLayout.LayoutParams) this.bottomTv.getLayoutParams();
            bottomTvLp.leftMargin = tabOffsets.get(0);
            bottomTvLp.width = this.tabTitles.isEmpty() ? 0 : AppUtils.measureTextWidth((TextView) this.topLl.getChildAt(0), this.tabTitles.get(0));
            bottomTvLp.height = ScreenUtils.dp2px(this.appContext, 3.0f);
            bottomTvLp.gravity = Gravity.CENTER;
            this.bottomTv.setLayoutParams(bottomTvLp);
        }

        if (this.hsv != null) {
            // Posting delays the scroll until after the pending layout pass. scrollToSelectedTab
            // uses the stored offsets and not measured view positions.
            this.hsv.post(() -> this.scrollToSelectedTab());
        }
    }

    public static void startWithTagId(Context context, int tagId) {
        Intent intent = new Intent(context, LabelDetailsActivity.class);
        intent.putExtra("tagId", tagId);
        context.startActivity(intent);
    }

    public static void startWithSeed(Context context, SeedBean seedBean) {
        Intent intent = new Intent(context, LabelDetailsActivity.class);
        intent.putExtra("seedBean", seedBean);
        context.startActivity(intent);
    }

    /**
     * Edits seedIds and then stores it without its trailing comma. Follow 7 on "3,5" or on "3,5,"
     * gives "3,5,7," and stores "3,5,7". Unfollow 5 on "3,5,7," drops every matching and empty
     * piece, giving "3,7,". Following an id already present appends it a second time. If seedIds
     * is null, the builder or split throws, the catch prints it, and nothing is saved.
     */
    private void updateSeedIds(boolean follow, String tagId) {
        try {
            if (follow) {
                StringBuilder builder = new StringBuilder(this.seedIds);
                if (!this.seedIds.isEmpty() && !this.seedIds.endsWith(",")) {
                    builder.append(",");
                }

                this.seedIds = builder.append(tagId).append(",").toString();
            } else {
                String[] ids = this.seedIds.split(",");
                StringBuilder builder = new StringBuilder();

                for (int i = 0; i < ids.length; ++i) {
                    if (!EmptyUtils.isEmptyString(ids[i]) && !tagId.equals(ids[i])) {
                        builder.append(ids[i]);
                        builder.append(",");
                    }
                }

                this.seedIds = builder.toString();
            }

            UserSeedsJson seedsJson = new UserSeedsJson();
            // When no id remains, the stored list is emptied.
            seedsJson.setSeedIds(this.seedIds.isEmpty() ? "" : this.seedIds.substring(0, seedIds.length() - 1));
            this.userData.saveUserSeeds(seedsJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called for i from 0 to fragments.size(): a real tab for each fragment, then one spacer.
     * Offsets are running left edges in pixels. Tab 0 starts at 18 dp. Tab 1 adds tab 0's text
     * width plus 36 dp (18 left, 9 right, 9 left). Later tabs add the previous text width plus 18
     * dp. Example at 3 px/dp with text widths 60 and 80: offsets 54, 168 and 302.
     */
    private void addTab(int i) {
        if (i < fragments.size()) {
            TextView tv = new TextView(this.appContext);
            LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            tvLp.setMargins(ScreenUtils.dp2px(this.appContext, i == 0 ? 18.0f : 9.0f), 8, ScreenUtils.dp2px(this.appContext, 9.0f), 8);
            tv.setLayoutParams(tvLp);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(17.0f);
            tv.setText(tabTitles.get(i));
            // The view id is set to the index, but onTabClick matches tabs by identity and child
            // position, not by id.
            tv.setId(i);
            tv.setTextColor(ContextCompat.getColor(this.appContext, R.color.color_9b9b9b));
            this.topLl.addView(tv);
            if (i == 0) {
                tabOffsets.add(ScreenUtils.dp2px(this.appContext, 18.0f));
            } else {
                runningOffset += AppUtils.measureTextWidth(tv, tabTitles.get(i - 1)) + ScreenUtils.dp2px(this.appContext, i == 1 ? 36 : 18);
                tabOffsets.add(runningOffset);
            }
            tabWidths.add(AppUtils.measureTextWidth(tv, tabTitles.get(i)) + ScreenUtils.dp2px(appContext, 18));
            // The last real tab stores its width twice so that onPageScrolled can read
            // tabWidths[currentIndex + 1] while on the last page.
            if (i == fragments.size() - 1) {
                tabWidths.add(AppUtils.measureTextWidth(tv, tabTitles.get(i)) + ScreenUtils.dp2px(appContext, 18));
            }
            tv.setOnClickListener(view -> this.onTabClick(view));
        } else {
            // trailing spacer after the last tab
            TextView tv = new TextView(this.appContext);
            LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(ScreenUtils.dp2px(this.appContext, 13.0f), -1);
            tvLp.setMargins(ScreenUtils.dp2px(this.appContext, 13.0f), 8, ScreenUtils.dp2px(this.appContext, 13.0f), 8);
            tv.setLayoutParams(tvLp);
            this.topLl.addView(tv);
            if (i == 0) {
                tabOffsets.add(0);
            } else {
                runningOffset += ScreenUtils.dp2px(this.appContext, 39.0f);
                tabOffsets.add(runningOffset);
            }
            // The spacer is 13 dp wide with 13 dp margins on each side, so it takes 39 dp. It has
            // no click listener.
            tabWidths.add(ScreenUtils.dp2px(this.appContext, 39.0f));
        }
    }

    /**
     * Needs a loaded tag (tagId not -1) and a logged-in user; otherwise it returns, or opens the
     * login screen without sending anything. isFollowed is not changed here. It changes only when
     * the presenter's HandleEvent reaches showData. Only the follow path shows the notification
     * dialog.
     */
    private void toggleFollow() {
        if (this.tagId == -1) {
            return;
        }

        if (!this.isLoggedIn) {
            UserManager.getInstance().openLoginDefault(this);
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("tag_id", String.valueOf(tagId));
        if (this.isFollowed) {
            this.seedPresenter.setFollowStatus(this.token, tagId);
            params.put("is_follow", false);
        } else {
            this.seedPresenter.setUserAuthority(this.token, tagId);
            params.put("is_follow", true);
            AppUtils.showNotificationDialog(this, this.prefs, this.isNight, false);
        }

        EventTracker.getInstance().trackEvent(this.appContext, "tab_standalone_follow_click", params);
    }

    /**
     * Gives an empty SeedBean when no tag has loaded yet.
     */
    private SeedBean buildSeedBean() {
        SeedBean seedBean = new SeedBean();
        if (this.seedTab != null) {
            seedBean.setId(this.seedTab.getId());
            seedBean.setTag(this.seedTab.getTitle());
        }

        return seedBean;
    }

    /**
     * With no network, only the error view is shown, and its form depends on dataLoaded. Otherwise
     * the request is sent and its answer comes back through showData or showError.
     */
    private void loadNetData() {
        if (NetWorkUtilss.isNetworkAvailable(this.appContext)) {
            this.requestParams.clear();
            this.requestParams.put("tag_id", tagId);
            this.seedPresenter.queryUserData(this.requestParams);
        } else {
            FeedViewHelper.showEmptyOrError(false, R.drawable.net_error_n, R.drawable.net_error, this.isNight, this.dataLoaded, this.netErrorLlay, this.netErrorIv, this.netErrorTv);
        }
    }

    /**
     * Tabs are appended in this order: all posts, tools, custom web modules from JSON, then
     * sub-tags. Each step adds one title and one fragment together so tabTitles[i] labels
     * fragments[i]. If no tag has loaded, it returns after clearing both lists and leaves the
     * adapter as it was.
     */
    private void buildFragments() {
        this.fragments.clear();
        this.tabTitles.clear();

        Bundle extras = new Bundle();
        // from is 1 only for a loaded tag that is not feed_top, and 2 otherwise. familyId turns
        // the unloaded value -1 into 0.
        extras.putInt("seedId", this.seedTab != null ? this.seedTab.getId() : tagId);
        extras.putInt("from", this.seedTab != null && !this.seedTab.isFeed_top() ? 1 : 2);
        extras.putInt("familyId", Math.max(tagId, 0));

        if (this.seedTab == null) {
            return;
        }

        if (this.seedTab.getPost_module() != 0) {
            this.tabTitles.add(this.getString(R.string.all));
            Fragment handpickFragment = new CommunityFragment();
            extras.putBoolean("isMainCommunity", true);
            handpickFragment.setArguments(extras);
            this.fragments.add(handpickFragment);
        }

        if (this.seedTab.getTool_module() != 0) {
            this.tabTitles.add(this.getString(R.string.tool));
            Fragment handpickFragment = new ToolsMainFragment();
            handpickFragment.setArguments(extras);
            this.fragments.add(handpickFragment);
        }

        try {
            if (!EmptyUtils.isEmptyString(seedTab.getCustom_module_json())) {
                Gson gson = new Gson();
                // A module is added only if it is non-null and has a name. A malformed JSON string
                // is printed and skipped, keeping the tabs already added.
                ArrayList<CustomModuleBean> customBeans = gson.fromJson(seedTab.getCustom_module_json(), new TypeToken<ArrayList<CustomModuleBean>>() {
                }.getType());
                if (!EmptyUtils.isEmptyList(customBeans)) {
                    for (int i = 0; i < customBeans.size(); i++) {
                        if (customBeans.get(i) != null && !EmptyUtils.isEmptyString(customBeans.get(i).getModuleName())) {
                            tabTitles.add(customBeans.get(i).getModuleName());
                            Fragment webFragment = new WebFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("webUrl", customBeans.get(i).getLink());
                            bundle.putString("title", customBeans.get(i).getModuleName());
                            bundle.putBoolean("module", true);
                            webFragment.setArguments(bundle);
                            fragments.add(webFragment);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (!EmptyUtils.isEmptyList(seedTab.getSub_tag_list())) {
                for (int i = 0; i < seedTab.getSub_tag_list().size(); i++) {
                    SeedInfoBean subInfoBean = seedTab.getSub_tag_list().get(i);
                    if (subInfoBean != null) {
                        Bundle subBundle = new Bundle();
                        subBundle.putInt("seedId", subInfoBean.getId());
                        subBundle.putBoolean("isMainCommunity", false);
                        subBundle.putString("seedTitle", subInfoBean.getTitle());
                        subBundle.putInt("from", 1);
                        subBundle.putInt("familyId", Math.max(tagId, 0));
                        this.tabTitles.add(subInfoBean.getTitle());
                        Fragment fragment = new CommunityFragment();
                        fragment.setArguments(subBundle);
                        this.fragments.add(fragment);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (this.pagerAdapter == null) {
            this.pagerAdapter = new SeedsPagerAdapter(getSupportFragmentManager());
            this.viewpager.setAdapter(this.pagerAdapter);
        }

        // Setting the offscreen limit to the page count keeps every page's fragment alive while
        // paging.
        this.viewpager.setOffscreenPageLimit(this.fragments.size());

        try {
            pagerAdapter.setFragments(fragments);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Picks the first fragment of the requested kind. If none matches, or the list is empty,
     * initialTabIndex keeps its previous value, which starts at 0.
     */
    private void selectInitialTab() {
        if (EmptyUtils.isEmptyList(this.fragments)) {
            return;
        }

        if (this.initialPosition.equals("recommend")) {
            for (int i = 0; i < this.fragments.size(); ++i) {
                if (this.fragments.get(i) != null && this.fragments.get(i) instanceof HandpickFragment) {
                    this.initialTabIndex = i;
                    return;
                }
            }
        } else if (this.initialPosition.equals("tool")) {
            for (int i = 0; i < this.fragments.size(); ++i) {
                if (this.fragments.get(i) != null && this.fragments.get(i) instanceof ToolsMainFragment) {
                    this.initialTabIndex = i;
                    return;
                }
            }
        } else {
            this.initialTabIndex = 0;
        }
    }

    private ArrayList<Fragment> fragments = new ArrayList<>();
    private String initialPosition = "community";
    private boolean isFollowed;
    private boolean isNight = false;
    private boolean isSimpleMode = false;
    /**
     * Left edge in pixels of each strip child, indexed like topLl's children. Filled by addTab.
     */
    private List<Integer> tabOffsets = new ArrayList<>();
    /**
     * Accumulator for addTab; rebuildTabs resets it to 0 before each rebuild.
     */
    private int runningOffset = 0;
    private List<String> tabTitles = new ArrayList<>();
    /**
     * Width in pixels used for indicator interpolation, with one extra copy for the last real tab.
     */
    private List<Integer> tabWidths = new ArrayList<>();
    /**
     * -1 means no tag is known. It is replaced by the loaded tag's id in showData.
     */
    private int tagId = -1;
    private HashMap<String, Object> trackParams = new HashMap<>();
    private HashMap<String, Object> pageParams = new HashMap<>();

    private boolean wasFollowed;

    /**
     * Resets every piece of strip state before rebuilding it. The loop runs one step past the last
     * fragment so addTab adds the trailing spacer. currentIndex is reset to 0 here, and
     * refreshTabs then moves the pager to initialTabIndex so the scroll callbacks move the
     * indicator.
     */
    private void rebuildTabs() {
        this.topLl.removeAllViews();
        this.tabOffsets.clear();
        this.tabWidths.clear();
        this.runningOffset = 0;
        this.currentIndex = 0;
        selectedOffset = 0;
        LinearLayout.LayoutParams bottomLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bottomLp.setMargins(ScreenUtils.dp2px(this.appContext, 18.0f), 0, ScreenUtils.dp2px(this.appContext, 9.0f), 0);
        this.bottomTv.setLayoutParams(bottomLp);

        for (int i = 0; i <= this.fragments.size(); ++i) {
            this.addTab(i);
        }

        this.highlightTab(this.initialTabIndex);
        this.updateIndicator();
    }

    /**
     * currentIndex is the page the indicator is anchored to. selectedOffset is the tab highlighted
     * during a drag.
     */
    private int currentIndex = 0;
    private int selectedOffset = 0;
    private View[] tabViews = new View[7];

    /**
     * The child's position in topLl is used as the page index. This matches the fragment index
     * because real tabs are added first and in fragment order.
     */
    private void onTabClick(View clickedTab) {
        if (this.topLl == null) {
            return;
        }

        for (int i = 0; i < this.topLl.getChildCount(); ++i) {
            View tab = this.topLl.getChildAt(i);
            if (tab == clickedTab) {
                if (this.isNight) {
                    ((TextView) tab).setTextColor(ContextCompat.getColor(this.appContext, R.color.color_D8D8D8));
                } else {
                    ((TextView) tab).setTextColor(ContextCompat.getColor(this.appContext, R.color.color_1380f0));
                }
                ScreenUtils.setBold(((TextView) tab), true);
                viewpager.setCurrentItem(i);
            } else {
                TextView unselectedTab = (TextView) tab;
                unselectedTab.setTextColor(ContextCompat.getColor(this.appContext, R.color.color_9b9b9b));
                ScreenUtils.setBold(unselectedTab, false);
            }
        }
    }

    /**
     * Only events for this tagId change isFollowed, but the button is redrawn for any SeedTagBean.
     */
    private void onSeedTagChanged(Object event) throws Throwable {
        if (event instanceof SeedTagBean) {
            SeedTagBean bean = (SeedTagBean) event;
            if (bean.getTagId() == this.tagId && bean.isSeed()) {
                this.isFollowed = true;
            } else if (bean.getTagId() == this.tagId && !bean.isSeed()) {
                this.isFollowed = false;
            }

            updateFollowButton();
        }
    }

    private void onBackClicked(Unit click) throws Throwable {
        this.finish();
    }

    private void onBgClicked(Unit click) throws Throwable {
        TopicAdminUserActivity.start(this.appContext, tagId);
    }

    private void onAttentionClicked(Unit click) throws Throwable {
        toggleFollow();
    }

    private void onAttentionLayoutClicked(Unit click) throws Throwable {
        toggleFollow();
    }

    private void onSearchClicked(Object event) throws Throwable {
        SourceSearchActivity.start(this.appContext, tagId);
    }

    /**
     * The header counts as collapsed only when the offset equals the full scroll range. Then the
     * dark icons and the title text show. At any other offset the white icons sit over the header
     * image.
     */
    private void onOffsetChanged(AppBarLayout layout, int verticalOffset) {
        if (this.isSimpleMode) {
            return;
        }

        if (layout.getTotalScrollRange() == Math.abs(verticalOffset)) {
            this.cancelIv.setImageResource(this.isNight ? R.mipmap.back_night_icon : R.mipmap.back_icon);
            this.right_search_iv.setImageResource(this.isNight ? R.mipmap.main_search_icon_n : R.mipmap.main_search_icon);
            this.titleTv.setVisibility(View.VISIBLE);
        } else {
            this.cancelIv.setImageResource(R.mipmap.back_icon_white);
            this.right_search_iv.setImageResource(R.mipmap.main_search_icon_w);
            this.titleTv.setVisibility(View.GONE);
        }
    }

    /**
     * Centres the first tab using stored values. Example: offset 54 and width 174 give 54 + 87 =
     * 141; on a 1080 px screen that is 141 - 540 = -399. HorizontalScrollView clamps this, so the
     * strip stays at its start.
     */
    private void scrollToSelectedTab() {
        int scrollX = this.tabOffsets.get(0) + this.tabWidths.get(0) / 2;
        int screenCenter = ScreenUtils.getWindowWidth(this.appContext) / 2;
        int scrollTo = scrollX - screenCenter;
        if (this.hsv != null) {
            this.hsv.smoothScrollTo(scrollTo, 0);
        }
    }

    /**
     * The subscription is registered against this activity, which lets onDestroy's
     * unregister(this) release it. Errors in delivery are logged and do not end the activity.
     */
    public void subscribeEvent(Class eventType, Consumer consumer) {
        Disposable disposable = this.eventBus.subscribe(eventType, consumer, e -> Log.e("NewsMainPresenter", e.toString()));
        this.eventBus.addDisposable(this, disposable);
    }

    /**
     * Needs both the login flag and a non-empty token. Otherwise it shows a toast and opens login.
     * The click is tracked in both cases.
     */
    public void onWritePost(String tagId, SeedBean seedBean) {
        try {
            if (!this.isLoggedIn || EmptyUtils.isEmptyString(this.token)) {
                ToastUtils.showToastWithAppContext(this.getResources().getString(R.string.post_login));
                UserManager.getInstance().openLoginDefault(this.appContext);
            } else {
                PostTopicActivity.startWithUserDraft(this.appContext, null, this.buildSeedBean(), seedBean);
            }

            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("tag_id", tagId);
            EventTracker.getInstance().trackEvent(this.appContext, "click_write_post", params);

            updateNightColors();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
        }
    }

    /**
     * tabIndex must be a valid child index, because getChildAt returns null otherwise and the
     * width read would throw. The centring uses getLeft and getMeasuredWidth, which are 0 for
     * views added but not yet laid out. updateIndicator's posted scroll uses stored offsets
     * instead.
     */
    public void highlightTab(int tabIndex) {
        if (this.topLl == null) {
            return;
        }

        for (int i = 0; i < topLl.getChildCount(); ++i) {
            View tab = this.topLl.getChildAt(i);
            if (tabIndex == i) {
                if (this.isNight) {
                    ((TextView) tab).setTextColor(ContextCompat.getColor(this.appContext, R.color.color_D8D8D8));
                } else {
                    ((TextView) tab).setTextColor(ContextCompat.getColor(this.appContext, R.color.color_1380f0));
                }
                ScreenUtils.setBold(((TextView) tab), true);
            } else {
                TextView unselectedTab = (TextView) tab;
                unselectedTab.setTextColor(ContextCompat.getColor(this.appContext, R.color.color_9b9b9b));
                ScreenUtils.setBold(unselectedTab, false);
            }
        }

        View selectedTab = this.topLl.getChildAt(tabIndex);
        int tabWidth = selectedTab.getMeasuredWidth();
        int scrollX = selectedTab.getLeft() + tabWidth / 2;
        int screenCenter = ScreenUtils.getWindowWidth(this.appContext) / 2;
        int scrollTo = scrollX - screenCenter;
        if (this.hsv != null) {
            this.hsv.smoothScrollTo(scrollTo, 0);
        }
    }

    /**
     * A new popup is inflated on each call, and the sort fields are pointed at its views before
     * updateSortLabel uses them. An unknown sortType leaves sortTv unchanged. The empty
     * ColorDrawable background, together with focusable and outside-touchable, lets a touch
     * outside close the popup. The page's fragment is captured once, so later page changes do not
     * retarget the handlers.
     */
    public void showSortPopup(View anchorView, String sortType) {
        CommunityFragment communityFragment;

        LayoutInflater inflater = LayoutInflater.from(this.appContext);
        View popupView = inflater.inflate(R.layout.layout_sort_pop, null);

        LinearLayout popupLayout = (LinearLayout) popupView.findViewById(R.id.popSortLlay);
        this.createdSortTv = (TextView) popupView.findViewById(R.id.createdDescTv);
        this.hotSortTv = (TextView) popupView.findViewById(R.id.hotSortTv);
        this.repliedSortTv = (TextView) popupView.findViewById(R.id.repliedDescTv);

        if (sortType.equals("created")) {
            updateSortLabel(getString(R.string.newest_topic));
        } else if (sortType.equals("hot")) {
            updateSortLabel(getString(R.string.hottest_topic));
        } else if (sortType.equals("replyed")) {
            updateSortLabel(getString(R.string.new_reply));
        }

        if (isNight) {
            popupLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_424242_r6));
        } else {
            popupLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_white_r6));
        }

        sortPopup = new PopupWindow(popupView, -2, -2);
        sortPopup.setBackgroundDrawable(new ColorDrawable());
        sortPopup.setFocusable(true);
        sortPopup.setOutsideTouchable(true);
        sortPopup.setContentView(popupView);
        sortPopup.showAsDropDown(anchorView, ScreenUtils.dp2px(appContext, -75), ScreenUtils.dp2px(appContext, 10));

        if (this.fragments.get(this.viewpager.getCurrentItem()) instanceof CommunityFragment) {
            communityFragment = (CommunityFragment) this.fragments.get(this.viewpager.getCurrentItem());
        } else {
            communityFragment = null;
        }

        CommunityFragment finalCommunityFragment = communityFragment;
        RxView.clicks(this.createdSortTv).subscribe(click -> applyNewestSort(finalCommunityFragment, click));
        RxView.clicks(this.hotSortTv).subscribe(click -> applyHottestSort(finalCommunityFragment, click));
        RxView.clicks(this.repliedSortTv).subscribe(click -> applyReplySort(finalCommunityFragment, click));
    }

    /**
     * Reports how long a tab was viewed, with this activity's tagId and pageParams.
     */
    public void reportStay(String tabPosition, long stayDuration) {
        EventTracker.getInstance().trackCloseAssociatedTag(this.appContext, String.valueOf(this.tagId), tabPosition, stayDuration, this.pageParams);
    }

    public void reportEvent(String event) {
        EventTracker.getInstance().trackAssociatedTagPageview(this.appContext, String.valueOf(this.tagId), event, this.pageParams);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Order matters. The content view is set before ButterKnife.bind, and views are bound before
     * initData and bindListeners use them. Preferences and presenters are ready before loadNetData
     * sends the request. SwipeBackHelper is given onCreate here, onPostCreate and onDestroy as
     * well.
     */
    @Override
    public void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);
        SwipeBackHelper.onCreate(this);
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(true).setSwipeEdgePercent(0.6f).setSwipeSensitivity(0.5f).setSwipeRelateEnable(true).setSwipeRelateOffset(300);
        this.getWindow().setSoftInputMode(35);
        this.setContentView(R.layout.activity_label_details);
        ButterKnife.bind(this);
        this.initData();
        this.bindListeners();
        this.subscribeEvents();
        this.updateNightColors();
        this.loadNetData();
        this.loadTagInfo();
        StatusBarHelper.Companion.setStatusBarAdaptive(this, this.isNight);
    }

    /**
     * Detaches seedPresenter, stops the receiver and event subscriptions, and closes a popup still
     * showing, so nothing reaches this activity after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.seedPresenter != null) {
            this.seedPresenter.detachView();
        }
        if (this.appContext != null) {
            LocalBroadcastManager.getInstance(this.appContext).unregisterReceiver(this.loginReceiver);
        }

        SwipeBackHelper.onDestroy(this);
        if (this.sortPopup != null && this.sortPopup.isShowing()) {
            this.sortPopup.dismiss();
        }

        if (this.eventBus != null) {
            this.eventBus.unregister(this);
        }
    }

    /**
     * resumeTime is 0 when no visit is open; onPause resets it, so a second pause without a resume
     * reports nothing.
     */
    private long resumeTime, pauseTime;

    @Override
    public void onPause() {
        super.onPause();
        if (this.resumeTime > 0) {
            this.pauseTime = System.currentTimeMillis();
            long staySeconds = DateUtils.getAbsDifference(this.resumeTime, this.pauseTime);
            // The stay time is the gap DateUtils.getAbsDifference computes between resume and
            // pause. It is reported under the alone_tag page name with trackParams.
            EventTracker.getInstance().trackCloseTag(this.appContext, "alone_tag", String.valueOf(tagId), staySeconds, this.trackParams);
            this.resumeTime = 0L;
        }
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedState) {
        super.onPostCreate(savedState);
        SwipeBackHelper.onPostCreate(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.resumeTime = System.currentTimeMillis();
        EventTracker.getInstance().trackTagPageview(this, "alone_tag", String.valueOf(tagId), this.pageParams);
    }

    @Override
    public void onError(Object id) {
    }

    @Override
    public void onResult(Object result) {
    }

    @Override
    public void showData(Object object) {
        // Both follow flags start equal to the server value, so syncFollowState writes nothing
        // until a confirmed change. tagId is replaced by the loaded id, which also fills in a
        // launch that had no tagId.
        if (object instanceof SeedTabBean) {
            seedTab = (SeedTabBean) object;
            tagId = seedTab.getId();
            this.isFollowed = seedTab.isFollow();
            this.wasFollowed = seedTab.isFollow();
            this.dataLoaded = true;
            if (this.netErrorLlay != null) {
                this.netErrorLlay.setVisibility(View.GONE);
            }
            updateTitleBar();
            this.updateFollowButton();
            this.refreshTabs();
            if (!this.isSimpleMode) {
                // The stats row is requested only in the header mode, and its answer returns here
                // as a BBSInfoJson.
                this.tagPresenter.loadStatus(tagId);
            }
        } else if (object instanceof BBSInfoJson) {
            BBSInfoJson bBSInfo = (BBSInfoJson) object;
            if (bBSInfo != null) {
                boolean show = false;
                if (bBSInfo.getBbs_hot() != null) {
                    people_tv.setText(bBSInfo.getBbs_hot().getNum() + appContext.getString(R.string.people_discuss));

                    if (!EmptyUtils.isEmptyString(bBSInfo.getBbs_hot().getTag_icon())) {
                        show = true;
                        GlideUtils.loadWithDayNight(Glide.with(this), tag_icon, bBSInfo.getBbs_hot().getTag_icon(), this.isNight);
                    }

                }
                // Without an icon URL the icon is hidden and its width is set to 0, so the layout
                // next to it moves into its space.
                if (!show) {
                    tag_icon.setVisibility(View.INVISIBLE);
                    RelativeLayout.LayoutParams onelp = (RelativeLayout.LayoutParams) tag_icon.getLayoutParams();
                    onelp.width = 0;
                    tag_icon.setLayoutParams(onelp);
                }
                if (bBSInfo.getBbs_hot() != null && !TextUtils.isEmpty(bBSInfo.getBbs_hot().getHeads())) {
                    String heads = bBSInfo.getBbs_hot().getHeads();
                    // Avatar URLs are separated by backticks. count is how many of the three slots
                    // lack a URL. Example: "a`b" gives 2 parts and count 1, so two avatars show
                    // and the third is hidden. With more than three URLs, count is 0 and only the
                    // first three are used.
                    String[] headss = heads.split("`");


                    int count = 0;
                    if (headss.length < 3) {
                        count = 3 - headss.length;
                    }

                    if (count == 0) {
                        one_iv.setVisibility(View.VISIBLE);
                        two_iv.setVisibility(View.VISIBLE);
                        three_iv.setVisibility(View.VISIBLE);
                        GlideUtils.loadCircleAvatarDefault(Glide.with(appContext), one_iv, headss[0]);
                        GlideUtils.loadCircleAvatarDefault(Glide.with(appContext), two_iv, headss[1]);
                        GlideUtils.loadCircleAvatarDefault(Glide.with(appContext), three_iv, headss[2]);
                    } else if (count == 1) {
                        one_iv.setVisibility(View.VISIBLE);
                        two_iv.setVisibility(View.VISIBLE);
                        three_iv.setVisibility(View.GONE);
                        GlideUtils.loadCircleAvatarDefault(Glide.with(appContext), one_iv, headss[0]);
                        GlideUtils.loadCircleAvatarDefault(Glide.with(appContext), two_iv, headss[1]);
                    } else if (count == 2) {
                        one_iv.setVisibility(View.VISIBLE);
                        two_iv.setVisibility(View.GONE);
                        three_iv.setVisibility(View.GONE);
                        GlideUtils.loadCircleAvatarDefault(Glide.with(appContext), one_iv, headss[0]);
                    } else if (count == 3) {
                        one_iv.setVisibility(View.GONE);
                        two_iv.setVisibility(View.GONE);
                        three_iv.setVisibility(View.GONE);
                    }
                } else {
                    one_iv.setVisibility(View.GONE);
                    two_iv.setVisibility(View.GONE);
                    three_iv.setVisibility(View.GONE);
                }

            } else {
                tag_icon.setVisibility(View.GONE);
                one_iv.setVisibility(View.GONE);
                two_iv.setVisibility(View.GONE);
                three_iv.setVisibility(View.GONE);
                people_tv.setVisibility(View.GONE);
            }
        } else if (object instanceof HandleEvent) {
            // Only SEED_TAG and CANCEL_SEED_TAG change the follow state. Every HandleEvent,
            // though, is posted again with a SeedTagBean carrying the current tagId and
            // isFollowed.
            HandleEvent handleEvent = (HandleEvent) object;
            if (handleEvent.getEventType() == HandleEvent.EventType.SEED_TAG) {
                this.isFollowed = true;
                syncFollowState();
                this.updateFollowButton();
            } else if (handleEvent.getEventType() == HandleEvent.EventType.CANCEL_SEED_TAG) {
                this.isFollowed = false;
                syncFollowState();
                this.updateFollowButton();
            }

            handleEvent.setObject(new SeedTagBean(tagId, this.isFollowed));
            EventBus.getInstance().post(handleEvent);
        } else if (object instanceof BaseBean) {
            BaseBean baseBean = (BaseBean) object;
            if (!EmptyUtils.isEmptyString(baseBean.getMsg())) {
                ToastUtils.showToastWithAppContext(baseBean.getMsg());
            }
        }

    }

    /**
     * Becomes true once a tag has loaded. Passed to showEmptyOrError with the error views.
     */
    private boolean dataLoaded;

    /**
     * The toast always shows. The error view appears only when no tag has loaded, so a later
     * failure leaves the loaded page in place.
     */
    @Override
    public void showError(String error) {
        ToastUtils.showToastWithAppContext(error);

        if (this.seedTab == null) {
            FeedViewHelper.showEmptyOrError(true, R.drawable.nav_load_error_n, R.drawable.nav_load_error, this.isNight, this.dataLoaded, this.netErrorLlay, this.netErrorIv, this.netErrorTv);
        }
    }

    /**
     * A night change only updates isNight. A login or registration reloads credentials from
     * preferences and requests the tag again, because the follow state depends on the user.
     */
    public class LoginStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("Change_Night_State".equals(action)) {
                LabelDetailsActivity.this.isNight = LabelDetailsActivity.this.prefs.getBoolean("isNight", false);
            }
            if ("user_regist_success".equals(action) || "Change_Login_State".equals(action)) {
                LabelDetailsActivity.this.isLoggedIn = LabelDetailsActivity.this.prefs.getBoolean("user_login_state", false);
                LabelDetailsActivity.this.token = LabelDetailsActivity.this.prefs.getString("Token", "");

                loadNetData();
            }
        }
    }
}
