/*
 * Lets a user who signed in through QQ either register a new account through ActivationId or
 * reclaim an existing one. Reclaiming starts GetWebQQUserInfo on a worker thread. It asks the
 * QZone OAuth 1.0 endpoint for a request token signed by getOauthSignature, then opens
 * UserQQLoginActivity with the authorize URL under request code 10123. When that screen returns an
 * openid, onActivityResult pairs it with the stored QQopenId and calls MyUser.Signup on another
 * thread, which reports back to the main thread through handler messages. Cancel and back both
 * clear any valid QZone and Sina Weibo authorization before closing.
 */
package com.evvirel.iplaymtg.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.model.MyUser;
import app.util3.LoadingDialogs;
import com.evvirel.iplaymtg.tool.NetConnection;
import com.evvirel.iplaymtg.view.user.UserQQLoginActivity;
import com.tencent.tauth.Tencent;

import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/***
 * QQ登录后选择注册新的营地ID或激活原有营地ID
 */
public class BindingQQActivity extends Activity implements View.OnClickListener {

    /**
     * Read from the launching intent's extras, so that intent must carry a non-null extras bundle;
     * it is passed on to ActivationId as is.
     */
    private String platform;
    private SharedPreferences preferences;
    /**
     * One builder serves every dialog here, and each use sets its own title, message and buttons
     * before create().
     */
    private AlertDialog.Builder builder;
    /**
     * Shown after the signup thread starts in onActivityResult and dismissed by handler on both
     * outcomes.
     */
    private Dialog dialog_wait;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.binding_qq);
        // Mode 0 is MODE_PRIVATE; onActivityResult reads QQopenId from this file.
        preferences = getSharedPreferences("iplaymtg", 0);
        platform = getIntent().getExtras().getString("platform");
        dialog_wait = LoadingDialogs.createLoadingDialogWithTip(this, "登录中，请等待……");
        builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.logo_iplaymtg);
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        findViewById(R.id.binding_qq_new).setOnClickListener(this);
        findViewById(R.id.binding_qq_old).setOnClickListener(this);
        // The touch listener only dims the view and returns false, so clicks still reach onClick.
        findViewById(R.id.binding_qq_new).setOnTouchListener(touchListener);
        findViewById(R.id.binding_qq_old).setOnTouchListener(touchListener);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    public String userIcon;
    public String userName;
    public String userGroup;
    public int userId;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_btn:
                cancel();
                break;
            case R.id.binding_qq_new:
                // 注册新的营地ID
                builder.setTitle("注册新的营地ID");
                builder.setMessage("点击确定,会重新创建一个营地账号\n如果您之前用这个QQ号登陆过营地,请点击激活原有营地ID");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intentActivionId = new Intent(
                                        BindingQQActivity.this,
                                        ActivationId.class);
                                intentActivionId.putExtra("platform", platform);
                                // Request code 10124 pairs with the onActivityResult branch that
                                // finishes this activity when ActivationId returns result code
                                // 10124.
                                startActivityForResult(intentActivionId, 10124);
                            }
                        });
                builder.create().show();

                break;
            case R.id.binding_qq_old:
                // 激活原有营地ID
                builder.setTitle("激活原有营地ID");
                builder.setMessage("如果您之前用这个QQ号登陆过营地\n点击确定，可以取回账号信息\n如果您之前没有用这个QQ号登陆过营地,请点击注册新的营地ID");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Network I/O must stay off the main thread, so the token request
                                // runs in its own Thread subclass.
                                new GetWebQQUserInfo().start();
                            }
                        });
                builder.create().show();

                break;
            default:
                break;
        }
    }

    /**
     * 取消按钮
     */
    private void cancel() {
        // 清除用户的认证信息
        Platform qzone = ShareSDK.getPlatform(this, QZone.NAME);
        // An account is removed only where isValid reports it authorized; the activity closes
        // either way.
        if (qzone.isValid()) {
            qzone.removeAccount();
        }
        Platform sina = ShareSDK.getPlatform(this, SinaWeibo.NAME);
        if (sina.isValid()) {
            sina.removeAccount();
        }
        finish();
    }

    /**
     * 计算QQ需要用到的 oauth_signature 签名
     */
    private String getOauthSignature(Long time, int rand) {


        // The signature base string is the HTTP method, the percent-encoded endpoint URL and the
        // percent-encoded parameters in alphabetical order, joined by &. With time 1700000000 and
        // rand 42, the parameter part contains oauth_nonce%3D42 and oauth_timestamp%3D1700000000.
        // The key is the consumer secret plus a trailing & because no token secret exists yet. On
        // any exception the method returns "", and that value goes into the request URL.
        String token = "";
        try {
            String HMAC_SHA1 = "HmacSHA1";
            String data = "GET&http%3A%2F%2Fopenapi.qzone.qq.com%2Foauth%2Fqzoneoauth_request_token" + "&oauth_consumer_key%3DYOUR_QQ_APP_ID" + "%26oauth_nonce%3D" + rand + "%26oauth_signature_method%3DHMAC-SHA1" + "%26oauth_timestamp%3D" + time + "%26oauth_version%3D1.0";
            String key = "YOUR_QQ_APP_SECRET&";
            SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(), HMAC_SHA1);

            Mac mac = Mac.getInstance(HMAC_SHA1);
            mac.init(signingKey);
            // NO_WRAP keeps the 20-byte HMAC-SHA1 digest as one 28-character line with no trailing
            // newline, so it can sit in a URL parameter.
            token = Base64.encodeToString(mac.doFinal(data.getBytes()), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return token;
    }

    public static final int QQ_LOGIN_FAILED = 0;
    public static final int QQ_LOGIN_SUCCESS = 1;
    /**
     * Built during activity construction on the main thread, so handleMessage runs there and can
     * touch dialogs and start activities for results posted by worker threads.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case QQ_LOGIN_FAILED:
                    dialog_wait.dismiss();
                    // 激活失败
                    builder.setTitle("激活失败");
                    builder.setMessage("对不起，您的这个QQ号之前没有登陆过营地 \n请点击注册新的营地ID");
                    builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.create().show();
                    break;
                case QQ_LOGIN_SUCCESS:
                    dialog_wait.dismiss();
                    toastShow("登录成功");
                    // 广播登录成功
                    Intent intent1 = new Intent("user_regist_success");
                    sendBroadcast(intent1);
                    // 跳转到主页面
                    Intent intent = new Intent(BindingQQActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                    break;
            }
        }
    };
    /**
     * Openid returned by UserQQLoginActivity; it is sent to Signup as oldoid.
     */
    private String qqOldOpenid;
    private Tencent mTencent;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the Tencent SDK when an instance exists, before the
        // request-code checks below.
        if (mTencent != null)
            mTencent.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must be 10123, and the returned intent must
        // carry extras.
        if (requestCode == 10123 && resultCode == 10123) {
            qqOldOpenid = data.getExtras().getString("openid", "");
            // Length must be above 1, so a missing openid (default "") skips signup and shows no
            // dialog.
            if (qqOldOpenid.length() > 1) {
                String newOpenId = preferences.getString("QQopenId", null);

                // keys and values are parallel lists: index 0 sends openid with the stored QQ
                // openid, and index 1 sends oldoid with the returned one.
                keys = new ArrayList<String>();
                values = new ArrayList<String>();
                keys.add("openid");
                keys.add("oldoid");
                values.add(newOpenId);
                Log.i("iplaymtg", newOpenId);
                values.add(qqOldOpenid);
                Thread thread = new Thread(new Runnable() {

                    @Override
                    public void run() {

                        MyUser myUser = new MyUser(BindingQQActivity.this);
                        // TextUtils.isEmpty counts both null and "" as success, and any other text
                        // counts as failure.
                        failed = myUser.Signup(4, keys, values);
                        if (TextUtils.isEmpty(failed)) {
                            handler.sendEmptyMessage(QQ_LOGIN_SUCCESS);
                        } else {
                            handler.sendEmptyMessage(QQ_LOGIN_FAILED);
                        }
                    }
                });
                thread.start();
                // The thread starts before the dialog is shown; handler dismisses the dialog
                // whichever message arrives.
                dialog_wait.show();
            }
        }
        if (requestCode == 10124 && resultCode == 10124) {
            finish();
        }
    }

    /**
     * Dims a pressed view to 60% alpha and restores full alpha on up, cancel or outside. Returning
     * false leaves the click handling to the view.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setAlpha(0.6f);
                    break;
                case MotionEvent.ACTION_UP:
                    v.setAlpha(1);
                    break;
                case MotionEvent.ACTION_OUTSIDE:
                case MotionEvent.ACTION_CANCEL:
                    v.setAlpha(1);
                    break;
            }
            return false;
        }
    };

    /**
     * 居中显示提示
     */
    private void toastShow(String string) {
        Toast toast = Toast.makeText(this, string, Toast.LENGTH_SHORT);
        // Centres the toast on screen with no offset.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 注册时上传用户信息
     */
    private List<String> keys;
    /**
     * Filled in onActivityResult just before the signup thread reads them.
     */
    private List<String> values;
    /**
     * Request token parsed from the token response and placed in the authorize URL.
     */
    private String qqOauth_token;
    /**
     * Written by the signup thread and checked on that same thread before it posts a message.
     */
    private String failed;

    private class GetWebQQUserInfo extends Thread {

        @Override
        public void run() {

            try {
                // The timestamp is in seconds and the nonce is 0 to 9999. Both go into the
                // signature and into the URL, so the signed values match the sent ones.
                Long time = System.currentTimeMillis() / 1000;
                SecureRandom ran = new SecureRandom();
                int rand = ran.nextInt(10000);
                String oauth_signature = getOauthSignature(time, rand);
                // URLEncoder.encode escapes the +, / and = characters that Base64 output can
                // contain.
                String url = "http://openapi.qzone.qq.com/oauth/qzoneoauth_request_token?oauth_consumer_key=YOUR_QQ_APP_ID" + "&oauth_nonce=" + rand + "&oauth_timestamp=" + time + "&oauth_version=1.0" + "&oauth_signature_method=HMAC-SHA1" + "&oauth_signature=" + URLEncoder.encode(oauth_signature);
                String data = NetConnection.getDataFromNet(url);
                int error = data.indexOf("error_code=");
                if (error > 0) {
                    Toast.makeText(BindingQQActivity.this, "QQ登录跳转失败",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // p + 12 skips the 12 characters of oauth_token=, and q is the next & after
                    // it. For oauth_token=abc&oauth_token_secret=x, p is 0, q is 15 and the token
                    // is abc. If no & follows, substring throws and the catch posts
                    // QQ_LOGIN_FAILED.
                    int p = data.indexOf("oauth_token=");
                    int q = data.indexOf("&", p);
                    qqOauth_token = data.substring(p + 12, q).trim();
                    int s = data.indexOf("oauth_token_secret=");

                    // oauth_style=mobile is set in the authorize URL, which UserQQLoginActivity
                    // receives under the extra key url.
                    url = "http://openapi.qzone.qq.com/oauth/qzoneoauth_authorize?oauth_consumer_key=YOUR_QQ_APP_ID" + "&oauth_token=" + qqOauth_token + "&oauth_style=mobile" + "&oauth_callback=callback.example";

                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    Intent intent = new Intent(BindingQQActivity.this,
                            UserQQLoginActivity.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 10123);
                }
            } catch (Exception e) {
                // Network and parsing exceptions both end here and show the same
                // not-previously-registered dialog.
                handler.sendEmptyMessage(QQ_LOGIN_FAILED);
            }

        }
    }

    @Override
    public void onBackPressed() {
        cancel();
    }
}
