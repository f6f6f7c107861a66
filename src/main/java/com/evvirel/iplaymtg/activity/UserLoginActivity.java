/*
 * Runs the account sign-in screen. The login button checks the username, password and network
 * state, then posts username, password and a signature hash to the server's user/signin path on a
 * worker thread. paserJson turns the JSON reply into stored preferences plus a message for
 * UserLoginHandler. The handler runs on the main thread: it opens MainActivity after success,
 * shows a toast for an own-account failure, or sends a failed third-party sign-in to ActivationId.
 * For a message with what 1 it instead posts the platform's openid to user/signin/social. The keys
 * and values lists are shared request buffers that are cleared before each request is built.
 */
package com.evvirel.iplaymtg.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.baidu.mobstat.StatService;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.Service.GetAdService;
import app.util3.LoadingDialogs;
import com.evvirel.iplaymtg.tool.FileManager;
import com.evvirel.iplaymtg.tool.NetStateUtils;
import com.evvirel.iplaymtg.tool.NetworkTool;
import com.evvirel.iplaymtg.tool.md5;
import com.evvirel.iplaymtg.view.ContainsEmojiEditText;
import com.evvirel.iplaymtg.view.user.UserLoginAct;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLoginActivity extends Activity implements View.OnClickListener {
	/**
	 * Message codes for UserLoginHandler; 0x01 has the same value as YINGDI, so a message with
	 * what 1 runs the third-party openid sign-in case.
	 */
	public static final int SHARESDK_QQ_WEIBO = 0x01;
	public static final int USER_SIGNIN_SUCCESS = 0x02;
	public static final int QQ_SIGNIN_FAILED = 0x03;
	public static final int WEIBO_SIGNIN_FAILED = 0x04;
	public static final int YD_SIGNIN_FAILED = 0x05;
	/**
	 * Request-type codes passed to paserJson to choose which failure message it sends; YINGDI also
	 * labels the handler case for what 1.
	 */
	private static final int YINGDI = 0x01;
	private static final int QQ = 0x02;
	private static final int SINA = 0x03;
	private ContainsEmojiEditText etUserName;
	private ContainsEmojiEditText etUserPassword;
	private TextView UserLoginBtn;
	private TextView findKeyWords;
	private Context context;
	private SharedPreferences.Editor editor;
	private SharedPreferences preferences;
	/**
	 * Parallel form lists for NetworkTool.post: entry i of keys is the field name for entry i of
	 * values, so both are cleared and filled in the same order.
	 */
	private List<String> keys;
	private List<String> values;
	private String userName;
	/**
	 * Password from the last login attempt; after a successful reply paserJson stores it in
	 * preferences as userPwd.
	 */
	private String userPwd;
	private String token;
	private Dialog dialog_wait;
	private Platform uPlatform;
	/** 错误信息 */
	private String error_msg;

	@SuppressLint("HandlerLeak")
	private Handler UserLoginHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Empties the shared request lists before any case, so the social sign-in below sends
			// only the openid field.
			keys.removeAll(keys);
			values.removeAll(values);
			switch (msg.what) {
			case YINGDI:// 第三方平台授权完成，使用openid登录
				String platform;
				String openId;
				platform = uPlatform.getName();
				openId = uPlatform.getDb().getUserId();
				keys.add("openid");
				Log.i("tag", openId);
				values.add(openId);
				// Each platform's openid is saved under its own preference key before the request,
				// and the platform picks the type paserJson gets; platform names other than these
				// two send nothing.
				if ("QZone".equals(platform)) {// qq平台
					editor = preferences.edit();
					editor.putString("QQopenId", openId);
					editor.commit();

					new Thread(new Runnable() {
						public void run() {
							try {
								String info = NetworkTool.post(
										Config.host("http://www.appserver.example/") + "user/signin/social", keys, values);
								paserJson(info, QQ);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).start();
				} else if ("SinaWeibo".equals(platform)) {// 新浪平台
					// 保存新浪微博的openid到SharedPreference中
					editor = preferences.edit();
					editor.putString("SINAopenId", openId);
					editor.commit();
					new Thread(new Runnable() {
						public void run() {
							try {
								String info = NetworkTool.post(
										Config.host("http://www.appserver.example/") + "user/signin/social", keys, values);
								paserJson(info, SINA);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).start();
				}
				break;
			case USER_SIGNIN_SUCCESS:// 用户登录成功
				UserSignSuccess();
				break;
			// Both social failure cases open ActivationId with the platform name as the only
			// extra.
			case QQ_SIGNIN_FAILED:// QQ登录跳转激活页
				dialog_wait.dismiss();
				Intent intentqq = new Intent(UserLoginActivity.this,
						ActivationId.class);
				Bundle bundle = new Bundle();
				bundle.putString("platform", uPlatform.getName());
				intentqq.putExtras(bundle);
				startActivity(intentqq);
				break;
			case WEIBO_SIGNIN_FAILED:// 微博登录跳转激活页
				dialog_wait.dismiss();
				Intent activationIntent = new Intent(UserLoginActivity.this,
						ActivationId.class);
				Bundle bd = new Bundle();
				bd.putString("platform", uPlatform.getName());
				activationIntent.putExtras(bd);
				startActivity(activationIntent);
				break;
			// error_msg was set on the worker thread before this message was sent, so it holds
			// either the server's msg text or the network error text.
			case YD_SIGNIN_FAILED:// 应地登录失败
				dialog_wait.dismiss();
				toastShow(error_msg);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userloginactivity_layout);
		ShareSDK.initSDK(this);
		context = this;
		initViews();
		// Mode 0 is MODE_PRIVATE; the same iplaymtg file is read by UserMSGDetailActivity.
		preferences = getSharedPreferences("iplaymtg", 0);
		// The lists and the waiting dialog are created here, after initViews, and must exist
		// before any click or handler message uses them.
		keys = new ArrayList<String>();
		values = new ArrayList<String>();
		dialog_wait = LoadingDialogs.createLoadingDialogWithTip(this, "登录中，请等待……");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent carrying a username fills the name box; an empty or missing extra leaves
		// the current text alone.
		userName = intent.getStringExtra("username");
		if (!TextUtils.isEmpty(userName)) {
			etUserName.setText(userName);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/** 实例化控件 */
	private void initViews() {
		etUserName = (ContainsEmojiEditText) findViewById(R.id.user_name_input);
		if (!TextUtils.isEmpty(userName)) {
			etUserName.setText(userName);
		}
		etUserPassword = (ContainsEmojiEditText) findViewById(R.id.user_password_input);
		UserLoginBtn = (TextView) findViewById(R.id.user_login_btn);
		findKeyWords = (TextView) findViewById(R.id.user_forget_password_tv);

		findViewById(R.id.check_page_cancel_iv).setOnClickListener(this);
		findKeyWords.setOnClickListener(this);
		UserLoginBtn.setOnClickListener(this);

		// The touch listener only changes the pressed view's opacity; clicks still reach onClick.
		findKeyWords.setOnTouchListener(touchListener);
		UserLoginBtn.setOnTouchListener(touchListener);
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShareSDK.stopSDK(this);
	}

	@Override
	public void onClick(View v) {
		Intent Intent;
		switch (v.getId()) {
		case R.id.check_page_cancel_iv:// 取消登录
			Intent = new Intent(this, UserLoginAct.class);
			startActivity(Intent);
			finish();
			break;
		case R.id.user_login_btn:// 登录事件
			// Checks stop at the first problem, in this order: empty name, empty password, no
			// network, each with its own toast.
			userName = etUserName.getText().toString().trim();
			if (userName == null || userName.isEmpty()) {
				toastShow("请输入用户名");
				return;
			} else {
				userPwd = etUserPassword.getText().toString().trim();
				if (userPwd == null || userPwd.equals("")) {
					toastShow("请输入密码");
					return;
				} else if (!NetStateUtils.isConnected(getApplicationContext())) {
					toastShow("网络未连接");
					return;
				} else {
					// Fields sent are username, password and signature, where signature is
					// md5.mmd5 of the fixed prefix, the name and the fixed suffix joined together.
					keys.removeAll(keys);
					values.removeAll(values);
					keys.add("username");
					values.add(userName);
					keys.add("password");
					values.add(userPwd);
					keys.add("signature");
					md5 md = new md5();
					String mmd5 = md.mmd5("SIGNATURE_PREFIX" + userName + "SIGNATURE_SUFFIX");
					values.add(mmd5);
					// The dialog is shown before the thread starts; every outcome message
					// dismisses it in the handler.
					dialog_wait.show();
					new Thread(new Runnable() {
						public void run() {
							try {
								String info = NetworkTool.post(Config.host("http://www.appserver.example/") + "user/signin",
										keys, values);
								// The reply is parsed on this worker thread; only the handler
								// message carries the result back to the main thread.
								paserJson(info, YINGDI);
							} catch (Exception e) {
								e.printStackTrace();
								// A failed post reports a network error without parsing anything.
								error_msg = "网络异常";
								UserLoginHandler.sendEmptyMessage(YD_SIGNIN_FAILED);
							}
						}
					}).start();
				}

			}
			break;
		case R.id.user_forget_password_tv:// 忘记密码
			StatService.onEvent(this, "005", "pass", 1);
			Intent CallbackIntent = new Intent(this,
					CallBackKeyActivity.class);
			startActivity(CallbackIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * 解析json数据
	 */
	protected void paserJson(String result, int type) {
		// An empty or null reply counts as a network error. A reply with success true stores the
		// session and sends USER_SIGNIN_SUCCESS whatever the type; success false picks the failure
		// message by type. Unparseable JSON or a missing user object also ends as a network error.
		if (TextUtils.isEmpty(result)) {
			error_msg = "网络异常";
			UserLoginHandler.sendEmptyMessage(YD_SIGNIN_FAILED);
		} else {
			try {
				JSONObject body = new JSONObject(result);
				if (body.optBoolean("success")) {
					JSONObject jb = new JSONObject(result);
					JSONObject ja = jb.getJSONObject("user");
					int credits = ja.optInt("credits");
					String email = ja.optString("email");
					editor = preferences.edit();
					token = body.optString("access");
					editor.putString("Token", token);
					if (!TextUtils.isEmpty(email)) {
						editor.putString("email", email);
					}
					editor.putInt("credits", credits);
					// Login time is stored twice: in seconds as an int (for example, 1234567890123
					// ms becomes 1234567890), and in milliseconds as a long.
					int dateline = (int) (System.currentTimeMillis() / 1000);
					editor.putInt("userLoginTime", dateline);
					editor.putLong("lastLiginTime", System.currentTimeMillis());
					JSONObject obj = body.optJSONObject("user");
					String uName = obj.optString("username");
					int userId = obj.optInt("id");
					String IconUrl = obj.optString("head");
					int SignState = obj.optInt("reg");
					editor.putInt("userId", userId);
					editor.putString("Token", token);
					editor.putString("userName", uName);
					editor.putString("LAST_LOGIN_USER_NAME", uName);
					editor.putBoolean("user_login_state", true);
					editor.putString("userPwd", userPwd);
					editor.putInt("SignState", SignState);
					// The avatar file name is the user id plus the extension
					// FileManager.getExtention returns for the URL, so id 42 gives <files
					// dir>/img/user/42.<extension>.
					String filename = getApplicationContext().getFilesDir()
							.getPath()
							+ "/img/user/"
							+ userId
							+ "."
							+ FileManager.getExtention(IconUrl);
					String down = FileManager.saveHttpImg(filename, IconUrl,
							true);
					// Only these two results from FileManager.saveHttpImg count as a local copy;
					// any other result keeps the remote URL as userIcon.
					if (down.equals("Success Recover")
							|| down.equals("Success Download")) {
						editor.putString("userIcon", filename);
					} else {
						editor.putString("userIcon", IconUrl);
					}
					// All values are committed together before the success message, so the stored
					// session is complete before the handler starts MainActivity.
					editor.commit();
					Message msg = new Message();
					msg.what = USER_SIGNIN_SUCCESS;
					UserLoginHandler.sendMessage(msg);
				} else {
					// The server's msg text becomes the toast for own-account failures; the social
					// failure cases open activation and do not show it.
					error_msg = body.optString("msg");
					switch (type) {
					case YINGDI: // 应地服务器的登录错误
						UserLoginHandler.sendEmptyMessage(YD_SIGNIN_FAILED);
						break;
					case QQ: // 跳转到激活码的页面
						UserLoginHandler.sendEmptyMessage(QQ_SIGNIN_FAILED);
						break;
					case SINA: // 跳转到激活码的页面
						UserLoginHandler.sendEmptyMessage(WEIBO_SIGNIN_FAILED);
						break;
					default:
						break;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				error_msg = "网络异常";
				UserLoginHandler.sendEmptyMessage(YD_SIGNIN_FAILED);
			}
		}
	}

	/** 用户登录成功了，从login activitiy 跳转到 main activitiy */
	private void UserSignSuccess() {
		// 登陆成功后 启动广告服务
		Intent asIntent = new Intent(this, GetAdService.class);
		// On success the order is: start GetAdService, broadcast user_regist_success, dismiss the
		// dialog, then replace this screen with MainActivity.
		startService(asIntent);
		context.sendBroadcast(new Intent("user_regist_success"));
		dialog_wait.dismiss();
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	private void toastShow(String info) {
		Toast toast = Toast.makeText(this, info, Toast.LENGTH_SHORT);
		toast.show();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();

	}

	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Pressed views fade to 60% opacity and return to full on release, outside touch
				// or cancel; returning false lets the click still be handled.
				v.setAlpha(0.6f);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_OUTSIDE:
			case MotionEvent.ACTION_CANCEL:
				v.setAlpha(1.0f);
			}
			return false;
		}
	};
	long exitTime = 0;

}
