/*
 * Robolectric tests that build card-tool screens, lay them out at a fixed phone size, and check
 * each labelled action. The action must sit in a container with the expected id, have a real size,
 * and do its job when tapped. Each test serves canned JSON on a path, builds the activity, then
 * calls TestServer.settle before reading any views. entryOf finds an action by its visible label
 * and hands back the label's parent, which is the view the tests measure and tap.
 */
package com.evvirel.iplaymtg.cardtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.cardtools.common.CardActivity;
import com.evvirel.iplaymtg.cardtools.common.DeckSetMainActivity;
import com.evvirel.iplaymtg.cardtools.fragment.LohSearchCardsFragment;
import com.evvirel.iplaymtg.cardtools.gwent2.GwentDeckCreatActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Card-tools containers hold their icons and labels, and a few layout slips. */
@RunWith(RobolectricTestRunner.class)
public class CardLayoutsPart2Test {

    /**
     * Runs after every test so responses registered with serve do not carry over into the next
     * test's screen.
     */
    @After
    public void tearDown() {
        TestServer.SERVER.clear();
    }

    /** Lays the window out on a phone-sized screen, so sizes are those a user sees. */
    private static void layOut(View root, int height) {
        // Both specs are EXACTLY, so the root is forced to 1080 wide and the given height whatever
        // its children ask for; measure has to come before layout for the later getWidth and
        // getHeight checks to read laid-out sizes.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, height);
    }

    /** The container of the shown label with this text. */
    private static View entryOf(View root, String label) {
        // The assertion turns a missing label into a failure that names it, rather than a
        // NullPointerException on getParent.
        View found = Shown.withText(root, label);
        assertNotNull(label + " is not shown", found);
        // The parent is the container whose id and size the tests check and which they tap, not
        // the text view itself.
        return (View) found.getParent();
    }


    /**
     * Opens the hub with type 0 and the given game code, runs it through setup to the resumed
     * state, and settles pending server work so its lists are filled before the caller reads them.
     */
    private static CardActivity hub(int game) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardActivity.class)
                .putExtra("type", 0).putExtra("game", game);
        CardActivity hub = Robolectric.buildActivity(CardActivity.class, intent).setup().get();
        TestServer.settle();
        return hub;
    }

    @Test
    public void gameHubListFillsTheScreenAndOnlyMagicSearchShowsTheFilterPanel() {
        CardActivity hs = hub(1);
        String shown = Shown.texts(hs);
        // the Hearthstone tabs say 全部稀有度 themselves; the Magic panel's labels are whole lines
        java.util.List<String> lines = Shown.list(hs.getWindow().getDecorView());
        // Matching whole entries of lines rather than calling shown.contains lets a longer tab
        // text that contains 稀有度 pass; shown serves only as the failure message.
        assertFalse(shown, lines.contains("赛制") || lines.contains("稀有度") || lines.contains("超类别"));
        layOut(hs.getWindow().getDecorView(), 1920);
        // With the window laid out 1920 tall, the pager must be taller than 1920 * 3 / 4 = 1440
        // px.
        assertTrue("pager height " + hs.viewPagerFragment.getHeight(), hs.viewPagerFragment.getHeight() > 1920 * 3 / 4);

        // Game 2's hub must show the panel labels 赛制 and 稀有度 without any tap.
        CardActivity magic = hub(2);
        String panel = Shown.texts(magic);
        assertTrue(panel, panel.contains("赛制") && panel.contains("稀有度"));
        // the panel's rows open only when a tab is tapped
        assertFalse(panel, panel.contains("超类别"));
    }

    @Test
    public void heroLegendCardPreviewActionsAreTappedByTheirLabels() {
        // Two cards are served, so position 0 is id 1 named Arthur, which the copy and detail
        // checks below expect.
        TestServer.SERVER.serve("/herolegend/card/search", "{\"success\":true,\"data\":{\"total\":2,\"cards\":["
                + "{\"id\":1,\"name\":\"Arthur\",\"img\":\"c/1.jpg\"},{\"id\":2,\"name\":\"Merlin\",\"img\":\"c/2.jpg\"}]}}");
        CardActivity hub = hub(7);
        LohSearchCardsFragment search = null;
        // Keeps the last LohSearchCardsFragment found; if none is attached, search stays null and
        // the test fails at listSrlv.
        for (Fragment f : hub.getSupportFragmentManager().getFragments()) {
            if (f instanceof LohSearchCardsFragment) {
                search = (LohSearchCardsFragment) f;
            }
        }
        Shown.texts(hub);
        RecyclerView list = search.listSrlv;
        // Tapping the first row's card image must open the preview panel cardRl, which the action
        // lookups below search inside.
        Shown.tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.hs_card_iv));
        assertEquals(View.VISIBLE, search.cardRl.getVisibility());

        Shown.texts(hub);
        View copy = entryOf(search.cardRl, "复制卡名");
        assertEquals(R.id.copy_name_ll, copy.getId());
        // A label whose container has zero width or height would not be tappable where it is
        // drawn, so both must be positive.
        assertTrue(copy.getWidth() > 0 && copy.getHeight() > 0);
        Shown.tap(copy);
        ClipboardManager clip = (ClipboardManager) hub.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard must hold the previewed row's name, Arthur, so the copy acts on the tapped
        // card.
        assertEquals("Arthur", String.valueOf(clip.getText()));

        View more = entryOf(search.cardRl, "查看更多");
        assertEquals(R.id.look_more_ll, more.getId());
        assertTrue(more.getWidth() > 0 && more.getHeight() > 0);
        Shown.tap(more);
        // getNextStartedActivity pops the latest start recorded on the application; cardId must be
        // 1, the tapped row's id, with 0 returned when the extra is absent.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(1, detail.getIntExtra("cardId", 0));
    }

    @Test
    public void gwentCardPreviewWiresItsActions() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GwentDeckCreatActivity.class)
                .putExtra("isCreateDeck", false);
        GwentDeckCreatActivity screen = Robolectric.buildActivity(GwentDeckCreatActivity.class, intent).setup().get();
        TestServer.settle();
        // The preview panel is made visible by hand, so its actions can be measured without
        // tapping a card first.
        screen.cardRl.setVisibility(View.VISIBLE);
        Shown.texts(screen);

        View download = entryOf(screen.cardRl, "下载图片");
        assertEquals(R.id.download_img_ll, download.getId());
        assertTrue(download.getWidth() > 0 && download.getHeight() > 0);
        // signed out, saving a card image asks for login first
        Shown.tap(download);
        // Only that some screen was started is checked, not which one.
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void magicSetGridShowsAScreenfulOfSets() {
        StringBuilder sets = new StringBuilder();
        // Builds twelve sets with ids 1 to 12 named 系列1 to 系列12; the comma goes before each entry
        // from the second on, so the array reads {"id":1,...},{"id":2,...} with no trailing comma.
        for (int i = 1; i <= 12; i++) {
            sets.append(i > 1 ? "," : "").append("{\"id\":").append(i).append(",\"name\":\"系列").append(i).append("\"}");
        }
        TestServer.SERVER.serve("/magic/set/list/common", "{\"success\":true,\"newSets\":[" + sets + "],\"recommendSets\":[]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeckSetMainActivity.class).putExtra("gameStr", "magic");
        DeckSetMainActivity square = Robolectric.buildActivity(DeckSetMainActivity.class, intent).setup().get();
        TestServer.settle();

        layOut(square.getWindow().getDecorView(), 1920);
        RecyclerView grid = square.listSrlv;
        // At 1920 px tall, at least five set cards must be attached to the grid.
        assertTrue("set cards on screen: " + grid.getChildCount(), grid.getChildCount() >= 5);
        View set = grid.findViewHolderForAdapterPosition(1).itemView;
        // The second set's row must stay under 1920 / 2 = 960 px, so one card cannot fill most of
        // the screen.
        assertTrue(set.getHeight() < 1920 / 2);
        View entry = set.findViewById(R.id.item_rl);
        assertTrue(entry.getWidth() > 0 && entry.getHeight() > 0);
    }
}
