/*
 * Drives the Magic deck-from-code flow end to end against the local test server. A logged-in user
 * types a deck code and taps the first format in the grid, and the create request must carry the
 * token, the cards and the format. The deck id from the server's answer must reach the detail
 * activity it starts, which lists the served cards, and its edit button leads to the advanced
 * search page. Each step builds the next activity from the intent the step before it started, so
 * the steps must run in this order.
 */
package com.evvirel.iplaymtg.cardtools.magic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.Shown;

import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Magic decks: a deck code and a format create the deck on the server, whose detail then opens. */
@RunWith(RobolectricTestRunner.class)
public class MagicDeckFromCodeTest {

    @After
    public void tearDown() {
        // Runs after each test, so that answers served in one test do not reach the next.
        TestServer.SERVER.clear();
    }

    @Test
    public void codeAndStandardFormatCreateTheDeckAndOpenIt() throws Exception {
        // commit() writes the login state synchronously, so the activity already sees a logged-in
        // user with token tok1 when it is built. That token is checked later in the create
        // request.
        RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putBoolean("user_login_state", true).putString("Token", "tok1").commit();
        TestServer.SERVER.serve("/magic/deck", "{\"success\":true,\"deck\":{\"id\":77}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DeckCollectionActivity.class).putExtra("gameStr", "magic");
        DeckCollectionActivity decks = Robolectric.buildActivity(DeckCollectionActivity.class, open).setup().get();

        decks.magicCodeEt.setText("4 Lightning Bolt");
        Shown.tap(decks.findViewById(R.id.page_right_tv));
        assertEquals(View.VISIBLE, decks.createParent.getVisibility());
        Shown.texts(decks);
        // The grid's first child is the format tapped, and the create request must then carry
        // format=标准.
        View standard = decks.gridview.getChildAt(0);
        Shown.tap(standard.findViewById(R.id.tv));
        TestServer.settle();

        RecordedRequest create = null;
        RecordedRequest r;
        // takeRequest with a 100 ms timeout returns null once no request is left, so this loop
        // drains every recorded request. It keeps the last one whose path starts with
        // /magic/deck?. If none matched, create stays null and the decode below throws.
        while ((r = TestServer.SERVER.getServer().takeRequest(100, TimeUnit.MILLISECONDS)) != null) {
            if (r.getPath().startsWith("/magic/deck?")) {
                create = r;
            }
        }
        // The path is URL-decoded so that the encoded spaces and the Chinese format name can be
        // matched as plain text, e.g. cards=4 Lightning Bolt.
        String query = URLDecoder.decode(create.getPath(), "UTF-8");
        assertTrue(query.contains("token=tok1"));
        assertTrue(query.contains("cards=4 Lightning Bolt"));
        assertTrue(query.contains("format=标准"));

        // 77 is the id in the served create answer, and it must be passed on as the deckId extra.
        Intent detail = shadowOf(decks).getNextStartedActivity();
        assertEquals(MagicDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(77, detail.getIntExtra("deckId", 0));

        // Served only after the create request was checked and before the detail activity is
        // built, so the detail load gets this answer.
        TestServer.SERVER.serve("/magic/deck/77", "{\"success\":true,\"deck\":{\"id\":77,\"name\":\"红色快攻\"},"
                + "\"cards\":{\"主牌\":{\"生物\":[[4,{\"id\":1,\"cname\":\"山猫\",\"clazz\":\"生物\"}],[4,{\"id\":2,\"cname\":\"火花\",\"clazz\":\"生物\"}]]}}}");
        MagicDetailsActivity deck = Robolectric.buildActivity(MagicDetailsActivity.class, detail).setup().get();
        TestServer.settle();
        String shown = Shown.texts(deck);
        assertTrue(shown, shown.contains("山猫") && shown.contains("火花"));

        Shown.tap(deck.editeLlay);
        Intent edit = shadowOf(deck).getNextStartedActivity();
        assertEquals(MagicHighSearchActivity.class.getName(), edit.getComponent().getClassName());
        MagicHighSearchActivity search = Robolectric.buildActivity(MagicHighSearchActivity.class, edit).setup().get();
        TestServer.settle();
        Shown.tap(search.findViewById(R.id.typeTv));
        assertEquals(View.VISIBLE, search.findViewById(R.id.bottomHeadRlay).getVisibility());
    }
}
