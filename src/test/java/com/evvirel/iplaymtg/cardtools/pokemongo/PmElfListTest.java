/*
 * Tests the Pokemon Go dex and its related pages against the test server. The first test resets
 * the PmDatabaseManager singleton and shows that a failed list answer leaves only one item. It
 * then serves four pokemon and walks from the list to a detail page, a score test and its result
 * dialog, and finally narrows the list with type chips. The other tests check an English-name
 * search containing an apostrophe, and that ToolsRepository passes a fractional fleeRate through
 * to PokemonViewCloud via a DataErrorView callback.
 */
package com.evvirel.iplaymtg.cardtools.pokemongo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.cardtools.bean.GeniusBean;
import com.evvirel.iplaymtg.cardtools.bean.PokemonViewCloud;
import com.evvirel.iplaymtg.view.YDPmDialog;
import com.evvirel.iplaymtg.view.YDPmTestResultDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import app.database.PmDatabaseManager;
import app.deck.presenter.ToolsRepository;
import app.presenter.UserPresenter;
import app.view.DataErrorView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * Pokemon Go: an empty dex asks the server for the list and lists what it stores; chosen types must all match; a score test
 * shows its result; a coordinate's view keeps its pokemon's fractional flee rate.
 */
@RunWith(RobolectricTestRunner.class)
public class PmElfListTest {
    @After
    public void tearDown() {
        TestServer.SERVER.clear();
    }

    /**
     * Builds one pokemon JSON object. types is the slash-separated ctype string and visible is 0
     * or 1; every other field is fixed.
     */
    private static String pokemon(int id, String dex, String name, String types, int visible) {
        return "{\"id\":" + id + ",\"dex\":\"" + dex + "\",\"cname\":\"" + name + "\",\"ename\":\"e\",\"ctype\":\"" + types
                + "\",\"etype\":\"t\",\"clazz\":\"\",\"firstMoves\":\"\",\"secondMoves\":\"\",\"img\":\"p.png\","
                + "\"thumbnail\":\"p.png\",\"visible\":" + visible + "}";
    }

    @Test
    public void freshDexAsksForThePokemonListsThemAndTheTypeChipsNarrowIt() {
        // a failed answer leaves the fresh dex empty; the next visit asks again
        ReflectionHelpers.setStaticField(PmDatabaseManager.class, "instance", null);
        TestServer.SERVER.serve("/pokemon/coordinate/genius", "{\"success\":false}");
        ActivityController<PMElfListActivity> first = Robolectric.buildActivity(PMElfListActivity.class).setup();
        TestServer.settle();
        // One item and no pokemon rows: the count is the shown pokemon plus one, as the later 1 +
        // 3 also shows.
        assertEquals(1, first.get().listSrlv.getAdapter().getItemCount());
        first.destroy();
        TestServer.SERVER.serve("/pokemon/coordinate/genius", "{\"success\":true,\"geniuses\":[" + pokemon(1, "001", "妙蛙种子", "草/毒", 1) + ","
                + pokemon(4, "004", "小火龙", "火", 1) + "," + pokemon(102, "102", "蛋蛋", "草/超能", 1) + ","
                + pokemon(7, "007", "杰尼龟", "水", 0) + "]}");

        PMElfListActivity activity = Robolectric.buildActivity(PMElfListActivity.class).setup().get();
        TestServer.settle();
        RecyclerView list = activity.listSrlv;
        // Four pokemon are served but 杰尼龟 has visible 0, so three rows follow the one extra item.
        assertEquals(1 + 3, list.getAdapter().getItemCount());
        String shown = Shown.texts(activity);
        assertTrue(shown, shown.contains("妙蛙种子") && shown.contains("小火龙"));

        // a row opens the pokemon's detail, whose test button opens its score test
        Shown.tap(list.findViewHolderForAdapterPosition(2).itemView.findViewById(com.evvirel.iplaymtg.R.id.pm_item_rl));
        PMElfDetailActivity detail = Robolectric.buildActivity(PMElfDetailActivity.class,
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
        assertTrue(Shown.texts(detail).contains("小火龙#004"));
        Shown.tap(detail.pmTestIv);
        PmScoreTestActivity test = Robolectric.buildActivity(PmScoreTestActivity.class,
                org.robolectric.Shadows.shadowOf(detail).getNextStartedActivity()).setup().get();
        assertTrue(Shown.texts(test).contains("小火龙#004"));

        // one row of data submitted: the served score is shown in the result dialog
        Shown.tap(test.addTestItem);
        // The add button shows a YDPmDialog. Its CP, HP and dust fields are filled in before
        // confirming, which adds one row of data.
        YDPmDialog row = (YDPmDialog) ShadowDialog.getLatestDialog();
        row.cpEt.setText("500");
        row.hpEt.setText("60");
        row.dustEt.setText("1000");
        Shown.tap(row.confirmBtn);
        // The score answer is served after the row is added and before commit. Its path carries 4,
        // the id of 小火龙.
        TestServer.SERVER.serve("/pokemon/coordinate/genius/4/score", "{\"success\":true,\"score\":\"98%\"}");
        Shown.tap(test.commitTest);
        TestServer.settle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof YDPmTestResultDialog);
        assertTrue(Shown.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("98%"));
        // Tapping 完成 in the result dialog must dismiss it.
        Shown.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "完成");
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());

        // the header's chips: 草 (grass) and then 毒 (poison) must both match
        Shown.tap(list.findViewWithTag("type6"));
        // Idling the main looper for 100 ms lets the posted filter work run before the count is
        // read. With grass alone, 妙蛙种子 and 蛋蛋 remain (1 + 2).
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(1 + 2, list.getAdapter().getItemCount());
        Shown.tap(list.findViewWithTag("type5"));
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        // Adding poison keeps only 妙蛙种子, whose ctype 草/毒 has both types, so chosen types combine
        // as AND.
        assertEquals(1 + 1, list.getAdapter().getItemCount());
    }

    @Test
    public void searchFindsAnEnglishNameWithAnApostrophe() {
        ReflectionHelpers.setStaticField(PmDatabaseManager.class, "instance", null);
        TestServer.SERVER.serve("/pokemon/coordinate/genius", "{\"success\":true,\"geniuses\":["
                + pokemon(83, "083", "大葱鸭", "一般/飞行", 1).replace("\"ename\":\"e\"", "\"ename\":\"Farfetch'd\"") + "]}");
        PMElfListActivity activity = Robolectric.buildActivity(PMElfListActivity.class).setup().get();
        TestServer.settle();

        Shown.tap(activity.pageRightTv);
        PmSearchActivity search = Robolectric.buildActivity(PmSearchActivity.class,
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
        search.userSearchEt.setText("Farfetch'd");
        Shown.tap(search.findViewById(com.evvirel.iplaymtg.R.id.search_iv));
        assertEquals(1, search.sreachResultByWordLv.getAdapter().getCount());
    }

    @Test
    public void coordinateViewKeepsAFractionalFleeRate() {
        TestServer.SERVER.serve("/pokemon/coordinate/3", "{\"success\":true,\"hasRecord\":false,\"genius\":{\"id\":3,"
                + "\"cname\":\"妙蛙花\",\"dex\":\"#003\",\"captureRate\":15,\"fleeRate\":6.9,\"height\":2.0,\"maxcp\":3147.0}}");
        List<Object> got = new ArrayList<>();
        // The anonymous view collects whatever the presenter hands to showData or showError, so
        // one answer gives got one entry.
        DataErrorView view = new DataErrorView() {
            @Override
            public void showData(Object data) {
                got.add(data);
            }

            @Override
            public void showError(String result) {
                got.add(result);
            }
        };
        new ToolsRepository(new UserPresenter(view, RuntimeEnvironment.getApplication())).getPokemonViewCloud(3, "tok");
        TestServer.settle();
        assertEquals(1, got.size());
        assertTrue(String.valueOf(got.get(0)), got.get(0) instanceof PokemonViewCloud);
        // 6.9 must survive the parse as a fraction; the double is compared with a tolerance of
        // 0.001.
        assertEquals(6.9, ((PokemonViewCloud) got.get(0)).getGenius().getFleeRate(), 0.001);
    }
}
