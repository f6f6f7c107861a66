/*
 * Keeps one process-wide cache of APngDecoder objects keyed by resource id, filled in the
 * background on a fixed pool of five threads. loadDecoder starts at most one DecoderRunnable. That
 * runnable reads the fire asset, renders every frame once so the decoder's frame cache is full,
 * and then stores it with putDecoder, which keeps the first decoder stored for each id. The cache
 * methods synchronize on the singleton instance, and the runnable uses the same lock when it
 * clears currentTask.
 */
package com.evvirel.iplaymtg.view.likeAnimation;

import android.content.Context;
import android.graphics.Bitmap;

import app.util3.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class APngUtils {

    public static ExecutorService executor = Executors.newFixedThreadPool(5);
    public static Map<Integer, APngDecoder> decoders;
    private DecoderRunnable currentTask;

    private static APngUtils instance;

    private APngUtils() {
        decoders = new HashMap<>();
    }

    public static APngUtils getInstance() {
        if (instance == null) {
            instance = new APngUtils();
        }
        return instance;
    }

    public synchronized void putDecoder(int resId, APngDecoder decoder) {
        if (!decoders.containsKey(resId)) {
            decoders.put(resId, decoder);
        }
    }

    public synchronized APngDecoder getDecoder(int resId) {
        return decoders.get(resId);
    }

    public synchronized void loadDecoder(Context context, int resId) {
        // A key mapped to null counts as not loaded, so a load can still start for it.
        if (decoders.containsKey(resId) && decoders.get(resId) != null) {
            return;
        }
        // At most one load is started: currentTask is set below and cleared only when the context
        // was gone before the load could run.
        if (currentTask != null) {
            return;
        }
        CountDownLatch countDownLatch = new CountDownLatch(1);
        currentTask = new DecoderRunnable(context, resId, countDownLatch);
        executor.execute(currentTask);
    }

    public static class DecoderRunnable implements Runnable {

        private WeakReference<Context> contextRef;
        private int resId;
        private CountDownLatch latch;
        /**
         * Set only while frames are being pre-rendered in run().
         */
        private boolean decoding;

        public DecoderRunnable(Context context, int resId, CountDownLatch latch) {
            this.contextRef = new WeakReference<>(context);
            this.resId = resId;
            this.latch = latch;
        }

        @Override
        public void run() {
            APngDecoder apngDecoder = new APngDecoder();
            apngDecoder.setPixelConfig(Bitmap.Config.ARGB_8888);
            try {
                Context context = contextRef.get();
                if (context == null) {
                    latch.countDown();
                    synchronized (APngUtils.getInstance()) {
                        APngUtils.getInstance().currentTask = null;
                    }
                    return;
                }
                InputStream inputStream = context.getAssets().open("img/fire_bitmap.png");
                apngDecoder.readStream(inputStream, inputStream.available());
                apngDecoder.reset();
                decoding = true;

                // Frames are rendered in order because each one is drawn over the canvas left by
                // the frame before it. Starting from index -1, this renders frames 0 through
                // frameCount - 1 and stops once the last one is cached; a single-frame file takes
                // one pass.
                do {
                    apngDecoder.nextFrame();
                    apngDecoder.getNextBitmap();
                } while (apngDecoder.getCurrentFrameIndex() != apngDecoder.getFrameCount() - 1);

                decoding = false;
            } catch (IOException e) {
                e.printStackTrace();
            }
            latch.countDown();
            // Runs after the IOException catch as well, so a decoder is stored even when the asset
            // could not be opened.
            APngUtils.getInstance().putDecoder(resId, apngDecoder);
            Logger.getInstance().error("-----", "============done=============");
        }
    }
}
