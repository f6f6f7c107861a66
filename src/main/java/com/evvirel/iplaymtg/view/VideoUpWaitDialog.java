/*
 * Shows a small, non-cancelable waiting dialog sized as a fraction of the screen width, whose text
 * can be replaced on each show. onCreate loads the layout and sizes the window. showWithMessage
 * stores the text, and onShow copies it into the message view.
 */
package com.evvirel.iplaymtg.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evvirel.iplaymtg.R;

import app.util3.ScreenUtils;

public class VideoUpWaitDialog extends Dialog implements DialogInterface.OnShowListener {

    private String message;
    private TextView messageView;
    private int dialogHeight;
    private int screenWidth;

    public VideoUpWaitDialog(@NonNull Context context) {
        this(context, R.style.MyDialogStyleTest);
    }

    /**
     * The text is stored before show() so that onShow finds it. A null or empty text leaves the
     * earlier or layout text in place.
     */
    public void showWithMessage(String info) {
        message = info;
        show();
    }

    public VideoUpWaitDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Must be read before configureWindow, which sizes the window from it.
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        setContentView(R.layout.dialog_video_up_wait_layout);
        configureWindow();
        setOnShowListener(this);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
    }

    private void configureWindow() {
        messageView = findViewById(2131302904);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // On a 1080 px wide screen the window is 288 px wide and 172 px high, since 1080 × 12
            // / 75 = 172.8 and integer division truncates it.
            lp.width = screenWidth * 4 / 15; // 宽度
            lp.height = screenWidth * 12 / 75; // 高度
            // A dim amount of 0 means the FLAG_DIM_BEHIND added below causes no visible dimming.
            lp.dimAmount = 0.0f;
            lp.alpha = 1f;
            lp.verticalMargin = ScreenUtils.dp2px(getContext(), 0.0F);
            lp.horizontalMargin = ScreenUtils.dp2px(getContext(), 0.0F);
            dialogWindow.setAttributes(lp);
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

}
