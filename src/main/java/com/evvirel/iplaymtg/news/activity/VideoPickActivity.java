/*
 * Lets the user pick one video from the device's media store and passes it on through EventBus.
 * onCreate builds the loading dialog and views, then initDatas checks storage permission. Once
 * permission is granted, either directly or through the PermissionGen callbacks, startScan shows
 * the dialog and runs queryVideos on a background thread. queryVideos fills the shared videoList
 * and posts message 0x110 to scanHandler, which hands the list to the grid adapter on the UI
 * thread. Adapter selection callbacks set selectedVideo, and the confirm button checks its
 * duration and size before posting it and finishing.
 */
package com.evvirel.iplaymtg.news.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.news.bean.VideoDataBean;

import app.photo.adapter.VideoGridAdapter;
import app.util3.AnalyticsTracker;
import app.util3.LoadingDialogs;
import app.util3.EventBus;
import app.util3.StatusBarHelper;
import app.util3.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class VideoPickActivity extends BaseActivity implements View.OnClickListener, VideoGridAdapter.OnVideoSelectListener {
    private Dialog loadingDialog;
    private RelativeLayout topLayout, contentLayout, permissionLayout, rootLayout;
    private GridView gridView;
    private VideoGridAdapter adapter;
    private Context context;
    private boolean initialized = false;
    /**
     * Filled by queryVideos on the scan thread and read by scanHandler; initDatas replaces it with
     * an empty list before any scan can start.
     */
    public List<VideoDataBean> videoList;
    /**
     * Width in pixels; a quarter of it is the adapter's cell size, so a 1080 px screen gives 270
     * px cells.
     */
    private int screenWidth;
    /**
     * Null while nothing is chosen; only onVideoSelected sets it.
     */
    private VideoDataBean selectedVideo;
    private TextView titleTv;
    private TextView confirmTv;
    private ImageView backIv;

    /**
     * Reached from runScan's finally through runOnUiThread, so the dialog closes even when the
     * query throws.
     */
    private void dismissLoadingDialog() {
        if (!(loadingDialog == null)) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Must run after initViews because it toggles permissionLayout, which stays visible while the
     * request is pending. Request code 200 links to doStorage and doFailStorage. Any exception
     * here shows the storage-permission toast instead of scanning.
     */
    private void initDatas() {
        videoList = new ArrayList<>();
        try {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                permissionLayout.setVisibility(View.GONE);
                startScan();
            } else {
                permissionLayout.setVisibility(View.VISIBLE);
                PermissionGen.needPermission(this, 200, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
            }
        } catch (Exception e) {
            ToastUtils.showToastMessage(context, getString(R.string.check_write_limit));
            e.printStackTrace();
        }
    }

    /**
     * Relies on screenWidth and context already being set by onCreate. The adapter reports
     * selections back through onVideoSelected. In night mode the back icon, title colour,
     * background and divider are swapped.
     */
    private void initViews() {
        topLayout = findViewById(R.id.relative_top);
        confirmTv = findViewById(R.id.comfirm_tv);
        contentLayout = findViewById(R.id.relative);
        gridView = findViewById(R.id.photo_gridView);
        titleTv = findViewById(R.id.photo_title_tv);
        backIv = findViewById(R.id.back_iv);
        rootLayout = findViewById(R.id.root_layout);
        backIv.setOnClickListener(this);

        adapter = new VideoGridAdapter(this, screenWidth / 4, Glide.with(this));
        adapter.setListener(this);
        gridView.setAdapter(adapter);

        rootLayout = findViewById(R.id.root_layout);

        confirmTv.setOnClickListener(this);

        permissionLayout = findViewById(R.id.permission_layout);
        if (isNight) {
            backIv.setImageResource(R.mipmap.back_night_icon);
            titleTv.setTextColor(ContextCompat.getColor(context, R.color.night_title_color));
            rootLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.night_background_color));
            findViewById(R.id.divider_line).setBackgroundColor(ContextCompat.getColor(this, R.color.night_dv_28));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Returns the duration in milliseconds from the file's metadata. Any failure, including a
     * missing key whose null string makes parseInt throw, yields 0. The retriever is released in
     * every case.
     */
    public static int getVideoDuration(String path, VideoDataBean videoDataBean) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(path);

            String durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return Integer.parseInt(durationStr);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                mmr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Created along with the activity, so it handles messages on the main thread. Message 0x110
     * from queryVideos closes the dialog and gives videoList to the adapter. Returning false lets
     * the Handler's own handleMessage run too.
     */
    private Handler scanHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0x110) {
                try {
                    getLoadingDialog(VideoPickActivity.this).dismiss();
                    getAdapter(VideoPickActivity.this).setData(videoList);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    getLoadingDialog(VideoPickActivity.this).dismiss();
                }
            }
            return false;
        }
    });


    public static Dialog getLoadingDialog(VideoPickActivity videoPickActivity) {
        return videoPickActivity.loadingDialog;
    }

    public static VideoGridAdapter getAdapter(VideoPickActivity videoPickActivity) {
        return videoPickActivity.adapter;
    }

    /**
     * Runs on the thread started by startScan. Query exceptions are only printed. In that case
     * scanHandler gets no message, so the grid keeps its earlier contents.
     */
    private void runScan() {
        try {
            queryVideos();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            runOnUiThread(() -> dismissLoadingDialog());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Adapter callback. A bean reporting isSelector becomes the selection, and anything else
     * clears it. The confirm button's background shows whether a video is chosen.
     */
    @Override
    public void onVideoSelected(VideoDataBean videoDataBean) {
        if (videoDataBean.isSelector()) {
            selectedVideo = videoDataBean;
        } else {
            selectedVideo = null;
        }

        if (selectedVideo != null) {
            confirmTv.setBackgroundResource(R.drawable.solid_1380f0_r5);
        } else {
            confirmTv.setBackgroundResource(R.drawable.solid_cbcbcb_r5);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comfirm_tv:
                if (selectedVideo == null) {
                    ToastUtils.showToastMessage(this, getString(R.string.selector_one_video));
                } else {
                    // Logs the attempt, with duration in seconds and size in bytes, before any
                    // check rejects it.
                    AnalyticsTracker.getInstance().trackEventWithProps(VideoPickActivity.this,"video_up",new String[]{"video_time","video_storage"},selectedVideo.getDuration()/1000,selectedVideo.getSize());
                    // Accepts only 3 to 3600 seconds. For example, a 2,000 ms clip gives 2 and is
                    // refused, while a 3,000 ms clip passes.
                    if (selectedVideo.getDuration()/1000 < 3){
                        ToastUtils.showToastMessage(context, context.getString(R.string.video_three));
                        return;
                    }

                    if (selectedVideo.getDuration()/1000 > 3600){
                        ToastUtils.showToastMessage(context, context.getString(R.string.video_one_hour));
                        return;
                    }

                    // 500*1024*1024 is 524,288,000 bytes, which still fits in an int.
                    if (selectedVideo.getSize()> 500*1024*1024){
                        ToastUtils.showToastMessage(context, context.getString(R.string.video_size_long));
                        return;
                    }
                    EventBus.getInstance().post(selectedVideo);
                    finish();
                }
                break;
            case R.id.back_iv:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_pick);
        // The dialog must exist before initDatas, since startScan shows it at once when permission
        // is already granted.
        loadingDialog = LoadingDialogs.createLoadingDialogWithTip(this, getString(R.string.is_getting_all_video));
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Set before initViews, whose night-mode colours read context.
        context = this;
        initViews();
        initDatas();
        StatusBarHelper.Companion.setStatusBarAdaptive(this, isNight);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @SuppressLint("MissingSuperCall")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = 200)
    public void doStorage() {
        permissionLayout.setVisibility(View.GONE);
        startScan();
    }

    @PermissionFail(requestCode = 200)
    public void doFailStorage() {
        // No scan runs after a refusal, so the grid stays empty.
        permissionLayout.setVisibility(View.GONE);
        ToastUtils.showToastMessage(context, getString(R.string.check_write_limit));
    }

    /**
     * Walks every row of the external video table. It skips paths that no longer exist, are
     * directories, or whose parent folder cannot be listed. Each kept row adds a bean with the
     * file length, the metadata duration (0 if unreadable) and the store's width and height. The
     * cursor is closed in finally, and the handler message is sent only when the loop finishes
     * without throwing.
     */
    public void queryVideos() {
        String firstVideoPath = null;
        Uri mVideoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = getContentResolver();
        Cursor mCursor = mContentResolver.query(mVideoUri, null, null, null, null);
        try {
        while (mCursor != null && mCursor.moveToNext()) {
//获取视频的路径
            String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Video.Media.DATA));
            File file = new File(path);
            if (!file.exists() || file.isDirectory()) {
                continue;
            }
            if (firstVideoPath == null) {
                firstVideoPath = path;
            }
            File picParentFile = new File(path).getParentFile();
            if (picParentFile == null || picParentFile.list() == null) {
                continue;
            }
            VideoDataBean videoDataBean = new VideoDataBean();
            // Opens each file to read its metadata, so scan time grows with the number of videos.
            int duration = getVideoDuration(path, videoDataBean);
            videoDataBean.setPath(path);
            videoDataBean.setSize(file.length());
            videoDataBean.setDuration(duration);
            videoDataBean.setHeight(mCursor.getInt(mCursor.getColumnIndex(MediaStore.Video.Media.HEIGHT)));
            videoDataBean.setWidth(mCursor.getInt(mCursor.getColumnIndex(MediaStore.Video.Media.WIDTH)));
            videoList.add(videoDataBean);
        }
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
        scanHandler.sendEmptyMessage(0x110);
    }

    public void startScan() {
        // Without mounted external storage, shows a toast and scans nothing.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtils.showToastWithAppContext(getString(R.string.no_external_storage));
            return;
        }
        // Shows the dialog before the thread starts, so the dialog is visible while the query runs
        // off the UI thread.
        loadingDialog.show();
        new Thread(() -> runScan()).start();
    }

}
