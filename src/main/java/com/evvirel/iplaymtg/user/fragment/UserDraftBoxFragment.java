/*
 * Shows the user's saved drafts in a pull-to-refresh list, fetched page by page through
 * UserPresenter and drawn by the inner DraftAdapter. Fetched pages collect in richDrafts, and
 * drafts, the list the adapter reads, is rebuilt from it after every fetch, deletion or removal
 * event. Edit mode reveals per-row selection icons and a bottom delete bar. Confirming a delete
 * sends the selected ids to the presenter and prunes them locally. The "rich" argument fixes the
 * mode, which picks the draft type requested and the editor that opens a draft.
 */
package com.evvirel.iplaymtg.user.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.bbs.activity.PostTopicActivity;
import com.evvirel.iplaymtg.bbs.activity.RichWebViewActivity;
import com.evvirel.iplaymtg.common.base.BaseFragment;
import com.evvirel.iplaymtg.common.bean.HttpOkJson;
import com.evvirel.iplaymtg.tool.NetWorkUtilss;
import com.evvirel.iplaymtg.user.activity.UserDraftBoxActivity;
import com.evvirel.iplaymtg.user.bean.DraftCommonInterface;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.user.bean.RichDraftBean;
import com.evvirel.iplaymtg.user.bean.RichDraftBeanJson;
import com.evvirel.iplaymtg.user.bean.UserDraftBean;
import com.evvirel.iplaymtg.view.YDialog;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import app.database.LocalDataStore;
import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.util3.ActionConsumer;
import app.util3.AppUtils;
import app.util3.DateUtils;
import app.util3.EmptyUtils;
import app.util3.EventTracker;
import app.util3.FeedViewHelper;
import app.util3.EventBus;
import app.util3.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Also acts as the presenter's DataErrorView: fetch and delete replies arrive in showData, and
 * failures arrive in showError.
 */
public class UserDraftBoxFragment extends BaseFragment implements View.OnClickListener, DataErrorView {

    private SharedPreferences prefs;

    /**
     * Read once from preferences in initData. Every colour and icon choice below branches on it.
     */
    private boolean isNight;

    private Context context;

    @Bind(R.id.netErrorLlay)
    public LinearLayout netErrorLlay;

    @Bind(R.id.netErrorIv)
    public ImageView netErrorIv;

    @Bind(R.id.netErrorTv)
    public TextView netErrorTv;

    /**
     * Opened in initData and closed in onDestroyView.
     */
    private LocalDataStore localDataStore;

    private ListView listView;

    private DraftAdapter adapter;

    private YDialog deleteDialog, editDialog;

    private LinearLayout deleteLayout;

    private TextView deleteCancel, deleteConfirm;

    private UserPresenter presenter;

    private SmartRefreshLayout refreshLayout;

    /**
     * loading blocks overlapping fetches until showData or showError clears it. hasData is only
     * ever set true, in updateEmptyState, and is handed to FeedViewHelper.
     */
    private boolean loading, hasData;

    /**
     * Values for mode, chosen once from the "rich" argument.
     */
    private final int modeGeneral = 0;

    private final int modeRich = 1;

    private int mode;

    /**
     * While true, rows show a selection icon and a row click toggles selection instead of opening
     * the draft.
     */
    private boolean editMode = false;

    /**
     * What the adapter displays; rebuilt from richDrafts after each change, except for the
     * immediate removal on delete confirm.
     */
    private List<DraftCommonInterface> drafts = new ArrayList<>();// 草稿列表

    /**
     * Drafts toggled on in edit mode, in click order; emptied by cancel, by toggleEditMode and
     * after a delete.
     */
    private List<DraftCommonInterface> selectedDrafts = new ArrayList<>(); // 选中列表

    /**
     * Ids of the last delete request, kept so the HttpOkJson reply can prune richDrafts.
     */
    private List<Integer> selectedIds = new ArrayList<>();

    /**
     * Every page fetched so far; a page-1 reply replaces it, and later pages append to it.
     */
    private List<RichDraftBean> richDrafts = new ArrayList<>();

    /**
     * Next page to request; 0 until the first refresh sets it to 1.
     */
    private int page = 0;

    /**
     * Passed to each tracking call.
     */
    private HashMap<String, Object> params = new HashMap<>();

    /**
     * Adapter over drafts. Selection clicks update the row icon directly, while mode and list
     * changes go through notifyDataSetChanged.
     */
    public class DraftAdapter extends BaseAdapter {

        public class ViewHolder {

            public TextView reviewText, sourceText, timeText;

            public RelativeLayout deleteLayout;

            private ImageView deleteIcon;

            private LinearLayout itemLayout;

            private View divider;
        }

        @Override
        public int getCount() {
            return drafts.size();
        }

        @Override
        public Object getItem(int position) {
            return drafts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New rows are inflated and their child views cached in a ViewHolder stored as the
            // tag; recycled rows reuse that holder.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.user_draft_act_layout, null);
                holder.reviewText = (TextView) convertView.findViewById(R.id.article_review);
                holder.sourceText = (TextView) convertView.findViewById(R.id.draft_come);
                holder.timeText = (TextView) convertView.findViewById(R.id.user_time);
                holder.deleteLayout = convertView.findViewById(R.id.delete_draft_rl);
                holder.deleteIcon = convertView.findViewById(R.id.delete_draft_item);
                holder.itemLayout = convertView.findViewById(R.id.itembg);
                holder.divider = convertView.findViewById(R.id.lineView);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Binding treats every item as a RichDraftBean. Any exception is printed, and the row
            // is returned as it stood.
            try {
                DraftCommonInterface draftBean = drafts.get(position);
                RichDraftBean rich = (RichDraftBean) draftBean;
                // An empty title falls back to the simple content.
                holder.sourceText.setText(TextUtils.isEmpty(rich.getTitle()) ? rich.getSimpleContent() : rich.getTitle());
                // created_at is in seconds, and multiplying by 1000L gives milliseconds, e.g. 1700
                // becomes 1700000. The long literal keeps large values from overflowing int.
                holder.timeText.setText(DateUtils.formatDotDateStrict(rich.getCreated_at() * 1000L));
                // With neither a title nor contents, the row shows the article_release string
                // instead of an empty line.
                if (EmptyUtils.isEmptyString(rich.getTitle()) && EmptyUtils.isEmptyString(rich.getContents())) {
                    holder.reviewText.setText(R.string.article_release);
                } else {
                    holder.reviewText.setText(TextUtils.isEmpty(rich.getTitle())?rich.getSimpleContent():rich.getTitle());
                }
                // Listeners are reset on every bind, so a recycled row acts on the draft now at
                // its position.
                holder.itemLayout.setOnClickListener(v -> onItemClick(draftBean, holder, rich, v));
                if (editMode) {
                    holder.deleteLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.deleteLayout.setVisibility(View.GONE);
                }
                holder.deleteIcon.setOnClickListener(v -> onDeleteClick(draftBean, holder, v));
                // The icon follows the stored isIsSelect flag, so selection survives scrolling and
                // redraws.
                if (draftBean.isIsSelect()) {
                    if (isNight) {
                        holder.deleteIcon.setImageResource(R.drawable.nav_draft_select_night);
                    } else {
                        holder.deleteIcon.setImageResource(R.drawable.nav_draft_select);
                    }
                } else {
                    if (isNight) {
                        holder.deleteIcon.setImageResource(R.drawable.nav_draft_unselect_night);
                    } else {
                        holder.deleteIcon.setImageResource(R.drawable.nav_draft_unselect);
                    }
                }
                // Night colours are only applied, never reverted; isNight does not change during
                // this view's life.
                if (isNight) {
                    holder.sourceText.setTextColor(context.getResources().getColor(R.color.color_787878));
                    holder.timeText.setTextColor(context.getResources().getColor(R.color.color_787878));
                    holder.reviewText.setTextColor(context.getResources().getColor(R.color.night_title_color));
                    holder.divider.setBackgroundColor(context.getResources().getColor(R.color.color_282828));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        private void onItemClick(DraftCommonInterface draftBean, ViewHolder holder, RichDraftBean rich, View view) {
            if (editMode) {
                toggleSelect(draftBean, holder);
            } else {
                //当前是否在编辑草箱
                //点击item,dialog
                UserDraftBoxActivity activity = (UserDraftBoxActivity) requireActivity();
                // When the host activity reports hasChange, opening waits for confirmation in the
                // edit dialog.
                if (activity.hasChange) {
                    showEditDialog(rich);
                    return;
                }
                openDraft(rich);
            }
        }

        private void onDeleteClick(DraftCommonInterface draftBean, ViewHolder holder, View view) {
            toggleSelect(draftBean, holder);
        }

        /**
         * Posts SEND_POST_CLOSE on the event bus before launching an editor, then logs the choice
         * in either mode.
         */
        public void openDraft(RichDraftBean rich) {
            if (rich == null) return;
            HandleEvent handleEvent = new HandleEvent();
            handleEvent.setEventType(HandleEvent.EventType.SEND_POST_CLOSE);
            EventBus.getInstance().post(handleEvent);
            // Rich mode opens RichWebViewActivity with the draft's post_id under "richId"; general
            // mode hands the whole bean to PostTopicActivity.
            if (mode == modeRich) {
                EventTracker.getInstance().trackCreateFromDraft(context, String.valueOf(rich.getPost_id()), false,
                        true, null, "", true, params);
                Intent intent = new Intent(context, RichWebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("richId", rich.getPost_id());

                intent.putExtras(bundle);
                context.startActivity(intent);
            } else {
                openPostTopic(rich);
            }
            EventTracker.getInstance().trackChoseEditDraft(context, String.valueOf(rich.getPost_type()),
                    rich.getPost_id(), params);
        }

        private void openPostTopic(RichDraftBean rich) {
            PostTopicActivity.startWithRichDraft(context, rich);
        }

        /**
         * Reads the flag before changing anything, updates selectedDrafts and the icon to match
         * the new state, and flips the flag last. Flipping it first would invert both.
         */
        private void toggleSelect(DraftCommonInterface draftBean, ViewHolder holder) {
            if (draftBean.isIsSelect()) {
                selectedDrafts.remove(draftBean);
                if (isNight) {
                    holder.deleteIcon.setImageResource(R.drawable.nav_draft_unselect_night);
                } else {
                    holder.deleteIcon.setImageResource(R.drawable.nav_draft_unselect);
                }
            } else {
                selectedDrafts.add(draftBean);
                if (isNight) {
                    holder.deleteIcon.setImageResource(R.drawable.nav_draft_select_night);
                } else {
                    holder.deleteIcon.setImageResource(R.drawable.nav_draft_select);
                }
            }
            draftBean.setIsSelect(!draftBean.isIsSelect());
        }
    }

    /**
     * Listens for RichDraftBean events and drops the matching draft from this list. Errors reach
     * an empty consumer and are ignored.
     */
    private void subscribeEvents() {
        EventBus.getInstance().addDisposable(this,
                EventBus.getInstance().subscribe4(
                        RichDraftBean.class,
                        new ActionConsumer<RichDraftBean>() {
                            @Override
                            public void accept(RichDraftBean event) throws Exception {
                                if (event == null) return;
                                // Post types 12 and 13 are acted on only in rich mode, and every
                                // other type only in general mode. Each mode's fragment therefore
                                // ignores events meant for the other list.
                                if (event.getPost_type() == 13 || event.getPost_type() == 12) {
                                    if (mode == modeRich) {
                                        removeRichDraft(event);
                                    }
                                } else {
                                    if (mode != modeRich) {
                                        removeRichDraft(event);
                                    }
                                }
                            }
                        },
                        new ActionConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                            }
                        }));

    }

    /**
     * Resets only each bean's flag, skipping null entries; callers empty selectedDrafts
     * themselves.
     */
    private void clearSelection() {
        if (EmptyUtils.isEmptyList(drafts)) return;
        for (int i = 0; i < drafts.size(); i++) {
            DraftCommonInterface bean = drafts.get(i);
            if (bean == null) continue;
            bean.setIsSelect(false);
        }
    }

    /**
     * Follows each selected id with a backtick, e.g. ids 5 and 9 give "5`9`". It records the ids
     * in selectedIds and passes the string to the presenter. With nothing selected the string is
     * empty and no request is sent.
     */
    private void deleteSelected() {
        int size = selectedDrafts.size();
        StringBuilder ids = new StringBuilder();
        selectedIds.clear();
        for (int i = 0; i < size; i++) {
            int id = selectedDrafts.get(i).getId();
            ids.append(id).append("`");
            selectedIds.add(id);
        }
        if (!TextUtils.isEmpty(ids)) {
            presenter.checkUserByName(ids.toString());
        }
    }

    private void loadDrafts(boolean refresh) {
        // Offline, the error view is shown and loading is left untouched, so a later retry is not
        // blocked.
        if (!NetWorkUtilss.isNetworkAvailable(context)) {
            FeedViewHelper.showEmptyOrError(false, R.drawable.net_error_n,
                    R.drawable.net_error, isNight, hasData, netErrorLlay, netErrorIv, netErrorTv);
            return;
        }
        // A fetch already in flight makes this a no-op until showData or showError resets loading.
        if (loading) return;
        loading = true;
        // A refresh restarts at page 1, whose reply clears richDrafts; a load-more asks for the
        // current page. Example: a refresh fetches page 1 of 30, a non-empty reply moves page to
        // 2, and the next load-more requests page 2.
        if (refresh) page = 1;
        String type = "general";
        if (mode == modeRich) {
            type = "rich";
        }
        presenter.fetchDraftList(type, page, 30);
    }

    private void initData() {
        context = getActivity();
        localDataStore = LocalDataStore.getInstance();
        localDataStore.openDatabase();
        // Night mode comes from the "iplaymtg" preferences and defaults to day.
        prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        isNight = prefs.getBoolean("isNight", false);

        Bundle bundle = getArguments();//从activity传过来的Bundle
        // getArguments must be non-null. A missing "rich" key reads false, giving general mode.
        boolean type = bundle.getBoolean("rich");
        mode = type ? modeRich : modeGeneral;
        // The presenter reports back through this fragment's showData and showError.
        presenter = new UserPresenter(this, context);
    }

    /**
     * Must run after ButterKnife.bind and initData, since it uses the bound error views, context
     * and isNight.
     */
    private void initViews(View rootView) {
        listView = (ListView) rootView.findViewById(R.id.user_col_list_lv);
        deleteLayout = (LinearLayout) rootView.findViewById(R.id.delete_ll);
        deleteCancel = (TextView) rootView.findViewById(R.id.delete_cancel);
        deleteConfirm = (TextView) rootView.findViewById(R.id.delete_confim);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);

        deleteCancel.setOnClickListener(this);
        deleteConfirm.setOnClickListener(this);
        adapter = new DraftAdapter();
        listView.setAdapter(adapter);

        if (isNight) {
            deleteLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.night_background_color));
            netErrorLlay.setBackgroundColor(ContextCompat.getColor(context, R.color.night_background_color));
        }
        // A throttled tap on the error view retries with a full refresh.
        AppUtils.subscribeThrottledClick(netErrorLlay, new ActionConsumer() {
            @Override
            public void accept(Object o) throws Throwable {
                loadDrafts(true);
            }
        });
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The spinner closes at once; showData and showError finish it again when the
                // fetch ends.
                refreshlayout.finishLoadMore();
                loadDrafts(false);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Same pattern for pull-to-refresh: close the header, then reload from page 1.
                refreshlayout.finishRefresh();
                loadDrafts(true);
            }
        });
    }

    /**
     * Removes every fetched draft sharing the event's post_id, not only the first. It then
     * rebuilds drafts, redraws and updates the empty state.
     */
    private void removeRichDraft(RichDraftBean event) {
        Iterator<RichDraftBean> iterator = richDrafts.iterator();
        while (iterator.hasNext()) {
            RichDraftBean bean = iterator.next();
            if (bean.getPost_id() == event.getPost_id()) {
                iterator.remove();
            }
        }
        drafts.clear();
        drafts.addAll(richDrafts);
        adapter.notifyDataSetChanged();
        updateEmptyState();
    }

    /**
     * A non-empty list hides the error view; an empty one shows the empty-state image through
     * FeedViewHelper.
     */
    private void updateEmptyState() {
        if (drafts != null && drafts.size() != 0) {
            hasData = true;
            netErrorLlay.setVisibility(View.GONE);
        } else {
            FeedViewHelper.showEmptyOrError(true, R.drawable.nav_load_error_n,
                    R.drawable.nav_load_error, isNight, hasData, netErrorLlay, netErrorIv, netErrorTv);
        }
    }

    /**
     * The dialog is built once and reused, but its listener is replaced on each call so that
     * confirm opens the draft just clicked.
     */
    private void showEditDialog(RichDraftBean event) {
        if (editDialog == null) {
            editDialog = new YDialog(context, context.getString(R.string.draft_edit_toast), "", context.getString(R.string
                    .colo_confirm), context.getString(R.string.cancel), R.drawable.nav_error, 3);
        }
        editDialog.show();
        editDialog.setListener(new YDialog.ClickListenerInterface() {
            @Override
            public void onFirstButtonClick() {
                editDialog.dismiss();
                adapter.openDraft(event);
            }

            @Override
            public void onSecondButtonClick() {
                editDialog.dismiss();
            }

            @Override
            public void onCancelClick() {
                editDialog.dismiss();
            }
        });
    }

    /**
     * Leaving edit mode clears every flag, and notifyDataSetChanged redraws all rows to show or
     * hide their selection icon.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (editMode) {
            deleteLayout.setVisibility(View.VISIBLE);
        } else {
            deleteLayout.setVisibility(View.GONE);
            clearSelection();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Both branches empty selectedDrafts before switching, so a new edit session never starts with
     * earlier picks.
     */
    public void toggleEditMode() {
        if (editMode) {
            selectedDrafts.removeAll(selectedDrafts);
            setEditMode(false);
        } else {
            selectedDrafts.removeAll(selectedDrafts);
            setEditMode(true);
        }
    }

    /**
     * Given a UserDraftBean while the adapter exists, points drafts at a new empty list. The
     * adapter reads the field on each call, so it shows nothing until the next rebuild from
     * richDrafts.
     */
    public void onDraftChanged(Object o) {
        if (o instanceof UserDraftBean && adapter != null) {
            drafts = new ArrayList<>();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_cancel:
                // Cancel drops the picks and leaves edit mode, which also clears the flags.
                selectedDrafts.removeAll(selectedDrafts);
                setEditMode(false);
                break;
            case R.id.delete_confim:

                // Built on first use and reused; the listener is set again on every show.
                if (deleteDialog == null) {
                    deleteDialog = new YDialog(context, context.getString(R.string.delete_toast), "", context.getString(R.string.colo_confirm),
                            context.getString(R.string.cancel), R.drawable.nav_error, 3);
                }
                deleteDialog.show();
                deleteDialog.setListener(new YDialog.ClickListenerInterface() {
                    @Override
                    public void onFirstButtonClick() {
                        deleteDialog.dismiss();
                        // deleteSelected must run before selectedDrafts is emptied, since it reads
                        // the ids from it. drafts loses the selection at once, while richDrafts is
                        // pruned when the HttpOkJson reply reaches showData.
                        deleteSelected();
                        drafts.removeAll(selectedDrafts);
                        selectedDrafts.removeAll(selectedDrafts);
                        setEditMode(false);
                        updateEmptyState();
                    }

                    @Override
                    public void onSecondButtonClick() {
                        deleteDialog.dismiss();
                    }

                    @Override
                    public void onCancelClick() {
                        deleteDialog.dismiss();
                    }
                });
                break;
        }
    }

    private View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The steps run in order: bind the error views, read settings and the presenter, wire the
        // views, fetch page 1, then subscribe to removal events.
        rootView = inflater.inflate(R.layout.draftbox_layout, container, false);
        ButterKnife.bind(this, rootView);
        initData();
        initViews(rootView);
        loadDrafts(true);
        subscribeEvents();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Releases what onCreateView set up: detaches the presenter, closes the database,
        // unregisters from the event bus and dismisses open dialogs.
        super.onDestroyView();
        if (presenter != null) {
            presenter.detachView();
        }
        if (localDataStore != null) {
            localDataStore.close();
        }
        EventBus.getInstance().unregister(this);
        if (editDialog != null && editDialog.isShowing()) {
            editDialog.dismiss();
        }
        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void showData(Object data) {
        // A draft-list reply clears loading and both spinners before merging the page.
        if (data instanceof RichDraftBeanJson) {
            loading = false;
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
            RichDraftBeanJson json = (RichDraftBeanJson) data;
            // page is 1 only after a refresh, so a refresh replaces earlier pages and a load-more
            // appends.
            if (page == 1) {
                richDrafts.clear();
            }
            richDrafts.addAll(json.getList());
            drafts.clear();
            drafts.addAll(richDrafts);
            adapter.notifyDataSetChanged();
            updateEmptyState();
            // The page advances only when the response's draft list is non-empty. An empty page
            // leaves the next load-more asking for the same page.
            if (!EmptyUtils.isEmptyList(json.getList())) page++;
        }

        // An HttpOkJson reply is treated as a completed delete: it shows a toast and drops each
        // fetched draft whose id is in selectedIds.
        if (data instanceof HttpOkJson) {
            ToastUtils.showToastMessage(context, context.getString(R.string.delete_success));
            if (!selectedIds.isEmpty()) {
                Iterator<RichDraftBean> iterator = richDrafts.iterator();
                while (iterator.hasNext()) {
                    RichDraftBean bean = iterator.next();
                    if (selectedIds.contains(bean.getId())) {
                        iterator.remove();
                    }
                }
            }
            // Rebuilding from richDrafts keeps drafts matching the pruned source list.
            drafts.clear();
            drafts.addAll(richDrafts);
            adapter.notifyDataSetChanged();
            updateEmptyState();

        }
    }

    @Override
    public void showError(String errorMsg) {
        // Clears loading and both spinners. The error view replaces the list only when nothing is
        // shown, so pages already loaded stay on screen.
        loading = false;
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        if (adapter != null && adapter.getCount() == 0) {
            FeedViewHelper.showEmptyOrError(true, R.drawable.nav_load_error_n,
                    R.drawable.nav_load_error, isNight, hasData, netErrorLlay, netErrorIv, netErrorTv);
        }
    }
}
