/*
 * Lets a user set a new password in one of two modes, chosen by the "type" extra. Mode 1 sends
 * username, new password and phone; mode 2 sends the new password and a token to a per-user path
 * built from the id. The confirm button checks both password fields, fills the shared keys/values
 * lists and starts ResetThread, which posts them off the main thread. ResetThread reports back to
 * mHandler, which dismisses the loading dialog and shows a result dialog from the shared builder.
 */
package com.evvirel.iplaymtg.activity;

import com.evvirel.iplaymtg.config.Config;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.user.activity.CallbackCheckActivity;
import app.util3.LoadingDialogs;
import com.evvirel.iplaymtg.tool.NetworkTool;
import com.evvirel.iplaymtg.view.ContainsEmojiEditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ResetPwdActivity extends Activity {
    private Button confiemBtn;
    private ContainsEmojiEditText keywordsEt;
    private ContainsEmojiEditText confirmEt;
    private String username;
    private String phone;
    private int id;
    /**
     * Static, so every instance shares it; it is set only in mode 2 and sent as the "token" post
     * value.
     */
    private static String token;
    /**
     * Parallel to values: the i-th key names the i-th value in the post, so both lists must be
     * filled in the same order.
     */
    private List<String> keys;
    private List<String> values;
    private int type;
    private Dialog dialog;
    private AlertDialog.Builder builder;

    /**
     * Returns false so the button's click listener still runs after the alpha change.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setAlpha(0.6f);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_OUTSIDE:
                case MotionEvent.ACTION_CANCEL:
                    v.setAlpha(1.0f);
                    break;
            }
            return false;
        }
    };
    /**
     * Created during construction on the main thread, so handleMessage runs there; 1 means success
     * and 2 means failure, as sent by ResetThread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    dialog.dismiss();
                    builder.setTitle("重置密码成功");
                    builder.setMessage("恭喜您:" + username + ",密码重置成功了");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The login screen is opened on top; this activity is not finished
                            // here.
                            Intent intent = new Intent(ResetPwdActivity.this, UserLoginActivity.class);
                            startActivity(intent);
                        }
                    });
                    builder.create().show();
                    break;
                case 2:
                    dialog.dismiss();
                    builder.setTitle("重置密码失败");
                    builder.setMessage("对不起修改密码失败了");
                    builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.create().show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resetpwd_layout);
        keys = new ArrayList<>();
        values = new ArrayList<>();
        // Built up front and shown only once a request has been started.
        dialog = LoadingDialogs.createLoadingDialogWithTip(ResetPwdActivity.this, "正在修改，请等待……");
        // Must run before any click, since the click handler reads type, username, phone, token
        // and id.
        initData();
        initViews();
        builder = new AlertDialog.Builder(ResetPwdActivity.this);
        builder.setIcon(R.drawable.logo_iplaymtg);
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        type = bundle.getInt("type");
        // Only types 1 and 2 fill fields; any other type leaves them unset.
        if (this.type == 1) {
            this.username = bundle.getString("username");
            this.phone = bundle.getString("phone");
        }
        if (this.type == 2) {
            this.username = bundle.getString("username");
            token = bundle.getString("token");
            this.id = bundle.getInt("id");
        }
    }

    private void initViews() {
        ImageView title_back = (ImageView) findViewById(R.id.reset_page_cancel_iv);
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back goes to CallbackCheckActivity and closes this screen.
                Intent cancelintent = new Intent(ResetPwdActivity.this, CallbackCheckActivity.class);
                ResetPwdActivity.this.startActivity(cancelintent);
                ResetPwdActivity.this.finish();
            }
        });
        confiemBtn = (Button) findViewById(R.id.user_reset_btn);
        keywordsEt = (ContainsEmojiEditText) findViewById(R.id.reset_user_pwd_input);
        confirmEt = (ContainsEmojiEditText) findViewById(R.id.reset_comfirm_user_pwd_input);
        confiemBtn.setOnTouchListener(touchListener);
        confiemBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd = keywordsEt.getText().toString().trim();
                String confirmpwd = confirmEt.getText().toString().trim();
                // The checks run in order, and the first one that fails shows a toast and stops;
                // input is trimmed first, so "  abc  " becomes "abc" (length 3) and is rejected.
                if (pwd.length() < 6) {
                    toastShow("密码长度小于6,请重新输入");
                    return;
                } else if (TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(confirmpwd)) {
                    toastShow("新密码不能为空");
                    return;
                } else if (!TextUtils.isEmpty(pwd) && TextUtils.isEmpty(confirmpwd)) {
                    toastShow("确认密码不能为空");
                    return;
                } else if (!TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(confirmpwd)
                        && !pwd.equals(confirmpwd)) {
                    toastShow("两次输入的密码不一致");
                    return;
                } else {
                    if (type == 1) {
                        // Removing a list from itself empties it, so values from an earlier click
                        // are not sent again.
                        keys.removeAll(keys);
                        values.removeAll(values);
                        keys.add("username");
                        keys.add("password");
                        keys.add("phone");
                        values.add(username);
                        values.add(pwd);
                        values.add(phone);
                        // The URL is built from the host that Config.host returns plus a fixed
                        // path.
                        ResetThread(Config.host("http://www.cardgame.example/") + "common/password/byphone");
                    }
                    if (type == 2) {
                        keys.removeAll(keys);
                        values.removeAll(values);
                        keys.add("newpassword");
                        keys.add("token");
                        values.add(pwd);
                        values.add(token);
                        // The id is put into the path, so id 42 gives
                        // ".../user/42/password/update".
                        ResetThread(String.format(Config.host("http://www.cardgame.example/") + "user/%s/password/update",
                                String.valueOf(id)));
                    }
                    // The handler's reply is queued on the main thread and cannot run before this
                    // click handler returns, so the dialog is always shown before it is dismissed.
                    dialog.show();
                }

            }
        });

    }

    /**
     * The post runs on a new thread because network calls are not allowed on the main thread; an
     * empty reply, an exception or a missing or false "success" field all send 2.
     */
    private void ResetThread(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String post = NetworkTool.post(url, keys, values);
                    if (!TextUtils.isEmpty(post)) {
                        JSONObject object = new JSONObject(post);
                        // optBoolean gives false when the key is absent, which counts as failure.
                        if (object.optBoolean("success")) {
                            mHandler.sendEmptyMessage(1);
                        } else {
                            mHandler.sendEmptyMessage(2);
                        }
                    } else {
                        mHandler.sendEmptyMessage(2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(2);
                }

            }
        }).start();
    }

    private void toastShow(String info) {
        Toast toast;
        toast = Toast.makeText(ResetPwdActivity.this, info,
                Toast.LENGTH_SHORT);
        toast.show();
    }
}
