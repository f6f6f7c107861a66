/*
 * Shows the detail page for one task: a header image picked from the taskId extra and a WebView
 * loading the url extra, both supplied by UserTaskActivity's row click. Links ending in .apk go to
 * UpdateApkManager's notice dialog instead of loading. Every other link is loaded inside the same
 * WebView. onStart repeats the once-a-day ad check used by the task list.
 */
package com.evvirel.iplaymtg.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.tool.TimeRecord;
import com.evvirel.iplaymtg.tool.UpdateApkManager;
import com.evvirel.iplaymtg.view.news.AdinActivity;

public class UserTaskDetailActivity extends Activity {

	private WebView wb;
	private String url;
	private Context context;
	private Bundle data;
	private ImageView title;
	private SharedPreferences preferences;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_task_detail_layout);
		context = this;
		MyApplication.getInstance().addActivitys(this);
		preferences = getSharedPreferences("iplaymtg", 0);
		data = getIntent().getExtras();
		url = data.getString("url");
		initView();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Same daily rule as the task list: AdinActivity opens unless adtime is today and
		// hasShowAd is true.
		Boolean sameDay = TimeRecord.isSameDay(preferences.getLong("adtime", 0L));
		boolean hasShowAd = false;
		if(sameDay)
			hasShowAd = preferences.getBoolean("hasShowAd", false);
		if(!hasShowAd){
			Intent intent = new Intent(context,AdinActivity.class);
			startActivity(intent);
		}
	}
	private void initView() {
		((ImageView)findViewById(R.id.task_page_cancel_iv)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UserTaskDetailActivity.this.finish();
			}
		});
		title = (ImageView) findViewById(R.id.task_page_title_iv);
		// Defaults to 1 when the extra is missing; ids outside 1 to 5 leave whatever image the
		// layout sets.
		int id = data.getInt("taskId",1);
		switch (id) {
		case 1:
			title.setImageResource(R.drawable.nav_task_title_mark);
			
			break;
		case 2:
			title.setImageResource(R.drawable.nav_task_title_read);
			break;
		case 3:
			title.setImageResource(R.drawable.nav_support_title);
			break;
		case 4:
			title.setImageResource(R.drawable.nav_task_title_send);
			break;
		case 5:
			title.setImageResource(R.drawable.nav_task_title_share);
			break;

		default:
			break;
		}
		setWebView();
	}
	
	private void setWebView(){
		wb = (WebView) findViewById(R.id.task_detail_vb);
		WebSettings webSettings = wb.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBlockNetworkImage(false);
		webSettings.setLoadsImagesAutomatically(true);
		
		// Serves a cached copy whenever one exists, even if it is stale, and goes to the network
		// only otherwise.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		// Starts at 30 percent scale; with the wide viewport and zoom controls enabled, the user
		// can zoom in from there.
		wb.setInitialScale(30);
		wb.requestFocus();
		wb.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		// 设置Web视图
		wb.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// apk 链接交给下载对话框处理，其余在页面内打开
				String type = url.length() < 4 ? url : url.substring(url.length()-4);
				if(".apk".equalsIgnoreCase(type)){
					
					Log.e("ipalymtg", url);
					UpdateApkManager apkManager = new UpdateApkManager(context);
					apkManager.showNoticeDialog(url, url);
				}else{
					view.loadUrl(url);
				}
				return true;
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
			}
			
		});
		 
		wb.loadUrl(url);
	}
}
