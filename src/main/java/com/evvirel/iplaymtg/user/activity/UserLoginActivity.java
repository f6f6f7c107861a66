/*
 * Runs the sign-in screen, where the user logs in with phone and password, with phone and SMS
 * code, or through QQ, WeChat or Weibo authorization, after ticking two agreement boxes. Button
 * taps meet in onClick, which checks consent and input and then calls UserPresenter. Every server
 * reply comes back through showData, which picks a branch by the reply's type, saves tokens to
 * SharedPreferences and either shows field errors or starts the fade-out that leaves the screen.
 * Background callbacks (SMSSDK events, the countdown timer, platform authorization) post to the
 * static LoginHandler so the UI changes run on the main thread. The isStart extra decides where
 * the user goes on close or after success.
 */
package com.evvirel.iplaymtg.user.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cj.mobile.CJMobileAd;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.chat.activity.OtherMsgActivity;
import com.evvirel.iplaymtg.common.MainActivity;
import com.evvirel.iplaymtg.common.MyApplication;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.common.bean.GlobalBean;
import com.evvirel.iplaymtg.common.bean.HttpErrorJson;
import com.evvirel.iplaymtg.common.bean.HttpOkJson;
import com.evvirel.iplaymtg.news.bean.SeedBean;
import com.evvirel.iplaymtg.news.bean.SubscriptionBean;
import com.evvirel.iplaymtg.news.bean.UserSeedsJson;
import com.evvirel.iplaymtg.newshop.activity.NewShopWebActivity;
import com.evvirel.iplaymtg.tool.SharedPreferencesUtils;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.user.bean.LoginJson;
import com.evvirel.iplaymtg.user.bean.LoginQuickJson;
import com.evvirel.iplaymtg.user.bean.SimpleCountryCodeBean;
import com.evvirel.iplaymtg.user.bean.UserLoginJson;
import com.evvirel.iplaymtg.user.bean.UserOpenIdLoginJson;
import com.evvirel.iplaymtg.user.bean.UserPhoneIsUse;
import com.google.gson.Gson;
import com.mob.MobSDK;

import app.chat.websocket.WsClientManager;
import app.constants.AppConstants;
import app.database.SeedDatabaseManager;
import app.game.provider.GameCenterCodeProvider;
import app.presenter.ExtraPresenter;
import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.radio.floating.FloatWindow;
import app.util3.AnalyticsTracker;
import app.util3.AnimatorHelper;
import app.util3.AppUtils;
import app.util3.EmptyUtils;
import app.util3.LoadingDialogs;
import app.util3.MqttManager;
import app.util3.NetworkUtils;
import app.util3.EventBus;
import app.util3.ScreenUtils;
import app.util3.StatusBarHelper;
import app.util3.ToastUtils;
import app.util3.UserManager;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the presenter's DataErrorView, the shared click listener for most buttons and the
 * ShareSDK PlatformActionListener, so replies from the server and the third-party platforms both
 * end up in this one instance.
 */
public class UserLoginActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener, DataErrorView {

    /**
     * Message codes read by LoginHandler.handleMessage. The SMS callback, SmsCountDownTimer and
     * onComplete post these codes instead of touching views themselves, because LoginHandler is
     * built on the main thread in initDatas.
     */
    public static final int MSG_PLATFORM_LOGIN = 1;
    public static final int MSG_DISMISS_LOADING = 5;
    private static final int MSG_VERIFY_SENT = 7;
    private static final int MSG_VERIFY_SUCCESS = 8;
    private static final int MSG_VERIFY_FAILED = 9;
    public static final int MSG_SEND_CODE_FAILED = 10;
    public static final int MSG_COUNTDOWN_FINISH = 11;
    public static final int MSG_COUNTDOWN_TICK = 12;
    /**
     * Boolean extra copied into authFlag. When it is true and the user is logged in at onDestroy,
     * the pending GameCenterCodeProvider callback receives TRUE.
     */
    public static final String EXTRA_LOGIN_FOR_AUTH = "LOGIN_FOR_AUTH";
    /**
     * Name of the platform that last finished authorization, set in onComplete. Because it is
     * static it outlives the instance. reportLoginMethod reads it to pick the analytics label, and
     * the new-user branch passes it to CallbackCheckActivity.
     */
    private static String lastPlatformName;
    /**
     * Static so that the static nested SmsCountDownTimer and the SMS EventHandler can reach the
     * current screen. initDatas assigns a new LoginHandler for each instance, so this always
     * points at the newest one.
     */
    private static LoginHandler handler;
    // 当前登录方式：等于 MODE_PHONE 时为账号密码登录，否则为短信验证码登录
    private static int loginMode;
    /**
     * loginMode 的账号密码登录取值
     */
    public static int MODE_PHONE = 1;
    /**
     * Number of seconds the real-name agree button stays disabled; agreeCountdownTask counts down
     * from this value.
     */
    private static final int AGREE_COUNTDOWN_SECONDS = 5;
    private String pendingText;
    private String agreementText;
    /**
     * Trimmed password or SMS code taken from the input when the login button is tapped;
     * saveUserLoginResult and saveOpenIdLoginResult store it under userPwd, or an empty string
     * when it is blank.
     */
    private String password = "";
    private String userName = "";
    private RelativeLayout rootLayout;
    private SharedPreferences.Editor prefsEditor;
    private SharedPreferences prefs;
    private PathPoint startPoint;
    private PathPoint endPoint;
    /**
     * Launch mode from the isStart extra, -1 when absent. 1 sends the user to MainActivity on
     * close and keeps this screen alive on close events. 2 opens the pending shop page after
     * login. 3 hides the mode switch, tourist and third-party options and opens
     * AuthorizedLoginActivity after login.
     */
    private int isStart = -1;
    private boolean isNight = false;
    private Dialog verifyDialog;
    /**
     * Base request fields. The platform-login branch of LoginHandler overwrites access_token with
     * the platform token and adds source, openid and unionid.
     */
    private Map<String, String> requestParams = new HashMap<>();
    /**
     * Per-platform consent flags, read once in initDatas. A third-party button works only when
     * hasLoginPermission and its own flag are both true.
     */
    private boolean qqPermission;
    private boolean wechatPermission;
    private boolean weiboPermission;
    private boolean hasLoginPermission;
    private Dialog submitDialog;
    private EditText userNameInput;
    private EditText passwordInput;
    private ImageView loginTopIcon;
    private ImageView passwordToggle;
    private ImageView loginBackground;
    private TextView agreeSdkText;
    private ImageView agreeSdkIcon;
    private RelativeLayout agreeSdkLayout;
    private RelativeLayout agreeLayout;
    private TextView textOne;
    private RelativeLayout loginRow;
    private View inputDivider;
    private RelativeLayout loginRowAlt;
    private View divider1;
    private TextView loginEnterButton;
    private TextView loginModuleButton;
    private TextView passwordFindText;
    private TextView touristButton;
    private TextView cancelText;
    private ImageView qqLoginButton;
    private ImageView weiboLoginButton;
    private ImageView wechatLoginButton;
    private TextView textTwo;
    private LinearLayout otherLogoTitleLayout;
    private LinearLayout loginLayout;
    private TextView userNameErrorText;
    private TextView userPwdErrorText;
    private TextView userNameErrorHint;
    private TextView userPwdErrorHint;
    private RelativeLayout realNameRow;
    private TextView realNameAgreeText;
    private TextView realNameDisagreeText;
    /**
     * Set from EXTRA_LOGIN_FOR_AUTH; checked only in onDestroy.
     */
    private boolean authFlag;
    private LinearLayout transLayout;
    private int screenWidth;
    private CompositeDisposable disposables;
    private SeedDatabaseManager seedDatabaseManager;
    private UserPresenter loginPresenter;
    private ExtraPresenter presenter2;
    private Dialog loadingDialog;
    private View dividerBlock3;
    private TextView userSignText;
    private ImageView agreeIcon;
    private View shortDivider;
    private View dividerBlock4;
    private TextView countryCodeText;
    private ImageView phoneCancel;
    private TextView getCodeText;
    private ImageView invitedCodeCancel;
    private LinearLayout login1Layout;
    private LinearLayout login2Layout;
    private LinearLayout login3Layout;
    /**
     * Scratch bean that the country-list builder reuses for every header and entry it creates.
     */
    private SimpleCountryCodeBean tempCountry;
    /**
     * Full country picker list. After loading it holds the hot section first and then one header
     * per group followed by that group's countries.
     */
    private List<SimpleCountryCodeBean> countryList = new ArrayList<>();
    private List<SimpleCountryCodeBean> hotCountryList = new ArrayList<>();
    /**
     * Currently selected country, not only China. It starts as code 86, and onCountrySelected
     * replaces it. Its code prefixes the phone number for SMS code requests and SMS login.
     */
    private SimpleCountryCodeBean chinaCountry;
    /**
     * Replaced by a fresh 60-second timer each time a code is reported as sent.
     */
    private SmsCountDownTimer countDownTimer;
    private OverseasBindLayout overseasBindLayout;
    private LoginReceiver loginReceiver;
    /**
     * SMSSDK callback. Verification results only post a message to the handler, but the
     * country-list branch builds both lists here and hands them straight to overseasBindLayout.
     * Any result other than the listed ones casts data to Throwable and prints it.
     */
    private final EventHandler smsEventHandler = new EventHandler() {
        @Override
        public void afterEvent(int event, int result, Object data) {
            //回调完成
            if (result == SMSSDK.RESULT_COMPLETE) {
                //提交验证码成功
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                    handler.sendEmptyMessage(MSG_VERIFY_SUCCESS);
                } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    handler.sendEmptyMessage(MSG_VERIFY_SENT);
                } else if (event == SMSSDK.EVENT_GET_SUPPORTED_COUNTRIES) {//国家列表
                    // Clearing first means a repeated country request rebuilds the lists instead
                    // of appending a second copy.
                    countryList.clear();
                    hotCountryList.clear();
                    HashMap hashMap = SMSSDK.getGroupedCountryList();
                    for (Object key : hashMap.keySet()) {
                        ArrayList value = (ArrayList) hashMap.get(key);
                        // Group header: first holds the group key, and size holds the index the
                        // header takes in countryList at that moment. For example, the first
                        // group's header gets 0; if that group adds two countries, the next header
                        // gets 3.
                        tempCountry = new SimpleCountryCodeBean();
                        tempCountry.setFirst(key.toString());
                        tempCountry.setSize(countryList.size());
                        countryList.add(tempCountry);
                        for (int i = 0; i < value.toArray().length; i++) {
                            String[] country = (String[]) value.get(i);
                            // Countries whose name matches one of these nine string resources,
                            // ignoring case, go only into the hot list and never into their
                            // alphabetical group.
                            if (getString(R.string.china).equalsIgnoreCase(country[0]) || getString(R.string.hk).equalsIgnoreCase(country[0]) || getString(R.string.macao).equalsIgnoreCase(country[0])
                                    || getString(R.string.tw).equalsIgnoreCase(country[0]) || getString(R.string.small_ghost).equalsIgnoreCase(country[0]) || getString(R.string.usa).equalsIgnoreCase(country[0])
                                    || getString(R.string.england).equalsIgnoreCase(country[0]) || getString(R.string.australian).equalsIgnoreCase(country[0]) || getString(R.string.canada).equalsIgnoreCase(country[0])) {
                                tempCountry = new SimpleCountryCodeBean();
                                tempCountry.setName(country[0]);
                                tempCountry.setCode(country[1]);
                                tempCountry.setFirst(key.toString());
                                hotCountryList.add(tempCountry);
                            } else {
                                tempCountry = new SimpleCountryCodeBean();
                                tempCountry.setName(country[0]);
                                tempCountry.setCode(country[1]);
                                tempCountry.setFirst(key.toString());
                                countryList.add(tempCountry);
                            }
                        }
                    }
                    // The hot header's size is the number of hot countries before the header is
                    // added. The whole hot list, header included, is then placed at the front.
                    // With 4 hot countries the header stores 4, setData receives 5, and every
                    // group header's stored index is now 5 lower than its real position.
                    tempCountry = new SimpleCountryCodeBean();
                    tempCountry.setFirst(getString(R.string.ofen_area));
                    tempCountry.setSize(hotCountryList.size());
                    hotCountryList.add(0, tempCountry);
                    countryList.addAll(0, hotCountryList);
                    overseasBindLayout.setData(countryList, hotCountryList.size());
                }
            } else if (result == SMSSDK.RESULT_ERROR && event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {//验证码发送失败
                handler.sendEmptyMessage(MSG_SEND_CODE_FAILED);

            } else if (result == SMSSDK.RESULT_ERROR && event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {//验证码校验失败
                handler.sendEmptyMessage(MSG_VERIFY_FAILED);
            } else {//错误
                ((Throwable) data).printStackTrace();
            }
        }
    };
    /**
     * Each run shows the remaining count on the agree button and reschedules itself one second
     * later until the count reaches 0. Starting from 5, the button shows (5) through (1) and then
     * (0), and the final run restores the plain label and colour and enables it, about six seconds
     * after the tap.
     */
    public final Runnable agreeCountdownTask = new Runnable() {
        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void run() {
            realNameAgreeText.setText(getString(R.string.agree) + "(" + countdownRemaining + ")");
            if (countdownRemaining <= 0) {
                realNameAgreeText.setTextColor(ContextCompat.getColor(UserLoginActivity.this, R.color.new_app_text_color));
                realNameAgreeText.setText(getString(R.string.agree));
                realNameAgreeText.setEnabled(true);
            } else {
                countdownRemaining--;
                handler.postDelayed(this, 1000L);
            }
        }
    };
    /**
     * Reset to AGREE_COUNTDOWN_SECONDS by each third-party button before the task is posted, so
     * reopening the prompt starts a fresh countdown.
     */
    private int countdownRemaining = AGREE_COUNTDOWN_SECONDS;
    /**
     * Despite its name, this holds the last height of the visible window frame; 0 means no layout
     * pass has been seen yet.
     */
    private int keyboardHeight;
    /**
     * True means the password is masked; the toggle flips it together with the icon and input
     * type.
     */
    private boolean passwordVisible = true;
    private int imageHeight;
    private boolean agreeSdkChecked;
    /**
     * Set by both fade-out methods and never cleared, so only the first exit or navigation
     * animation runs even if back and success arrive together.
     */
    private boolean animating = false;
    /**
     * State of the main agreement tick. Password login, SMS login and every third-party button
     * require both this and agreeSdkChecked.
     */
    private boolean agreedRule;
    /**
     * Which platform the real-name prompt is for: 0 QQ, 1 WeChat, 2 Weibo, -1 before any prompt.
     * The agree button reads it to continue with that platform.
     */
    private int realNameChannel = -1;

    /**
     * Subscribed through EventBus in onCreate. Only CLOSE_LOGIN_ACT has an effect, and the screen
     * ignores it when isStart is 1.
     */
    private void onHandleEvent(Object event) throws Throwable {
        if (event instanceof HandleEvent) {
            HandleEvent handleEvent = (HandleEvent) event;
            if (handleEvent.getEventType() == HandleEvent.EventType.CLOSE_LOGIN_ACT) {
                if (isStart != 1) {
                    finish();
                }
            }
        }
    }

    /**
     * Attached to the password/code input. The clear icon shows only while that field has focus
     * and text.
     */
    private void onPhoneFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            if (passwordInput.getText().toString().length() > 0) {
                phoneCancel.setVisibility(View.VISIBLE);
            } else {
                phoneCancel.setVisibility(View.GONE);
            }
        } else {
            phoneCancel.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule for the user name input and its clear icon.
     */
    private void onUserNameFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            if (userNameInput.getText().toString().length() > 0) {
                invitedCodeCancel.setVisibility(View.VISIBLE);
            } else {
                invitedCodeCancel.setVisibility(View.GONE);
            }
        } else {
            invitedCodeCancel.setVisibility(View.GONE);
        }
    }

    /**
     * Each frame copies the animated float into transLayout's Y offset; used by resetTransLayout.
     */
    private void onTransYReverseUpdate(ValueAnimator valueAnimator) {
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        this.transLayout.setTranslationY(floatValue);
    }

    /**
     * Counterpart used by raiseTransLayout.
     */
    private void onTransYUpdate(ValueAnimator valueAnimator) {
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        this.transLayout.setTranslationY(floatValue);
    }

    /**
     * Used both as the animated value and as the curve's end description. The end point carries
     * the two Bezier control points, while PathEvaluator's outputs carry only x, y and scale.
     */
    public static class PathPoint {
        public float x;
        public float y;
        public float control1X, control1Y, control2X, control2Y;
        public float scale;

        public PathPoint(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public PathPoint(float x1, float y1, float x2, float y2, float x3, float y3) {
            this.x = x1;
            this.y = y1;
            this.control1X = x2;
            this.control1Y = y2;
            this.control2X = x3;
            this.control2Y = y3;
        }

        /**
         * Returns this so that of() can build and scale a point in one expression.
         */
        private PathPoint setScale(float scale) {
            this.scale = scale;
            return this;
        }

        public static PathPoint of(float x, float y, float scale) {
            return new PathPoint(x, y).setScale(scale);
        }
    }

    /**
     * Must run before initViews, which reads screenWidth, agreementText, isStart and the
     * permission flags set here. Opening the login screen also records hasShowAd and adtime, the
     * same keys gotoMainAndFinish writes.
     */
    private void initDatas() {
        prefs = getSharedPreferences("iplaymtg", MODE_PRIVATE);
        isNight = prefs.getBoolean("isNight", false);
        hasLoginPermission = SharedPreferencesUtils.getInstance().isAgreeMob();
        qqPermission = SharedPreferencesUtils.isAgreeQq(prefs);
        wechatPermission = SharedPreferencesUtils.isAgreeWx(prefs);
        weiboPermission = SharedPreferencesUtils.isAgreeWb(prefs);
        prefs.edit().putBoolean("hasShowAd", true).apply();
        prefs.edit().putLong("adtime", System.currentTimeMillis()).apply();
        authFlag = getIntent().getBooleanExtra(EXTRA_LOGIN_FOR_AUTH, false);
        disposables = new CompositeDisposable();
        handler = new LoginHandler(this);
        loginPresenter = new UserPresenter(this, this);
        presenter2 = new ExtraPresenter(this, this);
        isStart = getIntent().getIntExtra("isStart", -1);
        seedDatabaseManager = SeedDatabaseManager.getInstance(this);
        seedDatabaseManager.open();
        requestParams.put("v", "3");
        requestParams.put("appKey", "YOUR_APP_KEY");
        requestParams.put("access_token", "YOUR_ACCESS_TOKEN");
        requestParams.put("system", "android");
        agreementText = getString(R.string.agree_login_rule);
        screenWidth = ScreenUtils.getScreenWidth(this);
        // loginMode is static and keeps its value across instances, so every new screen resets it
        // here. Any value other than MODE_PHONE means SMS-code login, so the page opens in SMS
        // mode.
        loginMode = 0;
    }

    /**
     * Builds a link span that opens OtherMsgActivity with the given url. Its drawing uses the app
     * text colour with no underline.
     */
    private ClickableSpan createRuleSpan(final String url) {
        return new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Clears the background behind the tapped text; together with the transparent
                // highlight colour this keeps the tapped link from showing a pressed block.
                widget.setBackgroundColor(ContextCompat.getColor(UserLoginActivity.this, R.color.transparent));

                Intent intent = new Intent(UserLoginActivity.this, OtherMsgActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                intent.putExtras(bundle);
                startActivity(intent);
                userSignText.postInvalidate();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(UserLoginActivity.this, R.color.new_app_text_color));
                ds.setUnderlineText(false);
            }
        };
    }

    /**
     * Looks up every view, hides platform rows whose client is missing, sizes the header image,
     * builds the agreement links, creates the three loading dialogs, wires listeners, applies
     * night colours, and finally starts the entrance animation.
     */
    private void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.page);
        // Fires on every layout pass; onKeyboardLayout uses it to follow changes in the visible
        // window height.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(this::onKeyboardLayout);
        wechatLoginButton = (ImageView) findViewById(R.id.use_wechat_login);
        View loginDivider = findViewById(R.id.login_dv);
        loginRow = (RelativeLayout) findViewById(R.id.login_rl);
        loginRowAlt = (RelativeLayout) findViewById(R.id.login_rll);
        agreeLayout = (RelativeLayout) findViewById(R.id.agreeRlay);
        agreeIcon = (ImageView) findViewById(R.id.agreeIv);
        realNameRow = (RelativeLayout) findViewById(R.id.realnameRlay);
        realNameAgreeText = (TextView) findViewById(R.id.realnameAgreeTv);
        realNameDisagreeText = (TextView) findViewById(R.id.realnameNotAgreeTv);
        dividerBlock3 = findViewById(R.id.dv3);
        dividerBlock4 = findViewById(R.id.dv4);
        inputDivider = findViewById(R.id.dv);
        divider1 = findViewById(R.id.dv1);
        shortDivider = findViewById(R.id.short_dv);
        passwordToggle = (ImageView) findViewById(R.id.password_view_hide);
        loginTopIcon = (ImageView) findViewById(R.id.login_top_icon);
        qqLoginButton = (ImageView) findViewById(R.id.use_qq_login);
        loginModuleButton = (TextView) findViewById(R.id.login_module);
        weiboLoginButton = (ImageView) findViewById(R.id.use_weibo_login);
        ImageView backIcon = (ImageView) findViewById(R.id.page_cancel_iv);
        loginBackground = (ImageView) findViewById(R.id.login_bg);
        textOne = (TextView) findViewById(R.id.text_one);
        userSignText = (TextView) findViewById(R.id.user_sign);
        textTwo = (TextView) findViewById(R.id.text_two);
        passwordFindText = (TextView) findViewById(R.id.login_password_find);
        TextView titleText = (TextView) findViewById(R.id.title);
        loginEnterButton = (TextView) findViewById(R.id.login_enter);
        cancelText = (TextView) findViewById(R.id.page_cancel_tv);
        invitedCodeCancel = (ImageView) findViewById(R.id.invited_code_cancel);
        phoneCancel = (ImageView) findViewById(R.id.login_cancel_two);
        userNameInput = (EditText) findViewById(R.id.login_user_name);
        passwordInput = (EditText) findViewById(R.id.login_user_password);
        transLayout = (LinearLayout) findViewById(R.id.trans_relative);
        userNameErrorText = (TextView) findViewById(R.id.user_name_err);
        userNameErrorHint = (TextView) findViewById(R.id.user_name_err_);
        userPwdErrorText = (TextView) findViewById(R.id.user_pwd_err);
        userPwdErrorHint = (TextView) findViewById(R.id.user_pwd_err_);
        getCodeText = (TextView) findViewById(R.id.getCode_tv);
        countryCodeText = (TextView) findViewById(R.id.country_code);
        loginLayout = (LinearLayout) findViewById(R.id.login_ll);
        login1Layout = (LinearLayout) findViewById(R.id.login_1);
        login2Layout = (LinearLayout) findViewById(R.id.login_2);
        login3Layout = (LinearLayout) findViewById(R.id.login_3);
        // 未安装对应客户端时隐藏第三方登录入口
        Platform weiboPlatform = ShareSDK.getPlatform(SinaWeibo.NAME);
        // A row is hidden only when the platform object exists and reports its client as unusable.
        // A null platform leaves the row visible. INVISIBLE keeps the row's space, so the other
        // icons do not shift.
        if (weiboPlatform != null && !weiboPlatform.isClientValid()) {
            login3Layout.setVisibility(View.INVISIBLE);
        }
        Platform qqPlatform = ShareSDK.getPlatform(QQ.NAME);
        if (qqPlatform != null && !qqPlatform.isClientValid()) {
            login1Layout.setVisibility(View.INVISIBLE);
        }
        Platform wechatPlatform = ShareSDK.getPlatform(Wechat.NAME);
        if (wechatPlatform != null && !wechatPlatform.isClientValid()) {
            login2Layout.setVisibility(View.INVISIBLE);
        }
        otherLogoTitleLayout = (LinearLayout) findViewById(R.id.other_logo_title);
        RelativeLayout.LayoutParams bgParams = (RelativeLayout.LayoutParams) loginBackground.getLayoutParams();
        // Header height is the screen width minus 140dp, scaled by 75/104 in integer math. For
        // example, a width of 1080px at density 3 gives (1080 - 420) * 75 / 104 = 49500 / 104 =
        // 475px.
        imageHeight = (screenWidth - ScreenUtils.dip2px(this, 140.0f)) * 75 / 104;
        bgParams.height = imageHeight;
        loginBackground.setLayoutParams(bgParams);
        // Only isStart 1 keeps the layout's default cancel text; every other mode labels it close.
        if (isStart != 1) {
            cancelText.setText(getResources().getString(R.string.close));
        }
        agreeIcon.setVisibility(agreedRule ? View.VISIBLE : View.GONE);
        agreeLayout.setOnClickListener(this::toggleAgree);
        SpannableStringBuilder ruleBuilder = new SpannableStringBuilder(agreementText);
        // Fixed character offsets into the localized agreement string: links cover [13,19),
        // [19,25), [25,31) and [32,end), and character 31 stays plain. Any change to the string
        // resource needs matching offsets, or setSpan throws when an end passes the text length.
        ruleBuilder.setSpan(createRuleSpan(AppConstants.USER_AGREEMENT_URL), 13, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ruleBuilder.setSpan(createRuleSpan(AppConstants.PRIVACY_POLICY_URL), 19, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ruleBuilder.setSpan(createRuleSpan(AppConstants.CHILDREN_PRIVACY_URL), 25, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ruleBuilder.setSpan(createRuleSpan(AppConstants.PERSONAL_INFO_LIST_URL), 32, agreementText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // All three dialogs are created once here. loadingDialog covers login and authorization,
        // and verifyDialog covers the SMS code request.
        loadingDialog = LoadingDialogs.createLoadingDialogWithTip(this, getString(R.string.logging_wait));
        verifyDialog = LoadingDialogs.createLoadingDialogWithTip(this, getString(R.string.obtain_verification_wait));
        submitDialog = LoadingDialogs.createLoadingDialogWithTip(this, getString(R.string.submit_verification_wait));
        userSignText.setText(ruleBuilder);
        userSignText.setHighlightColor(getResources().getColor(android.R.color.transparent));
        userSignText.setMovementMethod(new LinkMovementMethod());
        backIcon.setOnClickListener(this);
        wechatLoginButton.setOnClickListener(this);
        qqLoginButton.setOnClickListener(this);
        invitedCodeCancel.setOnClickListener(this);
        phoneCancel.setOnClickListener(this);
        weiboLoginButton.setOnClickListener(this);
        passwordFindText.setOnClickListener(this);
        loginEnterButton.setOnClickListener(this);
        passwordToggle.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        loginModuleButton.setOnClickListener(this);
        countryCodeText.setOnClickListener(this);
        getCodeText.setOnClickListener(this);
        userPwdErrorText.setOnClickListener(this);
        userNameErrorText.setOnClickListener(this);
        realNameAgreeText.setOnClickListener(this);
        realNameDisagreeText.setOnClickListener(this);
        setupInputListeners();
        agreeSdkText = (TextView) findViewById(R.id.agreeSDKTv);
        touristButton = (TextView) findViewById(R.id.login_module_tourist);
        touristButton.setOnClickListener(this);
        if (isNight) {
            rootLayout.setBackgroundColor(getResources().getColor(R.color.night_background_color));
            backIcon.setImageResource(R.drawable.new_night_back);
            titleText.setTextColor(getResources().getColor(R.color.new_app_back_color));
            loginDivider.setBackgroundColor(getResources().getColor(R.color.color_9b9b9b));
            dividerBlock3.setBackgroundColor(getResources().getColor(R.color.color_52));
            dividerBlock4.setBackgroundColor(getResources().getColor(R.color.color_52));
            shortDivider.setBackgroundColor(ContextCompat.getColor(this, R.color.night_hint_color));
            textTwo.setTextColor(getResources().getColor(R.color.color_525252));
            userSignText.setTextColor(getResources().getColor(R.color.color_525252));
            userNameInput.setHintTextColor(getResources().getColor(R.color.night_hint_color));
            passwordInput.setHintTextColor(getResources().getColor(R.color.night_hint_color));
            loginBackground.setImageResource(R.mipmap.login_top_night_bg);
            agreeSdkText.setTextColor(getResources().getColor(R.color.color_525252));
            findViewById(R.id.login_module_).setBackgroundColor(getResources().getColor(R.color.color_646464));
        }
        passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // On compact screens the logo is hidden and the header image shrinks to 10dp, which
        // overrides the height computed above.
        if (AppUtils.isCompactLayout(this)) {
            loginTopIcon.setVisibility(View.GONE);
            RelativeLayout.LayoutParams compactParams = (RelativeLayout.LayoutParams) loginBackground.getLayoutParams();
            compactParams.height = ScreenUtils.dip2px(this, 10.0f);
            loginBackground.setLayoutParams(compactParams);
        }
        // Has to come after agreeSdkText is looked up a few lines above, because it sets that
        // view's text.
        setupSdkAgreement();
        // Runs last, because the animators read screenWidth and every view collected above.
        startAnimator();
    }

    /**
     * With isStart 1 there is no earlier screen to return to, so closing goes to MainActivity;
     * otherwise the screen simply finishes.
     */
    private void closeLoginPage() {
        if (isStart == 1) {
            gotoMainAndFinish();
        } else {
            finish();
        }
    }

    /**
     * Sets up the second agreement line: characters 13 to the end link to the third-party SDK
     * page, and tapping its row toggles agreeSdkChecked and the tick icon.
     */
    private void setupSdkAgreement() {
        String sdkRule = getString(R.string.agree_sdk_rule);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                widget.setBackgroundColor(ContextCompat.getColor(UserLoginActivity.this, R.color.transparent));

                Intent intent = new Intent(UserLoginActivity.this, OtherMsgActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", AppConstants.THIRD_PARTY_SDK_URL);
                intent.putExtras(bundle);
                startActivity(intent);
                userSignText.postInvalidate();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(UserLoginActivity.this, R.color.new_app_text_color));
                ds.setUnderlineText(false);
            }
        };
        SpannableStringBuilder spannableString = new SpannableStringBuilder(sdkRule);
        spannableString.setSpan(clickableSpan, 13, sdkRule.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreeSdkText.setText(spannableString);
        agreeSdkText.setHighlightColor(getResources().getColor(android.R.color.transparent));
        agreeSdkText.setMovementMethod(new LinkMovementMethod());

        agreeSdkIcon = findViewById(R.id.agreeSDKIv);
        agreeSdkIcon.setVisibility(agreeSdkChecked ? View.VISIBLE : View.GONE);
        agreeSdkLayout = findViewById(R.id.agreeSDKLay);
        agreeSdkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreeSdkChecked = !agreeSdkChecked;
                agreeSdkIcon.setVisibility(agreeSdkChecked ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Starts three animations at once: a 1500ms curve for the logo, a 500ms fade-in of the whole
     * page, and a slide-in of the background plus the listed views through AnimatorHelper.
     */
    private void startAnimator() {
        // 运动轨迹动画
        float top = -getResources().getDimension(R.dimen.toolbar_height);
        // The logo starts 200dp short of the right edge and one toolbar height above its resting
        // place, then ends at offset (0,0).
        startPoint = new PathPoint(screenWidth - ScreenUtils.dip2px(this, 200.0f), top * 1.0f);
        endPoint = new PathPoint(0, 0, -screenWidth / 2.0f, 100, -screenWidth / 2.0f, screenWidth);
        // ObjectAnimator finds the setter by the property name UI, so it calls setUI through
        // reflection. Renaming setUI or changing its parameter type stops the logo animation.
        ObjectAnimator anim = ObjectAnimator.ofObject(this, "UI", new PathEvaluator(), startPoint, endPoint);
        anim.setDuration(1500);
        anim.start();

        // 整体渐显
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(rootLayout, "alpha", 0f, 1f);
        alphaAnim.setDuration(500);
        alphaAnim.start();

        // 背景滑入
        ObjectAnimator bgAlpha = ObjectAnimator.ofFloat(loginBackground, "alpha", 0f, 1f);
        ObjectAnimator bgTranslation = ObjectAnimator.ofFloat(loginBackground, "translationX", -(float) screenWidth, 0f);
        AnimatorHelper.playSlideInAnimators(screenWidth, new ObjectAnimator[]{bgAlpha, bgTranslation},
                textOne, loginRow, inputDivider, loginRowAlt, divider1,
                loginEnterButton, loginModuleButton, touristButton,
                otherLogoTitleLayout, loginLayout, userSignText, agreeSdkText);
    }

    /**
     * Evaluates a cubic Bezier curve from the start point to the end point, using the end value's
     * two control points. The progress t also becomes the output scale.
     */
    public static class PathEvaluator implements TypeEvaluator<PathPoint> {

        @Override
        public PathPoint evaluate(float t, PathPoint startValue, PathPoint endValue) {

            // 三次贝塞尔曲线
            float u = 1.0f - t;
            return PathPoint.of(
                    startValue.x * u * u * u + endValue.control1X * 3.0f * t * u * u +
                            endValue.control2X * 3.0f * t * t * u + endValue.x * t * t * t,
                    startValue.y * u * u * u + endValue.control1Y * 3.0f * t * u * u +
                            endValue.control2Y * 3.0f * t * t * u + endValue.y * t * t * t, t);
        }
    }

    /**
     * Applies one evaluated point to the logo: translation from x and y, equal X and Y scale from
     * the progress.
     */
    public void setUI(PathPoint p) {
        loginTopIcon.setTranslationX(p.x);
        loginTopIcon.setTranslationY(p.y);
        loginTopIcon.setScaleX(p.scale);
        loginTopIcon.setScaleY(p.scale);
        // Rotation falls from 60 degrees at t = 0 to 0 at t = 1, and is 30 degrees halfway, so the
        // logo grows and straightens as it lands.
        loginTopIcon.setRotation((1 - p.scale) * 60);
    }

    /**
     * Must run before SMSSDK.getSupportedCountries in onCreate, because the country-list callback
     * calls setData on overseasBindLayout. The picker starts hidden, and the default selection is
     * code 86.
     */
    private void initOverseasLayout() {
        overseasBindLayout = new OverseasBindLayout(this, isNight);
        rootLayout.addView(overseasBindLayout.getRootView());
        overseasBindLayout.getRootView().setVisibility(View.GONE);
        overseasBindLayout.hide();
        overseasBindLayout.setOnCountrySelectedListener(this::onCountrySelected);
        chinaCountry = new SimpleCountryCodeBean();
        chinaCountry.setName(getString(R.string.china));
        chinaCountry.setCode("86");
    }

    /**
     * Registers smsEventHandler before any SMS request; onDestroy unregisters the same instance.
     */
    private void initSdks() {
        MobSDK.init(getApplicationContext(), "YOUR_SMS_APP_KEY", "YOUR_SMS_APP_SECRET");
        SMSSDK.registerEventHandler(smsEventHandler);
    }

    /**
     * Stores the picked country as the active prefix and shows it as +code; for example, code 44
     * shows +44. Any exception is printed and the picker may stay open.
     */
    private void onCountrySelected(SimpleCountryCodeBean model) {
        try {
            chinaCountry = model;
            countryCodeText.setText("+" + model.getCode());
            if (overseasBindLayout != null) {
                overseasBindLayout.hide();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the ad and loaded flags before leaving, then opens MainActivity with no transition
     * animation and closes this screen.
     */
    private void gotoMainAndFinish() {
        prefs.edit().putBoolean("hasShowAd", true).apply();
        prefs.edit().putLong("adtime", System.currentTimeMillis()).apply();
        Intent intent = new Intent();
        prefs.edit().putBoolean("hasLoaded", true).apply();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Asks UserManager to refresh notifications and tasks for the new session, then starts the
     * success fade-out.
     */
    private void refreshSession() {
        UserManager.getInstance().refreshNotifications();
        UserManager.getInstance().refreshTasks();
        fadeOutAndNavigate();
    }

    /**
     * Ignores changes of 200px or less in the visible frame height and records larger ones. For
     * example, 1920 to 1100 is recorded, while 1920 to 1800 is not.
     */
    private void onKeyboardLayout() {
        Rect rectF = new Rect();
        rootLayout.getWindowVisibleDisplayFrame(rectF);
        int currentKHeight = rectF.height();
        if (keyboardHeight == 0) {
            keyboardHeight = currentKHeight;
        } else {
            if (keyboardHeight != currentKHeight) {
                if ((keyboardHeight - currentKHeight) > 200) {
                    keyboardHeight = currentKHeight;
                } else if ((currentKHeight - keyboardHeight) > 200) {
                    keyboardHeight = currentKHeight;
                }
            }
        }
    }

    /**
     * Flips agreedRule and shows the tick only while it is true.
     */
    private void toggleAgree(View v) {
        agreedRule = !agreedRule;
        agreeIcon.setVisibility(agreedRule ? View.VISIBLE : View.GONE);
    }

    /**
     * Exceptions from show are caught and printed so a failed dialog does not break the login flow
     * that follows.
     */
    private void showLoadingDialog() {
        try {
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Undoes the setClickable(false) that each third-party button applies to itself. Runs on
     * resume, on platform error and when the real-name prompt is declined.
     */
    private void resetButtonsClickable() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (qqLoginButton != null) {
            qqLoginButton.setClickable(true);
        }
        if (weiboLoginButton != null) {
            weiboLoginButton.setClickable(true);
        }
        if (wechatLoginButton != null) {
            wechatLoginButton.setClickable(true);
        }
    }

    private void hideUserNameErrorView() {
        if (userNameErrorText.isShown()) {
            userNameErrorText.setVisibility(View.GONE);
        }
    }

    private void hidePasswordErrorView() {
        if (userPwdErrorText.isShown()) {
            userPwdErrorText.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the server message under the user name and hides the clear icon while the error is on
     * screen. Typing in the field hides the error again through hideUserNameErrorView.
     */
    private void showUserNameError(String message) {
        userNameErrorText.setVisibility(View.VISIBLE);
        userNameErrorText.setText(message);
        invitedCodeCancel.setVisibility(View.GONE);
    }

    /**
     * Same for the password/code field; its text watcher hides the error again.
     */
    private void showPasswordError(String message) {
        userPwdErrorText.setVisibility(View.VISIBLE);
        userPwdErrorText.setText(message);
        phoneCancel.setVisibility(View.GONE);
    }

    /**
     * The saved global_json can turn off the third-party section, and a parse failure leaves the
     * section as it is.
     */
    private void checkOtherLoginVisibility() {
        String globalBeanStr = prefs.getString("global_json", "");
        if (!EmptyUtils.isEmpty(globalBeanStr)) {
            try {
                GlobalBean globalBean = new Gson().fromJson(globalBeanStr, GlobalBean.class);
                if (!globalBean.getFeatures_flag_json().isJoint_login_show()) {
                    otherLogoTitleLayout.setVisibility(View.GONE);
                    loginLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // This branch runs after the flag check and sets the visibility of the same views either
        // way, so its result is what stays on screen.
        if (isStart == 3) {
            findViewById(R.id.login_module_).setVisibility(View.GONE);
            touristButton.setVisibility(View.GONE);
            otherLogoTitleLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.GONE);
        } else {
            findViewById(R.id.login_module_).setVisibility(View.VISIBLE);
            touristButton.setVisibility(View.VISIBLE);
            otherLogoTitleLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showToast(String message) {
        ToastUtils.showToastMessage(UserLoginActivity.this, message);
    }

    /**
     * Removes any stored authorization first so the platform asks again, then requests the user's
     * profile. The result arrives in onComplete, onError or onCancel on this activity. A null
     * platform does nothing.
     */
    private void authPlatform(Platform platform) {
        if (platform != null && platform.isAuthValid()) {
            platform.removeAccount(true);
        }
        if (platform != null) {
            platform.setPlatformActionListener(this);
            platform.SSOSetting(false);
            platform.showUser(null);
        }
    }

    /**
     * Sends a user_login analytics event labelled phone or with the last platform's name. An
     * unknown or missing platform name sends nothing.
     */
    private void reportLoginMethod(boolean isPhone, int userId) {
        HashMap<String, Object> map = new HashMap<>();
        if (isPhone) {
            map.put("login_method", "phone");
        } else if (lastPlatformName != null) {
            if (QQ.NAME.equals(lastPlatformName)) {
                map.put("login_method", "qq");
            } else if (SinaWeibo.NAME.equals(lastPlatformName)) {
                map.put("login_method", "weibo");
            } else if (Wechat.NAME.equals(lastPlatformName)) {
                map.put("login_method", "wechat");
            }
        }
        if (!map.isEmpty()) {
            AnalyticsTracker.getInstance().trackEvent(this, "user_login", map);
        }
    }

    /**
     * Slides the four rows of the login form out in the switch animation; animateView changes each
     * row when it is off screen and then slides it back.
     */
    private void animateModules() {
        animateView(loginRow, 0, 0, screenWidth);
        animateView(loginRowAlt, 1, 0, screenWidth);
        animateView(passwordFindText, 2, 0, screenWidth);
        animateView(loginModuleButton, 3, 0, screenWidth);
    }

    /**
     * position picks what to change: 0 the user name row, 1 the password/code row, 2 the
     * find-password text, 3 the mode button label. Each leg takes 250ms, so a switch takes about
     * 500ms.
     */
    private void animateView(View view, int position, float startValue, float endValue) {
        ObjectAnimator expandAnim = ObjectAnimator.ofFloat(view, "translationX", startValue, endValue);
        expandAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        expandAnim.setDuration(250);
        expandAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A non-zero end means the outbound leg has finished and the view is off screen,
                // so the mode's UI is applied while it is hidden.
                if (endValue != 0) {

                    if (position == 0) {
                        String userNameHint = "";
                        if (loginMode == MODE_PHONE) {
                            getCodeText.setVisibility(View.GONE);
                            countryCodeText.setVisibility(View.GONE);
                            shortDivider.setVisibility(View.GONE);
                            userNameHint = getResources().getString(R.string.username_of_cell_phone);
                        } else {
                            getCodeText.setVisibility(View.VISIBLE);
                            countryCodeText.setVisibility(View.VISIBLE);
                            shortDivider.setVisibility(View.VISIBLE);
                            userNameHint = getResources().getString(R.string.input_cell_phone);
                        }
                        userNameInput.setHint(userNameHint);
                    } else if (position == 1) {
                        String pwdHint = "";
                        if (loginMode == MODE_PHONE) {
                            passwordToggle.setVisibility(View.VISIBLE);
                            passwordFindText.setVisibility(View.GONE);
                            pwdHint = getResources().getString(R.string.password);
                            // Password mode starts masked, so passwordVisible and the icon are
                            // reset to match the new input type.
                            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            passwordVisible = true;
                            passwordToggle.setImageResource(R.mipmap.input_password_hide_icon);
                        } else {
                            passwordToggle.setVisibility(View.GONE);
                            passwordFindText.setVisibility(View.GONE);
                            pwdHint = getResources().getString(R.string.checkcode);
                            passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        }
                        passwordInput.setHint(pwdHint);
                        // Clears the field because a password and an SMS code are not
                        // interchangeable when the mode changes.
                        passwordInput.setText("");
                    } else if (position == 2) {
                        if (loginMode == MODE_PHONE) {
                            passwordFindText.setVisibility(View.GONE);
                        } else {
                            passwordFindText.setVisibility(View.GONE);
                        }
                    } else if (position == 3) {
                        String text = "";
                        if (loginMode == MODE_PHONE) {
                            text = getResources().getString(R.string.login_module_phone);
                        } else {
                            text = getResources().getString(R.string.login_module);
                        }
                        loginModuleButton.setText(text);
                    }

                    // 切换完成后滑回原位
                    animateView(view, position, endValue, startValue);
                } else if (position == 3) {
                    loginModuleButton.setClickable(true);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        expandAnim.start();
    }

    /**
     * Exit without logging in: fades the page out over 800ms, sends the logo up and the background
     * left, and calls closeLoginPage when the fade ends.
     */
    private void fadeOutAndExit() {
        if (animating) {
            return;
        }
        animating = true;
        ObjectAnimator rootAlpha = ObjectAnimator.ofFloat(rootLayout, "alpha", 1.0f, 0.0f);
        ObjectAnimator iconTranslation = ObjectAnimator.ofFloat(loginTopIcon, "translationY", 0.0f, -screenWidth);
        ObjectAnimator bgAlpha = ObjectAnimator.ofFloat(loginBackground, "alpha", 1.0f, 0.0f);
        ObjectAnimator bgTranslation = ObjectAnimator.ofFloat(loginBackground, "translationX", 0.0f, -screenWidth);
        AnimatorHelper.playSlideOutAnimators(screenWidth, new ObjectAnimator[]{iconTranslation, bgAlpha, bgTranslation}, null,
                textOne, loginRow, inputDivider, loginRowAlt, divider1,
                loginEnterButton, loginModuleButton, touristButton,
                otherLogoTitleLayout, loginLayout, userSignText, agreeSdkText);
        rootAlpha.setDuration(800);
        rootAlpha.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                closeLoginPage();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        rootAlpha.start();
    }

    /**
     * Success path: same fade-out as fadeOutAndExit, but at its end it broadcasts
     * user_regist_success, marks hasLoaded and opens the screen that matches isStart before
     * finishing.
     */
    private void fadeOutAndNavigate() {
        if (animating) {
            return;
        }
        animating = true;
        ObjectAnimator rootAlpha = ObjectAnimator.ofFloat(rootLayout, "alpha", 1.0f, 0.0f);
        ObjectAnimator iconTranslation = ObjectAnimator.ofFloat(loginTopIcon, "translationY", 0.0f, -screenWidth);
        ObjectAnimator bgAlpha = ObjectAnimator.ofFloat(loginBackground, "alpha", 1.0f, 0.0f);
        ObjectAnimator bgTranslation = ObjectAnimator.ofFloat(loginBackground, "translationX", 0.0f, -screenWidth);
        AnimatorHelper.playSlideOutAnimators(screenWidth, new ObjectAnimator[]{iconTranslation, bgAlpha, bgTranslation}, null,
                textOne, loginRow, inputDivider, loginRowAlt, divider1,
                loginEnterButton, loginModuleButton, touristButton,
                otherLogoTitleLayout, loginLayout, userSignText, agreeSdkText);
        rootAlpha.setDuration(800);
        rootAlpha.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Every LoginReceiver registered for this action receives it, this screen's own
                // included; that one finishes this screen unless isStart is 1.
                LocalBroadcastManager.getInstance(UserLoginActivity.this).sendBroadcast(new Intent("user_regist_success"));
                prefs.edit().putBoolean("hasLoaded", true).apply();
                // isStart 1 opens MainActivity and posts CLOSE_START_ACT; 2 opens the pending shop
                // URL; 3 continues the authorized-login flow; any other value just finishes.
                if (isStart == 1) {
                    Intent intent = new Intent();
                    intent.setClass(UserLoginActivity.this, MainActivity.class);
                    startActivity(intent);
                    HandleEvent event = new HandleEvent();
                    event.setEventType(HandleEvent.EventType.CLOSE_START_ACT);
                    EventBus.getInstance().post(event);
                } else if (isStart == 2) {
                    NewShopWebActivity.launch(UserLoginActivity.this, AppConstants.pendingShopUrl, true, true);
                    // Cleared after use so a later login does not open the same shop page again.
                    AppConstants.pendingShopUrl = "";
                } else if (isStart == 3) {
                    AuthorizedLoginActivity.start(UserLoginActivity.this, AppConstants.authorizeAppId, AppConstants.authorizePackage);
                }
                finish();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        rootAlpha.start();
    }

    /**
     * Saves the token under both Token and Token_new, along with the refresh token, user id and
     * logged-in flag. It then updates UserManager, connects MQTT, tags the ad SDK if the user
     * consented, and posts GET_PERSONAL_INFO.
     */
    public void saveLoginResult(LoginJson json, boolean isNewUser) {
        prefsEditor = prefs.edit();
        prefsEditor.putString("Token_new", json.getLogin_token());
        prefsEditor.putString("Token", json.getLogin_token());
        prefsEditor.putString("refresh_token", json.getRefresh_token());
        prefsEditor.putInt("userId", json.getUser_id());
        prefsEditor.putBoolean("user_login_state", true);
        prefsEditor.apply();
        prefsEditor.commit();
        // Login state 2 marks a new user and 1 a returning one, before UserManager syncs it.
        if (isNewUser) {
            UserManager.getInstance().setLoginState(2);
        } else {
            UserManager.getInstance().setLoginState(1);
        }
        UserManager.getInstance().syncLoginState();
        // The MQTT connect runs on its own thread so it does not block the main thread while
        // showData is still running.
        new Thread(() -> MqttManager.getInstance().connect(MyApplication.getContext(), json.getUser_id())).start();
        if (SharedPreferencesUtils.getInstance().isAgreeLingyeAd()) {
            CJMobileAd.setAppUserId("" + json.getUser_id());
        }
        HandleEvent event = new HandleEvent();
        event.setEventType(HandleEvent.EventType.GET_PERSONAL_INFO);
        EventBus.getInstance().post(event);
    }

    /**
     * Same steps as saveLoginResult for third-party logins. The caller passes isNewUser as true
     * also when no phone is bound.
     */
    public void saveQuickLoginResult(LoginQuickJson json, boolean isNewUser) {
        prefsEditor = prefs.edit();
        prefsEditor.putString("Token", json.getLogin_token());
        prefsEditor.putString("Token_new", json.getLogin_token());
        prefsEditor.putString("refresh_token", json.getRefresh_token());
        prefsEditor.putInt("userId", json.getUser_id());
        prefsEditor.putBoolean("user_login_state", true);
        prefsEditor.apply();
        prefsEditor.commit();
        if (isNewUser) {
            UserManager.getInstance().setLoginState(2);
        } else {
            UserManager.getInstance().setLoginState(1);
        }
        UserManager.getInstance().syncLoginState();
        new Thread(() -> MqttManager.getInstance().connect(MyApplication.getContext(), json.getUser_id())).start();
        if (SharedPreferencesUtils.getInstance().isAgreeLingyeAd()) {
            CJMobileAd.setAppUserId("" + json.getUser_id());
        }
        HandleEvent event = new HandleEvent();
        event.setEventType(HandleEvent.EventType.GET_PERSONAL_INFO);
        EventBus.getInstance().post(event);
    }

    /**
     * Stores the reply's token, IM password, feedback and mall flags and the user profile, and the
     * field password is kept too. commit writes synchronously, so the values are on disk before
     * MQTT starts with the user's id.
     */
    public void saveUserLoginResult(UserLoginJson json, String refreshToken) {
        prefsEditor = prefs.edit();
        prefsEditor.putString("Token", json.getToken());
        prefsEditor.putString("imPassWord", json.getImpassword());
        prefsEditor.putString("refresh_token", refreshToken);
        prefsEditor.putString("userPwd", TextUtils.isEmpty(password) ? "" : password);
        prefsEditor.putInt("feedback", json.getFeedback());
        prefsEditor.putInt("mall", json.getMall());
        AppUtils.saveUserInfo(prefsEditor, json.getUser());
        prefsEditor.commit();
        new Thread(() -> MqttManager.getInstance().connect(MyApplication.getContext(), json.getUser().getId())).start();
    }

    /**
     * Same storage as saveUserLoginResult but without feedback, mall and MQTT.
     */
    public void saveOpenIdLoginResult(UserOpenIdLoginJson json, String refreshToken) {
        prefsEditor = prefs.edit();
        prefsEditor.putString("Token", json.getToken());
        prefsEditor.putString("imPassWord", json.getImpassword());
        prefsEditor.putString("refresh_token", refreshToken);
        prefsEditor.putString("userPwd", TextUtils.isEmpty(password) ? "" : password);
        AppUtils.saveUserInfo(prefsEditor, json.getUser());
        prefsEditor.commit();
    }

    /**
     * Reacts only to the Enter key (IME_NULL) and the Done action; it hides the keyboard and
     * returns true to consume the event. Other actions return false and get the default handling.
     */
    private boolean hideKeyboardOnDone(TextView view, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_NULL && actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        }
        InputMethodManager inputManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null && inputManager.isActive()) {
            inputManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
        return true;
    }

    /**
     * The watchers change only the login button's alpha. onClick checks the input again, so a
     * dimmed button can still be tapped and then shows a toast.
     */
    public void setupInputListeners() {
        userNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                hideUserNameErrorView();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    invitedCodeCancel.setVisibility(View.VISIBLE);
                } else {
                    invitedCodeCancel.setVisibility(View.GONE);
                }
                // The trimmed name must have 1 to 19 characters. For example, a 20-character name
                // keeps the button at 0.5 alpha however long the password is.
                if (userNameInput.getText().toString().trim().length() >= 1
                        && userNameInput.getText().toString().trim().length() < 20
                        && passwordInput.getText().toString().trim().length() >= 6) {
                    loginEnterButton.setAlpha(1.0f);
                } else {
                    loginEnterButton.setAlpha(0.5f);
                }
            }
        });
        userNameInput.setOnFocusChangeListener(this::onUserNameFocusChanged);
        userNameInput.setOnEditorActionListener(this::hideKeyboardOnDone);
        passwordInput.setOnEditorActionListener(this::hideKeyboardOnDone);
        passwordInput.setOnFocusChangeListener(this::onPhoneFocusChanged);
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                hidePasswordErrorView();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    phoneCancel.setVisibility(View.VISIBLE);
                } else {
                    phoneCancel.setVisibility(View.GONE);
                }
                // 密码至少 6 位，验证码至少 4 位
                if (userNameInput.getText().toString().trim().length() >= 1
                        && userNameInput.getText().toString().trim().length() < 20
                        && (loginMode == MODE_PHONE
                        ? passwordInput.getText().toString().trim().length() >= 6
                        : passwordInput.getText().toString().trim().length() >= 4)) {
                    loginEnterButton.setAlpha(1.0f);
                } else {
                    loginEnterButton.setAlpha(0.5f);
                }
            }
        });
    }

    /**
     * Moves transLayout from -320px back to its resting offset over 300ms; raiseTransLayout does
     * the reverse.
     */
    public void resetTransLayout() {
        ValueAnimator animator = ValueAnimator.ofFloat(-320.0f, 0.0f);
        animator.setTarget(transLayout);
        animator.setDuration(300).start();
        animator.addUpdateListener(this::onTransYReverseUpdate);
    }

    public void raiseTransLayout() {
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, -320.0f);
        animator.setTarget(transLayout);
        animator.setDuration(300).start();
        animator.addUpdateListener(this::onTransYUpdate);
    }

    /**
     * While the country search is active, back only closes the picker; otherwise it starts the
     * exit fade.
     */
    @Override
    public void onBackPressed() {
        if (overseasBindLayout != null && overseasBindLayout.isSearching()) {
            overseasBindLayout.hide();
            return;
        }
        fadeOutAndExit();
    }

    /**
     * Also runs when the user returns from a platform's authorization app, so re-enabling the
     * third-party buttons here unblocks them after an abandoned attempt.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobSDK.init(UserLoginActivity.this, "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");
        FloatWindow.hide();
        resetButtonsClickable();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Dismisses the loading dialog when the screen leaves the foreground, for example while a
     * platform app handles authorization.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Order matters: the SMS handler is registered before initDatas creates LoginHandler;
     * initViews needs initDatas' values; checkOtherLoginVisibility needs the views; and the picker
     * exists before the country request whose callback fills it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_login_layout);
        MobSDK.init(this);
        FloatWindow.hide();
        initSdks();
        initDatas();
        initViews();
        checkOtherLoginVisibility();
        loginReceiver = new LoginReceiver();
        IntentFilter intentFilter = new IntentFilter("user_regist_success");
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver, intentFilter);
        initOverseasLayout();
        StatusBarHelper.Companion.setStatusBarAdaptive(this, isNight);
        // Starts the country load; the reply arrives as EVENT_GET_SUPPORTED_COUNTRIES in
        // smsEventHandler.
        SMSSDK.getSupportedCountries();
        // Errors from the event stream are swallowed by the empty lambda, so the subscription
        // keeps running; onDestroy removes it.
        EventBus.getInstance().addDisposable(this, EventBus.getInstance().subscribe4(Object.class, this::onHandleEvent, error -> {
        }));
    }

    /**
     * Releases, in turn, the receiver, presenters, disposables, handler work, SMS handler and
     * EventBus subscription.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
        if (presenter2 != null) {
            presenter2.detachView();
        }
        if (loginPresenter != null) {
            loginPresenter.detach();
        }
        disposables.dispose();
        if (handler != null) {
            handler.removeCallbacksAndMessages(this);
        }
        if (smsEventHandler != null) {
            smsEventHandler.onUnregister();
        }
        if (smsEventHandler != null) {
            SMSSDK.unregisterEventHandler(smsEventHandler);
        }
        EventBus.getInstance().removeDisposable(this);
        // The static callback is called once and then set to null, so a later screen cannot report
        // the same login a second time.
        if (authFlag && GameCenterCodeProvider.loginCallback != null && prefs.getBoolean("user_login_state", false)) {
            GameCenterCodeProvider.loginCallback.callback(Boolean.TRUE);
            GameCenterCodeProvider.loginCallback = null;
        }
        if (isStart == 3) {
            AppConstants.IsLoggedInFlag = false;
        }
    }

    /**
     * Static so it holds no activity reference; each tick and the finish go through the static
     * handler, which updates getCodeText.
     */
    public static class SmsCountDownTimer extends CountDownTimer {

        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            //倒计时结束通知
            handler.sendEmptyMessage(MSG_COUNTDOWN_FINISH);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            //倒计时进行中
            Message message = handler.obtainMessage();
            message.what = MSG_COUNTDOWN_TICK;
            // The remaining milliseconds travel as a boxed Long; the handler casts msg.obj back to
            // Long.
            message.obj = millisUntilFinished;
            handler.sendMessage(message);
        }
    }

    /**
     * Holds the activity weakly so posted messages do not keep a closed screen in memory. Most
     * branches call activityRef.get() and use the result without a null check.
     */
    public static class LoginHandler extends Handler {
        /**
         * Set by onComplete just before MSG_PLATFORM_LOGIN is sent; the platform branch reads the
         * open id and token from it.
         */
        private Platform platform;
        private WeakReference<UserLoginActivity> activityRef;

        public LoginHandler(UserLoginActivity activity) {
            activityRef = new WeakReference<UserLoginActivity>(activity);
        }

        public void setPlatform(Platform platform) {
            this.platform = platform;
        }

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_SEND_CODE_FAILED: {//验证码发送失败
                    if (activityRef.get().verifyDialog != null) {
                        activityRef.get().verifyDialog.dismiss();
                    }
                    activityRef.get().showToast(activityRef.get().getString(R.string.verification_code_send_failed));
                    break;
                }
                case MSG_VERIFY_SUCCESS: {//验证码校验成功
                    if (activityRef.get().submitDialog != null) {
                        activityRef.get().submitDialog.dismiss();
                    }
                    activityRef.get().showToast(activityRef.get().getString(R.string.verification_success));
                    break;
                }
                case MSG_VERIFY_SENT: {//验证码已发送上一个dialog消失
                    activityRef.get().verifyDialog.cancel();
                    ToastUtils.showToastWithAppContext(activityRef.get().getString(R.string.verification_code_send_success));
                    // The same 60-second, one-second-tick countdown that showData starts when the
                    // server reports the code as sent.
                    activityRef.get().countDownTimer = new SmsCountDownTimer(60 * 1000, 1000);
                    activityRef.get().countDownTimer.start();//开始计时
                    break;
                }
                case MSG_VERIFY_FAILED: {
                    if (activityRef.get().submitDialog != null) {
                        activityRef.get().submitDialog.dismiss();
                    }
                    ToastUtils.showToastWithAppContext(activityRef.get().getResources().getString(R.string.verification_failed_replay));
                    break;
                }
                case MSG_COUNTDOWN_FINISH: {
                    if (activityRef.get() != null) {
                        activityRef.get().getCodeText.setText(R.string.getcheckcode);
                        activityRef.get().getCodeText.setClickable(true);
                        activityRef.get().getCodeText.setTextColor(activityRef.get().getResources().getColor(R.color.color_1380f0));
                    }
                    break;
                }
                case MSG_COUNTDOWN_TICK: {
                    if (activityRef.get() != null) {
                        long millisUntilFinished = (Long) msg.obj;
                        activityRef.get().getCodeText.setClickable(false);
                        // Whole seconds come from integer division; for example, 42,500ms left
                        // shows 42.
                        String countText = "(" + millisUntilFinished / 1000 + "s" + activityRef.get().getString(R.string.s_later_retry) + ")";
                        activityRef.get().getCodeText.setText(countText);
                        activityRef.get().getCodeText.setTextColor(activityRef.get().getResources().getColor(R.color.color_ced2d9));
                    }
                    break;
                }
                // Reads the open id and token from the authorized platform, saves them under
                // per-platform keys, fills requestParams and sends the joint login, which also
                // sets signInForm to the source. An exception is only printed, so the loading
                // dialog stays up.
                case MSG_PLATFORM_LOGIN: {
                    try {
                        UserLoginActivity activity = null;
                        if (activityRef != null) {
                            activity = activityRef.get();
                        }
                        if (activity != null && platform != null) {
                            String source = platform.getName();
                            String openId = platform.getDb().getUserId();
                            String accessToken = platform.getDb().getToken();
                            activity.requestParams.put("access_token", accessToken);
                            // Both QZone and QQ are sent as source qq; anything other than QQ,
                            // SinaWeibo or Wechat keeps the platform's own name, lowercased for
                            // the request.
                            if ("QZone".equals(source) || (QQ.NAME.equals(source))) {
                                source = "qq";
                                activity.prefsEditor = activity.prefs.edit();
                                activity.prefsEditor.putString("QQopenId", openId).apply();
                                activity.prefsEditor.putString("access_token", platform.getDb().getToken()).apply();
                                activity.requestParams.put("unionid", "");
                                activity.requestParams.put("source", source);
                            } else if ("SinaWeibo".equals(source)) {
                                source = "weibo";
                                activity.prefsEditor = activity.prefs.edit();
                                activity.prefsEditor.putString("SINAopenId", openId).apply();
                                activity.prefsEditor.putString("access_token", platform.getDb().getToken()).apply();
                                activity.requestParams.put("unionid", "");
                                activity.requestParams.put("source", source);
                            } else if ("Wechat".equals(source)) {
                                source = "wechat";
                                activity.prefsEditor = activity.prefs.edit();
                                activity.prefsEditor.putString("Wxopenid", openId).apply();
                                // Only WeChat supplies a unionid, through the message data filled
                                // in onComplete; the other platforms send an empty one.
                                activity.prefsEditor.putString("unionid", msg.getData().getString("unionid")).apply();
                                activity.prefsEditor.putString("access_token", platform.getDb().getToken()).apply();
                                activity.requestParams.put("unionid", msg.getData().getString("unionid"));
                                activity.requestParams.put("source", source);
                            }
                            activity.requestParams.put("openid", openId);
                            UserManager.getInstance().signInForm = source;
                            activity.loginPresenter.jointLogin(openId, source.toLowerCase(), "", accessToken, "");

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case MSG_DISMISS_LOADING: {
                    activityRef.get().loadingDialog.dismiss();
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Only action code 8 moves on to the server login; other completed actions are ignored. The
     * platform is stored on the handler before the message is sent, because handleMessage reads it
     * from there.
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {

        if (action == 8) {
            lastPlatformName = platform.getName();
            Message message = new Message();
            message.what = MSG_PLATFORM_LOGIN;
            message.obj = new Object[]{platform.getName(), res};
            if (platform.getName().equals("Wechat")) {
                // String.valueOf turns a missing unionid into the text null rather than a null
                // value.
                message.getData().putString("unionid", String.valueOf(res.get("unionid")));
            }
            handler.setPlatform(platform);
            handler.sendMessage(message);
        }
    }

    /**
     * An authorization failure only closes the dialog and re-enables the buttons; the user sees no
     * message.
     */
    @Override
    public void onError(Platform platform, int action, Throwable t) {
        loadingDialog.dismiss();
        resetButtonsClickable();
    }

    /**
     * Shows a cancelled toast; the exception guard covers dismissing a dialog whose window may
     * already be gone.
     */
    @Override
    public void onCancel(Platform platform, int action) {
        try {
            if (!isFinishing() || !isDestroyed()) {
                loadingDialog.dismiss();
            }
            showToast(getString(R.string.cancel_logging));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles every button on the screen. Login and third-party taps check consent first, and
     * return early without changing any other state when a check fails.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        switch (v.getId()) {
            case R.id.country_code:
                if (overseasBindLayout != null) {
                    overseasBindLayout.show();
                }
                InputMethodManager closeImm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (closeImm != null) {
                    closeImm.hideSoftInputFromWindow(countryCodeText.getWindowToken(), 0);
                }
                break;

            case R.id.getCode_tv:
                String tel = userNameInput.getText().toString().trim();
                if (TextUtils.isEmpty(tel)) {
                    ToastUtils.showToastMessage(this, getString(R.string.input_cell_phone_num));
                    return;
                }
                // The presenter gets the phone as code_number, for example 86_5551234, with the
                // purpose login. Its reply arrives in showData as UserPhoneIsUse, HttpOkJson or
                // HttpErrorJson, each of which closes verifyDialog.
                loginPresenter.updateVerifyType(chinaCountry.getCode() + "_" + tel, "login");
                verifyDialog.show();

                break;
            case R.id.invited_code_cancel:
                userNameInput.setText(null);
                break;
            case R.id.login_cancel_two:
                passwordInput.setText(null);
                break;
            case R.id.page_cancel_iv:
            case R.id.login_module_tourist:
            case R.id.page_cancel_tv:
                fadeOutAndExit();
                break;
            // Both modes call loginWithPassword and pass loginMode, so the presenter tells
            // password from SMS-code login. The reply arrives in showData.
            case R.id.login_enter:
                if (!agreedRule || !agreeSdkChecked) {
                    ToastUtils.showToastWithAppContext(getString(R.string.please_agree_all_rule));
                    return;
                }
                password = passwordInput.getText().toString().trim();
                userName = userNameInput.getText().toString().trim();
                if (loginMode == MODE_PHONE) {
                    if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
                        ToastUtils.showCustomToast(this, getResources().getString(R.string.input_username_and_password));
                        return;
                    }
                    if (password.length() < 6) {
                        ToastUtils.showCustomToast(this, getResources().getString(R.string.password_limit_6));
                        return;
                    }

                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    UserManager.getInstance().signInForm = "password";
                    loginPresenter.loginWithPassword(userName, password, loginMode);
                } else {
                    if (TextUtils.isEmpty(userName)) {
                        ToastUtils.showCustomToast(this, getResources().getString(R.string.input_phone_number));
                        return;
                    }
                    if (TextUtils.isEmpty(password) || password.length() < 4) {
                        ToastUtils.showCustomToast(this, getResources().getString(R.string.forum_post_input_hint));
                        return;
                    }

                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    // SMS login sends the country code joined to the number; for example, country
                    // 86 and phone 5551234 give 86_5551234.
                    userName = chinaCountry.getCode() + "_" + userName;
                    UserManager.getInstance().signInForm = "sms";
                    loginPresenter.loginWithPassword(userName, password, loginMode);
                }
                // Shown after the request is issued; each reply type in showData dismisses it.
                loadingDialog.show();
                break;
            case R.id.login_module:
                // Disabled until the return leg of animateView re-enables it, so one switch
                // finishes before the next starts.
                loginModuleButton.setClickable(false);
                if (loginMode == MODE_PHONE) {
                    // Switches between the two modes: MODE_PHONE shifted left gives 2 (SMS), and
                    // any other value returns to MODE_PHONE. From the initial 0 the sequence is 0,
                    // 1, 2, 1, 2.
                    loginMode <<= 1;
                } else {
                    loginMode = MODE_PHONE;
                }

                animateModules();
                hidePasswordErrorView();
                hideUserNameErrorView();
                break;
            case R.id.login_password_find:
                // Opens CallbackCheckActivity with smtype 1 and passes isStart on so the next
                // screen can follow the same launch mode.
                Intent intent = new Intent(this, CallbackCheckActivity.class);
                intent.putExtra("smtype", 1);
                intent.putExtra("isStart", isStart);
                startActivity(intent);
                break;
            // Checks run in order: global consent, QQ consent, the two agreement ticks, then
            // network. The button is disabled before the network check, so an offline tap leaves
            // it disabled until resetButtonsClickable runs.
            case R.id.use_qq_login:
                if (!hasLoginPermission) {
                    ToastUtils.showToastWithAppContext(getString(R.string.can_not_use_for_no_permission));
                    return;
                } else if (!qqPermission) {
                    ToastUtils.showToastWithAppContext(getString(R.string.can_not_use_for_no_permission));
                    return;
                }
                if (!agreedRule || !agreeSdkChecked) {
                    ToastUtils.showToastWithAppContext(getString(R.string.please_agree_all_rule));
                    return;
                }
                qqLoginButton.setClickable(false);
                if (!NetworkUtils.isNetworkConnected(getApplicationContext())) {
                    showToast(getString(R.string.network_not_connect));
                    return;
                }
                // The real-name prompt is shown until the user agrees once for QQ; the
                // hasRealNameQq preference then skips it on later taps.
                boolean hasQq = prefs.getBoolean("hasRealNameQq", false);
                if (hasQq) {
                    showLoadingDialog();
                    authPlatform(ShareSDK.getPlatform(QQ.NAME));
                } else {
                    // Records the platform for the agree button, shows the prompt, and keeps the
                    // agree button disabled until agreeCountdownTask finishes.
                    realNameChannel = 0;
                    realNameRow.setVisibility(View.VISIBLE);
                    countdownRemaining = AGREE_COUNTDOWN_SECONDS;
                    realNameAgreeText.setEnabled(false);
                    realNameAgreeText.setTextColor(ContextCompat.getColor(this, R.color.color_5F5F5F));
                    handler.postDelayed(agreeCountdownTask, 1000L);
                }
                break;
            case R.id.use_weibo_login:
                if (!hasLoginPermission) {
                    ToastUtils.showToastWithAppContext(getString(R.string.can_not_use_for_no_permission));
                    return;
                } else if (!weiboPermission) {
                    ToastUtils.showToastWithAppContext(getString(R.string.can_not_use_for_no_permission));
                    return;
                }
                if (!agreedRule || !agreeSdkChecked) {
                    ToastUtils.showToastWithAppContext(getString(R.string.please_agree_all_rule));
                    return;
                }
                weiboLoginButton.setClickable(false);
                if (!NetworkUtils.isNetworkConnected(getApplicationContext())) {
                    showToast(getString(R.string.network_not_connect));
                    return;
                }
                // Weibo authorization starts only when the installed client is usable; otherwise
                // the tap shows nothing and no dialog appears.
                boolean hasRealNameWeibo = prefs.getBoolean("hasRealNameWeibo", false);
                if (hasRealNameWeibo) {
                    Platform sinaPlatform = ShareSDK.getPlatform(SinaWeibo.NAME);
                    if (sinaPlatform != null && sinaPlatform.isClientValid()) {
                        authPlatform(sinaPlatform);
                        showLoadingDialog();
                    }
                } else {
                    realNameChannel = 2;
                    realNameRow.setVisibility(View.VISIBLE);
                    countdownRemaining = AGREE_COUNTDOWN_SECONDS;
                    realNameAgreeText.setEnabled(false);
                    realNameAgreeText.setTextColor(ContextCompat.getColor(this, R.color.color_5F5F5F));
                    handler.postDelayed(agreeCountdownTask, 1000L);
                }
                break;
            case R.id.use_wechat_login:
                if (!hasLoginPermission) {
                    ToastUtils.showToastWithAppContext(getString(R.string.can_not_use_for_no_permission));
                    return;
                } else if (!wechatPermission) {
                    ToastUtils.showToastWithAppContext(getString(R.string.can_not_use_for_no_permission));
                    return;
                }
                if (!agreedRule || !agreeSdkChecked) {
                    ToastUtils.showToastWithAppContext(getString(R.string.please_agree_all_rule));
                    return;
                }
                wechatLoginButton.setClickable(false);
                if (!NetworkUtils.isNetworkConnected(getApplicationContext())) {
                    showToast(getString(R.string.network_not_connect));
                    return;
                }
                // Same consent and prompt flow as QQ, with hasRealNameWechat as the remembered
                // preference.
                boolean hasRealNameWechat = prefs.getBoolean("hasRealNameWechat", false);
                if (hasRealNameWechat) {
                    showLoadingDialog();
                    Platform wechatPlatform = ShareSDK.getPlatform(Wechat.NAME);
                    if (wechatPlatform != null && wechatPlatform.isAuthValid()) {
                        wechatPlatform.removeAccount(true);
                    }
                    authPlatform(wechatPlatform);
                } else {
                    realNameChannel = 1;
                    realNameRow.setVisibility(View.VISIBLE);
                    countdownRemaining = AGREE_COUNTDOWN_SECONDS;
                    realNameAgreeText.setEnabled(false);
                    realNameAgreeText.setTextColor(ContextCompat.getColor(this, R.color.color_5F5F5F));
                    handler.postDelayed(agreeCountdownTask, 1000L);
                }
                break;
            // Saves the per-platform consent so later taps go straight to authorization, stops the
            // countdown and starts authorization for the platform in realNameChannel.
            case R.id.realnameAgreeTv:
                realNameRow.setVisibility(View.GONE);
                handler.removeCallbacks(agreeCountdownTask);
                if (realNameChannel == 0) {
                    prefs.edit().putBoolean("hasRealNameQq", true).apply();

                    showLoadingDialog();
                    authPlatform(ShareSDK.getPlatform(QQ.NAME));
                } else if (realNameChannel == 1) {
                    prefs.edit().putBoolean("hasRealNameWechat", true).apply();

                    showLoadingDialog();
                    Platform wechatPlatform = ShareSDK.getPlatform(Wechat.NAME);
                    if (wechatPlatform != null && wechatPlatform.isAuthValid()) {
                        wechatPlatform.removeAccount(true);
                    }
                    authPlatform(wechatPlatform);
                } else if (realNameChannel == 2) {
                    prefs.edit().putBoolean("hasRealNameWeibo", true).apply();
                    Platform sinaPlatform = ShareSDK.getPlatform(SinaWeibo.NAME);
                    if (sinaPlatform != null && sinaPlatform.isClientValid()) {
                        authPlatform(sinaPlatform);
                        showLoadingDialog();
                    }
                }
                break;
            // Declining hides the prompt, stops the countdown and makes the three platform buttons
            // tappable again.
            case R.id.realnameNotAgreeTv:
                resetButtonsClickable();
                realNameRow.setVisibility(View.GONE);
                handler.removeCallbacks(agreeCountdownTask);
                break;
            // Tapping the error text moves focus into the user name field and toggles the soft
            // keyboard.
            case R.id.user_name_err:
            case R.id.user_name_err_:
                userNameInput.setFocusable(true);
                userNameInput.requestFocus();
                if (imm != null) {
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            case R.id.user_pwd_err:
            case R.id.user_pwd_err_:
                passwordInput.setFocusable(true);
                passwordInput.requestFocus();
                imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            // The first tap shows the text and each later tap flips it back. The cursor is moved
            // to the end after each input-type change so typing continues from there.
            case R.id.password_view_hide: {
                if (passwordVisible) {//显示密码
                    passwordVisible = false;
                    passwordToggle.setImageResource(R.mipmap.input_password_show_icon);
                    passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordInput.setSelection(passwordInput.getText().length());
                } else {
                    passwordVisible = true;
                    passwordToggle.setImageResource(R.mipmap.input_password_hide_icon);
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordInput.setSelection(passwordInput.getText().length());
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Dispatches on the reply type. Error replies are matched against localized strings to choose
     * which field shows the error. Success replies save the session and then go either to a
     * follow-up screen (new user or unbound phone) or to the success fade-out.
     */
    @Override
    public void showData(Object object) {
        if (object instanceof HttpErrorJson) {
            HttpErrorJson json = (HttpErrorJson) object;
            // Code 200018 shows only the fixed forbidden-login message and skips the field
            // matching.
            if (json.getRetCode() == 200018) {
                ToastUtils.showCustomToast(this, getString(R.string.forbid_logging_not_change_id));
            } else {
                // Matching is by exact text against string resources, so a server wording that
                // differs from the resource goes to the toast only.
                if (getString(R.string.username_error).equals(json.getRetMsg())) {
                    showUserNameError(json.getRetMsg());
                } else if (getString(R.string.password_error).equals(json.getRetMsg())) {
                    showPasswordError(json.getRetMsg());
                } else if (getString(R.string.phone_code_error).equals(json.getRetMsg())) {
                    showPasswordError(json.getRetMsg());
                } else if (getString(R.string.phone_code_error_).equals(json.getRetMsg())) {
                    showPasswordError(json.getRetMsg());
                } else if (TextUtils.isEmpty(json.getRetMsg())) {
                    showToast(getString(R.string.verification_code_send_failed));
                    showUserNameError(getString(R.string.phone_error));
                } else if (getString(R.string.phone_error_).equals(json.getRetMsg())) {
                    showUserNameError(getString(R.string.phone_error));
                }
                // Shown for every non-200018 error, including the cases that also marked a field.
                ToastUtils.showCustomToast(this, json.getRetMsg());
            }

            if (verifyDialog != null && verifyDialog.isShowing()) {
                verifyDialog.cancel();
            }

            if ((loadingDialog != null && loadingDialog.isShowing())) {
                loadingDialog.dismiss();
            }
        } else if (object instanceof LoginJson) {
            loadingDialog.dismiss();
            LoginJson json = (LoginJson) object;
            // retCode 0 is success. New users go to UserRegisteredActivity with smtype 2 and stay
            // on this screen underneath. Returning users get a welcome toast and analytics, and
            // the success fade-out starts.
            if (json.getRetCode() == 0) {
                saveLoginResult(json, json.isIs_new_user());
                if (json.isIs_new_user()) {
                    Intent intent = new Intent(this, UserRegisteredActivity.class);
                    intent.putExtra("smtype", 2);
                    intent.putExtra("isStart", isStart);
                    startActivity(intent);
                } else {
                    ToastUtils.showToastMessage(this, getString(R.string.welcome_back));
                    reportLoginMethod(true, json.getUser_id());
                    refreshSession();
                }
                WsClientManager.getInstance();
            } else {
                if (json.getRetCode() == 200018) {
                    ToastUtils.showCustomToast(this, getString(R.string.forbid_logging_not_change_id));
                } else {
                    if (getString(R.string.username_error).equals(json.getRetMsg())) {
                        showUserNameError(json.getRetMsg());
                    } else if (getString(R.string.password_error).equals(json.getRetMsg())) {
                        showPasswordError(json.getRetMsg());
                    } else if (getString(R.string.phone_code_error).equals(json.getRetMsg())) {
                        showPasswordError(json.getRetMsg());
                    } else if (getString(R.string.phone_code_error_).equals(json.getRetMsg())) {
                        showPasswordError(json.getRetMsg());
                    }
                    ToastUtils.showCustomToast(this, json.getRetMsg());
                }
            }

            loadingDialog.dismiss();
        } else if (object instanceof UserLoginJson) {
            loadingDialog.dismiss();
            UserLoginJson userLoginJson = (UserLoginJson) object;
            // Older reply shape with isSuccess, isIsnew and msg. The flow matches LoginJson, but
            // the forbidden check compares the message text instead of a code.
            if (userLoginJson.isSuccess()) {
                saveUserLoginResult(userLoginJson, userLoginJson.getRefresh_token());

                if (userLoginJson.isIsnew()) {//新用户
                    Intent intent = new Intent(this, UserRegisteredActivity.class);
                    intent.putExtra("smtype", 2);
                    intent.putExtra("isStart", isStart);
                    startActivity(intent);
                } else {
                    ToastUtils.showToastMessage(this, getString(R.string.welcome_back));
                    reportLoginMethod(true, userLoginJson.getUser().getId());
                    refreshSession();
                }
            } else {
                if (getString(R.string.forbid_logging).equals(userLoginJson.getMsg())) {
                    ToastUtils.showCustomToast(this, getString(R.string.forbid_logging_not_change_id));
                    loadingDialog.dismiss();
                } else {
                    if (getString(R.string.username_error).equals(userLoginJson.getMsg())) {
                        showUserNameError(userLoginJson.getMsg());
                    } else if (getString(R.string.password_error).equals(userLoginJson.getMsg())) {
                        showPasswordError(userLoginJson.getMsg());
                    } else if (getString(R.string.phone_code_error).equals(userLoginJson.getMsg())) {
                        showPasswordError(userLoginJson.getMsg());
                    } else if (getString(R.string.phone_code_error_).equals(userLoginJson.getMsg())) {
                        showPasswordError(userLoginJson.getMsg());
                    }
                    ToastUtils.showCustomToast(this, userLoginJson.getMsg());
                    loadingDialog.dismiss();
                }
            }
        } else if (object instanceof LoginQuickJson) {
            loadingDialog.dismiss();

            LoginQuickJson json = (LoginQuickJson) object;
            if (json.getRetCode() == 0) {
                boolean isNewuser = true;
                // A third-party account that is new or has no phone bound is saved as a new user
                // (state 2) and sent to CallbackCheckActivity with smtype 3 to finish setup.
                if (json.isIs_new_user() || !json.isIs_bind_mobile()) {
                    isNewuser = true;
                } else {
                    isNewuser = false;
                }
                saveQuickLoginResult(json, isNewuser);

                if (json.isIs_new_user() || !json.isIs_bind_mobile()) {
                    try {
                        Intent intent = new Intent(this, CallbackCheckActivity.class);
                        intent.putExtra("smtype", 3);
                        intent.putExtra("platform", lastPlatformName);
                        intent.putExtra("isStart", isStart);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.showToastMessage(this, getString(R.string.welcome_back));
                    reportLoginMethod(false, json.getUser_id());
                    refreshSession();
                }
                WsClientManager.getInstance();
            } else {
                if (json.getRetCode() == 200018) {
                    ToastUtils.showCustomToast(this, getString(R.string.forbid_logging_not_change_id));
                } else {
                    ToastUtils.showCustomToast(this, json.getRetMsg());
                }
            }
            loadingDialog.dismiss();
        } else if (object instanceof UserSeedsJson) {
            Intent intent = new Intent();
            UserSeedsJson json = (UserSeedsJson) object;
            // On success MainActivity is opened without finishing this screen; on failure the
            // message is shown, prefixed with an empty string so a null prints as text.
            if (json.isSuccess()) {
                intent.setClass(this, MainActivity.class);
                startActivity(intent);
            } else {
                ToastUtils.showToastMessage(this, "" + json.getMsg());
            }
        } else if (object instanceof SubscriptionBean) {
            SubscriptionBean subscriptionBean = (SubscriptionBean) object;
            // Only isStart 1 saves the subscribed seed ids to the local database before the
            // success fade-out; every mode runs the fade-out.
            if (subscriptionBean.isSuccess()) {
                if (isStart == 1) {
                    List<SeedBean> seedBeanList = subscriptionBean.getSeedtags();

                    StringBuilder builder = new StringBuilder();
                    for (SeedBean seedBean : seedBeanList) {
                        // Every id is followed by a comma, so ids 3 and 7 give 3,7, with a
                        // trailing comma.
                        builder.append(seedBean.getId()).append(",");
                    }
                    String seedStr = builder.toString();
                    UserSeedsJson json = new UserSeedsJson();
                    json.setSeedIds(seedStr);
                    seedDatabaseManager.saveUserSeeds(json);
                }
                loadingDialog.dismiss();

                fadeOutAndNavigate();
            } else {
                ToastUtils.showToastWithAppContext(getString(R.string.net_error));
            }
        }
        // A separate if, not part of the chain above, so it runs whatever the earlier branches
        // did. A success starts the 60-second resend countdown.
        if (object instanceof UserPhoneIsUse) {
            UserPhoneIsUse isUse = (UserPhoneIsUse) object;
            verifyDialog.cancel();
            if (isUse.isSuccess()) {
                ToastUtils.showToastWithAppContext(getString(R.string.verification_code_send_success));
                countDownTimer = new SmsCountDownTimer(60 * 1000, 1000);
                countDownTimer.start();
            } else {
                if (TextUtils.isEmpty(isUse.getMsg())) {
                    showToast(getString(R.string.verification_code_send_failed));
                    showUserNameError(getString(R.string.phone_error));
                } else if (getString(R.string.phone_error_).equals(isUse.getMsg())) {
                    showUserNameError(getString(R.string.phone_error));
                } else {
                    ToastUtils.showToastWithAppContext(isUse.getMsg());
                }
            }
        }
        // A plain OK reply is taken as the code having been sent and starts the same countdown.
        if (object instanceof HttpOkJson) {
            verifyDialog.cancel();
            ToastUtils.showToastWithAppContext(getString(R.string.verification_code_send_success));
            countDownTimer = new SmsCountDownTimer(60 * 1000, 1000);
            countDownTimer.start();
        }
    }

    /**
     * String errors cause no UI change here; the user sees failures only through showData's
     * HttpErrorJson branch.
     */
    @Override
    public void showError(String error) {

    }

    /**
     * Registered in onCreate for user_regist_success and removed in onDestroy. Unless the screen
     * is already finishing, the broadcast closes it, except when isStart is 1.
     */
    public class LoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isFinishing()) {
                if (isStart != 1) {
                    finish();
                }
            }
        }
    }
}
