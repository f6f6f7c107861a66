/*
 * Checks how InstrumentationProxy filters activity starts by wrapping a Recording, which keeps the
 * last intent forwarded to it. Three quick-app URLs must leave nothing recorded, and an ordinary
 * https URL must arrive as the very same Intent object.
 */
package com.evvirel.iplaymtg.common;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;

import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Platform: the installed Instrumentation drops quick-app intents and passes the rest on. */
@RunWith(RobolectricTestRunner.class)
public class InstrumentationProxyTest {
    /** The wrapped Instrumentation: records what reaches it. */
    public static class Recording extends Instrumentation {
        /**
         * Stays null until some start gets through, so one null check after the three quick-app
         * starts covers all of them.
         */
        Intent started;

        @Override
        public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target,
                Intent intent, int requestCode, Bundle options) {
            started = intent;
            return null;
        }
    }

    /**
     * Returns the intent it built so the caller can compare it by identity with what the wrapped
     * Instrumentation recorded.
     */
    private Intent start(Recording wrapped, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        new InstrumentationProxy(wrapped).execStartActivity(RuntimeEnvironment.getApplication(), null, null, (Activity) null, intent, -1, null);
        return intent;
    }

    @Test
    public void quickAppIntentsAreDroppedOthersReachTheWrappedOne() throws Exception {
        Recording wrapped = new Recording();
        start(wrapped, "hap://app/com.example.quick");
        // Here the quick-app link is not in the scheme but inside the URL-encoded JSON of the
        // params query value.
        start(wrapped, "hiapp://com.example/detail?params=" + URLEncoder.encode("{\"url\":\"hap://app/x\"}", "UTF-8"));
        start(wrapped, "http://hapjs.org/app/com.example.quick");
        assertNull(wrapped.started);

        Intent web = start(wrapped, "https://example.org/page");
        // assertSame, not assertEquals: the proxy must pass on the caller's own Intent object.
        assertSame(web, wrapped.started);
    }
}
