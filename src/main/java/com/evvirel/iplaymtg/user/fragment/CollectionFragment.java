/*
 * Shows the user's collected items in a paged list with pull-to-refresh, and lets the user select
 * items and delete them from the collection. onCreateView binds the views, reads preferences,
 * builds the list and requests the first page through the presenter. Results come back through
 * showData or showError. A shared loading flag and page counter tie the refresh, load-more and
 * retry paths together: each path sets loading before it asks for a page, and a CollectJson result
 * clears the flag and advances the page. A delete goes through a confirm dialog, sends the
 * selected ids joined into one string, and removes those items from the adapter when the presenter
 * reports success.
 */
package com.evvirel.iplaymtg.user.fragment;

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
import app.util3.AppUtils;
import app.util3.ActionConsumer;

import java.util.HashSet;
import java.util.Set;

public class CollectionFragment extends BaseFragment implements View.OnClickListener, DataErrorView {

    @Bind(R.id.netErrorLlay)
    public LinearLayout netErrorLlay;
    @Bind(R.id.netErrorIv)
    public ImageView netErrorIv;
    @Bind(R.id.netErrorTv)
    public TextView netErrorTv;

    private View rootView;
    private RecyclerView recyclerView;
    private CollectAdapter adapter;

    /**
     * Set before each page request and cleared by showData or showError. Refresh, load-more and
     * retry return early while it is true, so their requests do not overlap.
     */
    private boolean loading = false;
    /**
     * userId comes from preferences and is 0 when absent. page is the next page to request: it
     * starts at 1 and is advanced only after a non-empty result.
     */
    private int userId, page = 1;
    /**
     * hasData becomes true once a first page with items arrives, and it is passed to
     * FeedViewHelper with each empty or error display.
     */
    private boolean isNight, showArticleImg = true, hasData;
    private Context context;
    private LinearLayout deleteLayout;
    private TextView deleteCancel, deleteConfirm, msgTv;
    private View dividerBar;

    private UserPresenter presenter;
    private YDialog dialog;
    /**
     * Holds the joined id string of the last confirmed delete, so showData can remove the same
     * items from the adapter after success.
     */
    private String deleteIds;
    private SharedPreferences prefs;
    private SmartRefreshLayout refreshLayout;
    /**
     * True while a delete request is in flight. showData or showError clears it.
     */
    private boolean deleting;
    private RefreshManager refreshManager;

    /**
     * Requests the current page when the network is up. Otherwise it shows the network-error view
     * without setting loading, so a later refresh is not blocked.
     */
    private void loadData() {
        if (NetWorkUtilss.isNetworkAvailable(context)) {
            loading = true;
            presenter.setUserStatus(userId, page);
        } else {
            FeedViewHelper.showEmptyOrError(false, R.drawable.net_error_n, R.drawable.net_error,
                    isNight, hasData, netErrorLlay, netErrorIv, netErrorTv);
        }
    }

    /**
     * Must run before initViews and loadData, because both use the context, flags, userId and
     * presenter set here.
     */
    private void initPrefs() {
        context = getActivity();
        prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        userId = prefs.getInt("userId", 0);
        isNight = prefs.getBoolean("isNight", false);
        showArticleImg = prefs.getBoolean("ShowArticleImg", true);
        presenter = new UserPresenter(this, context);
    }

    /**
     * Needs initPrefs to have set context and ButterKnife to have bound netErrorLlay, since both
     * are used here.
     */
    private void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.post_list);
        deleteLayout = (LinearLayout) rootView.findViewById(R.id.delete_ll);
        deleteCancel = (TextView) rootView.findViewById(R.id.delete_cancel);
        deleteConfirm = (TextView) rootView.findViewById(R.id.delete_confim);
        msgTv = (TextView) rootView.findViewById(R.id.msg_tv);
        dividerBar = rootView.findViewById(R.id.dv_bar);

        deleteCancel.setText(context.getResources().getString(R.string.all_select));

        deleteConfirm.setOnClickListener(this);
        deleteCancel.setOnClickListener(this);

        refreshLayout = (SmartRefreshLayout)rootView.findViewById(R.id.post_list_swipe);
        refreshManager = new RefreshManager(refreshLayout);
        // When online and not already loading, tapping the error view restarts from page 1. When
        // offline it only shows the error view again.
        AppUtils.subscribeThrottledClick(netErrorLlay, new ActionConsumer() {
            @Override
            public void accept(Object o) throws Throwable {
                if (NetWorkUtilss.isNetworkAvailable(context)) {
                    if (loading) {
                        return;
                    }
                    loading = true;
                    page = 1;
                    presenter.setUserStatus(userId, page);
                } else {
                    FeedViewHelper.showEmptyOrError(false, R.drawable.net_error_n, R.drawable.net_error, isNight,
                            hasData, netErrorLlay, netErrorIv, netErrorTv);
                }
            }
        });
        refreshManager.setRefreshAndLoadMore(new RefreshManager.RefreshListener() {
            @Override
            public void onRefresh(SmartRefreshLayout refreshLayout) {
                if (loading) {
                    return;
                }
                loading = true;
                // Refresh resets to page 1, so showData treats the result as a fresh first page.
                page = 1;
                presenter.setUserStatus(userId, page);
            }
        }, new RefreshManager.LoadMoreListenr() {
            @Override
            public void onLoadMore(SmartRefreshLayout refreshLayout) {
                if (loading) {
                    return;
                }
                loading = true;
                // Load-more does not increment page itself: it reuses the value that showData
                // advanced after the previous non-empty result.
                presenter.setUserStatus(userId, page);
            }
        });

        adapter = new CollectAdapter(context, isNight, Glide.with(this), showArticleImg, 0);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // Each selection change in the adapter recounts the delete button's label.
        adapter.setListener(() -> updateDeleteButton());

        // Only night mode recolors; in day mode the layout's own colors stay.
        if (isNight) {
            deleteLayout.setBackgroundColor(AppConstants.ColorDarkGray74);
            dividerBar.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            deleteCancel.setTextColor(context.getResources().getColor(R.color.new_app_back_color));
            netErrorLlay.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
        }
    }

    /**
     * With nothing selected the label is the plain delete text. With two items selected it is the
     * delete text followed by "(2)".
     */
    private void updateDeleteButton() {
        String text;
        if (adapter == null || adapter.getSelectedIds().size() <= 0) {
            text = context.getResources().getString(R.string.delete);
        } else {
            text = context.getResources().getString(R.string.delete) + "(" + adapter.getSelectedIds().size() + ")";
        }
        deleteConfirm.setText(text);
    }

    /**
     * Both null checks let this be called before the view exists, in which case it does nothing.
     */
    public void setDeleteMode(boolean delete) {
        if (deleteLayout != null) {
            if (delete) {
                deleteLayout.setVisibility(View.VISIBLE);
            } else {
                deleteLayout.setVisibility(View.GONE);
            }
        }
        if (adapter != null) {
            adapter.setSelectMode(delete);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The cancel button works as a select-all toggle: its current text decides the
            // direction, and the text flips to the opposite label on each press.
            case R.id.delete_cancel:
                if (adapter == null) {
                    return;
                }
                // With an empty list the toggle does nothing, so the label stays on select-all.
                if (adapter.getItemCount() == 0) {
                    return;
                }
                if (deleteCancel.getText().toString().
                        equals(context.getResources().getString(R.string.all_select))) {
                    deleteCancel.setText(context.getResources().getString(R.string.not_all_select));
                    adapter.selectAll(true);
                } else {
                    deleteCancel.setText(context.getResources().getString(R.string.all_select));
                    adapter.selectAll(false);
                }
                break;
            case R.id.delete_confim:

                // With nothing selected, only a toast is shown and no dialog opens.
                if (adapter == null || adapter.getSelectedIds().size() <= 0) {
                    ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.no_select_article));
                    return;
                }

                dialog = new YDialog(context,
                        context.getResources().getString(R.string.set_delete_selector), "",
                        "确定", "取消", R.drawable.nav_error, 3);
                dialog.show();
                // The first button confirms the delete; the second button and the cancel action
                // only dismiss the dialog.
                dialog.setListener(new YDialog.ClickListenerInterface() {

                    @Override
                    public void onFirstButtonClick() {
                        // Repeated confirms are ignored while the previous delete request is in
                        // flight.
                        if (deleting) {
                            return;
                        }
                        Set<Integer> selectedSet = adapter != null ? adapter.getSelectedIds() : new HashSet<Integer>();
                        // Selected ids are joined with '`' as separator
                        deleteIds = "";
                        // Each id is followed by the separator, so ids 3 and 7 give "3`7`" or
                        // "7`3`", depending on the set's iteration order.
                        for (Integer id : selectedSet) {
                            deleteIds = deleteIds + id + "`";
                        }

                        // An empty string means nothing was selected, so the dialog just closes
                        // and no request is sent.
                        if (!TextUtils.isEmpty(deleteIds)) {
                            deleting = true;
                            presenter.setAccountOption(deleteIds, false);
                        } else {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onSecondButtonClick() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancelClick() {
                        dialog.dismiss();
                    }
                });
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views must be inflated and bound before initPrefs and initViews run. loadData comes last
        // because it needs the presenter and the error views.
        rootView = inflater.inflate(R.layout.forum_bbs_topic_collection, container, false);
        ButterKnife.bind(this, rootView);
        initPrefs();
        initViews();
        loadData();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter was created with this fragment as its view in initPrefs, so it is detached
        // here when the views are destroyed.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void showData(Object model) {
        // A COLLECT_CANCEL_OK event means the delete succeeded: the dialog closes, deleting
        // clears, the same ids are removed from the adapter, and the empty view shows if no items
        // are left.
        if (model instanceof HandleEvent) {
            try {
                HandleEvent event = (HandleEvent) model;
                if (event.getEventType() == HandleEvent.EventType.COLLECT_CANCEL_OK) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (deleting) {
                        deleting = false;
                    }
                    adapter.removeItems(deleteIds);
                    deleteConfirm.setText(context.getResources().getString(R.string.delete));

                    ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.delete_success) + "!");
                    if (adapter != null && adapter.getItemCount() == 0) {
                        FeedViewHelper.showEmptyOrError(true, R.drawable.nav_load_error_n, R.drawable.nav_load_error,
                                isNight, hasData, netErrorLlay, netErrorIv, netErrorTv);
                    } else if (netErrorLlay != null) {
                        netErrorLlay.setVisibility(View.GONE);
                    }
                }

            } catch (Exception e) {
                // An exception while handling the event is printed and not rethrown, so every step
                // before the failure stays applied.
                e.printStackTrace();
            }
        }
        // A CollectJson is one page of the list. It clears loading and stops the refresh or
        // load-more animation, whatever its contents.
        if (model instanceof CollectJson) {

            loading = false;
            if (refreshManager != null) {
                refreshManager.finishRefreshAndLoad();
            }

            CollectJson result = (CollectJson) model;

            // Only the first page decides between the empty view and the list, and it resets the
            // delete label.
            if (page == 1) {
                if (result.data == null || result.data.size() == 0) {
                    FeedViewHelper.showEmptyOrError(true, R.drawable.nav_load_error_n, R.drawable.nav_load_error,
                            isNight, hasData, netErrorLlay, netErrorIv, netErrorTv);
                } else {
                    if (netErrorLlay != null)
                        netErrorLlay.setVisibility(View.GONE);
                    hasData = true;
                }
                String text = context.getResources().getString(R.string.delete);
                deleteConfirm.setText(text);
            }

            // An empty later page leaves page unchanged, so the next load-more asks for the same
            // page again. A non-empty page goes to the adapter with its page number, and then page
            // is advanced; after page 1 loads, the next load-more asks for page 2.
            if (!EmptyUtils.isEmptyList(result.data)) {
                adapter.setData(result, page);
                page++;
            }
        }
    }

    /**
     * Any failed request, whether a page load or a delete, clears both flags so the next attempt
     * is not blocked. The error view shows only when the list is empty.
     */
    @Override
    public void showError(String message) {
        if (loading) {
            loading = false;
        }
        if (deleting) {
            deleting = false;
        }
        if (refreshManager != null) {
            refreshManager.finishRefreshAndLoad();
        }

        if (adapter != null && adapter.getItemCount() == 0) {
            FeedViewHelper.showEmptyOrError(true, R.drawable.nav_load_error_n, R.drawable.nav_load_error,
                    isNight, hasData, netErrorLlay, netErrorIv, netErrorTv);
        }
    }
}
