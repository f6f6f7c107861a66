/*
 * Checks that the header-adding HTTP client still puts a DeviceId header on its requests when the
 * plain client was cached first. It does this by sending one call to the shared test server and
 * reading the recorded request.
 */
package app.util3;

import static org.junit.Assert.assertNotNull;

import com.evvirel.iplaymtg.TestServer;

import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The header client sends the device headers even when the plain client was built before it. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientFactoryTest {
    @Test
    public void headerClientBuiltAfterThePlainOneStillSendsTheDeviceHeaders() throws Exception {
        // Clearing both cached clients fixes the build order under test, whatever earlier tests in
        // this process built.
        ReflectionHelpers.setStaticField(HttpClientFactory.class, "headerClient", null);
        ReflectionHelpers.setStaticField(HttpClientFactory.class, "defaultClient", null);
        HttpClientFactory.getDefaultClient();
        // Drains requests already queued, so the next takeRequest returns this test's call.
        while (TestServer.SERVER.getServer().takeRequest(10, TimeUnit.MILLISECONDS) != null) {
            // earlier requests of this process
        }

        HttpClientFactory.getHeaderClient()
                .newCall(new Request.Builder().url(TestServer.SERVER.url() + "app/app-init").build())
                .execute().close();

        RecordedRequest sent = TestServer.SERVER.getServer().takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(sent.getHeader("DeviceId"));
    }
}
