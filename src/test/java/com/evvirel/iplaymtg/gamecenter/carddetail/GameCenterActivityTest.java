/*
 * Checks the calls a web page inside the game centre activity can make through its script bridge:
 * open a video, start a download, and ask for a login code. openGameCentre stores the game-centre
 * URL, initialises the SDKs, starts the activity, and returns the object registered on its WebView
 * under NCGObject. Each test calls that object as the page's script would. It then checks
 * whichever result that call produces: the started intent, the recorded requests and
 * notifications, or the URL later loaded into the WebView.
 */
package com.evvirel.iplaymtg.gamecenter.carddetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.common.InitContentProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import app.bridge.JsBridge;
import com.netease.cg.filedownload.NCGGameDownloadService;
import ncg.sdk.core.SdkInitializer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The game centre page asks the app to download a game (the app fetches the game's file in
 * ranges, shows a download notification, then offers the file to the installer) or to play a game
 * video (the player page opens on it). The page's requestLogin returns the user's code.
 */
@RunWith(RobolectricTestRunner.class)
public class GameCenterActivityTest {

    @After
    public void tearDown() {
        TestServer.SERVER.clear();
    }

    /**
     * Returns the bridge and puts the started activity in opened[0], a one-element array used as a
     * second result; tests need the activity for its started intents, system services and WebView.
     * The preference is written before the activity is built so that the stored URL is already
     * there.
     */
    private JsBridge openGameCentre(GameCenterActivity[] opened) {
        RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putString("game_center_url", TestServer.SERVER.url() + "gamecenter/index.html").commit();
        // As the launcher does once the user has agreed to the SDKs, in this test's fresh process.
        ReflectionHelpers.setStaticField(SdkInitializer.class, "sdkInstance", null);
        InitContentProvider.instance.initSdksIfNeeded(true);
        GameCenterActivity centre = Robolectric.buildActivity(GameCenterActivity.class).setup().get();
        opened[0] = centre;
        // Takes the page as the first child of the content root, so the cast holds only while the
        // activity adds its WebView first.
        WebView page = (WebView) ((ViewGroup) centre.findViewById(android.R.id.content)).getChildAt(0);
        // Robolectric's WebView shadow keeps each object added with addJavascriptInterface by
        // name; the cast fails if another type is registered under NCGObject.
        return (JsBridge) shadowOf(page).getJavascriptInterface("NCGObject");
    }

    @Test
    public void pageOpensAGameVideoInThePlayer() {
        GameCenterActivity[] centre = new GameCenterActivity[1];
        JsBridge bridge = openGameCentre(centre);

        bridge.openVideo("http://video.example/arena.mp4", "Arena trailer");
        // Robolectric records started activities without launching them, so the intent openVideo
        // started is replayed into a NewLiveActivity built by hand.
        Intent intent = shadowOf(centre[0]).getNextStartedActivity();
        NewLiveActivity video = Robolectric.buildActivity(NewLiveActivity.class, intent).setup().get();

        // The player's data source holds the URL it was given, which shows the URL crossed the
        // intent unchanged.
        assertEquals("http://video.example/arena.mp4", video.detailPlayer.jzDataSource.getCurrentUrl().toString());
    }

    @Test
    public void pageStartsAGameDownloadWithANotification() throws Exception {
        // A 38-character body, matching fileSize 38 in the request below.
        TestServer.SERVER.serve("/games/arena.apk", "0123456789abcdefghijklmnopqrstuvwxyzAB");
        GameCenterActivity[] centre = new GameCenterActivity[1];
        JsBridge bridge = openGameCentre(centre);

        bridge.startDownloadGame("{\"gameId\":\"g1\",\"gameName\":\"Arena\",\"androidPackageName\":\"com.example.arena\","
                + "\"downloadURL\":\"" + TestServer.SERVER.url() + "games/arena.apk\",\"md5\":\"\",\"fileSize\":38,"
                + "\"androidVersion\":\"1.0\"}");
        TestServer.settle();

        boolean fetched = false;
        RecordedRequest request;
        // Drains every recorded request, waiting up to 100 ms each, and stops at the first wait
        // that times out. Only a request for the game file carrying a Range header counts.
        while ((request = TestServer.SERVER.getServer().takeRequest(100, TimeUnit.MILLISECONDS)) != null) {
            if (request.getPath().equals("/games/arena.apk") && request.getHeader("Range") != null) {
                fetched = true;
            }
        }
        assertTrue(fetched);
        NotificationManager notifications = (NotificationManager) centre[0].getSystemService(Context.NOTIFICATION_SERVICE);
        // A notification must already exist once the download has started.
        assertFalse(shadowOf(notifications).getAllNotifications().isEmpty());
        Notification done = null;
        // Polls up to 200 settle rounds for a notification with the platform's download-done icon.
        // If none appears, done stays null and the next step fails.
        for (int i = 0; i < 200 && done == null; i++) {
            TestServer.settle();
            for (Notification each : shadowOf(notifications).getAllNotifications()) {
                done = each.icon == android.R.drawable.stat_sys_download_done ? each : done;
            }
        }
        // the user taps the finished download
        Robolectric.buildService(NCGGameDownloadService.class, shadowOf(done.contentIntent).getSavedIntent()).create().startCommand(0, 1);
        // Looked for on the application, where the service's activity start is recorded, not on
        // the game centre activity.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The MIME type of an APK archive, which the package installer handles.
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void pageAsksForLoginAndGetsTheUsersCode() {
        // A logged-in user with id 42, stored before the activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putBoolean("user_login_state", true).putInt("userId", 42).commit();
        // The outer code 200 wraps the result code c-7; only c-7 must reach the page.
        TestServer.SERVER.serve("/api/v1/oauth2/code", "{\"code\":200,\"result\":{\"code\":\"c-7\"}}");
        GameCenterActivity[] centre = new GameCenterActivity[1];
        JsBridge bridge = openGameCentre(centre);

        bridge.requestLogin();
        WebView page = (WebView) ((ViewGroup) centre[0].findViewById(android.R.id.content)).getChildAt(0);
        // The answer reaches the page as a loaded URL naming clientLoginCallback; this waits up to
        // 20 settle rounds for it.
        for (int i = 0; i < 20 && !shadowOf(page).getLastLoadedUrl().contains("clientLoginCallback"); i++) {
            TestServer.settle();
        }

        String answer = shadowOf(page).getLastLoadedUrl();
        // The loaded URL is the failure message, so a failing run shows what the page was given.
        assertTrue(answer, answer.contains("clientLoginCallback") && answer.contains("c-7"));
    }
}
