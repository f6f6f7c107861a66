/*
 * Background service that keeps up to three DownloadThread workers running and can only be
 * started, not bound. Each start command refills the slots that are empty or whose thread has
 * ended, and destroying the service interrupts the workers that are still alive.
 */
package com.evvirel.iplaymtg.news.radio.radio_download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.evvirel.iplaymtg.common.MyApplication;

import app.radio.download.DownloadThread;
import app.util3.EmptyUtils;

/**
 * 缓存音频后台服务
 */
public class DownloadService extends Service {

    /**
     * Fixed at three slots that onStartCommand never grows, so at most three workers from this
     * service run at once.
     */
    private DownloadThread[] threads = new DownloadThread[3];//同时缓存句柄

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding always throws, so clients have to use startService.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * 服务销毁
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (!EmptyUtils.isEmptyArray(threads)) {
                // The i < threads.length check keeps indices 3 and 4 away from the array. An
                // exception from one interrupt is swallowed, so the remaining slots are still visited.
                for (int i = 0; i < 5; i++) {
                    if (i < threads.length && threads[i] != null) {
                        if (threads[i].isAlive())
                            try {
                                // interrupt only sets the thread's interrupt status or breaks a
                                // blocking wait; whether the worker stops depends on
                                // DownloadThread's own code.
                                threads[i].interrupt();
                            } catch (Exception e) {
                            }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启用缓存服务
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        for (int i = 0; i < 3; i++) {
            // A slot is refilled only if it is empty or its thread has ended, so repeated start
            // commands never stack a second worker on a live slot.
            if (threads[i] == null || !threads[i].isAlive()) {
                threads[i] = new DownloadThread();
                threads[i].start();
            }
        }
        // Returns the platform's default start mode for the service.
        return super.onStartCommand(intent, flags, startId);
    }
}
