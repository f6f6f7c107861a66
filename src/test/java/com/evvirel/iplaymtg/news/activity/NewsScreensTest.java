/*
 * Robolectric tests for the news screens, each run against a shared mock web server. A test serves
 * canned JSON for the paths a screen asks for, or fills the seed database directly, then builds
 * the activity and taps views through Shown. It then checks the rows on screen, the toast or
 * dialog shown, the activity started next, or the requests the server received. Requests are read
 * back by taking them off the server's queue, so sent and paths drain everything recorded since
 * the previous drain, and a call placed before an action throws away the earlier requests. Before
 * each test the SeedDatabaseManager singleton is reset, and after each test the served paths are
 * cleared.
 */
package com.evvirel.iplaymtg.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.news.SubjectListActivity;
import com.evvirel.iplaymtg.news.bean.HotWordBean;
import com.evvirel.iplaymtg.news.bean.SeedLiveJson;
import com.evvirel.iplaymtg.news.bean.SeedSimpleBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.database.SeedDatabaseManager;
import app.util3.JsonUtils;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Channels, interests, video article, featured lists, live rooms and search. */
@RunWith(RobolectricTestRunner.class)
public class NewsScreensTest {
    /** A video article's detail; until it loads, its page shows its error panel over it. */
    private static final String CLIP = "{\"user\":{},\"post\":{\"post_id\":5,\"title\":\"Clip\",\"reply_number\":12,\"likes_number\":34,\"hates_number\":0}}";

    /**
     * The Robolectric application, used as the Context for the database manager, the intents and
     * the string resources the assertions compare against.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshSeedDatabase() {
        // seed.db's manager is a process-wide singleton; each test has its own app data.
        ReflectionHelpers.setStaticField(SeedDatabaseManager.class, "instance", null);
    }

    @After
    public void tearDown() {
        // Runs after every test so that canned answers from one test cannot answer the next test's
        // requests; the subject list test also relies on this, since after clear() a further page
        // load finds nothing served.
        TestServer.SERVER.clear();
    }

    /** A channel as the server sends it: every text field present, empty when unused. */
    private static SeedSimpleBean seed(int id, String title) {
        // Parsed with the app's own Gson, so the bean is filled exactly as a server answer would
        // fill it; the title is concatenated unescaped and must not contain a quote or backslash,
        // e.g. seed(5, "Magic") yields id 5, title Magic.
        return JsonUtils.getInstance().getGson().fromJson("{\"id\":" + id + ",\"title\":\"" + title + "\",\"img\":\"\",\"img_selected\":\"\","
                + "\"icon\":\"\",\"bg_img\":\"\",\"url\":\"\",\"font_color\":\"\",\"alias\":\"\",\"night_bg_img\":\"\",\"night_font_color\":\"\"}",
                SeedSimpleBean.class);
    }

    /** What the app sent to path (query and form body), among the requests since the last look. */
    private static String sent(String path) throws InterruptedException {
        // Collects one line per matching request, so a check with contains() passes if any of the
        // drained requests carried the text.
        StringBuilder sent = new StringBuilder();
        RecordedRequest request;
        // takeRequest returns null once no request arrives within 50 ms, which ends the loop;
        // every request taken is consumed, matching or not, so a later call no longer sees it.
        while ((request = TestServer.SERVER.getServer().takeRequest(50, TimeUnit.MILLISECONDS)) != null) {
            if (request.getPath().startsWith(path)) {
                // Each match adds "path body": a GET's parameters are in its path and a form
                // POST's are in its body, e.g. "/app/live/detail live_id=32" as checked in the
                // live room test.
                sent.append(request.getPath()).append(' ').append(request.getBody().readUtf8()).append('\n');
            }
        }
        return sent.toString();
    }

    /**
     * JSON for one live room with the given id, roomId "r" plus the id, and a fixed seedId of 5;
     * the name goes in unescaped.
     */
    private static String room(int id, String name) {
        return "{\"id\":" + id + ",\"seedId\":5,\"visible\":1,\"liveType\":\"douyu\",\"roomName\":\"" + name + "\",\"userIcon\":\"\",\"roomId\":\"r" + id
                + "\",\"nickname\":\"host\",\"gameName\":\"\",\"icon\":\"\",\"streamList\":\"[]\",\"seedIcon\":\"\"}";
    }

    /**
     * Builds a {"feeds":[...]} page of count article feeds with ids first to first + count - 1,
     * each titled "Deck <id>"; subjectFeeds(101, 2) gives feeds 101 and 102, so the next page is
     * expected to ask with last_feed_id=102.
     */
    private static String subjectFeeds(int first, int count) {
        StringBuilder feeds = new StringBuilder("{\"feeds\":[");
        for (int id = first; id < first + count; id++) {
            // Only the feeds after the first one are preceded by a comma, which keeps the array
            // valid JSON.
            feeds.append(id == first ? "" : ",").append("{\"feed\":{\"id\":").append(id)
                    .append(",\"style\":\"default\",\"clazz\":\"article\",\"sourceID\":\"1\",\"title\":\"Deck ").append(id).append("\"}}");
        }
        return feeds.append("]}").toString();
    }

    /**
     * Drains the queue like sent, but keeps every request's path with its query and reads no
     * bodies; tests call it both to check what was asked for and to throw earlier requests away.
     */
    private static List<String> paths() throws InterruptedException {
        List<String> paths = new ArrayList<>();
        RecordedRequest request;
        while ((request = TestServer.SERVER.getServer().takeRequest(50, TimeUnit.MILLISECONDS)) != null) {
            paths.add(request.getPath());
        }
        return paths;
    }

    /** Lays a list out on a tall screen, so every row of the test's data is on screen. */
    private static void layOut(View list) {
        // RecyclerView creates view holders only for rows it has laid out, so without this exact
        // 1080 by 4000 layout findViewHolderForAdapterPosition could return null for the rows a
        // test taps.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    /**
     * Keeps the order of the list, so comparing against Arrays.asList checks the channels' order
     * as well as their membership.
     */
    private static List<Integer> ids(List<SeedSimpleBean> seeds) {
        List<Integer> ids = new ArrayList<>();
        for (SeedSimpleBean seed : seeds) {
            ids.add(seed.getId());
        }
        return ids;
    }

    @Test
    public void channelAddedInManagerIsSavedInOrderAndSentOnLeave() throws Exception {
        // The first list becomes the shown channels (Magic, Hearthstone) and the second the "more"
        // channels (Gwent), as the grid's row order in the assertion below confirms.
        SeedDatabaseManager seeds = SeedDatabaseManager.getInstance(app);
        seeds.open();
        seeds.saveSeedList(Arrays.asList(seed(5, "Magic"), seed(7, "Hearthstone")), Arrays.asList(seed(9, "Gwent")));
        // Drains any request sent so far, so the check at the end sees only what leaving the
        // manager sends.
        paths();
        TestServer.SERVER.serve("/app/feed/update-feed-top-tags", "{\"success\":true}");

        ChannelActivity channels = Robolectric.buildActivity(ChannelActivity.class).setup().get();
        RecyclerView grid = channels.findViewById(R.id.topic_main);
        // title, recommend, Magic, Hearthstone, "more" title, Gwent
        assertEquals(6, grid.getAdapter().getItemCount());
        layOut(grid);
        // Position 5 is Gwent, the last row; tapping its select mark moves it from the "more"
        // channels to the shown ones.
        Shown.tap(grid.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.select_state_iv));
        // Leaving the screen is the step that saves the new order and sends it to the server.
        channels.onBackPressed();
        TestServer.settle();

        // Gwent is appended after the two channels already shown, so the saved order is 5, 7, 9.
        assertEquals(Arrays.asList(5, 7, 9), ids(seeds.getShownSeeds()));
        assertTrue(paths().contains("/app/feed/update-feed-top-tags"));
    }

    @Test
    public void channelManagerLeftUnchangedSendsNothing() throws Exception {
        SeedDatabaseManager seeds = SeedDatabaseManager.getInstance(app);
        seeds.open();
        seeds.saveSeedList(Arrays.asList(seed(5, "Magic")), Arrays.asList(seed(9, "Gwent")));
        // Discards earlier requests so that the absence check below is about leaving the screen
        // alone.
        paths();
        ChannelActivity channels = Robolectric.buildActivity(ChannelActivity.class).setup().get();
        channels.onBackPressed();
        TestServer.settle();
        // With no channel moved, leaving sends no top-tags update.
        assertTrue(!paths().contains("/app/feed/update-feed-top-tags"));
    }

    @Test
    public void lastShownChannelCannotBeRemoved() {
        SeedDatabaseManager seeds = SeedDatabaseManager.getInstance(app);
        seeds.open();
        seeds.saveSeedList(Arrays.asList(seed(5, "Magic")), Arrays.asList(seed(9, "Gwent")));
        ChannelActivity channels = Robolectric.buildActivity(ChannelActivity.class).setup().get();
        TestServer.settle();
        RecyclerView grid = channels.findViewById(R.id.topic_main);
        layOut(grid);
        // title, recommend, Magic, "more" title, Gwent: Magic is the only shown channel
        Shown.tap(grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.select_state_iv));
        // Removing the only shown channel is refused with a toast instead of moving it.
        assertEquals(app.getString(R.string.atlast_subscribe_one_seed), ShadowToast.getTextOfLatestToast());
        // The count stays at 5, so Magic was not moved into the "more" section.
        assertEquals(5, grid.getAdapter().getItemCount());
        channels.onBackPressed();
        // Leaving after the refused tap still saves Magic as the only shown channel.
        assertEquals(Arrays.asList(5), ids(seeds.getShownSeeds()));
    }

    @Test
    public void interestsSkippedWithoutAnyPickAskForOne() {
        // No search-tags answer is served, so there is nothing picked when the skip is tapped.
        SeedInitActivity interests = Robolectric.buildActivity(SeedInitActivity.class).setup().get();
        TestServer.settle();
        layOut(interests.findViewById(R.id.recyclerView));
        Shown.tap(interests.findViewById(R.id.jumpTv));
        assertEquals(app.getString(R.string.at_last_one_game), ShadowToast.getTextOfLatestToast());
        // The refusal keeps the interests screen open instead of finishing it.
        assertTrue(!interests.isFinishing());
    }

    @Test
    public void interestsShowTheServedTagsAfterAFailedAnswerAndSubmitThePick() throws Exception {
        // A failed answer leaves the tags unloaded and brings up the reload button checked below.
        TestServer.SERVER.serve("/app/bbs/search-tags", "{\"success\":false}");
        SeedInitActivity interests = Robolectric.buildActivity(SeedInitActivity.class).setup().get();
        TestServer.settle();
        assertEquals(View.VISIBLE, interests.reloadBtn.getVisibility());

        // Magic has defaultChose 1 and Gwent has none, so Magic starts out picked and confirming
        // submits its id 3.
        TestServer.SERVER.serve("/app/bbs/search-tags", "{\"success\":true,\"rstags\":[{\"rstag\":{\"id\":3,\"tag\":\"Magic\",\"defaultChose\":1}},"
                + "{\"rstag\":{\"id\":4,\"tag\":\"Gwent\"}}]}");
        TestServer.SERVER.serve("/app/user/follow-tags-order", "{}");
        Shown.tap(interests.reloadBtn);
        TestServer.settle();
        String shown = Shown.texts(interests);
        assertTrue(shown, shown.contains("Magic") && shown.contains("Gwent"));
        // Drains both search-tags requests, the failed one and the reload, and checks that a
        // request asked for interests=1.
        assertTrue(sent("/app/bbs/search-tags").contains("interests=1"));

        Shown.tap(interests.confirmBtn);
        TestServer.settle();
        // The pick is sent as tag_ids in the follow-tags-order request; the served "{}" is enough
        // for the screen to go on to MainActivity.
        assertTrue(sent("/app/user/follow-tags-order").contains("tag_ids=3"));
        assertEquals(com.evvirel.iplaymtg.common.MainActivity.class.getName(), shadowOf(interests).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void subjectListPagesItsFeedsAndKeepsThemWhenAPageFails() throws Exception {
        TestServer.SERVER.serve("/app/feed/subject-content-list", subjectFeeds(101, 2));
        // Opens subject 4 of super item 9; the superTitle extra is the "Deck week" header text
        // checked at the end.
        Intent open = new Intent(app, SubjectListActivity.class).putExtra("superId", 9).putExtra("subject", 4).putExtra("clazz", "subject")
                .putExtra("superTitle", "Deck week").putExtra("superDesc", "").putExtra("superIcon", "");
        SubjectListActivity subject = Robolectric.buildActivity(SubjectListActivity.class, open).setup().get();
        TestServer.settle();
        // The first page asks from last_feed_id=0, meaning no feed has been shown yet.
        assertTrue(sent("/app/feed/subject-content-list").contains("last_feed_id=0"));

        TestServer.SERVER.serve("/app/feed/subject-content-list", subjectFeeds(103, 2));
        subject.reFreshLayout.autoLoadMore();
        TestServer.settle();
        // The second page asks from the last id of the first page, 102.
        assertTrue(sent("/app/feed/subject-content-list").contains("last_feed_id=102"));
        // With nothing served any more, the third load fails.
        TestServer.SERVER.clear();
        subject.reFreshLayout.autoLoadMore();
        TestServer.settle();
        String shown = Shown.texts(subject.recyclerView);
        // The header and both loaded pages (Deck 101 to Deck 104) are still shown after the failed
        // load.
        assertTrue(shown, shown.contains("Deck week") && shown.contains("Deck 101") && shown.contains("Deck 104"));
    }

    @Test
    public void subjectListPagesOnAfterAOneFeedPage() throws Exception {
        TestServer.SERVER.serve("/app/feed/subject-content-list", subjectFeeds(101, 1));
        Intent open = new Intent(app, SubjectListActivity.class).putExtra("superId", 9).putExtra("subject", 4).putExtra("clazz", "subject")
                .putExtra("superTitle", "Deck week").putExtra("superDesc", "").putExtra("superIcon", "");
        SubjectListActivity subject = Robolectric.buildActivity(SubjectListActivity.class, open).setup().get();
        TestServer.settle();
        // Drains the first page's request so that the check below sees only the load-more request.
        sent("/app/feed/subject-content-list");
        subject.reFreshLayout.autoLoadMore();
        TestServer.settle();
        // A page holding a single feed does not end paging: the next request asks from that feed's
        // id, 101.
        assertTrue(sent("/app/feed/subject-content-list").contains("last_feed_id=101"));
    }

    @Test
    public void featuredLastPageIsNotAppendedAgain() {
        StringBuilder posts = new StringBuilder();
        // Thirty posts make a full first page, so the screen allows loading more after it.
        for (int id = 1; id <= 30; id++) {
            posts.append(id == 1 ? "" : ",").append("{\"post\":{\"id\":").append(id).append(",\"type\":5,\"title\":\"Post ").append(id)
                    .append("\",\"content\":\"\"},\"author\":{}}");
        }
        TestServer.SERVER.serve("/app/bbs/featured-posts", "{\"featured\":{\"title\":\"Deck week\",\"desc\":\"\",\"update_time\":1},\"posts\":[" + posts + "]}");
        FeaturedActivity featured = Robolectric.buildActivity(FeaturedActivity.class,
                new Intent(app, FeaturedActivity.class).putExtra("recommendId", 12)).setup().get();
        TestServer.settle();
        // the second page is the last one: pulling up again adds nothing
        TestServer.SERVER.serve("/app/bbs/featured-posts", "{\"posts\":[{\"post\":{\"id\":31,\"type\":5,\"title\":\"Last\",\"content\":\"\"},\"author\":{}}]}");
        featured.featured_refresh_layout.autoLoadMore();
        TestServer.settle();
        // Advances the paused main looper's clock by two seconds, running tasks posted with a
        // delay, before pulling up again.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The same one-post page is still served, so if this pull appended again the list would
        // reach 32 rows.
        featured.featured_refresh_layout.autoLoadMore();
        TestServer.settle();
        // 30 posts from the first page plus the one post of the last page.
        assertEquals(31, featured.featured_recycle_list.getAdapter().getItemCount());
    }

    @Test
    public void featuredListOpensAFeatureWithItsHeaderAndPosts() {
        // Two features, ids 11 and 12, each as one row of the list.
        TestServer.SERVER.serve("/app/bbs/featured", "{\"featured_list\":[{\"featured_id\":11,\"big_img\":\"\"},{\"featured_id\":12,\"big_img\":\"\"}]}");
        TestServer.SERVER.serve("/app/bbs/featured-posts", "{\"featured\":{\"title\":\"Deck week\",\"desc\":\"Best decks\",\"update_time\":1},"
                + "\"posts\":[{\"post\":{\"id\":3,\"type\":31,\"title\":\"Cover story\",\"cover\":\"\"},\"author\":{}},"
                + "{\"post\":{\"id\":1,\"type\":5,\"title\":\"First\",\"content\":\"\"},\"author\":{}},"
                + "{\"post\":{\"id\":2,\"type\":5,\"title\":\"Second\",\"content\":\"\"},\"author\":{}}]}");
        Intent open = new Intent(app, RecommendListActivity.class).putExtra("seedId", 5).putExtra("seedTitle", "");
        RecommendListActivity list = Robolectric.buildActivity(RecommendListActivity.class, open).setup().get();
        TestServer.settle();
        assertEquals(2, list.recommend_list_recycler.getAdapter().getItemCount());

        // Position 1 is the second feature, so the intent it starts carries recommendId 12.
        Shown.tap(list.recommend_list_recycler.findViewHolderForAdapterPosition(1).itemView);
        Intent feature = shadowOf(list).getNextStartedActivity();
        assertEquals(12, feature.getIntExtra("recommendId", 0));

        // Opens the feature exactly as the list's tap asked for it, with the intent it started.
        FeaturedActivity featured = Robolectric.buildActivity(FeaturedActivity.class, feature).setup().get();
        TestServer.settle();
        assertEquals("Deck week", featured.featured_title1.getText().toString());
        // All three posts are rows, the type 31 cover story as well as the two type 5 posts, with
        // the title shown in the header view.
        assertEquals(3, featured.featured_recycle_list.getAdapter().getItemCount());
        String shown = Shown.texts(featured.featured_recycle_list);
        assertTrue(shown, shown.contains("Cover story") && shown.contains("First") && shown.contains("Second"));
    }

    @Test
    public void featuredListEndingOnAShortPageAddsNothingOnLoadMore() {
        StringBuilder page = new StringBuilder("{\"featured_list\":[");
        // Thirty entries make a full first page, so loading more stays possible after it.
        for (int id = 1; id <= 30; id++) {
            page.append(id == 1 ? "" : ",").append("{\"featured_id\":").append(id).append(",\"big_img\":\"\"}");
        }
        TestServer.SERVER.serve("/app/bbs/featured", page.append("]}").toString());
        Intent open = new Intent(app, RecommendListActivity.class).putExtra("seedId", 5).putExtra("seedTitle", "");
        RecommendListActivity list = Robolectric.buildActivity(RecommendListActivity.class, open).setup().get();
        TestServer.settle();
        TestServer.SERVER.serve("/app/bbs/featured", "{\"featured_list\":[{\"featured_id\":31,\"big_img\":\"\"},{\"featured_id\":32,\"big_img\":\"\"}]}");
        for (int load = 0; load < 2; load++) {
            list.recommend_list_refresh_layout.autoLoadMore();
            TestServer.settle();
            // Advances the main looper's clock by one second after each pull, running tasks posted
            // with a delay before the next pull.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        // 30 + 2 = 32: the short second page ends paging, so the second pull, served the same two
        // entries, adds nothing.
        assertEquals(32, list.recommend_list_recycler.getAdapter().getItemCount());
    }

    @Test
    public void liveListShowsCachedThenServedRoomsAndOpensOne() throws Exception {
        SeedDatabaseManager seeds = SeedDatabaseManager.getInstance(app);
        seeds.open();
        SeedLiveJson lives = JsonUtils.getInstance().getGson().fromJson("{\"success\":true,\"list\":[" + room(31, "Room A") + "," + room(32, "Room B") + "]}", SeedLiveJson.class);
        // Caches rooms A and B under the channel title Magic, the same title the screen is opened
        // with below.
        seeds.saveLives(lives, "Magic");
        TestServer.SERVER.serve("/app/live/list", "{\"success\":true,\"list\":[" + room(41, "Room C") + "," + room(42, "Room D") + "]}");
        TestServer.SERVER.serve("/app/live/types", "{\"success\":true,\"list\":[{\"liveType\":\"douyu\",\"platformName\":\"Douyu\"},{\"liveType\":\"huya\",\"platformName\":\"Huya\"}]}");

        Intent open = new Intent(app, LiveListActivity.class).putExtra("seedId", 5).putExtra("seedTitle", "Magic");
        LiveListActivity list = Robolectric.buildActivity(LiveListActivity.class, open).setup().get();
        RecyclerView rooms = list.findViewById(R.id.recycle_live_list);
        // two rooms side by side in one row
        assertEquals(1, rooms.getAdapter().getItemCount());
        TestServer.settle();
        String shown = Shown.texts(list);
        // Once served, rooms C and D replace the cached rooms instead of being added to them.
        assertTrue(shown, shown.contains("Room C") && shown.contains("Room D") && !shown.contains("Room A"));
        // Opens the platform picker, which lists the served live types by their platform names.
        Shown.tap(list.findViewById(R.id.news_live_click));
        shown = Shown.texts(list);
        assertTrue(shown, shown.contains("Douyu") && shown.contains("Huya"));
        // The list request carries the channel's seedId extra, 5, as rstag.
        assertTrue(sent("/app/live/list").contains("rstag=5"));
        // the third platform (after "all"): the list is asked for again, of that platform only
        Shown.tap(((ViewGroup) list.findViewById(R.id.news_live_platform_gv)).getChildAt(2));
        TestServer.settle();
        // The filtered request carries the chosen platform's liveType value.
        assertTrue(sent("/app/live/list").contains("liveType=huya"));
        Shown.texts(list);
        // The first child of row 0 holds the pair of rooms; its child 1 is the second room, Room D
        // with id 42, since the same list is still served after filtering.
        ViewGroup pair = (ViewGroup) ((ViewGroup) rooms.findViewHolderForAdapterPosition(0).itemView).getChildAt(0);
        Shown.tap(pair.getChildAt(1));

        Intent live = shadowOf(list).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
        // The started room is identified by the tapped room's id.
        assertEquals(42, live.getIntExtra("liveId", 0));
    }

    @Test
    public void liveRoomShowsItsNameOffWifiWarnsAndCancelCloses() throws Exception {
        // the room's play address, asked for once the room is in, is not served: the room still shows
        TestServer.SERVER.serve("/app/live/detail", "{\"success\":true,\"live\":" + room(32, "Room B") + "}");
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, new Intent(app, LiveActivity.class).putExtra("liveId", 32)).setup().get();
        TestServer.settle();
        // One drain with the shared /app/live/ prefix collects both the detail and the play-url
        // requests.
        String asked = sent("/app/live/");
        // live_id=32 is in the detail request's form body, taken from the liveId extra.
        assertTrue(asked, asked.contains("/app/live/detail live_id=32") && asked.contains("/app/live/play-url"));
        assertTrue(Shown.texts(live).contains("Room B"));
        android.app.Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        // button2 is the warning's cancel button, which finishes the room activity.
        Shown.tap(warning.findViewById(R.id.button2));
        assertTrue(live.isFinishing());
    }

    @Test
    public void searchShowsHotWordsThenResultsAndKeepsHistory() throws Exception {
        TestServer.SERVER.serve("/app/common/hot-word", "{\"items\":[\"deck\",\"arena\"]}");
        TestServer.SERVER.serve("/app/common/search", "{\"total\":2,\"items\":[{\"id\":1,\"type\":\"21\",\"title\":\"deck guide\"},"
                + "{\"id\":2,\"type\":\"11\",\"title\":\"deck talk\",\"user_name\":\"ann\"}]}");
        // Opens search with seed 0, the same value later passed as the first argument of
        // getSearchHistory.
        Intent open = new Intent(app, SourceSearchActivity.class).putExtra("seed", 0);
        SourceSearchActivity search = Robolectric.buildActivity(SourceSearchActivity.class, open).setup().get();
        TestServer.settle();
        assertTrue(paths().contains("/app/common/hot-word"));

        EditText input = search.findViewById(R.id.user_sreach_et);
        input.setText("deck");
        // The keyboard's search action is what starts the search; no button is tapped.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestServer.settle();

        assertTrue(paths().contains("/app/common/search"));
        String shown = Shown.texts(search);
        assertTrue(shown, shown.contains("deck guide") && shown.contains("deck talk"));
        SeedDatabaseManager seeds = SeedDatabaseManager.getInstance(app);
        List<?> history = seeds.getSearchHistory(0, 3);
        // The list is typed with a wildcard, so its first entry is cast to HotWordBean to read the
        // saved word.
        assertEquals("deck", ((HotWordBean) history.get(0)).getWord());
    }

    @Test
    public void searchKeyPressedTwiceSearchesBothWords() throws Exception {
        TestServer.SERVER.serve("/app/common/search", "{\"total\":0,\"items\":[]}");
        SourceSearchActivity search = Robolectric.buildActivity(SourceSearchActivity.class, new Intent(app, SourceSearchActivity.class).putExtra("seed", 0)).setup().get();
        TestServer.settle();
        EditText input = search.findViewById(R.id.user_sreach_et);
        // sent drains the queue on each pass, so the check for "arena" cannot be satisfied by the
        // earlier "deck" request.
        for (String word : new String[]{"deck", "arena"}) {
            input.setText(word);
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            TestServer.settle();
            assertTrue(word, sent("/app/common/search").contains(word));
        }
    }

    @Test
    public void videoArticleOffWifiPlaysOnlyAfterConsent() {
        // The server is not settled before the tap, so the consent check below happens before the
        // detail has loaded.
        TestServer.SERVER.serve("/app/post/detail", CLIP);
        Intent open = new Intent(app, ArticleVideoActivity.class).putExtra("aid", 5).putExtra("url", "http://127.0.0.1/v.mp4");
        ArticleVideoActivity video = Robolectric.buildActivity(ArticleVideoActivity.class, open).setup().get();
        // play_iv is the full-screen bar's; on the portrait page the user taps the big play
        android.widget.ImageView play = video.findViewById(R.id.play_iv_big);
        Shown.tap(play);
        // Tapping play brings up a consent dialog instead of starting playback.
        android.app.Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());

        // button1 is the consent button; once it is tapped the big play icon is replaced by the
        // stop icon, which the next assertion reads back from its resource id.
        Shown.tap(consent.findViewById(R.id.button1));
        assertEquals(R.drawable.stop_icon, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void videoArticleShowsThePostsCounts() {
        TestServer.SERVER.serve("/app/post/detail", CLIP);
        Intent open = new Intent(app, ArticleVideoActivity.class).putExtra("aid", 5).putExtra("url", "http://127.0.0.1/v.mp4");
        ArticleVideoActivity video = Robolectric.buildActivity(ArticleVideoActivity.class, open).setup().get();
        TestServer.settle();
        View article = null;
        // Finds the article page among the activity's fragments; the counts are read from its own
        // view, not the activity's.
        for (androidx.fragment.app.Fragment page : video.getSupportFragmentManager().getFragments()) {
            if (page instanceof com.evvirel.iplaymtg.news.fragment.VideoArticleFragment) {
                article = page.getView();
            }
        }
        // likes_number 34 and reply_number 12 from CLIP, shown as plain text.
        assertEquals("34", ((android.widget.TextView) article.findViewById(R.id.likeTv)).getText().toString());
        assertEquals("12", ((android.widget.TextView) article.findViewById(R.id.article_review_number)).getText().toString());
    }

    @Test
    public void videoArticleShowsItsComments() {
        TestServer.SERVER.serve("/app/post/detail", CLIP);
        TestServer.SERVER.serve("/app/article/comment-list", "{\"normal_comments\":["
                + "{\"main_comment\":{\"comment\":{\"id\":1,\"content\":\"Nice video\"},\"user\":{\"username\":\"Ann\"}}},"
                + "{\"main_comment\":{\"comment\":{\"id\":2,\"content\":\"Great play\"},\"user\":{\"username\":\"Bo\"}}}]}");
        // The replies extra of 2 matches the two served comments.
        Intent open = new Intent(app, ArticleVideoActivity.class).putExtra("aid", 5).putExtra("url", "http://127.0.0.1/v.mp4")
                .putExtra("replies", 2);
        ArticleVideoActivity video = Robolectric.buildActivity(ArticleVideoActivity.class, open).setup().get();
        // the page's bar (the article fragment keeps its own hidden copy of it)
        Shown.tap(video.findViewById(R.id.bottomRlay).findViewById(R.id.article_review_number_layout));
        TestServer.settle();
        String shown = Shown.texts(video.findViewById(R.id.list_review));
        assertTrue(shown, shown.contains("Nice video") && shown.contains("Great play"));
        // The count header holds the number 2, agreeing with both the replies extra and the two
        // served comments.
        assertEquals("2条回复", ((android.widget.TextView) video.findViewById(R.id.review_number_tv)).getText().toString());
    }
}
