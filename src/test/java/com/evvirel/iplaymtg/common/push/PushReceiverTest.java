/*
 * Checks the app's wiring to two push SDKs under Robolectric. receiverFor asks the package manager
 * which of the app's own receivers would take a broadcast and returns the first match's class
 * name. One test uses it and a service lookup to tie each SDK action to its class. Another feeds
 * MessageReceiver registration results with a token set by reflection. The last opens the launcher
 * with a notification id extra and checks that only that notification is removed.
 */
package com.evvirel.iplaymtg.common.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.evvirel.iplaymtg.common.StartActivity;
import com.tencent.android.tpush.XGPushRegisterResult;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The push SDKs reach the app's receivers, the token is kept, an opened notification is cleared. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private String receiverFor(Intent intent) {
        // setPackage limits the match to this app; with no match get(0) throws, which fails the
        // test.
        List<ResolveInfo> found = app.getPackageManager().queryBroadcastReceivers(intent.setPackage(app.getPackageName()), 0);
        return found.get(0).activityInfo.name;
    }

    @Test
    public void manifestHandsPushActionsToTheReceiversAndService() {
        assertEquals(MessageReceiver.class.getName(), receiverFor(new Intent("com.tencent.android.xg.vip.action.PUSH_MESSAGE")));
        assertEquals(JPushReceiver.class.getName(), receiverFor(new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE")
                .addCategory(app.getPackageName())));
        ResolveInfo service = app.getPackageManager().resolveService(new Intent("cn.jpush.android.intent.JCommonService")
                .setPackage(app.getPackageName()), 0);
        assertEquals(JPushService.class.getName(), service.serviceInfo.name);
    }

    @Test
    public void registrationStoresTheTokenAndAFailureKeepsIt() {
        XGPushRegisterResult result = new XGPushRegisterResult();
        // The token is set by reflection on an otherwise empty result.
        ReflectionHelpers.setField(result, "token", "device-token-1");
        // Code 0 is a successful registration, and its token is stored under xg_token.
        new MessageReceiver().onRegisterResult(app, 0, result);
        assertEquals("device-token-1", app.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).getString("xg_token", null));

        ReflectionHelpers.setField(result, "token", "device-token-2");
        // A non-zero code such as 10004 is a failure: the first token stays stored and
        // device-token-2 is dropped.
        new MessageReceiver().onRegisterResult(app, 10004, result);
        assertEquals("device-token-1", app.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).getString("xg_token", null));
    }

    @Test
    public void openingTheAppFromANotificationClearsIt() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(7, new Notification.Builder(app, "push").setContentTitle("news").build());
        // Two notifications, so clearing one can be told apart from clearing all.
        manager.notify(8, new Notification.Builder(app, "push").setContentTitle("other").build());

        // Only create() runs; the extra names notification 7.
        Robolectric.buildActivity(StartActivity.class, new Intent(app, StartActivity.class)
                .putExtra("foreground_service_intent", 7)).create();

        // One left, number 8, shows that only the opened notification was cleared.
        assertEquals(1, shadowOf(manager).size());
        assertTrue(shadowOf(manager).getNotification(7) == null);
    }
}
