/*
 * Checks that an MKLoader runs its dot animators only while attached to a window. It counts
 * running animators through the framework's animation handler after letting 100 ms of main-looper
 * time pass.
 */
package com.evvirel.iplaymtg.view.CircleLoader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.animation.AnimationHandler;
import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MKLoaderTest {
    private static int running() {
        // Idling for 100 ms lets posted frame callbacks start or end animators before they are
        // counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // getAnimationCount is not public API, so it is reached by reflection.
        return ReflectionHelpers.callStaticMethod(AnimationHandler.class, "getAnimationCount");
    }

    @Test
    public void theLoaderRunsOneSetOfDotAnimatorsAndNoneOnceRemoved() {
        // Paused frames keep the dots' animators running, as on a device, instead of ending at once.
        ShadowChoreographer.setPaused(true);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(screen);
        screen.setContentView(root);
        MKLoader loader = new MKLoader(screen);
        root.addView(loader);
        // One loader accounts for eight running animators.
        assertEquals(8, running());
        loader.requestLayout();
        // A relayout must not start a second set, so the count stays at eight rather than sixteen.
        assertEquals(8, running());
        root.removeView(loader);
        assertEquals(0, running());
        // Re-attaching the same loader starts its animators again.
        root.addView(loader);
        assertEquals(8, running());
    }
}
