package download.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import app.util4.IoUtils;
import java.io.IOException;

/**
 * Whole-file reads and writes for the download meta file and the saved game list, and the delete /
 * rename steps that finish a download.
 */
public class FileUtils {

    /**
     * Returns null when the file is missing or can't be read.
     */
    public static byte[] readBytes(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] bytes = new byte[(int) file.length()];
            int offset = 0;
            int read;
            while (offset < bytes.length && (read = in.read(bytes, offset, bytes.length - offset)) > 0) {
                offset += read;
            }
            return bytes;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    public static boolean writeBytes(File file, byte[] bytes) {
        return writeBytes(file, bytes, false);
    }

    /**
     * Replaces the file's content; with sync the bytes are forced to the disk before returning.
     */
    public static boolean writeBytes(File file, byte[] bytes, boolean sync) {
        if (file == null || bytes == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(file, false);
            out.write(bytes);
            out.flush();
            if (sync) {
                out.getFD().sync();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            IoUtils.closeQuietly(out);
        }
    }

    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return !file.exists() || file.delete();
    }

    /**
     * Renames the file in its own folder; an existing file of the new name is replaced.
     */
    public static boolean renameFile(String path, String newName) {
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        File target = new File(file.getParentFile(), newName);
        if (target.exists()) {
            target.delete();
        }
        return file.renameTo(target);
    }
}
