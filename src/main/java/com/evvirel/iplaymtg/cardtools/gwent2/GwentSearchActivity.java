/*
 * Shows a paged Gwent card list in a four-column staggered grid, with pull-to-refresh and loading
 * of more cards on scroll. onCreate binds the views, initState builds the presenter and the query
 * params, initList wires up the adapter and listeners, and requestPage sends the first request.
 * requestPage, showData and showResult share page, loading and allLoaded. A request is sent only
 * while loading is false, a returned GwentCardListJson appends cards and advances page, and either
 * callback clears loading and the spinner.
 */
package com.evvirel.iplaymtg.cardtools.gwent2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.adapter.SearchCardListAdapter;
import com.evvirel.iplaymtg.cardtools.bean.CardCollectionJson;
import com.evvirel.iplaymtg.cardtools.bean.GwentCardListJson;
import com.evvirel.iplaymtg.common.base.BaseFragmentActivity;

import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.ToastUtils;

import java.util.HashMap;

public class GwentSearchActivity extends BaseFragmentActivity implements DataView {

    @Bind(R.id.list_srlv)
    public RecyclerView listSrlv;
    @Bind(R.id.swipeRefreshLayout)
    public SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.null_view)
    public ImageView nullView;

    /**
     * Guards against overlapping requests. It is cleared when a card list arrives in
     * showData or a message arrives in showResult.
     */
    private boolean loading = false;//是否正在加载
    private boolean allLoaded = false;//全部加载完
    private boolean isNight = false;//夜间模式

    private HashMap<String, Object> params;
    /**
     * Zero-based index of the next page to request; showData advances it each time a list arrives.
     */
    private int page = 0;
    private SearchCardListAdapter adapter;
    private SharedPreferences preferences;
    private DataPresenter presenter;
    private Context context;


    private void initState() {
        presenter = new DataPresenter(this, this);
        preferences = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        context = this;
        isNight = preferences.getBoolean("isNight", false);
        token = preferences.getString("Token", "");

        params = new HashMap<>();
        // These keys stay fixed, and page is the only key changed per request.
        params.put("statistic", "total");
        params.put("size", "44");

        init();
    }

    private void init(){

    }

    private void requestPage() {
        // Once allLoaded is set, a refresh only stops the spinner and sends no request.
        if (allLoaded) {
            swipeRefreshLayout.setRefreshing(false);
            return;

        }

        if (!loading) {
            // params is reused, so this overwrites the previous page value. loading is set before
            // the call, so scroll triggers that fire meanwhile are dropped.
            params.put("page", page);
            loading = true;
            presenter.saveRecord("gwent", params);
        }
    }

    private void initList() {

        adapter = new SearchCardListAdapter(context, isNight, preferences.getBoolean("gwent", true),"gwent",Glide.with(this));
        listSrlv.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        listSrlv.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // page and allLoaded are reset only when no request is in flight. If one is,
                // requestPage below does nothing and the spinner waits for that reply.
                if (!loading) {
                    page = 0;
                    allLoaded = false;
                }
                requestPage();
            }
        });
        listSrlv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The top of the first laid-out child, or 0 when the list has no children, in
                // which case refresh stays enabled.
                int topRowVerticalPosition =
                        (recyclerView == null || recyclerView.getChildCount() == 0) ?
                                0 : recyclerView.getChildAt(0).getTop();
                if (swipeRefreshLayout != null) {
                    // Pull-to-refresh is enabled only while the first child is not scrolled above
                    // the top edge, so the gesture cannot fire mid-list.
                    swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    // Despite its name, firstPositions holds the last visible position in each
                    // span, and only span 0 is checked.
                    int[] firstPositions = ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPositions(null);
                    int itemCount = recyclerView.getLayoutManager().getItemCount();
                    // Loads more when scrolling down within 8 items of the end. With 44 items, a
                    // last visible position of 36 or more in span 0 triggers it, and requestPage's
                    // loading guard absorbs repeated triggers.
                    if (firstPositions[0] >= itemCount - 8 && dy > 0) {
                        loadNextPage(GwentSearchActivity.this);
                    }
                }
            }
        });
    }

    public static void loadNextPage(GwentSearchActivity activity) {
        activity.requestPage();
    }

    private void updateEmptyView() {
        // With no cards, the empty image replaces the whole refresh layout, so its pull gesture is
        // hidden too.
        if (adapter.getItemCount() == 0) {
            nullView.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        } else {
            nullView.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showResult(Object o) {
        // Expects o to be a String message. It ends the pending request the same way a list does,
        // then shows the message as a toast.
        loading = false;
        swipeRefreshLayout.setRefreshing(false);
        updateEmptyView();
        ToastUtils.showToastWithAppContext((String) o);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gwent_search);
        ButterKnife.bind(this);

        initState();
        initList();
        requestPage();
    }

    @Override
    public void showData(Object o) {
        if (o instanceof GwentCardListJson) {
            GwentCardListJson json = (GwentCardListJson) o;
            // The post-increment passes the page the cards were requested under, for example 0,
            // and leaves page at 1 for the next request.
            adapter.addCards(json.getList(), page++);
            loading = false;
            swipeRefreshLayout.setRefreshing(false);
            updateEmptyView();

        }else if (o instanceof CardCollectionJson) {
            CardCollectionJson json = (CardCollectionJson) o;
            if (json.isSuccess()){
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.collection_success));
            }else {
                ToastUtils.showToastWithAppContext(json.getMsg());
            }
        }
    }
}
