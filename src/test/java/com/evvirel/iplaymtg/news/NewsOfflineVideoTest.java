package com.evvirel.iplaymtg.news;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import app.database.DownloadTaskDao;
import app.radio.download.DownloadDbHelper;
import app.radio.download.DownloadTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Job 24: a downloaded video whose file is gone streams from its link and is marked for download again. */
@RunWith(RobolectricTestRunner.class)
public class NewsOfflineVideoTest {
    @Before
    public void freshDownloadTable() {
        // The download table's helper and connection are process-wide; each test has its own app data.
        ReflectionHelpers.setStaticField(DownloadDbHelper.class, "instance", null);
        DownloadTaskDao.database = null;
        DownloadDbHelper.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void downloadedVideoWithoutItsFileFallsBackToTheLink() {
        Application app = RuntimeEnvironment.getApplication();
        DownloadTask task = new DownloadTask();
        task.setId(55);
        task.setName("Match replay");
        task.setUrl("http://127.0.0.1/v.mp4");
        task.setSavePath(app.getCacheDir() + "/gone.mp4");
        task.setParentPath(app.getCacheDir().getPath());
        task.setSha("");
        task.setSpeed("0");
        task.setIcon("");
        task.setMark("");
        task.setDownState(160);
        DownloadTaskDao videos = new DownloadTaskDao();
        videos.saveTask(task);

        Intent open = new Intent(app, Article_My_Video_Activity.class)
                .putExtra("src", "http://127.0.0.1/v.mp4").putExtra("videoId", 55).putExtra("screenDirection", "");
        Robolectric.buildActivity(Article_My_Video_Activity.class, open).setup();

        assertEquals(200000, videos.getTaskById(55).getDownState());
    }
}
