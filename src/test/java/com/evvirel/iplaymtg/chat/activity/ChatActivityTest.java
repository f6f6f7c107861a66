package com.evvirel.iplaymtg.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.evvirel.iplaymtg.ShownTexts;
import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.chat.adapter.MsgListAdapter;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.MsgAcceptBean;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.MsgBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util3.EventBus;

/**
 * Job 49: a private chat sends through the http api and marks the message sent with the server's
 * id; a message that MQTT delivers for this peer shows up in the open chat. (The broker is an
 * outside server: the incoming message is handed on as MsgAcceptService hands it.)
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    @After
    public void tearDown() {
        TestServer.SERVER.clear();
    }

    private ChatActivity openChatWithBob() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putBoolean("user_login_state", true).putString("Token", "tok").putInt("userId", 7).commit();
        // the extras ChatActivity.start puts
        Intent intent = new Intent(app, ChatActivity.class).putExtra("chat_id", 3).putExtra("is_kefu", 0)
                .putExtra("kefu_type", "").putExtra("userName", "bob");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        TestServer.settle();
        return chat;
    }

    @Test
    public void sentMessageTurnsFromSendingToSent() {
        TestServer.SERVER.serve("/app/send-chat-message", "{\"msg_id\":99,\"msg_content\":\"hello\",\"msg_type\":1}");
        ChatActivity chat = openChatWithBob();
        MsgListAdapter messages = (MsgListAdapter) chat.recyclerview.getAdapter();
        int before = messages.getItemCount();

        chat.etSendmessage.setText("hello");
        chat.btnSend.performClick();
        assertEquals(1, messages.getMessages().get(messages.getMessages().size() - 1).getMsg_status());
        TestServer.settle();

        assertEquals(before + 1, messages.getItemCount());
        assertEquals(0, messages.getMessages().get(messages.getMessages().size() - 1).getMsg_status());
        assertEquals(99, messages.getMessages().get(messages.getMessages().size() - 1).getId());
        assertTrue(ShownTexts.of(chat.recyclerview).contains("hello"));
    }

    @Test
    public void failedSendIsMarkedForResend() {
        ChatActivity chat = openChatWithBob();
        MsgListAdapter messages = (MsgListAdapter) chat.recyclerview.getAdapter();

        chat.etSendmessage.setText("hello");
        chat.btnSend.performClick();
        TestServer.settle();

        assertEquals(2, messages.getMessages().get(messages.getMessages().size() - 1).getMsg_status());
    }

    @Test
    public void incomingMessageShowsInTheOpenChat() {
        ChatActivity chat = openChatWithBob();
        MsgListAdapter messages = (MsgListAdapter) chat.recyclerview.getAdapter();
        int before = messages.getItemCount();

        MsgBean message = new MsgBean();
        message.setId(500);
        message.setUser(3);
        message.setFriend(7);
        message.setType("txt");
        message.setContent("hey");
        message.setCreated(1700000000L);
        MsgAcceptBean incoming = new MsgAcceptBean();
        incoming.setType("im_msg");
        incoming.setIm_msg(message);
        EventBus.getInstance().post(incoming);
        TestServer.settle();

        assertEquals(before + 1, messages.getItemCount());
        assertEquals("hey", messages.getMessages().get(messages.getMessages().size() - 1).getContent());
        assertTrue(ShownTexts.of(chat.recyclerview).contains("hey"));
    }
}
