/*
 * Shows a full-screen prompt dialog and reports taps on its close, confirm and two extra buttons
 * to a ClickListenerInterface. The constructor reads the night-mode flag from shared preferences
 * and registers the dialog as its own show and dismiss listener. onCreate inflates the layout,
 * applies night colors, fills in the message for the prompt type, and turns off back-key and
 * outside-touch cancelling. One inner clickListener class routes every tap by view id to the
 * listener's callbacks.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evvirel.iplaymtg.R;

public class UserInfoPromptDialog extends Dialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener {

    private Context context;
    private View rootView;
    private ImageView closeButton;
    private LinearLayout linearLayout;
    private TextView button1;
    private TextView button2;
    private TextView hintText;
    private TextView messageText;
    private TextView confirmButton;
    private String title;
    private String message;
    private int promptType;
    private int extraParam;

    /**
     * Read once per dialog from the "isNight" preference. A change made after construction does
     * not affect this dialog.
     */
    private boolean nightMode;
    private ClickListenerInterface listener;
    public static final int TYPE_VERSION = 10;

    /**
     * Uses prompt type 0, for which applyPromptType changes nothing, so the message is not put on
     * screen.
     */
    public UserInfoPromptDialog(Context context, String message) {
        this(context, message, 0);
    }

    public UserInfoPromptDialog(Context context, String message, int type) {
        this(context, message, type, 0);
    }

    public UserInfoPromptDialog(Context context, String message, int type, int def) {
        super(context, R.style.DialogStyle_user_info);
        this.context = context;
        promptType = type;
        extraParam = def;
        nightMode = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).getBoolean("isNight", false);
        this.message = message;
        setOnDismissListener(this);
        setOnShowListener(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_new_version_layout, null);
        setContentView(rootView);
        closeButton = (ImageView) rootView.findViewById(R.id.cancel);
        linearLayout = (LinearLayout) rootView.findViewById(R.id.layout_ll);
        button1 = (TextView) rootView.findViewById(R.id.button1);
        button2 = (TextView) rootView.findViewById(R.id.button2);
        messageText = rootView.findViewById(R.id.message_text);
        hintText = rootView.findViewById(R.id.hint_text);
        // This id comes from another package's R class. The click switch below matches the same id
        // for confirm.
        confirmButton = rootView.findViewById(com.windmill.toutiao.R.id.confirm_tv);

        closeButton.setOnClickListener(new clickListener());
        confirmButton.setOnClickListener(new clickListener());
        button1.setOnClickListener(new clickListener());
        button2.setOnClickListener(new clickListener());

        // Only the two extra buttons get the press-dimming feedback.
        button1.setOnTouchListener(touchListener);
        button2.setOnTouchListener(touchListener);

        // The window is stretched to the whole screen in both directions and centered.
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

        if (nightMode) {
            closeButton.setImageResource(R.mipmap.close_x);
            linearLayout.setBackgroundResource(R.drawable.solid_000000_5);
            messageText.setTextColor(ContextCompat.getColor(context, R.color.night_title_color));
            confirmButton.setTextColor(ContextCompat.getColor(context, R.color.night_title_color));
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private View.OnTouchListener touchListener = (v, event) -> {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(0.6f);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_OUTSIDE:
                    case MotionEvent.ACTION_CANCEL:
                        v.setAlpha(1f);
                        break;
                    default:
                        break;

                }
                return false;
            };

    /**
     * Only TYPE_VERSION (10) puts the message into messageText and shows the confirm button. Any
     * other type keeps what the layout defines.
     */
    private void applyPromptType() {
        switch (promptType) {
            case TYPE_VERSION:
                messageText.setText(message);
                confirmButton.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Static access used by clickListener. It returns null until setClickListener has been called.
     */
    public static ClickListenerInterface getListener(UserInfoPromptDialog dialog) {
        return dialog.listener;
    }

    public interface ClickListenerInterface {
        void onExtraAction();
        void onConfirm();
        void onCancel();
    }

    /**
     * Must be set before the dialog can be tapped, because clickListener calls the listener
     * without a null check.
     */
    public void setClickListener(ClickListenerInterface lis) {
        listener = lis;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView must run first, because applyPromptType writes to messageText and
        // confirmButton, which initView looks up.
        initView();
        applyPromptType();
        // With both cancel paths off and no tap handler that dismisses, closing the dialog is left
        // to code outside it, such as the listener.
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
            // Close goes to onCancel, confirm and button2 both go to onConfirm, and button1 goes
            // to onExtraAction. Other ids are ignored.
            switch (v.getId()) {
                case R.id.cancel:
                    UserInfoPromptDialog.getListener(UserInfoPromptDialog.this).onCancel();
                    break;
                case com.windmill.toutiao.R.id.confirm_tv:
                case R.id.button2:
                    UserInfoPromptDialog.getListener(UserInfoPromptDialog.this).onConfirm();
                    break;
                case R.id.button1:
                    UserInfoPromptDialog.getListener(UserInfoPromptDialog.this).onExtraAction();
                    break;
            }
        }
    }
}
