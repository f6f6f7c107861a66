/*
 * Runs the account sign-up screen, which requires an uploaded avatar before it will register.
 * Tapping the avatar prompt opens a popup that offers the camera or the gallery. Each choice
 * returns through onActivityResult to the system cropper. The cropped bitmap is written to
 * iconfile and uploaded on a worker thread, and the returned URL is stored in file_name. The
 * register button checks the inputs in a fixed order, then RegistThread calls MyUser.regist. Both
 * worker paths report through mHandler on the main thread, sharing error_msg and file_name with
 * it.
 */
package com.evvirel.iplaymtg.view.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Service.GetAdService;
import com.evvirel.iplaymtg.activity.MainActivity;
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

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRegistActivity extends Activity {
	/**
	 * Handler message codes; avatar upload success uses the bare literal 3 instead of a named
	 * constant.
	 */
	private static final int REGIST_SUCCESS = 1;
	private static final int REGIST_FAILED = 2;
	/**
	 * Target file for both camera capture and crop output; the cropped JPEG is rewritten here
	 * before upload, and imgUri points at it.
	 */
	private File iconfile;
	private SharedPreferences preferences;
	private ContainsEmojiEditText user_email_input, user_phone_input, user_password_input;
	private EditText user_name_input;
	private TextView user_regist, check;
	private String user_name, user_password, user_email, user_phone;
	/**
	 * error_msg is set by a worker thread just before it sends REGIST_FAILED, and the handler
	 * reads it. file_name stays null until an avatar upload succeeds, and registration is refused
	 * until then.
	 */
	private String error_msg, img_path, file_name, tmpfile;
	private Uri imgUri;
	private Dialog dialog_wait;
	private MyImageView user_img;
	private ToastDBManager dbManager;
	private List<UserToast> defaultToast;
	/**
	 * Created during field initialisation, so it binds to the looper of the thread that builds the
	 * activity, which is the main thread.
	 */
	private Handler mHandler = new MyHandler(this);
	private PopupWindow set_user_img;
	private RelativeLayout page;
	private Toast toast;
	private Context context;
	
	// dims a view while it is pressed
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
			default:
				break;
			}
			// Returning false leaves the event unconsumed, so click listeners on the same view
			// still fire.
			return false;
		}
	};
	
	/**
	 * Holds the activity only weakly, so queued messages don't keep a finished screen alive; a
	 * message that arrives after the activity is collected is dropped.
	 */
	private static class MyHandler extends Handler {
        WeakReference<UserRegistActivity> mActivity;

        MyHandler(UserRegistActivity activity) {
            mActivity = new WeakReference<UserRegistActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
        	UserRegistActivity activity = mActivity.get();
            if (activity != null){
            	switch (msg.what) {
        		case REGIST_SUCCESS:
        			activity.dialog_wait.cancel();
        			Intent intent = new Intent("user_regist_success");
        			activity.sendBroadcast(intent);
        			// If userId is absent, uid is -1, and the welcome notice id becomes 9999 (-1 +
        			// 10000).
        			int uid = activity.preferences.getInt("userId", -1);
        			// commit() writes synchronously, so the flag is stored before MainActivity
        			// starts.
        			activity.preferences.edit().putBoolean("newCoutmer", true).commit();
        			activity.dbManager.add(activity.getDefaultToast(uid), uid+"");
                	
                	activity.startService(new Intent(activity,GetAdService.class));
                	
        			Intent mainIntent = new Intent(activity, MainActivity.class);
        			activity.startActivity(mainIntent);
        			// Finishing removes the sign-up screen from the back stack once the main
        			// screen is open.
        			activity.finish();
        			break;
        		case REGIST_FAILED:
        			// Avatar upload failures also arrive here, so this cancels the upload dialog
        			// too. The re-enabling below undoes what the register click disabled.
        			activity.dialog_wait.cancel();
        			activity.toast.setText(activity.error_msg);
        			activity.toast.show();
        			activity.user_img.setClickable(true);
        			activity.user_regist.setAlpha(1f);
        			activity.user_regist.setClickable(true);
        			break;
        		// Sent by paserJson after the uploaded image has been fetched into tmpfile, so the
        		// avatar can be drawn from it.
        		case 3:
        			activity.dialog_wait.cancel();
        			activity.user_img.setShapeImage(activity.tmpfile, activity.file_name, null, 2, false, Config.options);
					activity.toast.setText("上传头像成功");
					activity.toast.show();
        			break;
        		}
            }
        }
    }
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_user_regist);
		preferences = getSharedPreferences("iplaymtg", Activity.MODE_PRIVATE);
		dbManager = new ToastDBManager(this);
		defaultToast = UserToast.getDefaultToast();
		// tmpfile holds the local copy of the uploaded avatar for display. img_path and iconfile
		// hold the capture/crop file, and imgUri is fixed to that file here.
		tmpfile = getApplicationContext().getFilesDir().getPath() + "/img/user/" + "tmp" + ".jpg";
		img_path = FileManager.getImgDir(getApplicationContext(), "user") + File.separator + "tmp" + ".jpg";
		iconfile = new File(img_path);
		imgUri = Uri.fromFile(iconfile);
		// One shared toast is reused for validation messages, so a new message replaces the
		// previous one instead of queuing.
		toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		initData();
		initView();
	}
	
	/**
	 * Must run before initView, because GetPopupWindow inflates with context and the click
	 * listeners use it.
	 */
	private void initData(){
		context = getApplicationContext();
	}
	
	private void initView(){
		check = (TextView)findViewById(R.id.user_check_add_icon);
		((ImageView)findViewById(R.id.user_sginup_page_cancel_iv)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		page = (RelativeLayout)findViewById(R.id.registpage);
		user_name_input = (ContainsEmojiEditText)findViewById(R.id.regist_user_name_input);
		user_password_input = (ContainsEmojiEditText)findViewById(R.id.regist_user_password_input);
		user_email_input = (ContainsEmojiEditText)findViewById(R.id.regist_useremail_input);
		user_phone_input = (ContainsEmojiEditText)findViewById(R.id.regist_userphone_input);
		user_regist = (TextView)findViewById(R.id.user_regist);
		user_img = (MyImageView)findViewById(R.id.regist_user_icon);
		// The popup is built once, fills the screen and takes focus. Its background plus
		// outside-touchable lets touches outside it dismiss it.
		set_user_img = new PopupWindow(GetPopupWindow(),LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,true);
		set_user_img.setOutsideTouchable(true);
		set_user_img.setBackgroundDrawable(new ColorDrawable(android.R.color.transparent));
		check.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ClickEvent.hideKeyboard(context, v);
				// Hides the keyboard first, then shows the popup centred and shifted up 30 pixels.
				set_user_img.showAtLocation(page, Gravity.CENTER, 0, -30);
			}
		});
		
		user_regist.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checks run in order: network, non-empty name, non-empty password, password of at
				// least 6 characters, uploaded avatar, email if given, phone if given. The first
				// failure shows a toast and stops. Example: password "abc12" has length 5 and is
				// rejected.
				ConnStatus connStatus = new ConnStatus(context);
				if (!connStatus.getMobileStatus() && !connStatus.getWifiStatus()) {
					toast.setText("请连接网络后进行注册！");
					toast.show();
				}else{
					user_name = user_name_input.getText().toString().trim();
					if (user_name == null || user_name.equals("")) {
						toast.setText("请输入用户名");
						toast.show();
					} else {
						user_password = user_password_input.getText().toString().trim();
						if (user_password == null || user_password.equals("")) {
							toast.setText("请输入密码");
							toast.show();
						} else {
							if (user_password.length() < 6) {
								toast.setText("密码长度不能少于6个字符");
								toast.show();
							} else {
								if (file_name == null || file_name.length() < 3) {
									toast.setText("请设置头像");
									toast.show();
								}else {
									user_email = user_email_input.getText().toString().trim();
									if (!TextUtils.isEmpty(user_email) && !isEmail(user_email)) {
										toast.setText("邮箱格式输入错误");
										toast.show();
									} else {
										user_phone = user_phone_input.getText().toString().trim();
										if (!TextUtils.isEmpty(user_phone) && !isMobileNO(user_phone)) {
											toast.setText("手机号码格式输入错误");
											toast.show();
										} else {
											// Disabled so repeat taps can't start a second thread.
											// Only the failure message re-enables them; success
											// finishes the activity.
											user_regist.setClickable(false);
											user_img.setClickable(false);
											new RegistThread().start();
										}
									}
								}
							}

						}
					}
				}
			}
		});

	}
	
	/**
	 * Builds the popup content. Request codes are 2 for the camera, 0 for the pre-KitKat gallery
	 * and 1 for the document picker.
	 */
	private View GetPopupWindow() {
		View v = LayoutInflater.from(context).inflate(R.layout.dialog_set_user_img, null);
		TextView user_img_camera = (TextView)v.findViewById(R.id.user_img_camera);
		TextView user_img_file = (TextView)v.findViewById(R.id.user_img_file);
		user_img_camera.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					set_user_img.dismiss();
					Intent intent = new Intent();
					intent.setAction("android.media.action.IMAGE_CAPTURE");
					intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
					// The camera writes the full image to imgUri, and the crop then reads it from
					// there.
					startActivityForResult(intent, 2);
				}
			});
		user_img_file.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				set_user_img.dismiss();
				// Before KitKat, GET_CONTENT returns a URI that is passed straight to the cropper.
				// Later versions use OPEN_DOCUMENT, whose URI is first resolved to a file path.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
					Intent intent = new Intent();
					intent.setType("image/*");// 相片类型
					intent.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(intent, 0);
				} else {
					Intent intent = new Intent();
					intent.setType("image/*");// 相片类型
					intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
					startActivityForResult(intent, 1);
				}

			}
		});
		// Taps on the popup's backdrop dismiss it.
		v.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				set_user_img.dismiss();
			}
		});
		return v;
	}
	
	/**
	 * Codes 0, 1 and 2 all lead into startPhotoZoom, which returns with code 3; code 3 hands the
	 * cropped bitmap to setPicToView. Results other than RESULT_OK, such as a cancel, are ignored.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case 0:
				startPhotoZoom(1, data.getData());
				break;
			case 1:
				Uri uri = data.getData();
				img_path = AppUtils.getInstance().getPathFromUri(this, uri);
				// img_path is overwritten with the picked file's path, while iconfile and imgUri
				// keep pointing at the capture file.
				startPhotoZoom(1, Uri.fromFile(new File(img_path)));
				break;
			case 2:
				// Type 2 leaves out EXTRA_OUTPUT, because the source image is already at imgUri.
				startPhotoZoom(2, imgUri);
				break;
			case 3:
				// 从剪切图片返回的数据
				if (data != null) {
					// The bitmap comes back in the "data" extra because return-data is requested.
					Bitmap bitmap = data.getParcelableExtra("data");
					setPicToView(bitmap);
				}
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
		 * 调用系统裁剪图片
		 * @param uri
		 */
	public void startPhotoZoom(int type,Uri uri) {
		// Asks for a square 240x240 crop. With return-data set, the cropped bitmap comes back in
		// the result Intent. Type 1 also asks the cropper to write its output to imgUri.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");
		// aspectX,aspectY是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX,outputY是剪裁图片的宽高
		intent.putExtra("outputX", 240);
		intent.putExtra("outputY", 240);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", true);
		if(type == 1)
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);

		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, 3);
	}
	
	/**
		 * 保存裁剪后的图片数据
		 * @param bitmap
		 */
	private void setPicToView(final Bitmap bitmap) {
		// The dialog is shown before the network check, so each exit path must cancel it: here, in
		// the catch block, or in the handler via message 3 or REGIST_FAILED.
		showDlog("正在上传图片 请稍后...");
		try {
			ConnStatus connStatus = new ConnStatus(context);
			if (!connStatus.getMobileStatus() && !connStatus.getWifiStatus()) {
				dialog_wait.cancel();
				toastShow("没有网络, 头像无法上传");
				return;
			}
			final List<String> fileAttrs;
			fileAttrs = new ArrayList<String>();
			final List<File> files = new ArrayList<File>();
			String filename = iconfile.getAbsolutePath();
			// Deletes any earlier capture, then recreates the same path so the new JPEG replaces
			// it.
			if (iconfile.exists()) {
				iconfile.delete();
			}
			File myCaptureFile = new File(filename);
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(myCaptureFile));
			try {
				// Quality is 100. The finally block closes the stream even if compress throws, and
				// the exception then reaches the outer catch.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				bos.flush();
			} finally {
				bos.close();
			}
			// A single multipart entry named "head", matched by index to the file in files.
			fileAttrs.add("head");
			files.add(myCaptureFile);

			final String path = Config.host("http://www.deckzone.example/") + "user/upload/head";

			// The upload runs off the main thread. paserJson also runs on this worker, and results
			// reach the UI only through mHandler.
			new Thread(new Runnable() {
				public void run() {
					String json = UploadNet.net(path, fileAttrs, fileAttrs,
							fileAttrs, files);
					if (!TextUtils.isEmpty(json))
						paserJson(json);
					else {
						error_msg = "上传失败";
						mHandler.sendEmptyMessage(REGIST_FAILED);
					}
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
			dialog_wait.cancel();
			toastShow("头像保存失败");
		}
	}
	
	/**
	 * Unlike the shared toast field, each call creates a fresh Toast.
	 */
	private void toastShow(String message){
		Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		toast.show();
	}
	
	/**
	 * 验证手机格式
	 */
	public boolean isMobileNO(String mobiles) {
		// Matches 11 digits: a three-digit prefix from the listed ranges, then 8 digits. The 15x
		// range excludes 4. Example: "13812345678" is 138 plus 12345678 and matches; "15412345678"
		// fails.
		String telRegex = "^((13[0-9])|(15[^4,\\D])|(14[5-7])|(17[7,8])|(18[0-9]))\\d{8}$";
		Pattern p = Pattern.compile(telRegex);
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}
	
	/**
	 * 验证邮箱格式
	 */
	public boolean isEmail(String email) {
		String regex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(email);
		return m.matches();
	}
	
	/**
	 * A single-character name passes the non-empty check but is rejected here. regist returning
	 * null means success, and any other value becomes the error shown.
	 */
	private class RegistThread extends Thread {
		@Override
		public void run() {
			MyUser myUser = new MyUser(context);
			if (user_name != null && user_name.length() > 1) {
				error_msg = myUser.regist(user_name, user_password, user_email, user_phone, file_name);
				if (error_msg != null) {
					mHandler.sendEmptyMessage(REGIST_FAILED);
				} else {
					mHandler.sendEmptyMessage(REGIST_SUCCESS);
				}
			} else {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						error_msg = "用户名过短";
						mHandler.sendEmptyMessage(REGIST_FAILED);
					}
				});
			}
		}
	}
	
	/**
	 * If "success" is missing, getBoolean throws and the failure path runs. If "url" is missing,
	 * optString gives "", which later fails the avatar length check.
	 */
	private void paserJson(String json){
		try {
			JSONObject object = new JSONObject(json);
			if(object.getBoolean("success")){
				file_name = object.optString("url");
				// Called on the worker thread before message 3 is sent, so the handler draws from
				// tmpfile afterwards.
				FileManager.saveHttpImg(tmpfile, file_name, true);
				mHandler.sendEmptyMessage(3);
			} else {
				error_msg = "上传失败";
				mHandler.sendEmptyMessage(REGIST_FAILED);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			error_msg = "上传失败";
			mHandler.sendEmptyMessage(REGIST_FAILED);
		}
	}
	
	/**
	 * 加载等待dialog
	 */
	public void showDlog(String data) {
		// Each call replaces dialog_wait, so the handler cancels the most recently shown dialog.
		dialog_wait = LoadingDialogs.createLoadingDialogWithTip(this, data);
		dialog_wait.show();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database helper opened in onCreate and clears the list loaded there.
		if(dbManager != null)
			dbManager.closeDB();
		defaultToast.clear();
	}
	
	/**
	 * Builds the one-item welcome notice list stored after registration. Its created time is in
	 * epoch seconds and its id is uid + 10000; for example, uid 42 gives 10042.
	 */
	public List<UserToast> getDefaultToast(int uid) {
		List<UserToast> list = new ArrayList<UserToast>();
		UserToast toast = new UserToast();
		toast.setTag(1);
		toast.setCreated(System.currentTimeMillis() / 1000);
		toast.setContent("你已经成为营地会员啦~");
		toast.setTitle("系统通知");
		toast.setUrl(Config.host("http://www.gamehub.example/") + "app/page/notice/welcome_new_user.html");
		toast.setId(uid+10000);
		list.add(toast);
		return list;
	}
	
}
