/*
 * Lists cards in a two-column grid, either as a search screen (TYPE_SEARCH) or for the set whose
 * id arrives as "decksId". Requests go through DataPresenter with one shared params map holding
 * the page and filters, and results come back in showData: ConditionJsonBean is handed to the
 * adapter and LorCardsListJson supplies each page of cards. Scrolling near the end requests the
 * next page, page advances only after a non-empty page, and isLoading keeps one scroll request in
 * flight. Filter changes from the adapter reset page to 0 and resend the query.
 */
package com.evvirel.iplaymtg.cardtools.lor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.bbs.bean.ConditionJsonBean;
import com.evvirel.iplaymtg.cardtools.adapter.LorDeckDetailAndSearchAdapter;
import com.evvirel.iplaymtg.cardtools.bean.LorCardsListJson;
import com.evvirel.iplaymtg.common.base.BaseActivity;

import app.ladder.callback.StringActionListener;
import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.StatusBarHelper;
import app.util3.ToastUtils;
import app.util3.ScreenUtils;
import app.util3.AppUtils;

import java.util.HashMap;
import java.util.Map;

public class LorDecksDetailAndSearchActivity extends BaseActivity implements DataView, View.OnClickListener, StringActionListener {

    /**
     * Values of the "DecksType" extra; any type other than TYPE_SEARCH is handled as a set
     * listing.
     */
    public static final int TYPE_SEARCH = 1;
    public static final int TYPE_SET = 2;
    private RecyclerView recyclerView;
    private RelativeLayout contentLayout;
    private LorDeckDetailAndSearchAdapter adapter;
    private View loadingView;
    private DataPresenter presenter;
    private Map<String, Object> params;
    /**
     * Next page to request; advanced only in showData after a non-empty result.
     */
    private int page;
    private int type;
    /**
     * True while a scroll-triggered page request is pending.
     */
    private boolean isLoading;
    private int setId;
    private Context context;
    private RelativeLayout rootView;
    private TextView titleTv;
    private ImageView backImg;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Passes only "decksId", so the screen opens with type 0 and behaves as a set listing.
     */
    public static void open(Context context, int deck) {
        Intent intent = new Intent(context, LorDecksDetailAndSearchActivity.class);
        intent.putExtra("decksId", deck);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lor_decks_list_and_search);
        initData();
        initViews();
        loadData();
        if (isNight) {
            contentLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_4a));
            rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_3a3a3a));
            titleTv.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
            backImg.setImageResource(R.drawable.nav_600_back_icon_day);
        } else {
            contentLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }
        StatusBarHelper.Companion.setStatusBarAdaptive(this, isNight);
    }

    private void initData() {
        context = this;
        page = 0;
        // Defaults to 0 without the extra, which takes the set branch below.
        type = getIntent().getIntExtra("DecksType", 0);
        presenter = new DataPresenter(this, context);
        params = new HashMap<>();
        if (type == TYPE_SEARCH) {
            params.put("page", page);
        } else {
            setId = getIntent().getIntExtra("decksId", 0);
            params.put("page", page);
            // A set listing asks for 30 cards per page filtered by setId; search starts with page
            // alone and gains filters later.
            params.put("size", 30);
            params.put("setId", setId);
        }
    }

    private void initViews() {
        titleTv = findViewById(R.id.common_fragment_title_tv);
        backImg = findViewById(R.id.back_iv);
        swipeRefreshLayout = findViewById(R.id.decks_refresh);
        rootView = findViewById(R.id.pageRootView);
        recyclerView = findViewById(R.id.decks_rv);
        contentLayout = findViewById(R.id.content_layout);
        loadingView = findViewById(R.id.bottom);
        if (type != TYPE_SEARCH) {
            titleTv.setText(context.getResources().getString(R.string.deck_set_detail));
        } else {
            titleTv.setText("");
        }
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // In search mode the first item spans both columns; every other item takes one.
                return type == TYPE_SEARCH && position == 0 ? 2 : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        adapter = new LorDeckDetailAndSearchAdapter(context, type);
        adapter.setNightMode(isNight);
        recyclerView.setAdapter(adapter);
        backImg.setOnClickListener(this);
        // Pull-to-refresh is off; the spinner is only shown from code while a filtered query runs.
        swipeRefreshLayout.setEnabled(false);
        adapter.setListener(this);

        loadingView.setVisibility(View.GONE);
        swipeRefreshLayout.setOnRefreshListener(() -> reloadData());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Load the next page when scrolling down near the end
                if (dy > 1) {
                    if (layoutManager.getItemCount() - layoutManager.findLastVisibleItemPosition() < 10) {
                        if (isLoading) return;
                        isLoading = true;
                        params.put("page", page);
                        presenter.sendStatusMapEvent("lor", params);
                    }
                }
            }
        });
        recyclerView.setPadding(0, type == TYPE_SEARCH ? 0 : ScreenUtils.dp2px(context, 10), 0, ScreenUtils.dp2px(context, 10));
    }

    @Override
    public void onItemAdded(String key) {
        params.put("name", key);
        page = 0;
        params.put("page", 0);
        swipeRefreshLayout.setRefreshing(true);
        params.put("page", page);
        presenter.saveRecord("lor", params);
    }

    @Override
    public void onItemRemoved(String key) {
        // With no region and no name filter the list is cleared instead of querying.
        if (TextUtils.isEmpty(key) && !params.containsKey("name")) {
            params.remove("regions");
            adapter.clearDecks();
        } else {
            // Otherwise the region filter is set or removed and the query restarts from page 0.
            if (!TextUtils.isEmpty(key)) params.put("regions", key);
            else params.remove("regions");
            params.put("page", page);
            page = 0;
            swipeRefreshLayout.setRefreshing(true);
            params.put("page", page);
            presenter.saveRecord("lor", params);
        }
    }

    private void reloadData() {
        presenter.saveRecord("lor", params);
    }

    private void stopRefresh() {
        // Stops the spinner only if it is showing.
        if (swipeRefreshLayout.isRefreshing()) swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
        }
    }

    private void loadData() {
        // Search starts with sendPsiEvent and no page query; a set requests its first page with
        // params.
        if (type == TYPE_SEARCH) {
            presenter.sendPsiEvent("lor");
        } else {
            presenter.sendStatusMapEvent("lor", params);
        }
    }

    @Override
    public void showData(Object object) {
        if (object instanceof ConditionJsonBean) {
            ConditionJsonBean bean = (ConditionJsonBean) object;
            if (bean.isSuccess()) {
                adapter.setCondition(bean);
            }
        }
        if (object instanceof LorCardsListJson) {
            // Any list response, success or not, stops the spinner and frees isLoading.
            stopRefresh();
            LorCardsListJson json = (LorCardsListJson) object;
            isLoading = false;
            if (json.isSuccess()) {
                // page is passed before it is incremented, so the adapter sees the number of the
                // page just received.
                adapter.updateDecks(json.getData(), page);
                if (AppUtils.isNotEmptyList(json.getData())) {
                    page++;
                } else {
                    // An empty first page of a search means no matches and shows a toast; an empty
                    // later page leaves page unchanged.
                    if (page == 0 && type == TYPE_SEARCH) {
                        ToastUtils.showToastMessage(context, context.getResources().getString(R.string.no_result));
                    }
                }
            }
        }
    }

    @Override
    public void showResult(Object object) {
        // Non-data callbacks also stop the spinner and allow the next scroll request.
        stopRefresh();
        isLoading = false;
    }

}
