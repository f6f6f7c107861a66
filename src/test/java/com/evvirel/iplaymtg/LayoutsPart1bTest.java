/*
 * Two Robolectric checks that a container the code taps or shows holds its own views: the
 * blacklist row in message settings opens the blacklist, and the card-tag input field is hidden
 * until the add-tag entry is tapped. Canned server replies are cleared after each test.
 */
package com.evvirel.iplaymtg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evvirel.iplaymtg.cardtools.common.AddTag4CardActivity;
import com.evvirel.iplaymtg.chat.activity.BlackManagerActivity;
import com.evvirel.iplaymtg.chat.activity.ChatManagerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Containers the code taps or shows hold their own views. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsPart1bTest {
    @After
    public void clearServer() {
        TestServer.SERVER.clear();
    }

    @Test
    public void messageSettingsBlacklistRowIsTappedByItsLabelAndOpensTheBlacklist() {
        Activity activity = Robolectric.buildActivity(ChatManagerActivity.class).setup().get();
        View row = activity.findViewById(R.id.black_manager_rl);
        assertTrue(Shown.list(row).contains("黑名单管理"));
        // The row must hold its label and have a size, so a tap on it lands where the user sees
        // the words.
        assertTrue(row.getWidth() > 0 && row.getHeight() > 0);

        Shown.tap(row);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BlackManagerActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void cardTagInputPanelStartsHiddenAndAddTagOpensItWithItsField() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddTag4CardActivity.class)
                .putExtra("cardid", 7).putExtra("collectId", 3).putExtra("game", 1).putExtra("tags", "[Aggro]");
        Activity activity = Robolectric.buildActivity(AddTag4CardActivity.class, intent).setup().get();
        // Laid out before the isShown check so the hidden state is read from a measured tree.
        Shown.texts(activity);
        View field = activity.findViewById(R.id.card_tag_input_et);
        assertFalse(field.isShown());

        Shown.tap(activity.findViewById(R.id.add_tags_4_card_tx));
        // Laid out again after the tap, so the field's width and height are measured with the
        // panel open.
        Shown.texts(activity);
        assertTrue(field.isShown());
        assertTrue(field.getWidth() > 0 && field.getHeight() > 0);
    }
}
