/*
 * Compresses one video, named by the start intent, with FFmpeg, then uploads a thumbnail frame and
 * the compressed file, reporting each stage to a static ChatEventListener. onStartCommand stores
 * the path and runs compressVideo on a pool thread. compressVideo reads metadata, uploads a frame
 * taken three seconds in, and starts the FFmpeg command; its finish callback uploads the output
 * file. Progress and errors from background callbacks go through ServiceHandler, which calls the
 * listener on the main thread. Upload results come back through the DataErrorView methods, and a
 * successful video result stops the service and deletes the compressed file.
 */
package com.evvirel.iplaymtg.newchat.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.evvirel.iplaymtg.bbs.bean.VideoUpJson;
import com.evvirel.iplaymtg.cardtools.bean.ImgeUpOneJson;
import com.evvirel.iplaymtg.common.MyApplication;

import app.chat.callback.ChatEventListener;
import app.constants.VerifyConstants;
import app.presenter.UserPresenter;
import app.util3.EmptyUtils;
import app.util3.Logger;
import app.view.DataErrorView;

import io.microshow.rxffmpeg.RxFFmpegCommandList;
import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VideoCompressionService extends Service implements DataErrorView {

    /**
     * Message codes read by ServiceHandler: MSG_ERROR goes to onReply, MSG_DONE to onMediaUpload
     * (upload progress), and MSG_PROGRESS to onRetry (compression progress).
     */
    public static final int MSG_ERROR = 0x4;
    public static final int MSG_DONE = 0x2;
    public static final int MSG_PROGRESS = 0x1;
    public static String videoPathKey = "VIDEO_PATH";
    /**
     * Static, so one listener is shared by every instance and stays set across service restarts
     * until clearListener is called.
     */
    private static ChatEventListener listener;
    /**
     * Filled in onCreate with the longer edge (1280) and the shorter edge (720) of the largest
     * output size; fitResolution reads it.
     */
    private static int[] targetResolution = new int[2];
    public int videoRotation = 0;
    public int videoWidth = 0;
    public int videoHeight = 0;
    public int videoDuration = 0;
    private SharedPreferences prefs;
    private Context context;
    private UserPresenter uploadHelper;

    private String sourcePath;
    private String outputPath;
    private Handler handler;
    private ExecutorService executor;
    private String token;
    private int userId;

    /**
     * Read only while it is still 0, so later start commands keep the size of the first file.
     */
    private long fileSize;

    private String cacheDir = MyApplication.getContext().getExternalFilesDir(null).getAbsolutePath() + "/video_cache/";
    private String videoSuffix = ".mp4";

    private VideoUpJson videoUpResult;
    private ImgeUpOneJson imageUpResult;


    public static ChatEventListener getListener() {
        return listener;
    }

    public static void setListener(ChatEventListener listener) {
        VideoCompressionService.listener = listener;
    }

    public static void clearListener() {
        VideoCompressionService.listener = null;
    }

    /**
     * Sets pendingCount to 0. onStartCommand sets it to 1, and the error paths and onDestroy bring
     * it back to 0.
     */
    private void resetState() {
        VerifyConstants.pendingCount = 0;
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // The token and user id are read once here, and every upload in this instance uses them.
        prefs = context.getSharedPreferences("iplaymtg", MODE_PRIVATE);
        token = prefs.getString("Token", "");
        userId = prefs.getInt("userId", -100);

        executor = Executors.newFixedThreadPool(5);

        targetResolution[0] = 1280;
        targetResolution[1] = 720;

        uploadHelper = new UserPresenter(this, this);

        File outPutFile = new File(cacheDir);
        if (!outPutFile.exists()) {
            outPutFile.mkdirs();
        }

        // The handler is created on the main thread in onCreate, so the messages that the FFmpeg
        // and upload callbacks post are handled there.
        handler = new ServiceHandler(this);

        RxFFmpegInvoke.getInstance().setDebug(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        executor.shutdown();
        resetState();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (null != intent) {
            sourcePath = intent.getStringExtra(videoPathKey);
            // A null or empty path stops the service without starting any work.
            if (!TextUtils.isEmpty(sourcePath) && null != sourcePath) {
                VerifyConstants.pendingCount = 1;
                try {
                    if(fileSize == 0)
                        fileSize = (new File(sourcePath)).length();
                } catch (Exception e) {
                }

                // Work runs on the pool, so a second start command while one is running overwrites
                // sourcePath, which the running job still reads.
                executor.execute(() -> compressVideo());
            } else {
                stopSelf();
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Keeps the source size if its longer edge is already under 1280; otherwise it uses 1280x720
     * or 720x1280. Examples: 640x480 stays 640x480; 1920x1080 becomes 1280x720; 1080x1920 becomes
     * 720x1280. Square or 0x0 input (metadata unreadable) fails both size checks and w>h, so it
     * becomes 720x1280.
     */
    private int[] fitResolution(int w, int h) {

        int[] resolution = new int[2];

        if (w > h && w < targetResolution[0]) {
            resolution[0] = w;
            resolution[1] = h;
        } else if (w < h && h < targetResolution[0]) {
            resolution[0] = w;
            resolution[1] = h;

        } else {
            if (w > h) {
                resolution[0] = targetResolution[0];
                resolution[1] = targetResolution[1];

            } else {
                resolution[0] = targetResolution[1];
                resolution[1] = targetResolution[0];
            }
        }
        return resolution;
    }

    /**
     * The bitrate is in bits per second, as reported by the metadata. Output is capped at 900k
     * only when the source is above 921600 (900*1024). The fallback of -1 adds no cap. Frame rate
     * is fixed at 30 and the x264 superfast preset is used.
     */
    public static String[] buildFfmpegCommand(String source, String resolution,
                                              String output, int bitrate) {

        RxFFmpegCommandList cmdList = new RxFFmpegCommandList();
        cmdList.append("-i");
        cmdList.append(source);
        cmdList.append("-s");
        cmdList.append(resolution);

        if (bitrate > 900 * 1024) {
            cmdList.append("-b");
            cmdList.append("900k");
        }

        cmdList.append("-r");
        cmdList.append("30");
        cmdList.append("-preset");
        cmdList.append("superfast");
        cmdList.append(output);

        return cmdList.build(true);
    }

    /**
     * extractMetadata gives null for a missing key, and parseInt then throws, so the fallback is
     * returned instead.
     */
    private int parseMetadata(MediaMetadataRetriever retriever, int key, int fallback) {
        try {
            return Integer.parseInt(retriever.extractMetadata(key));
        } catch (Exception e) {
            return fallback;
        }
    }

    private void compressVideo() {

        MediaMetadataRetriever retriever = null;
        retriever = new MediaMetadataRetriever();
        retriever.setDataSource(sourcePath);

        int originalBitrate = -1;
        try {
            videoRotation = parseMetadata(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, 0);
            videoWidth = parseMetadata(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, 0);
            videoHeight = parseMetadata(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, 0);
            videoDuration = parseMetadata(retriever, MediaMetadataRetriever.METADATA_KEY_DURATION, 0);
            originalBitrate = parseMetadata(retriever, MediaMetadataRetriever.METADATA_KEY_BITRATE, -1);
        } catch (Exception e) {
        }

        // getFrameAtTime takes microseconds, so this asks for a frame at 3 seconds.
        long startTime = 3000000;
        Bitmap bitmap = retriever.getFrameAtTime(startTime);
        try {
            retriever.release();
        } catch (Exception e) {
        }

        // The thumbnail is uploaded before compression starts. Its result reaches showData as
        // ImgeUpOneJson and is kept so its URL can be sent with the video URL.
        uploadHelper.uploadAvatarBitmap(context, bitmap, token, userId);

        int[] resolution = fitResolution(videoWidth, videoHeight);
        String targetResolution = resolution[0] + "x" + resolution[1];

        // For 90 or 270 degrees the -s size is swapped. onFinish applies the same swap to the
        // width and height passed to uploadMedia.
        if (videoRotation == 90 || videoRotation == 270) {
            targetResolution = resolution[1] + "x" + resolution[0];
        }

        String fileName = "cacheVideoIYingdi";
        try {
            // Takes the text between the last '/' and the last '.', so "/sdcard/DCIM/clip.mov"
            // gives "clip" and the output becomes cacheDir + "clip.mp4". A path with no '.' makes
            // substring throw, and the fixed fallback name is kept.
            fileName = sourcePath.substring(sourcePath.lastIndexOf("/") + 1, sourcePath.lastIndexOf("."));
        } catch (Exception e) {
        }

        outputPath = cacheDir + fileName + videoSuffix;
        String[] commands = buildFfmpegCommand(sourcePath, targetResolution, cacheDir + fileName + videoSuffix, originalBitrate);

        if (listener != null)
            listener.onTyping(sourcePath);

        RxFFmpegSubscriber subscriber = new RxFFmpegSubscriber() {

            // Posted as MSG_DONE with {progress, total}. The handler treats the upload as done
            // when the two are equal; the done argument itself is not sent.
            private void postProgress(long progress, long duration, boolean done) {
                Message msg = Message.obtain();
                msg.what = VideoCompressionService.MSG_DONE;
                msg.obj = new long[]{progress, duration};
                handler.sendMessage(msg);
            }

            @Override
            public void onFinish() {
                if (listener != null)
                    listener.onRoomChange(getSourcePath(VideoCompressionService.this), getOutputPath(VideoCompressionService.this));
                if (listener != null)
                    listener.onTyping(getSourcePath(VideoCompressionService.this));

                uploadHelper.uploadMedia(getOutputPath(VideoCompressionService.this), (progress, duration, done) -> {
                    postProgress(progress, duration, done);
                }, videoRotation == 90 || videoRotation == 270 ? videoHeight : videoWidth,
                        videoRotation == 90 || videoRotation == 270 ? videoWidth : videoHeight,
                        getToken(VideoCompressionService.this), getUserId(VideoCompressionService.this));
            }

            @Override
            public void onProgress(int progress, long progressTime) {
                Message msg = Message.obtain();
                msg.what = VideoCompressionService.MSG_PROGRESS;
                msg.arg1 = progress;
                // Boxed as Long; ServiceHandler unboxes it with a (long) cast.
                msg.obj = progressTime;
                handler.sendMessage(msg);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(String message) {
                // pendingCount is cleared here, but the service is not stopped on a compression
                // error.
                resetState();
                Message msg = Message.obtain();
                msg.what = VideoCompressionService.MSG_ERROR;
                msg.obj = message;
                handler.sendMessage(msg);
            }
        };

        //开始执行FFmpeg命令
        RxFFmpegInvoke.getInstance().runCommand(commands, subscriber);

    }

    @Override
    public void showData(Object result) {

        // The video result is used only with retCode 0 and non-null data. If the thumbnail result
        // has not arrived yet, onSystemNotice gets "" as the image URL.
        if (result instanceof VideoUpJson) {
            videoUpResult = (VideoUpJson) result;
            if (videoUpResult.getRetCode() == 0 && null != videoUpResult.getData()) {
                if (listener != null) {
                    if (null != imageUpResult)
                        listener.onSystemNotice(sourcePath, imageUpResult.getData().get(0).getUrl(), videoUpResult.getData().getUrl());
                    else
                        listener.onSystemNotice(sourcePath, "", videoUpResult.getData().getUrl());
                }
                stopSelf();

                try {
                    // The compressed copy in cacheDir is removed once its upload has succeeded; a
                    // failed delete is only logged.
                    if (!TextUtils.isEmpty(outputPath))
                        (new File(outputPath)).delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                if (listener != null)
                    listener.onDelete(sourcePath);
                resetState();
                //发生错误
            }
        }

        if (result instanceof ImgeUpOneJson) {
            ImgeUpOneJson imgeUpOneJson = (ImgeUpOneJson) result;
            if (imgeUpOneJson.getRetCode() == 0 && !EmptyUtils.isEmptyList(imgeUpOneJson.getData())) {
                // Stored only with retCode 0 and a non-empty list, so the get(0) above reads an
                // existing entry.
                imageUpResult = imgeUpOneJson;
            }
        }
    }

    @Override
    public void showError(String msg) {
        Logger.getInstance().error("----", "errr:" + msg);
        resetState();
        // onDelete is sent only when the message is empty; the service is stopped in every case.
        if(TextUtils.isEmpty(msg)){
            if (listener != null)
                listener.onDelete(sourcePath);
        }
        stopSelf();
    }

    public static class ServiceHandler extends Handler {
        private WeakReference<VideoCompressionService> serviceRef;
        private VideoCompressionService service;

        /**
         * The service is resolved once here, and each case reads its sourcePath through the static
         * getter.
         */
        public ServiceHandler(VideoCompressionService serviceInstance) {
            this.serviceRef = new WeakReference<>(serviceInstance);
            this.service = serviceRef.get();
        }


        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_ERROR:
                    if (listener != null)
                        listener.onReply(getSourcePath(service), (String) msg.obj);
                    break;
                case MSG_DONE:
                    long[] info = (long[]) msg.obj;
                    if (listener != null)
                        listener.onMediaUpload(getSourcePath(service), info[0], info[1], info[0] == info[1]);

                    break;
                case MSG_PROGRESS:
                    if (listener != null)
                        listener.onRetry(getSourcePath(service), msg.arg1, (long) msg.obj);

                    break;
            }

        }
    }

    /**
     * Static accessors through which the anonymous subscriber and ServiceHandler read instance
     * state.
     */
    public static String getSourcePath(VideoCompressionService service) {
        return service.sourcePath;
    }

    public static String getOutputPath(VideoCompressionService service) {
        return service.outputPath;
    }

    public static String getToken(VideoCompressionService service) {
        return service.token;
    }

    public static int getUserId(VideoCompressionService service) {
        return service.userId;
    }

    public static UserPresenter getUploadHelper(VideoCompressionService service) {
        return service.uploadHelper;
    }

    public static Handler getHandler(VideoCompressionService service) {
        return service.handler;
    }

    public static void resetStateFor(VideoCompressionService service) {
        service.resetState();
    }
}
