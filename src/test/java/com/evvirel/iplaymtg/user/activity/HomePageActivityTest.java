/*
 * Tests another user's home page and the lists reached from it, with user 8 logged in and earlier
 * requests drained before each test. Most tests open the page with uid 30, serve one reply, and
 * settle until that reply is drawn. They then check the profile fields and bars, the drawn posts
 * and comments, the fans list in FansOrFocusActivity, and the item menu. That menu opens on a
 * ReportSimpleBean posted to the app's EventBus and sends a delete for that item.
 */
package com.evvirel.iplaymtg.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.user.AccountTestSupport;
import com.evvirel.iplaymtg.user.bean.ReportSimpleBean;

import java.util.List;

import app.util3.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Another user's home page shows their profile and posts; their fans are listed; an item's menu deletes it. */
@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {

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
    public void anotherUsersPageShowsTheirProfile() throws Exception {
        // Only the profile is served here; fans and following counts come from follower and
        // following.
        TestServer.SERVER.serve("/app/get-user-info",
                "{\"user_id\":30,\"nickname\":\"Alice\",\"follower\":12,\"following\":3,\"achievement_num\":4}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class);
        intent.putExtra("uid", 30);
        HomePageActivity activity = Robolectric.buildActivity(HomePageActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.user_name);
        // Settling ends once the served nickname is drawn.
        AccountTestSupport.settleUntil(() -> "Alice".contentEquals(name.getText()));

        String asked = AccountTestSupport.requestTo("/app/get-user-info").getBody().readUtf8();
        // The profile request names the uid taken from the intent.
        assertTrue(asked, asked.contains("user_id=30"));
        assertEquals("Alice", name.getText().toString());
        // follower maps to fans_number and following to follow_number.
        assertEquals("12", ((TextView) activity.findViewById(R.id.fans_number)).getText().toString());
        assertEquals("3", ((TextView) activity.findViewById(R.id.follow_number)).getText().toString());
        // not the viewer's own page: the follow / chat bar shows, the signature cannot be edited
        assertEquals(View.VISIBLE, activity.findViewById(R.id.homepage_bottom_rl).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.edit_sign).getVisibility());
    }

    @Test
    public void theirFansAreListed() throws Exception {
        TestServer.SERVER.serve("/app/get-relationship-list",
                "{\"data\":[{\"user_id\":41,\"nickname\":\"Fan one\"},{\"user_id\":42,\"nickname\":\"Fan two\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FansOrFocusActivity.class);
        // type 2 with uid 30 must yield a follower request for user 30, as checked below.
        intent.putExtra("type", 2);
        intent.putExtra("uid", 30);
        FansOrFocusActivity activity = Robolectric.buildActivity(FansOrFocusActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.mRecy);
        // Settles until both served users are rows.
        AccountTestSupport.settleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        // both pages ask for their list; the fans page asks for the followers
        String asked;
        // Takes relationship requests in order until one asks for followers; if none is found,
        // requestTo returns null and the loop throws.
        do {
            // Each pass removes one recorded request, so a following request taken here is not
            // seen again.
            asked = AccountTestSupport.requestTo("/app/get-relationship-list").getBody().readUtf8();
        } while (!asked.contains("relation_type=follower"));
        assertTrue(asked, asked.contains("user_id=30"));
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void theirPostsAreDrawnAndOpen() throws Exception {
        TestServer.SERVER.serve("/app/get-user-event-list", "{\"data\":["
                + "{\"event_type\":1,\"author\":{\"nickname\":\"Alice\"},\"event_data\":{\"post_id\":5,\"title\":\"Deck tips\",\"post_url\":\"wanxiu://innerlink?type=article&id=5\"}},"
                + "{\"event_type\":1,\"author\":{\"nickname\":\"Alice\"},\"event_data\":{\"post_id\":6,\"title\":\"Meta report\",\"post_url\":\"wanxiu://innerlink?type=article&id=6\"}}]}");
        // The post list below is the only reply served; uid 30 again makes it another user's page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class).putExtra("uid", 30);
        HomePageActivity activity = Robolectric.buildActivity(HomePageActivity.class, intent).setup().get();
        RecyclerView posts = activity.findViewById(R.id.mRecy);
        AccountTestSupport.settleUntil(() -> posts.getAdapter() != null && posts.getAdapter().getItemCount() == 2);

        // Lays out the list and returns the texts drawn in its rows.
        List<String> shown = Shown.list(posts);
        assertTrue(shown.toString(), shown.contains("Deck tips") && shown.contains("Meta report"));
        // the second post starts under the screen's foot: the user drags the page up, which folds the header
        View window = activity.getWindow().getDecorView();
        // All the events share one down time, and each move advances the event time by 16 ms.
        long at = SystemClock.uptimeMillis();
        // The drag starts at y 600 and moves up in 20 px steps through 580 down to 300, which is
        // 15 moves, then lifts at 300.
        window.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 180, 600, 0));
        for (int y = 580; y >= 300; y -= 20) {
            window.dispatchTouchEvent(MotionEvent.obtain(at, at += 16, MotionEvent.ACTION_MOVE, 180, y, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_UP, 180, 300, 0));
        // After the drag the second row is laid out; tapping its post area opens the article whose
        // id comes from that post's post_url.
        Shown.tap(posts.getChildAt(1).findViewById(R.id.bbsLlay));
        // The second post's link carries id 6, which the started intent must hold as aid.
        assertEquals(6, shadowOf(activity).getNextStartedActivity().getIntExtra("aid", 0));
    }

    @Test
    public void aOneLetterCommentTheyAnsweredIsCopiedOnALongPress() throws Exception {
        // An event_type 2 comment on the post, whose parent comment is the single-character one
        // copied below.
        TestServer.SERVER.serve("/app/get-user-event-list", "{\"data\":["
                + "{\"event_type\":2,\"author\":{\"nickname\":\"Alice\"},\"event_data\":{\"post_id\":5,\"post_title\":\"Deck tips\",\"content\":\"Agreed\",\"is_visible\":1,"
                + "\"parent_comment\":{\"comment_id\":7,\"user_id\":41,\"user_name\":\"Bob\",\"content\":\"好\"}}}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class).putExtra("uid", 30);
        HomePageActivity activity = Robolectric.buildActivity(HomePageActivity.class, intent).setup().get();
        RecyclerView posts = activity.findViewById(R.id.mRecy);
        AccountTestSupport.settleUntil(() -> posts.getAdapter() != null && posts.getAdapter().getItemCount() == 1);

        // A long press on the quoted parent comment must copy that comment's content unchanged,
        // even though it is one character long.
        Shown.press(posts.getChildAt(0).findViewById(R.id.article_bbs_parent_review));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("好", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aFollowWithoutItsUserDoesNotStopTheirPostsShowing() throws Exception {
        // The first event has event_type 3 and no event_data; the second is an ordinary post.
        TestServer.SERVER.serve("/app/get-user-event-list", "{\"data\":["
                + "{\"event_type\":3,\"author\":{\"nickname\":\"Alice\"}},"
                + "{\"event_type\":1,\"author\":{\"nickname\":\"Alice\"},\"event_data\":{\"post_id\":5,\"title\":\"Deck tips\",\"post_url\":\"wanxiu://innerlink?type=article&id=5\"}}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class).putExtra("uid", 30);
        HomePageActivity activity = Robolectric.buildActivity(HomePageActivity.class, intent).setup().get();
        RecyclerView posts = activity.findViewById(R.id.mRecy);
        // Both events must still count as rows, the bare follow among them.
        AccountTestSupport.settleUntil(() -> posts.getAdapter() != null && posts.getAdapter().getItemCount() == 2);

        List<String> shown = Shown.list(posts);
        // The post after the bare follow is still drawn.
        assertTrue(shown.toString(), shown.contains("Deck tips"));
    }

    @Test
    public void deleteInTheItemMenuSendsTheDeleteForThatItem() throws Exception {
        // Opened without a uid, because this test only needs the page's menu.
        HomePageActivity activity = Robolectric.buildActivity(HomePageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class)).setup().get();
        // The menu stays hidden until an item event arrives.
        View menu = activity.findViewById(R.id.report_delete_ll);
        ReportSimpleBean item = new ReportSimpleBean();
        item.setItemId(5);
        item.setType("post");
        // the page listens on a background thread: the menu opens once the item's event comes through
        for (int i = 0; i < 200 && menu.getVisibility() != View.VISIBLE; i++) {
            // Posted again each round, with a 5 ms sleep and a main-looper run, for up to 200
            // rounds, until the menu shows.
            EventBus.getInstance().post(item);
            Thread.sleep(5);
            ShadowLooper.idleMainLooper();
        }

        // delete_tv is inside the menu opened above.
        Shown.tap(activity.findViewById(R.id.delete_tv));
        TestServer.settle();

        String sent = AccountTestSupport.requestTo("/app/delete-item").getBody().readUtf8();
        // The body carries the item id 5 as event, together with operation 2.
        assertTrue(sent, sent.contains("event=5") && sent.contains("operation=2"));
    }
}
