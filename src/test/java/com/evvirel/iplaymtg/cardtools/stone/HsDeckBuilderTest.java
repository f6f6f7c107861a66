/*
 * Tests the Hearthstone deck builder pages using decks saved straight into DeckDatabase. Most
 * tests save a wild Mage deck under the next local id and build one page from an intent carrying
 * that id. Those pages are the card picker, whose search must ask for Neutral and Mage cards in
 * wild; the deck page, whose back press uploads the deck; the selected-cards panel; and the deck
 * edit page's name field. One test instead checks that the hero grid names each served class.
 * Requests recorded while saving are drained first, so later checks see only the page's own
 * requests.
 */
package com.evvirel.iplaymtg.cardtools.stone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneBean;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneDeckBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.database.DeckDatabase;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * The card picker of a new wild Mage deck asks only for wild Mage and neutral cards and lists them;
 * the built deck is uploaded on leaving its page.
 */
@RunWith(RobolectricTestRunner.class)
public class HsDeckBuilderTest {
    @After
    public void tearDown() {
        TestServer.SERVER.clear();
    }

    @Test
    public void pickerOfANewDeckOffersTheCardsOfItsClassAndFormat() throws Exception {
        DeckDatabase decks = DeckDatabase.getInstance(RuntimeEnvironment.getApplication());
        decks.openDatabase();
        HearthStoneDeckBean deck = new HearthStoneDeckBean();
        // getNextLocalDeckId gives the id the deck is saved under, and the intent below passes the
        // same id.
        deck.setId(decks.getNextLocalDeckId());
        deck.setName("我的卡组");
        deck.setFaction("Mage");
        deck.setFormat("wild");
        deck.setTags("[狂野模式]法师");
        deck.setRemark("");
        deck.setUpdateStatus(0);
        decks.saveDeck(deck, "hearthstone", 0, new ArrayList<>());
        // Drains any requests recorded so far, so the loop below sees only the picker's requests.
        while (TestServer.SERVER.getServer().takeRequest(100, TimeUnit.MILLISECONDS) != null) {
        }

        TestServer.SERVER.serve("/hearthstone/card/search", "{\"success\":true,\"data\":{\"total\":2,\"cards\":["
                + "{\"id\":1,\"cname\":\"火球术\",\"clazz\":\"法术\",\"faction\":\"Mage\",\"img\":\"a.png\"},"
                + "{\"id\":2,\"cname\":\"小精灵\",\"clazz\":\"随从\",\"faction\":\"Neutral\",\"img\":\"b.png\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoneDeckSelectCardActivity.class)
                .putExtra("deckId", deck.getId()).putExtra("isCreateDeck", true);
        StoneDeckSelectCardActivity picker = Robolectric.buildActivity(StoneDeckSelectCardActivity.class, intent).setup().get();
        TestServer.settle();

        // the stand-in answers every page alike, so a grid scrolled by its own layout may ask again
        assertTrue(picker.listSrlv.getAdapter().getItemCount() >= 2);
        String shown = Shown.texts(picker);
        assertTrue(shown, shown.contains("火球术") && shown.contains("小精灵"));
        boolean asked = false;
        RecordedRequest request;
        while ((request = TestServer.SERVER.getServer().takeRequest(100, TimeUnit.MILLISECONDS)) != null) {
            // Path and body are joined and decoded, so the check holds whether the search
            // parameters are in the query or in the body.
            String sent = URLDecoder.decode(request.getPath() + "&" + request.getBody().readUtf8(), "UTF-8");
            if (sent.startsWith("/hearthstone/card/search")) {
                // faction=Neutral,Mage and wild=1 correspond to the saved deck's Mage faction and
                // wild format.
                assertTrue(sent, sent.contains("faction=Neutral,Mage") && sent.contains("wild=1"));
                asked = true;
            }
        }
        assertTrue(asked);

        // the builder goes on to the deck page by its 完成 button
        Shown.tap(picker.findViewById(R.id.next_page_tv));
        // The 完成 button must start HsDeckActivity.
        Intent next = org.robolectric.Shadows.shadowOf(picker).getNextStartedActivity();
        assertEquals(HsDeckActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void leavingABuiltDeckUploadsItAndClosesThePage() throws Exception {
        DeckDatabase decks = DeckDatabase.getInstance(RuntimeEnvironment.getApplication());
        decks.openDatabase();
        HearthStoneDeckBean deck = new HearthStoneDeckBean();
        int localId = decks.getNextLocalDeckId();
        deck.setId(localId);
        deck.setName("我的卡组");
        deck.setFaction("Mage");
        deck.setFormat("wild");
        deck.setTags("");
        deck.setRemark("");
        deck.setUpdateStatus(0);
        decks.saveDeck(deck, "hearthstone", 0, new ArrayList<>());
        // The upload answer carries server id 901. It is served before the page is built, so it is
        // in place when the back press uploads the deck.
        TestServer.SERVER.serve("/hearthstone/deck/standard", "{\"success\":true,\"deck\":{\"id\":901,\"name\":\"我的卡组\"}}");
        while (TestServer.SERVER.getServer().takeRequest(100, TimeUnit.MILLISECONDS) != null) {
        }

        // as the card picker opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HsDeckActivity.class)
                .putExtra("deckId", localId).putExtra("gameStr", "hearthstone").putExtra("isCreate", true);
        HsDeckActivity page = Robolectric.buildActivity(HsDeckActivity.class, intent).setup().get();
        TestServer.settle();
        // The back press sends the upload, and settle comes before the checks of what the answer
        // changed.
        page.onBackPressed();
        TestServer.settle();

        boolean sent = false;
        RecordedRequest request;
        while ((request = TestServer.SERVER.getServer().takeRequest(100, TimeUnit.MILLISECONDS)) != null) {
            // Any POST to /hearthstone/deck/standard among the recorded requests counts.
            sent |= "POST".equals(request.getMethod()) && request.getPath().startsWith("/hearthstone/deck/standard");
        }
        assertTrue(sent);
        // After the upload, the deck's update status must be 1; it was saved as 0.
        assertEquals(1, decks.getUpdateStatus(localId, "hearthstone"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(page.isFinishing());
    }

    @Test
    public void heroGridShowsEachClassTheServerSends() {
        TestServer.SERVER.serve("/hearthstone/card/search", "{\"success\":true,\"data\":{\"total\":2,\"cards\":["
                + "{\"id\":1,\"cname\":\"吉安娜\",\"clazz\":\"英雄\",\"faction\":\"Mage\",\"img\":\"a.png\"},"
                + "{\"id\":2,\"cname\":\"雷克萨\",\"clazz\":\"英雄\",\"faction\":\"Hunter\",\"img\":\"b.png\"}]}}");
        // mode is set to wild for the hero grid.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), StoneSetDeckFactionActivity.class).putExtra("mode", "wild");
        StoneSetDeckFactionActivity heroes = Robolectric.buildActivity(StoneSetDeckFactionActivity.class, open).setup().get();
        TestServer.settle();
        String shown = Shown.texts(heroes);
        // The served factions Mage and Hunter must appear as the class names 法师 and 猎人.
        assertTrue(shown, shown.contains("法师") && shown.contains("猎人"));
    }

    @Test
    public void aCardTakenOutAndPutBackStaysInTheFinishedDeck() {
        DeckDatabase decks = DeckDatabase.getInstance(RuntimeEnvironment.getApplication());
        decks.openDatabase();
        HearthStoneDeckBean deck = new HearthStoneDeckBean();
        deck.setId(decks.getNextLocalDeckId());
        deck.setName("我的卡组");
        deck.setFaction("Mage");
        deck.setFormat("wild");
        deck.setTags("");
        deck.setRemark("");
        HearthStoneBean fireball = new HearthStoneBean();
        fireball.setId(1);
        fireball.setCname("火球术");
        fireball.setClazz("法术");
        fireball.setFaction("Mage");
        fireball.setImg("a.png");
        fireball.setThumbnail("a.png");
        fireball.setSeriesAbbr("EX1");
        // One copy in the master_card section. saveTmpDeck writes it, while the check at the end
        // reads CARD_TABLE.
        fireball.setDeckSize(1);
        fireball.setPosTag(RuntimeEnvironment.getApplication().getString(R.string.master_card));
        ArrayList<CardBean> cards = new ArrayList<>();
        cards.add(fireball);
        decks.saveTmpDeck(deck, "hearthstone", 0, cards);
        // An empty search answer, so the picker offers no new cards and the panel holds only the
        // saved card.
        TestServer.SERVER.serve("/hearthstone/card/search", "{\"success\":true,\"data\":{\"total\":0,\"cards\":[]}}");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoneSelectCardForDeckActivity.class).putExtra("deckId", deck.getId());
        StoneSelectCardForDeckActivity picker = Robolectric.buildActivity(StoneSelectCardForDeckActivity.class, intent).setup().get();
        TestServer.settle();
        // the selected cards' panel: take the only copy out, put it back, then finish the deck
        Shown.tap(picker.findViewById(R.id.right_tv));
        View panel = picker.resultFragment.getView();
        Shown.tap(panel.findViewById(R.id.item_img));
        Shown.tap(panel.findViewById(R.id.reuse_one));
        Shown.tap(panel.findViewById(R.id.next_title_tv));

        // The finished deck is read from CARD_TABLE and must still hold card 1 with one copy after
        // it was taken out and put back.
        List<CardBean> kept = decks.getCards(deck.getId(), DeckDatabase.CARD_TABLE, "hearthstone");
        assertEquals(1, kept.size());
        assertEquals(1, kept.get(0).getId());
        assertEquals(1, kept.get(0).getDeckSize());
    }

    @Test
    public void clearingTheDeckNameKeepsTheNameShown() {
        DeckDatabase decks = DeckDatabase.getInstance(RuntimeEnvironment.getApplication());
        decks.openDatabase();
        HearthStoneDeckBean deck = new HearthStoneDeckBean();
        deck.setId(decks.getNextLocalDeckId());
        deck.setName("我的卡组");
        deck.setFaction("Mage");
        deck.setFormat("wild");
        deck.setTags("");
        deck.setRemark("");
        deck.setUpdateStatus(0);
        decks.saveDeck(deck, "hearthstone", 0, new ArrayList<>());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoneDeckEditActivity.class)
                .putExtra("deckId", deck.getId()).putExtra("gameStr", "hearthstone");
        StoneDeckEditActivity page = Robolectric.buildActivity(StoneDeckEditActivity.class, intent).setup().get();
        TestServer.settle();
        assertEquals("我的卡组", page.deckNameTv.getText().toString().trim());

        // the user empties the name and presses Done on the keyboard
        Shown.tap(page.deckNameTv);
        // Setting the text and then sending IME_ACTION_DONE acts as the keyboard's Done.
        // deckNameTv must still show the saved name afterwards.
        page.deckNameEdit.setText("");
        page.deckNameEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("我的卡组", page.deckNameTv.getText().toString().trim());
    }
}
