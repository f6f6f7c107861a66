/*
 * Shows a paged list of users linked to one profile, with a follow button on each row. The list
 * kind comes from the "type" argument and the profile from "uid". onCreateView reads preferences
 * and arguments, builds the RecyclerView and adapter, then asks UserPresenter for page 1. The
 * presenter answers through showData or showError from DataErrorView. Paging state (page, loading,
 * hasMoreFlag) is shared between the scroll listener that requests pages and showData that
 * advances them. A follow tap records pendingPosition so the matching row can be toggled when the
 * follow result arrives.
 */
package com.evvirel.iplaymtg.user.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseFragment;
import com.evvirel.iplaymtg.tool.NetWorkUtilss;
import com.evvirel.iplaymtg.user.activity.HomePageActivity;
import com.evvirel.iplaymtg.user.adapter.FansOrFocusAdapter;
import com.evvirel.iplaymtg.user.bean.FollowJson;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.user.bean.RelationshipListBean;
import com.evvirel.iplaymtg.user.bean.RelationshipListJson;
import com.evvirel.iplaymtg.view.YDialog;

import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.util3.AppUtils;
import app.util3.EmptyUtils;
import app.util3.FeedViewHelper;
import app.util3.ActionConsumer;
import app.view.listener.OnItemActionListener;

public class FansAndFollowFragment extends BaseFragment implements DataErrorView {
    private View rootView;
    private Context context;
    @Bind(R.id.netErrorIv)
    public ImageView netErrorIv;
    @Bind(R.id.netErrorLlay)
    public LinearLayout netErrorLlay;
    @Bind(R.id.netErrorTv)
    public TextView netErrorTv;
    /**
     * Passed to FeedViewHelper each time the empty or error view is shown. It is set once any
     * non-empty page has arrived.
     */
    private boolean dataLoaded;
    /**
     * Set by the scroll listener before a page request and cleared in showData and showError, so
     * one scroll burst sends one request.
     */
    private boolean loading;  // indicates whether we're currently loading another page
    private int userId;
    private int targetUid;
    private String token;
    private SharedPreferences preferences;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayoutManager layoutManager;
    private UserPresenter presenter;
    private int listType;
    private FansOrFocusAdapter adapter;
    private YDialog dialog;
    /**
     * Stays true when there are no arguments. initData sets it false when the viewed uid differs
     * from the stored login userId, which changes how follow taps are handled.
     */
    private boolean isOwnProfile = true;
    /**
     * Adapter row waiting for a follow reply, or -1 for none. showData reads it and resets it.
     */
    public int pendingPosition = -1;
    private boolean nightMode;


    private LinearLayout searchLayout;
    private EditText searchEdit;
    /**
     * Next page to request, starting at 1. Reloads reset it to 1, and only showData advances it,
     * after a full page.
     */
    private int page = 1;
    /**
     * Cleared when a page with fewer than 30 items arrives, which stops scroll paging.
     */
    private boolean hasMoreFlag = true;


    /**
     * Missing preferences give an empty token and userId 0. Missing arguments leave listType and
     * targetUid at 0.
     */
    private void initData() {
        preferences = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        token = preferences.getString("Token", "");
        nightMode = preferences.getBoolean("isNight", false);
        userId = preferences.getInt("userId", 0);
        Bundle bundle = getArguments();
        if (bundle != null) {
            listType = bundle.getInt("type");
            targetUid = bundle.getInt("uid");
            if (targetUid != userId) isOwnProfile = false;
        }
        page = 1;
    }

    private void initViews() {
        searchLayout = rootView.findViewById(R.id.search_ll);
        searchEdit = rootView.findViewById(R.id.search_edit);
        recyclerView = rootView.findViewById(R.id.mRecy);
        refreshLayout = rootView.findViewById(R.id.mRefresh);
        // Tapping the error view reloads from page 1 when online. Offline, it just shows the
        // network error state again.
        AppUtils.subscribeThrottledClick(netErrorLlay, new ActionConsumer() {
            @Override
            public void accept(Object o) throws Throwable {

                if (NetWorkUtilss.isNetworkAvailable(context)) {
                    page = 1;
                    presenter.fetchFollowList(token, targetUid, page, listType);
                } else {
                    FeedViewHelper.showEmptyOrError(false, R.drawable.net_error_n, R.drawable.net_error, nightMode, dataLoaded, netErrorLlay, netErrorIv, netErrorTv);
                }
            }
        });
        // Pull-to-refresh is off, so requests come only from the error tap, the search action,
        // scrolling and loadData.
        refreshLayout.setEnabled(false);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FansOrFocusAdapter(context, listType, userId, targetUid, nightMode);
        recyclerView.setAdapter(adapter);
        adapter.setListener(itemClickListener);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!loading && hasMoreFlag && dy > 0) { //load more for feeds
                    // Counts the items from the last visible one to the end. With 40 items and the
                    // last visible at index 36 this gives 4, which is under 5, so the next page is
                    // requested while a few rows remain.
                    int visibleItemCount = layoutManager.getItemCount() - layoutManager.findLastVisibleItemPosition();
                    if (visibleItemCount < 5) {
                        loading = true;
                        presenter.fetchFollowList(token, targetUid, page, listType);
                    }
                }
            }
        });
        if (nightMode) {
            searchEdit.setTextColor(getResources().getColor(R.color.night_title_color));
            searchEdit.setHintTextColor(getResources().getColor(R.color.night_title_color));
            searchLayout.setBackgroundResource(R.drawable.bg_32_r90);
        }
        searchEdit.setOnEditorActionListener((v, actionId, event) -> onSearchAction(v, actionId, event));
        if (nightMode) {
            netErrorLlay.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
        }
    }


    /**
     * Only the keyboard's search action is handled and consumed. A query that is empty after
     * trimming reloads the list from page 1. Other actions return false so the editor handles
     * them.
     */
    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String searchContent = v.getText().toString().trim();
            if (!TextUtils.isEmpty(searchContent)) {
                page = 1;
            } else {
                page = 1;
                presenter.fetchFollowList(token, targetUid, page, listType);
            }
            return true;
        }
        return false;
    }

    private void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Creates the presenter that the handlers registered in initViews call, then requests the
     * current page (1 after initData) or shows the offline state.
     */
    private void loadData() {
        presenter = new UserPresenter(this, context);
        if (NetWorkUtilss.isNetworkAvailable(context)) {
            presenter.fetchFollowList(token, targetUid, page, listType);
        } else {
            FeedViewHelper.showEmptyOrError(false, R.drawable.net_error_n, R.drawable.net_error, nightMode, dataLoaded, netErrorLlay, netErrorIv, netErrorTv);
        }
    }

    private void hideSearchBar() {
        searchLayout.setVisibility(View.GONE);
    }

    /**
     * Rows report type 1 to open that user's HomePageActivity and type 2 for the follow button. A
     * position the adapter cannot resolve is ignored.
     */
    private OnItemActionListener itemClickListener = new OnItemActionListener() {
        @Override
        public void onAction(int position, int type) {
            RelationshipListBean data = adapter.getItem(position);
            if (data == null) return;
            if (type == 1) {
                Intent intent = new Intent();
                intent.setClass(context, HomePageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("uid", data.user_id);
                intent.putExtras(bundle);
                context.startActivity(intent);
            } else if (type == 2) {
                // While a "postFocus" request is still pending, further taps are dropped, so
                // pendingPosition keeps pointing at the row that request belongs to.
                if (presenter.getRequestManager().isPending("postFocus")) return;
                pendingPosition = position;
                // On one's own list, a row with is_following of 1 or 2 asks for confirmation
                // before unfollowing. Any other row is sent straight away with code 5.
                if (isOwnProfile) {
                    if (data.is_following == 1 || data.is_following == 2) {
                        showUnfollowDialog(data.user_id);
                    } else {
                        presenter.setFollowState(null, data.user_id, 5);
                    }
                } else {
                    // On another user's list, only the row for the logged-in user reacts, and it
                    // acts on the profile owner targetUid rather than on the row's user.
                    if (userId == data.user_id) {
                        if (data.is_following == 1 || data.is_following == 2) {
                            showUnfollowDialog(targetUid);
                        } else {
                            presenter.setFollowState(null, targetUid, 5);
                        }
                    }
                }
            }
        }
    };

    /**
     * The dialog is kept in a field so its listener can dismiss it. Only the first button sends
     * the request (code 6, with the token); cancel and the second button just close it.
     */
    private void showUnfollowDialog(int user_id) {
        dialog = new YDialog(context, getString(R.string.cancel_attention_this_man), "", getString(R.string.submit), getString(R.string.cancel), R.drawable.nav_isexchange, 5);
        dialog.show();
        dialog.setListener(new YDialog.ClickListenerInterface() {
            @Override
            public void onCancelClick() {
                dialog.dismiss();
            }

            @Override
            public void onFirstButtonClick() {
                presenter.setFollowState(token, user_id, 6);
                dialog.dismiss();
            }

            @Override
            public void onSecondButtonClick() {
                dialog.dismiss();
            }
        });
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_fans_follow_layout, null);
        // Binding must come before initViews, which uses netErrorLlay. initData must also come
        // first, because the adapter is built from the values it reads.
        ButterKnife.bind(FansAndFollowFragment.this, rootView);
        context = getContext();
        initData();
        initViews();
        hideSearchBar();
        loadData();
        return rootView;
    }

    @Override
    public void showData(Object object) {
        // For a list page, the paging lock and spinner are cleared first so a later scroll can
        // request again.
        if (object instanceof RelationshipListJson) {
            loading = false;
            stopRefreshing();
            RelationshipListJson json = (RelationshipListJson) object;
            // An empty reply shows the empty state and leaves page and hasMoreFlag unchanged.
            if (EmptyUtils.isEmptyList(json.data)) {
                FeedViewHelper.showEmptyOrError(true, R.drawable.nav_load_error_n, R.drawable.nav_load_error, nightMode, dataLoaded, netErrorLlay, netErrorIv, netErrorTv);
            } else {
                if (netErrorLlay != null) {
                    netErrorLlay.setVisibility(View.GONE);
                }
                dataLoaded = true;
                // The adapter gets the page number these rows belong to, before page is advanced.
                adapter.refreshData(json.data, page);
                // 30 counts as a full page. 30 rows on page 1 move page to 2 and keep paging on,
                // while 12 rows stop it.
                if (json.data.size() >= 30) {
                    page++;
                    hasMoreFlag = true;
                } else {
                    hasMoreFlag = false;
                }
            }
        }
        // A follow result flips the stored row's state in the adapter. With no pending position
        // there is nothing to update.
        if (object instanceof HandleEvent || object instanceof FollowJson.FollowBean) {
            if (pendingPosition < 0) return;
            adapter.toggleFollow(pendingPosition);
            pendingPosition = -1;
        }
    }

    @Override
    public void showError(String error) {
        loading = false;
        stopRefreshing();
        // The error view appears only when the list is empty, so a failed later page keeps the
        // rows already shown.
        if (adapter != null && adapter.getItemCount() == 0) {
            FeedViewHelper.showEmptyOrError(true, R.drawable.nav_load_error_n, R.drawable.nav_load_error, nightMode, dataLoaded, netErrorLlay, netErrorIv, netErrorTv);
        }
    }

}
