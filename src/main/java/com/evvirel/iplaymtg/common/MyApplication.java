/*
 * Sets up the process-wide application object: it publishes itself and its context through static
 * fields, keeps activity collections for bulk finishing, and starts third-party SDKs according to
 * the user's stored consent. attachBaseContext runs first: it wraps the locale context, and on API
 * 28+ gives each non-main process its own WebView data-directory suffix. onCreate then branches on
 * the process name. Only the main process registers the activity tracker and binds the music
 * service on the shared pool, while the main process or one with an unresolvable name initialises
 * SDKs. Memory callbacks clear or trim Glide's caches.
 */
package com.evvirel.iplaymtg.common;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Process;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import cj.mobile.CJMobileAd;
import cj.mobile.listener.CJInitListener;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.news.radio.radio_service.MyService_playingmusic;
import com.evvirel.iplaymtg.tool.SharedPreferencesUtils;
import com.mob.MobApplication;

import app.lifecycle.MusicServiceConnection;
import app.lifecycle.ActivityTracker;
import app.util3.AppUtils;
import app.util3.ProcessNameResolver;
import app.util3.ImageLoader;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MyApplication extends MobApplication {
    /**
     * instance and appInstance are both pointed at this object in attachBaseContext, so the static
     * getters return the live application from then on.
     */
    public static MyApplication instance;
    public static MyApplication appInstance;
    public static Context appContext;
    public static boolean debugEnabled = false;
    /**
     * Entries are keyed by a caller-chosen name and read by finishActivity and removeActivity;
     * putting an existing name replaces the earlier activity.
     */
    public Map<String, Activity> namedActivities = new HashMap<String, Activity>();
    /**
     * Filled by addActivity and walked by finishAllActivities and exitApp; finishing an activity
     * does not remove it from this list.
     */
    private List<Activity> activities = new LinkedList<Activity>();
    private String TAG = "MyApplication";
    public static ExecutorService threadPool;
    private SharedPreferences prefs;
    private Intent musicServiceIntent;
    private MusicServiceConnection serviceConnection;
    /**
     * Passed to AppUtils.setAppLocale whenever the configuration changes.
     */
    public boolean agreedPrivacy; //是否同意了隐私协议
    /**
     * Written only through setActivity, so it holds whatever activity the caller last reported.
     */
    private static Activity currentActivity;

    public static Activity getActivity() {
        return currentActivity;
    }

    public static Context getContext() {
        return appContext;
    }

    public static MyApplication getApplicationInstance() {
        return appInstance;
    }

    /**
     * synchronized so concurrent first callers share one lazily created pool of five threads;
     * every later call returns that same pool.
     */
    public static synchronized ExecutorService getThreadPool() {
        if (threadPool == null) {
            threadPool = Executors.newFixedThreadPool(5);
        }
        return threadPool;
    }

    //单例模式获取唯一的MyApplication实例
    public static MyApplication getInstance() {
        // Returns the object stored by attachBaseContext; if called before then, it constructs and
        // caches a separate MyApplication.
        if (null == instance) {
            instance = new MyApplication();
        }
        return instance;
    }

    // 用代理替换 ActivityThread 中的 Instrumentation
    private void hookInstrumentation() {
        // Reads the static sCurrentActivityThread by reflection, then replaces that thread's
        // mInstrumentation with an InstrumentationProxy built around the original. Any reflective
        // failure is printed, and the original instrumentation stays in place when it happens
        // before the final set.
        try {
            Class<?> atClass = Class.forName("android.app.ActivityThread");
            Field sCurrentActivityThreadField = atClass.getDeclaredField("sCurrentActivityThread");
            sCurrentActivityThreadField.setAccessible(true);
            Object atObject = sCurrentActivityThreadField.get(null);
            Field mInstrumentationField = atClass.getDeclaredField("mInstrumentation");
            mInstrumentationField.setAccessible(true);
            Instrumentation mInstrumentation = (Instrumentation) mInstrumentationField.get(atObject);
            mInstrumentationField.set(atObject, new InstrumentationProxy(mInstrumentation));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    public static void setActivity(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void attachBaseContext(Context base) {

        // Wrapping before super means the base context this application keeps is the one returned
        // by AppUtils.wrapLocaleContext.
        super.attachBaseContext(AppUtils.wrapLocaleContext(base));

        appInstance = this;
        instance = this;
        // 从Android P开始，多进程使用WebView时需要给每个进程设置不同的数据目录后缀
        if (Build.VERSION.SDK_INT >= 28) {
            String processName = ProcessNameResolver.getProcessName(this);
            // A process whose name differs from the package name is a secondary process; Android
            // requires setDataDirectorySuffix before any WebView use in that process.
            if (processName != null && !getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }

        // Installs secondary dex files using the unwrapped base context.
        MultiDex.install(base);
    }

    public void putActivity(String name, Activity act) {
        namedActivities.put(name, act);
    }

    //添加Activity
    public void addActivity(Activity activity) {

        activities.add(activity);
    }
    /*
     * 关闭所有Activity
     */
    public void finishAllActivities() {
        try {

            // Nothing to finish, so an empty list returns at once.
            if (activities.isEmpty()) {
                return;
            }
            try {
                // A failing finish() stops the loop, and the activities after it are left running.
                for (Activity act : activities) {
                    if (act != null) {
                        act.finish();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Throwable e) {
            throw e;
        }
    }
    public void removeActivity(String innername) {

        namedActivities.remove(innername);

    }

    public void finishActivity(String activity) {

        // The lookup by name finishes the activity but keeps it in the map; removeActivity must be
        // called separately to drop it.
        if (namedActivities.containsKey(activity)) {
            Activity act = namedActivities.get(activity);
            act.finish();

        }

    }

/*
 * 退出应用
 */
    public void exitApp() {
        // Every tracked activity is finished first; the finally block then kills this process even
        // if a finish() throws.
        try {

            // 关闭所有未关闭的 Activity
            for (Activity activity : activities) {
                if (activity != null) {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 杀掉该应用程序的进程
            Process.killProcess(Process.myPid());
        }

    }

    /**
     * true disables debug output, grants JCollectionAuth and initialises JPush with appContext, so
     * onCreate must have set appContext first; false only revokes the collection authorisation.
     */
    public void initPush(boolean create) {
        if (create) {
            //初始化sdk
            JPushInterface.setDebugMode(false);
            JCollectionAuth.setAuth(this, true);
            JPushInterface.init(appContext);
        } else {
            JCollectionAuth.setAuth(this, false);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //语言切换
        try {
            // Only the process whose name matches the hard-coded package string reapplies the
            // locale. Any exception here, including one from a null process name, is printed and
            // leaves the locale unchanged.
            if (ProcessNameResolver.getProcessName(appContext).equalsIgnoreCase("com.evvirel.iplaymtg")) {
                AppUtils.setAppLocale(MyApplication.this, agreedPrivacy);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else because ImageLoader, the preferences lookup and initPush
        // all read appContext.
        appContext = this.getApplicationContext();
        ImageLoader.appContext = appContext;
        //进行获取SharedPreferences操作
        prefs = appContext.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);

        String processName = ProcessNameResolver.getProcessName(appContext);
        // With no resolvable name, SDKs are initialised, but the activity tracker and music
        // service binding are skipped.
        if (processName == null) {
            // 获取不到进程信息时直接初始化sdk
            initSdks();
        } else if (!ProcessNameResolver.getProcessName(appContext)
                .equalsIgnoreCase(getPackageName())) {
            // 非主进程只设置WebView数据目录后缀
            if (Build.VERSION.SDK_INT >= 28) {
                WebView.setDataDirectorySuffix(processName);
            }
        } else {
            registerActivityLifecycleCallbacks(new ActivityTracker());
            if (SharedPreferencesUtils.getInstance().hasNewAgreeRule()) {//如果已同意隐私协议
                // The Thread object serves only as a Runnable: the pool calls its run() on a
                // worker thread, so the bind happens off the main thread and only after privacy
                // agreement.
                getThreadPool().execute(new Thread() {//新开启子线程绑定音乐服务
                    @Override
                    public void run() {
                        super.run();
                        try {
                            musicServiceIntent = new Intent(appContext, MyService_playingmusic.class);
                            serviceConnection = new MusicServiceConnection();
                            // BIND_AUTO_CREATE creates the music service if it is not already
                            // running. The intent and connection are kept in fields of this
                            // object.
                            MyApplication.this.bindService(musicServiceIntent, serviceConnection,
                                    Context.BIND_AUTO_CREATE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
            //初始化sdk
            initSdks();

        }
        // Runs in every process after the branch above, including secondary ones.
        hookInstrumentation();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        try {
            // Drops Glide's in-memory cache; any failure is printed instead of propagating.
            Glide.get(this).clearMemory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        try {
            if (ProcessNameResolver.getProcessName(appContext)
                    .equalsIgnoreCase("com.evvirel.iplaymtg")) {
                // When the UI is hidden the whole memory cache is cleared, and Glide then trims by
                // the same level. This applies only in the main process.
                if (level == TRIM_MEMORY_UI_HIDDEN) {
                    Glide.get(this).clearMemory();
                }
                Glide.get(this).trimMemory(level);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Marks privacy compliance, disables the app-list query and debug output, then starts
     * CJMobileAd with a listener that ignores both success and failure.
     */
    public void initAd() {
        // 设置Application中信息
        CJMobileAd.privacyCompliance(this, true);
        // 设置是否获取设备应用信息
        CJMobileAd.isCanUseAppList(false);
        // 设置调试模式
        CJMobileAd.setDebug(false);
        CJMobileAd.init(appContext, "YOUR_CJ_APP_ID", new CJInitListener() {
            @Override
            public void initSuccess() {
            }

            @Override
            public void initFailed(String s) {
            }
        });
    }

    /**
     * Push depends only on the push flag, and its argument is the general agreement. For example,
     * push consent without general agreement calls initPush(false), which revokes collection auth,
     * then returns before ads. Ads need both general agreement and the ad flag.
     */
    public void initSdks() {
        boolean agreed = SharedPreferencesUtils.getInstance().hasNewAgreeRule();
        boolean agreeJpush = SharedPreferencesUtils.getInstance().isAgreeJpush();
        if (agreeJpush) {
            initPush(agreed);
        }
        if (!agreed) {
            return;
        }
        boolean agreeLingyeAd = SharedPreferencesUtils.getInstance().isAgreeLingyeAd();
        if (agreeLingyeAd) initAd();


    }
}
