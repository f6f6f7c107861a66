/*
 * Lets the user change their nickname after local checks and a confirmation dialog that states the
 * cost. onCreate reads the current name and token from the "iplaymtg" preferences, fills the text
 * field, applies night colors and sends a presenter request. A UserStatusInfoJson reply fills the
 * explanatory text and must be present before a change can be confirmed. Confirming calls
 * updateNickname; an HttpOkJson saves the name, posts an event and closes the screen, while an
 * HttpErrorJson or showError only dismisses the dialog and reports the message. Validation and
 * server messages share one prompt line that falls back to namePromptNoneTv after three seconds.
 */
package com.evvirel.iplaymtg.user.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.common.bean.HttpErrorJson;
import com.evvirel.iplaymtg.common.bean.HttpOkJson;
import com.evvirel.iplaymtg.user.bean.UserNameSetJson;
import com.evvirel.iplaymtg.user.bean.UserStatusInfoJson;
import com.evvirel.iplaymtg.view.YDialogEx;

import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.util3.ToastUtils;
import app.util3.StatusBarHelper;
import app.util3.EventBus;

public class UserUpNickNameActivity extends BaseActivity implements DataErrorView {

    private TextView titleTv;
    private TextView namePromptTv;
    private TextView namePromptNoneTv;
    private TextView introTv;
    private EditText nameEt;
    private RelativeLayout rootView;
    private RelativeLayout titleRl;
    private String currentName;
    private SharedPreferences prefs;
    private Context context;
    private YDialogEx confirmDialog;
    private UserPresenter presenter;
    private String newName;
    private UserStatusInfoJson statusInfo;
    /**
     * Message 1 is the only one handled: it hides the prompt line and shows namePromptNoneTv
     * again.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                namePromptNoneTv.setVisibility(View.VISIBLE);
                namePromptTv.setVisibility(View.GONE);
            }
        }
    };

    /**
     * isNight is not declared in this class and is only read here; day colors come from the
     * layout.
     */
    private void applyNightMode(){
        if(isNight){
            nameEt.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
            titleTv.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
            introTv.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
            rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.night_background_color));
        }
    }

    /**
     * token is a field inherited from the superclass. A missing userName gives "", so any
     * non-empty entry counts as a change.
     */
    private void initData(){
        prefs = getSharedPreferences("iplaymtg", MODE_PRIVATE);
        currentName = prefs.getString("userName", "");
        token = prefs.getString("Token",null);
        int userId = prefs.getInt("userId",0);
        long reviewTime = prefs.getLong("reviewTime",0L);
        presenter = new UserPresenter(this, context);
    }

    private void onCancelClick(View v) {
        finish();
    }

    /**
     * Checks run in order and stop at the first failure: empty after trim, same as currentName
     * ignoring case, length outside 2 to 16, then status not yet loaded. E.g. " Bob " with
     * currentName "bob" trims to "Bob" and is rejected as unchanged; a 17-character name fails on
     * length; "Al" passes.
     */
    private void onSendClick(View v) {
        String name = nameEt.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showPrompt(context.getString(R.string.user_name_not_empty));
            return;
        } else {
            if (currentName.equalsIgnoreCase(name)) {
                showPrompt(context.getString(R.string.name_no_change));
                return;
            } else {
                if (name.length() < 2 || name.length() > 16) {
                    showPrompt(context.getString(R.string.name_limit));
                    return;
                } else {
                    // statusInfo stays null until a UserStatusInfoJson reaches showData, so taps
                    // before that only get a toast and no dialog.
                    if (statusInfo != null) {
                        // A new dialog is built on every valid tap and replaces the reference;
                        // showData and showError dismiss whichever one confirmDialog points to at
                        // that time.
                        confirmDialog = new YDialogEx(this, name, YDialogEx.TYPE_NAME_CHANGE, statusInfo.getLeft_days());
                        confirmDialog.setClickListener(new YDialogEx.ClickListenerInterface() {
                            @Override
                            public void onCancel() {
                                confirmDialog.dismiss();
                            }

                            // The confirm button does not dismiss the dialog; it stays up until
                            // the reply arrives. newName is stored first because the HttpOkJson
                            // branch takes the new name from this field.
                            @Override
                            public void onSecondButton() {
                                newName = name;
                                presenter.updateNickname(name);
                            }

                            @Override
                            public void onFirstButton() {
                                confirmDialog.dismiss();
                            }
                        });
                        confirmDialog.show();
                    } else {
                        ToastUtils.showToastMessage(context, context.getString(R.string.user_come_in));
                    }
                }
            }
        }
    }

    /**
     * Each call queues another message 1 after 3000 ms without removing earlier ones, so the line
     * swaps back 3 s after the earliest pending call, e.g. prompts at 0 s and 2 s both disappear
     * at 3 s.
     */
    private void showPrompt(String msg) {
        namePromptTv.setText(msg);
        namePromptTv.setVisibility(View.VISIBLE);
        namePromptNoneTv.setVisibility(View.GONE);
        handler.sendEmptyMessageDelayed(1, 3000);
    }

    private void initViews(){
        findViewById(R.id.user_review_page_cancel_iv).setOnClickListener(this::onCancelClick);
        titleTv = findViewById(R.id.user_review_page_title_tv);
        nameEt = findViewById(R.id.review_et);
        rootView = findViewById(R.id.root_view);
        titleRl = findViewById(R.id.title_rl);
        namePromptNoneTv = findViewById(R.id.tv_name_prompt_none);
        namePromptTv = findViewById(R.id.tv_name_prompt);
        TextView sendTv = findViewById(R.id.review_btn_send);
        introTv = findViewById(R.id.introduction_tv);
        sendTv.setOnClickListener(this::onSendClick);

        // The field starts with the saved name, so pressing send without editing hits the
        // unchanged check.
        nameEt.setText(currentName);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_review_layout);
        // context is set before initData because the presenter is built with it.
        context = this;

        initData();
        initViews();
        applyNightMode();
        // No other request is made on open, and statusInfo, which send needs, is only set from a
        // UserStatusInfoJson in showData.
        presenter.fetchBbsMessages();
        StatusBarHelper.Companion.setTransparentStatusBarWithTitle(this, titleRl, isNight, false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void showData(Object data) {
        if (data instanceof UserStatusInfoJson) {
            statusInfo = (UserStatusInfoJson) data;
            String commonTips = context.getString(R.string.user_name_tips_context);
            String propertyTips = context.getString(R.string.user_name_tips_contexts);
            // fires is the cost followed by the user_fires string, e.g. a cost of 30 gives "30"
            // plus that suffix; the highlights below find it with indexOf.
            String fires = statusInfo.getCampfire_cost() + context.getString(R.string.user_fires);
            try {
                // Highlight the cost and, when present, the remaining days
                if (statusInfo.getLeft_days() >= 0) {
                    // The template's # becomes the cost text and * the day count, e.g. left_days 5
                    // gives "5天". indexOf takes the first match; if either text is absent it gives
                    // -1, setSpan throws, and the catch leaves introTv unchanged.
                    String daysFrom = statusInfo.getLeft_days() + "天";
                    String format1 = commonTips.replace("#", fires).replace("*", daysFrom);
                    SpannableStringBuilder builder1 = new SpannableStringBuilder(format1);
                    builder1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.c_f98800)), format1.indexOf(daysFrom), format1.indexOf(daysFrom) + daysFrom.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    builder1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.c_f98800)), format1.indexOf(fires), format1.indexOf(fires) + fires.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    introTv.setText(builder1);
                } else {
                    // Negative left_days replaces the text between the first newline and the first
                    // "\n2" with the user_name_tips_contexts string, then fills # with the cost,
                    // and only the cost is highlighted. If either marker is missing, substring
                    // throws and the catch keeps the old text.
                    String format2 = commonTips.replace(commonTips.substring(commonTips.indexOf("\n") + 1, commonTips.indexOf("\n2")), propertyTips);
                    String tips1 = format2.replace("#", fires);
                    SpannableStringBuilder builder2 = new SpannableStringBuilder(tips1);
                    builder2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.c_f98800)), tips1.indexOf(fires), tips1.indexOf(fires) + fires.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    introTv.setText(builder2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        if (data instanceof HttpOkJson) {
            // The dialog is normally still showing here, since its confirm button does not close
            // it.
            if (confirmDialog != null) {
                if (confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                }
            }
            // currentName takes newName from the confirm callback and is saved under userName, the
            // key initData reads, so the next visit starts with it.
            currentName = newName;
            prefs.edit().putString("userName", currentName).apply();
            hideKeyboard();
            UserNameSetJson json = new UserNameSetJson();
            // Nothing is set on the posted UserNameSetJson here; the new name is only in the
            // userName preference.
            EventBus .getInstance().post(json);
            finish();
        }

        // On a server error the screen stays open with the typed text, currentName unchanged, and
        // the server's retMsg shown in the prompt line for three seconds.
        if (data instanceof HttpErrorJson) {
            HttpErrorJson errorJson = (HttpErrorJson) data;
            if (confirmDialog != null) {
                if (confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                }
            }
            showPrompt(errorJson.getRetMsg());
            hideKeyboard();
        }
    }

    @Override
    public void showError(String message) {
        // Network failures close the dialog too, but report through a toast rather than the prompt
        // line.
        if (confirmDialog != null) {
            if (confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
        }
        ToastUtils.showToastWithAppContext(message);
    }

    public void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // With no focused view the token passed is null; any exception here is printed and
                // ignored.
                imm.hideSoftInputFromWindow((getCurrentFocus() == null) ? null : getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
