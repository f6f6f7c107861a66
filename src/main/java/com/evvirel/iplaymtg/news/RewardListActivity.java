/*
 * Shows who rewarded an article in a pull-to-refresh list: a ranked block of top rewards, followed
 * by pages of ordinary reward records. Each refresh asks the presenter for the top block. When
 * that block arrives, showData rebuilds the list and at once requests normal page 0, and scrolling
 * near the bottom requests further pages. pageIndex and isLoading are shared by the scroll
 * listener, showData and showError. isLoading stops the scroll listener from asking for another
 * page while one it started is still pending.
 */
package com.evvirel.iplaymtg.news;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.news.adapter.RewardListAdapter;
import com.evvirel.iplaymtg.news.bean.RewardRecordJson;
import com.evvirel.iplaymtg.news.bean.RewardRecordJson.RewardsBean;
import com.evvirel.iplaymtg.user.activity.HomePageActivity;

import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.radio.floating.FloatWindow;
import app.util3.UserManager;

import java.util.ArrayList;
import java.util.List;

public class RewardListActivity extends BaseActivity implements DataErrorView {

	private UserPresenter presenter;

	@Bind(R.id.page_title_tv)
	public TextView pageTitleTv;

	@Bind(R.id.page_cancel_iv)
	public ImageView pageCancelIv;

	@Bind(R.id.topmenu)
	public RelativeLayout topmenu;
	private View dividerView;

	@Bind(R.id.page)
	public RelativeLayout page;

	@Bind(R.id.recycler_view)
	public RecyclerView recyclerView;
	public RewardListAdapter adapter;

	@Bind(R.id.swipe_layout)
	public SwipeRefreshLayout swipeLayout;

	private SharedPreferences preferences;
	private boolean isNight;
	private Context context;

	private int articleId;
	/**
	 * Page number of the next or pending normal-record request; it is reset to 0 whenever the top
	 * block arrives.
	 */
	private int pageIndex = 0;

	/**
	 * Set by the scroll listener before a page request. It is cleared when a normal page arrives,
	 * or when showError receives the gain_failed message.
	 */
	private boolean isLoading = false;
	private boolean isLoggedIn;

	/**
	 * Rows handed to the adapter: a marker row with posId -1, the ranked top rewards, then a
	 * marker with posId -2 and the normal records. The list is created on the first response and
	 * reused after that.
	 */
	private List<RewardsBean> rewards;

	/**
	 * Only the night theme is applied here; in day mode the layout's own colors stay. dividerView
	 * must already be found, which onCreate does before calling this.
	 */
	private void applyNightMode() {
		if (isNight) {
			page.setBackgroundColor(getResources().getColor(R.color.night_background_color));
			dividerView.setBackgroundColor(getResources().getColor(R.color.night_dividing_line_color));
			pageTitleTv.setTextColor(getResources().getColor(R.color.night_title_color));
			pageCancelIv.setImageResource(R.drawable.new_night_back);
		}
	}

	private void initData() {
		context = this;
		presenter = new UserPresenter(this, this);
		preferences = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
		isNight = preferences.getBoolean("isNight", false);
		isLoggedIn = preferences.getBoolean("user_login_state", false);

		// Requires the intent to carry extras; a missing articleId key reads as 0.
		articleId = getIntent().getExtras().getInt("articleId");
	}

	/**
	 * position is used directly as an index into rewards, the list last given to the adapter, so
	 * the count includes the marker rows. isLoggedIn was read once in initData, so a login made
	 * after this screen opened is not seen here. When it is false, the login screen opens instead.
	 */
	private void openUserHome(int position) {
		if (isLoggedIn) {
			Intent intent = new Intent();
			intent.setClass(context, HomePageActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("uid", rewards.get(position).getUser().getId());
			intent.putExtras(bundle);
			FloatWindow.hide();
			context.startActivity(intent);
		} else {
			UserManager.getInstance().openLoginDefault(context);
		}

	}

	private void initViews() {

		pageTitleTv.setText(R.string.give_reward_total_list);

		pageCancelIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new RewardListAdapter(this, isNight);
		recyclerView.setAdapter(adapter);
		adapter.setOnRewardClickListener((position) -> openUserHome(position));

		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A refresh always restarts from the top block; its response resets pageIndex and
				// reloads page 0.
				presenter.loadRewardRecords(articleId, 0, RewardRecordJson.DataType.REWARD_TOP);
			}
		});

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
					// The top offset of the first attached row. An empty list leaves it at 0,
					// which keeps refresh enabled.
					firstPosition = recyclerView.getChildAt(0).getTop();
				}
				// Pull-to-refresh only while the list is scrolled to the top
				swipeLayout.setEnabled(firstPosition >= 0);

				if (recyclerView == null || recyclerView.getLayoutManager() == null) {
					return;
				}

				LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
				int lastCompletelyVisible = linearLayoutManager.findLastVisibleItemPosition();
				// Loads more only while scrolling down, when the last visible row is within four
				// of the end and past row 10. Example: with 20 rows and row 16 visible this
				// triggers (16 >= 20 - 4); with 12 rows nothing loads until row 11 shows.
				if (lastCompletelyVisible >= linearLayoutManager.getItemCount() - 4 && dy > 0
						&& lastCompletelyVisible > 10) {
					if (isLoading)
						return;
					// pageIndex is advanced before the request, so the call below asks for the
					// next page. showError steps it back if that page fails.
					nextPage(RewardListActivity.this);
					setLoading(RewardListActivity.this, true);
					presenter.loadRewardRecords(articleId, pageIndex, RewardRecordJson.DataType.REWARD_NORMAL);
				}
			}
		});

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_rewardlist_layout);
		// ButterKnife.bind must come before any use of the bound fields below.
		ButterKnife.bind(this);

		// initData runs first because initViews builds the adapter from isNight, and the listeners
		// call the presenter that initData creates.
		initData();

		dividerView = findViewById(R.id.divider_view);
		initViews();
		applyNightMode();
		// The first load asks for the top block; its response in showData then requests normal
		// page 0.
		presenter.loadRewardRecords(articleId, 0, RewardRecordJson.DataType.REWARD_TOP);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		presenter.detachView();
	}

	@Override
	public void showData(Object ob) {
		// Responses of any other type are ignored.
		if (ob instanceof RewardRecordJson) {
			RewardRecordJson rewardRecordJson = (RewardRecordJson) ob;
			if (this.rewards == null) {
				this.rewards = new ArrayList<RewardsBean>();
			}
			if (rewardRecordJson.getDataType() == RewardRecordJson.DataType.REWARD_NORMAL) {
				// The -2 marker separates the normal records from the top block. It is added only
				// with page 0, so later pages append directly.
				if (pageIndex == 0) {
					RewardsBean bean = new RewardsBean();
					bean.setPosId(-2);
					rewards.add(bean);
				}
				rewards.addAll(rewardRecordJson.getRewards());
				isLoading = false;

			} else {
				if (swipeLayout.isRefreshing()) {
					swipeLayout.setRefreshing(false);
				}
				// Empties the list in place; the adapter is given the same list object again
				// below.
				rewards.removeAll(rewards);
				RewardsBean bean = new RewardsBean();
				bean.setPosId(-1);
				rewards.add(bean);
				pageIndex = 0;
				// Top rewards are numbered from 1 in response order. Example: three top rewards
				// get view positions 1, 2 and 3, after the -1 marker.
				int rank = 1;
				for (RewardsBean reward : rewardRecordJson.getRewards()) {
					reward.getReward().setViewPos(rank);
					rank++;
				}
				rewards.addAll(rewardRecordJson.getRewards());
				// The record's first page follows the top rewards, so it lands after them.
				presenter.loadRewardRecords(articleId, pageIndex, RewardRecordJson.DataType.REWARD_NORMAL);
			}

			// Runs for both response types, so the adapter always receives the whole rebuilt or
			// extended list.
			adapter.setRewards(rewards);
		}
	}

	@Override
	public void showError(String msg) {
		if (swipeLayout.isRefreshing()) {
			swipeLayout.setRefreshing(false);
		}
		// Only the gain_failed message undoes a scroll request. pageIndex drops back by one, never
		// below 0, so the next scroll asks for the same page again. Any other message leaves
		// isLoading unchanged.
		if (msg.equals(this.getString(R.string.gain_failed))) {
			if (isLoading && pageIndex > 0)
				pageIndex--;
			isLoading = false;
		}
	}

	public static boolean isLoading(RewardListActivity activity) {
		return activity.isLoading;
	}

	public static boolean setLoading(RewardListActivity activity, boolean isLoading) {
		return activity.isLoading = isLoading;
	}

	public static int nextPage(RewardListActivity activity) {
		// Post-increment: returns the old page number while the field moves on by one. For
		// example, 2 is returned and pageIndex becomes 3.
		return activity.pageIndex++;
	}

}
