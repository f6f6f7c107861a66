/*
 * Screen that lists the card series of one game and pages through them from a DataPresenter,
 * optionally as part of building a deck. onCreate reads the game, deckId and night flag, builds
 * the adapter and list, then requests page 0; when deckId is nonzero it also asks for the total
 * number of collected cards. Answers come back through the DataView callbacks: showData feeds
 * series pages and collected totals into the adapter, and showResult handles message replies. Both
 * callbacks clear isLoading and stop the refresh and load-more indicators, and pageIndex tracks
 * the next page to ask for.
 */
package com.evvirel.iplaymtg.cardtools.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.adapter.SeriesListAdapter;
import com.evvirel.iplaymtg.cardtools.bean.CardDataManager;
import com.evvirel.iplaymtg.cardtools.bean.GwentCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.GwentSeriesJson;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneSeriesJson;
import com.evvirel.iplaymtg.cardtools.bean.HexCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.HexSeriesJson;
import com.evvirel.iplaymtg.cardtools.bean.MagicCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.MagicSeriesJson;
import com.evvirel.iplaymtg.cardtools.bean.SeriesBean;
import com.evvirel.iplaymtg.cardtools.bean.SgsCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.SgsSeriesJson;
import com.evvirel.iplaymtg.cardtools.bean.VerseSeriesJson;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import app.card.preview2.CardStrings;
import app.card.preview2.DeepLinkRouter;
import app.presenter.DataPresenter;
import app.util3.ToastUtils;
import app.view.DataView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SeriesListActivity extends BaseActivity implements DataView {

    @Bind(R.id.collect_card_rl)
    public RelativeLayout collectCardRl;
    @Bind(R.id.list_ll)
    public LinearLayout listLl;
    @Bind(R.id.dv)
    public View dv;
    @Bind(R.id.page)
    public RelativeLayout page;
    @Bind(R.id.page_title_tv)
    public TextView pageTitleTv;//头部标签
    @Bind(R.id.page_cancel_tv)
    public ImageView pageCancelIv;
    @Bind(R.id.page_right_iv)
    public ImageView pageRightIv;
    @Bind(R.id.list_srlv)
    public RecyclerView listSrlv;
    @Bind(R.id.swipeRefreshLayout)
    public SmartRefreshLayout swipeRefreshLayout;
    @Bind(R.id.null_view)
    public ImageView nullView;
    private Context context;
    private SharedPreferences preferences;
    private SeriesListAdapter adapter;
    private String game;//游戏类型
    /**
     * Next page to request, starting at 0; showData advances it after each series page it applies.
     */
    private int pageIndex = 0;//加载页面
    /**
     * True while a series request is pending; blocks a second request until showData or showResult
     * answers.
     */
    private boolean isLoading = false;
    private DataPresenter presenter;
    private CardDataManager cardDataManager;
    private boolean isNight;
    private Map<String, Object> requestParams;
    private String token;
    private int deckId; // 0 表示非卡组构筑入口，否则为卡组 id
    private int total = 0;
    /**
     * Extra adapter row for the collected cards, with id -1; it stays null until a
     * MagicCardListJson answer is handled.
     */
    private SeriesBean collectSeries;


    /**
     * Does nothing while a request is pending, so repeated pulls or taps send at most one request
     * at a time.
     */
    private void loadSeries() {
        if (!isLoading) {
            isLoading = true;
            presenter.sendKappaTwoEvent(game, pageIndex);
        }
    }

    /**
     * With no adapter yet, the list stays visible and the empty image stays hidden.
     */
    private void updateEmptyView() {
        if (adapter != null) {
            if (adapter.getItemCount() == 0) {
                nullView.setVisibility(View.VISIBLE);
                listLl.setVisibility(View.GONE);
            } else {
                nullView.setVisibility(View.GONE);
                listLl.setVisibility(View.VISIBLE);
            }
        } else {
            nullView.setVisibility(View.GONE);
            listLl.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        // A deckId of 0 shows the game title; any other value shows the add-single-card title.
        if (deckId == 0) {
            pageTitleTv.setText(CardStrings.gameTitle(game));
        } else {
            pageTitleTv.setText(R.string.add_single_card);
        }
        pageCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        pageRightIv.setImageResource(R.drawable.nav_search_btn);
        pageRightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search screen gets the same game and deckId, so a search started while
                // building a deck stays tied to that deck.
                DeepLinkRouter.openCardSearch(context, game, 0, deckId, false, false, new ArrayList<>());
            }
        });
        adapter = new SeriesListAdapter(context, isNight, game, deckId, cardDataManager);
        listSrlv.setLayoutManager(new LinearLayoutManager(context));
        listSrlv.setAdapter(adapter);
        swipeRefreshLayout.finishLoadMore();
        swipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The load-more indicator is closed at once; loadSeries then asks for the page
                // held in pageIndex.
                swipeRefreshLayout.finishLoadMore();
                loadSeries();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                swipeRefreshLayout.finishRefresh();
                // A refresh restarts paging when no request is in flight, so the next response is treated as page 0.
                if (!isLoading) {
                    pageIndex = 0;
                    loadSeries();
                }
            }
        });
        nullView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The page is reset even while a request is pending, but loadSeries then sends
                // nothing until isLoading clears.
                pageIndex = 0;
                loadSeries();
            }
        });
        collectCardRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, CardCollection4DeckActivity.class);
                Bundle bundle = new Bundle();
                // Only deckId is passed on, so the collection screen works on the same deck.
                bundle.putInt("deckId", deckId);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Runs after initView in onCreate, so in night mode the night button image replaces the search
     * image set there; in day mode the layout colours stay as they are.
     */
    private void applyNightMode() {
        if (isNight) {
            page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            dv.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            pageRightIv.setImageResource(R.drawable.nav_button_filter_night);
            pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            pageCancelIv.setImageResource(R.drawable.new_night_back);
        }
    }

    private void initData() {
        // These values must be set before initView, which uses context, game, deckId, isNight and
        // cardDataManager.
        context = this;
        preferences = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        presenter = new DataPresenter(this, context);
        isNight = preferences.getBoolean("isNight", false);
        // getExtras() must not be null, so this activity needs an Intent with extras; a missing
        // game falls back to "magic" and a missing deckId to 0.
        game = getIntent().getExtras().getString("game", "magic");
        deckId = getIntent().getExtras().getInt("deckId", 0);
        token = preferences.getString("Token", "");
        cardDataManager = new CardDataManager(context);
    }

    /**
     * Asks for collected cards with size 1 on page 0 plus a total statistic; showData then reads
     * only getTotal() from the card-list answer.
     */
    private void loadCollectedTotal() {
        requestParams = new HashMap<>();
        requestParams.put("statistic", "total");
        requestParams.put("token", token);
        requestParams.put("collect", "1");
        requestParams.put("size", "1");
        requestParams.put("page", 0);
        presenter.saveRecord(game, requestParams);
    }


    /**
     * The object is cast to String for the toast, so this callback expects a message string.
     */
    @Override
    public void showResult(Object o) {
        // Clearing isLoading here lets a failed or message-only answer be retried through refresh,
        // load-more or the empty image.
        ToastUtils.show((String) o);
        isLoading = false;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.finishLoadMore();
            swipeRefreshLayout.finishRefresh();
        }
        updateEmptyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_list_layout);
        // Views are bound before initData and initView, which read and change them.
        ButterKnife.bind(this);
        initData();
        initView();
        applyNightMode();
        loadSeries();
        // Only a deck-building entry, with a nonzero deckId, asks for the collected total.
        if (deckId != 0) {
            loadCollectedTotal();//获取收藏的卡片数量
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this view from the presenter so it sends no more callbacks to the closed
        // activity.
        presenter.detachView();
    }

    /**
     * Each series type adds a page to the adapter; the card-list types only record the collected
     * total.
     */
    @Override
    public void showData(Object o) {
        isLoading = false;
        if (o instanceof MagicSeriesJson) {
            // The post-increment passes the page just loaded and then advances it. For example,
            // after a refresh pageIndex is 0: the list goes in as page 0, pageIndex becomes 1, and
            // the check below adds collectSeries again.
            adapter.updateSeriesList(((MagicSeriesJson) o).getList(), pageIndex++);
            // True only after the first page has been applied, so the collected row is added once
            // per restart from page 0; before the total arrives collectSeries is still null.
            if (pageIndex == 1) {
                adapter.addSeries(collectSeries);
            }
        }
        if (o instanceof HexSeriesJson) {
            adapter.updateSeriesList(((HexSeriesJson) o).getList(), pageIndex++);
            if (pageIndex == 1) {
                adapter.addSeries(collectSeries);
            }
        }
        if (o instanceof HearthStoneSeriesJson) {
            adapter.updateSeriesList(((HearthStoneSeriesJson) o).getList(), pageIndex++);
            if (pageIndex == 1) {
                adapter.addSeries(collectSeries);
            }
        }
        if (o instanceof GwentSeriesJson) {
            adapter.updateSeriesList(((GwentSeriesJson) o).getList(), pageIndex++);
            if (pageIndex == 1) {
                adapter.addSeries(collectSeries);
            }
        }
        if (o instanceof SgsSeriesJson) {
            adapter.updateSeriesList(((SgsSeriesJson) o).getList(), pageIndex++);
            if (pageIndex == 1) {
                adapter.addSeries(collectSeries);
            }
        }
        if (o instanceof VerseSeriesJson) {
            adapter.updateSeriesList(((VerseSeriesJson) o).getList(), pageIndex++);
            if (pageIndex == 1) {
                adapter.addSeries(collectSeries);
            }
        }
        // Only the Magic answer builds the collected row. If it arrives after page 0 it is added
        // here directly; if it arrives first, the later page-0 check adds it again.
        if (o instanceof MagicCardListJson) {
            total = ((MagicCardListJson) o).getTotal();
            collectSeries = new SeriesBean();
            collectSeries.setId(-1);
            collectSeries.setSize(total);
            adapter.addSeries(collectSeries);
        }
        // For these games the total is only stored; no collected row is built.
        if (o instanceof HexCardListJson) {
            total = ((HexCardListJson) o).getTotal();
        }
        if (o instanceof HearthStoneCardListJson) {
            total = ((HearthStoneCardListJson) o).getTotal();
        }
        if (o instanceof GwentCardListJson) {
            total = ((GwentCardListJson) o).getTotal();
        }
        if (o instanceof SgsCardListJson) {
            total = ((SgsCardListJson) o).getTotal();
        }
        // The refresh layout is checked for null before its indicators are stopped, as in
        // showResult.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.finishLoadMore();
            swipeRefreshLayout.finishRefresh();
        }
        updateEmptyView();
    }
}
