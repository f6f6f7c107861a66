/*
 * Passes the "mana" string extra of "manaChange" broadcasts to a TextListener registered through
 * the setter.
 */
package com.evvirel.iplaymtg.cardtools.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.ladder.callback.TextListener;

public class ManaSelectChangeBroadcastReceiver extends BroadcastReceiver {

    private TextListener manaSelectListener;

    public void setManaSelectListener(TextListener manaSelectListener) {
        this.manaSelectListener = manaSelectListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("manaChange".equals(intent.getAction())) {
            String manaText = intent.getStringExtra("mana");
            // Null or empty extras are skipped, but the listener itself is not null-checked, so it
            // must be set before a non-empty "manaChange" broadcast arrives.
            if (!TextUtils.isEmpty(manaText))
                manaSelectListener.onTextChanged(manaText);
        }
    }
}
