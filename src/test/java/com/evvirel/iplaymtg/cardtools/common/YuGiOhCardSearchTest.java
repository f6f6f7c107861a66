/*
 * Tests the Yu-Gi-Oh card tool, opened as CardActivity with type 0 and game 8, which hosts a
 * CalriNiaSearchFragment. The first test follows a search result into YuCardDetailActivity, built
 * from the captured Intent, and checks that a detail button copies the card's Chinese name to the
 * clipboard. The other two tests drive the filter panel. Served search options must fill the
 * common filters shown after the fourth tab is tapped, and a faction tag tapped, left and tapped
 * again must end at alpha 0.6. Every test serves its JSON before building the screen and settles
 * the server before asserting.
 */
package com.evvirel.iplaymtg.cardtools.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.cardtools.CalriNia.YuCardDetailActivity;
import com.evvirel.iplaymtg.cardtools.fragment.CalriNiaSearchFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Yu-Gi-Oh cards: the card tool for game 8 searches the server's card list. */
@RunWith(RobolectricTestRunner.class)
public class YuGiOhCardSearchTest {

    @After
    public void tearDown() {
        TestServer.SERVER.clear();
    }

    @Test
    public void cardSearchListsTheServersCards() {
        // Two cards. Position 1 is Blue-Eyes with id 2, whose detail path /calrinia/card/2 is
        // served after the tap.
        TestServer.SERVER.serve("/calrinia/card/search", "{\"success\":true,\"data\":{\"total\":2,\"cards\":["
                + "{\"id\":1,\"cname\":\"Dark Magician\",\"img\":\"img/default/card_thumb_default.png\"},{\"id\":2,\"cname\":\"Blue-Eyes\",\"img\":\"img/default/card_thumb_default.png\"}]}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CardActivity.class)
                .putExtra("type", 0).putExtra("game", 8);
        CardActivity activity = Robolectric.buildActivity(CardActivity.class, open).setup().get();
        TestServer.settle();

        // The manager can hold other fragments, so the loop keeps the last CalriNiaSearchFragment
        // it meets.
        CalriNiaSearchFragment search = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CalriNiaSearchFragment) {
                search = (CalriNiaSearchFragment) f;
            }
        }
        assertEquals(2, search.listSrlv.getAdapter().getItemCount());
        String shown = Shown.texts(activity);
        assertTrue(shown, shown.contains("Dark Magician") && shown.contains("Blue-Eyes"));

        // Tapping the card image at position 1 only records the start Intent for the detail
        // screen.
        Shown.tap(search.listSrlv.findViewHolderForAdapterPosition(1).itemView.findViewById(com.evvirel.iplaymtg.R.id.hs_card_iv));
        // Served after the tap but before YuCardDetailActivity is built, because building it is
        // what requests the card.
        TestServer.SERVER.serve("/calrinia/card/2", "{\"success\":true,\"card\":{\"id\":2,\"cname\":\"青眼白龙\",\"ename\":\"Blue-Eyes White Dragon\",\"img\":\"c/2.jpg\"}}");
        YuCardDetailActivity card = Robolectric.buildActivity(YuCardDetailActivity.class,
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
        TestServer.settle();
        shown = Shown.texts(card);
        // Both the cname and the ename from the detail reply must be on screen.
        assertTrue(shown, shown.contains("青眼白龙") && shown.contains("Blue-Eyes White Dragon"));

        // func_lLay_2 is the detail button this test expects to copy the name.
        Shown.tap(card.findViewById(com.evvirel.iplaymtg.R.id.func_lLay_2));
        android.content.ClipboardManager clip = (android.content.ClipboardManager) card.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // The clipboard must hold the cname 青眼白龙, not the English ename.
        assertEquals("青眼白龙", String.valueOf(clip.getPrimaryClip().getItemAt(0).getText()));
    }

    @Test
    public void theFilterPanelListsTheServersCommonFilters() {
        // common_filtrator holds one entry, 反转. type_filtrator holds four empty entries, one for
        // each of the four tabs tapped in these tests.
        TestServer.SERVER.serve("/calrinia/card/search/option", "{\"success\":true,\"option_json\":{\"sortType\":[],"
                + "\"common_filtrator\":[{\"cname\":\"反转\",\"DL\":1,\"params_key\":\"typee\"}],"
                + "\"type_filtrator\":[{\"filtrator\":[]},{\"filtrator\":[]},{\"filtrator\":[]},{\"filtrator\":[]}]}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CardActivity.class)
                .putExtra("type", 0).putExtra("game", 8);
        CardActivity activity = Robolectric.buildActivity(CardActivity.class, open).setup().get();
        TestServer.settle();

        CalriNiaSearchFragment search = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CalriNiaSearchFragment) {
                search = (CalriNiaSearchFragment) f;
            }
        }
        // the fourth tab, the extra deck, opens the filter panel
        Shown.tap(((android.view.ViewGroup) search.getView().findViewById(com.evvirel.iplaymtg.R.id.mana_ll)).getChildAt(3));
        // Reading texts from recyclerYu2 alone shows that 反转 reached the panel's own list, not
        // some other view.
        String shown = Shown.texts(search.recyclerYu2);
        assertTrue(shown, shown.contains("反转"));
    }

    @Test
    public void aSecondTapClearsALinkDirection() {
        // No common_filtrator here, only the sort and type entries the panel reads.
        TestServer.SERVER.serve("/calrinia/card/search/option", "{\"success\":true,\"option_json\":{\"sortType\":[],"
                + "\"type_filtrator\":[{\"filtrator\":[]},{\"filtrator\":[]},{\"filtrator\":[]},{\"filtrator\":[]}]}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CardActivity.class)
                .putExtra("type", 0).putExtra("game", 8);
        CardActivity activity = Robolectric.buildActivity(CardActivity.class, open).setup().get();
        TestServer.settle();
        // Takes fragment 0 directly instead of searching, so this relies on the search fragment
        // being first in the manager's list.
        android.view.View panel = ((CalriNiaSearchFragment) activity.getSupportFragmentManager().getFragments().get(0)).getView();

        // The first tab of mana_ll is opened before any faction tag is tapped.
        Shown.tap(((android.view.ViewGroup) panel.findViewById(com.evvirel.iplaymtg.R.id.mana_ll)).getChildAt(0));
        // faction2 is tapped, then faction7, then faction2 a second time. The assertion reads
        // faction2 after that second tap.
        Shown.tap(panel.findViewWithTag("faction2"));
        Shown.tap(panel.findViewWithTag("faction7"));
        Shown.tap(panel.findViewWithTag("faction2"));
        // 0.6 is the alpha expected once faction2's choice is cleared. The 0.01 delta allows for
        // float rounding.
        assertEquals(0.6f, panel.findViewWithTag("faction2").getAlpha(), 0.01f);
    }
}
