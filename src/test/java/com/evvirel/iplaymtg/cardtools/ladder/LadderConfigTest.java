/*
 * Builds the ladder from a served config and checks the pages that follow from it. A refused
 * config yields no adapter at all. The more-decks screen stops loading after a short page. The
 * ladder's login flag comes from the login preference, not the font one. The ladder and its tables
 * are driven by two things: settling the test server for replies, and advancing the main looper by
 * fixed times for delayed work. Both appear in the order each screen needs. Fragments are reached
 * by index in their managers, so the assertions depend on attach order.
 */
package com.evvirel.iplaymtg.cardtools.ladder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.cardtools.ladder.morecazu.MoreKazuActivity;
import com.evvirel.iplaymtg.cardtools.ladder.standard.LadderRankFragment;
import com.evvirel.iplaymtg.cardtools.ladder.standard.StandardLadderFragment;

import java.util.concurrent.TimeUnit;

import app.ladder.data.LadderData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The ladder reads the /hsdata/hearthstone config and then builds its standard and wild pages; the shown
 * page's table loads by its own pull to refresh; the more-decks list ends on a short page.
 */
@RunWith(RobolectricTestRunner.class)
public class LadderConfigTest {
    @After
    public void tearDown() {
        TestServer.SERVER.clear();
    }

    @Test
    public void configBuildsStandardAndWildPages() {
        // A config with retCode 0 and one entry in each rank range. The archetype reply that
        // follows holds two inner arrays of one archetype each.
        TestServer.SERVER.serve("/hsdata/hearthstone/config", "{\"retCode\":0,"
                + "\"archatype_popularity_rank_range\":[{\"key\":\"top\",\"name\":\"传说\"}],"
                + "\"archetype_rank_range\":[{\"key\":\"all\",\"name\":\"全部\"}],\"player_class\":{}}");
        TestServer.SERVER.serve("/hsdata/hearthstone/archetype-list", "{\"retCode\":0,\"data\":["
                + "[{\"archetype_name\":\"Aggro\",\"list_win_rate\":\"55\"}],[{\"archetype_name\":\"Control\",\"list_win_rate\":\"50\"}]]}");
        LadderActivity ladder = Robolectric.buildActivity(LadderActivity.class).setup().get();
        TestServer.settle();
        ViewPager pager = ladder.findViewById(R.id.tianti_pager);
        assertEquals(2, pager.getAdapter().getCount());

        // The main looper is advanced a second, so work posted with a delay can run, and the
        // server is settled again before the table is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TestServer.settle();
        // Index 0 is cast to the standard page and its first child to the rank table; a different
        // attach order would make either cast throw.
        StandardLadderFragment standard = (StandardLadderFragment) ladder.getSupportFragmentManager().getFragments().get(0);
        LadderRankFragment table = (LadderRankFragment) standard.getChildFragmentManager().getFragments().get(0);
        // the standard page's layout leaves its table no height here, so the rows are counted, not read
        assertEquals(2, table.recycler_view.getAdapter().getItemCount());
        // and no empty state beside the filled table
        assertEquals(View.GONE, table.getView().findViewById(R.id.list_no_data_tv).getVisibility());
    }

    @Test
    public void aShortPageOfMoreDecksEndsLoadingMore() {
        LadderData.clearAll(); // as the ladder opening it does
        // One deck before the loop plus 14 appended for i = 2 to 15 make a first page of 15 decks.
        StringBuilder full = new StringBuilder("{\"retCode\":0,\"data\":[{\"win_rate\":\"50\"}");
        for (int i = 2; i <= 15; i++) {
            full.append(",{\"win_rate\":\"50\"}");
        }
        TestServer.SERVER.serve("/hsdata/hearthstone/standrard-desk-list", full + "]}");
        MoreKazuActivity more = Robolectric.buildActivity(MoreKazuActivity.class).setup().get();
        // Advancing the looper, settling, then advancing again lets the first page's delayed load,
        // its reply and the work after it all run before the next page is served.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TestServer.settle();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // the next page holds a single deck
        TestServer.SERVER.serve("/hsdata/hearthstone/standrard-desk-list", "{\"retCode\":0,\"data\":[{\"win_rate\":\"50\"}]}");
        // Asks for the next page directly. Its reply of one deck brings the list to 15 + 1 = 16
        // items, and being short it ends loading more.
        more.refreshLayout.autoLoadMore();
        TestServer.settle();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(16, more.recyclerView.getAdapter().getItemCount());
        // The test reads a false return from autoLoadMore as loading more having ended.
        assertFalse(more.refreshLayout.autoLoadMore());
    }

    @Test
    public void aRefusedConfigBuildsNoPages() {
        // A non-zero retCode must leave the pager with no adapter at all, not an empty one.
        TestServer.SERVER.serve("/hsdata/hearthstone/config", "{\"retCode\":3,\"retMsg\":\"busy\"}");
        LadderActivity ladder = Robolectric.buildActivity(LadderActivity.class).setup().get();
        TestServer.settle();
        ViewPager pager = ladder.findViewById(R.id.tianti_pager);
        assertNull(pager.getAdapter());
    }

    @Test
    public void theLadderTakesTheLoginStateNotTheFontSetting() {
        // The two flags are written opposite to each other in each run, login true with font false
        // and then the reverse. So isLoggedIn can only match one of them. A fresh activity is
        // built after each write.
        SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        preferences.edit().putBoolean("user_login_state", true).putBoolean("ComplexFont", false).commit();
        Robolectric.buildActivity(LadderActivity.class).setup();
        assertTrue(LadderData.isLoggedIn());

        preferences.edit().putBoolean("user_login_state", false).putBoolean("ComplexFont", true).commit();
        Robolectric.buildActivity(LadderActivity.class).setup();
        assertFalse(LadderData.isLoggedIn());
    }
}
