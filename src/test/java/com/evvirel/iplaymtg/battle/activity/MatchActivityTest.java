/*
 * Opens MatchActivity for match 5 under Robolectric with a logged-in user (token match-token,
 * userId 42), choosing its page with the "module" extra and answering /match/get and other paths
 * from TestServer. After each action TestServer.settle() lets the app's calls and their answers
 * complete. Results are then read from the server's recorded requests, drained with takeRequest
 * until 100 ms pass with none, or from the fragment tree found through the fragment managers.
 * tearDown clears the served answers so later tests see only their own.
 */
package com.evvirel.iplaymtg.battle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.battle.fragment.BattleLineFragment;
import com.evvirel.iplaymtg.battle.fragment.BattleSubMineLineFragment;
import com.evvirel.iplaymtg.battle.fragment.MatchPlayerFragment;
import com.evvirel.iplaymtg.battle.rxBean.ChatMatchBean;
import com.evvirel.iplaymtg.news.bean.MyPhotoBean;
import com.evvirel.iplaymtg.news.bean.PhotosMatchBean;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import app.link.route.LinkRouter;
import app.util3.EventBus;

import okhttp3.mockwebserver.RecordedRequest;

/** A match the user has entered opens with its pages, and during check-in its button signs the user in. */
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
        // State 3 with signined 0 is a registered player not yet checked in, the case in which
        // battle_state_tv sends the check-in.
        TestServer.SERVER.serve("/match/get", "{\"success\":true,\"match\":{\"id\":5,\"state\":3,\"game\":\"magic\","
                + "\"title\":\"Spring cup\"},\"matchUser\":{\"id\":9,\"signined\":0}}");
        TestServer.SERVER.serve("/match/signin", "{\"success\":true}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchActivity.class);
        intent.putExtra("matchId", 5);
        intent.putExtra("module", 0);

        MatchActivity match = Robolectric.buildActivity(MatchActivity.class, intent).setup().get();
        TestServer.settle();
        LinearLayout tabs = match.findViewById(R.id.top_ll);
        // The match page shows its three top tabs once /match/get is answered.
        assertEquals(3, tabs.getChildCount());
        Shown.tap(match.findViewById(R.id.battle_state_tv));
        TestServer.settle();

        RecordedRequest signIn = null;
        RecordedRequest request;
        // Drains every request the server recorded in this test and keeps the last check-in. A
        // poll that waits 100 ms with nothing queued ends the loop.
        while ((request = TestServer.SERVER.getServer().takeRequest(100, TimeUnit.MILLISECONDS)) != null) {
            if (request.getPath().startsWith("/match/signin")) {
                signIn = request;
            }
        }
        assertNotNull(signIn);
        assertEquals("POST", signIn.getMethod());
        // The check-in is a POST that carries the token and the match id in its query string, not
        // in a body.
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
        // The trailing "&" checks that the token comes straight after matchId=5 and is followed by
        // further parameters in the schedule URL.
        assertTrue(url, url.contains("matchId=5&token=match-token&"));
    }

    @Test
    public void twoMatchEventsInARowListThePlayersOnce() {
        RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putString("Token", "match-token").putInt("userId", 42).putBoolean("user_login_state", true).commit();
        TestServer.SERVER.serve("/match/get", "{\"success\":true,\"match\":{\"id\":5,\"state\":3,\"game\":\"magic\","
                + "\"title\":\"Spring cup\"},\"matchUser\":{\"id\":9,\"signined\":0}}");
        // Two players are served, so a players list filled once has two rows; filled once per
        // event it would hold four.
        TestServer.SERVER.serve("/match/players", "{\"success\":true,\"match\":{\"id\":5,\"state\":3},"
                + "\"player\":[{\"userId\":7,\"userName\":\"Li\"},{\"userId\":8,\"userName\":\"Zhao\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchActivity.class);
        intent.putExtra("matchId", 5);
        intent.putExtra("module", 2);
        MatchActivity match = Robolectric.buildActivity(MatchActivity.class, intent).setup().get();
        TestServer.settle();

        // the second event comes while the first one's page is still loading
        ChatMatchBean event = new Gson().fromJson("{\"match\":{\"id\":5,\"state\":3}}", ChatMatchBean.class);
        // Both posts happen with no settle between them, so the second event arrives while the
        // first one's players request is still on its way.
        EventBus.getInstance().post(event);
        EventBus.getInstance().post(event);
        TestServer.settle();

        // Only the first MatchPlayerFragment found is checked; the test returns on it and fails
        // with an AssertionError if no such page exists.
        for (Fragment page : match.getSupportFragmentManager().getFragments()) {
            if (page instanceof MatchPlayerFragment) {
                RecyclerView players = page.getView().findViewById(R.id.recyclerView);
                assertEquals(2, players.getAdapter().getItemCount());
                return;
            }
        }
        throw new AssertionError("no players page");
    }

    @Test
    public void anAppealWithoutPicturesSendsNoneOfTheLastAppealsPictures() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putString("Token", "match-token").putInt("userId", 42).putBoolean("user_login_state", true).commit();
        // State 5 with signined 1 is a checked-in player. The VS served below (id 77, round 1,
        // state -1) pairs user 42 as matchuser1 against user 8.
        TestServer.SERVER.serve("/match/get", "{\"success\":true,\"match\":{\"id\":5,\"state\":5,\"game\":\"magic\","
                + "\"title\":\"Spring cup\"},\"matchUser\":{\"id\":9,\"signined\":1}}");
        TestServer.SERVER.serve("/match/VS/get/user", "{\"success\":true,\"match\":{\"id\":5},\"matchVS\":[{\"VS\":"
                + "{\"id\":77,\"state\":-1,\"round\":1},\"matchuser1\":{\"userId\":42,\"userName\":\"Li\"},"
                + "\"matchuser2\":{\"userId\":8,\"userName\":\"Zhao\"}}]}");
        // The upload answers with one URL. Whether that URL appears in the last appeal is what the
        // final check looks for.
        TestServer.SERVER.serve("/file/upload/img2", "{\"success\":true,\"urls\":[\"https://img.example/1.png\"]}");
        TestServer.SERVER.serve("/match/appeal/create", "{\"success\":true}");
        // A real 4×4 PNG is written into the cache folder, so the first appeal has a file on disk
        // to upload.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "score.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchActivity.class);
        intent.putExtra("matchId", 5);
        intent.putExtra("module", 1);
        MatchActivity match = Robolectric.buildActivity(MatchActivity.class, intent).setup().get();
        TestServer.settle();
        // The user's own pairings page is a child fragment of BattleLineFragment, so it is looked
        // up through that page's child fragment manager.
        View mine = null;
        for (Fragment page : match.getSupportFragmentManager().getFragments()) {
            if (page instanceof BattleLineFragment) {
                for (Fragment f : page.getChildFragmentManager().getFragments()) {
                    if (f instanceof BattleSubMineLineFragment) {
                        mine = f.getView();
                    }
                }
            }
        }

        // the first appeal carries a picture, handed back by the album as it does
        Shown.tap(mine, match.getString(R.string.want_appeal));
        // The photo is added to the static LinkRouter.selectedPhotos list and PhotosMatchBean is
        // posted, which is how the picture reaches the appeal here. The second appeal adds nothing
        // to that list.
        LinkRouter.selectedPhotos.add(new MyPhotoBean(picture.getPath(), true, 0, "score.png"));
        EventBus.getInstance().post(new PhotosMatchBean());
        TestServer.settle();
        ((EditText) mine.findViewById(R.id.battle_appeal_et)).setText("The score was entered wrong");
        // Sending the first appeal uploads its picture and then creates the appeal.
        Shown.tap(mine.findViewById(R.id.select_confirm_tv));
        TestServer.settle();
        // the second one has none
        Shown.tap(mine, match.getString(R.string.want_appeal));
        ((EditText) mine.findViewById(R.id.battle_appeal_et)).setText("The opponent left the game");
        Shown.tap(mine.findViewById(R.id.select_confirm_tv));
        TestServer.settle();

        // Uploads are counted and only the last appeal's path is kept: one upload (from the first
        // appeal) is expected, and the second appeal must name VS 77 without the uploaded URL.
        int uploads = 0;
        String lastAppeal = null;
        RecordedRequest request;
        while ((request = TestServer.SERVER.getServer().takeRequest(100, TimeUnit.MILLISECONDS)) != null) {
            if (request.getPath().startsWith("/file/upload/img2")) {
                uploads++;
            } else if (request.getPath().startsWith("/match/appeal/create")) {
                lastAppeal = request.getPath();
            }
        }
        assertEquals(1, uploads);
        assertTrue(lastAppeal, lastAppeal.contains("VSId=77") && !lastAppeal.contains("img.example"));
    }
}
