/*
 * Robolectric tests of DetectorActivity's list of cards recognised before, with no camera frame
 * involved. Each test writes the offered games as JSON into the "iplaymtg" preferences and inserts
 * one card, tagged with a game id, into ScanCardStore. It then builds the activity, drains the
 * main looper and reads the card adapter, the selected-game label and the empty-state view. The
 * first test launches through the Intent that DetectorActivity.start2 fires, switches game through
 * the popup and checks the list, the empty view and the stored choice. The second test launches
 * with no Intent and no stored choice, and checks that the only offered game becomes the selected
 * one.
 */
package com.evvirel.iplaymtg.cardrecog.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.cardrecog.bean.CardRecogBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.database.ScanCardStore;

/**
 * The card scanner (no camera frame here) lists the cards recognised before for the chosen
 * game, and choosing another game lists that game's cards and keeps the choice.
 */
@RunWith(RobolectricTestRunner.class)
public class DetectorActivityTest {

    /**
     * Both the seeding and the final check of the stored choice go through this one "iplaymtg"
     * file, so the test reads the same preferences the screen writes.
     */
    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
    }

    @Test
    public void scannerListsTheStoredCardsOfTheChosenGame() {
        // The games the shop config offers for scanning, as the app stores them.
        prefs().edit().putString("CARD_RECOGNITION_GAME_INFO", "[{\"game_id\":\"magic\",\"game_name\":\"Magic\"},"
                + "{\"game_id\":\"hearthstone\",\"game_name\":\"Hearthstone\"}]").commit();
        // The store is opened before insert. It is fetched with the application context, the same
        // context the activity is built under.
        ScanCardStore store = ScanCardStore.getInstance(RuntimeEnvironment.getApplication());
        store.open();
        // A card recognised earlier, as the recognition answer gives it.
        CardRecogBean card = new Gson().fromJson("{\"card_id\":101,\"img\":\"http://img.example/101.jpg\","
                + "\"name\":\"Lightning Bolt\",\"ename\":\"Lightning Bolt\",\"series_name\":\"Alpha\","
                + "\"min_price\":12,\"spu_url\":\"http://shop.example/101\",\"warning\":0}", CardRecogBean.class);
        // The parsed JSON carries no game id, so it is set here. "magic" is the first offered
        // game, which gives one row at start and zero rows after switching to "hearthstone", which
        // has no stored cards.
        card.setGame_id("magic");
        store.insert(card);
        // start2 is called on a throwaway Activity so Robolectric records the Intent it starts.
        // That Intent then builds the real scanner, so whatever extras start2 adds are present at
        // launch.
        Activity seeds = Robolectric.buildActivity(Activity.class).setup().get();
        DetectorActivity.start2(seeds);
        Intent intent = shadowOf(seeds).getNextStartedActivity();

        DetectorActivity scanner = Robolectric.buildActivity(DetectorActivity.class, intent).setup().get();
        // Loading posted to the main thread has to finish before the adapter is counted; otherwise
        // the count could still be 0.
        ShadowLooper.idleMainLooper();
        RecyclerView cards = scanner.findViewById(R.id.lv_cardInfo);
        // One row, the single stored "magic" card. The label shows the game_name of the chosen
        // game_id.
        assertEquals(1, cards.getAdapter().getItemCount());
        assertEquals("Magic", ((TextView) scanner.findViewById(R.id.tv_sel_game)).getText().toString());
        assertEquals(View.GONE, scanner.findViewById(R.id.tv_scan_no_card).getVisibility());

        // Tapping the selector opens a PopupWindow, which is fetched as the application shadow's
        // latest popup instead of through the activity.
        Shown.tap(scanner.findViewById(R.id.ll_sel_game));
        PopupWindow games = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView gameList = games.getContentView().findViewById(R.id.lv_gameInfo);
        // The result is unused. The helper is called on the popup content before its child is
        // tapped, as these tests do before touching laid-out rows.
        Shown.texts(games.getContentView());
        // Child 1 is "hearthstone", the second entry in the stored JSON order.
        Shown.tap(gameList.getChildAt(1));

        // After the switch the adapter is empty, the no-card view becomes visible, and the choice
        // is persisted under CARD_RECOGNITION_SEL_GAME.
        assertEquals(0, cards.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, scanner.findViewById(R.id.tv_scan_no_card).getVisibility());
        assertEquals("hearthstone", prefs().getString("CARD_RECOGNITION_SEL_GAME", ""));
    }

    @Test
    public void scannerFallsBackToTheFirstGameAndListsItsCards() {
        // No game chosen yet, and the default (magic) is not among the games offered.
        prefs().edit().putString("CARD_RECOGNITION_GAME_INFO", "[{\"game_id\":\"verse\",\"game_name\":\"Verse\"}]").commit();
        ScanCardStore store = ScanCardStore.getInstance(RuntimeEnvironment.getApplication());
        store.open();
        CardRecogBean card = new Gson().fromJson("{\"card_id\":202,\"img\":\"http://img.example/202.jpg\",\"name\":\"Star Knight\","
                + "\"ename\":\"Star Knight\",\"series_name\":\"First\",\"min_price\":3,\"spu_url\":\"\",\"warning\":0}", CardRecogBean.class);
        card.setGame_id("verse");
        store.insert(card);

        // It is built without an Intent, unlike the first test, so the start2 extras play no part
        // in choosing the game.
        DetectorActivity scanner = Robolectric.buildActivity(DetectorActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("Verse", ((TextView) scanner.findViewById(R.id.tv_sel_game)).getText().toString());
        // The screen's text doubles as the assertion message, so a failure prints what was
        // actually shown.
        String shown = Shown.texts(scanner);
        assertTrue(shown, shown.contains("Star Knight"));
    }
}
