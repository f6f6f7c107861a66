/*
 * Robolectric tests for the news feed fragments and the home screen. show hosts a single fragment
 * in a bare FragmentActivity, while the home tests build MainActivity with its fragments. Each
 * test serves canned JSON or stores cached JSON in the app's shared preferences, then checks row
 * counts, shown texts, started activities, popup windows or the requests the server received.
 * Before each test the SeedDatabaseManager singleton is reset, and after each test the served
 * paths are cleared.
 */
package com.evvirel.iplaymtg.news.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.bbs.activity.PostTopicActivity;
import com.evvirel.iplaymtg.bbs.fragment.BBSRecommendFragment;
import com.evvirel.iplaymtg.common.MainActivity;
import com.evvirel.iplaymtg.find.fragment.HotListFragment;
import com.evvirel.iplaymtg.news.ArticleActivity;

import com.evvirel.iplaymtg.news.bean.FeedSideJson;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;

import app.database.SeedDatabaseManager;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The home feed page, a channel (tag) page of SeedsFragment and the hot list load from the server; a touch on a home feed row opens its article; a row's close mark opens the reasons, whose close mark closes them and whose reason drops the row; the home's corner ad records its tap; the home's 推荐 write button opens the post editor. */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedTest {
    /**
     * Two type 5 posts, where only the first carries an inner link to article 31; the same body
     * answers the home feed, serves as its cached copy, and answers the home's BBS recommend list.
     */
    private static final String TWO_POSTS = "{\"success\":true,\"posts\":["
            + "{\"post\":{\"id\":1,\"type\":5,\"title\":\"First\",\"url\":\"wanxiu://innerlink?type=article&id=31\"},\"author\":{}},"
            + "{\"post\":{\"id\":2,\"type\":5,\"title\":\"Second\"},\"author\":{}}]}";

    @Before
    public void freshSeedDatabase() {
        // seed.db's manager is a process-wide singleton; each test has its own app data.
        ReflectionHelpers.setStaticField(SeedDatabaseManager.class, "instance", null);
    }

    @After
    public void tearDown() {
        // Clears the served paths after every test so that no canned answer is left for the next
        // one.
        TestServer.SERVER.clear();
    }

    private static Fragment show(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its view exists when show returns it.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TestServer.settle();
        return fragment;
    }

    @Test
    public void homeFeedListsRecommendedPosts() {
        TestServer.SERVER.serve("/app/feed/recommend-content-list", TWO_POSTS);
        RecommendFragment recommend = new RecommendFragment();
        // A one-element array, because the lambda cannot assign to a local variable.
        boolean[] write = {false};
        // as the home (SeedsFragment) hands it the write-post step
        recommend.setRefreshCallbackListener(() -> write[0] = true);
        Fragment page = show(recommend);
        RecyclerView list = page.getView().findViewById(R.id.list_srlv);
        // the carousel header row, then the two posts
        assertEquals(3, list.getAdapter().getItemCount());
        // bottom_ll is the write button; it calls the callback handed over above instead of
        // opening an editor itself.
        Shown.tap(page.getView().findViewById(R.id.bottom_ll));
        assertTrue(write[0]);
        // a touch on a row reaches the page's own list and opens its article
        Shown.tap(list, "First");
        assertEquals(ArticleActivity.class.getName(), shadowOf(page.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeFeedCloseMarkReasonsCloseOrDropTheRow() {
        // The user is logged in with a token before the feed loads, so the rows carry their close
        // marks.
        RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putBoolean("user_login_state", true).putString("Token", "tok9").commit();
        TestServer.SERVER.serve("/app/feed/recommend-content-list", TWO_POSTS);
        RecyclerView list = show(new RecommendFragment()).getView().findViewById(R.id.list_srlv);
        // Position 1 is the first post, since position 0 is the carousel header.
        Shown.tap(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.closeIv));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Shown.tap(pop.getContentView().findViewById(R.id.closeTopIv));
        // Closing the reasons with their top mark hides the popup and keeps all three rows.
        assertTrue(!pop.isShowing() && list.getAdapter().getItemCount() == 3);
        // the other row's mark: a mark takes one tap a second
        Shown.tap(list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.closeIv));
        // The reason's text view is looked up by its text, and its parent, the tappable row, is
        // what gets tapped; the post is then dropped, leaving 2 rows.
        Shown.tap((View) Shown.withText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "不感兴趣").getParent());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void homeFeedKeepsTheCachedPageWhenTheServerFails() {
        // Nothing is served for the feed path, so the rows can come only from this cached JSON:
        // the header plus its two posts.
        RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putString("recommend_json", TWO_POSTS).commit();
        Fragment page = show(new RecommendFragment());
        RecyclerView list = page.getView().findViewById(R.id.list_srlv);
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void homeRecommendWriteButtonOpensThePostEditor() {
        // Logs in with the Token_new key, not the Token key the close-mark test uses.
        RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putBoolean("user_login_state", true).putString("Token_new", "tok9").commit();
        TestServer.SERVER.serve("/app/bbs/recommend-list", TWO_POSTS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.settle();
        // MainActivity's first fragment is the home, whose child fragments include the BBS
        // recommend page tapped below.
        SeedsFragment home = (SeedsFragment) main.getSupportFragmentManager().getFragments().get(0);
        for (Fragment page : home.getChildFragmentManager().getFragments()) {
            if (page instanceof BBSRecommendFragment) {
                Shown.tap(page.getView().findViewById(R.id.bottom_ll));
            }
        }
        assertEquals(PostTopicActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void channelPageListsTagContent() {
        TestServer.SERVER.serve("/app/feed/tag-content-list", "{\"list\":["
                + "{\"feed\":{\"id\":1,\"type\":5,\"title\":\"First\"},\"author\":{}},"
                + "{\"feed\":{\"id\":2,\"type\":5,\"title\":\"Second\"},\"author\":{}}],\"version\":1}");
        Bundle args = new Bundle();
        // The channel's seedId is passed as the fragment's argument before it is shown.
        args.putInt("seedId", 7);
        Fragment page = new HandpickFragment();
        page.setArguments(args);
        show(page);
        RecyclerView list = page.getView().findViewById(R.id.news_list);
        // the carousel header row, then the two posts
        assertEquals(3, list.getAdapter().getItemCount());
        String shown = Shown.texts(list);
        assertTrue(shown, shown.contains("First") && shown.contains("Second"));
    }

    @Test
    public void channelPageKeepsItsPostWhenTheCarouselIsGone() {
        // A single post, so any row beyond the top row would have to come from the side info.
        TestServer.SERVER.serve("/app/feed/tag-content-list", "{\"list\":[{\"feed\":{\"id\":1,\"type\":5,\"title\":\"First\"},\"author\":{}}],\"version\":1}");
        Bundle args = new Bundle();
        args.putInt("seedId", 7);
        HandpickFragment page = new HandpickFragment();
        page.setArguments(args);
        show(page);
        // the side info comes with two slides, then, as the page is read again, with none, twice
        page.showData(new Gson().fromJson("{\"slides\":[{\"title\":\"A\"},{\"title\":\"B\"}]}", FeedSideJson.class));
        page.showData(new Gson().fromJson("{\"slides\":[]}", FeedSideJson.class));
        page.showData(new Gson().fromJson("{\"slides\":[]}", FeedSideJson.class));
        RecyclerView list = page.getView().findViewById(R.id.news_list);
        // the top row, then the post
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void homeCornerAdTapIsRecorded() throws InterruptedException {
        JsonObject info = new JsonObject();
        // The two settings are JSON strings stored as string properties; JsonObject escapes them
        // inside the served body.
        info.addProperty("top_category_json", "{\"show\":[],\"hide\":[]}");
        info.addProperty("float_ad_json", "{\"lower_right_float_ad\":{\"id\":8,\"img\":\"\",\"url\":\"\",\"jump\":\"none\"}}");
        TestServer.SERVER.serve("/app/common/personal-info", info.toString());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.settle();
        // Drains the home's loading requests so that the loop after the tap sees only what the tap
        // sent.
        while (TestServer.SERVER.getServer().takeRequest(10, TimeUnit.MILLISECONDS) != null) {
            // drop what the home asked for
        }
        // the record itself is not served: a failed record changes nothing on screen
        Shown.tap(main.findViewById(R.id.adParent));
        TestServer.settle();
        String recorded = "";
        RecordedRequest request;
        while ((request = TestServer.SERVER.getServer().takeRequest(10, TimeUnit.MILLISECONDS)) != null) {
            // Keeps only the paths of ad record requests; the ad's id 8 from float_ad_json is
            // expected in the query.
            recorded += request.getPath().startsWith("/ad/v2/record") ? request.getPath() : "";
        }
        assertTrue(recorded, recorded.contains("ad=8"));
    }

    @Test
    public void hotListShowsItsPosts() {
        TestServer.SERVER.serve("/app/bbs/hot-top", "{\"hotTops\":[{\"id\":1,\"title\":\"Hot one\",\"content\":\"\"},"
                + "{\"id\":2,\"title\":\"Hot two\",\"content\":\"\"}]}");
        HotListFragment page = new HotListFragment();
        // The page is marked visible only after it is attached, and the server is settled again
        // before its rows are read.
        show(page).setUserVisibleHint(true);
        TestServer.settle();
        String shown = Shown.texts(page.recyclerView);
        assertTrue(shown, shown.contains("Hot one") && shown.contains("Hot two"));
    }
}
