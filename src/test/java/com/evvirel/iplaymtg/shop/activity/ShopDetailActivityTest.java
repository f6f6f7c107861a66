/*
 * Opens the goods page through LinkRouter.openShopDetail from a plain host activity and builds it
 * from the started intent, with the item and its comments served for item id 1. The first test
 * checks the info block and the review list, then marks the user logged in, opens the cart popup
 * and checks that plus asks for an option while none is picked. The second serves two option
 * groups with values and one empty group, plus a map from value-id pairs to sub-items, and checks
 * that a pair with no entry gives the stock message. Served routes are cleared after each test.
 */
package com.evvirel.iplaymtg.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.link.route.LinkRouter;

/** A goods link opens the goods page with the item's details and its reviews; the cart button opens its options. */
@RunWith(RobolectricTestRunner.class)
public class ShopDetailActivityTest {

    @After
    public void tearDown() {
        // Clearing the routes keeps this item's replies from answering the next test's requests.
        TestServer.SERVER.clear();
    }

    @Test
    public void goodsPageShowsTheItemAndItsReviews() {
        TestServer.SERVER.serve("/mall/v2/item/1", "{\"success\":true,\"commentsCount\":2,"
                + "\"item\":{\"id\":\"1\",\"title\":\"Booster box\",\"price\":30,\"rest\":5,\"end\":2000000000}}");
        // commentCount says 1 but two comments are listed; the review count asserted below follows
        // the listed entries.
        TestServer.SERVER.serve("/mall/v2/itemcomment/1", "{\"success\":true,\"commentCount\":1,\"itemComments\":["
                + "{\"user\":{\"username\":\"Li\"},\"itemComment\":{\"content\":\"Fast delivery\",\"rate\":5}},"
                + "{\"user\":{\"username\":\"Wu\"},\"itemComment\":{\"content\":\"Well packed\",\"rate\":4}}]}");
        Activity mall = Robolectric.buildActivity(Activity.class).setup().get();
        LinkRouter.openShopDetail(mall, "1", 1);
        // The page is built from the intent the router started, so it receives the router's extras
        // for id "1" and type 1.
        Intent intent = shadowOf(mall).getNextStartedActivity();

        ShopDetailActivity goods = Robolectric.buildActivity(ShopDetailActivity.class, intent).setup().get();
        TestServer.settle();

        ViewGroup itemInfo = goods.findViewById(R.id.up_shop_info_rl);
        // The info block is filled with exactly one child view built from the item reply.
        assertEquals(1, itemInfo.getChildCount());
        RecyclerView reviews = goods.findViewById(R.id.recyclerview);
        // Two rows, matching the two served comments rather than the count fields.
        assertEquals(2, reviews.getAdapter().getItemCount());
        List<String> shown = Shown.list(reviews);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Fast delivery", "Well packed")));

        // a logged-in buyer's cart button opens the options popup of the item
        goods.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit().putBoolean("user_login_state", true).commit();
        // The login flag is written after setup, so the cart button reads it at tap time.
        Shown.tap(goods.findViewById(R.id.shop_car));
        // Settling lets any call the popup starts finish before its content is read.
        TestServer.settle();
        View popup = shadowOf(goods.getApplication()).getLatestPopupWindow().getContentView();
        // no option picked yet: + asks for one
        Shown.tap(popup.findViewById(R.id.sub_add));
        // With no option picked, plus refuses with a toast instead of raising the amount.
        assertEquals(goods.getString(R.string.please_buy_child_shop_), ShadowToast.getTextOfLatestToast());
        // The popup shows the item's title from the item reply.
        assertTrue(Shown.list(popup).contains("Booster box"));
    }

    @Test
    public void anOptionGroupWithoutValuesStillMarksUnavailableOptions() {
        // the third option group has no values; Red comes only in Small and Blue only in Large
        TestServer.SERVER.serve("/mall/v2/item/1", "{\"success\":true,\"commentsCount\":0,"
                + "\"item\":{\"id\":\"1\",\"title\":\"Sleeves\",\"price\":30,\"rest\":5,\"end\":2000000000},\"attrValues\":["
                + "{\"attr\":{\"id\":10,\"name\":\"Colour\"},\"attrValues\":[{\"id\":1,\"name\":\"Red\",\"visible\":1},{\"id\":2,\"name\":\"Blue\",\"visible\":1}]},"
                + "{\"attr\":{\"id\":20,\"name\":\"Size\"},\"attrValues\":[{\"id\":3,\"name\":\"Small\",\"visible\":1},{\"id\":4,\"name\":\"Large\",\"visible\":1}]},"
                + "{\"attr\":{\"id\":30,\"name\":\"Edition\"},\"attrValues\":[]}],"
                + "\"attrValueItemInfo\":{\"1,3\":{\"id\":\"11\",\"price\":30,\"rest\":5},\"2,4\":{\"id\":\"12\",\"price\":30,\"rest\":5}}}");
        // An empty comment list keeps the review part of the page from affecting the option popup.
        TestServer.SERVER.serve("/mall/v2/itemcomment/1", "{\"success\":true,\"commentCount\":0,\"itemComments\":[]}");
        Activity mall = Robolectric.buildActivity(Activity.class).setup().get();
        LinkRouter.openShopDetail(mall, "1", 1);
        ShopDetailActivity goods = Robolectric.buildActivity(ShopDetailActivity.class, shadowOf(mall).getNextStartedActivity()).setup().get();
        TestServer.settle();
        // The flag is set before the tap because the cart button checks the login state when
        // tapped.
        goods.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit().putBoolean("user_login_state", true).commit();
        Shown.tap(goods.findViewById(R.id.shop_car));
        TestServer.settle();
        View popup = shadowOf(goods.getApplication()).getLatestPopupWindow().getContentView();

        // Red has value id 1; the served keys join the Colour and Size value ids with a comma.
        Shown.tap(Shown.withText(popup, "Red"));
        Shown.tap(Shown.withText(popup, "Large"));
        // Red with Large makes the key "1,4", which has no entry, so the stock message shows; the
        // empty Edition group contributes no id and must not stop this check.
        assertEquals(goods.getString(R.string.unserstock), ShadowToast.getTextOfLatestToast());
    }
}
