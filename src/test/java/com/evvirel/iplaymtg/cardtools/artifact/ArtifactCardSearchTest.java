/*
 * Robolectric tests for the artifact card search screen. Each test serves canned JSON for
 * /artifact/card/search through the shared TestServer, builds the activity, and calls
 * TestServer.settle before reading adapters or visible text. The activity holds two
 * ArtifactCardSearchFragment instances, told apart by their "classes" argument. The one equal to
 * AppConstants.DefaultViewMode is the search tab and the other is the collection tab. One test
 * swaps the server's dispatcher for one that delays a particular request, so the dispatcher
 * present at construction is kept and restored after every test.
 */
package com.evvirel.iplaymtg.cardtools.artifact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.Shown;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.constants.AppConstants;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/** Artifact: the card page opens on the search tab listing the server's cards. */
@RunWith(RobolectricTestRunner.class)
public class ArtifactCardSearchTest {

    /**
     * Captured when the test instance is created, before any test replaces it, so tearDown can
     * restore the shared server's routing for the tests that follow.
     */
    private final Dispatcher appServer = TestServer.SERVER.getServer().getDispatcher();

    @After
    public void tearDown() {
        // Restoring before clearing keeps the delaying dispatcher set by
        // aSecondFilterDropsTheFirstFiltersLateAnswer from carrying over into other tests.
        TestServer.SERVER.getServer().setDispatcher(appServer);
        TestServer.SERVER.clear();
    }

    /**
     * Returns the last attached fragment whose "classes" argument equals DefaultViewMode, or null
     * if there is none; callers read listSrlv from the result without a check.
     */
    private static ArtifactCardSearchFragment searchTab(ArtifactCardSearchActivity activity) {
        ArtifactCardSearchFragment search = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // getArguments() is read without a null check, so every ArtifactCardSearchFragment in
            // the manager is expected to carry arguments.
            if (f instanceof ArtifactCardSearchFragment && f.getArguments().getInt("classes") == AppConstants.DefaultViewMode) {
                search = (ArtifactCardSearchFragment) f;
            }
        }
        return search;
    }

    @Test
    public void searchTabListsTheServersCards() {
        TestServer.SERVER.serve("/artifact/card/search", "{\"success\":true,\"data\":{\"total\":2,\"cards\":["
                + "{\"id\":1,\"cname\":\"Axe\",\"img\":\"c/1.jpg\"},{\"id\":2,\"cname\":\"Drow\",\"img\":\"c/2.jpg\"}]}}");
        ArtifactCardSearchActivity activity = Robolectric.buildActivity(ArtifactCardSearchActivity.class).setup().get();
        TestServer.settle();

        ArtifactCardSearchFragment search = searchTab(activity);
        // Two cards are served, so the search tab's adapter must hold exactly two items.
        assertEquals(2, search.listSrlv.getAdapter().getItemCount());
        String shown = Shown.texts(activity);
        assertTrue(shown, shown.contains("Axe") && shown.contains("Drow"));
    }

    @Test
    public void collectionTabLoadsOnceTheUserHasLoggedIn() {
        TestServer.SERVER.serve("/artifact/card/search", "{\"success\":true,\"data\":{\"total\":1,\"cards\":["
                + "{\"id\":1,\"cname\":\"Axe\",\"img\":\"c/1.jpg\"}]}}");
        ActivityController<ArtifactCardSearchActivity> controller = Robolectric.buildActivity(ArtifactCardSearchActivity.class).setup();
        TestServer.settle();
        // The collection tab is the fragment whose "classes" differs from DefaultViewMode;
        // findFirst().get() throws if no such fragment is attached.
        ArtifactCardSearchFragment collection = (ArtifactCardSearchFragment) controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ArtifactCardSearchFragment && f.getArguments().getInt("classes") != AppConstants.DefaultViewMode).findFirst().get();
        // Before any login the collection tab stays empty, even though the search route is served.
        assertEquals(0, collection.listSrlv.getAdapter().getItemCount());

        // the login screen stores the login and the user comes back
        RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putBoolean("user_login_state", true).putString("Token", "t1").commit();
        // Pausing then resuming gives the activity a lifecycle pass after the login was stored,
        // and the following settle lets the collection load its one served card.
        controller.pause().resume();
        TestServer.settle();
        assertEquals(1, collection.listSrlv.getAdapter().getItemCount());
    }

    @Test
    public void aSecondFilterDropsTheFirstFiltersLateAnswer() {
        TestServer.SERVER.serve("/artifact/card/search", "{\"success\":true,\"data\":{\"total\":0,\"cards\":[]}}");
        ArtifactCardSearchActivity activity = Robolectric.buildActivity(ArtifactCardSearchActivity.class).setup().get();
        TestServer.settle();
        ArtifactCardSearchFragment search = searchTab(activity);
        // the black filter's answer comes late, after the user has also picked red
        TestServer.SERVER.getServer().setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                if (!request.getPath().startsWith("/artifact/card/search")) {
                    return appServer.dispatch(request);
                }
                // A request whose color parameter is exactly "U," gets the Axe body after a
                // one-second header delay; any other search request gets the Drow body at once.
                boolean blackOnly = "U,".equals(request.getRequestUrl().queryParameter("color"));
                return new MockResponse().setHeader("Content-Type", "application/json").setHeadersDelay(blackOnly ? 1 : 0, TimeUnit.SECONDS)
                        .setBody(blackOnly ? "{\"success\":true,\"data\":{\"total\":1,\"cards\":[{\"id\":1,\"cname\":\"Axe\",\"img\":\"c/1.jpg\"}]}}"
                                : "{\"success\":true,\"data\":{\"total\":1,\"cards\":[{\"id\":2,\"cname\":\"Drow\",\"img\":\"c/2.jpg\"}]}}");
            }
        });
        // The two taps are made back to back, so the first request is still waiting when the
        // second is sent and answered, and the slow Axe answer arrives last.
        Shown.tap(search.imageBlack);
        Shown.tap(search.imageRed);
        TestServer.settle();

        // One item, with Drow shown and Axe absent, means the answer that arrived later for the
        // first filter did not replace the second filter's result.
        assertEquals(1, search.listSrlv.getAdapter().getItemCount());
        String shown = Shown.texts(activity);
        assertTrue(shown, shown.contains("Drow") && !shown.contains("Axe"));
    }
}
