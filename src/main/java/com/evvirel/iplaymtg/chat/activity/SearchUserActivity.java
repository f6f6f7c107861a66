/*
 * A user search screen. A search action on the text field takes the trimmed keyword, restarts
 * paging and marks a page request as in progress. Results come back through the PagedDataView
 * callbacks, where getDataSuccess passes users to SearchUserListAdapter with a rising page index
 * and decides whether more pages remain. The loading, noMore and pageIndex fields are shared
 * between those callbacks and the refresh layout's pull-to-refresh and load-more gestures. Night
 * mode and the token are read from the "iplaymtg" preferences in initData, which must run before
 * the listeners and theme use them.
 */
package com.evvirel.iplaymtg.chat.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.chat.adapter.SearchUserListAdapter;
import com.evvirel.iplaymtg.chat.rxBeans.user.UserDataJsonBean;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import app.presenter.ShopPresenter;
import app.view.PagedDataView;
import app.util3.KeyboardUtils;
import app.util3.ToastUtils;

public class SearchUserActivity extends BaseActivity implements PagedDataView {
    @Bind(R.id.sreach)
    public ImageView sreach;
    @Bind(R.id.user_sreach_et)
    public EditText userSearchEt;
    @Bind(R.id.imageView1)
    public ImageView cancelSearchBtn;
    @Bind(R.id.linearLayout1)
    public LinearLayout linearLayout1;
    @Bind(R.id.art_search_cancel)
    public TextView searchCancel;
    @Bind(R.id.dv0)
    public View dv0;
    @Bind(R.id.recyclerview)
    public RecyclerView recyclerView;
    @Bind(R.id.swiperefreshlayout)
    public SmartRefreshLayout swipeRL;
    @Bind(R.id.page)
    public RelativeLayout page;
    @Bind(R.id.nullView)
    public ImageView nullView;


    private SearchUserListAdapter adapter;
    private SharedPreferences prefs;
    private ShopPresenter presenter;
    private Context context;
    private String token;
    private boolean nightMode;

    /**
     * Flips on each editor action while a search is blocked. After a search starts it is false, so
     * the next editor action only sets it back to true and returns false without searching. Two
     * callbacks in a row, such as an Enter key-down and key-up, therefore start one search.
     */
    private boolean searchable = true;
    private String keyword;
    /**
     * The page number passed to adapter.updateUsers. It is post-incremented on each successful
     * result, so the first result is page 0, the next page 1, and so on.
     */
    private int pageIndex = 0;
    /**
     * Set to true by loadNextPage and cleared by hideLoading or getDataSuccess. Load-more gestures
     * are ignored while it is true.
     */
    private boolean loading = false;
    /**
     * Set to true when a result page holds fewer than 30 users. Load-more then shows a toast
     * instead of requesting.
     */
    private boolean noMore = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initData runs before initListeners because the adapter is built with context and
        // nightMode. applyNightTheme also reads nightMode.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_user_layout);
        ButterKnife.bind(this);
        initData();
        initListeners();
        applyNightTheme();
    }

    private void initListeners() {
        userSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {


            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (searchable) {
                    // Accepts the keyboard's search action or a hardware Enter key. event is null
                    // for IME actions that carry no key event, hence the null check.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH
                            || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        searchable = false;
                        keyword = userSearchEt.getText().toString().trim();
                        // Starts over from the first page and clears the layout's no-more-data
                        // state, so load-more works again for the new keyword.
                        pageIndex = 0;
                        swipeRL.resetNoMoreData();
                        loadNextPage();
                        KeyboardUtils.hideKeyboard(context, userSearchEt);
                        return true;
                    }
                } else {
                    searchable = true;
                    return false;
                }
                // Other actions while searchable return false, leaving them to the default
                // handling.
                return false;
            }
        });
        userSearchEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        userSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while the field holds text.
                if (s.length() > 0) {
                    cancelSearchBtn.setVisibility(View.VISIBLE);
                } else {
                    cancelSearchBtn.setVisibility(View.GONE);
                }

            }
        });

        searchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //搜索取消按钮
                finish();
            }
        });
        cancelSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged with length 0, which hides this button
                // again.
                userSearchEt.setText("");
            }
        });

        adapter = new SearchUserListAdapter(context, nightMode, Glide.with(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        //下拉加载、刷新
        swipeRL.setEnableLoadMore(true);
        swipeRL.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Stops the load-more spinner at once. Whether a request actually goes out depends
                // only on loading and noMore.
                swipeRL.finishLoadMore();
                if (!loading){
                    if (noMore){
                        ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.no_more));
                    } else {
                        loadNextPage();
                    }
                }

            }
        });
        swipeRL.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Keeps the current keyword and asks again from page 0.
                swipeRL.finishRefresh();
                pageIndex = 0;
                loadNextPage();
            }
        });
    }

    // Marks a page request as in progress.
    private void loadNextPage() {
        loading = true;
    }

    /**
     * Only changes colours and drawables in night mode. Day mode keeps the layout's defaults.
     */
    private void applyNightTheme() {
        if (nightMode) {
            page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            userSearchEt.setTextColor(context.getResources().getColor(R.color.new_app_back_color));
            userSearchEt.setHintTextColor(context.getResources().getColor(R.color.new_app_back_color));
            dv0.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            searchCancel.setBackgroundResource(R.drawable.sreach_icon_neight);
            linearLayout1.setBackgroundResource(R.drawable.bg_335888_stoke_neight);
            sreach.setImageResource(R.drawable.new_neight_search);
        }
    }


    private void initData() {
        context = SearchUserActivity.this;
        prefs = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        nightMode = prefs.getBoolean("isNight", false);
        presenter = new ShopPresenter(this);
        // An empty string is used when no token is stored.
        token = prefs.getString("Token", "");
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        // Clears the in-progress flag so later load-more gestures can request again.
        loading = false;
        if (swipeRL != null){
            swipeRL.finishLoadMore();
            swipeRL.finishRefresh();
        }
        // Guarded against an unbound view or adapter. The empty image shows only when the adapter
        // holds no rows.
        if (adapter != null && nullView != null){
            if (adapter.getItemCount() == 0){
                nullView.setVisibility(View.VISIBLE);
            } else {
                nullView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void getDataFail(String msg) {

    }

    @Override
    public void getDataSuccess(Object object) {
        if (object instanceof UserDataJsonBean) {
            // Passes the current page index and then increments it. For example, the first result
            // is stored as page 0 and pageIndex becomes 1.
            adapter.updateUsers(((UserDataJsonBean) object).getData().getUsers(), pageIndex++);
            // Example: a page of 30 users leaves noMore false; a page of 12 sets it to true and
            // stops further requests.
            noMore = ((UserDataJsonBean) object).getData().getUsers().size() < 30;
            loading = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
