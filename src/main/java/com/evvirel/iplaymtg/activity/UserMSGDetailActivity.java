/*
 * Shows one system-notification page, named by the url extra, inside a WebView. Each time the
 * activity starts it opens AdinActivity, unless the shared preferences say the ad was already
 * shown on the day stored in adtime. Links ending in .apk go to UpdateApkManager's notice dialog,
 * and other links load in the same WebView. A long press on an image records its URL in imgurl,
 * and the save menu item lets SaveImage download it to the Download folder on a background thread
 * and report the outcome as a toast. Downloads the page starts are opened through an ACTION_VIEW
 * intent.
 */
package com.evvirel.iplaymtg.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.tool.TimeRecord;
import com.evvirel.iplaymtg.tool.UpdateApkManager;
import com.evvirel.iplaymtg.view.news.AdinActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

@SuppressLint("SetJavaScriptEnabled")
public class UserMSGDetailActivity extends Activity {
	private WebView wb;
	private Bundle data;
	private ImageView title;
	private String url;
	private Context context;
	private SharedPreferences preferences;
	/**
	 * URL of the image last long-pressed; set in onCreateContextMenu and read by SaveImage.
	 */
	private String imgurl="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_task_detail_layout1);
		preferences = getSharedPreferences("iplaymtg", 0);
		data= getIntent().getExtras();
		context=this;
		// The extras and the url entry must be present; the page loaded is whatever this extra
		// holds.
		url=data.getString("url");
		Log.i("iplaymtg", url);
		initView();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The stored hasShowAd flag is used only when adtime falls on the same day per
		// TimeRecord.isSameDay. Otherwise, including when adtime is missing (0), the ad page
		// opens. This activity reads these keys but never writes them.
		long time=preferences.getLong("adtime", 0);
		boolean samDay=TimeRecord.isSameDay(time);
		boolean hasShowAd=false;
		if(samDay){
			hasShowAd=preferences.getBoolean("hasShowAd", false);
		}
		if(hasShowAd==false){
			//显示广告启动页
			Intent intent = new Intent(context, AdinActivity.class);
			startActivity(intent);
		}
	}
	
	private void initView() {
		ImageView taskPageCancelIv = (ImageView) findViewById(R.id.task_page_cancel_iv);
		taskPageCancelIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title=(ImageView) findViewById(R.id.task_page_title_iv);
		title.setVisibility(View.GONE);
		TextView msg_page_detail_tv=(TextView) findViewById(R.id.msg_page_detail_tv);
    	msg_page_detail_tv.setVisibility(View.VISIBLE);
    	msg_page_detail_tv.setText("系统通知");
    	Font.SetTextTypeFace(this, msg_page_detail_tv);
		setWebView();
	}

	private void setWebView() {
		wb=(WebView) findViewById(R.id.task_detail_vb);
		WebSettings webSettings=wb.getSettings();
		webSettings.setJavaScriptEnabled(true);//支持JS
		webSettings.setBlockNetworkImage(false);
		webSettings.setLoadsImagesAutomatically(true);
		// Cached copies are used whenever present, even if stale, before going to the network.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);//支持缩放
		webSettings.setUseWideViewPort(true);
		// Starts the page at 30% scale; wide viewport plus zoom controls let the user zoom in.
		wb.setInitialScale(30);//缩放百分比
		wb.requestFocus();
		wb.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		wb.setWebViewClient(new WebViewClient(){  
		    @Override  
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {  
		        // The length check keeps substring in range. For example, "x/app.apk" ends in
		        // ".apk" and goes to the update dialog with the URL as both arguments. Returning
		        // true means the WebView does not load the link by itself.
		        if(url.length() >= 4 && ".apk".equalsIgnoreCase(url.substring(url.length()-4))){
		        	Log.e("ipalymtg", url);
		        	UpdateApkManager updateApkManager=new UpdateApkManager(context);
		        	updateApkManager.showNoticeDialog(url,url);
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
		wb.setDownloadListener(new MyWebViewDownLoadListener());
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		
		MenuItem.OnMenuItemClickListener handler=new MenuItem.OnMenuItemClickListener(){
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				boolean result=false;
				if(item.getTitle()=="保存到手机"){
					new SaveImage().execute();
					result=true;
				}
				return result;
			}};
		
		if (v instanceof WebView) {
            WebView.HitTestResult result = ((WebView)v).getHitTestResult();
            if (null == result)
                return;
            int type = result.getType();
            // 5 and 8 are WebView.HitTestResult IMAGE_TYPE and SRC_IMAGE_ANCHOR_TYPE, so only
            // images and linked images get the save item; getExtra gives the image URL.
            if(type==5||type==8){
            	imgurl=result.getExtra();
                menu.setHeaderTitle("提示");
                menu.add(0, v.getId(), 0,"保存到手机").setOnMenuItemClickListener(handler);
            }

		}
	}

	private class SaveImage extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			String result="";

			try {       	
				String sdCardDir=Environment.getExternalStorageDirectory().toString();
				File appDir = new File(sdCardDir + "/Download");
				if (!appDir.exists()) {
					appDir.mkdirs();
				}	
				// The extension is everything from the last dot, so ".../cat.jpg" gives ".jpg" and
				// the file Download/<current millis>.jpg. A URL with no dot throws here and ends
				// in the failure message.
				int sBegin =imgurl.lastIndexOf(".");
				String sEnd = imgurl.substring(sBegin);
				File file = new File(sdCardDir + "/Download/"+new Date().getTime()+sEnd);	
				InputStream is = null;			
				URL sourceUrl = new URL(imgurl);				
				HttpURLConnection conn = (HttpURLConnection) sourceUrl.openConnection();
			    conn.setRequestMethod("GET");
				conn.setConnectTimeout(20000);
				// Any status other than 200 throws with the status code as its message, so the
				// toast reads like 保存失败！404.
				if (conn.getResponseCode() == 200) {
					is = conn.getInputStream();
				} else {
					String code = String.valueOf(conn.getResponseCode());
					conn.disconnect();
					throw new IOException(code);
				}
				byte[] buffer = new byte[4096];
				int len = 0;
				FileOutputStream outStream = new FileOutputStream(file);
				try {
					while ((len = is.read(buffer)) != -1) {
						outStream.write(buffer, 0, len);
					}
				} finally {
					// Streams and connection are closed whether or not the copy loop finishes.
					outStream.close();
					is.close();
					conn.disconnect();
				}
				result="图片已保存至："+file.getAbsolutePath();	
				
			} catch (Exception e) {		
				result="保存失败！" + e.getLocalizedMessage();			
			}
			
			return result;
		}		
		@Override
		protected void onPostExecute(String result) {
			// onPostExecute runs on the main thread, so the toast can be shown here.
			MsgBox("提示",result);
		}			
	}	
	
	public void MsgBox(String string, String result) {
		// The toast text is the title, a colon, then the message, for example 提示:图片已保存至：<path>.
		Toast.makeText(context, string+":"+result, Toast.LENGTH_SHORT).show();
	}
	
	private class MyWebViewDownLoadListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			// Page downloads are not saved by this activity; the URL goes to whatever app handles
			// ACTION_VIEW for it.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri); 
			startActivity(intent);
	    }
	}
}
