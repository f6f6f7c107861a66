/*
 * Shows one topic as a screen: a web-page header with the topic body above a pull-to-refresh list
 * of the articles filed under it, plus a button to collect or uncollect the topic. Network calls
 * run on plain background threads, which parse the response into MyArticle objects and post
 * message codes to articlehandler; the handler then updates views on the UI thread. Worker threads
 * and the handler share listArticleformdataNew, topic_content, collection and errorMsg, and each
 * worker writes these before posting its message. onCreate must read the intent id before the
 * first fetch and must build the views before setRefreshing. Two broadcast receivers repaint rows
 * when night mode changes and add one to a row's reply count after a comment succeeds.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.db.CollectDBManager;
import com.evvirel.iplaymtg.db.ReadDBManager;
import com.evvirel.iplaymtg.model.MyArticle;
import app.util3.LoadingDialogs;
import com.evvirel.iplaymtg.tool.NetStateUtils;
import com.evvirel.iplaymtg.tool.NetworkTool;
import com.evvirel.iplaymtg.view.MyImageView;
import com.evvirel.iplaymtg.view.YDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own pull-to-refresh listener, so pulling from either end of the list arrives in
 * onRefresh.
 */
public class TopicListActivity extends Activity implements PullToRefreshBase.OnRefreshListener<ListView>{
	
	/**
	 * Holds only the most recent fetch thread; each getArticleData call replaces it.
	 */
	private Thread getArticleThread;
	//data
	private List<MyArticle> listArticle = new ArrayList<MyArticle>();
	private Context context;
	/**
	 * Used as the suffix of the "atime" preference key, as the module argument for the local cache
	 * lookup and as the "module" extra passed to opened articles.
	 */
	private int module;
	/**
	 * Static and re-read from preferences in onCreate, initData, onStart and onRefresh, so each
	 * request uses the latest login token.
	 */
	private static String token;
	private SharedPreferences preferences;
	/**
	 * Read in setView; decides whether the out-of-memory fallback in showImgs may fetch thumbnails
	 * from the network.
	 */
	private boolean ShowArticleImg = true;
	private MyArticle article;
	private Dialog diaWait ;
	private Drawable drawable;//分割线背景
	private boolean isNight;//是否是夜间模式
	/**
	 * Defaults to 320 when no width is stored; the header height and the thumbnail sizes are
	 * derived from it.
	 */
	private int screenWidth;
	/**
	 * Defaults to 0; it is the user key for the read-state and collection database queries.
	 */
	private int userId;
	
	//view
	private PullToRefreshListView listArticleView;
	private MyAdapter myAdapter;
	private ListView listView;
	private View head;
	private CommentSuccessReceiver commentSuccessReceiver;
	private ChangeNightStateBroadCast nightStateBroadCast;
	private List<MyArticle> localArticle;

	private ReadDBManager dbManager;
	/**
	 * Millisecond timestamp read from preference "atime"+module; refreshes compare it with the
	 * current time to throttle fetches.
	 */
	private long lastArticleTime;
	/**
	 * Built fresh by paserJsonArtcle on a worker thread and swapped into listArticle by
	 * getArticles on the UI thread; it stays null until the first parse runs.
	 */
	private List<MyArticle> listArticleformdataNew;
	/**
	 * Topic id taken from the "aid" extra; it goes into every request URL and every collection
	 * database query.
	 */
	private int id;
	private List<MyArticle> topArticle = new ArrayList<MyArticle>();
	/**
	 * Starts from the local collection database, not the server; the handler flips it after each
	 * successful collect or uncollect.
	 */
	private boolean isCollect=false;
	private ImageButton collectBtn;
	private YDialog dialog;
	private CollectDBManager collectDBManager;
	/**
	 * Written by a worker thread just before it posts COLLECT_ARTICLES_FAILD, and shown by the
	 * handler only when it is non-empty.
	 */
	private String errorMsg;
	/**
	 * Value returned by the server on a successful collect; the handler stores it in the local
	 * collection row.
	 */
	private int collection;
	private RelativeLayout headView1;
	private MyImageView headIv;
	private WebView headWv;
	Intent intent ;
	private ImageView topic_cancel_iv;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Preferences and both database managers must exist before initData, because initData
		// reads from them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_topic_list);
		context = this;
		preferences = this.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
		token = preferences.getString("Token", "");
		isNight = preferences.getBoolean("isNight", false);
		dbManager = new ReadDBManager(context);
		collectDBManager = new CollectDBManager(context);
		initData();
		// Starts the fetch before the views exist. This works because results reach the views only
		// through articlehandler, whose messages run after onCreate returns and setView has built
		// them.
		getArticleData("0",module,"up", id);
		setView();
		// Shows the refresh indicator at once; it stays up until a handler message calls
		// onRefreshComplete.
		listArticleView.setRefreshing();
	}
	
	

	/**
	 * Expects the launching intent to carry an extras bundle; getInt returns 0 when "aid" is
	 * absent. The adapter's click handler supplies "aid" when it opens a nested topic.
	 */
	public void initData() {
		id = getIntent().getExtras().getInt("aid");
		token = preferences.getString("Token", "");
		userId = preferences.getInt("userId", 0);
		screenWidth=preferences.getInt("screenWidth", 320);
		isCollect = collectDBManager.queryIsCollect(userId, id);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with StatService.onResume in onResume.
		StatService.onPause(this);
	}

	
	
	@Override
	public void onStart() {
		super.onStart();
		context = this;
		// Re-read each time the screen starts, so the refresh throttles use the stored time.
		lastArticleTime = preferences.getLong("atime"+module,0);
		token = preferences.getString("Token", "");
		// The null check keeps repeated onStart calls from registering a second receiver;
		// onDestroy unregisters the one registered here.
		if (nightStateBroadCast == null) {
			nightStateBroadCast = new ChangeNightStateBroadCast();
			IntentFilter filter1 = new IntentFilter();
			filter1.addAction("Change_Night_State");
			context.registerReceiver(nightStateBroadCast, filter1);
		}
	}
	
	/**
	 * Builds the header, the collect button, the list, the adapter and the comment receiver. It
	 * must run before any handler message touches these views.
	 */
	public void setView() {
		head = LayoutInflater.from(context).inflate(R.layout.topiclist_header_layout, null);
		headView1 = (RelativeLayout) head.findViewById(R.id.listview_header_view_rl);
		headIv = (MyImageView) head.findViewById(R.id.list_header_view_iv);
		headWv = (WebView) head.findViewById(R.id.list_header_view_wv);
		collectBtn = (ImageButton) findViewById(R.id.collect_btn);
		// Only the collected state is set here; otherwise the button keeps the image from its
		// layout.
		if (isCollect) {
			collectBtn.setImageResource(R.drawable.nav_collected);
		}
		collectBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When the topic is not collected, one tap collects it; when it is, a confirmation
				// dialog must accept before deleteCollection runs.
				if (!isCollect) {
					collectArticle();
				} else {
					dialog = new YDialog(context, "\n确定取消收藏", "", "确定", "取消",R.drawable.nav_isexchange, 3);
	                dialog.show();
	                dialog.setClicklistener(new YDialog.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            dialog.dismiss();
                            deleteCollection();
                        }

                        @Override
                        public void doCancel() {
                            dialog.dismiss();
                        }

                        @Override
                        public void doBtn2() {
                            dialog.dismiss();
                        }
                    });
				}
			}
		});
		
		listArticleView = (PullToRefreshListView) findViewById(R.id.topicArticleList);
		listView = listArticleView.getRefreshableView();
		// Re-read because the image and night-mode flags below may have changed since onCreate.
		preferences = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
		ShowArticleImg = preferences.getBoolean("ShowArticleImg", true);
		isNight = preferences.getBoolean("isNight", false);
		setListDivider();

		article = new MyArticle(context);
		commentSuccessReceiver = new CommentSuccessReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("article_comment_success");
		context.registerReceiver(commentSuccessReceiver, filter);
		myAdapter = new MyAdapter(context);
		listView.setAdapter(myAdapter);
		// BOTH lets a pull from the top refresh and a pull from the bottom load more; onRefresh
		// tells them apart with getCurrentMode.
		listArticleView.setMode(PullToRefreshBase.Mode.BOTH);
		listArticleView.getLoadingLayoutProxy(false, true).setPullLabel("拉起来就给你好看...");
		// Fills listArticle from the local cache so the list shows rows before the network result
		// arrives.
		showLocalArticle();
		//初始化webview
		initHeadView();
		// The header takes the first list row, but getView receives adapter positions, so the
		// header never shifts indexes into listArticle.
		listView.addHeaderView(head,null,true);
		listView.setHeaderDividersEnabled(false);
		if (listArticle.size() > 0) {
			myAdapter.notifyDataSetChanged();
		}
		listArticleView.setOnRefreshListener(this);
		// The handler cancels this dialog when article data arrives.
		diaWait= LoadingDialogs.createLoadingDialogWithTip(context, "正在加载……");
		topic_cancel_iv = (ImageView) findViewById(R.id.topic_cancel_iv);
		topic_cancel_iv.setOnClickListener(new OnCancelClickListener());
	}
	
	
	//收藏专题列表
	private void collectArticle() {
		// Disabling the button blocks duplicate requests. The handler re-enables it on success or
		// failure, and the offline branch re-enables it right away.
		collectBtn.setClickable(false);
		if (NetStateUtils.isConnected(context)) {
			// keys and values are parallel lists: the key at index i pairs with the value at index
			// i, so both must be appended in the same order.
			final List<String> keys = new ArrayList<String>();
			final List<String> values = new ArrayList<String>();
			keys.add("article");
			keys.add("remark");
			keys.add("token");
			values.add(id+"");
			values.add("专题");
			values.add(token);
			Thread thread = new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						NetworkTool tool = new NetworkTool(getApplicationContext());
						String data = tool.post(Config.host("http://www.news-host.example/") + "article/collection/create",keys,values);
						if (!TextUtils.isEmpty(data)) {
							JSONObject jo = new JSONObject(data);
							// The server reply carries a boolean "success", an int "collection" on
							// success, and a "msg" text on failure.
							if (jo.optBoolean("success")) {
								// Assigned before the message is posted, so the handler reads the
								// new value.
								collection = jo.optInt("collection");
								articlehandler.sendEmptyMessage(COLLECT_ARTICLES);
							} else {
								errorMsg = jo.optString("msg");
								articlehandler.sendEmptyMessage(COLLECT_ARTICLES_FAILD);
							}
						} else {
							errorMsg = "网络异常！";
							articlehandler.sendEmptyMessage(COLLECT_ARTICLES_FAILD);
						}

					} catch (Exception e) {
						errorMsg = "网络异常！";
						articlehandler.sendEmptyMessage(COLLECT_ARTICLES_FAILD);
						e.printStackTrace();
					}
					
				}
			});
			thread.start();
		} else {
			Toast.makeText(context, "网络未连接", Toast.LENGTH_LONG).show();
			collectBtn.setClickable(true);
		}
	}
	
	//取消收藏
	private void deleteCollection() {
		// Failure paths below post COLLECT_ARTICLES_FAILD without setting errorMsg; the handler
		// shows a toast only when errorMsg is non-empty.
		articlehandler.sendEmptyMessage(3);
		final List<String> keys = new ArrayList<String>();
		final List<String> values = new ArrayList<String>();
		keys.add("article");
		values.add(String.valueOf(id));
		keys.add("token");
		values.add(token);
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					NetworkTool tool = new NetworkTool(getApplicationContext());
					String data = tool.post(Config.host("http://www.news-host.example/") + "article/collection/delete",keys,values);
					if (TextUtils.isEmpty(data)) {
						articlehandler.sendEmptyMessage(COLLECT_ARTICLES_FAILD);
					} else {
						JSONObject jo = new JSONObject(data);
						if (jo.optBoolean("success")) {
							// The local database row is removed only in the handler, and only
							// after the server confirms the delete.
							articlehandler.sendEmptyMessage(DECOLLECT_ARTICLES);
						} else {
							articlehandler.sendEmptyMessage(COLLECT_ARTICLES_FAILD);
						}
					}
				} catch (Exception e) {
					articlehandler.sendEmptyMessage(COLLECT_ARTICLES_FAILD);
					e.printStackTrace();
				}
				
			}
		});
		thread.start();
	}
	
	protected void toastshow(String info) {
		Toast toast = Toast.makeText(context, info , Toast.LENGTH_SHORT);
		toast.show();
	}


	/**
	 * Message codes posted from worker threads to articlehandler; their values differ from the
	 * literal codes 1 and 3 that are also sent to it.
	 */
	private static final int GET_ARTICLES = 291;
	private static final int GET_ARTICLES_FAILD = 292;
	private static final int COLLECT_ARTICLES = 293;
	private static final int DECOLLECT_ARTICLES = 294;
	private static final int COLLECT_ARTICLES_FAILD = 295;
	/**
	 * Created as a field on the UI thread, so handleMessage runs there; every view change that
	 * follows network work goes through it.
	 */
	private Handler articlehandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_ARTICLES:
				// arg1 is 1 for an "up" fetch and 2 for any other type.
				int type = msg.arg1;
				diaWait.cancel();
				getArticles(type);
				break;
			case 1:
				// Fetches again only when more than 30*60*1000 = 1,800,000 ms have passed since
				// lastArticleTime.
				if (System.currentTimeMillis()-lastArticleTime>30*60*1000) {
					getArticleData("0",module,"up", id);
					listArticleView.setRefreshing();
				}
				break;
			case GET_ARTICLES_FAILD:
				// Ends the refresh indicator and leaves the current list untouched.
				listArticleView.onRefreshComplete();
				break;
			case COLLECT_ARTICLES:
				if (!collectBtn.isClickable()) {
					collectBtn.setClickable(true);
				}
				isCollect = true;
				toastshow("收藏成功");
				collectBtn.setImageResource(R.drawable.nav_collected);
				// Inserts a local row only when none exists, so repeated collects do not duplicate
				// it; the time is stored in seconds.
				if (!collectDBManager.queryIsCollect(userId, id)) {
					collectDBManager.add(id, String.valueOf(userId),"", collection,System.currentTimeMillis()/1000);
				}
				break;
			case DECOLLECT_ARTICLES:
				if (!collectBtn.isClickable()) {
					collectBtn.setClickable(true);
				}
				isCollect = false;
				collectBtn.setImageResource(R.drawable.nav_button_collect);
				// Drops the local row for this user and topic, so queryIsCollect reports false on
				// the next launch.
				collectDBManager.deleteOldPerson(userId, id);
				break;
			case COLLECT_ARTICLES_FAILD:
				if (!TextUtils.isEmpty(errorMsg)) {
					toastshow(errorMsg);
				}
				collectBtn.setClickable(true);
				break;
			}
		}
	};
	/**
	 * Index in listArticle of the last row clicked, or -1 when none; CommentSuccessReceiver uses
	 * it and then resets it.
	 */
	private int currentPosition = -1;
	


	/**
	 * Loads up to 20 cached rows. It replaces listArticle only when the cache returned rows, so an
	 * empty or null result keeps the existing list.
	 */
	private void showLocalArticle() {
		localArticle = new ArrayList<MyArticle>();
		localArticle = article.getLocalArticleList(module + "", "list", 20);
		if (localArticle != null && localArticle.size() > 0) {
			listArticle = localArticle;
		}
		

	}
	
	public void initHeadView() {
		// The header shows only when the topic content has at least 5 characters. topic_content is
		// null until the first parse, so the call from setView hides the header and getArticles
		// calls this again after data arrives.
		if (topic_content != null && topic_content.length() >= 5) {
			headView1.setVisibility(View.VISIBLE);
			String Topicurl = null;
			// The night URL differs only by skin=night and isNewVersion=true. The format arguments
			// are id, token, read 1, levelNow 1 and articleId -1.
			if (!isNight) {
				Topicurl = String.format(
						Config.host("http://www.news-host.example/") + "article/%d/content?token=%s&from=android&isNewVersion=false&read=%d&levelNow=%d&articleId=%d", id,
						token, 1, 1, -1);
			} else {
				Topicurl = String.format(
						Config.host("http://www.news-host.example/") + "article/%d/content?token=%s&from=android&skin=night&isNewVersion=true&read=%d&levelNow=%d&articleId=%d", id,
						token, 1, 1, -1);
			}
			headWv.loadUrl(Topicurl);
			WebSettings webSettings = headWv.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
			webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			webSettings.setUseWideViewPort(true);
			// Returning true consumes every touch on the image, so it handles none of them itself.
			headIv.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
			// Header height is 5/16 of the screen width with integer division, for example 320
			// gives 100 and 1080 gives 337.
			headWv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenWidth * 5/16));
			headIv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenWidth * 5/16));
		} else {
			headView1.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs on the UI thread. A non-empty parse result replaces listArticle rather than being
	 * appended to it, and the header is rebuilt because topic_content may have just arrived.
	 */
	private void getArticles(int type) {
		if (listArticleformdataNew.size()>0) {
				initHeadView();
				listArticle=listArticleformdataNew;
		}
		listArticleView.onRefreshComplete();
		myAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// drawable is the day-mode divider kept by setListDivider.
		if (drawable != null) {
			drawable = null;
		}
		if (commentSuccessReceiver != null) {
			// Unregisters from the same context that registered the receivers, which is this
			// activity.
			context.unregisterReceiver(commentSuccessReceiver);
		}
		if (nightStateBroadCast != null) {
			context.unregisterReceiver(nightStateBroadCast);
		}
		if (collectDBManager != null) {
			// Closes the collection database only; dbManager is not closed here.
			collectDBManager.closeDB();
		}
		System.gc();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		token = preferences.getString("Token", "");
		// A pull from the top refetches only when more than 2*60*1000 = 120,000 ms have passed
		// since lastArticleTime; otherwise it posts a failure message just to end the indicator.
		if (listArticleView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			lastArticleTime = preferences.getLong("atime"+module, 0);
			if (System.currentTimeMillis() - lastArticleTime > 2 * 60 * 1000) {
				getArticleData("0",module,"up", id);
			} else {
				articlehandler.sendEmptyMessage(GET_ARTICLES_FAILD);
			}
		}
		if (listArticleView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
			// Fewer than 10 rows in either list means no further page. For example, 8 rows stops
			// the indicator instead of calling getMoreArticle, so getMoreArticle always sees a
			// non-empty list.
			if ((listArticleformdataNew != null && listArticleformdataNew.size() < 10)||(listArticle!=null&&listArticle.size()<10)) {
				articlehandler.sendEmptyMessage(GET_ARTICLES_FAILD);
			} else {
				getMoreArticle();
			}
		}
	}

	public void getArticleData(final String time,final int moudle,final String type, final int id) {
		// When offline, posts a failure message at once so the refresh indicator ends.
		if (!NetStateUtils.isConnected(context)) {
			articlehandler.sendEmptyMessage(GET_ARTICLES_FAILD);
		} else {
			// The request URL is built from id and token; type reaches the parser to choose
			// between "up" and "down" handling.
			final String artUrl = String.format(Config.host("http://www.news-host.example/") + "article/%d/topics?visible&token=%s", id,
					token);
			getArticleThread = new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						NetworkTool tool = new NetworkTool(context);
						String data = tool.getArticle(artUrl);
						if (!TextUtils.isEmpty(data)) {
							// Parsing also runs on this worker thread. A runtime error in it, such
							// as a missing "topic" object or a non-numeric id, lands in the catch
							// below as a failure.
							paserJsonArtcle(data,type);
						} else {
							articlehandler.sendEmptyMessage(GET_ARTICLES_FAILD);
						}
					} catch (Exception e) {
						articlehandler.sendEmptyMessage(GET_ARTICLES_FAILD);
						e.printStackTrace();
					}
				}
			});
			getArticleThread.start();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (listArticleView.isRefreshing()) {
			listArticleView.onRefreshComplete();
		}
		// Clears the interrupt flag of the current, UI, thread; it does not touch the fetch
		// thread.
		Thread.interrupted();
		StatService.onResume(this);
	}
	
	
	/**
	 * Expects "topic" with "content" and a whitespace-separated "remark", and "articles" keyed by
	 * each remark word to arrays of rows. Remarks are read last to first, so the remark "a b" adds
	 * the rows of "b" before those of "a".
	 */
	protected void paserJsonArtcle(String data,String type) {
		listArticleformdataNew = new ArrayList<MyArticle>();
		if ("up".equals(type)) {
			// Empties topArticle on an "up" parse.
			topArticle.removeAll(topArticle);
		}
		JSONObject jo;
		try {
			jo = new JSONObject(data);
			JSONObject jt = jo.optJSONObject("topic");
			JSONObject ja = jo.optJSONObject("articles");
			// Written on the worker thread; initHeadView reads it on the UI thread after
			// GET_ARTICLES arrives.
			topic_content = jt.optString("content");
			String[] remarks = jt.optString("remark").split("\\s+");
			for (int j = remarks.length - 1; j >= 0; j--) {
				JSONArray js = ja.getJSONArray(remarks[j]);
				for (int i = 0; i < js.length(); i++) {
					MyArticle a = new MyArticle(context);
					JSONArray jsa = js.getJSONArray(i);
					// Row layout: 0 id text, 1 title, 2 dateline text in seconds, 3 author, 4
					// replies, 7 image URL, 8 type label, 11 category code.
					a.id = Integer.valueOf(jsa.getString(0));
					a.title = jsa.getString(1);
					a.author = jsa.getString(3);
					a.dateline = Integer.valueOf(jsa.getString(2));
					a.img = jsa.getString(7);
					a.replies = Integer.valueOf(jsa.getInt(4));
					a.type = jsa.getString(8);
					// game and type both start from index 8; the switch below may then replace
					// type while game keeps the raw label.
					a.game = jsa.getString(8);
					a.category = jsa.getInt(11);
					// Categories 1 to 5 map to fixed labels; any other code keeps the label from
					// index 8.
					switch (a.category) {
					case 1:
						a.type="文章";
						break;
					case 2:
						a.type="专题";
						break;
					case 3:
						a.type="投票";
						break;
					case 4:
						a.type="推广";
						break;
					case 5:
						a.type="外链";
						break;
					}
					listArticleformdataNew.add(a);
				}
			}
			if (listArticleformdataNew != null
					&& listArticleformdataNew.size() > 0) {
				// 解析完数据后通知刷新列表
				Message msg = new Message();
				msg.what = GET_ARTICLES;
				if ("up".equals(type)) {
					msg.arg1 = 1;
				} else {
					msg.arg1 = 2;
				}
				articlehandler.sendMessage(msg);
			} else {
				// 否则显示失败
				articlehandler.sendEmptyMessage(GET_ARTICLES_FAILD);
			}
		} catch (JSONException e) {
			// A JSONException partway through still delivers the rows parsed before it; only an
			// empty result counts as a failure.
			if (listArticleformdataNew != null
					&& listArticleformdataNew.size() > 0) {
				Message msg = new Message();
				msg.what = GET_ARTICLES;
				if ("up".equals(type)) {
					msg.arg1 = 1;
				} else {
					msg.arg1 = 2;
				}
				articlehandler.sendMessage(msg);
			} else {
				// 否则显示失败
				articlehandler.sendEmptyMessage(GET_ARTICLES_FAILD);
			}
			e.printStackTrace();
		}
		
	}
	
	public void getMoreArticle() {
		int time;
		// The next page is cut by time: the last row's dateline minus 10 seconds, so a dateline of
		// 1000 becomes the cursor "990".
		MyArticle lastArticle=listArticle.get(listArticle.size() - 1);
			time = listArticle.get(listArticle.size() - 1).dateline - 10;
		getArticleData(String.valueOf(time),module,"down", id);

	}

	private void setListDivider() {
		// Night mode draws a flat 2-pixel colored divider. Day mode uses a drawable kept in a
		// field and cleared in onDestroy.
		if (isNight) {
			listArticleView.setBackgroundColor(Config.NIGHT_BG_ACT);
			listView.setDivider(new ColorDrawable(Config.NIGHT_DIVIER_COLOR));
			listView.setFooterDividersEnabled(false);
			listView.setDividerHeight(2);
		} else {
			listArticleView.setBackgroundColor(Config.DAY_BG_ACT);
			drawable = context.getResources().getDrawable(R.drawable.nav_divider_sigleline);
			listView.setDivider(drawable);
			listView.setFooterDividersEnabled(false);
		}

	}

	/**
	 * Reads the activity's listArticle on every call, so replacing that list and calling
	 * notifyDataSetChanged is enough to show new rows.
	 */
	private class MyAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private Context context;

		public MyAdapter(final Context context) {

			this.context = context;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			if(listArticle!=null)
			return listArticle.size();
			else {
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			// Returns null for any position outside the list, and getView then leaves the recycled
			// row as it was.
			if (listArticle != null && listArticle.size() > 0) {
				if (position >= 0
						&& position < listArticle.size()) {
					return listArticle.get(position);
				} else {
					return null;
				}
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			// The adapter position doubles as the row id.
			return position;
		}

		
		/**
		 * Reuses row views through the ViewHolder in the tag. Each call queries the read database
		 * for the row and loads the thumbnail from a URL with every "list" replaced by "carousel".
		 */
		@SuppressLint("SimpleDateFormat")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.list_article_yd_item,listView, false);
				holder.article_bg_rl=(RelativeLayout) convertView.findViewById(R.id.article_bg_rl);
				holder.type_title = (TextView) convertView.findViewById(R.id.article_type_title);
				holder.replies = (TextView) convertView.findViewById(R.id.article_replies);
				holder.time = (TextView) convertView.findViewById(R.id.article_time);
				holder.img = (MyImageView) convertView.findViewById(R.id.article_thumb);
				holder.title = (TextView) convertView.findViewById(R.id.article_title);
				holder.reply = (ImageView) convertView.findViewById(R.id.article_reply_logo);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final MyArticle article = (MyArticle) getItem(position);
			if (article != null) {
				boolean isRead=dbManager.queryIsRead(userId, article.id);
				if (article != null) {
					try {
						if (article.img != null) {
							String img = article.img.replace("list",
									"carousel");
							DisplayImageOptions options = new DisplayImageOptions.Builder()
									.showImageOnLoading(R.drawable.article_default_big)
									.cacheInMemory(true)
									.cacheOnDisk(true)
									.bitmapConfig(Bitmap.Config.RGB_565).build();
							ImageLoader.getInstance().displayImage(img,holder.img, options);
						}
					} catch (OutOfMemoryError e) {
						showImgs(holder, article);
					}
				}

				// The badge color comes from type, or from game when type is none of the three
				// labels; any other value gets the default blue.
				if (article.type.equals("投票")) {
					holder.type_title.setBackgroundResource(R.drawable.rect_67ba72);
				} else if (article.type.equals("推广")) {
					holder.type_title.setBackgroundResource(R.drawable.rect_f19800);
				}else if (article.type.equals("专题")) {
					holder.type_title.setBackgroundResource(R.drawable.rect_e5756a);
				} else {
					if (article.game.equals("投票")) {
						holder.type_title.setBackgroundResource(R.drawable.rect_67ba72);
					} else if (article.game.equals("推广")) {
						holder.type_title.setBackgroundResource(R.drawable.rect_f19800);
					}else{
						holder.type_title.setBackgroundResource(R.color.rect_335888);
					}

				}
				
				
				// 推广文章、专题不显示评论数、评论图标
				if (article.type.equals("推广")|| article.type.equals("专题")) {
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

				// Thumbnail size is width/3 by width*4/21, for example 106 by 60 pixels at a width
				// of 320.
				RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(screenWidth*1/3,screenWidth*4/21);
				holder.img.setLayoutParams(rl);
				holder.title.setText(article.title);
				holder.replies.setText(Integer.toString(article.replies));
				// An empty or null game hides the badge.
				if (article.game == null || article.game.length() == 0) {
					holder.type_title.setVisibility(View.GONE);
				} else {
					holder.type_title.setText(article.game);
					holder.type_title.setVisibility(View.VISIBLE);
				}
				// dateline is in seconds; multiplying by 1000L does it in long arithmetic, so
				// large second values do not overflow int.
				long timestamp = article.dateline * 1000L;
				String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(timestamp));
				holder.time.setText(date);
				convertView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Remembers the clicked index so a later comment-success broadcast can add
						// one to this row's reply count.
						currentPosition = position;
						Bundle bundle=new Bundle();
						bundle.putInt("aid", article.id);
						bundle.putString("title", article.title);
						bundle.putString("img", article.img);
						bundle.putString("source",article.source);
						bundle.putString("url",article.getArticleUrl());
						bundle.putInt("replies", article.replies);
						bundle.putInt("module", module);
						// A topic row opens another TopicListActivity with its own "aid"; every
						// other known type opens ArticleActivity1 with flags chosen from type and
						// game.
						if (article.type.equals("专题")) {
							intent = new Intent(context,TopicListActivity.class);
							intent.putExtras(bundle);
							startActivity(intent);
						} else if(article.type.equals("推广")){
							bundle.putBoolean("isPromotion", true);
							bundle.putBoolean("isVideo", false);
							intent = new Intent(context,ArticleActivity1.class);
							intent.putExtras(bundle);
							startActivity(intent);
						}else if(article.type.equals("外链")){
							intent = new Intent(context,ArticleActivity1.class);
							intent.putExtras(bundle);
							startActivity(intent);
						}else if(article.type.equals("投票")){
							bundle.putBoolean("isVote", true);
							intent = new Intent(context,ArticleActivity1.class);
							intent.putExtras(bundle);
							startActivity(intent);
						}else if(article.type.equals("文章")){
							if (article.game.equals("视频")) {
								bundle.putBoolean("isVideo", true);
							}else if(article.game.equals("投票"))
	                        {
								bundle.putBoolean("isVote", true);
	                        }else if(article.game.equals("推广"))
	                        {
	                        	bundle.putBoolean("isPromotion", true);
	                        }else{
	                        	bundle.putBoolean("isPromotion", false);
	                        	bundle.putBoolean("isVideo", false);
	                        }
							intent = new Intent(context,ArticleActivity1.class);
							intent.putExtras(bundle);
							startActivity(intent);
						}
					}
				});
				convertView.setClickable(true);
				// --夜间模式相关
				if (isNight) {
					holder.article_bg_rl.setBackgroundColor(Color.rgb(40, 40, 40));
					// Read rows get a dimmer title color than unread rows in both themes.
					if (isRead) {
						holder.title.setTextColor(Color.rgb(68, 68, 68));
					}else {
						holder.title.setTextColor(Color.rgb(104, 104, 104));
					}
					holder.replies.setTextColor(Color.rgb(104, 104, 104));
					holder.time.setTextColor(Color.rgb(104, 104, 104));
				} else {
					holder.article_bg_rl.setBackgroundColor(Color.rgb(238, 238, 238));
					if (isRead) {
						holder.title.setTextColor(Color.rgb(156, 156, 157));
					}else {
						holder.title.setTextColor(Color.rgb(27, 27, 27));
					}
					holder.replies.setTextColor(Color.rgb(83, 83, 83));
					holder.time.setTextColor(Color.rgb(83, 83, 83));
				}
			}
			return convertView;
		}

		/**
		 * Passes the network URL only when images are enabled or the device is on Wi-Fi; otherwise
		 * it passes null, leaving the cached path and the default image.
		 */
		private void showImgs(ViewHolder holder, MyArticle article) {
			if (ShowArticleImg || NetStateUtils.isWifi(context)) {
				holder.img.setCropImage(null,article.getImgPath(article.img), article.img, "img/article/article_default_big.png",0, false, Config.options);
			} else {
				holder.img.setCropImage(null,article.getImgPath(article.img), null,"img/article/article_default_big.png", 0, false,Config.options);
			}
		}
	}

	/**
	 * Caches the row's child views so recycled rows skip findViewById.
	 */
	private final class ViewHolder {
		public RelativeLayout article_bg_rl;
		public TextView type_title;
		public TextView replies;
		public TextView time;
		public MyImageView img;
		public TextView title;
		public ImageView reply;
	}
	
	
	/**
	 * Topic body from the last parse; initHeadView shows the header only when it has at least 5
	 * characters.
	 */
	private String topic_content;

	/**
	 * 夜间模式状态改变广播
	 * 
	 */
	class ChangeNightStateBroadCast extends BroadcastReceiver {
		/**
		 * Re-reads the flag, redraws the divider and background, and lets getView repaint the rows
		 * with the new colors; the header web page is not reloaded.
		 */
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
	
	/**
	 * 评论成功后更新列表广播接收器
	 */
	public class CommentSuccessReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if("article_comment_success".equals(action)) {
				Log.e("iplaymtg", "在文章列表中收到广播了");
				// Reset to -1 after use, so one click counts only one comment broadcast.
				if(currentPosition > -1) {
					listArticle.get(currentPosition).replies += 1;
					myAdapter.notifyDataSetChanged();
					currentPosition = - 1;
				}
			}
		}
		
	}
	/**
	 * Closes this screen when the cancel icon is tapped.
	 */
	private class OnCancelClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			finish();
		}
		
	}

}
