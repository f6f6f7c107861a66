/*
 * Shows the user's channels in a three-column grid, split into a shown part and a hidden part, and
 * saves a changed order when the screen is left. onCreate loads the layout, reads settings and a
 * snapshot of the shown ids from the seed database, builds the adapter and fills seedItems. Tag
 * events from the event bus edit the working id string new_ids. Leaving by the back arrow or the
 * back key rebuilds that string from seedItems; if it differs from the snapshot old_ids, the order
 * is written back and a change event is posted. Login broadcasts refresh the cached login flag and
 * token, and onPause reports how long the screen was visible.
 */
package com.evvirel.iplaymtg.news.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseAppCompatActivity;
import com.evvirel.iplaymtg.news.adapter.SeedGirdAdapter;
import com.evvirel.iplaymtg.news.bean.SeedSimpleBean;
import com.evvirel.iplaymtg.news.bean.SeedTagBean;
import com.evvirel.iplaymtg.news.bean.UserSeedsJson;
import com.evvirel.iplaymtg.user.bean.HandleEvent;

import app.database.SeedDatabaseManager;
import app.presenter.StatusPresenter;
import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.util3.AppUtils;
import app.util3.DateUtils;
import app.util3.DeepLinkRouter;
import app.util3.EmptyUtils;
import app.util3.EventTracker;
import app.util3.LoadingDialogs;
import app.util3.EventBus;
import app.util3.StatusBarHelper;
import app.util3.ToastUtils;
import com.jakewharton.rxbinding4.view.RxView;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelActivity extends BaseAppCompatActivity implements DataErrorView {

    /**
     * UI控件
     */
    @Bind(R.id.page)
    public RelativeLayout page;
    @Bind(R.id.top_menu)
    public RelativeLayout topMenu;
    @Bind(R.id.bottom_ll)
    public LinearLayout bottom_ll;
    @Bind(R.id.left_iv)
    public ImageView leftIv;
    @Bind(R.id.title_tv)
    public TextView titleTv;
    @Bind(R.id.topic_main)
    public RecyclerView rightRv;
    /**
     * Created in initViews and filled by loadChannelList, so that method must run after initViews.
     */
    private SeedGirdAdapter adapter;
    /**
     * 基础变量
     */
    private Context context;
    private SharedPreferences prefs;
    /**
     * Read once in initData. It picks colours in initViews and applyTheme and is handed to the
     * adapter and the status bar helper.
     */
    private boolean nightMode;
    private LoginStateReceiver receiver;
    private boolean firstShowChannel;
    /**
     * Cached from preferences and refreshed by LoginStateReceiver through setLogin and setToken.
     */
    private boolean isLogin;
    /**
     * resumeTime is set in onResume and reset to 0 in onPause, so a pause with no fresh resume
     * records no duration.
     */
    private long resumeTime, pauseTime;
    private String token12;
    private UserPresenter presenter;
    private Map<String, Object> params = new HashMap<>();
    private boolean sub_flag;
    private EventBus eventbus;
    private SeedDatabaseManager dbManager;
    private Dialog loadingDialog;
    private boolean refresh;
    //频道列表
    private ArrayList<SeedSimpleBean> seedItems = new ArrayList<>();
    /**
     * seedItems holds myChannelItem first, then the shown seeds, then moreChannelItem with id
     * -1024, then the hidden seeds. The exit code finds the split between shown and hidden by that
     * id and by the item's position.
     */
    private SeedSimpleBean myChannelItem, moreChannelItem;
    private int subSeedNum;
    private int selectedPositionTemp = -1;
    private int selectedPositionForCancel = -1;
    private HashMap<String, Object> tempParams = new HashMap<>();
    private HashMap<String, Object> closeParams = new HashMap<>();
    /**
     * Ids of the shown seeds as read when the screen opens. On exit they are compared with new_ids
     * to decide whether anything is saved.
     */
    private String old_ids;
    /**
     * Working copy of the ids. Tag events edit it, and collectSeedIds rebuilds it from seedItems
     * just before the comparison.
     */
    private String new_ids;

    /**
     * Must run before initViews and loadChannelList, which need context, nightMode and the opened
     * dbManager.
     */
    private void initData() {
        context = this;
        prefs = getSharedPreferences("iplaymtg", MODE_PRIVATE);
        nightMode = prefs.getBoolean("isNight", false);
        token12 = prefs.getString("Token", "");
        isLogin = prefs.getBoolean("user_login_state", false);
        firstShowChannel = prefs.getBoolean("first_show_channel", false);
        getIntent().getExtras();
        presenter = new UserPresenter(this, context);
        dbManager = SeedDatabaseManager.getInstance(context);
        dbManager.open();
        old_ids = dbManager.getShownSeedIdsString();
        new_ids = old_ids;
        receiver = new LoginStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("Change_Login_State");
        filter.addAction("user_regist_success");
        // Registered here and unregistered in onDestroy. The receiver reacts only to these two
        // actions.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    /**
     * Rebuilds seedItems from scratch, so a second call does not duplicate rows. Both headers get
     * types 44, which the span lookup turns into full-width rows.
     */
    private void loadChannelList() {
        seedItems.clear();
        myChannelItem = new SeedSimpleBean();
        myChannelItem.setTitle(context.getResources().getString(R.string.user_channel_title));
        myChannelItem.setTypes(44);
        seedItems.add(myChannelItem);
        seedItems.addAll(dbManager.getShownSeeds());
        moreChannelItem = new SeedSimpleBean();
        moreChannelItem.setTitle(context.getResources().getString(R.string.more_channel));
        moreChannelItem.setTypes(44);
        // collectSeedIds stops at this id, and syncChannelOrder locates this object, to split
        // shown from hidden seeds.
        moreChannelItem.setId(-1024);//占位
        seedItems.add(moreChannelItem);
        seedItems.addAll(dbManager.getHiddenSeeds());
        // The span lookup and the click listener index seedItems by adapter position, so items
        // must stay in this order.
        adapter.setSeeds(seedItems);
    }

    private void initViews() {
        loadingDialog = LoadingDialogs.createLoadingDialogQuiet(context);
        titleTv.setText(getString(R.string.article));
        adapter = new SeedGirdAdapter(context, rightRv, nightMode);
        rightRv.setNestedScrollingEnabled(false);
        //设置RecyclerView的Layout
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Any item with types above 0, such as the two headers with 44, fills all three
                // columns. Items with types 0 or below take one column each, so three seeds share
                // a row.
                return ((SeedSimpleBean) getChannelItems(ChannelActivity.this).get(position)).getTypes() > 0 ? 3 : 1;
            }
        });
        rightRv.setLayoutManager(gridLayoutManager);
        rightRv.setAdapter(adapter);
        adapter.setOnSeedSelectListener(new SeedGirdAdapter.OnSeedSelectListener() {
            @Override
            public void onSeedSelected(int position) {
                // The bounds and null checks guard against a position outside the list. Only an
                // item with a non-empty URL opens, through DeepLinkRouter with mode 2.
                if (getChannelItems(ChannelActivity.this) != null
                        && position < getChannelItems(ChannelActivity.this).size()
                        && getChannelItems(ChannelActivity.this).get(position) != null) {
                    SeedSimpleBean itemBean = (SeedSimpleBean) getChannelItems(ChannelActivity.this).get(position);
                    if (!EmptyUtils.isEmptyString(itemBean.getUrl())) {
                        DeepLinkRouter.openUrlWithMode(getActivityContext(ChannelActivity.this), itemBean.getUrl(), 2);
                    }
                }
            }
        });
        // Same exit path as onBackPressed: rebuild the id string, save only if it changed, then
        // close.
        RxView.clicks(leftIv)
                .subscribe(clickEvent -> {
                    collectSeedIds();
                    // Both strings pass through collapseRepeatedChars first, so the change test
                    // compares the collapsed forms.
                    String oldIds = AppUtils.collapseRepeatedChars(old_ids);
                    String newIds = AppUtils.collapseRepeatedChars(new_ids);
                    if (!oldIds.equals(newIds)) {
                        saveChanges();
                    }
                    finish();
                });
        if (nightMode) {
            bottom_ll.setBackgroundColor(ContextCompat.getColor(context, R.color.color_000000));
        }
    }

    /**
     * Receives every event posted on the bus, because initEventBus subscribes to Object. Anything
     * that is not a SeedTagBean is ignored; a tag event adds its id to new_ids when isSeed is true
     * and removes it otherwise.
     */
    private void onTagSelected(Object event) throws Throwable {
        if (event instanceof SeedTagBean) {
            SeedTagBean seedTagBean = (SeedTagBean) event;
            updateSeedIdsLocal(seedTagBean.isSeed(), String.valueOf(seedTagBean.getTagId()));
        }
    }

    private void initEventBus() {
        eventbus = EventBus.getInstance();
        subscribeEvent(Object.class, this::onTagSelected);
    }

    private void applyTheme() {
        if (nightMode) {
            leftIv.setImageResource(R.drawable.new_back_n_up);
            titleTv.setTextColor(getResources().getColor(R.color.color_9b9b9b));
            page.setBackgroundColor(getResources().getColor(R.color.night_background_color));
            topMenu.setBackgroundColor(getResources().getColor(R.color.night_background_color));
        } else {
            leftIv.setImageResource(R.drawable.new_back);
            titleTv.setTextColor(getResources().getColor(R.color.color_000000));
            page.setBackgroundColor(getResources().getColor(R.color.white));
            topMenu.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ChannelActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Any error while saving is printed and swallowed, so super.onBackPressed() still runs.
        try {
            collectSeedIds();
            String oldIds = AppUtils.collapseRepeatedChars(old_ids);
            String newIds = AppUtils.collapseRepeatedChars(new_ids);
            if (!oldIds.equals(newIds)) {
                saveChanges();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onBackPressed();
    }

    /**
     * syncChannelOrder writes to the database first, so the id string read back for
     * StatusPresenter.search already reflects the new order. The SEED_CHANGE event is posted last,
     * for subscribers on the bus.
     */
    private void saveChanges() {
        syncChannelOrder();
        StatusPresenter statusPresenter = new StatusPresenter(this, context);
        statusPresenter.search(SeedDatabaseManager.getInstance(context).getShownSeedIdsString());
        HandleEvent handleEvent = new HandleEvent();
        handleEvent.setEventType(HandleEvent.EventType.SEED_CHANGE);
        EventBus.getInstance().post(handleEvent);
    }

    /**
     * Subscribing appends the id plus a comma, e.g. "3,5" becomes "3,5,7,". Unsubscribing splits
     * on commas and rejoins every other non-empty part, e.g. removing 5 from "3,5,7," gives
     * "3,7,". The string minus its last comma goes into a UserSeedsJson. Exceptions are printed,
     * not rethrown, and the loading dialog is dismissed in finally either way.
     */
    private void updateSeedIds(boolean isSubs, String id) {
        try {
            if (isSubs) {
                StringBuilder sb = new StringBuilder(new_ids);
                if (!new_ids.endsWith(",")) {
                    sb.append(",");
                }
                new_ids = sb.append(id).append(",").toString();
            } else {
                String[] idArr = new_ids.split(",");
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < idArr.length; i++) {
                    if (!EmptyUtils.isEmptyString(idArr[i]) && !id.equals(idArr[i])) {
                        sb.append(idArr[i]).append(",");
                    }
                }
                new_ids = sb.toString();
            }
            UserSeedsJson userSeedsJson = new UserSeedsJson();
            userSeedsJson.setSeedIds(new_ids.substring(0, new_ids.length() - 1));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Same comma-list edit as updateSeedIds, without the JSON or the dialog. Adding does not check
     * for duplicates, so adding 7 twice gives "...7,7,", while removal drops every copy.
     */
    private void updateSeedIdsLocal(boolean isSubs, String id) {
        try {
            if (isSubs) {
                StringBuilder sb = new StringBuilder(new_ids);
                if (!new_ids.endsWith(",")) {
                    sb.append(",");
                }
                new_ids = sb.append(id).append(",").toString();
            } else {
                String[] idArr = new_ids.split(",");
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < idArr.length; i++) {
                    if (!EmptyUtils.isEmptyString(idArr[i]) && !id.equals(idArr[i])) {
                        sb.append(idArr[i]).append(",");
                    }
                }
                new_ids = sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: with the placeholder at index 5 of an 8-item list, indices 2 to 4 are written as
     * shown and 6 to 7 as hidden. If the placeholder is last, the hidden list is empty; if it is
     * absent, indexOf gives -1 and nothing is written.
     */
    private void syncChannelOrder() {
        // 找到占位项 moreChannelItem 的索引
        int moreIndex = seedItems.indexOf(moreChannelItem);
        if (moreIndex < 2) return; // 保护一下

        // 索引 2 到 moreIndex 之间的是显示的频道
        List<SeedSimpleBean> showingList = seedItems.subList(2, moreIndex);

        // moreIndex 之后的是隐藏的频道
        List<SeedSimpleBean> hiddenList = new ArrayList<>();
        if (moreIndex < seedItems.size() - 1) {
            hiddenList.addAll(seedItems.subList(moreIndex + 1, seedItems.size()));
        }

        // showingList is a view backed by seedItems, while hiddenList is a separate copy.
        dbManager.updateSeedShow(showingList, hiddenList);
    }

    /**
     * 把订阅的列表生成id字符串
     */
    private void collectSeedIds() {
        // Joins ids from index 2 up to the -1024 placeholder with backticks and drops the last
        // backtick, e.g. ids 4 and 9 give "4`9". If nothing is collected, new_ids keeps its
        // previous value.
        StringBuilder sb = new StringBuilder();
        for (int i = 2; i < seedItems.size(); i++) {
            if (seedItems.get(i).getId() == -1024) {
                break;
            }
            sb.append(seedItems.get(i).getId()).append("`");
        }
        if (!TextUtils.isEmpty(sb)) {
            new_ids = sb.subSequence(0, sb.lastIndexOf("`")).toString();
        }
    }

    /**
     * eventbus must already be set, as initEventBus does. Subscription errors are only logged. The
     * disposable is stored against this activity, the same object onDestroy passes to
     * eventbus.unregister.
     */
    public void subscribeEvent(Class eventType, Consumer action) {
        Disposable disposable = eventbus.subscribe4(eventType, action, throwable -> {
            Log.e("NewsMainPresenter", throwable.toString());
        });
        eventbus.addDisposable(this, disposable);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_module_list);
        // Views are bound before initViews and applyTheme use them. initData supplies dbManager,
        // context and nightMode, and initViews creates the adapter that loadChannelList fills, so
        // this order is required.
        ButterKnife.bind(this);
        initData();
        initViews();
        initEventBus();
        applyTheme();
        loadChannelList();
        resetLoading(true, -1);
        StatusBarHelper.Companion.setTransparentStatusBarWithTitle(this, topMenu, nightMode, true);
        StatusBarHelper.Companion.setTopNotificationVisible(this, true);
        EventTracker.getInstance().trackSimpleEvent(context, "topic_square_pageview");
    }

    public class LoginStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On a login change or a registration, rereads the login flag and the token from the
            // shared preferences.
            final String action = intent.getAction();
            if ("Change_Login_State".equals(action) || "user_regist_success".equals(action)) {
                setLogin(ChannelActivity.this, getPrefs(ChannelActivity.this).getBoolean("user_login_state", false));
                setToken(ChannelActivity.this, getPrefs(ChannelActivity.this).getString("Token", ""));
                if (isLogin(ChannelActivity.this)) {
                    EmptyUtils.isEmptyString(getToken(ChannelActivity.this));
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Releases what initData, initViews and initEventBus took. Each step is null-checked in
        // case that setup never ran.
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        }
        if (eventbus != null) {
            eventbus.unregister(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Reports the visible duration once per resume. Resetting resumeTime to 0 stops a repeated
        // onPause from sending a second close event.
        if (resumeTime > 0) {
            pauseTime = System.currentTimeMillis();
            long p = DateUtils.getAbsDifference(resumeTime, pauseTime);
            closeParams.put("duration", p);
            EventTracker.getInstance().trackEvent(context, "topic_square_close", closeParams);
            resumeTime = 0;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
    }

    @Override
    public void showData(Object iItem) {
        // loadingDialog comes from initViews, so this callback relies on onCreate having run.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void resetLoading(boolean isRefresh, int module) {
        // Only records the refresh flag and empties params.
        refresh = isRefresh;
        params.clear();
    }

    @Override
    public void showError(String code) {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Only when sub_flag is set does a failure show the subscribe-failed toast and close the
        // screen.
        if (sub_flag) {
            ToastUtils.showToastWithAppContext(getResources().getString(R.string.subscribe_failed));
            finish();
        }
    }

    /**
     * Returns the activity's own list, not a copy, so edits through it change seedItems. The raw
     * type leaves callers to cast items to SeedSimpleBean.
     */
    public static ArrayList getChannelItems(ChannelActivity activity) {
        return activity.seedItems;
    }

    public static Context getActivityContext(ChannelActivity activity) {
        return activity.context;
    }

    public static boolean isLogin(ChannelActivity activity) {
        return activity.isLogin;
    }

    /**
     * Stores the flag on the activity and returns the same value.
     */
    public static boolean setLogin(ChannelActivity activity, boolean logon) {
        activity.isLogin = logon;
        return logon;
    }

    public static SharedPreferences getPrefs(ChannelActivity activity) {
        return activity.prefs;
    }

    public static String getToken(ChannelActivity activity) {
        return activity.token12;
    }

    /**
     * Stores the token on the activity and returns the same value.
     */
    public static String setToken(ChannelActivity activity, String token) {
        activity.token12 = token;
        return token;
    }
}
