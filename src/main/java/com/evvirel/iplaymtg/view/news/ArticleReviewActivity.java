/*
 * Shows the comments of one article in a pull-to-refresh list and lets the user post a comment,
 * reply to one, support (upvote) one and share the article. Network work runs on short-lived
 * worker threads that post their results to two handlers, which then update the list, the paging
 * counter and the reply count on the UI thread. The shared page field drives paging: a pull from
 * the top resets it to 0 and replaces the list, while a pull from the bottom appends the next
 * page. A successful comment, support or share also bumps a per-user task counter through
 * upDBdata, which may toast a reward line.
 */
package com.evvirel.iplaymtg.view.news;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.activity.MyApplication;
import com.evvirel.iplaymtg.activity.UserLoginActivity;
import com.evvirel.iplaymtg.adapter.GridViewInListAdapter;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.db.LevelDBManager;
import com.evvirel.iplaymtg.db.SupportDBManager;
import com.evvirel.iplaymtg.db.TaskDDBManager;
import com.evvirel.iplaymtg.db.UserTaskDBManager;
import com.evvirel.iplaymtg.model.MyArticle;
import com.evvirel.iplaymtg.model.MyUser;
import com.evvirel.iplaymtg.user.bean.UserTask;
import com.evvirel.iplaymtg.user.bean.UserTaskByUid;
import com.evvirel.iplaymtg.tool.ClickEvent;
import app.util3.LoadingDialogs;
import com.evvirel.iplaymtg.tool.DisplayUtil;
import com.evvirel.iplaymtg.tool.FileManager;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.tool.NetStateUtils;
import com.evvirel.iplaymtg.tool.NetworkTool;
import com.evvirel.iplaymtg.tool.TimeRecord;
import app.util3.AppUtils;
import com.evvirel.iplaymtg.view.ContainsEmojiEditText;
import com.evvirel.iplaymtg.view.GridViewInList;
import com.evvirel.iplaymtg.view.MyImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ArticleReviewActivity extends Activity {
	private Dialog diaWait;
	private ListView refreshableView;
	private PullToRefreshListView listView;
	private MyAdapter myAdapter;

	private Context context;
	private int uid;
	private String userName, errorMsg, userGroup;
	private String info;

	private List<MyArticle.ArticleComment> listComment;
	/**
	 * Static, so it is shared by every instance; it is re-read from preferences before each
	 * network call, so a login made in another screen is picked up.
	 */
	private static String token;
	private int replies;
	private int aid;
	private String shareUrl;
	/**
	 * wh is the side of one image cell in a comment's picture grid, set in the MyAdapter
	 * constructor before any row is drawn; screenWidth is read from preferences but the grid
	 * sizing uses the live screen width instead.
	 */
	private int wh, screenWidth;
	/**
	 * Recomputed in getView for each row before use: true when that row's support count is above
	 * tagnum, which switches the row to the "more" support icon.
	 */
	private static boolean tag;

	private boolean isNight;
	private static final int GET_HTTP_IMG = 291;
	private static final int COMMENT_ARTICLE = 292;
	private static final int GET_COMMENT = 293;
	private static final int SUPPORT_COMMENT = 294;

	private static final int SUPPORT_COMMENT_FAILED = 295;
	private static final int GET_COMMENT_F = 296;
	private static final int SHAREOK = 2322;
	private UserTaskDBManager dbManager;
	private SharedPreferences preferences;

	private MyArticle article;

	private ContainsEmojiEditText review_input;
	private RelativeLayout review_layout_edit;
	private View review_cover;
	private ImageView action_cancel, action_confirm;
	private String title, img, imgdir, source;

	private CommentSuccessReceiver commentSuccessReceiver;

	/**
	 * Emptied after every successful comment load in MyHandler.
	 */
	private List<MyArticle.ArticleComment> tmpList, currentList; // 变化list
	private TextView article_review_number;

	private LinearLayout shareBtn;
	private SupportDBManager supportDBManager;
	private LevelDBManager levelDBManager;
	private TaskDDBManager ddbManager;
	/**
	 * Support-count threshold: counts above it use the "more" icon variants, both in getView and
	 * in supportCommentSuccess.
	 */
	private int tagnum = 999;
	/**
	 * Result of the last GetComment run; written on the worker thread and merged into listComment
	 * by MyHandler on the UI thread.
	 */
	private ArrayList<MyArticle.ArticleComment> listCommentfromNet;
	/**
	 * Id of the comment being replied to; -1 means a top-level comment, which CommentArticle sends
	 * as type 1 instead of 2.
	 */
	private int replyRid = -1;

	/**
	 * Night-mode palette used by initViews and getView.
	 */
	int rgb1 = Color.rgb(150, 150, 150);
	int rgb2 = Color.rgb(40, 40, 40);
	int rgb3 = Color.rgb(64, 64, 64);
	int rgb4 = Color.rgb(238, 238, 238);
	int rgb5 = Color.rgb(27, 27, 27);
	int rgb6 = Color.rgb(51, 88, 136);
	int rgb7 = Color.rgb(83, 83, 83);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_article_review1);
		// initData must run before initViews, which reads isNight, replies and the other values it
		// loads; the first load passes page 0 and 10000 to GetComment, and the wait dialog shown
		// at the end of initViews is cancelled by its GET_COMMENT or GET_COMMENT_F message.
		MyApplication.getInstance().addActivitys(this);
		initData();
		initViews();
		GetComment gt = new GetComment(0, 10000);
		gt.start(); // 刷新
	}

	private void initData() {
		this.context = this;
		Bundle bundle = getIntent().getExtras();
		// Extras fall back to -1, empty strings and 0 replies; getExtras() returns null when the
		// intent carries no extras, so callers must supply them.
		aid = bundle.getInt("aid", -1);
		img = bundle.getString("img", "");
		title = bundle.getString("title", "");
		replies = bundle.getInt("replies", 0);
		source = bundle.getString("source", "");
		article = new MyArticle(context);
		preferences = getSharedPreferences("iplaymtg", MODE_PRIVATE);
		isNight = preferences.getBoolean("isNight", false);
		// A uid of -1 means no logged-in user; clickSupport treats any uid of 0 or less as logged
		// out.
		uid = preferences.getInt("userId", -1);
		token = preferences.getString("Token", "");
		userName = preferences.getString("userName", "");
		userGroup = preferences.getString("userGroup", "");
		screenWidth = preferences.getInt("screenWidth", 720);
		supportDBManager = new SupportDBManager(context);
		levelDBManager = new LevelDBManager(context);
		ddbManager = new TaskDDBManager(context);

		tmpList = new ArrayList<MyArticle.ArticleComment>();
		currentList = new ArrayList<MyArticle.ArticleComment>();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The token and the database helpers are refreshed here because the activity may return
		// from another screen, such as the login screen.
		token = preferences.getString("Token", "");
		if (supportDBManager == null)
			supportDBManager = new SupportDBManager(context);
		if (levelDBManager == null)
			levelDBManager = new LevelDBManager(context);
		if (ddbManager == null)
			ddbManager = new TaskDDBManager(context);
		// The ad screen starts unless an ad was already shown on the same day as the stored
		// adtime; when adtime is from another day, the stored hasShowAd flag is ignored and the ad
		// is shown again.
		Boolean sameday = TimeRecord.isSameDay(preferences.getLong("adtime",
				0L));
		boolean hasShowAd = false;
		if (sameday) {
			hasShowAd = preferences.getBoolean("hasShowAd", false);
		}
		if (!hasShowAd) {
			Intent intent = new Intent(context, AdinActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();

	}

	private void initViews() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.page);

		shareBtn = (LinearLayout) findViewById(R.id.article_share_number_layout);

		// Sharing first downloads the article image to a local file on a GetHttpImg thread; its
		// GET_HTTP_IMG message then calls share() on the UI thread.
		shareBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Disabling the button stops double taps; TimeCount turns it back on after one
				// second, and the share callbacks also re-enable it.
				shareBtn.setClickable(false);
				TimeCount timeCount = new TimeCount(1000, 1000);
				timeCount.start();
				imgdir = "/img/article/";

				// The image is cached under an iplaymtg folder on external storage when it is
				// mounted, otherwise under the app's private files directory, always in an
				// img/article subfolder named after the image URL's file name.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					imgdir = Environment.getExternalStorageDirectory()
							+ "/iplaymtg" + imgdir;
				} else {
					imgdir = getFilesDir().getPath() + imgdir;
				}

				imgdir = imgdir + FileManager.getFileName(img);
				GetHttpImg gt = new GetHttpImg(imgdir, img);
				gt.start();
			}
		});

		ImageView action_back = (ImageView) findViewById(R.id.user_col_page_cancel_iv);
		action_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		TextView action_info = (TextView) findViewById(R.id.article_share_info);
		TextView action_more = (TextView) findViewById(R.id.article_review);
		
		action_more.setText("写回帖");
		review_input = (ContainsEmojiEditText) findViewById(R.id.review_input);
		article_review_number = (TextView) findViewById(R.id.article_review_number);
		article_review_number.setText(Integer.toString(replies));
		review_layout_edit = (RelativeLayout) findViewById(R.id.review_layout_edit);
		review_cover = findViewById(R.id.review_cover);
		// Returning true consumes every touch, so while the cover is visible the list beneath it
		// cannot be scrolled or tapped.
		review_cover.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		action_cancel = (ImageView) findViewById(R.id.action_cancel);
		action_confirm = (ImageView) findViewById(R.id.action_confirm);

		action_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only the confirm button is locked for the one-second debounce; TimeCount
				// re-enables it together with cancel and share.
				action_confirm.setClickable(false);
				TimeCount timeCount = new TimeCount(1000, 1000);
				timeCount.start();
				ClickEvent.hideKeyboard(context, arg0);
				review_layout_edit.setVisibility(View.GONE);
				review_cover.setVisibility(View.GONE);
			}
		});

		action_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String msg = review_input.getEditableText().toString();
				// The five-character minimum is checked on the raw text; CommentArticle trims it
				// afterwards and rejects the result only if it is empty, so text padded with
				// spaces can pass this check.
				if (msg == null || msg.length() < 5) {
					Toast.makeText(context, "评论不能少于5个字", Toast.LENGTH_LONG)
							.show();
				} else {
					ClickEvent.hideKeyboard(context, arg0);
					review_layout_edit.setVisibility(View.GONE);
					review_cover.setVisibility(View.GONE);
					review_input.setText("");
					action_confirm.setClickable(false);
					TimeCount timeCount = new TimeCount(1000, 1000);
					timeCount.start();
					// replyRid is whatever clickReview last stored, or -1 for a top-level comment.
					CommentArticle ca = new CommentArticle(msg,
							ArticleReviewActivity.this.replyRid);
					ca.start();
				}
			}
		});

		RelativeLayout article_review_input_layout = (RelativeLayout) findViewById(R.id.article_review_input_layout);
		// Opens the separate editor for a new top-level comment (commentid -1, type 1); once the
		// post succeeds, the editor's broadcast reaches CommentSuccessReceiver.
		article_review_input_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, EidtCommentActivity.class);
				Bundle b = new Bundle();
				b.putInt("artcileId", aid);
				b.putInt("commentid", -1);
				b.putInt("type", 1);
				intent.putExtras(b);
				startActivity(intent);
			}
		});

		diaWait = LoadingDialogs.createLoadingDialogWithTip(this, "正在刷新……");
		listView = (PullToRefreshListView) findViewById(R.id.list_review);
		refreshableView = listView.getRefreshableView();
		if (isNight) {
			layout.setBackgroundColor(Config.NIGHT_BG_ACT);
			review_input.setBackgroundColor(rgb5);
			review_input.setHintTextColor(rgb7);
			review_input.setTextColor(rgb1);
			listView.setBackgroundColor(Config.NIGHT_BG_ACT);
			refreshableView
					.setDivider(new ColorDrawable(Config.NIGHT_DIVIER_COLOR));
			refreshableView.setDividerHeight(2);
		} else {
			listView.setBackgroundColor(Config.DAY_BG_ACT);
		}

		// BOTH enables pull from the top (reload page 0) and pull from the bottom (load the next
		// page), handled in the listener below.
		listView.setMode(PullToRefreshBase.Mode.BOTH);

		listView.getLoadingLayoutProxy(false, true).setPullLabel("拉起来就给你好看...");
		refreshableView.setHeaderDividersEnabled(false);
		refreshableView.setFooterDividersEnabled(false);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// GetComment's constructor already sets page to 0; the later assignment repeats
				// it, so MyHandler will replace the list instead of appending.
				if (listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					GetComment pn = new GetComment(0, 0);
					pn.start();
					page = 0;
				}
				// page holds the number of pages loaded so far, since MyHandler increments it
				// after each successful load; for example, after pages 0 and 1 it is 2, so a
				// bottom pull asks for page 2.
				if (listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					GetComment pn = new GetComment(page, 0);
					pn.start();
				}
			}
		});
		myAdapter = new MyAdapter(context);
		refreshableView.setAdapter(myAdapter);
		diaWait.show();
	}

	/**
	 * Builds the share dialog with a link to the article's share page, using the article title as
	 * text and the image both as a local path and a remote URL.
	 */
	private void share() {
		OnekeyShare oks = new OnekeyShare();
		String url = Config.host("http://share.example/") + "app/src/share/articleShare.html?aid="
				+ aid;

		oks.setTitle(title);
		oks.setTitleUrl(url);
		oks.setText(title + "  " + url);

		String imgdir = "/img/article/";
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			imgdir = Environment.getExternalStorageDirectory() + "/iplaymtg"
					+ imgdir;
		} else {
			imgdir = getFilesDir().getPath() + imgdir;
		}
		// 确保图片存在,本地优先
		imgdir = imgdir + FileManager.getFileName(img);
		final String localImg = imgdir;
		// A second background download makes sure the local file exists; the remote image URL is
		// also set, so the share dialog still has an image while this runs.
		new Thread(new Runnable() {
			@Override
			public void run() {
				FileManager.saveHttpImg(localImg, img, false);
			}
		}).start();
		oks.setImagePath(imgdir);
		oks.setImageUrl(img);
		oks.setUrl(url);
		oks.setComment(getString(R.string.share));
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(url);

		oks.setSilent(false);
		// onError and onCancel only re-enable the share button through runOnUiThread; onComplete
		// builds the share-report URL with the current token and hands off to the UI handler as
		// SHAREOK.
		oks.setCallback(new PlatformActionListener() {
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						shareBtn.setClickable(true);
					}
				});
			}

			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				shareUrl = String.format(
						Config.host("http://api.example/") + "article/share?token=%s", token);
				handler.sendEmptyMessage(SHAREOK);
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						shareBtn.setClickable(true);
					}
				});
			}

		});

		oks.setDialogMode();
		oks.show(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloaded on every resume so that a login made from the support dialog takes effect
		// without recreating the activity.
		uid = preferences.getInt("userId", -1);
		userName = preferences.getString("userName", "");
		userGroup = preferences.getString("userGroup", "");
		ShareSDK.initSDK(this);

		// The receiver is registered once and kept until onDestroy, not removed in onPause, so the
		// success broadcast from the comment editor arrives while that editor covers this screen.
		if (commentSuccessReceiver == null) {
			commentSuccessReceiver = new CommentSuccessReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("article_comment_success");
			registerReceiver(commentSuccessReceiver, intentFilter);
		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		if (dbManager != null) {
			dbManager.closeDB();
		}
		// Matches the registration done in the first onResume.
		unregisterReceiver(commentSuccessReceiver);
		ImageLoader.getInstance().clearMemoryCache();
	}

	/**
	 * One-shot timer used as a debounce: it ticks once after the given time and re-enables the
	 * confirm, cancel and share buttons.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			action_confirm.setClickable(true);
			action_cancel.setClickable(true);
			shareBtn.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
	}

	private class GetHttpImg extends Thread {
		private String url;
		private String file;

		public GetHttpImg(String file, String url) {
			this.file = file;
			this.url = url;
		}

		/**
		 * Whatever saveHttpImg returns, GET_HTTP_IMG is posted, so share() runs even if the
		 * download did not succeed.
		 */
		public void run() {
			String res = FileManager.saveHttpImg(file, url, false);
			if (res.equals("Success Recover") || res.equals("Success Download")) {
				mHandler.sendEmptyMessage(GET_HTTP_IMG);
			} else {
				mHandler.sendEmptyMessage(GET_HTTP_IMG);
			}
		}
	}

	public class CommentSuccessReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A successful post from the editor triggers two things: handler message 1 reloads the
			// list from page 0, and COMMENT_ARTICLE increments the reply count and records the
			// review task.
			if ("article_comment_success".equals(intent.getAction())) {
				handler.sendEmptyMessage(1);
				mHandler.sendEmptyMessage(ArticleReviewActivity.COMMENT_ARTICLE);
			}
		}
	}

	private class CommentArticle extends Thread {
		private String msg;
		private int replyRid;

		public CommentArticle(String msg, int replyRid) {
			this.msg = msg;
			this.replyRid = replyRid;
		}

		/**
		 * Posts the comment as form fields (content, article id, replied-to comment id, type and
		 * token); every failure path sets errorMsg before sending message 0, because handler case
		 * 0 toasts errorMsg.
		 */
		public void run() {
			if (!NetStateUtils.isConnected(context)) {
				errorMsg = "网络未连接";
				handler.sendEmptyMessage(0);
				return;
			}
			// Trimming happens after the length check in action_confirm, so an all-space message
			// is caught here with its own error text.
			msg = msg.trim();
			token = preferences.getString("Token", "");
			if (msg == null || msg.length() == 0) {
				errorMsg = "输入不能为空！";
				handler.sendEmptyMessage(0);
			} else {
				try {
					List<String> keys = new ArrayList<String>();
					List<String> values = new ArrayList<String>();

					keys.add("content");
					values.add(msg);

					keys.add("article");
					values.add(Integer.toString(aid));

					keys.add("comment");
					values.add(Integer.toString(replyRid));

					// Type 1 is a top-level comment and type 2 a reply, chosen from replyRid; the
					// comment field is sent either way, as -1 for a top-level post.
					keys.add("type");
					if (replyRid == -1) {
						values.add(Integer.toString(1));
					} else {
						values.add(Integer.toString(2));
					}

					keys.add("token");
					values.add(token);

					NetworkTool nt = new NetworkTool(getApplicationContext());
					String data = NetworkTool.post(
							Config.host("http://api.example/") + "comment/send", keys,
							values);
					// An empty response, an unparsable body (caught below) and a response with
					// success false all show an error toast; a session-expired message from the
					// server is replaced with a generic network error text.
					if (!TextUtils.isEmpty(data)) {
						JSONObject result = new JSONObject(data);
						boolean bl = result.optBoolean("success");
						if (bl) {
							handler.sendEmptyMessage(1);
							mHandler.sendEmptyMessage(COMMENT_ARTICLE);
						}else{
							String msg = result.optString("msg");
							if("身份失效".equals(msg)){
								errorMsg = "网络异常";
								handler.sendEmptyMessage(0);
							}else{
								errorMsg = result.optString("msg");
								handler.sendEmptyMessage(0);
							}
						}
					} else {
						errorMsg = "评论失败！";
						handler.sendEmptyMessage(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
					errorMsg = "评论失败！";
					handler.sendEmptyMessage(0);
				}
			}
		}
	}

	GridViewInListAdapter nearByInfoImgsAdapter;

	/**
	 * Lays out a comment's attached pictures from a comma-separated list: thumbnails go to the
	 * grid, and a parallel array holds the full-size names opened on tap.
	 */
	public void initInfoImages(GridViewInList gv_images, String imgspath) {
		int margin = DisplayUtil.dip2px(context, 2);
		if (imgspath == null || imgspath.equals(""))
			return;
		// Both arrays come from the same split, so index i names the same picture in each; imgs
		// keeps the thumbnail names and imgsBigTmp is rewritten to full-size names.
		final String[] imgs = imgspath.split(",");
		final String[] imgsBigTmp = imgspath.split(",");
		// A name containing "_tn.png" after its first character is cut there and given ".png", for
		// example "a/b_tn.png" becomes "a/b.png"; other names are left unchanged.
		for (int i = 0; i < imgsBigTmp.length; i++) {
			if (imgsBigTmp[i].indexOf("_tn.png") > 0) {
				imgsBigTmp[i] = imgsBigTmp[i]
						.substring(0, imgsBigTmp[i].indexOf("_tn.png"));
				imgsBigTmp[i] = imgsBigTmp[i] + ".png";
			}
		}
		ArrayList<String> imgs_list = new ArrayList<String>();
		for (int i = 0; i < imgs.length; i++) {
			imgs_list.add(imgs[i]);
		}
		int w = 0;
		// Grid width follows the picture count: 1 uses one wh-wide column, 2 or 4 use two columns
		// (2*wh plus one margin), and 3, 5 or 6 use three (3*wh plus two margins); with wh 174 and
		// a 4px margin, three pictures give 526px.
		switch (imgs.length) {
		case 1:
			w = wh;
			gv_images.setNumColumns(1);
			break;
		case 2:
		case 4:
			w = wh * 2 + margin;
			gv_images.setNumColumns(2);
			break;
		case 3:
		case 5:
		case 6:
			w = wh * 3 + margin * 2;
			gv_images.setNumColumns(3);
			break;
		// Any other count leaves w at 0 and keeps whatever column count the grid had before.
		default:
			break;
		}
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				w, RelativeLayout.LayoutParams.WRAP_CONTENT);

		gv_images.setLayoutParams(lp);
		nearByInfoImgsAdapter = new GridViewInListAdapter(this, imgs_list);
		gv_images.setAdapter(nearByInfoImgsAdapter);
		gv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(context, ArticleImgsActivity.class);
				// Relative names are given the expression folder prefix; names that already
				// contain "expression" are skipped, so repeated taps on the same grid do not add
				// the prefix twice to this shared array.
				for(int i=0; i< imgsBigTmp.length;i++){
					if(imgsBigTmp[i].indexOf("http:")<0 && imgsBigTmp[i].indexOf("expression")<0){
						imgsBigTmp[i] = "img/expression/" + imgsBigTmp[i];
					}
				}
				Bundle b = new Bundle();
				b.putInt("type", 1);
				b.putStringArray("list", imgsBigTmp);
				b.putInt("order", arg2);
				intent.putExtras(b);
				startActivity(intent);
			}
		});
	}

	/**
	 * Paging counter shared by GetComment, the refresh listener and MyHandler; it is written on
	 * the UI thread and read by worker threads.
	 */
	private int page = 0;
	/**
	 * Messages here come from worker threads: 0 toasts errorMsg, 1 shows the wait dialog and
	 * reloads from page 0, and SHAREOK re-enables sharing and reports the share.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(ArticleReviewActivity.this, errorMsg,
						Toast.LENGTH_SHORT).show();
				break;
			case 1:
				diaWait.show();
				page = 0;
				GetComment gt = new GetComment(page, 10000);
				gt.start();
				break;
			// shareUrl was set in the share callback just before this message was sent.
			case SHAREOK:
				shareBtn.setClickable(true);
				sendShareResult(shareUrl);
				break;
			}
		}
	};

	/**
	 * Runs on the UI thread after a successful post; the count shown is local and is corrected by
	 * the next load from the server.
	 */
	public void commentArticleSuccess() {
		replies++;
		article_review_number.setText(Integer.toString(replies));
		upDBdata(4);
		myAdapter.notifyDataSetChanged();
	}

	/**
	 * rid is the value parsed from the button tag, which holds the comment's aid field, so the
	 * match is on p.aid; the local support record stores both p.rid and p.aid.
	 */
	public void supportCommentSuccess(int rid) {
		int size = listComment.size();
		int supported = 0;
		boolean rowMore = false;
		for (int i = 0; i < size; i++) {
			MyArticle.ArticleComment p = listComment.get(i);
			if (p.aid == rid) {
				supportDBManager.add(p.rid, uid, p.aid,
						System.currentTimeMillis() / 1000);
				upDBdata(3);
				p.supported = 1;
				// rowMore is decided from the count before it is incremented: at 999 it is false
				// (999 is not above tagnum), so the row keeps the plain icon, and it switches to
				// the "more" icon only when getView redraws it with 1000.
				rowMore = p.support_number > tagnum;
				p.support_number = p.support_number + 1;
				supported = p.support_number;
				break;
			}
		}
		// supported stays 0 only when no loaded comment matched, since a match always leaves it at
		// 1 or more.
		if (supported > 0) {
			// Rows get the id comment.aid + 12345 in getView, so this finds the row only while it
			// is on screen and shows that comment; an off-screen row picks up the new count from
			// listComment when it is next drawn.
			View view = refreshableView.findViewById(rid + 12345);
			if (view != null) {
				ViewHolder vh = (ViewHolder) view.getTag();
				vh.article_review_support_number.setVisibility(View.VISIBLE);
				vh.article_review_support_number.setText(Integer
						.toString(supported));
				Font.SetTextTypeFace(context,
						vh.article_review_support_number,
						"MFLangQian_Noncommercial-Regular");

				if (!rowMore) {
					vh.article_review_support
							.setImageResource(R.drawable.article_review_supported);
					vh.article_review_support_more.setVisibility(View.GONE);
				} else {
					vh.article_review_support.setVisibility(View.GONE);
					vh.article_review_support_more
							.setImageResource(R.drawable.article_review_supported_more);
				}
				vh.article_review_support.setClickable(false);
				vh.article_review_support_more.setClickable(false);
			}
		}
	}

	/**
	 * Shows a no-network toast when offline and re-enables the row's support icons that
	 * clickSupport disabled, so the user can try again.
	 */
	public void supportCommentFailed(int rid) {
		if (!NetStateUtils.isConnected(context)) {
			Toast.makeText(context, "没有网络", Toast.LENGTH_LONG).show();
		}
		View view = refreshableView.findViewById(rid + 12345);
		if (view != null) {
			ViewHolder vh = (ViewHolder) view.getTag();
			vh.article_review_support.setClickable(true);
			vh.article_review_support_more.setClickable(true);
		}
	}

	/**
	 * Messages from worker threads are handled through a weak reference, so a pending message does
	 * not keep a finished activity alive; messages arriving after it is collected are dropped.
	 */
	private Handler mHandler = new MyHandler(this);

	private static class MyHandler extends Handler {
		WeakReference<ArticleReviewActivity> mActivity;

		MyHandler(ArticleReviewActivity activity) {
			mActivity = new WeakReference<ArticleReviewActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			ArticleReviewActivity theActivity = mActivity.get();
			if (theActivity != null) {
				switch (msg.what) {
				case GET_HTTP_IMG:
					theActivity.share();
					break;
				case COMMENT_ARTICLE:
					theActivity.commentArticleSuccess();
					break;
				// page is still the requested page here, because it is incremented only at the end
				// of this case: 0 replaces the list, anything else appends the new comments to it.
				case GET_COMMENT:
					theActivity.diaWait.cancel();
					if (theActivity.page == 0) { // 刷新
						theActivity.listComment = new ArrayList<MyArticle.ArticleComment>();
						theActivity.listComment.clear();
						theActivity.listComment
								.addAll(theActivity.listCommentfromNet);
					} else {
						theActivity.listComment.addAll(
								theActivity.listComment.size(),
								theActivity.listCommentfromNet);
					}
					theActivity.tmpList.removeAll(theActivity.tmpList);
					theActivity.currentList.removeAll(theActivity.currentList);
					theActivity.listView.onRefreshComplete();
					theActivity.myAdapter.notifyDataSetChanged();
					// Counts pages loaded; a failed or empty load (GET_COMMENT_F) leaves it
					// unchanged, so the next bottom pull asks for the same page again.
					theActivity.page++;
					break;
				case SUPPORT_COMMENT:
					theActivity.supportCommentSuccess(msg.arg1);
					break;
				case SUPPORT_COMMENT_FAILED:
					theActivity.supportCommentFailed(msg.arg1);
					break;
				// Sent both on exceptions and on an empty result, so reaching the last page just
				// stops the spinner.
				case GET_COMMENT_F:
					theActivity.diaWait.cancel();
					theActivity.listView.onRefreshComplete(); // 停止列表刷新
					break;
				}
			}
		}
	}

	private class GetComment extends Thread {
		private int supportnum;

		/**
		 * The constructor writes the activity's shared page field, not a field of its own, on the
		 * calling UI thread, so run() reads that page unless another load changes it first.
		 */
		public GetComment(int pag, int supportnum) {
			page = pag;
			this.supportnum = supportnum;
		}

		@Override
		public void run() {
			try {
				token = preferences.getString("Token", "");
				List<MyArticle.ArticleComment> tmp = article
						.getArticleCommentComment(aid, token, page, supportnum);

				// Each comment's user group label is looked up in the local level table by its
				// userC value before the list is handed to the UI thread.
				if (tmp != null && tmp.size() > 0) {
					listCommentfromNet = new ArrayList<MyArticle.ArticleComment>();
					for (int i = 0; i < tmp.size(); i++) {
						String group = levelDBManager.query(tmp.get(i).userC);
						tmp.get(i).userGroup = group;
					}
					listCommentfromNet.addAll(tmp);
					mHandler.sendEmptyMessage(GET_COMMENT);
				} else {
					mHandler.sendEmptyMessage(GET_COMMENT_F);
				}

			} catch (Exception e) {
				mHandler.sendEmptyMessage(GET_COMMENT_F);

			}

		}
	}

	private class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
			// Cell size is a third of the screen width after 99dp is subtracted; for example 720px
			// at density 2 gives (720 - 198) / 3 = 174px.
			int margin = (AppUtils.getScreenWidth(ArticleReviewActivity.this) - DisplayUtil
					.dip2px(context, 99.0F)) / 3;
			wh = margin;
		}

		/**
		 * listComment stays null until the first successful load, so the list shows no rows until
		 * then.
		 */
		public int getCount() {
			return listComment != null ? listComment.size() : 0;
		}

		public Object getItem(int position) {
			if (listComment != null && listComment.size() > 0) {
				if (position >= 0 && position < listComment.size()) {
					return listComment.get(position);
				}
			}
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Builds two kinds of rows from one layout: type 1 is a user comment, while any other type
		 * is a section header whose label depends on the type and the support count.
		 */
		@SuppressLint("SimpleDateFormat")
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// Click listeners are attached once per inflated view; they read the comment id from
			// view tags that are reset on every bind, so recycled views act on the comment they
			// currently show.
			if (convertView == null) {

				holder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.list_article_review_item1, refreshableView,
						false);

				holder.review_item_rl = (RelativeLayout) convertView
						.findViewById(R.id.review_item_rl);
				holder.review_type = (TextView) convertView
						.findViewById(R.id.review_type);
				holder.article_review_layout = (RelativeLayout) convertView
						.findViewById(R.id.article_review_layout);
				holder.user_img = (MyImageView) convertView
						.findViewById(R.id.user_img);
				holder.user_name = (TextView) convertView
						.findViewById(R.id.user_name);
				holder.user_group = (TextView) convertView
						.findViewById(R.id.user_time);
				holder.article_review_support_number = (TextView) convertView
						.findViewById(R.id.article_review_support_number);
				holder.article_review_icon = (ImageView) convertView
						.findViewById(R.id.user_comment_btn);
				holder.article_review_support = (ImageView) convertView
						.findViewById(R.id.article_review_support);
				holder.article_review_support_more = (ImageView) convertView
						.findViewById(R.id.article_review_support_more);
				holder.article_review_quote = (LinearLayout) convertView
						.findViewById(R.id.article_review_quote);
				holder.article_review_quote_user = (TextView) convertView
						.findViewById(R.id.article_review_quote_user);
				holder.article_review_quote_msg = (TextView) convertView
						.findViewById(R.id.article_review_quote_msg);
				holder.article_review = (TextView) convertView
						.findViewById(R.id.article_review);

				holder.rl4 = (RelativeLayout) convertView.findViewById(R.id.rl4);
				holder.gv_images = (GridViewInList) convertView
						.findViewById(R.id.gv_images);

				holder.article_review_icon.setOnClickListener(clickReview);

				holder.article_review_support.setOnClickListener(clickSupport);
				holder.article_review_support_more
						.setOnClickListener(clickSupport);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final MyArticle.ArticleComment comment = (MyArticle.ArticleComment) getItem(position);
			if (comment != null) {
				// The row id lets supportCommentSuccess and supportCommentFailed find an on-screen
				// row from a comment id.
				if (comment.aid >= 0) {
					convertView.setId(comment.aid + 12345);
				}
				if (comment.type == 1) {
					holder.article_review_layout.setVisibility(View.VISIBLE);
					holder.review_type.setVisibility(View.GONE);
					holder.user_img.setShapeImage(MyUser.imgdir + comment.uid
							+ "." + FileManager.getExtention(comment.userImg),
							comment.userImg, MyUser.default_img, 2, false,
							Config.options);
					holder.user_name.setText(comment.userName);
					Font.SetTextTypeFace(ArticleReviewActivity.this,
							holder.user_name, "MFLangQian_Noncommercial-Regular");
					// dateline is in seconds and is multiplied by 1000 to get the milliseconds
					// that GetCommentDate takes.
					long timeD = Long.parseLong(String.valueOf(comment.dateline)) * 1000L;
					String date = TimeRecord.GetCommentDate(timeD);
					String data = comment.userGroup +"  " + date;
					holder.user_group.setText(data);

					// Counts above tagnum show the "more" icon variant instead of the regular
					// support icon.
					if (comment.support_number > tagnum) {
						tag = true;
					} else {
						tag = false;
					}

					// A comment the user already supported gets the supported drawable and is not
					// clickable; otherwise the clickable support drawable is shown, in either the
					// regular or the "more" variant.
					if (comment.supported == 1) {
						if (!tag) {
							holder.article_review_support
									.setVisibility(View.VISIBLE);
							holder.article_review_support_more
									.setVisibility(View.GONE);
							holder.article_review_support.setImageResource(R.drawable.article_review_supported);
							holder.article_review_support.setClickable(false);
						} else {
							holder.article_review_support
									.setVisibility(View.GONE);
							holder.article_review_support_more
									.setVisibility(View.VISIBLE);
							holder.article_review_support_more
									.setImageResource(R.drawable.article_review_supported_more);
							holder.article_review_support_more
									.setClickable(false);
						}
					} else {
						if (!tag) {
							holder.article_review_support
									.setVisibility(View.VISIBLE);
							holder.article_review_support_more
									.setVisibility(View.GONE);
							holder.article_review_support
									.setImageResource(R.drawable.article_review_support);
							holder.article_review_support.setClickable(true);
						} else {
							holder.article_review_support
									.setVisibility(View.GONE);
							holder.article_review_support_more
									.setVisibility(View.VISIBLE);
							holder.article_review_support_more
									.setImageResource(R.drawable.article_review_support_more);
							holder.article_review_support_more
									.setClickable(true);
						}
					}

					// A zero count overrides the choice above: the number is hidden and the
					// regular icon shows the "none" drawable and is clickable, even when supported
					// is 1.
					if (comment.support_number == 0) {
						holder.article_review_support_number
								.setVisibility(View.GONE);
						holder.article_review_support_more
								.setVisibility(View.GONE);
						holder.article_review_support
								.setVisibility(View.VISIBLE);
						holder.article_review_support
								.setImageResource(R.drawable.article_review_support_none);
						holder.article_review_support.setClickable(true);
					} else {
						holder.article_review_support_number
								.setVisibility(View.VISIBLE);
						holder.article_review_support_number
								.setText(Integer
										.toString(comment.support_number));
						Font.SetTextTypeFace(ArticleReviewActivity.this,
								holder.article_review_support_number,
								"MFLangQian_Noncommercial-Regular");
					}

					// Tags take the form "rid" plus the comment's aid; the click listeners remove
					// the three-letter prefix, so "rid42" gives 42.
					holder.article_review_icon.setTag("rid" + comment.aid);
					if (!tag) {
						holder.article_review_support.setTag("rid"
								+ comment.aid);
					} else {
						holder.article_review_support_more.setTag("rid"
								+ comment.aid);
					}
					holder.article_review.setText(comment.msg);
					if (comment.has_quote) {
						holder.article_review_quote.setVisibility(View.VISIBLE);
						holder.article_review_quote_user
								.setText(comment.quote_user + "：");
						holder.article_review_quote_msg
								.setText(comment.quote_msg);
					} else {
						holder.article_review_quote.setVisibility(View.GONE);
					}

					if (isNight) {
						holder.review_item_rl.setBackgroundColor(rgb2);
						holder.article_review_quote.setBackgroundColor(rgb3);
						holder.article_review.setTextColor(rgb1);
						holder.article_review_quote_msg.setTextColor(rgb1);
						holder.article_review_quote_user.setTextColor(rgb1);
						holder.user_name.setTextColor(rgb1);
						holder.user_group.setTextColor(rgb1);
					}
					
					// remark holds the comma-separated picture list; the picture area is hidden
					// when it is null or empty.
					String contentimage = comment.remark;
					if (contentimage == null || contentimage.equals("")) {
						holder.rl4.setVisibility(View.GONE);
					} else {
						holder.rl4.setVisibility(View.VISIBLE);
						initInfoImages(holder.gv_images, contentimage);
					}
					
				} else {
					// A header row hides the comment body; a type 2 header with no supports is
					// hidden entirely, while other types always show their label, with the count
					// added when it is above 0.
					holder.article_review_layout.setVisibility(View.GONE);
					holder.review_type.setVisibility(View.VISIBLE);
					Font.SetTextTypeFace(ArticleReviewActivity.this,
							holder.review_type,
							"MFLangQian_Noncommercial-Regular");
					if (comment.type == 2) {
						if (comment.support_number == 0) {
							holder.review_type.setVisibility(View.GONE);
						} else {
							holder.review_type.setText("热门评论("
									+ comment.support_number + ")");
						}
					} else {
						if (comment.support_number == 0) {
							holder.review_type.setText("最新评论");
						} else {
							holder.review_type.setText("最新评论("
									+ comment.support_number + ")");
						}
					}
				}
			}
			return convertView;
		}
	}

	private final class ViewHolder {
		public RelativeLayout review_item_rl;
		public TextView review_type;

		public TextView article_review;
		public TextView article_review_support_number;
		private ImageView article_review_support;
		private ImageView article_review_icon;
		private ImageView article_review_support_more;

		private RelativeLayout article_review_layout;
		public MyImageView user_img;
		public TextView user_name;
		public TextView user_group;

		private LinearLayout article_review_quote;
		private TextView article_review_quote_user;
		private TextView article_review_quote_msg;

		private RelativeLayout rl4;
		public GridViewInList gv_images;
		public View dv;

	}

	/**
	 * Stores the tapped comment's id as replyRid and opens the editor in reply mode (type 2) with
	 * that comment's user name; rows exist only after listComment has been loaded.
	 */
	private View.OnClickListener clickReview = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String tag = (String) v.getTag();		
			replyRid = Integer.parseInt(tag.substring(3));
			review_input.requestFocus();
			int n = listComment.size();
			for (int i = 0; i < n; i++) {
				MyArticle.ArticleComment ac = listComment.get(i);
				// Only type 1 rows are comments, so a header row with the same aid is never chosen
				// as the reply target.
				if (ac.type == 1 && ac.aid == replyRid) {
					Intent intent = new Intent(context,EidtCommentActivity.class);
					Bundle b = new Bundle();
					b.putInt("artcileId", aid);
					b.putInt("commentid", replyRid);
					b.putString("userName", ac.userName);
					b.putInt("type", 2);
					intent.putExtras(b);
					startActivity(intent);
					break;
				}
			}
		}
	};

	/**
	 * A uid of 0 or less shows a login prompt instead of sending a support; onResume reloads uid
	 * after returning from the login screen.
	 */
	private View.OnClickListener clickSupport = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (uid <= 0) {
				new AlertDialog.Builder(context)
						.setTitle("请先登录")
						.setMessage("登录用户才可以顶评论")
						.setIcon(R.drawable.logo_iplaymtg)
						.setPositiveButton(R.string.confirm,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										Intent intent = new Intent(
												ArticleReviewActivity.this,
												UserLoginActivity.class);
										startActivity(intent);
									}
								})
						.setNegativeButton(R.string.cancel,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).create().show();
			} else {
				String tag = (String) v.getTag();
				int rid = Integer.parseInt(tag.substring(3));
				SupportComment sc = new SupportComment(rid);
				sc.start();
				// The icon stays disabled until the result arrives; supportCommentSuccess keeps it
				// disabled, while supportCommentFailed turns it back on.
				v.setClickable(false);
			}
		}
	};

	private class SupportComment extends Thread {
		private int rid;

		public SupportComment(int rid) {
			this.rid = rid;
		}

		@Override
		public void run() {
			// arg1 carries the comment id to the UI thread so the result handlers can find the row
			// and the list entry.
			Message msg = new Message();
			msg.arg1 = rid;
			boolean res = false;
			token = preferences.getString("Token", "");
			res = article.supportComment(aid, token, rid);
			if (res) {
				msg.what = SUPPORT_COMMENT;
			} else {
				msg.what = SUPPORT_COMMENT_FAILED;
			}
			mHandler.sendMessage(msg);

		}
	}

	/**
	 * Updates the current user's local task counters: 2 counts reads, 3 supports, 4 reviews and 5
	 * shares; for 3, 4 and 5 it also builds a reward message from that task's title, credits and,
	 * when positive, its fire value.
	 */
	private void upDBdata(int type) {
		Log.e("iplaymtg", type + "");
		// The task database helper is created lazily on first use and closed in onDestroy.
		if (dbManager == null)
			dbManager = new UserTaskDBManager(context);
		UserTaskByUid getuser = dbManager.query(context, String.valueOf(uid));
		switch (type) {
		case 2:
			dbManager.update(String.valueOf(uid), 2, getuser.getReadCount() + 1,
					System.currentTimeMillis());
			break;
		case 3:
			UserTask querytask3 = ddbManager.querytask(3);
			int supportCount = getuser.getSupportCount();
			Log.e("iplaymtg", supportCount + "");
			// The reward text is used only while the stored count is below the task's frequency;
			// for example with frequency 3 and count 2 it shows the reward and stores 3, after
			// which the fallback text is used.
			if (supportCount < querytask3.getFrequency()) {// 如果领取此任务的次数小于任务要求的次数
				if (querytask3.getFire() > 0) {
					info = querytask3.getTitle() + " " + "+"
							+ querytask3.getCredits() + "积分" + " "
							+ querytask3.getFire() + "营火";
				} else {
					info = querytask3.getTitle() + " " + "+"
							+ querytask3.getCredits() + "积分" + " ";
				}
			} else {
				// This fallback has only one character, so the length check below suppresses the
				// toast for supports beyond the task limit.
				info = "1";
			}
			dbManager.update(String.valueOf(uid), 3, supportCount + 1,
					System.currentTimeMillis());
			break;
		case 4:
			UserTask querytask4 = ddbManager.querytask(4);
			int reviewCount = getuser.getReviewCount();
			Log.e("iplaymtg", reviewCount + "");

			if (reviewCount < querytask4.getFrequency()) {// 如果领取此任务的次数小于任务要求的次数
				if (querytask4.getFire() > 0) {
					info = querytask4.getTitle() + " " + "+"
							+ querytask4.getCredits() + "积分" + " "
							+ querytask4.getFire() + "营火";
				} else {
					info = querytask4.getTitle() + " " + "+"
							+ querytask4.getCredits() + "积分" + " ";
				}
			} else {
				info = "评论成功!";
			}
			// The count is stored one higher whether or not the reward text was chosen.
			dbManager.update(String.valueOf(uid), 4, reviewCount + 1,
					System.currentTimeMillis());
			break;
		case 5:
			UserTask querytask5 = ddbManager.querytask(5);
			int shareCount = getuser.getShareCount();
			if (shareCount < querytask5.getFrequency()) {// 如果领取此任务的次数小于任务要求的次数
				if (querytask5.getFire() > 0) {
					info = querytask5.getTitle() + " " + "+"
							+ querytask5.getCredits() + "积分" + " "
							+ querytask5.getFire() + "营火";
				} else {
					info = querytask5.getTitle() + " " + "+"
							+ querytask5.getCredits() + "积分" + " ";
				}
			} else {
				info = "分享成功！";
			}
			dbManager.update(String.valueOf(uid), 5, shareCount + 1,
					System.currentTimeMillis());
			break;
		}
		// Only texts longer than three characters are toasted; type 2 does not set info, so the
		// check then sees whatever text an earlier call left in it.
		if (!TextUtils.isEmpty(info) && info.length() > 3) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	protected void toastshow(String info) {
		Toast toast = Toast.makeText(this, info, Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * Requests the shareUrl field on a background thread and ignores both the response and any
	 * exception.
	 */
	protected void sendShareResult(final String shareUr) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					NetworkTool.getContent(shareUrl);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Makes a blocking network request, so it must be called off the UI thread.
	 */
	protected boolean isTokenable() {
		boolean b = true;
		int id = 0;
		String keep = Config.host("http://api.example/") + "article/collection/list?size=20&version=311&id=%d&token=%s";
		keep = String.format(keep, id, token);
		try {
			String data = NetworkTool.getContent(keep);
			if (!TextUtils.isEmpty(data)) {
				JSONObject jo = new JSONObject(data);
				if (!jo.optBoolean("success")) {
					String message = jo.optString("msg");
					if ("身份失效".equals(message)) {
						b = false;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns false only when the server answers with success false and the session-expired
		// message; empty responses and exceptions leave it true.
		return b;
	}
}
