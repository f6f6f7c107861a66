package com.evvirel.iplaymtg.gamecenter.carddetail;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.netease.cg.center.sdk.gamemanager.NCGJSBridgeManager;

import app.game.manager.GameActionImpl;
import ncg.sdk.core.SdkInitializer;

/**
 * The game-centre page (link type "gamecenter", host "netease"): the game-centre URL the app keeps
 * in pref "game_center_url", with the SDK's JS bridge attached so the page can download, install
 * and open games through GameActionImpl.
 */
public class GameCenterActivity extends BaseActivity {

    private WebView webView;
    private NCGJSBridgeManager bridgeManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        bridgeManager = SdkInitializer.getSdk().getBridgeManager(this);
        bridgeManager.attach(new GameActionImpl(this), webView);
        String url = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).getString("game_center_url", "");
        webView.loadUrl(url);
    }

    @Override
    public void onResume() {
        super.onResume();
        bridgeManager.onGameCenterShown();
    }

    @Override
    public void onPause() {
        super.onPause();
        bridgeManager.onGameCenterHidden();
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        bridgeManager.destroy();
        webView.destroy();
        super.onDestroy();
    }
}
