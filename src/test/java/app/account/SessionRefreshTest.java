/*
 * Checks UserManager's token refresh against the shared test server. A successful refresh stores
 * the new token, and a refused one clears the login state. A refused refresh while
 * AuthorizedLoginActivity is open starts UserLoginActivity. Each test first logs in user 3 and
 * resets UserManager's throttle fields so that refreshToken really sends a request. Tests that
 * need refusals swap the server's dispatcher for one that answers the refresh paths itself and
 * forwards every other request to the saved original; the @After method puts that original back
 * and clears the server.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.user.AccountTestSupport;
import com.evvirel.iplaymtg.user.activity.AuthorizedLoginActivity;
import com.evvirel.iplaymtg.user.activity.UserLoginActivity;

import app.util3.UserManager;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The access token is refreshed with the stored refresh token; a refused refresh ends the session, and
 * during an outside app's authorization it opens login for that authorization, which the login then ends.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionRefreshTest {
    /**
     * The server's dispatcher as it was before the test; the refusing dispatchers delegate to it,
     * and restoreServer puts it back so later tests get normal answers.
     */
    private Dispatcher appServer;

    @Before
    public void storeASession() throws InterruptedException {
        appServer = TestServer.SERVER.getServer().getDispatcher();
        AccountTestSupport.forgetRequests();
        AccountTestSupport.logIn(3, "Tester");
        // refreshToken runs at most once a minute per process; each test starts a fresh minute.
        ReflectionHelpers.setField(UserManager.getInstance(), "lastRefreshTime", 0L);
        // The in-progress flag is cleared together with the time, so each test starts from an idle
        // manager.
        ReflectionHelpers.setField(UserManager.getInstance(), "refreshing", false);
    }

    @After
    public void restoreServer() {
        TestServer.SERVER.getServer().setDispatcher(appServer);
        TestServer.SERVER.clear();
    }

    private static SharedPreferences prefs() {
        return AccountTestSupport.prefs();
    }

    @Test
    public void theRefreshTokenBuysANewAccessToken() throws Exception {
        TestServer.SERVER.serve("/app/refresh-token", "{\"login_token\":\"fresh\",\"user_id\":3}");

        UserManager.getInstance().refreshToken();
        // settleUntil waits until the new token is stored, because the refresh completes after
        // refreshToken returns.
        AccountTestSupport.settleUntil(() -> "fresh".equals(prefs().getString("Token", "")));

        RecordedRequest request = AccountTestSupport.requestTo("/app/refresh-token");
        // The form body carries the refresh token that logIn stored for user 3.
        assertTrue(request.getBody().readUtf8().contains("refresh_token=refresh-3"));
        assertEquals("fresh", prefs().getString("Token", ""));
        // Both token keys receive the new value.
        assertEquals("fresh", prefs().getString("Token_new", ""));
        assertTrue(prefs().getBoolean("user_login_state", false));
    }

    @Test
    public void aRefusedRefreshEndsTheSession() {
        TestServer.SERVER.getServer().setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                if (request.getPath().startsWith("/app/refresh-token")) {
                    // A 400 status with a retCode body is the refusal; the test expects it to end
                    // the session.
                    return new MockResponse().setResponseCode(400).setBody("{\"retCode\":200022,\"retMsg\":\"expired\"}");
                }
                // Every other path goes to the original dispatcher, so the rest of the app's
                // requests still get their usual answers.
                return appServer.dispatch(request);
            }
        });

        UserManager.getInstance().refreshToken();
        AccountTestSupport.settleUntil(() -> !prefs().getBoolean("user_login_state", false));

        assertFalse(prefs().getBoolean("user_login_state", false));
    }

    /**
     * authData is the body returned for the authorization-data request, so a caller chooses what
     * that endpoint answers alongside the refused refresh.
     */
    private void refuseTheRefresh(String authData) {
        TestServer.SERVER.getServer().setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                if (request.getPath().startsWith("/app/refresh-token")) {
                    return new MockResponse().setResponseCode(400).setBody("{\"retCode\":200022,\"retMsg\":\"expired\"}");
                }
                if (request.getPath().startsWith("/app/get-yd-sdk-auth-data")) {
                    return new MockResponse().setResponseCode(400).setBody(authData);
                }
                return appServer.dispatch(request);
            }
        });
    }

    @Test
    public void aRefusedRefreshDuringAnAuthorizationOpensItsLogin() {
        refuseTheRefresh("{\"retCode\":200002,\"retMsg\":\"token expired\"}");
        Intent ask = new Intent(RuntimeEnvironment.getApplication(), AuthorizedLoginActivity.class)
                .putExtra("app_id", 12).putExtra("receiver", "org.example.game.AUTH");
        // No refreshToken call is made here: opening the authorization screen with an app id and
        // receiver is what leads to the refused refresh awaited below.
        Robolectric.buildActivity(AuthorizedLoginActivity.class, ask).setup();
        AccountTestSupport.settleUntil(() -> !prefs().getBoolean("user_login_state", false));

        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
        // The login is started with isStart 3, the value this authorization flow passes.
        assertEquals(3, login.getIntExtra("isStart", 0));

        // the user leaves that login; a later refused refresh only ends the session again
        Robolectric.buildActivity(UserLoginActivity.class, login).setup().destroy();
        AccountTestSupport.logIn(3, "Tester");
        // The throttle is reset again, so the second refreshToken call sends a request.
        ReflectionHelpers.setField(UserManager.getInstance(), "lastRefreshTime", 0L);
        ReflectionHelpers.setField(UserManager.getInstance(), "refreshing", false);
        UserManager.getInstance().refreshToken();
        AccountTestSupport.settleUntil(() -> !prefs().getBoolean("user_login_state", false));
        assertFalse(prefs().getBoolean("user_login_state", false));
        Intent after = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A null result or any other screen passes; only a second login screen fails.
        assertTrue(after == null || !UserLoginActivity.class.getName().equals(after.getComponent().getClassName()));
    }

    @Test
    public void loggingOutClearsTheStoredSession() {
        // logout must remove the session keys themselves, not only set the login flag to false.
        LoginSession.logout(RuntimeEnvironment.getApplication(), prefs());

        assertFalse(prefs().getBoolean("user_login_state", false));
        assertFalse(prefs().contains("Token"));
        assertFalse(prefs().contains("refresh_token"));
        assertFalse(prefs().contains("userId"));
    }
}
