/*
 * Checks StoneSearchCardsActivity. Of three served cards, the one whose clazz is 英雄 is left out of
 * the grid. A series chosen in wild mode must not block choosing another series after switching
 * back to standard. Each tab tap opens its choice list in selectSubLl, where Shown.tap picks an
 * entry by its text.
 */
package com.evvirel.iplaymtg.cardtools.stone;

import static org.junit.Assert.assertEquals;

import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Hearthstone card search fills its grid from the server and leaves out hero cards. */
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
        // Three cards are served and one has clazz 英雄, so two remain.
        assertEquals(2, search.listSrlv.getAdapter().getItemCount());
    }

    @Test
    public void aWildSeriesPickedBeforeSwitchingToStandardGivesWayToAnother() {
        TestServer.SERVER.serve("/hearthstone/card/search", "{\"success\":true,\"data\":{\"total\":1,\"cards\":["
                + "{\"id\":1,\"cname\":\"火球术\",\"clazz\":\"法师\",\"mana\":4,\"img\":\"a.png\"}]}}");
        // Series 11 has standard 1 and series 12 has standard 0, so 纳克萨玛斯 is wild only.
        TestServer.SERVER.serve("/hearthstone/series/list", "{\"success\":true,\"list\":["
                + "{\"id\":11,\"name\":\"经典\",\"standard\":1},{\"id\":12,\"name\":\"纳克萨玛斯\",\"standard\":0}]}");
        StoneSearchCardsActivity search = Robolectric.buildActivity(StoneSearchCardsActivity.class).setup().get();
        TestServer.settle();

        // wild mode, a wild-only series, back to standard, then another series
        Shown.tap(search.tab0Title);
        Shown.tap(search.selectSubLl, "狂野");
        TestServer.settle();
        Shown.tap(search.tab2Title);
        Shown.tap(search.selectSubLl, "纳克萨玛斯");
        TestServer.settle();
        Shown.tap(search.tab0Title);
        Shown.tap(search.selectSubLl, "标准");
        TestServer.settle();
        Shown.tap(search.tab2Title);
        Shown.tap(search.selectSubLl, "经典");
        TestServer.settle();
        // The series tab must end up showing 经典, the standard series chosen last.
        assertEquals("经典", search.tab2Title.getText().toString());
    }
}
