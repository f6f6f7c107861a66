/*
 * Shows a paged four-column grid of Gwent cards, queried with the user's token and collect=1, plus
 * a tag strip and faction and type icons that narrow the query. Every request shares one
 * queryParams map. initData seeds it with the token, collect flag and page size, tag taps and
 * applyFilters edit it, and loadCards adds page and alltag before handing it to the presenter. The
 * presenter is built with this fragment as its DataView and answers through showData, which
 * branches on the result type, or through showResult. The page counter and loading flag keep
 * paging in order and block duplicate requests.
 */
package com.evvirel.iplaymtg.cardtools.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.adapter.GwentSearch2CardListAdpter;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.CardCollectionJson;
import com.evvirel.iplaymtg.cardtools.bean.GwentCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.TagsJson;
import com.evvirel.iplaymtg.cardtools.gwent2.GwentCardDetailsActivity;
import com.evvirel.iplaymtg.tool.BaseLazyFragment;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.LRecyclerView.LRecyclerView;
import com.evvirel.iplaymtg.view.LRecyclerView.LRecyclerViewAdapter;
import com.evvirel.iplaymtg.view.TagLayout;

import app.card.adapter.CardTagThemeAdapter;
import app.card.preview2.CardStrings;
import app.constants.AppConstants;
import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.ToastUtils;
import app.util3.ScreenUtils;
import app.util3.AppUtils;
import app.util3.GlideUtils;
import app.util3.EventBus;
import app.util3.UserManager;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements DataView so the presenter built in initData can hand replies back to showData and
 * showResult. The bound view fields below only hold views between onCreateView and onDestroyView.
 */
public class GwentCollectFragment extends BaseLazyFragment implements DataView {

    private boolean isNight = false;

    @Bind(R.id.detail_gwent2)
    public RelativeLayout detailGwent2;
    @Bind(R.id.Relative_collect_gwent2)
    public RelativeLayout RelativeCollectGwent2;

    @Bind(R.id.card_collection_dv0)
    public View cardCollectionDv0;

    @Bind(R.id.card_show_list_tv)
    public TextView cardShowListTv;

    @Bind(R.id.card_collection_dv1)
    public View cardCollectionDv1;

    @Bind(R.id.card_collection_list)
    public LRecyclerView cardCollectionList;

    @Bind(R.id.card_relative_gwent2)
    public RelativeLayout cardRelativeGwent2;
    @Bind(R.id.card_showmore_tags)
    public TextView cardShowmoreTags;
    @Bind(R.id.card_tag_tl)
    public TagLayout cardTagTl;
    @Bind(R.id.relative_gwent2_collect)
    public RelativeLayout relativeGwent2Collect;
    @Bind(R.id.recyclerView_rl)
    public RelativeLayout recyclerViewRl;

    @Bind(R.id.linear_gwent_search)
    public RelativeLayout linearGwentSearch;

    @Bind(R.id.power_11)
    public LinearLayout power11;

    @Bind(R.id.dv0)
    public View dv0;
    @Bind(R.id.tab_0_dv)
    public View tab0Dv;
    @Bind(R.id.tab_0_title)
    public TextView tab0Title;
    @Bind(R.id.tab_1_title)
    public TextView tab1Title;
    @Bind(R.id.tab_2_title)
    public TextView tab2Title;
    @Bind(R.id.card_rl)
    public RelativeLayout cardRl;
    @Bind(R.id.null_view)
    public ImageView nullView;
    @Bind(R.id.null_view2)
    public ImageView nullView2;

    @Bind(R.id.tab_1_dv)
    public View tab1Dv;
    @Bind(R.id.faction_ll)
    public LinearLayout factionLl;
    @Bind(R.id.mana_ll)
    public LinearLayout manaLl;

    @Bind(R.id.select_rl)
    public RelativeLayout selectRl;
    @Bind(R.id.name_rule_tx)
    public EditText nameRuleTx;
    @Bind(R.id.search_tx)
    public TextView searchTx;
    @Bind(R.id.select_item_ll)
    public LinearLayout selectItemLl;
    @Bind(R.id.select_sub_ll)
    public LinearLayout selectSubLl;
    @Bind(R.id.cover_view)
    public View coverView;

    @Bind(R.id.swipe)
    public SwipeRefreshLayout swipeRefreshLayout;

    @Bind(R.id.topmenu)
    public RelativeLayout topmenu;

    private DataPresenter presenter;
    private GwentSearch2CardListAdpter cardListAdapter;
    /**
     * Zero-based page sent with the next card request. Refresh, tag changes, filters and
     * collection-change events set it to 0, and showData advances it by one after each card list
     * arrives.
     */
    private int page = 0;
    private SharedPreferences prefs;
    private View rootView;
    private String gameName;
    private boolean resetPending = false;
    /**
     * True while a card request is out. loadCards does nothing while it is set, and showData or
     * showResult clear it when a reply comes. applyFilters also clears it by hand, so a new filter
     * is always sent.
     */
    private boolean loading = false;
    private int userId;
    private ArrayList<String> factionNames;
    private ArrayList<String> manaTypeNames;
    /**
     * Normalized faction name of the highlighted faction icon, or empty when no faction filter
     * applies; applyFilters turns it into the faction key.
     */
    private String factionFilter = "";
    /**
     * Type name of the highlighted type icon (Bronze, Silver, Gold, Leader or Token), or empty
     * when none is chosen; it is sent as the typee key.
     */
    private String typeFilter = "";
    private LRecyclerViewAdapter lRecyclerAdapter;
    /**
     * The one request map shared by every card load. When a card is opened, it is also copied into
     * extraKeys and extraValues, so the details screen gets the same filters.
     */
    private HashMap<String, Object> queryParams;
    private int selectedIndex = -1;
    private String searchText;
    private String unusedText = "";
    private ArrayList<String> extraKeys = new ArrayList<>();
    private ArrayList<String> extraValues = new ArrayList<>();
    /**
     * Card count for the current query. It is taken only from the first page's total and shown in
     * the header as deck_list(total), and each CardCollectionJson reply lowers it by one.
     */
    private int total = 0;
    private String token;
    /**
     * The chosen tag text. The localized "all" string means queryParams carries no tag key.
     */
    private String selectedTag;
    private ArrayList<String> tagNames = new ArrayList<>();
    private CardTagThemeAdapter tagAdapter;
    private int classes = AppConstants.DefaultViewMode;
    private String unusedText2 = "";
    private boolean isLoggedIn = false;
    private String tab1Filter;
    private String rarityFilter;
    private ArrayList<String> unusedNames;
    private ArrayList<String> unusedNames2;
    private ArrayList<String> unusedNames3;
    private Context context;
    private boolean complexFont;
    /**
     * Asset file suffix taken from the ComplexFont preference: _tw.png when it is on, .png
     * otherwise.
     */
    private String imageSuffix;

    /**
     * Sends the current page unless a request is already out. alltag is 1 only on page 0 and 0 on
     * every later page. For example, after a refresh page is 0 and alltag 1; the reply moves page
     * to 1, so the next scroll request sends page 1 with alltag 0.
     */
    private void loadCards() {
        if (!loading) {
            queryParams.put("page", page);
            if (page == 0) {
                queryParams.put("alltag", 1);
            } else {
                queryParams.put("alltag", 0);
            }
            // Set before the call, so scroll callbacks that fire before the reply arrives are
            // ignored.
            loading = true;
            presenter.saveRecord(gameName, queryParams);
        }
    }

    /**
     * Sends the login token with the fixed kind "card". It runs once after the view is created,
     * and again whenever a CHANGE_TAGS_LIST event arrives.
     */
    private void loadCollection() {
        presenter.submitToken(gameName, token, "card");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Order matters here. Views must be bound before initData, which hides and shows bound views.
     * initData must run before initViews, which reads the factionNames, prefs and tagAdapter that
     * initData creates. When logged out, no request is sent and the card area gives way to the
     * login image.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frament_gwent2_searchandcollect, null);
        ButterKnife.bind(this, rootView);
        initData();
        initViews();
        applyTheme();
        registerEventBus();
        if (!isLoggedIn) {
            if (nullView2 != nullView) {
                nullView2.setVisibility(View.VISIBLE);
            }
            cardRelativeGwent2.setVisibility(View.GONE);
            //设置登录提示图标
            if (nullView2 != null) {
                if (isNight) {
                    nullView2.setImageResource(R.drawable.login_night);
                } else {
                    nullView2.setImageResource(R.drawable.login_day);
                }
            }
        } else {
            // Both loads start together. showData handles each reply type on its own block, so the
            // two replies do not depend on each other's order.
            loadCards();
            loadCollection();

        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
    }

    /**
     * Nulls every bound view through the ViewBinder and drops the subscription added in
     * onCreateView, so a re-created view registers only its own.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getInstance().unregister(this);
    }

    /**
     * Reads settings from the iplaymtg preferences file and needs fragment arguments carrying
     * gameStr and classes. When Java assertions are off, the assert does not stop null arguments,
     * and args.getString then throws NullPointerException.
     */
    private void initData() {

        context = getActivity();
        rarityFilter = getString(R.string.all);

        tab1Filter = getString(R.string.all);
        selectedTag = getString(R.string.all);
        presenter = new DataPresenter(this, context);
        prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        isNight = prefs.getBoolean("isNight", false);
        complexFont = prefs.getBoolean("ComplexFont", false);
        token = prefs.getString("Token", "");
        isLoggedIn = prefs.getBoolean("user_login_state", false);
        userId = prefs.getInt("userId", 0);
        token = prefs.getString("Token", "");

        // statistic=total, token, collect=1 and size stay in every request, with size sent as the
        // string "100". The page value put here is replaced by loadCards on each call.
        queryParams = new HashMap<>();
        queryParams.put("statistic", "total");
        Bundle args = getArguments();
        assert args != null;
        gameName = args.getString("gameStr");
        classes = getArguments().getInt("classes");

        //取消搜索
        linearGwentSearch.setVisibility(View.GONE);
        selectItemLl.setVisibility(View.GONE);
        RelativeCollectGwent2.setVisibility(View.VISIBLE);

        //设置登陆状态token
        queryParams.put("token", token);
        queryParams.put("collect", "1");
        queryParams.put("page", 0);
        queryParams.put("size", 100 + "");

        // Position 0 of tagNames holds "all", both here and after each TagsJson refresh. That is
        // what lets showData reset the selection with setSelectedPosition(0).
        tagNames.add(getString(R.string.all));

        tagAdapter = new CardTagThemeAdapter(context, tagNames);

        imageSuffix = complexFont ? "_tw.png" : ".png";

        // Must run here, because initViews walks both lists to build the filter icons.
        initFactionNames();

    }

    /**
     * Switches the tag strip between two paired states: the unfold_all label goes with show mode
     * 2, and click_pick_up goes with mode 1. showData always resets to mode 2 with unfold_all, so
     * the first tap after a tag refresh switches to mode 1.
     */
    private void onShowMoreTagsClick(View view) {
        if (cardShowmoreTags.getText().equals(getString(R.string.unfold_all))) {
            cardShowmoreTags.setText(getString(R.string.click_pick_up));
            cardTagTl.setShowMode(1);
        } else {
            cardShowmoreTags.setText(getString(R.string.unfold_all));
            cardTagTl.setShowMode(2);
        }
        tagAdapter.notifyDataSetChanged();
    }

    /**
     * Restarts from page 0. If a request is already out, loadCards sends nothing, and the spinner
     * stops when that earlier request's reply reaches showData or showResult.
     */
    private void onRefresh() {
        page = 0;
        loadCards();
    }

    /**
     * Tapping the empty-state image retries the query from page 0, the same way a pull to refresh
     * does.
     */
    private void onNullViewClick(View view) {
        page = 0;
        loadCards();
    }

    /**
     * 注册RxBus
     */
    private void registerEventBus() {
        // Subscribes to every object on the app bus but reacts only to HandleEvent. A tag-list
        // change reloads the collection, a collection change reloads cards from page 0, and a
        // tags-button event may reveal the show-more label. showData itself posts
        // CHANGE_TAGS_LIST, so its own post can arrive here.
        EventBus.getInstance().addDisposable(this, EventBus.getInstance().subscribe4(Object.class, new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (o instanceof HandleEvent) {
                    HandleEvent he = (HandleEvent) o;
                    if (he.getEventType() == HandleEvent.EventType.CHANGE_TAGS_LIST) {
                        loadCollection();
                    } else if (he.getEventType() == HandleEvent.EventType.CARD_COLLECT_CHANGE) {
                        page = 0;
                        loadCards();
                    }
                    if (he.getEventType() == HandleEvent.EventType.TAGS_LIST_BUTTON_SHOW) {
                        // The show-more label becomes visible only when the tags wrap onto three
                        // or more lines. Nothing here hides it again.
                        if (cardTagTl.getLines() > 2) {
                            cardShowmoreTags.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }, new Consumer<Throwable>() {
            // In RxJava an error ends the subscription, so after logging, the handler subscribes
            // again to keep receiving events.
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.e("GwentCollectFragment", "event handling failed", throwable);
                registerEventBus();
            }
        }));

    }


    /**
     * Faction names are localized strings that are later normalized into filter values and asset
     * names. Type names are fixed English words used both as the typee value and in the asset
     * path: for example, Gold with the plain suffix gives img/gwent2/typee/Gold.png. List order
     * sets the icon order on screen.
     */
    private void initFactionNames() {
        factionNames = new ArrayList<>();
        factionNames.add(getString(R.string.neutral));
        factionNames.add(getString(R.string.north_area));
        factionNames.add(getString(R.string.squirrel_party));
        factionNames.add(getString(R.string.history_of_the_kelly_jie));
        factionNames.add(getString(R.string.monster));
        factionNames.add(getString(R.string.Nilfgaard));
        factionNames.add(getString(R.string.Syndicate));
        manaTypeNames = new ArrayList<>();
        manaTypeNames.add("Bronze");
        manaTypeNames.add("Silver");
        manaTypeNames.add("Gold");
        manaTypeNames.add("Leader");
        manaTypeNames.add("Token");

    }

    private void initViews() {
        // The type row is hidden here, although its icons are still added below.
        manaLl.setVisibility(View.GONE);
        nullView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the login screen only while logged out; once logged in, taps on this image
                // do nothing.
                if (!isLoggedIn) {
                    UserManager.getInstance().openLoginWithFlag(context, 1);
                }
            }
        });
        // The adapter receives night mode, the ShowArticleImg preference (default true), the game
        // name and a Glide request manager tied to this fragment.
        cardListAdapter = new GwentSearch2CardListAdpter(context, isNight, prefs.getBoolean("ShowArticleImg", true), gameName, Glide.with(this));
        cardListAdapter.setListener(new GwentSearch2CardListAdpter.OnCardActionListener() {
            @Override
            public void onCardClick(int position) {
                // Copies the current queryParams just before the bundle reads extraKeys and
                // extraValues. The details screen therefore gets the filters, page and total in
                // effect at the moment of the tap.
                collectExtras(queryParams);
                Bundle bundle = new Bundle();
                bundle.putInt("index", position);
                bundle.putIntArray("cids", cardListAdapter.getCardIds());
                // position indexes the adapter's own card list, the same list whose ids fill cids.
                bundle.putInt("cardId", cardListAdapter.getCards().get(position).getId());
                bundle.putInt("page", page);
                bundle.putInt("totalSize", total);
                bundle.putString("game", "gwent");
                bundle.putStringArrayList("keys", extraKeys);
                bundle.putStringArrayList("values", extraValues);

                Intent intent = new Intent(context, GwentCardDetailsActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }

            @Override
            public void onLookMoreClick(int position) {
            }
        });
        cardCollectionList.setVisibility(View.VISIBLE);
        lRecyclerAdapter = new LRecyclerViewAdapter(cardListAdapter);
        cardCollectionList.setAdapter(lRecyclerAdapter);
        cardCollectionList.setLayoutManager(new GridLayoutManager(context, 4));
        // Requests the next page when the last visible item is within eight of the end while
        // scrolling down. With the GridLayoutManager set above, the second branch is the one that
        // runs. For example, with 100 items loaded, seeing item 92 with positive dy calls
        // loadCards, and repeat calls are dropped until the reply clears loading.
        cardCollectionList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                    int[] positions = layoutManager.findLastVisibleItemPositions(null);
                    int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                    if (positions[0] >= totalItemCount - 8 && dy > 0) {
                        loadCards();
                    }
                } else if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    GridLayoutManager gridManager = (GridLayoutManager) recyclerView.getLayoutManager();
                    if (gridManager.findLastVisibleItemPosition() >= gridManager.getItemCount() - 8 && dy > 0) {
                        loadCards();
                    }
                }
            }

        });
        if (complexFont) {
            nullView.setImageResource(R.drawable.nav_online_search_day_tw);
        } else {
            nullView.setImageResource(R.drawable.nav_online_search_day);
        }

        //拿到的阵营列表
        for (String factionName : factionNames) {
            // Each faction icon's filter value is the normalized faction name, which also names
            // its asset file; the _tw variant follows the ComplexFont preference.
            if (complexFont) {
                factionLl.addView(createFilterIcon("faction", CardStrings.normalizeFaction(factionName), "file:///android_asset/img/gwent2/faction/" + CardStrings.normalizeFaction(factionName) + "_tw.png", 8));
            } else {
                factionLl.addView(createFilterIcon("faction", CardStrings.normalizeFaction(factionName), "file:///android_asset/img/gwent2/faction/" + CardStrings.normalizeFaction(factionName) + ".png", 8));
            }
        }

        // Type icons carry the category typee and start with the plain typee images. A selected
        // type later switches to its typee2 image.
        for (String manaTypeName : manaTypeNames) {
            manaLl.addView(createFilterIcon("typee", manaTypeName, "file:///android_asset/img/gwent2/typee/" + manaTypeName + imageSuffix, 5));
        }
        // Returning true consumes every touch on this panel, so taps never reach views behind it.
        selectSubLl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        //标签
        cardTagTl.setAdapter(tagAdapter);
        // A tap on the tag already selected is ignored. Any other tap sets the tag key, or removes
        // it for "all", and reloads from page 0. If a request is still out, the selection and
        // queryParams change but loadCards sends nothing new.
        cardTagTl.setItemClickListener(new TagLayout.TagItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (!selectedTag.equals(tagNames.get(position))) {
                    selectedTag = tagNames.get(position);
                    tagAdapter.setSelectedPosition(position);
                    tagAdapter.notifyDataSetChanged();
                    if (selectedTag.equals(getString(R.string.all))) {
                        queryParams.remove("tag");
                    } else {
                        queryParams.put("tag", selectedTag);
                    }
                    //从头开始重新查找,可能tag为空
                    page = 0;
                    loadCards();
                }
            }
        });
        //标签展开更多：
        cardShowmoreTags.setOnClickListener(this::onShowMoreTagsClick);
        swipeRefreshLayout.setOnRefreshListener(this::onRefresh);
        nullView.setOnClickListener(this::onNullViewClick);
    }

    /**
     * In night mode this colors bars, text, dividers and backgrounds and picks the night icons.
     * Day mode only sets the login image and a few backgrounds and leaves the rest at the layout's
     * colors.
     */
    private void applyTheme() {

        if (isNight) {
            dv0.setBackgroundColor(context.getResources().getColor(R.color.color_D8D8D8));
            topmenu.setBackgroundColor(context.getResources().getColor(R.color.color_5F5F5F));
            selectRl.setBackgroundColor(context.getResources().getColor(R.color.color_5F5F5F));
            nameRuleTx.setHintTextColor(context.getResources().getColor(R.color.second_title_color));
            nameRuleTx.setTextColor(context.getResources().getColor(R.color.night_title_color));

            selectSubLl.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            power11.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            tab1Dv.setBackgroundColor(context.getResources().getColor(R.color.color_D8D8D8));
            tab0Dv.setBackgroundColor(context.getResources().getColor(R.color.color_D8D8D8));
            tab0Title.setTextColor(context.getResources().getColor(R.color.night_title_color));
            tab1Title.setTextColor(context.getResources().getColor(R.color.night_title_color));
            tab2Title.setTextColor(context.getResources().getColor(R.color.night_title_color));
            nameRuleTx.setHintTextColor(context.getResources().getColor(R.color.second_title_color));
            nameRuleTx.setTextColor(context.getResources().getColor(R.color.night_title_color));
            recyclerViewRl.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            cardCollectionDv0.setBackgroundColor(context.getResources().getColor(R.color.color_5F5F5F));
            cardCollectionDv1.setBackgroundColor(context.getResources().getColor(R.color.color_5F5F5F));
            cardShowListTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            cardShowmoreTags.setTextColor(context.getResources().getColor(R.color.night_title_color));
            //设置登陆状态的图标

            if (nullView != null) {
                // The night empty-state icon checks the font setting through
                // AppUtils.isComplexFontEnabled, not through the complexFont field that initViews
                // used.
                if (AppUtils.isComplexFontEnabled(context)) {
                    nullView.setImageResource(R.drawable.nav_online_search_night_tw);
                } else {
                    nullView.setImageResource(R.drawable.nav_online_search_night);
                }

            }
            if (nullView2 != nullView) {
                nullView2.setImageResource(R.drawable.login_night);
            }
            //页面背景颜色
            detailGwent2.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            RelativeCollectGwent2.setBackgroundColor(context.getResources().getColor(R.color.color_5F5F5F));
            relativeGwent2Collect.setBackgroundColor(context.getResources().getColor(R.color.color_5F5F5F));
            cardCollectionList.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));


        } else {
            //设置登陆状态的图标
            nullView2.setImageResource(R.drawable.login_day);
            recyclerViewRl.setBackgroundColor(context.getResources().getColor(R.color.color_F1F1F1));
            detailGwent2.setBackgroundColor(context.getResources().getColor(R.color.color_F1F1F1));
            recyclerViewRl.setBackgroundColor(context.getResources().getColor(R.color.color_F1F1F1));
            RelativeCollectGwent2.setBackgroundColor(context.getResources().getColor(R.color.color_EFEFEF));
            relativeGwent2Collect.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
        }

    }

    /**
     * Rebuilds the filter keys of queryParams from factionFilter, typeFilter and rarityFilter,
     * then asks for page 0. loading is cleared first, so the query goes out even if an older
     * request is still pending. An empty faction or type filter removes its key.
     */
    private void applyFilters() {
        page = 0;
        resetPending = false;
        loading = false;
        searchText = nameRuleTx.getText().toString().trim();

        if (TextUtils.isEmpty(factionFilter)) {
            queryParams.remove("faction");
        } else {
            queryParams.put("faction", factionFilter);
        }
        if (TextUtils.isEmpty(typeFilter)) {
            queryParams.remove("typee");
        } else {
            queryParams.put("typee", typeFilter);
        }


        //选择稀有度
        if (!TextUtils.isEmpty(rarityFilter) && !rarityFilter.equals(getString(R.string.all))) {
            // Rarity is sent only when it is set to something other than "all". It is converted
            // back through CardStrings.delocalizeRarity, and the tab label follows the same
            // choice.
            tab0Title.setText(rarityFilter);
            queryParams.put("rarity", CardStrings.delocalizeRarity(rarityFilter));
        } else {
            tab0Title.setText(R.string.all_rarity);
            queryParams.remove("rarity");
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

        selectSubLl.setVisibility(View.GONE);
        coverView.setVisibility(View.GONE);
        selectSubLl.setVisibility(View.GONE);
        coverView.setVisibility(View.GONE);

        loadCards();

    }

    /**
     * Shows the given image only when the adapter holds no cards, and hides it otherwise. It
     * returns early once views are unbound. showResult passes the load-error image and showData
     * the no-cards image.
     */
    private void showEmptyView(int showImage) {
        if (nullView == null) {
            return;
        }
        if (cardListAdapter != null && cardListAdapter.getItemCount() == 0) {
            nullView.setVisibility(View.VISIBLE);
            nullView.setImageResource(showImage);
        } else {
            nullView.setVisibility(View.GONE);
        }
    }



    /**
     * Builds one filter icon. Width is (window width − 10dp) / 7: on a 1080 px screen at density
     * 3, 10dp is 30 px, so the icon is 150 px. Only ratio 6 makes it a third as tall, and callers
     * here pass 8 or 5, which keeps it square. Unselected icons sit at 0.82 scale and 0.6 alpha,
     * selected ones at full size.
     */
    @NonNull
    public ImageView createFilterIcon(String tagFirst, String tagSecond, String filePath, int ratio) {

        int iconWidth = (ScreenUtils.getWindowWidth(context) - ScreenUtils.dip2px(context, 10.0f)) / 7;
        int iconHeight = ScreenUtils.dip2px(context, 10.0f);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LinearLayout.LayoutParams lp;
        if (ratio == 6) {
            lp = new LinearLayout.LayoutParams(iconWidth, iconWidth / 3);
        } else {
            lp = new LinearLayout.LayoutParams(iconWidth, iconWidth);
        }
        lp.setMargins(0, 0, 0, 0);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        image.setLayoutParams(lp);
        GlideUtils.loadAvatarNoAnim(image, filePath, 10, false);
        // tag_first holds the category and tag_second the filter value. The plain tag joins them,
        // for example typeeGold, and findViewWithTag uses it to reach the previously selected
        // icon.
        image.setTag(R.id.tag_first, tagFirst);
        image.setTag(R.id.tag_second, tagSecond);
        image.setTag(tagFirst + tagSecond);
        image.setScaleX(0.82f);
        image.setScaleY(0.82f);
        image.setAlpha(0.6f);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String tagFirst = (String) view.getTag(R.id.tag_first);
                String tagSecond = (String) view.getTag(R.id.tag_second);
                // Views without a category tag are ignored, and no query is sent for them.
                if (TextUtils.isEmpty(tagFirst)) {
                    return;
                }

                // Faction: tapping the selected icon clears the filter. Tapping another one dims
                // the old icon, found by its joined tag, then highlights this one and stores its
                // value.
                if (tagFirst.equals("faction")) {
                    if (factionFilter.equals(tagSecond)) {
                        view.setScaleX(0.82f);
                        view.setScaleY(0.82f);
                        view.setAlpha(0.6f);
                        factionFilter = "";
                    } else {
                        if (!TextUtils.isEmpty(factionFilter)) {
                            factionLl.findViewWithTag(tagFirst + factionFilter).setScaleX(0.82f);
                            factionLl.findViewWithTag(tagFirst + factionFilter).setScaleY(0.82f);
                            factionLl.findViewWithTag(tagFirst + factionFilter).setAlpha(0.6f);
                        }
                        view.setScaleX(1);
                        view.setScaleY(1);
                        view.setAlpha(1);
                        factionFilter = tagSecond;
                    }
                } else if (tagFirst.equals("typee")) {
                    // Type: deselecting clears typeFilter and rebuilds all five icons with plain
                    // images. Selecting dims the previous icon, and the matching branch below
                    // rebuilds the row with only the chosen type drawn from typee2.
                    if (typeFilter.equals(tagSecond)) {
                        view.setScaleX(0.82f);
                        view.setScaleY(0.82f);
                        view.setAlpha(0.6f);
                        typeFilter = "";
                        manaLl.removeAllViews();
                        for (String manaTypeName : manaTypeNames) {
                            if (manaTypeName.equals("Bronze")) {
                                manaLl.addView(createFilterIcon("typee", manaTypeName, "file:///android_asset/img/gwent2/typee/" + manaTypeName + imageSuffix, 5));
                            } else if (manaTypeName.equals("Silver")) {
                                manaLl.addView(createFilterIcon("typee", manaTypeName, "file:///android_asset/img/gwent2/typee/" + manaTypeName + imageSuffix, 5));
                            } else if (manaTypeName.equals("Gold")) {
                                manaLl.addView(createFilterIcon("typee", manaTypeName, "file:///android_asset/img/gwent2/typee/" + manaTypeName + imageSuffix, 5));
                            } else if (manaTypeName.equals("Leader")) {
                                manaLl.addView(createFilterIcon("typee", manaTypeName, "file:///android_asset/img/gwent2/typee/" + manaTypeName + imageSuffix, 5));
                            } else if (manaTypeName.equals("Token")) {
                                manaLl.addView(createFilterIcon("typee", manaTypeName, "file:///android_asset/img/gwent2/typee/" + manaTypeName + imageSuffix, 5));
                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty(typeFilter)) {
                            manaLl.findViewWithTag(tagFirst + typeFilter).setScaleX(0.82f);
                            manaLl.findViewWithTag(tagFirst + typeFilter).setScaleY(0.82f);
                            manaLl.findViewWithTag(tagFirst + typeFilter).setAlpha(0.6f);
                            manaLl.findViewWithTag(tagFirst + typeFilter).setBackgroundColor(Color.argb(0, 0, 0, 0));
                        }
                        view.setScaleX(1);
                        view.setScaleY(1);
                        view.setAlpha(1);
                        typeFilter = tagSecond;


                        // The row is rebuilt from scratch, and createFilterIcon starts every new
                        // icon dimmed. Afterwards, the chosen type is marked only by its typee2
                        // image, not by size or alpha. Its joined tag stays the same, so the next
                        // selection can still find it.
                        if (typeFilter.equals("Bronze")) {
                            manaLl.removeAllViews();
                            for (String manaTypeName : manaTypeNames) {
                                if (manaTypeName.equals("Bronze")) {
                                    manaLl.addView(createFilterIcon("typee", manaTypeName, "file:///android_asset/img/gwent2/typee2/" + manaTypeName + imageSuffix, 5));
                                } else {

                                    manaLl.addView(createFilterIcon("typee", manaTypeName, "file:///android_asset/img/gwent2/typee/" + manaTypeName + imageSuffix, 5));
                                }
                            }
                        } else if (typeFilter.equals("Gold")) {

                            manaLl.removeAllViews();
                            for (String manaTypeName : manaTypeNames) {
                                if (manaTypeName.equals("Gold")) {

                                    manaLl.addView(createFilterIcon("typee", manaTypeName, "file:///android_asset/img/gwent2/typee2/" + manaTypeName + imageSuffix, 5));
                                } else {

                                    manaLl.addView(createFilterIcon("typee", manaTypeName, "file:///android_asset/img/gwent2/typee/" + manaTypeName + imageSuffix, 5));
                                }
                            }
                        } else if (typeFilter.equals("Silver")) {

                            manaLl.removeAllViews();

                            for (String manaTypeName : manaTypeNames) {
                                if (manaTypeName.equals("Silver")) {

                                    manaLl.addView(createFilterIcon("typee", manaTypeName, "file:///android_asset/img/gwent2/typee2/" + manaTypeName + imageSuffix, 5));
                                } else {

                                    manaLl.addView(createFilterIcon("typee", manaTypeName, "file:///android_asset/img/gwent2/typee/" + manaTypeName + imageSuffix, 5));
                                }
                            }
                        } else if (typeFilter.equals("Leader")) {
                            manaLl.removeAllViews();
                            for (String manaTypeName : manaTypeNames) {
                                if (manaTypeName.equals("Leader")) {
                                    manaLl.addView(createFilterIcon("typee", manaTypeName, "file:///android_asset/img/gwent2/typee2/" + manaTypeName + imageSuffix, 5));
                                } else {
                                    manaLl.addView(createFilterIcon("typee", manaTypeName, "file:///android_asset/img/gwent2/typee/" + manaTypeName + imageSuffix, 5));
                                }
                            }
                        } else if (typeFilter.equals("Token")) {
                            manaLl.removeAllViews();
                            for (String manaTypeName : manaTypeNames) {
                                if (manaTypeName.equals("Token")) {
                                    manaLl.addView(createFilterIcon("typee", manaTypeName, "file:///android_asset/img/gwent2/typee2/" + manaTypeName + imageSuffix, 5));
                                } else {
                                    manaLl.addView(createFilterIcon("typee", manaTypeName, "file:///android_asset/img/gwent2/typee/" + manaTypeName + imageSuffix, 5));
                                }

                            }
                        }


                    }
                }

                // Every tap that gets this far, whether it selects or clears, re-runs the query
                // from page 0.
                applyFilters();
            }

        });
        return image;
    }

    /**
     * Copies a map into the parallel extraKeys and extraValues lists, index by index, turning each
     * value into text with String.valueOf. For example, the Integer page 0 becomes "0" and a null
     * value becomes "null". Order follows HashMap iteration, which is unspecified, but keys and
     * values stay aligned. A null map leaves both lists as they were.
     */
    public void collectExtras(HashMap<String, Object> paramsMap) {
        if (paramsMap == null) {
            return;
        }
        extraKeys.clear();
        extraValues.clear();
        for (Map.Entry<String, Object> entry : paramsMap.entrySet()) {
            extraKeys.add(entry.getKey());
            extraValues.add(String.valueOf(entry.getValue()));
        }
    }

    /**
     * Error path. The reply must be a String, since it is cast for the toast. This clears loading
     * so paging can resume, shows the error image only if no cards are loaded, and stops the
     * spinner while the view exists.
     */
    @Override
    public void showResult(Object o) {
        loading = false;
        ToastUtils.showToastWithAppContext((String) o);

        showEmptyView(R.drawable.nav_load_error);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Each reply type is handled by its own block. loading is cleared and the spinner stopped for
     * every reply, whatever its type.
     */
    @Override
    public void showData(Object o) {
        loading = false;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (o instanceof GwentCardListJson) {
            if (page == 0) {
                total = ((GwentCardListJson) o).getTotal();
            }
            // setCards gets the page just loaded, and page then moves on. A first reply calls
            // setCards(list, 0) and leaves page at 1 for the next scroll load.
            cardListAdapter.setCards(((GwentCardListJson) o).getList(), page++);
            showEmptyView(R.drawable.nav_no_seclet_card);

        }
        // The grid refresh and the header count run for every reply type, not only for card lists.
        lRecyclerAdapter.notifyDataSetChanged();
        if (cardShowListTv != null) {
            cardShowListTv.setText(getString(R.string.deck_list) + "(" + total + ")");
        }

        if (o instanceof TagsJson) {
            TagsJson tagsJson = (TagsJson) o;
            // Empties the list in place, then puts "all" back at position 0 before each returned
            // tag is appended.
            tagNames.removeAll(tagNames);
            tagNames.add(getString(R.string.all));
            boolean hasSelectTag = false;
            for (TagsJson.TagsBean tagsBean : tagsJson.getTags()) {
                tagNames.add(tagsBean.getTag());
                if (!selectedTag.equals(getString(R.string.all))) {
                    if (selectedTag.equals(tagsBean.getTag())) {
                        hasSelectTag = true;
                    }
                }
            }
            // If the chosen tag is missing from the new list, the selection falls back to "all",
            // the tag key is dropped and cards reload from page 0. A chosen "all" never triggers
            // this.
            if (!hasSelectTag && !selectedTag.equals(getString(R.string.all))) {
                selectedTag = getString(R.string.all);
                tagAdapter.setSelectedPosition(0);
                if (selectedTag.equals(getString(R.string.all))) {
                    queryParams.remove("tag");
                } else {
                    queryParams.put("tag", selectedTag);
                }
                page = 0;
                loadCards();
            }
            //更新标签
            if (cardTagTl != null) {
                // Each tag refresh returns the strip to mode 2 with the unfold_all label, the
                // pairing that onShowMoreTagsClick expects.
                cardTagTl.setShowMode(2);
                cardShowmoreTags.setText(getString(R.string.unfold_all));
            }
            tagAdapter.notifyDataSetChanged();
        }

        // A collection reply lowers the header count by one and posts CHANGE_TAGS_LIST. The
        // subscriber in registerEventBus answers that event by calling loadCollection.
        if (o instanceof CardCollectionJson) {
            CardCollectionJson cardCollectionJson = (CardCollectionJson) o;
            --total;
            if (cardShowListTv != null) {
                cardShowListTv.setText(getString(R.string.deck_list) + "(" + total + ")");
            }
            HandleEvent handleEvent = new HandleEvent();
            handleEvent.setEventType(HandleEvent.EventType.CHANGE_TAGS_LIST);
            EventBus.getInstance().post(handleEvent);
        }
    }
}
