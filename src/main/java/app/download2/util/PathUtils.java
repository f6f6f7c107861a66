package app.download2.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public class PathUtils {

    /**
     * Path of a file named name in folder dir, the folder being made when missing. Without a
     * folder the app's files folder is used.
     */
    public static String resolvePath(Context context, String name, String dir) {
        File folder = TextUtils.isEmpty(dir) ? context.getFilesDir() : new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return new File(folder, name).getPath();
    }
}
