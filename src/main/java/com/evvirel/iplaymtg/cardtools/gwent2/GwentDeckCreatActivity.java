/*
 * Runs the Gwent deck-building screen, which doubles as an advanced card search: a paged card grid
 * filtered by name, kind, faction, rarity, expansion and recruit cost sits beside a list of chosen
 * cards with running totals. onCreate reads the intent extras, loads the temporary deck from
 * DeckDatabase, builds the filter options and views, then asks the DataPresenter for the expansion
 * list and the first page, and the replies arrive in showData and showResult. Tapping a grid card
 * goes through toggleCard, which edits cardList and cardMap, recounts gold, copper, recruit and
 * unit totals in rebuildCardGroups, and copies deck sizes back onto the grid. applyFilters,
 * loadSearchPage and showData share isLoading, staleRequests and pageIndex so that pages from a
 * replaced query are dropped. In create mode the deck is written back and committed; otherwise the
 * ids of up to five chosen cards start a deck search.
 */
package com.evvirel.iplaymtg.cardtools.gwent2;

import android.annotation.SuppressLint;
import android.app.Dialog;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.activity.DeckSearchActivity;
import com.evvirel.iplaymtg.cardtools.adapter.GwentCreatResultAdapter;
import com.evvirel.iplaymtg.cardtools.adapter.SearchCardListAdapter;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.CardCollectionJson;
import com.evvirel.iplaymtg.cardtools.bean.GwentCardBean;
import com.evvirel.iplaymtg.cardtools.bean.GwentCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.GwentSeriesBean;
import com.evvirel.iplaymtg.cardtools.bean.GwentSeriesJson;
import com.evvirel.iplaymtg.cardtools.bean.SeriesBean;
import com.evvirel.iplaymtg.cardtools.biz.CardViewUtils;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.YDialog;

import app.card.preview2.CardStrings;
import app.card.preview2.GwentCardPreview;
import app.database.DeckDatabase;
import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.AppUtils;
import app.util3.EmptyUtils;
import app.util3.GlideUtils;
import app.util3.KeyboardUtils;
import app.util3.LoadingDialogs;
import app.util3.EventBus;
import app.util3.ScreenUtils;
import app.util3.StatusBarHelper;
import app.util3.ToastUtils;
import app.util3.UserManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements DataView so the presenter can hand query replies back through showData and
 * showResult.
 */
public class GwentDeckCreatActivity extends BaseActivity implements DataView {

    @Bind(R.id.page_cancel_tv)
    public TextView pageCancelTv;
    @Bind(R.id.page_right_iv)
    public ImageView pageRightIv;
    @Bind(R.id.page_right_tv)
    public TextView pageRightTv;
    @Bind(R.id.topmenu)
    public RelativeLayout topmenu;
    @Bind(R.id.dv)
    public View dv;
    @Bind(R.id.toolbar)
    public RelativeLayout toolbar;
    @Bind(R.id.recruitLlay)
    public LinearLayout recruitLlay;
    @Bind(R.id.typeLlay)
    public LinearLayout typeLlay;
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

    @Bind(R.id.select_rl)
    public RelativeLayout selectRl;
    @Bind(R.id.list_srlv)
    public RecyclerView listSrlv;
    @Bind(R.id.swiperefreshlayout)
    public SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.null_view)
    public ImageView nullView;
    @Bind(R.id.recyclerView_rl)
    public RelativeLayout recyclerViewRl;
    @Bind(R.id.select_sub_ll)
    public LinearLayout selectSubLl;
    @Bind(R.id.cover_view)
    public View coverView;
    @Bind(R.id.deck_cards_info_rl)
    public RelativeLayout deckCardsInfoRl;
    @Bind(R.id.select_card_cv)
    public RecyclerView selectCardCv;
    @Bind(R.id.dv3)
    public View dv3;

    @Bind(R.id.hs_edit_reset_iv)
    public ImageView hsEditResetIv;
    @Bind(R.id.hs_edit_reset_tv)
    public TextView hsEditResetTv;
    @Bind(R.id.hs_edit_reset_rl)
    public RelativeLayout hsEditResetRl;
    @Bind(R.id.next_page_tv)
    public TextView nextPageTv;
    @Bind(R.id.hs_edit_card_rl)
    public LinearLayout hsEditCardRl;

    @Bind(R.id.deck_cards_rl)
    public RelativeLayout deckCardsRl;
    @Bind(R.id.cardRl)
    public RelativeLayout cardRl;
    @Bind(R.id.page)
    public RelativeLayout page;
    @Bind(R.id.page_cancel_iv)
    public ImageView pageCancelIv;
    @Bind(R.id.page_title_tv)
    public TextView pageTitleTv;
    @Bind(R.id.name_rule_tx)
    public EditText nameRuleTx;
    @Bind(R.id.search_tx)
    public TextView searchTx;
    @Bind(R.id.linear_gwent_search)
    public RelativeLayout linearGwentSearch;
    @Bind(R.id.power_11)
    public LinearLayout power11;
    @Bind(R.id.effectTv)
    public TextView effectTv;
    @Bind(R.id.totalCardsNumTv)
    public TextView totalCardsNumTv;
    @Bind(R.id.recruitNumTv)
    public TextView recruitNumTv;
    @Bind(R.id.withCardNumTv)
    public TextView withCardNumTv;

    /**
     * faction and effectText come from the intent in initData, and faction then limits the faction
     * filter and its options.
     */
    private String faction, effectText;

    private SharedPreferences prefs;
    private boolean isNight;
    private Context context;
    private DataPresenter presenter;

    /**
     * The option lists are built once in initFilterOptions, and the type tabs, recruit icons and
     * filter chips index into them by position.
     */
    private ArrayList<String> factionOptions;
    private ArrayList<String> recruitOptions;
    private ArrayList<String> rarityOptions;
    private ArrayList<String> kindOptions;

    private SearchCardListAdapter searchAdapter;

    /**
     * Filter state read by applyFilters: the "all" label or an empty string both mean no filter
     * for that field.
     */
    private String nameRule;
    private int recruitCount;
    private String rarityName, seriesName, factionName, kindName;
    private int goldCount, copperCount;
    /**
     * Which dropdown is open: -1 none, 0 rarity, 1 faction, 2 expansion.
     */
    private int selectedTab = -1;
    /**
     * Empty means no recruit filter, "0" to "8" ask for that exact value, and "9+" asks for nine
     * or more.
     */
    private String recruitFilter = "";
    /**
     * -1 when the intent carries no deck id, as with startCreate.
     */
    private int deckId;

    /**
     * True while a page request is in flight, and loadSearchPage refuses to send another until it
     * is cleared.
     */
    private boolean isLoading = false;
    /**
     * Number of earlier page requests still pending whose results belong to a replaced search.
     */
    private int staleRequests = 0;
    /**
     * Index of the next page to request; showData increments it after each accepted page, and a
     * filter change or refresh sets it back to 0.
     */
    private int pageIndex = 0;
    /**
     * The one query map sent with every page request; applyFilters edits it in place, so a key
     * stays until it is explicitly removed.
     */
    private HashMap<String, Object> searchParams;

    private String token;
    private DeckDatabase deckManager;
    private YDialog exitDialog;
    /**
     * Counts distinct chosen entries whose kind is "Unit", not their copies.
     */
    private int unitCount;

    /**
     * Card id to chosen card, used to copy deck sizes onto grid results so the grid shows how many
     * of each are in the deck.
     */
    private Map<Integer, CardBean> cardMap = new HashMap<>();
    private ArrayList<CardBean> cardList = new ArrayList<>();
    private GwentCreatResultAdapter resultAdapter;
    private GwentCardPreview cardPopup;
    /**
     * Total copies in the deck, kept in step by toggleCard, removeCard and computeTotals.
     */
    private int totalCards = 0;
    private boolean isCreateDeck;
    private List<CardBean> searchResults = new ArrayList<>();
    /**
     * Parallel key and value lists filled only by collectParams.
     */
    private ArrayList<String> paramKeys = new ArrayList<>(), paramValues = new ArrayList<>();
    /**
     * Copy of the card last reduced by removeCard; tapping hsEditCardRl toggles it back in, and
     * toggleCard clears it afterwards.
     */
    private CardBean pendingCard;
    private Dialog loadingDialog;
    /**
     * Extra recruit allowance on top of the base limit of 150.
     */
    private int addRecruit;
    /**
     * goldCards ends up holding goldGroup followed by copperGroup, each led by a header string
     * when its count is positive.
     */
    private ArrayList goldCards = new ArrayList(), unitCards = new ArrayList();
    private ArrayList goldGroup = new ArrayList(), specificGroup = new ArrayList(), copperGroup = new ArrayList();


    /**
     * Position of the highlighted recruit icon in recruitLlay, or -1 when none is selected.
     */
    private int recruitIndex= -1;
    private int typeIndex = -1;
    /**
     * Starts empty and is replaced in showData by the server list with an "all" entry in front.
     */
    private ArrayList<SeriesBean> seriesList = new ArrayList<>();

    /**
     * Tapping the selected kind again clears it: kindName becomes empty, which applyFilters treats
     * as no filter.
     */
    private void onTypeSelected(int position, View view) {
        if (typeIndex == position) {
            typeIndex = -1;
            kindName = "";
        } else {
            typeIndex = position;
            kindName = kindOptions.get(position);
        }
        // Tab highlighting is decided only when the tabs are built, so all tabs are cleared and
        // rebuilt to move the highlight.
        typeLlay.removeAllViews();
        buildTypeTabs();
        applyFilters();
    }

    /**
     * Must run after initData, because it reads faction and effectText and shows the recruit and
     * unit totals that rebuildCardGroups computed there.
     */
    private void initFilterOptions() {
        rarityName = getString(R.string.all);
        kindName = getString(R.string.all);
        seriesName = getString(R.string.all);
        factionName = getString(R.string.all);

        effectTv.setText(!EmptyUtils.isEmptyString(effectText) ? effectText : context.getString(R.string.have_no));
        updateRecruitText();
        updateWithCardText();

        factionOptions = new ArrayList<>();
        factionOptions.add(getString(R.string.all));
        // "Neutral" is kept as the raw value; chips localize it only for display, and applyFilters
        // sends the raw value as the faction.
        factionOptions.add("Neutral");
        if (!EmptyUtils.isEmptyString(faction)) {
            factionOptions.add(faction);
        }

        kindOptions = new ArrayList<>();
        kindOptions.add(getString(R.string.unit));
        kindOptions.add(getString(R.string.specific));
        kindOptions.add(getString(R.string.artifact));

        // These labels also make up the asset paths of the recruit icons in setupViews, so
        // renaming one also changes which image is loaded.
        recruitOptions = new ArrayList<>();
        recruitOptions.add("0");
        recruitOptions.add("1");
        recruitOptions.add("2");
        recruitOptions.add("3");
        recruitOptions.add("4");
        recruitOptions.add("5");
        recruitOptions.add("6");
        recruitOptions.add("7");
        recruitOptions.add("8");
        recruitOptions.add("9+");

        rarityOptions = new ArrayList<>();
        rarityOptions.add(getString(R.string.all));
        rarityOptions.add(getString(R.string.normal));
        rarityOptions.add(getString(R.string.rarity));
        rarityOptions.add(getString(R.string.epic));
        rarityOptions.add(getString(R.string.legend));
    }

    /**
     * Does nothing in day mode, where the layout's own colors apply.
     */
    private void applyNightTheme() {
        if (!isNight) {
            return;
        }
        findViewById(R.id.page).setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
        pageCancelIv.setImageResource(R.drawable.new_night_back);
        dv.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
        dv3.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
        selectRl.setBackgroundColor(context.getResources().getColor(R.color.color_5F5F5F));
        pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
        selectSubLl.setBackgroundColor(context.getResources().getColor(R.color.color_52));
        deckCardsRl.setBackgroundColor(context.getResources().getColor(R.color.color_5F5F5F));
        recyclerViewRl.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
        nameRuleTx.setHintTextColor(context.getResources().getColor(R.color.second_title_color));
        nameRuleTx.setTextColor(context.getResources().getColor(R.color.night_title_color));
        nameRuleTx.setBackgroundResource(R.drawable.bg_494949_r6);
        tab1Dv.setBackgroundColor(context.getResources().getColor(R.color.color_D8D8D8));
        tab0Dv.setBackgroundColor(context.getResources().getColor(R.color.color_D8D8D8));
        tab0Title.setTextColor(context.getResources().getColor(R.color.night_title_color));
        tab1Title.setTextColor(context.getResources().getColor(R.color.night_title_color));
        tab2Title.setTextColor(context.getResources().getColor(R.color.night_title_color));
    }

    /**
     * Starts a fresh query from page 0. If a page is still in flight, it is counted as stale so
     * that showData drops its reply, and isLoading is cleared so the new request can go out.
     * Example: page 2 is loading and the user picks a rarity; staleRequests goes from 0 to 1, page
     * 0 is requested, the first reply only lowers the counter back to 0, and the next reply fills
     * the grid.
     */
    private void applyFilters() {
        pageIndex = 0;
        if (isLoading) {
            staleRequests++;
        }
        isLoading = false;

        // The name filter is read from the text field on every call, not only on a search tap.
        nameRule = nameRuleTx.getText().toString().trim();
        if (TextUtils.isEmpty(nameRule)) {
            searchParams.remove("name_rule");
        } else {
            searchParams.put("name_rule", nameRule);
        }

        // Kind labels are localized, so they are converted to server values through CardStrings
        // before being sent.
        if (TextUtils.isEmpty(kindName) || kindName.equals(getString(R.string.all))) {
            searchParams.remove("kind");
        } else {
            searchParams.put("kind", CardStrings.convertCardType(kindName));
        }

        // The faction key is touched only in create mode. With no faction chosen, the query covers
        // the deck faction plus Neutral; for example a deck faction F sends "F,Neutral", and with
        // no deck faction the key is removed.
        if (isCreateDeck) {
            if (TextUtils.isEmpty(factionName) || factionName.equals(getString(R.string.all))) {
                tab1Title.setText(getString(R.string.all_faction));
                if (EmptyUtils.isEmptyString(faction)) {
                    searchParams.remove("faction");
                } else {
                    searchParams.put("faction", faction + ",Neutral");
                }
            } else {
                tab1Title.setText(CardStrings.localizeFaction(factionName));
                searchParams.put("faction", factionName);
            }
        }

        // An empty rarity shows the search prompt and "all" shows the all-rarities title, and both
        // drop the key; a chosen label is shown as is and delocalized for the query.
        if (TextUtils.isEmpty(rarityName) || rarityName.equals(getString(R.string.all))) {
            if (TextUtils.isEmpty(rarityName)) {
                tab0Title.setText(getString(R.string.search_rarity));
            } else {
                tab0Title.setText(getString(R.string.all_rarity));
            }
            searchParams.remove("rarity");
        } else {
            tab0Title.setText(rarityName);
            searchParams.put("rarity", CardStrings.delocalizeRarity(rarityName));
        }

        // The expansion id is found by matching names in seriesList; if no entry matches, the map
        // keeps whatever series value it already held.
        if (TextUtils.isEmpty(seriesName) || seriesName.equals(getString(R.string.all))) {
            if (TextUtils.isEmpty(seriesName)) {
                tab2Title.setText(R.string.extention_packages);
            } else {
                tab2Title.setText(R.string.all_packages);
            }
            searchParams.remove("series");
        } else {
            tab2Title.setText(seriesName);
            for (SeriesBean seriesBean : seriesList) {
                if (seriesBean.getName().equals(seriesName)) {
                    searchParams.put("series", seriesBean.getId());
                    break;
                }
            }
        }

        // recruitNormal and recruitMore are never sent together: "9+" sends recruitMore=9 and any
        // other label sends that label as recruitNormal.
        if (EmptyUtils.isEmptyString(recruitFilter)) {
            searchParams.remove("recruitNormal");
            searchParams.remove("recruitMore");
        } else if (recruitFilter.equals("9+")) {
            searchParams.put("recruitMore", 9);
            searchParams.remove("recruitNormal");
        } else {
            searchParams.put("recruitNormal", recruitFilter);
            searchParams.remove("recruitMore");
        }

        // A filter change closes any open dropdown, so every tab goes back to its unselected
        // background.
        if (isNight) {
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
        loadSearchPage(true);
    }

    /**
     * The limit is 150 plus addRecruit; for example with addRecruit 10 and recruitCount 162 the
     * text reads "162/160" and turns red.
     */
    private void updateRecruitText() {
        String recruitHint = addRecruit > 0 ?
                context.getString(R.string.recruir_num) + ":  " + recruitCount + "/" + (addRecruit + 150)
                : context.getString(R.string.recruir_num) + ":  " + recruitCount + "/150";
        recruitNumTv.setText(recruitHint);

        if (recruitCount > addRecruit + 150) {
            recruitNumTv.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            recruitNumTv.setTextColor(context.getResources().getColor(R.color.color_714a20));
        }
    }

    /**
     * Recomputes recruitCount, unitCount and the gold and copper groups from cardList, then
     * refreshes all three counters. Group headers depend on goldCount and copperCount, so those
     * must already be up to date when this runs.
     */
    private void rebuildCardGroups() {
        GwentCardBean bean;
        int recruitVal;

        goldCards.clear();
        copperGroup.clear();
        unitCards.clear();
        goldGroup.clear();
        specificGroup.clear();

        if (goldCount > 0) {
            goldGroup.add(getString(R.string.gold));
        }
        if (copperCount > 0) {
            copperGroup.add(getString(R.string.copper));
        }

        recruitCount = 0;
        unitCount = 0;
        for (int i = 0; i < cardList.size(); i++) {
            bean = (GwentCardBean) cardList.get(i);
            // A card's recruit counts as its absolute value times its copies; a recruit of -7 with
            // 2 copies adds 14.
            recruitVal = (bean.getRecruit() < 0 ? (-bean.getRecruit()) : bean.getRecruit())
                    * bean.getDeckSize();
            recruitCount += recruitVal;
            if (!EmptyUtils.isEmptyString(bean.getKind()) && bean.getKind().equals("Unit")) {
                unitCount++;
            }
            // Every card that is not "Gold", Silver included, goes into the copper group.
            if (bean.getTypee().equals("Gold")) {
                goldGroup.add(bean);
            } else {
                copperGroup.add(bean);
            }
        }

        goldCards.addAll(goldGroup);
        goldCards.addAll(copperGroup);

        updateTotalCardsText();
        updateRecruitText();
        updateWithCardText();
    }

    /**
     * Fills the chosen tab and resets the other two. Only night mode has case 3, which resets all
     * three; any index without a case leaves the colors unchanged.
     */
    private void updateTabBackgrounds(int selectedIndex) {
        if (isNight) {
            switch (selectedIndex) {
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
                case 3:
                    tab0Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
                    tab1Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
                    tab2Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
                    break;
            }
        } else {
            switch (selectedIndex) {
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

    private void updateTotalCardsText() {
        String totalCardsHint = context.getString(R.string.total_cards) + ":  " + totalCards;
        totalCardsNumTv.setText(totalCardsHint);
    }

    /**
     * Inflates one 50x20dp chip with a 6dp right margin per kind option. Callers must empty
     * typeLlay first, or the tabs appear twice.
     */
    private void buildTypeTabs() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.dp2px(context, 50.0F), ScreenUtils.dp2px(context, 20.0F));
        params.setMargins(0, 0, ScreenUtils.dp2px(context, 6.0F), 0);

        for (int i = 0; i < kindOptions.size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_gwent_type, null);

            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.typeLlay);
            linearLayout.setLayoutParams(params);

            ImageView imageView = (ImageView) view.findViewById(R.id.typeIv);
            TextView textView = (TextView) view.findViewById(R.id.typeTv);
            textView.setText(kindOptions.get(i));
            imageView.setImageResource(CardStrings.cardTypeIconRes(context, kindOptions.get(i)));

            // The selected kind gets a filled background and white text and hides its icon; the
            // others stay outlined with the icon shown.
            if (typeIndex == i) {
                linearLayout.setBackgroundResource(R.drawable.bg_b49474_r3);
                textView.setTextColor(context.getResources().getColor(R.color.white));
                imageView.setVisibility(View.GONE);
            } else {
                linearLayout.setBackgroundResource(R.drawable.bg_b49474_stoke_r3);
                textView.setTextColor(context.getResources().getColor(R.color.color_b49474));
                imageView.setVisibility(View.VISIBLE);
            }

            // i is copied so the lambda captures a fixed position for each tab.
            int position = i;
            linearLayout.setOnClickListener(v -> onTypeSelected(position, v));
            typeLlay.addView(view);
        }
    }

    /**
     * Applies the outlined, unselected chip style; the view must be a TextView, because of the
     * cast.
     */
    private void highlightView(View view) {
        view.setBackgroundResource(R.drawable.bg_b49474_stoke_r5);
        ((TextView) view).setTextColor(context.getResources().getColor(R.color.color_b49474));
    }

    private void updateWithCardText() {
        String withCardHint = context.getString(R.string.with_card_num) + ":  " + unitCount;
        withCardNumTv.setText(withCardHint);

        // Red warns when there are between 1 and 12 unit entries; zero units or 13 and more keep
        // the normal color.
        if (unitCount == 0 || unitCount >= 13) {
            withCardNumTv.setTextColor(context.getResources().getColor(R.color.color_714a20));
        } else {
            withCardNumTv.setTextColor(context.getResources().getColor(R.color.red));
        }
    }

    private void updateResetVisibility() {
        if (pendingCard != null) {
            hsEditResetRl.setVisibility(View.VISIBLE);
        } else {
            hsEditResetRl.setVisibility(View.GONE);
        }
    }

    /**
     * The extra keys written here are the ones initData reads back.
     */
    public static void startForEdit(Context context, String faction, int deckId, String effect, int addRecruit, boolean isCreateDeck) {
        Intent intent = new Intent(context, GwentDeckCreatActivity.class);
        intent.putExtra("faction", faction);
        intent.putExtra("deckId", deckId);
        intent.putExtra("effect", effect);
        intent.putExtra("addRecruit", addRecruit);
        intent.putExtra("isCreateDeck", isCreateDeck);
        context.startActivity(intent);
    }

    /**
     * Only isCreateDeck is passed, so initData falls back to no faction, deckId -1, an empty
     * effect and addRecruit 0.
     */
    public static void startCreate(Context context, boolean isCreateDeck) {
        Intent intent = new Intent(context, GwentDeckCreatActivity.class);
        intent.putExtra("isCreateDeck", isCreateDeck);
        context.startActivity(intent);
    }

    /**
     * Counts copies of cards whose type is "leader" or the localized specific label, and stamps
     * every card with the master card position tag. It then writes price "0", a clazzCount JSON
     * built from these counts plus goldCount + copperCount, and replaces the temporary deck's
     * cards with cardList. JSONObject.put throws JSONException, which callers catch.
     */
    private void submitDeckStats() throws JSONException {
        int leaders = 0;
        int specifics = 0;
        for (CardBean card : cardList) {
            GwentCardBean bean = (GwentCardBean) card;
            if (bean.getTypee().equals(getString(R.string.accompany))) {
                card.getDeckSize();
            } else if (bean.getTypee().equals("leader")) {
                leaders += card.getDeckSize();
            } else if (bean.getTypee().equals(getString(R.string.specific))) {
                specifics += card.getDeckSize();
            }
            bean.getForge();
            card.getDeckSize();
            card.setPosTag(getString(R.string.master_card));
        }
        JSONObject clazzCount = new JSONObject();
        clazzCount.put(getString(R.string.accompany), goldCount + copperCount);
        clazzCount.put("leader", leaders);
        clazzCount.put(getString(R.string.specific), specifics);
        deckManager.updateTmpDeckField("price", String.valueOf(0), deckId, "gwent");
        deckManager.updateTmpDeckField("clazzCount", clazzCount.toString().trim(), deckId, "gwent");
        deckManager.replaceTmpCards(cardList, deckId, "gwent");
    }

    /**
     * Adds, steps up or removes the tapped card, matched by id against cardList with a linear
     * scan.
     */
    private void toggleCard(CardBean card) {
        boolean found = false;
        GwentCardBean bean = (GwentCardBean) card;
        int size = cardList.size();
        int index = -1;
        for (int i = 0; i < size; i++) {
            if (bean.getId() == cardList.get(i).getId()) {
                found = true;
                index = i;
                break;
            }
        }

        if (found) {
            // Bronze cards in create mode cycle 1 -> 2 -> removed, with totals moving by +1 and
            // then -2; outside create mode any found card is simply removed.
            if (bean.getTypee().equals("Bronze")) {
                if (isCreateDeck) {
                    if (cardList.get(index).getDeckSize() == 2) {
                        cardList.remove(index);
                        resultAdapter.refreshFrom(index);
                        totalCards -= 2;
                        copperCount -= 2;
                        cardMap.remove(bean.getId());
                    } else {
                        cardList.get(index).setDeckSize(cardList.get(index).getDeckSize() + 1);
                        totalCards += 1;
                        copperCount += 1;
                        cardMap.put(card.getId(), cardList.get(index));
                    }
                } else {
                    cardList.remove(index);
                    resultAdapter.refreshFrom(index);
                    totalCards -= 1;
                    copperCount -= 1;
                    cardMap.remove(bean.getId());
                }
            } else if (isCreateDeck) {
                // In create mode a single copy of a non-Bronze card is removed on a second tap.
                if (cardList.get(index).getDeckSize() == 1) {
                    if (bean.getTypee().equals("Gold")) {
                        goldCount -= 1;
                    } else {
                        copperCount -= 1;
                    }
                    cardList.remove(index);
                    resultAdapter.refreshFrom(index);
                    totalCards -= 1;
                    cardMap.remove(bean.getId());
                } else {
                    cardList.get(index).setDeckSize(1);
                    totalCards += 1;
                    cardMap.put(bean.getId(), cardList.get(index));
                    if (bean.getTypee().equals("Gold")) {
                        goldCount += 1;
                    } else {
                        copperCount += 1;
                    }
                }
            } else {
                if (bean.getTypee().equals("Gold")) {
                    goldCount -= 1;
                } else {
                    copperCount -= 1;
                }
                cardList.remove(index);
                resultAdapter.refreshFrom(index);
                totalCards -= 1;
                cardMap.remove(bean.getId());
            }
        } else {
            // Outside create mode at most five distinct cards can be chosen; a sixth shows a toast
            // and returns before any list is refreshed.
            if (isCreateDeck || cardList.size() < 5) {
                if (bean.getTypee().equals("Gold")) {
                    goldCount += 1;
                } else {
                    copperCount += 1;
                }
                bean.setDeckSize(1);
                totalCards += 1;
                // Inserting at the old size is the same as appending; that position is also where
                // the chosen list scrolls afterwards.
                cardList.add(size, bean);
                cardMap.put(bean.getId(), bean);
            } else {
                ToastUtils.showToastWithAppContext(context.getString(R.string.more_5_cards));
                return;
            }
        }

        // Grid cards take their sizes from cardMap again, and any card no longer chosen drops to
        // 0, so the grid badges match the deck.
        syncDeckSizesReset(searchAdapter.getCardList());
        rebuildCardGroups();
        resultAdapter.notifyDataSetChanged();
        searchAdapter.notifyDataSetChanged();
        selectCardCv.smoothScrollToPosition(size);
        // Any toggle, including re-adding the pending card, ends the undo offer.
        pendingCard = null;
        updateResetVisibility();
    }

    /**
     * When the temporary deck's update status is 0 it asks whether to save; any other status
     * closes at once. The dialog is created once and reused, and its listener is set again on
     * every show.
     */
    private void confirmExit() {
        if (deckManager.getTmpUpdateStatus(deckId, "gwent") == 0) {
            if (exitDialog == null) {
                exitDialog = new YDialog(context, "\n" + getString(R.string.is_save_decks), "",
                        getString(R.string.string_no), getString(R.string.preserve), R.drawable.nav_error, 3);
            }
            exitDialog.show();
            exitDialog.setListener(new YDialog.ClickListenerInterface() {
                @Override
                public void onCancelClick() {
                    exitDialog.dismiss();
                }

                @Override
                public void onFirstButtonClick() {
                    // Declining in create mode deletes the new deck and posts a refresh event for
                    // the deck list; in edit mode it calls backupDeckToTmp for this deck instead.
                    exitDialog.dismiss();
                    if (isCreateDeck) {
                        deckManager.deleteDeck(deckId, "gwent");
                        HandleEvent handleEvent = new HandleEvent();
                        handleEvent.setEventType(HandleEvent.EventType.NEED_REFRESH_MYDECK_DATA);
                        EventBus.getInstance().post(handleEvent);
                    } else {
                        deckManager.backupDeckToTmp(deckId, "gwent");
                    }
                    finish();
                }

                @Override
                public void onSecondButtonClick() {
                    // Saving writes the stats first; a JSON failure is only printed, and the
                    // commit and the details screen still follow.
                    exitDialog.dismiss();
                    try {
                        submitDeckStats();
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    deckManager.commitCards(deckId, "gwent");
                    deckManager.commitDeck(deckId, "gwent");
                    openDeckDetails();
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    /**
     * Commits the cards and the deck before starting GwentDetailsActivity, then closes this
     * screen.
     */
    private void openDeckDetails() {
        deckManager.commitCards(deckId, "gwent");
        deckManager.commitDeck(deckId, "gwent");
        GwentDetailsActivity.start(context, "gwent", deckId, addRecruit, effectText, true);
        finish();
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Keeps at most one request in flight. The page number comes from pageIndex at send time, and
     * scroll-triggered loads pass false so no spinner shows. presenter.saveRecord sends the query,
     * and its reply comes back through showData or showResult.
     */
    private void loadSearchPage(boolean showLoading) {
        if (isLoading) {
            return;
        }
        if (showLoading) {
            swipeRefreshLayout.setRefreshing(true);
        }
        searchParams.put("page", pageIndex);
        isLoading = true;
        presenter.saveRecord("gwent", searchParams);
    }

    /**
     * Total copies, e.g. entries with 2, 1 and 1 copies give 4.
     */
    private void recountCards() {
        totalCards = 0;
        for (CardBean card : cardList) {
            totalCards += card.getDeckSize();
        }
    }

    /**
     * The reply arrives in showData as a GwentSeriesJson.
     */
    private void requestSeries() {
        presenter.sendXiTwoEvent("gwent");
    }

    /**
     * Needs the option lists from initFilterOptions and cardList from initData, so it runs after
     * both in onCreate.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupViews() {
        dv.setVisibility(View.GONE);

        pageCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });

        // The card preview lives inside cardRl and is shown by onLookMoreClick and hidden again by
        // onFinish.
        cardPopup = new GwentCardPreview(context, null);
        if (isCreateDeck) {
            effectTv.setVisibility(View.VISIBLE);
            nextPageTv.setText(getString(R.string.affirm_create));
            pageTitleTv.setText(R.string.create_decks_group);
        } else {
            effectTv.setVisibility(View.GONE);
            nextPageTv.setText(getString(R.string.search_decks));
            pageTitleTv.setText(R.string.high_search);
        }
        View cardPopupView = cardPopup.createView();
        cardRl.addView(cardPopupView);

        cardPopup.setListener(new GwentCardPreview.GwentPreviewListener() {
            @Override
            public void onReachedEnd() {
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.later_no));
            }

            // The details screen gets the tapped index, the grid's valid card ids and the tapped
            // card's id, so it can page through the same results.
            @Override
            public void onLookMore(int index) {
                Bundle args = new Bundle();
                args.putInt("index", index);
                args.putIntArray("cids", searchAdapter.getValidCardIds());
                args.putInt("cardId", searchAdapter.getCardList().get(index).getId());
                args.putString("game", "gwent");

                Intent intent = new Intent(context, GwentCardDetailsActivity.class);
                intent.putExtras(args);
                context.startActivity(intent);
            }

            @Override
            public void onDownloadImage(int index) {
                // Downloading an image needs a logged-in user; otherwise the login screen opens
                // instead.
                if (prefs.getBoolean("user_login_state", false)) {
                    presenter.sendDetailedEvent("gwent", searchAdapter.getCardList().get(index).getId(), token, "", "");
                } else {
                    UserManager.getInstance().openLoginDefault(context);
                }
            }

            @Override
            public void onFinish() {
                cardRl.setVisibility(View.GONE);
            }
        });

        searchTx.setOnClickListener(v -> onSearchClick(v));

        nullView.setImageResource(AppUtils.isComplexFontEnabled(context) ?
                R.drawable.nav_online_search_day_tw : R.drawable.nav_online_search_day);
        coverView.setOnTouchListener((v, event) -> onCoverTouch(v, event));
        tab0Title.setOnClickListener(v -> onRarityTabClick(v));
        tab1Title.setOnClickListener(v -> onFactionTabClick(v));
        tab2Title.setOnClickListener(v -> onSeriesTabClick(v));
        selectSubLl.setOnTouchListener((v, event) -> true);

        // Each icon's asset path comes from its option label, e.g. "9+" loads
        // img/gwent2/power/9+.png.
        for (int i = 0; i < recruitOptions.size(); i++) {
            recruitLlay.addView(createRecruitIcon("mana", recruitOptions.get(i),
                    "img/gwent2/power/" + recruitOptions.get(i) + ".png", i));
        }

        typeLlay.removeAllViews();
        buildTypeTabs();

        searchAdapter = new SearchCardListAdapter(context, isNight,
                prefs.getBoolean("ShowArticleImg", true), "gwent", Glide.with(this));
        searchAdapter.setLookMoreMode(1);
        listSrlv.setLayoutManager(new StaggeredGridLayoutManager(3,
                StaggeredGridLayoutManager.VERTICAL));
        listSrlv.setAdapter(searchAdapter);
        listSrlv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Pull-to-refresh is enabled only while the first attached child's top is not
                // above the list's edge.
                int top = recyclerView != null && recyclerView.getChildCount() != 0 ?
                        recyclerView.getChildAt(0).getTop() : 0;
                SwipeRefreshLayout refreshLayout = swipeRefreshLayout;
                if (refreshLayout != null) {
                    refreshLayout.setEnabled(top >= 0);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    // Only the first column's last visible position is checked; with 33 items
                    // loaded the next page is requested once it reaches 21, and loadSearchPage
                    // ignores repeats while a request is pending.
                    int[] positions = ((StaggeredGridLayoutManager) recyclerView.getLayoutManager())
                            .findLastVisibleItemPositions(null);
                    int totalItems = recyclerView.getLayoutManager().getItemCount();
                    // Load the next page when scrolling down near the end of the list.
                    if (positions[0] >= totalItems - 12 && dy > 0) {
                        loadSearchPage(false);
                    }
                }
            }
        });

        nullView.setOnClickListener(v -> onNullViewClick(v));
        // Puts back the card last reduced by removeCard, if any.
        hsEditCardRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pendingCard == null) {
                    return;
                }
                toggleCard(pendingCard);
            }
        });

        searchAdapter.setListener(new SearchCardListAdapter.OnCardActionListener() {
            @Override
            public void onCardClick(int position) {
                // Errors while toggling are printed and swallowed, so a failed tap leaves the
                // lists as they were at the failure point.
                try {
                    toggleCard(searchAdapter.getCardList().get(position));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLookMoreClick(int position) {
                cardPopup.setCards(searchAdapter.getCardList());
                cardPopup.setIndex(position);
                cardRl.setVisibility(View.VISIBLE);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refreshing restarts at page 0 with the current filters.
                pageIndex = 0;
                loadSearchPage(true);
            }
        });

        nullView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageIndex = 0;
                loadSearchPage(true);
            }
        });

        selectCardCv.setLayoutManager(new LinearLayoutManager(context));

        resultAdapter = new GwentCreatResultAdapter(context, "gwent", isNight, Glide.with(this));
        selectCardCv.setAdapter(resultAdapter);

        // computeTotals adds to goldCount and copperCount, which are still zero at this point, and
        // sets totalCards.
        computeTotals();

        resultAdapter.setItems(cardList);
        // Tapping a row in the chosen list removes one copy of that card.
        resultAdapter.setOnItemClickListener(position -> removeCard(position));
        nextPageTv.setOnClickListener(v -> onDeckSubmit(v));
    }

    /**
     * Runs first in onCreate: it opens the deck database, reads the extras and loads the temporary
     * deck before any view is set up.
     */
    private void initData() {
        context = this;
        prefs = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        presenter = new DataPresenter(this, this);
        isNight = prefs.getBoolean("isNight", false);
        token = prefs.getString("Token", "");

        deckManager = DeckDatabase.getInstance(context);
        deckManager.openDatabase();

        Bundle extras = getIntent().getExtras();
        faction = extras.getString("faction");
        deckId = extras.getInt("deckId", -1);
        effectText = extras.getString("effect", "");
        addRecruit = extras.getInt("addRecruit", 0);
        isCreateDeck = getIntent().getBooleanExtra("isCreateDeck", false);

        // Every request asks for pages of 33 deckable cards with total statistics; the scroll
        // threshold of 12 is measured against this page size.
        searchParams = new HashMap<>();
        searchParams.put("statistic", "total");
        searchParams.put("size", "33");
        searchParams.put("deckable", "1");
        // The faction key is preset only in create mode with a known faction, matching what
        // applyFilters sends when no faction is chosen.
        if (isCreateDeck && !EmptyUtils.isEmptyString(faction)) {
            searchParams.put("faction", faction + ",Neutral");
        }

        loadingDialog = LoadingDialogs.createLoadingDialogWithTip(context, getString(R.string.is_loading_wait));
        cardList = deckManager.getCards(deckId, "card_tmp_table", "gwent");
        cardMap = deckManager.getCardMap(deckId, "gwent");
        // The stored master-card count is overwritten straight away by recountCards' sum of
        // copies.
        totalCards = deckManager.getCardCountByPosTag(getString(R.string.master_card), deckId, "gwent");
        recountCards();

        // Orders Gold, then Silver, then the rest; Collections.sort is stable, so the stored order
        // is kept within each tier.
        Collections.sort(cardList, new CardTypeComparator());
        // goldCount and copperCount are still zero here, so no group headers are added until a
        // later rebuild.
        rebuildCardGroups();
    }

    /**
     * Hides the keyboard before running the search with the typed name.
     */
    private void onSearchClick(View v) {
        nameRule = nameRuleTx.getText().toString().trim();
        KeyboardUtils.hideKeyboard(context, searchTx);
        applyFilters();
    }

    /**
     * Touching the dim cover closes the open dropdown, resets all tab backgrounds and consumes the
     * touch.
     */
    private boolean onCoverTouch(View v, MotionEvent event) {
        selectedTab = -1;
        if (isNight) {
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

    /**
     * The first tap opens the rarity chips two per row; with 5 rarity options the rows hold 2, 2
     * and 1. A second tap on the same tab closes the dropdown.
     */
    private void onRarityTabClick(View v) {
        if (selectedTab != 0) {
            updateTabBackgrounds(0);
            selectedTab = 0;
            selectSubLl.setVisibility(View.VISIBLE);
            selectSubLl.removeAllViews();
            power11.setVisibility(View.GONE);

            LinearLayout row = null;
            int count = 0;
            for (String rarity : rarityOptions) {
                if (count % 2 == 0) {
                    row = CardViewUtils.createVerticalLayout(context);
                    // The chips in each row sit side by side.
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    selectSubLl.addView(row);
                }
                count++;
                row.addView(createFilterChip("rarity", rarity, rarityName));
            }

            // Opening any dropdown also shows the cover, so touches outside close it.
            if (!coverView.isShown()) {
                coverView.setVisibility(View.VISIBLE);
            }
        } else {
            if (isNight) {
                tab0Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
            } else {
                tab0Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
            }
            selectedTab = -1;
            selectSubLl.setVisibility(View.GONE);
            coverView.setVisibility(View.GONE);
        }
    }

    private void onFactionTabClick(View v) {
        if (selectedTab != 1) {
            updateTabBackgrounds(1);
            selectedTab = 1;
            selectSubLl.setVisibility(View.VISIBLE);
            selectSubLl.removeAllViews();
            power11.setVisibility(View.GONE);

            LinearLayout row = null;
            int count = 0;
            // The loop variable hides the faction field; the chips are tagged "leader" and
            // compared against factionName.
            for (String faction : factionOptions) {
                if (count % 2 == 0) {
                    row = CardViewUtils.createVerticalLayout(context);
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    selectSubLl.addView(row);
                }
                count++;
                row.addView(createFilterChip("leader", faction, factionName));
            }

            if (!coverView.isShown()) {
                coverView.setVisibility(View.VISIBLE);
            }
        } else {
            if (isNight) {
                tab1Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
            } else {
                tab1Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
            }
            selectedTab = -1;
            selectSubLl.setVisibility(View.GONE);
            coverView.setVisibility(View.GONE);
        }
    }

    private void onSeriesTabClick(View v) {
        // Requests the expansion list when none is held and opens nothing; before the first reply
        // the list is empty, so the dropdown opens with no chips.
        if (seriesList == null) {
            requestSeries();
            return;
        }

        if (selectedTab != 2) {
            updateTabBackgrounds(2);
            selectedTab = 2;
            selectSubLl.setVisibility(View.VISIBLE);
            selectSubLl.removeAllViews();
            power11.setVisibility(View.GONE);

            LinearLayout row = null;
            int count = 0;
            for (SeriesBean series : seriesList) {
                if (count % 2 == 0) {
                    row = CardViewUtils.createVerticalLayout(context);
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    selectSubLl.addView(row);
                }
                count++;
                row.addView(createFilterChip("series", series.getName(), seriesName));
            }

            if (!coverView.isShown()) {
                coverView.setVisibility(View.VISIBLE);
            }
        } else {
            if (isNight) {
                tab2Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
            } else {
                tab2Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
            }
            selectedTab = -1;
            selectSubLl.setVisibility(View.GONE);
            coverView.setVisibility(View.GONE);
        }
    }

    /**
     * Gold entries count once each while other cards count their copies; one Gold entry plus a
     * Bronze entry with 2 copies gives gold 1, copper 2 and total 3.
     */
    private void computeTotals() {
        GwentCardBean bean;
        for (int i = 0; i < cardList.size(); i++) {
            bean = (GwentCardBean) cardList.get(i);
            if (bean.getTypee().equals("Gold")) {
                goldCount += 1;
            } else {
                copperCount += bean.getDeckSize();
            }
        }
        totalCards = goldCount + copperCount;
    }

    private void onNullViewClick(View v) {
        pageIndex = 0;
        loadSearchPage(true);
    }

    /**
     * Removes one copy of the chosen card at this position and offers undo through pendingCard.
     */
    private void removeCard(int position) {
        if (position < 0) {
            return;
        }
        // A local broadcast carries the negated card id to signal the removal to any receiver.
        Intent intent = new Intent();
        intent.setAction("cardSelectChange");
        intent.putExtra("cardid", -cardList.get(position).getId());
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        GwentCardBean bean = (GwentCardBean) cardList.get(position);
        try {
            // The clone is taken before the size drops, so the undo sees the old count.
            pendingCard = bean.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        // The new size is saved at once; at 0 the card leaves cardList, but it stays in cardMap.
        bean.setDeckSize(bean.getDeckSize() - 1);
        deckManager.updateCardSize(bean, deckId, "gwent");
        if (bean.getDeckSize() == 0) {
            cardList.remove(position);
            resultAdapter.notifyDataSetChanged();
        } else {
            resultAdapter.notifyItemChanged(position);
        }

        updateResetVisibility();
        resultAdapter.notifyDataSetChanged();
        searchAdapter.notifyDataSetChanged();

        // Only a single copy is taken off the counters, whatever the card's type.
        if (bean.getTypee().equals("Gold")) {
            goldCount -= 1;
        } else {
            copperCount -= 1;
        }
        totalCards -= 1;
        rebuildCardGroups();
    }

    /**
     * Create mode saves the stats, commits and opens the details screen. Search mode needs at
     * least one chosen card and joins their ids with commas, e.g. ids 12 and 40 give "12,40" for
     * DeckSearchActivity. Any exception is printed and the screen stays open.
     */
    private void onDeckSubmit(View v) {
        try {
            if (isCreateDeck) {
                submitDeckStats();
                deckManager.commitCards(deckId, "gwent");
                deckManager.commitDeck(deckId, "gwent");
                openDeckDetails();
            } else {
                if (EmptyUtils.isEmptyList(cardList)) {
                    ToastUtils.showToastWithAppContext(getString(R.string.please_select_cards));
                    return;
                }
                StringBuilder cardIds = new StringBuilder();
                for (int i = 0; i < cardList.size(); i++) {
                    CardBean card = cardList.get(i);
                    if (card != null) {
                        cardIds.append(card.getId());
                        if (i < cardList.size() - 1) {
                            cardIds.append(",");
                        }
                    }
                }
                String idList = cardIds.toString();
                if (!EmptyUtils.isEmptyString(idList)) {
                    DeckSearchActivity.Launcher.startWithIds(this, "gwent", "", idList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies a non-zero deck size from cardMap onto matching cards and leaves the others
     * untouched. It edits the list in place and returns the same list.
     */
    public List<CardBean> syncDeckSizes(List<CardBean> cards) {
        int cardId;
        int count = cards.size();
        for (int i = 0; i < count; i++) {
            cardId = cards.get(i).getId();
            if (cardMap.containsKey(cardId) && cardMap.get(cardId).getDeckSize() != 0) {
                cards.get(i).setDeckSize(cardMap.get(cardId).getDeckSize());
            }
        }
        return cards;
    }

    /**
     * Like syncDeckSizes, but any card not chosen gets size 0, so stale badges are cleared.
     */
    public List<CardBean> syncDeckSizesReset(List<CardBean> cards) {
        int cardId;
        int count = cards.size();
        for (int i = 0; i < count; i++) {
            cardId = cards.get(i).getId();
            if (cardMap.containsKey(cardId) && cardMap.get(cardId).getDeckSize() != 0) {
                cards.get(i).setDeckSize(cardMap.get(cardId).getDeckSize());
            } else {
                cards.get(i).setDeckSize(0);
            }
        }
        return cards;
    }

    /**
     * A text reply is treated as the end of a request: it uses up one stale request if any are
     * pending, otherwise it clears isLoading, and then it shows the text.
     */
    @Override
    public void showResult(Object result) {
        if (isLoading) {
            if (staleRequests > 0) {
                staleRequests--;
            } else {
                isLoading = false;
            }
        }
        ToastUtils.showToastWithAppContext((String) result);
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    /**
     * Order matters: binding before anything uses views, data before options, options before
     * views, and views before the theme and the first requests.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deck_creat_gwent2);
        ButterKnife.bind(this);
        initData();
        initFilterOptions();
        setupViews();
        applyNightTheme();
        requestSeries();
        loadSearchPage(true);

        StatusBarHelper.Companion.setTransparentStatusBarWithTitle(this, topmenu, isNight, true);
        StatusBarHelper.Companion.setTopNotificationVisible(this, true);
    }

    @Override
    public void onDestroy() {
        // The presenter is detached before the base teardown.
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void showData(Object data) {
        // A page reply from a replaced query only lowers staleRequests and is dropped.
        if (data instanceof GwentCardListJson) {
            GwentCardListJson result = (GwentCardListJson) data;
            if (staleRequests > 0) {
                staleRequests--;
                return;
            }
            // The first page sets the grid's total count limit.
            if (pageIndex == 0) {
                searchAdapter.setCountLimit(result.getTotal());
            }
            // pageIndex is passed before it is incremented, so page 0 is added as 0 and the next
            // request asks for 1.
            searchAdapter.addCards(syncDeckSizesReset(result.getList()), pageIndex++);
            searchResults.addAll(syncDeckSizes(result.getList()));
            searchAdapter.updateAllCardIds();
            searchAdapter.setSelectedPosition(pageIndex);
            isLoading = false;
            swipeRefreshLayout.setRefreshing(false);
            updateEmptyView();
            hideLoading();
            return;
        }

        if (data instanceof CardCollectionJson) {
            CardCollectionJson result = (CardCollectionJson) data;
            if (result.isSuccess()) {
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.collection_success));
            } else {
                ToastUtils.showToastWithAppContext(result.getMsg());
            }
            return;
        }

        // An "all" entry is put first, so the expansion dropdown's first chip clears the filter.
        if (data instanceof GwentSeriesJson) {
            GwentSeriesJson result = (GwentSeriesJson) data;
            seriesList = (ArrayList<SeriesBean>) result.getList();
            SeriesBean allEntry = new GwentSeriesBean();
            allEntry.setName(context.getString(R.string.all));
            seriesList.add(0, allEntry);
        }
    }

    /**
     * Appends every entry's key and string value to the parallel lists; null is ignored and the
     * lists are never cleared, so repeated calls add up.
     */
    public void collectParams(HashMap<String, Object> params) {
        if (params == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            paramKeys.add(entry.getKey());
            paramValues.add(String.valueOf(entry.getValue()));
        }
    }

    public void updateEmptyView() {
        if (searchAdapter.getItemCount() == 0) {
            nullView.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        } else {
            nullView.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ten icons share the space left after 150dp; on a 1080px-wide screen at 3x density that is
     * (1080 - 390 - 60) / 10 = 63px each. Unselected icons are shrunk to 0.82 and dimmed to 0.6
     * alpha.
     */
    public ImageView createRecruitIcon(String prefix, String label, String imagePath, int position) {
        int itemSize = (ScreenUtils.getWindowWidth(context)
                - ScreenUtils.dp2px(context, 130.0F) - ScreenUtils.dip2px(context, 20.0F)) / 10;
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemSize, itemSize);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        imageView.setLayoutParams(params);

        GlideUtils.loadAssetImage(Glide.with(this), imageView, imagePath);
        imageView.setScaleX(0.82f);
        imageView.setScaleY(0.82f);
        imageView.setAlpha(0.6f);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recruitIndex == position) {
                    v.setScaleX(0.82f);
                    v.setScaleY(0.82f);
                    v.setAlpha(0.6f);
                    recruitIndex = -1;
                    recruitFilter = "";
                } else {
                    // recruitIndex works as a child index because the icons were added to
                    // recruitLlay in option order; with no prior selection, getChildAt(-1) returns
                    // null and nothing is reset.
                    ImageView last = (ImageView) recruitLlay.getChildAt(recruitIndex);
                    if (last != null) {
                        last.setScaleX(0.82f);
                        last.setScaleY(0.82f);
                        last.setAlpha(0.6f);
                    }
                    v.setScaleX(1f);
                    v.setScaleY(1f);
                    v.setAlpha(1f);
                    recruitIndex = position;
                    recruitFilter = recruitOptions.get(position);
                }
                applyFilters();
            }
        });

        return imageView;
    }

    @NonNull
    public TextView createFilterChip(String tagName, String label, String currentLabel) {
        int chipWidth = (ScreenUtils.getWindowWidth(context)
                - ScreenUtils.dp2px(context, 130.0F) - ScreenUtils.dip2px(context, 28.0F)) / 2;
        TextView chip = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(chipWidth,
                ScreenUtils.dp2px(context, 30.0F));
        params.setMargins(ScreenUtils.dp2px(context, 7.0F), ScreenUtils.dp2px(context, 7.0F),
                ScreenUtils.dp2px(context, 7.0F), ScreenUtils.dp2px(context, 7.0F));
        params.gravity = Gravity.CENTER_HORIZONTAL;
        chip.setLayoutParams(params);
        chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
        chip.setGravity(Gravity.CENTER);
        chip.setTag(R.id.tag_first, tagName);
        // Faction chips show the localized name but keep the raw value in their tag.
        if (tagName.equals("leader")) {
            chip.setText(CardStrings.localizeFaction(label));
        } else {
            chip.setText(label);
        }
        chip.setTag(label);
        if (currentLabel.equals(label)) {
            chip.setBackgroundResource(R.drawable.bg_8c653e_r5);
            chip.setTextColor(context.getResources().getColor(R.color.color_ff));
        } else {
            highlightView(chip);
        }

        chip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tagName = (String) v.getTag(R.id.tag_first);
                String label = (String) v.getTag();
                if (TextUtils.isEmpty(tagName)) {
                    return;
                }
                if (tagName.equals("series")) {
                    // Tapping the selected expansion clears it to "all"; tapping another outlines
                    // the old chip, unless the old value was "all", and fills the new one.
                    if (seriesName.equals(label)) {
                        seriesName = context.getString(R.string.all);
                        highlightView(v);
                    } else {
                        if (!seriesName.equals(context.getString(R.string.all))) {
                            highlightView(selectSubLl.findViewWithTag(seriesName));
                        }
                        v.setBackgroundResource(R.drawable.bg_8c653e_r5);
                        ((TextView) v).setTextColor(context.getResources().getColor(R.color.color_ff));
                        seriesName = label;
                    }
                } else if (tagName.equals("leader")) {
                    // Tapping the selected faction resets it to "all" and fills the "all" chip,
                    // which must be present in the dropdown.
                    if (factionName.equals(label) || label.equals("leader")) {
                        if (!factionName.equals(getString(R.string.all))) {
                            highlightView(v);
                        }
                        selectSubLl.findViewWithTag(getString(R.string.all))
                                .setBackgroundResource(R.drawable.bg_8c653e_r5);
                        ((TextView) selectSubLl.findViewWithTag(getString(R.string.all)))
                                .setTextColor(context.getResources().getColor(R.color.color_ff));
                        factionName = getString(R.string.all);
                    } else {
                        // The previously selected faction's chip is found by its tag and outlined
                        // before this one is filled.
                        highlightView(selectSubLl.findViewWithTag(factionName));
                        v.setBackgroundResource(R.drawable.bg_8c653e_r5);
                        ((TextView) v).setTextColor(context.getResources().getColor(R.color.color_ff));
                        factionName = label;
                    }
                } else if (tagName.equals("rarity")) {
                    if (rarityName.equals(label) || label.equals("rarity")) {
                        if (!rarityName.equals(getString(R.string.all))) {
                            highlightView(v);
                        }
                        selectSubLl.findViewWithTag(getString(R.string.all))
                                .setBackgroundResource(R.drawable.bg_8c653e_r5);
                        ((TextView) selectSubLl.findViewWithTag(getString(R.string.all)))
                                .setTextColor(context.getResources().getColor(R.color.color_ff));
                        rarityName = getString(R.string.all);
                    } else {
                        highlightView(selectSubLl.findViewWithTag(rarityName));
                        v.setBackgroundResource(R.drawable.bg_8c653e_r5);
                        ((TextView) v).setTextColor(context.getResources().getColor(R.color.color_ff));
                        rarityName = label;
                    }
                }
                // Every chip tap reruns the query from page 0.
                applyFilters();
            }
        });

        return chip;
    }

    /**
     * Ranks cards Gold 1, Silver 2, everything else 3, and sorts them in ascending rank.
     */
    public class CardTypeComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            int tier1;
            GwentCardBean bean1 = (GwentCardBean) o1;
            GwentCardBean bean2 = (GwentCardBean) o2;

            if (bean1.getTypee().equals("Gold")) {
                tier1 = 1;
            } else if (bean1.getTypee().equals("Silver")) {
                tier1 = 2;
            } else {
                tier1 = 3;
            }

            int tier2;
            if (bean2.getTypee().equals("Gold")) {
                tier2 = 1;
            } else if (bean2.getTypee().equals("Silver")) {
                tier2 = 2;
            } else {
                tier2 = 3;
            }

            return tier1 < tier2 ? -1 : (tier1 > tier2 ? 1 : 0);
        }
    }

}
