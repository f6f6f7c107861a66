package com.evvirel.iplaymtg.chat.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.evvirel.iplaymtg.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 48: the message centre lists its four notification menus, then the shop notices and the private chats. */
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
        TestServer.SERVER.serve("/app-shopping/get-notice-channel-list", "{\"data\":[{}]}");
        TestServer.SERVER.serve("/app/get-chat-channel-list", "{\"data\":["
                + "{\"user_id\":3,\"nickname\":\"bob\",\"last_content\":\"hi\",\"last_type\":1},"
                + "{\"user_id\":4,\"nickname\":\"cat\",\"last_content\":\"yo\",\"last_type\":1}]}");

        MainMsgActivity centre = Robolectric.buildActivity(MainMsgActivity.class).setup().get();
        TestServer.settle();

        // comments, replies, mentions, system notices + one shop notice + two chats
        assertEquals(7, centre.list_view.getAdapter().getItemCount());
    }
}
