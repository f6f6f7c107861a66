/*
 * Shows a dialog with a message line and a cancel icon that closes it, for use while a battle sign
 * is pending. Back presses and outside touches do not close it. Show and dismiss toggle
 * FloatWindow clicks, and night mode swaps the background, the icon and the text colour.
 */
package com.evvirel.iplaymtg.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;

import app.radio.floating.FloatWindow;

public class YDialogBattleSign extends Dialog implements DialogInterface.OnShowListener, DialogInterface.OnDismissListener {

    private Context context;

    private ImageView cancelIv;
    private TextView titleTv;
    private String message;

    public YDialogBattleSign(Context context, String message, boolean nightMode) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.message = message;
        this.nightMode = nightMode;
    }

    /**
     * Must run after initView, because titleTv is only assigned there.
     */
    private void showMessage() {
        titleTv.setText(message);
    }

    private void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_battle_sign_layout, null);
        setContentView(contentView);

        cancelIv = (ImageView) contentView.findViewById(R.id.cancel);
        titleTv = (TextView) contentView.findViewById(R.id.message);

        // A new instance of the inner listener handles the icon, and it only dismisses when the
        // clicked id is R.id.cancel.
        cancelIv.setOnClickListener(new clickListener());

        if (nightMode) {
            contentView.findViewById(R.id.rl).setBackgroundResource(R.drawable.pop_bg_night);
            cancelIv.setImageResource(R.drawable.sreach_icon_neight);
            // Uses the deprecated Resources.getColor, so the colour is resolved without the
            // context's theme.
            titleTv.setTextColor(context.getResources().getColor(R.color.second_title_color));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        showMessage();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Registered in onCreate, which Dialog runs before the window is first shown, so onShow
        // still fires for that first show.
        setOnShowListener(this);
        setOnDismissListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        FloatWindow.enableClick();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        FloatWindow.disableClick();
    }

    /**
     * The private constructor means only this dialog creates instances.
     */
    public class clickListener implements View.OnClickListener {

        private clickListener() {
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.cancel) {
                dismiss();
            }
        }
    }

    public interface ClickListenerInterface {

        void onAction();
    }

    private View contentView;
    /**
     * Read only in initView, so changing it after the dialog is created has no visual effect.
     */
    public boolean nightMode;
}
