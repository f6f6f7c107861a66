package com.evvirel.iplaymtg.news.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.news.activity.LabelDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/** Job 11: a web tab loads its page with the session, reloads it after a login and routes inner links. */
@RunWith(RobolectricTestRunner.class)
public class WebFragmentTabTest {
    @Test
    public void tabLoadsWhenShownReloadsWithTheSessionAfterLoginAndRoutesInnerLinks() {
        // Not attached to a window: the served refresh layout looks for support-library classes there.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).create().start().resume().get();
        WebFragment tab = new WebFragment();
        Bundle args = new Bundle();
        args.putString("title", host.getString(R.string.topic_square));
        args.putString("webUrl", "https://h5.example/topics");
        tab.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.setUserVisibleHint(true);
        WebView webView = tab.getView().findViewById(R.id.web_view);
        ShadowWebView web = shadowOf(webView);
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().startsWith("https://h5.example/topics?token=&uid=-100"));

        host.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putString("Token", "session-token").putInt("userId", 42).putBoolean("user_login_state", true).commit();
        LocalBroadcastManager.getInstance(host).sendBroadcast(new Intent("Change_Login_State"));
        ShadowLooper.idleMainLooper();
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().startsWith("https://h5.example/topics?token=session-token&uid=42"));
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().contains("&webFragmentParam=%7B"));

        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView, "wanxiu://innerlink?type=tag&id=5"));
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(LabelDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(5, opened.getIntExtra("tagId", 0));
    }
}
