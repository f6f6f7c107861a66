package app.accel.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.accel.model.AccErrorCodes;

/**
 * Starting the accelerator when its SDK refuses to start (the SDK here is a stand-in that
 * cannot run) reports the SDK's error and opens no proxied page.
 */
@RunWith(RobolectricTestRunner.class)
public class AccelManagerTest {

    @Test
    public void refusedStartReportsTheSdkErrorAndOpensNoPage() {
        Activity steamPage = Robolectric.buildActivity(Activity.class).setup().get();

        Pair<Integer, String> result = AccelManager.getInstance().startAccelerator(steamPage, "steam-42");

        assertEquals(AccErrorCodes.ERROR_CODE_8, (int) result.first);
        assertEquals("accelerator is not available (stand-in)", result.second);
        assertNull(shadowOf(steamPage).getNextStartedActivity());
    }
}
