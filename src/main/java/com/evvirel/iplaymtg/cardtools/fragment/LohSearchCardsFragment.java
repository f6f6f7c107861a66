/*
 * Drives a card search screen for the "herolegend" game: filter controls build a query map, each
 * query is fetched page by page through the presenter, and the loaded cards fill a four-column
 * grid with a full-screen preview on top. onCreateView binds the views, initData sets up
 * preferences, the presenter and the filter options, setupViews wires the listeners, applyTheme
 * colours the screen, and loadMore asks for page 0. The fields requesting, reloadPending and page
 * are shared by every listener: at most one request is out at a time, and a filter change made
 * while one is out is sent only after its reply reaches showData or showResult. Type and rarity
 * are picked from chips in a drop-down panel and faction and mana from icon rows; every pick
 * funnels through applyFilters.
 */
package com.evvirel.iplaymtg.cardtools.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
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
import com.evvirel.iplaymtg.cardtools.bean.LohCardListJson;
import com.evvirel.iplaymtg.cardtools.biz.CardViewUtils;
import com.evvirel.iplaymtg.cardtools.common.CardDetailActivity;
import com.evvirel.iplaymtg.common.base.BaseFragment;

import app.card.preview2.CardStrings;
import app.card.preview2.HsCardPreview;
import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.AppUtils;
import app.util3.AssetImageUtils;
import app.util3.HtmlImageFormatter;
import app.util3.GlideUtils;
import app.util3.KeyboardUtils;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;
import app.util3.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @Decription:卡牌搜索页
 */

public class LohSearchCardsFragment extends BaseFragment implements DataView {
    private Context context;
    /**
     * requesting stays true from the moment loadMore sends a request until showData or showResult
     * clears it, so scroll, refresh and filter events never start a second request. When
     * endReached is true, loadMore only stops the refresh spinner.
     */
    private boolean requesting = false, endReached = false;
    /**
     * Set when a reload is asked for while a request is out. The next list reply in showData is
     * then discarded, and the request is sent again with the current queryParams.
     */
    private boolean reloadPending = false;
    private boolean nightMode = false;
    /**
     * page is the number of the next page to request: it is reset to 0 for a new query and
     * advanced in showData after each page is added. selectedTab is -1 while the drop-down panel
     * is closed, 0 for the type panel and 1 for the rarity panel.
     */
    private int page = 0, selectedTab = -1;
    private DataPresenter presenter;
    private SharedPreferences prefs;
    private String token;
    private ArrayList<String> classNames, rarityNames, factionNames;
    private ArrayList<Integer> manaCosts;
    /**
     * selectedFaction starts as an empty string, which means no faction. The icon click handler
     * calls equals on it, so it must not become null. nameRule stays null until the search button
     * is tapped, and TextUtils.isEmpty treats null as no name filter.
     */
    private String nameRule, selectedType, selectedRarity, selectedFaction = "";
    /**
     * -1 means no mana filter. 6 stands for six or more and is sent under a different key in
     * applyFilters.
     */
    private int selectedMana = -1;
    private boolean loggedIn = false;
    /**
     * Total hit count taken from the page 0 reply. The preview compares it with the loaded count
     * to tell whether more pages exist.
     */
    private int totalSize = 0;
    private SearchCardListAdapter cardAdapter;
    /**
     * Sent with every request. applyFilters adds or removes filter keys in place and loadMore
     * overwrites "page", so the map always reflects the latest selections.
     */
    private HashMap<String, Object> queryParams;
    /**
     * keys and values are filled by collectParams as parallel lists, where index i of one matches
     * index i of the other, and both are passed to the detail screen.
     */
    private ArrayList<String> keys = new ArrayList<>();
    private ArrayList<String> values = new ArrayList<>();
    private HsCardPreview previewPopup;
    @Bind(R.id.select_rl)
    public RelativeLayout selectRl;
    @Bind(R.id.search_tx)
    public TextView searchTx;
    @Bind(R.id.faction_ll)
    public LinearLayout factionLl;
    @Bind(R.id.mana_ll)
    public LinearLayout manaLl;
    @Bind(2131297606)
    public View coverView;
    @Bind(R.id.name_rule_tx)
    public EditText nameRuleTx;
    @Bind(2131300719)
    public ImageView pageCancelIv;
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
    @Bind(R.id.select_sub_ll)
    public LinearLayout selectSubLl;
    @Bind(2131299942)
    public RecyclerView listSrlv;
    @Bind(2131297849)
    public SwipeRefreshLayout swipeRefreshLayout;
    @Bind(2131300605)
    public ImageView nullView;
    @Bind(2131297171)
    public RelativeLayout cardRl;
    @Bind(R.id.recyclerView_rl)
    public RelativeLayout rRl;
    private View rootView;

    /**
     * The single entry point for fetching a page. A call made while a request is out is ignored,
     * not queued; a caller that needs its query to run anyway sets reloadPending first. Example:
     * applyFilters during a pending page-2 request sets reloadPending, this call does nothing, and
     * the reply then triggers a fresh call that sends page 0.
     */
    private void loadMore() {
        if (endReached) {
            swipeRefreshLayout.setRefreshing(false);
        } else if (!requesting) {
            // Written just before sending, so the request carries whichever page the caller set,
            // such as 0 after a filter change.
            queryParams.put("page", page);
            requesting = true;
            presenter.saveRecord("herolegend", queryParams);
        }
    }

    /**
     * Must run before setupViews, because the listeners and the adapter read context, prefs,
     * nightMode and the filter lists built here.
     */
    private void initData() {
        context = getActivity();
        // The localized "all" string doubles as the no-filter marker for type and rarity;
        // applyFilters and the chip handlers compare against it.
        selectedRarity = getString(R.string.all);
        selectedType = getString(R.string.all);
        presenter = new DataPresenter(this, context);
        prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        nightMode = prefs.getBoolean("isNight", false);
        token = prefs.getString("Token", "");
        loggedIn = prefs.getBoolean("user_login_state", false);
        queryParams = new HashMap<>();
        queryParams.put("statistic", "total");
        // Each page asks for 44 cards. This value is stored as a string, while page is stored as
        // an integer.
        queryParams.put("size", "44");
        initFilterOptions();
    }

    /**
     * The first entry of rarityNames and of classNames is the "all" chip. Factions have no such
     * entry, because a row with no icon picked already means no filter. manaCosts runs from 0 to
     * 6, and 6 is shown as six-plus.
     */
    private void initFilterOptions() {
        rarityNames = new ArrayList<>();
        rarityNames.add(getString(R.string.all));
        rarityNames.add(getString(R.string.orange_color));
        rarityNames.add(getString(R.string.violet_color));
        rarityNames.add(getString(R.string.blue_color));
        rarityNames.add(getString(R.string.white_color));
        classNames = new ArrayList<>();
        classNames.add(getString(R.string.all));
        classNames.add(getString(R.string.hero));
        classNames.add(getString(R.string.magic_arts));
        classNames.add(getString(R.string.attendants));
        classNames.add(getString(R.string.trap));
        factionNames = new ArrayList<>();
        factionNames.add(getString(R.string.fire));
        factionNames.add(getString(R.string.sun));
        factionNames.add(getString(R.string.wind));
        factionNames.add(getString(R.string.dark));
        factionNames.add(getString(R.string.water));
        factionNames.add(getString(R.string.soil));
        factionNames.add(getString(R.string.middle));
        manaCosts = new ArrayList<>();
        manaCosts.add(0);
        manaCosts.add(1);
        manaCosts.add(2);
        manaCosts.add(3);
        manaCosts.add(4);
        manaCosts.add(5);
        manaCosts.add(6);
    }

    private void setupViews() {
        // INVISIBLE keeps the icon's space in the layout, unlike GONE. The name field is then
        // given a negative left margin of 33 dp.
        pageCancelIv.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) nameRuleTx.getLayoutParams();
        layoutParams.leftMargin = -ScreenUtils.dip2px(context, 33);
        nameRuleTx.setLayoutParams(layoutParams);
        // Only the type and rarity tabs are used here; the third tab title and tab0Dv are hidden.
        tab2Title.setVisibility(View.GONE);
        tab0Dv.setVisibility(View.GONE);
        tab0Title.setText(R.string.all_type);
        tab1Title.setText(R.string.all_rarity);
        searchTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name filter is read only on this tap. Text typed without tapping search is
                // not sent, even when an icon or chip later triggers applyFilters.
                nameRule = nameRuleTx.getText().toString().trim();
                KeyboardUtils.hideKeyboard(context, searchTx);
                applyFilters();
            }
        });
        nullView.setImageResource(AppUtils.isComplexFontEnabled(getContext()) ? R.drawable.nav_online_search_day_tw : R.drawable.nav_online_search_day);
        tab0Title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the open tab closes the panel. Tapping a closed tab rebuilds its chips
                // from scratch, so the highlight matches the current selectedType.
                if (selectedTab != 0) {
                    highlightTabs(0);
                    selectedTab = 0;
                    selectSubLl.setVisibility(View.VISIBLE);
                    selectSubLl.removeAllViews();
                    LinearLayout chipLayout = null;
                    int i = 0;
                    for (String className : classNames) {
                        // Chips go two to a row: a new horizontal row starts at every even index,
                        // so the five class names give rows of 2, 2 and 1. chipLayout is always
                        // set on the first pass, because i starts at 0.
                        if (i % 2 == 0) {
                            chipLayout = CardViewUtils.createVerticalLayout(context);
                            chipLayout.setOrientation(LinearLayout.HORIZONTAL);
                            selectSubLl.addView(chipLayout);
                        }
                        ++i;
                        chipLayout.addView(createChipView("type", className, selectedType));
                    }
                    // coverView stays visible while the panel is open, and touching it closes the
                    // panel.
                    if (!coverView.isShown()) {
                        coverView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Closing restores this tab's idle background, the same colour highlightTabs
                    // gives the other tab.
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
        // Consumes every touch on the panel, so touches between the chips go no further than the
        // panel.
        selectSubLl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        tab1Title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedTab != 1) {
                    highlightTabs(1);
                    selectedTab = 1;
                    selectSubLl.setVisibility(View.VISIBLE);
                    selectSubLl.removeAllViews();
                    LinearLayout chipLayout = null;
                    int i = 0;
                    // Same two-per-row layout as the type panel; the five rarity names also give
                    // rows of 2, 2 and 1.
                    for (String rarityName : rarityNames) {
                        if (i % 2 == 0) {
                            chipLayout = CardViewUtils.createVerticalLayout(context);
                            chipLayout.setOrientation(LinearLayout.HORIZONTAL);
                            selectSubLl.addView(chipLayout);
                        }
                        ++i;
                        chipLayout.addView(createChipView("rarity", rarityName, selectedRarity));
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
                    coverView.setVisibility(View.GONE);
                }
            }
        });
        // Each faction icon is loaded from the app's assets by element code. All seven icons share
        // one row, so each is sized for seven columns.
        for (String name : factionNames) {
            String url = "file:///android_asset/img/loh/color/" + CardStrings.toElementCode(name) + ".png";
            factionLl.addView(createIconView("faction", name, url, 7));
        }
        for (Integer cost : manaCosts) {
            // The last mana icon uses the file "6+.png", which marks it as six or more.
            if (cost != 6) {
                manaLl.addView(createIconView("mana", String.valueOf(cost), "file:///android_asset/img/loh/color/" + cost + ".png", 7));
            } else {
                manaLl.addView(createIconView("mana", String.valueOf(cost), "file:///android_asset/img/loh/color/" + cost + "+.png", 7));
            }
        }
        cardAdapter = new SearchCardListAdapter(context, nightMode, prefs.getBoolean("ShowArticleImg", true), "herolegend", Glide.with(this));
        // Four columns in a staggered grid. The load-more check below reads the last visible item
        // of the first column only.
        listSrlv.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        listSrlv.setAdapter(cardAdapter);
        listSrlv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Pull-to-refresh is enabled only while the first laid-out child is not cut off at the
            // top, so a pull in mid-list scrolls instead of refreshing. An empty list counts as
            // being at the top, because scrollY stays 0.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int scrollY = 0;
                if (null != recyclerView && recyclerView.getChildCount() != 0) {
                    scrollY = recyclerView.getChildAt(0).getTop();
                }
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setEnabled(scrollY >= 0);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    int[] lastPositions = ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPositions(null);
                    int totalItems = recyclerView.getLayoutManager().getItemCount();
                    // Prefetch threshold. With 44 items loaded, a downward scroll that brings
                    // index 36 or later into view in the first column calls loadMore. Upward
                    // scrolls, where dy <= 0, never load.
                    if (lastPositions[0] >= totalItems - 8 && dy > 0) {
                        loadMore();
                    }
                }
            }
        });
        coverView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The same close action as tapping an open tab, but it resets all three tab
                // backgrounds because it does not know which tab was open.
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
                // Refresh and a tap on the empty image both restart from page 0 with the current
                // filters. A request still pending is dropped when it arrives, and page 0 follows.
                page = 0;
                reloadPending = reloadPending || requesting;
                loadMore();
            }
        });
        nullView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                page = 0;
                loadMore();
            }
        });
        // The popup receives the adapter's list when it is created and again on each card tap, so
        // it shows the cards loaded at that moment.
        previewPopup = new HsCardPreview(context, cardAdapter.getCardList());
        View previewView = previewPopup.createView();
        cardRl.addView(previewView);
        // A look-more tap in the grid does nothing; look-more is handled by the preview listener
        // below.
        cardAdapter.setListener(new SearchCardListAdapter.OnCardActionListener() {
            @Override
            public void onCardClick(int position) {
                previewPopup.setCards(cardAdapter.getCardList());
                previewPopup.setIndex(position);
                cardRl.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLookMoreClick(int position) {
            }
        });
        previewPopup.setListener(new HsCardPreview.HsPreviewListener() {
            @Override
            public void onFinish() {
                cardRl.setVisibility(View.GONE);
            }

            @Override
            public void onReachedEnd() {
                // Once every card counted in totalSize is loaded, reaching the end of the preview
                // shows a toast instead of a request. Example: totalSize 50 with 50 cards loaded
                // gives the toast; with 44 loaded it calls loadMore, and showData later refills
                // the preview.
                if (totalSize == cardAdapter.getItemCount()) {
                    ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.no_more));
                } else {
                    loadMore();
                }
            }

            @Override
            public void onLookMore(int position) {
                // Refreshes keys and values from the live query so the detail screen gets the same
                // filters. The page passed below is the next page to fetch, not the page that
                // holds position.
                collectParams(queryParams);
                Bundle bundle = new Bundle();
                bundle.putInt("index", position);
                bundle.putIntArray("cids", cardAdapter.getValidCardIds());
                bundle.putInt("cardId", cardAdapter.getCardList().get(position).getId());
                bundle.putInt("page", page);
                bundle.putInt("totalSize", totalSize);
                bundle.putString("game", "herolegend");
                bundle.putStringArrayList("keys", keys);
                bundle.putStringArrayList("values", values);
                Intent intent = new Intent(context, CardDetailActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }

            @Override
            public void onDownloadImage(int position) {
                // Login state and token are read again here, so a change stored in the preferences
                // after initData is used.
                loggedIn = prefs.getBoolean("user_login_state", false);
                token = prefs.getString("Token", "");
                if (loggedIn) {
                    // Only a logged-in user sends this request; anyone else gets the login screen
                    // and has to tap again.
                    presenter.sendDetailedEvent("herolegend", cardAdapter.getCardList().get(position).getId(), token, "", "");
                } else {
                    UserManager.getInstance().openLoginDefault(context);
                }
            }
        });
    }

    /**
     * In night mode this recolours the root, the tabs, the dividers, the name field and the panel,
     * and swaps the empty image. Day mode only sets rRl and leaves the rest as the layout defines
     * it. It runs after setupViews because it overwrites the empty image chosen there.
     */
    private void applyTheme() {
        if (nightMode) {
            rootView.findViewById(R.id.root_rl).setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            dv0.setBackgroundColor(context.getResources().getColor(R.color.color_D8D8D8));
            selectRl.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
            tab1Dv.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
            tab0Dv.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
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

    // 按当前筛选条件重新从第一页加载
    private void applyFilters() {
        // If an older page request is still pending, its response is dropped and the new query
        // goes out when it arrives.
        page = 0;
        endReached = false;
        reloadPending = reloadPending || requesting;
        // An empty or null value removes its key instead of sending an empty filter, so clearing a
        // choice widens the search.
        if (TextUtils.isEmpty(nameRule)) {
            queryParams.remove("name_rule");
        } else {
            queryParams.put("name_rule", nameRule);
        }
        if (TextUtils.isEmpty(selectedFaction)) {
            queryParams.remove("faction");
        } else {
            queryParams.put("faction", selectedFaction);
        }
        if (TextUtils.isEmpty(selectedRarity) || selectedRarity.equals(getString(R.string.all))) {
            tab1Title.setText(R.string.all_rarity);
            queryParams.remove("rarity");
        } else {
            tab1Title.setText(selectedRarity);
            // Rarity is sent as the first character of the selected localized name, stored as a
            // Character; collectParams later turns it into a one-letter string.
            queryParams.put("rarity", selectedRarity.charAt(0));
        }
        if (TextUtils.isEmpty(selectedType) || selectedType.equals(getString(R.string.all))) {
            tab0Title.setText(R.string.all_type);
            queryParams.remove("clazz");
        } else {
            tab0Title.setText(selectedType);
            // Unlike rarity, the type is sent as the full localized name.
            queryParams.put("clazz", selectedType);
        }
        // Applying a filter also closes any open panel: it resets all tab backgrounds and hides
        // the panel and the cover.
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
        // Mana goes under one of two keys and the other key is always removed, so at most one is
        // sent. For example, 3 gives manaNormal=3, 6 gives manaMore=6, and -1 removes both.
        if (selectedMana == -1) {
            queryParams.remove("manaNormal");
            queryParams.remove("manaMore");
        } else if (selectedMana == 6) {
            queryParams.put("manaMore", selectedMana);
            queryParams.remove("manaNormal");
        } else {
            queryParams.put("manaNormal", selectedMana);
            queryParams.remove("manaMore");
        }
        // Sends page 0 at once if no request is out. Otherwise the reloadPending flag set above
        // makes the pending reply trigger this request.
        loadMore();
    }

    /**
     * Gives the open tab one background and the other tab the idle background. Night mode uses
     * night_background_color for open and guide_color for idle; day mode uses color_F1F1F1 and
     * day_background_color. An index other than 0 or 1 changes nothing.
     */
    private void highlightTabs(int tabIndex) {
        if (nightMode) {
            if (tabIndex != 0) {
                if (tabIndex == 1) {
                    tab0Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
                    tab1Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                }
            } else {
                tab0Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                tab1Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
            }
        } else if (tabIndex != 0) {
            if (tabIndex == 1) {
                tab0Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                tab1Title.setBackgroundColor(context.getResources().getColor(R.color.color_F1F1F1));
            }
        } else {
            tab0Title.setBackgroundColor(context.getResources().getColor(R.color.color_F1F1F1));
            tab1Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
        }
    }

    /**
     * Restores a chip's unselected look. The view is cast to TextView, so it must be a chip made
     * by createChipView.
     */
    private void styleChip(View view) {
        if (nightMode) {
            view.setBackgroundResource(R.drawable.bg_stoke_e7);
            ((TextView) view).setTextColor(context.getResources().getColor(R.color.color_e6));
        } else {
            view.setBackgroundResource(R.drawable.full_blue_stoke_voil);
            ((TextView) view).setTextColor(context.getResources().getColor(R.color.primary_color));
        }
    }

    /**
     * Builds one filter icon, sized from the window width. With a 1080-pixel window and
     * dip2px(context, 134) returning 402, the unit is 67, iconSize is 73, and margin is (1080 -
     * 67*7) / 8 / 2 = 38. Icons start at 0.82 scale and 0.6 alpha, which means unselected, and go
     * to full size and opacity when picked.
     */
    @NonNull
    public ImageView createIconView(String filterType, String value, String imageUrl, int columns) {
        int screenWidth = ScreenUtils.getWindowWidth(context);
        int iconSize = ((screenWidth - ScreenUtils.dip2px(context, 134)) / 10) * 11 / 10;
        int margin = (screenWidth - (screenWidth - ScreenUtils.dip2px(context, 134)) / 10 * columns) / (columns + 1) / 2;
        ImageView iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconSize, iconSize);
        params.setMargins(margin, 0, margin, 0);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        iconView.setLayoutParams(params);
        GlideUtils.loadAvatarNoAnim(iconView, imageUrl, 10, false);
        // Two tag slots carry the filter type and value for the click handler. The plain tag, such
        // as "mana3", lets the handler find the previously selected icon with findViewWithTag.
        iconView.setTag(R.id.tag_first, filterType);
        iconView.setTag(R.id.tag_second, value);
        iconView.setTag(filterType + value);
        iconView.setScaleX(0.82f);
        iconView.setScaleY(0.82f);
        iconView.setAlpha(0.6f);
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String type = (String) view.getTag(R.id.tag_first);
                String val = (String) view.getTag(R.id.tag_second);
                if (TextUtils.isEmpty(type)) {
                    return;
                }
                if (type.equals("faction")) {
                    // Tapping the selected icon clears that filter. Tapping another icon dims the
                    // old choice, found by its combined tag, and selects the new one, so at most
                    // one icon per row is active.
                    if (selectedFaction.equals(val)) {
                        view.setScaleX(0.82f);
                        view.setScaleY(0.82f);
                        view.setAlpha(0.6f);
                        selectedFaction = "";
                    } else {
                        if (!TextUtils.isEmpty(selectedFaction)) {
                            factionLl.findViewWithTag(type + selectedFaction).setScaleX(0.82f);
                            factionLl.findViewWithTag(type + selectedFaction).setScaleY(0.82f);
                            factionLl.findViewWithTag(type + selectedFaction).setAlpha(0.6f);
                        }
                        view.setScaleX(1.0f);
                        view.setScaleY(1.0f);
                        view.setAlpha(1.0f);
                        selectedFaction = val;
                    }
                } else if (type.equals("mana")) {
                    // For the icons built in setupViews the value is one of "0" to "6".
                    int manaVal = Integer.parseInt(val);
                    if (selectedMana == manaVal) {
                        view.setScaleX(0.82f);
                        view.setScaleY(0.82f);
                        view.setAlpha(0.6f);
                        selectedMana = -1;
                    } else {
                        if (selectedMana != -1) {
                            manaLl.findViewWithTag(type + selectedMana).setScaleX(0.82f);
                            manaLl.findViewWithTag(type + selectedMana).setScaleY(0.82f);
                            manaLl.findViewWithTag(type + selectedMana).setAlpha(0.6f);
                        }
                        view.setScaleX(1.0f);
                        view.setScaleY(1.0f);
                        view.setAlpha(1.0f);
                        selectedMana = manaVal;
                    }
                }
                // Every tap, whether it selects or deselects, re-runs the query from page 0.
                applyFilters();
            }
        });
        return iconView;
    }

    /**
     * Builds one drop-down chip whose width is half of the window width minus 28 dp, with 7 dp
     * margins so two fit in a row. Example: (1080 - 84) / 2 = 498 pixels when dip2px(context, 28)
     * returns 84. The plain tag holds the value, so the handlers can find the chip for the current
     * selection or for "all".
     */
    @NonNull
    public TextView createChipView(String filterType, String value, String selectedValue) {
        int chipWidth = (ScreenUtils.getWindowWidth(context) - ScreenUtils.dip2px(context, 28)) / 2;
        TextView chipView = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(chipWidth, ScreenUtils.dp2px(context, 30));
        params.setMargins(ScreenUtils.dp2px(context, 7), ScreenUtils.dp2px(context, 7), ScreenUtils.dp2px(context, 7), ScreenUtils.dp2px(context, 7));
        params.gravity = Gravity.CENTER_HORIZONTAL;
        chipView.setLayoutParams(params);
        chipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        chipView.setGravity(Gravity.CENTER);
        chipView.setTag(R.id.tag_first, filterType);
        chipView.setTag(value);
        Html.ImageGetter imageGetter;
        Spanned spanned;
        // The three branches differ only in the background and in the colour passed to
        // formatImageTags. The selected chip gets the filled background and FFFFFF; other chips
        // get an outline with 9B9B9B at night or 3866bb by day.
        if (selectedValue.equals(value)) {
            chipView.setBackgroundResource(R.drawable.full_blue_btn_voil);
            // The label is CardStrings.rarityTag(value) followed by the value, formatted with "{"
            // and "}" as delimiters. Image names that Html.fromHtml asks for are loaded by the
            // getter below.
            String raw = CardStrings.rarityTag(value) + value;
            String formatted = HtmlImageFormatter.formatImageTags(raw, "{", "}", "FFFFFF");
            imageGetter = new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String imageName) {
                    try {
                        // Each image is loaded from img/loh/color and sized to 15 dp square. A
                        // missing or unreadable asset makes the getter return null instead of
                        // throwing.
                        Drawable drawable = AssetImageUtils.loadAssetDrawable("img/loh/color/" + imageName + ".png", context);
                        drawable.setBounds(0, 0, ScreenUtils.dp2px(context, 15), ScreenUtils.dp2px(context, 15));
                        return drawable;
                    } catch (Exception e) {
                        return null;
                    }
                }
            };
            spanned = Html.fromHtml(formatted, imageGetter, null);
        } else if (nightMode) {
            chipView.setBackgroundResource(R.drawable.bg_stoke_e7);
            String raw = CardStrings.rarityTag(value) + value;
            String formatted = HtmlImageFormatter.formatImageTags(raw, "{", "}", "9B9B9B");
            imageGetter = new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String imageName) {
                    try {
                        Drawable drawable = AssetImageUtils.loadAssetDrawable("img/loh/color/" + imageName + ".png", context);
                        drawable.setBounds(0, 0, ScreenUtils.dp2px(context, 15), ScreenUtils.dp2px(context, 15));
                        return drawable;
                    } catch (Exception e) {
                        return null;
                    }
                }
            };
            spanned = Html.fromHtml(formatted, imageGetter, null);
        } else {
            chipView.setBackgroundResource(R.drawable.full_blue_stoke_voil);
            String raw = CardStrings.rarityTag(value) + value;
            String formatted = HtmlImageFormatter.formatImageTags(raw, "{", "}", "3866bb");
            imageGetter = new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String imageName) {
                    try {
                        Drawable drawable = AssetImageUtils.loadAssetDrawable("img/loh/color/" + imageName + ".png", context);
                        drawable.setBounds(0, 0, ScreenUtils.dp2px(context, 15), ScreenUtils.dp2px(context, 15));
                        return drawable;
                    } catch (Exception e) {
                        return null;
                    }
                }
            };
            spanned = Html.fromHtml(formatted, imageGetter, null);
        }
        chipView.setText(spanned);
        chipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String type = (String) view.getTag(R.id.tag_first);
                String val = (String) view.getTag();
                if (TextUtils.isEmpty(type)) {
                    return;
                }
                if (type.equals("type")) {
                    // Tapping the selected chip resets the filter to "all": the tapped chip is
                    // restyled as unselected unless the selection was already "all", and the "all"
                    // chip is highlighted. Tapping another chip unhighlights the current one,
                    // found by its value tag, and highlights the tapped one.
                    if (selectedType.equals(val) || val.equals("type")) {
                        if (!selectedType.equals(getString(R.string.all))) {
                            styleChip(view);
                        }
                        selectSubLl.findViewWithTag(getString(R.string.all)).setBackgroundResource(R.drawable.full_blue_btn_voil);
                        ((TextView) selectSubLl.findViewWithTag(getString(R.string.all))).setTextColor(context.getResources().getColor(R.color.color_ff));
                        selectedType = getString(R.string.all);
                    } else {
                        // findViewWithTag searches the open panel, which holds a chip for
                        // selectedType because the panel was rebuilt from classNames when it
                        // opened.
                        styleChip(selectSubLl.findViewWithTag(selectedType));
                        view.setBackgroundResource(R.drawable.full_blue_btn_voil);
                        ((TextView) view).setTextColor(context.getResources().getColor(R.color.color_ff));
                        selectedType = val;
                    }
                } else if (type.equals("rarity")) {
                    if (selectedRarity.equals(val) || val.equals("rarity")) {
                        if (!selectedRarity.equals(getString(R.string.all))) {
                            styleChip(view);
                        }
                        selectSubLl.findViewWithTag(getString(R.string.all)).setBackgroundResource(R.drawable.full_blue_btn_voil);
                        ((TextView) selectSubLl.findViewWithTag(getString(R.string.all))).setTextColor(context.getResources().getColor(R.color.color_ff));
                        selectedRarity = getString(R.string.all);
                    } else {
                        styleChip(selectSubLl.findViewWithTag(selectedRarity));
                        view.setBackgroundResource(R.drawable.full_blue_btn_voil);
                        ((TextView) view).setTextColor(context.getResources().getColor(R.color.color_ff));
                        selectedRarity = val;
                    }
                }
                // applyFilters also closes the panel; the chip highlights are rebuilt from the
                // selection the next time a tab opens.
                applyFilters();
            }
        });
        return chipView;
    }

    // 把查询参数拆成键、值两个列表，传给详情页
    public void collectParams(HashMap<String, Object> params) {
        // Clears both lists first, so repeated calls do not pile up entries, and a null map leaves
        // both lists empty. Pairs follow the HashMap's iteration order, which is arbitrary but the
        // same for keys and values.
        keys.clear();
        values.clear();
        if (params == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            keys.add(entry.getKey());
            values.add(String.valueOf(entry.getValue()));
        }
    }

    /**
     * Shows the tappable empty image in place of the list whenever the adapter holds no cards, for
     * example after a query with no hits.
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

    /**
     * Ends the current request without adding cards: it clears requesting, stops the spinner,
     * sends any pending reload and shows o as a toast, so o must be a String.
     */
    @Override
    public void showResult(Object o) {
        requesting = false;
        swipeRefreshLayout.setRefreshing(false);
        if (reloadPending) {
            reloadPending = false;
            // requesting was just cleared, so this call does send a request, using whatever page
            // and filters are current.
            loadMore();
        }
        updateEmptyState();
        ToastUtils.showToastWithAppContext((String) o);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params are not resolved against any
        // container.
        rootView = inflater.inflate(R.layout.activity_hs_card_search_layout, null);
        // Binding comes first because setupViews and applyTheme use the bound fields. initData
        // must come before setupViews, and the first loadMore needs the presenter and queryParams
        // that initData creates.
        ButterKnife.bind(this, rootView);
        initData();
        setupViews();
        applyTheme();
        loadMore();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this fragment from the presenter created in initData.
        presenter.detachView();
    }

    @Override
    public void showData(Object o) {
        if (o instanceof LohCardListJson) {
            // A reply that arrives after a reload was asked for belongs to the old query, so it is
            // discarded and page 0 of the new query is sent. requesting is cleared first, so
            // loadMore does not ignore the call.
            if (reloadPending) {
                reloadPending = false;
                requesting = false;
                loadMore();
                return;
            }
            if (page == 0) {
                // Only page 0 supplies the total used for the end check; later pages keep that
                // count.
                totalSize = ((LohCardListJson) o).getTotal();
            }
            int previousSize = cardAdapter.getItemCount();
            // page++ passes the page just loaded to the adapter and then moves on to the next page
            // to request.
            cardAdapter.addCards(((LohCardListJson) o).getList(), page++);
            // If the preview is open, it gets the grown list and jumps to previousSize, the first
            // new card; for example, index 44 when page 1 arrives with 44 cards already loaded.
            if (cardRl.isShown()) {
                previewPopup.setCards(cardAdapter.getCardList());
                previewPopup.setIndex(previousSize);
                cardRl.setVisibility(View.VISIBLE);
            }
            requesting = false;
            swipeRefreshLayout.setRefreshing(false);
            updateEmptyState();
        } else if (o instanceof CardCollectionJson) {
            CardCollectionJson collectionJson = (CardCollectionJson) o;
            if (collectionJson.isSuccess()) {
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.collection_success));
            } else {
                ToastUtils.showToastWithAppContext(collectionJson.getMsg());
            }
        }
    }
}
