/*
 * Exercises the chat activity with a logged-in user stored in the app's preferences. One test
 * sends two messages over the websocket; another pages through the order list; a third binds one
 * send row to two message types. Each test writes login state before building the activity, and
 * the teardown clears replies on the shared test server. AccountTestSupport.settleUntil waits for
 * a condition, and TestServer.settle waits for HTTP replies.
 */
package com.evvirel.iplaymtg.newchat.activity;

import com.evvirel.iplaymtg.Shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.chat.adapter.holder.ChatSendViewHolder;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.MsgBean;
import com.evvirel.iplaymtg.newchat.adapter.ChatListAdapter;
import com.evvirel.iplaymtg.newchat.bean.ShopOrderBean;
import com.evvirel.iplaymtg.user.AccountTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import app.chat.websocket.SafeWebSocketClient;
import app.chat.websocket.WsClientManager;

/**
 * A support chat sends over the app's websocket, which opens as the screen starts; the
 * chat server (the server stand-in) acknowledges each message, which marks its bubble as sent with
 * the server's record id.
 */
@RunWith(RobolectricTestRunner.class)
public class NewChatActivityTest {
    @After
    public void tearDown() {
        TestServer.SERVER.clear();
    }

    @Test
    public void sentMessagesAreConfirmedByTheServer() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Login flag, token and user id must be stored before the activity is built. The extras
        // then name chat id 3 with user 8.
        app.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putBoolean("user_login_state", true).putString("Token", "tok").putInt("userId", 7).commit();
        Intent intent = new Intent(app, NewChatActivity.class).putExtra("id", 3).putExtra("user_id", 8)
                .putExtra("userName", "support");
        NewChatActivity chat = Robolectric.buildActivity(NewChatActivity.class, intent).setup().get();
        // The socket is a private field of the WsClientManager singleton, read by reflection so
        // the test can wait until it is open before sending.
        SafeWebSocketClient socket = ReflectionHelpers.getField(WsClientManager.getInstance(), "webSocketClient");
        AccountTestSupport.settleUntil(socket::isOpen);
        ChatListAdapter messages = (ChatListAdapter) chat.recyclerview.getAdapter();

        int lastId = 0;
        for (String text : new String[]{"where is my order?", "thanks"}) {
            chat.etSendmessage.setText(text);
            // the tap's click runs on the looper, and the chat server's answer may come with it: the sending state is not waited for
            Shown.tap(chat.btnSend);
            // The bubble for the message just sent is the last one in the adapter's list, taken
            // right after the tap.
            MsgBean sent = messages.getMessages().get(messages.getMessages().size() - 1);
            // Status 0 is the value the acknowledgement leaves on the bubble, and the assertions
            // below check it.
            AccountTestSupport.settleUntil(() -> sent.getMsg_status() == 0);

            assertEquals(text, sent.getContent());
            assertEquals(0, sent.getMsg_status());
            // Record ids must rise message by message; lastId starts at 0, so the first id must be
            // positive.
            assertTrue(sent.getId() > lastId);
            lastId = sent.getId();
        }
    }

    @Test
    public void aFullPageOfOrdersIsFollowedByTheNextPage() {
        RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putBoolean("user_login_state", true).putString("Token", "tok").putInt("userId", 7).commit();
        // The chat is opened with order_id A1, which this reply names.
        TestServer.SERVER.serve("/app-shopping/get-order-messages", "{\"data\":{\"order_id\":\"A1\",\"order_name\":\"box\"}}");
        // Builds one page of 20 rows, O0 to O19, under a total of 40. The same reply answers every
        // page request, so the second page brings another 20 rows.
        StringBuilder page = new StringBuilder("{\"data\":{\"total\":40,\"rows\":[");
        for (int i = 0; i < 20; i++) {
            page.append(i == 0 ? "" : ",").append("{\"order_id\":\"O").append(i).append("\"}");
        }
        TestServer.SERVER.serve("/app-shopping/get-order-list", page.append("]}}").toString());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewChatActivity.class).putExtra("user_id", 8)
                .putExtra("order_id", "A1");
        NewChatActivity chat = Robolectric.buildActivity(NewChatActivity.class, intent).setup().get();
        TestServer.settle();
        // Opens the order list, whose first page is loaded by the settle that follows.
        Shown.tap(chat.tv_send_order_select);
        TestServer.settle();
        assertEquals(20, chat.srlv_order.getAdapter().getItemCount());

        chat.srl_order.autoLoadMore();
        // Idling the main looper for two seconds lets the load-more started above reach its
        // request before settle waits for the reply.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        TestServer.settle();
        // the second page goes below the first instead of replacing it
        assertEquals(40, chat.srlv_order.getAdapter().getItemCount());
    }

    @Test
    public void aRowThatShowedAMarkableOrderShowsNoMarkWhenReusedForText() {
        RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putBoolean("user_login_state", true).putString("Token", "tok").putInt("userId", 7).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewChatActivity.class).putExtra("user_id", 8);
        NewChatActivity chat = Robolectric.buildActivity(NewChatActivity.class, intent).setup().get();
        ChatListAdapter messages = (ChatListAdapter) chat.recyclerview.getAdapter();
        // An order with can_mark 1, from user 7 (the logged-in user), so it binds to a send row
        // showing the mark.
        ShopOrderBean order = new ShopOrderBean();
        order.setCan_mark(1);
        MsgBean orderMessage = new MsgBean();
        orderMessage.setType("order");
        orderMessage.setUser(7);
        orderMessage.setShopOrderBean(order);
        MsgBean text = new MsgBean();
        text.setType("txt");
        text.setUser(7);
        text.setContent("ok");
        // Added straight to the adapter's list; the test binds rows itself, so no change
        // notification is needed.
        messages.getMessages().add(orderMessage);
        messages.getMessages().add(text);

        // One holder is made for position 0's view type and then bound to both positions, as a
        // recycled row would be.
        ChatSendViewHolder row = (ChatSendViewHolder) messages.onCreateViewHolder(chat.recyclerview, messages.getItemViewType(0));
        messages.onBindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.rl_order_mark.getVisibility());
        messages.onBindViewHolder(row, 1);
        // Binding the text message must hide the mark the order left visible on the same row.
        assertEquals(View.GONE, row.rl_order_mark.getVisibility());
    }
}
