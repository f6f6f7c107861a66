package app.util3;

import android.content.Context;

import com.evvirel.iplaymtg.tool.UpdateApkManager;

/**
 * Installs an apk linked from a page or the shop: asks first, then downloads with progress and
 * opens the installer (the work of UpdateApkManager).
 */
public class UpdateManager extends UpdateApkManager {

    public UpdateManager(Context context) {
        super(context);
    }

    public void showUpdatePrompt(String url, String apkName) {
        showNoticeDialog(url, apkName);
    }

    public void showYDialogUpdate(String url, String apkName) {
        showNoticeDialog(url, apkName);
    }
}
