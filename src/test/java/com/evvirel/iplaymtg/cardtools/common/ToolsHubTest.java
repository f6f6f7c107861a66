package com.evvirel.iplaymtg.cardtools.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.cardtools.stone.StoneArenaOptionActivity;
import com.evvirel.iplaymtg.user.activity.UserLoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tools module lists its tools; a tool opens its screen, and a collection tool asks a guest to log in. */
@RunWith(RobolectricTestRunner.class)
public class ToolsHubTest {
    @After
    public void tearDown() {
        TestServer.SERVER.clear();
    }

    @Test
    public void toolsOpenTheirScreensAndGatedOnesAskForLogin() {
        // The 3 in the path matches the "module" extra given to the activity below. Row 0 is the
        // arena tool and row 1 is the collection tool.
        TestServer.SERVER.serve("/tool/module/3/tools", "{\"success\":true,\"tools\":["
                + "{\"id\":1,\"title\":\"竞技场\",\"url\":\"wanxiu://innerlink?type=tool&name=hs_arena\"},"
                + "{\"id\":2,\"title\":\"我的收藏\",\"url\":\"wanxiu://innerlink?type=tool&name=hs_card_collection\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToolsActivity.class)
                .putExtra("module", 3).putExtra("moduleTitle", "炉石工具").putExtra("select", true).putExtra("status", 1);
        ToolsActivity tools = Robolectric.buildActivity(ToolsActivity.class, intent).setup().get();
        TestServer.settle();
        assertEquals(2, tools.listSrlv.getAdapter().getItemCount());

        // Measuring and laying out into 1080x1920 binds the rows, so
        // findViewHolderForAdapterPosition returns holders for positions 0 and 1 instead of null.
        tools.listSrlv.measure(0, 0);
        tools.listSrlv.layout(0, 0, 1080, 1920);
        // item_rl is the row view the taps go to.
        Shown.tap(tools.listSrlv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_rl));
        assertEquals(StoneArenaOptionActivity.class.getName(),
                shadowOf(tools).getNextStartedActivity().getComponent().getClassName());

        // The first Intent was already popped at the earlier assert, so this reads only the one
        // started by the second tap.
        Shown.tap(tools.listSrlv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_rl));
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(tools).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPriceLinkOfAGameWithoutAPriceScreenStartsNothing() {
        TestServer.SERVER.serve("/tool/module/3/tools", "{\"success\":true,\"tools\":["
                + "{\"id\":1,\"title\":\"卡价\",\"url\":\"wanxiu://innerlink?type=seedMenu&menu=cardPrice&game=hs\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToolsActivity.class)
                .putExtra("module", 3).putExtra("moduleTitle", "炉石工具").putExtra("select", true).putExtra("status", 1);
        ToolsActivity tools = Robolectric.buildActivity(ToolsActivity.class, intent).setup().get();
        TestServer.settle();
        // Same layout step as the first test, so row 0 can be found and tapped.
        tools.listSrlv.measure(0, 0);
        tools.listSrlv.layout(0, 0, 1080, 1920);
        Shown.tap(tools.listSrlv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_rl));
        // null means the price link started no activity.
        assertNull(shadowOf(tools).getNextStartedActivity());
    }
}
