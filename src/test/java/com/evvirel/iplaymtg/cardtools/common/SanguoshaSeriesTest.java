/*
 * Robolectric tests of the series and collection screens of the card tools, run against a local
 * test server. Each test registers canned JSON for a path, builds the activity from an Intent, and
 * calls TestServer.settle before asserting. Results are read from the adapter, the shown texts,
 * the next started activity or the Glide request on a view. The Sanguosha test follows a tapped
 * series into CardListActivity by building that activity from the captured Intent. tearDown clears
 * the server so each test starts with only the responses it serves itself.
 */
package com.evvirel.iplaymtg.cardtools.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.cardtools.adapter.SeriesListAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sanguosha: the series list opens the cards of the chosen series. Verse: a series shows the image the server names. */
@RunWith(RobolectricTestRunner.class)
public class SanguoshaSeriesTest {

    @After
    public void tearDown() {
        TestServer.SERVER.clear();
    }

    @Test
    public void chosenSeriesListsItsCards() {
        // Two series with ids 5 and 6. Adapter position 1 is the second one, 风包, so the started
        // Intent below must carry sid 6.
        TestServer.SERVER.serve("/sanguosha/series/list", "{\"success\":true,\"list\":["
                + "{\"id\":5,\"name\":\"标准包\",\"abbr\":\"bz\"},{\"id\":6,\"name\":\"风包\",\"abbr\":\"f\"}]}");
        // The "game" extra picks the game, and the served path /sanguosha/series/list is the one
        // this test expects that game to request.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SeriesListActivity.class).putExtra("game", "sanguosha");
        SeriesListActivity seriesList = Robolectric.buildActivity(SeriesListActivity.class, open).setup().get();
        TestServer.settle();

        SeriesListAdapter series = (SeriesListAdapter) seriesList.listSrlv.getAdapter();
        assertEquals(2, series.getItemCount());
        Shown.texts(seriesList);
        // findViewHolderForAdapterPosition returns only bound rows, so the list must already show
        // position 1 here.
        SeriesListAdapter.ClistViewHolder wind = (SeriesListAdapter.ClistViewHolder) seriesList.listSrlv.findViewHolderForAdapterPosition(1);
        Shown.tap(wind.cardItemRl);

        // Robolectric records started activities instead of launching them. getNextStartedActivity
        // pops the recorded Intent so it can be checked and then reused to build the next screen.
        Intent cardsIntent = shadowOf(seriesList).getNextStartedActivity();
        assertEquals(CardListActivity.class.getName(), cardsIntent.getComponent().getClassName());
        // The default of 0 makes a missing sid extra fail the comparison instead of matching by
        // accident.
        assertEquals(6, cardsIntent.getIntExtra("sid", 0));
        assertEquals("sanguosha", cardsIntent.getStringExtra("gameStr"));

        // Served before CardListActivity is built, because building it is what sends the card
        // search.
        TestServer.SERVER.serve("/sanguosha/card/search", "{\"success\":true,\"data\":{\"total\":2,\"cards\":["
                + "{\"id\":1,\"name\":\"刘备\",\"img\":\"c/1.jpg\",\"thumbnail\":\"t/1.jpg\"},{\"id\":2,\"name\":\"孙权\",\"img\":\"c/2.jpg\",\"thumbnail\":\"t/2.jpg\"}]}}");
        // Building from the captured Intent hands sid 6 and gameStr exactly as the tap produced
        // them.
        CardListActivity cards = Robolectric.buildActivity(CardListActivity.class, cardsIntent).setup().get();
        TestServer.settle();
        assertEquals(2, cards.listSrlv.getAdapter().getItemCount());
        String shown = Shown.texts(cards);
        assertTrue(shown, shown.contains("刘备") && shown.contains("孙权"));
    }

    @Test
    public void verseSeriesShowsTheImageTheServerNames() {
        TestServer.SERVER.serve("/verse/series/list", "{\"success\":true,\"list\":["
                + "{\"id\":3,\"cname\":\"天象乐土\",\"abbr\":\"ww\",\"img\":\"http://127.0.0.1:1/verse/ww.png\"}]}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SeriesListActivity.class).putExtra("game", "verse");
        SeriesListActivity seriesList = Robolectric.buildActivity(SeriesListActivity.class, open).setup().get();
        TestServer.settle();

        assertTrue(Shown.texts(seriesList).contains("天象乐土"));
        SeriesListAdapter.ClistViewHolder row = (SeriesListAdapter.ClistViewHolder) seriesList.listSrlv.findViewHolderForAdapterPosition(0);
        // A new DrawableImageViewTarget on the same ImageView reads back the Glide request stored
        // on that view. The request's string form names its model, so the URL taken from the
        // series' img field can be matched as text.
        String request = String.valueOf(new DrawableImageViewTarget(row.thumb).getRequest());
        assertTrue(request, request.contains("[model=http://127.0.0.1:1/verse/ww.png,"));
    }

    @Test
    public void theSearchIconOfTheSanguoshaCollectionStartsNothing() {
        // No server response is served, so the collection screen opens without data.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CardCollectionActivity.class).putExtra("gameStr", "sanguosha");
        CardCollectionActivity collection = Robolectric.buildActivity(CardCollectionActivity.class, open).setup().get();
        TestServer.settle();
        Shown.tap(collection.pageRightIv);
        // null means the tap on pageRightIv led to no startActivity call at all.
        assertNull(shadowOf(collection).getNextStartedActivity());
    }
}
