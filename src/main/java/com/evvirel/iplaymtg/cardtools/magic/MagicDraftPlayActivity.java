/*
 * Runs a simulated three-pack booster draft against computer players and records each pick into a
 * temporary local deck. Startup loads settings and extras, creates the deck, wires the views and
 * asks the presenter for the first pack's card slots. Each tap on a card goes through recordPick,
 * which saves the human's choice, lets every other seat pick and advances pickIndex. After 15
 * picks the next pack is requested, and after 45 the full history is opened. The fields
 * packageIndex, pickIndex, the loading flag and the cardsN and roundsN strings are shared by these
 * steps and must advance together.
 */
package com.evvirel.iplaymtg.cardtools.magic;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.adapter.MagicDraftCardsAdapter;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckDetailJson;
import com.evvirel.iplaymtg.cardtools.bean.MagicCardBean;
import com.evvirel.iplaymtg.cardtools.bean.MagicDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.MagicDraftCardsJson;
import com.evvirel.iplaymtg.cardtools.common.DataAnalysisActivity;
import com.evvirel.iplaymtg.cardtools.common.DeckDraftActivity;
import com.evvirel.iplaymtg.cardtools.common.DeckDraftHistoryActivity;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.view.YDialog;

import app.card.preview2.CardDeckHelper;
import app.card.preview2.MagicDeckBuilder;
import app.database.DeckDatabase;
import app.ladder.callback.IndexChangeListener;
import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.LoadingDialogs;
import app.util3.NetworkUtils;
import app.util3.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Receives presenter replies through DataView: showData carries pack contents and showResult ends
 * a request.
 */
public class MagicDraftPlayActivity extends BaseActivity implements DataView {
    private Context context;
    private SharedPreferences prefs;
    private boolean night;
    private int userId;
    /**
     * Either "image" or "text"; the header button flips it and the adapter redraws cards in that
     * style.
     */
    private String draftShowType;
    private YDialog catchDialog;
    private DeckDatabase deckManager;
    private DataPresenter presenter;
    private MagicDeckBuilder draftPool;
    private StringBuilder roundBuilder;
    /**
     * Card slots of the current pack as returned by the server, indexed through
     * draftPool.slotIndex.
     */
    private ArrayList<ArrayList<MagicCardBean>> draftCards;
    private MagicDraftCardsAdapter cardsAdapter;
    private Dialog loadingDialog;
   
    @Bind(R.id.func_lLay_4) public LinearLayout func_lLay4;
    @Bind(R.id.func_tv_4) public TextView funcTv4;
    @Bind(R.id.func_lLay_5) public LinearLayout func_lLay5;
    @Bind(R.id.func_tv_5) public TextView funcTv5;
    @Bind(R.id.nullView) public ImageView nullView;
    @Bind(R.id.func_button_1) public ImageView funcButton1;
    @Bind(R.id.func_button_2) public ImageView funcButton2;
    @Bind(R.id.func_lLay_1) public LinearLayout funcLLay1;
    @Bind(R.id.magic_draft_cards_recycler_view) public RecyclerView magicDraftCardsRecyclerView;
    @Bind(R.id.func_lLay_2) public LinearLayout func_lLay2;
    @Bind(R.id.func_tv_1) public TextView funcTv1;
    @Bind(R.id.func_tv_2) public TextView funcTv2;
    @Bind(R.id.func_button_4) public ImageView funcButton4;
    @Bind(R.id.func_button_5) public ImageView funcButton5;
    @Bind(R.id.dv1) public View dv1;
    @Bind(R.id.dv) public View dv;
    @Bind(R.id.page_cancel_iv) public ImageView pageCancelIv;
    @Bind(R.id.page_right_iv) public ImageView pageRightIv;
    @Bind(R.id.page_title_tv) public TextView pageTitleTv;
    @Bind(R.id.page) public RelativeLayout page;
    private String gameStr;
    private int[] series;
    private String[] seriesNames;
    /**
     * Guards requestCards so a second tap or retry cannot send another request while one is
     * outstanding.
     */
    private boolean loading = false;
    private int deckId;
    /**
     * Number of seats at the table, including the human at seat 0; seats 1 to playerCount-1 pick
     * automatically.
     */
    private int playerCount = 8;
    /**
     * Current pack, 0 to 2; it indexes series and chooses which of cardsN and roundsN is written.
     */
    private int packageIndex = 0;
    /**
     * Total picks made so far across all packs, 0 to 45; pickIndex % 15 is the pick within the
     * current pack.
     */
    private int pickIndex = 0;
    private String cards1;
    private String cards2;
    private String cards3;
    private String rounds1;
    private String rounds2;
    private String rounds3;

    /**
     * The icon shows the mode the button would switch to: in image mode it offers text, and the
     * other way round.
     */
    private void refreshViewTypeIcon() {
        if (night) {
            if (draftShowType.equals("image"))
                pageRightIv.setImageResource(R.drawable.nav_draft_text_icon_night);
            else
                pageRightIv.setImageResource(R.drawable.nav_draft_image_iocn_night);
        } else {
            if (draftShowType.equals("image"))
                pageRightIv.setImageResource(R.drawable.nav_draft_text_icon);
            else
                pageRightIv.setImageResource(R.drawable.nav_draft_image_iocn);
        }
    }

    private void createDraftDeck() {
        // Takes a fresh local id so this draft's cards land in their own temporary deck, which the
        // exit path later deletes by the same id.
        deckId = deckManager.getNextLocalDeckId();
        DeckDetailJson detail = new DeckDetailJson();
        MagicDeckBean bean = new MagicDeckBean();
        bean.setMainCount(0);
        bean.setSubCount(0);
        bean.setId(deckId);
        // Deck name joins the first three set names with colons, so seriesNames must hold at least
        // three entries.
        bean.setName(seriesNames[0] + ":" + seriesNames[1] + ":" + seriesNames[2]);
        bean.setPlayer(prefs.getString("userName", ""));
        bean.setFormat("");
        bean.setColor("");
        StringBuilder tagBuilder = new StringBuilder();
        tagBuilder.append("[").append(getString(R.string.wheel_catch_deck)).append("]");
        bean.setTags(tagBuilder.toString());
        bean.setRemark("");
        bean.setUpdateStatus(0);
        // Stored as whole seconds since the epoch, cast to int.
        bean.setUpdated((int) (System.currentTimeMillis() / 1000));
        detail.setBean(bean);
        detail.setCards(new ArrayList<>());
        deckManager.saveTmpDeck(bean, "magic", userId, new ArrayList<>());
    }

    /**
     * Any earlier dialog is dismissed and dropped first, so at most one loading dialog is on
     * screen.
     */
    private void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = LoadingDialogs.createLoadingDialogWithTip(context, getString(R.string.loading_data));
        loadingDialog.show();
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Without a connection only a toast is shown and loading stays false, so tapping the empty
     * view can retry later.
     */
    private void requestCards() {
        if (!NetworkUtils.isNetworkConnected(context)) {
            ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.network_not_connect_wait));
        } else {
            if (!loading) {
                loading = true;
                // Asks for the set of the current pack, series[packageIndex], sized for
                // playerCount seats; the reply arrives in showData.
                presenter.sendExtentEvent(gameStr, series[packageIndex], playerCount);
                showLoading();
            }
        }
    }

    /**
     * Applies one human pick at adapter position index, then one pick for each other seat, and
     * only then increments pickIndex. Any exception skips the increment, which the caller detects
     * by comparing pickIndex before and after.
     */
    private void recordPick(int index) {
        try {
            // A new round string starts at each pack boundary (picks 0, 15, 30), so each roundsN
            // holds only that pack's picks.
            if (pickIndex % 15 == 0) {
                roundBuilder = new StringBuilder();
            }
            roundBuilder.append(draftPool.buildIdString(draftCards.get(draftPool.slotIndex(0, pickIndex)),
                draftPool.findNthUnmarked(draftCards.get(draftPool.slotIndex(0, pickIndex)), index)));
            // The pack's string is rewritten after every pick, so partial progress is already kept
            // if the draft stops midway.
            if (packageIndex == 0) rounds1 = roundBuilder.toString();
            else if (packageIndex == 1) rounds2 = roundBuilder.toString();
            else rounds3 = roundBuilder.toString();
            CardBean card = draftCards.get(draftPool.slotIndex(0, pickIndex))
                .get(draftPool.findNthUnmarked(draftCards.get(draftPool.slotIndex(0, pickIndex)), index));
            // Marked cards are the ones findNthUnmarked passes over, so later positions refer only
            // to cards still in the pack.
            card.isMark = true;
            int size = deckManager.getCardSize(getString(R.string.master_card), deckId, card.getId(), "magic");
            // A card already in the deck gets its count raised by one; a new card is first saved
            // with count 1. Both cases then write the count through updateCardSize.
            if (size != 0) {
                card.setDeckSize(size + 1);
                card.setPosTag(getString(R.string.master_card));
            } else {
                card.setDeckSize(1);
                card.setPosTag(getString(R.string.master_card));
                deckManager.saveCard(card, "card_tmp_table", deckId, "magic");
            }
            deckManager.updateCardSize(card, deckId, "magic");
            // the other players take their picks from their own packs
            for (int i = 1; i < playerCount; i++) {
                int sc = draftPool.pickNextCard(i, 0, pickIndex);
                // A negative result from pickNextCard means that seat marks nothing this round.
                if (sc >= 0) {
                    draftCards.get(draftPool.slotIndex(i, pickIndex)).get(sc).isMark = true;
                }
            }
            pickIndex++;
        } catch (Exception ignored) {
        }
    }

    private void refreshPageTitle() {
        if (pageTitleTv != null) {
            if (packageIndex == 0)
                pageTitleTv.setText(getString(R.string.first_package) + " " + getString(R.string.di) + (pickIndex % 15 + 1) + getString(R.string.seize));
            else if (packageIndex == 1)
                pageTitleTv.setText(getString(R.string.second_package) + " " + getString(R.string.di) + (pickIndex % 15 + 1) + getString(R.string.seize));
            else
                pageTitleTv.setText(getString(R.string.third_package) + " " + getString(R.string.di) + (pickIndex % 15 + 1) + getString(R.string.seize));
        }
        // Each new set of cards is shown from the top of the list.
        if (magicDraftCardsRecyclerView != null)
            magicDraftCardsRecyclerView.getLayoutManager().scrollToPosition(0);
    }

    private void initViews() {
        if (pageRightIv != null)
            pageRightIv.setVisibility(View.VISIBLE);
        refreshViewTypeIcon();
        // Only the first two bottom buttons are used on this screen.
        func_lLay4.setVisibility(View.GONE);
        func_lLay5.setVisibility(View.GONE);
        pageRightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (draftShowType.equals("image"))
                    draftShowType = "text";
                else
                    draftShowType = "image";
                cardsAdapter.setViewType(draftShowType);
                refreshViewTypeIcon();
            }
        });
        pageCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });
        cardsAdapter = new MagicDraftCardsAdapter(night, context);
        cardsAdapter.setListener(new IndexChangeListener() {
            @Override
            public void onIndexChanged(int index) {
                // Saved so the boundary check below acts only when recordPick really advanced.
                int before = pickIndex;
                recordPick(index);
                // 45 picks means all three packs of 15 are done, so the history screen replaces
                // this one.
                if (pickIndex == 45)
                    openDraftHistory();
                else {
                    // On a pack boundary the old pack's cards are cleared. The new pack
                    // replaces them once showData receives it.
                    cardsAdapter.setCards(draftCards.get(draftPool.slotIndex(0, pickIndex)));
                    // Example: the 15th pick of pack one moves pickIndex from 14 to 15, so
                    // packageIndex becomes 1, the list is cleared and the second pack is
                    // requested.
                    if (pickIndex % 15 == 0 && pickIndex != before) {
                        packageIndex++;
                        cardsAdapter.setCards(new ArrayList<>());
                        requestCards();
                        updateEmptyView();
                    }
                    refreshPageTitle();
                }
            }
        });
        cardsAdapter.setViewType(draftShowType);
        // Two columns in a vertical staggered grid.
        magicDraftCardsRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        magicDraftCardsRecyclerView.setAdapter(cardsAdapter);
        // The empty-state image also acts as a retry button for loading the current pack.
        nullView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCards();
            }
        });
        funcLLay1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("finished", false);
                bundle.putInt("deckId", deckId);
                // Passes the running pick count and finished=false, so the opened screen receives
                // an unfinished draft.
                bundle.putInt("round", pickIndex);
                bundle.putInt("from", 3);
                bundle.putString("gameStr", "magic");
                Intent intent = new Intent(context, DeckDraftActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        funcButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Integer> mapCount = CardDeckHelper.countByGroup(deckManager.getDeckDetail(deckId, "card_tmp_table", "magic").getCards(), "magic");
                String[] color = new String[mapCount.size()];
                int[] count = new int[mapCount.size()];
                int index = 0;
                // Keys and values are copied by one shared index, so colorKeys[i] and
                // colorValues[i] always describe the same group.
                for (Map.Entry<String, Integer> me : mapCount.entrySet()) {
                    color[index] = me.getKey();
                    count[index] = me.getValue();
                    index++;
                }
                Bundle bundle = new Bundle();
                // The pick deck is read again from the temporary card table to build the mana-cost
                // counts.
                bundle.putIntArray("manas", CardDeckHelper.countManaCost7(context, deckManager.getDeckDetail(deckId, "card_tmp_table", "magic").getCards(), "magic"));
                bundle.putIntArray("colorValues", count);
                bundle.putStringArray("colorKeys", color);
                Intent intent = new Intent();
                bundle.putString("gameStr", "magic");
                intent.putExtras(bundle);
                intent.setClass(context, DataAnalysisActivity.class);
                startActivity(intent);
            }
        });
    }

    private void applyNightTheme() {
        // The day look stays as the layout defines it; only night mode overrides colors and icons.
        if (!night) return;
        page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
        pageCancelIv.setImageResource(R.drawable.new_night_back);
        pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
        // This title is only shown until the first pack arrives, when refreshPageTitle replaces
        // it.
        pageTitleTv.setText(R.string.magic_draft_select_set);
        funcButton1.setImageResource(R.drawable.nav_simulation_night);
        funcButton2.setImageResource(R.drawable.nav_button_graph_night);
        funcButton4.setImageResource(R.drawable.deck_module_grid_night);
        funcButton5.setImageResource(R.drawable.deck_module_list_night);
        funcTv1.setTextColor(context.getResources().getColor(R.color.night_title_color));
        funcTv2.setTextColor(context.getResources().getColor(R.color.night_title_color));
        funcTv4.setTextColor(context.getResources().getColor(R.color.night_title_color));
        funcTv5.setTextColor(context.getResources().getColor(R.color.night_title_color));
        dv1.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
        dv.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
    }

    private void openDraftHistory() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("finished", true);
        bundle.putInt("deckId", deckId);
        bundle.putInt("from", 3);
        bundle.putString("gameStr", "magic");
        // Passes the card ids of each pack and the pick order recorded for each, together with the
        // sets and seat count, so the history screen can replay the draft.
        bundle.putString("cards1", cards1);
        bundle.putString("cards2", cards2);
        bundle.putString("cards3", cards3);
        bundle.putString("rounds1", rounds1);
        bundle.putString("rounds2", rounds2);
        bundle.putString("rounds3", rounds3);
        bundle.putIntArray("series", series);
        bundle.putInt("playerNum", playerCount);
        Intent intent = new Intent(context, DeckDraftHistoryActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        // Closes this screen so back does not return to a finished draft.
        finish();
    }

    private void updateEmptyView() {
        if (nullView == null) return;
        if (cardsAdapter.getItemCount() == 0)
            nullView.setVisibility(View.VISIBLE);
        else
            nullView.setVisibility(View.GONE);
    }

    private void showExitDialog() {
        // Confirmation is asked only mid-draft, after at least one pick and before the 45th;
        // otherwise the temporary deck is deleted and the screen closes at once.
        if (pickIndex < 45 && pickIndex > 0) {
            catchDialog = new YDialog(context, getString(R.string.catching_deck_remind), "",
                getString(R.string.submit), getString(R.string.cancel), R.drawable.nav_error, 7);
            catchDialog.show();
            catchDialog.setListener(new YDialog.ClickListenerInterface() {
                @Override
                public void onFirstButtonClick() {
                    catchDialog.dismiss();
                    // Confirming discards the partial deck along with the screen.
                    deckManager.deleteDeck(deckId, "magic");
                    finish();
                }
                @Override
                public void onSecondButtonClick() {
                    catchDialog.dismiss();
                }
                @Override
                public void onCancelClick() {
                    catchDialog.dismiss();
                }
            });
        } else {
            deckManager.deleteDeck(deckId, "magic");
            finish();
        }
    }

    private void initData() {
        context = this;
        prefs = getSharedPreferences("iplaymtg", MODE_PRIVATE);
        night = prefs.getBoolean("isNight", false);
        // On Wi-Fi image mode is forced; otherwise the saved choice is used, defaulting to text.
        if (NetworkUtils.isWifiConnected(context))
            draftShowType = "image";
        else
            draftShowType = prefs.getString("magic_draft_show_type", "text");
        playerCount = prefs.getInt("MAGIC_DRAFT_AI", 8);
        userId = prefs.getInt("userId", 0);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // The launching intent must carry extras; series needs an entry for each of the three
        // packs.
        gameStr = extras.getString("gameStr", "magic");
        series = extras.getIntArray("series");
        seriesNames = extras.getStringArray("seriesName");
        presenter = new DataPresenter(this, context);
        draftPool = new MagicDeckBuilder(playerCount);
        deckManager = DeckDatabase.getInstance(context);
        // The database must be open before createDraftDeck writes the temporary deck.
        deckManager.openDatabase();
        createDraftDeck();
        funcTv1.setText(R.string.sgs_draft_selected);
        funcTv2.setText(R.string.examine_curve);
    }

    @Override
    public void showResult(Object data) {
        // Ends a request that brought no pack data: clears the guard, hides the dialog and
        // refreshes the empty state.
        loading = false;
        hideLoading();
        updateEmptyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: views are bound before initData sets their texts, initViews needs the
        // settings initData loads, and the first request runs last, once the adapter exists.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magic_draft_layout);
        ButterKnife.bind(this);
        initData();
        initViews();
        applyNightTheme();
        requestCards();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideLoading();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed through the same exit path as the header close button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void showData(Object key) {
        // Cleared for any reply, but only MagicDraftCardsJson results update the draft.
        loading = false;
        if (key instanceof MagicDraftCardsJson) {
            hideLoading();
            MagicDraftCardsJson json = (MagicDraftCardsJson) key;
            if (json.isSuccess()) {
                draftCards = json.getCards();
                // The builder gets the same slot lists, so marks set on cards are seen by both the
                // adapter and the automatic picks.
                draftPool.setSlots(draftCards);
                StringBuilder sb = new StringBuilder();
                // Builds a space-separated id list over all slots; ids 12 and 34 in one slot and
                // 56 in the next give "12 34 56 ".
                for (int i = 0; i < draftCards.size(); i++) {
                    List<MagicCardBean> group = draftCards.get(i);
                    for (int j = 0; j < group.size(); j++) {
                        sb.append(group.get(j).getId() + " ");
                    }
                }
                if (packageIndex == 0) cards1 = sb.toString();
                else if (packageIndex == 1) cards2 = sb.toString();
                else cards3 = sb.toString();
                // The first slot is shown at the start of each pack.
                cardsAdapter.setCards(draftCards.get(0));
                refreshPageTitle();
            } else {
                // On failure the server message is shown and the list stays as it was.
                ToastUtils.showToastWithAppContext(json.getMsg());
            }
            updateEmptyView();
        }
    }
}
