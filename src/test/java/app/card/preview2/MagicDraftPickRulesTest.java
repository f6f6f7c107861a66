/*
 * Exercises MagicDeckBuilder with four seats. slotIndex maps a seat and pick number to the pack
 * that seat holds, and countManaSymbols counts distinct colours in a mana cost. pickNextCard marks
 * the chosen card in its pack and appends it to pickedBySlot for that seat. The helper packs give
 * each card the id 100 × pack + position, so an id shows which pack and position it came from.
 */
package app.card.preview2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evvirel.iplaymtg.cardtools.bean.MagicCardBean;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Magic draft: how packs pass between seats and how the computer seats pick. */
@RunWith(RobolectricTestRunner.class)
public class MagicDraftPickRulesTest {

    private static MagicCardBean card(int id, float score, String mana) {
        MagicCardBean c = new MagicCardBean();
        c.setId(id);
        c.setScore(score);
        c.setMana(mana);
        return c;
    }

    /** Four packs of 15 plain cards (score 0, colourless mana). */
    private static ArrayList<ArrayList<MagicCardBean>> packs() {
        ArrayList<ArrayList<MagicCardBean>> slots = new ArrayList<>();
        for (int s = 0; s < 4; s++) {
            ArrayList<MagicCardBean> pack = new ArrayList<>();
            for (int i = 0; i < 15; i++) {
                pack.add(card(s * 100 + i, 0f, "1"));
            }
            slots.add(pack);
        }
        return slots;
    }

    @Test
    public void packsPassOneWayInTheFirstAndThirdRoundAndTheOtherWayInTheSecond() {
        MagicDeckBuilder builder = new MagicDeckBuilder(4);
        // Seat 1 holds pack 1 at pick 0 and pack 2 at pick 3; the last two checks fall in later
        // rounds, where the passing direction differs.
        assertEquals(1, builder.slotIndex(1, 0));
        assertEquals(2, builder.slotIndex(1, 3));
        assertEquals(0, builder.slotIndex(1, 18));
        assertEquals(3, builder.slotIndex(0, 31));
    }

    @Test
    public void manaSymbolsCountDistinctColoursAndHybridsWithoutDigits() {
        MagicDeckBuilder builder = new MagicDeckBuilder(4);
        // 1WW gives 1: the digit is not a colour and the repeated W counts once.
        assertEquals(1, builder.countManaSymbols("1WW"));
        // The hybrid {W/U} counts as one symbol and R as another, giving 2.
        assertEquals(2, builder.countManaSymbols("{W/U}R"));
        // A hybrid containing a digit adds nothing, giving 0.
        assertEquals(0, builder.countManaSymbols("{2/W}"));
    }

    @Test
    public void computerSeatTakesTheBestUnmarkedCardWithEarlyTwoColourCardsMarkedDown() {
        MagicDeckBuilder builder = new MagicDeckBuilder(4);
        ArrayList<ArrayList<MagicCardBean>> slots = packs();
        ArrayList<MagicCardBean> pack = slots.get(1);
        pack.set(2, card(2, 3.0f, "WU"));   // 3.0 + 0.5 - 2 * 0.5 = 2.5
        pack.set(5, card(5, 2.8f, "1R"));   // one colour: 2.8
        pack.set(7, card(7, 9.0f, "G"));
        pack.get(7).isMark = true;            // already taken
        builder.setSlots(slots);

        // For computer seat 1 the choice argument 0 is not followed. The best adjusted score wins:
        // 2.8 beats the two-colour card's 2.5, and the already-marked 9.0 card is skipped.
        int best = builder.pickNextCard(1, 0, 0);

        assertEquals(5, best);
        assertTrue(pack.get(5).isMark);
        assertSame(pack.get(5), builder.pickedBySlot.get(1).get(0));
        // The losing candidate stays unmarked, so only the chosen card is used up.
        assertFalse(pack.get(2).isMark);
    }

    @Test
    public void aSeatWithNothingScoringTakesTheFirstUnmarkedCardAndTheUserSeatTakesItsChoice() {
        MagicDeckBuilder builder = new MagicDeckBuilder(4);
        ArrayList<ArrayList<MagicCardBean>> slots = packs();
        // Pack 2's first card is already taken. With every score 0, seat 2 takes the next index,
        // 1.
        slots.get(2).get(0).isMark = true;
        builder.setSlots(slots);

        assertEquals(1, builder.pickNextCard(2, 0, 0));

        // Seat 0 is the user, so its pick is the given index 4 rather than a scored choice.
        builder.pickNextCard(0, 4, 0);
        assertTrue(slots.get(0).get(4).isMark);
        assertSame(slots.get(0).get(4), builder.pickedBySlot.get(0).get(0));
    }
}
