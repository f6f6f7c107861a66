/*
 * Opens the combined search-and-collect screen against a search reply of two cards and checks that
 * its search fragment lists both. The reply is registered before the activity is built and settled
 * after it. The fragment is located by type among the attached fragments, because no reference to
 * it is held by the activity.
 */
package com.evvirel.iplaymtg.cardtools.hundred;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;

import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.cardtools.hundred.fragment.HundredSearchAndCollectFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Hundred: the card page opens on the search tab listing the server's cards. */
@RunWith(RobolectricTestRunner.class)
public class HundredCardSearchTest {

    @After
    public void tearDown() {
        TestServer.SERVER.clear();
    }

    @Test
    public void searchTabListsTheServersCards() {
        // Two cards are served, matching the two adapter items asserted at the end.
        TestServer.SERVER.serve("/hundred/card/search", "{\"success\":true,\"data\":["
                + "{\"id\":1,\"name\":\"a\",\"img\":\"c/1.jpg\"},{\"id\":2,\"name\":\"b\",\"img\":\"c/2.jpg\"}]}");
        HundredSearchAndCollectActivity activity = Robolectric.buildActivity(HundredSearchAndCollectActivity.class).setup().get();
        TestServer.settle();

        // Keeps the first fragment of the wanted type. If none were attached, search stays null
        // and the final line throws a NullPointerException instead of failing the assertion.
        HundredSearchAndCollectFragment search = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HundredSearchAndCollectFragment && search == null) {
                search = (HundredSearchAndCollectFragment) f;
            }
        }
        assertEquals(2, search.listSrlv.getAdapter().getItemCount());
    }
}
