package com.evvirel.iplaymtg.cardtools.ladder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.viewpager.widget.ViewPager;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 77: the ladder reads the /hsdata/hearthstone config and then builds its standard and wild pages. */
@RunWith(RobolectricTestRunner.class)
public class LadderConfigTest {
    @After
    public void tearDown() {
        TestServer.SERVER.clear();
    }

    @Test
    public void configBuildsStandardAndWildPages() {
        TestServer.SERVER.serve("/hsdata/hearthstone/config", "{\"retCode\":0,"
                + "\"archatype_popularity_rank_range\":[{\"key\":\"top\",\"name\":\"传说\"}],"
                + "\"archetype_rank_range\":[{\"key\":\"all\",\"name\":\"全部\"}],\"player_class\":{}}");
        LadderActivity ladder = Robolectric.buildActivity(LadderActivity.class).setup().get();
        TestServer.settle();
        ViewPager pager = ladder.findViewById(R.id.tianti_pager);
        assertEquals(2, pager.getAdapter().getCount());
    }

    @Test
    public void aRefusedConfigBuildsNoPages() {
        TestServer.SERVER.serve("/hsdata/hearthstone/config", "{\"retCode\":3,\"retMsg\":\"busy\"}");
        LadderActivity ladder = Robolectric.buildActivity(LadderActivity.class).setup().get();
        TestServer.settle();
        ViewPager pager = ladder.findViewById(R.id.tianti_pager);
        assertNull(pager.getAdapter());
    }
}
