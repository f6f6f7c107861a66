/*
 * Runs the startup splash screen. It records in the iplaymtg preferences that an ad was shown,
 * starts LoginSevise and shows a local loading image. If the stored ad id is positive, it
 * downloads the ad image on a worker thread. Worker threads report back through the handler with
 * SUCCESS, FALID or CLICK_AD, so view changes happen on the main thread. In parallel, getData
 * fetches the task list, stores each task through TaskDDBManager and reconciles this user's
 * counters in UserTaskDBManager, ending in the handler's 14725 case, which may show a login reward
 * toast. Both ad paths end in animate, which closes the screen when its animation ends.
 */
package com.evvirel.iplaymtg.view.news;

import com.evvirel.iplaymtg.config.Config;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Service.LoginSevise;
import com.evvirel.iplaymtg.db.ReadDBManager;
import com.evvirel.iplaymtg.db.TaskDDBManager;
import com.evvirel.iplaymtg.db.UserTaskDBManager;
import com.evvirel.iplaymtg.model.MyBgImg;
import com.evvirel.iplaymtg.user.bean.UserTask;
import com.evvirel.iplaymtg.user.bean.UserTaskByUid;
import com.evvirel.iplaymtg.tool.FileManager;
import com.evvirel.iplaymtg.tool.NetConnection;
import com.evvirel.iplaymtg.tool.NetStateUtils;
import com.evvirel.iplaymtg.tool.NetworkTool;
import com.evvirel.iplaymtg.tool.TimeRecord;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdinActivity extends Activity {
	private ImageView imageView;
	/**
	 * Message codes for the handler; worker threads send these instead of touching views
	 * themselves.
	 */
	private static final int SUCCESS = 1;
	private static final int FALID = 2;
	private static final int CLICK_AD = 3;
	private String file_local;
	private Context context;
	private SharedPreferences preferences;
	private MyBgImg myBgImg;
	/**
	 * Read from the preference key Aid; a value of zero or less, including the default -1, takes
	 * the failure path in initData.
	 */
	private int ad_id;
	private String chackadUrl;
	private String ad_file;
	private SharedPreferences.Editor editor;
	private int ad_status;
	private int uid;
	private UserTaskDBManager dbManager;
	private ReadDBManager readDBManager;
	private TaskDDBManager ddbManager;
	private String token;

	/**
	 * Created during construction on the main thread, so handleMessage runs there even for
	 * messages sent from worker threads.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {

			case SUCCESS:
				// SUCCESS first plays anim2 and calls getAdSuccess only when anim2 ends, so the ad
				// appears after this lead-in.
				Animation mAnimation = AnimationUtils.loadAnimation(context,
						R.anim.anim2);
				mAnimation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						getAdSuccess();
					}
				});
				imageView.setAnimation(mAnimation);
				break;

			case FALID:
				getadfaild();
				break;
			case CLICK_AD:
				clickAd();
				break;
			case 14725:
				// The reward toast appears only if the stored login count is at most task 1's
				// frequency and the device is online, and it mentions fire only when the fire
				// value is positive.
				UserTask t = ddbManager.querytask(1);
				UserTaskByUid dbManager2 = dbManager.query(context, uid + "");
				if (dbManager2.getLoginCount() <= t.getFrequency()) {
					if (NetStateUtils.isConnected(context)){
						if(t.getFire()>0){
							Toast.makeText(context, "登录成功+" + t.getCredits() + "积分 "+t.getFire()+"营火", Toast.LENGTH_SHORT)
							.show();
						}else{
							Toast.makeText(context, "登录成功+" + t.getCredits() + "积分", Toast.LENGTH_SHORT)
							.show();
						}
						dbManager.update(uid + "", 1, 2, System.currentTimeMillis());						
					}
				}
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading);
		preferences = this.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
		editor = preferences.edit();
		// Writing the time and the hasShowAd flag first records that the splash ran, even if the
		// screen later closes early.
		editor.putLong("adtime", System.currentTimeMillis());
		editor.putBoolean("hasShowAd", true);
		editor.commit();
		// A missing user id reads as 0 and a missing token as an empty string; both are still used
		// in requests and database keys.
		uid = preferences.getInt("userId", 0);
		token = preferences.getString("Token", "");
		context = this;
		if(dbManager == null){
			dbManager = new UserTaskDBManager(context);
		}
		if(readDBManager == null){
			readDBManager = new ReadDBManager(context);
		}
		if(ddbManager==null){
			ddbManager = new TaskDDBManager(context);
		}
		Intent sevise_intent = new Intent(this, LoginSevise.class);
		startService(sevise_intent);
		initView();
		initData();
		// initView must run before initData, because initData shows the image named by file_local,
		// which initView assigns.
		getData();
	}

	private void getData() {
		// Makes no request while offline; the fetch runs on a new thread, so paserJson and
		// updataTask also run there and leave UI reactions to the handler.
		if (NetStateUtils.isConnected(this)) {
			final String url = String.format(Config.host("http://www.app.example/") + "task/record?token=%s",
					token);
			try {
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						String data = NetConnection.getDataFromNet(url);
						if (!TextUtils.isEmpty(data)) {
							paserJson(data);
						}
					}
				}).start();
				
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/** json数据解析 **/

	private void paserJson(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			// Only a reply with success true and a non-empty tasks array changes the database; any
			// other reply stores nothing.
			if (jo.optBoolean("success")) {
				JSONArray ja = jo.getJSONArray("tasks");
				if (ja.length() > 0) {
					for (int i = 0; i < ja.length(); i++) {
						UserTask t = new UserTask();
						JSONObject jso = ja.getJSONObject(i);
						t.setTitle(jso.optString("title"));
						t.setRemark(jso.optString("remark"));
						t.setId(jso.optInt("id"));
						t.setCount(jso.optInt("count"));
						// credits and visible use getInt, so a task missing either throws
						// JSONException and ends the loop, keeping tasks already saved.
						t.setCredits(jso.getInt("credits"));
						// An absent or explicit null fire value becomes 0.
						if(!jso.isNull("fire")){							
							t.setFire(jso.optInt("fire"));
						}else{
							t.setFire(0);
						}
						t.setUrl(jso.optString("url"));
						t.setVisible(jso.getInt("visible"));
						t.setFrequency(jso.optInt("frequency"));
						// Deleting and then adding replaces any stored task that has the same id.
						ddbManager.delete(t.getId());
						ddbManager.add(t);
					}
					updataTask();
				}
			}else{
				return;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	// 更新数据
	private void updataTask() {
		// Task ids map to counters as follows: 1 to login, 2 to read, 4 to review and 3 to
		// support.
		UserTaskByUid t = dbManager.query(context, uid + "");
		UserTask task1 = ddbManager.querytask(1);
		UserTask task2 = ddbManager.querytask(2);
		UserTask task3 = ddbManager.querytask(4);
		UserTask task5 = ddbManager.querytask(3);
		// For the first record under this uid, all four counters are seeded from the server counts
		// and the reward check is sent straight away.
		if (t == null) {
			t = new UserTaskByUid();
			t.setLoginCount(task1.getCount());
			t.setReadCount(task2.getCount());
			t.setReviewCount(task3.getCount());
			t.setSupportCount(task5.getCount());
			t.setTimeStamp(System.currentTimeMillis());
			dbManager.add(t, uid + ""); 
			handler.sendEmptyMessage(14725);
			
			} else {
				// While offline, an existing record is left untouched and no reward check is sent.
				if (NetStateUtils.isConnected(getApplicationContext())) {
					// On a new day, old read records for this uid are cleared, all four counters
					// are overwritten with the server counts and the reward check follows.
					if (!TimeRecord.isSameDay(t.getTimeStamp())) {
						readDBManager.deleteOldPerson(uid);
						dbManager.update(uid + "", 1,
								task1.getCount(), System.currentTimeMillis());
						dbManager.update(uid + "", 2,
								task2.getCount(), System.currentTimeMillis());
						dbManager.update(uid + "", 4,
								task3.getCount(), System.currentTimeMillis());
						dbManager.update(uid + "", 3,
								task5.getCount(), System.currentTimeMillis());
						handler.sendEmptyMessage(14725);
					}else {
						// On the same day, only counters below the server value are raised: a
						// local read count of 1 against a server count of 3 stores 3, while a
						// local 5 against 3 stays 5.
						if (t.getLoginCount() < task1.getCount()) {
							dbManager.update(uid + "", 1,task1.getCount(), System.currentTimeMillis());
						}
						if (t.getReadCount() < task2.getCount()) {
							dbManager.update(uid + "", 2,task2.getCount(), System.currentTimeMillis());
						}
						if (t.getReviewCount() < task3.getCount()) {
							dbManager.update(uid + "", 4,task3.getCount(), System.currentTimeMillis());
						}
						if (t.getSupportCount() < task5.getCount()) {
							dbManager.update(uid + "", 3,task5.getCount(), System.currentTimeMillis());
						}
						handler.sendEmptyMessage(14725);
					}

				}
			}
		}

	private void initData() {
		myBgImg = new MyBgImg(this);
		// Shows the bundled loading image at once, before any decision about the ad.
		imageView.setImageBitmap(myBgImg.getBgBitmap(file_local));
		ad_id = preferences.getInt("Aid", -1);
		if (ad_id <= 0) {
			handler.sendEmptyMessage(FALID);
		} else {
			final String img_url = preferences.getString("ADSOURCE", "");
			ad_status = preferences.getInt("ADstatus", 0);
			chackadUrl = preferences.getString("ADurl", "");
			// The local cache path is the app's ad image directory plus the file name taken from
			// the image URL.
			ad_file = FileManager.getImgDir(context, "ad") + "/"
					+ FileManager.getFileName(img_url);

			new Thread(new Runnable() {

				@Override
				public void run() {
					// An existing file and a fresh download both count as success; any other
					// result string leads to the failure path.
					String result = FileManager.saveHttpImg(ad_file, img_url, false);
					Log.i("", "" + result);
					if ("Already Exists".equals(result)
							|| "Success Download".equals(result)) {
						handler.sendEmptyMessage(SUCCESS);
					} else {
						handler.sendEmptyMessage(FALID);
					}
				}
			}).start();
		}
	}

	private void initView() {
		imageView = (ImageView) findViewById(R.id.loadingImg);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		imageView.setLayoutParams(params);
		// Must be set here, because initData reads it right after this method returns.
		file_local = "img/bg/loading1.png";
	}

	private void clickAd() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// Sends the record request with clazz=2 on a background thread, then opens the
					// ad page in AdActivity with from=2, so closing that page only finishes it.
					NetworkTool
							.getContent(Config.host("http://www.app.example/") + "ad/record?token="
									+ preferences.getString("Token",
											"") + "&clazz=2&ad=" + ad_id);
				} catch (ConnectTimeoutException e) {

					e.printStackTrace();
				} catch (Exception e) {

					e.printStackTrace();
				}

			}
		}).start();
		Intent intent = new Intent(AdinActivity.this, AdActivity.class);
		intent.putExtra("url", chackadUrl);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("from", 2);
		startActivity(intent);
		finish();
	}

	protected void getadfaild() {
		// On failure the loading image stays, and anim1 plays for 2 seconds before the screen
		// closes.
		animate(false, 2);
	}

	private void getAdSuccess() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// Sends the record request with clazz=1 in the background while the 4-second
					// success animation runs.
					NetworkTool
							.getContent(Config.host("http://www.app.example/") + "ad/record?token="
									+ preferences.getString("Token",
											"") + "&clazz=1&ad=" + ad_id);
				} catch (ConnectTimeoutException e) {

					e.printStackTrace();
				} catch (Exception e) {

					e.printStackTrace();
				}

			}
		}).start();
		animate(true, 4);
	}

	private void animate(final boolean isSuccess, int time) {
		// The click listener is attached whenever ad_id is 0 or more, but a tap opens the ad only
		// when chackadUrl is longer than five characters.
		if (ad_id >= 0) {
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (chackadUrl != null && chackadUrl.length() > 5)
						handler.sendEmptyMessage(CLICK_AD);
				}
			});
		}
		Animation mAnimation = null;
		if (isSuccess)
			mAnimation = AnimationUtils.loadAnimation(this, R.anim.anim);
		else
			mAnimation = AnimationUtils.loadAnimation(this, R.anim.anim1);
		// time is given in seconds, so 4 gives a 4000 ms success animation and 2 gives a 2000 ms
		// failure animation.
		mAnimation.setDuration(time * 1000);

		mAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// On success, the cached ad image replaces the loading image only when the
				// animation starts.
				if (isSuccess) {
					imageView.setImageBitmap(myBgImg.getBgBitmap(ad_file, false));
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The splash screen closes when the animation ends, on either path.
				finish();
			}
		});
		imageView.startAnimation(mAnimation);
	}

}
