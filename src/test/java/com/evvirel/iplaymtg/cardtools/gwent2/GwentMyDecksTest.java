package com.evvirel.iplaymtg.cardtools.gwent2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.user.AccountTestSupport;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 84 (Gwent decks): opened on "my decks", the signed-in user's server decks are listed and counted; a tap opens the Gwent deck; in edit mode, marked decks are deleted. */
@RunWith(RobolectricTestRunner.class)
public class GwentMyDecksTest {

    @After
    public void tearDown() {
        TestServer.SERVER.clear();
    }

    @Test
    public void myDecksPageListsTheServersDecks() throws InterruptedException {
        RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putBoolean("user_login_state", true).putString("Token", "tok5").commit();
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
        assertEquals(activity.getString(com.evvirel.iplaymtg.R.string.all) + "（3）", mine.deckTitleTv.getText().toString());

        mine.deckList.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        mine.deckList.layout(0, 0, 720, 1280);
        Shown.tap(mine.deckList.getChildAt(0).findViewById(com.evvirel.iplaymtg.R.id.deck_item_rl));
        Intent deck = shadowOf(activity).getNextStartedActivity();
        assertEquals(GwentDetailsActivity.class.getName(), deck.getComponent().getClassName());
        assertEquals(1, deck.getIntExtra("deckId", 0));

        // In edit mode, tapping rows marks them; delete sends the marked ids, last row first, with the token.
        TestServer.SERVER.serve("/gwent/deck/delete", "{\"success\":true}");
        AccountTestSupport.forgetRequests();
        Shown.tap(mine.deckEditTv);
        mine.deckList.layout(0, 0, 720, 1280);
        Shown.tap(mine.deckList.getChildAt(0).findViewById(com.evvirel.iplaymtg.R.id.deck_item_rl));
        Shown.tap(mine.deckList.getChildAt(1).findViewById(com.evvirel.iplaymtg.R.id.deck_item_rl));
        Shown.tap(mine.deleteBtn);
        TestServer.settle();
        RecordedRequest delete = AccountTestSupport.requestTo("/gwent/deck/delete");
        assertEquals("2,1,", delete.getRequestUrl().queryParameter("ids"));
        assertEquals("tok5", delete.getRequestUrl().queryParameter("token"));
    }
}
