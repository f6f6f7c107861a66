/*
 * Robolectric tests that the image-only filter chips of three card-tool screens (Hearthstone
 * search, Gwent collection, and CardActivity opened with game 8) hold real asset images.
 * assertChipsDrawn checks a row's child count and each ImageView chip: it must have a drawable
 * that was not created from bbs_loading, that drawable must have a positive intrinsic size, and
 * the chip's shown-with-size state must match the expected flag. page locates a fragment by class
 * inside a FragmentActivity. Each build or tap is followed by TestServer.settle before checking,
 * and tearDown clears served answers between tests.
 */
package com.evvirel.iplaymtg.cardtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.cardtools.common.CardActivity;
import com.evvirel.iplaymtg.cardtools.fragment.CalriNiaSearchFragment;
import com.evvirel.iplaymtg.cardtools.fragment.GwentCollectFragment;
import com.evvirel.iplaymtg.cardtools.gwent2.GwentSearchAndCollectActivity;
import com.evvirel.iplaymtg.cardtools.stone.StoneSearchCardsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The card tools' image-only filter chips draw their asset placeholders. */
@RunWith(RobolectricTestRunner.class)
public class AssetChipsTest {
    @After
    public void tearDown() {
        // Clears the paths served by TestServer so a test's answers cannot reach the next test.
        TestServer.SERVER.clear();
    }

    /**
     * Every chip of the row holds its asset image (not the loading icon GlideUtils shows for a missing file) and,
     * where the screen shows the row, is laid out with a size.
     */
    private static void assertChipsDrawn(Activity screen, ViewGroup row, int count, boolean shown) {
        // The return value is ignored. The call comes before any size is read, and the size checks
        // below depend on the row having real widths and heights.
        Shown.texts(screen);
        assertEquals(count, row.getChildCount());
        for (int i = 0; i < count; i++) {
            ImageView chip = (ImageView) row.getChildAt(i);
            Drawable image = chip.getDrawable();
            // Used as the message of every assertion, so a failing chip reports its tag and
            // measured size, for example "null 0x0" for an unlaid chip.
            String which = chip.getTag() + " " + chip.getWidth() + "x" + chip.getHeight();
            assertNotNull(which, image);
            // Robolectric's drawable shadow records the resource id a drawable was inflated from.
            // This is how the loading placeholder is told apart from a real asset.
            assertNotEquals(which, R.drawable.bbs_loading, shadowOf(image).getCreatedFromResId());
            assertTrue(which, image.getIntrinsicWidth() > 0 && image.getIntrinsicHeight() > 0);
            // With shown true, the chip must be shown and both sides positive. With shown false,
            // at least one of these must fail, for example a row that is GONE.
            assertEquals(which, shown, chip.isShown() && chip.getWidth() > 0 && chip.getHeight() > 0);
        }
    }

    /**
     * Returns the first fragment of the given class among the activity's support fragments. If
     * none is found it throws an AssertionError carrying the class's simple name, so a missing
     * page fails with a readable message.
     */
    private static <T extends Fragment> T page(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    @Test
    public void cardSearchFilterChipsShowTheirImages() {
        StoneSearchCardsActivity stone = Robolectric.buildActivity(StoneSearchCardsActivity.class).setup().get();
        TestServer.settle();
        // The Hearthstone search screen is expected to build ten faction chips and ten mana chips,
        // both visible.
        assertChipsDrawn(stone, stone.factionLl, 10, true);
        assertChipsDrawn(stone, stone.manaLl, 10, true);

        GwentSearchAndCollectActivity gwent = Robolectric.buildActivity(GwentSearchAndCollectActivity.class).setup().get();
        TestServer.settle();
        // The collection fragment is looked up only after the tab tap and a settle, since it is
        // reached through that tab.
        Shown.tap(gwent.tab1Title);
        TestServer.settle();
        GwentCollectFragment collect = page(gwent, GwentCollectFragment.class);
        assertChipsDrawn(gwent, collect.factionLl, 7, true);
        // The type row is built but kept hidden by the collection page itself (mana_ll GONE).
        assertChipsDrawn(gwent, collect.manaLl, 5, false);

        // The type and game extras pick which CardActivity page is built. The search fragment
        // found there must show four chips in its mana row.
        Intent yugioh = new Intent(RuntimeEnvironment.getApplication(), CardActivity.class).putExtra("type", 0).putExtra("game", 8);
        CardActivity cards = Robolectric.buildActivity(CardActivity.class, yugioh).setup().get();
        TestServer.settle();
        assertChipsDrawn(cards, page(cards, CalriNiaSearchFragment.class).manaLl, 4, true);
    }
}
