/*
 * Checks the home screen's shop fragment: with a stored session it loads the shop home URL with
 * the token and uid, and its cart icon opens the cart page in NewShopWebActivity. openShopPage
 * hosts the fragment in a plain activity, either resumed or only created and started, and logIn
 * writes the session keys the fragment reads.
 */
package com.evvirel.iplaymtg.newshop.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.newshop.activity.NewShopWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.constants.AppConstants;

/** The shop page (home page 4) loads the web shop with the session, and its icons open the shop's pages. */
@RunWith(RobolectricTestRunner.class)
public class NewShopFragmentTest {

    private FragmentActivity openShopPage(boolean resumed) {
        // A host that is not resumed keeps the fragment's own load as the last URL, since showing
        // the page calls into it.
        FragmentActivity host = resumed ? Robolectric.buildActivity(FragmentActivity.class).setup().get()
                : Robolectric.buildActivity(FragmentActivity.class).create().start().get();
        NewShopFragment page = new NewShopFragment();
        Bundle arguments = new Bundle();
        // The fragment is given the "Shop" module argument.
        arguments.putString("module", "Shop");
        page.setArguments(arguments);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        ShadowLooper.idleMainLooper();
        return host;
    }

    private void logIn() {
        RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putString("Token", "shop-token").putString("Token_new", "shop-token").putInt("userId", 42)
                .putBoolean("user_login_state", true).commit();
    }

    @Test
    public void shopPageLoadsTheShopHomeWithTheSession() {
        logIn();
        // Not yet shown: the page's own load is the last one (showing it calls into the page).
        FragmentActivity host = openShopPage(false);

        WebView web = host.findViewById(R.id.h5_web_view);
        String url = shadowOf(web).getLastLoadedUrl();
        // The shop home URL has no query, so the token starts one with "?", followed by uid 42
        // from the stored session.
        assertTrue(url, url.startsWith(AppConstants.SHOP_HOME_URL + "?token=shop-token&uid=42"));
        assertTrue(url, url.contains("&webGameParam=%7B"));
    }

    @Test
    public void cartIconOpensTheCartPageForAUserWhoIsLoggedIn() {
        logIn();
        FragmentActivity host = openShopPage(true);

        Shown.tap(host.findViewById(R.id.shopping_cart_iv));
        ShadowLooper.idleMainLooper();

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(NewShopWebActivity.class.getName(), started.getComponent().getClassName());
        // A logged-in tap must pass the cart URL in NEW_SHOP_WEB_URL.
        assertEquals(AppConstants.SHOP_CART_URL, started.getStringExtra("NEW_SHOP_WEB_URL"));
    }
}
