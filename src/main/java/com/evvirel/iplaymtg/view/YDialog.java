/*
 * Message dialog whose content, optional code, button labels, icon and layout variant are all
 * fixed by the constructor. onCreate inflates the layout, sizes the window by type as fractions of
 * the screen width, then fills the text and icon. Button taps go to a ClickListenerInterface, and
 * a long press on the content or code copies it to the clipboard. While the dialog is showing,
 * FloatWindow clicks are disabled, and they are enabled again on dismiss. Back and outside taps do
 * not close it.
 */
package com.evvirel.iplaymtg.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;

import app.radio.floating.FloatWindow;
import app.util3.ToastUtils;
import app.util3.ScreenUtils;

public class YDialog extends Dialog implements DialogInterface.OnShowListener, DialogInterface.OnDismissListener {

    private ClickListenerInterface listener;
    private Context context;
    private View rootView;
    private LinearLayout codeLayout;
    private TextView codeText;
    private TextView contentText;
    private ImageView logoView;
    private TextView secondButton;
    private TextView firstButton;
    private ImageView cancelButton;
    private String content;
    private String code;
    private String firstButtonText;
    private String secondButtonText;
    private int iconRes;
    /**
     * Not final, so these values can be reassigned from anywhere.
     */
    public static int TYPE_SINGLE = 1;
    public static int TYPE_CODE = 2;

    private int type;//1:single button dialog; 2:code dialog

    /**
     * content and stb must be non-null: bindData calls length() on content and initView calls
     * equals on stb.
     */
    public YDialog(Context context, String content, String code, String ftb, String stb, int icon, int type) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.content = content;
        this.code = code;
        firstButtonText = ftb;
        secondButtonText = stb;
        iconRes = icon;
        this.type = type;
    }

    /**
     * Runs after initView, which creates the views it fills. Content longer than 30 characters is
     * shrunk to 6sp in pixels; for example, 31 characters are shrunk and 30 are not.
     */
    private void bindData() {
        firstButton.setText(firstButtonText);
        secondButton.setText(secondButtonText);
        if (this.content.length() > 30) {
            contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.sp2px(context, 6));
        }
        contentText.setText(this.content);
        logoView.setImageResource(iconRes);
    }

    /**
     * Dims a button to 60% opacity while pressed and restores it on release or cancel; returning
     * false lets the click still fire.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setAlpha(0.6f);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    v.setAlpha(1f);
                    break;
            }
            return false;
        }
    };

    private void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.pop_layout, null);
        setContentView(rootView);
        cancelButton = rootView.findViewById(R.id.cancel);
        firstButton = rootView.findViewById(R.id.button1);
        secondButton = rootView.findViewById(R.id.button2);
        // With no second label only one button shows, so the first takes a different background.
        if (secondButtonText.equals("")) {
            secondButton.setVisibility(View.GONE);
            firstButton.setBackgroundResource(R.drawable.btn_success);
        }
        logoView = rootView.findViewById(R.id.logo);
        contentText = rootView.findViewById(R.id.content);
        codeLayout = rootView.findViewById(R.id.dialog_code_ll);
        codeText = rootView.findViewById(R.id.dialog_code_tx);

        cancelButton.setOnClickListener(new clickListener());
        firstButton.setOnClickListener(new clickListener());
        secondButton.setOnClickListener(new clickListener());
        firstButton.setOnTouchListener(touchListener);
        secondButton.setOnTouchListener(touchListener);
        contentText.setOnLongClickListener(new longclickListener());

        Window dialogWindow = this.getWindow();
        WindowManager m = dialogWindow.getWindowManager();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // Wide screens are scaled first: 1600px becomes 1200, and TYPE_SINGLE then gives 720 by
        // 600px.
        int w = m.getDefaultDisplay().getWidth();
        if (w > 1500) {
            w = (int) (w * 0.75f);
        }

        // Each type picks a width and height as fractions of w; unknown types fall back to 0.7 by
        // 0.4.
        if (type == TYPE_SINGLE) {
            codeLayout.setVisibility(View.GONE);
            lp.width = (int) (0.6f * w);
            lp.height = (int) (0.5f * w);
        } else if (type == TYPE_CODE) {
            codeLayout.setVisibility(View.VISIBLE);
            codeText.setText(code);
            codeText.setOnLongClickListener(new longclickListener());
            lp.width = (int) (0.8f * w);
            lp.height = (int) (0.65f * w);
        } else if (type == 3) {
            codeLayout.setVisibility(View.GONE);
            lp.width = (int) (0.7f * w);
            lp.height = (int) (0.44f * w);
        } else if (type == 4) {
            codeLayout.setVisibility(View.GONE);
            lp.width = (int) (0.45f * w);
            lp.height = (int) (0.28f * w);
        } else if (type == 9) {
            codeLayout.setVisibility(View.GONE);
            lp.width = (int) (0.45f * w);
            lp.height = (int) (0.35f * w);
        } else if (type == 6) {
            codeLayout.setVisibility(View.GONE);
            lp.width = (int) (0.6f * w);
            lp.height = (int) (0.5f * w);
        } else if (type == 7) {
            cancelButton.setVisibility(View.GONE);
            codeLayout.setVisibility(View.GONE);
            lp.width = (int) (0.6f * w);
            lp.height = (int) (0.4f * w);
        } else if (type == 8) {
            // Content height is the window height less 38dp; for w 1000, 350px minus 38dp.
            lp.width = (int) (0.6f * w);
            lp.height = (int) (0.35f * w);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, lp.height - ScreenUtils.dip2px(context, 38));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            contentText.setGravity(Gravity.CENTER);
            contentText.setLayoutParams(layoutParams);
            cancelButton.setVisibility(View.GONE);
            codeLayout.setVisibility(View.GONE);
        } else {
            codeLayout.setVisibility(View.GONE);
            lp.width = (int) (0.7f * w);
            lp.height = (int) (0.4f * w);
        }
        // An icon resource of 0 means no logo.
        if (this.iconRes == 0) {
            logoView.setVisibility(View.GONE);
        }
        // For every type except TYPE_CODE and 8, the text is centred vertically and a 36dp logo sits 6dp
        // above it.
        if (this.type != TYPE_CODE && this.type != 8) {
            RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            contentParams.addRule(RelativeLayout.CENTER_VERTICAL);
            contentText.setLayoutParams(contentParams);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtils.dp2px(context, 36), ScreenUtils.dp2px(context, 36));
            layoutParams.addRule(RelativeLayout.ABOVE, R.id.content);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.bottomMargin = ScreenUtils.dp2px(context, 6);
            logoView.setLayoutParams(layoutParams);
        }

        // Same size as TYPE_SINGLE but without the cancel button.
        if(this.type == 6){
            cancelButton.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(content)){
            // Detected by comparing the content with the localised payment strings; the buttons
            // get 48dp height and other backgrounds.
            if (context.getString(R.string.pay_success).equals(content) || context.getString(R.string.pay_failed).equals(content)) {
                //payment result styling
                firstButton.setBackgroundResource(R.drawable.seed_btn2_bg1);
                firstButton.getLayoutParams().height = ScreenUtils.dp2px(context, 48);
                secondButton.setBackgroundResource(R.drawable.seed_btn1_bg1);
                secondButton.getLayoutParams().height = ScreenUtils.dp2px(context, 48);
            }
        }

        // Applies the size chosen above; without it the window keeps its default size.
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
    }


    public void setListener(ClickListenerInterface adapter) {
        this.listener = adapter;
    }

    public void setClicklistener(ClickListenerInterface adapter) {
        setListener(adapter);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        bindData();
        // Only a button or the listener's handling can close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // The dialog is its own show and dismiss listener; setting other listeners later would
        // replace these and stop the FloatWindow toggling.
        setOnShowListener(this);
        setOnDismissListener(this);
    }

    @Override
    public void onDismiss(DialogInterface arg0) {
        FloatWindow.enableClick();
    }

    @Override
    public void onShow(DialogInterface arg0) {
        FloatWindow.disableClick();
    }

    /**
     * Every method has a default, so a caller overrides only what it needs; overriding
     * onFirstButtonClick bypasses doConfirm.
     */
    public interface ClickListenerInterface {

        // The older screens answer the same three buttons as doConfirm, doBtn2 and doCancel.
        default void onFirstButtonClick() { doConfirm(); }

        default void onSecondButtonClick() { doBtn2(); }

        default void onCancelClick() { doCancel(); }

        default void doConfirm() {}

        default void doBtn2() {}

        default void doCancel() {}
    }


    /**
     * Routes a tap by view id to the matching listener method; the listener must be set before a
     * tap.
     */
    public class clickListener implements View.OnClickListener {
        private clickListener() {}

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancel:
                    listener.onCancelClick();
                    break;
                case R.id.button1:
                    listener.onFirstButtonClick();
                    break;
                case R.id.button2:
                    listener.onSecondButtonClick();
                    break;
            }
        }
    }

    /**
     * Copies whichever text was long-pressed and shows a toast; returning false leaves the event
     * unconsumed.
     */
    public class longclickListener implements View.OnLongClickListener {
        private longclickListener() {}

        @Override
        public boolean onLongClick(View v) {
            switch (v.getId()) {
                case R.id.content:
                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(contentText.getText());
                    ToastUtils.showToastWithAppContext(context.getString(R.string.had_copy));
                    break;
                case R.id.dialog_code_tx:
                    ClipboardManager cb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cb.setText(codeText.getText());
                    ToastUtils.showToastWithAppContext(context.getString(R.string.had_copy));
                    break;
            }
            return false;
        }
    }

}
