/*
 * Settings screen that reads the "iplaymtg" preferences and works out two image cache paths in
 * onCreate, creates one dialog builder, and then wires every row in setViews. The two image
 * switches flip a boolean field, redraw the switch icon and commit the new value, so the field and
 * the stored value stay in step. Clearing the cache and logging out both go through ShowDiaLog,
 * and its type argument chooses what the confirm button does. Each tap on a row is also reported
 * to StatService under its own event id. setViews must run after the preferences, paths and
 * builder are set, because its listeners read all of them.
 */
package com.evvirel.iplaymtg.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.baidu.mobstat.StatService;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.HorzontalImagebtn;
import com.evvirel.iplaymtg.view.user.AboutUsActivity;
import com.evvirel.iplaymtg.view.user.PackageDownloadActivity;
import com.evvirel.iplaymtg.view.user.UserLoginAct;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * 设置界面
 */
public class UserConfigActivity extends Activity{

	/**
	 * Opened once in onCreate; all reads and writes on this screen go through it.
	 */
	private SharedPreferences preferences;
	/**
	 * Replaced with a fresh editor before each write, and every write is committed at once.
	 */
	private Editor pEditor;
	private RelativeLayout clearData;
	private TextView dataSize;
	/**
	 * The first two mirror the stored switch values and are flipped by the click handlers; isNew
	 * only decides whether the red dot is shown.
	 */
	private boolean showArticleImg, showCardImg, isNew;
	private ImageView articleImgCheck, cardImgCheck;
	public Context context;
	private TextView versionCode; // 版本号

	private ImageView mark; // 消息提醒小红点
	private HorzontalImagebtn userReviewLayout, aboutUsLayout, exit; // 意见反馈、关于我们与退出账号
	private LinearLayout cardImgShow, articleImgShow; // 卡图与文章图片点击切换布局
	private LinearLayout magicDownloadLayout, stoneDownloadLayout, sgsDownloadLayout;// 离线包下载布局

	/**
	 * One builder serves both dialogs; ShowDiaLog resets the title, message and both buttons on
	 * every call, so the confirm action always matches the latest call.
	 */
	private Builder builder;
	/**
	 * Root of the WebView cache; clearCacheFolder also uses it to decide where it may recurse.
	 */
	private File webviewCacheDir;
	/**
	 * Absolute folders for cached article and user images, built in onCreate.
	 */
	private String imgdir;
	private String user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_set_act_layout);
		context = this;

		// With no extra, the dot stays hidden.
		isNew = getIntent().getBooleanExtra("isNew", false); // 是否有消息提醒小红点

		preferences = getSharedPreferences("iplaymtg",
				Context.MODE_PRIVATE);
		// Both image switches count as on until the user turns them off.
		showArticleImg = preferences.getBoolean("ShowArticleImg", true);
		showCardImg = preferences.getBoolean("ShowCardImg", true);

		// With storage mounted this becomes external root + "/iplaymtg/img/article/", otherwise
		// the app files dir + "/img/article/".
		imgdir = "/img/article/";
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			imgdir = Environment.getExternalStorageDirectory() + "/iplaymtg" + imgdir;
		} else {
			imgdir = this.getFilesDir().getPath()+imgdir;
		}

		user = "/img/user/";
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			user = Environment.getExternalStorageDirectory() + "/iplaymtg" + user;
		} else {
			user = this.getFilesDir().getPath()+user;
		}

		// Mode 0 is MODE_PRIVATE; getDir creates the folder if it does not exist.
		webviewCacheDir = getDir("webview", 0);
		builder = new Builder(this);
		builder.setIcon(R.drawable.logo_iplaymtg);

		// Called last because the listeners need the preferences, paths and builder set above.
		setViews();
	}

	private void setViews() {
		ImageView cancelIv = (ImageView) findViewById(R.id.user_set_page_cancel_iv);
		cancelIv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the user center without finishing this screen.
				Intent intent = new Intent(UserConfigActivity.this, UserCenterActivity.class);
				startActivity(intent);
			}
		});

		// 清除缓存部分代码
		clearData = (RelativeLayout) findViewById(R.id.user_set_clear_data);
		clearData.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				StatService.onEvent(context, "022", "pass", 1);
				String title = "删除缓存数据";
				String content = "点击确定,会删除您之前浏览的数据";
				// Type 2 selects the cache-clearing branch of the confirm button.
				ShowDiaLog(title, content, 2);
			}
		});

		dataSize = (TextView) findViewById(R.id.user_data_size);
		// Sizes below 1024 print as "k", then integer division truncates: 500 gives "500k", 1536
		// gives "1KB", and 3145728 gives "3MB".
		long cacheFolderCount = preferences.getLong("cacheFolderCount", 0l);
		if (cacheFolderCount < 1024l) {
			dataSize.setText(cacheFolderCount + "k");
		} else if (cacheFolderCount >= 1024l && cacheFolderCount < (1024l*1024l)) {
			dataSize.setText((cacheFolderCount/1024l) + "KB");
		} else if (cacheFolderCount >= (1024l*1024l) ) {
			dataSize.setText((cacheFolderCount/1024l/1024l) + "MB");
		}

		// 获取版本号
		versionCode = (TextView) findViewById(R.id.user_version_code);
		versionCode.setText("V" + getVersionName());

		// 文章图片 get id
		articleImgShow = (LinearLayout) findViewById(R.id.user_set_article_show_ll);
		articleImgCheck = (ImageView) findViewById(R.id.unwifi_article_show_im);
		// The icon starts in the stored state before any click.
		setImageView(articleImgCheck, showArticleImg);
		// Here only the switch icon takes clicks, while the card switch below listens on its whole
		// row.
		articleImgCheck.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				StatService.onEvent(context, "023", "pass", 1);
				if (showArticleImg) {
					showArticleImg = false;
					setImageView(articleImgCheck, showArticleImg);
				} else {
					showArticleImg = true;
					setImageView(articleImgCheck, showArticleImg);
				}
				// Persisted after every flip, so the choice survives a restart.
				pEditor = preferences.edit();
				pEditor.putBoolean("ShowArticleImg", showArticleImg);
				pEditor.commit();
			}
		});

		// 卡图
		cardImgShow = (LinearLayout) findViewById(R.id.user_set_card_show_ll);
		cardImgCheck = (ImageView) findViewById(R.id.user_set_card_show_img);
		setImageView(cardImgCheck, showCardImg);
		// The whole row toggles the card-image switch.
		cardImgShow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				StatService.onEvent(context, "024", "pass", 1);
				if (showCardImg) {
					showCardImg = false;
					setImageView(cardImgCheck, showCardImg);
				} else {
					showCardImg = true;
					setImageView(cardImgCheck, showCardImg);
				}
				pEditor = preferences.edit();
				pEditor.putBoolean("ShowCardImg", showCardImg);
				pEditor.commit();
			}
		});
		// 离线下载界面三个布局
		magicDownloadLayout = (LinearLayout) findViewById(R.id.user_iplaymtg_magic);
		// Each of the three rows opens the same download screen, and only the "type" extra
		// differs: "magic", "stone" or "sgs".
		magicDownloadLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				StatService.onEvent(context, "025", "pass", 1);
				Intent intent = new Intent(context, PackageDownloadActivity.class);
				intent.putExtra("type", "magic");
				startActivity(intent);
			}
		});

		stoneDownloadLayout = (LinearLayout) findViewById(R.id.user_iplaymtg_stone);
		stoneDownloadLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				StatService.onEvent(context, "026", "pass", 1);
				Intent intent = new Intent(context, PackageDownloadActivity.class);
				intent.putExtra("type", "stone");
				startActivity(intent);
			}
		});

		sgsDownloadLayout = (LinearLayout) findViewById(R.id.user_iplaymtg_zmdj);
		sgsDownloadLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				StatService.onEvent(context, "027", "pass", 1);
				Intent intent = new Intent(context, PackageDownloadActivity.class);
				intent.putExtra("type", "sgs");
				startActivity(intent);
			}
		});

		// 意见反馈和关于我们
		View view = findViewById(R.id.view);
		userReviewLayout = (HorzontalImagebtn) findViewById(R.id.user_set_yijian_data);
		userReviewLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				StatService.onEvent(context, "029", "pass", 1);
				Intent intent = new Intent(context, UserReviewActivity.class);
				startActivity(intent);
			}
		});

		// Opens feedback like the row above, but sends no stats event.
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, UserReviewActivity.class);
				startActivity(intent);
			}
		});

		aboutUsLayout = (HorzontalImagebtn) findViewById(R.id.user_set_linkus_data);
		aboutUsLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				StatService.onEvent(context, "028", "pass", 1);
				Intent intent = new Intent(context, AboutUsActivity.class);
				startActivity(intent);
			}
		});

		exit = (HorzontalImagebtn) findViewById(R.id.user_exit_hi);
		exit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				StatService.onEvent(context, "030", "pass", 1);
				String title = "退出当前账号";
				String content = "亲 确定退出当前账号么";
				// Type 1 selects the logout branch of the confirm button.
				int type = 1;
				ShowDiaLog(title, content, type);
			}
		});
		
		mark = (ImageView) findViewById(R.id.user_func_msg_mark); // 小红点
		// The dot is only ever made visible here; otherwise it keeps its layout visibility.
		if (isNew) {
			mark.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The pause and resume calls are paired so StatService can time this page.
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	/**
	 * Maps a switch state to the on or off drawable.
	 */
	private void setImageView(ImageView imageView, boolean checkState) {
		if (checkState) {
			imageView.setImageResource(R.drawable.switch_on);
		} else {
			imageView.setImageResource(R.drawable.switch_off);
		}
	}

	/**
	 * Only tpye 1 (logout) and 2 (clear cache) do anything on confirm; the cancel listener is
	 * empty, so the dialog just closes.
	 */
	private void ShowDiaLog(final String title, String content, final int tpye) {
		builder.setTitle(title);
		builder.setMessage(content);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Logout order: clear stored login data and SDK accounts, open the login screen,
				// let MyApplication.exit run, then finish this screen.
				if (tpye == 1) {
					clearUserInfo();
					Intent intent = new Intent(UserConfigActivity.this, UserLoginAct.class);
					startActivity(intent);
					MyApplication.getInstance().exit();
					UserConfigActivity.this.finish();
				} else if (tpye == 2) { // 清除数据
					// For these two folders only the files directly inside are deleted, because
					// clearCacheFolder recurses only under the WebView cache.
					clearCacheFolder(new File(imgdir));
					clearCacheFolder(new File(user));
					// Guarded so that a failure here does not skip the cache clearing that
					// follows.
					try {
						deleteDatabase("webview.db");
						deleteDatabase("webviewCache.db");
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (webviewCacheDir.exists()) {
						clearCacheFolder(webviewCacheDir);
					}
					// Also empties the image loader's own disk cache, which is separate from the
					// folders above.
					ImageLoader.getInstance().clearDiskCache();

					// Resets the stored size so the label stays at zero on the next visit.
					preferences.edit().putLong("cacheFolderCount", 0l).commit();
					dataSize.setText("0K");
				}
			}
		});
		AlertDialog ad = builder.create();
		ad.show();
	}

	/**
	 * Removes the login keys and the third-party ids, marks the user logged out, and commits once.
	 * The QQ zone account is removed only when it is valid, while the Sina Weibo account is
	 * removed every time.
	 */
	private void clearUserInfo() {
		pEditor = preferences.edit();
		pEditor.remove("userId");
		pEditor.remove("userGroup");
		pEditor.remove("userIcon");
		pEditor.remove("userCookie");
		pEditor.remove("timestamp");

		pEditor.remove("qq_openid");
		pEditor.remove("qq_access_token");
		pEditor.remove("qq_expires_in");

		pEditor.remove("userLoginTime");
		pEditor.remove("phone");
		pEditor.remove("email");
		pEditor.remove("QQopenId");
		pEditor.remove("SINAopenId");
		pEditor.remove("lastLiginTime");
		pEditor.putBoolean("user_login_state", false);
		pEditor.commit();

		Platform qzones = ShareSDK.getPlatform(this, QZone.NAME);// QQ
		if (qzones.isValid()) {
			qzones.removeAccount();
		}
		Platform sina = ShareSDK.getPlatform(this, SinaWeibo.NAME);// 新浪微博
		sina.removeAccount();
	}

	/**
	 * Returns the installed versionName, or null if the package lookup throws
	 * NameNotFoundException.
	 */
	private String getVersionName() {
		PackageManager packageManager = null;
		PackageInfo packInfo = null;
		String versionName = null;
		try {
			packageManager = this.getPackageManager();
			packInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
			versionName = packInfo.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * 删除目录下的缓存文件，仅对WebView缓存目录递归清理子目录
	 */
	private int clearCacheFolder(final File dir) {
		// Counts only files actually deleted; directories themselves are never removed.
		int deletedFiles = 0;
		if (dir != null && dir.isDirectory()) {
			try {
				// A null from listFiles ends up in the catch below, and the count stays at
				// whatever was reached.
				for (File child : dir.listFiles()) {
					if (child.isDirectory()) {
						// A subfolder is entered only when dir is the WebView cache or lies under
						// it; the trailing separator stops a sibling such as ".../app_webview2"
						// from matching ".../app_webview".
						if ((dir.toString() + File.separator).startsWith(webviewCacheDir.toString() + File.separator)) {
							clearCacheFolder(child);
						}
					} else {
						// Files that fail to delete are left in place and not counted.
						if (child.delete()) {
							deletedFiles++;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return deletedFiles;
	}
}
