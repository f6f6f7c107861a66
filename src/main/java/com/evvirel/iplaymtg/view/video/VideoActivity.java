/*
 * Plays the video page for the cid passed in the starting Intent inside a WebView, and can fetch
 * and launch an installer APK for a player plugin. onCreate leads through initData and check to
 * setWebview, which loads the page only when a mobile or Wi-Fi connection is reported. flash_exist
 * is set by scanning installed packages for one fixed package name, and it decides whether the
 * lifecycle and back-key handlers pause, resume or blank the WebView. The download path runs
 * showNoticeDialog, then showDownloadDialog, then DownloadApkThread, which posts progress and
 * completion to MyHandler on the main thread. MyHandler finally calls installApk, which reads the
 * mSavePath and fileName that the thread stored.
 */
package com.evvirel.iplaymtg.view.video;

import com.evvirel.iplaymtg.config.Config;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.tool.ConnStatus;
import com.evvirel.iplaymtg.tool.FileManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class VideoActivity extends Activity {
	private Context context;
	/**
	 * Set by check and again by onResume; it becomes true only when an installed package's name
	 * equals the fixed player package name.
	 */
	private boolean flash_exist;

	/**
	 * Message codes shared by DownloadApkThread, which sends them, and MyHandler, which dispatches
	 * on them.
	 */
	private static final int DOWNLOAD = 3;
	private static final int DOWNLOAD_FINISH = 4;
	/**
	 * Written by the download thread just before the file is created and read later by installApk,
	 * so both must still hold the same folder and name or installApk finds no file and returns.
	 */
	private String mSavePath;
	/**
	 * Percentage written by the download thread and read by MyHandler whenever a DOWNLOAD message
	 * arrives.
	 */
	private int progress;
	/**
	 * Set by the dialog's cancel button on the UI thread and polled by the download thread once
	 * per loop; volatile makes that write visible across the two threads.
	 */
	private volatile boolean cancelUpdate = false;
	public ProgressBar mProgress;
	private Dialog mDownloadDialog;
	private String cid;
	private String url;
	private WebView webView;
	private String fileName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_video);

		initData();
	}

	private void initData() {
		context = this;
		// getExtras() is used directly, so the starting Intent must carry extras; cid falls back
		// to an empty string when that key is missing.
		cid = getIntent().getExtras().getString("cid", "");
		url = Config.host("http://app.example/") + "app/video.php?cid="+cid;
		webView = (WebView) findViewById(R.id.video_view);

		// check always ends by calling setWebview, so the page loads whatever the package scan
		// finds.
		check();
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void setWebview() {
		ConnStatus connStatus = new ConnStatus(this);
		// The connection status decides between loading the page and showing a centered toast that
		// says the network is weak.
		if (connStatus.getMobileStatus() || connStatus.getWifiStatus()) {
			if (!url.equals("")) {
				webView.setVisibility(View.VISIBLE);
				
				webView.setBackgroundColor(Color.rgb(30, 30, 30));
				webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
				webView.setWebChromeClient(new WebChromeClient());
				webView.setWebViewClient(new WebViewClient());
				WebSettings webSettings = webView.getSettings();
				webSettings.setJavaScriptEnabled(true);
				webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
				webSettings.setLoadWithOverviewMode(true);
				webSettings.setUseWideViewPort(true);
				webSettings.setPluginState(WebSettings.PluginState.ON);
				webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
				webSettings.setDomStorageEnabled(true);
				webSettings.setDatabaseEnabled(true);
				webSettings.setAppCacheEnabled(true);
				String appCaceDir = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
				webSettings.setAppCachePath(appCaceDir);
				// Before the new load, any earlier content is blanked: clearView below API 18
				// (JELLY_BEAN_MR2), and a load of about:blank from API 18 on.
				if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN_MR2){
					webView.clearView();
				}else{
					webView.loadUrl("about:blank");  
				}
				// The page loaded here is built from cid directly; the url field only decides
				// whether this block runs.
				webView.loadUrl("http://v.youku.com/v_show/id_"+cid+".html");
			}
		}else {
			Toast toast = Toast.makeText(VideoActivity.this, "", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setText("网络不给力");
			toast.show();
		}
	}

	private void check() {
		flash_exist = false;
		// The flag 4 is passed as given; each installed package name is compared exactly, and the
		// loop keeps scanning after a match.
		List<PackageInfo> infoList = getPackageManager().getInstalledPackages(4);
		for (PackageInfo info : infoList) {
			if ("com.adobe.flashplayer".equals(info.packageName)) {
				flash_exist = true;
			}
		}
		setWebview();
	}

	@Override
	public void onDestroy() {
		if (webView != null) {
			// The WebView is removed from its parent before destroy(), so the view tree no longer
			// holds a destroyed view.
			ViewGroup parent = (ViewGroup) webView.getParent();
			if (parent != null) {
				parent.removeView(webView);
			}
			webView.setFocusable(true);
			webView.removeAllViews();
			webView.clearHistory();
			webView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (flash_exist) {
			webView.onPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// While the package is missing, every resume rescans the package list and reloads the page
		// once the package appears; if it was already found, the WebView is simply resumed.
		if (!flash_exist) {
			List<PackageInfo> infoList = getPackageManager().getInstalledPackages(4);
			for (PackageInfo info : infoList) {
				if ("com.adobe.flashplayer".equals(info.packageName)) {
					flash_exist = true;
				}
			}
			if (flash_exist) {
				setWebview();
			}
		} else {
			webView.onResume();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (flash_exist) {
				// Loading empty HTML before finishing replaces the current page in the WebView.
				webView.loadData("", "text/html; charset=UTF-8", null);
			}
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * A non-cancelable prompt: confirm opens the download dialog, and cancel closes this activity.
	 */
	public void showNoticeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.soft_update_title);
		builder.setMessage("没有安装flash，无法观看视频\n\n"
				+ "现在安装flash吗?\n"
				+ "Apk文件大小：4.49MB\n"
				+ "(建议在Wifi环境下下载)");
		builder.setIcon(R.drawable.logo_iplaymtg);
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showDownloadDialog();
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});
		Dialog noticeDialog = builder.create();
		noticeDialog.show();
	}

	/**
	 * Keeps the dialog's ProgressBar in mProgress for MyHandler and starts the download thread
	 * right after the dialog shows; the cancel button only sets cancelUpdate, so the thread stops
	 * at its next loop check.
	 */
	private void showDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.downloading);
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.softupdate_progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
		builder.setView(v);
		builder.setNegativeButton(R.string.soft_update_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				cancelUpdate = true;
			}
		});
		mDownloadDialog = builder.create();
		mDownloadDialog.setCancelable(false);
		mDownloadDialog.show();
		new DownloadApkThread().start();
	}

	/**
	 * Holds the activity through a WeakReference so that queued messages do not keep a finished
	 * activity alive; messages that arrive after the activity has been collected are dropped.
	 */
	private static class MyHandler extends Handler {
		WeakReference<VideoActivity> updateApkManager;

		MyHandler(VideoActivity updateApkManager) {
			this.updateApkManager = new WeakReference<VideoActivity>(updateApkManager);
		}

		@Override
		public void handleMessage(Message msg) {
			VideoActivity manager = updateApkManager.get();
			if (null != manager) {
				switch (msg.what) {
					case DOWNLOAD:
						manager.mProgress.setProgress(manager.progress);
						break;
					case DOWNLOAD_FINISH:
						manager.installApk();
						break;
					default:
						break;
				}
			}
		}
	}

	/**
	 * Built during construction on the main thread, so its messages run on the main looper, where
	 * the worker can safely reach the views.
	 */
	private Handler mHandler = new MyHandler(this);

	private class DownloadApkThread extends Thread {
		@Override
		public void run() {
			try {
				// The download runs only when external storage is mounted; otherwise the thread
				// just dismisses the dialog.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					String sdpath = Environment.getExternalStorageDirectory() + "/";
					String updateUrl = Config.host("http://app.example/") + "app/resource/com.adobe.flashplayer_111831.apk";
					mSavePath = sdpath + "iplaymtg/apk";
					fileName = "flashplayer.apk";
					URL url = new URL(updateUrl);

					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.connect();
					int length = conn.getContentLength();
					InputStream is = conn.getInputStream();
					FileOutputStream fos = null;
					try {

					File file = new File(mSavePath);
					if (!file.exists()) {
						file.mkdirs();
					}
					// The target folder is created if it is missing, and it is passed to
					// FileManager.clearDir before the new file is opened.
					FileManager.clearDir(mSavePath);
					File apkFile = new File(mSavePath, fileName);
					fos = new FileOutputStream(apkFile);
					int count = 0;
					byte[] buf = new byte[1024];

					while (true) {
						int numread = is.read(buf);
						count += numread;
						// For example, a length of 4,700,000 bytes and a count of 2,350,000 give
						// 50.
						progress = (int) (((float) count / length) * 100);
						mHandler.sendEmptyMessage(DOWNLOAD);
						// A read of zero or less means the stream has ended, so DOWNLOAD_FINISH is
						// posted and MyHandler installs the file; a break after cancel posts no
						// finish message, so no install starts.
						if (numread <= 0) {
							mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
							break;
						}
						fos.write(buf, 0, numread);
						if (cancelUpdate) {
							break;
						}
					}
					} finally {
						// The nested finally closes the input stream even when closing the file
						// stream throws.
						try {
							if (fos != null) {
								fos.close();
							}
						} finally {
							is.close();
						}
					}
				}
			} catch (Exception e) {
				if (mDownloadDialog.isShowing()) {
					mDownloadDialog.dismiss();
				}
			}
			mDownloadDialog.dismiss();
		}
	}

	private void installApk() {
		File apkfile = new File(mSavePath, fileName);
		if (!apkfile.exists()) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

}
