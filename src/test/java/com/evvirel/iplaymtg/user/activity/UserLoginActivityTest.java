/*
 * Drives the phone-and-SMS-code login screen against canned replies, then checks what it sends and
 * what it stores in shared preferences. open() builds the activity. enterCodeAndSubmit optionally
 * ticks the two agreement controls, fills in the phone and code, taps login and lets the server
 * settle. Tests then look up recorded requests by path and read the preferences. A served retCode
 * 0 must write both tokens, the refresh token, the user id and the login state; without agreement,
 * or with a refused code, the login state stays false.
 */
package com.evvirel.iplaymtg.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.user.AccountTestSupport;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Logging in with a phone number and SMS code; the agreement gate; wrong code; third-party sign-in stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest {

    @Before
    public void forgetEarlierRequests() throws InterruptedException {
        // No login here; only earlier requests are cleared, so requestTo sees this test's traffic
        // alone.
        AccountTestSupport.forgetRequests();
    }

    @After
    public void clearServer() {
        TestServer.SERVER.clear();
    }

    private static SharedPreferences prefs() {
        return AccountTestSupport.prefs();
    }

    private static UserLoginActivity open() {
        prefs();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class);
        intent.putExtra("isStart", -1);
        return Robolectric.buildActivity(UserLoginActivity.class, intent).setup().get();
    }

    private static void enterCodeAndSubmit(UserLoginActivity activity, boolean agree) {
        // Both the rules agreement and the SDK agreement are tapped; the second test shows nothing
        // is sent when they are skipped.
        if (agree) {
            Shown.tap(activity.findViewById(R.id.agreeRlay));
            Shown.tap(activity.findViewById(R.id.agreeSDKLay));
        }
        ((EditText) activity.findViewById(R.id.login_user_name)).setText("13800000000");
        ((EditText) activity.findViewById(R.id.login_user_password)).setText("1234");
        Shown.tap(activity.findViewById(R.id.login_enter));
        // Lets the request started by the tap reach the test server before the caller asserts.
        TestServer.settle();
    }

    private static RecordedRequest requestTo(String path) throws InterruptedException {
        return AccountTestSupport.requestTo(path);
    }

    @Test
    public void smsCodeLoginStoresTheSession() throws Exception {
        // The retCode 0 reply carries the tokens and the user id checked after login.
        TestServer.SERVER.serve("/app/login-by-password",
                "{\"retCode\":0,\"login_token\":\"tok-1\",\"refresh_token\":\"ref-1\",\"user_id\":42}");
        TestServer.SERVER.serve("/app/set-setting", "{}");
        UserLoginActivity activity = open();
        ((EditText) activity.findViewById(R.id.login_user_name)).setText("13800000000");
        // Asking for a code sends set-setting with type=login and the phone prefixed as 86_
        // followed by the number.
        Shown.tap(activity.findViewById(R.id.getCode_tv));
        TestServer.settle();
        String ask = requestTo("/app/set-setting").getBody().readUtf8();
        assertTrue(ask, ask.contains("type=login") && ask.contains("username=86_13800000000"));
        // The submit button keeps its login label after a code is requested.
        assertEquals("登录", ((TextView) activity.findViewById(R.id.login_enter)).getText().toString());

        enterCodeAndSubmit(activity, true);
        // Login finishes asynchronously; the stored login flag marks the end.
        AccountTestSupport.settleUntil(() -> prefs().getBoolean("user_login_state", false));

        String body = requestTo("/app/login-by-password").getBody().readUtf8();
        assertTrue(body, body.contains("username=86_13800000000"));
        // The code is sent to the password endpoint, marked as an SMS code by type=sms.
        assertTrue(body, body.contains("type=sms"));
        // The same login token is stored under both Token and Token_new.
        assertEquals("tok-1", prefs().getString("Token", ""));
        assertEquals("tok-1", prefs().getString("Token_new", ""));
        assertEquals("ref-1", prefs().getString("refresh_token", ""));
        assertEquals(42, prefs().getInt("userId", 0));
        assertTrue(prefs().getBoolean("user_login_state", false));
    }

    @Test
    public void nothingIsSentUntilTheRulesAreAgreed() throws Exception {
        UserLoginActivity activity = open();

        enterCodeAndSubmit(activity, false);

        // requestTo gives null when no request reached that path.
        assertEquals(null, requestTo("/app/login-by-password"));
        assertFalse(prefs().getBoolean("user_login_state", false));
    }

    @Test
    public void aWrongCodeIsShownUnderTheCodeField() {
        String wrongCode = RuntimeEnvironment.getApplication().getString(R.string.phone_code_error);
        // The served retMsg is the app's own phone_code_error text, so the check passes whether
        // the screen shows the server's message or the local string.
        TestServer.SERVER.serve("/app/login-by-password", "{\"retCode\":1,\"retMsg\":\"" + wrongCode + "\"}");
        UserLoginActivity activity = open();

        enterCodeAndSubmit(activity, true);
        TextView error = activity.findViewById(R.id.user_pwd_err);
        // The error view becomes visible only after the reply is handled.
        AccountTestSupport.settleUntil(() -> error.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(wrongCode, error.getText().toString());
        assertFalse(prefs().getBoolean("user_login_state", false));
    }

    @Test
    public void thirdPartyEntriesAreHiddenWithoutTheirClients() throws Exception {
        // No replies are served; this test only reads the visibility the screen starts with.
        UserLoginActivity activity = open();
        // No QQ / WeChat / Weibo client is installed: their entries are hidden, so no user reaches their sign-in.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.login_1).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.login_2).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.login_3).getVisibility());
    }
}
