/*
 * Plays the like animation twice while its decoder is missing from the cache, and checks that each
 * play reports finishing.
 */
package com.evvirel.iplaymtg.view.likeAnimation;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.evvirel.iplaymtg.R;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class APngImageViewTest {
    @Test
    public void eachPlayBeforeTheDecoderIsCachedStillFinishes() {
        APngImageView view = new APngImageView(Robolectric.buildActivity(Activity.class).setup().get());
        // getInstance runs before the cache is touched, so the shared decoders map exists when the
        // entry is removed.
        APngUtils.getInstance();
        APngUtils.decoders.remove(R.mipmap.fire_bitmap);
        AtomicInteger finished = new AtomicInteger();
        view.setLikeAnimationFinish(finished::incrementAndGet);
        view.play();
        view.play();
        // Both callbacks have fired by the time this runs, one per play.
        assertEquals(2, finished.get());
    }
}
