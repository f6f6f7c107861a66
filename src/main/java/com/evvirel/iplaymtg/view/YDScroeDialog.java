/*
 * Shows a centered message dialog with a title, a body and one confirm button, all taken from the
 * constructor. onCreate inflates the layout, binds the views through ButterKnife, sizes the
 * window, and fills in the texts. It then registers the dialog as its own show and dismiss
 * listener, so the floating window's click handling is off while the dialog is visible and back on
 * once it closes. Neither the back key nor an outside tap cancels it, and confirm only notifies
 * the listener, so the caller has to dismiss it.
 */
package com.evvirel.iplaymtg.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

import app.radio.floating.FloatWindow;

public class YDScroeDialog extends Dialog implements DialogInterface.OnShowListener, DialogInterface.OnDismissListener {
    private Context context;
    private String titleText;
    private String contentText;
    private String buttonText;
    private View contentView;

    @Bind(R.id.dialog_title)
    public TextView dialogTitle;
    @Bind(R.id.dialog_content)
    public TextView dialogContent;
    @Bind(R.id.confirm_btn)
    public TextView confirmBtn;

    /**
     * Must be set before confirm is tapped, because onClick calls it with no null check.
     */
    private ClickListenerInterface listener;

    public interface ClickListenerInterface {
        void onConfirm();
    }

    public YDScroeDialog(Context context, String title, String content, String btn) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.titleText = title;
        this.contentText = content;
        this.buttonText = btn;
    }

    private void fillViews() {
        dialogTitle.setText(titleText);
        dialogContent.setText(contentText);
        confirmBtn.setText(buttonText);
    }


    private void initViews() {
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_scroe_layout, null);
        setContentView(contentView);
        // This must follow setContentView, so the @Bind ids are found in the inflated layout.
        ButterKnife.bind(this);
        confirmBtn.setOnClickListener(new clickListener());
        // The touch listener returns false, so the press dimming does not stop the click from
        // reaching clickListener.
        confirmBtn.setOnTouchListener(touchListener);

        Window dialogWindow = getWindow();
        WindowManager m = dialogWindow.getWindowManager();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        Display d = m.getDefaultDisplay();
        // On screens wider than 1500 px the width is first cut to 75%. For example, 1080 gives 648
        // by 540, and 2000 becomes 1500, giving 900 by 750.
        int windowWidth = d.getWidth();
        if (windowWidth > 1500) {
            windowWidth = (int) (windowWidth * 0.75f);
        }
        lp.width = (int) (windowWidth * 0.6f);
        lp.height = (int) (windowWidth * 0.5f);
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
    }

    public void setClickListener(ClickListenerInterface listener) {
        this.listener = listener;
    }

    /**
     * Dispatches on view id; only confirm_btn is handled, and any other view is ignored.
     */
    public class clickListener implements View.OnClickListener {
        private clickListener() {
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.confirm_btn:
                    listener.onConfirm();
                    break;
            }
        }
    }

    /**
     * Dims the button to 60% opacity while it is pressed and restores it on release, cancel or an
     * outside touch.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent ev) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setAlpha(0.6f);
                    break;
                case MotionEvent.ACTION_OUTSIDE:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    v.setAlpha(1f);
                    break;
            }
            return false;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        fillViews();
        // With both flags false, the user can leave the dialog only through confirm, and only if
        // the listener dismisses it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        //禁用悬浮窗点击事件
        setOnShowListener(this);
        setOnDismissListener(this);
    }

    /**
     * This pairs with onShow. A Dialog keeps one dismiss listener, so setting another later would
     * replace this one and leave the floating window's clicks off.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        //启用悬浮窗点击事件
        FloatWindow.enableClick();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        //禁用悬浮窗点击事件
        FloatWindow.disableClick();
    }
}
