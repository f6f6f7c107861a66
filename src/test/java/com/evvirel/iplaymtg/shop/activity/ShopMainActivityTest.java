/*
 * Drives the shop's home and goods-search screens against the shared test server. Each path is
 * given a JSON reply before its screen opens, and the replies are cleared after every test. The
 * home test reaches the mall through its static start helper, counts the listed rows, and checks
 * that the header's search entry launches the search screen. The search test fires two search key
 * presses and reads back the requests the server recorded.
 */
package com.evvirel.iplaymtg.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

/** The mall's home lists the goods the server offers, under its header row. */
@RunWith(RobolectricTestRunner.class)
public class ShopMainActivityTest {

    @After
    public void tearDown() {
        // Cleared after each test so that replies served in one test cannot answer requests made
        // by the next.
        TestServer.SERVER.clear();
    }

    @Test
    public void mallHomeListsTheGoods() {
        TestServer.SERVER.serve("/mall/v2/item/main", "{\"success\":true,\"list\":["
                + "{\"id\":\"1\",\"title\":\"Booster box\",\"price\":30},"
                + "{\"id\":\"2\",\"title\":\"Sleeves\",\"price\":5}]}");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // start only launches from caller, so the intent it built is taken back from the caller's
        // shadow; the mall then opens exactly as the app opens it.
        ShopMainActivity.start(caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();

        ShopMainActivity mall = Robolectric.buildActivity(ShopMainActivity.class, intent).setup().get();
        // Lets the served list arrive before the adapter is read.
        TestServer.settle();

        RecyclerView goods = mall.findViewById(R.id.recyclerview);
        // Two goods are served, so the third item is the header row.
        assertEquals(3, goods.getAdapter().getItemCount());
        // the header row's search entry opens the goods search
        Shown.tap(mall.findViewById(R.id.shop_other));
        assertEquals(SearchGoodsListActivity.class.getName(), shadowOf(mall).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachSearchKeyPressSearchesTheGoods() throws Exception {
        TestServer.SERVER.serve("/mall/v2/item/search", "{\"success\":true,\"list\":["
                + "{\"id\":\"1\",\"title\":\"Booster box\",\"price\":30}]}");
        SearchGoodsListActivity search = Robolectric.buildActivity(SearchGoodsListActivity.class).setup().get();
        TestServer.settle();

        EditText words = search.findViewById(R.id.user_sreach_et);
        words.setText("booster");
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestServer.settle();
        words.setText("sleeves");
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestServer.settle();

        List<String> searches = new ArrayList<>();
        RecordedRequest request;
        // Drains the recorded requests, waiting up to 100 ms for each, until none is left; only
        // search paths are kept, which skips the page load and any other calls.
        while ((request = TestServer.SERVER.getServer().takeRequest(100, TimeUnit.MILLISECONDS)) != null) {
            if (request.getPath().startsWith("/mall/v2/item/search")) {
                searches.add(request.getPath());
            }
        }
        // Two presses must give two searches, and the second must carry the newer words, so the
        // query is read at each press rather than once.
        assertEquals(searches.toString(), 2, searches.size());
        assertTrue(searches.get(1), searches.get(1).contains("sleeves"));
    }
}
