/*
 * Lets the user pick cards for a main or spare deck from a paged, filterable grid, and returns the
 * picks to the calling screen. start passes in the already selected cards and the cards to
 * exclude. onCreate reads them in initData; initViews then builds the filter dialog, the
 * three-column grid and the refresh handling, and triggers the first load. Refresh, load-more and
 * filter changes all reach MapPresenter through loadData, and it answers through showData or
 * showError. The adapter's plus and minus buttons call back into onIncrement and onDecrement,
 * which keep selectedList, selectedTotal and the OK button in step; OK hands selectedList back as
 * the result.
 */
package com.evvirel.iplaymtg.cardtools.CalriNia.AddCard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.CalriNia.Bean.CardListParams;
import com.evvirel.iplaymtg.cardtools.CalriNia.Widget.DividerItemDecoration;
import com.evvirel.iplaymtg.cardtools.ladder.LadderBaseRecyclerAdapter;
import com.evvirel.iplaymtg.cardtools.youxiwang.cardfind.activity.CardFindDetailActivity;
import com.evvirel.iplaymtg.cardtools.youxiwang.cardfind.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.youxiwang.cardfind.bean.CardListBean;
import com.evvirel.iplaymtg.cardtools.youxiwang.cardfind.util.DataUtils;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.view.NoNestedRecyclerView;
import com.evvirel.iplaymtg.view.refresh.RefreshManager;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

import app.calrinia.deck.listener.CountListener;
import app.cardfilter.ui.CardPickBuilder;
import app.cardfilter.ui.CardPickDialog;
import app.ui.presenter.MapPresenter;
import app.view.DataErrorView;
import app.util3.ToastUtils;
import app.util3.StatusBarHelper;
import app.util3.ScreenUtils;
import app.deck.api.DeckSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddCardActivity extends BaseActivity implements DataErrorView, CountListener, CardPickDialog.OnParamsChangedListener {
    @Bind(R.id.add_card_bg)
    public RelativeLayout add_card_bg;
    @Bind(R.id.add_card_title_layout)
    public RelativeLayout add_card_title_layout;
    @Bind(R.id.add_card_close)
    public ImageView add_card_close;
    @Bind(R.id.add_card_title)
    public TextView add_card_title;
    @Bind(R.id.add_card_ok)
    public TextView add_card_ok;
    @Bind(R.id.add_card_refresh)
    public SmartRefreshLayout add_card_refresh;
    @Bind(R.id.add_card_recycler)
    public NoNestedRecyclerView add_card_recycler;
    //是否在加载中
    private boolean loading;
    /**
     * 下拉刷新
     */
    private RefreshManager refreshManager;
    //参数
    public CardListParams params;
    //已存在的列表
    public ArrayList<CardBean> selectedList;
    //选择的总数量
    public int selectedTotal = 0;
    //主卡组和备卡组已存在的卡牌数量重组
    public Map<String, Integer> excludeCardCounts;
    //从哪个入口进来的
    public int source;
    //是否为主卡
    public boolean isMainCard;
    //适配器
    private AddCardAdapter adapter;
    //弹窗
    public CardPickDialog filterDialog;
    //装饰者，方便更改底部padding
    public DividerItemDecoration itemDecoration;
    /**
     * Created by the first loadData call and detached in onDestroy; its answers arrive at showData
     * and showError.
     */
    private MapPresenter presenter;
    //加载中筛选条件已变更
    private boolean paramsChanged;

    /**
     * 下拉刷新
     */
    private void onRefresh(SmartRefreshLayout refreshLayout) {
        // The loading flag is set here and cleared only in showData or showError, so a refresh
        // gesture during a running request is dropped rather than queued.
        if (loading) {
            return;
        }
        loading = true;
        // A refresh restarts at page 1, which makes showData replace the adapter's items instead
        // of appending them.
        params.page = 1;
        loadData();
    }

    /**
     * 上拉加载
     */
    private void onLoadMore(SmartRefreshLayout refreshLayout) {
        if (loading) {
            return;
        }
        loading = true;
        // Load-more reuses params.page, which showData advanced after the last full page, e.g.
        // page 2 after the first 30 cards.
        loadData();
    }

    private void updateOkButton() {
        // The label is reset first because append adds to whatever text is already there; with 5
        // copies selected it reads the base text followed by (5).
        add_card_ok.setText(R.string.besure_add);
        if (selectedTotal > 0) {
            add_card_ok.setEnabled(true);
            add_card_ok.setAlpha(1);
            add_card_ok.append("(" + selectedTotal + ")");
        } else {
            // With nothing selected the button is disabled and half transparent, so an empty
            // result cannot be returned through OK.
            add_card_ok.setEnabled(false);
            add_card_ok.setAlpha((float) 0.5);
        }
    }

    /**
     * request is the request code the caller sees with the result. list becomes selectedList and
     * excludeCardList feeds excludeCardCounts; either may be null.
     */
    public static void start(Activity context, ArrayList<CardBean> list, ArrayList<CardBean> excludeCardList, boolean isMainCard, int request, int source) {
        Intent intent = new Intent(context, AddCardActivity.class);
        intent.putParcelableArrayListExtra("selectedList", list);
        intent.putParcelableArrayListExtra("excludeCardList", excludeCardList);
        intent.putExtra("source", source);
        intent.putExtra("isMainCard", isMainCard);
        context.startActivityForResult(intent, request);
    }

    private void initData() {
        // A missing list is replaced with an empty one, so later loops and contains checks need no
        // null test.
        selectedList = getIntent().getParcelableArrayListExtra("selectedList");
        if (selectedList == null) {
            selectedList = new ArrayList<>();
        }
        ArrayList<CardBean> excludeCardList = getIntent().getParcelableArrayListExtra("excludeCardList");
        // excludeCardCounts stays null when there is nothing to exclude, and getRemainingNumber
        // allows for that. A card id listed twice keeps the count of its last entry.
        if (excludeCardList != null && excludeCardList.size() > 0) {
            excludeCardCounts = new HashMap<>();
            for (int i = 0; i < excludeCardList.size(); i++) {
                excludeCardCounts.put(excludeCardList.get(i).getCard_id(), excludeCardList.get(i).getSelect_num());
            }
        }
        // selectedTotal counts copies, not distinct cards: two cards with 2 and 1 copies give 3.
        selectedTotal = 0;
        for (int i = 0; i < selectedList.size(); i++) {
            selectedTotal += selectedList.get(i).getSelect_num();
        }
        source = getIntent().getIntExtra("source", 0);
        isMainCard = getIntent().getBooleanExtra("isMainCard", false);
        // Each page asks for 30 cards; showData compares the returned count with page_size to
        // decide whether more pages exist.
        params = new CardListParams();
        params.source = source;
        params.page = 1;
        params.page_size = 30;
        params.is_assembly = 1;
    }

    private void finishWithResult() {
        // The starting intent is reused, so the caller gets back its own extras with selectedList
        // replaced by the current picks.
        Intent intent = getIntent();
        intent.putParcelableArrayListExtra("selectedList", selectedList);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        if (presenter == null) {
            presenter = new MapPresenter(this);
        }
        presenter.updateData(params.getParams());
    }

    /**
     * Returns the copies of a card still allowed: 3 minus the copies already among the excluded
     * cards. A card excluded twice gives 1; one excluded three times gives 0, which leaves its
     * plus button disabled from the start.
     */
    private int getRemainingNumber(String cardId) {
        //叠加在主卡组和备卡组中已经添加的牌
        if (excludeCardCounts != null && !excludeCardCounts.isEmpty() && excludeCardCounts.containsKey(cardId)) {
            return 3 - excludeCardCounts.get(cardId);
        }
        return 3;
    }

    private void initViews() {
        // Any exception in this setup is printed and skips everything after it, including the
        // first load.
        try {
            if (isNight) {
                add_card_close.setImageResource(R.drawable.new_night_back);
                add_card_title.setTextColor(getResources().getColor(R.color.new_app_back_color));
                add_card_bg.setBackgroundColor(getResources().getColor(R.color.night_background_color));
            }
            add_card_title.setText(isMainCard ? R.string.main_cards : R.string.spare_cards);
            add_card_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            add_card_ok.setBackground(DeckSession.createSolidDrawable(this, R.color.color_1351D2, 4));
            add_card_ok.setText(R.string.besure_add);
            add_card_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishWithResult();
                }
            });
            updateOkButton();
            // Each of these three lists starts out empty when DeckSession has no config or no type
            // map.
            List<String> expansions = DeckSession.getConfig() != null && DeckSession.getConfig().getCardType() != null ? DeckSession.getConfig().getCardType().get("怪兽") : new ArrayList<>();
            List<String> formats = DeckSession.getConfig() != null && DeckSession.getConfig().getCardType() != null ? DeckSession.getConfig().getCardType().get("魔法") : new ArrayList<>();
            List<String> scopes = DeckSession.getConfig() != null && DeckSession.getConfig().getCardType() != null ? DeckSession.getConfig().getCardType().get("陷阱") : new ArrayList<>();
            // A config without one of these types gives an empty list; the filter panel cannot take null.
            if (expansions == null) expansions = new ArrayList<>();
            if (formats == null) formats = new ArrayList<>();
            if (scopes == null) scopes = new ArrayList<>();
            // Unlike the three lists above, these two can remain null when there is no config.
            List<String> races = DeckSession.getConfig() != null ? DeckSession.getConfig().getRace() : null;
            List<String> rarities = DeckSession.getConfig() != null ? DeckSession.getConfig().getFaction() : null;

            filterDialog = new CardPickBuilder().setActivity(this).setNight(isNight).setExpansions(expansions).
                    setFormats(formats).
                    setTypes(scopes).setRarities(races).setRaces(rarities).setAdjustForKeyboard(true).setListener(this).build();
            // The filter dialog is built and shown as soon as the screen opens; its changes come
            // back through onParamsChanged.
            filterDialog.show(this);

            add_card_recycler.setItemAnimator(null);
            // Three columns, matching the GridLayoutManager span below. The last row's bottom
            // offset starts at 0 and is later set by showData.
            itemDecoration = new DividerItemDecoration(3, ScreenUtils.dip2px(this, 6), ScreenUtils.dip2px(this, 9));
            itemDecoration.setLastRowBottomOffset(0);
            add_card_recycler.addItemDecoration(itemDecoration);
            add_card_recycler.setLayoutManager(new GridLayoutManager(this, 3));
            adapter = new AddCardAdapter(this, isNight, this);
            adapter.setOnItemClickListener(new LadderBaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // DataUtils.cardIdList is replaced with a list holding only this card's id
                    // before the detail screen opens.
                    CardBean cardBean = adapter.getItem(position);
                    DataUtils.cardIdList = new ArrayList<>();
                    DataUtils.cardIdList.add(cardBean.getCard_id());
                    CardFindDetailActivity.launchCard(AddCardActivity.this, cardBean.getCard_id(), 0);
                }
            });
            add_card_recycler.setAdapter(adapter);

            refreshManager = new RefreshManager(add_card_refresh);
            // Both gestures pass through the loading guard in onRefresh and onLoadMore.
            refreshManager.setRefreshAndLoadMore(layout -> onRefresh(layout),
                    layout -> onLoadMore(layout));
            //开始刷新
            refreshManager.autoRefresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onParamsChanged(CardListParams cardListParams) {
        // The dialog's params replace the current ones, keeping the current source and page size
        // and starting again at page 1.
        cardListParams.page = 1;
        cardListParams.source = params.source;
        cardListParams.page_size = params.page_size;
        params = cardListParams;
        // While a load is running the new params are stored and a refresh starts once that load
        // ends.
        if (loading) {
            paramsChanged = true;
            return;
        }
        // Scrolling back to the top is skipped when the grid is empty.
        if (adapter.getItemCount() > 0) {
            add_card_recycler.smoothScrollToPosition(0);
        }
        refreshManager.autoRefresh();
    }

    @Override
    public void onDecrement(int position) {
        // After showData, the adapter item and the selectedList entry are the same instance, so
        // lowering select_num here updates both. The card leaves selectedList once its count
        // reaches 0. The minus button is disabled at 0 copies, which keeps the count from going
        // below that.
        CardBean cardBean = adapter.getItem(position);
        int selectedNum = cardBean.getSelect_num() - 1;
        cardBean.setSelect_num(selectedNum);
        //此处由于出现在列表外部，可能没有
        if (selectedNum <= 0 && selectedList.contains(cardBean)) {
            selectedList.remove(cardBean);
        }
        // notifyItemChanged rebinds the row, so its count text and button states follow the new
        // number.
        adapter.notifyItemChanged(position);
        selectedTotal--;
        updateOkButton();
    }

    @Override
    public void onIncrement(int position) {
        CardBean cardBean = adapter.getItem(position);
        // The plus button is disabled at the card's max, so the count stays within the value from
        // getRemainingNumber.
        int selectedNum = cardBean.getSelect_num() + 1;
        cardBean.setSelect_num(selectedNum);
        //为列表外部的卡，并且在外部已被选中，直接加入到内部（两边数量需为同步状态）
        if (!selectedList.contains(cardBean)) {
            selectedList.add(cardBean);
        }
        adapter.notifyItemChanged(position);
        selectedTotal++;
        updateOkButton();
    }

    @Override
    public void onBackPressed() {
        // Back reaches the default handling only when the filter dialog returns true; with no
        // dialog the press is ignored.
        if (filterDialog != null && filterDialog.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calrinia_activity_add_card);
        // Views are bound before the status bar setup, which uses add_card_title_layout. initData
        // runs before initViews because the title, the OK button and the first load use the values
        // it reads.
        ButterKnife.bind(this);
        StatusBarHelper.Companion.setTransparentStatusBarWithTitle(this, add_card_title_layout, isNight, true);
        StatusBarHelper.Companion.setTopNotificationVisible(this, true);
        initData();
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void showData(Object object) {
        // loading and the refresh indicator are reset before anything else, so the early return
        // below still leaves the screen ready for the next request.
        loading = false;
        if (refreshManager != null) {
            refreshManager.finishRefreshAndLoad();
        }
        // A result requested with the old filters is dropped, and a new refresh starts with the
        // params stored by onParamsChanged.
        if (paramsChanged) {
            paramsChanged = false;
            refreshManager.autoRefresh();
            return;
        }
        if (object instanceof CardListBean) {
            CardListBean card = (CardListBean) object;
            List<CardBean> list = card.getData();
            // Each new card whose id matches a selected card takes over that card's count and
            // replaces it in selectedList. Later plus and minus taps, which change the adapter
            // item, then also change the list entry, and cards already picked keep their counts
            // across reloads.
            for (int i = 0; i < list.size(); i++) {
                CardBean cardBean = list.get(i);
                for (int j = 0; j < selectedList.size(); j++) {
                    if (cardBean.getCard_id().equals(selectedList.get(j).getCard_id())) {
                        //更换新数据保持选择数量
                        cardBean.setSelect_num(selectedList.get(j).getSelect_num());
                        //清除旧数据
                        selectedList.remove(j);
                        //添加新数据进入选择列表
                        selectedList.add(cardBean);
                        break;
                    }
                }
                // Every card gets its cap, e.g. 3 when none of its copies is excluded.
                cardBean.setMaxNumber(getRemainingNumber(cardBean.getCard_id()));
            }
            // A short page marks the end of the list; the last row then gets an extra 106 dp below
            // it, and otherwise none.
            int offset = list.size() < params.page_size ? ScreenUtils.dip2px(this, 106) : 0;
            itemDecoration.setLastRowBottomOffset(offset);
            if (params.page == 1) {
                adapter.setItems(list);
            } else {
                adapter.addItems(list);
            }
            // page only advances after a full page. 30 cards on page 1 set page to 2 for the next
            // load-more, while 12 cards end paging and leave page unchanged.
            if (list.size() < params.page_size) {
                refreshManager.setNoMoreData(true);
            } else {
                refreshManager.setNoMoreData(false);
                params.page++;
            }
        }
    }

    @Override
    public void showError(String msg) {
        // An error clears the loading state as showData does, so pulling again retries; the
        // message is shown as a toast.
        loading = false;
        if (refreshManager != null) {
            refreshManager.finishRefreshAndLoad();
        }
        ToastUtils.showToastWithAppContext(msg);
    }
}
