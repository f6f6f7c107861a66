/*
 * Resolves the name of the current process by trying three sources in order and caching the first
 * non-empty answer in a static field. The first source is Application.getProcessName on API 28 and
 * later. The second is reflection on the hidden ActivityThread.currentProcessName. The third is a
 * scan of ActivityManager's running processes for this pid. When all three fail, null is returned
 * and nothing counts as cached, so the next call tries again.
 */
package app.util3;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Method;
import java.util.List;

//获取进程名工具类；
public class ProcessNameResolver {

    private static String processName = null;

    /**
     * Returns current process name or null if it cant be obtained
     */
    @Nullable
    public static String getProcessName(@NonNull Context context) {
        // A cached non-empty name short-circuits all lookups, so the name is resolved at most once
        // per process once found.
        if(!TextUtils.isEmpty(processName)) {
            return processName;
        }

        // Each attempt's result is stored in the field even when it is empty; only a non-empty
        // result stops the search.
        if(!TextUtils.isEmpty(processName = getProcessNameApi28()))
            return processName;

        if(!TextUtils.isEmpty(processName = getCurrentProcessNameReflect()))
            return processName;

        processName = getProcessNameFromManager(context);
        return processName;
    }

    private static String getProcessNameFromManager(@NonNull Context context) {
        if(context == null) {
            return null;
        }

        final int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        if(am != null) {
            List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
            if(list != null) {
                for(ActivityManager.RunningAppProcessInfo info : list) {
                    // Matches on pid, because the list can contain other processes belonging to
                    // the same app.
                    if(info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        }

        return null;
    }

    private static String getCurrentProcessNameReflect() {
        String currentProcessName = null;

        try {
            // Passing false loads the class without running its static initialisers, and the catch
            // takes Throwable so that blocked or missing hidden APIs return null instead of
            // crashing.
            Class<?> clazz = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader());
            Method mtd = clazz.getDeclaredMethod("currentProcessName");
            mtd.setAccessible(true);
            Object result = mtd.invoke(null);
            if(result instanceof String) {
                currentProcessName = (String)result;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return currentProcessName;
    }

    private static String getProcessNameApi28() {
        String processName = null;
        // Below API 28 this returns null, and the caller moves on to reflection.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = Application.getProcessName();
        }
        return processName;
    }
}
