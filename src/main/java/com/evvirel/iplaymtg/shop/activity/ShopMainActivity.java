/*
 * Full-screen shop host activity that makes the status bar transparent, inflates its layout, and
 * offers a static start helper.
 */
package com.evvirel.iplaymtg.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseFragmentActivity;

import app.util3.AppUtils;

public class ShopMainActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppUtils.makeStatusBarTransparent(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_main_layout);
    }

    /**
     * Starts the activity with an intent that carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ShopMainActivity.class);
        context.startActivity(intent);
    }
}
