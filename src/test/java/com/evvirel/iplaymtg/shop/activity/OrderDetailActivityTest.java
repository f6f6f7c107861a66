package com.evvirel.iplaymtg.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * An unpaid order offers payment; paying with Alipay, which cannot pay here (its stand-in
 * answers "not paid"), ends in the failed-payment dialog. (The served WeChat SDK's classes carry no
 * stack maps; Robolectric rewrites them so this JVM verifies them.)
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {

    @After
    public void tearDown() {
        TestServer.SERVER.clear();
    }

    @Test
    public void unpaidOrderPaidWithAlipayShowsThePaymentFailed() {
        RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putString("Token", "pay-token").putInt("userId", 42).putBoolean("user_login_state", true)
                .putBoolean("agree_ali_pay", true).commit(); // the user has switched the Alipay SDK on
        TestServer.SERVER.serve("/mall/v2/order/77", "{\"success\":true,\"order\":{\"id\":\"77\",\"status\":1,"
                + "\"clazz\":1,\"price\":30},\"snapshots\":[]}");
        TestServer.SERVER.serve("/mall/v2/order/pay/ali/merge/app", "{\"success\":true,\"params\":{\"subject\":\"Order 77\","
                + "\"body\":\"Booster\",\"total_fee\":\"30\",\"out_trade_no\":\"77\",\"sign\":\"s\",\"sign_type\":\"RSA\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
        intent.putExtra("orderId", "77");

        OrderDetailActivity order = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        TestServer.settle();
        View pay = order.findViewById(R.id.pay_shop_tv);
        assertEquals(View.VISIBLE, pay.getVisibility());
        Shown.tap(pay);
        // the pay panel slides in (500 ms)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Shown.tap(order.findViewById(R.id.aLi_ll));
        Shown.tap(order.findViewById(R.id.pay_now));
        TestServer.settle();

        assertTrue(ShadowToast.showedToast(order.getString(R.string.pay_failed)));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
