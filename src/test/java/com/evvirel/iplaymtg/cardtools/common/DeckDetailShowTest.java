/*
 * Robolectric tests of DeckActivity. Each serves a deck's JSON, opens the activity, settles the
 * server, and then reads the header, the notes and the card list. magicGroup builds the nested
 * card groups of a magic deck one main type at a time.
 */
package com.evvirel.iplaymtg.cardtools.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A deck opened through buildDeckDetailsIntent shows its header and notes; a long press copies the notes. */
@RunWith(RobolectricTestRunner.class)
public class DeckDetailShowTest {
    @After
    public void tearDown() {
        TestServer.SERVER.clear();
    }

    @Test
    public void deckHeaderAndNotesShowAndTheNotesCopy() {
        TestServer.SERVER.serve("/sanguosha/deck/5", "{\"success\":true,"
                + "\"deck\":{\"id\":5,\"name\":\"蜀国快攻\",\"tags\":\"[快攻]\",\"remark\":\"先手压制\"},\"cards\":{}}");
        // The intent comes from DeepLinkRouter for game "sanguosha" and deck 5, matching the route
        // served above.
        Intent intent = app.card.preview2.DeepLinkRouter.buildDeckDetailsIntent(RuntimeEnvironment.getApplication(), "sanguosha", 5);
        DeckActivity deck = Robolectric.buildActivity(DeckActivity.class, intent).setup().get();
        TestServer.settle();

        // One header view, and the deck's remark shown as visible notes.
        assertEquals(1, deck.headerViewLl.getChildCount());
        assertEquals(View.VISIBLE, deck.deckDecsInfo.getVisibility());
        assertEquals("先手压制", deck.deckDecsInfo.getText().toString());
        // A long press on the notes must put the same text on the system clipboard.
        Shown.press(deck.deckDecsInfo);
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("先手压制", clip.getText().toString());
    }

    @Test
    public void magicMainCardsOfUnlistedTypesAllShowUnderOther() {
        // Four main types are served; the 战役 and 时空 cards, one copy each, must be counted together
        // under the 其他 header as 2, and 裂隙 must come before the 生物 header.
        TestServer.SERVER.serve("/magic/deck/7", "{\"success\":true,\"deck\":{\"id\":7,\"name\":\"红快\"},"
                + "\"cards\":{\"主牌\":{" + magicGroup("地", 4, 1, "山脉") + "," + magicGroup("战役", 1, 2, "围城") + ","
                + magicGroup("生物", 2, 3, "地精") + "," + magicGroup("时空", 1, 4, "裂隙") + "}}}");
        // As the my-decks list opens a deck of its current tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeckActivity.class)
                .putExtra("deckId", 7).putExtra("gameStr", "magic");
        DeckActivity deck = Robolectric.buildActivity(DeckActivity.class, intent).setup().get();
        TestServer.settle();

        String shown = Shown.texts(deck.listSrlv);
        assertTrue(shown, shown.contains("主牌-生物(2)"));
        assertTrue(shown, shown.contains("主牌-其他(2)"));
        assertTrue(shown, shown.indexOf("裂隙") < shown.indexOf("主牌-生物(2)"));
    }

    /** One type key of a magic deck's main cards: [[copies, card JSON]]. */
    private static String magicGroup(String type, int copies, int id, String name) {
        // The card JSON is built first and its quotes escaped afterwards, because each card is
        // sent as a string inside a [copies, card] pair. For example, type 地 with 4 copies and id
        // 1 gives "地":[[4,"{\"id\":1,...}"]].
        String card = "{\"id\":" + id + ",\"cname\":\"" + name + "\",\"mainType\":\"" + type + "\",\"subType\":\"\",\"mana\":\"R\","
                + "\"seriesAbbr\":\"M20\",\"thumbnail\":\"" + id + ".jpg\",\"rarity\":\"C\"}";
        return "\"" + type + "\":[[" + copies + ",\"" + card.replace("\"", "\\\"") + "\"]]";
    }
}
