/*
 * Lets the user build the card list of one Hearthstone deck that is stored in the temp tables of
 * DeckDatabase, with a paged, filterable search grid and the deck's current cards side by side.
 * onCreate loads the deck, its cards and an id-to-card map, builds the filter tabs and mana
 * buttons, then asks the presenter for the first page of cards and for the series list; the
 * replies come back through showData and showResult. Taps on search results go through
 * addCardToDeck and taps on deck rows go through removeCardFromDeck, and both keep deckCards,
 * selectedCards and deckCount in step before re-syncing the copy counts shown in the search grid.
 * Filter changes go through applyFilters into queryParams, and loadCards, with the isLoading and
 * reloadPending flags, keeps at most one card query in flight. Leaving runs saveTmpDeck and then a
 * commit-or-discard dialog, while the next-page button commits straight away and opens
 * HsDeckActivity.
 */
package com.evvirel.iplaymtg.cardtools.stone;

import com.evvirel.iplaymtg.config.Config;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.adapter.DeckCardResultAdapter;
import com.evvirel.iplaymtg.cardtools.adapter.SearchCardListAdapter;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.CardCollectionJson;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneBean;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneSeriesBean;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneSeriesJson;
import com.evvirel.iplaymtg.cardtools.bean.SeriesBean;
import com.evvirel.iplaymtg.cardtools.biz.CardViewUtils;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.MyLinearLayoutManager;
import com.evvirel.iplaymtg.view.YDialog;

import app.card.preview2.CardStrings;
import app.card.preview2.HsCardPreview;
import app.sort.ManaComparator;
import app.database.DeckDatabase;
import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.GlideUtils;
import app.util3.KeyboardUtils;
import app.util3.EventBus;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;
import app.util3.UserManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements DataView so that DataPresenter can deliver parsed replies to showData and error
 * messages to showResult; the presenter is created in initData with this activity as both context
 * and view, and it is detached in onDestroy.
 */
public class StoneDeckSelectCardActivity extends BaseActivity implements DataView {
    @Bind(R.id.select_rl)
    public RelativeLayout selectRl;
    @Bind(R.id.deck_faction_img)
    public ImageView deckFactionImg;
    @Bind(R.id.deck_faction_bg)
    public ImageView deckFactionBg;
    @Bind(R.id.deck_faction_tv)
    public TextView deckFactionTv;
    @Bind(R.id.deck_faction_num_tv)
    public TextView deckFactionNumTv;
    @Bind(R.id.name_rule_tx)
    public EditText nameRuleTx;
    @Bind(R.id.search_tx)
    public TextView searchTx;
    @Bind(R.id.tab_0_title)
    public TextView tab0Title;
    @Bind(R.id.tab_1_title)
    public TextView tab1Title;
    @Bind(R.id.tab_2_title)
    public TextView tab2Title;
    @Bind(R.id.tab_3_title)
    public TextView tab3Title;
    @Bind(R.id.select_sub_ll)
    public LinearLayout selectSubLl;
    @Bind(R.id.select_item_ll)
    public LinearLayout selectItemLl;
    @Bind(R.id.mana_ll)
    public LinearLayout manaLl;
    @Bind(R.id.select_card_cv)
    public RecyclerView selectCardCv;
    @Bind(R.id.list_srlv)
    public RecyclerView listSrlv;
    @Bind(R.id.tab_0_dv)
    public View tab0Dv;
    @Bind(R.id.tab_1_dv)
    public View tab1Dv;
    @Bind(R.id.tab_2_dv)
    public View tab2Dv;
    @Bind(R.id.dv0)
    public View dv0;
    @Bind(R.id.dv)
    public View dv;
    @Bind(R.id.dv3)
    public View dv3;
    @Bind(R.id.hs_edit_reset_rl)
    public RelativeLayout hsEditResetRl;
    @Bind(R.id.hs_edit_reset_iv)
    public ImageView hsEditResetIv;
    @Bind(R.id.hs_edit_reset_tv)
    public TextView hsEditResetTv;
    @Bind(R.id.hs_edit_card_rl)
    public LinearLayout hsEditCardRl;
    @Bind(R.id.cover_view)
    public View coverView;
    @Bind(R.id.recyclerView_rl)
    public RelativeLayout recyclerViewRl;
    @Bind(R.id.deck_cards_rl)
    public RelativeLayout deckCardsRl;
    @Bind(R.id.deck_rune_bg)
    public ImageView deck_rune_bg;
    @Bind(R.id.nullView)
    public ImageView nullView;
    @Bind(R.id.deck_rune1_iv)
    public ImageView deck_rune1_iv;
    @Bind(R.id.deck_rune2_iv)
    public ImageView deck_rune2_iv;
    @Bind(R.id.deck_rune3_iv)
    public ImageView deck_rune3_iv;
    @Bind(2131297171)
    public RelativeLayout cardRl;
    @Bind(2131297849)
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Read once from the "isNight" preference in initData. It picks night or day colours in
     * initStyle, in the tab handlers, in updateTabColors, in applyFilters and in
     * setUnselectedStyle, and it is passed to both adapters, so it must be set before initView
     * runs.
     */
    private boolean isNight;
    @Bind(R.id.toolbar)
    public RelativeLayout toolbar;
    @Bind(2131300710)
    public RelativeLayout page;
    @Bind(R.id.page_cancel_iv)
    public ImageView pageCancelIv;
    @Bind(R.id.page_cancel_tv)
    public TextView pageCancelTv;
    @Bind(R.id.page_title_tv)
    public TextView pageTitleTv;
    @Bind(R.id.page_right_iv)
    public ImageView pageRightIv;
    @Bind(R.id.page_right_tv)
    public TextView pageRightTv;
    @Bind(R.id.next_page_tv)
    public TextView nextPageTv;
    @Bind(R.id.topmenu)
    public RelativeLayout topmenu;
    @Bind(R.id.deck_cards_info_rl)
    public RelativeLayout deckCardsInfoRl;
    @Bind(R.id.linear_gwent_search)
    public RelativeLayout linearGwentSearch;
    /**
     * Sends the card page query, the series request and the detail event; its replies arrive on
     * showData or showResult.
     */
    private DataPresenter presenter;
    private SharedPreferences prefs;
    private String token;
    /**
     * The live query for card pages. initData fills the fixed keys (statistic, size 33, deckable
     * 1, one format flag and the default faction pair), applyFilters adds or removes the filter
     * keys, and loadCards overwrites "page" right before each send, so the map always describes
     * the next request.
     */
    private HashMap<String, Object> queryParams;
    /**
     * Taken from the intent. When true, the exit dialog appears even if nothing was changed, and
     * its first button deletes the whole deck instead of handing it to backupDeckToTmp.
     */
    private boolean isCreateDeck = false;
    private Context context;
    private YDialog exitDialog;
    /**
     * Loaded from the temp deck table by deckId and can be null; every use in this class checks
     * for null first, so with no deck the faction filter, the format flag and the title text are
     * simply left out.
     */
    private HearthStoneDeckBean deckBean;
    private DeckCardResultAdapter deckAdapter;
    private SearchCardListAdapter searchAdapter;
    private HsCardPreview cardPreview;
    /**
     * The deck key for every DeckDatabase call here; it is -1 when the intent carries no "deckId".
     */
    private int deckId;
    private DeckDatabase deckDb;
    private boolean isEdit;
    private boolean isLoading = false;//是否正在加载
    private boolean isEnd = false;//是否已到结尾
    /**
     * Page number for the next card query. Refresh, a tap on the empty view and applyFilters reset
     * it to 0; only a successful card reply in showData advances it.
     */
    private int pageIndex = 0;
    private boolean reloadPending = false;//筛选变化时有请求未返回，返回后重新查询
    private ArrayList<String> factionList;
    private ArrayList<String> clazzList;
    private ArrayList<String> rarityList;
    private ArrayList<SeriesBean> seriesList;
    private String selectedSeries;
    private String selectedFaction;
    private String selectedClazz;
    /**
     * Which filter panel is open: -1 for none, 0 faction, 1 rarity, 2 card type, 3 series. Tapping
     * the tab that is already open closes the panel instead of rebuilding it.
     */
    private int selectedTab = -1;
    private int deckCount = 0;//卡组中主卡牌数量
    private String selectedRarity;
    private ArrayList<String> paramKeys = new ArrayList<>();//查询键
    private ArrayList<String> paramValues = new ArrayList<>();//查询值
    private String nameRule;
    private int selectedMana = -1;//选中的消耗值
    /**
     * Maps card id to the bean whose deck size is shown in the search grid; syncDeckSizes reads
     * counts from here. Any card in deckCards must have an entry here, and any card removed from
     * deckCards must be removed here too, or the grid shows stale counts.
     */
    public Map<Integer, CardBean> selectedCards = new HashMap<>();//选中的牌id 和 Bean
    /**
     * Set by any add or remove; together with isCreateDeck it decides whether handleExit saves and
     * asks, or just finishes.
     */
    private boolean isModified = false;
    private ArrayList<Integer> manaList;
    /**
     * A clone of the card as it stood before the last removeCardFromDeck. While it is non-null the
     * reset row is visible, and tapping hsEditCardRl passes it back to addCardToDeck;
     * addCardToDeck always sets it back to null.
     */
    private CardBean editingCard;//正在编辑的牌
    /**
     * Kept in ascending mana order: initData sorts it with ManaComparator and addCardToDeck
     * inserts each new card after every card of equal or lower cost. The deck adapter is handed
     * this same list, so changes to it appear after notifyDataSetChanged.
     */
    private ArrayList<CardBean> deckCards = new ArrayList<>();//卡组卡片列表

    @Override
    public void onBackPressed() {
        handleExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: views must be bound before initData, because initData ends with
        // updateRunes, which touches the rune image views; initData must run before initStrings
        // because the faction list reads deckBean; and initStrings must run before initView, which
        // loops over manaList and the filter lists.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deck_select_card_stor);
        ButterKnife.bind(this);
        initData();
        initStrings();
        initView();
        initStyle();
        // The first page and the series list are requested only after the adapters and listeners
        // exist, so whichever reply arrives first has a place to go.
        loadCards();
        requestSeries();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the view keeps later presenter replies from reaching this finished activity
        // through showData or showResult.
        presenter.detachView();
    }

    //初始化样式
    private void initStyle() {
        // Only night mode is styled here; in day mode the colours from the layout file are kept as
        // they are.
        if (isNight) {
            findViewById(2131300710).setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            pageCancelIv.setImageResource(R.drawable.new_night_back);
            dv.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            dv0.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            dv3.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            selectRl.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            tab1Dv.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            tab0Dv.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            tab2Dv.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            tab0Title.setTextColor(context.getResources().getColor(R.color.night_title_color));
            tab1Title.setTextColor(context.getResources().getColor(R.color.night_title_color));
            tab2Title.setTextColor(context.getResources().getColor(R.color.night_title_color));
            tab3Title.setTextColor(context.getResources().getColor(R.color.night_title_color));
            selectSubLl.setBackgroundColor(context.getResources().getColor(R.color.color_52));
            deckCardsRl.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            recyclerViewRl.setBackgroundColor(context.getResources().getColor(R.color.guide_color));

        }
    }

    //初始化数据
    private void initData() {
        context = this;
        // Every filter starts at the localized "all" label, which applyFilters treats as "no
        // filter on this key"; the same label is the first entry of each filter list and is used
        // as a view tag to find the "all" button.
        selectedFaction = getString(R.string.all);
        selectedClazz = getString(R.string.all);
        selectedRarity = getString(R.string.all);
        selectedSeries = getString(R.string.all);
        prefs = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        presenter = new DataPresenter(this, this);
        isNight = prefs.getBoolean("isNight", false);
        // The token is sent along with the card detail event in the preview's download callback;
        // an empty string is read when none is stored.
        token = prefs.getString("Token", "");
        deckDb = DeckDatabase.getInstance(context);
        // The database is opened here and is used for the rest of the activity's life by the exit
        // dialog, by saveTmpDeck and by onNextPageClick.
        deckDb.openDatabase();
        Intent it = getIntent();
        deckId = it.getIntExtra("deckId", -1);
        isEdit = it.getBooleanExtra("isEdit", false);
        isCreateDeck = it.getBooleanExtra("isCreateDeck", false);
        // Reads from the temp deck table, which is the working copy that saveTmpDeck writes back
        // to and that commitDeck later persists.
        deckBean = (HearthStoneDeckBean) deckDb.loadDeck(deckId, "deck_tmp_table", "hearthstone");
        queryParams = new HashMap<>();
        queryParams.put("statistic", "total");
        // Requests 33 cards per page; onScrolled asks for the next page once the last visible item
        // is within 8 of the loaded count.
        queryParams.put("size", "33");
        queryParams.put("deckable", "1");
        if (deckBean != null) {
            // The stored format can be either the raw word or the localized label, so both are
            // accepted; the bean is then rewritten to the localized label, which the title in
            // initView and the series filter in the tab 3 handler both rely on. For example "wild"
            // sets the query flag wild=1 and turns the format into the localized wild label, while
            // any unrecognized value falls through to classic=1.
            if (deckBean.getFormat().equals("standard") || deckBean.getFormat().equals(getString(R.string.standard))) {
                queryParams.put("standard", "1");
                deckBean.setFormat(getString(R.string.standard));
            } else if (deckBean.getFormat().equals("wild") || deckBean.getFormat().equals(getString(R.string.wild))) {
                queryParams.put("wild", "1");
                deckBean.setFormat(getString(R.string.wild));
            } else {
                queryParams.put("classic", "1");
                deckBean.setFormat(getString(R.string.classics));
            }
        }
        // The default faction filter asks for neutral cards and the deck's own class together, for
        // example "Neutral,Mage"; applyFilters restores this same pair whenever the faction filter
        // is set back to "all".
        if (deckBean != null) queryParams.put("faction", "Neutral," + deckBean.getFaction());

        // The deck list, the id map and the master-card count are read as three separate queries;
        // from here on the three are kept in step only by addCardToDeck and removeCardFromDeck.
        deckCards = deckDb.getCards(deckId, "card_tmp_table", "hearthstone");
        selectedCards = deckDb.getCardMap(deckId, "hearthstone");
        // Counts only cards tagged as master cards; saveTmpDeck stamps that tag on every card it
        // writes, so the count read here matches the cards written by an earlier save.
        deckCount = deckDb.getCardCountByPosTag(getString(R.string.master_card), deckId, "hearthstone");
        Collections.sort(deckCards, new ManaComparator());
        // Runs before initView, which is why onCreate binds the views before initData.
        updateRunes();
    }

    /**
     * Asks only when something changed or the deck is new; otherwise the activity just finishes.
     * The working copy is written with saveTmpDeck before the dialog appears, so both dialog
     * buttons act on up-to-date temp tables.
     */
    private void handleExit() {
        try {
            if (isModified || isCreateDeck) {
                saveTmpDeck();
                // The dialog is built once and reused on later back presses; only its listener is
                // replaced each time.
                if (exitDialog == null)
                    exitDialog = new YDialog(context, "\n" + getString(R.string.is_save_decks), "", getString(R.string.string_no), getString(R.string.preserve), R.drawable.nav_error, 3);
                exitDialog.show();
                exitDialog.setListener(new YDialog.ClickListenerInterface() {
                    @Override
                    public void onFirstButtonClick() {
                        // "No" discards the session: a newly created deck is deleted and a refresh
                        // event is posted so deck lists elsewhere reload, while an existing deck
                        // goes through backupDeckToTmp; commitCards and commitDeck are never
                        // called on this path.
                        exitDialog.dismiss();
                        try {
                            if (isCreateDeck) {
                                deckDb.deleteDeck(deckId, "hearthstone");
                                HandleEvent he = new HandleEvent();
                                he.setEventType(HandleEvent.EventType.NEED_REFRESH_MYDECK_DATA);
                                EventBus.getInstance().post(he);
                            } else {
                                deckDb.backupDeckToTmp(deckId, "hearthstone");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        finish();
                    }

                    @Override
                    public void onSecondButtonClick() {
                        try {
                            exitDialog.dismiss();
                            // "Save" commits the card rows first and then the deck row, the same
                            // order onNextPageClick uses, and only then finishes; if either commit
                            // throws, the exception is printed and the activity stays open.
                            deckDb.commitCards(deckId, "hearthstone");
                            deckDb.commitDeck(deckId, "hearthstone");
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancelClick() {
                        // Cancel only closes the dialog; the temp tables keep what saveTmpDeck
                        // wrote a moment earlier.
                        exitDialog.dismiss();
                    }
                });
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        pageCancelIv.setOnClickListener(view -> handleExit());
        // The cursor stays hidden in the name field; the typed text is read only when the search
        // button is tapped or when applyFilters runs for any other filter change.
        nameRuleTx.setCursorVisible(false);
        searchTx.setOnClickListener(view -> {
            nameRule = nameRuleTx.getText().toString().trim();
            KeyboardUtils.hideKeyboard(context, searchTx);
            // The name is read here and read again inside applyFilters, so any filter tap also
            // picks up whatever is in the name box at that moment.
            applyFilters();
        });
        if (deckBean != null) {
            pageTitleTv.setText(getString(R.string.create) + deckBean.getFormat() + getString(R.string.deck));
            deckFactionTv.setText(CardStrings.localizeClassOrNeutral(deckBean.getFaction()));
            // The class art URL is built from the configured host plus the deck's raw faction
            // name, for example a deck of faction "Mage" loads
            // ".../card/hearthstone/deck/faction/Mage.jpg".
            GlideUtils.loadWithDefault(deckFactionBg, Config.host("https://pic.decksite.example/") + "card/hearthstone/deck/faction/" + deckBean.getFaction() + ".jpg", 0, 0);
            GlideUtils.loadAssetRounded(Glide.with(context), deck_rune_bg, "img/stone/rune_unselected_bg.png", 0);
        }
        deckFactionNumTv.setText(getString(R.string.master_card_colon) + deckCount);
        nullView.setImageResource(isNight ? R.drawable.nav_load_error_n : R.drawable.nav_load_error);
        //tab筛选
        tab0Title.setOnClickListener(view -> {
            // Opens the faction panel: each opening clears and rebuilds the buttons, so the
            // highlighted one always matches the current selectedFaction.
            if (selectedTab != 0) {
                updateTabColors(0);
                selectedTab = 0;
                selectSubLl.setVisibility(View.VISIBLE);
                selectSubLl.removeAllViews();
                LinearLayout ll_new = null;
                int count = 0; // 记录当前行添加了多少个view
                for (String s : factionList) {
                    // Two buttons per row: a new horizontal row starts whenever count is even.
                    // With three factions (all, neutral and the deck's class) this gives rows
                    // [all, neutral] and [class]; ll_new is always assigned on the first pass
                    // because count starts at 0.
                    if (count % 2 == 0) {
                        ll_new = CardViewUtils.createVerticalLayout(context);
                        ll_new.setOrientation(LinearLayout.HORIZONTAL);
                        selectSubLl.addView(ll_new);// 如果被创建了，说明此时需要一个容器来容纳控件
                    }
                    count++; // 当前行添加的view数量增加
                    ll_new.addView(createFilterButton("faction", s, selectedFaction)); // 按设置向容器中添加按钮
                }
                // The cover view sits behind the open panel; touching it closes the panel (see its
                // touch listener further down).
                if (!coverView.isShown()) {
                    coverView.setVisibility(View.VISIBLE);
                }
            } else {
                // A second tap on the open tab closes the panel without changing any filter and
                // without sending a query.
                if (isNight) {
                    tab0Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                } else {
                    tab0Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                }
                selectedTab = -1;
                selectSubLl.setVisibility(View.GONE);
                coverView.setVisibility(View.GONE);
            }
        });
        // The panel consumes every touch so that taps in its blank space do not reach the cover
        // view behind it and close the panel.
        selectSubLl.setOnTouchListener((view, motionEvent) -> true);

        tab1Title.setOnClickListener(view -> {
            if (selectedTab != 1) {
                updateTabColors(1);
                selectedTab = 1;
                selectSubLl.setVisibility(View.VISIBLE);
                selectSubLl.removeAllViews();
                LinearLayout ll_new = null;
                int count = 0; // 记录当前行添加了多少个view
                // Rarity panel, built the same way in rows of two; its buttons carry the "rarity"
                // key.
                for (String s : rarityList) {
                    if (count % 2 == 0) {
                        ll_new = CardViewUtils.createVerticalLayout(context);
                        ll_new.setOrientation(LinearLayout.HORIZONTAL);
                        selectSubLl.addView(ll_new);// 如果被创建了，说明此时需要一个容器来容纳控件
                    }
                    count++; // 当前行添加的view数量增加
                    ll_new.addView(createFilterButton("rarity", s, selectedRarity)); // 按设置向容器中添加按钮
                }
                if (!coverView.isShown()) {
                    coverView.setVisibility(View.VISIBLE);
                }
            } else {
                if (isNight) {
                    tab1Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                } else {
                    tab1Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                }
                selectedTab = -1;
                selectSubLl.setVisibility(View.GONE);
                coverView.setVisibility(View.GONE);
            }
        });

        tab2Title.setOnClickListener(view -> {
            if (selectedTab != 2) {
                updateTabColors(2);
                selectedTab = 2;
                selectSubLl.setVisibility(View.VISIBLE);
                selectSubLl.removeAllViews();
                LinearLayout ll_new = null;
                int count = 0; // 记录当前行添加了多少个view
                // Card type panel; its buttons carry the key "mode", which createFilterButton maps
                // onto selectedClazz and applyFilters sends as "clazz".
                for (String s : clazzList) {
                    if (count % 2 == 0) {
                        ll_new = CardViewUtils.createVerticalLayout(context);
                        ll_new.setOrientation(LinearLayout.HORIZONTAL);
                        selectSubLl.addView(ll_new);// 如果被创建了，说明此时需要一个容器来容纳控件
                    }
                    count++; // 当前行添加的view数量增加
                    ll_new.addView(createFilterButton("mode", s, selectedClazz)); // 按设置向容器中添加按钮
                }
                if (!coverView.isShown()) {
                    coverView.setVisibility(View.VISIBLE);
                }
            } else {
                if (isNight) {
                    tab2Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                } else {
                    tab2Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                }
                selectedTab = -1;
                selectSubLl.setVisibility(View.GONE);
                coverView.setVisibility(View.GONE);
            }
        });
        tab3Title.setOnClickListener(view -> {
            // Until the series reply has arrived, tapping this tab only sends the request again
            // and opens nothing; the user has to tap again after showData has stored the list.
            if (seriesList == null) {
                requestSeries();
                return;
            }
            if (selectedTab != 3) {
                updateTabColors(3);
                selectedTab = 3;
                selectSubLl.setVisibility(View.VISIBLE);
                selectSubLl.removeAllViews();
                LinearLayout ll_new = null;
                int count = 0; // 记录当前行添加了多少个view
                for (SeriesBean s : seriesList) {
                    // For a standard deck, series whose standard flag is 0 are skipped before
                    // count is incremented, so the rows of two stay paired among the shown
                    // buttons. The "all" entry that showData inserts has standard set to 1 and is
                    // therefore always shown.
                    if (deckBean != null && (deckBean.getFormat().equals("standard") || deckBean.getFormat().equals(getString(R.string.standard))) && ((HearthStoneSeriesBean) s).getStandard() == 0)
                        continue;
                    if (count % 2 == 0) {
                        ll_new = CardViewUtils.createVerticalLayout(context);
                        ll_new.setOrientation(LinearLayout.HORIZONTAL);
                        selectSubLl.addView(ll_new);// 如果被创建了，说明此时需要一个容器来容纳控件
                    }
                    count++; // 当前行添加的view数量增加
                    ll_new.addView(createFilterButton("series", s.getName(), selectedSeries)); // 按设置向容器中添加按钮
                }
                if (!coverView.isShown()) {
                    coverView.setVisibility(View.VISIBLE);
                }
            } else {
                selectedTab = -1;
                if (isNight) {
                    tab3Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                } else {
                    tab3Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                }
                selectSubLl.setVisibility(View.GONE);
                coverView.setVisibility(View.GONE);
            }
        });
        // Re-adds the card held by editingCard, which removeCardFromDeck saved, undoing one
        // removal; without a pending edit the tap does nothing.
        hsEditCardRl.setOnClickListener(view -> {
            if (editingCard == null) return;
            addCardToDeck(editingCard);
        });
        nextPageTv.setOnClickListener(view -> onNextPageClick(view));
        // Builds eight cost buttons for costs 0 to 7; cost 7 uses the "7+" icon because
        // applyFilters sends it as manaMore rather than as an exact cost.
        for (Integer i : manaList) {
            if (i != 7) {
                manaLl.addView(createManaView("mana", String.valueOf(i), "file:///android_asset/img/stone/cmana/" + i + ".png", 8));
            } else {
                manaLl.addView(createManaView("mana", String.valueOf(i), "file:///android_asset/img/stone/cmana/" + i + "+.png", 8));
            }
        }
        // Images in the grid follow the "ShowArticleImg" preference, which defaults to true when
        // unset.
        searchAdapter = new SearchCardListAdapter(context, isNight, prefs.getBoolean("ShowArticleImg", true), "hearthstone", Glide.with(this));
        searchAdapter.setLookMoreMode(1);
        StaggeredGridLayoutManager sglm = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        listSrlv.setLayoutManager(sglm);
        listSrlv.setAdapter(searchAdapter);
        listSrlv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Pull-to-refresh is enabled only while the first visible child's top is at or
                // below the list's top edge, so an upward swipe in the middle of the list scrolls
                // instead of refreshing.
                int offset = 0;
                if (recyclerView != null && recyclerView.getChildCount() != 0) {
                    offset = recyclerView.getChildAt(0).getTop();
                }
                if (swipeRefreshLayout != null) swipeRefreshLayout.setEnabled(offset >= 0);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int newX, int newY) {
                super.onScrolled(recyclerView, newX, newY);

                if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                    // Only the first span's last visible position is checked. With 33 cards
                    // loaded, a last visible index of 25 or more (25 >= 33 - 8) while scrolling
                    // down calls loadCards; repeated calls during the same scroll are dropped by
                    // the isLoading guard.
                    int[] lastItems = layoutManager.findLastVisibleItemPositions(null);
                    int lastVisibleItemPosition = lastItems[0];
                    int totalItemCount = recyclerView.getLayoutManager().getItemCount();

                    if (lastVisibleItemPosition >= totalItemCount - 8 && newY > 0) {
                        loadCards();
                    }
                }
            }
        });
        searchAdapter.setListener(new SearchCardListAdapter.OnCardActionListener() {
            @Override
            public void onCardClick(int position) {
                // With 40 cards counted, a tap is let through only for a result that already shows
                // two copies, which addCardToDeck turns into removing both; every other tap is
                // refused with a toast.
                if (deckCount == 40 && searchAdapter.getCardList().get(position).getDeckSize() != 2) {
                    ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.have_add_40_cards));
                    return;
                }
                addCardToDeck(searchAdapter.getCardList().get(position));
            }

            @Override
            public void onLookMoreClick(int position) {
                // The preview gets the whole loaded result list plus the tapped index, so the user
                // can page through neighbouring cards.
                cardPreview.setCards(searchAdapter.getCardList());
                cardPreview.setIndex(position);
                cardRl.setVisibility(View.VISIBLE);
            }
        });
        // Touching the area outside the panel closes it and resets every tab colour without
        // touching any filter; returning true keeps the touch from reaching views underneath.
        coverView.setOnTouchListener((view, motionEvent) -> {
            selectedTab = -1;
            if (isNight) {
                tab0Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                tab1Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                tab2Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                tab3Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            } else {
                tab0Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                tab1Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                tab2Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                tab3Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
            }
            selectSubLl.setVisibility(View.GONE);
            coverView.setVisibility(View.GONE);
            return true;
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts from page 0 with the current filters; if a request is still
                // in flight, loadCards sends nothing and this refresh is not queued.
                pageIndex = 0;
                loadCards();
            }
        });
        // The empty or error image doubles as a retry button that reloads page 0.
        nullView.setOnClickListener(view -> {
            pageIndex = 0;
            loadCards();
        });

        deckAdapter = new DeckCardResultAdapter(context, "hearthstone", isNight);
        selectCardCv.setAdapter(deckAdapter);
        selectCardCv.setLayoutManager(new MyLinearLayoutManager(context));
        deckAdapter.setOnCardClickListener(new DeckCardResultAdapter.OnCardClickListener() {
            @Override
            public void onCardClick(int position) {
                // A tap on a deck row removes one copy of that card.
                removeCardFromDeck(position);
            }
        });
        deckAdapter.setItems(deckCards);
        // The preview's view is added to cardRl once here; later it is only shown or hidden
        // through cardRl's visibility.
        cardPreview = new HsCardPreview(context, null);
        View cardView = cardPreview.createView();
        cardRl.addView(cardView);
        cardPreview.setListener(new HsCardPreview.HsPreviewListener() {
            @Override
            public void onFinish() {
                cardRl.setVisibility(View.GONE);
            }

            @Override
            public void onReachedEnd() {
                // Shown when the user pages past the last loaded card in the preview.
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.later_no));
            }

            @Override
            public void onDownloadImage(int position) {
                // The detail event is sent only for a logged-in user, with the tapped card's id
                // and the stored token; otherwise the login screen opens and nothing is sent.
                if (prefs.getBoolean("user_login_state", false)) {
                    presenter.sendDetailedEvent("hearthstone", searchAdapter.getCardList().get(position).getId(), token, "", "");
                } else {
                    UserManager.getInstance().openLoginDefault(context);
                }
            }

            @Override
            public void onLookMore(int position) {
                // Opens the detail screen with the ids of the loaded results and the tapped index,
                // so it can page through the same cards.
                Bundle bundle = new Bundle();
                bundle.putInt("index", position);
                bundle.putIntArray("cids", searchAdapter.getValidCardIds());
                bundle.putInt("cardId", searchAdapter.getCardList().get(position).getId());
                bundle.putString("game", "hearthstone");
                Intent i = new Intent(context, StoneCardDetailActivity.class);
                i.putExtras(bundle);
                context.startActivity(i);
            }
        });
    }

    //添加费用筛选按钮
    @NonNull
    public ImageView createManaView(String first, String second, String icon, int num) {
        // Sizes a cost button from two thirds of the screen width. On a 1080 px screen where 40 dp
        // comes to 120 px, manaCost = 720 - 120 = 600, width = 600 * 10 / 82 = 73 px, and margin =
        // (720 - 600 / 8 * 8) / 8 / 2 = 7 px on each side, so with num = 8 the row of buttons fits
        // that width. All of this is integer arithmetic, so each division drops its remainder.
        int manaCost = ScreenUtils.getWindowWidth(context) * 2 / 3 - ScreenUtils.dip2px(context, 40.0F);
        int width = manaCost * 10 / 82;
        int margin = (ScreenUtils.getWindowWidth(context) * 2 / 3 - manaCost / 8 * num) / num / 2;
        ImageView tv = new ImageView(context);
        tv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
        lp.setMargins(margin, 0, margin, 0);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        tv.setLayoutParams(lp);
        GlideUtils.loadAvatarNoAnim(tv, icon, 10, false);
        // Three tags are set: the key ("mana") and the cost text are read back in the click
        // listener, and the combined tag, for example "mana3", lets the listener find the
        // previously selected button with findViewWithTag.
        tv.setTag(R.id.tag_first, first);
        tv.setTag(R.id.tag_second, second);
        tv.setTag(first + second);
        // Unselected buttons are drawn at 82% scale and 60% opacity; the selected one is drawn at
        // full size and full opacity.
        tv.setScaleX(0.82f);
        tv.setScaleY(0.82f);
        tv.setAlpha(0.6f);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String GoTo = (String) view.getTag(R.id.tag_first);
                String Key = (String) view.getTag(R.id.tag_second);
                if (!TextUtils.isEmpty(GoTo)) {
                    if (GoTo.equals("mana")) {
                        int key = Integer.parseInt(Key);
                        // Tapping the selected cost again clears the cost filter (-1). Tapping
                        // another cost dims the old button, found through its combined tag, then
                        // highlights the new one. For example, going from 3 to 5 dims the view
                        // tagged "mana3" and stores 5.
                        if (selectedMana == key) {
                            view.setScaleX(0.82f);
                            view.setScaleY(0.82f);
                            view.setAlpha(0.6f);
                            selectedMana = -1;
                        } else {
                            if (selectedMana != -1) {
                                manaLl.findViewWithTag(GoTo + selectedMana).setScaleX(0.82f);
                                manaLl.findViewWithTag(GoTo + selectedMana).setScaleY(0.82f);
                                manaLl.findViewWithTag(GoTo + selectedMana).setAlpha(0.6f);
                            }
                            view.setScaleX(1.0f);
                            view.setScaleY(1.0f);
                            view.setAlpha(1.0f);
                            selectedMana = key;
                        }
                    }
                    // Every tap, whether it selects or clears, re-runs the query.
                    applyFilters();
                }
            }
        });
        return tv;
    }

    //添加筛选子按钮
    @NonNull
    public TextView createFilterButton(String first, String second, String selected) {
        // Two buttons per row: each is half of two thirds of the screen width minus 28 dp, which
        // leaves room for the 7 dp margins on both sides of both buttons. On a 1080 px screen
        // where 28 dp comes to 84 px, that gives (720 - 84) / 2 = 318 px.
        int buttonWidth = (ScreenUtils.getWindowWidth(context) * 2 / 3 - ScreenUtils.dip2px(context, 28.0F)) / 2;
        TextView tv = new TextView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(buttonWidth, ScreenUtils.dp2px(context, 30.0F));
        lp.setMargins(ScreenUtils.dp2px(context, 7.0F), ScreenUtils.dp2px(context, 7.0F), ScreenUtils.dp2px(context, 7.0F), ScreenUtils.dp2px(context, 7.0F));
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        tv.setLayoutParams(lp);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv.setGravity(Gravity.CENTER);
        tv.setTag(R.id.tag_first, first);
        // The label itself is the view tag, so the selected button and the "all" button can be
        // found by text with findViewWithTag; two buttons with the same label in one panel would
        // make that lookup ambiguous.
        tv.setTag(second);
        tv.setText(second);
        if (selected.equals(second)) {
            tv.setBackgroundResource(R.drawable.full_blue_btn_voil);
            tv.setTextColor(context.getResources().getColor(R.color.color_ff));
        } else {
            setUnselectedStyle(tv);
        }
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String GoTo = (String) view.getTag(R.id.tag_first);
                String Key = (String) view.getTag();
                if (!TextUtils.isEmpty(GoTo)) {
                    if (GoTo.equals("mode")) {
                        // Choosing a different value dims the previously selected button and
                        // highlights this one. Tapping the selected value again (the else branch)
                        // drops back to "all": the tapped button is dimmed unless it already was
                        // "all", and the "all" button is highlighted. The same pattern repeats for
                        // rarity and faction below.
                        if (!selectedClazz.equals(Key) && !Key.equals("mode")) {
                            setUnselectedStyle(selectSubLl.findViewWithTag(selectedClazz));
                            view.setBackgroundResource(R.drawable.full_blue_btn_voil);
                            ((TextView) view).setTextColor(context.getResources().getColor(R.color.color_ff));
                            selectedClazz = Key;
                        } else {
                            if (!selectedClazz.equals(getString(R.string.all))) {
                                setUnselectedStyle(view);
                            }
                            // This lookup assumes the open panel contains a button labelled "all",
                            // which holds for the type, rarity and faction lists because
                            // initStrings puts "all" first in each of them.
                            selectSubLl.findViewWithTag(getString(R.string.all)).setBackgroundResource(R.drawable.full_blue_btn_voil);
                            ((TextView) (selectSubLl.findViewWithTag(getString(R.string.all)))).setTextColor(context.getResources().getColor(R.color.color_ff));
                            selectedClazz = getString(R.string.all);
                        }
                    } else if (GoTo.equals("rarity")) {
                        if (!selectedRarity.equals(Key) && !Key.equals("rarity")) {
                            setUnselectedStyle(selectSubLl.findViewWithTag(selectedRarity));
                            view.setBackgroundResource(R.drawable.full_blue_btn_voil);
                            ((TextView) view).setTextColor(context.getResources().getColor(R.color.color_ff));
                            selectedRarity = Key;
                        } else {
                            if (!selectedRarity.equals(getString(R.string.all))) {
                                setUnselectedStyle(view);
                            }
                            selectSubLl.findViewWithTag(getString(R.string.all)).setBackgroundResource(R.drawable.full_blue_btn_voil);
                            ((TextView) (selectSubLl.findViewWithTag(getString(R.string.all)))).setTextColor(context.getResources().getColor(R.color.color_ff));
                            selectedRarity = getString(R.string.all);
                        }
                    } else if (GoTo.equals("faction")) {
                        if (!selectedFaction.equals(Key) && !Key.equals("faction")) {
                            setUnselectedStyle(selectSubLl.findViewWithTag(selectedFaction));
                            view.setBackgroundResource(R.drawable.full_blue_btn_voil);
                            ((TextView) view).setTextColor(context.getResources().getColor(R.color.color_ff));
                            selectedFaction = Key;
                        } else {
                            if (!selectedFaction.equals(getString(R.string.all))) {
                                setUnselectedStyle(view);
                            }
                            selectSubLl.findViewWithTag(getString(R.string.all)).setBackgroundResource(R.drawable.full_blue_btn_voil);
                            ((TextView) (selectSubLl.findViewWithTag(getString(R.string.all)))).setTextColor(context.getResources().getColor(R.color.color_ff));
                            selectedFaction = getString(R.string.all);
                        }
                    } else if (GoTo.equals("series")) {
                        // Series toggles differently: tapping the selected series clears it back
                        // to "all" without highlighting the "all" button, and the previous
                        // highlight is only looked up when something other than "all" was
                        // selected.
                        if (selectedSeries.equals(Key)) {
                            selectedSeries = getString(R.string.all);
                            setUnselectedStyle(view);
                        } else {
                            if (!selectedSeries.equals(getString(R.string.all))) {
                                setUnselectedStyle(selectSubLl.findViewWithTag(selectedSeries));
                            }
                            view.setBackgroundResource(R.drawable.full_blue_btn_voil);
                            ((TextView) view).setTextColor(context.getResources().getColor(R.color.color_ff));
                            selectedSeries = Key;
                        }
                    }
                    // Any filter button tap closes the panel and re-runs the query through
                    // applyFilters.
                    applyFilters();
                }
            }
        });
        return tv;
    }

    //请求卡牌系列
    private void requestSeries() {
        // The series list arrives later as a HearthStoneSeriesJson in showData; until then
        // seriesList stays null and the series tab only re-requests it.
        presenter.sendKappaTwoEvent("hearthstone", 0);
    }

    //从卡组中移除一张卡牌
    private void removeCardFromDeck(int position) {
        try {
            // The card is cloned before its count changes, so editingCard keeps the count from
            // before the removal and the reset row can add it back.
            CardBean cb = deckCards.get(position);
            editingCard = cb.clone();
            // Two copies drop to one and the row stays; one copy removes the row and the map
            // entry. In both cases the total drops by exactly one, for example a deck of 30 with a
            // two-copy card becomes 29 with that card at one copy.
            switch (cb.getDeckSize()) {
                case 1:
                    deckCards.remove(position);
                    deckAdapter.refreshItemsFrom(position);
                    selectedCards.remove(cb.getId());
                    break;
                case 2:
                    deckCards.get(position).setDeckSize(1);
                    selectedCards.put(cb.getId(), deckCards.get(position));
                    break;
            }
            deckCount--;
            // Re-syncing rewrites the copy count of every loaded search result from selectedCards,
            // so the grid reflects the removal before it is redrawn.
            syncDeckSizes(searchAdapter.getCardList());
            deckAdapter.notifyDataSetChanged();
            deckFactionNumTv.setText(getString(R.string.master_card_colon) + deckCount);
            searchAdapter.notifyDataSetChanged();
            isModified = true;
            updateResetVisibility();
            updateRunes();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onNextPageClick(View v) {
        try {
            // Saves the working copy and commits it before handing the deck id to the next screen
            // with isCreate set, then closes this one; an exception at any step is printed and
            // leaves the user on this screen.
            saveTmpDeck();
            deckDb.commitCards(deckId, "hearthstone");
            deckDb.commitDeck(deckId, "hearthstone");
            Intent intent = new Intent();
            intent.setClass(context, HsDeckActivity.class);
            Bundle b = new Bundle();
            b.putInt("deckId", deckId);
            b.putString("gameStr", "hearthstone");
            b.putBoolean("isCreate", true);
            intent.putExtras(b);
            context.startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The single entry point for card queries. While a request is in flight the call is ignored;
     * applyFilters sets reloadPending so a dropped filter change is sent once the pending reply
     * arrives in showData or showResult.
     */
    private void loadCards() {
        if (isEnd) {
            // When the end flag is set, the refresh spinner is stopped here because no reply will
            // come to stop it.
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        if (!isLoading) {
            // The page number is written into the shared query map right before each send, so it
            // always matches the page that showData will hand to the adapter.
            queryParams.put("page", pageIndex);
            isLoading = true;
            presenter.saveRecord("hearthstone", queryParams);
        }
    }

    //根据卡组中的符文消耗显示符文
    private void updateRunes() {
        // All three slots are hidden first, so a slot that no branch below turns on stays hidden.
        deck_rune1_iv.setVisibility(View.GONE);
        deck_rune2_iv.setVisibility(View.GONE);
        deck_rune3_iv.setVisibility(View.GONE);
        if (deckCards.size() > 0) {
            int rune01Num = 0;
            int rune02Num = 0;
            int rune03Num = 0;
            // For each rune type, the highest cost required by any single card is kept, not a sum.
            // Cards needing blood 2 and blood 1 give 2 blood. Only HearthStoneBean cards with a
            // rune cost count.
            for (int i = 0; i < deckCards.size(); i++) {
                if (deckCards.get(i) instanceof HearthStoneBean) {
                    HearthStoneBean hsBean = (HearthStoneBean) deckCards.get(i);
                    if (hsBean.getRuneCost() != null) {
                        rune01Num = Math.max(rune01Num, hsBean.getRuneCost().getBlood());
                        rune02Num = Math.max(rune02Num, hsBean.getRuneCost().getFrost());
                        rune03Num = Math.max(rune03Num, hsBean.getRuneCost().getUnholy());
                    }

                }
            }
            // A total of 0 or more than 3 shows the unselected background with every slot hidden.
            // Otherwise the slots are filled blood first, then frost (ice image), then unholy
            // (evil image), and the remaining slots show the empty image. For example blood 2 with
            // unholy 1 shows blood, blood, evil; frost 1 alone shows ice, empty, empty.
            if (rune01Num + rune02Num + rune03Num > 3 || rune01Num + rune02Num + rune03Num <= 0) {
                GlideUtils.loadAssetRounded(Glide.with(context), deck_rune_bg, "img/stone/rune_unselected_bg.png", 0);
            } else {
                GlideUtils.loadAssetRounded(Glide.with(context), deck_rune_bg, "img/stone/rune_selected_bg.png", 0);
                if (rune01Num == 3) {
                    deck_rune1_iv.setVisibility(View.VISIBLE);
                    deck_rune2_iv.setVisibility(View.VISIBLE);
                    deck_rune3_iv.setVisibility(View.VISIBLE);
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune1_iv, "img/stone/rune_blood.png", 0);
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune2_iv, "img/stone/rune_blood.png", 0);
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune3_iv, "img/stone/rune_blood.png", 0);
                } else if (rune01Num == 2) {
                    deck_rune1_iv.setVisibility(View.VISIBLE);
                    deck_rune2_iv.setVisibility(View.VISIBLE);
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune1_iv, "img/stone/rune_blood.png", 0);
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune2_iv, "img/stone/rune_blood.png", 0);
                    if (rune02Num == 1) {
                        deck_rune3_iv.setVisibility(View.VISIBLE);
                        GlideUtils.loadAssetRounded(Glide.with(context), deck_rune3_iv, "img/stone/rune_ice.png", 0);
                    } else if (rune03Num == 1) {
                        deck_rune3_iv.setVisibility(View.VISIBLE);
                        GlideUtils.loadAssetRounded(Glide.with(context), deck_rune3_iv, "img/stone/rune_evil.png", 0);
                    }
                } else if (rune01Num == 1) {
                    deck_rune1_iv.setVisibility(View.VISIBLE);
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune1_iv, "img/stone/rune_blood.png", 0);
                    if (rune02Num == 2) {
                        deck_rune2_iv.setVisibility(View.VISIBLE);
                        deck_rune3_iv.setVisibility(View.VISIBLE);
                        GlideUtils.loadAssetRounded(Glide.with(context), deck_rune2_iv, "img/stone/rune_ice.png", 0);
                        GlideUtils.loadAssetRounded(Glide.with(context), deck_rune3_iv, "img/stone/rune_ice.png", 0);
                    } else if (rune02Num == 1) {
                        deck_rune2_iv.setVisibility(View.VISIBLE);
                        GlideUtils.loadAssetRounded(Glide.with(context), deck_rune2_iv, "img/stone/rune_ice.png", 0);
                        if (rune03Num == 1) {
                            deck_rune3_iv.setVisibility(View.VISIBLE);
                            GlideUtils.loadAssetRounded(Glide.with(context), deck_rune3_iv, "img/stone/rune_evil.png", 0);
                        }
                    } else if (rune03Num == 2) {
                        deck_rune2_iv.setVisibility(View.VISIBLE);
                        deck_rune3_iv.setVisibility(View.VISIBLE);
                        GlideUtils.loadAssetRounded(Glide.with(context), deck_rune2_iv, "img/stone/rune_evil.png", 0);
                        GlideUtils.loadAssetRounded(Glide.with(context), deck_rune3_iv, "img/stone/rune_evil.png", 0);
                    } else if (rune03Num == 1) {
                        deck_rune2_iv.setVisibility(View.VISIBLE);
                        GlideUtils.loadAssetRounded(Glide.with(context), deck_rune2_iv, "img/stone/rune_evil.png", 0);
                    }
                } else if (rune02Num == 3) {
                    deck_rune1_iv.setVisibility(View.VISIBLE);
                    deck_rune2_iv.setVisibility(View.VISIBLE);
                    deck_rune3_iv.setVisibility(View.VISIBLE);
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune1_iv, "img/stone/rune_ice.png", 0);
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune2_iv, "img/stone/rune_ice.png", 0);
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune3_iv, "img/stone/rune_ice.png", 0);
                } else if (rune02Num == 2) {
                    deck_rune1_iv.setVisibility(View.VISIBLE);
                    deck_rune2_iv.setVisibility(View.VISIBLE);
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune1_iv, "img/stone/rune_ice.png", 0);
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune2_iv, "img/stone/rune_ice.png", 0);
                    if (rune03Num == 1) {
                        deck_rune3_iv.setVisibility(View.VISIBLE);
                        GlideUtils.loadAssetRounded(Glide.with(context), deck_rune3_iv, "img/stone/rune_evil.png", 0);
                    }
                } else if (rune02Num == 1) {
                    deck_rune1_iv.setVisibility(View.VISIBLE);
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune1_iv, "img/stone/rune_ice.png", 0);
                    if (rune03Num == 2) {
                        deck_rune2_iv.setVisibility(View.VISIBLE);
                        deck_rune3_iv.setVisibility(View.VISIBLE);
                        GlideUtils.loadAssetRounded(Glide.with(context), deck_rune2_iv, "img/stone/rune_evil.png", 0);
                        GlideUtils.loadAssetRounded(Glide.with(context), deck_rune3_iv, "img/stone/rune_evil.png", 0);
                    } else if (rune03Num == 1) {
                        deck_rune2_iv.setVisibility(View.VISIBLE);
                        GlideUtils.loadAssetRounded(Glide.with(context), deck_rune2_iv, "img/stone/rune_evil.png", 0);
                    }
                } else if (rune03Num == 3) {
                    deck_rune1_iv.setVisibility(View.VISIBLE);
                    deck_rune2_iv.setVisibility(View.VISIBLE);
                    deck_rune3_iv.setVisibility(View.VISIBLE);
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune1_iv, "img/stone/rune_evil.png", 0);
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune2_iv, "img/stone/rune_evil.png", 0);
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune3_iv, "img/stone/rune_evil.png", 0);
                } else if (rune03Num == 2) {
                    deck_rune1_iv.setVisibility(View.VISIBLE);
                    deck_rune2_iv.setVisibility(View.VISIBLE);
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune1_iv, "img/stone/rune_evil.png", 0);
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune2_iv, "img/stone/rune_evil.png", 0);
                } else if (rune03Num == 1) {
                    deck_rune1_iv.setVisibility(View.VISIBLE);
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune1_iv, "img/stone/rune_evil.png", 0);
                }
                // Pads the slots that the branches above left unused: a total of 1 fills slots two
                // and three with empty runes, a total of 2 fills slot three; a total of 3 needs no
                // padding.
                if ((rune01Num + rune02Num + rune03Num) == 1) {
                    deck_rune2_iv.setVisibility(View.VISIBLE);
                    deck_rune3_iv.setVisibility(View.VISIBLE);
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune2_iv, "img/stone/rune_empty.png", 0);
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune3_iv, "img/stone/rune_empty.png", 0);
                } else if ((rune01Num + rune02Num + rune03Num) == 2) {
                    deck_rune3_iv.setVisibility(View.VISIBLE);
                    GlideUtils.loadAssetRounded(Glide.with(context), deck_rune3_iv, "img/stone/rune_empty.png", 0);
                }
            }
        } else {
            // An empty deck always shows the unselected background with no slots.
            GlideUtils.loadAssetRounded(Glide.with(context), deck_rune_bg, "img/stone/rune_unselected_bg.png", 0);
        }
    }

    private void initStrings() {
        // The card type labels listed here are also the buckets that saveTmpDeck counts, and
        // applyFilters sends the chosen label unchanged as "clazz".
        clazzList = new ArrayList<>();
        clazzList.add(getString(R.string.all));
        clazzList.add(getString(R.string.accompany));
        clazzList.add(getString(R.string.magic_arts));
        clazzList.add(getString(R.string.equipment));
        clazzList.add(getString(R.string.hero_decks));
        clazzList.add(getString(R.string.landmark));
        rarityList = new ArrayList<>();
        rarityList.add(getString(R.string.all));
        rarityList.add(getString(R.string.legend));
        rarityList.add(getString(R.string.epic));
        rarityList.add(getString(R.string.rarity));
        rarityList.add(getString(R.string.normal));
        rarityList.add(getString(R.string.base));
        factionList = new ArrayList<>();
        // The faction list has at most three entries: all, neutral and, when a deck was loaded,
        // the deck's own class.
        factionList.add(getString(R.string.all));
        factionList.add(CardStrings.localizeClassOrNeutral("Neutral"));
        if (deckBean != null) {
            factionList.add(CardStrings.localizeClassOrNeutral(deckBean.getFaction()));
        }
        // Costs 0 to 7; the 7 entry stands for seven and above (see applyFilters and the icon
        // choice in initView).
        manaList = new ArrayList<>();
        manaList.add(0);
        manaList.add(1);
        manaList.add(2);
        manaList.add(3);
        manaList.add(4);
        manaList.add(5);
        manaList.add(6);
        manaList.add(7);
    }

    //更新TabTitle样式
    private void updateTabColors(int selectedIndex) {
        // Highlights the chosen tab and resets the other three; the highlight is color_52 at night
        // and F1F1F1 by day.
        if (isNight) {
            switch (selectedIndex) {
                case 0:
                    tab0Title.setBackgroundColor(context.getResources().getColor(R.color.color_52));
                    tab1Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                    tab2Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                    tab3Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                    break;

                case 1:
                    tab0Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                    tab1Title.setBackgroundColor(context.getResources().getColor(R.color.color_52));
                    tab2Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                    tab3Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                    break;

                case 2:
                    tab0Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                    tab1Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                    tab2Title.setBackgroundColor(context.getResources().getColor(R.color.color_52));
                    tab3Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                    break;

                case 3:
                    tab0Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                    tab1Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                    tab3Title.setBackgroundColor(context.getResources().getColor(R.color.color_52));
                    tab2Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                    break;

            }
        } else {
            switch (selectedIndex) {
                case 0:
                    tab0Title.setBackgroundColor(context.getResources().getColor(R.color.color_F1F1F1));
                    tab1Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                    tab2Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                    tab3Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                    break;
                case 1:
                    tab0Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                    tab1Title.setBackgroundColor(context.getResources().getColor(R.color.color_F1F1F1));
                    tab2Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                    tab3Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                    break;
                case 2:
                    tab0Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                    tab1Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                    tab2Title.setBackgroundColor(context.getResources().getColor(R.color.color_F1F1F1));
                    tab3Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                    break;
                case 3:
                    tab0Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                    tab1Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                    tab3Title.setBackgroundColor(context.getResources().getColor(R.color.color_F1F1F1));
                    tab2Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                    break;
            }
        }
    }

    //按当前筛选条件重新查询
    private void applyFilters() {
        // A filter change starts again from page 0. If an earlier request is still pending, its
        // reply is dropped in showData and the new query is sent then.
        pageIndex = 0;
        isEnd = false;
        if (isLoading) reloadPending = true;
        // The name field is re-read on every filter change; an empty or blank name removes the key
        // from the query.
        nameRule = nameRuleTx.getText().toString().trim();
        if (TextUtils.isEmpty(nameRule)) {
            queryParams.remove("name_rule");
        } else {
            queryParams.put("name_rule", nameRule);
        }
        // Faction maps to the query as follows: neutral sends "Neutral", any other chosen label
        // sends the deck's raw faction, and "all" sends "Neutral,<faction>". The tab title shows
        // the chosen label, or the default occupation label for "all".
        if (!TextUtils.isEmpty(selectedFaction) && !selectedFaction.equals(getString(R.string.all))) {
            tab0Title.setText(selectedFaction);
            if (selectedFaction.equals(getString(R.string.neutral))) {
                queryParams.put("faction", "Neutral");
            } else if (deckBean != null) {
                queryParams.put("faction", deckBean.getFaction());
            }
        } else {
            if (deckBean != null)
                queryParams.put("faction", "Neutral," + deckBean.getFaction());

            tab0Title.setText(R.string.occupation);
        }
        if (!TextUtils.isEmpty(selectedClazz) && !selectedClazz.equals(getString(R.string.all))) {
            queryParams.put("clazz", selectedClazz);
            tab2Title.setText(selectedClazz);
        } else {
            queryParams.remove("clazz");
            tab2Title.setText(R.string.search_type);
        }
        if (!TextUtils.isEmpty(selectedRarity) && !selectedRarity.equals(getString(R.string.all))) {
            tab1Title.setText(selectedRarity);
            queryParams.put("rarity", selectedRarity);
        } else {
            tab1Title.setText(R.string.search_rarity);
            queryParams.remove("rarity");
        }
        // The series is sent by id, found by matching names in seriesList. A series other than
        // "all" can only be chosen from the series panel, which opens only after seriesList has
        // loaded.
        if (!TextUtils.isEmpty(selectedSeries) && !selectedSeries.equals(getString(R.string.all))) {
            tab3Title.setText(selectedSeries);
            for (SeriesBean sb : seriesList) {
                if (sb.getName().equals(selectedSeries)) {
                    queryParams.put("series", sb.getId());
                }
            }
        } else {
            queryParams.remove("series");
            tab3Title.setText(R.string.search_set);
        }
        // Applying a filter always closes the panel and clears every tab highlight.
        if (isNight) {
            tab0Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            tab1Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            tab2Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            tab3Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
        } else {
            tab0Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
            tab1Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
            tab2Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
            tab3Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
        }
        selectedTab = -1;
        selectSubLl.setVisibility(View.GONE);
        coverView.setVisibility(View.GONE);
        // Cost -1 drops both cost keys; cost 7 sends manaMore=7; any other cost sends manaNormal
        // with that exact value. The two keys are never present at once.
        if (selectedMana == -1) {
            queryParams.remove("manaNormal");
            queryParams.remove("manaMore");
        } else if (selectedMana == 7) {
            queryParams.put("manaMore", selectedMana);
            queryParams.remove("manaNormal");
        } else {
            queryParams.put("manaNormal", selectedMana);
            queryParams.remove("manaMore");
        }
        // With a request still pending, this call is ignored and the reloadPending flag set at the
        // start of this method re-sends the query once the reply arrives.
        loadCards();
    }

    /**
     * Dims a filter button; the view must be a TextView, as every button built by
     * createFilterButton is.
     */
    private void setUnselectedStyle(View view) {
        if (isNight) {
            view.setBackgroundResource(R.drawable.bg_stoke_e7);
            ((TextView) view).setTextColor(context.getResources().getColor(R.color.color_e6));
        } else {
            view.setBackgroundResource(R.drawable.full_blue_stoke_voil);
            ((TextView) view).setTextColor(context.getResources().getColor(R.color.primary_color));
        }
    }

    //按卡组中的数量更新卡牌列表的数量
    public List<CardBean> syncDeckSizes(List<CardBean> cardList) {
        // Changes the given list in place and returns the same list. A card that is missing from
        // selectedCards, or whose entry has zero copies, is shown with 0; otherwise it gets the
        // entry's count, for example 2 for a card held twice.
        int size = cardList.size();
        for (int i = 0; i < size; i++) {
            int cardId = cardList.get(i).getId();
            if (selectedCards.containsKey(cardId) && selectedCards.get(cardId).getDeckSize() != 0) {
                cardList.get(i).setDeckSize(selectedCards.get(cardId).getDeckSize());
            } else {
                cardList.get(i).setDeckSize(0);
            }
        }
        return cardList;
    }

    //添加卡片到卡组
    private void addCardToDeck(CardBean clickedCard) {
        isModified = true;
        boolean isHave = false;

        int position = deckCards.size(); // 默认插入到列表末尾
        int foundIndex = -1;
        // Finds the card in the deck and, for as long as it has not been found, the insertion
        // point after the last card whose cost is not above the new card's. With deck costs [1, 2,
        // 2, 5] and a new card of cost 2, position ends at 3, just before the 5-cost card. The
        // casts assume every card here is a HearthStoneBean.
        for (int i = 0; i < deckCards.size(); i++) {
            if (clickedCard.getId() == deckCards.get(i).getId()) { // 检查卡牌是否已经在卡组中
                isHave = true;
                foundIndex = i; // 找到卡牌，记录位置
                break;
            }

            // 如果要添加的卡牌消耗不小于当前卡牌
            if (((HearthStoneBean) clickedCard).getMana() >= ((HearthStoneBean) deckCards.get(i)).getMana()) {
                position = i + 1; // 更新插入位置为当前卡牌的下一个位置
            }
        }

        // Repeated taps cycle a card's count. A normal card goes 0 -> 1 -> 2 -> 0, with the last
        // tap removing both copies and subtracting 2 from deckCount. A legendary card goes 0 -> 1
        // -> 0.
        if (isHave) {
            if (clickedCard.getRarity().equals(getString(R.string.legend))) {
                deckCards.remove(foundIndex); // 传奇卡牌只有一张，可以直接移除
                deckAdapter.refreshItemsFrom(foundIndex);
                deckCount--;
                selectedCards.remove(clickedCard.getId());
            } else if (deckCards.get(foundIndex).getDeckSize() == 2) {
                deckCards.remove(foundIndex); // 如果已经有两张，则再添加一张时移除
                deckAdapter.refreshItemsFrom(foundIndex);
                deckCount -= 2;
                selectedCards.remove(clickedCard.getId());
            } else {
                // The object stored in deckCards is updated and put into the map, so both
                // structures refer to the same bean with the new count.
                deckCards.get(foundIndex).setDeckSize(2); // 更新卡牌数量
                deckCount++;
                selectedCards.put(clickedCard.getId(), deckCards.get(foundIndex)); // 更新selectedCards中的卡牌信息
            }
        } else {
            deckCount++;
            // New cards enter with one copy at the mana-ordered position, and the same object is
            // stored in both structures.
            clickedCard.setDeckSize(1);
            deckCards.add(position, clickedCard);
            selectedCards.put(clickedCard.getId(), clickedCard); // 添加到selectedCards
        }
        deckFactionNumTv.setText(getString(R.string.master_card_colon) + deckCount);
        syncDeckSizes(searchAdapter.getCardList());
        deckAdapter.notifyDataSetChanged();
        searchAdapter.notifyDataSetChanged();
        // Scrolls the deck list toward the computed position; when the card was already in the
        // deck, that position was only computed up to the found index.
        selectCardCv.smoothScrollToPosition(position);
        // Any add, including one from the reset row, clears the pending edit, so the reset row
        // hides in updateResetVisibility below.
        editingCard = null;
        updateResetVisibility();
        updateRunes();

    }

    private void updateResetVisibility() {
        if (editingCard != null) {
            hsEditResetRl.setVisibility(View.VISIBLE);
        } else {
            hsEditResetRl.setVisibility(View.GONE);
        }
    }

    public void updateEmptyView() {
        // With no results, the error image replaces the list; tapping that image reloads page 0.
        if (searchAdapter.getItemCount() == 0) {
            nullView.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        } else {
            nullView.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
        }
    }

    //统计卡组并写入临时表
    private void saveTmpDeck() throws JSONException {
        // Counts copies per card type; each JSON key below takes the count of its own type. A card
        // whose type matches none of the five labels goes into no bucket but still adds to price.
        int accompany = 0;
        int magicArts = 0;
        int hero = 0;
        int equipment = 0;
        int landmark = 0;
        int price = 0;
        // Price is the forge value times the number of copies, summed: two copies at 400 plus one
        // at 100 give 900. Every card is tagged as a master card before it is written, which is
        // the tag initData counts to get deckCount.
        for (CardBean cb : deckCards) {
            if (cb.getClazz().equals(getString(R.string.accompany))) {
                accompany += cb.getDeckSize();
            } else if (cb.getClazz().equals(getString(R.string.magic_arts))) {
                magicArts += cb.getDeckSize();
            } else if (cb.getClazz().equals(getString(R.string.equipment))) {
                equipment += cb.getDeckSize();
            } else if (cb.getClazz().equals(getString(R.string.hero_decks))) {
                hero += cb.getDeckSize();
            } else if (cb.getClazz().equals(getString(R.string.landmark))) {
                landmark += cb.getDeckSize();
            }
            price += ((HearthStoneBean) cb).getForge() * cb.getDeckSize();
            cb.setPosTag(getString(R.string.master_card));
        }
        // The per-type counts are stored as a JSON object keyed by the localized type labels.
        JSONObject jo = new JSONObject();
        jo.put(getString(R.string.accompany), accompany);
        jo.put(getString(R.string.magic_arts), magicArts);
        jo.put(getString(R.string.hero_decks), hero);
        jo.put(getString(R.string.equipment), equipment);
        jo.put(getString(R.string.landmark), landmark);
        // Both deck fields are written before the card rows are replaced; a JSONException or a
        // database failure reaches the caller, and every caller catches it and prints it.
        deckDb.updateTmpDeckField("price", String.valueOf(price), deckId, "hearthstone");
        deckDb.updateTmpDeckField("clazzCount", jo.toString().trim(), deckId, "hearthstone");
        deckDb.replaceTmpCards(deckCards, deckId, "hearthstone");
    }

    @Override
    public void showResult(Object o) {
        // Every message reaching this method is expected to be a String and is shown as a toast.
        String msg = (String) o;
        ToastUtils.showToastWithAppContext(msg);
        // A failed page ends the pending request; a filter chosen meanwhile is queried now.
        isLoading = false;
        if (reloadPending) {
            reloadPending = false;
            loadCards();
        }
    }

    @Override
    public void showData(Object o) {
        // Card page replies. When a filter changed while this request was in flight, the reply is
        // dropped and the query is sent again with the new filters, starting from page 0.
        if (o instanceof HearthStoneCardListJson) {
            HearthStoneCardListJson list = (HearthStoneCardListJson) o;
            List<CardBean> clist = list.getList();
            // Post-increment: addCards gets the index of the page just loaded, and the next
            // loadCards asks for the page after it. isLoading is cleared here.
            if (reloadPending) {
                reloadPending = false;
                isLoading = false;
                loadCards();
                return;
            }
            searchAdapter.addCards(syncDeckSizes(clist), pageIndex++);
            isLoading = false;
            // Stops the pull-to-refresh spinner started by a refresh, then shows either the list
            // or the empty image.
            swipeRefreshLayout.setRefreshing(false);
            updateEmptyView();
        } else if (o instanceof HearthStoneSeriesJson) {
            HearthStoneSeriesJson hsj = (HearthStoneSeriesJson) o;
            // An "all" entry is put in front with the standard flag set, so it survives the
            // standard-format filter in the series panel and gives that panel a way back to no
            // series filter.
            seriesList = hsj.getList();
            HearthStoneSeriesBean series = new HearthStoneSeriesBean();
            series.setStandard(1);
            series.setName(getString(R.string.all));
            seriesList.add(0, series);
        } else if (o instanceof CardCollectionJson) {
            CardCollectionJson ccj = (CardCollectionJson) o;
            // A reply of this type is reported with a success toast, or with the server's message
            // when it failed.
            if (ccj.isSuccess()) {
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.collection_success));
            } else {
                ToastUtils.showToastWithAppContext(ccj.getMsg());
            }
        }
    }

    public void collectParams(HashMap<String, Object> param) {
        if (param == null) {
            return;
        }
        Set<Map.Entry<String, Object>> set = param.entrySet();
        for (Map.Entry<String, Object> el : set) {
            paramKeys.add(el.getKey());
            paramValues.add(String.valueOf(el.getValue()));
        }
    }
}
