/*
 * Tests closing an account across two screens. The check page sends a delete_user code, submits
 * the typed code to check-close-status, and opens the close page. The close page, given a
 * CloseCheckJson in its intent, shows a confirm dialog; on confirm it posts the delete token,
 * clears the login flag and finishes. Each test runs with user 8 logged in and earlier requests
 * drained.
 */
package com.evvirel.iplaymtg.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.user.AccountTestSupport;
import com.evvirel.iplaymtg.user.bean.CloseCheckJson;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The phone check sends a code, then opens the close page; confirming the close ends the session. */
@RunWith(RobolectricTestRunner.class)
public class CloseAccountActivityTest {
    /**
     * Kept from logIn so that the close test can read the login flag afterwards.
     */
    private SharedPreferences prefs;
    /**
     * Set only by the check-page test; clearServer destroys the page when this is not null.
     */
    private ActivityController<CheckPhoneActivity> checkPage;

    @Before
    public void logIn() throws InterruptedException {
        prefs = AccountTestSupport.logIn(8, "Tester");
        AccountTestSupport.forgetRequests();
    }

    @After
    public void clearServer() {
        if (checkPage != null) {
            // leaving the page stops its resend countdown, a one-second timer on a real clock that
            // otherwise redraws the page for a minute, into the set-up of the tests after this one
            checkPage.pause().stop().destroy();
        }
        TestServer.SERVER.clear();
    }

    @Test
    public void thePhoneCheckSendsACodeThenOpensTheClosePage() throws Exception {
        TestServer.SERVER.serve("/app/set-setting", "{}");
        // The reply's delete_token and empty lists are what the close page receives next.
        TestServer.SERVER.serve("/app/check-close-status", "{\"delete_token\":\"del-1\",\"data\":[],\"account_info\":[]}");
        // as CheckPhoneActivity.start builds it from the remind page
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CheckPhoneActivity.class).putExtra("phone", "86_13800000000");
        checkPage = Robolectric.buildActivity(CheckPhoneActivity.class, open).setup();
        CheckPhoneActivity check = checkPage.get();

        Shown.tap(check.sendCodeTv);
        // The send button is disabled once the code request has gone through.
        AccountTestSupport.settleUntil(() -> !check.sendCodeTv.isEnabled());
        String ask = AccountTestSupport.requestTo("/app/set-setting").getBody().readUtf8();
        assertTrue(ask, ask.contains("type=delete_user"));
        check.codeEt.setText("5678");
        Shown.tap(check.nextTv);
        // Settling stops once the check page has started another screen.
        AccountTestSupport.settleUntil(() -> shadowOf(check).peekNextStartedActivity() != null);

        // The typed code is sent as token.
        assertTrue(AccountTestSupport.requestTo("/app/check-close-status").getBody().readUtf8().contains("token=5678"));
        assertEquals(CloseAccountActivity.class.getName(), shadowOf(check).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aConfirmedCloseClearsTheSession() throws Exception {
        TestServer.SERVER.serve("/app/submit-user-settings", "{}");
        // Built by hand so that the close page opens without the check page; del-1 must come back
        // in the submit.
        CloseCheckJson check = new CloseCheckJson();
        check.setDelete_token("del-1");
        check.setData(new ArrayList<>());
        check.setAccount_info(new ArrayList<>());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloseAccountActivity.class);
        intent.putExtra("json", check);
        CloseAccountActivity activity = Robolectric.buildActivity(CloseAccountActivity.class, intent).setup().get();

        Shown.tap(activity.findViewById(R.id.nextTv));
        // Tapping next does not submit at once; it opens a dialog, and its button1 confirms.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        Shown.tap(confirm.findViewById(R.id.button1));
        AccountTestSupport.settleUntil(activity::isFinishing);

        String sent = AccountTestSupport.requestTo("/app/submit-user-settings").getBody().readUtf8();
        assertTrue(sent, sent.contains("delete_token=del-1"));
        // The default of true makes this fail unless the flag was written as false.
        assertFalse(prefs.getBoolean("user_login_state", true));
        assertTrue(activity.isFinishing());
    }
}
