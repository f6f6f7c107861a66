/*
 * Full-screen dialog asking the user to enable notifications. Its cancel button closes it, and its
 * open button jumps to the notification settings. initViews inflates the layout, applies night
 * colours, fills the window and subscribes both buttons through throttled clicks. Showing,
 * dismissing and the open button each report an analytics event. Every dismissal, including one
 * caused by the open button, stores the current time in seconds in shared preferences.
 */
package com.evvirel.iplaymtg.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.evvirel.iplaymtg.R;

import app.util3.AppUtils;
import app.util3.EventTracker;

public class YDialogNotification extends Dialog implements DialogInterface.OnShowListener, DialogInterface.OnDismissListener {
    private CardView cardContainer;
    private ImageView icon;
    private TextView contentText;
    private TextView cancelText;
    private TextView confirmText;

    private View dialogView;
    private Context context;
    private boolean nightMode;
    /**
     * Preferences file "iplaymtg" opened in private mode and written on each dismiss.
     */
    private SharedPreferences prefs;

    public YDialogNotification(Context context, boolean nightMode) {
        super(context, R.style.DialogStyle);
        this.context = context;
        this.nightMode = nightMode;
        this.prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
    }

    private void initViews() {
        dialogView = LayoutInflater.from(context).inflate(R.layout.layout_notification, null);
        setContentView(dialogView);

        cardContainer = dialogView.findViewById(R.id.cardView);
        contentText = dialogView.findViewById(R.id.contentTv);
        icon = dialogView.findViewById(R.id.iv);
        cancelText = dialogView.findViewById(R.id.cancelTv);
        confirmText = dialogView.findViewById(R.id.confirmTv);

        if (nightMode) {
            cardContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.color_000000));
            contentText.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
            cancelText.setTextColor(ContextCompat.getColor(context, R.color.color_52));
        }

        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // MATCH_PARENT in both directions makes the dialog window cover the whole available area.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;//设置dialog的宽度
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(attributes);
        // The handlers' Object parameter and throws clause match the callback type that
        // subscribeThrottledClick accepts.
        AppUtils.subscribeThrottledClick(cancelText, this :: onCancelClick);
        AppUtils.subscribeThrottledClick(confirmText, this :: onOpenClick);
    }

    private void onCancelClick(Object o) throws Throwable {
        dismiss();
    }

    /**
     * Opens the settings, then dismisses. That dismissal also runs onDismiss, which records the
     * close time and sends the close event.
     */
    private void onOpenClick(Object o) throws Throwable {
        AppUtils.openNotificationSettings(context);
        dismiss();
        EventTracker.getInstance().trackSimpleEvent(context, "click_open_push");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initExtras();
        // Back presses and outside touches dismiss this dialog, and each still goes through
        // onDismiss.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        // Set in onCreate, which runs during the first show(), so the first show is still
        // reported.
        this.setOnShowListener(this);
        this.setOnDismissListener(this);
    }

    private void initExtras() {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (prefs != null) {
            // Stores seconds, not milliseconds, under "close_notifaction_time".
            prefs.edit().putLong("close_notifaction_time", System.currentTimeMillis() / 1000).apply();
        }
        EventTracker.getInstance().trackSimpleEvent(context, "close_push_popup");
    }

    @Override
    public void onShow(DialogInterface dialog) {
        EventTracker.getInstance().trackSimpleEvent(context, "push_popup_pageview");
    }
}
