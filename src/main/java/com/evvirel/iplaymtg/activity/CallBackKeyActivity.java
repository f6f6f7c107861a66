/*
 * Password recovery: the user enters a username, and a worker thread asks the service's password
 * channel endpoint which contact channels that account has. paserJson reads the JSON reply, stores
 * phone, email or error_msg in fields, and posts SUCCESS or FAILED to the handler. On the main
 * thread, the handler opens ValidateActivity with the username, phone and email, sends an expired
 * identity to LoadingActivity, or shows the error in a dialog.
 */
package com.evvirel.iplaymtg.activity;

import com.evvirel.iplaymtg.config.Config;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvirel.iplaymtg.R;
import app.util3.LoadingDialogs;
import com.evvirel.iplaymtg.tool.NetStateUtils;
import com.evvirel.iplaymtg.tool.NetworkTool;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 找回密码页面
 *
 */
public class CallBackKeyActivity extends Activity {

	private EditText UserName;
	private TextView confirmBtn;
	private String user_name;
	private String email, phone;
	private static final int SUCCESS = 1;
	private static final int FAILED = 0;
	/**
	 * Always set by the worker thread before it posts FAILED, and read by handler.
	 */
	private String error_msg;
	/**
	 * Replaced on each request by showDlog and dismissed by handler on both outcomes.
	 */
	private Dialog dialog_wait;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case SUCCESS:
				dialog_wait.dismiss();
				// paserJson guarantees that at least one of phone and email is non-empty before
				// posting SUCCESS.
				Intent intent = new Intent(CallBackKeyActivity.this, ValidateActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("userName", user_name);
				bundle.putString("userPhone", phone);
				bundle.putString("emailId", email);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case FAILED:
				dialog_wait.dismiss();
				// Needs an exact match with the server's message; any other failure text is shown
				// in a dialog.
				if ("身份失效".equals(error_msg)) {
					// 身份失效，进入加载页
					Intent intent2 = new Intent(CallBackKeyActivity.this, LoadingActivity.class);
					startActivity(intent2);
				} else {
					showDialog("抱歉,找回失败了", error_msg);
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.callback_key_layout);
		initViews();
	}

	private void initViews() {

		UserName = (EditText) findViewById(R.id.callback_user_name_input);
		confirmBtn = (TextView) findViewById(R.id.user_callback_btn);

		((ImageView) (findViewById(R.id.callback_page_cancel_iv))).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Opens the login screen without finishing this one.
				Intent cancelIntent = new Intent(CallBackKeyActivity.this, UserLoginActivity.class);
				startActivity(cancelIntent);
			}
		});

		confirmBtn.setOnTouchListener(touchListener);
		confirmBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				user_name = UserName.getText().toString().trim();
				if (user_name == null || user_name.equals("")) {
					toastShow("用户名不能为空");
				} else {
					// Connectivity is checked first, so with no network no thread starts and only
					// a toast appears.
					if (NetStateUtils.isConnected(getApplicationContext())) {
						// Uri.encode already turns spaces in the username into %20. The replaceAll
						// below therefore only affects spaces in the rest of the built URL.
						String url = Config.host("http://www.service.example/") + "common/password/channel?username=" + Uri.encode(user_name);
						String url1 = url.replaceAll(" ", "%20");
						new Thread(new Runnable() {

							@Override
							public void run() {

								try {
									String post = NetworkTool.getContent(url1);
									paserJson(post);
								} catch (Exception e) {

									e.printStackTrace();
									error_msg = "网络请求失败,请稍后重试";
									handler.sendEmptyMessage(FAILED);
								}

							}
						}).start();
						showDlog("系统检测中,请稍后...");
					} else {
						toastShow("网络未连接");
					}
				}
			}
		});

	}

	/**
	 * 居中显示提示
	 */
	protected void toastShow(String string) {

		Toast t = Toast.makeText(this, string, Toast.LENGTH_SHORT);
		// Centres the toast and moves it 30 pixels up.
		t.setGravity(Gravity.CENTER, 0, -30);
		t.show();
	}

	/**
	 * 展示Dialog提示
	 * 
	 * @param title
	 *            标题
	 * @param msg
	 *            提示内容
	 */
	public void showDialog(String title, String msg) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title).setMessage(msg);
		builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {

			}
		});
		builder.create().show();
	}

	/**
	 * 解析服务器返回的字符串
	 * 
	 * @param data
	 *            服务器返回的JSON
	 */
	private void paserJson(String data) {

		try {
			JSONObject jo = new JSONObject(data);
			// optBoolean gives false for a missing key, so a reply without success takes the
			// failure path, and optString then gives "" if msg is missing too.
			boolean success = jo.optBoolean("success");
			Log.i("iplaymtg", data);
			if (success) {
				phone = jo.optString("phone");
				email = jo.optString("email");
				// Recovery needs a bound email or phone; when neither comes back, the reply counts
				// as a failure even though the server reported success.
				if (TextUtils.isEmpty(email) && TextUtils.isEmpty(phone)) {
					error_msg = "由于您没有绑定邮箱或手机,营地无法为您找回密码";
					handler.sendEmptyMessage(FAILED);
				} else {
					handler.sendEmptyMessage(SUCCESS);
				}
			} else {
				// 错误信息
				error_msg = jo.optString("msg");
				handler.sendEmptyMessage(FAILED);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Malformed JSON gets its own message, separate from the network-failure one.
			error_msg = "服务器数据异常,请稍后重试";
			handler.sendEmptyMessage(FAILED);
		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	/**
	 * 加载时的等待框
	 */
	public void showDlog(String string) {

		// Builds a new dialog on every call rather than reusing the previous one.
		dialog_wait = LoadingDialogs.createLoadingDialogWithTip(this, string);
		dialog_wait.show();
	}

	/**
	 * button动画
	 */
	private View.OnTouchListener touchListener = new View.OnTouchListener() {

		// Dims the confirm button to 60% alpha while pressed and restores it on up, cancel or
		// outside. Returning false still lets the click listener fire.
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

}
