/*
 * Shows the current user's service notices in a pull-to-refresh list. onCreateView loads the
 * notices stored for userId from ToastDBManager, displays them, then asks the server for newer
 * ones starting from the first stored notice's time, or from one week ago if none are stored. The
 * request runs on a background thread: parsed notices go into the database, then mHandler prepends
 * them to the list on the main thread while the host UserMsgActivity's handler also gets message
 * 1. Tapping a notice marks it read in memory and in the database, hides its red mark, and opens a
 * detail screen when its URL is long enough. onAttach must run before any result arrives, because
 * that is where myHandler is set.
 */
package com.evvirel.iplaymtg.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.activity.UserMSGDetailActivity;
import com.evvirel.iplaymtg.activity.UserMsgActivity;
import com.evvirel.iplaymtg.adapter.ToastAdapter;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.db.ToastDBManager;
import com.evvirel.iplaymtg.model.UserToast;
import com.evvirel.iplaymtg.tool.NetStateUtils;
import com.evvirel.iplaymtg.tool.NetworkTool;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务通知的碎片
 */
public class ToastFragment extends Fragment {
	private String url;
	private List<UserToast> userToasts;
	/**
	 * Backs the adapter, with fetched batches inserted at index 0; refresh treats item 0 as the
	 * point to resume from.
	 */
	private List<UserToast> oldlist;
	private List<UserToast> localList;
	private ToastAdapter adapter;
	private PullToRefreshListView refrashList;
	/**
	 * Static, so it is shared by all instances; onCreateView reads it with a null default and
	 * onStart re-reads it with a "" default.
	 */
	private static String token;
	/**
	 * Unix time in seconds.
	 */
	private long timestamp;
	private SharedPreferences preferences;
	/**
	 * Written on the background thread and read by mHandler case 0.
	 */
	private String errorMsg;
	private ToastDBManager dbManager;
	private long dbCount;
	private int userId;
	private ListView listView;
	private UserMsgActivity acti;
	private int screenWidth;
	private boolean isNight;
	private SharedPreferences.Editor editor;
	private View view;
	/**
	 * The host activity's handler, assigned in onAttach; paserJson sends it 1 after storing new
	 * notices.
	 */
	private Handler myHandler;

	public static ToastFragment newInstance() {
		return new ToastFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frame_user_comment_layout, null);
		preferences = getActivity().getSharedPreferences("iplaymtg",
				Context.MODE_PRIVATE);
		isNight = preferences.getBoolean("isNight", false);
		timestamp = preferences.getLong("toasttimestamp", 0);
		token = preferences.getString("Token", null);
		userId = preferences.getInt("userId", 0);
		screenWidth = preferences.getInt("screenWidth", 720);
		dbManager = new ToastDBManager(getActivity());
		dbCount = dbManager.queryThecount();
		// 用户消息
		getLocalData();
		initViews();
		// Type 1 fills the adapter from the stored notices only, before any network result exists.
		setdata(1);
		if (localList.isEmpty()) {
			// 一星期前
			timestamp = System.currentTimeMillis() / 1000 - (long) 86400 * 7;
		} else {
			// Starts 10 seconds after the first stored notice; for example, created 5000 requests
			// from 5010.
			timestamp = localList.get(0).getCreated() + 10;
		}
		initData(timestamp);
		return view;
	}


	@Override
	public void onStart() {
		super.onStart();
		token = preferences.getString("Token", "");
	}

	private void getLocalData() {
		localList = new ArrayList<UserToast>();
		// The database result replaces the empty list created just above.
		localList = dbManager.query(getActivity(), String.valueOf(userId));
	}

	private void initData(final long timestamp) {
		// If the token is null, String.format writes the text "null" into the query.
		url = String.format(
				Config.host("https://www.notice-host.example/") + "notice/user/list?token=%s&timestamp=%d",
				token, timestamp);
		// When offline, the error message is posted straight away and no thread is started.
		if (!NetStateUtils.isConnected(getActivity())) {
			errorMsg = "网络异常";
			mHandler.sendEmptyMessage(0);
		} else {
			// The network call runs off the main thread, so results reach the views only through
			// the handlers.
			new Thread(new Runnable() {

				public void run() {
					try {
						String result = NetworkTool.getContent(url);
						if (TextUtils.isEmpty(result)) {
							errorMsg = "网络异常";
							mHandler.sendEmptyMessage(0);
						} else {
							paserJson(result);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	protected void paserJson(String data) {
		try {
			JSONObject jo = new JSONObject(data);
			Log.i("data", data);
			// A missing "success" reads as false and sends the server's "msg" to the error path.
			if (jo.optBoolean("success")) {
				// A fresh list on each call; setdata(2) reads it once mHandler receives 1.
				userToasts = new ArrayList<UserToast>();
				JSONArray ja = jo.getJSONArray("notices");
				if (ja.length() > 0) {
					for (int i = 0; i < ja.length(); i++) {
						UserToast t = new UserToast();
						JSONObject jso = ja.getJSONObject(i);
						t.setContent(jso.optString("content"));
						t.setCreated(jso.optLong("created"));
						t.setId(jso.optInt("id"));
						t.setTitle(jso.optString("title"));
						// A missing url becomes the literal "url", whose length of 3 is at most 5,
						// so tapping that notice opens nothing.
						if (!TextUtils.isEmpty(jso.optString("url"))) {
							t.setUrl(jso.optString("url"));
						} else {
							t.setUrl("url");
						}
						// Tag 1 marks the notice unread; the click handler sets it to 0.
						t.setTag(1);
						userToasts.add(t);
					}
					// 进入通知数据库
					dbManager.add(userToasts, String.valueOf(userId));
					myHandler.sendEmptyMessage(1);
					mHandler.sendEmptyMessage(1);
				} else {
					// An empty array is reported as "no more", a message that mHandler does not
					// show.
					errorMsg = "没有更多了";
					mHandler.sendEmptyMessage(0);
				}
			} else {
				errorMsg = jo.optString("msg");
				mHandler.sendEmptyMessage(0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			errorMsg = "网络异常";
			mHandler.sendEmptyMessage(0);
		}
	}

	private void initViews() {
		RelativeLayout layout = (RelativeLayout) view
				.findViewById(R.id.comment_page);
		refrashList = (PullToRefreshListView) view
				.findViewById(R.id.user_comment_List);
		// The refresh list counts a header row in item positions, which is why the click handler
		// reads position - 1.
		listView = refrashList.getRefreshableView();
		listView.setFooterDividersEnabled(false);
		listView.setHeaderDividersEnabled(false);

		// 无数据时的显示
		LinearLayout empty = new LinearLayout(getActivity());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		empty.setGravity(Gravity.CENTER_HORIZONTAL);
		params.setMargins(10, 10, 10, 10);
		empty.setLayoutParams(params);
		ImageView imageView = new ImageView(getActivity());
		imageView.setBackgroundResource(R.drawable.nav_no_msn);
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// For example, a 720 px width gives a 270 px top margin for the empty-list image.
		imageParams.topMargin = screenWidth * 3 / 8;
		imageView.setLayoutParams(imageParams);
		empty.addView(imageView);
		listView.setEmptyView(empty);
		refrashList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refrashList.getLoadingLayoutProxy(false, true).setPullLabel(
				"拉起来就给你好看...");

		refrashList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						oldlist.get(position - 1).setTag(0);
						// 更新数据库
						dbManager
								.update(userId, oldlist.get(position - 1).getId());
						// Row views are found by notice id + 123456 (id 7 gives 123463); if that
						// row is on screen, its red mark is hidden at once.
						View v = refrashList.findViewById(oldlist
								.get(position - 1).getId() + 123456);
						if (v != null) {
							ToastAdapter.Honder honder = (ToastAdapter.Honder) v.getTag();
							honder.msg_red_mark.setVisibility(View.GONE);
						}
						myHandler.sendEmptyMessage(1);
						Intent intent = new Intent(getActivity(),
								UserMSGDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("type", "msn");
						bundle.putString("url", oldlist.get(position - 1).getUrl());
						intent.putExtras(bundle);
						String url = oldlist.get(position - 1).getUrl();
						// URLs of five characters or fewer, including the "url" placeholder, open
						// no detail screen.
						if (url == null || url.length() <= 5) {

						} else {
							startActivity(intent);
						}
					}
				});
		refrashList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (refrashList.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					long timestamp = 0l;
					// 获取系统当前时间
					if (oldlist.isEmpty()) {
						// 一星期前
						timestamp = System.currentTimeMillis() / 1000
								- (long) 86400 * 7;
					} else {
						// Same rule as in onCreateView: 10 seconds past the newest listed notice,
						// or one week back when the list is empty.
						timestamp = oldlist.get(0).getCreated() + 10l;
					}
					initData(timestamp);
				}
			}
		});
		if (isNight) {
			view.setBackgroundColor(Config.NIGHT_BG_ACT);
			listView.setDivider(new ColorDrawable(Config.NIGHT_DIVIER_COLOR));
			listView.setDividerHeight(2);
		}
	}

	/**
	 * Runs on the main thread: what 0 reports an error and ends the refresh, while 1 merges the
	 * fetched notices.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				refrashList.onRefreshComplete();
				// These two messages end the refresh silently; any other errorMsg is shown as a
				// toast.
				if ("身份失效".equals(errorMsg) || "没有更多了".equals(errorMsg)) {

				} else {
					toastShow(errorMsg);
				}

				break;
			case 1:
				setdata(2);
				refrashList.onRefreshComplete();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Type 2 merges the fetched userToasts; any other type builds the adapter from localList, and
	 * only if it does not exist yet.
	 */
	private void setdata(int type) {
		if (type == 2) {
			if (adapter == null) {
				adapter = new ToastAdapter();
				oldlist = new ArrayList<UserToast>();
				oldlist.addAll(userToasts);
				adapter.setList(oldlist, isNight);
				listView.setAdapter(adapter);
			} else {
				// Each fetched batch goes in front, keeping the newest notices at the top and at
				// index 0.
				oldlist.addAll(0, userToasts);
				adapter.setList(oldlist, isNight);
				listView.setAdapter(adapter);
			}
		} else {
			if (adapter == null) {
				adapter = new ToastAdapter();
				oldlist = new ArrayList<UserToast>();
				oldlist.addAll(localList);
				adapter.setList(oldlist, isNight);
				listView.setAdapter(adapter);
			}
		}
	}

	protected void toastShow(String msg) {
		// The activity may already be gone by the time a result arrives.
		if (getActivity() == null) {
			return;
		}
		Toast t = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
		t.show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a UserMsgActivity; any other activity makes this cast throw
		// ClassCastException.
		acti = (UserMsgActivity) activity;
		myHandler = acti.handler;
		
	}
}
