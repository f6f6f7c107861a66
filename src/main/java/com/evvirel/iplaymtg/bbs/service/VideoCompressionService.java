/*
 * Compresses a chosen video with FFmpeg on a background pool, uploads it along with a still frame,
 * then publishes a forum post built from the uploaded URLs. onStartCommand takes the path, the
 * post parameters and an optional draft from the intent and queues compressVideo. That method
 * uploads a frame, rescales the video and, when FFmpeg finishes, hands the output to UserPresenter
 * for upload. Presenter results come back through showData, which fills "imgs" and "cover" in the
 * shared parameter map and submits the post once both are present. Worker-thread progress and
 * errors go through MessageHandler to the static TaskEventListener.
 */
package com.evvirel.iplaymtg.bbs.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.bbs.activity.PostVideoActivity;
import com.evvirel.iplaymtg.bbs.bean.BBSCommentSuccessJson;
import com.evvirel.iplaymtg.bbs.bean.BBSPostSendResultJson;
import com.evvirel.iplaymtg.bbs.bean.RxBusPostBean;
import com.evvirel.iplaymtg.bbs.bean.VideoUpJson;
import com.evvirel.iplaymtg.cardtools.bean.ImgeUpOneJson;
import com.evvirel.iplaymtg.common.MyApplication;
import com.evvirel.iplaymtg.common.bean.HttpErrorJson;
import com.evvirel.iplaymtg.common.bean.HttpOkJson;
import com.evvirel.iplaymtg.news.bean.UrlBean;
import com.evvirel.iplaymtg.user.bean.UserDraftBean;

import app.common.callback.TaskEventListener;
import app.constants.VerifyConstants;
import app.database.LocalDataStore;
import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.util3.EmptyUtils;
import app.util3.Logger;
import app.util3.EventBus;
import app.util3.ToastUtils;
import app.util3.ProgressListener;

import io.microshow.rxffmpeg.RxFFmpegCommandList;
import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VideoCompressionService extends Service implements DataErrorView {
    public static final int MSG_PROGRESS = 1;
    public static final int MSG_ERROR = 4;
    public static final int MSG_SEGMENT_PROGRESS = 2;
    /**
     * Static, so one listener serves every instance of the service; it may be null, and every use
     * below checks for that first.
     */
    private static TaskEventListener callback;
    public static String videoPathKey = "VIDEO_PATH";
    public static String videoDataKey = "VIDEO_DATA";
    public static String draftDataKey = "DRAFT_DATA";
    /**
     * Static box of {1280, 720}, filled only in onCreate and read by fitDimensions.
     */
    private static int[] maxSize = new int[2];
    private ExecutorService executor;
    private Context context;
    private String cacheDir;
    private String extension;
    private String videoPath;
    private String outputPath;
    /**
     * Recorded only while still zero, so later starts keep the size of the first video.
     */
    private long fileSize;
    private SharedPreferences prefs;
    private String token;
    private int userId;
    private UserPresenter publisher;
    private Handler messageHandler;
    /**
     * Post fields taken from the intent; showData adds "imgs" and "cover" to it and reads
     * "rstagids" from it.
     */
    private HashMap<String, Object> uploadParams;
    private VideoUpJson uploadResult;
    private BBSPostSendResultJson postResult;
    private UserDraftBean draft;
    /**
     * Filled from the source metadata in compressVideo (0 when unreadable) and read by the FFmpeg
     * subscriber when the upload starts.
     */
    public int rotation;
    public int videoWidth;
    public int videoHeight;
    public int duration;

    public VideoCompressionService() {
        // Compressed files are written under the app's external files directory and deleted after
        // a successful video upload.
        this.cacheDir = MyApplication.getContext().getExternalFilesDir((String) null).getAbsolutePath() + "/video_cache/";
        this.extension = ".mp4";
        this.rotation = 0;
        this.videoWidth = 0;
        this.videoHeight = 0;
        this.duration = 0;
    }

    public static TaskEventListener getCallback() {
        return callback;
    }

    /**
     * These static accessors let the anonymous FFmpeg subscriber and the static MessageHandler
     * reach instance state.
     */
    public static String getVideoPath(VideoCompressionService videoCompressionService) {
        return videoCompressionService.videoPath;
    }

    public static String getOutputPath(VideoCompressionService videoCompressionService) {
        return videoCompressionService.outputPath;
    }

    public static String getToken(VideoCompressionService videoCompressionService) {
        return videoCompressionService.token;
    }

    public static int getUserId(VideoCompressionService videoCompressionService) {
        return videoCompressionService.userId;
    }

    public static UserPresenter getPublisher(VideoCompressionService videoCompressionService) {
        return videoCompressionService.publisher;
    }

    public static Handler getMessageHandler(VideoCompressionService videoCompressionService) {
        return videoCompressionService.messageHandler;
    }

    public static void resetUploadState(VideoCompressionService videoCompressionService) {
        videoCompressionService.clearUploadState();
    }

    public static void setCallback(TaskEventListener taskEventListener) {
        callback = taskEventListener;
    }

    /**
     * Fits the source size into the static maxSize (1280x720, set in onCreate), so onCreate must
     * run first. Sources already inside the box keep their size and orientation: 540x960 gives
     * 540x960. Anything larger is replaced outright, without
     * keeping its aspect ratio: 1920x800 gives 1280x720 and 1080x1920 gives 720x1280. Equal or
     * zero sides (for example when the metadata could not be read) give 720x1280.
     */
    private int[] fitDimensions(int width, int height) {
        int[] size = new int[2];
        if (width > height && width < maxSize[0]) {
            size[0] = width;
            size[1] = height;
        } else if (width >= height || height >= maxSize[0]) {
            if (width > height) {
                size[0] = maxSize[0];
                size[1] = maxSize[1];
            } else {
                size[0] = maxSize[1];
                size[1] = maxSize[0];
            }
        } else {
            size[0] = width;
            size[1] = height;
        }
        return size;
    }

    /**
     * Scales to the given "WxH" size at 30 fps with the superfast preset. The bitrate comes from
     * metadata, and -1 when unknown adds no -b. 921600 is 900 × 1024, so a 2,000,000 bps source is
     * capped at 900k while an 800,000 bps source keeps the encoder default.
     */
    public static String[] buildCompressCommand(String inputPath, String resolution, String outputPath, int bitrate) {
        RxFFmpegCommandList rxFFmpegCommandList = new RxFFmpegCommandList();
        rxFFmpegCommandList.append("-i");
        rxFFmpegCommandList.append(inputPath);
        rxFFmpegCommandList.append("-s");
        rxFFmpegCommandList.append(resolution);
        if (bitrate > 921600) {
            rxFFmpegCommandList.append("-b");
            rxFFmpegCommandList.append("900k");
        }
        rxFFmpegCommandList.append("-r");
        rxFFmpegCommandList.append("30");
        rxFFmpegCommandList.append("-preset");
        rxFFmpegCommandList.append("superfast");
        rxFFmpegCommandList.append(outputPath);
        return rxFFmpegCommandList.build(true);
    }

    /**
     * extractMetadata returns null for a missing key, and Integer.parseInt then throws, so a
     * missing key and a non-numeric value both yield the fallback.
     */
    private int parseMetadata(MediaMetadataRetriever retriever, int key, int fallback) {
        try {
            return Integer.parseInt(retriever.extractMetadata(key));
        } catch (Exception unused) {
            return fallback;
        }
    }

    /**
     * Runs on an executor thread. The steps are: read metadata, upload a frame, pick the output
     * size and path, then start FFmpeg. The upload itself is started later from the subscriber's
     * onFinish.
     */
    private void compressVideo() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(this.videoPath);
        int bitrate = -1;
        try {
            // rotation, width, height, duration and bitrate of the source video
            this.rotation = parseMetadata(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, 0);
            this.videoWidth = parseMetadata(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, 0);
            this.videoHeight = parseMetadata(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, 0);
            this.duration = parseMetadata(retriever, MediaMetadataRetriever.METADATA_KEY_DURATION, 0);
            bitrate = parseMetadata(retriever, MediaMetadataRetriever.METADATA_KEY_BITRATE, -1);
        } catch (Exception unused) {
        }
        // getFrameAtTime takes microseconds, so this uploads the frame at 3 seconds. It runs
        // alongside compression, and showData later stores an ImgeUpOneJson URL as "cover".
        this.publisher.uploadAvatarBitmap(this.context, retriever.getFrameAtTime(3000000L), this.token, this.userId);
        try {
            retriever.release();
        } catch (Exception unused) {
        }
        int[] size = fitDimensions(this.videoWidth, this.videoHeight);
        String resolution = size[0] + "x" + size[1];
        int degrees = this.rotation;
        // The size is swapped for quarter-turn videos: 1920x1080 metadata with rotation 90 fits to
        // 1280x720 and is passed as "720x1280".
        if (degrees == 90 || degrees == 270) {
            resolution = size[1] + "x" + size[0];
        }
        String fileName = "cacheVideoIYingdi";
        try {
            String path = this.videoPath;
            // "/sdcard/DCIM/clip.mp4" gives "clip". A name with no dot, or a dot only before the
            // last slash, makes substring throw and keeps the fallback name.
            fileName = path.substring(path.lastIndexOf("/") + 1, this.videoPath.lastIndexOf("."));
        } catch (Exception unused) {
        }
        this.outputPath = this.cacheDir + fileName + this.extension;
        String[] command = buildCompressCommand(this.videoPath, resolution, this.cacheDir + fileName + this.extension, bitrate);
        // The listener is notified through onTaskCancel with the source path before FFmpeg starts.
        TaskEventListener listener = callback;
        if (listener != null) {
            listener.onTaskCancel(this.videoPath);
        }
        RxFFmpegInvoke.getInstance().runCommand(command, new RxFFmpegSubscriber() {
            // The done flag is not forwarded; MessageHandler recomputes completion as uploaded ==
            // total.
            private void postUploadProgress(long uploaded, long total, boolean done) {
                Message message = Message.obtain();
                message.what = MSG_SEGMENT_PROGRESS;
                message.obj = new long[]{uploaded, total};
                VideoCompressionService.getMessageHandler(VideoCompressionService.this).sendMessage(message);
            }

            @Override
            public void onError(String error) {
                // Resets pendingCount before reporting, so a failed compression does not leave a
                // job marked as pending.
                VideoCompressionService.resetUploadState(VideoCompressionService.this);
                Message message = Message.obtain();
                message.what = MSG_ERROR;
                message.obj = error;
                VideoCompressionService.getMessageHandler(VideoCompressionService.this).sendMessage(message);
            }

            @Override
            public void onFinish() {
                // Reports the source and output paths, then starts the upload of the compressed
                // file. Progress from the upload is routed back through postUploadProgress.
                if (VideoCompressionService.getCallback() != null) {
                    VideoCompressionService.getCallback().onTaskError(VideoCompressionService.getVideoPath(VideoCompressionService.this), VideoCompressionService.getOutputPath(VideoCompressionService.this));
                }
                if (VideoCompressionService.getCallback() != null) {
                    VideoCompressionService.getCallback().onTaskCancel(VideoCompressionService.getVideoPath(VideoCompressionService.this));
                }
                UserPresenter presenter = VideoCompressionService.getPublisher(VideoCompressionService.this);
                String output = VideoCompressionService.getOutputPath(VideoCompressionService.this);
                ProgressListener progressListener = (uploaded, total, done) -> postUploadProgress(uploaded, total, done);
                VideoCompressionService service = VideoCompressionService.this;
                // With metadata 1920x1080 and rotation 270, the upload is sent as width 1080 and
                // height 1920.
                int serviceRotation = service.rotation;
                // width and height are swapped for portrait-rotated videos
                presenter.uploadVideo(output, progressListener,
                        serviceRotation != 90 && serviceRotation != 270 ? service.videoWidth : service.videoHeight,
                        serviceRotation != 90 && serviceRotation != 270 ? service.videoHeight : service.videoWidth,
                        VideoCompressionService.getToken(service),
                        VideoCompressionService.getUserId(VideoCompressionService.this));
            }

            @Override
            public void onProgress(int progress, long progressTime) {
                Message message = Message.obtain();
                message.what = MSG_PROGRESS;
                // Progress travels in arg1 and progressTime is boxed into obj as a Long, which
                // MessageHandler casts back.
                message.arg1 = progress;
                message.obj = progressTime;
                VideoCompressionService.getMessageHandler(VideoCompressionService.this).sendMessage(message);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private void submitPost() {
        // Called after each of the two uploads succeeds, so whichever finishes last submits the
        // post.
        if (this.uploadParams.containsKey("cover") && this.uploadParams.containsKey("imgs")) {
            this.publisher.queryBbsList(this.uploadParams);
        }
    }

    private void navigateToResult() {
        // Relies on postResult having been set by an earlier BBSPostSendResultJson in showData;
        // this runs on an HttpOkJson result.
        PostVideoActivity.startFromSource(this.context, this.postResult.getPost_id(), "", 0, 3);
    }

    private void navigateToPostDetail(BBSCommentSuccessJson bBSCommentSuccessJson) {
        // The player opens only when the post succeeded and a video upload result with data is
        // present.
        if (bBSCommentSuccessJson.isSuccess() && bBSCommentSuccessJson.getBbsPost() != null) {
            VideoUpJson videoUpJson = this.uploadResult;
            if (videoUpJson != null && videoUpJson.getData() != null) {
                PostVideoActivity.startFromSource(this.context, bBSCommentSuccessJson.getBbsPost().getId(), this.uploadResult.getData().getUrl(), 0, 3);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only start requests are supported; binding throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.context = this;
        this.prefs = getSharedPreferences("iplaymtg", 0);
        this.token = this.prefs.getString("Token", "");
        this.userId = this.prefs.getInt("userId", -100);
        // Each start command queues one compressVideo job on this five-thread pool.
        this.executor = Executors.newFixedThreadPool(5);
        maxSize[0] = 1280;
        maxSize[1] = 720;
        this.publisher = new UserPresenter(this, this);
        // Built here on the main thread with Handler's default looper, so messages from FFmpeg and
        // upload threads are handled on the main thread.
        this.messageHandler = new MessageHandler(this);
        RxFFmpegInvoke.getInstance().setDebug(true);
    }

    private void clearUploadState() {
        // pendingCount is set to 1 when a job starts and returned to 0 here on errors, failed
        // uploads and finished posts.
        VerifyConstants.pendingCount = 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearUploadState();
        if (this.executor != null) {
            // shutdown accepts no new jobs but lets queued compressions run to completion.
            this.executor.shutdown();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as on a sticky restart, does nothing and leaves the service running.
        if (intent != null) {
            this.videoPath = intent.getStringExtra(videoPathKey);
            this.uploadParams = (HashMap) intent.getSerializableExtra(videoDataKey);
            // A draft from an earlier start is kept when this intent carries none.
            if (intent.getSerializableExtra(draftDataKey) != null) {
                this.draft = (UserDraftBean) intent.getSerializableExtra(draftDataKey);
            }
            // An empty path stops the service instead of queuing work.
            if (!(TextUtils.isEmpty(this.videoPath) || this.videoPath == null)) {
                VerifyConstants.pendingCount = 1;
                try {
                    if (this.fileSize == 0) {
                        this.fileSize = new File(this.videoPath).length();
                    }
                } catch (Exception unused) {
                }
                this.executor.execute(() -> compressVideo());
            } else {
                stopSelf();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void showData(Object obj) {
        // The result checks are independent ifs, each keyed on the type of result the presenter
        // delivers.
        if (obj instanceof VideoUpJson) {
            this.uploadResult = (VideoUpJson) obj;
            // A nonzero code or missing data is reported through onTaskStart with the source path,
            // and no post is submitted.
            if (this.uploadResult.getRetCode() != 0 || this.uploadResult.getData() == null) {
                if (getCallback() != null) {
                    getCallback().onTaskStart(this.videoPath);
                }
                clearUploadState();
            } else {
                if (getCallback() != null) {
                    getCallback().onTaskFinish(this.videoPath, this.uploadResult.getData().getUrl());
                }
                // The uploaded video URL is stored as "imgs", one of the two keys submitPost waits
                // for.
                this.uploadParams.put("imgs", this.uploadResult.getData().getUrl());
                ToastUtils.showToastMessage(this.context, "视频上传成功");
                try {
                    // A failed delete is only logged, so a leftover cache file does not stop the
                    // post.
                    if (!TextUtils.isEmpty(this.outputPath)) {
                        new File(this.outputPath).delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                submitPost();
            }
        }
        if (obj instanceof ImgeUpOneJson) {
            ImgeUpOneJson imgeUpOneJson = (ImgeUpOneJson) obj;
            // Only the first returned URL is used; an empty list or error code leaves "cover"
            // unset, and the post is never submitted.
            if (imgeUpOneJson.getRetCode() == 0 && !EmptyUtils.isEmptyList(imgeUpOneJson.getData())) {
                this.uploadParams.put("cover", imgeUpOneJson.getData().get(0).getUrl());
                submitPost();
            }
        }
        if (obj instanceof BBSCommentSuccessJson) {
            BBSCommentSuccessJson bBSCommentSuccessJson = (BBSCommentSuccessJson) obj;
            if (bBSCommentSuccessJson.isSuccess()) {
                if (bBSCommentSuccessJson.getBbsPost() != null) {
                    if (bBSCommentSuccessJson.getUser() != null) {
                        // Tag ids are passed as a string, or an empty string when the intent had
                        // none.
                        Object tagIds = this.uploadParams.get("rstagids");
                        EventBus.getInstance().post(new RxBusPostBean(bBSCommentSuccessJson.getBbsPost(), bBSCommentSuccessJson.getUser(), tagIds != null ? tagIds.toString() : ""));
                    }
                    ToastUtils.showToastMessage(this.context, this.context.getString(R.string.congratulation_issue_main_topic_success));
                }
                // On success the local draft is deleted, so reopening drafts no longer shows this
                // post.
                UserDraftBean userDraftBean = this.draft;
                if (userDraftBean != null) {
                    LocalDataStore instance = LocalDataStore.getInstance();
                    instance.openDatabase();
                    instance.deleteDraft(userDraftBean.getNativeid());
                }
                navigateToPostDetail(bBSCommentSuccessJson);
                clearUploadState();
                stopSelf();
            } else {
                // A rejected post keeps the draft and the service, showing the server message.
                clearUploadState();
                ToastUtils.showToastMessage(this.context, bBSCommentSuccessJson.getMsg());
            }
        }
        // This path also counts as a finished post: it shows a toast, deletes the draft, opens the
        // result and stops the service.
        if (obj instanceof HttpOkJson) {
            ToastUtils.showToastMessage(this.context, this.context.getString(R.string.congratulation_issue_main_topic_success));
            UserDraftBean userDraftBean = this.draft;
            if (userDraftBean != null) {
                LocalDataStore instance = LocalDataStore.getInstance();
                instance.openDatabase();
                instance.deleteDraft(userDraftBean.getNativeid());
            }
            navigateToResult();
            clearUploadState();
            stopSelf();
        }
        if (obj instanceof BBSPostSendResultJson) {
            this.postResult = (BBSPostSendResultJson) obj;
            // A post id of 0 is skipped, and no removal request is sent.
            if (this.postResult.getPost_id() != 0) {
                this.publisher.removeBbsPost(this.postResult.getPost_id());
            }
        }
        if (obj instanceof HttpErrorJson) {
            HttpErrorJson httpErrorJson = (HttpErrorJson) obj;
            clearUploadState();
            ToastUtils.showToastMessage(this.context, httpErrorJson.getRetMsg());
        }
    }

    @Override
    public void showError(String str) {
        Logger.getInstance().error("----", "errr:" + str);
        clearUploadState();
        // Only an empty error message is reported to the listener, through onTaskStart; others are
        // just logged.
        if (TextUtils.isEmpty(str) && getCallback() != null) {
            getCallback().onTaskStart(this.videoPath);
        }
    }

    /**
     * Forwards compression and upload progress from worker threads to the registered callback.
     */
    public static class MessageHandler extends Handler {
        private WeakReference<VideoCompressionService> serviceRef;
        private VideoCompressionService service;

        public MessageHandler(VideoCompressionService videoCompressionService) {
            serviceRef = new WeakReference<>(videoCompressionService);
            service = serviceRef.get();
        }

        @Override
        public void handleMessage(@NonNull Message message) {
            // Maps MSG_PROGRESS to onTaskStatus, MSG_SEGMENT_PROGRESS to onProgressUpdate and
            // MSG_ERROR to onTaskError. Any other code is ignored.
            super.handleMessage(message);
            int what = message.what;
            if (what != MSG_PROGRESS) {
                if (what != MSG_SEGMENT_PROGRESS) {
                    if (what == MSG_ERROR && VideoCompressionService.getCallback() != null) {
                        VideoCompressionService.getCallback().onTaskError(VideoCompressionService.getVideoPath(service), (String) message.obj);
                    }
                } else {
                    long[] progress = (long[]) message.obj;
                    if (VideoCompressionService.getCallback() != null) {
                        // Completion is derived here: a message with uploaded 500 and total 500
                        // reports done, while 499 of 500 does not.
                        VideoCompressionService.getCallback().onProgressUpdate(VideoCompressionService.getVideoPath(service), progress[0], progress[1], progress[0] == progress[1]);
                    }
                }
            } else if (VideoCompressionService.getCallback() != null) {
                VideoCompressionService.getCallback().onTaskStatus(VideoCompressionService.getVideoPath(service), message.arg1, (Long) message.obj);
            }
        }
    }
}
