/*
 * Drives the settings screen with a test account whose preferences logIn returns. The night-mode
 * test listens on LocalBroadcastManager for the Change_Night_State action, taps the row twice and
 * reads isNight after each tap. The auto-play test follows the row to AutoPlayActivity, builds it
 * from the captured intent and reads video_play_state after each choice. The server is cleared
 * after each test.
 */
package com.evvirel.iplaymtg.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.user.AccountTestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Settings persist (night mode is announced, auto-play choice stored) and the rows open their screens. */
@RunWith(RobolectricTestRunner.class)
public class UserChangeInfoActivityTest {
    /**
     * The preferences returned by logIn, from which both tests read the stored settings.
     */
    private SharedPreferences prefs;

    @Before
    public void logIn() {
        prefs = AccountTestSupport.logIn(8, "Tester");
    }

    @After
    public void clearServer() {
        TestServer.SERVER.clear();
    }

    @Test
    public void nightModeIsStoredAndAnnounced() {
        // Filled by the receiver, so its size counts how many broadcasts of the action arrived.
        List<String> heard = new ArrayList<>();
        // Registered before the activity is built, so a broadcast sent during setup would also be
        // counted and the count of 1 is exact.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        }, new IntentFilter("Change_Night_State"));
        UserChangeInfoActivity activity = Robolectric.buildActivity(UserChangeInfoActivity.class).setup().get();

        Shown.tap(activity.findViewById(R.id.setting_night_tv));
        // LocalBroadcastManager delivers through a main-thread handler, so the looper is idled
        // before the receiver's list is counted.
        ShadowLooper.idleMainLooper();
        assertTrue(prefs.getBoolean("isNight", false));
        assertEquals(1, heard.size());

        Shown.tap(activity.findViewById(R.id.setting_night_tv));
        // The default is true here so that only a stored false passes; a default of false would
        // also pass if the key were missing.
        assertFalse(prefs.getBoolean("isNight", true));
    }

    @Test
    public void autoPlayChoiceIsStored() {
        UserChangeInfoActivity settings = Robolectric.buildActivity(UserChangeInfoActivity.class).setup().get();
        Shown.tap(settings.findViewById(R.id.setting_auto_play_tv));
        // The shadow records the started intent without launching, so AutoPlayActivity is built
        // from it by hand.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(AutoPlayActivity.class.getName(), next.getComponent().getClassName());

        AutoPlayActivity autoPlay = Robolectric.buildActivity(AutoPlayActivity.class, next).setup().get();
        Shown.tap(autoPlay.findViewById(R.id.allRlay));
        // The default of -1 makes a missing key fail; 2 is the value the allRlay row stores.
        assertEquals(2, prefs.getInt("video_play_state", -1));
        // ButterKnife ignores a second tap until the main thread has run once
        ShadowLooper.idleMainLooper();
        Shown.tap(autoPlay.findViewById(R.id.noAutoPlayRlay));
        // 0 replaces the earlier 2, so the setting is overwritten, not added.
        assertEquals(0, prefs.getInt("video_play_state", -1));
    }
}
