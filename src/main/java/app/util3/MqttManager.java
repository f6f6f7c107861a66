package app.util3;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.evvirel.iplaymtg.chat.service.ChannelService;
import com.evvirel.iplaymtg.chat.service.MsgAcceptService;
import com.evvirel.iplaymtg.config.Config;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The MQTT side of the chat: one client per process, connected for the logged-in user. Every
 * message that arrives on the user's topic or on a subscribed match group chat topic is handed to
 * MsgAcceptService (extra "message", the JSON of a MsgAcceptBean), which posts it to the open
 * screen or raises a notification. The screens tell it here which of them is open.
 * <p>
 * Messages are only received here; the chat screens send theirs through the http api.
 */
public class MqttManager {
    private static final String TAG = "MqttManager";

    /** Topic of one user's private messages and notices. */
    public static final String TOPIC_USER = "im/user/";
    /** Topic of one match group chat. */
    public static final String TOPIC_GROUP = "im/group/";

    /** The broker: on the host of Config's server setting when it is set, at the port after its port (1883 if none). */
    public static String serverUri = Config.SERVER == null || Config.SERVER.length() == 0
            ? "tcp://mqtt.app-server.example:1883"
            : "tcp://" + URI.create(Config.SERVER).getHost() + ":"
            + (URI.create(Config.SERVER).getPort() < 0 ? 1883 : URI.create(Config.SERVER).getPort() + 1);

    private static volatile MqttManager instance;

    private MqttClient client;
    // 已订阅的主题，自动重连后重新订阅
    private final Set<String> topics = new HashSet<>();
    private Context context;
    private int userId;

    // 当前所在的会话/群聊（-1 表示不在会话页）
    private int lastChannelId = -1;
    // 当前所在的比赛
    private int lastGroupId = 0;

    // 页面是否打开的标记，由各页面在进入/退出时设置
    private boolean chatPageOpen;     // 私聊详情页
    private boolean chatListOpen;     // 会话列表
    private boolean msgPageOpen;      // 消息主页
    private boolean commentPageOpen;  // 评论我的
    private boolean postPageOpen;     // 回复我的帖子
    private boolean atPageVisible;    // @我的
    private boolean systemPageVisible;// 系统消息
    private boolean messagePageOpen;  // 点赞等消息列表
    private boolean notifyPageOpen;   // 通知页
    private boolean listPageOpen;
    private boolean matchChatOpen;    // 比赛群聊

    public static MqttManager getInstance() {
        if (instance == null) {
            synchronized (MqttManager.class) {
                if (instance == null) {
                    instance = new MqttManager();
                }
            }
        }
        return instance;
    }

    private MqttManager() {
    }

    /**
     * Connects for this user and subscribes the user's topic. Blocks until the broker answers;
     * called on the main thread it moves to a new one. A failed connect is only logged.
     */
    public void connect(Context context, int userId) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // 不能在主线程连接
            new Thread(() -> connect(context, userId)).start();
            return;
        }
        doConnect(context, userId);
    }

    private synchronized void doConnect(Context context, int userId) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (client != null && client.isConnected() && this.userId == userId) {
            return;
        }
        disconnect();
        topics.clear();
        this.userId = userId;
        SharedPreferences prefs = this.context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        try {
            client = new MqttClient(serverUri, "android_" + userId + "_" + System.currentTimeMillis(),
                    new MemoryPersistence());
            client.setCallback(new MqttCallbackExtended() {
                @Override
                public void connectComplete(boolean reconnect, String serverURI) {
                    if (reconnect) {
                        new Thread(() -> resubscribe()).start();
                    }
                }

                @Override
                public void connectionLost(Throwable cause) {
                    Logger.getInstance().error(TAG, "connection lost: " + cause);
                }

                @Override
                public void messageArrived(String topic, MqttMessage message) {
                    onMessage(new String(message.getPayload(), StandardCharsets.UTF_8));
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                }
            });
            MqttConnectOptions options = new MqttConnectOptions();
            options.setCleanSession(true);
            options.setAutomaticReconnect(true);
            options.setKeepAliveInterval(60);
            options.setUserName(String.valueOf(userId));
            options.setPassword(prefs.getString("Token", "").toCharArray());
            client.connect(options);
            client.subscribe(TOPIC_USER + userId, 1);
            topics.add(TOPIC_USER + userId);
            // 登出时 LoginSession 停止 ChannelService，连接随之断开
            this.context.startService(new Intent(this.context, ChannelService.class));
        } catch (Exception e) {
            Logger.getInstance().error(TAG, "connect failed: " + e);
        }
    }

    /** Hands one message to MsgAcceptService. */
    void onMessage(String json) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, MsgAcceptService.class);
        intent.putExtra("message", json);
        context.startService(intent);
    }

    public synchronized void subscribe(String topic) {
        try {
            if (client != null && client.isConnected()) {
                client.subscribe(topic, 1);
                topics.add(topic);
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    private synchronized void resubscribe() {
        for (String topic : new ArrayList<>(topics)) {
            subscribe(topic);
        }
    }

    public synchronized void unsubscribe(String topic) {
        topics.remove(topic);
        try {
            if (client != null && client.isConnected()) {
                client.unsubscribe(topic);
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    public synchronized void disconnect() {
        if (client == null) {
            return;
        }
        try {
            if (client.isConnected()) {
                client.disconnect();
            }
        } catch (MqttException e) {
            e.printStackTrace();
            try {
                client.disconnectForcibly();
            } catch (MqttException ignored) {
            }
        }
        try {
            client.close();
        } catch (MqttException e) {
            e.printStackTrace();
        }
        client = null;
    }

    public boolean isConnected() {
        return client != null && client.isConnected();
    }

    /** Subscribes the match group chats of the user (ChannelService, extra "groupChatIds"). */
    public void startChannelService(ArrayList<Integer> groupChatIds) {
        if (context == null || groupChatIds == null) {
            return;
        }
        Intent intent = new Intent(context, ChannelService.class);
        intent.putIntegerArrayListExtra("groupChatIds", groupChatIds);
        context.startService(intent);
    }

    public int getLastChannelId() {
        return lastChannelId;
    }

    public void setLastChannelId(int lastChannelId) {
        this.lastChannelId = lastChannelId;
    }

    public int getLastGroupId() {
        return lastGroupId;
    }

    public void setLastGroupId(int lastGroupId) {
        this.lastGroupId = lastGroupId;
    }

    public void setChatPageOpen(boolean open) {
        chatPageOpen = open;
    }

    public void setInChatDetail(boolean open) {
        chatPageOpen = open;
    }

    public void setChatListOpen(boolean open) {
        chatListOpen = open;
    }

    public void setMsgPageOpen(boolean open) {
        msgPageOpen = open;
    }

    public void setCommentPageOpen(boolean open) {
        commentPageOpen = open;
    }

    public void setInCommentPage(boolean open) {
        commentPageOpen = open;
    }

    public void setPostPageOpen(boolean open) {
        postPageOpen = open;
    }

    public void setInReplyPage(boolean open) {
        postPageOpen = open;
    }

    public void setAtPageVisible(boolean visible) {
        atPageVisible = visible;
    }

    public void setSystemPageVisible(boolean visible) {
        systemPageVisible = visible;
    }

    public void setInMessagePage(boolean open) {
        messagePageOpen = open;
    }

    public void setNotifyPageOpen(boolean open) {
        notifyPageOpen = open;
    }

    public void setListPageOpen(boolean open) {
        listPageOpen = open;
    }

    public void setMatchChatOpen(boolean open) {
        matchChatOpen = open;
    }

    /** A chat detail page is open (its peer is lastChannelId). */
    public boolean isHistoryLoaded() {
        return chatPageOpen;
    }

    /** A list of conversations is showing. */
    public boolean isListening() {
        return chatListOpen || msgPageOpen;
    }

    /** The notices page is showing. */
    public boolean isNotifyEnabled() {
        return notifyPageOpen || systemPageVisible;
    }

    /** The match group chat is showing (its channel is lastChannelId, its match lastGroupId). */
    public boolean isSubscribed() {
        return matchChatOpen;
    }

    /** The @-me list is showing. */
    public boolean isPinned() {
        return atPageVisible;
    }

    /** The likes list is showing. */
    public boolean isMuted() {
        return messagePageOpen;
    }

    /** The comments-on-me page is showing. */
    public boolean isCommentShowing() {
        return commentPageOpen;
    }

    /** The replies-to-my-posts page is showing. */
    public boolean isChatPaused() {
        return postPageOpen;
    }
}
