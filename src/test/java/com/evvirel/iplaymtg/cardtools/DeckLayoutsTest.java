/*
 * Robolectric tests for the deck pages. Each test serves a deck from TestServer when it needs one,
 * builds the activity, settles, and then uses tappableBy to prove that an action's label is shown,
 * sized, and a direct child of the container it taps. Starts are read back from the Robolectric
 * shadow to see which screen a tap opens. The card-drawing screen is then built from the recorded
 * intent itself.
 */
package com.evvirel.iplaymtg.cardtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.cardtools.common.CardSimulationActivity;
import com.evvirel.iplaymtg.cardtools.common.DataAnalysisActivity;
import com.evvirel.iplaymtg.cardtools.common.DeckActivity;
import com.evvirel.iplaymtg.cardtools.hundred.SelectPertainActivity;
import com.evvirel.iplaymtg.cardtools.verse.VerseDeckActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Card-tools layouts: the deck pages' actions hold their labels, card drawing opens, the Verse deck page leaves on Back, the pertain hint asks for four. */
@RunWith(RobolectricTestRunner.class)
public class DeckLayoutsTest {
    /**
     * Clears served responses after each test so the next page does not load this test's deck.
     */
    @After
    public void tearDown() {
        TestServer.SERVER.clear();
    }

    /** The label inside a shown action, after layout: it has a size and its container is the tapped entry. */
    private static View tappableBy(View root, int containerId, int labelId, String word) {
        Shown.texts(root);
        TextView label = root.findViewById(labelId);
        View entry = root.findViewById(containerId);
        // The checks run in order: the label reads word, it is shown with a non-zero size, its
        // direct parent is the container, and the container has a size; a label nested one level
        // deeper fails the parent check.
        assertEquals(word, label.getText().toString());
        assertTrue(label.isShown() && label.getWidth() > 0 && label.getHeight() > 0);
        assertEquals(entry, label.getParent());
        assertTrue(entry.getWidth() > 0 && entry.getHeight() > 0);
        return entry;
    }

    @Test
    public void deckPageBottomActionsAreTappedByTheirLabelsAndCardDrawingOpens() {
        // Serves deck 5 with a single entry pairing 4 with card 7 under the 主牌 and 基本牌 groups.
        TestServer.SERVER.serve("/sanguosha/deck/5", "{\"success\":true,"
                + "\"deck\":{\"id\":5,\"name\":\"蜀国快攻\",\"tags\":\"\",\"remark\":\"\"},"
                + "\"cards\":{\"主牌\":{\"基本牌\":[[4,{\"id\":7,\"cname\":\"杀\",\"thumbnail\":\"t\"}]]}}}");
        // The intent comes from DeepLinkRouter, so DeckActivity receives whatever extras the
        // router sets for game sanguosha and deck 5.
        Intent intent = app.card.preview2.DeepLinkRouter.buildDeckDetailsIntent(RuntimeEnvironment.getApplication(), "sanguosha", 5);
        DeckActivity deck = Robolectric.buildActivity(DeckActivity.class, intent).setup().get();
        TestServer.settle();
        View root = deck.getWindow().getDecorView();

        // The second action must read examine_curve and start DataAnalysisActivity.
        Shown.tap(tappableBy(root, R.id.func_lLay_2, R.id.func_tv_2, deck.getString(R.string.examine_curve)));
        assertEquals(DataAnalysisActivity.class.getName(),
                Shadows.shadowOf(deck).getNextStartedActivity().getComponent().getClassName());

        Shown.tap(tappableBy(root, R.id.func_lLay_3, R.id.func_tv_3, "模拟抓牌"));
        Intent draw = Shadows.shadowOf(deck).getNextStartedActivity();
        assertEquals(CardSimulationActivity.class.getName(), draw.getComponent().getClassName());
        // Robolectric records a start but does not launch it, so the recorded intent is built into
        // a CardSimulationActivity by hand; that screen must then show both 抓一张牌 and 下一回合.
        CardSimulationActivity simulation = Robolectric.buildActivity(CardSimulationActivity.class, draw).setup().get();
        TestServer.settle();
        String shown = Shown.texts(simulation);
        assertTrue(shown, shown.contains("抓一张牌") && shown.contains("下一回合"));
    }

    @Test
    public void verseDeckPageLeavesOnBackAfterSaving() {
        // commit writes synchronously, so the signed-in state, Token and userId 42 are in place
        // before the page is built; 42 matches the user field of the served deck.
        RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putBoolean("user_login_state", true).putString("Token", "tok7").putInt("userId", 42).commit();
        TestServer.SERVER.serve("/verse/deck/get", "{\"success\":true,\"deck\":{\"id\":11,\"user\":42,\"name\":\"疾驰精灵\","
                + "\"faction\":\"精灵\",\"format\":\"1\",\"tags\":\"\",\"remark\":\"\"},"
                + "\"cards\":{\"主牌\":{\"精灵\":[[3,{\"id\":5,\"cname\":\"妖精驯兽师\",\"thumbnail\":\"t\",\"sindex\":\"5\",\"rarity\":\"Gold\"}]]}}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), VerseDeckActivity.class)
                .putExtra("deckId", 11).putExtra("gameStr", "verse");
        VerseDeckActivity page = Robolectric.buildActivity(VerseDeckActivity.class, open).setup().get();
        TestServer.settle();
        View root = page.getWindow().getDecorView();
        // The card preview card_rl must start GONE, while the edit action is laid out and labelled
        // editor_decks.
        assertEquals(View.GONE, root.findViewById(R.id.card_rl).getVisibility());
        tappableBy(root, R.id.editeLlay, R.id.editeTv, page.getString(R.string.editor_decks));

        page.onBackPressed();
        // Any server work that Back starts is settled before isFinishing is read, so the page must
        // still finish once that work has run.
        TestServer.settle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void pertainHintAsksForTheFourTheRuleNeeds() {
        // Built with no extras; the hint 请选择4个所属 must be on screen, and tapping goTv must show the
        // same text as the latest toast.
        SelectPertainActivity select = Robolectric.buildActivity(SelectPertainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectPertainActivity.class)).setup().get();
        TestServer.settle();
        String shown = Shown.texts(select);
        assertTrue(shown, shown.contains("请选择4个所属"));
        Shown.tap(select.goTv);
        assertEquals("请选择4个所属", ShadowToast.getTextOfLatestToast());
    }
}
