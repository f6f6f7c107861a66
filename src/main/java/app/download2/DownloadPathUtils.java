/*
 * Works out where a game's APK and its temp and meta files live and which key a download is
 * tracked by, and reads how far a download has got from those files. The APK path is the base the
 * other two add a suffix to. The key is the decimal String.hashCode of the URL, so it can be
 * negative.
 */
package app.download2;

import android.content.Context;
import android.text.TextUtils;

import download.util.FileUtils;
import app.util3.HashUtils;
import app.download2.util.PathUtils;
import app.util4.Logger;

import com.netease.cg.center.sdk.gamemanager.NCGGameInfo;
import com.netease.cg.filedownload.model.DownloadInfo;
import com.netease.cg.filedownload.model.Segment;

import ncg.sdk.core.GameCenterConfig;
import ncg.sdk.core.SdkInitializer;

import java.io.File;
import java.nio.ByteBuffer;

public class DownloadPathUtils {

    private static final String TEMP_SUFFIX = ".tmp";
    private static final String META_SUFFIX = "_meta";

    private static String hashString(String url) {
        return String.valueOf(url.hashCode());
    }

    public static String getApkPath(NCGGameInfo gameInfo) {
        if (gameInfo == null) {
            return "";
        }
        // The file name is gameId, the first six characters of HashUtils.hashHex of the URL, and
        // the version, joined by underscores.
        String apkName = buildFileBaseName(gameInfo) + ".apk";
        Context context = SdkInitializer.getSdk().getContext();
        String dir = SdkInitializer.getSdk().getTrackConfig().getName();
        // A non-empty track config name is the directory; otherwise it is the external files dir,
        // then the package name, then download.
        if (TextUtils.isEmpty(dir)) {
            dir = context.getExternalFilesDir(null).getPath() + File.separator + context.getPackageName() + File.separator + "download";
        }
        return PathUtils.resolvePath(GameCenterConfig.getApplication(), apkName, dir);
    }

    public static String getMetaPath(NCGGameInfo gameInfo) {
        if (gameInfo == null) {
            return null;
        }
        return getApkPath(gameInfo) + META_SUFFIX;
    }

    public static String getKey(NCGGameInfo gameInfo) {
        if (gameInfo == null) {
            return "";
        }
        return hashString(gameInfo.getUrl());
    }

    public static String getKey(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return "";
        }
        return hashString(downloadInfo.getUrl());
    }

    /**
     * An existing APK counts as 100. Otherwise the meta file's downloaded bytes are taken over the
     * game's file size, for example 250 of 1000 bytes gives 25.0; with neither file the result is
     * 0.
     */
    public static float getDownloadProgress(NCGGameInfo gameInfo) {
        String apkPath = getApkPath(gameInfo);
        String metaPath = getMetaPath(gameInfo);

        File apkFile = new File(apkPath);
        File metaFile = new File(metaPath);

        float progress = 0;
        if (apkFile.exists()) {
            return 100;
        }
        if (metaFile.exists()) {
            progress = readDownloadedSize(metaFile) * 100.0F / gameInfo.getFileSize();
        }
        return progress;
    }

    public static String getTempPath(NCGGameInfo gameInfo) {
        if (gameInfo == null) {
            return null;
        }
        return getApkPath(gameInfo) + TEMP_SUFFIX;
    }

    /**
     * Returns 0 when the file cannot be read or is empty, otherwise the sum of every segment's
     * downloaded length.
     */
    public static long readDownloadedSize(File file) {
        Logger.debug( "read meta file");
        long downloadSize = 0;
        int numSegment = 0;

        byte[] r = FileUtils.readBytes(file);

        if (null == r || r.length <= 0) {
            Logger.debug( "read meta file failed");
            return 0;
        }

        ByteBuffer mBuffer = ByteBuffer.wrap(r);
        mBuffer.position(12); // 跳过12字节的meta文件头，之后是分段数量

        // The segment count comes next; each Segment then reads its own record from the buffer in
        // order, with the last one flagged.
        numSegment = mBuffer.getInt();

        for (int i = 0; i < numSegment; i++) {
            Segment segment = new Segment(file, mBuffer, i == numSegment - 1);
            downloadSize += segment.getDownloadedLength();
        }
        mBuffer.clear();

        return downloadSize;
    }

    private static String buildFileBaseName(NCGGameInfo gameInfo) {
        return gameInfo.getGameId() + "_" + HashUtils.hashHex(gameInfo.getUrl()).substring(0, 6) + "_" + gameInfo.getVersion();
    }

}
