/*
 * A modal dialog that asks for one line of text, either a name or region in nameField or a slogan
 * in nameField1. onCreate runs initView, which inflates and binds the layout, shows only the field
 * for the current mode, installs a character filter on nameField and sizes the window. It then
 * turns off cancelling. The inner clickListener checks the visible field and reports to the
 * ClickListenerInterface given to setListener. The dialog never dismisses itself, so the listener
 * owns closing it. Showing the dialog turns FloatWindow clicks off and dismissing turns them back
 * on.
 */
package com.evvirel.iplaymtg.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

import app.radio.floating.FloatWindow;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * <p>
 * 改变编辑框样式
 */
public class YDEditDialog extends Dialog implements DialogInterface.OnShowListener, DialogInterface.OnDismissListener {

    @Bind(R.id.nameField)
    public EditText nameField;

    // slogan 输入框
    @Bind(R.id.nameField1)
    public EditText nameField1;

    private ClickListenerInterface listener;

    private View contentView;

    private Context context;

    @Bind(R.id.button1)
    public TextView button1;

    @Bind(R.id.button2)
    public TextView button2;

    @Bind(R.id.dialog_btn_ll)
    public RelativeLayout layout;

    @Bind(R.id.title_tv)
    public TextView title_tv;

    private int dialogFlags;

    private String title;

    // 是否为slogan输入模式
    private boolean isSloganMode;

    private String defaultText;

    /**
     * Only stores the arguments; no view exists until onCreate runs initView. In name mode title
     * must be non-null, because initView calls title.contains on it.
     */
    public YDEditDialog(Context context, String title, String defaultValue, boolean isSlogan) {
        super(context, R.style.EditDialogStyle);
        this.title = title;
        this.context = context;
        this.defaultText = defaultValue;
        this.isSloganMode = isSlogan;
    }


    /**
     * Dims a pressed button to 60% opacity and restores it on up, cancel or outside. Returning
     * false lets the click listener still receive the touch.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN: {

                    v.setAlpha(0.6f);
                }
                break;

                case MotionEvent.ACTION_UP:

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE: {
                    v.setAlpha(1.0f);
                }
                break;
            }

            return false;
        }
    };

    private void initView() {
        // 设置内容
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_edit_layout, null);
        // setContentView must come before ButterKnife.bind, because the binder looks up every
        // bound id inside contentView.
        setContentView(contentView);

        // 绑定控件
        ButterKnife.bind(this, contentView);

        // 绑定按钮监听器
        this.button1.setOnClickListener(new clickListener());
        // Both buttons share one listener class, and onClick tells them apart by view id.
        this.button2.setOnClickListener(new clickListener());

        this.button1.setOnTouchListener(touchListener);
        this.button2.setOnTouchListener(touchListener);

        title_tv.setText(title);

        // Slogan 模式
        if (isSloganMode) {
            // Slogan mode shows only nameField1 with the slogan hint, so confirm reads that field
            // instead of nameField.
            this.nameField.setVisibility(View.GONE);
            this.nameField1.setVisibility(View.VISIBLE);
            this.nameField1.setHint(R.string.my_topic_slogan);
            this.nameField1.setText(defaultText);

        } else {
            this.nameField.setVisibility(View.VISIBLE);
            this.nameField1.setVisibility(View.GONE);
            // The hint depends on whether the title contains the localized region word. Both
            // choices append the max_twelve text.
            if(title.contains(context.getString(R.string.region))) {
                this.nameField.setHint(context.getString(R.string.my_topic_region) + context.getString(R.string.max_twelve));
            } else {
                this.nameField.setHint(context.getString(R.string.my_topic_name) + context.getString(R.string.max_twelve));
            }
            this.nameField.setText(defaultText);

        }

        // 增加名称输入限制
        nameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Re-filters the whole text on every change. setText fires this watcher again, but the
            // second pass finds nothing to remove, so it stops. The cursor then moves to the end,
            // for example "ab!c" becomes "abc" with selection 3. Only nameField is watched, so the
            // slogan field takes any character.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String originText = nameField.getText().toString();
                String after = filterInput(originText);
                if(!originText.equals(after)){
                    nameField.setText(after);
                    nameField.setSelection(after.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        /*
         * 获取Dialog窗口，改变整体布局大小
         */
        Window dialogWindow = getWindow();
        WindowManager m = dialogWindow.getWindowManager();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        int displayWidth = m.getDefaultDisplay().getWidth();
        // Wide screens are cut to 75% before the 85% width, for example 1080 stays 1080 and gives
        // 918 px, while 1600 becomes 1200 and gives 1020 px.
        if (displayWidth > 1500) {
            displayWidth = (int) (displayWidth * 0.75f);// 设置窗口宽度为其可显示范围的百分比
        }
        p.width = (int) (displayWidth * 0.85f);
        // The height is fixed in dp, taller in slogan mode, and does not depend on the screen
        // width.
        if (isSloganMode) {
            p.height = ScreenUtils.dp2px(context, 220.0f);
        } else {
            p.height = ScreenUtils.dp2px(context, 160.0f);
        }
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(p);
    }

    public interface ClickListenerInterface {
        void onConfirm(String name);
        void onCancel();
    }

    /**
     * Deletes every character that is not an ASCII letter, digit, whitespace or CJK ideograph in
     * the range U+4E00 to U+9FA5, for example "a-b 1" becomes "ab 1". The pattern is compiled
     * again on each call.
     */
    private String filterInput(String text) throws PatternSyntaxException {
        String regEx = "[^a-zA-Z0-9\\s\u4E00-\u9FA5]"; // 定义要过滤的字符
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(text);
        return m.replaceAll("");
    }

    public void setListener(ClickListenerInterface listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // With cancelling off, neither the back key nor an outside touch closes the dialog, so the
        // listener's own handling is the only way out.
        setCancelable(false); // 不可取消
        setCanceledOnTouchOutside(false);
        setOnShowListener(this);
        setOnDismissListener(this);
    }

    /**
     * The constructor is private, so only this dialog creates instances.
     */
    public class clickListener implements android.view.View.OnClickListener {

        private clickListener() {
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button1:
                    // The check uses the field that matches the mode. Input that is blank after
                    // trimming shows a toast and returns before the listener is called.
                    if (isSloganEnabled(YDEditDialog.this)) {
                        if (TextUtils.isEmpty(YDEditDialog.this.nameField1.getText().toString().trim())) {
                            ToastUtils.showToastWithAppContext(getHostContext(YDEditDialog.this).getString(R.string.not_name_empty));
                            return;
                        }
                    } else {
                        if (TextUtils.isEmpty(YDEditDialog.this.nameField.getText().toString().trim())) {
                            ToastUtils.showToastWithAppContext(getHostContext(YDEditDialog.this).getString(R.string.not_name_empty));
                            return;
                        }
                    }

                    // Passes the trimmed text. The listener must already be set, because
                    // getListener's result is used without a null check.
                    if (isSloganEnabled(YDEditDialog.this)) {
                        getListener(YDEditDialog.this).onConfirm(YDEditDialog.this.nameField1.getText().toString().trim());
                    } else {
                        getListener(YDEditDialog.this).onConfirm(YDEditDialog.this.nameField.getText().toString().trim());
                    }

                    break;

                // Cancel only calls onCancel and leaves dismissing to the listener.
                case R.id.button2:
                    getListener(YDEditDialog.this).onCancel();
                    break;

            }
        }

    }

    /**
     * These static accessors give other classes read access to the dialog's private state and its
     * filter.
     */
    public static String filterText(YDEditDialog dialog, String text) throws PatternSyntaxException {
        return dialog.filterInput(text);
    }

    public static ClickListenerInterface getListener(YDEditDialog dialog) {
        return dialog.listener;
    }

    public static boolean isSloganEnabled(YDEditDialog dialog) {
        return dialog.isSloganMode;
    }

    public static Context getHostContext(YDEditDialog dialog) {
        return dialog.context;
    }

    /**
     * Turns off clicks on the floating window while this dialog is on screen. onDismiss turns them
     * back on.
     */
    @Override
    public void onShow(DialogInterface dialog) {
        FloatWindow.disableClick();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        FloatWindow.enableClick();
    }

}
