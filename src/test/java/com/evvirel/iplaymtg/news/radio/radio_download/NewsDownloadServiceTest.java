/*
 * Checks that queued audio downloads are fetched from the test server and marked completed, first
 * through the download service and then through the audio and video worker threads. Each task
 * points at a served file under /radio/ and a save path in the cache's radio directory, with its
 * total size set to the length of the body. The before-hook resets the download database
 * singletons, and the after-hook clears the served routes.
 */
package com.evvirel.iplaymtg.news.radio.radio_download;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.evvirel.iplaymtg.TestServer;

import java.io.File;

import app.radio.download.DownloadDbHelper;
import app.radio.download.DownloadTask;
import app.radio.download.DownloadTaskDao;
import app.radio.download.DownloadThread;
import app.radio.download.DownloadThread2;
import app.radio.download.StorageUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;

/** The audio download service takes a waiting task, fetches it and marks it finished. */
@RunWith(RobolectricTestRunner.class)
public class NewsDownloadServiceTest {
    @After
    public void tearDown() {
        TestServer.SERVER.clear();
    }

    @Before
    public void freshDownloadTable() {
        // The download table's helper and connection are process-wide; each test has its own app data.
        ReflectionHelpers.setStaticField(DownloadDbHelper.class, "instance", null);
        DownloadTaskDao.database = null;
        // The video DAO keeps its own static database and is reset too, since the worker test
        // below uses it.
        app.database.DownloadTaskDao.database = null;
        DownloadDbHelper.init(RuntimeEnvironment.getApplication());
    }

    /** A task for the served file /radio/NAME, in the given state. */
    private static DownloadTask task(int id, String name, String body, int state) {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "radio");
        DownloadTask task = new DownloadTask();
        task.setId(id);
        task.setSha("");
        task.setSpeed("0");
        task.setIcon("");
        task.setMark("");
        task.setName(name);
        task.setUrl(TestServer.SERVER.url() + "radio/" + name);
        task.setParentPath(dir.getPath());
        task.setSavePath(new File(dir, name).getPath());
        // The expected size is the served body's length, e.g. 10 for "0123456789", which the file
        // on disk must match once done.
        task.setTotalSize(body.length());
        task.setDownState(state);
        return task;
    }

    @Test
    public void waitingAudioTaskIsDownloadedAndMarkedComplete() {
        Application app = RuntimeEnvironment.getApplication();
        String audio = "0123456789";
        TestServer.SERVER.serve("/radio/a.mp3", audio);
        File dir = new File(app.getCacheDir(), "radio");
        DownloadTaskDao tasks = new DownloadTaskDao();
        tasks.saveTask(task(77, "a.mp3", audio, StorageUtil.stateWaiting));

        // Creates the service and delivers one start command (flags 0, start id 1), which should
        // pick up the waiting task.
        Robolectric.buildService(DownloadService.class).create().startCommand(0, 1);
        // Settles the test server up to five times, stopping early once task 77 reads completed.
        for (int i = 0; i < 5 && tasks.getDownState(77) != StorageUtil.stateCompleted; i++) {
            TestServer.settle();
        }

        assertEquals(StorageUtil.stateCompleted, tasks.getDownState(77));
        assertEquals(audio.length(), new File(dir, "a.mp3").length());
    }

    @Test
    public void oneWorkerGoesOnToTheNextTaskAfterACompletedOne() throws InterruptedException {
        TestServer.SERVER.serve("/radio/a.mp3", "0123456789");
        TestServer.SERVER.serve("/radio/b.mp3", "abcdef");
        DownloadTaskDao audio = new DownloadTaskDao();
        audio.saveTask(task(81, "a.mp3", "0123456789", StorageUtil.stateWaiting));
        audio.saveTask(task(82, "b.mp3", "abcdef", StorageUtil.stateWaiting));
        DownloadThread audioWorker = new DownloadThread();
        audioWorker.start();
        // The worker runs on a real thread, and join waits at most 10 s; both tasks completed
        // means the single worker moved on to the second task after finishing the first.
        audioWorker.join(10000);
        assertEquals(StorageUtil.stateCompleted, audio.getDownState(81));
        assertEquals(StorageUtil.stateCompleted, audio.getDownState(82));

        // videos: 110 waiting, 160 done
        TestServer.SERVER.serve("/radio/c.mp4", "video-c");
        TestServer.SERVER.serve("/radio/d.mp4", "video-d");
        app.database.DownloadTaskDao videos = new app.database.DownloadTaskDao();
        videos.saveTask(task(91, "c.mp4", "video-c", 110));
        videos.saveTask(task(92, "d.mp4", "video-d", 110));
        DownloadThread2 videoWorker = new DownloadThread2();
        videoWorker.start();
        videoWorker.join(10000);
        // Video tasks are read back by id, and 160 must replace the waiting state 110 for both.
        assertEquals(160, videos.getTaskById(91).getDownState());
        assertEquals(160, videos.getTaskById(92).getDownState());
    }
}
