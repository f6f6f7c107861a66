/*
 * Checks the message centre and the likes list against the TestServer stub, starting each test
 * logged in as user 7 through shared preferences. The centre's list shows fixed menu rows, then
 * rows for the shop notices and the chat channels the server returns. One test feeds a mention
 * straight into MsgAcceptService while the likes page is open, and checks a stored counter and
 * that list. Another test checks paging after a refresh. It uses the refresh layout's autoRefresh
 * and autoLoadMore, with looper time advanced so their delayed work runs.
 */
package com.evvirel.iplaymtg.chat.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.chat.service.MsgAcceptService;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The message centre lists its four notification menus, then the shop notices and the private chats. */
@RunWith(RobolectricTestRunner.class)
public class MainMsgActivityTest {
    @After
    public void tearDown() {
        TestServer.SERVER.clear();
    }

    @Test
    public void messageCentreListsNoticesAndChats() {
        RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putBoolean("user_login_state", true).putString("Token", "tok").putInt("userId", 7).commit();
        // A single empty notice object is enough to produce one shop notice row.
        TestServer.SERVER.serve("/app-shopping/get-notice-channel-list", "{\"data\":[{}]}");
        TestServer.SERVER.serve("/app/get-chat-channel-list", "{\"data\":["
                + "{\"user_id\":3,\"nickname\":\"bob\",\"last_content\":\"hi\",\"last_type\":1},"
                + "{\"user_id\":4,\"nickname\":\"cat\",\"last_content\":\"yo\",\"last_type\":1}]}");

        MainMsgActivity centre = Robolectric.buildActivity(MainMsgActivity.class).setup().get();
        TestServer.settle();

        // comments, replies, mentions, system notices + one shop notice + two chats
        assertEquals(7, centre.list_view.getAdapter().getItemCount());
    }

    @Test
    public void aMentionArrivingWhileTheLikesListShowsIsCountedNotListedAsALike() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        // The later checks read notify_at_num from this same preferences object, which the
        // service's mention handling updates.
        prefs.edit().putBoolean("user_login_state", true).putString("Token", "tok").putInt("userId", 7).commit();
        // as the Mine tab's likes entry opens it
        ActivityController<UserMsgListActivity> screen = Robolectric.buildActivity(UserMsgListActivity.class,
                new Intent(app, UserMsgListActivity.class).putExtra("menuTitle", app.getString(R.string.praise))).setup();
        TestServer.settle();

        // The msg field is itself a JSON string, escaped inside the outer message, holding a
        // notice for menu 5.
        Intent mention = new Intent(app, MsgAcceptService.class).putExtra("message",
                "{\"type\":\"notify_v2\",\"msg\":\"{\\\"id\\\":5,\\\"menu\\\":5,\\\"content\\\":\\\"@you\\\"}\"}");
        // Calls onHandleIntent directly, so the mention is handled at once on the test thread.
        Robolectric.buildIntentService(MsgAcceptService.class, mention).create().get().onHandleIntent(mention);
        TestServer.settle();

        // The mention raises the mention counter to 1, while the open likes list stays empty.
        assertEquals(1, prefs.getInt("notify_at_num", 0));
        assertEquals(0, screen.get().list_recycle.getAdapter().getItemCount());
        screen.pause().stop().destroy();
    }

    @Test
    public void afterAShortListARefreshToAFullPageLoadsTheNextPage() {
        RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putBoolean("user_login_state", true).putString("Token", "tok").putInt("userId", 7).commit();
        // One chat row is fewer than a full page, so the first load ends as a short list.
        TestServer.SERVER.serve("/app/get-chat-channel-list", "{\"data\":[{\"user_id\":3,\"nickname\":\"bob\",\"last_content\":\"hi\",\"last_type\":1}]}");
        MainMsgActivity centre = Robolectric.buildActivity(MainMsgActivity.class).setup().get();
        TestServer.settle();

        // new chats came: the pull brings a full page of 30
        StringBuilder page = new StringBuilder("{\"data\":[");
        // Builds 30 rows for user ids 10 to 39. This matches the full page size, so a further page
        // can be loaded afterwards.
        for (int i = 0; i < 30; i++) {
            page.append(i == 0 ? "" : ",").append("{\"user_id\":").append(10 + i).append(",\"nickname\":\"u").append(i).append("\",\"last_content\":\"hi\",\"last_type\":1}");
        }
        TestServer.SERVER.serve("/app/get-chat-channel-list", page.append("]}").toString());
        centre.demo_srl.autoRefresh();
        // Lets the layout's delayed refresh run on the main looper before the request is settled.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        TestServer.settle();
        int shown = centre.list_view.getAdapter().getItemCount();

        TestServer.SERVER.serve("/app/get-chat-channel-list", "{\"data\":[{\"user_id\":5,\"nickname\":\"dan\",\"last_content\":\"yo\",\"last_type\":1}]}");
        // After the full page, loading more must request the next page and add its single row. The
        // list therefore grows by exactly one.
        centre.demo_srl.autoLoadMore();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        TestServer.settle();
        assertEquals(shown + 1, centre.list_view.getAdapter().getItemCount());
    }
}
