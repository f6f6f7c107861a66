/*
 * Opens the deck list against an empty set list and two served decks. It checks the
 * header-plus-decks count and the names shown. It then taps the second deck and builds the details
 * screen from the intent that tap started, against a served deck reply. A second test opens a card
 * page with no reply registered and taps collect before anything arrives; the collect control must
 * still be shown afterwards.
 */
package com.evvirel.iplaymtg.cardtools.lor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.Shown;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runeterra: the deck page lists the server's decks under the set header. */
@RunWith(RobolectricTestRunner.class)
public class LorDeckListTest {

    @After
    public void tearDown() {
        TestServer.SERVER.clear();
    }

    @Test
    public void decksFromTheServerFollowTheHeader() {
        // An empty set list still leaves one header row, so two decks give 1 + 2 adapter items.
        TestServer.SERVER.serve("/lor/set/list", "{\"success\":true,\"data\":[]}");
        TestServer.SERVER.serve("/lor/deck/search", "{\"success\":true,\"data\":["
                + "{\"id\":1,\"name\":\"Demacia Rally\",\"author\":\"a\",\"heroImg\":[],\"regionIcon\":\"\"},{\"id\":2,\"name\":\"Noxus Burn\",\"author\":\"b\",\"heroImg\":[],\"regionIcon\":\"\"}]}");
        LorCardsListsActivity activity = Robolectric.buildActivity(LorCardsListsActivity.class).setup().get();
        TestServer.settle();

        RecyclerView decks = activity.findViewById(R.id.cards_recycler);
        assertEquals(1 + 2, decks.getAdapter().getItemCount());
        String shown = Shown.texts(activity);
        assertTrue(shown, shown.contains("Demacia Rally") && shown.contains("Noxus Burn"));

        // Position 0 is the header, so position 2 is the second deck, Noxus Burn.
        Shown.tap(decks.findViewHolderForAdapterPosition(2).itemView);
        // Registered after the tap and before the details screen is built from the started intent,
        // so the reply is there when that screen asks.
        TestServer.SERVER.serve("/lor/deck/info", "{\"success\":true,\"colors\":{\"Noxus\":\"#AA3333\"},\"deck\":{\"id\":2,\"name\":\"Noxus Burn\"},\"cardList\":["
                + "{\"cname\":\"德莱厄斯\",\"name\":\"Darius\",\"rarityRef\":\"Champion\",\"typeRef\":\"Unit\",\"regionRef\":\"Noxus\",\"size\":3,\"cost\":6},{\"cname\":\"卡特琳娜\",\"name\":\"Katarina\",\"rarityRef\":\"Champion\",\"typeRef\":\"Unit\",\"regionRef\":\"Noxus\",\"size\":2,\"cost\":3}]}");
        LorDeckDetailsActivity deck = Robolectric.buildActivity(LorDeckDetailsActivity.class,
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
        TestServer.settle();
        shown = Shown.texts(deck);
        assertTrue(shown, shown.contains("德莱厄斯") && shown.contains("卡特琳娜"));
    }

    @Test
    public void collectTappedBeforeTheCardArrivesKeepsTheCardPageOpen() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LorDecksDetailActivity.class)
                .putExtra("cardId", 5);
        LorDecksDetailActivity card = Robolectric.buildActivity(LorDecksDetailActivity.class, open).setup().get();

        // No reply is registered for card 5, so collect is tapped before any card can arrive;
        // settling afterwards must not close the page.
        Shown.tap(card.findViewById(R.id.collect_card_ll));
        TestServer.settle();
        assertTrue(card.findViewById(R.id.collect_card_ll).isShown());
    }
}
