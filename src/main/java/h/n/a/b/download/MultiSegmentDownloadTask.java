/*
 * Downloads one file as parallel byte ranges into a preallocated temp file, with progress tracked
 * in a meta file. scheduleDownloadTask checks the info and the network. prepareDownload creates or
 * reuses the temp and meta files and asks DownloadMeta for the segments still to fetch, then
 * scheduleSegments submits one SegmentWorker per segment to a fixed pool. Each worker calls back
 * into update as an Observer; once the meta has no segments left, verifyAndFinish checks the MD5,
 * renames the temp file and notifies the listener. cancel sets a volatile flag that workers and
 * update both poll.
 */
package h.n.a.b.download;

import android.text.TextUtils;

import com.netease.cg.center.sdk.utils.NetworkUtil;
import com.netease.cg.filedownload.model.DownloadInfo;
import com.netease.cg.filedownload.model.Segment;

import ncg.sdk.core.GameCenterConfig;
import app.util4.IoUtils;
import app.util4.Logger;
import download.meta.DownloadMeta;
import download.util.FileUtils;
import app.util3.HashUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class MultiSegmentDownloadTask implements Observer {

    public static final String TAG = "MultiSegmentsDownloadTask";

    public static final long LARGE_FILE_THRESHOLD = 52428800L;

    /**
     * Plain progress is reported only after more than 200 ms since the last report and more than
     * 524288 bytes (512 KiB) of new data.
     */
    public static final long MIN_UPDATE_INTERVAL_MS = 200;
    public static final long MIN_PROGRESS_STEP_BYTES = 524288L;

    /**
     * One thread more than available cores, e.g. 8 cores give 9 threads; further segments wait in
     * the pool's queue.
     */
    public static final int THREAD_COUNT = Runtime.getRuntime().availableProcessors() + 1;

    private ExecutorService executor;
    private List<Future> futures;
    /**
     * Read by worker threads without locking, hence volatile.
     */
    private volatile boolean cancelled;
    /**
     * Time and byte count of the last report, used by update for throttling and only changed while
     * holding lock.
     */
    private long lastUpdateTime;
    private long lastDownloadedLength;
    private DownloadInfo info;
    private File metaFile;
    private File tempFile;
    private final DownloadListener listener;
    /**
     * Fair lock so update calls arriving from several worker threads are handled one at a time.
     */
    private Lock lock;

    private DownloadMeta downloadMeta;

    /**
     * The pool is created here and shut down after finishing or cancelling, so each instance
     * serves one download.
     */
    public MultiSegmentDownloadTask(DownloadInfo info) {
        this.info = info;
        this.listener = info.getListener();
        initExecutor();
    }

    public static MultiSegmentDownloadTask create(DownloadInfo info){
        return new MultiSegmentDownloadTask(info);
    }

    /**
     * If both checks fail, the network error wins because it is assigned last.
     */
    public void scheduleDownloadTask() {
        RuntimeException ex = null;
        if (!info.isValid()) {
            ex = new IllegalArgumentException("scheduleDownloadTask game args is error");
        }
        if (!NetworkUtil.isNetworkAvailable(GameCenterConfig.getApplication())) {
            ex = new IllegalStateException("network is not available");
        }
        if (ex != null) {
            listener.onError(info, ex, false);
            return;
        }
        // When prepareDownload fails, downloadMeta stays null and scheduleSegments returns without
        // submitting anything.
        prepareDownload();
        scheduleSegments();
    }

    private void prepareDownload() {
        Logger.info("scheduleDownloadTask game prepare");
        if (!prepareFiles()) {
            listener.onError(info, new IOException("create metaFile error"), false);
            return;
        }
        downloadMeta = new DownloadMeta(metaFile, info.getFileSize());
        // Returns the bytes already recorded, so the first progress callback starts from saved
        // progress instead of zero.
        lastDownloadedLength = downloadMeta.arrangeSegments();
        Logger.info("scheduleDownloadTask meta :" + downloadMeta.toString());
        listener.onProgress(info, lastDownloadedLength);
    }

    // Meta and temp file only make sense together; a lone one is discarded.
    private boolean prepareFiles() {
        metaFile = new File(info.getDownMetaPath());
        tempFile = new File(info.getDownloadTempPath());
        if (metaFile.exists() != tempFile.exists()) {
            metaFile.delete();
            tempFile.delete();
        }
        if (!tempFile.exists()) {
            RandomAccessFile file = null;
            try {
                tempFile.getParentFile().mkdirs();
                tempFile.createNewFile();
                file = new RandomAccessFile(tempFile, "rw");
                // Preallocating the full size lets every worker seek to its own offset, e.g. a 100
                // MB file gets a 100 MB temp file before any data arrives.
                file.setLength(info.getFileSize());
                return true;
            } catch (IOException ex) {
                Logger.error("create scheduleDownloadTask file error", ex);
                return false;
            } finally {
                IoUtils.closeQuietly(file);
            }
        }
        return true;
    }


    private void initExecutor() {
        executor = Executors.newFixedThreadPool(THREAD_COUNT);
        futures = new ArrayList<>();
        lock = new ReentrantLock(true);
    }

    /**
     * Synchronized with cancel so futures is not cleared while workers are being added.
     */
    private synchronized void scheduleSegments() {
        if (downloadMeta == null) {
            return;
        }
        final List<Segment> segmentList = downloadMeta.getSegments();
        if (segmentList == null) {
            return;
        }
        // a copy: workers that settle meanwhile remove their segment from the meta list (arrangeSegments)
        for (final Segment segment : new ArrayList<>(segmentList)) {
            // All workers share the same temp file and meta; registering this as observer routes
            // their notifications into update.
            final SegmentWorker segmentWorker = new SegmentWorker(this, info.getUrl(), tempFile, downloadMeta, segment);
            segmentWorker.addObserver(this);
            futures.add(executor.submit(segmentWorker));
        }
    }

    private synchronized void shutdownExecutor() {
        if (executor != null) {
            // shutdown stops new submissions but lets queued and running workers continue until
            // they see the cancel flag or end.
            executor.shutdown();
        }
        executor = null;
    }


    /**
     * Called from update under lock once no segments remain.
     */
    private void verifyAndFinish() {
        boolean isSuccess = downloadMeta.isComplete();
        Logger.info("updateTaskStatus success:" + isSuccess);
        if (isSuccess) {
            String url = info.getUrl();
            String originMd5 = info.getMd5();
            Logger.info("scheduleDownloadTask success check md5 for url:" + url);
            String tmpPathStr = tempFile.getAbsolutePath();
            try {
                // The MD5 check is skipped when no expected hash is given or the local hash comes
                // back empty; comparison ignores case, so "ABCD" matches "abcd".
                if (!TextUtils.isEmpty(originMd5)) {
                    String localMd5 = HashUtils.computeFileMd5(tmpPathStr);
                    if (!TextUtils.isEmpty(localMd5)) {
                        originMd5 = originMd5.toLowerCase();
                        localMd5 = localMd5.toLowerCase();
                        if (!TextUtils.equals(originMd5, localMd5)) {
                            Logger.info(TAG + " FAILED REASON MD5 NOT MATCH origin:" + originMd5 + ", local:" + localMd5);
                            FileUtils.deleteFile(tmpPathStr);
                            // A mismatch deletes the temp file and reports md5Check true; the
                            // finally block still removes the meta file.
                            listener.onError(info, new IllegalStateException("md5 check error"), true);
                            return;
                        }
                    }
                }
                Logger.info("check md5 success");
                String name = new File(info.getDownloadTargetPath()).getName();
                // Only the target's file name is passed, not its full path.
                FileUtils.renameFile(tmpPathStr, name);
                // The file is renamed even after a cancel, but onComplete is then not sent.
                if (!cancelled) {
                    listener.onComplete(info, true);
                }
            } finally {
                FileUtils.deleteFile(metaFile.getPath());
            }
        } else {
            // Meta and temp files stay in place, and prepareFiles reuses them when both exist.
            listener.onFailed(info);
        }
        shutdownExecutor();
    }

    public synchronized void cancel() {
        Logger.info("CANCEL " + info.getUrl());
        cancelled = true;
        for (Future future : futures) {
            // cancel(false) does not interrupt running workers; they stop by polling isCancelled
            // between buffer reads.
            future.cancel(false);
        }
        futures.clear();
        shutdownExecutor();
    }

    public boolean isCancelled() {
        return cancelled;
    }

    // A non-null arg is a segment that ended and is always handled;
    // plain progress updates are skipped when busy and throttled by time and size.
    @Override
    public void update(Observable observable, Object arg) {
        // After cancel no more progress or completion is reported.
        if (cancelled) {
            return;
        }
        boolean finish = false;
        if (arg != null) {
            lock.lock();
            finish = true;
        } else {
            if (!lock.tryLock()) {
                return;
            }
        }
        try {
            // Recomputes the total downloaded length from all segments on every call.
            long downloadedLength = downloadMeta.arrangeSegments();
            Logger.info("downloadedLength:" + downloadedLength);
            long sizeInc = downloadedLength - lastDownloadedLength;
            long time = System.currentTimeMillis();
            // Both throttle limits must be exceeded, e.g. 300 ms with 600000 new bytes reports,
            // while 300 ms with 400000 bytes waits for more.
            if (finish || (time - lastUpdateTime > MIN_UPDATE_INTERVAL_MS && sizeInc > MIN_PROGRESS_STEP_BYTES)) {
                lastUpdateTime = time;
                lastDownloadedLength = downloadedLength;
                // A finished segment with others still pending only produces a progress callback.
                if (downloadMeta.isSegmentsEmpty()) {
                    verifyAndFinish();
                } else {
                    listener.onProgress(info, lastDownloadedLength);
                }
            }
        } finally {
            lock.unlock();
        }
    }

}
