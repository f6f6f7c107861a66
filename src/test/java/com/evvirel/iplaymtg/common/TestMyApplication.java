package com.evvirel.iplaymtg.common;

import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.os.Environment;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.news.radio.radio_service.MyService_playingmusic;
import com.evvirel.iplaymtg.tool.SharedPreferencesUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;

/**
 * Robolectric's stand-in host start. It first points the app at the test server (TestServer) and
 * gives it fresh process-wide singletons (local broadcasts, the preferences helper). A
 * device creates the manifest's InitContentProvider before Application.onCreate, Robolectric does
 * not, so this creates it and then runs the app's own onCreate. It sets the current ActivityThread,
 * as a device has it, for the app's instrumentation hook, and then hands Robolectric back its own
 * Instrumentation, through which it drives activities and records their starts (the proxy's
 * quick-app rule is tested on its own). As the system does for a bound service, it creates the app's
 * music service and hands its binder to whoever binds it; and it tells the host's media player what the app's
 * sounds are. Robolectric picks this class by its name.
 */
public class TestMyApplication extends MyApplication {
    static {
        // The card database sits at a fixed path outside Robolectric's per-test files (CardDatabase's databasePath, on
        // the host's /data): each run starts from a fresh install's copy, not from the rows an earlier run left there.
        new File("/data" + Environment.getDataDirectory().getAbsolutePath() + "/com.example.iplaymtg/databases/iplaymtg.db").delete();
    }

    @Override
    public void onCreate() {
        TestServer.SERVER.url();
        Object thread = RuntimeEnvironment.getActivityThread();
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(getClassLoader(), "android.app.ActivityThread"),
                "sCurrentActivityThread", thread);
        // Each test's app is a new process on a device: its local broadcasts reach only its own receivers.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        if (InitContentProvider.appContext != null) {
            // The app's preferences singleton outlives one test's app: hand it this app's preferences.
            ReflectionHelpers.setField(SharedPreferencesUtils.getInstance(), "preferences",
                    getSharedPreferences("iplaymtg", MODE_PRIVATE));
        }
        Robolectric.setupContentProvider(InitContentProvider.class, "com.evvirel.iplaymtg.InitContentProvider");
        Intent music = new Intent(this, MyService_playingmusic.class);
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(music, music.getComponent(),
                Robolectric.buildService(MyService_playingmusic.class, music).create().get().onBind(music));
        knowSounds();
        Instrumentation robolectrics = ReflectionHelpers.getField(thread, "mInstrumentation");
        super.onCreate();
        ReflectionHelpers.setField(thread, "mInstrumentation", robolectrics);
    }

    /**
     * The host's media player knows no media, which a device's decoders read from the file: it is told what each sound
     * the app plays from its package (assets/music, through SoundManager's openFd) is, a short sound. A file descriptor
     * opened there is known by its place in the package, as each openFd hands out a new descriptor.
     */
    private void knowSounds() {
        DataSource.setFileDescriptorTransform((fd, offset) -> "package@" + offset);
        try {
            for (String name : getAssets().list("music")) {
                try (AssetFileDescriptor sound = getAssets().openFd("music/" + name)) {
                    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound.getFileDescriptor(), sound.getStartOffset(),
                            sound.getLength()), new ShadowMediaPlayer.MediaInfo(100, 0));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
