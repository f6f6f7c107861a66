/*
 * Robolectric layout tests of several card-tool screens against TestServer. The screens are LoR
 * deck details, the Hearthstone my-decks and deck-square screens, the Hundred deck square, the
 * Pokémon GO moves detail, the legacy Magic card drawing, and the Gwent card picker. login writes
 * login state, token and user id 42 to the "iplaymtg" preferences. entryShowing lays out a root
 * and checks that a container and its last-child label have a size and show the expected word,
 * then returns the container for tapping. Each test serves JSON, builds the activity, settles, and
 * checks text, child counts, sizes, toasts or the next started Intent. tearDown clears served
 * paths.
 */
package com.evvirel.iplaymtg.cardtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.cardtools.activity.DecksActivity;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.GeniusmovesBean;
import com.evvirel.iplaymtg.cardtools.bean.GwentDeckBean;
import com.evvirel.iplaymtg.cardtools.gwent.GwentSelectCardForDeckActivity;
import com.evvirel.iplaymtg.cardtools.lor.LorDeckDetailsActivity;
import com.evvirel.iplaymtg.cardtools.pokemongo.PMElfDetailActivity;
import com.evvirel.iplaymtg.cardtools.pokemongo.PMElfListActivity;
import com.evvirel.iplaymtg.cardtools.stone.HsDeckUserActivity;
import com.evvirel.iplaymtg.cardtools.stone.StoneSetDeckFactionActivity;
import com.evvirel.iplaymtg.model.MyMagicCard;
import com.evvirel.iplaymtg.user.AccountTestSupport;
import com.evvirel.iplaymtg.view.CatchCardActivity;
import com.evvirel.iplaymtg.view.magic.MagicDeckActivity;
import com.evvirel.iplaymtg.view.magic.MagicDeckListActivity;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;

import app.database.DeckDatabase;
import app.database.PmDatabaseManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Card-tools layouts: entries show their words, the deck square opens, rows hold only their own fields, the legacy card drawing shows its hand and draws into it, and the Gwent card picker open. */
@RunWith(RobolectricTestRunner.class)
public class CardLayoutsFinalTest {
    @After
    public void tearDown() {
        TestServer.SERVER.clear();
    }

    /**
     * userId 42 equals the "user" field of the served LoR deck, which is what makes that deck the
     * user's own in the first test.
     */
    private static void login() {
        RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putBoolean("user_login_state", true).putString("Token", "tok7").putInt("userId", 42).commit();
    }

    /** The entry (container) that holds the shown word, after layout: both have a size. */
    private static View entryShowing(View root, int containerId, String word) {
        Shown.texts(root);
        View entry = root.findViewById(containerId);
        assertTrue(word, entry.isShown() && entry.getWidth() > 0 && entry.getHeight() > 0);
        // The label is taken as the container's last child, so the word check depends on that
        // child order.
        TextView label = (TextView) ((ViewGroup) entry).getChildAt(((ViewGroup) entry).getChildCount() - 1);
        assertEquals(word, label.getText().toString());
        assertTrue(word, label.getWidth() > 0 && label.getHeight() > 0);
        return entry;
    }

    @Test
    public void ownDeckEditEntriesAndMyDecksCreateEntriesAreTappedByTheirWords() {
        login();
        TestServer.SERVER.serve("/lor/deck/info", "{\"success\":true,\"colors\":{\"Noxus\":\"#AA3333\"},"
                + "\"deck\":{\"id\":2,\"user\":42,\"name\":\"Noxus Burn\",\"tags\":\"\",\"remark\":\"\",\"regionRef\":\"Noxus\"},\"cardList\":["
                + "{\"cname\":\"德莱厄斯\",\"name\":\"Darius\",\"rarityRef\":\"Champion\",\"typeRef\":\"Unit\",\"regionRef\":\"Noxus\",\"regionIcon\":\"r.png\",\"size\":3,\"cost\":6},"
                + "{\"cname\":\"卡特琳娜\",\"name\":\"Katarina\",\"rarityRef\":\"Champion\",\"typeRef\":\"Unit\",\"regionRef\":\"Noxus\",\"regionIcon\":\"r.png\",\"size\":2,\"cost\":3}]}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LorDeckDetailsActivity.class)
                .putExtra("deckId", 2).putExtra("isMainDeck", true);
        LorDeckDetailsActivity deck = Robolectric.buildActivity(LorDeckDetailsActivity.class, open).setup().get();
        TestServer.settle();
        View root = deck.getWindow().getDecorView();

        Shown.tap(entryShowing(root, R.id.edit_tag_ll, "编辑标签"));
        Intent tag = Shadows.shadowOf(deck).getNextStartedActivity();
        // The two edit entries are told apart by the "tap" extra they put on the started Intent, 1
        // and 2.
        assertEquals(1, tag.getIntExtra("tap", 0));
        Shown.tap(entryShowing(root, R.id.edit_description_ll, "编辑描述"));
        assertEquals(2, Shadows.shadowOf(deck).getNextStartedActivity().getIntExtra("tap", 0));

        // the region share is one coloured segment that holds its icon and its count, nothing else
        ViewGroup shares = root.findViewById(R.id.regionProportionLlay);
        // Both served cards are Noxus, so the share row has a single segment.
        assertEquals(1, shares.getChildCount());
        View segment = shares.getChildAt(0).findViewById(R.id.layout);
        TextView count = segment.findViewById(R.id.tv);
        // Expected "2", the number of served Noxus card entries. Their sizes would sum to 3 + 2 =
        // 5.
        assertEquals("2", count.getText().toString());
        assertEquals(segment, count.getParent());
        assertTrue(count.getWidth() > 0 && segment.getHeight() > 0);
        // The segment holds no text other than its count.
        assertEquals(Arrays.asList("2"), Shown.list(shares.getChildAt(0)));

        HsDeckUserActivity mine = Robolectric.buildActivity(HsDeckUserActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HsDeckUserActivity.class).putExtra("gameStr", "hearthstone"))
                .setup().get();
        View mineRoot = mine.getWindow().getDecorView();
        Shown.tap(entryShowing(mineRoot, R.id.create_wild_ll, "狂野模式"));
        Intent wild = Shadows.shadowOf(mine).getNextStartedActivity();
        // Each create entry starts StoneSetDeckFactionActivity with a "mode" extra, "wild" here
        // and "standard" below.
        assertEquals(StoneSetDeckFactionActivity.class.getName(), wild.getComponent().getClassName());
        assertEquals("wild", wild.getStringExtra("mode"));
        Shown.tap(entryShowing(mineRoot, R.id.create_standard_ll, "标准模式"));
        assertEquals("standard", Shadows.shadowOf(mine).getNextStartedActivity().getStringExtra("mode"));
    }

    @Test
    public void deckSquareOpensWithItsListAndCreatePanelWhichBackCloses() {
        login();
        // An empty search answer is enough for the square's title, entries and list to lay out.
        TestServer.SERVER.serve("/hearthstone/deck/search_open", "{\"success\":true,\"data\":[]}");
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), DecksActivity.class).putExtra("game", "hearthstone");
        DecksActivity square = Robolectric.buildActivity(DecksActivity.class, launch).setup().get();
        TestServer.settle();
        View root = square.getWindow().getDecorView();
        String shown = Shown.texts(root);
        assertTrue(shown, shown.contains("卡组广场") && shown.contains("创建卡组") && shown.contains("我的卡组"));
        View panel = root.findViewById(R.id.createParent);
        // The create panel starts GONE while the list already has a height.
        assertEquals(View.GONE, panel.getVisibility());
        assertTrue(root.findViewById(R.id.rv).getHeight() > 0);

        Shown.tap(entryShowing(root, R.id.createDeckLlay, "创建卡组"));
        shown = Shown.texts(root);
        assertTrue(panel.isShown());
        assertTrue(shown, shown.contains(square.getString(R.string.create_wild_decks))
                && shown.contains(square.getString(R.string.create_standard_decks)) && shown.contains("经典模式"));
        View wild = root.findViewById(R.id.wildLlay);
        assertTrue(wild.getWidth() > 0 && wild.getHeight() > 0);
        Shown.tap(wild);
        Intent next = Shadows.shadowOf(square).getNextStartedActivity();
        assertEquals(StoneSetDeckFactionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("wild", next.getStringExtra("mode"));
        // Choosing a mode both starts the faction screen and hides the panel again.
        assertEquals(View.GONE, panel.getVisibility());

        // The panel is reopened so the back press closes it. The activity must not be finishing
        // afterwards.
        Shown.tap(root.findViewById(R.id.createDeckLlay));
        square.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(square.isFinishing());
    }

    /** The Hundred deck square, opened with five served pertains. */
    public static DecksActivity hundredSquareWithFivePertains() {
        // Builds five pertains with ids 1 to 5 and names 所属1 to 所属5 for the all_pertain answer.
        String pertains = "";
        for (int i = 1; i <= 5; i++) {
            pertains += (i > 1 ? "," : "") + "{\"id\":" + i + ",\"name\":\"所属" + i + "\",\"thumbnail\":\"p.png\"}";
        }
        TestServer.SERVER.serve("/hundred/deck/search_open", "{\"success\":true,\"data\":[]}");
        TestServer.SERVER.serve("/hundred/card/all_pertain", "{\"success\":true,\"data\":[" + pertains + "]}");
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), DecksActivity.class).putExtra("game", "hundred");
        DecksActivity square = Robolectric.buildActivity(DecksActivity.class, launch).setup().get();
        TestServer.settle();
        return square;
    }

    @Test
    public void hundredDeckSquareRefusesAFifthPertainSayingFour() {
        DecksActivity square = hundredSquareWithFivePertains();
        View root = square.getWindow().getDecorView();
        String shown = Shown.texts(root);
        assertTrue(shown, shown.contains("所属5"));
        RecyclerView list = root.findViewById(R.id.rv);
        ArrayList<View> cells = new ArrayList<>();
        // Collects every view under the header row (adapter position 0) whose text contains 所属.
        // There must be one per served pertain.
        list.findViewHolderForAdapterPosition(0).itemView.findViewsWithText(cells, "所属", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(5, cells.size());
        // each pick reloads the square, which draws its header anew: the next cell is the one now shown
        for (int i = 1; i <= 5; i++) {
            // A settle comes before each lookup because every pick reloads the square, and the
            // header row must be found again each time.
            TestServer.settle();
            View name = Shown.withText(list.findViewHolderForAdapterPosition(0).itemView, "所属" + i);
            // The tap goes to the pertainRlay sibling of the name's parent, not to the name text.
            Shown.tap(((View) name.getParent()).findViewById(R.id.pertainRlay));
        }
        // Five picks are tapped, and the latest toast must carry this limit message.
        assertEquals("所属最多选择4个", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pokemonMovesListOneRowPerMoveWithItsOwnFieldsOnly() {
        // Clearing the static singleton makes PmDatabaseManager build a fresh instance for this
        // test, instead of reusing one from an earlier test.
        ReflectionHelpers.setStaticField(PmDatabaseManager.class, "instance", null);
        // The one served genius lists moves 13 and 14 as first moves and 21 as the second move.
        // These ids match the moves inserted below.
        TestServer.SERVER.serve("/pokemon/coordinate/genius", "{\"success\":true,\"geniuses\":[{\"id\":4,\"dex\":\"004\",\"cname\":\"小火龙\","
                + "\"ename\":\"e\",\"ctype\":\"火\",\"etype\":\"t\",\"clazz\":\"\",\"firstMoves\":\"13,14\",\"secondMoves\":\"21\","
                + "\"img\":\"p.png\",\"thumbnail\":\"p.png\",\"visible\":1}]}");
        PMElfListActivity dex = Robolectric.buildActivity(PMElfListActivity.class).setup().get();
        TestServer.settle();
        Gson gson = new Gson();
        // Moves are inserted after the list has loaded and before the detail opens, so the detail
        // can read them by id.
        PmDatabaseManager.getInstance(dex).insertMoves(Arrays.asList(
                gson.fromJson("{\"id\":13,\"cname\":\"火花\",\"ename\":\"Ember\",\"ctype\":\"火\",\"etype\":\"Fire\",\"damage\":10,\"energy\":0,\"cd\":1.0,\"visible\":1}", GeniusmovesBean.class),
                gson.fromJson("{\"id\":14,\"cname\":\"抓\",\"ename\":\"Scratch\",\"ctype\":\"一般\",\"etype\":\"Normal\",\"damage\":6,\"energy\":0,\"cd\":0.5,\"visible\":1}", GeniusmovesBean.class),
                gson.fromJson("{\"id\":21,\"cname\":\"喷射火焰\",\"ename\":\"Flamethrower\",\"ctype\":\"火\",\"etype\":\"Fire\",\"damage\":70,\"energy\":5,\"cd\":2.2,\"visible\":1}", GeniusmovesBean.class)));

        // The row at adapter position 1 is tapped, and its started Intent builds the detail
        // activity.
        Shown.tap(dex.listSrlv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.pm_item_rl));
        PMElfDetailActivity detail = Robolectric.buildActivity(PMElfDetailActivity.class,
                Shadows.shadowOf(dex).getNextStartedActivity()).setup().get();
        Shown.texts(detail);
        LinearLayout first = detail.firstMovesRl;
        LinearLayout second = detail.secondMovesRl;
        // each section keeps its title first and lists one row per move under it
        assertEquals(1 + 2, first.getChildCount());
        assertEquals(1 + 1, second.getChildCount());
        String firstShown = Shown.texts(first);
        assertTrue(firstShown, firstShown.startsWith("一技能") && firstShown.contains("火花") && firstShown.contains("抓"));
        assertTrue(Shown.texts(second).startsWith("二技能"));
        assertTrue(Shown.texts(second).contains("喷射火焰"));
        // each move row is the move's name, type, damage and cd, and its energy icons (5: a row of four and one)
        View charged = second.getChildAt(second.getChildCount() - 1);
        assertEquals(4, Shown.list(charged).size());
        ViewGroup energy = charged.findViewById(R.id.energy_layout);
        assertEquals(2, energy.getChildCount());
        assertTrue(energy.getChildAt(1).getTop() > energy.getChildAt(0).getTop());
    }

    @Test
    public void legacyCardDrawingShowsItsHandsRowsAndDrawsOneMore() {
        // The same flag is written before both drawing tests, before the drawing screen is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putBoolean("showCatchLeason1", true).commit();
        // an event's deck list lists its served deck; its row opens the deck page, which loads the deck's cards
        TestServer.SERVER.serve("/magic/set/1/decks", "{\"success\":true,\"list\":[{\"deck\":{\"id\":7,\"name\":\"GP Deck\","
                + "\"player\":\"p\",\"rank\":\"1\",\"color\":\"\",\"setId\":1,\"updated\":5,\"visible\":1}}]}");
        // Deck 7 has two main-position cards of sizes 4 and 6, ten main cards in all, from which
        // the drawing is dealt.
        TestServer.SERVER.serve("/magic/deck/7/standard", "{\"success\":true,\"deck\":{\"id\":7,\"likes\":0},\"cards\":["
                + "{\"cid\":100,\"name\":\"卡0\",\"size\":4,\"position\":\"主牌\",\"tag\":\"生物\"},"
                + "{\"cid\":101,\"name\":\"卡1\",\"size\":6,\"position\":\"主牌\",\"tag\":\"地\"}]}");
        MagicDeckListActivity decks = Robolectric.buildActivity(MagicDeckListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MagicDeckListActivity.class).putExtra("eventID", 1)
                        .putExtra("eventName", "GP One").putExtra("deckfrom", 2)).setup().get();
        // getRefreshableView gives the inner ListView, whose children include the pull-to-refresh
        // header views.
        ListView rows = ((PullToRefreshListView) decks.findViewById(R.id.deckList)).getRefreshableView();
        // the served deck's row is touched once it is drawn; a list stored by an earlier run shows it before the
        // served answer lands, and that answer redrawing the rows during the touch would take the tap away
        TestServer.settle();
        // Polls until the served row is drawn, so the tap below does not land on rows about to be
        // replaced.
        AccountTestSupport.settleUntil(() -> Shown.withText(rows, "GP Deck") != null);
        // The first child after the header views is the served deck's row.
        Shown.tap(rows.getChildAt(rows.getHeaderViewsCount()));
        // a start that an earlier page's late answer made, before the tap or during it, is not the row's
        Intent opened = Shadows.shadowOf(decks).getNextStartedActivity();
        // Started Intents are skipped until one targets MagicDeckActivity, so a start caused by
        // another answer cannot be taken for the row's.
        while (opened != null && !new ComponentName(decks, MagicDeckActivity.class).equals(opened.getComponent())) {
            opened = Shadows.shadowOf(decks).getNextStartedActivity();
        }
        MagicDeckActivity deck = Robolectric.buildActivity(MagicDeckActivity.class, opened).setup().get();
        TestServer.settle();
        // its third button opens the card drawing on the deck's ten main cards
        Shown.tap(deck.findViewById(R.id.func_button_3));
        CatchCardActivity draw = Robolectric.buildActivity(CatchCardActivity.class,
                Shadows.shadowOf(deck).getNextStartedActivity()).setup().get();
        String shown = Shown.texts(draw);
        assertTrue(shown, shown.contains("模拟抓牌") && shown.contains("手牌-(7张)"));
        // the hand's rows are laid out with a size, and 抓一张牌 adds one
        ListView hand = draw.findViewById(R.id.fragment1_list);
        // The hand shows seven rows, and after one 抓一张牌 tap it shows eight.
        assertEquals(7, hand.getChildCount());
        assertTrue(hand.getChildAt(6).getWidth() > 0 && hand.getChildAt(6).getHeight() > 0);
        Shown.tap(draw.findViewById(R.id.catchCard));
        Shown.texts(draw);
        assertEquals(8, hand.getChildCount());
    }

    @Test
    public void legacyCardDrawingRestartedByTheSystemShowsOneHand() {
        RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putBoolean("showCatchLeason1", true).commit();
        // The deck type is static state the screen reads. It is set for the first start and
        // cleared before the restart.
        CatchCardActivity.setDeckType(CatchCardActivity.DeckType.MAGIC);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CatchCardActivity.class)
                .putExtra("cardfrom", 2).putParcelableArrayListExtra("magic_list", new ArrayList<MyMagicCard>());
        Bundle saved = new Bundle();
        // State is saved only after pause and stop, in the order the system uses before killing a
        // stopped screen.
        Robolectric.buildActivity(CatchCardActivity.class, intent).setup().pause().stop().saveInstanceState(saved);
        // the system restarts the screen in a new process: the deck type set before the first start is gone,
        // and the restored hand fragment is back in its container
        CatchCardActivity.setDeckType(null);
        // setup(saved) restores the screen from the saved Bundle, as after a process restart.
        CatchCardActivity draw = Robolectric.buildActivity(CatchCardActivity.class, intent).setup(saved).get();
        Shown.texts(draw);
        // The fragment container holds exactly one child, so the restored hand is not shown twice.
        assertEquals(1, ((ViewGroup) draw.findViewById(R.id.fragment_container)).getChildCount());
    }

    @Test
    public void gwentCardPickerOpensWithItsResultPanel() {
        // the faction page saves an empty local deck, then opens the picker on it
        GwentDeckBean deck = new GwentDeckBean();
        // The id 9 is the deckId extra on the picker Intent, so the picker opens this saved deck.
        deck.setId(9);
        deck.setName("我的卡组");
        deck.setFaction("Monsters");
        deck.setTags("[]");
        deck.setRemark("");
        DeckDatabase db = DeckDatabase.getInstance(RuntimeEnvironment.getApplication());
        db.openDatabase();
        // The deck is saved under "gwent" with an empty card list, so the picker opens on an empty
        // deck.
        db.saveDeck(deck, "gwent", 0, new ArrayList<CardBean>());
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), GwentSelectCardForDeckActivity.class)
                .putExtra("deckId", 9).putExtra("isCreateDeck", true);
        GwentSelectCardForDeckActivity picker = Robolectric.buildActivity(GwentSelectCardForDeckActivity.class, pick).setup().get();
        TestServer.settle();
        ViewGroup result = picker.findViewById(R.id.right_content_ll);
        // The result panel exists with one child before the title-bar tap shows it.
        assertEquals(1, result.getChildCount());
        // the picked-cards entry in the title bar opens the panel that holds them
        Shown.tap(picker.rightTv);
        assertTrue(result.isShown());
    }
}
