package com.evvirel.iplaymtg.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.evvirel.iplaymtg.TestServer;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.RecordedRequest;

import org.robolectric.RuntimeEnvironment;

/** Test set-up for the account screens: a stored session, and the requests the server saw. */
public final class AccountTestSupport {
    private AccountTestSupport() {
    }

    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
    }

    /** Stores a session under the keys the login screen writes (UserLoginActivity.saveLoginResult). */
    public static SharedPreferences logIn(int userId, String name) {
        SharedPreferences prefs = prefs();
        prefs.edit().putString("Token", "tok-" + userId).putString("Token_new", "tok-" + userId)
                .putString("refresh_token", "refresh-" + userId).putInt("userId", userId)
                .putString("userName", name).putBoolean("user_login_state", true).commit();
        return prefs;
    }

    /** Lets the server stand-in answer until done holds (a cold first call can outlast one settle). */
    public static void settleUntil(BooleanSupplier done) {
        for (int i = 0; i < 40 && !done.getAsBoolean(); i++) {
            TestServer.settle();
        }
    }

    /** Forgets the requests earlier tests left on the shared server. */
    public static void forgetRequests() throws InterruptedException {
        while (TestServer.SERVER.getServer().takeRequest(10, TimeUnit.MILLISECONDS) != null) {
        }
    }

    /** The first request to path made since the last forgetRequests(), or null. */
    public static RecordedRequest requestTo(String path) throws InterruptedException {
        RecordedRequest request;
        while ((request = TestServer.SERVER.getServer().takeRequest(100, TimeUnit.MILLISECONDS)) != null) {
            if (request.getPath().startsWith(path)) {
                return request;
            }
        }
        return null;
    }
}
