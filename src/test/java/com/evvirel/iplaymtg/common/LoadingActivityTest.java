/*
 * Exercises the splash that opens when the app returns to the foreground more than ten minutes
 * after it last ended. storeAd writes one current ad into the start-ad table. splashOnReturn marks
 * consent as given, backdates APP_END_TIME and opens a plain Activity; that activity's first start
 * must be LoadingActivity, which is then built from the recorded intent. The tests cover the
 * countdown, a tapped ad opening its tag page and being reported to the test server, the
 * third-party fallback with no stored ad, the offline case, and the launcher's config service
 * storing the ad and an update prompt for the next start.
 */
package com.evvirel.iplaymtg.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.common.bean.ListBean;
import com.evvirel.iplaymtg.news.activity.LabelDetailsActivity;
import com.evvirel.iplaymtg.tool.SharedPreferencesUtils;
import com.evvirel.iplaymtg.user.service.GetAdService;
import com.evvirel.iplaymtg.view.YDialogUpApk;

import java.util.concurrent.TimeUnit;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.database.AdStartDatabaseManager;
import okhttp3.mockwebserver.RecordedRequest;

/** Back in the foreground after ten minutes, the splash shows its ad, counts down and closes; a tapped ad is recorded. */
@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void storeAd(String url) {
        // Ad times are in seconds here: now - 60 to now + 3600 puts the whole test run inside the
        // ad's window.
        int now = (int) (System.currentTimeMillis() / 1000);
        ListBean ad = new ListBean();
        ad.setId(3);
        ad.setAd_type("ad");
        ad.setWeight(1);
        ad.setTitle("start");
        ad.setImg_2x(TestServer.SERVER.url() + "ad.png");
        ad.setImg_3x(TestServer.SERVER.url() + "ad.png");
        ad.setUrl(url);
        ad.setStart_time(now - 60);
        ad.setEnd_time(now + 3600);
        AdStartDatabaseManager store = AdStartDatabaseManager.getInstance(app);
        store.ensureOpen();
        store.replaceAll(Collections.singletonList(ad));
    }

    private LoadingActivity splashOnReturn() {
        // The consent flag is set through the app's preferences helper, the same flag
        // ColdStartTest reads from the preferences file.
        SharedPreferencesUtils.getInstance().saveBoolean("hasNewAgreeRule", true);
        // Eleven minutes back, one past the ten-minute threshold, so the return counts as a long
        // absence.
        app.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putLong("APP_END_TIME", System.currentTimeMillis() - 11 * 60 * 1000).commit();
        // Any activity serves: merely starting one makes the app start the splash, and the test
        // reads that start from the shadow instead of letting it run.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), started.getComponent().getClassName());
        // Built from the recorded intent so the splash gets the same extras the app gave it.
        return Robolectric.buildActivity(LoadingActivity.class, started).setup().get();
    }

    @Test
    public void storedAdCountsDownFiveSecondsThenCloses() {
        storeAd("wanxiu://innerlink?type=tag&id=5");
        LoadingActivity splash = splashOnReturn();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.jumpTv).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.splash_container).getVisibility());

        // Four of the five seconds pass and the counter shows 1 with the splash still open; the
        // fifth second closes it.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals("1", ((TextView) splash.findViewById(R.id.ad_jump_time)).getText().toString());
        assertFalse(splash.isFinishing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tappingTheAdOpensItsLink() throws InterruptedException {
        storeAd("wanxiu://innerlink?type=tag&id=5");
        LoadingActivity splash = splashOnReturn();
        // Drains the requests the splash made while starting, so the loop below sees only what
        // follows the tap.
        while (TestServer.SERVER.getServer().takeRequest(10, TimeUnit.MILLISECONDS) != null) {
            // drop what the start asked for
        }
        Shown.tap(splash.findViewById(R.id.jumpTv));
        Intent opened = shadowOf(splash).getNextStartedActivity();
        assertEquals(LabelDetailsActivity.class.getName(), opened.getComponent().getClassName());
        // The link's id=5 arrives as the int extra tagId.
        assertEquals(5, opened.getIntExtra("tagId", 0));
        assertTrue(splash.isFinishing());
        // The ad report is sent off the main thread; settle waits for the server traffic to go
        // quiet before the queue is read.
        TestServer.settle();
        String reported = "";
        RecordedRequest request;
        while ((request = TestServer.SERVER.getServer().takeRequest(10, TimeUnit.MILLISECONDS)) != null) {
            // Only ad/v2/record paths are collected, so a failing assert's message shows just
            // those.
            reported += request.getPath().contains("ad/v2/record") ? request.getPath() : "";
        }
        // ad=3 matches the id storeAd gave the ad.
        assertTrue(reported, reported.contains("ad=3"));
    }

    @Test
    public void withoutAStoredAdTheThirdPartySplashAnswersNoAdAndTheSplashCloses() {
        AdStartDatabaseManager store = AdStartDatabaseManager.getInstance(app);
        store.ensureOpen();
        // An empty table means no stored ad can take the page.
        store.clearTable();
        SharedPreferencesUtils.getInstance().saveBoolean("agree_sigmob_ad", true);
        // With third-party consent stored and an impression ratio of 100, the container is the
        // part expected to show.
        SharedPreferencesUtils.getInstance().saveInt("SIGMOB_SPLASH_IMPRESSION_RATIO", 100);
        LoadingActivity splash = splashOnReturn();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_container).getVisibility());
        // The container shows, yet the splash is already finishing, because the third-party splash
        // answered with no ad.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutANetworkTheSplashClosesAtOnce() {
        storeAd("wanxiu://innerlink?type=tag&id=5");
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network: even with an ad stored, the splash finishes and its counter stays
        // hidden.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        LoadingActivity splash = splashOnReturn();
        assertTrue(splash.isFinishing());
        assertEquals(View.GONE, splash.findViewById(R.id.ad_jump_time).getVisibility());
    }

    @Test
    public void theLauncherStartsTheConfigServiceSoTheNextStartShowsItsAdAndUpdate() {
        SharedPreferencesUtils.getInstance().saveBoolean("hasNewAgreeRule", true);
        int now = (int) (System.currentTimeMillis() / 1000);
        // The init answer the config service fetches: update version 1000 with a remark, and one
        // current start ad with an empty url.
        TestServer.SERVER.serve("/app/common/app-init", "{\"success\":true,\"rsfeed_bg_setting\":{},"
                + "\"app_update_json\":{\"android\":{\"version\":1000,\"remark\":\"- new decks\",\"url\":\"\"}},"
                + "\"start_up_ads\":[{\"id\":3,\"ad_type\":\"ad\",\"weight\":1,\"title\":\"start\",\"img_2x\":\"" + TestServer.SERVER.url() + "ad.png\","
                + "\"img_3x\":\"" + TestServer.SERVER.url() + "ad.png\",\"url\":\"\",\"start_time\":" + (now - 60) + ",\"end_time\":" + (now + 3600) + "}]}");
        // the launcher finishes itself once the home is open
        Robolectric.buildActivity(StartActivity.class).setup().pause().stop().destroy();
        // Robolectric only records a started service, so the test reads the launcher's request and
        // creates and starts the service by hand.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(GetAdService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(GetAdService.class, service).create().startCommand(0, 1);
        // the first answer parsed in a fresh JVM can take longer than settle's quiet spell
        for (int i = 0; i < 20 && app.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).getString("global_json", "").isEmpty(); i++) {
            // Up to twenty quiet spells, stopping as soon as global_json is stored.
            TestServer.settle();
        }
        // Served answers are dropped, so the steps below rely on what the service stored, not on
        // the server.
        TestServer.SERVER.clear();
        // Discards the home start the launcher made, so the next recorded start splashOnReturn
        // reads is the splash.
        shadowOf(app).getNextStartedActivity();

        LoadingActivity splash = splashOnReturn();
        // a stored ad with no link leaves the page to the third-party splash
        assertTrue(splash.findViewById(R.id.loadingImg).isShown() || splash.findViewById(R.id.splash_container).isShown());
        // Created and resumed without a window, as in MainActivityUpdatePromptTest; the prompt
        // comes from the stored version 1000.
        Robolectric.buildActivity(MainActivity.class).create().start().resume();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() instanceof YDialogUpApk);
    }
}
