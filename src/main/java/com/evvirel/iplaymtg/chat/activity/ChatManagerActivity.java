/*
 * Shows the message-settings screen: one row opens BlackManagerActivity and a switch toggles
 * whether messages are accepted. onCreate binds the views, reads the night flag and
 * acceptMsgStatus from the "iplaymtg" preferences, wires the listeners and applies the night
 * colours. The switch image follows acceptMsgStatus, and each toggle writes the new value back to
 * the same preferences key.
 */
package com.evvirel.iplaymtg.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseActivity;

public class ChatManagerActivity extends BaseActivity {
    @Bind(R.id.page_title_tv)
    public TextView pageTitleTv;
    @Bind(R.id.page_cancel_iv)
    public ImageView pageCancelIv;
    @Bind(R.id.dv)
    public View dv;
    @Bind(R.id.black_manager_icon)
    public ImageView blackManagerIcon;
    @Bind(R.id.black_manager_txt)
    public TextView blackManagerTxt;
    @Bind(R.id.black_manager_rl)
    public RelativeLayout blackManagerRl;
    @Bind(R.id.dv1)
    public View dv1;
    @Bind(R.id.chat_notify_icon)
    public ImageView chatNotifyIcon;
    @Bind(R.id.chat_notify_txt)
    public TextView chatNotifyTxt;
    @Bind(R.id.chat_notify_btn)
    public ImageView chatNotifyBtn;
    @Bind(R.id.chat_notify_rl)
    public RelativeLayout chatNotifyRl;
    @Bind(R.id.dv2)
    public View dv2;

    private boolean night;
    /**
     * Defaults to true when the key has never been saved, so messages are accepted until the user
     * turns the switch off.
     */
    private boolean acceptMsgStatus;
    private Context context;
    private SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_manager_activity_layout);
        // Binding must come before initListeners and applyNightTheme, which both use the bound
        // fields.
        ButterKnife.bind(this);
        initData();
        initListeners();
        applyNightTheme();
    }

    private void initData() {
        context = this;
        prefs = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        night = prefs.getBoolean("isNight", false);
        acceptMsgStatus = prefs.getBoolean("acceptMsgStatus", true);
    }

    private void initListeners() {
        blackManagerRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Opens the block-list screen on top of this one without passing any extras.
                intent.setClass(context, BlackManagerActivity.class);
                startActivity(intent);
            }
        });

        pageTitleTv.setText(R.string.message_manager);
        pageCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Sets the starting switch image from the stored value before any click.
        if (acceptMsgStatus) {
            chatNotifyBtn.setImageResource(R.drawable.switch_on);
        } else {
            chatNotifyBtn.setImageResource(R.drawable.switch_off);
        }
        chatNotifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the in-memory flag first, then redraws the switch and saves it, so the
                // image and the stored value agree. For example, a stored true becomes false after
                // one click: switch_off is shown and false is saved.
                acceptMsgStatus = !acceptMsgStatus;
                if (acceptMsgStatus) {
                    chatNotifyBtn.setImageResource(R.drawable.switch_on);
                } else {
                    chatNotifyBtn.setImageResource(R.drawable.switch_off);
                }
                // apply() updates the in-memory preferences at once and writes them to disk
                // asynchronously.
                prefs.edit().putBoolean("acceptMsgStatus", acceptMsgStatus).apply();
            }
        });
    }

    private void applyNightTheme() {
        // In day mode nothing changes and the layout's own colours are kept.
        if (night) {
            // The page root has no bound field in this class, so it is looked up directly.
            findViewById(R.id.page).setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            dv.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            dv1.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            dv2.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            blackManagerTxt.setTextColor(context.getResources().getColor(R.color.night_title_color));
            chatNotifyTxt.setTextColor(context.getResources().getColor(R.color.night_title_color));
            pageCancelIv.setImageResource(R.mipmap.back_night_icon);
            blackManagerIcon.setImageResource(R.drawable.nav_left_msg_night);
            chatNotifyIcon.setImageResource(R.drawable.nav_left_collect_night);
        }
    }
}
