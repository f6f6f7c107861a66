/*
 * Checks that the radio playlist screen shows programmes kept in the download table, including a
 * database left at the first schema version. A completed task is stored through the audio DAO,
 * then the playlist activity is opened and its list fragment's adapter count is read. The last
 * test also accepts the start screen's consent first, so that tapping a row shows the popup player
 * and the bound music service starts playing.
 */
package com.evvirel.iplaymtg.news.radio.radio_activity;

import static org.junit.Assert.assertEquals;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.fragment.app.Fragment;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.common.StartActivity;

import com.evvirel.iplaymtg.news.radio.radio_fragment.Radio_Vp_Fragment_PlayList;

import app.lifecycle.MusicServiceConnection;
import app.radio.download.DownloadDbHelper;
import app.radio.download.DownloadTask;
import app.radio.download.DownloadTaskDao;
import app.radio.download.StorageUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowLooper;

/** The radio playlist lists the programmes kept by the download table. */
@RunWith(RobolectricTestRunner.class)
public class NewsRadioPlaylistTest {
    @Before
    public void freshDownloadTable() {
        // The download table's helper and connection are process-wide; each test has its own app data.
        ReflectionHelpers.setStaticField(DownloadDbHelper.class, "instance", null);
        // Clearing the DAO's static database forces it to reopen through the freshly initialised
        // helper.
        DownloadTaskDao.database = null;
        DownloadDbHelper.init(RuntimeEnvironment.getApplication());
    }

    private static void storeEpisode() {
        DownloadTask task = new DownloadTask();
        task.setId(41);
        task.setSha("");
        task.setSpeed("0");
        task.setIcon("");
        task.setMark("");
        task.setName("Episode 41");
        task.setUrl("http://127.0.0.1/a.mp3");
        task.setSavePath("/tmp/a.mp3");
        task.setParentPath("/tmp");
        // Only a completed task is expected in the playlist.
        task.setDownState(StorageUtil.stateCompleted);
        new DownloadTaskDao().saveTask(task);
    }

    /**
     * Returns null when no Radio_Vp_Fragment_PlayList is attached, so the callers' assertions
     * would throw.
     */
    private static Radio_Vp_Fragment_PlayList openPlaylist() {
        User_RadioPlayList_Activity playlist = Robolectric.buildActivity(User_RadioPlayList_Activity.class).setup().get();
        ShadowLooper.idleMainLooper();
        Radio_Vp_Fragment_PlayList radio = null;
        for (Fragment page : playlist.getSupportFragmentManager().getFragments()) {
            if (page instanceof Radio_Vp_Fragment_PlayList) {
                radio = (Radio_Vp_Fragment_PlayList) page;
            }
        }
        return radio;
    }

    @Test
    public void playlistListsStoredProgrammes() {
        storeEpisode();
        assertEquals(1, Radio_Vp_Fragment_PlayList.getAdapter(openPlaylist()).getCount());
    }

    @Test
    public void aPlaylistKeptFromTheFirstSchemaStillLists() {
        // an install from schema 1 holds the programme table only; its upgrade adds the video table
        DownloadDbHelper.getInstance().buildCreateSql();
        SQLiteDatabase first = RuntimeEnvironment.getApplication().openOrCreateDatabase("iplay.db", Context.MODE_PRIVATE, null);
        first.execSQL(DownloadDbHelper.createRadioSql);
        // Marks the file as version 1, so the helper opens it as an older schema and upgrades it.
        first.setVersion(1);
        // The file is closed so that the helper, not this handle, owns the database when
        // storeEpisode opens it.
        first.close();
        storeEpisode();
        assertEquals(1, Radio_Vp_Fragment_PlayList.getAdapter(openPlaylist()).getCount());
    }

    @Test
    public void afterTheFirstStartsConsentAPlaylistRowPlays() {
        storeEpisode();
        Robolectric.buildActivity(StartActivity.class).setup();
        Shown.tap(ShadowDialog.getLatestDialog().findViewById(R.id.submitTv));
        ShadowLooper.idleMainLooper();

        // Registers the row's URL with ShadowMediaPlayer (60000 ms long, no preparation delay) so
        // that preparing it succeeds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1/a.mp3"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Radio_Vp_Fragment_PlayList radio = openPlaylist();
        Shown.tap(radio.listView.getChildAt(0));
        // The tap must show the player popup before playback is checked.
        assertTrue(radio.popupPlayer.isShowing());
        // played by the service the app bound at its start
        ShadowLooper.idleMainLooper();
        assertTrue(MusicServiceConnection.musicService.isPlaying());
    }
}
