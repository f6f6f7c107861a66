/*
 * Completes sign-up after a ShareSDK third-party login. It reads the platform's user id, name and
 * avatar URL, shows them for editing, and registers the account on a background thread. The avatar
 * can be replaced by a camera photo or a picked image; the system crop activity trims it, the
 * result is saved to the local icon file and uploaded, and the returned url takes the place of the
 * platform avatar in the sign-up values. Worker threads report back through the inner handler
 * (messages 1 to 3) or through UIHandler into handleMessage, so view updates run on the main
 * thread. On success the screen broadcasts, seeds a welcome notification, starts the ad service,
 * opens the main screen and finishes with result 10124.
 */
package com.evvirel.iplaymtg.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Service.GetAdService;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.db.ToastDBManager;
import com.evvirel.iplaymtg.model.MyUser;
import com.evvirel.iplaymtg.model.UserToast;
import com.evvirel.iplaymtg.tool.ClickEvent;
import app.util3.LoadingDialogs;
import com.evvirel.iplaymtg.tool.ConnStatus;
import com.evvirel.iplaymtg.tool.FileManager;
import com.evvirel.iplaymtg.tool.UploadNet;
import app.util3.AppUtils;
import com.evvirel.iplaymtg.view.ContainsEmojiEditText;
import com.evvirel.iplaymtg.view.MyImageView;
import com.mob.tools.utils.UIHandler;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivationId extends Activity implements
		android.view.View.OnClickListener, Callback {

	private Context context;

	/**
	 * Error text returned by Signup. Null or empty means success. It is written on the sign-up
	 * thread and read by handler message 2.
	 */
	private String failed;

	private Platform mPlatform;

	private PopupWindow set_user_logo;
	private MyImageView userLogo;
	private ContainsEmojiEditText userName;
	private TextView comfirmBtn;
	private RelativeLayout parent;
	private String userIocnName  = "usericon.jpg";
	private String img_path;

	/**
	 * Sign-up type passed to Signup: 3 for QZone, 6 for every other platform.
	 */
	private int type;

	protected static final int LOAD_USER_ICON = 0;

	/**
	 * Path under the app files directory where the server copy of the uploaded avatar is saved
	 * before being shown.
	 */
	private String tmpfile;

	/**
	 * Url of the uploaded avatar returned by the server. While it is null or empty, sign-up sends
	 * the platform avatar URL instead.
	 */
	private String file_name;

	private Dialog dialog_wait;

	private List<String> keys;
	private List<String> values;

	private String UserId;
	private static String UserIcon;
	private String UserName;
	private List<UserToast> toasts;
	private SharedPreferences preferences;
	private ToastDBManager dbManager;
	private TextView checkBtn;
	private File iconfile;
	private Uri iconUri;

	/**
	 * Created on the main thread, so its messages run there. 1 means sign-up succeeded, 2 means it
	 * failed, 3 means the avatar upload finished.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 发送广播
				Intent succIntent = new Intent("user_regist_success");
				sendBroadcast(succIntent);
				// 同步默认通知数据
				int userId = preferences.getInt("userId", -1);
				dbManager.add(getDefaultToast(userId), userId+"");
				preferences.edit().putBoolean("newCoutmer", true).commit();
				
				startService(new Intent(context, GetAdService.class));
				// 跳转到首页
				Intent intent = new Intent(ActivationId.this,
						MainActivity.class);
				startActivity(intent);
				Intent result = getIntent();
				setResult(10124, result);
				finish();

				break;
			case 2:
				// The 身份失效 message and any message of three characters or fewer are not shown.
				if (!"身份失效".equals(failed)) {
					if (failed != null && failed.length() > 3) {
						toastShow(failed);
					}
				}

				break;
			case 3:
				// The dialog was opened by setPicToView before the upload started.
				dialog_wait.cancel();
				userLogo.setShapeImage(tmpfile, file_name, null, 2, false,
						Config.options);
				toastShow("上传头像成功");
				break;

			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activiation_act_layout);
		context = this;
		dbManager = new ToastDBManager(context);
		preferences = getSharedPreferences("iplaymtg", MODE_PRIVATE);
		toasts = UserToast.getDefaultToast();
		initData();
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(dbManager!=null){
			dbManager.closeDB();
		}
	}

	/**
	 * Must run before initView, which reads UserIcon and UserName. The icon file and its Uri are
	 * used as the output target by both the camera and the crop steps.
	 */
	private void initData() {
		String platform = getIntent().getStringExtra("platform");
		mPlatform = ShareSDK.getPlatform(getApplicationContext(), platform);
		UserId = mPlatform.getDb().getUserId();
		if ("QZone".equals(mPlatform.getName())) {
			type = 3;
			UserIcon = mPlatform.getDb().getUserIcon();
		} else {
			type = 6;
			UserIcon = mPlatform.getDb().getUserIcon();
		}
		UserName = mPlatform.getDb().getUserName();
		img_path = FileManager.getImgDir(getApplicationContext(), "user") + File.separator + userIocnName;
		tmpfile = getApplicationContext().getFilesDir().getPath()+ "/img/user/" 
				+"usericon"+ ".jpg";
		iconfile = new File(img_path);
		iconUri = Uri.fromFile(iconfile);

	}

	private void initView() {
		parent = (RelativeLayout) findViewById(R.id.activation_page);
		set_user_logo = new PopupWindow(GetPopupWindow(),
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		set_user_logo.setOutsideTouchable(true);
		set_user_logo.setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));
		userLogo = (MyImageView) findViewById(R.id.activation_user_logo);
		// Only a non-empty platform avatar URL is downloaded; otherwise the view keeps its layout
		// image.
		if (!TextUtils.isEmpty(UserIcon)) {
			loadIcon();
		}
		userName = (ContainsEmojiEditText) findViewById(R.id.activation_user_name_input);
		userName.setText(UserName);
		checkBtn = (TextView) findViewById(R.id.user_check_change_icon);
		checkBtn.setOnClickListener(this);
		comfirmBtn = (TextView) findViewById(R.id.user_comfirm_btn);
		comfirmBtn.setOnClickListener(this);
		comfirmBtn.setOnTouchListener(touchListener);
		((ImageView) findViewById(R.id.activition_page_cancel_iv)).setOnClickListener(this);
	}

	/**
	 * Downloads the avatar, decodes it and rewrites it as a quality-100 JPEG at img_path, then
	 * posts LOAD_USER_ICON through UIHandler to this activity's handleMessage. Any exception is
	 * printed and no message is sent, so the view is not updated.
	 */
	private void loadIcon() {

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					URL picUrl = new URL(UserIcon);
					InputStream picIn = picUrl.openStream();
					Bitmap bitmap;
					try {
						bitmap = BitmapFactory.decodeStream(picIn);
					} finally {
						picIn.close();
					}
					FileOutputStream out = null;
					try {
						out = new FileOutputStream(img_path);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} finally {
						try {
							out.flush();
							out.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					Message msg = new Message();
					msg.what = LOAD_USER_ICON;
					UIHandler.sendMessage(msg, ActivationId.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_check_change_icon:
			ClickEvent.hideKeyboard(this, v);
			set_user_logo.showAtLocation(parent, Gravity.CENTER, 0, -30);
			break;
		case R.id.activition_page_cancel_iv:
			cancel2father();
			break;
		case R.id.user_comfirm_btn:
			// Keys and values pair by index: username, openid, head.
			keys = new ArrayList<String>();
			keys.add("username");
			keys.add("openid");
			keys.add("head");
			values = new ArrayList<String>();
			values.removeAll(values);
			// The trimmed name must have more than two characters. For example, "ab" is rejected
			// with a toast and "abc" is accepted.
			if (userName.getText().toString().trim().length() > 2) {
				values.add(userName.getText().toString().trim());
			} else {
				toastShow("用户名长度不能小于3");
				return;
			}
			values.add(UserId);
			if (file_name == null || file_name.length() <= 0) {
				// 未上传新头像时使用平台头像
				values.add(UserIcon);
			} else {
				values.add(file_name);
			}
			// Final copies are needed so the worker thread can read the lists.
			final List<String> signupKeys = keys;
			final List<String> signupValues = values;
			final MyUser user = new MyUser(getApplicationContext());
			Thread thread = new Thread(new Runnable() {
				public void run() {
					failed = user.Signup(type, signupKeys, signupValues);
					if (TextUtils.isEmpty(failed)) {
						handler.sendEmptyMessage(1);
					} else {
						handler.sendEmptyMessage(2);
					}
				}
			});
			thread.start();

			// The name field is cleared as soon as the thread starts, before the sign-up result
			// arrives.
			userName.setText("");
			break;

		}
	}

	/**
	 * Leaves this screen and opens the login screen instead.
	 */
	private void cancel2father() {
		String platform = mPlatform.getName();
		Bundle bundle = new Bundle();
		bundle.putString("platform", platform);
		Intent intent = new Intent(this, UserLoginActivity.class);
		finish();
		startActivity(intent);
	}

	/**
	 * Builds the avatar-source menu. The camera uses request code 2; the gallery uses 0 below API
	 * 19 and 1 from API 19 on, where ACTION_OPEN_DOCUMENT is available. A tap on the menu's
	 * background only dismisses it.
	 */
	private View GetPopupWindow() {
		View v = LayoutInflater.from(this).inflate(
				R.layout.dialog_set_user_img, null);
		TextView user_img_camera = (TextView) v
				.findViewById(R.id.user_img_camera);
		TextView user_img_file = (TextView) v.findViewById(R.id.user_img_file);
		user_img_camera.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				set_user_logo.dismiss();
				Intent intent = new Intent();
				// 调用照相机
				intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
				// 指定调用相机拍照后照片的储存路径
				intent.putExtra(MediaStore.EXTRA_OUTPUT, iconUri);
				// The camera writes its photo to the icon file, which is why no data is read for
				// request 2.
				startActivityForResult(intent, 2);
			}
		});
		user_img_file.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				set_user_logo.dismiss();
				if (Build.VERSION.SDK_INT < 19) {
					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(intent, 0);
				} else {
					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
					startActivityForResult(intent, 1);
				}
			}
		});
		v.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				set_user_logo.dismiss();
			}
		});
		return v;
	}

	/**
	 * Chains the avatar steps: picking or the camera leads to a crop (request 3), and the crop
	 * leads to setPicToView. Results other than RESULT_OK are ignored.
	 */
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 0:
				startPhotoZoom(1, data.getData());
				break;

			case 1:
				// 4.4以上
				Uri uri = data.getData();
				// A document Uri is resolved to a file path, and img_path is overwritten with it,
				// before cropping.
				img_path = AppUtils.getInstance().getPathFromUri(this, uri);
				startPhotoZoom(1, Uri.fromFile(new File(img_path)));
				break;
			case 2:
				// Type 2 keeps the crop from writing back into the icon file, which is already the
				// source image.
				startPhotoZoom(2, iconUri);
				break;
			case 3:
				if (data != null) {
					// The cropped bitmap arrives under "data" because the crop was asked for
					// return-data.
					Bitmap bitmap = data.getParcelableExtra("data");
					setPicToView(bitmap);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 截取图片
	 * 
	 * @param type
	 *            为1时裁剪结果另存到头像文件
	 * @param uri
	 */
	public void startPhotoZoom(int type, Uri uri) {
		// Requests a square 1:1 crop scaled to 240x240 and returned as a bitmap. A gallery source
		// (type 1) also has the crop written to the icon file.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 240);
		intent.putExtra("outputY", 240);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", true);
		if (type == 1) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, iconUri);
		}
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, 3);

	}

	/**
	 * 保存裁剪的头像并上传
	 * 
	 * @param bitmap
	 */
	private void setPicToView(Bitmap bitmap) {
		// Runs on the main thread. It writes the cropped bitmap to the icon file, then uploads it
		// under the "head" field on a worker thread. An empty response is reported as a failure;
		// otherwise the response is passed to paserJson on that worker thread.
		showDlog("正在上传图片 请稍后...");
		try {
			ConnStatus conn = new ConnStatus(getApplicationContext());
			// Without a mobile or Wi-Fi connection, nothing is saved or uploaded.
			if (!(conn.getMobileStatus() || conn.getWifiStatus())) {
				dialog_wait.cancel();
				toastShow("没有网络, 头像无法上传");
				return;
			}
			final List<String> fileAttrs = new ArrayList<String>();
			final List<File> files = new ArrayList<File>();
			String filename = iconfile.getAbsolutePath();
			// The old icon file is removed before the new bitmap is written to the same path.
			if (iconfile.exists()) {
				iconfile.delete();
			}
			File myCaptureFile = new File(filename);
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(myCaptureFile));
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);// 100%
				bos.flush();
			} finally {
				bos.close();
			}
			fileAttrs.add("head");
			files.add(iconfile);
			new Thread(new Runnable() {
				@Override
				public void run() {
					String result = UploadNet
							.net(Config.host("http://www.upload-host.example/") + "user/upload/head",
									fileAttrs, fileAttrs, fileAttrs, files);
					if (TextUtils.isEmpty(result)) {
						// Toast 只能在主线程显示
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								dialog_wait.cancel();
								toastShow("上传失败");
							}
						});
						return;
					}
					paserJson(result);
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
			dialog_wait.cancel();
			toastShow("头像保存失败");
		}
	}

	private void toastShow(String string) {
		Toast toast = Toast.makeText(this, string, Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * Dims the pressed view to 0.6 alpha and restores it on release or cancel. Returning false
	 * lets the click still reach onClick.
	 */
	private OnTouchListener touchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				v.setAlpha(0.6f);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_OUTSIDE:
			case MotionEvent.ACTION_CANCEL:
				v.setAlpha(1f);
				break;
			}
			return false;
		}
	};

	/**
	 * Runs on the main thread for messages sent through UIHandler. LOAD_USER_ICON shows the avatar
	 * that loadIcon saved at img_path.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public boolean handleMessage(Message msg) {

		switch (msg.what) {
		case LOAD_USER_ICON:
			userLogo.setShapeImage(img_path, img_path, null, 2, false,
					Config.options);
			break;
		case 2:
			dialog_wait.cancel();
			userLogo.setShapeImage(tmpfile, UserIcon, null, 2, false,
					Config.options);
			toastShow("上传成功");
			break;
		}
		return false;
	}

	/**
	 * Runs on the upload thread, so UI work goes through the handler or runOnUiThread. Malformed
	 * JSON or a missing "success" key throws JSONException and takes the same failure path.
	 */
	private void paserJson(String result) {
		try {
			JSONObject json = new JSONObject(result);
			// Only a response with "success" true stores the url and triggers message 3. Any other
			// response closes the wait dialog and reports the failure.
			if (json.getBoolean("success")) {
				file_name = json.optString("url");
				// The server image is downloaded to tmpfile before message 3, because the handler
				// then displays tmpfile.
				FileManager.saveHttpImg(tmpfile, file_name, true);
				handler.sendEmptyMessage(3);
			} else {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dialog_wait.cancel();
						toastShow("上传失败");
					}
				});
			}
		} catch (JSONException e) {
			e.printStackTrace();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					dialog_wait.cancel();
					toastShow("上传失败");
				}
			});
		}
	}

	/**
	 * Each call replaces dialog_wait, so later cancel calls close the most recent dialog.
	 */
	public void showDlog(String data) {
		dialog_wait = LoadingDialogs.createLoadingDialogWithTip(this, data);
		dialog_wait.show();
	}
	
	/**
	 * Builds the single welcome notice for a new member: tag 1, creation time in epoch seconds,
	 * and id userId plus 10000, so it does not collide with small ids.
	 */
	public List<UserToast> getDefaultToast(int userId) {
		List<UserToast> toasts = new ArrayList<UserToast>();
		UserToast toast = new UserToast();
		toast.setTag(1);
		toast.setCreated(System.currentTimeMillis()/1000);
		toast.setContent("你已经成为营地会员啦~");
		toast.setTitle("系统通知");
		toast.setUrl(Config.host("http://www.notice-site.example/") + "app/page/notice/welcome_new_user.html");
		toast.setId(userId+10000);
		toasts.add(toast);
		return toasts;
	}

}
