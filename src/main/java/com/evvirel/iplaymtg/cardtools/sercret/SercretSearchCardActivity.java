/*
 * Shows a searchable, paged card list for the realmduels game, with filter panels for color,
 * rarity, type and set plus a row of mana-cost buttons. onCreate binds views, builds the shared
 * params map in initData, wires every listener in bindListeners, themes the screen and requests
 * page 0. Each filter change goes through applyFilters, which rewrites params and restarts at page
 * 0. loadNextPage sends params through the presenter, and the reply comes back in showData or
 * showResult, which clear the requesting flag. The requesting and reloadPending flags keep one
 * request in flight and drop a reply that belongs to an outdated query; tapping a card opens an
 * HsCardPreview overlay in cardRl that can page further or open CardDetailActivity.
 */
package com.evvirel.iplaymtg.cardtools.sercret;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.adapter.SearchCardListAdapter;
import com.evvirel.iplaymtg.cardtools.bean.SercretCardListJson;
import com.evvirel.iplaymtg.cardtools.biz.CardViewUtils;
import com.evvirel.iplaymtg.cardtools.common.CardDetailActivity;
import com.evvirel.iplaymtg.common.base.BaseActivity;

import app.card.preview2.HsCardPreview;
import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.AppUtils;
import app.util3.GlideUtils;
import app.util3.KeyboardUtils;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SercretSearchCardActivity extends BaseActivity implements DataView {

    @Bind(R.id.page_cancel_iv)
    public ImageView pageCancelIv;//取消
    @Bind(R.id.name_rule_tx)
    public EditText nameRuleTx;
    @Bind(R.id.search_tx)
    public TextView searchTx;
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
    @Bind(R.id.tab_3_dv)
    public View tab3Dv;
    @Bind(R.id.tab_3_title)
    public TextView tab3Title;
    @Bind(R.id.select_item_ll)
    public LinearLayout selectItemLl;
    @Bind(R.id.select_rl)
    public RelativeLayout selectRl;
    @Bind(R.id.topmenu)
    public RelativeLayout topmenu;
    @Bind(R.id.listSrlv)
    public RecyclerView listSrlv;
    @Bind(R.id.nullView)
    public ImageView nullView;
    @Bind(R.id.select_sub_ll)
    public LinearLayout selectSubLl;
    @Bind(R.id.coverView)
    public View coverView;
    @Bind(R.id.cardRl)
    public RelativeLayout cardRl;
    @Bind(R.id.page)
    public RelativeLayout page;
    @Bind(R.id.recyclerView_rl)
    public RelativeLayout recyclerViewRl;
    @Bind(R.id.demoSrl)
    public SwipeRefreshLayout demoSrl;

    /**
     * Holds the loaded cards. bindListeners creates it, and the preview, the empty view, the end
     * check and the detail intent all read its list or count.
     */
    private SearchCardListAdapter adapter;

    private Context context = this;
    /**
     * Read from the isNight preference in initData before bindListeners runs, so the adapter, tab
     * colors and tag styles pick the right theme.
     */
    private boolean nightMode = false;
    private SharedPreferences preferences;

    /**
     * Option labels for the filter panels, each list starting with the all label and filled once
     * by initOptions. The chosen label is stored in the matching filter field and compared by
     * string.
     */
    private List<String> colorOptions = new ArrayList<>();
    private List<String> rarityOptions = new ArrayList<>();

    private List<String> typeOptions = new ArrayList<>();

    private List<String> seriesOptions = new ArrayList<>();

    /**
     * Index of the next page to request. showData hands it to the adapter and then advances it;
     * refresh, retry and applyFilters reset it to 0.
     */
    private int pageIndex = 0;
    /**
     * While true, loadNextPage only stops the refresh spinner and sends nothing; applyFilters
     * resets it to false.
     */
    private boolean loading = false;
    /**
     * True from the moment loadNextPage sends a request until showData or showResult handles the
     * reply. It blocks a second request in the meantime.
     */
    private boolean requesting = false;
    /**
     * True when a new query from page 0 waits for the pending request; that response is dropped.
     */
    private boolean reloadPending = false;
    private String factionFilter = "";

    /**
     * Query sent for every page. initData seeds statistic and size, applyFilters adds or removes
     * the filter keys, and loadNextPage overwrites page just before sending.
     */
    private HashMap<String, Object> params;
    /**
     * The rarity, type and color filters hold the selected option label and start as the all label
     * from initData. applyFilters turns them into request values.
     */
    private String rarityFilter;
    private String typeFilter;

    private String colorFilter;

    /**
     * -1 means no cost filter. Costs 0 to 8 are sent as manaNormal, and 9, the 9+ button, is sent
     * as manaMore.
     */
    private int manaFilter = -1;

    /**
     * Which filter panel is open: -1 none, 0 color, 1 rarity, 2 type, 3 set. Clicking the title of
     * the open tab closes its panel.
     */
    private int selectedTab = -1;

    private String nameRule;
    /**
     * Costs 0 to 9; bindListeners gives each one a button in manaLl.
     */
    private List<Integer> manaValues;

    private DataPresenter presenter;

    /**
     * Game key passed to the preview view and to CardDetailActivity; the request and the adapter
     * use the same literal.
     */
    private String game = "realmduels";

    /**
     * Total card count taken from the reply to page 0. It is compared with the adapter count to
     * tell the preview there are no more cards.
     */
    private int totalSize = 0;
    private HsCardPreview cardPreview;
    /**
     * Parallel lists filled from params by collectFilterParams. Index i of the keys matches index
     * i of the values when they are passed to the detail screen.
     */
    private ArrayList<String> filterKeys = new ArrayList<>();
    private ArrayList<String> filterValues = new ArrayList<>();
    private String seriesFilter;

    /**
     * Sends one page request with the current pageIndex. A call while requesting is true does
     * nothing, which is how refresh and filter changes wait out a pending reply. Example: after
     * two pages have arrived pageIndex is 2, so params gets page=2, and requesting stays true
     * until the reply.
     */
    private void loadNextPage(){
        if(loading){
            demoSrl.setRefreshing(false);
            return;
        }
        if (!requesting){
            params.put("page", pageIndex );
            requesting = true;
            presenter.saveRecord("realmduels", params);
        }
    }

    /**
     * Fills the panel labels and mana values in display order. The first label of each panel is
     * the all entry, which applyFilters treats as no filter. Runs once from initData; a second
     * call would duplicate every entry.
     */
    private void initOptions() {
        colorOptions.add(getString(R.string.all));
        colorOptions.add(getString(R.string.black));
        colorOptions.add(getString(R.string.green));
        colorOptions.add(getString(R.string.red));
        colorOptions.add(getString(R.string.blue));
        colorOptions.add(getString(R.string.white));
        rarityOptions.add(getString(R.string.all));
        rarityOptions.add(getString(R.string.tale));
        rarityOptions.add(getString(R.string.outstanding));
        rarityOptions.add(getString(R.string.excellent));
        rarityOptions.add(getString(R.string.normal));

        typeOptions.add(getString(R.string.all));
        typeOptions.add(getString(R.string.biology));
        typeOptions.add(getString(R.string.magic_arts));
        typeOptions.add(getString(R.string.artifact));

        seriesOptions.add(getString(R.string.all));
        seriesOptions.add(getString(R.string.night_falls));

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

    /**
     * Order matters. Views must be bound before any listener touches them. initData must set
     * preferences, nightMode and params before bindListeners builds the adapter. loadNextPage
     * needs params to exist.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hs_card_search_serrect_layout);
        ButterKnife.bind(this);
        initData();
        bindListeners();
        applyNightTheme();
        loadNextPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this activity from the presenter that initData created.
        presenter.detachView();
    }

    /**
     * Wires the tabs, filter panels, mana row, list, refresh and preview. It also creates the
     * adapter and the preview, so it must run once, after initData.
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
                // Reads the search box; applyFilters reads it again and turns an empty entry into
                // no name filter.
                nameRule = nameRuleTx.getText().toString().trim();
                KeyboardUtils.hideKeyboard(context, searchTx);
                applyFilters();

            }
        });
        // The image depends on the complex-font setting; applyNightTheme later swaps in the night
        // variant.
        nullView.setImageResource(AppUtils.isComplexFontEnabled(context) ? R.drawable.nav_online_search_day_tw : R.drawable.nav_online_search_day);
        tab0Title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the open tab again closes the panel and restores the tab's unselected
                // color. Clicking any other tab rebuilds the panel with fresh tags.
                if (selectedTab == 0) {
                    if (nightMode) {
                        tab0Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
                    } else {
                        tab0Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                    }
                    selectedTab = -1;
                    selectSubLl.setVisibility(View.GONE);
                    coverView.setVisibility(View.GONE);
                } else {
                    highlightTabs(0);
                    selectedTab = 0;
                    selectSubLl.setVisibility(View.VISIBLE);
                    selectSubLl.removeAllViews();//清空，需要刷新
                    LinearLayout tempLl = null;
                    int count = 0;
                    for (String color : colorOptions) {
                        // Places two tags per row: a new horizontal row starts at every even
                        // count. The six color labels give three rows of two.
                        if (count % 2 == 0) {
                            tempLl = CardViewUtils.createVerticalLayout(context);
                            tempLl.setOrientation(LinearLayout.HORIZONTAL);
                            selectSubLl.addView(tempLl);
                        }
                        count++;
                        // createTagView marks a tag as selected when its label equals colorFilter.
                        tempLl.addView(createTagView("color", color, colorFilter));
                    }
                    // The cover behind the panel closes the panel when it is touched.
                    if (!coverView.isShown()) {
                        coverView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });


        // Returning true consumes touches on the panel, so they do not fall through to the cover
        // view, which would close it.
        selectSubLl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        tab1Title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedTab == 1) {
                    if (nightMode) {
                        tab1Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
                    } else {
                        tab1Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                    }
                    selectedTab = -1;
                    selectSubLl.setVisibility(View.GONE);
                    coverView.setVisibility(View.GONE);
                } else {
                    highlightTabs(1);
                    selectedTab = 1;
                    selectSubLl.setVisibility(View.VISIBLE);
                    selectSubLl.removeAllViews();//清空，需要刷新
                    LinearLayout tempLl = null;
                    int count = 0;
                    for (String item : rarityOptions) {
                        // The five rarity labels give three rows, the last holding a single tag.
                        if (count % 2 == 0) {
                            tempLl = CardViewUtils.createVerticalLayout(context);
                            tempLl.setOrientation(LinearLayout.HORIZONTAL);
                            selectSubLl.addView(tempLl);
                        }
                        count++;
                        tempLl.addView(createTagView("rarity", item, rarityFilter));
                    }
                    if (!coverView.isShown()) {
                        coverView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        tab2Title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedTab == 2) {
                    if (nightMode) {
                        tab2Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
                    } else {
                        tab2Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                    }
                    selectedTab = -1;
                    selectSubLl.setVisibility(View.GONE);
                    coverView.setVisibility(View.GONE);
                } else {
                    highlightTabs(2);
                    selectedTab = 2;
                    selectSubLl.setVisibility(View.VISIBLE);
                    selectSubLl.removeAllViews();//清空，需要刷新
                    LinearLayout tempLl = null;
                    int count = 0;
                    for (String option : typeOptions) {
                        // The four type labels fill two rows.
                        if (count % 2 == 0) {
                            tempLl = CardViewUtils.createVerticalLayout(context);
                            tempLl.setOrientation(LinearLayout.HORIZONTAL);
                            selectSubLl.addView(tempLl);
                        }
                        count++;
                        tempLl.addView(createTagView("type", option, typeFilter));
                    }
                    if (!coverView.isShown()) {
                        coverView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        tab3Title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedTab == 3) {
                    if (nightMode) {
                        tab3Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
                    } else {
                        tab3Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
                    }
                    selectedTab = -1;
                    selectSubLl.setVisibility(View.GONE);
                    coverView.setVisibility(View.GONE);
                } else {
                    highlightTabs(3);
                    selectedTab = 3;
                    selectSubLl.setVisibility(View.VISIBLE);
                    selectSubLl.removeAllViews();//清空，需要刷新
                    LinearLayout tempLl = null;
                    int count = 0;
                    for (String option : seriesOptions) {
                        // The two set labels fill one row.
                        if (count % 2 == 0) {
                            tempLl = CardViewUtils.createVerticalLayout(context);
                            tempLl.setOrientation(LinearLayout.HORIZONTAL);
                            selectSubLl.addView(tempLl);
                        }
                        count++;
                        tempLl.addView(createTagView("series", option, seriesFilter));
                    }
                    if (!coverView.isShown()) {
                        coverView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Cost 9 loads the 9+ image, and applyFilters sends it as manaMore rather than manaNormal.
        for (int i : manaValues) {
            if (i != 9) {
                manaLl.addView(createManaView("mana", String.valueOf(i), "file:///android_asset/img/realmduels/color/" + i + ".png"));
            } else {
                manaLl.addView(createManaView("mana", String.valueOf(i), "file:///android_asset/img/realmduels/color/" + i + "+.png"));
            }
        }

        // The adapter receives the night flag and the realmduels preference, which defaults to
        // true.
        adapter = new SearchCardListAdapter(context, nightMode, preferences.getBoolean("realmduels", true), "realmduels", Glide.with(this));
        listSrlv.setHasFixedSize(true);
        adapter.setLookMoreMode(1);//查看更多模式
        // Four columns in a vertical staggered grid.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        listSrlv.setLayoutManager(layoutManager);
        listSrlv.setAdapter(adapter);
        listSrlv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Top of the first child, or 0 for an empty list. Pull-to-refresh is enabled only
                // while that top is not above the list's top edge, so a downward swipe in a
                // scrolled list scrolls instead of refreshing.
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                if (demoSrl != null)
                    demoSrl.setEnabled(topRowVerticalPosition >= 0);

            }


            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    // Only the first span's last visible position is checked. Loading starts when
                    // that position is within 8 of the end and the user scrolls down. With 44
                    // items loaded, position 36 or beyond calls loadNextPage, which does nothing
                    // while a request is pending.
                    int[] bottomPositions = ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPositions(null);
                    int rvItemCount = recyclerView.getLayoutManager().getItemCount();
                    int leftNum = 8;
                    // 判断是否滑动到了最后一个item，并且是向上滑动
                    if (bottomPositions[0] >= rvItemCount - leftNum && dy > 0) {
                        loadNextPage();
                    }
                }
            }
        });
        // Any touch on the cover closes the open panel and resets all four tab backgrounds without
        // applying filters. Returning true keeps the touch from reaching the views behind it.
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
                coverView.setVisibility(View.GONE);
                return true;
            }
        });

        demoSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarts at page 0. If a request is pending, its response is dropped and page 0
                // is requested once it arrives.
                reloadPending = requesting;
                pageIndex = 0;
                loadNextPage();
            }
        });

        // Tapping the empty-state image retries from page 0 with the current params.
        nullView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageIndex = 0;
                loadNextPage();

            }
        });

        // The preview starts with the adapter's list. Its view for this game is placed in cardRl,
        // which stays hidden until a card is tapped.
        cardPreview = new HsCardPreview(context, adapter.getCardList());
        View view = cardPreview.createViewForType(game);
        cardRl.addView(view);
        adapter.setListener(new SearchCardListAdapter.OnCardActionListener() {
            @Override
            public void onCardClick(int pos) {
                // Hands the preview the current list before jumping to the tapped position,
                // because pages may have been added since it was last opened.
                cardPreview.setCards(adapter.getCardList());
                cardPreview.setIndex(pos);
                cardRl.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLookMoreClick(int finalPageIndex) {
            }
        });
        cardPreview.setListener(new HsCardPreview.HsPreviewListener() {
            @Override
            public void onReachedEnd() {
                // When the adapter already holds totalSize cards, the preview gets a toast instead
                // of a request. Otherwise the next page is requested, and showData moves the
                // preview onto it.
                if (totalSize == adapter.getItemCount()) {
                    ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.no_more) + "...");
                } else {
                    loadNextPage();
                }
            }

            @Override
            public void onLookMore(int index) {
                // Fills filterKeys and filterValues from the current params. They travel as
                // parallel lists with matching indexes.
                collectFilterParams(params);
                // page is the next page to request, because showData advances pageIndex after each
                // reply. cardId comes from the card at index in the adapter list.
                Bundle bundle = new Bundle();
                bundle.putInt("index", index);
                bundle.putIntArray("cids", adapter.getValidCardIds());
                bundle.putInt("cardId", adapter.getCardList().get(index).getId());
                bundle.putInt("page", pageIndex);
                bundle.putInt("totalSize", totalSize);
                bundle.putString("game", game);
                bundle.putStringArrayList("keys", filterKeys);
                bundle.putStringArrayList("values", filterValues);
                Intent intent = new Intent(context, CardDetailActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }

            @Override
            public void onFinish() {
                cardRl.setVisibility(View.GONE);
            }

            @Override
            public void onDownloadImage(int index) {

            }
        });
    }

    /**
     * Applies night colors when nightMode is set. In day mode only the list background changes,
     * and everything else keeps the layout's colors.
     */
    private void applyNightTheme() {
        if (nightMode) {
            findViewById(R.id.page).setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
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
            recyclerViewRl.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            nullView.setImageResource(AppUtils.isComplexFontEnabled(context) ? R.drawable.nav_online_search_night_tw : R.drawable.nav_online_search_night);
        } else {
            recyclerViewRl.setBackgroundColor(context.getResources().getColor(R.color.color_F1F1F1));
        }
    }

    /**
     * Rebuilds params from the current filters and restarts at page 0. If an older request is
     * still pending, its response is dropped and the new query is sent when it arrives.
     */
    private void applyFilters() {
        nameRule = nameRuleTx.getText().toString().trim();
        // An empty search becomes null, so name_rule is removed rather than sent empty.
        nameRule = nameRule.isEmpty() ? null : nameRule;
        pageIndex = 0;
        loading = false;
        // If a request is in flight, the loadNextPage call at the end sends nothing, and that
        // request's reply triggers the new page-0 request instead.
        reloadPending = requesting;
        if (TextUtils.isEmpty(nameRule)) {
            params.remove("name_rule");
        } else {
            params.put("name_rule", nameRule);
        }
        // 根据颜色过滤
        if (!TextUtils.isEmpty(colorFilter) && !colorFilter.equals(getString(R.string.all))) {
            // The tab shows the chosen label. The five named colors are sent as one-letter codes,
            // for example the black label as B; any other label is sent as itself.
            tab0Title.setText(colorFilter);
            if (colorFilter.equals(getString(R.string.black)))
                params.put("color", "B");
            else if (colorFilter.equals(getString(R.string.green)))
                params.put("color", "G");
            else if (colorFilter.equals(getString(R.string.red)))
                params.put("color", "R");
            else if (colorFilter.equals(getString(R.string.blue)))
                params.put("color", "U");
            else if (colorFilter.equals(getString(R.string.white)))
                params.put("color", "W");
            else params.put("color", colorFilter);
        } else {
            tab0Title.setText(R.string.all_color);
            params.remove("color");
        }
        // 根据稀有度过滤
        if (!TextUtils.isEmpty(rarityFilter) && !rarityFilter.equals(getString(R.string.all)))
            {tab1Title.setText(rarityFilter);
                // Rarity labels map to codes: tale to M, outstanding to R, excellent to U, normal
                // to C. Any other label is sent unchanged.
                if (rarityFilter.equals(getString(R.string.outstanding)))
                    params.put("rarity", "R");
                else if (rarityFilter.equals(getString(R.string.normal)))
                    params.put("rarity", "C");
                else if (rarityFilter.equals(getString(R.string.excellent)))
                    params.put("rarity", "U");
                else if (rarityFilter.equals(getString(R.string.tale)))
                    params.put("rarity", "M");
                else params.put("rarity", rarityFilter);
            } else
        {tab1Title.setText(R.string.all_rarity);
            params.remove("rarity");
        }
        // 根据卡牌类别过滤
        if (!TextUtils.isEmpty(typeFilter) && !typeFilter.equals(getString(R.string.all))) {
            tab2Title.setText(typeFilter);
            // The type label is sent unchanged as clazz.
            params.put("clazz", typeFilter);
        } else {
            tab2Title.setText(R.string.all_type);
            params.remove("clazz");
        }
        // 根据系列过滤
        if (!TextUtils.isEmpty(seriesFilter) && !seriesFilter.equals(getString(R.string.all))) {
            tab3Title.setText(R.string.night_falls);
            params.remove("series");
        } else {
            tab3Title.setText(R.string.all_set);
            params.remove("series");
        }
        // Resets all tab backgrounds and closes the panel and the cover, so no tab stays
        // highlighted after a filter is applied.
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
        // 根据费用过滤
        if (manaFilter == -1){
            params.remove("manaNormal");
            params.remove("manaMore");
        }else if (manaFilter == 9) {
            params.put("manaMore", manaFilter);
            params.remove("manaNormal");
        } else {
            params.put("manaNormal", manaFilter);
            params.remove("manaMore");
        }
        // Sends page 0 unless a request is pending.
        loadNextPage();
    }

    /**
     * All four filters start as the all label, so createTagView and the tag handlers can compare
     * them without null checks. params is created here, so nothing may call loadNextPage before
     * this runs.
     */
    private void initData() {
        rarityFilter = getString(R.string.all);
        seriesFilter = getString(R.string.all);
        typeFilter = getString(R.string.all);
        colorFilter = getString(R.string.all);
        presenter = new DataPresenter(this, this);

        preferences = getSharedPreferences("iplaymtg", MODE_PRIVATE);
        context = this;
        nightMode = preferences.getBoolean("isNight", false);
        token = preferences.getString("Token", "");
        params = new HashMap<>();
        // These two entries go with every page request and are never removed.
        params.put("statistic", "total");
        params.put("size", "44");
        initOptions();
    }

    /**
     * Gives the tab at index bol the selected background and the other three the unselected one
     * for the current theme. An index outside 0 to 3 changes nothing.
     */
    private void highlightTabs(int bol) {
        if (nightMode) {
            switch (bol) {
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

                default:
                    break;
            }
        } else {
            switch (bol) {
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

                default:
                    break;
            }
        }
    }

    /**
     * Unselected tag style for the current theme. v must be a TextView; callers set the selected
     * style themselves.
     */
    private void styleTagView(View v) {
        if (nightMode) {
            v.setBackgroundResource(R.drawable.bg_stoke_e7);
            ((TextView) v).setTextColor(context.getResources().getColor(R.color.color_e6));
        } else {
            v.setBackgroundResource(R.drawable.full_blue_stoke_voil);
            ((TextView) v).setTextColor(context.getResources().getColor(R.color.primary_color));
        }
    }

    @NonNull
    public ImageView createManaView(String tag, String value, String url) {
        // Sizes the button from the window width: one tenth of what is left after 134dp, widened
        // by 11/10. Example: width 1080 with 134dp at 402px gives widthTemp 67 and widthTemp2
        // 737/10 = 73. left and right start at 67/20 = 3. An odd difference is split unevenly, so
        // a difference of 7 gives left 3 and right 4. The margins are 6dp minus these, so 18px
        // gives 15 on each side.
        int heightTemp = ScreenUtils.getWindowWidth(context);
        int widthTemp = (heightTemp - ScreenUtils.dip2px(context, 134f)) / 10;
        int widthTemp2 = (heightTemp - ScreenUtils.dip2px(context, 134f)) / 10 * 11 / 10;
        int left = widthTemp / 20;
        int right = left;
        if ((widthTemp2 - widthTemp) % 2 != 0) {
            left = (widthTemp2 - widthTemp - 1) / 2;
            right = left + 1;
        }
        ImageView manaTag = new ImageView(context);
        manaTag.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(widthTemp2, widthTemp2);
        layoutParams.setMargins(ScreenUtils.dp2px(context, 6f) - left, 0, ScreenUtils.dp2px(context, 6f) - right, 0);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        manaTag.setLayoutParams(layoutParams);
        // Buttons start dimmed at 82% scale and 60% alpha; the selected cost is shown at full
        // size.
        GlideUtils.loadAvatarNoAnim(manaTag, url, 10, false);
        manaTag.setTag(R.id.tag_first, tag);
        manaTag.setTag(R.id.tag_second, value);
        // The combined tag, such as mana3, lets the click handler find the previously selected
        // button with findViewWithTag.
        manaTag.setTag(tag + value);
        manaTag.setScaleX(0.82f);
        manaTag.setScaleY(0.82f);
        manaTag.setAlpha(0.6f);
        manaTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String manaStr = (String) v.getTag(R.id.tag_first);
                String valueStr = (String) v.getTag(R.id.tag_second);
                if (!TextUtils.isEmpty(manaStr)) {
                    if (manaStr.equals("faction")) {
                        if (factionFilter.equals(valueStr)) {
                            v.setScaleX(0.82f);
                            v.setScaleY(0.82f);
                            v.setAlpha(0.6f);
                            factionFilter = "";
                        }
                    } else if (manaStr.equals("mana")) {
                        // Clicking the selected cost clears the filter to -1. Clicking another
                        // cost dims the old button found by its tag, enlarges this one and stores
                        // the new cost. Every click then reapplies all filters, so the list
                        // reloads at once.
                        int mana = Integer.parseInt(valueStr);
                        if (manaFilter == mana) {
                            v.setScaleX(0.82f);
                            v.setScaleY(0.82f);
                            v.setAlpha(0.6f);
                            manaFilter = -1;
                        } else {
                            if (manaFilter != -1) {
                                manaLl.findViewWithTag(manaStr + manaFilter).setScaleX(0.82f);
                                manaLl.findViewWithTag(manaStr + manaFilter).setScaleY(0.82f);
                                manaLl.findViewWithTag(manaStr + manaFilter).setAlpha(0.6f);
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
        return manaTag;
    }


    /**
     * Builds one panel option. tag is the panel key (color, rarity, type or series), value is the
     * label, and theTag is the current filter, which marks this view selected when it matches. The
     * plain tag is the label, so the handler can find the old selection by tag. Width is half the
     * window after 28dp, for example (1080 - 84) / 2 = 498px, with 7dp margins.
     */
    public TextView createTagView(String tag, String value, String theTag) {
        int width = (ScreenUtils.getWindowWidth(context) - ScreenUtils.dip2px(context, 28f)) / 2;
        TextView tagTx = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, ScreenUtils.dp2px(context, 30));
        layoutParams.setMargins(ScreenUtils.dp2px(context, 7), ScreenUtils.dp2px(context, 7), ScreenUtils.dp2px(context, 7), ScreenUtils.dp2px(context, 7));
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        tagTx.setLayoutParams(layoutParams);
        tagTx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tagTx.setGravity(Gravity.CENTER);
        tagTx.setTag(R.id.tag_first, tag);
        tagTx.setTag(value);
        tagTx.setText(value);
        if (theTag.equals(value)) {
            tagTx.setBackgroundResource(R.drawable.full_blue_btn_voil);
            tagTx.setTextColor(context.getResources().getColor(R.color.color_ff));
        } else {
            styleTagView(tagTx);
        }
        tagTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String manaStr = (String) v.getTag(R.id.tag_first);
                String valueStr = (String) v.getTag();
                if (!TextUtils.isEmpty(manaStr)) {
                    // Color has no deselect: a click restyles the old selection and selects the
                    // new label.
                    if (manaStr.equals("color")) {
                        if (colorFilter != valueStr) {
                            styleTagView(selectSubLl.findViewWithTag(colorFilter));
                            v.setBackgroundResource(R.drawable.full_blue_btn_voil);
                            ((TextView) v).setTextColor(context.getResources().getColor(R.color.color_ff));
                            colorFilter = valueStr;
                        }
                    } else if (manaStr.equals("rarity")) {
                        // Clicking the selected rarity returns to the all label and highlights the
                        // all tag, which must exist in the panel. Any other click moves the
                        // selection to the clicked tag.
                        if (rarityFilter.equals(valueStr) || valueStr.equals("rarity")) {
                            if (!rarityFilter.equals(getString(R.string.all))) {
                                styleTagView(v);
                            }
                            selectSubLl.findViewWithTag(getString(R.string.all)).setBackgroundResource(R.drawable.full_blue_btn_voil);
                            ((TextView) selectSubLl.findViewWithTag(getString(R.string.all))).setTextColor(context.getResources().getColor(R.color.color_ff));
                            rarityFilter = getString(R.string.all);
                        } else {
                            styleTagView(selectSubLl.findViewWithTag(rarityFilter));
                            v.setBackgroundResource(R.drawable.full_blue_btn_voil);
                            ((TextView) v).setTextColor(context.getResources().getColor(R.color.color_ff));
                            rarityFilter = valueStr;
                        }
                    } else if (manaStr.equals("series")) {
                        // Clicking the selected set reverts to all and unstyles that tag. Any
                        // other click moves the selection and unstyles the old tag unless it was
                        // all.
                        if (seriesFilter.equals(valueStr)) {
                            seriesFilter = getString(R.string.all);
                            styleTagView(v);
                        } else {
                            if (!seriesFilter.equals(getString(R.string.all))) {
                                styleTagView(selectSubLl.findViewWithTag(seriesFilter));
                            }
                            v.setBackgroundResource(R.drawable.full_blue_btn_voil);
                            ((TextView) v).setTextColor(context.getResources().getColor(R.color.color_ff));
                            seriesFilter = valueStr;

                        }
                    } else if (manaStr.equals("type")) {
                        if (typeFilter.equals(valueStr) || valueStr.equals("type")) {
                            if (!typeFilter.equals(getString(R.string.all))) {
                                styleTagView(v);
                            }
                            selectSubLl.findViewWithTag(getString(R.string.all)).setBackgroundResource(R.drawable.full_blue_btn_voil);
                            ((TextView) selectSubLl.findViewWithTag(getString(R.string.all))).setTextColor(context.getResources().getColor(R.color.color_ff));
                            typeFilter = getString(R.string.all);
                        } else {
                            styleTagView(selectSubLl.findViewWithTag(typeFilter));
                            v.setBackgroundResource(R.drawable.full_blue_btn_voil);
                            ((TextView) v).setTextColor(context.getResources().getColor(R.color.color_ff));
                            typeFilter = valueStr;
                        }
                    }
                    // Each tag click immediately reapplies the filters and reloads from page 0.
                    applyFilters();
                }
            }
        });
        return tagTx;
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {

            }
        }
    };

    /**
     * A null map leaves the lists as they were. HashMap iteration order is unspecified, so key
     * order can differ between calls, but each key keeps the same index as its value. The base and
     * page keys are included along with the filters.
     */
    public void collectFilterParams(HashMap<String, Object> params) {
        if (params == null) return;
        // Entries are replaced on every call.
        filterKeys.clear();
        filterValues.clear();
        for (Map.Entry entry : params.entrySet()) {
            filterKeys.add((String) entry.getKey());
            filterValues.add(String.valueOf(entry.getValue()));
        }
    }

    /**
     * Handles a reply that carries no data. If a newer query was waiting, the reply is dropped
     * without a toast and that query is sent. Otherwise the spinner stops, the empty view is
     * updated, and resultDesc, which must be a String, is shown as a toast.
     */
    @Override
    public void showResult(Object resultDesc) {
        requesting = false;
        if (reloadPending) {
            reloadPending = false;
            loadNextPage();
            return;
        }
        demoSrl.setRefreshing(false);
        updateEmptyView();
        ToastUtils.showToastWithAppContext((String) resultDesc);
    }

    /**
     * Shows the empty-state image instead of the list whenever the adapter has no items.
     */
    public void updateEmptyView() {
        if (adapter.getItemCount() == 0) {
            nullView.setVisibility(View.VISIBLE);
            demoSrl.setVisibility(View.GONE);
        } else {
            nullView.setVisibility(View.GONE);
            demoSrl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only SercretCardListJson replies are handled. A reply that arrives while reloadPending is
     * set belongs to an outdated query, so it is dropped and the newer query is sent. Trace: a
     * pull to refresh during a request sets reloadPending, and loadNextPage does nothing. This
     * reply then clears both flags, and loadNextPage sends page 0.
     */
    @Override
    public void showData(Object data) {
        if (data instanceof SercretCardListJson) {
            if (reloadPending) {
                reloadPending = false;
                requesting = false;
                loadNextPage();
                return;
            }
            // Only the reply to page 0 updates the total used by the preview's end check.
            if (pageIndex == 0) {
                totalSize = ((SercretCardListJson) data).getTotal();
            }
            int preSize = adapter.getItemCount();
            // Passes the current page number and then advances pageIndex; for example, page 0 is
            // added and pageIndex becomes 1 for the next request.
            adapter.addCards(((SercretCardListJson) data).getList(), pageIndex++);
            // If the preview is open, it gets the longer list and moves to the first new card:
            // with 44 cards before, index 44.
            if (cardRl.isShown()) {
                cardPreview.setCards(adapter.getCardList());
                cardPreview.setIndex(preSize);
                cardRl.setVisibility(View.VISIBLE);
            }
            // Cleared only after the cards are added, which frees loadNextPage for the next page.
            requesting = false;
            demoSrl.setRefreshing(false);
            updateEmptyView();
        }
    }
}
