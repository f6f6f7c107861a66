/*
 * Serves two sets and one deck, then checks that both set names appear in the text of the deck
 * list screen once its replies are settled.
 */
package com.evvirel.iplaymtg.cardtools.lor;

import static org.junit.Assert.assertTrue;

import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Runeterra: the deck page's set strip shows each set the server lists. */
@RunWith(RobolectricTestRunner.class)
public class LorDeckSetsTest {

    @After
    public void tearDown() {
        TestServer.SERVER.clear();
    }

    @Test
    public void servedSetsShowInTheStrip() {
        // Two sets with empty deck lists; only their names are checked in the shown text.
        TestServer.SERVER.serve("/lor/set/list", "{\"success\":true,\"data\":["
                + "{\"lorSet\":{\"id\":1,\"name\":\"Aggro Picks\",\"total\":4,\"created\":1600000000},\"deckList\":[]},"
                + "{\"lorSet\":{\"id\":2,\"name\":\"Control Picks\",\"total\":6,\"created\":1600000000},\"deckList\":[]}]}");
        // the page draws its set strip once the deck list under it arrives
        TestServer.SERVER.serve("/lor/deck/search", "{\"success\":true,\"data\":["
                + "{\"id\":1,\"name\":\"Demacia Rally\",\"author\":\"a\",\"heroImg\":[],\"regionIcon\":\"\"}]}");
        LorCardsListsActivity activity = Robolectric.buildActivity(LorCardsListsActivity.class).setup().get();
        TestServer.settle();

        String shown = Shown.texts(activity);
        assertTrue(shown, shown.contains("Aggro Picks") && shown.contains("Control Picks"));
    }
}
