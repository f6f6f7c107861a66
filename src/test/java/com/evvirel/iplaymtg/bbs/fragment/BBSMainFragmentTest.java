/*
 * Drives MainActivity onto its community page, index 2 of its main pager, and finds
 * BBSMainFragment and its child fragments with find. Two tests serve the followed-tags list and
 * check the recommend page's tag column and tag pages. These cover a resync after a
 * USER_SEED_CHANGE event on the shared EventBus and a followed entry with a null tag. The other
 * two serve the tag square and check its rows. One of these follows and unfollows Legacy, checking
 * the rows and the ids stored in SeedDatabaseManager.
 */
package com.evvirel.iplaymtg.bbs.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.common.MainActivity;
import com.evvirel.iplaymtg.user.bean.HandleEvent;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.database.SeedDatabaseManager;
import app.util3.EventBus;

/**
 * The community home (MainActivity page 2) opens on its recommend page, which draws the recommended
 * posts beside its tag column; when the user's followed tags change, that page syncs them from the server into
 * its tag column, one page per tag. On its tag square, 关注 follows a tag once and 已关注 unfollows it.
 */
@RunWith(RobolectricTestRunner.class)
public class BBSMainFragmentTest {
    @After
    public void tearDown() {
        // Served replies live on the shared static server, so they are cleared after every test.
        TestServer.SERVER.clear();
    }

    /**
     * Returns the first fragment of the given type, or null if there is none. Callers dereference
     * the result, so a missing fragment shows up as a NullPointerException.
     */
    private static <T extends Fragment> T find(Iterable<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    @Test
    public void communityHomeSyncsTheFollowedTagsIntoPages() {
        // hasNewAgreeRule is set true before the main screen starts, as in every test here.
        RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE)
                .edit().putBoolean("hasNewAgreeRule", true).commit();
        // Modern, id 11 and followed, is the first entry of both follow-list replies.
        String modern = "{\"clazz\":\"tag\",\"follow\":true,\"tag\":{\"id\":11,\"title\":\"Modern\",\"icon\":\"\",\"font_color\":\"#c0392b\"}}";
        // The follow list is served as a bare JSON array.
        TestServer.SERVER.serve("/app/bbs/tags-follow-list", "[" + modern + "]");
        TestServer.SERVER.serve("/app/bbs/recommend-list", "{\"posts\":["
                + "{\"post\":{\"id\":1,\"type\":1,\"title\":\"Burn primer\"},\"author\":{\"id\":7,\"username\":\"Ann\"}},"
                + "{\"post\":{\"id\":2,\"type\":1,\"title\":\"Tron update\"},\"author\":{\"id\":8,\"username\":\"Ben\"}}]}");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the other pages are built on the first tab tap; no button leads to page 2
        Shown.tap(main.findViewById(R.id.gamellay));
        ViewPager pages = main.findViewById(R.id.main_centerframe_vp);
        // setCurrentItem(2, false) jumps to page 2 without a scroll animation.
        pages.setCurrentItem(2, false);
        TestServer.settle();
        // A second of main-looper time runs delayed work, and the next settle answers anything
        // that work asked for.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TestServer.settle();

        BBSMainFragment home = find(main.getSupportFragmentManager().getFragments(), BBSMainFragment.class);
        ViewPager bbsPages = home.getView().findViewById(R.id.viewpager);
        // The community home's own pager sits on index 1, the recommend page.
        assertEquals(1, bbsPages.getCurrentItem());
        BBSRecommendFragment recommend = find(home.getChildFragmentManager().getFragments(), BBSRecommendFragment.class);
        // isResumed shows the recommend page is the one on screen, not just created.
        assertTrue(recommend.isResumed());
        // its own pull to refresh on start has loaded the followed tag: my topics, topics, Modern
        assertEquals(3, recommend.viewPager.getAdapter().getCount());
        // the tag pages open on the topics feed, or on my topics as the find page's topic square, left before the tags
        // loaded, posted a followed-tags change: the feed's tab shows it
        Shown.tap(recommend.tags_ll.getChildAt(1));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TestServer.settle();
        assertEquals(1, recommend.viewPager.getCurrentItem());
        String shown = Shown.texts(home.getView());
        // Both recommended posts' titles must be drawn in the home view.
        assertTrue(shown, shown.contains("Burn primer") && shown.contains("Tron update"));

        // Legacy, id 12, is added, so the next sync finds two followed tags.
        TestServer.SERVER.serve("/app/bbs/tags-follow-list", "[" + modern + ","
                + "{\"clazz\":\"tag\",\"follow\":true,\"tag\":{\"id\":12,\"title\":\"Legacy\",\"icon\":\"\",\"font_color\":\"#2980b9\"}}]");
        HandleEvent followedTagsChanged = new HandleEvent();
        followedTagsChanged.setEventType(HandleEvent.EventType.USER_SEED_CHANGE);
        // Posting USER_SEED_CHANGE on the shared EventBus makes the recommend page sync its
        // followed tags again.
        EventBus.getInstance().post(followedTagsChanged);
        TestServer.settle();

        // my topics, topics, the two followed tags, the more button and the trailing slot
        LinearLayout tags = recommend.getView().findViewById(R.id.tags_ll);
        assertEquals(6, tags.getChildCount());
        ViewPager tagPages = recommend.viewPager;
        // 2 fixed pages plus 2 tags make 4 pages; the column holds 2 more children than that, the
        // more button and the trailing slot.
        assertEquals(4, tagPages.getAdapter().getCount());
        // a changed tag set opens on the user's own topics
        assertEquals(0, tagPages.getCurrentItem());
    }

    @Test
    public void tagSquareFollowsATagOnceAndUnfollowsIt() {
        RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putBoolean("hasNewAgreeRule", true).putBoolean("user_login_state", true).putString("Token", "tok9").commit();
        // The same followed Modern entry appears under both classes.
        String modern = "{\"follow\":true,\"tag\":{\"id\":11,\"title\":\"Modern\"}}";
        // 我的关注 holds the followed Modern, and Formats holds Modern and the unfollowed Legacy, id
        // 12.
        TestServer.SERVER.serve("/app/bbs/tags", "{\"clazz_tags\":[{\"clazz\":\"我的关注\",\"tags\":[" + modern + "]},"
                + "{\"clazz\":\"Formats\",\"tags\":[" + modern + ",{\"follow\":false,\"tag\":{\"id\":12,\"title\":\"Legacy\"}}]}]}");
        // edit-follow-tag answers both the follow and the unfollow with an empty object.
        TestServer.SERVER.serve("/app/user/edit-follow-tag", "{}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Shown.tap(main.findViewById(R.id.gamellay));
        ((ViewPager) main.findViewById(R.id.main_centerframe_vp)).setCurrentItem(2, false);
        TestServer.settle();
        BBSMainFragment home = find(main.getSupportFragmentManager().getFragments(), BBSMainFragment.class);
        // Tapping the text 话题 in the home view opens the tag square.
        Shown.tap(home.getView(), "话题");
        TestServer.settle();
        // the page slides in as it is drawn
        for (int i = 0; i < 2; i++) {
            main.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(360, 800, Bitmap.Config.ARGB_8888)));
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        // rightRv is the tag square's list, read from the first BBSTagFragment.
        RecyclerView square = find(home.getChildFragmentManager().getFragments(), BBSTagFragment.class).rightRv;
        // Rows read as a class name, then for each tag its button word and title; 已关注 marks a
        // followed tag and 关注 an unfollowed one.
        assertEquals("[我的关注, 已关注, Modern, Formats, 已关注, Modern, 关注, Legacy]", Shown.list(square).toString());

        // Position 4 is Legacy's row: header 我的关注 is 0, Modern 1, Formats 2, Modern 3. It is also
        // the only row with 关注.
        Shown.tap(square.findViewHolderForAdapterPosition(4).itemView, "关注");
        TestServer.settle();
        // Following Legacy adds it under 我的关注 and turns both its rows to 已关注, so it appears once
        // in each class.
        assertEquals("[我的关注, 已关注, Modern, 已关注, Legacy, Formats, 已关注, Modern, 已关注, Legacy]", Shown.list(square).toString());
        // The stored followed ids become 11 and 12, with 12 stored once.
        assertEquals("[11, 12]", SeedDatabaseManager.getInstance(main).getUserSeedIds().toString());

        // Position 2 is now Legacy under 我的关注 (header 0, Modern 1, Legacy 2), so tapping 已关注 there
        // unfollows it.
        Shown.tap(square.findViewHolderForAdapterPosition(2).itemView, "已关注");
        TestServer.settle();
        assertEquals("[我的关注, 已关注, Modern, Formats, 已关注, Modern, 关注, Legacy]", Shown.list(square).toString());
        // Unfollowing removes 12, leaving only 11, and the square is back to its first state.
        assertEquals("[11]", SeedDatabaseManager.getInstance(main).getUserSeedIds().toString());
    }

    @Test
    public void communityHomeSkipsAFollowedTagWithoutItsTag() {
        RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE)
                .edit().putBoolean("hasNewAgreeRule", true).commit();
        // The first followed entry has a null tag, so only Modern can make a page.
        TestServer.SERVER.serve("/app/bbs/tags-follow-list", "[{\"clazz\":\"tag\",\"follow\":true,\"tag\":null},"
                + "{\"clazz\":\"tag\",\"follow\":true,\"tag\":{\"id\":11,\"title\":\"Modern\",\"icon\":\"\",\"font_color\":\"#c0392b\"}}]");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Shown.tap(main.findViewById(R.id.gamellay));
        ((ViewPager) main.findViewById(R.id.main_centerframe_vp)).setCurrentItem(2, false);
        TestServer.settle();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TestServer.settle();

        BBSMainFragment home = find(main.getSupportFragmentManager().getFragments(), BBSMainFragment.class);
        BBSRecommendFragment recommend = find(home.getChildFragmentManager().getFragments(), BBSRecommendFragment.class);
        // my topics, topics, Modern, the more button and the trailing slot
        assertEquals(5, recommend.tags_ll.getChildCount());
        // 2 fixed pages plus Modern make 3; the null entry adds nothing.
        assertEquals(3, recommend.viewPager.getAdapter().getCount());
    }

    @Test
    public void tagSquareListsTheTagsOfItsOnlyClass() {
        RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putBoolean("hasNewAgreeRule", true).commit();
        // Only the 我的关注 class is served, with Modern in it.
        TestServer.SERVER.serve("/app/bbs/tags", "{\"clazz_tags\":[{\"clazz\":\"我的关注\",\"tags\":[{\"follow\":true,\"tag\":{\"id\":11,\"title\":\"Modern\"}}]}]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Shown.tap(main.findViewById(R.id.gamellay));
        ((ViewPager) main.findViewById(R.id.main_centerframe_vp)).setCurrentItem(2, false);
        TestServer.settle();
        BBSMainFragment home = find(main.getSupportFragmentManager().getFragments(), BBSMainFragment.class);
        Shown.tap(home.getView(), "话题");
        TestServer.settle();
        // As in the follow test, the decor view is drawn twice with a second of looper time each,
        // so the square can slide in and bind its rows.
        for (int i = 0; i < 2; i++) {
            main.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(360, 800, Bitmap.Config.ARGB_8888)));
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        RecyclerView square = find(home.getChildFragmentManager().getFragments(), BBSTagFragment.class).rightRv;
        // A single class still gives its header, then its one tag row.
        assertEquals("[我的关注, 已关注, Modern]", Shown.list(square).toString());
    }
}
