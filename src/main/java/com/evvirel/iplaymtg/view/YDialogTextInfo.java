/*
 * Shows a single message in a centred, non-cancellable dialog whose only exit is its close icon.
 * onCreate inflates the layout, applies night colours when requested, writes the message into the
 * title view and then adjusts the window. The show and dismiss callbacks are paired, so
 * FloatWindow.disableClick is called while the dialog is visible and FloatWindow.enableClick is
 * called once it goes away.
 */
package com.evvirel.iplaymtg.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;

import app.radio.floating.FloatWindow;

public class YDialogTextInfo extends Dialog implements DialogInterface.OnShowListener, DialogInterface.OnDismissListener {

    private Context context;
    private String message;
    private boolean isNightMode = false;
    private View contentView;
    private ImageView cancelButton;
    private TextView titleView;

    /**
     * The message and night flag are only stored here; they reach the views in onCreate, so
     * changing them after the dialog is created has no effect.
     */
    public YDialogTextInfo(Context context, String message, boolean isNightMode) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.message = message;
        this.isNightMode = isNightMode;
    }

    /**
     * Must run after initViews, because titleView is null until the layout has been inflated.
     */
    private void bindMessage() {
        titleView.setText(message);
    }

    private void initViews() {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_info_layout, null);
        setContentView(contentView);
        cancelButton = contentView.findViewById(R.id.cancel);
        titleView = contentView.findViewById(R.id.title);

        clickListener mClickListener = new clickListener();
        cancelButton.setOnClickListener(mClickListener);

        // Night mode only swaps backgrounds, colours and the close icon; the day look comes from
        // the layout itself.
        if (isNightMode) {
            contentView.findViewById(R.id.rl).setBackgroundResource(R.drawable.pop_bg_night);
            contentView.findViewById(R.id.dividing_line).setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            ((TextView) contentView.findViewById(R.id.title)).setTextColor(context.getResources().getColor(R.color.night_title_color));
            titleView.setTextColor(context.getResources().getColor(R.color.night_title_color));
            cancelButton.setImageResource(R.drawable.sreach_icon_neight);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        bindMessage();
        Window dialogWindow = getWindow();
        WindowManager m = dialogWindow.getWindowManager();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // Offsets the centred window by 5% of the display width, so a 1080 px wide screen gives y
        // = -54.
        p.y = -(int) (m.getDefaultDisplay().getWidth() * 0.05f); // 新位置Y坐标
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(p);
        // With back and outside taps both disabled, the cancel click handler below is the only
        // path to dismiss().
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        setOnShowListener(this);
        setOnDismissListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        FloatWindow.enableClick();
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        FloatWindow.disableClick();
    }

    public class clickListener implements View.OnClickListener {

        private clickListener() {
        }

        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.cancel) {
                dismiss();
            }
        }
    }

    public interface ClickListenerInterface {
        public void onAction();
    }
}
