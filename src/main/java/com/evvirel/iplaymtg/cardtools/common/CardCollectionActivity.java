/*
 * Shows the cards a user has collected for one game as a paged list that can be filtered by a
 * strip of tags. onCreate reads the game, title, token and night mode, builds one shared request
 * map, and then asks DataPresenter for the first card page and for the tag list. Replies come back
 * through showData and showResult. The fields requestParams, pageIndex, isLoading and
 * staleCardResults together decide which page is requested next and which replies are kept.
 * Removing a card from the collection lowers the count and posts a bus event that makes this same
 * activity reload its tags.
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.adapter.SwipeMenuCardListAdapter;
import com.evvirel.iplaymtg.cardtools.bean.CardCollectionJson;
import com.evvirel.iplaymtg.cardtools.bean.GwentCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.HexCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.LohCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.MagicCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.SgsCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.TagsJson;
import com.evvirel.iplaymtg.cardtools.bean.VerseCardListJson;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.LRecyclerView.LRecyclerView;
import com.evvirel.iplaymtg.view.LRecyclerView.LRecyclerViewAdapter;
import com.evvirel.iplaymtg.view.MyScrollView;
import com.evvirel.iplaymtg.view.TagLayout;
import com.evvirel.iplaymtg.view.YDialog;

import app.card.adapter.CardTagThemeAdapter;
import app.card.preview2.DeepLinkRouter;
import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.ToastUtils;
import app.util3.EventBus;
import app.util3.ActionConsumer;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 功能模块：查看单卡收藏
 */

public class CardCollectionActivity extends BaseActivity implements DataView {


    @Bind(R.id.page_title_tv)
    public TextView pageTitleTv;

    @Bind(R.id.page_cancel_iv)
    public ImageView pageCancelIv;

    @Bind(R.id.page_right_iv)
    public ImageView pageRightIv;

    @Bind(R.id.divider)
    public View dv;

    @Bind(R.id.card_tag_tl)
    public TagLayout cardTagTl;

    @Bind(R.id.card_tags_rl)
    public MyScrollView cardTagsRl;

    @Bind(R.id.card_showmore_tags)
    public TextView cardShowmoreTags;

    @Bind(R.id.card_collection_dv0)
    public View cardCollectionDv0;

    @Bind(R.id.card_show_list_tv)
    public TextView cardShowListTv;

    @Bind(R.id.card_collection_dv1)
    public View cardCollectionDv1;

    @Bind(R.id.card_collection_dv2)
    public View cardCollectionDv2;

    @Bind(R.id.card_collection_list)
    public LRecyclerView cardCollectionList;

    @Bind(R.id.page)
    public RelativeLayout page;

    @Bind(R.id.null_view)
    public ImageView nullView;

    private Context context;
    private SharedPreferences prefs;
    private EventBus rxBus;
    private String token;
    private String gameStr;
    private DataPresenter presenter;
    private String title;
    /**
     * Set only from the first page's reply and lowered by one for each collection reply. It is
     * compared with the adapter's item count to decide whether scrolling should fetch another
     * page.
     */
    private int total;//总数
    /**
     * Index of the next page to request. showData post-increments it after loading each page, and
     * a tag change resets it to 0.
     */
    private int pageIndex = 0;

    private CardTagThemeAdapter tagAdapter;//标签adapter
    /**
     * Position 0 always holds the "all" string, both after initData and after every tag reload.
     * The same list object is handed to tagAdapter and to card search, so it is changed in place
     * and never replaced.
     */
    private ArrayList<String> tagList = new ArrayList<>();
    private String selectedTag;

    private SwipeMenuCardListAdapter cardListAdapter;
    private LRecyclerViewAdapter recyclerAdapter;

    /**
     * Only one card page request may be pending at a time; requestCardList does nothing while this
     * is true.
     */
    private boolean isLoading = false;
    /**
     * Card page results still pending for a tag that is no longer selected; they are dropped.
     */
    private int staleCardResults = 0;

    /**
     * One map reused for every card request and changed in place. It is also passed to the list
     * adapter through setKeyValues.
     */
    private HashMap<String, Object> requestParams;

    private boolean isNight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: views must be bound before initViews uses them, and initData must run
        // first because initViews and both requests read title, prefs, tagAdapter, presenter and
        // requestParams.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_collection_layout);
        ButterKnife.bind(this);
        initData();
        initViews();
        subscribeEvents();
        requestCardList();
        requestTags();
    }


    /**
     * 初始化视图
     */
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
                // Passes the live tag list to card search, together with the current game.
                DeepLinkRouter.startCardSearch(context, gameStr, 0, 0, true, false, tagList);
            }
        });


        // The last argument comes from the ShowArticleImg preference, which defaults to true.
        cardListAdapter = new SwipeMenuCardListAdapter(context, isNight, gameStr, prefs.getBoolean("ShowArticleImg", true));
        cardListAdapter.setDeleteListener(new SwipeMenuCardListAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(int position, int gId) {
                // An item with card id 0 is ignored, and no dialog is shown for it.
                if (gId == 0) {
                    return;
                }
                YDialog dialog = new YDialog(context,
                        getString(R.string.besure_cancel_collect), "", getString(R.string.submit), getString(R.string.cancel), R.drawable.nav_error, 3);
                dialog.show();
                dialog.setListener(new YDialog.ClickListenerInterface() {
                    @Override
                    public void onCancelClick() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onFirstButtonClick() {
                        dialog.dismiss();
                        // Only the first button asks the presenter to act, passing the game, card
                        // id and token. The list itself changes only when a reply reaches
                        // showData.
                        presenter.sendSigmaEvent(gameStr, gId, token);
                    }

                    @Override
                    public void onSecondButtonClick() {
                        dialog.dismiss();
                    }
                });
            }
        });
        // The card adapter is wrapped here, and showData later notifies this wrapper rather than
        // the inner adapter.
        recyclerAdapter = new LRecyclerViewAdapter(cardListAdapter);
        cardCollectionList.setAdapter(recyclerAdapter);
        cardCollectionList.setLayoutManager(new LinearLayoutManager(context));

        // Paging is driven by reaching the bottom of the scroll view that holds the tag strip.
        cardTagsRl.setScanScrollChangedListener(new MyScrollView.ISmartScrollChangedListener() {
            @Override
            public void onScrollToBottom() {
                // The empty branch stops paging once everything is loaded. For example, with a
                // total of 25 and 25 items shown, no request is made. While total is still 0,
                // every bottom hit requests a page, and requestCardList ignores the call if one is
                // already pending.
                if (total > 0 && total == cardListAdapter.getItemCount()) {
                } else {
                    requestCardList();
                }
            }

            @Override
            public void onScrollToTop() {

            }

            @Override
            public void onScrollToMiddle() {

            }


        });

        cardTagTl.setAdapter(tagAdapter);
        cardTagTl.setItemClickListener(new TagLayout.TagItemClickListener() {
            @Override
            public void onItemClick(int cur) {
                // Tapping the tag that is already selected does nothing.
                if (selectedTag.equals(tagList.get(cur))) {
                    return;
                }
                selectedTag = tagList.get(cur);
                tagAdapter.setSelectedPosition(cur);
                tagAdapter.notifyDataSetChanged();
                if (selectedTag.equals(getString(R.string.all))) {
                    requestParams.remove("tag");
                } else {
                    requestParams.put("tag", selectedTag);
                }
                // A page request still pending belongs to the old tag, so it is counted as stale
                // and its reply will be dropped. isLoading is cleared so the page 0 request for
                // the new tag can go out at once.
                if (isLoading) staleCardResults++;
                isLoading = false;
                pageIndex = 0;
                requestCardList();

            }
        });

        cardShowmoreTags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The expand or collapse state is kept only in the label text. When the label
                // reads unfold_all, the strip switches to mode 1 and the label to click_pick_up;
                // otherwise it switches back to mode 2.
                if (cardShowmoreTags.getText().equals(getString(R.string.unfold_all))) {
                    cardShowmoreTags.setText(getString(R.string.click_pick_up));
                    cardTagTl.setShowMode(1);
                } else {
                    cardShowmoreTags.setText(R.string.unfold_all);
                    cardTagTl.setShowMode(2);
                }
                tagAdapter.notifyDataSetChanged();

            }
        });

        // The night branch runs after setup, so it replaces the search icon set above with the
        // night filter icon.
        if (isNight) {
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

    /**
     * 数据为空的时候显示什么图
     */
    private void updateEmptyView(int i) {
        // Shows the given image only when the adapter exists and holds no items; in every other
        // case the image is hidden.
        if (null != cardListAdapter && cardListAdapter.getItemCount() == 0) {
            nullView.setVisibility(View.VISIBLE);
            nullView.setImageResource(i);
        } else {
            nullView.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        context = this;
        selectedTag = getString(R.string.all);
        prefs = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        token = prefs.getString("Token", "");
        presenter = new DataPresenter(this, context);
        Bundle bundle = getIntent().getExtras();
        // Requires the starting intent to carry extras. The game defaults to "magic" and the title
        // to the single card collection string.
        gameStr = bundle.getString("gameStr", "magic");
        title = bundle.getString("sTitle", getString(R.string.single_card_collection));
        isNight = prefs.getBoolean("isNight", false);
        requestParams = new HashMap<>();
        // These are the base parameters for every card request; page and alltag are overwritten on
        // each call to requestCardList.
        requestParams.put("statistic", "total");
        requestParams.put("token", token);
        requestParams.put("collect", "1");
        requestParams.put("page", 0);
        // Starting the list with "all" keeps position 0 in line with the initial selectedTag.
        tagList.add(getString(R.string.all));
        tagAdapter = new CardTagThemeAdapter(this, tagList);
    }

    /**
     * Sends the shared map for the current pageIndex. alltag is 1 only for page 0, so a first page
     * asks for it and later pages do not.
     */
    private void requestCardList() {
        if (!isLoading) {
            isLoading = true;
            requestParams.put("page", pageIndex);
            if (pageIndex == 0) {
                requestParams.put("alltag", 1);
            } else {
                requestParams.put("alltag", 0);
            }
            presenter.saveRecord(gameStr, requestParams);
        }
    }

    private void requestTags() {
        // Tags are requested for the current game and token with the "card" type.
        presenter.submitToken(gameStr, token, "card");
    }


    /**********************
     * usual bus
     * *********************
     */

    private void subscribeEvents() {
        rxBus = EventBus.getInstance();
        // Subscribes to every object posted on the bus, and onHandleEvent keeps only HandleEvent
        // instances.
        subscribe(Object.class, (data) -> {
            onHandleEvent(data);
        });
    }

    public void subscribe(Class clazz, ActionConsumer onNext) {
        // Errors are logged, not rethrown. The disposable is registered under this activity, the
        // same key that onDestroy passes to unregister.
        Disposable disposable = rxBus.subscribe4(clazz, onNext, e -> Log.e("NewsMainPresenter", e.toString()));
        rxBus.addDisposable(this, disposable);
    }


    private void onHandleEvent(Object object) throws Throwable {
        if (object instanceof HandleEvent) {
            HandleEvent handleEvent = (HandleEvent) object;
            // This also fires for the event that this activity posts itself after a card is
            // removed, so the tags reload.
            if (handleEvent.getEventType() == HandleEvent.EventType.CHANGE_TAGS_LIST) {
                requestTags();
            }

            // The show more button and its divider appear only when the tag strip spans more than
            // two lines.
            if (handleEvent.getEventType() == HandleEvent.EventType.TAGS_LIST_BUTTON_SHOW && cardTagTl.getLines() > 2) {
                cardShowmoreTags.setVisibility(View.VISIBLE);
                cardCollectionDv2.setVisibility(View.VISIBLE);
            }
        }
    }

    /******************************
     * dataView
     *****************************
     */
    @Override
    public void showData(Object object) {
        // Only card list results clear the loading flag; tag and collection results leave it.
        if (!(object instanceof TagsJson) && !(object instanceof CardCollectionJson)) {
            // Any reply that is neither tags nor a collection result counts as a card page. A
            // stale reply is dropped entirely: no cards, no count and no pageIndex change. For
            // example, if the tag changes while page 2 is pending, the count becomes 1; the old
            // reply then lowers it to 0 and returns, and the new page 0 reply is the one that
            // clears isLoading.
            if (staleCardResults > 0) {
                staleCardResults--;
                return;
            }
            isLoading = false;
        }
        if (object instanceof MagicCardListJson) {
            // total is read only from page 0. The post-increment passes the index of the page just
            // received and then points pageIndex at the next page.
            if (pageIndex == 0) {
                total = ((MagicCardListJson) object).getTotal();
            }
            cardListAdapter.loadCards(((MagicCardListJson) object).getList(), pageIndex++);
            updateEmptyView(R.drawable.nav_no_seclet_card);
        }
        if (object instanceof LohCardListJson) {
            if (pageIndex == 0) {
                total = ((LohCardListJson) object).getTotal();
            }
            cardListAdapter.loadCards(((LohCardListJson) object).getList(), pageIndex++);
            updateEmptyView(R.drawable.nav_no_seclet_card);
        }
        if (object instanceof VerseCardListJson) {
            if (pageIndex == 0) {
                total = ((VerseCardListJson) object).getTotal();
            }
            cardListAdapter.loadCards(((VerseCardListJson) object).getList(), pageIndex++);
            updateEmptyView(R.drawable.nav_no_seclet_card);
        }
        if (object instanceof HexCardListJson) {
            if (pageIndex == 0) {
                total = ((HexCardListJson) object).getTotal();
            }
            cardListAdapter.loadCards(((HexCardListJson) object).getList(), pageIndex++);
            updateEmptyView(R.drawable.nav_no_seclet_card);
        }

        if (object instanceof HearthStoneCardListJson) {
            if (pageIndex == 0) {
                total = ((HearthStoneCardListJson) object).getTotal();
            }
            cardListAdapter.loadCards(((HearthStoneCardListJson) object).getList(), pageIndex++);
            updateEmptyView(R.drawable.nav_no_seclet_card);
        }

        if (object instanceof GwentCardListJson) {
            if (pageIndex == 0) {
                total = ((GwentCardListJson) object).getTotal();
            }
            cardListAdapter.loadCards(((GwentCardListJson) object).getList(), pageIndex++);
            updateEmptyView(R.drawable.nav_no_seclet_card);
        }
        if (object instanceof SgsCardListJson) {
            if (pageIndex == 0) {
                total = ((SgsCardListJson) object).getTotal();
            }
            cardListAdapter.loadCards(((SgsCardListJson) object).getList(), pageIndex++);
            updateEmptyView(R.drawable.nav_no_seclet_card);
        }

        // Results of this card type hide the search button.
        if (object instanceof LohCardListJson) {
            pageRightIv.setVisibility(View.GONE);
        }
        // These lines run for every reply that was not dropped, including tag and collection
        // replies, so they use the total as it stands before the collection branch below.
        cardListAdapter.setTotalSize(total);
        cardListAdapter.setKeyValues(requestParams);
        recyclerAdapter.notifyDataSetChanged();
        cardShowListTv.setText(getString(R.string.deck_list) + "(" + total + ")");


        if (object instanceof TagsJson) {
            TagsJson tagsJson = (TagsJson) object;
            // The list is emptied and refilled in place so that tagAdapter and search keep seeing
            // the same object, with "all" re-added first.
            tagList.removeAll(tagList);
            tagList.add(getString(R.string.all));
            boolean hasSelected = false;
            for (TagsJson.TagsBean tagsBean : tagsJson.getTags()) {
                tagList.add(tagsBean.getTag());
                if (!selectedTag.equals(getString(R.string.all))) {
                    if (selectedTag.equals(tagsBean.getTag())) {
                        hasSelected = true;
                    }
                }
            }
            // If the selected tag is missing from the new list, the selection falls back to "all"
            // and paging restarts, just as it does after a tag tap.
            if (!hasSelected && !selectedTag.equals(getString(R.string.all))) {
                selectedTag = getString(R.string.all);
                tagAdapter.setSelectedPosition(0);
                if (selectedTag.equals(getString(R.string.all))) {
                    requestParams.remove("tag");
                } else {
                    requestParams.put("tag", selectedTag);
                }
                if (isLoading) staleCardResults++;
                isLoading = false;
                pageIndex = 0;
                requestCardList();
            }
            // Every tag reload resets the strip to collapsed mode 2 with the unfold_all label,
            // which matches the toggle's state.
            cardTagTl.setShowMode(2);
            cardShowmoreTags.setText(getString(R.string.unfold_all));
            tagAdapter.notifyDataSetChanged();


        }

        if (object instanceof CardCollectionJson) {
            CardCollectionJson cardCollectionJson = (CardCollectionJson) object;
            //进行了收藏操作 1、 列表数量-1 2、api能移除的card移除 3、标签列表更新
            total = total - 1;
            // The label is written again here because the shared lines above already set it with
            // the old total.
            cardShowListTv.setText(getString(R.string.deck_list) + "(" + total + ")");
            cardListAdapter.removeCard(cardCollectionJson.getCollection().getCard());
            HandleEvent event = new HandleEvent();
            event.setEventType(HandleEvent.EventType.CHANGE_TAGS_LIST);
            // The posted event returns through this activity's own subscription and triggers
            // requestTags.
            EventBus.getInstance().post(event);
        }

    }

    @Override
    public void showResult(Object object) {
        // Every error is treated as the reply to a card page request when counting stale replies:
        // a stale request only lowers the count, otherwise the loading flag clears.
        if (staleCardResults > 0) {
            staleCardResults--;
        } else {
            isLoading = false;
        }
        // The reply is expected to be a String message. It is shown as a toast, and the error
        // image appears only if the list is still empty.
        String result = (String) object;
        ToastUtils.showToastWithAppContext(result);
        updateEmptyView(R.drawable.nav_load_error);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the presenter and drops the bus subscriptions registered under this activity.
        presenter.detachView();
        if (null != rxBus) {
            rxBus.unregister(this);
        }
    }
}
