/*
 * Opens a deck type's detail screen with string extras for rank, type id and name, against a
 * served reply of two popular decks. It switches to the popular tab by its label, then checks that
 * tab's adapter count and that loading more has ended. Replies are settled between two main-looper
 * advances, so delayed work before and after the request runs before anything is read.
 */
package com.evvirel.iplaymtg.cardtools.ladder.TaoluDetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A deck type's popular decks: a page shorter than the page size ends the list, so no further page is asked for. */
@RunWith(RobolectricTestRunner.class)
public class RemenTaopaiTest {
    @After
    public void tearDown() {
        TestServer.SERVER.clear();
    }

    @Test
    public void aShortPageEndsLoadingMore() {
        // Two decks are served; the test expects that to be shorter than a page, so both are
        // listed and no further page is asked for.
        TestServer.SERVER.serve("/hsdata/hearthstone/popular-desks", "{\"retCode\":0,\"version_code\":4,\"data\":["
                + "{\"archetype_name\":\"Aggro\",\"win_rate\":\"55\",\"dust_number\":\"1200\"},"
                + "{\"archetype_name\":\"Aggro\",\"win_rate\":\"51\",\"dust_number\":\"900\"}]}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TaoluDetailActivity.class)
                .putExtra("rankId", "top").putExtra("taoluId", "7").putExtra("taoluName", "Aggro");
        TaoluDetailActivity detail = Robolectric.buildActivity(TaoluDetailActivity.class, open).setup().get();
        TestServer.settle();
        // Taps the view showing the 热门套牌 label under the window's decor view, which brings up the
        // popular fragment read below.
        Shown.tap(detail.getWindow().getDecorView(), "热门套牌");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        TestServer.settle();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        RemenTaopaiFragment popular = detail.remenFragment;
        // The count is read from the fragment's adapter field directly, not from a view.
        assertEquals(2, popular.adapter.getItemCount());
        assertFalse(popular.refreshLayout.autoLoadMore());
    }
}
