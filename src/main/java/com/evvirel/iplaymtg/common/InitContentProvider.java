/*
 * Bootstraps the app from a content provider's onCreate, which Android runs before
 * Application.onCreate, and shares the context, helper and instance through static fields. In the
 * main process, or when the process name cannot be resolved, it builds the helper and applies the
 * stored locale. It may show the floating window and starts a background watcher that keeps the
 * shared recent-photo and album-folder lists in step with new photos. SDKs start once the stored
 * agreement flag is set. In other processes it only gives WebView a per-process data directory,
 * and every data call such as query or insert throws.
 */
package com.evvirel.iplaymtg.common;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.webkit.WebView;

import cn.fly.verify.FlyVerify;
import cn.fly.verify.PreVerifyCallback;
import cn.fly.verify.common.exception.VerifyException;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.news.bean.ImageFloder;
import com.evvirel.iplaymtg.news.bean.MyPhotoBean;
import com.evvirel.iplaymtg.tool.SharedPreferencesUtils;
import com.evvirel.iplaymtg.view.OneKeyLoginDialog;
import com.evvirel.iplaymtg.view.likeAnimation.APngUtils;
import com.mob.MobSDK;
import com.tencent.bugly.crashreport.CrashReport;

import app.game.manager.GameSdkPlugin;
import app.link.route.LinkRouter;
import app.radio.download.DownloadDbHelper;
import app.radio.floating.FloatWindow;
import app.main.base.util.AppHelper;
import app.util3.AppUtils;
import app.util3.Logger;
import app.util3.ProcessNameResolver;
import ncg.sdk.core.GameCenterConfig;
import ncg.sdk.core.SdkInitializer;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class InitContentProvider extends ContentProvider {
    /**
     * Set in onCreate and read by the other init methods, so it is null until this provider has
     * been created.
     */
    public static Context appContext;
    public static AppHelper appHelper;
    public static InitContentProvider instance;


    private void initCrashReport() {
        CrashReport.initCrashReport(getContext(), "YOUR_BUGLY_APP_ID", false);
    }

    /**
     * On Android P and later, reaches ActivityThread by reflection and sets its
     * mHiddenApiWarningShown flag so the platform treats that warning as already shown; older
     * versions need nothing, and reflection failures are only printed.
     */
    private void disableHiddenApiWarning() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        try {
            Class<?> clazz = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThread = currentActivityThread.invoke(null);
            Field field = clazz.getDeclaredField("mHiddenApiWarningShown");
            field.setAccessible(true);
            field.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters: appHelper must exist before the photo watcher below dereferences it through
     * the static field.
     */
    private void initAppComponents() {
        appHelper = AppHelper.create(appContext);
        preloadFireBitmap();
        disableHiddenApiWarning();
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sp = appContext.getSharedPreferences("iplaymtg", 0);
        // The stored "ComplexFont" flag, false when absent, decides which locale setAppLocale
        // applies.
        boolean useSimplify = sp.getBoolean("ComplexFont", false);
        AppUtils.setAppLocale(appContext, useSimplify);
        try {
            // From M on, the overlay permission is checked first; before M the window is shown
            // without a check, and any exception from showing it is logged instead of stopping
            // startup.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(appContext)) {
                    FloatWindow.show(appContext);
                }
            } else {
                FloatWindow.show(appContext);
            }
        } catch (Exception e) {
            Logger.getInstance().error("----",e.getMessage());
            e.printStackTrace();
        }
        // The pool only uses this Thread as a Runnable; its run registers the watcher once, and
        // the callback then fires for each new photo path.
        MyApplication.getThreadPool().execute(new Thread() {
            @Override
            public void run() {
                super.run();
                InitContentProvider.appHelper.watchNewPhoto(path -> {
                    // Nothing is recorded until the recent list has been filled elsewhere, so
                    // photos that arrive earlier are dropped, as are empty paths.
                    if (LinkRouter.recentPhotos.size() > 0 && !TextUtils.isEmpty(path)) {
                        File photo = new File(path);
                        MyPhotoBean myPhotoBean = new MyPhotoBean(path, false, photo.lastModified(), photo.getParent());
                        String photoDir = photo.getAbsoluteFile().getParent();
                        // The newest photo goes to the front and photoLimit follows the list size,
                        // e.g. 20 entries become 21.
                        LinkRouter.recentPhotos.add(0, myPhotoBean);
                        LinkRouter.photoLimit = LinkRouter.recentPhotos.size();
                        //update AlbumImages
                        boolean isParentExsit = false;
                        if (LinkRouter.recentPhotos.size() > 0 && LinkRouter.albumFolders.size() > 0) {
                            for (ImageFloder temp : LinkRouter.albumFolders) {
                                // Every folder with a matching parent is incremented; if none
                                // matches, a new folder with count 1 is appended, its dir being
                                // the photo's absolute parent directory.
                                if (temp.getParent().equals(photo.getParent())) {
                                    temp.setAllnumber(temp.getAllnumber() + 1);
                                    isParentExsit = true;
                                }
                            }
                            if (!isParentExsit) {
                                ImageFloder temp = new ImageFloder();
                                temp.setDir(photoDir);
                                temp.setFirstImagePath(path);
                                temp.setParent(photo.getParent());
                                temp.setCount(1);
                                LinkRouter.albumFolders.add(temp);
                            }
                            // After each new photo, folder 0's count is overwritten with the total
                            // recent-photo count, e.g. 21.
                            LinkRouter.albumFolders.get(0).setCount(LinkRouter.photoLimit);
                        }
                    }
                });
            }
        });
        // SDKs start here only if the new agreement was accepted earlier; otherwise nothing
        // starts, and the public initSdksIfNeeded remains the entry point for later.
        boolean hasNewAgreeRule = sp.getBoolean("hasNewAgreeRule", false);
        if (hasNewAgreeRule){
            initSdksIfNeeded(true);
        }
    }



    /**
     * Acts only in the main process; a null process name returns early, and any exception is
     * swallowed so startup goes on.
     */
    public  void initSdksIfNeeded(boolean isAgreeRule) {
        try {
            android.os.Process.myPid();
            if (ProcessNameResolver.getProcessName(appContext) == null)
                return;
            if (ProcessNameResolver.getProcessName(appContext).equalsIgnoreCase(appContext.getPackageName())) {
                boolean hasAgreeRule = SharedPreferencesUtils.getInstance().hasNewAgreeRule();
                boolean isAgreeBugly = SharedPreferencesUtils.getInstance().isAgreeBugly();
                // Crash reporting needs both the agreement flag and the separate Bugly consent,
                // while the download database and game SDK are initialized regardless of either.
                if (hasAgreeRule && isAgreeBugly)
                    startCrashReport();
                DownloadDbHelper.init(appContext);

                GameCenterConfig.init(appContext);
                SdkInitializer.init(appContext, GameSdkPlugin.class);

            }

        } catch (Exception e) {

        }
    }

    /**
     * Returns at once where one-key login is unsupported; otherwise it reports policy consent,
     * starts number pre-fetch with callbacks that ignore the outcome, and sets OneKeyLoginDialog
     * as the auth page with auto-finish on.
     */
    private void initFlyVerify() {
        if (!FlyVerify.isVerifySupport()) {
            //不支持一键登录
            return;
        }
        //提交"自定义协议授权页"事件授权结果
        FlyVerify.submitPolicyGrantResult(true);
        //FlyVerify预取号
        FlyVerify.preVerify(new PreVerifyCallback() {
            @Override
            public void onComplete(Void data) {
                //预取号完成
            }

            @Override
            public void onFailure(VerifyException e) {
                //预取号失败
            }
        });
        FlyVerify.setAdapterClass(OneKeyLoginDialog.class);

        FlyVerify.autoFinishOAuthPage(true);
    }

    /**
     * Consent is submitted before init, and appContext must already be set by onCreate.
     */
    public void initMobSdk() {
        MobSDK.submitPolicyGrantResult(null,true);
        MobSDK.init(appContext);
    }

    // 异步初始化,对于不必要的ui线程耗时操作， 请优先考虑异步执行
    private void preloadFireBitmap() {
        new Thread(() -> {
            try {
                APngUtils.getInstance().loadDecoder(appContext, R.mipmap.fire_bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Always returns true; an unresolved process name is handled as the main process.
     */
    @Override
    public boolean onCreate() {
        instance = this;
        appContext = getContext();
        if (ProcessNameResolver.getProcessName(appContext) == null)
            initAppComponents();
        else if(ProcessNameResolver.getProcessName(appContext).equalsIgnoreCase(appContext.getPackageName())){
            initAppComponents();
        } else {
            // WebView.setDataDirectorySuffix exists from P on, where processes may not share one
            // WebView data directory, so each non-main process gets its own name as suffix.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                String processName = ProcessNameResolver.getProcessName(appContext);
                WebView.setDataDirectorySuffix(processName);
            }
        }
        return true;
    }

    /**
     * Public so crash reporting can also be started after consent is given later.
     */
    public void startCrashReport() {
        initCrashReport();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The provider holds no data; it exists only for its onCreate hook.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public String getType(Uri uri) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
