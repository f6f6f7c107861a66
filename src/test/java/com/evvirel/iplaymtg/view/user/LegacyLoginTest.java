/*
 * Tests the legacy sign-in flow against the shared test server. openAccountForm taps the account
 * option on the login chooser and builds the form activity it starts. signIn fills the form,
 * submits it, and waits for the sign-in request, keeping its body in signinBody. It then settles
 * until a next screen starts or the refusal toast shows. Each test serves its own sign-in answer,
 * and tearDown clears it so the next test starts bare.
 */
package com.evvirel.iplaymtg.view.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.activity.MainActivity;
import com.evvirel.iplaymtg.activity.UserLoginActivity;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The legacy login screen signs in with the account form and stores the session. */
@RunWith(RobolectricTestRunner.class)
public class LegacyLoginTest {
    /**
     * This holds the last sign-in request body that signIn read, or null when no such request
     * arrived in time.
     */
    private static String signinBody;

    @After
    public void tearDown() {
        // Answers served in one test would otherwise still answer requests in the next.
        TestServer.SERVER.clear();
    }

    private static UserLoginActivity openAccountForm() {
        UserLoginAct choice = Robolectric.buildActivity(UserLoginAct.class).setup().get();
        Shown.tap(choice.findViewById(R.id.use_yd_login));
        Intent form = shadowOf(choice).getNextStartedActivity();
        // The chooser must start the legacy form class in com.evvirel.iplaymtg.activity; any other
        // target fails here.
        assertEquals(UserLoginActivity.class.getName(), form.getComponent().getClassName());
        return Robolectric.buildActivity(UserLoginActivity.class, form).setup().get();
    }

    /** Submits the form, waits for its request to reach the server, then for the answer to show. */
    private static Intent signIn(UserLoginActivity form) throws InterruptedException {
        ((EditText) form.findViewById(R.id.user_name_input)).setText("bob");
        ((EditText) form.findViewById(R.id.user_password_input)).setText("secret");
        Shown.tap(form.findViewById(R.id.user_login_btn));
        RecordedRequest request;
        do {
            // Each take waits up to 10 seconds. Requests on other paths, such as start-up calls,
            // are skipped until the sign-in one. A null result on timeout ends the loop.
            request = TestServer.SERVER.getServer().takeRequest(10, TimeUnit.SECONDS);
        } while (request != null && !request.getPath().startsWith("/user/signin"));
        // The body is read once here and left null if the request never came, so later asserts
        // fail with a null message.
        signinBody = request == null ? null : request.getBody().readUtf8();
        Intent next = null;
        // This tries at most 20 settle rounds. It stops early when an activity has started or the
        // refusal toast shows, and returns null when neither happens.
        for (int i = 0; i < 20 && next == null && !ShadowToast.showedToast("wrong password"); i++) {
            TestServer.settle();
            next = shadowOf(form).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void signInStoresSessionAndOpensLegacyHome() throws Exception {
        // The answer carries token tok-1 and user id 42, which are checked in the stored
        // preferences below.
        TestServer.SERVER.serve("/user/signin", "{\"success\":true,\"access\":\"tok-1\","
                + "\"user\":{\"id\":42,\"username\":\"bob\",\"credits\":7,\"head\":\"\",\"reg\":1}}");
        Intent next = signIn(openAccountForm());

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The body is form-encoded, so the typed name appears as username=bob.
        assertTrue(signinBody, signinBody.contains("username=bob"));
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean("user_login_state", false));
        assertEquals("tok-1", prefs.getString("Token", ""));
        assertEquals(42, prefs.getInt("userId", 0));
    }

    @Test
    public void refusedSignInStoresNoSession() throws Exception {
        TestServer.SERVER.serve("/user/signin", "{\"success\":false,\"msg\":\"wrong password\"}");
        Intent next = signIn(openAccountForm());

        assertTrue(ShadowToast.showedToast("wrong password"));
        // A refused sign-in starts no activity, so signIn returns null.
        assertEquals(null, next);
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        assertEquals(false, prefs.getBoolean("user_login_state", false));
    }

    @Test
    public void accountLoginWithNoAnswerEndsTheWait() throws Exception {
        // The full name selects the form in view.user, not the imported class of the same simple
        // name.
        com.evvirel.iplaymtg.view.user.UserLoginActivity form =
                Robolectric.buildActivity(com.evvirel.iplaymtg.view.user.UserLoginActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.user_name_input)).setText("bob");
        ((EditText) form.findViewById(R.id.user_password_input)).setText("secret");
        Shown.tap(form.findViewById(R.id.user_login_btn));
        // No sign-in answer is served in this test. The request is taken only to wait until it has
        // been sent.
        TestServer.SERVER.getServer().takeRequest(10, TimeUnit.SECONDS);
        // The button is not clickable while the sign-in waits. This allows up to 20 settle rounds
        // for it to become clickable again.
        for (int i = 0; i < 20 && !form.findViewById(R.id.user_login_btn).isClickable(); i++) {
            TestServer.settle();
        }
        assertTrue(form.findViewById(R.id.user_login_btn).isClickable());
        assertTrue(ShadowToast.showedToast("登录失败"));
    }
}
