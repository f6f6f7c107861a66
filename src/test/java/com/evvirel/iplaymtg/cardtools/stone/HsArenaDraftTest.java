/*
 * Tests the Hearthstone arena draft on StoneArenaPlayActivity with three served heroes and two
 * rounds of three cards. Tapping the left button picks a hero and starts the draft, after which
 * the hint counts picks out of 30. A back press at that point opens a dialog instead of closing
 * the activity. A middle-button pick is written to the temporary card table under the deck id that
 * was next free before the activity started.
 */
package com.evvirel.iplaymtg.cardtools.stone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.database.DeckDatabase;

/** The arena offers three heroes; picking one starts a deck and the draft, and each pick goes into that deck. */
@RunWith(RobolectricTestRunner.class)
public class HsArenaDraftTest {
    @After
    public void tearDown() {
        TestServer.SERVER.clear();
    }

    /**
     * Builds one Mage card JSON whose name and image carry the id, e.g. card(12) gives 卡12 and
     * c12.png.
     */
    private static String card(int id) {
        return "{\"id\":" + id + ",\"cname\":\"卡" + id + "\",\"clazz\":\"法师\",\"mana\":1,\"img\":\"c" + id + ".png\",\"seriesAbbr\":\"EX1\"}";
    }

    /**
     * Serves three heroes and two rounds. Round 1 offers cards 11, 12 and 13, so its middle card
     * is 12.
     */
    private static void serveDraft() {
        TestServer.SERVER.serve("/hearthstone/draft/hero", "{\"success\":true,\"heros\":["
                + "{\"id\":1,\"cname\":\"吉安娜\",\"faction\":\"Mage\",\"img\":\"h1.png\",\"seriesAbbr\":\"HERO\"},{\"id\":2,\"cname\":\"雷克萨\",\"faction\":\"Hunter\",\"img\":\"h2.png\",\"seriesAbbr\":\"HERO\"},"
                + "{\"id\":3,\"cname\":\"乌瑟尔\",\"faction\":\"Paladin\",\"img\":\"h3.png\",\"seriesAbbr\":\"HERO\"}]}");
        TestServer.SERVER.serve("/hearthstone/draft/cards", "{\"success\":true,\"cards\":["
                + "{\"round\":1,\"card1\":" + card(11) + ",\"card2\":" + card(12) + ",\"card3\":" + card(13) + "},"
                + "{\"round\":2,\"card1\":" + card(21) + ",\"card2\":" + card(22) + ",\"card3\":" + card(23) + "}]}");
    }

    @Test
    public void backDuringTheDraftAsksBeforeClosing() {
        serveDraft();
        StoneArenaPlayActivity arena = Robolectric.buildActivity(StoneArenaPlayActivity.class).setup().get();
        TestServer.settle();
        Shown.tap(arena.findViewById(R.id.leftSelectButton));
        TestServer.settle();
        // Both down and up events are sent, as in a real back press. The activity must stay open
        // with its dialog showing.
        arena.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        arena.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(arena.isFinishing());
        assertTrue(StoneArenaPlayActivity.getYDialog(arena).isShowing());
    }

    @Test
    public void heroThenPickedCardsGoIntoTheArenaDeck() {
        serveDraft();
        DeckDatabase decks = DeckDatabase.getInstance(RuntimeEnvironment.getApplication());
        decks.openDatabase();
        // Read before the activity is built, because the arena deck is expected to take the id
        // that is next free at this point.
        int deckId = decks.getNextLocalDeckId();

        StoneArenaPlayActivity arena = Robolectric.buildActivity(StoneArenaPlayActivity.class).setup().get();
        TestServer.settle();
        Shown.tap(arena.findViewById(R.id.leftSelectButton));
        TestServer.settle();
        TextView hint = arena.findViewById(R.id.hintText);
        // After the hero pick, the hint must show the first of 30 picks.
        assertTrue(hint.getText().toString(), hint.getText().toString().endsWith("(1/30)"));

        Shown.tap(arena.findViewById(R.id.middleSelectButton));
        TestServer.settle();
        assertTrue(hint.getText().toString(), hint.getText().toString().endsWith("(2/30)"));
        // Picks go to CARD_TMP_TABLE, so there must be one entry: card 12, the middle card of
        // round 1.
        List<CardBean> picked = decks.getCards(deckId, DeckDatabase.CARD_TMP_TABLE, "hearthstone");
        assertEquals(1, picked.size());
        assertEquals(12, picked.get(0).getId());
    }
}
