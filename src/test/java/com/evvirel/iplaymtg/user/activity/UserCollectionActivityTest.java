/*
 * Exercises the collection screen against TestServer. Each test serves JSON for the list
 * endpoints, opens UserCollectionActivity with cur_item 0 and waits with settleUntil for the
 * RecyclerView's adapter to reach the expected count. One test enters edit mode, selects rows and
 * confirms a delete, then reads the request body sent to /app/post/collect. The others check that
 * a post without an author is still listed, that the history tab loads from its own endpoint for
 * user 8 and page 1, and that a retry from the error panel hides the panel. logIn runs before each
 * test, and the server is cleared after.
 */
package com.evvirel.iplaymtg.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.user.AccountTestSupport;
import com.evvirel.iplaymtg.user.fragment.ReadHistoryFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/** The collected posts are listed; selecting all and deleting un-collects them; the history tab lists the read posts. */
@RunWith(RobolectricTestRunner.class)
public class UserCollectionActivityTest {

    @Before
    public void logIn() throws InterruptedException {
        AccountTestSupport.logIn(8, "Tester");
        // Called after logIn so that requests made while logging in are not among those read later
        // with requestTo.
        AccountTestSupport.forgetRequests();
    }

    @After
    public void clearServer() {
        TestServer.SERVER.clear();
    }

    @Test
    public void collectionsAreListedAndMultiDeleted() throws Exception {
        // Two posts with ids 101 and 102; both ids are looked for in the body of the delete
        // request below.
        TestServer.SERVER.serve("/app/get-collect-list", "{\"data\":["
                + "{\"created_at\":1700000000,\"author\":{\"nickname\":\"Ann\"},\"post\":{\"id\":101,\"title\":\"Deck guide\",\"type\":1}},"
                + "{\"created_at\":1700000100,\"author\":{\"nickname\":\"Bob\"},\"post\":{\"id\":102,\"title\":\"Patch notes\",\"type\":1}}]}");
        // An empty object is enough for the un-collect request to count as answered.
        TestServer.SERVER.serve("/app/post/collect", "{}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCollectionActivity.class);
        // cur_item is 0 in every test here; the history tab is reached by tapping.
        intent.putExtra("cur_item", 0);
        UserCollectionActivity activity = Robolectric.buildActivity(UserCollectionActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.post_list);
        // The adapter can be null before the first answer arrives, so it is null-checked before
        // its count is read.
        AccountTestSupport.settleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Repeats the waited condition as an assertion, so a wait that ended without two rows
        // fails here.
        assertEquals(2, list.getAdapter().getItemCount());

        // The taps run in order: the edit control, the first row's delete mark, delete_cancel,
        // delete_confim, then the dialog's button1; both ids in the body below show that the
        // request covered both rows.
        Shown.tap(activity.findViewById(R.id.user_col_page_set));
        Shown.tap(list.getChildAt(0).findViewById(R.id.user_collect_delete));
        Shown.tap(activity.findViewById(R.id.delete_cancel));
        Shown.tap(activity.findViewById(R.id.delete_confim));
        // The dialog opened by the confirm tap is the latest one, and its button1 sends the
        // request.
        Dialog confirm = ShadowDialog.getLatestDialog();
        Shown.tap(confirm.findViewById(R.id.button1));
        // The list empties only after the server answers, so the test waits for that before
        // reading the request.
        AccountTestSupport.settleUntil(() -> list.getAdapter().getItemCount() == 0);

        String sent = AccountTestSupport.requestTo("/app/post/collect").getBody().readUtf8();
        // The body is the failure message, so a miss shows what was actually sent.
        assertTrue(sent, sent.contains("101") && sent.contains("102"));
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void aCollectionWithoutAnAuthorIsListed() {
        // This entry has no author object; the test checks its title is still drawn.
        TestServer.SERVER.serve("/app/get-collect-list", "{\"data\":["
                + "{\"created_at\":1700000000,\"post\":{\"id\":101,\"title\":\"Deck guide\",\"type\":1}}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCollectionActivity.class);
        intent.putExtra("cur_item", 0);
        UserCollectionActivity activity = Robolectric.buildActivity(UserCollectionActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.post_list);
        AccountTestSupport.settleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);

        List<String> shown = Shown.list(list);
        assertTrue(shown.toString(), shown.contains("Deck guide"));
    }

    @Test
    public void historyTabListsTheBrowsingHistoryNotTheCollections() throws Exception {
        // A collection with a different title is also served, so the check that it is absent from
        // the history list means the two tabs do not mix.
        TestServer.SERVER.serve("/app/get-collect-list", "{\"data\":["
                + "{\"created_at\":1700000000,\"author\":{\"nickname\":\"Ann\"},\"post\":{\"id\":101,\"title\":\"Deck guide\",\"type\":1}}]}");
        TestServer.SERVER.serve("/app/user/browsing-history", "{\"data\":["
                + "{\"created_at\":1700000000,\"author\":{\"nickname\":\"Bob\"},\"post\":{\"id\":201,\"title\":\"Read yesterday\",\"type\":1}}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCollectionActivity.class);
        intent.putExtra("cur_item", 0);
        UserCollectionActivity activity = Robolectric.buildActivity(UserCollectionActivity.class, intent).setup().get();
        Shown.tap(activity.findViewById(R.id.history));
        RecyclerView history = null;
        // The view of the ReadHistoryFragment found in the manager supplies the list.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ReadHistoryFragment) {
                history = f.getView().findViewById(R.id.post_list);
            }
        }
        // Copied to an effectively final local because the lambda below cannot capture history,
        // which is reassigned in the loop.
        RecyclerView list = history;
        AccountTestSupport.settleUntil(() -> list.getAdapter().getItemCount() == 1);

        List<String> shown = Shown.list(list);
        assertTrue(shown.toString(), shown.contains("Read yesterday"));
        assertFalse(shown.toString(), shown.contains("Deck guide"));
        String sent = AccountTestSupport.requestTo("/app/user/browsing-history").getBody().readUtf8();
        // user_id=8 matches the id given to logIn, and page=1 is the first page.
        assertTrue(sent, sent.contains("user_id=8") && sent.contains("page=1"));
    }

    @Test
    public void aSuccessfulHistoryRetryHidesTheErrorPanel() throws Exception {
        // An empty collection list is served and no browsing-history answer yet; the test waits
        // for the history error panel to show before serving one.
        TestServer.SERVER.serve("/app/get-collect-list", "{\"data\":[]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCollectionActivity.class);
        intent.putExtra("cur_item", 0);
        UserCollectionActivity activity = Robolectric.buildActivity(UserCollectionActivity.class, intent).setup().get();
        Shown.tap(activity.findViewById(R.id.history));
        View historyView = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ReadHistoryFragment) {
                historyView = f.getView();
            }
        }
        RecyclerView list = historyView.findViewById(R.id.post_list);
        View errorPanel = historyView.findViewById(R.id.netErrorLlay);
        AccountTestSupport.settleUntil(() -> errorPanel.getVisibility() == View.VISIBLE);
        // No frame is drawn here, so the pager's scroll to the tapped tab is stepped once its time has passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.viewPager.computeScroll();
        // The panel is checked again after the pager has settled on the tab.
        assertEquals(View.VISIBLE, errorPanel.getVisibility());

        TestServer.SERVER.serve("/app/user/browsing-history", "{\"data\":["
                + "{\"created_at\":1700000000,\"author\":{\"nickname\":\"Bob\"},\"post\":{\"id\":201,\"title\":\"Read yesterday\",\"type\":1}}]}");
        // Tapping the panel starts the retry, which now finds the served history.
        Shown.tap(errorPanel);
        AccountTestSupport.settleUntil(() -> list.getAdapter().getItemCount() == 1);

        assertEquals(1, list.getAdapter().getItemCount());
        // GONE rather than INVISIBLE is what the screen sets once the retry succeeds.
        assertEquals(View.GONE, errorPanel.getVisibility());
    }
}
