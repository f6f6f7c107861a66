/*
 * Shows a match's game-against page in a WebView, with a URL built from a match id, a token and a
 * day or night skin taken from the fragment arguments. onCreateView binds the views, stores those
 * three values in fields, loads the page and then sets up JavaScript, zoom, caching and image
 * loading. subscribeChatMatch listens on the app EventBus and reloads the same URL whenever a
 * ChatMatchBean arrives. onDestroyView unbinds the views and unregisters the fragment from the
 * bus.
 */
package com.evvirel.iplaymtg.battle.fragment;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.battle.rxBean.ChatMatchBean;

import app.constants.AppConstants;
import app.util3.ActionConsumer;
import app.util3.EventBus;
import app.util3.NetworkUtils;

public class BattleSubLineFragment extends Fragment {
    /**
     * String.format fills in matchId, token and a skin word; for matchId 42, token "abc" and night
     * mode the query ends "matchId=42&token=abc&skin=night".
     */
    public static final String GAME_AGAINST_URL = AppConstants.WwwCnBaseUrl + "html/webgame/gameAgainst/gameAgainst.html?matchId=%d&token=%s&skin=%s";

    @Bind(R.id.lineWebView)
    public WebView lineWebView;
    @Bind(R.id.nullView)
    public ImageView nullView;

    /**
     * Kept from the arguments so a later reload in subscribeChatMatch builds the same URL as the
     * first load.
     */
    private int matchId;
    private boolean isNight;
    private String token;



    @SuppressLint("CheckResult")
    public void subscribeChatMatch() {
        // The subscription takes every Object and filters for ChatMatchBean itself, and the error
        // consumer does nothing. The listener uses lineWebView, so events must only reach it after
        // onCreateView has bound the views.
        EventBus.getInstance().addDisposable(this, EventBus.getInstance().subscribe4(Object.class, new ActionConsumer<Object>() {
            @Override
            public void accept(Object obj) throws Exception {
                if (obj instanceof ChatMatchBean) {

                    lineWebView.loadUrl(String.format(GAME_AGAINST_URL, matchId, token, isNight ? "night" : "day"));

                }
            }
        }, new ActionConsumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        }));
    }


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sub_line_layout, null);
        ButterKnife.bind(this, view);



        // getArguments must not be null here; missing keys fall back to 0, false and an empty
        // token.
        matchId = getArguments().getInt("matchID", 0);
        isNight = getArguments().getBoolean("isNight", false);
        token = getArguments().getString("token", "");
        // The page load starts before the settings below are applied.
        lineWebView.loadUrl(String.format(GAME_AGAINST_URL, matchId, token, isNight ? "night" : "day"));

        WebSettings setting = lineWebView.getSettings();

        setting.setJavaScriptEnabled(true);

        if (!NetworkUtils.isWifiConnected(getContext())) {
            setting.setBlockNetworkImage(false);
        } else {
            setting.setBlockNetworkImage(false);
            setting.setLoadsImagesAutomatically(true); //支持自动加载图片
        }

        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);

        //设置可以支持缩放
        setting.setSupportZoom(true);

        //设置出现缩放工具
        setting.setBuiltInZoomControls(true);
        setting.setUseWideViewPort(true);

        lineWebView.requestFocus();
        lineWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }


        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getInstance().unregister(this);
    }
}
