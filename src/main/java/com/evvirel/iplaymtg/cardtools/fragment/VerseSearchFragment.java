/*
 * Shows a searchable, filterable card list in a four-column grid and pages in more results as the
 * user scrolls. Filter state lives in the selected* fields and two selection lists. applyFilters
 * turns that state into entries of the shared searchParams map, resets paging and calls loadPage,
 * which sends the map through the presenter. Replies come back through the DataView callbacks
 * showData and showResult, which append cards, advance page_ and clear the loading flag. Four tab
 * titles open a drop-down panel of option buttons that is rebuilt on each open, while the faction
 * and mana icons toggle in place.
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
import com.evvirel.iplaymtg.cardtools.adapter.SearchCardListAdapter;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.CardCollectionJson;
import com.evvirel.iplaymtg.cardtools.bean.SeriesBean;
import com.evvirel.iplaymtg.cardtools.bean.VerseCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.VerseSeriesBean;
import com.evvirel.iplaymtg.cardtools.bean.VerseSeriesJson;
import com.evvirel.iplaymtg.cardtools.biz.CardViewUtils;
import com.evvirel.iplaymtg.cardtools.verse.CardDetailVerseActivity;
import com.evvirel.iplaymtg.common.base.BaseFragment;

import app.card.preview2.CardStrings;
import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.KeyboardUtils;
import app.util3.ToastUtils;
import app.util3.ScreenUtils;
import app.util3.AppUtils;
import app.util3.GlideUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the DataView handed to its own DataPresenter, so the presenter calls back into showData
 * and showResult.
 */
public class VerseSearchFragment extends BaseFragment implements DataView {

    @Bind(R.id.image_word)
    public ImageView imageWord;
    @Bind(R.id.linear_gwent_search)
    public RelativeLayout linearGwentSearch;

    private SharedPreferences prefs;
    private DataPresenter presenter;
    private SearchCardListAdapter cardAdapter;
    /**
     * Set by loadPage before each request and cleared by showData, showResult or applyFilters.
     * While it is true, further loadPage calls send nothing.
     */
    private boolean loading = false;// 防止重复请求数据
    /**
     * When true, loadPage only stops the refresh spinner. applyFilters resets it to false.
     */
    private boolean ended = false;// 显示已经到达最底部
    private Context context;
    /**
     * Read once from preferences in initData. It picks the night or day colours in every styling
     * method.
     */
    private boolean nightMode = false;
    @Bind(R.id.select_rl)
    public RelativeLayout selectRl;
    @Bind(R.id.select_sub_ll)
    public LinearLayout selectSubLl;
    @Bind(R.id.tab_0_title)
    public TextView tab0Title;
    @Bind(R.id.tab_0_dv)
    public View tab0Dv;
    @Bind(R.id.tab_1_title)
    public TextView tab1Title;
    @Bind(R.id.tab_1_dv)
    public View tab1Dv;
    @Bind(R.id.tab_2_title)
    public TextView tab2Title;
    @Bind(R.id.tab_3_title)
    public TextView tab3Title;
    @Bind(R.id.tab_3_dv)
    public View tab3Dv;
    @Bind(R.id.list_srlv)
    public RecyclerView listSrlv;
    @Bind(R.id.pageCancelIv)
    public ImageView pageCancelIv;
    @Bind(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.null_view)
    public ImageView nullView;
    @Bind(R.id.cover_view)
    public View coverView;
    @Bind(R.id.card_rl)
    public RelativeLayout cardRl;
    @Bind(R.id.recyclerView_rl)
    public RelativeLayout rRl;
    @Bind(R.id.null_linear)
    public LinearLayout nullLinear;
    @Bind(R.id.select_item_ll)
    public LinearLayout selectItemLl;
    @Bind(R.id.topmenu)
    public RelativeLayout topmenu;
    @Bind(R.id.page)
    public RelativeLayout page;
    /**
     * Index of the next page to request. It is 0 after applyFilters or a refresh, and showData
     * increments it for each card list received.
     */
    private int page_ = 0;
    /**
     * Created in initData with fixed statistic, size and envolve entries. applyFilters adds or
     * removes the filter keys, and loadPage writes page just before sending, so one map carries
     * both filters and paging.
     */
    private HashMap<String, Object> searchParams; // 搜索参数

    /**
     * -1 when no option panel is open, otherwise 0 to 3 for the tab whose panel is shown. Tapping
     * that same tab again closes the panel and resets this to -1.
     */
    private int selectedTab = -1;
    private String keyword = "";
    private String token;
    private int pendingTab = -1;
    /**
     * Current choice for the mode tab; rarity, series and main type follow the same pattern below.
     * When a panel is rebuilt, the option whose text equals the field is drawn highlighted, and
     * applyFilters maps the value into searchParams.
     */
    private String selectedLimit = "无限制";
    private ArrayList<String> modeNames;
    private String selectedRarity = "全部";
    private ArrayList<String> rarityNames;
    private ArrayList<String> mainTypeNames;
    /**
     * Null until the series reply is stored by showData. Until then, the series tab only requests
     * the list and does not open its panel.
     */
    private List<SeriesBean> seriesList;
    private String selectedSeries = "全部";
    private String selectedMainType = "全部";
    private ArrayList<String> factionNames;
    private ArrayList<Integer> manaCodes;
    /**
     * Mana and faction icons currently switched on. Each value appears at most once, because
     * onTagClick adds a value only when it is absent.
     */
    private ArrayList<Integer> selectedManaList = new ArrayList<>();
    private ArrayList<String> selectedFactionList = new ArrayList<>();
    private boolean loggedIn = false;
    private String gameName = "verse";
    private String nameRule;
    private View rootView;
    @Bind(R.id.dv0)
    public View dv0;
    @Bind(R.id.faction_ll)
    public LinearLayout factionLl;
    @Bind(R.id.mana_ll)
    public LinearLayout manaLl;
    @Bind(R.id.name_rule_tx)
    public EditText nameRuleTx;
    @Bind(R.id.search_tx)
    public TextView searchTx;
    /**
     * Total result count taken from the first page of the latest search and handed to the detail
     * screen.
     */
    private int totalSize = 0;
    /**
     * Parallel lists filled by saveParams, so keys.get(i) pairs with values.get(i). Both are
     * passed to the detail screen on a card tap.
     */
    private ArrayList<String> keys = new ArrayList<>();
    private ArrayList<String> values = new ArrayList<>();
    private boolean imageWordOn = false;
    /**
     * Sent as the international parameter on every search. The imageWord toggle switches it
     * between 0 and 1.
     */
    private int international = 0;
    /**
     * True when mana 8 is among the selected values. That value is sent as manaMore instead of
     * inside manaNormal.
     */
    private boolean manaMore = false;

    /**
     * Requests page page_ with the current searchParams. The loading guard drops calls made while
     * a request is pending, such as repeated scroll events near the bottom. In that case the
     * spinner is left running, since the reply handlers stop it.
     */
    private void loadPage() {
        if (ended) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        if (!loading) {
            searchParams.put("page", page_);
            loading = true;
            presenter.saveRecord(gameName, searchParams);
        }

    }

    /**
     * Asks the presenter for the series list. showData stores a VerseSeriesJson reply as
     * seriesList with a default entry added in front.
     */
    private void loadSeries() {
        presenter.sendKappaTwoEvent(gameName, 0);
    }

    /**
     * Linear scan used by onTagClick. An empty list returns false.
     */
    private boolean containsInt(ArrayList<Integer> list, int target) {
        for (int item : list) {
            if (item == target) {
                return true;
            }
        }
        return false;
    }

    /**
     * Linear scan over the faction selection, used by onTagClick. An empty list returns false.
     */
    private boolean containsString(ArrayList<String> list, String target) {
        for (String item : list) {
            if (item == target) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets up state that needs no views: context, presenter, preferences and the base search map.
     * It must run before initViews, which reads context, prefs and the option lists, and before
     * loadPage, which needs presenter and searchParams. Night mode, token and login state are read
     * only here, so a change in preferences shows only after the view is recreated.
     */
    private void initData() {
        context = getActivity();
        selectedLimit = getString(R.string.verse_limimt);
        selectedRarity = getString(R.string.all);
        selectedSeries = getString(R.string.all);
        presenter = new DataPresenter(this, context);
        prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        nightMode = prefs.getBoolean("isNight", false);
        token = prefs.getString("Token", "");
        loggedIn = prefs.getBoolean("user_login_state", false);
        searchParams = new HashMap<>();
        searchParams.put("statistic", "total");
        searchParams.put("size", "44");
        searchParams.put("envolve", 0);
        initLists();
    }

    /**
     * Toggles a faction or mana icon. A selected icon is dimmed to 82% scale and 60% alpha and
     * removed from its list; an unselected one is restored to full size and opacity and added. Any
     * toggle reruns the search through applyFilters, while a view without a category tag is
     * ignored and triggers no search. Example: tapping mana 3 with nothing selected makes the list
     * [3], and the next request carries manaNormal 3.
     */
    private void onTagClick(View view) {
        String category = (String) view.getTag(R.id.tag_first);
        String value = (String) view.getTag(R.id.tag_second);
        if (!TextUtils.isEmpty(category)) {
            if (category.equals("mana")) {
                // Mana icons get their value tag from String.valueOf of an int in initViews, so
                // parsing succeeds for every icon built there.
                int mana = Integer.parseInt(value);
                if (containsInt(selectedManaList, mana)) {
                    view.setScaleX((float) 0.82);
                    view.setScaleY((float) 0.82);
                    view.setAlpha((float) 0.6);
                    // The value occurs at most once in the list, so this loop takes out a single
                    // entry.
                    for (int i = 0; i < selectedManaList.size(); i++) {
                        if (selectedManaList.get(i) == mana) {
                            selectedManaList.remove(i);
                        }
                    }
                } else {
                    view.setScaleX(1);
                    view.setScaleY(1);
                    view.setAlpha((float) 1.0);
                    selectedManaList.add(mana);
                }
            } else if (category.equals("faction")) {
                if (containsString(selectedFactionList, value)) {
                    view.setScaleX((float) 0.82);
                    view.setScaleY((float) 0.82);
                    view.setAlpha((float) 0.6);
                    for (int i = 0; i < selectedFactionList.size(); i++) {
                        if (selectedFactionList.get(i) == value) {
                            selectedFactionList.remove(i);
                        }
                    }
                } else {
                    view.setScaleX(1);
                    view.setScaleY(1);
                    view.setAlpha((float)1.0);
                    selectedFactionList.add(value);
                }
            }
            applyFilters();
        }
    }

    /**
     * Builds the lists that the tab panels and icon rows are drawn from; the list order is the
     * order of the buttons and icons. Faction names are also used as asset file names and are sent
     * as the faction parameter as written. Mana code 8 is special: its icon file is 8+.png, and
     * applyFilters sends it as manaMore.
     */
    private void initLists() {
        modeNames = new ArrayList<>();
        // This first mode entry is compared by text in the series tab's handler. When it is the
        // selected mode, series whose rotate flag is 0 are hidden.
        modeNames.add("指定系列");
        modeNames.add(getString(R.string.verse_limimt));

        rarityNames = new ArrayList<>();
        rarityNames.add("全部");
        rarityNames.add(getString(R.string.verser_Broze));
        rarityNames.add(getString(R.string.verser_Sliver));
        rarityNames.add("金卡");
        rarityNames.add("虹卡");

        mainTypeNames = new ArrayList<>();
        mainTypeNames.add("全部");
        mainTypeNames.add(getString(R.string.verser_suite));
        mainTypeNames.add(getString(R.string.verse_magical));
        mainTypeNames.add(getString(R.string.verse_amulet));

        factionNames = new ArrayList<>();
        factionNames.add("Forestcraft");
        factionNames.add("Swordcraft");
        factionNames.add("Runecraft");
        factionNames.add("Dragoncraft");
        factionNames.add("Shadowcraft");
        factionNames.add("Bloodcraft");
        factionNames.add("Havencraft");
        factionNames.add("Portalcraft");
        factionNames.add("Neutral");

        manaCodes = new ArrayList<>();
        manaCodes.add(0);
        manaCodes.add(1);
        manaCodes.add(2);
        manaCodes.add(3);
        manaCodes.add(4);
        manaCodes.add(5);
        manaCodes.add(6);
        manaCodes.add(7);
        manaCodes.add(8);
    }// 初始化筛选选项列表

    /**
     * Wires every listener and fills the fixed icon rows. It needs the bound views plus the
     * context, preferences and lists from initData. Each tab handler rebuilds its panel from
     * scratch on every open, so the buttons always reflect the current selected* fields.
     */
    private void initViews() {
        imageWord.setVisibility(View.GONE);
        tab3Dv.setVisibility(View.VISIBLE);
        tab3Title.setVisibility(View.VISIBLE);
        // The last three labels match the texts applyFilters writes when no rarity, type or series
        // is chosen.
        tab0Title.setText("无限制");
        tab1Title.setText("全部稀有度");
        tab2Title.setText(R.string.verse_all_type);
        tab3Title.setText("全部系列");

        pageCancelIv.setVisibility(View.INVISIBLE);

        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) nameRuleTx.getLayoutParams();
        // Pulls the name field 33dp to the left with a negative margin. The change takes effect
        // once the params are set back on the view below.
        rlp.leftMargin = -ScreenUtils.dip2px(context, 33);

        nameRuleTx.setLayoutParams(rlp);

        searchTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyword is taken only on this tap, and an empty or whitespace-only entry
                // removes name_rule from the search. Other filter changes reuse the last submitted
                // nameRule, not the field's current text.
                nameRule = nameRuleTx.getText().toString().trim();
                KeyboardUtils.hideKeyboard(context, searchTx);
                applyFilters();
            }
        });

        if (AppUtils.isComplexFontEnabled(context)) {
            nullView.setImageResource(R.drawable.nav_online_search_day_tw);
        }else {
            nullView.setImageResource(R.drawable.nav_online_search_day);
        }



        imageWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between two states. imageWordOn and international always change together,
                // and the image shown depends on night mode.
                if (!imageWordOn) {
                    if (nightMode) {
                        imageWord.setImageResource(R.drawable.verse_word_night);
                    } else {
                        imageWord.setImageResource(R.drawable.verse_word_day);
                    }
                    international = 1;
                    imageWordOn =true;
                } else {
                    if (nightMode) {
                        imageWord.setImageResource(R.drawable.verse_china_night);
                    } else {
                        imageWord.setImageResource(R.drawable.verse_china_day);
                    }
                    international = 0;
                    imageWordOn =false;
                }
                applyFilters();
            }
        });

        // Opening builds the mode buttons two per row: a new horizontal row starts whenever i is
        // even. Tapping the tab that is already open closes the panel and the cover and resets
        // only this tab's background.
        tab0Title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedTab != 0) {
                    updateTabColors(0);
                    selectedTab = 0;
                    selectSubLl.setVisibility(View.VISIBLE);
                    selectSubLl.removeAllViews();
                    int i = 0;
                    LinearLayout childItem;
                    childItem = null;
                    for (String limit : modeNames) {
                        if (i % 2 == 0) {
                            childItem = CardViewUtils.createVerticalLayout(context);
                            childItem.setOrientation(LinearLayout.HORIZONTAL);
                            selectSubLl.addView(childItem);
                        }
                        i++;
                        childItem.addView(createOptionButton("mode", limit, selectedLimit));
                    }
                    // The cover is shown together with the panel, and touching it closes
                    // everything (see coverView's listener).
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

        // Consumes every touch that reaches the panel, so it is not passed on to the views beneath
        // it.
        selectSubLl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });

        tab1Title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedTab != 1) {
                    updateTabColors(1);
                    selectedTab = 1;
                    selectSubLl.setVisibility(View.VISIBLE);
                    selectSubLl.removeAllViews();
                    LinearLayout childItem = null;
                    int i = 0;
                    for (String rarity : rarityNames) {
                        // With the five rarity entries this gives rows of 2, 2 and 1 buttons.
                        if (i % 2 == 0) {
                            childItem = CardViewUtils.createVerticalLayout(context);
                            childItem.setOrientation(LinearLayout.HORIZONTAL);
                            selectSubLl.addView(childItem);
                        }
                        i++;
                        childItem.addView(createOptionButton("rarity", rarity, selectedRarity));
                    }
                    if (!coverView.isShown()) {
                        coverView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (nightMode){
                        tab1Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
                    } else {
                        tab1Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                    }
                    selectedTab = -1;
                    selectSubLl.setVisibility(View.GONE);
                    coverView.setVisibility(View.GONE);
                }
            }
        });

        tab2Title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedTab != 2) {
                    updateTabColors(2);
                    selectedTab = 2;
                    selectSubLl.setVisibility(View.VISIBLE);
                    selectSubLl.removeAllViews();
                    LinearLayout childItem = null;
                    int i = 0;
                    for (String type : mainTypeNames) {
                        if (i % 2 == 0) {
                            childItem = CardViewUtils.createVerticalLayout(context);
                            childItem.setOrientation(LinearLayout.HORIZONTAL);
                            selectSubLl.addView(childItem);
                        }
                        i++;
                        childItem.addView(createOptionButton("mainType", type, selectedMainType));
                    }
                    if (!coverView.isShown()) {
                        coverView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (nightMode){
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

        // Series options need seriesList. If the list has not arrived, this tap only requests it
        // and returns, so the user has to tap again after showData has stored it.
        tab3Title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (seriesList == null) {
                    loadSeries();
                    return;
                }
                if (selectedTab != 3) {
                    updateTabColors(3);
                    selectedTab = 3;
                    selectSubLl.setVisibility(View.VISIBLE);
                    selectSubLl.removeAllViews();
                    LinearLayout childItem = null;
                    int i = 0;
                    for (SeriesBean series : seriesList) {
                        // In 指定系列 mode, series with rotate 0 are skipped. i counts only the
                        // entries shown, so rows stay packed two per row. The default 全部 entry has
                        // rotate 1 and always stays.
                        if ((selectedLimit.equals("指定系列"))&&(((VerseSeriesBean) series).getRotate()==0)){
                        continue;
                        }
                        if (i % 2 == 0) {
                            childItem = CardViewUtils.createVerticalLayout(context);
                            childItem.setOrientation(LinearLayout.HORIZONTAL);
                            selectSubLl.addView(childItem);
                        }
                        i++;
                        // The series name serves as both label and tag. applyFilters later maps
                        // the chosen name back to its id.
                        childItem.addView(createOptionButton("series", series.getName(), selectedSeries));
                    }
                    if (!coverView.isShown()) {
                        coverView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (nightMode){
                        tab3Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
                    } else {
                        tab3Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                    }
                    selectedTab = -1;
                    selectSubLl.setVisibility(View.GONE);
                    coverView.setVisibility(View.GONE);
                }
            }
        });

        // The 9 passed in is the per-row count that createIconView divides the available width by;
        // factions and mana each have nine entries.
        for (String faction: factionNames){
            factionLl.addView(createIconView("faction", faction, "file:///android_asset/img/verse/faction/" + faction + ".png", 9));
        }

        for (int mana: manaCodes) {
            // Code 8 loads the 8+ image, but its tag value stays 8, which is what applyFilters
            // checks for.
            if (mana != 8) {
                manaLl.addView(createIconView("mana", String.valueOf(mana), "file:///android_asset/img/verse/color/" + mana + ".png", 9));
            } else {
                manaLl.addView(createIconView("mana", String.valueOf(mana), "file:///android_asset/img/verse/color/" + mana + "+" + ".png", 9));
            }
        }

        // Glide.with(this) ties the adapter's image loading to this fragment's lifecycle.
        cardAdapter = new SearchCardListAdapter(context, nightMode, prefs.getBoolean("ShowArticleImg", true), gameName, Glide.with(this));
        listSrlv.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        listSrlv.setAdapter(cardAdapter);

        listSrlv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView.getLayoutManager() instanceof  StaggeredGridLayoutManager) {
                    // Positions are returned per span, and only the first span's value is
                    // compared. Example: with 44 cards loaded, the threshold is 36. A downward
                    // scroll whose first-span last position is 36 or more calls loadPage, and the
                    // loading flag absorbs further calls until the reply arrives.
                    int[] lastVisible = ((StaggeredGridLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPositions(null);
                    int count = recyclerView.getLayoutManager().getItemCount();
                    // dy > 0 limits this to downward scrolls, so scrolling back up near the end
                    // requests nothing.
                    if (lastVisible[0] >= count - 8 && dy > 0) {
                        loadPage();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Pull-to-refresh is enabled only while the first child's top is at or below the
                // list's top edge, that is, while the list is scrolled to its start. Otherwise a
                // downward drag in mid-list would start a refresh instead of scrolling. An empty
                // list counts as being at the top.
                int topRowVerticalPosition =
                        (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
                }
            }
        });

        // Touching the cover closes any open panel without changing a selection. Returning true
        // swallows the touch so it does not reach the list below.
        coverView.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View view, MotionEvent event) {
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
                coverView.setVisibility(View.GONE);
                return true;
            }
        });

        // Refresh restarts from page 0 with the current filters. If a request is already in
        // flight, loadPage sends nothing and the spinner waits for that reply.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                page_ = 0;
                loadPage();
            }
        });

        // The empty-state image doubles as a retry button that reloads from page 0.
        nullView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                page_ = 0;
                loadPage();
            }
        });

        cardAdapter.setListener(new SearchCardListAdapter.OnCardActionListener() {
            // Hands the detail screen the tapped position, the adapter's card ids, the search
            // state and the paging state. page_ is already the next page to fetch, because
            // showData increments it after each load; after one page it is 1.
            @Override public void onCardClick(int position) {
                Bundle bundle = new Bundle();
                bundle.putInt("index", position);
                bundle.putIntArray("cids", cardAdapter.getValidCardIds());
                bundle.putInt("cardId", cardAdapter.getCardList().get(position).getId());
                bundle.putInt("page", page_);
                bundle.putInt("totalSize", totalSize);
                bundle.putString("game", "verse");
                bundle.putStringArrayList("keys", keys);
                bundle.putStringArrayList("values", values);

                Intent intent = new Intent(context, CardDetailVerseActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }

            @Override public void onLookMoreClick(int position) {
            }
        });

        }
    /**
     * In night mode, recolours the page, tabs, dividers, search field, panel, list area and empty
     * image. In day mode it only sets the list background and leaves the rest as the layout
     * defines it. It runs after initViews, so its night nullView image replaces the day image
     * chosen there.
     */
    private void applyTheme() {
        if (nightMode) {
            rootView.findViewById(R.id.page).setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            pageCancelIv.setImageResource(R.drawable.new_night_back);
            dv0.setBackgroundColor(context.getResources().getColor(R.color.color_D8D8D8));
            selectRl.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
            tab1Dv.setBackgroundColor(context.getResources().getColor(R.color.color_D8D8D8));
            tab0Dv.setBackgroundColor(context.getResources().getColor(R.color.color_D8D8D8));
            tab0Title.setTextColor(context.getResources().getColor(R.color.night_title_color));
            tab1Title.setTextColor(context.getResources().getColor(R.color.night_title_color));
            tab2Title.setTextColor(context.getResources().getColor(R.color.night_title_color));
            tab3Title.setTextColor(context.getResources().getColor(R.color.night_title_color));
            nameRuleTx.setHintTextColor(context.getResources().getColor(R.color.second_title_color));
            nameRuleTx.setTextColor(context.getResources().getColor(R.color.night_title_color));

            selectSubLl.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            rRl.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            imageWord.setImageResource(R.drawable.verse_china_night);
            if (AppUtils.isComplexFontEnabled(context)) {
                nullView.setImageResource(R.drawable.nav_online_search_night_tw);
            }else {
                nullView.setImageResource(R.drawable.nav_online_search_night);
            }
        } else {
            rRl.setBackgroundColor(context.getResources().getColor(R.color.color_F1F1F1));
        }
    } // 画面日夜主题设置

    /**
     * Rebuilds the filter entries of searchParams from the current selections and starts a fresh
     * search from page 0. The paging flags are reset first, so loadPage is blocked neither by
     * ended nor by a request still in flight. Most filters either put their key or remove it, so a
     * cleared filter leaves no stale key. It also relabels the tabs, resets their backgrounds and
     * closes the panel and cover.
     */
    private void applyFilters() {
        page_ = 0;
        ended = false;
        loading = false;
        manaMore = false;
        ArrayList manaNormals = new ArrayList();
        if (selectedManaList.isEmpty()) {
            searchParams.remove("manaNormal");
            searchParams.remove("manaMore");
        } else {
            // Example: a selection of [3, 8, 1] gives manaMore 8 and manaNormals [3, 1].
            for (int i = 0; i < selectedManaList.size(); i++) {
                if (selectedManaList.get(i) == 8) {
                    searchParams.put("manaMore", 8);
                    manaMore = true;

                } else {
                    manaNormals.add(selectedManaList.get(i));
                }
            }
        }
        // One value is sent as the number itself, several as a comma-joined string in selection
        // order. The example above sends manaNormal "3,1".
        if (manaNormals.isEmpty()) {
            searchParams.remove("manaNormal");
        } else if (manaNormals.size() == 1) {
            searchParams.put("manaNormal", manaNormals.get(0));
        } else {
            String string = null;
            for (int i = 0; i < manaNormals.size(); i++){
                if (i==0){
                    string = String.valueOf(manaNormals.get(0));
                } else {
                    string = string + "," + manaNormals.get(i);
                }
            }
            searchParams.put("manaNormal", string);
        }
        // Repeats the loop's manaMore decision, so the key is present exactly when 8 is selected.
        if (!manaMore) {
            searchParams.remove("manaMore");
        } else {
            searchParams.put("manaMore", 8);
        }
        if (TextUtils.isEmpty(nameRule)){
            searchParams.remove("name_rule");
        } else {
            searchParams.put("name_rule", nameRule);
        }
        // Factions follow the same rule: a single name is sent alone, several are joined with
        // commas. For example, Runecraft and Neutral give "Runecraft,Neutral".
        if (selectedFactionList.isEmpty()){
            searchParams.remove("faction");
        }else if (selectedFactionList.size() == 1) {
            searchParams.put("faction", selectedFactionList.get(0));
        } else {
            String string = null;
            for (int i = 0; i < selectedFactionList.size(); i++){
                if (i == 0){
                    string = selectedFactionList.get(0);
                }else {
                    string = string + "," + selectedFactionList.get(i);
                }
            }
            searchParams.put("faction", string);
        }
        searchParams.put("international", international);
        if (TextUtils.isEmpty(selectedLimit)) {
            searchParams.remove("unlimited");
            searchParams.remove("rotate");
        } else {
            // unlimited and rotate exclude each other. 无限制 sends unlimited 1, any other mode sends
            // rotate 1, and the other key is removed.
            if (selectedLimit.equals("无限制")) {
                searchParams.put("unlimited", 1);
                searchParams.remove("rotate");
            } else {
                searchParams.put("rotate", 1);
                searchParams.remove("unlimited");
            }
            tab0Title.setText(selectedLimit);
        }

        if (TextUtils.isEmpty(selectedRarity) || selectedRarity.equals("全部")) {
            tab1Title.setText("全部稀有度");
            searchParams.remove("rarity");
        } else {
            tab1Title.setText(selectedRarity);
            // Rarity is sent through CardStrings.normalizeVerseCoin, not as the label shown on the
            // button.
            searchParams.put("rarity", CardStrings.normalizeVerseCoin(selectedRarity));
        }

        if (TextUtils.isEmpty(selectedMainType) || selectedMainType.equals("全部")) {
            tab2Title.setText(R.string.verse_all_type);
            searchParams.remove("mainType");
        } else {
            tab2Title.setText(selectedMainType);
            // Main type is sent as the displayed name itself.
            searchParams.put("mainType", selectedMainType);
        }

        if (TextUtils.isEmpty(selectedSeries)||selectedSeries.equals(getString(R.string .all))) {
            searchParams.remove("series");
            tab3Title.setText("全部系列");
        } else  {
            tab3Title.setText(selectedSeries);
            // Series are chosen by name but sent by id, looked up in seriesList; if several series
            // share a name, the last one wins. This branch is reached only after a series button
            // was tapped, and those buttons exist only once seriesList is loaded.
            for (SeriesBean bean : seriesList){
                if (bean.getName().equals(selectedSeries)) {
                    searchParams.put("series", bean.getId());
                }
            }
        }

        // Every tab goes back to the unhighlighted colour, because the panel is being closed.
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
        coverView.setVisibility(View.GONE);
        loadPage();
    } //刷选条件应用

    /**
     * Gives the tab at index the page background colour and the other three the bar colour, in the
     * night or day palette. An index outside 0 to 3 matches no case and changes nothing.
     */
    private void updateTabColors(int index) {
        if (nightMode) {
            switch (index) {
                case 0:
                    tab0Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                    tab1Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
                    tab2Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
                    tab3Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
                    break;
                case 1:
                    tab0Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
                    tab1Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                    tab2Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
                    tab3Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
                    break;
                case 2:
                    tab0Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
                    tab1Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
                    tab2Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                    tab3Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
                    break;
                case 3:
                    tab0Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
                    tab1Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
                    tab2Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
                    tab3Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                    break;
            }
        } else {
            switch (index){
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
                    tab2Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                    tab3Title.setBackgroundColor(context.getResources().getColor(R.color.color_F1F1F1));
                    break;
            }
        }

    } // 设置tab标题背景颜色

    /**
     * Applies the outlined look used for options that are not chosen; the chosen option gets
     * full_blue_btn_voil with color_ff text instead. A null view, which findViewWithTag returns
     * when no button has the tag, is ignored. Any non-null view passed in must be a TextView.
     */
    private void setSelectedStyle(View view) {
        if (view == null) {
            return;
        }
        if (nightMode) {
            view.setBackgroundResource(R.drawable.bg_stoke_e7);
            ((TextView)view).setTextColor(context.getResources().getColor(R.color.color_e6));
        } else {
            view.setBackgroundResource(R.drawable.full_blue_stoke_voil);
            ((TextView)view).setTextColor(context.getResources().getColor(R.color.primary_color));
        }
    }




    /**
     * Builds a square icon that starts dimmed (82% scale, 60% alpha), which marks it as not
     * selected. Side = (width − 134dp)/10*11/row, with integer division at each step. With a
     * 1080px width and 134dp as 400px: 680/10 = 68, then *11 = 748, then /9 = 83px. delta = 68/20
     * = 3, trimmed from each 6dp side margin. Tags hold the category, the value and their
     * concatenation (e.g. mana3), and a tap goes to onTagClick.
     */
    @NonNull
    public ImageView createIconView(String category1, String category2, String url, int row) {
        int sw = ScreenUtils.getWindowWidth(context);
        int buy = (sw - ScreenUtils.dip2px(context, 134)) / 10 * 11 / row;
        int delta = (sw - ScreenUtils.dip2px(context, 134)) / 10 / 20;
        int delta1 = (sw - ScreenUtils.dip2px(context, 134)) / 10 / 20;
        ImageView iv = new ImageView(context);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams ivLayoutParam = new LinearLayout.LayoutParams(buy, buy);
        ivLayoutParam.setMargins(ScreenUtils.dp2px(context, 6)-delta, 0, ScreenUtils.dp2px(context, 6)-delta1, 0);
        ivLayoutParam.gravity = Gravity.CENTER_HORIZONTAL;
        iv.setLayoutParams(ivLayoutParam);
        GlideUtils.loadAvatarNoAnim(iv, url, 10, false);
        iv.setTag(R.id.tag_first, category1);
        iv.setTag(R.id.tag_second, category2);
        iv.setTag(category1 + category2);
        iv.setScaleX((float)0.82);
        iv.setScaleY((float)0.82);
        iv.setAlpha((float)0.6);
        iv.setOnClickListener(v -> onTagClick(v));
        return iv;
    }// 创建指定格式的ImageView用以显示职业或法力费用按钮

    /**
     * Builds one drop-down option button. Its width is half the window width minus 28dp, so two
     * fit a row with 7dp margins on every side (4 × 7dp = 28dp). With 1080px and 28dp as 84px,
     * each button is 498px wide and 30dp tall. The plain tag holds key, so click handlers can find
     * the previously chosen button with findViewWithTag.
     */
    @NonNull
    public TextView createOptionButton(String category, String key, String selectedKey) {
        ViewGroup.LayoutParams ivLayoutParam;
        int sw = ScreenUtils.getWindowWidth(context);
        int subBtnWh = (sw - ScreenUtils.dip2px(context, 28)) / 2;
        TextView btn = new TextView(context);
        ivLayoutParam = new LinearLayout.LayoutParams(subBtnWh, ScreenUtils.dp2px(context, 30));
        ((LinearLayout.LayoutParams) ivLayoutParam).setMargins(ScreenUtils.dp2px(context, 7), ScreenUtils.dp2px(context, 7), ScreenUtils.dp2px(context, 7), ScreenUtils.dp2px(context, 7));
        ((LinearLayout.LayoutParams) ivLayoutParam).gravity = Gravity.CENTER_HORIZONTAL;
        btn.setLayoutParams(ivLayoutParam);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        btn.setGravity(Gravity.CENTER);
        btn.setTag(R.id.tag_first, category);
        btn.setTag(key);
        btn.setText(key);
        // Text equality decides the look: the chosen option is drawn filled, all others outlined.
        if (selectedKey.equals(key)) {
            btn.setBackgroundResource(R.drawable.full_blue_btn_voil);
            btn.setTextColor(context.getResources().getColor(R.color.color_ff));
        }else {
            setSelectedStyle(btn);
        }
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view == null) {
                    return;
                }
                String category = (String) view.getTag(R.id.tag_first);
                String key = (String) view.getTag();
                if (!TextUtils.isEmpty(category)) {
                    if (category.equals("mode")) {
                        // Only a different mode is highlighted and stored. The previous mode's
                        // button is not restyled here, since applyFilters closes the panel right
                        // after.
                        if (selectedLimit != key) {
                            view.setBackgroundResource(R.drawable.full_blue_btn_voil);
                            ((TextView)view).setTextColor(context.getResources().getColor(R.color.color_ff));
                            selectedLimit = key;
                        }
                    } else if (category.equals("rarity")) {
                        // Tapping the chosen rarity again resets it to the all option. The tapped
                        // button is outlined and the button tagged with the all string is
                        // highlighted, so such a button must exist in the panel.
                        if (selectedRarity.equals(key)||key.equals("rarity")) {
                            if (!selectedRarity.equals(getString(R.string.all))) {
                                setSelectedStyle(view);
                            }
                            selectSubLl.findViewWithTag(getString(R.string.all)).setBackgroundResource(R.drawable.full_blue_btn_voil);
                            ((TextView)selectSubLl.findViewWithTag(getString(R.string.all))).setTextColor(context.getResources().getColor(R.color.color_ff));
                            selectedRarity = getString(R.string.all);
                        } else{
                            // Otherwise the previously chosen button, found by its tag, is
                            // outlined before the tapped one is filled.
                            setSelectedStyle(selectSubLl.findViewWithTag(selectedRarity));
                            view.setBackgroundResource(R.drawable.full_blue_btn_voil);
                            ((TextView)view).setTextColor(context.getResources().getColor(R.color.color_ff));
                            selectedRarity = key;
                        }
                    } else if (category.equals("series")) {
                        // Series toggle the same way as rarity, but clearing only outlines the
                        // tapped button; no all button is highlighted.
                        if (selectedSeries.equals(key)) {
                            selectedSeries = getString(R.string.all);
                            setSelectedStyle(view);
                        }else {
                            if (!selectedSeries.equals(getString(R.string.all))) {
                                setSelectedStyle(selectSubLl.findViewWithTag(selectedSeries));
                            }
                            view.setBackgroundResource(R.drawable.full_blue_btn_voil);
                            ((TextView)view).setTextColor(context.getResources().getColor(R.color.color_ff));
                            selectedSeries = key;
                        }
                    } else if (category.equals("mainType")) {
                        // Same toggle as rarity, using the literal 全部 as the reset value and tag.
                        if (selectedMainType.equals(key)||key.equals("mainType")) {
                            if (!selectedMainType.equals("全部")) {
                                setSelectedStyle(view);
                            }
                            selectSubLl.findViewWithTag("全部").setBackgroundResource(R.drawable.full_blue_btn_voil);
                            ((TextView)selectSubLl.findViewWithTag("全部")).setTextColor(context.getResources().getColor(R.color.color_ff));
                            selectedMainType = "全部";
                        } else{
                            setSelectedStyle(selectSubLl.findViewWithTag(selectedMainType));
                            view.setBackgroundResource(R.drawable.full_blue_btn_voil);
                            ((TextView)view).setTextColor(context.getResources().getColor(R.color.color_ff));
                            selectedMainType = key;
                        }
                    }
                    // Every option tap, even one that changes nothing, reruns the search from page
                    // 0.
                    applyFilters();
                }
            }
        });
        return btn;
    }

    /**
     * Appends each entry's key, and its value as String.valueOf text, to the parallel lists passed
     * to the detail screen. Nothing is cleared first, so repeated calls accumulate entries. A null
     * map is ignored, and HashMap iteration order decides the order of the pairs.
     */
    public void saveParams(HashMap<String, Object> params){
        if (params == null){
            return;
        }
        for (Map.Entry<String, Object> param: params.entrySet()){
            keys.add(param.getKey());
            values.add(String.valueOf(param.getValue()));
        }
    }

    /**
     * Shows either the empty image or the list, never both, depending on whether the adapter holds
     * any item. It has to run after each change to the adapter.
     */
    public void updateEmptyState(){
        if (cardAdapter.getItemCount() == 0){
            nullView.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);

        }else {
            nullView.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Message path from the presenter. It ends the pending request, stops the spinner, refreshes
     * the empty state and toasts the message, so o must be a String.
     */
    @Override
    public void showResult(Object o) {
        loading = false;
        swipeRefreshLayout.setRefreshing(false);
        updateEmptyState();
        ToastUtils.showToastWithAppContext((String)o);
    }

    @Override
    public void showData(Object o) {
        // 结构体分发
        if (o instanceof VerseCardListJson) {
            // Only the first page's total is kept, so totalSize belongs to the current search.
            if (page_ == 0) {
                totalSize = ((VerseCardListJson)o).getTotal();
            }
            // Passes the page just loaded, then advances page_. The first reply arrives with page_
            // 0: the adapter gets 0 and page_ becomes 1, which the next loadPage sends.
            cardAdapter.addCards(((VerseCardListJson)o).getList(), page_++);
            loading = false;
            swipeRefreshLayout.setRefreshing(false);
            updateEmptyState();
        } else if (o instanceof VerseSeriesJson) {

            // A default 全部 entry with rotate 1 is put first, so it is the first option and passes
            // the 指定系列 filter.
            seriesList = ((VerseSeriesJson)o).getList();
            VerseSeriesBean defaultBean = new VerseSeriesBean();
            defaultBean.setRotate(1);
            defaultBean.setName("全部");
            seriesList.add(0, defaultBean);
        } else if (o instanceof CardCollectionJson) {
            CardCollectionJson o1 = (CardCollectionJson)o;
            // A collection reply only produces a toast: either the success text or the message the
            // reply carries.
            if (o1.isSuccess()) {
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.collection_success));
            } else {
                ToastUtils.showToastWithAppContext(o1.getMsg());
            }
        }
    }

    /**
     * Order matters here. Views are bound before initViews uses them, and initData creates the
     * presenter and searchParams before initViews and loadPage need them. applyTheme runs after
     * initViews so its night images win. The first request carries only the base parameters and
     * page 0, because applyFilters has not run yet.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout_ attributes on the layout's root are not
        // applied.
        rootView = inflater.inflate(R.layout.activity_hs_card_search_layout, null);
        ButterKnife.bind(this, rootView);
        initData();
        initViews();
        applyTheme(); // 画面日夜主题设置
        loadPage();
        loadSeries();
        return rootView;
    }

    /**
     * Releases the presenter's link to this view. presenter is null only if onCreateView never
     * ran.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null){
        presenter.detachView();
        }
    }


    /**
     * Nulls the bound view fields through the generated binder. They are bound again when
     * onCreateView inflates a new view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
