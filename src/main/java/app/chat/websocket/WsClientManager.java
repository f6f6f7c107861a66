/*
 * Keeps one process-wide chat WebSocket together with its heartbeat and its reconnection. The
 * private constructor runs once through SingletonHolder: it builds the heartbeat task, then calls
 * createClient, which registers a network listener, signs the URL and connects on a background
 * thread. After onOpen, the heartbeat runs every 10 s: it sends an event_id 1999 frame, or calls
 * reconnectNow if the socket is closed. Incoming 2001 and 3999 frames and close events are
 * reposted on the app EventBus. reconnectCount is shared by the heartbeat, reconnectNow,
 * reconnectNowIfClosed and release, and limits automatic retries to three.
 */
package app.chat.websocket;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.evvirel.iplaymtg.common.MyApplication;
import com.evvirel.iplaymtg.newchat.bean.WsConnCloseBean;
import com.evvirel.iplaymtg.newchat.bean.WsDownDataFailBean;
import com.evvirel.iplaymtg.newchat.bean.WsDownDataMsgBean;
import com.evvirel.iplaymtg.newchat.bean.WsHeartMsgBean;
import com.evvirel.iplaymtg.tool.NetworkStateReceiver;
import com.google.gson.Gson;

import app.chat.util.ChatMessageUtils;
import app.constants.AppConstants;
import app.util3.Logger;
import app.util3.EventBus;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import org.java_websocket.handshake.ServerHandshake;

import org.java_websocket.enums.ReadyState;
import org.json.JSONException;
import org.json.JSONObject;

public class WsClientManager {
    private static final String TAG = "WsClientInstance";
    /**
     * Assigned only in createClient, which runs once, so every reconnect reuses this client and
     * the URL it was built with.
     */
    private SafeWebSocketClient webSocketClient;
    // 心跳检测定时器
    private Handler handler;
    private Runnable heartbeatRunnable;
    // 心跳检测间隔（默认10s）
    private final long HEARTBEAT_INTERVAL = 10 * 1000;
    // 重连间隔（默认5s）
    private int reconnectDelay = 5 * 1000;
    // 重连次数
    private int reconnectCount=1;

    private NetworkChangeListener netStateListener;

    // 私有化构造函数
    private WsClientManager() {
        // 初始化心跳检测定时器
        handler = new Handler();
        // The task posts itself again at the end of each run, so it keeps ticking until
        // removeCallbacks cancels a pending post; a removeCallbacks made during the run, as in
        // reconnectNow, does not stop it.
        heartbeatRunnable = new Runnable() {
            @Override
            public void run() {
                // Exceptions are swallowed so the re-post at the end always happens.
                try {
                    if (webSocketClient != null) {
                        if (!webSocketClient.isOpen()) {
//连接已关闭则重新连接
                            reconnectNow();
                            Logger.getInstance().error(TAG, "心跳包检测WebSocket连接状态：已关闭");
                        } else if (webSocketClient.isOpen()) {
// 已连接则重置重连次数并发送心跳包
                            reconnectCount = 1;
                            // An open socket sets reconnectCount back to 1, so a later drop gets
                            // three fresh attempts.
                            Logger.getInstance().debug(TAG, "心跳包检测WebSocket连接状态：已连接");
                            WsHeartMsgBean wsHeartMsgBean = new WsHeartMsgBean();
                            // The heartbeat frame is this bean serialized with fastjson, with
                            // event_id 1999.
                            wsHeartMsgBean.setEvent_id(1999);
                            sendMessage(JSON.toJSONString(wsHeartMsgBean));
                        } else {
                            Logger.getInstance().error(TAG, "心跳包检测WebSocket连接状态：已断开");
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                // 每隔一定的时间，对长连接进行一次心跳检测
                handler.postDelayed(this, HEARTBEAT_INTERVAL);
            }
        };

        // 创建WebSocket连接
        createClient();
    }

    // 单例模式入口
    public static final WsClientManager getInstance() {
        // Lazy holder idiom: the instance and its connection are created on the first call, and
        // class initialization makes that happen once even under concurrent calls.
        return SingletonHolder.getInstance();/* 调用其内部类的getInstance方法 */
    }

    /**
     * 创建WebSocket连接
     */
    private void createClient() {
        // release unregisters the listener through this same reference.
        netStateListener = new NetworkChangeListener();
        NetworkStateReceiver.addListener(netStateListener);
        String socketUrl = AppConstants.ChatSocketUrl;
        SharedPreferences sp = MyApplication.getContext().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        // The token is read once here, so the signed URL and every reconnect use the token stored
        // at creation; with no stored value it is the empty string.
        String token = sp.getString("Token", "");
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("from", "ydapp-android");
        hashMap.put("login-token", token);
        // The URL gets the query from buildSignedQuery, stamped with the current time, for example
        // socketUrl + wechat/chat?from=ydapp-android&login-token=T&timestamp=S&sign=H, since the
        // TreeMap orders from, login-token, timestamp.
        URI uri = URI.create(socketUrl + "wechat/chat?" + ChatMessageUtils.buildSignedQuery(hashMap));
        webSocketClient = new SafeWebSocketClient(uri) {
            @Override
            public void onOpen(ServerHandshake handshakedata) {
                // The heartbeat starts only after a successful handshake; its first tick comes 10
                // s after open.
                Logger.getInstance().debug(TAG, "WebSocket 连接成功");
// 启动心跳检测
                handler.postDelayed(heartbeatRunnable, HEARTBEAT_INTERVAL);
            }
            @Override
            public void onMessage(String message) {
                Logger.getInstance().debug(TAG, "WebSocketService收到的消息：" + message);
// 解析消息类型
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    // A frame without event_id throws JSONException and is dropped with a stack
                    // trace; ids other than 2001 and 3999 are ignored.
                    if (jsonObject.getInt("event_id") == 2001) {
                        // Gson parses the full text again into the typed bean that EventBus
                        // subscribers receive.
                        WsDownDataMsgBean bean = new Gson().fromJson(message, WsDownDataMsgBean.class);
                        EventBus.getInstance().post(bean);
                    } else if (jsonObject.getInt("event_id") == 3999) {
                        WsDownDataFailBean bean = new Gson().fromJson(message, WsDownDataFailBean.class);
                        EventBus.getInstance().post(bean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onClose(int i, String s, boolean b) {
                // Close stops the heartbeat, so after this, reconnection needs onError,
                // reconnectNowIfClosed or a new onOpen to start it again.
                Logger.getInstance().error(TAG, "onClose() 连接断开_reason：" + s);
// 删除心跳检测
                handler.removeCallbacks(heartbeatRunnable);
// 发关闭连接消息
                WsConnCloseBean bean = new WsConnCloseBean();
                // Code, reason and the remote flag are passed through unchanged to subscribers.
                bean.setCode(i);
                bean.setReason(s);
                bean.setRemote(b);
                EventBus.getInstance().post(bean);
            }
            @Override
            public void onError(Exception e) {
                // onError does not reconnect directly: it reschedules the heartbeat 5 s later
                // (reconnectDelay), and that tick calls reconnectNow if the socket is still
                // closed.
                Logger.getInstance().error(TAG, "onError() 连接出错：" + e.getMessage());
// 删除心跳检测
                handler.removeCallbacks(heartbeatRunnable);
// 延迟后再次心跳检测，连接已关闭时会重新连接
                handler.postDelayed(heartbeatRunnable, reconnectDelay);
            }
        };
// 设置WebSocket启动连接至长连接
        connectAsync();
    }

    /**
     * 连接未打开时重置重连次数并重新连接
     */
    public void reconnectNowIfClosed() {
        // Resetting the count first means an outside trigger always gets an attempt, even after
        // the three automatic retries are used up.
        if (webSocketClient != null && !webSocketClient.isOpen()) {
            reconnectCount = 1;
            reconnectNow();
        }
    }


    /*
 * 重新连接
 * */
    private void reconnectNow() {
        Logger.getInstance().debug(TAG, "重新连接:" + reconnectCount + "次");
        // Example: at counts 1, 2 and 3 the count is raised and a connect thread starts; at 4 only
        // the log runs, until an open socket or reconnectNowIfClosed resets the count.
        if (reconnectCount > 3) { // 超过3次则不再重连
            Logger.getInstance().debug(TAG, "重连次数超过3次");
        } else { // 开启重连线程
            reconnectCount++;
            handler.removeCallbacks(heartbeatRunnable);
            // The state check and connect or reconnect run on a new thread, off the Handler thread
            // that calls this method.
            new Thread() {
                public void run() {
                    try {
                        // In Java-WebSocket, connect() is allowed only on a never-used client, so
                        // a CLOSING or CLOSED client needs reconnect(); an OPEN one is left alone.
                        if (webSocketClient != null && webSocketClient.getReadyState().equals(ReadyState.NOT_YET_CONNECTED)) {
                            webSocketClient.connect();
                        } else if (webSocketClient != null && (webSocketClient.getReadyState().equals(ReadyState.CLOSING)
                                || webSocketClient.getReadyState().equals(ReadyState.CLOSED))) {
                            webSocketClient.reconnect();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }


    /*
 * 解绑WebSocket
 * */
    public void release() {
        // Unregisters the listener, resets the retry count and stops the heartbeat before closing;
        // the singleton and its client remain, and close may still deliver onClose to subscribers.
        NetworkStateReceiver.removeListener(netStateListener);
        reconnectCount = 1;
        handler.removeCallbacks(heartbeatRunnable);
        try {
            if (webSocketClient != null) {
                webSocketClient.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * WebSocket启动连接至长连接
     */
    private void connectAsync() {
        // 设置WebSocket启动连接至长连接
        if (webSocketClient != null && !webSocketClient.isOpen()) {
            // Uses the same state dispatch as reconnectNow, but leaves the retry count and the
            // heartbeat untouched; createClient calls it once.
            new Thread() {
                @Override
                public void run() {
                    try {
                        if (webSocketClient.getReadyState().equals(ReadyState.NOT_YET_CONNECTED)) {
                            webSocketClient.connect();
                        } else if (webSocketClient.getReadyState().equals(ReadyState.CLOSING)
                                || webSocketClient.getReadyState().equals(ReadyState.CLOSED)) {
                            webSocketClient.reconnect();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * 发送WebSocket消息
     *
     * @param sendJson 要发送的JSON
     */
    public void sendMessage(String sendJson) {
        if (webSocketClient != null) {
            try {
                // Java-WebSocket throws when the socket is not open; that and any other failure is
                // only printed, so the caller gets no sign the frame was not sent.
                webSocketClient.send(sendJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 静态内部类
    public static class SingletonHolder {
        /**
         * Built on first access to the holder, on the calling thread; the constructor creates a
         * Handler with no Looper argument, so that thread must have a Looper.
         */
        private static final WsClientManager INSTANCE = new WsClientManager();

        private SingletonHolder() {
        }

        public static WsClientManager getInstance() {
            return INSTANCE;
        }
    }
}
