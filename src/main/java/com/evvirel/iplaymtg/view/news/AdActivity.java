/*
 * Shows a web page in an embedded WebView, taking the page address and a "from" code from the
 * launching intent's extras. onCreate checks connectivity, configures the WebView and installs a
 * client. That client keeps ordinary links inside the view and hands links ending in .apk to
 * UpdateApkManager for a download prompt. The close button, the back key and the early exits in
 * onCreate all go through back(), whose effect depends on from.
 */
package com.evvirel.iplaymtg.view.news;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.activity.MainActivity;
import com.evvirel.iplaymtg.activity.MyApplication;
import com.evvirel.iplaymtg.tool.ConnStatus;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.tool.UpdateApkManager;

public class AdActivity extends Activity {

	private WebView webView;
	private String url;
	private ProgressBar mProgress;
	/**
	 * Launch source code read from the extras; back() acts only on the values 1 and 2.
	 */
	private int from;
	private ConnStatus connStatus;
	private Context context;

	@SuppressLint({ "ShowToast", "SetJavaScriptEnabled" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_ad);
		MyApplication.getInstance().addActivitys(this);
		context = this;
		initViews();
		Bundle bundle = getIntent().getExtras();
		// An absent key yields the empty-string default, which the length check below treats as
		// missing.
		url = bundle.getString("url", "");
		from = bundle.getInt("from");
		// An address shorter than five characters, such as "" or "abc", counts as unusable.
		if (url == null || url.length() < 5)
			back();
		connStatus = new ConnStatus(this);
		// When neither mobile nor Wi-Fi is connected, a centred short toast is shown and the
		// screen leaves through back() instead of loading.
		if (!connStatus.getMobileStatus() && !connStatus.getWifiStatus()) {
			Toast toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setText("网络不给力");
			toast.show();
			back();
		} else {
			webView = (WebView) findViewById(R.id.webview);
			WebSettings webSettings = webView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			// Both branches unblock network images; the Wi-Fi branch also turns on automatic image
			// loading.
			if (!connStatus.getWifiStatus()) {
				webSettings.setBlockNetworkImage(false);
			} else {
				webSettings.setBlockNetworkImage(false);
				webSettings.setLoadsImagesAutomatically(true);
			}
			// Cached copies are used whenever present, even if stale, and the network is used only
			// when there is no cache.
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			webSettings.setSupportZoom(true);
			webSettings.setBuiltInZoomControls(true);
			webSettings.setUseWideViewPort(true);
			// With the wide viewport on, the page starts at 30 percent scale and the built-in zoom
			// controls let the user enlarge it.
			webView.setInitialScale(30);
			webView.requestFocus();
			webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageStarted(WebView view, String url,
						Bitmap favicon) {
				}

				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					super.onReceivedError(view, errorCode, description,
							failingUrl);
					// Only timeouts stop the load; other errors get the default handling only.
					if (errorCode == WebViewClient.ERROR_TIMEOUT) {
						view.stopLoading();
					}
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
				    // 最终判断apk文件后缀
				    if(".apk".equals(url.substring(url.length()-4))){
				    	Log.e("ipalymtg",url);
                        UpdateApkManager updateApkManager = new UpdateApkManager(context);
                        updateApkManager.showNoticeDialog(url, url);
				    }else{
				        view.loadUrl(url);
				    }
				    // Returning true marks the navigation as handled, so pages load only through
				    // the explicit loadUrl above.
				    return true;
				}
			});
			webView.loadUrl(url);
		}
	}

	private void initViews() {
		TextView title = (TextView) findViewById(R.id.moduleName);
		Font.SetTextTypeFace(this, title, "zzgfylhgz");
		ImageView cancel = (ImageView) findViewById(R.id.ad_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				back();
			}
		});
	}

	// 返回
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and routed through back(); any other key gets the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	private void back() {
		// from 1 brings up MainActivity with the activities above it cleared and then finishes,
		// while from 2 only finishes; any other value leaves the screen open.
		if (from == 1) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else if (from == 2) {
			finish();
		}
	}
}
