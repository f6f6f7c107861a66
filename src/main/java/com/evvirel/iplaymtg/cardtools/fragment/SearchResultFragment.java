/*
 * Shows one search result list that loads page by page, holding either deck sets in a two-column
 * staggered grid or deck lists in a single column, chosen by the "classes" argument. onCreateView
 * builds request parameters from the arguments, sets up the matching adapter and scroll listener,
 * then sends the first request. Each request goes through DataPresenter, which answers through
 * showData, or through showResult, which this class treats as a failure. The isLoading flag keeps
 * at most one request pending, and pageIndex advances only after a page has been shown. The first
 * page also posts its total count on the EventBus.
 */
package com.evvirel.iplaymtg.cardtools.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.adapter.DeckListAdapter;
import com.evvirel.iplaymtg.cardtools.adapter.DeckSetListAdapter;
import com.evvirel.iplaymtg.cardtools.bean.CardNumberBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckListJson;
import com.evvirel.iplaymtg.cardtools.bean.DeckSetJson;

import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.LoadingDialogs;
import app.util3.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SearchResultFragment extends Fragment implements DataView {
    /**
     * Values that the "classes" argument can take: deckSetType selects the set grid and
     * sendStatusEvent, and any other value takes the deck list path with sendOrderEvent.
     */
    public static int deckListType = 1;
    public static int deckSetType = 2;
    private Context context;
    private SharedPreferences preferences;
    private boolean isNight;
    private String gameName;
    private DataPresenter presenter;
    private DeckSetListAdapter setAdapter;
    private DeckListAdapter listAdapter;
    private int listType;
    /**
     * Caller-supplied filters plus the "page" and "total" entries, which requestData overwrites on
     * every call.
     */
    private Map<String, Object> params;
    /**
     * Zero-based index of the next page to request; showData increments it after each page it
     * shows.
     */
    private int pageIndex = 0;
    /**
     * Set when a request starts and cleared by showData or showResult, so loadMore calls that
     * arrive while a page is pending do nothing.
     */
    private boolean isLoading = false;

    @Bind(R.id.list_srlv)
    public RecyclerView listSrlv;
    @Bind(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.nullView)
    public ImageView nullView;

    private Dialog loadingDialog;//加载提示

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.recyclerview, container, false);
        ButterKnife.bind(this, rootView);
        // initData must run first because initViews reads context, gameName, isNight and listType,
        // and requestData needs both params and the loadingDialog created in initViews.
        initData();
        initViews();
        requestData();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is detached before ButterKnife.unbind nulls the view fields that showData
        // and showResult write to.
        presenter.detachView();
        ButterKnife.unbind(this);
        // Dismisses a dialog left showing by a request still in flight, so it does not outlive the
        // view.
        hideLoading();
    }

    private void hideLoading() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 加载更多
     *
     * @param searchResultFragment
     */
    public static void loadMore(SearchResultFragment searchResultFragment) {
        // Goes through requestData, so the isLoading guard applies to every caller.
        searchResultFragment.requestData();
    }

    private void requestData() {
        if (isLoading) return;
        isLoading = true;
        params.put("page", pageIndex);
        // Only the first page asks for a total; for example, page 0 sends total=1 and page 3 sends
        // total=0. showData likewise posts the total only when pageIndex is 0.
        if (pageIndex == 0) params.put("total", 1);
        else params.put("total", 0);
        // Deck sets and deck lists are fetched through different presenter calls but share the
        // same params map.
        if (listType == deckSetType) {
            presenter.sendStatusEvent(gameName, params);
        } else {
            presenter.sendOrderEvent(gameName, params);
        }
        // Shown after the request is sent and dismissed by hideLoading in either callback.
        loadingDialog.show();
    }

    private void initData() {
        context = getActivity();
        preferences = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        presenter = new DataPresenter(this, context);
        // Missing arguments fall back to "magic" for the game and to deckListType for the list
        // kind.
        gameName = getArguments().getString("gameStr", "magic");
        isNight = preferences.getBoolean("isNight", false);
        listType = getArguments().getInt("classes", deckListType);
        params = new HashMap<>();
        pageIndex = 0;
        isLoading = false;
        ArrayList<String> KEYS = getArguments().getStringArrayList("keys");
        ArrayList<String> VALUES = getArguments().getStringArrayList("values");
        if (KEYS != null && VALUES != null) {
            // Keys and values are paired by index, and the loop runs over KEYS, so VALUES must
            // hold at least as many entries; a repeated key keeps its last value.
            for (int i = 0; i < KEYS.size(); i++) {
                params.put(KEYS.get(i), VALUES.get(i));
            }
        }
    }

    private void initViews() {
        loadingDialog = LoadingDialogs.createLoadingDialogWithTip(context, getString(R.string.loading));
        if (listType == deckSetType) {
            setAdapter = new DeckSetListAdapter(context, gameName, isNight);
            // Two columns, each scrolling vertically.
            listSrlv.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            listSrlv.setAdapter(setAdapter);
        } else {
            listAdapter = new DeckListAdapter(context, gameName, isNight, Glide.with(this));
            listSrlv.setLayoutManager(new LinearLayoutManager(context));
            listSrlv.setAdapter(listAdapter);
        }
        listSrlv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Loads the next page when the last visible item is within the final four
                // positions while scrolling down. For example, with 20 items, reaching position 16
                // (16 >= 20 - 4) with dy > 0 calls loadMore. StaggeredGridLayoutManager is not a
                // LinearLayoutManager, so only one of the two branches applies.
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    int lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                    if (lastVisibleItem >= totalItemCount - 4 && dy > 0) {
                        loadMore(SearchResultFragment.this);
                    }
                }
                if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    // The array holds one position per span, and only the first span's position is
                    // compared.
                    int[] lastVisibleItems = ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPositions(null);
                    int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                    if (lastVisibleItems[0] >= totalItemCount - 4 && dy > 0) {
                        loadMore(SearchResultFragment.this);
                    }
                }
            }
        });
        // Pull-to-refresh is turned off, so the list only pages forward.
        swipeRefreshLayout.setEnabled(false);
        // Tapping the empty or error image retries the request for the current pageIndex.
        nullView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore(SearchResultFragment.this);
            }
        });
    }


    @Override
    public void showData(Object object) {
        if (object instanceof DeckSetJson) {
            // The total is posted with listType attached, so listeners can tell which kind of
            // count it is.
            if (pageIndex == 0) {//获取总套牌数和总组合数
                CardNumberBean cardNumberBean = new CardNumberBean();
                cardNumberBean.setClasses(listType);
                cardNumberBean.setCount(((DeckSetJson) object).getTotal());
                EventBus.getInstance().post(cardNumberBean);
            }
            // The adapter receives the page number of this response, because pageIndex is
            // incremented only at the end of this method.
            setAdapter.updateSets(((DeckSetJson) object).getSets(), pageIndex);
        }
        if (object instanceof DeckListJson) {
            if (pageIndex == 0) {//获取总套牌数和总组合数
                CardNumberBean cardNumberBean = new CardNumberBean();
                cardNumberBean.setClasses(listType);
                cardNumberBean.setCount(((DeckListJson) object).getDate().getTotal());
                EventBus.getInstance().post(cardNumberBean);
            }
            listAdapter.refreshDecks(((DeckListJson) object).getDate().getDecks(), pageIndex);
        }
        // After the update, an empty adapter shows the no-results image instead of the list.
        if (listType == deckSetType) {
            if (setAdapter.getItemCount() > 0) {
                nullView.setVisibility(View.GONE);
            } else {
                nullView.setImageResource(R.drawable.nav_no_search_icon);
                nullView.setVisibility(View.VISIBLE);
            }
        } else {
            if (listAdapter.getItemCount() > 0) {
                nullView.setVisibility(View.GONE);
            } else {
                nullView.setImageResource(R.drawable.nav_no_search_icon);
                nullView.setVisibility(View.VISIBLE);
            }
        }
        hideLoading();
        isLoading = false;
        // Advancing last means a response that throws before this point leaves pageIndex
        // unchanged.
        pageIndex++;
    }

    @Override
    public void showResult(Object object) {
        // Clearing the flag without advancing pageIndex lets a scroll or a tap on nullView retry
        // the same page.
        isLoading = false;
        hideLoading();
        if (listType == deckSetType) {
            // The error image appears only when nothing has been shown yet; a failure on a later
            // page leaves the existing items in place.
            if (pageIndex == 0 && setAdapter.getItemCount() == 0) {//网络加载失败时
                nullView.setImageResource(R.drawable.nav_load_error);
                nullView.setVisibility(View.VISIBLE);
            }
        } else {
            if (pageIndex == 0 && listAdapter.getItemCount() == 0) {//网络加载失败时
                nullView.setImageResource(R.drawable.nav_load_error);
                nullView.setVisibility(View.VISIBLE);
            }
        }

    }
}
