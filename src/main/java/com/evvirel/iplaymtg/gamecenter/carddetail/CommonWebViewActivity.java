/*
 * Shows one web page, given as the "url" extra, inside the app. start() builds the intent, and
 * onCreate builds a JavaScript-enabled WebView and loads that URL. Back first walks the page
 * history, and the WebView is destroyed with the screen.
 */
package com.evvirel.iplaymtg.gamecenter.carddetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evvirel.iplaymtg.common.base.BaseActivity;

/**
 * Web page the game centre asks for through its bridge (openWebPage): the "url" extra in a WebView.
 */
public class CommonWebViewActivity extends BaseActivity {

    private WebView webView;

    /**
     * Works from any Context; a null url is passed through to the extra and then to loadUrl as it
     * is.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra("url", url);
        // The bridge may hold the application context.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links the page follows load inside this WebView instead of
        // being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // The null check covers a back press before onCreate has built the view.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // Destroyed before super.onDestroy so the WebView's resources go with the screen.
            webView.destroy();
        }
        super.onDestroy();
    }
}
