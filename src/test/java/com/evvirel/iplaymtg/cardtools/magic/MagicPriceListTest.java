/*
 * Checks the Magic price page against the served price ranking. The first test finds the
 * MagicalPriceFragment among the activity's fragments, expects one row per ranked card and
 * requires that some rank request asked for type=day. The second test taps the fifth of six rows
 * and checks that the started detail intent points at that card. Both tests serve
 * /magic/card/price/rank before building MagicPriceActivity.
 */
package com.evvirel.iplaymtg.cardtools.magic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.cardtools.adapter.MagicalPriceAdapter;
import com.evvirel.iplaymtg.cardtools.fragment.MagicalPriceFragment;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Magic prices: the price page lists the server's daily price ranking. */
@RunWith(RobolectricTestRunner.class)
public class MagicPriceListTest {

    @After
    public void tearDown() {
        TestServer.SERVER.clear();
    }

    @Test
    public void dailyPriceRankingIsListed() throws Exception {
        TestServer.SERVER.serve("/magic/card/price/rank", "{\"success\":true,\"total\":2,\"rankList\":["
                + "{\"cid\":1,\"cname\":\"黑莲花\",\"ename\":\"Black Lotus\",\"price\":99999.0,\"priceChange\":1.5},"
                + "{\"cid\":2,\"cname\":\"时间行走\",\"ename\":\"Time Walk\",\"price\":5000.0,\"priceChange\":-2.0}]}");
        MagicPriceActivity activity = Robolectric.buildActivity(MagicPriceActivity.class).setup().get();
        TestServer.settle();

        MagicalPriceFragment prices = null;
        // The first MagicalPriceFragment found is kept. If none were attached, prices would stay
        // null and the count below would throw.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MagicalPriceFragment && prices == null) {
                prices = (MagicalPriceFragment) f;
            }
        }
        assertEquals(2, prices.recyclerMagical.getAdapter().getItemCount());
        RecordedRequest r;
        boolean daily = false;
        // Drains every recorded request. daily turns true if any rank request carried type=day,
        // whatever requests came before or after it.
        while ((r = TestServer.SERVER.getServer().takeRequest(100, TimeUnit.MILLISECONDS)) != null) {
            daily |= r.getPath().startsWith("/magic/card/price/rank") && r.getPath().contains("type=day");
        }
        assertTrue(daily);
    }

    @Test
    public void aTappedRowOpensItsOwnCard() {
        StringBuilder rows = new StringBuilder();
        // Six rows with cid 1..6, so adapter position 4 holds cid 5.
        for (int cid = 1; cid <= 6; cid++) {
            rows.append(cid == 1 ? "" : ",").append("{\"cid\":").append(cid).append(",\"cname\":\"c").append(cid).append("\",\"price\":9.0,\"priceChange\":1.0}");
        }
        TestServer.SERVER.serve("/magic/card/price/rank", "{\"success\":true,\"total\":6,\"rankList\":[" + rows + "]}");
        MagicPriceActivity activity = Robolectric.buildActivity(MagicPriceActivity.class).setup().get();
        TestServer.settle();
        MagicalPriceFragment prices = (MagicalPriceFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MagicalPriceFragment).findFirst().get();
        Shown.texts(activity);

        // The intent carries a cids array and an index into it. Whatever order the array has, the
        // entry at the passed index must be 5, the cid of the tapped row.
        Shown.tap(((MagicalPriceAdapter.ClistViewHolder) prices.recyclerMagical.findViewHolderForAdapterPosition(4)).rlMagical);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(5, detail.getIntArrayExtra("cids")[detail.getIntExtra("index", -1)]);
    }
}
