/*
 * Grabs a single video frame off the main thread and hands it back on the Android main thread. One
 * lazily created shared instance owns a single-thread executor, so requests run one at a time in
 * the order they are submitted. Each task opens its own MediaMetadataRetriever, reads the frame,
 * and posts either the Bitmap or the caught exception to the caller's FrameCallback through a
 * main-looper Handler.
 */
package com.torvalia.ptgapi.component.videoplayer2;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PtgFrameRetriever {
    private static PtgFrameRetriever instance;
    private final ExecutorService executorService;

    private PtgFrameRetriever() {
        // 创建单线程线程池
        executorService = Executors.newSingleThreadExecutor();
    }

    public static synchronized PtgFrameRetriever getInstance() {
        if (instance == null) {
            instance = new PtgFrameRetriever();
        }
        return instance;
    }

    public void getFrameAtTimeAsync(final String path, final long timeUs, final FrameCallback callback) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(path);
                    // timeUs is in microseconds; OPTION_CLOSEST_SYNC returns the key frame nearest
                    // to it, which may lie before or after that time.
                    final Bitmap frame = retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);

                    // 回到主线程回调
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFrameRetrieved(frame);
                        }
                    });
                } catch (final Exception e) {
                    // 回到主线程回调错误
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e);
                        }
                    });
                } finally {
                    try {
                        // Runs on success and on failure alike, so each retriever is freed.
                        retriever.release();
                    } catch (java.io.IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public interface FrameCallback {
        void onFrameRetrieved(Bitmap bitmap);
        void onError(Exception e);
    }

    /**
     * The shared instance stays in place afterwards, so its executor rejects later requests, while
     * tasks already queued still run.
     */
    public void shutdown() {
        if (executorService != null && !executorService.isShutdown()) {
            executorService.shutdown();
        }
    }
}
