// Stand-in for the cloud-game download SDK utilities (lib.cloudgame, not served by any registry).
package lib.cloudgame.sdk.download.util;

import android.content.Context;

import java.io.File;

public class FileUtils {
    /** Deletes a file, or a folder with all it holds; true when nothing is left. */
    public static boolean deleteFile(Context context, File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(context, child);
                }
            }
        }
        return file.delete();
    }
}
