/*
 * Shows the post feed for one community tag as a paged, pull-to-refresh list that can mix in
 * native ads and handles inline video playback. onCreateView reads arguments and saved preferences
 * in initState, builds the adapter and list listeners in setupViews, subscribes to the event bus,
 * then tries a first load through checkNetworkAndLoad. loadData sends the tag, page, size and
 * order parameters to the presenter, and the DataErrorView callbacks showData and showError clear
 * the loading flag and render the result, with showData advancing currentPage. setUserVisibleHint
 * and the pause/resume callbacks drive lazy loading, video pause and resume, and the stay-time
 * report, while a local broadcast receiver refreshes login, image and video settings.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.bbs.bean.BBSPostBean;
import com.evvirel.iplaymtg.bbs.bean.RxBusPostBean;
import com.evvirel.iplaymtg.bbs.bean.VoteFactionBean;
import com.evvirel.iplaymtg.common.bean.BaseBean;
import com.evvirel.iplaymtg.common.bean.RefreshTokenBean;
import com.evvirel.iplaymtg.news.activity.LabelDetailsActivity;
import com.evvirel.iplaymtg.news.adapter.MyAttentionAdapter;
import com.evvirel.iplaymtg.news.bean.RsFeedRecommendJson;
import com.evvirel.iplaymtg.news.bean.SeedBean;
import com.evvirel.iplaymtg.tool.NetWorkUtilss;
import com.evvirel.iplaymtg.tool.SharedPreferencesUtils;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.user.bean.UserBean;
import com.evvirel.iplaymtg.view.BubblePopView;
import com.evvirel.iplaymtg.view.MyLinearLayoutManager;
import com.evvirel.iplaymtg.view.NoNestedRecyclerView;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import app.view.DataErrorView;
import app.util3.EventTracker;
import app.util3.EmptyUtils;
import app.util3.DateUtils;
import app.util3.ToastUtils;
import app.util3.FeedViewHelper;
import app.util3.ScreenUtils;
import app.util3.AppUtils;
import app.util3.DeepLinkRouter;
import app.util3.Logger;
import app.util3.EventBus;
import app.util3.UserManager;
import app.presenter.UserPresenter;
import app.core.video.VideoAutoPlay;
import ad.utils.AdHolder;
import ad.utils.AdManager;
import app.util3.ActionConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommunityFragment extends BaseFragment implements DataErrorView {
    @Bind(R.id.netErrorLlay)
    public LinearLayout netErrorLlay;
    @Bind(R.id.netErrorIv)
    public ImageView netErrorIv;
    @Bind(R.id.netErrorTv)
    public TextView netErrorTv;
    @Bind(R.id.loadingRlay)
    public RelativeLayout loadingRlay;
    @Bind(R.id.loadingIv)
    public ImageView loadingIv;
    @Bind(R.id.pageView)
    public RelativeLayout pageView;
    /**
     * Index of the first visible list item, rewritten on every onScrolled call from the layout
     * manager.
     */
    public int firstVisiblePosition;
    @Bind(R.id.rv)
    public NoNestedRecyclerView rv;
    @Bind(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    @Bind(R.id.bottom_ll)
    public LinearLayout bottom_ll;
    /**
     * Most recent feed response received by showData.
     */
    private RsFeedRecommendJson feedData;
    private boolean isNight = false;
    private SharedPreferences prefs;
    private String token;
    private boolean showArticleImg = true;
    private boolean isFromBBS;
    private Context context;
    private View rootView;
    /**
     * Set when loadData sends a request and cleared in showData and showError; while it is true,
     * further loadData calls return without requesting.
     */
    private boolean isLoading;
    private int fromSource;
    private int familyId;
    private LinearLayoutManager layoutManager;

    //请求参数
    private Map<String, Object> requestParams = new HashMap<>();
    /**
     * tagParams only ever holds tag_id, while requestParams also holds page, size 30 and order;
     * loadData rewrites page and order before each request so they match currentPage and
     * sortOrder.
     */
    private Map<String, Object> tagParams = new HashMap<>();
    private UserPresenter presenter;

    private MyAttentionAdapter adapter;
    private int seedId;
    private boolean isLogined;
    private boolean isVisibleToUser;
    /**
     * Next page to request, starting at 1; a refresh resets it to 1 and showData adds one after
     * each response with content. Example: after a refresh and one load-more that both return
     * posts it is 3.
     */
    private int currentPage = 1;
    /**
     * Sent as the order parameter; setSortOrder changes it and reloads from page 1.
     */
    public String sortOrder = "created";
    private boolean isSendPost;
    private boolean isMainCommunity;
    private String seedTitle;
    private ChangeStateReceiver stateReceiver;
    /**
     * Lets checkNetworkAndLoad start the first load only once; reset to false in onCreateView and
     * onDestroy.
     */
    private boolean hasLoaded;
    private int vipId;
    private String adCommunity;
    /**
     * Ads cached across pages; when it is non-empty, showData hands it to the adapter instead of
     * loading more ads.
     */
    private List<AdHolder> dataList;
    /**
     * Set from preferences in initState; after that, disableAdIfNotAllowed can only turn it off,
     * never back on.
     */
    private boolean adEnable = true;
    /**
     * Becomes true after the first response with content and is passed to the empty-state helpers.
     */
    private boolean hasData;
    /**
     * Set in onCreateView so a page that is already visible loads there; cleared once a load is
     * allowed.
     */
    private boolean pendingLoad = false;
    private boolean pendingFlag;
    private EventBus rxBusSubscription;
    /**
     * Start of the current visit in milliseconds; while it is still 0, hiding the page sends no
     * stay report.
     */
    private long visitStartTime = 0L;
    /**
     * Read from the video_play_state preference (default 1) and passed to autoplay when scrolling
     * stops.
     */
    private int videoPlayState = 1;
    private boolean viewCreated;
    /**
     * Set when a video refresh event arrives while the page is visible; the next onResume clears
     * it and resumes playback.
     */
    private boolean needsVideoRefresh;
    /**
     * Counts onResume calls; the first resume skips recordVisitStart and later ones restart the
     * visit timer.
     */
    private int resumeCount;

    private boolean isDataListEmpty() {
        return EmptyUtils.isEmptyList(dataList);
    }

    /** Disable ads when the network check fails or the user is a logged-in VIP */
    private void disableAdIfNotAllowed() {
        // Returns early, so it can only disable ads. The VIP case needs both login and a positive
        // vipId: vipId 3 while logged out keeps ads on.
        if (!adEnable) return;
        if (!NetWorkUtilss.isNetworkConnected(getContext())) {
            adEnable = false;
        } else if (isLogined && vipId > 0) {
            adEnable = false;
        }
    }

    /** Report visit stay duration to analytics */
    private void reportVisitDuration() {
        // Pages other than the main community report through the hosting LabelDetailsActivity when
        // there is one; the main community tab reports straight to the tracker as a bbs subtab
        // close. Either way the duration is the absolute difference between visitStartTime and
        // now.
        if (!isMainCommunity) {
            if (getActivity() != null && getActivity() instanceof LabelDetailsActivity) {
                ((LabelDetailsActivity) getActivity()).reportStay(String.valueOf(seedId), DateUtils.getAbsDifference(visitStartTime, System.currentTimeMillis()));
            }
        } else {
            EventTracker.getInstance().trackCloseSubtab(context, String.valueOf(seedId), "bbs", DateUtils.getAbsDifference(visitStartTime, System.currentTimeMillis()), new HashMap<>());
        }
    }

    /** Load native ads for the community feed */
    private void loadAds(boolean reset) {
        // reset is true for page 1 and after login changes, which empties the cache before new ads
        // arrive.
        if (!adEnable) return;
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        if (reset) {
            dataList.clear();
        }
        int userId = prefs.getInt("userId", 0);
        // Card width in dp is the screen width minus 105, e.g. 360 dp gives 255; it is 0 when
        // isSendPost is set.
        int cardWidth = isSendPost ? 0 : (ScreenUtils.getScreenWidthDp(context) - 105);
        AdManager.getInstance().loadCommunityNative(getActivity(), userId, cardWidth, new AdManager.NativeAdListener() {
            @Override
            public void onLoad2(List<AdHolder> ads) {
                // New ads are appended to the cache, and the whole cache is passed to the adapter
                // again.
                dataList.addAll(ads);
                if (adapter != null) {
                    adapter.addAds(getDataList());
                }
            }
            @Override
            public void onShow3(AdHolder ad) {
                Logger.getInstance().debug("======", "onRenderSuccess");
                EventTracker.getInstance().trackOtherAds(context, "community", AdManager.getInstance().getTag(ad), "sigmob",
                        AdManager.getInstance().getPlacementIdForChannel(AppUtils.getChannelName(context), 0) + ","
                        + AdManager.getInstance().getNativeAdPlacementId(AppUtils.getChannelName(context), 2), "", true);
            }
            @Override
            public void onClick3(AdHolder ad) {
                EventTracker.getInstance().trackOtherAds(context, "community", AdManager.getInstance().getTag(ad), "sigmob",
                        AdManager.getInstance().getPlacementIdForChannel(AppUtils.getChannelName(context), 0) + ","
                        + AdManager.getInstance().getNativeAdPlacementId(AppUtils.getChannelName(context), 2), "", false);
                adapter.notifyDataSetChanged();
            }
            @Override
            public void onClose3(AdHolder ad) {
                // Removes the closed ad's view from the list; the cached dataList is left as it
                // is.
                if (adapter != null) {
                    adapter.removeAdView(ad);
                }
            }
        });
    }

    private List getDataList() {
        return dataList;
    }

    /** Check network and load data if everything is ready */
    private void checkNetworkAndLoad() {
        // A load is allowed once the view is created, or when the page is visible and either
        // hosted by LabelDetailsActivity or still marked pendingLoad. During onCreateView
        // viewCreated is still false and pendingLoad was just set, so that first call loads only
        // if the page is already visible; otherwise setUserVisibleHint(true) starts it later.
        boolean hasNetwork = NetWorkUtilss.isNetworkAvailable(context);
        if (hasNetwork) {
            boolean shouldLoad = viewCreated || (getActivity() != null && getActivity() instanceof LabelDetailsActivity && isVisibleToUser);
            if (!shouldLoad && pendingLoad && isVisibleToUser) {
                shouldLoad = true;
            }
            if (shouldLoad) {
                pendingLoad = false;
                if (!hasLoaded) {
                    hasLoaded = true;
                    loadData(true);
                }
            }
        } else {
            // Without a network the loading cover fades out and the network-error state is shown,
            // shifted up by 200 dp.
            FeedViewHelper.fadeOutHide(loadingRlay);
            FeedViewHelper.setEmptyStateWithMargin(ScreenUtils.dp2px(context, -200.0F), false, R.drawable.net_error_n, R.drawable.net_error, isNight, hasData, netErrorLlay, netErrorIv, netErrorTv);
        }
    }

    /** Create SeedBean for the current community (null if title is empty) */
    private SeedBean buildSeedBean() {
        // Returns null when seedTitle is null or empty, so callers must handle a missing bean.
        if (TextUtils.isEmpty(seedTitle)) {
            return null;
        }
        SeedBean seedBean = new SeedBean();
        seedBean.setId(seedId);
        seedBean.setTag(seedTitle);
        return seedBean;
    }

    /** Initialize state variables from arguments and preferences */
    private void initState() {
        // Every later method uses this context and these preferences, so initState must run before
        // setupViews, loadData and the receiver.
        context = getContext();
        prefs = context.getSharedPreferences("iplaymtg", android.content.Context.MODE_PRIVATE);
        isNight = prefs.getBoolean("isNight", false);
        showArticleImg = prefs.getBoolean("ShowArticleImg", true);
        token = prefs.getString("Token", "");
        isLogined = prefs.getBoolean("user_login_state", false);
        vipId = prefs.getInt("vipId", 0);
        adCommunity = prefs.getString("ad_community", "");
        videoPlayState = prefs.getInt("video_play_state", 1);
        // Ads start enabled only when the ad_community preference is non-empty and
        // SharedPreferencesUtils reports availability; the disableAdIfNotAllowed call at the end
        // may still turn them off.
        adEnable = (!EmptyUtils.isEmptyString(adCommunity) && SharedPreferencesUtils.getInstance().isAvailable());

        // Arguments are read without a null check, so the fragment must be created with a bundle;
        // seedId and from fall back to 0, and isSendPost to true, when absent.
        Bundle args = getArguments();
        seedId = args.getInt("seedId");
        fromSource = args.getInt("from");
        familyId = args.getInt("familyId", 0);
        isMainCommunity = args.getBoolean("isMainCommunity", false);
        isSendPost = args.getBoolean("isSendPost", true);
        isFromBBS = args.getBoolean("isFromBBS", false);
        seedTitle = args.getString("seedTitle", "");
        presenter = new UserPresenter(this, context);

        // Registered here and unregistered in onDestroyView, so each created view registers and
        // removes one receiver.
        stateReceiver = new ChangeStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("Change_Night_State");
        filter.addAction("Change_JIAZAI_State");
        filter.addAction("Change_Login_State");
        filter.addAction("user_regist_success");
        filter.addAction("video_play_state_change");
        LocalBroadcastManager.getInstance(context).registerReceiver(stateReceiver, filter);

        // Page size is fixed at 30; showData compares the returned post count against that same
        // figure.
        tagParams.put("tag_id", seedId);
        requestParams.put("tag_id", seedId);
        requestParams.put("page", currentPage);
        requestParams.put("size", 30);
        requestParams.put("order", sortOrder);

        disableAdIfNotAllowed();
    }

    /** Set up RecyclerView, adapter, and layout manager */
    private void setupViews() {
        // Colours and drawables are picked once from isNight; a later night-mode change does not
        // recolour these views.
        if (isNight) {
            loadingRlay.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            netErrorLlay.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            loadingIv.setImageResource(R.drawable.bbs_cover_n);
            pageView.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            bottom_ll.setBackgroundResource(R.drawable.solid_send_post_circle_n);
        } else {
            loadingRlay.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
            netErrorLlay.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
            loadingIv.setImageResource(R.drawable.bbs_cover);
            pageView.setBackgroundColor(context.getResources().getColor(R.color.color_ff));
            bottom_ll.setBackgroundResource(R.drawable.solid_send_post_circle);
        }

        if (isSendPost) {
            bottom_ll.setVisibility(View.VISIBLE);
        } else {
            bottom_ll.setVisibility(View.GONE);
        }
        // The cast assumes bottom_ll sits inside a RelativeLayout; its bottom margin is fixed at
        // 100 dp.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottom_ll.getLayoutParams();
        params.bottomMargin = ScreenUtils.dp2px(context, 100);
        bottom_ll.setLayoutParams(params);

        // Throttled taps on the post button go to onSeedClicked.
        AppUtils.subscribeThrottledClick(bottom_ll, this::onSeedClicked);

        adapter = new MyAttentionAdapter(context, Glide.with(this), isNight, showArticleImg, false, isFromBBS, vipId, new MyAttentionAdapter.AdapterListener() {
            @Override
            public void onKeywordSelected(String item) {
                reportAdClick(0, item);
            }

            @Override
            public void onTopicClick(String url, int type) {
                DeepLinkRouter.openUrlFromSource(context, url, "other");
                reportAdClick(type, "");
            }

            @Override
            public void onPostClosed(View bubble, int position, String item) {
                try {
                    // The feedback bubble needs both login and a token; otherwise the login screen
                    // opens. Any exception is printed and dropped.
                    if (isLogined && !EmptyUtils.isEmptyString(token)) {
                        showBubblePop(bubble, position, item);
                    } else {
                        UserManager.getInstance().openLoginDefault(context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFollowTagsClick(View v) {
                // The sort popup is shown by whichever host is present, the LabelDetailsActivity
                // first, then a parent LabelDetailsFragment.
                if (getActivity() != null && getActivity() instanceof LabelDetailsActivity) {
                    ((LabelDetailsActivity) getActivity()).showSortPopup(v, sortOrder);
                } else if (getParentFragment() != null && getParentFragment() instanceof LabelDetailsFragment) {
                    ((LabelDetailsFragment) getParentFragment()).showSortPop(v, sortOrder);
                }
            }

            @Override
            public void onMoreTagClick() {
            }

            @Override
            public void onDataChanged(int type, int postId, int newCareCount, int newAgreeCount, int value) {
                // Requires login and a token. The list is updated locally before the presenter is
                // told.
                if (!isLogined || EmptyUtils.isEmptyString(token)) {
                    UserManager.getInstance().openLoginDefault(context);
                    return;
                }
                if (adapter != null) {
                    adapter.onItemRangeUpdate(value, newCareCount, newAgreeCount, postId);
                }
                presenter.updateUserLevel(postId, newAgreeCount);
            }
        });
        adapter.setTagId(seedId);
        adapter.setSourceInfo(fromSource, familyId);
        // Stable ids, together with change animations turned off, let notifyItemChanged update a
        // row in place without the default cross-fade.
        adapter.setHasStableIds(true);
        // The cast assumes the list still uses a DefaultItemAnimator.
        DefaultItemAnimator animator = (DefaultItemAnimator) rv.getItemAnimator();
        animator.setSupportsChangeAnimations(false);

        layoutManager = new MyLinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter);

        refreshLayout.setEnableLoadMore(true);
        // Load-more calls loadData(false), which keeps currentPage, so the next page is requested.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh();
                loadData(false);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh();
                loadData(true);
            }
        });
        // Tapping the error icon retries from page 1 when the network is back; otherwise it shows
        // the error state again.
        AppUtils.subscribeThrottledClick(netErrorIv, new ActionConsumer() {
            @Override
            public void accept(Object unused) throws Throwable {
                if (NetWorkUtilss.isNetworkAvailable(context)) {
                    refreshLayout.finishRefresh();
                    loadData(true);
                } else {
                    FeedViewHelper.showEmptyOrError(false, R.drawable.net_error_n, R.drawable.net_error, isNight, hasData, netErrorLlay, netErrorIv, netErrorTv);
                }
            }
        });
        rv.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {

            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                // Rows without a videoView are ignored; for video rows the player is taken as the
                // frame's first child.
                FrameLayout frameLayout = view.findViewById(R.id.videoView);

                if (frameLayout == null) {
                    return;
                }

                Jzvd jzvd = (Jzvd) frameLayout.getChildAt(0);

                // Release playback when the detached item holds the currently playing video
                if (jzvd != null && Jzvd.CURRENT_JZVD != null && jzvd.jzDataSource != null && jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl()) && Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != 1) {
                    Jzvd.releaseAllVideos();
                }
            }
        });
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Last visible item index, refreshed alongside firstVisiblePosition.
            public int lastVisiblePosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView == null || recyclerView.getLayoutManager() == null) {
                    return;
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // Any vertical scroll checks whether the playing video is still visible enough,
                // using the 0.8 threshold.
                if (dy != 0) {
                    VideoAutoPlay.stopIfNotVisible(firstVisiblePosition, lastVisiblePosition, 0.8f);
                }
                // Scrolling up keeps nested scrolling on only while the first visible index is 0
                // or 1; at index 5, for example, it is off. Scrolling down, or a scroll with dy of
                // 0, turns it on.
                if (dy < 0) {
                    if (firstVisiblePosition <= 1) {
                        rv.setNestedEnable(true);
                    } else {
                        rv.setNestedEnable(false);
                    }
                } else {
                    rv.setNestedEnable(true);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Autoplay is chosen only once scrolling stops, from the range of items visible at
                // that moment.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    VideoAutoPlay.autoPlayOnScroll(context, recyclerView, R.id.videoView, layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition(), videoPlayState);
                }
            }
        });
    }

    /**
     * Acts only inside LabelDetailsActivity, passing the tag id and the bean from buildSeedBean,
     * which may be null.
     */
    private void onSeedClicked(Object v) throws Throwable {
        if (getActivity() != null && getActivity() instanceof LabelDetailsActivity) {
            ((LabelDetailsActivity) getActivity()).onWritePost(String.valueOf(seedId), buildSeedBean());
        }
    }

    /** Handle RxBus events: token refresh, vote, video refresh and new posts */
    private void onEvent(Object event) throws Throwable {
        // A refreshed token is kept only in memory; the stored preference is not touched here.
        if (event instanceof RefreshTokenBean) {
            token = ((RefreshTokenBean) event).token;
        } else if (event instanceof VoteFactionBean) {
            VoteFactionBean voteEvent = (VoteFactionBean) event;
            if (adapter != null) {
                adapter.onItemsSwapped(voteEvent.postId, voteEvent.voteFaction);
            }
        } else if (event instanceof HandleEvent) {
            HandleEvent handleEvent = (HandleEvent) event;
            if (handleEvent.getEventType() == HandleEvent.EventType.REFRESH_VIDEO) {
                if (isVisibleToUser && adapter != null) {
                    needsVideoRefresh = true;
                    // notifyItemChanged is used only for an index from 0 to itemCount minus 1; -1
                    // or a stale index falls back to rebinding the whole list.
                    if (VideoAutoPlay.lastPlayingPosition > -1 && VideoAutoPlay.lastPlayingPosition < adapter.getItemCount()) {
                        adapter.notifyItemChanged(VideoAutoPlay.lastPlayingPosition);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
            } else if (handleEvent.getEventType() == HandleEvent.EventType.REFRESH_VIDEO_MUTE) {
                if (isVisibleToUser && adapter != null) {
                    needsVideoRefresh = true;
                    adapter.refreshVideoItems();
                }
            } else if (handleEvent.getEventType() == HandleEvent.EventType.OPEN_OR_CLOSE_MUTE) {
                if (adapter != null && adapter.getItemCount() > 0) {
                    adapter.refreshVideoItems();
                }
            }
        } else if (event instanceof RxBusPostBean) {
            RxBusPostBean postBean = (RxBusPostBean) event;
            // rsTagIds is a comma-separated list; for example "12,40" with seedId 40 adds the post
            // to this feed, while "12,4" does not, because whole ids are compared.
            if (!EmptyUtils.isNull(postBean.getPostBean()) && !EmptyUtils.isEmptyString(postBean.getRsTagIds())) {
                String[] tagIds = postBean.getRsTagIds().split(",");
                if (!EmptyUtils.isEmptyArray(tagIds) && AppUtils.arrayContains(tagIds, String.valueOf(seedId))) {
                    updatePost(postBean.getPostBean(), postBean.getUserBean());
                }
            }
        }
    }

    /** Handle feedback bubble: remove the post when an item was chosen */
    private void onBubbleAction(int position, String item, String delFlag) {
        // Any non-empty reason removes the post at that adapter position; an empty reason leaves
        // the list as it is.
        if (adapter != null && !EmptyUtils.isEmptyString(item)) {
            adapter.removeItemAt(position);
        }
    }

    private void reportAdClick(int type, String item) {
        // Login state and token are read straight from preferences rather than from the fields, so
        // this sees the latest values.
        if (prefs.getBoolean("user_login_state", false) && !TextUtils.isEmpty(prefs.getString("Token", ""))) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("ad", type);
            if (!EmptyUtils.isEmptyString(item)) {
                params.put("externalAd", item);
            }
            params.put("client", 3);
            params.put("clazz", 2);
            params.put("posi", 2);
            params.put("token", prefs.getString("Token", ""));
            presenter.saveUserConfig(params);
        }
    }

    private void subscribeEvents() {
        // Any earlier subscription is dropped first so a recreated view does not receive each
        // event twice. Errors from the stream are ignored by the empty handler.
        if (rxBusSubscription != null) {
            rxBusSubscription.unregister(this);
        }
        rxBusSubscription = EventBus.getInstance();
        rxBusSubscription.addDisposable(this, rxBusSubscription.subscribe(Object.class, obj -> {
            onEvent(obj);
        }, throwable -> {
        }));
    }

    /** Record current time as visit start for analytics */
    private void recordVisitStart() {
        // Starts the stay timer; the host activity, if it is a LabelDetailsActivity, also records
        // the visit.
        visitStartTime = System.currentTimeMillis();
        if (getActivity() != null && getActivity() instanceof LabelDetailsActivity) {
            ((LabelDetailsActivity) getActivity()).reportEvent(String.valueOf(seedId));
        }
    }

    /** Show the bubble popup for a post */
    private void showBubblePop(View anchor, int position, String item) {
        // The chosen reason goes to onBubbleAction together with the row position captured when
        // the bubble opened.
        new BubblePopView(getActivity(), item, isNight, anchor, new BubblePopView.OnClickListener() {
            @Override
            public void onReasonSelected(String item, String disable) {
                onBubbleAction(position, item, disable);
            }
        }).show();
    }

    public void updatePost(BBSPostBean post, UserBean user) {
        if (adapter != null) {
            adapter.addNewPost(post, user);
        }
    }

    public void loadData(boolean isRefresh) {
        // Without a network it returns quietly and leaves isLoading unchanged; a call made while a
        // request is running is also dropped.
        if (!NetWorkUtilss.isNetworkAvailable(context)) {
            return;
        }
        if (isLoading) {
            return;
        }
        isLoading = true;
        if (isRefresh) {
            if (refreshLayout != null) {
                // A refresh stops the pull animation and restarts paging at 1.
                refreshLayout.finishRefresh();
            }
            currentPage = 1;
        }
        // Written on every call so a new sort order or page number reaches the request.
        requestParams.put("order", sortOrder);
        requestParams.put("page", currentPage);
        if (presenter == null) {
            presenter = new UserPresenter(this, context);
        }
        presenter.saveBbsOrAccount(tagParams, requestParams, isRefresh);
    }

    /**
     * The order is changed right away, but if a request is already running, loadData returns at
     * once and the new order is only sent with the next load.
     */
    public void setSortOrder(String type) {
        sortOrder = type;
        if (adapter != null) {
            adapter.setSortType(type);
        }
        loadData(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            // Inflated with no parent. Any exception during setup is printed and swallowed, and
            // the view is still returned.
            rootView = inflater.inflate(R.layout.recycler, null);
            ButterKnife.bind(this, rootView);
            // viewCreated is set only after checkNetworkAndLoad, so that first check cannot pass
            // on viewCreated alone.
            hasLoaded = false;
            initState();
            setupViews();
            subscribeEvents();
            pendingLoad = true;
            checkNetworkAndLoad();
            viewCreated = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resetting these lets a later onCreateView load again from scratch.
        hasLoaded = false;
        viewCreated = false;

        if (rxBusSubscription != null) {
            rxBusSubscription.unregister(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the last playing position keeps a recreated list from refreshing a stale row;
        // all players are released and the receiver is removed.
        VideoAutoPlay.lastPlayingPosition = -1;
        Jzvd.releaseAllVideos();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(stateReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a visible page pauses video and reports its stay, so a hidden tab reports nothing
        // here.
        if (isVisibleToUser) {
            Jzvd.goOnPlayOnPause();
            reportVisitDuration();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (isVisibleToUser) {
                // Playback resumes only if a refresh event arrived while the page was visible.
                if (needsVideoRefresh) {
                    needsVideoRefresh = false;
                    Jzvd.goOnPlayOnResume();
                }
                if (resumeCount > 0) {
                    recordVisitStart();
                }
            }
            resumeCount++;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored before checkNetworkAndLoad, which reads isVisibleToUser.
        this.isVisibleToUser = isVisibleToUser;
        try {
            if (isVisibleToUser) {
                checkNetworkAndLoad();
                recordVisitStart();
            } else {
                // A stay is reported only if a visit was started; video is paused whether or not
                // one was.
                if (visitStartTime > 0) {
                    reportVisitDuration();
                }
                Jzvd.goOnPlayOnPause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showData(Object obj) {
        isLoading = false;
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        // Any response ends loading and stops both the refresh and load-more animations before it
        // is handled.
        if (obj instanceof RsFeedRecommendJson) {
            feedData = (RsFeedRecommendJson) obj;
            FeedViewHelper.fadeOutHide(loadingRlay);

            // The empty state appears only when there is neither a top post nor any posts.
            if (EmptyUtils.isNull(feedData.getTopPostJson()) && EmptyUtils.isEmptyList(feedData.getPosts())) {
                FeedViewHelper.setEmptyStateWithMargin(ScreenUtils.dp2px(context, -200.0F), true, R.drawable.nav_load_error_n, R.drawable.nav_load_error, isNight, hasData, netErrorLlay, netErrorIv, netErrorTv);
            } else {
                hasData = true;
                if (netErrorLlay.isShown()) {
                    netErrorLlay.setVisibility(View.GONE);
                }
                adapter.setTopPostJson(feedData.getTopPostJson());
                if (adEnable) {
                    // Cached ads are reused; when there are none, posts are shown without ads and
                    // ads are loaded, clearing the cache on page 1.
                    if (!isDataListEmpty()) {
                        adapter.setPosts(feedData.getPosts(), currentPage, getDataList());
                    } else {
                        adapter.setPosts(feedData.getPosts(), currentPage, null);
                        loadAds(currentPage == 1 ? true : false);
                    }
                } else {
                    adapter.setPosts(feedData.getPosts(), currentPage, null);
                }
                // The page number moves on after every response with content, whether or not ads
                // were shown.
                currentPage++;

                // A page with 1 to 29 posts is taken as the last one and gets a spacer; a full
                // page of 30 gets none.
                if (feedData.getPosts().size() < 30 && feedData.getPosts().size() > 0) {
                    adapter.addSpacer();
                }
            }
        } else if (obj instanceof BaseBean) {
            // A plain BaseBean reply only shows its message as a toast, if it has one.
            BaseBean baseBean = (BaseBean) obj;
            if (!EmptyUtils.isEmptyString(baseBean.getMsg())) {
                ToastUtils.showToastWithAppContext(baseBean.getMsg());
            }
        }
    }

    @Override
    public void showError(String msg) {
        isLoading = false;
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        FeedViewHelper.fadeOutHide(loadingRlay);
        // The error layout appears only when the list is empty; existing items stay visible after
        // a failed load.
        if (adapter != null && adapter.getItemCount() == 0) {
            FeedViewHelper.setEmptyStateWithMargin(ScreenUtils.dp2px(context, -200.0F), true, R.drawable.nav_load_error_n, R.drawable.nav_load_error, isNight, hasData, netErrorLlay, netErrorIv, netErrorTv);
        }
    }

    /**
     * Inner receiver that reads fresh values from the shared preferences file for each action it
     * handles.
     */
    public class ChangeStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("Change_JIAZAI_State".equals(action)) {
                // Re-reads the image setting and passes it to the adapter.
                showArticleImg = prefs.getBoolean("ShowArticleImg", true);
                adapter.setShowAd(showArticleImg);
            } else if ("Change_Login_State".equals(action) || "user_regist_success".equals(action)) {
                // After login or registration, the credentials and VIP level are re-read; ads may
                // be turned off and, if still on, reloaded from an empty cache.
                token = prefs.getString("Token", "");
                isLogined = prefs.getBoolean("user_login_state", false);
                vipId = prefs.getInt("vipId", 0);

                disableAdIfNotAllowed();
                if (adEnable) {
                    loadAds(true);
                }
                adapter.setAdStyle(vipId);
            } else if ("video_play_state_change".equals(action)) {
                videoPlayState = prefs.getInt("video_play_state", 1);
            }
        }

    }
}
