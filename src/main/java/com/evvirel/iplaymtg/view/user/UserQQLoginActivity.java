/*
 * Loads the QQ login page from the "url" extra in a WebView and returns the openid found in a
 * redirect URL. When neither mobile data nor wifi is up, it only toasts and leaves webView null.
 * The first navigated URL containing "openid" is parsed, put into the launching intent under
 * "openid", and returned with result code 10123 before the activity finishes. Other URLs load
 * normally.
 */
package com.evvirel.iplaymtg.view.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.tool.ConnStatus;
import com.evvirel.iplaymtg.tool.Font;

public class UserQQLoginActivity extends Activity {
	private WebView webView;
	private String url;
	private ConnStatus connStatus;

	@Override
	@SuppressLint({ "ShowToast", "SetJavaScriptEnabled" })
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_user_qq_login);
		// The launching intent must carry extras with "url"; without extras, getExtras() returns
		// null and this line throws.
		url = this.getIntent().getExtras().getString("url");
		TextView title = (TextView) findViewById(R.id.qq_login);
		title.setText("QQ账号登陆");
		Font.SetTextTypeFace(this, title);

		connStatus = new ConnStatus(this);
		if (!connStatus.getMobileStatus() && !connStatus.getWifiStatus()) {

			Toast toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 240);
			toast.setText("请连接网络");
			toast.show();
		} else {

			webView = (WebView) findViewById(R.id.user_qq_login);

			webView.getSettings().setJavaScriptEnabled(true);// 可用JS
			webView.getSettings().setLoadsImagesAutomatically(true);
			webView.requestFocus();
			webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

			webView.setWebViewClient(new WebViewClient() {
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Example "…?openid=ABC&x=1": start is the index of "openid", start+7 skips
					// "openid=", and end is the next "&" (or the string's end), giving "ABC".
					if (url.contains("openid")) {// 访问登录跳转的多个页面时，根据特殊字符找到想要的页面
						int start = url.indexOf("openid");
						int end = url.indexOf("&", start + 1);
						if (end == -1) {
							end = url.length();
						}
						String openid = url.substring(start + 7, end);
						Intent intent = UserQQLoginActivity.this.getIntent();
						Bundle bundle = new Bundle();
						bundle.putString("openid", openid);
						Log.i("tag", openid);
						intent.putExtras(bundle);
						// The caller must check for result code 10123 to read the "openid" extra.
						UserQQLoginActivity.this.setResult(10123, intent);
						UserQQLoginActivity.this.finish();
						return true;
					} else {
						return false;// 加载该页面
					}

				}
			});
			webView.loadUrl(url);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 无网络时未初始化webView
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
			webView.goBack();// 返回前一个页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
