/*
 * Drives the card finder screens under Robolectric against served config and card-list answers.
 * The list test waits through the delayed first refresh, reads the form body of the card-list
 * request, and opens a card's detail. Other tests check the favorites tab, that a pull during a
 * load-more keeps the first page, and that a page shorter than 15 ends loading more. Further tests
 * check that a double tap on previous starts one screen and that the adapter fills rows of three.
 * The static DataUtils.cardIdList is read to see which card ids were loaded.
 */
package com.evvirel.iplaymtg.cardtools.youxiwang.cardfind.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.cardtools.youxiwang.cardfind.adapter.CardFindAdapter;
import com.evvirel.iplaymtg.cardtools.youxiwang.cardfind.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.youxiwang.cardfind.fragment.CardFindAllFragment;
import com.evvirel.iplaymtg.cardtools.youxiwang.cardfind.util.DataUtils;
import com.evvirel.iplaymtg.user.AccountTestSupport;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Yu-Gi-Oh card finder: after the config, the first page of 15 is asked for the first source and listed, and a short page ends loading more; a card opens its detail with its body; the favorites tab lists the collected cards. */
@RunWith(RobolectricTestRunner.class)
public class CardFindTest {

    @After
    public void tearDown() {
        TestServer.SERVER.clear();
    }

    @Test
    public void firstPageOfTheFirstSourceIsListed() throws Exception {
        // Two sources are served; the first, with value 3, is the one the list must ask for.
        TestServer.SERVER.serve("/calrinia/king/config", "{\"source\":[{\"name\":\"OCG\",\"value\":3},{\"name\":\"TCG\",\"value\":4}],"
                + "\"cardType\":{\"怪兽\":[\"通常\"],\"魔法\":[\"速攻\"],\"陷阱\":[\"反击\"]},\"race\":[\"龙族\"],\"faction\":[\"光\"]}");
        // Four cards are served, fewer than a page of 15.
        TestServer.SERVER.serve("/calrinia/king/card-list", "{\"data\":[{\"card_id\":\"1\",\"cname\":\"卡1\",\"img\":\"c/1.jpg\",\"thumbnail\":\"t\",\"type_attribute\":\"怪兽\",\"rarity\":\"N\",\"race\":\"龙族\"},{\"card_id\":\"2\",\"cname\":\"卡2\",\"img\":\"c/2.jpg\",\"thumbnail\":\"t\",\"type_attribute\":\"怪兽\",\"rarity\":\"N\",\"race\":\"龙族\"},"
                + "{\"card_id\":\"3\",\"cname\":\"卡3\",\"img\":\"c/3.jpg\",\"thumbnail\":\"t\",\"type_attribute\":\"怪兽\",\"rarity\":\"N\",\"race\":\"龙族\"},{\"card_id\":\"4\",\"cname\":\"卡4\",\"img\":\"c/4.jpg\",\"thumbnail\":\"t\",\"type_attribute\":\"怪兽\",\"rarity\":\"N\",\"race\":\"龙族\"}]}");
        CardFindActivity activity = Robolectric.buildActivity(CardFindActivity.class).setup().get();
        TestServer.settle();
        // the list asks for its first page on a refresh posted after the config is shown
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TestServer.settle();

        // Keeps the last card-list request among all recorded ones. If none was sent, list stays
        // null and the decode below throws.
        RecordedRequest list = null;
        RecordedRequest r;
        while ((r = TestServer.SERVER.getServer().takeRequest(100, TimeUnit.MILLISECONDS)) != null) {
            if (r.getPath().startsWith("/calrinia/king/card-list")) {
                list = r;
            }
        }
        // The form body is URL-decoded before the plain substring checks.
        String form = URLDecoder.decode(list.getBody().readUtf8(), "UTF-8");
        assertTrue(form.contains("page_size=15"));
        assertTrue(form.contains("source=3"));
        // Polls until the second card is on screen, settling the server between checks.
        AccountTestSupport.settleUntil(() -> Shown.texts(activity).contains("卡2"));

        CardFindAllFragment all = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CardFindAllFragment) {
                all = (CardFindAllFragment) f;
            }
        }
        // At least two adapter items are expected: a row holds up to three cards, so the four
        // cards take two rows.
        assertTrue(all.recyclerView.getAdapter().getItemCount() >= 2);
        // the list refreshes twice (at once, then 100 ms later); the tap waits until the last closes
        for (int i = 0; i < 40 && all.refreshLayout.getState() != RefreshState.None; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            TestServer.settle();
        }
        String shown = Shown.texts(activity);
        assertTrue(shown, shown.contains("卡1") && shown.contains("卡2"));

        // left_item is the left card of row 0, which is card 1.
        Shown.tap(all.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(com.evvirel.iplaymtg.R.id.left_item));
        TestServer.SERVER.serve("/calrinia/king/card-detail", "{\"card_id\":\"1\",\"cname\":\"卡1\",\"img\":\"c/1.jpg\",\"race\":\"龙族\",\"description\":\"抽1张卡\"}");
        CardFindDetailActivity card = Robolectric.buildActivity(CardFindDetailActivity.class,
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
        // the page asks for its card 200 ms after it resumes
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TestServer.settle();
        // Shown.list returns the drawn texts in order, so index 0 is the first text drawn.
        List<String> drawn = Shown.list(card.getWindow().getDecorView());
        // the title, then the card's body row: its race and effect
        assertEquals("卡1", drawn.get(0));
        assertTrue(drawn.toString(), drawn.contains("龙族") && drawn.contains("抽1张卡"));
        // After the detail opens, the shared id list still starts with card 1.
        assertEquals("1", DataUtils.cardIdList.get(0));
        // its bottom bar is drawn under the body: 复制 copies the card's name
        Shown.tap(card.ll_copy);
    }

    @Test
    public void favoritesTabListsTheUsersCollectedCards() throws Exception {
        // Mode 0 is Context.MODE_PRIVATE, so these are the same preferences the other tests write
        // by name.
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", 0).edit()
                .putBoolean("user_login_state", true).putString("Token", "tok").commit();
        TestServer.SERVER.serve("/calrinia/king/config", "{\"source\":[{\"name\":\"OCG\",\"value\":3}],\"cardType\":{\"怪兽\":[\"通常\"],\"魔法\":[\"速攻\"],\"陷阱\":[\"反击\"]},\"race\":[\"龙族\"],\"faction\":[\"光\"]}");
        TestServer.SERVER.serve("/calrinia/king/card-collect-list", "{\"data\":[{\"card_id\":\"7\",\"cname\":\"收藏1\",\"img\":\"c/7.jpg\",\"thumbnail\":\"t\"},"
                + "{\"card_id\":\"8\",\"cname\":\"收藏2\",\"img\":\"c/8.jpg\",\"thumbnail\":\"t\"}]}");
        CardFindActivity activity = Robolectric.buildActivity(CardFindActivity.class).setup().get();
        TestServer.settle();
        // Switching to the favorites tab leads to the card-collect-list answer. The one-second
        // idle runs delayed posts before the request settles.
        Shown.tap(activity.findViewById(com.evvirel.iplaymtg.R.id.card_find_favorites));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TestServer.settle();

        String shown = Shown.texts(activity);
        assertTrue(shown, shown.contains("收藏1") && shown.contains("收藏2"));
    }

    @Test
    public void aPullWhileTheNextPageLoadsKeepsTheFirstPage() throws Exception {
        TestServer.SERVER.serve("/calrinia/king/config", "{\"source\":[{\"name\":\"OCG\",\"value\":3}],\"cardType\":{\"怪兽\":[\"通常\"],\"魔法\":[\"速攻\"],\"陷阱\":[\"反击\"]},\"race\":[\"龙族\"],\"faction\":[\"光\"]}");
        // A full page of 15 cards, ids 1 to 15.
        TestServer.SERVER.serve("/calrinia/king/card-list", "{\"data\":" + new com.google.gson.Gson().toJson(cards(1, 15)) + "}");
        CardFindActivity activity = Robolectric.buildActivity(CardFindActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The static id list reaching 15 entries means the first page was stored.
        AccountTestSupport.settleUntil(() -> DataUtils.cardIdList.size() == 15);
        // the start's loads all come back before the served page changes
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        TestServer.settle();
        // Takes the first fragment as the all-cards list, with no type check.
        CardFindAllFragment all = (CardFindAllFragment) activity.getSupportFragmentManager().getFragments().get(0);
        for (int i = 0; i < 40 && all.refreshLayout.getState() != RefreshState.None; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            TestServer.settle();
        }
        // From here on, the card-list path answers with cards 16 and 17.
        TestServer.SERVER.serve("/calrinia/king/card-list", "{\"data\":" + new com.google.gson.Gson().toJson(cards(16, 17)) + "}");
        // The two listeners are private fields of SmartRefreshLayout. Reading them by reflection
        // lets both be called back to back, without the layout's own state deciding whether each
        // may start.
        Field more = com.scwang.smart.refresh.layout.SmartRefreshLayout.class.getDeclaredField("mLoadMoreListener");
        Field pull = com.scwang.smart.refresh.layout.SmartRefreshLayout.class.getDeclaredField("mRefreshListener");
        more.setAccessible(true);
        pull.setAccessible(true);
        // page 2 is asked for, and the user pulls before it comes back
        ((OnLoadMoreListener) more.get(all.refreshLayout)).onLoadMore(all.refreshLayout);
        ((OnRefreshListener) pull.get(all.refreshLayout)).onRefresh(all.refreshLayout);
        // 17 = 15 + 2 with id 1 still first: page 2 was appended to the first page, and the pull's
        // answer did not replace it.
        TestServer.settle();
        assertEquals(17, DataUtils.cardIdList.size());
        assertEquals("1", DataUtils.cardIdList.get(0));
    }

    @Test
    public void aShortPageEndsLoadingMore() {
        TestServer.SERVER.serve("/calrinia/king/config", "{\"source\":[{\"name\":\"OCG\",\"value\":3}],\"cardType\":{\"怪兽\":[\"通常\"],\"魔法\":[\"速攻\"],\"陷阱\":[\"反击\"]},\"race\":[\"龙族\"],\"faction\":[\"光\"]}");
        TestServer.SERVER.serve("/calrinia/king/card-list", "{\"data\":" + new com.google.gson.Gson().toJson(cards(1, 15)) + "}");
        CardFindActivity activity = Robolectric.buildActivity(CardFindActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AccountTestSupport.settleUntil(() -> DataUtils.cardIdList.size() == 15);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        CardFindAllFragment all = (CardFindAllFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // the next page holds two cards
        TestServer.SERVER.serve("/calrinia/king/card-list", "{\"data\":" + new com.google.gson.Gson().toJson(cards(16, 17)) + "}");
        // autoLoadMore starts the load of the next page, as scrolling to the end would.
        all.refreshLayout.autoLoadMore();
        AccountTestSupport.settleUntil(() -> DataUtils.cardIdList.size() == 17);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // A page of two cards is shorter than 15, so loading more has ended and autoLoadMore no
        // longer starts a load.
        assertFalse(all.refreshLayout.autoLoadMore());
    }

    @Test
    public void aQuickSecondTapOnPreviousStepsOnlyOnce() {
        // The shared list holds the ids the detail steps through, and the page opens at position
        // 1, card 2.
        DataUtils.cardIdList = new ArrayList<>(Arrays.asList("1", "2"));
        Intent second = new Intent().putExtra("card_id", 2).putExtra("card_pos", 1);
        CardFindDetailActivity card = Robolectric.buildActivity(CardFindDetailActivity.class, second).setup().get();

        // Two taps with no idle between them stand in for a quick double tap.
        Shown.tap(card.tv_prev);
        Shown.tap(card.tv_prev);
        Intent first = org.robolectric.Shadows.shadowOf(card).getNextStartedActivity();
        // Previous steps from position 1 to position 0, which is card 1.
        assertEquals(0, first.getIntExtra("card_pos", -1));
        assertEquals(1, first.getIntExtra("card_id", -1));
        // The second tap must not have started another screen.
        assertNull(org.robolectric.Shadows.shadowOf(card).getNextStartedActivity());
    }

    @Test
    public void cardsAppendedToAPartRowFillItAndTheRowsAfter() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the card finder's lists: no item animator, one row of three cards per position
        RecyclerView grid = new RecyclerView(activity);
        grid.setItemAnimator(null);
        grid.setLayoutManager(new LinearLayoutManager(activity));
        CardFindAdapter adapter = new CardFindAdapter(activity, false);
        grid.setAdapter(adapter);
        activity.setContentView(grid);
        // Four cards fill one row of three, plus one card of the next row.
        adapter.replaceCards(cards(1, 4), false);
        assertEquals(Arrays.asList("卡1", "卡2", "卡3", "卡4"), Shown.list(grid));

        // Cards 5 and 6 fill the two open places of row two, and 7 to 9 make row three, so all
        // nine show in order.
        adapter.appendCards(cards(5, 9), false);
        assertEquals(Arrays.asList("卡1", "卡2", "卡3", "卡4", "卡5", "卡6", "卡7", "卡8", "卡9"), Shown.list(grid));
    }

    /**
     * Builds cards first to last, inclusive, by parsing JSON with Gson; each cname is 卡 followed
     * by the id.
     */
    private static List<CardBean> cards(int first, int last) {
        List<CardBean> cards = new ArrayList<>();
        for (int i = first; i <= last; i++) {
            cards.add(new com.google.gson.Gson().fromJson("{\"card_id\":\"" + i + "\",\"cname\":\"卡" + i + "\",\"img\":\"c/" + i + ".jpg\",\"thumbnail\":\"t\"}", CardBean.class));
        }
        return cards;
    }
}
