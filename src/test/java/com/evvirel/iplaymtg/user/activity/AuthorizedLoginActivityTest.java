package com.evvirel.iplaymtg.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.TestServer;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 35: an outside app asks for this account; agreeing sends the open id to that app's receiver. */
@RunWith(RobolectricTestRunner.class)
public class AuthorizedLoginActivityTest {

    @After
    public void clearServer() {
        TestServer.SERVER.clear();
    }

    @Test
    public void agreeingSendsTheOpenIdToTheAskingApp() {
        RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putBoolean("user_login_state", true).putString("Token", "tok").putString("userName", "Tester").commit();
        TestServer.SERVER.serve("/app/get-yd-sdk-auth-data", "{\"game_name\":\"Card Arena\"}");
        TestServer.SERVER.serve("/app/get-yd-sdk-auth-token", "{\"openid\":\"open-7\",\"nickname\":\"Tester\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthorizedLoginActivity.class);
        intent.putExtra("app_id", 12);
        intent.putExtra("receiver", "org.example.game.AUTH");
        AuthorizedLoginActivity activity = Robolectric.buildActivity(AuthorizedLoginActivity.class, intent).setup().get();
        TestServer.settle();

        assertEquals("Card Arena", ((TextView) activity.findViewById(R.id.tv_game)).getText().toString());
        assertEquals("Tester", ((TextView) activity.findViewById(R.id.tv_nickname)).getText().toString());

        activity.findViewById(R.id.ll_agree).performClick();
        TestServer.settle();

        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent auth = null;
        for (Intent each : sent) {
            if ("org.example.game.AUTH".equals(each.getAction())) {
                auth = each;
            }
        }
        assertEquals("open-7", auth.getStringExtra("yingdi_open_id"));
        assertTrue(activity.isFinishing());
    }
}
