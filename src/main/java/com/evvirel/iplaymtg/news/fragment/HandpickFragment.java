/*
 * Shows one seed's feed as a paged, pull-to-refresh list with optional native ads, autoplaying
 * videos and analytics. onCreateView binds the views, then initData reads preferences, arguments
 * and the seed record, initEventBus subscribes to the event bus, and initViews builds the adapter,
 * scroll and refresh wiring. Requests go out through StatusPresenter, and showData or showError
 * take the results: they fill the adapter, advance page and version, and switch between list,
 * loading cover and error panel. The loading flag drops a refresh or load-more while one is
 * pending, and requesting marks that the first visible load has been issued. Visibility, taken
 * from setUserVisibleHint or forced for from 0 in onResume and onPause, drives page-view and
 * stay-time events and video pause and resume.
 */
package com.evvirel.iplaymtg.news.fragment;

import com.evvirel.iplaymtg.common.base.BaseFragment;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.evvirel.iplaymtg.bbs.bean.BBSInfoJson;
import com.evvirel.iplaymtg.bbs.bean.VoteFactionBean;
import com.evvirel.iplaymtg.common.bean.RefreshTokenBean;
import com.evvirel.iplaymtg.news.adapter.FeedsNewsAdapter;
import com.evvirel.iplaymtg.gamecenter.bean.FeedBean;
import com.evvirel.iplaymtg.news.bean.FeedSideBean;
import com.evvirel.iplaymtg.news.bean.FeedSideJson;
import com.evvirel.iplaymtg.news.bean.FeedTagJson;
import com.evvirel.iplaymtg.news.bean.FeedsBean;
import com.evvirel.iplaymtg.news.bean.SeedSimpleBean;
import com.evvirel.iplaymtg.news.bean.SeedTagBean;
import com.evvirel.iplaymtg.tool.NetWorkUtilss;
import com.evvirel.iplaymtg.tool.SharedPreferencesUtils;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.BubblePopView;
import com.evvirel.iplaymtg.view.MyLinearLayoutManager;
import com.evvirel.iplaymtg.view.NoNestedRecyclerView2;
import com.evvirel.iplaymtg.view.refresh.RefreshHeadLayout;
import com.evvirel.iplaymtg.view.refresh.RefreshManager;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;

import app.database.SeedDatabaseManager;
import app.presenter.StatusPresenter;
import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.callback.ScaleListener;
import app.callback.RefreshListener;
import app.util3.AnalyticsTracker;
import app.util3.AppUtils;
import app.util3.DateUtils;
import app.util3.EmptyUtils;
import app.util3.EventTracker;
import app.util3.FeedViewHelper;
import app.util3.Logger;
import app.util3.RefreshListenerAdapter;
import app.util3.EventBus;
import app.util3.ScreenUtils;
import app.util3.UserManager;
import app.common.callback.ClickCallback;
import app.core.video.VideoAutoPlay;
import ad.utils.AdHolder;
import ad.utils.AdManager;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements DataErrorView; its showData and showError are the only places that clear the loading
 * flag.
 */
public class HandpickFragment extends BaseFragment implements DataErrorView {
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
    @Bind(R.id.bottom_ll)
    public LinearLayout bottom_ll;
    /**
     * Looked up by id in initViews rather than bound; initViews installs its layout manager,
     * adapter and scroll listener, and that listener toggles its nested scrolling.
     */
    public NoNestedRecyclerView2 recyclerView;
    /**
     * Refreshed on every scroll callback from findFirstVisibleItemPosition, so it is -1
     * (RecyclerView.NO_POSITION) while no item is visible.
     */
    public int firstVisiblePos;

    private View rootView;
    private Context context;
    private RelativeLayout topContainer;
    private SmartRefreshLayout refreshLayout;
    private View bgView;
    private FeedTagJson feedTag;
    private SharedPreferences prefs;
    private FeedsNewsAdapter adapter;

    private PrefChangeReceiver prefReceiver;

    private StatusPresenter presenter;
    private UserPresenter userPresenter;
    private RefreshManager refreshManager;
    private EventBus eventBus;
    private RefreshListener refreshListener;
    private ScaleListener headerListener;
    private ClickCallback writeListener;
    /**
     * page starts at 1 and version at 0. loadFirstPage resets both, and showData advances page and
     * copies version from the response only when the returned list is non-empty. requestFeeds
     * sends the current pair.
     */
    private int page, version, seedId,
            userId, vipId;
    /**
     * Taken from the arguments, 0 when absent. 0 selects the home-page behaviour: forced
     * visibility in onResume and onPause, the tag page-view and close events, the header fade and
     * an error panel without the -200dp offset. Any other value uses the tab behaviour.
     */
    private int from;
    /**
     * Ratio of item 0's top offset to its bg_iv height. It is recomputed while scrolling, handed
     * to headerListener and returned by getTopAlpha, and onDestroyView resets it to 1.
     */
    private float scrollRatio = 1f;
    private int headerSize;
    /**
     * Serves both as the refresh header's maximum drag rate and as the multiplier for bgView's
     * height: with headerSize at 150px, bgView becomes (int)(150 * 2.5) = 375px tall.
     */
    private float headerScale = 2.5f;
    private SeedSimpleBean seed;
    private String token;
    private int resumeCount;

    /**
     * Starts true and is recomputed in initData from the ad source preference and the ad consent
     * flag. After that, updateAdEnabled can only switch it off.
     */
    private boolean adEnabled = true;
    /**
     * Set once a status or option result or a non-empty first feed page arrives; FeedViewHelper
     * receives it whenever the empty or error panel is drawn.
     */
    private boolean dataLoaded;
    /**
     * Set before a feed request in loadFirstPage and onLoadMore and cleared in showData and
     * showError. While it is true, a further refresh or load-more is dropped.
     */
    private boolean loading = false;
    private boolean nightMode = false;
    private boolean showArticleImg = true;
    private boolean loggedIn;
    /**
     * Set by a night-mode change while ads are enabled. loadIfVisible then re-adds the ad list for
     * one ad source and redraws the whole list.
     */
    private boolean needsRebind;
    /**
     * Whether the page is on screen. setUserVisibleHint writes it, and when from is 0 onResume
     * forces it true and onPause forces it false.
     */
    private boolean visibleToUser;
    /**
     * Marks that loadIfVisible has issued its first request. setPendingShow and onDestroyView
     * clear it, so the next visible pass loads again. onResume reads it to decide whether to
     * report a page view.
     */
    private boolean requesting = false;
    private boolean pendingRefresh;
    /**
     * Set when a video refresh event reaches the current page; onResume consumes it and resumes
     * playback once while the page is visible.
     */
    private boolean videoPending;
    /**
     * Start of the current stay interval, set by reportPageView. 0 means no interval is open,
     * which setUserVisibleHint checks before reporting stay time.
     */
    private long enterTime = 0;
    /**
     * Autoplay mode from the video_play_state preference, default 1. The receiver keeps it
     * current, and it is passed to autoplay when scrolling stops.
     */
    private int videoState = 1;

    /**
     * Ad source name from the ad_news preference. An empty value keeps ads off, and the receiver
     * and loadIfVisible branch on particular values.
     */
    private String adSource;
    /**
     * Grows as native ad batches arrive in loadAds. It stays null until the first loadAds call
     * creates it.
     */
    private List<AdHolder> adList; //ad列表
    /**
     * Set by the parent through setPendingShow; loadIfNotRequested only loads while it is true.
     */
    private boolean pendingShow = false;
    private int familyId = 0;
    /**
     * True between onResume and onPause; the carousel ad show event is tracked only while it
     * holds.
     */
    private boolean resumed = false;

    /**
     * Must run after ButterKnife.bind and initData, because it uses the bound views and the
     * context, theme flags, ids and seed read there. A null view leaves every view reference
     * unset.
     */
    private void initViews(View view) {
        if (view == null) {
            return;
        }
        topContainer = view.findViewById(R.id.titleRlay);
        refreshLayout = view
                .findViewById(R.id.refreshLayout);
        // The shared layout keeps it gone for RecommendFragment, whose swipe_rl lies under it.
        refreshLayout.setVisibility(View.VISIBLE);
        // Stays hidden until showHeaderAnimation fades it in after a result arrives.
        bgView = view.findViewById(R.id.bg_view);
        bgView.setVisibility(View.GONE);
        recyclerView = view
                .findViewById(R.id.news_list);

        // Retry reruns the first-page load when online, or redraws the network error otherwise.
        AppUtils.setOnClick(netErrorIv, v-> onRetryClick(v));
        // Placed after recyclerView and topContainer are looked up, since applyTheme colours both.
        applyTheme();

        // The Glide request manager is tied to this fragment, so image loads follow its lifecycle.
        adapter = new FeedsNewsAdapter(context, Glide.with(this), nightMode, showArticleImg, vipId, userId, seed);
        adapter.setTrackInfo(seedId, from, familyId);
        // Stable ids plus disabled change animations let notifyItemChanged, used for the playing
        // video row, rebind an item in place instead of cross-fading it.
        adapter.setHasStableIds(true);
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        recyclerView.setLayoutManager(new MyLinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        adapter.setListener(new FeedsNewsAdapter.FeedEventListener() {
            @Override
            public void onCloseClicked(int userId, View view, String articleId) {
                try {
                    // Requires both the cached login flag and a non-empty token. Otherwise the
                    // login screen opens instead of the bubble.
                    if (loggedIn && !EmptyUtils.isEmptyText(token)) {
                        showBubble(view, userId, articleId);
                    } else {
                        UserManager.getInstance().openLoginDefault(context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageSelected(int type, int typeId) {

            }

            @Override
            public void onAttentionChanged(int seedId, int[] familyIds, boolean isLike) {

            }

            @Override
            public void onVoteClicked(int userId, int expScore, int sumScore, int memberLvl, int finishTime) {
                // Uses the same login check as above. On success the adapter gets the new scores
                // and the user presenter the new experience and level.
                if (loggedIn && !EmptyUtils.isEmptyText(token)) {
                    if (adapter != null)
                        adapter.onItemsPrepared(finishTime, sumScore, memberLvl, expScore);
                    userPresenter.updateUserLevel(expScore, memberLvl);
                } else {
                    UserManager.getInstance().openLoginDefault(context);
                }
            }

            @Override
            public void onSlideClicked(FeedSideBean feedSide, int position) {
                // Tracks the show with the ad id, seedId, the ad place derived from from, and the
                // carousel position.
                if (visibleToUser && resumed) {
                    AnalyticsTracker.getInstance().trackEvent(context, "native_ads_show",
                            new String[]{"ad_type", "ad_id", "tag_id"
                                    , "ad_place", "ad_feed_place", "ad_carousel_order"}, "carousel_ad", String.valueOf(feedSide.getAd_id()), String.valueOf(seedId), AppUtils.getAdPlace(from), "", String.valueOf(position));
                }
            }

            @Override
            public void onTagClicked(String tag) {
                // Reports with ad id 0 and the tag as the external ad value.
                reportAdExposure(0, tag);
            }

            @Override
            public void onFeedExposed(FeedsBean feedsBean, int position) {
                if (null != feedsBean) {
                    FeedBean feed = feedsBean.getFeed();
                    if (feed != null) {
                        // The reported index is one less than the adapter position, clamped at 0:
                        // position 3 reports 2, while positions 0 and 1 both report 0.
                        EventTracker.getInstance().trackTabBannerShow(context, String.valueOf(seedId), from != 0, String.valueOf(feed.getId()), position > 0 ? position - 1 : 0, false);
                    }
                }
            }

            @Override
            public void onFeedItemClicked(FeedBean feed, int position) {
                if (null != feed) {
                    // Only non-null feeds are reported, using the feed id as the ad id and no
                    // external ad value.
                    reportAdExposure(feed.getId(), "");
                }
            }

            @Override
            public void onMoreClicked() {
                EventTracker.getInstance().trackEntryClick(context, from);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            //滑动状态监听 慢速滑动时的播放
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int scrollState) {
                super.onScrollStateChanged(recyclerView, scrollState);
                // Autoplay is decided only once scrolling stops, over the first to last visible
                // positions and the current videoState.
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    VideoAutoPlay.autoPlayOnScroll(context, recyclerView, R.id.videoView,
                            ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition(),
                            ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition(), videoState);
                }
            }

            //快速滑动时的播放播放
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView.getLayoutManager() != null) {
                    LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                    firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
                    // Scrolling toward the end (dy >= 0) always allows nested scrolling. Scrolling
                    // back keeps it only while item 0 or 1 is the first visible item, so at first
                    // position 5 an upward scroll disables it and the list scrolls itself.
                    if (dy >= 0) {
                        HandpickFragment.this.recyclerView.setNestedEnable(true);
                    } else {
                        if (firstVisiblePos <= 1) {
                            HandpickFragment.this.recyclerView.setNestedEnable(true);
                        } else {
                            HandpickFragment.this.recyclerView.setNestedEnable(false);
                        }
                    }
                    int lastVisiblePos = layoutManager.findLastVisibleItemPosition();
                    int itemCount = recyclerView.getLayoutManager().getItemCount();
                    // Stops videos outside the visible range only on actual vertical movement;
                    // RecyclerView also reports dy 0 after layout passes.
                    if (dy != 0) {
                        VideoAutoPlay.stopIfNotVisible(firstVisiblePos, lastVisiblePos,0.8F);
                    }
                    // Null once item 0 has left the screen, which makes the ratio 1. Otherwise,
                    // with item 0's top at -120 and bg_iv 400 tall, the ratio is 0.3. The
                    // assignment also stores it in scrollRatio for getTopAlpha.
                    View topItemView = layoutManager.findViewByPosition(0);
                    if (null != headerListener) {
                        headerListener.onItemScaleChanged(layoutManager.findFirstVisibleItemPosition(), scrollRatio = (null != topItemView
                                ? Math.abs(topItemView.getTop()) * 1.0f / topItemView.findViewById(R.id.bg_iv).getHeight() : 1));
                    }
                }
            }
        });
        // Routes pull-down to onRefresh and pull-up to onLoadMore. Both paths end with
        // finishRefreshAndLoad, in showData or showError, or at once in onLoadMore when offline.
        refreshManager = new RefreshManager(refreshLayout);
        refreshManager.setRefreshAndLoadMore(refreshLayout -> {
            onRefresh(refreshLayout);
        }, refreshLayout -> {
            onLoadMore(refreshLayout);
        });
        RefreshHeadLayout refreshHeadLayout = new RefreshHeadLayout(context);
        // 50dp converted to pixels; it is also the base for bgView's height in
        // showHeaderAnimation.
        headerSize = ScreenUtils.dpToPx(context, 50);
        refreshHeadLayout.setCustomHeight(headerSize, headerSize);
        refreshLayout.setRefreshHeader(refreshHeadLayout);
        refreshLayout.setHeaderMaxDragRate(headerScale);
        refreshLayout.setOnMultiListener(new RefreshListenerAdapter() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                if (headerListener != null) {
                    // The listener gets 1 - percent, so an idle header gives 1 and a pull at
                    // percent 0.4 gives 0.6.
                    headerListener.onScaleChanged(1 - percent);
                    if (headerListener != null) {
                        headerListener.onScaleChanged(1 - percent);
                    }
                }

            }
        });
    }

    @Nullable
    @Override
    public View getView() {
        // Returns the inflated root kept here, which onDestroyView sets to null.
        return rootView;
    }

    @Override
    public float getTopAlpha() {
        // Stays 1 until the list has been scrolled.
        return scrollRatio;
    }

    @Override
    public void scrollToTop() {
        super.scrollToTop();
        // recyclerView is null until initViews runs.
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * Subscribing to Object.class sends every posted event to onEvent, which dispatches by type.
     * The disposable is added to eventBus under this fragment, the same object later passed to
     * unregister.
     */
    private void initEventBus() {
        eventBus = EventBus.getInstance();
        subscribeEvent(Object.class, event -> {
            onEvent(event);
        });
    }

    private void initData() {
        // Needs an attached fragment, since getActivity returns null otherwise.
        context = getActivity();

        page = 1;
        version = 0;
        // The same preference file is read again by the receiver, reportAdExposure and loadAds, so
        // those see later changes.
        prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        nightMode = prefs.getBoolean("isNight", false);
        showArticleImg = prefs.getBoolean("ShowArticleImg", true);
        videoState = prefs.getInt("video_play_state", 1);
        Bundle arguments = getArguments();
        // Without arguments, seedId, from and familyId keep 0, which selects the home-page
        // behaviour.
        if (arguments != null) {
            seedId = arguments.getInt("seedId");
            from = arguments.getInt("from");
            familyId = arguments.getInt("familyId", 0);
        }
        // The database is opened before the seed record for seedId is looked up.
        SeedDatabaseManager.getInstance(context).open();
        seed = SeedDatabaseManager.getInstance(context).getSeedSimple(seedId);
        token = prefs.getString("Token", "");
        vipId = prefs.getInt("vipId", 0);
        loggedIn = prefs.getBoolean("user_login_state", false);
        adSource = prefs.getString("ad_news", "");
        // Ads need both a non-empty ad source and the ad consent flag; updateAdEnabled below may
        // still switch them off.
        if (EmptyUtils.isEmptyText(adSource) || !SharedPreferencesUtils.getInstance().isAgreeSigmobAd()) {
            adEnabled = false;
        } else {
            adEnabled = true;
        }
        userPresenter = new UserPresenter(this, context);
        presenter = new StatusPresenter(this, context);
        // -100 is the fallback when no user id is stored.
        userId = prefs.getInt("userId", -100);

        // Registered here and unregistered in onDestroyView, so it lives as long as the view.
        prefReceiver = new PrefChangeReceiver();
        IntentFilter localFilter = new IntentFilter();
        localFilter.addAction("Change_Night_State");
        localFilter.addAction("Change_JIAZAI_State");
        localFilter.addAction("Change_JIAZAI_State");
        localFilter.addAction("user_regist_success");
        localFilter.addAction("Change_Login_State");
        localFilter.addAction("video_play_state_change");
        LocalBroadcastManager.getInstance(context).registerReceiver(prefReceiver, localFilter);
        updateAdEnabled();
    }

    /**
     * Only ever turns adEnabled off: when there is no connection, or for a logged-in user whose
     * vipId is above 0. Once it is off, only initData switches it back on.
     */
    private void updateAdEnabled(){
        if(adEnabled) {
            if (NetWorkUtilss.isConnected(getContext())) {
                if (loggedIn && vipId > 0) {
                    adEnabled = false;
                }
            } else {
                adEnabled = false;
            }
        }
    }

    /**
     * Needs the views from initViews. It also sets the write button's margin and click handler,
     * then redraws any visible error panel in the current theme.
     */
    private void applyTheme() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottom_ll.getLayoutParams();
        layoutParams.bottomMargin = ScreenUtils.dpToPx(context, 100);
        bottom_ll.setLayoutParams(layoutParams);
        AppUtils.setOnClick(bottom_ll, v-> onWriteClick(v));
        if (nightMode) {
            loadingRlay.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            netErrorLlay.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            loadingIv.setImageResource(R.drawable.list_cover_n);
            topContainer.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            recyclerView.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            bottom_ll.setBackgroundResource(R.drawable.solid_send_post_circle_n);
        } else {
            loadingRlay.setBackgroundColor(context.getResources().getColor(R.color.color_ff));
            netErrorLlay.setBackgroundColor(context.getResources().getColor(R.color.color_ff));
            loadingIv.setImageResource(R.drawable.list_cover);
            topContainer.setBackgroundColor(context.getResources().getColor(R.color.color_ff));
            recyclerView.setBackgroundColor(context.getResources().getColor(R.color.color_ff));
            bottom_ll.setBackgroundResource(R.drawable.solid_send_post_circle);
        }
        // Only a panel already on screen is redrawn. Online with an empty adapter it becomes the
        // load-error variant, and offline the network-error variant. An online page with items
        // keeps the panel unchanged. Pages whose from is not 0 get the -200dp offset.
        if (netErrorLlay.isShown()) {
            if (NetWorkUtilss.isNetworkAvailable(context)) {
                if (adapter != null && adapter.getItemCount() == 0) {
                    if (from == 0) {
                        FeedViewHelper.showEmptyOrError(true, R.drawable.nav_load_error_n, R.drawable.nav_load_error, nightMode, dataLoaded, netErrorLlay, netErrorIv, netErrorTv);
                    } else {
                        FeedViewHelper.setEmptyStateWithMargin(ScreenUtils.dpToPx(context, -200), true, R.drawable.nav_load_error_n, R.drawable.nav_load_error, nightMode, dataLoaded, netErrorLlay, netErrorIv, netErrorTv);
                    }
                }
            } else {
                if (from == 0) {
                    FeedViewHelper.showEmptyOrError(false, R.drawable.net_error_n, R.drawable.net_error, nightMode, dataLoaded, netErrorLlay, netErrorIv, netErrorTv);
                } else {
                    FeedViewHelper.setEmptyStateWithMargin(ScreenUtils.dpToPx(context, -200), false, R.drawable.net_error_n, R.drawable.net_error, nightMode, dataLoaded, netErrorLlay, netErrorIv, netErrorTv);
                }
            }
        }
    }

    /**
     * Restarts paging at page 1, version 0, after requesting status and option data for seedId.
     * The call is ignored while loading is set.
     */
    private void loadFirstPage() {
        if (loading) {
            return;
        }
        loading = true;
        notifyLoading();
        notifyLoadingEnd();
        page = 1;
        version = 0;
        requestFeeds();
    }

    /**
     * Sends whatever page and version are current, so callers set them first.
     */
    private void requestFeeds() {
        if (presenter != null) {
            presenter.loadTriple(seedId, page, version);
        }
    }

    /**
     * Tracks the write-post click with seedId, then hands the click to the listener from
     * setWriteListener, if one is set.
     */
    private void onWriteClick(Object v) throws Throwable {
        AnalyticsTracker.getInstance().trackEvent(context, "click_write_post", new String[]{"tag_id"}, String.valueOf(seedId));
        if (writeListener != null) {
            writeListener.onClick();
        }
    }

    private void showHeaderAnimation() {
        // Runs only on the home page and only while bgView is hidden, so repeated results fade it
        // in once per view.
        if (from == 0 && !bgView.isShown()) {
            bgView.setAlpha(0f);
            try {
                // A null seed or a malformed colour string throws here. The exception is caught,
                // which leaves the default background and height, and the fade below still runs.
                if (!TextUtils.isEmpty(seed.getFont_color())) {
                    bgView.setBackgroundColor(Color.parseColor(seed.getFont_color()));
                }
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bgView.getLayoutParams();
                params.height = (int) (headerSize * headerScale);
                bgView.setLayoutParams(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            bgView.setVisibility(View.VISIBLE);
            AnimatorSet animatorSet = new AnimatorSet();
            // Fades bgView from transparent to opaque over 500ms.
            animatorSet.playTogether(ObjectAnimator.ofFloat(bgView, "alpha", 0f, 1f));
            animatorSet.setDuration(500);
            animatorSet.start();
        }
    }

    private void reportAdExposure(int adId,String externalAd) {
        // Login state and token are read fresh from preferences, not from the cached fields.
        // Without them nothing is reported.
        if (prefs.getBoolean("user_login_state", false) &&
                !TextUtils.isEmpty(prefs.getString("Token", ""))) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("ad", adId);
            if(!EmptyUtils.isEmptyText(externalAd)){
                map.put("externalAd", externalAd);
            }
            map.put("client", 3);
            map.put("clazz", 2);
            map.put("posi", 2);
            map.put("token", prefs.getString("Token", ""));
            userPresenter.reportAdEvent(map);
        }

    }

    private void reportTagClick(String tagIds) {
        Map<String, Object> map = new HashMap<>();
        map.put("tagIds", tagIds);
        map.put("typee", 0);
        map.put("token", token);
    }

    /**
     * The popup's selection callback passes the chosen key and text to onBubbleSelect together
     * with the position given here.
     */
    private void showBubble(View view, int position, String articleId) {
        BubblePopView bubblePopView = new BubblePopView(getActivity(), articleId, nightMode, view,
                (key, text) -> {
                    onBubbleSelect(position, key, text);
                });
        bubblePopView.show();
    }

    private void onBubbleSelect(int position, String key, String text) {
        // An empty key leaves the item in place. Otherwise the item at position is removed and the
        // key is passed to reportTagClick.
        if (adapter != null && !EmptyUtils.isEmptyText(key)) {
            adapter.removeItemAt(position);
            reportTagClick(key);
        }
    }

    private void onRetryClick(Object v) throws Throwable {
        // Online, it starts the refresh animation, hides the panel and loads page 1. Offline, it
        // redraws the network-error panel, with the -200dp offset when from is not 0.
        if (NetWorkUtilss.isNetworkAvailable(context)) {
            refreshManager.autoRefresh();
            netErrorLlay.setVisibility(View.GONE);
            loadFirstPage();
        } else {
            if (from == 0) {
                FeedViewHelper.showEmptyOrError(false, R.drawable.net_error_n, R.drawable.net_error, nightMode, dataLoaded, netErrorLlay, netErrorIv, netErrorTv);
            } else {
                FeedViewHelper.setEmptyStateWithMargin(ScreenUtils.dpToPx(context, -200), false, R.drawable.net_error_n, R.drawable.net_error, nightMode, dataLoaded, netErrorLlay, netErrorIv, netErrorTv);
            }
        }
    }

    private void onRefresh(SmartRefreshLayout refreshLayout) {
        // The outer refresh listener is told even when loadFirstPage drops the call because a load
        // is pending.
        loadFirstPage();

        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    private void onLoadMore(SmartRefreshLayout refreshLayout) {
        // Offline, the spinner is finished at once, since no result will arrive to finish it.
        if (!NetWorkUtilss.isNetworkAvailable(context)) {
            refreshManager.finishRefreshAndLoad();
            return;
        }
        // Continues with the page and version left by the last non-empty result, without resetting
        // them.
        if (loading) {
            return;
        }
        loading = true;
        requestFeeds();
    }

    /**
     * Dispatches bus events by type: a new token, user info, tag follow changes, video refresh and
     * mute, vote results and bare tag beans.
     */
    private void onEvent(Object obj) throws Throwable {
        if (obj instanceof RefreshTokenBean) {
            RefreshTokenBean bean = (RefreshTokenBean) obj;
            token = bean.token;
        } else if (obj instanceof HandleEvent) {
            HandleEvent event = (HandleEvent) obj;
            if (event.getEventType() == HandleEvent.EventType.UPDATE_LOCAL_USER_INFO) {
                // vipId is re-read from preferences, and the adapter's ad mode follows it.
                vipId = prefs.getInt("vipId", 0);
                if (adapter != null) {
                    adapter.setAdMode(vipId);
                }
            } else if (event.getEventType() == HandleEvent.EventType.CANCEL_SEED_TAG ||
                    event.getEventType() == HandleEvent.EventType.SEED_TAG) {
                // Only tag events that carry a SeedTagBean update the follow state.
                if (event.getObject() instanceof SeedTagBean) {
                    SeedTagBean seedTag = (SeedTagBean) event.getObject();
                    adapter.setAttention(seedTag.getTagId(), seedTag.isSeed());
                }
            } else if (event.getEventType() == HandleEvent.EventType.REFRESH_VIDEO) {
                if (adapter != null) {
                    // On the home page the event applies only when the parent SeedsFragment
                    // reports this instance as its current page. On other pages it applies only
                    // while visibleToUser is true.
                    if (from == 0
                            && getParentFragment() != null
                            && getParentFragment() instanceof SeedsFragment
                            && ((SeedsFragment) getParentFragment()).isCurrentPage(this)) {
                        videoPending = true;
                        // Rebinds just the last playing row when that index lies inside the
                        // adapter, e.g. 4 of 10 items. An index of -1, or one past the end,
                        // redraws the whole list.
                        if (VideoAutoPlay.lastPlayingPosition > -1 && VideoAutoPlay.lastPlayingPosition < adapter.getItemCount()) {
                            adapter.notifyItemChanged(VideoAutoPlay.lastPlayingPosition);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        if (visibleToUser) {
                            videoPending = true;
                            if (VideoAutoPlay.lastPlayingPosition > -1 && VideoAutoPlay.lastPlayingPosition < adapter.getItemCount()) {
                                adapter.notifyItemChanged(VideoAutoPlay.lastPlayingPosition);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                }
            } else if (event.getEventType() == HandleEvent.EventType.REFRESH_VIDEO_MUTE) {
                if (adapter != null) {
                    if (from == 0
                            && getParentFragment() != null
                            && getParentFragment() instanceof SeedsFragment
                            && ((SeedsFragment) getParentFragment()).isCurrentPage(this)) {
                        videoPending = true;
                    } else {
                        if (visibleToUser) {
                            videoPending = true;
                        }
                    }
                    // Hot items are refreshed for every REFRESH_VIDEO_MUTE event while there is an
                    // adapter, whether or not this page is current.
                    adapter.refreshHotItems();
                }
            } else if (event.getEventType() == HandleEvent.EventType.OPEN_OR_CLOSE_MUTE) {
                // Ignored while the list is empty.
                if (adapter != null && adapter.getItemCount() > 0) {
                    adapter.refreshHotItems();
                }
            }
        } else if (obj instanceof VoteFactionBean) {
            if (adapter != null) {
                VoteFactionBean bean = (VoteFactionBean) obj;
                // Passes the post id and the chosen vote faction to the adapter.
                adapter.onPageChanged(bean.postId, bean.voteFaction);
            }
            return;
        } else if(obj instanceof SeedTagBean) {
            SeedTagBean seedTag = (SeedTagBean) obj;
            if(adapter != null) {
                adapter.setAttention(seedTag.getTagId(), seedTag.isSeed());
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's own layout_ attributes are not applied; the
        // view is kept in rootView for getView.
        rootView = inflater.inflate(R.layout.fragment_recycler_view, null);
        // Order matters here. bind fills the annotated fields, initData sets the context and state
        // that initViews reads, and initEventBus creates eventBus. loadIfNotRequested loads only
        // if the parent already called setPendingShow(true) and the page is visible.
        ButterKnife.bind(this, rootView);
        initData();
        initEventBus();
        initViews(rootView);
        loadIfNotRequested();
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (userPresenter != null) {
            userPresenter.detachView();
        }
        // Releases the ads held by the shared AdManager, then the adapter's resources and the bus
        // subscriptions.
        AdManager.getInstance().destroyAds();
        if (null != adapter)
            adapter.release();
        if (null != eventBus) {
            eventBus.unregister(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting requesting and the static lastPlayingPosition makes a recreated view load
        // again and forget the old playing row.
        requesting = false;
        scrollRatio = 1;
        bgView.setVisibility(View.GONE);
        VideoAutoPlay.lastPlayingPosition = -1;
        Jzvd.releaseAllVideos();
        // Pairs with the registration in initData.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(prefReceiver);
        if (null != eventBus) {
            eventBus.unregister(this);
        }
        if (topContainer != null) {
            topContainer.removeAllViews();
            topContainer = null;
        }
        rootView = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        // The home page counts as hidden on pause: it reports the close event with the stay
        // duration, pauses video and closes the stay interval. visibleToUser is then false, so the
        // block below runs only for other pages that were visible.
        if(from == 0) {
            visibleToUser = false;
            reportPageClose();
            Jzvd.goOnPlayOnPause();
            reportStayTime();
        }
        if (visibleToUser) {
            Jzvd.goOnPlayOnPause();
            reportStayTime();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        try {
            if (from == 0) {
                visibleToUser = true;
            }
            if (visibleToUser) {
                // Playback resumes at most once per video refresh event.
                if (videoPending) {
                    videoPending = false;
                    Jzvd.goOnPlayOnResume();
                }

            }
            // A page view is reported on resume only after the first request. For pages whose from
            // is not 0, it is skipped on the first resume, while resumeCount is still 0.
            if (requesting) {
                if (from == 0) {
                    reportPageView();
                } else {
                    if (resumeCount > 0) reportPageView();
                }
            }
            // The home page starts its first load here if none has been issued; other pages wait
            // for loadIfNotRequested.
            if (!requesting && from == 0) {
                loadIfVisible();
            }
            resumeCount++;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Becoming visible opens a stay interval and reports a page view. Becoming hidden reports stay
     * time only if an interval is open, then pauses video.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        try {
            if (isVisibleToUser) {
                reportPageView();
            } else {
                if (enterTime > 0) reportStayTime();
                Jzvd.goOnPlayOnPause();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportPageClose() {
        // The duration spans enterTime to now, so it relies on reportPageView having set
        // enterTime.
        if (from == 0) {
            AnalyticsTracker.getInstance().trackEvent(context, "close_tag", new String[]{"tag_place", "tag_id", "duration"}, "home_page", String.valueOf(seedId), DateUtils.formatDuration(enterTime, System.currentTimeMillis()));
        }
    }

    private void reportPageView() {
        // Every page view restarts the stay interval.
        enterTime = System.currentTimeMillis();
        if (from == 0) {
            AnalyticsTracker.getInstance().trackEvent(context, "tag_pageview", new String[]{"tag_place", "tag_id"}, "home_page", String.valueOf(seedId));
        } else {
            EventTracker.getInstance().trackPageView(context, String.valueOf(seedId), from != 0, "news", new HashMap<>());
        }
    }

    private void reportStayTime() {
        // Only pages whose from is not 0 send stay time here; the home page reports its duration
        // through reportPageClose. enterTime is zeroed either way.
        if (from != 0) {
            EventTracker.getInstance().trackPageStay(context, String.valueOf(seedId), "news", DateUtils.formatDuration(enterTime, System.currentTimeMillis()), new HashMap<>());
        }
        enterTime = 0;
    }

    /**
     * Each result first ends the spinner and clears loading. Status and option results hide the
     * loading cover and error panel, go to the adapter and trigger the header fade. Feed results
     * also drive paging and ad merging.
     */
    @Override
    public void showData(Object obj) {
        if (refreshManager != null) {
            refreshManager.finishRefreshAndLoad();
        }
        loading = false;
        if (obj instanceof BBSInfoJson) {
            BBSInfoJson infoJson = (BBSInfoJson) obj;
            FeedViewHelper.fadeOutHide(loadingRlay);
            dataLoaded = true;
            if (netErrorLlay.isShown()) {
                netErrorLlay.setVisibility(View.GONE);
            }
            adapter.setHotInfo(infoJson);
            showHeaderAnimation();
        }
        if (obj instanceof FeedSideJson) {
            FeedSideJson infoJson = (FeedSideJson) obj;
            FeedViewHelper.fadeOutHide(loadingRlay);
            dataLoaded = true;
            if (netErrorLlay.isShown()) {
                netErrorLlay.setVisibility(View.GONE);
            }
            adapter.setSideJson(infoJson);
            showHeaderAnimation();
        }
        if (obj instanceof FeedTagJson) {
            feedTag = (FeedTagJson) obj;
            FeedViewHelper.fadeOutHide(loadingRlay);
            // Only the first page decides between showing the list and the empty panel. An empty
            // later page leaves the view as it is.
            if (page == 1) {
                if (!EmptyUtils.isEmptyList(feedTag.getList())) {
                    dataLoaded = true;
                    if (netErrorLlay.isShown()) {
                        netErrorLlay.setVisibility(View.GONE);
                    }
                } else {
                    if (from == 0) {
                        FeedViewHelper.showEmptyOrError(true, R.drawable.nav_load_error_n, R.drawable.nav_load_error, nightMode, dataLoaded, netErrorLlay, netErrorIv, netErrorTv);
                    } else {
                        FeedViewHelper.setEmptyStateWithMargin(ScreenUtils.dpToPx(context, -200), true, R.drawable.nav_load_error_n, R.drawable.nav_load_error, nightMode, dataLoaded, netErrorLlay, netErrorIv, netErrorTv);
                    }
                }
            }
            // With ads enabled and some ads held, they are merged in, and one more batch is
            // fetched while fewer than 2 remain. With none held, the feed goes in with the empty
            // list and a batch is fetched, clearing first except on page 1: page 1 calls
            // loadAds(false), and page 3 calls loadAds(true).
            if (adEnabled) {
                if (!isAdListEmpty()) {
                    adapter.setFeedData(feedTag, page, getAdList());
                    if (getAdList() != null && getAdList().size() < 2)
                        loadAds(false);
                } else {
                    adapter.setFeedData(feedTag, page, getAdList());
                    loadAds(page == 1 ? false : true);
                }
            } else {
                adapter.setFeedData(feedTag, page, getAdList());
            }

            // An empty page leaves page and version unchanged, so the next load-more asks for the
            // same page again. A non-empty page 1 moves page to 2 and takes the response's
            // version.
            if (!EmptyUtils.isEmptyList(feedTag.getList())) {
                page++;
                version = feedTag.getVersion();
            }
        }
    }

    /**
     * Online, it issues the first request once, re-adds ads after a night-mode change for one ad
     * source, and reports a page view on every call. Offline, it hides the loading cover and shows
     * the network-error panel.
     */
    public void loadIfVisible() {
        if (NetWorkUtilss.isNetworkAvailable(context)) {
            if (!requesting) {
                requesting = true;
                notifyLoading();
                notifyLoadingEnd();
                requestFeeds();
            }
            if (needsRebind && adapter != null && adEnabled) {
                if (adSource.equals("tencent")) {
                    adapter.addAds(getAdList());
                    adapter.notifyDataSetChanged();
                }
            }
            reportPageView();
        } else {
            FeedViewHelper.fadeOutHide(loadingRlay);
            if (from == 0) {
                FeedViewHelper.showEmptyOrError(false, R.drawable.net_error_n, R.drawable.net_error, nightMode, dataLoaded, netErrorLlay, netErrorIv, netErrorTv);
            } else {
                FeedViewHelper.setEmptyStateWithMargin(ScreenUtils.dpToPx(context, -200), false, R.drawable.net_error_n, R.drawable.net_error, nightMode, dataLoaded, netErrorLlay, netErrorIv, netErrorTv);
            }
        }
    }

    /**
     * Only the handpick_error message changes the UI, and only when the adapter is empty. Any
     * other message just ends the spinner and clears loading.
     */
    @Override
    public void showError(String errorMsg) {
        loading = false;
        if (refreshManager != null) {
            refreshManager.finishRefreshAndLoad();
        }
        if (!EmptyUtils.isEmptyText(errorMsg)) {
            if (errorMsg.equals("handpick_error")) {
                FeedViewHelper.fadeOutHide(loadingRlay);
                if (adapter != null && adapter.getItemCount() == 0) {
                    if (from == 0) {
                        FeedViewHelper.showEmptyOrError(true, R.drawable.nav_load_error_n, R.drawable.nav_load_error, nightMode, dataLoaded, netErrorLlay, netErrorIv, netErrorTv);
                    } else {
                        FeedViewHelper.setEmptyStateWithMargin(ScreenUtils.dpToPx(context, -200), true, R.drawable.nav_load_error_n, R.drawable.nav_load_error, nightMode, dataLoaded, netErrorLlay, netErrorIv, netErrorTv);
                    }
                }
            }
        }
    }

    private void logError(Throwable throwable) throws Throwable {
        Log.e(getClass().getName(), throwable.toString());
    }

    private void notifyLoading() {
        if (null != presenter) {
            presenter.loadStatus(seedId);
        }
    }

    private void notifyLoadingEnd() {
        if (null != presenter) {
            presenter.loadOption(seedId);
        }
    }

    /**
     * Errors raised inside a subscription go to logError; the disposable is stored on the bus
     * under this fragment.
     */
    public void subscribeEvent(Class aClass, Consumer consumer) {
        Disposable disposable = eventBus.subscribe4(aClass, consumer, throwable -> {
            logError(throwable);
        });
        eventBus.addDisposable(this, disposable);
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setHeaderListener(ScaleListener headerListener) {
        this.headerListener = headerListener;
    }

    /**
     * Clearing requesting lets the next loadIfNotRequested or onResume issue a fresh first
     * request.
     */
    public void setPendingShow(boolean pendingShow) {
        this.pendingShow = pendingShow;
        this.requesting = false;
    }

    public boolean isPendingShow() {
        return pendingShow;
    }

    public void setWriteListener(ClickCallback writeListener) {
        this.writeListener = writeListener;
    }

    public void loadIfNotRequested() {
        // All three must hold: no request issued yet, the page visible, and pending show set by
        // the parent.
        if (!requesting && visibleToUser && pendingShow) {
            loadIfVisible();
        }
    }

    /**
     * Reacts to the local broadcasts registered in initData by re-reading the matching preference
     * and pushing the new value to the adapter.
     */
    public class PrefChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // With ads enabled, the list is marked for an ad rebind. A visible page refreshes its
            // ads together with the theme unless adSource is the one value compared here. Hidden
            // pages, and pages without ads, only switch the theme.
            if ("Change_Night_State".equals(action)) {
                nightMode = prefs.getBoolean("isNight", false);
                if (adEnabled) {
                    needsRebind = true;
                    if (visibleToUser) {
                        if(adSource.equals("pangolin"))
                            adapter.setNightMode(nightMode);
                        else
                            adapter.setNightModeAndUpdateAds(nightMode, getAdList());
                    } else {
                        adapter.setNightMode(nightMode);
                    }
                } else {
                    adapter.setNightMode(nightMode);
                }
                // applyTheme then recolours the views and any visible error panel.
                applyTheme();
            } else if ("Change_JIAZAI_State".equals(action)) {
                showArticleImg = prefs.getBoolean("ShowArticleImg", true);
                adapter.setLowQuality(showArticleImg);
            } else if ("user_regist_success".equals(action) || "Change_Login_State".equals(action)) {
                // Login changes re-read the login state, token and vipId. They can only turn ads
                // off through updateAdEnabled, reload ads from scratch while ads stay on, and
                // update the adapter's ad mode.
                loggedIn = prefs.getBoolean("user_login_state", false);
                token = prefs.getString("Token", "");
                vipId = prefs.getInt("vipId", 0);
                updateAdEnabled();
                if (adEnabled) {
                    loadAds(true);
                }
                adapter.setAdMode(vipId);
            } else if ("video_play_state_change".equals(action)) {
                // Only videoState changes; it takes effect the next time scrolling stops.
                videoState = prefs.getInt("video_play_state", 1);
            }
        }
    }

    /**
     * A no-op while ads are disabled. clear drops the held ads before the request. Each batch
     * delivered to onLoad2 is appended and the whole list handed to the adapter, so with clear
     * false, earlier ads stay ahead of new ones.
     */
    private void loadAds(boolean clear) {
        if (!adEnabled) return;
        if (adList == null) {
            adList = new ArrayList<>();
        }
        if (clear) {
            adList.clear();
        }
        // Falls back to 0 here, unlike the -100 used in initData.
        int loc_userId = prefs.getInt("userId", 0);

        AdManager.getInstance().loadRecommendNative(getActivity(), loc_userId, false, new AdManager.NativeAdListener() {
            @Override
            public void onLoad2(List<AdHolder> ad) {
                adList.addAll(ad);
                if (null != adapter)
                    adapter.addAds(getAdList());
            }

            @Override
            public void onClick3(AdHolder adHolder) {
                // The placement ids of both slots are sent as one comma-joined string; the last
                // argument is false for clicks and true for shows.
                EventTracker.getInstance().trackOtherAds(context, "feed", AdManager.getInstance().getTag(adHolder), "sigmob", AdManager.getInstance().getPlacementIdForChannel(AppUtils.getChannelName(context), 0) + "," + AdManager.getInstance().getNativeAdPlacementId(AppUtils.getChannelName(context), 1), "", false);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onShow3(AdHolder adHolder) {
                Logger.getInstance().debug("======", "onRenderSuccess");
                EventTracker.getInstance().trackOtherAds(context, "feed", AdManager.getInstance().getTag(adHolder), "sigmob", AdManager.getInstance().getPlacementIdForChannel(AppUtils.getChannelName(context), 0) + "," + AdManager.getInstance().getNativeAdPlacementId(AppUtils.getChannelName(context), 1), "", true);
            }

            @Override
            public void onClose3(AdHolder adHolder) {
                // Closing an ad removes only its row from the adapter; adList still holds it.
                if (null != adapter)
                    adapter.removeAdItem(adHolder);
            }
        });
    }

    /**
     * Returns null until loadAds first runs, and setFeedData and addAds can receive that null.
     */
    private List getAdList() {
        return adList;
    }

    /**
     * Decides in showData whether the held ads are merged as they are or a batch is fetched first.
     */
    private boolean isAdListEmpty() {
        return EmptyUtils.isEmptyList(adList);
    }
}
