/*
 * LabelDetailsActivity is opened with a tagId extra while TestServer answers the tag's info and
 * its post lists; TestServer.settle() lets those loads finish. The follow tests tie the join
 * button to the follow list stored by SeedDatabaseManager. They reset the manager's static
 * instance and open it first, so the list starts from this test's own app data. Served answers are
 * cleared after each test.
 */
package com.evvirel.iplaymtg.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.news.bean.SeedBean;
import com.evvirel.iplaymtg.news.bean.UserSeedsJson;
import com.evvirel.iplaymtg.news.fragment.CommunityFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import app.database.SeedDatabaseManager;

/** A tag page builds one page per module the server gives the tag. */
@RunWith(RobolectricTestRunner.class)
public class LabelDetailsActivityTest {
    @After
    public void tearDown() {
        // Drops the served tag and post answers so they do not carry into the next test.
        TestServer.SERVER.clear();
    }

    @Test
    public void tagPageShowsOnePagePerModule() {
        // The tag has two sub-tags, so three pages are expected: the tag's whole community plus
        // one per sub-tag.
        TestServer.SERVER.serve("/app/bbs/relate-tag-list", "{\"id\":11,\"title\":\"Modern\",\"post_module\":1,"
                + "\"sub_tag_list\":[{\"id\":21,\"title\":\"Decks\"},{\"id\":22,\"title\":\"News\"}]}");
        // No top posts, so the community page shows only the two posts from post-list.
        TestServer.SERVER.serve("/app/bbs/top-post-list", "{\"posts\":[]}");
        TestServer.SERVER.serve("/app/bbs/post-list", "{\"posts\":["
                + "{\"post\":{\"id\":1,\"title\":\"Burn primer\",\"content\":\"Bolt them\"},\"author\":{\"id\":7,\"username\":\"Ann\"}},"
                + "{\"post\":{\"id\":2,\"title\":\"Tron update\",\"content\":\"Big mana\"},\"author\":{\"id\":8,\"username\":\"Ben\"}}]}");
        // as a post's tag opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LabelDetailsActivity.class).putExtra("tagId", 11);
        LabelDetailsActivity tag = Robolectric.buildActivity(LabelDetailsActivity.class, intent).setup().get();
        TestServer.settle();
        // The community fragment is looked up only after settle, once the pages exist.
        CommunityFragment community = (CommunityFragment) tag.getSupportFragmentManager().getFragments().get(0);

        // the whole community of the tag, then one page per sub-tag
        assertEquals(3, tag.viewpager.getAdapter().getCount());
        assertTrue(tag.getSupportFragmentManager().getFragments().get(0) instanceof CommunityFragment);
        assertEquals("Modern", ((TextView) tag.findViewById(R.id.title_tv)).getText().toString());
        // the community page draws the tag's two posts
        String shown = Shown.texts(community.rv);
        assertTrue(shown, shown.contains("Burn primer") && shown.contains("Ann"));
        assertTrue(shown, shown.contains("Tron update") && shown.contains("Ben"));
        // the title bar's search opens the search
        Shown.tap(tag.findViewById(R.id.right_search_iv));
        // The search start is recorded on the application, so it is looked up there rather than on
        // the tag activity.
        Intent search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SourceSearchActivity.class.getName(), search.getComponent().getClassName());
    }

    @Test
    public void unfollowingTheOnlyFollowedTagEmptiesTheStoredFollowList() {
        RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putBoolean("user_login_state", true).putString("Token", "tok9").commit();
        // Clears the cached instance, so getInstance builds a manager on this test's application;
        // open() must run before anything is saved.
        ReflectionHelpers.setStaticField(SeedDatabaseManager.class, "instance", null);
        SeedDatabaseManager seeds = SeedDatabaseManager.getInstance(RuntimeEnvironment.getApplication());
        seeds.open();
        SeedBean modern = new SeedBean();
        modern.setId(11);
        modern.setTitle("Modern");
        seeds.saveTag(modern);
        UserSeedsJson followed = new UserSeedsJson();
        followed.setSeedIds("11");
        // The stored follow list holds only tag 11.
        seeds.saveUserSeeds(followed);
        // follow:true makes the tag load as followed, so the tap below unfollows it.
        TestServer.SERVER.serve("/app/bbs/relate-tag-list", "{\"id\":11,\"title\":\"Modern\",\"follow\":true,\"post_module\":1}");
        TestServer.SERVER.serve("/app/user/edit-follow-tag", "{}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LabelDetailsActivity.class).putExtra("tagId", 11);
        LabelDetailsActivity tag = Robolectric.buildActivity(LabelDetailsActivity.class, intent).setup().get();
        TestServer.settle();

        // the user leaves the one tag they follow: it is gone from the stored follow list too
        Shown.tap(tag.attention_tv);
        TestServer.settle();
        // After the unfollow succeeds, the stored list is empty.
        assertEquals("[]", seeds.getUserSeedIds().toString());
    }

    @Test
    public void failedTagPageStillGoesBack() {
        // nothing served: the tag does not load and its error panel shows under the head, the bar's back above it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LabelDetailsActivity.class).putExtra("tagId", 11);
        LabelDetailsActivity tag = Robolectric.buildActivity(LabelDetailsActivity.class, intent).setup().get();
        TestServer.settle();
        // With no answer served, the tag fails to load and the error panel is shown.
        assertTrue(tag.netErrorLlay.isShown());
        Shown.tap(tag.cancelIv);
        assertTrue(tag.isFinishing());
    }

    @Test
    public void tagFollowedThenLeftInOneVisitIsNotKeptInTheFollowList() throws InterruptedException {
        RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putBoolean("user_login_state", true).putString("Token", "tok9").commit();
        ReflectionHelpers.setStaticField(SeedDatabaseManager.class, "instance", null);
        SeedDatabaseManager seeds = SeedDatabaseManager.getInstance(RuntimeEnvironment.getApplication());
        seeds.open();
        // No follow field is served, so the tag starts unfollowed and the first tap follows it.
        TestServer.SERVER.serve("/app/bbs/relate-tag-list", "{\"id\":11,\"title\":\"Modern\",\"post_module\":1}");
        TestServer.SERVER.serve("/app/user/edit-follow-tag", "{}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LabelDetailsActivity.class).putExtra("tagId", 11);
        LabelDetailsActivity tag = Robolectric.buildActivity(LabelDetailsActivity.class, intent).setup().get();
        TestServer.settle();

        Shown.tap(tag.attention_tv);
        TestServer.settle();
        // The follow is stored locally once the edit-follow-tag answer arrives.
        assertEquals("[11]", seeds.getUserSeedIds().toString());
        Thread.sleep(1000); // the join button takes one tap a second
        Shown.tap(tag.attention_tv);
        TestServer.settle();
        // The second tap unfollows, removing 11 again.
        assertEquals("[]", seeds.getUserSeedIds().toString());
    }
}
