/*
 * Runs a one-key operator login in a background IntentService. onHandleIntent reads the operator
 * and token extras and a start-source code, then asks UserPresenter to log in; each reply comes
 * back through showData or showError. handleResponse branches on the reply's type: it saves or
 * clears the session, writes task and level data into the local store, saves login results to
 * preferences, and stores subscribed seeds. After a login, new accounts are sent to registration;
 * for returning accounts the login is tracked and checkLoginState picks the next screen from
 * loginSource. The fields carry state between these callbacks.
 */
package com.evvirel.iplaymtg.user.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cj.mobile.CJMobileAd;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.MainActivity;
import com.evvirel.iplaymtg.common.MyApplication;
import com.evvirel.iplaymtg.common.bean.GlobalBean;
import com.evvirel.iplaymtg.common.bean.HttpErrorJson;
import com.evvirel.iplaymtg.news.bean.SeedBean;
import com.evvirel.iplaymtg.news.bean.SubscriptionBean;
import com.evvirel.iplaymtg.news.bean.UserSeedsJson;
import com.evvirel.iplaymtg.newshop.activity.NewShopWebActivity;
import com.evvirel.iplaymtg.tool.SharedPreferencesUtils;
import com.evvirel.iplaymtg.user.activity.AuthorizedLoginActivity;
import com.evvirel.iplaymtg.user.activity.UserRegisteredActivity;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.user.bean.LevelBean;
import com.evvirel.iplaymtg.user.bean.LoginJson;
import com.evvirel.iplaymtg.user.bean.MergeInterFaceJsonBean;
import com.evvirel.iplaymtg.user.bean.TasksBean;
import com.evvirel.iplaymtg.user.bean.UserLoginJson;
import com.evvirel.iplaymtg.user.bean.UserOpenIdLoginJson;
import com.evvirel.iplaymtg.user.bean.UserTask;
import com.evvirel.iplaymtg.user.bean.UserTaskByUid;
import com.evvirel.iplaymtg.user.bean.UserTaskJsonBean;

import app.constants.AppConstants;
import app.constants.VerifyConstants;
import app.database.LocalDataStore;
import app.database.SeedDatabaseManager;
import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.account.LoginSession;
import app.util3.EmptyUtils;
import app.util3.NetworkUtils;
import app.util3.DateUtils;
import app.util3.ToastUtils;
import app.util3.AnalyticsTracker;
import app.util3.AppUtils;
import app.util3.Logger;
import app.util3.EventBus;
import app.util3.UserManager;
import app.util3.MqttManager;
import app.chat.websocket.WsClientManager;

import java.util.HashMap;

public class OneKeyVerifyService extends IntentService implements DataErrorView {
    /**
     * Same preferences file that SetLevelService opens. It holds the tokens, userId, vipType and
     * vipId, and the hasLoaded flag read and written here.
     */
    private SharedPreferences prefs;
    private Context context;
    private UserPresenter loginPresenter;
    private UserOpenIdLoginJson openIdLogin;
    private LocalDataStore database;
    private UserTaskJsonBean taskResult;
    private MergeInterFaceJsonBean mergeResult;
    private String accountSource;
    private String accountName;
    private String accountSecret;
    /**
     * Start-source code from the intent, or -1 when the extra is absent. 1 stores subscribed seeds
     * and opens the main screen, 2 opens the pending shop URL, and 3 opens the authorization
     * screen and clears IsLoggedInFlag.
     */
    private int loginSource;
    /**
     * Set by syncTasks from preferences, with -100 when no user is stored. Its string form is the
     * key for the per-user task counts.
     */
    private int userId;
    private int vipId;

    public OneKeyVerifyService() {
        super("iplaymtg");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The foreground notification started here is removed in onDestroy, in showError, and
        // after every handled reply on Android O and later.
        AppUtils.startForegroundNotification(this, true);
        context = this;
        prefs = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        // The presenter receives this service as its DataErrorView, so login replies arrive in
        // showData and showError.
        loginPresenter = new UserPresenter(this, context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        accountSource = intent.getStringExtra(VerifyConstants.VerifyKeys.OPERATOR);
        accountName = intent.getStringExtra(VerifyConstants.VerifyKeys.TOKEN);
        accountSecret = intent.getStringExtra(VerifyConstants.VerifyKeys.OP_TOKEN);
        loginSource = intent.getIntExtra(VerifyConstants.VerifyKeys.LOGIN_IS_START, -1);
        UserManager.getInstance().signInForm = "OneKey";
        // The reply is not returned here; it is delivered to showData or showError.
        loginPresenter.loginWithOperator("YOUR_APP_ID", accountName, accountSecret, accountSource);
        // The flag is cleared only for start source 3, and only after the login request has been
        // issued.
        if (loginSource == 3) {
            AppConstants.IsLoggedInFlag = false;
        }
    }

    @Override
    public void showData(Object object) {
        // Any exception from handling a reply is printed and dropped, so one malformed reply does
        // not stop the service.
        try {
            handleResponse(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showError(String error) {
        // On failure the notification is removed on newer Android versions; no message is shown to
        // the user.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        }
    }

    /**
     * The first four type checks are independent if-blocks; the login reply types after the
     * foreground step form an else-if chain. A reply object can match several of the first blocks.
     */
    private void handleResponse(Object object) {

        if (object instanceof GlobalBean) {
            GlobalBean result = (GlobalBean) object;
            try {
                if (result.isSuccess()) {
                    // The VIP toast appears only when the stored vipType is above 0, a vip entry
                    // has that id, and loginTask has already been loaded by grantLoginReward.
                    // Example: vipType 2 with entries of id 1 and 2 shows the dayFire of the
                    // second entry, then the loop stops.
                    int vipType = prefs.getInt("vipType", 0);
                    if (vipType > 0 && !EmptyUtils.isEmptyList(result.getVip_info_json())) {
                        for (int i = 0; i < result.getVip_info_json().size(); i++) {
                            if (result.getVip_info_json().get(i) != null) {
                                if (result.getVip_info_json().get(i).getId() == vipType && loginTask != null) {
                                    int gold = result.getVip_info_json().get(i).getDayFire();
                                    ToastUtils.showToastWithAppContext(getString(R.string.login_success) + "+" + loginTask.getCredits() + getString(R.string.user_integration) + " " + gold + getString(R.string.user_fire));
                                    break;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (object instanceof UserOpenIdLoginJson) {
            openIdLogin = (UserOpenIdLoginJson) object;
            if (openIdLogin.isSuccess()) {
                // The stored userPwd, or "" if none, is saved alongside the new token and refresh
                // token.
                LoginSession.saveUserSession(prefs, openIdLogin.getUser(), openIdLogin.getToken(),
                        openIdLogin.getImpassword(), prefs.getString("userPwd", ""),
                        openIdLogin.getRefresh_token());

            } else {
                // A failed session reply logs the user out and shows the session-expired message.
                LoginSession.logout(context, prefs);
                ToastUtils.showToastMessage(context, getString(R.string.login_state_have_lose_efficacy));
            }
        }

        if (object instanceof UserTaskJsonBean) {
            try {
                taskResult = (UserTaskJsonBean) object;
                if (taskResult.isSuccess()) {
                    // The store is opened on the first task or merge response and kept in the
                    // field. The merge branch below writes through this same field.
                    if (database == null) {
                        database = LocalDataStore.getInstance();
                        database.openDatabase();
                    }
                    // Each task replaces any stored row with the same id by deleting it and then
                    // inserting it, so repeated replies do not duplicate rows. A row that fails is
                    // skipped and the loop continues.
                    if (taskResult != null && taskResult.getTasks() != null) {
                        for (int i = 0; i < taskResult.getTasks().size(); i++) {
                            UserTask userTask = new UserTask();
                            TasksBean tasksBean = taskResult.getTasks().get(i);
                            userTask.setTitle(tasksBean.getTitle());
                            userTask.setRemark(tasksBean.getRemark());
                            userTask.setId(tasksBean.getId());
                            userTask.setCount(tasksBean.getCount());
                            userTask.setCredits(tasksBean.getCredits());
                            userTask.setFire(tasksBean.getFire());
                            userTask.setUrl(tasksBean.getUrl());
                            userTask.setFrequency(tasksBean.getFrequency());
                            try {
                                database.deleteTask(userTask.getId());
                                database.insertTask(userTask);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Runs only after every row is stored, because syncTasks reads tasks 1 to
                        // 4 back from the store.
                        syncTasks();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (object instanceof MergeInterFaceJsonBean) {
            try {
                mergeResult = (MergeInterFaceJsonBean) object;
                if (mergeResult.isSuccess()) {
                    if (database == null) {
                        database = LocalDataStore.getInstance();
                        database.openDatabase();
                    }
                    // Unlike the task branch, this branch needs at least one task before it stores
                    // rows and syncs.
                    if (mergeResult != null && mergeResult.getTasks() != null && mergeResult.getTasks().size() > 0) {
                        for (int i = 0; i < mergeResult.getTasks().size(); i++) {
                            UserTask userTask = new UserTask();
                            TasksBean tasksBean = mergeResult.getTasks().get(i);
                            userTask.setTitle(tasksBean.getTitle());
                            userTask.setRemark(tasksBean.getRemark());
                            userTask.setId(tasksBean.getId());
                            userTask.setCount(tasksBean.getCount());
                            userTask.setCredits(tasksBean.getCredits());
                            // A negative fire value is stored as 0; for example, -5 becomes 0.
                            userTask.setFire(tasksBean.getFire() > 0 ? tasksBean.getFire() : 0);
                            userTask.setUrl(tasksBean.getUrl());
                            userTask.setFrequency(tasksBean.getFrequency());
                            try {
                                database.deleteTask(userTask.getId());
                                database.insertTask(userTask);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        syncTasks();
                    }

                    try {
                        // Levels are replaced as a whole only when at least one arrives, so an
                        // empty list keeps the old levels. A null list throws before anything is
                        // cleared, and the catch below handles it.
                        if (mergeResult != null && mergeResult.getLevels().size() > 0) {
                            database.clearUserGroups();
                            for (int i = 0; i < mergeResult.getLevels().size(); i++) {
                                LevelBean bean = mergeResult.getLevels().get(i);
                                database.insertLevel(bean);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs for every reply type before the login branches below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        }

        if (object instanceof UserLoginJson) {
            UserLoginJson loginJson = (UserLoginJson) object;
            if (loginJson.isSuccess()) {
                saveUserLogin(loginJson, loginJson.getRefresh_token());
                // A new account goes to registration with smtype 2 and the start source.
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service
                // context.
                if (loginJson.isIsnew()) {
                    Intent intent = new Intent(this, UserRegisteredActivity.class);
                    intent.putExtra("smtype", 2);
                    intent.putExtra("isStart", loginSource);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    ToastUtils.showToastMessage(this, getString(R.string.welcome_back));
                    trackLogin(true, loginJson.getUser().getId());
                    checkLoginState();
                }
            } else {
                // The server message is compared with the localized forbid text so that a more
                // specific message can replace it.
                if (getString(R.string.forbid_logging).equals(loginJson.getMsg())) {
                    ToastUtils.showCustomToast(this, getString(R.string.forbid_logging_not_change_id));
                } else {
                    ToastUtils.showCustomToast(this, loginJson.getMsg());
                }
            }
        } else if (object instanceof SubscriptionBean) {
            SubscriptionBean result = (SubscriptionBean) object;
            if (result.isSuccess()) {
                // For source 1 the seed ids are joined with a comma after each one. For example,
                // ids 5 and 9 become "5,9,".
                if (loginSource == 1) {
                    StringBuilder seedIds = new StringBuilder();
                    for (SeedBean bean : result.getSeedtags()) {
                        seedIds.append(bean.getId());
                        seedIds.append(",");
                    }
                    UserSeedsJson json = new UserSeedsJson();
                    json.setSeedIds(seedIds.toString());
                    SeedDatabaseManager.getInstance(this).saveUserSeeds(json);
                }
                onLoginFinished(true);
            } else {
                ToastUtils.showToastWithAppContext(getString(R.string.net_error));
            }
        } else if (object instanceof LoginJson) {
            LoginJson loginJson = (LoginJson) object;
            // Ret code 0 means success. 200018 gets the fixed forbid message, and any other code
            // shows the server's message. Both failure paths reopen the login screen.
            if (loginJson.getRetCode() == 0) {
                saveLoginJson(loginJson, loginJson.isIs_new_user());
                if (loginJson.isIs_new_user()) {
                    Intent intent = new Intent(this, UserRegisteredActivity.class);
                    intent.putExtra("smtype", 2);
                    intent.putExtra("isStart", loginSource);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    ToastUtils.showToastMessage(this, getString(R.string.welcome_back));
                    trackLogin(true, loginJson.getUser_id());
                    checkLoginState();
                }
                WsClientManager.getInstance();
            } else if (loginJson.getRetCode() == 200018) {
                UserManager.getInstance().openLoginScreen(context);
                ToastUtils.showCustomToast(this, getString(R.string.forbid_logging_not_change_id));
            } else {
                UserManager.getInstance().openLoginScreen(context);
                ToastUtils.showCustomToast(this, loginJson.getRetMsg());
            }
        } else if (object instanceof HttpErrorJson) {
            HttpErrorJson httpErrorJson = (HttpErrorJson) object;
            ToastUtils.showToastMessage(context, httpErrorJson.getRetMsg());
        }
    }

    /**
     * An event is sent only when fromPhone is true. With false the map stays empty and nothing is
     * tracked.
     */
    private void trackLogin(boolean fromPhone, int loginType) {
        HashMap<String, Object> params = new HashMap<>();
        if (fromPhone) params.put("login_method", "phone");
        if (!params.isEmpty()) {
            AnalyticsTracker.getInstance().trackEvent(this, "user_login", params);
        }
    }

    /**
     * 签到奖励
     */
    private UserTask loginTask;

    /**
     * Loads task 1 into the loginTask field, then reads the user's counts. The reward applies when
     * the stored login count is no more than the task's frequency and the network is up; for
     * example, a count of 1 with frequency 1 qualifies. Relies on the store that handleResponse
     * opened before calling syncTasks.
     */
    private void grantLoginReward() {
        loginTask = database.getTask(1);
        UserTaskByUid userTaskStatic = database.getUserTaskByUidWithContext(context, userId + "");
        Logger.getInstance().error("任务", userTaskStatic.getLoginCount() + "  " + loginTask.getFrequency());
        if (userTaskStatic.getLoginCount() <= loginTask.getFrequency() && NetworkUtils.isNetworkConnected(context)) {
            vipId = prefs.getInt("vipId", 0);
            // Only users with no stored vipId (0 or below) get this toast. The fire amount is
            // added only when it is above 0.
            if (vipId <= 0) {
                if (loginTask.getFire() > 0) {
                    ToastUtils.showToastWithAppContext(getString(R.string.login_success) + "+" + loginTask.getCredits() + getString(R.string.user_integration) + " " + loginTask.getFire() + getString(R.string.user_fire));
                } else {
                    ToastUtils.showToastWithAppContext(getString(R.string.login_success) + "+" + loginTask.getCredits() + getString(R.string.user_integration));
                }
            }
            // This update runs for VIP users too; only the toast is skipped for them.
            database.updateUserTask(userId + "", 1, 2, System.currentTimeMillis());
        }
    }

    /**
     * Reconciles the user's stored counts with tasks 1 to 4. With no row for the user, it inserts
     * one seeded from the task counts and grants the reward. With an existing row it acts only
     * when online; when offline nothing changes and no reward is checked.
     */
    private void syncTasks() {
        userId = prefs.getInt("userId", -100);
        UserTaskByUid userTaskStatic = database.getUserTaskByUidWithContext(context, prefs.getInt("userId", -100) + "");
        UserTask loginTask = database.getTask(1);
        UserTask readTask = database.getTask(2);
        UserTask commentTask = database.getTask(4);
        UserTask supportTask = database.getTask(3);
        if (userTaskStatic == null) {
            userTaskStatic = new UserTaskByUid();
            userTaskStatic.setLoginCount(loginTask.getCount());
            userTaskStatic.setReadCount(readTask.getCount());
            userTaskStatic.setReviewCount(commentTask.getCount());
            userTaskStatic.setSupportCount(supportTask.getCount());
            userTaskStatic.setTimeStamp(System.currentTimeMillis());
            database.insertUserTask(userTaskStatic, userId + "");
            grantLoginReward();
        } else {
            if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
                // The stored timestamp is from an earlier day, for example yesterday, so expired
                // reads are deleted and all four counts are reset to the task counts.
                if (!DateUtils.isSameDay(userTaskStatic.getTimeStamp())) {
                    database.deleteExpiredReads(userId);
                    database.updateUserTask(userId + "", 1, loginTask.getCount(), System.currentTimeMillis());
                    database.updateUserTask(userId + "", 2, readTask.getCount(), System.currentTimeMillis());
                    database.updateUserTask(userId + "", 4, commentTask.getCount(), System.currentTimeMillis());
                    database.updateUserTask(userId + "", 3, supportTask.getCount(), System.currentTimeMillis());
                } else {
                    // On the same day counts are only raised. A stored 3 against a task count of 5
                    // becomes 5, while a stored 5 against 3 stays 5.
                    if (userTaskStatic.getLoginCount() < loginTask.getCount()) {
                        database.updateUserTask(userId + "", 1, loginTask.getCount(), System.currentTimeMillis());
                    }
                    if (userTaskStatic.getReadCount() < readTask.getCount()) {
                        database.updateUserTask(userId + "", 2, readTask.getCount(), System.currentTimeMillis());
                    }
                    if (userTaskStatic.getReviewCount() < commentTask.getCount()) {
                        database.updateUserTask(userId + "", 4, commentTask.getCount(), System.currentTimeMillis());
                    }
                    if (userTaskStatic.getSupportCount() < supportTask.getCount()) {
                        database.updateUserTask(userId + "", 3, supportTask.getCount(), System.currentTimeMillis());
                    }
                }
                grantLoginReward();
            }
        }
    }

    /**
     * Writes the login token under both "Token_new" and "Token", plus the refresh token, the user
     * id and the logged-in flag. Then it fetches user info with mode 2 for new users or 1 for
     * returning ones, and reports the push token.
     */
    public void saveLoginJson(LoginJson loginJson, boolean is_new_user) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("Token_new", loginJson.getLogin_token());
        editor.putString("Token", loginJson.getLogin_token());
        editor.putString("refresh_token", loginJson.getRefresh_token());
        editor.putInt("userId", loginJson.getUser_id());
        editor.putBoolean("user_login_state", true);
        editor.apply();
        editor.commit();
        if (is_new_user) {
            UserManager.getInstance().fetchUserInfo(2);
        } else {
            UserManager.getInstance().fetchUserInfo(1);
        }
        UserManager.getInstance().reportPushToken();
        // MQTT connects on a new thread, so the connection work runs off the service's worker
        // thread.
        new Thread(() -> MqttManager.getInstance().connect(MyApplication.getContext(), loginJson.getUser_id())).start();
        // The ad SDK user id is set only when the stored ad-consent flag is true.
        if (SharedPreferencesUtils.getInstance().isAgreeLingyeAd()) {
            CJMobileAd.setAppUserId(loginJson.getUser_id() + "");
        }
        HandleEvent event = new HandleEvent();
        event.setEventType(HandleEvent.EventType.GET_PERSONAL_INFO);
        // Posts GET_PERSONAL_INFO to notify the app's EventBus subscribers.
        EventBus.getInstance().post(event);
    }

    /**
     * Saves the token, IM password, refresh token, feedback and mall values, and the user bean in
     * one committed edit, then starts the MQTT connection on its own thread.
     */
    public void saveUserLogin(UserLoginJson result, String refreshToken) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("Token", result.getToken());
        editor.putString("imPassWord", result.getImpassword());
        editor.putString("refresh_token", refreshToken);
        editor.putInt("feedback", result.getFeedback());
        editor.putInt("mall", result.getMall());
        AppUtils.saveUserBean(editor, result.getUser());
        editor.commit();
        new Thread(() -> MqttManager.getInstance().connect(MyApplication.getContext(), result.getUser().getId())).start();
    }

    /**
     * For source 1, a user with saved seeds goes to the main screen. With no seeds and no stored
     * token a "log in again" toast appears; with no seeds but a token, nothing more happens. Other
     * sources finish without opening the main screen.
     */
    private void checkLoginState() {
        UserManager.getInstance().refreshUserData();
        if (loginSource == 1) {
            String allSeeds = SeedDatabaseManager.getInstance(this).getAllUserSeedIds(true, true);
            if (TextUtils.isEmpty(allSeeds)) {
                if (TextUtils.isEmpty(prefs.getString("Token", ""))) {
                    ToastUtils.showToastMessage(this, getString(R.string.logging_again));
                }
            } else {
                onLoginFinished(true);
            }
        } else {
            onLoginFinished(false);
        }
    }

    /**
     * Sends the local "user_regist_success" broadcast and sets hasLoaded. With isOpenMain it opens
     * MainActivity in a new task and posts CLOSE_START_ACT. Otherwise source 2 or 3 picks the next
     * screen, and any other source stops here.
     */
    private void onLoginFinished(boolean isOpenMain) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("user_regist_success"));
        prefs.edit().putBoolean("hasLoaded", true).apply();
        if (isOpenMain) {
            Intent intent = new Intent();
            intent.setClass(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            HandleEvent event = new HandleEvent();
            event.setEventType(HandleEvent.EventType.CLOSE_START_ACT);
            EventBus.getInstance().post(event);
        } else {
            if (this.loginSource == 2) {
                NewShopWebActivity.launch(context, AppConstants.pendingShopUrl, true, true);
                // Cleared after launching so the same pending URL is not opened by a later login.
                AppConstants.pendingShopUrl = "";
            } else if (this.loginSource == 3) {
                AuthorizedLoginActivity.start(context, AppConstants.authorizeAppId, AppConstants.authorizePackage);
            }
        }
    }
}
