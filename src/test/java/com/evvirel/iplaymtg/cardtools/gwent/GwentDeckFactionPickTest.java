/*
 * Tests the Gwent deck screens built on the common deck classes. DeckCollectionActivity's create
 * button starts GwentDeckFactionActivity, where a tapped faction row and the 提交 button start
 * GwentSelectCardForDeckActivity with isCreateDeck set. The two DeckActivity tests serve one deck
 * holding two cards: a Gold card with count 1 and a Bronze card with count 2. They check that the
 * Bronze row fits within the display height, opens card 12, and is labelled with its count. Each
 * started screen is built from the Intent captured by shadowOf.
 */
package com.evvirel.iplaymtg.cardtools.gwent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.cardtools.common.DeckActivity;
import com.evvirel.iplaymtg.cardtools.common.DeckCollectionActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Gwent decks: the deck page's create button opens the faction picker; a tapped faction is picked and 提交 opens the card picker for the new deck. A deck's page lists its cards. */
@RunWith(RobolectricTestRunner.class)
public class GwentDeckFactionPickTest {

    @After
    public void tearDown() {
        TestServer.SERVER.clear();
    }

    @Test
    public void tappedFactionIsPickedAndSubmitOpensTheCardPicker() {
        // Two factions. Row 1, tapped below, is 怪物 (Monsters).
        TestServer.SERVER.serve("/gwent/card/faction/list", "{\"success\":true,\"factions\":["
                + "{\"cname\":\"北方领域\",\"ename\":\"Northern Realms\",\"img\":\"f/n.png\"},{\"cname\":\"怪物\",\"ename\":\"Monsters\",\"img\":\"f/m.png\"}]}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DeckCollectionActivity.class).putExtra("gameStr", "gwent");
        DeckCollectionActivity decks = Robolectric.buildActivity(DeckCollectionActivity.class, open).setup().get();
        // page_right_tv is the create button. The tap only records the Intent, and the faction
        // list is requested once the screen is built from it.
        Shown.tap(decks.findViewById(R.id.page_right_tv));
        GwentDeckFactionActivity factions = Robolectric.buildActivity(GwentDeckFactionActivity.class,
                shadowOf(decks).getNextStartedActivity()).setup().get();
        TestServer.settle();
        Shown.texts(factions);

        // getChildAt(1) is the second laid-out row, so the second faction is the one picked.
        Shown.tap(factions.listSrlv.getChildAt(1).findViewById(R.id.card_item_rl));
        // pageRightTv is the 提交 button, which needs a faction picked first.
        Shown.tap(factions.pageRightTv);
        Intent pick = shadowOf(factions).getNextStartedActivity();
        assertEquals(GwentSelectCardForDeckActivity.class.getName(), pick.getComponent().getClassName());
        // A false default makes a missing isCreateDeck extra fail the check.
        assertTrue(pick.getBooleanExtra("isCreateDeck", false));
    }

    @Test
    public void deckPageShowsItsCardRowsOnOneScreen() {
        // Each card is a JSON string inside a [count, card] pair, so its quotes are escaped twice:
        // once for the Java literal and once for the string inside the JSON. Card 11 has count 1
        // and card 12 has count 2.
        TestServer.SERVER.serve("/gwent/deck/get", "{\"success\":true,\"deck\":{\"id\":7,\"name\":\"北方\"},\"cards\":{\"主牌\":{\"a\":["
                + "[1,\"{\\\"id\\\":11,\\\"typee\\\":\\\"Gold\\\",\\\"rarity\\\":\\\"Epic\\\",\\\"thumbnail\\\":\\\"t/11.jpg\\\"}\"],"
                + "[2,\"{\\\"id\\\":12,\\\"typee\\\":\\\"Bronze\\\",\\\"rarity\\\":\\\"Common\\\",\\\"thumbnail\\\":\\\"t/12.jpg\\\"}\"]]}}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DeckActivity.class).putExtra("gameStr", "gwent").putExtra("deckId", 7);
        DeckActivity deck = Robolectric.buildActivity(DeckActivity.class, open).setup().get();
        TestServer.settle();

        // the bronze card, under the gold heading, the gold card and the bronze heading, is on the first screen
        View bronze = deck.listSrlv.getChildAt(3).findViewById(R.id.card_item_rl);
        // The tap records the start Intent, and the same view is then measured for position.
        Shown.tap(bronze);
        int[] at = new int[2];
        // getLocationInWindow fills at with x and y. at[1] plus the height is the row's bottom
        // edge, which must not pass the display height.
        bronze.getLocationInWindow(at);
        assertTrue(at[1] + bronze.getHeight() <= deck.getResources().getDisplayMetrics().heightPixels);
        // cardId 12 is the Bronze card, matching the row at child 3.
        assertEquals(12, shadowOf(deck).getNextStartedActivity().getIntExtra("cardId", 0));
    }

    @Test
    public void deckPageNamesItsCardsAndATapOpensThatCard() {
        TestServer.SERVER.serve("/gwent/deck/get", "{\"success\":true,\"deck\":{\"id\":7,\"name\":\"北方\"},\"cards\":{\"主牌\":{\"a\":["
                + "[1,\"{\\\"id\\\":11,\\\"cname\\\":\\\"杰洛特\\\",\\\"typee\\\":\\\"Gold\\\",\\\"thumbnail\\\":\\\"t/11.jpg\\\"}\"],"
                + "[2,\"{\\\"id\\\":12,\\\"cname\\\":\\\"弩手\\\",\\\"typee\\\":\\\"Bronze\\\",\\\"thumbnail\\\":\\\"t/12.jpg\\\"}\"]]}}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DeckActivity.class).putExtra("gameStr", "gwent").putExtra("deckId", 7);
        DeckActivity deck = Robolectric.buildActivity(DeckActivity.class, open).setup().get();
        TestServer.settle();

        String shown = Shown.texts(deck.listSrlv);
        // The Bronze card's count of 2 appears after its name as x2. 杰洛特, with count 1, is only
        // checked to be present.
        assertTrue(shown, shown.contains("杰洛特") && shown.contains("弩手x2"));
        // the bronze card sits under two headings: it is the second card of the detail screen's list
        Shown.tap(deck.listSrlv.getChildAt(3).findViewById(R.id.card_item_rl));
        // The detail Intent carries all card ids as cids and the tapped position as index.
        Intent detail = shadowOf(deck).getNextStartedActivity();
        // With cids ordered 11, 12, index must be 1. The -1 default makes a missing index throw
        // instead of passing.
        assertEquals(12, detail.getIntArrayExtra("cids")[detail.getIntExtra("index", -1)]);
    }
}
