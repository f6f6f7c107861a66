/*
 * Runs a Hearthstone card search screen: filter choices held in fields are turned by applyFilters
 * into queryParams, and requestCards hands them with a page number to the presenter. Replies come
 * back through showData, which appends cards to a four-column staggered grid, advances pageIndex
 * and clears requesting; showResult clears the same flag when a message arrives instead. Scrolling
 * near the end, the preview's end callback and pull-to-refresh all go through requestCards, which
 * does nothing while requesting is set. onCreate must run initData before bindListeners, since the
 * listeners read the option lists, preferences and context it sets.
 */
package com.evvirel.iplaymtg.cardtools.stone;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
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
import com.evvirel.iplaymtg.cardtools.adapter.SearchCardListAdapter;
import com.evvirel.iplaymtg.cardtools.bean.CardCollectionJson;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneSeriesBean;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneSeriesJson;
import com.evvirel.iplaymtg.cardtools.bean.SeriesBean;
import com.evvirel.iplaymtg.cardtools.biz.CardViewUtils;
import com.evvirel.iplaymtg.common.base.BaseActivity;

import app.card.preview2.HsCardPreview;
import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.AppUtils;
import app.util3.GlideUtils;
import app.util3.KeyboardUtils;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;
import app.util3.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StoneSearchCardsActivity extends BaseActivity implements DataView {

    @Bind(R.id.tab_2_title)
    public TextView tab2Title;
    @Bind(R.id.tab_0_title)
    public TextView tab0Title;
    @Bind(R.id.tab_1_title)
    public TextView tab1Title;

    @Bind(2131300719)
    public ImageView pageCancelIv;
    @Bind(R.id.name_rule_tx)
    public EditText nameRuleTx;
    @Bind(R.id.search_tx)
    public TextView searchTx;

    @Bind(R.id.faction_ll)
    public LinearLayout factionLl;
    @Bind(R.id.mana_ll)
    public LinearLayout manaLl;

    /**
     * Session token read once in initData and sent along with the preview's image request.
     */
    private String token;

    @Bind(R.id.select_sub_ll)
    public LinearLayout selectSubLl;
    @Bind(R.id.select_rl)
    public RelativeLayout selectRl;
    @Bind(R.id.recyclerView_rl)
    public RelativeLayout rRl;
    @Bind(R.id.dv0)
    public View dv0;

    /**
     * mode, rarity and series hold the same resource strings shown on the option buttons, and
     * applyFilters compares them with getString results to decide which query keys to set;
     * nameRule is the trimmed search text taken when the search button is tapped.
     */
    private String nameRule;
    private String mode;
    private String rarity;
    private String series;

    private DataPresenter presenter;

    private SearchCardListAdapter adapter;


    /**
     * Query sent with every page request: initData seeds statistic and size, applyFilters adds or
     * removes the filter keys, and requestCards overwrites page just before each call.
     */
    private HashMap<String, Object> queryParams;

    /**
     * requesting is true from the moment a page is requested until showData or showResult handles
     * the reply; while endReached is set, requestCards only ends the refresh spinner.
     */
    private boolean requesting = false;
    private boolean endReached = false;

    private boolean nightMode = false;

    /**
     * pageIndex is the next page to ask for: filters, refresh and the empty-view tap set it to 0,
     * and showData increments it after adding each page. selectedTab is -1 when no panel is open,
     * otherwise 0, 1 or 2 for the mode, rarity or series panel.
     */
    private int pageIndex = 0;
    private int selectedTab = -1;

    @Bind(2131299942)
    public RecyclerView listSrlv;

    @Bind(2131300605)
    public ImageView nullView;

    @Bind(2131297171)
    public RelativeLayout cardRl;

    @Bind(2131297606)
    public View coverView;

    @Bind(2131297849)
    public SwipeRefreshLayout swipeRefreshLayout;

    private Context context;

    /**
     * Option lists built by initFilterOptions; faction is "" when no faction icon is selected and
     * manaCost is -1 when no mana icon is selected.
     */
    private ArrayList<String> modes, rarities, factions;
    private String faction = "";
    private ArrayList<Integer> manaCosts;
    private int manaCost = -1;

    private HsCardPreview cardDetailPopup;

    /**
     * seriesList stays null until a series reply reaches showData, which also puts an "all" entry
     * first; loggedIn is read once in initData.
     */
    private ArrayList<SeriesBean> seriesList;
    private boolean loggedIn = false;

    /**
     * Total card count, taken only from the reply to page 0; the preview compares it with the
     * adapter's item count to decide whether more pages remain.
     */
    private int totalCount = 0;

    private SharedPreferences preferences;
    @Bind(R.id.tab_1_dv)
    public View tab1Dv;
    @Bind(R.id.tab_0_dv)
    public View tab0Dv;

    /**
     * Parallel lists filled by storeDetailParams, where the same index holds one query key and its
     * value as a string; both are handed to the detail screen.
     */
    private ArrayList<String> detailKeys = new ArrayList<>();
    private ArrayList<String> detailValues = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hs_card_search_layout);
        ButterKnife.bind(this);
        // Order matters: initData supplies context, preferences, nightMode and the option lists
        // that bindListeners uses, and applyTheme runs after bindListeners so its night images
        // replace the day ones set there.
        initData();
        bindListeners();
        applyTheme();
        // This first request carries only statistic, size and page, because the mode, rarity and
        // other filter keys are added only when applyFilters runs.
        requestCards();
        fetchSeries();
    }


    /**
     * Sends the next page unless the end was reached or a load is in progress. The page number is
     * written into queryParams so the presenter receives it together with the filters. Because a
     * call does nothing while requesting is set, showData and showResult must clear that flag or
     * paging stops.
     */
    private void requestCards() {
        if (endReached) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        if (!requesting) {
            queryParams.put("page", pageIndex);
            requesting = true;
            presenter.saveRecord("hearthstone", queryParams);
        }
    }

    /**
     * Asks the presenter for the series list; the reply is used only when a HearthStoneSeriesJson
     * reaches showData, and the series tab calls this again while seriesList is still null.
     */
    private void fetchSeries() {
        presenter.sendKappaTwoEvent("hearthstone", 0);
    }

    /**
     * Fills the option lists once per activity. The mode and rarity entries are resource strings,
     * so they match the values stored in mode and rarity; the faction names also form asset file
     * names, and mana runs from 0 to 9.
     */
    private void initFilterOptions() {
        modes = new ArrayList<>();
        modes.add(getString(R.string.standard));
        modes.add(getString(R.string.wild));

        rarities = new ArrayList<>();
        rarities.add(getString(R.string.all));
        rarities.add(getString(R.string.legend));
        rarities.add(getString(R.string.epic));
        rarities.add(getString(R.string.rarity));
        rarities.add(getString(R.string.standard));
        rarities.add(getString(R.string.base));

        factions = new ArrayList<>();
        factions.add("Druid");
        factions.add("Hunter");
        factions.add("Mage");
        factions.add("Paladin");
        factions.add("Priest");
        factions.add("Rogue");
        factions.add("Shaman");
        factions.add("Warlock");
        factions.add("Warrior");
        factions.add("Neutral");

        manaCosts = new ArrayList<>();
        manaCosts.add(0);
        manaCosts.add(1);
        manaCosts.add(2);
        manaCosts.add(3);
        manaCosts.add(4);
        manaCosts.add(5);
        manaCosts.add(6);
        manaCosts.add(7);
        manaCosts.add(8);
        manaCosts.add(9);
    }

    /**
     * Wires every control and builds the views that are created in code: the three tab panels, the
     * faction and mana icon rows, the grid adapter with scroll paging, the cover that closes
     * panels, and the card preview with its callbacks.
     */
    private void bindListeners() {
        pageCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        searchTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read only when the search button is tapped, so typing alone never
                // changes the query.
                nameRule = nameRuleTx.getText().toString().trim();
                KeyboardUtils.hideKeyboard(context, searchTx);
                applyFilters();
            }
        });
        // Day images for the empty view; applyTheme, which runs afterwards, swaps in the night
        // versions when nightMode is set.
        if (AppUtils.isComplexFontEnabled(context))
            nullView.setImageResource(R.drawable.nav_online_search_day_tw);
        else
            nullView.setImageResource(R.drawable.nav_online_search_day);
        tab0Title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the mode panel rebuilds its buttons from modes, two per row: j counts
                // options and a new horizontal row is added whenever j is even. So the two modes
                // give one row and the six rarities give three.
                if (selectedTab != 0) {
                    updateTabColorsByIndex(0);
                    selectedTab = 0;
                    selectSubLl.setVisibility(View.VISIBLE);
                    selectSubLl.removeAllViews();
                    int j = 0;
                    LinearLayout ll = null;
                    for (String s : modes) {
                        if (j % 2 == 0) {
                            ll = CardViewUtils.createVerticalLayout(context);
                            ll.setOrientation(LinearLayout.HORIZONTAL);
                            selectSubLl.addView(ll);
                        }
                        j++;
                        ll.addView(createFilterOption("mode", s, mode));
                    }
                    if (!coverView.isShown()) {
                        coverView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Tapping the tab whose panel is already open closes the panel and cover and
                    // restores that tab's normal background.
                    if (nightMode)
                        tab0Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
                    else
                        tab0Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                    selectedTab = -1;
                    selectSubLl.setVisibility(View.GONE);
                    coverView.setVisibility(View.GONE);
                }
            }
        });
        // Returning true makes the panel consume touches that land between its option buttons, so
        // they go no further.
        selectSubLl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        tab1Title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the mode panel, using the rarity options; the current rarity
                // picks the highlighted button.
                if (selectedTab != 1) {
                    updateTabColorsByIndex(1);
                    selectedTab = 1;
                    selectSubLl.setVisibility(View.VISIBLE);
                    selectSubLl.removeAllViews();
                    int j = 0;
                    LinearLayout ll = null;
                    for (String s : rarities) {
                        if (j % 2 == 0) {
                            ll = CardViewUtils.createVerticalLayout(context);
                            ll.setOrientation(LinearLayout.HORIZONTAL);
                            selectSubLl.addView(ll);
                        }
                        j++;
                        ll.addView(createFilterOption("rarity", s, rarity));
                    }
                    if (!coverView.isShown()) {
                        coverView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (nightMode)
                        tab1Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
                    else
                        tab1Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                    selectedTab = -1;
                    selectSubLl.setVisibility(View.GONE);
                    coverView.setVisibility(View.GONE);

                }
            }
        });
        tab2Title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the series reply arrives, tapping this tab only requests the list again
                // and opens no panel.
                if (seriesList == null) {
                    fetchSeries();
                } else if (selectedTab != 2) {
                    updateTabColorsByIndex(2);
                    selectedTab = 2;
                    selectSubLl.setVisibility(View.VISIBLE);
                    selectSubLl.removeAllViews();
                    int j = 0;
                    LinearLayout ll = null;
                    for (SeriesBean b : seriesList) {
                        // in standard mode, series outside the standard rotation are hidden
                        if (mode.equals(getString(R.string.standard))) {
                            if (((HearthStoneSeriesBean) b).getStandard() == 0) {
                                continue;
                            }
                        }
                        // Hidden series are skipped before j is counted, so the visible ones still
                        // fill rows two at a time without gaps.
                        if (j % 2 == 0) {
                            ll = CardViewUtils.createVerticalLayout(context);
                            ll.setOrientation(LinearLayout.HORIZONTAL);
                            selectSubLl.addView(ll);
                        }
                        j++;
                        ll.addView(createFilterOption("series", b.getName(), series));
                    }
                    if (!coverView.isShown()) {
                        coverView.setVisibility(View.VISIBLE);
                    }
                } else {
                    selectedTab = -1;
                    if (nightMode)
                        tab2Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
                    else
                        tab2Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                    selectSubLl.setVisibility(View.GONE);
                    coverView.setVisibility(View.GONE);
                }
            }
        });
        // Each faction icon loads an asset named after the faction; for example, Mage loads
        // img/stone/searchFaction/Mage.png.
        for (String s : factions) {
            factionLl.addView(createFilterIcon("faction", s, "file:///android_asset/img/stone/searchFaction/" + s + ".png"));
        }
        for (Integer mana : manaCosts) {

            // Costs 0 to 8 use files named by the number, such as 3.png, while 9 uses 9+.png.
            if (mana.intValue() != 9)
                manaLl.addView(createFilterIcon("mana", String.valueOf(mana), "file:///android_asset/img/stone/cmana/" + mana + ".png"));
            else
                manaLl.addView(createFilterIcon("mana", String.valueOf(mana), "file:///android_asset/img/stone/cmana/" + mana + "+.png"));
        }

        // Whether card images are shown comes from the ShowArticleImg preference, defaulting to
        // true, and is handed to the adapter together with nightMode.
        boolean isImage = preferences.getBoolean("ShowArticleImg", true);

        adapter = new SearchCardListAdapter(context, nightMode, isImage, "hearthstone", Glide.with(this));
        // Cards are laid out in four vertical columns of a staggered grid.
        listSrlv.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        listSrlv.setAdapter(adapter);
        listSrlv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Pull-to-refresh is allowed only when the first visible child's top is not above
                // the list's top edge; an empty list counts as being at the top.
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
                }
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                if (view.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    // Only the first span's last visible position is checked against the item
                    // count. With one 44-card page loaded, reaching position 36 while scrolling
                    // down triggers the next request. Repeated triggers are ignored by
                    // requestCards while requesting is set.
                    int[] last = ((StaggeredGridLayoutManager) view.getLayoutManager()).findLastVisibleItemPositions(null);
                    int totalItem = view.getLayoutManager().getItemCount();
                    // load the next page when scrolling down near the end of the list
                    if (last[0] >= totalItem - 8 && dy > 0) {
                        requestCards();
                    }
                }
            }
        });

        // Touching the cover closes whichever panel is open, resets all three tab backgrounds and
        // consumes the touch.
        coverView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                selectedTab = -1;
                if (nightMode) {
                    tab0Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
                    tab1Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
                    tab2Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
                } else {
                    tab0Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                    tab1Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                    tab2Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                }
                selectSubLl.setVisibility(View.GONE);
                coverView.setVisibility(View.GONE);
                return true;
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarts from page 0. If a request is still in flight, the pull only waits for
                // it to finish.
                if (requesting) {
                    return;
                }
                pageIndex = 0;
                requestCards();
            }
        });
        // The empty-state image works as a retry button that reloads from page 0.
        nullView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageIndex = 0;
                requestCards();
            }
        });
        // The preview is created once with the adapter's current list and added into cardRl. It is
        // shown by making cardRl visible and hidden again by its onFinish callback.
        cardDetailPopup = new HsCardPreview(context, adapter.getCardList());
        View v = cardDetailPopup.createView();
        cardRl.addView(v);
        adapter.setListener(new SearchCardListAdapter.OnCardActionListener() {
            @Override
            public void onCardClick(int pos) {
                // The list is handed over again on each tap so the preview sees cards added since
                // it was built.
                cardDetailPopup.setCards(adapter.getCardList());
                cardDetailPopup.setIndex(pos);
                cardRl.setVisibility(View.VISIBLE);

            }

            @Override
            public void onLookMoreClick(int pos) {
            }
        });
        cardDetailPopup.setListener(new HsCardPreview.HsPreviewListener() {
            @Override
            public void onReachedEnd() {
                // When the adapter already holds totalCount cards, the user gets a "no more"
                // toast. Otherwise the next page is requested, and showData then moves the open
                // preview to the first new card.
                if (totalCount == adapter.getItemCount()) {
                    ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.no_more) + "...");
                } else {
                    requestCards();
                }
            }

            @Override
            public void onLookMore(int pos) {
                // The current query is copied into detailKeys and detailValues for the detail
                // screen. In the bundle, page is the next page to load, totalSize is the count
                // from page 0, and cids are the adapter's valid card ids.
                storeDetailParams(queryParams);
                Bundle mBundle = new Bundle();
                mBundle.putInt("index", pos);
                mBundle.putIntArray("cids", adapter.getValidCardIds());
                mBundle.putInt("cardId", adapter.getCardList().get(pos).getId());
                mBundle.putInt("page", pageIndex);
                mBundle.putInt("totalSize", totalCount);
                mBundle.putString("game", "hearthstone");
                mBundle.putStringArrayList("keys", detailKeys);
                mBundle.putStringArrayList("values", detailValues);
                Intent intent = new Intent(context, StoneCardDetailActivity.class);
                intent.putExtras(mBundle);
                context.startActivity(intent);
            }

            @Override
            public void onDownloadImage(int pos) {
                // Uses the login state and token read in initData; without a login it opens the
                // default login screen instead of sending the request.
                if (loggedIn)
                    presenter.sendDetailedEvent("hearthstone", adapter.getCardList().get(pos).getId(), token, "", "");
                else
                    UserManager.getInstance().openLoginDefault(context);
            }

            @Override
            public void onFinish() {
                cardRl.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Night mode recolors the search bar, tabs, dividers, text field, panel and list area, and
     * swaps the back and empty-view images; day mode only sets the list area background here.
     */
    private void applyTheme() {
        if (nightMode) {
            findViewById(R.id.search_rl).setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            pageCancelIv.setImageResource(R.drawable.new_night_back);
            dv0.setBackgroundColor(context.getResources().getColor(R.color.color_D8D8D8));
            selectRl.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
            tab1Dv.setBackgroundColor(context.getResources().getColor(R.color.color_D8D8D8));
            tab0Dv.setBackgroundColor(context.getResources().getColor(R.color.color_D8D8D8));
            tab0Title.setTextColor(context.getResources().getColor(R.color.night_title_color));
            tab1Title.setTextColor(context.getResources().getColor(R.color.night_title_color));
            tab2Title.setTextColor(context.getResources().getColor(R.color.night_title_color));
            nameRuleTx.setHintTextColor(context.getResources().getColor(R.color.second_title_color));
            nameRuleTx.setTextColor(context.getResources().getColor(R.color.night_title_color));
            selectSubLl.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            rRl.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            if (AppUtils.isComplexFontEnabled(context))
                nullView.setImageResource(R.drawable.nav_online_search_night_tw);
            else
                nullView.setImageResource(R.drawable.nav_online_search_night);
        } else {
            rRl.setBackgroundColor(context.getResources().getColor(R.color.color_F1F1F1));
        }
    }

    private void initData() {
        // Defaults are standard mode and "all" for rarity and series, matching the option texts so
        // the right buttons start highlighted.
        mode = getString(R.string.standard);
        rarity = getString(R.string.all);
        series = getString(R.string.all);
        presenter = new DataPresenter(this, this);
        // Night mode, token and login state are read from the iplaymtg preferences only here, once
        // per activity.
        preferences = getSharedPreferences("iplaymtg", MODE_PRIVATE);
        context = this;
        nightMode = preferences.getBoolean("isNight", false);
        token = preferences.getString("Token", "");
        loggedIn = preferences.getBoolean("user_login_state", false);
        queryParams = new HashMap<>();
        queryParams.put("statistic", "total");
        // Page size is sent as the string "44", and statistic=total goes with every request.
        queryParams.put("size", "44");
        initFilterOptions();
    }

    /**
     * Rebuilds the query from the current selections and starts again from page 0. pageIndex,
     * endReached and requesting are reset first, so requestCards sends at once even if an earlier
     * request is still pending. Each filter either puts its key or removes it, so a cleared filter
     * leaves no old value in the query.
     */
    private void applyFilters() {
        pageIndex = 0;
        endReached = false;
        requesting = false;
        if (TextUtils.isEmpty(nameRule)) {
            queryParams.remove("name_rule");
        } else {
            queryParams.put("name_rule", nameRule);
        }
        if (TextUtils.isEmpty(faction)) {
            queryParams.remove("faction");
        } else {
            queryParams.put("faction", faction);
        }
        if (TextUtils.isEmpty(mode)) {
            queryParams.remove("standard");
            queryParams.remove("wild");
        } else {
            // standard and wild are exclusive: whenever mode is non-empty, exactly one of them is
            // present, with value 1.
            if (mode.equals(getString(R.string.standard))) {
                queryParams.put("standard", 1);
                queryParams.remove("wild");
            } else {
                queryParams.put("wild", 1);
                queryParams.remove("standard");
            }
            tab0Title.setText(mode);
        }
        if (TextUtils.isEmpty(rarity) || rarity.equals(getString(R.string.all))) {
            tab1Title.setText(getString(R.string.all_rarity));
            queryParams.remove("rarity");
        } else {
            tab1Title.setText(rarity);
            queryParams.put("rarity", rarity);
        }
        if (TextUtils.isEmpty(series) || series.equals(getString(R.string.all))) {
            queryParams.remove("series");
            tab2Title.setText(getString(R.string.all_set));
        } else {
            tab2Title.setText(series);
            // The series key gets the id of the bean whose name matches the selected text; if two
            // beans share that name, the last one's id is kept.
            for (SeriesBean b : seriesList) {
                if (b.getName().equals(series))
                    queryParams.put("series", b.getId());
            }

        }
        // Applying a filter closes the open panel, so all tabs return to the normal background and
        // the panel and cover are hidden.
        if (nightMode) {
            tab0Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
            tab1Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
            tab2Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
        } else {
            tab0Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
            tab1Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
            tab2Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
        }

        selectSubLl.setVisibility(View.GONE);
        coverView.setVisibility(View.GONE);
        // a mana cost of 9 means "9 or more"
        if (manaCost == -1) {
            queryParams.remove("manaNormal");
            queryParams.remove("manaMore");
        } else if (manaCost == 9) {
            queryParams.put("manaMore", manaCost);
            queryParams.remove("manaNormal");
        } else {
            queryParams.put("manaNormal", manaCost);
            queryParams.remove("manaMore");
        }

        requestCards();
    }

    /**
     * Highlights the tab whose panel is open and gives the other two the normal background. In
     * night mode the open tab uses night_background_color against guide_color; in day mode it uses
     * color_F1F1F1 against day_background_color. An index outside 0 to 2 changes nothing.
     */
    private void updateTabColorsByIndex(int index) {
        if (nightMode) {
            switch (index) {
                case 0:
                    tab0Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                    tab1Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
                    tab2Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
                    break;
                case 1:
                    tab0Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
                    tab1Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                    tab2Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
                    break;
                case 2:
                    tab0Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
                    tab1Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
                    tab2Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                    break;
            }
        } else {
            switch (index) {
                case 0:
                    tab0Title.setBackgroundColor(context.getResources().getColor(R.color.color_F1F1F1));
                    tab1Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                    tab2Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                    break;
                case 1:
                    tab0Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                    tab1Title.setBackgroundColor(context.getResources().getColor(R.color.color_F1F1F1));
                    tab2Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                    break;
                case 2:
                    tab0Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                    tab1Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                    tab2Title.setBackgroundColor(context.getResources().getColor(R.color.color_F1F1F1));
                    break;
            }
        }
    }

    /**
     * Builds one round filter icon for the faction or mana row; one is the kind, two is the value,
     * and imgUrl is the asset to load.
     */
    @NonNull
    public ImageView createFilterIcon(String one, String two, String imgUrl) {
        // The window width minus 134 dp is split into ten slots (size2), and each icon is drawn
        // 10% larger (size), with left and right trimmed from the 6 dp margins. For 1080 px with
        // dip2px giving 402, the slot is 678/10 = 67, size is 737/10 = 73, and left = right =
        // 67/20 = 3.
        int size = (ScreenUtils.getWindowWidth(context) - ScreenUtils.dip2px(context, 134)) / 10 * 11 / 10;
        int size2 = (ScreenUtils.getWindowWidth(context) - ScreenUtils.dip2px(context, 134)) / 10;
        int left = (ScreenUtils.getWindowWidth(context) - ScreenUtils.dip2px(context, 134)) / 10 / 20;
        int right = (ScreenUtils.getWindowWidth(context) - ScreenUtils.dip2px(context, 134)) / 10 / 20;
        // When size - size2 is odd, the trim is split unevenly instead. For a 1440 px window with
        // 536 px removed, size2 = 90 and size = 99, so left = 4 and right = 5.
        if ((size - size2) % 2 != 0) {
            left = (size - size2 - 1) / 2;
            right = left + 1;

        }
        ImageView iv = new ImageView(context);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);

        lp.setMargins(ScreenUtils.dp2px(context, 6) - left, 0, ScreenUtils.dp2px(context, 6) - right, 0);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        iv.setLayoutParams(lp);
        GlideUtils.loadAvatarNoAnim(iv, imgUrl, 10, false);
        // Three tags are set: the kind, the value, and the plain tag kind + value such as "mana3".
        // The click handler uses the plain tag with findViewWithTag to dim the previously selected
        // icon in the same row.
        iv.setTag(R.id.tag_first, one);
        iv.setTag(R.id.tag_second, two);
        iv.setTag(one + two);
        // Unselected icons are shrunk to 0.82 and shown at 0.6 alpha; the selected one is drawn at
        // full scale and opacity.
        iv.setScaleX(0.82f);
        iv.setScaleY(0.82f);
        iv.setAlpha(0.6f);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String first = (String) v.getTag(R.id.tag_first);
                String second = (String) v.getTag(R.id.tag_second);
                if (TextUtils.isEmpty(first)) {
                    return;
                }
                // Tapping the selected faction clears it to "". Tapping another faction dims the
                // old icon first, so only one faction icon looks selected. The mana branch works
                // the same way, with -1 as the cleared value.
                if (first.equals("faction")) {
                    if (faction.equals(second)) {
                        v.setScaleX(0.82f);
                        v.setScaleY(0.82f);
                        v.setAlpha(0.6f);
                        faction = "";
                    } else {
                        if (!TextUtils.isEmpty(faction)) {
                            factionLl.findViewWithTag(first + faction).setScaleX(0.82f);
                            factionLl.findViewWithTag(first + faction).setScaleY(0.82f);
                            factionLl.findViewWithTag(first + faction).setAlpha(0.6f);
                        }
                        v.setScaleX(1f);
                        v.setScaleY(1f);
                        v.setAlpha(1f);
                        faction = second;
                    }
                } else if (first.equals("mana")) {
                    int clicked = Integer.parseInt(second);
                    if (manaCost == clicked) {
                        v.setScaleX(0.82f);
                        v.setScaleY(0.82f);
                        v.setAlpha(0.6f);
                        manaCost = -1;
                    } else {
                        if (manaCost != -1) {
                            manaLl.findViewWithTag(first + manaCost).setScaleX(0.82f);
                            manaLl.findViewWithTag(first + manaCost).setScaleY(0.82f);
                            manaLl.findViewWithTag(first + manaCost).setAlpha(0.6f);
                        }
                        v.setScaleX(1f);
                        v.setScaleY(1f);
                        v.setAlpha(1f);
                        manaCost = clicked;
                    }
                }
                // Every icon tap, whether it selects or clears, restarts the search from page 0
                // through applyFilters.
                applyFilters();


            }
        });
        return iv;
    }

    /**
     * Builds one text option for a panel: one is the kind, two is the displayed value, and
     * selectOne is the currently chosen value that decides the starting style.
     */
    @NonNull
    public TextView createFilterOption(String one, String two, String selectOne) {
        TextView tv;

        // Two options share a row. With a 1080 px window and dip2px giving 84, each option is
        // 996/2 = 498 px wide and 30 dp high, with 7 dp margins.
        int size2 = (ScreenUtils.getWindowWidth(context) - ScreenUtils.dip2px(context, 28)) / 2;
        tv = new TextView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size2, ScreenUtils.dp2px(context, 30));
        lp.setMargins(ScreenUtils.dp2px(context, 7), ScreenUtils.dp2px(context, 7), ScreenUtils.dp2px(context, 7), ScreenUtils.dp2px(context, 7));
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        tv.setLayoutParams(lp);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv.setGravity(Gravity.CENTER);
        tv.setTag(R.id.tag_first, one);
        // The plain tag is the option text, which lets the handlers find the previously chosen
        // button with findViewWithTag on mode, rarity or series.
        tv.setTag(two);
        tv.setText(two);
        if (selectOne.equals(two)) {
            tv.setBackgroundResource(R.drawable.full_blue_btn_voil);
            tv.setTextColor(context.getResources().getColor(R.color.color_ff));
        } else {
            styleOption(tv);
        }

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String first = (String) v.getTag(R.id.tag_first);
                String second = (String) v.getTag();
                if (TextUtils.isEmpty(first)) {
                    return;
                }
                // Choosing a mode only moves the highlight; tapping the current mode does not
                // clear it.
                if (first.equals("mode")) {
                    if (mode != second) {
                        styleOption(selectSubLl.findViewWithTag(mode));
                        v.setBackgroundResource(R.drawable.full_blue_btn_voil);
                        ((TextView) v).setTextColor(context.getResources().getColor(R.color.color_ff));
                        mode = second;
                    }
                } else if (first.equals("rarity")) {
                    // A different rarity, other than the literal "rarity", moves the highlight to
                    // the tapped button. Otherwise the tapped button is restyled unless it is
                    // already "all", and the choice resets to the highlighted "all" button.
                    if (!rarity.equals(second) && !second.equals("rarity")) {
                        styleOption(selectSubLl.findViewWithTag(rarity));
                        v.setBackgroundResource(R.drawable.full_blue_btn_voil);
                        ((TextView) v).setTextColor(context.getResources().getColor(R.color.color_ff));
                        rarity = second;
                    } else {
                        if (!rarity.equals(getString(R.string.all))) {
                            styleOption(v);
                        }
                        selectSubLl.findViewWithTag(getString(R.string.all)).setBackgroundResource(R.drawable.full_blue_btn_voil);
                        ((TextView) selectSubLl.findViewWithTag(getString(R.string.all))).setTextColor(context.getResources().getColor(R.color.color_ff));
                        rarity = getString(R.string.all);
                    }
                } else if (first.equals("series")) {
                    // Tapping the selected series clears it to "all". The old highlight is
                    // restyled only if its button exists in this panel, because a series hidden in
                    // standard mode has no button to find.
                    if (series.equals(second)) {
                        series = getString(R.string.all);
                        styleOption(v);
                    } else {
                        if (!series.equals(getString(R.string.all)) && selectSubLl.findViewWithTag(series) != null) {
                            styleOption(selectSubLl.findViewWithTag(series));
                        }
                        v.setBackgroundResource(R.drawable.full_blue_btn_voil);
                        ((TextView) v).setTextColor(context.getResources().getColor(R.color.color_ff));
                        series = second;
                    }
                }
                // Every option tap rebuilds the query and reloads from page 0, which also closes
                // the panel.
                applyFilters();
            }
        });
        return tv;
    }

    /**
     * Unselected option style, with different outline backgrounds and text colors for night and
     * day. The cast requires v to be a TextView, as the buttons built in createFilterOption are.
     */
    private void styleOption(View v) {
        if (nightMode) {
            v.setBackgroundResource(R.drawable.bg_stoke_e7);
            ((TextView) v).setTextColor(context.getResources().getColor(R.color.color_e6));
        } else {
            v.setBackgroundResource(R.drawable.full_blue_stoke_voil);
            ((TextView) v).setTextColor(context.getResources().getColor(R.color.primary_color));
        }
    }

    @Override
    public void showData(Object o) {
        // For a card page, the total is kept only from page 0, the cards are added with the page
        // number they were requested for, and pageIndex then advances by one. For example, after
        // the reply to page 0, pageIndex becomes 1 and the next load asks for page 1.
        if (o instanceof HearthStoneCardListJson) {
            if (pageIndex == 0) {
                totalCount = ((HearthStoneCardListJson) o).getTotal();
            }
            int itemPos = adapter.getItemCount();
            adapter.addCards(((HearthStoneCardListJson) o).getList(), pageIndex++);
            // If the preview is open, it gets the enlarged list and moves to itemPos, the first
            // card of the new page; this lets the preview continue past its last card.
            if (cardRl.isShown()) {
                cardDetailPopup.setCards(adapter.getCardList());
                cardDetailPopup.setIndex(itemPos);
                cardRl.setVisibility(View.VISIBLE);
            }
            requesting = false;
            swipeRefreshLayout.setRefreshing(false);
            updateEmptyView();
        } else if (o instanceof HearthStoneSeriesJson) {
            // An "all" bean with standard=1 is put first so the "all" option appears in both
            // modes. It has no id, and applyFilters never looks one up for it because it removes
            // the series key when series is "all".
            seriesList = ((HearthStoneSeriesJson) o).getList();
            HearthStoneSeriesBean b = new HearthStoneSeriesBean();
            b.setStandard(1);
            b.setName(getString(R.string.all));
            seriesList.add(0, b);
        } else if (o instanceof CardCollectionJson) {
            // A CardCollectionJson reply shows a success toast or the message it carries.
            CardCollectionJson j = (CardCollectionJson) o;
            if (j.isSuccess())
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.collection_success));
            else
                ToastUtils.showToastWithAppContext(j.getMsg());
        }

    }

    /**
     * Clears requesting so later requests can go out, stops the spinner and refreshes the empty
     * state; the object is cast to String and shown as a toast.
     */
    @Override
    public void showResult(Object o) {
        requesting = false;
        swipeRefreshLayout.setRefreshing(false);
        updateEmptyView();
        ToastUtils.showToastWithAppContext((String) o);
    }

    /**
     * The lists are cleared, then each entry is appended, and values become strings via String.valueOf.
     */
    public void storeDetailParams(HashMap<String, Object> queryParams) {
        // A null map leaves the lists from the previous call unchanged.
        if (queryParams == null)
            return;
        detailKeys.clear();
        detailValues.clear();
        for (Map.Entry<String, Object> item : queryParams.entrySet()) {
            detailKeys.add(item.getKey());
            detailValues.add(String.valueOf(item.getValue()));
        }
    }

    @Override
    public void onDestroy() {
        // The presenter was created in initData with this activity as its view, and detachView
        // ends that link when the activity is destroyed.
        super.onDestroy();
        presenter.detachView();
    }

    /**
     * An empty adapter shows the tappable empty image in place of the refresh layout and list. It
     * is called after every reply or error, so the view follows the adapter count.
     */
    public void updateEmptyView() {
        if (adapter.getItemCount() == 0) {
            nullView.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        } else {
            nullView.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
        }
    }
}
