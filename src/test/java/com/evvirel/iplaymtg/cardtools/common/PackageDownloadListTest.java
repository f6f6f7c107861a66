package com.evvirel.iplaymtg.cardtools.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.ExpandableListAdapter;

import com.evvirel.iplaymtg.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 67: offline card data lists the server's packages per format and records the check. */
@RunWith(RobolectricTestRunner.class)
public class PackageDownloadListTest {
    @After
    public void tearDown() {
        TestServer.SERVER.clear();
    }

    @Test
    public void packagesOfEachFormatAreListedAndOnlyVisibleOnesShow() {
        TestServer.SERVER.serve("/card/series/package", "{\"success\":true,"
                + "\"标准模式\":[{\"series\":{\"id\":7,\"name\":\"经典\",\"abbr\":\"EX1\",\"visible\":1},"
                + "\"package\":{\"id\":70,\"url\":\"/p/ex1.zip\",\"size\":10}},"
                + "{\"series\":{\"id\":8,\"name\":\"隐藏\",\"abbr\":\"HID\",\"visible\":0},\"package\":{\"id\":80}}],"
                + "\"狂野模式\":[]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PackageDownloadActivity.class)
                .putExtra("game", 1).putExtra("gameStr", "hearthstone");
        PackageDownloadActivity page = Robolectric.buildActivity(PackageDownloadActivity.class, intent).setup().get();
        TestServer.settle();

        ExpandableListAdapter list = page.packageManagerElv.getExpandableListAdapter();
        assertEquals(2, list.getGroupCount());
        assertEquals(1, list.getChildrenCount(0));
        assertEquals(0, list.getChildrenCount(1));
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE)
                .getLong("hearthstoneup", 0) > 0);
    }
}
