/*
 * Expects that HttpUtils2 remembers its last GET, and that handleLoginResponse re-sends that GET
 * with the token from the login answer and returns what the server replied.
 */
package app.util3;

import static org.junit.Assert.assertEquals;

import com.evvirel.iplaymtg.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A fresh login re-sends the request that was refused, with the new token. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtils2Test {
    /**
     * Two distinct 32-character tokens. Only the URL carrying NEW is given an answer, so the
     * asserted body can only come from the re-sent request.
     */
    private static final String OLD = "0123456789abcdef0123456789abcdef";
    private static final String NEW = "fedcba9876543210fedcba9876543210";

    @After
    public void tearDown() {
        TestServer.SERVER.clear();
    }

    @Test
    public void loginRetriesTheLastGetWithTheNewToken() throws Exception {
        TestServer.SERVER.serve("/user/info?token=" + NEW, "{\"success\":true}");
        new HttpUtils2(RuntimeEnvironment.getApplication());
        HttpUtils2.httpGet(TestServer.SERVER.url() + "user/info?token=" + OLD);

        assertEquals("{\"success\":true}",
                HttpUtils2.handleLoginResponse("{\"success\":true,\"token\":\"" + NEW + "\"}", 1));
    }
}
