/*
 * Robolectric tests of CardActivity. Each builds the activity through openHub from an intent
 * carrying "type" and "game" ints, then settles the test server so the served answers are in place
 * before assertions. The Hearthstone cases (game 1) check the pages the FragmentPagerAdapter
 * returns and the text shown. The Magic cases (game 2) drive the filter panel, the rarity picks,
 * the search list and the token sent after a login broadcast. Served routes are cleared after
 * every test.
 */
package com.evvirel.iplaymtg.cardtools.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.util3.ScreenUtils;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.cardtools.fragment.MagicNewSearchFragment;
import com.evvirel.iplaymtg.cardtools.fragment.StoneCardCollectFragment;
import com.evvirel.iplaymtg.cardtools.fragment.StoneSearchCardsFragment;
import com.evvirel.iplaymtg.user.AccountTestSupport;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The game hub picks its pages from the "game" and "type" ints the seedMenu link puts; Magic's card search filters. */
@RunWith(RobolectricTestRunner.class)
public class CardActivityGameHubTest {
    @After
    public void tearDown() {
        TestServer.SERVER.clear();
    }

    /** The card tools hub of a game (1 Hearthstone, 2 Magic) on its page type, settled on the served answers. */
    private static CardActivity openHub(int type, int game) {
        // Both extras are put as ints. For example, type 0 with game 1 gives the two Hearthstone
        // pages, and type 0 with game 2 gives the Magic search.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardActivity.class)
                .putExtra("type", type).putExtra("game", game);
        CardActivity hub = Robolectric.buildActivity(CardActivity.class, intent).setup().get();
        TestServer.settle();
        return hub;
    }

    @Test
    public void hearthstoneCardSearchOpensSearchAndCollectionPages() {
        CardActivity hub = openHub(0, 1);
        // The page count and the types of items 0 and 1 pin the search page first and the
        // collection page second.
        FragmentPagerAdapter pages = (FragmentPagerAdapter) hub.viewPagerFragment.getAdapter();
        assertEquals(2, pages.getCount());
        assertTrue(pages.getItem(0) instanceof StoneSearchCardsFragment);
        assertTrue(pages.getItem(1) instanceof StoneCardCollectFragment);
        String tabs = Shown.texts(hub);
        // The two tab labels must also appear as visible text, not only as adapter pages.
        assertTrue(tabs, tabs.contains("卡牌查询") && tabs.contains("单卡收藏"));
    }

    @Test
    public void hearthstoneCardOpensWithTheSearchQueryOnce() {
        TestServer.SERVER.serve("/hearthstone/card/search", "{\"success\":true,\"data\":{\"total\":2,\"cards\":["
                + "{\"id\":21,\"cname\":\"火球术\",\"clazz\":\"法师\",\"img\":\"c/21.png\"},{\"id\":22,\"cname\":\"寒冰箭\",\"clazz\":\"法师\",\"img\":\"c/22.png\"}]}}");
        CardActivity hub = openHub(0, 1);
        StoneSearchCardsFragment search = (StoneSearchCardsFragment) ((FragmentPagerAdapter) hub.viewPagerFragment.getAdapter()).getItem(0);
        // The returned text is unused; the call comes before the view holders at positions 0 and 1
        // are looked up.
        Shown.texts(hub);
        Shown.tap(search.listSrlv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.hs_card_iv));
        // Size of the "keys" list in the intent started by tapping the first card's image.
        int sent = shadowOf(hub).getNextStartedActivity().getStringArrayListExtra("keys").size();
        Shown.tap(search.listSrlv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.hs_card_iv));
        // Opening a second card must send a "keys" list of the same size, so the query is not
        // added again on each open.
        assertEquals(sent, shadowOf(hub).getNextStartedActivity().getStringArrayListExtra("keys").size());
    }

    @Test
    public void hearthstoneDeckSquareHidesTheTabsToItsBlankSecondPage() {
        // Type 1 on game 1 opens the deck square, whose second page is blank.
        CardActivity hub = openHub(1, 1);
        // the square's own button, not the hidden tab to the blank page
        assertEquals(1, java.util.Collections.frequency(Shown.list(hub.getWindow().getDecorView()), "我的卡组"));
    }

    @Test
    public void yxzgCardSearchShowsNoSeriesIconItCannotOpen() {
        // Game 7 on type 0: the series icon must be GONE or INVISIBLE, not visible.
        CardActivity hub = openHub(0, 7);
        assertNotEquals(View.VISIBLE, hub.seriesImgIv.getVisibility());
    }

    @Test
    public void magicCardSearchDrawsItsRarityPicks() {
        CardActivity hub = openHub(0, 2);
        // measure(0, 0) passes MeasureSpec value 0, which is UNSPECIFIED, for both sides, so
        // children report their own wanted sizes; the first pick's image must then be 60 dp in
        // pixels.
        hub.rarityLlay.measure(0, 0);
        View pick = hub.rarityLlay.getChildAt(0).findViewById(R.id.iv);
        assertEquals(ScreenUtils.dp2px(hub, 60), pick.getMeasuredWidth());
    }

    @Test
    public void magicFilterPanelClosesAtATapOnThePageAboveIt() {
        CardActivity hub = openHub(0, 2);
        // Tapping the type filter opens the bottom panel, and idling the main looper for one
        // second runs the delayed main-thread work before the outside touch.
        Shown.tap(hub.typeTv);
        assertEquals(View.VISIBLE, hub.bottomHeadRlay.getVisibility());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // a touch at the middle of the page above the open panel
        int[] at = new int[2];
        // Window coordinates of the page plus half its size give its centre. For example, a
        // 1080x1200 page at (0, 200) is touched at (540, 800).
        hub.viewPagerFragment.getLocationInWindow(at);
        float x = at[0] + hub.viewPagerFragment.getWidth() / 2f;
        float y = at[1] + hub.viewPagerFragment.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // DOWN and UP at the same point and time go through the decor view, so the activity's own
        // touch handling receives them as it would a real tap.
        hub.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        hub.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the work the tap posted before the panel's visibility is read.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, hub.bottomHeadRlay.getVisibility());
    }

    @Test
    public void magicCardSearchSendsTheTokenOfALoginOnItsPage() throws InterruptedException {
        CardActivity hub = openHub(0, 2);
        MagicNewSearchFragment search = (MagicNewSearchFragment) ((FragmentPagerAdapter) hub.viewPagerFragment.getAdapter()).getItem(0);
        // The login is written to the preferences the app reads, then announced by a synchronous
        // local broadcast, so receivers have run before loadData is called.
        RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putBoolean("user_login_state", true).putString("Token", "tok6").commit();
        // Drops the requests recorded so far, so requestTo only finds requests made after the
        // login.
        AccountTestSupport.forgetRequests();
        LocalBroadcastManager.getInstance(hub).sendBroadcastSync(new Intent("Change_Login_State"));
        search.loadData(true);
        TestServer.settle();
        RecordedRequest sent;
        // Requests carrying a "collect" parameter are skipped; the first plain search request
        // after the login must carry the stored token.
        do {
            sent = AccountTestSupport.requestTo("/magic/card/search");
        } while (sent.getRequestUrl().queryParameter("collect") != null);
        assertEquals("tok6", sent.getRequestUrl().queryParameter("token"));
    }

    @Test
    public void magicCardSearchListsTheServedCardsAndOpensOne() {
        TestServer.SERVER.serve("/magic/card/search", "{\"success\":true,\"data\":{\"total\":2,\"cards\":["
                + "{\"id\":11,\"cname\":\"闪电击\",\"thumbnail\":\"t/11.jpg\"},{\"id\":12,\"cname\":\"闪电箭\",\"thumbnail\":\"t/12.jpg\"}]}}");
        CardActivity hub = openHub(0, 2);
        MagicNewSearchFragment search = null;
        // Keeps the first MagicNewSearchFragment the manager lists.
        for (Fragment f : hub.getSupportFragmentManager().getFragments()) {
            if (f instanceof MagicNewSearchFragment && search == null) {
                search = (MagicNewSearchFragment) f;
            }
        }
        Shown.texts(hub);
        // Tapping the row at position 1 must start an activity for card 12, the second served
        // card.
        Shown.tap(search.rv.findViewHolderForAdapterPosition(1).itemView);
        Intent card = shadowOf(hub).getNextStartedActivity();
        assertEquals(12, card.getIntExtra("cardId", 0));
    }
}
