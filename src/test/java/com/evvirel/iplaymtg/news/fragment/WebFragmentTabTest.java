/*
 * Checks the web tab fragment in three situations: opened from the home screen's served menu,
 * hosted alone in a plain activity, and paused without a title. Each test builds its host with
 * Robolectric and drives the tab's WebView through its shadow, reading the last URL it loaded. The
 * tab's session comes from the "iplaymtg" shared preferences and a "Change_Login_State" local
 * broadcast. Served responses live in the shared TestServer, which is why every test is followed
 * by clearing it.
 */
package com.evvirel.iplaymtg.news.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.common.MainActivity;
import com.evvirel.iplaymtg.news.activity.LabelDetailsActivity;
import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/** A web tab loads its page with the session, reloads it after a login and routes inner links; the home's served web tab loads when tapped. */
@RunWith(RobolectricTestRunner.class)
public class WebFragmentTabTest {
    @After
    public void tearDown() {
        // TestServer.SERVER is shared across tests, so routes served here would otherwise answer
        // requests in the next test.
        TestServer.SERVER.clear();
    }

    @Test
    public void homeServedWebTabLoadsItsPageWhenTapped() {
        JsonObject info = new JsonObject();
        // The personal-info reply carries its two menus as JSON strings inside the JSON object;
        // the second one describes a single web page (page_type 2) whose url the tapped tab must
        // load.
        info.addProperty("top_category_json", "{\"show\":[],\"hide\":[]}");
        info.addProperty("actively_item_json", "[{\"id\":3,\"title\":\"活动\",\"page_type\":2,\"url\":\"https://h5.example/act\"}]");
        TestServer.SERVER.serve("/app/common/personal-info", info.toString());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.settle();
        // The first fragment of the main activity is taken to be the home page; the cast fails if
        // the activity starts with another fragment.
        SeedsFragment home = (SeedsFragment) main.getSupportFragmentManager().getFragments().get(0);
        // the home opens on its 推荐 page; its menu's 资讯 entry shows the channel tabs
        Shown.tap((View) Shown.withText(home.getView(), "资讯").getParent());
        WebFragment tab = null;
        // The loop keeps the last WebFragment among the home's child pages, so with several web
        // tabs the latest one added is the one checked; tab stays null if none exists.
        for (Fragment page : home.getChildFragmentManager().getFragments()) {
            tab = page instanceof WebFragment ? (WebFragment) page : tab;
        }
        ShadowWebView web = shadowOf((WebView) tab.getView().findViewById(R.id.web_view));
        // Reports a finished page load to the tab's WebView client, which is what lets the loading
        // cover hide.
        web.performSuccessfulPageLoadClientCallbacks();
        Shown.tap(home.getView(), "活动");
        // Runs the main-looper work due within the next second, so work the tap posted with a
        // delay has run before the URL is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        String loaded = String.valueOf(web.getLastLoadedUrl());
        assertTrue(loaded, loaded.startsWith("https://h5.example/act?token="));
        // the white loading cover fades out once the page has loaded
        assertEquals(View.GONE, tab.getView().findViewById(R.id.loadingRlay).getVisibility());
    }

    @Test
    public void tabLoadsWhenShownReloadsWithTheSessionAfterLoginAndRoutesInnerLinks() {
        // Not attached to a window: the served refresh layout looks for support-library classes there.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).create().start().resume().get();
        WebFragment tab = new WebFragment();
        Bundle args = new Bundle();
        args.putString("title", host.getString(R.string.topic_square));
        args.putString("webUrl", "https://h5.example/topics");
        tab.setArguments(args);
        // commitNow attaches the tab synchronously, so its view exists on the next lines.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // Marking the tab visible triggers its first load; before login it sends an empty token
        // and uid -100.
        tab.setUserVisibleHint(true);
        WebView webView = tab.getView().findViewById(R.id.web_view);
        ShadowWebView web = shadowOf(webView);
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().startsWith("https://h5.example/topics?token=&uid=-100"));

        // commit() writes synchronously, so the session is stored before the broadcast below makes
        // the tab read it.
        host.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putString("Token", "session-token").putInt("userId", 42).putBoolean("user_login_state", true).commit();
        LocalBroadcastManager.getInstance(host).sendBroadcast(new Intent("Change_Login_State"));
        // Delivers the broadcast queued on the main looper; without it the tab would keep its
        // anonymous URL.
        ShadowLooper.idleMainLooper();
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().startsWith("https://h5.example/topics?token=session-token&uid=42"));
        // The reloaded URL also carries webFragmentParam, whose value starts with a
        // percent-encoded opening brace, so a JSON object is sent in it.
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().contains("&webFragmentParam=%7B"));

        // True means the tab handled the custom-scheme link itself instead of letting the WebView
        // load it; a tag link with id 5 must open the label details screen with tagId 5.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView, "wanxiu://innerlink?type=tag&id=5"));
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(LabelDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(5, opened.getIntExtra("tagId", 0));
    }

    @Test
    public void tabWithoutATitlePausesWithTheScreen() {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).create().start().resume();
        WebFragment tab = new WebFragment();
        Bundle args = new Bundle();
        args.putString("webUrl", "https://h5.example/page");
        tab.setArguments(args);
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // Pausing the screen must leave a tab that has no "title" argument still attached.
        screen.pause();
        assertTrue(tab.isAdded());
    }
}
