/*
 * Starts the address picker the way a payment page does, through AddressListActivity.launch from a
 * plain host activity, then builds the picker from the intent that launch produced. The first test
 * serves two addresses, the default one second, and expects a tap on the first shown row to hand
 * back id 6, so the default must be listed first. The second test checks that the empty image is
 * hidden once a list arrives. Every test serves the list route, and tearDown removes it.
 */
package com.evvirel.iplaymtg.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.newshop.bean.NewAddressBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Choosing an address at payment lists the user's addresses, default first, and hands the tapped one back. */
@RunWith(RobolectricTestRunner.class)
public class AddressListActivityTest {

    /**
     * Clearing the routes after each test keeps a served address list from answering requests in a
     * later test.
     */
    @After
    public void tearDown() {
        TestServer.SERVER.clear();
    }

    @Test
    public void tappedAddressGoesBackToThePaymentPage() {
        TestServer.SERVER.serve("/app-shopping/get-shop-address-list", "{\"data\":["
                + "{\"id\":5,\"userName\":\"Wang\",\"telNumber\":\"13900000000\",\"provinceName\":\"Zhejiang\","
                + "\"cityName\":\"Hangzhou\",\"countyName\":\"Xihu\",\"detailInfo\":\"Road 1\",\"isDefault\":0},"
                + "{\"id\":6,\"userName\":\"Li\",\"telNumber\":\"13800000000\",\"provinceName\":\"Zhejiang\","
                + "\"cityName\":\"Hangzhou\",\"countyName\":\"Xihu\",\"detailInfo\":\"Road 2\",\"isDefault\":1}]}");
        Activity payment = Robolectric.buildActivity(Activity.class).setup().get();
        // getNextStartedActivity pops the intent that launch started, so the picker gets exactly
        // the extras launch put on it.
        AddressListActivity.launch(payment, 2);
        Intent intent = shadowOf(payment).getNextStartedActivity();

        AddressListActivity addresses = Robolectric.buildActivity(AddressListActivity.class, intent).setup().get();
        // The list arrives only after its call settles; counting rows before this would find an
        // empty adapter.
        TestServer.settle();
        RecyclerView list = addresses.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        Shown.texts(addresses);
        // Child 0 is the top row on screen; since the default address (id 6) is served second,
        // this tap returns id 6 only if the picker puts the default first.
        Shown.tap(list.getChildAt(0).findViewById(R.id.first_ll));

        ShadowActivity shadow = shadowOf(addresses);
        // The picker hands back result code 10002 with the chosen bean as a Serializable under the
        // "address" extra; the payment page's handling depends on both.
        assertEquals(10002, shadow.getResultCode());
        NewAddressBean chosen = (NewAddressBean) shadow.getResultIntent().getSerializableExtra("address");
        assertEquals(6, chosen.getId());
    }

    @Test
    public void listedAddressesHideTheEmptyImage() {
        TestServer.SERVER.serve("/app-shopping/get-shop-address-list", "{\"data\":["
                + "{\"id\":6,\"userName\":\"Li\",\"telNumber\":\"13800000000\",\"provinceName\":\"Zhejiang\","
                + "\"cityName\":\"Hangzhou\",\"countyName\":\"Xihu\",\"detailInfo\":\"Road 2\",\"isDefault\":1}]}");
        Activity payment = Robolectric.buildActivity(Activity.class).setup().get();
        AddressListActivity.launch(payment, 2);
        AddressListActivity addresses = Robolectric.buildActivity(AddressListActivity.class,
                shadowOf(payment).getNextStartedActivity()).setup().get();
        TestServer.settle();
        // A single served address is enough for the empty image to be GONE once the reply has
        // settled.
        assertEquals(View.GONE, addresses.findViewById(R.id.empty_view).getVisibility());
    }
}
