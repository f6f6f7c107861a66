/*
 * Shows the cards a user has collected for one game, page by page, with a row of tags that filters
 * the list, and keeps the collection in sync with a deck being edited. onCreate reads the intent
 * and preferences into shared state (game, deckId, the request params map and the tags list),
 * builds the views, subscribes to the app event bus, then asks the presenter for the first card
 * page and the tag list. Replies arrive through showData and showResult, which use the loading
 * flag and the staleCardResults counter to accept one card page at a time and to drop replies for
 * a tag that was replaced. onResume loads the deck's card maps from the local store into the
 * adapter, and onPause writes them back when the adapter reports its menu open.
 */
package com.evvirel.iplaymtg.cardtools.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.adapter.DeckEditCardListAdapter;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.GwentCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.HexCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.MagicCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.RefreshBean;
import com.evvirel.iplaymtg.cardtools.bean.SgsCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.TagsJson;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.LRecyclerView.LRecyclerView;
import com.evvirel.iplaymtg.view.LRecyclerView.LRecyclerViewAdapter;
import com.evvirel.iplaymtg.view.TagLayout;

import app.card.adapter.CardTagThemeAdapter;
import app.card.preview2.DeepLinkRouter;
import app.database.DeckDatabase;
import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.ToastUtils;
import app.util3.EventBus;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardCollection4DeckActivity extends BaseActivity implements DataView {

    @Bind(R.id.page_cancel_iv)
    public ImageView pageCancelIv;
    @Bind(R.id.page_title_tv)
    public TextView pageTitleTv;
    @Bind(R.id.page_right_iv)
    public ImageView pageRightIv;
    @Bind(R.id.divider)
    public View dv;
    @Bind(R.id.card_tag_tl)
    public TagLayout cardTagTl;
    @Bind(R.id.card_showmore_tags)
    public TextView cardShowmoreTags;
    @Bind(R.id.card_collection_dv0)
    public View cardCollectionDv0;
    @Bind(R.id.card_collection_dv1)
    public View cardCollectionDv1;
    @Bind(R.id.card_collection_dv2)
    public View cardCollectionDv2;
    @Bind(R.id.card_show_list_tv)
    public TextView cardShowListTv;
    @Bind(R.id.card_collection_list)
    public LRecyclerView cardCollectionList;

    @Bind(R.id.page_all_rl_layout)
    public RelativeLayout page;

    private boolean nightMode;
    private Context context;

    private String game;
    private String title;
    private String token;
    private String currentTag;
    /**
     * Number of the next card page to request; showData increments it after each accepted page,
     * and a tag change resets it to 0.
     */
    private int pageIndex = 0;
    /**
     * True while a card page request is outstanding, so scroll-triggered loadCards calls cannot
     * stack up duplicate requests.
     */
    private boolean loading = false;
    /**
     * Card page results still pending for a tag that is no longer selected; they are dropped.
     */
    private int staleCardResults = 0;
    /**
     * Defaults to 0 when the intent has no deckId; it keys every read and write against the deck
     * store.
     */
    private int deckId;
    private HashMap<String, Object> params;
    private DeckEditCardListAdapter cardAdapter;
    /**
     * Deck cards keyed by Integer, filled in onResume from the store and handed to the adapter as
     * the same map instances, then written back in onPause.
     */
    private HashMap<Integer, CardBean> masterCards;
    private HashMap<Integer, CardBean> normalCards;
    private boolean isDeck;
    private DeckDatabase cardStore;

    private LRecyclerViewAdapter wrapperAdapter;

    private SharedPreferences prefs;
    private DataPresenter presenter;

    /**
     * Tag labels shown in the tag layout; position 0 always holds the "all" label, because both
     * initData and a tag reply add it first.
     */
    private ArrayList<String> tags = new ArrayList<>();
    private CardTagThemeAdapter tagAdapter;
    private EventBus eventBus;
    /**
     * Card count reported by the first page of the current query, shown in the list header.
     */
    private int total;

    /**
     * Closes the deck store opened in initData and empties both card maps; called only from
     * onDestroy.
     */
    private void releaseData() {
        System.gc();
        if (null != cardStore) cardStore.close();
        if (null != normalCards) {
            normalCards.clear();
        }
        if (null != masterCards) {
            masterCards.clear();
        }
    }

    /**
     * Errors raised on the subscription are logged instead of reaching the caller, and the
     * disposable is registered under this activity so onDestroy can unregister it.
     */
    public void subscribe(Class clazz, Consumer getMessage) {
        Disposable subscription = eventBus.subscribe4(clazz, getMessage, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                Log.e("NewsMainPresenter", throwable.toString());
            }
        });
        eventBus.addDisposable(this, subscription);
    }

    /**
     * Does nothing while a page is in flight. The first page of a query sends alltag 1 and later
     * pages send 0, and the params map already holds the token, filters and any selected tag.
     */
    private void loadCards() {
        if (!loading) {
            loading = true;
            params.put("page", pageIndex);
            if (pageIndex == 0) {
                params.put("alltag", 1);
            } else {
                params.put("alltag", 0);
            }
            presenter.saveRecord(game, params);
        }
    }

    /**
     * The tag reply comes back through showData as a TagsJson.
     */
    private void loadTags() {
        presenter.submitToken(game, token, "card");
    }

    private void handleEvent(Object event) throws Throwable {
        if (event instanceof HandleEvent) {
            HandleEvent hv = (HandleEvent) event;
            if (hv.getEventType() == HandleEvent.EventType.CHANGE_TAGS_LIST) {
                this.loadTags();
            }
            if (hv.getEventType() == HandleEvent.EventType.TAGS_LIST_BUTTON_SHOW) {
                // The show-more button and its divider appear only when the tags wrap past two
                // lines; this branch never hides them.
                if (cardTagTl.getLines() > 2) {
                    cardShowmoreTags.setVisibility(View.VISIBLE);
                    cardCollectionDv2.setVisibility(View.VISIBLE);
                }
            }
        }

        if (event instanceof RefreshBean) {
            try {
                // Rows tag their image as "bg" plus the adapter position; a row scrolled out of
                // view has no such view, so the event is ignored.
                ImageView target = this.cardCollectionList.findViewWithTag("bg" + ((RefreshBean) event).getPos());
                if (target == null) return;
                if (((RefreshBean) event).isExpand()) {
                    if (nightMode) {//夜间模式
                        target.setImageResource(R.drawable.nav_select_card_night);
                    } else {
                        target.setImageResource(R.drawable.nav_select_card_expand);
                    }
                } else {
                    // Collapsing rebinds the row through the wrapper adapter instead of setting
                    // the image here, so the adapter picks the default image.
                    wrapperAdapter.notifyItemChanged(((RefreshBean) event).getPos());
                }
            } catch (Exception e) {
                // Also catches a ClassCastException if the tagged view is not an ImageView, so one
                // bad event does not end the subscription.
                e.printStackTrace();
            }
        }
    }

    private void subscribeEvents() {
        eventBus = EventBus.getInstance();
        // Subscribing to Object.class sends every bus event to handleEvent, which picks out
        // HandleEvent and RefreshBean and ignores the rest.
        subscribe(Object.class, new Consumer<Object>() {
            @Override
            public void accept(@io.reactivex.rxjava3.annotations.NonNull Object event) throws Throwable {
                handleEvent(event);
            }
        });
    }

    private void initViews() {
        pageTitleTv.setText(title);
        pageCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        pageRightIv.setVisibility(View.VISIBLE);
        pageRightIv.setImageResource(R.drawable.nav_search_btn);
        pageRightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the current tag list so the search screen can offer the same tags.
                DeepLinkRouter.startCardSearch(context, game, 0, deckId, true, false, tags);
            }
        });
        cardAdapter = new DeckEditCardListAdapter(context, nightMode, game, true);
        // The adapter gets the same params map, so tag changes made here are visible to it without
        // another call.
        cardAdapter.setKeyValues(params);
        wrapperAdapter = new LRecyclerViewAdapter(cardAdapter);
        cardCollectionList.setAdapter(wrapperAdapter);
        cardCollectionList.setLayoutManager(new LinearLayoutManager(context));
        cardCollectionList.addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                    }

                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                        // Example: with 20 items and the last visible position at 16, 16 >= 20 - 4
                        // holds, so a downward scroll (dy > 0) requests the next page; upward
                        // scrolls never load.
                        if (lastVisibleItemPosition >= recyclerView.getLayoutManager().getItemCount() - 4 && dy > 0) {
                            //加载下一页
                            loadCards();
                        }

                    }
                }
        );
        //create the tags list and bind events
        cardTagTl.setAdapter(tagAdapter);
        cardTagTl.setItemClickListener(new TagLayout.TagItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Tapping the selected tag again does nothing, so the list is not reloaded
                // needlessly.
                if (currentTag.equals(tags.get(position))) return;
                currentTag = tags.get(position);
                tagAdapter.setSelectedPosition(position);
                tagAdapter.notifyDataSetChanged();
                if (currentTag.equals(getString(R.string.all))) {
                    params.remove("tag");
                } else {
                    params.put("tag", currentTag);
                }
                // If a page for the old tag is still in flight, its reply must be dropped: the
                // counter records it, and loading is cleared so the new query can go out at once.
                // Example: page 2 of "all" is pending and the user taps a tag; staleCardResults
                // becomes 1, the next card reply is discarded, and the one after it is accepted as
                // page 0.
                if (loading) staleCardResults++;
                loading = false;
                pageIndex = 0;
                loadCards();
            }
        });
        cardShowmoreTags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label doubles as the toggle state: the unfold label switches to show mode 1
                // with the pick-up label, and any other label goes back to mode 2.
                if (cardShowmoreTags.getText().equals(getString(R.string.unfold_all))) {
                    cardShowmoreTags.setText(R.string.click_pick_up);
                    cardTagTl.setShowMode(1);
                } else {
                    cardShowmoreTags.setText(R.string.unfold_all);
                    cardTagTl.setShowMode(2);
                }
                tagAdapter.notifyDataSetChanged();
            }
        });

        // Must run after the search icon is set above, because night mode replaces that image.
        this.applyNightTheme();
    }

    /**
     * Modify the theme UI
     */
    private void applyNightTheme() {
        // Day mode changes nothing here and relies on the layout's own colors.
        if (nightMode) {
            page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            dv.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));

            cardCollectionDv0.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            cardCollectionDv1.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            cardCollectionDv2.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));

            pageRightIv.setImageResource(R.drawable.nav_button_filter_night);
            pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            cardShowListTv.setTextColor(context.getResources().getColor(R.color.night_title_color));

            cardShowmoreTags.setTextColor(context.getResources().getColor(R.color.night_title_color));
            pageCancelIv.setImageResource(R.drawable.new_night_back);
        }
    }

    private void initData() {
        // currentTag starts as the "all" label, matching position 0 of tags, so no tag filter is
        // sent at first.
        context = this;
        currentTag = getString(R.string.all);

        prefs = this.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        token = prefs.getString("Token", "");
        presenter = new DataPresenter(this, context);

        Bundle bundle = this.getIntent().getExtras();
        // Missing extras fall back to the magic game and the default collection title.
        game = bundle.getString("gameStr", "magic");
        title = bundle.getString("sTitle", getString(R.string.single_card_collection));

        nightMode = prefs.getBoolean("isNight", false);
        isDeck = bundle.getBoolean("isDeck", false);
        deckId = bundle.getInt("deckId", 0);

        //set params
        params = new HashMap<>();
        // These entries stay for every request; loadCards and the tag handlers change only page,
        // alltag and tag.
        params.put("statistic", "total");
        params.put("token", token);
        params.put("collect", "1");
        params.put("page", 0);
        params.put("deckable", 1);

        tags.add(getString(R.string.all));
        tagAdapter = new CardTagThemeAdapter(this, tags);
        // The store is opened once here and closed in releaseData; onResume and onPause both
        // depend on it being open.
        cardStore = DeckDatabase.getInstance(context);
        cardStore.openDatabase();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_card_collection_layout);
        // Views must be bound before initData and initViews, which both touch the bound fields,
        // and initViews needs params, title and tagAdapter from initData.
        ButterKnife.bind(this);

        this.initData();
        this.initViews();
        this.subscribeEvents();

        this.loadCards();
        this.loadTags();
    }

    @Override
    public void showResult(Object result) {
        // A message reply settles a card request like a data reply does: it uses up one stale
        // count if any, otherwise it clears loading so paging can continue.
        if (staleCardResults > 0) {
            staleCardResults--;
        } else {
            loading = false;
        }
        ToastUtils.showToastWithAppContext((String) result);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
        if (null != eventBus) {
            eventBus.unregister(this);
        }
        this.releaseData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unsaved deck changes are written back only while the adapter's menu is open. Each card
        // gets the master or normal position label before storage, and the stored rows are then
        // marked with update status "0".
        if (null != cardAdapter && cardAdapter.isMenuOpened()) {
            List<CardBean> collect = new ArrayList<>();
            for (Map.Entry<Integer, CardBean> e : masterCards.entrySet()) {
                e.getValue().setPosTag(getString(R.string.master_card));
                collect.add(e.getValue());
            }
            for (Map.Entry<Integer, CardBean> e : normalCards.entrySet()) {
                e.getValue().setPosTag(getString(R.string.for_a_card));
                collect.add(e.getValue());
            }
            cardStore.replaceTmpCards(collect, deckId, game);
            cardStore.updateTmpDeckField("updateStatus", "0", deckId, game);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Each return to the screen reloads both maps so changes made on other screens, such
            // as card search, reach the adapter.
            masterCards = cardStore.getCardMapByPosTag(getString(R.string.master_card), deckId, game);
            normalCards = cardStore.getCardMapByPosTag(getString(R.string.for_a_card), deckId, game);
            cardAdapter.setDeckMaps(masterCards, normalCards);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showData(Object result) {
        // Every result that is not a TagsJson counts as a card page reply: stale ones are dropped
        // before touching the list, and the first live one clears loading.
        if (!(result instanceof TagsJson)) {
            if (staleCardResults > 0) {
                staleCardResults--;
                return;
            }
            loading = false;
        }
        if (result instanceof MagicCardListJson) {
            // Only the first page sets total, so later pages cannot change the header count;
            // pageIndex++ passes the current page to the adapter and then advances it.
            if (pageIndex == 0) total = ((MagicCardListJson) result).getTotal();
            cardAdapter.appendCards(((MagicCardListJson) result).getList(), pageIndex++);
        }
        if (result instanceof HexCardListJson) {
            if (pageIndex == 0) total = ((HexCardListJson) result).getTotal();
            cardAdapter.appendCards(((HexCardListJson) result).getList(), pageIndex++);
        }
        if (result instanceof HearthStoneCardListJson) {
            if (pageIndex == 0) total = ((HearthStoneCardListJson) result).getTotal();
            cardAdapter.appendCards(((HearthStoneCardListJson) result).getList(), pageIndex++);
        }
        if (result instanceof GwentCardListJson) {
            if (pageIndex == 0) total = ((GwentCardListJson) result).getTotal();
            cardAdapter.appendCards(((GwentCardListJson) result).getList(), pageIndex++);
        }
        if (result instanceof SgsCardListJson) {
            if (pageIndex == 0) total = ((SgsCardListJson) result).getTotal();
            cardAdapter.appendCards(((SgsCardListJson) result).getList(), pageIndex++);
        }
        // Runs for tag replies as well, so the header is rewritten with the last known total.
        wrapperAdapter.notifyDataSetChanged();
        cardShowListTv.setText(getString(R.string.deck_list) + "(" + total + ")");

        if (result instanceof TagsJson) {
            TagsJson json = (TagsJson) result;
            boolean hasTag = false;
            // Removing the list from itself empties it, after which the "all" label is put back at
            // position 0.
            tags.removeAll(tags);
            tags.add(getString(R.string.all));
            for (TagsJson.TagsBean bean : json.getTags()) {
                tags.add(bean.getTag());
                if (!currentTag.equals(getString(R.string.all)) && currentTag.equals(bean.getTag())) {
                    hasTag = true;
                }
            }

            // If the selected tag is gone from the new list, the filter falls back to "all" and
            // the card list reloads from page 0, using the same stale-reply handling as a tap.
            if (!hasTag && !currentTag.equals(getString(R.string.all))) {
                currentTag = getString(R.string.all);
                //refresh the cards list
                if (currentTag.equals(getString(R.string.all))) {
                    params.remove("tag");
                } else {
                    params.put("tag", currentTag);
                }
                if (loading) staleCardResults++;
                loading = false;
                pageIndex = 0;
                this.loadCards();
            }

            // Each tag reply resets the layout to mode 2 and reselects the current tag's position.
            cardTagTl.setShowMode(2);
            tagAdapter.setSelectedPosition(tags.indexOf(currentTag));
            tagAdapter.notifyDataSetChanged();
        }
    }
}
