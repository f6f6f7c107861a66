/*
 * Shows a searchable, filterable grid of cards and loads further pages as the user scrolls.
 * Choices from the name box, faction icons, type chips and four drop-down tabs are stored as
 * strings. applyFilters turns them into the shared params map, and loadNextPage sends that map
 * with the current page through the presenter. Replies come back through the DataView callbacks,
 * where showData feeds each page of cards to the adapter. The page, requesting and restartPending
 * fields together keep one request in flight and stop a filter change from being answered with
 * results for the old filters.
 */
package com.evvirel.iplaymtg.cardtools.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.adapter.GwentSearch2CardListAdpter;
import com.evvirel.iplaymtg.cardtools.adapter.SwipeMenuCardListAdapter;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.CardCollectionJson;
import com.evvirel.iplaymtg.cardtools.bean.CardInfoBean;
import com.evvirel.iplaymtg.cardtools.bean.GwentCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.GwentSeriesBean;
import com.evvirel.iplaymtg.cardtools.bean.GwentSeriesJson;
import com.evvirel.iplaymtg.cardtools.bean.SeriesBean;
import com.evvirel.iplaymtg.cardtools.biz.CardViewUtils;
import com.evvirel.iplaymtg.cardtools.gwent2.GwentCardDetailsActivity;
import com.evvirel.iplaymtg.tool.BaseLazyFragment;
import com.evvirel.iplaymtg.view.LRecyclerView.LRecyclerView;
import com.evvirel.iplaymtg.view.LRecyclerView.LRecyclerViewAdapter;
import com.evvirel.iplaymtg.view.TagLayout;

import app.card.adapter.CardTagThemeAdapter;
import app.card.preview2.CardStrings;
import app.constants.AppConstants;
import app.presenter.DataPresenter;
import app.util3.AppUtils;
import app.util3.EmptyUtils;
import app.util3.GlideUtils;
import app.util3.KeyboardUtils;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;
import app.view.DataView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The fragment serves as the presenter's view: initData creates the DataPresenter with this
 * fragment as its DataView, and onDestroy detaches it.
 */
@SuppressWarnings("unchecked")
public class GwentSearchAndCollectFragment extends BaseLazyFragment implements DataView {
    private View rootView;
    private Context context;
    private SharedPreferences prefs;
    @Bind(R.id.name_rule_tx)
    public EditText nameRuleTx;
    @Bind(R.id.search_tx)
    public TextView searchTx;
    @Bind(R.id.linear_gwent_search)
    public RelativeLayout linearGwentSearch;
    @Bind(R.id.dv0)
    public View dv0;
    @Bind(R.id.tab_0_title)
    public TextView tab0Title;
    @Bind(R.id.tab_1_dv)
    public View tab1Dv;
    @Bind(R.id.tab_1_title)
    public TextView tab1Title;
    @Bind(R.id.tab_0_dv)
    public View tab0Dv;
    @Bind(R.id.tab_2_title)
    public TextView tab2Title;
    @Bind(R.id.select_item_ll)
    public LinearLayout selectItemLl;
    @Bind(R.id.select_rl)
    public RelativeLayout selectRl;
    @Bind(R.id.select_sub_ll)
    public LinearLayout selectSubLl;
    @Bind(R.id.recyclerView_rl)
    public RelativeLayout recyclerViewRl;
    @Bind(R.id.card_collection_dv0)
    public View cardCollectionDv0;
    @Bind(R.id.card_show_list_tv)
    public TextView cardShowListTv;
    @Bind(R.id.card_collection_dv1)
    public View cardCollectionDv1;
    @Bind(R.id.card_collection_list)
    public LRecyclerView cardCollectionList;
    @Bind(R.id.relative_gwent2_collect)
    public RelativeLayout relativeGwent2Collect;
    @Bind(R.id.null_view2)
    public ImageView nullView2;
    @Bind(R.id.card_tag_tl)
    public TagLayout cardTagTl;
    @Bind(R.id.card_showmore_tags)
    public TextView cardShowmoreTags;
    @Bind(R.id.faction_ll)
    public LinearLayout factionLl;
    @Bind(R.id.power_11)
    public LinearLayout power11;
    @Bind(R.id.Relative_collect_gwent2)
    public RelativeLayout RelativeCollectGwent2;
    @Bind(R.id.card_relative_gwent2)
    public RelativeLayout cardRelativeGwent2;
    @Bind(R.id.detail_gwent2)
    public RelativeLayout detailGwent2;
    @Bind(R.id.tab_3_title)
    public TextView tab3Title;
    @Bind(R.id.tab_3_dv)
    public View tab3Dv;
    @Bind(R.id.manaLlay)
    public LinearLayout manaLlay;
    @Bind(2131297171)
    public RelativeLayout cardRl;
    private DataPresenter presenter;

    /**
     * 是否为夜间模式
     */
    private boolean nightMode = false;

    /**
     * Read from the "ComplexFont" preference. It selects the "_tw" variants of the empty-state
     * image and of the image suffix.
     */
    private boolean complexFont;
    /**
     * 是否已登录
     */
    private boolean loggedIn = false;
    private int userId;
    /**
     * Adapter behind the four-column grid. setCards receives each page, and getCardIds and
     * getCards supply the detail screen.
     */
    private GwentSearch2CardListAdpter gwentAdapter;
    private LRecyclerViewAdapter lRecyclerAdapter;
    private SwipeMenuCardListAdapter swipeMenuAdapter;
    private String token;

    /**
     * Series choices for the series tab. The list starts empty and is replaced in showData, which
     * puts an "all" entry at the front.
     */
    private ArrayList<SeriesBean> seriesList = new ArrayList<>();

    private boolean dataLoaded = false;
    /**
     * True from the moment loadNextPage sends a query until a reply reaches showData or
     * showResult. While it is true, further loadNextPage calls do nothing.
     */
    private boolean requesting = false;
    /**
     * Index of the next page to request. It is reset to 0 for a new query and advanced by one each
     * time a page of cards is shown.
     */
    private int page = 0;
    /**
     * Set when the filters change while a request is outstanding. That reply is dropped and the
     * current query is sent in its place.
     */
    private boolean restartPending = false;
    private String gameType;
    private CardInfoBean cardInfo;

    private String imageSuffix;

    /**
     * The query sent with every page request. It holds the fixed keys statistic, size and order
     * set in initData, the page number written by loadNextPage, and the filter keys that
     * applyFilters adds or removes.
     */
    private HashMap<String, Object> params;
    private String nameRule;
    /**
     * Empty means no faction filter; otherwise it holds the normalized faction name of the
     * selected icon.
     */
    private String factionFilter = "";
    private String allLabel;
    /**
     * Empty means any cost; otherwise it holds one entry from costs, such as "3" or "9+".
     */
    private String costFilter = "";
    private String rarityFilter;
    private String seriesFilter;
    private String kindFilter = "";
    /**
     * Which drop-down panel is open: -1 for none, 0 for rarity, 1 for cost, 2 for series and 3 for
     * type. These match the indices passed to paintTabs.
     */
    private int selectedTab = -1;
    private String powerFilter = "";
    private String sortFilter = "";
    /**
     * Parallel lists of query keys and values, rebuilt from params before each detail screen
     * opens. The entry at index i in one list belongs with index i in the other.
     */
    private ArrayList<String> keyNames = new ArrayList<>();
    private ArrayList<String> keyValues = new ArrayList<>();
    /**
     * Total count taken from the reply to page 0 of the current query, and passed on to the detail
     * screen.
     */
    private int total = 0;

    private int viewCount;
    private int itemCount;
    private int classes = AppConstants.DefaultViewMode;
    private ArrayList<String> extraItems = new ArrayList<>();
    public boolean extraFlag = false;
    /**
     * Position of the selected faction icon in factionLl, or -1 if none. It is used to find the
     * previously selected icon so it can be dimmed.
     */
    private int factionIndex = -1;
    /**
     * Position of the selected cost icon, or -1 if none. createManaIcon and createPowerIcon share
     * it, together with costFilter.
     */
    private int manaIndex = -1;
    /**
     * Position of the selected chip in the type chip row, or -1 if none.
     */
    private int kindIndex = -1;
    private ArrayList<String> kinds;
    private ArrayList<String> factions;
    private ArrayList<String> tiers;
    private ArrayList<String> costs;
    private ArrayList<String> rarities;
    private ArrayList<String> keywords;
    @Bind(2131299942)
    public RecyclerView listSrlv;
    @Bind(2131300605)
    public ImageView nullView;
    @Bind(2131297849)
    public SwipeRefreshLayout swipeRefreshLayout;
    @Bind(2131303085)
    public RelativeLayout topmenu;
    @Bind(2131297606)
    public View coverView;
    private CardTagThemeAdapter helper;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * The order of calls matters. Views are bound before any listener or colour is set. initData
     * must run before setupListeners, because setupListeners builds icons and panels from the
     * lists that initFilterLists fills. The spinner is shown before the first page is requested.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frament_gwent_card_search, null);
        ButterKnife.bind(this, rootView);
        initData();
        setupListeners();
        applyTheme();
        swipeRefreshLayout.setRefreshing(true);
        loadNextPage();
        return rootView;
    }

    /**
     * Reads the stored display and login settings, sets the fixed query keys, and reads "gameStr"
     * and "classes" from the fragment arguments, so the fragment must be created with an arguments
     * bundle. The presenter is created here, before loadSeriesList sends its request through it.
     * Rarity, type and series start at the "all" label, so applyFilters leaves them out of the
     * query until the user picks a value.
     */
    private void initData() {
        context = getActivity();
        rarityFilter = getString(R.string.all);
        kindFilter = getString(R.string.all);
        seriesFilter = getString(R.string.all);
        allLabel = getString(R.string.all);
        presenter = new DataPresenter(this, context);
        prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        nightMode = prefs.getBoolean("isNight", false);
        complexFont = prefs.getBoolean("ComplexFont", false);
        token = prefs.getString("Token", "");
        loggedIn = prefs.getBoolean("user_login_state", false);
        userId = prefs.getInt("userId", 0);
        token = prefs.getString("Token", "");
        params = new HashMap<>();
        params.put("statistic", "total");
        // Page size for every request. The scroll listener in setupListeners asks for the next 44
        // when the grid nears the end of what has already arrived.
        params.put("size", "44");
        params.put("order", "+power");
        Bundle bundle = getArguments();
        gameType = bundle.getString("gameStr");
        classes = bundle.getInt("classes");
        imageSuffix = complexFont ? "_tw.png" : ".png";

        initFilterLists();

        loadSeriesList();
    }

    /**
     * Fills the option lists that the panels and icon rows draw from. Index order matters, because
     * icon and chip positions are stored as indices into these lists. The rarity list begins with
     * the "all" label, so the rarity panel always has an "all" chip; the type list has no such
     * entry. Costs run from "0" to "8" and then "9+", which applyFilters sends as a minimum rather
     * than an exact cost.
     */
    private void initFilterLists() {
        kinds = new ArrayList<>();
        kinds.add(getString(R.string.unit));
        kinds.add(getString(R.string.specific));
        kinds.add(getString(R.string.artifact));
        factions = new ArrayList<>();
        factions.add(getString(R.string.neutral));
        factions.add(getString(R.string.monster));
        factions.add(getString(R.string.north_area));
        factions.add(getString(R.string.squirrel_party));
        factions.add(getString(R.string.history_of_the_kelly_ge));
        factions.add(getString(R.string.Nilfgaard));
        factions.add(getString(R.string.Syndicate));
        tiers = new ArrayList<>();
        tiers.add("Bronze");
        tiers.add("Silver");
        tiers.add("Gold");
        tiers.add("Leader");
        tiers.add("Token");
        rarities = new ArrayList<>();
        rarities.add(getString(R.string.all));
        rarities.add(getString(R.string.normal));
        rarities.add(getString(R.string.rarity));
        rarities.add(getString(R.string.epic));
        rarities.add(getString(R.string.legend));
        keywords = new ArrayList<>();
        keywords.add(getString(R.string.all));
        keywords.add(getString(R.string.event));
        keywords.add(getString(R.string.close_combat));
        keywords.add(getString(R.string.long_distance));
        keywords.add(getString(R.string.atfd));
        keywords.add(getString(R.string.at_will));
        costs = new ArrayList<>();
        costs.add("0");
        costs.add("1");
        costs.add("2");
        costs.add("3");
        costs.add("4");
        costs.add("5");
        costs.add("6");
        costs.add("7");
        costs.add("8");
        costs.add("9+");
    }

    /**
     * Connects every control to the shared filter state and builds the parts of the screen that
     * depend on the option lists. Each panel tab toggles: tapping the open tab again closes it,
     * while tapping another tab repaints the tab bar and rebuilds the panel. The cover view is
     * shown whenever a panel is open, and touching it closes the panel.
     */
    private void setupListeners() {
        searchTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameRule = nameRuleTx.getText().toString().trim();
                KeyboardUtils.hideKeyboard(context, searchTx);
                applyFilters();
            }
        });

        nullView.setImageResource(complexFont ? R.drawable.nav_online_search_day_tw : R.drawable.nav_online_search_day);

        // One icon is added per faction, in list order, so child i of factionLl is faction i. The
        // selection logic in createFactionIcon depends on that mapping.
        for (int i = 0; i < factions.size(); i++) {
            String faction = factions.get(i);
            factionLl.addView(createFactionIcon("faction", "img/gwent2/faction/" + CardStrings.normalizeFaction(faction) + ".png", i));
        }

        buildTypeChips();

        tab3Title.setOnClickListener(v -> toggleKindPanel(v));
        tab0Title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the rarity panel clears and refills the shared panel and hides the cost
                // icon row, because one container serves the rarity, series and type panels.
                if (selectedTab != 0) {
                    paintTabs(0);
                    selectedTab = 0;
                    selectSubLl.setVisibility(View.VISIBLE);
                    selectSubLl.removeAllViews();
                    power11.setVisibility(View.GONE);
                    LinearLayout row = null;
                    for (int i = 0; i < rarities.size(); i++) {
                        String value = rarities.get(i);
                        // Chips are placed two to a row, and an even index starts a new horizontal
                        // row, so five rarities give rows of two, two and one. row is never null
                        // when a chip is added, because index 0 always creates a row first.
                        if (i % 2 == 0) {
                            row = CardViewUtils.createVerticalLayout(context);
                            row.setOrientation(LinearLayout.HORIZONTAL);
                            selectSubLl.addView(row);
                        }
                        row.addView(createTextChip("rarity", value, rarityFilter));
                    }
                    if (!coverView.isShown()) {
                        coverView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (nightMode) {
                        tab0Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
                    } else {
                        tab0Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                    }
                    selectedTab = -1;
                    selectSubLl.setVisibility(View.GONE);
                    coverView.setVisibility(View.GONE);
                }
            }
        });
        // Returning true consumes touches on the open panel, so touches on its empty space stop
        // here instead of being passed to views behind it.
        selectSubLl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        tab1Title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedTab != 1) {
                    paintTabs(1);
                    selectedTab = 1;
                    selectSubLl.setVisibility(View.GONE);
                    // The cost icons are rebuilt every time the panel opens. 11 is passed as the
                    // count that createPowerIcon uses for its margins, and that method highlights
                    // the icon matching manaIndex so the current choice stays visible.
                    power11.removeAllViews();
                    power11.setVisibility(View.VISIBLE);
                    for (int i = 0; i < costs.size(); i++) {
                        String cost = costs.get(i);
                        power11.addView(createPowerIcon("faction", cost, "img/gwent2/power/" + cost + ".png", 11, i));
                    }
                    if (!coverView.isShown()) {
                        coverView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (nightMode) {
                        tab1Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
                    } else {
                        tab1Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                    }
                    selectedTab = -1;
                    selectSubLl.setVisibility(View.GONE);
                    power11.setVisibility(View.GONE);
                    coverView.setVisibility(View.GONE);
                }
            }
        });
        tab2Title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the series list is missing, it is requested again and the panel stays closed
                // for this tap.
                if (seriesList == null) {
                    loadSeriesList();
                    return;
                }
                if (selectedTab != 2) {
                    paintTabs(2);
                    selectedTab = 2;
                    selectSubLl.setVisibility(View.VISIBLE);
                    selectSubLl.removeAllViews();
                    power11.setVisibility(View.GONE);
                    LinearLayout row = null;
                    // Series chips use the same two-per-row layout, and the "all" entry that
                    // showData inserts appears first.
                    for (int i = 0; i < seriesList.size(); i++) {
                        SeriesBean series = seriesList.get(i);
                        if (i % 2 == 0) {
                            row = CardViewUtils.createVerticalLayout(context);
                            row.setOrientation(LinearLayout.HORIZONTAL);
                            selectSubLl.addView(row);
                        }
                        row.addView(createTextChip("series", series.getName(), seriesFilter));
                    }
                    if (!coverView.isShown()) {
                        coverView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (nightMode) {
                        tab2Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
                    } else {
                        tab2Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                    }
                    selectedTab = -1;
                    selectSubLl.setVisibility(View.GONE);
                    coverView.setVisibility(View.GONE);
                }
            }
        });

        gwentAdapter = new GwentSearch2CardListAdpter(context, nightMode, prefs.getBoolean("gwent", true), "gwent", Glide.with(this));
        listSrlv.setHasFixedSize(true);
        listSrlv.setLayoutManager(new StaggeredGridLayoutManager(4, RecyclerView.VERTICAL));
        listSrlv.setAdapter(gwentAdapter);
        listSrlv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                    // findLastVisibleItemPositions returns one position per column, and only the
                    // first column's position is checked.
                    int[] lastVisiblePositions = layoutManager.findLastVisibleItemPositions(null);
                    int lastVisiblePosition = lastVisiblePositions[0];
                    // Example: after one page of 44 items, the next request starts once the first
                    // column's last visible position reaches 36 while the user scrolls down.
                    // loadNextPage ignores calls while a request is in flight, so a burst of
                    // scroll events sends only one request.
                    int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                    // load the next page when close to the end of the list while scrolling down
                    if (lastVisiblePosition >= totalItemCount - 8 && dy > 0) {
                        loadNextPage();
                    }
                }
            }
        });


        // A touch anywhere on the cover closes whichever panel is open, restores all four tab
        // colours and clears selectedTab. It changes no filter and sends no query.
        coverView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                selectedTab = -1;
                if (nightMode) {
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

                selectSubLl.setVisibility(View.GONE);
                power11.setVisibility(View.GONE);
                coverView.setVisibility(View.GONE);
                return true;
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh restarts from page 0 with the current params. If a request is
                // already in flight, loadNextPage skips the call.
                page = 0;
                loadNextPage();
            }
        });

        nullView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty-state image retries the same way as pull to refresh.
                page = 0;
                loadNextPage();
            }
        });

        gwentAdapter.setListener(new GwentSearch2CardListAdpter.OnCardActionListener() {
            @Override
            public void onCardClick(int position) {
                // The lists are cleared first because fillKeyLists only appends; without this,
                // keys from earlier taps would pile up.
                keyNames.clear();
                keyValues.clear();
                fillKeyLists(params);
                Bundle bundle = new Bundle();
                bundle.putInt("index", position);
                // All loaded card ids are passed together with the tapped position, so the detail
                // screen can move between cards.
                bundle.putIntArray("cids", gwentAdapter.getCardIds());
                bundle.putInt("cardId", gwentAdapter.getCards().get(position).getId());
                // page here is the index of the next page to request, one past the last page
                // shown.
                bundle.putInt("page", page);
                bundle.putInt("totalSize", total);
                bundle.putString("game", "gwent");
                bundle.putStringArrayList("keys", keyNames);
                bundle.putStringArrayList("values", keyValues);
                Intent intent = new Intent(context, GwentCardDetailsActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }

            @Override
            public void onLookMoreClick(int position) {
            }
        });
    }

    /**
     * Detaches the fragment from the presenter before the base class's teardown runs.
     */
    @Override
    public void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    /**
     * After the base call, unbind sets every bound view field to null. Any listener or reply that
     * touches those fields after this point sees null.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * In night mode, recolours the bars, panels, tab text, search box and backgrounds, and
     * switches the empty-state image to its night variant. Day mode sets only three backgrounds
     * and leaves everything else to the layout. The image choice here uses the AppUtils
     * complex-font check rather than the complexFont field.
     */
    private void applyTheme() {
        if (nightMode) {
            dv0.setBackgroundColor(context.getResources().getColor(R.color.color_D8D8D8));
            topmenu.setBackgroundColor(context.getResources().getColor(R.color.color_5F5F5F));
            selectRl.setBackgroundColor(context.getResources().getColor(R.color.color_5F5F5F));
            selectSubLl.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            power11.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            tab1Dv.setBackgroundColor(context.getResources().getColor(R.color.color_D8D8D8));
            tab0Dv.setBackgroundColor(context.getResources().getColor(R.color.color_D8D8D8));
            tab3Dv.setBackgroundColor(context.getResources().getColor(R.color.color_D8D8D8));
            tab0Title.setTextColor(context.getResources().getColor(R.color.night_title_color));
            tab1Title.setTextColor(context.getResources().getColor(R.color.night_title_color));
            tab2Title.setTextColor(context.getResources().getColor(R.color.night_title_color));
            tab3Title.setTextColor(context.getResources().getColor(R.color.night_title_color));
            nameRuleTx.setHintTextColor(context.getResources().getColor(R.color.second_title_color));
            nameRuleTx.setTextColor(context.getResources().getColor(R.color.night_title_color));
            nameRuleTx.setBackgroundResource(R.drawable.bg_494949_r6);
            nullView.setImageResource(AppUtils.isComplexFontEnabled(context) ? R.drawable.nav_online_search_night_tw : R.drawable.nav_online_search_night);
            RelativeCollectGwent2.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            relativeGwent2Collect.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            recyclerViewRl.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            cardCollectionList.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));

        } else {
            recyclerViewRl.setBackgroundColor(context.getResources().getColor(R.color.color_F1F1F1));
            RelativeCollectGwent2.setBackgroundColor(context.getResources().getColor(R.color.color_EFEFEF));
            relativeGwent2Collect.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));


        }
    }


    /**
     * Asks the presenter for the series list. The list is filled in showData when a
     * GwentSeriesJson reply arrives, so until then the series panel has no chips.
     */
    private void loadSeriesList() {
        presenter.sendXiTwoEvent("gwent");

    }

    /**
     * Rebuilds the query from the filter fields, updates the tab labels, closes any open panel and
     * requests page 0. Each filter key is either put or removed, so a cleared filter never lingers
     * in params from an earlier query. It runs after every filter change: the search button,
     * faction icons, cost icons, type chips and panel chips.
     */
    private void applyFilters() {
        page = 0;
        dataLoaded = false;
        // If a request for the old filters is still outstanding, its reply is dropped and the
        // new query is sent when it arrives.
        restartPending = requesting;
        selectedTab = -1;
        swipeRefreshLayout.setRefreshing(true);
        nameRule = nameRuleTx.getText().toString().trim();
        if (TextUtils.isEmpty(nameRule)) {
            params.remove("name_rule");
        } else {
            params.put("name_rule", nameRule);
        }
        if (TextUtils.isEmpty(factionFilter)) {
            params.remove("faction");
        } else {
            params.put("faction", factionFilter);
        }
        // An empty type filter (cleared through the chip row) labels the tab with search_type,
        // while the "all" label shows verse_all_type; in both cases no kind is sent. Otherwise the
        // tab shows the chosen type and the converted value is sent.
        if (TextUtils.isEmpty(kindFilter) || kindFilter.equals(getString(R.string.all))) {
            if (TextUtils.isEmpty(kindFilter)) {
                tab3Title.setText(getString(R.string.search_type));
            } else {
                tab3Title.setText(getString(R.string.verse_all_type));
            }
            params.remove("kind");
        } else {
            tab3Title.setText(kindFilter);
            params.put("kind", CardStrings.convertCardType(kindFilter));
        }
        // Rarity follows the same pattern, but the chosen label is delocalized before it is sent.
        if (TextUtils.isEmpty(rarityFilter) || rarityFilter.equals(getString(R.string.all))) {
            if (TextUtils.isEmpty(rarityFilter)) {
                tab0Title.setText(getString(R.string.search_rarity));
            } else {
                tab0Title.setText(getString(R.string.all_rarity));
            }
            params.remove("rarity");
        } else {
            tab0Title.setText(rarityFilter);
            params.put("rarity", CardStrings.delocalizeRarity(rarityFilter));
        }
        if (TextUtils.isEmpty(seriesFilter) || seriesFilter.equals(getString(R.string.all))) {
            if (TextUtils.isEmpty(seriesFilter)) {
                tab2Title.setText(R.string.extention_packages);
            } else {
                tab2Title.setText(R.string.all_packages);
            }
            params.remove("series");
        } else {
            tab2Title.setText(seriesFilter);
            // The series is sent by its id, found by matching the chosen name in seriesList; the
            // first match wins.
            for (SeriesBean series : seriesList) {
                if (series.getName().equals(seriesFilter)) {
                    params.put("series", series.getId());
                    break;
                }
            }
        }
        // Cost "9+" becomes recruitMore 9, and any other cost is sent as recruitNormal with the
        // same text. For example, "3" gives recruitNormal "3". The two keys never appear together.
        if (EmptyUtils.isEmptyString(costFilter)) {
            params.remove("recruitNormal");
            params.remove("recruitMore");
        } else if (costFilter.equals("9+")) {
            params.put("recruitMore", 9);
            params.remove("recruitNormal");
        } else {
            params.put("recruitNormal", costFilter);
            params.remove("recruitMore");
        }
        if (nightMode) {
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
        selectSubLl.setVisibility(View.GONE);
        power11.setVisibility(View.GONE);
        coverView.setVisibility(View.GONE);
        // If a request is still in flight, this call is skipped, and restartPending makes the
        // reply handler send the new query instead.
        loadNextPage();
    }

    /**
     * Highlights the tab at index 0 to 3 and resets the other three tabs; night and day use
     * different colour pairs. Any other index changes nothing. The night branch returns early, so
     * the second switch runs only in day mode.
     */
    private void paintTabs(int index) {
        if (nightMode) {
            switch (index) {
                case 0:
                    tab0Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                    tab1Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
                    tab2Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
                    tab3Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
                    return;
                case 1:
                    tab0Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
                    tab1Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                    tab2Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
                    tab3Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
                    return;
                case 2:
                    tab0Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
                    tab1Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
                    tab2Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                    tab3Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
                    return;
                case 3:
                    tab0Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
                    tab1Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
                    tab2Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
                    tab3Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                    return;
                default:
                    return;
            }
        }
        switch (index) {
            case 0:
                tab0Title.setBackgroundColor(context.getResources().getColor(R.color.color_F1F1F1));
                tab1Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                tab2Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                tab3Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                return;
            case 1:
                tab0Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                tab1Title.setBackgroundColor(context.getResources().getColor(R.color.color_F1F1F1));
                tab2Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                tab3Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                return;
            case 2:
                tab0Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                tab1Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                tab2Title.setBackgroundColor(context.getResources().getColor(R.color.color_F1F1F1));
                tab3Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                return;
            case 3:
                tab0Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                tab1Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                tab2Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                tab3Title.setBackgroundColor(context.getResources().getColor(R.color.color_F1F1F1));
                return;
            default:
                return;
        }
    }

    /**
     * Sends the query for the current page unless a request is already in flight. The page number
     * is written into params just before sending, so one map carries both the filters and the
     * page. requesting stays true until showData or showResult clears it.
     */
    private void loadNextPage() {
        if (!requesting) {
            params.put("page", page);
            requesting = true;
            presenter.saveRecord("gwent", params);
        }
    }

    /**
     * Sends the game type from the arguments and the stored token to the presenter with "card". A
     * CardCollectionJson reply is reported as a toast in showData.
     */
    private void collectCards() {
        presenter.submitToken(gameType, token, "card");
    }

    /**
     * Shows the empty-state image when the adapter has no items and hides it otherwise. It is
     * called after card and message replies.
     */
    private void updateEmptyView() {
        if (gwentAdapter.getItemCount() == 0) {
            nullView.setVisibility(View.VISIBLE);
        } else {
            nullView.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the row of type chips from kinds, one inflated item per type, sized 50 by 20 dp
     * with a 6 dp gap on the right. The chip at kindIndex is filled with white text and no icon;
     * the others are outlined and show their icon. The local params only sizes the chips and hides
     * the query map field inside this method.
     */
    private void buildTypeChips() {
        manaLlay.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.dp2px(context, 50), ScreenUtils.dp2px(context, 20));
        params.setMargins(0, 0, ScreenUtils.dp2px(context, 6), 0);
        for (int i = 0; i < kinds.size(); i++) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.layout_gwent_type, null);
            LinearLayout linearLayout = inflate.findViewById(R.id.typeLlay);
            linearLayout.setLayoutParams(params);
            ImageView imageView = inflate.findViewById(R.id.typeIv);
            TextView textView = inflate.findViewById(R.id.typeTv);
            textView.setText(kinds.get(i));
            imageView.setImageResource(CardStrings.cardTypeIconRes(context, kinds.get(i)));
            if (kindIndex == i) {
                linearLayout.setBackgroundResource(R.drawable.bg_b49474_r3);
                textView.setTextColor(context.getResources().getColor(R.color.white));
                imageView.setVisibility(View.GONE);
            } else {
                linearLayout.setBackgroundResource(R.drawable.bg_b49474_stoke_r3);
                textView.setTextColor(context.getResources().getColor(R.color.color_b49474));
                imageView.setVisibility(View.VISIBLE);
            }

            // The index is copied into a final local so the click lambda can capture it.
            int finalI = i;
            linearLayout.setOnClickListener(v -> onTypeSelected(finalI, v));
            manaLlay.addView(inflate);
        }
    }

    /**
     * Applies the same open and close toggle as the other tabs, for index 3. It fills the shared
     * panel with one chip per type, two per row, each tagged "type" so that a tap updates
     * kindFilter in createTextChip.
     */
    private void toggleKindPanel(View v) {
        if (selectedTab != 3) {
            paintTabs(3);
            selectedTab = 3;
            selectSubLl.setVisibility(View.VISIBLE);
            selectSubLl.removeAllViews();
            power11.setVisibility(View.GONE);
            LinearLayout row = null;
            for (int i = 0; i < kinds.size(); i++) {
                String value = kinds.get(i);
                if (i % 2 == 0) {
                    row = CardViewUtils.createVerticalLayout(context);
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    selectSubLl.addView(row);
                }
                row.addView(createTextChip("type", value, kindFilter));
            }
            if (!coverView.isShown()) {
                coverView.setVisibility(View.VISIBLE);
            }
        } else {
            if (nightMode) {
                tab3Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
            } else {
                tab3Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
            }
            selectedTab = -1;
            selectSubLl.setVisibility(View.GONE);
            coverView.setVisibility(View.GONE);
        }
    }

    /**
     * Tapping the selected chip clears the type filter to empty, which applyFilters shows with the
     * search_type label and sends without a kind. Tapping another chip selects that type. The row
     * is then rebuilt so that only the chosen chip is highlighted, and the query restarts.
     */
    private void onTypeSelected(int finalI, View v) {
        if (kindIndex == finalI) {
            kindIndex = -1;
            kindFilter = "";
        } else {
            kindIndex = finalI;
            kindFilter = kinds.get(finalI);
        }
        manaLlay.removeAllViews();
        buildTypeChips();
        applyFilters();
    }

    /**
     * Builds one square faction icon of width (window width − 10 dp) / 7, so seven icons fill a
     * row. Example: on a 1080 px screen at density 3, (1080 − 30) / 7 = 150 px. Icons start at 82%
     * scale and 60% opacity; the selected one is drawn at full size.
     */
    @NonNull
    public ImageView createFactionIcon(String name, String imageUrl, int factionIndex) {
        int width = (ScreenUtils.getWindowWidth(context) - ScreenUtils.dip2px(context, 10)) / 7;
        ScreenUtils.dip2px(context, 8);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
        params.setMargins(0, 0, 0, 0);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        imageView.setLayoutParams(params);
        GlideUtils.loadAssetImage(Glide.with(this), imageView, imageUrl);
        imageView.setScaleX(0.82F);
        imageView.setScaleY(0.82F);
        imageView.setAlpha(0.6F);
        // Tapping the selected icon clears the faction filter. Tapping another icon dims the
        // previous one, found as child factionIndex of factionLl, and selects this one. With no
        // previous selection the index is -1, getChildAt returns null, and the null check skips
        // it. The parameter has the same name as the field, so the field is reached through the
        // outer instance.
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GwentSearchAndCollectFragment.this.factionIndex == factionIndex) {
                    v.setScaleX(0.82F);
                    v.setScaleY(0.82F);
                    v.setAlpha(0.6F);
                    GwentSearchAndCollectFragment.this.factionIndex = -1;
                    factionFilter = "";
                } else {
                    ImageView last = (ImageView) factionLl.getChildAt(GwentSearchAndCollectFragment.this.factionIndex);
                    if (last != null) {
                        last.setScaleX(0.82F);
                        last.setScaleY(0.82F);
                        last.setAlpha(0.6F);
                    }
                    v.setScaleX(1.0f);
                    v.setScaleY(1.0F);
                    v.setAlpha(1.0F);
                    GwentSearchAndCollectFragment.this.factionIndex = factionIndex;
                    factionFilter = CardStrings.normalizeFaction(factions.get(factionIndex));
                }
                applyFilters();
            }
        });
        return imageView;
    }

    /**
     * Builds a square cost icon with side (window width − 14 dp) / 10 and toggles it the same way
     * as the faction icons. It works through manaIndex and costFilter, which it shares with
     * createPowerIcon, and looks for the previous selection among manaLlay's children.
     */
    public ImageView createManaIcon(String type, String value, String imageUrl, int manaIndex) {
        int height = (ScreenUtils.getWindowWidth(context) - ScreenUtils.dp2px(context, 14)) / 10;

        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(height, height);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        imageView.setLayoutParams(params);
        GlideUtils.loadAssetImage(Glide.with(this), imageView, imageUrl);

        imageView.setScaleX(0.82F);
        imageView.setScaleY(0.82F);
        imageView.setAlpha(0.6F);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GwentSearchAndCollectFragment.this.manaIndex == manaIndex) {
                    v.setScaleX(0.82F);
                    v.setScaleY(0.82F);
                    v.setAlpha(0.6F);
                    GwentSearchAndCollectFragment.this.manaIndex = -1;
                    costFilter = "";
                } else {
                    ImageView last = (ImageView) manaLlay.getChildAt(GwentSearchAndCollectFragment.this.manaIndex);
                    if (last != null) {
                        last.setScaleX(0.82F);
                        last.setScaleY(0.82F);
                        last.setAlpha(0.6F);
                    }
                    v.setScaleX(1.0f);
                    v.setScaleY(1.0F);
                    v.setAlpha(1.0F);
                    GwentSearchAndCollectFragment.this.manaIndex = manaIndex;
                    costFilter = costs.get(manaIndex);
                }
                applyFilters();
            }
        });
        return imageView;
    }

    /**
     * avg is one tenth of the window width minus 134 dp, the icon side is 11/8 of avg, and the
     * margin is the width left after no slots of avg, split over no + 1 gaps and then divided by
     * 7. Example: a 1080 px screen at density 3 with no = 11 gives avg = (1080 − 402) / 10 = 67,
     * side = 737 / 8 = 92 px, and margin = (1080 − 737) / 12 / 7 = 28 / 7 = 4 px. Integer division
     * truncates at each step.
     */
    @NonNull
    public ImageView createPowerIcon(String type, String value, String imageUrl, int no, int powerIndex) {
        int width = ScreenUtils.getWindowWidth(context);
        int avg = (width - ScreenUtils.dip2px(context, 134)) / 10;
        int itemWidth = 11 * avg / 8;
        int margin = (width - avg * no) / (no + 1) / 7;
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemWidth);
        params.setMargins(margin, margin, margin, margin);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        imageView.setLayoutParams(params);
        GlideUtils.loadAssetImage(Glide.with(this), imageView, imageUrl);
        // The icon starts highlighted when it matches the current cost selection, because the
        // panel is rebuilt every time it opens.
        if (powerIndex == GwentSearchAndCollectFragment.this.manaIndex) {
            imageView.setScaleX(1.0F);
            imageView.setScaleY(1.0F);
            imageView.setAlpha(1.0F);
        } else {
            imageView.setScaleX(0.82F);
            imageView.setScaleY(0.82F);
            imageView.setAlpha(0.6F);
        }
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The previous selection is found as child manaIndex of power11. The cost text
                // comes from costs; for example, index 9 gives "9+".
                if (GwentSearchAndCollectFragment.this.manaIndex == powerIndex) {
                    v.setScaleX(0.82F);
                    v.setScaleY(0.82F);
                    v.setAlpha(0.6F);
                    GwentSearchAndCollectFragment.this.manaIndex = -1;
                    costFilter = "";
                } else {
                    ImageView last = (ImageView) power11.getChildAt(GwentSearchAndCollectFragment.this.manaIndex);
                    if (last != null) {
                        last.setScaleX(0.82F);
                        last.setScaleY(0.82F);
                        last.setAlpha(0.6F);
                    }
                    v.setScaleX(1.0f);
                    v.setScaleY(1.0F);
                    v.setAlpha(1.0F);
                    GwentSearchAndCollectFragment.this.manaIndex = powerIndex;
                    costFilter = costs.get(powerIndex);
                }
                applyFilters();
            }
        });
        return imageView;
    }

    /**
     * Builds a panel chip of width (window width − 28 dp) / 2, which leaves room for 7 dp margins
     * on both sides of two chips in a row. The chip stores its filter kind under R.id.tag_first
     * and its label as the plain tag. The plain tag lets the click handler find the previously
     * selected chip by its label with findViewWithTag. The chip starts filled when filter equals
     * label.
     */
    @NonNull
    public TextView createTextChip(String type, String label, String filter) {
        int width = (ScreenUtils.getWindowWidth(context) - ScreenUtils.dip2px(context, 28)) / 2;
        TextView tag = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ScreenUtils.dp2px(context, 30));
        params.setMargins(ScreenUtils.dp2px(context, 7), ScreenUtils.dp2px(context, 7), ScreenUtils.dp2px(context, 7), ScreenUtils.dp2px(context, 7));
        params.gravity = Gravity.CENTER_HORIZONTAL;
        tag.setLayoutParams(params);
        tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tag.setGravity(Gravity.CENTER);
        tag.setTag(R.id.tag_first, type);
        tag.setTag(label);
        tag.setText(label);
        if (filter.equals(label)) {
            tag.setBackgroundResource(R.drawable.bg_8c653e_r5);
            tag.setTextColor(context.getResources().getColor(R.color.color_ff));
        } else {
            applyChipStyle(tag);
        }
        tag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each branch either resets the filter to the "all" label when the selected chip
                // is tapped again, or moves the highlight from the previous chip to this one.
                // applyFilters then closes the panel and restarts the query. A chip with no kind
                // tag does nothing.
                String first = (String) v.getTag(R.id.tag_first);
                String second = (String) v.getTag();
                if (!TextUtils.isEmpty(first)) {
                    if (first.equals("series")) {
                        // For series, the previous chip is restyled only when the previous
                        // selection was not "all".
                        if (seriesFilter.equals(second)) {
                            seriesFilter = context.getString(R.string.all);
                            applyChipStyle(v);
                        } else {
                            if (!seriesFilter.equals(context.getString(R.string.all))) {
                                applyChipStyle(selectSubLl.findViewWithTag(seriesFilter));
                            }
                            v.setBackgroundResource(R.drawable.bg_8c653e_r5);
                            ((TextView) v).setTextColor(context.getResources().getColor(R.color.color_ff));
                            seriesFilter = second;
                        }
                    } else if (first.equals("type")) {
                        if (kindFilter.equals(second) || second.equals("type")) {
                            if (!kindFilter.equals(getString(R.string.all))) {
                                applyChipStyle(v);
                            }
                            // The type list has no "all" entry, so this lookup can return null,
                            // which is why it is checked.
                            View allChip = selectSubLl.findViewWithTag(getString(R.string.all));
                            if (allChip != null) {
                                allChip.setBackgroundResource(R.drawable.bg_8c653e_r5);
                                ((TextView) allChip).setTextColor(context.getResources().getColor(R.color.color_ff));
                            }
                            kindFilter = getString(R.string.all);
                        } else {
                            View lastChip = selectSubLl.findViewWithTag(kindFilter);
                            if (lastChip != null) {
                                applyChipStyle(lastChip);
                            }
                            v.setBackgroundResource(R.drawable.bg_8c653e_r5);
                            ((TextView) v).setTextColor(context.getResources().getColor(R.color.color_ff));
                            kindFilter = second;
                        }
                    } else if (first.equals("power")) {
                        if (powerFilter.equals(second) || second.equals("power")) {
                            if (!powerFilter.equals(getString(R.string.all))) {
                                applyChipStyle(v);
                            }
                            selectSubLl.findViewWithTag(getString(R.string.all)).setBackgroundResource(R.drawable.bg_8c653e_r5);
                            ((TextView) selectSubLl.findViewWithTag(getString(R.string.all))).setTextColor(context.getResources().getColor(R.color.color_ff));
                            powerFilter = getString(R.string.all);
                        } else {
                            applyChipStyle(selectSubLl.findViewWithTag(powerFilter));
                            v.setBackgroundResource(R.drawable.bg_8c653e_r5);
                            ((TextView) v).setTextColor(context.getResources().getColor(R.color.color_ff));
                            powerFilter = second;
                        }
                    } else if (first.equals("rarity")) {
                        if (rarityFilter.equals(second) || second.equals("rarity")) {
                            if (!rarityFilter.equals(getString(R.string.all))) {
                                applyChipStyle(v);
                            }
                            // The rarity list starts with "all", so the "all" chip exists whenever
                            // the rarity panel is open.
                            selectSubLl.findViewWithTag(getString(R.string.all)).setBackgroundResource(R.drawable.bg_8c653e_r5);
                            ((TextView) selectSubLl.findViewWithTag(getString(R.string.all))).setTextColor(context.getResources().getColor(R.color.color_ff));
                            rarityFilter = getString(R.string.all);
                        } else {
                            applyChipStyle(selectSubLl.findViewWithTag(rarityFilter));
                            v.setBackgroundResource(R.drawable.bg_8c653e_r5);
                            ((TextView) v).setTextColor(context.getResources().getColor(R.color.color_ff));
                            rarityFilter = second;
                        }
                    }
                    applyFilters();
                }
            }
        });
        return tag;
    }

    /**
     * Applies the outlined, unselected look; v must be a TextView.
     */
    private void applyChipStyle(View v) {
        v.setBackgroundResource(R.drawable.bg_b49474_stoke_r5);
        ((TextView) v).setTextColor(context.getResources().getColor(R.color.color_b49474));
    }

    /**
     * Receives a message for the user, cast to String. It clears the spinner and the in-flight
     * flag. If the filters changed while the request was out, it sends the current query now with
     * the spinner back on. It then refreshes the empty view and shows the message as a toast.
     */
    @Override
    public void showResult(Object obj) {
        swipeRefreshLayout.setRefreshing(false);
        requesting = false;
        if (restartPending) {
            restartPending = false;
            swipeRefreshLayout.setRefreshing(true);
            loadNextPage();
        }
        updateEmptyView();
        String result = (String) obj;
        ToastUtils.showToastWithAppContext(result);
    }


    @Override
    public void showData(Object obj) {
        // The in-flight flag is cleared for every reply type, including series and collection
        // replies.
        requesting = false;
        if (obj instanceof GwentCardListJson) {
            // A reply for filters that have since changed is dropped, and the current query is
            // sent instead.
            if (restartPending) {
                restartPending = false;
                loadNextPage();
                return;
            }
            // total is taken only from the first page of a query.
            if (page == 0) {
                total = ((GwentCardListJson) obj).getTotal();
            }
            gwentAdapter.getItemCount();

            // setCards receives the index of the page just loaded, and then page advances. The
            // first reply passes 0 and leaves page at 1, so the next scroll requests page 1.
            gwentAdapter.setCards(((GwentCardListJson) obj).getList(), page++);
            requesting = false;
            swipeRefreshLayout.setRefreshing(false);
            updateEmptyView();
        } else if (obj instanceof CardCollectionJson) {
            CardCollectionJson collectionJson = (CardCollectionJson) obj;
            if (collectionJson.isSuccess()) {
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.collection_success));
            } else {
                ToastUtils.showToastWithAppContext(collectionJson.getMsg());
            }
        } else if (obj instanceof GwentSeriesJson) {
            // The "all" entry is put first so that the default seriesFilter matches a chip, and
            // the series panel opens with that chip highlighted.
            seriesList = (ArrayList<SeriesBean>) ((GwentSeriesJson) obj).getList();
            SeriesBean series = new GwentSeriesBean();
            series.setName(context.getString(R.string.all));
            seriesList.add(0, series);
        }
    }

    /**
     * Appends each query entry as a key string and a value string. Values are converted by string
     * concatenation, so a page number 2 becomes "2" and a null value becomes "null". HashMap gives
     * no fixed order, but each key and its value are added in the same step, so the two lists stay
     * aligned. A null map adds nothing, and the caller clears both lists first.
     */
    public void fillKeyLists(HashMap<String, Object> params) {
        if (params == null) {
            return;
        }
        for (Map.Entry<?, ?> entry : params.entrySet()) {
            keyNames.add((String) entry.getKey());
            keyValues.add(entry.getValue() + "");
        }
    }
}
