/*
 * Opens a URL in an in-app web view under a title bar. initDatas reads the user id, token and
 * stored global JSON from preferences, takes the url and title from the intent extras, lets a
 * "title" query parameter replace the title, and passes the url through AppUtils.buildWebUrl.
 * initViews then applies the night colours, sets the title, installs a WebViewClient that sends
 * link clicks through AppUtils.handleWebUrl, and loads the url. start is the entry point that
 * packs the url and title into the intent.
 */
package com.evvirel.iplaymtg.chat.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.common.bean.GlobalBean;
import com.evvirel.iplaymtg.view.H5WebView;
import com.google.gson.Gson;

import app.util3.AppUtils;
import app.util3.DeepLinkRouter;
import app.util3.EmptyUtils;
import app.util3.StatusBarHelper;

import java.util.HashMap;

/**
 * 其他消息详情页
 */

public class OtherMsgActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.page_title_tv)
    public TextView moduleName;
    @Bind(R.id.page_cancel_iv)
    public ImageView ad_cancel;
    @Bind(R.id.web_view)
    public H5WebView web_view;
    @Bind(R.id.page)
    public RelativeLayout page;

    private String url;
    private Context context;
    private String globalJson;
    private GlobalBean globalBean;
    private SharedPreferences prefs;
    private String token;
    /**
     * Read with -100 as the default when no user id is stored.
     */
    private int userId;

    private String title = "";

    private void initDatas() {
        context = this;
        prefs = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        userId = prefs.getInt("userId", -100);
        Bundle extras = this.getIntent().getExtras();
        token = prefs.getString("Token", "");
        globalJson = prefs.getString("global_json", "");
        // globalBean stays null when no global JSON is stored, and the web client then passes null
        // for the domain list.
        if (!EmptyUtils.isEmptyString(globalJson))
            globalBean = (new Gson()).fromJson(globalJson, GlobalBean.class);
        if (extras != null) {
            url = extras.getString("url");
            title = extras.getString("title", "");
            // Holds every query pair, though only the title key is read back.
            final HashMap<String, String> infoMap = new HashMap<String, String>();
            // A "title" query parameter overrides the title extra
            if (url.contains("?")) {
                // Everything after the first '?' is split on '&', and each pair is then split on
                // '='. For example, "a.html?id=5&title=News" gives id→5 and title→News, so the
                // title becomes News. A bare key such as "flag", or "title=", maps to an empty
                // string, and "k=a=b" keeps only "a".
                String queryString = url.substring(url.indexOf("?") + 1);
                String[] urlItem = queryString.split("&");
                for(String item : urlItem) {
                    String[] parts = item.split("=");
                    if (parts.length > 1)
                        infoMap.put(parts[0], TextUtils.isEmpty(parts[1]) ? "" : parts[1]);
                    else
                        infoMap.put(parts[0], "");
                }
                if (infoMap.containsKey("title"))
                    title = infoMap.get("title");
            }
            // initViews loads this rebuilt url, not the raw extra.
            url = AppUtils.buildWebUrl(url, token, userId, prefs.getBoolean("ComplexFont", false), "", null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_msg);
        ButterKnife.bind(this);
        // initDatas must run before initViews, which uses title, url and globalBean.
        initDatas();
        initViews();
        StatusBarHelper.Companion.setStatusBarAdaptive(this, isNight);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the bound view fields once the activity is destroyed.
        ButterKnife.unbind(this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initViews() {
        if (isNight) {
            page.setBackgroundColor(ContextCompat.getColor(this, R.color.night_background_color));
            moduleName.setTextColor(ContextCompat.getColor(this, R.color.night_title_color));
        }
        moduleName.setText(title);

        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning true stops the web view from loading the url itself. Any link
                // parameters parsed by handleWebUrl come back through the callback to
                // handleParams.
                return AppUtils.handleWebUrl(context, url, webView, 0,
                        globalBean != null ? globalBean.getWebview_domain_json() : null, (params, paramStr1) -> {
                            handleParams(params, paramStr1);
                        });
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                // Only a timeout error stops the load. Other codes keep the default handling.
                if (errorCode == WebViewClient.ERROR_TIMEOUT)
                    webView.stopLoading();
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Every certificate error cancels the request, so such a page never loads.
                sslErrorHandler.cancel();
            }

            private void handleParams(HashMap<String, String> map, String paramStr) {
                // A deep link is started only for a non-empty parameter map, with "other" and 0
                // passed as given.
                if (map.size() >= 1)
                    DeepLinkRouter.startIntent(context, map, "other", 0);
            }
        });
        ad_cancel.setOnClickListener(this);
        web_view.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, and it closes the page.
        switch (v.getId()) {
            case R.id.page_cancel_iv:
                finish();
                break;
        }
    }

    /**
     * Both values travel as intent extras that initDatas reads back; a null title becomes an empty
     * string there because of getString's default.
     */
    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, OtherMsgActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }
}
