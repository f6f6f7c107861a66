/*
 * Runs the legacy start (LoadingActivity) and the legacy home (MainActivity) under Robolectric
 * against TestServer. startAndWait builds the splash, waits for server traffic, runs three seconds
 * of main-looper time and returns the intent the splash started. Each test sets up the saved
 * session in the "iplaymtg" preferences and the paths it serves. The channel test then runs the
 * started InitModuleService by hand before it builds the home. The deck test follows the requests
 * the server recorded and the rows in stone_deck. tearDown clears the served answers between
 * tests.
 */
package com.evvirel.iplaymtg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.LinearLayout;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Service.InitModuleService;
import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.tool.IplaymtgDB;
import com.evvirel.iplaymtg.view.user.UserLoginAct;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

/** The legacy start syncs the info channels and opens the legacy home, or the login screen without a session. */
@RunWith(RobolectricTestRunner.class)
public class LegacyStartTest {
    @After
    public void tearDown() {
        TestServer.SERVER.clear();
    }

    private static Intent startAndWait() {
        LoadingActivity start = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        TestServer.settle();
        // Moves the main looper's clock three seconds ahead, so messages posted with a delay of up
        // to that long run before the started intent is read.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return shadowOf(start).getNextStartedActivity();
    }

    @Test
    public void withoutSessionOpensLogin() {
        // No preferences are written here, so there is no session and the splash must hand over to
        // the login screen.
        assertEquals(UserLoginAct.class.getName(), startAndWait().getComponent().getClassName());
    }

    @Test
    public void dailySignInAnsweredWithoutTheUserStillLeavesTheSplash() {
        // SignState 1 together with a stored name and password leads to a sign-in call at start.
        // Its served answer carries only an access token and no user object, and the splash must
        // still open the home.
        RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putBoolean("user_login_state", true).putInt("SignState", 1)
                .putString("userName", "bob").putString("userPwd", "secret").commit();
        TestServer.SERVER.serve("/user/signin", "{\"success\":true,\"access\":\"tok-2\"}");
        assertEquals(MainActivity.class.getName(), startAndWait().getComponent().getClassName());
    }

    @Test
    public void withSessionSyncsChannelsAndOpensLegacyHome() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putBoolean("user_login_state", true).putLong("lastLiginTime", System.currentTimeMillis()).commit();
        // Four modules are served, each with weight 1, and the home is later expected to show four
        // channel tabs.
        TestServer.SERVER.serve("/article/module/list", "{\"success\":true,\"modules\":["
                + "{\"id\":1,\"title\":\"news\",\"tiny\":\"News\",\"weight\":1},"
                + "{\"id\":2,\"title\":\"magic\",\"tiny\":\"Magic\",\"weight\":1},"
                + "{\"id\":3,\"title\":\"stone\",\"tiny\":\"Stone\",\"weight\":1},"
                + "{\"id\":4,\"title\":\"video\",\"tiny\":\"Video\",\"weight\":1}]}");
        Intent next = startAndWait();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Each call pops the next started service in turn, so the loop skips every other service
        // the start launched until it reaches InitModuleService.
        Intent sync = shadowOf(app).getNextStartedService();
        while (!InitModuleService.class.getName().equals(sync.getComponent().getClassName())) {
            sync = shadowOf(app).getNextStartedService();
        }
        // Robolectric does not run started services on its own. The test creates the service and
        // hands it the recorded intent as start id 1, and settle() waits for its module request to
        // be answered.
        Robolectric.buildIntentService(InitModuleService.class, sync).create().startCommand(0, 1);
        TestServer.settle();

        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TestServer.settle();
        LinearLayout tabs = home.findViewById(R.id.mRadioGroup_content);
        // One child per synced module: four channels served give four tabs.
        assertEquals(4, tabs.getChildCount());
    }

    @Test
    public void anOldDeckIsKeptUntilItsUploadSucceeds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit().putString("userName", "bob").commit();
        // The deck row is owned by bob, the user saved above, with own set to 2; this is the row
        // the home tries to upload at start.
        SQLiteDatabase db = IplaymtgDB.getInstance(app).db;
        db.execSQL("insert into stone_deck(name, player, cards, own) values(?, ?, ?, ?)",
                new Object[] {"快攻", "bob", "[]", 2});
        // Only onCreate runs. That is enough to send the upload, and the server records it.
        Robolectric.buildActivity(MainActivity.class).create();
        RecordedRequest upload;
        // Each takeRequest waits up to five seconds; requests to other paths are skipped, and null
        // means no deck upload arrived in that time.
        do {
            upload = TestServer.SERVER.getServer().takeRequest(5, TimeUnit.SECONDS);
        } while (upload != null && !upload.getPath().equals("/hearthstone/deck"));
        assertNotNull(upload);
        TestServer.settle();
        // the server did not take it (404): the deck stays for the next start
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "stone_deck"));

        // Now that the path is served with success, a second home start uploads the deck again.
        // The loop polls up to 100 times at 50 ms, five seconds in all, until the row is gone.
        TestServer.SERVER.serve("/hearthstone/deck", "{\"success\":true}");
        Robolectric.buildActivity(MainActivity.class).create();
        for (int i = 0; i < 100 && DatabaseUtils.queryNumEntries(db, "stone_deck") > 0; i++) {
            Thread.sleep(50);
        }
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "stone_deck"));
    }

    /**
     * The test application is swapped for MyApplication for this test only, so its static
     * getInstance refers to a running application.
     */
    @Test
    @Config(application = MyApplication.class)
    public void theLegacyAppOpensItsDatabaseThroughItsInstance() {
        assertTrue(MyApplication.getInstance().getSQLHelper().getWritableDatabase().isOpen());
    }
}
