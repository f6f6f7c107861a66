/*
 * Static helpers that manage the app's files. Most methods pick a base folder by mount state: when
 * external storage is mounted they use the app's external files folder with an "iplaymtg"
 * subfolder, and otherwise the internal files folder. The helpers cover size-based cache trimming,
 * clearing folders, reading text, splitting path strings, copying a bundled asset out once, and
 * saving downloaded files or images. Downloads and copies run synchronously on the calling thread,
 * except DirectoryCopier, which moves a folder tree on its own thread. Failures are mostly logged
 * and turned into null, false, a status string or a partial result rather than thrown.
 */
package app.util3;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.evvirel.iplaymtg.common.MyApplication;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Comparator;

/**
 *
 * 管理手机文件存储系统
 *
 */
public class FileStorage {

    /**
     * Deletes the oldest files once the folder's total size passes totalSize megabytes. Only the
     * top level is listed, so a subfolder counts only by its own File.length(). The method does
     * nothing if the folder is missing, cannot be listed, or external storage is not mounted.
     */
    public static void trimCache(String directory, int totalSize, double fraction) {
        File dir = new File(directory);
        if (!dir.exists()) {
            return;
        }
        File[] files = dir.listFiles();
        if(files == null) {
            return;
        }
        // The mount check applies to any directory passed in, internal ones included.
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (!sdCardExist) {
            return;
        }

        int allsize = 0;
        for (int i = 0; i < files.length; i++) {
            allsize += files[i].length();
        }
        // totalSize is in megabytes, so 5 gives a limit of 5 * 1024 * 1024 = 5242880 bytes.
        if (allsize > totalSize * 1024 * 1024) {
            // The count is rounded down after adding one, so at least one file is removed. With 40
            // files and fraction 0.25 the count is (int)(10.0 + 1) = 11. For the loop to stay
            // inside the array, fraction must keep this count at or below files.length.
            int wipeCacheSize = (int) (files.length * fraction + 1);
            // oldest files first
            Arrays.sort(files, new ModifiedTimeComparator());
            // After the ascending sort, indexes 0 to wipeCacheSize-1 hold the least recently
            // modified files. The result of each delete is ignored.
            for (int i = 0; i < wipeCacheSize; i++) {
                files[i].delete();
            }
        }
    }

    /**
     * Orders files by lastModified, ascending, so the oldest file sorts first. The constructor is
     * private, so only FileStorage can create one.
     */
    public static class ModifiedTimeComparator implements Comparator<File> {
        private ModifiedTimeComparator() {
        }

        /**
         * The values are compared explicitly rather than by subtracting two longs and casting to
         * int, which could give the wrong sign.
         */
        public int compare(File file, File newFile) {
            if (file.lastModified() > newFile.lastModified()) {
                return 1;
            } else if (file.lastModified() == newFile.lastModified()) {
                return 0;
            } else {
                return -1;
            }

        }
    }

    /**
     * Deletes only the direct children of a folder. File.delete fails on a folder that is not
     * empty, so non-empty subfolders are left in place.
     */
    public static void clearDirectory(String directory) {
        File dir = new File(directory);
        if (!dir.exists()) {
            return;
        }
        if(!dir.isDirectory()){
			return;
		}

        File[] files = dir.listFiles();
        if(files==null) {
            return;
        }
        for (File file : files) {
            file.delete();
        }
    }

    /**
     * Reads a whole file into a String using 1024-char reads. It returns null on any exception,
     * including a missing file or an unsupported encoding name.
     */
    public static String readFile(File file, String encoding) {
        InputStreamReader read = null;
        StringWriter writer = new StringWriter();
        try {
            // A null or blank encoding falls back to the platform default charset.
            if(encoding == null || "".equals(encoding.trim())) {
                read = new InputStreamReader(new FileInputStream(file));
            }else {
                read = new InputStreamReader(new FileInputStream(file), encoding);
            }

            char[] tmp = new char[1024];
            int length = 0;
            while (-1 != (length = read.read(tmp))) {
                writer.write(tmp, 0, length);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally{
            try {
                if (read != null) {
                    read.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return writer.toString();
    }

    /**
     * 将一个Uri转化为bitmap
     *
     * @param context
     *            用于获取ContentResolver的Context
     * @param uri
     *            图片的Uri
     * @return bitmap 返回获取的图片bitmap，失败时为null
     */
    public static Bitmap loadBitmapFromUri(Context context, Uri uri) {
        Bitmap bitmap = null;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    /**
     * Returns the text after the last dot, but only when that dot comes after the last "/" or "\".
     * For example, "img/card.JPG" gives "JPG" with its case kept, while "v1.2/readme" gives ""
     * because the dot at 2 comes before the slash at 4.
     */
    public static String getExtension(String path) {
        int lastSlash = path.lastIndexOf("/");
        int lastSlash2 = path.lastIndexOf("\\");
        int pos = path.lastIndexOf(".");
        if(pos < 0 || pos < lastSlash || pos < lastSlash2) {
            return "";
        }
        return path.substring(pos+1);
    }

    /**
     * Returns the text after whichever separator comes last. For example, "a\b/c.png" gives
     * "c.png", and a path with no separator is returned unchanged.
     */
    public static String getFileName(String path) {
        int lastSlash = path.lastIndexOf("/");
        int lastSlash2 = path.lastIndexOf("\\");
        lastSlash = lastSlash > lastSlash2 ? lastSlash : lastSlash2;
        if(lastSlash > 0) {
            return path.substring(lastSlash+1);
        }
        return path;
    }

    /**
     * Copies assets/share/assetName to local storage the first time and returns the destination
     * path. It returns the path whether or not the copy worked, so callers must check the file
     * themselves.
     */
    public static String copyAssetToFiles(Context context, String assetName) {
        String path;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // On external storage the file goes under an "iplaymtg" subfolder. The internal
            // fallback has no such subfolder.
            path = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "iplaymtg" +
                    File.separator + assetName;
        } else {
            path = context.getFilesDir().getPath() + File.separator + assetName;
        }

        Logger.getInstance().debug("tools", path);
        File f = new File(path);
        if (!f.exists()) {
            try {
                // An empty file is created first. An exception from createNewFile skips the copy
                // and is only logged by the outer catch.
                f.createNewFile();

                InputStream is = null;
                OutputStream os = null;
                try {
                    is = context.getAssets().open("share/" + assetName);
                    // The copy runs in 1024-byte chunks and flushes after each one.
                    os = new FileOutputStream(f);

                    BufferedInputStream bi = new BufferedInputStream(is);
                    byte[] byt = new byte[1024];
                    int lan = 0;

                    while ((lan = bi.read(byt)) != -1) {
                        Logger.getInstance().debug("tools", "lan = " + lan + "   offset  =0");
                        os.write(byt, 0, lan);
                        os.flush();
                    }


                    os.close();
                    bi.close();
                    is.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                    // If the copy fails, the partial file is removed so a later call can try
                    // again. The existence check above would otherwise skip it for good.
                    f.delete();
                }finally {
                    if(is!=null) {
                        is.close();
                    }
                    if(os!=null){
                        os.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return path;
    }

    /**
     * Returns {width, height} without allocating pixels. It gives {0,0} only if an exception is
     * thrown. When BitmapFactory cannot decode the file, it sets outWidth and outHeight to -1.
     */
    public static int[] getImageSize(String path){
        int[] imageSize = {0,0};
        try{
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeFile returns null and only fills the out fields.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            imageSize[0] = options.outWidth;
            imageSize[1] = options.outHeight;
        }catch(Exception e){
            e.printStackTrace();
        }
        return imageSize;
    }


    /**
     * Builds <external files>/iplaymtg/img or <internal files>/img, adds an optional relative
     * subpath, and creates the folders. The path is returned even if mkdirs fails.
     */
    public static String getImageDir(Context context, String relative) {
        String imagePath;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            imagePath = context.getExternalFilesDir(null).getAbsolutePath()
                    + "/iplaymtg/img";
        } else {
            imagePath = context.getFilesDir().getPath() + "/img";
        }
        // A null or empty relative value returns the base image folder itself.
        if(relative != null && relative.length() > 0) {
            imagePath = imagePath + "/" + relative;
        }
        File sd = new File(imagePath);
        if (!sd.exists()) {
            sd.mkdirs();
        }
        return imagePath;
    }

    /**
     * Returns the file name without its extension. For example, "x/deck.v2.txt" gives "deck.v2",
     * and "v1.2/readme" gives "readme" because the dot at 2 is not past the slash at 4.
     */
    public static String getBaseName(String path){
        int lastSlash = path.lastIndexOf("/");
        int lastSlash2 = path.lastIndexOf("\\");
        lastSlash = lastSlash > lastSlash2 ? lastSlash : lastSlash2;

        int pos = path.lastIndexOf(".");
        if(pos <= lastSlash ) {
            return path.substring(lastSlash+1);
        }
        return path.substring(lastSlash+1, pos);
    }

    /**
     * Returns everything before the last "/" or "\", so "/a/b/c.png" gives "/a/b". A path with no
     * separator gives substring(0, -1), which throws StringIndexOutOfBoundsException.
     */
    public static String getParentPath(String path) {
        int lastSlash = path.lastIndexOf("/");
        int lastSlash2 = path.lastIndexOf("\\");
        lastSlash = lastSlash > lastSlash2 ? lastSlash : lastSlash2;

        return path.substring(0, lastSlash);
    }


    /**
     * Same layout as getImageDir, but always under internal storage, whatever the mount state.
     */
    public static String getInternalImageDir(Context context, String relative) {
        String imagePath = context.getFilesDir().getPath() + "/img";
        if(relative != null && relative.length() > 0) {
            imagePath = imagePath + "/" + relative;
        }
        File sd = new File(imagePath);
        if (!sd.exists()) {
            sd.mkdirs();
        }
        return imagePath;
    }

    /**
     * Uses the application-wide context, so it needs no Context argument.
     */
    public static String getExternalBaseDir(){
        File externalFilesDir = null;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            externalFilesDir = MyApplication.getContext().getExternalFilesDir(null);
        }

        // Returns an empty string when storage is not mounted or getExternalFilesDir gives null,
        // so callers test the result for emptiness.
        String strExternalFilesDir = "";
        if(externalFilesDir!=null){
            strExternalFilesDir = externalFilesDir.toString();
        }
        return strExternalFilesDir;
    }

    /**
     * Checks a content or file URI by opening it read-only and closing it at once. A missing
     * target makes openAssetFileDescriptor throw FileNotFoundException, which leads to false.
     * Exceptions that are not IOExceptions, such as SecurityException, are not caught and reach
     * the caller.
     */
    public static boolean uriExists(Context context, String uriString){
        ContentResolver cr = context.getContentResolver();
        AssetFileDescriptor afd = null;
        try {
            Uri uri = Uri.parse(uriString);
            afd = cr.openAssetFileDescriptor(uri, "r");
            if (afd == null) {
                return false;
            } else {
                afd.close();
                return true;
            }
        } catch (IOException e) {
        } finally {
            try {
                if (afd != null) {
                    afd.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * The result of delete is not reported, so callers cannot tell if removal failed.
     */
    public static void deleteFile(String filePath){
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        } else {
            file.delete();
        }
    }

    /**
     * Streams the HTTP body of url into filePath, but only when external storage is mounted and
     * the file does not exist yet. The call blocks on network I/O, so on Android it must run off
     * the main thread.
     */
    public static void downloadFile(String filePath, final String url) {


        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

                // getParentPath throws for a path with no separator. The outer catch logs that and
                // the download is skipped.
                String strDir = FileStorage.getParentPath(filePath);
                File dir = new File(strDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                File localFile = new File(filePath);
                if (!localFile.exists()) {
                    OutputStream myOutput = null;
                    HttpURLConnection connection = null;
                    InputStream in = null;
                    try {
                        // The output file is opened, and so created, before connecting. Any
                        // failure after this point has to remove it.
                        myOutput = new FileOutputStream(localFile);

                        //You get the input stream
                        URL urlString = new URL(url);
                        // No status code is checked. getInputStream throws for HTTP error
                        // responses, which sends control to the catch that deletes the file.
                        connection = (HttpURLConnection) urlString.openConnection();
                        connection.setRequestMethod("GET");
                        connection.setRequestProperty("Connection", "Keep-Alive");
                        in = connection.getInputStream();

                        byte[] buffer = new byte[2048];
                        int length = -1;

                        while ((length = in.read(buffer)) != -1) {
                            myOutput.write(buffer, 0, length);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Deleting the partial file keeps the exists check from treating a broken
                        // download as complete next time.
                        localFile.delete();
                    } finally {
                        if(myOutput != null){
                            try {
                                myOutput.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if(in != null){
                            try {
                                in.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if(connection != null){
                            connection.disconnect();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches a bitmap and re-encodes it to filePath at quality 100. It returns "Already Exists",
     * "Http Image Not Exists", "Success Download" or "Error" on any thrown exception. An existing
     * file is never replaced.
     */
    public static String downloadImage(String filePath, final String url) {

        try {
            String strDir = FileStorage.getParentPath(filePath);
            File dir = new File(strDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }


            File localFile = new File(filePath);
            if (!localFile.exists()) {
                // A null bitmap is taken as the remote image being unavailable, and no file is
                // created in that case.
                Bitmap bmp = ImageLoader.fetchBitmap(url);
                if (bmp != null) {
                    if (!localFile.exists()) {
                        localFile.createNewFile();
                    }

                    OutputStream myOutput = null;
                    try {
                        myOutput = new FileOutputStream(localFile);
                        // The format comes from the last four characters of the URL, compared with
                        // case. "a.png" is saved as PNG, but "a.PNG" or "a.png?v=2" is saved as
                        // JPEG. A URL shorter than four characters throws, which gives "Error".
                        if (".png".equals(url.substring(url.length() - 4))) {
                            bmp.compress(Bitmap.CompressFormat.PNG, 100, myOutput);
                        } else {
                            bmp.compress(Bitmap.CompressFormat.JPEG, 100, myOutput);
                        }

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        if (myOutput != null) {
                            myOutput.close();
                        }
                    }

                    // The return value of compress is not checked, so this status only means that
                    // writing was attempted.
                    return "Success Download";
                } else {
                    return "Http Image Not Exists";
                }
            } else {
                return "Already Exists";
            }//if not exists
        } catch (Exception e) {
            e.printStackTrace();
            return "Error";
        }
    }

    /**
     * Same flow as downloadImage, but recover=true fetches and overwrites even when the file
     * exists. The result is "Success Recover" when a file was already there and "Success Download"
     * otherwise.
     */
    public static String downloadOrRecoverImage(String filePath, final String url, boolean recover) {

        try {
            String strDir = FileStorage.getParentPath(filePath);
            File dir = new File(strDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }


            File localFile = new File(filePath);
            boolean originExist = localFile.exists();
            // When recover is false and the file exists, nothing is fetched and "Already Exists"
            // is returned.
            if (recover || !originExist) {
                Bitmap bmp = ImageDecoder.downloadBitmap(url);
                if (bmp != null) {
                    if (!localFile.exists()) {
                        localFile.createNewFile();
                    }
                    OutputStream myOutput = null;

                    try {
                        myOutput = new FileOutputStream(localFile);
                        // Quality 70 shrinks JPEG output. For PNG, Android ignores the quality
                        // value because the format is lossless.
                        int quality = 70;
                        if (".png".equals(url.substring(url.length() - 4))) {
                            bmp.compress(Bitmap.CompressFormat.PNG, quality, myOutput);
                        } else {
                            bmp.compress(Bitmap.CompressFormat.JPEG, quality, myOutput);
                        }

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        if (myOutput != null) {
                            myOutput.close();
                        }
                    }

                } else {
                    return "Http Image Not Exists";
                }
            } else {
                return "Already Exists";
            }//if not exists


            // originExist was recorded before writing, so it tells an overwrite apart from a fresh
            // download.
            if (originExist) {
                return "Success Recover";
            } else {
                return "Success Download";
            }

        } catch (Exception e) {
            e.printStackTrace();
            return "Error";
        }
    }

    /**
     * Creates a ".nomedia" marker so the Android media scanner skips the app's image folder and
     * its images do not show up in galleries.
     */
    public static void createNoMediaFile(Context context) {
        String nomediaFilePath;

        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // The iplaymtg folder has to exist before the marker can be created inside it.
            nomediaFilePath = context.getExternalFilesDir(null).getAbsolutePath() + "/iplaymtg";
            File sd = new File(nomediaFilePath);
            if (!sd.exists()) {
                sd.mkdirs();
            }
            nomediaFilePath = nomediaFilePath + "/.nomedia";
        } else {
            // Without mounted storage, the marker goes straight into the internal files folder.
            nomediaFilePath = context.getFilesDir().getPath() + "/.nomedia";
        }

        File nomediaFile = new File(nomediaFilePath);
        if (!nomediaFile.exists()) {
            try {
                nomediaFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Writes content to fileDir + "shop.ps", replacing any earlier copy. The name is joined
     * without a separator, so fileDir must end with one: "/data/bak/" gives "/data/bak/shop.ps".
     */
    public static void saveShopFile(String content, String fileDir) {
        File bakDir = new File(fileDir);
        try {
            if (!bakDir.exists()) {
                bakDir.mkdirs();

            } else {
                // An old file is looked for only when the folder already existed, since a new
                // folder cannot hold one.
                File bakFile = new File(fileDir + "shop.ps");
                if (bakFile.exists()) {
                    bakFile.delete();
                }
            }

            BufferedReader read = new BufferedReader(
                    new StringReader(content)
            );
            // FileWriter encodes with the platform default charset.
            BufferedWriter writer = new BufferedWriter(
                    new FileWriter(new File(fileDir + "shop.ps"))
            );

            char[] tmp = new char[1024];
            int length = 0;
            while (-1 != (length = read.read(tmp))) {
                writer.write(tmp, 0, length);
            }
            writer.flush();
            read.close();
            writer.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Background thread that moves a folder tree. Each file is copied into the target and then
     * deleted from the source, while source folders are left in place, emptied.
     */
    public static class DirectoryCopier extends Thread {
        private String sourcePath;
        private String targetPath;

        public DirectoryCopier(String source, String target) {
            sourcePath = source;
            targetPath = target;
        }

        /**
         * Returns false if any exception escapes, for example when the source cannot be listed.
         * Errors on single files are only logged and the loop goes on.
         */
        public boolean copyDirectory(String sourcePath, String targetPath) {
            File file = null;
            try {
                //如果旧同名文件,删掉,新建目的文件夹.
                File targetDir = new File(targetPath);
                // A plain file with the target's name is deleted so a folder can be created in its
                // place.
                if (targetDir.isFile()) {
                    targetDir.delete();
                    targetDir.mkdirs();
                }

                if (!targetDir.exists()) {
                    //如果新目的文件夹未建立,新建立目的文件夹.
                    targetDir.mkdirs();
                }

                //遍历原文件夹中文件与文件夹.
                String[] files = new File(sourcePath).list();
                // list() returns null when the source is missing or not a folder. The
                // NullPointerException that follows is caught below and gives false.
                for (int i = 0; i < files.length; i++) {
                    if (sourcePath.endsWith(File.separator)) {
                        file = new File(sourcePath + files[i]);
                    } else {
                        file = new File(sourcePath + File.separator + files[i]);
                    }

                    if (file.isFile()) {
                        //文件直接复制.
                        FileOutputStream output = null;
                        FileInputStream input = null;
                        try {
                            // The target file name is joined with "/" whatever the value of
                            // File.separator.
                            output = new FileOutputStream(targetPath
                                    + "/" + (file.getName()).toString());
                            input = new FileInputStream(file);
                            byte[] b = new byte[1024 * 5];
                            int len;
                            while ((len = input.read(b)) != -1) {
                                output.write(b, 0, len);
                            }
                            output.flush();
                            output.close();
                            input.close();

                            // The source file is removed only after a copy without errors, which
                            // makes this a move rather than a copy.
                            file.delete();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }finally {
                            if(input!=null) {
                                input.close();
                            }
                            if(output!=null){
                                output.close();
                            }
                        }

                    }

                    // The recursive result is ignored, so a failed subfolder does not stop its
                    // siblings or change the parent's return value.
                    if (file.isDirectory()) {
                        //如果是子文件夹,递归.
                        copyDirectory(sourcePath + "/" + files[i], targetPath + "/"
                                + files[i]);
                    }
                }

            } catch (Exception e) {
                // any failure aborts the copy
                return false;
            }
            return true;
        }


        /**
         * The boolean result of copyDirectory is discarded, so the thread reports no outcome.
         */
        public void run() {
            copyDirectory(sourcePath, targetPath);
        }
    }




    /**
     * Alias for getImageDir, so the cache folder is the same as the image folder.
     */
    public static String getCacheDir(Context context, String relative) {
        return getImageDir(context, relative);
    }

    public static String getDirectory(Context context, String relative) {
        return getImageDir(context, relative);
    }

    public static String getDirPath(Context context, String relative) {
        return getImageDir(context, relative);
    }

    /**
     * Alias for downloadOrRecoverImage, with the same status strings.
     */
    public static String download(String filePath, String url, boolean recover) {
        return downloadOrRecoverImage(filePath, url, recover);
    }
}
