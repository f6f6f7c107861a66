/*
 * Checks the blocked-list screen against canned server replies. Each test queues JSON for a list
 * endpoint and an unblock endpoint, opens the activity and waits until the RecyclerView holds the
 * served rows, then reads the recorded request to check its parameters. Selecting the first row
 * and pressing the remove control must send an unblock request and leave one row. Users are on the
 * first page. Topics are reached by tapping the second tab and letting the pager settle before the
 * second fragment's list is read. The login done in setup supplies the user id and token the
 * requests must carry.
 */
package com.evvirel.iplaymtg.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.user.AccountTestSupport;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The blocked users and topics are listed; unblocking one tells the server and drops the row. */
@RunWith(RobolectricTestRunner.class)
public class UserHateInfoActivityTest {

    @Before
    public void logIn() throws InterruptedException {
        // Logs in as user 8; the list request must carry user_id=8, and the topic request must
        // carry the token tok-8 that this login leaves.
        AccountTestSupport.logIn(8, "Tester");
        // Drops requests recorded earlier, including any made while logging in, so requestTo
        // returns only this test's traffic.
        AccountTestSupport.forgetRequests();
    }

    @After
    public void clearServer() {
        // Removes the served replies so the next test starts with no routes.
        TestServer.SERVER.clear();
    }

    @Test
    public void unblockingRemovesTheUserFromTheList() throws Exception {
        // Two blocked users; the test later unblocks the first, user 31.
        TestServer.SERVER.serve("/app/get-relationship-list",
                "{\"data\":[{\"user_id\":31,\"nickname\":\"Spammer\"},{\"user_id\":32,\"nickname\":\"Troll\"}]}");
        // The unblock reply is empty JSON, because only the sent form is checked.
        TestServer.SERVER.serve("/app/follow-user", "{}");
        UserHateInfoActivity activity = Robolectric.buildActivity(UserHateInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserHateInfoActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycle_view);
        // Rows arrive asynchronously, so the test waits for both before asserting.
        AccountTestSupport.settleUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
        // The list request is form-encoded in the body and must ask for block relations of the
        // logged-in user 8.
        String asked = AccountTestSupport.requestTo("/app/get-relationship-list").getBody().readUtf8();
        assertTrue(asked, asked.contains("relation_type=block") && asked.contains("user_id=8"));

        // A RecyclerView creates no view holders until it is measured and laid out; without this,
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        // Selects the first row, user 31, so the remove control acts on it.
        Shown.tap(list.findViewHolderForAdapterPosition(0).itemView);
        Shown.tap(activity.findViewById(R.id.remove_hate));
        // The row count drops asynchronously, so the test waits for it before reading the unblock
        // request.
        AccountTestSupport.settleUntil(() -> list.getAdapter().getItemCount() == 1);

        String unblock = AccountTestSupport.requestTo("/app/follow-user").getBody().readUtf8();
        // Unblocking goes through the follow endpoint with action=unblock and the id of the
        // selected row.
        assertTrue(unblock, unblock.contains("action=unblock") && unblock.contains("target_user_id=31"));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void blockedTopicsTabListsAndUnblocks() throws Exception {
        // The second topic comes without a description.
        TestServer.SERVER.serve("/bbsplus/topic/blackList", "{\"success\":true,\"list\":[{\"id\":71,\"title\":\"Spoilers\","
                + "\"description\":\"Leaks\",\"userCount\":5},{\"id\":72,\"title\":\"Memes\",\"userCount\":3}]}");
        // Topics are unblocked through the post collect endpoint, so it needs a reply too.
        TestServer.SERVER.serve("/app/post/collect", "{}");
        UserHateInfoActivity activity = Robolectric.buildActivity(UserHateInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserHateInfoActivity.class)).setup().get();
        // The second child of the tab bar is the topics tab.
        Shown.tap(((ViewGroup) activity.findViewById(R.id.tab_ll)).getChildAt(1));
        // the pager slides to the topics page as the screen is drawn
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Draws the window once onto a throwaway bitmap, so measuring, layout and drawing run
        // without a real screen.
        activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(360, 800, Bitmap.Config.ARGB_8888)));
        // Fragment index 1 is taken as the topics page, with the users page first in the manager.
        Fragment topics = activity.getSupportFragmentManager().getFragments().get(1);
        RecyclerView list = topics.getView().findViewById(R.id.recycle_view);
        AccountTestSupport.settleUntil(() -> list.getAdapter().getItemCount() == 2);
        List<String> shown = Shown.list(topics.getView());
        // Spoilers brings its description Leaks. Memes has none, so only its title is expected,
        // and the row must still bind.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Spoilers", "Leaks", "Memes")));
        String asked = AccountTestSupport.requestTo("/bbsplus/topic/blackList").getPath();
        // The topic list is fetched with a query string, so the path is checked instead of a body.
        assertTrue(asked, asked.contains("token=tok-8") && asked.contains("page=0"));

        Shown.tap(list.findViewHolderForAdapterPosition(0).itemView);
        Shown.tap(activity.findViewById(R.id.remove_hate));
        AccountTestSupport.settleUntil(() -> list.getAdapter().getItemCount() == 1);
        // Unblocking topic 71 sends its id as post_ids=71.
        assertTrue(AccountTestSupport.requestTo("/app/post/collect").getBody().readUtf8().contains("post_ids=71"));
        shown = Shown.list(topics.getView());
        // After removal, the remaining topic is still listed and the unblocked one is gone.
        assertTrue(shown.toString(), shown.contains("Memes") && !shown.contains("Spoilers"));
    }
}
