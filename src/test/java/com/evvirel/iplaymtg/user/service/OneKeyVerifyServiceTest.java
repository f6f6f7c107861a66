/*
 * Covers one-key login. verifyOneKey, called from a plain activity, must open the login page
 * flagged for auth. verify() serves a reply for login-by-phone, hands the operator, token and
 * operator token to OneKeyVerifyService directly, then waits until either the login state is set
 * or an activity has been started. An accepted reply stores the session; a rejected one leaves the
 * user logged out and reopens the login page.
 */
package com.evvirel.iplaymtg.user.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.user.AccountTestSupport;
import com.evvirel.iplaymtg.user.activity.UserLoginActivity;

import app.constants.VerifyConstants;
import app.util3.UserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** One-key login. The operator SDK is a stand-in that cannot verify, so the app falls back to the login page. */
@RunWith(RobolectricTestRunner.class)
public class OneKeyVerifyServiceTest {

    @After
    public void clearServer() {
        TestServer.SERVER.clear();
    }

    private static SharedPreferences prefs() {
        return AccountTestSupport.prefs();
    }

    private static void verify(String answer) {
        // Reads the preferences before the service runs, as open() does in the login test.
        prefs();
        TestServer.SERVER.serve("/app/login-by-phone", answer);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OneKeyVerifyService.class);
        intent.putExtra(VerifyConstants.VerifyKeys.OPERATOR, "CMCC");
        intent.putExtra(VerifyConstants.VerifyKeys.TOKEN, "op-token");
        intent.putExtra(VerifyConstants.VerifyKeys.OP_TOKEN, "op-secret");
        // The service is only created, then onHandleIntent is called directly, so the work runs on
        // the test thread.
        OneKeyVerifyService service = Robolectric.buildIntentService(OneKeyVerifyService.class, intent).create().get();
        service.onHandleIntent(intent);
        // Waits for either outcome, so the same helper serves both the success test and the
        // rejection test.
        AccountTestSupport.settleUntil(() -> prefs().getBoolean("user_login_state", false)
                || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    }

    @Test
    public void unsupportedOneKeyOpensTheLoginPageForAuth() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // No reply is served; the call is expected to fall back to the login page.
        UserManager.getInstance().verifyOneKey(activity);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
        // LOGIN_FOR_AUTH marks that the login page was opened for this authorisation.
        assertTrue(next.getBooleanExtra("LOGIN_FOR_AUTH", false));
    }

    @Test
    public void verifiedOperatorTokenSavesTheSession() {
        // Accepted reply for an existing user, with token one-key and user 5.
        verify("{\"retCode\":0,\"login_token\":\"one-key\",\"refresh_token\":\"r\",\"user_id\":5,\"is_new_user\":false}");

        // The one-key token is stored under both Token and Token_new.
        assertEquals("one-key", prefs().getString("Token", ""));
        assertEquals("one-key", prefs().getString("Token_new", ""));
        assertEquals(5, prefs().getInt("userId", 0));
        assertTrue(prefs().getBoolean("user_login_state", false));
    }

    @Test
    public void aRejectedOperatorTokenReopensTheLoginScreen() {
        // retCode 200018 is non-zero, so the token is refused.
        verify("{\"retCode\":200018,\"retMsg\":\"banned\"}");

        assertFalse(prefs().getBoolean("user_login_state", false));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
