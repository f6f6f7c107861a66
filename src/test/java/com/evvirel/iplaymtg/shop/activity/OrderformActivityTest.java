/*
 * Opens the order form through CartHelper.openOrderForm from a plain host activity, with the cart
 * confirmation and the order submit routes served. The form loads the confirmation, so its list
 * shows the email and the two goods rows; tapping the email row starts AddRemarkActivity, and
 * submit sends the order. The test then drains the recorded requests, URL-decodes the last
 * submit's path and body, and checks the token, the address id, the consignee and the cart
 * entries.
 */
package com.evvirel.iplaymtg.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLDecoder;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;
import shop.order.CartHelper;

/**
 * The order form opened from the cart shows the server's confirmation (address, email, goods rows) and submits the order
 * with the chosen address. (The served WeChat SDK's classes carry no stack maps; Robolectric
 * rewrites them so this JVM verifies them.)
 */
@RunWith(RobolectricTestRunner.class)
public class OrderformActivityTest {

    @After
    public void tearDown() {
        // Clearing the routes after the test keeps the confirmation and submit replies out of
        // later tests.
        TestServer.SERVER.clear();
    }

    @Test
    public void orderFromTheCartIsSubmittedWithItsAddress() throws Exception {
        // commit() stores the token synchronously so the confirmation and submit requests both
        // carry it.
        RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putString("Token", "order-token").putInt("userId", 42).putBoolean("user_login_state", true).commit();
        // The selected address has id "3" and consignee "Li", and the two goods under clazz3 use
        // cart ids 7 and 8; these are the values the submit request is checked for.
        TestServer.SERVER.serve("/mall/v2/cart/buy/merge", "{\"success\":true,\"email\":\"li@mail.example\","
                + "\"selectAddress\":{\"id\":\"3\",\"consignee\":\"Li\",\"phone\":\"13800000000\"},"
                + "\"clazz3\":[{\"cart\":{\"id\":7,\"size\":1},\"subItem\":{\"id\":11},\"itemTitle\":\"Code\","
                + "\"price\":30,\"rest\":5,\"visible\":1},{\"cart\":{\"id\":8,\"size\":2},\"subItem\":{\"id\":12},"
                + "\"itemTitle\":\"Sleeves\",\"price\":5,\"rest\":9,\"visible\":1}]}");
        TestServer.SERVER.serve("/mall/v2/order/buy/merge", "{\"success\":true,\"orderList\":[{\"id\":\"12\",\"price\":30}]}");
        Activity cart = Robolectric.buildActivity(Activity.class).setup().get();
        CartHelper.openOrderForm(cart, "");
        // The form is built from the intent the helper started, so it gets whatever extras
        // openOrderForm sets.
        Intent intent = shadowOf(cart).getNextStartedActivity();

        OrderformActivity form = Robolectric.buildActivity(OrderformActivity.class, intent).setup().get();
        TestServer.settle();
        // the pay panel has slid out of sight (500 ms) and waits beside the form
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Shown.tap(form.findViewById(R.id.email_ll));
        // The email row does not edit in place; it starts AddRemarkActivity, checked here by the
        // started component's class name.
        assertEquals(AddRemarkActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        // Shown.list reads the texts of the list's rows, so the email and both titles must be
        // rendered as rows of this one list.
        List<String> shown = Shown.list(form.findViewById(R.id.list_view));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("li@mail.example", "Code", "Sleeves")));
        Shown.tap(form.findViewById(R.id.submit_btn));
        TestServer.settle();

        RecordedRequest order = null;
        RecordedRequest request;
        // Each wait of up to 100 ms returns the next recorded request until none is left; the last
        // request to the submit path is kept.
        while ((request = TestServer.SERVER.getServer().takeRequest(100, TimeUnit.MILLISECONDS)) != null) {
            if (request.getPath().startsWith("/mall/v2/order/buy/merge")) {
                order = request;
            }
        }
        assertNotNull(order);
        // Both the query and the body are URL-encoded, so they are decoded before matching;
        // address=3 and name=Li come from the served selectAddress.
        String path = URLDecoder.decode(order.getPath(), "UTF-8");
        assertTrue(path, path.contains("token=order-token") && path.contains("address=3") && path.contains("name=Li"));
        String body = URLDecoder.decode(order.getBody().readUtf8(), "UTF-8");
        // The body has to carry the clazz3 group with cart id 7, the first goods row of the
        // confirmation.
        assertTrue(body, body.contains("\"clazz3\"") && body.contains("\"cartId\":7"));
    }
}
