/*
 * Exercises the orders list against a served myorders route after signing a user in through the
 * "iplaymtg" preferences. One test checks the first-page request, the row count, the texts shown
 * and that a row tap starts an activity with that order's id. Another loads two more pages with
 * SmartRefreshLayout.autoLoadMore; because every reply holds the same single order, the row count
 * grows 1, 2, 3. The last test drives the SwipeRefreshLayout path by hand. settleUntilRows repeats
 * settling up to a bound instead of trusting a single settle.
 */
package com.evvirel.iplaymtg.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * "my orders" lists the user's orders with their goods from the server; a row opens its order. (The served WeChat SDK's classes
 * carry no stack maps; Robolectric rewrites them so this JVM verifies them.)
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersActivityTest {

    @After
    public void tearDown() {
        // Clearing the myorders route after each test stops its fixed reply from paging on into
        // the next test.
        TestServer.SERVER.clear();
    }

    @Test
    public void myOrdersListsTheOrders() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putString("Token", "orders-token").putInt("userId", 42).putBoolean("user_login_state", true).commit();
        // Each snapshot's content is a JSON string nested inside the JSON, hence the double
        // escaping; the row titles come from the title inside it.
        TestServer.SERVER.serve("/mall/v2/order/myorders", "{\"success\":true,\"list\":["
                + "{\"order\":{\"id\":\"77\",\"status\":1,\"clazz\":1,\"price\":30},\"snapshots\":[{\"content\":\"{\\\"title\\\":\\\"Booster box\\\"}\"}]},"
                + "{\"order\":{\"id\":\"78\",\"status\":4,\"clazz\":1,\"price\":5},\"snapshots\":[{\"content\":\"{\\\"title\\\":\\\"Sleeves\\\"}\"}]}]}");

        OrdersActivity orders = Robolectric.buildActivity(OrdersActivity.class).setup().get();
        TestServer.settle();

        // Every recorded request is OR-ed in, so the check does not depend on request order; pages
        // start at 0.
        boolean asked = false;
        RecordedRequest request;
        while ((request = TestServer.SERVER.getServer().takeRequest(100, TimeUnit.MILLISECONDS)) != null) {
            // The prefix fixes the parameter order, token first and then page, so reordering the
            // query would fail the check.
            asked |= request.getPath().startsWith("/mall/v2/order/myorders?token=orders-token&page=0");
        }
        assertTrue(asked);
        RecyclerView firstPage = orders.findViewById(R.id.recyclerview);
        assertEquals(2, firstPage.getAdapter().getItemCount());
        Shown.texts(orders);
        // Row 0 is order 77, so the started activity must carry "77" under the orderId extra.
        Shown.tap(firstPage.getChildAt(0).findViewById(R.id.child_item_ll));
        assertEquals("77", shadowOf(orders).getNextStartedActivity().getStringExtra("orderId"));
        List<String> shown = Shown.list(firstPage);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Booster box", "Sleeves", "去付款")));    // order 77 is unpaid
    }

    @Test
    public void myOrdersPagesOnAtEachScrollToTheEnd() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putString("Token", "orders-token").putInt("userId", 42).putBoolean("user_login_state", true).commit();
        // One order per reply, so each page load adds one row and the counts 1, 2, 3 mark pages 0,
        // 1 and 2.
        TestServer.SERVER.serve("/mall/v2/order/myorders", "{\"success\":true,\"list\":["
                + "{\"order\":{\"id\":\"77\",\"status\":1,\"clazz\":1,\"price\":30},\"snapshots\":[{\"content\":\"{\\\"title\\\":\\\"Booster box\\\"}\"}]}]}");

        OrdersActivity orders = Robolectric.buildActivity(OrdersActivity.class).setup().get();
        settleUntilRows(orders, 1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the list's header closes after the first page, as a user waits for it
        SmartRefreshLayout pull = orders.findViewById(R.id.refreshlayout);
        // autoLoadMore starts the load that scrolling to the end would start, requesting page 1.
        pull.autoLoadMore();
        settleUntilRows(orders, 2);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the list's footer closes, as a user waits for it
        pull.autoLoadMore();
        // Waiting for row 3 means the page 2 reply has been appended, so the request check below
        // cannot race it.
        settleUntilRows(orders, 3);

        boolean third = false;
        RecordedRequest request;
        while ((request = TestServer.SERVER.getServer().takeRequest(100, TimeUnit.MILLISECONDS)) != null) {
            // The third page is page=2 because numbering starts at 0.
            third |= request.getPath().startsWith("/mall/v2/order/myorders?token=orders-token&page=2");
        }
        assertTrue(third);
        assertEquals(3, ((RecyclerView) orders.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void aPulledRefreshShowsTheOrdersAndStopsItsSpinner() {
        // Only the token and the login flag are stored here; no userId is needed for this path.
        RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putString("Token", "orders-token").putBoolean("user_login_state", true).commit();
        TestServer.SERVER.serve("/mall/v2/order/myorders", "{\"success\":true,\"list\":["
                + "{\"order\":{\"id\":\"77\",\"status\":1,\"clazz\":1,\"price\":30},\"snapshots\":[{\"content\":\"{\\\"title\\\":\\\"Booster box\\\"}\"}]}]}");
        OrdersActivity orders = Robolectric.buildActivity(OrdersActivity.class).setup().get();
        TestServer.settle();

        // This test reads carts_srl and order_elv, not the refreshlayout and recyclerview the
        // other tests use, because the refresh listener fills that pair.
        SwipeRefreshLayout pull = orders.findViewById(R.id.carts_srl);
        pull.setRefreshing(true);    // as a pull does, before it calls the listener
        // No gesture is simulated, so the listener is called directly; it has to clear the spinner
        // once the reply arrives.
        orders.onRefresh();
        TestServer.settle();

        // A spinner left running after the reply would fail here even though the row arrived.
        assertFalse(pull.isRefreshing());
        assertEquals(1, ((RecyclerView) orders.findViewById(R.id.order_elv)).getAdapter().getItemCount());
    }

    /** Settles until the list shows the given rows: with the other pages' calls on the client, an answer can come after one settle. */
    private static void settleUntilRows(OrdersActivity orders, int rows) {
        RecyclerView list = orders.findViewById(R.id.recyclerview);
        // The loop ends once the adapter holds the wanted rows; 40 passes bound the wait when a
        // reply never comes.
        for (int i = 0; i < 40 && list.getAdapter().getItemCount() < rows; i++) {
            TestServer.settle();
        }
    }
}
