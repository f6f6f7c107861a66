/*
 * Checks the name-picking step after a fresh login. Setup logs in user 21 with an empty name,
 * stores an avatar URL and listens for the user_regist_success local broadcast. submit() opens the
 * activity, enters a name, checks the button label and taps it. A valid name must be posted
 * together with the stored avatar, announced by the broadcast and finish the screen; a two-letter
 * name sends nothing, announces nothing and keeps the screen open.
 */
package com.evvirel.iplaymtg.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.user.AccountTestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A new user picks a name (the avatar stored at login) and registration is announced. */
@RunWith(RobolectricTestRunner.class)
public class UserRegisteredActivityTest {
    /**
     * Actions of the broadcasts received, in arrival order. JUnit makes a new instance for each
     * test, so each test starts with an empty list.
     */
    private final List<String> announced = new ArrayList<>();

    @Before
    public void newUserJustLoggedIn() throws InterruptedException {
        AccountTestSupport.forgetRequests();
        // commit writes synchronously, so the avatar is stored before the activity reads it.
        AccountTestSupport.logIn(21, "").edit().putString("userIcon", "http://127.0.0.1/head.png").commit();
        // Registered on the local broadcast manager, so only in-app broadcasts with this action
        // are recorded.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                announced.add(intent.getAction());
            }
        }, new IntentFilter("user_regist_success"));
    }

    @After
    public void clearServer() {
        TestServer.SERVER.clear();
    }

    private static UserRegisteredActivity submit(String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserRegisteredActivity.class);
        intent.putExtra("smtype", 2);
        intent.putExtra("isStart", -1);
        UserRegisteredActivity activity = Robolectric.buildActivity(UserRegisteredActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.activation_user_name_input)).setText(name);
        // In this mode the confirm button reads 注册, the register label.
        assertEquals("注册", ((TextView) activity.findViewById(R.id.user_confirm_btn)).getText().toString());
        Shown.tap(activity.findViewById(R.id.user_confirm_btn));
        return activity;
    }

    @Test
    public void aChosenNameIsSentAndRegistrationAnnounced() throws Exception {
        // Only the sent form is checked, so the reply is empty JSON.
        TestServer.SERVER.serve("/app/submit-post", "{}");

        UserRegisteredActivity activity = submit("NewPlayer");
        // The announcement comes after the request is handled, so the test waits for it.
        AccountTestSupport.settleUntil(() -> !announced.isEmpty());

        String body = AccountTestSupport.requestTo("/app/submit-post").getBody().readUtf8();
        assertTrue(body, body.contains("nickname=NewPlayer"));
        // avatar=http shows that the userIcon stored in setup was sent.
        assertTrue(body, body.contains("avatar=http"));
        assertEquals("user_regist_success", announced.get(0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aNameShorterThanThreeIsRefusedBeforeSending() throws Exception {
        UserRegisteredActivity activity = submit("ab");
        // No reply is served; settling gives any request the chance to be recorded before the null
        // check.
        TestServer.settle();

        assertEquals(null, AccountTestSupport.requestTo("/app/submit-post"));
        assertTrue(announced.isEmpty());
        assertTrue(!activity.isFinishing());
    }
}
