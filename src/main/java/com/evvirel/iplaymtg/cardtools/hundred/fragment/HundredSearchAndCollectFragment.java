/*
 * Shows a searchable, filterable three-column grid of cards and loads it a page at a time through
 * DataPresenter, which replies through the DataView callbacks showData and showResult.
 * onCreateView binds the views, then initState builds the shared request map params, bindListeners
 * wires the search box, the four filter tabs, paging and refresh, and applyTheme recolors for
 * night mode. Every load goes through loadPage, guarded by the loading flag, and every filter
 * change goes through applyFilterState, which rewrites params and restarts from page 0 while
 * staleResponses counts replies to discard. When the "classes" argument equals
 * AppConstants.CurrentTabIndex, requests carry collect=1 and the token, and the list stays behind
 * a login prompt until a login broadcast arrives.
 */
package com.evvirel.iplaymtg.cardtools.hundred.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.adapter.GwentSearch2CardListAdpter;
import com.evvirel.iplaymtg.cardtools.adapter.SwipeMenuCardListAdapter;
import com.evvirel.iplaymtg.cardtools.bean.CardCollectionJson;
import com.evvirel.iplaymtg.cardtools.bean.CardInfoBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckConditionBean;
import com.evvirel.iplaymtg.cardtools.biz.CardViewUtils;
import com.evvirel.iplaymtg.cardtools.hundred.HundredCardDetailsActivity;
import com.evvirel.iplaymtg.tool.BaseLazyFragment;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.LRecyclerView.LRecyclerViewAdapter;

import app.card.adapter.CardTagThemeAdapter;
import app.constants.AppConstants;
import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.EmptyUtils;
import app.util3.KeyboardUtils;
import app.util3.ToastUtils;
import app.util3.ScreenUtils;
import app.util3.AppUtils;
import app.util3.EventBus;
import app.util3.UserManager;
import app.util3.ActionConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the presenter's view. The presenter is created with this fragment, and its replies
 * arrive on showData for card pages, collection results and option maps, and on showResult for
 * messages.
 */
public class HundredSearchAndCollectFragment extends BaseLazyFragment implements DataView {





    /**
     * Read from the "iplaymtg" preference file, which holds night mode, font choice, token, login
     * state and user id.
     */
    private SharedPreferences preferences;
    private Context context;
    private int userId;
    private String token;
    private boolean nightMode = false;
    private boolean complexFont;
    /**
     * Refreshed from preferences by LoginStateReceiver. It gates the list in collect mode and
     * decides whether tapping the login image opens login.
     */
    private boolean loggedIn = false;

    private View rootView;
    private boolean refreshing = false;
    /**
     * True from the moment loadPage sends a request until showData or showResult handles a reply.
     * While it is true, loadPage sends nothing, so repeated scroll events cannot stack requests.
     */
    private boolean loading = false;
    /**
     * Counts the upcoming replies to throw away. It rises when a new first-page load is forced
     * while another is still loading. While it is above zero, showData drops card-page replies and
     * showResult drops any reply, in arrival order rather than matched to requests. Example: page
     * 2 is loading and a chip is tapped, so this becomes 1 and page 0 is requested; the first
     * card-page reply to arrive is skipped and the next one is shown.
     */
    private int staleResponses = 0;
    @Bind(R.id.name_rule_tx)
    public EditText nameRuleTx;
    @Bind(R.id.search_tx)
    public TextView searchTx;
    @Bind(R.id.linear_gwent_search)
    public RelativeLayout linearGwentSearch;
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
    @Bind(R.id.topmenu)
    public RelativeLayout topmenu;
    @Bind(R.id.list_srlv) public RecyclerView listSrlv;
    @Bind(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.null_view)
    public ImageView nullView;
    @Bind(R.id.recyclerView_rl)
    public RelativeLayout recyclerViewRl;
    @Bind(R.id.select_sub_ll)
    public LinearLayout selectSubLl;
    @Bind(R.id.cover_view)
    public View coverView;
    @Bind(R.id.power_11)
    public LinearLayout power11;
    @Bind(R.id.card_relative_gwent2)
    public RelativeLayout cardRelativeGwent2;
    @Bind(R.id.null_view2)
    public ImageView nullView2;
    @Bind(R.id.detail_gwent2)
    public RelativeLayout detailGwent2;
    @Bind(R.id.tab_3_dv)
    public View tab2Dv;
    @Bind(R.id.tab_3_title)
    public TextView tab3Title;

    /**
     * Holds the next page number to request. loadPage copies it into params, and each accepted
     * card-page reply passes the current value to the adapter and then increments it, so after the
     * page-0 reply the next scroll load asks for page 1. Every refresh, filter change and login
     * resets it to 0.
     */
    private int page = 0;
    private String tmpText1 = "";
    private String tmpText2 = "";
    /**
     * Holds the index, 0 to 3, of the tab whose option panel is open, or -1 when the panel is
     * closed. Tapping the same tab again closes the panel.
     */
    private int selectedTab = -1;
    /**
     * selectedType, selectedRarity, selectedPertain and selectedKeyword hold the label chosen on
     * each tab. The localized R.string.all value means no filter and makes applyFilterState drop
     * the matching key from params.
     */
    private String selectedType = "";
    private String lastRarity= "";
    private CardInfoBean cardInfo;
    private String selectedRarity;
    private String selectedPertain;
    private String gameStr;
    private LRecyclerViewAdapter headerAdapter;
    private SwipeMenuCardListAdapter swipeMenuAdapter;
    private CardTagThemeAdapter tagThemeAdapter;
    private int lastTab = 0;
    private DataPresenter presenter;
    private String lastToken;
    private int pendingIndex = -1;
    private int pendingSubIndex = -1;
    public boolean pendingRefresh = false;
    /**
     * Set from the "classes" argument. The value AppConstants.CurrentTabIndex turns on collect
     * mode, which adds the token and the login gate.
     */
    private int fragmentType = AppConstants.DefaultViewMode;
    private LoginStateReceiver loginStateReceiver;
    /**
     * One map is reused for every request, so its keys persist between loads. size, and in collect
     * mode collect and token, are set once; page is set on each load; name, pertain, typee, rarity
     * and keyword are set by applyFilterState.
     */
    private HashMap<String, Object> params;
    private String lastSearch = "";
    private String selectedKeyword;
    private String defaultLabel;
    private String extraTitle;
    private String searchName;
    private int pendingCount;
    private int lastPosition;
    private ArrayList<String> pertainList = new ArrayList<>();
    private ArrayList<String> typeList = new ArrayList<>();
    private ArrayList<String> searchHistory = new ArrayList<>();
    /**
     * Rereads token and login state for the two local broadcasts registered in initState. Only a
     * login in collect mode changes the screen: the list is shown, the login image is hidden, the
     * new token goes into params and page 0 is reloaded. A logout only updates the fields.
     */
    public class LoginStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("user_regist_success".equals(action) || "Change_Login_State".equals(action)) {
                token = preferences.getString("Token", "");
                loggedIn = preferences.getBoolean("user_login_state", false);
                if (loggedIn && fragmentType == AppConstants.CurrentTabIndex) {
                    cardRelativeGwent2.setVisibility(View.VISIBLE);
                    nullView2.setVisibility(View.GONE);
                    clearCache();
                    params.put("token", token);
                    // Page is reset before loadPage so that the request starts from the first
                    // page. If a request is still in flight, loadPage's guard skips this reload.
                    page = 0;
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                    loadPage();
                }
            }
        }
    }
    /**
     * Sends one request for the current page with the whole params map, unless a request is
     * already in flight. loading stays true until showData or showResult handles a reply, which
     * lets scroll and refresh code call this freely.
     */
    private void loadPage() {
        if (!loading) {
            params.put("page", page);
            loading = true;
            presenter.trackEventWithMap("hundred", params);
        }
    }

    private void trackCardView() {

        presenter.submitToken(this.gameStr, this.token, "card");
    }

    /**
     * Called before the first load, on login, and when a tab is tapped while its option list is
     * still empty. In that last case it is the only thing the tab does.
     */
    private void clearCache() {
        presenter.sendMuTwoEvent("hundred");
    }

    /**
     * Must run before bindListeners and before any load, because it creates the presenter,
     * context, preferences and params that they use. It also reads the fragment arguments, so the
     * fragment needs an arguments Bundle with "gameStr" and "classes"; without one, getArguments()
     * returns null and the call throws.
     */
    private void initState() {
        context = getActivity();
        selectedRarity = getString(R.string.all);
        selectedType = getString(R.string.all);
        selectedPertain = getString(R.string.all);
        selectedKeyword = getString(R.string.all);
        defaultLabel = getString(R.string.all);
        presenter = new DataPresenter(this, context);
        preferences = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        nightMode = preferences.getBoolean("isNight", false);

        complexFont = preferences.getBoolean("ComplexFont", false);
        token = preferences.getString("Token", "");
        loggedIn = preferences.getBoolean("user_login_state", false);
        userId = preferences.getInt("userId", 0);
        token = preferences.getString("Token", "");
        loginStateReceiver = new LoginStateReceiver();
        IntentFilter loginStateFilter = new IntentFilter();
        loginStateFilter.addAction("user_regist_success");
        loginStateFilter.addAction("Change_Login_State");
        // The receiver is registered on the local broadcast manager, so only broadcasts sent
        // through LocalBroadcastManager in this process reach it.
        LocalBroadcastManager.getInstance(context).registerReceiver(loginStateReceiver,
                loginStateFilter);
        params = new HashMap<>();
        // This page size is sent with every request. The scroll listener starts the next load
        // eight items before the end, well inside one page.
        params.put("size", "33");
        getArguments();
        gameStr = getArguments().getString("gameStr");
        fragmentType  = getArguments().getInt("classes");
        // In collect mode the token is added only when it is non-empty; otherwise
        // LoginStateReceiver adds it after login.
        if (fragmentType == AppConstants.CurrentTabIndex) {
            params.put("collect", "1");
            if (!EmptyUtils.isEmptyString(token)) {
                params.put("token", token);
            }
        }
        initOptionLists();

    }

    /**
     * Reloads from page 0 whenever a CARD_COLLECT_CHANGE HandleEvent is posted, ignoring all other
     * events and errors. It does not mark replies stale, so if a load is in flight the loading
     * guard skips the request, though page is still reset to 0.
     */
    private void subscribeEvents() {
        EventBus.getInstance().addDisposable(this, EventBus.getInstance().subscribe(Object.class, new ActionConsumer<Object>() {
                    @Override
                    public void accept(Object event) throws Exception {
                        if (event instanceof HandleEvent) {
                            HandleEvent handleEvent = (HandleEvent) event;
                            if (handleEvent.getEventType() == HandleEvent.EventType.CARD_COLLECT_CHANGE) {
                                page = 0;
                                loadPage();
                            }
                        }
                    }
                }, new ActionConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                })
        );
    }

    /**
     * These four lists hold the option labels for the tabs. They stay empty until showData
     * receives the options map, which also prepends the all label to each.
     */
    private ArrayList<String> typeOptions;
    private ArrayList<String> rarityOptions;
    private ArrayList<String> pertainOptions;
    private ArrayList<String> keywordOptions;

    private void initOptionLists() {
        typeOptions = new ArrayList<>();
        rarityOptions = new ArrayList<>();
        pertainOptions = new ArrayList<>();
        keywordOptions = new ArrayList<>();
    }

    /**
     * Runs after the views are bound and initState has run. It creates adapter, which showData and
     * updateEmptyView need.
     */
    private void bindListeners() {
        nullView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!loggedIn) {
                    UserManager.getInstance().openLoginWithFlag(context, 1);
                }
            }
        });

        // Reads the trimmed query, hides the keyboard, and applies the query together with the
        // current tab filters.
        searchTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchName = nameRuleTx.getText().toString().trim();
                KeyboardUtils.hideKeyboard(context, searchTx);
                applyFilterState();
            }
        });

        // Picks the day image by the font setting. applyTheme replaces it with the night image
        // when night mode is on, which is why applyTheme runs after this method.
        nullView.setImageResource(complexFont ? R.drawable.nav_online_search_day_tw :R.drawable.nav_online_search_day);
        tab0Title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no options loaded yet, the tab opens nothing and only calls clearCache.
                if (EmptyUtils.isEmptyList(pertainOptions)) {
                    clearCache();
                    return ;
                }
                // A second tap on the open tab closes the panel and restores this tab's normal
                // color.
                if (selectedTab == 0) {
                    selectedTab = -1;
                    selectSubLl.setVisibility(View.GONE);
                    coverView.setVisibility(View.GONE);
                    if (nightMode) {
                        tab0Title.setTextColor(context.getResources().getColor(R.color.night_title_color));
                    } else {
                        tab0Title.setTextColor(context.getResources().getColor(R.color.day_first_title_color));
                    }
                } else {
                    applyTabColors(0);
                    selectedTab = 0;
                    selectSubLl.setVisibility(View.VISIBLE);
                    selectSubLl.removeAllViews();
                    power11.setVisibility(View.GONE);
                    LinearLayout layout = null;
                    // Chips are laid out four per row: a new horizontal row starts whenever i is a
                    // multiple of 4, so nine options give rows of 4, 4 and 1. The first option
                    // always starts a row, so layout is never null when it is used.
                    int i = 0;

                    for(String pertain : pertainOptions) {
                        if (i % 4 == 0) {
                            layout = CardViewUtils.createVerticalLayout(context);
                            layout.setOrientation(LinearLayout.HORIZONTAL);
                            selectSubLl.addView(layout);
                        }
                        i++;
                        layout.addView(createFilterChip("pertain", pertain, selectedPertain));
                    }
                    // The cover is shown with the open panel; touching it closes the panel without
                    // applying anything.
                    if (!coverView.isShown()) {
                        coverView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Consumes touches that land on the panel itself rather than on a chip, so they are not
        // passed on to the views behind it.
        selectSubLl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Uses the same open and close toggle as the first tab, but over typeOptions. Chip taps
        // under this tab change selectedType and the typee request key.
        tab1Title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (EmptyUtils.isEmptyList(typeOptions)) {
                    clearCache();
                    return ;
                }
                if (selectedTab == 1) {
                    if (nightMode) {
                        tab1Title.setTextColor(context.getResources().getColor(R.color.night_title_color));
                    } else {
                        tab1Title.setTextColor(context.getResources().getColor(R.color.day_first_title_color));
                    }
                    selectedTab = -1;
                    selectSubLl.setVisibility(View.GONE);
                    power11.setVisibility(View.GONE);
                    coverView.setVisibility(View.GONE);
                } else {
                    applyTabColors(1);
                    selectedTab = 1;
                    selectSubLl.removeAllViews();
                    selectSubLl.setVisibility(View.VISIBLE);
                    power11.setVisibility(View.GONE);

                    LinearLayout layout = null;
                    int i = 0;
                    for (String type : typeOptions) {
                        if (i % 4 == 0) {
                            layout = CardViewUtils.createVerticalLayout(context);
                            layout.setOrientation(LinearLayout.HORIZONTAL);
                            selectSubLl.addView(layout);
                        }
                        i++;
                        layout.addView(createFilterChip("unit", type, selectedType));
                    }
                    if (!coverView.isShown()) {
                        coverView.setVisibility(View.VISIBLE);
                    }
                    if (!power11.isShown()) {
                        power11.isShown();
                    }
                }
            }
        });

        // Keyword tab: the same toggle over keywordOptions.
        tab2Title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (EmptyUtils.isEmptyList(keywordOptions)) {
                    clearCache();
                    return ;
                }
                if (selectedTab == 2) {
                    if (nightMode) {
                        tab2Title.setTextColor(context.getResources().getColor(R.color.night_title_color));
                    } else {
                        tab2Title.setTextColor(context.getResources().getColor(R.color.day_first_title_color));
                    }
                    selectedTab = -1;
                    selectSubLl.setVisibility(View.GONE);
                    coverView.setVisibility(View.GONE);
                } else {
                    applyTabColors(2);
                    selectedTab = 2;
                    selectSubLl.setVisibility(View.VISIBLE);
                    selectSubLl.removeAllViews();
                    power11.setVisibility(View.GONE);
                    LinearLayout layout = null;
                    int i = 0;
                    for(String keyword : keywordOptions) {
                        if (i % 4 == 0) {
                            layout = CardViewUtils.createVerticalLayout(context);
                            layout.setOrientation(LinearLayout.HORIZONTAL);
                            selectSubLl.addView(layout);
                        }
                        i++;
                        layout.addView(createFilterChip("keyword", keyword, selectedKeyword));
                    }
                    if (!coverView.isShown()) {
                        coverView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Rarity tab at index 3: the same toggle over rarityOptions.
        tab3Title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (EmptyUtils.isEmptyList(rarityOptions)) {
                    clearCache();
                    return ;
                }
                if (selectedTab == 3) {
                    if (nightMode) {
                        tab3Title.setTextColor(context.getResources().getColor(R.color.night_title_color));
                    } else {
                        tab3Title.setTextColor(context.getResources().getColor(R.color.day_first_title_color));
                    }
                    selectedTab = -1;
                    selectSubLl.setVisibility(View.GONE);
                    coverView.setVisibility(View.GONE);
                } else {
                    applyTabColors(3);
                    selectedTab = 3;
                    selectSubLl.setVisibility(View.VISIBLE);
                    selectSubLl.removeAllViews();
                    power11.setVisibility(View.GONE);
                    LinearLayout layout = null;
                    int i = 0;
                    for (String rarity : rarityOptions) {
                        if (i % 4 == 0) {
                            layout = CardViewUtils.createVerticalLayout(context);
                            layout.setOrientation(LinearLayout.HORIZONTAL);
                            selectSubLl.addView(layout);
                        }
                        i++;
                        layout.addView(createFilterChip("rarity", rarity, selectedRarity));
                    }
                    if (!coverView.isShown()) {
                        coverView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // The adapter receives the night flag, the stored "hundred" preference (true when unset)
        // and a Glide request manager tied to this fragment.
        adapter = new GwentSearch2CardListAdpter(context,
                nightMode, preferences.getBoolean("hundred", true),
                "hundred", Glide.with(this));

        listSrlv.setHasFixedSize(true);
        listSrlv.setLayoutManager(new StaggeredGridLayoutManager(3,
                StaggeredGridLayoutManager.VERTICAL));
        listSrlv.setAdapter(adapter);

        listSrlv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView mRecyclerView, int dx, int dy) {
                super.onScrolled(mRecyclerView, dx, dy);
                if (mRecyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    // With three spans this call returns one position per span, and only span 0's
                    // last visible position is used. Loading starts when that position is within 8
                    // of the item count while scrolling down; with 33 items, that is once it
                    // reaches 25.
                    int visibleLast = ((StaggeredGridLayoutManager) mRecyclerView.getLayoutManager())
                            .findLastVisibleItemPositions(null)[0];
                    int totalItemCount = mRecyclerView.getLayoutManager().getItemCount();
// 调用上拉加载方法
                    if (visibleLast >= totalItemCount - 8) {
// 如果向下滚动到底部
                        if (dy > 0) {
// 执行上拉加载的操作
                            loadPage();
                        }
                    }
                }

            }
        });
        // Any touch on the cover closes the panel and resets every tab to its normal color, but
        // leaves the filters and params as they were.
        coverView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                selectedTab = -1;
                if (nightMode) {
                    tab0Title.setTextColor(context.getResources().getColor(R.color.night_title_color));
                    tab1Title.setTextColor(context.getResources().getColor(R.color.night_title_color));
                    tab2Title.setTextColor(context.getResources().getColor(R.color.night_title_color));
                    tab3Title.setTextColor(context.getResources().getColor(R.color.night_title_color));
                } else {
                    tab0Title.setTextColor(context.getResources().getColor(R.color.day_first_title_color));
                    tab1Title.setTextColor(context.getResources().getColor(R.color.day_first_title_color));
                    tab2Title.setTextColor(context.getResources().getColor(R.color.day_first_title_color));
                    tab3Title.setTextColor(context.getResources().getColor(R.color.day_first_title_color));
                }
                selectSubLl.setVisibility(View.GONE);
                coverView.setVisibility(View.GONE);
                return true;
            }
        });

        // Pull to refresh always sends a page 0 request. If a request is in flight, its reply is
        // marked stale and loading is cleared so that loadPage is not skipped.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 0;
                if (loading) {
                    staleResponses++;
                    loading = false;
                }
                loadPage();
            }
        });

        // Tapping the empty-result image reloads from page 0, subject to the loading guard.
        nullView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 0;
                loadPage();
            }
        });

        // Opens details for the tapped card, passing its id, the adapter's full id list and the
        // position.
        adapter.setListener(new GwentSearch2CardListAdpter.OnCardActionListener() {
            @Override
            public void onCardClick(int position) {
                HundredCardDetailsActivity.launch(context, "hundred",
                        adapter.getCards().get(position).getId(), adapter.getCardIds(), position);
            }

            @Override
            public void onLookMoreClick(int position) {

            }
        });

    }

    /**
     * In night mode, recolors the header, panels, tab titles and search box and switches the
     * empty-result image. In day mode, sets only the list and panel backgrounds and leaves the
     * rest to the layout's own colors.
     */
    private void applyTheme() {
        if (nightMode) {
            topmenu.setBackgroundColor(context.getResources().getColor(R.color.color_5F5F5F));
            selectRl.setBackgroundColor(context.getResources().getColor(R.color.color_5F5F5F));
            selectSubLl.setBackgroundColor(context.getResources().getColor(R.color.color_5F5F5F));
            power11.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            tab1Dv.setBackgroundColor(context.getResources().getColor(R.color.color_D8D8D8));
            tab0Dv.setBackgroundColor(context.getResources().getColor(R.color.color_D8D8D8));
            tab2Dv.setBackgroundColor(context.getResources().getColor(R.color.color_D8D8D8));
            tab0Title.setTextColor(context.getResources().getColor(R.color.night_title_color));
            tab1Title.setTextColor(context.getResources().getColor(R.color.night_title_color));
            tab2Title.setTextColor(context.getResources().getColor(R.color.night_title_color));
            tab3Title.setTextColor(context.getResources().getColor(R.color.night_title_color));
            nameRuleTx.setHintTextColor(context.getResources().getColor(R.color.second_title_color));
            nameRuleTx.setTextColor(context.getResources().getColor(R.color.night_title_color));
            nameRuleTx.setBackgroundResource(R.drawable.bg_494949_r6);
            nullView.setImageResource(AppUtils.isComplexFontEnabled(context) ? R.drawable.nav_online_search_night_tw :R.drawable.nav_online_search_night);
            recyclerViewRl.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
        } else {
            recyclerViewRl.setBackgroundColor(context.getResources().getColor(R.color.color_F1F1F1));
            selectSubLl.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
    }
    /**
     * Restarts the list under the current search text and tab choices. It marks any in-flight
     * reply stale, clears loading so the new request is not blocked, shows the spinner, rewrites
     * params, updates tab labels and colors, closes the panel and loads page 0. For each tab, an
     * empty value or the all label removes the key and shows that tab's all_ label; any other
     * value is sent and shown as the tab title.
     */
    private void applyFilterState() {
        page = 0;
        refreshing = false;
        if (loading) {
            staleResponses++;
        }
        loading = false;
        swipeRefreshLayout.setRefreshing(true);
        searchName = nameRuleTx.getText().toString().trim();
        if (TextUtils.isEmpty(searchName)) {
            params.remove("name");
        } else {
            params.put("name", searchName);
        }


        // Example: a selectedPertain of X sets the first tab's title to X and puts pertain=X in
        // params. Choosing all again removes pertain and shows R.string.all_pertain.
        if (!TextUtils.isEmpty(selectedPertain) && !selectedPertain.equals(getString(R.string.all))) {
            tab0Title.setText(selectedPertain);
            params.put("pertain", selectedPertain);
        } else {
            tab0Title.setText(getString(R.string.all_pertain));
            params.remove("pertain");
        }

        if (!TextUtils.isEmpty(selectedType) && !selectedType.equals(getString(R.string.all))) {
            tab1Title.setText(selectedType);
            // The request key for the type filter is spelled typee, the same key the options map
            // uses in showData.
            params.put("typee", selectedType);
        } else {
            tab1Title.setText(getString(R.string.all_type));
            params.remove("typee");
        }

        if (!TextUtils.isEmpty(selectedRarity) && !selectedRarity.equals(getString(R.string.all))) {
            tab3Title.setText(selectedRarity);
            params.put("rarity", selectedRarity);
        } else {
            tab3Title.setText(getString(R.string.all_rarity));
            params.remove("rarity");
        }

        if (!TextUtils.isEmpty(selectedKeyword) && !selectedKeyword.equals(getString(R.string.all))) {
            tab2Title.setText(selectedKeyword);
            params.put("keyword", selectedKeyword);
        } else {
            tab2Title.setText(R.string.all_keyword);
            params.remove("keyword");
        }
        if (nightMode) {
            tab0Title.setTextColor(context.getResources().getColor(R.color.night_title_color));
            tab1Title.setTextColor(context.getResources().getColor(R.color.night_title_color));
            tab2Title.setTextColor(context.getResources().getColor(R.color.night_title_color));
            tab3Title.setTextColor(context.getResources().getColor(R.color.night_title_color));
        } else {
            tab0Title.setTextColor(context.getResources().getColor(R.color.day_first_title_color));
            tab1Title.setTextColor(context.getResources().getColor(R.color.day_first_title_color));
            tab2Title.setTextColor(context.getResources().getColor(R.color.day_first_title_color));
            tab3Title.setTextColor(context.getResources().getColor(R.color.day_first_title_color));
        }
        selectSubLl.setVisibility(View.GONE);
        coverView.setVisibility(View.GONE);
        loadPage();
    }

    /**
     * Highlights one tab title in the accent color, color_c39f54 at night and color_93722f by day,
     * and gives the other three the normal title color; any value outside 0 to 3 changes nothing.
     * The parameter hides the field of the same name, so callers set that field themselves.
     */
    private void applyTabColors(int selectedTab) {
        if (nightMode) {
            switch (selectedTab) {
                case 0:
                    tab0Title.setTextColor(context.getResources().getColor(R.color.color_c39f54));
                    tab1Title.setTextColor(context.getResources().getColor(R.color.night_title_color));
                    tab2Title.setTextColor(context.getResources().getColor(R.color.night_title_color));
                    tab3Title.setTextColor(context.getResources().getColor(R.color.night_title_color));
                    break;
                case 1:
                    tab0Title.setTextColor(context.getResources().getColor(R.color.night_title_color));
                    tab1Title.setTextColor(context.getResources().getColor(R.color.color_c39f54));
                    tab2Title.setTextColor(context.getResources().getColor(R.color.night_title_color));
                    tab3Title.setTextColor(context.getResources().getColor(R.color.night_title_color));
                    break;
                case 2:
                    tab0Title.setTextColor(context.getResources().getColor(R.color.night_title_color));
                    tab1Title.setTextColor(context.getResources().getColor(R.color.night_title_color));
                    tab2Title.setTextColor(context.getResources().getColor(R.color.color_c39f54));
                    tab3Title.setTextColor(context.getResources().getColor(R.color.night_title_color));
                    break;
                case 3:
                    tab0Title.setTextColor(context.getResources().getColor(R.color.night_title_color));
                    tab1Title.setTextColor(context.getResources().getColor(R.color.night_title_color));
                    tab2Title.setTextColor(context.getResources().getColor(R.color.night_title_color));
                    tab3Title.setTextColor(context.getResources().getColor(R.color.color_c39f54));
                    break;
                default:
                    break;
            }
        } else {
            switch (selectedTab) {
                case 0:
                    tab0Title.setTextColor(context.getResources().getColor(R.color.color_93722f));
                    tab1Title.setTextColor(context.getResources().getColor(R.color.day_first_title_color));
                    tab2Title.setTextColor(context.getResources().getColor(R.color.day_first_title_color));
                    tab3Title.setTextColor(context.getResources().getColor(R.color.day_first_title_color));
                    break;
                case 1:
                    tab0Title.setTextColor(context.getResources().getColor(R.color.day_first_title_color));
                    tab1Title.setTextColor(context.getResources().getColor(R.color.color_93722f));
                    tab2Title.setTextColor(context.getResources().getColor(R.color.day_first_title_color));
                    tab3Title.setTextColor(context.getResources().getColor(R.color.day_first_title_color));
                    break;
                case 2:
                    tab0Title.setTextColor(context.getResources().getColor(R.color.day_first_title_color));
                    tab1Title.setTextColor(context.getResources().getColor(R.color.day_first_title_color));
                    tab2Title.setTextColor(context.getResources().getColor(R.color.color_93722f));
                    tab3Title.setTextColor(context.getResources().getColor(R.color.day_first_title_color));
                    break;
                case 3:
                    tab0Title.setTextColor(context.getResources().getColor(R.color.day_first_title_color));
                    tab1Title.setTextColor(context.getResources().getColor(R.color.day_first_title_color));
                    tab2Title.setTextColor(context.getResources().getColor(R.color.day_first_title_color));
                    tab3Title.setTextColor(context.getResources().getColor(R.color.color_93722f));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Applies the unhighlighted chip style, a light background with accent text, used for unchosen
     * chips and to clear a highlight. v must be a non-null TextView.
     */
    private void styleSelectedChip(final View v) {
        v.setBackgroundResource(R.drawable.bg_ebdfc9_r3);
        ((TextView) v).setTextColor(context.getResources().getColor(R.color.color_93722f));
    }

    /**
     * Shows the empty-result image exactly when the adapter holds no items.
     */
    private void updateEmptyView() {
        if (adapter.getItemCount() == 0) {
            nullView.setVisibility(View.VISIBLE);
        } else {
            nullView.setVisibility(View.GONE);
        }
    }
    /**
     * Builds one fixed-width filter chip. type is stored under R.id.tag_first and label as the
     * plain tag, so the click handler knows which filter the chip belongs to and
     * selectSubLl.findViewWithTag(label) can find it later. The chip matching selLabel is drawn
     * highlighted and the rest in the unhighlighted style. Every tap updates the matching selected
     * field and then calls applyFilterState.
     */
    @NonNull
    public TextView createFilterChip(String type, String label, String selLabel) {
        // Four chips share the width left after subtracting 66dp. Example: if the window is 1080px
        // wide and dip2px(context, 66) returns 198, each chip is (1080 - 198) / 4 = 220px wide.
        int width = (ScreenUtils.getWindowWidth(context) - ScreenUtils.dip2px(context, 66)) / 4;
        TextView tview = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ScreenUtils.dp2px(context, 20));
        params.setMargins(ScreenUtils.dp2px(context, 7), ScreenUtils.dp2px(context, 7),
                ScreenUtils.dp2px(context, 7), ScreenUtils.dp2px(context, 7));
        params.gravity = Gravity.CENTER_HORIZONTAL;
        tview.setLayoutParams(params);
        tview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tview.setGravity(Gravity.CENTER);
        // Labels should be unique within one panel, since a lookup by tag returns the first
        // matching view.
        tview.setTag(R.id.tag_first, type);
        tview.setTag(label);
        tview.setText(label);

        if (selLabel.equals(label)) {
            tview.setBackgroundResource(R.drawable.bg_93722f_r3);
            tview.setTextColor(context.getResources().getColor(R.color.common_bg));
        } else {
            styleSelectedChip(tview);
        }

        tview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tab = (String) v.getTag(R.id.tag_first);
                String lab = (String) v.getTag();

                if (!TextUtils.isEmpty(tab)) {
                    if (tab.equals("pertain")) {
                        // Tapping an unselected chip highlights it and clears the previous
                        // choice's highlight; tapping the current choice again resets the filter
                        // to all. The check against the literal "pertain" keeps a chip whose label
                        // equals the category name out of the first branch.
                        if (!selectedPertain.equals(lab)
                                && !lab.equals("pertain")) {
                            if (!selectedPertain
                                    .equals(context.getString(R.string.all))) {
                                styleSelectedChip(selectSubLl
                                        .findViewWithTag(selectedPertain));
                                }
                            v.setBackgroundResource(R.drawable.bg_93722f_r3);
                            ((TextView) v).setTextColor(context.getResources().getColor(R.color.common_bg));
                            selectedPertain = lab;
                        } else {
                            selectedPertain = context.getString(R.string.all);
                            styleSelectedChip(v);
                        }
                    } else if (tab.equals("unit")) {
                        if (!selectedType.equals(lab)
                                && !lab.equals("unit")) {
                            // When selectedType is the all label, this lookup finds and restyles
                            // the all chip, which the options map places first.
                            styleSelectedChip(selectSubLl
                                    .findViewWithTag(selectedType));

                            v.setBackgroundResource(R.drawable.bg_93722f_r3);
                            ((TextView) v).setTextColor(context.getResources().getColor(R.color.common_bg));
                            selectedType = lab;
                        } else {
                            // Deselecting the current type falls back to all and highlights the
                            // all chip, which must exist in the panel for these lookups to
                            // succeed.
                            if (!selectedType.equals(getString(R.string.all))) {
                                styleSelectedChip(v);
                            }
                            selectSubLl.findViewWithTag(getString(R.string.all))
                                    .setBackgroundResource(R.drawable.bg_93722f_r3);

                            ((TextView) selectSubLl.findViewWithTag(getString(R.string.all))).setTextColor(
                                    context.getResources().getColor(R.color.common_bg));
                            selectedType = getString(R.string.all);
                        }
                    } else if (tab.equals("keyword")) {
                        if (!selectedKeyword.equals(lab)
                                && !lab.equals("keyword")) {
                            styleSelectedChip(selectSubLl
                                    .findViewWithTag(selectedKeyword));

                            // Keyword and rarity chips are highlighted with bg_8c653e_r5 and
                            // color_ff, a different style from the highlight createFilterChip
                            // draws.
                            v.setBackgroundResource(R.drawable.bg_8c653e_r5);
                            ((TextView) v).setTextColor(context.getResources().getColor(R.color.color_ff));
                            selectedKeyword = lab;
                        } else {
                            if (!selectedKeyword.equals(getString(R.string.all))) {
                                styleSelectedChip(v);
                            }
                            selectSubLl.findViewWithTag(getString(R.string.all))
                                    .setBackgroundResource(R.drawable.bg_93722f_r3);


                            ((TextView) selectSubLl.findViewWithTag(getString(R.string.all))).setTextColor(
                                    context.getResources().getColor(R.color.common_bg));
                            selectedKeyword = getString(R.string.all);
                        }
                    } else if (tab.equals("rarity")) {
                        if (!selectedRarity.equals(lab)
                                && !lab.equals("rarity")) {

                            styleSelectedChip(selectSubLl
                                    .findViewWithTag(selectedRarity));

                            v.setBackgroundResource(R.drawable.bg_8c653e_r5);
                            ((TextView) v).setTextColor(context.getResources().getColor(R.color.color_ff));
                            selectedRarity = lab;
                        } else {

                            if (!selectedRarity.equals(getString(R.string.all))) {
                                styleSelectedChip(v);
                            }
                            selectSubLl.findViewWithTag(getString(R.string.all))
                                    .setBackgroundResource(R.drawable.bg_8c653e_r5);


                            ((TextView) selectSubLl.findViewWithTag(getString(R.string.all))).setTextColor(
                                    context.getResources().getColor(R.color.color_ff));
                            selectedRarity = getString(R.string.all);
                        }
                    }

                    // Runs after every chip tap, even one that only resets the filter, so the
                    // panel closes and page 0 is requested at once.
                    applyFilterState();
                }
            }
        });

        return tview;
    }

    private GwentSearch2CardListAdpter adapter;

    /**
     * Handles a plain message reply. While replies are marked stale, this one is swallowed
     * whatever it is; otherwise the spinner stops, loading clears and the message, which must be a
     * String, is shown as a toast.
     */
    @Override
    public void showResult(Object result) {
        if (staleResponses > 0) {
            staleResponses--;
            return;
        }
        swipeRefreshLayout.setRefreshing(false);
        loading = false;
        updateEmptyView();
        ToastUtils.showToastWithAppContext((String)result);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so its root's own layout parameters are not
        // applied.
        rootView = inflater.inflate(R.layout.frament_hundred_card_search, null);
        ButterKnife.bind(this, rootView);
        initState();
        bindListeners();
        applyTheme();
        subscribeEvents();
        if (fragmentType == AppConstants.CurrentTabIndex && !loggedIn) {
            if (nullView2 != nullView) {
                nullView2.setVisibility(View.VISIBLE);
            }
            cardRelativeGwent2.setVisibility(View.GONE);
            if (nullView2 != null) {
                if (nightMode) {
                    nullView2.setImageResource(R.drawable.login_night);
                } else {
                    nullView2.setImageResource(R.drawable.login_day);
                }
            }
        } else {
            clearCache();
            swipeRefreshLayout.setRefreshing(true);
            loadPage();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        presenter.detachView();
        super.onDestroy();
        if (loginStateReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(loginStateReceiver);
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ButterKnife.unbind nulls every bound view field, so any callback that arrives after this
        // point sees null views.
        ButterKnife.unbind(this);

        if (presenter != null) {
            presenter.detachView();
        }
        if (loginStateReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(loginStateReceiver);
        }
    }

    /**
     * Dispatches on the reply type. Card pages (DeckConditionBean) are dropped while
     * staleResponses is above zero; every other reply clears loading.
     */
    @Override
    public void showData(Object data) {
        if (data instanceof DeckConditionBean && staleResponses > 0) {
            staleResponses--;
            return;
        }
        loading = false;
        if (data instanceof DeckConditionBean) {
            if (nullView2 != null) {
                nullView2.setVisibility(View.GONE);
            }

            adapter.getItemCount();
            // Passes the page this reply answers, then advances page for the next scroll load: a
            // reply to page 0 is passed as 0 and leaves page at 1.
            adapter.setPertains(((DeckConditionBean)data).getData(), page++);
            loading = false;
            swipeRefreshLayout.setRefreshing(false);
            updateEmptyView();
        } else if (data instanceof CardCollectionJson) {
            CardCollectionJson collections = (CardCollectionJson) data;
            if (collections.isSuccess()) {
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.collection_success));
            } else {
                ToastUtils.showToastWithAppContext(collections.getMsg());
            }
        } else if (data instanceof Map) {
            Map map = (Map) data;
            pertainOptions = (ArrayList<String>) map.get("pertain");
            pertainOptions.add(0, context.getString(R.string.all));
            typeOptions = (ArrayList<String>) map.get("typee");
            typeOptions.add(0, context.getString(R.string.all));
            keywordOptions = (ArrayList<String>) map.get("keyword");
            keywordOptions.add(0, context.getString(R.string.all));
            rarityOptions = (ArrayList<String>) map.get("rarity");
            rarityOptions.add(0, context.getString(R.string.all));
        }
    }

}
