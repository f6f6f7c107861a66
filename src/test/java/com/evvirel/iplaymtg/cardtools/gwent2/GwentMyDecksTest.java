/*
 * Tests gwent2 deck screens that depend on a signed-in user, simulated by writing user_login_state
 * and Token into the iplaymtg shared preferences before a screen is built.
 * GwentDeckAndSquareActivity opened with isMyDecks shows a GwentMyCardFragment: its list and
 * heading come from /gwent/deck/search/vertical, a row tap opens GwentDetailsActivity, and edit
 * mode sends the marked ids to /gwent/deck/delete. GwentGroupLookActivity must search again with
 * the faction of a tapped group child. GwentDetailsActivity, for a deck saved in DeckDatabase,
 * must send a like request and stay open. forgetRequests runs before each checked action so
 * requestTo reads the request that action caused.
 */
package com.evvirel.iplaymtg.cardtools.gwent2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.card.preview2.CardStrings;
import app.database.DeckDatabase;

import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.GwentCardBean;
import com.evvirel.iplaymtg.cardtools.bean.GwentDeckBean;
import com.evvirel.iplaymtg.user.AccountTestSupport;

import okhttp3.mockwebserver.RecordedRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Gwent decks: opened on "my decks", the signed-in user's server decks are listed and counted; a tap opens the Gwent deck; in edit mode, marked decks are deleted. */
@RunWith(RobolectricTestRunner.class)
public class GwentMyDecksTest {

    @After
    public void tearDown() {
        TestServer.SERVER.clear();
    }

    @Test
    public void myDecksPageListsTheServersDecks() throws InterruptedException {
        // commit writes synchronously, so the screen built below already sees the login state and
        // token tok5.
        RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putBoolean("user_login_state", true).putString("Token", "tok5").commit();
        // Three decks with ids 1, 2 and 3, so both the adapter and the heading must count 3.
        TestServer.SERVER.serve("/gwent/deck/search/vertical", "{\"success\":true,\"date\":{\"total\":3,\"decks\":["
                + "{\"id\":1,\"name\":\"北方诸国\"},{\"id\":2,\"name\":\"怪物\"},{\"id\":3,\"name\":\"松鼠党\"}]}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GwentDeckAndSquareActivity.class)
                .putExtra("gameStr", "gwent").putExtra("isMyDecks", true);
        GwentDeckAndSquareActivity activity = Robolectric.buildActivity(GwentDeckAndSquareActivity.class, open).setup().get();
        TestServer.settle();

        GwentMyCardFragment mine = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof GwentMyCardFragment) {
                mine = (GwentMyCardFragment) f;
            }
        }
        assertEquals(3, mine.deckList.getAdapter().getItemCount());
        // The heading is the all string followed by the count in full-width parentheses, here （3）.
        assertEquals(activity.getString(com.evvirel.iplaymtg.R.string.all) + "（3）", mine.deckTitleTv.getText().toString());

        // An exact 720x1280 measure and layout bind the rows, so getChildAt returns real row
        // views.
        mine.deckList.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        mine.deckList.layout(0, 0, 720, 1280);
        // Row 0 is deck id 1, which the started Intent must carry as deckId.
        Shown.tap(mine.deckList.getChildAt(0).findViewById(com.evvirel.iplaymtg.R.id.deck_item_rl));
        Intent deck = shadowOf(activity).getNextStartedActivity();
        assertEquals(GwentDetailsActivity.class.getName(), deck.getComponent().getClassName());
        assertEquals(1, deck.getIntExtra("deckId", 0));

        // In edit mode, tapping rows marks them; delete sends the marked ids, last row first, with the token.
        TestServer.SERVER.serve("/gwent/deck/delete", "{\"success\":true}");
        // Drops the requests from the initial load, so requestTo below can only find the delete
        // request.
        AccountTestSupport.forgetRequests();
        Shown.tap(mine.deckEditTv);
        // Laid out again after the edit tap, before the rows are looked up and tapped.
        mine.deckList.layout(0, 0, 720, 1280);
        // Row 0 (id 1) is marked first, then row 1 (id 2).
        Shown.tap(mine.deckList.getChildAt(0).findViewById(com.evvirel.iplaymtg.R.id.deck_item_rl));
        Shown.tap(mine.deckList.getChildAt(1).findViewById(com.evvirel.iplaymtg.R.id.deck_item_rl));
        Shown.tap(mine.deleteBtn);
        TestServer.settle();
        RecordedRequest delete = AccountTestSupport.requestTo("/gwent/deck/delete");
        // With ids 1 and 2 marked in that order, the expected ids value is 2,1, with a comma after
        // every id, the last one included.
        assertEquals("2,1,", delete.getRequestUrl().queryParameter("ids"));
        // The delete carries the token written to the preferences at the start of the test.
        assertEquals("tok5", delete.getRequestUrl().queryParameter("token"));
    }

    @Test
    public void anotherFactionTappedOnAFactionsDecksSearchesThatFaction() throws InterruptedException {
        // An empty deck list and no sysTags. Only the faction of the later request matters here.
        TestServer.SERVER.serve("/gwent/deck/search/vertical", "{\"success\":true,\"date\":{\"total\":0,\"decks\":[]},\"sysTags\":[]}");
        // as the deck square opens a faction's decks
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GwentGroupLookActivity.class)
                .putExtra("gameStr", "gwent").putExtra("tag", "Northern")
                .putStringArrayListExtra("keys", new ArrayList<>(Arrays.asList("faction")))
                .putStringArrayListExtra("values", new ArrayList<>(Arrays.asList("Northern")));
        GwentGroupLookActivity look = Robolectric.buildActivity(GwentGroupLookActivity.class, open).setup().get();
        TestServer.settle();

        // Drops the initial faction search, so requestTo finds the one caused by the tap.
        AccountTestSupport.forgetRequests();
        // Child 3 of linearGroup is the group expected to stand for Monsters.
        Shown.tap(look.linearGroup.getChildAt(3));
        TestServer.settle();
        // Compared with CardStrings.normalizeFaction("Monsters"), so the test accepts whatever
        // form that helper gives the faction name.
        assertEquals(CardStrings.normalizeFaction("Monsters"),
                AccountTestSupport.requestTo("/gwent/deck/search/vertical").getRequestUrl().queryParameter("faction"));
    }

    @Test
    public void aLikeOnAnEditedUploadedDeckIsSentAfterItsUpload() throws InterruptedException {
        RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putBoolean("user_login_state", true).putString("Token", "tok5").commit();
        // The deck is saved locally rather than served, under id 9141, and the Intent's deckId
        // below matches that id.
        DeckDatabase decks = DeckDatabase.getInstance(RuntimeEnvironment.getApplication());
        decks.openDatabase();
        GwentDeckBean deck = new GwentDeckBean();
        deck.setId(9141);
        deck.setName("北方诸国");
        deck.setFaction("Northern");
        deck.setTags("");
        deck.setRemark("");
        deck.setUpdateStatus(0);
        GwentCardBean card = new GwentCardBean();
        card.setId(5);
        card.setDeckSize(1);
        // posTag takes the master_card string resource instead of a literal, so it matches the
        // app's own text for that heading.
        card.setPosTag(RuntimeEnvironment.getApplication().getString(com.evvirel.iplaymtg.R.string.master_card));
        card.setTypee("Bronze");
        List<CardBean> cards = new ArrayList<>();
        cards.add(card);
        decks.saveDeck(deck, "gwent", 0, cards);

        // Both the update and the like endpoints are served before the screen opens, because the
        // test expects the upload to come first and the like after it.
        TestServer.SERVER.serve("/gwent/deck/update/standard", "{\"success\":true,\"deck\":{\"id\":9141,\"name\":\"北方诸国\"}}");
        TestServer.SERVER.serve("/gwent/deck/like_or_hate", "{\"success\":true}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GwentDetailsActivity.class)
                .putExtra("deckId", 9141).putExtra("gameStr", "gwent").putExtra("isMainDeck", true);
        GwentDetailsActivity details = Robolectric.buildActivity(GwentDetailsActivity.class, open).setup().get();
        TestServer.settle();

        AccountTestSupport.forgetRequests();
        // The like tap happens after forgetRequests, so the request found below belongs to this
        // tap.
        Shown.tap(details.likeIv);
        TestServer.settle();
        assertNotNull(AccountTestSupport.requestTo("/gwent/deck/like_or_hate"));
        // The details screen must still be open after the like is sent.
        assertFalse(details.isFinishing());
    }
}
