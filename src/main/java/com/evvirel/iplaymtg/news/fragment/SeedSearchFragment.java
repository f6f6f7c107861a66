/*
 * Shows search inside one section, identified by seedId, for one search category given by type.
 * With no keyword it lists saved search history and hot words. With a keyword it sends paged
 * search requests through ExtraPresenter, which is given this fragment as its DataErrorView, and
 * showData or showError receive the outcome. New keywords arrive as SearchKeyWordBean events on
 * the shared EventBus or from the host's search box on retry, and setUserVisibleHint applies a
 * pending one when the page is shown. The requesting flag and page counter are shared:
 * loadSearchData sets the flag and sends the current page, and showData clears it and advances the
 * page.
 */
package com.evvirel.iplaymtg.news.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseFragment;
import com.evvirel.iplaymtg.common.bean.CommentSearchJson;
import com.evvirel.iplaymtg.news.activity.SourceSearchActivity;
import com.evvirel.iplaymtg.news.adapter.SearchArticleAdapter;
import com.evvirel.iplaymtg.news.bean.HistoryJsonBean;
import com.evvirel.iplaymtg.news.bean.HotNewWordBean;
import com.evvirel.iplaymtg.news.bean.HotNewWordJsonBean;
import com.evvirel.iplaymtg.news.bean.HotWordsBean;
import com.evvirel.iplaymtg.news.bean.LiveSearchListJson;
import com.evvirel.iplaymtg.news.bean.SearchKeyWordBean;
import com.evvirel.iplaymtg.news.bean.SeedBean;
import com.evvirel.iplaymtg.news.bean.TwoLiveBean;
import com.evvirel.iplaymtg.tool.DeviceToken;
import com.evvirel.iplaymtg.tool.NetWorkUtilss;
import com.evvirel.iplaymtg.view.NoNestedRecyclerView;
import com.evvirel.iplaymtg.view.refresh.RefreshManager;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

import app.database.SeedDatabaseManager;
import app.presenter.ExtraPresenter;
import app.view.DataErrorView;
import app.util3.AppUtils;
import app.util3.EmptyUtils;
import app.util3.EventTracker;
import app.util3.FeedViewHelper;
import app.util3.Logger;
import app.util3.EventBus;
import app.util3.ToastUtils;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SeedSearchFragment extends BaseFragment implements DataErrorView {

    /**
     * Filled by the view binder after inflation and nulled on unbind, so these are null before
     * onCreateView and after onDestroyView.
     */
    @Bind(R.id.recyclerView)
    public NoNestedRecyclerView recyclerView;
    @Bind(R.id.swipeRF)
    public SmartRefreshLayout swipeRF;
    @Bind(R.id.loadingRlay)
    public RelativeLayout loadingRlay;
    @Bind(R.id.loadingIv)
    public ImageView loadingIv;
    @Bind(R.id.netErrorLlay)
    public LinearLayout netErrorLlay;
    @Bind(R.id.netErrorIv)
    public ImageView netErrorIv;
    @Bind(R.id.netErrorTv)
    public TextView netErrorTv;
    /**
     * Read once from preferences in initData and used to pick night colors and drawables.
     */
    private boolean nightMode;
    private int userId;
    private boolean requesting = false;
    private boolean userVisible = false;

    private EventBus rxBus;
    /**
     * The 1-based page to request next. It is reset to 1 on a fresh search or tab switch and
     * advanced by showData after a page arrives.
     */
    private int page = 1;
    /**
     * keyword is the term of the current search and inputKeyword the latest term typed or
     * received. When they differ, setUserVisibleHint reruns the search with inputKeyword.
     */
    private String keyword = "";
    private String inputKeyword = "";
    /**
     * Search category from the arguments, -1 when absent. The switches in checkNetworkAndLoad and
     * loadSearchData map 1 to 5 onto request codes and send any other value down their default
     * branches.
     */
    private int type = 1;
    private ExtraPresenter presenter;
    /**
     * The section the search is limited to. The adapter's tab listener switches it between
     * seedBean's id and 0.
     */
    private int seedId = 0;
    private SeedBean seedBean;
    private SeedDatabaseManager dataManager;

    private SearchArticleAdapter adapter;
    /**
     * Raw lists mixing row types: items is what the adapter shows, hotWords holds at most one
     * hot-words entry, and history holds the saved terms for seedId and type.
     */
    private ArrayList items = new ArrayList();
    private ArrayList hotWords = new ArrayList();
    private ArrayList history = new ArrayList();
    private SharedPreferences preferences;

    /**
     * Reused for every search request. initData sets page and a size of 10 once, and
     * loadSearchData overwrites page, search_string and search_type before each send.
     */
    private Map<String, Object> requestParams = new HashMap<>();
    private RefreshManager refreshManager;
    private HashMap<String, Object> statParams = new HashMap<>();
    private HashMap<String, Object> reportParams = new HashMap<>();
    /**
     * Counts onResume calls so that the first one skips page-view tracking.
     */
    private int resumeCount = 0;
    /**
     * requestStartTime is set by trackPageView and passed to close tracking in onPause.
     * searchStartTime is set when a type 1 or 3 search is sent and is reported with article
     * clicks.
     */
    private long requestStartTime;
    private long searchStartTime;
    /**
     * Result count, only updated from type 3 responses, sent with click tracking.
     */
    private int total;
    private Context context;

    /**
     * Offline, it hides the loading overlay and shows the network error view. Online, it calls
     * presenter.deleteUserById with 1 for types 1 to 3 and any unmatched type, 2 for type 4 and 3
     * for type 5.
     */
    public void checkNetworkAndLoad() {
        if (NetWorkUtilss.isNetworkAvailable(context)) {
            switch (type) {
                case 1:
                case 2:
                default:
                    presenter.deleteUserById(1);
                    break;
                case 3:
                    presenter.deleteUserById(1);
                    break;
                case 4:
                    presenter.deleteUserById(2);
                    break;
                case 5:
                    presenter.deleteUserById(3);
                    break;
            }
        } else {
            FeedViewHelper.fadeOutHide(loadingRlay);
            FeedViewHelper.showEmptyOrError(false, R.drawable.net_error_n, R.drawable.net_error, nightMode, false, netErrorLlay, netErrorIv, netErrorTv);
        }
    }
    /**
     * Sends one search for the current page and keyword. It returns without sending when offline,
     * when keyword is empty, or while a request is still outstanding. Offline, the error view is
     * shown only on page 1, so a failed load-more keeps the rows already listed.
     */
    public void loadSearchData() {
        if (!NetWorkUtilss.isNetworkAvailable(context)) {
            if (page == 1) {
                FeedViewHelper.showEmptyOrError(false, R.drawable.net_error_n, R.drawable.net_error, nightMode, false, netErrorLlay, netErrorIv, netErrorTv);
            }
            return;
        }
        if (EmptyUtils.isEmptyString(keyword))
            return;
        if (requesting) return;
        // Set before the send so that a second pull or load-more during the request is dropped by
        // the check above. showData or showError clears it.
        requesting = true;
        requestParams.put("page", page);
        requestParams.put("search_string", keyword);
        // Types 1 and 3 share search_type 1, type 4 maps to 2 and type 5 to 3. Type 2 and other
        // values put no search_type and send nothing. Only types 1 and 3 record searchStartTime.
        switch (type) {
            case 1:
            case 3:
                requestParams.put("search_type", 1);
                presenter.saveUserMap(requestParams);
                searchStartTime = System.currentTimeMillis();
                break;
            case 2:
            default:
                break;
            case 4:
                requestParams.put("search_type", 2);
                presenter.saveUserMap(requestParams);
                break;
            case 5:
                requestParams.put("search_type", 3);
                presenter.saveUserMap(requestParams);
                break;
        }
        if (refreshManager != null) {
            refreshManager.autoRefresh();
        }
    }

    /**
     * Restarts the list at page 1. An empty typed term shows history and hot words from memory
     * without a request. A non-empty term is searched only while the page is visible; otherwise
     * keyword stays behind inputKeyword until setUserVisibleHint catches up.
     */
    private void refreshSearchList() {
        page = 1;
        items.clear();
        if (TextUtils.isEmpty(inputKeyword)) {
            keyword = "";
            // Reread so that words saved by earlier searches appear.
            history = dataManager.getSearchHistory(seedId, type);
            if (!EmptyUtils.isEmptyList(history))
                items.add(new HistoryJsonBean(history));
            if (!EmptyUtils.isEmptyList(hotWords)) {
                items.addAll(hotWords);
            }
            adapter.updateData(items, page);
            // If the adapter then reports no rows, updateErrorView shows the empty view.
            updateErrorView(0);
        } else {
            if (userVisible) {
                keyword = inputKeyword;
                loadSearchData();
            }
        }
    }

    /**
     * Must run after ButterKnife.bind and after context is set. It reads preferences and the
     * fragment arguments, opens the section database and enables nested scrolling on the bound
     * list. The fragment must be created with arguments, or getArguments() returns null and the
     * getInt calls throw.
     */
    private void initData() {
        preferences = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        nightMode = preferences.getBoolean("isNight", false);
        userId = preferences.getInt("userId", 0);
        presenter = new ExtraPresenter(this, context);
        seedId = getArguments().getInt("seedId", 0);
        type = getArguments().getInt("type", -1);
        dataManager = SeedDatabaseManager.getInstance(context);
        dataManager.open();
        seedBean = dataManager.getTag(seedId);
        // Loaded here so that showData can place history before hot words when the first hot-word
        // response arrives.
        history = dataManager.getSearchHistory(seedId, type);
        recyclerView.setNestedEnable(true);
        requestParams.put("page", page);
        requestParams.put("size", 10);
    }

    /**
     * Retry handler for taps on the error view. It takes the term from the host's search box,
     * which requires the host to be SourceSearchActivity. It reloads the no-keyword view when the
     * term is empty and repeats the search at the current page otherwise.
     */
    private void onNetErrorRetry(Object o) throws Throwable {
        if (getActivity() != null) {
            inputKeyword = ((SourceSearchActivity) getActivity()).getSearchText();
            keyword = inputKeyword;
            if (EmptyUtils.isEmptyString(inputKeyword)) {
                checkNetworkAndLoad();
            } else {
                loadSearchData();
            }
        }

    }

    /**
     * Pull-to-refresh starts over from page 1, while load-more continues from the page that
     * showData last advanced to.
     */
    private void onPullRefresh(SmartRefreshLayout refreshLayout) {
        refreshSearchList();
    }

    private void onLoadMore(SmartRefreshLayout refreshLayout) {
        loadSearchData();
    }



    /**
     * Listens to every event on the bus and reacts only to a SearchKeyWordBean while visible. A
     * word is applied when it differs from either keyword or inputKeyword, so posting "x" while
     * both fields hold "x" does nothing.
     */
    private void registerRxBus() {
        rxBus = EventBus.getInstance();
        subscribeEvent(Object.class, new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object event) throws Exception {
                if (event instanceof SearchKeyWordBean) {
                    if (userVisible) {
                        if (!keyword.equals(((SearchKeyWordBean) event).getKeyWord()) ||
                                !inputKeyword.equals(((SearchKeyWordBean) event).getKeyWord())) {
                            inputKeyword = ((SearchKeyWordBean) event).getKeyWord();
                            refreshSearchList();
                        }
                    }
                }
            }
        });
    }



    /**
     * Resets requestStartTime so that the close event sent from onPause measures from the latest
     * showing.
     */
    private void trackPageView() {
        requestStartTime = System.currentTimeMillis();
        EventTracker.getInstance().trackHomeSearchResult(getContext(), AppUtils.getSearchTypeName(type), false, 0, reportParams);
    }

    /**
     * Shows the empty-result view when page 1 has no rows in the adapter, and hides the error view
     * otherwise. It returns early once unbind has nulled netErrorLlay, which covers responses that
     * arrive after onDestroyView.
     */
    private void updateErrorView(int flag) {
        if (netErrorLlay == null) return;
        Logger.getInstance().error("=======", "getItemCount:" + adapter.getItemCount());
        if (page == 1 && adapter != null && adapter.getItemCount() == 0) {
            FeedViewHelper.showEmptyOrError(true, R.drawable.nav_load_error_n, R.drawable.nav_load_error, nightMode, false, netErrorLlay, netErrorIv, netErrorTv);
        } else {
            if (netErrorLlay.isShown()) {
                netErrorLlay.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the adapter with the fragment's type and wires its callbacks and the refresh
     * gestures. The loading overlay shown here is hidden by showData or showError, or by
     * checkNetworkAndLoad when offline.
     */
    private void initViews() {
        loadingRlay.setVisibility(View.VISIBLE);
        if (nightMode) {
            netErrorLlay.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            loadingRlay.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            loadingIv.setImageResource(R.drawable.bbs_cover_n);
        } else {
            loadingIv.setImageResource(R.drawable.bbs_cover);
        }
        AppUtils.subscribeThrottledClick(netErrorLlay, o -> onNetErrorRetry(o));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new SearchArticleAdapter(context, Glide.with(this), nightMode, true, type);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new SearchArticleAdapter.OnSearchActionListener() {
            @Override
            public void onTabSelected(int position) {
                // 本专区与其他模块搜索
                if (position == 0) {
                    // Reloads only when the selection actually changes seedId, starting again from
                    // page 1. seedBean must be non-null, as loaded from the database in initData.
                    if (seedId != seedBean.getId()) {
                        seedId = seedBean.getId();
                        page = 1;
                        loadSearchData();
                    }
                } else {
                    if (seedId != 0) {
                        seedId = 0;
                        page = 1;
                        loadSearchData();
                    }
                }
            }

            @Override
            public void onArticleClick(CommentSearchJson.ListBean listBean, int position) {
                // Reports a click only when a search term is set. Types 21 and 22 count as
                // article, 11 to 17 as post, and any other type as an empty string; getType must
                // parse as an integer, or parseInt throws. The title and content flags are
                // case-sensitive substring checks on keyword, and position is sent 1-based, so the
                // first row reports 1.
                if (presenter != null && listBean != null && !EmptyUtils.isEmptyString(keyword)) {
                    String trackPostType = "";
                    if (Integer.parseInt(listBean.getType()) == 22 || Integer.parseInt(listBean.getType()) == 21) {
                        trackPostType = "article";
                    } else if (Integer.parseInt(listBean.getType()) == 11 || Integer.parseInt(listBean.getType()) == 13 || Integer.parseInt(listBean.getType()) == 12 || Integer.parseInt(listBean.getType()) == 14 || Integer.parseInt(listBean.getType()) == 17 || Integer.parseInt(listBean.getType()) == 16 || Integer.parseInt(listBean.getType()) == 15) {
                        trackPostType = "post";
                    }
                    boolean isTitleMatch = !EmptyUtils.isEmptyString(listBean.getTitle()) && listBean.getTitle().contains(keyword);
                    boolean isContentMatch = !EmptyUtils.isEmptyString(listBean.getContent()) && listBean.getContent().contains(keyword);
                    presenter.saveUserDetail(102, String.valueOf(userId), DeviceToken.getToken(context), System.currentTimeMillis(), searchStartTime, keyword, total, position + 1, listBean.getId(), trackPostType, listBean.getCreated(), EmptyUtils.isEmptyString(listBean.getImg()) ? 0 : 1, isTitleMatch ? 1 : 0, isContentMatch ? 1 : 0);
                    EventTracker.getInstance().trackClientPost(context, "search_result", "", "", String.valueOf((position + 1)), String.valueOf(listBean.getType()), "", listBean.getSource_id(), AppUtils.parseTagIds(listBean.getTags()), reportParams);
                }
            }

            @Override
            public void onKeywordSearch(String keyword, int type) {
                switch (type) {
                    case 0:
                        EventBus.getInstance().post(new SearchKeyWordBean(keyword));
                        EventTracker.getInstance().trackSearchHotwordClick(context, keyword, AppUtils.getSearchTypeName(SeedSearchFragment.this.type), statParams);
                        break;
                    case 1: //删除某条搜索记录
                        dataManager.deleteSearchWord(keyword, seedId, SeedSearchFragment.this.type);
                        history = dataManager.getSearchHistory(seedId, SeedSearchFragment.this.type);
                        items.clear();
                        if (!EmptyUtils.isEmptyList(hotWords)) {
                            items.addAll(hotWords);
                        }
                        // Unlike refreshSearchList and showData, this rebuild puts hot words
                        // before history.
                        if (history.size() > 0)
                            items.add(new HistoryJsonBean(history));
                        adapter.updateData(items, page);
                        updateErrorView(0);
                        break;
                    case 2: //清空搜索记录
                        dataManager.deleteSearchHistory(seedId, SeedSearchFragment.this.type);
                        history = dataManager.getSearchHistory(seedId, SeedSearchFragment.this.type);
                        // History is not re-added here, having just been cleared for this seedId
                        // and type.
                        items.clear();
                        if (!EmptyUtils.isEmptyList(hotWords)) {
                            items.addAll(hotWords);
                        }
                        adapter.updateData(items, page);
                        updateErrorView(0);
                        break;
                }
            }
        });
        refreshManager = new RefreshManager(swipeRF);
        refreshManager.setRefreshAndLoadMore(refreshLayout -> onPullRefresh(refreshLayout), refreshLayout -> onLoadMore(refreshLayout));
    }

    /**
     * Wraps plain hot-word strings into one HotNewWordJsonBean, so that hotWords holds the same
     * entry type for both hot-word responses. Ids are 1-based positions, so ["a", "b"] become ids
     * 1 and 2, and each word is tagged with the fragment's type as a string.
     */
    private HotNewWordJsonBean convertHotWords(HotWordsBean hotWords) {
        HotNewWordJsonBean hotNewWordJsonBean = new HotNewWordJsonBean();
        ArrayList<HotNewWordBean> hotNewWordBeanArrayList = new ArrayList();
        for (int i = 0; i < hotWords.getItems().size(); i++) {
            HotNewWordBean hotNewWordBean = new HotNewWordBean();
            hotNewWordBean.setId(i + 1);
            hotNewWordBean.setType(String.valueOf(type));
            hotNewWordBean.setWord(hotWords.getItems().get(i));
            hotNewWordBeanArrayList.add(hotNewWordBean);
        }
        hotNewWordJsonBean.setKeywords(hotNewWordBeanArrayList);
        return hotNewWordJsonBean;
    }

    /**
     * Subscribes on the shared bus and logs any stream error. The disposable is registered under
     * this fragment, which is the same key onDestroyView passes to rxBus.unregister. rxBus must be
     * set first, as registerRxBus does.
     */
    public void subscribeEvent(Class eventType, Consumer consumer) {
        Disposable disposable = rxBus.subscribe4(eventType, consumer, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                Log.e("NewsMainPresenter", throwable.toString());
            }
        });
        rxBus.addDisposable(SeedSearchFragment.this, disposable);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: views are bound before initData and initViews use them, and context is
        // set before initData reads preferences through it.
        View view = inflater.inflate(R.layout.recyclerview_new, null);
        ButterKnife.bind(this, view);
        context = getActivity();
        initData();
        initViews();
        registerRxBus();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the bound views are null, which updateErrorView checks for responses that
        // arrive late.
        ButterKnife.unbind(this);
        if (rxBus != null) {
            rxBus.unregister(this);
        }
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the visible page reports a close, using the start time from trackPageView.
        if (userVisible) {
            EventTracker.getInstance().trackHomeSearchResultClose(context, requestStartTime, true, reportParams);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume is skipped, so only a return to a page already shown, for example after
        // onPause, reports a view here. The first view is reported by setUserVisibleHint.
        if (userVisible && resumeCount > 0) {
            trackPageView();
        }
        resumeCount++;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Makes the initial no-keyword request once the view exists.
        checkNetworkAndLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Runs both when the page is shown and when it is hidden. It catches the search up to
        // inputKeyword when the two differ, and reports a page view only when shown. At first both
        // keywords are empty, so nothing is sent; any exception is printed rather than thrown.
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        try {
            if (!keyword.equals(inputKeyword)) {
                keyword = inputKeyword;
                loadSearchData();
            }
            if (userVisible) {
                trackPageView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showData(Object object) {
        FeedViewHelper.fadeOutHide(loadingRlay);
        if (object instanceof CommentSearchJson) {
            items.clear();
            adapter.updateData(items, page);
            CommentSearchJson hotNewWordJsonBean = (CommentSearchJson) object;
            if (type == 3)
                total = hotNewWordJsonBean.getTotal();
            // History is saved only for the first page of a non-empty result. page advances only
            // when rows came back, so an empty page keeps the same page for the next load-more.
            if (!EmptyUtils.isEmptyList(hotNewWordJsonBean.getItems())) {
                if (page == 1 && !EmptyUtils.isEmptyString(keyword)) {
                    dataManager.saveSearchHistory(keyword, seedId, type);
                }
                items.addAll(hotNewWordJsonBean.getItems());
                adapter.updateData(items, page);
                if (!EmptyUtils.isEmptyList(hotNewWordJsonBean.getItems())) {
                    page++;
                }
            }
            if (refreshManager != null) {
                refreshManager.finishRefreshAndLoad();
            }
            updateErrorView(1);
        } else if (object instanceof LiveSearchListJson) {
            items.clear();
            adapter.updateData(items, page);
            LiveSearchListJson liveSearchListJson = (LiveSearchListJson) object;
            if (liveSearchListJson.isSuccess() && liveSearchListJson.getList() != null) {
                if (page == 1 && !EmptyUtils.isEmptyString(keyword)) {
                    dataManager.saveSearchHistory(keyword, seedId, type);
                }
                TwoLiveBean twoLiveBean = null;
                // 每两个直播合并为一行
                for (int i = 0; i < liveSearchListJson.getList().size(); i++) {
                    if (i % 2 == 1) {
                        twoLiveBean.setLiveBeen(liveSearchListJson.getList().get(i));
                    } else {
                        twoLiveBean = new TwoLiveBean();
                        twoLiveBean.setLiveBeen(liveSearchListJson.getList().get(i));
                        items.add(twoLiveBean);
                    }
                }
                adapter.updateData(items, page);
                // Unlike the comment-search branch, page advances after any successful list, even
                // an empty one.
                page++;
            }
            if (refreshManager != null) {
                refreshManager.finishRefreshAndLoad();
            }
            updateErrorView(1);
        } else if (object instanceof HotNewWordJsonBean) {
            if (hotWords != null)
                hotWords.clear();
            HotNewWordJsonBean hotNewWordJsonBean = (HotNewWordJsonBean) object;
            // The whole response is kept as the single hot-words entry, and only when it holds at
            // least one keyword.
            if (hotNewWordJsonBean.isSuccess() && hotNewWordJsonBean.getKeywords().size() > 0) {
                hotWords.add(object);

            }
            // Items is rebuilt from scratch, history first, then hot words.
            items.clear();
            if (!EmptyUtils.isEmptyList(history)) {
                items.add(new HistoryJsonBean(history));
            }
            if (!EmptyUtils.isEmptyList(hotWords)) {
                items.addAll(hotWords);
            }

            adapter.updateData(items, page);
            updateErrorView(0);
        } else if (object instanceof HotWordsBean) {
            if (hotWords != null)
                hotWords.clear();
            HotWordsBean hotWordsBean = (HotWordsBean) object;
            if (hotWordsBean.getItems().size() > 0) {
                // Converted so that hotWords holds only HotNewWordJsonBean entries, whichever
                // hot-word response arrived.
                hotWords.add(convertHotWords(hotWordsBean));
            }
            items.clear();
            if (!EmptyUtils.isEmptyList(history)) {
                items.add(new HistoryJsonBean(history));
            }
            if (!EmptyUtils.isEmptyList(hotWords)) {
                items.addAll(hotWords);
            }
            adapter.updateData(items, page);
            updateErrorView(0);
        }
        requesting = false;
    }

    @Override
    public void showError(String msg) {
        // Ends the refresh gesture and clears requesting so that the next request can go, shows
        // msg as a toast, hides the loading overlay, and shows the empty view if page 1 has no
        // rows.
        if (refreshManager != null) {
            refreshManager.finishRefreshAndLoad();
        }
        requesting = false;
        ToastUtils.showToastWithAppContext(msg);
        FeedViewHelper.fadeOutHide(loadingRlay);
        updateErrorView(0);
    }

}
