/*
 * Edits the user's stored email address. onCreate runs initData, which loads the token, the email
 * and the night-mode flag from the "iplaymtg" preferences. It then runs initViews and
 * bindListeners, which fill the field and wire the save button. A save validates the text, calls
 * the presenter and shows a loading dialog. The presenter's reply arrives in showData, which
 * stores the email and posts to the handler; the handler dismisses the dialog, notifies the static
 * listener, shows a toast and finishes. Back navigation passes only the previously stored email to
 * the listener.
 */
package com.evvirel.iplaymtg.user.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.common.bean.HttpErrorJson;
import com.evvirel.iplaymtg.common.bean.HttpOkJson;
import com.evvirel.iplaymtg.view.ContainsEmojiEditText;

import app.constants.AppConstants;
import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.util3.LoadingDialogs;
import app.util3.StatusBarHelper;
import app.util3.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class UserChangeMailActivity extends BaseActivity implements View.OnClickListener, DataErrorView {
    /**
     * Message codes for handler: MSG_FAILURE shows errorMessage, and MSG_SUCCESS reports
     * currentEmail and closes the screen.
     */
    private static final int MSG_FAILURE = 0;
    private static final int MSG_SUCCESS = 1;
    private boolean nightMode;
    private ImageView backButton;
    /**
     * Static, so it is shared by every instance and outlives any one activity. It must be set
     * through setListener before a save succeeds, because the success branch of handler calls it
     * directly.
     */
    public static EmailChangeListener listener;
    private ContainsEmojiEditText mailEditText;
    private TextView mailInfoView, saveMailView, titleView;
    private ImageView deleteOldButton;
    /**
     * currentEmail is the value being saved, originalEmail is the value loaded from preferences,
     * and errorMessage is filled just before MSG_FAILURE is sent.
     */
    private String currentEmail, originalEmail, errorMessage;
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;
    private Dialog loadingDialog;
    private List<String> paramNames;
    private List<String> paramValues;
    private RelativeLayout cancelLayout;
    private String token;
    private int userId;
    private Context context;
    private UserPresenter presenter;

    /**
     * A Handler built without a Looper binds to the thread that creates the activity, so dialog
     * and toast work posted here runs on the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FAILURE:
                    getLoadingDialog(UserChangeMailActivity.this).dismiss();
                    // An error equal to the lose_efficacy string is not shown as a toast, but the
                    // dialog above is still dismissed.
                    if (getString(R.string.lose_efficacy).equals(getErrorMessage(UserChangeMailActivity.this)))
                        return;
                    showMessage(UserChangeMailActivity.this, getErrorMessage(UserChangeMailActivity.this));
                    break;
                case MSG_SUCCESS:
                    getLoadingDialog(UserChangeMailActivity.this).dismiss();
                    listener.onEmailChanged(getCurrentEmail(UserChangeMailActivity.this));
                    showMessage(UserChangeMailActivity.this, getString(R.string.edit_success));
                    finish();
                    break;
            }
        }
    };

    private void submitEmail(View v) {
        // currentEmail is overwritten before validation and before the server replies. Back
        // navigation reports only the stored email, so a typed value whose save has not been
        // confirmed is not passed on.
        currentEmail = mailEditText.getText().toString().trim();
        if (TextUtils.isEmpty(currentEmail)) {
            showToast(getString(R.string.input_correct_email));
            return;
        }
        if (!TextUtils.isEmpty(currentEmail) && !isValidEmail(currentEmail)) {
            showToast(getString(R.string.input_correct_email));
            // An invalid address turns the text and its label red (243, 126, 117). The next focus
            // change sets them back to blue.
            mailEditText.setTextColor(Color.rgb(243, 126, 117));
            mailInfoView.setTextColor(Color.rgb(243, 126, 117));
            return;
        }
        // removeAll with the list itself empties it. Names and values are then refilled in
        // matching order, so index 0 pairs with "token" and index 1 with "email".
        paramNames.removeAll(paramNames);
        paramValues.removeAll(paramValues);
        paramNames.add("token");
        paramNames.add("email");
        paramValues.add(token);
        paramValues.add(currentEmail);
        // The result comes back through showData. The loading dialog is created after the request
        // is issued.
        presenter.modifyUserInfo("email", currentEmail);
        showLoadingDialog(getString(R.string.uploading_msg_wait));
    }

    /**
     * Giving focus to the save view takes it from the edit text, which runs onEmailFocusChange
     * with false to reset colors and hide the delete button. Returning false lets the click still
     * reach submitEmail.
     */
    private boolean onSaveTouch(View v, MotionEvent event) {
        saveMailView.setFocusable(true);
        saveMailView.setFocusableInTouchMode(true);
        saveMailView.requestFocus();
        return false;
    }

    private void onEmailFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            mailEditText.setHint(R.string.email_hint);
            mailEditText.setTextColor(Color.rgb(51, 88, 136));
            mailInfoView.setTextColor(Color.rgb(51, 88, 136));
            deleteOldButton.setVisibility(View.VISIBLE);
            if (mailEditText.getText().toString().trim().equals("")) {
                mailEditText.setTextColor(Color.rgb(51, 88, 136));
                mailInfoView.setTextColor(Color.rgb(51, 88, 136));
            }
        } else {
            mailEditText.setHint("");
            deleteOldButton.setVisibility(View.INVISIBLE);
            mailEditText.setTextColor(Color.rgb(51, 88, 136));
            mailInfoView.setTextColor(Color.rgb(51, 88, 136));
        }
    }

    /**
     * Expects a JSON body with a boolean "success" and an optional "msg". A JSONException is only
     * printed, so no message is posted and the loading dialog stays up.
     */
    private void handleChangeResponse(String responseBody) {
        try {
            JSONObject obj = new JSONObject(responseBody);
            if (obj.getBoolean("success")) {
                preferencesEditor = preferences.edit();
                if (!TextUtils.isEmpty(currentEmail))
                    preferencesEditor.putString("email", currentEmail);
                // commit writes synchronously, so the new email is stored before the success
                // message is handled.
                preferencesEditor.commit();
                handler.sendEmptyMessage(MSG_SUCCESS);
            } else {
                errorMessage = obj.optString("msg");
                handler.sendEmptyMessage(MSG_FAILURE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Changes colors only in night mode; day colors come from the layout.
     */
    private void applyNightTheme() {
        if (nightMode) {
            findViewById(R.id.user_signin_page_rl).setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            findViewById(R.id.change_info_dv0).setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            mailInfoView.setTextColor(AppConstants.ColorLightGray216);
            titleView.setTextColor(context.getResources().getColor(R.color.night_first_title_color));
            backButton.setImageResource(R.mipmap.back_night_icon);
        }
    }

    public static void setListener(EmailChangeListener listener) {
        UserChangeMailActivity.listener = listener;
    }

    public interface EmailChangeListener {
        void onEmailChanged(String e);
    }

    private void showToast(String msg) {
        ToastUtils.showToastWithAppContext(msg);
    }

    /**
     * These static accessors take the activity explicitly and are used from the handler and the
     * anonymous click listener.
     */
    public static Dialog getLoadingDialog(UserChangeMailActivity ctx) {
        return ctx.loadingDialog;
    }

    public static String getCurrentEmail(UserChangeMailActivity ctx) {
        return ctx.currentEmail;
    }

    public static void showMessage(UserChangeMailActivity ctx, String msg) {
        ctx.showToast(msg);
    }

    public static String getErrorMessage(UserChangeMailActivity ctx) {
        return ctx.errorMessage;
    }

    public static ContainsEmojiEditText getMailEditText(UserChangeMailActivity ctx) {
        return ctx.mailEditText;
    }

    public void initViews() {
        cancelLayout = ((RelativeLayout) findViewById(R.id.user_sginup_page_cancel_rl));
        deleteOldButton = (ImageView) findViewById(R.id.delete_old);
        mailEditText = (ContainsEmojiEditText) findViewById(R.id.change_mail);
        mailInfoView = (TextView) findViewById(R.id.mail_info);
        saveMailView = (TextView) findViewById(R.id.save_mail);
        titleView = (TextView) findViewById(R.id.top_bar_title_textview);
        if (!TextUtils.isEmpty(originalEmail)) {
            mailEditText.setText(originalEmail);
            mailEditText.setSelection(originalEmail.length());
        } else
            mailEditText.setSelection(0);
        titleView.setText(context.getResources().getString(R.string.reset_email));
        backButton = (ImageView) findViewById(R.id.top_bar_left_view);
        backButton.setOnClickListener(this);
        applyNightTheme();
    }

    public boolean isValidEmail(String email) {
        String regEx = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,}|[0-9]{1,3})(\\]?)$";
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    public void showAlertDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.logo_iplaymtg);
        builder.setTitle(title).setMessage(message);
        // The button handler is empty; pressing it just closes the dialog.
        builder.setNegativeButton(getString(R.string.back), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    public void showLoadingDialog(String message) {
        // Replaces the field each time, and the dialog is shown only when a non-null one is
        // returned.
        loadingDialog = LoadingDialogs.createLoadingDialogWithTip(this, message);
        if (loadingDialog != null)
            loadingDialog.show();
    }

    /**
     * Must run before initViews and bindListeners, which read originalEmail, context and the param
     * lists. Missing preferences give a null token, an empty email and userId 0.
     */
    public void initData() {
        preferences = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        context = this;
        paramNames = new ArrayList<String>();
        paramValues = new ArrayList<String>();
        nightMode = preferences.getBoolean("isNight", false);
        token = preferences.getString("Token", null);
        // Both fields start at the stored email; only currentEmail is overwritten by a save
        // attempt.
        currentEmail = originalEmail = preferences.getString("email", "");
        userId = preferences.getInt("userId", 0);
        presenter = new UserPresenter(this, context);
    }

    @Override
    public void onBackPressed() {
        // The listener gets a value only when it is non-empty and valid. That is the stored email
        // loaded in initData.
        if (!TextUtils.isEmpty(originalEmail) && isValidEmail(originalEmail) && listener != null)
            listener.onEmailChanged(originalEmail);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The top-bar back arrow does the same as onBackPressed but finishes directly.
        switch (v.getId()) {
            case R.id.top_bar_left_view:
                if (!TextUtils.isEmpty(originalEmail) && isValidEmail(originalEmail) && listener != null)
                    listener.onEmailChanged(originalEmail);
                finish();
                break;
        }

    }

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // The layout must be set before initViews calls findViewById, and initData must run before
        // initViews.
        setContentView(R.layout.frame_change_mail);
        initData();
        initViews();
        bindListeners();
        StatusBarHelper.Companion.setStatusBarAdaptive(this, nightMode);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void bindListeners() {
        paramNames.removeAll(paramNames);
        paramValues.removeAll(paramValues);
        // The touch listener bound below runs before this click, moving focus off the edit text
        // first.
        saveMailView.setOnClickListener(v -> submitEmail(v));
        deleteOldButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMailEditText(UserChangeMailActivity.this).setText("");
            }
        });
        saveMailView.setOnTouchListener((v, event) -> onSaveTouch(v, event));
        mailEditText.setOnFocusChangeListener((v, hasFocus) -> onEmailFocusChange(v, hasFocus));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a dialog that is still showing when the activity is destroyed.
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The presenter's callback. Success and error paths do their dialog and finishing work through
     * handler.
     */
    @Override
    public void showData(Object o) {
        if (o instanceof HttpOkJson) {
            HttpOkJson json = (HttpOkJson) o;
            // Only resultType 1 counts as success. Any other result toasts the server message
            // and dismisses the loading dialog.
            if (json.getResultType() == 1) {
                preferencesEditor = preferences.edit();
                if (!TextUtils.isEmpty(currentEmail))
                    preferencesEditor.putString("email", currentEmail);
                preferencesEditor.commit();
                handler.sendEmptyMessage(MSG_SUCCESS);
            } else {
                ToastUtils.showToastWithAppContext(json.getMsg());
                // The dialog is dismissed through handler, while the toast goes through the
                // application context directly.
                handler.post(() -> {
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                });
            }
        }
        if (o instanceof HttpErrorJson) {
            HttpErrorJson json = (HttpErrorJson) o;
            // An empty retMsg is replaced with the kiss_network_not_cool message before the
            // failure toast.
            if (TextUtils.isEmpty(json.getRetMsg()))
                errorMessage = getString(R.string.kiss_network_not_cool);
            else errorMessage = json.getRetMsg();
            handler.sendEmptyMessage(MSG_FAILURE);
        }
    }

    @Override
    public void showError(String msg) {

    }
}
