/*
 * Shows the phone number handed in through start, lets the user request a verification code for it
 * and then submit the entered code, with both requests sent through UserPresenter. The presenter
 * reports back through the DataErrorView callbacks: showData picks the next step by the type of
 * the result, starting the resend countdown after a code is sent or opening CloseAccountActivity
 * after the code is accepted, while showError shows the message. The loading dialog is shown
 * before each request and dismissed in both callbacks. A local broadcast with action
 * NEW_MSG_ACCEPT_STATE closes the screen, and onDestroy releases the presenter, dialog, countdown
 * and receiver.
 */
package com.evvirel.iplaymtg.user.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.common.bean.HttpErrorJson;
import com.evvirel.iplaymtg.common.bean.HttpOkJson;
import com.evvirel.iplaymtg.user.bean.CloseCheckJson;
import com.evvirel.iplaymtg.user.bean.UserPhoneIsUse;
import com.evvirel.iplaymtg.view.ContainsEmojiEditText;

import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.util3.CountdownTimer;
import app.util3.EmptyUtils;
import app.util3.LoadingDialogs;
import app.util3.StatusBarHelper;
import app.util3.ToastUtils;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * @Des 输入手机验证码
 */
public class CheckPhoneActivity extends BaseActivity implements DataErrorView {
    @Bind(R.id.page)
    public RelativeLayout page;
    @Bind(R.id.page_title_tv)
    public TextView pageTitleTv;
    @Bind(R.id.page_cancel_iv)
    public ImageView pageCancelIv;
    @Bind(R.id.topmenu)
    public RelativeLayout topmenu;
    @Bind(R.id.dv)
    public View dv;
    @Bind(R.id.toolbar)
    public RelativeLayout toolbar;
    @Bind(R.id.tv)
    public TextView tv;
    @Bind(R.id.phoneNumTv)
    public TextView phoneNumTv;
    @Bind(R.id.sendCodeTv)
    public TextView sendCodeTv;
    @Bind(R.id.phoneNumRlay)
    public RelativeLayout phoneNumRlay;
    @Bind(R.id.codeEt)
    public ContainsEmojiEditText codeEt;
    @Bind(R.id.nextTv)
    public TextView nextTv;
    /**
     * Created in initData with this activity as its view, so results come back through showData
     * and showError.
     */
    private UserPresenter presenter;
    private String phone;
    private Dialog loadingDialog;
    /**
     * Created in initView; showData and onDestroy check it for null before use.
     */
    private CountdownTimer countDownHelper;
    /**
     * Registered with LocalBroadcastManager in initData and unregistered in onDestroy.
     */
    private FinishReceiver receiver;


    /**
     * Ticks from countDownHelper land here. The text is always first set to the remaining count,
     * so minute 15 shows "45秒后重试"; when minute reaches 60 that text is replaced by the get-code
     * label and the button is re-enabled, otherwise it stays disabled and grey so no second
     * request can be sent.
     */
    private void updateCountdown(int minute, int second) {
        sendCodeTv.setText((60 - minute) + "秒后重试");
        if (minute == 60) {
            //倒计时完毕
            sendCodeTv.setEnabled(true);
            sendCodeTv.setText(R.string.getcheckcode);
            sendCodeTv.setTextColor(getResources().getColor(R.color.color_1380f0));
        } else {
            sendCodeTv.setEnabled(false);
            sendCodeTv.setTextColor(getResources().getColor(R.color.color_9a));
        }
    }

    /**
     * The phone extra is read back in initData and used both as the displayed number and as the
     * username of each request.
     */
    public static void start(Context context, String phone) {
        Intent intent = new Intent(context, CheckPhoneActivity.class);
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }


    private void initData() {
        presenter = new UserPresenter(this, this);
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        receiver=new FinishReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("NEW_MSG_ACCEPT_STATE");
        // A local receiver only sees broadcasts sent through LocalBroadcastManager inside this
        // app.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,intentFilter);
    }

    /**
     * Must run after ButterKnife.bind and initData, since it uses the bound views and the phone
     * field.
     */
    private void initView() {
        loadingDialog = LoadingDialogs.createLoadingDialog(this);
        pageTitleTv.setVisibility(View.GONE);
        dv.setVisibility(View.GONE);
        phoneNumTv.setText(getString(R.string.cell_phone_num) + " " + phone);
        if (isNight) {
            page.setBackgroundColor(getResources().getColor(R.color.night_background_color));
            tv.setTextColor(getResources().getColor(R.color.color_cbcbcb));
            phoneNumTv.setTextColor(getResources().getColor(R.color.color_cbcbcb));
            codeEt.setTextColor(getResources().getColor(R.color.color_cbcbcb));
            codeEt.setHintTextColor(getResources().getColor(R.color.color_9b9b9b));
            codeEt.setBackgroundResource(R.drawable.bg_56_r6);
            phoneNumRlay.setBackgroundResource(R.drawable.bg_56_r6);
            pageCancelIv.setImageResource(R.drawable.back_white);
        }

        pageCancelIv.setOnClickListener(view -> onCancelClick(view));

        sendCodeTv.setOnClickListener(v -> onSendCodeClick(v));

        nextTv.setOnClickListener(view -> onNextClick(view));

        countDownHelper = new CountdownTimer((minute, second) -> updateCountdown(minute, second));

    }

    private void onCancelClick(View view) {
        finish();
    }

    private void onSendCodeClick(View v) {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        // The "delete_user" type is passed with the phone; the outcome arrives in showData as
        // UserPhoneIsUse or HttpOkJson, or in showError.
        presenter.updateVerifyType(phone, "delete_user");
    }


    private void onNextClick(View view) {
        // Returns without any message when the user is not logged in or the token is empty.
        if (!loginState || EmptyUtils.isEmptyString(token)) {
            return;
        }
        // A missing or whitespace-only code shows a hint toast and sends nothing.
        if (EmptyUtils.isNull(codeEt.getText()) || codeEt.getText().toString().trim().length() <= 0) {
            ToastUtils.showToastWithAppContext(getString(R.string.forum_post_input_hint));
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        // The request sends the phone as username and the trimmed code as token; a CloseCheckJson
        // result moves on to CloseAccountActivity.
        Map<String, Object> map = new WeakHashMap<>();
        map.put("username", phone);
        map.put("token", codeEt.getText().toString().trim());
        presenter.updateAccount(map);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_phone);
        // Binding must precede initView, which dereferences the bound fields.
        ButterKnife.bind(this);
        initData();
        initView();
        StatusBarHelper.Companion.setTransparentStatusBarWithTitle(this, topmenu, isNight, true);
        StatusBarHelper.Companion.setTopNotificationVisible(this, true);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each resource is null-checked because onCreate may not have reached the step that
        // creates it.
        if (presenter != null) {
            presenter.detachView();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (countDownHelper != null) {
            countDownHelper.stopCountdown();
        }
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }

    }

    /**
     * The dialog is dismissed before dispatching on type; results of any other type are ignored.
     */
    @Override
    public void showData(Object data) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (data instanceof CloseCheckJson) {
            CloseAccountActivity.start(this, (CloseCheckJson) data);
        } else if (data instanceof UserPhoneIsUse) {
            if (((UserPhoneIsUse) data).isSuccess()) {
                ToastUtils.showToastWithAppContext(getString(R.string.verification_code_send_success));
                if (countDownHelper != null) {
                    // Both successful send results start the same countdown, whose ticks go to
                    // updateCountdown.
                    countDownHelper.startCountdown(60, 1);
                }
            }
        }else if (data instanceof HttpOkJson){
            // Only an HttpOkJson whose type is 4 counts as a sent code; any other type leaves the
            // button as it is.
            if(((HttpOkJson) data).getType()==4){
                ToastUtils.showToastWithAppContext(getString(R.string.verification_code_send_success));
                if (countDownHelper != null) {
                    countDownHelper.startCountdown(60, 1);
                }
            }
        }else if(data instanceof HttpErrorJson){
            // This error toast uses the activity context rather than the app context used by the
            // other toasts.
            ToastUtils.showToastMessage(this,((HttpErrorJson) data).getRetMsg());
        }
    }

    @Override
    public void showError(String msg) {
        ToastUtils.showToastWithAppContext(msg);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Being an inner class, it calls finish on the enclosing activity; the action check matches
     * the single action in the registered filter.
     */
    public class FinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("NEW_MSG_ACCEPT_STATE".equals(intent.getAction())){
                finish();
            }
        }
    }
}
