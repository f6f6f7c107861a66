/*
 * Scans the device's image library into the static lists held by LinkRouter. Each existing image
 * file of at least 1024 bytes becomes a MyPhotoBean, and each new parent directory becomes an
 * ImageFloder with its own image count. The work starts in onCreate, not onHandleIntent: with read
 * permission granted, onCreate resets the lists and runs loadPhotos on a new thread; otherwise the
 * service stops itself. After the scan the photos are sorted newest first, each folder gets its
 * total of matching photos, and an all-photos folder is put at index 0.
 */
package com.evvirel.iplaymtg.news.radio.radio_service;

import android.Manifest;
import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.news.bean.ImageFloder;
import com.evvirel.iplaymtg.news.bean.MyPhotoBean;

import app.link.route.LinkRouter;
import app.util3.ToastUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;

public class GetPhotosService extends IntentService {

    /**
     * Set to the service itself in onCreate; loadPhotos uses it for the content resolver, so it
     * must not run before onCreate.
     */
    private Context context;
    public GetPhotosService() {
        super("GetPhotosService");
    }

    /**
     * Left empty; all loading is started from onCreate.
     */
    @Override
    public void onHandleIntent(Intent intent) {
    }

    private void loadPhotos() {
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = context.getContentResolver();
        try {
            // Queries all columns of external images with no filter or order; a null cursor ends
            // the scan with nothing added.
            Cursor cursor = contentResolver.query(mImageUri, null, null, null, null);
            if (cursor == null) {
                return;
            }

            String firstImagePath = null;
            try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                File file = new File(path);
                // Skips missing entries, directories and files under 1024 bytes; the lastModified
                // time stored here drives the later newest-first sort.
                if (file.exists() && !file.isDirectory() && file.length() >= 1024) {
                    MyPhotoBean myPhotoBean;
                    if (file.getParent() != null) {
                        myPhotoBean = new MyPhotoBean(path, false, file.lastModified(), file.getParent());
                    } else {
                        myPhotoBean = new MyPhotoBean(path, false, file.lastModified(),"");
                    }
                    LinkRouter.pendingPhotos.add(myPhotoBean);
                    if (firstImagePath == null) {
                        firstImagePath = path;
                    }
                    File parentFile = new File(path).getParentFile();
                    if (parentFile == null) {
                        continue;
                    }
                    String dirPath = parentFile.getAbsolutePath();
                    ImageFloder imageFloder = null;
                    // A directory becomes a folder only once, because selectedPaths records each
                    // directory already seen; paths containing "drawable" and empty paths are
                    // never added.
                    if (dirPath.contains("drawable") || TextUtils.isEmpty(dirPath) || LinkRouter.selectedPaths.contains(dirPath)) {
                        continue;
                    } else {
                        LinkRouter.selectedPaths.add(dirPath);
                        imageFloder = new ImageFloder();
                        imageFloder.setDir(dirPath);
                        imageFloder.setFirstImagePath(path);
                        imageFloder.setParent(file.getParent());
                    }
                    // A null listing means the directory could not be read, so the folder built
                    // above is neither counted nor added.
                    if (parentFile.list() == null) {
                        continue;
                    }
                    // Counts only files over 1024 bytes ending in lower-case .jpg, .png, .jpeg or
                    // .gif; a file of exactly 1024 bytes passes the check at the top of the loop
                    // but is not counted here.
                    String[] imageNames = parentFile.list(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String filename) {
                            if (new File(dir, filename).length() <= 1024) return false;
                            if (filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".jpeg") || filename.endsWith(".gif"))
                                return true;
                            return false;
                        }
                    });
                    int picSize = imageNames != null ? imageNames.length : 0;
                    // photoLimit grows by each folder's count and is not reset in this method.
                    LinkRouter.photoLimit += picSize;
                    imageFloder.setCount(picSize);
                    LinkRouter.albumFolders.add(imageFloder);
                }
            }
            } finally {
                // Closes the cursor even when reading a row throws.
                cursor.close();
            }

            if (LinkRouter.pendingPhotos.isEmpty()) {
                return;
            }
            //按日期排序
            Collections.sort(LinkRouter.pendingPhotos, (lhs, rhs) -> {
                if (lhs != null) {
                    return Long.compare(rhs.getTime(), lhs.getTime());
                }
                return -1;
            });
            // selectedPaths is dropped once the scan is done; recentPhotos then refers to the same
            // list as pendingPhotos.
            LinkRouter.selectedPaths = null;
            LinkRouter.recentPhotos = LinkRouter.pendingPhotos;
            if (LinkRouter.pendingPhotos.size() > 0) {
                // For each folder, photoCache is created anew and filled with photos whose
                // getName() equals the folder's parent path, so after the loop it holds only the
                // last folder's photos.
                for (ImageFloder floder : LinkRouter.albumFolders) {
                    LinkRouter.photoCache = new ArrayList<>();
                    for (MyPhotoBean photoBean : LinkRouter.recentPhotos) {
                        if (photoBean.getName().equals(floder.getParent())) {
                            LinkRouter.photoCache.add(photoBean);
                        }
                    }
                    floder.setAllnumber(LinkRouter.photoCache.size());
                }

                // The all-photos entry counts every scanned photo, uses the newest one as its
                // cover, and goes first in albumFolders.
                ImageFloder img_floder_all = new ImageFloder();
                img_floder_all.setCount(LinkRouter.pendingPhotos.size());
                img_floder_all.setAllnumber(LinkRouter.pendingPhotos.size());
                img_floder_all.setSeleternumber(LinkRouter.selectedPhotos.size());
                img_floder_all.setDir("/" + getString(R.string.all_photo));
                img_floder_all.setParent("/" + getString(R.string.all_photo));
                img_floder_all.setFirstImagePath(LinkRouter.pendingPhotos.get(0).getImgFile());
                LinkRouter.albumFolders.add(0, img_floder_all);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startLoading() {
        // Without mounted external storage a toast is shown and no scan starts.
        if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            ToastUtils.showToastWithAppContext(getString(R.string.no_external_storage));
            return;
        }
        // loadPhotos runs on a plain thread, off the service's main thread.
        new Thread(() -> loadPhotos()).start();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // The scan runs once per service creation, and only when READ_EXTERNAL_STORAGE is granted.
        if(ContextCompat.checkSelfPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
            LinkRouter.resetPhotoLists();
            startLoading();
        }else{
            stopSelf();
        }
    }
}
