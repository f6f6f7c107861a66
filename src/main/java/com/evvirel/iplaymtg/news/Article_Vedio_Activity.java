/*
 * Shows a video page in a WebView. onCreate reads the "src" extra and pauses background music if
 * it was playing; initViews then binds the views, and initWebView configures the WebView and loads
 * the page. Navigation stays inside the WebView, which is paused and resumed with the activity.
 * onDestroy blanks and destroys the WebView and resumes the music only if this screen paused it,
 * using the shared MyApplication.debugEnabled flag.
 */
package com.evvirel.iplaymtg.news;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.MyApplication;
import com.evvirel.iplaymtg.common.base.BaseActivity;

import app.lifecycle.MusicServiceConnection;
import app.radio.floating.FloatWindow;

@SuppressLint({"NewApi"})
public class Article_Vedio_Activity extends BaseActivity {
    private WebView webView;
    private String url;
    private View customView = null;
    private FrameLayout fullscreenContainer;
    private FrameLayout mainContainer;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.article_vedio_layout);
        MyApplication.getInstance().addActivity(this);

        Intent eventIntent = getIntent();
        Bundle eventBundle = eventIntent.getExtras();
        url = eventBundle.getString("src");
        // Pause background music while the video plays
        if (MusicServiceConnection.musicService != null && MusicServiceConnection.musicService.isPlaying()) {
            // Sets the shared flag that onDestroy checks before resuming the music.
            MyApplication.debugEnabled = true;
            MusicServiceConnection.musicService.pausePlayback();
            FloatWindow.hide();
        }

        initViews();
        initWebView();
    }

    private void initViews() {
        webView = (WebView) findViewById(R.id.art_video_vv);
        fullscreenContainer = (FrameLayout) findViewById(R.id.fullscreen_custom_content);
        mainContainer = (FrameLayout) findViewById(R.id.main_content);

        ImageView cancelButton = (ImageView) findViewById(R.id.art_video_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // Gives the WebView focus so it receives key input for the page.
        webView.requestFocus();
    }

    private void initWebView() {
        WebSettings webSettings = webView.getSettings();

        // Script, DOM storage, wide viewport with overview mode, zoom and file access are all set
        // before loadUrl, so the first load uses them.
        webSettings.setJavaScriptEnabled(true);

        webSettings.setUseWideViewPort(true);

        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setSupportZoom(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.setWebChromeClient(new FullscreenChromeClient());
        webView.setWebViewClient(new UrlLoadingClient());
        webView.loadUrl(this.url);
    }

    // onShowCustomView passes the request, with orientation 1, to the three-argument overload,
    // which does nothing, and then to the WebChromeClient default; onHideCustomView does nothing
    // here.
    public class FullscreenChromeClient extends WebChromeClient {
        private int orientation = 1;

        public void onShowCustomView(View view, CustomViewCallback callback) {
            this.onShowCustomView(view, this.orientation, callback);
            super.onShowCustomView(view, callback);
        }

        public void onHideCustomView() {
        }

        public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        }
    }

    public class UrlLoadingClient extends WebViewClient {
        /**
         * Returning false lets the WebView load each link itself instead of handing it to another
         * app.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pauses the WebView's processing along with the activity; onResume undoes it.
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        webView.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Loading about:blank first stops any page media. The WebView is then detached from its
        // clients and destroyed, and the field is set to null.
        webView.loadUrl("about:blank");
        webView.stopLoading();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.destroy();
        webView = null;
        // Resume the background music paused in onCreate
        if (MusicServiceConnection.musicService != null && MyApplication.debugEnabled) {
            MyApplication.debugEnabled = false;
            MusicServiceConnection.musicService.resumePlayback();
            FloatWindow.showIfPlaying();
        }
    }

}
