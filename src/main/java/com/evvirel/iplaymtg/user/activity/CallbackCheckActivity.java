/*
 * Drives a phone verification screen that either resets an account password (smType 1) or binds a
 * phone number to the account (any other smType, with 3 also reading a platform extra). The SMS
 * SDK's supported-countries event fills the country selector, and the chosen code prefixes each
 * phone number sent to UserPresenter in the form "code_number". A get-code tap asks the presenter
 * to check the number, and a submit tap calls resetPassword or bindAccount. Replies arrive through
 * the DataErrorView methods showData and showError, which place messages under the matching field,
 * start the 60-second resend countdown, or save login state and leave. SMS SDK events reach the UI
 * only through WeakActivityHandler messages or runnables posted to it.
 */
package com.evvirel.iplaymtg.user.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.MainActivity;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.common.bean.HttpErrorJson;
import com.evvirel.iplaymtg.common.bean.HttpOkJson;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.user.bean.SimpleCountryCodeBean;
import com.evvirel.iplaymtg.user.bean.UserLoginSuccessJson;
import com.evvirel.iplaymtg.user.bean.UserPhoneIsUse;
import com.mob.MobSDK;

import app.database.SeedDatabaseManager;
import app.deck.presenter.BasePresenter;
import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.util3.AnimatorHelper;
import app.util3.AppUtils;
import app.util3.FileStorage;
import app.util3.LoadingDialogs;
import app.util3.Logger;
import app.util3.UserManager;
import app.util3.MqttManager;
import app.util3.StatusBarHelper;
import app.util3.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CallbackCheckActivity extends BaseActivity implements DataErrorView, View.OnClickListener {
    /**
     * Message codes passed from the SMS event handler to WeakActivityHandler; each value picks one
     * branch of handleMessage.
     */
    private static final int MSG_CODE_SENT = 1;
    private static final int MSG_CODE_SUBMITTED = 2;
    private static final int MSG_SUBMIT_FAILED = 3;
    public static final int MSG_SEND_FAILED = 0;
    private int unusedInt;

    private Context appContext;
    private UserPresenter presenter;
    private OverseasBindLayout overseasBindLayout;
    /**
     * Last login response received in showData; read only while saving login state.
     */
    private UserLoginSuccessJson loginResult;
    /**
     * Country whose code prefixes the phone number on get-code and submit. It starts as China with
     * code "86" in initCountrySelector and is replaced by onCountrySelected.
     */
    private SimpleCountryCodeBean selectedCountry;
    /**
     * Flattened list handed to the country selector. Group header entries (first letter plus size)
     * come between their countries, and the common-area block is moved to the front once the SDK
     * reports its countries.
     */
    private List<SimpleCountryCodeBean> countryList = new ArrayList<>();
    private List<SimpleCountryCodeBean> overseasCountryList = new ArrayList<>();
    /**
     * Two-stage flag for UserPhoneIsUse replies. A get-code tap clears it, and markCodePending
     * sets it. While it is false, an acceptable reply only sets it; while it is true, an
     * acceptable reply shows "code sent" and starts the countdown.
     */
    private boolean codePending;
    /**
     * Shown while a verification code is being requested. Closed by showData, showError or the
     * MSG_SEND_FAILED / MSG_CODE_SENT handler branches.
     */
    private Dialog loadingDialog;
    private ImageView backButton;
    /**
     * Shown while a reset or bind submit is in progress. Closed by showData, showError or the
     * MSG_SUBMIT_FAILED branch.
     */
    private Dialog progressDialog;
    private SharedPreferences preferences;
    private TextView submitButton;
    private TextView getCodeButton;
    private TextView callbackErrorCodeView;
    private TextView callbackErrorView;
    private TextView photoErrorView;
    private TextView phoneErrorView;
    private TextView invitedErrorView;
    private TextView passwordErrorView;
    private TextView countryNumberInfo;
    private TextView touristView;
    private TextView hintView;
    private View callbackDivider;
    private View divider1;
    private View divider2;
    private View divider3;
    private View divider4;
    private EditText phoneCodeInput;
    private EditText phoneInput;
    private EditText passwordInput;
    private RelativeLayout phoneCodeTopLayout;
    private LinearLayout phoneLayout;
    private LinearLayout phoneCodeLayout;
    private LinearLayout resetPasswordLayout;
    private ImageView clearPasswordButton;
    private ImageView clearPhoneButton;
    private SeedDatabaseManager accountHelper;
    /**
     * Created anew in showData each time a code is reported sent. MSG_CODE_SENT restarts whichever
     * instance is stored here.
     */
    private CodeCountDownTimer countDownTimer;
    private boolean isNight = false;
    private RelativeLayout rootLayout;
    private String phoneNumber = "";
    /**
     * Both come from intent extras and default to -1. smType picks the reset or bind flow, and
     * isStart is only passed on to UserRegisteredActivity.
     */
    private int smType, isStart = -1;
    private UserPhoneIsUse phoneCheckResult;
    private String password = "";
    /**
     * Set on the first exit so a second back press or cancel tap does not start another exit
     * animation.
     */
    private boolean isExiting = false;
    private String platform;
    private AlertDialog.Builder alertBuilder;
    private String verificationCode = "";
    /**
     * Created in onCreate before any SMS request, because the event handler sends messages to it
     * and posts to it.
     */
    private Handler handler;

    /**
     * Receives SMS SDK callbacks and does no UI work itself. It forwards each outcome to the
     * handler, which runs it on the looper the handler was created on.
     */
    private final EventHandler smsEventHandler = new EventHandler() {
        @Override
        public void afterEvent(int event, int result, Object data) {
            // Results of RESULT_COMPLETE are handled as completed events. RESULT_ERROR is
            // handled as a failure with a Throwable in data.
            if (result == SMSSDK.RESULT_COMPLETE) {
                // A successful code submit or code request becomes an empty message; the UI
                // reaction lives in WeakActivityHandler.handleMessage.
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                    handler.sendEmptyMessage(MSG_CODE_SUBMITTED);
                } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    handler.sendEmptyMessage(MSG_CODE_SENT);
                } else if (event == SMSSDK.EVENT_GET_SUPPORTED_COUNTRIES) {
                    // Rebuilds both country lists inside a runnable on the handler's thread. Both
                    // lists are cleared first, so a repeated event does not duplicate entries.
                    handler.post(() -> {
                    countryList.clear();
                    overseasCountryList.clear();
                    data.toString();
                    // The grouped map is read as group key to a list of String arrays, where index
                    // 0 is the country name and index 1 is its dialing code.
                    HashMap countryMap = SMSSDK.getGroupedCountryList();
                    SimpleCountryCodeBean  simpleCountryCodeBean;
                    for (Object group : countryMap.keySet()) {
                        ArrayList list = (ArrayList) countryMap.get(group);
                        // Each group gets a header entry whose size is the header's own index in
                        // countryList at that moment. For example, the first header gets 0, and if
                        // that group adds 3 ordinary countries, the next header gets 4.
                        simpleCountryCodeBean = new SimpleCountryCodeBean();
                        simpleCountryCodeBean.setFirst(group.toString());
                        simpleCountryCodeBean.setSize(countryList.size());
                        countryList.add(simpleCountryCodeBean);
                        for (int k = 0; k < list.toArray().length; k++) {
                            String[] c = (String[]) list.get(k);
                            // A country whose name matches one of nine localized names, ignoring
                            // case, goes into the common-area list instead of its letter group. A
                            // group whose countries are all common still keeps its header.
                            if (getString(R.string.china).equalsIgnoreCase(c[0]) ||
                                    getString(R.string.hk).equalsIgnoreCase(c[0]) ||
                                    getString(R.string.macao).equalsIgnoreCase(c[0]) ||
                                    getString(R.string.tw).equalsIgnoreCase(c[0]) ||
                                    getString(R.string.small_ghost).equalsIgnoreCase(c[0]) ||
                                    getString(R.string.usa).equalsIgnoreCase(c[0]) ||
                                    getString(R.string.england).equalsIgnoreCase(c[0]) ||
                                    getString(R.string.australian).equalsIgnoreCase(c[0]) ||
                                    getString(R.string.canada).equalsIgnoreCase(c[0])) {
                                //该国家为常用地区
                                simpleCountryCodeBean = new SimpleCountryCodeBean();
                                simpleCountryCodeBean.setName(c[0]);
                                simpleCountryCodeBean.setCode(c[1]);
                                simpleCountryCodeBean.setFirst(group.toString());
                                overseasCountryList.add(simpleCountryCodeBean);
                            } else {
                                simpleCountryCodeBean = new SimpleCountryCodeBean();
                                simpleCountryCodeBean.setName(c[0]);
                                simpleCountryCodeBean.setCode(c[1]);
                                simpleCountryCodeBean.setFirst(group.toString());
                                countryList.add(simpleCountryCodeBean);
                            }
                        }
                    }
                    // Adds a header for the common area whose size is the number of common
                    // countries found. It is then inserted at index 0, and the whole block is
                    // prepended to countryList. With 9 matches, the block holds 10 entries and
                    // setData receives 10 as the common-block length.
                    simpleCountryCodeBean = new SimpleCountryCodeBean();
                    simpleCountryCodeBean.setFirst(getString(R.string.ofen_area));
                    simpleCountryCodeBean.setSize(overseasCountryList.size());
                    overseasCountryList.add(0, simpleCountryCodeBean);
                    countryList.addAll(0, overseasCountryList);
                    overseasBindLayout.setData(countryList, overseasCountryList.size());
                    });
                }
            } else if (result == SMSSDK.RESULT_ERROR && event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                handler.sendEmptyMessage(MSG_SEND_FAILED);
                Logger.getInstance().error("SMS", ((Throwable) data).getMessage());
            } else if (result == SMSSDK.RESULT_ERROR && event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                handler.sendEmptyMessage(MSG_SUBMIT_FAILED);
                Logger.getInstance().error("SMS-submit", ((Throwable) data).getMessage());
            } else {
                ((Throwable) data).printStackTrace();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // initData must run before initViews and initCountrySelector, which read smType and
        // isNight. initViews must run before initCountrySelector, which adds the selector to
        // rootLayout. The SMS handler is registered before getSupportedCountries so the country
        // event is caught.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_chaeck_layout);
        appContext = this;
        handler = new WeakActivityHandler(this);
        initData();
        initSmsSdk();
        initViews();
        initCountrySelector();
        SMSSDK.getSupportedCountries();
        //设置状态栏，电量栏颜色适应
        StatusBarHelper.Companion.setStatusBarAdaptive(this, isNight);
        Log.e(getClass().getName(), "==========OnCreated");
    }

    private void initData() {
        // Both extras default to -1 when absent; the platform extra is read only in bind mode 3.
        isStart = getIntent().getIntExtra("isStart", -1);
        smType = getIntent().getIntExtra("smtype", -1);
        if (smType == 3) {
            platform = getIntent().getStringExtra("platform");
        }
        // The same "iplaymtg" preferences file is written later by saveLoginState.
        preferences = getSharedPreferences("iplaymtg", MODE_PRIVATE);
        isNight = preferences.getBoolean("isNight", false);
        presenter = new UserPresenter(this, appContext);
        accountHelper = SeedDatabaseManager.getInstance(this);
        // Opens the database helper for this activity's lifetime; nothing here closes it.
        accountHelper.open();
    }

    /**
     * Looks up every view, wires click and text listeners, then adjusts titles for the mode and
     * colors for night mode.
     */
    private void initViews() {
        rootLayout = findViewById(R.id.fuck_rl);
        TextView touristTv = findViewById(R.id.title_tv);
        // Despite its field name, this button clears the verification-code input (see the
        // invited_code_cancel branch of onClick).
        clearPhoneButton = findViewById(R.id.invited_code_cancel);
        callbackDivider = findViewById(R.id.callback_dv);
        divider1 = findViewById(R.id.dv1);
        divider2 = findViewById(R.id.dv2);
        divider3 = findViewById(R.id.dv3);
        divider4 = findViewById(R.id.dv4);
        touristView = findViewById(R.id.tourist_tv);
        countryNumberInfo = findViewById(R.id.country_number_info);
        hintView = findViewById(R.id.des_tv);
        phoneCodeTopLayout = findViewById(R.id.phone_code_top_rl);
        phoneLayout = findViewById(R.id.phone_ll);
        phoneCodeLayout = findViewById(R.id.phone_code_ll);
        resetPasswordLayout = findViewById(R.id.reset_pwd_ll);
        callbackErrorCodeView = findViewById(R.id.callback_err_code);
        passwordErrorView = findViewById(R.id.reset_pwd_error);
        callbackErrorView = findViewById(R.id.callback_err);
        photoErrorView = findViewById(R.id.photo_err_);
        phoneErrorView = findViewById(R.id.phone_err);
        invitedErrorView = findViewById(R.id.invited_err);
        phoneInput = findViewById(R.id.callback_tephone);
        passwordInput = findViewById(R.id.password_set_et);
        submitButton = findViewById(R.id.submit_code_tv);
        getCodeButton = findViewById(R.id.get_code_btn);
        phoneCodeInput = findViewById(R.id.phone_code_input);
        submitButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        touristView.setOnClickListener(this);
        countryNumberInfo.setOnClickListener(this);
        clearPhoneButton.setOnClickListener(this);
        backButton = findViewById(R.id.reset_password_code_cancel);
        clearPasswordButton = findViewById(R.id.reset_pwd_cancel);
        backButton.setOnClickListener(this);
        clearPasswordButton.setOnClickListener(this);
        callbackErrorCodeView.setOnClickListener(this);
        phoneErrorView.setOnClickListener(this);
        passwordErrorView.setOnClickListener(this);
        setupTextWatchers();
        // The tourist link is hidden here in every mode, although its click listener is still
        // registered.
        touristView.setVisibility(View.GONE);
        // Bind mode 3 has no password row, so it hides that row and its divider; reset mode 1
        // relabels the submit button as "complete".
        if (smType == 3) {
            touristTv.setText(R.string.bind_phone);
            resetPasswordLayout.setVisibility(View.GONE);
            divider4.setVisibility(View.GONE);
        } else if (smType == 1) {
            touristTv.setText(R.string.callback);
            submitButton.setText(getString(R.string.complete));
        }
        // The enter animation starts before night colors are applied; the color changes do not
        // depend on the animation.
        startEnterAnimation();
        if (isNight) {
            touristTv.setTextColor(getResources().getColor(R.color.new_app_back_color));
            touristView.setTextColor(ContextCompat.getColor(this, R.color.night_title_color));
            rootLayout.setBackgroundColor(getResources().getColor(R.color.night_background_color));
            backButton.setImageResource(R.mipmap.back_night_icon);
            divider3.setBackgroundColor(getResources().getColor(R.color.night_hint_color));
            phoneCodeInput.setHintTextColor(getResources().getColor(R.color.color_1a4571));
            passwordInput.setHintTextColor(getResources().getColor(R.color.color_1a4571));
            phoneInput.setHintTextColor(getResources().getColor(R.color.color_1a4571));
        }
    }

    private void initSmsSdk() {
        MobSDK.init(getApplicationContext(), "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");
        // Registration must happen before any SMSSDK request, or the events from those requests
        // would not reach smsEventHandler.
        SMSSDK.registerEventHandler(smsEventHandler);
    }

    /**
     * Each watcher hides its field's error view as soon as the text changes, then recomputes the
     * submit button state.
     */
    private void setupTextWatchers() {
        phoneCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                hideCallbackErrorCodeView();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear button for the code field shows only while that field has text.
                if (editable.length() > 0) {
                    clearPhoneButton.setVisibility(View.VISIBLE);
                } else {
                    clearPhoneButton.setVisibility(View.GONE);
                }
                updateSubmitButtonState();
            }
        });

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                hidePhoneErrorView();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSubmitButtonState();
            }
        });

        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                hidePasswordErrorView();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() > 0) {
                    clearPasswordButton.setVisibility(View.VISIBLE);
                } else {
                    clearPasswordButton.setVisibility(View.GONE);
                }
                updateSubmitButtonState();
            }
        });

        // Focus listeners hide the clear buttons when their fields lose focus and show them again
        // on focus if there is text.
        phoneCodeInput.setOnFocusChangeListener(this::onPhoneCodeFocusChanged);
        passwordInput.setOnFocusChangeListener(this::onPasswordFocusChanged);
    }

    /**
     * Only changes alpha as a visual hint; the button stays clickable, and onClick repeats the
     * checks. It also caches the trimmed inputs in fields. For example, in reset mode with phone
     * "5551234", code "1234" and password "abcde", alpha is 0.5 because the password is under 6
     * characters; "abcdef" gives 1.0.
     */
    private void updateSubmitButtonState() {
        if (smType == 1) {
            phoneNumber = phoneInput.getText().toString().trim();
            password = passwordInput.getText().toString().trim();
            verificationCode = phoneCodeInput.getText().toString().trim();
            if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(password) && password.length() >= 6 &&
                    !TextUtils.isEmpty(verificationCode) && verificationCode.length() >= 4) {
                submitButton.setAlpha(1.0f);
            } else {
                submitButton.setAlpha(0.5f);
            }
        } else {
            // The bind flow ignores the password and needs only a phone number and a code of at
            // least 4 characters.
            phoneNumber = phoneInput.getText().toString().trim();
            verificationCode = phoneCodeInput.getText().toString().trim();
            if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(verificationCode) && verificationCode.length() >= 4) {
                submitButton.setAlpha(1.0f);
            } else {
                submitButton.setAlpha(0.5f);
            }
        }
    }

    private void exitWithAnimation() {
        // The isExiting guard makes repeated calls no-ops once the first exit has started.
        if (isExiting) return;
        isExiting = true;
        // Fades the root from 1 to 0 while AnimatorHelper slides the listed views out across the
        // screen width. The activity finishes only when the animation ends.
        ObjectAnimator exitAlphaAnimator = ObjectAnimator.ofFloat(rootLayout, "alpha", 1.0f, 0);
        AnimatorHelper.playSlideOutWith(appContext.getResources().getDisplayMetrics().widthPixels, new ObjectAnimator[]{exitAlphaAnimator}, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                finish();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        }, phoneCodeTopLayout, phoneLayout, divider1, phoneCodeLayout, divider2, resetPasswordLayout, divider4, submitButton, touristView, hintView);
    }

    private void startEnterAnimation() {
        Log.e(getClass().getName(), "=====startAnimators");
        // Fades the root from 0 to 1 while the listed views slide in from the screen width. It
        // uses the same view list as the exit animation.
        ObjectAnimator enterAlphaAnimator = ObjectAnimator.ofFloat(rootLayout, "alpha", 0.0f, 1.0f);
        AnimatorHelper.playSlideInAnimators(appContext.getResources().getDisplayMetrics().widthPixels, new ObjectAnimator[]{enterAlphaAnimator}, phoneCodeTopLayout, phoneLayout, divider1, phoneCodeLayout, divider2, resetPasswordLayout, divider4, submitButton, touristView, hintView);
    }

    private void initCountrySelector() {
        // The selector's view is added to rootLayout hidden, so it overlays the form only when
        // shown by a country-code tap.
        overseasBindLayout = new OverseasBindLayout(appContext, isNight);
        rootLayout.addView(overseasBindLayout.getRootView());
        overseasBindLayout.getRootView().setVisibility(View.GONE);
        overseasBindLayout.hide();
        overseasBindLayout.setOnCountrySelectedListener(this::onCountrySelected);
        // Default selection used until the user picks a country, so the first request is prefixed
        // with "86".
        selectedCountry = new SimpleCountryCodeBean();
        selectedCountry.setName(getString(R.string.china));
        selectedCountry.setCode("86");
    }

    /**
     * Shows the clear button only when the code field gains focus with text in it; losing focus
     * hides the button.
     */
    private void onPhoneCodeFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            if (phoneCodeInput.getText().toString().length() > 0) {
                clearPhoneButton.setVisibility(View.VISIBLE);
            } else {
                clearPhoneButton.setVisibility(View.GONE);
            }
        } else {
            clearPhoneButton.setVisibility(View.GONE);
        }
    }

    private void onPasswordFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            if (passwordInput.getText().toString().length() > 0) {
                clearPasswordButton.setVisibility(View.VISIBLE);
            } else {
                clearPasswordButton.setVisibility(View.GONE);
            }
        } else {
            clearPasswordButton.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the pick and shows its code with a plus sign, for example code "44" shows "+44". It
     * then closes the selector; any exception is printed and the previous text stays.
     */
    private void onCountrySelected(SimpleCountryCodeBean simpleCountryCodeBean) {
        try {
            selectedCountry = simpleCountryCodeBean;
            String code = "+" + simpleCountryCodeBean.getCode();
            countryNumberInfo.setText(code);
            if (overseasBindLayout != null) {
                overseasBindLayout.hide();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // While the selector is searching, back closes the selector and leaves the activity open.
        if (overseasBindLayout != null && overseasBindLayout.isSearching()) {
            overseasBindLayout.hide();
        } else {
            notifyBindCancelled();
            exitWithAnimation();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the country selector and hides the soft keyboard, which would otherwise cover
            // the list.
            case R.id.country_number_info:
                if (overseasBindLayout != null) {
                    overseasBindLayout.show();
                }
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(countryNumberInfo.getWindowToken(), 0);
                }
                break;
            case R.id.reset_pwd_cancel:
                passwordInput.setText(null);
                break;
            // Requests a code. It needs a non-empty phone number and clears codePending so the
            // first reply is handled as the check stage.
            case R.id.get_code_btn:
                phoneNumber = phoneInput.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumber)) {
                    ToastUtils.showCustomToast(this, getString(R.string.input_cell_phone_num));
                    return;
                }
                codePending = false;
                // Sends "countrycode_number", for example "86_5551234", with type "reset_password"
                // in mode 1 or "bind" otherwise. The reply arrives in showData as a UserPhoneIsUse
                // or HttpOkJson.
                presenter.updateVerifyType(selectedCountry.getCode() + "_" + phoneNumber, smType == 1 ? "reset_password" : "bind");
                loadingDialog = LoadingDialogs.createLoadingDialogWithTip(this, getString(R.string.obtain_verification_wait));
                if (loadingDialog != null) {
                    loadingDialog.show();
                }
                break;
            // Tapping the password error hides it, refocuses the password field, restores the
            // divider color and forces the keyboard open.
            case R.id.invited_err:
            case R.id.reset_pwd_error:
                passwordErrorView.setVisibility(View.GONE);
                invitedErrorView.setVisibility(View.INVISIBLE);
                passwordInput.setVisibility(View.VISIBLE);
                clearPasswordButton.setVisibility(View.VISIBLE);
                passwordInput.setFocusable(true);
                passwordInput.requestFocus();
                if (isNight) {
                    divider4.setBackgroundColor(getResources().getColor(R.color.color_9b9b9b));
                } else {
                    divider4.setBackgroundColor(getResources().getColor(R.color.color_e9));
                }
                InputMethodManager inputMethodManager2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager2 != null) {
                    inputMethodManager2.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                }
                break;
            // Opens MainActivity and closes this screen with no exit animation.
            case R.id.tourist_tv:
                Intent intent = new Intent();
                intent.setClass(this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.reset_password_code_cancel:
                notifyBindCancelled();
                exitWithAnimation();
                break;
            // Validates the phone first, then the code, showing one toast for the first missing
            // value. The local phoneNumber shadows the field and holds the prefixed "code_number"
            // form that the presenter receives.
            case R.id.submit_code_tv:
                verificationCode = phoneCodeInput.getText().toString().trim();
                phoneNumber = phoneInput.getText().toString().trim();

                if (TextUtils.isEmpty(phoneNumber)) {
                    ToastUtils.showCustomToast(this, getString(R.string.input_cell_phone_num));
                    return;
                } else if (TextUtils.isEmpty(verificationCode)) {
                    ToastUtils.showCustomToast(this, getString(R.string.forum_post_input_hint));
                    return;
                } else {
                    String phoneNumber = this.selectedCountry.getCode() + "_" +
                            this.phoneNumber;
                    if (smType == 1) {
                        password = passwordInput.getText().toString().trim();
                        // Reset needs a password of at least 6 trimmed characters. The result
                        // comes back as a HandleEvent, HttpOkJson or error in showData /
                        // showError.
                        if (TextUtils.isEmpty(password) || password.length() < 6) {
                            ToastUtils.showCustomToast(this, getString(R.string.password_limit_8_input_again));
                            return;
                        } else {
                            presenter.resetPassword(phoneNumber, password, verificationCode);
                            progressDialog = LoadingDialogs.createLoadingDialogWithTip(this, getString(R.string.pushing));
                            if (progressDialog != null) {
                                progressDialog.show();
                            }
                        }
                    } else {
                        // Bind sends only the prefixed number and code; success is expected as a
                        // UserLoginSuccessJson or HttpOkJson type 3.
                        presenter.bindAccount(phoneNumber, verificationCode);
                        progressDialog = LoadingDialogs.createLoadingDialogWithTip(this, getString(R.string.pushing));
                        if (progressDialog != null) {
                            progressDialog.show();
                        }
                    }
                }
                break;
            // Tapping the code error hides it, refocuses the code field, restores its divider
            // color and forces the keyboard open.
            case R.id.callback_err:
            case R.id.callback_err_code:
                callbackErrorCodeView.setVisibility(View.GONE);
                callbackErrorView.setVisibility(View.INVISIBLE);
                phoneCodeInput.setVisibility(View.VISIBLE);
                clearPhoneButton.setVisibility(View.VISIBLE);
                phoneCodeInput.setFocusable(true);
                phoneCodeInput.requestFocus();

                if (isNight) {
                    divider2.setBackgroundColor(getResources().getColor(R.color.color_9b9b9b));
                } else {
                    divider2.setBackgroundColor(getResources().getColor(R.color.new_app_text_color));
                }
                InputMethodManager inputMethodManager3 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (inputMethodManager3 != null) {
                    inputMethodManager3.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                }
                break;
            case R.id.invited_code_cancel:
                phoneCodeInput.setText(null);
                break;
            // Tapping the phone error refocuses the phone field and restores its divider color.
            // The error text stays until the field's text changes.
            case R.id.photo_err_:
            case R.id.phone_err:
                phoneInput.setFocusable(true);
                phoneInput.requestFocus();
                if (isNight) {
                    divider1.setBackgroundColor(getResources().getColor(R.color.color_9b9b9b));
                } else {
                    divider1.setBackgroundColor(getResources().getColor(R.color.new_app_text_color));
                }

                InputMethodManager inputMethodManager4 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (inputMethodManager4 != null) {
                    inputMethodManager4.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                }
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued messages and posted runnables so none touch views after destruction. Then
        // it unregisters from the SMS SDK so later events are not delivered here.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        SMSSDK.unregisterEventHandler(smsEventHandler);
    }

    /**
     * Only bind mode refreshes the personal info when the user leaves without finishing.
     */
    private void notifyBindCancelled() {
        if (smType == 3) {
            UserManager.getInstance().refreshPersonalInfo();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 状態を取得した後に戻ってくる
     */
    @Override
    public void showData(Object object) {
        // Each instanceof block is checked on its own, and one reply object matches at most one of
        // them. Exceptions are printed, and the finally block closes either dialog that is still
        // showing, whatever branch ran.
        try {
            // Server errors mentioning the verification-code word go under the code field; any
            // other error goes under the phone field.
            if (object instanceof HttpErrorJson) {
                String errorMsg = ((HttpErrorJson) object).getRetMsg();
                ToastUtils.showCustomToast(this, errorMsg);
                if (errorMsg.contains(getResources().getString(R.string.verification_code))) {
                    showCallbackErrorCode(errorMsg);
                } else {
                    showPhoneError(errorMsg);
                }
            }

            if (object instanceof UserLoginSuccessJson) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                loginResult = (UserLoginSuccessJson) object;
                // On success, tokens and the user are saved before leaving for the registered
                // screen; on failure, the message is routed like an HttpErrorJson.
                if (loginResult.isSuccess()) {
                    saveLoginState(loginResult, loginResult.getRefresh_token());
                    ToastUtils.showToastMessage(this, getString(R.string.register_success));
                    navigateToRegistered();
                } else {
                    String errorText = loginResult.getMsg();
                    ToastUtils.showCustomToast(this, errorText);
                    if (errorText.contains(getResources().getString(R.string.verification_code))) {
                        showCallbackErrorCode(errorText);
                    } else {
                        showPhoneError(errorText);
                    }
                }
            }

            if (object instanceof UserPhoneIsUse) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.cancel();
                }
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
                phoneCheckResult = (UserPhoneIsUse) object;
                // Reset mode wants a number that already has an account. In the first stage, a
                // failed check with a user attached sets codePending. In the second stage, a
                // successful check with a user starts the countdown. Any other combination shows
                // an error under the phone field.
                if (smType == 1) {
                    if (codePending) {
                        if (phoneCheckResult.isSuccess()) {
                            if (phoneCheckResult.getUser() != null) {
                                showToast(getString(R.string.verification_code_send_success));
                                // Ticks once a second for 60 seconds; each tick shows the whole
                                // seconds left, so 42500 ms remaining shows 42.
                                countDownTimer = new CodeCountDownTimer(60000L, 1000L);
                                countDownTimer.start();
                            } else {
                                ToastUtils.showCustomToast(appContext, getString(R.string.no_user_bind_this_phone));
                                showPhoneError(getString(R.string.no_user_bind_this_phone));
                            }
                        } else {
                            ToastUtils.showToastMessage(appContext, phoneCheckResult.getMsg());
                            showPhoneError(phoneCheckResult.getMsg());
                        }
                    } else if (!phoneCheckResult.isSuccess()) {
                        if (phoneCheckResult.getUser() != null) {
                            markCodePending();
                        } else {
                            ToastUtils.showToastMessage(appContext, phoneCheckResult.getMsg());
                            showPhoneError(phoneCheckResult.getMsg());
                        }
                    } else {
                        ToastUtils.showCustomToast(appContext, getString(R.string.no_user_bind_this_phone));
                        showPhoneError(getString(R.string.no_user_bind_this_phone));
                    }
                } else if (phoneCheckResult.isSuccess() && phoneCheckResult.getUser() == null) {
                    if (codePending) {
                        showToast(getString(R.string.verification_code_send_success));
                        countDownTimer = new CodeCountDownTimer(60000L, 1000L);
                        countDownTimer.start();
                    } else {
                        markCodePending();
                    }
                } else if (phoneCheckResult != null) {
                    ToastUtils.showCustomToast(appContext, phoneCheckResult.getMsg());
                    showPhoneError(phoneCheckResult.getMsg());
                }
            }

            if (object instanceof HandleEvent) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                HandleEvent handleEvent = (HandleEvent) object;
                // Password update success closes the screen. On failure, the presenter's generic
                // data-error text is only toasted; other messages go under the code, phone or
                // password field by which keyword they contain, checked in that order.
                if (handleEvent.getEventType() == HandleEvent.EventType.UPDATE_PASSWORD_SUCCESS) {
                    ToastUtils.showToastWithAppContext(getString(R.string.congratulation_reset_password_success));
                    finish();
                } else if (handleEvent.getEventType() == HandleEvent.EventType.UPDATE_PASSWORD_FIAL) {
                    if (handleEvent.getObject().toString().equalsIgnoreCase(BasePresenter.dataErrorMessage)) {
                        showToast(handleEvent.getObject().toString());
                    } else {
                        String message = handleEvent.getObject().toString();
                        ToastUtils.showToastMessage(this, message);
                        if (message.contains(getResources().getString(R.string.verification_code))) {
                            showCallbackErrorCode(message);
                        } else if (message.contains(getResources().getString(R.string.user))) {
                            showPhoneError(message);
                        } else if (message.contains(getResources().getString(R.string.user_password))) {
                            showPasswordError(message);
                        }
                    }
                }
            }

            if (object instanceof HttpOkJson) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                HttpOkJson httpOkJson = (HttpOkJson) object;
                // Type 2 means the password was reset and type 3 means the bind succeeded. Any
                // other type is treated as a sent code and starts a new 60-second countdown.
                if (httpOkJson.getType() == 2) {
                    ToastUtils.showToastWithAppContext(getString(R.string.congratulation_reset_password_success));
                    finish();
                } else if (httpOkJson.getType() == 3) {
                    ToastUtils.showToastMessage(this, getString(R.string.register_success));
                    navigateToRegistered();
                } else {
                    showToast(getString(R.string.verification_code_send_success));
                    countDownTimer = new CodeCountDownTimer(60000L, 1000L);
                    countDownTimer.start();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    private void navigateToRegistered() {
        // Refreshes cached user data, then opens the registered screen as type 2, passes the
        // original isStart on and finishes this screen.
        UserManager.getInstance().refreshUserData();
        Intent intent = new Intent(this, UserRegisteredActivity.class);
        intent.putExtra("smtype", 2);
        intent.putExtra("isStart", isStart);
        startActivity(intent);
        finish();
    }
    /**
     * Closes any open dialog, then shows the presenter's generic data-error text as an app-context
     * toast and any other text as a custom toast.
     */
    @Override
    public void showError(String s) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (s.equalsIgnoreCase(BasePresenter.dataErrorMessage)) {
            showToast(s);
        } else {
            ToastUtils.showCustomToast(this, s);
        }
    }

    private void hideCallbackErrorCodeView() {
        if (callbackErrorCodeView.isShown()) {
            callbackErrorCodeView.setVisibility(View.GONE);
        }
    }

    /**
     * Messages over 8 characters use 10dip text and others 14dip; for example, "Bad code" (8)
     * stays at 14 and "Invalid code" (12) drops to 10. It also hides the code field's clear button
     * so it does not overlap the error.
     */
    private void showCallbackErrorCode(String error) {
        if (!callbackErrorCodeView.isShown()) {
            callbackErrorCodeView.setVisibility(View.VISIBLE);
        }
        if (error.length() > 8) {
            callbackErrorCodeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f);
        } else {
            callbackErrorCodeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        }
        callbackErrorCodeView.setText(error);
        clearPhoneButton.setVisibility(View.GONE);
    }

    private void hidePhoneErrorView() {
        if (phoneErrorView.isShown()) {
            phoneErrorView.setVisibility(View.GONE);
        }
    }

    private void showPhoneError(String error) {
        // Keeps only the text before the first comma, so "Phone in use,please log in" shows "Phone
        // in use"; the sizing rule then applies to that shorter text.
        if (error.contains(","))
            error = error.substring(0, error.indexOf(","));
        if (!phoneErrorView.isShown()) {
            phoneErrorView.setVisibility(View.VISIBLE);
        }
        if (error.length() > 8) {
            phoneErrorView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f);
        } else {
            phoneErrorView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        }
        phoneErrorView.setText(error);
    }

    private void hidePasswordErrorView() {
        if (passwordErrorView.isShown()) {
            passwordErrorView.setVisibility(View.GONE);
        }
    }

    /**
     * Same sizing rule as the other error views. It also hides the password clear button while the
     * error covers the field.
     */
    private void showPasswordError(String error) {
        if (!passwordErrorView.isShown()) {
            passwordErrorView.setVisibility(View.VISIBLE);
        }
        if (error.length() > 8) {
            passwordErrorView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f);
        } else {
            passwordErrorView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        }
        passwordErrorView.setText(error);
        clearPasswordButton.setVisibility(View.GONE);
    }

    /**
     * Inner, non-static timer that drives getCodeButton. Each tick disables and greys the button
     * with the seconds left, and the finish step restores its label, color and clickability.
     */
    public class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer(long millis, long countDownInterval) {
            super(millis, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getCodeButton.setClickable(false);
            getCodeButton.setText("(" + millisUntilFinished / 1000L + "s" +
                    getString(R.string.s_later_retry) + ")");
            getCodeButton.setTextColor(getResources().
                    getColor(R.color.color_ced2d9));
        }

        @Override
        public void onFinish() {
            getCodeButton.setText(R.string.getcheckcode);
            getCodeButton.setClickable(true);
            getCodeButton.setTextColor(getResources().
                    getColor(R.color.new_text_color));
        }
    }

    private void loginIm(@NonNull UserLoginSuccessJson result) {
        // Connects the MQTT client under the logged-in user's id; saveLoginState runs this on a
        // new thread.
        MqttManager.getInstance().connect(this, result.getUser().getId());
    }

    /**
     * Writes the tokens and IM password to the "iplaymtg" preferences. The icon path is
     * filesDir/img/user/<user id>.<extension FileStorage derives from the head value>.
     */
    private void saveLoginState(@NonNull UserLoginSuccessJson result, String refreshToken) {
        SharedPreferences.Editor editor = getSharedPreferences("iplaymtg", MODE_PRIVATE).edit();
        editor.putString("Token", result.getToken());
        editor.putString("refresh_token", refreshToken);
        editor.putString("imPassWord", result.getImpassword());
        String userIconName = getFilesDir().getPath() + "/img/user/" +
                result.getUser().getId() + "." +
                FileStorage.getExtension(result.getUser().getHead());
        String state = FileStorage.downloadOrRecoverImage(
                userIconName, result.getUser().getHead(), true);
        // Only the two success states store the local path; any other state stores the head value
        // returned by the server.
        if (state.equals("Success Recover") ||
                state.equals("Success Download")) {
            editor.putString("userIcon", userIconName);
        } else {
            editor.putString("userIcon", result.getUser().getHead());
        }
        AppUtils.saveUserBean(editor, result.getUser());
        // apply writes asynchronously. The IM connection is then started on a separate thread, so
        // it does not wait for that write.
        editor.apply();
        new Thread(() -> loginIm(result)).start();
    }

    public void showToast(String content) {
        // Uses the app-context toast so the call also works from WeakActivityHandler, where only a
        // weak reference to the activity is held.
        ToastUtils.showToastWithAppContext(content);
    }

    public void markCodePending() {
        // Moves the UserPhoneIsUse handling in showData from the check stage to the sent stage.
        codePending = true;
    }

    /**
     * Static, and holds the activity only weakly, so queued messages do not keep a destroyed
     * activity alive. Its no-argument Handler constructor binds it to the looper of the thread
     * that creates it in onCreate.
     */
    public static class WeakActivityHandler extends Handler {
        private WeakReference<CallbackCheckActivity> activityRef;

        public WeakActivityHandler(CallbackCheckActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);

            switch (message.what) {
                // Code request failed: closes the loading dialog and toasts the failure; the
                // resend countdown is not started.
                case MSG_SEND_FAILED:
                    if (activityRef.get().loadingDialog != null &&
                            activityRef.get().loadingDialog.isShowing()) {
                        activityRef.get().loadingDialog.dismiss();
                    }
                    activityRef.get().showToast(activityRef.get()
                            .getString(R.string.verification_code_send_failed));
                    break;
                // Code sent by the SMS SDK: closes the loading dialog, toasts success and restarts
                // the stored countdown timer.
                case MSG_CODE_SENT:
                    if (activityRef.get().loadingDialog != null &&
                            activityRef.get().loadingDialog.isShowing()) {
                        activityRef.get().loadingDialog.cancel();
                    }
                    activityRef.get().showToast(activityRef.get()
                            .getString(R.string.verification_code_send_success));
                    activityRef.get().countDownTimer.start();
                    break;
                // Code submit rejected: closes the submit progress dialog and asks the user to try
                // again.
                case MSG_SUBMIT_FAILED:
                    if (activityRef.get().progressDialog != null &&
                            activityRef.get().progressDialog.isShowing()) {
                        activityRef.get().progressDialog.dismiss();
                    }
                    ToastUtils.showCustomToast(activityRef.get(),
                            activityRef.get().getString(R.string.verification_failed_replay));
                    break;
            }
        }
    }
}
