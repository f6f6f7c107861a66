package app.main.base.util;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

/**
 * App-wide helper made once at start-up. watchNewPhoto reports each image newly added to the
 * device's media store, by file path.
 */
public class AppHelper {
    private final Context context;
    private ContentObserver photoObserver;
    /**
     * Path of the newest photo already seen, so one image announced by several change notifications
     * is passed on only once.
     */
    private String lastPhotoPath;
    /** Row id of the newest photo already seen; only a photo with a higher id counts as added. */
    private long lastPhotoId;
    /** Row id of the photo found by the last call to queryNewestPhoto, or -1 if none. */
    private long newestPhotoId = -1;

    private AppHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static AppHelper create(Context context) {
        return new AppHelper(context);
    }

    public interface NewPhotoListener {
        void onNewPhoto(String path);
    }

    /**
     * Registers one observer on the external images table; a later call replaces the listener.
     * Without read permission the query throws and the change is ignored.
     */
    public void watchNewPhoto(NewPhotoListener listener) {
        if (photoObserver != null) {
            context.getContentResolver().unregisterContentObserver(photoObserver);
        }
        // The newest photo at registration is not new, so it is never reported.
        lastPhotoPath = queryNewestPhoto();
        lastPhotoId = newestPhotoId;
        photoObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                String path = queryNewestPhoto();
                if (!TextUtils.isEmpty(path) && !path.equals(lastPhotoPath) && newestPhotoId > lastPhotoId) {
                    lastPhotoPath = path;
                    lastPhotoId = newestPhotoId;
                    listener.onNewPhoto(path);
                }
            }
        };
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, photoObserver);
    }

    private String queryNewestPhoto() {
        Cursor cursor = null;
        newestPhotoId = -1;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null && cursor.moveToFirst()) {
                newestPhotoId = cursor.getLong(1);
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
