/*
 * Covers three screens: card search, a deck that never loads, and a signed-in user's deck list.
 * The card search lists served cards, and collecting from it signed out starts another activity,
 * then succeeds with the session once signed in. A deck that never loads survives its image share.
 * In my decks, a row opens its deck and marked rows are deleted. Most tests register replies,
 * build the activity, settle, and then tap through Shown. The later steps use AccountTestSupport
 * to sign in, to drop earlier recorded requests, to wait on a condition, and to fetch the request
 * sent to a path. The delete request's query parameters are checked.
 */
package com.evvirel.iplaymtg.cardtools.loh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.cardtools.fragment.LohEditDeckFragment;
import com.evvirel.iplaymtg.user.AccountTestSupport;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Hero Legend: the card search lists the cards the server finds; a signed-in user's deck opens from my decks, where marked decks are deleted. */
@RunWith(RobolectricTestRunner.class)
public class LohCardSearchTest {

    @After
    public void tearDown() {
        TestServer.SERVER.clear();
    }

    @Test
    public void searchListsTheServersCards() {
        // Two cards are served, matching the two adapter items asserted.
        TestServer.SERVER.serve("/herolegend/card/search", "{\"success\":true,\"data\":{\"total\":2,\"cards\":["
                + "{\"id\":1,\"name\":\"Arthur\",\"img\":\"c/1.jpg\"},{\"id\":2,\"name\":\"Merlin\",\"img\":\"c/2.jpg\"}]}}");
        LohSearchCardsActivity activity = Robolectric.buildActivity(LohSearchCardsActivity.class).setup().get();
        TestServer.settle();

        assertEquals(2, activity.listSrlv.getAdapter().getItemCount());
    }

    @Test
    public void collectingAfterLoggingInFromThePromptSendsTheSession() throws InterruptedException {
        TestServer.SERVER.serve("/herolegend/card/search", "{\"success\":true,\"data\":{\"total\":1,\"cards\":["
                + "{\"id\":1,\"name\":\"Arthur\",\"img\":\"c/1.jpg\"}]}}");
        LohSearchCardsActivity activity = Robolectric.buildActivity(LohSearchCardsActivity.class).setup().get();
        TestServer.settle();
        Shown.texts(activity);
        // Tapping the first row's card image brings up cardRl, whose download_img_ll view is the
        // collect control tapped next.
        Shown.tap(activity.listSrlv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.hs_card_iv));
        Shown.texts(activity);
        Shown.tap(activity.cardRl.findViewById(R.id.download_img_ll));
        // Collecting while signed out starts an activity; only that some activity was started is
        // checked.
        assertNotNull(Shadows.shadowOf(activity).getNextStartedActivity());

        // Signs in user 8 and registers the collection reply before the same collect control is
        // tapped again.
        AccountTestSupport.logIn(8, "Lancelot");
        TestServer.SERVER.serve("/card/collection", "{\"success\":true}");
        AccountTestSupport.forgetRequests();
        Shown.tap(activity.cardRl.findViewById(R.id.download_img_ll));
        TestServer.settle();
        RecordedRequest collect = AccountTestSupport.requestTo("/card/collection");
        assertNotNull(collect);
        // The retried collect request must carry tok-8 as its token query parameter.
        assertEquals("tok-8", collect.getRequestUrl().queryParameter("token"));
    }

    @Test
    public void sharingTheImageOfADeckThatDidNotLoadKeepsThePage() {
        // Deck id 4711 has no reply registered, so the deck page has nothing loaded when
        // funcButton4 is tapped; the page must not be finishing afterwards.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LohDeckEditActivity.class).putExtra("deckId", 4711);
        LohDeckEditActivity deck = Robolectric.buildActivity(LohDeckEditActivity.class, open).setup().get();
        TestServer.settle();
        Shown.tap(deck.funcButton4);
        assertFalse(deck.isFinishing());
    }

    @Test
    public void myDeckOpensFromItsRow() throws InterruptedException {
        // Signed-in state with token tok8, which the delete request must carry.
        RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putBoolean("user_login_state", true).putString("Token", "tok8").commit();
        // Three decks served in the order 41, 42, 43, so adapter positions 0, 1 and 2 hold them in
        // that order.
        TestServer.SERVER.serve("/herolegend/deck/search/vertical", "{\"success\":true,\"total\":3,\"date\":{\"total\":3,\"decks\":["
                + "{\"id\":41,\"name\":\"圆桌骑士\",\"faction\":\"光\",\"clazzCount\":\"{}\",\"price\":1200},"
                + "{\"id\":42,\"name\":\"湖中仙女\",\"faction\":\"光\",\"clazzCount\":\"{}\",\"price\":900},"
                + "{\"id\":43,\"name\":\"石中剑\",\"faction\":\"光\",\"clazzCount\":\"{}\",\"price\":800}]}}");
        LohDeckUserActivity activity = Robolectric.buildActivity(LohDeckUserActivity.class).setup().get();
        TestServer.settle();

        // Keeps the first fragment of the wanted type; none attached would leave mine null and
        // throw on the tap below.
        LohEditDeckFragment mine = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof LohEditDeckFragment && mine == null) {
                mine = (LohEditDeckFragment) f;
            }
        }
        String shown = Shown.texts(activity);
        assertTrue(shown, shown.contains("圆桌骑士"));
        Shown.tap(mine.deckList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.deck_rl));
        assertEquals(LohDeckEditActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The delete reply is registered and older requests dropped before marking, so requestTo
        // finds the delete call made here.
        TestServer.SERVER.serve("/herolegend/deck/delete", "{\"success\":true}");
        AccountTestSupport.forgetRequests();
        // deckEditTv turns row taps into marking; rows 0 and 1, decks 41 and 42, are marked and
        // deleteBtn sends them.
        Shown.tap(mine.deckEditTv);
        Shown.texts(activity);
        Shown.tap(mine.deckList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.deck_rl));
        Shown.tap(mine.deckList.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.deck_rl));
        Shown.tap(mine.deleteBtn);
        // Waits until the latest dialog is no longer showing, which the test takes as the delete
        // having finished.
        AccountTestSupport.settleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        RecordedRequest delete = AccountTestSupport.requestTo("/herolegend/deck/delete");
        // Marking 41 then 42 gives "42,41,": the later mark comes first and every id, the last
        // included, is followed by a comma.
        assertEquals("42,41,", delete.getRequestUrl().queryParameter("ids"));
        assertEquals("tok8", delete.getRequestUrl().queryParameter("token"));
        shown = Shown.texts(mine.deckList);
        // Only deck 43 may remain in the list after the two deletions.
        assertTrue(shown, shown.contains("石中剑") && !shown.contains("圆桌骑士") && !shown.contains("湖中仙女"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
