/*
 * Shows a three-column grid of items fetched page by page through a DataPresenter under the task
 * name "lor", building each request from one shared parameter map that refresh, name and condition
 * filters edit before resending. onCreateView must run initViews before initData and initData
 * before loadData, because the map, context and views are created first and the presenter second.
 * Responses arrive in showData, which hands each non-empty page to the adapter and advances the
 * page counter. In collect mode the request also carries the stored token and a collect flag, and
 * the fragment listens on the event bus for card updates until it is destroyed.
 */
package com.evvirel.iplaymtg.cardtools.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.adapter.LorDeckListAdapter;
import com.evvirel.iplaymtg.cardtools.bean.DeckConditionBean;
import com.evvirel.iplaymtg.cardtools.bean.LorCardInfoJson;

import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.AppUtils;
import app.util3.EventBus;
import app.util3.ActionConsumer;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LorDeckListFragment extends Fragment implements DataView {

    /**
     * Values compared with the "type" argument; without arguments type stays 0, which matches
     * neither and so sends no token or collect flag.
     */
    public static int typeCollect = 2;
    public static int typeBrowse = 1;

    private Context context;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View rootView;
    private RelativeLayout backgroundLayout;
    private DataPresenter loader;
    private ImageView emptyImage;
    private LorDeckListAdapter adapter;
    private GridLayoutManager layoutManager;
    /**
     * Set by the scroll listener while a page request is outstanding and cleared by finishLoading,
     * so repeated scroll callbacks send one request.
     */
    private boolean loading;
    /**
     * The same map instance is passed to the adapter, and every request sends its current
     * contents, so filters persist across refreshes and paging.
     */
    private HashMap<String, Object> queryParams;
    /**
     * Index of the next page to request; it only advances when a response carries data.
     */
    private int page;
    private boolean night;
    private SharedPreferences preferences;
    private int type;
    private String token;

    private void subscribeCardInfo() {
        // Registers this fragment as owner of the subscription so onDestroy can release it with
        // unregister(this); the empty error consumer ignores failures.
        EventBus.getInstance().addDisposable(this, EventBus.getInstance().subscribe4(LorCardInfoJson.class, new ActionConsumer<LorCardInfoJson>() {
            @Override
            public void accept(LorCardInfoJson lorCardInfoJson) throws Exception {
                if (adapter != null) {
                    adapter.updateCollected(lorCardInfoJson);
                    // After the adapter applies the change, an empty list shows the placeholder
                    // image and a non-empty one hides it.
                    if (adapter.getItemCount() == 0) {
                        if (!emptyImage.isShown()) {
                            emptyImage.setVisibility(View.VISIBLE);
                            emptyImage.setImageResource(R.drawable.lor_card_nothing_icon);
                        }
                    } else {
                        if (emptyImage.isShown())
                            emptyImage.setVisibility(View.GONE);
                    }
                }
            }
        }, new ActionConsumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        }));
    }

    private void finishLoading() {
        if (refreshLayout.isRefreshing())
            refreshLayout.setRefreshing(false);
        if (loading)
            loading = false;
    }

    private void loadData() {
        loader.sendTaskEvent("lor", queryParams);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.recyclerview, null);
        initViews();
        initData();
        loadData();
        return rootView;
    }

    private void initData() {
        loader = new DataPresenter(this, context);
        page = 0;
        queryParams.put("page", page);
        preferences = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        token = preferences.getString("Token", "");
        night = preferences.getBoolean("isNight", false);
        if (night)
            backgroundLayout.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
        if (getArguments() != null)
            type = getArguments().getInt("type");
        if (type == typeCollect) {
            queryParams.put("token", token);
            queryParams.put("collect", 1);
            subscribeCardInfo();
        }
    }

    private void initViews() {
        queryParams = new HashMap<>();
        context = getActivity();
        backgroundLayout = rootView.findViewById(R.id.myCollectionBackground);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        emptyImage = rootView.findViewById(R.id.emptyImage);
        refreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        adapter = new LorDeckListAdapter(context, queryParams);
        layoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(() -> refresh());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // With 30 items and the last visible at position 22, 30 - 22 = 8 is below 9, so
                // the next page is requested; nine items are three rows in this grid.
                int k = layoutManager.getItemCount();
                int j = layoutManager.findLastVisibleItemPosition();
                // load the next page once fewer than 9 items remain below the last visible one
                if (k - j < 9) {
                    if (loading)
                        return;
                    loading = true;
                    queryParams.put("page", page);
                    loader.sendTaskEvent("lor", queryParams);
                }
            }
        });
    }


    /**
     * Requests page 0 again without setting loading; showData then passes page 0 to the adapter.
     */
    private void refresh() {
        page = 0;
        queryParams.put("page", page);
        loader.sendTaskEvent("lor", queryParams);
    }

    /**
     * The key is stored even when the value is null, so isNoNameFilter reports a name filter until
     * resetFilters clears the map.
     */
    public void filterByName(@Nullable CharSequence charSequence) {
        page = 0;
        queryParams.put("page", page);
        queryParams.put("name", charSequence);
        loader.sendTaskEvent("lor", queryParams);
    }

    /**
     * An empty or null canselParam removes paramName; otherwise its last character is cut, so
     * "a,b," is sent as "a,b". Page resets to 0 so the response starts the list over.
     */
    public void filterByCondition(@NotNull String paramName, @NotNull String canselParam, String costMore) {
        page = 0;
        queryParams.put("page", page);
        // the value ends with a separator that is dropped here
        if (!TextUtils.isEmpty(canselParam))
            queryParams.put(paramName, canselParam.substring(0, canselParam.length() - 1));
        else {
            if (queryParams != null)
                queryParams.remove(paramName);
        }
        // An empty or null costMore removes the key so an earlier value is not sent again.
        if (!TextUtils.isEmpty(costMore))
            queryParams.put("costMore", costMore);
        else queryParams.remove("costMore");
        loader.sendTaskEvent("lor", queryParams);
    }

    @Override
    public void showResult(Object o) {
        // Only stops the refresh spinner and clears the loading flag; the data itself is handled
        // in showData.
        finishLoading();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only collect mode subscribed in initData, so only it unregisters.
        if (type == typeCollect)
            EventBus.getInstance().unregister(this);
    }

    @Override
    public void showData(Object o) {
        if (o instanceof DeckConditionBean) {
            DeckConditionBean bean = (DeckConditionBean) o;
            finishLoading();
            // An unsuccessful response ends loading but leaves the list and page unchanged.
            if (bean.isSuccess()) {
                if (AppUtils.isNotEmptyList(bean.getData())) {
                    // The adapter receives the index before the increment; after page 0 is shown,
                    // page becomes 1 and the next scroll near the end requests page 1.
                    adapter.setCards(bean.getData(), page);
                    page++;
                    if (emptyImage.isShown())
                        emptyImage.setVisibility(View.GONE);
                } else if (page == 0) {
                    adapter.clearCards();
                    emptyImage.setVisibility(View.VISIBLE);
                    emptyImage.setImageResource(R.drawable.lor_card_nothing_icon);
                }
            }
        }
    }

    public boolean isNoNameFilter() {
        // Creates the map if needed so the check works before onCreateView has run initViews.
        if (queryParams == null)
            queryParams = new HashMap<>();
        return !queryParams.containsKey("name");
    }

    public void resetFilters() {
        // Clearing drops name and condition filters; the collect token and flag are put back so
        // collect mode keeps its collect parameters.
        queryParams.clear();
        page = 0;
        queryParams.put("page", page);
        if (type == typeCollect) {
            queryParams.put("token", token);
            queryParams.put("collect", 1);
        }
        loader.sendTaskEvent("lor", queryParams);
    }

}
