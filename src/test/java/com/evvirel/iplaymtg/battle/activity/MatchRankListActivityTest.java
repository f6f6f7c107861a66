/*
 * Checks the match ranking screen against one canned /match/stat/list reply. It stores a logged-in
 * session, builds the activity, and reads back the player list, the user's place and the win-rate
 * text. It then serves a game list and taps the title area. The game picker popup and the dim
 * cover must appear together, and the picker's cancel must hide both. The test server is one
 * static instance, so its replies are cleared after each test.
 */
package com.evvirel.iplaymtg.battle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The match ranking lists the players, with the user's place and win rate. */
@RunWith(RobolectricTestRunner.class)
public class MatchRankListActivityTest {

    @After
    public void tearDown() {
        // SERVER is a static instance shared by every test class, so replies served here are
        // cleared to keep them from answering the next test's requests.
        TestServer.SERVER.clear();
    }

    @Test
    public void rankingListsPlayersAndTheUsersStats() {
        // The session lives in the "iplaymtg" preferences, and commit() writes it at once. The
        // token, user id 42 and logged-in flag are therefore in place before the activity is
        // built.
        RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putString("Token", "rank-token").putInt("userId", 42).putBoolean("user_login_state", true).commit();
        // The user's own place (myRank 3) and totals sit apart from the two listed players, so the
        // list and the user's stats are checked from separate parts of one reply.
        TestServer.SERVER.serve("/match/stat/list", "{\"success\":true,\"myRank\":3,"
                + "\"me\":{\"userName\":\"Li\",\"totalVS\":9,\"totalWin\":7,\"winCredit\":12},"
                + "\"list\":[{\"rank\":1,\"user\":{\"userId\":7,\"userName\":\"Wang\"}},"
                + "{\"rank\":2,\"user\":{\"userId\":8,\"userName\":\"Zhao\"}}]}");

        // setup() runs the activity through create, start and resume; settle follows so the served
        // ranking has been drawn before any view is read.
        MatchRankListActivity ranking = Robolectric.buildActivity(MatchRankListActivity.class).setup().get();
        TestServer.settle();

        RecyclerView players = ranking.findViewById(R.id.list_view);
        // Two entries in list give two rows, and row 0 shows the rank-1 player, Wang.
        assertEquals(2, players.getAdapter().getItemCount());
        assertEquals("Wang", ((TextView) players.getChildAt(0).findViewById(R.id.user_name)).getText().toString());
        // The rank field shows myRank, 3, even though the list itself only reaches rank 2.
        assertEquals("3", ((TextView) ranking.findViewById(R.id.rank_position)).getText().toString());
        String stats = ((TextView) ranking.findViewById(R.id.information_tv)).getText().toString();
        // 7 wins in 9 games is 77.8%, and the expected text holds 77%, the whole-number part,
        // after a colon and two spaces. The stats string is the assert message, so a failure
        // prints what was shown.
        assertTrue(stats, stats.contains(":  77%"));

        // the title opens the game picker over the dim cover; cancel closes both
        TestServer.SERVER.serve("/match/game", "{\"success\":true,\"game\":[{\"cname\":\"Magic\",\"ename\":\"mtg\"}]}");
        // The game list is served before the tap and settled after it, so whatever the tap asks
        // for is answered before the popup is looked up.
        Shown.tap(ranking.findViewById(R.id.select_ll));
        TestServer.settle();
        // Robolectric keeps the latest popup window shown in the application, and that popup is
        // taken here as the game picker.
        PopupWindow picker = shadowOf(ranking.getApplication()).getLatestPopupWindow();
        View cover = ranking.findViewById(R.id.hide_view);
        // The popup and the dim cover behind it must both be showing at the same time.
        assertTrue(picker.isShowing() && cover.isShown());
        Shown.tap(picker.getContentView().findViewById(R.id.select_cancel_tv));
        // After cancel, the assert fails if either the popup or the cover is still showing.
        assertFalse(picker.isShowing() || cover.isShown());
    }
}
