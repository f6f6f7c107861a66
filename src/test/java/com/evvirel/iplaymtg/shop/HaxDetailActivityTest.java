/*
 * Builds the item page activities with Robolectric from intents that carry a type, a name, a price
 * and a stock count, then checks what the views show. The private helper fixes every extra except
 * the type, so each layout test varies only that value: 1 keeps the bottom exchange bar and 2
 * hides it. Tests that reach the network serve a canned reply on TestServer's shared server,
 * settle the pending calls, and clear the server themselves, because this class has no @After.
 */
package com.evvirel.iplaymtg.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;

import java.util.ArrayList;

import app.database.UserDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The old points shop's item page shows the item it is opened with; only points items can be exchanged there; its history lists the exchanges. */
@RunWith(RobolectricTestRunner.class)
public class HaxDetailActivityTest {

    /**
     * setup() runs create, start and resume, so the views are already filled from these extras
     * before any test reads them; lastnum goes in as an int, not a string.
     */
    private HaxDetailActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HaxDetailActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("goodsName", "Booster box");
        intent.putExtra("expense", "300营火");
        intent.putExtra("lastnum", 3);
        return Robolectric.buildActivity(HaxDetailActivity.class, intent).setup().get();
    }

    @Test
    public void pointsItemShowsItsDetailsAndTheExchangeBar() {
        HaxDetailActivity item = open(1);

        assertEquals("Booster box", ((TextView) item.findViewById(R.id.hax_name_tx)).getText().toString());
        assertEquals("300营火", ((TextView) item.findViewById(R.id.hax_ex_expense)).getText().toString());
        // The stock label is the int extra 3 appended to a fixed prefix, so changing the label's
        // format in the activity breaks this exact match.
        assertEquals("剩余库存:3", ((TextView) item.findViewById(R.id.hax_last_num_tx)).getText().toString());
        assertEquals(View.VISIBLE, item.findViewById(R.id.goods_bottom_rl).getVisibility());
    }

    @Test
    public void pointsExchangeWithAnUnreadableReplyShowsTheFailure() {
        // The reply is plain text, not JSON, so parsing it fails and the failure text must come
        // from the error path rather than from a server message.
        TestServer.SERVER.serve("/merchandise/7/exchange", "Service Unavailable");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class)
                .putExtra("type", 1).putExtra("goodsId", 7).putExtra("goodsName", "Booster box").putExtra("expense", "300营火");
        ShopDetailActivity item = Robolectric.buildActivity(ShopDetailActivity.class, intent).setup().get();
        // This first tap only opens a confirmation dialog and sends no request yet.
        Shown.tap(item.findViewById(R.id.shop_exchange));
        // button1 of the newest dialog confirms the exchange, which sends the request to the
        // served route for goods id 7.
        Shown.tap(ShadowDialog.getLatestDialog().findViewById(R.id.button1));
        // Settling lets the call finish and its callback run on the main looper, so the latest
        // dialog is the one raised by the failure.
        TestServer.settle();
        // The clear comes before the assertion so the route cannot leak into later tests even when
        // the check fails.
        TestServer.SERVER.clear();
        // Shown.texts joins the text of the whole dialog window, and the assertion prints it as
        // its message when the check fails.
        String shown = Shown.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains("兑换失败"));
    }

    @Test
    public void haxItemHasNoExchangeBar() {
        HaxDetailActivity item = open(2);

        assertEquals(View.GONE, item.findViewById(R.id.goods_bottom_rl).getVisibility());
    }

    @Test
    public void historyListsTheExchangesOnAnInstalledApp() {
        // the app has already opened USER.db with its live helper
        new UserDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().close();
        // One record whose merchandise title is the text the loop below searches for.
        TestServer.SERVER.serve("/exchange/record/list", "{\"records\":[{\"id\":4,"
                + "\"merchandise\":{\"id\":7,\"clazz\":\"2\",\"title\":\"Booster box\",\"fire\":300}}]}");
        ShopHistoryActivity history = Robolectric.buildActivity(ShopHistoryActivity.class).setup().get();

        View list = history.findViewById(R.id.shop_history_listview);
        ArrayList<View> rows = new ArrayList<>();
        // Each of at most 20 passes settles the network, then measures and lays out the list at a
        // fixed 720x1280 so the adapter's rows become child views, then collects views whose text
        // contains the title; the loop stops at the first match.
        for (int i = 0; i < 20 && rows.isEmpty(); i++) {
            TestServer.settle();
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 1280);
            list.findViewsWithText(rows, "Booster box", View.FIND_VIEWS_WITH_TEXT);
        }
        // The route is cleared before the assertion so a failure here cannot leave it served for
        // other tests.
        TestServer.SERVER.clear();
        assertFalse(rows.isEmpty());
    }
}
