package com.evvirel.iplaymtg.cardtools.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentPagerAdapter;

import app.util3.ScreenUtils;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.cardtools.fragment.StoneCardCollectFragment;
import com.evvirel.iplaymtg.cardtools.fragment.StoneSearchCardsFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 66: the game hub picks its pages from the "game" and "type" ints the seedMenu link puts. */
@RunWith(RobolectricTestRunner.class)
public class CardActivityGameHubTest {
    @After
    public void tearDown() {
        TestServer.SERVER.clear();
    }

    @Test
    public void hearthstoneCardSearchOpensSearchAndCollectionPages() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardActivity.class)
                .putExtra("type", 0).putExtra("game", 1);
        CardActivity hub = Robolectric.buildActivity(CardActivity.class, intent).setup().get();
        TestServer.settle();
        FragmentPagerAdapter pages = (FragmentPagerAdapter) hub.viewPagerFragment.getAdapter();
        assertEquals(2, pages.getCount());
        assertTrue(pages.getItem(0) instanceof StoneSearchCardsFragment);
        assertTrue(pages.getItem(1) instanceof StoneCardCollectFragment);
        String tabs = Shown.texts(hub);
        assertTrue(tabs, tabs.contains("卡牌查询") && tabs.contains("单卡收藏"));
    }

    @Test
    public void hearthstoneDeckSquareHidesTheTabsToItsBlankSecondPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardActivity.class)
                .putExtra("type", 1).putExtra("game", 1);
        CardActivity hub = Robolectric.buildActivity(CardActivity.class, intent).setup().get();
        TestServer.settle();
        // the square's own button, not the hidden tab to the blank page
        assertEquals(1, java.util.Collections.frequency(Shown.list(hub.getWindow().getDecorView()), "我的卡组"));
    }

    @Test
    public void magicCardSearchDrawsItsRarityPicks() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardActivity.class)
                .putExtra("type", 0).putExtra("game", 2);
        CardActivity hub = Robolectric.buildActivity(CardActivity.class, intent).setup().get();
        TestServer.settle();
        hub.rarityLlay.measure(0, 0);
        View pick = hub.rarityLlay.getChildAt(0).findViewById(R.id.iv);
        assertEquals(ScreenUtils.dp2px(hub, 60), pick.getMeasuredWidth());
    }
}
