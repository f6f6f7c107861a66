/*
 * Checks the Magic booster draft across three activities: choosing series, making a pick, and the
 * settings page that stores the number of AI players. The series page's OK button starts the play
 * activity with three series ids. The play activity deals 15-card packs from the served JSON and
 * stores each pick in DeckDatabase. The settings tests read the AI count back from the iplaymtg
 * shared preferences, and packs builds the served draft answer.
 */
package com.evvirel.iplaymtg.cardtools.magic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.cardtools.adapter.MagicDraftCardsAdapter;

import app.database.DeckDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Magic draft: three series chosen, the first pack is dealt, and a pick goes into the draft deck. */
@RunWith(RobolectricTestRunner.class)
public class MagicDraftTest {

    @After
    public void tearDown() {
        TestServer.SERVER.clear();
    }

    /**
     * Builds a draft answer with one 15-card pack per player. Card ids are p*100+c+1, so seat 0
     * holds ids 1..15 and seat 7 holds 701..715, which keeps every id distinct. Each card gets
     * fixed mana, type, image path and series fields.
     */
    private static String packs(int players) {
        StringBuilder json = new StringBuilder("{\"success\":true,\"cards\":[");
        for (int p = 0; p < players; p++) {
            // A comma goes before each pack but the first, so the result is [[...],[...]].
            json.append(p == 0 ? "[" : ",[");
            for (int c = 0; c < 15; c++) {
                int id = p * 100 + c + 1;
                json.append(c == 0 ? "" : ",").append("{\"id\":").append(id)
                        .append(",\"cname\":\"card").append(id).append("\",\"mana\":\"1\",\"cardType\":\"普通\",\"img\":\"c/").append(id).append(".jpg\",\"seriesAbbr\":\"DOM\"}");
            }
            json.append("]");
        }
        return json.append("]}").toString();
    }

    @Test
    public void chosenSeriesAreDealtAndAPickIsSavedToTheDraftDeck() {
        TestServer.SERVER.serve("/magic/draft/series", "{\"success\":true,\"list\":["
                + "{\"id\":31,\"name\":\"Dominaria\"},{\"id\":32,\"name\":\"Ixalan\"}]}");
        MagicDraftSelectSeriesActivity select = Robolectric.buildActivity(MagicDraftSelectSeriesActivity.class).setup().get();
        TestServer.settle();
        String shown = Shown.texts(select);
        assertTrue(shown, shown.contains("Dominaria") && shown.contains("Ixalan") && shown.contains("确定"));
        Shown.tap(select.magicSetSelectOk);
        Intent play = shadowOf(select).getNextStartedActivity();
        assertEquals(MagicDraftPlayActivity.class.getName(), play.getComponent().getClassName());
        // With no series tapped, the intent must carry the first listed id, 31, once for each of
        // the three packs.
        assertArrayEquals(new int[]{31, 31, 31}, play.getIntArrayExtra("series"));

        // packs(8) serves eight packs of 15 cards, one per seat.
        TestServer.SERVER.serve("/magic/draft/cards", packs(8));
        // the card pictures view (the one shown on Wi-Fi)
        RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putString("magic_draft_show_type", "image").commit();
        MagicDraftPlayActivity draft = Robolectric.buildActivity(MagicDraftPlayActivity.class, play).setup().get();
        TestServer.settle();
        RecyclerView list = draft.magicDraftCardsRecyclerView;
        assertEquals(15, list.getAdapter().getItemCount());
        // The title ends with the di and seize strings around the pick number, here pick 1.
        assertTrue(draft.pageTitleTv.getText().toString().endsWith(draft.getString(R.string.di) + 1 + draft.getString(R.string.seize)));

        Shown.texts(draft);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        // The holder type depends on the show type set above. Tapping either the image row's card
        // view or the text row's select button makes the pick.
        if (holder instanceof MagicDraftCardsAdapter.ImageViewHolder) {
            Shown.tap(((MagicDraftCardsAdapter.ImageViewHolder) holder).cardTxtView);
        } else {
            Shown.tap(((MagicDraftCardsAdapter.TextViewHolder) holder).select);
        }

        // deckId is private to the activity and is read by reflection. getCardSize for the
        // master_card section of that deck must report the one picked card.
        int deckId = ReflectionHelpers.getField(draft, "deckId");
        assertEquals(1, DeckDatabase.getInstance(draft).getCardSize(draft.getString(R.string.master_card), deckId, 1, "magic"));
        assertTrue(draft.pageTitleTv.getText().toString().endsWith(draft.getString(R.string.di) + 2 + draft.getString(R.string.seize)));
        // the next pack comes from the neighbouring seat, which has taken one card from it
        assertEquals(14, list.getAdapter().getItemCount());
    }

    @Test
    public void theAiCountEnteredIsTheOneKept() {
        MagicDraftSettingActivity settings = Robolectric.buildActivity(MagicDraftSettingActivity.class).setup().get();
        settings.magicDraftSettingsAINumber.setText("5");
        // Tapping the cancel icon stores the entered count, and the preferences are read right
        // after it.
        Shown.tap(settings.pageCancelIv);
        assertEquals(5, RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE)
                .getInt("magic_draft_ai", 0));
    }

    @Test
    public void aTwoDigitAiCountIsCutToItsFirstDigit() {
        MagicDraftSettingActivity settings = Robolectric.buildActivity(MagicDraftSettingActivity.class).setup().get();
        // 35 has two digits, and the stored value must be 3, its first digit.
        settings.magicDraftSettingsAINumber.setText("35");
        Shown.tap(settings.pageCancelIv);
        assertEquals(3, RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE)
                .getInt("magic_draft_ai", 0));
    }
}
