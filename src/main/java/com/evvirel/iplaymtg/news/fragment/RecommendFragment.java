/*
 * Shows the home recommendation feed in a pull-to-refresh RecyclerView, where
 * PolymerizationAdapter merges recommended posts, a slide block and native ads. onCreateView binds
 * the views, then reads preferences and registers the broadcast receiver, builds the adapter and
 * listeners, restores the last cached feed and, when online, asks the StatusPresenter for fresh
 * data. Results come back through the DataErrorView callbacks showData and showError. These number
 * the posts, cache responses, schedule ad loading and stop the refresh animations. requestType,
 * isRefreshing, isLoading and isPendingRefresh are shared by the refresh and load-more handlers,
 * both scroll listeners and these callbacks, and must be set before requestRecommend runs.
 * Broadcasts and EventBus events update night mode, login, VIP and video state, and onDestroyView
 * releases the videos, pending handler work, views and both subscriptions.
 */
package com.evvirel.iplaymtg.news.fragment;

import com.evvirel.iplaymtg.common.base.BaseFragment;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jzvd.Jzvd;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.bbs.bean.VoteFactionBean;
import com.evvirel.iplaymtg.common.bean.RefreshTokenBean;
import com.evvirel.iplaymtg.news.adapter.PolymerizationAdapter;
import com.evvirel.iplaymtg.gamecenter.bean.FeedBean;
import com.evvirel.iplaymtg.news.bean.FeedSideBean;
import com.evvirel.iplaymtg.news.bean.FeedSideJson;
import com.evvirel.iplaymtg.news.bean.FeedsBean;
import com.evvirel.iplaymtg.news.bean.ReplayRxBusBean;
import com.evvirel.iplaymtg.news.bean.RsFeedBean;
import com.evvirel.iplaymtg.news.bean.RsFeedRecommendJson;
import com.evvirel.iplaymtg.news.bean.RsFeedRecommendListBean;
import com.evvirel.iplaymtg.news.bean.SeedTagBean;
import com.evvirel.iplaymtg.tool.NetWorkUtilss;
import com.evvirel.iplaymtg.tool.SharedPreferencesUtils;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.BubblePopView;
import com.evvirel.iplaymtg.view.FastScrollManger;
import com.evvirel.iplaymtg.view.NoNestedRecyclerView2;
import com.evvirel.iplaymtg.view.refresh.RefreshHeadLayout;
import com.evvirel.iplaymtg.view.refresh.RefreshManager;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;

import app.common.callback.ClickCallback;
import app.presenter.StatusPresenter;
import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.callback.RefreshListener;
import app.callback.ScaleListener;
import app.util3.AnalyticsTracker;
import app.util3.AppUtils;
import app.util3.DateUtils;
import app.util3.EmptyUtils;
import app.util3.EventTracker;
import app.util3.FeedViewHelper;
import app.util3.JsonUtils;
import app.util3.Logger;
import app.util3.RefreshListenerAdapter;
import app.util3.EventBus;
import app.util3.SaturationHelper;
import app.util3.ScreenUtils;
import app.util3.UserManager;
import ad.utils.AdHolder;
import ad.utils.AdManager;
import app.core.video.VideoAutoPlay;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements DataErrorView because both presenters are created with this fragment as their view,
 * and their results arrive through showData and showError.
 */
public class RecommendFragment extends BaseFragment implements DataErrorView {
    private static final String TAG = RecommendFragment.class.getName();
    @Bind(R.id.dv1)
    public View dv1;
    @Bind(R.id.bg_view)
    public View bg_view;
    @Bind(R.id.bottom_ll)
    public LinearLayout bottom_ll;
    private PolymerizationAdapter adapter;
    @Bind(R.id.list_srlv)
    public NoNestedRecyclerView2 listSrlv;
    @Bind(R.id.swipe_rl)
    public SmartRefreshLayout swipeRl;
    @Bind(R.id.page)
    public RelativeLayout page;
    @Bind(R.id.refreshDatasTv)
    public TextView refreshDatasTv;
    @Bind(R.id.loadingRlay)
    public RelativeLayout loadingRlay;
    @Bind(R.id.netErrorLlay)
    public LinearLayout netErrorLlay;
    @Bind(R.id.netErrorIv)
    public ImageView netErrorIv;
    @Bind(R.id.netErrorTv)
    public TextView netErrorTv;
    @Bind(R.id.recommendRlay)
    public RelativeLayout recommendRlay;
    @Bind(R.id.recommendNotAgreeTv)
    public TextView recommendNotAgreeTv;
    @Bind(R.id.recommendAgreeTv)
    public TextView recommendAgreeTv;
    /**
     * Set when a refresh is requested while the list is scrolled down; whichever scroll listener
     * next sees the list at the top clears it and sends the request.
     */
    private boolean isPendingRefresh = false;
    /**
     * Read from prefs. A value above 0 for a logged-in user turns ads off in updateAdEnabledState,
     * and the value is also passed to the adapter's display mode.
     */
    private int vipId;
    private View rootView;
    private BubblePopView bubblePopView;
    private LinearLayoutManager layoutManager;
    /**
     * UserPresenter that sends ad reports, setting changes, user-level updates and click and
     * dislike reports; requestRecommend also refuses to run while it is null.
     */
    private UserPresenter tracker;
    private Context context;
    private boolean isResumed = false;
    private StateReceiver stateReceiver;
    /**
     * Defaults to -100 when no user id is stored; the click report sends an empty string only for
     * 0, while the dislike report does so for any value of 0 or below.
     */
    private int userId;
    private String token;
    // 3: first page, 2: pull to refresh, 1: load more
    private int requestType = 3;
    /**
     * Fixed tag id 99 for this feed. It keys the seedTime preference and labels the page-view,
     * close, banner and write-post analytics events.
     */
    private int seedTagId = 99;
    /**
     * StatusPresenter that loads the post feed through loadDetail and the slide block through
     * loadOption.
     */
    private StatusPresenter feedLoader;
    /**
     * Guards requestRecommend against overlapping requests; it is set there and cleared when a
     * feed response or an error arrives.
     */
    private boolean isLoading = false;
    private SharedPreferences prefs;
    private boolean isNightMode = false;
    private boolean showArticleImg = true;
    private boolean isLoggedIn;
    /**
     * Ad platform name from the ad_recommend preference; an empty value disables ads, and loadAds
     * checks one specific value.
     */
    private String adPlatform;
    private boolean isAdEnabled = true;
    /**
     * Autoplay setting passed to VideoAutoPlay when scrolling stops; it defaults to 1 and is
     * re-read on video_play_state_change.
     */
    private int videoPlayState = 1;
    private boolean isVisibleToUser;
    private ClickCallback writePostListener;
    /**
     * Passed to adapter.setFeedData with each response. It also decides whether
     * handleRecommendJson caches the response and reports a successful scroll-down.
     */
    private boolean isRefreshing;
    /**
     * Set by trackPageView in onResume; onPause reports the time elapsed since then as the
     * close_tag duration.
     */
    private long pageStartTime;
    private RefreshManager refreshManager;
    private EventBus rxBus;
    /**
     * External listener that receives the header scroll fraction from the list and the pull
     * percentage from the refresh header.
     */
    private ScaleListener scrollListener;
    /**
     * Last header scroll fraction computed in onScrolled; getTopAlpha returns it.
     */
    private float scrollFraction = 0f;
    /**
     * Whether the list is at its top, as last decided by the scroll listeners; onRefresh uses it
     * to choose between refreshing at once and scrolling up first.
     */
    private boolean isAtTop;
    /**
     * Created lazily by fetchAds, so it is null before the first ad load and getAdList can hand
     * null to the adapter.
     */
    private List<AdHolder> adList;
    /**
     * Set by REFRESH_VIDEO events so the next onResume resumes playback once.
     */
    private boolean needRefreshVideo;
    /**
     * Becomes true once any posts or slide data arrive, and is passed to showEmptyOrError when the
     * error panel is drawn.
     */
    private boolean hasLoadedData;
    private RefreshListener refreshCallback;
    private FeedSideJson feedSideJson;
    /**
     * Created in initPrefs. onDestroyView removes all its callbacks, which cancels a delayed
     * fetchAds that has not run yet.
     */
    private Handler handler;
    /**
     * Counts feed pages handled since the last first-page load. It is reset to 0 when requestType
     * is 3, raised by one after each handled response, and stored on every post for click-position
     * reporting.
     */
    private int pageIndex = 0;

    public RecommendFragment() {
    }

    /**
     * Subscribes consumer for events of class c and files the disposable under this fragment,
     * matching rxBus.unregister(this) in onDestroyView. Subscriber errors are only logged.
     */
    private void subscribeRxBus(Class c, Consumer consumer) {
        Disposable d = rxBus.subscribe4(c, consumer, throwable -> {
            Log.e("NewsMainPresenter", throwable.toString());
        });
        rxBus.addDisposable(this, d);
    }

    /**
     * Uses Object.class as the event class and leaves the filtering to the instanceof checks in
     * onRxEvent.
     */
    private void initRxBus() {
        rxBus = EventBus.getInstance();
        subscribeRxBus(Object.class, object -> {
            onRxEvent(object);
        });
    }

    /**
     * Sends an ad report through tracker only for a logged-in user with a non-empty stored token;
     * otherwise nothing is sent. url is added as externalAd only when non-empty, so shown-ad
     * reports (passed "") carry just the id, while opened URLs (id 0) carry the url.
     */
    private void reportAd(int id, String url) {
        if (prefs.getBoolean("user_login_state", false)) {
            String token = prefs.getString("Token", "");
            if (!TextUtils.isEmpty(token)) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("ad", id);
                if (!EmptyUtils.isEmptyString(url)) {
                    params.put("externalAd", url);
                }
                params.put("client", 3);
                params.put("clazz", 2);
                params.put("posi", 2);
                params.put("token", token);
                tracker.saveUserConfig(params);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the root is kept in rootView, which getView returns.
        rootView = inflater.inflate(R.layout.fragment_recycler_view, null);
        // Views must be bound first, because initPrefs attaches click listeners to
        // recommendNotAgreeTv and recommendAgreeTv and initViews configures the rest.
        ButterKnife.bind(this, rootView);
        // The hosting activity serves as context for every call after this; the scroll listener
        // also casts it to Activity.
        context = getActivity();
        initPrefs();
        initViews();
        // loadCachedData needs the adapter that initViews creates, so these calls cannot be
        // reordered.
        loadCachedData();
        initRxBus();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the shared last-playing index and releases all players, so no video keeps playing
        // once the list is gone.
        VideoAutoPlay.lastPlayingPosition = -1;
        Jzvd.releaseAllVideos();
        // Drops the delayed fetchAds posted by handleRecommendJson, which would otherwise run
        // after the views are unbound.
        handler.removeCallbacksAndMessages(null);
        bg_view.setVisibility(View.GONE);
        // Unbinding nulls every bound view field, so the code below and any later callback must
        // null-check them.
        ButterKnife.unbind(this);
        if (bubblePopView != null && bubblePopView.isShowing()) {
            bubblePopView.dismiss();
        }
        // Undoes the registration made in initPrefs.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(stateReceiver);
        if (rxBus != null) {
            rxBus.unregister(this);
        }
        if (page != null) {
            page.removeAllViews();
            page = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
        // Pauses the current video; onResume resumes it only when needRefreshVideo was set.
        Jzvd.goOnPlayOnPause();
        // The duration runs from pageStartTime, which trackPageView set on the last onResume.
        AnalyticsTracker.getInstance().trackEventWithProps(context, "close_tag", new String[]{"tag_place", "tag_id", "duration"},
                "home_page", String.valueOf(seedTagId),
                DateUtils.getAbsDifference(pageStartTime, System.currentTimeMillis()));
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        // The flag is consumed here, so playback resumes once for each REFRESH_VIDEO or
        // REFRESH_VIDEO_MUTE event.
        if (needRefreshVideo) {
            needRefreshVideo = false;
            Jzvd.goOnPlayOnResume();
        }
        // Restarts the page timer that onPause reports.
        trackPageView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initPrefs() {
        // Every setting this fragment reads lives in the iplaymtg preferences file; StateReceiver
        // re-reads the relevant keys when its broadcasts arrive.
        prefs = context.getSharedPreferences("iplaymtg", Activity.MODE_PRIVATE);
        videoPlayState = prefs.getInt("video_play_state", 1);
        token = prefs.getString("Token", "");
        adPlatform = prefs.getString("ad_recommend", "");
        // Ads need a non-empty ad platform and SharedPreferencesUtils availability;
        // updateAdEnabledState below can still turn them off.
        isAdEnabled = !EmptyUtils.isEmptyString(adPlatform) && SharedPreferencesUtils.getInstance().isAvailable();
        showArticleImg = prefs.getBoolean("ShowArticleImg", true);
        isLoggedIn = prefs.getBoolean("user_login_state", false);
        vipId = prefs.getInt("vipId", 0);
        tracker = new UserPresenter(this, context);
        userId = prefs.getInt("userId", -100);
        isNightMode = prefs.getBoolean("isNight", false);
        stateReceiver = new StateReceiver();
        // These actions are the ones StateReceiver handles; any other action sent to it is
        // ignored.
        IntentFilter filter = new IntentFilter();
        filter.addAction("Change_Night_State");
        filter.addAction("Change_JIAZAI_State");
        filter.addAction("Change_Login_State");
        filter.addAction("user_regist_success");
        filter.addAction("video_play_state_change");
        feedLoader = new StatusPresenter(this, context);
        // The first request is a first-page load that also counts as a refresh, so its response is
        // cached and reported as a successful scroll-down.
        isRefreshing = true;
        requestType = 3;
        // Created here on the thread running onCreateView, so delayed ad loading later runs on
        // that same thread.
        handler = new Handler();
        LocalBroadcastManager.getInstance(context).registerReceiver(stateReceiver, filter);
        updateAdEnabledState();
        // Declining saves setting_recommend and close_recommend=1 locally and hides the banner
        // without a server call.
        recommendNotAgreeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs.edit().putBoolean("setting_recommend", true).apply();
                prefs.edit().putInt("close_recommend", 1).apply();
                recommendRlay.setVisibility(View.GONE);
            }
        });
        // Accepting also saves setting_recommend, but sends close_recommend=2 through tracker
        // instead of storing it.
        recommendAgreeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs.edit().putBoolean("setting_recommend", true).apply();
                recommendRlay.setVisibility(View.GONE);
                tracker.updateSettingStatus("close_recommend", 2);
            }
        });
    }

    /**
     * Restores the last cached feed and slides into the adapter, then either shows the offline
     * panel or starts a network load.
     */
    public void loadCachedData() {
        RsFeedRecommendJson recommendJson = null;
        FeedSideJson sideJson = null;
        try {
            String json = prefs.getString("recommend_json", "");
            if (!TextUtils.isEmpty(json)) {
                // A parse failure jumps to the catch below, leaving recommendJson or sideJson null
                // for the offline check.
                recommendJson = JsonUtils.getInstance().getGson().fromJson(json, RsFeedRecommendJson.class);
                String feedJson = prefs.getString("recommend_feed_json", "");
                // The slide cache is read only when a cached feed exists.
                if (!TextUtils.isEmpty(feedJson)) {
                    sideJson = JsonUtils.getInstance().getGson().fromJson(feedJson, FeedSideJson.class);
                    // Non-empty slides remove the list padding and fade in the coloured
                    // background, the same as a live FeedSideJson response does.
                    if (sideJson != null && !EmptyUtils.isEmptyList(sideJson.getSlides())) {
                        adapter.setSideJson(sideJson);
                        listSrlv.setPadding(0, 0, 0, 0);
                        showBackground();
                    }
                }
                // The cached feed goes to the adapter even when no slide data was restored.
                adapter.setRecommendData(recommendJson, sideJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Offline, the error panel appears only when the cache gave nothing usable: neither feed
        // nor slides, or no slides and an empty post list. Otherwise the cached list stays on
        // screen.
        if (!NetWorkUtilss.isNetworkAvailable(context)) {
            if ((null == recommendJson && null == sideJson) || (null == sideJson && EmptyUtils.isEmptyList(recommendJson.getPosts()))) {
                FeedViewHelper.fadeOutHide(loadingRlay);
                FeedViewHelper.showEmptyOrError(false, R.drawable.net_error_n, R.drawable.net_error,
                        isNightMode, hasLoadedData, netErrorLlay, netErrorIv, netErrorTv);
            }
        } else {
            loadFeeds();
        }
    }

    /**
     * Requests the feed with the current requestType and the slides for option 99. Unlike
     * requestRecommend, it neither checks nor sets isLoading.
     */
    private void loadFeeds() {
        feedLoader.loadDetail(requestType);
        feedLoader.loadOption(99);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored for onCarouselClick, which reports carousel impressions only while the fragment
        // is visible and resumed.
        this.isVisibleToUser = isVisibleToUser;
    }

    /**
     * Dispatches presenter results by type: tag-follow events, feed pages and slide data.
     */
    @Override
    public void showData(Object data) {
        if (data instanceof HandleEvent) {
            HandleEvent event = (HandleEvent) data;
            // Both follow and unfollow results repost the SeedTagBean on the EventBus instance;
            // onRxEvent applies SeedTagBean events through adapter.setFollowed.
            if (event.getEventType() == HandleEvent.EventType.SEED_TAG) {
                if (event.getObject() instanceof SeedTagBean) {
                    SeedTagBean bean = (SeedTagBean) event.getObject();
                    EventBus.getInstance().post(bean);
                }
            } else if (event.getEventType() == HandleEvent.EventType.CANCEL_SEED_TAG) {
                if (event.getObject() instanceof SeedTagBean) {
                    SeedTagBean bean = (SeedTagBean) event.getObject();
                    EventBus.getInstance().post(bean);
                }
            }
        } else if (data instanceof RsFeedRecommendJson) {
            try {
                RsFeedRecommendJson recommendJson = (RsFeedRecommendJson) data;
                FeedViewHelper.fadeOutHide(loadingRlay);
                // A first-page response restarts page numbering before the posts are numbered.
                if (requestType == 3) {
                    pageIndex = 0;
                }
                int undefinedPos = -1;
                int skippedCount = 0;
                if (!EmptyUtils.isEmptyList(recommendJson.getPosts())) {
                    hasLoadedData = true;
                    if (netErrorLlay != null && netErrorLlay.isShown()) {
                        netErrorLlay.setVisibility(View.GONE);
                    }
                    // Gives each post except type 31 a 1-based position that counts only the posts
                    // before it that are not type 31. For types [A, 31, B, C]: A is 1, the 31
                    // entry is skipped, B is 3-1=2 and C is 4-1=3.
                    for (int i = 0; i < recommendJson.getPosts().size(); i++) {
                        // Type-31 posts get no position or page data, and onPostClick ignores
                        // them.
                        if (recommendJson.getPosts().get(i).getPost().getType().intValue() == 31) {
                            undefinedPos = i;
                            skippedCount++;
                        } else {
                            if (undefinedPos < 0) {
                                recommendJson.getPosts().get(i).setCurrentPos(i + 1);
                            } else {
                                if (i < undefinedPos) {
                                    recommendJson.getPosts().get(i).setCurrentPos(i + 1);
                                } else {
                                    recommendJson.getPosts().get(i).setCurrentPos(i + 1 - skippedCount);
                                }
                            }
                            recommendJson.getPosts().get(i).setPageIndex(pageIndex);
                            // The page size counts every post in the response, skipped ones
                            // included; in the example above it is 4.
                            recommendJson.getPosts().get(i).setPageSize(recommendJson.getPosts().size());
                        }
                    }
                }
                handleRecommendJson(recommendJson);
                // The empty-state panel is used only for a first-page load that left the adapter
                // empty; an empty load-more page changes nothing on screen.
                if (requestType == 3 && adapter.getItemCount() == 0) {
                    FeedViewHelper.showEmptyOrError(true, R.drawable.nav_load_error_n, R.drawable.nav_load_error,
                            isNightMode, hasLoadedData, netErrorLlay, netErrorIv, netErrorTv);
                }
                // Both animations are stopped because the response may answer either a
                // pull-to-refresh or a load-more.
                if (swipeRl != null) {
                    swipeRl.finishRefresh();
                    swipeRl.finishLoadMore();
                }
                isRefreshing = false;
                isLoading = false;
                // Increments only after a handled response. If an exception is thrown above, the
                // flags and pageIndex keep their old values.
                pageIndex += 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (data instanceof FeedSideJson) {
            // The slide data is cached for loadCachedData. The padding and background change only
            // when it has slides.
            feedSideJson = (FeedSideJson) data;
            FeedViewHelper.fadeOutHide(loadingRlay);
            hasLoadedData = true;
            if (netErrorLlay != null && netErrorLlay.isShown()) {
                netErrorLlay.setVisibility(View.GONE);
            }
            adapter.setSideJson(feedSideJson);
            prefs.edit().putString("recommend_feed_json", JSON.toJSONString(feedSideJson)).apply();
            if (null != listSrlv && !EmptyUtils.isEmptyList(feedSideJson.getSlides())) {
                listSrlv.setPadding(0, 0, 0, 0);
                showBackground();
            }
        }
    }

    /**
     * Stops the refresh and load-more animations, releases the isLoading guard and reports a
     * failed scroll-down on every error.
     */
    @Override
    public void showError(String message) {
        if (swipeRl != null) {
            swipeRl.finishRefresh();
            swipeRl.finishLoadMore();
        }
        isLoading = false;
        // isRefreshing is left true, so the next successful feed response is cached and reported
        // as a refresh by handleRecommendJson.
        isRefreshing = true;
        if (1 != 0) {
            reportScrollDown(false);
        }
        if (!EmptyUtils.isEmptyString(message)) {
            // Only the recommend_error message changes the UI; any other message leaves the
            // current list and panels as they are.
            if (message.equals("recommend_error")) {
                FeedViewHelper.fadeOutHide(loadingRlay);
                if (requestType == 3 && adapter.getItemCount() == 0) {
                    FeedViewHelper.showEmptyOrError(true, R.drawable.nav_load_error_n, R.drawable.nav_load_error,
                            isNightMode, hasLoadedData, netErrorLlay, netErrorIv, netErrorTv);
                }
            }
        }
    }

    /**
     * Caches first pages and refreshes under recommend_json, but not load-more pages. For first
     * pages it also records seedTime99, which the pull-to-refresh handler compares against a
     * 3-hour limit.
     */
    private void handleRecommendJson(RsFeedRecommendJson recommendJson) {
        if (requestType == 3 || isRefreshing) {
            prefs.edit().putString("recommend_json", JSON.toJSONString(recommendJson)).apply();
            if (requestType == 3) {
                prefs.edit().putLong("seedTime" + seedTagId, System.currentTimeMillis()).apply();
            }
        }
        // The feed reaches the adapter in every branch. The only difference is that, when ads are
        // enabled but none are loaded yet, an ad load is scheduled 1 s later.
        if (isAdEnabled) {
            if (!isAdListEmpty()) {
                adapter.setFeedData(recommendJson, isRefreshing, getAdList(), requestType);
            } else {
                adapter.setFeedData(recommendJson, isRefreshing, getAdList(), requestType);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // requestType and isRefreshing are read when the Runnable runs, not when
                        // it is posted; the ad list is emptied and refetched unless requestType is
                        // 2 at that moment.
                        fetchAds(requestType != 2, isRefreshing);
                    }
                }, 1000);
            }
        } else {
            adapter.setFeedData(recommendJson, isRefreshing, getAdList(), requestType);
        }
        // Only refresh responses report a successful scroll-down; load-more pages report nothing
        // here.
        if (isRefreshing) {
            reportScrollDown(true);
        }
    }


    /**
     * Can only clear isAdEnabled: it does so when the device is offline, or when a logged-in user
     * has vipId above 0. Only initPrefs sets the flag to true, so it stays false until the view is
     * created again.
     */
    private void updateAdEnabledState() {
        if (isAdEnabled) {
            if (NetWorkUtilss.isNetworkConnected(getContext())) {
                if (isLoggedIn && vipId > 0) {
                    isAdEnabled = false;
                }
            } else {
                isAdEnabled = false;
            }
        }
    }

    /**
     * Loads native ads for the recommend feed and hands them to the adapter as they arrive. With
     * refresh true the existing list is emptied first, so new results replace earlier ads instead
     * of adding to them.
     */
    private void fetchAds(boolean refresh, boolean isRefreshing) {
        if (!isAdEnabled) {
            return;
        }
        if (adList == null) {
            adList = new ArrayList<>();
        }
        if (refresh) {
            adList.clear();
        }
        // Unlike the userId field, this read defaults to 0 when no id is stored.
        int uid = prefs.getInt("userId", 0);
        AdManager.getInstance().loadRecommendNative(getActivity(), uid, true, new AdManager.NativeAdListener() {
            @Override
            public void onLoad2(List<AdHolder> list) {
                adList.addAll(list);
                if (adapter != null) {
                    adapter.insertAd(getAdList(), requestType == 3);
                }
            }

            @Override
            public void onShow3(AdHolder ad) {
                Logger.getInstance().debug("======", "onRenderSuccess");
                EventTracker.getInstance().trackOtherAds(context, "recommend",
                        AdManager.getInstance().getTag(ad), "sigmob",
                        AdManager.getInstance().getNativeAdPlacementId(AppUtils.getChannelName(context), 0)
                                + ","
                                + AdManager.getInstance().getPlacementIdForChannel(AppUtils.getChannelName(context), 1), "", true);
            }

            @Override
            public void onClick3(AdHolder ad) {
                EventTracker.getInstance().trackOtherAds(context, "recommend",
                        AdManager.getInstance().getTag(ad), "sigmob",
                        AdManager.getInstance().getNativeAdPlacementId(AppUtils.getChannelName(context), 0)
                                + ","
                                + AdManager.getInstance().getPlacementIdForChannel(AppUtils.getChannelName(context), 1), "", false);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onClose3(AdHolder ad) {
                if (adapter != null) {
                    adapter.removeAdView(ad);
                }
            }
        });
    }

    /**
     * Reapplies night mode to the adapter after a theme change. One ad platform value gets only
     * the night-mode update; any other enabled platform also re-adds the current ad list.
     */
    private void loadAds() {
        if (isAdEnabled) {
            if (adPlatform.equals("pangolin")) {
                adapter.setNightMode(isNightMode);
            } else {
                adapter.setNightModeAndAddItems(isNightMode, isAdEnabled, getAdList());
            }
        } else {
            adapter.setNightMode(isNightMode);
        }
    }

    /**
     * Returns the shared list itself, or null before the first fetchAds.
     */
    private List getAdList() {
        return adList;
    }

    /**
     * Destroys the ads AdManager holds; adList is left as it is.
     */
    public void clearAdCache() {
        AdManager.getInstance().destroyAds();
    }

    private boolean isAdListEmpty() {
        return EmptyUtils.isEmptyList(adList);
    }

    /**
     * Fades bg_view in over 500 ms the first time slides appear, and does nothing while it is
     * already shown.
     */
    @SuppressLint("ResourceType")
    private void showBackground() {
        if (!bg_view.isShown()) {
            bg_view.setAlpha(0f);
            try {
                if (isNightMode) {
                    // A theme colour string from prefs overrides the default colour resource. A
                    // string Color.parseColor rejects throws into the catch, which also skips the
                    // height change.
                    String color = prefs.getString("NIGHT_FONT_COLOR", "");
                    if (TextUtils.isEmpty(color)) {
                        bg_view.setBackgroundColor(ContextCompat.getColor(context, R.color.color_1b4598));
                    } else {
                        bg_view.setBackgroundColor(Color.parseColor(color));
                    }
                } else {
                    String color = prefs.getString("DAY_FONT_COLOR", "");
                    if (TextUtils.isEmpty(color)) {
                        bg_view.setBackgroundColor(ContextCompat.getColor(context, R.color.color_3773ef));
                    } else {
                        bg_view.setBackgroundColor(Color.parseColor(color));
                    }
                }
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bg_view.getLayoutParams();
                // The height is the header height times the max drag rate, e.g. 150 px × 2.5 = 375
                // px, the deepest the refresh header can be pulled.
                params.height = (int) (refreshHeaderHeight * refreshRatio);
                bg_view.setLayoutParams(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            bg_view.setVisibility(View.VISIBLE);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(ObjectAnimator.ofFloat(bg_view, "alpha",
                    0f, 1f));
            set.setDuration(500).start();
        }
    }

    /**
     * Configures the bound views, builds the adapter and all list, refresh and click listeners,
     * then applies the theme. It must run after initPrefs, which supplies prefs, tracker and the
     * flags read here.
     */
    private void initViews() {
        if (prefs.getInt("GREY_MODE", 0) == 1) {
            // Grey mode lowers the saturation of the whole root view to 0.1.
            SaturationHelper.getInstance().applySaturation(rootView, Float.valueOf("0.1"));
        }
        loadingRlay.setVisibility(View.GONE);
        dv1.setVisibility(View.VISIBLE);
        bg_view.setVisibility(View.GONE);
        // Clicks on the error panel are throttled and routed to onNetworkRetry.
        AppUtils.subscribeThrottledClick(netErrorLlay, object -> {
            onNetworkRetry(object);
        });
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dv1.getLayoutParams();
        // Collapses dv1 to zero height while leaving it visible.
        params.height = 0;
        dv1.setLayoutParams(params);
        listSrlv.setPadding(0, 0, 0, 0);
        // The adapter takes the values read in initPrefs; later changes reach it through
        // setDisplayMode, setNightMode and setLowQualityImage.
        adapter = new PolymerizationAdapter(context, Glide.with(this),
                vipId, userId, tracker, isNightMode, showArticleImg);
        adapter.setTagId(seedTagId);
        layoutManager = new FastScrollManger(context);
        listSrlv.setLayoutManager(layoutManager);
        listSrlv.setAdapter(adapter);
        // canScrollVertically(-1) is false only at the very top of the list. A pending refresh is
        // then sent directly, without starting the header animation.
        listSrlv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!listSrlv.canScrollVertically(-1)) {
                    isAtTop = true;
                    if (isPendingRefresh) {
                        isPendingRefresh = false;
                        isRefreshing = true;
                        requestType = 2;
                        requestRecommend();
                    }
                } else {
                    isAtTop = false;
                }
            }
        });
        adapter.setListener(new PolymerizationAdapter.FeedActionListener() {
            @Override
            public void onPositionChanged(int position, int pair) {

            }

            @Override
            public void onFollowChanged(int position, int[] status, boolean smooth) {

            }

            // Only a logged-in user with a token updates the row and sends the level change;
            // anyone else is sent to the login screen.
            @Override
            public void onStatsReport(int postId, int feedType, int id, int posi, int status) {
                if (isLoggedIn && !EmptyUtils.isEmptyString(token)) {
                    if (adapter != null) {
                        adapter.onRangeChanged(status, id, posi, feedType);
                    }
                    tracker.updateUserLevel(feedType, posi);
                } else {
                    UserManager.getInstance().openLoginDefault(context);
                }
            }

            @Override
            public void onUrlOpen(String url) {
                // Opened URLs are reported as ad 0 with the url as externalAd.
                reportAd(0, url);
            }

            @Override
            public void onRecommendAllClick() {
                EventTracker.getInstance().trackTopicMoreClick(context, 0);
            }

            @Override
            public void onCarouselClick(FeedSideBean bean, int pos) {
                // Carousel impressions count only while the fragment is both visible and resumed.
                if (isVisibleToUser && isResumed) {
                    AnalyticsTracker.getInstance().trackEventWithProps(context, "native_ads_show", new String[]{"ad_type", "ad_id", "tag_id", "ad_place", "ad_feed_place", "ad_carousel_order"},
                            "carousel_ad", String.valueOf(bean.getAd_id()), String.valueOf(seedTagId), AppUtils.getAdPlace(0), "", String.valueOf(pos));
                }
            }

            @Override
            public void onAdViewClick(Object bean, int pos) {
                if (bean != null) {
                    if (bean instanceof FeedsBean) {
                        FeedsBean feedsBean = (FeedsBean) bean;
                        // The adapter position is shifted down by one and clamped at 0: 3 becomes
                        // 2, while 0 and 1 both become 0.
                        EventTracker.getInstance().trackTabBannerShow(context, String.valueOf(seedTagId), false,
                                String.valueOf(feedsBean.getFeed().getId()), pos > 0 ? pos - 1 : 0, false);
                    } else if (bean instanceof RsFeedBean) {
                        RsFeedBean feedBean = (RsFeedBean) bean;
                        EventTracker.getInstance().trackTabBannerShow(context, String.valueOf(seedTagId), false,
                                String.valueOf(feedBean.getId()), pos > 0 ? pos - 1 : 0, false);
                    }
                }
            }

            @Override
            public void onUserAction(int status, String name, String type) {
                EventTracker.getInstance().trackTabBannerTop(context, String.valueOf(seedTagId), false,
                        String.valueOf(status), String.valueOf(name), type, new HashMap<>());
            }

            @Override
            public void onAdViewShown(Object object, int position) {
                // Only FeedBean and RsFeedBean objects are reported as shown ads; other types are
                // ignored.
                if (object == null) {
                    return;
                }
                try {
                    if (object instanceof FeedBean) {
                        FeedBean feedBean = (FeedBean) object;
                        reportAd(feedBean.getId(), "");
                    } else if (object instanceof RsFeedBean) {
                        RsFeedBean feedBean = (RsFeedBean) object;
                        reportAd(feedBean.getId(), "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRefresh(int pos) {
                // At the top, the header refresh starts at once. Otherwise the list scrolls up and
                // isPendingRefresh lets a scroll listener send the request on arrival.
                if (isAtTop) {
                    if (null != swipeRl) {
                        swipeRl.autoRefresh();
                    }
                    isRefreshing = true;
                } else {
                    listSrlv.smoothScrollToPosition(0);
                    isPendingRefresh = true;
                }
            }

            @Override
            public void onTagAction(String name, String tagId, String tagType, int position) {
                // Same position shift as onAdViewClick: position 3 is reported as 2, and 0 or 1 as
                // 0.
                EventTracker.getInstance().trackTabFeedClick(context, name, tagId, tagType,
                        position > 0 ? position - 1 : 0, seedTagId, 0, false);
            }

            @Override
            public void onCloseClick(int id, View view, String source, String type, String sourceType, int position) {
                try {
                    // The dislike popup needs a stored token; without one the login screen opens
                    // instead.
                    if (!EmptyUtils.isEmptyString(token)) {
                        showBubblePop(view, id, source, type, type, sourceType, position);
                    } else {
                        UserManager.getInstance().openLoginDefault(context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPostClick(int id, int userId, String source, String type, RsFeedRecommendListBean data) {
                // Null data and type-31 posts are not reported.
                if (data == null) {
                    return;
                }
                if (data.getPost().getType().intValue() == 31) {
                    return;
                }
                // The absolute position is currentPos + pageIndex × pageSize; for example, the
                // third post (currentPos 3) of a 10-post page with pageIndex 1 is reported as 13.
                // userId 0 is sent as an empty string.
                tracker.updateBbsItemInfo(1, RecommendFragment.this.userId == 0 ? ""
                        : String.valueOf(RecommendFragment.this.userId), "recommend_click", String.valueOf(data.getCurrentPos()
                        + data.getPageIndex() * data.getPageSize()), String.valueOf(id), source, type);
            }
        });
        listSrlv.setHasFixedSize(true);
        listSrlv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                try {
                    // When scrolling stops, autoplay is checked across the visible range; during a
                    // scroll, the activity's focused view loses focus.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        VideoAutoPlay.autoPlayOnScroll(context, recyclerView, R.id.videoView,
                                ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition(),
                                ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition(), videoPlayState);
                    } else {
                        View view = ((Activity) context).getCurrentFocus();
                        if (view != null) {
                            view.clearFocus();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    // Both positions come from the shared FastScrollManger and feed the top check
                    // and the video visibility check.
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    // This listener runs after the first one, so its rule (first visible item at
                    // position 0 or 1) decides isAtTop. Whichever listener sees a pending refresh first
                    // clears the flag, so only one request is sent.
                    if (firstVisibleItemPosition == 0 || firstVisibleItemPosition == 1) {
                        isAtTop = true;
                        if (isPendingRefresh) {
                            isPendingRefresh = false;
                            if (null != swipeRl) {
                                swipeRl.autoRefresh();
                            }
                            isRefreshing = true;
                            requestType = 2;
                            requestRecommend();
                        }
                    } else {
                        isAtTop = false;
                    }
                    // Only real vertical movement stops videos, using the 0.8 visibility threshold
                    // VideoAutoPlay is given.
                    if (dy != 0) {
                        VideoAutoPlay.stopIfNotVisible(firstVisibleItemPosition, lastVisibleItemPosition, 0.8f);
                    }
                    // Report how far the header has scrolled out of view
                    View view = layoutManager.findViewByPosition(0);
                    int height;
                    if (view != null) {
                        View bgView = view.findViewById(R.id.bg_iv);
                        if (bgView != null) {
                            // The fraction uses the height of the header image when item 0 has
                            // one.
                            height = bgView.getHeight();
                        } else {
                            height = (int) (ScreenUtils.getStatusBarHeight(context) +
                                    context.getResources().getDimension(R.dimen.main_toolbar_height));
                        }
                        // The fraction is how far item 0 has moved up relative to that height: a
                        // top of -120 with a height of 480 gives 0.25. Without bg_iv the fraction
                        // is 1.
                        if (scrollListener != null) {
                            scrollListener.onItemScaleChanged(layoutManager.findFirstVisibleItemPosition(),
                                    scrollFraction = bgView != null ? Math.abs(view.getTop()) * 1f / height : 1f);
                        }
                    } else {
                        // When item 0 is not laid out, the header is treated as fully scrolled
                        // away (1).
                        scrollListener.onItemScaleChanged(layoutManager.findFirstVisibleItemPosition(), 1f);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Pull-to-refresh and load-more both go through requestRecommend, so the isLoading guard
        // covers both.
        if (swipeRl != null) {
            refreshManager = new RefreshManager(swipeRl);
            refreshManager.setRefreshAndLoadMore(new RefreshManager.RefreshListener() {
                @Override
                public void onRefresh(SmartRefreshLayout refreshLayout) {
                    // A pull is a normal refresh (2) unless the last first-page load is more than
                    // 3 h (10,800,000 ms) old or was never saved (0); then it becomes a first-page
                    // load (3).
                    isRefreshing = true;
                    requestType = 2;
                    long timeTamp = prefs.getLong("seedTime" + seedTagId, 0);
                    if (System.currentTimeMillis() - timeTamp > 3 * 60 * 60 * 1000) {
                        requestType = 3;
                    }
                    requestRecommend();
                    // The external refresh callback is invoked on every pull, even when
                    // requestRecommend sends nothing.
                    if (refreshCallback != null) {
                        refreshCallback.onRefresh();
                    }
                }
            }, new RefreshManager.LoadMoreListenr() {
                @Override
                public void onLoadMore(SmartRefreshLayout refreshLayout) {
                    // Load-more responses are neither cached nor reported as a scroll-down.
                    isRefreshing = false;
                    requestType = 1;
                    requestRecommend();
                }
            });
        }
        RefreshHeadLayout headLayout = new RefreshHeadLayout(context);
        // The header is 50 dp high; showBackground uses the same value for the background height.
        refreshHeaderHeight = ScreenUtils.dp2px(context, 50f);
        headLayout.setCustomHeight(refreshHeaderHeight, refreshHeaderHeight);
        swipeRl.setRefreshHeader(headLayout);
        // Limits the header pull to 2.5 times its height, the same ratio showBackground uses.
        swipeRl.setHeaderMaxDragRate(refreshRatio);
        swipeRl.setOnMultiListener(new RefreshListenerAdapter() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
                if (scrollListener != null) {
                    // Reports the inverse of the pull progress: a percent of 0.4 is passed on as
                    // 0.6.
                    scrollListener.onScaleChanged(1f - percent);
                }
            }
        });
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) bottom_ll.getLayoutParams();
        // Lifts the write-post button 100 dp above the bottom of the layout.
        params1.bottomMargin = ScreenUtils.dp2px(context, 100f);
        bottom_ll.setLayoutParams(params1);
        bottom_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the tap, then runs the callback given to setRefreshCallbackListener, if one
                // was set.
                AnalyticsTracker.getInstance().trackEventWithProps(context, "click_write_post", new String[]{"tag_id"},
                        String.valueOf(seedTagId));
                if (writePostListener != null) {
                    writePostListener.onClick();
                }
            }
        });
        applyNightTheme();
    }

    /**
     * Colours the page, list, error panel, background block and write-post button for the current
     * mode. It then redraws the error panel if it is showing.
     */
    @SuppressLint("ResourceType")
    private void applyNightTheme() {
        page.setBackgroundColor(getResources().getColor(isNightMode ? R.color.night_background_color : R.color.color_ff));
        netErrorLlay.setBackgroundColor(getResources().getColor(isNightMode ? R.color.night_background_color : R.color.color_ff));
        listSrlv.setBackgroundColor(getResources().getColor(isNightMode ? R.color.night_background_color : R.color.color_ff));
        if (isNightMode) {
            String color = prefs.getString("NIGHT_FONT_COLOR", "");
            if (TextUtils.isEmpty(color)) {
                bg_view.setBackgroundColor(ContextCompat.getColor(context, R.color.color_1b4598));
            } else {
                bg_view.setBackgroundColor(Color.parseColor(color));
            }
        } else {
            String color = prefs.getString("DAY_FONT_COLOR", "");
            if (TextUtils.isEmpty(color)) {
                bg_view.setBackgroundColor(ContextCompat.getColor(context, R.color.color_3773ef));
            } else {
                bg_view.setBackgroundColor(Color.parseColor(color));
            }
        }
        bottom_ll.setBackgroundResource(isNightMode ? R.drawable.solid_send_post_circle_n : R.drawable.solid_send_post_circle);
        // A visible error panel is redrawn for the new theme: it shows the load-error image when
        // online with an empty adapter, and the network-error image when offline.
        if (null != netErrorLlay && netErrorLlay.isShown()) {
            if (NetWorkUtilss.isNetworkAvailable(context)) {
                if (adapter != null && adapter.getItemCount() == 0) {
                    FeedViewHelper.showEmptyOrError(true, R.drawable.nav_load_error_n, R.drawable.nav_load_error,
                            isNightMode, hasLoadedData, netErrorLlay, netErrorIv, netErrorTv);
                }
            } else {
                FeedViewHelper.showEmptyOrError(false, R.drawable.net_error_n, R.drawable.net_error,
                        isNightMode, hasLoadedData, netErrorLlay, netErrorIv, netErrorTv);
            }
        }
    }

    /**
     * Runs when the dislike popup is submitted. It does nothing unless feedId is non-empty;
     * otherwise it removes the row, reports decrease_recommend and logs the blocked ids.
     */
    private void onDislikeSubmit(int id, String source, int position, String type, String feedId, String reason) {
        if ((adapter != null) && (!EmptyUtils.isEmptyString(feedId))) {
            adapter.removeItemAt(id);
            // userId 0 or below is sent as an empty string.
            tracker.updateShopItemInfo(1, userId <= 0 ? ""
                            : String.valueOf(userId), "decrease_recommend",
                    feedId, source, String.valueOf(position), reason);
            if (!EmptyUtils.isEmptyString(feedId)) {
                HashMap<String, Object> map = new HashMap<>();
                // feedId may hold several ids separated by commas: "12,34" is logged as two ids.
                map.put("block_ids", feedId.split(","));
                map.put("source_type", type);
                map.put("source_id", source);

                EventTracker.getInstance().trackEvent(context, "tab_recommend_reduce", map);
            }
        }
    }

    /**
     * Builds the dislike popup for the tapped view. On submit it calls onDislikeSubmit with the
     * row id, the type, the position and the source type captured here.
     */
    private void showBubblePop(View view, int currentId, String pid, String id, String type, String
            sourceType, final int position) {
        if (context == null) {
            return;
        }
        bubblePopView = new BubblePopView(getActivity(), pid, isNightMode, view, (feedId, reason) ->
                onDislikeSubmit(currentId, type, position, sourceType, feedId, reason));
        // The popup is shown only while the activity is still running; it is kept in bubblePopView
        // so onDestroyView can dismiss it.
        if (getActivity() != null && !getActivity().isFinishing()) {
            bubblePopView.show();
        }
    }

    /**
     * Sends a feed request with the current requestType, but returns quietly when offline, when a
     * request is already in flight, or when tracker is null. Only the feed is requested; the
     * slides are reloaded only by loadFeeds.
     */
    private void requestRecommend() {
        if (!NetWorkUtilss.isNetworkAvailable(context)) {
            return;
        }
        if (isLoading) {
            return;
        }
        if (tracker == null) {
            return;
        }
        isLoading = true;
        feedLoader.loadDetail(requestType);
    }

    private void onRxEvent(Object data) throws Throwable {
        if (data instanceof RefreshTokenBean) {
            // Keeps the token used for the dislike and stats checks in step with token refreshes.
            token = ((RefreshTokenBean) data).token;
        } else if (data instanceof VoteFactionBean) {
            if (null != adapter) {
                VoteFactionBean voteBean = (VoteFactionBean) data;
                adapter.onPairChanged(voteBean.postId, voteBean.voteFaction);
            }
        } else if (data instanceof ReplayRxBusBean) {
            if (null != adapter) {
                adapter.onReplayRxBus((ReplayRxBusBean) data);
            }
        } else if (data instanceof HandleEvent) {
            if (((HandleEvent) data).getEventType() == HandleEvent.EventType.UPDATE_LOCAL_USER_INFO) {
                // Re-reads vipId after a local user-info update and passes it to the adapter's
                // display mode.
                vipId = prefs.getInt("vipId", 0);
                if (null != adapter) {
                    adapter.setDisplayMode(vipId);
                }
            } else if (((HandleEvent) data).getEventType() == HandleEvent.EventType.CANCEL_SEED_TAG) {
                if (((HandleEvent) data).getObject() instanceof SeedTagBean) {
                    SeedTagBean seedTagBean = (SeedTagBean) ((HandleEvent) data).getObject();
                    adapter.setFollowed(seedTagBean.getTagId(), seedTagBean.isSeed());
                }
            } else if (((HandleEvent) data).getEventType() == HandleEvent.EventType.SEED_TAG) {
                if (((HandleEvent) data).getObject() instanceof SeedTagBean) {
                    SeedTagBean seedTagBean = (SeedTagBean) ((HandleEvent) data).getObject();
                    adapter.setFollowed(seedTagBean.getTagId(), seedTagBean.isSeed());
                }
            } else if (((HandleEvent) data).getEventType() == HandleEvent.EventType.REFRESH_VIDEO) {
                // Video refreshes apply only when the parent is a SeedsFragment showing page 0.
                if (adapter != null && getParentFragment() != null && getParentFragment() instanceof SeedsFragment
                        && ((SeedsFragment) getParentFragment()).getViewPagerItem() == 0) {
                    needRefreshVideo = true;
                    // Redraws only the last playing row when its index is valid: index 5 with 20
                    // items redraws row 5, while -1 or an index past the end redraws the whole
                    // list.
                    if (VideoAutoPlay.lastPlayingPosition > -1 &&
                            VideoAutoPlay.lastPlayingPosition < adapter.getItemCount()) {
                        adapter.notifyItemChanged(VideoAutoPlay.lastPlayingPosition);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
            } else if (((HandleEvent) data).getEventType() == HandleEvent.EventType.REFRESH_VIDEO_MUTE) {
                if (adapter != null && getParentFragment() != null && getParentFragment() instanceof SeedsFragment
                        && ((SeedsFragment) getParentFragment()).getViewPagerItem() == 0) {
                    needRefreshVideo = true;
                    adapter.refreshVideoItems();
                }
            } else if (((HandleEvent) data).getEventType() == HandleEvent.EventType.OPEN_OR_CLOSE_MUTE) {
                // Mute changes redraw the video rows only when the list has items.
                if (null != adapter && adapter.getItemCount() > 0) {
                    adapter.refreshVideoItems();
                }
            }
        } else if (data instanceof SeedTagBean) {
            SeedTagBean bean = (SeedTagBean) data;
            if (null != adapter) {
                adapter.setFollowed(bean.getTagId(), bean.isSeed());
            }
        }
    }

    /**
     * Set in initViews to 50 dp in pixels; showBackground reads it to size bg_view.
     */
    private int refreshHeaderHeight;
    /**
     * Serves both as the header's max drag rate and as the multiplier for the background height.
     */
    private float refreshRatio = 2.5f;


    /**
     * Logs whether a refresh succeeded: true from handleRecommendJson on a refresh, false from
     * showError.
     */
    private void reportScrollDown(boolean success) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("is_success", success);
        EventTracker.getInstance().trackEvent(context, "tab_recommend_scroll_down", map);
    }

    /**
     * Online, it restarts from the first page: it hides the panel, animates the header and reloads
     * both feed and slides. Offline, it shows the network-error panel again.
     */
    private void onNetworkRetry(Object object) throws Throwable {
        if (NetWorkUtilss.isNetworkAvailable(context)) {
            requestType = 3;
            netErrorLlay.setVisibility(View.GONE);
            refreshManager.autoRefresh();
            loadFeeds();
        } else {
            FeedViewHelper.showEmptyOrError(false, R.drawable.net_error_n, R.drawable.net_error,
                    isNightMode, hasLoadedData, netErrorLlay, netErrorIv, netErrorTv);
        }
    }

    /**
     * Starts the timer that onPause reports and logs a page view.
     */
    private void trackPageView() {
        pageStartTime = System.currentTimeMillis();
        AnalyticsTracker.getInstance().trackEventWithProps(context, "tag_pageview", new String[]{"tag_place", "tag_id"},
                "home_page", String.valueOf(seedTagId));
    }


    /**
     * Stores the callback that runs when bottom_ll (the write-post button) is tapped.
     */
    public void setRefreshCallbackListener(ClickCallback clickCallback) {
        writePostListener = clickCallback;
    }


    /**
     * 设置滚动回调接口
     */
    public void setScrollListener(ScaleListener scrollListener) {
        // The stored listener receives onItemScaleChanged from the list scroll listener and
        // onScaleChanged from header drags; it may be null.
        this.scrollListener = scrollListener;
    }


    /**
     * Returns the root kept from onCreateView.
     */
    @Nullable
    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public float getTopAlpha() {
        // Returns the fraction last reported to scrollListener, between 0 at rest and 1 when the
        // header is scrolled away.
        return scrollFraction;
    }

    @Override
    public void scrollToTop() {
        super.scrollToTop();
        // After onDestroyView the list field is null, so nothing is scrolled.
        if (listSrlv != null) {
            listSrlv.smoothScrollToPosition(0);
        }
    }

    /**
     * Stored callback invoked on every pull-to-refresh.
     */
    public void setRefreshCallback(RefreshListener refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    /**
     * Re-reads the matching preferences for each broadcast action and pushes the new values to the
     * views, adapter or ad state.
     */
    public class StateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("Change_Night_State".equals(action)) {
                isNightMode = prefs.getBoolean("isNight", false);
                applyNightTheme();
                // Night mode must be re-applied to the adapter as well, which loadAds does with or
                // without ads.
                loadAds();
            } else if ("Change_JIAZAI_State".equals(action)) {
                showArticleImg = prefs.getBoolean("ShowArticleImg", true);
                // Passes the article-image setting to the adapter as the image quality flag.
                adapter.setLowQualityImage(showArticleImg);
            } else if ("Change_Login_State".equals(action) ||
                    "user_regist_success".equals(action)) {
                // A login or registration change reloads every user field, re-checks whether ads
                // are allowed, refetches ads (emptying the list unless requestType is 2) and
                // updates the adapter's VIP display.
                token = prefs.getString("Token", "");
                isLoggedIn = prefs.getBoolean("user_login_state", false);
                vipId = prefs.getInt("vipId", 0);
                userId = prefs.getInt("userId", -100);
                updateAdEnabledState();
                if (isAdEnabled) {
                    fetchAds(requestType != 2, isRefreshing);
                }
                adapter.setDisplayMode(vipId);
            } else if ("video_play_state_change".equals(action)) {
                // The new value is used the next time scrolling stops and autoplay is checked.
                videoPlayState = prefs.getInt("video_play_state", 1);
            }
        }
    }
}
