/*
 * Opens the address form as a child of a plain activity, with an AddressType extra, and checks
 * three paths: the complete button's validation, prefilling from a kept address, and the region
 * popup fed by the cities route. Validation runs in a fixed order: with the name and street
 * filled, a five-digit phone gets the phone message first, and only a valid mobile number lets the
 * check reach the missing region. Served routes are cleared after each test.
 */
package com.evvirel.iplaymtg.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.newshop.bean.NewAddressBean;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A new address is checked before it is sent: a phone number that is no mobile number, then a missing region, are refused;
 * its region picker lists the served provinces. */
@RunWith(RobolectricTestRunner.class)
public class NewAddressActivityTest {
    @After
    public void tearDown() {
        TestServer.SERVER.clear();
    }

    @Test
    public void incompleteAddressIsRefusedFieldByField() {
        Activity addresses = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent(addresses, NewAddressActivity.class);
        intent.putExtra("AddressType", 1);
        intent.putExtra("from", 2);
        NewAddressActivity form = Robolectric.buildActivity(NewAddressActivity.class, intent).setup().get();
        // Any call the form makes while starting is settled before typing, so a late reply cannot
        // overwrite the fields set below.
        TestServer.settle();
        ((EditText) form.findViewById(R.id.address_et1)).setText("Li Lei");
        ((EditText) form.findViewById(R.id.address_et3)).setText("No. 1 West Lake Road");

        ((EditText) form.findViewById(R.id.address_et2)).setText("12345");
        // Name and street are filled but the phone is only five digits, so the phone message must
        // come before any region message.
        Shown.tap(form.findViewById(R.id.complete_tv));
        assertEquals(form.getString(R.string.input_cell_phone_incorrectness), ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.address_et2)).setText("13800138000");
        // With a valid mobile number and no region picked, the form moves on to the region message
        // instead of sending.
        Shown.tap(form.findViewById(R.id.complete_tv));
        assertEquals(form.getString(R.string.no_select_region), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void keptGameAddressOpensWithItsNickname() {
        NewAddressBean kept = new NewAddressBean();
        kept.setUserName("Nick");
        kept.setTelNumber("86-13800138000");
        kept.setDetailInfo("Li Lei");
        Activity addresses = Robolectric.buildActivity(Activity.class).setup().get();
        // Type 3 with an "address" bean makes the form prefill from the bean; its userName must
        // land in address_et5.
        Intent intent = new Intent(addresses, NewAddressActivity.class).putExtra("AddressType", 3).putExtra("address", kept);
        NewAddressActivity form = Robolectric.buildActivity(NewAddressActivity.class, intent).setup().get();
        TestServer.settle();
        assertEquals("Nick", ((EditText) form.findViewById(R.id.address_et5)).getText().toString());
    }

    @Test
    public void regionPickerListsTheServedProvinces() {
        // The top-level "86" entry maps province codes to names, and each province code maps to
        // its cities; the popup lists the names of the first level.
        TestServer.SERVER.serve("/app/common/cities-info", "{\"86\":{\"110000\":\"Beijing\",\"310000\":\"Shanghai\"},"
                + "\"110000\":{\"110100\":\"Beijing City\"},\"310000\":{\"310100\":\"Shanghai City\"}}");
        Activity addresses = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent(addresses, NewAddressActivity.class).putExtra("AddressType", 1).putExtra("from", 2);
        NewAddressActivity form = Robolectric.buildActivity(NewAddressActivity.class, intent).setup().get();
        TestServer.settle();

        Shown.tap(form.findViewById(R.id.address_info));
        // The popup is found through the application's shadow, and Shown.list gathers the texts
        // shown in its content view.
        List<String> shown = Shown.list(shadowOf(form.getApplication()).getLatestPopupWindow().getContentView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Beijing", "Shanghai")));
    }
}
