package com.evvirel.iplaymtg.cardtools.tavernbanner.activity;

import static org.junit.Assert.assertEquals;

import com.evvirel.iplaymtg.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.tavern.store.TavernStore;

/** Job 78: battlegrounds reads the config (MMR ranges) and builds its hero and composition pages. */
@RunWith(RobolectricTestRunner.class)
public class TavernBannerConfigTest {
    @After
    public void tearDown() {
        TestServer.SERVER.clear();
    }

    @Test
    public void configGivesMmrRangesAndTwoPages() {
        TestServer.SERVER.serve("/hsdata/hearthstone/config", "{\"mmr_range\":[{\"key\":\"0.5\",\"name\":\"前50%\"},"
                + "{\"key\":\"1\",\"name\":\"全部\"}],\"adjust_minion_types\":[],\"player_class\":{}}");
        TavernBannerActivity tavern = Robolectric.buildActivity(TavernBannerActivity.class).setup().get();
        TestServer.settle();
        TestServer.settle();
        assertEquals(2, TavernStore.config.getMmr_range().size());
        assertEquals(2, tavern.viewpager.getAdapter().getCount());
    }
}
