/*
 * Shows a four-column grid of tools for one tag, whose id comes from the fragment arguments, using
 * a cached list from SharedPreferences first and then a request through UserPresenter.
 * onCreateView binds the views, then initialize reads preferences and arguments and registers a
 * local broadcast receiver, setupViews builds the grid and pull-to-refresh, and checkNetwork
 * starts the first load. The presenter answers through showData or showError, which clear the
 * in-flight flag and either replace and cache the list or show an error state. Broadcasts update
 * night mode, the image setting and login data, while visibility and resume/pause callbacks report
 * page views and time spent.
 */
package com.evvirel.iplaymtg.news.fragment;

import com.evvirel.iplaymtg.common.base.BaseFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.bean.RefreshTokenBean;
import com.evvirel.iplaymtg.news.activity.LabelDetailsActivity;
import com.evvirel.iplaymtg.cardtools.bean.ToolsBean;
import com.evvirel.iplaymtg.news.bean.ToolsBeanJson;
import com.evvirel.iplaymtg.tool.NetWorkUtilss;
import com.evvirel.iplaymtg.view.NoNestedRecyclerView;
import com.evvirel.iplaymtg.view.refresh.RefreshManager;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.card.preview2.DeepLinkRouter;
import app.database.DeckDatabase;
import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.util3.AppUtils;
import app.util3.DateUtils;
import app.util3.EmptyUtils;
import app.util3.EventTracker;
import app.util3.FeedViewHelper;
import app.util3.GlideUtils;
import app.util3.EventBus;
import app.util3.ScreenUtils;
import app.util3.ActionConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ToolsMainFragment extends BaseFragment implements DataErrorView {

    private Context context;

    private SharedPreferences prefs;

    private boolean nightMode = false;
    private boolean showArticleImg = true;
    private String token;
    private boolean loggedIn;
    private int userId;

    /**
     * Tag id from the arguments; it is the tag_id request parameter, the cache key suffix and the
     * id sent with tracking events.
     */
    private int seedId;
    private String seedTitle;
    private EventBus eventBus;

    private UserPresenter presenter;

    private StateReceiver stateReceiver;

    /**
     * Request parameters for the presenter; only tag_id is ever put here.
     */
    private Map<String, Object> params = new HashMap<>();
    /**
     * True while a request is in flight; set in requestData and cleared in showData or showError,
     * so overlapping refreshes are dropped.
     */
    private boolean loading;
    @Bind(R.id.recyclerView)
    public NoNestedRecyclerView recyclerView;

    @Bind(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;

    @Bind(R.id.pageView)
    public RelativeLayout pageView;
    @Bind(R.id.loadingRlay)
    public RelativeLayout loadingRlay;
    @Bind(R.id.netErrorLlay)
    public LinearLayout netErrorLlay;
    @Bind(R.id.netErrorIv)
    public ImageView netErrorIv;
    @Bind(R.id.netErrorTv)
    public TextView netErrorTv;

    @Bind(R.id.bottom_ll)
    public LinearLayout bottom_ll;

    private ToolsAdapter adapter;

    private View rootView;

    /**
     * Reads the new values back from preferences rather than from intent extras, so a sender must
     * write the preference before broadcasting.
     */
    public class StateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            String action = intent.getAction();
            if (("Change_Night_State").equals(action)) {
                nightMode = prefs.getBoolean("isNight", false);
                adapter.setIconEnabled(nightMode);
                recyclerView.setBackgroundColor(nightMode ? getResources().getColor(R.color.night_background_color)
                        : getResources().getColor(R.color.white));
            }
            if ("Change_JIAZAI_State".equals(action)) {
                showArticleImg = prefs.getBoolean("ShowArticleImg", false);
            }
            if (("Change_Login_State").equals(action) || ("user_regist_success").equals(action)) {
                loggedIn = prefs.getBoolean("user_login_state", false);
                userId = prefs.getInt("userId", 0);
                token = prefs.getString("Token", "");
            }
        }

    }

    /**
     * Last non-empty tool list saved by showData under "tools_json:" plus the tag id, read once in
     * initialize.
     */
    private String cachedJson;

    /**
     * Parses the cached JSON with Gson and replaces the grid only when the result is non-empty;
     * parse errors are printed and ignored so a bad cache never blocks the network request that
     * follows.
     */
    private void loadCachedData() {
        try {
            if (!EmptyUtils.isEmptyString(cachedJson)) {
                Gson gson = new Gson();
                List<ToolsBean> cached = gson.fromJson(cachedJson, new TypeToken<List<ToolsBean>>() {
                }.getType());
                if (!EmptyUtils.isEmptyList(cached)) {
                    tools.clear();
                    tools.addAll(cached);
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private boolean sendPostVisible;
    private int from;
    private RefreshManager refreshManager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.recycler, null);
        // Binding must come before setupViews, which reads the bound fields.
        ButterKnife.bind(this, rootView);
        // Cleared so checkNetwork can issue a fresh load for this new view.
        dataRequested = false;
        // Order matters: initialize sets context, prefs and nightMode used by setupViews, and
        // setupViews creates the adapter that loadCachedData notifies.
        initialize();
        setupViews();
        registerEventBus();
        needsRefresh = true;
        checkNetwork();
        // Set after checkNetwork, so on the first creation the load depends on the host activity
        // or on visibility; for a view recreated without onDestroy this stays true and the load
        // happens at once.
        viewCreated = true;
        return rootView;
    }

    private boolean viewCreated;

    private void initialize() {
        context = getContext();
        prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        nightMode = prefs.getBoolean("isNight", false);
        showArticleImg = prefs.getBoolean("ShowArticleImg", true);
        token = prefs.getString("Token", "");
        loggedIn = prefs.getBoolean("user_login_state", false);
        userId = prefs.getInt("userId", 0);

        Bundle bundle = getArguments();
        // Requires non-null arguments; missing int keys read as 0.
        seedId = bundle.getInt("seedId");
        seedTitle = bundle.getString("seedTitle");
        from = bundle.getInt("from");
        sendPostVisible = bundle.getBoolean("isSendPost", true);
        presenter = new UserPresenter(this, context);
        // With seedId 12 the key is "tools_json:12", the same key showData writes.
        cachedJson = prefs.getString("tools_json:" + seedId, "");
        stateReceiver = new StateReceiver();
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("Change_Night_State");
        intentFilter.addAction("Change_JIAZAI_State");
        intentFilter.addAction("Change_Login_State");
        intentFilter.addAction("user_regist_success");
        // Registered once per view and unregistered in onDestroyView.
        LocalBroadcastManager.getInstance(context).registerReceiver(stateReceiver, intentFilter);
        params.put("tag_id", seedId);
        dataManager = DeckDatabase.getInstance(context);
        dataManager.openDatabase();
    }

    private void setupViews() {
        if (sendPostVisible) {
            bottom_ll.setVisibility(View.VISIBLE);
        } else {
            bottom_ll.setVisibility(View.GONE);

        }
        // The cast assumes bottom_ll sits in a RelativeLayout; the 100dp bottom margin is
        // converted to pixels for the device.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottom_ll.getLayoutParams();
        params.bottomMargin = ScreenUtils.dp2px(context, 100);
        bottom_ll.setLayoutParams(params);
        AppUtils.subscribeThrottledClick(bottom_ll, this::onBottomClicked);
        if (nightMode) {
            pageView.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            netErrorLlay.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            bottom_ll.setBackgroundResource(R.drawable.solid_send_post_circle_n);
        } else {
            pageView.setBackgroundColor(context.getResources().getColor(R.color.color_ff));
            bottom_ll.setBackgroundResource(R.drawable.solid_send_post_circle);
        }

        loadingRlay.setVisibility(View.GONE);
        refreshManager = new RefreshManager(refreshLayout);
        // Only pull-to-refresh is wired, with no load-more; each pull goes through requestData and
        // its in-flight guard.
        refreshManager.setRefreshOnly(this::onRefresh);

        // Tapping the error image retries the request.
        AppUtils.subscribeThrottledClick(netErrorIv, new ActionConsumer() {
            @Override
            public void accept(Object o) throws Throwable {
                requestData();
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        // The adapter receives the fragment's own tools list, so clearing and refilling that list
        // and notifying is how the grid updates.
        adapter = new ToolsAdapter(context, tools);
        adapter.setIconEnabled(nightMode);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedEnable(true);
    }

    private void onBottomClicked(Object o) throws Throwable {
        // Acts only when the host is LabelDetailsActivity, passing the tag id as text.
        if (getActivity() != null && getActivity() instanceof LabelDetailsActivity) {
            ((LabelDetailsActivity) getActivity()).onWritePost(String.valueOf(seedId), null);
        }
    }

    private void onRefresh(SmartRefreshLayout r) {
        requestData();
    }

    private void requestData() {
        if (loading) {
            return;
        }
        loading = true;
        // Recreated if missing so a retry never calls through null.
        if (presenter == null) presenter = new UserPresenter(this, context);
        presenter.submitUserAction(params);
    }

    private boolean needsRefresh = false;


    /**
     * Every bus event arrives here; only RefreshTokenBean updates the token, all other types are
     * ignored.
     */
    private void onTokenRefreshed(Object o) throws Throwable {
        if (o instanceof RefreshTokenBean) {
            RefreshTokenBean bean = (RefreshTokenBean) o;
            token = bean.token;
        }
    }

    private void registerEventBus() {
        eventBus = EventBus.getInstance();
        // Errors from the stream are swallowed; the subscription is keyed by this fragment and
        // dropped in onDestroy.
        eventBus.addDisposable(this, eventBus.subscribe4(Object.class,
                this::onTokenRefreshed, throwable -> {
                }
        ));
    }

    /**
     * Example: in a pager, not yet visible, and not hosted by LabelDetailsActivity, the first call
     * finds viewCreated and userVisible false and loads nothing; the later
     * setUserVisibleHint(true) sets userVisible first, so needsRefresh && userVisible passes and
     * the load starts.
     */
    private void checkNetwork() {
        if (NetWorkUtilss.isNetworkAvailable(context)) {
            if (viewCreated
                    || (getActivity() != null && getActivity() instanceof LabelDetailsActivity)
                    || (needsRefresh && userVisible)) {
                needsRefresh = true;
                // Limits the automatic cached-then-network load to once per view; later loads come
                // only from refresh or the retry tap.
                if (!dataRequested) {
                    dataRequested = true;
                    loadCachedData();
                    requestData();
                }
            }
        } else {
            // With no network the offline image set is shown, pulled up by 200dp.
            FeedViewHelper.setEmptyStateWithMargin(ScreenUtils.dp2px(context, -200), false, R.drawable.net_error_n, R.drawable.net_error, nightMode, dataLoaded,
                    netErrorLlay, netErrorIv, netErrorTv);
        }
    }

    private boolean dataRequested;
    private List<ToolsBean> tools = new ArrayList<>();

    private boolean dataLoaded = false;
    /**
     * Start of the current visible period in milliseconds, reset to 0 after the stay time is sent.
     */
    private long startTime = 0;

    private void reportEnter() {
        startTime = System.currentTimeMillis();
        // A nonzero from marks the page as opened from another source.
        EventTracker.getInstance().trackTabPageview(context, String.valueOf(seedId), from != 0, "tools", new HashMap<>());
    }

    private void sendStayTime() {
        // Only sends when the page was visible; in setUserVisibleHint(false) userVisible still
        // holds the old value here, so hiding an already hidden page sends nothing.
        if (userVisible) {
            EventTracker.getInstance().trackCloseSubtab(context, String.valueOf(seedId), "tools", DateUtils.getAbsDifference(startTime, System.currentTimeMillis()), new HashMap<>());
            startTime = 0;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both flags reset so a later view repeats the first-load path.
        dataRequested = false;
        viewCreated = false;
        if (eventBus != null) eventBus.unregister(this);
        if (dataManager != null) dataManager.close();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(stateReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        sendStayTime();
    }

    /**
     * The first onResume is skipped because setUserVisibleHint already reported the entry; later
     * resumes, such as returning from another screen, report again if visible.
     */
    private int resumeCount;

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (userVisible && resumeCount > 0) {
                reportEnter();
            }
            resumeCount++;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private boolean userVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Set before checkNetwork so its visibility branch can pass; the final assignment comes
        // after sendStayTime so the hide path still sees the previous visibility.
        if (isVisibleToUser) userVisible = true;
        try {
            if (isVisibleToUser) {
                checkNetwork();
                reportEnter();
            } else {
                sendStayTime();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        userVisible = isVisibleToUser;
    }

    @Override
    public void showData(Object o) {
        // Any result, even an unexpected type, ends the refresh animation and clears the in-flight
        // flag.
        if (refreshManager != null)
            refreshManager.finishRefreshAndLoad();
        loading = false;
        if (o instanceof ToolsBeanJson) {
            ToolsBeanJson json = (ToolsBeanJson) o;
            FeedViewHelper.fadeOutHide(loadingRlay);
            // A non-empty list marks data as loaded, hides the error view, is saved with fastjson
            // under the tag key for the next cached load, and replaces the grid; an empty list
            // shows the load-error state instead.
            if (!EmptyUtils.isEmptyList(json.getData())) {
                dataLoaded = true;
                if (netErrorLlay.isShown()) {
                    netErrorLlay.setVisibility(View.GONE);
                }
                prefs.edit().putString("tools_json:" + seedId, JSON.toJSONString(json.getData())).apply();
                tools.clear();
                tools.addAll(json.getData());
                adapter.notifyDataSetChanged();
            } else {
                FeedViewHelper.setEmptyStateWithMargin(ScreenUtils.dp2px(context, -200), true, R.drawable.nav_load_error_n, R.drawable.nav_load_error, nightMode, dataLoaded,
                        netErrorLlay, netErrorIv, netErrorTv);
            }
        }
    }


    @Override
    public void showError(String message) {
        if (refreshManager != null)
            refreshManager.finishRefreshAndLoad();
        loading = false;
        FeedViewHelper.fadeOutHide(loadingRlay);
        // The error state appears only when the grid is empty, so cached or earlier tools stay on
        // screen after a failed refresh.
        if (adapter != null && adapter.getItemCount() == 0) {
            FeedViewHelper.setEmptyStateWithMargin(ScreenUtils.dp2px(context, -200), true, R.drawable.nav_load_error_n, R.drawable.nav_load_error, nightMode, dataLoaded,
                    netErrorLlay, netErrorIv, netErrorTv);
        }
    }

    private DeckDatabase dataManager;

    /**
     * Works on the fragment's shared tools list and reads the fragment's login state, tag title
     * and tag id when a tool is opened.
     */
    public class ToolsAdapter extends RecyclerView.Adapter<ToolsAdapter.WH> {
        private List<ToolsBean> tools = new ArrayList<>();
        /**
         * Empty map passed with each click event.
         */
        private HashMap<String, Object> params = new HashMap<>();
        private Context context;
        private boolean iconEnabled;

        public ToolsAdapter(Context context, List<ToolsBean> tools) {
            this.context = context;
            this.tools = tools;
        }

        private void openTool(int position, Object o) throws Throwable {
            // Opens the tool's URL through DeepLinkRouter with the login state and tag title, then
            // records the click with the tool's title.
            if (tools.get(position) != null) {
                DeepLinkRouter.handleInnerLink(context, tools.get(position).getUrl(),
                        loggedIn, seedTitle);
                EventTracker.getInstance().trackToolsClick(context, String.valueOf(seedId), from != 0, String.valueOf(tools.get(position).getTitle()), params);
            }
        }


        @Override
        public WH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new WH(LayoutInflater.from(context).inflate(R.layout.item_tag_tools, null));
        }

        @Override
        public void onBindViewHolder(WH holder, int position) {
            // Null entries are skipped and get no click listener.
            if (tools.get(position) == null) {
                return;
            }
            GlideUtils.loadIcon(Glide.with(ToolsMainFragment.this), holder.toolsIv, tools.get(position).getIcon(), iconEnabled);
            holder.toolsTv.setText(tools.get(position).getTitle());
            // Repeated taps within one second are throttled to one open.
            AppUtils.setOneSecondClickThrottle(holder.itemView, o -> openTool(position, o));
        }

        @Override
        public int getItemCount() {
            // Returns 0 when the list is null or empty.
            return !EmptyUtils.isEmptyList(tools) ? tools.size() : 0;
        }

        public class WH extends RecyclerView.ViewHolder {
            @Bind(R.id.toolsIv)
            public ImageView toolsIv;
            @Bind(R.id.toolsTv)
            public TextView toolsTv;

            public WH(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        /**
         * Rebinds every cell so icons reload with the new flag; the fragment calls this at setup
         * and on night mode broadcasts.
         */
        public void setIconEnabled(boolean iconEnabled) {
            this.iconEnabled = iconEnabled;
            notifyDataSetChanged();
        }
    }


}
