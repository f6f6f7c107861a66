/*
 * Checks editing and listing of game accounts, using preferences from logIn seeded with a
 * social_accounts JSON array. The edit tests pass an AccountBean in the intent, type a new account
 * into number_info, tap save and wait for the activity to finish, then read the /app/post-for-json
 * request and the stored array. One case holds two accounts with the same name and type, to show
 * that only the matching one is replaced. The list test reads the rows of UserGameListActivity and
 * follows the second row to the detail screen.
 */
package com.evvirel.iplaymtg.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.user.AccountTestSupport;
import com.evvirel.iplaymtg.user.bean.AccountBean;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The game accounts are listed; editing a game account saves the list on the server, then in pref social_accounts. */
@RunWith(RobolectricTestRunner.class)
public class UserGameDetailActivityTest {
    /**
     * The same preferences the screens read and write the account list in.
     */
    private SharedPreferences prefs;

    @Before
    public void logIn() throws InterruptedException {
        prefs = AccountTestSupport.logIn(8, "Tester");
        // commit writes synchronously, so the seeded list is stored before any activity is built.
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
        // The served answer lets the save complete; the test then waits for the activity to
        // finish.
        TestServer.SERVER.serve("/app/post-for-json", "{\"type\":1,\"msg\":\"ok\"}");
        // The bean matches the seeded entry by name, account and type.
        AccountBean steam = new AccountBean();
        steam.setSocial_name("Steam");
        steam.setAccount("old-id");
        steam.setType(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserGameDetailActivity.class);
        intent.putExtra("accountBean", steam);
        UserGameDetailActivity activity = Robolectric.buildActivity(UserGameDetailActivity.class, intent).setup().get();

        ((EditText) activity.findViewById(R.id.number_info)).setText("new-id");
        Shown.tap(activity.findViewById(R.id.save_tv));
        // Finishing is the wait condition, so the save path has to end with the activity finishing
        // before the checks below run.
        AccountTestSupport.settleUntil(activity::isFinishing);

        String sent = AccountTestSupport.requestTo("/app/post-for-json").getBody().readUtf8();
        assertTrue(sent, sent.contains("new-id"));
        String stored = prefs.getString("social_accounts", "");
        // The stored list must drop old-id as well as contain new-id, so the entry was replaced
        // rather than a new one appended.
        assertTrue(stored, stored.contains("new-id") && !stored.contains("old-id"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void editingTheSecondOfTwoAccountsOfOneTypeKeepsTheFirst() throws Exception {
        // Replaces the single entry seeded in logIn with two entries of the same name and type.
        prefs.edit().putString("social_accounts", "[{\"social_name\":\"Steam\",\"account\":\"first-id\",\"type\":1,\"img\":\"\"},"
                + "{\"social_name\":\"Steam\",\"account\":\"second-id\",\"type\":1,\"img\":\"\"}]").commit();
        TestServer.SERVER.serve("/app/post-for-json", "{\"type\":1,\"msg\":\"ok\"}");
        AccountBean second = new AccountBean();
        second.setSocial_name("Steam");
        second.setAccount("second-id");
        second.setType(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserGameDetailActivity.class);
        intent.putExtra("accountBean", second);
        UserGameDetailActivity activity = Robolectric.buildActivity(UserGameDetailActivity.class, intent).setup().get();

        ((EditText) activity.findViewById(R.id.number_info)).setText("new-id");
        Shown.tap(activity.findViewById(R.id.save_tv));
        AccountTestSupport.settleUntil(activity::isFinishing);

        String stored = prefs.getString("social_accounts", "");
        // Both entries share name and type, so keeping first-id shows the entry changed is the one
        // whose account matches the bean.
        assertTrue(stored, stored.contains("first-id") && stored.contains("new-id") && !stored.contains("second-id"));
    }

    @Test
    public void theAccountsAreListedAndOpen() {
        // These entries have no img field, and both are still expected to be listed.
        prefs.edit().putString("social_accounts", "[{\"social_name\":\"Steam\",\"account\":\"old-id\",\"type\":1},"
                + "{\"social_name\":\"Arena\",\"account\":\"arena-id\",\"type\":2}]").commit();
        UserGameListActivity activity = Robolectric.buildActivity(UserGameListActivity.class).setup().get();
        View list = activity.findViewById(R.id.recycle_view);

        List<String> shown = Shown.list(list);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Steam", "old-id", "Arena", "arena-id")));
        // Child 1 is the second row, the Arena entry; tapping its item_rl starts the detail
        // screen.
        Shown.tap(((ViewGroup) list).getChildAt(1).findViewById(R.id.item_rl));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserGameDetailActivity.class.getName(), detail.getComponent().getClassName());
    }
}
