/*
 * Shows one source's deck search results, loading them page by page through a DeckPresenter, which
 * calls back into showData or showError. The first load waits until the activity is created and
 * the page is visible to the user, and it runs once until a keyword or filter change clears
 * pendingRefresh. queryParams is the shared query state: a new search resets page to 1, and
 * showData advances it after each response. Page 1 shows a loading dialog and replaces the list,
 * while later pages come from pull-up load-more and are appended.
 */
package com.evvirel.iplaymtg.cardtools.Search.CalriNia;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.CalriNia.Widget.DashDividerItemDecoration;
import com.evvirel.iplaymtg.cardtools.ladder.LadderBaseRecyclerAdapter;
import com.evvirel.iplaymtg.cardtools.youxiwang.bean.DeckJsonBean;
import com.evvirel.iplaymtg.cardtools.youxiwang.bean.DeckListJsonBean;
import com.evvirel.iplaymtg.cardtools.youxiwang.deck.square.CalriNiaDeckDetailsActivity;
import com.evvirel.iplaymtg.common.base.BaseFragment;
import com.evvirel.iplaymtg.view.NoNestedRecyclerView;
import com.evvirel.iplaymtg.view.refresh.RefreshManager;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

import app.deck.api.DeckPresenter;
import app.search.query.SearchParams;
import app.util3.LoadingDialogs;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;
import app.view.DataErrorView;

import java.util.List;

public class CalriNiaDeckFragment extends BaseFragment implements DataErrorView {
    /**
     * In tryLoad, pendingRefresh true means this page's data was already requested since the last
     * search change.
     */
    public boolean activityCreated;
    public boolean userVisible;
    public boolean pendingRefresh;
    @Bind(R.id.recycler_view)
    public NoNestedRecyclerView recyclerView;
    @Bind(R.id.list_no_data_img)
    public ImageView list_no_data_img;
    @Bind(R.id.list_no_data_tv)
    public TextView list_no_data_tv;
    @Bind(R.id.refresh_layout)
    public SmartRefreshLayout refreshLayout;

    private DeckListAdapter adapter;
    private DeckPresenter presenter;
    private SearchParams queryParams;
    private Dialog loadingDialog;
    /**
     * Set when a load-more starts and cleared by showData or showError, so overlapping load-more
     * requests are dropped.
     */
    private boolean loadingMore;
    private boolean isNight = false;
    private RefreshManager refreshManager;


    /**
     * 根据返回大小处理暂无数据显示
     */
    private void updateEmptyView(List deckList) {
        if (deckList == null || deckList.isEmpty()) {
            list_no_data_img.setVisibility(View.VISIBLE);
            list_no_data_tv.setVisibility(View.VISIBLE);
        } else {
            list_no_data_img.setVisibility(View.GONE);
            list_no_data_tv.setVisibility(View.GONE);
        }
    }

    /**
     * The source and keyword are kept in the arguments. loadWithArguments reads them only for
     * fields queryParams does not yet hold.
     */
    public static CalriNiaDeckFragment newInstance(final int source, final String keyword) {
        CalriNiaDeckFragment f = new CalriNiaDeckFragment();
        Bundle args = new Bundle();

        args.putInt("source", source);
        args.putString("keyword", keyword);
        f.setArguments(args);
        return f;
    }

    private void initData() {

        if (getActivity() != null) {
            SharedPreferences preferences = getActivity().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
            isNight = preferences.getBoolean("isNight", false);
        }

        // showData compares each response against pageSize to find the last page.
        queryParams = new SearchParams();
        queryParams.page = 1;
        queryParams.pageSize = 30;

    }

    private void fetchDeckList() {
        if (presenter == null) {
            presenter = new DeckPresenter(this);

        }
        // Only a first-page load shows the dialog. It is created once and reused for every later
        // search.
        if (queryParams.page == 1) {
            if (loadingDialog == null) {
                loadingDialog = LoadingDialogs.createLoadingDialogWithTip(getContext(), getString(R.string.loading_wait));
            }
            loadingDialog.show();
        }

        presenter.loadDeckList(queryParams.toQueryMap());
    }

    /**
     * 在页面或者监听建立完成及可见时候加载数据
     */
    private void tryLoad() {
        // The flag is set after the load, so later visibility changes do not reload until a search
        // change clears it.
        if (activityCreated && userVisible) {
            if (!pendingRefresh) {
                loadWithArguments();
                pendingRefresh = true;
            }
        }
    }

    private void initViews() {


        if (isNight) {
            list_no_data_img.setImageResource(R.drawable.nav_load_error_n);
            list_no_data_tv.setTextColor(getResources().getColor(R.color.color_555555));
        }


        (refreshManager = new RefreshManager(refreshLayout))
                .setNoMoreData(false);
        refreshManager.setLoadMoreListener(new RefreshManager.LoadMoreListenr() {
            @Override
            public void onLoadMore(SmartRefreshLayout smartRefreshLayout) {
                if (loadingMore) {
                    return;
                }
                CalriNiaDeckFragment.this.loadingMore = true;
                fetchDeckList();
            }
        });


        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
        params.leftMargin = 0;
        params.rightMargin = 0;
        recyclerView.setLayoutParams(params);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DashDividerItemDecoration divider = new DashDividerItemDecoration(
                ScreenUtils.dip2px(getContext(), 0.5f),
                ContextCompat.getColor(getContext(), isNight ? R.color.color_525252 : R.color.color_D8D8D8));
        recyclerView.addItemDecoration(divider);

        adapter = new DeckListAdapter(getContext(), isNight);
        adapter.setOnItemClickListener(new LadderBaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                final DeckJsonBean rec = CalriNiaDeckFragment.this.adapter.getItem(position);
                CalriNiaDeckDetailsActivity.start(getContext(),rec.getDeck().getDeck_id());
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Resetting page to 1 makes the next response replace the list. On a hidden page, tryLoad
     * reloads on the next visibility with these filters, since loadWithArguments does not
     * overwrite them.
     */
    public void updateFilters(String type, String keywordFrom, String timeLimit) {
        queryParams.page = 1;
        queryParams.type = type;
        queryParams.keywordFrom = keywordFrom;
        queryParams.timeLimit = timeLimit;

        if (userVisible) {
            fetchDeckList();
        } else {
            this.pendingRefresh = false;
            // 这里不执行拉取，切换到当前页面的时候执行加载数据
        }
    }




    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activityCreated = true;

        //页面在viewpager中加载，延时执行初始加载
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tryLoad();
            }
        }, 100);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ladder_list, null);
        // Binding must come before initViews, which uses the bound fields. initData must also run
        // first, since initViews reads isNight.
        ButterKnife.bind(this, view);
        initData();
        initViews();
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // A presenter exists only after some fetch, and detaching it stops its callbacks into this
        // fragment.
        if (presenter != null) {
            presenter.detachView();
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        tryLoad();
    }


    @Override
    public void showData(Object object) {
        // The cleanup runs on every response. A response that is not a DeckListJsonBean gets only
        // this cleanup.
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.cancel();
        loadingMore = false;
        if (refreshManager != null) refreshManager.finishRefreshAndLoad();

        if (object instanceof DeckListJsonBean) {
            List<DeckJsonBean> deckList = ((DeckListJsonBean) object).getData();
            // A full page of 30 keeps load-more on, while 12 results marks the end.
            refreshManager.setNoMoreData(deckList.size() < queryParams.pageSize);
            // The page is compared and then incremented. A response on page 1 replaces the list,
            // updates the empty view and moves page to 2. The next response, on page 2, appends
            // and moves page to 3. The list scrolls to the top only when it already held items.
            if (queryParams.page++ == 1) {
                if (adapter.getItemCount() > 0) {
                    recyclerView.smoothScrollToPosition(0);
                }
                adapter.setItems(deckList);
                updateEmptyView(deckList);
            } else {
                adapter.addItems(deckList);
            }
        }
    }

    @Override
    public void showError(String detailMsg) {
        // page is not advanced here, so the next attempt asks for the same page again.
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.cancel();
        loadingMore = false;
        if (refreshManager != null) refreshManager.finishRefreshAndLoad();

        ToastUtils.showToastWithAppContext(detailMsg);
    }

    public boolean isLoading() {
        return loadingMore;
    }

    public void loadWithArguments() {
        Bundle bundle = getArguments();
        // A source of 0 or an empty keyword counts as unset. So a keyword from searchByKeyword
        // that arrives before the first load wins over the one in the arguments.
        if (queryParams.source == 0) {
            this.queryParams.source = bundle.getInt("source");
        }
        if (TextUtils.isEmpty(queryParams.keyword)) {
            this.queryParams.keyword = bundle.getString("keyword");
        }
        fetchDeckList();
    }

    /**
     * The same rules as updateFilters: page resets to 1, and a hidden page defers its fetch until
     * it becomes visible.
     */
    public void searchByKeyword(final String keyword) {
        queryParams.page = 1;
        queryParams.keyword = keyword;
        if (userVisible) {
            fetchDeckList();
        } else {
            this.pendingRefresh = false;
            // 这里不执行拉取，切换到当前页面的时候执行加载数据
        }
    }
}
