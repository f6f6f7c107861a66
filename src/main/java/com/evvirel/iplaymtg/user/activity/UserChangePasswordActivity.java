/*
 * Lets a signed-in user set or reset an account password. `initData` loads the token, user id and
 * night flag from the "iplaymtg" preferences. `bindViews` then styles the screen and
 * `bindListeners` wires the inputs; `onCreate` runs them in that order because later steps read
 * fields set by earlier ones. Tapping save checks both fields and posts the token and new password
 * on a worker thread. `handleResponse` parses the JSON reply there, and the main-thread `handler`
 * closes the loading dialog, shows a toast and finishes on success. `errorMessage` carries the
 * failure text from the worker thread to the handler.
 */
package com.evvirel.iplaymtg.user.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseActivity;

import app.constants.AppConstants;
import app.util3.HttpUtils;
import app.util3.LoadingDialogs;
import app.util3.StatusBarHelper;
import app.util3.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Not a type comment; the activity is wired to its views in code, and the save button gets its own
 * anonymous click listener in bindListeners.
 */
public class UserChangePasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;
    private TextView saveButton;
    private TextView titleView;
    private ImageView deleteOldIcon;
    private ImageView deleteNewIcon;
    private ImageView deleteConfirmIcon;
    /**
     * Created only in handleResponse, right before the new password is stored.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;
    private Context context;
    private RelativeLayout passwordLayout;
    private RelativeLayout mailLayout;
    private Dialog loadingDialog;
    /**
     * Read from "userPwd" in initData; handleResponse overwrites that preference after a
     * successful change.
     */
    private String savedPassword;
    private String newPassword;
    private String confirmPassword;
    private String token;
    private int userId;
    private int signState;
    /**
     * Parallel form lists: the name at index i is paired with the value at index i, so "token" and
     * "password" must be added in the same order as their values.
     */
    private List<String> keys;
    private List<String> values;
    /**
     * Comes from the "isBindPassword" intent extra; 1 selects the reset title, any other value the
     * add title.
     */
    public int bindPassword;
    private boolean night;
    /**
     * Written on the worker thread just before MSG_FAILURE is sent, then read by the handler on
     * the main thread to choose the toast.
     */
    private String errorMessage;

    /**
     * Values for Message.what that the handler switches on; any other value is ignored.
     */
    private static final int MSG_FAILURE = 0;
    private static final int MSG_SUCCESS = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_change_password);
        // Must run before bindViews, which reads bindPassword, night and context set here.
        initData();
        bindViews();
        bindListeners();
        // Passes the stored night flag so the status bar colours match the chosen theme.
        StatusBarHelper.Companion.setStatusBarAdaptive(this, night);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.save_password) {
                newPassword = newPasswordEdit.getText().toString().trim();
                confirmPassword = confirmPasswordEdit.getText().toString().trim();

                if (TextUtils.isEmpty(newPassword) && !TextUtils.isEmpty(confirmPassword)) {
                    showToast(getString(R.string.new_password_can_not_null));
                    return;
                }
                if(!TextUtils.isEmpty(newPassword) && TextUtils.isEmpty(confirmPassword)){
                    showToast(getString(R.string.besure_password_no_null));
                    return;
                }
                if(!TextUtils.isEmpty(newPassword) && !TextUtils.isEmpty(confirmPassword) && !newPassword.equals(confirmPassword)){
                    confirmPasswordEdit.setTextColor(Color.rgb(243, 126, 117));
                    showToast(getString(R.string.again_password_no_same));
                    return;
                }

                if(!TextUtils.isEmpty(newPassword) && newPassword.length() < 6){
                    showToast(getString(R.string.password_length_under_8_input_again));
                    return;
                }

                if (TextUtils.isEmpty(confirmPassword) && TextUtils.isEmpty(newPassword)) {
                    return;
                }
                keys.add("token");
                keys.add("password");
                values.add(token);
                values.add(newPassword);
                String url = String.format(AppConstants.UserUpdateUrlFormat, userId);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            new HttpUtils(getApplicationContext());
                            String result = HttpUtils.postFormEncoded(url, keys, values);
                            if (TextUtils.isEmpty(result)) {
                                errorMessage = getString(R.string.kiss_network_not_cool);
                                handler.sendEmptyMessage(MSG_FAILURE);
                            } else
                                handleResponse(result, 2);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                showLoading(getString(R.string.uploading_msg_wait));

        }
    }

    public void initData() {
        // Defaults to 0 when the extra is absent, so the screen then shows the add-password title.
        bindPassword = getIntent().getIntExtra("isBindPassword", 0);
        context = this;
        preferences = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        keys = new ArrayList<>();
        values = new ArrayList<>();
        // Null if no token was stored; the value is sent as the "token" form field unchanged.
        token = preferences.getString("Token", null);
        savedPassword = preferences.getString("userPwd", "");
        // Defaults to 0, which is then formatted into the update URL as the user id.
        userId = preferences.getInt("userId", 0);
        signState = preferences.getInt("SignState", 0);
        night = preferences.getBoolean("isNight", false);
    }

    public void bindViews() {
        newPasswordEdit = findViewById(R.id.change_password2);
        confirmPasswordEdit = findViewById(R.id.change_password3);
        saveButton = findViewById(R.id.save_password);
        deleteOldIcon = findViewById(R.id.delete_old);
        deleteNewIcon = findViewById(R.id.delete_new);
        passwordLayout = findViewById(R.id.change_password);
        mailLayout = findViewById(R.id.change_mail);
        deleteConfirmIcon = findViewById(R.id.delete_new_again);
        titleView = findViewById(R.id.title);
        // Exactly 1 means the account already has a password; every other value is treated as
        // adding one.
        if(bindPassword == 1){
            titleView.setText(R.string.reset_password);
        }else {
            titleView.setText(R.string.add_password);
        }
        // Only night mode is restyled here; day mode keeps the layout's own colours and
        // backgrounds.
        if(night){
            findViewById(R.id.root).setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            titleView.setTextColor( context.getResources().getColor(R.color.night_title_color));
            ImageView back = findViewById(R.id.userset_page_cancel);
            back.setImageResource(R.drawable.new_night_back);
            newPasswordEdit.setTextColor( context.getResources().getColor(R.color.second_title_color));
            newPasswordEdit.setHintTextColor( context.getResources().getColor(R.color.color_787878));
            confirmPasswordEdit.setTextColor( context.getResources().getColor(R.color.second_title_color));
            confirmPasswordEdit.setHintTextColor( context.getResources().getColor(R.color.color_787878));
            passwordLayout.setBackgroundResource(R.drawable.bg_32_r6);
            mailLayout.setBackgroundResource(R.drawable.bg_32_r6);
        }
    }

    public void showAlert(String title, String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.logo_iplaymtg);
        builder.setTitle(title).setMessage(content);
        // The listener is empty because an AlertDialog button already dismisses the dialog when
        // tapped.
        builder.setNegativeButton(getString(R.string.back), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    public void showLoading(String tip) {
        // Kept in a field so the handler can dismiss it when the request ends.
        loadingDialog = LoadingDialogs.createLoadingDialogWithTip(this, tip);
        loadingDialog.show();
    }

    public void showToastMessage(String message) {
        ToastUtils.showToastWithAppContext(message);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void bindListeners() {
        // Both password focus listeners change colours and clear icons only in day mode, so night
        // styling from bindViews is left as is.
        newPasswordEdit.setOnFocusChangeListener((v, hasFocus) -> onNewPasswordFocusChanged(v, hasFocus));
        confirmPasswordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!night) {
                    if (hasFocus) {
                        // Puts the cursor at the start of the field when it gains focus.
                        confirmPasswordEdit.setSelection(0);
                        confirmPasswordEdit.setTextColor(context.getResources().getColor(R.color.color_1380f0));
                        deleteConfirmIcon.setVisibility(View.VISIBLE);
                        if(confirmPasswordEdit.getText().toString().trim().equals("")){
                            confirmPasswordEdit.setTextColor(context.getResources().getColor(R.color.color_1380f0));
                        }
                    } else {
                        // On focus loss the clear icon hides, and the text turns grey if the field
                        // is blank, blue otherwise.
                        deleteConfirmIcon.setVisibility(View.INVISIBLE);
                        if (confirmPasswordEdit.getText().toString().trim().equals("")) {
                            confirmPasswordEdit.setTextColor(Color.rgb(154, 154, 154));
                        } else {
                            confirmPasswordEdit.setTextColor(context.getResources().getColor(R.color.color_1380f0));
                        }
                    }
                }
            }
        });
        deleteNewIcon.setOnClickListener(v -> clearNewPassword(v));
        deleteConfirmIcon.setOnClickListener(v -> clearConfirmPassword(v));
        // Checks run in a fixed order and each failure returns with a toast. For example,
        // "abcdefgh" with "abc" fails the mismatch check before the length check. "abc" with "abc"
        // passes the mismatch check but fails the 8-character minimum, and two blank fields reach
        // the final empty check.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both inputs are trimmed, so leading or trailing spaces neither count toward the
                // length nor cause a mismatch.
                newPassword = newPasswordEdit.getText().toString().trim();
                confirmPassword = confirmPasswordEdit.getText().toString().trim();

                if (TextUtils.isEmpty(newPassword) && !TextUtils.isEmpty(confirmPassword)) {
                    showToast(getString(R.string.new_password_can_not_null));
                    return;
                }
                if(!TextUtils.isEmpty(newPassword) && TextUtils.isEmpty(confirmPassword)){
                    showToast(getString(R.string.besure_password_no_null));
                    return;
                }
                if(!TextUtils.isEmpty(newPassword) && !TextUtils.isEmpty(confirmPassword) && !newPassword.equals(confirmPassword)){
                    // Turns the confirm field red; its focus listener later restores blue or grey
                    // in day mode.
                    confirmPasswordEdit.setTextColor(Color.rgb(243, 126, 117));
                    showToast(getString(R.string.two_pwd_no_way));
                    return;
                }

                if(!TextUtils.isEmpty(newPassword) && newPassword.length() < 8){
                    showToast(getString(R.string.password_length_under_8_input_again));
                    return;
                }

                if (TextUtils.isEmpty(confirmPassword) && TextUtils.isEmpty(newPassword)) {
                    showToast(getString(R.string.password_can_not_null));
                    return;
                }
                // Clearing first keeps exactly two pairs in the form; without it, repeated taps
                // would append duplicate token and password entries.
                keys.clear();
                values.clear();
                keys.add("token");
                keys.add("password");
                values.add(token);
                values.add(newPassword);
                String url = String.format(AppConstants.UserUpdateUrlFormat, userId);

                // The HTTP post runs off the UI thread; every outcome, including an exception,
                // ends in a handler message, so the loading dialog is dismissed.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            new HttpUtils(getApplicationContext());
                            String result = HttpUtils.postFormEncoded(url, keys, values);
                            // An empty or null reply is reported as a network failure without
                            // trying to parse JSON.
                            if (TextUtils.isEmpty(result)) {
                                errorMessage = getString(R.string.kiss_network_not_cool);
                                handler.sendEmptyMessage(MSG_FAILURE);
                            } else
                                handleResponse(result, 2);
                        } catch (Exception e) {
                            e.printStackTrace();
                            errorMessage = getString(R.string.kiss_network_not_cool);
                            handler.sendEmptyMessage(MSG_FAILURE);
                        }
                    }
                }).start();
                // Called after start(), but the handler runs on the main thread and cannot handle
                // a message until this click callback returns. loadingDialog is therefore already
                // set when MSG_FAILURE or MSG_SUCCESS arrives.
                showLoading(getString(R.string.uploading_msg_wait));
            }
        });
        // onSaveTouch returns false, so after focus moves to the button the touch still reaches
        // the click listener.
        saveButton.setOnTouchListener((v, event) -> onSaveTouch(v, event));
        // The back arrow and the system back key both open UserChangeInfoActivity and close this
        // screen.
        findViewById(R.id.userset_page_cancel).setOnClickListener(v -> navigateBackToInfo(v));
    }

    private void onNewPasswordFocusChanged(View view, boolean hasFocus) {
        if(!night) {
            if (hasFocus) {
                // Same cursor and colour handling as the confirm field's focus listener, applied
                // to the new-password field.
                newPasswordEdit.setSelection(0);
                newPasswordEdit.setTextColor(context.getResources().getColor(R.color.color_1380f0));
                deleteNewIcon.setVisibility(View.VISIBLE);
            } else {
                deleteNewIcon.setVisibility(View.INVISIBLE);
                if (newPasswordEdit.getText().toString().trim().equals("")) {
                    newPasswordEdit.setTextColor(Color.rgb(154, 154, 154));
                } else {
                    newPasswordEdit.setTextColor(context.getResources().getColor(R.color.color_1380f0));
                }
            }
        }
    }

    private void clearNewPassword(View view) {
        // Setting empty text leaves focus unchanged, so the clear icon stays visible until the
        // field loses focus.
        newPasswordEdit.setText("");
    }

    private void clearConfirmPassword(View view) {
        confirmPasswordEdit.setText("");
    }

    // Pulls focus onto the save button so the password fields lose focus
    private boolean onSaveTouch(View view, MotionEvent event) {
        saveButton.setFocusable(true);
        saveButton.setFocusableInTouchMode(true);
        saveButton.requestFocus();
        // Returning false leaves the event unconsumed, so the button's click listener still fires.
        return false;
    }

    private void navigateBackToInfo(View view) {
        Intent intent = new Intent();
        // Starts the info screen explicitly and finishes this one, so back does not return here.
        intent.setClass(context, UserChangeInfoActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The superclass call closes the screen as usual; the info activity is then started as
        // with the back arrow.
        super.onBackPressed();
        Intent intent = new Intent();
        intent.setClass(context, UserChangeInfoActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Runs on the worker thread. The reply must hold a boolean "success"; if that key is missing
     * or the body is not JSON, a JSONException is thrown and reported as the network-failure
     * message.
     */
    private void handleResponse(String responseBody, int requestCode) {
        try {
            JSONObject resultObject = new JSONObject(responseBody);
            if (resultObject.getBoolean("success")) {
                editor = preferences.edit();
                // Stores the just-sent password as "userPwd" through apply, which writes
                // asynchronously; newPassword is never empty here because the save checks reject
                // blank input.
                if (!TextUtils.isEmpty(newPassword))
                    editor.putString("userPwd", newPassword);
                editor.apply();
                handler.sendEmptyMessage(MSG_SUCCESS);
            } else {
                // Uses the server's "msg" text; optString yields an empty string when it is
                // absent. For example, {"success":false,"msg":"x"} produces a toast of "x".
                errorMessage = resultObject.optString("msg");
                handler.sendEmptyMessage(MSG_FAILURE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            errorMessage = getString(R.string.kiss_network_not_cool);
            handler.sendEmptyMessage(MSG_FAILURE);
        }
    }

    private void showToast(String message) {
        ToastUtils.showToastWithAppContext(message);
    }

    /**
     * Created during construction on the main thread, so its messages are handled there and may
     * touch views and dialogs.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FAILURE:
                    loadingDialog.dismiss();
                    // A failure whose message equals the lose_efficacy string closes the dialog
                    // silently, with no toast.
                    if (getString(R.string.lose_efficacy).equals(errorMessage))
                        return;
                    showToast(errorMessage);
                    break;
                case MSG_SUCCESS:
                    loadingDialog.dismiss();
                    // Marks the account as having a password; commit writes synchronously before
                    // the activity finishes, unlike the apply used for "userPwd".
                    preferences.edit().putInt("isBindPassword", 1).commit();
                    preferences.edit().putInt("userbind", 1).commit();
                    showToast(getString(R.string.edit_success));
                    // Only closes this screen; unlike the back paths, it does not start
                    // UserChangeInfoActivity.
                    finish();
                    break;
            }
        }
    };

}
