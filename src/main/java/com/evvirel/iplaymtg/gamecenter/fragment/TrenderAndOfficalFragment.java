/*
 * Shows a paged feed in a single-column vertical list. onCreateView binds the list and reads night
 * mode, the image preference and the "offical" and "seed" arguments into the request params. It
 * then builds the adapter and asks DataPresenter for page 0 of the "feed" data. Results arrive
 * through showData, which appends them to the adapter and advances the page counter. The loading
 * flag, set in requestFeeds and cleared in showData, keeps at most one request in flight, and
 * scrolling to the last item asks for the next page.
 */
package com.evvirel.iplaymtg.gamecenter.fragment;

import androidx.fragment.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.gamecenter.adapter.TrenderAndOfficalAdapter;
import com.evvirel.iplaymtg.gamecenter.bean.FeedsBean;
import com.evvirel.iplaymtg.gamecenter.bean.FeedsListBean;

import app.presenter.DataPresenter;
import app.view.DataView;

import java.util.ArrayList;
import java.util.HashMap;

public class TrenderAndOfficalFragment extends Fragment implements DataView {

    @Bind(R.id.list_item_srl)
    public RecyclerView listSrlv;
    private View rootView;
    private Context context;
    private SharedPreferences prefs;
    private DataPresenter presenter;
    /**
     * Shared request parameters: seed and official are set once, and page is overwritten before
     * each request.
     */
    private HashMap<String, Object> params;
    private boolean nightMode = false;
    private TrenderAndOfficalAdapter adapter;
    private int officialType = 0;
    private int seed = 1;
    private String feedType = "feed";
    private ArrayList<FeedsBean> feeds = new ArrayList<>();
    /**
     * Page index sent with the next request. It starts at 0 and increases only when a
     * FeedsListBean arrives.
     */
    private int page = 0;
    private boolean loading = false;
    private boolean endReached = false;
    private boolean showArticleImg = true;

    private void initData() {
        context = getActivity();
        prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE); //私有数据
        nightMode = prefs.getBoolean("isNight", false);
        showArticleImg = prefs.getBoolean("ShowArticleImg",true);
        params = new HashMap<>();
        Bundle bundle = getArguments();
        // The "offical" argument becomes the "official" request parameter and the adapter mode; a
        // missing key gives 0.
        officialType = bundle.getInt("offical");
        seed = bundle.getInt("seed");
        params.put("seed", seed);
        params.put("official", officialType);
        presenter = new DataPresenter(this, context);
        // Nested scrolling starts disabled; setListNestedScrolling can change it later.
        listSrlv.setNestedScrollingEnabled(false);
    }

    private void initList() {
        adapter = new TrenderAndOfficalAdapter(context, nightMode, feeds);
        adapter.setCompressThumb(showArticleImg);
        adapter.setMode(officialType);
        // A single span makes the staggered grid one vertical column, while keeping the
        // array-based position methods used in onScrolled.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        listSrlv.setLayoutManager(layoutManager);
        listSrlv.setAdapter(adapter);
        listSrlv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                StaggeredGridLayoutManager layoutManager1 = ((StaggeredGridLayoutManager) recyclerView.getLayoutManager());
                layoutManager1.findLastVisibleItemPositions(null);
                // The array is sized from the span count, which is 1 here, so it holds one
                // last-visible position per column.
                int[] positions1 = new int[((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).getSpanCount()];
                layoutManager1.findLastVisibleItemPositions(positions1);
                int lastPosition = maxPosition(positions1);
                // Asks for more only when the last item is visible and the list has at least 23
                // items. For example, 23 items give a last position of 22, which triggers a
                // request; a list of 22 or fewer never requests more from scrolling. onScrolled
                // fires often, but requestFeeds drops calls while a request is pending.
                if ((lastPosition == (layoutManager1.getItemCount()) - 1) && lastPosition >= 22) {
                    requestFeeds();//上拉加载更多
                }
            }
        });
    }

    /**
     * Returns the largest entry. positions must hold at least one element, which a span count of 1
     * ensures.
     */
    private int maxPosition(int[] positions) {
        int maxPosition = positions[0];
        for (int position : positions) {
            if (position > maxPosition) {
                maxPosition = position;
            }
        }
        return maxPosition;
    }

    /**
     * Lets a host switch nested scrolling on or off; a call before the list is bound is ignored.
     */
    public void setListNestedScrolling(boolean isNested){
        if (listSrlv==null)return;
        listSrlv.setNestedScrollingEnabled(isNested);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.recyclerview_2, null);
        ButterKnife.bind(this, rootView);
        initData();
        initList();
        initDefaults();
        requestFeeds();
        return rootView;
    }

    /**
     * Sends the current page with the stored params. While a request is pending, repeated calls
     * from scrolling are dropped.
     */
    private void requestFeeds() {
        if (!loading) {
            params.put("page", page);
            loading = true;
            presenter.sendGammaMapEvent(feedType, params);
        }
    }

    private void initDefaults() {
    }

    @Override
    public void showResult(Object result) {

    }

    @Override
    public void showData(Object result) {
        // page++ passes the current page to loadFeeds and then advances it. For example, the first
        // result is loaded as page 0 and the next request asks for page 1.
        if (result instanceof FeedsListBean) {
            adapter.loadFeeds(((FeedsListBean) result).getFeeds(), page++);
            loading = false;
        }
    }
}
