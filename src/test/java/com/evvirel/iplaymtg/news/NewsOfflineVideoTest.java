package com.evvirel.iplaymtg.news;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;

import app.database.DownloadTaskDao;
import app.radio.download.DownloadDbHelper;
import app.radio.download.DownloadTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * A downloaded video whose file is gone streams from its link and is marked for download again; the play
 * button, touched on the screen, pauses it and keeps the position it resumes from.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsOfflineVideoTest {
    @Before
    public void freshDownloadTable() {
        // The download table's helper and connection are process-wide; each test has its own app data.
        ReflectionHelpers.setStaticField(DownloadDbHelper.class, "instance", null);
        DownloadTaskDao.database = null;
        DownloadDbHelper.init(RuntimeEnvironment.getApplication());
    }

    /** A downloaded video's task (id 55) in the download table, its file gone. */
    private static DownloadTaskDao savedTask() {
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
        // ten minutes long: the player's seek bar counts seconds up to it
        task.setLength(600);
        DownloadTaskDao videos = new DownloadTaskDao();
        videos.saveTask(task);
        return videos;
    }

    private static Article_My_Video_Activity openPlayer() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), Article_My_Video_Activity.class)
                .putExtra("src", "http://127.0.0.1/v.mp4").putExtra("videoId", 55).putExtra("screenDirection", "");
        return Robolectric.buildActivity(Article_My_Video_Activity.class, open).setup().get();
    }

    @Test
    public void downloadedVideoWithoutItsFileFallsBackToTheLink() {
        DownloadTaskDao videos = savedTask();
        openPlayer();

        assertEquals(200000, videos.getTaskById(55).getDownState());
    }

    @Test
    public void downloadedVideoWithoutItsFileCanBeDownloadedAgain() {
        DownloadTaskDao videos = savedTask();
        Article_My_Video_Activity player = openPlayer();
        // on Wi-Fi the download starts at once
        for (Context on : new Context[]{player, RuntimeEnvironment.getApplication()}) {
            Shadows.shadowOf((ConnectivityManager) on.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        }
        player.findViewById(R.id.video_download).performClick();

        assertEquals(110, videos.getTaskById(55).getDownState());
    }

    @Test
    public void playButtonTouchedOnTheScreenPausesAndKeepsThePosition() {
        DownloadTaskDao videos = savedTask();
        Article_My_Video_Activity player = openPlayer();
        ((SeekBar) player.findViewById(R.id.video_seek_bar)).setProgress(42);

        // a finger on the word 播放, through the window laid out on the test screen (the bars lie over the video)
        View root = player.getWindow().getDecorView();
        DisplayMetrics screen = player.getResources().getDisplayMetrics();
        root.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, screen.widthPixels, screen.heightPixels);
        TextView play = player.findViewById(R.id.play);
        assertEquals(player.getString(R.string.play), play.getText().toString());
        int[] at = new int[2];
        play.getLocationInWindow(at);
        float x = at[0] + play.getWidth() / 2f;
        float y = at[1] + play.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();

        assertEquals(42, videos.getTaskById(55).getPlaying());
    }
}
