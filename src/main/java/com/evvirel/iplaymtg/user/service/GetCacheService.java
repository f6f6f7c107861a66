/*
 * Adds up the byte sizes of the article image folder, the cache folder and the app's webview
 * folder, and saves the total under "cacheFolderCount" in the "iplaymtg" preferences. onCreate
 * resolves the paths: they go under external files when storage is mounted, otherwise under
 * internal files. onHandleIntent measures all three folders and commits the sum.
 */
package com.evvirel.iplaymtg.user.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;

public class GetCacheService extends IntentService {

    private SharedPreferences.Editor editor;
    private SharedPreferences prefs;
    private String cacheDir;
    private String articleDir;
    private File webViewDir;

    public GetCacheService() {
        // Names the worker thread that runs onHandleIntent.
        super("yyyyyyyyyyy");
    }

    /**
     * A null or non-directory argument gives 0. Exceptions are printed and the partial sum is
     * returned. Only the webview folder descends into subfolders, at any depth.
     */
    private long getFolderSize(File dir) {
        long size = 0;
        try {
            if (dir != null) {
                if (dir.isDirectory()) {
                    try {
                        // listFiles() returns null on an I/O error or when the path is not a
                        // folder; the check skips the loop in that case.
                        if (dir.listFiles() != null) {
                            for (File file : dir.listFiles()) {
                                if (file.isDirectory()) {
                                    // only subfolders inside the webview folder are counted
                                    if (!(dir.toString() + File.separator).startsWith(webViewDir.toString() + File.separator)) continue;
                                    size += getFolderSize(file);
                                } else {
                                    size += file.length();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return size;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        editor = prefs.edit();
        articleDir = "/img/article/";
        // Uses ".../iplaymtg/img/article/" under external files when storage is mounted, otherwise
        // the same tail under internal files.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            articleDir = getExternalFilesDir(null).getAbsolutePath() +
                    "/iplaymtg" + articleDir;
        } else {
            articleDir = getFilesDir().getPath() + articleDir;
        }
        cacheDir = "/img/user/";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheDir = getExternalFilesDir(null).getAbsolutePath() +
                    "/iplaymtg" + cacheDir;
        } else {
            cacheDir = getFilesDir().getPath() + cacheDir;
        }

        // The measured cache folder becomes "/Cache/" under the same external or internal base.
        cacheDir = "/Cache/";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheDir = getExternalFilesDir(null).getAbsolutePath() +
                    "/iplaymtg" + cacheDir;
        } else {
            cacheDir = getFilesDir().getPath() + cacheDir;
        }

        // getDir returns the app's private "webview" folder and creates it if it is absent.
        webViewDir = this.getDir("webview", Context.MODE_PRIVATE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHandleIntent(Intent intent) {

        long articleFolderSize = getFolderSize(new File(articleDir));
        long cacheFolderSize = getFolderSize(new File(cacheDir));
        long webViewFolderSize = getFolderSize(webViewDir);

        // commit() writes synchronously, so the total is saved before the service stops.
        editor.putLong("cacheFolderCount", (articleFolderSize + cacheFolderSize + webViewFolderSize));
        editor.commit();
    }
}
