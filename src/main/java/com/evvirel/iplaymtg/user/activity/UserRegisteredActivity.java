/*
 * Runs the profile step after sign-up: the user picks an avatar, enters a name and an optional
 * invite code, submits, and is then animated out and routed onward. The avatar path goes from the
 * popup menu through a permission check to either the camera (request 2) or the album screen,
 * whose pick arrives as an EventBus PhotosBean. Either way it reaches startCrop (request 3), then
 * onActivityResult loads the cropped bitmap and uploadBitmapAsIcon posts it as a PNG. The upload
 * reply comes back through showData, which stores userIconUrl, saves a local copy on a thread and
 * asks ActivityHandler to redraw the avatar. Submission runs submitRegistration, then
 * UserPresenter, then showData, then trackRegisterAndAnimate, then animateOutWithIcons, then
 * finishRegistration. initData must run before initView, because initView reads smType, userName,
 * userIconUrl and phoneWidth.
 */
package com.evvirel.iplaymtg.user.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.thinkingdata.analytics.TDAnalytics;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.ImgeUpOneJson;
import com.evvirel.iplaymtg.common.MainActivity;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.common.bean.HttpErrorJson;
import com.evvirel.iplaymtg.common.bean.HttpOkJson;
import com.evvirel.iplaymtg.news.All_Photos_Activity;
import com.evvirel.iplaymtg.news.bean.MyPhotoBean;
import com.evvirel.iplaymtg.news.bean.PhotosBean;
import com.evvirel.iplaymtg.newshop.activity.NewShopWebActivity;
import com.evvirel.iplaymtg.tool.DeviceToken;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.user.bean.UserLoginSuccessJson;
import com.evvirel.iplaymtg.view.ContainsEmojiEditText;
import com.evvirel.iplaymtg.view.UserInfoPromptDialog;
import com.mob.tools.utils.UIHandler;

import app.constants.AppConstants;
import app.database.SeedDatabaseManager;
import app.link.route.LinkRouter;
import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.util3.AnalyticsTracker;
import app.util3.AnimatorHelper;
import app.util3.AppUtils;
import app.util3.DateUtils;
import app.util3.FileStorage;
import app.util3.GlideUtils;
import app.util3.KeyboardUtils;
import app.util3.LoadingDialogs;
import app.util3.UserManager;
import app.util3.MqttManager;
import app.util3.NetworkUtils;
import app.util3.EventBus;
import app.util3.ScreenUtils;
import app.util3.StatusBarHelper;
import app.util3.StringUtils2;
import app.util3.ToastUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRegisteredActivity extends BaseActivity implements View.OnClickListener, Handler.Callback, DataErrorView {
    /**
     * Message id that ActivityHandler turns into a CLOSE_LOGIN_ACT event on the EventBus; onCreate
     * queues it 2000 ms after creation.
     */
    public static final int MSG_CLOSE_LOGIN = 5;
    public static final int MODE_DEFAULT = 0;
    /**
     * Value of the "isStart" extra; with it, finishRegistration and exitToMain open MainActivity
     * with FLAG_ACTIVITY_CLEAR_TOP.
     */
    public static final int MODE_START_MAIN = 1;//从启动页开启

    private boolean nightMode = false;//是否是夜间模式
    private PopupWindow popupWindow;

    private String userName = "";
    /**
     * Flipped by the see_hide_one click; while true, the next click switches the invite code field
     * to a visible-password input type, and while false it switches it back to a masked password
     * type.
     */
    private boolean isSeePwd = true;

    /**
     * uploadDialog covers avatar uploads and is cancelled by handler message 3, by callback
     * message 1 or by upload errors; loadingDialog covers profile submission, is built in initView
     * and is rebuilt on every submitRegistration.
     */
    private Dialog uploadDialog, loadingDialog;
    private SharedPreferences sharedPreferences;

    private UserPresenter userPresenter;
    private SeedDatabaseManager databaseManager;

    private Handler handler;

    private RelativeLayout invitedCodeLayout, rl_bg;
    private RelativeLayout relativeLayout, permission_tip_layout;
    private ImageView userNameCancel, invitedCodeCancel;
    private TextView userNameErr, invitedCodeErr, userPwdErrTwoAlt, jumpTv, chageTextView, userPwdErrOne, userPwdErrTwol, userNameEdit;
    private TextView tv_rights_title, tv_rights_desc;
    private ImageView loginCancelTwo, iv_ico, loginTopIcon, loginBg, head_icon1, head_icon2, pgCancel;
    /**
     * Remote avatar URL, seeded from the "userIcon" preference and replaced by the first URL of a
     * successful upload reply; it must be non-empty before submission is accepted.
     */
    private String userIconUrl;


    /**
     * Read from the "smtype" extra, default 2; 2 prefills the saved avatar and name in initView,
     * and 3 hides the invite code input and its related divider and error views.
     */
    private int smType;
    private Platform platform;
    /**
     * 1 (MODE_START_MAIN) opens MainActivity on completion, 2 opens the pending shop URL, and any
     * other value just finishes.
     */
    private int startFrom;//从何处跳转过来的
    private ContainsEmojiEditText userNameEt, invitedCodeEt;

    /**
     * Window width in pixels, used as the slide distance for every enter and exit animation.
     */
    private int phoneWidth;
    private TextView confirmTv;
    /**
     * iconFilePath starts as the image dir plus "usericon.png" and is overwritten by request code
     * 1; userIconPath is where the downloaded avatar is saved; photoFileName is the camera shot's
     * name; inviteCode is captured at submit for analytics.
     */
    private String iconFilePath, userIconPath, photoFileName, inviteCode, savedIconUrl;
    /**
     * Camera target in launchCamera, or the picked album file in onPhotoSelected and request 1.
     */
    private File file;
    /**
     * Default crop output, and also the PNG that uploadBitmapAsIcon rewrites and uploads.
     */
    private File file2;
    /**
     * Where the camera app writes the shot; request code 2 crops from it.
     */
    private Uri imageUri;
    /**
     * Crop output location that request code 3 reads back, so it must hold the same target the
     * crop intent was given.
     */
    private Uri outputUri;
    private LinearLayout trans_relative;
    private View act_dv, dv1, dv2, dv3;
    private Context context;
    private UserLoginSuccessJson successJson;
    /**
     * Guard so only one exit animation can start; it is never reset, so a second confirm or skip
     * is ignored once exiting begins.
     */
    private boolean isAnimate;

    /**
     * Last visible window height seen by onLayoutChanged; 0 means no height has been recorded yet.
     */
    private int keyheigh = 0;

    /**
     * Holds the activity through a WeakReference so delayed or cross-thread messages don't keep a
     * finished screen in memory; each case dereferences it with activity.get().
     */
    public static class ActivityHandler extends Handler{
        private WeakReference<UserRegisteredActivity> activity;

        public ActivityHandler(UserRegisteredActivity a){
            this.activity = new WeakReference<>(a);
        }
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Posted once, on the 2000 ms delay set in onCreate, so listeners on the EventBus
                // can close the login screen.
                case MSG_CLOSE_LOGIN:
                    HandleEvent handleEvent = new HandleEvent();
                    handleEvent.setEventType(HandleEvent.EventType.CLOSE_LOGIN_ACT);
                    EventBus.getInstance().post(handleEvent);
                    break;
                // Sent by the download thread in showData once the uploaded avatar has been saved
                // locally; the avatar is redrawn from the remote userIconUrl, not the local file.
                case 3:
                    if(activity.get().uploadDialog!=null&&activity.get().uploadDialog.isShowing()){
                        activity.get().uploadDialog.cancel();
                    }
                    GlideUtils.loadCircleAvatar(activity.get(), Glide.with(activity.get()), activity.get().iv_ico,activity.get().userIconUrl);
                    activity.get().showToast(activity.get().getString(R.string.push_user_heard_success));
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_layout);
        context = this;
        // The database is opened here for the activity's lifetime.
        databaseManager = SeedDatabaseManager.getInstance(this);
        databaseManager.open();
        // Preferences are loaded before initData, which reads the token, the saved icon URL and
        // the saved name from them.
        sharedPreferences = getSharedPreferences("iplaymtg", MODE_PRIVATE);
        nightMode = sharedPreferences.getBoolean("isNight", false);

        // The handler is created before initView, so messages sent from background threads have a
        // target from the start.
        handler = new ActivityHandler(this);
        initData();
        initView();

        registerEventBus();

        StatusBarHelper.Companion.setStatusBarAdaptive(this,nightMode);
        handler.sendEmptyMessageDelayed(MSG_CLOSE_LOGIN, 2000);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Toast failures are printed and swallowed, so a toast raised during teardown can't crash the
     * flow.
     */
    private void showToast(final String toast){
        try {
            ToastUtils.showToastMessage(this, toast);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Each field shows its clear button only while it is non-empty, recomputes the confirm
     * button's alpha after every edit, and hides its error label as soon as the text changes.
     */
    public void addTextWatchers() {
        userNameEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    userNameCancel.setVisibility(View.VISIBLE);
                } else {
                    userNameCancel.setVisibility(View.GONE);
                }
                updateConfirmButton();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The base onTextChanged is empty; the override exists only to hide the error on
                // typing.
                super.onTextChanged(s, start, before, count);
                //隐藏错误信息
                hideUserNameError();

            }
        });

        invitedCodeEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    invitedCodeCancel.setVisibility(View.VISIBLE);
                } else {
                    invitedCodeCancel.setVisibility(View.GONE);
                }
                updateConfirmButton();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                //隐藏错误信息
                hideInvitedCodeError();

            }
        });
    }
    /**
     * isShown also checks ancestor visibility, so a label inside a hidden parent is left
     * untouched.
     */
    public void hideUserNameError() {
        if (userNameErr.isShown()) {
            userNameErr.setVisibility(View.GONE);
        }
    }

    public void hideInvitedCodeError() {
        if (invitedCodeErr.isShown()) {
            invitedCodeErr.setVisibility(View.GONE);
        }
    }

    /**
     * Empty defaults for the two callbacks this screen ignores, leaving afterTextChanged for each
     * watcher to implement.
     */
    public abstract static class SimpleTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    /**
     * The event argument is null for soft-keyboard actions, so the Done action and a hardware
     * Enter key are tested separately; either one hides the keyboard and consumes the action.
     */
    private void setupInputListeners() {
        invitedCodeEt.setOnFocusChangeListener((v, hasFocus) -> onInvitedCodeFocusChange(v, hasFocus));

        invitedCodeEt.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE ||
                    (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                hideKeyboard(v);
                return true;
            }
            return false;
        });

        userNameEt.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE ||
                    (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                hideKeyboard(v);
                return true;
            }
            return false;
        });

        userNameEt.setOnFocusChangeListener((v, hasFocus) -> onUserNameFocusChange(v, hasFocus));
    }

    private void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager)
                v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive guards the case where no input method is attached, so hiding does nothing
        // there.
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    /**
     * Builds "<external files dir>/iplaymtg/img/user/<current millis>.jpg" as the capture target.
     * On API 24 and up it passes a FileProvider content Uri with a read grant; below that it
     * passes a plain file Uri. The result returns as request code 2. Without mounted external
     * storage it only shows a toast.
     */
    private void launchCamera() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dir = context.getExternalFilesDir(null);
            String filePath = dir + "/iplaymtg/img/user/";
            photoFileName = System.currentTimeMillis() + ".jpg";
            file = new File(filePath, photoFileName);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = FileProvider.getUriForFile(context, "com.evvirel.iplaymtg.fileprovider", file);//通过FileProvider创建一个content类型的Uri
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            } else {
                imageUri = Uri.fromFile(file);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            }
            startActivityForResult(intent, 2);
        } else {
            ToastUtils.showToastWithAppContext(getString(R.string.no_sd));
        }
    }

    /**
     * Changes only the alpha, not clickability; submitRegistration repeats the same checks. For
     * example, a trimmed name "ab" (length 2) gives 0.5, and "abc" with an avatar URL gives 1.0.
     */
    private void updateConfirmButton() {
        userName = userNameEt.getText().toString().trim();
        if (TextUtils.isEmpty(userIconUrl) || TextUtils.isEmpty(userName) || userName.length() < 3) {
            confirmTv.setAlpha(0.5f);
        } else {
            confirmTv.setAlpha(1.0f);
        }
    }

    /**
     * Fades the root view and slides it up by phoneWidth over 500 ms, then calls
     * finishRegistration when the set ends.
     */
    private void animateOutSimple() {
        if (isAnimate) return;
        isAnimate = true;

        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(rl_bg, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(rl_bg, "translationY", 0f, -phoneWidth)
        );
        set.setDuration(500);
        set.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {}
            @Override public void onAnimationEnd(Animator animation) { finishRegistration(); }
            @Override public void onAnimationCancel(Animator animation) {}
            @Override public void onAnimationRepeat(Animator animation) {}
        });
        set.start();
    }

    /**
     * AnimatorHelper slides the form views out together with the extra icon animators, but its
     * listener does nothing. Completion is driven only by the separate 800 ms background fade,
     * whose end calls finishRegistration.
     */
    private void animateOutWithIcons() {
        if (isAnimate) return;
        isAnimate = true;

        ObjectAnimator rlBgAlpha = ObjectAnimator.ofFloat(rl_bg, "alpha", 1f, 0f);
        ObjectAnimator topIconTranslateY = ObjectAnimator.ofFloat(loginTopIcon, "translationY", 0, -phoneWidth);
        ObjectAnimator loginBgAlpha = ObjectAnimator.ofFloat(loginBg, "alpha", 1f, 0f);
        ObjectAnimator loginBgTranslateX = ObjectAnimator.ofFloat(loginBg, "translationX", 0, -phoneWidth);

        AnimatorHelper.playSlideOutWith(phoneWidth, new ObjectAnimator[]{
                topIconTranslateY, loginBgAlpha, loginBgTranslateX
        }, new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {}
            @Override public void onAnimationEnd(Animator animation) {}
            @Override public void onAnimationCancel(Animator animation) {}
            @Override public void onAnimationRepeat(Animator animation) {}
        }, iv_ico, relativeLayout, chageTextView, dv1, userNameEdit, invitedCodeLayout, dv2, confirmTv, jumpTv);

        rlBgAlpha.setDuration(800);
        rlBgAlpha.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {}
            @Override public void onAnimationCancel(Animator animation) {}
            @Override public void onAnimationRepeat(Animator animation) {}
            @Override public void onAnimationEnd(Animator animation) { finishRegistration(); }
        });
        rlBgAlpha.start();
    }

    /**
     * Dismisses any open submit dialog, refreshes the cached user, broadcasts
     * "user_regist_success" locally and marks "hasLoaded" in preferences. It then routes by
     * startFrom and always finishes.
     */
    private void finishRegistration() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        UserManager.getInstance().refreshUserData();
        LocalBroadcastManager.getInstance(UserRegisteredActivity.this).sendBroadcast(new Intent("user_regist_success"));
        sharedPreferences.edit().putBoolean("hasLoaded", true).apply();

        if (startFrom == MODE_START_MAIN) {
            Intent intent = new Intent();
            intent.setClass(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (startFrom == 2) {
            NewShopWebActivity.launch(context, AppConstants.pendingShopUrl, true, true);
            // Clearing the shared URL after launching means the pending shop page opens only once.
            AppConstants.pendingShopUrl = "";
        }
        finish();
    }

    /**
     * The loading dialog is created before anything else, because finishRegistration and showData
     * may dismiss it. startAnimator runs last because its animators target views looked up here.
     */
    private void initView(){
        loadingDialog = LoadingDialogs.createLoadingDialogWithTip(this, getString(R.string.data_pushing_wait));
        rl_bg = findViewById(R.id.rootView);
        invitedCodeLayout = findViewById(R.id.invited_code_rl);

        trans_relative = (LinearLayout) findViewById(R.id.trans_relative);
        // Every global layout pass feeds the visible window height to onLayoutChanged.
        rl_bg.getViewTreeObserver().addOnGlobalLayoutListener(() -> onLayoutChanged());
        act_dv = findViewById(R.id.act_dv);
        dv1 = findViewById(R.id.dv1);
        dv2 = findViewById(R.id.dv2);
        dv3 = findViewById(R.id.dv3);
        loginTopIcon = findViewById(R.id.login_top_icon);
        loginBg = findViewById(R.id.login_bg);

        View menuView = createPhotoMenuView();
        // Full-screen and focusable; the transparent background drawable, together with
        // setOutsideTouchable, lets outside touches dismiss it.
        popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));


        userNameErr = findViewById(R.id.user_name_err);
        invitedCodeErr = findViewById(R.id.invited_code_err);
        userPwdErrOne = findViewById(R.id.user_pwd_err_one_);
        userPwdErrTwol = findViewById(R.id.user_pwd_err_two);
        relativeLayout = findViewById(R.id.username_register_rl);
        userPwdErrTwoAlt = findViewById(R.id.user_pwd_err_two_);
        jumpTv = findViewById(R.id.jump_tv);
        TextView title = findViewById(R.id.title);
        userNameCancel = findViewById(R.id.user_name_cancel);
        invitedCodeCancel = findViewById(R.id.invited_code_cancel);
        loginCancelTwo = findViewById(R.id.login_cancel_two);
        userNameEdit = findViewById(R.id.user_name_info_tv);

        userNameErr.setOnClickListener(this);
        userNameCancel.setOnClickListener(this);
        invitedCodeCancel.setOnClickListener(this);
        loginCancelTwo.setOnClickListener(this);
        invitedCodeErr.setOnClickListener(this);
        userPwdErrOne.setOnClickListener(this);
        userPwdErrTwol.setOnClickListener(this);
        userPwdErrTwoAlt.setOnClickListener(this);
        jumpTv.setOnClickListener(this);

        iv_ico = findViewById(R.id.activation_user_logo);
        head_icon1 = findViewById(R.id.activation_user_logo1);
        head_icon2 = findViewById(R.id.right_icon);
        iv_ico.setOnClickListener(this);
        head_icon1.setOnClickListener(this);

        userNameEt = findViewById(R.id.activation_user_name_input);
        invitedCodeEt = findViewById(R.id.invited_code_input);
        permission_tip_layout = findViewById(R.id.permission_tip_layout);
        tv_rights_title = findViewById(R.id.tv_rights_title);
        tv_rights_desc = findViewById(R.id.tv_rights_desc);

        if (smType == 3) {
            invitedCodeEt.setVisibility(View.GONE);
            dv2.setVisibility(View.GONE);
            userPwdErrTwoAlt.setVisibility(View.GONE);
            userPwdErrOne.setVisibility(View.GONE);
            dv3.setVisibility(View.GONE);
        }
        setupInputListeners();
        chageTextView = findViewById(R.id.user_check_change_icon);
        pgCancel = findViewById(R.id.activition_page_cancel_iv);
        confirmTv = findViewById(R.id.user_confirm_btn);
        chageTextView.setOnClickListener(this);
        confirmTv.setOnClickListener(this);
        head_icon2.setOnClickListener(this);
        pgCancel.setOnClickListener(this);

        // Watchers are attached before the name is prefilled below, so setText already updates the
        // clear button and the confirm alpha.
        addTextWatchers();
        if (!TextUtils.isEmpty(userIconUrl) && smType == 2)
            GlideUtils.loadCircleAvatar(this, Glide.with(this), iv_ico,userIconUrl);
        if (!TextUtils.isEmpty(userName) && smType == 2) {
            userNameEt.setText(userName);
        }
        if (nightMode) {
            pgCancel.setImageResource(R.drawable.new_night_back);
            rl_bg.setBackgroundColor(getResources().getColor(R.color.night_background_color));
            chageTextView.setTextColor(getResources().getColor(R.color.new_app_back_color));
            userNameEt.setHintTextColor(getResources().getColor(R.color.night_hint_color));
            invitedCodeEt.setHintTextColor(getResources().getColor(R.color.night_hint_color));
            title.setTextColor(getResources().getColor(R.color.new_app_back_color));
            loginBg.setImageResource(R.mipmap.login_top_night_bg);
        }
        startAnimator();
    }

    /**
     * Request code 100 returns through PermissionGen to doCamera or doFailCamera; the rights
     * banner stays visible until one of them hides it.
     */
    private void onCameraPermissionClick(View v) {
        popupWindow.dismiss();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            permission_tip_layout.setVisibility(View.VISIBLE);
            tv_rights_title.setText(context.getString(R.string.camera_rights));
            tv_rights_desc.setText(context.getString(R.string.camera_rights_desc));
            PermissionGen.needPermission(this, 100, new String[]{Manifest.permission.CAMERA});
        } else {
            permission_tip_layout.setVisibility(View.GONE);
            launchCamera();
        }
    }

    /**
     * Only the read permission is checked, but both read and write are requested under code 200,
     * which resolves to doStorage or doFailStorage.
     */
    private void onStoragePermissionClick(View v) {
        popupWindow.dismiss();
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permission_tip_layout.setVisibility(View.VISIBLE);
            tv_rights_title.setText(context.getString(R.string.storage_rights));
            tv_rights_desc.setText(context.getString(R.string.storage_rights_desc));
            PermissionGen.needPermission(this, 200, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            });
        } else {
            permission_tip_layout.setVisibility(View.GONE);
            openAlbum();
        }
    }

    private void onPopupCancelClick(View v) {
        popupWindow.dismiss();
    }

    /**
     * The clear button is shown only while the field is focused and non-empty, and always hidden
     * on blur.
     */
    private void onInvitedCodeFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            invitedCodeEt.setFocusable(true);
            invitedCodeEt.requestFocus();
            if (invitedCodeEt.getText().toString().length() > 0) {
                invitedCodeCancel.setVisibility(View.VISIBLE);
            } else {
                invitedCodeCancel.setVisibility(View.GONE);
            }
        } else {
            invitedCodeCancel.setVisibility(View.GONE);
        }
    }

    /**
     * On blur, a non-empty name is validated. If StringUtils2 rejects it, two toasts appear and
     * the method returns early, so the clear button stays visible. If it passes but is shorter
     * than 3 characters (for example "ab"), the length toasts appear and the button is still
     * hidden. An empty field skips validation.
     */
    private void onUserNameFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            userNameEt.setFocusable(true);
            userNameEt.requestFocus();
            if (userNameEt.getText().toString().length() > 0) {
                userNameCancel.setVisibility(View.VISIBLE);
            } else {
                userNameCancel.setVisibility(View.GONE);
            }
        } else {
            if (userNameEt.getText().toString().trim().length() > 0) {
                if (!StringUtils2.isValidUsername(userNameEt.getText().toString().trim())) {
                    showToast(getString(R.string.username_limit));
                    showErrorToast(getString(R.string.username_limit));
                    return;
                } else if (userNameEt.getText().toString().trim().length() < 3) {
                    //提示用户名长度不合规
                    showToast(getString(R.string.username_limit_3));
                    showErrorToast(getString(R.string.username_limit_3));
                }
            }
            userNameCancel.setVisibility(View.GONE);
        }
    }

    /**
     * Records the visible window height and replaces it only when it changes by more than 200 px
     * in either direction. For example, 1800 to 1100 is stored, while 1800 to 1750 is ignored as
     * minor layout noise.
     */
    private void onLayoutChanged() {
        Rect r = new Rect();
        rl_bg.getWindowVisibleDisplayFrame(r);
        int heightDiff = r.height();

        if (keyheigh == 0) {
            keyheigh = heightDiff;
        } else if (keyheigh != heightDiff) {
            if (keyheigh - heightDiff > 200) {
                keyheigh = heightDiff;
            } else if (heightDiff - keyheigh > 200) {
                keyheigh = heightDiff;
            }
        }
    }

    /**
     * Receives every EventBus object but acts only on PhotosBean with at least one selected photo.
     * It crops the first photo, resets the picker counters and clears each photo's selected flag.
     */
    private void onPhotoSelected(Object object) throws Throwable {
        if (object instanceof PhotosBean) {
            if (LinkRouter.selectedPhotos.size() > 0) {
                LinkRouter.pickCount = 0;
                LinkRouter.selectedIndex = 0;
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    file = new File(LinkRouter.selectedPhotos.get(0).getImgFile());
                    uri = FileProvider.getUriForFile(context, "com.evvirel.iplaymtg.fileprovider", file);//通过FileProvider创建一个content类型的Uri
                } else
                    uri = Uri.fromFile(new File(LinkRouter.selectedPhotos.get(0).getImgFile()));
                startCrop(uri);

                for (MyPhotoBean ph : LinkRouter.selectedPhotos) {
                    ph.setSelector(false);
                }
                // The list is replaced with an empty one, so a repeated PhotosBean event finds
                // nothing and skips the crop.
                LinkRouter.selectedPhotos = new ArrayList<>();
            }
        }
    }

    /**
     * Sends the stored token and user id, defaulting to "" and -100; the reply arrives later in
     * showData as ImgeUpOneJson.
     */
    private void uploadIcon(File multipatrFile) {
        userPresenter.uploadImageFile(context, multipatrFile, sharedPreferences.getString("Token", ""), sharedPreferences.getInt("userId", -100));
    }

    /**
     * Connects the MQTT client under the new user's id; saveLoginInfo calls it on a background
     * thread.
     */
    private void trackUserLogin(UserLoginSuccessJson successJson) {
        MqttManager.getInstance().connect(context, successJson.getUser().getId());
    }

    private void initData() {
        userPresenter = new UserPresenter(this, this);
        // Missing extras fall back to type 2 (prefill from preferences) and MODE_DEFAULT (plain
        // finish).
        smType = getIntent().getIntExtra("smtype", 2);
        startFrom = getIntent().getIntExtra("isStart", MODE_DEFAULT);
        iconFilePath = FileStorage.getImageDir(
                getApplicationContext(), "user"
        ) + File.separator + "usericon.png";
        userIconPath = getApplicationContext().getFilesDir().getPath()
                + "/img/user/usericon.png";
        file2 = new File(iconFilePath);
        // Default crop output; startCrop reassigns it on every crop.
        outputUri = Uri.fromFile(file2);
        phoneWidth = ScreenUtils.getWindowWidth(this);

        savedIconUrl = sharedPreferences.getString("userIcon", "");
        userIconUrl = savedIconUrl;
        userName = sharedPreferences.getString("userName", "");
    }

    /**
     * 侧滑菜单滑入
     */
    public void slideInMenu() {
        // Moves trans_relative's translationY from -370 to 0 over 300 ms. The update listener is
        // attached right after start() on the same thread, before any frame is drawn.
        ValueAnimator va = ValueAnimator.ofFloat(-370, 0);
        va.setTarget(trans_relative);
        va.setDuration(300).start();
        va.addUpdateListener(valueAnimator -> onSlideInUpdate(valueAnimator));
    }

    /**
     * 侧滑菜单滑出
     */
    public void slideOutMenu() {
        // Reverse of slideInMenu: 0 to -370 on translationY over 300 ms.
        ValueAnimator va = ValueAnimator.ofFloat(0, -370);
        va.setTarget(trans_relative);
        va.setDuration(300).start();
        va.addUpdateListener(valueAnimator -> onSlideOutUpdate(valueAnimator));
    }

    /**
     * From the launch page it opens MainActivity with CLEAR_TOP and leaves this screen to that
     * flag; otherwise it just finishes.
     */
    private void exitToMain(){
        if (startFrom == MODE_START_MAIN) {
            Intent intent = new Intent(UserRegisteredActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            finish();
        }
    }
    /**
     * 此处是打开相册
     */
    private void openAlbum() {
        // These two LinkRouter values configure the shared photo picker for one image. Its choice
        // comes back as an EventBus PhotosBean handled by onPhotoSelected, not through
        // onActivityResult.
        LinkRouter.pickCount = 1;
        LinkRouter.selectedIndex = 3;
        Intent intent = new Intent(context, All_Photos_Activity.class);
        startActivity(intent);
    }
    /**
     * 裁剪
     */
    public void startCrop(Uri uri) {
        // Starts the system crop action for a square 600x600 PNG written to outputUri, with read
        // and write grants on API 24 and up for content Uris. The result returns as request code
        // 3.
        Intent intent = new Intent("com.android.camera.action.CROP");
        // 由于Android 7.0保函uri的安全机制升级问题，低版本uri为file://xxx,7.0的uri为content://xxx
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra("noFaceDetection", true);//去除人脸识别
            intent.setDataAndType(uri, "image/*");
        } else {
            intent.setDataAndType(uri, "image/*");
        }
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 600);
        intent.putExtra("outputY", 600);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("outputFormat", "PNG");
        intent.putExtra("scaleUpIfNeeded", true);// 黑边
        // From here on outputUri points at the file2 target again. The
        // EXTRA_OUTPUT extra above already captured the previous value. Request code 3 in
        // onActivityResult reads the bitmap from outputUri, so it loads whatever this method last
        // stored here.
        outputUri = Uri.fromFile(file2);
        // On Xiaomi devices the output goes instead to "head.png" in the app's external files dir,
        // created if absent, and outputUri is switched to it so request code 3 reads that file.
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            File tempDir = new File(context.getExternalFilesDir(null).getAbsolutePath() +
                    "/iplaymtg/img/user/", "head.png");
            if (!tempDir.exists()) {
                try {
                    tempDir.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            outputUri = Uri.parse("file://" + tempDir.getAbsolutePath());
            intent.putExtra("output", outputUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
            intent.putExtra("return-data", false);
        }
        startActivityForResult(intent, 3);
    }
    /**
     * Checks run in order: empty name, then fewer than 3 characters, then a missing avatar URL;
     * the first failure shows a toast and stops. On success the presenter is called, and the
     * result comes back through showData.
     */
    private void submitRegistration() {
        userName = userNameEt.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            ToastUtils.showCustomToast(context, getString(R.string.user_name_not_empty));
            return;
        }
        if (userName.length() < 3) {
            ToastUtils.showCustomToast(context, getString(R.string.username_limit_3));
            return;
        }

        if (TextUtils.isEmpty(userIconUrl)) {
            ToastUtils.showCustomToast(context, getString(R.string.set_user_head));
            return;
        }

        inviteCode = invitedCodeEt.getText().toString().trim();
        Map<String, String> params = new HashMap<>();
        params.put("name", userName);
        params.put("head", userIconUrl);
        // Invite code and device id are added only when a code was typed, so an empty code leaves
        // both out.
        if (!TextUtils.isEmpty(inviteCode)) {
            params.put("invitecode", inviteCode);
            params.put("imei", DeviceToken.getOrCreateDeviceId(this));
        }
        params.put("token", sharedPreferences.getString("Token", ""));
        userPresenter.updateProfile(userName, userIconUrl, inviteCode);
        // A fresh loading dialog is built for every attempt; showData or finishRegistration
        // dismisses it.
        loadingDialog = LoadingDialogs.createLoadingDialogWithTip(this, getString(R.string.data_pushing_wait));
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    /**
     * Routes a server error to a field by matching its text: "用户名" marks the name field and "邀请码"
     * marks the invite code field. Any other message shows no inline error.
     */
    private void showFieldError(String msg) {
        if (TextUtils.isEmpty(msg)) return;

        if (msg.contains("用户名")) {
            userNameCancel.setVisibility(View.GONE);
            userNameErr.setVisibility(View.VISIBLE);
            userNameErr.setText(msg);
        } else if (msg.contains("邀请码")) {
            invitedCodeCancel.setVisibility(View.GONE);
            invitedCodeErr.setVisibility(View.VISIBLE);
            invitedCodeErr.setText(msg);
        }
    }

    /**
     * 开始动画
     */
    private void startAnimator() {
        // The "UI" property name makes the animator call setUI with points from PathEvaluator for
        // 1500 ms. Meanwhile the background fades in over 500 ms and AnimatorHelper slides the
        // form views and login background in from -phoneWidth.
        ObjectAnimator outSeedOne = ObjectAnimator.ofObject(this, "UI", new UserLoginActivity.PathEvaluator(),
                new UserLoginActivity.PathPoint(phoneWidth - ScreenUtils.dp2px(this, 200f), -getResources().getDimension(R.dimen.toolbar_height)),
                new UserLoginActivity.PathPoint(0, 0, -phoneWidth / 2f, 100, -phoneWidth / 2f, phoneWidth)
        );
        outSeedOne.setDuration(1500);
        outSeedOne.start();


        ObjectAnimator background_bottom = ObjectAnimator.ofFloat(rl_bg, "alpha", 0f, 1f);
        ObjectAnimator alphannewSeedOne = ObjectAnimator.ofFloat(loginBg, "alpha", 0f, 1f);
        ObjectAnimator moveUptwoSeedOne = ObjectAnimator.ofFloat(loginBg, "translationX", -phoneWidth, 0);
        background_bottom.setDuration(500);
        background_bottom.start();
        AnimatorHelper.playSlideInAnimators(this.phoneWidth, new ObjectAnimator[]{alphannewSeedOne, moveUptwoSeedOne},
                iv_ico, relativeLayout, chageTextView, dv1, userNameEdit, invitedCodeLayout, dv2, confirmTv, jumpTv);

    }

    /**
     * Camera and album rows start their permission flows, and a tap anywhere else on the menu
     * dismisses it.
     */
    private View createPhotoMenuView() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_set_user_img, null);
        TextView camera = contentView.findViewById(R.id.user_img_camera);
        TextView picture = contentView.findViewById(R.id.user_img_file);

        camera.setOnClickListener(v -> onCameraPermissionClick(v));
        picture.setOnClickListener(v -> onStoragePermissionClick(v));
        contentView.setOnClickListener(v -> onPopupCancelClick(v));
        return contentView;
    }

    /**
     * userSetOnce keeps only the first values recorded for role_name and register_time. A JSON
     * failure is printed, and the exit animation still runs.
     */
    private void trackRegisterAndAnimate() {
        try {
            JSONObject userInfo = new JSONObject();
            userInfo.put("role_name", userName);
            userInfo.put("register_time", DateUtils.formatDateTime(System.currentTimeMillis()));
            TDAnalytics.userSetOnce(userInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        animateOutWithIcons();
    }

    /**
     * Both buttons and the back key open this dialog. Confirming starts the exit animation, and
     * when isExitApp is true (skip or right icon) it also logs a register event with an empty
     * code, so is_invited is false.
     */
    private void showSkipPasswordDialog(boolean isExitApp) {
        UserInfoPromptDialog dialog = new UserInfoPromptDialog(this, getString(R.string.user_jump_pass_word_context), 10);
        dialog.setClickListener(new UserInfoPromptDialog.ClickListenerInterface() {
            @Override public void onExtraAction() {
                dialog.dismiss();
            }
            @Override public void onCancel() {
                dialog.dismiss();
            }
            @Override
            public void onConfirm() {
                dialog.dismiss();
                trackRegisterAndAnimate();
                if (isExitApp) {
                    trackRegisterEvent("");
                }
            }
        });
        dialog.show();
    }

    /**
     * Shows the upload dialog, then deletes and rewrites file2 as a full-quality PNG and uploads
     * it on a new thread. Offline or on any exception the dialog is cancelled, with a toast only
     * in the offline case.
     */
    private void uploadBitmapAsIcon(Bitmap bitmap) {
        showLoadingDialog(getString(R.string.upload_imaging_wait));
        //开始上传头像
        try {
            if (NetworkUtils.isNetworkConnected(context)) {
                List<String> m_keys = new ArrayList<>();
                List<File> alImages = new ArrayList<>();
                //上传采用file格式
                String absolutePath = file2.getAbsolutePath();
                if (file2.exists()) {
                    file2.delete();
                }
                File pngFile = new File(absolutePath);
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(pngFile));
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                bos.flush();
                bos.close();
                m_keys.add("head");
                alImages.add(file2);
                // The upload is kept off the main thread.
                new Thread(() -> uploadIcon(pngFile)).start();
            } else {
                uploadDialog.cancel();
                showToast(getString(R.string.network_error_head_upload_remind));
            }
        } catch (Exception e) {
            uploadDialog.cancel();
            e.printStackTrace();
        }
    }

    /**
     * The channel comes from the social platform's name, or "phone" when platform is null; a
     * non-null platform with another name adds no channel. is_invited is always set, so the map is
     * never empty and the event is always tracked.
     */
    private void trackRegisterEvent(String code) {
        HashMap<String, Object> params = new HashMap<>();
        if (platform != null) {
            String name = platform.getName();
            if (QQ.NAME.equals(name)) {
                params.put("register_channel", "qq");
            } else if (SinaWeibo.NAME.equals(name)) {
                params.put("register_channel", "weibo");
            } else if (Wechat.NAME.equals(name)) {
                params.put("register_channel", "wechat");
            }
        } else {
            params.put("register_channel", "phone");
        }

        if (!TextUtils.isEmpty(code)) {
            params.put("is_invited", true);
        } else {
            params.put("is_invited", false);
        }

        if (!params.isEmpty()) {
            AnalyticsTracker.getInstance().trackEvent(this, "user_register", params);
        }
    }

    /**
     * Replaces uploadDialog with a new dialog on each call; creation errors are printed and
     * ignored.
     */
    public void showLoadingDialog(String tip) {
        try {
            this.uploadDialog = LoadingDialogs.createLoadingDialogWithTip(this, tip);
            if (uploadDialog != null) {
                uploadDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showErrorToast(String e){
        ToastUtils.showCustomToast(this, e);
    }

    /**
     * 保存登录用户信息
     */
    private void saveLoginInfo(UserLoginSuccessJson ut,String rt){
        SharedPreferences sharedPreferences=context.getSharedPreferences("iplaymtg",MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPreferences.edit();

        AppUtils.saveUserBean(editor,ut.getUser());
        editor.apply();
        new Thread(()->trackUserLogin(ut)).start();
    }

    /**
     * Subscribes to every event type with an empty error handler; onDestroy removes the
     * subscription through unregister.
     */
    public void registerEventBus() {
        EventBus.getInstance().addDisposable(this,
                EventBus.getInstance().subscribe4(Object.class,
                        o -> onPhotoSelected(o),
                        throwable -> {}));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
    }

    /**
     * Only RESULT_OK is handled: 0 crops the returned Uri, 1 crops a file resolved from the Uri's
     * real path, 2 crops the camera shot, and 3 uploads the cropped image. Cancelled results do
     * nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            switch(requestCode) {
                case 0://从相册选择图片返回
                    startCrop(data.getData());
                    break;
                case 1:
                    Uri uri = data.getData();
                    iconFilePath = AppUtils.getInstance().getRealPathFromUri(context, uri);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                        file = new File(iconFilePath);
                        uri = FileProvider.getUriForFile(context, "com.evvirel.iplaymtg.fileprovider", file);//通过FileProvider创建一个content类型的Uri
                        startCrop(uri);
                    }else{
                        startCrop(Uri.fromFile(new File(iconFilePath)));
                    }
                    break;
                case 2://从相机拍照返回
                    startCrop(imageUri);
                    break;
                case 3:
                    // Reads from outputUri, so it depends on startCrop having set it to the same
                    // target it passed to the crop app.
                    Bitmap bitmap = FileStorage.loadBitmapFromUri(context, outputUri);
                    if (bitmap != null) {
                        uploadBitmapAsIcon(bitmap);
                    } else {
                        ToastUtils.showCustomToast(context, getString(R.string.add_picture_failed));
                    }
                    break;
            }
        }
    }


    /**
     * Applies the animated value directly as translationY; onSlideOutUpdate does the same for the
     * reverse run.
     */
    private void onSlideInUpdate(ValueAnimator animation) {
        float data = (float) animation.getAnimatedValue();
        trans_relative.setTranslationY(data);
    }

    private void onSlideOutUpdate(ValueAnimator animation) {
        float data = (float) animation.getAnimatedValue();
        trans_relative.setTranslationY(data);
    }

    /**
     * Callback for UIHandler. Message 1, sent by showData when an upload fails, cancels the upload
     * dialog and shows a failure toast. Returning false leaves the message unconsumed.
     */
    @Override
    public boolean handleMessage(Message message) {
        switch (message.what){
            case 1:
                uploadDialog.cancel();
                showToast(getString(R.string.upload_failed));
                break;
        }
        return false;
    }
    /**
     * PermissionGen calls this by annotation when code 100 is granted; doFailCamera is its denial
     * counterpart.
     */
    @PermissionSuccess(requestCode = 100)
    public void doCamera(){
        permission_tip_layout.setVisibility(View.GONE);
        launchCamera();
    }

    @PermissionFail(requestCode = 100)
    public void doFailCamera(){
        permission_tip_layout.setVisibility(View.GONE);
        ToastUtils.showToastWithAppContext(getString(R.string.no_camera_jurisdiction));
    }
    @PermissionFail(requestCode = 200)
    public void doFailStorage(){
        permission_tip_layout.setVisibility(View.GONE);
        ToastUtils.showToastWithAppContext(getString(R.string.no_write_jurisdiction));
    }
    /**
     * Storage grant for code 200 opens the album picker; doFailStorage hides the banner and shows
     * a toast on denial.
     */
    @PermissionSuccess(requestCode = 200)
    public void doStorage(){
        permission_tip_layout.setVisibility(View.GONE);
        openAlbum();
    }
    /**
     * Forwards results to PermissionGen, which dispatches to the annotated success and fail
     * methods above.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * 卡片悬浮效果位移
     */
    public void setUI(UserLoginActivity.PathPoint point) {
        loginTopIcon.setTranslationX(point.x);
        loginTopIcon.setTranslationY(point.y);
        loginTopIcon.setScaleX(point.scale);
        loginTopIcon.setScaleY(point.scale);
        loginTopIcon.setRotation((1 - point.scale) * 60);
    }

    @Override
    public void onBackPressed() {
        // super is never called, so back never closes the screen directly and always goes through
        // the skip dialog.
        showSkipPasswordDialog(false);
    }

    /**
     * Presenter callback. The checks are independent instanceof tests, so each response type runs
     * its own block: HttpOkJson exits, HttpErrorJson toasts and closes the loading dialog, a
     * HandleEvent of type UP_HEAD_OPEN opens the photo menu, UserLoginSuccessJson completes or
     * reports registration, and ImgeUpOneJson completes an avatar upload.
     */
    @Override
    public void showData(Object responce) {
        if (responce instanceof HttpOkJson) {
            trackRegisterAndAnimate();
        }

        if (responce instanceof HttpErrorJson) {
            HttpErrorJson errorJson = (HttpErrorJson) responce;
            if (!TextUtils.isEmpty(errorJson.getRetMsg())) {
                ToastUtils.showCustomToast(context, errorJson.getRetMsg());
            }
            if (loadingDialog != null)
                loadingDialog.dismiss();
        }

        if (responce instanceof HandleEvent){
            HandleEvent event = (HandleEvent) responce;
            if (event.getEventType() == HandleEvent.EventType.UP_HEAD_OPEN) {
                // Shows the photo menu centred on the root view, shifted up by 30 px.
                popupWindow.showAtLocation(rl_bg, Gravity.CENTER, 0, -30);
            }
        }
        /**
         * 得到回调数据后保存用户的 token
         */
        if (responce instanceof UserLoginSuccessJson) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            successJson = (UserLoginSuccessJson) responce;
            // On success it saves the user, tracks the invite flag and starts the exit; on failure
            // it shows the server message both as a toast and inline through showFieldError.
            if (successJson.isSuccess()) {
                /** ------------------------保存登录用户信息**/
                saveLoginInfo(successJson, successJson.getRefresh_token());
                ToastUtils.showToastMessage(UserRegisteredActivity.this, getString(R.string.register_success));
                trackRegisterEvent(inviteCode);
                trackRegisterAndAnimate();
            } else {
                //注册失败
                ToastUtils.showCustomToast(UserRegisteredActivity.this, successJson.getMsg());
                showFieldError(successJson.getMsg());
                confirmTv.setClickable(true);
            }
        }
        /*** 上传头像模块 ******/
        if (responce instanceof ImgeUpOneJson) {
            ImgeUpOneJson imgeUpOneJson = (ImgeUpOneJson) responce;
            if(imgeUpOneJson.isSuccess()){
                if(imgeUpOneJson.getData()!=null&&imgeUpOneJson.getData().size()>0){
                    // Only the first returned URL is kept. The thread saves the image to
                    // userIconPath, then message 3 dismisses the upload dialog and redraws the
                    // avatar.
                    userIconUrl = imgeUpOneJson.getData().get(0).getUrl();
                    new Thread() {
                        @Override
                        public void run() {
                            /** 从网络下载ICON存并保存到本地 */
                            FileStorage.downloadOrRecoverImage(userIconPath,userIconUrl,true);
                            //更新头像
                            handler.sendEmptyMessage(3);
                        }
                    }.start();
                }
            } else {
                //上传失败
                UIHandler.sendEmptyMessage(1,this);
            }
        }
    }

    @Override
    public void showError(String msg) {
        ToastUtils.showToastWithAppContext(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_confirm_btn:
                // Moving focus to the button lets a focused name field lose focus and run its blur
                // validation before submit.
                confirmTv.setFocusable(true);
                confirmTv.requestFocus();
                submitRegistration();
                break;
            case R.id.invited_code_cancel:
                invitedCodeEt.setText("");
                break;
            case R.id.user_name_cancel:
                userNameEt.setText("");
                break;
            // Tapping an error label swaps it for the clear button, refocuses the field and forces
            // the soft keyboard open; invited_code_err works the same way.
            case R.id.user_name_err:
                userNameCancel.setVisibility(View.VISIBLE);
                userNameErr.setVisibility(View.GONE);
                userNameEt.setFocusable(true);
                userNameEt.requestFocus();
                InputMethodManager imm11 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm11 != null)
                    imm11.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                break;
            case R.id.jump_tv:
            case R.id.right_icon:
                showSkipPasswordDialog(true);
                break;
            case R.id.invited_code_err:
                invitedCodeCancel.setVisibility(View.VISIBLE);
                invitedCodeErr.setVisibility(View.GONE);
                invitedCodeEt.setFocusable(true);
                invitedCodeEt.requestFocus();
                InputMethodManager imm10 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm10 != null)
                    imm10.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                break;
            case R.id.see_hide_one:
                if (isSeePwd) {
                    //密码可见
                    isSeePwd = false;
                    invitedCodeEt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    // Changing the input type can reset the cursor, so it is moved back to the end
                    // of the text.
                    invitedCodeEt.setSelection(invitedCodeEt.getText().length());
                } else {
                    //密码不可见
                    isSeePwd = true;
                    invitedCodeEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    invitedCodeEt.setSelection(invitedCodeEt.getText().length());
                }
                break;
            // Hides both password error labels, shows the second clear button and recolours the
            // divider for the current theme.
            case R.id.user_pwd_err_two:
            case R.id.user_pwd_err_two_:
                userPwdErrTwol.setVisibility(View.GONE);
                userPwdErrTwoAlt.setVisibility(View.INVISIBLE);
                loginCancelTwo.setVisibility(View.VISIBLE);
                if (nightMode) {
                    dv3.setBackgroundColor(getResources().getColor(R.color.color_9b9b9b));
                } else {
                    dv3.setBackgroundColor(getResources().getColor(R.color.new_app_text_color));
                }
                InputMethodManager imm111 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm111 != null)
                    imm111.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                break;
            case R.id.activation_user_logo:
            case R.id.activation_user_logo1:
            case R.id.user_check_change_icon:
                KeyboardUtils.hideKeyboard(this, v);
                // All three avatar triggers hide the keyboard and then call the presenter's
                // logoutAccount.
                userPresenter.logoutAccount();
                break;
        }
    }
}
