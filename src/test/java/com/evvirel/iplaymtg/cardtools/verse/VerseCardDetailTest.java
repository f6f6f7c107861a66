/*
 * Follows a card link into the card detail screen under Robolectric. DeepLinkRouter turns the link
 * into an Intent, and the detail screen built from that Intent loads card 9 from the served JSON.
 * The test checks that the related card, with its rule text, and the related deck, with its price,
 * appear. Tapping the related card must then start the same detail screen for card 10.
 */
package com.evvirel.iplaymtg.cardtools.verse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util3.DeepLinkRouter;

/** Shadowverse card detail from a card link: the served related cards and decks are listed, and a related card opens its own page. */
@RunWith(RobolectricTestRunner.class)
public class VerseCardDetailTest {

    @After
    public void tearDown() {
        TestServer.SERVER.clear();
    }

    @Test
    public void relatedCardsAndDecksAreListedAndARelatedCardOpens() {
        TestServer.SERVER.serve("/verse/card/9", "{\"success\":true,"
                + "\"card\":{\"id\":9,\"cname\":\"精灵公主\",\"faction\":\"精灵\",\"mainType\":\"随从\",\"rarity\":\"Gold\",\"img\":\"c/9.jpg\",\"seriesAbbr\":\"BOS\"},"
                + "\"relatedCards\":[{\"id\":10,\"cname\":\"森之少女\",\"mainType\":\"随从\",\"subType\":\"精灵\",\"crule\":\"入场曲\",\"img\":\"c/10.jpg\",\"sindex\":\"10\"}],"
                + "\"relatedDecks\":[{\"deck\":{\"id\":3,\"name\":\"精灵快攻\",\"faction\":\"elf\",\"price\":8000}}]}");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // A link of type card with game verse and id 9 leads to the detail screen, and the served
        // path carries the same id.
        DeepLinkRouter.openUrl(screen, "wanxiu://innerlink?type=card&game=verse&id=9");
        Intent link = shadowOf(screen).getNextStartedActivity();
        CardDetailVerseActivity card = Robolectric.buildActivity(CardDetailVerseActivity.class, link).setup().get();
        TestServer.settle();

        String shown = Shown.texts(card);
        assertTrue(shown, shown.contains("森之少女") && shown.contains("入场曲"));
        // The deck's price of 8000 is shown after the 造价： label.
        assertTrue(shown, shown.contains("精灵快攻") && shown.contains("造价：8000"));

        // findViewById returns the first card_item_rl in the related section, which is the only
        // related card here.
        Shown.tap(card.cardReleatedLl.findViewById(R.id.card_item_rl));
        Intent related = shadowOf(card).getNextStartedActivity();
        assertEquals(CardDetailVerseActivity.class.getName(), related.getComponent().getClassName());
        // The new page is keyed by the related card's id, passed as the int extra cardId.
        assertEquals(10, related.getIntExtra("cardId", 0));
    }
}
