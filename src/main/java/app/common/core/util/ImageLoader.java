package app.common.core.util;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Local copy of a mini game's resources: one folder per game under the app cache, one file per
 * resource URL path. The web view serves a resource from here once it is downloaded.
 */
public class ImageLoader {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private static File gameDir(Context context, String gameName) {
        return new File(context.getCacheDir(), "game/" + gameName);
    }

    private static File cacheFile(Context context, String url, String gameName) {
        String path = Uri.parse(url).getPath();
        return new File(gameDir(context, gameName), path == null ? "" : path.replaceAll("(^|/)\\.\\.(?=/|$)", "$1_"));
    }

    /** The stored copy of url, or null when it was not downloaded yet. */
    public static File findCachedFile(Context context, String url, String gameName) {
        File file = cacheFile(context, url, gameName);
        return file.isFile() ? file : null;
    }

    /** Downloads url into the game's folder on a background thread. */
    public static void downloadFileAsync(Context context, String url, String gameName) {
        final File file = cacheFile(context, url, gameName);
        new Thread(() -> {
            File tmp = new File(file.getPath() + ".tmp");
            try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    return;
                }
                file.getParentFile().mkdirs();
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                }
                tmp.renameTo(file);
            } catch (Exception e) {
                tmp.delete();
                e.printStackTrace();
            }
        }).start();
    }

    /** Deletes the game's folder on a background thread, then sends message 200 to handler. */
    public static void deleteCacheAsync(Context context, Handler handler, String gameName) {
        final File dir = gameDir(context, gameName);
        new Thread(() -> {
            delete(dir);
            if (handler != null) {
                handler.sendEmptyMessage(200);
            }
        }).start();
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
