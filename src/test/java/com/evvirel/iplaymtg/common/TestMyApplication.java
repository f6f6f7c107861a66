package com.evvirel.iplaymtg.common;

import android.app.Instrumentation;

import com.evvirel.iplaymtg.TestServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's stand-in host start. It first points the app at the test server (TestServer). A
 * device creates the manifest's InitContentProvider before Application.onCreate, Robolectric does
 * not, so this creates it and then runs the app's own onCreate. It sets the current ActivityThread,
 * as a device has it, for the app's instrumentation hook, and then hands Robolectric back its own
 * Instrumentation, through which it drives activities and records their starts (the proxy's
 * quick-app rule is tested on its own). Robolectric picks this class by its name.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        TestServer.SERVER.url();
        Object thread = RuntimeEnvironment.getActivityThread();
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(getClassLoader(), "android.app.ActivityThread"),
                "sCurrentActivityThread", thread);
        Robolectric.setupContentProvider(InitContentProvider.class, "com.evvirel.iplaymtg.InitContentProvider");
        Instrumentation robolectrics = ReflectionHelpers.getField(thread, "mInstrumentation");
        super.onCreate();
        ReflectionHelpers.setField(thread, "mInstrumentation", robolectrics);
    }
}
