/*
 * Shows a full-screen dialog about turning off a personal setting and reports taps on close and
 * its two buttons to a ClickListenerInterface. It picks one of two pairs of hint and message
 * strings by its type. The constructor reads the night-mode flag and registers the dialog as its
 * own show and dismiss listener. onCreate builds the views, fills in the texts, applies night
 * colors, and turns off back-key and outside-touch cancelling.
 */
package com.evvirel.iplaymtg.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evvirel.iplaymtg.R;

public class UserPersonalSettingDialog extends Dialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener {

    private Context context;
    private View rootView;
    private ImageView closeButton;
    private LinearLayout linearLayout;
    private TextView button1;
    private TextView button2;
    private TextView hintText;
    private TextView messageText;
    private String title;
    private int promptType;

    private boolean nightMode;
    private ClickListenerInterface listener;
    public static final int TYPE_PERSONAL = 10;

    public UserPersonalSettingDialog(Context context, int type) {
        super(context, R.style.DialogStyle_user_info);
        this.context = context;
        promptType = type;
        // Read once at construction from the same preference file and key that
        // UserInfoPromptDialog uses.
        nightMode = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).getBoolean("isNight", false);
        setOnDismissListener(this);
        setOnShowListener(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_personal_setting_layout, null);
        setContentView(rootView);
        closeButton = (ImageView) rootView.findViewById(R.id.cancel);
        linearLayout = (LinearLayout) rootView.findViewById(R.id.layout_ll);
        button1 = (TextView) rootView.findViewById(R.id.button1);
        button2 = (TextView) rootView.findViewById(R.id.button2);
        messageText = rootView.findViewById(R.id.message_text);
        hintText = rootView.findViewById(R.id.hint_text);

        // TYPE_PERSONAL is 10, not 1, so both values select the personal texts.
        if (promptType == 1 || promptType == TYPE_PERSONAL) {
            hintText.setText(R.string.close_personal_text);
            messageText.setText(R.string.personal_setting_close_info);
        } else {
            // Any other type, such as 0 or 2, gets the ad-setting texts.
            hintText.setText(R.string.close_personal_ad_text);
            messageText.setText(R.string.personal_ad_setting_close_info);
        }

        // Each view gets its own clickListener instance. All of them route by view id, so one
        // class serves every button.
        closeButton.setOnClickListener(new clickListener());
        button1.setOnClickListener(new clickListener());
        button2.setOnClickListener(new clickListener());

        // Same full-screen, centered window setup as UserInfoPromptDialog.
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager windowManager = dialogWindow.getWindowManager();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            Point size = new Point();
            Display currentDisplay = windowManager.getDefaultDisplay();
            currentDisplay.getSize(size);
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
            lp.height = WindowManager.LayoutParams.MATCH_PARENT; // 高度
            dialogWindow.setGravity(Gravity.CENTER);
            dialogWindow.setAttributes(lp);
        }

        // Night mode swaps the close icon and panel background and recolors both the hint and the
        // message text.
        if (nightMode) {
            closeButton.setImageResource(R.mipmap.close_x);
            linearLayout.setBackgroundResource(R.drawable.solid_1f1f1f_5);
            messageText.setTextColor(ContextCompat.getColor(context, R.color.night_title_color));
            hintText.setTextColor(ContextCompat.getColor(context, R.color.night_title_color));
        }
    }

    private void setupPrompt() {
    }

    /**
     * Returns null until setClickListener is called. clickListener calls the result without
     * checking, so the listener has to be set before the dialog is shown.
     */
    public static ClickListenerInterface getListener(UserPersonalSettingDialog dialog) {
        return dialog.listener;
    }

    public interface ClickListenerInterface {
        void onExtraAction();
        void onConfirm();
        void onCancel();
    }

    public void setClickListener(ClickListenerInterface lis) {
        listener = lis;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // promptType has no setter and the texts are filled here, so they are fixed once the
        // dialog is first created.
        initView();
        setupPrompt();
        // Neither the back key nor an outside tap closes the dialog, and no tap handler here
        // dismisses it, so closing is left to the caller.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    @Override
    public void onShow(DialogInterface dialog) {

    }

    public class clickListener implements View.OnClickListener {

        private clickListener() {
        }

        @Override
        public void onClick(View v) {
            // Close maps to onCancel, button2 to onConfirm and button1 to onExtraAction. Other ids
            // are ignored.
            switch (v.getId()) {
                case R.id.cancel:
                    UserPersonalSettingDialog.getListener(UserPersonalSettingDialog.this).onCancel();
                    break;
                case R.id.button2:
                    UserPersonalSettingDialog.getListener(UserPersonalSettingDialog.this).onConfirm();
                    break;
                case R.id.button1:
                    UserPersonalSettingDialog.getListener(UserPersonalSettingDialog.this).onExtraAction();
                    break;
            }
        }
    }
}
