/*
 * Drives NetworkStateReceiver by setting Robolectric's active network, sending the change
 * broadcast and idling the main looper, so the receiver has finished before anything is asserted.
 * Each test first sets up an activity, because the receiver follows changes only while a screen is
 * in the foreground. Pausing and stopping that activity moves the app to the background.
 */
package app.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.util3.NetStateCallback;

import com.evvirel.iplaymtg.tool.NetWorkUtilss;
import com.evvirel.iplaymtg.tool.NetworkStateReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/** While the app is in the foreground it follows network changes; in the background it stops. */
@RunWith(RobolectricTestRunner.class)
public class ActivityTrackerNetworkTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

    private void network(NetworkInfo info) {
        // A null info means there is no active network.
        shadowOf(connectivity).setActiveNetworkInfo(info);
        NetworkStateReceiver.sendNetworkChangeBroadcast(app);
        // Without idling, the broadcast could still be queued when the test reads the receiver's
        // state.
        ShadowLooper.idleMainLooper();
    }

    private NetworkInfo wifi() {
        // A connected wifi NetworkInfo with subtype 0, marked available.
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED);
    }

    @Test
    public void networkChangesAreFollowedOnlyInTheForeground() {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();

        network(null);
        assertFalse(NetworkStateReceiver.getConnected());
        network(wifi());
        assertTrue(NetworkStateReceiver.getConnected());
        assertEquals(NetWorkUtilss.NetType.WIFI, NetworkStateReceiver.getNetType());

        screen.pause().stop();
        network(null);
        // Still true: once the screen is stopped, the loss of network is not taken up, so the last
        // foreground state remains.
        assertTrue(NetworkStateReceiver.getConnected());
    }

    @Test
    public void everyListenerHearsTheNetworkComeBack() {
        Robolectric.buildActivity(Activity.class).setup();
        NetWorkUtilss.NetType[] heard = new NetWorkUtilss.NetType[2];
        // Each callback writes its own slot, so the test can tell that both were called.
        NetStateCallback first = new NetStateCallback() {
            @Override
            public void onNetTypeChanged(NetWorkUtilss.NetType type) {
                heard[0] = type;
            }
        };
        NetStateCallback second = new NetStateCallback() {
            @Override
            public void onNetTypeChanged(NetWorkUtilss.NetType type) {
                heard[1] = type;
            }
        };
        // The listeners are registered statically, so the finally block removes them to keep them
        // out of later tests.
        NetworkStateReceiver.addListener(first);
        NetworkStateReceiver.addListener(second);
        try {
            network(wifi());
            assertEquals(NetWorkUtilss.NetType.WIFI, heard[0]);
            assertEquals(NetWorkUtilss.NetType.WIFI, heard[1]);
        } finally {
            NetworkStateReceiver.removeListener(first);
            NetworkStateReceiver.removeListener(second);
        }
    }
}
