/*
 * Checks two screens of the pack opener under Robolectric. The series grid is built from the
 * served series list and must hold one item per series. The result screen is fed cards stored
 * through DeckDatabase and must show their dust total and a count of three.
 */
package com.evvirel.iplaymtg.cardtools.stone;

import static org.junit.Assert.assertEquals;

import com.evvirel.iplaymtg.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;

import com.evvirel.iplaymtg.cardtools.bean.HearthStoneBean;

import app.database.DeckDatabase;

/** The pack opener lists the card series the server offers; the result screen totals the dust of the opened cards. */
@RunWith(RobolectricTestRunner.class)
public class HsPacksSeriesTest {
    @After
    public void tearDown() {
        TestServer.SERVER.clear();
    }

    @Test
    public void seriesGridShowsEachSeries() {
        TestServer.SERVER.serve("/hearthstone/unpack/series/list", "{\"success\":true,\"seriesList\":["
                + "{\"id\":11,\"name\":\"经典\",\"abbr\":\"EX1\"},{\"id\":12,\"name\":\"冰封王座\",\"abbr\":\"ICC\"}]}");
        SelectSeriesActivity select = Robolectric.buildActivity(SelectSeriesActivity.class).setup().get();
        TestServer.settle();
        assertEquals(2, select.recyclerView.getAdapter().getItemCount());
    }

    /**
     * Builds a card from its id, gold flag and two dust values. The name and image are derived
     * from the id, so cards stay distinguishable.
     */
    private static HearthStoneBean card(int id, int gold, int decompose, int goldDecompose) {
        HearthStoneBean card = new HearthStoneBean();
        card.setId(id);
        card.setGoldCard(gold);
        card.setDecompose(decompose);
        card.setGoldDecompose(goldDecompose);
        card.setCname("卡" + id);
        card.setImg("c" + id + ".png");
        return card;
    }

    @Test
    public void resultTotalsNormalDustPerCopyAndGoldenDustForGoldenCards() {
        DeckDatabase cards = DeckDatabase.getInstance(RuntimeEnvironment.getApplication());
        cards.openDatabase();
        // Card 1 is stored twice as a normal card worth 5 each, and card 2 once as a golden card
        // worth 100. That gives 5 + 5 + 100 = 110, the total asserted below; card 2's normal value
        // of 20 is not counted.
        cards.saveHsCard(card(1, 0, 5, 50));
        cards.saveHsCard(card(1, 0, 5, 50));
        cards.saveHsCard(card(2, 1, 20, 100));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnpackResultActivity.class)
                .putExtra("index", 3).putExtra("isFinish", false).putExtra("type", 0).putExtra("abbr", "EX1");
        // The result screen reads these cards back from the database opened above when it is set
        // up.
        UnpackResultActivity result = Robolectric.buildActivity(UnpackResultActivity.class, intent).setup().get();
        assertEquals("x110", result.dust1Tv.getText().toString());
        assertEquals("x3", result.packNumTv.getText().toString());
    }
}
