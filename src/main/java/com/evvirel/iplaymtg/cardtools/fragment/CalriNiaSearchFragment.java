/*
 * Runs a paged card search with a name box, category, filter, faction and sort panels.
 * onCreateView binds the views, reads preferences, builds the fixed parts of the UI, then sends
 * the first card page request and the filter-options request. The filter reply becomes four
 * per-category item lists for the recyclerYu2 panel, and confirming that panel copies the selected
 * items into requestParams. Scrolling near the end fetches the next page, while requesting and
 * restartPending keep at most one page request outstanding and drop replies to superseded queries.
 * onDestroyView nulls the bound views, so a reply that arrives late checks swipeRefreshLayout
 * before it touches the UI.
 */
package com.evvirel.iplaymtg.cardtools.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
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

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.CalriNia.YuCardDetailActivity;
import com.evvirel.iplaymtg.cardtools.adapter.SearchCardListAdapter;
import com.evvirel.iplaymtg.cardtools.adapter.YuSeriesAdapter;
import com.evvirel.iplaymtg.cardtools.adapter.YuSeriesCardAdapter;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.FiltratorBean;
import com.evvirel.iplaymtg.cardtools.bean.NullBean;
import com.evvirel.iplaymtg.cardtools.bean.CalriNiaCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.CalriNiaSeriesBean;
import com.evvirel.iplaymtg.cardtools.bean.CalriNiaSeriesListJson;
import com.evvirel.iplaymtg.cardtools.biz.CardViewUtils;
import com.evvirel.iplaymtg.common.base.BaseFragment;

import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.KeyboardUtils;
import app.util3.ToastUtils;
import app.util3.ScreenUtils;
import app.util3.AppUtils;
import app.util3.GlideUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Card search screen for one game. The presenter answers through showData with two payloads: pages
 * of cards (CalriNiaCardListJson) and filter options (CalriNiaSeriesListJson). requestParams holds the
 * whole query, and every filter change goes through buildSearchParams, which restarts paging at
 * page 0.
 */
public class CalriNiaSearchFragment extends BaseFragment implements DataView {

    /**
     * The view fields are public and non-final because the generated
     * CalriNiaSearchFragment$$ViewBinder assigns them directly. Each one is null before
     * onCreateView binds it and again after onDestroyView.
     */
    @Bind(R.id.text_title_card)
    public TextView textTitleCard;
    @Bind(R.id.v0)
    public View v0;
    @Bind(R.id.relative_yu_search)
    public RelativeLayout relativeYuSearch;
    @Bind(R.id.recycler_yu)
    public RecyclerView recyclerYu;
    @Bind(R.id.image_confirm)
    public ImageView imageConfirm;
    @Bind(R.id.text_cancel)
    public TextView textCancel;
    @Bind(R.id.suspend_bottom2)
    public RelativeLayout suspendBottom2;
    @Bind(R.id.card_r2)
    public RelativeLayout cardR2;
    @Bind(R.id.search_yugihosearch)
    public RelativeLayout searchYugihosearch;
    @Bind(R.id.yugihosearch_top)
    public RelativeLayout yugihosearchTop;
    @Bind(R.id.search_tx)
    public TextView searchTx;
    /**
     * The trimmed text of this box becomes the name_rule query key, but only when searchTx is
     * tapped.
     */
    @Bind(R.id.name_rule_tx)
    public EditText nameRuleTx;
    @Bind(R.id.mana_ll)
    public LinearLayout manaLl;
    @Bind(R.id.select_item_ll)
    public LinearLayout selectItemLl;
    @Bind(R.id.card3)
    public LinearLayout card3;
    @Bind(R.id.recyclerView_rl)
    public RelativeLayout recyclerViewRl;
    @Bind(R.id.recycler_yu2)
    public RecyclerView recyclerYu2;
    @Bind(R.id.image_confirm2)
    public ImageView imageConfirm2;
    @Bind(R.id.text_cancel2)
    public TextView textCancel2;
    @Bind(R.id.suspend_bottom)
    public RelativeLayout suspendBottom;
    @Bind(R.id.card_rl)
    public RelativeLayout cardRl;
    @Bind(R.id.suspend_top)
    public RelativeLayout suspendTop;
    @Bind(R.id.suspend_top2)
    public RelativeLayout suspendTop2;
    @Bind(R.id.page_cancel_iv)
    public ImageView pageCancelIv;
    @Bind(R.id.list_srlv)
    public RecyclerView listSrlv;
    @Bind(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.null_view)
    public ImageView nullView;
    /**
     * Holds the hosting activity, captured in initState.
     */
    private Context context;
    private boolean nightMode = false;
    private boolean loggedIn = false;
    private DataPresenter presenter;
    /**
     * Total reported by the reply to page 0 of the current query. It is passed to the detail
     * screen as totalSize.
     */
    private int totalCount = 0;
    /**
     * When true, requestNextPage only stops the refresh spinner. buildSearchParams clears it for
     * every new query.
     */
    private boolean loading = false;
    /**
     * Index of the next page to request. showData advances it after adding each page, and
     * buildSearchParams and pull-to-refresh reset it to 0.
     */
    private int pageIndex = 0;
    /**
     * True from the moment a page request is sent until its reply reaches showData or showResult.
     * While it is set, requestNextPage sends nothing.
     */
    private boolean requesting = false;
    /**
     * Set when a search changes while a page request is outstanding. That reply is dropped and the
     * current query is sent in its place.
     */
    private boolean restartPending = false;
    /**
     * The full card query sent with every page request: the fixed size, the page, and whichever
     * name, category, faction, filter, order and source keys are currently set.
     */
    private HashMap<String, Object> requestParams;
    /**
     * Passed to the presenter with each filter-options request.
     */
    private HashMap<String, Object> filterParams;
    /**
     * True keeps every filter entry. False keeps only entries whose DL is 1 and adds source=DL to
     * the query. It also decides whether the faction grid card3 can be shown.
     */
    private boolean showAllCards = true;
    /**
     * Ename of the last sort option tapped. It reaches requestParams only when imageConfirm is
     * pressed.
     */
    private String sortOrder = "";
    /**
     * commonFilters and typeFilters hold the DL-filtered lists used to build the panel.
     * commonFiltrators and typeFiltrators point at the raw lists from the last filter reply.
     */
    private ArrayList<CalriNiaSeriesBean> commonFilters = new ArrayList<>();
    private ArrayList<CalriNiaSeriesBean> typeFilters = new ArrayList<>();
    /**
     * Scratch reference reused for each synthesized header or item in buildFilterLists. Every
     * entry added is a new object.
     */
    private CalriNiaSeriesBean tempSeriesBean;
    private ArrayList<CalriNiaSeriesBean> sortTypes = new ArrayList<>();
    private ArrayList<CalriNiaSeriesBean> typeFiltrators = new ArrayList<>();
    private ArrayList<CalriNiaSeriesBean> commonFiltrators = new ArrayList<>();
    private SearchCardListAdapter searchAdapter;
    private String token;
    private boolean complexFont;
    private YuSeriesAdapter seriesAdapter;
    /**
     * Faction codes in the order their icons appear in the grid, three per row.
     */
    private ArrayList<String> factionCodes = new ArrayList<>();
    private ArrayList<String> keys = new ArrayList<>();
    private ArrayList<String> values = new ArrayList<>();
    /**
     * Panel lists keyed "hook", "magic", "monsters" and "extra". They are replaced on each filter
     * reply.
     */
    private HashMap<String, ArrayList> groupedLists = new HashMap<>();
    /**
     * Per-category panel lists. Their elements are CalriNiaSeriesBean or FiltratorBean, which the
     * confirm and cancel handlers depend on when casting.
     */
    private ArrayList<NullBean> extraItems = new ArrayList<>();
    private ArrayList<NullBean> monsterItems = new ArrayList<>();
    private ArrayList<NullBean> magicItems = new ArrayList<>();
    private ArrayList<NullBean> hookItems = new ArrayList<>();
    private SharedPreferences preferences;
    /**
     * Game key sent to the presenter and passed to the list adapter and the detail screen.
     */
    private String gameName = "calrinia";
    /**
     * Empty until a category icon is tapped, then one of the mainTypes names. While empty, the
     * list code falls through to extraItems and buildSearchParams leaves mainType out of the
     * query.
     */
    private String currentCategory = "";
    private String selectedFaction = " ";
    /**
     * Keyed by faction code "1" to "9". The value is the code itself while that icon is selected
     * and "" otherwise.
     */
    private HashMap<String, String> linkDirections = new HashMap<>();
    private YuSeriesCardAdapter seriesCardAdapter;
    private ArrayList<NullBean> nullBeanList;
    /**
     * Compared with the panel adapter's view type so that header rows span both grid columns.
     */
    private static int viewTypeHeader = 1;
    private static int viewTypeCard = 2;
    private String nameRule;
    /**
     * The four category names. Each name is also the asset file name of its icon.
     */
    private ArrayList<String> mainTypes;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_yugiohsearch, null);
        // Must run before initState, which sets an image on the bound imageConfirm2.
        ButterKnife.bind(this, view);

        // initState creates the presenter, preferences, requestParams and mainTypes that
        // setupViews and both requests use, so it has to come first.
        initState();
        setupViews();
        applyTheme();
        // Sends page 0 and then asks for the filter options. When the filter reply arrives,
        // refreshCardView calls buildSearchParams, which restarts the query, so a page reply still
        // in flight at that moment is dropped and re-requested.
        requestNextPage();
        requestFilterOptions();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound field through the binder's unbind. Replies that arrive after this are
        // caught by the swipeRefreshLayout null check in showData.
        ButterKnife.unbind(this);

    }

    @Override
    public void showData(Object data) {
        if (data instanceof CalriNiaCardListJson) {
            // The query changed while this page was in flight, so the reply belongs to the old
            // query. It is dropped, and page 0 of the current query is requested;
            // buildSearchParams has already reset pageIndex.
            if (restartPending) {
                restartPending = false;
                requesting = false;
                requestNextPage();
                return;
            }
            // The views are unbound, so the reply is dropped. requesting is still cleared so that
            // later requests are not blocked.
            if (swipeRefreshLayout == null) {
                requesting = false;
                return;
            }
            // Only the reply to page 0 sets the total. Later pages leave it alone.
            if (pageIndex == 0) {
                totalCount = ((CalriNiaCardListJson) data).getTotal();
            }
            // Passes the index of the page just received, then advances pageIndex. For example,
            // after the first reply the adapter gets 0 and pageIndex becomes 1.
            searchAdapter.addCards(((CalriNiaCardListJson) data).getList(), pageIndex++);
            requesting = false;
            swipeRefreshLayout.setRefreshing(false);
            updateEmptyView();
        }
        if (data instanceof CalriNiaSeriesListJson) {
            // The old lists are emptied first, then the fields are pointed at the lists carried by
            // the response.
            sortTypes.clear();
            typeFilters.clear();
            commonFilters.clear();
            typeFiltrators.clear();
            commonFiltrators.clear();
            sortTypes = (ArrayList<CalriNiaSeriesBean>) ((CalriNiaSeriesListJson) data).getSortType();
            typeFiltrators = (ArrayList<CalriNiaSeriesBean>) ((CalriNiaSeriesListJson) data).getType_filtrator();
            // Each type group's entries are replaced in place by a filtered list. All entries are
            // kept when showAllCards is true, and only DL == 1 entries otherwise. For example,
            // entries with DL 1, 0, 1 keep two in DL mode.
            for (CalriNiaSeriesBean bean : typeFiltrators) {
                ArrayList objects = new ArrayList<>();
                for (int i = 0; i < bean.getFiltrator().size(); i++) {
                    if (!showAllCards) {
                        if (bean.getFiltrator().get(i).getDL() == 1) {
                            objects.add(bean.getFiltrator().get(i));
                        }
                    } else {
                        objects.add(bean.getFiltrator().get(i));
                    }

                }
                bean.setFiltrator(objects);
                typeFilters.add(bean);
            }
            commonFiltrators = (ArrayList<CalriNiaSeriesBean>) ((CalriNiaSeriesListJson) data).getCommon_filtrator();
            // Common filter beans get the same DL rule, applied to the beans themselves.
            for (CalriNiaSeriesBean bean : commonFiltrators) {
                if (!showAllCards) {
                    if (bean.getDL() == 1) {
                        commonFilters.add(bean);
                    }
                } else {
                    commonFilters.add(bean);
                }
            }
            // Order matters here: the sort list goes to the sort panel first. Then
            // buildFilterLists builds the four category lists and, through refreshCardView,
            // restarts the search. Last, the faction grid is rebuilt.
            seriesAdapter.setSeriesList(sortTypes);
            buildFilterLists();
            showFactionGrid();
        }
    }

    /**
     * Sends the current query for pageIndex unless a request is already in flight. Extra calls
     * made while requesting are ignored, so repeated scroll events near the end fetch each page
     * once.
     */
    private void requestNextPage() {
        if (loading) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        if (!requesting) {
            // The page number travels inside requestParams, the same map that holds every other
            // query key.
            requestParams.put("page", pageIndex);
            requesting = true;
            presenter.saveRecord(gameName, requestParams);
        }
    }

    private void requestFilterOptions() {
        // Asks for the filter options. The reply is handled in showData when it is a
        // CalriNiaSeriesListJson.
        presenter.sendIndexedEvent(gameName, 0, filterParams);
    }


    private void initState() {
        FragmentActivity activity = getActivity();
        context = activity;
        presenter = new DataPresenter(this, activity);
        preferences = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        nightMode = preferences.getBoolean("isNight", false);
        complexFont = preferences.getBoolean("ComplexFont", false);
        token = preferences.getString("Token", "");
        loggedIn = preferences.getBoolean("user_login_state", false);
        requestParams = new HashMap<>();
        filterParams = new HashMap<>();
        // Page size, sent as the string "44".
        requestParams.put("size", "44");
        // Fills mainTypes, factionCodes and linkDirections. setupViews reads mainTypes next.
        initDefaultLists();
        // complexFont selects the _tw variant of the confirm image.
        if (complexFont) {
            imageConfirm2.setImageResource(R.drawable.yugiho_confirm_tw);
        } else {
            imageConfirm2.setImageResource(R.drawable.yugiho_confirm);
        }

    }

    private void buildFactionGrid() {
        // In DL mode the grid is emptied and hidden. Otherwise it is rebuilt from factionCodes,
        // and every call creates new icons.
        if (showAllCards) {
            card3.setVisibility(View.VISIBLE);
            card3.removeAllViews();
            LinearLayout currentRow = null;
            for (int i = 0; i < factionCodes.size(); i++) {
                // Starting a new row at each multiple of 3 sets currentRow at i = 0, before its
                // first use. The nine codes fall into rows of indexes 0–2, 3–5 and 6–8.
                if (i % 3 == 0) {
                    currentRow = CardViewUtils.createVerticalLayout(context);
                    currentRow.setOrientation(LinearLayout.HORIZONTAL);
                    card3.addView(currentRow);
                }
                final ImageView faction = createFactionIcon(factionCodes.get(i));
                currentRow.addView(faction);
            }
        } else {
            card3.removeAllViews();
            card3.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the four filter lists shown in recyclerYu2. Header rows are CalriNiaSeriesBean with
     * position -1 (-2 for link direction). Items are either server entries or synthesized
     * CalriNiaSeriesBean. The type groups are read by index (0 monsters, 1 extra, 2 magic, 3 hook),
     * so the response must carry at least four of them in that order, or get() throws
     * IndexOutOfBoundsException.
     */
    private void buildFilterLists() {
        // Hook list: an optional effect header with the common filters, then a classes header
        // followed by the entries of type group 3.
        hookItems = new ArrayList<>();
        // The common section is added only when commonFilters has entries. In DL mode it is left
        // out when no common bean has DL 1.
        if (commonFilters.size() > 0) {
            tempSeriesBean = new CalriNiaSeriesBean();
            tempSeriesBean.setCname(getString(R.string.effect_normal));
            tempSeriesBean.setDL(1);
            tempSeriesBean.setEname("");
            tempSeriesBean.setPosition(-1);
            tempSeriesBean.setType_cname(getString(R.string.effect_normal));
            hookItems.add(tempSeriesBean);
            for (int i = 0; i < commonFilters.size(); i++) {
                hookItems.add(commonFilters.get(i));
            }
        }
        tempSeriesBean = new CalriNiaSeriesBean();
        tempSeriesBean.setCname(getString(R.string.select_classes));
        tempSeriesBean.setDL(1);
        tempSeriesBean.setEname("");
        tempSeriesBean.setPosition(-1);
        tempSeriesBean.setType_cname(getString(R.string.select_classes));
        hookItems.add(tempSeriesBean);
        for (int i = 0; i < typeFilters.get(3).getFiltrator().size(); i++) {
            hookItems.add(typeFilters.get(3).getFiltrator().get(i));
        }
        groupedLists.put("hook", hookItems);

        // Magic list, built the same way from type group 2.
        magicItems = new ArrayList<>();
        tempSeriesBean = new CalriNiaSeriesBean();
        if (commonFilters.size() > 0) {
            tempSeriesBean.setCname(getString(R.string.effect_normal));
            tempSeriesBean.setDL(1);
            tempSeriesBean.setEname("");
            tempSeriesBean.setPosition(-1);
            tempSeriesBean.setType_cname(getString(R.string.effect_normal));
            magicItems.add(tempSeriesBean);
            for (int i = 0; i < commonFilters.size(); i++) {
                magicItems.add(commonFilters.get(i));
            }
        }
        tempSeriesBean = new CalriNiaSeriesBean();
        tempSeriesBean.setCname(getString(R.string.select_classes));
        tempSeriesBean.setDL(1);
        tempSeriesBean.setEname("");
        tempSeriesBean.setPosition(-1);
        tempSeriesBean.setType_cname(getString(R.string.select_classes));
        magicItems.add(tempSeriesBean);
        for (int i = 0; i < typeFilters.get(2).getFiltrator().size(); i++) {
            magicItems.add(typeFilters.get(2).getFiltrator().get(i));
        }
        groupedLists.put("magic", magicItems);

        // Monsters list: the common section, then the entries of type group 0 sorted under headers
        // by type_cname.
        monsterItems = new ArrayList<>();
        tempSeriesBean = new CalriNiaSeriesBean();
        if (commonFilters.size() > 0) {
            tempSeriesBean.setCname(getString(R.string.effect_normal));
            tempSeriesBean.setDL(1);
            tempSeriesBean.setEname("");
            tempSeriesBean.setPosition(-1);
            tempSeriesBean.setType_cname(getString(R.string.effect_normal));
            monsterItems.add(tempSeriesBean);
            for (int i = 0; i < commonFilters.size(); i++) {
                monsterItems.add(commonFilters.get(i));
            }
        }
        // Each flag ensures the header for its kind is added once, just before the first matching
        // entry. Entries keep server order, so a kind's entries sit together under its header only
        // when the server lists them together.
        boolean isSelectClassesNum = false;
        boolean isCountNum = false;
        boolean isRace = false;
        // An entry whose type_cname matches none of the six labels is not added.
        for (int i = 0; i < typeFilters.get(0).getFiltrator().size(); i++) {
            if (typeFilters.get(0).getFiltrator().get(i).getType_cname().equals(getString(R.string.select_classes))) {
                if (!isSelectClassesNum) {
                    tempSeriesBean = new CalriNiaSeriesBean();
                    tempSeriesBean.setCname(getString(R.string.select_classes));
                    tempSeriesBean.setDL(1);
                    tempSeriesBean.setEname("");
                    tempSeriesBean.setPosition(-1);
                    tempSeriesBean.setType_cname(getString(R.string.select_classes));
                    monsterItems.add(tempSeriesBean);
                    isSelectClassesNum = true;
                }
                monsterItems.add(typeFilters.get(0).getFiltrator().get(i));
            } else if (typeFilters.get(0).getFiltrator().get(i).getType_cname().equals(getString(R.string.race))) {
                if (!isRace) {
                    tempSeriesBean = new CalriNiaSeriesBean();
                    tempSeriesBean.setCname(getString(R.string.race));
                    tempSeriesBean.setDL(1);
                    tempSeriesBean.setEname("");
                    tempSeriesBean.setPosition(-1);
                    tempSeriesBean.setType_cname(getString(R.string.race));
                    monsterItems.add(tempSeriesBean);
                    isRace = true;
                }
                monsterItems.add(typeFilters.get(0).getFiltrator().get(i));
            } else if (typeFilters.get(0).getFiltrator().get(i).getType_cname().equals(getString(R.string.property))) {
                if (!isCountNum) {
                    tempSeriesBean = new CalriNiaSeriesBean();
                    tempSeriesBean.setCname(getString(R.string.property));
                    tempSeriesBean.setDL(1);
                    tempSeriesBean.setEname("");
                    tempSeriesBean.setPosition(-1);
                    tempSeriesBean.setType_cname(getString(R.string.property));
                    monsterItems.add(tempSeriesBean);
                    isCountNum = true;
                }
                monsterItems.add(typeFilters.get(0).getFiltrator().get(i));
            } else if (typeFilters.get(0).getFiltrator().get(i).getType_cname().equals(getString(R.string.starts_num))) {
                // The server entry itself is not added. It is replaced by a header and twelve
                // synthesized items, "1" to "12" (j runs from 1 to 12), each with params key star.
                tempSeriesBean = new CalriNiaSeriesBean();
                tempSeriesBean.setCname(getString(R.string.start_order));
                tempSeriesBean.setDL(1);
                tempSeriesBean.setEname("");
                tempSeriesBean.setPosition(-1);
                tempSeriesBean.setType_cname(getString(R.string.starts_num));
                monsterItems.add(tempSeriesBean);
                for (int j = 1; j < 13; j++) {
                    tempSeriesBean = new CalriNiaSeriesBean();
                    tempSeriesBean.setDL(1);
                    tempSeriesBean.setParams_key("star");
                    tempSeriesBean.setCname(String.valueOf(j));
                    monsterItems.add(tempSeriesBean);
                }
            } else if (typeFilters.get(0).getFiltrator().get(i).getType_cname().equals(getString(R.string.scaling_factor))) {
                // Replaced by a header and fourteen items, "0" to "13", each with params key
                // Pendulum. These and their header carry DL 0.
                tempSeriesBean = new CalriNiaSeriesBean();
                tempSeriesBean.setCname(getString(R.string.scaling_factor));
                tempSeriesBean.setDL(0);
                tempSeriesBean.setEname("");
                tempSeriesBean.setPosition(-1);
                tempSeriesBean.setType_cname(getString(R.string.scaling_factor));
                monsterItems.add(tempSeriesBean);
                for (int j = 0; j < 14; j++) {
                    tempSeriesBean = new CalriNiaSeriesBean();
                    tempSeriesBean.setDL(0);
                    tempSeriesBean.setParams_key("Pendulum");
                    tempSeriesBean.setCname(String.valueOf(j));
                    monsterItems.add(tempSeriesBean);
                }
            } else if (typeFilters.get(0).getFiltrator().get(i).getType_cname().equals(getString(R.string.link_direction))) {
                // Only a header is added, with position -2 and params key linkDirection. No items
                // follow it in this list.
                tempSeriesBean = new CalriNiaSeriesBean();
                tempSeriesBean.setCname(getString(R.string.link_direction));
                tempSeriesBean.setParams_key("linkDirection");
                tempSeriesBean.setDL(0);
                tempSeriesBean.setEname("");
                tempSeriesBean.setPosition(-2);
                tempSeriesBean.setType_cname(getString(R.string.link_direction));
                monsterItems.add(tempSeriesBean);
            }
        }
        groupedLists.put("monsters", monsterItems);
        // Extra list: the same logic as Monsters, run over type group 1 with its own header flags.
        extraItems = new ArrayList<>();
        tempSeriesBean = new CalriNiaSeriesBean();
        if (commonFilters.size() > 0) {
            tempSeriesBean.setCname(getString(R.string.effect_normal));
            tempSeriesBean.setDL(1);
            tempSeriesBean.setEname("");
            tempSeriesBean.setPosition(-1);
            tempSeriesBean.setType_cname(getString(R.string.effect_normal));
            extraItems.add(tempSeriesBean);
            for (int i = 0; i < commonFilters.size(); i++) {
                extraItems.add(commonFilters.get(i));
            }
        }
        boolean isExtraSelectClassesNum = false;
        boolean isExtraCountNum = false;
        boolean isExtraRace = false;
        for (int i = 0; i < typeFilters.get(1).getFiltrator().size(); i++) {
            if (typeFilters.get(1).getFiltrator().get(i).getType_cname().equals(getString(R.string.select_classes))) {
                if (!isExtraSelectClassesNum) {
                    tempSeriesBean = new CalriNiaSeriesBean();
                    tempSeriesBean.setCname(getString(R.string.select_classes));
                    tempSeriesBean.setDL(1);
                    tempSeriesBean.setEname("");
                    tempSeriesBean.setPosition(-1);
                    tempSeriesBean.setType_cname(getString(R.string.select_classes));
                    extraItems.add(tempSeriesBean);
                    isExtraSelectClassesNum = true;
                }
                extraItems.add(typeFilters.get(1).getFiltrator().get(i));
            } else if (typeFilters.get(1).getFiltrator().get(i).getType_cname().equals(getString(R.string.race))) {
                if (!isExtraRace) {
                    tempSeriesBean = new CalriNiaSeriesBean();
                    tempSeriesBean.setCname(getString(R.string.race));
                    tempSeriesBean.setDL(1);
                    tempSeriesBean.setEname("");
                    tempSeriesBean.setPosition(-1);
                    tempSeriesBean.setType_cname(getString(R.string.race));
                    extraItems.add(tempSeriesBean);
                    isExtraRace = true;
                }
                extraItems.add(typeFilters.get(1).getFiltrator().get(i));
            } else if (typeFilters.get(1).getFiltrator().get(i).getType_cname().equals(getString(R.string.property))) {
                if (!isExtraCountNum) {
                    tempSeriesBean = new CalriNiaSeriesBean();
                    tempSeriesBean.setCname(getString(R.string.property));
                    tempSeriesBean.setDL(1);
                    tempSeriesBean.setEname("");
                    tempSeriesBean.setPosition(-1);
                    tempSeriesBean.setType_cname(getString(R.string.property));
                    extraItems.add(tempSeriesBean);
                    isExtraCountNum = true;
                }
                extraItems.add(typeFilters.get(1).getFiltrator().get(i));
            } else if (typeFilters.get(1).getFiltrator().get(i).getType_cname().equals(getString(R.string.starts_num))) {
                tempSeriesBean = new CalriNiaSeriesBean();
                tempSeriesBean.setCname(getString(R.string.start_order));
                tempSeriesBean.setDL(1);
                tempSeriesBean.setEname("");
                tempSeriesBean.setPosition(-1);
                tempSeriesBean.setType_cname(getString(R.string.starts_num));
                extraItems.add(tempSeriesBean);
                for (int j = 1; j < 13; j++) {
                    tempSeriesBean = new CalriNiaSeriesBean();
                    tempSeriesBean.setDL(1);
                    tempSeriesBean.setParams_key("star");
                    tempSeriesBean.setCname(String.valueOf(j));
                    extraItems.add(tempSeriesBean);
                }
            } else if (typeFilters.get(1).getFiltrator().get(i).getType_cname().equals(getString(R.string.scaling_factor))) {
                tempSeriesBean = new CalriNiaSeriesBean();
                tempSeriesBean.setCname(getString(R.string.scaling_factor));
                tempSeriesBean.setDL(0);
                tempSeriesBean.setEname("");
                tempSeriesBean.setPosition(-1);
                tempSeriesBean.setType_cname(getString(R.string.scaling_factor));
                extraItems.add(tempSeriesBean);
                for (int j = 0; j < 14; j++) {
                    tempSeriesBean = new CalriNiaSeriesBean();
                    tempSeriesBean.setDL(0);
                    tempSeriesBean.setParams_key("Pendulum");
                    tempSeriesBean.setCname(String.valueOf(j));
                    extraItems.add(tempSeriesBean);
                }
            } else if (typeFilters.get(1).getFiltrator().get(i).getType_cname().equals(getString(R.string.link_direction))) {
                tempSeriesBean = new CalriNiaSeriesBean();
                tempSeriesBean.setCname(getString(R.string.link_direction));
                tempSeriesBean.setParams_key("linkDirection");
                tempSeriesBean.setDL(0);
                tempSeriesBean.setEname("");
                tempSeriesBean.setPosition(-2);
                tempSeriesBean.setType_cname(getString(R.string.link_direction));
                extraItems.add(tempSeriesBean);
            }
        }
        groupedLists.put("extra", extraItems);
        // Shows the current category's list and restarts the search.
        refreshCardView();
    }

    /**
     * Installs the panel's confirm and cancel handlers. Every createSelectIcon or
     * createUnselectIcon call replaces imageConfirm2's listener with one that only hides cardR2,
     * so whichever of these ran last decides what confirm does.
     */
    private void bindFilterButtons() {
        imageConfirm2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //收集不同品类筛选变量
                manaLl.removeAllViews();
                // Rebuilds the category row so that the current category shows its select icon and
                // the others show unselect icons.
                for (String mainType : mainTypes) {
                    if (mainType == currentCategory) {
                        manaLl.addView(createSelectIcon(currentCategory, currentCategory));
                    } else {
                        manaLl.addView(createUnselectIcon(mainType, currentCategory));
                    }
                }
                // Every filter key is removed first, so the query holds only the current
                // category's selections. linkDirection comes back in buildSearchParams whenever a
                // faction icon is selected.
                requestParams.remove("typee");
                requestParams.remove("subType");
                requestParams.remove("race");
                requestParams.remove("faction");
                requestParams.remove("star");
                requestParams.remove("Pendulum");
                requestParams.remove("linkDirection");
                if (currentCategory.equals("Monsters")) {
                    // Items must be CalriNiaSeriesBean or FiltratorBean; anything else fails the
                    // cast. When several selected items share a key, the last one wins because put
                    // overwrites.
                    for(int i=0;i<monsterItems.size();i++){
                        // Each selected item writes its params key with its cname as the value.
                        // For example, the star item "7" gives star=7.
                        if(monsterItems.get(i) instanceof CalriNiaSeriesBean){
                            if(((CalriNiaSeriesBean) monsterItems.get(i)).isSelected()){
                                requestParams.put(((CalriNiaSeriesBean) monsterItems.get(i)).getParams_key(),((CalriNiaSeriesBean) monsterItems.get(i)).getCname());
                            }
                        }else{
                            if(((FiltratorBean)monsterItems.get(i)).isSelected()){
                                requestParams.put(((FiltratorBean)monsterItems.get(i)).getParams_key(),((FiltratorBean)monsterItems.get(i)).getCname());
                            }
                        }
                    }
                } else if (currentCategory.equals("Magic")) {
                    for(int i=0;i<magicItems.size();i++){
                        if(magicItems.get(i) instanceof CalriNiaSeriesBean){
                            if(((CalriNiaSeriesBean) magicItems.get(i)).isSelected()){
                                requestParams.put(((CalriNiaSeriesBean) magicItems.get(i)).getParams_key(),((CalriNiaSeriesBean) magicItems.get(i)).getCname());
                            }
                        }else{
                            if(((FiltratorBean)magicItems.get(i)).isSelected()){
                                requestParams.put(((FiltratorBean)magicItems.get(i)).getParams_key(),((FiltratorBean)magicItems.get(i)).getCname());
                            }
                        }
                    }
                } else if (currentCategory.equals("Hook")) {
                    for(int i=0;i<hookItems.size();i++){
                        if(hookItems.get(i) instanceof CalriNiaSeriesBean){
                            if(((CalriNiaSeriesBean) hookItems.get(i)).isSelected()){
                                requestParams.put(((CalriNiaSeriesBean) hookItems.get(i)).getParams_key(),((CalriNiaSeriesBean) hookItems.get(i)).getCname());
                            }
                        }else{
                            if(((FiltratorBean)hookItems.get(i)).isSelected()){
                                requestParams.put(((FiltratorBean)hookItems.get(i)).getParams_key(),((FiltratorBean)hookItems.get(i)).getCname());
                            }
                        }
                    }
                } else {
                    // This branch covers Extra and also the empty category, before any icon has
                    // been tapped.
                    for(int i=0;i<extraItems.size();i++){
                        if(extraItems.get(i) instanceof CalriNiaSeriesBean){
                            if(((CalriNiaSeriesBean) extraItems.get(i)).isSelected()){
                                requestParams.put(((CalriNiaSeriesBean) extraItems.get(i)).getParams_key(),((CalriNiaSeriesBean) extraItems.get(i)).getCname());
                            }
                        }else{
                            if(((FiltratorBean)extraItems.get(i)).isSelected()){
                                requestParams.put(((FiltratorBean)extraItems.get(i)).getParams_key(),((FiltratorBean)extraItems.get(i)).getCname());
                            }
                        }
                    }
                }
                // Closes the panel, then resends page 0 with the new keys.
                cardR2.setVisibility(View.GONE);
                buildSearchParams();
            }
        });
        textCancel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears selections in the current category's list only and sends nothing. The
                // cleared keys stay in requestParams until the next confirm rebuilds them.
                if (currentCategory.equals("Monsters")) {
                    for(int i=0;i<monsterItems.size();i++){
                        if(monsterItems.get(i) instanceof CalriNiaSeriesBean){
                            ((CalriNiaSeriesBean) monsterItems.get(i)).setSelected(false);
                        }else{
                            ((FiltratorBean)monsterItems.get(i)).setSelected(false);
                        }
                    }
                    // For Monsters, and in the final branch for Extra or no category, faction
                    // choices are reset as well. initDefaultLists sets every linkDirections value
                    // to "", and the grid is rebuilt with fresh icons.
                    card3.removeAllViews();
                    initDefaultLists();
                    buildFactionGrid();
                } else if (currentCategory.equals("Magic")) {
                    for(int i=0;i<magicItems.size();i++){
                        if(magicItems.get(i) instanceof CalriNiaSeriesBean){
                            ((CalriNiaSeriesBean) magicItems.get(i)).setSelected(false);
                        }else{
                            ((FiltratorBean)magicItems.get(i)).setSelected(false);
                        }
                    }
                } else if (currentCategory.equals("Hook")) {
                    for(int i=0;i<hookItems.size();i++){
                        if(hookItems.get(i) instanceof CalriNiaSeriesBean){
                            ((CalriNiaSeriesBean) hookItems.get(i)).setSelected(false);
                        }else{
                            ((FiltratorBean)hookItems.get(i)).setSelected(false);
                        }
                    }
                } else {
                    for(int i=0;i<extraItems.size();i++){
                        if(extraItems.get(i) instanceof CalriNiaSeriesBean){
                            ((CalriNiaSeriesBean) extraItems.get(i)).setSelected(false);
                        }else{
                            ((FiltratorBean)extraItems.get(i)).setSelected(false);
                        }
                    }
                    card3.removeAllViews();
                    initDefaultLists();
                    buildFactionGrid();
                }
                // Redraws the panel so the cleared selections show.
                seriesCardAdapter.refreshItems();
            }
        });
    }

    private ImageView createFactionIcon(String faction) {
        // Width is an eighth of the screen width minus 54dp. For example, on a 1080 px screen
        // where 54dp is 162 px, the icon is 918 / 8 = 114 px square. Each new icon starts at 82%
        // scale and 60% alpha.
        int width = (ScreenUtils.getWindowWidth(context) - ScreenUtils.dip2px(context, 54.0F)) / 8;
        final ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
        layoutParams.setMargins(0, 0, ScreenUtils.dp2px(context, 8.0F), 0);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        GlideUtils.loadAvatarNoAnim(imageView, "file:///android_asset/img/calrinia/unlinkdirection/" + faction + ".png", 10, false);
        imageView.setLayoutParams(layoutParams);
        // tag_first marks the view as a faction icon and tag_second carries its code. The plain
        // tag gives each icon a distinct value, such as faction7.
        imageView.setTag(R.id.tag_first, "faction");
        imageView.setTag(R.id.tag_second, faction);
        imageView.setTag("faction" + faction);
        imageView.setScaleX(0.82f);
        imageView.setScaleY(0.82f);
        imageView.setAlpha(0.6f);
        // Overwrites the shared field with this icon's stored value. The tap handler below
        // compares against this icon's own entry in linkDirections.
        selectedFaction = linkDirections.get(faction);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tagFirst = (String) v.getTag(R.id.tag_first);
                String tagSecond = (String) v.getTag(R.id.tag_second);
                if (tagFirst.equals("faction")) {
                    // An icon counts as selected when linkDirections maps its code to itself.
                    // Tapping a selected icon stores "" and shrinks it back; tapping an unselected
                    // one stores the code and shows it at full size.
                    if (tagSecond.equals(linkDirections.get(faction))) {
                        v.setScaleX(0.82f);
                        v.setScaleY(0.82f);
                        v.setAlpha(0.6f);
                        selectedFaction = "";
                        linkDirections.put(faction, selectedFaction);
                    } else {
                        v.setScaleX(1f);
                        v.setScaleY(1f);
                        v.setAlpha(1f);
                        selectedFaction = tagSecond;
                        linkDirections.put(faction, selectedFaction);
                    }
                }
              // Every tap rebuilds the query and restarts paging at page 0.
              buildSearchParams();
            }
        });
        return imageView;
    }

    private void refreshCardView() {
        // An empty currentCategory falls through to extraItems.
        if (currentCategory.equals("Monsters")) {
            seriesCardAdapter.setItemsWithFilter(monsterItems, currentCategory);
        } else if (currentCategory.equals("Magic")) {
            seriesCardAdapter.setItemsWithFilter(magicItems, currentCategory);
        } else if (currentCategory.equals("Hook")) {
            seriesCardAdapter.setItemsWithFilter(hookItems, currentCategory);
        } else {
            seriesCardAdapter.setItemsWithFilter(extraItems, currentCategory);
        }
        // The faction grid is shown only for Monsters or Extra, and only outside DL mode.
        if (currentCategory.equals("Monsters") || currentCategory.equals("Extra")) {
            if (!showAllCards) {
                card3.setVisibility(View.GONE);
            } else {
                card3.setVisibility(View.VISIBLE);
            }
        } else {
            card3.setVisibility(View.GONE);
        }
        // Restores the full confirm handler after the category icons replaced it.
        // buildSearchParams then sends page 0 at once, so a category tap or filter reply resends
        // the query even before any filter is confirmed.
        bindFilterButtons();
        buildSearchParams();
    }

    private void showFactionGrid() {
        // Thin wrapper: the grid's visibility and contents are decided entirely in
        // buildFactionGrid.
        buildFactionGrid();
    }

    /**
     * The currentCategory parameter shadows the field, so the click handler writes the field
     * through CalriNiaSearchFragment.this. Size: width = (screen - 54dp) / 4 and height = width / 5
     * * 2, with integer division first. For a 918 px base: width 229, height 45 * 2 = 90.
     */
    private ImageView createUnselectIcon(final String category, final String currentCategory) {
        int width = (ScreenUtils.getWindowWidth(context) - ScreenUtils.dip2px(context, 54.0F)) / 4;
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width / 5 * 2);
        layoutParams.setMargins(0, 0, ScreenUtils.dp2px(context, 8.0F), 0);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        imageView.setLayoutParams(layoutParams);
        // complexFont selects the _tw image variant.
        if (complexFont) {
            GlideUtils.loadAvatarNoAnim(imageView, "file:///android_asset/img/calrinia/unselect/" + category + "_tw.png", 10, false);
        } else {
            GlideUtils.loadAvatarNoAnim(imageView, "file:///android_asset/img/calrinia/unselect/" + category + ".png", 10, false);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the filter panel and switches category. refreshCardView loads that
                // category's list and sends a new query right away.
                cardR2.setVisibility(View.VISIBLE);
                if (category.equals("Monsters")) {
                    textTitleCard.setText(R.string.monster);
                    CalriNiaSearchFragment.this.currentCategory = "Monsters";
                    refreshCardView();
                } else if (category.equals("Magic")) {
                    textTitleCard.setText(R.string.witchcraft);
                    CalriNiaSearchFragment.this.currentCategory = "Magic";
                    refreshCardView();
                } else if (category.equals("Hook")) {
                    textTitleCard.setText(R.string.trap);
                    CalriNiaSearchFragment.this.currentCategory = "Hook";
                    refreshCardView();
                } else if (category.equals("Extra")) {
                    textTitleCard.setText(R.string.additional_card_group);
                    CalriNiaSearchFragment.this.currentCategory = "Extra";
                    refreshCardView();
                }
            }
        });
        // Replaces whatever confirm handler was set before, including the one from
        // bindFilterButtons.
        imageConfirm2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardR2.setVisibility(View.GONE);
            }
        });
        return imageView;
    }

    /**
     * Same size, tap handling and imageConfirm2 override as createUnselectIcon. Only the asset
     * folder differs: select instead of unselect.
     */
    private ImageView createSelectIcon(String category, String currentCategory) {
        int width = (ScreenUtils.getWindowWidth(context) - ScreenUtils.dip2px(context, 54.0F)) / 4;
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width / 5 * 2);
        layoutParams.setMargins(0, 0, ScreenUtils.dp2px(context, 8.0F), 0);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        imageView.setLayoutParams(layoutParams);
        if (complexFont) {
            GlideUtils.loadAvatarNoAnim(imageView, "file:///android_asset/img/calrinia/select/" + category + "_tw.png", 10, false);
        } else {
            GlideUtils.loadAvatarNoAnim(imageView, "file:///android_asset/img/calrinia/select/" + category + ".png", 10, false);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardR2.setVisibility(View.VISIBLE);
                if (category.equals("Monsters")) {
                    textTitleCard.setText(R.string.monster);
                    CalriNiaSearchFragment.this.currentCategory = "Monsters";
                    refreshCardView();
                } else if (category.equals("Magic")) {
                    textTitleCard.setText(R.string.witchcraft);
                    CalriNiaSearchFragment.this.currentCategory = "Magic";
                    refreshCardView();
                } else if (category.equals("Hook")) {
                    textTitleCard.setText(R.string.trap);
                    CalriNiaSearchFragment.this.currentCategory = "Hook";
                    refreshCardView();
                } else if (category.equals("Extra")) {
                    textTitleCard.setText(R.string.additional_card_group);
                    CalriNiaSearchFragment.this.currentCategory = "Extra";
                    refreshCardView();
                }
            }
        });
        imageConfirm2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardR2.setVisibility(View.GONE);
            }
        });
        return imageView;
    }


    private void addOrderButton() {
        // A single order button, half of the screen width minus 30dp wide and a fifth of that
        // tall. For example, with 90 px subtracted from 1080 px it is 495 × 99 px. Tapping it
        // opens the sort overlay cardRl.
        int width = (ScreenUtils.getWindowWidth(context) - ScreenUtils.dip2px(context, 30.0F)) / 2;
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width / 5);
        layoutParams.setMargins(0, 0, ScreenUtils.dp2px(context, 8.0F), 0);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        imageView.setLayoutParams(layoutParams);
        GlideUtils.loadAvatarNoAnim(imageView, "file:///android_asset/img/calrinia/unselect/order.png", 10, false);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardRl.setVisibility(View.VISIBLE);
            }
        });
        selectItemLl.addView(imageView);
    }

    private void setupViews() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Starts over at page 0. If a request is already in flight, requestNextPage sends
                // nothing.
                pageIndex = 0;
                requestNextPage();
            }
        });
        pageCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles DL mode: the source key goes into or out of requestParams, and the
                // filter options are fetched again. The card query is resent when that reply
                // reaches buildFilterLists and refreshCardView.
                if (!showAllCards) {
                    pageCancelIv.setImageResource(R.drawable.ot);
                    requestParams.remove("source");
                    requestFilterOptions();
                    showAllCards = true;
                } else {
                    pageCancelIv.setImageResource(R.drawable.dl);
                    requestParams.put("source", "DL");
                    requestFilterOptions();
                    showAllCards = false;
                }
            }
        });
        searchTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or whitespace-only name leaves name_rule out of the query.
                nameRule = nameRuleTx.getText().toString().trim();
                KeyboardUtils.hideKeyboard(context, searchTx);
                buildSearchParams();

            }
        });
        // Touching any non-EditText view inside the search area hides the keyboard.
        bindHideKeyboardTouch(relativeYuSearch);
        boolean showImage = preferences.getBoolean("ShowArticleImg", true);
        searchAdapter = new SearchCardListAdapter(context, nightMode, showImage, gameName, Glide.with(this));
        // Results are laid out in four columns.
        listSrlv.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        listSrlv.setAdapter(searchAdapter);
        listSrlv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Pull-to-refresh is enabled only when the first laid-out child's top is at or
                // below 0, or when the list has no children.
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ?
                        0 : recyclerView.getChildAt(0).getTop();
                if (swipeRefreshLayout != null)
                    swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    // Uses the last visible position in the first span. For example, with 44 items
                    // loaded and 36 the last visible while scrolling down, 36 >= 44 − 8, so the
                    // next page is requested. requestNextPage ignores repeats while that request
                    // is in flight.
                    int[] lastVisibleItemPosition = ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPositions(null);
                    int count = recyclerView.getLayoutManager().getItemCount();
                    int lastItem = lastVisibleItemPosition[0];
                    if (lastItem >= count - 8 && dy > 0) {
                        requestNextPage();
                    }
                }
            }
        });
        searchAdapter.setListener(new SearchCardListAdapter.OnCardActionListener() {
            @Override
            public void onCardClick(int index) {
                // page is the next page index to fetch, and totalSize is the total from page 0 of
                // the current query.
                Bundle bundle = new Bundle();
                bundle.putInt("index", index);
                bundle.putIntArray("cids", searchAdapter.getValidCardIds());
                bundle.putInt("cardId", searchAdapter.getCardList().get(index).getId());
                bundle.putInt("page", pageIndex);
                bundle.putInt("totalSize", totalCount);
                bundle.putString("game", gameName);
                bundle.putStringArrayList("keys", keys);
                bundle.putStringArrayList("values", values);
                Intent intent = new Intent(context, YuCardDetailActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }

            @Override
            public void onLookMoreClick(int index) {
            }
        });
        //unselectIcon
        for (String mainType : mainTypes) {
            // Initial category row, all shown as unselect icons because currentCategory is still
            // "".
            manaLl.addView(createUnselectIcon(mainType, currentCategory));
        }
        addOrderButton();
        // The chosen sort is applied only on confirm. If no sort option was tapped, order is sent
        // as "".
        imageConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //收集排序
                cardRl.setVisibility(View.GONE);
                requestParams.put("order", sortOrder);
                buildSearchParams();
            }
        });
        seriesAdapter = new YuSeriesAdapter(context, sortTypes, nightMode);
        recyclerYu.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        recyclerYu.setAdapter(seriesAdapter);
        seriesAdapter.setOnSeriesSelectListener(new YuSeriesAdapter.OnSeriesSelectListener() {
            @Override
            public void onSeriesSelected(int position) {
                // Tapping a sort option removes order from the query and remembers its ename. It
                // reads the sortTypes field, which showData replaces on each filter reply.
                requestParams.remove("order");
                sortOrder = sortTypes.get(position).getEname();
            }

            @Override
            public void onSeriesChanged(int position) {

            }
        });
        // Created with hookItems as it stands here, which is still empty. refreshCardView later
        // feeds the real lists through setItemsWithFilter.
        seriesCardAdapter = new YuSeriesCardAdapter(context, hookItems, nightMode);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        recyclerYu2.setLayoutManager(gridLayoutManager);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Headers take both columns and items take one. For example, the star header plus
                // its twelve items fill one full row and six rows of two.
                return seriesCardAdapter.getItemViewType(position) == viewTypeHeader ? 2 : 1;
            }
        });
        recyclerYu2.setAdapter(seriesCardAdapter);
        seriesCardAdapter.setListener(new YuSeriesCardAdapter.ItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
            }

            @Override
            public void onItemToggled(int position) {
            }
        });
        // currentCategory is "" at this point, so the still-empty extraItems is shown.
        if (currentCategory.equals("Monsters")) {
            seriesCardAdapter.setItemsWithFilter(monsterItems, currentCategory);
        } else if (currentCategory.equals("Magic")) {
            seriesCardAdapter.setItemsWithFilter(magicItems, currentCategory);
        } else if (currentCategory.equals("Hook")) {
            seriesCardAdapter.setItemsWithFilter(hookItems, currentCategory);
        } else {
            seriesCardAdapter.setItemsWithFilter(extraItems, currentCategory);
        }
        // The sort overlay consumes every touch that reaches it and closes on finger-up, so
        // touches its children leave unhandled never reach the views below.
        cardRl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    cardRl.setVisibility(View.GONE);
                }
                return true;
            }
        });
        // The filter panel overlay follows the same rule.
        cardR2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    cardR2.setVisibility(View.GONE);
                }
                return true;
            }
        });
        // bindFilterButtons runs last so that it overrides the confirm listeners installed by the
        // category icons created above.
        buildFactionGrid();
        bindFilterButtons();
    }

    /**
     * Also serves as a reset. Called from the cancel handler, it clears every faction choice.
     */
    private void initDefaultLists() {
        mainTypes = new ArrayList<>();
        mainTypes.add("Monsters");
        mainTypes.add("Magic");
        mainTypes.add("Hook");
        mainTypes.add("Extra");
        factionCodes.clear();
        factionCodes.add("8");
        factionCodes.add("1");
        factionCodes.add("2");
        factionCodes.add("7");
        factionCodes.add("9");
        factionCodes.add("3");
        factionCodes.add("6");
        factionCodes.add("5");
        factionCodes.add("4");
        // Keys "1" to "9", one for each faction code, all start unselected.
        for (int i = 0; i < 9; i++) {
            linkDirections.put(String.valueOf((i + 1)), "");
        }
    }

    private void applyTheme() {
        // Night mode recolours the name box, search bar and divider; day mode keeps the layout
        // colours. The empty-result image's _tw variant follows AppUtils.isComplexFontEnabled, not
        // the complexFont field.
        if (nightMode) {
            nameRuleTx.setHintTextColor(context.getResources().getColor(R.color.second_title_color));
            nameRuleTx.setTextColor(context.getResources().getColor(R.color.night_title_color));
            yugihosearchTop.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            relativeYuSearch.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            v0.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            if (AppUtils.isComplexFontEnabled(context)) {
                nullView.setImageResource(R.drawable.nav_online_search_night_tw);
            } else {
                nullView.setImageResource(R.drawable.nav_online_search_night);
            }
        } else {
            if (AppUtils.isComplexFontEnabled(context)) {
                nullView.setImageResource(R.drawable.nav_online_search_day_tw);
            } else {
                nullView.setImageResource(R.drawable.nav_online_search_day);
            }
        }
    }

    private void buildSearchParams() {
        // Paging restarts at 0. If an earlier reply is still pending, it is dropped and this
        // query is sent when it arrives.
        restartPending = requesting;
        pageIndex = 0;
        // Clears the loading flag so the requestNextPage call below is not cut short.
        loading = false;
        if (TextUtils.isEmpty(nameRule)) {
            requestParams.remove("name_rule");
        } else {
            requestParams.put("name_rule", nameRule);
        }
        // The category is sent as its localized label string, not the internal name. For example,
        // "Hook" is sent as the trap label.
        if (TextUtils.isEmpty(currentCategory)) {
            requestParams.remove("mainType");
        } else {
            String category = currentCategory.equals("Monsters") ? getString(R.string.monster) : (currentCategory.equals("Magic") ? getString(R.string.witchcraft) : (currentCategory.equals("Hook") ? getString(R.string.trap) : getString(R.string.additional_card_group)));
            requestParams.put("mainType", category);
        }
        List<Integer> faction = new ArrayList<>();
        // Collects the selected codes stored under keys "1" to "8", sorts them and joins them with
        // commas. For example, with the icons for 7 and 2 selected, linkDirection becomes "2,7".
        for (int i = 0; i < 8; i++) {
            if (!TextUtils.isEmpty(linkDirections.get(String.valueOf(i + 1)))) {
                faction.add(Integer.valueOf(linkDirections.get(String.valueOf(i + 1))));
            }
        }
        Collections.sort(faction);
        if (faction.size() > 0) {
            String factionCodes = "";
            for (int i = 0; i < faction.size(); i++) {
                // The first pass takes element 0, and each later pass appends element i after a
                // comma.
                if (TextUtils.isEmpty(factionCodes)) {
                    factionCodes = String.valueOf(faction.get(0));
                } else {
                    factionCodes = factionCodes + "," + faction.get(i);
                }
            }
            requestParams.put("linkDirection", factionCodes);
        } else {
            requestParams.remove("linkDirection");
        }
        // If a request is still in flight, nothing is sent now. restartPending was set above, so
        // showData or showResult sends this query when that reply lands.
        requestNextPage();
    }

    private void updateEmptyView() {
        // Shows the empty-result image in place of the list whenever the adapter has no items, for
        // example when page 0 returned nothing or a failure came before any page loaded.
        if (searchAdapter.getItemCount() == 0) {
            nullView.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        } else {
            nullView.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showResult(Object data) {
        requesting = false;
        if (restartPending) {
            restartPending = false;
            requestNextPage();
        }
        updateEmptyView();
        ToastUtils.showToastWithAppContext((String) data);
    }

    /**
     * Walks the view tree recursively, starting from view itself. Each non-EditText view,
     * ViewGroups included, gets a touch listener that hides the keyboard, replacing any touch
     * listener it already had. EditText views get no listener, though their children are still
     * walked.
     */
    public void bindHideKeyboardTouch(View view) {
        if (view == null) {
            return;
        }
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    KeyboardUtils.hideKeyboard(context, view);
                    // Returning false leaves the touch unconsumed, so the view's normal click and
                    // scroll handling still runs.
                    return false;
                }
            });
        }
        if (view instanceof ViewGroup) {
            ViewGroup groupView = (ViewGroup) view;
            for (int i = 0; i < groupView.getChildCount(); i++) {
                View childView = groupView.getChildAt(i);
                bindHideKeyboardTouch(childView);
            }
        }
    }
}
