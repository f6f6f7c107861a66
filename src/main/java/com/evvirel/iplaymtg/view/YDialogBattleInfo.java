/*
 * Shows a battle summary web page from a given URL inside a dialog, styled for day or night.
 * onCreate builds the views, loads the page with a skin parameter, and moves the window slightly
 * above center. The back key and outside touches do not close it; the cancel icon dismisses it.
 * Clicks on the floating window are disabled while the dialog is showing and enabled again on
 * dismiss.
 */
package com.evvirel.iplaymtg.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;

import app.radio.floating.FloatWindow;
import app.util3.Logger;
import app.util3.NetworkUtils;

public class YDialogBattleInfo extends Dialog implements DialogInterface.OnShowListener,DialogInterface.OnDismissListener {

    private Context context;
    private String url;
    private ImageView cancelIv;

    private View rootView;
    private WebView webView;
    private boolean nightMode;

    public YDialogBattleInfo(Context context, String url, boolean nightMode) {
        super(context, R.style.MyDialogStyle);
        Logger.getInstance().error("url",url);
        this.context = context;
        this.url = url;
        this.nightMode = nightMode;
    }

    private void setupWebView() {
        // Adds the skin as a query parameter. For example, a url X with nightMode true loads
        // X?skin=night.
        webView.loadUrl(url + "?skin=" + (nightMode ? "night" : "day"));
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        if (!NetworkUtils.isWifiConnected(context)) {
            webSettings.setBlockNetworkImage(false);
        } else {
            webSettings.setBlockNetworkImage(false);
            webSettings.setLoadsImagesAutomatically(true);
        }
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webSettings.setSupportZoom(true); //支持缩放
        webSettings.setBuiltInZoomControls(true); //启用内置缩放装置

        // A wide viewport with a 30 percent initial scale shows the page zoomed out, and the
        // built-in zoom controls enabled above let the user zoom in.
        webSettings.setUseWideViewPort(true);
        webView.setInitialScale(30);
        webView.requestFocus();//设置焦点
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);//滚动条在WebView外侧显示。
    }

    /**
     * Must run before setupWebView, which needs webView assigned here. In night mode it swaps the
     * background, divider color, title color and close icon; in day mode the layout's own styling
     * stays.
     */
    private void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_battle_info_layout, null);
        setContentView(rootView);
        cancelIv = rootView.findViewById(R.id.cancel);
        webView = rootView.findViewById(R.id.webview);
        cancelIv.setOnClickListener(new clickListener());
        if (nightMode) {
            rootView.findViewById(R.id.rl).setBackgroundResource(R.drawable.pop_bg_night);
            rootView.findViewById(R.id.divide_line).setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            ((TextView) rootView.findViewById(R.id.title)).setTextColor(context.getResources().getColor(R.color.night_title_color));
            cancelIv.setImageResource(R.drawable.sreach_icon_neight);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setupWebView();
        Window window = getWindow();
        WindowManager m = window.getWindowManager();
        WindowManager.LayoutParams p = window.getAttributes();
        // Moves the dialog up from center by 5% of the screen width. For example, a 1080 px wide
        // display gives y = -54.
        p.y = -(int) (m.getDefaultDisplay().getWidth() * 0.05F);
        window.setGravity(Gravity.CENTER);
        window.setAttributes(p);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setOnShowListener(this);
        setOnDismissListener(this);

    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Paired with onDismiss, so floating-window clicks are blocked only while this dialog is
        // showing.
        FloatWindow.disableClick();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        FloatWindow.enableClick();
    }


    /**
     * Has a private constructor, so only this dialog creates it; it acts only on clicks from the
     * cancel view's id.
     */
    public class clickListener implements View.OnClickListener {

        private clickListener() {

        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.cancel) {//收起对战摘要
                YDialogBattleInfo.this.dismiss();
            }
        }
    }

    public interface ClickListenerInterface {

        void onAction();
    }
}
