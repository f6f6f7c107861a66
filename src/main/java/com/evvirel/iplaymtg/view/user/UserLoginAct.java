/*
 * Login screen offering account, QQ and Sina Weibo sign-in plus registration. For the two social
 * options, a click checks connectivity, shows the waiting dialog and asks ShareSDK for the user's
 * profile. onComplete stores the platform and messages UserLoginHandler, which saves the openid
 * and posts it from a worker thread. paserJson reads the reply, writes the session into the
 * "iplaymtg" preferences and messages the handler back. The handler then opens MainActivity, opens
 * ActivationId for that platform, or toasts error_msg. Each click also starts a one-second
 * TimeCount that re-enables the buttons the click disabled.
 */
package com.evvirel.iplaymtg.view.user;

import com.evvirel.iplaymtg.config.Config;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.baidu.mobstat.StatService;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Service.GetAdService;
import com.evvirel.iplaymtg.activity.ActivationId;
import com.evvirel.iplaymtg.activity.MainActivity;
import com.evvirel.iplaymtg.activity.MyApplication;
import app.util3.LoadingDialogs;
import com.evvirel.iplaymtg.tool.FileManager;
import com.evvirel.iplaymtg.tool.NetStateUtils;
import com.evvirel.iplaymtg.tool.NetworkTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登陆
 */
public class UserLoginAct extends Activity implements View.OnClickListener, PlatformActionListener {
	/**
	 * Platform from the last user-info callback; the handler reads its name and stored user id,
	 * and both social failure cases pass its name to ActivationId.
	 */
	private Platform uPlatform;
	private RelativeLayout QQloginBtn, WeiBologinBtn, UserLoginBtn;
	private TextView UserRegistBtn;
	private String userPwd;
	private Dialog dialog_wait;
	private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
	/**
	 * Login-type codes given to paserJson only to pick which failure message to send when the
	 * server rejects the login.
	 */
	private static final int YINGDI = 1;
	private static final int QQ = 2;
	private static final int SINA = 3;

	/**
	 * Values for msg.what in UserLoginHandler; they overlap numerically with the login-type codes
	 * above, but the two sets are never compared with each other.
	 */
	public static final int SHARESDK_QQ_WEIBO = 1;//第三方授权完成
	public static final int USER_SIGNIN_SUCCESS = 2;//登陆成功
	public static final int QQ_SIGNIN_FAILED=3;//QQ登录失败
	public static final int WEIBO_SIGNIN_FAILED=4;//微博登录失败
	public static final int YD_SIGNIN_FAILED=5;//账号登录失败或网络异常

	/**
	 * Set from the reply's "access" field and stored under "Token".
	 */
	private String token;

	/**
	 * Parallel request parameter lists for NetworkTool.post, so keys.get(i) pairs with
	 * values.get(i); each handled message empties them, and a social sign-in fills in only the
	 * openid pair.
	 */
	private List<String> keys;
	private List<String> values;
	private RegistSuccess registSuccessRecever;
	/**
	 * Text toasted by the YD_SIGNIN_FAILED case; the worker thread or paserJson sets it before
	 * sending that message.
	 */
	private String error_msg;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userloginact_1_layout);
		// ShareSDK must be initialised before onClick calls getPlatform; it is stopped again in
		// onDestroy.
		ShareSDK.initSDK(UserLoginAct.this);
		MyApplication.getInstance().delAct();
		initViews();
		preferences = getSharedPreferences("iplaymtg", 0);
		// Each flag is committed separately, recording that the ad was shown and when
		// (milliseconds).
		preferences.edit().putBoolean("hasShowAd", true).commit();
		preferences.edit().putLong("adtime", System.currentTimeMillis()).commit();
		keys=new ArrayList<String>();
		values=new ArrayList<String>();
		// Created once and reused; social clicks show it, and onCancel, onError and the handler's
		// outcome cases dismiss it.
		dialog_wait = LoadingDialogs.createLoadingDialogWithTip(UserLoginAct.this, "登录中，请等待……");
		setLoginViews();
	}


	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs on every return to this screen, so the null check keeps the receiver from
		// being registered more than once; onDestroy unregisters it.
		if (registSuccessRecever == null) {
			registSuccessRecever = new RegistSuccess();
			IntentFilter filter = new IntentFilter("user_regist_success");
			registerReceiver(registSuccessRecever, filter);
		}
	}

	private void setLoginViews(){

	}

	private void initViews() {
		UserLoginBtn = (RelativeLayout) findViewById(R.id.use_yd_login);
		UserRegistBtn = (TextView) findViewById(R.id.user_regist_btn);
		QQloginBtn = (RelativeLayout) findViewById(R.id.use_qq_login);
		WeiBologinBtn = (RelativeLayout) findViewById(R.id.use_weibo_login);

		UserLoginBtn.setOnClickListener(this);
		UserRegistBtn.setOnClickListener(this);
		QQloginBtn.setOnClickListener(this);
		WeiBologinBtn.setOnClickListener(this);

		UserLoginBtn.setOnTouchListener(touchListener);
		UserRegistBtn.setOnTouchListener(touchListener);
		QQloginBtn.setOnTouchListener(touchListener);
		WeiBologinBtn.setOnTouchListener(touchListener);
	}

	/**
	 * Dims a pressed view to 60% alpha and restores it on up, outside or cancel. Returning false
	 * leaves the event unconsumed, so the click listener still fires.
	 */
	private View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.setAlpha(0.6f);
					break;
				case MotionEvent.ACTION_UP:
					v.setAlpha(1.0f);
					break;
				case MotionEvent.ACTION_OUTSIDE:
				case MotionEvent.ACTION_CANCEL:
					v.setAlpha(1.0f);
					break;
			}
			return false;
		}
	};


	@Override
	protected void onResume() {
		super.onResume();
		// Baidu page statistics need matching onResume/onPause calls.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShareSDK.stopSDK(this);
		unregisterReceiver(registSuccessRecever);
	}
	/**
	 * 记录上一次单击back按键的时间，初始化为0
	 */
	long exitTime = 0;
	@Override
	public void onClick(View view) {
		// A new one-second timer starts on every click. When it ends, all four buttons become
		// clickable again, so each setClickable(false) below only blocks repeat taps for about a
		// second. This also holds after the early no-network returns.
		new TimeCount(1000,1000).start();
		switch (view.getId()) {
			case R.id.use_yd_login:
				StatService.onEvent(UserLoginAct.this, "001", "pass", 1);
				UserLoginBtn.setClickable(false);
				Intent loginIntent=new Intent(UserLoginAct.this, com.evvirel.iplaymtg.activity.UserLoginActivity.class);
				startActivity(loginIntent);
				break;
			case R.id.user_regist_btn:
				StatService.onEvent(UserLoginAct.this, "004", "pass", 1);
				UserRegistBtn.setClickable(false);
				// Registration and the social logins check connectivity here; the account login
				// case opens its screen without checking.
				if(!NetStateUtils.isConnected(getApplicationContext())){
					toastShow("网络未连接");
					return;
				}
				Intent intent = new Intent(UserLoginAct.this, UserRegistActivity.class);
				startActivity(intent);
				break;
			// ************************第三方登录①
			case R.id.use_qq_login:
				StatService.onEvent(UserLoginAct.this, "002", "pass", 1);
				QQloginBtn.setClickable(false);
				if(!NetStateUtils.isConnected(getApplicationContext())){
					toastShow("网络未连接");
					return;
				}
				dialog_wait.show();
				// The result arrives later, through this activity's onComplete, onCancel or
				// onError.
				Platform QQ = ShareSDK.getPlatform(getApplicationContext(), QZone.NAME);
				authorize(QQ);
				break;
			case R.id.use_weibo_login:
				StatService.onEvent(UserLoginAct.this, "003", "pass", 1);
				WeiBologinBtn.setClickable(false);
				if(!NetStateUtils.isConnected(getApplicationContext())){
					toastShow("网络未连接");
					return;
				}
				dialog_wait.show();
				Platform weibo = ShareSDK.getPlatform(getApplicationContext(), SinaWeibo.NAME);
				authorize(weibo);
				break;
			default:
				break;
		}
	}

	// ######################第三方登录②
	private Handler UserLoginHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// removeAll with the list itself empties it, so the openid added below is the only
			// parameter posted.
			keys.removeAll(keys);
			values.removeAll(values);
			switch (msg.what) {
				case SHARESDK_QQ_WEIBO:
					// uPlatform was set in onComplete before this message was sent.
					String name=uPlatform.getName();
					String openId=uPlatform.getDb().getUserId();
					keys.add("openid");
					values.add(openId);
					// The openid is saved under a key for its platform and then posted on a new
					// thread, because network I/O may not run on the main thread. The type passed
					// to paserJson chooses the platform's failure message if the server rejects
					// the login.
					if ("QZone".equals(name)) {
						editor = preferences.edit();
						editor.putString("QQopenId", openId);
						editor.commit();
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									String post = NetworkTool.post(Config.host("http://www.login-host.example/") + "user/signin/social", keys, values);
									paserJson(post, QQ);
								} catch (Exception e) {
									// Any failure of the request is shown to the user as a network
									// error.
									e.printStackTrace();
									error_msg="网络异常";
									UserLoginHandler.sendEmptyMessage(YD_SIGNIN_FAILED);
								}
							}
						}).start();
					} else if ("SinaWeibo".equals(name)) {
						editor = preferences.edit();
						editor.putString("SINAopenId", openId);
						editor.commit();
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									String post = NetworkTool.post(Config.host("http://www.login-host.example/") + "user/signin/social", keys, values);
									paserJson(post, SINA);
								} catch (Exception e) {
									e.printStackTrace();
									error_msg="网络异常";
									UserLoginHandler.sendEmptyMessage(YD_SIGNIN_FAILED);
								}
							}
						}).start();
					}
					break;
				case USER_SIGNIN_SUCCESS:
					UserSignSuccess();
					break;
				// The server did not accept this social account, so ActivationId opens with the
				// platform name under "platform".
				case QQ_SIGNIN_FAILED:
					dialog_wait.dismiss();
					Intent intentqq = new Intent(UserLoginAct.this,
							ActivationId.class);
					Bundle bundle = new Bundle();
					bundle.putString("platform", uPlatform.getName());
					intentqq.putExtras(bundle);
					startActivity(intentqq);
					break;
				case WEIBO_SIGNIN_FAILED:
					dialog_wait.dismiss();
					Intent activationIntent = new Intent(UserLoginAct.this,
							ActivationId.class);
					Bundle bundlea = new Bundle();
					bundlea.putString("platform", uPlatform.getName());
					activationIntent.putExtras(bundlea);
					startActivity(activationIntent);
					break;
				case YD_SIGNIN_FAILED:
					dialog_wait.dismiss();
					toastShow(error_msg);
					break;
				default:
					break;
			}
		};
	};

	/**
	 * Runs on the worker thread: it only writes preferences and sends handler messages, leaving
	 * all UI work to the handler. An empty or null reply, or one that fails to parse, becomes
	 * YD_SIGNIN_FAILED with a network message. A reply with "success" false toasts its "msg" field
	 * for type YINGDI. Types QQ and SINA open ActivationId instead, and any other type sends
	 * nothing.
	 */
	protected void paserJson(String post, int type) {
		if(TextUtils.isEmpty(post)){
			error_msg="网络异常";
			UserLoginHandler.sendEmptyMessage(YD_SIGNIN_FAILED);
		}else{
			JSONObject result;
			try {
				result = new JSONObject(post);
				if (result.optBoolean("success")) {
					JSONObject userData = result.optJSONObject("user");
					// getInt throws JSONException when "credits" is missing; the catch below
					// reports that as a network error.
					int credits = userData.getInt("credits");
                    editor = preferences.edit();
                    editor.putInt("credits", credits);
                    token=result.optString("access");
                    editor.putString("Token", token);

                    // Login time stored twice: whole seconds as int and milliseconds as long, e.g.
                    // 1234567890123 ms gives 1234567890.
                    int dateline = (int) (System.currentTimeMillis()/1000);
                    editor.putInt("userLoginTime", dateline);
                    editor.putLong("lastLiginTime", System.currentTimeMillis());

					String uName = userData.optString("username");
					int userId = userData.optInt("id");
					String IconUrl = userData.optString("head");
					int SignState = userData.optInt("reg");
                    editor.putInt("userId", userId);
                    editor.putString("Token", token);
					editor.putString("userName",  uName);
					editor.putString("LAST_LOGIN_USER_NAME",  uName);
                    editor.putBoolean("user_login_state", true);
                    editor.putString("userPwd", userPwd);
					editor.putInt("SignState",  SignState);

					// Local icon path is the files dir + "/img/user/" + userId + "." + the URL's
					// extension, e.g. userId 42 with extension "png" ends in "/img/user/42.png".
					String filename=new StringBuilder().append(getApplicationContext().getFilesDir().getPath()).append("/img/user/")
							.append(userId).append(".").append(FileManager.getExtention(IconUrl)).toString();
					String downResult=FileManager.saveHttpImg(filename, IconUrl, true);
					// Either success string means the file is on disk, so the local path is
					// stored; otherwise the remote URL is stored instead.
					if(downResult.equals("Success Recover") || downResult.equals("Success Download")){
						editor.putString("userIcon",  filename);
					}else{
						editor.putString("userIcon",  IconUrl);
					}
					// All values are written in one commit, and the success message is sent only
					// afterwards, so MainActivity can read them.
					editor.commit();

					Message msg=new Message();
					msg.what=USER_SIGNIN_SUCCESS;
					UserLoginHandler.sendMessage(msg);


				} else {
					error_msg=result.optString("msg");
					switch (type) {
						case YINGDI:
							UserLoginHandler.sendEmptyMessage(YD_SIGNIN_FAILED);
							break;
						case QQ:
							UserLoginHandler.sendEmptyMessage(QQ_SIGNIN_FAILED);
							break;
						case SINA:
							UserLoginHandler.sendEmptyMessage(WEIBO_SIGNIN_FAILED);
							break;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				error_msg="网络异常";
				UserLoginHandler.sendEmptyMessage(YD_SIGNIN_FAILED);
			}
		}
	}

	/**
	 * Finishing this activity after starting MainActivity keeps Back from returning to the login
	 * screen.
	 */
	private void UserSignSuccess() {
		dialog_wait.dismiss();
		startService(new Intent(UserLoginAct.this,GetAdService.class));

		Intent intent = new Intent(UserLoginAct.this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	/** 授权 */
	private void authorize(Platform plat) {
		// showUser(null) requests the authorised user's own profile; the reply reaches onComplete
		// with ACTION_USER_INFOR.
		plat.setPlatformActionListener(this);
		plat.SSOSetting(false);
		plat.showUser(null);
	}

	private void toastShow(String info) {
		Toast toast = Toast.makeText(UserLoginAct.this, info,
				Toast.LENGTH_SHORT);
		toast.show();
	}

	@Override
	public void onCancel(Platform platform, int action) {
		dialog_wait.dismiss();
		toastShow("取消登录");
	}

	@Override
	public void onComplete(Platform platform, int action,
	                       HashMap<String, Object> res) {
		// Only user-info completions continue. msg.obj carries the name and response map, but the
		// handler reads uPlatform instead.
		if (action == Platform.ACTION_USER_INFOR) {
			uPlatform = platform;
			Message msg = new Message();
			msg.what = SHARESDK_QQ_WEIBO;
			msg.obj = new Object[] { platform.getName(), res };
			UserLoginHandler.sendMessage(msg);
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		// Only the dialog is dismissed; no message is shown for the error.
		dialog_wait.dismiss();
	}

	/**
	 * Closes the login screen when the "user_regist_success" broadcast arrives.
	 */
	class RegistSuccess extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.e("iplaymtg", "111111");
			finish();
		}
	}

	/**
	 *  定义一个倒计时的内部类，结束时恢复按钮可点击
	 */
	class TimeCount extends CountDownTimer {

		/**
		 * Used in onClick with a one-second span and a one-second interval; onTick does nothing.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {

			super(millisInFuture, countDownInterval);

		}

		@Override
		public void onFinish() {

			// Re-enables every button, not just the one that was clicked.
			UserRegistBtn.setClickable(true);
			QQloginBtn.setClickable(true);
			WeiBologinBtn.setClickable(true);
			UserLoginBtn.setClickable(true);

		}

		@Override
		public void onTick(long millisUntilFinished) {

		}

	}

	/**
	 * @param keyCode 按键编码
	 * @param event 按键事件
	 * @return 是否处理事件
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Double Back to exit. exitTime starts at 0, so the first press always toasts. Presses at
		// t=0 and t=1500 ms exit the process, while t=0 and t=2500 ms only toast again and reset
		// exitTime.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) { // 按下了退出按钮
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();  // 存下第一次点击的时间毫秒值
			} else {
				finish();  // 结束掉一个Activity
				System.exit(0);
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}
}
