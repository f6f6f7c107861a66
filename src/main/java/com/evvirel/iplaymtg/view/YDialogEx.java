/*
 * Confirmation dialog whose text and button labels depend on a type code. It shows a pass prompt,
 * a name-change notice, a block notice, or by default a prompt to confirm binding a phone number.
 * The constructor picks the message string from type and fireLevel. onCreate then builds the views
 * and sizes the window, and bindContent styles the text for that type. Clicks on the buttons and
 * the cancel icon go to a ClickListenerInterface without dismissing, so the caller decides when to
 * close. While the dialog shows, floating-window clicks are disabled, and they are re-enabled on
 * dismiss.
 */
package com.evvirel.iplaymtg.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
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
import com.evvirel.iplaymtg.cardtools.tavernbanner.dropdownmenu.Utils;

import app.radio.floating.FloatWindow;
import app.util3.ToastUtils;

public class YDialogEx extends Dialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener {
    /**
     * Type codes passed to the constructor. Any other value, including the default 0, selects the
     * phone-binding prompt.
     */
    public static int TYPE_PASS = 2;
    public static int TYPE_NAME_CHANGE = 3;
    public static int TYPE_BLOCK = 4;


    /**
     * Routes clicks by view ID to the matching listener callback. The dialog itself is not
     * dismissed here.
     */
    public class clickListener implements View.OnClickListener {
        private clickListener() {
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancel:
                    // listener is expected to have been set through setClickListener before the
                    // dialog is shown, since it is called directly.
                    listener.onCancel();
                    break;
                case R.id.button1:
                    listener.onFirstButton();
                    break;
                case R.id.button2:
                    listener.onSecondButton();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Copies the pressed text view's content to the system clipboard and confirms with a toast.
     */
    public class longclickListener implements View.OnLongClickListener {
        private longclickListener() {
        }

        @Override
        public boolean onLongClick(View v) {
            switch (v.getId()) {
                case R.id.dialog_content_tv:
                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(contentText.getText());
                    ToastUtils.showToastWithAppContext(context.getString(R.string.had_copy));
                    break;
                case R.id.dialog_code_tx:
                    ClipboardManager cmb2 = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb2.setText(codeText.getText());
                    ToastUtils.showToastWithAppContext(context.getString(R.string.had_copy));
                    break;
            }
            // Returning false leaves the long press unconsumed, so other long-press handling on
            // the view can still run.
            return false;
        }
    }

    /**
     * Dims a pressed button to 0.6 alpha and restores it on up, cancel or outside. Returning false lets
     * the click listener still fire.
     */
    @SuppressLint("ClickableViewAccessibility")
    private View.OnTouchListener touchListener = (v, event) -> {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(0.6f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                v.setAlpha(1f);
                break;
            default:
                break;
        }
        return false;
    };
    private LinearLayout codeLayout;
    private TextView codeText;
    private TextView contentText;
    private TextView titleText;
    private ImageView logo;
    private View dialogView;
    private ClickListenerInterface listener;
    private Context context;
    private int type;
    /**
     * Consulted only for the name-change type, where a value above 0 picks the alternate message.
     */
    private int fireLevel;
    private String message;
    /**
     * Used as the whole message for the pass type, and appended or highlighted for the other
     * types.
     */
    private String phone;
    private TextView firstButton;
    private TextView secondButton;
    private ImageView cancelIcon;

    public YDialogEx(Context context, String phone) {
        this(context, phone, 0);
    }

    public YDialogEx(Context context, String phone, int type) {
        this(context, phone, type, 0);
    }

    public YDialogEx(Context context, String phone, int type, int fireLevel) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.type = type;
        this.fireLevel = fireLevel;
        this.phone = phone;
        // Example: type 3 with fireLevel 2 uses the fire-related name-change text, while type 3
        // with fireLevel 0 uses the plain one.
        if (type == TYPE_PASS) {
            message = phone;
        } else if (type == TYPE_NAME_CHANGE) {
            if (fireLevel > 0) {
                message = context.getString(R.string.user_name_change_by_fire);
            } else {
                message = context.getString(R.string.user_name_change);
            }
        } else {
            // Builds the default prompt as resource text, then phone, then the bind text, then "
            // ?".
            message = context.getString(R.string.be_sure_cell_phone_at) + phone + context.getString(R.string.bind) + " " + "?";
        }
        // Registered in the constructor, so both listeners are in place before the first show.
        setOnDismissListener(this);
        setOnShowListener(this);
    }

    private void setHighlightedText(TextView textView, String message) {
        SpannableStringBuilder style = new SpannableStringBuilder(message);
        // Colours phone.length() characters starting at offset 7 of the message. The message must
        // be at least 7 + phone.length() characters long, or setSpan throws.
        style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_4a)), 7, 7 + phone.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(style);
    }

    private void bindContent() {
        // Each branch adjusts the views for one type. bindContent must run after initViews because
        // it uses the found views.
        if (type == TYPE_PASS) {
            titleText.setVisibility(View.VISIBLE);
            // For the pass prompt it shows the title and relabels both buttons. The content is the
            // raw phone argument.
            firstButton.setText(context.getText(R.string.pass));
            secondButton.setText(context.getText(R.string.continue_));
            contentText.setText(message);
        } else if (type == TYPE_NAME_CHANGE) {
            contentText.setTextColor(ContextCompat.getColor(context, R.color.color_4a));
            contentText.setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL);
            // phone is appended after the message, and the span starts one character before it.
            // Example: a 10-character message and phone "abc" give length 13, so bold and 1.2x
            // size cover indices 9 to 12: the last message character plus the phone.
            SpannableStringBuilder builder = new SpannableStringBuilder(message + phone);
            builder.setSpan(new StyleSpan(Typeface.BOLD), builder.length() - phone.length() - 1, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(new RelativeSizeSpan(1.2F), builder.length() - phone.length() - 1, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            contentText.setText(builder);
        } else if (type == TYPE_BLOCK) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(context.getString(R.string.block_prompt_title));
            titleText.setTypeface(Typeface.DEFAULT_BOLD);
            // The cast to LinearLayout.LayoutParams requires the title and content views to sit
            // inside a LinearLayout in the inflated layout.
            LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) titleText.getLayoutParams();
            titleParams.setMargins(0, 0, 0, 0);
            titleText.setLayoutParams(titleParams);
            contentText.setGravity(Gravity.NO_GRAVITY);
            contentText.setText(context.getString(R.string.block_prompt_content));
            contentText.setVerticalScrollBarEnabled(true);
            // ScrollingMovementMethod lets the long block text scroll inside the fixed-height
            // window.
            contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
            LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) contentText.getLayoutParams();
            // Leaves only a 10 dp bottom margin, converted to pixels by Utils.dp2px.
            contentParams.setMargins(0, 0, 0, Utils.dp2px(10));
            contentText.setLayoutParams(contentParams);
        } else {
            setHighlightedText(contentText, message);
        }
    }

    private void initViews() {
        dialogView = LayoutInflater.from(context).inflate(R.layout.ex_pop_layout, null);
        setContentView(dialogView);

        cancelIcon = dialogView.findViewById(R.id.cancel);
        firstButton = dialogView.findViewById(R.id.button1);
        secondButton = dialogView.findViewById(R.id.button2);
        logo = dialogView.findViewById(R.id.logo);
        contentText = dialogView.findViewById(R.id.dialog_content_tv);
        titleText = dialogView.findViewById(R.id.dialog_title_tv);
        codeLayout = dialogView.findViewById(R.id.dialog_code_ll);
        codeText = dialogView.findViewById(R.id.dialog_code_tx);

        cancelIcon.setOnClickListener(new clickListener());
        firstButton.setOnClickListener(new clickListener());
        secondButton.setOnClickListener(new clickListener());
        // Only the two text buttons get the press-dimming touch listener; the cancel icon does
        // not.
        firstButton.setOnTouchListener(touchListener);
        secondButton.setOnTouchListener(touchListener);
        // Only contentText gets the copy-on-long-press handler.
        contentText.setOnLongClickListener(new longclickListener());

        Window window = getWindow();
        if (window != null) {
            WindowManager windowManager = window.getWindowManager();//得到窗口管理器
            WindowManager.LayoutParams layoutParams = window.getAttributes();//得到窗口参数设置器
            Display defaultDisplay = windowManager.getDefaultDisplay();

            Point size = new Point();
            defaultDisplay.getSize(size);

            // Both sizes come from the display width. Example: on a 1080 px wide display the
            // window is 810 px wide and 518 px tall, because 1080 × 0.48 = 518.4 is truncated.
            layoutParams.width = (int) (size.x * .75f);
            layoutParams.height = (int) (size.x * .48f);
            window.setGravity(Gravity.CENTER);
            window.setAttributes(layoutParams);
        }
    }

    public void setClickListener(ClickListenerInterface clickListenerInterface) {
        this.listener = clickListenerInterface;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        bindContent();
        // Back presses and outside touches do nothing, so closing is left to the code holding the
        // dialog.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Pairs with onShow: floating-window clicks are disabled while the dialog is visible and
        // re-enabled here.
        FloatWindow.enableClick();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        FloatWindow.disableClick();
    }


    /**
     * Callbacks for the cancel icon and the two buttons. None of them dismisses the dialog
     * automatically.
     */
    public interface ClickListenerInterface {
        public void onCancel();

        public void onFirstButton();

        public void onSecondButton();
    }
}
