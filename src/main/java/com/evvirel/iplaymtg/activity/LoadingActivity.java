/*
 * Runs the launch splash screen: it may show a cached advertisement, then sends the user to the
 * main screen or the login screen. onCreate loads the stored channel lists, starts a module-init
 * service, caches the screen size and resets the daily ad flag. For a logged-in user whose last
 * login was on an earlier day, it signs in again on a background thread using the stored sign-in
 * kind; otherwise it goes straight to fetching the ad. Two handlers bring results back to the UI
 * thread: the inner one fades out the splash and decodes the ad image, while the static MyHandler
 * handles failures, timeouts and ad clicks. Most paths end in animate, whose animation end calls
 * redirectTo.
 */
package com.evvirel.iplaymtg.activity;

import com.evvirel.iplaymtg.config.Config;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.jpush.android.api.InstrumentedActivity;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Service.GetAdService;
import com.evvirel.iplaymtg.Service.GetaddSevise;
import com.evvirel.iplaymtg.Service.InitModuleService;
import com.evvirel.iplaymtg.common.StartActivity;
import com.evvirel.iplaymtg.db.SQLHelper;
import com.evvirel.iplaymtg.model.ChannelItem;
import com.evvirel.iplaymtg.model.ChannelManage;
import com.evvirel.iplaymtg.model.MyBgImg;
import com.evvirel.iplaymtg.tool.FileManager;
import com.evvirel.iplaymtg.tool.NetStateUtils;
import com.evvirel.iplaymtg.tool.NetworkTool;
import com.evvirel.iplaymtg.tool.TimeRecord;
import com.evvirel.iplaymtg.tool.UserDataCollector;
import com.evvirel.iplaymtg.tool.md5;
import com.evvirel.iplaymtg.view.news.AdActivity;
import com.evvirel.iplaymtg.view.user.UserLoginAct;
import com.tencent.mm.sdk.platformtools.NetStatusUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadingActivity extends InstrumentedActivity {

	private Bitmap bitmap;
	private Thread thread;
	private Context context;
	private SharedPreferences preferences;
	private SharedPreferences.Editor pEdit;
	private String file_local ;
	private ImageView loadingImage;
	private MyBgImg myBgImg;
	private int ad_status;
	private String ad_target;
	private String ad_type;
	private String ad_file;
	private String chackadUrl;
	private List<ChannelItem> useList = new ArrayList<ChannelItem>();
	private List<ChannelItem> otherlIst = new ArrayList<ChannelItem>();
	private List<ChannelItem> newList;
	/**
	 * Holds the other and user channels known before this launch; setChanel treats any id not
	 * found here as a new channel.
	 */
	private List<ChannelItem> oldList = new ArrayList<ChannelItem>();
	private int screenWidth;
	private int screenHeight;
	private boolean hasShowAd;
	private boolean adIsAlready;
	/**
	 * -1 means no ad is known yet. GetAd overwrites it from the Aid preference, and animate
	 * attaches the click listener only when it is 0 or more.
	 */
	private int ad_id = -1;

	private final static int GET_AD_SUCCESS = 546;
	private final static int GET_AD_FAILED = 547;
	private final static int CLICK_AD = 548;
	private final static int getBitmap = 8;
	private final static int Module = 10;

	/**
	 * Runs on the UI thread and receives messages from GetAd and paserJson, along with its own 111
	 * message. getBitmap fades the splash out and then decodes the downloaded ad file. 111 marks
	 * an ad failure, and Module and 1212 start the ad service.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case getBitmap:
				Animation animation = AnimationUtils.loadAnimation(LoadingActivity.this, R.anim.anim2);
				animation.setDuration(1000);
				animation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						Bitmap bmp = myBgImg.getBgBitmap(ad_file, false);
						// A bitmap of 1024 bytes or less is treated as a bad download. For
						// example, a 16x16 ARGB_8888 image is 16*16*4 = 1024 bytes, is rejected,
						// and goes to message 111.
						if (bmp != null && bmp.getByteCount() > 1024) {
							getAdSuccess(bmp);
						} else {
							handler.sendEmptyMessage(111);
						}
						adIsAlready = true;
					}
				});
				loadingImage.startAnimation(animation);
				break;
			// Reached when the ad file could not be downloaded or decoded; getAdFailed then plays
			// the short default animation with no image.
			case 111:
				adIsAlready = false;
				getAdFailed();
				// falls through: the ad service is started after a failed ad as well
			case Module:
			case 1212:
				startService(new Intent(context, GetAdService.class));
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		setContentView(R.layout.loading);
		MyApplication.getInstance().delAct();
		useList = (ArrayList<ChannelItem>) ChannelManage.getManage(new SQLHelper(getApplicationContext())).getUserChannel();
		otherlIst = (ArrayList<ChannelItem>) ChannelManage.getManage(new SQLHelper(getApplicationContext())).getOtherChannel();
		oldList = new ArrayList<ChannelItem>();
		// Other channels go in first, then user channels, so setChanel can compare server lists
		// against every channel that was stored before.
		oldList.addAll(otherlIst);
		oldList.addAll(useList);
		// Must run before the next steps, because it assigns loadingImage and myBgImg, which are
		// used right after.
		initViews();

		file_local = "img/bg/loading1.png";
		// 设置当前背景图片
		loadingImage.setImageBitmap(myBgImg.getBgBitmap(file_local));
		Intent intent = new Intent(this, InitModuleService.class);
		startService(intent);

		preferences = getSharedPreferences("iplaymtg", 0);
		pEdit = preferences.edit();
		// Zero means no size has been stored yet. The display size is then measured once and
		// saved, so later launches read it from preferences.
		screenWidth = preferences.getInt("screenWidth", 0);
		screenHeight = preferences.getInt("screenHeight", 0);

		if (screenWidth == 0) {
			WindowManager wm = this.getWindowManager();
			Display display = wm.getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			screenWidth = size.x;
			screenHeight = size.y;
			pEdit.putInt("screenWidth", screenWidth);
			pEdit.putInt("screenHeight", screenHeight);
			pEdit.commit();
		}

		// adtime is written by both getAdSuccess and getAdFailed. When it falls on an earlier day,
		// hasShowAd is cleared and saved for the new day.
		Boolean sameDay = TimeRecord.isSameDay(preferences.getLong("adtime", 0));
		if (sameDay) {
			hasShowAd = preferences.getBoolean("hasShowAd", false);
		} else {
			hasShowAd = false;
			pEdit.putBoolean("hasShowAd", false);
			pEdit.commit();
		}

		// 取出上一次的登录时间
		long lastLiginTime = preferences.getLong("lastLiginTime", 0);
		Boolean sameDay2 = TimeRecord.isSameDay(lastLiginTime);
		// loginState may be cleared later by a sign-in thread on an empty response, and that
		// decides whether redirectTo opens the main or the login screen.
		loginState = preferences.getBoolean("user_login_state", false);
		signState = preferences.getInt("SignState", -1);
		final List<String> keys = new ArrayList<String>();
		final List<String> values = new ArrayList<String>();
		if (loginState) {
			// Sign-in is repeated only when the last login was not today; a login already made
			// today goes straight to GetAd.
			if (!sameDay2) {
				// With neither a mobile nor a Wi-Fi connection, sign-in is skipped and the no-ad
				// animation plays.
				if (!NetStatusUtil.isMobile(context) && !NetStatusUtil.isWifi(context)) {
					mHandler.sendEmptyMessage(GET_AD_FAILED);
				} else {
					// Values 1, 2 and 200 post the stored username, password and an MD5 signature
					// built from the username. Values 3 and 4 post the open id stored under
					// QQopenId, and 6 posts the one under SINAopenId, to the social endpoint. Any
					// other value, including the -1 default, opens the login screen.
					switch (signState) {
					case 1:
					case 2:
					case 200:
						keys.add("username");
						values.add(preferences.getString("userName", null));
						keys.add("password");
						values.add(preferences.getString("userPwd", null));
						keys.add("signature");
						md5 md = new md5();
						String mmd5 = md.mmd5("<SIGN_PREFIX>" + preferences.getString("userName", null) + "<SIGN_SUFFIX>");
						values.add(mmd5);
						// Each branch only creates the thread; the single thread.start() after the
						// switch runs it. An empty response clears loginState, and any exception
						// sends message 0, which shows the timeout dialog.
						thread = new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									String post = NetworkTool.post(Config.host("http://www.app-server.example/") + "user/signin", keys, values);
									if (TextUtils.isEmpty(post)) {
										loginState = false;
										mHandler.sendEmptyMessage(GET_AD_FAILED);
									} else {
										paserJson(post);
									}
								} catch (ConnectTimeoutException e) {
									mHandler.sendEmptyMessage(0);
								}
								catch (Exception e) {
									mHandler.sendEmptyMessage(0);
								}
							}
						});
						break;
					case 3:
					case 4:
						keys.add("openid");
						values.add(preferences.getString("QQopenId", null));
						thread = new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									String post = NetworkTool.post(Config.host("http://www.app-server.example/") + "user/signin/social", keys, values);
									if (TextUtils.isEmpty(post)) {
										loginState = false;
										mHandler.sendEmptyMessage(GET_AD_FAILED);
									} else {
										paserJson(post);
									}
								} catch (ConnectTimeoutException e) {
									mHandler.sendEmptyMessage(0);
								}
								catch (Exception e) {
									mHandler.sendEmptyMessage(0);
								}
							}
						});
						break;
					case 6:
						keys.add("openid");
						values.add(preferences.getString("SINAopenId", null));
						thread = new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									String post = NetworkTool.post(Config.host("http://www.app-server.example/") + "user/signin/social", keys, values);
									if (TextUtils.isEmpty(post)) {
										loginState = false;
										mHandler.sendEmptyMessage(GET_AD_FAILED);
									} else {
										paserJson(post);
									}
								} catch (ConnectTimeoutException e) {
									mHandler.sendEmptyMessage(0);
								}
								catch (Exception e) {
									mHandler.sendEmptyMessage(0);
								}
							}
						});
						break;

					default:
						// Leaves for the login screen and finishes the splash without showing an
						// ad or an animation.
						thread = new Thread(new Runnable() {
							public void run() {
								try {
									Intent LoginIntent = new Intent(LoadingActivity.this, UserLoginAct.class);
									startActivity(LoginIntent);
									LoadingActivity.this.finish();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
						break;
					}
					thread.start();
				}
			} else {
				if (NetStateUtils.isConnected(context)) {
					new GetAd().start();
				} else {
					mHandler.sendEmptyMessage(GET_AD_FAILED);
				}
			}
		} else {
			mHandler.sendEmptyMessage(GET_AD_FAILED);
		}
	}

	/**
	 * Appends to useList each channel in newList whose id is not in oldList, then rewrites
	 * storage. If the same new id appears twice in newList, both entries are appended.
	 */
	protected void setChanel() {
		for (int i = 0; i < newList.size(); i++) {
			Integer id = newList.get(i).id;
			boolean isExisted = false;
			for (int j = 0; j < oldList.size(); j++) {
				if (id == oldList.get(j).id) {
					isExisted = true;
				}
			}
			if (!isExisted) {
				ChannelItem channelItem = newList.get(i);
				useList.add(channelItem);
			}
		}
		saveChannel();
	}

	private void saveChannel() {
		// Every stored channel is deleted before both lists are written back, so storage ends up
		// holding exactly useList and otherlIst.
		ChannelManage.getManage(new SQLHelper(getApplicationContext())).deleteAllChannel();
		ChannelManage.getManage(new SQLHelper(getApplicationContext())).saveUserChannel(useList);
		ChannelManage.getManage(new SQLHelper(getApplicationContext())).saveOtherChannel(otherlIst);

	}

	/**
	 * Runs on the sign-in thread. On success it stores the token, the credits and the login time,
	 * so a later launch on the same day skips sign-in; it then starts the ad service through
	 * message 1212 and fetches the ad. A false or missing success flag, or JSON without the
	 * expected fields, falls back to the no-ad path.
	 */
	protected void paserJson(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			boolean success = jo.optBoolean("success");
			if (success) {
				int cradit = jo.getJSONObject("user").getInt("credits");
				String token = jo.getString("access");
				pEdit = preferences.edit();
				pEdit.putString("Token", token);
				pEdit.putInt("credits", cradit);
				pEdit.putLong("lastLiginTime", System.currentTimeMillis());
				pEdit.commit();

				handler.sendEmptyMessage(1212);// 广告
				if (NetStateUtils.isConnected(context)) {
					// 服务器广告请求
					new GetAd().start();
				} else {
					mHandler.sendEmptyMessage(GET_AD_FAILED);
				}
			} else {
				mHandler.sendEmptyMessage(GET_AD_FAILED);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(GET_AD_FAILED);
		}
	}

	private void initViews() {
		loadingImage = (ImageView) findViewById(R.id.loadingImg);
		myBgImg = new MyBgImg(this);
		loadingImage.setScaleType(ImageView.ScaleType.FIT_XY);
		loadingImage.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

	}

	private int signState;
	private boolean loginState;

	/**
	 * Plays the splash animation for second seconds and then redirects. A value of 2 (the no-ad
	 * path) uses anim1; any other value uses anim. For example, getAdSuccess passes 4, which gives
	 * a 4000 ms run of anim. A non-null img replaces the splash image when the animation starts.
	 */
	private void animate(final Bitmap img, boolean ad, int second) {

		UserDataCollector userDataCollector = UserDataCollector.getInstance(context);
		userDataCollector.setUserDevice();
		// Clicks count only when GetAd has read an ad id and the stored ad URL is longer than five
		// characters.
		if (ad_id >= 0) {
			loadingImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (chackadUrl != null && chackadUrl.length() > 5) {
						mHandler.sendEmptyMessage(CLICK_AD);
					}
				}
			});
		}

		Animation mAnimation;
		if (second != 2) {
			mAnimation = AnimationUtils.loadAnimation(this, R.anim.anim);
		} else {
			mAnimation = AnimationUtils.loadAnimation(this, R.anim.anim1);
		}
		mAnimation.setDuration(second * 1000);
		mAnimation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
				if (img != null) {
					loadingImage.setImageBitmap(img);
				}
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				redirectTo();
			}
		});
		loadingImage.startAnimation(mAnimation);
	}

	/**
	 * 跳转到...
	 */
	private void redirectTo() {
		// loginState chooses the target. The main screen is opened with FLAG_ACTIVITY_CLEAR_TOP,
		// after starting the background service.
		if (loginState) {
			startService(new Intent(this, GetaddSevise.class));
			Intent intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else {
			Intent LoginIntent = new Intent(this, UserLoginAct.class);
			startActivity(LoginIntent);
			finish();
		}

	}

	/**
	 * Sign-in threads, GetAd and the click listener all post here.
	 */
	private Handler mHandler = new MyHandler(this);
	
	/**
	 * Holds the activity through a weak reference, so queued messages don't keep a finished
	 * activity alive; messages that arrive after it has been collected are dropped.
	 */
	private static class MyHandler extends Handler{
		WeakReference<LoadingActivity> mActivity;
		MyHandler(LoadingActivity activity){
			mActivity = new WeakReference<LoadingActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			LoadingActivity activity = mActivity.get();
			if (activity != null) {

				switch (msg.what) {
				case GET_AD_FAILED:
					activity.getAdFailed();
					break;
				case 0:
					activity.showDialog();
					break;
				case CLICK_AD:
					activity.clickAd();
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Shown for message 0 after a sign-in exception. The positive button restarts through
	 * StartActivity; the negative one only closes the splash.
	 */
	private void showDialog() {
		new AlertDialog.Builder(context).setIcon(R.drawable.logo_iplaymtg).setTitle("连接超时！").setMessage("当前网络不好，请重试").setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(context, StartActivity.class);
				startActivity(intent);
				finish();
			}
		}).setNegativeButton("结束", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		}).create().show();
	}

	/**
	 * Reads the ad stored in preferences on a background thread: id, image URL, status and target
	 * URL. An id of 0 or less means there is no ad. Otherwise the image is saved under the app's
	 * ad directory. Either of the two accepted result strings means the file is on disk and can be
	 * decoded; any other result, or an exception, leads to the no-ad path.
	 */
	private class GetAd extends Thread {
		@Override
		public void run() {
			try {
				ad_id = preferences.getInt("Aid", -1);
				if (ad_id <= 0) {
					mHandler.sendEmptyMessage(GET_AD_FAILED);
				} else {
					String img_url = preferences.getString("ADSOURCE", "");
					ad_status = preferences.getInt("ADstatus", 0);
					chackadUrl = preferences.getString("ADurl", "www.app-site.example");
					loadingImage.setTag(img_url);
					// The local file name comes from the image URL, so an image that was already
					// downloaded is reused instead of fetched again.
					ad_file = FileManager.getImgDir(context, "ad") + "/" + FileManager.getFileName(img_url);
					String saveHttpImg = FileManager.saveHttpImg(ad_file, img_url, false);
					if ("Already Exists".equals(saveHttpImg) || "Success Download".equals(saveHttpImg)) {
						handler.sendEmptyMessage(getBitmap);
					} else {
						handler.sendEmptyMessage(111);
					}
				}
			} catch (Exception e) {
				mHandler.sendEmptyMessage(GET_AD_FAILED);
				e.printStackTrace();
			}
		}

	}

	/**
	 * 成功请求广告
	 * 
	 * @param img
	 */
	private void getAdSuccess(final Bitmap img) {

		// Marks today's ad as shown and reports an impression (clazz=1) on its own thread without
		// waiting for the reply, then shows the ad for 4 seconds.
		pEdit = preferences.edit();
		pEdit.putLong("adtime", System.currentTimeMillis());
		pEdit.putBoolean("hasShowAd", true);
		pEdit.commit();
		new Thread(new Runnable() {
			public void run() {
				try {
					NetworkTool.getContent(Config.host("http://www.app-server.example/") + "ad/record" + "?token=" + preferences.getString("Token", "") + "&clazz=1" + "&ad=" + ad_id);
				} catch (ConnectTimeoutException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		animate(img, true, 4);

	}

	/**
	 * 点击广告
	 */
	private void clickAd() {
		// Reports the click as clazz=2 in the background, then opens the ad URL in AdActivity with
		// from=1 and closes the splash.
		new Thread(new Runnable() {
			public void run() {
				try {
					NetworkTool.getContent(Config.host("http://www.app-server.example/") + "ad/record" + "?token=" + preferences.getString("Token", "") + "&clazz=2" + "&ad=" + ad_id);
				} catch (ConnectTimeoutException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		Intent intent = new Intent(this, AdActivity.class);
		intent.putExtra("url", chackadUrl);
		intent.putExtra("from", 1);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		this.finish();
	}

	/**
	 * 获取广告失败
	 */
	private void getAdFailed() {
		// A failed ad also records adtime and hasShowAd, so it counts as the day's ad. The
		// 2-second default animation then plays with no image.
		pEdit = preferences.edit();
		pEdit.putLong("adtime", System.currentTimeMillis());
		pEdit.putBoolean("hasShowAd", true);
		pEdit.commit();
		animate(null, false, 2);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}

}
