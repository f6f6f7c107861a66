/*
 * Drives the game centre activity under Robolectric against the shared test server. Each test
 * serves a /game/list reply, builds and starts the activity, then waits for pending server work
 * with TestServer.settle. Only after that does it read the views that reply filled. Served replies
 * live on a static server, so the teardown clears them after every test.
 */
package com.evvirel.iplaymtg.gamecenter.carddetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The app's own game centre shows the server's banner, one dot per banner, and the game list under its channel row. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    /**
     * Runs after each test. Without clearing, a later test in the same run would still be answered
     * with this test's /game/list reply.
     */
    @After
    public void tearDown() {
        TestServer.SERVER.clear();
    }

    @Test
    public void gameCentreShowsBannerAndGames() {
        // Two ad entries and two games, which the counts below are checked against.
        TestServer.SERVER.serve("/game/list", "{\"success\":true,"
                + "\"ad\":[{\"img\":\"http://img.example/a.png\",\"url\":\"http://game.example/a\",\"title\":\"A\"},"
                + "{\"img\":\"http://img.example/b.png\",\"url\":\"http://game.example/b\",\"title\":\"B\"}],"
                + "\"list\":[{\"name\":\"Arena\",\"icon\":\"http://img.example/1.png\",\"point\":8},"
                + "{\"name\":\"Legends\",\"icon\":\"http://img.example/2.png\",\"point\":0}]}");

        GameActivity centre = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The reply arrives off the main thread, so views must not be read until settle returns,
        // or the list and dots would still be empty.
        TestServer.settle();

        RecyclerView games = centre.findViewById(R.id.list_srlv);
        // Two games yield three items, one more than the served list holds.
        assertEquals(3, games.getAdapter().getItemCount());
        LinearLayout dots = centre.findViewById(R.id.live_indicator);
        // One indicator child per ad entry, so two here.
        assertEquals(2, dots.getChildCount());
        ViewPager banner = centre.findViewById(R.id.live_view_pager);
        // Only checked as non-empty, not as equal to the ad count.
        assertTrue(banner.getAdapter().getCount() > 0);
    }

    @Test
    public void aBannerLinkWithoutQueryShowsAMessage() {
        // A single ad whose url has a custom scheme and no query part.
        TestServer.SERVER.serve("/game/list", "{\"success\":true,"
                + "\"ad\":[{\"img\":\"http://img.example/a.png\",\"url\":\"wanxiu://innerlink\",\"title\":\"A\"}],"
                + "\"list\":[{\"name\":\"Arena\",\"icon\":\"http://img.example/1.png\",\"point\":8}]}");

        GameActivity centre = Robolectric.buildActivity(GameActivity.class).setup().get();
        TestServer.settle();
        // the banner's scroll to its first page ends, as a user waits for it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Shown.tap(centre.findViewById(R.id.live_view_pager));

        // Compared against the resource string rather than literal text, so the check follows any
        // translation of nothing_do_not_click.
        assertEquals(centre.getString(R.string.nothing_do_not_click), ShadowToast.getTextOfLatestToast());
    }
}
