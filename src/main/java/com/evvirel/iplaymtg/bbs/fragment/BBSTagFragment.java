/*
 * Shows a two-pane tag screen: the left list holds one entry per non-empty tag class, and the
 * right list holds each class header followed by that class's tags. onCreateView reads
 * preferences, creates the presenter, opens the seed database and registers a local broadcast
 * receiver, then builds both adapters, loads followed tag ids from the database, applies the theme
 * and subscribes to the event bus. onViewCreated starts the network load, and the presenter
 * returns its results through showData or showError. The followed set lives in tagIds as
 * comma-terminated ids such as "3,7,". It is compared with savedTagIds to decide whether to send
 * it, and it is written to the database without the trailing comma.
 */
package com.evvirel.iplaymtg.bbs.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseFragment;
import com.evvirel.iplaymtg.news.adapter.SeedLeftAdapter;
import com.evvirel.iplaymtg.news.adapter.TagRightAdapter;
import com.evvirel.iplaymtg.news.bean.RsTagClazzBean;
import com.evvirel.iplaymtg.news.bean.RsTagClazzJson;
import com.evvirel.iplaymtg.news.bean.RsTagClazzSimpleBean;
import com.evvirel.iplaymtg.news.bean.RsTagListBean;
import com.evvirel.iplaymtg.news.bean.SeedBean;
import com.evvirel.iplaymtg.news.bean.SeedTagBean;
import com.evvirel.iplaymtg.news.bean.UserSeedsJson;
import com.evvirel.iplaymtg.tool.NetWorkUtilss;
import com.evvirel.iplaymtg.user.bean.HandleEvent;

import app.database.SeedDatabaseManager;
import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.util3.AnalyticsTracker;
import app.util3.AppUtils;
import app.util3.EmptyUtils;
import app.util3.EventTracker;
import app.util3.DeepLinkRouter;
import app.util3.FeedViewHelper;
import app.util3.LoadingDialogs;
import app.util3.EventBus;
import app.util3.ToastUtils;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class BBSTagFragment extends BaseFragment implements DataErrorView {
    @Bind(R.id.module_list)
    public RecyclerView leftRv;
    @Bind(R.id.topic_main)
    public RecyclerView rightRv;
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
    private View rootView;
    private SharedPreferences prefs;
    private SeedLeftAdapter leftAdapter;
    private TagRightAdapter rightAdapter;
    private ArrayList<SeedBean> seedBeans = new ArrayList<>();
    private UserPresenter tagPresenter;
    private boolean nightMode;
    private String token;
    private LinearLayoutManager layoutManager;
    /**
     * Flat list in which a class header item is followed by that class's tag items. Header
     * positions hold the class index, and the scroll listener skips any item whose getPosition()
     * returns -1.
     */
    private ArrayList<RsTagListBean> rightItems = new ArrayList<>();
    /**
     * One entry per non-empty class, whose position is the index of that class's header in
     * rightItems.
     */
    private ArrayList<RsTagClazzSimpleBean> leftItems = new ArrayList<>();
    private boolean hasData;
    /**
     * Tag id of the pending follow action. It is set by onFollowClick or onSeedTagEvent and read
     * when showData receives the confirming HandleEvent.
     */
    private int selectedTagId = -1;
    private Context context;
    private Dialog loadingDialog;
    private HashMap<String, Object> params = new HashMap<>();
    private EventBus rxBus;
    /**
     * Current followed ids, each followed by a comma, e.g. "3,7,"; saveTagIds relies on the
     * trailing comma.
     */
    private String tagIds;
    /**
     * Snapshot compared against tagIds in onTagsChanged. It is set from the database at start and
     * again when the INTERESTS event arrives.
     */
    private String savedTagIds;
    private SeedDatabaseManager seedDb;
    /**
     * Adapter position of the item clicked last, passed to rightAdapter.updateFollow in showData.
     */
    private int selectedPosition;
    private StateReceiver stateReceiver;

    /**
     * Registered in initData for three local actions. Login and registration re-read the token and
     * reload the list, and the night toggle re-reads isNight and applies the theme again.
     */
    public class StateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("Change_Login_State".equals(action) || "user_regist_success".equals(action)) {
                token = prefs.getString("Token", "");
                updateNetView();
            } else if ("Change_Night_State".equals(action)) {
                nightMode = prefs.getBoolean("isNight", false);
                applyTheme();
            }
        }
    }

    /**
     * The order matters: initData supplies context and presenter, initViews creates the adapters
     * that applyTheme dereferences, and loadFollowedTags fills tagIds before any follow click
     * reads it.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tags_layout, null);
        ButterKnife.bind(this, rootView);
        initData();
        initViews();
        loadFollowedTags();
        applyTheme();
        subscribeEvents();
        return rootView;
    }

    /**
     * Example of a follow with tagId "9": tagIds "3,7" gets a comma first and becomes "3,7,9,",
     * while "" becomes "9,". An unfollow of "9" splits "3,9,7," and rebuilds it as "3,7,",
     * dropping empty pieces and every copy of the id. Either way, each left item has add() or
     * minus() called on it before the left list is redrawn.
     */
    private void updateFollowedTags(boolean isSeed, String tagId) {
        if (isSeed) {
            StringBuilder tagBuilder = new StringBuilder(tagIds);
            if (!tagIds.isEmpty() && !tagIds.endsWith(",")) {
                tagBuilder.append(",");
            }
            tagIds = tagBuilder.append(tagId).append(",").toString();
            for (RsTagClazzSimpleBean item : leftItems) {
                item.add();
            }
            leftAdapter.notifyDataSetChanged();
        } else {
            String[] split = tagIds.split(",");
            StringBuilder allTagBuilder = new StringBuilder();
            for (String string : split) {
                if (!EmptyUtils.isEmptyString(string) && !tagId.equals(string)) {
                    allTagBuilder.append(string).append(",");
                }
            }
            tagIds = allTagBuilder.toString();
            for (RsTagClazzSimpleBean item : leftItems) {
                item.minus();
            }
            leftAdapter.notifyDataSetChanged();
        }
    }

    /**
     * When the network is up, the presenter refresh answers later through showData or showError.
     * Offline, the loading cover is hidden here and the network-error panel is shown.
     */
    private void updateNetView() {
        //网络正常时才加载
        if (NetWorkUtilss.isNetworkAvailable(context)) {
            tagPresenter.refreshBbsList();
        } else {
            FeedViewHelper.fadeOutHide(loadingRlay);
            FeedViewHelper.showEmptyOrError(false, R.drawable.net_error_n, R.drawable.net_error,
                    nightMode, hasData, netErrorLlay, netErrorIv, netErrorTv);
        }
    }

    /**
     * Reads the followed seeds from the local tables in orderNum order and skips null rows. Seeds
     * with ids 5 and 12 give "5,12,", and tagIds and savedTagIds start equal so that no send is
     * triggered until something changes.
     */
    private void loadFollowedTags() {
        seedBeans.clear();
        seedBeans.addAll(seedDb.querySeeds("select a.* from tags_table a ,user_seed_table b  where a.id = b.seedId order by b.orderNum asc"));
        StringBuilder tagBuilder = new StringBuilder();
        for (SeedBean seed : seedBeans) {
            if (seed != null) {
                RsTagListBean tagListBean = new RsTagListBean();
                tagListBean.setTag(seed);
                tagListBean.setFollow(true);
                tagBuilder.append(seed.getId()).append(",");
            }
        }
        savedTagIds = tagBuilder.toString();
        tagIds = savedTagIds;
    }

    /**
     * Must run first in onCreateView, because every later step uses context, prefs or
     * tagPresenter. The receiver registered here is unregistered in onDestroy.
     */
    private void initData() {
        context = getActivity();
        prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        nightMode = prefs.getBoolean("isNight", false);
        token = prefs.getString("Token", "");
        tagPresenter = new UserPresenter(this, context);
        seedDb = SeedDatabaseManager.getInstance(context);
        seedDb.open();

        stateReceiver = new StateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Change_Login_State");
        intentFilter.addAction("Change_Night_State");
        intentFilter.addAction("user_regist_success");
        LocalBroadcastManager.getInstance(context).registerReceiver(stateReceiver, intentFilter);
    }

    /**
     * Receives every bus event and acts only on SeedTagBean, updating tagIds and the right
     * adapter's follow mark for that tag id. Any other event type is ignored.
     */
    private void onSeedTagEvent(Object event) throws Throwable {
        if (event instanceof SeedTagBean) {
            SeedTagBean tagBean = (SeedTagBean) event;
            selectedTagId = tagBean.getTagId();
            updateFollowedTags(tagBean.isSeed(), String.valueOf(selectedTagId));
            rightAdapter.updateFollowState(tagBean.isSeed(), selectedTagId);
        }
    }

    /**
     * Hides the error panel before retrying, so a failed retry can show the panel again.
     */
    private void onRetryClick(Object v) throws Throwable {
        netErrorLlay.setVisibility(View.GONE);
        updateNetView();
    }

    /**
     * The left item's position is the header index in rightItems (set in showData), so an offset
     * of 0 puts that header at the top of the right list.
     */
    private void scrollToClazz(RsTagClazzSimpleBean clickItem) {
        layoutManager.scrollToPositionWithOffset(clickItem.getPosition(), 0);
    }

    /**
     * Subscribes with Object.class, so filtering happens in onSeedTagEvent. The disposable is
     * released when onDestroy unregisters this fragment from the bus.
     */
    private void subscribeEvents() {
        rxBus = EventBus.getInstance();
        subscribe(Object.class, (Consumer<Object>) bus -> {
            onSeedTagEvent(bus);
        });
    }

    /**
     * Called from onCreateView and whenever the night-mode broadcast arrives, after both adapters
     * exist.
     */
    private void applyTheme() {
        leftAdapter.setNightMode(nightMode);
        rightAdapter.setNightMode(nightMode);
        if (nightMode) {
            netErrorLlay.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            loadingRlay.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            loadingIv.setImageResource(R.drawable.bbs_cover_n);
            rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_000000));
        } else {
            netErrorLlay.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
            loadingRlay.setBackgroundColor(context.getResources().getColor(R.color.color_ff));
            loadingIv.setImageResource(R.drawable.bbs_cover);
            rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_f9f9f9));
        }
        //布局显示时才执行显示
        if (netErrorLlay.isShown()) {
            // Only a visible panel is redrawn. When online, the load-error image is used only if
            // the right list is still empty. When offline, the network-error image is used.
            if (NetWorkUtilss.isNetworkAvailable(context)) {
                if (rightAdapter != null && rightAdapter.getItemCount() == 0) {
                    FeedViewHelper.showEmptyOrError(true, R.drawable.nav_load_error_n, R.drawable.nav_load_error,
                            nightMode, hasData, netErrorLlay, netErrorIv, netErrorTv);
                }
            } else {
                FeedViewHelper.showEmptyOrError(false, R.drawable.net_error_n, R.drawable.net_error,
                        nightMode, hasData, netErrorLlay, netErrorIv, netErrorTv);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        trackPageView();
    }

    /**
     * Starts the first load only after onCreateView has bound and set up the views.
     */
    @Override
    public void onViewCreated(View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateNetView();
    }

    /**
     * Logs a page view each time the fragment becomes visible to the user, in addition to the one
     * logged in onResume.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            trackPageView();
        }
    }

    private void trackPageView() {
        AnalyticsTracker.getInstance().trackSimpleEvent(context, "tag_square_pageview");
    }

    /**
     * The quiet loading dialog created here is shown before follow requests and dismissed in
     * showData, showError or updateSubscription.
     */
    private void initViews() {
        loadingDialog = LoadingDialogs.createLoadingDialogQuiet(context);
        leftAdapter = new SeedLeftAdapter(context);
        leftRv.setLayoutManager(new LinearLayoutManager(context));
        leftRv.setAdapter(leftAdapter);

        AppUtils.subscribeThrottledClick(netErrorLlay, v -> {
            onRetryClick(v);
        });

        leftAdapter.setSelectListener(item -> {
            scrollToClazz(item);
        });
        rightAdapter = new TagRightAdapter(context, Glide.with(this), rightRv, new TagRightAdapter.OnTagActionListener() {
            @Override
            public void onTagClick(SeedBean seedBean, int position) {
                if (seedBean != null && !EmptyUtils.isEmptyString(seedBean.getUrl())) {
                    DeepLinkRouter.openUrlWithMode(context, seedBean.getUrl(), 2);
                }
            }

            @Override
            public void onFollowClick(int tagId, boolean isSeed, int position) {
                // When isSeed is true, at most one id remains in the list and tagIds contains this
                // id, the method shows a toast and returns without calling the presenter or
                // showing the dialog.
                String[] split = AppUtils.joinAndSplit(tagIds.split(","));
                List<String> tags = new ArrayList<>(Arrays.asList(split));
                if (isSeed && tags.size() <= 1 && tagIds.contains(String.valueOf(tagId))) {
                    ToastUtils.showToastWithAppContext(context.getString(R.string.atlast_subscribe_one_tag));
                    return;
                }
                loadingDialog.show();
                // Stores the id and position so that showData can apply the result once the
                // presenter confirms it.
                selectedTagId = tagId;
                selectedPosition = position;
                if (isSeed) {
                    tagPresenter.setFollowStatus(token, tagId);
                    EventTracker.getInstance().trackTopicSquareTabClick(context, String.valueOf(tagId), 0, params);
                } else {
                    tagPresenter.setUserAuthority(token, tagId);
                    AppUtils.showNotificationDialog(getActivity(), prefs, nightMode, false);
                    EventTracker.getInstance().trackTopicSquareTabClick(context, String.valueOf(tagId), 1, params);
                }
            }

            @Override
            public void onTopFollowBound(boolean used, View view) {
            }

            // Rebuilds tagIds from the followed items in the adapter's list. It saves the ids when
            // they differ from savedTagIds, comparing after collapseRepeatedChars on both sides.
            // Example: saved "3,7," and new "3,7,9," are saved and then sent through
            // checkUserExists. savedTagIds catches up only when showData gets INTERESTS, so the
            // send repeats on each change until then. An empty list leaves tagIds unchanged but
            // still runs the send check.
            @Override
            public void onTagsChanged(List<RsTagListBean> newTagIds) {
                try {
                    if (!EmptyUtils.isEmptyList(newTagIds)) {
                        StringBuilder allId = new StringBuilder();
                        for (int i = 0; i < newTagIds.size(); i++) {
                            if (newTagIds.get(i) != null) {
                                RsTagListBean item = newTagIds.get(i);
                                if (item != null && item.getTag() != null && item.isFollow()) {
                                    allId.append(item.getTag().getId()).append(",");
                                }
                            }
                        }
                        tagIds = allId.toString();
                        //如果关注的标签发生变化，则保存已关注列表(压缩特殊字符串用于比较)
                        if (!AppUtils.collapseRepeatedChars(savedTagIds).equals(AppUtils.collapseRepeatedChars(tagIds))) {
                            saveTagIds();
                        }
                    }
                    //如果关注的标签发生变化，则发送关注列表(压缩特殊字符串用于比较)
                    if (!AppUtils.collapseRepeatedChars(savedTagIds).equals(AppUtils.collapseRepeatedChars(tagIds))) {
                        loadingDialog.show();
                        tagPresenter.checkUserExists(tagIds);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // layoutManager is kept in a field because scrollToClazz and the scroll listener both use
        // it.
        rightRv.setLayoutManager(layoutManager = new LinearLayoutManager(context));
        rightRv.setAdapter(rightAdapter);
        // Keeps the left selection in step with the right list. If the first visible item is the
        // header of class 2 and its top minus dy is still above 0, class 1 is selected; otherwise
        // class 2 is selected. When the last item of rightItems is visible, the last left entry is
        // selected.
        rightRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastPosition = -1;
            private View lastView = null;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstPostion = layoutManager.findFirstVisibleItemPosition();
                int lastPostion = layoutManager.findLastVisibleItemPosition();
                if (rightItems.get(firstPostion).getPosition() != -1) {
                    lastPosition = rightItems.get(firstPostion).getPosition();
                    lastView = layoutManager.findViewByPosition(firstPostion);
                    if (lastView != null) {
                        if (lastView.getTop() - dy > 0) {
                            leftAdapter.setSelectedPosition(lastPosition > 0 ? lastPosition - 1 : lastPosition);
                        } else {
                            leftAdapter.setSelectedPosition(lastPosition);
                        }
                    }
                }
                if (lastPostion == (rightItems.size() - 1)) {
                    leftAdapter.setSelectedPosition(leftItems.size() - 1);
                }
            }
        });
    }

    /**
     * Applies the follow change to tagIds and the left items, then persists it. The dialog is
     * dismissed in finally even when the update throws.
     */
    private void updateSubscription(boolean isSeed, String seedId) {
        try {
            updateFollowedTags(isSeed, seedId);
            saveTagIds();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Drops the last character, the trailing comma: "3,7," is saved as "3,7", and an empty tagIds
     * is saved as "".
     */
    private void saveTagIds() {
        UserSeedsJson json = new UserSeedsJson();
        json.setSeedIds(EmptyUtils.isEmptyString(tagIds) ? "" : tagIds.substring(0, tagIds.length() - 1));
        seedDb.saveUserSeeds(json);
    }

    /**
     * Errors from the subscriber are logged instead of ending the subscription. The disposable is
     * tied to this fragment so that rxBus.unregister(this) can release it.
     */
    public void subscribe(Class type, Consumer onNext) {
        Disposable disposable = rxBus.subscribeWithErrorHandler(type, onNext, throwable -> {
            Log.e("NewsMainPresenter", throwable.toString());
        });
        rxBus.addDisposable(this, disposable);
    }

    /**
     * Detaches the presenter, closes the dialog, unregisters the receiver registered in initData
     * and drops the bus subscriptions.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tagPresenter != null) {
            tagPresenter.detachView();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (stateReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(stateReceiver);
        }
        if (rxBus != null) {
            rxBus.unregister(this);
        }
    }

    @Override
    public void showData(Object data) {
        if (data instanceof RsTagClazzJson) {
            try {
                RsTagClazzJson o = (RsTagClazzJson) data;
                FeedViewHelper.fadeOutHide(loadingRlay);
                // An empty class list shows the empty view and returns early, leaving the lists as
                // they were.
                if (EmptyUtils.isEmptyList(o.getClazz_tags())) {
                    FeedViewHelper.showEmptyOrError(true, R.drawable.nav_load_error_n, R.drawable.nav_load_error,
                            nightMode, hasData, netErrorLlay, netErrorIv, netErrorTv);
                    return;
                }
                hasData = true;
                if (netErrorLlay.isShown()) {
                    netErrorLlay.setVisibility(View.GONE);
                }
                rightItems.clear();
                leftItems.clear();
                // clazzId counts only non-empty classes, so it equals the left index. Classes A (2
                // tags), B (0 tags) and C (3 tags) give rightItems [hA,a1,a2,hC,c1,c2,c3]. The
                // left entries then get positions 0 and 3, and the headers get 0 and 1.
                int clazzId = 0;
                for (RsTagClazzBean clazzBean : o.getClazz_tags()) {
                    if (EmptyUtils.isEmptyList(clazzBean.getTags())) {
                        continue;
                    }
                    RsTagClazzSimpleBean simpleClazz = new RsTagClazzSimpleBean();
                    simpleClazz.setTitle(clazzBean.getClazz());
                    simpleClazz.setPosition(rightItems.size());
                    simpleClazz.setId(clazzId);
                    leftItems.add(simpleClazz);
                    RsTagListBean rightClzz = new RsTagListBean();
                    rightClzz.setClazz(clazzBean.getClazz());
                    rightClzz.setPosition(clazzId);
                    // The first non-empty class is taken as the followed list. Its tag ids replace
                    // tagIds and are saved straight away, but savedTagIds is left unchanged.
                    if (clazzId == 0) {
                        //默认第一项为我的关注，赋值关注的个数
                        rightClzz.setSize(clazzBean.getTags().size());
                        StringBuilder tagBuilder = new StringBuilder();
                        for (RsTagListBean item : clazzBean.getTags()) {
                            tagBuilder.append(item.getTag().getId()).append(",");
                        }
                        tagIds = tagBuilder.toString();
                        saveTagIds();
                    }
                    rightItems.add(rightClzz);
                    rightItems.addAll(clazzBean.getTags());
                    clazzId++;
                }
                leftAdapter.setItems(leftItems);
                // This passes the header index of the second class. With fewer than two non-empty
                // classes, the first section runs to the end of rightItems.
                rightAdapter.setTags(rightItems, leftItems.size() > 1 ? leftItems.get(1).getPosition() : rightItems.size());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (data instanceof HandleEvent) {
            HandleEvent handleEvent = (HandleEvent) data;
            // SEED_TAG adds selectedTagId and CANCEL_SEED_TAG removes it. Each then marks the item
            // at selectedPosition and reposts the event with a SeedTagBean attached.
            if (handleEvent.getEventType() == HandleEvent.EventType.SEED_TAG) {
                updateSubscription(true, String.valueOf(selectedTagId));
                rightAdapter.updateFollow(true, selectedPosition);
                handleEvent.setObject(new SeedTagBean(selectedTagId, true));
                EventBus.getInstance().post(handleEvent);
            } else if (handleEvent.getEventType() == HandleEvent.EventType.CANCEL_SEED_TAG) {
                updateSubscription(false, String.valueOf(selectedTagId));
                rightAdapter.updateFollow(false, selectedPosition);
                handleEvent.setObject(new SeedTagBean(selectedTagId, false));
                EventBus.getInstance().post(handleEvent);
            } else if (handleEvent.getEventType() == HandleEvent.EventType.INTERESTS) {
                // The server has accepted the list, so savedTagIds catches up and onTagsChanged
                // stops resending the same ids.
                savedTagIds = tagIds;
                EventBus.getInstance().post(handleEvent);
            }
        }
        // Runs for every data type, except when the empty-list case above has already returned.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Always shows the message and hides the dialog and loading cover. The load-error view appears
     * only for "bbs_tag_error" while the right list is empty.
     */
    @Override
    public void showError(String error) {
        ToastUtils.showToastMessage(context, error);
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        FeedViewHelper.fadeOutHide(loadingRlay);
        if (!EmptyUtils.isEmptyString(error) && error.equals("bbs_tag_error") && rightAdapter != null && rightAdapter.getItemCount() == 0) {
            FeedViewHelper.showEmptyOrError(true, R.drawable.nav_load_error_n, R.drawable.nav_load_error,
                    nightMode, hasData, netErrorLlay, netErrorIv, netErrorTv);
        }
    }

}
