/*
 * Base screen that loads the night-mode flag and login token from the "iplaymtg" preferences in
 * onCreate, then keeps them current through a local broadcast receiver. The receiver is registered
 * in onCreate and unregistered in onDestroy. The base context is wrapped by AppUtils for locale. A
 * notification whose id arrives in the launching or any later intent is cancelled. Glide image
 * requests pause on stop and finish and resume on resume. Starting and finishing screens add
 * custom transition animations, and onStart recolours the title and back views when night mode is
 * on. Subclasses read nightMode and token directly.
 */
package com.evvirel.iplaymtg.common.base;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.trello.rxlifecycle4.components.support.RxFragmentActivity;

import app.util3.AppUtils;
import app.util3.Logger;

public class BaseFragmentActivity extends RxFragmentActivity {
    /**
     * Read from "isNight" in onCreate and refreshed by StateReceiver; applyNightTheme reads it
     * only in onStart, so a broadcast changes the views no earlier than the next start.
     */
    public boolean nightMode;
    /**
     * Empty string when no "Token" is stored; reread on the night, register and login broadcasts.
     */
    public String token;

    /**
     * Held so onDestroy can unregister this same instance; it stays null if initState never ran.
     */
    private StateReceiver stateReceiver;
    private SharedPreferences prefs;

    /**
     * Returns null if called before onCreate has run initState, because prefs is only assigned
     * there.
     */
    public static SharedPreferences getPrefs(BaseFragmentActivity activity) {
        return activity.prefs;
    }

    /**
     * Runs inside onCreate, so the fields and prefs are ready before the receiver can deliver
     * anything. LocalBroadcastManager only delivers broadcasts sent within this app process.
     */
    private void initState() {
        prefs = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        nightMode = prefs.getBoolean("isNight", false);
        token = prefs.getString("Token", "");

        stateReceiver = new StateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Change_Night_State");
        intentFilter.addAction("Change_JIAZAI_State");
        intentFilter.addAction("user_regist_success");
        intentFilter.addAction("Change_Login_State");
        LocalBroadcastManager.getInstance(this).registerReceiver(stateReceiver, intentFilter);
    }

    /**
     * An absent extra yields the default -1, which skips the cancel; an extra of 7, for example,
     * cancels notification 7.
     */
    private void cancelForegroundNotification(Intent intent) {
        int mIntentId = intent.getIntExtra("foreground_service_intent", -1);
        if(mIntentId != -1) {
            NotificationManager mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // getSystemService can return null, so the cancel is guarded.
            if(mManager != null) {
                mManager.cancel(mIntentId);
            }
        }
    }

    /**
     * Wall-clock milliseconds of the latest onResume; 0 until the first resume.
     */
    private long lastResumeTime = 0;

    /**
     * The title and back views are optional: a layout without those ids, or with another view type
     * under them, is skipped. Colours are only switched to night here and are never set back.
     */
    private void applyNightTheme() {
        if (nightMode && findViewById(R.id.title) != null && findViewById(R.id.title) instanceof TextView) {
            ((TextView) findViewById(R.id.title)).setTextColor(ContextCompat.getColor(this, R.color.night_first_title_color));
        }
        if (nightMode && findViewById(R.id.img_back) != null && findViewById(R.id.img_back) instanceof ImageView) {
            ((ImageView) findViewById(R.id.img_back)).setImageResource(R.mipmap.back_night_icon);
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wrapping before super means resources resolved through this context use the locale
        // AppUtils applies.
        super.attachBaseContext(AppUtils.wrapLocaleContext(newBase));
    }

    @Override
    public void finish() {
        super.finish();
        // Pausing after super.finish stops further image loads into a closing screen.
        Glide.with(this).pauseRequests();
        // No enter animation for the revealed screen and activity_out for the closing one.
        overridePendingTransition(0, R.anim.activity_out);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initState must come right after super so the prefs and the receiver exist before any
        // other setup.
        initState();
        cancelForegroundNotification(getIntent());
        Logger.getInstance().error("----", "name:" + this.getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds views bound through ButterKnife before the receiver is released.
        ButterKnife.unbind(this);
        // Guards the case where onCreate failed before initState assigned the receiver.
        if (null != stateReceiver) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(stateReceiver);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When an existing instance is reused, Android calls onNewIntent instead of onCreate, so
        // the notification check is repeated for the new intent.
        cancelForegroundNotification(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any exception from Glide is printed and swallowed, so onResume still completes.
        try {
            lastResumeTime = System.currentTimeMillis();
            Glide.with(this).resumeRequests();
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs after a subclass's onCreate has set its layout, so the views exist when
        // they are looked up.
        applyNightTheme();
    }

    @Override
    public void onStop() {
        super.onStop();
       Glide.with(this).pauseRequests();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Adds activity_in as the enter animation, with no exit animation, after every launch
        // through this method.
        overridePendingTransition(R.anim.activity_in, 0);
    }

    /**
     * Non-static inner class, so it writes the enclosing activity's fields directly.
     */
    public class StateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null action equals none of the constants, so such an intent changes nothing.
            String action = intent.getAction();
            // The night action rereads both night mode and token from preferences; the login and
            // register actions reread the token.
            if ("Change_Night_State".equals(action)) {
                nightMode = getPrefs(BaseFragmentActivity.this).getBoolean("isNight", false);
                token = getPrefs(BaseFragmentActivity.this).getString("Token", "");
            } else if ("user_regist_success".equals(action) || "Change_Login_State".equals(action)) {
                token = getPrefs(BaseFragmentActivity.this).getString("Token", "");
            }
        }
    }
}
