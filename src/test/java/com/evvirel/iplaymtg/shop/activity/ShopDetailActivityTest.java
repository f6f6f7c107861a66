package com.evvirel.iplaymtg.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.link.route.LinkRouter;

/** Job 52: a goods link opens the goods page with the item's details and its reviews. */
@RunWith(RobolectricTestRunner.class)
public class ShopDetailActivityTest {

    @After
    public void tearDown() {
        TestServer.SERVER.clear();
    }

    @Test
    public void goodsPageShowsTheItemAndItsReviews() {
        TestServer.SERVER.serve("/mall/v2/item/1", "{\"success\":true,\"commentsCount\":1,"
                + "\"item\":{\"id\":\"1\",\"title\":\"Booster box\",\"price\":30}}");
        TestServer.SERVER.serve("/mall/v2/itemcomment/1", "{\"success\":true,\"commentCount\":1,\"itemComments\":["
                + "{\"user\":{\"username\":\"Li\"},\"itemComment\":{\"content\":\"Fast delivery\",\"rate\":5}}]}");
        Activity mall = Robolectric.buildActivity(Activity.class).setup().get();
        LinkRouter.openShopDetail(mall, "1", 1);
        Intent intent = shadowOf(mall).getNextStartedActivity();

        ShopDetailActivity goods = Robolectric.buildActivity(ShopDetailActivity.class, intent).setup().get();
        TestServer.settle();

        ViewGroup itemInfo = goods.findViewById(R.id.up_shop_info_rl);
        assertEquals(1, itemInfo.getChildCount());
        RecyclerView reviews = goods.findViewById(R.id.recyclerview);
        assertEquals(1, reviews.getAdapter().getItemCount());
    }
}
