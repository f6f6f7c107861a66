/*
 * Supplies fixed ModuleInfo values: version 3, a null target class and a dotted identifier as the
 * description. The name is the path of a download folder under external storage, inside a folder
 * named after the app's package.
 */
package app.game.provider;

import android.os.Environment;

import ncg.sdk.core.GameCenterConfig;
import app.module.ModuleInfo;

import java.io.File;

public class FileDownloadConfig implements ModuleInfo {

    @Override
    public String getName() {
        return Environment.getExternalStorageDirectory().getPath()
                + File.separator
                + GameCenterConfig.getApplication().getPackageName()
                + File.separator
                + "download";
    }

    @Override
    public int getVersion() {
        return 3;
    }

    @Override
    public Class getTargetClass() {
        return null;
    }

    @Override
    public String getDescription() {
        return "com.netease.cg.filedownload.share.fileprovider";
    }
}
