package com.evvirel.iplaymtg.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

/** Job 34: resetting the password with an SMS code (smtype 1, opened from the login page). */
@RunWith(RobolectricTestRunner.class)
public class CallbackCheckActivityTest {

    @Before
    public void setUp() throws InterruptedException {
        AccountTestSupport.prefs();
        AccountTestSupport.forgetRequests();
    }

    @After
    public void clearServer() {
        TestServer.SERVER.clear();
    }

    private static CallbackCheckActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallbackCheckActivity.class);
        intent.putExtra("smtype", 1);
        intent.putExtra("isStart", -1);
        CallbackCheckActivity activity = Robolectric.buildActivity(CallbackCheckActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.callback_tephone)).setText("13800000000");
        return activity;
    }

    @Test
    public void theCodeIsRequestedThenTheNewPasswordAccepted() throws Exception {
        TestServer.SERVER.serve("/app/delete-item", "{}");
        TestServer.SERVER.serve("/app/submit-profile", "{}");
        CallbackCheckActivity activity = open();

        TextView getCode = activity.findViewById(R.id.get_code_btn);
        assertEquals(activity.getString(R.string.getcheckcode), getCode.getText().toString());
        getCode.performClick();
        AccountTestSupport.settleUntil(() -> !getCode.isClickable());
        String ask = AccountTestSupport.requestTo("/app/delete-item").getBody().readUtf8();
        assertTrue(ask, ask.contains("type=reset_password") && ask.contains("username=86_13800000000"));
        assertFalse(getCode.isClickable());

        ((EditText) activity.findViewById(R.id.phone_code_input)).setText("5678");
        ((EditText) activity.findViewById(R.id.password_set_et)).setText("secret99");
        activity.findViewById(R.id.submit_code_tv).performClick();
        AccountTestSupport.settleUntil(activity::isFinishing);

        String reset = AccountTestSupport.requestTo("/app/submit-profile").getBody().readUtf8();
        assertTrue(reset, reset.contains("new_password=secret99") && reset.contains("token=5678"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPasswordShorterThanSixIsNotSent() throws Exception {
        CallbackCheckActivity activity = open();
        ((EditText) activity.findViewById(R.id.phone_code_input)).setText("5678");
        ((EditText) activity.findViewById(R.id.password_set_et)).setText("12345");

        activity.findViewById(R.id.submit_code_tv).performClick();
        TestServer.settle();

        assertEquals(null, AccountTestSupport.requestTo("/app/submit-profile"));
        assertFalse(activity.isFinishing());
    }
}
