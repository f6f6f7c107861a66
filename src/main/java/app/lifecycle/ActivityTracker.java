/*
 * Tracks whether the app is in the foreground through activity lifecycle callbacks. It keeps a
 * static list of live activities, added on create and removed on destroy, and a count of started
 * activities. When that count rises from zero, it may show LoadingActivity, reconnects the
 * websocket if a token is saved, registers the network receiver, schedules a RefreshTask after 10
 * seconds and may set APP_FIRST_INSTALL. When the count falls back to zero, it undoes those steps
 * and saves the app end time.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evvirel.iplaymtg.common.LoadingActivity;
import com.evvirel.iplaymtg.tool.NetworkStateReceiver;
import com.evvirel.iplaymtg.tool.SharedPreferencesUtils;
import com.evvirel.iplaymtg.user.activity.AuthorizedLoginActivity;
import com.evvirel.iplaymtg.user.bean.HandleEvent;

import app.chat.websocket.WsClientManager;
import app.util3.AppUtils;
import app.util3.EmptyUtils;
import app.util3.EventBus;
import app.util3.task.RefreshTask;

import java.util.ArrayList;
import java.util.List;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks{
    public static List<Activity> activityStack=new ArrayList<>();
    private  int startedCount=0;
    private Handler handler=new Handler();
    private RefreshTask refreshTask;

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        activityStack.add(activity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // This runs only on the first start, and not when the authorized-login screen itself is
        // starting. The threshold 10*60*1000 is 600000 ms; an end time saved 12 minutes ago gives
        // 720000 > 600000, so the loading screen opens if a new agreement rule is pending.
        if (startedCount==0&&!(activity instanceof AuthorizedLoginActivity)){
            if (System.currentTimeMillis()- SharedPreferencesUtils.getAppEndTime(activity)>10*60*1000){
                if (SharedPreferencesUtils.getInstance().hasNewAgreeRule()) {
                    activity.startActivity(new Intent(activity,LoadingActivity.class));
                }
            }
        }

        if (startedCount==0){
            String token=SharedPreferencesUtils.getInstance().getStringValue("Token","");
            if (!EmptyUtils.isEmptyString(token)){
                WsClientManager.getInstance().reconnectNowIfClosed();

            }
            NetworkStateReceiver.register(activity);

            // A new task is created on each entry to the foreground and kept in the field, so
            // onActivityStopped can remove that exact instance.
            refreshTask=new RefreshTask(handler);
            handler.postDelayed(refreshTask,10000);

            long productTime = System.currentTimeMillis() - SharedPreferencesUtils.getAppEndTime(activity);
            if (productTime > 15000L) {//大于15秒说明用户已经退出app一会
                SharedPreferencesUtils.getInstance().saveBoolean("APP_FIRST_INSTALL",true);
            }
        }
        // The count is incremented only after the checks above, so they see zero on the first
        // start.
        startedCount++;
        AppUtils.setNotificationFlag(true);
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        HandleEvent event=new HandleEvent();
        event.setEventType(HandleEvent.EventType.ACTIVITY_RESUMED);
        EventBus.getInstance().post(event);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        startedCount--;
        // The flag turns false only once no activity remains started.
        AppUtils.setNotificationFlag(startedCount>0);
        if (startedCount==0){
            SharedPreferencesUtils.saveAppEndTime(activity);

            WsClientManager.getInstance().release();
            NetworkStateReceiver.unregister(activity);

            // finish() only schedules destruction, and removal from the list happens later in
            // onActivityDestroyed, so indexing through the list here is not disturbed.
            for (int i = 0; i < activityStack.size(); i++) {
                Activity stackedActivity=activityStack.get(i);
                if (stackedActivity instanceof AuthorizedLoginActivity){
                    stackedActivity.finish();
                }
            }

            handler.removeCallbacks(refreshTask);
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        activityStack.remove(activity);
    }
}
