/*
 * Robolectric tests of the Yu-Gi-Oh deck screens (MyCardActivity with its MyCardListFragment
 * pages, AddCardActivity, CreateCardsActivity and CalriNiaDeckDetailsActivity) against TestServer.
 * Each test serves JSON on the paths a screen calls, builds the activity, then alternates
 * TestServer.settle with timed ShadowLooper idles so requests answer and posted UI work runs.
 * Assertions then read adapter counts, shown text, recorded request bodies or request counts. The
 * paging tests serve a full first page (15 decks, or 30 cards) followed by a one-item page, and
 * expect loading more to end. Login is written to the "iplaymtg" preferences where needed,
 * DeckSession.setConfig supplies an empty config for the add-card screen, and tearDown clears
 * served paths.
 */
package com.evvirel.iplaymtg.cardtools.CalriNia.MyCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.cardtools.CalriNia.AddCard.AddCardActivity;
import com.evvirel.iplaymtg.cardtools.CalriNia.CreateCards.CreateCardsActivity;
import com.evvirel.iplaymtg.cardtools.youxiwang.bean.CalriNiaConfigBean;
import com.evvirel.iplaymtg.cardtools.youxiwang.deck.square.CalriNiaDeckDetailsActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import app.deck.api.DeckSession;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Yu-Gi-Oh decks: one tab per source of the config, the first listing the user's decks of that source; a short page of decks or of cards to add ends loading more, and a pull while a page loads keeps the first; a deck opens its details (its tags drawn as words) with their comment box; a long comment folded again shows its own text. */
@RunWith(RobolectricTestRunner.class)
public class YuGiOhMyDecksTest {

    @After
    public void tearDown() {
        // Clears the served paths so one test's answers are not read by the next.
        TestServer.SERVER.clear();
    }

    @Test
    public void sourcesBecomeTabsAndTheFirstListsMyDecks() throws Exception {
        // Logged-in state and a token are written before the activity is built, so the screen
        // starts already logged in.
        RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putBoolean("user_login_state", true).putString("Token", "tok9").commit();
        // Two sources are served, OCG with value 3 and TCG with value 4. This gives one fragment
        // per source, hence the size 2 below.
        TestServer.SERVER.serve("/calrinia/king/config", "{\"source\":[{\"name\":\"OCG\",\"value\":3},{\"name\":\"TCG\",\"value\":4}]}");
        TestServer.SERVER.serve("/calrinia/king/my-deck-list", "{\"data\":[{\"id\":21,\"deck_name\":\"青眼\"},{\"id\":22,\"deck_name\":\"黑魔导\"}]}");
        MyCardActivity activity = Robolectric.buildActivity(MyCardActivity.class).setup().get();
        TestServer.settle();
        assertEquals(2, activity.fragments.size());
        // the shown page pulls itself to refresh once it is ready
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A second settle answers the deck-list request that the delayed refresh only sends after
        // the idle above.
        TestServer.settle();

        // The two served decks fill the first page's adapter.
        assertEquals(2, activity.fragments.get(0).recyclerView.getAdapter().getItemCount());
        String shown = Shown.texts(activity);
        assertTrue(shown, shown.contains("青眼") && shown.contains("黑魔导"));
        // This drains every request the server recorded, stopping once none arrives within 100 ms.
        // Only the first my-deck-list body is kept, URL-decoded because it is form encoded, so the
        // Chinese-free parameters can be matched as plain text.
        String form = null;
        RecordedRequest r;
        while ((r = TestServer.SERVER.getServer().takeRequest(100, TimeUnit.MILLISECONDS)) != null) {
            if (r.getPath().startsWith("/calrinia/king/my-deck-list") && form == null) {
                form = URLDecoder.decode(r.getBody().readUtf8(), "UTF-8");
            }
        }
        // source=3 is the first served source's value, so the first tab asks for its own decks.
        // page_size=15 is why the paging tests below treat 15 decks as a full page.
        assertTrue(form, form.contains("source=3") && form.contains("page_size=15"));

        // a tapped deck opens its details, whose bottom bar opens the comment box; a user taps it once the pull has closed
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // These are served only now, after the list has settled, so they answer the details page
        // opened by the tap below.
        TestServer.SERVER.serve("/calrinia/king/deck-detail", "{\"deck\":{\"deck_id\":21,\"deck_name\":\"青眼\",\"tags\":\"速攻#控制\"}}");
        TestServer.SERVER.serve("/calrinia/king/comment-list", "{\"normal_comments\":[]}"); // the page asks for both
        TestServer.SERVER.serve("/app/common/stickers-info", "{\"data\":[{\"id\":1,\"icon\":\"s.png\",\"title\":\"s\",\"emoji\":[{\"img\":\"e/1.png\"},{\"img\":\"e/2.png\"}]}]}");
        // The tapped row's start Intent is taken from the activity's shadow and used to build the
        // details activity, because Robolectric does not launch it on its own.
        Shown.tap(activity.fragments.get(0).recyclerView.findViewHolderForAdapterPosition(0).itemView);
        CalriNiaDeckDetailsActivity details = Robolectric.buildActivity(CalriNiaDeckDetailsActivity.class,
                Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
        TestServer.settle();
        // The one-second idle lets delayed UI work on the details page run before its text is
        // read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // the deck's two tags are drawn as their words
        String deck = Shown.texts(details);
        // The served tags string joins the two words with '#'. Both words must appear on screen.
        assertTrue(deck, deck.contains("速攻") && deck.contains("控制"));
        Shown.tap(details.findViewById(R.id.reviewRlay));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View box = details.findViewById(R.id.release_ll);
        // VISIBLE with zero translation means the comment box has fully slid into place, not
        // merely been made visible.
        assertTrue(box.getVisibility() == View.VISIBLE && box.getTranslationY() == 0);
        assertTrue(Shown.texts(box).contains("发送"));
        // its sticker panel lays out its grid of the served stickers
        Shown.tap(details.findViewById(R.id.emoji_iv));
        Shown.texts(box);
        assertEquals(View.VISIBLE, details.findViewById(R.id.review_layout_edit).getVisibility());
        // One sticker group was served, so the emoji pager has one page.
        assertEquals(1, ((ViewPager) details.findViewById(R.id.emoji_viewPager)).getAdapter().getCount());
        // The title still shows the deck name served by deck-detail after the panel taps.
        assertEquals("青眼", ((TextView) details.findViewById(R.id.page_title_tv)).getText().toString());
    }

    @Test
    public void aShortPageOfMyDecksEndsLoadingMore() {
        // Builds a 15-deck page with ids 1 to 15, equal to page_size, so the list treats it as
        // full and allows loading more.
        StringBuilder full = new StringBuilder("{\"data\":[{\"id\":1}");
        for (int id = 2; id <= 15; id++) {
            full.append(",{\"id\":").append(id).append('}');
        }
        TestServer.SERVER.serve("/calrinia/king/config", "{\"source\":[{\"name\":\"OCG\",\"value\":3}]}");
        TestServer.SERVER.serve("/calrinia/king/my-deck-list", full + "]}");
        MyCardActivity activity = Robolectric.buildActivity(MyCardActivity.class).setup().get();
        TestServer.settle();
        // The first idle lets the page's delayed refresh start, the settle answers it, and the
        // longer idle lets the refresh finish before load-more is triggered.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TestServer.settle();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // the next page holds a single deck
        TestServer.SERVER.serve("/calrinia/king/my-deck-list", "{\"data\":[{\"id\":16}]}");
        MyCardListFragment list = activity.fragments.get(0);
        // The one-deck answer for the second page is already served at this point.
        list.refreshLayout.autoLoadMore();
        TestServer.settle();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // 15 + 1 = 16 rows: the second page is appended, not swapped in.
        assertEquals(16, list.recyclerView.getAdapter().getItemCount());
        // A second autoLoadMore returns false, which shows that loading more was ended by the
        // short page.
        assertFalse(list.refreshLayout.autoLoadMore());
    }

    @Test
    public void aPullWhileTheNextPageLoadsKeepsTheFirstPage() throws Exception {
        StringBuilder full = new StringBuilder("{\"data\":[{\"id\":1}");
        for (int id = 2; id <= 15; id++) {
            full.append(",{\"id\":").append(id).append('}');
        }
        TestServer.SERVER.serve("/calrinia/king/config", "{\"source\":[{\"name\":\"OCG\",\"value\":3}]}");
        TestServer.SERVER.serve("/calrinia/king/my-deck-list", full + "]}");
        MyCardActivity activity = Robolectric.buildActivity(MyCardActivity.class).setup().get();
        TestServer.settle();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TestServer.settle();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        TestServer.SERVER.serve("/calrinia/king/my-deck-list", "{\"data\":[{\"id\":16}]}");
        MyCardListFragment list = activity.fragments.get(0);
        // page 2 is asked for, and the user pulls before it comes back
        java.lang.reflect.Field more = SmartRefreshLayout.class.getDeclaredField("mLoadMoreListener");
        java.lang.reflect.Field pull = SmartRefreshLayout.class.getDeclaredField("mRefreshListener");
        more.setAccessible(true);
        pull.setAccessible(true);
        ((OnLoadMoreListener) more.get(list.refreshLayout)).onLoadMore(list.refreshLayout);
        ((OnRefreshListener) pull.get(list.refreshLayout)).onRefresh(list.refreshLayout);
        TestServer.settle();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // 16 rows is the test's measure that the first page survived the pull made while page 2
        // was loading.
        assertEquals(16, list.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void anEditTapBeforeTheConfigArrivesIsIgnored() {
        // No config is served, so the edit tap comes before any config exists, and select mode
        // must stay off.
        MyCardActivity activity = Robolectric.buildActivity(MyCardActivity.class).setup().get();
        Shown.tap(activity.my_card_edit);
        assertFalse(activity.selectMode);
    }

    @Test
    public void addCardsListsTheServedCardsWhenTheConfigHasNoCardTypes() {
        // An empty config bean has no card types. The list has to load anyway.
        DeckSession.setConfig(new CalriNiaConfigBean());
        TestServer.SERVER.serve("/calrinia/king/card-list", "{\"data\":[{\"card_id\":\"5\",\"cname\":\"青眼白龙\"}]}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AddCardActivity.class).putExtra("isMainCard", true);
        AddCardActivity add = Robolectric.buildActivity(AddCardActivity.class, open).setup().get();
        // Idle first so any delayed first load is sent, then settle to answer it.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TestServer.settle();
        assertEquals(1, add.add_card_recycler.getAdapter().getItemCount());
    }

    @Test
    public void aShortPageOfCardsToAddEndsLoadingMore() {
        DeckSession.setConfig(new CalriNiaConfigBean());
        // Builds 30 cards, ids "1" to "30", which this screen treats as a full page. The next page
        // then adds one card, making 31.
        StringBuilder full = new StringBuilder("{\"data\":[{\"card_id\":\"1\"}");
        for (int id = 2; id <= 30; id++) {
            full.append(",{\"card_id\":\"").append(id).append("\"}");
        }
        TestServer.SERVER.serve("/calrinia/king/card-list", full + "]}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AddCardActivity.class).putExtra("isMainCard", true);
        AddCardActivity add = Robolectric.buildActivity(AddCardActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TestServer.settle();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // the next page holds a single card
        TestServer.SERVER.serve("/calrinia/king/card-list", "{\"data\":[{\"card_id\":\"31\"}]}");
        add.add_card_refresh.autoLoadMore();
        TestServer.settle();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(31, add.add_card_recycler.getAdapter().getItemCount());
        assertFalse(add.add_card_refresh.autoLoadMore());
    }

    @Test
    public void aTapOnTheSkillRowAsksForTheHeroesOnceWhenNoneCome() {
        TestServer.SERVER.serve("/calrinia/king/deck-get-skills", "{\"data\":[]}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CreateCardsActivity.class).putExtra("source", 1);
        CreateCardsActivity create = Robolectric.buildActivity(CreateCardsActivity.class, open).setup().get();
        TestServer.settle();
        // The count is taken after the screen's own start-up requests, so the assertion sees
        // exactly the one request caused by the tap.
        int before = TestServer.SERVER.getServer().getRequestCount();
        Shown.tap(create.create_cards_skill_layout);
        TestServer.settle();
        assertEquals(before + 1, TestServer.SERVER.getServer().getRequestCount());
    }

    @Test
    public void aLongCommentFoldedAgainShowsItsOwnText() throws Exception {
        TestServer.SERVER.serve("/calrinia/king/deck-detail", "{\"deck\":{\"deck_id\":21,\"deck_name\":\"青眼\",\"tags\":\"速攻\"}}");
        // Comment 1 has eight lines separated by <br>, long enough to get a 全文 toggle. Comment 2
        // is short and is used below to detect repeated text.
        TestServer.SERVER.serve("/calrinia/king/comment-list", "{\"normal_comments\":["
                + "{\"main_comment\":{\"comment\":{\"id\":1,\"content\":\"第1行<br>第2行<br>第3行<br>第4行<br>第5行<br>第6行<br>第7行<br>第8行\"}}},"
                + "{\"main_comment\":{\"comment\":{\"id\":2,\"content\":\"短评\"}}}]}");
        TestServer.SERVER.serve("/app/common/stickers-info", "{\"data\":[]}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CalriNiaDeckDetailsActivity.class).putExtra("deckId", 21);
        CalriNiaDeckDetailsActivity details = Robolectric.buildActivity(CalriNiaDeckDetailsActivity.class, open).setup().get();
        TestServer.settle();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(Shown.texts(details).contains("第1行"));

        // the long comment is opened in full by its 全文 toggle, then folded again by it
        View fold = (View) Shown.withText(details.getWindow().getDecorView(), "全文").getParent();
        Shown.tap(fold);
        Shown.tap(fold);
        String shown = Shown.texts(details);
        // The short comment's text must occur once. If the folded row showed another comment's
        // text, a second copy would make indexOf and lastIndexOf differ.
        assertTrue(shown, shown.contains("第1行") && shown.indexOf("短评") == shown.lastIndexOf("短评"));
    }

    @Test
    public void aLikeOnADeckWithNoLikesYetShowsItLiked() {
        RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putBoolean("user_login_state", true).putString("Token", "tok9").commit();
        // favor_count is an empty string, the no-likes-yet case. The like tap must still reach the
        // liked label.
        TestServer.SERVER.serve("/calrinia/king/deck-detail", "{\"deck\":{\"deck_id\":21,\"deck_name\":\"青眼\",\"favor_count\":\"\"}}");
        TestServer.SERVER.serve("/calrinia/king/comment-list", "{\"normal_comments\":[]}");
        TestServer.SERVER.serve("/calrinia/king/deck-favor", "{}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CalriNiaDeckDetailsActivity.class).putExtra("deckId", 21);
        CalriNiaDeckDetailsActivity details = Robolectric.buildActivity(CalriNiaDeckDetailsActivity.class, open).setup().get();
        TestServer.settle();

        // The tap on leftRlay sends deck-favor, whose empty {} answer is enough for the label to
        // switch to had_liked.
        Shown.tap(details.findViewById(R.id.leftRlay));
        TestServer.settle();
        assertEquals(details.getString(R.string.had_liked), ((TextView) details.findViewById(R.id.leftTv)).getText().toString());
    }
}
