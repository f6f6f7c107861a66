/*
 * Tests the gwent2 card screens. GwentSearchAndCollectActivity, started with no extras, holds a
 * GwentSearchAndCollectFragment whose list is filled from /gwent/card/search, and a kind chip must
 * add kind=Unit to a later search request. GwentCardDetailsActivity must reload its card when a
 * Change_Login_State local broadcast arrives, using the token then stored in the iplaymtg
 * preferences. Requests are read back either by draining the MockWebServer queue or through
 * AccountTestSupport after forgetRequests.
 */
package com.evvirel.iplaymtg.cardtools.gwent2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.cardtools.fragment.GwentSearchAndCollectFragment;
import com.evvirel.iplaymtg.user.AccountTestSupport;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Gwent card screen opens on the search page, which shows the server's cards as a grid. */
@RunWith(RobolectricTestRunner.class)
public class GwentCardsTest {

    @After
    public void tearDown() {
        TestServer.SERVER.clear();
    }

    @Test
    public void searchPageShowsTheCardsTheServerFinds() {
        // Both total and the card list give three, so an item count of 3 shows every served card
        // was bound.
        TestServer.SERVER.serve("/gwent/card/search", "{\"success\":true,\"data\":{\"total\":3,\"cards\":["
                + "{\"id\":1,\"name\":\"Geralt\"},{\"id\":2,\"name\":\"Ciri\"},{\"id\":3,\"name\":\"Yennefer\"}]}}");
        GwentSearchAndCollectActivity activity = Robolectric.buildActivity(GwentSearchAndCollectActivity.class).setup().get();
        TestServer.settle();

        GwentSearchAndCollectFragment search = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof GwentSearchAndCollectFragment) {
                search = (GwentSearchAndCollectFragment) f;
            }
        }
        assertEquals(3, search.listSrlv.getAdapter().getItemCount());
    }

    @Test
    public void aKindChipNarrowsTheSearchToThatKind() throws Exception {
        // An empty result is enough, because this test checks only the request that gets sent.
        TestServer.SERVER.serve("/gwent/card/search", "{\"success\":true,\"data\":{\"total\":0,\"cards\":[]}}");
        GwentSearchAndCollectActivity activity = Robolectric.buildActivity(GwentSearchAndCollectActivity.class).setup().get();
        TestServer.settle();
        // Stream version of the loop in the first test. get() throws if no such fragment is
        // attached.
        GwentSearchAndCollectFragment search = (GwentSearchAndCollectFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GwentSearchAndCollectFragment).findFirst().get();

        // tab3Title opens the sub-selection row. The first child of its first group is the chip
        // expected to select Unit.
        Shown.tap(search.tab3Title);
        Shown.tap(((ViewGroup) search.selectSubLl.getChildAt(0)).getChildAt(0));
        TestServer.settle();
        boolean kind = false;
        RecordedRequest r;
        // takeRequest returns null once no request arrives within 100 ms. The loop therefore
        // drains every request this test caused, including the first search, and kind ends true if
        // any search carried kind=Unit.
        while ((r = TestServer.SERVER.getServer().takeRequest(100, TimeUnit.MILLISECONDS)) != null) {
            kind |= r.getPath().startsWith("/gwent/card/search") && r.getPath().contains("kind=Unit");
        }
        assertTrue(kind);
    }

    @Test
    public void aLoginOnACardsPageReloadsTheCardWithTheNewToken() throws InterruptedException {
        TestServer.SERVER.serve("/gwent/card/7", "{\"success\":true,\"card\":{\"id\":7,\"name\":\"Geralt\"}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GwentCardDetailsActivity.class)
                .putExtra("cardId", 7).putExtra("game", "gwent").putExtra("cids", new int[]{7});
        GwentCardDetailsActivity card = Robolectric.buildActivity(GwentCardDetailsActivity.class, open).setup().get();
        TestServer.settle();

        // the login screen stores the token and tells the screens
        RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putBoolean("user_login_state", true).putString("Token", "tok8").commit();
        // Called after the first load, so the /gwent/card/7 request checked below is the reload
        // that follows the broadcast.
        AccountTestSupport.forgetRequests();
        // sendBroadcastSync delivers to every registered receiver before it returns, so the reload
        // is already started when settle runs.
        LocalBroadcastManager.getInstance(card).sendBroadcastSync(new Intent("Change_Login_State"));
        TestServer.settle();
        // tok8 is the token written to the preferences above, not one from the first load.
        assertEquals("tok8", AccountTestSupport.requestTo("/gwent/card/7").getRequestUrl().queryParameter("token"));
    }
}
