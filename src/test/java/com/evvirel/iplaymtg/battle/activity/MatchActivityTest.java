package com.evvirel.iplaymtg.battle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

/** Job 62: a match the user has entered opens with its pages, and during check-in its button signs the user in. */
@RunWith(RobolectricTestRunner.class)
public class MatchActivityTest {

    @After
    public void tearDown() {
        TestServer.SERVER.clear();
    }

    @Test
    public void registeredPlayerChecksInFromTheMatchPage() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putString("Token", "match-token").putInt("userId", 42).putBoolean("user_login_state", true).commit();
        TestServer.SERVER.serve("/match/get", "{\"success\":true,\"match\":{\"id\":5,\"state\":3,\"game\":\"magic\","
                + "\"title\":\"Spring cup\"},\"matchUser\":{\"id\":9,\"signined\":0}}");
        TestServer.SERVER.serve("/match/signin", "{\"success\":true}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchActivity.class);
        intent.putExtra("matchId", 5);
        intent.putExtra("module", 0);

        MatchActivity match = Robolectric.buildActivity(MatchActivity.class, intent).setup().get();
        TestServer.settle();
        LinearLayout tabs = match.findViewById(R.id.top_ll);
        assertEquals(3, tabs.getChildCount());
        Shown.tap(match.findViewById(R.id.battle_state_tv));
        TestServer.settle();

        RecordedRequest signIn = null;
        RecordedRequest request;
        while ((request = TestServer.SERVER.getServer().takeRequest(100, TimeUnit.MILLISECONDS)) != null) {
            if (request.getPath().startsWith("/match/signin")) {
                signIn = request;
            }
        }
        assertNotNull(signIn);
        assertEquals("POST", signIn.getMethod());
        assertTrue(signIn.getPath(), signIn.getPath().contains("token=match-token") && signIn.getPath().contains("matchId=5"));
    }

    @Test
    public void theSchedulePageLoadsWithTheUsersToken() {
        RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putString("Token", "match-token").putInt("userId", 42).putBoolean("user_login_state", true).commit();
        TestServer.SERVER.serve("/match/get", "{\"success\":true,\"match\":{\"id\":5,\"state\":3,\"game\":\"magic\","
                + "\"title\":\"Spring cup\"},\"matchUser\":{\"id\":9,\"signined\":0}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchActivity.class);
        intent.putExtra("matchId", 5);
        intent.putExtra("module", 1);

        MatchActivity match = Robolectric.buildActivity(MatchActivity.class, intent).setup().get();
        TestServer.settle();
        WebView schedule = match.findViewById(R.id.lineWebView);
        String url = shadowOf(schedule).getLastLoadedUrl();
        assertTrue(url, url.contains("matchId=5&token=match-token&"));
    }
}
