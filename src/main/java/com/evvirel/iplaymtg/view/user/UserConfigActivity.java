/*
 * Drives the settings screen: two check boxes save image-display flags to the iplaymtg preferences
 * file, and several rows open the package-download, review and about screens. Three app icons
 * start an update check for a companion app. An icon click stores the app key in app_name and
 * calls installMoreApp, which starts an InstallMoreApp thread only when no check is already
 * running. That thread compares the installed version code with the one in a remote JSON file,
 * fills appUrl, fileName and apkSize, and posts one result code to MyHandler. The handler clears
 * checking on the main thread, then either opens the download dialog in installApp or shows a
 * toast through showInfo.
 */
package com.evvirel.iplaymtg.view.user;

import com.evvirel.iplaymtg.config.Config;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.tool.ConnStatus;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.tool.NetworkTool;
import com.evvirel.iplaymtg.tool.UpdateApkManager;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class UserConfigActivity extends Activity {

	/**
	 * A checked box means images of that kind are hidden, so each box always shows the inverse of
	 * its flag.
	 */
	private CheckBox articleImgCheck;
	private CheckBox cardImgCheck;
	/** 是否显示普通文章图**/
	private boolean showArticleImg;
	/** 是否显示灌图**/
	private boolean showCardImg;
	
	/**
	 * Opened as the iplaymtg file, the same file UserFragment reads; the two flags are stored
	 * under ShowArticleImg and ShowCardImg.
	 */
	private SharedPreferences preferences;
	private SharedPreferences.Editor pEditor;
	
	private RelativeLayout magicDownloadLayout;
	private RelativeLayout stoneDownloadLayout;
	private RelativeLayout sgsDownloadLayout;
	
	private RelativeLayout userReviewLayout;
	private RelativeLayout aboutUsLayout;
	
	public Context context;
	
	/**
	 * Result codes that InstallMoreApp posts to MyHandler; in handleMessage each code selects
	 * either the download dialog or a toast.
	 */
	private static final int INSTALL_APP = 0x113;
	private static final int NO_NETWORK = 0x111;
	private static final int ALREADY_NEWEST = 0x112;
	private static final int CHECK_FAILED = 0x114;
	
	private ImageView iplaymtg_sgs;
	private ImageView iplaymtg_magic;
	private ImageView iplaymtg_stone;
	
	/**
	 * Key of the app being checked. An icon click sets it, the InstallMoreApp constructor reads it
	 * to choose the version file, and the handler restores it from the message before installApp
	 * runs.
	 */
	private String app_name;
	/**
	 * appUrl, apkSize and fileName are filled by InstallMoreApp from the version JSON and read by
	 * the confirm button in installApp; they are reset before each fetch and again on a parse
	 * failure.
	 */
	private String appUrl;
	private int apkSize;
	private String fileName;
	/**
	 * True while a check thread runs. installMoreApp sets it and MyHandler clears it on any
	 * message, so a click during a running check starts nothing.
	 */
	private boolean checking;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_user_config);
		this.context = this;
		preferences = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
		// Both flags default to true, so images are shown until the user checks a box.
		showArticleImg = preferences.getBoolean("ShowArticleImg", true);
		showCardImg = preferences.getBoolean("ShowCardImg", true);
		setViews();
		
	}
	
	private void setViews() {
		TextView page_title = (TextView)findViewById(R.id.page_title);
		Font.SetTextTypeFace(UserConfigActivity.this, page_title);
		
		iplaymtg_sgs = (ImageView)findViewById(R.id.app_iplaysgs);
		iplaymtg_sgs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// app_name must be set before installMoreApp, because the new thread's constructor
				// reads it.
				app_name = "iplaysgs";
				installMoreApp();
				try {
					iplaymtg_magic.setClickable(false);
					iplaymtg_stone.setClickable(false);
					Thread.sleep(3);
					iplaymtg_magic.setClickable(true);
					iplaymtg_stone.setClickable(true);
				} catch (Exception e) {
					iplaymtg_magic.setClickable(true);
					iplaymtg_stone.setClickable(true);
				}
			}
		});
		
		iplaymtg_magic = (ImageView)findViewById(R.id.app_iplaymtg_magic);
		iplaymtg_magic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				app_name = "iplaymtg_magic";
				installMoreApp();
				try {
					iplaymtg_sgs.setClickable(false);
					iplaymtg_stone.setClickable(false);
					Thread.sleep(3);
					iplaymtg_sgs.setClickable(true);
					iplaymtg_stone.setClickable(true);
				} catch (Exception e) {
					iplaymtg_sgs.setClickable(true);
					iplaymtg_stone.setClickable(true);
				}
			}
		});
		
		iplaymtg_stone = (ImageView)findViewById(R.id.app_iplaymtg_stone);
		iplaymtg_stone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				app_name = "iplaymtg_stone";
				installMoreApp();
				try {
					iplaymtg_sgs.setClickable(false);
					iplaymtg_magic.setClickable(false);
					Thread.sleep(3);
					iplaymtg_sgs.setClickable(true);
					iplaymtg_magic.setClickable(true);
				} catch (Exception e) {
					iplaymtg_sgs.setClickable(true);
					iplaymtg_magic.setClickable(true);
				}
			}
		});
		
		
		articleImgCheck = (CheckBox)findViewById(R.id.settings_img_show_article);
		articleImgCheck.setChecked(!showArticleImg);
		articleImgCheck.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CheckBox cb = (CheckBox)v;
				// Checking the box turns the flag off. commit writes it synchronously and returns
				// only after the write is done.
				if (cb.isChecked()) {
					showArticleImg = false;
				} else {
					showArticleImg = true;
				}
				pEditor = preferences.edit();
				pEditor.putBoolean("ShowArticleImg", showArticleImg);
				pEditor.commit();
				
			}
		});
		
		cardImgCheck = (CheckBox)findViewById(R.id.settings_img_show_card);
		cardImgCheck.setChecked(!showCardImg);
		cardImgCheck.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CheckBox cb = (CheckBox)v;
				// Same inverse rule as the article box: checked means card images are hidden.
				if (cb.isChecked()) {
					showCardImg = false;
				} else {
					showCardImg = true;
				}
				pEditor = preferences.edit();
				pEditor.putBoolean("ShowCardImg", showCardImg);
				pEditor.commit();
				
			}
		});
		
		magicDownloadLayout = (RelativeLayout) findViewById(R.id.settings_package_download_magic);
		magicDownloadLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// All three download rows open the same PackageDownloadActivity and differ only in
				// the type extra: magic, stone or sgs.
				Intent intent=new Intent(context,PackageDownloadActivity.class);
				intent.putExtra("type", "magic");
				startActivity(intent);
				
			}
		});
		
		stoneDownloadLayout = (RelativeLayout) findViewById(R.id.settings_package_download_stone);
		stoneDownloadLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,PackageDownloadActivity.class);
				intent.putExtra("type", "stone");
				startActivity(intent);
				
			}
		});
		
		sgsDownloadLayout = (RelativeLayout) findViewById(R.id.settings_package_download_zmdj);
		sgsDownloadLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,PackageDownloadActivity.class);
				intent.putExtra("type", "sgs");
				startActivity(intent);
				
			}
		});
		
		userReviewLayout = (RelativeLayout) findViewById(R.id.settings_review);
		userReviewLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,UserReviewActivity.class);
				startActivity(intent);
				
			}
		});
		
		aboutUsLayout = (RelativeLayout) findViewById(R.id.settings_about_us);
		aboutUsLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,AboutUsActivity.class);
				startActivity(intent);
				
			}
		});
	}
	
	/**
	 * 安装指定应用
	 */
	private void installMoreApp() {
		// Guards against overlapping checks. The flag stays true until MyHandler handles the
		// thread's result, and every path through run sends exactly one message.
		if (checking) return;
		checking = true;
		new InstallMoreApp().start();
	}
	
	/**
	 * 弹出层
	 */
	private void installApp() {
		// Title and message depend on app_name. A key with no branch here, such as iplaysgs, gets
		// an empty title and an empty message line.
		String title = "";
		String message = "";
		if (app_name.equals("iplaymtg")) {
			title = "旅法师营地-下载";
			message = "旅法师营地，包括更多功能";
		} else if (app_name.equals("iplaymtg_stone")){
			title = "旅法师营地(炉石传说专版)-下载";
		} else if (app_name.equals("iplaymtg_magic")){
			title = "旅法师营地(万智牌专版)-下载";
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// apkSize is the JSON size divided by 1024 with integer division, so a size of 20480 shows
		// as 20 and 20999 also shows as 20.
		builder.setTitle(title).setMessage(message+"\n是否下载?\n\n安装文件大小："+apkSize+"MB"+"\n(建议在Wifi环境下下载)").setIcon(R.drawable.logo_iplaymtg)
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Passes the URL and file name from the most recent check to
						// UpdateApkManager.installMoreApp.
						UpdateApkManager updateApkManager = new UpdateApkManager(context);
						updateApkManager.installMoreApp(appUrl,fileName);
					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so messages posted from
	 * InstallMoreApp are handled there.
	 */
	private Handler mHandler = new MyHandler(this);
	/**
	 * A static class holding a weak reference, so a pending message does not keep a finished
	 * activity alive; when the activity is gone, the message is dropped.
	 */
	private static class MyHandler extends Handler {
		WeakReference<UserConfigActivity> mActivity;
		MyHandler(UserConfigActivity activity) {
			mActivity = new WeakReference<UserConfigActivity>(activity);
		}
		
		public void handleMessage(Message msg) {
			UserConfigActivity activity = mActivity.get();
			if (activity != null) {
				// Cleared before the switch for every code, including unknown ones, so the next
				// icon click can start a new check.
				activity.checking = false;
				switch (msg.what) {
					case INSTALL_APP:
						// The key comes from the message, which the thread captured when it was
						// built. The field may have been overwritten by clicks made during the
						// check.
						activity.app_name = (String) msg.obj;
						activity.installApp();
						break;
					case NO_NETWORK:
						activity.showInfo(NO_NETWORK);
						break;
					case ALREADY_NEWEST:
						activity.showInfo(ALREADY_NEWEST);
						break;
					case CHECK_FAILED:
						activity.showInfo(CHECK_FAILED);
						break;
					default:
						break;
				}
			}
		}
	}
	
	/**
	 * 显示提示信息
	 * @param type
	 */
	private void showInfo(int type) {
		// The toast starts with empty text, so an unknown type shows an empty toast. Gravity
		// centers it, shifted by 40 pixels on the y axis.
		Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
		if (type == NO_NETWORK) {
			toast.setText("没有网络");
		} else if (type == ALREADY_NEWEST) {
			toast.setText("已经安装最新版本的应用");
		} else if (type == CHECK_FAILED) {
			toast.setText("检查更新失败");
		}
		toast.setGravity(Gravity.CENTER, 0, -40);
		toast.show();
	}
	
	/**
	 * Background version check. name freezes app_name at construction, so later clicks cannot
	 * change which app this run reports on.
	 */
	private class InstallMoreApp extends Thread {
		private String url;
		private final String name;
		public InstallMoreApp() {
			name = app_name;
			// The version file depends on the key; an unknown key leaves the URL at the bare
			// resource folder.
			url = Config.host("http://app-resources.example/") + "app/resource/";
			if (app_name.equals("iplaymtg")) {
				url += "ver.json";
			} else if (app_name.equals("iplaysgs")) {
				url += "ver_sgs.json";
			}else if (app_name.equals("iplaymtg_magic")) {
				url += "ver_magic.json";
			}else if (app_name.equals("iplaymtg_stone")) {
				url += "ver_stone.json";
			}
		}
		
		@Override
		public void run() {
			try {
				// Either mobile or Wi-Fi connectivity is enough to proceed; with neither, only
				// NO_NETWORK is sent.
				ConnStatus connStatus = new ConnStatus(context);
				if (connStatus.getMobileStatus() || connStatus.getWifiStatus()) {
					//获取当前版本号信息:
					int currVerCode = 0;
					// The installed package name is com.evvirel. followed by the key. If that
					// package is absent the lookup throws and the current code stays 0, so any
					// remote code above 0 offers the download.
					try {
						currVerCode = getPackageManager().getPackageInfo("com.evvirel."+name, 0).versionCode;
					} catch (Exception e) {}
					
					// Cleared before the fetch, so the dialog never shows the URL or size from an
					// earlier check.
					appUrl = ""; apkSize = 0;
					
					String verjson = NetworkTool.getContent(url);
					JSONObject obj = new JSONObject(verjson);
					int newVerCode;
					try {
						newVerCode = Integer.parseInt(obj.getString("versionCode"));
						fileName = obj.getString("fileName");
						appUrl = obj.getString("url");
						// A value without http is treated as relative and resolved against the
						// resource folder; any value containing http is used as is.
						if (!appUrl.contains("http")) {
							appUrl = Config.host("http://app-resources.example/") + "app/resource/" + appUrl;
						}
						apkSize = obj.getInt("size")/1024;
					} catch (Exception e) {
						fileName = "";
						newVerCode = -1;
						appUrl = ""; apkSize = 0;
						throw e;
					}
					// Only a strictly higher remote code offers the download. For example,
					// installed 12 and remote 12 gives ALREADY_NEWEST.
					if(newVerCode > currVerCode) {
						mHandler.obtainMessage(INSTALL_APP, name).sendToTarget();
					} else {
						mHandler.sendEmptyMessage(ALREADY_NEWEST);
					}
				} else {
					mHandler.sendEmptyMessage(NO_NETWORK);
				}
			} catch (Exception e) {
				// Network, JSON and field errors all end here, and each becomes a single
				// CHECK_FAILED message.
				e.printStackTrace();
				mHandler.sendEmptyMessage(CHECK_FAILED);
			}
		}
	}
}
