/*
 * Lets the user pick cards for a verse deck, with a paged, filterable card grid, a list of the
 * cards already in the deck, and a running count of main-deck cards. initData loads the working
 * deck, its cards and a map of copy counts keyed by card id from DeckDatabase's tmp tables, and it
 * also seeds requestParams. loadPage and fetchCards send requests through DataPresenter, and every
 * reply comes back through showData, which dispatches on the reply's type. Grid taps go through
 * onCardTapped and deck-row taps through removeCardAtIndex; both keep deckCards, cardCountMap and
 * deckSize in step and re-mark the grid's copy counts. Filter chips and mana icons change the
 * filter fields and call applyFilters, which rebuilds requestParams and restarts paging. Leaving
 * through goToDeck or the back dialog writes the counts to the tmp tables and then either commits
 * them, deletes the deck or calls backupDeckToTmp.
 */
package com.evvirel.iplaymtg.cardtools.verse;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.evvirel.iplaymtg.cardtools.bean.CardInfoBean;
import com.evvirel.iplaymtg.cardtools.bean.CardListBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckDetailJson;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneSeriesBean;
import com.evvirel.iplaymtg.cardtools.bean.SeriesBean;
import com.evvirel.iplaymtg.cardtools.bean.VerseCardBean;
import com.evvirel.iplaymtg.cardtools.bean.VerseCardInfoJson;
import com.evvirel.iplaymtg.cardtools.bean.VerseCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.VerseDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.VerseSeriesBean;
import com.evvirel.iplaymtg.cardtools.bean.VerseSeriesJson;
import com.evvirel.iplaymtg.cardtools.biz.CardViewUtils;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.YDialog;

import app.card.preview2.CardDeckHelper;
import app.card.preview2.CardStrings;
import app.card.preview2.VerseCardPopup;
import app.database.DeckDatabase;
import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.GlideUtils;
import app.util3.KeyboardUtils;
import app.util3.LoadingDialogs;
import app.util3.EventBus;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VerseCreatDeckCardActivity extends BaseActivity implements DataView {
    @Bind(R.id.page_cancel_iv)
    public ImageView pageCancelIv;
    @Bind(R.id.page_cancel_tv)
    public TextView pageCancelTv;
    @Bind(R.id.list_srlv)
    public RecyclerView listSrlv;
    @Bind(R.id.swipeRefreshLayout)
    public SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.null_view)
    public ImageView nullView;
    @Bind(R.id.topmenu)
    public RelativeLayout topmenu;
    @Bind(R.id.search_tx)
    public TextView searchTx;
    @Bind(R.id.mana_ll)
    public LinearLayout manaLl;
    @Bind(R.id.name_rule_tx)
    public EditText nameRuleTx;
    @Bind(R.id.select_item_ll)
    public LinearLayout selectItemLl;
    @Bind(R.id.select_card_cv)
    public RecyclerView selectCardCv;
    @Bind(R.id.next_page_tv)
    public TextView nextPageTv;
    @Bind(R.id.deck_cards_rl)
    public RelativeLayout deckCardsRl;
    @Bind(R.id.tab_0_title)
    public TextView tab0Title;
    @Bind(R.id.tab_1_title)
    public TextView tab1Title;
    @Bind(R.id.tab_2_title)
    public TextView tab2Title;
    @Bind(R.id.toolbar)
    public RelativeLayout toolbar;
    @Bind(R.id.view13)
    public View dv;
    @Bind(R.id.page_title_tv)
    public TextView pageTitleTv;
    @Bind(R.id.page_right_tv)
    public TextView pageRightTv;
    @Bind(R.id.dv0)
    public View dv0;
    @Bind(R.id.dv3)
    public View dv3;
    @Bind(R.id.tab_0_dv)
    public View tab0Dv;
    @Bind(R.id.tab_1_dv)
    public View tab1Dv;
    @Bind(R.id.tab_2_dv)
    public View tab2Dv;
    @Bind(R.id.linear_gwent_search)
    public RelativeLayout linearGwentSearch;
    @Bind(R.id.select_sub_ll)
    public LinearLayout selectSubLl;
    @Bind(R.id.select_rl)
    public RelativeLayout selectRl;
    @Bind(R.id.card_rl)
    public RelativeLayout cardRl;
    @Bind(R.id.tab_3_title)
    public TextView tab3Title;
    @Bind(R.id.cover_view)
    public View coverView;
    @Bind(R.id.deck_cards_info_rl)
    public RelativeLayout deckCardsInfoRl;
    @Bind(R.id.deck_faction_img)
    public ImageView deckFactionImg;
    @Bind(R.id.deck_faction_tv)
    public TextView deckFactionTv;
    @Bind(R.id.deck_faction_num_tv)
    public TextView deckFactionNumTv;
    @Bind(R.id.deck_faction_bg)
    public ImageView deckFactionBg;
    @Bind(R.id.hs_edit_card_rl)
    public LinearLayout hsEditCardRl;
    @Bind(R.id.hs_edit_reset_iv)
    public ImageView hsEditResetIv;
    @Bind(R.id.hs_edit_reset_tv)
    public TextView hsEditResetTv;
    @Bind(R.id.hs_edit_reset_rl)
    public RelativeLayout hsEditResetRl;
    @Bind(R.id.page_right_iv)
    public ImageView pageRightIv;
    @Bind(R.id.recyclerView_rl)
    public RelativeLayout recyclerViewRl;
    @Bind(R.id.page)
    public RelativeLayout page;

    private Context context;
    /**
     * Read from the launching intent. When it is true, the back dialog appears even if no card
     * changed, and its first button deletes the deck instead of calling backupDeckToTmp.
     */
    private boolean isCreateDeck = false;

    private SharedPreferences prefs;
    private int international = 0;
    private boolean isNightMode;
    public SearchCardListAdapter cardListAdapter;
    private String token;
    private DataPresenter cardPresenter;
    private DeckDatabase deckDataManager;
    /**
     * Keys and values appended by fillRequestParams, kept as two lists in matching order.
     */
    private ArrayList<String> paramKeys = new ArrayList<>();
    private ArrayList<String> paramValues = new ArrayList<>();
    /**
     * Query sent with every card-list request. initData seeds it, applyFilters adds or removes the
     * filter entries, and loadPage sets "page" just before each send.
     */
    private HashMap<String, Object> requestParams;
    /**
     * Set by loadPage when a page request goes out and cleared when a VerseCardListJson arrives in
     * showData, so scrolling does not send the same page twice. applyFilters also clears it so
     * that a new filter request is not blocked by one still in flight.
     */
    private boolean isRequesting = false;
    private boolean isLastPage = false;
    /**
     * Index of the next page to request. showData advances it after each page arrives, and a
     * refresh, a tap on the empty view or applyFilters resets it to 0.
     */
    private int pageNo = 0;
    private DeckCardResultAdapter deckCardAdapter;
    private int deckId;
    /**
     * Cards currently in the deck, one entry per distinct card, with the copy count held in each
     * card's deckSize. This same list is handed to deckCardAdapter, so changing it and calling
     * notifyDataSetChanged updates the deck list on screen.
     */
    private ArrayList<CardBean> deckCards = new ArrayList<>();

    private Dialog loadingDialog;

    /**
     * Total main-deck copies, shown after "主牌：". onCardTapped and removeCardAtIndex change it step
     * by step instead of recounting deckCards, so every change to deckCards must adjust it as
     * well.
     */
    private int deckSize = 0;

    //筛选
    private String searchKeyword;
    /**
     * Mana costs 0 to 7 used to build the mana icon row; 7 is also the value that applyFilters
     * sends as manaMore.
     */
    private ArrayList<Integer> manaOptions;
    private ArrayList<String> factionOptions;
    private ArrayList<String> typeOptions;
    private ArrayList<String> rarityOptions;
    private ArrayList<SeriesBean> seriesList;
    /**
     * Which filter panel is open: 0 faction, 1 rarity, 2 type, 3 series, and -1 when none is open.
     * Tapping the open tab's title again closes its panel.
     */
    private int tabIndex = -1;
    /**
     * Selected mana cost, or -1 for no mana filter.
     */
    private int manaFilter = -1;
    /**
     * The four filter fields below hold the selected chip's text. "全部" is the value applyFilters
     * treats as no filter for that field.
     */
    private String factionFilter = "全部";
    private String typeFilter = "全部";
    private String rarityFilter = "全部";
    private String seriesFilter = "全部";
    private VerseDeckBean verseDeck;
    public static final String FORMAT_ROTATE="rotate";
    /**
     * 1 when the deck's format maps to the rotate request and 0 otherwise. initData overwrites the
     * stored preference value in both branches, and fetchCards picks its series request by this
     * flag.
     */
    private int rotateFlag = -1;
    /**
     * Card id mapped to the deck entry that holds its copy count. markDeckCounts uses it to stamp
     * counts onto grid cards, so it must get the same add, update and remove steps as deckCards.
     */
    public Map<Integer, CardBean> cardCountMap = new HashMap<>();
    private DataPresenter cardPresenterDetail;
    /**
     * Set by any add or remove, and it makes handleBackAction ask before leaving.
     */
    private boolean deckChanged = false;
    private VerseDeckBean deckDetailBean;
    private CardListBean cardListJson;
    private YDialog exitDialog;
    /**
     * Clone of the card whose copy was last removed from the deck list. While it is non-null the
     * reset row is shown, and tapping that row adds the copy back through onCardTapped, which then
     * clears this field.
     */
    private CardBean editingCard;
    private VerseCardPopup cardDetailPopup;
    /**
     * Id of the card whose details were last requested, or -1 before any request;
     * requestCardDetail sends nothing while it is negative.
     */
    private int pendingCardId = -1;
    private CardInfoBean cardInfo;

    /**
     * Steps run in a fixed order. initData must come first because initFilterOptions reads
     * verseDeck, and initFilterOptions must come before bindListeners because bindListeners builds
     * the mana row from manaOptions. loadPage then requests the first card page and fetchCards
     * requests the series list.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deck_select_card_layout);
        ButterKnife.bind(this);

        initData();
        initFilterOptions();
        bindListeners();
        applyNightTheme();
        loadPage();
        fetchCards();
    }

    /**
     * Reads preferences and intent extras, loads the working copy of the deck and its cards from
     * DeckDatabase, and builds the base card query. Each page asks for 33 cards, and the query
     * limits results to deckable cards and to the deck's faction plus Neutral.
     */
    private void initData() {
        context = this;
        prefs = this.getSharedPreferences("iplaymtg", MODE_PRIVATE);
        cardPresenter = new DataPresenter(this, this);
        rotateFlag = prefs.getInt("rotate", -1);
        isNightMode = prefs.getBoolean("isNight", false);
        token = prefs.getString("Token", "");

        deckDataManager = DeckDatabase.getInstance(context);
        deckDataManager.openDatabase();
        // -1 when the intent has no deckId; loadDeck and the card queries below then run with that
        // id.
        deckId = getIntent().getIntExtra("deckId", -1);
        cardPresenterDetail = new DataPresenter(this, this);
        isCreateDeck = getIntent().getBooleanExtra("isCreateDeck", false);
        international = getIntent().getIntExtra("international", international);
        verseDeck = (VerseDeckBean) deckDataManager.loadDeck(deckId, "deck_tmp_table", "verse");
        requestParams = new HashMap<>();
        requestParams.put("statistic", "total");
        requestParams.put("size", "33");
        requestParams.put("deckable", "1");
        requestParams.put("international", international);
        if (verseDeck != null) {
            // "rotate" and "指定系列" both lead to the rotate query, and the deck's format is
            // rewritten to "指定系列". Any other format leads to the unlimited query with format
            // "无限制", and pageTitleTv later shows that normalized format.
            if (verseDeck.getFormat().equals(FORMAT_ROTATE)
                    || verseDeck.getFormat().equals("指定系列")) {
                rotateFlag = 1;
                requestParams.put(FORMAT_ROTATE, "1");
                verseDeck.setFormat("指定系列");
            } else {
                rotateFlag = 0;
                requestParams.put("unlimited", "1");
                verseDeck.setFormat("无限制");
            }
        } else {
            rotateFlag = 0;
            requestParams.put("unlimited", "1");
            if (verseDeck != null) {
                verseDeck.setFormat("无限制");
            }
        }
        if (verseDeck != null) {
            requestParams.put("faction", "Neutral," + verseDeck.getFaction());
        }
        // The deck's cards and the copy map come from the tmp tables, so edits made here stay
        // apart from the committed deck until commitCards and commitDeck run.
        deckCards = deckDataManager.getCards(deckId, "card_tmp_table", "verse");
        cardCountMap = deckDataManager.getCardMap(deckId, "verse");
        deckSize = deckDataManager.getCardCountByPosTag("主牌", deckId, "verse");
    }

    /**
     * Wires every click, touch, scroll and adapter callback, fills the header from verseDeck and
     * builds the mana icon row. It needs initFilterOptions to have run already.
     */
    private void bindListeners() {
        pageCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackAction();
            }
        });
        nameRuleTx.setCursorVisible(false);
        searchTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchKeyword = nameRuleTx.getText().toString().trim();
                KeyboardUtils.hideKeyboard(context, searchTx);
                applyFilters();
            }
        });
        // Header is filled only when a deck was loaded; otherwise the layout's own title and
        // faction views are left as they are.
        if (verseDeck != null) {
            pageTitleTv.setText(context.getString(R.string.create) + verseDeck.getFormat() + "套牌");
            deckFactionTv.setText(CardStrings.localizeVerseFaction(verseDeck.getFaction()));
            deckFactionNumTv.setText("主牌：" + deckSize);
            GlideUtils.loadSmart(deckFactionImg, "img/verse/faction/" + verseDeck.getFaction() + ".png");
        }
        deckFactionBg.setBackgroundResource(R.drawable.verse_create_bg);
        nullView.setImageResource(isNightMode ? R.drawable.nav_load_error_n
                : R.drawable.nav_load_error);

        // Opens the faction panel, or closes it if it is already open. Chips are laid out two per
        // row: a new horizontal row starts whenever count is even. For example, options ["全部",
        // Neutral, deck faction] give rows [全部, Neutral] and [deck faction].
        tab0Title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabIndex != 0) {
                    applyTabBackgrounds(0);
                    tabIndex = 0;
                    selectSubLl.setVisibility(View.VISIBLE);
                    selectSubLl.removeAllViews();
                    int count = 0;
                    LinearLayout linearLayout = null;
                    for (String s : factionOptions) {
                        if (count % 2 == 0) {
                            linearLayout = CardViewUtils.createVerticalLayout(context);
                            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                            selectSubLl.addView(linearLayout);
                        }
                        count++;
                        linearLayout.addView(createFilterChip("faction", s, factionFilter));
                    }
                    // coverView sits behind the panel, and touching it closes whichever panel is
                    // open.
                    if (!coverView.isShown()) {
                        coverView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (isNightMode) {
                        tab0Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                    } else {
                        tab0Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                    }
                    tabIndex = -1;
                    selectSubLl.setVisibility(View.GONE);
                    coverView.setVisibility(View.GONE);
                }
            }
        });
        // Consumes every touch on the panel so that touches do not fall through to coverView,
        // which would close the panel.
        selectSubLl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Rarity panel; it follows the same open, close and two-per-row layout as the faction tab.
        tab1Title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabIndex != 1) {
                    applyTabBackgrounds(1);
                    tabIndex = 1;
                    selectSubLl.setVisibility(View.VISIBLE);
                    selectSubLl.removeAllViews();
                    int count = 0;
                    LinearLayout linearLayout = null;
                    for (String s : rarityOptions) {
                        if (count % 2 == 0) {
                            linearLayout = CardViewUtils.createVerticalLayout(context);
                            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                            selectSubLl.addView(linearLayout);
                        }
                        count++;
                        linearLayout.addView(createFilterChip("rarity", s, rarityFilter));
                    }
                    if (!coverView.isShown()) {
                        coverView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (isNightMode) {
                        tab1Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                    } else {
                        tab1Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                    }
                    tabIndex = -1;
                    selectSubLl.setVisibility(View.GONE);
                    coverView.setVisibility(View.GONE);
                }
            }
        });
        // Type panel; its chips carry the tag "mode", which createFilterChip maps to typeFilter.
        tab2Title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabIndex != 2) {
                    applyTabBackgrounds(2);
                    tabIndex = 2;
                    selectSubLl.setVisibility(View.VISIBLE);
                    selectSubLl.removeAllViews();
                    int count = 0;
                    LinearLayout linearLayout = null;
                    for (String s : typeOptions) {
                        if (count % 2 == 0) {
                            linearLayout = CardViewUtils.createVerticalLayout(context);
                            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                            selectSubLl.addView(linearLayout);
                        }
                        count++;
                        linearLayout.addView(createFilterChip("mode", s, typeFilter));
                    }
                    if (!coverView.isShown()) {
                        coverView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (isNightMode) {
                        tab2Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                    } else {
                        tab2Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                    }
                    tabIndex = -1;
                    selectSubLl.setVisibility(View.GONE);
                    coverView.setVisibility(View.GONE);
                }
            }
        });

        // Series panel. The series list arrives later through showData, so if it is still null
        // this tap only asks for it again and returns, and the user has to tap once more to open
        // the panel.
        tab3Title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (seriesList == null) {
                    fetchCards();
                    return;
                }
                if (tabIndex != 3) {
                    applyTabBackgrounds(3);
                    tabIndex = 3;
                    selectSubLl.setVisibility(View.VISIBLE);
                    selectSubLl.removeAllViews();
                    int count = 0;
                    LinearLayout linearLayout = null;
                    for (SeriesBean s : seriesList) {
                        if (verseDeck.getFormat().equals("standard")
                                || verseDeck.getFormat().equals("标准")) {
                            if (((HearthStoneSeriesBean) s).getStandard() == 0) {
                                continue;
                            }
                        }
                        if (count % 2 == 0) {
                            linearLayout = CardViewUtils.createVerticalLayout(context);
                            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                            selectSubLl.addView(linearLayout);
                        }
                        count++;
                        linearLayout.addView(createFilterChip("series", s.getName(), seriesFilter));
                    }
                    if (!coverView.isShown()) {
                        coverView.setVisibility(View.VISIBLE);
                    }
                } else {
                    tabIndex = -1;
                    if (isNightMode) {
                        tab3Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                    } else {
                        tab3Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                    }
                    selectSubLl.setVisibility(View.GONE);
                    coverView.setVisibility(View.GONE);
                }
            }
        });

        // Reset row: adds back the copy that removeCardAtIndex last took out of the deck. Nothing
        // happens when no such copy is held.
        hsEditCardRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editingCard==null)return;
                onCardTapped(editingCard);
            }
        });

        nextPageTv.setOnClickListener(v -> goToDeck(v));

        // One icon per mana cost, with 8 icons per row. Cost 7 uses the "7+" image because
        // applyFilters sends 7 as a minimum cost rather than an exact one.
        for (Integer i : manaOptions) {
            if (i != 7) {
                manaLl.addView(createManaIcon("mana", String.valueOf(i),
                        "file:///android_asset/img/verse/color/" + i + ".png", 8));
            } else {
                manaLl.addView(createManaIcon("mana", String.valueOf(i),
                        "file:///android_asset/img/verse/color/" + i + "+.png", 8));
            }
        }

        // Card grid in three staggered columns. The adapter shows each card's deckSize, which
        // markDeckCounts keeps in line with cardCountMap.
        cardListAdapter = new SearchCardListAdapter(context, isNightMode, prefs.getBoolean("ShowArticleImg", true),
                "verse", Glide.with(this));
        cardListAdapter.setLookMoreMode(1);
        listSrlv.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        listSrlv.setAdapter(cardListAdapter);
        listSrlv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Pull-to-refresh stays enabled only while the first visible child's top is at or
                // below the list's top edge, so a swipe down in mid-list scrolls the grid instead
                // of refreshing it.
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ?
                        0 : recyclerView.getChildAt(0).getTop();

                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                    int[] lastVisibleItemPositions = layoutManager.findLastVisibleItemPositions(null);
                    int lastItemPosition = recyclerView.getLayoutManager().getItemCount();
                    // Loads the next page while scrolling down once the first column's last
                    // visible position is within 8 of the item count. For example, with 33 items
                    // loaded, reaching position 25 triggers loadPage; isRequesting stops repeat
                    // calls while that page is in flight.
                    if (lastVisibleItemPositions[0] >= lastItemPosition - 8 && dy > 0) {
                        loadPage();
                    }
                }
            }
        });
        cardListAdapter.setListener(new SearchCardListAdapter.OnCardActionListener() {
            @Override
            public void onCardClick(int pos) {
                // At 40 main-deck cards, taps are refused unless the card already has 3 copies,
                // because onCardTapped then removes it and lowers the count.
                if (deckSize >= 40 && cardListAdapter.getCardList().get(pos).getDeckSize() != 3) {
                    ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.you_have_add_40_decks));
                    return;
                }
                onCardTapped(cardListAdapter.getCardList().get(pos));
            }

            @Override
            public void onLookMoreClick(int pos) {
                // Remembers which card to show; the details arrive later in showData as a
                // CardInfoBean, which bindCardInfo passes to the popup.
                pendingCardId = cardListAdapter.getCardList().get(pos).getId();
                requestCardDetail();
                cardRl.setVisibility(View.VISIBLE);
            }
        });
        // Popup that shows card details, built once and placed inside cardRl. Closing it hides
        // cardRl again.
        cardDetailPopup = new VerseCardPopup(context, "verse", cardListAdapter.getCardList());
        View cardInfoView = cardDetailPopup.createView();
        cardRl.addView(cardInfoView);
        cardDetailPopup.setListener(new VerseCardPopup.VerseCardListener() {
            @Override
            public void onClose() {
                cardRl.setVisibility(View.GONE);
            }

            @Override
            public void onFlip() {

            }
        });
        // Touching the dim cover closes the open panel and resets every tab background without
        // applying any filter change, and it consumes the touch.
        coverView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tabIndex = -1;
                if (isNightMode) {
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
            }
        });
        // Refresh and a tap on the empty view both restart from page 0 with the current
        // requestParams.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 0;
                loadPage();
            }
        });

        nullView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageNo = 0;
                loadPage();
            }
        });

        // Deck list. Tapping a row removes one copy of that card.
        deckCardAdapter = new DeckCardResultAdapter(context, "verse", isNightMode);
        selectCardCv.setAdapter(deckCardAdapter);
        selectCardCv.setLayoutManager(new LinearLayoutManager(context));
        deckCardAdapter.setOnCardClickListener(new DeckCardResultAdapter.OnCardClickListener() {
            @Override
            public void onCardClick(int position) {
                removeCardAtIndex(position);
            }
        });
        deckCardAdapter.setItems(deckCards);
    }

    /**
     * Recolors the page for night mode. Day mode keeps the layout's own colors, so nothing is done
     * in that case.
     */
    private void applyNightTheme() {
        if (isNightMode) {
            findViewById(R.id.page).setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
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
            nameRuleTx.setTextColor(context.getResources().getColor(R.color.night_title_color));
        }
    }

    /**
     * Builds the option lists for the filter panels. Each of the three string lists starts with
     * "全部", which is the chip that applyFilters treats as no filter, and the faction list adds the
     * deck's own faction only when a deck was loaded.
     */
    private void initFilterOptions() {
        typeOptions = new ArrayList<>();
        typeOptions.add("全部");
        typeOptions.add(this.getString(R.string.verser_suite));
        typeOptions.add(this.getString(R.string.verse_magical));
        typeOptions.add(this.getString(R.string.verse_amulet));
        rarityOptions = new ArrayList<>();
        rarityOptions.add("全部");
        rarityOptions.add(this.getString(R.string.verser_Broze));
        rarityOptions.add(this.getString(R.string.verser_Sliver));
        rarityOptions.add(this.getString(R.string.gold_card));
        rarityOptions.add(this.getString(R.string.hong_card));
        factionOptions = new ArrayList<>();
        factionOptions.add("全部");
        factionOptions.add(CardStrings.localizeFaction("Neutral"));
        if (verseDeck != null) {
            factionOptions.add(CardStrings.localizeVerseFaction(verseDeck.getFaction()));
        }
        manaOptions = new ArrayList<>();
        manaOptions.add(0);
        manaOptions.add(1);
        manaOptions.add(2);
        manaOptions.add(3);
        manaOptions.add(4);
        manaOptions.add(5);
        manaOptions.add(6);
        manaOptions.add(7);
    }

    /**
     * Removes one copy of the card at cardIndex in the deck list: 1 copy drops the row, and 2 or 3
     * copies lose one each. The card is cloned into editingCard before any change so the reset row
     * can add it back. An index outside the list throws on get, and the catch block then leaves
     * every field unchanged.
     */
    private void removeCardAtIndex(final int cardIndex) {
        try {
            CardBean card = deckCards.get(cardIndex);
            editingCard = card.clone();
            final int currentCount = card.getDeckSize();
            switch (currentCount) {
                case 1:
                    deckCards.remove(cardIndex);
                    // Removing the row shifts later rows up, so the adapter refreshes from this
                    // index on.
                    deckCardAdapter.refreshItemsFrom(cardIndex);
                    cardCountMap.remove(card.getId());
                    break;
                case 2:
                    deckCards.get(cardIndex).setDeckSize(1);
                    cardCountMap.put(card.getId(), deckCards.get(cardIndex));
                    break;
                case 3:
                    deckCards.get(cardIndex).setDeckSize(2);
                    cardCountMap.put(card.getId(), deckCards.get(cardIndex));
                    break;
            }
            // Every branch removes exactly one copy, so the main-deck total drops by one in all
            // cases.
            deckSize--;
            // Re-stamps counts on the grid so that its badges match the new map.
            markDeckCounts(cardListAdapter.getCardList());
            deckCardAdapter.notifyDataSetChanged();
            deckFactionNumTv.setText("主牌：" + deckSize);
            cardListAdapter.notifyDataSetChanged();
            deckChanged = true;
            updateEditResetVisibility();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Requests details for pendingCardId; the reply is handled in showData.
     */
    private void requestCardDetail() {
        if (pendingCardId >= 0)
            cardPresenterDetail.sendCodeEvent("verse", pendingCardId, token);
    }

    /**
     * Sends the request for page pageNo unless the last page is known (this also stops the refresh
     * spinner) or a request is already in flight. The reply goes through showData, which clears
     * isRequesting.
     */
    private void loadPage() {
        if (isLastPage) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        if (!isRequesting) {
            requestParams.put("page", pageNo);
            isRequesting = true;
            cardPresenter.saveRecord("verse", requestParams);
        }
    }

    /**
     * Requests the series list. Which presenter call is used depends on rotateFlag, and seriesList
     * is filled only when showData receives a VerseSeriesJson.
     */
    private void fetchCards() {
        if (rotateFlag == 1) {
            cardPresenter.sendNuTwoEvent("verse", 0, 1);
        } else {
            cardPresenter.sendKappaTwoEvent("verse", 0);
        }
    }

    /**
     * Continue button. An empty deck only shows a toast. Otherwise the counts are written to the
     * tmp tables, the cards and deck are committed, and the deck screen opens with isCreate set,
     * replacing this screen. If updateDeckCounts throws, the exception is caught and the user
     * stays here.
     */
    private void goToDeck(View view) {
        if (deckCards.size() <= 0) {
            ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.add_single_card));
            return;
        }
        try {
            updateDeckCounts();
            deckDataManager.commitCards(deckId, "verse");
            deckDataManager.commitDeck(deckId, "verse");
            Intent intent = new Intent();
            intent.setClass(context, VerseDeckActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("deckId", deckId);
            bundle.putString("gameStr", "verse");
            bundle.putBoolean("isCreate", true);
            intent.putExtras(bundle);
            context.startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds requestParams from the search text and the filter fields, relabels the tabs, closes
     * any open panel and requests page 0. Paging state is reset first so that loadPage is not
     * blocked by isLastPage or by a request still in flight.
     */
    private void applyFilters() {
        pageNo = 0;
        isLastPage = false;
        isRequesting = false;
        searchKeyword = nameRuleTx.getText().toString().trim();
        if (TextUtils.isEmpty(searchKeyword)) {
            requestParams.remove("name_rule");
        } else {
            requestParams.put("name_rule", searchKeyword);
        }
        // A specific faction chip narrows the query. "中立" sends "Neutral" and any other chip sends
        // the deck's faction, because the panel offers only those two besides "全部". With "全部", the
        // query goes back to "Neutral," plus the deck's faction.
        if (!TextUtils.isEmpty(factionFilter) && !factionFilter.equals("全部")) {
            tab0Title.setText(factionFilter);
            if (factionFilter.equals("中立")) {
                requestParams.put("faction", "Neutral");
            } else if (verseDeck != null) {
                requestParams.put("faction", verseDeck.getFaction());
            }
        } else if (verseDeck != null) {
            requestParams.put("faction", "Neutral," + verseDeck.getFaction());
            tab0Title.setText("职业");
        }
        if (!TextUtils.isEmpty(typeFilter) && !typeFilter.equals("全部")) {
            requestParams.put("mainType", typeFilter);
            tab2Title.setText(typeFilter);
        } else {
            requestParams.remove("mainType");
            tab2Title.setText("类型");
        }
        if (!TextUtils.isEmpty(rarityFilter) && !rarityFilter.equals("全部")) {
            tab1Title.setText(rarityFilter);
            // The rarity chip text goes through CardStrings.normalizeVerseCoin before it is sent.
            requestParams.put("rarity", CardStrings.normalizeVerseCoin(rarityFilter));
        } else {
            tab1Title.setText("稀有度");
            requestParams.remove("rarity");
        }
        if (!TextUtils.isEmpty(seriesFilter) && !seriesFilter.equals("全部")) {
            tab3Title.setText(seriesFilter);
            // The series chip text is matched by name to a series id. If several entries share the
            // name, the last match is the id that is sent.
            for (SeriesBean bean : seriesList) {
                if (bean.getName().equals(seriesFilter)) {
                    requestParams.put("series", bean.getId());
                }
            }
        } else {
            requestParams.remove("series");
            tab3Title.setText("系列");
        }
        if (isNightMode) {
            tab0Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
            tab1Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
            tab2Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
            tab3Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
        } else {
            tab0Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
            tab1Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
            tab2Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
            tab3Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
        }
        tabIndex = -1;
        selectSubLl.setVisibility(View.GONE);
        coverView.setVisibility(View.GONE);
        int mana = manaFilter;
        // Mana -1 removes both entries. Mana 7 sends manaMore (7 or more, as the comment below
        // says). Any other mana sends an exact manaNormal. Only one of the two keys is ever left
        // in the query.
        if (mana == -1) {
            requestParams.remove("manaNormal");
            requestParams.remove("manaMore");
        } else if (mana == 7) {
            //7表示7费及以上
            requestParams.put("manaMore", mana);
            requestParams.remove("manaNormal");
        } else {
            requestParams.put("manaNormal", mana);
            requestParams.remove("manaMore");
        }
        loadPage();
    }

    //高亮选中的筛选标签
    private void applyTabBackgrounds(int index) {
        if (isNightMode) {
            if (index == 0) {
                tab0Title.setBackgroundColor(context.getResources().getColor(R.color.color_52));
                tab1Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                tab2Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                tab3Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            } else if (index == 1) {
                tab0Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                tab1Title.setBackgroundColor(context.getResources().getColor(R.color.color_52));
                tab2Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                tab3Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            } else if (index == 2) {
                tab0Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                tab1Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                tab2Title.setBackgroundColor(context.getResources().getColor(R.color.color_52));
                tab3Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            } else if (index == 3) {
                tab0Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                tab1Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                tab3Title.setBackgroundColor(context.getResources().getColor(R.color.color_52));
                tab2Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            }
        } else {
            if (index == 0) {
                tab0Title.setBackgroundColor(context.getResources().getColor(R.color.color_F1F1F1));
                tab1Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                tab2Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                tab3Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
            } else if (index == 1) {
                tab0Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                tab1Title.setBackgroundColor(context.getResources().getColor(R.color.color_F1F1F1));
                tab2Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                tab3Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
            } else if (index == 2) {
                tab0Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                tab1Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                tab3Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                tab2Title.setBackgroundColor(context.getResources().getColor(R.color.color_F1F1F1));
            } else if (index == 3) {
                tab0Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                tab1Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                tab3Title.setBackgroundColor(context.getResources().getColor(R.color.color_F1F1F1));
                tab2Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
            }
        }
    }

    /**
     * Shows the fetched card details in the popup; cardRl was already made visible when the
     * details were requested.
     */
    private void bindCardInfo(VerseCardInfoJson json) throws Exception {
        cardDetailPopup.show(json);
    }

    private void saveAndOpenDeck() {
        deckDataManager.commitCards(deckId, "verse");
        deckDataManager.commitDeck(deckId, "verse");
        loadingDialog = LoadingDialogs.createLoadingDialogWithTip(context, "正在上传...");
        loadingDialog.show();
        DeckDetailJson json = deckDataManager.getDeckDetail(deckId, "card_table", "verse");
        cardListJson = new CardListBean();
        cardListJson.setList(json.getCards());
        deckDetailBean = (VerseDeckBean) json.getBean();
        if (deckDetailBean.getId() > 0) {
            //修改
            cardPresenterDetail.sendFlaggedEvent("verse", token,
                    deckDetailBean.getId(), CardDeckHelper.buildDeckJson(cardListJson.getList(),
                            "verse", deckDetailBean));

        } else {
            //新建
            cardPresenterDetail.sendLambdaEvent("verse", token,
                    CardDeckHelper.buildDeckJson(cardListJson.getList(),
                            "verse", deckDetailBean));

        }

        Intent intent = new Intent();
        intent.setClass(context, VerseDeckActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("deckId", deckId);
        bundle.putString("gameStr", "verse");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * The system back action goes through the same save prompt as the back icon.
     */
    @Override
    public void onBackPressed() {
        handleBackAction();
    }

    /**
     * Leaves at once when nothing changed and this is not a new deck. Otherwise it writes the
     * counts to the tmp tables and asks. The dialog is built only on the first prompt, so its
     * wording reflects whether deckCards was empty at that moment. The listener is set again on
     * every prompt.
     */
    private void handleBackAction() {
        try {
            if (deckChanged || isCreateDeck) {
                updateDeckCounts();
                if (exitDialog == null) {
                    if (deckCards.size() <= 0) {
                        exitDialog = new YDialog(context, "\n是否退出编辑",
                                "", "是", "否", R.drawable.nav_error, 3);
                    } else {
                        exitDialog = new YDialog(context, "\n是否保存套牌",
                                "", "否", "保存", R.drawable.nav_error, 3);
                    }
                }
                exitDialog.show();
                exitDialog.setListener(new YDialog.ClickListenerInterface() {
                    @Override
                    public void onCancelClick() {
                        exitDialog.dismiss();
                    }

                    @Override
                    public void onFirstButtonClick() {
                        exitDialog.dismiss();
                        if (isCreateDeck) {
                            deckDataManager.deleteDeck(deckId, "verse");
                            HandleEvent event = new HandleEvent();
                            event.setEventType(HandleEvent.EventType.NEED_REFRESH_MYDECK_DATA);
                            EventBus.getInstance().post(event);
                        } else {
                            deckDataManager.backupDeckToTmp(deckId, "verse");
                        }
                        finish();
                    }

                    @Override
                    public void onSecondButtonClick() {
                        exitDialog.dismiss();
                        if (deckCards.size() <= 0) {
                            return;
                        }
                        deckDataManager.commitCards(deckId, "verse");
                        deckDataManager.commitDeck(deckId, "verse");
                        finish();
                    }
                });
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Detaches both presenters so that late replies are not delivered to this destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cardPresenter.detachView();
        cardPresenterDetail.detachView();
    }

    /**
     * Single entry point for presenter replies, dispatched on the reply's runtime type.
     */
    @Override
    public void showData(Object data) {
        if (data instanceof VerseCardListJson) {
            // Copy counts from cardCountMap are stamped onto the new page before it is shown.
            // pageNo++ passes the index that was just loaded to the adapter and then moves on to
            // the next page.
            List<CardBean> list = markDeckCounts(((VerseCardListJson) data).getList());
            cardListAdapter.addCards(list, pageNo++);
            isRequesting = false;
            swipeRefreshLayout.setRefreshing(false);
            updateEmptyView();
        } else if (data instanceof VerseSeriesJson) {
            // The reply's list is used directly, with a synthetic "全部" entry put at position 0 so
            // the series panel opens with the no-filter chip first.
            seriesList = (ArrayList) ((VerseSeriesJson) data).getList();
            VerseSeriesBean bean = new VerseSeriesBean();
            bean.setRotate(1);
            bean.setName("全部");
            seriesList.add(0, bean);
        } else if (data instanceof CardCollectionJson) {
            CardCollectionJson json = (CardCollectionJson) data;
            if (json.isSuccess())
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.collection_success));
            else
                ToastUtils.showToastWithAppContext(json.getMsg());
        } else if (data instanceof DeckBean) {
            // A deck reply carries the server id. It is written into the deck and card rows of
            // both the committed and tmp tables while they are still found by the old deckId, and
            // only then is deckId reassigned; reversing that order would make the updates miss
            // those rows.
            dismissDialog(loadingDialog);
            deckDataManager.updateDeckField("id", String.valueOf(((DeckBean) data).getId()),
                    deckId, "verse");
            deckDataManager.updateCardField("deckId", String.valueOf(((DeckBean) data).getId()),
                    deckId, "verse");
            deckDataManager.updateTmpDeckField("id", String.valueOf(((DeckBean) data).getId()),
                    deckId, "verse");
            deckDataManager.updateTmpCardField("deckId", String.valueOf(((DeckBean) data).getId()),
                    deckId, "verse");
            deckId = ((DeckBean) data).getId();
        } else if (data instanceof CardInfoBean) {
            cardInfo = (CardInfoBean) data;
            try {
                bindCardInfo((VerseCardInfoJson) cardInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (data instanceof HandleEvent) {
            HandleEvent handleEvent = (HandleEvent) data;
            if (handleEvent.getEventType() == HandleEvent.EventType.COPY_DECK) {
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.had_copy));
            } else if (handleEvent.getEventType() == HandleEvent.EventType.UNCOLLECTED_DECK) {
                deckDetailBean.setCollected(false);
                deckDetailBean.setCollection(null);
                HandleEvent event = new HandleEvent();
                event.setEventType(HandleEvent.EventType.NEED_REFRESH_COLLECTDECK_DATA);
                EventBus.getInstance().post(event);
            } else if (handleEvent.getEventType() == HandleEvent.EventType.CREATE_DECK_ERROR) {
                dismissDialog(loadingDialog);
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.save_failed));
            } else if (handleEvent.getEventType() == HandleEvent.EventType.PUT_MY_DECK) {
                dismissDialog(loadingDialog);
                deckDataManager.updateDeckField("updateStatus", String.valueOf(1),
                        deckId, "verse");
                deckDataManager.updateTmpDeckField("updateStatus", String.valueOf(1),
                        deckId, "verse");
                if (handleEvent.getObject() != null && handleEvent.getObject() instanceof DeckBean) {
                    deckDetailBean.setCode(((DeckBean) handleEvent.getObject()).getCode());
                }
                Intent intent = new Intent();
                intent.setClass(context, VerseDeckActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("deckId", deckId);
                bundle.putString("gameStr", "verse");
                intent.putExtras(bundle);
                context.startActivity(intent);
                finish();
            } else if (handleEvent.getEventType() == HandleEvent.EventType.PUT_MY_DECK_ERR) {
                dismissDialog(loadingDialog);
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.update_failed));
            }
        }
    }

    /**
     * Shows the error image instead of the list whenever the grid adapter holds no items.
     */
    public void updateEmptyView() {
        if (cardListAdapter.getItemCount() == 0) {
            nullView.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        } else {
            nullView.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showResult(Object data) {
        ToastUtils.showToastWithAppContext((String) data);
    }

    public void fillRequestParams(HashMap<String, Object> params) {
        if (params == null) return;
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            paramKeys.add(entry.getKey());
            paramValues.add(String.valueOf(entry.getValue()));
        }
    }

    /**
     * Builds one mana icon. It takes one eighth of a row two-thirds of the screen wide, with the
     * leftover width split into side margins. For example, a 720 px row with 40 dp = 120 px gives
     * an image width of 600*10/82 = 73 px and margins of (720-600)/8/2 = 7 px. The plain tag (e.g.
     * "mana3") lets the click handler find the previously selected icon.
     */
    @NonNull
    public ImageView createManaIcon(String firstTag, String secondTag, String imgUrl, int divider) {
        int width = ScreenUtils.getWindowWidth(context) * 2 / 3;
        int imageWidth = (width - ScreenUtils.dip2px(context, 40)) * 10 / 82;
        int mx = (width - (width - ScreenUtils.dip2px(context, 40)) / 8 * divider) / divider / 2;
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageWidth, imageWidth);
        ((LinearLayout.LayoutParams) layoutParams).setMargins(mx, 0, mx, 0);
        ((LinearLayout.LayoutParams) layoutParams).gravity = Gravity.CENTER_HORIZONTAL;
        imageView.setLayoutParams(layoutParams);
        GlideUtils.loadAvatarNoAnim(imageView, imgUrl, 10, false);
        imageView.setTag(R.id.tag_first, firstTag);
        imageView.setTag(R.id.tag_second, secondTag);
        imageView.setTag(firstTag + secondTag);
        imageView.setScaleX(0.82f);
        imageView.setScaleY(0.82f);
        // Unselected icons are drawn smaller and faded; the selected one is at full size and full
        // opacity.
        imageView.setAlpha(0.6f);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String firstTag = (String) v.getTag(R.id.tag_first);
                String secondTag = (String) v.getTag(R.id.tag_second);
                if (!TextUtils.isEmpty(firstTag)) {
                    if (firstTag.equals("mana")) {
                        int mana = Integer.parseInt(secondTag);
                        // Tapping the selected cost clears the mana filter. Tapping another cost
                        // fades the previous icon, found by its plain tag, and then highlights
                        // this one, so at most one icon is highlighted at a time.
                        if (manaFilter == mana) {
                            v.setScaleX(0.82f);
                            v.setScaleY(0.82f);
                            v.setAlpha(0.6f);
                            manaFilter = -1;
                        } else {
                            if(manaFilter != -1) {
                                manaLl.findViewWithTag(firstTag + manaFilter).setScaleX(0.82f);
                                manaLl.findViewWithTag(firstTag + manaFilter).setScaleY(0.82f);
                                manaLl.findViewWithTag(firstTag + manaFilter).setAlpha(0.6f);
                            }
                            v.setScaleX(1f);
                            v.setScaleY(1f);
                            v.setAlpha(1f);
                            manaFilter = mana;
                        }
                    }
                    applyFilters();
                }
            }
        });
        return imageView;
    }

    /**
     * Builds one filter chip for the panel named by tag. Its width fills half a row two-thirds of
     * the screen wide, allowing for 7 dp margins on each side, so two chips share a row. The
     * chip's plain tag is its own text, which lets the click handler find the previously selected
     * chip. It starts highlighted when name equals result.
     */
    @NonNull
    public TextView createFilterChip(String tag, String name, String result) {
        int width = ((ScreenUtils.getWindowWidth(context) * 2 / 3) - ScreenUtils.dip2px(context, 28)) / 2;
        TextView textView = new TextView(context);
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,
                ScreenUtils.dp2px(context, 30));
        ((LinearLayout.LayoutParams) layoutParams).setMargins(ScreenUtils.dp2px(context, 7), ScreenUtils.dp2px(context, 7),
                ScreenUtils.dp2px(context, 7), ScreenUtils.dp2px(context, 7));
        ((LinearLayout.LayoutParams) layoutParams).gravity = Gravity.CENTER_HORIZONTAL;
        textView.setLayoutParams(layoutParams);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setGravity(Gravity.CENTER);
        textView.setTag(R.id.tag_first, tag);
        textView.setTag(name);
        textView.setText(name);
        if (result.equals(name)) {
            textView.setBackgroundResource(R.drawable.full_blue_btn_voil);
            textView.setTextColor(context.getResources().getColor(R.color.color_ff));
        } else {
            applyFilterItemStyle(textView);
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String firstTag = (String) v.getTag(R.id.tag_first);
                String secondTag = (String) v.getTag();
                if (!TextUtils.isEmpty(firstTag)) {
                    // For type, rarity and faction, tapping the selected chip resets the field to
                    // "全部" and highlights the "全部" chip. Tapping a different chip restyles the
                    // previous chip, found by its text tag, and highlights this one.
                    if (firstTag.equals("mode")) {
                        if (typeFilter.equals(secondTag) || secondTag.equals("mode")) {
                            if (!typeFilter.equals("全部")) {
                                applyFilterItemStyle(v);
                            }
                            selectSubLl.findViewWithTag("全部").setBackgroundResource(R.drawable.full_blue_btn_voil);
                            ((TextView) selectSubLl.findViewWithTag("全部"))
                                    .setTextColor(context.getResources().getColor(R.color.color_ff));
                            typeFilter = "全部";

                        } else {
                            applyFilterItemStyle(selectSubLl.findViewWithTag(typeFilter));
                            v.setBackgroundResource(R.drawable.full_blue_btn_voil);
                            ((TextView) v).setTextColor(context.getResources().getColor(R.color.color_ff));
                            typeFilter = secondTag;
                        }
                    } else if (firstTag.equals("rarity")) {
                        if (rarityFilter.equals(secondTag) || secondTag.equals("rarity")) {
                            if (!rarityFilter.equals("全部")) {
                                applyFilterItemStyle(v);
                            }
                            selectSubLl.findViewWithTag("全部").setBackgroundResource(R.drawable.full_blue_btn_voil);
                            ((TextView) selectSubLl.findViewWithTag("全部"))
                                    .setTextColor(context.getResources().getColor(R.color.color_ff));
                            rarityFilter = "全部";

                        } else {
                            applyFilterItemStyle(selectSubLl.findViewWithTag(rarityFilter));
                            v.setBackgroundResource(R.drawable.full_blue_btn_voil);
                            ((TextView) v).setTextColor(context.getResources().getColor(R.color.color_ff));
                            rarityFilter = secondTag;
                        }
                    } else if (firstTag.equals("faction")) {
                        if (factionFilter.equals(secondTag) || secondTag.equals("faction")) {
                            if (!factionFilter.equals("全部")) {
                                applyFilterItemStyle(v);
                            }
                            selectSubLl.findViewWithTag("全部").setBackgroundResource(R.drawable.full_blue_btn_voil);
                            ((TextView) selectSubLl.findViewWithTag("全部"))
                                    .setTextColor(context.getResources().getColor(R.color.color_ff));
                            factionFilter = "全部";

                        } else {
                            applyFilterItemStyle(selectSubLl.findViewWithTag(factionFilter));
                            v.setBackgroundResource(R.drawable.full_blue_btn_voil);
                            ((TextView) v).setTextColor(context.getResources().getColor(R.color.color_ff));
                            factionFilter = secondTag;
                        }

                    } else if (firstTag.equals("series")) {
                        if (seriesFilter.equals(secondTag)) {
                            seriesFilter = "全部";
                            applyFilterItemStyle(v);
                        } else {
                            if (!seriesFilter.equals("全部")) {
                                applyFilterItemStyle(selectSubLl.findViewWithTag(seriesFilter));
                            }
                            v.setBackgroundResource(R.drawable.full_blue_btn_voil);
                            ((TextView) v).setTextColor(context.getResources().getColor(R.color.color_ff));
                            seriesFilter = secondTag;
                        }
                    }
                    // Every chip tap ends by re-running the query, which also closes the panel.
                    applyFilters();
                }
            }
        });
        return textView;
    }

    /**
     * Unselected chip style, shared by all panels; the view must be a TextView.
     */
    private void applyFilterItemStyle(View view) {
        if (isNightMode) {
            view.setBackgroundResource(R.drawable.bg_stoke_e7);
            ((TextView) view).setTextColor(context.getResources().getColor(R.color.color_e6));
        } else {
            view.setBackgroundResource(R.drawable.full_blue_stoke_voil);
            ((TextView) view).setTextColor(context.getResources().getColor(R.color.primary_color));
        }
    }

    /**
     * Sets each card's deckSize in lst to its count in cardCountMap, or 0 if the card is absent or
     * mapped to 0, and returns the same list changed in place. For example, with map {101 with 2
     * copies}, card 101 gets 2 and every other card gets 0.
     */
    public List<CardBean> markDeckCounts(List<CardBean> lst) {
        int count = lst.size();
        for (int i = 0; i < count; i++) {
            final int id = lst.get(i).getId();
            if (cardCountMap.containsKey(id) && cardCountMap.get(id).getDeckSize() != 0) {
                //已存在
                lst.get(i).setDeckSize(cardCountMap.get(id).getDeckSize());
            } else {
                lst.get(i).setDeckSize(0);
            }
        }
        return lst;
    }

    /**
     * Adds one copy of card, or cycles a card already in the deck through 1, 2, 3 and then out. A
     * limited card already present is removed on the next tap. New cards are inserted in mana
     * order. The 40-card limit is checked by the grid's click listener, not here.
     */
    private void onCardTapped(CardBean card) {
        deckChanged = true;
        final int myCardCount = deckCards.size();
        boolean containsCard = false;
        int cardIndex = -1;
        int insertIndex = myCardCount;
        for (int i = 0; i < myCardCount; i++) {
            if (card.getId() == deckCards.get(i).getId()) {
                containsCard = true;
                cardIndex = i;
                break;
            }
            // insertIndex ends up one past the last scanned card whose mana is at most the new
            // card's. For example, deck manas [1, 2, 2, 5] and a new card of mana 2 give index 3.
            // The scan stops at a matching id, so for a card already present the index only guides
            // the scroll.
            if (((VerseCardBean) card).getMana() >= ((VerseCardBean) deckCards.get(i)).getMana()) {
                insertIndex = i + 1;
            }

        }
        if (containsCard) {
            if (((VerseCardBean) card).getLimited() == 1) {
                //限制卡牌，套牌中已存在移除
                deckCards.remove(cardIndex);
                deckCardAdapter.refreshItemsFrom(cardIndex);
                deckSize--;
                cardCountMap.remove(card.getId());
            } else if (deckCards.get(cardIndex).getDeckSize() == 3) {
                // A card at 3 copies leaves the deck entirely, so all 3 copies come off the total.
                deckCards.remove(cardIndex);
                deckCardAdapter.refreshItemsFrom(cardIndex);
                deckSize -= 3;
                cardCountMap.remove(card.getId());
            } else if (deckCards.get(cardIndex).getDeckSize() == 2) {
                deckCards.get(cardIndex).setDeckSize(3);
                deckSize += 1;
                cardCountMap.put(card.getId(), deckCards.get(cardIndex));
            } else {
                deckCards.get(cardIndex).setDeckSize(2);
                deckSize += 1;
                cardCountMap.put(card.getId(), deckCards.get(cardIndex));
            }
        } else {
            deckSize += 1;
            // The tapped object itself is inserted and mapped, so its deckSize is shared between
            // the grid entry and the deck entry.
            card.setDeckSize(1);
            deckCards.add(insertIndex, card);
            cardCountMap.put(card.getId(), card);
        }
        deckFactionNumTv.setText("主牌：" + deckSize);
        markDeckCounts(cardListAdapter.getCardList());
        deckCardAdapter.notifyDataSetChanged();
        cardListAdapter.notifyDataSetChanged();
        selectCardCv.smoothScrollToPosition(insertIndex);
        // Any tap clears the copy held for the reset row, which then hides.
        editingCard=null;
        updateEditResetVisibility();
    }

    /**
     * Recounts deckCards into per-category totals by the strings "随从", "法术" and "护符", computes
     * price as the sum of forge times copies (e.g. forge 50 with 3 copies adds 150), and tags
     * every card "主牌". It writes these values and the card list to the tmp tables and sets
     * updateStatus to 0 in both deck tables. Cards in other categories still count toward price.
     */
    private void updateDeckCounts() throws JSONException {
        int mainDeck = 0;
        int subDeck = 0;
        int sideDeck = 0;
        int price = 0;

        for (CardBean verseCardBean : deckCards) {
            if (verseCardBean != null) {
                if (((VerseCardBean) verseCardBean).getFaction().equals("随从")) {
                    mainDeck += verseCardBean.getDeckSize();
                } else if (((VerseCardBean) verseCardBean).getFaction().equals("法术")) {
                    subDeck += verseCardBean.getDeckSize();
                } else if (((VerseCardBean) verseCardBean).getFaction().equals("护符")) {
                    sideDeck += verseCardBean.getDeckSize();
                }
                price += ((VerseCardBean) verseCardBean).getForge() * verseCardBean.getDeckSize();
                verseCardBean.setPosTag("主牌");

            }
        }

        // Category totals are stored as one JSON string in the clazzCount field of the tmp deck
        // row.
        JSONObject clazzJson = new JSONObject();
        clazzJson.put("随从", mainDeck);
        clazzJson.put("法术", subDeck);
        clazzJson.put("护符", sideDeck);

        deckDataManager.backupDeckToTmp(deckId, "verse");
        deckDataManager.updateTmpDeckField("price", String.valueOf(price),
                deckId, "verse");
        deckDataManager.updateTmpDeckField("clazzCount", clazzJson.toString().trim(),
                deckId, "verse");
        deckDataManager.replaceTmpCards(deckCards, deckId, "verse");
        deckDataManager.updateDeckField("updateStatus", String.valueOf(0),
                deckId, "verse");
        deckDataManager.updateTmpDeckField("updateStatus", String.valueOf(0),
                deckId, "verse");
    }

    /**
     * The reset row is visible exactly while a removed copy is held in editingCard.
     */
    private void updateEditResetVisibility() {
        if(editingCard!=null){
            hsEditResetRl.setVisibility(View.VISIBLE);
        }else{
            hsEditResetRl.setVisibility(View.GONE);
        }
    }
}
