/*
 * Shows a paged, pull-to-refresh list of cards for one game, either for a series, for a filtered
 * search, or for one artist. onCreate binds the views, then initData turns intent extras and
 * shared preferences into queryParams, then initViews wires the header, adapter and refresh
 * gestures, and finally loadData asks the presenter for page 0. The DataView callbacks showData
 * and showResult end each request: they clear isLoading, replay a refresh that arrived
 * mid-request, append pages to the adapter and switch between the list and the empty image.
 * pageIndex, isLoading and refreshPending are shared by all these paths and decide which page is
 * requested next.
 */
package com.evvirel.iplaymtg.cardtools.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.evvirel.iplaymtg.cardtools.adapter.CardListAdapter;
import com.evvirel.iplaymtg.cardtools.bean.CardDataManager;
import com.evvirel.iplaymtg.cardtools.bean.GwentCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.HexCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.MagicCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.SgsCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.VerseCardListJson;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.view.YDialog;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import app.card.preview2.DeepLinkRouter;
import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.NetworkUtils;
import app.util3.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * description:通用卡片列表页
 */
public class CardListActivity extends BaseActivity implements DataView {

    /**
     * The bound view fields are filled by ButterKnife.bind in onCreate and must not be used before
     * it runs.
     */
    @Bind(R.id.page)
    public RelativeLayout page;
    @Bind(R.id.page_title)
    public TextView pageTitleTv;
    @Bind(R.id.page_cancel)
    public ImageView pageCancelIv;
    @Bind(R.id.page_right)
    public ImageView pageRightIv;
    @Bind(R.id.nulling_src)
    public ImageView nullView;

    @Bind(R.id.dv)
    public View dv;

    @Bind(R.id.srlv)
    public RecyclerView listSrlv;

    @Bind(R.id.refresh)
    public SmartRefreshLayout cardListSwipeRefreshLayout;

    @Bind(R.id.list_ll)
    public LinearLayout listLl;
    
    /**
     * Opened on the "iplaymtg" preferences file in initData; supplies the token, night mode and
     * image-display flags.
     */
    private SharedPreferences preferences;

    private CardListAdapter adapter;

    private DataPresenter presenter;//处理数据逻辑层
    private CardDataManager cardDataManager;

    /**
     * Defaults to "magic" when the intent carries no "gameStr"; it is passed both to the adapter
     * and to every presenter request.
     */
    private String gameType;
    private String title;
    private Context context;
    private boolean isNight;
    private String token;

    /**
     * A non-empty artist switches the query from series or search parameters to an artist lookup
     * and hides the search button.
     */
    private String artist;

    //对应卡组系列ID
    private int seriesId;

    /**
     * 对应卡组搜索列表
     * true -- 是搜索模式
     */
    private boolean isSearchMode;

    /**
     * Index of the next page to request. showData advances it after each appended page, and
     * refreshes reset it to 0.
     */
    private int pageIndex = 0;
    /**
     * Set while a request is in flight, so that load-more and retry taps cannot send a second
     * request at the same time.
     */
    private boolean isLoading = false;
    /**
     * Records a refresh gesture made during a request. The next callback then discards its result
     * and restarts from page 0.
     */
    private boolean refreshPending = false;
    /**
     * The same map is handed to the adapter through setExtras, and loadData rewrites its "page"
     * entry before each request.
     */
    private HashMap<String, Object> queryParams;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_list_layout);
        // Views must be bound before initViews touches them; initData runs first because initViews
        // needs its preferences, queryParams, context and flags.
        ButterKnife.bind(this);

        initData();
        initViews();
        loadData();//进页面加载数据
    }

    private void loadData() {
        // A second call while a request is pending is silently dropped rather than queued.
        if(isLoading) return;
        isLoading = true;
        // The key is overwritten each time, so after two pages have been appended the request
        // carries page 2.
        queryParams.put("page", pageIndex);
        presenter.saveRecord(gameType, queryParams);
    }

    private void initViews() {
        pageTitleTv.setText(title);
        pageCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pageRightIv.setVisibility(View.VISIBLE);
        pageRightIv.setImageResource(R.drawable.nav_search_btn);
        pageRightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeepLinkRouter.startCardSearch(context, gameType, seriesId, 0,
                        isSearchMode, false, new ArrayList<String>());
            }
        });

        // The last argument comes from the "ShowArticleImg" preference, which defaults to true
        // when it has never been set.
        adapter = new CardListAdapter(context, isNight, gameType, preferences.getBoolean("ShowArticleImg", true));
        adapter.setExtras(queryParams);
        listSrlv.setLayoutManager(new LinearLayoutManager(context));
        listSrlv.setAdapter(adapter);

        cardListSwipeRefreshLayout.setEnableLoadMore(true);
        cardListSwipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refresh) {
                // The spinner is stopped at once, and loadData decides whether anything is
                // actually sent; if a request is already running, the gesture does nothing.
                cardListSwipeRefreshLayout.finishLoadMore();
                loadData();
            }
        });
        cardListSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refresh) {
                cardListSwipeRefreshLayout.finishRefresh();
                // Resetting pageIndex now would let the running request's result be stored under
                // page 0, so the refresh is deferred to the callback instead.
                if (isLoading) {
                    refreshPending = true;
                    return;
                }
                pageIndex = 0;
                loadData();
            }
        });

        // The empty image is only visible when the adapter holds no items, so tapping it retries
        // from the first page.
        nullView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageIndex = 0;
                loadData();
            }
        });

        // Search and artist lists hide the search button but keep its space (INVISIBLE), and use a
        // different empty image.
        if (isSearchMode || !TextUtils.isEmpty(artist)) {
            pageRightIv.setVisibility(View.INVISIBLE);
            nullView.setImageResource(R.drawable.nav_no_search_icon);
        }
        applyNightTheme();
    }

    /**
     * Runs last in initViews so that its night images replace the day ones set above, including
     * the right button's image.
     */
    private void applyNightTheme() {
        if (isNight) {
            page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            dv.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            pageRightIv.setImageResource(R.drawable.nav_button_filter_night);
            pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            pageCancelIv.setImageResource(R.drawable.new_night_back);
        }
    }

    private void initData() {
        context = this;

        preferences = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        token = preferences.getString("Token", "");

        presenter = new DataPresenter(this, context);

        Bundle bundle = getIntent().getExtras();
        // Each extra falls back to a default: game "magic", no artist, not searching, series 0 and
        // the deck-list title.
        gameType = bundle.getString("gameStr", "magic");
        artist = bundle.getString("artist", "");
        isSearchMode = bundle.getBoolean("isSearch", false);
        seriesId = bundle.getInt("sid", 0);
        title = bundle.getString("sTitle", getString(R.string.deck_list));
        isNight = preferences.getBoolean("isNight", false);

        queryParams = new HashMap<>();
        // Exactly one of three query shapes is built: search filters plus "collect" and token,
        // token plus series, or a single artist key without any token.
        if(TextUtils.isEmpty(artist)) {
            if (isSearchMode) {
                title = getString(R.string.filter_result);
                ArrayList<String> keys = bundle.getStringArrayList("keys");
                ArrayList<String> values = bundle.getStringArrayList("values");
                // keys and values are paired by index, so values must have at least as many
                // entries as keys.
                for (int i = 0; i < keys.size(); i++) {
                    queryParams.put(keys.get(i), values.get(i));
                }
                queryParams.put("collect", bundle.getInt("isCollect", 0));
                queryParams.put("token", token);
            } else {
                queryParams.put("token", token);
                queryParams.put("series", seriesId);
            }
        } else {
            // The "verse" game sends the artist under "cv"; every other game sends it under
            // "artist".
            if(gameType.equals("verse")) {
                queryParams.put("cv", artist);
            } else {
                queryParams.put("artist", artist);
            }
        }
        // Added in all three modes, after the branch.
        queryParams.put("statistic", "total");

        cardDataManager = new CardDataManager(context);
        // The Wi-Fi reminder can appear only for a real series (id above 0), when that series'
        // image package status is false and the device is not on Wi-Fi.
        if (seriesId > 0) {
            boolean status = cardDataManager.getSeriesPackageStatus(seriesId, gameType);
            if (!preferences.getBoolean("isShowDownToast", false) && !status
                    && !NetworkUtils.isWifiConnected(context)) {
                YDialog dialog = new YDialog(context, getString(R.string.wifi_remind_image_package),
                        "", getString(R.string.i_know), "", R.drawable.nav_error, 3);
                dialog.show();
                // All three buttons just dismiss the dialog; the reminder has no other effect.
                dialog.setListener(new YDialog.ClickListenerInterface() {

                    @Override
                    public void onSecondButtonClick() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onFirstButtonClick() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancelClick() {
                        dialog.dismiss();
                    }
                });
                // Saved right after the dialog is shown, so the reminder appears at most once per
                // install, across all series.
                preferences.edit().putBoolean("isShowDownToast", true).apply();
            }
        }
    }

    public void updateEmptyView() {
        // An empty adapter shows the clickable empty image instead of the list container; any item
        // reverses that.
        if (adapter.getItemCount() == 0) {
            nullView.setVisibility(View.VISIBLE);
            listLl.setVisibility(View.GONE);
        } else {
            nullView.setVisibility(View.GONE);
            listLl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showData(Object object) {
        isLoading = false;
        // The response to the interrupted request is thrown away, and page 0 is requested with the
        // current parameters.
        if (refreshPending) {
            refreshPending = false;
            pageIndex = 0;
            loadData();
            return;
        }
        // Each game's result type is handled the same way: when pageIndex is 0 it records the
        // total, then it appends the list under the current index and advances it. For example,
        // the first response calls loadCards(list, 0) and leaves pageIndex at 1 for the next
        // load-more. An object of none of these types leaves the adapter and pageIndex untouched.
        if (object instanceof MagicCardListJson) {
            if(pageIndex == 0) adapter.setTotalSize(((MagicCardListJson) object).getTotal());
            adapter.loadCards(((MagicCardListJson) object).getList(), pageIndex++);
        }
        if (object instanceof HexCardListJson) {
            if(pageIndex == 0) adapter.setTotalSize(((HexCardListJson) object).getTotal());
            adapter.loadCards(((HexCardListJson) object).getList(), pageIndex++);
        }
        if (object instanceof HearthStoneCardListJson) {
            if(pageIndex == 0) adapter.setTotalSize(((HearthStoneCardListJson) object).getTotal());
            adapter.loadCards(((HearthStoneCardListJson) object).getList(), pageIndex++);
        }
        if (object instanceof GwentCardListJson) {
            if(pageIndex == 0) adapter.setTotalSize(((GwentCardListJson) object).getTotal());
            adapter.loadCards(((GwentCardListJson) object).getList(), pageIndex++);
        }
        if (object instanceof SgsCardListJson) {
            if(pageIndex == 0) adapter.setTotalSize(((SgsCardListJson) object).getTotal());
            adapter.loadCards(((SgsCardListJson) object).getList(), pageIndex++);
        }
        if (object instanceof VerseCardListJson) {
            if(pageIndex == 0) adapter.setTotalSize(((VerseCardListJson) object).getTotal());
            adapter.loadCards(((VerseCardListJson) object).getList(), pageIndex++);
        }
        // Both spinners are stopped whichever gesture started the request.
        if(cardListSwipeRefreshLayout != null) {
            cardListSwipeRefreshLayout.finishLoadMore();
            cardListSwipeRefreshLayout.finishRefresh();
        }
        updateEmptyView();
    }

    @Override
    public void showResult(Object result) {
        isLoading = false;
        if (refreshPending) {
            refreshPending = false;
            pageIndex = 0;
            loadData();
            return;
        }
        // The result is cast to String and shown as a toast using the application context.
        ToastUtils.showToastWithAppContext((String) result);
        if(cardListSwipeRefreshLayout != null) {
            cardListSwipeRefreshLayout.finishLoadMore();
            cardListSwipeRefreshLayout.finishRefresh();
        }
        updateEmptyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this activity from the presenter that was created with it in initData.
        presenter.detachView();
    }
}
