package com.evvirel.iplaymtg.chat.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;

import app.util3.MqttManager;

/**
 * Keeps the user's MQTT session: started by MqttManager once connected, and with extra
 * "groupChatIds" (MqttManager.startChannelService) to subscribe the user's match group chats.
 * LoginSession stops it at logout, which ends the subscriptions and the connection.
 */
public class ChannelService extends Service {

    private final ArrayList<Integer> groupChatIds = new ArrayList<>();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra("groupChatIds")) {
            ArrayList<Integer> ids = intent.getIntegerArrayListExtra("groupChatIds");
            if (ids != null) {
                new Thread(() -> subscribe(ids)).start();
            }
        }
        return START_NOT_STICKY;
    }

    private synchronized void subscribe(ArrayList<Integer> ids) {
        for (Integer id : ids) {
            if (id != null && !groupChatIds.contains(id)) {
                MqttManager.getInstance().subscribe(MqttManager.TOPIC_GROUP + id);
                groupChatIds.add(id);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        new Thread(() -> {
            synchronized (this) {
                for (Integer id : groupChatIds) {
                    MqttManager.getInstance().unsubscribe(MqttManager.TOPIC_GROUP + id);
                }
                groupChatIds.clear();
            }
            MqttManager.getInstance().disconnect();
        }).start();
    }
}
