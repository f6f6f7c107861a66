/*
 * Robolectric tests of the magic deck screens: the set square and the deck list it opens, the
 * decks page's search box, and the deck search list. Each test serves JSON for its route, builds
 * the activity and settles the test server. It then checks adapter counts, request counts or the
 * intent a tap started.
 */
package com.evvirel.iplaymtg.cardtools.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.cardtools.activity.DeckSearchActivity;
import com.evvirel.iplaymtg.cardtools.activity.DecksActivity;
import com.evvirel.iplaymtg.cardtools.magic.MagicDetailsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The deck square shows new and recommended sets under their titles; a set opens its deck list. */
@RunWith(RobolectricTestRunner.class)
public class DeckSquareTest {
    @After
    public void tearDown() {
        TestServer.SERVER.clear();
    }

    @Test
    public void setGridOpensTheDecksOfASet() {
        TestServer.SERVER.serve("/magic/set/list/common", "{\"success\":true,"
                + "\"newSets\":[{\"id\":31,\"name\":\"新环境\"},{\"id\":32,\"name\":\"赛事\"}],"
                + "\"recommendSets\":[{\"id\":33,\"name\":\"推荐\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeckSetMainActivity.class).putExtra("gameStr", "magic");
        DeckSetMainActivity square = Robolectric.buildActivity(DeckSetMainActivity.class, intent).setup().get();
        TestServer.settle();
        // Three sets are served, and the adapter holds two more items than that, for the two
        // sections shown under their titles.
        assertEquals(5, square.listSrlv.getAdapter().getItemCount());

        // Measuring and laying out at 1080x1920 binds the rows, so the view holder at position 1
        // can be found.
        square.listSrlv.measure(0, 0);
        square.listSrlv.layout(0, 0, 1080, 1920);
        // Position 1 is the first new set, id 31, right after the first title row.
        Shown.tap(square.listSrlv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_rl));
        Intent decks = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DeckListActivity.class.getName(), decks.getComponent().getClassName());
        assertEquals(31, decks.getIntExtra("setId", 0));

        // This route's body holds "total" and a "date" object holding the decks; the list must
        // show three items for the two decks served.
        TestServer.SERVER.serve("/magic/deck/search/vertical", "{\"total\":2,\"date\":{\"decks\":["
                + "{\"id\":1,\"name\":\"红快\"},{\"id\":2,\"name\":\"蓝控\"}]}}");
        DeckListActivity list = Robolectric.buildActivity(DeckListActivity.class, decks).setup().get();
        TestServer.settle();
        assertEquals(3, list.listSrlv.getAdapter().getItemCount());
    }

    @Test
    public void oneSearchKeyPressSearchesTheDecks() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DecksActivity.class).putExtra("game", "magic");
        DecksActivity decks = Robolectric.buildActivity(DecksActivity.class, intent).setup().get();
        TestServer.settle();
        // The search box sits in the first row of the recycler.
        EditText search = ((RecyclerView) decks.findViewById(R.id.rv)).getChildAt(0).findViewById(R.id.searchEt);
        search.setText("红快");
        // The request count is read just before the search action, so exactly one new request can
        // be checked after it.
        int before = TestServer.SERVER.getServer().getRequestCount();
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestServer.settle();
        assertEquals(before + 1, TestServer.SERVER.getServer().getRequestCount());
    }

    @Test
    public void aMagicDeckWithoutColoursStillOpensOnATap() {
        // The deck's color is null, and tapping it must still start MagicDetailsActivity.
        TestServer.SERVER.serve("/magic/deck/search_open", "{\"success\":true,\"data\":[{\"deck\":{\"id\":7,\"name\":\"无色\",\"color\":null}}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeckSearchActivity.class)
                .putExtra("gameStr", "magic").putExtra("setName", "");
        DeckSearchActivity search = Robolectric.buildActivity(DeckSearchActivity.class, intent).setup().get();
        TestServer.settle();
        Shown.tap(((RecyclerView) search.findViewById(R.id.list_srlv)).getChildAt(0));
        Intent deck = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MagicDetailsActivity.class.getName(), deck.getComponent().getClassName());
    }
}
