package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.user.AccountTestSupport;

import app.util3.UserManager;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Job 36: the access token is refreshed with the stored refresh token; a refused refresh ends the session. */
@RunWith(RobolectricTestRunner.class)
public class SessionRefreshTest {
    private Dispatcher appServer;

    @Before
    public void storeASession() throws InterruptedException {
        appServer = TestServer.SERVER.getServer().getDispatcher();
        AccountTestSupport.forgetRequests();
        AccountTestSupport.logIn(3, "Tester");
        // refreshToken runs at most once a minute per process; each test starts a fresh minute.
        ReflectionHelpers.setField(UserManager.getInstance(), "lastRefreshTime", 0L);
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
        AccountTestSupport.settleUntil(() -> "fresh".equals(prefs().getString("Token", "")));

        RecordedRequest request = AccountTestSupport.requestTo("/app/refresh-token");
        assertTrue(request.getBody().readUtf8().contains("refresh_token=refresh-3"));
        assertEquals("fresh", prefs().getString("Token", ""));
        assertEquals("fresh", prefs().getString("Token_new", ""));
        assertTrue(prefs().getBoolean("user_login_state", false));
    }

    @Test
    public void aRefusedRefreshEndsTheSession() {
        TestServer.SERVER.getServer().setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                if (request.getPath().startsWith("/app/refresh-token")) {
                    return new MockResponse().setResponseCode(400).setBody("{\"retCode\":200022,\"retMsg\":\"expired\"}");
                }
                return appServer.dispatch(request);
            }
        });

        UserManager.getInstance().refreshToken();
        AccountTestSupport.settleUntil(() -> !prefs().getBoolean("user_login_state", false));

        assertFalse(prefs().getBoolean("user_login_state", false));
    }

    @Test
    public void loggingOutClearsTheStoredSession() {
        LoginSession.logout(RuntimeEnvironment.getApplication(), prefs());

        assertFalse(prefs().getBoolean("user_login_state", false));
        assertFalse(prefs().contains("Token"));
        assertFalse(prefs().contains("refresh_token"));
        assertFalse(prefs().contains("userId"));
    }
}
