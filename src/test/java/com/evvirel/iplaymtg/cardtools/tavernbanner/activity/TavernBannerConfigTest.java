/*
 * Exercises the battleground screens under Robolectric against served JSON. The first test builds
 * the banner screen and checks that the served config lands in the static TavernStore.config and
 * that the pager gets two pages. The second builds the banner screen only to load that config. It
 * then opens a hero's analysis for one MMR range and switches to the other range through a popup
 * list, checking which placement views show.
 */
package com.evvirel.iplaymtg.cardtools.tavernbanner.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.tavern.store.TavernStore;

/** Battlegrounds reads the config (MMR ranges) and builds its hero and composition pages. */
@RunWith(RobolectricTestRunner.class)
public class TavernBannerConfigTest {
    @After
    public void tearDown() {
        TestServer.SERVER.clear();
    }

    @Test
    public void configGivesMmrRangesAndTwoPages() {
        TestServer.SERVER.serve("/hsdata/hearthstone/config", "{\"mmr_range\":[{\"key\":\"0.5\",\"name\":\"前50%\"},"
                + "{\"key\":\"1\",\"name\":\"全部\"}],\"adjust_minion_types\":[],\"player_class\":{}}");
        TavernBannerActivity tavern = Robolectric.buildActivity(TavernBannerActivity.class).setup().get();
        // Settled twice so that work started by the config answer also completes before the
        // asserts.
        TestServer.settle();
        TestServer.settle();
        assertEquals(2, TavernStore.config.getMmr_range().size());
        assertEquals(2, tavern.viewpager.getAdapter().getCount());
    }

    /**
     * Builds a hero-info answer in which only the placement distribution varies. The distribution
     * is given as a JSON array inside a string value.
     */
    private static String heroInfo(String distribution) {
        return "{\"hero_dbf_id\":\"7\",\"hero_name\":\"巫妖王\",\"hero_img\":\"h.png\",\"hero_power\":\"技能\","
                + "\"avg_final_placement\":\"4.1\",\"pick_rate\":\"12\",\"final_placement_distribution\":\"" + distribution + "\","
                + "\"composition_info\":[]}";
    }

    @Test
    public void placementsOfAnotherRangeAreShownAfterARangeWithoutThem() {
        TestServer.SERVER.serve("/hsdata/hearthstone/config", "{\"mmr_range\":[{\"key\":\"0.5\",\"name\":\"前50%\"},"
                + "{\"key\":\"1\",\"name\":\"全部\"}],\"adjust_minion_types\":[],\"player_class\":{}}");
        // The screen itself is not kept; it is built only so the served config reaches TavernStore
        // before the hero page opens.
        Robolectric.buildActivity(TavernBannerActivity.class).setup();
        TestServer.settle();
        TestServer.settle();
        TestServer.SERVER.serve("/hsdata/hearthstone/battleground-hero-info", heroInfo("[]"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HeroAnalysisActivity.class)
                .putExtra("hero_dbf_id", "7").putExtra("mmr_percent", "0.5");
        // mmr_percent 0.5 picks the first range of the served config.
        HeroAnalysisActivity hero = Robolectric.buildActivity(HeroAnalysisActivity.class, intent).setup().get();
        // Advances the main looper two seconds so delayed posts run before the request is settled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestServer.settle();
        // With the distribution [] the rl_chiji view is the one shown.
        assertEquals(View.VISIBLE, hero.rl_chiji.getVisibility());

        // the other range has placements
        TestServer.SERVER.serve("/hsdata/hearthstone/battleground-hero-info", heroInfo("[10,20,70]"));
        Shown.tap(hero.tv_percentage);
        // The popup item's text sits inside its row, so the loop climbs parents up to the view
        // held directly by the ListView, which is the one that takes the click.
        View row = Shown.withText(shadowOf(hero.getApplication()).getLatestPopupWindow().getContentView(), "全部");
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        Shown.tap(row);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestServer.settle();
        // After switching to a range that has placements, rv_chiji shows and rl_chiji hides.
        assertEquals(View.VISIBLE, hero.rv_chiji.getVisibility());
        assertEquals(View.GONE, hero.rl_chiji.getVisibility());
    }
}
