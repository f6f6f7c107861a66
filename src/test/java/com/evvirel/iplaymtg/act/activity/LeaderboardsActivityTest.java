/*
 * Drives the event page and the pages it opens under Robolectric, with TestServer answering the
 * app's requests from canned JSON. Each test writes a logged-in user into the "iplaymtg"
 * preferences, serves the paths it needs, builds an activity and then calls TestServer.settle() so
 * background calls and their main-thread answers finish before any view is checked. A started page
 * is never opened by the tap itself: the test reads the intent from the shadow and builds the next
 * activity with it. tearDown clears the served answers between tests.
 */
package com.evvirel.iplaymtg.act.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The event page's ranking link opens the event ranking, with the user's place and progress; its pack simulator turns the pack's cards. */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardsActivityTest {

    /**
     * The server is one static instance for the whole run, so answers served by one test would
     * otherwise still answer the next test's requests.
     */
    @After
    public void tearDown() {
        TestServer.SERVER.clear();
    }

    /** A logged-in user, and the served event (id 3) with one pack left. */
    private static void logInToEvent() {
        // Token, userId 42 and the login flag make the app treat the user as logged in; userId 42
        // is the user who appears in the rank list served below.
        RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putString("Token", "act-token").putInt("userId", 42).putBoolean("user_login_state", true).commit();
        // The event has id 3 and 40 cards in all, and the user holds 15 with one pack left; id 3
        // is what the ranking link must pass on as actId.
        TestServer.SERVER.serve("/get-promotion-collection", "{\"success\":true,\"promotion\":{\"id\":3,"
                + "\"title\":\"Spring event\",\"wholeCard\":40},\"userPromotion\":{\"wholeCard\":15,\"remainPack\":1},\"cardList\":[]}");
    }

    @Test
    public void eventRankingShowsTheRanksAndTheUsersPlace() {
        logInToEvent();
        // myRank 2 with the user's 15 of the event's 40 cards gives the header checked below, and
        // the two entries in rankList give two rows.
        TestServer.SERVER.serve("/get-rank-list", "{\"success\":true,\"myRank\":2,\"promotion\":{\"id\":3,"
                + "\"title\":\"Spring event\",\"wholeCard\":40},\"userPromotion\":{\"userId\":42,\"wholeCard\":15},"
                + "\"rankList\":[{\"userId\":7,\"userName\":\"Wang\",\"wholeCard\":30},{\"userId\":42,\"userName\":\"Li\",\"wholeCard\":15}]}");
        ActMainActivity event = Robolectric.buildActivity(ActMainActivity.class).setup().get();
        TestServer.settle();
        // Under Robolectric the tap only records the started intent, which is read from the shadow
        // and used to build the ranking page by hand.
        Shown.tap(event.findViewById(R.id.rank_tv));
        Intent intent = shadowOf(event).getNextStartedActivity();
        assertEquals(3, intent.getIntExtra("actId", 0));

        LeaderboardsActivity ranking = Robolectric.buildActivity(LeaderboardsActivity.class, intent).setup().get();
        TestServer.settle();

        RecyclerView ranks = ranking.findViewById(R.id.recyclerView);
        assertEquals(2, ranks.getAdapter().getItemCount());
        assertEquals("Spring event", ((TextView) ranking.findViewById(R.id.pageTitleTv)).getText().toString());
        // Worked example: the ranking label, then "：", then myRank 2, three spaces, the user's
        // wholeCard 15, "/" and the event's wholeCard 40.
        assertEquals(ranking.getString(R.string.ranking) + "：2   15/40",
                ((TextView) ranking.findViewById(R.id.actCompleteTopTv)).getText().toString());
    }

    @Test
    public void openedPacksCardTurnsWithItsSound() {
        logInToEvent();
        // One card comes back when the pack is opened, so exactly one card view is dealt into
        // unPackRl.
        TestServer.SERVER.serve("/get-unpack-promotion", "{\"success\":true,\"cards\":[{\"id\":1,\"img2\":\"c/1.png\"}]}");
        ActMainActivity event = Robolectric.buildActivity(ActMainActivity.class).setup().get();
        TestServer.settle();
        // The simulator entry is found by its label text under the decor view rather than by an
        // id.
        Shown.tap(event.getWindow().getDecorView(), event.getString(R.string.simulation_open_package));
        UnPackActivity pack = Robolectric.buildActivity(UnPackActivity.class, shadowOf(event).getNextStartedActivity()).setup().get();
        TestServer.settle();
        Shown.tap(pack.unPackIv);
        TestServer.settle();
        // the pack drops out as it is drawn, then its card is dealt
        for (int i = 0; i < 2; i++) {
            // Each round draws the whole window into a 360×800 bitmap, then runs a second of
            // main-looper time so the animations the drawing starts can finish.
            pack.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(360, 800, Bitmap.Config.ARGB_8888)));
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }

        List<ShadowMediaPlayer> sounds = new ArrayList<>();
        // The listener must be set before the tap, so the player the tap creates is caught; set
        // after, the list would stay empty.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow));
        // The dealt card is the first child of unPackRl, and its background image takes the tap
        // that turns it.
        Shown.tap(pack.unPackRl.getChildAt(0).findViewById(R.id.card_img_iv_bg));
        // the card turns, its sound (act_bg.wav, a tenth of a second) played to its end meanwhile
        assertEquals(1, sounds.size());
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, sounds.get(0).getState());
    }
}
