/*
 * Shows a paged four-column grid of cards for the "calrinia" game, with a tag strip and a category
 * filter panel, and sends every card query through DataPresenter using one shared parameter map.
 * onCreateView binds the views, then runs initState to read preferences and seed requestParams,
 * setupViews to build adapters and listeners, applyTheme to pick day or night images, and
 * subscribeEvents to listen on the app EventBus; the three startup requests go out only when the
 * saved login flag is set. Responses come back to showData, which branches on their type: a filter
 * list rebuilds the four category option lists, a card list is appended and advances page, a tag
 * list rebuilds the strip, and a collection result posts an event. Tag taps, category confirm,
 * link-direction icons and events all edit requestParams and call loadCards, which sends nothing
 * while isRequesting is set.
 */
package com.evvirel.iplaymtg.cardtools.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.CalriNia.YuCardDetailActivity;
import com.evvirel.iplaymtg.cardtools.adapter.SearchCardListAdapter;
import com.evvirel.iplaymtg.cardtools.adapter.YuSeriesCardAdapter;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.CardCollectionJson;
import com.evvirel.iplaymtg.cardtools.bean.FiltratorBean;
import com.evvirel.iplaymtg.cardtools.bean.NullBean;
import com.evvirel.iplaymtg.cardtools.bean.TagsJson;
import com.evvirel.iplaymtg.cardtools.bean.CalriNiaCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.CalriNiaSeriesBean;
import com.evvirel.iplaymtg.cardtools.bean.CalriNiaSeriesListJson;
import com.evvirel.iplaymtg.cardtools.biz.CardViewUtils;
import com.evvirel.iplaymtg.common.base.BaseFragment;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.LRecyclerView.LRecyclerView;
import com.evvirel.iplaymtg.view.LRecyclerView.LRecyclerViewAdapter;
import com.evvirel.iplaymtg.view.TagLayout;

import app.card.adapter.CardTagThemeAdapter;
import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.AppUtils;
import app.util3.GlideUtils;
import app.util3.EventBus;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;
import app.util3.UserManager;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CalriNiaCollectFragment extends BaseFragment implements DataView {
    /**
     * Only sectionViewType is read, inside the span lookup set up in setupViews. Its value must
     * agree with the view type YuSeriesCardAdapter reports for header rows.
     */
    private static int sectionViewType = 1;
    private static int otherViewType = 2;

    /**
     * Holds the cards shown in cardCollectionList. showData appends each page to it,
     * updateNullView reads its item count, and card clicks read ids and positions from it.
     */
    private SearchCardListAdapter cardListAdapter;

    private CardTagThemeAdapter tagAdapter;
    /**
     * Wraps cardListAdapter for the LRecyclerView. showData calls notifyDataSetChanged on this
     * wrapper after every response, whatever its type.
     */
    private LRecyclerViewAdapter lRecyclerAdapter;

    @Bind(R.id.image_confirm)
    public ImageView imageConfirm;
    @Bind(R.id.text_cancel)
    public TextView textCancel;
    @Bind(R.id.suspend_bottom)
    public RelativeLayout suspendBottom;
    @Bind(R.id.suspend_top)
    public RelativeLayout suspendTop;

    @Bind(R.id.recycler_yu2)
    public RecyclerView recyclerYu2;
    @Bind(R.id.image_confirm2)
    public ImageView imageConfirm2;
    @Bind(R.id.text_cancel2)
    public TextView textCancel2;
    @Bind(R.id.null_view2)
    public ImageView nullView2;
    @Bind(R.id.v0)
    public View v0;
    @Bind(R.id.null_view_3)
    public ImageView nullView3;

    @Bind(R.id.recycler_yu)
    public RecyclerView recyclerYu;
    @Bind(R.id.card_show_list_tv)
    public TextView cardShowListTv;
    @Bind(R.id.card_tag_tl)
    public TagLayout cardTagTl;
    @Bind(R.id.Relative_collect_gwent2)
    public RelativeLayout RelativeCollectGwent2;
    @Bind(R.id.relative_yu_collect)
    public RelativeLayout relativeYuCollect;
    @Bind(R.id.text_title_card)
    public TextView textTitleCard;
    @Bind(R.id.suspend_top2)
    public RelativeLayout suspendTop2;
    @Bind(R.id.suspend_bottom2)
    public RelativeLayout suspendBottom2;

    @Bind(R.id.relative_yucollect)
    public RelativeLayout relativeYucollect;

    @Bind(R.id.recyclerView_rl)
    public RelativeLayout recyclerViewRl;
    @Bind(R.id.select_item_ll)
    public LinearLayout selectItemLl;
    @Bind(R.id.card_showmore_tags)
    public TextView cardShowmoreTags;
    @Bind(R.id.card_collection_dv0)
    public View cardCollectionDv0;
    @Bind(R.id.card_collection_dv1)
    public View cardCollectionDv1;
    @Bind(R.id.card_collection_list)
    public LRecyclerView cardCollectionList;
    @Bind(R.id.yugihosearch_top)
    public RelativeLayout yugihosearchTop;
    @Bind(R.id.mana_ll)
    public LinearLayout manaLl;
    @Bind(R.id.relative_gwent2_collect)
    public RelativeLayout relativeGwent2Collect;
    @Bind(R.id.card3)
    public LinearLayout card3;
    @Bind(R.id.card_r2)
    public RelativeLayout cardR2;
    @Bind(R.id.card_rl)
    public RelativeLayout cardRl;

    private ArrayList<NullBean> pendingNullBeans;
    /**
     * Set in initState to ".png", or to "_tw.png" when the ComplexFont preference is on, and
     * appended to the category name. With that preference on, Magic loads
     * .../unselect/Magic_tw.png.
     */
    private String imageSuffix;
    private boolean complexFont;


    /**
     * The hosting activity, taken in initState. Prefs, the presenter, the adapters and every view
     * built in code use it, so nothing may use it before initState runs.
     */
    private Context context;
    @Bind(R.id.null_view)
    public ImageView nullView;

    @Bind(R.id.list_srlv)
    public RecyclerView listSrlv;
    @Bind(R.id.swipeRefreshLayout)
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The single query map that loadCards sends. initState seeds statistic, token, collect, page
     * and size. Handlers later add or remove page, alltag, tag, mainType, linkDirection and the
     * keys of selected filter options, and each key persists between requests until a handler
     * removes it.
     */
    private HashMap<String, Object> requestParams;
    /**
     * Created empty in initState and passed unchanged by fetchCollectCount.
     */
    private HashMap<String, Object> queryParams;
    private boolean isNight;
    private String gameName = "calrinia";
    private SharedPreferences prefs;
    /**
     * Labels of the tag strip. Once initState has run, index 0 holds the R.string.all label,
     * because both initState and the TagsJson branch of showData add it first. The same list
     * object is handed to CardTagThemeAdapter, so showData refills it in place instead of
     * replacing it.
     */
    private ArrayList<String> tagNames;
    /**
     * Label of the chosen tag. While it equals the R.string.all label, no tag key is sent.
     */
    private String selectedTag;
    private int totalSize = 0;
    /**
     * When set, loadCards only stops the refresh spinner and returns. applyFilterSelection clears
     * it.
     */
    private boolean swipeRefreshing = false;
    /**
     * Set when loadCards sends a request, and cleared by showData, showResult and
     * applyFilterSelection. While it is set, loadCards sends nothing, so a load asked for during a
     * pending request is dropped, not queued.
     */
    private boolean isRequesting = false;
    /**
     * Next page to request. Every new query resets it to 0, and showData advances it by one for
     * each card response.
     */
    private int page = 0;
    /**
     * Parallel lists filled from requestParams just before a card is opened: entry i of filterKeys
     * is the key whose stringified value is entry i of filterValues.
     */
    private ArrayList<String> filterKeys;
    private ArrayList<String> filterValues;
    /**
     * Scratch bean for buildFilterLists. Every header and generated option gets a fresh instance
     * before it is added, so no generated row is shared between list entries.
     */
    private CalriNiaSeriesBean tempSeries;
    private String token;
    private int userId;
    private boolean userLoggedIn = false;

    /**
     * Created in initState with this fragment as its DataView, so the results of its calls arrive
     * in showData or showResult.
     */
    private DataPresenter presenter;
    /**
     * Category keys in display order: Monsters, Magic, Hook, Extra. Each one is both the base name
     * of its category image and a value that currentCategory can take.
     */
    private ArrayList<String> mainTypes;
    /**
     * Option lists keyed hook, magic, monsters and extra, in lower case unlike the currentCategory
     * values. buildFilterLists refills it.
     */
    private HashMap<String, ArrayList> sectionMap;
    /**
     * Per-category option lists that seriesAdapter shows and the confirm handler reads. Each holds
     * header beans, generated CalriNiaSeriesBean options and server filtrator items side by side.
     */
    private ArrayList<NullBean> extraItems;
    private ArrayList<NullBean> monsterItems;
    private ArrayList<NullBean> magicItems;
    private ArrayList<NullBean> hookItems;
    /**
     * Filled from a CalriNiaSeriesListJson in showData. typeFilters is read by position: entry 0
     * feeds Monsters, 1 Extra, 2 Magic and 3 Hook, so buildFilterLists needs at least four
     * entries.
     */
    private ArrayList<CalriNiaSeriesBean> commonFilters;
    private ArrayList<CalriNiaSeriesBean> typeFilters;
    private ArrayList<CalriNiaSeriesBean> sortTypes;
    /**
     * Keys of the link-direction icons, in the order drawFactionGrid lays them out, three to a
     * row.
     */
    private ArrayList<String> factionIds;
    /**
     * Empty until a category image is tapped, then one of the mainTypes values. While it is empty,
     * every branch chain that tests it falls through to the Extra list. In that state
     * refreshFilterView hides card3 and applyFilterSelection sends no mainType key.
     */
    private String currentCategory="";
    /**
     * Link-direction state keyed "1" to "9". An entry holds its own key when that icon is selected
     * and the empty string otherwise, and initFilterData resets every entry.
     */
    private HashMap<String, String> linkDirectionSelections;
    /**
     * This one field is shared by all faction icons. Every createFactionView call and every icon
     * click overwrites it.
     */
    private String selectedFaction;
    /**
     * Adapter for the filter options in recyclerYu2. It is created in setupViews and pointed at a
     * category list through setItemsWithFilter.
     */
    private YuSeriesCardAdapter seriesAdapter;

    /**
     * Creates every collection up front, so handlers can read them before the first server
     * response. Several of them are replaced wholesale later rather than cleared.
     */
    public CalriNiaCollectFragment() {
        this.tagNames = new ArrayList();
        this.filterKeys = new ArrayList();
        this.filterValues = new ArrayList();
        this.sectionMap = new HashMap();
        this.extraItems = new ArrayList();
        this.monsterItems = new ArrayList();
        this.magicItems = new ArrayList();
        this.hookItems = new ArrayList();
        this.commonFilters = new ArrayList();
        this.typeFilters = new ArrayList();
        this.sortTypes = new ArrayList();
        this.factionIds = new ArrayList();
        this.currentCategory = "";
        this.linkDirectionSelections = new HashMap();
        this.selectedFaction = " ";
    }

    /**
     * Sends the game name, the saved token and the literal "card" through submitToken. It runs at
     * startup for a logged-in user and on each CHANGE_TAGS_LIST event, which showData itself posts
     * when a CardCollectionJson arrives.
     */
    private void fetchCollectedCards() {
        this.presenter.submitToken(this.gameName, this.token, "card");
    }

    /**
     * Sends the game name with index 0 and queryParams through sendIndexedEvent. onCreateView
     * calls it once, for a logged-in user.
     */
    private void fetchCollectCount() {
        this.presenter.sendIndexedEvent("calrinia", 0, this.queryParams);
    }

    /**
     * Reads preferences and seeds state. It must follow ButterKnife.bind, because it reads
     * imageConfirm2 without a null check. It must also precede setupViews, which needs context,
     * prefs, tagAdapter and the mainTypes list filled by initFilterData.
     */
    private void initState() {
        this.context = this.getActivity();
        this.selectedTag = this.getString(R.string.all);
        this.presenter = new DataPresenter(this, this.context);
        // Every preference the fragment reads comes from the "iplaymtg" file: isNight,
        // ComplexFont, Token, user_login_state and userId here, and ShowArticleImg later in
        // setupViews. Missing values fall back to the defaults given in each call.
        this.prefs = this.context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        this.isNight = this.prefs.getBoolean("isNight", false);
        this.complexFont = this.prefs.getBoolean("ComplexFont", false);
        this.token = this.prefs.getString("Token", "");
        this.userLoggedIn = this.prefs.getBoolean("user_login_state", false);
        this.userId = this.prefs.getInt("userId", 0);
        this.requestParams = new HashMap();
        this.queryParams = new HashMap();
        this.requestParams.put("statistic", "total");
        LinearLayout selectItemLl = this.selectItemLl;
        if (selectItemLl != null) {
            selectItemLl.setVisibility(View.GONE);
        }

        RelativeLayout relativeLayout = this.RelativeCollectGwent2;
        if (relativeLayout != null) {
            relativeLayout.setVisibility(View.VISIBLE);
        }
        // After these puts the map holds statistic=total, token, collect="1", page=0 and
        // size="44". page is an Integer while collect and size are Strings; addFilterParams turns
        // both kinds into strings.
        this.requestParams.put("token", this.token);
        this.requestParams.put("collect", "1");
        this.requestParams.put("page", 0);
        this.requestParams.put("size", "44");
        // Seeds the R.string.all entry, so the strip has its first item before any TagsJson
        // arrives.
        this.tagNames.add(this.getString(R.string.all));
        this.tagAdapter = new CardTagThemeAdapter(this.context, this.tagNames);
        // Fills mainTypes, factionIds and the link-direction map before setupViews iterates them.
        this.initFilterData();
        this.imageConfirm2.setImageResource(this.complexFont? R.drawable.yugiho_confirm_tw:R.drawable.yugiho_confirm);
        imageSuffix = ".png";
        if (complexFont) {
            imageSuffix = "_tw.png";
        }
    }

    /**
     * Rebuilds the icon grid in card3 from factionIds; clearing card3 first means repeated calls
     * leave one grid, not several. With the nine keys from initFilterData, new rows start at
     * indexes 0, 3 and 6, giving three rows of three. Each call also makes card3 visible, whatever
     * the current category.
     */
    private void drawFactionGrid() {

        if (card3 == null) {
            return;
        }
        card3.setVisibility(View.VISIBLE);
        card3.removeAllViews();
        LinearLayout verticalLayout = null;
        // three faction icons per row
        for (int index = 0; index < factionIds.size(); index++) {
            // Index 0 always opens a row, so verticalLayout is set before the first addView below.
            if (index % 3 == 0) {
                verticalLayout = CardViewUtils.createVerticalLayout(context);
                // LinearLayout.HORIZONTAL places the three icons of a row side by
                // side.
                verticalLayout.setOrientation(LinearLayout.HORIZONTAL);
                card3.addView(verticalLayout);
            }
            verticalLayout.addView(createFactionView(factionIds.get(index)));
        }
    }

    /**
     * Builds the option lists for the four categories from commonFilters and typeFilters, in the
     * order Hook, Magic, Monsters, Extra. It stores them in sectionMap and then shows the list for
     * the current category. Each list is a fresh ArrayList, and group headers are beans with
     * position -1 and an empty ename, placed before the options they head.
     */
    private void buildFilterLists() {

        hookItems = new ArrayList();


        tempSeries = new CalriNiaSeriesBean();
        // The effect block is added only when commonFilters has entries. The same commonFilters
        // objects go into all four lists, so their selected flag is shared: an option chosen under
        // one category is chosen under all, and cancelling in one category clears it everywhere.
        if (commonFilters.size() > 0) {
            tempSeries.setCname(getString(R.string.effect_normal));
            tempSeries.setDL(1);
            tempSeries.setEname("");
            tempSeries.setPosition(-1);
            tempSeries.setType_cname(getString(R.string.effect_normal));
            hookItems.add(tempSeries);
            for (int index = 0; index < commonFilters.size(); index++) {
                hookItems.add(commonFilters.get(index));
            }
        }


        tempSeries = new CalriNiaSeriesBean();
        tempSeries.setCname(getString(R.string.select_classes));
        tempSeries.setDL(1);
        tempSeries.setEname("");
        tempSeries.setPosition(-1);
        tempSeries.setType_cname(getString(R.string.select_classes));
        hookItems.add(tempSeries);
        // Hook options are copied unchanged from typeFilters entry 3, behind one class header.
        for (int index = 0; index < typeFilters.get(3).getFiltrator().size(); index++) {
            hookItems.add( typeFilters.get(3).getFiltrator().get(index));
        }

        sectionMap.put("hook", hookItems);

        magicItems = new ArrayList();

        tempSeries = new CalriNiaSeriesBean();
        if (commonFilters.size() > 0) {
            tempSeries.setCname(getString(R.string.effect_normal));
            tempSeries.setDL(1);
            tempSeries.setEname("");
            tempSeries.setPosition(-1);
            tempSeries.setType_cname(getString(R.string.effect_normal));
            magicItems.add(tempSeries);
            for (int index = 0; index < commonFilters.size(); index++) {
                magicItems.add(commonFilters.get(index));
            }
        }

        tempSeries = new CalriNiaSeriesBean();
        tempSeries.setCname(getString(R.string.select_classes));
        tempSeries.setDL(1);
        tempSeries.setEname("");
        tempSeries.setPosition(-1);
        tempSeries.setType_cname(getString(R.string.select_classes));
        magicItems.add(tempSeries);
        // Magic takes typeFilters entry 2 in the same way.
        for (int index = 0; index < typeFilters.get(2).getFiltrator().size(); index++) {
            magicItems.add( typeFilters.get(2).getFiltrator().get(index));
        }
        sectionMap.put("magic", magicItems);

        monsterItems = new ArrayList();

        tempSeries = new CalriNiaSeriesBean();
        if (commonFilters.size() > 0) {
            tempSeries.setCname(getString(R.string.effect_normal));
            tempSeries.setDL(1);
            tempSeries.setEname("");
            tempSeries.setPosition(-1);
            tempSeries.setType_cname(getString(R.string.effect_normal));
            monsterItems.add(tempSeries);
            for (int index = 0; index < commonFilters.size(); index++) {
                monsterItems.add(commonFilters.get(index));
            }
        }


        // Each flag lets its group header be inserted once, before the first option of that group.
        // Options are appended in server order, so interleaved groups are not regrouped: type
        // labels class, race, class give class header, option, race header, option, option.
        boolean flag = true;
        boolean isShowRace = true;
        boolean isProperty =  true;
        for (int index = 0; index < typeFilters.get(0).getFiltrator().size(); index++) {
            // Labels are compared with the app's localized strings, so a server type_cname must
            // match the text of the current locale to be placed at all. An entry that matches no
            // branch is skipped.
            if (typeFilters.get(0).getFiltrator().get(index).getType_cname().equals(getString(R.string.select_classes))) {
                if (flag) {
                    tempSeries = new CalriNiaSeriesBean();
                    tempSeries.setCname(getString(R.string.select_classes));
                    tempSeries.setDL(1);
                    tempSeries.setEname("");
                    tempSeries.setPosition(-1);
                    tempSeries.setType_cname(getString(R.string.select_classes));
                    monsterItems.add(tempSeries);
                    flag = false;
                }
                monsterItems.add(typeFilters.get(0).getFiltrator().get(index));
            } else if (typeFilters.get(0).getFiltrator().get(index).getType_cname().equals(getString(R.string.race))) {
                if (isShowRace) {
                    tempSeries = new CalriNiaSeriesBean();
                    tempSeries.setCname(getString(R.string.race));
                    tempSeries.setDL(1);
                    tempSeries.setEname("");
                    tempSeries.setPosition(-1);
                    tempSeries.setType_cname(getString(R.string.race));
                    monsterItems.add(tempSeries);
                    isShowRace = false;
                }
                monsterItems.add(typeFilters.get(0).getFiltrator().get(index));
            } else if (typeFilters.get(0).getFiltrator().get(index).getType_cname().equals(getString(R.string.property))) {
                if ( isProperty) {
                    tempSeries = new CalriNiaSeriesBean();
                    tempSeries.setCname(getString(R.string.property));
                    tempSeries.setDL(1);
                    tempSeries.setEname("");
                    tempSeries.setPosition(-1);
                    tempSeries.setType_cname(getString(R.string.property));
                    monsterItems.add(tempSeries);
                    isProperty = false;
                }
                monsterItems.add(typeFilters.get(0).getFiltrator().get(index));
            } else if (typeFilters.get(0).getFiltrator().get(index).getType_cname().equals(getString(R.string.starts_num))) {
                // A star group is built here instead of copying the server entry: a start_order
                // header tagged starts_num, then twelve options "1" to "12" keyed star.
                tempSeries = new CalriNiaSeriesBean();
                tempSeries.setCname(getString(R.string.start_order));
                tempSeries.setDL(1);
                tempSeries.setEname("");
                tempSeries.setPosition(-1);
                tempSeries.setType_cname(getString(R.string.starts_num));
                monsterItems.add(tempSeries);
                for (int j6 = 1; j6 < 13; j6++) {
                    tempSeries = new CalriNiaSeriesBean();
                    tempSeries.setDL(1);
                    tempSeries.setParams_key("star");
                    tempSeries.setCname(String.valueOf(j6));
                    monsterItems.add(tempSeries);
                }
            } else if (typeFilters.get(0).getFiltrator().get(index).getType_cname().equals(getString(R.string.scaling_factor))) {
                // The scaling-factor group adds fourteen options "0" to "13" keyed Pendulum, all
                // with DL 0 like their header.
                tempSeries = new CalriNiaSeriesBean();
                tempSeries.setCname(getString(R.string.scaling_factor));
                tempSeries.setDL(0);
                tempSeries.setEname("");
                tempSeries.setPosition(-1);
                tempSeries.setType_cname(getString(R.string.scaling_factor));
                monsterItems.add(tempSeries);
                for (int j7 = 0; j7 < 14; j7++) {
                    tempSeries = new CalriNiaSeriesBean();
                    tempSeries.setDL(0);
                    tempSeries.setParams_key("Pendulum");
                    tempSeries.setCname(String.valueOf(j7));
                    monsterItems.add(tempSeries);
                }
            } else if (typeFilters.get(0).getFiltrator().get(index).getType_cname().equals(getString(R.string.link_direction))) {
                // Only a header is added for link direction. The directions themselves are picked
                // with the card3 icons and sent by applyFilterSelection.
                tempSeries = new CalriNiaSeriesBean();
                tempSeries.setCname(getString(R.string.link_direction));
                tempSeries.setParams_key("linkDirection");
                tempSeries.setDL(0);
                tempSeries.setEname("");
                tempSeries.setPosition(-1);
                tempSeries.setType_cname(getString(R.string.link_direction));
                monsterItems.add(tempSeries);
            }
        }
        sectionMap.put("monsters", monsterItems);

        extraItems = new ArrayList();

        tempSeries = new CalriNiaSeriesBean();
        if (commonFilters.size() > 0) {
            tempSeries.setCname(getString(R.string.effect_normal));
            tempSeries.setDL(1);
            tempSeries.setEname("");
            tempSeries.setPosition(-1);
            tempSeries.setType_cname(getString(R.string.effect_normal));
            extraItems.add(tempSeries);
            for (int index2 = 0; index2 < commonFilters.size(); index2++) {
                extraItems.add(commonFilters.get(index2));
            }
        }

        boolean isShowClassType = true;
        boolean isShowRaceType = true;
        boolean isShowPropertyType = true;
        // Extra repeats the Monsters rules over typeFilters entry 1, with its own header flags.
        for (int index = 0; index < typeFilters.get(1).getFiltrator().size(); index++) {
            if (typeFilters.get(1).getFiltrator().get(index).getType_cname().equals(getString(R.string.select_classes))) {
                if (isShowClassType) {
                    tempSeries = new CalriNiaSeriesBean();
                    tempSeries.setCname(getString(R.string.select_classes));
                    tempSeries.setDL(1);
                    tempSeries.setEname("");
                    tempSeries.setPosition(-1);
                    tempSeries.setType_cname(getString(R.string.select_classes));
                    extraItems.add(tempSeries);
                    isShowClassType = false;
                }
                extraItems.add(typeFilters.get(1).getFiltrator().get(index));
            } else if (typeFilters.get(1).getFiltrator().get(index).getType_cname().equals(getString(R.string.race))) {
                if (isShowRaceType) {
                    tempSeries = new CalriNiaSeriesBean();
                    tempSeries.setCname(getString(R.string.race));
                    tempSeries.setDL(1);
                    tempSeries.setEname("");
                    tempSeries.setPosition(-1);
                    tempSeries.setType_cname(getString(R.string.race));
                    extraItems.add(tempSeries);
                    isShowRaceType = false;
                }
                extraItems.add(typeFilters.get(1).getFiltrator().get(index));
            } else if (typeFilters.get(1).getFiltrator().get(index).getType_cname().equals(getString(R.string.property))) {
                if (isShowPropertyType) {
                    tempSeries = new CalriNiaSeriesBean();
                    tempSeries.setCname(getString(R.string.property));
                    tempSeries.setDL(1);
                    tempSeries.setEname("");
                    tempSeries.setPosition(-1);
                    tempSeries.setType_cname(getString(R.string.property));
                    extraItems.add(tempSeries);
                    isShowPropertyType = false;
                }
                extraItems.add(typeFilters.get(1).getFiltrator().get(index));
            } else if (typeFilters.get(1).getFiltrator().get(index).getType_cname().equals(getString(R.string.starts_num))) {
                tempSeries = new CalriNiaSeriesBean();
                tempSeries.setCname(getString(R.string.start_order));
                tempSeries.setDL(1);
                tempSeries.setEname("");
                tempSeries.setPosition(-1);
                tempSeries.setType_cname(getString(R.string.starts_num));
                extraItems.add(tempSeries);
                for (int index6 = 1; index6 < 13; index6++) {
                    tempSeries = new CalriNiaSeriesBean();
                    tempSeries.setDL(1);
                    tempSeries.setParams_key("star");
                    tempSeries.setCname(String.valueOf(index6));
                    extraItems.add(tempSeries);
                }
            } else if (typeFilters.get(1).getFiltrator().get(index).getType_cname().equals(getString(R.string.scaling_factor))) {
                tempSeries = new CalriNiaSeriesBean();
                tempSeries.setCname(getString(R.string.scaling_factor));
                tempSeries.setDL(0);
                tempSeries.setEname("");
                tempSeries.setPosition(-1);
                tempSeries.setType_cname(getString(R.string.scaling_factor));
                extraItems.add(tempSeries);
                for (int  index7 = 0; index7 < 14; index7++) {
                    tempSeries = new CalriNiaSeriesBean();
                    tempSeries.setDL(0);
                    tempSeries.setParams_key("Pendulum");
                    tempSeries.setCname(String.valueOf(index7));
                    extraItems.add(tempSeries);
                }
            } else if (typeFilters.get(1).getFiltrator().get(index).getType_cname().equals(getString(R.string.link_direction))) {
                tempSeries = new CalriNiaSeriesBean();
                tempSeries.setCname(getString(R.string.link_direction));
                tempSeries.setParams_key("linkDirection");
                tempSeries.setDL(0);
                tempSeries.setEname("");
                tempSeries.setPosition(-1);
                tempSeries.setType_cname(getString(R.string.link_direction));
                extraItems.add(tempSeries);
            }
        }
        sectionMap.put("extra", extraItems);
        // Shows the rebuilt list for the current category and rebinds the confirm and cancel
        // buttons.
        refreshFilterView();
    }

    /**
     * Installs the full confirm and cancel handlers. A view keeps only its last click listener,
     * and createSelectImage and createUnselectImage each set a confirm listener that only hides
     * cardR2, so whichever ran last decides what confirm does. setupViews and refreshFilterView
     * call this method after those builders.
     */
    private void bindFilterListeners() {
        imageConfirm2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Redraws the category images so that only the current category uses the selected
                // artwork.
                manaLl.removeAllViews();
                for (String category :mainTypes ) {
                    // == compares references. It matches because currentCategory is assigned the
                    // same string literals that fill mainTypes, and Java interns literals.
                    if (category == currentCategory) {
                        manaLl.addView( createSelectImage(currentCategory, currentCategory));
                    } else {
                        manaLl.addView(createUnselectImage(category,currentCategory));
                    }
                }

                // Old filter keys are removed first, so options deselected since the last confirm
                // are not sent again. linkDirection is put back by applyFilterSelection from the
                // icon state.
                requestParams.remove("typee");

                requestParams.remove("subType");
                requestParams.remove("race");
                requestParams.remove("faction");
                requestParams.remove("star");
                requestParams.remove("Pendulum");
                requestParams.remove("linkDirection");

                // Each selected option is sent as its params key mapped to its cname. If two
                // selected options share a key, the later one in the list wins. Items that are not
                // CalriNiaSeriesBean are cast to FiltratorBean, so these lists may hold only those
                // two types.
                if (currentCategory.equals("Monsters")) {
                    for (int index = 0; index < monsterItems.size(); index++) {
                        if (monsterItems.get(index) instanceof CalriNiaSeriesBean) {
                            if (((CalriNiaSeriesBean) monsterItems.get(index)).isSelected()) {
                                requestParams.put(((CalriNiaSeriesBean) monsterItems.get(index)).getParams_key(), ((CalriNiaSeriesBean) monsterItems.get(index)).getCname());
                            }
                        }
                        else if (((FiltratorBean)monsterItems.get(index)).isSelected()) {
                            requestParams.put(((FiltratorBean)monsterItems.get(index)).getParams_key(), ((FiltratorBean)monsterItems.get(index)).getCname());
                        }

                    }
                } else if (currentCategory.equals("Magic")) {
                    for (int index = 0; index < magicItems.size(); index++) {
                        if (magicItems.get(index) instanceof CalriNiaSeriesBean) {
                            if (((CalriNiaSeriesBean) magicItems.get(index)).isSelected()) {
                                requestParams.put(((CalriNiaSeriesBean) magicItems.get(index)).getParams_key(), ((CalriNiaSeriesBean) magicItems.get(index)).getCname());
                            }
                        }
                        else if (((FiltratorBean)magicItems.get(index)).isSelected()) {
                            requestParams.put(((FiltratorBean)magicItems.get(index)).getParams_key(), ((FiltratorBean)magicItems.get(index)).getCname());
                        }
                    }
                } else if (currentCategory.equals("Hook")) {
                    for (int index = 0; index < hookItems.size(); index++) {
                        if (hookItems.get(index) instanceof CalriNiaSeriesBean) {
                            if (((CalriNiaSeriesBean) hookItems.get(index)).isSelected()) {
                                requestParams.put(((CalriNiaSeriesBean) hookItems.get(index)).getParams_key(), ((CalriNiaSeriesBean) hookItems.get(index)).getCname());
                            }
                        }
                        else if (((FiltratorBean)hookItems.get(index)).isSelected()) {
                            requestParams.put(((FiltratorBean)hookItems.get(index)).getParams_key(), ((FiltratorBean)hookItems.get(index)).getCname());
                        }
                    }
                } else {
                    for (int index = 0; index < extraItems.size(); index++) {
                        if (extraItems.get(index) instanceof CalriNiaSeriesBean) {
                            if (((CalriNiaSeriesBean) extraItems.get(index)).isSelected()) {
                                requestParams.put(((CalriNiaSeriesBean) extraItems.get(index)).getParams_key(), ((CalriNiaSeriesBean) extraItems.get(index)).getCname());
                            }
                        }
                        else if (((FiltratorBean)extraItems.get(index)).isSelected()) {
                            requestParams.put(((FiltratorBean)extraItems.get(index)).getParams_key(), ((FiltratorBean)extraItems.get(index)).getCname());
                        }
                    }
                }
                // Closes the option panel; applyFilterSelection then restarts from page 0 with the
                // new map.
                RelativeLayout relativeLayout = cardR2;
                if (relativeLayout != null) {
                    relativeLayout.setVisibility(View.GONE);
                }
                applyFilterSelection();
            }
        });
        // Clears the selected flag of every option in the current category, without touching
        // requestParams or reloading, so the cleared state takes effect on the next confirm. The
        // Monsters and fallback branches also reset every link-direction entry through
        // initFilterData and redraw the icons dimmed.
        textCancel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentCategory.equals("Monsters")) {
                    for (int index = 0; index < monsterItems.size(); index++) {
                        if (monsterItems.get(index) instanceof CalriNiaSeriesBean) {
                            ((CalriNiaSeriesBean) monsterItems.get(index)).setSelected(false);
                        } else {
                            ((FiltratorBean) monsterItems.get(index)).setSelected(false);
                        }

                        card3.removeAllViews();
                        initFilterData();
                        drawFactionGrid();
                    }
                } else if (currentCategory.equals("Magic")) {
                    for (int index = 0; index < magicItems.size(); index++) {
                        if (magicItems.get(index) instanceof CalriNiaSeriesBean) {
                            ((CalriNiaSeriesBean) magicItems.get(index)).setSelected(false);
                        } else {
                            ((FiltratorBean) magicItems.get(index)).setSelected(false);
                        }
                    }
                } else if (currentCategory.equals("Hook")) {
                    for (int index = 0; index < hookItems.size(); index++) {
                        if (hookItems.get(index) instanceof CalriNiaSeriesBean) {
                            ((CalriNiaSeriesBean) hookItems.get(index)).setSelected(false);
                        } else {
                            ((FiltratorBean) hookItems.get(index)).setSelected(false);
                        }
                    }
                } else {
                    for (int index = 0; index < extraItems.size(); index++) {
                        if (extraItems.get(index) instanceof CalriNiaSeriesBean) {
                            ((CalriNiaSeriesBean) extraItems.get(index)).setSelected(false);
                        } else {
                            ((FiltratorBean) extraItems.get(index)).setSelected(false);
                        }
                    }
                    card3.removeAllViews();
                    initFilterData();
                    drawFactionGrid();
                }
                // Lets the adapter redraw the cleared flags.
                seriesAdapter.refreshItems();
            }
        });

    }

    /**
     * Builds one link-direction icon whose side is (window width - 54 dp) / 8. On a 1080 px window
     * at density 3, 54 dp is 162 px, so the side is (1080 - 162) / 8 = 114 px after integer
     * division. Every icon starts dimmed at scale 0.82 and alpha 0.6, and its tags hold "faction",
     * its key, and "faction" plus the key, such as "faction8".
     */
    private ImageView createFactionView(String key) {
        final  int width = (ScreenUtils.getWindowWidth(context) - ScreenUtils.dip2px(this.context, 54.0f)) / 8;
        ImageView factionImageView = new ImageView( context);
        factionImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
        layoutParams.setMargins(0, 0, ScreenUtils.dp2px(context, 8.0f), 0);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        // Loads the icon from the app assets under img/calrinia/unlinkdirection, named by the key,
        // such as 8.png.
        GlideUtils.loadAvatarNoAnim(factionImageView, "file:///android_asset/img/calrinia/unlinkdirection/" + key + ".png", 10, false);
        factionImageView.setLayoutParams(layoutParams);
        factionImageView.setTag(R.id.tag_first, "faction");
        factionImageView.setTag(R.id.tag_second, key);
        factionImageView.setTag("faction" + key);
        factionImageView.setScaleX(0.82f);
        factionImageView.setScaleY(0.82f);
        factionImageView.setAlpha(0.6f);
        selectedFaction = linkDirectionSelections.get(key);
        factionImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tags set above carry the type and the key into the listener; the tag value
                // is the same string as the captured key.
                String first = (String) view.getTag(R.id.tag_first);
                String second = (String) view.getTag(R.id.tag_second);
                if (first.equals("faction")) {
                    // Tapping an icon whose own entry is already selected dims it and stores empty;
                    // any other tap brightens it and stores the key. Other icons keep their entries,
                    // so several directions can be selected at once. Each tap reloads cards
                    // straight away through applyFilterSelection, with no confirm step.
                    if (second.equals(linkDirectionSelections.get(key))) {
                        view.setScaleX(0.82f);
                        view.setScaleY(0.82f);
                        view.setAlpha(0.6f);
                        selectedFaction = "";
                        linkDirectionSelections.put(key, selectedFaction);
                    } else {
                        view.setScaleX(1.0f);
                        view.setScaleY(1.0f);
                        view.setAlpha(1.0f);
                        selectedFaction = second;
                        linkDirectionSelections.put(key, selectedFaction);  //把选中的类型添加到集合
                    }
                }
                applyFilterSelection();
            }
        });
        return factionImageView;
    }

    /**
     * Hands the list for currentCategory to seriesAdapter and shows card3 only for Monsters and
     * Extra. It then reinstalls the full confirm and cancel handlers, which category-image clicks
     * rely on after createSelectImage or createUnselectImage replaced them.
     */
    private void refreshFilterView() {
        if (currentCategory.equals("Monsters")) {
            seriesAdapter.setItemsWithFilter(monsterItems, currentCategory);
        } else if (currentCategory.equals("Magic")) {
            seriesAdapter.setItemsWithFilter(magicItems, currentCategory);
        } else if (currentCategory.equals("Hook")) {
            seriesAdapter.setItemsWithFilter(hookItems, currentCategory);
        } else {
            seriesAdapter.setItemsWithFilter(extraItems, currentCategory);
        }

        if (card3 != null) {
            if (currentCategory.equals("Monsters") || currentCategory.equals("Extra")) {
                card3.setVisibility(View.VISIBLE);
            } else {
                card3.setVisibility(View.GONE);
            }
        }
        bindFilterListeners();
    }

    /**
     * Called from showData once a filter list has been built.
     */
    private void refreshFactionGrid() {
        drawFactionGrid();
    }

    /**
     * Subscribes to every object on the app EventBus and acts only on HandleEvent values. The
     * subscription is registered against this fragment, and onDestroyView unregisters it.
     */
    private void subscribeEvents() {

        EventBus.getInstance().addDisposable(this, EventBus.getInstance().subscribe(Object.class, new Consumer<Object>() {
            @Override
            public void accept(Object object) throws Exception {
                if (object instanceof HandleEvent) {
                    HandleEvent handleEvent = (HandleEvent) object;
                    if (handleEvent.getEventType() == HandleEvent.EventType.CHANGE_TAGS_LIST) {
                        fetchCollectedCards();
                    } else if (handleEvent.getEventType() == HandleEvent.EventType.CARD_COLLECT_CHANGE) {
                        // A collection change restarts paging at 0 before reloading.
                        page = 0;
                        loadCards();
                    }
                    // A separate if rather than else-if, so it is checked for every HandleEvent,
                    // and && keeps cardTagTl from being read unless the type matches. The
                    // show-more button appears only when the tags fill more than two lines.
                    if (handleEvent.getEventType() == HandleEvent.EventType.TAGS_LIST_BUTTON_SHOW
                            && cardTagTl.getLines() > 2) {
                        TextView cardShowmoreTags2 = cardShowmoreTags;
                        if (cardShowmoreTags2 != null) {
                            cardShowmoreTags2.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }, new Consumer<Throwable>() {
            // Errors from the subscription are consumed without any action.
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        }));
    }


    /**
     * Builds one category image for manaLl. Width is (window width - 54 dp) / 4 and height is
     * (width / 5) * 2, with integer division first: when the window minus 54 dp is 918 px, that
     * gives 229 px wide and 90 px tall. A click opens the option panel for that category without
     * redrawing manaLl, so the images keep their look until confirm rebuilds them.
     */
    private ImageView createUnselectImage(String category, String category2) {
        final  int width = (ScreenUtils.getWindowWidth(context) - ScreenUtils.dip2px(this.context, 54.0f)) / 4;
        ImageView noSelect = new ImageView(context);
        noSelect.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, (width / 5) * 2);
        layoutParams.setMargins(0, 0, ScreenUtils.dp2px(context, 8.0f), 0);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        noSelect.setLayoutParams(layoutParams);
        // Unselected artwork comes from img/calrinia/unselect, named by the category plus
        // imageSuffix.
        GlideUtils.loadAvatarNoAnim(noSelect, "file:///android_asset/img/calrinia/unselect/" + category + imageSuffix, 10, false);
        noSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageView imageView = nullView3;
                if (imageView != null) {
                    imageView.setVisibility(View.GONE);
                }
                RelativeLayout relativeLayout = cardR2;
                if (relativeLayout != null) {
                    relativeLayout.setVisibility(View.VISIBLE);
                }
                // A category outside the four known keys still shows the panel, but leaves the
                // title and currentCategory unchanged.
                if (category.equals("Monsters")) {
                    textTitleCard.setText(R.string.monster);
                    currentCategory = "Monsters";
                    refreshFilterView();
                } else if (category.equals("Magic")) {
                    textTitleCard.setText(R.string.witchcraft);
                    currentCategory = "Magic";
                    refreshFilterView();
                } else if (category.equals("Hook")) {
                    textTitleCard.setText(R.string.trap);
                    currentCategory = "Hook";
                    refreshFilterView();
                } else if (category.equals("Extra")) {
                    textTitleCard.setText( R.string.additional_card_group);
                    currentCategory = "Extra";
                    refreshFilterView();
                }
            }
        });
        // Replaces whatever listener imageConfirm2 had with one that only hides the panel. The
        // full handler returns only when bindFilterListeners runs again.
        imageConfirm2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RelativeLayout relativeLayout = cardR2;
                if (relativeLayout != null) {
                    relativeLayout.setVisibility(View.GONE);
                }
            }
        });
        return noSelect;
    }

    /**
     * Same size, click behaviour and confirm listener as createUnselectImage, but the artwork
     * comes from img/calrinia/select. The confirm handler uses it for the current category.
     */
    private ImageView createSelectImage(String category, String category2) {
        final  int width = (ScreenUtils.getWindowWidth(context) - ScreenUtils.dip2px(this.context, 54.0f)) / 4;
        ImageView noSelect = new ImageView(context);
        noSelect.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, (width / 5) * 2);
        layoutParams.setMargins(0, 0, ScreenUtils.dp2px(context, 8.0f), 0);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        noSelect.setLayoutParams(layoutParams);
        GlideUtils.loadAvatarNoAnim(noSelect, "file:///android_asset/img/calrinia/select/" + category + imageSuffix, 10, false);
        noSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageView imageView = nullView3;
                if (imageView != null) {
                    imageView.setVisibility(View.GONE);
                }
                RelativeLayout relativeLayout = cardR2;
                if (relativeLayout != null) {
                    relativeLayout.setVisibility(View.VISIBLE);
                }
                if (category.equals("Monsters")) {
                    textTitleCard.setText(R.string.monster);
                    currentCategory = "Monsters";
                    refreshFilterView();
                } else if (category.equals("Magic")) {
                    textTitleCard.setText(R.string.witchcraft);
                    currentCategory = "Magic";
                    refreshFilterView();
                } else if (category.equals("Hook")) {
                    textTitleCard.setText(R.string.trap);
                    currentCategory = "Hook";
                    refreshFilterView();
                } else if (category.equals("Extra")) {
                    textTitleCard.setText(R.string.additional_card_group);
                    currentCategory = "Extra";
                    refreshFilterView();
                }
            }
        });
        imageConfirm2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RelativeLayout relativeLayout = cardR2;
                if (relativeLayout != null) {
                    relativeLayout.setVisibility(View.GONE);
                }
            }
        });
        return noSelect;
    }
    /**
     * Wires all views and adapters. It needs initState first, for context, prefs, tagAdapter and
     * mainTypes. It ends with bindFilterListeners, so the full confirm handler replaces the ones
     * set while the category images were built.
     */
    private void setupViews() {
        nullView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // userLoggedIn is the flag read from preferences in initState; when it is set,
                // tapping this image does nothing.
                if (!userLoggedIn) {
                    UserManager.getInstance().openLogin(context, 1);
                }
            }
        });
        // Adds one unselected image per category. Each call also resets the imageConfirm2
        // listener, which the final bindFilterListeners call overrides.
        for (String category : mainTypes) {
            manaLl.addView(createUnselectImage(category, currentCategory));

        }

        ViewGroup swipeRefreshLayout = this.cardCollectionList;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
        }
        // ShowArticleImg defaults to true when absent, and Glide.with(this) ties image loading to
        // this fragment.
        cardListAdapter = new SearchCardListAdapter(context, this.isNight, this.prefs.getBoolean("ShowArticleImg", true), this.gameName, Glide.with(this));
        cardListAdapter.setListener(new SearchCardListAdapter.OnCardActionListener() {
            @Override
            public void onCardClick(int position) {
                // addFilterParams appends every entry without clearing, so the lists are emptied
                // first and hold only the current request's keys and values.
                filterKeys.clear();
                filterValues.clear();
                addFilterParams(requestParams);
                Bundle bundle = new Bundle();
                // page here equals the number of card responses received since the last reset,
                // because showData increments it after each one.
                bundle.putInt("index", position);
                bundle.putIntArray("cids", cardListAdapter.getValidCardIds());
                bundle.putInt("cardId", cardListAdapter.getCardList().get(position).getId());
                bundle.putInt("page", page);
                bundle.putInt("totalSize", totalSize);
                bundle.putString("game", "hearthstone");
                bundle.putStringArrayList("keys", filterKeys);
                bundle.putStringArrayList("values", filterValues);
                Intent intent = new Intent(context, YuCardDetailActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }

            @Override
            public void onLookMoreClick(int position) {
            }
        });
        if (this.cardCollectionList != null) {
            this.cardCollectionList.setVisibility(View.VISIBLE);
        }
        lRecyclerAdapter = new LRecyclerViewAdapter(cardListAdapter);
        LRecyclerView lRecyclerView = this.cardCollectionList;
        if (lRecyclerView != null) {
            lRecyclerView.setAdapter(lRecyclerAdapter);
        }

        this.cardCollectionList.setLayoutManager(new GridLayoutManager(context, 4));
        this.cardTagTl.setAdapter(tagAdapter);
        // Tapping the tag already chosen does nothing. Otherwise the tag becomes the query filter,
        // with R.string.all meaning none, and loading restarts from page 0. If a request is still
        // pending, loadCards skips the reload, but the new tag stays in requestParams for the next
        // request.
        cardTagTl.setItemClickListener(new TagLayout.TagItemClickListener() {
            @Override
            public void onItemClick(int i) {
                if (selectedTag.equals(tagNames.get(i))) {
                    return;
                }
                selectedTag = tagNames.get(i);
                tagAdapter.setSelectedPosition(i);
                tagAdapter.notifyDataSetChanged();
                if (selectedTag.equals(getString(R.string.all))) {
                    requestParams.remove("tag");
                } else {
                    requestParams.put("tag", selectedTag);
                }
                page = 0;
                loadCards();
            }
        });
        // The button text doubles as the toggle state. While it reads unfold_all, a tap switches
        // to show mode 1 and the click_pick_up text; any other text switches back to mode 2 and
        // unfold_all.
        this.cardShowmoreTags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cardShowmoreTags.getText().equals(getString(R.string.unfold_all))) {
                    cardShowmoreTags.setText(getString(R.string.click_pick_up));
                    cardTagTl.setShowMode(1);
                } else {
                    cardShowmoreTags.setText(getString(R.string.unfold_all));
                    cardTagTl.setShowMode(2);
                }
                tagAdapter.notifyDataSetChanged();
            }
        });


        // The empty-state image works as a retry, reloading from page 0.
        this.nullView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                page = 0;
                loadCards();
            }
        });



        // Starts on hookItems as it stands. The calls below and refreshFilterView swap in the list
        // for the current category.
        seriesAdapter = new YuSeriesCardAdapter(context, hookItems, isNight);

        // Two columns for the filter options; the span lookup gives header rows both.
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(context, 2);
        recyclerYu2.setLayoutManager(gridLayoutManager2);
        gridLayoutManager2.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // section headers span the full row
                return seriesAdapter.getItemViewType(position) == sectionViewType ? 2 : 1;
            }
        });
        recyclerYu2.setAdapter(seriesAdapter);

        // Both callbacks are empty. The selection state is read from each bean's selected flag
        // when confirm is pressed.
        seriesAdapter.setListener(new YuSeriesCardAdapter.ItemSelectListener() {
            @Override
            public void onItemSelected(int position) {

            }

            @Override
            public void onItemToggled(int position) {

            }
        });
        // Same choice as in refreshFilterView. On the first creation of the view, currentCategory
        // is still empty, so extraItems is shown.
        if (currentCategory.equals("Monsters")) {
            seriesAdapter.setItemsWithFilter(monsterItems, currentCategory);
        } else if (currentCategory.equals("Magic")) {
            seriesAdapter.setItemsWithFilter(magicItems, currentCategory);
        } else if (currentCategory.equals("Hook")) {
            seriesAdapter.setItemsWithFilter(hookItems, currentCategory);
        } else {
            seriesAdapter.setItemsWithFilter(extraItems, currentCategory);
        }
        drawFactionGrid();

        bindFilterListeners();
    }

    /**
     * Resets the category keys, the icon keys and every link-direction entry, replacing mainTypes
     * and factionIds with new lists. Laid out three to a row, the icon keys read 8 1 2, 7 9 3, 6 5
     * 4.
     */
    private void initFilterData() {
        mainTypes = new ArrayList();
        mainTypes.add("Monsters");
        mainTypes.add("Magic");
        mainTypes.add("Hook");
        mainTypes.add("Extra");



        factionIds = new ArrayList();
        factionIds.add("8");
        factionIds.add("1");
        factionIds.add("2");
        factionIds.add("7");
        factionIds.add("9");
        factionIds.add("3");
        factionIds.add("6");
        factionIds.add("5");
        factionIds.add("4");

        // Creates keys "1" to "9", each unselected.
        for (int i = 0; i < 9; i++) {
            linkDirectionSelections.put(String.valueOf(i + 1), "");
        }

    }

    /**
     * Sets the day or night images, and at night only the divider and background colors; the day
     * branch leaves the layout's own colors. The search image also follows the complex-font
     * setting, read here through AppUtils rather than from the stored preference.
     */
    private void applyTheme() {

        if (isNight) {
            this.nullView2.setImageResource(R.drawable.login_night);
            this.v0.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            this.relativeYucollect.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            this.cardCollectionDv1.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            this.cardCollectionDv0.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            ImageView imageView = this.nullView3;
            boolean complexFont = AppUtils.isComplexFontEnabled(context);
            imageView.setImageResource(complexFont ? R.drawable.nav_online_search_night_tw : R.drawable.nav_online_search_night);
        } else {
            ImageView imageView = this.nullView3;
            boolean complexFont = AppUtils.isComplexFontEnabled(this.context);
            imageView.setImageResource(complexFont ? R.drawable.nav_online_search_day_tw : R.drawable.nav_online_search_day);
            this.nullView2.setImageResource(R.drawable.login_day);
        }
    }

    /**
     * Starts a fresh query from page 0 with the current category and icon selections. Clearing
     * swipeRefreshing and isRequesting first lets loadCards send even while an earlier request is
     * still outstanding.
     */
    private void applyFilterSelection() {
        page = 0;
        this.swipeRefreshing = false;
        this.isRequesting = false;
        if (TextUtils.isEmpty(this.currentCategory)) {
            requestParams.remove("mainType");
        } else {
            // mainType is sent as the app's localized label: Monsters maps to R.string.monster,
            // Magic to witchcraft, Hook to trap, and any other value to additional_card_group.
            String subString = currentCategory.equals("Monsters") ? getString(R.string.monster) : currentCategory.equals("Magic")
                    ? getString(R.string.witchcraft) : currentCategory.equals("Hook") ? getString(R.string.trap) :
                    getString(R.string.additional_card_group);
            requestParams.put("mainType", subString);
        }
        // selected link directions 1..8, sent sorted and comma separated
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < 8; i++) {
            if (!TextUtils.isEmpty(linkDirectionSelections.get(String.valueOf(i + 1)))) {
                arrayList.add(Integer.valueOf(linkDirectionSelections.get(String.valueOf(i + 1))));
            }
        }
        // Sorting is numeric because the values were parsed to Integer: selections "8" and "2"
        // become [2, 8] and are sent as "2,8".
        Collections.sort(arrayList);
        if (arrayList.size() > 0) {
            String joined = "";
            for (int j = 0; j < arrayList.size(); j++) {
                // joined is empty only on the first pass, where index 0 is taken; each later value is
                // appended after a comma.
                if (TextUtils.isEmpty(joined)) {
                    joined = String.valueOf(arrayList.get(0));
                } else {
                    joined = joined + "," + arrayList.get(j);
                }
            }
            requestParams.put("linkDirection", joined);
        } else {
            // With no icon selected the key is removed, so no direction filter is sent.
            requestParams.remove("linkDirection");
        }
        loadCards();
    }

    /**
     * Shows the empty-state image and hides the refresh layout when the card adapter holds no
     * items, and does the reverse otherwise. It runs after each card page and after showResult.
     */
    private void updateNullView() {
        if (cardListAdapter.getItemCount() == 0) {
            ImageView imageView = this.nullView3;
            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);
            }

            ViewGroup swipeRefreshLayout = this.swipeRefreshLayout;
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setVisibility(View.GONE);
            }

        } else {
            ImageView imageView = this.nullView3;
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }

            ViewGroup swipeRefreshLayout = this.swipeRefreshLayout;
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Sends requestParams for the current page, unless a swipe refresh is flagged or a request is
     * in flight. alltag is 1 on page 0 and 0 on later pages, so only the first page of a query
     * carries 1.
     */
    public void loadCards() {
        if (swipeRefreshing) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        if (!isRequesting) {
            requestParams.put("page", page);
            if (page == 0) {
                requestParams.put("alltag", 1);
            } else {
                requestParams.put("alltag", 0);
            }
            isRequesting = true;
            presenter.saveRecord(gameName, requestParams);
        }
    }

    /**
     * Receives a message instead of data. It clears isRequesting so the next load can go out,
     * refreshes the empty-state views and shows the object as a toast, so the presenter must pass
     * a String here or the cast throws.
     */
    @Override
    public void showResult(Object object) {
        isRequesting = false;
        updateNullView();
        ToastUtils.showToastWithAppContext((String) object);
    }

    /**
     * Appends one key and one stringified value per map entry, keeping both lists aligned; a null
     * map adds nothing. HashMap iteration order is not defined, so the order of the pairs can
     * vary, and an Integer page of 2 becomes "2".
     */
    public void addFilterParams(HashMap<String, Object> map) {
        if (map == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            filterKeys.add(entry.getKey());
            filterValues.add(String.valueOf(entry.getValue()));
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {

        // The views come from fragment_yucollect, and the calls below run in a fixed order:
        // binding, then state, views, theme and events.
        View inflate = layoutInflater.inflate(R.layout.fragment_yucollect, null);
        ButterKnife.bind(this, inflate);
        initState();
        setupViews();
        applyTheme();
        subscribeEvents();
        // Without a login, only the login image shows and no request is made. With one, cards, the
        // collection and the count are all requested at once.
        if (!userLoggedIn) {
            RelativeLayout relativeYucollect = this.relativeYucollect;
            if (relativeYucollect != null) {
                relativeYucollect.setVisibility(View.GONE);
            }
            ImageView nullView2 = this.nullView2;
            if (nullView2 != null) {
                nullView2.setVisibility(View.VISIBLE);
                if (isNight) {
                    this.nullView2.setImageResource(R.drawable.login_night);
                } else {
                    this.nullView2.setImageResource(R.drawable.login_day);
                }
            }
        } else {
            loadCards();
            fetchCollectedCards();
            fetchCollectCount();
        }
        return inflate;
    }

    @Override
    public void onDestroyView() {
        // Unbinding sets every bound view field to null, and unregister drops the EventBus
        // subscription made in subscribeEvents. Responses that arrive later find those fields
        // null.
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void showData(Object object) {
        // Any response ends the pending request, whatever its type.
        this.isRequesting = false;

        if (object instanceof CalriNiaSeriesListJson) {
            // The old lists are cleared and then replaced by the response's own lists, cast from
            // their declared types.
            this.sortTypes.clear();
            this.typeFilters.clear();
            this.commonFilters.clear();
            CalriNiaSeriesListJson arr = (CalriNiaSeriesListJson) object;
            this.commonFilters = (ArrayList)arr.getCommon_filtrator();
            this.sortTypes = (ArrayList)arr.getSortType();
            this.typeFilters = (ArrayList) arr.getType_filtrator();
            // Rebuilds the option lists, then the icon grid, from the new filters.
            buildFilterLists();
            refreshFactionGrid();
        }
        if (object instanceof CalriNiaCardListJson) {

            CalriNiaCardListJson json = (CalriNiaCardListJson) object;
            // page++ passes the current page to addCards and then advances it: the first response
            // is added as page 0 and leaves page at 1.
            this.cardListAdapter.addCards(json.getList(), this.page ++);
            updateNullView();
        }


        // Runs for every response type, not only for card lists.
        lRecyclerAdapter.notifyDataSetChanged();
        if (object instanceof TagsJson) {
            TagsJson tagsJson = (TagsJson) object;
            // tagNames is emptied and refilled in place, R.string.all first, so the adapter keeps
            // the same list object.
            tagNames.removeAll(tagNames);
            tagNames.add(getString(R.string.all));
            boolean isSelectedFound = false;

            for (TagsJson.TagsBean tagsBean : tagsJson.getTags()) {
                tagNames.add(tagsBean.getTag());
                if (!selectedTag.equals(getString(R.string.all)) && selectedTag.equals(tagsBean.getTag())) {
                    isSelectedFound = true;
                }
            }
            // If the chosen tag is missing from the new list, the selection falls back to the
            // R.string.all entry at position 0, the tag filter is dropped and cards reload from
            // page 0.
            if (!isSelectedFound && !selectedTag.equals(getString(R.string.all))) {
                selectedTag = getString(R.string.all);
                tagAdapter.setSelectedPosition(0);
                if (selectedTag.equals(getString(R.string.all))) {
                    requestParams.remove("tag");
                } else {
                    requestParams.put("tag", selectedTag);
                }
                page = 0;
                loadCards();
            }
            // The strip is collapsed to mode 2 and the button set to unfold_all, the pair of
            // states the show-more toggle expects.
            this.cardTagTl.setShowMode(2);
            cardShowmoreTags.setText(getString(R.string.unfold_all));
            tagAdapter.notifyDataSetChanged();
        }
        // A collection result is answered by posting CHANGE_TAGS_LIST, and subscribeEvents reacts
        // to that event with fetchCollectedCards.
        if (object instanceof CardCollectionJson) {
            CardCollectionJson json = (CardCollectionJson) object;
            HandleEvent handleEvent = new HandleEvent();
            handleEvent.setEventType(HandleEvent.EventType.CHANGE_TAGS_LIST);
            EventBus.getInstance().post(handleEvent);

        }

    }

}
