package com.evvirel.iplaymtg.cardtools.stone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.Shown;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

/** Job 73: a deck search by name opens the deck list, which asks with that filter and lists the decks. */
@RunWith(RobolectricTestRunner.class)
public class HsDeckSearchTest {
    @After
    public void tearDown() {
        TestServer.SERVER.clear();
    }

    @Test
    public void searchByNameListsTheFoundDecks() throws Exception {
        StoneSearchDeckActivity search = Robolectric.buildActivity(StoneSearchDeckActivity.class).setup().get();
        TestServer.settle();
        search.nameField.setText("奥秘法");
        Shown.tap(search.searchButton);
        Intent list = shadowOf(search).getNextStartedActivity();
        assertEquals(StoneDeckListActivity.class.getName(), list.getComponent().getClassName());

        while (TestServer.SERVER.getServer().takeRequest(100, TimeUnit.MILLISECONDS) != null) {
        }
        TestServer.SERVER.serve("/hearthstone/deck/search/vertical", "{\"total\":2,\"date\":{\"decks\":["
                + "{\"id\":1,\"name\":\"奥秘法 A\",\"faction\":\"Mage\"},{\"id\":2,\"name\":\"奥秘法 B\",\"faction\":\"Mage\"}]}}");
        StoneDeckListActivity decks = Robolectric.buildActivity(StoneDeckListActivity.class, list).setup().get();
        TestServer.settle();

        assertEquals(2, decks.listSrlv.getAdapter().getItemCount());
        String shown = Shown.texts(decks);
        assertTrue(shown, shown.contains("奥秘法 A") && shown.contains("奥秘法 B"));
        RecordedRequest request;
        do {
            request = TestServer.SERVER.getServer().takeRequest(1, TimeUnit.SECONDS);
        } while (!request.getPath().startsWith("/hearthstone/deck/search"));
        String sent = request.getPath() + " " + request.getBody().readUtf8();
        assertTrue(sent, sent.contains("name=") && (sent.contains("%E5%A5%A5%E7%A7%98%E6%B3%95") || sent.contains("奥秘法")));
    }
}
