/*
 * Shows one news module's article list in a pull-to-refresh ListView, with the first pinned
 * article as a large header above the rows. onCreateView fills the list from the local article
 * cache, and onStart fetches from the network when that cache is empty. Each fetch runs on a
 * worker thread and builds the request with getArticleData; paserJsonArtcle splits the response
 * into pinned and regular articles and saves "up" fetches back to the cache. It then hands copies
 * to articlehandler, which applies them on the main thread through getArticles. Two broadcast
 * receivers keep reply counts and night-mode colours in step with other screens.
 */
package com.evvirel.iplaymtg.view.news;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.db.ReadDBManager;
import com.evvirel.iplaymtg.model.MyArticle;
import app.util3.LoadingDialogs;
import com.evvirel.iplaymtg.tool.NetStateUtils;
import com.evvirel.iplaymtg.tool.NetworkTool;
import com.evvirel.iplaymtg.view.MyImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class ArticleListFragment1 extends Fragment implements
		PullToRefreshBase.OnRefreshListener<ListView> {

	/**
	 * Activity context, reassigned in onCreateView and onStart, and used to register and
	 * unregister both receivers.
	 */
	private Context context;
	private int module;
	private PullToRefreshListView listArticleView;
	/**
	 * Regular (not pinned) articles from the latest network batch; null until the first
	 * GET_ARTICLES message arrives.
	 */
	private List<MyArticle> listArticleformdataNew;
	/**
	 * Pinned articles that feed the header; only element 0 is shown.
	 */
	private List<MyArticle> topArticle;
	/**
	 * Pinned articles from the latest batch, which become topArticle only when the list is rebuilt
	 * from empty.
	 */
	private List<MyArticle> temptopList;
	private List<MyArticle> localArticle;
	/**
	 * Rows the adapter renders; may be swapped for another list instance, so the adapter always
	 * reads this field rather than a captured reference.
	 */
	private List<MyArticle> listArticle = new ArrayList<MyArticle>();
	/**
	 * Handler message code that asks whether the delayed freshness check may start.
	 */
	private final int ISPREPARED = 2342;
	private MyAdapter myAdapter;
	private ListView listView;
	private static String token;
	private MyArticle article;
	private int userId;
	Intent intent;
	private CommentSuccessReceiver commentSuccessReceiver;
	private ChangeNightStateBroadCast nightStateBroadCast;
	private SharedPreferences preferences;

	private View headView;
	private MyImageView headIv;
	private ImageView article_header_view_cover;
	private RelativeLayout headView1;
	private TextView headTitle;
	private boolean isNight;
	private Drawable drawable;
	private boolean ShowArticleImg = true;
	private int screenWidth;
	private ReadDBManager dbManager;

	/**
	 * Epoch millis of the last accepted refresh, mirrored from the "atime<module>" preference.
	 */
	private long lastArticleTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Requires an arguments Bundle carrying "id"; a missing Bundle throws here.
		this.module = this.getArguments().getInt("id");
	}

	/**
	 * isStart is set in onStart once a cached list exists; isVisible is set when the page becomes
	 * visible to the user. Both are needed for ISPREPARED to schedule the check.
	 */
	private boolean isStart;
	private boolean isVisible;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onStop() {
		super.onStop();
		// Paired with the registration in onStart; nulling the field stops onDestroy from
		// unregistering the same receiver a second time.
		if (nightStateBroadCast != null) {
			context.unregisterReceiver(nightStateBroadCast);
			nightStateBroadCast = null;
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		context = getActivity();
		// preferences is assigned in onCreateView, which the fragment lifecycle runs before
		// onStart.
		lastArticleTime = preferences.getLong("atime" + module, 0);

		token = preferences.getString("Token", "");

		nightStateBroadCast = new ChangeNightStateBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("Change_Night_State");
		context.registerReceiver(nightStateBroadCast, filter);

		// isfirst is true only when showLocalArticle found no cached rows, so the first start
		// fetches the newest page at once and shows the refresh spinner.
		if (isfirst) {
			this.getArticleData("0", module, "up");
			listArticleView.setRefreshing();
			isfirst = false;
		} else {
			this.isStart = true;
		}
		// Also covers a page that was already marked visible before this start.
		this.articlehandler.sendEmptyMessage(ISPREPARED);
		myAdapter.notifyDataSetChanged();
	}

	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reread here as well, so module is set even when the view is built without a fresh
		// onCreate.
		module = this.getArguments().getInt("id");
		context = getActivity();
		dbManager = ReadDBManager.getIntance(context);

		rootView = inflater.inflate(R.layout.frame_article_yd_list, container,
				false);
		// Inflated without a parent so it can be attached later as a ListView header.
		headView = inflater.inflate(R.layout.listview_header_layout, null);
		headView1 = (RelativeLayout) headView
				.findViewById(R.id.listview_header_view_rl);
		headIv = (MyImageView) headView.findViewById(R.id.list_header_view_iv);
		article_header_view_cover = (ImageView) headView
				.findViewById(R.id.article_header_view_cover);
		headTitle = (TextView) headView.findViewById(R.id.list_header_view_title);
		listArticleView = (PullToRefreshListView) rootView
				.findViewById(R.id.articleList);
		listView = listArticleView.getRefreshableView();
		preferences = getActivity().getSharedPreferences("iplaymtg",
				Activity.MODE_PRIVATE);
		ShowArticleImg = preferences.getBoolean("ShowArticleImg", true);
		isNight = preferences.getBoolean("isNight", false);
		// Must follow the lookups of headTitle, listArticleView and listView, because it styles
		// all three.
		setListDivider();

		token = preferences.getString("Token", "");
		userId = preferences.getInt("userId", 0);
		// Used for image sizing; falls back to 320 px when the preference is absent.
		screenWidth = preferences.getInt("screenWidth", 320);

		article = new MyArticle(context);
		// Guards against registering a second receiver when the view is rebuilt on the same
		// fragment instance.
		if (commentSuccessReceiver != null) {
			context.unregisterReceiver(commentSuccessReceiver);
		}
		commentSuccessReceiver = new CommentSuccessReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("article_comment_success");
		context.registerReceiver(commentSuccessReceiver, filter);
		myAdapter = new MyAdapter(context);
		listView.setAdapter(myAdapter);
		// BOTH enables pull-from-start for refresh and pull-from-end for the next page, and
		// onRefresh tells them apart by the current mode.
		listArticleView.setMode(PullToRefreshBase.Mode.BOTH);
		listArticleView.getLoadingLayoutProxy(false, true).setPullLabel("拉起来就给你好看...");
		// Must run before initHeadView, which reads the topArticle list that this call assigns.
		this.showLocalArticle();
		initHeadView();
		// The header sits at ListView position 0, but getView positions still count from 0 into
		// listArticle, because the ListView wraps the adapter.
		listView.addHeaderView(headView, null, true);
		listView.setHeaderDividersEnabled(false);
		if (listArticle.size() > 0) {
			myAdapter.notifyDataSetChanged();
		}

		listArticleView.setOnRefreshListener(this);
		// Created here and cancelled when a GET_ARTICLES message arrives.
		diaWait = LoadingDialogs.createLoadingDialogWithTip(getActivity(), "正在加载……");
		return rootView;
	}

	/**
	 * isfirst marks an empty local cache. isLoad makes the ISPREPARED check run at most once per
	 * fragment instance, because nothing resets it.
	 */
	private boolean isfirst = false;
	private boolean isLoad = false;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// module stays 0 until the argument is read, so visibility hints that arrive before
		// onCreate are ignored.
		if (module > 0) {
			if (isVisibleToUser) {
				this.isVisible = true;
				// Records when the page became visible and gives the handler a chance to schedule
				// the one-off freshness check.
				this.articlehandler.sendEmptyMessage(ISPREPARED);
				startTime = System.currentTimeMillis();
			} else {
				endTime = System.currentTimeMillis();
				if (startTime - endTime < 2000) {
					// Cancels a pending freshness check when the page is hidden.
					endTimeTask();
				}
			}
		}

	}

	private long startTime;
	private long endTime;
	private Timer mTimer;

	private void endTimeTask() {
		if (mTimer != null) {
			mTimer.cancel();
		}
	}

	/**
	 * Timer(true) runs on a daemon thread. The task cancels its own timer so the thread ends after
	 * one run, and hands off to the handler because views may only be touched on the main thread.
	 */
	private void startTimeTask() {
		mTimer = new Timer(true);
		mTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				mTimer.cancel();
				articlehandler.sendEmptyMessage(GET_ARTICLE_TIME);
			}
		}, 1500);
	}

	private void showLocalArticle() {
		topArticle = new ArrayList<MyArticle>();
		// Reads at most 1 pinned and 20 regular cached articles for this module; the empty lists
		// created just above are replaced at once.
		topArticle = article.getLocalArticleList(module + "", "top", 1);
		localArticle = new ArrayList<MyArticle>();
		localArticle = article.getLocalArticleList(module + "", "list", 20);
		if ((localArticle != null && localArticle.size() > 0)) {
			// The adapter now renders the cached list directly; with no cache, isfirst makes
			// onStart fetch from the network.
			listArticle = localArticle;
		} else {
			isfirst = true;
		}
	}

	/**
	 * Saves each article with its module and a position tag ("top" or "list") so showLocalArticle
	 * can read the two groups back separately; an empty list saves nothing.
	 */
	public void updateLocalDB(List<MyArticle> newList, String position) {
		int count = newList.size();
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				newList.get(i).insert(module + "", position);
			}
		}

	}

	public void initHeadView() {
		// With no pinned article the whole header block is hidden instead of leaving an empty
		// image.
		if (topArticle.isEmpty()) {
			headView1.setVisibility(View.GONE);
		} else {
			headView1.setVisibility(View.VISIBLE);
			final MyArticle headArticle = topArticle.get(0);
			headTitle.setText(headArticle.title);
			if ((headArticle != null && headArticle.img != null)) {
				// When article images are turned off and the device is not on Wi-Fi, the remote
				// URL is passed as null, so only the locally stored path or the bundled default
				// image is used. In both cases the substring "list" in the image path is replaced
				// by "carousel".
				if (!ShowArticleImg && !NetStateUtils.isWifi(context)) {
					String img = headArticle.img.replace("list", "carousel");
					headIv.SetMyBitmap(context, null,
							headArticle.getImgPath(img), null,
							"img/article/article_default_big.png", Config.options);
				} else {
					String img = headArticle.img.replace("list", "carousel");
					headIv.SetMyBitmap(context, null,
							headArticle.getImgPath(img), img,
							"img/article/article_default_big.png", Config.options);
				}
			}

			// Header image height is 4/7 of the screen width and the cover overlay is 3/7, aligned
			// to the image bottom; at a width of 700 px that gives 400 px and 300 px.
			headIv.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, screenWidth * 4 / 7));
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, screenWidth * 3 / 7);
			lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.list_header_view_iv);
			article_header_view_cover.setLayoutParams(lp);

			headView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putInt("aid", headArticle.id);
					bundle.putString("title", headArticle.title);
					bundle.putString("img", headArticle.img);
					bundle.putString("source", headArticle.source);
					bundle.putString("url", headArticle.getArticleUrl());
					bundle.putInt("replies", headArticle.replies);
					bundle.putInt("module", module);

					// Rebuilds the type label from category on each click. Category 2 opens
					// TopicListActivity, and every other category opens ArticleActivity1 with
					// flags taken from category and game.
					switch (headArticle.category) {
					case 1:
						headArticle.type = "文章";
						bundle.putBoolean("isPromotion", false);
						break;
					case 2:
						headArticle.type = "专题";
						break;
					case 3:
						headArticle.type = "投票";
						bundle.putBoolean("isVote", true);
						break;
					case 4:
						headArticle.type = "推广";
						bundle.putBoolean("isPromotion", true);
						break;
					case 5:
						headArticle.type = "外链";
						break;
					default:
						break;
					}

					if (headArticle.type.equals("专题")) {
						intent = new Intent(context, TopicListActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
					} else {

						if (headArticle.type.equals("文章")) {
							// Only category-1 articles look at game to choose the video, vote or
							// promotion flag.
							if (headArticle.game.equals("视频")) {
								bundle.putBoolean("isVideo", true);
							} else {
								if (headArticle.game.equals("投票")) {
									bundle.putBoolean("isVote", true);
								} else if (headArticle.game.equals("推广")) {
									bundle.putBoolean("isPromotion", true);
								} else {
									bundle.putBoolean("isVote", false);
									bundle.putBoolean("isVideo", false);
								}
							}
							intent = new Intent(context, ArticleActivity1.class);
							intent.putExtras(bundle);
							startActivity(intent);
						} else {
							intent = new Intent(context, ArticleActivity1.class);
							intent.putExtras(bundle);
							startActivity(intent);
						}
					}

				}
			});
		}
	}

	/**
	 * type=1更新列表；type=2更多文章列表
	 * 
	 * @param type
	 */
	private void getArticles(int type) {
		// A type-1 refresh is ignored when the last one was under 2 minutes ago, unless this is
		// the first load. Otherwise it stamps the current time and clears the rows so the new
		// batch replaces them.
		if (type == 1) {
			lastArticleTime = preferences.getLong("atime" + module, 0);
			if ((System.currentTimeMillis() - lastArticleTime) < 1000 * 60 * 2
					&& !isfirst) {
				listArticleView.onRefreshComplete();
				return;
			} else {
				preferences.edit()
						.putLong("atime" + module, System.currentTimeMillis())
						.commit();
			}
			listArticle.clear();
		}
		// paserJsonArtcle sends GET_ARTICLES only when the batch has regular articles. A cleared
		// list takes the batch itself and a new pinned header; a non-empty list (type 2) has the
		// batch appended at its end.
		if (listArticleformdataNew.size() > 0) {
			if (listArticle.size() > 0) {
				int lastId = listArticle.size();
				listArticle.addAll(lastId, listArticleformdataNew);
			} else {
				topArticle = temptopList;
				initHeadView();
				listArticle = listArticleformdataNew;
			}

		}

		listArticleView.onRefreshComplete();
		myAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the day-mode divider drawable held by setListDivider.
		if (drawable != null) {
			drawable = null;
		}
		// Matches the registration in onCreateView.
		if (commentSuccessReceiver != null) {
			context.unregisterReceiver(commentSuccessReceiver);
		}
		if (nightStateBroadCast != null) {
			context.unregisterReceiver(nightStateBroadCast);
		}
		System.gc();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		token = preferences.getString("Token", "");
		// A pull from the top fetches the newest page only if the last refresh is over 2 minutes
		// old; otherwise it just ends the spinner. Any pending delayed check is cancelled first.
		if (listArticleView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			endTimeTask();
			lastArticleTime = preferences.getLong("atime" + module, 0);
			if (System.currentTimeMillis() - lastArticleTime > 1000 * 60 * 2) {
				getArticleData("0", module, "up");
			} else {
				articlehandler.sendEmptyMessage(AFTER_ONRESUME);
			}
		}
		if (listArticleView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
			// Fewer than 10 items in the last batch or in the whole list is taken as the end of
			// the data, so the pull just ends. The null checks cover the state before any fetch.
			if ((listArticleformdataNew != null && listArticleformdataNew
					.size() < 10)
					|| (listArticle != null && listArticle.size() < 10)) {
				articlehandler.sendEmptyMessage(AFTER_ONRESUME);
			} else {
				getMoreArticle();
			}

		}
	}

	public void getArticleData(String time, int moudle, final String type) {
		// Offline, the request is skipped and only the spinner is stopped.
		if (!NetStateUtils.isConnected(context)) {
			articlehandler.sendEmptyMessage(AFTER_ONRESUME);
		} else {
			// time "0" asks for the newest page; getMoreArticle passes a past dateline instead.
			// Each page asks for 20 items.
			final String artUrl = Config.host("http://www.newsfeed.example/") + String
					.format("article/list?timestamp=%s&token=%s&size=20&module=%d&version=310",
							time, token, moudle);
			getArticleThread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						NetworkTool tool = new NetworkTool(context);
						String data = tool.getArticle(artUrl);
						// An empty response or any exception ends the spinner without changing the
						// list.
						if (TextUtils.isEmpty(data)) {
							articlehandler.sendEmptyMessage(AFTER_ONRESUME);
							return;
						}
						// Parsing runs on this worker thread, and results return to the UI only
						// through articlehandler messages.
						paserJsonArtcle(data, type);

					} catch (Exception e) {
						articlehandler.sendEmptyMessage(AFTER_ONRESUME);

						e.printStackTrace();
					}
				}
			});
			getArticleThread.start();
		}

	}

	private Thread getArticleThread;

	private final int GET_ARTICLES = 291;
	private final int AFTER_ONRESUME = 292;

	@Override
	public void onResume() {
		super.onResume();

		// Stops a spinner left running when the page returns to the foreground.
		if (listArticleView.isRefreshing()) {
			listArticleView.onRefreshComplete();
		}
		Thread.interrupted();
	}

	private final static int GET_ARTICLE_TIME = 1;
	/**
	 * Runs on the main thread and is the single place where worker results reach the list and
	 * views.
	 */
	private Handler articlehandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// 接收消息并且去更新UI线程上的控件内容
			switch (msg.what) {
			case GET_ARTICLE_TIME:
				// Refetches only when the last accepted refresh is more than 30 minutes old.
				if ((System.currentTimeMillis() - lastArticleTime) > 1000 * 60 * 30) {
					getArticleData("0", module, "up");
					listArticleView.setRefreshing();
				}
				break;

			case GET_ARTICLES:
				// arg1 is 1 for an "up" fetch and 2 for a "down" fetch, matching the type
				// parameter of getArticles.
				int type = msg.arg1;
				Object[] lists = (Object[]) msg.obj;
				listArticleformdataNew = (List<MyArticle>) lists[0];
				temptopList = (List<MyArticle>) lists[1];
				diaWait.cancel();
				getArticles(type);
				break;
			case AFTER_ONRESUME:
				listArticleView.onRefreshComplete();
				break;
			case ISPREPARED:
				// Schedules the delayed check once, and only after onStart on a cached list
				// (isStart), while visible, not on a first load, and not already scheduled.
				if (isStart && isVisible && !isfirst && !isLoad) {
					isLoad = !isLoad;
					startTimeTask();
				}
				break;
			}

		}
	};

	protected void paserJsonArtcle(String data, String type) {
		// Each entry of "articles" is an array; index 9 == -1 marks a pinned article.

		List<MyArticle> listArticleformdataNew = new ArrayList<MyArticle>();
		List<MyArticle> temptopList = new ArrayList<MyArticle>();
		// For a newest-page fetch the pinned list is emptied on the main thread, through the
		// handler, before the new pinned articles arrive.
		if ("up".equals(type))
			articlehandler.post(new Runnable() {
				@Override
				public void run() {
					topArticle.removeAll(topArticle);
				}
			});

		try {
			JSONArray articles = new JSONObject(data)
					.getJSONArray("articles");

			for (int i = 0; i < articles.length(); i++) {

				MyArticle newArticle = new MyArticle(context);

				JSONArray articleInfo = articles.optJSONArray(i);
				// Fields by position: 0 id, 1 title, 2 dateline in seconds, 3 author, 4 replies, 7
				// image path, 8 the first value for both type and game, 9 pinned marker, 11
				// category.
				newArticle.id = (Integer.valueOf(articleInfo.getString(0)));
				newArticle.title = (articleInfo.getString(1));
				newArticle.author = (articleInfo.getString(3));
				newArticle.dateline = (Integer.valueOf(articleInfo.getString(2)));
				newArticle.img = (articleInfo.getString(7));
				newArticle.replies = (articleInfo.getInt(4));
				newArticle.type = (articleInfo.getString(8));
				newArticle.game = (articleInfo.getString(8));
				// The article is filed before its category is read, so the type rewrite below
				// still reaches the article in its list.
				if (articleInfo.getInt(9) == -1) {
					temptopList.add(newArticle);
				} else {
					listArticleformdataNew.add(newArticle);
				}

				newArticle.category = (articleInfo.getInt(11));

				// Categories 1 to 5 replace the type label taken from index 8; any other category
				// keeps that raw value.
				switch (newArticle.category) {
				case 1:
					newArticle.type = "文章";
					break;
				case 2:
					newArticle.type = "专题";
					break;
				case 3:
					newArticle.type = "投票";
					break;
				case 4:
					newArticle.type = "推广";
					break;
				case 5:
					newArticle.type = "外链";
					break;
				default:
					break;
				}
			}
			if (listArticleformdataNew != null
					&& listArticleformdataNew.size() > 0) {
				Message msg = new Message();
				msg.what = GET_ARTICLES;
				if ("up".equals(type))
					msg.arg1 = 1;
				else
					msg.arg1 = 2;
				// Fresh copies are sent so that the handler owns lists which this thread no longer
				// touches.
				msg.obj = new Object[] { new ArrayList<MyArticle>(listArticleformdataNew),
						new ArrayList<MyArticle>(temptopList) };
				articlehandler.sendMessage(msg);
			} else {
				articlehandler.sendEmptyMessage(AFTER_ONRESUME);
			}
			// A newest-page fetch replaces this module's cache, saving pinned articles as "top"
			// and the rest as "list"; older pages are not cached.
			if ("up".equals(type)) {
				article.deleteOldArticle(module + "");
				updateLocalDB(temptopList, "top");
				updateLocalDB(listArticleformdataNew, "list");
			}

		} catch (JSONException e) {
			// On malformed JSON, the entries parsed before the failure are still delivered, or the
			// spinner is stopped if there are none.
			if (listArticleformdataNew != null
					&& listArticleformdataNew.size() > 0) {
				Message msg = new Message();
				msg.what = GET_ARTICLES;
				if ("up".equals(type))
					msg.arg1 = 1;
				else
					msg.arg1 = 2;
				msg.obj = new Object[] { new ArrayList<MyArticle>(listArticleformdataNew),
						new ArrayList<MyArticle>(temptopList) };
				articlehandler.sendMessage(msg);
			} else {
				articlehandler.sendEmptyMessage(AFTER_ONRESUME);
			}
			e.printStackTrace();
		}
	}

	/**
	 * 获取更多文章
	 */
	public void getMoreArticle() {
		listArticle.get(listArticle.size() - 1);
		// Pages by time: the next request uses the oldest shown dateline minus 10 seconds, for
		// example 1000000 becomes "999990". Requires a non-empty listArticle, which onRefresh
		// ensures by asking for at least 10 rows.
		int time = listArticle.get(listArticle.size() - 1).dateline - 10;
		getArticleData(String.valueOf(time), module, "down");

	}

	private class MyAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private Context context;

		public MyAdapter(Context context) {
			this.context = context;
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Only regular articles are counted; the pinned header is added separately as a
			// ListView header.
			return listArticle != null ? listArticle.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return listArticle != null && listArticle.size() > 0
					&& position >= 0 && position < listArticle.size() ? listArticle
					.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// View-holder pattern: child lookups happen only when a row is first inflated, and
			// recycled rows reuse the holder kept in the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.list_article_yd_item,
						listView, false);
				holder.article_bg_rl = (RelativeLayout) convertView
						.findViewById(R.id.article_bg_rl);
				holder.type_title = (TextView) convertView
						.findViewById(R.id.article_type_title);
				holder.replies = (TextView) convertView
						.findViewById(R.id.article_replies);
				holder.time = (TextView) convertView
						.findViewById(R.id.article_time);
				holder.img = (MyImageView) convertView
						.findViewById(R.id.article_thumb);
				holder.title = (TextView) convertView
						.findViewById(R.id.article_title);
				holder.reply = (ImageView) convertView
						.findViewById(R.id.article_reply_logo);
				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();
			}
			final MyArticle article = (MyArticle) getItem(position);
			if (article != null) {
				// The per-user read state later dims the title colour.
				boolean isRead = dbManager.queryIsRead(userId, article.id);
				try {
					if (article != null && article.img != null) {
						String img = article.img.replace("list", "carousel");
						// Loads the path with "list" replaced by "carousel", keeping it in memory
						// and disk caches, and decodes it as RGB_565 to halve the bitmap memory.
						DisplayImageOptions options1 = new DisplayImageOptions.Builder()
								.showImageOnLoading(
										R.drawable.article_default_big)
								.cacheInMemory(true).cacheOnDisk(true)
								.bitmapConfig(Bitmap.Config.RGB_565).build();
						ImageLoader.getInstance().displayImage(img, holder.img,
								options1);
					}

				} catch (OutOfMemoryError e) {
					recycleMemory();
					showImgs(holder, article);
				}

				// The badge colour is chosen by type first; for other types game picks vote or
				// promotion colours, with a default colour otherwise.
				if (article.type.equals("投票")) {
					holder.type_title.setBackgroundResource(R.drawable.rect_67ba72);
				} else if (article.type.equals("推广")) {
					holder.type_title.setBackgroundResource(R.drawable.rect_f19800);
				} else if (article.type.equals("专题")) {
					holder.type_title.setBackgroundResource(R.drawable.rect_e5756a);
				} else {
					if (article.game.equals("投票")) {
						holder.type_title
								.setBackgroundResource(R.drawable.rect_67ba72);
					} else if (article.game.equals("推广")) {
						holder.type_title
								.setBackgroundResource(R.drawable.rect_f19800);
					} else {
						holder.type_title
								.setBackgroundResource(R.color.rect_335888);
					}
				}

				// Promotion rows, whether marked by type or by game, hide the reply count and its
				// icon.
				if (article.type.equals("推广")) {
					holder.replies.setVisibility(View.GONE);
					holder.reply.setVisibility(View.GONE);
				} else {
					if (article.game.equals("推广")) {
						holder.replies.setVisibility(View.GONE);
						holder.reply.setVisibility(View.GONE);
					} else {
						holder.reply.setVisibility(View.VISIBLE);
						holder.replies.setVisibility(View.VISIBLE);
					}
				}
				// The thumbnail is one third of the screen width, with an aspect ratio of 7:4; at
				// 700 px that is 233 by 133 px.
				RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(screenWidth * 1 / 3,
						screenWidth * 4 / 21);
				holder.img.setLayoutParams(rl);
				holder.title.setText(article.title);

				holder.replies.setText(Integer.toString(article.replies));
				// The badge shows game, except for topic and promotion types, which show the type
				// label; it is hidden when game is empty.
				if ((article.game != null && article.game.length() != 0)) {
					if (!article.type.equals("专题")
							&& !article.type.equals("推广")) {
						holder.type_title.setText(article.game);
						holder.type_title.setVisibility(View.VISIBLE);
					} else {
						holder.type_title.setText(article.type);
						holder.type_title.setVisibility(View.VISIBLE);
					}

				} else {
					holder.type_title.setVisibility(View.GONE);

				}
				// The value is made long before the multiplication, because seconds times 1000
				// overflows int for current dates (1.5e9 * 1000 is above 2^31).
				long timestamp = (long) article.dateline * 1000;
				@SuppressWarnings("deprecation")
				String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(
						timestamp));
				holder.time.setText(date);

				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Remembered so CommentSuccessReceiver knows which row's reply count to
						// bump when a comment is posted from the opened article.
						currentPosition = position;
						Bundle bundle = new Bundle();
						bundle.putInt("aid", article.id);
						bundle.putString("title", article.title);
						bundle.putString("img", article.img);
						bundle.putString("source", article.source);
						bundle.putString("url", article.getArticleUrl());
						bundle.putInt("replies", article.replies);
						bundle.putInt("module", module);

						// Type decides the target: topics go to TopicListActivity and the other
						// known labels go to ArticleActivity1 with their flags. Any other type
						// label opens nothing.
						if (article.type.equals("专题")) {
							intent = new Intent(context,
									TopicListActivity.class);
							intent.putExtras(bundle);
							startActivity(intent);
						} else if (article.type.equals("推广")) {
							bundle.putBoolean("isPromotion", true);
							bundle.putBoolean("isVideo", false);
							intent = new Intent(context, ArticleActivity1.class);
							intent.putExtras(bundle);
							startActivity(intent);
						} else if (article.type.equals("外链")) {
							intent = new Intent(context, ArticleActivity1.class);
							intent.putExtras(bundle);
							startActivity(intent);
						} else if (article.type.equals("投票")) {
							bundle.putBoolean("isVote", true);
							intent = new Intent(context, ArticleActivity1.class);
							intent.putExtras(bundle);
							startActivity(intent);
						} else if (article.type.equals("文章")) {
							if (article.game.equals("视频")) {
								bundle.putBoolean("isVideo", true);
							} else if (article.game.equals("投票")) {
								bundle.putBoolean("isVote", true);
							} else if (article.game.equals("推广")) {
								bundle.putBoolean("isPromotion", true);

							} else {
								bundle.putBoolean("isPromotion", false);
								bundle.putBoolean("isVideo", false);
							}
							intent = new Intent(context, ArticleActivity1.class);
							intent.putExtras(bundle);
							startActivity(intent);
						}
					}
				});
				convertView.setClickable(true);
				// Read rows get a title colour closer to the background in both themes, dimmer
				// than unread ones.
				if (isNight) {
					holder.article_bg_rl.setBackgroundColor(Color.rgb(40, 40,
							40));
					if (isRead) {
						holder.title.setTextColor(Color.rgb(68, 68, 68));
					} else {
						holder.title.setTextColor(Color.rgb(104, 104, 104));
					}
					holder.replies.setTextColor(Color.rgb(104, 104, 104));
					holder.time.setTextColor(Color.rgb(104, 104, 104));
				} else {
					holder.article_bg_rl.setBackgroundColor(Color.rgb(238, 238,
							238));
					if (isRead) {
						holder.title.setTextColor(Color.rgb(156, 156, 157));
					} else {
						holder.title.setTextColor(Color.rgb(27, 27, 27));
					}
					holder.replies.setTextColor(Color.rgb(83, 83, 83));
					holder.time.setTextColor(Color.rgb(83, 83, 83));
				}
			}
			return convertView;

		}

		private void recycleMemory() {

		}

		/**
		 * Fallback loader that passes a null remote URL when article images are off and Wi-Fi is
		 * absent, matching the rule used for the header.
		 */
		private void showImgs(ViewHolder holder, MyArticle article) {
			if (!ShowArticleImg && !NetStateUtils.isWifi(context)) {
				holder.img.setCropImage(null, article.getImgPath(article.img),
						null, "img/article/article_default_big.png", 0, false,
						Config.options);
			} else {
				holder.img.setCropImage(null, article.getImgPath(article.img),
						article.img, "img/article/article_default_big.png", 0,
						false, Config.options);
			}
		}
	}

	private final class ViewHolder {
		public TextView type_title;
		public TextView title;
		public TextView replies;
		public TextView time;
		public MyImageView img;
		public RelativeLayout article_bg_rl;
		public ImageView reply;
	}

	private Dialog diaWait;
	private int currentPosition = -1;

	/**
	 * Adds one to the replies of the last clicked row and redraws. Resetting currentPosition
	 * afterwards means a repeated broadcast cannot count the same comment twice.
	 */
	public class CommentSuccessReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("article_comment_success".equals(intent.getAction())) {
				Log.e("iplaymtg", "在文章列表中收到广播了");
				if (currentPosition > -1) {
					listArticle.get(currentPosition).replies++;
					myAdapter.notifyDataSetChanged();
					currentPosition = -1;
				}
			}
		}
	}

	/**
	 * Applies theme colours to the header title, list background and dividers. It is called in
	 * onCreateView and again whenever the night-mode broadcast arrives.
	 */
	private void setListDivider() {

		if (isNight) {
			headTitle.setTextColor(Config.NIGHT_TXT_COLOR);
			listArticleView.setBackgroundColor(Config.NIGHT_BG_ACT);
			listView.setDivider(new ColorDrawable(Config.NIGHT_DIVIER_COLOR));
			listView.setFooterDividersEnabled(false);
			listView.setDividerHeight(2);
		} else {
			listArticleView.setBackgroundColor(Config.DAY_BG_ACT);
			headTitle.setTextColor(Config.DAY_BG_ACT);
			// Kept in a field so onDestroy can drop the reference.
			drawable = context.getResources().getDrawable(
					R.drawable.nav_divider_sigleline);
			listView.setDivider(drawable);
			listView.setFooterDividersEnabled(false);
		}
	}

	/**
	 * Registered only between onStart and onStop. It rereads the stored night flag, then restyles
	 * the list and redraws the rows, whose colours depend on isNight.
	 */
	class ChangeNightStateBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("Change_Night_State".equals(action)) {
				isNight = preferences.getBoolean("isNight", false);
				setListDivider();
				myAdapter.notifyDataSetChanged();
			}
		}

	}

}
