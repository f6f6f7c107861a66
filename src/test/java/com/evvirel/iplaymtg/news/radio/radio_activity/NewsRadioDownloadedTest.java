/*
 * Covers a finished download whose file has been deleted: tapping it asks for confirmation and,
 * once the user agrees, plays the programme or opens the video from its link. The before-hook
 * resets the download database singletons so that each test stores into its own app's database.
 * finished builds the stored task, and tapAndConfirm opens the downloads screen on the audio or
 * video list, taps the first row, checks the dialog text and presses the confirm button.
 */
package com.evvirel.iplaymtg.news.radio.radio_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.common.StartActivity;
import com.evvirel.iplaymtg.news.Article_My_Video_Activity;
import com.evvirel.iplaymtg.news.radio.radio_fragment.Radio_Vp_Fragment_Download;

import app.lifecycle.MusicServiceConnection;
import app.radio.download.DownloadDbHelper;
import app.radio.download.DownloadTask;
import app.radio.download.DownloadTaskDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * A finished download whose saved file is gone plays from its link, on mobile data once the
 * user confirms.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsRadioDownloadedTest {
    @Before
    public void freshDownloadTable() {
        // The download table's helper and connection are process-wide; each test has its own app data.
        ReflectionHelpers.setStaticField(DownloadDbHelper.class, "instance", null);
        // Both the audio and video DAO classes cache a static database, so both are cleared to
        // make them reopen through the helper initialised next.
        DownloadTaskDao.database = null;
        app.database.DownloadTaskDao.database = null;
        DownloadDbHelper.init(RuntimeEnvironment.getApplication());
    }

    /** A finished task (id 41) whose saved file is gone. */
    private static DownloadTask finished(String url) {
        DownloadTask task = new DownloadTask();
        task.setId(41);
        task.setSha("");
        task.setSpeed("0");
        task.setIcon("");
        task.setMark("");
        task.setName("Episode 41");
        task.setUrl(url);
        // "gone" is never created in the cache dir, so the saved file is missing while the task
        // still looks finished.
        task.setSavePath(RuntimeEnvironment.getApplication().getCacheDir() + "/gone");
        task.setParentPath(RuntimeEnvironment.getApplication().getCacheDir().getPath());
        // 160 is the finished state the video worker test checks; the same task is also saved in
        // the audio table by the programme test.
        task.setDownState(160);
        return task;
    }

    /** Taps the first finished download (on the phone's mobile data) and confirms the dialog that asks. */
    private static void tapAndConfirm(boolean video, String shown) {
        User_Radio_Download_Activity downloads = Robolectric.buildActivity(User_Radio_Download_Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), User_Radio_Download_Activity.class).putExtra("isVideo", video)).setup().get();
        ShadowLooper.idleMainLooper();
        Radio_Vp_Fragment_Download list = null;
        for (Fragment page : downloads.getSupportFragmentManager().getFragments()) {
            if (page instanceof Radio_Vp_Fragment_Download) {
                list = (Radio_Vp_Fragment_Download) page;
            }
        }
        // With a single stored task, child 0 is that task's row; list is null and this throws if
        // no download list fragment was found.
        Shown.tap(list.listView.getChildAt(0));
        Dialog ask = ShadowDialog.getLatestDialog();
        // The dialog's wording must match the expected message for that kind of download.
        assertTrue(Shown.texts(ask.getWindow().getDecorView()).contains(shown));
        TextView sure = ask.findViewById(R.id.button2);
        assertEquals(downloads.getString(R.string.submit), sure.getText().toString());
        Shown.tap(sure);
        // Lets the work started by the confirm tap run on the main looper before the caller
        // asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aProgrammeWhoseFileIsGoneStreamsOnceConfirmed() {
        String url = TestServer.SERVER.url() + "radio/41.mp3";
        new DownloadTaskDao().saveTask(finished(url));
        // Starting the app first shows a consent dialog; accepting it lets the app bind the music
        // service that plays the programme.
        Robolectric.buildActivity(StartActivity.class).setup();
        Shown.tap(ShadowDialog.getLatestDialog().findViewById(R.id.submitTv));
        ShadowLooper.idleMainLooper();
        // ShadowMediaPlayer only prepares data sources it has been told about: here a 60000 ms
        // clip with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));

        tapAndConfirm(false, RuntimeEnvironment.getApplication().getString(R.string.had_deleted_local_file_play_will_4g));
        assertTrue(MusicServiceConnection.musicService.isPlaying());
    }

    @Test
    public void aVideoWhoseFileIsGoneOpensFromItsLinkOnceConfirmed() {
        String url = TestServer.SERVER.url() + "video/41.mp4";
        // Videos are kept by the app.database DAO, not the audio one.
        new app.database.DownloadTaskDao().saveTask(finished(url));

        tapAndConfirm(true, RuntimeEnvironment.getApplication().getString(R.string.had_deleted_no_wifi_remind)
                + RuntimeEnvironment.getApplication().getString(R.string.is_continue));
        // The player is started from the application context, so the intent is read from the
        // application's shadow and carries the link as "src".
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Article_My_Video_Activity.class.getName(), opened.getComponent().getClassName());
        assertEquals(url, opened.getStringExtra("src"));
    }
}
