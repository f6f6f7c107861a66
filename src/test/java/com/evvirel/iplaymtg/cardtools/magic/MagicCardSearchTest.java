/*
 * Runs a name search from the search screen (sid 0) and checks the intent it starts, including its
 * keys and values lists. It builds the card list from that intent against a served reply of two
 * cards and checks the count, the hidden empty view and the shown names. Finally it uses
 * lastRequestTo to confirm the name reached the server. lastRequestTo drains the server's recorded
 * requests, so the check sees every request made up to that point.
 */
package com.evvirel.iplaymtg.cardtools.magic;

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
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A Magic name search opens the card list, which asks the server and lists its cards. */
@RunWith(RobolectricTestRunner.class)
public class MagicCardSearchTest {

    @After
    public void tearDown() {
        TestServer.SERVER.clear();
    }

    @Test
    public void nameSearchListsTheCardsTheServerFinds() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MagicSearchActivity.class).putExtra("sid", 0);
        MagicSearchActivity search = Robolectric.buildActivity(MagicSearchActivity.class, open).setup().get();
        search.nameField.setText("Bolt");
        Shown.tap(search.searchButton);

        // The intent carries the search as parallel lists, here key "name" with value "Bolt".
        Intent list = shadowOf(search).getNextStartedActivity();
        assertEquals(CardListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(new ArrayList<>(Arrays.asList("name")), list.getStringArrayListExtra("keys"));
        assertEquals(new ArrayList<>(Arrays.asList("Bolt")), list.getStringArrayListExtra("values"));

        TestServer.SERVER.serve("/magic/card/search", "{\"success\":true,\"data\":{\"total\":2,\"cards\":["
                + "{\"id\":11,\"cname\":\"闪电击\",\"ename\":\"Lightning Bolt\",\"thumbnail\":\"t/11.jpg\"},"
                + "{\"id\":12,\"cname\":\"闪电箭\",\"ename\":\"Bolt of Lightning\",\"thumbnail\":\"t/12.jpg\"}]}}");
        CardListActivity cards = Robolectric.buildActivity(CardListActivity.class, list).setup().get();
        TestServer.settle();

        assertEquals(2, cards.listSrlv.getAdapter().getItemCount());
        // The empty view must be gone once cards arrive.
        assertEquals(View.GONE, cards.nullView.getVisibility());
        String shown = Shown.texts(cards);
        assertTrue(shown, shown.contains("闪电击") && shown.contains("闪电箭"));
        RecordedRequest request = lastRequestTo("/magic/card/search");
        // The path and body are joined so name=Bolt is found whether it travels in the query
        // string or a form body.
        assertTrue((request.getPath() + request.getBody().readUtf8()).contains("name=Bolt"));
    }

    /**
     * Takes recorded requests one by one, waiting up to 100 ms for each, until takeRequest returns
     * null, and keeps the last whose path starts with the prefix. It returns null if none matched.
     * The queue is consumed, so a later call sees only requests made afterwards.
     */
    static RecordedRequest lastRequestTo(String path) throws InterruptedException {
        RecordedRequest found = null;
        RecordedRequest r;
        while ((r = TestServer.SERVER.getServer().takeRequest(100, TimeUnit.MILLISECONDS)) != null) {
            if (r.getPath().startsWith(path)) {
                found = r;
            }
        }
        return found;
    }
}
