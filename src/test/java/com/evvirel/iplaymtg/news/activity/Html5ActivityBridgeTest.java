/*
 * H5 links are routed from a throwaway activity into Html5Activity or one of its variants, and the
 * first URL their WebView loads is checked. The token and userId stored in the "iplaymtg"
 * preferences become the token and uid added to that URL. Page script is played by calling the
 * page's JavaScript interfaces straight from ShadowWebView, and what the page sends back is read
 * from the last loaded URL or the last evaluated script.
 */
package com.evvirel.iplaymtg.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.newchat.activity.NewChatActivity;
import com.evvirel.iplaymtg.tool.SharedPreferencesUtils;

import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import app.util3.DeepLinkRouter;

/**
 * An H5 link opens the page with the session in its URL, and the page's script calls the
 * app; a mini-program link opens its page; with no ad to give, the reward video reports 0 to the page and a tool page stays open.
 */
@RunWith(RobolectricTestRunner.class)
public class Html5ActivityBridgeTest {
    /** Opens the link and checks the page first loaded, before onResume's own script calls. */
    private Html5Activity openLink(String type, String url, String loads) throws Exception {
        // Stored before routing, since the session is added to the URL when the page loads.
        RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putString("Token", "session-token").putInt("userId", 42).commit();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        DeepLinkRouter.openUrl(screen, "wanxiu://innerlink?type=" + type + "&url=" + URLEncoder.encode(url, "UTF-8"));
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Html5Activity.class.getName(), opened.getComponent().getClassName());
        // Only create() runs before the URL check, so the last loaded URL is still the page itself
        // and not a later script call.
        ActivityController<Html5Activity> page = Robolectric.buildActivity(Html5Activity.class, opened).create();
        assertTrue(web(page.get()).getLastLoadedUrl(), web(page.get()).getLastLoadedUrl().startsWith(loads));
        return page.start().resume().visible().get();
    }

    private ShadowWebView web(Html5Activity page) {
        return shadowOf((WebView) page.findViewById(R.id.h5_web_view));
    }

    @Test
    public void pageGetsTheSessionAndItsScriptOpensAChat() throws Exception {
        // The session is appended after the link's own query: &token=session-token&uid=42.
        Html5Activity page = openLink("extactivity", "https://h5.example/event?id=3",
                "https://h5.example/event?id=3&token=session-token&uid=42");

        ((Html5Activity.ParametersJsInterface) web(page).getJavascriptInterface("parametersListener")).getClientParameters();
        // The reply reaches the WebView only once the main looper runs.
        ShadowLooper.idleMainLooper();
        // The reply calls setGameParameters with the token and the uid, the uid as a number.
        assertTrue(web(page).getLastEvaluatedJavascript(), web(page).getLastEvaluatedJavascript()
                .startsWith("javascript:setGameParameters({\"token\":\"session-token\",\"uid\":42"));

        ((Html5Activity.FunctionsJsInterface) web(page).getJavascriptInterface("functionsListener"))
                .openChat("{\"dialog_id\":\"d-9\",\"userid\":7,\"order_id\":\"o-1\",\"nickname\":\"seller\"}");
        // The chat opens with dialog_id as a string and the JSON userid as the int extra user_id.
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(NewChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("d-9", chat.getStringExtra("dialog_id"));
        assertEquals(7, chat.getIntExtra("user_id", 0));

        // The more button opens a sheet; tapping the reload icon's parent row closes it.
        Shown.tap(page.findViewById(R.id.more_iv));
        Dialog sheet = ShadowDialog.getLatestDialog();
        Shown.tap((View) sheet.findViewById(R.id.posts_reload_img).getParent());
        assertFalse(sheet.isShowing());
    }

    @Test
    public void withNoAdTheRewardVideoReportsZeroAndAToolPageStaysOpen() throws Exception {
        // Stores the install flag, the ad consents and a ratio of 100 before the page opens.
        SharedPreferencesUtils.getInstance().saveBoolean("APP_FIRST_INSTALL", true);
        SharedPreferencesUtils.getInstance().saveBoolean("agree_sigmob_ad", true);
        SharedPreferencesUtils.getInstance().saveBoolean("agree_lingye_ad", true);
        SharedPreferencesUtils.getInstance().saveInt("SIGMOB_REWARD_IMPRESSION_RATIO", 100);
        // The tool URL has no query of its own, so the token starts one with "?".
        Html5Activity page = openLink("miniactivity", "https://h5.example/tool", "https://h5.example/tool?token=session-token");
        assertFalse(page.isFinishing());

        ((Html5Activity.FunctionsJsInterface) web(page).getJavascriptInterface("functionsListener")).playRewardAd();
        ShadowLooper.idleMainLooper();
        // With no ad to show, the page is told through loadUrl, not evaluateJavascript, and gets
        // 0.
        assertEquals("javascript:playRewardAdEnd(0)", web(page).getLastLoadedUrl());
    }

    @Test
    public void miniProgramLinkOpensItsPage() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // A miniprogram link opens Html5GameActivity, and its URL gets a query added after "?".
        DeepLinkRouter.openUrl(screen, "wanxiu://innerlink?type=miniprogram&url=" + URLEncoder.encode("https://h5.example/mini", "UTF-8"));
        ActivityController<Html5GameActivity> page = Robolectric.buildActivity(Html5GameActivity.class, shadowOf(screen).getNextStartedActivity()).create();
        assertTrue(shadowOf((WebView) page.get().findViewById(R.id.h5_web_view)).getLastLoadedUrl().startsWith("https://h5.example/mini?"));
        page.start().resume().visible();
    }

    @Test
    public void backOnAPageWithNoHistoryLeavesIt() throws Exception {
        // A fresh WebView has no history, so back finishes the activity instead of going back a
        // page.
        Html5Activity page = openLink("extactivity", "https://h5.example/event?id=3", "https://h5.example/event?id=3");
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aGameLeftByItsBackOpensTheNextGameAsked() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Both games are opened from the same screen; the second must still open after the first
        // is left.
        for (String game : new String[]{"https://h5.example/game-a", "https://h5.example/game-b"}) {
            DeepLinkRouter.openUrl(screen, "wanxiu://innerlink?type=minigame&url=" + URLEncoder.encode(game, "UTF-8"));
            ActivityController<Html5HorizontalActivity> page = Robolectric.buildActivity(Html5HorizontalActivity.class, shadowOf(screen).getNextStartedActivity()).create();
            // Game links load exactly as given, with no session added.
            assertEquals(game, shadowOf((WebView) page.get().findViewById(R.id.h5_web_view)).getLastLoadedUrl());
            page.start().resume().visible();
            Shown.tap(page.get().findViewById(R.id.back_iv));
            assertTrue(page.get().isFinishing());
            // Tears the first page down fully before the next game is routed, so only one game
            // page is alive at a time.
            page.pause().stop().destroy();
        }
    }
}
