/*
 * Opens the draft box against TestServer answers for /app/get-rich-draft and reads its ListView.
 * One test waits for the single served draft, taps its row background and checks that the next
 * started intent targets PostTopicActivity. The other serves a first page whose count is 2 but
 * which holds one draft, swaps the served answer, starts load-more on the refresh layout and
 * checks that both titles are shown. logIn runs before each test and the server is cleared after.
 */
package com.evvirel.iplaymtg.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.bbs.activity.PostTopicActivity;
import com.evvirel.iplaymtg.user.AccountTestSupport;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The saved drafts are listed and a tapped draft reopens in the post editor. */
@RunWith(RobolectricTestRunner.class)
public class UserDraftBoxActivityTest {

    @Before
    public void logIn() throws InterruptedException {
        AccountTestSupport.logIn(8, "Tester");
        AccountTestSupport.forgetRequests();
    }

    @After
    public void clearServer() {
        TestServer.SERVER.clear();
    }

    @Test
    public void aTappedDraftOpensInTheEditor() throws Exception {
        // count equals the number of list entries, so one row is expected.
        TestServer.SERVER.serve("/app/get-rich-draft",
                "{\"count\":1,\"list\":[{\"id\":1,\"post_id\":55,\"title\":\"Half-written guide\"}]}");
        UserDraftBoxActivity activity = Robolectric.buildActivity(UserDraftBoxActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserDraftBoxActivity.class)).setup().get();
        ListView list = activity.findViewById(R.id.user_col_list_lv);
        // The adapter can be null before the answer, so it is null-checked before getCount.
        AccountTestSupport.settleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals(1, list.getAdapter().getCount());

        Shown.texts(activity);
        View row = list.getChildAt(0);
        // The tap goes to the row's itembg view, the one that opens the editor.
        Shown.tap(row.findViewById(R.id.itembg));

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PostTopicActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loadMoreAppendsTheNextPageOfDrafts() throws Exception {
        TestServer.SERVER.serve("/app/get-rich-draft",
                "{\"count\":2,\"list\":[{\"id\":1,\"post_id\":55,\"title\":\"Half-written guide\"}]}");
        UserDraftBoxActivity activity = Robolectric.buildActivity(UserDraftBoxActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserDraftBoxActivity.class)).setup().get();
        ListView list = activity.findViewById(R.id.user_col_list_lv);
        AccountTestSupport.settleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        // The next request gets only the second draft, so a count of 2 below means the page was
        // appended rather than replaced.
        TestServer.SERVER.serve("/app/get-rich-draft",
                "{\"count\":2,\"list\":[{\"id\":2,\"post_id\":56,\"title\":\"Second draft\"}]}");
        ((SmartRefreshLayout) activity.findViewById(R.id.refreshLayout)).autoLoadMore();
        // Advances the main looper's clock by two seconds, so delayed tasks posted when load-more
        // starts can run before the count is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AccountTestSupport.settleUntil(() -> list.getAdapter().getCount() == 2);

        assertEquals(2, list.getAdapter().getCount());
        String shown = Shown.texts(activity);
        // Both titles must be drawn, the first from the first page and the second from the next.
        assertTrue(shown, shown.contains("Half-written guide") && shown.contains("Second draft"));
    }
}
