/*
 * Shows a centered dialog with three numeric fields and writes their text straight into the
 * PmTestDataBean passed to the constructor, so the caller's object changes as the user types.
 * onCreate inflates and sizes the window, then prefills the fields, then attaches the watchers;
 * because the prefill happens first, its text does not pass through the watchers. After each edit
 * the confirm button is restyled from testData.isComplete(), and taps on confirm or cancel go to
 * the listener from setClickListener. That listener must be set before either control is tapped,
 * because onClick calls it with no null check. Once the window is showing, the cp field gets focus
 * and the keyboard.
 */
package com.evvirel.iplaymtg.view;

import android.annotation.SuppressLint;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.PmTestDataBean;

import app.util3.KeyboardUtils;
import app.util3.ScreenUtils;

public class YDPmDialog extends Dialog {
    private Context context;
    /**
     * Holds the caller's own instance rather than a copy. The watchers change it in place, and
     * onConfirm hands this same object back.
     */
    private PmTestDataBean testData;
    private ClickListenerInterface clickListener;

    private String buttonLabel;

    /**
     * Assigned in initViews, so these stay null until onCreate has run.
     */
    public EditText dustEt;
    public EditText cpEt;
    public EditText hpEt;
    public ImageView cancelIv;
    public TextView titleTv;
    public TextView confirmBtn;

    private View rootView;

    /**
     * Neither callback closes the dialog; the implementer decides when to dismiss it.
     */
    public interface ClickListenerInterface {
        void onCancel();

        void onConfirm(PmTestDataBean dataBean);
    }

    /**
     * Registered in onCreate, so focusing cp and raising the keyboard happen after the window is
     * on screen, not while it is being created.
     */
    private DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            KeyboardUtils.focusAndShowKeyboard(context, cpEt);
        }
    };


    /**
     * Only stores the arguments. No widget exists yet, because views are built in onCreate.
     */
    public YDPmDialog(Context context, PmTestDataBean testData, String buttonLabel) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.buttonLabel = buttonLabel;
        this.testData = testData;
    }

    /**
     * A value of 0 counts as "not entered", and its field is left blank instead of showing 0. For
     * example, cp 0 and hp 120 fill only the hp field.
     */
    private void bindData() {
        confirmBtn.setText(buttonLabel);
        titleTv.setText(testData.getTitle());
        if (testData.getCp() != 0) {
            cpEt.setText(String.valueOf(testData.getCp()));
        }
        if (testData.getHp() != 0) {
            hpEt.setText(String.valueOf(testData.getHp()));
        }
        if (testData.getDust() != 0) {
            dustEt.setText(String.valueOf(testData.getDust()));
        }
    }


    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.yd_pm_dialog_layout, null);
        setContentView(rootView);
        cancelIv = rootView.findViewById(R.id.cancel);
        titleTv = rootView.findViewById(R.id.dialog_content);
        cpEt = rootView.findViewById(R.id.cp_et);
        hpEt = rootView.findViewById(R.id.hp_et);
        dustEt = rootView.findViewById(R.id.dust_et);
        confirmBtn = rootView.findViewById(R.id.button1);

        // Each tag tells the shared watcher in addInputWatcher which bean field to update. These
        // strings must match the ones compared there.
        cpEt.setTag("cp");
        hpEt.setTag("hp");
        dustEt.setTag("dust");

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The size comes from the screen width, which is first cut to 75% on screens wider than
        // 1500 px. For example, 1080 gives 810 by 648, while 1600 becomes 1200 and gives 900 by
        // 720.
        int windowWidth = ScreenUtils.getWindowWidth(context);
        if (windowWidth > 1500) {
            windowWidth = (int) (windowWidth * 0.75f);
        }
        lp.width = (int) (windowWidth * 0.75f);
        lp.height = (int) (windowWidth * 0.6f);
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
    }

    /**
     * Readiness depends only on testData.isComplete(). The button is blocked through setClickable
     * and restyled by hand, not disabled with setEnabled.
     */
    private void updateButtonState() {
        if (testData.isComplete()) {
            confirmBtn.setClickable(true);
            confirmBtn.setBackgroundResource(R.drawable.green_bg_1);
            confirmBtn.setTextColor(context.getResources().getColor(R.color.color_ff));
        } else {
            confirmBtn.setClickable(false);
            confirmBtn.setBackgroundResource(R.drawable.dark_bg_1);
            confirmBtn.setTextColor(context.getResources().getColor(R.color.color_53));
        }
    }

    /**
     * Both controls use one handler class that dispatches on view id. updateButtonState runs here
     * once so the button already matches any prefilled data before the first keystroke.
     */
    private void bindEvents() {
        confirmBtn.setOnClickListener(new clickListener());
        cancelIv.setOnClickListener(new clickListener());
        updateButtonState();

        addInputWatcher(cpEt);
        addInputWatcher(hpEt);
        addInputWatcher(dustEt);
    }


    /**
     * The tag is read once, when the watcher is attached, so the tags must already be set, as
     * initViews does.
     */
    private void addInputWatcher(EditText editText) {
        String tag = (String) editText.getTag();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Parses the whole current text into the field named by the tag. Clearing a field
                // stores 0, the same value bindData treats as empty; for example, deleting "120"
                // from hp sets hp to 0.
                if (tag.equals("hp")) {
                    if (!TextUtils.isEmpty(s)) {
                        testData.setHp(Integer.parseInt(String.valueOf(s)));
                    } else {
                        testData.setHp(0);
                    }
                } else if (tag.equals("cp")) {
                    if (!TextUtils.isEmpty(s)) {
                        testData.setCp(Integer.parseInt(String.valueOf(s)));
                    } else {
                        testData.setCp(0);
                    }
                } else if (tag.equals("dust")) {
                    if (!TextUtils.isEmpty(s)) {
                        testData.setDust(Integer.parseInt(String.valueOf(s)));
                    } else {
                        testData.setDust(0);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateButtonState();
            }
        });
    }

    public void setClickListener(ClickListenerInterface clickListener) {
        this.clickListener = clickListener;
    }


    /**
     * Dims a pressed view to 60% opacity and restores it when the gesture ends. Returning false
     * lets the click still be delivered.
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
        bindData();
        bindEvents();
        // The back key cancels the dialog, but a tap outside it does not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setOnShowListener(showListener);
    }

    /**
     * The constructor is private, so only the dialog creates instances. A view id that matches
     * neither case is ignored.
     */
    public class clickListener implements View.OnClickListener {
        private clickListener() {
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button1:
                    clickListener.onConfirm(testData);
                    break;
                case R.id.cancel:
                    clickListener.onCancel();
                    break;
            }
        }
    }

}
