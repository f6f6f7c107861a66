package com.evvirel.iplaymtg.cardtools.loh;

import static org.junit.Assert.assertEquals;

import com.evvirel.iplaymtg.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 88 (Hero Legend): the card search lists the cards the server finds. */
@RunWith(RobolectricTestRunner.class)
public class LohCardSearchTest {

    @After
    public void tearDown() {
        TestServer.SERVER.clear();
    }

    @Test
    public void searchListsTheServersCards() {
        TestServer.SERVER.serve("/herolegend/card/search", "{\"success\":true,\"data\":{\"total\":2,\"cards\":["
                + "{\"id\":1,\"name\":\"Arthur\",\"img\":\"c/1.jpg\"},{\"id\":2,\"name\":\"Merlin\",\"img\":\"c/2.jpg\"}]}}");
        LohSearchCardsActivity activity = Robolectric.buildActivity(LohSearchCardsActivity.class).setup().get();
        TestServer.settle();

        assertEquals(2, activity.listSrlv.getAdapter().getItemCount());
    }
}
