/*
 * Lists the user's read history in a paged RecyclerView, with pull-to-refresh, load-more and an
 * edit mode for deleting selected entries. onCreateView builds the presenter and reads settings in
 * initPreferences, sets up the views in initViews, then requests page 1. The UserPresenter replies
 * through showData with a CollectJson for a page or a HandleEvent after a delete, or through
 * showError. page holds the next page to request, isLoading stops overlapping page requests, and
 * isDeleting stops a second delete while one is pending. A caller uses setEditMode to show the
 * delete bar, whose two buttons are handled in onClick.
 */
package com.evvirel.iplaymtg.user.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseFragment;
import com.evvirel.iplaymtg.tool.NetWorkUtilss;
import com.evvirel.iplaymtg.user.adapter.CollectAdapter;
import com.evvirel.iplaymtg.user.bean.CollectBean;
import com.evvirel.iplaymtg.user.bean.CollectJson;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.YDialog;
import com.evvirel.iplaymtg.view.refresh.RefreshManager;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

import app.constants.AppConstants;
import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.util3.EmptyUtils;
import app.util3.ToastUtils;
import app.util3.FeedViewHelper;
import app.util3.LoadingDialogs;
import app.util3.AppUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ReadHistoryFragment extends BaseFragment implements DataErrorView, View.OnClickListener {

    @Bind(R.id.netErrorLlay)
    public LinearLayout netErrorLlay;

    @Bind(R.id.netErrorIv)
    public ImageView netErrorIv;

    @Bind(R.id.netErrorTv)
    public TextView netErrorTv;

    private Context context;
    private SharedPreferences preferences;

    private View rootView;
    private View dividerView;
    private TextView cancelView, confirmView;
    private LinearLayout deleteLayout;
    private Dialog loadingDialog;
    private boolean hasContent = false;
    private SmartRefreshLayout refreshLayout;
    private LinearLayoutManager layoutManager;
    private boolean isLoading;
    private CollectAdapter adapter;
    private int userId;
    private UserPresenter presenter;
    /**
     * Next page to request: starts at 1, is reset to 1 by refresh and retry, and advances in
     * showData only when a page returned items.
     */
    private int page = 1;
    private boolean isDeleting;
    private boolean showArticleImg = true;
    private RefreshManager refreshManager;
    /**
     * Backtick-joined ids of the pending delete, kept so showData removes exactly the entries that
     * were sent, even if the selection changes meanwhile.
     */
    private String selectedIds;
    private YDialog deleteDialog;
    private RecyclerView recyclerView;
    private boolean isNight;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.forum_bbs_topic_collection, container, false);
        ButterKnife.bind(this, rootView);

        // initPreferences must run first, because it sets context and presenter, which initViews
        // and the request below use.
        initPreferences();
        initViews();

        if (NetWorkUtilss.isNetworkAvailable(context)) {
            presenter.updateOrderStatus(userId, page);
        } else {
            FeedViewHelper.showEmptyOrError(false, R.drawable.net_error_n, R.drawable.net_error,
                    isNight, hasContent, netErrorLlay, netErrorIv, netErrorTv);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    @Override
    public void showData(Object result) {
        if (result instanceof HandleEvent) {
            HandleEvent event = (HandleEvent) result;
            // Only the delete-history event is handled; other HandleEvent types fall through
            // unchanged.
            if (event.getEventType() == HandleEvent.EventType.DELETE_POST_HISTORY) {
                if (deleteDialog != null && deleteDialog.isShowing())
                    deleteDialog.dismiss();

                if (isDeleting)
                    isDeleting = false;

                if (adapter != null) {
                    adapter.removeItems(selectedIds);
                }

                // Resets the confirm label, which showed a count such as "(3)" while entries were
                // selected.
                confirmView.setText(context.getResources().getString(R.string.delete));
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.delete_success) + "!");

                // If the delete emptied the list, the empty panel is shown; otherwise the content
                // flag is set and the panel is hidden.
                if (adapter != null && adapter.getItemCount() == 0) {
                    FeedViewHelper.showEmptyOrError(true, R.drawable.nav_load_error_n, R.drawable.nav_load_error,
                            isNight, hasContent, netErrorLlay, netErrorIv, netErrorTv);
                } else {
                    hasContent = true;
                    if (netErrorLlay != null) {
                        netErrorLlay.setVisibility(View.GONE);
                    }
                }
            }
        }

        if (result instanceof CollectJson) {
            if (isLoading)
                isLoading = false;

            if (refreshManager != null)
                refreshManager.finishRefreshAndLoad();

            CollectJson history = (CollectJson) result;
            // An empty first page shows the empty panel. Later pages only hide the panel and set
            // hasContent, whether or not they brought items.
            if (page == 1) {
                List<CollectBean> collects = history.data;
                if (collects == null || collects.size() == 0) {
                    FeedViewHelper.showEmptyOrError(true, R.drawable.nav_load_error_n, R.drawable.nav_load_error,
                            isNight, hasContent, netErrorLlay, netErrorIv, netErrorTv);
                } else if (netErrorLlay != null) {
                    netErrorLlay.setVisibility(View.GONE);
                }
            } else {
                hasContent = true;
                if (netErrorLlay != null) {
                    netErrorLlay.setVisibility(View.GONE);
                }
            }

            // Example: page 1 returns 10 items, setData gets page 1 and page becomes 2. An empty
            // response leaves page as it is, so the next load-more asks for the same page again.
            if (!EmptyUtils.isEmptyList(history.data)) {
                if (adapter != null) {
                    adapter.setData(history, page);
                }

                page++;
            }

            // Once any page has loaded, the no-more-data flag follows whether this response was
            // empty; for example, a request for page 3 that returns nothing keeps page at 3 and
            // sets the flag.
            if (page > 1) {
                refreshManager.setNoMoreData(EmptyUtils.isEmptyList(history.data));
            }
        }
    }

    @Override
    public void showError(String error) {
        if (isLoading)
            isLoading = false;

        // Any error shows a toast, stops the refresh and loading indicators, and clears isDeleting
        // so the delete can be tried again.
        ToastUtils.showToastMessage(context, error);
        if (refreshManager != null)
            refreshManager.finishRefreshAndLoad();
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();

        isDeleting = false;

        if (adapter != null && adapter.getItemCount() == 0) {
            FeedViewHelper.showEmptyOrError(true, R.drawable.nav_load_error_n, R.drawable.nav_load_error,
                    isNight, hasContent, netErrorLlay, netErrorIv, netErrorTv);
        }
    }

    /**
     * Requests the current page value, which already points one past the last page that returned
     * items.
     */
    private void onLoadMore(SmartRefreshLayout refreshLayout) {
        if (isLoading)
            return;

        isLoading = true;
        presenter.updateOrderStatus(userId, page);
    }

    /**
     * The null checks mean a call made before initViews changes nothing.
     */
    public void setEditMode(boolean isEdit) {
        if (deleteLayout != null) {
            if (isEdit) {
                deleteLayout.setVisibility(View.VISIBLE);
            } else {
                deleteLayout.setVisibility(View.GONE);
            }
        }

        if (adapter != null)
            adapter.setSelectMode(isEdit);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.delete_confim:
                // At least one entry must be selected before the confirmation dialog opens;
                // otherwise a toast asks for a selection.
                if (adapter != null && adapter.getSelectedIds().size() > 0) {
                    deleteDialog = new YDialog(context, context.getResources().getString(R.string.set_delete_selector),
                            "", "确定", "取消", R.drawable.nav_error, 3);
                    deleteDialog.show();
                    deleteDialog.setListener(new YDialog.ClickListenerInterface() {
                        @Override
                        public void onCancelClick() {
                            deleteDialog.dismiss();
                        }

                        @Override
                        public void onFirstButtonClick() {
                            // Ignores repeated confirms while a delete request is pending.
                            if (isDeleting)
                                return;

                            // Example: a selection of 12 and 7 gives "12`7`", in the set's
                            // iteration order, with a separator after every id.
                            Set<Integer> set = adapter != null ? adapter.getSelectedIds() : new HashSet<>();
                            selectedIds = "";

                            // selected ids joined with a backtick separator
                            for (Integer i : set) {
                                selectedIds += (i + "`");
                            }

                            // The string is empty only when nothing is selected, and then the
                            // dialog just closes.
                            if (!TextUtils.isEmpty(selectedIds)) {
                                isDeleting = true;
                                // The delete result comes back as a HandleEvent in showData, which
                                // closes this dialog and clears isDeleting.
                                presenter.queryUserDetail(selectedIds);
                            } else {
                                deleteDialog.dismiss();
                            }
                        }

                        @Override
                        public void onSecondButtonClick() {
                            deleteDialog.dismiss();
                        }
                    });
                } else {
                    ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.no_select_article));
                }

                break;

            case R.id.delete_cancel:
                // Select-all has no effect when there is no adapter or no items.
                if (adapter == null)
                    return;

                if (adapter.getItemCount() == 0)
                    return;

                // The button's current text decides the action: while it reads "select all", every
                // entry is selected and the label switches; otherwise all entries are deselected.
                if (cancelView.getText().toString().equals(context.getResources().getString(R.string.all_select))) {
                    cancelView.setText(context.getResources().getString(R.string.not_all_select));
                    adapter.selectAll(true);
                } else {
                    cancelView.setText(context.getResources().getString(R.string.all_select));
                    adapter.selectAll(false);
                }

                break;
        }
    }

    private void initPreferences() {
        context = getActivity();
        preferences = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        presenter = new UserPresenter(this, context);
        userId = preferences.getInt("userId", 0);
        showArticleImg = preferences.getBoolean("ShowArticleImg", true);
        isNight = preferences.getBoolean("isNight", false);
    }

    private void initViews() {
        refreshLayout = rootView.findViewById(R.id.post_list_swipe);
        refreshManager = new RefreshManager(refreshLayout);

        AppUtils.subscribeThrottledClick(netErrorLlay, this::onRetry);

        // Pull-to-refresh restarts at page 1, and load-more fetches the next page; both share the
        // isLoading guard.
        refreshManager.setRefreshAndLoadMore(this::onRefresh, this::onLoadMore);

        loadingDialog = LoadingDialogs.createLoadingDialogWithTip(context, getString(R.string.loading));
        recyclerView = rootView.findViewById(R.id.post_list);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new CollectAdapter(context, isNight, Glide.with(this), showArticleImg, 1);
        // Each selection change refreshes the count on the delete button.
        adapter.setListener(this::updateDeleteButton);
        recyclerView.setAdapter(adapter);

        deleteLayout = rootView.findViewById(R.id.delete_ll);
        cancelView = rootView.findViewById(R.id.delete_cancel);
        confirmView = rootView.findViewById(R.id.delete_confim);
        dividerView = rootView.findViewById(R.id.dv_bar);

        // Only the night theme is applied in code; the day colors come from the layout.
        if (isNight) {
            netErrorLlay.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            dividerView.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            cancelView.setTextColor(context.getResources().getColor(R.color.new_app_back_color));
            deleteLayout.setBackgroundColor(AppConstants.ColorDarkGray74);
        }

        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    /**
     * When the network is available, the retry restarts from page 1 unless a request is already
     * running; without a network, the network-error panel is shown again.
     */
    private void onRetry(Object object) throws Throwable {
        if (NetWorkUtilss.isNetworkAvailable(context)) {
            if (isLoading) {
                return;
            }

            isLoading = true;
            page = 1;
            presenter.updateOrderStatus(userId, page);
        } else {
            FeedViewHelper.showEmptyOrError(false, R.drawable.net_error_n, R.drawable.net_error,
                    isNight, hasContent, netErrorLlay, netErrorIv, netErrorTv);
        }
    }

    private void onRefresh(SmartRefreshLayout refreshLayout) {
        if (isLoading)
            return;

        isLoading = true;
        page = 1;
        presenter.updateOrderStatus(userId, page);
    }

    /**
     * Example: with 3 entries selected, the label becomes the delete string followed by "(3)";
     * with none, it is the plain delete string.
     */
    private void updateDeleteButton() {
        String label;
        if (adapter != null && adapter.getSelectedIds().size() > 0) {
            label = context.getResources().getString(R.string.delete) + "(" + adapter.getSelectedIds().size() + ")";
        } else {
            label = context.getResources().getString(R.string.delete);
        }

        confirmView.setText(label);
    }
}
