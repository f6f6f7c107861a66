/*
 * Collects an SMS verification code for a phone number and submits it: for a password reset when
 * mode is 1, or for a number bind otherwise. Replies reaching showData are turned into
 * MessageHandler messages. That handler alone updates the resend button, closes the loading
 * dialogs and, on success, moves on and finishes the screen. ResendTimer counts down the 60
 * seconds before a new code may be asked for, posting its ticks and finish through the same
 * handler, and onDestroy cancels it.
 */
package com.evvirel.iplaymtg.user.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.common.bean.HttpErrorJson;
import com.evvirel.iplaymtg.common.bean.HttpOkJson;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.evvirel.iplaymtg.view.TopSnackBar;

import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.util3.EventBus;
import app.util3.LoadingDialogs;
import app.util3.StatusBarHelper;
import app.util3.StringUtils;

import java.lang.ref.WeakReference;

public class VerifyCodeActivity extends BaseActivity implements DataErrorView {

    /**
     * Message what codes handled by MessageHandler; the two timer codes are public, while the
     * other four stay private.
     */
    private static final int MSG_CODE_SENT = 0x01;
    private static final int MSG_RESEND_ENABLE = 0x02;
    private static final int MSG_VERIFY_SUCCESS = 0x03;
    private static final int MSG_VERIFY_ERROR = 0x04;
    public static final int MSG_TIMER_FINISHED = 0x05;
    public static final int MSG_TIMER_TICK = 0x06;

    @Bind(R.id.user_verify_code_bg)
    public RelativeLayout user_verify_code_bg;
    @Bind(R.id.user_verify_code_content)
    public RelativeLayout user_verify_code_content;
    @Bind(R.id.user_verify_code_title)
    public RelativeLayout user_verify_code_title;
    @Bind(R.id.user_verify_code_close)
    public ImageView user_verify_code_close;
    @Bind(R.id.user_verify_code_title_tv)
    public TextView user_verify_code_title_tv;
    @Bind(R.id.user_verify_code_tv1)
    public TextView user_verify_code_tv1;
    @Bind(R.id.user_verify_code_num)
    public TextView user_verify_code_num;
    @Bind(R.id.user_verify_code_edit)
    public PinEntryEditText user_verify_code_edit;
    @Bind(R.id.user_verify_code_resend)
    public TextView user_verify_code_resend;

    /**
     * Loading dialogs created in setupAndRequestCode: obtainDialog covers a code request and
     * submitDialog a code check. The handler cancels each one when its reply arrives.
     */
    private Dialog obtainDialog;
    private Dialog submitDialog;
    public int mode;
    /**
     * code holds the last full PIN entered, and it is handed to PwdSetActivity after a successful
     * reset check.
     */
    public String phone, code;
    public UserPresenter presenter;

    /**
     * Created on the main thread in setupAndRequestCode, so every message it receives, timer
     * messages included, is handled on that thread.
     */
    public MessageHandler messageHandler;
    /**
     * Created on the first MSG_CODE_SENT and reused for later countdowns. It is null until then,
     * hence the null checks before each cancel.
     */
    public ResendTimer resendTimer;

    /**
     * phoneNum may be empty or absent; the screen then falls back to the stored phone.
     */
    public static void launch(Context context, int mode, String phoneNum) {
        Intent intent = new Intent(context, VerifyCodeActivity.class);
        intent.putExtra("changePwdOrNumber", mode);
        intent.putExtra("phoneNum", phoneNum);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_verify_code);
        ButterKnife.bind(this);
        StatusBarHelper.Companion.setTransparentStatusBarWithTitle(this, user_verify_code_title, isNight, true);
        StatusBarHelper.Companion.setTopNotificationVisible(this, true);
        setupAndRequestCode();
        setupListeners();
    }

    private void setupAndRequestCode() {
        if (isNight) {
            user_verify_code_bg.setBackgroundColor(getResources().getColor(R.color.night_background_color));
            user_verify_code_close.setImageResource(R.drawable.new_night_back);
            user_verify_code_title_tv.setTextColor(getResources().getColor(R.color.new_app_back_color));
            user_verify_code_tv1.setTextColor(getResources().getColor(R.color.color_787878));
            user_verify_code_num.setTextColor(getResources().getColor(R.color.color_b9b9b9));
            user_verify_code_edit.setTextColor(getResources().getColor(R.color.color_b9b9b9));
        }
        // A missing mode extra means 1, so the screen defaults to password reset.
        mode = getIntent().getIntExtra("changePwdOrNumber", 1);
        phone = getIntent().getStringExtra("phoneNum");
        // An empty or missing phoneNum extra falls back to the preferences key "phone", which
        // itself defaults to an empty string.
        if (TextUtils.isEmpty(phone)) {
            phone = preferences.getString("phone", "");
        }
        user_verify_code_num.setText(StringUtils.maskString(phone));
        obtainDialog = LoadingDialogs.createLoadingDialogWithTip(this, getString(R.string.obtain_verification_wait));
        submitDialog = LoadingDialogs.createLoadingDialogWithTip(this, getString(R.string.submit_verification_wait));
        // The handler must exist before the presenter is made and any request is sent, because
        // showData and the else branch below both post to it.
        messageHandler = new MessageHandler(this);
        presenter = new UserPresenter(this, this);
        // Reset mode asks for a code here and shows obtainDialog until the reply arrives. Bind
        // mode only posts MSG_CODE_SENT, which shows the sent notice and starts the countdown
        // without any request from this screen.
        if (mode == 1) {
            presenter.updateVerifyType(phone, "reset_password");
            obtainDialog.show();
        } else {
            messageHandler.sendEmptyMessage(MSG_CODE_SENT);
        }
    }

    private void setupListeners() {
        user_verify_code_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VerifyCodeActivity.this.finish();
            }
        });

        user_verify_code_resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The resend button is made unclickable by MSG_CODE_SENT and by every tick, so
                // this runs only once the countdown has finished or after an error. Mode 1 asks
                // for a new password-reset code, any other mode for a new bind code.
                presenter.updateVerifyType(phone, mode == 1 ? "reset_password" : "bind");
                getObtainDialog(VerifyCodeActivity.this).show();
            }
        });

        // Fires once the PIN view reports a full code. submitDialog stays up until
        // MSG_VERIFY_SUCCESS or MSG_VERIFY_ERROR cancels it.
        user_verify_code_edit.setOnPinEnteredListener(new PinEntryEditText.OnPinEnteredListener() {
            @Override
            public void onPinEntered(CharSequence str) {
                getSubmitDialog(VerifyCodeActivity.this).show();
                code = str.toString();
                // Reset mode checks the code with the reset type; bind mode submits the phone and
                // code to bind.
                if (mode == 1) {
                    presenter.updateAccountBind(phone, code, "reset_password");
                } else {
                    presenter.bindAccount(phone, code);
                }
            }
        });

    }

    @Override
    public void showData(Object data) {
        // Sorts a reply by its class and code and forwards it to messageHandler. A reply of any
        // other class or code is dropped without a message.
        if (data == null) return;
        if (data instanceof HttpErrorJson) {
            HttpErrorJson error = (HttpErrorJson) data;
            // Codes 200020 and 200021 re-enable the resend button and show the server's message.
            if (error.getRetCode() == 200020 || error.getRetCode() == 200021) {
                Message msg = messageHandler.obtainMessage(MSG_RESEND_ENABLE);
                msg.obj = error.getRetMsg();
                messageHandler.sendMessage(msg);
            } else if (error.getRetCode() == 200004 || error.getRetCode() == 200012) {
                Message msg = messageHandler.obtainMessage(MSG_VERIFY_ERROR);
                msg.obj = error.getRetMsg();
                messageHandler.sendMessage(msg);
            }

        }

        if (data instanceof HttpOkJson) {
            HttpOkJson okJson = (HttpOkJson) data;
            // Type 4 goes to MSG_CODE_SENT, which starts the resend countdown.
            if (okJson.getType() == 4) {
                Message msg = messageHandler.obtainMessage(MSG_CODE_SENT);
                msg.obj = getString(R.string.verification_code_send_success);
                messageHandler.sendMessage(msg);
            } else if (okJson.getType() == 6) {
                Message msg = messageHandler.obtainMessage(MSG_VERIFY_SUCCESS);
                messageHandler.sendMessage(msg);
            } else if (okJson.getType() == 3) {
                Message msg = messageHandler.obtainMessage(MSG_VERIFY_SUCCESS);
                messageHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Cancelling stops further tick and finish messages from the timer. Messages already queued
     * are still handled, and the handler cases that check isFinishing return early for them.
     */
    @Override
    public void onDestroy() {
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void showError(String error) {
        // Empty or null messages show nothing; any other text appears in a top snackbar anchored
        // to the content view.
        if (!TextUtils.isEmpty(error))
            TopSnackBar.make(user_verify_code_content, error, ContextCompat.getColor(this, R.color.color_CCE43D3D)).show();
    }


    /**
     * Turns replies and timer events into view changes. The weak reference lets each case return
     * early once the activity is gone.
     */
    public class MessageHandler extends Handler {
        private WeakReference<VerifyCodeActivity> activityRef;

        public MessageHandler(VerifyCodeActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Every case re-reads activityRef rather than caching it, and returns at once when it
            // is cleared.
            switch (msg.what) {
                case MSG_CODE_SENT:
                    if (activityRef.get() == null) return;
                    TopSnackBar.make(activityRef.get().user_verify_code_content,
                            VerifyCodeActivity.this.getString(R.string.verification_code_send_success),
                            ContextCompat.getColor(activityRef.get(), R.color.color_1380F0)).show();
                    // The button is disabled and shows 60 at once, so the user sees the full count
                    // before the first tick lands.
                    activityRef.get().user_verify_code_resend.setClickable(false);
                    activityRef.get().user_verify_code_resend
                            .setText(String.format(activityRef.get().getString(R.string.verify_code_resend_format),
                                    60));
                    activityRef.get().user_verify_code_resend
                            .setTextColor(activityRef.get().getResources()
                                    .getColor(!activityRef.get().isNight ? R.color.color_AFAFAF : R.color.color_787878));
                    // Closes obtainDialog only when it is showing, so bind mode's opening post,
                    // for which the dialog was never shown, passes through safely.
                    if (getObtainDialog(activityRef.get()) != null && getObtainDialog(activityRef.get()).isShowing()) {
                        getObtainDialog(activityRef.get()).cancel();
                    }
                    // One timer per screen: it is built on the first sent code and reused for
                    // later sends.
                    if (activityRef.get().resendTimer == null) {
                        activityRef.get().resendTimer = new ResendTimer(60 * 1000, 1000);
                    }
                    activityRef.get().resendTimer.start();
                    break;
                // Re-enables the resend button, closes obtainDialog and shows the server message
                // carried in msg.obj.
                case MSG_RESEND_ENABLE:
                    if (activityRef.get() == null) return;
                    activityRef.get().user_verify_code_resend.setClickable(true);
                    activityRef.get().user_verify_code_resend.setText(activityRef.get().getString(R.string.again_push));
                    activityRef.get().user_verify_code_resend.setTextColor(activityRef.get().getResources().getColor(R.color.color_1380F0));
                    if (getObtainDialog(activityRef.get()) != null && getObtainDialog(activityRef.get()).isShowing()) {
                        getObtainDialog(activityRef.get()).cancel();
                    }
                    activityRef.get().showError((String) msg.obj);
                    break;
                case MSG_VERIFY_SUCCESS:
                    // Also returns when the screen is already finishing, so a late reply cannot
                    // open a second screen.
                    if (activityRef.get() == null || activityRef.get().isFinishing()) return;
                    if (getSubmitDialog(activityRef.get()) != null && getSubmitDialog(activityRef.get()).isShowing()) {
                        getSubmitDialog(activityRef.get()).cancel();
                    }
                    // Reset mode hands phone and the entered code to PwdSetActivity. Bind mode
                    // saves the new phone under "phone" and posts BIND_MOBILE_SUCCESS with a
                    // confirmation string as its object.
                    if (activityRef.get().mode == 1) {
                        PwdSetActivity.start(activityRef.get(), VerifyCodeActivity.this.phone, VerifyCodeActivity.this.code);
                    } else {
                        VerifyCodeActivity.this.preferences.edit().putString("phone", VerifyCodeActivity.this.phone).apply();
                        HandleEvent event = new HandleEvent();
                        event.setEventType(HandleEvent.EventType.BIND_MOBILE_SUCCESS);
                        event.setObject(VerifyCodeActivity.this.getString(R.string.new_phone_num_bind_success));
                        EventBus.getInstance().post(event);
                    }
                    // The timer is stopped before finishing so that no tick arrives for a closing
                    // screen.
                    if (activityRef.get().resendTimer != null) {
                        activityRef.get().resendTimer.cancel();
                    }
                    activityRef.get().finish();
                    break;
                case MSG_VERIFY_ERROR:
                    if (activityRef.get() == null || activityRef.get().isFinishing()) return;
                    // A rejected code ends the countdown and re-enables resend at once, rather
                    // than waiting out the remaining seconds.
                    if (activityRef.get().resendTimer != null) {
                        activityRef.get().resendTimer.cancel();
                    }
                    if (getSubmitDialog(activityRef.get()) != null && getSubmitDialog(activityRef.get()).isShowing()) {
                        getSubmitDialog(activityRef.get()).cancel();
                    }
                    activityRef.get().user_verify_code_resend.setClickable(true);
                    activityRef.get().user_verify_code_resend.setText(activityRef.get().getString(R.string.again_push));
                    activityRef.get().user_verify_code_resend.setTextColor(activityRef.get().getResources().getColor(R.color.color_1380F0));
                    // setError(true) marks the PIN view as wrong before the server message is
                    // shown.
                    activityRef.get().user_verify_code_edit.setError(true);
                    activityRef.get().showError((String) msg.obj);
                    break;
                case MSG_TIMER_FINISHED:
                    if (activityRef.get() == null || activityRef.get().isFinishing()) return;
                    // End of the countdown: the resend button becomes clickable again in its
                    // active color.
                    activityRef.get().user_verify_code_resend.setClickable(true);
                    activityRef.get().user_verify_code_resend.setText(activityRef.get().getString(R.string.again_push));
                    activityRef.get().user_verify_code_resend.setTextColor(activityRef.get().getResources().getColor(R.color.color_1380F0));
                    break;
                case MSG_TIMER_TICK:
                    if (activityRef.get() == null || activityRef.get().isFinishing()) return;
                    // msg.obj holds the boxed millisUntilFinished from onTick. Integer division
                    // floors it, so a tick at 59,998 ms shows as 59.
                    long millis = (Long) msg.obj;
                    // Each tick disables the button again, which also undoes an earlier
                    // MSG_RESEND_ENABLE while the count is running.
                    activityRef.get().user_verify_code_resend.setClickable(false);
                    activityRef.get().user_verify_code_resend
                            .setText(String.format(activityRef.get().getString(R.string.verify_code_resend_format),
                                    millis / 1000));
                    activityRef.get().user_verify_code_resend
                            .setTextColor(activityRef.get().getResources()
                                    .getColor(!activityRef.get().isNight ? R.color.color_AFAFAF : R.color.color_787878));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Inner class, so its callbacks can reach the activity's messageHandler. It only forwards
     * events, and all view work happens in MessageHandler.
     */
    public class ResendTimer extends CountDownTimer {

        public ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Posts MSG_TIMER_FINISHED with no payload once the full interval has passed.
            messageHandler.sendEmptyMessage(MSG_TIMER_FINISHED);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The remaining time travels in msg.obj as a Long, which the MSG_TIMER_TICK case
            // unboxes.
            Message msg = messageHandler.obtainMessage();
            msg.what = MSG_TIMER_TICK;
            msg.obj = millisUntilFinished;
            messageHandler.sendMessage(msg);
        }
    }

    /**
     * Static accessors used by MessageHandler. Both return null until setupAndRequestCode has
     * created the dialogs, which the handler's null checks allow for.
     */
    public static Dialog getSubmitDialog(VerifyCodeActivity activity) {
        return activity.submitDialog;
    }

    public static Dialog getObtainDialog(VerifyCodeActivity activity) {
        return activity.obtainDialog;
    }

}
