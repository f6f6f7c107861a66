/*
 * Receives push callbacks from the JPush SDK; when a notification is tapped open, it only hands
 * the event on to the base receiver's own handling.
 */
package com.evvirel.iplaymtg.common.push;

import android.content.Context;

import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

public class JPushReceiver extends JPushMessageReceiver {

    /**
     * 通知被点击打开时调用
     * */
    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        super.onNotifyMessageOpened(context,message);
    }
}
