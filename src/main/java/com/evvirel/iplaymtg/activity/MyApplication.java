/*
 * Sets up process-wide services when the app starts: JPush push messages, the global ImageLoader
 * and a network-change listener. It then starts LoginSevise unless the stored login time falls on
 * the same day, and starts AutoUpDateCardService only on Wi-Fi. The object keeps itself in a
 * static field so other code can reach it. Through that one object it shares activity registries,
 * a lazily built SQLHelper and public update timestamps. Two separate activity collections are
 * kept: a name-keyed map and a list, and only the list is finished by exit and delAct.
 */
package com.evvirel.iplaymtg.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.evvirel.iplaymtg.Service.AutoUpDateCardService;
import com.evvirel.iplaymtg.Service.InitModuleService;
import com.evvirel.iplaymtg.Service.LoginSevise;
import com.evvirel.iplaymtg.Service.SetLevelService;
import com.evvirel.iplaymtg.db.SQLHelper;
import com.evvirel.iplaymtg.tool.IplaymtgDB;
import app.util3.NetStateCallback;
import com.evvirel.iplaymtg.tool.NetStateUtils;
import com.evvirel.iplaymtg.tool.NetWorkUtilss;
import com.evvirel.iplaymtg.tool.NetworkStateReceiver;
import com.evvirel.iplaymtg.tool.TimeRecord;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MyApplication extends Application {

    /**
     * Keyed by name, so adding a second activity under the same name replaces the first; exit and
     * delAct never touch this map.
     */
    public Map<String, Activity> activityList = new HashMap<String, Activity>();
    private SQLHelper sqlHelper;
    private List<Activity> mList = new LinkedList<Activity>();
    private Context context;
    public static MyApplication instance;
    private SharedPreferences preferences;

    /**
     * Public, mutable timestamps shared through the single application instance; they start at 0
     * or as empty maps.
     */
    public long stoneDeckUpdateTime = 0;
    public Map<String, Long> magicDeckUpdateTime = new HashMap<String, Long>();
    public long packageUpdateTime = 0;
    public Map<String, Long> articleUpdateTimes = new HashMap<String, Long>();
    public Map<String, Long> videoUpdateTimes = new HashMap<String, Long>();
    public long magicMasterDeckUpdateTime = 0;
    public long sgsSysDraftUpdateTime = 0;


    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // Stored before anything else runs, so getInstance returns the system-created Application
        // rather than building a new one.
        instance = this;
        JPushInterface.setDebugMode(false);
        JPushInterface.init(getApplicationContext());
        // ImageLoader must be initialised once here, before any screen calls
        // ImageLoader.getInstance() to display images.
        ImageLoaderConfiguration config = ImageLoaderConfiguration
                .createDefault(this);

        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);

        //注册网络监听
        NetworkStateReceiver.register(this);
        // From here on, every network type change restarts the login, level and module services
        // (see MeNetChngeOberver).
        NetworkStateReceiver.addListener(new MeNetChngeOberver());



        preferences = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        // A missing key yields 0, and TimeRecord.isSameDay decides whether that stored time counts
        // as today.
        long time = preferences.getLong("lastLiginTime", 0);
        Boolean isSame = TimeRecord.isSameDay(time);
        if (!isSame)
            context.startService(new Intent(context, LoginSevise.class));
        // Card auto-update is started only when the current connection is Wi-Fi.
        if (NetStateUtils.isWifi(context)){
            context.startService(new Intent(context, AutoUpDateCardService.class));
        }
    }

    /**
     * Returns the instance stored by onCreate; if none is stored yet, a plain object is created
     * and kept.
     */
    public static MyApplication getInstance() {
        if (instance == null) {
            instance = new MyApplication();
        }
        return instance;
    }

    public void addActivity(String name, Activity activity) {
        activityList.put(name, activity);
    }

    public void addActivitys(Activity activity) {
        // 添加Activity方法
        mList.add(activity);
    }

    /**
     * killProcess sits in finally, so the process ends even if finishing one of the listed
     * activities throws.
     */
    public void exit() {//应用退出清除每个Activity内存
        try {
            for (Activity activity : mList) {
                if (activity != null) {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Finishes the listed activities but leaves them in mList and keeps the process alive.
     */
    public void delAct() {
        if (!mList.isEmpty()) {
            try {
                for (Activity activity : mList) {
                    if (activity != null) {
                        activity.finish();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void delActivity(String name) {
        activityList.remove(name);
    }

    /**
     * Closes the IplaymtgDB database only if it is still open, then the SQLHelper only if
     * getSQLHelper has built one.
     */
    public void closeDb() {
        IplaymtgDB iplaymtgDB = IplaymtgDB.getInstance(null);
        if (iplaymtgDB.db.isOpen()) {
            iplaymtgDB.db.close();
        }
        if (sqlHelper != null) {
            sqlHelper.close();
        }
    }

    /**
     * Built on first call using the static instance and reused after that, so all callers share
     * one helper.
     */
    public SQLHelper getSQLHelper() {
        if (sqlHelper == null) {
            sqlHelper = new SQLHelper(instance);
        }
        return sqlHelper;
    }


    /**
     * Code 0 logs success and code 6002 is passed over.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
	
	    @Override
	    public void gotResult(int code, String alias, Set<String> tags) {
	        String logs ;
	        switch (code) {
	        case 0:
	            logs = "Set tag and alias success";
	            Log.i("iplaymtg", logs);
	            break;
	
	        case 6002:
	            break;
	
	        default:
	            logs = "Failed with errorCode = " + code;
	        }
	    }
	};
    
    /**
     * Uses the application context, so it can be called without an activity.
     */
    public void showToast(String string) {
        Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
    }

    /**
     * The switch has no cases, so every network type triggers the same three service starts in the
     * same order; losing the network only runs the superclass handler.
     */
    public class MeNetChngeOberver extends NetStateCallback {

        @Override
        public void onNetTypeChanged(NetWorkUtilss.NetType type) {
            super.onNetTypeChanged(type);
            switch (type) {
                default:
            }
            Intent service = new Intent(getApplicationContext(),
                    LoginSevise.class);
            startService(service);
            Intent loginService = new Intent(getApplicationContext(),
                    SetLevelService.class);
            startService(loginService);

            Intent moduleService = new Intent(getApplicationContext(),
                    InitModuleService.class);
            startService(moduleService);
        }

        @Override
        public void onNetworkLost() {
            super.onNetworkLost();

        }
    }
}
