/*
 * Covers the authorize-login flow, in which another app asks for this account. With a session
 * stored, the page loads the asking game's name and a token for the served app id. Agreeing
 * broadcasts the open id to the receiver named in the intent. Logged out, the deep link opens
 * login first, and after a password login that screen must forward to the authorize page with the
 * same app id and receiver.
 */
package com.evvirel.iplaymtg.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.util3.DeepLinkRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** An outside app asks for this account; agreeing sends the open id to that app's receiver; logged out, login comes first. */
@RunWith(RobolectricTestRunner.class)
public class AuthorizedLoginActivityTest {

    @After
    public void clearServer() {
        TestServer.SERVER.clear();
    }

    @Test
    public void agreeingSendsTheOpenIdToTheAskingApp() {
        // Writes the login flag, token and name straight into preferences, which is enough for the
        // page to treat the user as logged in.
        RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putBoolean("user_login_state", true).putString("Token", "tok").putString("userName", "Tester").commit();
        TestServer.SERVER.serve("/app/get-yd-sdk-auth-data", "{\"game_name\":\"Card Arena\"}");
        TestServer.SERVER.serve("/app/get-yd-sdk-auth-token", "{\"openid\":\"open-7\",\"nickname\":\"Tester\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthorizedLoginActivity.class);
        intent.putExtra("app_id", 12);
        intent.putExtra("receiver", "org.example.game");
        AuthorizedLoginActivity activity = Robolectric.buildActivity(AuthorizedLoginActivity.class, intent).setup().get();
        TestServer.settle();

        // The game name comes from the auth-data reply and the nickname from the auth-token reply,
        // so both requests must have been answered by now.
        assertEquals("Card Arena", ((TextView) activity.findViewById(R.id.tv_game)).getText().toString());
        assertEquals("Tester", ((TextView) activity.findViewById(R.id.tv_nickname)).getText().toString());

        Shown.tap(activity.findViewById(R.id.ll_agree));
        TestServer.settle();

        // Holds every broadcast the application sent; the loop keeps the last one whose action
        // equals the receiver string.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent auth = null;
        for (Intent each : sent) {
            if ("org.example.game".equals(each.getAction())) {
                auth = each;
            }
        }
        assertEquals("open-7", auth.getStringExtra("yingdi_open_id"));
        // The broadcast must be limited to the asking package, not only carry its name as the
        // action.
        assertEquals("only the asking app receives it", "org.example.game", auth.getPackage());
        // After sending, the page finishes itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loggedOutTheLinkLogsInThenAsksForTheSameApp() {
        TestServer.SERVER.serve("/app/login-by-password", "{\"retCode\":0,\"login_token\":\"tok-1\",\"user_id\":42}");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // No session is stored in this test, so the router opens login first and carries app_id
        // and receiver along.
        DeepLinkRouter.openUrl(screen, "wanxiu://innerlink?type=authorize_login&app_id=12&receiver=org.example.game.AUTH");
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();

        // Both agreement boxes are ticked before the credentials are typed, and login_enter
        // submits.
        Shown.tap(login.findViewById(R.id.agreeRlay));
        Shown.tap(login.findViewById(R.id.agreeSDKLay));
        ((EditText) login.findViewById(R.id.login_user_name)).setText("13800000000");
        ((EditText) login.findViewById(R.id.login_user_password)).setText("1234");
        Shown.tap(login.findViewById(R.id.login_enter));
        // Polls up to 40 rounds, each settling the server and running 100 ms of main-looper time,
        // until login has started its next screen.
        for (int i = 0; i < 40 && shadowOf(login).peekNextStartedActivity() == null; i++) {
            TestServer.settle();
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }

        Intent ask = shadowOf(login).getNextStartedActivity();
        assertEquals(AuthorizedLoginActivity.class.getName(), ask.getComponent().getClassName());
        // The forwarded intent must keep app_id 12 and the whole receiver string from the link.
        assertEquals(12, ask.getIntExtra("app_id", 0));
        assertEquals("org.example.game.AUTH", ask.getStringExtra("receiver"));
    }
}
