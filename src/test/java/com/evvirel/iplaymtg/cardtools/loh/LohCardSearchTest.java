package com.evvirel.iplaymtg.cardtools.loh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.cardtools.fragment.LohEditDeckFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Job 88 (Hero Legend): the card search lists the cards the server finds; a signed-in user's deck opens from my decks. */
@RunWith(RobolectricTestRunner.class)
public class LohCardSearchTest {

    @After
    public void tearDown() {
        TestServer.SERVER.clear();
    }

    @Test
    public void searchListsTheServersCards() {
        TestServer.SERVER.serve("/herolegend/card/search", "{\"success\":true,\"data\":{\"total\":2,\"cards\":["
                + "{\"id\":1,\"name\":\"Arthur\",\"img\":\"c/1.jpg\"},{\"id\":2,\"name\":\"Merlin\",\"img\":\"c/2.jpg\"}]}}");
        LohSearchCardsActivity activity = Robolectric.buildActivity(LohSearchCardsActivity.class).setup().get();
        TestServer.settle();

        assertEquals(2, activity.listSrlv.getAdapter().getItemCount());
    }

    @Test
    public void myDeckOpensFromItsRow() {
        RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putBoolean("user_login_state", true).putString("Token", "tok8").commit();
        TestServer.SERVER.serve("/herolegend/deck/search/vertical", "{\"success\":true,\"total\":1,\"date\":{\"total\":1,\"decks\":["
                + "{\"id\":21,\"name\":\"圆桌骑士\",\"faction\":\"光\",\"clazzCount\":\"{}\",\"price\":1200}]}}");
        LohDeckUserActivity activity = Robolectric.buildActivity(LohDeckUserActivity.class).setup().get();
        TestServer.settle();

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
    }
}
