/*
 * Checks the shop web page activity: opened through its launch helper it loads its URL with the
 * token, and its JavaScript bridge's backHomePage opens the main screen on the shop page and
 * finishes the activity. open launches from a plain activity, captures the started intent and
 * builds the page from it, either fully resumed or only created.
 */
package com.evvirel.iplaymtg.newshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.constants.AppConstants;

/** A shop page opened from the shop tab loads its URL; the page's "back to the shop" call returns to the home screen's shop page. */
@RunWith(RobolectricTestRunner.class)
public class NewShopWebActivityTest {

    private NewShopWebActivity open(String url, boolean resumed) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NewShopWebActivity.launch(caller, url, false, false);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        // Only a created page keeps its own load as the last URL; resuming it loads something into
        // the page afterwards.
        NewShopWebActivity page = resumed ? Robolectric.buildActivity(NewShopWebActivity.class, intent).setup().get()
                : Robolectric.buildActivity(NewShopWebActivity.class, intent).create().get();
        ShadowLooper.idleMainLooper();
        return page;
    }

    @Test
    public void shopPageLoadsItsUrl() {
        // Only created: the page's own load is the last one (showing it calls into the page).
        NewShopWebActivity page = open(AppConstants.SHOP_ORDER_URL, false);

        WebView web = page.findViewById(R.id.h5_web_view);
        String url = shadowOf(web).getLastLoadedUrl();
        // The order URL already has a query, so the token is appended with "&".
        assertTrue(url, url.startsWith(AppConstants.SHOP_ORDER_URL + "&token="));
    }

    @Test
    public void backHomePageReturnsToTheShopTabOfTheHomeScreen() {
        NewShopWebActivity page = open(AppConstants.SHOP_CART_URL, true);
        WebView web = page.findViewById(R.id.h5_web_view);

        ((NewShopWebActivity.FunctionsBridge) shadowOf(web).getJavascriptInterface("functionsListener")).backHomePage();

        Intent home = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("BACK_SHOP_HOME_PAGE", false));
        // The home intent carries BACK_SHOP_HOME_PAGE, and the shop page finishes itself.
        assertTrue(page.isFinishing());
    }
}
