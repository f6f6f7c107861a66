/*
 * Shows a community recommendation feed: a pull-to-refresh post list with optional ads and
 * auto-playing videos, topped by a strip of tab icons that switches a non-swipeable pager between
 * a "my topic" page, a topic page and one page per recommended tag. Setup runs in onCreateView in
 * a fixed order: view binding, preferences and pager (initData), list, adapter and refresh hooks
 * (initViews), then the event-bus subscription. Results come back from UserPresenter through
 * showData and showError; tag lists lead to a rebuild of the tab strip through the Handler, and
 * post pages go to the adapter while page and lastPostTime are advanced. A local broadcast
 * receiver and event-bus events re-read shared preferences and trigger refetches when theme,
 * login, seeds or video settings change.
 */
package com.evvirel.iplaymtg.bbs.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.bbs.bean.BBSTopPostJson;
import com.evvirel.iplaymtg.bbs.bean.BBSTopicBean;
import com.evvirel.iplaymtg.bbs.bean.VoteFactionBean;
import com.evvirel.iplaymtg.common.bean.RefreshTokenBean;
import com.evvirel.iplaymtg.news.adapter.BBSRecommendAdapter;
import com.evvirel.iplaymtg.news.adapter.SeedsPagerAdapter;
import com.evvirel.iplaymtg.news.bean.RsFeedRecommendJson;
import com.evvirel.iplaymtg.news.bean.RsTagClazzBean;
import com.evvirel.iplaymtg.news.bean.RsTagListBean;
import com.evvirel.iplaymtg.news.bean.SeedBean;
import com.evvirel.iplaymtg.news.bean.UserSeedsJson;
import com.evvirel.iplaymtg.common.base.BaseFragment;
import com.evvirel.iplaymtg.news.fragment.LabelDetailsFragment;
import com.evvirel.iplaymtg.news.fragment.MyTopicFragment;
import com.evvirel.iplaymtg.news.fragment.TopicMainFragment;
import com.evvirel.iplaymtg.tool.NetWorkUtilss;
import com.evvirel.iplaymtg.tool.SharedPreferencesUtils;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.BubblePopView;
import com.evvirel.iplaymtg.view.CircleImageView;
import com.evvirel.iplaymtg.view.CornerImageView;
import com.evvirel.iplaymtg.view.MyLinearLayoutManager;
import com.evvirel.iplaymtg.view.NoNestedRecyclerView2;
import com.evvirel.iplaymtg.view.ScrollHorizontallyViewPager;
import com.evvirel.iplaymtg.view.refresh.RefreshManager;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

import app.common.callback.ClickCallback;
import app.common.callback.OnCompleteCallback;
import app.database.LocalDataStore;
import app.database.SeedDatabaseManager;
import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.callback.RefreshListener;
import app.util3.AnalyticsTracker;
import app.util3.AppUtils;
import app.util3.DateUtils;
import app.util3.DeepLinkRouter;
import app.util3.EmptyUtils;
import app.util3.EventTracker;
import app.util3.FeedViewHelper;
import app.util3.GlideUtils;
import app.util3.Logger;
import app.util3.EventBus;
import app.util3.ScreenUtils;
import app.util3.UserManager;
import ad.utils.AdHolder;
import ad.utils.AdManager;
import app.core.video.VideoAutoPlay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class BBSRecommendFragment extends BaseFragment implements DataErrorView,
        View.OnClickListener {

    /**
     * Sent as the tag_place value in the close_tag and click_post analytics events.
     */
    private static final String TAG_PLACE = "community_recommendation";
    /**
     * Paging cursor in seconds: reset to the current time on a fresh fetch and replaced by the
     * newest batch's last_post_created, then handed to the presenter on load-more.
     */
    private long lastPostTime;

    @Bind(R.id.loadingRlay)
    public RelativeLayout loadingRlay;
    @Bind(R.id.loadingIv)
    public ImageView loadingIv;
    @Bind(R.id.netErrorLlay)
    public LinearLayout netErrorLlay;
    @Bind(R.id.netErrorIv)
    public ImageView netErrorIv;
    @Bind(R.id.netErrorTv)
    public TextView netErrorTv;
    @Bind(R.id.tags_ll)
    public LinearLayout tags_ll;
    @Bind(R.id.viewpager)
    public ScrollHorizontallyViewPager viewPager;
    /**
     * Holds the bottom button (bottom_ll), not a night-mode switch; its background follows the
     * theme and its clicks go to onClick.
     */
    private LinearLayout nightMode;
    private NoNestedRecyclerView2 recyclerView;
    private SmartRefreshLayout refreshLayout;
    private BBSRecommendAdapter adapter;
    private LocalDataStore adManager;
    private SharedPreferences prefs;
    private Context context;
    private View rootView;
    private View headerView;
    private boolean nightModeOn;
    private boolean showArticleImg;
    private String token;
    private boolean loginState = false;
    /**
     * Next page to request; fresh fetches reset it to 1 and each non-empty post batch increments
     * it after the adapter receives that page.
     */
    private int page = 1;
    private boolean needResumeVideo;
    /**
     * Mirrors setUserVisibleHint; load-more, video refresh and the resume/pause analytics only act
     * while it is true.
     */
    private boolean visibleToUser;
    /**
     * Starts true but initData recomputes it, and afterwards checkShowAd can only turn it off, so
     * once false it stays false for this fragment instance.
     */
    private boolean showAd = true;
    /**
     * Avatar view inside the "my topic" tab; it is assigned in addMyTopicTab, so it stays null
     * until the tab strip has been built at least once.
     */
    private CircleImageView userIcon;
    private UserPresenter presenter;
    private List<AdHolder> adList;
    private boolean scrolling = false;
    private int videoPlayState;
    private int vipId;
    private ClickCallback clickListener;
    /**
     * Tag id reported in analytics and handed to the adapter; initData replaces the default with
     * the "seedId" argument when arguments exist.
     */
    private int seedId = 100;
    /**
     * Start time for the close_tag duration, set when the page becomes visible or resumes.
     */
    private long resumeTime;
    /**
     * Counts qualifying resumes so the first one does not log a post view; setUserVisibleHint
     * already logs it.
     */
    private int resumeCount;
    /**
     * Broadcast Receiver
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each action re-reads its own preference key; the sender is expected to have written
            // the new value before broadcasting.
            String action = intent.getAction();
            if ("Change_Night_State".equals(action)) {
                // Re-reads the theme flag, then fades the root view while applying theme colors
                // and updates the bottom button and the adapter.
                nightModeOn = prefs.getBoolean("isNight", false);
                playThemeAnimation();
                updateBottomButton();
                if (showAd) {
                    adapter.setNightMode(nightModeOn);
                } else {
                    adapter.setNightMode(nightModeOn);
                }

            } else if ("Change_Login_State".equals(action) || "user_regist_success".equals(action)) {

                try {
                    // A login or registration change reloads credentials, re-evaluates ads,
                    // switches the adapter mode by vipId and refetches the feed from page 1.
                    loginState = prefs.getBoolean("user_login_state", false);
                    token = prefs.getString("Token", "");
                    vipId = prefs.getInt("vipId", 0);
                    checkShowAd();
                    adapter.setMode(vipId);
                    fetchRecommend();
                    // Shows the stored avatar URL if there is one, otherwise the default header
                    // image.
                    if (!TextUtils.isEmpty(prefs.getString("imgUrl1", ""))) {
                        GlideUtils.loadWithLogging(Glide.with(context), userIcon, prefs.getString("imgUrl1", ""));
                    } else {
                        userIcon.setImageResource(R.drawable.ic_header_default);
                    }
                    // Makes the next tab rebuild select the "my topic" tab and pager page 0.
                    seedChanged = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if ("Change_JIAZAI_State".equals(action)) {
                showArticleImg = prefs.getBoolean("ShowArticleImg", true);
                adapter.setShowImages(showArticleImg);
            } else if ("video_play_state_change".equals(action)) {
                // Later passed to VideoAutoPlay.autoPlayOnScroll whenever scrolling stops.
                videoPlayState = prefs.getInt("video_play_state", 1);
            }
        }
    };
    /**
     * Guards load-more against overlapping requests; set in onLoadMore and cleared by showData for
     * a feed result or by showError.
     */
    private boolean loadingMore;
    private RefreshManager refreshManager;
    private OnCompleteCallback moreListener;
    private boolean dataLoaded = false;
    /**
     * Pager pages kept in the same order as the tab icons: index 0 is "my topic", 1 is the topic
     * page, then one page per tag that has a non-null tag.
     */
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    private SeedsPagerAdapter pagerAdapter;
    /**
     * Last tag list received; showData compares new lists against it to skip rebuilding an
     * unchanged strip.
     */
    private RsTagClazzBean tagClazzBean;
    /**
     * When true, the next rebuild selects the "my topic" tab and pager page 0 instead of the topic
     * tab and page 1; the handler clears it after use.
     */
    private boolean seedChanged;
    private SeedDatabaseManager seedManager;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * created the fragment; showData sends message 1 here to rebuild the tabs.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // rebuildTabs has to run before seedChanged is cleared below, because it reads the
                // same flag to pick which tab border to highlight.
                rebuildTabs();
                // Keeping every page alive lets tab switches return to an already built page.
                viewPager.setOffscreenPageLimit(fragments.size());
                pagerAdapter.setFragments(fragments);
                if (seedChanged) {
                    viewPager.setCurrentItem(0);
                    seedChanged = false;
                } else {
                    viewPager.setCurrentItem(1);
                }
            }
        }
    };
    /**
     * The border view currently shown as selected; every tab click hides it before showing its own
     * border.
     */
    private View selectedTab;
    private View myTopicBorder;
    private View topicBorder;
    private RefreshListener refreshListener;
    private EventBus eventBus;
    private BBSTopPostJson topPostJson;

    /**
     * Receives every object published on the event bus and reacts by type; unknown types are
     * ignored.
     */
    private void handleEvent(Object object) {
        if (object instanceof RefreshTokenBean) {
            // Keeps the refreshed token for later requests without reloading preferences.
            token = ((RefreshTokenBean) object).token;
        } else if (object instanceof VoteFactionBean) {
            VoteFactionBean factionBean = ((VoteFactionBean) object);
            if (adapter != null) {
                // Lets the adapter update the post whose vote faction changed.
                adapter.onItemsChanged(factionBean.postId, factionBean.voteFaction);
            }
        } else if (object instanceof HandleEvent) {
            try {
                HandleEvent event = (HandleEvent) object;
                if (event.getEventType() == HandleEvent.EventType.USER_SEED_CHANGE) {
                    try {
                        seedChanged = true;
                        fetchRecommend();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (event.getEventType() == HandleEvent.EventType.UPDATE_LOCAL_USER_INFO) {
                    vipId = prefs.getInt("vipId", 0);
                    adapter.setMode(vipId);
                } else if (event.getEventType() == HandleEvent.EventType.REFRESH_VIDEO) {
                    // Lets the next onResume continue paused playback.
                    needResumeVideo = true;
                    if (visibleToUser && adapter != null) {
                        // Redraws only the last playing row when its position is a valid adapter
                        // index, for example 3 with 10 items, and otherwise (including the reset
                        // value -1) redraws the whole list.
                        if (VideoAutoPlay.lastPlayingPosition > -1
                                && VideoAutoPlay.lastPlayingPosition < adapter.getItemCount()) {
                            adapter.notifyItemChanged(VideoAutoPlay.lastPlayingPosition);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }

                } else if (event.getEventType() == HandleEvent.EventType.REFRESH_VIDEO_MUTE) {
                    needResumeVideo = true;
                    if (visibleToUser && adapter != null) {
                        adapter.refreshVideoItems();
                    }

                } else if (event.getEventType() == HandleEvent.EventType.SEED_TAG
                        || event.getEventType() == HandleEvent.EventType.INTERESTS
                        || event.getEventType() == HandleEvent.EventType.CANCEL_SEED_TAG) {
                    // Seed-tag and interest changes refetch the feed and move the pager to "my
                    // topic" on the next rebuild.
                    seedChanged = true;
                    fetchRecommend();
                } else if (event.getEventType() == HandleEvent.EventType.OPEN_OR_CLOSE_MUTE) {
                    if (adapter != null && adapter.getItemCount() > 0) {
                        adapter.refreshVideoItems();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (object instanceof UserSeedsJson) {
            try {
                fetchRecommend();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (object instanceof BBSTopicBean) {
            try {
                fetchRecommend();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void initEventBus() {
        eventBus = EventBus.getInstance();
        // Subscribes to all event types and ignores stream errors; the subscription is tied to
        // this fragment and onDestroy calls unregister(this).
        eventBus.addDisposable(this, eventBus.subscribe(Object.class, object -> {
            handleEvent(object);
        }, throwable -> {
        }));

    }

    /**
     * Starts a fresh fetch: when online it resets the page to 1, sets the cursor to the current
     * time in seconds, refills the token from preferences if empty and clears the presenter's
     * forum cache. When offline it ends any refresh or load-more animation, hides the loading
     * overlay and shows the network-error panel.
     */
    private void fetchRecommend() {
        if (NetWorkUtilss.isNetworkAvailable(context)) {
            page = 1;
            if (TextUtils.isEmpty(token)) {
                token = prefs.getString("Token", "");
            }
            lastPostTime = System.currentTimeMillis() / 1000;
            presenter.clearBbsCache();
        } else {
            if (refreshManager != null) {
                refreshManager.finishRefreshAndLoad();
            }
            FeedViewHelper.fadeOutHide(loadingRlay);
            FeedViewHelper.showEmptyOrError(false, R.drawable.net_error_n, R.drawable.net_error,
                    nightModeOn, dataLoaded, netErrorLlay, netErrorIv, netErrorTv);
        }
    }

    /**
     * Fades the root view with a 500 ms animation; the theme colors are applied in
     * onAnimationStart, so they change as the fade begins.
     */
    private void playThemeAnimation() {
        Animation alphaChange = AnimationUtils.loadAnimation(context, R.anim.night_to_day_amin);
        alphaChange.setDuration(500);
        alphaChange.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

                if (nightModeOn) {
                    loadingRlay.setBackgroundColor(context.getResources()
                            .getColor(R.color.night_background_color));
                    netErrorLlay.setBackgroundColor(context.getResources()
                            .getColor(R.color.night_background_color));
                    loadingIv.setImageResource(R.drawable.bbs_cover_n);
                    headerView.setBackgroundColor(context.getResources().getColor(R.color.color_52));
                    rootView.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                } else {
                    loadingRlay.setBackgroundColor(context.getResources().getColor(
                            R.color.day_background_color));
                    netErrorLlay.setBackgroundColor(context.getResources().getColor(
                            R.color.day_background_color));
                    loadingIv.setImageResource(R.drawable.bbs_cover);
                    rootView.setBackgroundColor(context.getResources()
                            .getColor(R.color.day_background_color));
                    headerView.setBackgroundColor(context.getResources().getColor(R.color.color_ecf1f5));
                }
                // When the error panel is visible it is redrawn for the new theme: a load-error
                // picture when online with an empty list, otherwise the network-error picture.
                if (netErrorLlay.isShown()) {
                    if (NetWorkUtilss.isNetworkAvailable(context)) {
                        if (adapter != null && adapter.getItemCount() == 0) {
                            FeedViewHelper.showEmptyOrError(true, R.drawable.nav_load_error_n, R.drawable.nav_load_error, nightModeOn,
                                    dataLoaded, netErrorLlay, netErrorIv, netErrorTv);
                        }
                    } else {
                        FeedViewHelper.showEmptyOrError(false, R.drawable.net_error_n, R.drawable.net_error, nightModeOn,
                                dataLoaded, netErrorLlay, netErrorIv, netErrorTv);
                    }
                }


            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        rootView.startAnimation(alphaChange);
    }

    private void updateBottomButton() {
        if (this.nightModeOn) {
            this.nightMode.setBackgroundResource(R.drawable.solid_send_post_circle_n);
        } else {
            this.nightMode.setBackgroundResource(R.drawable.solid_send_post_circle);
        }
    }

    /**
     * Tapping the error panel starts the refresh animation, hides the panel and refetches.
     */
    private void onNetRetry(Object object) {
        refreshManager.autoRefresh();
        netErrorLlay.setVisibility(View.GONE);
        fetchRecommend();
    }

    /**
     * Ads count as empty when the list is null or has no items.
     */
    private boolean isAdListEmpty() {
        return EmptyUtils.isEmptyList(adList);
    }

    /**
     * Pull-to-refresh refetches the feed and then tells the outer listener, if any.
     */
    private void onRefreshAction(SmartRefreshLayout refreshLayout) {
        fetchRecommend();
        if (this.refreshListener != null) {
            this.refreshListener.onRefresh();
        }

    }

    /**
     * Requests the next page with the current page number and cursor, but only while visible and
     * when no load-more is already in flight.
     */
    private void onLoadMore(SmartRefreshLayout refreshLayout) {
        if (visibleToUser) {
            if (!loadingMore) {
                loadingMore = true;
                presenter.updateBbsTime(page, lastPostTime);
            }
        }
    }

    /**
     * Sends an ad report only when logged in with a non-empty stored token; an ad id of 0 with a
     * URL comes from onUrlClick, while onTopicUrlClick passes a post id with an empty URL.
     */
    private void reportAd(int adId, String url) {
        if (prefs.getBoolean("user_login_state", false) && !TextUtils.isEmpty(prefs.getString("Token", ""))) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("ad", adId);

            // externalAd is included only for a non-empty URL.
            if (!EmptyUtils.isEmptyString(url)) {
                params.put("externalAd", url);
            }
            params.put("client", 3);
            params.put("clazz", 2);
            params.put("posi", 2);
            params.put("token", prefs.getString("Token", ""));
            presenter.saveUserConfig(params);
        }
    }

    private void loadAdItems(boolean resetList) {
        if (!showAd) {
            return;
        }
        if (adList == null) {
            adList = new ArrayList<>();
        }
        if (resetList) {
            adList.clear();
        }
        int userId = prefs.getInt("userId", 0);
        AdManager.getInstance().loadCommunityNative(getActivity(), userId, ScreenUtils.getScreenWidthDp(context) - 105, new AdManager.NativeAdListener() {
            @Override
            public void onLoad2(List<AdHolder> ads) {
                adList.addAll(ads);
                if (adapter != null) {
                    adapter.addAds(getAdList());
                }

            }

            @Override
            public void onShow3(AdHolder ad) {
                Logger.getInstance().debug("======", "onRenderSuccess");
                EventTracker.getInstance().trackOtherAds(context, "community",
                        AdManager.getInstance().getTag(ad), "sigmob",
                        AdManager.getInstance().getPlacementIdForChannel(AppUtils.getChannelName(context), 0)
                                + "," + AdManager.getInstance().getNativeAdPlacementId(
                                AppUtils.getChannelName(context), 2), "", true);
            }

            @Override
            public void onClose3(AdHolder ad) {
                if (adapter != null) {
                    adapter.removeAd(ad);
                }

            }

            @Override
            public void onClick3(AdHolder ad) {
                EventTracker.getInstance().trackOtherAds(context, "community",
                        AdManager.getInstance().getTag(ad), "sigmob",
                        AdManager.getInstance().getPlacementIdForChannel(AppUtils.getChannelName(context), 0)
                                + "," + AdManager.getInstance().getNativeAdPlacementId(
                                AppUtils.getChannelName(context), 2), "", false);
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Builds the first tab icon from the user's avatar and adds MyTopicFragment as pager page 0;
     * it must run right after the strip and page list are cleared so that tab and page indexes
     * line up.
     */
    private void addMyTopicTab() {
        RelativeLayout topicLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.item_my_topic_rl, null);
        RelativeLayout.LayoutParams topicParams = (RelativeLayout.LayoutParams) (userIcon = (CircleImageView) topicLayout.findViewById(R.id.user_icon)).getLayoutParams();
        topicParams.height = ScreenUtils.dp2px(context, 50);
        topicParams.width = ScreenUtils.dp2px(context, 52);
        userIcon.setLayoutParams(topicParams);

        if (!TextUtils.isEmpty(prefs.getString("imgUrl1", ""))) {
            GlideUtils.loadWithLogging(Glide.with(context), userIcon, prefs.getString("imgUrl1", ""));
        } else {
            userIcon.setImageResource(R.drawable.ic_header_default);
        }

        tags_ll.addView(topicLayout);
        LinearLayout.LayoutParams topicParams2 = (LinearLayout.LayoutParams) topicLayout.getLayoutParams();
        topicParams2.leftMargin = ScreenUtils.dp2px(context, 5);
        topicParams2.bottomMargin = ScreenUtils.dp2px(context, 8);
        // Only the first child of the strip gets a 10 dp top margin; in a rebuild that is this
        // tab.
        topicParams2.topMargin = tags_ll.getChildCount() == 1 ? ScreenUtils.dp2px(context, 10) : 0;
        topicLayout.setLayoutParams(topicParams2);
        final View topicBorder = topicLayout.findViewById(R.id.border_bg);
        this.myTopicBorder = topicBorder;
        MyTopicFragment topicFragment = new MyTopicFragment();
        fragments.add(topicFragment);
        // The border view is captured here so the click can highlight this tab without searching
        // for it.
        topicLayout.setOnClickListener(v -> onMyTopicTabClick(topicBorder, v));
    }

    /**
     * Hides the previously selected border, shows this tab's border and moves the pager to page 0.
     */
    private void onMyTopicTabClick(View topicBorder, View v) {
        if (selectedTab != null) {
            selectedTab.setVisibility(View.INVISIBLE);
        }
        topicBorder.setVisibility(View.VISIBLE);
        selectedTab = topicBorder;
        viewPager.setCurrentItem(0);
    }

    /**
     * Adds the topic tab as page 1 and marks it selected by default; rebuildTabs may later move
     * the selection to "my topic".
     */
    private void addTopicTab() {
        RelativeLayout tagLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.item_iv_layout_rl, null);
        CornerImageView tagIcon = (CornerImageView) tagLayout.findViewById(R.id.iv);
        RelativeLayout.LayoutParams tagParams = (RelativeLayout.LayoutParams) tagIcon.getLayoutParams();
        tagParams.height = ScreenUtils.dp2px(context, 50);
        tagParams.width = ScreenUtils.dp2px(context, 52);
        tagIcon.setLayoutParams(tagParams);
        tagIcon.setImageResource(R.drawable.bbs_topic);
        tags_ll.addView(tagLayout);
        LinearLayout.LayoutParams tagParams2 = (LinearLayout.LayoutParams) tagLayout.getLayoutParams();
        tagParams2.leftMargin = ScreenUtils.dp2px(context, 5);
        tagParams2.bottomMargin = ScreenUtils.dp2px(context, 8);
        tagParams2.topMargin = tags_ll.getChildCount() == 1 ? ScreenUtils.dp2px(context, 10) : 0;
        tagLayout.setLayoutParams(tagParams2);
        final View tagBorder = tagLayout.findViewById(R.id.border_bg);
        tagBorder.setVisibility(View.VISIBLE);
        selectedTab = tagBorder;
        this.topicBorder = tagBorder;
        TopicMainFragment topicMainFragment = new TopicMainFragment();
        fragments.add(topicMainFragment);
        tagLayout.setOnClickListener(v -> onTopicTabClick(tagBorder, v));
    }

    /**
     * Hides the previous border, shows the topic border and shows pager page 1.
     */
    private void onTopicTabClick(View topicBorder, View v) {
        if (selectedTab != null) {
            selectedTab.setVisibility(View.INVISIBLE);
        }
        topicBorder.setVisibility(View.VISIBLE);
        selectedTab = topicBorder;
        viewPager.setCurrentItem(1);
    }

    /**
     * Rebuilds the tab strip and the page list from scratch so their indexes match: "my topic",
     * topic, then one entry per tag with a non-null tag. It returns after the first two tabs if no
     * tag list has arrived yet, so the selection and the trailing more-button and slot are added
     * only when tags exist. Any exception is caught and printed, which can leave the strip partly
     * built.
     */
    public void rebuildTabs() {
        try {
            tags_ll.removeAllViews();
            fragments.clear();
            addMyTopicTab();
            addTopicTab();
            if (tagClazzBean == null) {
                return;
            }
            for (int i = 0; i < tagClazzBean.getTags().size(); i++) {
                final RsTagListBean bean = tagClazzBean.getTags().get(i);
                // Tags without a tag object get neither an icon nor a page, which keeps each
                // icon's index equal to its page index.
                if (bean.getTag() == null) continue;
                RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.item_iv_layout_rl, null);
                CornerImageView imageView = (CornerImageView) layout.findViewById(R.id.iv);
                RelativeLayout.LayoutParams ivParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                ivParams.height = ScreenUtils.dp2px(context, 50);
                ivParams.width = ScreenUtils.dp2px(context, 52);
                imageView.setLayoutParams(ivParams);
                // Uses a dark or light rounded background depending on the theme.
                imageView.setBackgroundResource(nightModeOn ? R.drawable.solid_000000_5 : R.drawable.solid_ffffff_5);
                if (!TextUtils.isEmpty(bean.getTag().getFont_color())) {
                    // The background drawable is mutated before recoloring so the shared resource
                    // used by other tabs keeps its color; the tag's font color is applied at 0.15
                    // alpha.
                    GradientDrawable drawable = (GradientDrawable) imageView.getBackground();
                    drawable.mutate();
                    drawable.setColor(AppUtils.applyAlphaToColor(0.15f, Color.parseColor(bean.getTag().getFont_color())));
                }
                GlideUtils.loadWithLogging(Glide.with(context), imageView, bean.getTag().getIcon());
                tags_ll.addView(layout);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
                params.leftMargin = ScreenUtils.dp2px(context, 5);
                params.bottomMargin = ScreenUtils.dp2px(context, 8);
                params.topMargin = tags_ll.getChildCount() == 1 ? ScreenUtils.dp2px(context, 10) : 0;
                layout.setLayoutParams(params);
                final View border = layout.findViewById(R.id.border_bg);
                if (bean.getTag() != null) {
                    LabelDetailsFragment detailsFragment = new LabelDetailsFragment();
                    Bundle bundle = new Bundle();
                    // A tag with no URL passes its own id; otherwise the id is read from the URL
                    // and is -1 if it cannot be parsed.
                    if (EmptyUtils.isEmptyString(bean.getTag().getUrl())) {
                        bundle.putInt("tagId", bean.getTag().getId());
                    } else {
                        bundle.putInt("tagId", parseTagIdFromUrl(bean.getTag().getUrl()));
                    }
                    detailsFragment.setArguments(bundle);
                    fragments.add(detailsFragment);
                }

                // the first two pages are the "my topic" and "topic" tabs
                int index = fragments.size() - 1;
                // The index captured here is the position of the page just added, for example 2
                // for the first tag.
                layout.setOnClickListener(v -> selectTag(border, index, bean, v));
            }

            // Clears whatever border addTopicTab selected before choosing the border indicated by
            // seedChanged.
            if (selectedTab != null) {
                selectedTab.setVisibility(View.INVISIBLE);
            }

            if (seedChanged) {
                myTopicBorder.setVisibility(View.VISIBLE);
                selectedTab = myTopicBorder;
            } else {
                topicBorder.setVisibility(View.VISIBLE);
                selectedTab = topicBorder;
            }

            // The more-button and the extra icon slot always come after the last tag.
            addMoreTagButton(tags_ll);
            addTagIconSlot(tags_ll);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Appends a blue 52 dp arrow button that opens more tags through moreListener; its label is
     * set but kept hidden.
     */
    private void addMoreTagButton(LinearLayout tags_ll) {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.item_iv_tv_layout_rl, null);
        TextView textView = (TextView) layout.findViewById(R.id.tv);
        textView.setVisibility(View.GONE);
        ImageView imageView = (ImageView) layout.findViewById(R.id.iv);
        RelativeLayout.LayoutParams ivParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        ivParams.height = ScreenUtils.dp2px(context, 52);
        ivParams.width = ScreenUtils.dp2px(context, 52);
        imageView.setLayoutParams(ivParams);
        imageView.setBackgroundResource(R.drawable.solid_268ffa_5);
        int padding = ScreenUtils.dp2px(context, 15);
        imageView.setPadding(padding, padding, padding, padding);
        imageView.setImageResource(R.mipmap.arrow_right_white_icon);
        textView.setText(context.getResources().getString(R.string.more_tag));
        tags_ll.addView(layout);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
        params.leftMargin = ScreenUtils.dp2px(context, 8);
        params.bottomMargin = ScreenUtils.dp2px(context, 5);
        params.topMargin = tags_ll.getChildCount() == 1 ? ScreenUtils.dp2px(context, 10) : 0;
        layout.setLayoutParams(params);
        RelativeLayout.LayoutParams tvParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        // Pins the label's left and right edges to the image's edges.
        tvParams.addRule(RelativeLayout.ALIGN_LEFT, imageView.getId());
        tvParams.addRule(RelativeLayout.ALIGN_RIGHT, imageView.getId());
        textView.setLayoutParams(tvParams);
        layout.setOnClickListener(v -> onMoreTopicClick(v));
    }

    /**
     * Notifies the outer listener, if one is set, and logs the more-topic click.
     */
    private void onMoreTopicClick(View v) {
        if (moreListener != null) {
            moreListener.onComplete();
        }
        AnalyticsTracker.getInstance().trackSimpleEvent(context, "click_community_more_topic");
    }

    /**
     * Needs context, theme and preference values from initData, since the adapter is built from
     * them. The refresh layout is hidden, the error panel retries on throttled taps, and scroll
     * events drive video auto-play.
     */
    private void initViews() {
        headerView = rootView.findViewById(R.id.dv1);
        recyclerView = (NoNestedRecyclerView2) rootView.findViewById(R.id.recycle_view);
        nightMode = (LinearLayout) rootView.findViewById(R.id.bottom_ll);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        // The feed list wrapper stays hidden; only the tab strip and pager stay visible.
        refreshLayout.setVisibility(View.GONE);

        AppUtils.subscribeThrottledClick(netErrorLlay, this::onNetRetry);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private int firstVisibleItem;
            private int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                try {
                    // Once scrolling stops, auto-play looks at the first and last visible rows to
                    // decide what to play, using the current video play state.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        //当静止滑动时 渲染
                        VideoAutoPlay.autoPlayOnScroll(context, recyclerView, R.id.videoView,
                                ((LinearLayoutManager) recyclerView.getLayoutManager())
                                        .findFirstVisibleItemPosition(),
                                ((LinearLayoutManager) recyclerView.getLayoutManager())
                                        .findLastVisibleItemPosition(), videoPlayState);
                        scrolling = false;
                    } else {
                        scrolling = true;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (recyclerView.getLayoutManager() != null) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // Only vertical movement checks whether the playing video is still visible
                    // enough (0.8f) to keep playing.
                    if (dy != 0) {
                        VideoAutoPlay.stopIfNotVisible(firstVisibleItem, lastVisibleItem, 0.8f);
                    }
                }
            }
        });

        refreshManager = new RefreshManager(refreshLayout);
        // Pull-to-refresh goes to onRefreshAction and load-more to onLoadMore.
        refreshManager.setRefreshAndLoadMore(this::onRefreshAction, this::onLoadMore);


        adManager = LocalDataStore.getInstance();
        adManager.openDatabase();

        adapter = new BBSRecommendAdapter(context, Glide.with(this), nightModeOn, showArticleImg, true, vipId,
                new BBSRecommendAdapter.FeedActionListener() {

                    @Override
                    public void onItemCloseClick(View view, int position, String reason) {
                        try {
                            // Hiding a post requires a login with a token; otherwise the default
                            // login screen opens instead of the reason bubble.
                            if (!loginState || EmptyUtils.isEmptyString(token)) {
                                UserManager.getInstance().openLoginDefault(context);
                            } else {
                                showBubblePop(view, position, reason);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onTopicUrlClick(String url, int postId) {
                        DeepLinkRouter.openUrlFromSource(context, url, "other");
                        reportAd(postId, "");
                    }

                    @Override
                    public void onMoreTagTap() {
                        if (moreListener != null) {
                            moreListener.onComplete();
                        }
                    }

                    @Override
                    public void onUrlClick(String url) {
                        reportAd(0, url);
                    }

                    @Override
                    public void onCardClick(int position, int mode, int faction, int id, int feedType) {
                        // Card actions also require login; the adapter updates the layout locally
                        // before the change is sent through the presenter.
                        if (!loginState || EmptyUtils.isEmptyString(token)) {
                            UserManager.getInstance().openLoginDefault(context);
                        } else {
                            if (adapter != null) {
                                adapter.invokeLayoutChanged(feedType, faction, id, mode);
                            }
                            presenter.updateUserLevel(mode, id);
                        }
                    }

                    @Override
                    public void onSortViewClick(View v) {

                    }

                });
        adapter.setTagId(seedId);

        // Stable ids with change animations turned off let single-row updates, such as video
        // refreshes, rebind without a cross-fade.
        adapter.setHasStableIds(true);
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        recyclerView.setLayoutManager(new MyLinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        // Applies the current theme colors to the overlays and header on first display.
        playThemeAnimation();
        nightMode.setOnClickListener(this);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) nightMode.getLayoutParams();
        // Raises the bottom button 100 dp above the bottom edge.
        params.bottomMargin = ScreenUtils.dp2px(context, 100);
        nightMode.setLayoutParams(params);
    }

    /**
     * Only ever turns ads off: when there is no connection, or when a logged-in user has a
     * positive vipId.
     */
    private void checkShowAd() {
        if (showAd) {
            if (!NetWorkUtilss.isConnected(getContext())) {
                showAd = false;
            } else {
                if (loginState && vipId > 0) {
                    showAd = false;
                }
            }
        }
    }

    /**
     * Reads the integer id query parameter from a URL that contains the app's inner-link marker.
     * For example, a query of "id=12&x" becomes {id:"12", x:""} and returns 12. It returns -1 when
     * the marker or the query is missing, when there is no id, or when the id is not a number.
     */
    private int parseTagIdFromUrl(String url) {
        if (url.contains("wanxiu://innerlink")) {
            HashMap<String, String> params = new HashMap<>();
            if (url.contains("?")) {
                // Only the text after the first "?" is parsed; each "&"-separated part is split on
                // "=", and a key without a value maps to an empty string.
                String[] urlParams = url.split("\\?")[1].split("&");
                for (String param : urlParams) {
                    String[] temp1 = param.split("=");
                    if (temp1.length > 1) {
                        params.put(temp1[0], TextUtils.isEmpty(temp1[1]) ? "" : temp1[1]);
                    } else {
                        params.put(temp1[0], "");
                    }
                }
                try {
                    if (params.size() >= 1 && params.containsKey("id")) {
                        return Integer.parseInt(params.get("id"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
        return -1;
    }

    /**
     * Appends a plain 60 dp icon slot after the more-button, with no image and no click handler.
     */
    private void addTagIconSlot(LinearLayout tagsLl) {
        RelativeLayout tagLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.item_iv_tv_layout_rl, null);
        ImageView tagIcon = (ImageView) tagLayout.findViewById(R.id.iv);
        RelativeLayout.LayoutParams tagParams1 = (RelativeLayout.LayoutParams) tagIcon.getLayoutParams();
        tagParams1.height = ScreenUtils.dp2px(context, 60);
        tagParams1.width = ScreenUtils.dp2px(context, 60);
        tagIcon.setLayoutParams(tagParams1);
        tagsLl.addView(tagLayout);
        LinearLayout.LayoutParams tagParams = (LinearLayout.LayoutParams) tagLayout.getLayoutParams();
        tagParams.leftMargin = ScreenUtils.dp2px(context, 3);
        tagParams.bottomMargin = ScreenUtils.dp2px(context, 10);
        // The top margin applies only when this slot is the strip's only child.
        tagParams.topMargin = tagsLl.getChildCount() == 1 ? ScreenUtils.dp2px(context, 10) : 0;
        tagLayout.setLayoutParams(tagParams);
    }

    /**
     * Hides the previous border, shows this tag's border, switches to the tag's page and logs the
     * tag id.
     */
    private void selectTag(View tagBorder, int index, RsTagListBean bean, View v) {
        if (selectedTab != null) {
            selectedTab.setVisibility(View.INVISIBLE);
        }
        tagBorder.setVisibility(View.VISIBLE);
        selectedTab = tagBorder;
        viewPager.setCurrentItem(index);
        AnalyticsTracker.getInstance().trackEventWithProps(context, "click_community_tag", new String[]{"tag_id"},
                String.valueOf(bean.getTag().getId()));
    }

    /**
     * Must run after view binding, since it sets up the bound pager; it loads preferences, the
     * presenter, the receiver, the seed database and the pager adapter.
     */
    private void initData() {
        context = getActivity();
        prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        nightModeOn = prefs.getBoolean("isNight", false);
        token = prefs.getString("Token", "");
        showArticleImg = prefs.getBoolean("ShowArticleImg", true);
        loginState = prefs.getBoolean("user_login_state", false);
        vipId = prefs.getInt("vipId", 0);
        String newAd = prefs.getString("ad_community", "");
        videoPlayState = prefs.getInt("video_play_state", 1);
        // Ads need a non-empty community ad setting and an available preferences utility, and then
        // must pass checkShowAd.
        showAd = !EmptyUtils.isEmptyString(newAd);
        showAd = showAd && SharedPreferencesUtils.getInstance().isAvailable();

        presenter = new UserPresenter(this, context);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Change_Night_State");
        intentFilter.addAction("Change_Login_State");
        intentFilter.addAction("user_regist_success");
        intentFilter.addAction("video_play_state_change");
        intentFilter.addAction("Change_JIAZAI_State");
        // Registered here and unregistered in onDestroy.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Bundle.getInt returns 0 when the arguments lack "seedId".
            seedId = arguments.getInt("seedId");
        }
        seedManager = SeedDatabaseManager.getInstance(context);
        seedManager.open();
        checkShowAd();
        pagerAdapter = new SeedsPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Swiping is disabled, so pages change only through tab clicks and the handler.
        viewPager.setEnabled(false);
        viewPager.setScrollHorizontally(false);
    }

    /**
     * Treats two tag lists as equal when they hold the same tag ids in any order. For example, ids
     * [5, 2] and [2, 5] match. Both beans null, or both lists null, also counts as equal. Both
     * lists are sorted in place by tag id, with null tags first, so the beans' own lists are
     * reordered as a side effect.
     */
    private boolean isSameTags(RsTagClazzBean bean1, RsTagClazzBean bean2) {
        if (bean1 == null) {
            return bean2 == null;
        }

        if (bean2 == null) {
            return bean1 == null;
        }

        List<RsTagListBean> list1 = bean1.getTags();
        List<RsTagListBean> list2 = bean2.getTags();
        if (list1 == null) {
            return list2 == null;
        }

        if (list2 == null) {
            return list1 == null;
        }
        // Different sizes are unequal at once, with no sorting.
        if (list1.size() != list2.size()) {
            return false;
        }

        Collections.sort(list1, new Comparator<RsTagListBean>() {
            @Override
            public int compare(RsTagListBean tag1, RsTagListBean tag2) {
                SeedBean seedBean1 = tag1.getTag();
                SeedBean seedBean2 = tag2.getTag();
                if (seedBean1 == null && seedBean2 == null) {
                    return 0;
                } else if (seedBean1 != null && seedBean2 != null) {
                    return seedBean1.getId() - seedBean2.getId();
                } else if (seedBean1 == null) {
                    return -1;
                } else {
                    return 1;
                }
            }
        });

        Collections.sort(list2, new Comparator<RsTagListBean>() {
            @Override
            public int compare(RsTagListBean tag1, RsTagListBean tag2) {
                SeedBean seedBean1 = tag1.getTag();
                SeedBean seedBean2 = tag2.getTag();
                if (seedBean1 == null && seedBean2 == null) {
                    return 0;
                } else if (seedBean1 != null && seedBean2 != null) {
                    return seedBean1.getId() - seedBean2.getId();
                } else if (seedBean1 == null) {
                    return -1;
                } else {
                    return 1;
                }
            }
        });
        // After sorting, equal positions must both have null tags or hold the same id.
        for (int i = 0; i < list1.size(); i++) {
            RsTagListBean tagBean1 = list1.get(i);
            RsTagListBean tagBean2 = list2.get(i);
            SeedBean seedBean1 = tagBean1.getTag();
            SeedBean seedBean2 = tagBean2.getTag();
            if (seedBean1 == null && seedBean2 != null) {
                return false;
            } else if (seedBean1 != null && seedBean2 == null) {
                return false;
            } else if (seedBean1 != null && seedBean2 != null) {
                if (seedBean1.getId() != seedBean2.getId()) {
                    return false;
                }
            }
        }
        return true;
    }


    @Override
    public void onClick(View v) {
        // Only the bottom button is handled: it logs a write-post click with seedId and forwards
        // to the outer click callback.
        switch (v.getId()) {
            case R.id.bottom_ll:
                AnalyticsTracker.getInstance().trackEventWithProps(context, "click_write_post",
                        new String[]{"tag_id"}, String.valueOf(seedId));
                if (clickListener != null) {
                    clickListener.onClick();
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must come first, because initData and initViews use the bound pager, overlays
        // and error views.
        rootView = inflater.inflate(R.layout.fragment_bbs_recommend, null);
        ButterKnife.bind(this, rootView);
        initData();
        initViews();
        initEventBus();
        updateBottomButton();
        // The first creation while online starts the refresh animation and resets paging.
        if (!dataLoaded) {
            if (NetWorkUtilss.isNetworkAvailable(context)) {
                if (refreshLayout != null) {
                    refreshLayout.autoRefresh();
                }
                page = 1;
            }
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Releases what was set up during creation: the broadcast receiver, the local store, the
     * presenter view, the event-bus subscription and loaded ads.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        }

        if (adManager != null) {
            adManager.close();
        }

        if (presenter != null) {
            presenter.detachView();
        }

        if (eventBus != null) {
            eventBus.unregister(this);

        }
        AdManager.getInstance().destroyAds();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting to -1 makes a later REFRESH_VIDEO event redraw the whole list instead of one
        // stale row.
        VideoAutoPlay.lastPlayingPosition = -1;
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses video and logs how long this tag was shown, only for a loaded feed that is
        // visible.
        if (dataLoaded && visibleToUser) {
            Jzvd.goOnPlayOnPause();
            AnalyticsTracker.getInstance().trackEventWithProps(context, "close_tag", new String[]{"tag_place", "tag_id", "duration"},
                    TAG_PLACE, String.valueOf(seedId),
                    DateUtils.getAbsDifference(resumeTime, System.currentTimeMillis()));
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes playback only after a video refresh event asked for it, then restarts the
        // visibility timer.
        if (dataLoaded && visibleToUser) {
            if (needResumeVideo) {
                needResumeVideo = false;
                Jzvd.goOnPlayOnResume();
            }
            resumeTime = System.currentTimeMillis();
            if (resumeCount > 0) {
                trackPostView();
            }
            resumeCount++;
        }

    }

    /**
     * The pager host calls this on page switches; becoming visible starts the timer, loads once if
     * nothing is loaded yet and logs a post view, while hiding a loaded feed logs the close_tag
     * duration.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            resumeTime = System.currentTimeMillis();
            if (!dataLoaded) {
                if (NetWorkUtilss.isNetworkAvailable(context)) {
                    // The view may not exist yet when the hint arrives, so the refresh is skipped
                    // then.
                    if (refreshLayout != null) {
                        refreshLayout.autoRefresh();
                    }
                    page = 1;
                }
            }
            trackPostView();
        } else {
            if (dataLoaded) {
                AnalyticsTracker.getInstance().trackEventWithProps(context, "close_tag", new String[]{"tag_place", "tag_id", "duration"},
                        TAG_PLACE, String.valueOf(seedId),
                        DateUtils.getAbsDifference(resumeTime, System.currentTimeMillis()));
            }
        }
    }

    /**
     * Skipped while context is still null, which is the case before onCreateView.
     */
    private void trackPostView() {
        if (context != null) {
            AnalyticsTracker.getInstance().trackEventWithKeys(context, "click_post", new String[]{"source_place", "tag_id"},
                    TAG_PLACE, String.valueOf(seedId));
        }
    }

    /**
     * Routes presenter results by type: a tag list rebuilds the tab strip, a top-post result goes
     * to the adapter's header, and a feed page is added to the list.
     */
    @Override
    public void showData(Object object) {
        if (object instanceof RsTagClazzBean) {
            FeedViewHelper.fadeOutHide(loadingRlay);
            RsTagClazzBean clazzBean = (RsTagClazzBean) object;
            // An unchanged tag list returns early with no rebuild, so the selected tab and page
            // stay as they are.
            if (isSameTags(clazzBean, tagClazzBean)) {
                return;
            }
            tagClazzBean = clazzBean;
            dataLoaded = true;
            if (netErrorLlay.isShown()) {
                netErrorLlay.setVisibility(View.GONE);
            }
            // The rebuild is posted to the handler, which also resets the pager.
            handler.sendEmptyMessage(1);
        } else if (object instanceof BBSTopPostJson) {
            topPostJson = ((BBSTopPostJson) object);

            FeedViewHelper.fadeOutHide(loadingRlay);
            if (!EmptyUtils.isEmptyList(topPostJson.getPosts())) {
                dataLoaded = true;
                if (netErrorLlay.isShown()) {
                    netErrorLlay.setVisibility(View.GONE);
                }
                adapter.setTopPostJson(topPostJson);
            }
        } else if (object instanceof RsFeedRecommendJson) {
            RsFeedRecommendJson recommendJson = (RsFeedRecommendJson) object;

            // Clears the load-more guard and stops refresh animations before looking at the
            // content.
            loadingMore = false;
            if (refreshManager != null) {
                refreshManager.finishRefreshAndLoad();
            }
            FeedViewHelper.fadeOutHide(loadingRlay);
            try {
                if (recommendJson.getPosts() != null && recommendJson.getPosts().size() > 0) {
                    dataLoaded = true;
                    if (netErrorLlay.isShown()) {
                        netErrorLlay.setVisibility(View.GONE);
                    }
                    if (showAd) {
                        if (!isAdListEmpty()) {
                            // The adapter gets the page number so it can tell a fresh page 1 from
                            // an appended page; ads are passed only while ads are enabled.
                            adapter.setItems(recommendJson.getPosts(), page, getAdList());
                        } else {
                            adapter.setItems(recommendJson.getPosts(), page, getAdList());
                        }
                    } else {
                        adapter.setItems(recommendJson.getPosts(), page, null);
                    }
                    // Page and cursor advance only on a non-empty batch; an empty batch leaves
                    // them as they are and shows the empty state.
                    page++;
                    lastPostTime = recommendJson.getLast_post_created();
                } else {
                    FeedViewHelper.showEmptyOrError(true, R.drawable.nav_load_error_n, R.drawable.nav_load_error,
                            nightModeOn, dataLoaded, netErrorLlay, netErrorIv, netErrorTv);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Clears loading state for any error; only the recommend error hides the overlay, and the
     * error panel appears only when the list has no rows.
     */
    @Override
    public void showError(String errorMsg) {
        if (refreshManager != null) {
            refreshManager.finishRefreshAndLoad();
        }
        loadingMore = false;
        if (!EmptyUtils.isEmptyString(errorMsg)) {

            if (errorMsg.equals("recommend_bbs_error")) {
                FeedViewHelper.fadeOutHide(loadingRlay);
                if (adapter != null && adapter.getItemCount() == 0) {
                    FeedViewHelper.showEmptyOrError(true, R.drawable.nav_load_error_n, R.drawable.nav_load_error,
                            nightModeOn, dataLoaded, netErrorLlay, netErrorIv, netErrorTv);
                }
            }
        }

    }

    public void showLoading() {
    }

    /**
     * Shows a reason picker anchored on the tapped view; a choice with tag ids removes the row.
     */
    private void showBubblePop(View view, int position, String reason) {
        BubblePopView popView = new BubblePopView(getActivity(), reason, nightModeOn, view,
                (tagIds, selectedReason) -> onBubbleAction(position, tagIds, selectedReason));
        popView.show();
    }

    /**
     * Ignores a choice with no tag ids; otherwise removes the row at the given position and builds
     * the tag parameters.
     */
    private void onBubbleAction(int position, String tagIds, String reason) {
        if (adapter == null || EmptyUtils.isEmptyString(tagIds)) {
            return;
        }
        adapter.removeItem(position);
        buildTagRequest(tagIds);
    }

    // The parameters are assembled here but no request is sent with them.
    private void buildTagRequest(String tagIds) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("tagIds", tagIds);
        params.put("typee", 0);
        params.put("token", token);
    }

    /**
     * The callback runs from the more-tag button and from the adapter's more-tag tap.
     */
    public void setMoreListener(OnCompleteCallback listener) {
        moreListener = listener;
    }


    public void setClickListener(ClickCallback clickListener) {
        this.clickListener = clickListener;
    }

    private List<AdHolder> getAdList() {
        return adList;
    }

    /**
     * Called after every pull-to-refresh fetch.
     */
    public void setRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }


}
