/*
 * Shows the signed-in user's profile screen with name, icon, level title, credits, fire count and
 * a read-article percentage, plus buttons that open the message, collection, comment, credit,
 * settings, edit and task screens. onCreate calls initData, which reads cached values from the
 * "iplaymtg" preferences and the read count from UserTaskDBManager, then fetches the personal
 * endpoint on a background thread. paserJson fills the fields from the reply and posts
 * SUCCESS_CODE or FAILED_CODE to mhandler, which updates the views on the main thread and writes
 * the values back to preferences. onStart opens AdinActivity unless preferences record that it was
 * already shown today.
 */
package com.evvirel.iplaymtg.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.baidu.mobstat.StatService;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Service.GetCacheService;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.db.UserTaskDBManager;
import com.evvirel.iplaymtg.user.activity.UserChangeInfoActivity;
import com.evvirel.iplaymtg.user.activity.UserCollectionActivity;
import com.evvirel.iplaymtg.user.activity.UserTaskActivity;
import com.evvirel.iplaymtg.user.bean.UserTaskByUid;
import com.evvirel.iplaymtg.tool.NetStateUtils;
import com.evvirel.iplaymtg.tool.NetworkTool;
import com.evvirel.iplaymtg.tool.TimeRecord;
import com.evvirel.iplaymtg.view.MyImageView;
import com.evvirel.iplaymtg.view.TextImageBtn;
import com.evvirel.iplaymtg.view.news.AdinActivity;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户中心界面
 */
public class UserCenterActivity extends Activity implements View.OnClickListener, PlatformActionListener {
    private Context context;
    private int count;
    private Long timestamp;
    private TextView userNameTv;
    private MyImageView userIconIv;
    private String Icon;
    private AlertDialog.Builder builder;
    private String userName;
    private String email;//用户邮箱
    private String phone;//电话
    private String ErrorMsg;// 网络错误返回的消息
    private static final int SUCCESS_CODE = 1;
    private static final int FAILED_CODE = 0;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private TextView articleCountTv;
    private ImageView exittttt;

    private int artivleRate;

    private RelativeLayout userMsgTib;
    private ImageView funcationMsgM;
    private ImageView tongzhiMsgM;
    private ImageView usercenter_msg_logo;
    /**
     * Created on the main thread with the activity, so handleMessage runs there and may touch
     * views; it reads the fields that paserJson set on the worker thread before posting the
     * message.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SUCCESS_CODE:
                    userLevel.setText(level);
                    userCredits_number.setText(String.valueOf(credits));
                    userFire_number.setText(String.valueOf(fire));

                    //存储用户信息
                    editor = preferences.edit();
                    // Stored in seconds; the next initData sends this value as the timestamp
                    // parameter, so each request carries the time of the last successful load.
                    editor.putLong("timestamp", System.currentTimeMillis() / 1000);// 当前时间戳由秒为单位，所以除以1000。
                    editor.putInt("credits", credits);
                    editor.putInt("fire", fire);
                    editor.putInt("next", next);
                    editor.putString("level", level);
                    editor.putString("nextTitle", nextTitle);
                    if (!TextUtils.isEmpty(phone))
                        editor.putString("phone", phone);
                    if (!TextUtils.isEmpty(email))
                        editor.putString("email", email);
                    editor.commit();

                    // The icon is read back from preferences here, so the value setData draws is
                    // the cached "userIcon" and not the "head" value paserJson just parsed.
                    Icon = preferences.getString("userIcon", "");
                    setData();

                    // The message badge is lit when the server reports new messages or when the
                    // "newCoutmer" flag is set; the flag is cleared once used so it only lights
                    // the badge one time.
                    boolean newCoutmer = preferences.getBoolean("newCoutmer", false);
                    if (hasNewMsg || newCoutmer) {
                        usercenter_msg_logo.setImageResource(R.drawable.usercenter_msg_logo_);
                        preferences.edit().putBoolean("newCoutmer", false).commit();

                    }
                    if (hasFeedback) {
                        funcationMsgM.setVisibility(View.VISIBLE);
                    }
                    break;

                case FAILED_CODE:
                    // For every failure except the "身份失效" message, the cached credits and fire (0
                    // if never stored) are shown so the counters are not left blank.
                    if (!"身份失效".equals(ErrorMsg)) {
                        credits = preferences.getInt("credits", 0);
                        fire = preferences.getInt("fire", 0);
                        userCredits_number.setText(String.valueOf(credits));
                        userFire_number.setText(String.valueOf(fire));
                    }
                    break;
            }
        }
    };
    private UserTaskDBManager dbManager;
    private TextView userLevel;
    private TextView userFire;
    private int fire;
    private TextView userFire_number;
    private TextView userCredits;
    private TextView userCredits_number;
    private int credits;
    private int next;
    private String nextTitle;
    private String level;
    private boolean hasFeedback;
    private boolean hasNewMsg = false;
    /**
     * Static, so it is shared by every instance of this activity; both onStart and initData
     * refresh it from preferences.
     */
    private static String token;
    private String module;
    private boolean isNight;
    private boolean hasShowAd;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initData();
        setData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_center_layout);
        MyApplication.getInstance().addActivitys(this);
        context = UserCenterActivity.this;
        ShareSDK.initSDK(this);

        // getExtras() must not be null here; the "module" value is carried back to MainActivity
        // when this screen is left.
        module = getIntent().getExtras().getString("module");
        dbManager = new UserTaskDBManager(this);
        /**
         * 初始数据
         */
        initData();
        /**
         * 初始化视图
         */
        initViews();
        setData();

        startService(new Intent(UserCenterActivity.this, GetCacheService.class));
    }

    @Override
    protected void onStart() {
        super.onStart();
        token = preferences.getString("Token", null);

        // A stored "hasShowAd" counts only when "adtime" falls on today; otherwise the ad is
        // treated as not shown, and this class never sets the flag itself, so each start re-opens
        // AdinActivity until another screen records it.
        Boolean sameDay = TimeRecord.isSameDay(preferences.getLong("adtime", 0));
        if (sameDay) {
            hasShowAd = preferences.getBoolean("hasShowAd", false);
        } else {
            hasShowAd = false;
        }
        if (!hasShowAd) {
            Intent intent = new Intent(context, AdinActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Shows a short toast centered on the screen.
     */
    protected void toastshow(String info) {
        Toast toast = Toast.makeText(this, info, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Views are only overwritten when the value is non-empty, so an empty name or icon leaves the
     * layout's defaults in place.
     */
    private void setData() {
        if (!TextUtils.isEmpty(userName)) {
            userNameTv.setText(userName);
        }
        if (!TextUtils.isEmpty(Icon)) {
            userIconIv.setShapeImage(Icon, Icon, null, 2, false, Config.options);
        }
    }


    /**
     * 初始数据文件
     */

    private void initData() {
        /**
         * 获取时间戳
         */
        preferences = getSharedPreferences("iplaymtg", 0);
        isNight = preferences.getBoolean("isNight", false);
        // With no stored user the id defaults to 0; the read count comes from the task database
        // row for that id, or 0 when there is no row.
        int uid = preferences.getInt("userId", 0);
        UserTaskByUid data = dbManager.query(UserCenterActivity.this, Integer.toString(uid));
        if (data == null) {
            count = 0;
        } else {
            count = data.getReadCount();

        }
        // When no timestamp was stored, or a 0 was stored, the request uses the current time in
        // seconds minus 60480.
        timestamp = preferences.getLong("timestamp", System.currentTimeMillis() / 1000 - 60480);
        if (timestamp == 0) {

            timestamp = System.currentTimeMillis() / 1000 - 60480;
        }
        token = preferences.getString("Token", null);

        userName = preferences.getString("userName", "");
        Icon = preferences.getString("userIcon", "");

        // String.format writes a null token as the text "null", so a signed-out user still sends a
        // request.
        String url = String.format(Config.host("http://www.cardgame.example/") + "user/personal?timestamp=%s&count=%s&token=%s", timestamp + "",
                count + "", token);

        // When offline, FAILED_CODE is only queued; it is handled after onCreate returns, by which
        // time initViews has looked up the counter views the handler writes to.
        if (!NetStateUtils.isConnected(this)) {
            ErrorMsg = "亲 网络断开了";
            mhandler.sendEmptyMessage(FAILED_CODE);
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        NetworkTool nt = new NetworkTool(getApplicationContext());
                        String data = nt.getContent(url);
                        // 日志中不输出登录令牌
                        Log.i("iplaymtg", url.substring(0, url.indexOf("&token=")));
                        if (TextUtils.isEmpty(data)) {
                            mhandler.sendEmptyMessage(FAILED_CODE);
                        } else {
                            // Runs on the worker thread; any exception thrown inside paserJson
                            // that is not a JSONException lands in the catch below and also ends
                            // in FAILED_CODE.
                            paserJson(data);
                        }
                    } catch (Exception e) {
                        mhandler.sendEmptyMessage(FAILED_CODE);
                        e.printStackTrace();
                    }
                }
            }).start();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    private void initViews() {
        ImageView userpageCancelIv = (ImageView) findViewById(R.id.usercenter_page_cancel_iv);
        userpageCancelIv.setOnClickListener(this);

        TextImageBtn mycollect = (TextImageBtn) findViewById(R.id.usercenter_collect);
        mycollect.setOnClickListener(this);

        TextImageBtn repl = (TextImageBtn) findViewById(R.id.usercenter_comment);
        repl.setOnClickListener(this);

        TextImageBtn gotointegral = (TextImageBtn) findViewById(R.id.usercenter_integration);
        gotointegral.setOnClickListener(this);

        RelativeLayout goTofuncationset = (RelativeLayout) findViewById(R.id.user_function_set);
        goTofuncationset.setOnClickListener(this);

        RelativeLayout editlayout = (RelativeLayout) findViewById(R.id.usercenter_edit);
        editlayout.setOnClickListener(this);

        RelativeLayout userTaskCenter = (RelativeLayout) findViewById(R.id.user_task_center);
        userTaskCenter.setOnClickListener(this);

        userIconIv = (MyImageView) findViewById(R.id.usercenter_userIcon);
        userNameTv = (TextView) findViewById(R.id.userName);
        userLevel = (TextView)findViewById(R.id.user_level);
        userCredits = (TextView)findViewById(R.id.user_credits);
        userFire = (TextView)findViewById(R.id.user_fire);
        userFire_number = (TextView)findViewById(R.id.user_fire_number);
        userCredits_number = (TextView)findViewById(R.id.user_credits_number);


        articleCountTv = (TextView) findViewById(R.id.articlecount);
        // The count used here is the one initData read before initViews ran; the resource string
        // gets the count and its percentage, and "&#037" becomes a percent sign through
        // Html.fromHtml, e.g. 10 read articles show 45%.
        String format = String.format(
                getResources().getString(R.string.article_count_detail, String.valueOf(count), String.valueOf(setNum(count)) + "&#037"));
        articleCountTv.setText(Html.fromHtml(format));

        /**
         * 我的消息Layout
         */
        userMsgTib = (RelativeLayout) findViewById(R.id.usercenter_msg);
        usercenter_msg_logo = (ImageView)findViewById(R.id.usercenter_msg_logo);
        userMsgTib.setOnClickListener(this);
        funcationMsgM = (ImageView) findViewById(R.id.user_func_msg_mark);
        tongzhiMsgM = (ImageView) findViewById(R.id.usercenter_msg_remark);

        ScrollView user_center_down_rl = (ScrollView)findViewById(R.id.user_center_down_rl);
        // Night mode only swaps backgrounds; the day backgrounds come from the layout.
        if(isNight) {
            user_center_down_rl.setBackgroundColor(Config.NIGHT_BG_ACT);

            ImageView bg1 = (ImageView)findViewById(R.id.center_bg_1);
            ImageView bg2 = (ImageView)findViewById(R.id.center_bg_2);
            ImageView bg3 = (ImageView)findViewById(R.id.center_bg_3);

            bg1.setBackgroundResource(R.drawable.nav_select_item_bg_2);
            bg2.setBackgroundResource(R.drawable.nav_select_item_bg_2);
            bg3.setBackgroundResource(R.drawable.nav_select_item_bg_2);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the task database opened in onCreate.
        if (dbManager != null) {
            dbManager.closeDB();
        }
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    private void paserJson(String data) {
        try {
            JSONObject jo = new JSONObject(data);
            boolean isTerofit = jo.optBoolean("success");
            if (isTerofit) {
                level = jo.optString("title");
                // The rate is scaled to a percent and rounded by DecimalFormat("0"), e.g. 0.456
                // gives "46" and then 46; a missing rate gives NaN, which parseInt cannot read,
                // and the NumberFormatException is caught in initData and turned into FAILED_CODE.
                artivleRate = Integer.parseInt(new DecimalFormat("0").format(jo.optDouble("rate") * 100));
                jo.optInt("level");
                hasNewMsg = jo.optBoolean("new");
                hasFeedback = jo.optBoolean("feedback");
                // If the reply has no "user" object, the next line throws a NullPointerException,
                // which also ends in FAILED_CODE through initData's catch.
                JSONObject user = jo.optJSONObject("user");
                credits = user.optInt("credits");
                fire = user.optInt("fire");
                phone = user.optString("phone");
                email = user.optString("email");
                Icon = user.optString("head");
                next = jo.optInt("next");
                nextTitle = jo.optString("nextTitle");
                mhandler.sendEmptyMessage(SUCCESS_CODE);
            } else {
                // The server's message is kept so the handler can tell the expired-identity case
                // from other failures.
                ErrorMsg = jo.optString("msg");
                mhandler.sendEmptyMessage(FAILED_CODE);
            }
        } catch (JSONException e) {
            mhandler.sendEmptyMessage(FAILED_CODE);
            e.printStackTrace();
        }
    }

    public void dialogShow(String title, String msg) {
        builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.article_yd);
        builder.setTitle(title);
        builder.setMessage(msg);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("module", module);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Unlike the back key, this opens MainActivity without finishing this activity.
            case R.id.usercenter_page_cancel_iv: // 返回
                Intent intent = new Intent(this, MainActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("module", module);
                intent.putExtras(bundle);
                startActivity(intent);
                break;

            case R.id.usercenter_msg: // 我的消息
                StatService.onEvent(UserCenterActivity.this, "006", "pass", 1);
                // Tapping messages resets the badge image and passes the last-load timestamp and
                // the new-message flag on, then clears the flag so a later tap reports no new
                // messages.
                usercenter_msg_logo.setImageResource(R.drawable.nav_msg_btn);
                Intent msgIntent = new Intent(this, UserMsgActivity.class);

                //传递时间戳
                msgIntent.putExtra("timestamp", timestamp);
                Bundle bun1 = new Bundle();
                bun1.putBoolean("hasNewMsg", hasNewMsg);
                msgIntent.putExtras(bun1);

                startActivity(msgIntent);
                hasNewMsg = false;
                break;
            case R.id.usercenter_collect: // 我的收藏
                StatService.onEvent(UserCenterActivity.this, "007", "pass", 1);
                Intent colItntent = new Intent(this, UserCollectionActivity.class);
                startActivity(colItntent);
                break;
            case R.id.usercenter_comment: // 评论
                StatService.onEvent(UserCenterActivity.this, "008", "pass", 1);
                Intent comIntent = new Intent(this, CommentUserActivity.class);
                Bundle bun = new Bundle();
                bun.putString("level", level);
                comIntent.putExtras(bun);
                startActivity(comIntent);
                break;
            // The credit screen gets the profile values currently held in fields, which are the
            // freshly parsed ones only after a successful load.
            case R.id.usercenter_integration: // 积分
                StatService.onEvent(UserCenterActivity.this, "009", "pass", 1);
                Intent intintent = new Intent(this, UserIntegralActivity.class);
                Bundle ex1 = new Bundle();
                ex1.putString("username", userName);
                ex1.putString("usericon", Icon);
                ex1.putInt("credits", credits);
                ex1.putInt("fire", fire);
                ex1.putInt("next", next);
                ex1.putString("level", level);
                ex1.putString("nextTitle", nextTitle);
                intintent.putExtras(ex1);
                startActivity(intintent);
                break;
            case R.id.user_function_set:
                StatService.onEvent(UserCenterActivity.this, "010", "pass", 1);
                // Opening settings clears the feedback mark both in the field and on screen.
                hasFeedback = false;
                funcationMsgM.setVisibility(View.GONE);
                Intent setIntent = new Intent(this, UserConfigActivity.class);
                startActivity(setIntent);
                break;
            // Email and phone are passed as last parsed; before a successful load they are still
            // null.
            case R.id.usercenter_edit: // 账号编辑
                StatService.onEvent(UserCenterActivity.this, "011", "pass", 1);
                Intent intent1 = new Intent(this, UserChangeInfoActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putString("email", email);
                bundle1.putString("phone", phone);
                intent1.putExtras(bundle1);
                startActivity(intent1);
                break;

            case R.id.user_task_center:
                StatService.onEvent(UserCenterActivity.this, "012", "pass", 1);
                Intent taskIntent = new Intent(this, UserTaskActivity.class);
                startActivity(taskIntent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCancel(Platform platform, int action) {
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
    }

    /**
     * 根据已读文章数计算百分比
     *
     * @param num 已读文章数
     */
    private int setNum(int num) {
        // Maps the read count to a percentage in steps: 1 to 5 give 5 each (5 gives 25), 6 to 17
        // add 4 each (17 gives 73), 18 to 21 give 72 plus 3 each (18 gives 75, 21 gives 84), 22 to
        // 26 give 84 plus 2 each (26 gives 94), 27 and 28 give 95 and 96, 29 and 30 give 99, and
        // anything above 30 gives 100.
        if (num > 0) {
            if (num < 6) {
                return num * 5;
            } else if (num > 5 && num < 18) {
                return 25 + ((num - 5) * 4);
            } else if (num > 17 && num < 22) {
                return 72 + ((num - 17) * 3);
            } else if (num > 21 && num < 27) {
                return 84 + ((num - 21) * 2);
            } else if (num == 29 || num == 30) {
                return 99;
            } else if (num < 29 && num > 26) {
                return 94 + ((num - 26) * 1);
            } else if (num > 29) {
                return 100;
            }
        }
        // Zero and negative counts fall through to 0.
        return 0;
    }

}
