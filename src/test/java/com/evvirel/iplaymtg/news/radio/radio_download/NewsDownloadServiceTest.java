package com.evvirel.iplaymtg.news.radio.radio_download;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.evvirel.iplaymtg.TestServer;

import java.io.File;

import app.radio.download.DownloadDbHelper;
import app.radio.download.DownloadTask;
import app.radio.download.DownloadTaskDao;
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
        DownloadDbHelper.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void waitingAudioTaskIsDownloadedAndMarkedComplete() {
        Application app = RuntimeEnvironment.getApplication();
        String audio = "0123456789";
        TestServer.SERVER.serve("/radio/a.mp3", audio);
        File dir = new File(app.getCacheDir(), "radio");
        DownloadTask task = new DownloadTask();
        task.setId(77);
        task.setSha("");
        task.setSpeed("0");
        task.setIcon("");
        task.setMark("");
        task.setName("Episode 1");
        task.setUrl(TestServer.SERVER.url() + "radio/a.mp3");
        task.setParentPath(dir.getPath());
        task.setSavePath(new File(dir, "a.mp3").getPath());
        task.setTotalSize(audio.length());
        task.setDownState(StorageUtil.stateWaiting);
        DownloadTaskDao tasks = new DownloadTaskDao();
        tasks.saveTask(task);

        Robolectric.buildService(DownloadService.class).create().startCommand(0, 1);
        for (int i = 0; i < 5 && tasks.getDownState(77) != StorageUtil.stateCompleted; i++) {
            TestServer.settle();
        }

        assertEquals(StorageUtil.stateCompleted, tasks.getDownState(77));
        assertEquals(audio.length(), new File(dir, "a.mp3").length());
    }
}
