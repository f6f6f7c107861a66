/*
 * Shows a feed of recommended posts in a RecyclerView with pull-to-refresh and load-more, and
 * mixes native ads into the list when they are enabled. onCreateView binds the views, reads
 * settings from the "iplaymtg" preferences, registers a local broadcast receiver and an event-bus
 * subscription, and then builds the adapter. Loads start through presenter.updateBbsTime, guarded
 * by isLoading, and their results come back through the DataErrorView callbacks showData and
 * showError. Those callbacks clear the guard, advance page and lastPostCreated, and pass posts and
 * ads to the adapter. Broadcasts and bus events re-read preferences and then reload or repaint.
 * Visibility and lifecycle callbacks drive video playback and the analytics timing based on
 * resumeTime.
 */
package com.evvirel.iplaymtg.news.fragment;

import com.evvirel.iplaymtg.common.base.BaseFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import com.evvirel.iplaymtg.news.bean.FeedSideJson;
import com.evvirel.iplaymtg.news.bean.RsFeedRecommendJson;
import com.evvirel.iplaymtg.news.bean.RsTagClazzBean;
import com.evvirel.iplaymtg.news.bean.UserSeedsJson;
import com.evvirel.iplaymtg.tool.NetWorkUtilss;
import com.evvirel.iplaymtg.tool.SharedPreferencesUtils;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.BubblePopView;
import com.evvirel.iplaymtg.view.MyLinearLayoutManager;
import com.evvirel.iplaymtg.view.NoNestedRecyclerView2;
import com.evvirel.iplaymtg.view.refresh.RefreshManager;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

import app.common.callback.ClickCallback;
import app.common.callback.OnCompleteCallback;
import app.database.LocalDataStore;
import app.database.SeedDatabaseManager;
import app.presenter.StatusPresenter;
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
import app.util3.Logger;
import app.util3.EventBus;
import app.util3.ScreenUtils;
import app.util3.UserManager;
import app.core.video.VideoAutoPlay;
import ad.utils.AdHolder;
import ad.utils.AdManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicMainFragment extends BaseFragment implements DataErrorView, View.OnClickListener {
    private Context context;
    private View contentView;
    private RefreshManager refreshManager;
    private SharedPreferences prefs2;
    private boolean nightMode, showArticleImg, loggedIn = false;
    private String token;
    /**
     * prefs holds the stored "vipId" value, and page is the next page to request. A full reload
     * resets page to 1, and each non-empty feed result increments it.
     */
    private int prefs, page = 1;
    private boolean communityAdEnabled = true;
    private BBSRecommendAdapter adapter;
    /**
     * isLoading is set before a request and cleared only by a feed result (RsFeedRecommendJson) or
     * by showError. While it is true, further loadFeed and onLoadMore calls do nothing.
     */
    private boolean isLoading, scrolling = false;
    private boolean nightChanged, userVisible;
    private boolean initialized;
    private List<AdHolder> adList;
    private RsTagClazzBean tagClazz;
    private StatusPresenter feedPresenter;
    private UserPresenter presenter;
    private BBSTopPostJson topPostJson;
    private SeedDatabaseManager adManager;
    private LocalDataStore dataManager;
    private long lastPostCreated;
    private EventBus eventBus;
    /**
     * hasData becomes true once a non-empty post list arrives and is reset in onDestroyView. It
     * gates the auto-refresh on becoming visible, video resume and the duration analytics.
     */
    private boolean videoNeedsRefresh, hasData = false;
    private int videoPlayState;
    private HashMap<String, Object> pendingParams = new HashMap<>();
    private long resumeTime;
    private int resumeCount;
    private ClickCallback postClickListener;
    private OnCompleteCallback actionListener;
    private RefreshListener refreshListener;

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
    private View rootView;
    private NoNestedRecyclerView2 recyclerView;
    private LinearLayout bottomLayout;
    private SmartRefreshLayout refreshLayout;
    /**
     * Defaults to 100, but any arguments bundle overwrites it. Bundle.getInt yields 0 when the
     * "seedId" key is absent.
     */
    private int seedId = 100;

    private boolean isAdListEmpty() {
        return EmptyUtils.isEmptyList(adList);
    }

    // Ads stay enabled only with a connection and not for logged-in VIP users
    private void updateAdState() {
        // This method can only switch ads off, never back on. Once communityAdEnabled is false it
        // stays false until initState computes it again. For example, loggedIn with vipId 3 turns
        // it off.
        if (communityAdEnabled) {
            if (NetWorkUtilss.isConnected(getContext())) {
                if (loggedIn && prefs > 0) {
                    communityAdEnabled = false;
                }
            } else {
                communityAdEnabled = false;
            }
        }
    }

    /**
     * Does nothing while ads are disabled. The list is created lazily, and a refresh empties it
     * before the request so that new ads replace the old ones.
     */
    private void loadAds(boolean isRefresh) {
        if (!communityAdEnabled) {
            return;
        }
        if (adList == null) {
            adList = new ArrayList<>();
        }
        if (isRefresh) {
            adList.clear();
        }
        int userId = prefs2.getInt("userId", 0);
        // The ad width is the screen width in dp minus 105; a 360dp screen gives 255.
        AdManager.getInstance().loadCommunityNative(getActivity(), userId, ScreenUtils.getScreenWidthDp(context) - 105, new AdManager.NativeAdListener() {
            @Override
            public void onLoad2(List<AdHolder> lists) {
                // New ads are appended, and the whole accumulated list, not just this batch, is
                // handed to the adapter.
                adList.addAll(lists);
                if (adapter != null) {
                    adapter.addAds(currentAdList());
                }
            }

            @Override
            public void onShow3(AdHolder adHolder) {
                Logger.getInstance().debug("======", "onRenderSuccess");
                // Reports a display event. onClick3 sends the same call with the last argument
                // false instead of true.
                EventTracker.getInstance().trackOtherAds(context, "community",
                        AdManager.getInstance().getTag(adHolder), "sigmob",
                        AdManager.getInstance().getPlacementIdForChannel(AppUtils.getChannelName(context),
                                0) + "," + AdManager.getInstance().getNativeAdPlacementId(AppUtils.getChannelName(context), 2), "", true);
            }

            @Override
            public void onClose3(AdHolder adHolder) {
                // A closed ad is taken out of the list shown by the adapter.
                if (adapter != null) {
                    adapter.removeAd(adHolder);
                }
            }

            @Override
            public void onClick3(AdHolder adHolder) {
                EventTracker.getInstance().trackOtherAds(context, "community",
                        AdManager.getInstance().getTag(adHolder), "sigmob",
                        AdManager.getInstance().getPlacementIdForChannel(AppUtils.getChannelName(context),
                                0) + "," + AdManager.getInstance().getNativeAdPlacementId(AppUtils.getChannelName(context), 2), "", false);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Returns the field itself, so the adapter receives the same list instance that later loads
     * append to.
     */
    private List currentAdList() {
        return adList;
    }

    /**
     * Must run before initViews, because the adapter is built from nightMode, showArticleImg and
     * prefs, which are read here, and context is assigned here. The broadcast receiver is also
     * registered here, before the adapter exists.
     */
    private void initState() {
        context = getActivity();
        prefs2 = context.getSharedPreferences("iplaymtg", 0);
        nightMode = prefs2.getBoolean("isNight", false);
        token = prefs2.getString("Token", "");
        showArticleImg = prefs2.getBoolean("ShowArticleImg",
                true);
        loggedIn = prefs2.getBoolean("user_login_state", false);
        prefs = prefs2.getInt("vipId", 0);
        String adCommunity = prefs2.getString("ad_community", "");
        videoPlayState = prefs2.getInt("video_play_state", 1);
        // Ads start enabled only when the "ad_community" preference is non-empty and
        // SharedPreferencesUtils reports availability. updateAdState below can then narrow this
        // further.
        communityAdEnabled = !EmptyUtils.isEmptyString(adCommunity) &&
                SharedPreferencesUtils.getInstance().isAvailable();
        presenter = new UserPresenter(this, context);
        feedPresenter = new StatusPresenter(this, context);

        IntentFilter filter = new IntentFilter();
        filter.addAction("Change_Night_State");
        filter.addAction("Change_Login_State");
        filter.addAction("user_regist_success");
        filter.addAction("video_play_state_change");
        filter.addAction("Change_JIAZAI_State");
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(receiver, filter);

        Bundle arguments = getArguments();
        if (arguments != null) {
            seedId = arguments.getInt("seedId");
        }

        adManager = SeedDatabaseManager.getInstance(context);
        adManager.open();

        // Applied after reading loggedIn and vipId, so a logged-in VIP user or an offline device
        // starts with ads off.
        updateAdState();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Both branches push the new mode to the adapter. Only the ad-enabled branch also
            // records nightChanged.
            if ("Change_Night_State".equals(action)) {
                nightMode = prefs2.getBoolean("isNight", false);
                playThemeAnimation();
                if (communityAdEnabled) {
                    nightChanged = true;
                    adapter.setNightMode(nightMode);
                } else {
                    adapter.setNightMode(nightMode);
                }
            } else if ("Change_Login_State".equals(action) || "user_regist_success".equals(action)) {
                // Re-reads the credentials, re-evaluates ads (reloading them if still enabled),
                // switches the adapter mode and reloads the feed from page 1. Any exception is
                // printed and swallowed.
                try {
                    loggedIn = prefs2.getBoolean("user_login_state", false);
                    token = prefs2.getString("Token", "");
                    prefs = prefs2.getInt("vipId", 0);
                    updateAdState();
                    if (communityAdEnabled) {
                        loadAds(true);
                    }
                    adapter.setMode(prefs);
                    loadFeed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("Change_JIAZAI_State".equals(action)) {
                showArticleImg = prefs2.getBoolean("ShowArticleImg",
                        true);
                adapter.setShowImages(showArticleImg);
            } else if ("video_play_state_change".equals(action)) {
                videoPlayState = prefs2.getInt("video_play_state", 1);
            }
        }
    };

    /**
     * Performs a full reload from page 1, using the current time in epoch seconds as the paging
     * cursor. For example, 1234567890 ms becomes 1234567. Without a network, it stops the refresh
     * indicator and shows the network-error view instead.
     */
    private void loadFeed() {
        if (NetWorkUtilss.isNetworkAvailable(context)) {
            // Skips the call while a request is still in flight, so overlapping refreshes cannot
            // reset page mid-load.
            if (isLoading) {
                return;
            }
            isLoading = true;
            page = 1;
            // Falls back to the stored token when the field is empty, for example after a login
            // that arrived without a token event.
            if (TextUtils.isEmpty(token)) {
                token = prefs2.getString("Token", "");
            }
            lastPostCreated = System.currentTimeMillis() / 1000;
            presenter.updateBbsTime(page, lastPostCreated);
            presenter.fetchBbsById(100);
        } else {
            if (refreshManager != null) {
                refreshManager.finishRefreshAndLoad();
            }
            FeedViewHelper.fadeOutHide(loadingRlay);
            // Passing false selects the network-error images. hasData is forwarded so the helper
            // can take into account whether posts are already on screen.
            FeedViewHelper.showEmptyOrError(false, R.drawable.net_error_n, R.drawable.net_error, nightMode, hasData,
                    netErrorLlay, netErrorIv, netErrorTv);
        }
    }

    /**
     * Requires rootView and the ButterKnife fields to be set already, and initState to have run,
     * because the adapter and listeners use its values.
     */
    private void initViews() {
        contentView = rootView.findViewById(R.id.dv1);
        recyclerView = rootView.findViewById(R.id.recommend_rv);
        bottomLayout = rootView.findViewById(R.id.bottom_ll);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);

        // A throttled tap on the error view starts the refresh animation, hides the error and
        // reloads.
        AppUtils.subscribeThrottledClick(netErrorLlay, o -> {
            refreshManager.autoRefresh();
            netErrorLlay.setVisibility(View.GONE);
            loadFeed();
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public int firstVisiblePosition, lastVisiblePosition;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                try {
                    // When scrolling settles, auto-play is evaluated for the videoView items
                    // between the first and last visible positions, using the current
                    // videoPlayState setting.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        VideoAutoPlay.autoPlayOnScroll(context
                                , recyclerView, R.id.videoView,
                                ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition(),
                                ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition()
                                , videoPlayState);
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
                    firstVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    // Only vertical movement checks whether the playing video has left the visible
                    // range.
                    if (dy != 0) {
                        VideoAutoPlay.stopIfNotVisible(firstVisiblePosition, lastVisiblePosition, 0.8F);
                    }
                }
            }
        });
        refreshManager = new RefreshManager(refreshLayout);
        // A pull goes to onRefreshLoad and reaching the end goes to onLoadMore.
        refreshManager.setRefreshAndLoadMore(refreshLayout -> {
            onRefreshLoad(refreshLayout);
        }, refreshLayout -> {
            onLoadMore(refreshLayout);
        });
        dataManager = LocalDataStore.getInstance();
        dataManager.openDatabase();
        adapter = new BBSRecommendAdapter(context, Glide.with(this), nightMode,
                showArticleImg, true, prefs, new BBSRecommendAdapter.FeedActionListener() {
            @Override
            public void onCardClick(int id, int position, int num, int showType, int feedType) {
                // Card actions need both the login flag and a token; otherwise the login screen
                // opens and nothing else happens.
                if (!loggedIn || EmptyUtils.isEmptyString(token)) {
                    UserManager.getInstance().openLoginDefault(context);
                    return;
                }
                if (adapter != null) {
adapter.invokeLayoutChanged(feedType, num, showType, position);
                }
presenter.updateUserLevel(position, showType);
            }

            @Override
            public void onUrlClick(String url) {
                reportAdEvent(0, url);
            }

            @Override
            public void onMoreTagTap() {
                if (actionListener != null) {
                    actionListener.onComplete();
                }
            }

            @Override
            public void onTopicUrlClick(String url, int index) {
                DeepLinkRouter.openUrlFromSource(context, url, "other");
                reportAdEvent(index, "");
            }

            @Override
            public void onItemCloseClick(View view, int ind, String tagId) {
                try {
                    if (!loggedIn || EmptyUtils.isEmptyString(token)) {
                        UserManager.getInstance().openLoginDefault(context);
                        return;
                    }
                    showBubblePop(view, ind, tagId);
                } catch (Exception e) {
                                        e.printStackTrace();
                }
            }

            @Override
            public void onSortViewClick(View view) {

            }
        });
        adapter.setTagId(seedId);
        adapter.setHasStableIds(true);
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        // Turning off change animations makes notifyItemChanged calls, such as the video refreshes
        // in onEvent, redraw in place without a cross-fade.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        playThemeAnimation();
        bottomLayout.setOnClickListener(this);
        initialized = true;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
        // Sets the bottom margin of the write-post button to 100dp, overriding the layout value.
        layoutParams.bottomMargin = ScreenUtils.dp2px(context, 100.0F);
        bottomLayout.setLayoutParams(layoutParams);
    }

    /**
     * Reloads ads before the feed, so the ad list is already cleared when the feed result checks
     * isAdListEmpty.
     */
    private void onRefreshLoad(SmartRefreshLayout refreshLayout) {
        if (communityAdEnabled) {
            loadAds(true);
        }
        loadFeed();
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * Ignored while the fragment is not visible or a load is running. Unlike loadFeed, it keeps
     * page and the lastPostCreated cursor from the previous result, so it requests the following
     * page.
     */
    private void onLoadMore(SmartRefreshLayout refreshLayout) {
        if (userVisible) {
            if (isLoading) {
                return;
            }
            isLoading = true;
            presenter.updateBbsTime(page, lastPostCreated);
        }
    }

/**
 * Receives every object posted on the event bus and reacts only to the types tested here. The
 * HandleEvent branch catches its own exceptions.
 */
private void onEvent(Object event) throws Throwable {
if (event instanceof RefreshTokenBean) {
token = ((RefreshTokenBean) event).token;
} else if (event instanceof VoteFactionBean) {
VoteFactionBean bean = (VoteFactionBean) event;
if (adapter != null) {
adapter.onItemsChanged(bean.postId, bean.voteFaction);
}
} else if (event instanceof HandleEvent) {
try {
HandleEvent hd = (HandleEvent) event;
if (hd.getEventType() == HandleEvent.EventType.USER_SEED_CHANGE) {
} else if (hd.getEventType() == HandleEvent.EventType.UPDATE_LOCAL_USER_INFO) {
// Stores the new vipId in the prefs field and also switches the adapter's display mode to it.
int vipId = this.prefs = this.prefs2.getInt("vipId", 0);
this.adapter.setMode(vipId);
} else if (hd.getEventType() == HandleEvent.EventType.REFRESH_VIDEO) {
videoNeedsRefresh = true;
if (userVisible && adapter != null) {
// When the last playing position is a valid index, only that row is redrawn; otherwise, for
// example when the position is -1, the whole list is redrawn.
if (VideoAutoPlay.lastPlayingPosition > -1 && VideoAutoPlay.lastPlayingPosition < adapter.getItemCount()) {
adapter.notifyItemChanged(VideoAutoPlay.lastPlayingPosition);
} else {
adapter.notifyDataSetChanged();
}
}
} else if (hd.getEventType() == HandleEvent.EventType.REFRESH_VIDEO_MUTE) {
videoNeedsRefresh = true;
if (userVisible && adapter != null) {
adapter.refreshVideoItems();
}
} else if (hd.getEventType() == HandleEvent.EventType.SEED_TAG
|| hd.getEventType() == HandleEvent.EventType.INTERESTS
|| hd.getEventType() == HandleEvent.EventType.CANCEL_SEED_TAG) {
loadFeed();
} else if (hd.getEventType() == HandleEvent.EventType.OPEN_OR_CLOSE_MUTE) {
if (adapter != null && adapter.getItemCount() > 0) {
adapter.refreshVideoItems();
}
}
} catch (Exception e) {
e.printStackTrace();
}
} else if (event instanceof UserSeedsJson) {
try {
loadFeed();
} catch (Exception e) {
e.printStackTrace();
}
} else if (event instanceof BBSTopicBean) {
try {
loadFeed();
} catch (Exception e) {
e.printStackTrace();
}
}
}

    /**
     * The popup calls back with a tag id and a reason, which onBubbleAction handles for row i.
     */
    private void showBubblePop(View v, int i, String tagId) {
        BubblePopView popMenu = new BubblePopView(getActivity(), tagId, nightMode, v, (tagId1, reason1) -> {
            onBubbleAction(i, tagId1, reason1);
        });
        popMenu.show();
    }

    private void onBubbleAction(int i, String post_id, String reason) {
        if (adapter == null)
            return;
        // An empty id leaves the list untouched. Otherwise row i is removed from the adapter
        // before the parameters are built.
        if (EmptyUtils.isEmptyString(post_id)) {
            return;
        }
        adapter.removeItem(i);
        buildTagParams(post_id);
    }

    // Builds the tag parameters; the map is not sent anywhere
    private void buildTagParams(String post_id) {
        Map param = new HashMap<>();
        param.put("tagIds", post_id);
        param.put("typee", 0);
        param.put("token", token);
    }

    private void reportAdEvent(int ad, String externalAd) {
        // Checks the stored login state and token directly instead of the cached fields, so it
        // uses whatever was last saved. If either is missing, nothing is sent.
        if (prefs2.getBoolean("user_login_state", false) && !TextUtils.isEmpty(prefs2.getString("Token", ""))) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("ad", ad);
            if (!EmptyUtils.isEmptyString(externalAd)) {
                map.put("externalAd", externalAd);
            }
            // The client, clazz and posi values are fixed for every report from this screen; only
            // ad and externalAd vary.
            map.put("client", 3);
            map.put("clazz", 2);
            map.put("posi", 2);
            map.put("token", prefs2.getString("Token", ""));
            presenter.saveUserConfig(map);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Because the layout is inflated without a parent, the container's layout params are not
        // applied to the root.
        View view = inflater.inflate(R.layout.fragment_topic_main, null);
        rootView = view;
        // The order matters: the bound views are needed by initViews, initState must precede
        // initViews, and updateSendButton needs bottomLayout from initViews.
        ButterKnife.bind(this, view);
        initState();
        initViews();
        registerEventBus();
        updateSendButton();
        return rootView;
    }

    /**
     * Subscribes to all objects on the bus, keyed to this fragment so onDestroy can unregister it.
     * The empty error handler drops failures.
     */
    private void registerEventBus() {
        eventBus = EventBus.getInstance();
        eventBus.addDisposable(this, eventBus.subscribe
                (Object.class, event -> {
                            onEvent(event);
                        }, throwable -> {
                        }
                )
        );
    }

    /**
     * The colours are applied when the 500 ms animation starts, not when it ends. If the error
     * view is visible, it is redrawn in the new mode: the load error when online with an empty
     * adapter, or the network error when offline.
     */
    private void playThemeAnimation() {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.night_to_day_amin);
        animation.setDuration(500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (nightMode) {
                    loadingRlay.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                    netErrorLlay
                            .setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                    loadingIv.setImageResource(R.drawable.bbs_cover_n);
                    contentView.setBackgroundColor(context.getResources().getColor(R.color.color_52));
                    rootView.setBackgroundColor(context.getResources()
                            .getColor(R.color.night_background_color));
                } else {
                    loadingRlay.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                    netErrorLlay
                            .setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                    loadingIv.setImageResource(R.drawable.bbs_cover);
                    rootView.setBackgroundColor(context.getResources()
                            .getColor(R.color.day_background_color));
                    contentView.setBackgroundColor(context.getResources().getColor(R.color.color_ecf1f5));
                }
                if (netErrorLlay.isShown()) {
                    if (NetWorkUtilss.isNetworkAvailable(context)) {
                        if (adapter != null && adapter.getItemCount() == 0) {
                            FeedViewHelper.showEmptyOrError(true, R.drawable.nav_load_error_n,
                                    R.drawable.nav_load_error, nightMode, hasData, netErrorLlay, netErrorIv, netErrorTv);
                        }
                    } else {
                        FeedViewHelper.showEmptyOrError(false, R.drawable.net_error_n,
                                R.drawable.net_error, nightMode, hasData, netErrorLlay, netErrorIv, netErrorTv);
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        rootView.startAnimation(animation);
    }

    /**
     * Runs once at creation; a later night-mode broadcast does not call it again.
     */
    private void updateSendButton() {
        if (nightMode) {
            bottomLayout.setBackgroundResource(R.drawable.solid_send_post_circle_n);
        } else {
            bottomLayout.setBackgroundResource(R.drawable.solid_send_post_circle);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bottom_ll) {
            // Logs the tap with the current seedId, and then the host's callback, if one is set,
            // handles the action.
            AnalyticsTracker.getInstance().trackEventWithProps(context, "click_write_post", new String[]{"tag_id"}, String.valueOf(seedId));
            if (postClickListener != null)
                postClickListener.onClick();
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the registrations from creation: it unregisters the receiver, closes the
        // LocalDataStore, detaches the presenter and unregisters the bus subscription.
        super.onDestroy();
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        }
        if (dataManager != null) {
            dataManager.close();
        }
        if (presenter != null) {
            presenter.detachView();
        }
        if (eventBus != null) {
            eventBus.unregister(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting the shared position makes a later REFRESH_VIDEO redraw the whole list.
        // Clearing hasData makes the next visibility change trigger an auto-refresh.
        VideoAutoPlay.lastPlayingPosition = -1;
        Jzvd.releaseAllVideos();
        hasData = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a visible fragment with data pauses video and logs the time spent since resumeTime.
        if (hasData && userVisible) {
            Jzvd.goOnPlayOnPause();
            AnalyticsTracker.getInstance().trackEventWithProps(context, "close_tag", new String[]{"tag_place", "tag_id", "duration"}, "community_recommendation"
                    , String.valueOf(seedId), DateUtils.getAbsDifference(resumeTime, System.currentTimeMillis()));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes video only when a refresh was requested. resumeCount skips the click report on
        // the first resume; for example, with a count of 0 no report is sent and the count becomes
        // 1.
        if (hasData && userVisible) {
            if (videoNeedsRefresh) {
                videoNeedsRefresh = false;
                Jzvd.goOnPlayOnResume();
            }
            resumeTime = System.currentTimeMillis();
            if (resumeCount > 0)
                reportPostClick();
            resumeCount++;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible restarts the duration timer and reports a post click. Without data and
        // with a network, it auto-refreshes from page 1. Becoming hidden logs the elapsed time,
        // but only if data was shown.
        userVisible = isVisibleToUser;
        if (isVisibleToUser) {
            resumeTime = System.currentTimeMillis();
            if (!hasData && NetWorkUtilss.isNetworkAvailable(context)) {
                if (refreshLayout != null)
                    refreshLayout.autoRefresh();
                page = 1;
            }
            if (nightChanged && initialized) {

            }
            reportPostClick();
        } else {
            if (hasData)
                AnalyticsTracker.getInstance().trackEventWithProps(context, "close_tag", new String[]{"tag_place", "tag_id", "duration"}, "community_recommendation"
                        , String.valueOf(seedId), DateUtils.getAbsDifference(resumeTime, System.currentTimeMillis()));
        }
    }

/**
 * Sends nothing before initState has assigned context.
 */
private void reportPostClick() {
if (context != null) {
AnalyticsTracker.getInstance().trackEventWithKeys(this.context, "click_post", new String[]{"source_place", "tag_id"}, "community_recommendation", String.valueOf(this.seedId));
}
}

public void showLoading() {
}

/**
 * Handles three result types: top posts, a feed page and side data. Other types are ignored.
 */
@Override
public void showData(final Object data) {
if (data instanceof BBSTopPostJson) {
topPostJson = (BBSTopPostJson) data;
FeedViewHelper.fadeOutHide(loadingRlay);
// Top posts mark data as present and hide the error view only when the list is non-empty. They do
// not clear isLoading.
if (!EmptyUtils.isEmptyList(this.topPostJson.getPosts())) {
hasData = true;
if (netErrorLlay.isShown()) {
netErrorLlay.setVisibility(View.GONE);
}
adapter.setTopPostJson(this.topPostJson);
}
} else if (data instanceof RsFeedRecommendJson) {
// Clears the load guard and stops the refresh indicator before the content is checked, so an empty
// result also ends loading.
isLoading = false;
RsFeedRecommendJson args = (RsFeedRecommendJson) data;
if (refreshManager != null) {
refreshManager.finishRefreshAndLoad();
}
FeedViewHelper.fadeOutHide(loadingRlay);
try {
if (args.getPosts() != null && args.getPosts().size() > 0) {
hasData = true;
if (netErrorLlay.isShown()) {
netErrorLlay.setVisibility(View.GONE);
}
// If ads are already loaded, they are merged in with the posts. Otherwise the posts are shown
// without ads and an ad request starts, which clears the list only on page 1; the ads then arrive
// later through onLoad2.
if (communityAdEnabled) {
if (!isAdListEmpty()) {
adapter.setItems(args.getPosts(), page, currentAdList());
} else {
adapter.setItems(args.getPosts(), page, null);
loadAds(page == 1);
}
} else {
adapter.setItems(args.getPosts(), page, null);
}
// Advances the page and stores the server cursor that the next onLoadMore sends.
this.page++;
this.lastPostCreated = args.getLast_post_created();
} else {
// An empty or missing post list shows the load-error view, with true selecting the load-error
// images. page and the cursor stay unchanged.
FeedViewHelper.showEmptyOrError(true, R.drawable.nav_load_error_n,
R.drawable.nav_load_error, nightMode, hasData, netErrorLlay, netErrorIv, netErrorTv);
}
} catch (Exception e) {
e.printStackTrace();
}
// Requests the side options after every feed result, empty or not.
feedPresenter.loadOption(100);
} else if (data instanceof FeedSideJson) {
FeedSideJson json = (FeedSideJson) data;
adapter.setSideJson(json);
}
}

@Override
public void showError(final String error) {
// Stops the refresh indicator and clears the guard for any error, including an empty one. Only
// "recommend_bbs_error" with an empty adapter shows the error view.
if (refreshManager != null) {
refreshManager.finishRefreshAndLoad();
}
isLoading = false;

if (EmptyUtils.isEmptyString(error))
return;
if (error.equals("recommend_bbs_error")) {
FeedViewHelper.fadeOutHide(loadingRlay);
if (adapter != null && adapter.getItemCount() == 0) {
FeedViewHelper.showEmptyOrError(true, R.drawable.nav_load_error_n,
R.drawable.nav_load_error, nightMode, hasData, netErrorLlay, netErrorIv, netErrorTv);
}
}
}

/**
 * These host callbacks may stay null, because every use checks for null first.
 */
public void setActionListener(OnCompleteCallback actionListener) {
this.actionListener = actionListener;
}

public void setPostClickListener(ClickCallback postClickListener) {
this.postClickListener = postClickListener;
}

public void setRefreshListener(RefreshListener refreshListener) {
this.refreshListener = refreshListener;
}

/**
 * A true value is used up by the next onResume while the fragment is visible with data, which
 * resumes video playback.
 */
public void setVideoNeedsRefresh(boolean videoNeedsRefresh) {
this.videoNeedsRefresh = videoNeedsRefresh;
}
}
