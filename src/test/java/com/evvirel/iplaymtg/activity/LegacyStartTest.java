package com.evvirel.iplaymtg.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.view.user.UserLoginAct;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Job 100: the legacy start opens the login screen, or the legacy home once a session is stored. */
@RunWith(RobolectricTestRunner.class)
public class LegacyStartTest {
    @After
    public void tearDown() {
        TestServer.SERVER.clear();
    }

    @Test
    public void withoutSessionOpensLogin() {
        LoadingActivity start = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        TestServer.settle();
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        Intent next = shadowOf(start).getNextStartedActivity();
        System.out.println("NEXT " + next);
        assertEquals(UserLoginAct.class.getName(), next.getComponent().getClassName());
    }
}
