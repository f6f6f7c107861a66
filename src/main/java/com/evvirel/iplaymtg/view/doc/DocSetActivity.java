/*
 * Shows a web page in a WebView with its own previous and next buttons. When neither mobile data
 * nor Wi-Fi is connected, it shows only a centered toast and webView stays null. Three places keep
 * the buttons' look in step with the WebView history: the check after loading, the link handler
 * and each button's click listener. A usable button is clickable at full alpha; a dimmed one is
 * not clickable at half alpha.
 */
package com.evvirel.iplaymtg.view.doc;

import com.evvirel.iplaymtg.config.Config;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.tool.ConnStatus;
import com.evvirel.iplaymtg.tool.Font;

public class DocSetActivity extends Activity {
	private WebView webView;
	private ImageButton previousBtn, nextPageBtn;

	@SuppressLint({ "ShowToast", "SetJavaScriptEnabled" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_doc_card_set);

		ConnStatus connStatus = new ConnStatus(this);
		if (!connStatus.getMobileStatus() && !connStatus.getWifiStatus()) {
			Toast toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setText("网络不给力");
			toast.show();
		} else {
			webView = (WebView) findViewById(R.id.webview);
			WebSettings webSettings = webView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setBlockNetworkImage(false);
			webSettings.setLoadsImagesAutomatically(true);
			// Serves any cached copy, even a stale one, and goes to the network only when nothing
			// is cached.
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			webView.requestFocus();
			webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
			// Each tapped link loads in this same WebView, and returning true marks it handled.
			// Loading a new page drops forward history, so previous is enabled and next is dimmed.
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					previousBtn.setClickable(true);
					previousBtn.setAlpha((float)1);
					nextPageBtn.setClickable(false);
					nextPageBtn.setAlpha((float)0.5);
					return true;
				}
			});
			webView.loadUrl(Config.host("http://cards.example/") + "games/src/cards/docCards.html");
		}

		TextView pageView = (TextView) findViewById(R.id.page_title);
		Font.SetTextTypeFace(this, pageView, "zzgfylhgz");

		previousBtn = (ImageButton) findViewById(R.id.previous_page);
		nextPageBtn = (ImageButton) findViewById(R.id.next_page);
		
		if(webView != null && !webView.canGoBack()){
			previousBtn.setClickable(false);
			previousBtn.setAlpha((float)0.5);
		}
		
		if(webView != null && !webView.canGoForward()){
			nextPageBtn.setClickable(false);
			nextPageBtn.setAlpha((float)0.5);
		}

		previousBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks two steps back before going one: with history [A, B] at B, -2 is
				// impossible, so previous is dimmed because A will be the first entry. The goBack
				// then enables next, since B now lies ahead.
				if(webView != null && !webView.canGoBackOrForward(-2)){
					previousBtn.setClickable(false);
					previousBtn.setAlpha((float)0.5);
				}
				if(webView != null && webView.canGoBack()){
					webView.goBack();
					nextPageBtn.setClickable(true);
					nextPageBtn.setAlpha((float)1);
				}
				
			}

		});

		nextPageBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Mirrors the previous button: if two steps forward are impossible, this step
				// lands on the last entry, so next is dimmed.
				if(webView != null && !webView.canGoBackOrForward(2)){
					nextPageBtn.setClickable(false);
					nextPageBtn.setAlpha((float)0.5);
				}
				if(webView != null && webView.canGoForward()){
					webView.goForward();
					previousBtn.setClickable(true);
					previousBtn.setAlpha((float)1);
				}
				
			}

		});

	}

}
