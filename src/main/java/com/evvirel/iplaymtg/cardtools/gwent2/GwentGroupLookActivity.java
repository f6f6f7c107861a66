/*
 * Shows a paged list of decks for one game, filtered by a faction or hero-class picker and by a
 * row of deck tags. onCreate runs initFactionLists, initData, initViews and subscribeEvents in
 * that order, because each step reads state the earlier ones set, and then asks for page 0. Every
 * request goes through sendPageRequest, which hands requestParams to the DataPresenter. The
 * presenter's answer comes back through showData or showResult. The loading, reloadPending,
 * pageIndex and reachedEnd fields are shared by those callbacks, the scroll listener and the click
 * handlers, so one request is in flight at a time and a filter change made meanwhile is sent once
 * the pending reply lands.
 */
package com.evvirel.iplaymtg.cardtools.gwent2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.adapter.GwentDeckListAdapter;
import com.evvirel.iplaymtg.cardtools.bean.DeckListJson;
import com.evvirel.iplaymtg.cardtools.biz.CardViewUtils;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.TagLayout;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

import app.card.adapter.CardTagThemeAdapter;
import app.card.preview2.CardStrings;
import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.ScreenUtils;
import app.util3.AppUtils;
import app.util3.GlideUtils;
import app.util3.EventBus;
import app.util3.ActionConsumer;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GwentGroupLookActivity extends BaseActivity implements DataView {
    private Context context;
    private SharedPreferences sharedPreferences;

    private DataPresenter presenter;// 数据处理逻辑
    /**
     * Index of the next page to request. showData advances it after each reply, and filter changes
     * or retries reset it to 0.
     */
    private int pageIndex = 0;
    /**
     * Set when a reply holds fewer than 30 decks. While it is true, sendPageRequest sends nothing
     * until a filter change or a retry clears it.
     */
    private boolean reachedEnd = false;
    private boolean isNight;
    private String gameType;
    private boolean isComplexFont;

    /**
     * Query sent with every request. It starts from the key and value pairs passed in the intent,
     * then gains or loses faction, tag, page and alltag entries as the user filters and scrolls.
     */
    private Map<String, Object> requestParams;

    @Bind(R.id.toolbar)
    public RelativeLayout toolbar;
    @Bind(R.id.dv)
    public View dv;
    @Bind(R.id.page)
    public RelativeLayout page;
    @Bind(R.id.topmenu)
    public RelativeLayout topmenu;
    @Bind(R.id.page_cancel_iv)
    public ImageView pageCancelIv;
    @Bind(R.id.page_cancel_tv)
    public TextView pageCancelTv;
    @Bind(R.id.page_title_tv)
    public TextView pageTitleTv;
    @Bind(R.id.page_right_iv)
    public ImageView pageRightIv;
    @Bind(R.id.page_right_tv)
    public TextView pageRightTv;
    @Bind(R.id.relative_grouplook_tab_gwent2)
    public LinearLayout relativeGrouplookTabGwent2;
    @Bind(R.id.page_gwent2)
    public RelativeLayout pageGwent2;
    @Bind(R.id.swipe_refresh_layout)
    public SmartRefreshLayout swipeRefreshLayout;
    @Bind(R.id.date_rl)
    public RelativeLayout dateRl;
    @Bind(R.id.list_srlv)
    public RecyclerView listSrlv;
    @Bind(R.id.null_view)
    public ImageView nullView;
    @Bind(R.id.deck_dv1)
    public View deckDv1;
    @Bind(R.id.dv1)
    public View dv1;
    @Bind(R.id.card_collection_dv0)
    public View cardCollectionDv0;
    @Bind(R.id.card_tag_tl)
    public TagLayout cardTagTl;
    @Bind(R.id.card_collection_dv2)
    public View cardCollectionDv2;
    @Bind(R.id.card_showmore_tags)
    public TextView cardShowmoreTags;
    @Bind(R.id.linear_group)
    public LinearLayout linearGroup;
    @Bind(R.id.deck_title)
    public TextView deckTitle;

    /**
     * Parallel lists from the intent extras: the key at index i pairs with the value at index i.
     */
    private ArrayList<String> paramKeys = new ArrayList<>();
    private ArrayList<String> paramValues = new ArrayList<>();
    /**
     * True from sending a request until showData or showResult handles the reply, which blocks a
     * second request meanwhile.
     */
    private boolean loading;
    /**
     * Set when a filter changes while a request is in flight, so the stale reply is dropped and a
     * fresh request is sent in its place.
     */
    private boolean reloadPending = false;
    /**
     * Faction or hero class chosen in the picker. Empty means no faction filter.
     */
    private String selectedFaction = "";

    private GwentDeckListAdapter deckAdapter;
    private ArrayList<String> tagList = new ArrayList<>();
    private CardTagThemeAdapter tagAdapter;
    /**
     * Currently chosen tag label. The localized 'all' string means no tag filter.
     */
    private String selectedTag;
    private EventBus eventBus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_grouplook_gewent2);
        // Binding must come before initViews, which uses the bound views.
        ButterKnife.bind(this);

        initFactionLists();
        initData();
        // initViews reads context, gameType, isComplexFont, selectedFaction and tagAdapter, all of
        // which initData sets.
        initViews();
        subscribeEvents();
        sendPageRequest();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void showData(Object data) {
        // A filter changed while this reply was in flight. The reply answers the old query, so it
        // is ignored and page 0 is requested with the new filters; the handler that changed the
        // filter already reset pageIndex.
        if (reloadPending) {
            reloadPending = false;
            loading = false;
            sendPageRequest();
            return;
        }
        boolean reload = false;
        if (data instanceof DeckListJson) {
            DeckListJson deckListJson = (DeckListJson) data;
            // A page shorter than 30 decks is treated as the last one. For example, 12 decks on
            // page 2 stops further paging.
            if (deckListJson.getDate().getDecks().size() < 30) {
                reachedEnd = true;
            }

            deckAdapter.replaceDecks(deckListJson.getDate().getDecks(), pageIndex);

            // The tag row is rebuilt from each reply: the localized 'all' label first, then the
            // tags the server returned, in order.
            tagList.clear();
            tagList.add(getString(R.string.all));

            boolean hasTag = false;
            for (String tag : deckListJson.getSysTags()) {
                tagList.add(tag);
                // Checks whether the current tag filter still appears among the returned tags. The
                // 'all' label never counts as a match.
                if (!selectedTag.equals(getString(R.string.all)) && selectedTag.equals(tag)) {
                    hasTag = true;
                }
            }

            // If the chosen tag is missing from the new list, the filter falls back to 'all', the
            // tag parameter is dropped and a reload from page 0 is flagged. For example, with tag
            // X selected and returned tags [A, B], the list reloads without a tag filter.
            if (!hasTag && !selectedTag.equals(getString(R.string.all))) {
                selectedTag = getString(R.string.all);
                tagAdapter.setSelectedPosition(0);
                if (selectedTag.equals(getString(R.string.all))) {
                    requestParams.remove("tag");
                } else {
                    requestParams.put("tag", selectedTag);
                }
                reload = true;
            }

            // Each rebuild collapses the tag row to mode 2 and resets the toggle label to match.
            cardTagTl.setShowMode(2);
            cardShowmoreTags.setText(getString(R.string.unfold_all));
            tagAdapter.replaceItems(tagList);
            tagAdapter.notifyDataSetChanged();
        }

        // The empty-state image shows whenever the adapter holds no decks after a reply.
        if (deckAdapter.getItemCount() > 0) {
            nullView.setVisibility(View.GONE);
        } else {
            nullView.setVisibility(View.VISIBLE);
        }
        loading = false;
        // Advances to the next page even when a reload is flagged; the branch below then sets it
        // back to 0.
        pageIndex++;
        // Runs after loading is cleared, so sendPageRequest is not blocked by the flag.
        if (reload) {
            pageIndex = 0;
            reachedEnd = false;
            sendPageRequest();
        }
    }

    @Override
    public void showResult(Object data) {
        // Same stale-reply handling as showData.
        if (reloadPending) {
            reloadPending = false;
            loading = false;
            sendPageRequest();
            return;
        }
        // This outcome leaves the list and pageIndex unchanged, so the next scroll asks for the
        // same page again. The empty image appears only if nothing has loaded yet.
        loading = false;
        if (pageIndex == 0 && deckAdapter.getItemCount() == 0)
            nullView.setVisibility(View.VISIBLE);
    }

    private void sendPageRequest() {
        // Sends the current filters for pageIndex unless paging has ended or a request is already
        // out. In both of those cases the call is silently dropped.
        if (reachedEnd) {
            return;
        }

        if (!loading) {
            // alltag is 1 on the first page and 0 on every later one.
            if (pageIndex == 0) {
                requestParams.put("alltag", 1);
            } else {
                requestParams.put("alltag", 0);
            }

            // Set before the call, so any caller arriving before the reply sees a request in
            // flight.
            loading = true;
            requestParams.put("page", pageIndex);
            presenter.sendOrderEvent(gameType, requestParams);
        }
    }

    private ArrayList<String> factions;
    private ArrayList<String> heroClasses;
    /**
     * Build-order position of the highlighted picker image, or -1 when none is highlighted.
     */
    private int selectedIndex = -1;

    /**
     * Receives every event on the bus. Only a HandleEvent asking to show the tag toggle is acted
     * on, and the toggle and its divider appear only once the tag row wraps past two lines.
     */
    private void onHandleEvent(Object event) throws Throwable {
        HandleEvent handleEvent;
        if (event instanceof HandleEvent) {
            handleEvent = (HandleEvent) event;

            if (handleEvent.getEventType() == HandleEvent.EventType.TAGS_LIST_BUTTON_SHOW && cardTagTl.getLines() > 2) {
                cardShowmoreTags.setVisibility(View.VISIBLE);
                cardCollectionDv2.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initFactionLists() {
        // The tag filter starts as 'all'. The list order below fixes each picker image's
        // localCount and forms part of its asset path.
        selectedTag = getString(R.string.all);
        factions = new ArrayList<>();
        factions.add("Northern");
        factions.add("Scoiatael");
        factions.add("Skellige");
        factions.add("Monsters");
        factions.add("Nilfgaard");
        factions.add("Syndicate");

        heroClasses = new ArrayList<>();
        heroClasses.add("Demonhunter");
        heroClasses.add("Druid");
        heroClasses.add("Hunter");
        heroClasses.add("Mage");
        heroClasses.add("Paladin");
        heroClasses.add("Priest");
        heroClasses.add("Rogue");
        heroClasses.add("Shaman");
        heroClasses.add("Warlock");
        heroClasses.add("Warrior");
        heroClasses.add("Deathknight");
    }

    private void initViews() {
        relativeGrouplookTabGwent2.setVisibility(View.VISIBLE);
        if (gameType.equals("hearthstone"))
            pageTitleTv.setText(R.string.according_occupation_examine);
        else
            pageTitleTv.setText(R.string.according_camp_examine);

        // The empty-state image variant follows the complex-font setting.
        nullView.setImageResource(AppUtils.isComplexFontEnabled(context) ? R.drawable.nav_online_search_day_tw : R.drawable.nav_online_search_day);

        //展示英雄或派系选择框
        if (gameType.equals("hearthstone")) {
            // Hero classes are laid out in rows of six: a new horizontal row starts whenever
            // localCount is a multiple of 6. The 11 classes therefore fill row 0 with indices 0 to
            // 5 and row 1 with indices 6 to 10.
            int localCount = 0;
            LinearLayout linearLayout = null;
            for (String heroClass : heroClasses) {
                if (localCount % 6 == 0) {
                    linearLayout = CardViewUtils.createVerticalLayout(context);
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    linearGroup.addView(linearLayout);
                }
                if (linearLayout != null) {
                    if (selectedFaction.equals(heroClass)) {
                        // The preselected class is built at full size and the others dimmed, each
                        // sized as one sixth of the width.
                        linearLayout.addView(createSelectedFactionView(gameType, "faction", heroClass, "img/stone/searchFaction/" + heroClass + ".png", 6, localCount));
                    } else {
                        linearLayout.addView(createFactionView(gameType, "faction", heroClass, "img/stone/searchFaction/" + heroClass + ".png", 6, localCount));
                    }
                }
                localCount++;
            }
        } else {
            // Other games add every faction straight into linearGroup, each sized as one of
            // factions.size() equal parts. The asset name takes the _tw variant when complex font
            // is on.
            int localCount = 0;
            for (String faction : factions) {
                if (selectedFaction.equals(faction)) {
                    linearGroup.addView(createSelectedFactionView(gameType, "faction", CardStrings.normalizeFaction(faction),
                        isComplexFont ? "img/gwent2/select/" + faction + "_tw.png" : "img/gwent2/select/" + faction + ".png", factions.size(), localCount));
                } else {
                    linearGroup.addView(createFactionView(gameType, "faction", CardStrings.normalizeFaction(faction),
                        isComplexFont ? "img/gwent2/select/" + faction + "_tw.png" : "img/gwent2/select/" + faction + ".png", factions.size(), localCount));
                }
                localCount++;
            }
        }

        pageCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //牌组标签
        cardTagTl.setAdapter(tagAdapter);
        cardTagTl.setItemClickListener(new TagLayout.TagItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Tapping the tag that is already selected does nothing, so no duplicate request
                // goes out.
                if (selectedTag.equals(tagList.get(position))) {
                    return;
                }

                selectedTag = tagList.get(position);
                tagAdapter.setSelectedPosition(position);
                tagAdapter.notifyDataSetChanged();
                if (selectedTag.equals(getString(R.string.all))) {
                    requestParams.remove("tag");
                } else {
                    requestParams.put("tag", selectedTag);
                }
                // Switching tag restarts paging and lifts the end-of-list stop.
                pageIndex = 0;
                reachedEnd = false;
                // While an earlier page is still pending, the new filter's request goes out once
                // that reply arrives.
                restartLoad();
            }
        });

        cardShowmoreTags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showData sets mode 2 with the 'unfold all' label, so that label marks mode 2. A
                // tap flips between mode 1 and mode 2 and swaps the label to match.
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

        // Pull-to-refresh is off. Pages arrive only from scrolling, the empty-image tap or filter
        // changes.
        swipeRefreshLayout.setEnableRefresh(false);
        deckAdapter = new GwentDeckListAdapter(context, gameType, isNight);
        deckAdapter.setShowSetName(true);
        listSrlv.setLayoutManager(new LinearLayoutManager(context));
        listSrlv.setAdapter(deckAdapter);

        listSrlv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItemPosition = ((LinearLayoutManager) listSrlv.getLayoutManager()).findLastVisibleItemPosition();
                int itemCount = listSrlv.getLayoutManager().getItemCount();

                // Asks for the next page when the last visible row is within four of the end while
                // scrolling down. For example, with 30 items, reaching position 26 triggers it.
                // Repeat triggers during the same load are dropped by the loading check.
                if (!reachedEnd && lastVisibleItemPosition >= itemCount - 4 && dy > 0) {
                    sendPageRequest();
                }
            }
        });

        nullView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty image retries from page 0 with the current filters. If a
                // request is still out, sendPageRequest sends nothing.
                pageIndex = 0;
                reachedEnd = false;
                sendPageRequest();

            }
        });

        // 夜间模式前景设置
        if (isNight) {
            // When night mode is off, these views keep the colours the layout gives them.
            pageGwent2.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            dv.setBackgroundColor(context.getResources().getColor(R.color.color_525252));

            deckDv1.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            deckTitle.setTextColor(context.getResources().getColor(R.color.night_title_color));
            pageCancelIv.setImageResource(R.drawable.new_night_back);

            dv1.setBackgroundColor(context.getResources().getColor(R.color.color_525252));
            cardCollectionDv0.setBackgroundColor(context.getResources().getColor(R.color.color_525252));
        }
    }

    /**
     * Called after each picker tap. It resets paging and sets the faction filter, removing it when
     * the selection is empty or 'All', then sends or defers the request.
     */
    private void reloadData() {
        pageIndex = 0;
        reachedEnd = false;

        if (!TextUtils.isEmpty(selectedFaction) && !selectedFaction.equals("All"))
            requestParams.put("faction", selectedFaction);
        else
            requestParams.remove("faction");
        restartLoad();
    }

    /**
     * If a request is in flight, this marks it stale so showData or showResult sends the new one
     * when the reply arrives. Otherwise the request is sent at once.
     */
    private void restartLoad() {
        if (loading) {
            reloadPending = true;
        } else {
            sendPageRequest();
        }
    }

    private void initData() {
        presenter = new DataPresenter(this, this);
        context = this;
        // Night mode and the complex-font switch are read from the app's shared preferences file.
        sharedPreferences = getSharedPreferences("iplaymtg", MODE_PRIVATE);

        Bundle bundle = getIntent().getExtras();
        // gameType defaults to 'magic' when the extra is missing. The value 'hearthstone' switches
        // the picker layout, the title and the asset paths.
        gameType = bundle.getString("gameStr", "magic");
        paramKeys = bundle.getStringArrayList("keys");
        paramValues = bundle.getStringArrayList("values");
        isNight = sharedPreferences.getBoolean("isNight", false);
        isComplexFont = sharedPreferences.getBoolean("ComplexFont", false);
        requestParams = new HashMap<>();
        // The tag adapter shares tagList, which showData later clears and refills.
        tagAdapter = new CardTagThemeAdapter(GwentGroupLookActivity.this, tagList);

        // Without both key and value lists, requests start with no intent filters. The 'tag' extra
        // is then not read either, so selectedFaction stays empty.
        if (paramKeys == null || paramValues == null) {
            return;
        }

        for (int i = 0; i < paramKeys.size(); i++) {
            requestParams.put(paramKeys.get(i), paramValues.get(i));
        }
        // The intent's 'tag' extra preselects a faction, whose image initViews builds at full
        // size.
        selectedFaction = bundle.getString("tag");
    }

    /**
     * Builds one dimmed picker image whose tap selects or clears its faction and reloads. Width is
     * the window width less a padding, split into count parts. For example, on a 1080 px window
     * where 20 dp comes to 60 px, hearthstone images are (1080 - 60) / 6 = 170 px squares. For
     * other games, where 10 dp comes to 30 px, width is 175 and height is 175 / 6 * 2 = 58,
     * because the division truncates first.
     */
    public ImageView createFactionView(String gameType, String openType, final String faction, String assetName, int count, final int localCount) {
        int itemWidth;
        int basicWidth = ScreenUtils.getWindowWidth(context);
        if (gameType.equals("hearthstone")) {
            itemWidth = (basicWidth - ScreenUtils.dip2px(context, 20)) / count;
        } else {
            itemWidth = (basicWidth - ScreenUtils.dip2px(context, 10)) / count;
        }
        // Only half of this 30 dp is used, as the bottom margin.
        int margin = ScreenUtils.dip2px(context, 30);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LinearLayout.LayoutParams layoutParams;
        if (gameType.equals("hearthstone")) {
            layoutParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
            layoutParams.setMargins(0, 0, 0, margin / 2);
        } else {
            layoutParams = new LinearLayout.LayoutParams(itemWidth, (itemWidth / 6 * 2));
            layoutParams.setMargins(0, 0, 0, margin / 2);
        }

        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        imageView.setLayoutParams(layoutParams);
        GlideUtils.loadAssetImage(
                Glide.with(this),
                imageView, assetName);

        // A scale of 0.82 and alpha of 0.6 mark an unselected image; selection restores both to 1.
        imageView.setScaleX(0.82f);
        imageView.setScaleY(0.82f);
        imageView.setAlpha(0.6f);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the selected image clears the faction filter and dims the image.
                if (selectedFaction.equals(faction)) {
                    v.setScaleX(0.82f);
                    v.setScaleY(0.82f);
                    v.setAlpha(0.6f);
                    selectedFaction = "";
                    selectedIndex = -1;
                } else {
                    // Finds the previously highlighted image from selectedIndex. For hearthstone,
                    // the row is 1 when the index is 6 or more, otherwise 0, and the column is the
                    // index minus 6 or the index itself; for example, index 8 is row 1, column 2.
                    // Other games use the index directly. With no selection the index is -1,
                    // getChildAt returns null, and nothing is dimmed.
                    int position = (selectedIndex >= 6) ? 1 : 0;
                    int child = (selectedIndex >= 6) ? selectedIndex - 6 : selectedIndex;
                    ImageView imageView = gameType.equals("hearthstone")
                            ? (ImageView) ((LinearLayout) linearGroup.getChildAt(position)).getChildAt(child)
                            : (ImageView) linearGroup.getChildAt(selectedIndex);
                    if (imageView != null) {
                        imageView.setScaleX(0.82f);
                        imageView.setScaleY(0.82f);
                        imageView.setAlpha(0.6f);
                    }
                    v.setScaleX(1f);
                    v.setScaleY(1f);
                    v.setAlpha(1f);
                    selectedIndex = localCount;
                    selectedFaction = faction;
                }
                reloadData();
            }
        });
        return imageView;
    }

    /**
     * Same sizing and tap behaviour as createFactionView, but the image keeps full scale and
     * opacity. It also records its position in selectedIndex at build time, so a later tap on
     * another image can find and dim it.
     */
    public ImageView createSelectedFactionView(String gameType, String openType, final String faction, String assetName, int count, int localCount) {
        int itemWidth;
        int basicWidth = ScreenUtils.getWindowWidth(context);
        if (gameType.equals("hearthstone")) {
            itemWidth = (basicWidth - ScreenUtils.dip2px(context, 20)) / count;
        } else {
            itemWidth = (basicWidth - ScreenUtils.dip2px(context, 10)) / count;
        }
        int margin = ScreenUtils.dip2px(context, 30);

        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LinearLayout.LayoutParams layoutParams;
        if (gameType.equals("hearthstone")) {
            layoutParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
            layoutParams.setMargins(0, 0, 0, margin / 2);
        } else {
            layoutParams = new LinearLayout.LayoutParams(itemWidth, (itemWidth / 6 * 2));
            layoutParams.setMargins(0, 0, 0, margin / 2);
        }

        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        imageView.setLayoutParams(layoutParams);
        GlideUtils.loadAssetImage(
                Glide.with(this),
                imageView, assetName);

        selectedIndex = localCount;
        // Same tap handling as createFactionView.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedFaction.equals(faction)) {
                    v.setScaleX(0.82f);
                    v.setScaleY(0.82f);
                    v.setAlpha(0.6f);
                    selectedIndex = -1;
                    selectedFaction = "";
                } else {
                    int position = (selectedIndex >= 6) ? 1 : 0;
                    int child = (selectedIndex >= 6) ? selectedIndex - 6 : selectedIndex;
                    ImageView imageView = gameType.equals("hearthstone")
                            ? (ImageView) ((LinearLayout) linearGroup.getChildAt(position)).getChildAt(child)
                            : (ImageView) linearGroup.getChildAt(selectedIndex);
                    if (imageView != null) {
                        imageView.setScaleX(0.82f);
                        imageView.setScaleY(0.82f);
                        imageView.setAlpha(0.6f);
                    }
                    v.setScaleX(1f);
                    v.setScaleY(1f);
                    v.setAlpha(1f);
                    selectedIndex = localCount;
                    selectedFaction = faction;
                }
                reloadData();
            }
        });
        return imageView;
    }

    public void subscribe(Class clazz, ActionConsumer actionConsumer) {
        // Errors raised while handling an event are logged rather than passed on. The subscription
        // is registered on the bus against this activity.
        Disposable disposable = eventBus.subscribe4(clazz, actionConsumer,
            (ActionConsumer<Throwable>) throwable -> Log.e("NewsMainPresenter", throwable.toString()));
        eventBus.addDisposable(this, disposable);
    }

    private void subscribeEvents() {
        eventBus = EventBus.getInstance();
        // Subscribing to Object.class delivers every event, and onHandleEvent picks out the ones
        // it uses.
        subscribe(Object.class, event -> {
            onHandleEvent(event);
        });
    }
}
