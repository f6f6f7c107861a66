package com.evvirel.iplaymtg.user.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.user.AccountTestSupport;
import com.evvirel.iplaymtg.user.bean.AccountBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 45: editing a game account saves the list on the server, then in pref social_accounts. */
@RunWith(RobolectricTestRunner.class)
public class UserGameDetailActivityTest {
    private SharedPreferences prefs;

    @Before
    public void logIn() throws InterruptedException {
        prefs = AccountTestSupport.logIn(8, "Tester");
        prefs.edit().putString("social_accounts",
                "[{\"social_name\":\"Steam\",\"account\":\"old-id\",\"type\":1,\"img\":\"\"}]").commit();
        AccountTestSupport.forgetRequests();
    }

    @After
    public void clearServer() {
        TestServer.SERVER.clear();
    }

    @Test
    public void anEditedAccountIsSentAndStored() throws Exception {
        TestServer.SERVER.serve("/app/post-for-json", "{\"type\":1,\"msg\":\"ok\"}");
        AccountBean steam = new AccountBean();
        steam.setSocial_name("Steam");
        steam.setAccount("old-id");
        steam.setType(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserGameDetailActivity.class);
        intent.putExtra("accountBean", steam);
        UserGameDetailActivity activity = Robolectric.buildActivity(UserGameDetailActivity.class, intent).setup().get();

        ((EditText) activity.findViewById(R.id.number_info)).setText("new-id");
        activity.findViewById(R.id.save_tv).performClick();
        AccountTestSupport.settleUntil(activity::isFinishing);

        String sent = AccountTestSupport.requestTo("/app/post-for-json").getBody().readUtf8();
        assertTrue(sent, sent.contains("new-id"));
        String stored = prefs.getString("social_accounts", "");
        assertTrue(stored, stored.contains("new-id") && !stored.contains("old-id"));
        assertTrue(activity.isFinishing());
    }
}
