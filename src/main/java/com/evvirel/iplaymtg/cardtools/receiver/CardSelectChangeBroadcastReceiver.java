/*
 * Forwards broadcasts whose action is "cardSelectChange" to an IndexSelectListener as the int
 * index read from the "cardid" extra; until a listener is set through the setter, matching
 * broadcasts are received but nothing is notified.
 */
package com.evvirel.iplaymtg.cardtools.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.ladder.callback.IndexSelectListener;

public class CardSelectChangeBroadcastReceiver extends BroadcastReceiver {

    private IndexSelectListener cardSelectListener;

    public void setCardSelectListener(IndexSelectListener cardSelectListener) {
        this.cardSelectListener = cardSelectListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("cardSelectChange".equals(intent.getAction())) {
            // A broadcast without the "cardid" extra yields index 0.
            int index = intent.getIntExtra("cardid",0);
            if (null != cardSelectListener) cardSelectListener.onIndexSelected(index);
        }
    }
}
