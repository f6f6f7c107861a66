/*
 * Static helpers with no shared state. They check whether a path exists, check overlay permission
 * through AppOpsManager by reflection, read the simple class name of the top running activity, and
 * show or hide FloatWindow to match whether the music service is playing.
 */
package app.util2;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Binder;

import app.lifecycle.MusicServiceConnection;
import app.radio.floating.FloatWindow;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

public class OverlayUtils {

    //判断文件是否存在
    public static boolean fileExists(String strFile) {
        // Any exception while building or checking the File, such as a null path, is reported as
        // not existing.
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }
        }
        catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 检查悬浮窗权限
     */
    public static boolean hasOverlayPermission(Context context) {
        // checkOp is invoked by reflection with op 24, the calling uid and this package name. Only
        // a MODE_ALLOWED result returns true, and any failure to find or invoke the method returns
        // false.
        try {
            Object systemService = context.getSystemService("appops");
            if (systemService == null) return false;
            Class clazz = systemService.getClass();
            Method method = clazz.getMethod("checkOp", int.class, int.class, String.class);
            if (method == null) return false;
            Object mode = method.invoke(systemService, 24,
                    Binder.getCallingUid(), context.getPackageName());
            return ((Integer) mode).intValue() ==
                    AppOpsManager.MODE_ALLOWED;
        } catch (Exception ex) {

        }
        return false;
    }



    /**
     * 获取当前正在运行的Activity
     */
    public static String getTopActivityName(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one running task. The result is the last dot-separated part of its top
        // activity's class name, so "a.b.MainActivity" gives "MainActivity". It is null when no
        // task comes back.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
                .getRunningTasks(1);
        String runningActivity = null;
        if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
            ComponentName topActivity = runningTaskInfos.get(0).topActivity;
            String needActivity = topActivity.getClassName();
            String[] className=needActivity.split("\\.");

            runningActivity = className[className.length-1];
        }
        return runningActivity;
    }

    public static void refreshOverlay() {
        // Requires MusicServiceConnection.musicService and FloatWindow.floatView to be set. While
        // playing, the window is shown only if not already visible, and otherwise it is hidden.
        if (MusicServiceConnection.musicService.isPlaying()) {
            if (!FloatWindow.floatView.isShown())
                FloatWindow.showIfPlaying();
        } else
            FloatWindow.hide();
    }
}
