/*
 * Runs a pool of three DownloadThread2 workers in the background: each start command fills the
 * slots that are empty or whose thread has ended, binding always throws, and onDestroy interrupts
 * every worker that is still alive.
 */
package com.evvirel.iplaymtg.news.radio.radio_download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.evvirel.iplaymtg.common.MyApplication;

import app.radio.download.DownloadThread2;
import app.util3.EmptyUtils;

public class VideoDownloadService extends Service {
    /**
     * Three fixed slots, so repeated starts keep at most three live workers.
     */
    private DownloadThread2[] threads = new DownloadThread2[3];

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (!EmptyUtils.isEmptyArray(threads)) {
                for (int i = 0; i < threads.length; i++) {
                    if (threads[i] != null) {
                        if (threads[i].isAlive()) {
                            // Interrupting only flags the worker, and whether it stops is up to
                            // DownloadThread2's own code; an exception here ends the whole loop
                            // and is printed.
                            threads[i].interrupt();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command replaces only the slots that are empty or not alive, and gives the
        // new workers their own threads.
        for (int i = 0; i < 3; i++) {
            if (threads[i] == null || !threads[i].isAlive()) {
                threads[i] = new DownloadThread2();
                threads[i].start();
            }
        }
        // Returns the platform's default start mode for the service.
        return super.onStartCommand(intent, flags, startId);
    }
}
