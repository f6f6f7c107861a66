/*
 * Robolectric tests for the deck and card list adapters, each hosted in a plain Activity whose
 * content is a RecyclerView with a LinearLayoutManager. Decks and cards are parsed from JSON with
 * Gson into the bean types the adapters take, fed in through updateDecks or setItems, and the
 * bound rows are read back by adapter position. swipeOpen drives raw touch events through the
 * window to reveal a row's hidden button. The thumbnail test reads the Glide request stored on a
 * row's image view.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.cardtools.bean.GwentDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.LohCardBean;
import com.evvirel.iplaymtg.cardtools.bean.LohDeckBean;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.card.preview2.CardStrings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Deck rows of the shared deck adapters: every game's row binds, a draft's delete deletes its own draft, and a Heroes-legend card takes its own thumbnail. */
@RunWith(RobolectricTestRunner.class)
public class DeckCardAdaptersTest {

    /**
     * The list is made the activity's content so it is attached to a window before any row is
     * looked up by position.
     */
    private static RecyclerView list(Activity activity, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        Shown.texts(activity);
        return list;
    }

    private static void swipeOpen(View row) {
        int[] at = new int[2];
        // Window coordinates are taken because the events are dispatched at the root view, which
        // expects positions relative to the window.
        row.getLocationInWindow(at);
        float x = at[0] + row.getWidth() / 2f, y = at[1] + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Sends DOWN at the row centre, MOVE at 100 and 200 px left, and UP at 300 px left, all
        // stamped with the same time, so the row sees a 300 px leftward drag.
        for (int i = 0; i < 4; i++) {
            row.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, i == 0 ? MotionEvent.ACTION_DOWN
                    : i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, x - 100 * i, y, 0));
        }
    }

    @Test
    public void deckRowsOfEachGameShowTheirDeck() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Gson gson = new Gson();
        // Each entry holds the game code, the deck JSON and the text the bound row must contain:
        // [P]Aggro joins the player and the name, Wind is a bare name, and 165 is the third deck's
        // price.
        String[][] games = {
                {"hearthstone", "{\"id\":1,\"name\":\"Aggro\",\"player\":\"P\",\"faction\":\"Mage\",\"price\":1200}", "[P]Aggro"},
                {"herolegend", "{\"id\":2,\"name\":\"Wind\",\"faction\":\"f\",\"price\":800}", "Wind"},
                {"gwent", "{\"id\":3,\"name\":\"Monsters\",\"faction\":\"Monsters\",\"price\":165}", "165"}};
        // beans[i] is the bean class parsed for games[i], so both arrays must stay in the same
        // order.
        Class<?>[] beans = {HearthStoneDeckBean.class, LohDeckBean.class, GwentDeckBean.class};
        for (int i = 0; i < games.length; i++) {
            // One adapter class serves all three games; only the game string passed in differs.
            DeckCardGwentCardAdapter adapter = new DeckCardGwentCardAdapter(activity, games[i][0], false);
            adapter.updateDecks(new ArrayList<>(Collections.singletonList(
                    (com.evvirel.iplaymtg.cardtools.bean.DeckBean) gson.fromJson(games[i][1], beans[i]))), 0);
            RecyclerView list = list(activity, adapter);
            String shown = Shown.texts(list);
            assertTrue(games[i][0] + ": " + shown, shown.contains(games[i][2]));
        }
    }

    @Test
    public void aDraftDeletedBeforeTheRedrawOfAnEarlierDeleteIsItself() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DeckDraftListAdapter adapter = new DeckDraftListAdapter(activity, "hearthstone", false, 0);
        // Three drafts named A, B and C with ids 1, 2 and 3.
        adapter.updateDecks(new ArrayList<>(Arrays.asList(new Gson().fromJson("[{\"id\":1,\"name\":\"A\"},{\"id\":2,\"name\":\"B\"},{\"id\":3,\"name\":\"C\"}]",
                HearthStoneDeckBean[].class))), 0);
        List<Integer> deleted = new ArrayList<>();
        // The listener records the id argument of each delete in call order.
        adapter.setListener((at, id) -> deleted.add(id));
        RecyclerView list = list(activity, adapter);
        DeckDraftListAdapter.DeckSetViewHolder a = (DeckDraftListAdapter.DeckSetViewHolder) list.findViewHolderForAdapterPosition(1);
        DeckDraftListAdapter.DeckSetViewHolder b = (DeckDraftListAdapter.DeckSetViewHolder) list.findViewHolderForAdapterPosition(2);
        // both rows swiped open, then each delete tapped within the 300 ms before the redraw
        swipeOpen(a.itemView);
        swipeOpen(b.itemView);
        // btnEdit is the button the swipe reveals, and tapping it is the delete.
        Shown.tap(a.btnEdit);
        Shown.tap(b.btnEdit);
        // The first tap must report draft 1 and the second draft 2, so the second delete still
        // names its own row's draft rather than one shifted by the first delete.
        assertEquals(Arrays.asList(1, 2), deleted);
    }

    @Test
    public void heroesLegendCardTakesItsDownloadedThumbnail() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LohCardBean card = new Gson().fromJson("{\"id\":9,\"name\":\"Archer\",\"cost\":3,\"rarity\":\"x\","
                + "\"seriesAbbr\":\"base\",\"thumbnail\":\"http://127.0.0.1:1/t/archer.png\",\"deckSize\":2}", LohCardBean.class);
        // Creates the file at the path CardStrings.cardImagePath gives for herolegend, thumb, base
        // and the card's thumbnail; the mkdirs/isDirectory and createNewFile/isFile pairs accept
        // both a fresh file and one left from an earlier run.
        File thumb = new File(CardStrings.cardImagePath(activity, "herolegend", "thumb", "base", card.getThumbnail()));
        assertTrue(thumb.getParentFile().mkdirs() || thumb.getParentFile().isDirectory());
        assertTrue(thumb.createNewFile() || thumb.isFile());

        DeckCardResultAdapter adapter = new DeckCardResultAdapter(activity, "herolegend", false);
        adapter.setItems(new ArrayList<>(Collections.singletonList(card)));
        RecyclerView list = list(activity, adapter);
        DeckCardResultAdapter.HsViewHolder row = (DeckCardResultAdapter.HsViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("Archer", ((TextView) row.itemView.findViewById(R.id.card_name_tv)).getText().toString());
        // Wrapping row.itemImg in a DrawableImageViewTarget reads back the request Glide stored on
        // that view; its text must name the local file as the model, so the row loads the saved
        // copy rather than the URL.
        String request = String.valueOf(new DrawableImageViewTarget(row.itemImg).getRequest());
        assertTrue(request, request.contains("[model=" + thumb.getPath()));
    }
}
