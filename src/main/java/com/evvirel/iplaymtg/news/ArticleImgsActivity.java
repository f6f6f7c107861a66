/*
 * Shows a swipeable, full-screen viewer for image URLs or local paths passed in the launching
 * Intent, with drag-to-close, a reload of the current image with percent progress, saving to the
 * gallery and sharing. onCreate runs initData to read the extras, then initViews to inflate one
 * page per entry, then setupDragClose. loadImage runs for the starting page and again on each page
 * selection; loadedFlags keeps a page from being requested twice. dispatchTouchEvent sends touches
 * to DragCloseHelper unless a swipe is under way. A download first checks storage permission, then
 * SaveImageTask fetches and stores the file on a worker thread and reports the result in a toast.
 */
package com.evvirel.iplaymtg.news;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.news.radio.radio_service.GetPhotosService;
import com.evvirel.iplaymtg.view.DragCloseHelper;
import com.evvirel.iplaymtg.view.AlbumViewPager;
import com.evvirel.iplaymtg.view.InterceptRelativeLayout;

import app.util3.AppUtils;
import app.util3.EmptyUtils;
import app.util3.GlideUtils;
import app.util3.LoadingDialogs;
import app.util3.ScreenUtils;
import app.util3.StatusBarHelper;
import app.util3.ToastUtils;
import app.shared.core.util.image.ImageProgressUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import uk.co.senab.photoview.PhotoViewAttacher;

import uk.co.senab.photoview.PhotoView;

public class ArticleImgsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds one inflated page per entry of imageUrls, at the same index; the adapter, loadImage
     * and the drag intercept all index into it.
     */
    private List<View> pageViews;
    private ImageView cancelBtn;
    private ImageView downloadBtn;
    private ImageView shareBtn;
    /**
     * Holds the URLs or local paths that the pages display. A tap on originalTv rewrites the
     * current entry from originalUrls before reloading it.
     */
    private String[] imageUrls;
    /**
     * Holds a copy taken in initData. Downloads and the reload on originalTv read from it.
     */
    private String[] originalUrls;
    /**
     * Starts from the "order" extra, is reset to 0 when past the last entry, and follows page
     * selection.
     */
    private int currentIndex;
    /**
     * Comes from the "type" extra: 1 by default when extras exist, 0 when there are none. It
     * decides whether interceptLayout can be shown.
     */
    private int type;
    private String[] titles;
    private TextView counterTv;
    private TextView originalTv;
    private AlbumViewPager viewPager;
    private Context context;
    private RelativeLayout rightsLayout;
    private TextView rightsTitleTv;
    private TextView rightsDescTv;
    private RelativeLayout titleBar;
    private InterceptRelativeLayout interceptLayout;
    /**
     * Holds one flag per page. loadImage sets a flag before the load starts, and the originalTv
     * tap clears it so the page can load again.
     */
    private boolean[] loadedFlags;
    /**
     * When this is 1, initViews hides the share button.
     */
    private int pokemonMode;
    private int screenWidth;
    private RelativeLayout rootLayout;
    private DragCloseHelper dragCloseHelper;
    private Dialog loadingDialog;
    /**
     * Maps a page index to its last reported percent while a progress-tracked load for that page
     * is running. A key present here makes originalTv ignore taps for that page.
     */
    private Map<Integer, Integer> progressMap = new HashMap<>();
    /**
     * Is true while the ViewPager is dragging or settling. It makes dispatchTouchEvent bypass the
     * drag helper and makes intercept return true.
     */
    private boolean pageScrolling;

    // Message 1 re-enables the download button once saving has finished
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // startDownload disables the button before the task starts. doInBackground sends what
            // 1 after its try/catch, so both a saved image and a caught exception re-enable it.
            if (msg.what == 1) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        downloadBtn.setClickable(true);
                    }
                });
            }
        }
    };

    /**
     * The pages are inflated ahead of time, so this adapter only attaches and detaches the stored
     * views. A page keeps its loaded image when it is detached.
     */
    public class MyAdapter extends PagerAdapter {
        public List<View> mListViews;

        public MyAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup arg0, int arg1, @NonNull Object arg2) {
            // Removes the same view object that instantiateItem added. The view stays in
            // mListViews, so going back to the page reuses it.
            arg0.removeView(mListViews.get(arg1));
        }

        @Override
        public int getCount() {
            return mListViews.isEmpty() ? 0 : mListViews.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup arg0, int arg1) {
            arg0.addView(mListViews.get(arg1));
            // Finds the title by the tag "title" plus the position, which initViews set; page 3,
            // for example, is tagged "title3". The title is hidden when titles is null or the
            // entry is empty.
            TextView titleTv = (TextView) mListViews.get(arg1).findViewWithTag("title" + arg1);
            if (null == titles || TextUtils.isEmpty(titles[arg1])) {
                titleTv.setVisibility(View.GONE);
            } else {
                titleTv.setVisibility(View.VISIBLE);
            }
            return mListViews.get(arg1);
        }

        @Override
        public boolean isViewFromObject(@NonNull View arg0, @NonNull Object arg1) {
            // Comparing by identity works because instantiateItem returns the page view itself as
            // the key.
            return arg0 == arg1;
        }
    }

    /**
     * Connects the drag helper to rootLayout and viewPager. Any drag progress fades the title bar
     * and interceptLayout to fully transparent, a cancelled drag restores them, and a completed
     * drag goes back.
     */
    private void setupDragClose() {
        dragCloseHelper = new DragCloseHelper(this);
        dragCloseHelper.setCloseDirectly(true);
        dragCloseHelper.setViews(rootLayout, viewPager);
        dragCloseHelper.setDragListener(new DragCloseHelper.DragCloseListener() {
            @Override
            public void onDragStarted() {
            }

            @Override
            public void onDragProgress(float progress) {
                // Every progress value sets alpha 0, so the overlays disappear at once instead of
                // fading with the progress value.
                runOnUiThread(() -> applyLayoutsAlpha(0f));
            }

            @Override
            public void onDragCancelled() {
                runOnUiThread(() -> applyLayoutsAlpha(1f));
            }

            @Override
            public void onDragClosed(boolean byShareDialog) {
                // The byShareDialog argument is not read; every close goes through onBackPressed.
                runOnUiThread(ArticleImgsActivity.this::onBackPressed);
            }

            @Override
            public boolean intercept() {
                // Returns true during a page swipe, when the current page shows the subsampling
                // view, or when the PhotoView is zoomed. A scale of 1.0 gives false and 1.5 gives
                // true. Any exception, such as a failed cast or a missing view, gives false.
                if (pageScrolling) {
                    return true;
                }
                try {
                    RelativeLayout currentPage = (RelativeLayout) pageViews.get(viewPager.getCurrentItem());
                    PhotoView photoView = currentPage.findViewById(R.id.image);
                    SubsamplingScaleImageView scaleImageView = currentPage.findViewById(R.id.scaleIv);
                    if (scaleImageView.getVisibility() == View.VISIBLE) {
                        return true;
                    }
                    double scale = photoView.getScale();
                    return scale < 0.99 || scale > 1.01;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The helper sees each touch first. If it reports the event handled, the event is consumed
        // and never reaches the pager. Normal dispatch happens during a swipe or before
        // setupDragClose has created the helper.
        if (pageScrolling || dragCloseHelper == null || !dragCloseHelper.handleTouchEvent(ev)) {
            return super.dispatchTouchEvent(ev);
        }
        return true;
    }

    private void applyLayoutsAlpha(float alpha) {
        titleBar.setAlpha(alpha);
        interceptLayout.setAlpha(alpha);
    }

    /**
     * Set as the click listener of the subsampling view, so tapping a tall image closes the viewer
     * the same way a PhotoView tap does.
     */
    private void onCancelClicked(View view) {
        onBackPressed();
    }

    /**
     * Reads the extras once. Without extras, imageUrls and titles are null and the ints are 0.
     * Example: an "order" of 5 with 3 URLs resets currentIndex to 0. An empty array leaves
     * loadedFlags unallocated.
     */
    private void initData() {
        screenWidth = ScreenUtils.getWindowWidth(this);
        imageUrls = null != getIntent().getExtras() ? getIntent().getExtras().getStringArray("list") : null;
        titles = null != getIntent().getExtras() ? getIntent().getExtras().getStringArray("titleList") : null;
        type = null != getIntent().getExtras() ? getIntent().getExtras().getInt("type", 1) : 0;
        pokemonMode = null != getIntent().getExtras() ? getIntent().getExtras().getInt("pokemon", 0) : 0;
        currentIndex = null != getIntent().getExtras() ? getIntent().getExtras().getInt("order", 0) : 0;
        if (null != imageUrls && imageUrls.length > 0) {
            loadedFlags = new boolean[imageUrls.length];
            if (currentIndex > 0 && currentIndex > imageUrls.length - 1) {
                currentIndex = 0;
            }
        }
        if (null == imageUrls) {
            return;
        }
        try {
            // Copies element by element, so originalUrls keeps the intent strings no matter what
            // is later written into imageUrls.
            originalUrls = new String[imageUrls.length];
            for (int i = 0; i < imageUrls.length; i++) {
                loadedFlags[i] = false;
                originalUrls[i] = imageUrls[i];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The order matters here. Pages must be in pageViews before the adapter is set and the first
     * page loads, and the page-change listener is attached only after setCurrentItem. For that
     * reason the first page's load and counter text are done explicitly, not through
     * onPageSelected.
     */
    private void initViews() {
        loadingDialog = LoadingDialogs.createLoadingDialogQuiet(this);
        rootLayout = findViewById(R.id.rl_root);
        titleBar = findViewById(R.id.titlebar);
        interceptLayout = findViewById(R.id.interceptRl);
        originalTv = findViewById(R.id.originalTv);
        viewPager = findViewById(R.id.viewpager);
        cancelBtn = findViewById(R.id.cancel);
        cancelBtn.setOnClickListener(ArticleImgsActivity.this);
        counterTv = findViewById(R.id.counter);
        rightsLayout = findViewById(R.id.ll_rights);
        rightsTitleTv = findViewById(R.id.tv_rights_title);
        rightsDescTv = findViewById(R.id.tv_rights_desc);
        // Inflates every page up front, one per URL; each later load only fills in its image.
        for (int index = 0; index < imageUrls.length; index++) {
            View layoutDetail =
                LayoutInflater.from(context).inflate(R.layout.activity_img_vp_item_layout, null);
            PhotoView imageView = layoutDetail.findViewById(R.id.image);
            SubsamplingScaleImageView scaleImageView = layoutDetail.findViewById(R.id.scaleIv);
            scaleImageView.setOnClickListener(this::onCancelClicked);
            imageView.setAdjustViewBounds(true);
            // A tap on the photo or outside it closes the viewer.
            imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                public void onOutsidePhotoTap() {
                    runOnUiThread(ArticleImgsActivity.this::onBackPressed);
                }

                @Override
                public void onPhotoTap(View view, float x, float y) {
                    runOnUiThread(ArticleImgsActivity.this::onBackPressed);
                }
            });
            TextView titleTv = layoutDetail.findViewById(R.id.title);
            // The tag lets MyAdapter and loadImage find the title by index without keeping a
            // separate reference.
            titleTv.setTag("title" + index);
            pageViews.add(layoutDetail);
        }
        originalTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap is ignored while a progress-tracked load for this page is running.
                // Otherwise the entry is reset from originalUrls, its flag is cleared, and
                // loadImage is called with forceNoScale true, which takes the progress branch when
                // the entry has no file Uri.
                if (progressMap.containsKey(currentIndex)) {
                    return;
                }
                if (imageUrls != null && originalUrls != null) {
                    imageUrls[currentIndex] = originalUrls[currentIndex];
                    loadedFlags[currentIndex] = false;
                    loadImage(currentIndex, true);
                }
            }
        });
        MyAdapter pagerAdapter = new MyAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        loadImage(currentIndex, false);
        viewPager.setCurrentItem(currentIndex);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
                // Both the dragging and the settling state count as scrolling, so drag-to-close
                // stays off until the pager is idle again.
                pageScrolling = arg0 != ViewPager.SCROLL_STATE_IDLE;
            }

            @Override
            public void onPageScrolled(int page, float offset, int offsetPixel) {
            }

            @Override
            public void onPageSelected(int page) {
                // currentIndex is set before updatePage is posted, so updatePage reads the new
                // page.
                currentIndex = page;
                try {
                    runOnUiThread(() -> updatePage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            private void updatePage() {
                // Builds the counter from a 1-based index; index 1 of 5 shows "2/5".
                counterTv.setText((currentIndex + 1) + "/" + imageUrls.length);
                // After a page change, interceptLayout is visible only when type is not 2 and the
                // entry is non-empty and contains "http".
                if (type==2 || (null==imageUrls || EmptyUtils.isEmptyString(imageUrls[currentIndex])
                        || !imageUrls[currentIndex].contains("http"))) {
                    interceptLayout.setVisibility(View.GONE);
                } else  {
                    interceptLayout.setVisibility(View.VISIBLE);
                }
                loadImage(currentIndex, false);
            }
        });
        counterTv.setText((currentIndex + 1) + "/" + imageUrls.length);
        downloadBtn = findViewById(R.id.art_img_down);
        shareBtn = findViewById(R.id.art_img_share);
        downloadBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        try {
            // At startup, interceptLayout is shown only for type 1 with a non-empty "http" entry.
            // Every other type starts with it hidden.
            if (type==1) {
                if (null==imageUrls || EmptyUtils.isEmptyString(imageUrls[currentIndex])
                    || !imageUrls[currentIndex].contains("http")) {
                    interceptLayout.setVisibility(View.GONE);
                } else  {
                    interceptLayout.setVisibility(View.VISIBLE);
                }
            } else {
                interceptLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (pokemonMode==1) shareBtn.setVisibility(View.GONE);
    }

    /**
     * Picks a source for the page at index. A non-http entry containing "expression" becomes an
     * android_asset URL, and any other non-http entry becomes a file Uri. An http entry keeps a
     * ".gif" URL as it is and otherwise has "_tn." replaced by ".", so ".../a_tn.jpg" becomes
     * ".../a.jpg". The chosen source then goes to Glide, the subsampling view or the
     * progress-tracked load, and last the page title is filled in.
     */
    private void loadImage(int index, boolean forceNoScale) {
        try {
            // The flag is set before the bounds check and before the asynchronous load finishes. A
            // page whose load fails stays flagged until an originalTv tap clears it.
            if (loadedFlags[index]) {
                return;
            }
            loadedFlags[index] = true;
            if (index >= imageUrls.length) {
                return;
            }
            String imgsUrl = "";
            Uri imgUri = null;
            // An empty entry matches neither branch, so url stays "" and imgUri stays null.
            if (!EmptyUtils.isEmptyString(imageUrls[index]) && !imageUrls[index].contains("http")) {
                if (imageUrls[index].contains("expression")) {
                    imgsUrl = "file:///android_asset/" + imageUrls[index];
                } else {
                    imgsUrl = imageUrls[index];
                    imgUri = Uri.fromFile(new File(imgsUrl));
                }
            } else if (null != imageUrls && !EmptyUtils.isEmptyString(imageUrls[index])) {
                if (imageUrls[index].contains(".gif")) {
                    imgsUrl = imageUrls[index];
                } else imgsUrl = imageUrls[index].replace("_tn.", ".");
            }
            final String url = imgsUrl;
            PhotoView imageView = pageViews.get(index).findViewById(R.id.image);
            SubsamplingScaleImageView scaleImageView = pageViews.get(index).findViewById(R.id.scaleIv);
            // Entries that produced a file Uri load through loadUri with the default drawable; the
            // type 2 test and the plain imgUri test lead to the same call.
            if (type == 2 && null!=imageUrls && !EmptyUtils.isEmptyString(imageUrls[index])
                && !imageUrls[index].contains("http") && null != imgUri) {
                GlideUtils.loadUri(
                    this,
                    Glide.with(this),
                    imageView,
                    imgUri,
                    R.drawable.nav_imgs_defualt);
            } else if (null != imgUri) {
                GlideUtils.loadUri(
                    this,
                    Glide.with(this),
                    imageView,
                    imgUri,
                    R.drawable.nav_imgs_defualt);
            } else if (!forceNoScale) {
                if (url.contains(".gif")) {
                    // Runs the GIF load 500 ms later through loadOriginalImage, which first checks
                    // that the activity is still alive.
                    viewPager.postDelayed(() -> loadOriginalImage(imageView, url), 500L);
                } else {
                    // size[0] is read as width and size[1] as height. A 1000x9000 image uses the
                    // subsampling view because 9000 ≥ 4096. A 300x2700 image also uses it, since
                    // 2700/300 = 9 > 8 in integer division. A 400x3200 image gives exactly 8 and
                    // stays in the PhotoView.
                    int[] size = AppUtils.parseImageSize(url);
                    if (!EmptyUtils.isNull(size) && size.length == 2) {
                        int height = size[1];
                        int width = size[0];
                        if (height >= 4096 || height / width > 8) {
                            imageView.setVisibility(View.GONE);
                            scaleImageView.setVisibility(View.VISIBLE);
                            try {
                                if (!AppUtils.isActivityDead(this)) {
                                    // downloadOnly fetches the image into a file, and the
                                    // subsampling view reads from that file's path instead of a
                                    // decoded full-size bitmap.
                                    Glide.with(this)
                                            .load(url)
                                            .downloadOnly(new SimpleTarget<File>() {
                                                @Override
                                                public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                                                    scaleImageView.setImage(ImageSource.uri(resource.getAbsolutePath()));
                                                }
                                            });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            GlideUtils.loadSafely(
                                this,
                                Glide.with(this),
                                imageView,
                                url,
                                R.drawable.nav_imgs_defualt);
                        }
                    } else {
                        GlideUtils.loadSafely(
                            this,
                            Glide.with(this),
                            imageView,
                            url,
                            R.drawable.nav_imgs_defualt);
                    }
                }
            } else {
                // Starts the progress at 0 and registers a listener keyed by url. Memory and disk
                // caching are turned off for this request, so the bytes are fetched again and
                // progress can be reported.
                progressMap.put(index, 0);
                originalTv.setText("0%");
                ImageProgressUtils.addProgressListener(url, progress -> postProgress(index, progress));
                GlideUtils.loadWithCallback(
                    this,
                    Glide.with(this),
                    imageView,
                    url,
                    R.drawable.nav_imgs_defualt,
                    new GlideUtils.DrawableCallback() {
                        @Override
                        public void onFailed() {
                            // Both callbacks switch to the UI thread. A failure brings back the
                            // "look original" label so the user can retry, and a success hides it.
                            // Both paths drop the listener and the progressMap entry, so taps on
                            // originalTv work again.
                            runOnUiThread(() -> onLoadFailed(index, url));
                        }

                        @Override
                        public void onDrawableReady(Drawable resource) {
                            runOnUiThread(() -> onLoadSucceeded(url, index));
                        }

                        private void onLoadFailed(int index, String url) {
                            progressMap.remove(index);
                            originalTv.setVisibility(View.VISIBLE);
                            ImageProgressUtils.removeProgressListener(url);
                            originalTv.setText(context.getString(R.string.look_original_pic));
                        }

                        private void onLoadSucceeded(String url, int index) {
                            ImageProgressUtils.removeProgressListener(url);
                            originalTv.setVisibility(View.INVISIBLE);
                            progressMap.remove(index);
                        }
                    },
                    RequestOptions.placeholderOf(R.drawable.nav_imgs_defualt)
                        .error(R.drawable.nav_imgs_defualt)
                        .fitCenter()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                );
            }
            // Fills the title only when titles has an entry for this index. The TextView is found
            // by the same tag that MyAdapter uses.
            if (null!=titles && index >= 0 && titles.length > index) {
                TextView tv = pageViews.get(index).findViewWithTag("title" + index);
                tv.setText(titles[index]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * May run 500 ms after it was posted, so it returns if the activity has already died.
     */
    private void loadOriginalImage(PhotoView imageView, final String url) {
        if (AppUtils.isActivityDead(this)) {
            return;
        }
        GlideUtils.loadSafely(
                this,
                Glide.with(this),
                imageView,
                url,
                R.drawable.nav_imgs_defualt);
    }

    /**
     * Called on the UI thread through postProgress. The stored value also marks the page as busy
     * for the originalTv tap.
     */
    private void updateProgress(int progress, int index) {
        originalTv.setText(progress + "%");
        progressMap.put(index, progress);
    }

    /**
     * The progress listener may report from a worker thread, so the UI update is posted to the
     * main thread.
     */
    private void postProgress(int index, int progress) {
        runOnUiThread(() -> updateProgress(progress, index));
    }

    /**
     * Request code 100 matches the needPermission call in onClick. On failure the rationale panel
     * is hidden and a toast asks the user to grant storage access.
     */
    @PermissionFail(requestCode = 100)
    public void doFailReadSD() {
        rightsLayout.setVisibility(View.GONE);
        ToastUtils.showToastMessage(context, this.getString(R.string.open_write_sd_limits));
    }

    private void startDownload() {
        // The button stays disabled until the handler gets message 1. The download uses
        // originalUrls, not imageUrls.
        downloadBtn.setClickable(false);
        new SaveImageTask(originalUrls[currentIndex]).execute();
    }

    @PermissionSuccess(requestCode = 100)
    public void doReadSD() {
        rightsLayout.setVisibility(View.GONE);
        startDownload();
    }

    /**
     * The constructor runs on the UI thread and shows the loading dialog. imageUrl gets the same
     * "_tn." replacement as loadImage. doInBackground downloads to a temporary file in the app's
     * own storage, decodes it, saves it again through saveBitmap, and deletes the temporary file.
     */
    public class SaveImageTask extends AsyncTask<String, Void, String> {
        private String imageUrl;

        public SaveImageTask(String imageUrl1) {
            imageUrl = imageUrl1.replace("_tn.", ".");
            if (null != loadingDialog && !isFinishing()) {
                loadingDialog.show();
            }
        }

        /**
         * IS_PENDING set to 1 keeps the entry pending until saveToMediaStore sets it to 0 after
         * writing. RELATIVE_PATH places the file under DCIM/imagehub, and all three dates use the
         * same clock in milliseconds.
         */
        private ContentValues buildMediaValues(String fileName) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + "imagehub");
            values.put(MediaStore.MediaColumns.IS_PENDING, 1);
            values.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis());
            values.put(MediaStore.MediaColumns.DATE_MODIFIED, System.currentTimeMillis());
            values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis());
            return values;
        }

        /**
         * Reads the DATA column of the inserted row. Returns "" when the cursor is null, when
         * there is no row, or when reading the column throws.
         */
        private String queryFilePath(Uri resultUri) {
            Cursor cursor = context.getContentResolver().query(resultUri, null, null, null, null);
            if (null == cursor) {
                return "";
            }
            String path = "";
            if (cursor.moveToFirst()) {
                try {
                    path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                } catch (Exception e) {
                }
            }
            cursor.close();
            return path;
        }

        /**
         * The file name is the last path segment before any "?", cut at the first "%" and then at
         * the first "@", each cut made only if the part before it is non-empty. Example:
         * ".../p/cat.png@200w?x=1" gives "cat.png". On an exception, the name becomes a timestamp
         * divided by 100 with ".png" when the URL contains "png", and ".jpg" otherwise.
         */
        @RequiresApi(api = Build.VERSION_CODES.Q)
        private String saveToMediaStore(Bitmap bitmap) {
            Uri uri;
            String state = Environment.getExternalStorageState();
            // Uses the external images collection when storage is mounted, and the internal one
            // otherwise.
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else {
                uri = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
            }
            String pic_path = "";
            String fileName;
            try {
                String[] cutPic = imageUrl.split("/");
                if (!EmptyUtils.isEmptyString(imageUrl) && imageUrl.contains("?")) {
                    cutPic = imageUrl.split("\\?")[0].split("/");
                }
                fileName = cutPic[cutPic.length - 1];
                if (!TextUtils.isEmpty(fileName.split("%")[0])) {
                    fileName = fileName.split("%")[0];
                    if (!TextUtils.isEmpty(fileName.split("@")[0])) {
                        fileName = fileName.split("@")[0];
                    }
                }
            } catch (Exception e) {
                if (!EmptyUtils.isEmptyString(imageUrl) && imageUrl.contains("png")) {
                    fileName = (System.currentTimeMillis() / 100) + ".png";
                } else {
                    fileName = (System.currentTimeMillis() / 100) + ".jpg"; // 注：jpg
                }
            }

            ContentValues contentValues = buildMediaValues(fileName);
            Uri imageUri = context.getContentResolver().insert(uri, contentValues);
            // A failed insert returns "", which doInBackground turns into the save_failed message.
            if (imageUri == null) return "";

            OutputStream fos = null;
            try {
                fos = context.getContentResolver().openOutputStream(imageUri);
                // Writes JPEG at quality 50 whatever extension the file name carries.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
                contentValues.clear();
                contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0);
                context.getContentResolver().update(imageUri, contentValues, null, null);
                pic_path = queryFilePath(imageUri);
            } catch (Exception e) {
                // If writing fails, the pending row is deleted so the gallery is not left with an
                // empty entry.
                context.getContentResolver().delete(imageUri, null, null);
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {

                    }
                }
            }
            return pic_path;
        }

        /**
         * Used below Android Q. Writes to DCIM/imagehub in public external storage, creating the
         * folder first, and names the file as saveToMediaStore does. The path is returned only if
         * compress succeeds. Unlike the MediaStore path, this one recycles the bitmap.
         */
        private String saveToFile(Bitmap bitmap) {
            String pic_path = "";
            String fileName;
            try {
                String[] cutPic = imageUrl.split("/");
                if (!EmptyUtils.isEmptyString(imageUrl) && imageUrl.contains("?")) {
                    cutPic = imageUrl.split("\\?")[0].split("/");
                }
                fileName = cutPic[cutPic.length - 1];
                if (!TextUtils.isEmpty(fileName.split("%")[0])) {
                    fileName = fileName.split("%")[0];
                    if (!TextUtils.isEmpty(fileName.split("@")[0])) {
                        fileName = fileName.split("@")[0];
                    }
                }
            } catch (Exception e) {
                if (!EmptyUtils.isEmptyString(imageUrl) && imageUrl.contains("png")) {
                    fileName = (System.currentTimeMillis() / 100) + ".png";
                } else {
                    fileName = (System.currentTimeMillis() / 100) + ".jpg"; // 注：jpg
                }
            }
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            File file = new File(dir, "imagehub" + File.separator + fileName);
            OutputStream fos = null;
            try {
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                file.createNewFile();
                fos = new BufferedOutputStream(new FileOutputStream(file));
                //将bitmap存至本地路径中
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos)) {
                    pic_path = file.getAbsolutePath();
                }
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            } catch (IOException e) {
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                    }
                }
            }
            return pic_path;
        }

        /**
         * A null bitmap, which decodeFile gives for an unreadable file, yields "". Otherwise the
         * API level picks MediaStore or a direct file write.
         */
        private String saveBitmap(Bitmap bitmap) {
            if (bitmap == null) {
                return "";
            }

            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? saveToMediaStore(bitmap) : saveToFile(bitmap);
        }

        private String decodeAndSave(String path) {
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                return saveBitmap(bitmap);
            } catch (Exception ignored) {
            }
            return "";
        }

        /**
         * Downloads with GET and a 20-second connect timeout. Only a 200 response opens the
         * stream; any other code leaves is null, so an empty temporary file is written, decoding
         * fails, and the result is save_failed. The nested finally blocks close the output, then
         * the input, then disconnect, even if an earlier close throws.
         */
        @Override
        public String doInBackground(String... params) {
            InputStream is = null;
            String message = "";

            try {
                File cacheDir = new File(context.getExternalFilesDir(null).getAbsolutePath() + "/DCIM/imagehub");
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }

                String fileName;
                try {
                    String[] cutPic = imageUrl.split("/");
                    if (!EmptyUtils.isEmptyString(imageUrl) && imageUrl.contains("?")) {
                        cutPic = imageUrl.split("\\?")[0].split("/");
                    }
                    fileName = cutPic[cutPic.length - 1];
                    if (!TextUtils.isEmpty(fileName.split("%")[0])) {
                        fileName = fileName.split("%")[0];
                        if (!TextUtils.isEmpty(fileName.split("@")[0])) {
                            fileName = fileName.split("@")[0];
                        }
                    }
                } catch (Exception e) {
                    if (!EmptyUtils.isEmptyString(imageUrl) && imageUrl.contains("png")) {
                        fileName = (System.currentTimeMillis() / 100) + ".png";
                    } else {
                        fileName = (System.currentTimeMillis() / 100) + ".jpg"; // 注：jpg
                    }
                }

                // The temporary file sits in the app's own external files directory, in the folder
                // created just above.
                File fileName_temp = new File(context.getExternalFilesDir(null).getAbsolutePath() + "/DCIM/imagehub/" + fileName);
                URL url = new URL(imageUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setConnectTimeout(20000);
                if (connection.getResponseCode() == 200) {
                    is = connection.getInputStream();
                }

                byte[] buffer = new byte[4096];
                int len;
                OutputStream fos = null;
                try {
                    fos = new FileOutputStream(fileName_temp);
                    while (null != is && (len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } finally {
                        if (is != null) {
                            is.close();
                        }
                        connection.disconnect();
                    }
                }

                String path = decodeAndSave(fileName_temp.getAbsolutePath());
                // A non-empty path means the save worked. The media scanner is told about the
                // file, GetPhotosService is started, and the message includes the saved path.
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.fromFile(file));
                    context.sendBroadcast(intent);
                    message = getString(R.string.image_path_remind) + file.getAbsolutePath();
                    startService(new Intent(context, GetPhotosService.class));
                } else {
                    message = context.getString(R.string.save_failed);
                }
                // Deletes the temporary copy whether or not the save produced a path.
                fileName_temp.delete();

            } catch (Exception ex) {
                // A caught exception, such as a malformed URL or a failed connection, appends its
                // localized message to save_failed.
                message = getString(R.string.save_failed) + ex.getLocalizedMessage();
            }
            handler.sendEmptyMessage(1);
            return message;
        }

        @Override
        public void onPostExecute(final String result) {
            // Dismisses the dialog only while the activity is not finishing, then shows a toast of
            // the form "hint:result".
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != loadingDialog && !isFinishing()) {
                        loadingDialog.dismiss();
                    }
                    showMessage(getString(R.string.hint), result);

                }
            });


        }

    }

    /**
     * Uses the application context, so the toast can still appear after this activity has
     * finished.
     */
    public void showMessage(String title, String message) {
        ToastUtils.showToastWithAppContext(title + ":" + message);
    }

    /**
     * Shares the displayed URL as the title URL, image, content URL and site URL, with app string
     * resources for the title, text, comment and site name.
     */
    private void showShareDialog(String imgUrl) {
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(getString(R.string.campsite_image));
        // titleUrl is the title url.
        oks.setTitleUrl(imgUrl);
        // text is the share content.
        oks.setText(getString(R.string.share_image_by_iplaymtg));
        // imageUrl is an image url for several platform.
        oks.setImageUrl(imgUrl);
        // url is the url specified for the content.
        oks.setUrl(imgUrl);
        // comment is a commentary of the user.
        oks.setComment(getString(R.string.share));
        // site is the name of the app.
        oks.setSite(getString(R.string.app_name));
        // siteUrl is the site url.
        oks.setSiteUrl(imgUrl);
        oks.setSilent(false);
        oks.show(this);
    }

    @Override
    public void onClick(View v) {
        // Cancel finishes with any shared-element return transition. Download checks storage
        // permission before starting. Share uses the current imageUrls entry.
        switch (v.getId()) {
            case R.id.cancel:   //关闭
                finishWithTransition();
                break;
            case R.id.art_img_down:
                // When permission is missing, the rationale panel stays visible while the system
                // dialog asks. The answer comes back through onRequestPermissionsResult to
                // doReadSD or doFailReadSD.
                if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                    rightsLayout.setVisibility(View.VISIBLE);
                    rightsTitleTv.setText(context.getString(R.string.storage_rights));
                    rightsDescTv.setText(context.getString(R.string.storage_rights_desc));
                    PermissionGen.needPermission(ArticleImgsActivity.this, 100,
                        new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE});
                } else {
                    rightsLayout.setVisibility(View.GONE);
                    startDownload();
                }
                break;
            case R.id.art_img_share:    //分享
                showShareDialog(imageUrls[currentIndex]);
                break;
            default:
                break;
        }
    }

    private void finishWithTransition() {
        ActivityCompat.finishAfterTransition(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // context and pageViews must exist before initViews, which inflates with context and fills
        // pageViews. The status bar setup needs titleBar, and setupDragClose needs rootLayout and
        // viewPager, so both run after initViews.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_act_layout);
        context = this;
        pageViews = new ArrayList<>();
        initData();
        initViews();
        StatusBarHelper.Companion.setTransparentStatusBarWithTitle(this, titleBar, isNight, true);
        StatusBarHelper.Companion.setTopNotificationVisible(this, false);
        setupDragClose();
    }

    @Override
    public void onDestroy() {
        try {
            // System.gc only asks the runtime to collect; it does not force freeing.
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Passes the result to PermissionGen, which calls the method annotated for request code
        // 100 that matches the outcome.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }
}
