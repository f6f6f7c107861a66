/*
 * Robolectric test of CardDetailActivity opened on a two-card list. It steps forward with a button
 * and reads the shared mock server's recorded requests to check which card paths were fetched.
 */
package com.evvirel.iplaymtg.cardtools.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

/** The card detail page steps through the list it was opened with and stops at its ends. */
@RunWith(RobolectricTestRunner.class)
public class CardDetailPagingTest {
    @After
    public void tearDown() {
        TestServer.SERVER.clear();
    }

    /**
     * Takes recorded requests one at a time, waiting up to 100 ms for each, and stops at the first
     * timeout; it returns their paths in arrival order.
     */
    private static List<String> requestedPaths() throws InterruptedException {
        List<String> paths = new ArrayList<>();
        RecordedRequest request;
        while ((request = TestServer.SERVER.getServer().takeRequest(100, TimeUnit.MILLISECONDS)) != null) {
            paths.add(request.getPath());
        }
        return paths;
    }

    @Test
    public void nextLoadsTheFollowingCardAndStopsAtTheLast() throws Exception {
        // A first drain discards requests left from earlier work, so the later drain holds only
        // this test's requests.
        requestedPaths();
        // Opens at index 0 of cids {1, 2}, on card 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardDetailActivity.class)
                .putExtra("game", "magic").putExtra("cardId", 1).putExtra("index", 0)
                .putExtra("cids", new int[]{1, 2});
        CardDetailActivity detail = Robolectric.buildActivity(CardDetailActivity.class, intent).setup().get();
        TestServer.settle();

        Shown.tap(detail.funcButton5);
        TestServer.settle();
        // One step forward moves from index 0 to index 1, which shows as 2/2.
        assertEquals("2/2", detail.setNumberTx.getText().toString());
        // A second tap at the last index must leave the counter at 2/2 rather than move past the
        // end of the list.
        Shown.tap(detail.funcButton5);
        assertEquals("2/2", detail.setNumberTx.getText().toString());

        List<String> paths = requestedPaths();
        // The trailing "?" in each prefix keeps card 1 from matching a longer id such as 12.
        assertTrue(paths.toString(), paths.stream().anyMatch(p -> p.startsWith("/magic/card/1?")));
        assertTrue(paths.toString(), paths.stream().anyMatch(p -> p.startsWith("/magic/card/2?")));
    }
}
