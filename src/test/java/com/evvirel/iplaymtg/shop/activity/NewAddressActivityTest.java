package com.evvirel.iplaymtg.shop.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.evvirel.iplaymtg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 55: a new address is checked before it is sent: a phone number that is no mobile number, then a missing region, are refused. */
@RunWith(RobolectricTestRunner.class)
public class NewAddressActivityTest {

    @Test
    public void incompleteAddressIsRefusedFieldByField() {
        Activity addresses = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent(addresses, NewAddressActivity.class);
        intent.putExtra("AddressType", 1);
        intent.putExtra("from", 2);
        NewAddressActivity form = Robolectric.buildActivity(NewAddressActivity.class, intent).setup().get();
        ((EditText) form.findViewById(R.id.address_et1)).setText("Li Lei");
        ((EditText) form.findViewById(R.id.address_et3)).setText("No. 1 West Lake Road");

        ((EditText) form.findViewById(R.id.address_et2)).setText("12345");
        form.findViewById(R.id.complete_tv).performClick();
        assertEquals(form.getString(R.string.input_cell_phone_incorrectness), ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.address_et2)).setText("13800138000");
        form.findViewById(R.id.complete_tv).performClick();
        assertEquals(form.getString(R.string.no_select_region), ShadowToast.getTextOfLatestToast());
    }
}
