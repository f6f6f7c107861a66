/*
 * Covers the own-decks screens under Robolectric with a signed-in user faked in preferences. The
 * first test opens the my-decks screen and finds its EditVerseDeckFragment to check the rows and
 * the count in the title. It then opens the first deck and its simulation, and drains the recorded
 * requests to confirm the deck list was asked for with the token. The second test opens a deck
 * directly as its owner, clears the name and ends the edit, expecting the shown name to stay.
 */
package com.evvirel.iplaymtg.cardtools.verse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;

import androidx.fragment.app.Fragment;

import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.cardtools.fragment.EditVerseDeckFragment;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Shadowverse decks: a signed-in user's decks come from the server and are counted in the title; an emptied name leaves the deck's name shown. */
@RunWith(RobolectricTestRunner.class)
public class VerseMyDecksTest {

    @After
    public void tearDown() {
        TestServer.SERVER.clear();
    }

    @Test
    public void myDecksAreListedWithTheirCount() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putBoolean("user_login_state", true).putString("Token", "tok7").commit();
        // total appears both at the top level and under date, and both match the two decks served.
        TestServer.SERVER.serve("/verse/deck/search/vertical", "{\"success\":true,\"total\":2,\"date\":{\"total\":2,\"decks\":["
                + "{\"id\":11,\"name\":\"疾驰精灵\",\"faction\":\"精灵\"},{\"id\":12,\"name\":\"控制巫师\",\"faction\":\"巫师\"}]}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), VerseMyDeckActivity.class).putExtra("gameStr", "verse");
        VerseMyDeckActivity activity = Robolectric.buildActivity(VerseMyDeckActivity.class, open).setup().get();
        TestServer.settle();

        // Picks the fragment by type from the manager's list. If none is found, mine stays null
        // and the next line fails with a NullPointerException.
        EditVerseDeckFragment mine = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof EditVerseDeckFragment) {
                mine = (EditVerseDeckFragment) f;
            }
        }
        assertEquals(2, mine.deckList.getAdapter().getItemCount());
        // The title reads 全部 with the count 2 in full-width parentheses.
        assertEquals("全部（2）", mine.deckTitleTv.getText().toString());
        String shown = Shown.texts(activity);
        assertTrue(shown, shown.contains("疾驰精灵") && shown.contains("控制巫师"));

        // Tapping the first row starts the deck screen. Its answer is served before that screen is
        // built from the captured Intent.
        Shown.tap(mine.deckList.findViewHolderForAdapterPosition(0).itemView.findViewById(com.evvirel.iplaymtg.R.id.deck_rl));
        TestServer.SERVER.serve("/verse/deck/get", "{\"success\":true,\"deck\":{\"id\":11,\"name\":\"疾驰精灵\",\"faction\":\"精灵\",\"format\":\"1\",\"tags\":\"\",\"remark\":\"\"},"
                + "\"cards\":{\"主牌\":{\"精灵\":[[3,{\"id\":5,\"cname\":\"妖精驯兽师\",\"thumbnail\":\"t\",\"sindex\":\"5\",\"rarity\":\"Gold\"}],[3,{\"id\":6,\"cname\":\"蔷薇皇后\",\"thumbnail\":\"t\",\"sindex\":\"6\",\"rarity\":\"Legendary\"}]]}}}");
        VerseDeckActivity deck = Robolectric.buildActivity(VerseDeckActivity.class,
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
        TestServer.settle();
        shown = Shown.texts(deck);
        assertTrue(shown, shown.contains("妖精驯兽师") && shown.contains("蔷薇皇后"));
        // pickUpLlay must start the card simulation screen, which is checked only by its class
        // name.
        Shown.tap(deck.findViewById(com.evvirel.iplaymtg.R.id.pickUpLlay));
        assertEquals("com.evvirel.iplaymtg.cardtools.common.CardSimulationActivity",
                org.robolectric.Shadows.shadowOf(deck).getNextStartedActivity().getComponent().getClassName());
        RecordedRequest r;
        boolean signed = false;
        // Reads every recorded request, waiting 100 ms each time. The flag turns true once any
        // deck-search request carried token tok7, and |= keeps it true through later requests.
        while ((r = TestServer.SERVER.getServer().takeRequest(100, TimeUnit.MILLISECONDS)) != null) {
            signed |= r.getPath().startsWith("/verse/deck/search/vertical") && r.getPath().contains("token=tok7");
        }
        assertTrue(signed);
    }

    @Test
    public void anEmptiedNameKeepsTheDecksName() throws Exception {
        // userId 9 matches the deck's user 9, so this signed-in user is the deck's owner.
        RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putBoolean("user_login_state", true).putString("Token", "tok7").putInt("userId", 9).commit();
        TestServer.SERVER.serve("/verse/deck/get", "{\"success\":true,\"deck\":{\"id\":11,\"user\":9,\"name\":\"疾驰精灵\",\"faction\":\"精灵\",\"format\":\"1\",\"tags\":\"\",\"remark\":\"\"},"
                + "\"cards\":{\"主牌\":{\"精灵\":[[3,{\"id\":5,\"cname\":\"妖精驯兽师\",\"thumbnail\":\"t\",\"sindex\":\"5\",\"rarity\":\"Gold\"}]]}}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), VerseDeckActivity.class).putExtra("deckId", 11).putExtra("gameStr", "verse");
        VerseDeckActivity deck = Robolectric.buildActivity(VerseDeckActivity.class, open).setup().get();
        TestServer.settle();
        assertEquals("疾驰精灵", deck.deckNameTv.getText().toString());

        // the owner taps the name, clears it and ends the edit with the keyboard's done key
        Shown.tap(deck.deckNameTv);
        // An empty name confirmed with the done key must not replace the shown name, which stays
        // 疾驰精灵.
        deck.deckNameEdit.setText("");
        deck.deckNameEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("疾驰精灵", deck.deckNameTv.getText().toString());
    }
}
