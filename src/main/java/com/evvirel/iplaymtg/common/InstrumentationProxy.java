/*
 * Wraps the platform Instrumentation so each launch reaching execStartActivity is logged and
 * checked for quick-app links, which are dropped by returning null instead of starting anything.
 * Other launches are forwarded by reflection to the hidden execStartActivity of the wrapped
 * instance, and newActivity is delegated directly. Recognition looks at the intent scheme, at
 * hapjs.org hosts on http or intent links, and at URL-decoded query strings carrying params=.
 * Other Instrumentation methods are not overridden, so they run the base implementation rather
 * than the wrapped one.
 */
package com.evvirel.iplaymtg.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import app.util3.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;

@SuppressLint("PrivateApi")
public class InstrumentationProxy extends Instrumentation {

    private static final String TAG = "InstrumentationProxy";
    /**
     * The wrapped instance; launches that pass the filter and all newActivity calls go to it.
     */
    private Instrumentation mInstrumentation;

    public InstrumentationProxy(Instrumentation instrumentation) {
        this.mInstrumentation = instrumentation;
    }

    @SuppressLint("RestrictedApi")
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target, Intent intent, int requestCode, Bundle options) {
        Logger.getInstance().info(TAG, "execStartActivity() >>> execStartActivity:");
        try {
            ComponentName componentName = intent.getComponent();
            if (componentName != null) {
                Logger.getInstance().info(TAG, "execStartActivity() >>> componentName:" + componentName.getClassName() + " " + "packageName:" + componentName.getPackageName());
            }
            Logger.getInstance().info(TAG, "execStartActivity() >>> who:" + who + " " + "scheme:" + intent.getScheme());

            // Returning null tells the caller no result is pending, so the activity is never
            // started and no error is raised.
            if (isQuickApp(who, intent)) {
                return null;
            }

            // The lookup repeats on every launch; the hidden method is found on
            // Instrumentation.class and invoked on the wrapped instance, not on this proxy.
            @SuppressLint("PrivateApi")
            Method execStartActivity = Instrumentation.class.getDeclaredMethod("execStartActivity", Context.class, IBinder.class, IBinder.class, Activity.class, Intent.class, int.class, Bundle.class);
            return (ActivityResult) execStartActivity.invoke(mInstrumentation, who, contextThread, token, target, intent, requestCode, options);

        } catch (InvocationTargetException e) {
            // Errors from the real launch arrive wrapped; runtime ones such as
            // ActivityNotFoundException are rethrown unchanged so callers see the same error as
            // without the proxy, others are wrapped.
            Throwable cause = e.getCause();
            Logger.getInstance().info("execStartActivity", "报错打断：" + cause);
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new RuntimeException(cause);
        } catch (Exception e) {
            // Reflection failures such as a missing method land here and surface as
            // RuntimeException.
            Logger.getInstance().info("execStartActivity", "报错打断：" + e.getMessage());
            throw new RuntimeException(e);
        }
    }

    @Override
    public Activity newActivity(ClassLoader cl, String className, Intent intent) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        return mInstrumentation.newActivity(cl, className, intent);
    }

    private boolean isQuickApp(Context who, Intent intent) {
        if (intent == null) {
            return false;
        }

        if (intent.getData() == null) {
            return false;
        }

        String scheme = intent.getScheme();
        // Prefix matches, so any scheme beginning with one of these strings counts.
        if (!TextUtils.isEmpty(scheme) && (scheme.startsWith("hap") || scheme.startsWith("hnquickapp")
                || scheme.startsWith("hwfastapp") || scheme.startsWith("hiapp") || scheme.startsWith("hww") || scheme.startsWith("fastapp")
                || scheme.startsWith("quickapp") || scheme.startsWith("brid"))) {
            return true;
        }

        Uri uri = intent.getData();
        if (null != uri) {
            String host = uri.getHost();
            if (!TextUtils.isEmpty(scheme) && (scheme.startsWith("http") || scheme.startsWith("intent")) && !TextUtils.isEmpty(host)
                    && host.startsWith("hapjs.org")) {
                return true;
            }

            // 查询参数中可能带有快应用 scheme
            String ourl = uri.getQuery();
            if (!TextUtils.isEmpty(scheme) && (scheme.startsWith("hiapp") || scheme.startsWith("higame")) && !TextUtils.isEmpty(ourl) && ourl.contains("params=")) {
                try {
                    // A decoding error is printed and the intent is then treated as not a quick
                    // app.
                    ourl = URLDecoder.decode(ourl, "UTF-8");
                    if (containsQuickAppScheme(ourl)) {
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }

    private boolean containsQuickAppScheme(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        return (url.contains("hap://") || url.contains("hnquickapp://") || url.contains("hwfastapp://"));
    }
}
