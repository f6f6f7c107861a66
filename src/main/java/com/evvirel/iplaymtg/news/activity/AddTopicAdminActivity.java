/*
 * Searches by keyword, shows results in a paged pull-to-refresh list, and posts the user's picks
 * over the event bus before closing. Keywords reach the search only through the bus: the keyboard
 * search action and the clear button post a SearchKeyWordBean, onKeyWordEvent stores it and
 * restarts at page 1, and requestSearch hands the query map to the presenter. Replies come back
 * through showData or showError, which clear the loading flag and rerun page 1 if a newer keyword
 * arrived meanwhile. onCreate runs initData before bindListeners and subscribeEvents, since those
 * use context, presenter and the bus.
 */
package com.evvirel.iplaymtg.news.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.common.bean.CommentSearchJson;
import com.evvirel.iplaymtg.news.adapter.TopicAdminAdapter;
import com.evvirel.iplaymtg.news.bean.AddAdminBean;
import com.evvirel.iplaymtg.news.bean.SearchKeyWordBean;
import com.evvirel.iplaymtg.tool.NetWorkUtilss;
import com.evvirel.iplaymtg.view.NoNestedRecyclerView2;
import com.evvirel.iplaymtg.view.refresh.RefreshManager;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

import app.presenter.ExtraPresenter;
import app.view.DataErrorView;
import app.util3.EmptyUtils;
import app.util3.KeyboardUtils;
import app.util3.ToastUtils;
import app.util3.StatusBarHelper;
import app.util3.EventBus;
import app.callback.IdsListener;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddTopicAdminActivity extends BaseActivity implements DataErrorView {
    @Bind(R.id.page_title_tv)
    public TextView page_title_tv;
    @Bind(R.id.page_right_tv)
    public TextView page_right_tv;
    @Bind(R.id.user_search_et)
    public EditText userSearchEt;
    @Bind(R.id.cancel_search_btn)
    public ImageView cancelSearchBtn;
    @Bind(R.id.list_srlv)
    public NoNestedRecyclerView2 list_srlv;

    @Bind(R.id.demo_srl)
    public SmartRefreshLayout demo_srl;

    private Context context;
    private TopicAdminAdapter adapter;
    private RefreshManager refreshManager;
    private boolean isNight;
    private EventBus eventBus;

    /**
     * Built with this activity as its DataErrorView, so replies to the parameters it receives
     * arrive in showData or showError.
     */
    private ExtraPresenter presenter;
    /**
     * True from requestSearch until a reply reaches showData or showError; while it is set,
     * further requests are dropped.
     */
    private boolean loading;
    /**
     * Set when a keyword arrives during a request; the next reply is then discarded and page 1 is
     * requested for the new keyword.
     */
    private boolean reloadPending;
    /**
     * Read from the launch intent with default 1 and returned unchanged inside the AddAdminBean.
     */
    private int type;
    private SharedPreferences prefs;
    private boolean searchReady = true;
    private int page = 1;
    private String keyword = "";
    /**
     * One map reused for every request: size is put once in initData, and the other keys are
     * overwritten each time.
     */
    private Map<String, Object> params = new HashMap<>();
    /**
     * Every row loaded so far, in arrival order; selection ids from the adapter are used as
     * indexes into it.
     */
    private List<CommentSearchJson.ListBean> items = new ArrayList<>();

    private List<CommentSearchJson.ListBean> selectedItems = new ArrayList<>();

    /**
     * Subscribed for Object.class, so every bus event reaches it, but only SearchKeyWordBean is
     * handled. The box is rewritten only when its text differs, and keyword is then read back from
     * the box, trimmed.
     */
    private void onKeyWordEvent(Object obj) throws Throwable {
        if (obj instanceof SearchKeyWordBean) {
            if (userSearchEt != null) {
                String queryTxt = userSearchEt.getText().toString().trim();
                SearchKeyWordBean searchKeyWord = (SearchKeyWordBean) obj;
                if (!queryTxt.equals(searchKeyWord.getKeyWord())) {
                    userSearchEt.setText(searchKeyWord.getKeyWord());
                }
            }
            keyword = userSearchEt.getText().toString().trim();
            // A reply is still pending, so requestSearch will refuse the reload below; the flag
            // makes that reply trigger the page-1 request instead.
            if (loading) reloadPending = true;
            reloadFirstPage();
        }
    }


    /**
     * With an empty keyword nothing is requested and the current list stays on screen.
     */
    private void reloadFirstPage() {
        page = 1;
        if (!TextUtils.isEmpty(keyword)) {
            requestSearch();
        }
    }

    /**
     * Returns silently with no network, an empty keyword or a request in flight. For keyword "abc"
     * on page 2 the map holds size 10, page 2, search_string abc and search_type 2.
     */
    public void requestSearch() {
        if (!NetWorkUtilss.isNetworkAvailable(context)) return;
        if (EmptyUtils.isEmptyString(keyword)) {
            return;
        }
        if (loading) return;
        loading = true;
        params.put("page", page);
        params.put("search_string", keyword);
        params.put("search_type", 2);
        presenter.saveUserMap(params);
        if (refreshManager != null) {
            refreshManager.autoRefresh();
        }
    }


    /**
     * Pull-to-refresh restarts at page 1, while load-more asks for page as showData last advanced
     * it.
     */
    private void onRefresh(SmartRefreshLayout refreshLayout) {
        reloadFirstPage();
    }

    private void onLoadMore(SmartRefreshLayout refreshLayout) {
        requestSearch();
    }


    /**
     * 从其它页面跳转
     *
     * @param context
     */
    public static void launch(Context context, int type) {
        Intent intent = new Intent(context, AddTopicAdminActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind fills the view fields that bindListeners uses, and the status-bar call
        // relies on isNight, which initData sets.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_topic_admin);
        ButterKnife.bind(this);
        initData();
        bindListeners();
        subscribeEvents();
        StatusBarHelper.Companion.setStatusBarAdaptive(this, isNight);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void bindListeners() {
        page_title_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        page_right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing picked, only a toast shows and the screen stays open; otherwise
                // type and the picks are posted and the screen closes.
                if (EmptyUtils.isEmptyList(selectedItems)) {
                    ToastUtils.showToastWithAppContext(context.getString(R.string.not_select_admin));
                }else {
                    AddAdminBean addAdminBean = new AddAdminBean();
                    addAdminBean.setType(type);
                    addAdminBean.setBeanList(selectedItems);
                    EventBus.getInstance().post(addAdminBean);
                    finish();
                }

            }
        });

        cancelSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting an empty keyword makes onKeyWordEvent clear keyword, and reloadFirstPage
                // then requests nothing, so the old results stay listed.
                userSearchEt.setText("");
                EventBus.getInstance().post(new SearchKeyWordBean(""));
            }
        });
        userSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId != EditorInfo.IME_ACTION_SEARCH && event != null) {
                    event.getKeyCode();
                }
                // A search started by a key-down skips the next editor action, its key-up
                if (searchReady) {
                    // After a key-down search the flag is false, so the next editor action only
                    // rearms it and returns false instead of searching again.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        // The keyword goes through the bus rather than straight to requestSearch,
                        // so it takes the same path as the clear button's empty keyword.
                        EventBus.getInstance().post(new SearchKeyWordBean(userSearchEt.getText().toString().trim()));
                        KeyboardUtils.hideKeyboard(context, v);
                        // An IME search action with no KeyEvent leaves the flag true, so the next
                        // action searches again.
                        searchReady = event == null || event.getAction() != KeyEvent.ACTION_DOWN;
                        return true;
                    }
                } else {
                    searchReady = true;
                }
                return false;
            }
        });
        userSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    cancelSearchBtn.setVisibility(View.VISIBLE);
                } else {
                    cancelSearchBtn.setVisibility(View.GONE);
                }
            }
        });

        // Pull and load-more gestures on demo_srl are routed to onRefresh and onLoadMore.
        refreshManager = new RefreshManager(demo_srl);
        refreshManager.setRefreshAndLoadMore(this::onRefresh, this::onLoadMore);

        adapter = new TopicAdminAdapter(context);
        adapter.setSelectionListener(new IdsListener() {
            @Override
            public void onIdsSelected(List<Integer> ids) {
                // The list is rebuilt on each change, and each id must be a valid index into
                // items.
                selectedItems = new ArrayList<>();
                for (int id : ids) {
                    CommentSearchJson.ListBean itemBean = items.get(id);
                    selectedItems.add(itemBean);
                }
            }
        });
        list_srlv.setLayoutManager(new LinearLayoutManager(context));
        list_srlv.setAdapter(adapter);
    }

    @Override
    public void showData(Object object) {
        // loading is cleared first so the pending rerun below can pass the in-flight check in
        // requestSearch.
        loading = false;
        if (reloadPending) {
            reloadPending = false;
            page = 1;
            requestSearch();
            return;
        }
        // Only a CommentSearchJson stops the refresh animation; any other object just clears
        // loading.
        if (object instanceof CommentSearchJson) {
            CommentSearchJson json = (CommentSearchJson) object;
            // An empty page leaves items and page unchanged, so the next load-more asks for the
            // same page again. For example, page 1 returning 10 rows replaces items with those 10
            // and sets page to 2.
            if (!EmptyUtils.isEmptyList(json.getItems())) {
                if (page == 1) {
                    items.clear();
                }
                items.addAll(json.getItems());
                adapter.addItems(json.getItems(), page);
                if (!EmptyUtils.isEmptyList(json.getItems()))
                    page += 1;
            }

            if (refreshManager != null) {
                refreshManager.finishRefreshAndLoad();
            }
        }
    }

    @Override
    public void showError(String msg) {
        // The animation stops before any rerun, and the error of a superseded request is not
        // toasted.
        if (refreshManager != null) {
            refreshManager.finishRefreshAndLoad();
        }
        loading = false;
        if (reloadPending) {
            reloadPending = false;
            page = 1;
            requestSearch();
            return;
        }
        ToastUtils.showToastWithAppContext(msg);
    }

    //----------------------- Init & Bind ------------------------//

    public void initData() {
        context = this;
        prefs = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        isNight = prefs.getBoolean("isNight", false);
        presenter = new ExtraPresenter(this, context);
        params.put("size", 10);
        type = getIntent().getIntExtra("type", 1);
    }


    public void subscribeEvents() {
        // The bus instance is stored here because subscribeEvent, called next, uses it.
        eventBus = EventBus.getInstance();
        subscribeEvent(Object.class, this::onKeyWordEvent);
    }

    public <T> void subscribeEvent(Class<T> eventType, Consumer<T> onNext) {
        // Bus errors are only logged, and the disposable is registered with the bus against this
        // activity.
        Disposable disposable = eventBus.subscribe(eventType, onNext, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                Log.e("NewsMainPresenter", throwable.toString());
            }
        });
        eventBus.addDisposable(this, disposable);
    }
}
