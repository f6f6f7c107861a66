package com.evvirel.iplaymtg.cardtools.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;

import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Offline card data lists the server's packages per format and records the check; a format opens its packages and 全部下载 fetches them, after which the format reads them downloaded. */
@RunWith(RobolectricTestRunner.class)
public class PackageDownloadListTest {
    @After
    public void tearDown() {
        TestServer.SERVER.clear();
    }

    @Test
    public void packagesOfEachFormatAreListedAndOnlyVisibleOnesShow() throws Exception {
        TestServer.SERVER.serve("/card/series/package", "{\"success\":true,"
                + "\"标准模式\":[{\"series\":{\"id\":7,\"name\":\"经典\",\"abbr\":\"EX1\",\"visible\":1},"
                + "\"package\":{\"id\":70,\"clazz\":\"hearthstone\",\"tag\":\"标准模式\",\"url\":\"" + TestServer.SERVER.url() + "p/ex1.zip\",\"size\":10}},"
                + "{\"series\":{\"id\":8,\"name\":\"隐藏\",\"abbr\":\"HID\",\"visible\":0},\"package\":{\"id\":80}}],"
                + "\"狂野模式\":[]}");
        TestServer.SERVER.serve("/p/ex1.zip", "PK\u0005\u0006" + new String(new char[18])); // an empty zip: its end record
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

        View root = page.getWindow().getDecorView();
        // a finger on the format's row: the list takes the touch and opens the row's group
        Shown.tap(page.packageManagerElv.getChildAt(0));
        assertTrue(Shown.list(root).contains("-经典"));
        Shown.tap(root, "全部下载");
        TestServer.settle();
        Dialog mobileData = ShadowDialog.getLatestDialog();
        Shown.tap(mobileData.getWindow().getDecorView(), "继续");
        RecordedRequest request;
        do {
            request = TestServer.SERVER.getServer().takeRequest(5, TimeUnit.SECONDS);
        } while (request != null && !request.getPath().endsWith("/p/ex1.zip"));
        assertTrue(request != null);
        // unzipped, it is marked downloaded and the page reloads its rows from the local table
        String downloaded = "标准模式(已下载1/1)";
        for (int i = 0; i < 40 && !Shown.list(root).contains(downloaded); i++) {
            Thread.sleep(100);
            TestServer.settle();
        }
        assertTrue(Shown.list(root).toString(), Shown.list(root).contains(downloaded));
    }
}
