/*
 * Opens the review editor through CartHelper.openReview for an order that Gson parses from JSON
 * holding one snapshot, after signing a user in. Each test taps a star and confirm, settles, then
 * uses reviewRequest to find the last itemcomment request the server recorded and inspects its
 * query and decoded body. Five stars publish the review and finish the activity; text typed and
 * then cleared is replaced by a default string; two stars with no text show a hint toast and send
 * nothing.
 */
package com.evvirel.iplaymtg.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.shop.bean.OrderListBean;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;
import shop.order.CartHelper;

/** Rating a bought item publishes the review of the order; a low rating needs a few words first. */
@RunWith(RobolectricTestRunner.class)
public class ShopEditReviewActivityTest {

    @After
    public void tearDown() {
        // Clearing the itemcomment route after each test keeps a served success from reaching the
        // two-star test.
        TestServer.SERVER.clear();
    }

    /**
     * The stored token becomes part of the publish query; order 77's snapshot has subItem "11",
     * which the body must carry.
     */
    private ShopEditReviewActivity openReview() {
        RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putString("Token", "review-token").putInt("userId", 42).putBoolean("user_login_state", true).commit();
        // Status 4 and a single snapshot give one reviewable item, so the body holds one entry for
        // sub-item 11.
        OrderListBean order = new Gson().fromJson("{\"order\":{\"id\":\"77\",\"status\":4},\"snapshots\":["
                + "{\"id\":\"s1\",\"item\":\"1\",\"subItem\":\"11\",\"title\":\"Booster box\"}]}", OrderListBean.class);
        Activity orders = Robolectric.buildActivity(Activity.class).setup().get();
        CartHelper.openReview(orders, order);
        // The editor is built from the intent openReview started, so it gets the order exactly as
        // the helper passes it on.
        Intent intent = shadowOf(orders).getNextStartedActivity();
        ShopEditReviewActivity review = Robolectric.buildActivity(ShopEditReviewActivity.class, intent).setup().get();
        TestServer.settle();
        return review;
    }

    /**
     * Drains the recorded requests until a 100 ms wait returns null and keeps the last one whose
     * path starts with the itemcomment prefix; returns null when there is none, and leaves the
     * queue empty.
     */
    private RecordedRequest reviewRequest() throws InterruptedException {
        RecordedRequest found = null;
        RecordedRequest request;
        while ((request = TestServer.SERVER.getServer().takeRequest(100, TimeUnit.MILLISECONDS)) != null) {
            if (request.getPath().startsWith("/mall/v2/itemcomment")) {
                found = request;
            }
        }
        return found;
    }

    @Test
    public void fiveStarsPublishTheReviewAndClose() throws Exception {
        // The success reply is served before the editor opens so that the publish call gets it and
        // the editor can finish.
        TestServer.SERVER.serve("/mall/v2/itemcomment", "{\"success\":true}");
        ShopEditReviewActivity review = openReview();

        Shown.tap(review.findViewById(R.id.shop_star_five));
        Shown.tap(review.findViewById(R.id.tv_review_cofirm));
        TestServer.settle();

        RecordedRequest published = reviewRequest();
        assertNotNull(published);
        // The query must hold orderId, token and anonymous=0 in this order for the contains check
        // to match.
        assertTrue(published.getPath(), published.getPath().contains("orderId=77&token=review-token&anonymous=0"));
        String body = URLDecoder.decode(published.getBody().readUtf8(), "UTF-8");
        // rate 5 comes from the fifth star, and the body names the sub-item with a lowercase
        // "subitem" key taken from the snapshot.
        assertTrue(body, body.contains("\"rate\":5") && body.contains("\"subitem\":\"11\""));
        // isFinishing is true only after the publish succeeded and the editor closed itself.
        assertTrue(review.isFinishing());
    }

    @Test
    public void wordsTypedAndDeletedAreNotPublished() throws Exception {
        TestServer.SERVER.serve("/mall/v2/itemcomment", "{\"success\":true}");
        ShopEditReviewActivity review = openReview();

        EditText words = review.findViewById(R.id.shop_detail_review_edit);
        words.setText("Box arrived crushed");
        // Only the text present at confirm counts; clearing it leaves the field empty, as if
        // nothing had been typed.
        words.setText("");
        Shown.tap(review.findViewById(R.id.shop_star_five));
        Shown.tap(review.findViewById(R.id.tv_review_cofirm));
        TestServer.settle();

        RecordedRequest published = reviewRequest();
        assertNotNull(published);
        String body = URLDecoder.decode(published.getBody().readUtf8(), "UTF-8");
        assertFalse(body, body.contains("crushed"));
        // An empty text is replaced by the mtg_goods_trust string before publishing.
        assertTrue(body, body.contains(review.getString(R.string.mtg_goods_trust)));
    }

    @Test
    public void twoStarsWithoutWordsAreNotPublished() throws Exception {
        // No itemcomment route is served here, so any request that was sent would still be
        // recorded and caught below.
        ShopEditReviewActivity review = openReview();

        Shown.tap(review.findViewById(R.id.shop_star_two));
        Shown.tap(review.findViewById(R.id.tv_review_cofirm));
        // The hint toast shows right at the tap, before any settle, so the two-star check happens
        // locally with no request.
        assertEquals(review.getString(R.string.hope_point), ShadowToast.getTextOfLatestToast());
        TestServer.settle();

        // null means no itemcomment request reached the server.
        assertNull(reviewRequest());
    }
}
