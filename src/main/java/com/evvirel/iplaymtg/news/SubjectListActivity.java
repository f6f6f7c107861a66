/*
 * Shows the feeds of one subject in a list with pull-to-refresh and load-more, paged by a cursor.
 * lastFeedId holds the id of the last feed received and is sent with each request, with 0 meaning
 * the first page. Details for a header row come from the intent extras. When no title was passed,
 * they come from loadSubjectInfo, and a FeedsBean answer fills them in. showData also takes
 * collect-state events, which switch the collect icon, and ad responses, which open an in-app
 * route or the ad screen. isLoading is set before every feed request and cleared when a page or
 * any error arrives, which keeps the scroll and load-more listeners from sending a second request.
 */
package com.evvirel.iplaymtg.news;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.MainActivity;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.news.adapter.FeedsAdapter;
import com.evvirel.iplaymtg.news.bean.AdJson;
import com.evvirel.iplaymtg.gamecenter.bean.FeedBean;
import com.evvirel.iplaymtg.news.bean.FeedJson;
import com.evvirel.iplaymtg.news.bean.FeedsBean;
import com.evvirel.iplaymtg.news.bean.RsTagJsonBean;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import app.database.SeedDatabaseManager;
import app.presenter.ExtraPresenter;
import app.view.DataErrorView;
import app.link.route.LinkRouter;
import app.radio.floating.FloatWindow;

import java.util.HashMap;
import java.util.Map;

public class SubjectListActivity extends BaseActivity implements DataErrorView {

	private ExtraPresenter presenter;

	@Bind(R.id.page_title_tv)
	public TextView pageTitleTv;
	@Bind(R.id.page_cancel_iv)
	public ImageView pageCancelIv;
	@Bind(R.id.page_right_iv)
	public ImageView pageRightIv;
	@Bind(R.id.divider_view)
	public View dv;
	@Bind(R.id.recyclerView)
	public RecyclerView recyclerView;
	private FeedsAdapter adapter;
	@Bind(R.id.page)
	public RelativeLayout page;
	@Bind(R.id.reFreshLayout)
	public SmartRefreshLayout reFreshLayout;
	@Bind(R.id.nullView)
	public ImageView nullView;

	public SeedDatabaseManager articleLoader;

	private SharedPreferences preferences;
	private boolean isNight;
	private Context context;

	private int subjectId, articleId, feedId, subSize;

	private String sourceClazz, token, superTitle, superIcon, superDesc;

	/**
	 * lastFeedId is the paging cursor: 0 requests the first page, otherwise it holds the id of the
	 * last feed received.
	 */
	private int lastFeedId = 0, userId;
	private boolean isLoading = false, isLoggedIn, isCollected = false;

	/**
	 * Divider, title and back icon are set in both themes, but the page background is changed only
	 * in night mode.
	 */
	private void applyNightMode() {
		if (isNight) {
			page.setBackgroundColor(context.getResources().getColor(R.color.color_4a));
			pageCancelIv.setImageResource(R.drawable.new_night_back);
			pageTitleTv.setTextColor(context.getResources().getColor(R.color.color_D8D8D8));
			dv.setBackgroundColor(context.getResources().getColor(R.color.color_52));
		} else {
			dv.setBackgroundColor(context.getResources().getColor(R.color.color_ecf1f5));
			pageCancelIv.setImageResource(R.drawable.nav_600_back_icon);
			pageTitleTv.setTextColor(context.getResources().getColor(R.color.color_1b));
		}
	}

	private void bindSuperInfo() {
		// The header row is added only with a non-empty source class, a non-negative subjectId and
		// a non-empty title. Example: extras without "clazz" leave sourceClazz as "", so no header
		// is added even when a title is present. A subjectId of 0 still passes.
		if (!(TextUtils.isEmpty(sourceClazz) || subjectId < 0 || TextUtils.isEmpty(superTitle))) {
			FeedBean feedBean = new FeedBean();
			feedBean.setSuperId(subjectId);
			feedBean.setSuperDesc(superDesc);
			feedBean.setSuperTitle(superTitle);
			feedBean.setSuperIcon(superIcon);
			feedBean.setSubSize(subSize);
			adapter.addTopItem(feedBean);
		}
	}

	private void initData() {

		context = this;
		presenter = new ExtraPresenter(this, this);
		preferences = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);

		isNight = preferences.getBoolean("isNight", false);
		token = preferences.getString("Token", "");
		isLoggedIn = preferences.getBoolean("user_login_state", false);
		userId = preferences.getInt("userId", 0);

		// Requires extras to be present; each missing key falls back to the default given, 0 or an
		// empty string.
		Bundle bundle = getIntent().getExtras();
		sourceClazz = bundle.getString("clazz", "");
		articleId = bundle.getInt("aid", 0);
		feedId = bundle.getInt("superId", 0);
		subjectId = bundle.getInt("subject", 0);
		superTitle = bundle.getString("superTitle", "");
		superIcon = bundle.getString("superIcon", "");
		superDesc = bundle.getString("superDesc", "");
		subSize = bundle.getInt("subSize", 0);

		articleLoader = SeedDatabaseManager.getInstance(context);
		articleLoader.open();
	}

	/**
	 * Used by both the back arrow and the back key, so both paths leave the screen the same way.
	 */
	private void exitToMain() {
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// Open the main screen when this is the last activity in the task
		if (activityManager.getRunningTasks(1).get(0).numActivities < 2) {
			Intent intent = new Intent(context, MainActivity.class);
			startActivity(intent);
		}
		finish();
	}

	private void initViews() {

		dv.setVisibility(View.VISIBLE);
		pageTitleTv.setText(R.string.article_topic_title);
		if (isNight) {
			pageRightIv.setImageResource(R.drawable.nav_button_collect_night);
		} else {
			pageRightIv.setImageResource(R.drawable.nav_button_collect);
		}
		// The collect button is hidden right after its icon is chosen; later collect events still
		// change that icon.
		pageRightIv.setVisibility(View.GONE);
		// activity_fans also holds the fans page's two tabs, which would sit over this title.
		findViewById(R.id.fans_tv).setVisibility(View.GONE);
		findViewById(R.id.follow_tv).setVisibility(View.GONE);
		pageCancelIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				exitToMain();
			}
		});

		// applyNightMode runs after this and replaces the background in night mode.
		page.setBackgroundColor(context.getResources().getColor(R.color.color_ff));

		recyclerView.setLayoutManager(new LinearLayoutManager(context));

		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

				super.onScrolled(recyclerView, dx, dy);
				int firstPosition = 0;

				if (recyclerView != null && recyclerView.getChildCount() != 0) {
					firstPosition = recyclerView.getChildAt(0).getTop();
				}
				// Pull-to-refresh only while the list is scrolled to the top
				reFreshLayout.setEnabled(firstPosition >= 0);

				if (recyclerView == null || recyclerView.getLayoutManager() == null) {
					return;
				}

				LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
				// Loads more only while moving down, with the last visible row within four of the
				// end and past row 10. Example: with 30 rows, row 26 visible and dy 5, this
				// triggers; dy 0 or an upward scroll never does.
				int lastCompletelyVisible = linearLayoutManager.findLastVisibleItemPosition();
				if (lastCompletelyVisible >= linearLayoutManager.getItemCount() - 4 && dy > 0
						&& lastCompletelyVisible > 10) {
					if (isLoading)
						return;

					setLoading(SubjectListActivity.this, true);
					// Sends the current cursor; lastFeedId moves on only when the page arrives in
					// showData.
					presenter.loadSubjectFeeds(subjectId, lastFeedId);
				}
			}
		});

		adapter = new FeedsAdapter(context, false, userId);
		adapter.setNightMode(isNight);
		boolean pref = preferences.getBoolean("ShowArticleImg", false);
		adapter.setLoadImages(pref);
		recyclerView.setAdapter(adapter);

		reFreshLayout.setEnableLoadMore(true);
		reFreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
				// The footer spinner is closed at once; loading progress is tracked by isLoading,
				// not by the layout.
				reFreshLayout.finishLoadMore();
				if (isLoading)
					return;
				setLoading(SubjectListActivity.this, true);
				presenter.loadSubjectFeeds(subjectId, lastFeedId);
			}
		});
		reFreshLayout.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout) {
				refreshLayout.finishRefresh();
				// Reset after the isLoading check, so a pending load keeps the page position it
				// was sent with.
				if (isLoading)
					return;
				// Setting the cursor to 0 makes showData pass 0 to the adapter and add the header
				// again.
				lastFeedId = 0;
				setLoading(SubjectListActivity.this, true);
				presenter.loadSubjectFeeds(subjectId, lastFeedId);

			}
		});
		// This screen does nothing with subscribe or feed actions reported by the adapter.
		adapter.setActionListener(new FeedsAdapter.ActionListener() {
			@Override
			public void onSeedSubscribe(int index, int state) {
			}

			@Override
			public void onFeedAction(FeedsBean feeds) {

			}
		});

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_fans);
		ButterKnife.bind(this);

		// initData fills the fields the views use, and initViews creates the adapter that
		// bindSuperInfo adds to. applyNightMode must follow initViews so the night background
		// wins.
		initData();
		initViews();
		applyNightMode();
		bindSuperInfo();
		// isLoading is set before the first request, so a scroll or load-more during it sends
		// nothing.
		setLoading(this, true);
		presenter.loadSubjectFeeds(subjectId, lastFeedId);

		// No title in the extras means the header details are unknown. loadSubjectInfo is asked
		// with feedId, and a FeedsBean reaching showData fills the details and adds the header.
		if (TextUtils.isEmpty(superTitle)) {
			presenter.loadSubjectInfo(feedId);
			if (!isLoggedIn) {
				isCollected = false;
				if (isNight) {
					pageRightIv.setImageResource(R.drawable.nav_button_collect_night);
				} else {
					pageRightIv.setImageResource(R.drawable.nav_button_collect);
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (presenter != null) {
			presenter.detachView();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the key-down of back is taken over, and returning true stops the default back
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			exitToMain();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	@Override
	public void onResume() {
		super.onResume();

		FloatWindow.showIfPlaying();
	}

	@Override
	public void showData(Object ob) {

		if (ob instanceof FeedJson) {

			if (reFreshLayout != null) {
				reFreshLayout.finishLoadMore();
				reFreshLayout.finishRefresh();
			}

			FeedJson feedJson = (FeedJson) ob;
			RsTagJsonBean bean = new RsTagJsonBean();
			bean.setFeeds(feedJson.getFeeds());
			// The adapter gets the cursor before it is advanced, so a page requested with 0
			// arrives marked as a first page.
			adapter.updateFeeds(bean, lastFeedId, null);
			if (lastFeedId == 0) {
				// Adds the header again after a first page arrives.
				bindSuperInfo();

			}
			// The id advances whenever at least one feed arrives. Example: 20 feeds take the
			// 20th's id, while an empty page keeps the old id.
			if (feedJson.getFeeds().size() > 0) {
				FeedsBean feedsBean = feedJson.getFeeds().get(feedJson.getFeeds().size() - 1);
				lastFeedId = feedsBean.getFeed().getId();
			}
			isLoading = false;

		} else if (ob instanceof FeedsBean) {

			try {
				// parseInt runs first, so a non-numeric source id throws before any field changes,
				// and the header is not added.
				articleId = Integer.parseInt(((FeedsBean) ob).getFeed().getSourceID());
				feedId = ((FeedsBean) ob).getFeed().getId();
				subjectId = ((FeedsBean) ob).getFeed().getSubject();
				superTitle = ((FeedsBean) ob).getFeed().getSuperTitle();
				superIcon = ((FeedsBean) ob).getFeed().getSuperIcon();
				superDesc = ((FeedsBean) ob).getFeed().getSuperDesc();
				subSize = ((FeedsBean) ob).getFeed().getSubSize();
				bindSuperInfo();
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (ob instanceof HandleEvent) {
			HandleEvent handleEvent = (HandleEvent) ob;
			// The events come in two pairs. COLLECT_OK and IS_COLLECTED show the collected icon,
			// and COLLECT_CANCEL_OK and IS_COLLECTED_NOT show the uncollected one, each in its
			// night or day version.
			if (HandleEvent.EventType.COLLECT_OK == handleEvent.getEventType()) {
				isCollected = true;
				if (isNight) {
					pageRightIv.setImageResource(R.drawable.nav_collected_night);
				} else {
					pageRightIv.setImageResource(R.drawable.nav_collected);
				}
			} else if (HandleEvent.EventType.COLLECT_CANCEL_OK == handleEvent.getEventType()) {
				isCollected = false;
				if (isNight) {
					pageRightIv.setImageResource(R.drawable.nav_button_collect_night);
				} else {
					pageRightIv.setImageResource(R.drawable.nav_button_collect);
				}

			} else if (HandleEvent.EventType.IS_COLLECTED == handleEvent.getEventType()) {
				isCollected = true;
				if (isNight) {
					pageRightIv.setImageResource(R.drawable.nav_collected_night);
				} else {
					pageRightIv.setImageResource(R.drawable.nav_collected);
				}

			} else if (HandleEvent.EventType.IS_COLLECTED_NOT == handleEvent.getEventType()) {
				isCollected = false;
				if (isNight) {
					pageRightIv.setImageResource(R.drawable.nav_button_collect_night);
				} else {
					pageRightIv.setImageResource(R.drawable.nav_button_collect);
				}
			}
		}

		if (ob instanceof AdJson) {

			Intent intent = new Intent();
			Bundle bundle = new Bundle();

			AdJson adJson = (AdJson) ob;
			// Failed ads and ads with empty links open nothing.
			if (adJson.isSuccess()) {

				String link = adJson.getAd().getUrl();
				if (!TextUtils.isEmpty(link)) {

					if (link.contains("demoapp://innerlink")) {
						// In-app link: read the query parameters and route by "type"
						Map<String, String> params = new HashMap<>();
						if (link.contains("?")) {
							// Only the text after the first '?' and before any second one is read.
							// Each part is split on '=': a part without '=' maps its name to an
							// empty string, and in "a=b=c" the value is b.
							String paramsStr = link.split("\\?")[1];
							for (String parameter : paramsStr.split("&")) {
								String[] items = parameter.split("=");
								if (items.length > 1) {
									params.put(items[0], TextUtils.isEmpty(items[1]) ? "" : items[1]);
								} else {
									params.put(items[0], "");
								}
							}
							// At least two parameters are needed. Example: "type=mall&id=7" gives
							// type mall and id 7 and opens the shop detail for "7". "type=mall"
							// alone opens nothing, as does any other type.
							if (params.size() >= 2) {
								if ("mall".equals(params.get("type"))) {
									LinkRouter.openShopDetail(context, params.get("id"), 2);
								}
								if ("forum_link".equals(params.get("type"))) {
									LinkRouter.startPostList(context, params.get("id"), 2, 0);
								}
							}
						}
					} else {
						// Any other link opens AdActivity with the ad id and its url; the intent
						// and bundle above are used only on this path.
						intent.setClass(context, AdActivity.class);
						bundle.putInt("from", 2);
						bundle.putInt("adId", adJson.getAd().getId());
						bundle.putString("url", adJson.getAd().getUrl());

						intent.putExtras(bundle);

						context.startActivity(intent);
					}

				}
			}

		}
	}

	@Override
	public void showError(String msg) {
		// Any error ends the pending request, so the next scroll or load-more can ask again.
		// lastFeedId is left as it was, so that same page is requested again.
		isLoading = false;
		if (reFreshLayout != null) {
			reFreshLayout.finishLoadMore();
			reFreshLayout.finishRefresh();
		}
	}

	public static boolean isLoading(SubjectListActivity activity) {
		return activity.isLoading;
	}

	public static boolean setLoading(SubjectListActivity activity, boolean isLoading) {
		// Returns the value just assigned.
		return activity.isLoading = isLoading;
	}

	public static int setLastFeedId(SubjectListActivity activity, int id) {
		// Sets the cursor directly and returns it.
		return activity.lastFeedId = id;
	}

}
