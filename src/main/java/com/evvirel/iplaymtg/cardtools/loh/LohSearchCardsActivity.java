/*
 * Shows a paged, searchable grid of cards for the "herolegend" game, and lets the user narrow it
 * by name, type, rarity, faction and mana cost. Filter controls write into selection fields, and
 * reapplyFilters turns those fields into queryParams. It then calls loadCards, which sends the
 * query and the current page through DataPresenter.saveRecord. Results arrive in showData or
 * showResult, which append cards to the adapter, advance page and clear the loading flag;
 * scrolling near the end, the preview popup and pull-to-refresh all ask for further pages through
 * the same path. The loading and reloadPending flags keep one list request in flight, and make a
 * response from an outdated query trigger a fresh page-0 request instead of being shown.
 */
package com.evvirel.iplaymtg.cardtools.loh;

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
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.CardCollectionJson;
import com.evvirel.iplaymtg.cardtools.bean.LohCardListJson;
import com.evvirel.iplaymtg.cardtools.biz.CardViewUtils;
import com.evvirel.iplaymtg.cardtools.common.CardDetailActivity;
import com.evvirel.iplaymtg.common.base.BaseActivity;

import app.card.preview2.CardStrings;
import app.card.preview2.HsCardPreview;
import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.AppUtils;
import app.util3.AssetImageUtils;
import app.util3.GlideUtils;
import app.util3.HtmlImageFormatter;
import app.util3.KeyboardUtils;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;
import app.util3.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the DataView for its DataPresenter: list pages and collect responses come back through
 * showData, and text messages come back through showResult, which also clears the loading flag.
 */
public class LohSearchCardsActivity extends BaseActivity implements DataView {

    @Bind(R.id.faction_ll)
    public LinearLayout factionLl;
    @Bind(R.id.mana_ll)
    public LinearLayout manaLl;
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
    @Bind(R.id.select_rl)
    public RelativeLayout selectRl;
    @Bind(R.id.recyclerView_rl)
    public RelativeLayout rRl;
    @Bind(R.id.search_tx)
    public TextView searchTx;
    @Bind(R.id.list_srlv)
    public RecyclerView listSrlv;
    @Bind(R.id.name_rule_tx)
    public EditText nameRuleTx;
    @Bind(R.id.null_view)
    public ImageView nullView;
    @Bind(R.id.card_rl)
    public RelativeLayout cardRl;
    @Bind(R.id.cover_view)
    public View coverView;
    @Bind(R.id.page_cancel_iv)
    public ImageView pageCancelIv;
    @Bind(R.id.layout_swipe_refresh)
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Card preview placed inside cardRl; it is fed the adapter's card list and reports paging,
     * detail, collect and close actions through its listener.
     */
    private HsCardPreview cardPopup;
    /**
     * Set to this in initData; the view helpers read it, so initData must run before initViews and
     * applyTheme.
     */
    private Context context;
    /**
     * Set while a list request is in flight. It is cleared by showData and showResult, and it
     * blocks duplicate requests from repeated scroll events.
     */
    private boolean loading = false;
    /**
     * Set when the query or page was reset while a list request was in flight. The response of
     * that request is then dropped and page 0 of the current query is requested.
     */
    private boolean reloadPending = false;
    /**
     * While true, loadCards sends nothing and only stops the refresh spinner; reapplyFilters
     * clears it.
     */
    private boolean refreshing = false;
    private boolean nightMode = false;
    /**
     * Index of the next page to request; reset to 0 for a new query or a refresh, and advanced in
     * showData after each accepted page.
     */
    private int page = 0;
    /**
     * Which filter tab has its option panel open: -1 none, 0 type, 1 rarity.
     */
    private int selectedTab = -1;

    /**
     * Label of the chosen rarity; the shared "all" string means no rarity filter.
     */
    private String selectedRarity;
    private String selectedType;
    private ArrayList<String> types;
    private ArrayList<String> rarities;
    private ArrayList<Integer> manaCosts;
    private ArrayList<String> factions;
    /**
     * An empty string means no faction filter.
     */
    private String selectedFaction = "";
    /**
     * -1 means no mana filter; any other value is the cost of the tapped icon, 0 to 6.
     */
    private int selectedMana = -1;
    private SearchCardListAdapter adapter;
    private SharedPreferences prefs;
    /**
     * Total card count for the query, taken from the page-0 response; the preview compares it with
     * the adapter size to tell when nothing is left.
     */
    private int totalSize = 0;
    private boolean loggedIn = false;
    private DataPresenter presenter;
    /**
     * Request parameters shared by every list call: created in initData with fixed statistic and
     * size entries, edited by reapplyFilters, given the page by loadCards and copied as strings by
     * collectQueryParams.
     */
    private HashMap<String, Object> queryParams;
    private String nameRule;
    private String token;
    /**
     * Parallel lists in which keys[i] pairs with values[i]; both are refilled from queryParams for
     * each detail launch.
     */
    private ArrayList<String> keys = new ArrayList<>();
    private ArrayList<String> values = new ArrayList<>();


    /**
     * Sends the list request for the current page unless one is already in flight. Nothing is
     * returned here; the result arrives later in showData or showResult, which clear loading. Page
     * is written into queryParams just before the call, so the map carries the page actually
     * requested, e.g. page 2 after two accepted pages.
     */
    private void loadCards() {
        // A set refresh flag short-circuits the call, so the spinner stops even though nothing is
        // sent.
        if (refreshing) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        if (!loading) {
            queryParams.put("page", page);
            loading = true;
            presenter.saveRecord("herolegend", queryParams);
        }
    }

    /**
     * Builds the option lists that the filter panel and the icon rows are made from. Both rarities
     * and types start with the shared "all" label, which the option click handlers look up by tag,
     * so each list needs it.
     */
    private void initFilterOptions() {
        //稀有度
        rarities = new ArrayList<>();
        rarities.add(getString(R.string.all));
        rarities.add(getString(R.string.orange_color));
        rarities.add(getString(R.string.violet_color));
        rarities.add(getString(R.string.blue_color));
        rarities.add(getString(R.string.white_color));
        //类别
        types = new ArrayList<>();
        types.add(getString(R.string.all));
        types.add(getString(R.string.hero));
        types.add(getString(R.string.magic_arts));
        types.add(getString(R.string.attendants));
        types.add(getString(R.string.trap));

        factions = new ArrayList<>();
        factions.add(getString(R.string.fire));
        factions.add(getString(R.string.sun));
        factions.add(getString(R.string.wind));
        factions.add(getString(R.string.draft));
        factions.add(getString(R.string.water));
        factions.add(getString(R.string.soil));
        factions.add(getString(R.string.middle));

        // Mana icons cover costs 0 through 6; initViews gives cost 6 its own image name.
        manaCosts = new ArrayList<>();
        manaCosts.add(0);
        manaCosts.add(1);
        manaCosts.add(2);
        manaCosts.add(3);
        manaCosts.add(4);
        manaCosts.add(5);
        manaCosts.add(6);

    }

    /**
     * Sets up listeners and dynamic content, relying on initData having filled context, prefs, the
     * option lists and the presenter. Only two filter tabs are used here: the third title and the
     * first divider are hidden.
     */
    private void initViews() {
        tab2Title.setVisibility(View.GONE);
        tab0Dv.setVisibility(View.GONE);
        tab0Title.setText(R.string.all_type);
        tab1Title.setText(R.string.all_rarity);
        pageCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Search reads the trimmed text into nameRule, hides the keyboard and reruns the query
        // from page 0; an empty name removes the name filter.
        searchTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNameRule(nameRuleTx.getText().toString().trim());
                KeyboardUtils.hideKeyboard(getHostContext(), searchTx);
                reapplyFilters();
            }
        });
        nullView.setImageResource(AppUtils.isComplexFontEnabled(context) ? R.drawable.nav_online_search_day_tw : R.drawable.nav_online_search_day);
        tab0Title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a closed tab opens its panel; tapping the open tab closes the panel and
                // clears the tab's highlight.
                if (getSelectedTab() != 0) {
                    selectTab(0);
                    setSelectedTab(0);
                    selectSubLl.setVisibility(View.VISIBLE);
                    selectSubLl.removeAllViews();
                    LinearLayout rowLl = null;
                    // Options are laid out two per row: a new horizontal row starts at each even
                    // index, so the five type labels fill rows of 2, 2 and 1.
                    for (int i = 0, size = types.size(); i < size; i++) {
                        if (i % 2 == 0) {
                            rowLl = CardViewUtils.createVerticalLayout(getHostContext());
                            rowLl.setOrientation(LinearLayout.HORIZONTAL);
                            selectSubLl.addView(rowLl);
                        }
                        rowLl.addView(createOptionView("type", types.get(i), getSelectedType()));
                    }
                    if (!coverView.isShown()) {
                        coverView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (isNightMode()) {
                        tab0Title.setBackgroundColor(getHostContext().getResources().getColor(R.color.guide_color));
                    } else {
                        tab0Title.setBackgroundColor(getHostContext().getResources().getColor(R.color.day_background_color));
                    }
                    setSelectedTab(-1);
                    selectSubLl.setVisibility(View.GONE);
                    coverView.setVisibility(View.GONE);
                }
            }
        });
        // Consumes every touch on the panel, so touches on its background are not passed on to
        // views beneath it.
        selectSubLl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        tab1Title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getSelectedTab() != 1) {
                    selectTab(1);
                    setSelectedTab(1);
                    selectSubLl.setVisibility(View.VISIBLE);
                    selectSubLl.removeAllViews();


                    LinearLayout rowLl = null;
                    for (int i = 0, size = rarities.size(); i < size; i++) {
                        if (i % 2 == 0) {
                            rowLl = CardViewUtils.createVerticalLayout(getHostContext());
                            rowLl.setOrientation(LinearLayout.HORIZONTAL);
                            selectSubLl.addView(rowLl);
                        }
                        rowLl.addView(createOptionView("rarity", rarities.get(i), getSelectedRarity()));
                    }
                    if (!coverView.isShown()) {
                        coverView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (isNightMode()) {
                        tab1Title.setBackgroundColor(getHostContext().getResources().getColor(R.color.guide_color));
                    } else {
                        tab1Title.setBackgroundColor(getHostContext().getResources().getColor(R.color.day_background_color));
                    }
                    setSelectedTab(-1);
                    selectSubLl.setVisibility(View.GONE);
                    coverView.setVisibility(View.GONE);
                }
            }
        });
        // Faction icon file names are the codes that CardStrings.toElementCode returns for each
        // faction label.
        for (String faction : factions
        ) {
            factionLl.addView(createIconView("faction", faction, "file:///android_asset/img/loh/color/" + CardStrings.toElementCode(faction) + ".png", 7));
        }
        for (Integer manaCost : manaCosts
        ) {
            // Cost 6 uses the image named "6+", matching the manaMore handling in reapplyFilters.
            if (manaCost != 6) {
                manaLl.addView(createIconView("mana", String.valueOf(manaCost), "file:///android_asset/img/loh/color/" + manaCost + ".png", 7));
            } else {
                manaLl.addView(createIconView("mana", String.valueOf(manaCost), "file:///android_asset/img/loh/color/" + manaCost + "+.png", 7));
            }
        }
        // The image flag defaults to true when the preference was never saved.
        adapter = new SearchCardListAdapter(context, nightMode, prefs.getBoolean("ShowArticleImg", true), "herolegend", Glide.with(this));
        // Four columns; the end check in onScrolled reads only the first column's last visible
        // position.
        listSrlv.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        listSrlv.setAdapter(adapter);
        listSrlv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Pull-to-refresh is enabled only while the first child's top is at or below the
                // list top, i.e. the list is at its start; an empty list counts as being at the
                // top.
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
                    int[] lastVisibleItemPositions = ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPositions(null);
                    int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                    // Loads the next page when scrolling down within 8 items of the end. With 44
                    // items and the first column's last visible item at 36, the check 36 >= 36
                    // calls loadCards, whose loading check absorbs repeated triggers.
                    if (lastVisibleItemPositions[0] >= totalItemCount - 8 && dy > 0) {
                        loadCards();
                    }
                }
            }

        });
        // Touching the cover closes any open panel, resets all three tab backgrounds for the
        // current theme and consumes the touch.
        coverView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setSelectedTab(-1);
                if (isNightMode()) {
                    tab0Title.setBackgroundColor(getHostContext().getResources().getColor(R.color.guide_color));
                    tab1Title.setBackgroundColor(getHostContext().getResources().getColor(R.color.guide_color));
                    tab2Title.setBackgroundColor(getHostContext().getResources().getColor(R.color.guide_color));
                } else {
                    tab0Title.setBackgroundColor(getHostContext().getResources().getColor(R.color.day_background_color));
                    tab1Title.setBackgroundColor(getHostContext().getResources().getColor(R.color.day_background_color));
                    tab2Title.setBackgroundColor(getHostContext().getResources().getColor(R.color.day_background_color));
                }
                selectSubLl.setVisibility(View.GONE);
                coverView.setVisibility(View.GONE);
                return true;
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarts at page 0; if a request is still out, reloadPending makes showData
                // discard that response and request page 0 instead.
                page = 0;
                reloadPending = reloadPending || loading;
                loadMoreCards();
            }
        });
        nullView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the empty view. Unlike refresh, it does not set reloadPending, so it
                // sends nothing while loading is true.
                page = 0;
                loadMoreCards();
            }
        });
        // The preview starts with the adapter's list, and is given the current list again on each
        // card click and on each accepted page while it is visible.
        cardPopup = new HsCardPreview(context, adapter.getCardList());
        View card_pop_view = cardPopup.createView();
        cardRl.addView(card_pop_view);
        adapter.setListener(new SearchCardListAdapter.OnCardActionListener() {
            @Override
            public void onCardClick(int position) {
                cardPopup.setCards(adapter.getCardList());
                cardPopup.setIndex(position);

                cardRl.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLookMoreClick(int position) {

            }
        });
        cardPopup.setListener(new HsCardPreview.HsPreviewListener() {
            @Override
            public void onReachedEnd() {
                // When every card of the query is already loaded, a toast is shown instead of a
                // request; e.g. a totalSize of 50 with 50 items stops paging.
                if (totalSize == adapter.getItemCount()) {
                    ToastUtils.showToastWithAppContext(getHostContext().getResources().getString(R.string.no_more) + "...");
                } else {
                    loadMoreCards();
                }
            }

            @Override
            public void onLookMore(int position) {
                // Refills keys/values with the current query as strings before passing it to the
                // detail screen along with page and totalSize.
                keys.clear();
                values.clear();
                collectQueryParams(queryParams);
                Bundle mBundle = new Bundle();
                mBundle.putInt("index", position);
                mBundle.putIntArray("cids", adapter.getValidCardIds());
                // cardId is read from the adapter list at the same position, so position has to be
                // a valid index into that list.
                mBundle.putInt("cardId", adapter.getCardList().get(position).getId());
                mBundle.putInt("page", page);
                mBundle.putInt("totalSize", totalSize);
                mBundle.putString("game", "herolegend");
                mBundle.putStringArrayList("keys", keys);
                mBundle.putStringArrayList("values", values);
                Intent intent = new Intent(getHostContext(), CardDetailActivity.class);
                intent.putExtras(mBundle);
                getHostContext().startActivity(intent);
            }

            @Override
            public void onDownloadImage(int src) {
                // The login state is read from prefs on each tap. When it is false, the login
                // screen opens and no collect request is sent.
                if (!isLoggedIn()) {
                    UserManager.getInstance().showLogin(getHostContext());
                    return;
                }
                // src is a position in the adapter's card list; the id found there is sent along
                // with a freshly read token.
                int cardId = adapter.getCardList().get(src).getId();
                presenter.sendDetailedEvent("herolegend", cardId, getToken(), "", "");
            }

            @Override
            public void onFinish() {
                cardRl.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Highlights the chosen tab and resets the other one to the plain tab colour, using night or
     * day colours; values other than 0 and 1 change nothing.
     */
    private void selectTab(int src) {
        if (nightMode) {
            switch (src) {
                case 0:
                    tab0Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                    tab1Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
                    break;
                case 1:
                    tab0Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
                    tab1Title.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                    break;
                default:
                    break;
            }
        } else {
            switch (src) {
                case 0:
                    tab0Title.setBackgroundColor(context.getResources().getColor(R.color.color_F1F1F1));
                    tab1Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                    break;
                case 1:
                    tab0Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                    tab1Title.setBackgroundColor(context.getResources().getColor(R.color.color_F1F1F1));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Restores the outlined, unselected look of an option; the view has to be a TextView for the
     * cast.
     */
    private void setUnselectedStyle(View view) {
        if (nightMode) {
            view.setBackgroundResource(R.drawable.bg_stoke_e7);
            ((TextView) view).setTextColor(context.getResources().getColor(R.color.color_e6));
        } else {
            view.setBackgroundResource(R.drawable.full_blue_stoke_voil);
            ((TextView) view).setTextColor(context.getResources().getColor(R.color.primary_color));
        }
    }

    /**
     * Applies night colours to the static views. In day mode only the list background changes, and
     * the rest is left as it was.
     */
    private void applyTheme() {
        if (nightMode) {
            findViewById(R.id.rcbs_activity).setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            pageCancelIv.setImageResource(R.drawable.new_night_back);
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

    /**
     * Rebuilds the query from the current selections and requests page 0. If an earlier request
     * is pending, its response is dropped and page 0 is requested when it arrives.
     */
    private void reapplyFilters() {
        page = 0;
        refreshing = false;
        // Keeps an earlier pending flag and sets one if a request is still out.
        reloadPending = reloadPending || loading;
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
            // Only the first character of the rarity label is sent, as a Character;
            // collectQueryParams later turns it into a one-character string.
            queryParams.put("rarity", selectedRarity.charAt(0));
        }

        if (TextUtils.isEmpty(selectedType) || selectedType.equals(getString(R.string.all))) {
            tab0Title.setText(R.string.all_type);
            queryParams.remove("clazz");
        } else {
            tab0Title.setText(selectedType);
            // The type label is sent whole, under clazz.
            queryParams.put("clazz", selectedType);
        }
        if (nightMode) {
            tab0Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
            tab1Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
            tab2Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
        } else {
            tab0Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
            tab1Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
            tab2Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
        }
        // Applying the filters also closes the option panel and the cover.
        selectSubLl.setVisibility(View.GONE);
        coverView.setVisibility(View.GONE);
        // mana 6 stands for "6 and more"
        if (selectedMana == -1) {
            // When a cost is chosen, only one of manaNormal and manaMore is present, and neither
            // is present at -1; the other key is removed so that an earlier choice does not
            // linger.
            queryParams.remove("manaNormal");
            queryParams.remove("manaMore");
        } else if (selectedMana == 6) {
            queryParams.put("manaMore", selectedMana);
            queryParams.remove("manaNormal");
        } else {
            queryParams.put("manaNormal", selectedMana);
            queryParams.remove("manaMore");
        }
        // loadCards sends only if nothing is in flight; otherwise reloadPending, set above, brings
        // in the new query once the old response arrives.
        loadCards();
    }


    /**
     * Reads theme, token and login state from the iplaymtg preferences and creates the base query,
     * in which the page size is the string "44". Must precede initViews, which uses context, prefs
     * and the option lists.
     */
    private void initData() {
        selectedRarity = getString(R.string.all);
        selectedType = getString(R.string.all);
        presenter = new DataPresenter(this, this);
        prefs = getSharedPreferences("iplaymtg", MODE_PRIVATE);
        context = this;
        nightMode = prefs.getBoolean("isNight", false);
        token = prefs.getString("Token", "");
        loggedIn = prefs.getBoolean("user_login_state", false);
        queryParams = new HashMap<>();
        queryParams.put("statistic", "total");
        queryParams.put("size", "44");
        initFilterOptions();

    }

    /**
     * Stores the name filter for the next reapplyFilters and returns the same value.
     */
    public String setNameRule(String nameRule) {
        this.nameRule = nameRule;
        return nameRule;
    }

    public Context getHostContext() {
        return context;
    }

    /**
     * Entry point for paging used by onCreate, the preview, refresh and the empty view; it adds
     * nothing to loadCards.
     */
    public void loadMoreCards() {
        loadCards();
    }

    @NonNull
    public ImageView createIconView(String attrType, String secondAttr, String link, int rowNum) {
        int widthPidding = 134;
        int iowCountMargin = 10;
        int mix = (ScreenUtils.getWindowWidth(context) - ScreenUtils.dip2px(context, widthPidding)) / iowCountMargin;
        int w = mix * 11 / 10;
        int m = (ScreenUtils.getWindowWidth(context) - mix * rowNum) / (rowNum + 1) / 2;
        ImageView imageView= new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w,w);
        layoutParams.setMargins(m, 0, m, 0);
        layoutParams.gravity=Gravity.CENTER_HORIZONTAL;
        imageView.setLayoutParams(layoutParams);
        GlideUtils.loadAvatarNoAnim(imageView, link, 10, false);
        imageView.setTag(R.id.tag_first, attrType);
        imageView.setTag(R.id.tag_second, secondAttr);
        // The combined tag, e.g. "mana3", lets the click handler find the previously selected icon
        // in its row with findViewWithTag.
        imageView.setTag(attrType + secondAttr);
        imageView.setScaleX(0.82f);
        imageView.setScaleY(0.82f);
        imageView.setAlpha(0.6f);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String type = (String) v.getTag(R.id.tag_first);
                String attr = (String) v.getTag(R.id.tag_second);
                if (!TextUtils.isEmpty(type)) {
                    if (type.equals("faction")) {
                        // Tapping the active faction clears it; tapping another dims the old icon,
                        // found by its combined tag, and enlarges the new one. The mana branch
                        // follows the same rule, with -1 meaning none.
                        if (getSelectedFaction().equals(attr)) {
                            v.setScaleX(0.82f);
                            v.setScaleY(0.82f);
                            v.setAlpha(0.6f);
                            setSelectedFaction("");
                        } else {
                            if (!TextUtils.isEmpty(getSelectedFaction())) {
                                View oldV = factionLl.findViewWithTag(attrType + getSelectedFaction());
                                oldV.setScaleX(0.82f);
                                oldV.setScaleY(0.82f);
                                oldV.setAlpha(0.6f);
                            }
                            v.setScaleX(1);
                            v.setScaleY(1);
                            v.setAlpha(1f);
                            setSelectedFaction(attr);
                        }
                    } else if (type.equals("mana")) {
                        // The cost is stored on the view as text, so it is parsed back to an int;
                        // the values come from manaCosts, 0 to 6.
                        int cost = Integer.parseInt(attr);
                        if (getSelectedMana() == cost) {
                            v.setScaleX(0.82f);
                            v.setScaleY(0.82f);
                            v.setAlpha(0.6f);
                            setSelectedMana(-1);
                        } else {
                            if (getSelectedMana() != -1) {
                                View oldV = manaLl.findViewWithTag(attrType + getSelectedMana());
                                oldV.setScaleX(0.82f);
                                oldV.setScaleY(0.82f);
                                oldV.setAlpha(0.6f);
                            }
                            v.setScaleX(1);
                            v.setScaleY(1);
                            v.setAlpha(1f);
                            setSelectedMana(cost);
                        }
                    }
                    // Every tap, whether it selects or deselects, reruns the query from page 0.
                    reapplyFilters();
                }

            }
        });
        return imageView;
    }

    @NonNull
    public TextView createOptionView(String attrType, String attrStr, String selectedStr) {
        int colCountPidding = 28;
        int colCountMargin = 2;
        int textIconPidding = 15;
        // Half the screen minus 28 dp fits two options per row; with a 1080-pixel window and 84
        // pixels for 28 dp, w = (1080 − 84) / 2 = 498.
        int w = (ScreenUtils.getWindowWidth(context) - ScreenUtils.dip2px(context, colCountPidding)) / colCountMargin;
        int h = ScreenUtils.dp2px(context, 30);
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, h);
        layoutParams.setMargins(ScreenUtils.dp2px(context, 7), ScreenUtils.dp2px(context, 7), ScreenUtils.dp2px(context, 7), ScreenUtils.dp2px(context, 7));
        layoutParams.gravity=Gravity.CENTER_HORIZONTAL;
        textView.setLayoutParams(layoutParams);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setGravity(Gravity.CENTER);
        textView.setTag(R.id.tag_first, attrType);
        textView.setTag(attrStr);
        Spanned sp;
        if (selectedStr.equals(attrStr)) {
            textView.setBackgroundResource(R.drawable.full_blue_btn_voil);
            // The label, prefixed with CardStrings.rarityTag, goes through HtmlImageFormatter with
            // brace delimiters and a text colour. The getter loads each image the HTML asks for
            // from img/loh/color and sizes it to 15 dp square.
            sp = Html.fromHtml(HtmlImageFormatter.formatImageTags(CardStrings.rarityTag(attrStr)+attrStr, "{", "}", "FFFFFF"), new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String s) {
                    // Any failure to load the asset makes the getter return null instead of
                    // throwing.
                    try {
                        Drawable drawable = AssetImageUtils.loadAssetDrawable("img/loh/color/" + s + ".png", getHostContext());
                        drawable.setBounds(0, 0, ScreenUtils.dp2px(getHostContext(), textIconPidding), ScreenUtils.dp2px(getHostContext(), textIconPidding));
                        return drawable;
                    } catch (Exception ignore) {

                    }
                    return null;
                }
            }, null);
        } else {
            // Unselected options differ only by theme, in outline background and text colour.
            if (nightMode) {
                textView.setBackgroundResource(R.drawable.bg_stoke_e7);
                sp = Html.fromHtml(HtmlImageFormatter.formatImageTags(CardStrings.rarityTag(attrStr)+attrStr, "{", "}", "9B9B9B"), new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String s) {
                        try {
                            Drawable drawable = AssetImageUtils.loadAssetDrawable("img/loh/color/" + s + ".png", getHostContext());
                            drawable.setBounds(0, 0, ScreenUtils.dp2px(getHostContext(), textIconPidding), ScreenUtils.dp2px(getHostContext(), textIconPidding));
                            return drawable;
                        } catch (Exception ignore) {

                        }
                        return null;
                    }
                }, null);
            } else {
                textView.setBackgroundResource(R.drawable.full_blue_stoke_voil);
                sp = Html.fromHtml(HtmlImageFormatter.formatImageTags(CardStrings.rarityTag(attrStr)+attrStr, "{", "}", "3866bb"), new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String s) {
                        try {
                            Drawable drawable = AssetImageUtils.loadAssetDrawable("img/loh/color/" + s + ".png", getHostContext());
                            drawable.setBounds(0, 0, ScreenUtils.dp2px(getHostContext(), textIconPidding), ScreenUtils.dp2px(getHostContext(), textIconPidding));
                            return drawable;
                        } catch (Exception ignore) {

                        }
                        return null;
                    }
                }, null);
            }
        }

        textView.setText(sp);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String type = (String) v.getTag(R.id.tag_first);
                String attr = (String) v.getTag();
                if (!TextUtils.isEmpty(type)) {
                    if (type.equals("type")) {
                        // Both branches restyle only views inside selectSubLl, which holds just
                        // the open tab's options. findViewWithTag therefore finds this tab's
                        // entry, including the "all" option that both lists contain.
                        if (getSelectedType().equals(attr) || attr.equals("type")) {
                            // clicking the selected option falls back to "all"
                            if (!getSelectedType().equals(getString(R.string.all))) {
                                setUnselectedStyle(v);
                            }
                            View oAllV = selectSubLl.findViewWithTag(getString(R.string.all));
                            oAllV.setBackgroundResource(R.drawable.full_blue_btn_voil);
                            ((TextView) oAllV).setTextColor(getHostContext().getResources().getColor(R.color.color_ff));
                            setSelectedType(getString(R.string.all));
                        } else {
                            // The previously selected option is found by its text and restored
                            // before the tapped one is highlighted.
                            View oldV = selectSubLl.findViewWithTag(getSelectedType());
                            setUnselectedStyle(oldV);
                            v.setBackgroundResource(R.drawable.full_blue_btn_voil);
                            ((TextView) v).setTextColor(getHostContext().getResources().getColor(R.color.color_ff));
                            setSelectedType(attr);
                        }
                    } else if (type.equals("rarity")) {
                        if (getSelectedRarity().equals(attr) || attr.equals("rarity")) {
                            if (!getSelectedRarity().equals(getString(R.string.all))) {
                                setUnselectedStyle(v);
                            }
                            View oAllV = selectSubLl.findViewWithTag(getString(R.string.all));
                            oAllV.setBackgroundResource(R.drawable.full_blue_btn_voil);
                            ((TextView) oAllV).setTextColor(getHostContext().getResources().getColor(R.color.color_ff));
                            setSelectedRarity(getString(R.string.all));
                        } else {
                            View oldV = selectSubLl.findViewWithTag(getSelectedRarity());
                            setUnselectedStyle(oldV);
                            v.setBackgroundResource(R.drawable.full_blue_btn_voil);
                            ((TextView) v).setTextColor(getHostContext().getResources().getColor(R.color.color_ff));
                            setSelectedRarity(attr);
                        }
                    }
                    // The new selection takes effect at once: reapplyFilters closes the panel and
                    // requests page 0.
                    reapplyFilters();
                }
            }
        });
        return textView;
    }


    /**
     * Appends each entry of the map to keys and values as strings, e.g. a page of 2 becomes "2".
     * Pairs share an index and follow the HashMap's iteration order. Nothing is cleared here, so
     * callers clear both lists first; a null map adds nothing.
     */
    public void collectQueryParams(HashMap<String, Object> requestParams) {
        if (requestParams == null)
            return;
        for (Map.Entry<String, Object> params : requestParams.entrySet()
        ) {
            keys.add(params.getKey());
            values.add(String.valueOf(params.getValue()));
        }
    }


    /**
     * Shows the empty placeholder in place of the list when the adapter holds no cards.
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

    /**
     * Re-reads the token on each call, so a login made after onCreate is picked up.
     */
    private String getToken() {
        token = prefs.getString("Token", "");
        return token;
    }

    /**
     * Also refreshes the cached loggedIn field.
     */
    private boolean isLoggedIn() {
        loggedIn = prefs.getBoolean("user_login_state", false);
        return loggedIn;
    }

    private String getSelectedFaction() {
        return selectedFaction;
    }

    /**
     * The setters here store the value and return it unchanged.
     */
    public String setSelectedFaction(String selectedFaction) {
        this.selectedFaction = selectedFaction;
        return selectedFaction;
    }

    private int getSelectedMana() {
        return selectedMana;
    }

    public int setSelectedMana(int selectedMana) {
        this.selectedMana = selectedMana;
        return selectedMana;
    }


    private int getSelectedTab() {
        return selectedTab;
    }

    public int setSelectedTab(int selectedTab) {
        this.selectedTab = selectedTab;
        return selectedTab;
    }


    private String getSelectedRarity() {
        return selectedRarity;
    }

    private String getSelectedType() {
        return selectedType;
    }

    private String setSelectedType(String selectedType) {
        this.selectedType = selectedType;
        return selectedType;
    }


    private boolean isNightMode() {
        return nightMode;
    }

    public String setSelectedRarity(String selectedRarity) {
        this.selectedRarity = selectedRarity;
        return selectedRarity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hs_card_search_layout);
        ButterKnife.bind(this);
        initData();
        initViews();
        applyTheme();
        loadMoreCards();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void showResult(Object o) {
        loading = false;
        swipeRefreshLayout.setRefreshing(false);
        if (reloadPending) {
            reloadPending = false;
            loadCards();
        }
        updateEmptyView();
        ToastUtils.showToastWithAppContext((String) o);
    }

    @Override
    public void showData(Object o) {
        if (o instanceof LohCardListJson) {
            if (reloadPending) {
                reloadPending = false;
                loading = false;
                loadCards();
                return;
            }
            if (page == 0) {
                totalSize = ((LohCardListJson) o).getTotal();
            }
            int cardSize2 = adapter.getItemCount();
            // addCards receives the page this data belongs to, and only then does page advance;
            // e.g. the first response is added as page 0 and the next request asks for page 1.
            adapter.addCards(((LohCardListJson) o).getList(), page++);
            // If the preview is open, it gets the longer list and moves to the first newly added
            // card at index cardSize2: with 44 cards before, it shows item 44.
            if (cardRl.isShown()) {
                cardPopup.setCards(adapter.getCardList());
                cardPopup.setIndex(cardSize2);
                cardRl.setVisibility(View.VISIBLE);
            }

            loading = false;
            swipeRefreshLayout.setRefreshing(false);
            updateEmptyView();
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
