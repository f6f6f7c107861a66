/*
 * Computes the total size in bytes of the article image, user image and WebView cache folders and
 * stores it under cacheFolderCount in preferences. onCreate resolves the three folders once, using
 * external storage when mounted and the app files dir otherwise; each intent then sums them and
 * commits.
 */
package com.evvirel.iplaymtg.Service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;

public class GetCacheService extends IntentService {
	private String imgdir;
	private String user;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private File webviewCacheDir;

	public GetCacheService() {
		super("yyyyyyyyyyy");// 调用父类的有参构造函数
	}

	@Override
	public void onCreate() {
		super.onCreate();

		preferences = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
		editor = preferences.edit();
		imgdir = "/img/article/";
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			imgdir = Environment.getExternalStorageDirectory() + "/iplaymtg"
					+ imgdir;
		} else {
			imgdir = this.getFilesDir().getPath() + imgdir;
		}
		user = "/img/user/";
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			user = Environment.getExternalStorageDirectory() + "/iplaymtg"
					+ user;
		} else {
			user = this.getFilesDir().getPath() + user;
		}
		// 缓存文件夹
		webviewCacheDir = getDir("webview", Context.MODE_PRIVATE);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		long cacheFolderCount = getCacheFolderCount(new File(imgdir))
				+ getCacheFolderCount(new File(user))
				+ getCacheFolderCount(webviewCacheDir);
		editor.putLong("cacheFolderCount", cacheFolderCount);
		editor.commit();
	}

	/**
	 * Adds the lengths of files directly in dir; subfolders are descended into only when dir lies
	 * inside webviewCacheDir, so the image folders count only their top-level files. A null or
	 * non-folder dir gives 0, and a failing listing keeps whatever was summed before it.
	 */
	private long getCacheFolderCount(File dir) {
		long FilesCount = 0;
		if (dir != null && dir.isDirectory()) {
			try {
				for (File child : dir.listFiles()) {
					if (child.isDirectory()) {
						if ((dir.toString() + File.separator).startsWith(webviewCacheDir.toString() + File.separator)) {
							FilesCount += getCacheFolderCount(child);
						}
					} else {
						FilesCount += child.length();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return FilesCount;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
