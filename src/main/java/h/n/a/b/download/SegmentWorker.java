/*
 * Fetches one segment's byte range with an HTTP Range request and writes it at the segment's
 * position in the shared temp file. call opens the files and retries downloadRange up to three
 * times while the network is up. It then marks the segment succeeded or failed and notifies
 * observers with the segment as argument, which MultiSegmentDownloadTask.update treats as final.
 * During transfer, update syncs the file, saves segment progress and notifies with no argument at
 * most about once a second, plus once as each attempt ends.
 */
package h.n.a.b.download;

import com.netease.cg.center.sdk.utils.NetworkUtil;
import com.netease.cg.filedownload.model.Segment;

import ncg.sdk.core.GameCenterConfig;
import app.util4.IoUtils;
import app.util4.Logger;
import download.meta.DownloadMeta;
import download.util.BufferPool;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Observable;
import java.util.concurrent.Callable;

public class SegmentWorker extends Observable implements Callable<Void> {

    private static final int MAX_RETRIES = 3;
    private static final String TAG = "SegmentWorker";

    private MultiSegmentDownloadTask task;
    private String url;
    private final DownloadMeta meta;
    private File targetFile;
    private Segment segment;
    private RandomAccessFile outputFile;
    private RandomAccessFile metaInputFile;

    private long lastUpdateTime = 0;

    public SegmentWorker(MultiSegmentDownloadTask task, String url, File targetFile, DownloadMeta meta, Segment segment) {
        this.task = task;
        this.url = toHttpUrl(url);
        this.targetFile = targetFile;
        this.meta = meta;
        this.segment = segment;
    }

    private String toHttpUrl(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        } else {
            return "http://" + url;
        }
    }

    private boolean downloadRange() {
        byte[] buffer = BufferPool.acquire(8192);
        InputStream inputStream = null;
        try {
            // HTTP ranges are inclusive, e.g. currentPos 0 and endPos 1023 request 1024 bytes.
            String range = String.format("bytes=%d-%d", segment.getCurrentPos(), segment.getEndPos());
            Logger.info("segment " + segment.getIndex() + " range :" + range);
            URL originUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) originUrl.openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.addRequestProperty("Range", range);
            conn.connect();
            int responseCode = conn.getResponseCode();
            // Any other status, such as 200 from a server ignoring Range, writes nothing; the
            // segment then usually ends incomplete and is marked failed.
            if (responseCode == HttpURLConnection.HTTP_PARTIAL) {
                inputStream = conn.getInputStream();
                int realReadLength;
                while ((realReadLength = inputStream.read(buffer, 0, buffer.length)) > 0) {
                    // Cancel is checked once per buffer; returning true also ends the retry loop
                    // in call.
                    if (task.isCancelled()) {
                        return true;
                    }
                    outputFile.write(buffer, 0, realReadLength);
                    segment.addProgress(realReadLength);
                    long time = System.currentTimeMillis();
                    // This per-worker throttle keeps file syncs and notifications to about one per
                    // second.
                    if (time - lastUpdateTime > 1000) {
                        update();
                    }
                }
                Logger.info("segment " + segment.getIndex() + " scheduleDownloadTask finish ");
            }
            // Only an I/O error asks for a retry; other response codes and a cancel do not.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            Logger.error("segment " + segment.getIndex() + " worker error:", e);
        } finally {
            try {
                // The final update runs after errors too, so saved progress covers every byte
                // written in this attempt; a sync failure is only printed.
                update();
            } catch (IOException e) {
                e.printStackTrace();
            }
            BufferPool.release(buffer);
            IoUtils.closeQuietly(inputStream);
            Logger.info(TAG + " segment " + segment.getIndex() + " finally close END");
        }
        return false;
    }

    private void update() throws IOException {
        lastUpdateTime = System.currentTimeMillis();
        // Syncing before saveProgress keeps recorded progress from running ahead of data on disk.
        outputFile.getFD().sync();
        segment.saveProgress();
        setChanged();
        notifyObservers();
    }

    @Override
    public Void call() throws Exception {
        try {
            outputFile = new RandomAccessFile(targetFile, "rw");
            // Writes start at the segment's offset inside the preallocated file.
            outputFile.seek(segment.getCurrentPos());
            metaInputFile = new RandomAccessFile(meta.getFile(), "rw");
            segment.markWorking();
            // Three attempts at most, and none once the network is unavailable.
            for (int retryCount = 0; retryCount < MAX_RETRIES; ++retryCount) {
                Logger.info("start scheduleDownloadTask segment:" + segment.toString() + " time " + retryCount);
                if (!NetworkUtil.isNetworkAvailable(GameCenterConfig.getApplication())) {
                    break;
                }
                if (downloadRange()) {
                    break;
                } else {
                    Logger.info("segment " + segment.getIndex() + " failed and  retry " + retryCount);
                }
            }
        } finally {
            IoUtils.closeQuietly(outputFile);
            IoUtils.closeQuietly(metaInputFile);
            segment.closeFile();

            // Cancelled workers neither mark the segment nor notify; deleteObservers drops the
            // task reference after the last notice.
            if (!task.isCancelled()) {
                if (segment.isComplete()) {
                    segment.markSuccess();
                } else {
                    segment.markFailed();
                }
                setChanged();
                notifyObservers(segment);
                Logger.info("segment FINISH " + segment.toString());
            } else {
                Logger.info("segment CANCEL " + segment.toString());
            }
            deleteObservers();
        }
        return null;
    }
}
