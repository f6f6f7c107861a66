/*
 * Robolectric tests that store a magic deck with one card in DeckDatabase under a new local id,
 * then open an activity on that id. The first test settles DeckEditActivity against a served
 * upload answer, taps save, and reads the statuses stored under the server's id. The second
 * changes the card count through the database's draft calls before opening DeckUserActivity and
 * reading its price.
 */
package com.evvirel.iplaymtg.cardtools.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.MagicCardBean;
import com.evvirel.iplaymtg.cardtools.bean.MagicDeckBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.database.DeckDatabase;

/** A local deck holding a {2}{G} card opens in the editor, its row showing the cost; saving the edited deck uploads it, moves it to the server's id and marks it uploaded (updateStatus 1). */
@RunWith(RobolectricTestRunner.class)
public class DeckEditUploadTest {
    @After
    public void tearDown() {
        TestServer.SERVER.clear();
    }

    @Test
    public void savingALocalDeckUploadsItAndMarksItUploaded() {
        // The singleton database is opened before the next local deck id is read from it.
        DeckDatabase decks = DeckDatabase.getInstance(RuntimeEnvironment.getApplication());
        decks.openDatabase();
        int localId = decks.getNextLocalDeckId();
        MagicDeckBean deck = new MagicDeckBean();
        deck.setId(localId);
        deck.setName("本地卡组");
        deck.setFormat("");
        deck.setTags("");
        deck.setRemark("");
        deck.setUpdateStatus(0);
        MagicCardBean card = new MagicCardBean();
        card.setId(5);
        card.setDeckSize(4);
        card.setPosTag("主牌");
        card.setClazz("生物");
        card.setMainType("生物");
        card.setMana("{2}{G}");
        List<CardBean> cards = new ArrayList<>();
        cards.add(card);
        // Stored with updateStatus 0; the editor test confirms that status still holds before
        // saving.
        decks.saveDeck(deck, "magic", 0, cards);

        // The upload answer carries server id 900, so after saving, the statuses are read under
        // 900 rather than under the local id.
        TestServer.SERVER.serve("/magic/deck/standard", "{\"success\":true,\"deck\":{\"id\":900,\"deckImg\":\"\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeckEditActivity.class)
                .putExtra("deckId", localId).putExtra("gameStr", "magic");
        DeckEditActivity edit = Robolectric.buildActivity(DeckEditActivity.class, intent).setup().get();
        TestServer.settle();
        // the card's row shows its cost {2}{G} as two mana images
        CharSequence cost = ((TextView) edit.findViewById(R.id.colors)).getText();
        // The cost text is a Spanned whose ImageSpans are the mana images, and {2}{G} must yield
        // exactly two of them.
        assertEquals(2, ((Spanned) cost).getSpans(0, cost.length(), ImageSpan.class).length);
        assertEquals(0, decks.getTmpUpdateStatus(localId, "magic"));

        // The right-hand header button saves; afterwards both the temporary and the stored status
        // under id 900 must be 1, and the editor must be finishing.
        Shown.tap(edit.pageRightTv);
        TestServer.settle();
        assertEquals(1, decks.getTmpUpdateStatus(900, "magic"));
        assertEquals(1, decks.getUpdateStatus(900, "magic"));
        assertTrue(edit.isFinishing());
    }

    @Test
    public void aSavedDeckIsPricedByTheCountTheEditorLeftIt() {
        DeckDatabase decks = DeckDatabase.getInstance(RuntimeEnvironment.getApplication());
        decks.openDatabase();
        int localId = decks.getNextLocalDeckId();
        MagicDeckBean deck = new MagicDeckBean();
        deck.setId(localId);
        deck.setName("本地卡组");
        deck.setFormat("");
        deck.setTags("");
        deck.setRemark("");
        deck.setUpdateStatus(0);
        MagicCardBean card = new MagicCardBean();
        card.setId(5);
        card.setDeckSize(4);
        // With a price of 10 per copy and the count cut from 4 to 2, the expected total is 10 × 2
        // = 20, not 40.
        card.setMidPrice(10);
        card.setThumbnail("5.jpg");
        card.setPosTag("主牌");
        card.setClazz("生物");
        card.setMainType("生物");
        card.setMana("{2}{G}");
        List<CardBean> cards = new ArrayList<>();
        cards.add(card);
        decks.saveDeck(deck, "magic", 0, cards);
        // the draft editor takes the card down to 2 copies and saves
        card.setDeckSize(2);
        // updateCardSize changes the draft count and commitCards writes it to the deck; the price
        // shown must use the committed 2.
        decks.updateCardSize(card, localId, "magic");
        decks.commitCards(localId, "magic");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeckUserActivity.class)
                .putExtra("deckId", localId).putExtra("gameStr", "magic");
        DeckUserActivity detail = Robolectric.buildActivity(DeckUserActivity.class, intent).setup().get();
        // The expected label is the create_price string, a full-width colon and the total.
        assertEquals(detail.getString(R.string.create_price) + "：20", detail.deckPriceTv.getText().toString());
    }
}
