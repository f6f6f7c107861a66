/*
 * Shows a task list for the user id stored in the "iplaymtg" preferences, with a network-error
 * panel that also acts as a retry button. onCreate binds the panel views, reads night mode, user
 * id and VIP id, opens the local task store, builds the list and adapter, and then asks the
 * presenter for data. The presenter answers through showData or showError from DataErrorView,
 * which feed the adapter and decide whether the panel is shown. hasData starts false, turns true
 * on the first non-empty reply, and is handed to FeedViewHelper with every panel update. The store
 * opened in initData is closed in onDestroy.
 */
package com.evvirel.iplaymtg.user.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.tool.NetWorkUtilss;
import com.evvirel.iplaymtg.user.adapter.UserTaskAdapter;
import com.evvirel.iplaymtg.user.bean.UserCenterTaskJson;
import com.evvirel.iplaymtg.user.bean.UserTaskByUid;

import app.database.LocalDataStore;
import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.util3.EmptyUtils;
import app.util3.StatusBarHelper;
import app.util3.FeedViewHelper;
import app.util3.AppUtils;

public class UserTaskActivity extends BaseActivity implements DataErrorView {

    private RelativeLayout pageLayout;
    private TextView titleTv;
    private ImageView backIv;
    private boolean nightMode;
    private Context context;
    private SharedPreferences prefs;
    private int userId;
    private int vipId;
    private RecyclerView.LayoutManager layoutManager;
    private UserTaskAdapter adapter;
    private RecyclerView taskList;
    private UserPresenter dataPresenter;
    private boolean hasData = false;
    private UserCenterTaskJson taskJson;
    private LocalDataStore taskLoader;
    private UserTaskByUid userTask;

    /**
     * Missing preference keys fall back to false and 0, so with no stored user the store is
     * queried for uid "0". Must run after context is set, because the presenter is built with it,
     * and before initViews, which gives taskLoader and vipId to the adapter.
     */
    private void initData(){
        prefs = getSharedPreferences("iplaymtg", MODE_PRIVATE);
        nightMode = prefs.getBoolean("isNight", false);
        userId = prefs.getInt("userId", 0);
        vipId = prefs.getInt("vipId", 0);
        dataPresenter = new UserPresenter(this, context);
        loadUserTask();
    }

    /**
     * The store is fetched and opened only on the first call; later calls reuse the open instance.
     * The uid goes in as a decimal string, e.g. userId 42 becomes "42".
     */
    private void loadUserTask() {
        if (taskLoader == null) {
            taskLoader = LocalDataStore.getInstance();
            taskLoader.openDatabase();
        }
        userTask = taskLoader.getUserTaskByUidWithContext(this, userId+"");
    }

    /**
     * Starts the screen with no extras; everything it needs comes from preferences.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, UserTaskActivity.class);
        context.startActivity(starter);
    }

    /**
     * Asks the presenter only when NetWorkUtilss.isNetworkAvailable(context) is true. Otherwise it shows the panel
     * with the net_error drawables and makes no request.
     */
    private void refreshData(){
        if(NetWorkUtilss.isNetworkAvailable(context)){
            dataPresenter.fetchUnreadCount();
        }else{
            // Passes false as the first argument, where the load-error cases in showData and
            // showError pass true, and uses the net_error drawables instead of nav_load_error.
            FeedViewHelper.showEmptyOrError(false, R.drawable.net_error_n, R.drawable.net_error, nightMode, hasData, netErrorLlay, netErrorIv, netErrorTv);
        }
    }

    @SuppressLint("CheckResult")
    private void initViews(){
        taskList = findViewById(R.id.user_task_list);
        pageLayout = findViewById(R.id.user_task_page);
        titleTv = findViewById(R.id.user_task_page_title_tv);
        backIv = findViewById(R.id.user_task_page_cancel_iv);
        // Tapping the error panel retries through refreshData, so the panel that reports a failure
        // also starts the next request.
        AppUtils.subscribeThrottledClick(netErrorLlay, this::onNetErrorClick);
        // finish runs through a one-second click throttle rather than a plain listener.
        AppUtils.setOneSecondClickThrottle(backIv, this::onBackClick);

        layoutManager = new LinearLayoutManager(context);
        // The adapter receives the task store and VIP id from initData, so loadUserTask must
        // already have opened taskLoader.
        adapter = new UserTaskAdapter(context, taskLoader, vipId);
        taskList.setLayoutManager(layoutManager);
        taskList.setAdapter(adapter);
        taskList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        titleTv.setText(context.getString(R.string.everyday_level));
        adapter.setNightMode(nightMode);
        // The adapter's own back action closes this screen as well.
        adapter.setBackClickListener(this::finish);

        // Day colors are whatever the layout sets; only this night branch changes them.
        if(nightMode){
            pageLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.night_background_color));
            netErrorLlay.setBackgroundColor(ContextCompat.getColor(context, R.color.night_background_color));
            backIv.setImageResource(R.mipmap.back_night_icon);
            titleTv.setTextColor((context.getResources().getColor(R.color.night_first_title_color)));
        }
        StatusBarHelper.Companion.setStatusBarAdaptive(this, nightMode);
    }

    private void onNetErrorClick(Object o) throws Throwable {
        refreshData();
    }

    private void onBackClick(Object o) throws Throwable {
        finish();
    }

    /**
     * Not private because the binder class in this package assigns them directly; they stay null
     * until ButterKnife.bind runs in onCreate.
     */
    @Bind(R.id.netErrorLlay)
    public LinearLayout netErrorLlay;
    @Bind(R.id.netErrorIv)
    public ImageView netErrorIv;
    @Bind(R.id.netErrorTv)
    public TextView netErrorTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setupSwipeBack(this);
        setContentView(R.layout.user_task_act_layout);
        // Binding must come before initViews, which registers a click on netErrorLlay and recolors
        // it.
        ButterKnife.bind(this);
        // context is set before initData because the presenter, and later the adapter, are built
        // with it.
        context = this;
        initData();
        initViews();
        // Runs last, after the adapter exists, because a reply goes straight to
        // adapter.setTaskData in showData.
        refreshData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtils.releaseSwipeBack(this);
        // Closes the store that loadUserTask opened.
        if (taskLoader != null) taskLoader.close();
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        AppUtils.resetSwipeBack(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void showData(Object data) {
        // Replies of other types are ignored. The adapter gets the data even when it is empty, and
        // the panel shows only when both the goods list and the items list are empty; one
        // non-empty list is enough to hide it.
        if (data instanceof UserCenterTaskJson) {
            taskJson = (UserCenterTaskJson) data;
            adapter.setTaskData(taskJson);
            if (EmptyUtils.isEmptyList(taskJson.getGooodlist()) && EmptyUtils.isEmptyList(taskJson.getItems())) {
                FeedViewHelper.showEmptyOrError(true, R.drawable.nav_load_error_n, R.drawable.nav_load_error, nightMode, hasData, netErrorLlay, netErrorIv, netErrorTv);
            } else {
                // hasData is never set back to false, so after one non-empty reply every later
                // panel update passes true.
                hasData = true;
                netErrorLlay.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showError(String message) {
        // An error shows the panel only when the list holds nothing; with items already on screen
        // it is dropped. adapter is null only before initViews has run.
        if (adapter != null && adapter.getItemCount() == 0) {
            FeedViewHelper.showEmptyOrError(true, R.drawable.nav_load_error_n, R.drawable.nav_load_error, nightMode, hasData, netErrorLlay, netErrorIv, netErrorTv);
        }
    }
}
