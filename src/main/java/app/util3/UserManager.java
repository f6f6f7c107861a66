/*
 * Manages the signed-in user's session: opening login screens, refreshing tokens, and reloading
 * account data from the server into preferences, the local database and analytics. Each refresh
 * builds a UserPresenter with an anonymous DataErrorView, makes one request, and handles in
 * showData only the reply type it expects. Errors are ignored, except that refreshToken resets its
 * flag. refreshUserData and syncLoginState fan out to the notification, task and user-info
 * refreshes and the push-token report. refreshTasks rewrites the stored tasks and then runs
 * syncTasks, which reconciles the per-user counters and ends in the login-reward toast. On reply
 * code 200022 from the token refresh, the login screen opens and an event is posted on EventBus.
 */
package app.util3;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.fly.verify.FlyVerify;
import cn.fly.verify.VerifyCallback;
import cn.fly.verify.common.exception.VerifyException;
import cn.fly.verify.datatype.VerifyResult;
import cn.thinkingdata.analytics.TDAnalytics;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.InitContentProvider;
import com.evvirel.iplaymtg.common.MyApplication;
import com.evvirel.iplaymtg.common.StartActivity;
import com.evvirel.iplaymtg.common.bean.HttpErrorJson;
import com.evvirel.iplaymtg.common.bean.HttpOkJson;
import com.evvirel.iplaymtg.common.bean.VipInfosBean;
import com.evvirel.iplaymtg.tool.SharedPreferencesUtils;
import com.evvirel.iplaymtg.user.activity.UserLoginActivity;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.user.bean.LevelBean;
import com.evvirel.iplaymtg.user.bean.NotificationNumberJson;
import com.evvirel.iplaymtg.user.bean.RefreshTokenJson;
import com.evvirel.iplaymtg.user.bean.TasksBean;
import com.evvirel.iplaymtg.user.bean.UserBean;
import com.evvirel.iplaymtg.user.bean.UserCenterTaskJson;
import com.evvirel.iplaymtg.user.bean.UserConfigJson;
import com.evvirel.iplaymtg.user.bean.UserTask;
import com.evvirel.iplaymtg.user.bean.UserTaskByUid;
import com.evvirel.iplaymtg.user.service.OneKeyVerifyService;
import com.google.gson.reflect.TypeToken;

import app.chat.message.MessageUtils;
import app.constants.AppConstants;
import app.constants.VerifyConstants;
import app.database.LocalDataStore;
import app.presenter.UserPresenter;
import app.radio.floating.FloatWindow;
import app.view.DataErrorView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserManager {
    /**
     * Held only weakly: once no caller keeps a strong reference, the garbage collector may clear
     * it, and getInstance then builds a new manager whose fields start over (signInForm null,
     * refreshing false, lastRefreshTime 0, loginState 0).
     */
    private static WeakReference<UserManager> instanceRef;
    /**
     * Set only by loginWithAuto in this class, and sent as sign_in_form with each role_login
     * event; null until then.
     */
    public String signInForm; // 登录方式，auto 表示自动登录

    private UserManager() {}

    /**
     * 获取登录信息管理类
     */
    public static UserManager getInstance() {
        // Reads the reference again inside the lock because another thread may have created and
        // stored an instance between the first check and taking the lock.
        UserManager instance = instanceRef == null ? null : instanceRef.get();
        if (instance == null) {
            synchronized (UserManager.class) {
                instance = instanceRef == null ? null : instanceRef.get();
                if (instance == null) {
                    instance = new UserManager();
                    instanceRef = new WeakReference<>(instance);
                }
            }
        }
        return instance;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 打开登录
     */
    public static void openLogin(Context context, int isStart) {
        // isStart is passed to the login activity as given; within this class the values are 0
        // (openLoginScreen), -1 (openLoginDefault) and 3 (token refresh code 200022 while logged
        // in). NEW_TASK lets a non-Activity context, such as the application context, start the
        // activity.
        Intent intent = new Intent(context, UserLoginActivity.class);
        intent.putExtra("isStart", isStart);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        FloatWindow.hide();
    }

    /**
     * 登录奖励提示
     */
    private void showLoginReward(LocalDataStore store, int userId) {
        // Task 1 is the login task, and refreshTasks stores it with frequency 1. The update below
        // sets the login count to 2, so a first call with count 1 passes (1 > 1 is false) and
        // writes 2. A later call sees 2 > 1 and returns, until syncTasks overwrites the count on a
        // new day.
        UserTask task = store.getTask(1);
        UserTaskByUid byUid = store.getUserTaskByUid(String.valueOf(userId));
        Context context = InitContentProvider.appContext;
        if (byUid.getLoginCount() > task.getFrequency()) {
            return;
        }

        if (!NetworkUtils.isNetworkConnected(context)) {
            return;
        }

        // A vipId of 0, the default when unset, skips the VIP lookup and goes straight to
        // showTaskToast.
        int vipId =
                SharedPreferencesUtils.getInstance().getIntWithDefault("vipId", 0);
        // 更新本地
        store.updateUserTask(userId + "", 1, 2, System.currentTimeMillis());

        if (vipId > 0) {
            // 读取缓存的vip信息
            String cacheString = SharedPreferencesUtils.getInstance().getStringValue("vip_info_json", "");
            // The cached list is JSON for ArrayList<VipInfosBean>. When an entry's id matches
            // vipId, a toast that leaves out zero credits or zero fire is shown and the method
            // returns; with no match the loop ends and the ordinary task toast follows. Example:
            // credits 5 and fire 0 give the title, +5 with the credits label, and a trailing
            // space.
            if (!TextUtils.isEmpty(cacheString)) {
                List<VipInfosBean> vipInfosBeans =
                        JsonUtils.getInstance().getGson().fromJson(cacheString, new TypeToken<ArrayList<VipInfosBean>>() {
                        }.getType());
                for (int i = 0; i < vipInfosBeans.size(); i++) {
                    if (vipInfosBeans.get(i) != null && vipInfosBeans.get(i).getId() == vipId) {
                        if (task != null) {
                            ToastUtils.showToastWithAppContext(
                                    task.getTitle()
                                            + "+"
                                            + (task.getCredits() > 0
                                            ? task.getCredits() + context.getString(R.string.user_integration)
                                            : "")
                                            + " "
                                            + (task.getFire() > 0
                                            ? task.getFire() + context.getString(R.string.user_fire)
                                            : ""));
                        }
                        return;
                    }
                }
            }
        }
        showTaskToast(task, context);
    }

    /**
     * 跳转登录页面
     */
    private void openAuthLogin(Context context) {
        // Sets LOGIN_FOR_AUTH instead of isStart; verifyOneKey calls this when verification fails
        // or is not supported.
        Intent intent = new Intent(context, UserLoginActivity.class);
        intent.putExtra("LOGIN_FOR_AUTH", true);
        context.startActivity(intent);
    }

    /**
     * 展示任务奖励提示
     */
    private void showTaskToast(UserTask task, Context context) {
        // Unlike the VIP toast, credits are always shown, even when zero, and the fire part is
        // added only when fire is above 0. Example: title T, credits 0 and fire 3 give T+0 with
        // the credits label, a space, then 3 with the fire label.
        if (task.getFire() > 0) {
            ToastUtils.showToastWithAppContext(
                    task.getTitle()
                            + "+"
                            + task.getCredits()
                            + context.getString(R.string.user_integration)
                            + " "
                            + task.getFire()
                            + context.getString(R.string.user_fire));
        } else {
            ToastUtils.showToastWithAppContext(
                    task.getTitle() + "+" + task.getCredits() + context.getString(R.string.user_integration));
        }
    }

    private void syncTasks(LocalDataStore store) {
        // userId from getUserId keys new records and updates, while the lookup below reads the
        // "userId" preference, falling back to -100 when it is absent.
        int userId = SharedPreferencesUtils.getInstance().getUserId();

        UserTaskByUid userTask =
                store.getUserTaskByUid(
                        String.valueOf(SharedPreferencesUtils.getInstance().getIntWithDefault("userId",
                                -100)));
        // Ids 1, 2, 4 and 3 pair with the login, read, review and support counters. These rows
        // come from refreshTasks, where each count is 1 for a completed task and 0 otherwise.
        UserTask loginTask = store.getTask(1);
        UserTask readTask = store.getTask(2);
        UserTask reviewTask = store.getTask(4);
        UserTask supportTask = store.getTask(3);

        // 本地没有该用户的任务记录时新建一条
        if (userTask == null) {
            // The new record is stored even when offline; showLoginReward then does its own
            // network check.
            UserTaskByUid userTaskByUid = new UserTaskByUid();

            userTaskByUid.setLoginCount(loginTask.getCount());
            userTaskByUid.setReadCount(readTask.getCount());
            userTaskByUid.setReviewCount(reviewTask.getCount());
            userTaskByUid.setSupportCount(supportTask.getCount());
            userTaskByUid.setTimeStamp(System.currentTimeMillis());
            store.insertUserTask(userTaskByUid, userId + "");
            showLoginReward(store, userId); // 登录提示
        } else {
            // 不是同一天则重置记录，否则按服务器的任务数据补齐
            String userIdStr = String.valueOf(userId);

            // Offline, an existing record is left unchanged and no reward toast is shown.
            if (!NetworkUtils.isNetworkConnected(InitContentProvider.appContext)) {
                return;
            }

            // On a new day every counter is overwritten with the server count, after expired reads
            // are deleted. On the same day a counter is only raised, never lowered: a local read
            // count of 1 with a server count of 2 writes 2, while a local 3 with a server 2 writes
            // nothing.
            if (!DateUtils.isSameDay(userTask.getTimeStamp())) {
                store.deleteExpiredReads(userId);
                store.updateUserTask(
                        userIdStr, 1, loginTask.getCount(), System.currentTimeMillis());
                store.updateUserTask(
                        userIdStr, 2, readTask.getCount(), System.currentTimeMillis());
                store.updateUserTask(
                        userIdStr, 4, reviewTask.getCount(), System.currentTimeMillis());
                store.updateUserTask(
                        userIdStr, 3, supportTask.getCount(), System.currentTimeMillis());
            } else {
                if (userTask.getLoginCount() < loginTask.getCount())
                    store.updateUserTask(
                            userIdStr, 1, loginTask.getCount(), System.currentTimeMillis());
                if (userTask.getReadCount() < readTask.getCount())
                    store.updateUserTask(
                            userIdStr, 2, readTask.getCount(), System.currentTimeMillis());
                if (userTask.getReviewCount() < reviewTask.getCount())
                    store.updateUserTask(
                            userIdStr, 4, reviewTask.getCount(), System.currentTimeMillis());
                if (userTask.getSupportCount() < supportTask.getCount())
                    store.updateUserTask(
                            userIdStr, 3, supportTask.getCount(), System.currentTimeMillis());
            }

            // 登录提示
            showLoginReward(store, userId);
        }
    }

    /**
     * Marks the sign-in as auto, then asks the presenter to clear account data. Only an HttpOkJson
     * reply continues into refreshUserData; errors end the flow silently.
     */
    public void loginWithAuto() {
        signInForm = "auto";
        UserPresenter userPresenter = new UserPresenter(new DataErrorView() {
            @Override
            public void showData(Object object) {
                if (object instanceof HttpOkJson) { // 自动登录
                    refreshUserData();
                }
            }

            @Override
            public void showError(String retMsg) {
            }
        }, InitContentProvider.appContext);
        userPresenter.clearAccountData();
    }

    /**
     * Requests through fetchAccountMap and handles only a NotificationNumberJson reply: the counts
     * are saved to preferences, then MessageUtils is told that new messages arrived.
     */
    public void refreshNotifications() {
        UserPresenter userPresenter = new UserPresenter(new DataErrorView() {
            @Override
            public void showData(Object object) {
                if (object instanceof NotificationNumberJson) {
                    NotificationNumberJson notificationJson = (NotificationNumberJson) object;

                    SharedPreferencesUtils.getInstance().saveNotificationNums(notificationJson);
                    MessageUtils.notifyNewMsgAccept(InitContentProvider.appContext);
                }
            }

            @Override
            public void showError(String retMsg) {

            }
        }, InitContentProvider.appContext);
        userPresenter.fetchAccountMap();
    }

    /**
     * Requests through fetchAccountList and handles a UserConfigJson reply. level_time is saved
     * for every such reply, even one with no data. Stored groups are cleared only when the new
     * list is non-empty, so an empty reply keeps the old levels.
     */
    public void refreshLevels() {
        UserPresenter userPresenter = new UserPresenter(new DataErrorView() {
            @Override
            public void showData(Object object) {
                if (object instanceof UserConfigJson) {
                    UserConfigJson configJson = (UserConfigJson) object;
                    SharedPreferencesUtils.getInstance().saveLong("level_time", System.currentTimeMillis());
                    if (!EmptyUtils.isEmptyList(configJson.getData())) {
                        LocalDataStore dataStore = LocalDataStore.getInstance();

                        dataStore.clearUserGroups();

                        for (int i = 0; i < configJson.getData().size(); i++) {
                            LevelBean levelBean = configJson.getData().get(i);
                            // An id of 0 is replaced with the entry's index, so the third entry
                            // with id 0 gets id 2 and the entries are not all stored under 0.
                            if (levelBean.getId() == 0) {
                                levelBean.setId(i);
                            }
                            dataStore.addLevel(levelBean);
                        }
                        // The store is closed here only when levels were written.
                        dataStore.close();
                    }
                }
            }

            @Override
            public void showError(String retMsg) {

            }
        }, InitContentProvider.appContext);
        userPresenter.fetchAccountList();
    }

    /**
     * Requests through fetchUnreadCount and handles a UserCenterTaskJson reply by storing each
     * item as a UserTask and then running syncTasks; a null item list skips both.
     */
    public void refreshTasks() {
        UserPresenter userPresenter = new UserPresenter(new DataErrorView() {
            @Override
            public void showData(Object object) {
                if (object instanceof UserCenterTaskJson) {
                    UserCenterTaskJson json = (UserCenterTaskJson) object;
                    LocalDataStore dataStore = LocalDataStore.getInstance();
                    dataStore.openDatabase();
                    if (json.getItems() != null) {
                        for (int i = 0; i < json.getItems().size(); i++) {
                            UserTask task = new UserTask();
                            TasksBean tasksBean = json.getItems().get(i);
                            task.setTitle(tasksBean.getTitle());
                            task.setRemark("");
                            task.setId(tasksBean.getId());
                            // Count is 1 when the server marks the task completed and 0 otherwise;
                            // frequency is fixed at 1, which showLoginReward compares the login
                            // count against.
                            task.setCount(tasksBean.isCompleted() ? 1 : 0);
                            task.setCredits(tasksBean.getCredits());
                            task.setFire(tasksBean.getCampfire());
                            task.setUrl(tasksBean.getUrl());
                            task.setFrequency(1);
                            try {
                                Log.e("=======" + tasksBean.getCredits(), "====" + tasksBean.getTitle() + "====" + task.getTitle());
                                // Delete then insert replaces any stored task with the same id; a
                                // failure is logged and the loop moves on to the next item.
                                dataStore.deleteTask(task.getId());
                                dataStore.insertTask(task);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // 同步本地的用户任务记录
                        syncTasks(dataStore);
                    }
                }
            }

            @Override
            public void showError(String retMsg) {

            }
        }, InitContentProvider.appContext);
        userPresenter.fetchUnreadCount();
    }

    public void openLoginScreen(Context context) {
        openLogin(context, 0);
    }

    public void reportPushToken() {
        // With the empty-string default, a report is still sent when no token has been stored.
        String pushToken = SharedPreferencesUtils.getInstance().getStringValue("JPUSH_TOKEN", "");

        ReportHelper.getInstance().sendReport(3, pushToken);
    }

    public void refreshPersonalInfo() {
        // Calls logout on the preferences first, then posts GET_PERSONAL_INFO on EventBus;
        // subscribers for HandleEvent receive it on the main thread.
        SharedPreferencesUtils.getInstance().logout();
        HandleEvent postEvent = new HandleEvent();
        postEvent.setEventType(HandleEvent.EventType.GET_PERSONAL_INFO);
        EventBus.getInstance().post(postEvent);
    }

    /**
     * Same fan-out as syncLoginState but with fetchUserInfo(0), so neither the registration
     * broadcast nor the first-login analytics run.
     */
    public void refreshUserData() {
        refreshNotifications();
        refreshTasks();
        fetchUserInfo(0);
        reportPushToken();
    }

    /**
     * registOrLogin 1 or 2 sends the user_regist_success local broadcast and updates
     * AnalyticsTracker. 2 also records first-login properties once and tracks role_login with
     * first_login true. Any other value, such as 0 from refreshUserData, tracks role_login with
     * first_login false.
     */
    public void fetchUserInfo(int registOrLogin) {
        UserPresenter userPresenter = new UserPresenter(new DataErrorView() {
            @Override
            public void showData(Object object) {
                if (object instanceof UserBean) {
                    UserBean bean = (UserBean) object;
                    // 保存用户信息
                    SharedPreferencesUtils.getInstance().saveUserInfo(bean);
                    // Stored addresses are replaced only by a non-empty list; an empty list leaves
                    // the old ones in place.
                    if (!EmptyUtils.isEmptyList(bean.getShipping_address())) {
                        LocalDataStore.getInstance().openDatabase();
                        LocalDataStore.getInstance().replaceAddresses(bean.getShipping_address());
                    }
                    if (registOrLogin == 1 || registOrLogin == 2) {
                        LocalBroadcastManager.getInstance(InitContentProvider.appContext).sendBroadcast(new Intent("user_regist_success"));
                        try {
                            // 注册/登录
                            AnalyticsTracker.getInstance().updateUser(InitContentProvider.appContext, bean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    //登录事件
                    TDAnalytics.login(bean.getUser_id() + "");
                    try {
                        // 设置公共属性和用户属性
                        LocalDataStore dataStore = LocalDataStore.getInstance();
                        dataStore.openDatabase();
                        // The level title is looked up in the local store from credits_score. Any
                        // failure here is logged and skips the rest of these properties, without
                        // stopping the role_login tracking below.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("account_id", bean.getUser_id() + "");
                        jsonObject.put("role_name", bean.getNickname());
                        jsonObject.put("level", dataStore.getLevelTitle(bean.getCredits_score()));
                        jsonObject.put("fire", bean.getFire_coin());
                        TDAnalytics.setSuperProperties(jsonObject);

                        JSONObject userSetObject = new JSONObject();
                        userSetObject.put("current_level", dataStore.getLevelTitle(bean.getCredits_score()));
                        userSetObject.put("current_yinghuo_num", bean.getFire_coin());
                        TDAnalytics.userSet(userSetObject);
                        dataStore.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // 首次登录
                    if (registOrLogin == 2) {
                        try {
                            // userSetOnce records the role and first-login time; the time is
                            // formatted by DateUtils from the moment the reply is handled.
                            JSONObject firstTimeLoginUserSetObject = new JSONObject();
                            firstTimeLoginUserSetObject.put("role_id", bean.getUser_role() + "");
                            firstTimeLoginUserSetObject.put("first_login_time", DateUtils.formatDateTime(System.currentTimeMillis()));
                            TDAnalytics.userSetOnce(firstTimeLoginUserSetObject);

                            JSONObject firstTimeLoginTrackObject = new JSONObject();
                            firstTimeLoginTrackObject.put("first_login", true);
                            firstTimeLoginTrackObject.put("sign_in_form", signInForm);
                            TDAnalytics.track("role_login", firstTimeLoginTrackObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            JSONObject loginTrackObject = new JSONObject();
                            loginTrackObject.put("first_login", false);
                            loginTrackObject.put("sign_in_form", signInForm);
                            TDAnalytics.track("role_login", loginTrackObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void showError(String retMsg) {

            }
        }, InitContentProvider.appContext);
        userPresenter.queryUserById(SharedPreferencesUtils.getInstance().getUserId());
    }

    /**
     * refreshing blocks overlapping token refreshes and is cleared in every reply path;
     * lastRefreshTime limits attempts to one per 60 seconds.
     */
    private boolean refreshing = false;
    private long lastRefreshTime = 0;

    public void refreshToken() {
        if (refreshing) {
            return;
        }
        // lastRefreshTime is set before the token check, so even a call that finds no token starts
        // the window: a call at 0 s with an empty token and another at 30 s both return without a
        // request.
        if (System.currentTimeMillis() - lastRefreshTime < 60 * 1000) {
            return;
        }
        refreshing = true;
        lastRefreshTime = System.currentTimeMillis();
        final String refreshToken = SharedPreferencesUtils.getInstance().getRefreshToken();
        if (TextUtils.isEmpty(refreshToken)) {
            refreshing = false;
            return;
        }

        UserPresenter userPresenter = new UserPresenter(new DataErrorView() {
            @Override
            public void showData(Object object) {
                if (object instanceof RefreshTokenJson) {
                    RefreshTokenJson tokenJson = (RefreshTokenJson) object;
                    SharedPreferencesUtils.getInstance().saveRefreshToken(tokenJson);
                    // 重新请求数据
                    refreshUserData();
                } else if (object instanceof HttpErrorJson) {
                    HttpErrorJson errorJson = (HttpErrorJson) object;
                    // Code 200022 sends the user to login unless the top activity of the front
                    // task is StartActivity; when no running task is reported, login opens
                    // directly. Logged-in users get isStart 3 and others -1, then
                    // refreshPersonalInfo runs. The error-message toast shows for every
                    // HttpErrorJson, 200022 included.
                    if (errorJson.getRetCode() == 200022) {
                        ActivityManager am =
                                (ActivityManager)
                                        InitContentProvider.appContext.getSystemService(Context.ACTIVITY_SERVICE);
                        // Asks for at most one task, the one in front.
                        List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
                        if (runningTasks.size() > 0) {
                            ActivityManager.RunningTaskInfo runningTaskInfo = runningTasks.get(0);
                            if (!StartActivity.class
                                    .getName()
                                    .equalsIgnoreCase(runningTaskInfo.topActivity.getClassName())) {
                                if (AppConstants.IsLoggedInFlag
                                ) {
                                    openLoginWithFlag(MyApplication.getContext(), 3);
                                } else {
                                    openLoginDefault(MyApplication.getContext());
                                }
                            }
                        } else {
                            if (AppConstants.IsLoggedInFlag
                            ) {
                                openLoginWithFlag(MyApplication.getContext(), 3);
                            } else {
                                openLoginDefault(MyApplication.getContext());
                            }
                        }
                        // 清除用户数据
                        refreshPersonalInfo();
                    }
                    ToastUtils.showToastWithAppContext(errorJson.getRetMsg());
                }
                // Reached for any reply type, so an unexpected object also frees the guard;
                // showError does the same for failures.
                refreshing = false;
            }

            @Override
            public void showError(String retMsg) {
                refreshing = false;
            }
        }, InitContentProvider.appContext);
        userPresenter.refreshAccessToken(refreshToken);
    }

    public void toLogin(Context context) {
        openLoginDefault(context);
    }

    public void showLogin(Context context) {
        openLoginDefault(context);
    }

    public void startLogin(Context context) {
        openLoginDefault(context);
    }

    /** 1 after a login, 2 after a first login (registration); read by syncLoginState. */
    private int loginState;

    /**
     * Call before syncLoginState; with the default 0, fetchUserInfo takes the ordinary-login path.
     */
    public void setLoginState(int loginState) {
        this.loginState = loginState;
    }

    /** After a login: refreshes messages, tasks and the user's info, and reports the push token. */
    public void syncLoginState() {
        refreshNotifications();
        refreshTasks();
        fetchUserInfo(loginState);
        reportPushToken();
    }

    public void openLoginDefault(Context context) {
        // toLogin, showLogin and startLogin all end here, with isStart -1.
        openLoginWithFlag(context, -1);
    }

    public void openLoginWithFlag(Context context, int isStart) {
        openLogin(context, isStart);
    }

    public void verifyOneKey(final Context context) {
        // Unsupported devices go straight to the auth login screen. When supported, success starts
        // OneKeyVerifyService with the operator, token and operator token, failure opens the auth
        // login screen, and onUserCanceled and onOtherLogin do nothing here.
        boolean isSupport = FlyVerify.isVerifySupport();
        if (isSupport) {
            FlyVerify.verify(new VerifyCallback() {
                @Override
                public void onComplete(VerifyResult data) {
                    Intent service = new Intent();
                    service.setClass(context, OneKeyVerifyService.class);
                    service.putExtra(VerifyConstants.VerifyKeys.OPERATOR, data.getOperator());
                    service.putExtra(VerifyConstants.VerifyKeys.TOKEN, data.getToken());
                    service.putExtra(VerifyConstants.VerifyKeys.OP_TOKEN, data.getOpToken());
                    context.startService(service);
                }

                @Override
                public void onUserCanceled() {

                }

                @Override
                public void onFailure(VerifyException exception) {

                    // 跳转登录页面
                    openAuthLogin(context);
                }

                @Override
                public void onOtherLogin() {

                }
            });
        } else {
            // 跳转登录页面
            openAuthLogin(context);
        }
    }
}
