/*
 * Checks the medal page and the owned-goods page against served medal lists, with user 8 logged in
 * and the server's earlier requests drained before each test. open serves the three-medal list,
 * builds the page from the given intent and settles until the list has rows. Tests then count
 * adapter items, read the body the page sent, retry after a failed load, or use a name colour and
 * read what was saved.
 */
package com.evvirel.iplaymtg.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;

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

/** Owned badges and name colours; unlocked and locked ones are listed apart, locked ones only to their owner. */
@RunWith(RobolectricTestRunner.class)
public class AchievementActivityTest {
    /**
     * Two unlocked medals and one locked one, so an owner's page gets both sections and another
     * user's page gets only the unlocked one.
     */
    private static final String MEDALS = "{\"data\":[{\"medal_id\":1,\"title\":\"First post\",\"is_unlock\":true},"
            + "{\"medal_id\":2,\"title\":\"Collector\",\"is_unlock\":true},{\"medal_id\":3,\"title\":\"Veteran\",\"is_unlock\":false}]}";

    @Before
    public void logIn() throws InterruptedException {
        AccountTestSupport.logIn(8, "Tester");
        // Drops requests left by earlier tests so that requestTo finds this test's medal request.
        AccountTestSupport.forgetRequests();
    }

    @After
    public void clearServer() {
        TestServer.SERVER.clear();
    }

    private static RecyclerView open(Intent intent) {
        TestServer.SERVER.serve("/app/get-medals", MEDALS);
        AchievementActivity activity = Robolectric.buildActivity(AchievementActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.list_srlv);
        // A first load can take more than one settle, so this polls up to 40 settles until the
        // adapter exists and has rows.
        AccountTestSupport.settleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    @Test
    public void ownBadgesShowUnlockedThenLocked() throws Exception {
        // No uid extra is given, so the page belongs to the logged-in user 8.
        RecyclerView list = open(new Intent(RuntimeEnvironment.getApplication(), AchievementActivity.class));

        String asked = AccountTestSupport.requestTo("/app/get-medals").getBody().readUtf8();
        // The body must name user 8 from the stored session and the achievement medal type.
        assertTrue(asked, asked.contains("user_id=8") && asked.contains("medal_types=achievement"));
        // unlocked header + grid, locked header + grid
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void aFailedLoadRetriedDrawsTheBadgesWithoutTheErrorText() {
        // No medals are served yet, so the first load fails and the page shows its error text.
        AchievementActivity activity = Robolectric.buildActivity(AchievementActivity.class).setup().get();
        TestServer.settle();
        assertTrue(Shown.texts(activity).contains("暂无数据"));

        TestServer.SERVER.serve("/app/get-medals", MEDALS);
        // Tapping the error layout retries the load; the medals are served by now, so the retry
        // must draw the unlocked count and remove the error text.
        Shown.tap(activity.netErrorLlay);
        AccountTestSupport.settleUntil(() -> activity.listSrlv.getAdapter().getItemCount() > 0);
        String shown = Shown.texts(activity);
        assertTrue(shown, shown.contains("已解锁2个成就") && !shown.contains("暂无数据"));
    }

    @Test
    public void anotherUsersPageShowsOnlyUnlocked() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AchievementActivity.class);
        // uid 30 differs from the logged-in user 8, so only the unlocked header and grid are
        // expected, which gives 2 items.
        intent.putExtra("uid", 30);
        RecyclerView list = open(intent);

        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void ownedNameColoursAreDrawnAsItems() {
        TestServer.SERVER.serve("/app/get-medals", "{\"data\":[{\"medal_id\":5,\"title\":\"Red\",\"is_unlock\":true},"
                + "{\"medal_id\":6,\"title\":\"Blue\",\"is_unlock\":true}]}");
        // as the item deep link opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyGoodsActivity.class).putExtra("type", "name_color");
        MyGoodsActivity activity = Robolectric.buildActivity(MyGoodsActivity.class, intent).setup().get();
        TestServer.settle();

        // The name-colour grid lives in the third fragment of the page opened with type
        // name_color.
        GridView colours = activity.getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.recyclerView);
        Shown.list(colours); // lays the grid out
        assertEquals(2, colours.getChildCount());
    }

    @Test
    public void usingANameColourWithNoSavedStyleSavesIt() {
        TestServer.SERVER.serve("/app/get-medals", "{\"data\":[{\"medal_id\":5,\"medal_name\":\"Red\",\"medal_type\":\"name_color\","
                + "\"medal_appearance\":\"#ff0000\",\"is_unlock\":true}]}");
        TestServer.SERVER.serve("/app/claim-medal", "{}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyGoodsActivity.class).putExtra("type", "name_color");
        MyGoodsActivity activity = Robolectric.buildActivity(MyGoodsActivity.class, intent).setup().get();
        TestServer.settle();
        GridView colours = activity.getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.recyclerView);
        Shown.list(colours);

        // the colour swatch draws nothing Shown.tap counts as shown here, so the cell is clicked
        colours.getChildAt(0).findViewById(R.id.container).performClick();
        // Confirming the chosen colour goes through the served claim call; with no badge style
        // stored yet, the colour's appearance must end up in the badge preference.
        Shown.tap(activity.beSureTv);
        TestServer.settle();

        // Reads the same preferences file that AccountTestSupport writes; the empty default makes
        // the contains check fail if nothing was saved.
        String saved = RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", 0).getString("badge", "");
        assertTrue(saved, saved.contains("#ff0000"));
    }
}
