/*
 * Runs the app's main screen: a sliding layout with a menu fragment on the left and a center
 * fragment picked by a module key (Info, Magic, Taobao, community). onCreate reads the user id,
 * name and token from the "iplaymtg" preferences, runs one-time local data migrations guarded by
 * preference flags, builds both fragments and calls updateTask. updateTask starts the sync
 * services and fetches the task list on a worker thread, which stores the tasks, merges them into
 * the per-user counters and messages the main-thread handler to show the login reward. A receiver
 * registered in onStart switches the center to tools, and back must be pressed twice within two
 * seconds to exit.
 */
package com.evvirel.iplaymtg.activity;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.Service.CollectService;
import com.evvirel.iplaymtg.Service.CommentService;
import com.evvirel.iplaymtg.Service.LoginSevise;
import com.evvirel.iplaymtg.Service.MyService;
import com.evvirel.iplaymtg.Service.SetLevelService;
import com.evvirel.iplaymtg.Service.UserCommentService;
import com.evvirel.iplaymtg.db.CollectDBManager;
import com.evvirel.iplaymtg.db.CommentDBManager;
import com.evvirel.iplaymtg.db.LevelDBManager;
import com.evvirel.iplaymtg.db.ReadDBManager;
import com.evvirel.iplaymtg.db.SupportDBManager;
import com.evvirel.iplaymtg.db.TaskDDBManager;
import com.evvirel.iplaymtg.db.UserCommentDBManager;
import com.evvirel.iplaymtg.db.UserTaskDBManager;
import com.evvirel.iplaymtg.fragment.InfomatrionFragment;
import com.evvirel.iplaymtg.fragment.ToolsInitFragment;
import com.evvirel.iplaymtg.model.MyCardStore;
import com.evvirel.iplaymtg.model.MyDeckCollectionManager;
import com.evvirel.iplaymtg.user.bean.UserTask;
import com.evvirel.iplaymtg.user.bean.UserTaskByUid;
import com.evvirel.iplaymtg.tool.ConnStatus;
import com.evvirel.iplaymtg.tool.IplaymtgDB;
import com.evvirel.iplaymtg.tool.NetConnection;
import com.evvirel.iplaymtg.tool.NetStateUtils;
import com.evvirel.iplaymtg.tool.TimeRecord;
import com.evvirel.iplaymtg.tool.UpdateApkManager;
import com.evvirel.iplaymtg.view.SlidingLayout;
import com.evvirel.iplaymtg.view.bbs.BBSFragment;
import com.evvirel.iplaymtg.view.mainmenu.MenuFragment;
import com.evvirel.iplaymtg.view.news.AdinActivity;
import com.evvirel.iplaymtg.view.news.YingdiShopFragment;
import com.evvirel.iplaymtg.view.submodulemenu.ContentMenuFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页
 */
public class MainActivity extends FragmentActivity {

    /**
     * Created in onCreate and reused by setCenterFragment and onKeyDown, so neither may run before
     * onCreate.
     */
    public FragmentManager fragmentManager;// 加载界面的Manager
    private Fragment leftFragment;// 左边布局Fragment
    private SlidingLayout slidingLayout;// 自定义侧滑弹出布局，简称侧滑布局
    private Bundle bundle;
    /**
     * Holds -100 when no "userId" is stored in preferences; that value is still used as the key
     * for local task rows and service extras.
     */
    public int uid;
    private String uName;
    /**
     * Static, so it is shared by every instance of this activity; onCreate reads it and onStart
     * reads it again, so a token saved elsewhere is picked up when the screen returns.
     */
    private static String token;
    private String module;// 标识模块
    private String modules;// 各个模块标题
    private SharedPreferences preferences;// 获取存储便有信息
    /**
     * Only meaningful for the current day; onStart forces it to false once the stored ad time
     * falls on another day.
     */
    private boolean hasShowAd;
    private CollectDBManager collectDBManager;// 收藏文章ID
    private CommentDBManager commentDBManager;// 评论数据库
    private UserTaskDBManager dbManager;// 用户任务数据库
    private TaskDDBManager ddbManager;//本地任务表
    private UserCommentDBManager userCommentDBManager;// 用户评论
    private ReadDBManager readDBManager;
    private SupportDBManager supportDBManager;
    private LevelDBManager levelDBManager;// 等级
    private Context context;
    /**
     * Time of the last back press that showed the exit hint; starting at 0 makes the first press
     * always show the hint.
     */
    private long exitTime = 0;
    private IplaymtgDB iplaymtgDB;
    /**
     * setCenterFragment reads this again from preferences on every call, so the field is only a
     * cache of the stored value.
     */
    private boolean isFirstToTools;//判断是否是首次点击工具栏
    private ChangeToolsStateBroadCast toolsStateBroadCast;
    private UpdateApkManager updateApkManager;

    /**
     * Created while the activity is being built on the main thread, so messages sent from worker
     * threads (such as updataTask) are handled on the main thread, where Toast and fragment
     * transactions must run.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
            // 跳转到工具页面
            case 548532:
                setCenterFragment("Magic");
                break;
            // Sent by updataTask after the per-user counters are written; this branch gives the
            // login reward.
            case 1:
                UserTask userTask = ddbManager.querytask(1);
                UserTaskByUid uid1 = dbManager.query(context, uid + "");
                // The login column is the number compared against the task's frequency. Example:
                // frequency 1 and login count 1 passes (1 <= 1), and the update below sets the
                // column to 2, so a repeat message is skipped (2 <= 1 is false) until the counters
                // are reset.
                if (uid1.getLoginCount() <= userTask.getFrequency()) {
                    if (NetStateUtils.isConnected(context)) {
                        // Fire is 0 when the server sent null for it, so the shorter toast is used
                        // in that case.
                        if (userTask.getFire() > 0) {
                            Toast.makeText(context,
                                    "登录成功+" + userTask.getCredits() + "积分 " + userTask.getFire() + "营火",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "登录成功+" + userTask.getCredits() + "积分",
                                    Toast.LENGTH_SHORT).show();
                        }
                        // Writes 2 into column type 1 (login) with the current time; this is what
                        // stops the reward from repeating in the same run.
                        dbManager.update(uid + "", 1, 2, System.currentTimeMillis());
                        Intent intent = new Intent(context, LoginSevise.class);
                        startService(intent);
                    }
                }

                break;

            default:
                break;
            }
        }

    };

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_main);
        MyApplication.getInstance().addActivitys(this);
        context = this;
        iplaymtgDB = IplaymtgDB.getInstance(context);
        ConnStatus connStatus = new ConnStatus(this);

        // The update check runs only when mobile data or Wi-Fi is reported up.
        if(connStatus.getMobileStatus()||connStatus.getWifiStatus()){
            updateApkManager=new UpdateApkManager(this);
            updateApkManager.checkUpdate();
        }
      // Preferences must be loaded before updateDB below, because that migration stamps the stored
      // uid and user name into existing rows.
      preferences = getSharedPreferences("iplaymtg", MODE_PRIVATE);
        isFirstToTools = preferences.getBoolean("isFirstToTools", true);
        uid = preferences.getInt("userId", -100);
        uName = preferences.getString("userName", "");
        token = preferences.getString("Token", "");
        boolean hasUpdate = preferences.getBoolean("hasUpdate", false);
        // Each migration is guarded by its own flag and the flag is committed right after, so it
        // runs once per install; if the step throws first, the flag stays false and the step
        // repeats on the next launch.
        if (!hasUpdate) {
            updateDB();
            preferences.edit().putBoolean("hasUpdate", true).commit();
        }
        boolean hasUpdate25 = preferences.getBoolean("hasUpdate25", false);
        if (!hasUpdate25) {
            new MyCardStore(context).check2UpdateOldData(uid, token);
            iplaymtgDB.upto25();
            preferences.edit().putBoolean("hasUpdate25", true).commit();
        }

        // Unlike the steps above, this check has no flag and runs on every onCreate.
        new MyDeckCollectionManager(context).check2UpdateOldData(uid, token, uName);

        // 获取模块显示顺序
        modules = preferences.getString("modules", "Info#Magic#Taobao");
        // The stored order is a "#"-joined list; the default gives ["Info", "Magic", "Taobao"], so
        // moduleList[0] is "Info" unless the user reordered modules.
        final String[] moduleList = modules.split("#");

      boolean MENU_HINT_LR = preferences.getBoolean("MENU_HINT_LR", false);
        // Until the MENU_HINT_LR flag is set the center always opens on Info, ignoring any module
        // passed in the intent.
        if (!MENU_HINT_LR) {
            module = "Info";
        } else {
            Intent intent = this.getIntent();
            bundle = intent.getExtras();

            if (bundle != null) {
                // An intent extra "module" wins; otherwise the first module in the stored order is
                // used.
                module = bundle.getString("module", moduleList[0]);
            } else {
                module = moduleList[0];
            }
        }
        slidingLayout = (SlidingLayout) findViewById(R.id.framemain);
        // frame_main is shared with the current home, which keeps this older frame hidden
        slidingLayout.setVisibility(View.VISIBLE);
        slidingLayout.setHorizontalFadingEdgeEnabled(true);

        fragmentManager = getSupportFragmentManager();
        FragmentTransaction fTransaction = fragmentManager.beginTransaction();

        // The menu always gets the first module of the stored order, even when the center opens a
        // different module.
        leftFragment = new MenuFragment();
        bundle = new Bundle();
        bundle.putString("module", moduleList[0]);
        leftFragment.setArguments(bundle);
        fTransaction.add(R.id.leftframe, leftFragment);

        // Only "Magic" opens the content menu here; every other value, including "Taobao" or
        // "community", falls back to the information list, unlike setCenterFragment.
        if (module.equals("Magic")) {
            bundle = new Bundle();
            bundle.putString("module", module);
            ContentMenuFragment contentMenuFragment = new ContentMenuFragment();
            contentMenuFragment.setArguments(bundle);
            fTransaction.replace(R.id.centerframe, contentMenuFragment);

        } else {
            InfomatrionFragment infomatrionFragment = new InfomatrionFragment();
            bundle = new Bundle();
            bundle.putString("module", module);
            bundle.putInt("userId", uid);
            infomatrionFragment.setArguments(bundle);
            fTransaction.replace(R.id.centerframe, infomatrionFragment);
        }
        fTransaction.commit();

        // 手动布局一下
        slidingLayout.layout(0, 0, slidingLayout.getScreenWidth(), slidingLayout.getScreenHeight());
        // Runs after the fragment commit; it starts background services and a network fetch, none
        // of which wait for the fragments.
        updateTask();

    }

    @Override protected void onRestart() {
        super.onRestart();
    }

    @Override protected void onStart() {
        super.onStart();
      token = preferences.getString("Token", "");

        // When "adtime" is absent the default is now, so the same-day check passes and the stored
        // hasShowAd flag decides.
        Boolean isadtime = TimeRecord.isSameDay(
                preferences.getLong("adtime", System.currentTimeMillis()));
        if (isadtime) {
            hasShowAd = preferences.getBoolean("hasShowAd", false);
        } else {
            hasShowAd = false;
        }

        // The ad screen opens on every onStart until hasShowAd is true for today.
        if (!hasShowAd) {
            Intent intent = new Intent(context, AdinActivity.class);
            startActivity(intent);
        }
        // 避免每次回到前台重复注册
        if (toolsStateBroadCast != null) {
            context.unregisterReceiver(toolsStateBroadCast);
        }
        toolsStateBroadCast = new ChangeToolsStateBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("Change_Channel_State");
        context.registerReceiver(toolsStateBroadCast, filter);
    }

    /**
     * JPushInterface and StatService are called in matching pairs here and in onPause so their
     * session tracking sees each foreground period.
     */
    @Override protected void onResume() {
        /** 统计 **/
        JPushInterface.onResume(this);
        super.onResume();
        StatService.onResume(this);
    }

    @Override protected void onPause() {
        JPushInterface.onPause(this);
        super.onPause();
        StatService.onPause(this);
    }

    /**
     * Closes the task database and the shared local database handle and removes the receiver; any
     * later use of iplaymtgDB.db in this instance would hit a closed database.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        if (dbManager != null) {
            dbManager.closeDB();
        }
        if (iplaymtgDB != null) {
            iplaymtgDB.db.close();
        }
        if (toolsStateBroadCast != null) {
            unregisterReceiver(toolsStateBroadCast);
        }


    }

    /**
     * Listens only for "Change_Channel_State" and forwards it through the handler instead of
     * touching fragments directly.
     */
    class ChangeToolsStateBroadCast extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if("Change_Channel_State".equals(action)){
                handler.sendEmptyMessage(548532);
            }

        }
    }

    /**
     * 设置中心布局显示的Fragment
     *
     * @param module
     */
    public void setCenterFragment(String module) {
        isFirstToTools = preferences.getBoolean("isFirstToTools", true);
        // Stores the key so the current module is known after the switch.
        this.module = module;
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (module.equals("Info")) {
            InfomatrionFragment articleListFragment = new InfomatrionFragment();
            Bundle bundle = new Bundle();
            bundle.putString("module", module);
            bundle.putInt("userId", uid);
            articleListFragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.centerframe, articleListFragment);
        } else if (module.equals("Magic")) {
            if (isFirstToTools) {
                ToolsInitFragment initFragment = new ToolsInitFragment();
                fragmentTransaction.replace(R.id.centerframe, initFragment);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("module", module);
                ContentMenuFragment contentMenuFragment = new ContentMenuFragment();
                contentMenuFragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.centerframe, contentMenuFragment);
            }
        } else if (module.equals("Taobao")) {
            Bundle bundle = new Bundle();
            bundle.putString("module", module);
            YingdiShopFragment shopfragment = new YingdiShopFragment();
            shopfragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.centerframe, shopfragment);
        } else if (module.equals("community")) {

            Bundle bundle = new Bundle();
            bundle.putString("module", module);
            BBSFragment bbsfragment = new BBSFragment();
            bbsfragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.centerframe, bbsfragment);
        } else {
            InfomatrionFragment infomatrionFragment = new InfomatrionFragment();
            Bundle bundle = new Bundle();
            bundle.putString("module", module);
            bundle.putInt("userId", uid);
            infomatrionFragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.centerframe, infomatrionFragment);
        }

        fragmentTransaction.commit();
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isWorked;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Fragments on the back stack are popped by the default handling before the exit hint
            // logic applies.
            if (fragmentManager.getBackStackEntryCount() > 0) {
                isWorked = super.onKeyDown(keyCode, event);
            } else {

                // Double press to exit: a press at t shows the hint and records t; another press
                // at t+1500 ms exits, while one at t+2500 ms only shows the hint again and records
                // the new time.
                if ((System.currentTimeMillis() - exitTime) > 2000) {

                    Toast.makeText(getApplicationContext(), "再按一次退出程序",
                            Toast.LENGTH_SHORT).show();
                    exitTime = System.currentTimeMillis();

                } else {
                    // Closes the activities registered with the application, then ends the
                    // process.
                    MyApplication.getInstance().exit();
                    System.exit(0);
                }
                // Both branches consume the key, so the default back action does not also finish
                // the activity.
                isWorked = true;

            }
        } else {
            isWorked = super.onKeyDown(keyCode, event);
        }

        return isWorked;
    }

    /**
     * 修改任务
     */
    public void updateTask() {

        if (dbManager == null) {
            dbManager = new UserTaskDBManager(context);
        }
        if (readDBManager == null) {
            readDBManager = new ReadDBManager(context);
        }
        if (supportDBManager == null) {
            supportDBManager = new SupportDBManager(context);
        }
        if (collectDBManager == null) {
            collectDBManager = new CollectDBManager(context);
        }
        if (userCommentDBManager == null) {
            userCommentDBManager = new UserCommentDBManager(context);
        }
        if (commentDBManager == null) {
            commentDBManager = new CommentDBManager(context);
        }
        if (levelDBManager == null) {
            levelDBManager = new LevelDBManager(context);
        }
        if (ddbManager == null) {
            ddbManager = new TaskDDBManager(context);
        }

        /*
         * 加载等级
         */
        String level = levelDBManager.query(1);

        // An empty level value for id 1 means no level table is stored yet, so the level service
        // is started to load it.
        if (TextUtils.isEmpty(level)) {
            Intent serive = new Intent(this, SetLevelService.class);
            startService(serive);
        }

        // 查询评论
        boolean iscomment = commentDBManager.queryThecount(String.valueOf(uid));

        // The comment and user-comment services start only when no rows exist for this uid;
        // collected articles and personal info below are requested on every call.
        if (!iscomment) {
            Intent service = new Intent(this, CommentService.class);
            Bundle bundle = new Bundle();
            bundle.putString("token", token);
            bundle.putInt("userId", uid);
            service.putExtras(bundle);
            startService(service);
        }

        // 查询用户评论
        boolean hasuserComment = userCommentDBManager.queryThecount(String.valueOf(uid));
        if (!hasuserComment) {

            // 查询个人评论
            Intent service = new Intent(this, UserCommentService.class);
            Bundle bundle = new Bundle();
            bundle.putString("token", token);
            bundle.putInt("userId", uid);
            service.putExtras(bundle);

            startService(service);

        }

        // 查询收藏的文章ID
        Intent service = new Intent(this, CollectService.class);
        Bundle bundle = new Bundle();
        bundle.putString("token", token);
        bundle.putInt("userId", uid);
        service.putExtras(bundle);
        startService(service);

        // 查询个人信息
        Intent intent = new Intent(this, MyService.class);
        Bundle bundleI = new Bundle();
        bundleI.putString("token", token);
        intent.putExtras(bundleI);
        startService(intent);

        new Thread(new Runnable() {

            @Override public void run() {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
        // getData runs right away on the calling thread and does not wait for the two-second sleep
        // thread above.
        getData();

    }


    /**
     * Merges the server task counts into the per-user counter row. Task ids map to update types 1
     * login, 2 read, 4 review and 3 support. With no row, one is created from the server counts;
     * offline with an existing row, nothing changes and no message is sent. Called from the worker
     * thread in getData, so the UI work is passed to the handler.
     */
    private void updataTask() {
        UserTaskByUid oldTask = dbManager.query(context, uid + "");
        UserTask userTask1 = ddbManager.querytask(1);
        UserTask userTask2 = ddbManager.querytask(2);
        UserTask userTask3 = ddbManager.querytask(4);
        UserTask userTask5 = ddbManager.querytask(3);

        if (oldTask == null) {
            UserTaskByUid uid1 = new UserTaskByUid();
            uid1.setLoginCount(userTask1.getCount());
            uid1.setReadCount(userTask2.getCount());
            uid1.setReviewCount(userTask3.getCount());
            uid1.setSupportCount(userTask5.getCount());
            uid1.setTimeStamp(System.currentTimeMillis());
            dbManager.add(uid1, uid + "");
            handler.sendEmptyMessage(1);
        } else if (NetStateUtils.isConnected(getApplicationContext())) {
            // On a new day every counter is reset to the server counts and this user's old read
            // records are deleted.
            if (!TimeRecord.isSameDay(oldTask.getTimeStamp())) { // 查询不是今天的
                readDBManager.deleteOldPerson(uid);
                dbManager.update(uid + "", 1, userTask1.getCount(), System.currentTimeMillis());
                dbManager.update(uid + "", 2, userTask2.getCount(), System.currentTimeMillis());
                dbManager.update(uid + "", 4, userTask3.getCount(), System.currentTimeMillis());
                dbManager.update(uid + "", 3, userTask5.getCount(), System.currentTimeMillis());
                handler.sendEmptyMessage(1);
            } else {
                // Same day: a counter only moves up to the server count, never down. Example:
                // local read count 1 and server count 3 writes 3; local 3 and server 1 leaves 3.
                if (oldTask.getLoginCount() < userTask1.getCount()) {
                    dbManager.update(uid + "", 1, userTask1.getCount(), System.currentTimeMillis());
                }
                if (oldTask.getReadCount() < userTask2.getCount()) {
                    dbManager.update(uid + "", 2, userTask2.getCount(), System.currentTimeMillis());
                }
                if (oldTask.getReviewCount() < userTask3.getCount()) {
                    dbManager.update(uid + "", 4, userTask3.getCount(), System.currentTimeMillis());
                }
                if (oldTask.getSupportCount() < userTask5.getCount()) {
                    dbManager.update(uid + "", 3, userTask5.getCount(), System.currentTimeMillis());
                }
                handler.sendEmptyMessage(1);
            }
        }

    }

    private void getData() {
        // Nothing is fetched offline, so the task table and counters keep their last stored
        // values.
        if (NetStateUtils.isConnected(this)) {
            final String url = Config.host("https://www.cardapp.example/") + String.format("task/record?token=%s", token);
            new Thread(new Runnable() {
                @Override public void run() {
                    // Runs on a new thread because the request blocks; an empty response is
                    // ignored.
                    String value = NetConnection.getDataFromNet(url);
                    if (!TextUtils.isEmpty(value)) {
                        paserJson(value);
                    }

                }
            }).start();
        }

    }


    /**
     * Parses the task list and replaces each stored task by id (delete, then add), then merges the
     * counters. A false success flag or an empty array skips the merge. credits and visible are
     * read with getInt, so a task missing either throws; the catch then stops the loop, tasks
     * already replaced stay stored and updataTask does not run.
     */
    private void paserJson(String value) {
        try {
            JSONObject object = new JSONObject(value);
            if (object.optBoolean("success")) {
                JSONArray arr = object.getJSONArray("tasks");
                if (arr.length() > 0) {
                    for (int i = 0; i < arr.length(); i++) {
                        UserTask userTaskl = new UserTask();
                        JSONObject json = arr.getJSONObject(i);
                        userTaskl.setTitle(json.optString("title"));
                        userTaskl.setRemark(json.optString("remark"));
                        userTaskl.setId(json.optInt("id"));
                        userTaskl.setCount(json.optInt("count"));
                        userTaskl.setCredits(json.getInt("credits"));
                        // A null or missing "fire" is stored as 0, which the handler reads as no
                        // fire reward.
                        if(!json.isNull("fire")){
                            userTaskl.setFire(json.optInt("fire"));
                        }else {
                            userTaskl.setFire(0);
                        }
                        userTaskl.setUrl(json.optString("url"));
                        userTaskl.setVisible(json.getInt("visible"));
                        userTaskl.setFrequency(json.optInt("frequency"));
                        ddbManager.delete(userTaskl.getId());
                        ddbManager.add(userTaskl);
                    }
                    updataTask();
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Stamps the current uid into every row of the listed tables (a null where clause updates all
     * rows). Deck rows with own > 0 get the uid in magic_deck.rank and the user name in
     * stone_deck.player. Before login uid is -100 and the name is empty, and those values are
     * written.
     */
    private void updateDB() {

        // 将本地旧数据归到当前用户
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        iplaymtgDB.db.update("sgs_fav", values, null, null);
        iplaymtgDB.db.update("sgs_draft", values, null, null);
        iplaymtgDB.db.update("sgs_deck", values, null, null);
        iplaymtgDB.db.update("stone_store", values, null, null);
        iplaymtgDB.db.update("magic_store", values, null, null);
        iplaymtgDB.db.update("sgs_deck_fav", values, null, null);
        iplaymtgDB.db.update("sgs_deck_set", values, null, null);
        iplaymtgDB.db.update("deck_relatied", values, null, null);

        ContentValues values1 = new ContentValues();
        values1.put("rank", uid);
        iplaymtgDB.db.update("magic_deck", values1, "own > ?", new String[] { "0" });

        ContentValues values2 = new ContentValues();
        values2.put("player", uName);
        iplaymtgDB.db.update("stone_deck", values2, "own > ?", new String[] { "0" });
    }

}
