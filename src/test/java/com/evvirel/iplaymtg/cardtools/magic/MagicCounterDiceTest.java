/*
 * Exercises the two-sided life counter and the dice screen it opens. The counter test finds its
 * buttons by tag under the content view and walks totals from 20 through steps of 1 and 5, the
 * floor at 0, the wrap past 100, and a confirmed reset. Its final tap must start the dice
 * activity. The dice test taps one die, checks the blank value and locked dice during the roll,
 * then settles repeatedly until the roll ends before reading the result.
 */
package com.evvirel.iplaymtg.cardtools.magic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The life counter (totals from 20, floor 0, wrap at 100, reset) and the dice it opens. */
@RunWith(RobolectricTestRunner.class)
public class MagicCounterDiceTest {

    @Test
    public void lifeTotalsMoveByOneAndFiveStopAtZeroWrapAtHundredAndReset() {
        MagicCounterActivity counter = Robolectric.buildActivity(MagicCounterActivity.class).setup().get();
        TextView left = MagicCounterActivity.getLeftCounterText(counter);
        TextView right = MagicCounterActivity.getRightCounterText(counter);
        assertEquals("20", left.getText().toString());
        // The background is expected as child 0 of the container, holding a BitmapDrawable with a
        // bitmap.
        ImageView background = (ImageView) ((ViewGroup) counter.findViewById(R.id.container)).getChildAt(0);
        assertNotNull(((BitmapDrawable) background.getDrawable()).getBitmap());

        // Left −5 and right +1 from 20 give 15 and 21.
        Shown.tap(counter.findViewById(android.R.id.content).findViewWithTag("sgs_tool_dice_reduce_5_left"));
        Shown.tap(counter.findViewById(android.R.id.content).findViewWithTag("sgs_tool_dice_add_1_right"));
        assertEquals("15", left.getText().toString());
        assertEquals("21", right.getText().toString());

        // Three more −5 taps reach 0 from 15; the fourth must leave it at 0 instead of −5.
        for (int i = 0; i < 4; i++) {
            Shown.tap(counter.findViewById(android.R.id.content).findViewWithTag("sgs_tool_dice_reduce_5_left"));
        }
        assertEquals("0", left.getText().toString());
        // Sixteen +5 taps add 80, enough to pass 100 from 21.
        for (int i = 0; i < 16; i++) {
            Shown.tap(counter.findViewById(android.R.id.content).findViewWithTag("sgs_tool_dice_add_5_right"));
        }
        assertEquals("1", right.getText().toString()); // 21 + 80 = 101 shows as 1

        Shown.tap(counter.findViewById(android.R.id.content).findViewWithTag("sgs_tool_dice_reset"));
        // Reset asks for confirmation; the positive button is tapped and the looper idled so the
        // reset's posted work runs before both sides are read.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        Shown.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        ShadowLooper.idleMainLooper();
        assertEquals("20", left.getText().toString());
        assertEquals("20", right.getText().toString());

        Shown.tap(counter.findViewById(android.R.id.content).findViewWithTag("sgs_tool_dice_roll"));
        assertEquals(MagicDiceActivity.class.getName(),
                shadowOf(counter).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRollShowsAValueOfTheDieAndThenOnlyTheOtherSidesDieIsFree() {
        MagicDiceActivity dice = Robolectric.buildActivity(MagicDiceActivity.class).setup().get();
        assertNotNull(((BitmapDrawable) dice.findViewById(R.id.id_magic_counter_frame).getBackground()).getBitmap());
        Shown.tap(MagicDiceActivity.getDie20LeftView(dice));
        // Right after the tap the left value is blank and the right Die6 is not clickable while
        // the roll runs.
        assertEquals("", MagicDiceActivity.getLeftValueText(dice).getText().toString());
        assertFalse(MagicDiceActivity.getDie6RightView(dice).isClickable());

        // Settles at most 20 times, stopping once the right Die20 turns clickable, which the test
        // takes as the roll having ended.
        for (int i = 0; i < 20 && !MagicDiceActivity.getDie20RightView(dice).isClickable(); i++) {
            TestServer.settle();
        }
        assertTrue(MagicDiceActivity.getDie20RightView(dice).isClickable());
        // After the roll only the right Die20 is free, not the right Die6, and the left value must
        // parse as a number from 1 to 20.
        assertFalse(MagicDiceActivity.getDie6RightView(dice).isClickable());
        int value = Integer.parseInt(MagicDiceActivity.getLeftValueText(dice).getText().toString());
        assertTrue(value >= 1 && value <= 20);
    }
}
