/*
 * Checks that the fire record page lists served items. Work on RxJava's io scheduler is held on a
 * TestScheduler while the activity is set up, then released, so the answer arrives after the page
 * is on screen. The test then checks the request parameters, the row count, and that the titles
 * and a signed amount are drawn.
 */
package com.evvirel.iplaymtg.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.user.AccountTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

/** The earnings page lists the fire (points) records. */
@RunWith(RobolectricTestRunner.class)
public class UserFireDetailActivityTest {

    @Before
    public void logIn() throws InterruptedException {
        AccountTestSupport.logIn(8, "Tester");
        AccountTestSupport.forgetRequests();
    }

    @After
    public void clearServer() {
        TestServer.SERVER.clear();
    }

    @Test
    public void fireRecordsAreListed() throws Exception {
        // Two items are served; the +10 looked for below is the first item's score_number of 10
        // shown with a sign.
        TestServer.SERVER.serve("/app/get-camp-fire-list", "{\"total_fire\":15,\"items\":["
                + "{\"consume_type\":1,\"score_number\":10,\"event_title\":\"Daily sign-in\",\"created_at\":\"1796083200\"},"
                + "{\"consume_type\":2,\"score_number\":5,\"event_title\":\"Post liked\",\"created_at\":\"1796169600\"}]}");
        // The page takes the answer only once its list exists (UserFireDetailFragment.showData). On a phone the
        // first frame comes before the answer; the test holds the requests until the page is shown, as that is.
        TestScheduler network = new TestScheduler();
        // While this handler is set, work that asks for the io scheduler is queued on network and
        // does not run until triggered.
        RxJavaPlugins.setIoSchedulerHandler(io -> network);
        UserFireDetailActivity activity;
        try {
            activity = Robolectric.buildActivity(UserFireDetailActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), UserFireDetailActivity.class)).setup().get();
        } finally {
            // Reset in finally so that later code gets the normal io scheduler even if setup
            // throws.
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        // Runs the queued request now, after the page is built and the handler has been reset.
        network.triggerActions();
        RecyclerView list = activity.findViewById(R.id.recycle_view);
        AccountTestSupport.settleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        String asked = AccountTestSupport.requestTo("/app/get-camp-fire-list").getBody().readUtf8();
        // fire_type=all and page=1 are the first request's parameters.
        assertTrue(asked, asked.contains("fire_type=all") && asked.contains("page=1"));
        assertEquals(2, list.getAdapter().getItemCount());
        String shown = Shown.texts(activity);
        assertTrue(shown, shown.contains("Daily sign-in") && shown.contains("Post liked") && shown.contains("+10"));
    }
}
