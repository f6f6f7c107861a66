/*
 * Drives the deck screens of the stone package under Robolectric against the shared TestServer.
 * The search test types a name, follows the started Intent into the deck list, and checks both the
 * listed decks and the filter that was sent. The other two tests fake a signed-in user in shared
 * preferences and reach the own-decks screen through DeepLinkRouter. One then marks and deletes
 * decks; the other resubmits a deck code the server rejects. Each answer is registered with serve
 * before the step that triggers its request.
 */
package com.evvirel.iplaymtg.cardtools.stone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.user.AccountTestSupport;

import app.util3.DeepLinkRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

/** A deck search by name opens the deck list, which asks with that filter and lists the decks; my decks deletes marked decks. */
@RunWith(RobolectricTestRunner.class)
public class HsDeckSearchTest {
    @After
    public void tearDown() {
        // Clears what this test served, so a response from one test cannot answer a request in the
        // next.
        TestServer.SERVER.clear();
    }

    @Test
    public void searchByNameListsTheFoundDecks() throws Exception {
        // setup() runs the activity through create, start and resume, so it may already send
        // requests; settle lets them finish before the field is filled.
        StoneSearchDeckActivity search = Robolectric.buildActivity(StoneSearchDeckActivity.class).setup().get();
        TestServer.settle();
        search.nameField.setText("奥秘法");
        Shown.tap(search.searchButton);
        // Under Robolectric the tap does not start the list screen itself. The started Intent is
        // read back and used below to build the list screen with the same extras.
        Intent list = shadowOf(search).getNextStartedActivity();
        assertEquals(StoneDeckListActivity.class.getName(), list.getComponent().getClassName());

        // Drains the requests already recorded, such as the search screen's own, so the later hunt
        // for the deck-search request only sees what the list sends. Each wait is 100 ms, and the
        // loop ends at the first empty wait.
        while (TestServer.SERVER.getServer().takeRequest(100, TimeUnit.MILLISECONDS) != null) {
        }
        // The decks sit nested under the key date, and total 2 matches the two decks asserted
        // below.
        TestServer.SERVER.serve("/hearthstone/deck/search/vertical", "{\"total\":2,\"date\":{\"decks\":["
                + "{\"id\":1,\"name\":\"奥秘法 A\",\"faction\":\"Mage\"},{\"id\":2,\"name\":\"奥秘法 B\",\"faction\":\"Mage\"}]}}");
        StoneDeckListActivity decks = Robolectric.buildActivity(StoneDeckListActivity.class, list).setup().get();
        TestServer.settle();

        // The two served decks must give exactly two adapter rows.
        assertEquals(2, decks.listSrlv.getAdapter().getItemCount());
        String shown = Shown.texts(decks);
        assertTrue(shown, shown.contains("奥秘法 A") && shown.contains("奥秘法 B"));
        // Takes requests with a one-second wait each until one to the deck-search path appears. If
        // none comes, takeRequest returns null and getPath throws, which fails the test.
        RecordedRequest request;
        do {
            request = TestServer.SERVER.getServer().takeRequest(1, TimeUnit.SECONDS);
        } while (!request.getPath().startsWith("/hearthstone/deck/search"));
        // The filter may travel in the query or in a form body, so both are joined before looking
        // for the name.
        String sent = request.getPath() + " " + request.getBody().readUtf8();
        // Accepts the name either escaped in the URL or raw.
        assertTrue(sent, sent.contains("name=") && (sent.contains("%E5%A5%A5%E7%A7%98%E6%B3%95") || sent.contains("奥秘法")));
    }

    @Test
    public void myDecksLinkDeletesTheMarkedDecks() throws Exception {
        // Marks the user as signed in with token tok7 in the iplaymtg preferences. commit writes
        // synchronously, so the screens built next already see it.
        RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putBoolean("user_login_state", true).putString("Token", "tok7").commit();
        TestServer.SERVER.serve("/hearthstone/deck/search/vertical", "{\"success\":true,\"date\":{\"total\":3,\"decks\":["
                + "{\"id\":701,\"name\":\"快攻贼\",\"faction\":\"Rogue\"},{\"id\":702,\"name\":\"任务法\",\"faction\":\"Mage\"},"
                + "{\"id\":703,\"name\":\"控制战\",\"faction\":\"Warrior\"}]}}");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The inner link with clazz deckmine and module hearthstone is routed to the own-decks
        // screen. The bare Activity only serves as the context whose started Intent is captured.
        DeepLinkRouter.openUrl(screen, "wanxiu://innerlink?type=seedMenu&clazz=deckmine&module=hearthstone");
        HsEditDeckActivity mine = Robolectric.buildActivity(HsEditDeckActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        // Waits until the last served deck is on screen, so all three rows are bound before any of
        // them is tapped.
        AccountTestSupport.settleUntil(() -> Shown.texts(mine).contains("控制战"));

        TestServer.SERVER.serve("/hearthstone/deck/delete", "{\"success\":true}");
        // Forgets earlier requests, so requestTo can only find the delete request and not one sent
        // before it.
        AccountTestSupport.forgetRequests();
        Shown.tap(mine.deckEditTv);
        Shown.texts(mine);
        // Marks the first two rows: 快攻贼 (701) and then 任务法 (702).
        Shown.tap(mine.deckList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.deck_rl));
        Shown.tap(mine.deckList.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.deck_rl));
        Shown.tap(mine.deleteBtn);
        // Waits until the latest dialog is no longer showing, which here marks the end of the
        // delete.
        AccountTestSupport.settleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        RecordedRequest delete = AccountTestSupport.requestTo("/hearthstone/deck/delete");
        // The ids come joined with a trailing comma and in reverse order of marking: 701 was
        // tapped first, yet 702 is listed first.
        assertEquals("702,701,", delete.getRequestUrl().queryParameter("ids"));
        assertEquals("tok7", delete.getRequestUrl().queryParameter("token"));
        String shown = Shown.texts(mine);
        // After the delete succeeds, only the unmarked deck 控制战 remains listed.
        assertTrue(shown, shown.contains("控制战") && !shown.contains("快攻贼") && !shown.contains("任务法"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aCodeTheServerRefusesCanBeSentAgain() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putBoolean("user_login_state", true).putString("Token", "tok7").commit();
        // An empty deck list is served, and /hearthstone/deck answers success false so the code is
        // refused.
        TestServer.SERVER.serve("/hearthstone/deck/search/vertical", "{\"success\":true,\"date\":{\"total\":0,\"decks\":[]}}");
        TestServer.SERVER.serve("/hearthstone/deck", "{\"success\":false,\"msg\":\"bad code\"}");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        DeepLinkRouter.openUrl(screen, "wanxiu://innerlink?type=seedMenu&clazz=deckmine&module=hearthstone");
        HsEditDeckActivity mine = Robolectric.buildActivity(HsEditDeckActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        TestServer.settle();

        mine.deckCodeTx.setText("AAECAR8GxwPJBLsFmQfZB/oIDMUIAA==");
        // Tapping copyTx sends the code, and the refused answer must end in the code_create_failed
        // toast.
        Shown.tap(mine.copyTx);
        String failed = mine.getString(R.string.code_create_failed);
        AccountTestSupport.settleUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        // Forgets the failed request, so the lookup below can only match a request made by the
        // second tap.
        AccountTestSupport.forgetRequests();
        Shown.tap(mine.copyTx);
        TestServer.settle();
        // The trailing ? keeps the deck-search path from matching, and the body must carry the
        // code again.
        RecordedRequest again = AccountTestSupport.requestTo("/hearthstone/deck?");
        assertTrue(again != null && again.getBody().readUtf8().contains("code="));
    }
}
