/*
 * Shows one news article in a WebView whose URL is built from intent extras and stored
 * preferences, with a bottom bar for comments, collecting and sharing. onCreate reads the
 * special-page flags and then initData builds the content URL. If the caller passed a title,
 * initViews runs at once. Otherwise getart fetches the article JSON on a background thread, and
 * paserJson posts GET_HTTP_INFO to `handler`, which calls initViews on the main thread. Background
 * threads for collect, uncollect, comment and image download report back through `handler` or the
 * weakly held MyHandler. Reads, comments and shares bump counters in the local task database and
 * toast the reward text.
 */
package com.evvirel.iplaymtg.view.news;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.baidu.mobstat.StatService;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.activity.MainActivity;
import com.evvirel.iplaymtg.activity.MyApplication;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.db.CollectDBManager;
import com.evvirel.iplaymtg.db.ReadDBManager;
import com.evvirel.iplaymtg.db.TaskDDBManager;
import com.evvirel.iplaymtg.db.UserTaskDBManager;
import com.evvirel.iplaymtg.model.MyArticle;
import com.evvirel.iplaymtg.user.bean.UserTask;
import com.evvirel.iplaymtg.user.bean.UserTaskByUid;
import com.evvirel.iplaymtg.tool.ClickEvent;
import app.util3.LoadingDialogs;
import com.evvirel.iplaymtg.tool.ConnStatus;
import com.evvirel.iplaymtg.tool.FileManager;
import com.evvirel.iplaymtg.tool.NetStateUtils;
import com.evvirel.iplaymtg.tool.NetworkTool;
import com.evvirel.iplaymtg.tool.TimeRecord;
import com.evvirel.iplaymtg.tool.UpdateApkManager;
import com.evvirel.iplaymtg.view.ContainsEmojiEditText;
import com.evvirel.iplaymtg.view.YDialog;
import com.evvirel.iplaymtg.view.MyWebView;
import com.evvirel.iplaymtg.news.Article_Vedio_Activity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks on the collect button and the page-cancel button through onClick. As an animation
 * listener, onAnimationEnd hides the review bar after an upward swipe.
 */
@SuppressLint("SetJavaScriptEnabled") public class ArticleActivity1 extends Activity
		implements View.OnClickListener,Animation.AnimationListener{
	private int type;
	private Context context;
	private MyWebView webView;
	
	/**
	 * Set only by onReceivedError while the main article is showing. After that, every page start
	 * or finish stops loading and hides the WebView.
	 */
	boolean isError;
	private String source;
	/**
	 * Nesting depth of article-to-article links: sent as levelNow in the content URL, and a linked
	 * article opens with level + 1.
	 */
	private int level=1;
	private int aid;
	private String title;
	private String img;
	private int replies;
	private View review_cover;
	private ContainsEmojiEditText review_input;
	private RelativeLayout review_layout_edit;
	private ImageView action_cancel,action_confirm;
	private TextView article_review_number;
	private LinearLayout review_layout,share;
	private ImageView cancel;
	private ImageButton collect;
	private CommentSuccessReceiver commentSuccessReceiver;
	/**
	 * True while the WebView has navigated away from the article inside itself. It hides collect
	 * and the review bar, and makes back step through the WebView history.
	 */
	boolean isSubView=false;
	/**
	 * Posted after goBack so that `handler` recomputes isSubView from canGoBack once the
	 * navigation is queued.
	 */
	private final int SUBVIEW=12345;
	private int screenWidth;
	/**
	 * uid is -100 when no user id is stored; collection holds the count returned by the collect
	 * request.
	 */
	private int uid,collection;
	private YDialog dialog;
	private Dialog diaWait,diaWait2;
	private String errorMsg, urlTest,info;
	/**
	 * Static, so it is shared by every open instance; it is re-read in onStart and again before
	 * each comment is posted.
	 */
	private static String token;
	/**
	 * Message codes for the two handlers; 0 and 1 are also used directly as codes by the collect
	 * requests.
	 */
	private static final int GET_HTTP_INFO= 290;
	private static final int GET_HTTP_IMG = 291;
	private static final int DECOLLECT_ARTICLES=294;
	private static final int COMMENT_ARTICLE = 292;
	private static final int HIDENVIEW = 548;
	private static final int SHAREOK = 232;
	private boolean isFooter=false;
	private int module;
	private SharedPreferences preferences;
	/**
	 * Boxed flags read from the extras in initIsSpecial; isPromotion is unboxed in setSubView and
	 * in the touch and scroll listeners, so initIsSpecial must run first.
	 */
	private Boolean isPromotion,isVideo,isVote;
	private CollectDBManager collectDBManager;
	private ReadDBManager readDBManager;
	private TaskDDBManager ddbManager;
	private UserTaskDBManager dbManager;
	private UserTaskByUid task;
	/**
	 * queryIsCollect mirrors whether this user has collected this article, and decides whether the
	 * collect button collects or asks to uncollect. queryIsRead comes from the local read table.
	 */
	private boolean queryIsCollect,queryIsRead;
	/**
	 * imgurl is filled by the long-press context menu and read by SaveImage; shareUrl is set when
	 * a share completes.
	 */
	private String shareUrl,imgurl="";
	private ConnStatus connStatus;
	TextView videoButton;
	/**
	 * Main-thread handler for results posted by background threads: article info, the WebView back
	 * step, collect or uncollect outcomes, and share completion.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case GET_HTTP_INFO:
				initViews();
				break;
			// canGoBack after the goBack in cancel() tells whether a sub page is still in history;
			// setSubView then restores or keeps the article bar.
			case SUBVIEW:
				if(webView.canGoBack()){
					isSubView=true;
				}else
					isSubView=false;
				setSubView();
				break;
			// Uncollect succeeded: the button is re-enabled, its icon reset and the local collect
			// row for (uid, aid) deleted.
			case DECOLLECT_ARTICLES:
				if(!collect.isClickable())
					collect.setClickable(true);
				queryIsCollect=false;
				collect.setImageResource(R.drawable.nav_button_collect);
				collectDBManager.deleteOldPerson(uid,aid);
				break;
			// Error path for both collect requests. errorMsg is the server's msg from
			// collectArticle. For one specific server message, no toast is shown and the button
			// stays unclickable.
			case 0:
				if(!"身份失效".equals(errorMsg)){
					toastshow(errorMsg);
					if(!collect.isClickable())
						collect.setClickable(true);
				}
				break;
			// Collect succeeded. A local row is added only if none exists for (uid, aid), so
			// repeated success does not duplicate it.
			case 1:
				toastshow("收藏成功");
				if(!collect.isClickable())
					collect.setClickable(true);
				queryIsCollect=true;
				collect.setImageResource(R.drawable.nav_collected);
				if(!collectDBManager.queryIsCollect(uid, aid)){
					collectDBManager.add(aid, String.valueOf(uid),title,
							collection,System.currentTimeMillis()/1000);
				}
				break;
			// Share completed: the button is re-enabled and the share statistics URL is requested
			// on a background thread.
			case SHAREOK:
				share.setClickable(true);
				//打分享成功统计
				sendShareResult(shareUrl);
				break;
			}
		}
	};
	private String imgdir;
	/**
	 * App-private "webview" directory; its files are deleted when the main article fails to load.
	 */
	private File webviewCacheDir;
	private boolean isNight;
	/**
	 * Swipe-to-hide state. mIsTitleHide says whether the bar is collapsed, and mIsAnim blocks new
	 * gestures while the height is stepping. lastX and lastY hold the previous touch point, and
	 * heigth is the bar height to grow back to.
	 */
	private boolean mIsTitleHide =false;
	private boolean mIsAnim=false;
	private float lastX=0f, lastY=0f;  
	private float down=0f, up=0f;
	private int heigth;
	private boolean isDown=false, isUp=false;
	/**
	 * Holds the activity only weakly, so messages still queued by finished threads do not keep a
	 * destroyed activity alive.
	 */
	private Handler mHandler = new MyHandler(this);
	/**
	 * Created in setTimeOut, which must run before its delayed thread posts to it.
	 */
	private Handler myHandler;
	/**
	 * Order matters. initIsSpecial sets flags that setSubView unboxes. setContentView must precede
	 * initData because initData may call initViews, which looks up views. upDBdata(2) needs the
	 * uid, aid, read flag and task managers that initData sets up.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivitys(this);
		ShareSDK.initSDK(this);
		initIsSpecial();
		setContentView(R.layout.view_article1);
		initData();
		this.upDBdata(2);
	}
	/**
	 * Reads the whole response one byte at a time into a growing buffer and decodes it as GBK. Any
	 * exception returns the empty string.
	 */
	public String getHtmlString(String urlString) {
		String html = "";
		try {
			URL url = new URL(urlString);
			URLConnection ucon = url.openConnection();
			InputStream instr = ucon.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(instr);
			ByteArrayBuffer baf = new ByteArrayBuffer(500);
			int current = 0;
			while ((current = bis.read()) != -1) {
				baf.append((byte) current);
			}
			html = EncodingUtils.getString(baf.toByteArray(), "gbk");
		} catch (Exception e) {
		}
		return html;
	}
	
	/**
	 * Each flag defaults to false when its extra is absent.
	 */
	public void initIsSpecial(){
		Bundle bundle = this.getIntent().getExtras();
		isPromotion=bundle.getBoolean("isPromotion",false);
		isVideo=bundle.getBoolean("isVideo",false);
		isVote=bundle.getBoolean("isVote",false);
	}
	
	/**
	 * On a sub page, collect and the review bar are hidden and the cancel icon changes. On the
	 * article, both are shown unless this is a promotion page, where they stay hidden.
	 */
	protected void setSubView(){
		if(isSubView){
			collect.setVisibility(View.GONE);
			cancel.setImageResource(R.drawable.nav_subview_cancel);
			review_layout.setVisibility(View.GONE);
		}else{
			if(!isPromotion){
				review_layout.setVisibility(View.VISIBLE);
				collect.setVisibility(View.VISIBLE);
			}else{
				review_layout.setVisibility(View.GONE);
				collect.setVisibility(View.GONE);
			}
			cancel.setImageResource(R.drawable.nav_btn_cancel);
		}
	}

	/**
	 * Shows the ad screen unless it was already shown today. Example: with adtime from an earlier
	 * day, isSameDay is false, isShowAdThisDay stays false and AdinActivity starts. On the same
	 * day with no hasShowAd stored, the default true suppresses it.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		token=preferences.getString("Token", "");
		boolean isShowAdThisDay =false;
		Boolean isSameDay =TimeRecord.isSameDay(preferences.getLong("adtime",0));
		if(isSameDay)
			isShowAdThisDay=preferences.getBoolean("hasShowAd", true);
		if(!isShowAdThisDay){
			Intent intent = new Intent(context,AdinActivity.class);
			startActivity(intent);
		}	
	}

	// 更新任务数据
	private void upDBdata(int taskType) {
		if (dbManager == null)
			dbManager = new UserTaskDBManager(context);
		task = dbManager.query(context, uid + "");
		switch (taskType) {
		case 2:// 检测文章阅读
			// A read counts only the first time this user opens the article and only while
			// connected; otherwise info keeps its previous value.
			if (!queryIsRead && NetStateUtils.isConnected(this.context)) {
				UserTask querytask = ddbManager.querytask(2);
				int readcount = task.getReadCount();
				if (task.getReadCount() < querytask.getFrequency()) {
					if(querytask.getFire()>0)
						info = "" + querytask.getTitle() + " +"
								+ querytask.getCredits() + "积分" +" "
								+ querytask.getFire() + "营火";
					else
						info = "" + querytask.getTitle() + " +"
								+ querytask.getCredits() + "积分" +" ";
				} else {
					info = "1";
				}
				
				// Recording the read means the next open finds queryIsRead true and sends read=1
				// in the content URL.
				readDBManager.add(aid, String.valueOf(uid), System.currentTimeMillis()/1000);
				dbManager.update(uid + "", 2, readcount + 1,
						System.currentTimeMillis());
			}
			break;

		case 4:// 检测文章回复
			UserTask querytask = ddbManager.querytask(4);
			int replycount = task.getReviewCount();
			if (task.getReviewCount() < querytask.getFrequency()) {
				if(querytask.getFire()>0)
					info = "" + querytask.getTitle() + " +"
							+ querytask.getCredits() + "积分" +" "
							+ querytask.getFire() + "营火";
				else
					info = "" + querytask.getTitle() + " +"
							+ querytask.getCredits() + "积分" +" ";
			} else {
				info = "评论成功!";
			}
			dbManager.update(uid + "", 4, replycount + 1,
					System.currentTimeMillis());
			break;

		// The local `task` shadows the field, so `this.task` is used for the user's share count.
		case 5:
			// 检测分享任务
			UserTask task = ddbManager.querytask(5);
			int count = this.task.getShareCount();
			if (this.task.getShareCount() < task.getFrequency()) {
				if(task.getFire()>0)
				info = "" + task.getTitle() + " +" + task.getCredits()
						+ "积分" +" "+ task.getFire() + "营火";
				else
					info = "" + task.getTitle() + " +" + task.getCredits()
							+ "积分" +" ";
			} else {
				info = "分享成功!";
			}
			// 更新分享任务状态
			dbManager.update(uid + "", 5, count + 1,
					System.currentTimeMillis());
			break;
		default:
			break;
		}
		// The toast is posted to the UI thread, so it is shown on the UI thread whichever thread
		// called upDBdata.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(!TextUtils.isEmpty(info)&&info.length()>3)
					Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * Loads preferences and extras, opens the local tables, then builds the content URL. Example:
	 * aid 42, level 1, unread, day skin gives
	 * ".../article/42/content?token=…&from=android&isNewVersion=false&read=0&levelNow=1&articleId=42".
	 * The night variant adds skin=night and sends isNewVersion=true.
	 */
	private void initData() {
		context=this;
		this.preferences = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
		isNight=preferences.getBoolean("isNight", false);
		uid=preferences.getInt("userId", -100);
		token=preferences.getString("Token", "");
		ShowArticleImg=preferences.getBoolean("ShowArticleImg", true);
		screenWidth=preferences.getInt("screenWidth", 720);
		webviewCacheDir = this.getDir("webview", 0);
		Bundle bundle = this.getIntent().getExtras();
		level=bundle.getInt("level",1);
		module=bundle.getInt("module",-1);
		aid=bundle.getInt("aid", -1);
		title=bundle.getString("title", "");
		img=bundle.getString("img", "");
		replies=bundle.getInt("replies", 0);
		if (collectDBManager == null) {
			collectDBManager = new CollectDBManager(this);
		}
		if (readDBManager == null) {
			readDBManager = new ReadDBManager(this);
		}
		ddbManager = new TaskDDBManager(context);
		queryIsRead=readDBManager.queryIsRead(uid, aid);
		int read=queryIsRead==true?1:0;
		queryIsCollect=collectDBManager.queryIsCollect(uid, aid);
		if(isNight)
			urlTest = String.format(Config.host("http://www.news-site.example/") + "article/%d/content?token=%s&from=android&skin=night&isNewVersion=true&read=%d&levelNow=%d&articleId=%d",aid,token,read,level,aid);
		else
			urlTest = String.format(Config.host("http://www.news-site.example/") + "article/%d/content?token=%s&from=android&isNewVersion=false&read=%d&levelNow=%d&articleId=%d",aid,token,read,level,aid);
		// An empty title means the caller had no article info (as with data_id links), so getart
		// fetches it before the views are set up.
		if(title!=null&&title.length()>0)
			initViews();
		else 
			getart();
	}
	
	/**
	 * Sets up the WebView, its clients and JavaScript bridges, the swipe and scroll listeners and
	 * the bottom bar. It runs on the main thread, either from initData or from `handler` after
	 * getart.
	 */
	@SuppressLint("SetJavaScriptEnabled") private void initViews(){
		// diaWait is only dismissed when offline; diaWait2 is the one shown on each page start and
		// cancelled by progress.
		diaWait =LoadingDialogs.createLoadingDialogWithTip(this, "正在加载……");//默认提示
		diaWait2 =LoadingDialogs.createLoadingDialogWithTip(this, "正在加载……");//默认提示
		webView = (MyWebView) this.findViewById(R.id.news_view);
		page = (RelativeLayout)findViewById(R.id.page);
		web_error=(ImageView)findViewById(R.id.news_error_iv);
		webView.setBackgroundColor(Color.rgb(236, 236, 236));
		if(isNight){
			page.setBackgroundColor(Config.NIGHT_BG_ACT);
			webView.setBackgroundColor(Color.TRANSPARENT);
		}else{
			page.setBackgroundColor(Config.DAY_BG_ACT);
			}
		connStatus =new ConnStatus(this);
		registerForContextMenu(webView);
		// Offline only produces a toast; loading still goes ahead, and the cache mode below may
		// serve a stored copy.
		if (!NetStateUtils.isConnected(context)) {
			Toast toast= Toast.makeText(this, "", Toast.LENGTH_SHORT);
			toast.setText("网络不给力");
			toast.show();
			diaWait.dismiss();
		}
		if(!urlTest.equals("")){
			WebSettings webSettings = webView.getSettings();
			webSettings.setJavaScriptEnabled(true); // 支持js
			// Network images are blocked only when the user turned article images off and Wi-Fi is
			// not connected.
			if(!ShowArticleImg&&!connStatus.getWifiStatus()){
				webSettings.setBlockNetworkImage(true);// 是否不显示网络图片
			}else{
				webSettings.setBlockNetworkImage(false);// 显示网络图片	
				webSettings.setLoadsImagesAutomatically(true);
			}
			// Vote pages always load from the network; other pages use a cached copy whenever one
			// exists, even a stale one.
			if(isVote)
				webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);  
            else
            	webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);  
			webSettings.setPluginState(WebSettings.PluginState.ON);// 支持插件
			webView.requestFocus();
	        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
	        // Once progress passes 10 percent, the loading dialog is cancelled and the WebView is
	        // made visible.
	        webView.setWebChromeClient(new WebChromeClient() {
	            public void onProgressChanged(WebView view, int progress) {
	            	if (progress > 10) {
	                    if (diaWait2.isShowing())
	                    	diaWait2.cancel();
	                    webView.setVisibility(View.VISIBLE);
	                }
	            }
	        });
	        // The names registered here must match window.imagelistner and window.videolistner in
	        // the scripts injected after each page load.
	        webView.addJavascriptInterface(new JsInterface(this), "imagelistner");
	        webView.addJavascriptInterface(new JsvInterface(this), "videolistner");
	        webView.loadUrl(urlTest);
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					Log.i("iplaymtg", "出现错误" + errorCode);
					if(!isSubView){
						isError=true;
						webView.stopLoading();
						webView.clearView();
						webView.setVisibility(View.INVISIBLE);
						web_error.setVisibility(View.VISIBLE);
						try {
							ArticleActivity1.this.deleteDatabase("webview.db");
							ArticleActivity1.this.deleteDatabase("webviewCache.db");
						} catch (Exception e) {
							e.printStackTrace();
						}
						// 清空缓存
						if (webviewCacheDir.exists()) {
							clearCacheFolder(webviewCacheDir);
						}	
					}
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// 判断是否是.apk结尾的文件路径
					if (".apk".equals(url.substring(url.length() - 4))) {
						UpdateApkManager apkManager = new UpdateApkManager(context);
						apkManager.showNoticeDialog(url,url);
					} else {
						// Matches a positive id without a leading zero. Example:
						// "…?data_id=105&x=1" yields group "data_id=105", split into "data_id" and
						// "105", and opens article 105.
						String regex = "data_id=([1-9]\\d*)";
						Pattern p = Pattern.compile(regex);
						Matcher m = p.matcher(url);
						if (m.find()) {
							String[] data = m.group().split("=");
							if ("data_id".equals(data[0])) {
								int id = Integer.parseInt(data[1]);

								Intent intent = new Intent(context, ArticleActivity1.class);
								Bundle bundle = new Bundle();
								bundle.putInt("aid", id);
								// The empty title makes the new instance fetch its article info
								// through getart.
								bundle.putString("title", "");
								bundle.putString("img", "");
								bundle.putInt("replies", 0);
								bundle.putInt("level", level + 1);
								intent.putExtras(bundle);
								context.startActivity(intent);
							}
						} else {
							// Any other link loads in this WebView and marks it as a sub page.
							view.loadUrl(url);
							isSubView=true;
						}
					}
					return true;
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					// Click handlers are injected after each successful load, because every new
					// document replaces the previous page's handlers.
					if(!isError){
						// 设置支持Javascript脚本
						  view.getSettings().setJavaScriptEnabled(true);
						  super.onPageFinished(view, url);
						  addImageClickListner();
						  addVideoClickListner();
					}else{
						view.stopLoading();
						view.setVisibility(View.GONE);
						}
				}
				
				@Override
				public void onPageStarted(WebView view, String url,Bitmap favicon) {
					// Each page start shows the loading dialog and refreshes the bar for article
					// versus sub page.
					if(!isError){
						diaWait2.show();				
						setSubView();		
						// 设置支持Javascript脚本
						  view.getSettings().setJavaScriptEnabled(true);
						  super.onPageStarted(view, url, favicon);
					}else{
						view.stopLoading();
						view.setVisibility(View.GONE);
				}
			}
			});
	        
			// Detects vertical swipes to collapse or restore the review bar; returning false lets
			// the WebView still scroll. Example: lastY 300, nowY 285, dX 3 gives dY 15 and dirY
			// false, so the bar collapses if it is showing. A move of 8 px or less is ignored.
			webView.setOnTouchListener(new android.view.View.OnTouchListener(){		
				@Override
				public boolean onTouch(View v, MotionEvent event) {	
					// This `if` governs the whole if/else below, so promotion pages ignore swipes.
					if(!isPromotion)
						if(mIsAnim){
							return false;
						}else{
							int action = event.getAction();  		    
					           float nowX=event.getX();  
					           float nowY=event.getY();  
					           switch(action){  
					            case MotionEvent.ACTION_DOWN:
					                lastY = nowY;  
					                lastX= nowX;  
					                break;
					            case MotionEvent.ACTION_MOVE:
					                float dY = Math.abs(nowY-lastY);  
					                float dX = Math.abs(nowX - lastX); 
					                boolean dirY = nowY > lastY; 
					                lastY = nowY;  
					                lastX = nowX;
					                  
					                isUp = (dX < 8f && dY > 8f && !mIsTitleHide &&!dirY);  
					                isDown = (dX < 8f && dY > 8f && mIsTitleHide&&dirY);  
					                if(isUp) {   
					                	mIsTitleHide=true;
					                	// The current height is kept in heigth so that the restore
					                	// step knows where to stop growing.
					                	float[] f =new float[] {0f, review_layout.getHeight()};
					                	heigth= (int)f[1];
					                	RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) review_layout.getLayoutParams();
					                	params.height=heigth;
					                	// Starts shrinking the bar in 10 px steps through
					                	// handlerShow and updataShowUi2.
					                	threadUpdateUi(0);
					                }
					                else if(isDown){  
					                	mIsTitleHide=false;
					                	// The bar is made visible at height 0 before it grows, so
					                	// it appears to slide in.
					                	review_layout.setVisibility(View.VISIBLE);
					                	RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) review_layout.getLayoutParams();
					                	params.height=0;
					                	threadUpdateUi(1);
					                }  
					                else
					                	break;
					                // Reached only when a collapse or restore started; the
					                // stepping code clears mIsAnim when it reaches its end height.
					                mIsAnim = true;
					                break;
					            case MotionEvent.ACTION_UP:  
					            	float upy = event.getY();
									up=upy;
					                break;
					        }
					}   
					return false;
				}
			});
			
			// Reaching the bottom of the article shows the review bar and collect button, except
			// on sub pages and promotion pages.
			webView.setOnScrollChangeListener(new MyWebView.OnScrollChangeListener() {
				public void onScrollBottom(int l, int t, int oldl, int oldt) {
					isFooter=true;
					if (!isSubView&&!isPromotion) {
						review_layout.setVisibility(View.VISIBLE);
						collect.setVisibility(View.VISIBLE);
					}
				}

				@Override
				public void onScrollChanged(int l, int t, int oldl, int oldt) {			
				}

				@Override
				public void onScrollTop(int l, int t, int oldl, int oldt) {					
				}
			});
		}
		// Runs after the WebView listeners are attached; it nudges the scroll one second later.
		setTimeOut();
		this.share = (LinearLayout) this.findViewById(R.id.article_share_number_layout);
		// Share disables its button for one second through TimeCount, then downloads the thumbnail
		// to a local path on a thread. The thread's GET_HTTP_IMG message makes MyHandler call
		// share().
		share.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				StatService.onEvent(context,"20","pass",1);
				share.setClickable(false);
				TimeCount  time = new TimeCount(1000,1000);//构造CountDownTimer对象
				time.start();
				// Uses "<external storage>/iplaymtg/img/article/" when external storage is
				// mounted, else the same subpath under the app files dir, plus the file name taken
				// from the image URL.
				imgdir="/img/article/";
				if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
					imgdir = Environment.getExternalStorageDirectory()+"/iplaymtg"+imgdir;
				else
					imgdir=getFilesDir().getPath()+imgdir;
				imgdir=imgdir+FileManager.getFileName(img);
				new GetHttpImg(imgdir,img).start();
			}
		});		
		TextView issue_share_info = (TextView) this.findViewById(R.id.article_share_info);
		TextView task_review = (TextView) this.findViewById(R.id.article_review);
		task_review.setText("写回帖");
		review_cover = this.findViewById(R.id.review_cover);
		// The cover consumes every touch, so views beneath it do not react while the comment
		// editor is open.
		review_cover.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;// 屏蔽下面View touch事件
			}
		});
		review_input = (ContainsEmojiEditText) this.findViewById(R.id.review_input);
		// The hint colour set a few lines below applies in both themes and replaces the night hint
		// colour set here.
		if(isNight){
			review_input.setBackgroundColor(Config.NIGHT_BG_ACT);
			review_input.setHintTextColor(Config.NIGHT_HINT_TXT_COLOR);
			review_input.setTextColor(Config.NIGHT_TXT_COLOR);
		}
		review_input.setHint("说点什么吧…");
		review_input.setHintTextColor(Color.rgb(83, 83, 83));
		article_review_number = (TextView) this.findViewById(R.id.article_review_number);
		article_review_number.setText(Integer.toString(replies));
		review_layout_edit = (RelativeLayout) this.findViewById(R.id.review_layout_edit);
		action_cancel = (ImageView) this.findViewById(R.id.action_cancel);
		action_confirm = (ImageView) this.findViewById(R.id.action_confirm);
		action_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ClickEvent.hideKeyboard(context,arg0);
				review_cover.setVisibility(View.GONE);
				review_layout_edit.setVisibility(View.GONE);
			}
		});
		review_layout = (LinearLayout) this.findViewById(R.id.review_layout);
		// The bar and collect button start hidden; the scroll listener or setSubView shows them.
		review_layout.setVisibility(View.GONE);
		cancel = (ImageView) this.findViewById(R.id.article_page_cancel_iv);
		cancel.setOnClickListener(this);
		collect = (ImageButton) this.findViewById(R.id.collect_btn);
		collect.setVisibility(View.GONE);
		if (queryIsCollect)
			collect.setImageResource(R.drawable.nav_collected);
		collect.setOnClickListener(this);
		// Posting needs a connection and at least 5 characters. The input is cleared before the
		// thread starts, and CommentArticle reports to mHandler.
		action_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!NetStateUtils.isConnected(ArticleActivity1.this.context)) 
					Toast.makeText(ArticleActivity1.this.context,"网络未连接",Toast.LENGTH_SHORT).show();
					else{
					String msg = review_input.getEditableText().toString();
					if (msg == null || msg.length() < 5) {
						Toast.makeText(ArticleActivity1.this.context,"评论不能少于5个字",Toast.LENGTH_SHORT).show();
					} else {
						ClickEvent.hideKeyboard(context,arg0);
						review_cover.setVisibility(View.GONE);
						review_layout_edit.setVisibility(View.GONE);
						review_input.setText("");
						new CommentArticle(msg).start();
					}	
				}
			}
		});	
		LinearLayout article_review_number_layout = (LinearLayout) this
				.findViewById(R.id.article_review_number_layout);
		// Opens the review list, passing the article's id, reply count, image, title and source.
		article_review_number_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			StatService.onEvent(context,"021","pass",1);	
				Intent i = new Intent(ArticleActivity1.this.context,
						ArticleReviewActivity.class);
				i.putExtra("aid",aid);
				i.putExtra("uid", uid);
				i.putExtra("replies", replies);
				i.putExtra("img", img);
				i.putExtra("title", title);
				i.putExtra("source", source);
				startActivity(i);
			}
		});
		RelativeLayout article_review_input_layout = (RelativeLayout) this
				.findViewById(R.id.article_review_input_layout);
		// Opens the comment editor for a top-level comment (commentid 0, type 1); the key
		// "artcileId" is spelled as the editor reads it.
		article_review_input_layout
				.setOnClickListener(new View.OnClickListener() {


					@Override
					public void onClick(View arg0) {
						StatService.onEvent(context,"019","pass",1);
						Intent intent = new Intent(context,EidtCommentActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("artcileId",aid);
						bundle.putInt("commentid",0);
						bundle.putInt("type",1);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
		}
	protected void toastshow(String string) {
		Toast toast= Toast.makeText(this, string, Toast.LENGTH_SHORT);
		toast.show();
	}
	/**
	 * Fetches article info off the main thread. On an empty response or an exception nothing is
	 * posted, so initViews does not run for this instance.
	 */
	public void getart() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String urlarticlestr = Config.host("http://www.news-site.example/") + "article/%d?token=%s";
				String urlarticleinfo = String.format(urlarticlestr,aid,ArticleActivity1.token);
				try {
					NetworkTool tool = new NetworkTool(ArticleActivity1.this
							.getApplicationContext());
					String infoString = tool.getContent(urlarticleinfo);
					if (!TextUtils.isEmpty(infoString))
						ArticleActivity1.this.paserJson(infoString);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	/**
	 * Runs on getart's thread. It overwrites reply count, title, id and thumbnail, then lets
	 * `handler` call initViews on the main thread. A missing "success" key throws and is only
	 * logged.
	 */
	protected void paserJson(String infoString) {
		try {
			JSONObject jo = new JSONObject(infoString);
			if (jo.getBoolean("success")) {
				JSONObject jso = jo.optJSONObject("article");
				replies=jso.optInt("reply");
				title=jso.optString("title");
				aid=jso.optInt("id");
				img=jso.optString("thumbnail");
				handler.sendEmptyMessage(GET_HTTP_INFO);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * Registered once in onResume and unregistered in onDestroy; each "article_comment_success"
	 * broadcast adds one to the shown reply count.
	 */
	public class CommentSuccessReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("article_comment_success".equals(action)) {
				replies++;
				article_review_number.setText(Integer.toString(replies));
			}
		}

	}

	private boolean ShowArticleImg=true;
	RelativeLayout page;
	private ImageView web_error;
	/**
	 * A back key press is consumed and routed to cancel(); other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean onKeyDown = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			this.cancel();
			onKeyDown = true;
		} else {
			onKeyDown = super.onKeyDown(keyCode, event);
		}
		return onKeyDown;
	}

	/**
	 * Back is handled in priority order. A sub page steps back in the WebView and then rechecks
	 * through SUBVIEW, an open comment editor closes, and otherwise the activity finishes. Before
	 * finishing it opens MainActivity if this is the only activity in the top task.
	 */
	private void cancel() {
		if(isSubView){		
			webView.goBack();
			handler.sendEmptyMessage(SUBVIEW);
		}else if (review_cover.isShown()) {
			ClickEvent.hideKeyboard(context,action_cancel);
			review_cover.setVisibility(View.GONE);
			review_layout_edit.setVisibility(View.GONE);
		} else {
			ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.RunningTaskInfo taskintfo=am.getRunningTasks(1).get(0);
			if(taskintfo.numActivities<2){
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
			}
			this.finish();
		}	
	}
	
	/**
	 * Posts the article id, an empty remark and the token. Success stores the returned collection
	 * count and sends 1; a failed response sends its msg with code 0. When offline, the button is
	 * re-enabled at once.
	 */
	public void collectArticle() {
		if(NetStateUtils.isConnected(this)){
			final List<String> keys = new ArrayList<String>();
 			final List<String> values = new ArrayList<String>();
			keys.add("article");
 			keys.add("remark");
 			keys.add("token");
 			values.add(aid+"");
 			values.add("");
 			values.add(token);
 			
 			new Thread(new Runnable() {
 				@Override
 				public void run() {
 					try {
 						final NetworkTool tool = new NetworkTool(
 								ArticleActivity1.this.getApplicationContext());
 						final String urlcollect= Config.host("http://www.news-site.example/") + "article/collection/create";
 						String data = "";
 						data = tool.post(urlcollect, keys, values);
 						if (!TextUtils.isEmpty(data)) {
 							JSONObject jo = new JSONObject(data);
 							boolean success = jo.optBoolean("success");
 							if (success) {
 								collection=jo.optInt("collection");
 								handler.sendEmptyMessage(1);
 							}else{
	 								errorMsg=jo.optString("msg");
	 								handler.sendEmptyMessage(0);
 							}
 						}
 					} catch (Exception e) {
 						e.printStackTrace();
 					}
 				}
 			}).start();
		}else{
			Toast.makeText(context, "网络未连接", Toast.LENGTH_LONG).show();
			collect.setClickable(true);
		}
	}
	
	/**
	 * An empty response, success false or any exception all send 0; only success sends
	 * DECOLLECT_ARTICLES.
	 */
	public void UnCollectArticle() {
		final List<String> keys = new ArrayList<String>();
		final List<String> values = new ArrayList<String>();
		keys.add("article");
		values.add(String.valueOf(aid));
		keys.add("token");
		values.add(token);
		new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						final NetworkTool tool = new NetworkTool(
									ArticleActivity1.this.getApplicationContext());
						final String urlcollect= Config.host("http://www.news-site.example/") + "article/collection/delete";
						String data = "";
						data = tool.post(urlcollect, keys, values);
						if (TextUtils.isEmpty(data))
							handler.sendEmptyMessage(0);
						else {
							JSONObject jo = new JSONObject(data);
							boolean success = jo.optBoolean("success");
							if (success)
								handler.sendEmptyMessage(DECOLLECT_ARTICLES);
							else
								handler.sendEmptyMessage(0);
							}
					} catch (Exception e) {
						handler.sendEmptyMessage(0);
						e.printStackTrace();
					}
				}
			}).start();
	}
	
	/**
	 * Confirm leaves the collect button disabled until the uncollect result arrives; both other
	 * buttons re-enable it.
	 */
	private YDialog.ClickListenerInterface clickListener = 
			new YDialog.ClickListenerInterface() {
				@Override
				public void doConfirm() {
					dialog.dismiss();
					UnCollectArticle();
				}
				@Override
				public void doCancel() {
					collect.setClickable(true);
					dialog.dismiss();
				}
				@Override
				public void doBtn2() {
					collect.setClickable(true);
					dialog.dismiss();
				}
			};
	/**
	 * The collect button stays unclickable until a result message, a dialog choice or the offline
	 * branch re-enables it.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.collect_btn:
			StatService.onEvent(context,"018","pass",1);
			collect.setClickable(false);
			if(!queryIsCollect)
				collectArticle();
			else{
				dialog=new YDialog(context, "\n确定取消收藏", "","确定", "取消",R.drawable.nav_isexchange,
						3);
				dialog.show();
				dialog.setClicklistener(clickListener);
			}
			break;
		case R.id.article_page_cancel_iv:			
			cancel();
			break;

		}
	}
	
	/**
	 * Deletes files under dir recursively and leaves the directories themselves. The returned
	 * count covers only files deleted directly in dir, since counts from subfolders are not added.
	 * A null file list throws and is caught, returning 0.
	 */
	private int clearCacheFolder(File dir) {
		int count = 0;
		try {
			if (dir == null||!dir.isDirectory())  
	            return count; 
			File[] flist = dir.listFiles();
			for (File f : flist) {
				if(f.isDirectory()){
					if((dir.toString() + File.separator).startsWith(webviewCacheDir.toString() + File.separator)){
						clearCacheFolder(f);
					}
				}else{
				if (f.delete())
					count++;}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}
	
	
	// 注册图片点击事件
	
	private void addImageClickListner() {
		// Collects every img src into one list and gives each image an onclick that passes its
		// index and the list to openImage.
		webView.loadUrl("javascript:(function(){" +
				"var objs = document.getElementsByTagName(\"img\"), " +
				"   image_list=[];" +
				"for(var i=0;i<objs.length;i++)  " +
				" { " +
				" 	 image_list[i]=objs[i].src;" +
				"	}" +
				"for(var i=0;i<objs.length;i++)  " +
				" { "+
				"    objs[i].index=i;  "+
				"    objs[i].onclick=function()"+
				"    { " +
				"        window.imagelistner.openImage(this.index,image_list);" +
				"    }  "+
				"    }" +
				"})()");
	}
	
	// 注册视频点击事件
	private void addVideoClickListner() {
		// Only span elements that carry a video-data attribute get an onclick, which passes that
		// attribute to openVideo.
		webView.loadUrl("javascript:(function(){" +
				"var objs = document.getElementsByTagName(\"span\"), " +
				"   image_list=[];" +
				"for(var i=0;i<objs.length;i++)  " +
				" { " +
				"    objs[i].index=i;  " +
				"  if(objs[i].getAttribute('video-data')){" +
				"    objs[i].onclick=function()" +
				"    { " +
				"        window.videolistner.openVideo(this.getAttribute('video-data'));" +
				"    }  " +
				"  }" +
				"}" +
				"})()");
	}
	
	/**
	 * Both outcomes of the download post GET_HTTP_IMG, so share() runs whether or not the local
	 * copy was saved.
	 */
	private class GetHttpImg extends Thread{
		private String file;
		private String url;
		public GetHttpImg(String file,String url){
			this.file=file;
			this.url=url;
		}
		
		@Override
		public void run() {
			String res=FileManager.saveHttpImg(file,url,false);
			if(res.equals("Success Recover")||res.equals("Success Download"))
				mHandler.sendEmptyMessage(GET_HTTP_IMG);
			else
				mHandler.sendEmptyMessage(GET_HTTP_IMG);
		}
	}
	
	/**
	 * Called from the page's injected script. It opens the image viewer at the tapped index, but
	 * not while a sub page is showing.
	 */
	public class JsInterface {

		private Context context;
		public JsInterface(Context context) {
			this.context = context;
		}
		
				@JavascriptInterface
				public void openImage(int i,String s[]) {
					Intent intent = new Intent(context, ArticleImgsActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("type", 1);
					bundle.putStringArray("list",s);
					bundle.putInt("order",i);
					intent.putExtras(bundle);
					if(!isSubView)
						startActivity(intent);
				}
			}
	
	/**
	 * Bridge calls arrive off the main thread, so dialog and toast work is posted to the WebView.
	 * The value must be longer than 5 characters. On Wi-Fi the player opens directly, on other
	 * networks only after the user confirms in a dialog, and offline only a toast is shown.
	 */
	public class JsvInterface {
			private Context context;
			public JsvInterface(Context context) {
				this.context = context;
			}	
					@JavascriptInterface
					public void openVideo(final String videos) {
						if(!TextUtils.isEmpty(videos)&&videos.length()>5){
							if(NetStateUtils.isConnected(context)){
								if(NetStateUtils.isWifi(context)){
									Intent intent = new Intent(context, Article_Vedio_Activity.class);
									intent.putExtra("src",videos);
									startActivity(intent);
								}else{
									webView.post(() -> {
									dialog=new YDialog(context, "\n您正在使用非wifi网络," +
											"播放将产生流量费用", "","继续", "取消",R.drawable.nav_error,
											3);
									dialog.show();
									dialog.setClicklistener(new YDialog.ClickListenerInterface() {
										
										@Override
										public void doConfirm() {
											dialog.dismiss();
											Intent intent = new Intent(context, Article_Vedio_Activity.class);
											intent.putExtra("src",videos);
											startActivity(intent);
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
									});
								}
							}else
							webView.post(() -> toastshow("网络未连接"));
						}		
					}
				}
	
	
	/**
	 * Resumes the WebView by reflection, logging any reflection failure. The user id is re-read so
	 * a login made in another screen takes effect. The comment receiver is registered only if not
	 * yet created.
	 */
	public void onResume() {
		super.onResume();
		try {
			if (webView != null) {
				webView.getClass().getMethod("onResume").invoke(webView,
					(Object[]) null);
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
		}catch (InvocationTargetException e) {
			e.printStackTrace();
		}catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	uid=preferences.getInt("userId", -100);
	if(commentSuccessReceiver==null){
		commentSuccessReceiver=new CommentSuccessReceiver();
		IntentFilter filter =new IntentFilter();
		filter.addAction("article_comment_success");
		registerReceiver(commentSuccessReceiver, filter);	
	}
	StatService.onResume(this);
}
	
	/**
	 * Pauses the WebView by the same reflective call as onResume.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		try {
			if (webView != null) {
				webView.getClass().getMethod("onPause").invoke(webView,
					(Object[]) null);
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
		}catch (InvocationTargetException e) {
			e.printStackTrace();  
		}catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		StatService.onPause(this);
	}

	/**
	 * Releases the comment receiver registered in onResume, pauses the WebView, stops the share
	 * SDK and closes the task database if it was opened.
	 */
	@Override
	public void onDestroy(){
		super.onDestroy();
		unregisterReceiver(commentSuccessReceiver);
		if(webView!=null)
		 webView.onPause();			 
	    ShareSDK.stopSDK(this);
	    if(dbManager!=null)
			dbManager.closeDB();
	    System.gc();
	}	
	
	@Override
	public void onAnimationStart(Animation animation) {
	}

	/**
	 * After an upward swipe the bar is hidden; in every case new gestures are allowed again.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		if(isUp){
			page.clearAnimation();
			mIsTitleHide =true;
			review_layout.setVisibility(View.GONE);
		}
		mIsAnim = false;
	}
	   
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	
	/**
	 * Code 1 grows the review bar one step and code 0 shrinks it; each step schedules the next
	 * until its end height.
	 */
	private Handler handlerShow = new Handler() {
		  public void dispatchMessage(Message msg) {
		   switch (msg.what) {
		   case 1:
		    updataShowUi();
		    break;
		   case 0:
		    updataShowUi2();	    
		   }
		  }
		 };
		 
   /**
    * Looks the count view up again and shows the current replies value.
    */
   private void updateReplies(){
	   	article_review_number = (TextView) this.findViewById(R.id.article_review_number);
	   	article_review_number.setText(Integer.toString(replies));
   }
	   
   /**
    * Adds 10 px per step until the height reaches heigth, then clamps to it. Example: with heigth
    * 96, steps give 10, 20, … 90, 100, and 100 is clamped to 96 on the tenth step.
    */
   public void updataShowUi()
	  {
	   RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) review_layout.getLayoutParams();
	      params.height+=10;
	      review_layout.setLayoutParams(params);
	  if(params.height<heigth)
	    threadUpdateUi(1);
	  else{
		  params.setMargins(0, 0, 0, 0);
		  params.height=heigth;
		  review_layout.setLayoutParams(params);
		  mIsAnim = false;
		  }
	 }
	 
	 /**
	  * Removes 10 px per step until the height reaches 0, then clamps it there and allows new
	  * gestures.
	  */
	 public void updataShowUi2() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) review_layout.getLayoutParams();
	      params.height-=10;
	      review_layout.setLayoutParams(params);
	  if(params.height>0)
	    threadUpdateUi(0);
	  else{
		  params.setMargins(0, 0, 0, 0);
		  params.height=0;
		  review_layout.setLayoutParams(params);
		  mIsAnim = false; 
		  }
	 }
	 /**
	  * The message is sent before the sleep, so the 100 ms sleep only delays the end of the
	  * thread, not the next step.
	  */
	 public void threadUpdateUi(final int ismiddleUp){
		 new Thread(new Runnable() {		
			@Override
			public void run() {	
				handlerShow.sendEmptyMessage(ismiddleUp);
			    try {
			     Thread.sleep(100);
			    } catch (InterruptedException e) {
			     e.printStackTrace();
				}			
			}
		 }).start();   
		}
	  
	 // 一秒后将webView上下滚动一像素
	 private void setTimeOut() {
		 myHandler = new Handler(){
				@Override
			 	public void handleMessage(Message msg) {
					if(webView!=null){
						webView.scrollBy(0, 1);
						webView.scrollBy(0, -1);	
					}				
		  		super.handleMessage(msg);
				} 
			};
		Thread thread=new Thread(){
			@Override
			 public void run() {
			try{	 
				sleep(1000);	
				myHandler.sendEmptyMessage(111);
			 } catch (InterruptedException e) {
				e.printStackTrace();
				 }
			}};
			thread.start();
		} 
	
	/**
	 * Builds a share sheet whose title, link and text use this article's share URL. The thumbnail
	 * is downloaded again to the same local path on a separate thread. Error and cancel re-enable
	 * the share button on the UI thread. Completion sets the statistics URL and sends SHAREOK to
	 * `handler`.
	 */
	private void share(){
		OnekeyShare oks = new OnekeyShare();
		String url = String.format(Config.host("http://www.news-site.example/") + "article/%d/share?shareFrom=android&skin=day",aid);
		oks.setTitle(title);
		oks.setTitleUrl(url);
		oks.setText(title+"   "+url);
		String imgdir="/img/article/";
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			imgdir = Environment.getExternalStorageDirectory()+"/iplaymtg"+imgdir;
		else
			imgdir=getFilesDir().getPath()+imgdir;
		imgdir=imgdir+FileManager.getFileName(img);
		final String localImg = imgdir;
		new Thread(new Runnable() {
			@Override
			public void run() {
				FileManager.saveHttpImg(localImg, img,false);
			}
		}).start();
		oks.setImagePath(imgdir);  
		oks.setImageUrl(img);
		oks.setUrl(url);
		oks.setComment(getString(R.string.share));
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(url);
		oks.setSilent(false);
		oks.setCallback(new PlatformActionListener() {
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						share.setClickable(true);
					}
				});
				Log.e("iplaymtg", "error："+arg2.getMessage()); 
			}
			
			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				share.setClickable(true);
				shareUrl=String.format(Config.host("http://www.news-site.example/") + "/article/share?token=%s",token);
				handler.sendEmptyMessage(SHAREOK);
			}
			
			@Override
			public void onCancel(Platform arg0, int arg1) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						share.setClickable(true);
					}
				});
			}
		});
		oks.setDialogMode();
		oks.show(this);
	}
	
	
	/**
	 * Sends one GET to the statistics URL; the response is ignored and failures are only logged.
	 */
	private void sendShareResult(final String shareUrl){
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
	 * A long press on an image stores its URL in imgurl and offers a menu item that starts
	 * SaveImage; presses elsewhere add no item.
	 */
	@Override  
    public void onCreateContextMenu(ContextMenu menu, View v,  
            ContextMenu.ContextMenuInfo menuInfo) {  
        super.onCreateContextMenu(menu, v, menuInfo);  
        MenuItem.OnMenuItemClickListener handler = new MenuItem.OnMenuItemClickListener() {  
            public boolean onMenuItemClick(MenuItem item) {  
                boolean flag = false;  
                if (item.getTitle() == "保存到手机") {  
                    new SaveImage().execute();  
                    flag = true;  
                }  
                return flag;  
            }  
        };  

        if (v instanceof WebView) { 
            WebView.HitTestResult result = ((WebView) v).getHitTestResult();  
            if (null == result)  
                return;  
            int type = result.getType();  
            if (type == WebView.HitTestResult.IMAGE_TYPE  
                    || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) { 
            	imgurl=result.getExtra();
                menu.setHeaderTitle("提示");  
                menu.add(0, v.getId(), 0, "保存到手机").setOnMenuItemClickListener(  
                        handler);  
            }  
        }     
    }  
	
	/**
	 * Used once per share click with one tick of 1000 ms, so the share button comes back after one
	 * second even if no share callback arrives.
	 */
	class TimeCount extends CountDownTimer{ 
	       public TimeCount(long millisInFuture, long countDownInterval) {  
	           super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔  
	       }  	  
	       @Override  
	       public void onFinish() {//计时完毕时触发  
	    	   share.setClickable(true);
	       }  
	       @Override  
	       public void onTick(long millisUntilFinished){  
	       }  
	   }  
	
	/**
	 * Reloads the token, posts the comment for this article, and reports COMMENT_ARTICLE or 0 to
	 * mHandler.
	 */
	private class CommentArticle extends Thread{
		private String msg;
		public CommentArticle(String msg){
			this.msg=msg;
		}
		@Override
		public void run() {
			token = preferences.getString("Token", "");
			MyArticle  article=new MyArticle(context);
			boolean res=article.commentArticle(token,aid,1,0,msg);
			if(res)
				mHandler.sendEmptyMessage(COMMENT_ARTICLE);
			else 
				mHandler.sendEmptyMessage(0);	
		   }	
	}
	/**
	 * Runs on the main thread from MyHandler, so the count view can be updated directly before the
	 * comment task is recorded.
	 */
	public void commentArticleSuccess(){	
		replies++;
		article_review_number.setText(Integer.toString(replies));
		upDBdata(4);
		}
	
	/**
	 * Drops messages once the activity has been collected. Code 0 here always means a failed
	 * comment.
	 */
	private static class MyHandler extends Handler{  
		WeakReference<ArticleActivity1> mActivity;  
		MyHandler(ArticleActivity1 activity) {  
			mActivity = new WeakReference<ArticleActivity1>(activity);  
			}  
	  
		@Override  
		public void handleMessage(Message msg) {  
			ArticleActivity1 theActivity = mActivity.get();  
			 if(theActivity!=null){  
	            if(msg.what == GET_HTTP_INFO){
	            	theActivity.updateReplies();
	            }else if(msg.what == GET_HTTP_IMG){
	            	theActivity.share();
	            }else if(msg.what == COMMENT_ARTICLE){
	            	theActivity.commentArticleSuccess();
	            }else if(msg.what == 0){
	            	theActivity.toastshow("评论失败");
	            }
			 }
		   }
		}	
	

	/**
	 * Saves imgurl into DCIM/iplaymtg under the current time in milliseconds plus the extension
	 * from the URL's last dot. Example: ".../b.jpg" gives "<millis>.jpg". A URL without a dot
	 * throws and becomes the failure text. The connect timeout is 20 seconds, and any status other
	 * than 200 throws with that code.
	 */
	private class SaveImage extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			String result = "";
			try {
			String sdcard = Environment.getExternalStorageDirectory().toString();    
			File file = new File(sdcard+"/DCIM/iplaymtg"); 
				if (!file.exists())     
					file.mkdirs();
				int idx = imgurl.lastIndexOf(".");
				String ext = imgurl.substring(idx);
				file = new File(sdcard+"/DCIM/iplaymtg/" +new Date().getTime()+ ext);
				InputStream inputStream = null;
				URL url = new URL(imgurl);
				HttpURLConnection conn = (HttpURLConnection)url.openConnection();
				conn.setRequestMethod("GET");
				conn.setConnectTimeout(20000); 
				if(conn.getResponseCode() == 200){
					inputStream = conn.getInputStream();
				}else{
					String code = String.valueOf(conn.getResponseCode());
					conn.disconnect();
					throw new IOException(code);
				}
				byte[] buffer = new byte[4096]; 
				int len = 0;
				FileOutputStream outStream = new FileOutputStream(file);
				try{
					while((len = inputStream.read(buffer)) != -1){
						outStream.write(buffer,0,len);
					}
				}finally{
					outStream.close();
					inputStream.close();
					conn.disconnect();
				}
				result = "图片已保存至："+file.getAbsolutePath();
			} catch (Exception e) {
				result = "保存失败！" + e.getLocalizedMessage();
			}
			return result;
		}
		@Override
		protected void onPostExecute(String result) {
			MsgBox("提示", result);
		}
	}
	
	/**
	 * Shows title and text joined by a colon as a short toast.
	 */
	public void MsgBox(String title,String result){
    	Toast.makeText(context, title+":"+result, Toast.LENGTH_SHORT).show();
    }
}
