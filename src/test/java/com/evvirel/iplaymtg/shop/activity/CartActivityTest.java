/*
 * Signs a user in through the "iplaymtg" shared preferences, serves the cart list and the update
 * reply, opens the cart and taps plus on its only row. It then drains every request the server
 * recorded, keeps the last one sent to the update path, and checks that it was a PUT carrying the
 * token, the cart id and the new amount in its query.
 */
package com.evvirel.iplaymtg.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

/** The cart lists the user's goods, and changing an amount sends the cart update. */
@RunWith(RobolectricTestRunner.class)
public class CartActivityTest {

    @After
    public void tearDown() {
        // Clearing the served routes keeps this cart's replies from answering later tests.
        TestServer.SERVER.clear();
    }

    @Test
    public void cartListsTheGoodsAndAPlusTapUpdatesTheAmount() throws Exception {
        // commit() writes synchronously, so the token and userId are in place before the activity
        // reads them; userId 42 selects the /byuser/42 list path.
        RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putString("Token", "cart-token").putInt("userId", 42).putBoolean("user_login_state", true).commit();
        TestServer.SERVER.serve("/mall/v2/cart/byuser/42", "{\"success\":true,\"entity\":[{\"cart\":{\"id\":7,\"size\":1},"
                + "\"itemTitle\":\"Booster box\",\"price\":30,\"rest\":5,\"visible\":1,\"Canbuy\":1}]}");
        // The update reply already reports size 2, so the row agrees with the amount the tap sent
        // once the reply is shown.
        TestServer.SERVER.serve("/mall/v2/cart/updatecarts", "{\"success\":true,\"entity\":[{\"cart\":{\"id\":7,\"size\":2},"
                + "\"itemTitle\":\"Booster box\",\"price\":30,\"rest\":5,\"visible\":1,\"Canbuy\":1}]}");

        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        TestServer.settle();

        RecyclerView list = cart.findViewById(R.id.list_view);
        assertEquals(1, list.getAdapter().getItemCount());
        Shown.texts(cart);
        // Amount 1 plus this one tap is the amounts=2 checked below.
        Shown.tap(list.getChildAt(0).findViewById(R.id.sub_add));
        TestServer.settle();

        RecordedRequest update = null;
        RecordedRequest request;
        // takeRequest returns null after waiting 100 ms with nothing queued, which ends the loop;
        // every recorded request is consumed, including the list fetch, and the last update wins.
        while ((request = TestServer.SERVER.getServer().takeRequest(100, TimeUnit.MILLISECONDS)) != null) {
            if (request.getPath().startsWith("/mall/v2/cart/updatecarts")) {
                update = request;
            }
        }
        assertNotNull(update);
        assertEquals("PUT", update.getMethod());
        // The query must list the token, the cart id 7 and the amount 2 in this order, joined by
        // &, for the contains check to match.
        assertTrue(update.getPath(), update.getPath().contains("token=cart-token&carts=7&amounts=2"));
    }
}
