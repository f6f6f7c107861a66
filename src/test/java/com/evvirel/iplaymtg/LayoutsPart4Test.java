/*
 * Checks, under Robolectric, that tappable containers on four screens show their labels with a
 * real size and open the expected screens. The screens are the mine page's header and order row
 * inside MainActivity, the splash skip row of LoadingActivity, the hot and result panels of
 * TagSearchActivity, and the like row of a video article. Two helpers are shared by the tests:
 * assertShownIn checks a label's text, size and visibility inside its container, and tap waits out
 * the header's tap guard, taps through Shown.tap and reads back the started Intent. Tests serve
 * their JSON through TestServer.SERVER, and clearServer runs after each one.
 */
package com.evvirel.iplaymtg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.common.LoadingActivity;
import com.evvirel.iplaymtg.common.MainActivity;
import com.evvirel.iplaymtg.common.bean.ListBean;
import com.evvirel.iplaymtg.news.activity.ArticleVideoActivity;
import com.evvirel.iplaymtg.news.fragment.VideoArticleFragment;
import com.evvirel.iplaymtg.tool.SharedPreferencesUtils;
import com.evvirel.iplaymtg.user.AccountTestSupport;
import com.evvirel.iplaymtg.user.activity.UserLoginActivity;
import com.evvirel.iplaymtg.user.fragment.UserInfoFragment;
import com.evvirel.iplaymtg.view.bbs.TagSearchActivity;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.database.AdStartDatabaseManager;

/** The containers the code taps or shows hold their icons and labels. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsPart4Test {

    /**
     * Runs after every test, so the paths one test served on the shared TestServer.SERVER are
     * cleared before the next test builds its screens.
     */
    @After
    public void clearServer() {
        TestServer.SERVER.clear();
    }

    /** The label inside the container is drawn with a size, and the container around it too. */
    private static void assertShownIn(View container, int labelId, String word) {
        // The label is looked up inside container only, so a view with the same id elsewhere on
        // the screen cannot pass the check. A missing labelId gives null here, and the next line
        // then throws a NullPointerException rather than failing an assertion.
        TextView label = container.findViewById(labelId);
        assertEquals(word, label.getText().toString());
        // The expected word is the failure message, so a failing table entry names itself. isShown
        // also requires every ancestor to be visible and the view to be attached.
        assertTrue(word, label.getWidth() > 0 && label.getHeight() > 0 && label.isShown());
        assertTrue(word, container.getWidth() > 0 && container.getHeight() > 0);
    }

    /**
     * Returns the Intent the tap started, or null when neither the activity nor the application
     * recorded one.
     */
    private static Intent tap(Activity screen, View container) throws InterruptedException {
        // the header's entries share a one-second guard against double taps, on the wall clock
        Thread.sleep(1010);
        Shown.tap(container);
        Intent started = shadowOf(screen).getNextStartedActivity();
        // The started Intent may be recorded on the activity or on the application, depending on
        // which context started it, so the activity's queue is read first. getNextStartedActivity
        // also removes what it returns, so one tap's Intent is not seen by the next tap.
        return started != null ? started : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void mineHeaderEntriesAndOrderRowAreTappedByTheirLabelsAndOpenTheirScreens() throws InterruptedException {
        // The user is logged in before MainActivity is built. For this account the table expects
        // the fans and posts counters to read 0.
        AccountTestSupport.logIn(8, "Tester");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.settle();
        // Tapping the bottom bar's userrlay switches to the mine page. Idling the main looper then
        // runs the posted fragment work, so UserInfoFragment has a view.
        Shown.tap(main.findViewById(R.id.userrlay));
        ShadowLooper.idleMainLooper();
        // get() throws NoSuchElementException if the tab switch did not add a UserInfoFragment.
        RecyclerView list = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof UserInfoFragment)
                .findFirst().get().getView().findViewById(R.id.module_list);
        // The list is laid out by hand on 1080 by 20000 pixels, tall enough that the header at
        // position 0 is bound. findViewHolderForAdapterPosition returns null for an unbound
        // position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        View header = list.findViewHolderForAdapterPosition(0).itemView;
        // Drops the Intents the application recorded while MainActivity and the mine page opened,
        // so the first tap in the loop cannot read a leftover one from there.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        // Each entry is {container id, label id inside it, expected label, expected target}. A
        // target starting with # must end the NEW_SHOP_WEB_URL extra; any other target must end
        // the started class name. For example, "user.activity.HomePageActivity" matches
        // com.evvirel.iplaymtg.user.activity.HomePageActivity. Several containers expect the same
        // class: one_ll and two_ll both open UserCollectionActivity.
        Object[][] entries = {
                {R.id.right_rl, R.id.right_tv, "个人主页", "user.activity.HomePageActivity"},
                {R.id.one_ll, R.id.user_follow_title, "收藏", "user.activity.UserCollectionActivity"},
                {R.id.two_ll, R.id.user_goods_title, "历史", "user.activity.UserCollectionActivity"},
                {R.id.three_ll, R.id.collect_history_title, "每日任务", "user.activity.UserTaskActivity"},
                {R.id.four_ll, R.id.cday_task_title, "成就", "user.activity.AchievementActivity"},
                {R.id.five_ll, R.id.mine_assets_title, "火花", "user.activity.UserFireDetailActivity"},
                {R.id.six_ll, R.id.mine_goods_title, "物品", "user.activity.MyGoodsActivity"},
                {R.id.seven_ll, R.id.mine_points_title, "积分", "#/score"},
                {R.id.eight_ll, R.id.mine_shopping_cart_title, "购物车", "newshop.activity.NewShopWebActivity"},
                {R.id.ll_fans_num, R.id.tv_fans_num, "0", "user.activity.FansOrFocusActivity"},
                {R.id.ll_dongtai_num, R.id.tv_dongtai_num, "0", "user.activity.HomePageActivity"},
                {R.id.right_order_rl, R.id.right_order_tv, "查看全部订单", "newshop.activity.NewShopWebActivity"},
                {R.id.order_one_ll, R.id.order_pending_paid_title, "待付款", "#/order?type=pending_paid"},
                {R.id.order_two_ll, R.id.order_wait_deliver_title, "待发货", "#/order?type=wait_deliver"},
                {R.id.order_three_ll, R.id.order_wait_receive_title, "待收货", "#/order?type=wait_receive"},
                {R.id.order_four_ll, R.id.order_completed_title, "已完成", "#/order?type=completed"},
                {R.id.order_five_ll, R.id.order_after_sales_title, "售后", "#/order?type=after_sales"},
        };
        for (Object[] entry : entries) {
            View container = header.findViewById((int) entry[0]);
            assertShownIn(container, (int) entry[1], (String) entry[2]);
            // Each container is checked before it is tapped, so a label that lost its size fails
            // with its own word rather than inside Shown.tap.
            Intent opened = tap(main, container);
            String target = (String) entry[3];
            // opened is tested for null first, so a tap that started nothing fails with the target
            // and "null" in the message instead of throwing.
            assertTrue(target + " " + opened, opened != null && (target.startsWith("#")
                    ? opened.getStringExtra("NEW_SHOP_WEB_URL").endsWith(target)
                    : opened.getComponent().getClassName().endsWith(target)));
        }
    }

    @Test
    public void splashSkipRowHoldsItsWordsAndTheAdLinkSaysWhatItDoes() {
        // Seconds since the epoch, the unit of the ad's start and end times, so the ad is live
        // from 60 s ago until 3600 s from now.
        int now = (int) (System.currentTimeMillis() / 1000);
        ListBean ad = new ListBean();
        ad.setId(3);
        ad.setAd_type("ad");
        ad.setWeight(1);
        ad.setTitle("start");
        // Both image sizes point at the test server, so loading the ad image stays local.
        ad.setImg_2x(TestServer.SERVER.url() + "ad.png");
        ad.setImg_3x(TestServer.SERVER.url() + "ad.png");
        ad.setUrl("wanxiu://innerlink?type=tag&id=5");
        ad.setStart_time(now - 60);
        ad.setEnd_time(now + 3600);
        // The single ad replaces every stored start ad before the splash opens.
        AdStartDatabaseManager store = AdStartDatabaseManager.getInstance(RuntimeEnvironment.getApplication());
        store.ensureOpen();
        store.replaceAll(Collections.singletonList(ad));
        // Both preferences are written before any activity starts: hasNewAgreeRule is true, and
        // APP_END_TIME is 11 * 60 * 1000 = 660000 ms before now.
        SharedPreferencesUtils.getInstance().saveBoolean("hasNewAgreeRule", true);
        AccountTestSupport.prefs().edit().putLong("APP_END_TIME", System.currentTimeMillis() - 11 * 60 * 1000).commit();
        // LoadingActivity is built from the Intent recorded as started by a bare Activity, rather
        // than from a new Intent.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();

        // Called for its side effect: Shown.texts measures and lays the decor view out on 1080 by
        // 6000, so the skip row has a size.
        Shown.texts(splash);
        ViewGroup skip = splash.findViewById(R.id.ad_jump_linearLayout);
        assertShownIn(skip, R.id.ad_jump_tv, "跳过");
        assertEquals("查看详情", ((TextView) splash.findViewById(R.id.jumpTv)).getText().toString());
        // The skip row is tapped by its own container; the splash must then be finishing.
        Shown.tap(skip);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void topicSearchShowsItsHotTagsInTheHotPanel() {
        // One hot topic is served. The test waits until the GridView has an adapter, then looks
        // for the topic's title among the shown texts.
        TestServer.SERVER.serve("/bbs/topic/hot", "{\"success\":true,\"topics\":[{\"id\":1,\"title\":\"Modern\"}]}");
        TagSearchActivity search = Robolectric.buildActivity(TagSearchActivity.class).setup().get();
        android.widget.GridView hot = search.findViewById(R.id.hot_word_gv);
        AccountTestSupport.settleUntil(() -> hot.getAdapter() != null);
        String shown = Shown.texts(search);
        assertTrue(shown, shown.contains("Modern"));
        // The grid must have a height and be a direct child of recommend_search, while the history
        // panel stays GONE before any search.
        assertTrue(hot.getHeight() > 0 && hot.getParent() == search.findViewById(R.id.recommend_search));
        assertEquals(View.GONE, search.findViewById(R.id.history_search).getVisibility());
    }

    @Test
    public void topicSearchRunsAgainAfterTheTitleBarBackReturnsToTheHotTags() {
        TestServer.SERVER.serve("/bbs/topic/hot", "{\"success\":true,\"topics\":[{\"id\":1,\"title\":\"Modern\"}]}");
        // The hot and search paths are served separately, so each panel's text shows which request
        // it came from.
        TestServer.SERVER.serve("/bbs/topic/topics", "{\"success\":true,\"topics\":[{\"id\":2,\"title\":\"Legacy decks\"}]}");
        TagSearchActivity search = Robolectric.buildActivity(TagSearchActivity.class).setup().get();
        android.widget.EditText input = search.findViewById(R.id.user_search_et);
        android.widget.ListView results = search.findViewById(R.id.history_search_list);
        input.setText("Legacy");
        Shown.tap(input);
        shadowOf(search).setCurrentFocus(input); // the host's activity reports as focused only the view set here
        // onEditorAction with IME_ACTION_SEARCH is called directly, as the keyboard's search key
        // would, to run the search for the typed text.
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        AccountTestSupport.settleUntil(() -> results.getAdapter() != null);
        assertTrue(Shown.texts(search).contains("Legacy decks"));

        // The title bar's cancel must bring back the hot panel: recommend_search visible and
        // history_search gone.
        Shown.tap(search.findViewById(R.id.tag_search_cancel));
        assertEquals(View.VISIBLE, search.findViewById(R.id.recommend_search).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.history_search).getVisibility());

        // The same path is served again with a different title, so seeing "Vintage decks" proves a
        // second request went out rather than the first result showing again.
        TestServer.SERVER.serve("/bbs/topic/topics", "{\"success\":true,\"topics\":[{\"id\":3,\"title\":\"Vintage decks\"}]}");
        input.setText("Vintage");
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        AccountTestSupport.settleUntil(() -> Shown.texts(search).contains("Vintage decks"));
        assertEquals(View.VISIBLE, search.findViewById(R.id.history_search).getVisibility());
        String shown = Shown.texts(search);
        assertTrue(shown, shown.contains("Vintage decks"));
    }

    @Test
    public void videoArticleLikeRowHoldsItsCountAndAsksALoggedOutUserToLogIn() {
        // The reply and like counts differ (12 and 34), so the like label can match only the like
        // count.
        TestServer.SERVER.serve("/app/post/detail", "{\"user\":{},\"post\":{\"post_id\":5,\"title\":\"Clip\",\"reply_number\":12,\"likes_number\":34,\"hates_number\":0}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ArticleVideoActivity.class).putExtra("aid", 5)
                .putExtra("url", "http://127.0.0.1/v.mp4");
        // The Intent carries post id 5 as aid and a local video url.
        ArticleVideoActivity video = Robolectric.buildActivity(ArticleVideoActivity.class, open).setup().get();
        TestServer.settle();
        View article = video.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof VideoArticleFragment)
                .findFirst().get().getView();
        // Lays the fragment's view out on 1080 by 6000 so the like row has a size before it is
        // checked.
        Shown.texts(article);
        View like = article.findViewById(R.id.articleLikeRlay);
        assertShownIn(like, R.id.likeTv, "34");
        // No user is logged in during this test, so the tap on the like row is expected to start
        // UserLoginActivity.
        Shown.tap(like);
        assertEquals(UserLoginActivity.class.getName(), shadowOf(video).getNextStartedActivity().getComponent().getClassName());
    }
}
