package com.evvirel.iplaymtg.cardtools.stone;

import static org.junit.Assert.assertEquals;

import com.evvirel.iplaymtg.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 72: the Hearthstone card search fills its grid from the server and leaves out hero cards. */
@RunWith(RobolectricTestRunner.class)
public class HsCardsSearchTest {
    @After
    public void tearDown() {
        TestServer.SERVER.clear();
    }

    @Test
    public void searchShowsTheCardsButNotTheHeroes() {
        TestServer.SERVER.serve("/hearthstone/card/search", "{\"success\":true,\"data\":{\"total\":3,\"cards\":["
                + "{\"id\":1,\"cname\":\"火球术\",\"clazz\":\"法师\",\"mana\":4,\"img\":\"a.png\"},"
                + "{\"id\":2,\"cname\":\"吉安娜\",\"clazz\":\"英雄\",\"mana\":0,\"img\":\"b.png\"},"
                + "{\"id\":3,\"cname\":\"寒冰箭\",\"clazz\":\"法师\",\"mana\":2,\"img\":\"c.png\"}]}}");
        StoneSearchCardsActivity search = Robolectric.buildActivity(StoneSearchCardsActivity.class).setup().get();
        TestServer.settle();
        assertEquals(2, search.listSrlv.getAdapter().getItemCount());
    }
}
