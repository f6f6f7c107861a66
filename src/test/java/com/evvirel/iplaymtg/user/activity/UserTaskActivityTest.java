/*
 * Loads the task list and the invite detail page for logged-in user 8 with canned replies, waits
 * until the content has arrived, then checks the row count and the texts.
 */
package com.evvirel.iplaymtg.user.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

/** The task list and the invite page (own invite code, invited count). */
@RunWith(RobolectricTestRunner.class)
public class UserTaskActivityTest {

    @Before
    public void logIn() {
        // The invite page shows this login's user id, 8, as the own invite code.
        AccountTestSupport.logIn(8, "Tester");
    }

    @After
    public void clearServer() {
        TestServer.SERVER.clear();
    }

    @Test
    public void dailyTasksAreListedUnderTheLevelHeader() {
        // Two tasks and 120 credits; the adapter adds a header row and a level title row to them.
        TestServer.SERVER.serve("/app/get-user-center-task",
                "{\"user_credits\":120,\"items\":[{\"id\":1,\"title\":\"Sign in\",\"frequency\":1,\"credits\":5},"
                        + "{\"id\":2,\"title\":\"Comment\",\"frequency\":3,\"credits\":2}]}");
        UserTaskActivity activity = Robolectric.buildActivity(UserTaskActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserTaskActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.user_task_list);
        // Waits for any rows, since the adapter fills only after the reply.
        AccountTestSupport.settleUntil(() -> list.getAdapter().getItemCount() > 0);

        // header (credits), the daily-level title, then the two tasks
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void theInvitePageShowsOwnCodeAndInvitedCount() {
        // fire_reward 30 feeds the reward text; one entry in invite_users.
        TestServer.SERVER.serve("/app/get-invite-info",
                "{\"fire_reward\":30,\"fires\":[10,20],\"peoples\":[1,3],\"invite_users\":[{\"user_id\":2,\"nickname\":\"Ann\"}]}");
        UserTaskDetailActivity activity = Robolectric.buildActivity(UserTaskDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserTaskDetailActivity.class)).setup().get();
        TextView invited = activity.findViewById(R.id.successInTv);
        // The expected text is built from the app's own format string with 1.
        String expected = activity.getString(R.string.invite_people_num_format, 1);
        // contentEquals compares the text as a CharSequence, so a styled text still matches.
        AccountTestSupport.settleUntil(() -> expected.contentEquals(invited.getText()));

        // The own code is the logged-in user id.
        assertEquals("8", ((TextView) activity.findViewById(R.id.my_code_number)).getText().toString());
        assertEquals(expected, invited.getText().toString());
        // fire_reward 30 formatted through invite_fire_num_format.
        assertEquals(activity.getString(R.string.invite_fire_num_format, 30),
                ((TextView) activity.findViewById(R.id.getInTv)).getText().toString());
    }
}
