package com.evvirel.iplaymtg.cardtools.sercret;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Realm duels: the card search lists the cards the server finds. */
@RunWith(RobolectricTestRunner.class)
public class SercretCardSearchTest {

    @After
    public void tearDown() {
        TestServer.SERVER.clear();
    }

    @Test
    public void searchListsTheServersCards() {
        TestServer.SERVER.serve("/realmduels/card/search", "{\"success\":true,\"data\":{\"total\":3,\"cards\":["
                + "{\"id\":1,\"name\":\"a\",\"img\":\"img/default/card_thumb_default.png\"},{\"id\":2,\"name\":\"b\",\"img\":\"img/default/card_thumb_default.png\"},{\"id\":3,\"name\":\"c\",\"img\":\"img/default/card_thumb_default.png\"}]}}");
        SercretSearchCardActivity activity = Robolectric.buildActivity(SercretSearchCardActivity.class).setup().get();
        TestServer.settle();

        // The grid may ask for further pages as it lays out; the first page's cards lead it.
        assertEquals("[a, b, c]", Shown.list(activity.listSrlv).subList(0, 3).toString());

        // A card of the grid opens its preview.
        Shown.tap(activity.listSrlv.getChildAt(0).findViewById(R.id.hs_card_iv));
        assertTrue(activity.cardRl.isShown());
    }
}
