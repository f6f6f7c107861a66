/*
 * Drives the legacy magic card tools: MagicFragment's event list and an event's deck list, a
 * stored own deck, a hex card in night mode, the online search request, the set filter and a new
 * local query. The event list and online search get their data from answers served by the test
 * server. Decks, cards and sets are written straight into the app's databases through
 * MyDeckCollectionManager and IplaymtgDB. Each step builds the next activity from the intent the
 * previous screen started, read from Robolectric's shadows, and served answers are cleared after
 * each test.
 */
package com.evvirel.iplaymtg.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.SearchView;

import androidx.fragment.app.FragmentActivity;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.activity.TeachActivity;
import com.evvirel.iplaymtg.cardtools.bean.MyDeckCollection;
import com.evvirel.iplaymtg.model.MyDeckCollectionManager;
import com.evvirel.iplaymtg.tool.IplaymtgDB;
import com.evvirel.iplaymtg.tools4card.EventListActivity;
import com.evvirel.iplaymtg.view.magic.MagicCardActivity;
import com.evvirel.iplaymtg.view.magic.MagicDeckListActivity;
import com.evvirel.iplaymtg.view.magic.MagicMyDeckActivity;
import com.evvirel.iplaymtg.view.magic.MagicSearchActivity;
import com.evvirel.iplaymtg.view.magic.MagicSearchResultActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The legacy magic tools open the event (set) list, which loads from the server; an event opens its deck
 * list, whose back closes it. */
@RunWith(RobolectricTestRunner.class)
public class LegacyMagicToolsTest {
    @After
    public void tearDown() {
        TestServer.SERVER.clear();
    }

    @Test
    public void setListLoadsMagicEventsAndAnEventsDeckListClosesByItsBack() {
        // Two sets are served, so the event list must end with two rows.
        TestServer.SERVER.serve("/magic/set/list", "{\"success\":true,\"sets\":["
                + "{\"id\":1,\"name\":\"GP One\",\"clazz\":\"GP\",\"format\":\"standard\",\"updated\":5},"
                + "{\"id\":2,\"name\":\"GP Two\",\"clazz\":\"GP\",\"format\":\"modern\",\"updated\":4}]}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A plain FragmentActivity hosts the fragment; commitNow attaches it at once, so its views
        // can be found on the next lines.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MagicFragment(2)).commitNow();
        // the tools tutorial opens once, on the first visit
        assertEquals(TeachActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // The tutorial's start was already taken from the queue, so the next start read is the
        // event list's.
        Shown.tap(host.findViewById(R.id.magic_set_ku));
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(EventListActivity.class.getName(), open.getComponent().getClassName());
        EventListActivity events = Robolectric.buildActivity(EventListActivity.class, open).setup().get();
        // Waits for the set list answer before the rows are counted.
        TestServer.settle();

        ListView list = ((PullToRefreshListView) events.findViewById(R.id.articleList)).getRefreshableView();
        // The wrapped adapter's count leaves out the pull-to-refresh headers: 2, one row per
        // served set.
        assertEquals(2, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());

        // The first child after the headers is the first set's row.
        Shown.tap(list.getChildAt(list.getHeaderViewsCount()));
        Intent decks = shadowOf(events).getNextStartedActivity();
        assertEquals(MagicDeckListActivity.class.getName(), decks.getComponent().getClassName());
        MagicDeckListActivity deckList = Robolectric.buildActivity(MagicDeckListActivity.class, decks).setup().get();
        TestServer.settle();
        Shown.tap(deckList.findViewById(R.id.magic_history_page_cancel_iv));
        // Finishing shows the back view closed the deck list.
        assertTrue(deckList.isFinishing());
    }

    @Test
    public void ownDeckHeaderTapKeepsTheDeckOpen() {
        MyDeckCollection stored = new MyDeckCollection();
        stored.deckid = 5;
        // User -100 and game 2 are stored with deck 5, the deck id the intent below opens.
        stored.userid = -100;
        stored.game = 2;
        stored.name = "我的套牌";
        stored.faction = "";
        stored.player = "";
        new MyDeckCollectionManager(RuntimeEnvironment.getApplication()).createNewDeck(stored);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MagicMyDeckActivity.class)
                .putExtra("deckId", 5).putExtra("format", "standard");
        MagicMyDeckActivity deck = Robolectric.buildActivity(MagicMyDeckActivity.class, open).setup().get();
        Shown.texts(deck);
        // the list's header, which holds the visibility switch, is a row of the list too
        View header = deck.findViewById(R.id.if_seen_switch);
        // Climbs from the switch to the view the ListView holds directly, so the tap lands on that
        // header row rather than on the switch.
        while (!(header.getParent() instanceof ListView)) {
            header = (View) header.getParent();
        }
        Shown.tap(header);
        // Still open and nothing started: tapping the header row does not close the deck or open
        // anything.
        assertFalse(deck.isFinishing());
        assertNull(shadowOf(deck).getNextStartedActivity());
    }

    @Test
    public void hexCardOpensInNightMode() {
        // Both flags are stored before the card activity is built, so it starts with them.
        RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putBoolean("isNight", true).putBoolean("showCardLeason3", true).commit();
        // One hex_card row, id 7 in set 1; the intent names it through id, cids and sid, and
        // passes game 4 for this hex card.
        IplaymtgDB.getInstance(RuntimeEnvironment.getApplication()).db.execSQL(
                "insert into hex_card(id, cName, setid) values(?, ?, ?)", new Object[] {7, "狂野之根", 1});
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MagicCardActivity.class)
                .putExtra("id", 7).putExtra("cids", new int[] {7}).putExtra("game", 4).putExtra("sid", 1);
        MagicCardActivity card = Robolectric.buildActivity(MagicCardActivity.class, open).setup().get();
        String shown = Shown.texts(card);
        // The card's name among the shown texts proves the row was read from the database.
        assertTrue(shown, shown.contains("狂野之根"));
    }

    @Test
    public void onlineSearchSendsATwoWordNameAndTheManaFilter() throws Exception {
        // An empty result is served, because only the request the search sends is checked.
        TestServer.SERVER.serve("/magic/card/search/vertical", "{\"success\":true,\"data\":{\"total\":0,\"cards\":[]}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MagicSearchResultActivity.class)
                .putExtra("show", true).putExtra("name", "Lightning Bolt")
                .putIntegerArrayListExtra("selectedManaValueList", new ArrayList<>(Arrays.asList(1, 8)));
        MagicSearchResultActivity result = Robolectric.buildActivity(MagicSearchResultActivity.class, open).setup().get();
        // The filter button sends the search with the name and mana values from the intent.
        Shown.tap(result.findViewById(R.id.filterButtonMagic));
        TestServer.settle();

        RecordedRequest request;
        // Each take waits up to two seconds; other requests are skipped until the search path, and
        // null means it never came.
        do {
            request = TestServer.SERVER.getServer().takeRequest(2, TimeUnit.SECONDS);
        } while (request != null && !request.getPath().startsWith("/magic/card/search/vertical"));
        assertTrue(request != null);
        // The space in the name is sent as +, and the mana list [1, 8] becomes manaNormal=1 and
        // manaMore=8.
        assertTrue(request.getPath(), request.getPath().contains("&name=Lightning+Bolt&")
                && request.getPath().contains("&manaNormal=1&manaMore=8&"));
    }

    @Test
    public void filterSendsTheIdOfTheCheckedSet() {
        // insert or replace keeps a rerun from failing on ids that already exist.
        IplaymtgDB.getInstance(RuntimeEnvironment.getApplication()).db.execSQL(
                "insert or replace into magic_set (id, name, cTitle) values (?, ?, ?), (?, ?, ?)",
                new Object[] {7, "SEV", "Set Seven", 9, "NIN", "Set Nine"});
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MagicSearchActivity.class).putExtra("format", "");
        MagicSearchActivity search = Robolectric.buildActivity(MagicSearchActivity.class, open).setup().get();
        // Tapping the text Set Seven checks that set, whose id is 7.
        Shown.tap(search.getWindow().getDecorView(), "Set Seven");
        Shown.tap(search.findViewById(R.id.filterButton));

        Intent result = shadowOf(search).getNextStartedActivity();
        assertEquals(MagicSearchResultActivity.class.getName(), result.getComponent().getClassName());
        // The checked set's id goes out as the string "7" in selectedSetList.
        assertEquals(new ArrayList<>(Arrays.asList("7")), result.getStringArrayListExtra("selectedSetList"));
    }

    @Test
    public void aNewLocalQueryOpensTheTappedCard() {
        // Three cards, two of them matching the opening query Bolt and one matching Giant.
        IplaymtgDB.getInstance(RuntimeEnvironment.getApplication()).db.execSQL(
                "insert or replace into magic_card (id, eName) values (?, ?), (?, ?), (?, ?)",
                new Object[] {21, "Bolt Alpha", 22, "Bolt Beta", 31, "Giant Growth"});
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MagicSearchResultActivity.class).putExtra("queryString", "Bolt");
        MagicSearchResultActivity result = Robolectric.buildActivity(MagicSearchResultActivity.class, open).setup().get();
        ((SearchView) result.findViewById(R.id.searchView)).setQuery("Giant", false);
        // The new query Giant leaves one match, card 31.
        TestServer.settle();
        ListView list = ((PullToRefreshListView) result.findViewById(R.id.cardList)).getRefreshableView();
        // The first row after the headers is card 31's.
        Shown.tap(list.getChildAt(list.getHeaderViewsCount()));

        Intent card = shadowOf(result).getNextStartedActivity();
        // cids holds the shown results and index points at the tapped one, so both ways give 31.
        assertEquals(31, card.getIntExtra("id", 0));
        assertEquals(31, card.getIntArrayExtra("cids")[card.getIntExtra("index", -1)]);
    }
}
