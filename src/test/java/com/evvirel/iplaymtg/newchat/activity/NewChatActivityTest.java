package com.evvirel.iplaymtg.newchat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.MsgBean;
import com.evvirel.iplaymtg.newchat.adapter.ChatListAdapter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.chat.websocket.WsClientManager;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Job 50: a support chat sends over the app's websocket; the chat server's echo of the message
 * marks the bubble as sent with the server's record id. The chat server is an outside one: here
 * the test server answers the socket's upgrade and echoes as that server does.
 */
@RunWith(RobolectricTestRunner.class)
public class NewChatActivityTest {
    private Dispatcher apiAnswers;

    @After
    public void tearDown() {
        if (apiAnswers != null) {
            TestServer.SERVER.getServer().setDispatcher(apiAnswers);
        }
        TestServer.SERVER.clear();
    }

    @Test
    public void sentMessageIsConfirmedByTheServersEcho() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putBoolean("user_login_state", true).putString("Token", "tok").putInt("userId", 7).commit();
        CountDownLatch open = new CountDownLatch(1);
        MockWebServer server = TestServer.SERVER.getServer();
        apiAnswers = server.getDispatcher();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                if (!request.getPath().startsWith("/ws/wechat/chat")) {
                    return apiAnswers.dispatch(request);
                }
                return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                    @Override
                    public void onOpen(WebSocket socket, Response response) {
                        open.countDown();
                    }

                    @Override
                    public void onMessage(WebSocket socket, String text) {
                        try {
                            JSONObject up = new JSONObject(text).getJSONObject("data");
                            JSONObject down = new JSONObject().put("event_id", 2001).put("data", new JSONObject()
                                    .put("chat_list_id", 3).put("record_id", 77).put("content_type", up.getInt("content_type"))
                                    .put("content", up.getString("content")).put("client_chat_id", up.getString("client_chat_id"))
                                    .put("user", new JSONObject().put("user_id", 7))
                                    .put("to_user", new JSONObject().put("user_id", up.getInt("to_user"))));
                            socket.send(down.toString());
                        } catch (Exception e) {
                            throw new IllegalStateException(e);
                        }
                    }
                });
            }
        });
        WsClientManager.getInstance().reconnectNowIfClosed();
        assertTrue(open.await(5, TimeUnit.SECONDS));

        Intent intent = new Intent(app, NewChatActivity.class).putExtra("id", 3).putExtra("user_id", 8)
                .putExtra("userName", "support");
        NewChatActivity chat = Robolectric.buildActivity(NewChatActivity.class, intent).setup().get();
        TestServer.settle();
        ChatListAdapter messages = (ChatListAdapter) chat.recyclerview.getAdapter();

        chat.etSendmessage.setText("where is my order?");
        chat.btnSend.performClick();
        MsgBean sent = messages.getMessages().get(messages.getMessages().size() - 1);
        assertEquals(1, sent.getMsg_status());
        TestServer.settle();

        assertEquals("where is my order?", sent.getContent());
        assertEquals(0, sent.getMsg_status());
        assertEquals(77, sent.getId());
    }
}
