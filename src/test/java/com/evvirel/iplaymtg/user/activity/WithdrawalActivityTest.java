/*
 * Withdrawal screen: the served earnings, in cents, limit the amount the user may type. 5000 cents
 * becomes 50 yuan in the hint and the note. The test then types an amount over the cap and one
 * under it, and checks the text right after each setText.
 */
package com.evvirel.iplaymtg.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.user.AccountTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A withdrawal can ask for no more than the earnings the server reports (in cents), which the note names. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawalActivityTest {

    @Before
    public void logIn() {
        AccountTestSupport.logIn(8, "Tester");
    }

    @After
    public void clearServer() {
        TestServer.SERVER.clear();
    }

    @Test
    public void anAmountAboveTheEarningsIsCappedToThem() {
        // 5000 cents is 50.00 yuan.
        TestServer.SERVER.serve("/app/get-user-price-detail", "{\"fee\":5000,\"fee_declared\":5000}");
        WithdrawalActivity activity = Robolectric.buildActivity(WithdrawalActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WithdrawalActivity.class)).setup().get();
        EditText amount = activity.findViewById(R.id.price_number_edit);
        // The hint is set only after the reply is handled, so the test waits for it.
        AccountTestSupport.settleUntil(() -> amount.getHint() != null && amount.getHint().toString().contains("50"));

        String note = ((TextView) activity.findViewById(R.id.problem)).getText().toString();
        assertTrue(note, note.contains("50元"));

        // 80 is over 50, so the field is replaced with the cap in two decimals.
        amount.setText("80");
        assertEquals("50.00", amount.getText().toString());

        // 20 is within the cap and is kept exactly as typed, without reformatting.
        amount.setText("20");
        assertEquals("20", amount.getText().toString());
    }
}
