/*
 * Checks the update prompt MainActivity shows from the global_json stored in the app's
 * preferences. openHome stores a config with a version, a force flag, a remark and an apk url on a
 * local port, resets Robolectric's dialog records and builds the home. It returns the YDialogUpApk
 * among the shown dialogs, or null when none was shown. The tests cover a forced prompt that
 * ignores back, a forced download that fails and brings the offer back, and an optional prompt
 * whose cancel keeps it from showing again.
 */
package com.evvirel.iplaymtg.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.view.YDialogUpApk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A newer version in the global config prompts on the home screen; a forced one can't be closed. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityUpdatePromptTest {
    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
    }

    private YDialogUpApk openHome(int version, boolean force) {
        prefs().edit().putString("global_json", "{\"app_update_json\":{\"android\":{\"version\":" + version
                + ",\"force_update\":" + force + ",\"remark\":\"- new decks\",\"url\":\"http://127.0.0.1:9/app.apk\"}}}").commit();
        // Cleared so that a prompt from an earlier openHome in the same test is not found again.
        ShadowDialog.reset();
        // Not attached to a window: the served refresh layout looks for support-library classes there.
        Robolectric.buildActivity(MainActivity.class).create().start().resume();
        // Lets the home's posted work run so the prompt is already shown when the dialogs are
        // searched.
        ShadowLooper.idleMainLooper();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof YDialogUpApk) {
                return (YDialogUpApk) dialog;
            }
        }
        return null;
    }

    @Test
    public void forcedUpdateShowsWithoutAWayToCloseIt() {
        YDialogUpApk prompt = openHome(1000, true);
        assertTrue(prompt.isShowing());
        assertEquals("- new decks", ((TextView) prompt.findViewById(R.id.dialog_content1)).getText().toString());
        // INVISIBLE, not GONE: the cancel view keeps its place in the layout but cannot be seen or
        // tapped.
        assertEquals(View.INVISIBLE, prompt.findViewById(R.id.cancel).getVisibility());
        // Back must not dismiss a forced prompt.
        prompt.onBackPressed();
        assertTrue(prompt.isShowing());
    }

    @Test
    public void forcedUpdateWhoseDownloadFailsOffersTheUpdateAgain() throws InterruptedException {
        // Permission and mounted storage are set before the tap, so the confirm can go on to the
        // download.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        YDialogUpApk prompt = openHome(1000, true);
        Shown.tap(prompt.findViewById(R.id.up_confirm));
        // nothing listens on the apk's port: the download fails on the app's thread pool
        for (int i = 0; i < 200 && prompt.findViewById(R.id.main_rl).getVisibility() != View.VISIBLE; i++) {
            // Up to 200 rounds of 25 ms, about five seconds: the failure comes from another thread
            // and is only seen once the main looper runs it.
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, prompt.findViewById(R.id.main_rl).getVisibility());
        // The offer is visible again and the progress part hidden: the prompt is back in its first
        // state, still showing.
        assertEquals(View.GONE, prompt.findViewById(R.id.downing_ll).getVisibility());
        assertTrue(prompt.isShowing());
    }

    @Test
    public void optionalUpdateClosesAndWaitsThreeDaysAndTheSameVersionIsNotOffered() {
        YDialogUpApk prompt = openHome(1000, false);
        Shown.tap(prompt.findViewById(R.id.cancel));
        assertFalse(prompt.isShowing());
        // The same version opened again shows nothing after the cancel.
        assertNull(openHome(1000, false));

        // With GET_UP_APK_TIME removed, the null for 926 below cannot be put down to that stored
        // time.
        prefs().edit().remove("GET_UP_APK_TIME").commit();
        assertNull(openHome(926, false));
    }
}
