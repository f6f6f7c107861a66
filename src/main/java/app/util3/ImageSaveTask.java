/*
 * Saves a remote image to the device gallery from a background thread. doInBackground treats a URL
 * that contains "json" as a JSON reply and starts a new task for the image link in its "img"
 * field. Any other URL is downloaded into a temporary file. That file is decoded to a Bitmap and
 * written as a JPEG at quality 50: through MediaStore on Android Q and later, or straight into the
 * public DCIM directory before that. The temporary file is then deleted. Every finishing path
 * except the hand-off to a new task sends message 2439 to the handler, and onPostExecute shows any
 * non-empty returned text as a toast.
 */
package app.util3;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.evvirel.iplaymtg.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class ImageSaveTask extends AsyncTask<String, Void, String> {
    private Context context;
    private Handler handler;
    private String label;
    /**
     * Replaced by the "img" value in the JSON branch; the follow-up task is built from that
     * replaced value.
     */
    private String url;

    public ImageSaveTask(String url, Context context, Handler handler, String label) {
        this.url = url;
        this.label = label;
        this.handler = handler;
        this.context = context;
    }

    /**
     * Builds the MediaStore row for a new image. is_pending 1 keeps the entry hidden until
     * saveImageToMediaStore clears it, and relative_path files it in a subfolder of DCIM. The
     * three timestamps are each read from the clock separately, so they can differ by a
     * millisecond.
     */
    private ContentValues createImageValues(String displayName) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("_display_name", displayName);
        contentValues.put("mime_type", "image/*");
        contentValues.put("relative_path", Environment.DIRECTORY_DCIM + File.separator + "iyingdi");
        contentValues.put("is_pending", Integer.valueOf(1));
        contentValues.put("datetaken", Long.valueOf(System.currentTimeMillis()));
        contentValues.put("date_modified", Long.valueOf(System.currentTimeMillis()));
        contentValues.put("date_added", Long.valueOf(System.currentTimeMillis()));
        return contentValues;
    }

    /**
     * Looks up the filesystem path of a MediaStore entry from its _data column. It returns "" when
     * the query yields no cursor, no row, or the column cannot be read, and it closes the cursor
     * before returning.
     */
    private String queryFilePath(Uri uri) {
        Cursor cursor = this.context.getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            return "";
        }
        String path = "";
        if (cursor.moveToFirst()) {
            try {
                path = cursor.getString(cursor.getColumnIndex("_data"));
            } catch (Exception unused) {
            }
        }
        cursor.close();
        return path;
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    private String saveImageToMediaStore(Bitmap bitmap) {
        String[] split = this.url.split("/");
        String fileName = split[split.length - 1];
        // The prefix comes from the first match in the order hs, mtg, then sgs as the fallback;
        // indexOf must be above 0, so a match at the very start does not count. A URL ending in
        // /mtg/a.jpg that contains no "hs" gives mtga.jpg.
        String imageName = this.url.indexOf("hs") > 0 ? "hs" + fileName : this.url.indexOf("mtg") > 0 ? "mtg" + fileName : "sgs" + fileName;
        // Falls back to the internal images collection when external storage is not in the mounted
        // state.
        Uri uri = Environment.getExternalStorageState().equals("mounted") ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.INTERNAL_CONTENT_URI;
        ContentValues values = createImageValues(imageName);
        Uri imageUri = this.context.getContentResolver().insert(uri, values);
        // A failed insert returns null, and the method then reports failure with an empty path.
        if (imageUri == null) {
            return "";
        }
        OutputStream outputStream = null;
        try {
            outputStream = this.context.getContentResolver().openOutputStream(imageUri);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);
            // The second update carries only is_pending 0, which publishes the finished image. The
            // values are cleared first so the other columns are not written again.
            values.clear();
            values.put("is_pending", Integer.valueOf(0));
            this.context.getContentResolver().update(imageUri, values, null, null);
            return queryFilePath(imageUri);
        } catch (Exception unused) {
            // Removes the half-written row so no pending entry is left behind; the method then
            // falls through and returns "".
            this.context.getContentResolver().delete(imageUri, null, null);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException unused2) {
                }
            }
        }
        return "";
    }

    /**
     * Writes the JPEG straight into a subfolder of the public DCIM directory, creating the folder
     * when needed. It returns the absolute path only when compress reports success. Once compress
     * returns, the bitmap is recycled, so it cannot be drawn afterwards.
     */
    private String saveImageToFile(Bitmap bitmap) {
        String[] split = this.url.split("/");
        String fileName = split[split.length - 1];
        String imageName = this.url.indexOf("hs") > 0 ? "hs" + fileName : this.url.indexOf("mtg") > 0 ? "mtg" + fileName : "sgs" + fileName;
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "iyingdi" + File.separator + imageName);
        OutputStream outputStream = null;
        String absolutePath = "";
        try {
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            file.createNewFile();
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 50, outputStream)) {
                absolutePath = file.getAbsolutePath();
            }
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (IOException unused) {
            // The only calls here that can throw IOException run before absolutePath is set, so
            // this branch returns "".
            if (outputStream != null) {
                try {
                    outputStream.close();
                    return absolutePath;
                } catch (IOException unused2) {
                    return absolutePath;
                }
            }
            return absolutePath;
        } catch (Throwable th) {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException unused3) {
                }
            }
            throw th;
        }
        // Normal-path close; reaching this point means the stream was opened.
        try {
            outputStream.close();
        } catch (IOException unused4) {
        }
        return absolutePath;
    }

    /**
     * Picks the storage route by API level: MediaStore from Q onward, a direct file write before
     * that. A null bitmap, which decodeFile gives for unreadable or empty files, yields "".
     */
    private String saveImage(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return saveImageToMediaStore(bitmap);
        }
        return saveImageToFile(bitmap);
    }

    private String saveDecodedBitmap(String path) {
        try {
            // Any exception while decoding or saving becomes "", so doInBackground counts it as a
            // failed save rather than an error with a message.
            return saveImage(BitmapFactory.decodeFile(path));
        } catch (Exception unused) {
            return "";
        }
    }

    /**
     * Joins title and message with a colon into one toast, for example the hint text followed by
     * the saved-path message.
     */
    public void showMessage(String title, String message) {
        ToastUtils.showToastWithAppContext(title + ":" + message);
    }

    /**
     * Arguments passed to execute are ignored, and the work is driven only by the url given to the
     * constructor. Returns the text to toast, or "" for no toast.
     */
    @Override
    public String doInBackground(String... strArr) {
        try {
            String message = "";
            // Without a connection neither branch runs, and the decks_saved_failed_suggest text at
            // the end is returned.
            if (NetworkUtils.isNetworkConnected(this.context)) {
                if (this.url.indexOf("json") < 0) {
                    // The temporary download goes under the app's own external files directory,
                    // and that copy is deleted after the gallery save.
                    String absolutePath = this.context.getExternalFilesDir(null).getAbsolutePath();
                    File file = new File(absolutePath + "/DCIM/iyingdi");
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    String[] split = this.url.split("/");
                    String fileName = split[split.length - 1];
                    if (this.url.indexOf("hs") > 0) {
                        fileName = "hs" + fileName;
                    } else if (this.url.indexOf("mtg") > 0) {
                        fileName = "mtg" + fileName;
                    } else {
                        fileName = "sgs" + fileName;
                    }
                    File tempFile = new File(absolutePath + "/DCIM/iyingdi/" + fileName);
                    HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(this.url).openConnection();
                    httpURLConnection.setRequestMethod("GET");
                    httpURLConnection.setConnectTimeout(20000);
                    // A non-200 response leaves inputStream null. The temp file is still created
                    // but stays empty, decoding it gives null, and the task ends up reporting
                    // save_failed.
                    InputStream inputStream = httpURLConnection.getResponseCode() == 200 ? httpURLConnection.getInputStream() : null;
                    FileOutputStream fileOutputStream = null;
                    byte[] buffer = new byte[4096];
                    try {
                        fileOutputStream = new FileOutputStream(tempFile);
                        if (inputStream != null) {
                            // Copies the body in 4096-byte chunks until read returns -1 at the end
                            // of the stream.
                            while (true) {
                                int read = inputStream.read(buffer);
                                if (read == -1) {
                                    break;
                                }
                                fileOutputStream.write(buffer, 0, read);
                            }
                        }
                        fileOutputStream.close();
                    } catch (IOException e) {
                        // On a write error the partial temp file is deleted and the exception
                        // rethrown to the outer catch, which reports save_failed followed by the
                        // exception text.
                        e.printStackTrace();
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                        tempFile.delete();
                        throw e;
                    } catch (Throwable th) {
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                        throw th;
                    } finally {
                        // Runs after either catch as well, so the response stream is closed and
                        // the connection released whether or not the copy succeeded.
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException ignored) {
                            }
                        }
                        httpURLConnection.disconnect();
                    }
                    // Decodes the downloaded bytes rather than copying them, so a successful save
                    // is a re-encoded JPEG at quality 50 whatever format was downloaded.
                    String savedPath = saveDecodedBitmap(tempFile.getAbsolutePath());
                    if (!TextUtils.isEmpty(savedPath)) {
                        File savedFile = new File(savedPath);
                        // On success the saved copy is passed to AppUtils.openArticleImages and
                        // announced with a MEDIA_SCANNER_SCAN_FILE broadcast so gallery apps index
                        // it.
                        AppUtils.openArticleImages(this.context, null, 0, new String[]{savedFile.getPath()}, 2, null);
                        message = this.context.getString(R.string.pic_have_saved_to_) + savedFile.getAbsolutePath();
                        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                        intent.setData(Uri.fromFile(savedFile));
                        this.context.sendBroadcast(intent);
                    } else {
                        message = this.context.getString(R.string.save_failed);
                    }
                    // The temp copy is removed whether or not the gallery save worked.
                    tempFile.delete();
                    this.handler.sendEmptyMessage(2439);
                    return message;
                }
                // the URL answers with JSON whose "img" field holds the image to save
                String response = HttpUtils2.httpGet(this.url);
                if (TextUtils.isEmpty(response)) {
                    this.handler.sendEmptyMessage(2439);
                    return "";
                }
                JSONObject json = new JSONObject(response);
                // A reply with "success" missing or false counts as a failure, because optBoolean
                // defaults to false.
                if (!json.optBoolean("success")) {
                    String failedMessage = this.context.getString(R.string.decks_saved_failed_suggest);
                    this.handler.sendEmptyMessage(2439);
                    return failedMessage;
                }
                // A missing "img" gives "", and the task then ends with only the handler message
                // and no toast.
                this.url = json.optString("img", "");
                if (this.url.length() > 0) {
                    // This task returns the empty message, so it shows no toast; the new task
                    // reports the result and sends the handler message itself.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            new ImageSaveTask(ImageSaveTask.this.url, ImageSaveTask.this.context, ImageSaveTask.this.handler, ImageSaveTask.this.label).execute(new String[0]);
                        }
                    }).start();
                } else {
                    this.handler.sendEmptyMessage(2439);
                }
                return message;
            }
            message = this.context.getString(R.string.decks_saved_failed_suggest);
            this.handler.sendEmptyMessage(2439);
            return message;
        } catch (Exception e) {
            // Network, parsing and file errors all end here. The returned text is save_failed
            // immediately followed by the exception's localized message, with no separator.
            String failedMessage = this.context.getString(R.string.save_failed);
            StringBuilder sb = new StringBuilder();
            sb.append(failedMessage);
            sb.append(e.getLocalizedMessage());
            this.handler.sendEmptyMessage(2439);
            return sb.toString();
        }
    }

    @Override
    public void onPostExecute(String result) {
        // Empty results, such as from the JSON hand-off or an empty reply, show nothing.
        if (!"".equals(result)) {
            showMessage(this.context.getString(R.string.hint), result);
        }
    }
}
