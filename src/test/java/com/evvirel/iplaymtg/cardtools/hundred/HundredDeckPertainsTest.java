/*
 * Opens a deck page from a served deck reply and checks three things. The list follows the
 * selected pertain, an emptied name does not replace the title, and the edit screen filters its
 * cards to the first pertain. Each test registers its replies, builds the activity from an Intent
 * carrying deckId, and settles before reading views. The second and third tests first write a
 * signed-in userId 7 and token into the "iplaymtg" preferences, matching the deck's user field.
 * The edit screen is built from the intent the deck page started, after its own search reply is
 * registered.
 */
package com.evvirel.iplaymtg.cardtools.hundred;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Hundred: a deck page lists its first pertain's cards, and tapping the second pertain lists its own. */
@RunWith(RobolectricTestRunner.class)
public class HundredDeckPertainsTest {

    @After
    public void tearDown() {
        TestServer.SERVER.clear();
    }

    @Test
    public void tappingTheSecondPertainListsItsCards() {
        // Two pertains with card lists of one and two entries. The size fields (3, then 2 and 1)
        // are copy counts, but the adapter counts entries, so 1 is expected at first and 2 after
        // the second pertain is tapped.
        TestServer.SERVER.serve("/hundred/deck/info", "{\"success\":true,\"deck\":{\"id\":5,\"name\":\"百家\"},\"pertain\":["
                + "{\"pertain\":{\"id\":1,\"name\":\"所属1\"},\"cardList\":[{\"id\":11,\"name\":\"a\",\"size\":3}]},"
                + "{\"pertain\":{\"id\":2,\"name\":\"所属2\"},\"cardList\":[{\"id\":21,\"name\":\"b\",\"size\":2},{\"id\":22,\"name\":\"c\",\"size\":1}]}]}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HundredDeckDetailsActivity.class).putExtra("deckId", 5);
        HundredDeckDetailsActivity deck = Robolectric.buildActivity(HundredDeckDetailsActivity.class, open).setup().get();
        TestServer.settle();
        assertEquals(1, deck.recyclerView.getAdapter().getItemCount());

        ViewGroup pertains = deck.pertainLlay;
        // The test relies on child 1 of pertainLlay standing for the second pertain in served
        // order, and taps its R.id.iv view.
        Shown.tap(pertains.getChildAt(1).findViewById(R.id.iv));
        assertEquals(2, deck.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void clearingTheNameKeepsTheDeckTitle() {
        // Stores a signed-in state for userId 7 with a token. The deck served below carries user
        // 7, so it belongs to the stored user.
        RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putBoolean("user_login_state", true).putInt("userId", 7).putString("Token", "tok9").commit();
        TestServer.SERVER.serve("/hundred/deck/info", "{\"success\":true,\"deck\":{\"id\":5,\"name\":\"百家\",\"user\":7},\"pertain\":["
                + "{\"pertain\":{\"id\":1,\"name\":\"所属1\"},\"cardList\":[{\"id\":11,\"name\":\"a\",\"size\":3}]}]}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HundredDeckDetailsActivity.class).putExtra("deckId", 5);
        HundredDeckDetailsActivity deck = Robolectric.buildActivity(HundredDeckDetailsActivity.class, open).setup().get();
        TestServer.settle();

        // Tapping the title is what brings up deckNameEdit. An empty name is then submitted with
        // the done action, and the served name must still be the title.
        Shown.tap(deck.deckNameTv);
        deck.deckNameEdit.setText("");
        deck.deckNameEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("百家", deck.deckNameTv.getText().toString());
    }

    @Test
    public void editingADeckOfTwoPertainsListsTheFirstPertainsCards() {
        // Same signed-in state for userId 7 as above, matching the user field of deck 6.
        RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putBoolean("user_login_state", true).putInt("userId", 7).putString("Token", "tok9").commit();
        TestServer.SERVER.serve("/hundred/deck/info", "{\"success\":true,\"deck\":{\"id\":6,\"name\":\"百家\",\"user\":7},\"pertain\":["
                + "{\"pertain\":{\"id\":1,\"name\":\"所属1\"},\"cardList\":[{\"id\":11,\"name\":\"a\",\"size\":1}]},"
                + "{\"pertain\":{\"id\":2,\"name\":\"所属2\"},\"cardList\":[{\"id\":21,\"name\":\"b\",\"size\":1}]}]}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HundredDeckDetailsActivity.class).putExtra("deckId", 6);
        HundredDeckDetailsActivity deck = Robolectric.buildActivity(HundredDeckDetailsActivity.class, open).setup().get();
        TestServer.settle();
        // The edit layout starts the create screen; its intent is captured here and reused to
        // build that screen below.
        Shown.tap(deck.editeLlay);
        Intent edit = Shadows.shadowOf(deck).getNextStartedActivity();
        assertEquals(HundredDeckCreateActivity.class.getName(), edit.getComponent().getClassName());

        // Pertain 所属1 has cards 11 and 12 and 所属2 has card 21, so two adapter items means only the
        // first pertain's cards are listed.
        TestServer.SERVER.serve("/hundred/card/search", "{\"success\":true,\"data\":["
                + "{\"id\":11,\"name\":\"a\",\"pertain\":\"所属1\",\"typee\":\"兵\",\"img\":\"c/11.jpg\"},"
                + "{\"id\":12,\"name\":\"c\",\"pertain\":\"所属1\",\"typee\":\"兵\",\"img\":\"c/12.jpg\"},"
                + "{\"id\":21,\"name\":\"b\",\"pertain\":\"所属2\",\"typee\":\"兵\",\"img\":\"c/21.jpg\"}]}");
        HundredDeckCreateActivity create = Robolectric.buildActivity(HundredDeckCreateActivity.class, edit).setup().get();
        TestServer.settle();
        assertEquals(2, create.recyclerView.getAdapter().getItemCount());
        // The 1 in the label matches the deck's single copy of card 11, the only card it holds in
        // the first pertain; the label is compared as a whole string.
        assertEquals("所属1: 1/8", create.tv1.getText().toString());
    }
}
