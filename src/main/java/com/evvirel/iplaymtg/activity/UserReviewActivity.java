/*
 * Presents user feedback as a chat list. On creation, a background thread fetches this user's past
 * feedback, parses it and hands the entries to the main thread, which appends them to mDataArrays.
 * Sending appends the message locally at once, then posts it to the server on another thread; on
 * success a canned reply may be added. Background threads never touch mDataArrays or the views
 * directly. They either set error_msg or build a separate list, and they reach the main thread
 * through mHandler, whose case 0 shows error_msg as a toast.
 */
package com.evvirel.iplaymtg.activity;

import com.evvirel.iplaymtg.config.Config;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.adapter.ChatMsgViewAdapter;
import com.evvirel.iplaymtg.model.ChatMsgEntity;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.tool.NetworkTool;
import com.evvirel.iplaymtg.tool.TimeRecord;
import com.evvirel.iplaymtg.view.news.AdinActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈 android 客户端
 */
public class UserReviewActivity extends Activity {

	private ListView mListView;
	private List<ChatMsgEntity> mDataArrays = new ArrayList<ChatMsgEntity>();
	private ChatMsgViewAdapter adapter;
	private EditText reviewTv;
	private String userName;
	private String token;
	private long time;
	private String error_msg;
	private Button sendMsg;
	private List<String> keys;
	private List<String> values;
	private int uId;
	private ImageView cancelBtn;
	private String icon;
	private Boolean sameDay;
	private SharedPreferences preferences;
	private Context context;
	/**
	 * Case 1 follows a history load that returned a non-empty list, and it always adds the canned
	 * reply. Case 3 follows a successful send and adds the reply only when sameDay is false and
	 * none has been added yet in this instance; it then stores the current time in seconds as
	 * reviewTime. sameDay is computed once in onCreate and not recomputed. Example: if reviewTime
	 * is from yesterday, sameDay is false, so the first successful send adds the reply and clears
	 * isFirst, and a second send adds nothing. If reviewTime is from today, no send adds one.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				toastShow(error_msg);
				break;
			case 1:
				ChatMsgEntity entity = new ChatMsgEntity();
				entity.setText("感谢您对营地的支持,您提的问题我们会尽快为您解决");
				entity.setMsgType(true);
				mDataArrays.add(entity);
				adapter.notifyDataSetChanged();// 通知ListView，数据已发生改变
				break;
			case 3:
				if (!sameDay && isFirst) {

					ChatMsgEntity entity2 = new ChatMsgEntity();
					entity2.setText("感谢您对营地的支持,您提的问题我们会尽快为您解决");
					entity2.setMsgType(true);
					mDataArrays.add(entity2);
					preferences.edit().putLong("reviewTime",
							System.currentTimeMillis() / 1000).commit();
					isFirst = false;
				}
				adapter.notifyDataSetChanged();// 通知ListView，数据已发生改变
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Declared after mHandler, but it is read only when a message is handled, by which time it has
	 * been initialised.
	 */
	private Boolean isFirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_review_layout);
		MyApplication.getInstance().addActivitys(this);
		context=this;
		preferences = getSharedPreferences("iplaymtg", MODE_PRIVATE);
		userName = preferences.getString("userName", null);
		icon = preferences.getString("userIcon", "");
		token = preferences.getString("Token", null);
		uId = preferences.getInt("userId", 0);
		// reviewTime is stored in seconds, so it is scaled by 1000 before the same-day check; a
		// missing value reads as 0.
		time = preferences.getLong("reviewTime", 0);
		sameDay = TimeRecord.isSameDay(time * 1000);
		initviews();
		initdata();
	}

    @Override
    protected void onStart() {
        super.onStart();
        Boolean sameDay=TimeRecord.isSameDay(preferences.getLong("adtime", 0));
        Boolean hasShowAd=false;
        if(sameDay){
            hasShowAd=preferences.getBoolean("hasShowAd", false);
        }
        if (!hasShowAd) {
            Intent intent = new Intent(context, AdinActivity.class);
            startActivity(intent);
        }
    }
	/**
	 * The fetch runs off the main thread. An empty response shows a network-error toast, while
	 * exceptions are only printed, which leaves the list empty.
	 */
	private void initdata() { 

		// uId + "" turns the numeric id into a string for the second %s.
		final String url = String.format(
				Config.host("http://www.feedback-server.example/") + "feedback/list?" + "token=%s&user=%s",
				token, uId + "");
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					String data = NetworkTool.getContent(url);
					if (TextUtils.isEmpty(data)) {
						error_msg = "亲 网络状态不佳";
						mHandler.sendEmptyMessage(0);
					} else {
						paserJson(data);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Runs on the fetch thread. Entries are collected into a local list and posted to the main
	 * thread, so mDataArrays changes only there. An entry whose sender equals uId is marked as the
	 * user's own (msgType false, as in send); an entry from any other sender is shown as a reply.
	 * When success is false, the server's msg is shown. An empty feedbacks array adds nothing, not
	 * even the canned reply.
	 */
	protected void paserJson(String data) {
		try {
			JSONObject jo = new JSONObject(data);
			if (jo.optBoolean("success")) {
				JSONArray ja = jo.optJSONArray("feedbacks");
				if (ja.length() > 0) {
					final List<ChatMsgEntity> list = new ArrayList<ChatMsgEntity>();
					for (int i = 0; i < ja.length(); i++) {
						ChatMsgEntity t = new ChatMsgEntity();
						JSONObject jso = ja.optJSONObject(i);
						t.setText(jso.optString("content"));
						if (jso.optInt("sender") == uId) {
							t.setMsgType(false);
						} else {
							t.setMsgType(true);
						}
						t.setTime(jso.optLong("created"));
						t.setUsericon(icon);
						list.add(t);
					}
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							mDataArrays.addAll(list);
							adapter.notifyDataSetChanged();
						}
					});
					// Queued after the posted Runnable on the same Looper, so the canned reply
					// lands below the loaded history.
					mHandler.sendEmptyMessage(1);
				}
			} else {
				error_msg = jo.optString("msg");
				mHandler.sendEmptyMessage(0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void initviews() {
		cancelBtn = (ImageView) findViewById(R.id.user_review_page_cancel_iv);
		// Opens UserConfigActivity without finishing this screen.
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserReviewActivity.this,
						UserConfigActivity.class);
				startActivity(intent);

			}
		});
		TextView title = (TextView) findViewById(R.id.user_review_page_title_tv);
		Font.SetTextTypeFace(UserReviewActivity.this, title, "zzgfylhgz");
		reviewTv = (EditText) this.findViewById(R.id.review_et_sendmessage);
		mListView = (ListView) this.findViewById(R.id.review_listview);
		adapter = new ChatMsgViewAdapter(this, mDataArrays);
		mListView.setAdapter(adapter);
		sendMsg = (Button) findViewById(R.id.review_btn_send);
		sendMsg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Whitespace-only input trims to empty and is rejected with a toast, so nothing is
				// appended or sent.
				final String msg = reviewTv.getText().toString().trim();
				if (TextUtils.isEmpty(msg)) {
					error_msg = "亲 输入不能为空 ";
					mHandler.sendEmptyMessage(0);
				} else {
					send(msg);
				}
			}
		});
	}

	/**
	 * The message is appended and the input cleared before the upload starts, so it stays in the
	 * list even if the post fails. Times are in seconds since the epoch, matching reviewTime.
	 */
	protected void send(final String msg) {
		ChatMsgEntity entity = new ChatMsgEntity();
		final long time = System.currentTimeMillis() / 1000;
		entity.setTime(time);
		entity.setText(msg);
		entity.setUsericon(icon);
		entity.setName(userName);
		entity.setMsgType(false);
		mDataArrays.add(entity);
		adapter.notifyDataSetChanged();// 通知ListView，数据已发生改变
		reviewTv.setText("");
		// The remark joins the device model, the SDK level, the Android release and the app
		// version name. If the version lookup fails, the text ends in null.
		String remark = "by_" + android.os.Build.MODEL + "_sdk："
				+ android.os.Build.VERSION.SDK_INT + "_android"
				+ android.os.Build.VERSION.RELEASE + "_app版本："
				+ getVersionName();
		Log.i("iplaymtg", remark);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// keys and values are parallel lists matched by index: token, content, remark, and
				// an empty receiver.
				List<String> keys = new ArrayList<String>();
				List<String> values = new ArrayList<String>();
				keys.add("token");
				keys.add("content");
				keys.add("remark");
				keys.add("receiver");
				values.add(token);
				values.add(msg);
				values.add(remark);
				values.add("");
				try {
					String post = NetworkTool
							.post(Config.host("http://www.feedback-server.example/") + "feedback/create",
									keys, values);
					if (TextUtils.isEmpty(post)) {
						error_msg = "亲 网络状态不佳";
						mHandler.sendEmptyMessage(0);
					} else {
						JSONObject jo = new JSONObject(post);
						if (jo.optBoolean("success")) {

							mHandler.sendEmptyMessage(3);
						} else {
							error_msg = jo.optString("msg");
							mHandler.sendEmptyMessage(0);
						}
					}
				} catch (Exception e) {
					// Any exception, including a reply that is not valid JSON, shows the generic
					// network error.
					error_msg = "网络异常 ";
					mHandler.sendEmptyMessage(0);
					e.printStackTrace();
				}
			}
		}).start();

	}

	/**
	 * Returns null when the package manager cannot find this package.
	 */
	private String getVersionName() {
		// 获取packagemanager的实例
		String version = null;
		try {
			PackageManager packageManager = getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(
					getPackageName(), 0);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	private void toastShow(String string) {
		Toast toast = Toast.makeText(this, string, Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * Requires a focused view in the activity, since the window token comes from getCurrentFocus.
	 */
	public static void hideSoftKeyboard(Activity activity) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus()
				.getWindowToken(), 0);
	}
}
