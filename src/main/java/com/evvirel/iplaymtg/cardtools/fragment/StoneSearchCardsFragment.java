/*
 * Hearthstone card search screen: a name field, three tabs (mode, rarity, series) that open a
 * three-per-row chip panel, and two rows of faction icons plus a row of mana icons. Each filter
 * change goes through applyFilters, which rewrites the shared params map and restarts paging at
 * page 0. loadCards then sends params with the current page through presenter.saveRecord, and
 * showData appends each card page to a four-column grid. The loading, reloadPending, pageIndex and
 * noMorePages fields form a small state machine, so only one card request is outstanding and a
 * stale response is swapped for the current query. onCreateView must bind views, run initData
 * before initViews (which iterates the filter lists), then request the first page and the series
 * list.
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
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneSeriesBean;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneSeriesJson;
import com.evvirel.iplaymtg.cardtools.bean.SeriesBean;
import com.evvirel.iplaymtg.cardtools.biz.CardViewUtils;
import com.evvirel.iplaymtg.cardtools.stone.StoneCardDetailActivity;
import com.evvirel.iplaymtg.common.base.BaseFragment;

import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.AppUtils;
import app.util3.GlideUtils;
import app.util3.KeyboardUtils;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 石头搜索页面
 */

public class StoneSearchCardsFragment extends BaseFragment implements DataView {
    /**
     * Set from getActivity in initData. Every resource lookup and every dynamically created view
     * afterwards uses it.
     */
    private Context context;
    private DataPresenter presenter;
    /**
     * The one query map sent with each card request. loadCards writes "page" into it, applyFilters
     * puts or removes the filter keys, and a card tap copies it into keys/values for the detail
     * screen.
     */
    private HashMap<String, Object> params;
    private SharedPreferences prefs;

    private String token;
    private boolean isNight, loggedIn;
    /**
     * pageIndex is the next page to ask for: showData bumps it after adding each page. totalSize
     * comes from the first page only. selectedTab is -1 while no chip panel is open.
     */
    private int pageIndex, totalSize, selectedTab = -1
            ;//0 MODE 1 RARITY 2 SERIES

    private String nameRule;
    /**
     * The filters hold localized display strings, not codes, and are compared against getString
     * results. "All" is the R.string.all text, and an empty string counts as no filter in
     * applyFilters.
     */
    private String modeFilter, rarityFilter, seriesFilter;
    /**
     * An empty factionFilter and a manaFilter of -1 mean no filter. A manaFilter of 9 stands for
     * the "9+" icon and is sent as manaMore instead of manaNormal.
     */
    private String factionFilter = "";
    private int manaFilter = -1;
    /**
     * True from the moment loadCards sends a request until showData or showResult handles its
     * answer. While it is true, loadCards sends nothing.
     */
    private boolean loading = false;
    // Set when the query restarts while a request is pending. That response is dropped and the
    // current query is sent in its place.
    private boolean reloadPending = false;

    private SearchCardListAdapter cardAdapter;

    /**
     * Stays null until the series response arrives. Until then a tap on the series tab only
     * re-requests the list.
     */
    private ArrayList<SeriesBean> seriesList;
    private ArrayList<String> modeNames, rarityNames, faction1Names, faction2Names;
    private ArrayList<Integer> manaValues;

    /**
     * Parallel lists filled by collectParams: index i of keys pairs with index i of values. Both
     * are passed to the detail activity.
     */
    private ArrayList<String> keys = new ArrayList<>();
    private ArrayList<String> values = new ArrayList<>();
    /**
     * When true, loadCards only stops the refresh spinner and sends no request. initData and
     * applyFilters reset it to false.
     */
    private boolean noMorePages = false;

    /**
     * Public so the binder in the same package can assign these directly. They are null after
     * onDestroyView unbinds.
     */
    @Bind(R.id.tab_0_title)
    public TextView tab0Title;
    @Bind(R.id.tab_1_title)
    public TextView tab1Title;
    @Bind(R.id.tab_2_title)
    public TextView tab2Title;
    @Bind(R.id.search_tx)
    public TextView searchTx;
    @Bind(R.id.select_sub_ll)
    public LinearLayout selectSubLl;
    @Bind(R.id.name_rule_tx)
    public EditText nameRuleTx;
    @Bind(R.id.faction_ll)
    public LinearLayout faction1Ll;
    @Bind(R.id.faction2_ll)
    public LinearLayout faction2Ll;
    @Bind(R.id.mana_ll)
    public LinearLayout manaLl;
    @Bind(R.id.dv0)
    public View dv0;
    @Bind(R.id.tab_1_dv)
    public View tab1Dv;
    @Bind(R.id.tab_0_dv)
    public View tab0Dv;
    @Bind(R.id.recyclerView_rl)
    public RelativeLayout rRl;
    @Bind(R.id.linear_gwent_search)
    public RelativeLayout linearGwentSearch;
    @Bind(R.id.recycler_view)
    public RecyclerView listSrlv;
    @Bind(R.id.srlv_news_list)
    public SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.null_linear)
    public LinearLayout nullLinear;
    @Bind(R.id.select_rl)
    public RelativeLayout selectRl;
    @Bind(R.id.select_item_ll)
    public LinearLayout selectItemLl;
    @Bind(R.id.topmenu)
    public RelativeLayout topmenu;
    @Bind(R.id.page)
    public RelativeLayout page;
    @Bind(R.id.page_cancel_iv)
    public ImageView pageCancelIv;
    @Bind(R.id.loading_layout)
    public RelativeLayout cardRl;
    @Bind(R.id.null_view)
    public ImageView nullView;
    @Bind(R.id.covor_view)
    public View coverView;
    /**
     * Kept so applyTheme can look up the page container from the inflated layout.
     */
    private View rootView;

    /**
     * Three cases: paging stopped, so only the spinner ends; a request already pending, so the
     * call does nothing; otherwise the current pageIndex is sent with params and loading is set.
     */
    private void loadCards() {
        if (noMorePages) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        if (!loading) {
            params.put("page", pageIndex);
            // Set before the presenter call so a scroll event that fires during the request cannot
            // start a duplicate one.
            loading = true;
            presenter.saveRecord("hearthstone", params);
        }
    }

    //获取石头系列数据
    private void fetchSeries() {
        // The answer is handled in showData as a HearthStoneSeriesJson, which fills seriesList.
        presenter.sendKappaTwoEvent("hearthstone", 0);
    }

    private void initData() {
        context = this.getActivity();
        // Defaults to wild, matching the "wild"=1 key put below, so the first query and the mode
        // panel's highlighted chip agree.
        modeFilter = getString(R.string.wild);
        rarityFilter = context.getString(R.string.all);
        seriesFilter = context.getString(R.string.all);
        presenter = new DataPresenter(this, context);
        // Reads the night-mode flag, token, login state and the image preference from the app's
        // private preferences file.
        prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        isNight = prefs.getBoolean("isNight", false);
        token = prefs.getString("Token", "");
        loggedIn = prefs.getBoolean("user_login_state", false);
        params = new HashMap<>();
        pageIndex = 0;
        noMorePages = false;
        // The map holds mixed value types, the string "44" and the integer 1, because it is
        // declared with Object values.
        params.put("statistic", "total");//默认所有
        params.put("size", "44");
        params.put("wild", 1);
        // Must run before initViews, which builds the faction and mana rows and the chip panels
        // from these lists.
        initFilterLists();
    }

    //初始化搜索、列表相关
    private void initViews() {
        pageCancelIv.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) nameRuleTx.getLayoutParams();
        // The margin is converted with dip2px so the 33dp shift scales with screen density.
        params1.leftMargin = -ScreenUtils.dip2px(context, 33);
        nameRuleTx.setLayoutParams(params1);
        searchTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so input made only of spaces becomes empty and applyFilters
                // drops name_rule.
                nameRule = nameRuleTx.getText().toString().trim();
                KeyboardUtils.hideKeyboard(context, searchTx);
                StoneSearchCardsFragment.refreshSearch(StoneSearchCardsFragment.this);
            }
        });
        nullView.setImageResource(AppUtils.isComplexFontEnabled(context) ? R.drawable.nav_online_search_day_tw : R.drawable.nav_online_search_day);
        tab0Title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tab that is already open closes its panel instead of rebuilding it.
                if (selectedTab != 0) {
                    StoneSearchCardsFragment.selectTab(StoneSearchCardsFragment.this, 0);
                    selectedTab = 0;
                    selectSubLl.setVisibility(View.VISIBLE);
                    selectSubLl.removeAllViews();
                    LinearLayout linearLayout = null;
                    int i = 0;
                    // Starts a new horizontal row every third item. For example, the six rarity
                    // names fill two rows of three, and the three mode names fill one.
                    for (String name : modeNames) {
                        if (i % 3 == 0) {
                            linearLayout = CardViewUtils.createVerticalLayout(context);
                            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                            selectSubLl.addView(linearLayout);
                        }
                        i++;
                        // The current mode is passed so createOptionView can draw the matching
                        // chip as selected.
                        linearLayout.addView(createOptionView("mode", name, StoneSearchCardsFragment.getModeFilter(StoneSearchCardsFragment.this)));
                    }
                    // The cover view under the panel catches outside taps and closes the panel
                    // through its touch listener.
                    if (!coverView.isShown())
                        coverView.setVisibility(View.VISIBLE);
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
        });
        // Returns true so touches on the panel's empty space end there and do not reach the views
        // behind it.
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
                    StoneSearchCardsFragment.selectTab(StoneSearchCardsFragment.this, 1);
                    selectedTab = 1;
                    selectSubLl.setVisibility(View.VISIBLE);
                    selectSubLl.removeAllViews();
                    LinearLayout linearLayout = null;
                    int i = 0;
                    for (String name : rarityNames) {
                        if (i % 3 == 0) {
                            linearLayout = CardViewUtils.createVerticalLayout(context);
                            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                            selectSubLl.addView(linearLayout);
                        }
                        i++;
                        linearLayout.addView(createOptionView("rarity", name, rarityFilter));
                    }
                    if (!coverView.isShown())
                        coverView.setVisibility(View.VISIBLE);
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
        });
        tab2Title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no series list yet, the tap only requests it. The user must tap again once
                // showData has stored the list.
                if (seriesList == null) {
                    StoneSearchCardsFragment.requestSeries(StoneSearchCardsFragment.this);
                    return;
                }
                if (selectedTab != 2) {
                    StoneSearchCardsFragment.selectTab(StoneSearchCardsFragment.this, 2);
                    selectedTab = 2;
                    selectSubLl.setVisibility(View.VISIBLE);
                    selectSubLl.removeAllViews();
                    LinearLayout linearLayout = null;
                    int i = 0;
                    for (SeriesBean seriesBean : seriesList) {
                        // In standard mode, series whose getStandard() is 0 are skipped. Skipped
                        // entries do not advance i, so rows stay three wide. The prepended "All"
                        // entry has standard 1 and is always listed.
                        if (StoneSearchCardsFragment.getModeFilter(StoneSearchCardsFragment.this).equals(getString(R.string.standard)) && ((HearthStoneSeriesBean) seriesBean).getStandard() == 0)
                            continue;
                        if (i % 3 == 0) {
                            linearLayout = CardViewUtils.createVerticalLayout(context);
                            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                            selectSubLl.addView(linearLayout);
                        }
                        i++;
                        linearLayout.addView(createOptionView("series", seriesBean.getName(), StoneSearchCardsFragment.getSeriesFilter(StoneSearchCardsFragment.this)));
                    }
                    if (!coverView.isShown())
                        coverView.setVisibility(View.VISIBLE);
                } else {
                    selectedTab = -1;
                    if (isNight) {
                        tab2Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
                    } else {
                        tab2Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                    }
                    selectSubLl.setVisibility(View.GONE);
                    coverView.setVisibility(View.GONE);
                }
            }
        });
        //加载种族
        for (String factionName : faction1Names) {
            // Each faction name doubles as its asset image name. The row size is passed so the
            // icons split the screen width equally.
            faction1Ll.addView(createFactionView("faction", factionName, "file:///android_asset/img/stone/searchFaction/" + factionName + ".png", faction1Names.size()));
        }
        for (String factionName : faction2Names) {
            faction2Ll.addView(createFactionView("faction", factionName, "file:///android_asset/img/stone/searchFaction/" + factionName + ".png", faction2Names.size()));
        }
        //加载法力
        for (Integer i : manaValues) {
            // The top mana value 9 uses the "9+" image, since applyFilters treats it as nine or
            // more.
            if (i != 9) {
                manaLl.addView(createFactionView("mana", String.valueOf(i), "file:///android_asset/img/stone/cmana/" + i + ".png", manaValues.size()));
            } else
                manaLl.addView(createFactionView("mana", String.valueOf(i), "file:///android_asset/img/stone/cmana/" + i + "+.png", manaValues.size()));
        }
        cardAdapter = new SearchCardListAdapter(context, isNight, prefs.getBoolean("ShowArticleImg", true), "hearthstone", Glide.with(this));
        // Four columns, scrolling vertically.
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        listSrlv.setLayoutManager(mLayoutManager);
        listSrlv.setAdapter(cardAdapter);

        listSrlv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Pull-to-refresh is enabled only when the first child's top is at or below 0,
                // meaning the list is scrolled to the top, so scrolling back up inside the list
                // does not trigger a refresh.
                int topRowVerticalPosition =
                        (recyclerView == null || recyclerView.getChildCount() == 0) ?
                                0 : recyclerView.getChildAt(0).getTop();
                if (swipeRefreshLayout != null)
                    swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager layoutManager = ((StaggeredGridLayoutManager) recyclerView.getLayoutManager());
                    int[] lastVisibleItemPosition = layoutManager.findLastVisibleItemPositions(null);
                    int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                    // Only the first column's last visible position is checked. For example, with
                    // 44 cards loaded, reaching position 36 while scrolling down calls
                    // loadNextPage; loadCards ignores repeats while a request is pending.
                    if (lastVisibleItemPosition[0] >= totalItemCount - 8 && dy > 0) {//还剩8个item自动加载
                        StoneSearchCardsFragment.loadNextPage(StoneSearchCardsFragment.this);
                    }
                }
            }

        });
        // Closes the panel and resets all tab colors without changing any filter or sending a
        // query.
        coverView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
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
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarts from page 0 and keeps the filters. If a request is still in flight,
                // its response is dropped and page 0 is sent when it arrives.
                StoneSearchCardsFragment.setPage(StoneSearchCardsFragment.this, 0);
                if (loading) reloadPending = true;
                StoneSearchCardsFragment.loadNextPage(StoneSearchCardsFragment.this);
            }
        });
        nullView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries from page 0. Unlike a pull-to-refresh, it does not set reloadPending, so
                // if a request is already pending the call is ignored.
                StoneSearchCardsFragment.setPage(StoneSearchCardsFragment.this, 0);
                StoneSearchCardsFragment.loadNextPage(StoneSearchCardsFragment.this);
            }
        });
        cardAdapter.setListener(new SearchCardListAdapter.OnCardActionListener() {
            @Override
            public void onCardClick(int position) {
                // Snapshots the current query into keys/values so the detail activity receives it
                // as string lists.
                collectParams(StoneSearchCardsFragment.getParams(StoneSearchCardsFragment.this));
                Bundle bundle = new Bundle();
                bundle.putInt("index", position);
                bundle.putIntArray("cids", StoneSearchCardsFragment.getAdapter(StoneSearchCardsFragment.this).getValidCardIds());
                bundle.putInt("cardId", StoneSearchCardsFragment.getAdapter(StoneSearchCardsFragment.this).getCardList().get(position).getId());
                // pageIndex has already been advanced past the last loaded page, so this is the
                // next page that would be requested.
                bundle.putInt("page", StoneSearchCardsFragment.getPage(StoneSearchCardsFragment.this));
                bundle.putInt("totalSize", StoneSearchCardsFragment.getTotalSize(StoneSearchCardsFragment.this));
                bundle.putString("game", "hearthstone");
                bundle.putStringArrayList("keys", StoneSearchCardsFragment.getKeys(StoneSearchCardsFragment.this));
                bundle.putStringArrayList("values", StoneSearchCardsFragment.getValues(StoneSearchCardsFragment.this));
                Intent intent = new Intent(context, StoneCardDetailActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }

            @Override
            public void onLookMoreClick(int position) {
            }
        });
    }

    private void initFilterLists() {
        // The mode order is standard, wild, classics, which is the order the chips appear in the
        // mode panel.
        modeNames = new ArrayList<>();
        modeNames.add(getString(R.string.standard));
        modeNames.add(getString(R.string.wild));
        modeNames.add(getString(R.string.classics));
        rarityNames = new ArrayList<>();
        rarityNames.add(getString(R.string.all));
        rarityNames.add(getString(R.string.legend));
        rarityNames.add(getString(R.string.epic));
        rarityNames.add(getString(R.string.rarity));
        rarityNames.add(getString(R.string.normal));
        rarityNames.add(getString(R.string.base));
        // The twelve factions are split six and six across the two icon rows.
        faction1Names = new ArrayList<>();
        // These English names are sent as the "faction" value and also form the icon asset paths
        // and the view tags.
        faction1Names.add("Demonhunter");
        faction1Names.add("Druid");
        faction1Names.add("Hunter");
        faction1Names.add("Mage");
        faction1Names.add("Paladin");
        faction1Names.add("Priest");
        faction2Names = new ArrayList<>();
        faction2Names.add("Rogue");
        faction2Names.add("Shaman");
        faction2Names.add("Warlock");
        faction2Names.add("Warrior");
        faction2Names.add("Deathknight");
        faction2Names.add("Neutral");

        // Mana values 0 to 8 filter exactly. 9 is shown as "9+" and sent as manaMore.
        manaValues = new ArrayList<>();
        manaValues.add(0);
        manaValues.add(1);
        manaValues.add(2);
        manaValues.add(3);
        manaValues.add(4);
        manaValues.add(5);
        manaValues.add(6);
        manaValues.add(7);
        manaValues.add(8);
        manaValues.add(9);
    }

    private void applyTheme() {
        // In night mode, backgrounds, dividers, tab text and the empty-state image are recolored.
        // In day mode only rRl's background is set, and the rest keeps the layout's colors.
        if (isNight) {
            rootView.findViewById(R.id.page).setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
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
            nullView.setImageResource(AppUtils.isComplexFontEnabled(context) ? R.drawable.nav_online_search_night_tw : R.drawable.nav_online_search_night);
        } else {
            rRl.setBackgroundColor(context.getResources().getColor(R.color.color_F1F1F1));
        }
    }

    /**
     * Rebuilds params from the filter fields and queries from page 0. If an older request is
     * pending, its response is dropped and the new query goes out then. Each filter either puts its key or
     * removes it, so a cleared filter never leaves a stale key behind.
     */
    private void applyFilters() {
        // Paging restarts. Copying loading into reloadPending means a pending request's answer
        // will be discarded and this query sent in its place. With nothing pending, the flag stays
        // false.
        pageIndex = 0;
        noMorePages = false;
        reloadPending = loading;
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
        if (TextUtils.isEmpty(modeFilter)) {
            params.remove("standard");
            params.remove("wild");
            params.remove("classic");
        } else {
            // Exactly one of standard, wild and classic is set to 1 and the other two are removed.
            // For example, choosing classics puts classic=1 and drops standard and wild.
            if (modeFilter.equals(getString(R.string.standard))) {
                params.put("standard", 1);
                params.remove("wild");
                params.remove("classic");
            } else if (modeFilter.equals(context.getString(R.string.classics))) {
                params.put("classic", 1);
                params.remove("standard");
                params.remove("wild");
            } else {
                params.put("wild", 1);
                params.remove("standard");
                params.remove("classic");
            }
            tab0Title.setText(modeFilter);
        }
        // Choosing "All" rarity removes the key and labels the tab with all_rarity instead of the
        // filter text.
        if (TextUtils.isEmpty(rarityFilter) || rarityFilter.equals(getString(R.string.all))) {
            tab1Title.setText(R.string.all_rarity);
            params.remove("rarity");
        } else {
            tab1Title.setText(rarityFilter);
            params.put("rarity", rarityFilter);
        }
        if (TextUtils.isEmpty(seriesFilter) || seriesFilter.equals(getString(R.string.all))) {
            params.remove("series");
            tab2Title.setText(R.string.all_set);
        } else {
            tab2Title.setText(seriesFilter);
            // The series is chosen by display name, and its id is what goes into params.
            for (SeriesBean seriesBean : seriesList) {
                if (seriesBean.getName().equals(seriesFilter))
                    params.put("series", seriesBean.getId());
            }
        }
        if (isNight) {
            tab0Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
            tab1Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
            tab2Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
        } else {
            tab0Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
            tab1Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
            tab2Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
        }
        // Any filter change also closes an open panel and clears tab highlights, so panels are
        // always rebuilt from the new filter values.
        selectedTab = -1;
        selectSubLl.setVisibility(View.GONE);
        coverView.setVisibility(View.GONE);
        // For example, manaFilter 3 sends manaNormal=3, 9 sends manaMore=9, and -1 sends neither.
        if (manaFilter == -1) {
            params.remove("manaNormal");
            params.remove("manaMore");
        } else {
            if (manaFilter == 9) {
                params.put("manaMore", manaFilter);
                params.remove("manaNormal");
            } else {
                params.put("manaNormal", manaFilter);
                params.remove("manaMore");
            }
        }
        // If a request is still pending, this call sends nothing; the reloadPending flag set above
        // makes that response trigger this query instead.
        loadCards();
    }

    /**
     * The chosen tab gets the page background so it reads as attached to the open panel, and the
     * other two get the tab-bar color. An index outside 0 to 2 leaves all three unchanged.
     */
    private void updateTabColors(int index) {
        if (isNight) {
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
     * Applies the unselected chip look. A null chip is ignored because findViewWithTag finds
     * nothing when the previously selected option is not in the current panel, for example a
     * series hidden in standard mode.
     */
    private void applyChipTheme(View chip) {
        if (chip == null) return;
        if (isNight) {
            chip.setBackgroundResource(R.drawable.bg_stoke_e7);
            ((TextView) chip).setTextColor(context.getResources().getColor(R.color.color_e6));
        } else {
            chip.setBackgroundResource(R.drawable.full_blue_stoke_voil);
            ((TextView) chip).setTextColor(context.getResources().getColor(R.color.primary_color));
        }
    }

    //开始刷新搜索条件
    public static void refreshSearch(StoneSearchCardsFragment stoneSearchCardsFragment) {
        stoneSearchCardsFragment.applyFilters();
    }

    //更新标签背景色
    public static void selectTab(StoneSearchCardsFragment stoneSearchCardsFragment, int index) {
        stoneSearchCardsFragment.updateTabColors(index);
    }

    public static void applyChipStyle(StoneSearchCardsFragment stoneSearchCardsFragment, View chip) {
        stoneSearchCardsFragment.applyChipTheme(chip);
    }

    public static ArrayList getModeNames(StoneSearchCardsFragment stoneSearchCardsFragment) {
        return stoneSearchCardsFragment.modeNames;
    }

    public static String getModeFilter(StoneSearchCardsFragment stoneSearchCardsFragment) {
        return stoneSearchCardsFragment.modeFilter;
    }

    public static String setModeFilter(StoneSearchCardsFragment stoneSearchCardsFragment, String modeFilter) {
        stoneSearchCardsFragment.modeFilter = modeFilter;
        return modeFilter;
    }

    public static int getSelectedTab(StoneSearchCardsFragment stoneSearchCardsFragment) {
        return stoneSearchCardsFragment.selectedTab;
    }

    public static int setSelectedTab(StoneSearchCardsFragment stoneSearchCardsFragment, int index) {
        stoneSearchCardsFragment.selectedTab = index;
        return index;
    }

    public static boolean isNightMode(StoneSearchCardsFragment stoneSearchCardsFragment) {
        return stoneSearchCardsFragment.isNight;
    }

    public static ArrayList getRarityNames(StoneSearchCardsFragment stoneSearchCardsFragment) {
        return stoneSearchCardsFragment.rarityNames;
    }

    public static String getRarityFilter(StoneSearchCardsFragment stoneSearchCardsFragment) {
        return stoneSearchCardsFragment.rarityFilter;
    }

    public static String setRarityFilter(StoneSearchCardsFragment stoneSearchCardsFragment, String rarityFilter) {
        stoneSearchCardsFragment.rarityFilter = rarityFilter;
        return rarityFilter;
    }

    public static String setNameRule(StoneSearchCardsFragment stoneSearchCardsFragment, String name) {
        stoneSearchCardsFragment.nameRule = name;
        return name;
    }

    public static Context getContext(StoneSearchCardsFragment stoneSearchCardsFragment) {
        return stoneSearchCardsFragment.context;
    }

    public static ArrayList getSeriesList(StoneSearchCardsFragment stoneSearchCardsFragment) {
        return stoneSearchCardsFragment.seriesList;
    }

    public static void requestSeries(StoneSearchCardsFragment stoneSearchCardsFragment) {
        stoneSearchCardsFragment.fetchSeries();
    }

    public static String getSeriesFilter(StoneSearchCardsFragment stoneSearchCardsFragment) {
        return stoneSearchCardsFragment.seriesFilter;
    }

    public static String setSeriesFilter(StoneSearchCardsFragment stoneSearchCardsFragment, String seriesFilter) {
        stoneSearchCardsFragment.seriesFilter = seriesFilter;
        return seriesFilter;
    }

    public static void loadNextPage(StoneSearchCardsFragment stoneSearchCardsFragment) {
        stoneSearchCardsFragment.loadCards();
    }

    public static int getPage(StoneSearchCardsFragment stoneSearchCardsFragment) {
        return stoneSearchCardsFragment.pageIndex;
    }

    public static int setPage(StoneSearchCardsFragment stoneSearchCardsFragment, int index) {
        stoneSearchCardsFragment.pageIndex = index;
        return index;
    }

    public static HashMap getParams(StoneSearchCardsFragment stoneSearchCardsFragment) {
        return stoneSearchCardsFragment.params;
    }

    public static SearchCardListAdapter getAdapter(StoneSearchCardsFragment stoneSearchCardsFragment) {
        return stoneSearchCardsFragment.cardAdapter;
    }

    public static int getTotalSize(StoneSearchCardsFragment stoneSearchCardsFragment) {
        return stoneSearchCardsFragment.totalSize;
    }

    public static ArrayList getKeys(StoneSearchCardsFragment stoneSearchCardsFragment) {
        return stoneSearchCardsFragment.keys;
    }

    public static ArrayList getValues(StoneSearchCardsFragment stoneSearchCardsFragment) {
        return stoneSearchCardsFragment.values;
    }

    //创建种族和法力搜索选项
    @NonNull
    public ImageView createFactionView(String type, String text, String ico, int l) {
        // The square size is the screen width minus 14dp and minus 2dp of margin per icon, shared
        // out over l icons. For example, a 1080px screen with 42px for 14dp, 6px for 2dp and six
        // icons gives (1080 - 42 - 36) / 6 = 167px.
        int width = (ScreenUtils.getWindowWidth(context) - ScreenUtils.dip2px(context, 14) - ScreenUtils.dp2px(context, 2) * l) / l;
        ImageView textView = new ImageView(context);
        textView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
        params.setMargins(0, 0, ScreenUtils.dp2px(context, 2), 0);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        textView.setLayoutParams(params);
        GlideUtils.loadAvatarNoAnim(textView, ico, 10, false);
        // The combined tag, such as "factionMage" or "mana9", lets onFilterChipClick find the
        // previously selected icon with findViewWithTag.
        textView.setTag(R.id.tag_first, type);
        textView.setTag(R.id.tag_second, text);
        textView.setTag(type + text);
        // Unselected icons are scaled to 0.82 and faded to 0.6. The selected icon is shown at full
        // scale and opacity.
        textView.setScaleX(0.82f);
        textView.setScaleY(0.82f);
        textView.setAlpha(0.6f);
        textView.setOnClickListener(v -> {
            onFilterChipClick(v);
        });
        return textView;
    }

    //点击法力种族
    private void onFilterChipClick(View chip) {
        String type = (String) chip.getTag(R.id.tag_first);
        String text = (String) chip.getTag(R.id.tag_second);
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("faction")) {
                if (factionFilter.equals(text)) {
                    chip.setScaleX(0.82f);
                    chip.setScaleY(0.82f);
                    chip.setAlpha(0.6f);
                    factionFilter = "";
                } else {
                    if (!TextUtils.isEmpty(factionFilter)) {
                        // The old faction may sit in either row, so both rows are searched and a
                        // miss in one is skipped.
                        View chip1 = faction1Ll.findViewWithTag(type + factionFilter);
                        if (chip1 != null) {
                            chip1.setScaleX(0.82f);
                            chip1.setScaleY(0.82f);
                            chip1.setAlpha(0.6f);
                        }
                        View chip2 = faction2Ll.findViewWithTag(type + factionFilter);
                        if (chip2 != null) {
                            chip2.setScaleX(0.82f);
                            chip2.setScaleY(0.82f);
                            chip2.setAlpha(0.6f);
                        }
                    }
                    chip.setScaleX(1.0f);
                    chip.setScaleY(1.0f);
                    chip.setAlpha(1.0f);
                    factionFilter = text;
                }
            } else if (type.equals("mana")) {
                // The text always comes from String.valueOf on an Integer, so the parse sees a
                // digit string.
                int mana = Integer.parseInt(text);
                if (manaFilter == mana) {
                    chip.setScaleX(0.82f);
                    chip.setScaleY(0.82f);
                    chip.setAlpha(0.6f);
                    manaFilter = -1;
                } else {
                    if (manaFilter != -1) {
                        manaLl.findViewWithTag(type + manaFilter).setScaleX(0.82f);
                        manaLl.findViewWithTag(type + manaFilter).setScaleY(0.82f);
                        manaLl.findViewWithTag(type + manaFilter).setAlpha(0.6f);
                    }
                    chip.setScaleX(1.0f);
                    chip.setScaleY(1.0f);
                    chip.setAlpha(1.0f);
                    manaFilter = mana;
                }
            }
            applyFilters();
        }
    }

    //筛选卡牌模式、稀有度、系列
    @NonNull
    public TextView createOptionView(String type, String text, String selected) {//筛选卡牌
        // Three chips per row with 7dp margins on both sides of each, so 42dp = 6 × 7dp is taken
        // off before dividing the width by 3.
        int width = (ScreenUtils.getWindowWidth(context) - ScreenUtils.dip2px(context, 42)) / 3;
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ScreenUtils.dp2px(context, 30));
        params.setMargins(ScreenUtils.dp2px(context, 7), ScreenUtils.dp2px(context, 7), ScreenUtils.dp2px(context, 7), ScreenUtils.dp2px(context, 7));
        params.gravity = Gravity.CENTER_HORIZONTAL;
        textView.setLayoutParams(params);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setGravity(Gravity.CENTER);
        textView.setTag(R.id.tag_first, type);
        // The plain tag is the display text, which the click handlers use to find the currently
        // selected chip in the panel.
        textView.setTag(text);
        textView.setText(text);
        // The chip matching the current filter gets a filled background with light text. All
        // others get the theme's outline style.
        if (selected.equals(text)) {
            textView.setBackgroundResource(R.drawable.full_blue_btn_voil);
            textView.setTextColor(context.getResources().getColor(R.color.color_ff));
        } else applyChipTheme(textView);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String type = (String) v.getTag(R.id.tag_first);
                String text = (String) v.getTag();
                if (!TextUtils.isEmpty(type)) {
                    if (type.equals("mode")) {
                        if (StoneSearchCardsFragment.getModeFilter(StoneSearchCardsFragment.this) != text) {
                            // The previously selected mode chip is found by its text tag and
                            // returned to the unselected style before this one is highlighted.
                            StoneSearchCardsFragment.applyChipStyle(StoneSearchCardsFragment.this, selectSubLl.findViewWithTag(StoneSearchCardsFragment.getModeFilter(StoneSearchCardsFragment.this)));
                            v.setBackgroundResource(R.drawable.full_blue_btn_voil);
                            ((TextView) v).setTextColor(context.getResources().getColor(R.color.color_ff));
                            StoneSearchCardsFragment.setModeFilter(StoneSearchCardsFragment.this, text);
                        }
                    } else if (type.equals("rarity")) {
                        // Tapping the selected rarity clears the filter back to "All" and
                        // highlights the "All" chip if it is in the panel.
                        if (StoneSearchCardsFragment.getRarityFilter(StoneSearchCardsFragment.this).equals(text) || text.equals("rarity")) {
                            if (!StoneSearchCardsFragment.getRarityFilter(StoneSearchCardsFragment.this).equals(getString(R.string.all)))
                                StoneSearchCardsFragment.applyChipStyle(StoneSearchCardsFragment.this, v);
                            if (selectSubLl.findViewWithTag(getString(R.string.all)) != null) {
                                selectSubLl.findViewWithTag(getString(R.string.all)).setBackgroundResource(R.drawable.full_blue_btn_voil);
                                ((TextView) selectSubLl.findViewWithTag(getString(R.string.all))).setTextColor(context.getResources().getColor(R.color.color_ff));
                            }
                            StoneSearchCardsFragment.setRarityFilter(StoneSearchCardsFragment.this, getString(R.string.all));
                        } else {
                            StoneSearchCardsFragment.applyChipStyle(StoneSearchCardsFragment.this, selectSubLl.findViewWithTag(StoneSearchCardsFragment.getRarityFilter(StoneSearchCardsFragment.this)));
                            v.setBackgroundResource(R.drawable.full_blue_btn_voil);
                            ((TextView) v).setTextColor(context.getResources().getColor(R.color.color_ff));
                            StoneSearchCardsFragment.setRarityFilter(StoneSearchCardsFragment.this, text);
                        }
                    } else if (type.equals("series")) {
                        // Tapping the selected series resets it to "All". The "All" chip is not
                        // re-highlighted here, but applyFilters closes the panel, and the next
                        // open rebuilds it from seriesFilter.
                        if (StoneSearchCardsFragment.getSeriesFilter(StoneSearchCardsFragment.this).equals(text)) {
                            StoneSearchCardsFragment.setSeriesFilter(StoneSearchCardsFragment.this, getString(R.string.all));
                            StoneSearchCardsFragment.applyChipStyle(StoneSearchCardsFragment.this, v);
                        } else {
                            if (!StoneSearchCardsFragment.getSeriesFilter(StoneSearchCardsFragment.this).equals(getString(R.string.all)))
                                StoneSearchCardsFragment.applyChipStyle(StoneSearchCardsFragment.this, selectSubLl.findViewWithTag(StoneSearchCardsFragment.getSeriesFilter(StoneSearchCardsFragment.this)));
                            v.setBackgroundResource(R.drawable.full_blue_btn_voil);
                            ((TextView) v).setTextColor(context.getResources().getColor(R.color.color_ff));
                            StoneSearchCardsFragment.setSeriesFilter(StoneSearchCardsFragment.this, text);
                        }
                    }
                    // Each tap reruns the search at once, which also closes the panel.
                    StoneSearchCardsFragment.refreshSearch(StoneSearchCardsFragment.this);
                }
            }
        });
        return textView;
    }

    /**
     * Both lists are cleared first, so a null map leaves them empty. The order follows the map's
     * iteration order, but each key and its value share an index.
     */
    public void collectParams(HashMap<String, Object> params) {
        keys.clear();
        values.clear();
        if (params == null) return;
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            keys.add(entry.getKey());
            values.add(String.valueOf(entry.getValue()));
        }
    }

    /**
     * An empty adapter shows the empty-state image and hides the list. The image is tappable and
     * reloads page 0.
     */
    public void updateEmptyState() {
        if (cardAdapter.getItemCount() == 0) {
            nullView.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        } else {
            nullView.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showResult(Object obj) {
        // Handles a reply that is a message instead of data. The request is finished either way;
        // if the query changed meanwhile, the current one is sent instead of showing the message.
        loading = false;
        if (reloadPending) {
            reloadPending = false;
            loadCards();
            return;
        }
        swipeRefreshLayout.setRefreshing(false);
        updateEmptyState();
        ToastUtils.showToastWithAppContext((String) obj);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent. The views are bound right after, and before initViews and
        // applyTheme touch them.
        rootView = inflater.inflate(R.layout.activity_hs_card_search_layout, null);
        ButterKnife.bind(this, rootView);
        initData();
        initViews();
        applyTheme();
        // The first card page and the series list are requested together. Only the card request is
        // tracked by loading.
        loadCards();
        fetchSeries();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending responses are dropped with the presenter. onCreateView creates a new one.
        presenter.detachView();
        // Reset so the recreated view's first loadCards is not blocked by a request whose answer
        // will never be delivered.
        loading = false;
        reloadPending = false;
        ButterKnife.unbind(this);
    }

    @Override
    public void showData(Object obj) {//显示网络请求返回的数据
        if (obj instanceof HearthStoneCardListJson) {
            // This page answers an outdated query, so it is discarded and the current params are
            // sent from page 0.
            if (reloadPending) {
                reloadPending = false;
                loading = false;
                loadCards();
                return;
            }
            // The total is taken only from the first page of a query.
            if (pageIndex == 0) totalSize = ((HearthStoneCardListJson) obj).getTotal();
            // The page is added under its index, and then pageIndex is advanced. For example, the
            // first reply adds page 0 and leaves pageIndex at 1 for the next scroll-triggered
            // request.
            cardAdapter.addCards(((HearthStoneCardListJson) obj).getList(), pageIndex++);
            loading = false;
            swipeRefreshLayout.setRefreshing(false);
            updateEmptyState();
        } else if (obj instanceof HearthStoneSeriesJson) {
            // An "All" entry is put first, with standard 1, so it survives the standard-mode
            // filter in the series panel and matches the reset value of seriesFilter.
            seriesList = ((HearthStoneSeriesJson) obj).getList();
            HearthStoneSeriesBean seriesBean = new HearthStoneSeriesBean();
            seriesBean.setStandard(1);
            seriesBean.setName(getString(R.string.all));
            seriesList.add(0, seriesBean);
        } else if (obj instanceof CardCollectionJson) {
            CardCollectionJson json = (CardCollectionJson) obj;
            // Reports the result of a collection request: the success string on success, otherwise
            // the server's message.
            if (json.isSuccess()) {
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.collection_success));
            } else {
                ToastUtils.showToastWithAppContext(json.getMsg());
            }
        }
    }
}
