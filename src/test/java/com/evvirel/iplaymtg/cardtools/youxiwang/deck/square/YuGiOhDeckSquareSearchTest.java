/*
 * Drives the Yu-Gi-Oh deck square through Robolectric against the TestServer stub, which answers
 * each path with the JSON given to serve and is emptied after every test. One test follows the
 * menu link into the square and then into its series page. From there it reaches the search page,
 * whose hot word lists the decks. A second test checks a deck row's layout and where its tap
 * leads. A third checks how the search page adds a typed word to the history it keeps in shared
 * preferences.
 */
package com.evvirel.iplaymtg.cardtools.youxiwang.deck.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.cardtools.Search.CardToolsSearchActivity;
import com.evvirel.iplaymtg.cardtools.youxiwang.bean.CalriNiaConfigBean;
import com.evvirel.iplaymtg.cardtools.youxiwang.deck.series.CalriNiaSeriesActivity;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import app.deck.api.DeckSession;
import app.util3.DeepLinkRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The Yu-Gi-Oh deck square, opened by its link in a fresh start (no My Decks before), reaches its series' search, whose hot word searches the decks of each source; its rows open their decks. */
@RunWith(RobolectricTestRunner.class)
public class YuGiOhDeckSquareSearchTest {
    @After
    public void tearDown() {
        // Clears the served answers so a stub set by one test cannot answer requests in the next.
        TestServer.SERVER.clear();
    }

    @Test
    public void deckSquareSeriesSearchFindsDecks() {
        // Empties the stored config so the square has to fetch it. This is what lets the first
        // load fail and the retry succeed below.
        DeckSession.clearConfig();
        TestServer.SERVER.serve("/calrinia/king/deck-list", "{\"data\":[{\"deck\":{\"deck_id\":21,\"deck_name\":\"青眼龙\"}}]}");
        TestServer.SERVER.serve("/calrinia/king/deck-series", "{\"data\":[{\"id\":5,\"name\":\"星尘\"}]}");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        HashMap<String, String> link = new HashMap<>();
        link.put("type", "seedMenu");
        link.put("clazz", "decksquare");
        link.put("module", "calrinia");
        // The router starts the screen itself from the given activity, so its return value is not
        // needed. The started intent is read back from the shadow on the next line.
        DeepLinkRouter.buildIntent(screen, link, "", 0, null, 0);
        // Builds the square from the exact intent the router produced, so its extras are the ones
        // the link supplies.
        Activity square = Robolectric.buildActivity(CalriNiaSquareActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        TestServer.settle();
        // the config fails at the square's first load and comes at its retry, 2 s later
        TestServer.SERVER.serve("/calrinia/king/config", "{\"source\":[{\"name\":\"OCG\",\"value\":3}],\"hotSearch\":[\"青眼\"]}");
        // Moves the main looper 2 s forward, which runs the retry the square posted after the
        // config request failed. The config is served only now, so the retry is the first request
        // that succeeds.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        TestServer.settle();

        Shown.tap(square.findViewById(R.id.page_right_iv));
        Activity series = Robolectric.buildActivity(CalriNiaSeriesActivity.class, shadowOf(square).getNextStartedActivity()).setup().get();
        TestServer.settle();
        Shown.tap(series.findViewById(R.id.page_right_iv));
        Activity search = Robolectric.buildActivity(CardToolsSearchActivity.class, shadowOf(series).getNextStartedActivity()).setup().get();
        // Taps the hot-search entry whose shown text is "1  青眼", with two spaces after the number,
        // rather than typing the word.
        Shown.tap(search.findViewById(R.id.search_hot), "1  青眼");
        // the source's page loads once it is shown
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TestServer.settle();
        String shown = Shown.texts(search);
        // The shown text is the assert message, so a failure prints everything on screen. The test
        // needs both the source tab's name from the config and the deck name from the deck list.
        assertTrue(shown, shown.contains("OCG") && shown.contains("青眼龙"));
    }

    @Test
    public void deckSquareRowShowsTheDeckBesideItsAuthorAndOpensIt() {
        TestServer.SERVER.serve("/calrinia/king/deck-list", "{\"data\":[{\"deck\":{\"deck_id\":21,\"deck_name\":\"青眼龙\"},\"user\":{\"username\":\"ann\"}}]}");
        Activity square = Robolectric.buildActivity(CalriNiaSquareActivity.class).setup().get();
        TestServer.settle();

        // Takes the first laid-out child, which is the single deck served above.
        View row = ((RecyclerView) square.findViewById(R.id.recyclerView)).getChildAt(0);
        Shown.tap(row);
        // the deck's name at the avatar's right, beside it
        View avatar = row.findViewById(R.id.user_icon);
        int[] at = new int[2];
        int[] name = new int[2];
        avatar.getLocationInWindow(at);
        row.findViewById(R.id.nameTv).getLocationInWindow(name);
        // The name's left edge must be at or past the avatar's right edge, and its top above the
        // avatar's bottom. For example, an avatar at x 16 with width 40 needs the name at x 56 or
        // more.
        assertTrue(name[0] >= at[0] + avatar.getWidth() && name[1] < at[1] + avatar.getHeight());
        assertEquals(CalriNiaDeckDetailsActivity.class.getName(), shadowOf(square).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSearchedWordInsideAStoredOneJoinsTheHistory() {
        // An empty config bean stands in for a fetched one, so the search page opens without any
        // network call.
        DeckSession.setConfig(new CalriNiaConfigBean());
        Context app = RuntimeEnvironment.getApplication();
        // Seeds the game's history key with one stored word, 青眼龙, which contains the word searched
        // below.
        app.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit().putString("calrinia", "青眼龙").commit();
        Activity search = Robolectric.buildActivity(CardToolsSearchActivity.class,
                new Intent(app, CardToolsSearchActivity.class).putExtra("game", "calrinia")).setup().get();
        EditText edit = search.findViewById(R.id.search_edit);
        edit.setText("青眼");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The history is kept as one string joined by '#'. Because "青眼" is only part of the stored
        // "青眼龙", it is added after it instead of being treated as already stored.
        assertEquals("青眼龙#青眼", app.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).getString("calrinia", ""));
    }
}
