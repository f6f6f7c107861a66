/*
 * Drives a name search through the search screen, then checks both the intent it starts for the
 * shared card list and the list built from that intent. The search screen's half needs no server
 * reply. The card list's half needs a reply registered before the list is built. The test server
 * is static and shared, so tearDown clears every registered route after each test. The result is
 * checked twice: as an adapter count, and as the text actually on screen.
 */
package com.evvirel.iplaymtg.cardtools.hex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.cardtools.common.CardListActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Hex: a name search opens the Hex card list with the server's cards. */
@RunWith(RobolectricTestRunner.class)
public class HexCardSearchTest {

    @After
    public void tearDown() {
        // Clears the routes on the shared static server so a reply registered here cannot answer a
        // request in a later test.
        TestServer.SERVER.clear();
    }

    @Test
    public void nameSearchListsTheServersHexCards() {
        HexSearchActivity search = Robolectric.buildActivity(HexSearchActivity.class).setup().get();
        search.nameField.setText("Wild");
        Shown.tap(search.searchButton);

        // The started intent is taken from the shadow rather than launched, so its extras can be
        // checked and then reused to build the list below.
        Intent list = shadowOf(search).getNextStartedActivity();
        assertEquals(CardListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("hex", list.getStringExtra("gameStr"));
        assertEquals(new ArrayList<>(Arrays.asList("Wild")), list.getStringArrayListExtra("values"));

        // Registered only after the intent is checked and before the list is built. The reply
        // holds one card, which is why exactly one adapter item is expected.
        TestServer.SERVER.serve("/hex/card/search", "{\"success\":true,\"data\":{\"total\":1,\"cards\":["
                + "{\"id\":5,\"cname\":\"Wild Root\",\"thumbnail\":\"t/5.jpg\"}]}}");
        // The list is built from the very intent the search started, so it sees the same gameStr
        // and values extras checked above.
        CardListActivity cards = Robolectric.buildActivity(CardListActivity.class, list).setup().get();
        TestServer.settle();
        assertEquals(1, cards.listSrlv.getAdapter().getItemCount());
        String shown = Shown.texts(cards);
        assertTrue(shown, shown.contains("Wild Root"));
    }
}
