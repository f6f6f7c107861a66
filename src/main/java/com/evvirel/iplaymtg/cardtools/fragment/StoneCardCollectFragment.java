/*
 * Shows the signed-in user's collected cards as a grid. The list can be filtered by faction, mana
 * cost, rarity, name rule and user tag, and it loads page by page. All filter state ends up in one
 * shared queryParams map. The click handlers update fields such as factionFilter or manaFilter,
 * applyFilters copies them into the map and resets paging, and requestPage sends the map to the
 * presenter. Results come back through the DataView callbacks. showData accepts three payload
 * types: card pages, which fill the adapter; tag lists, which rebuild the tag bar; and collection
 * changes, which lower the count and post an event that triggers a fresh tag fetch. onCreateView
 * must run initData before setupViews, because setupViews reads the filter lists, the context and
 * the tag adapter that initData creates.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.adapter.SearchCardListAdapter;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.CardCollectionJson;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.TagsJson;
import com.evvirel.iplaymtg.cardtools.stone.StoneCardDetailActivity;
import com.evvirel.iplaymtg.tool.BaseLazyFragment;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.LRecyclerView.LRecyclerView;
import com.evvirel.iplaymtg.view.LRecyclerView.LRecyclerViewAdapter;
import com.evvirel.iplaymtg.view.TagLayout;

import app.card.adapter.CardTagThemeAdapter;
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
 * The fragment implements DataView so that the presenter, which is created with this fragment, can
 * deliver results to showData and showResult.
 */
public class StoneCardCollectFragment extends BaseLazyFragment implements DataView {
    @Bind(R.id.name_rule_tx)
    public EditText nameRuleTx;
    @Bind(R.id.search_tx)
    public TextView searchTx;
    @Bind(R.id.linear_gwent_search)
    public RelativeLayout linearGwentSearch;
    @Bind(R.id.faction_ll)
    public LinearLayout factionLl;
    @Bind(R.id.faction_ll1)
    public LinearLayout factionLl1;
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
    @Bind(R.id.select_item_ll)
    public LinearLayout selectItemLl;
    @Bind(R.id.power_11)
    public LinearLayout power11;
    @Bind(R.id.select_rl)
    public RelativeLayout selectRl;
    @Bind(R.id.card_tag_tl)
    public TagLayout cardTagTl;
    @Bind(R.id.card_showmore_tags)
    public TextView cardShowmoreTags;
    @Bind(R.id.card_collection_dv0)
    public View cardCollectionDv0;
    @Bind(R.id.card_show_list_tv)
    public TextView cardShowListTv;
    @Bind(R.id.card_collection_dv1)
    public View cardCollectionDv1;
    @Bind(R.id.relative_gwent2_collect)
    public RelativeLayout relativeGwent2Collect;
    @Bind(R.id.card_collection_list)
    public LRecyclerView cardCollectionList;
    @Bind(R.id.Relative_collect_gwent2)
    public RelativeLayout RelativeCollectGwent2;
    @Bind(R.id.topmenu)
    public RelativeLayout topmenu;
    @Bind(R.id.list_srlv)
    public RecyclerView listSrlv;
    @Bind(R.id.swipeRefreshLayout)
    public SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.null_view)
    public ImageView nullView;
    @Bind(R.id.recyclerView_rl)
    public RelativeLayout recyclerViewRl;
    @Bind(R.id.select_sub_ll)
    public LinearLayout selectSubLl;
    @Bind(R.id.cover_view)
    public View coverView;
    @Bind(R.id.card_rl)
    public RelativeLayout cardRl;
    @Bind(R.id.card_relative_gwent2)
    public RelativeLayout cardRelativeGwent2;
    @Bind(R.id.null_view2)
    public ImageView nullView2;
    @Bind(R.id.detail_gwent2)
    public RelativeLayout detailGwent2;
    private String nameRule;
    /**
     * The twelve faction names are split into two rows of six, factionNames and
     * secondFactionNames. Each name is also used as an asset file name and as part of a view tag.
     */
    private ArrayList<String> factionNames;
    private ArrayList<String> secondFactionNames;
    /**
     * The mana costs run from 0 to 9, and 9 stands for nine or more.
     */
    private ArrayList<Integer> manaCosts;
    private SharedPreferences sharedPrefs;
    private boolean nightMode = false;
    private String token;
    private boolean loggedIn = false;
    private Context context;
    private CardTagThemeAdapter tagAdapter;
    /**
     * queryParams is the single query map shared by every request. Entries are added or removed in
     * place, so any key left in the map is sent again on every later page.
     */
    private HashMap<String, Object> queryParams;
    /**
     * cardListAdapter holds the card rows. recyclerAdapter wraps it for the LRecyclerView, and
     * notifications are sent through the wrapper.
     */
    private SearchCardListAdapter cardListAdapter;
    private LRecyclerViewAdapter recyclerAdapter;

    private boolean reachedEnd = false;
    /**
     * loading is set when a request goes out and cleared by showData or showResult. While it is
     * set, requestPage does nothing.
     */
    private boolean loading = false;
    /**
     * pageIndex is the page to request next. showData increments it after each card page is added.
     */
    private int pageIndex = 0;
    private String rarityFilter;
    /**
     * An empty string means no faction filter is active. A faction name means that faction is
     * selected.
     */
    private String factionFilter = "";
    private String selectedTag;
    /**
     * -1 means no mana filter is active. Otherwise the value is the selected cost from 0 to 9.
     */
    private int manaFilter = -1;
    private int lastManaFilter = -1;
    private String gameName;
    private String allLabel;
    private String pendingQuery = "";
    /**
     * bundleKeys and bundleValues are parallel lists: index i of one matches index i of the other.
     * They are rebuilt from queryParams before the detail screen is opened.
     */
    private ArrayList<String> bundleKeys = new ArrayList<>();
    private ArrayList<String> bundleValues = new ArrayList<>();
    /**
     * totalCount is taken from the first page's total. It drops by one for each collection-change
     * response.
     */
    private int totalCount = 0;
    private int userId;
    private DataPresenter presenter;
    private int defaultSort = AppConstants.DefaultViewMode;
    private String lastQuery = "";
    /**
     * tagNames always starts with the "all" label, so position 0 of the tag bar means no tag
     * filter.
     */
    private ArrayList<String> tagNames = new ArrayList<>();
    private View emptyView;

    /**
     * Sends the current query for pageIndex, unless the end was reached or a request is already in
     * flight.
     */
    private void requestPage() {

        // When the end has been reached, the refresh spinner still has to stop, otherwise a
        // pull-to-refresh would spin forever.
        if (reachedEnd) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // This guard drops overlapping calls. Callers that restart at page 0 clear loading first
        // so their request is not skipped.
        if (!loading) {
            queryParams.put("page", pageIndex);
            // the first page also asks for the full tag list
            if (pageIndex == 0) {
                queryParams.put("alltag", 1);
            } else {
                queryParams.put("alltag", 0);
            }
            // The flag is set before the presenter is called, so a second trigger fired during the
            // request is ignored.
            loading = true;
            presenter.saveRecord(gameName, queryParams);
        }

    }

    /**
     * Asks the presenter for the "card" collection data using the stored token. The reply arrives
     * in showData.
     */
    private void fetchCollection() {
        presenter.submitToken(gameName, token, "card");
    }


    /**
     * Reads preferences and arguments, builds the base query and the filter lists, and resets
     * paging. It must run after ButterKnife.bind because it changes the visibility of bound views.
     */
    private void initData() {
        context = getActivity();
        rarityFilter = getString(R.string.all);
        allLabel = getString(R.string.all);
        selectedTag = getString(R.string.all);
        presenter = new DataPresenter(this, context);
        // The night mode flag, token, login state and user id are all read once here. Changes made
        // elsewhere later are not seen until the view is created again.
        sharedPrefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        nightMode = sharedPrefs.getBoolean("isNight", false);
        token = sharedPrefs.getString("Token", "");
        loggedIn = sharedPrefs.getBoolean("user_login_state", false);
        userId = sharedPrefs.getInt("userId", 0);
        queryParams = new HashMap<>();
        pageIndex = 0;
        loading = false;
        queryParams.put("statistic", "total");
        getArguments();
        // getArguments() must return a bundle, otherwise this line throws. If the bundle has no
        // "gameStr" entry, the game defaults to "magic".
        gameName = getArguments().getString("gameStr", "magic");
        if (null != linearGwentSearch) {
            linearGwentSearch.setVisibility(View.GONE);
        }
        if (null != selectItemLl) {
            selectItemLl.setVisibility(View.GONE);
        }
        if (null != RelativeCollectGwent2) {
            RelativeCollectGwent2.setVisibility(View.VISIBLE);
        }
        // These are the base parameters for every request: the token, a collection flag, page 0,
        // and a page size of 100.
        queryParams.put("token", token);
        queryParams.put("collect", "1");
        queryParams.put("page", 0);
        queryParams.put("size", "100");
        // The first tag entry is "all", and the tag adapter shares this same list object. The list
        // is later changed in place and the adapter is then notified.
        tagNames.add(getString(R.string.all));
        tagAdapter = new CardTagThemeAdapter(context, tagNames);
        initFilterLists();
    }

    /**
     * Subscribes to app events for as long as this fragment is registered. onDestroyView
     * unregisters it.
     */
    private void registerEvents() {
        EventBus.getInstance().addDisposable(this, EventBus.getInstance().subscribe4(Object.class, new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (o instanceof HandleEvent) {
                    HandleEvent handleEvent = (HandleEvent) o;
                    // CHANGE_TAGS_LIST reloads the collection or tag data. showData itself posts
                    // this event after a collection change.
                    if (handleEvent.getEventType() == HandleEvent.EventType.CHANGE_TAGS_LIST) {
                        fetchCollection();
                    } else if (handleEvent.getEventType() == HandleEvent.EventType.CARD_COLLECT_CHANGE) {
                        pageIndex = 0;
                        requestPage();
                    }
                    // The "show more" button appears only when the tags wrap to more than two
                    // lines.
                    if (handleEvent.getEventType() == HandleEvent.EventType.TAGS_LIST_BUTTON_SHOW && cardTagTl.getLines() > 2) {
                        if (null != cardShowmoreTags) {
                            cardShowmoreTags.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }, new Consumer<Throwable>() {
            // Errors from the subscription are swallowed.
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        }));
    }

    /**
     * Builds the fixed filter lists that setupViews turns into icon rows.
     */
    private void initFilterLists() {
        factionNames = new ArrayList<>();
        factionNames.add("Demonhunter");
        factionNames.add("Druid");
        factionNames.add("Hunter");
        factionNames.add("Mage");
        factionNames.add("Paladin");
        factionNames.add("Priest");
        secondFactionNames = new ArrayList<>();
        secondFactionNames.add("Rogue");
        secondFactionNames.add("Shaman");
        secondFactionNames.add("Warlock");
        secondFactionNames.add("Warrior");
        secondFactionNames.add("Deathknight");
        secondFactionNames.add("Neutral");
        manaCosts = new ArrayList<>();
        manaCosts.add(0);
        manaCosts.add(1);
        manaCosts.add(2);
        manaCosts.add(3);
        manaCosts.add(4);
        manaCosts.add(5);
        manaCosts.add(6);
        manaCosts.add(7);
        manaCosts.add(8);
        manaCosts.add(9);
    }

    /**
     * Builds the filter icon rows and the card grid, and attaches every click, touch and refresh
     * handler. It depends on the fields set in initData.
     */
    private void setupViews() {
        nullView.setImageResource(AppUtils.isComplexFontEnabled(context) ? R.drawable.nav_online_search_day_tw : R.drawable.nav_online_search_day);
        // The login prompt only acts for a signed-out user, in which case it opens the login
        // screen.
        nullView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!loggedIn) {
                    UserManager.getInstance().openLoginWithFlag(context, 1);
                }
            }
        });

        // Each icon's size is computed from the length of its own row, so all six icons in a row
        // share one width.
        for (String faction : factionNames) {
            factionLl.addView(
                    createFilterView("faction", faction, "file:///android_asset/img/stone/searchFaction/" + faction + ".png", factionNames.size()));
        }
        for (String faction : secondFactionNames) {
            factionLl1.addView(
                    createFilterView("faction", faction, "file:///android_asset/img/stone/searchFaction/" + faction + ".png", secondFactionNames.size()));
        }
        for (Integer mana : manaCosts) {
            // The icon for 9 loads the "9+" image, because that value means nine or more.
            if (mana != 9) {
                manaLl.addView(createFilterView("mana", String.valueOf(mana), "file:///android_asset/img/stone/cmana/" + mana + ".png", manaCosts.size()));
            } else {
                manaLl.addView(createFilterView("mana", String.valueOf(mana), "file:///android_asset/img/stone/cmana/" + mana + "+.png", manaCosts.size()));
            }
        }


        // The adapter reads the "ShowArticleImg" preference once, defaulting to true, and is bound
        // to this fragment's Glide lifecycle.
        cardListAdapter = new SearchCardListAdapter(context, nightMode, sharedPrefs.getBoolean("ShowArticleImg", true),
                gameName, Glide.with(this));
        cardListAdapter.setListener(new SearchCardListAdapter.OnCardActionListener() {
            @Override
            public void onCardClick(int position) {
                // Replaces the bundle lists with the current query. It is sent along with the paging
                // state so that the detail screen gets the same query, page and total.
                bundleKeys.clear();
                bundleValues.clear();
                // collectParams only appends entries, so the two clears above it are what stop
                // entries from earlier clicks from piling up.
                collectParams(queryParams);
                Bundle bundle = new Bundle();
                bundle.putInt("index", position);
                // The detail screen receives every card id along with the tapped position and card
                // id, so it can page through the list.
                bundle.putIntArray("cids", cardListAdapter.getValidCardIds());
                bundle.putInt("cardId", cardListAdapter.getCardList().get(position).getId());
                bundle.putInt("page", pageIndex);
                bundle.putInt("totalSize", totalCount);
                bundle.putString("game", "hearthstone");
                bundle.putStringArrayList("keys", bundleKeys);
                bundle.putStringArrayList("values", bundleValues);
                Intent intent = new Intent(context, StoneCardDetailActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }

            @Override
            public void onLookMoreClick(int position) {

            }
        });
        // The grid setup and all the listeners below are skipped if the list view is missing.
        if (null == cardCollectionList) return;
        cardCollectionList.setVisibility(View.VISIBLE);
        recyclerAdapter = new LRecyclerViewAdapter(cardListAdapter);
        cardCollectionList.setAdapter(recyclerAdapter);
        // The grid shows four cards per row.
        GridLayoutManager manager = new GridLayoutManager(context, 4);
        cardCollectionList.setLayoutManager(manager);
        nullView.setImageResource(AppUtils.isComplexFontEnabled(context) ? R.drawable.nav_online_search_day_tw : R.drawable.nav_online_search_day);
        // Returning true consumes every touch on the filter panel, so touches do not fall through
        // to the views beneath it.
        selectSubLl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        cardTagTl.setAdapter(tagAdapter);
        cardTagTl.setItemClickListener(new TagLayout.TagItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Tapping the tag that is already selected does nothing, which avoids a needless
                // reload.
                if (selectedTag.equals(tagNames.get(position))) return;
                selectedTag = tagNames.get(position);
                tagAdapter.setSelectedPosition(position);
                tagAdapter.notifyDataSetChanged();
                // "All" removes the tag key from the query, and any other tag replaces it.
                if (selectedTag.equals(getString(R.string.all))) {
                    queryParams.remove("tag");
                } else {
                    queryParams.put("tag", selectedTag);
                }
                pageIndex = 0;
                loading = false;
                requestPage();
            }
        });
        // The button toggles based on its current label. The expanded state uses show mode 1 and
        // the collapsed state uses show mode 2.
        cardShowmoreTags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cardShowmoreTags.getText().equals(getString(R.string.unfold_all))) {
                    if (null != cardShowmoreTags) {
                        cardShowmoreTags.setText(getString(R.string.click_pick_up));
                    }
                    cardTagTl.setShowMode(1);
                } else {
                    if (null != cardShowmoreTags) {
                        cardShowmoreTags.setText(getString(R.string.unfold_all));
                    }
                    cardTagTl.setShowMode(2);
                }
                tagAdapter.notifyDataSetChanged();
            }
        });
        // Pull-to-refresh restarts at page 0 and clears loading so that the request is not
        // skipped.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 0;
                loading = false;
                requestPage();
            }
        });
        // Tapping the empty or error image retries from page 0.
        nullView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageIndex = 0;
                requestPage();
            }
        });
    }

    /**
     * Night mode recolours every panel and text view. Day mode changes only a few backgrounds and
     * the login image, and leaves the rest as the layout defines them.
     */
    private void applyTheme() {
        if (nightMode) {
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
            nullView.setImageResource(AppUtils.isComplexFontEnabled(context) ? R.drawable.nav_online_search_night_tw : R.drawable.nav_online_search_night);
            nullView2.setImageResource(R.drawable.login_night);
            detailGwent2.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            RelativeCollectGwent2.setBackgroundColor(context.getResources().getColor(R.color.color_5F5F5F));
            relativeGwent2Collect.setBackgroundColor(context.getResources().getColor(R.color.color_5F5F5F));
            cardCollectionList.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
        } else {
            nullView2.setImageResource(R.drawable.login_day);
            recyclerViewRl.setBackgroundColor(context.getResources().getColor(R.color.color_F1F1F1));
            detailGwent2.setBackgroundColor(context.getResources().getColor(R.color.color_F1F1F1));
            recyclerViewRl.setBackgroundColor(context.getResources().getColor(R.color.color_F1F1F1));
            RelativeCollectGwent2.setBackgroundColor(context.getResources().getColor(R.color.color_EFEFEF));
            relativeGwent2Collect.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
        }
    }

    /**
     * Copies the current filter fields into queryParams, resets paging and the end flag, closes
     * the filter panel, and requests page 0.
     */
    private void applyFilters() {
        pageIndex = 0;
        reachedEnd = false;
        loading = false;
        // Each filter adds its key when it is set and removes it when it is not. This way a filter
        // that was cleared is not sent again from an earlier request.
        if (TextUtils.isEmpty(nameRule)) {
            queryParams.remove("name_rule");
        } else {
            queryParams.put("name_rule", nameRule);
        }
        if (TextUtils.isEmpty(factionFilter)) {
            queryParams.remove("faction");
        } else {
            queryParams.put("faction", factionFilter);
        }
        // A rarity equal to the "all" label counts as no filter, and the tab then shows the
        // generic all-rarity text.
        if (!TextUtils.isEmpty(rarityFilter) && !rarityFilter.equals(getString(R.string.all))) {
            tab1Title.setText(rarityFilter);
            queryParams.put("rarity", rarityFilter);
        } else {
            tab1Title.setText(getString(R.string.all_rarity));
            queryParams.remove("rarity");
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
        if (null != selectSubLl)
            selectSubLl.setVisibility(View.GONE);
        if (null != coverView)
            coverView.setVisibility(View.GONE);
        // 9 stands for "9 or more" mana
        if (manaFilter == -1) {
            // Only one of the two mana keys is present at a time. For example, manaFilter 3 sends
            // manaNormal=3, and manaFilter 9 sends manaMore=9.
            queryParams.remove("manaNormal");
            queryParams.remove("manaMore");
        } else if (manaFilter == 9) {
            queryParams.put("manaMore", manaFilter);
            queryParams.remove("manaNormal");
        } else {
            queryParams.put("manaNormal", manaFilter);
            queryParams.remove("manaMore");
        }
        requestPage();
    }

    /**
     * Shows the given image only when the adapter holds no cards. It is a no-op before the view is
     * bound.
     */
    private void showEmptyView(int iconRes) {
        if (null == nullView) return;
        if (null != cardListAdapter && cardListAdapter.getItemCount() == 0) {
            nullView.setVisibility(View.VISIBLE);
            nullView.setImageResource(iconRes);
        } else {
            nullView.setVisibility(View.GONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // ButterKnife.bind has to come before initData, which is why this order is kept: initData,
        // then setupViews, then applyTheme, then registerEvents.
        View view = layoutInflater.inflate(R.layout.frament_gwent2_searchandcollect, null);
        ButterKnife.bind(this, view);
        initData();
        setupViews();
        applyTheme();
        registerEvents();

        // A signed-out user sees the login prompt instead of the card area, and no request is
        // sent.
        if (!loggedIn) {
            if (null != nullView2) {
                nullView2.setVisibility(View.VISIBLE);
            }
            if (null != cardRelativeGwent2) {
                cardRelativeGwent2.setVisibility(View.GONE);
            }
            if (null != nullView2) {
                if (nightMode) {
                    nullView2.setImageResource(R.drawable.login_night);
                } else {
                    nullView2.setImageResource(R.drawable.login_day);
                }
            }
        } else {
            // A signed-in user gets the first card page and the collection data.
            requestPage();
            fetchCollection();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bound fields are nulled here, so any callback that arrives after this point finds
        // null views.
        ButterKnife.unbind(this);
        EventBus.getInstance().unregister(this);
        presenter.detachView();
    }

    /**
     * Creates one square filter icon that toggles a faction or mana filter. The icon's size is the
     * window width, minus 14 dp of padding and a 4 dp gap per icon, divided evenly by size.
     */
    public ImageView createFilterView(String tag, String id, String uri, int size) {
        // Integer division drops any remainder. For example, if the window is 1080 px and the
        // conversions give 42 px and 12 px, six icons each get (1080 − 42 − 72) / 6 = 161 px.
        int x = (ScreenUtils.getWindowWidth(context) - ScreenUtils.dip2px(context, 14.0f) - ScreenUtils.dp2px(context, 4.0f) * size) / size;
        ImageView icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(x, x);
        imgParams.setMargins(0, 0, ScreenUtils.dp2px(context, 4.0f), 0);
        imgParams.gravity = Gravity.CENTER_HORIZONTAL;
        icon.setLayoutParams(imgParams);
        GlideUtils.loadAvatarNoAnim(icon, uri, 10, false);
        // The two keyed tags hold the filter kind and its value so the click handler can read them
        // back.
        icon.setTag(R.id.tag_first, tag);
        icon.setTag(R.id.tag_second, id);
        // The combined plain tag, for example "faction" plus a faction name or "mana9", lets
        // findViewWithTag locate the icon that was selected before.
        icon.setTag(tag + id);
        // A reduced scale with 0.6 alpha is the unselected look, and full scale with full alpha is
        // the selected look.
        icon.setScaleX(0.82f);
        icon.setScaleY(0.82f);
        icon.setAlpha(0.6f);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tag = (String) v.getTag(R.id.tag_first);
                String filterId = (String) v.getTag(R.id.tag_second);
                if (!TextUtils.isEmpty(tag)) {
                    if (tag.equals("faction")) {
                        // Tapping the selected faction again clears the filter. Tapping another
                        // faction dims the old icon, in whichever of the two rows holds it, and
                        // selects the new one.
                        if (factionFilter.equals(filterId)) {
                            v.setScaleX(0.82f);
                            v.setScaleY(0.82f);
                            v.setAlpha(0.6f);
                            factionFilter = "";
                        } else {
                            if (!TextUtils.isEmpty(factionFilter)) {
                                if (null != factionLl.findViewWithTag(tag + factionFilter)) {
                                    factionLl.findViewWithTag(tag + factionFilter).setScaleX(0.82f);
                                    factionLl.findViewWithTag(tag + factionFilter).setScaleY(0.82f);
                                    factionLl.findViewWithTag(tag + factionFilter).setAlpha(0.6f);
                                }
                                if (null != factionLl1.findViewWithTag(tag + factionFilter)) {
                                    factionLl1.findViewWithTag(tag + factionFilter).setScaleX(0.82f);
                                    factionLl1.findViewWithTag(tag + factionFilter).setScaleY(0.82f);
                                    factionLl1.findViewWithTag(tag + factionFilter).setAlpha(0.6f);
                                }
                            }
                            v.setScaleX(1.0f);
                            v.setScaleY(1.0f);
                            v.setAlpha(1.0f);
                            factionFilter = filterId;
                        }
                    } else if (tag.equals("mana")) {
                        // The mana value comes back from the tag string, for example "9" becomes
                        // 9.
                        int mana = Integer.parseInt(filterId);
                        if (manaFilter == mana) {
                            v.setScaleX(0.82f);
                            v.setScaleY(0.82f);
                            v.setAlpha(0.6f);
                            manaFilter = -1;
                        } else {
                            // Only one mana icon is lit at a time, so the one selected before is
                            // dimmed first.
                            if (manaFilter != -1) {
                                manaLl.findViewWithTag(tag + manaFilter).setScaleX(0.82f);
                                manaLl.findViewWithTag(tag + manaFilter).setScaleY(0.82f);
                                manaLl.findViewWithTag(tag + manaFilter).setAlpha(0.6f);
                            }
                            v.setScaleX(1.0f);
                            v.setScaleY(1.0f);
                            v.setAlpha(1.0f);
                            manaFilter = mana;
                        }
                    }
                    // Every recognised tap reapplies all filters and reloads from page 0.
                    applyFilters();
                }
            }
        });
        return icon;
    }

    /**
     * Appends each query entry as a key and its String.valueOf text at the same index in both
     * lists. For example, page 0 becomes "page" and "0". The order follows the HashMap's
     * iteration.
     */
    public void collectParams(HashMap<String, Object> mPatams) {
        if (null == mPatams) return;
        for (Map.Entry entry : mPatams.entrySet()) {
            bundleKeys.add((String) entry.getKey());
            bundleValues.add(String.valueOf(entry.getValue()));
        }
    }

    /**
     * Handles the error path. The payload is treated as a message string, loading and the spinner
     * are cleared, and the error image is shown if the list is empty.
     */
    @Override
    public void showResult(Object o) {
        loading = false;
        if (null != swipeRefreshLayout) swipeRefreshLayout.setRefreshing(false);
        ToastUtils.showToastWithAppContext((String) o);
        showEmptyView(R.drawable.nav_load_error);
    }

    /**
     * Clears loading, then branches on the payload type. A single call can therefore update cards,
     * tags, or the collection count.
     */
    @Override
    public void showData(Object o) {
        loading = false;
        if (null != swipeRefreshLayout) swipeRefreshLayout.setRefreshing(false);
        if (o instanceof HearthStoneCardListJson) {
            // The total is only taken from page 0, so later pages do not overwrite it.
            if (pageIndex == 0) {
                totalCount = ((HearthStoneCardListJson) o).getTotal();
            }
            // The current page number is passed before the post-increment. For example, the first
            // response is added as page 0 and leaves pageIndex at 1.
            cardListAdapter.addCards(((HearthStoneCardListJson) o).getList(), pageIndex++);
            showEmptyView(R.drawable.nav_no_seclet_card);
        }
        // These two steps run for every payload type, so the count label is refreshed even for tag
        // or collection responses.
        recyclerAdapter.notifyDataSetChanged();
        if (null != cardShowListTv) {
            cardShowListTv.setText(getString(R.string.deck_list) + "(" + totalCount + ")");
        }

        if (o instanceof TagsJson) {
            TagsJson json = (TagsJson) o;
            // The tag list is emptied in place because the adapter holds this same list. It is
            // then refilled starting with "all".
            tagNames.removeAll(tagNames);
            tagNames.add(getString(R.string.all));
            if (json.getTags() == null)
                return;
            // The flag becomes true only when the currently selected tag appears among the
            // returned tags.
            boolean isListChange = false;
            for (TagsJson.TagsBean bean : json.getTags()) {
                tagNames.add(bean.getTag());
                if (!selectedTag.equals(getString(R.string.all))) {
                    if (selectedTag.equals(bean.getTag())) {
                        isListChange = true;
                    }
                }
            }
            // the selected tag no longer exists: fall back to all tags and reload
            if (!isListChange) {
                if (!selectedTag.equals(getString(R.string.all))) {
                    selectedTag = getString(R.string.all);
                    tagAdapter.setSelectedPosition(0);
                    if (selectedTag.equals(getString(R.string.all))) {
                        queryParams.remove("tag");
                    } else {
                        queryParams.put("tag", selectedTag);
                    }
                    pageIndex = 0;
                    requestPage();
                }
            }
            // After new tags arrive, the bar goes back to the collapsed mode and the button goes
            // back to its "unfold" label.
            cardTagTl.setShowMode(2);
            cardShowmoreTags.setText(getString(R.string.unfold_all));
            tagAdapter.notifyDataSetChanged();
        }
        if (o instanceof CardCollectionJson) {
            CardCollectionJson json = (CardCollectionJson) o;
            if (null != cardShowListTv) {
                // The pre-decrement lowers the stored total first. For example, a count of 12 is
                // shown as 11.
                cardShowListTv.setText(getString(R.string.deck_list) + "(" + (--totalCount) + ")");
            }
            HandleEvent event = new HandleEvent();
            event.setEventType(HandleEvent.EventType.CHANGE_TAGS_LIST);
            // The posted event reaches this fragment's own subscription, which calls
            // fetchCollection.
            EventBus.getInstance().post(event);
        }
    }
}
