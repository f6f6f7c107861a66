/*
 * Shows a user's achievement list with pull-to-refresh, a loading view and a network-error view.
 * onCreate binds views, reads the logged-in and target user ids, builds the presenter, sets up the
 * list and requests data through UserPresenter.updateBbsStatus("achievement", uid). Results come
 * back through the DataErrorView callbacks showData and showError. The data is also reloaded on
 * pull-to-refresh, on a tap on the error view, and on any ResponseBody event from the shared
 * EventBus. hasLoaded records whether a list was ever shown and is passed to every error-view
 * call.
 */
package com.evvirel.iplaymtg.user.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.tool.NetWorkUtilss;
import com.evvirel.iplaymtg.user.adapter.AchieveListAdapter;
import com.evvirel.iplaymtg.user.bean.MedalsResponse;
import com.evvirel.iplaymtg.view.refresh.RefreshManager;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.util3.EmptyUtils;
import app.util3.ToastUtils;
import app.util3.StatusBarHelper;
import app.util3.FeedViewHelper;
import app.util3.AppUtils;
import app.util3.EventBus;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import okhttp3.ResponseBody;

public class AchievementActivity extends BaseActivity implements DataErrorView {

	@Bind(R.id.demo_srl)
	public SmartRefreshLayout demoSrl;
	@Bind(R.id.list_srlv)
	public RecyclerView listSrlv;
	@Bind(R.id.page_title_tv)
	public TextView pageTitleTv;
	@Bind(R.id.page_cancel)
	public ImageView pageCancelIv;
	@Bind(R.id.topmenu)
	public RelativeLayout topmenu;
	@Bind(R.id.page)
	public RelativeLayout page;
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

	private Context context;
	private SharedPreferences prefs;
	private EventBus rxManager;
	private int loginUserId;
	private boolean isNight;
	private int targetUid;
	private UserPresenter presenter;
	private RecyclerView.LayoutManager layoutManager;
	private RefreshManager refreshManager;
	private AchieveListAdapter adapter;
	private boolean isSelf;
	/**
	 * Set to true on the first non-empty MedalsResponse and never reset.
	 */
	private boolean hasLoaded = false;

	private void onRefresh(SmartRefreshLayout refreshLayout) {
		presenter.updateBbsStatus("achievement", targetUid);
	}

	private void onBackClick(View v) {
		finish();
	}

	/**
	 * Assigns rxManager before calling subscribe, which uses it. Any ResponseBody on the bus, from
	 * any source, reloads the current target's data.
	 */
	private void subscribeEvents() {
		rxManager = EventBus.getInstance();
		subscribe(Object.class, new Consumer<Object>() {
			@Override
			public void accept(@NonNull Object object) throws Exception {
				if (object instanceof ResponseBody) {
					presenter.updateBbsStatus("achievement", targetUid);
				}
			}
		});
	}

	public static void start(Context context, int uid) {
		Intent intent = new Intent(context, AchievementActivity.class);
		intent.putExtra("uid", uid);
		context.startActivity(intent);
	}

	private void loadData() {
		if (NetWorkUtilss.isNetworkAvailable(context)) {
			presenter.updateBbsStatus("achievement", targetUid);
		} else {
			// Posted to loadingRlay's message queue, so the error view is shown after the current
			// onCreate pass instead of synchronously inside it.
			loadingRlay.post(this::showNetError);
		}
	}
	private void showNetError() {
		FeedViewHelper.showEmptyOrError(false,R.drawable.net_error_n,R.drawable.net_error,isNight,hasLoaded,netErrorLlay,netErrorIv,netErrorTv);
	}

	/**
	 * Declared with throws Throwable so it can serve as the method reference given to
	 * AppUtils.subscribeThrottledClick; the clicked object is ignored.
	 */
	private void onNetRetry(Object o) throws Throwable {
		loadData();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_achievement);
		ButterKnife.bind(this);
		// Order matters: initData sets context and targetUid, which the presenter and initViews
		// use. subscribeEvents comes last, so the bus listener is registered only after the first
		// request is sent.
		initData();
		presenter = new UserPresenter(this, context);
		initViews();
		loadData();
		subscribeEvents();
		StatusBarHelper.Companion companion = StatusBarHelper.Companion;
		companion.setTransparentStatusBarWithTitle(this, topmenu, isNight, true);
		companion.setTopNotificationVisible(this, true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// rxManager is null only if onCreate never reached subscribeEvents, hence the check before
		// unregistering.
		presenter.detachView();
		if (rxManager != null) {
			rxManager.unregister(this);
		}
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void showData(Object o) {
		// Stops the refresh indicator for any result, including result types that are not handled
		// below.
		if (refreshManager != null)
			refreshManager.finishRefreshAndLoad();
		if (o instanceof MedalsResponse) {
			MedalsResponse medals = (MedalsResponse) o;
			// If EmptyUtils.isNull reports the response as empty, the load-error view is shown.
			// Otherwise any visible error view is hidden and the adapter gets the medals.
			if (EmptyUtils.isNull(medals)) {
				FeedViewHelper.showEmptyOrError(true,R.drawable.nav_load_error_n, R.drawable.nav_load_error,isNight,hasLoaded,netErrorLlay,netErrorIv,netErrorTv);
			} else {
				hasLoaded = true;
				if (netErrorLlay.isShown()) {
					netErrorLlay.setVisibility(View.GONE);
				}
				adapter.updateMedals(medals);
			}
		}
	}

	@Override
	public void showError(String msg) {
		ToastUtils.showToastWithAppContext(msg);
		if(refreshManager!=null){
			refreshManager.finishRefreshAndLoad();
		}
		// The error view appears only when the list has no items, so a list that is already loaded
		// stays on screen and only the toast reports the failure.
		if (adapter != null && adapter.getItemCount() == 0) {
			FeedViewHelper.showEmptyOrError(true,R.drawable.nav_load_error_n, R.drawable.nav_load_error,isNight,hasLoaded,netErrorLlay,netErrorIv,netErrorTv);
		}
	}

	/**
	 * Errors from the subscription are logged rather than rethrown. The disposable is stored under
	 * this activity, the same key that onDestroy passes to unregister.
	 */
	public void subscribe(Class eventType, Consumer action) {
		Disposable disposable = rxManager.subscribe4(eventType, action, new Consumer<Throwable>() {
			@Override
			public void accept(@NonNull Throwable throwable) throws Exception {
				Log.e("NewsMainPresenter",throwable.toString());

			}
		});
		rxManager.addDisposable(this, disposable);
	}

	public void initViews() {
		// Taps on the error layout are throttled by AppUtils before they retry loadData.
		AppUtils.subscribeThrottledClick(netErrorLlay,this::onNetRetry);
		// Hidden at once, so the list and the error view are the only states shown on this page.
		loadingRlay.setVisibility(View.GONE);
		layoutManager = new LinearLayoutManager(context);
		listSrlv.setLayoutManager(layoutManager);
		// The adapter takes isSelf, which initData must compute before this point.
		adapter = new AchieveListAdapter(context,isSelf);
		listSrlv.setAdapter(adapter);
		refreshManager = new RefreshManager(demoSrl);
		// Only a refresh callback is registered, and onRefresh ignores the layout it receives.
		refreshManager.setRefreshOnly(refreshLayout -> {
			onRefresh(refreshLayout);
		});
		adapter.setNightMode(isNight);
		pageTitleTv.setText(R.string.achievement_list);
		pageCancelIv.setOnClickListener(v -> onBackClick(v));

		if (isNight){
			page.setBackgroundColor(getResources().getColor(R.color.night_background_color));
			pageCancelIv.setImageResource(R.drawable.new_night_back);
			pageTitleTv.setTextColor(getResources().getColor(R.color.new_app_back_color));

			loadingRlay.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
			netErrorLlay.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
			loadingIv.setImageResource(R.drawable.bbs_cover_n);
		}else{
			loadingRlay.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
			netErrorLlay.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
			loadingIv.setImageResource(R.drawable.bbs_cover);
		}

	}

	public void initData() {
		context = this;
		prefs = context.getSharedPreferences("iplaymtg", MODE_PRIVATE);
		loginUserId = prefs.getInt("userId", 0);
		isNight = prefs.getBoolean("isNight", false);
		// If the extras exist but lack "uid", getInt returns 0. If there are no extras at all, the
		// logged-in user's id is used instead.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			targetUid = bundle.getInt("uid");
		} else {
			targetUid = loginUserId;
		}
		// Example: start(ctx, 42) with stored userId 42 gives isSelf true. With no stored userId
		// (default 0) and no extras, targetUid is 0 and isSelf is also true.
		isSelf = targetUid == loginUserId;
	}
}
