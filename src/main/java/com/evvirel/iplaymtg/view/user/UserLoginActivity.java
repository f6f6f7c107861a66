/*
 * Runs the sign-in screen through three login paths: a username and password login, a QQ login
 * that uses an OAuth request token and a web authorization screen, and a Sina Weibo login driven
 * by ShareSDK callbacks. Each path runs on a worker thread that calls the app server, writes the
 * returned cookies into the WebView CookieManager, and stores the user's id, name, group, icon and
 * login time in the "iplaymtg" preferences. The thread then posts a message code to MyHandler,
 * which runs on the UI thread, dismisses the wait dialog, finishes or reports, and re-enables the
 * controls. The threads hand results over through shared activity fields (userId, userName,
 * userGroup, userIcon, qqOpenid), which writeCookie and the handler read afterwards.
 */
package com.evvirel.iplaymtg.view.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.model.MyUser;
import com.evvirel.iplaymtg.tool.ClickEvent;
import app.util3.LoadingDialogs;
import com.evvirel.iplaymtg.tool.ConnStatus;
import com.evvirel.iplaymtg.tool.FileManager;
import com.evvirel.iplaymtg.tool.md5;
import com.evvirel.iplaymtg.tool.NetworkTool;
import com.evvirel.iplaymtg.view.MyImageView;
import com.tencent.tauth.Tencent;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLoginActivity extends Activity {
	private Context context;
	private Toast toast;
	private ConnStatus connStatus;
	private SharedPreferences preferences;
	private SharedPreferences.Editor pEdit;
	private MyImageView user_icon;
	private EditText userNameEdit, userPwdEdit;
	private ImageButton loginBtn, registBtn, qqBtn;
	private Dialog dialog_wait;
	/**
	 * Set by whichever login thread succeeds, then used for the icon file name and the stored
	 * preference record.
	 */
	private int userId;
	private String userName, userPassword, userGroup, userIcon, lastUserIcon;
	/**
	 * Static and mutable, so it keeps its value across activity instances; initData adds the
	 * files-directory prefix only while the length is under 15, e.g. "/img/user" (9 chars) gains
	 * the prefix once and is then long enough to be left alone.
	 */
	public static String imgdir = "/img/user";
	private Tencent mTencent;
	/**
	 * The token and secret are parsed from the QQ request-token reply; qqOpenid comes from the QQ
	 * web screen result or from the saved "qq_openid" preference.
	 */
	private String qqOauth_token, qqOauth_token_secret, qqOpenid;
	private RegistSuccessReceiver registSuccessReceiver;// 注册成功的Receiver
	/**
	 * MyHandler is bound to the main looper here because field initializers run on the UI thread
	 * that creates the activity.
	 */
	private Handler mHandler = new MyHandler(this);
	/**
	 * Message codes posted by the worker threads and dispatched in MyHandler.handleMessage;
	 * QQ_LOGIN_VALID_MOUTH has a case but does nothing beyond the common dismiss and setValid.
	 */
	private static final int SINA_LOGIN_FAILED = 4;
	private static final int QQ_LOGIN_VALID_MOUTH = 5;
	private static final int LOGIN_SUCCESS = 1;
	private static final int LOGIN_FAILED = 2;
	private static final int QQ_LOGIN_FAILED = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_user_login);
		// Paired with ShareSDK.stopSDK in onDestroy.
		ShareSDK.initSDK(this);
		initData();
		setLoginViews();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// initData always registers this receiver during onCreate, so it is registered by the time
		// onDestroy runs.
		unregisterReceiver(registSuccessReceiver);
		ShareSDK.stopSDK(this);
	}

	@SuppressLint("ShowToast")
	private void initData() {
		context = this;
		connStatus = new ConnStatus(context);
		if (imgdir.length() < 15)
			imgdir = context.getFilesDir().getPath() + imgdir;
		// One Toast is reused, so a new message replaces the shown text instead of queuing another
		// toast.
		toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		preferences = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
		// An empty string means no earlier login, and setLoginViews then falls back to the default
		// drawable.
		lastUserIcon = preferences.getString("LAST_LOGIN_USER_ICON", "");
		// Starts as an empty string, so the length checks in GetWebQQUserInfo never see null.
		qqOpenid = "";

		// A "user_regist_success" broadcast, sent after registration, closes this screen.
		registSuccessReceiver = new RegistSuccessReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("user_regist_success"); // 只有持有相同的action的接受者才能接收此广播
		registerReceiver(registSuccessReceiver, filter);// 注册Broadcast Receiver
	}

	// 恢复页面正常状态
	public void setValid() {
		// Undoes setInvalid; MyHandler calls it after every message it handles.
		userNameEdit.setClickable(true);
		userPwdEdit.setClickable(true);
		loginBtn.setClickable(true);
		registBtn.setClickable(true);
		qqBtn.setClickable(true);
		userNameEdit.setAlpha((float) 1);
		userPwdEdit.setAlpha((float) 1);
		loginBtn.setAlpha((float) 1);
		registBtn.setAlpha((float) 1);
		qqBtn.setAlpha((float) 1);
	}

	// 在登录过程中页面不可操作
	public void setInvalid() {
		// Called before LoginThread starts, so the controls can't be tapped again while a login is
		// running; alpha values dim them as a visual cue.
		userNameEdit.setClickable(false);
		userPwdEdit.setClickable(false);
		loginBtn.setClickable(false);
		registBtn.setClickable(false);
		qqBtn.setClickable(false);
		userNameEdit.setAlpha((float) 0.9);
		userPwdEdit.setAlpha((float) 0.9);
		loginBtn.setAlpha((float) 0.6);
		registBtn.setAlpha((float) 0.6);
		qqBtn.setAlpha((float) 0.6);
		ClickEvent.hideKeyboard(context, userNameEdit);
	}

	// 设置登陆页面
	private void setLoginViews() {
		user_icon = (MyImageView) findViewById(R.id.user_icon);
		user_icon.setImageResource(R.drawable.nav_button_yd);
		userNameEdit = (EditText) findViewById(R.id.user_name_input);
		userPwdEdit = (EditText) findViewById(R.id.user_password_input);
		loginBtn = (ImageButton) findViewById(R.id.user_login_btn);
		registBtn = (ImageButton) findViewById(R.id.user_regist_btn);
		qqBtn = (ImageButton) findViewById(R.id.social_login_1);

		// Prefills the last used name and moves focus to the password field.
		String name = preferences.getString("LAST_LOGIN_USER_NAME", "");
		if (name.length() > 0) {
			userNameEdit.setText(name);
			userPwdEdit.requestFocus();
		}
		// Created once here, shown when a login starts and dismissed by MyHandler.
		dialog_wait = LoadingDialogs.createLoadingDialogWithTip(context, "登录中，请等待……");
		if (lastUserIcon.length() > 0)
			user_icon.setShapeImage(lastUserIcon, lastUserIcon, null, 2, false,Config.options);
		else
			user_icon.setImageResource(R.drawable.nav_button_yd);

		// 登陆按钮监听事件
		loginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order: name, then network, then password, and only when all pass
				// is the dialog shown and LoginThread started.
				userName = userNameEdit.getText().toString().trim();
				if (userName == null || userName.equals("")) {
					toast.setText("请输入用户名");
					toast.show();
				} else {
					// setStatus refreshes the connection state before the mobile and wifi flags
					// are read.
					connStatus.setStatus();
					if (!connStatus.getMobileStatus()&& !connStatus.getWifiStatus()) {
						toast.setText("请连接网络后进行登录！");
						toast.show();
					} else {
						userPassword = userPwdEdit.getText().toString().trim();
						if (userPassword == null || userPassword.equals("")) {
							toast.setText("请输入密码");
							toast.show();
						} else {
							dialog_wait.show();
							setInvalid();
							new LoginThread().start();
						}
					}
				}
			}
		});
		// 注册按钮监听事件
		registBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Registration also requires mobile or wifi to be connected before
				// UserRegistActivity opens.
				connStatus.setStatus();
				if (!connStatus.getMobileStatus()
						&& !connStatus.getWifiStatus()) {
					toast.setText("请连接网络后进行注册！");
					toast.show();
				} else {
					Intent intent = new Intent(UserLoginActivity.this, UserRegistActivity.class);
					startActivity(intent);
				}
			}
		});
		// QQ登陆按钮监听事件
		qqBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// GetWebQQUserInfo either logs in with a stored openid or opens the QQ web
				// authorization screen.
				connStatus.setStatus();
				if (!connStatus.getMobileStatus()
						&& !connStatus.getWifiStatus()) {
					toast.setText("请连接网络后进行登录！");
					toast.show();
				} else {
					new GetWebQQUserInfo().start();
				}
			}
		});
	}

	/**
	 * Only action 8 from the Sina Weibo platform starts GetSinaUserInfo; userIcon is taken from
	 * the platform DB before the thread starts, because the thread reads it.
	 */
	public PlatformActionListener platformActionListener = new PlatformActionListener() {
		@Override
		public void onError(Platform plat, int action, Throwable t) {
			// Errors are only printed, and onCancel does nothing.
			t.printStackTrace();
		}
		
		@Override
		public void onComplete(Platform platform, int action,HashMap<String, Object> res) {
			if (action == 8) {
				PlatformDb platDB = platform.getDb();// 获取数平台数据DB
				String sinaId = platDB.getUserId();
				userIcon = platDB.getUserIcon();
				if (platform.getName().equals(SinaWeibo.NAME)){
					new GetSinaUserInfo(sinaId).start();
				}
			}
		}
		
		@Override
		public void onCancel(Platform plat, int action) {
		}
	};
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result to the Tencent SDK only when mTencent has been created.
		if (mTencent != null) {
			mTencent.onActivityResult(requestCode, resultCode, data);
		}
		// 10123 is both the request code used by GetWebQQUserInfo and the result code expected
		// from UserQQLoginActivity; the current time in seconds is saved as "qq_expires_in", which
		// the rerun of GetWebQQUserInfo compares against.
		if (requestCode == 10123) {
			if (resultCode == 10123) {
				qqOpenid = data.getExtras().getString("openid", "");
				if (qqOpenid.length() > 1) {
					pEdit = preferences.edit();
					 Long qq_expires_in = System.currentTimeMillis() / 1000;
					 pEdit.putLong("qq_expires_in", qq_expires_in);
					 pEdit.commit();
					dialog_wait.show();
					new GetWebQQUserInfo().start();
				}
			}
		}
	}
	/**
	 * Builds a confirm/cancel dialog saying this QQ account has no linked account here; the
	 * confirm handler gathers the openid and both OAuth tokens into a Bundle.
	 */
	private void QQRegist() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("QQ账号关联注册")
				.setMessage("此QQ号没有在营地绑定用户\n是否现在去注册关联营地账户?")
				.setIcon(R.drawable.logo_iplaymtg)
				.setPositiveButton(R.string.confirm,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								builder.create().show();
								Bundle bundle = new Bundle();
								bundle.putString("openid", qqOpenid);
								bundle.putString("oauth_token", qqOauth_token);
								bundle.putString("oauth_token_secret",
										qqOauth_token_secret);
							}
						})
				.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
	}

	// 微博用户登陆
	private class GetSinaUserInfo extends Thread {
		private String sinaId;

		public GetSinaUserInfo(String sid) {
			sinaId = sid;
		}

		@Override
		public void run() {
			try {
				String url = Config.host("http://api.app-server.example/")
						+ "app/api/common.php?action=SinaLogin&sid=" + sinaId;
				String user = NetworkTool.getContent(url);
				JSONObject json = new JSONObject(user);
				if (!json.getBoolean("success")) {
					mHandler.sendEmptyMessage(SINA_LOGIN_FAILED);
				} else {
					userId = json.getInt("uid");
					userName = json.getString("userName");
					userGroup = json.getString("userGroup");
					writeCookie(json.getString("mycookie"));
					// The icon file is always named with .jpg; the local path is stored for any of
					// the three accepted download results, otherwise the remote URL is stored.
					String filename = imgdir + "/" + userId + ".jpg";
					String downResult = FileManager.saveHttpImg(filename,userIcon, false);
					pEdit = preferences.edit();
					if (downResult.equals("Success Recover")
							|| downResult.equals("Success Download")
							|| downResult.equals("Already Exists"))
						pEdit.putString("userIcon", filename);
					else
						pEdit.putString("userIcon", userIcon);
					pEdit.putInt("userId", userId);
					pEdit.putString("userName", userName);
					pEdit.putString("userGroup", userGroup);
					pEdit.putBoolean("user_localLogin", false);
					// Login time is stored as whole seconds in an int.
					int dateline = (int) (System.currentTimeMillis() / 1000);
					pEdit.putInt("userLoginTime", dateline);
					pEdit.commit();
					MyUser.ResolveOldQQUser(context,userId,userName);
					mHandler.sendEmptyMessage(LOGIN_SUCCESS);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	// 获取QQ用户权限
	private class GetWebQQUserInfo extends Thread {
		@Override
		public void run() {
			try {
				// An openid shorter than 5 chars is replaced by the one saved after the last QQ
				// login.
				if (qqOpenid.length() < 5)
					qqOpenid = preferences.getString("qq_openid", "");
				Long qq_expires_in = preferences.getLong("qq_expires_in", 0);
				Long time=System.currentTimeMillis() / 1000;
				// The stored openid is reused only if it is longer than 5 chars and fewer than
				// 12960000 seconds have passed since qq_expires_in; if that key was never saved it
				// reads 0, so time minus 0 is far larger and the token branch runs.
				if (qqOpenid.length() > 5&& time-qq_expires_in< 12960000) {
					userIcon = "http://q.qlogo.cn/qqapp/YOUR_QQ_APP_ID/"+ qqOpenid + "/100";
					List<String> keys = new ArrayList<String>();
					keys.add("action");
					keys.add("openid");
					List<String> values = new ArrayList<String>();
					values.add("QQLogin");
					values.add(qqOpenid);
					String url = Config.host("http://api.app-server.example/")+ "app/api/common.php?";
					// Keys and values are paired by index, giving action=QQLogin and
					// openid=<openid>.
					String user = NetworkTool.post(url, keys, values);
					JSONObject json = new JSONObject(user);
					if (!json.getBoolean("success")) {
						mHandler.sendEmptyMessage(QQ_LOGIN_FAILED);
					} else {
						userId = json.getInt("uid");
						userName = json.getString("userName");
						userGroup = json.getString("userGroup");
						writeCookie(json.getString("mycookie"));
						String filename = imgdir + "/" + userId + ".jpg";
						String downResult = FileManager.saveHttpImg(filename,userIcon, false);
						pEdit = preferences.edit();
						if (downResult.equals("Success Recover")
								|| downResult.equals("Success Download")
								|| downResult.equals("Already Exists"))
							pEdit.putString("userIcon", filename);
						else
							pEdit.putString("userIcon", userIcon);
						pEdit.putInt("userId", userId);
						pEdit.putString("userName", userName);
						pEdit.putString("userGroup", userGroup);
						pEdit.putBoolean("user_localLogin", false);
						// Saves the openid so a later QQ login can skip the web authorization.
						pEdit.putString("qq_openid", qqOpenid);
						int dateline = (int) (System.currentTimeMillis() / 1000);
						pEdit.putInt("userLoginTime", dateline);
						pEdit.commit();
						MyUser.ResolveOldQQUser(context,userId,userName);
						mHandler.sendEmptyMessage(LOGIN_SUCCESS);
					}
				} else {
					// The nonce is in 0..9999 from a Random seeded with the current second, and
					// the same nonce and timestamp go into both the URL and the signature base
					// string.
					Random random = new Random(time);
					int rand = random.nextInt(10000);
					String oauth_signature = getOauthSignature(time, rand);
					String url = "http://openapi.qzone.qq.com/oauth/qzoneoauth_request_token?oauth_consumer_key=YOUR_QQ_APP_ID&oauth_nonce="+ rand + "&oauth_timestamp=" + time+ "&oauth_version=1.0&oauth_signature_method=HMAC-SHA1&oauth_signature="+ URLEncoder.encode(oauth_signature);
					String data = NetworkTool.getContent(url);
					// A reply that contains "error_code=" after its first character stops the flow
					// here.
					if (data.indexOf("error_code=") > 0)
						Toast.makeText(context, "QQ登录跳转失败", Toast.LENGTH_SHORT).show();
					else {
						// 解析请求令牌
						int p = data.indexOf("oauth_token=");
						// p + 12 skips "oauth_token=" (12 chars) and the token runs to the next
						// '&'; the secret is everything after "oauth_token_secret=" (19 chars).
						// For "oauth_token=abc&oauth_token_secret=xyz" this gives "abc" and "xyz".
						int q = data.indexOf("&", p);
						qqOauth_token = data.substring(p + 12, q).trim();
						p = data.indexOf("oauth_token_secret=");
						qqOauth_token_secret = data.substring(p + 19).trim();
						// UserQQLoginActivity loads this URL, and its result comes back to
						// onActivityResult with request code 10123.
						url = "http://openapi.qzone.qq.com/oauth/qzoneoauth_authorize?oauth_consumer_key=YOUR_QQ_APP_ID&oauth_token="+ qqOauth_token+ "&oauth_style=mobile&oauth_callback=app-callback.example";
						Bundle bundle = new Bundle();
						bundle.putString("url", url);
						Intent intent = new Intent(UserLoginActivity.this,UserQQLoginActivity.class);
						intent.putExtras(bundle);
						startActivityForResult(intent, 10123);
					}
				}
			} catch (Exception e) {
				// Any exception, including a failed JSON parse, ends in LOGIN_FAILED.
				mHandler.sendEmptyMessage(LOGIN_FAILED);
			}
		}
		// 生成签名
		private String getOauthSignature(long timeStamp, int nonce) {
			// Signs with HMAC-SHA1 over a base string whose encoded parameters match the request
			// URL's in sorted order; the key ends in '&' because there is no token secret yet, and
			// NO_WRAP keeps newlines out before URL-encoding. It returns "" on failure.
			String signature = "";
			try {
				String HMAC_SHA1 = "HmacSHA1";
				String data = "GET&http%3A%2F%2Fopenapi.qzone.qq.com%2Foauth%2Fqzoneoauth_request_token&oauth_consumer_key%3DYOUR_QQ_APP_ID%26oauth_nonce%3D"+ nonce+ "%26oauth_signature_method%3DHMAC-SHA1%26oauth_timestamp%3D"+ timeStamp + "%26oauth_version%3D1.0";
				String key = "YOUR_QQ_APP_SECRET&";
				SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(),
						HMAC_SHA1);
				Mac mac = Mac.getInstance(HMAC_SHA1);
				mac.init(signingKey);
				byte[] rawHmac = mac.doFinal(data.getBytes());
				signature = Base64.encodeToString(rawHmac, Base64.NO_WRAP);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return signature;
		}
	}

	// 营地账户登陆
	private class LoginThread extends Thread {
		@Override
		public void run() {
			try {
				boolean success;
				// 请求登陆
				String token = new md5().mmd5("TOKEN_SALT_PREFIX" + userName + "TOKEN_SALT_SUFFIX");
				String url = Config.host("http://api.app-server.example/")+ "app/api/common.php?action=login&name=" + userName+ "&pwd=" + userPassword + "&token=" + token;
				// Keys and values are paired by index into a POST of action, name and password.
				List<String> keys = new ArrayList<String>();
				List<String> values = new ArrayList<String>();
				keys.add("action");
				keys.add("name");
				keys.add("pwd");
				values.add("login");
				values.add(userName);
				values.add(userPassword);
				url = Config.host("http://api.app-server.example/") + "app/api/common.php?";
				String data = NetworkTool.post(url, keys, values);
				JSONObject result = new JSONObject(data);
				success = result.getBoolean("success");
				if (!success)
					mHandler.sendEmptyMessage(LOGIN_FAILED); // 登录失败
				else { // 登录成功
					// 记录cookies
					userId = result.getInt("uid");
					writeCookie(result.getString("mycookie"));
					// The getUser request is signed with an md5 of the numeric uid wrapped in the
					// same prefix and suffix used for names.
					String token1 = new md5().mmd5("TOKEN_SALT_PREFIX" + userId + "TOKEN_SALT_SUFFIX");
					String url1 = Config.host("http://api.app-server.example/") + "app/api/common.php?action=getUser&uid=" + userId + "&token=" + token1;
					data = NetworkTool.getContent(url1);
					// The reply's "user" object supplies the group title and the icon URL; the
					// file extension comes from that URL.
					result = new JSONObject(data).getJSONObject("user");
					userGroup = result.getString("grouptitle");
					userIcon = result.getString("icon");
					String filename = imgdir + "/" + userId + "."+FileManager.getExtention(userIcon);
					String downResult = FileManager.saveHttpImg(filename,userIcon, true);
					pEdit = preferences.edit();
					pEdit.putInt("userId", userId);
					pEdit.putString("userName", userName);
					pEdit.putString("userGroup", userGroup);
					// Unlike the QQ and Sina paths, "Already Exists" is not accepted here, so that
					// result stores the remote URL.
					if (downResult.equals("Success Recover")|| downResult.equals("Success Download"))
						pEdit.putString("userIcon", filename);
					else
						pEdit.putString("userIcon", userIcon);
					// true marks an account-password login, while the QQ and Sina paths store
					// false.
					pEdit.putBoolean("user_localLogin", true);
					int dateline = (int) (System.currentTimeMillis() / 1000);
					pEdit.putInt("userLoginTime", dateline);
					pEdit.commit();
					MyUser.ResolveOldQQUser(context,userId,userName);
					mHandler.sendEmptyMessage(LOGIN_SUCCESS);
				}
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(LOGIN_FAILED);
			}
		}
	}

	// 解析用户cookie
	private void writeCookie(String cookies) {
		try {
			JSONObject json = new JSONObject(cookies);
			CookieSyncManager.createInstance(context);
			CookieSyncManager.getInstance().startSync();
			CookieManager manager = CookieManager.getInstance();
			manager.setAcceptCookie(true);
			manager.setCookie(Config.host("http://api.app-server.example/") + "", "uc_loginuser=" + userName);
			Iterator<?> it = json.keys();
			while (it.hasNext()) {
				String key = (String) it.next();
				String value = json.getString(key);
				if (key.contains("2132_auth")) {
					// Values whose key contains "2132_auth" are percent-encoded, with % replaced
					// first so the later %XX codes are not encoded again, e.g. "a b/c" becomes
					// "a%20b%2Fc".
					value = value.replace("%", "%25").replace(" ", "%20")
							.replace("+", "%2B").replace("/", "%2F")
							.replace("?", "%3F").replace("#", "%23")
							.replace("&", "%26").replace("=", "%3D");
				}
				Date dd = new Date();
				dd.setYear(dd.getYear() + 2);
				String cookie = key + "=" + value + "; expires="
						+ dd.toGMTString();
				manager.setCookie(Config.host("http://api.app-server.example/") + "", cookie);
			}
			// Flushes the cookies set in the loop; on a JSONException no sync happens, though
			// cookies set before it stay.
			CookieSyncManager.getInstance().sync();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 当在子线程中修改UI线程中的组件会抛出异常 Only the original thread that created a view
	 * hierarchy can touch its views 原因是在新线程中更新UI组件，应该通过Handler来修改
	 */
	private static class MyHandler extends Handler {
		/**
		 * A weak reference lets a finished activity be collected while messages are still pending;
		 * when it is gone the message is dropped.
		 */
		WeakReference<UserLoginActivity> mActivity;

		MyHandler(UserLoginActivity activity) {
			mActivity = new WeakReference<UserLoginActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			final UserLoginActivity theActivity = mActivity.get();
			if (theActivity != null) {
				// Runs for every code, so each path that posts a message also closes the wait
				// dialog.
				theActivity.dialog_wait.dismiss();
				switch (msg.what) {
				case LOGIN_SUCCESS:
					theActivity.finish();
					break;
				case LOGIN_FAILED:
					theActivity.toast.setText("登录失败");
					theActivity.toast.show();
					break;
				case SINA_LOGIN_FAILED:
					theActivity.toast.setText("营地没有这个新浪微博账户");
					theActivity.toast.show();
					break;
				case QQ_LOGIN_FAILED:
					theActivity.QQRegist();
					break;
				case QQ_LOGIN_VALID_MOUTH:
					
					break;
				}
				// Runs after every case, including after finish on success.
				theActivity.setValid();
			}
		}
	}

	/**
	 * 注册成功后，终止当前页面 接收注册成功后发送的广播，相当于接受到注册成功的信号
	 */
	public class RegistSuccessReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Inner, non-static class so it can call finish on the activity that registered it.
			finish();// 关闭当前用户登录页面
		}
	}
}
