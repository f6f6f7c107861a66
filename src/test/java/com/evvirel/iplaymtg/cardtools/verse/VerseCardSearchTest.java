/*
 * Runs the search screen under Robolectric, once with served faction options and once with none.
 * In the first test, two of three option chips are tapped, and the started Intent must carry keys
 * and values for a faction filter. That Intent then builds the shared CardListActivity, whose
 * served result is listed and opens the card detail. The second test collects RxJava errors while
 * the option request fails, checks that none arrived, and checks that a name search still starts
 * the list.
 */
package com.evvirel.iplaymtg.cardtools.verse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.cardtools.common.CardListActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Shadowverse cards: the server's faction options filter the search, whose cards are listed; without options the search still opens. */
@RunWith(RobolectricTestRunner.class)
public class VerseCardSearchTest {

    @After
    public void tearDown() {
        TestServer.SERVER.clear();
    }

    @Test
    public void chosenFactionsAreSearchedAndTheCardsListed() {
        TestServer.SERVER.serve("/verse/card/option", "{\"success\":true,\"option\":["
                + "{\"type\":\"faction\",\"cname\":\"精灵\"},{\"type\":\"faction\",\"cname\":\"皇家护卫\"},"
                + "{\"type\":\"faction\",\"cname\":\"巫师\"}]}");
        VerseSearchActivity search = Robolectric.buildActivity(VerseSearchActivity.class).setup().get();
        TestServer.settle();

        ArrayList<View> chips = new ArrayList<>();
        // findViewsWithText adds to the same list on each call. 皇家护卫 is left out, so two chips are
        // expected, in search order.
        search.ruleLl.findViewsWithText(chips, "精灵", View.FIND_VIEWS_WITH_TEXT);
        search.ruleLl.findViewsWithText(chips, "巫师", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(2, chips.size());
        Shown.tap(chips.get(0));
        Shown.tap(chips.get(1));
        Shown.tap(search.searchButton);

        Intent list = shadowOf(search).getNextStartedActivity();
        assertEquals(CardListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("verse", list.getStringExtra("gameStr"));
        assertEquals(new ArrayList<>(Arrays.asList("faction")), list.getStringArrayListExtra("keys"));
        // The chosen factions are joined into one value with a trailing comma, in tap order, under
        // the single key faction.
        assertEquals(new ArrayList<>(Arrays.asList("精灵,巫师,")), list.getStringArrayListExtra("values"));

        TestServer.SERVER.serve("/verse/card/search", "{\"success\":true,\"data\":{\"total\":1,\"cards\":["
                + "{\"id\":9,\"cname\":\"精灵公主\",\"img\":\"c/9.jpg\",\"thumbnail\":\"t/9.jpg\"}]}}");
        // The list screen is built from the search's own Intent, so it searches with exactly those
        // keys and values.
        CardListActivity cards = Robolectric.buildActivity(CardListActivity.class, list).setup().get();
        TestServer.settle();
        assertEquals(1, cards.listSrlv.getAdapter().getItemCount());
        String shown = Shown.texts(cards);
        assertTrue(shown, shown.contains("精灵公主"));

        // the card opens its page, whose 复制卡名 copies the name
        TestServer.SERVER.serve("/verse/card/9", "{\"success\":true,\"card\":{\"id\":9,\"cname\":\"精灵公主\",\"faction\":\"精灵\","
                + "\"mainType\":\"随从\",\"rarity\":\"Gold\",\"img\":\"c/9.jpg\"}}");
        // Tapping the first row starts the detail screen, which is then built from that started
        // Intent.
        Shown.tap(cards.listSrlv.findViewHolderForAdapterPosition(0).itemView.findViewById(com.evvirel.iplaymtg.R.id.card_item_rl));
        CardDetailVerseActivity card = Robolectric.buildActivity(CardDetailVerseActivity.class, shadowOf(cards).getNextStartedActivity()).setup().get();
        TestServer.settle();
        // func_button_2 is expected to copy the name and confirm with the 已复制 toast.
        Shown.tap(card.findViewById(com.evvirel.iplaymtg.R.id.func_button_2));
        assertEquals("已复制", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutTheServersOptionsTheSearchStillOpensTheList() {
        // nothing served: the option request fails; what a device would crash on is collected here
        List<Throwable> crashes = new ArrayList<>();
        // Routes RxJava errors that reach the global handler into the list instead of the default
        // handling, which would throw them.
        RxJavaPlugins.setErrorHandler(crashes::add);
        VerseSearchActivity search = Robolectric.buildActivity(VerseSearchActivity.class).setup().get();
        TestServer.settle();
        // Cleared right away, since the handler is global and would otherwise outlive this test.
        RxJavaPlugins.setErrorHandler(null);
        // An empty list means the failed option request never reached the global handler.
        assertEquals(new ArrayList<>(), crashes);

        // Typing a name is enough to search when there are no option chips.
        search.nameField.setText("精灵");
        Shown.tap(search.searchButton);
        assertEquals(CardListActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }
}
