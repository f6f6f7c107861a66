/*
 * Exercises the private chat screen with Robolectric, using the TestServer stub for the http api
 * and the app's MQTT broker connection. Each test logs the user in first by writing user 7 and a
 * token to the shared preferences. It then opens a chat through the extras ChatActivity expects.
 * Sending is checked by the adapter's last message: its status and the id the server returned.
 * Incoming messages are published by a second Paho client. The started MsgAcceptService intents
 * are then replayed by hand, and the test checks either the open list or, once the screen is
 * destroyed, the posted notification.
 */
package com.evvirel.iplaymtg.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.chat.adapter.MsgListAdapter;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.ChatsBean;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.MsgBean;
import com.evvirel.iplaymtg.chat.service.MsgAcceptService;
import com.evvirel.iplaymtg.user.AccountTestSupport;
import com.google.gson.Gson;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.database.ChatDatabase;
import app.util3.MqttManager;

/**
 * A private chat sends through the http api and marks the message sent with the server's
 * id; messages another client publishes to the user's topic on the broker (the server stand-in's)
 * reach MsgAcceptService through MqttManager, and show up in the open chat, or as a notification.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    /**
     * Kept as a field so a test can drive the chat screen's lifecycle after opening it, as the
     * publish test does to close the chat before the last message.
     */
    private ActivityController<ChatActivity> screen;

    @After
    public void tearDown() {
        TestServer.SERVER.clear();
        // Drops the broker connection that one test opened, so the next test starts without it.
        MqttManager.getInstance().disconnect();
    }

    /**
     * Opens the chat with user 3 after writing the logged-in state. This test uses the same key
     * names that ChatActivity reads for the session.
     */
    private ChatActivity openChatWithBob() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putBoolean("user_login_state", true).putString("Token", "tok").putInt("userId", 7).commit();
        // the extras ChatActivity.start puts
        Intent intent = new Intent(app, ChatActivity.class).putExtra("chat_id", 3).putExtra("is_kefu", 0)
                .putExtra("kefu_type", "").putExtra("userName", "bob");
        // setup runs create, start and resume. settle then lets the chat's first requests finish
        // before the screen is returned.
        screen = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        TestServer.settle();
        return screen.get();
    }

    @Test
    public void sentMessageTurnsFromSendingToSent() {
        // Only this test serves a send answer. The msg_id 99 in it is the id checked on the sent
        // message.
        TestServer.SERVER.serve("/app/send-chat-message", "{\"msg_id\":99,\"msg_content\":\"hello\",\"msg_type\":1}");
        ChatActivity chat = openChatWithBob();
        MsgListAdapter messages = (MsgListAdapter) chat.recyclerview.getAdapter();
        int before = messages.getItemCount();

        chat.etSendmessage.setText("hello");
        // the tap's click runs on the looper, and the local server's answer often with it: the sending state is not waited for
        Shown.tap(chat.btnSend);
        TestServer.settle();

        // Exactly one row is added for the sent text. That row is updated in place rather than
        // replaced by a second one.
        assertEquals(before + 1, messages.getItemCount());
        // A status of 0 is the sent state here. The failed-send test below expects 2 for the same
        // row.
        assertEquals(0, messages.getMessages().get(messages.getMessages().size() - 1).getMsg_status());
        assertEquals(99, messages.getMessages().get(messages.getMessages().size() - 1).getId());
        assertTrue(Shown.list(chat.recyclerview).contains("hello"));
    }

    @Test
    public void failedSendIsMarkedForResend() {
        // No send answer is served, so the request fails and the message stays in the list with
        // the resend status.
        ChatActivity chat = openChatWithBob();
        MsgListAdapter messages = (MsgListAdapter) chat.recyclerview.getAdapter();

        chat.etSendmessage.setText("hello");
        Shown.tap(chat.btnSend);
        TestServer.settle();

        assertEquals(2, messages.getMessages().get(messages.getMessages().size() - 1).getMsg_status());
    }

    @Test
    public void messagesPublishedToTheUserShowInTheOpenChatOrAsNotification() throws Exception {
        ChatActivity chat = openChatWithBob();
        Application app = RuntimeEnvironment.getApplication();
        // Turns on message notices, which the notification check at the end of this test depends
        // on.
        app.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit().putInt("usermsg_notice", 1).commit();
        // the chat with bob (user 3) as the chat list stored it
        ChatDatabase.getInstance(app).saveChats(List.of(new Gson().fromJson("{\"friend\":{\"id\":3,\"username\":\"bob\",\"head\":\"\",\"badge\":\"\"},\"im_chat\":"
                + "{\"id\":11,\"chat_id\":11,\"user\":7,\"friend\":3,\"visible\":1,\"last_content\":\"hi\"}}", ChatsBean.class)), 0);
        MqttManager.getInstance().connect(app, 7); // as the login screens do
        // Connecting is asynchronous, so the test waits until the manager reports a connection
        // before anything is published.
        AccountTestSupport.settleUntil(MqttManager.getInstance()::isConnected);
        MsgListAdapter messages = (MsgListAdapter) chat.recyclerview.getAdapter();
        int before = messages.getItemCount();

        publishFromBob("hey", "are you there?");
        // Both published texts must arrive before the checks run. The order checks then expect
        // them as the two rows just after the earlier count, in the order they were published.
        AccountTestSupport.settleUntil(() -> messages.getItemCount() == before + 2);
        assertEquals("hey", messages.getMessages().get(before).getContent());
        assertEquals("are you there?", messages.getMessages().get(before + 1).getContent());
        assertTrue(Shown.list(chat.recyclerview).contains("are you there?"));

        // With the chat destroyed there is no open screen for "bye", so it must surface as a
        // notification titled with the friend's name.
        screen.pause().stop().destroy();
        publishFromBob("bye");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        AccountTestSupport.settleUntil(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("bob", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("bye", shown.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void aChatOpensOnTheNewestOfItsStoredMessages() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putBoolean("user_login_state", true).putString("Token", "tok").putInt("userId", 7).commit();
        // ten long messages cat (user 4) sent earlier, kept on the phone
        ChatDatabase stored = ChatDatabase.getInstance(app);
        // Opens the database before saving; the inserts in the loop below write through this
        // instance.
        stored.openDb();
        for (int i = 1; i <= 10; i++) {
            MsgBean msg = new MsgBean();
            msg.setId(4000 + i);
            msg.setChat_id(4);
            msg.setVisible(1);
            msg.setUser(4);
            msg.setFriend(7);
            msg.setType("txt");
            // The creation times rise with i, so note 10 is the newest message and is expected
            // last.
            msg.setCreated(1700000000L + i);
            // Repeating the sentence three times makes each message several lines tall. Ten of
            // them overflow the screen, so the list has to scroll to show the newest one.
            msg.setContent("note " + i + ": " + "the deck list for saturday, with the side board and the notes on each match up".repeat(3));
            stored.saveMsg(msg, 1);
        }
        Intent intent = new Intent(app, ChatActivity.class).putExtra("chat_id", 4).putExtra("is_kefu", 0)
                .putExtra("kefu_type", "").putExtra("userName", "cat");
        screen = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        TestServer.settle();
        // Gives the list 2 s of main looper time for any delayed scroll or layout to run before
        // the position is read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        ChatActivity chat = screen.get();
        int rows = chat.recyclerview.getAdapter().getItemCount();
        assertTrue(rows >= 10);
        // The newest stored message is the last row. It must be the last visible one, which means
        // the list opened scrolled to its end.
        assertEquals(rows - 1, ((LinearLayoutManager) chat.recyclerview.getLayoutManager()).findLastVisibleItemPosition());
    }

    /** Another client publishes bob's texts to user 7; the services MqttManager starts run as the system runs them. */
    private static void publishFromBob(String... texts) throws Exception {
        // Connects to the same server URI the app's manager uses, under its own client id, so it
        // acts as another client of that broker.
        MqttClient bob = new MqttClient(MqttManager.serverUri, "bob", new MemoryPersistence());
        bob.connect();
        for (String text : texts) {
            // The message id comes from the text's hash, so different texts get their own ids.
            // Chat 11, sender 3 and receiver 7 match the stored chat.
            String json = "{\"type\":\"im_msg\",\"im_msg\":{\"id\":" + Math.abs(text.hashCode()) + ",\"chat_id\":11,\"user\":3,"
                    + "\"friend\":7,\"type\":\"txt\",\"content\":\"" + text + "\",\"created\":1700000000}}";
            // Publishes to the user topic for id 7 at QoS 1 without the retained flag, so only the
            // connected manager receives it.
            bob.publish(MqttManager.TOPIC_USER + 7, json.getBytes("UTF-8"), 1, false);
        }
        bob.disconnect();
        bob.close();
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> started = new ArrayList<>();
        // Drains every started service on each pass, keeps only MsgAcceptService intents, and
        // stops once there is one per published text. Intents for other services are read and
        // thrown away.
        AccountTestSupport.settleUntil(() -> {
            for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
                if (next.getComponent().getClassName().equals(MsgAcceptService.class.getName())) {
                    started.add(next);
                }
            }
            return started.size() == texts.length;
        });
        // One service instance handles every collected intent. Each intent gets a start id from 1
        // upward, as if the system had started them in turn.
        MsgAcceptService service = Robolectric.buildIntentService(MsgAcceptService.class).create().get();
        for (int i = 0; i < started.size(); i++) {
            service.onStartCommand(started.get(i), 0, i + 1);
        }
    }
}
