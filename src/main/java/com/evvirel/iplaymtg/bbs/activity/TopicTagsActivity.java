/*
 * Lets the user pick topic tags, either one at a time or several for an existing post. onCreate
 * binds the views, reads the theme, mode and prior selection from preferences and the launch
 * intent, styles the screen, builds the tag adapter and asks the presenter for tags. The presenter
 * answers through showData or showError. In single mode a tap on a tag posts the choice as an
 * RsTagBusBean and closes the screen. In multi mode the confirm button sends the chosen ids for
 * the post, and a successful reply posts a RESET_TAG_SUCCESS HandleEvent before closing.
 */
package com.evvirel.iplaymtg.bbs.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.bbs.bean.BBSPostSendResultJson;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.news.adapter.TopicTagsAdapter;
import com.evvirel.iplaymtg.news.bean.ClazzAndRsTagBean;
import com.evvirel.iplaymtg.news.bean.RsTagBusBean;
import com.evvirel.iplaymtg.news.bean.SeedBean;
import com.evvirel.iplaymtg.news.bean.TagDataBean;
import com.evvirel.iplaymtg.user.bean.HandleEvent;

import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.util3.EmptyUtils;
import app.util3.ToastUtils;
import app.util3.StatusBarHelper;
import app.util3.AnalyticsTracker;
import app.util3.LoadingDialogs;
import app.util3.ScreenUtils;
import app.util3.EventBus;
import com.jakewharton.rxbinding4.view.RxView;
import kotlin.Unit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * @Features: 话题标签的展示与选择
 */
public class TopicTagsActivity extends BaseActivity implements DataErrorView, View.OnClickListener {
    @Bind(R.id.page)
    public LinearLayout page; // 装载该页布局的容器
    @Bind(R.id.topmenu)
    public RelativeLayout topmenu; // 装载标题栏的整体容器
    @Bind(R.id.toolbar)
    public RelativeLayout tb; // 标题栏所在容器
    /**
     * Spacer whose height initData sets to 100dp in multi mode and to 0 otherwise.
     */
    @Bind(R.id.top_bg)
    public View top_bg;
    /**
     * Visible only in multi mode; the night theme paints it black.
     */
    @Bind(R.id.divider)
    public View dv;
    @Bind(R.id.close_iv)
    public ImageView closeIv; // 关闭按钮
    @Bind(R.id.title_tv)
    public TextView titleTv; // 标题
    @Bind(R.id.recycler_view)
    public RecyclerView rv; // 存放所有tag的容器

    /**
     * The bottom bar and its two buttons are shown only in multi mode: cancel closes without
     * posting anything, and confirm submits the selection.
     */
    @Bind(R.id.cancel_tv)
    public TextView cancel_tv;
    @Bind(R.id.confirm_tv)
    public TextView confirm_tv;
    @Bind(R.id.bottom_ll)
    public LinearLayout bottom_ll;

    private TopicTagsAdapter adapter; // 展示tag的适配器
    /**
     * Shown while tags load, and dismissed by showData, showError or onDestroy, whichever comes
     * first.
     */
    private Dialog loadingDialog;
    /**
     * Created in initData with this activity as its view, so replies arrive in showData or
     * showError; it is detached in onDestroy.
     */
    private UserPresenter presenter;
    private SharedPreferences preferences;
    private boolean isNight = false; // 是否是夜间主题
    private Context context;
    /**
     * Set in onResume and read in onPause to report how long the screen was shown.
     */
    private long resumeTime; // 页面恢复显示的时间
    private static final String KEY_TAG_IDS = "tagIds";
    private static final String KEY_LIST_SELECTED = "listSelected";
    private static final String KEY_TYPE = "type";
    public static final int TYPE_SINGLE = 1;
    public static final int TYPE_MULTI = 2;
    /**
     * Falls back to TYPE_SINGLE when the intent carries no type.
     */
    private int type; // 状态
    private String tagIds; // 标签Ids
    /**
     * Replaced as a whole by the adapter callbacks, then read by confirm, by close and by the
     * success handler.
     */
    private List<SeedBean> selectedSeeds = new ArrayList<>();

    /**
     * Both default to 0 unless the screen was opened through startForPost; confirm sends them as
     * post_id and type.
     */
    private int postId, postType;
    private static final String KEY_POST_ID = "postId";
    private static final String KEY_POST_TYPE = "postType";

    /**
     * Must run after initData, because the adapter is built from context, isNight, tagIds and
     * selectedSeeds.
     */
    private void initViews() {
        titleTv.setText(R.string.selector_label);
        // throttleFirst handles only the first tap in each one-second window, so a quick double
        // tap posts the selection and finishes once.
        RxView.clicks(closeIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(event -> onCloseClicked(event));
        adapter = new TopicTagsAdapter(context, isNight, tagIds, selectedSeeds, new TopicTagsAdapter.TagsChangeListener() {
            @Override
            public void onSelected(List<SeedBean> dataList) {
                // Only single mode acts on a selection here: it stores the list, broadcasts it and
                // closes at once.
                if (TopicTagsActivity.this.type != TYPE_SINGLE) return;
                selectedSeeds = dataList;
                EventBus.getInstance().post(new RsTagBusBean(selectedSeeds));
                finish();
            }

            @Override
            public void onUnselected(List<SeedBean> dataList) {
                // Stores the list in either mode.
                selectedSeeds = dataList;
            }
        });
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
    }

    /**
     * The night branch also paints the bottom bar and divider black; the day branch leaves dv as
     * the layout defines it.
     */
    private void applyTheme() {
        if (isNight) {
            titleTv.setTextColor(getResources().getColor(R.color.color_ff));
            closeIv.setImageResource(R.drawable.new_back_n_up);
            tb.setBackgroundColor(getResources().getColor(R.color.night_background_color));
            page.setBackgroundColor(getResources().getColor(R.color.night_background_color));
            bottom_ll.setBackgroundColor(getResources().getColor(R.color.color_000000));
            dv.setBackgroundColor(getResources().getColor(R.color.color_000000));
        } else {
            tb.setBackgroundColor(getResources().getColor(R.color.white));
            titleTv.setTextColor(getResources().getColor(R.color.color_000000));
            closeIv.setImageResource(R.drawable.new_back);
            page.setBackgroundColor(getResources().getColor(R.color.white));
            bottom_ll.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Passes no selection list, so selectedSeeds stays empty until the user picks tags.
     */
    public static void startWithTagIds(Context context, String tagIds, int type) {
        Intent intent = new Intent(context, TopicTagsActivity.class);
        intent.putExtra(KEY_TAG_IDS, tagIds);
        intent.putExtra(KEY_TYPE, type);
        context.startActivity(intent);
    }

    /**
     * The list is cast to Serializable, so the list object passed in must implement it at runtime.
     * initData then builds tagIds from it.
     */
    public static void startWithSelection(Context context, List<SeedBean> listSelected, int type) {
        Intent intent = new Intent(context, TopicTagsActivity.class);
        intent.putExtra(KEY_LIST_SELECTED, (Serializable) listSelected);
        intent.putExtra(KEY_TYPE, type);
        context.startActivity(intent);
    }

    /**
     * The only launcher that passes postId and postType, which the multi-mode confirm request
     * needs.
     */
    public static void startForPost(Context context, List<SeedBean> listSelected, String tagIds, int type, int postId, int postType) {
        Intent intent = new Intent(context, TopicTagsActivity.class);
        intent.putExtra(KEY_LIST_SELECTED, (Serializable) listSelected);
        intent.putExtra(KEY_TAG_IDS, tagIds);
        intent.putExtra(KEY_TYPE, type);
        intent.putExtra(KEY_POST_ID, postId);
        intent.putExtra(KEY_POST_TYPE, postType);
        context.startActivity(intent);
    }

    /**
     * Must follow ButterKnife.bind, because it resizes and hides the bound views.
     */
    private void initData() {
        context = this;
        preferences = getSharedPreferences("iplaymtg", MODE_PRIVATE);
        isNight = preferences.getBoolean("isNight", false);
        token = preferences.getString("Token", "");
        Intent intent = getIntent();
        type = intent.getIntExtra(KEY_TYPE, TYPE_SINGLE);
        tagIds = intent.getStringExtra(KEY_TAG_IDS);
        postId = intent.getIntExtra(KEY_POST_ID, 0);
        postType = intent.getIntExtra(KEY_POST_TYPE, 0);
        // getExtras is checked for null first, because an intent with no extras at all returns
        // null.
        if (intent.getExtras() != null && intent.getExtras().get(KEY_LIST_SELECTED) != null) {
            selectedSeeds = (List<SeedBean>) intent.getExtras().get(KEY_LIST_SELECTED);
            // When no tagIds were passed, it is rebuilt from the selection, each id followed by a
            // tab. For example, ids 3 and 7 give "3\t7\t", with the trailing tab kept.
            if (TextUtils.isEmpty(tagIds)) {
                StringBuilder sb = new StringBuilder();
                for (SeedBean bean : selectedSeeds) {
                    sb.append(bean.getId()).append("\t");
                }
                tagIds = sb.toString();
            }
        }
        presenter = new UserPresenter(this, context);
        loadingDialog = LoadingDialogs.createLoadingDialogQuiet(context);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) top_bg.getLayoutParams();
        // For example, multi mode gets a 100dp spacer, converted to pixels, while single mode
        // collapses it to 0.
        params.height = ScreenUtils.dp2px(context, type == TYPE_MULTI ? 100.0F : 0.0F);
        dv.setVisibility(type == TYPE_MULTI ? View.VISIBLE : View.GONE);
        bottom_ll.setVisibility(type == TYPE_MULTI ? View.VISIBLE : View.GONE);
        // The toolbar and the bottom bar swap roles: multi mode hides the toolbar and shows the
        // bottom bar.
        tb.setVisibility(type == TYPE_MULTI ? View.GONE : View.VISIBLE);
        top_bg.setLayoutParams(params);

        cancel_tv.setOnClickListener(this);
        confirm_tv.setOnClickListener(this);
    }

    /**
     * The reply comes back through showData as a ClazzAndRsTagBean, which also dismisses the
     * dialog.
     */
    private void loadTags() {
        loadingDialog.show();
        presenter.fetchPostFeed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_tv:
                finish();
                break;
            case R.id.confirm_tv:
                // An empty selection only shows a toast; no request is sent.
                if (EmptyUtils.isEmptyList(selectedSeeds)) {
                    ToastUtils.showToast(context, R.string.selector_label);
                    return;
                }
                StringBuilder sb = new StringBuilder();
                for (SeedBean bean : selectedSeeds) {
                    // Null entries and entries with id -1 are left out of the request.
                    if (null == bean || bean.getId() == -1) continue;
                    sb.append(bean.getId()).append("`");
                }
                String tags = sb.toString();
                // If every entry was skipped, the string is empty and the request is not sent.
                if (tags.isEmpty()) {
                    ToastUtils.showToast(context, R.string.selector_label);
                    return;
                }
                Map<String, Object> params = new HashMap<>();
                params.put("post_id", postId);
                params.put("type", postType);
                // Drops the trailing backtick: ids 4 and 9 build "4`9`", which is sent as "4`9".
                params.put("tag_ids", tags.substring(0, tags.length() - 1));
                presenter.queryBbsList(params);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_tags);
        ButterKnife.bind(this);
        initData();
        applyTheme();
        initViews();
        loadTags();
        // topmenu is passed so the status bar styling can account for the title area under the
        // transparent bar.
        StatusBarHelper.Companion.setTransparentStatusBarWithTitle(this, topmenu, isNight, true);
        StatusBarHelper.Companion.setTopNotificationVisible(this, true);
        //统计开始
        AnalyticsTracker.getInstance().trackSimpleEvent(context, "tag_select_open");
    }

    @Override
    public void showData(Object data) {
        if (data instanceof ClazzAndRsTagBean) {
            ClazzAndRsTagBean bean = (ClazzAndRsTagBean) data;
            // The adapter gets the mode together with the class tags, so it can render single or
            // multi selection.
            adapter.updateData(type, bean.clazz_tags);
        }
        // Dismissed for any reply, not only for the tag list.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        if (data instanceof BBSPostSendResultJson) {
            HandleEvent event = new HandleEvent();
            event.setEventType(HandleEvent.EventType.RESET_TAG_SUCCESS);

            List<TagDataBean> newTags = new ArrayList<>();
            // Builds the new tag list from the current selection, skipping only null entries, and
            // sends it with postId so listeners can update that post.
            for (SeedBean bean : selectedSeeds) {
                if (null == bean) continue;
                TagDataBean tagDataBean = new TagDataBean();
                tagDataBean.setTag_id(bean.getId());
                tagDataBean.setTag_name(bean.getTag());
                newTags.add(tagDataBean);
            }
            event.setId(postId);
            event.setObject(newTags);
            EventBus.getInstance().post(event);

            ToastUtils.showToastMessage(context, context.getString(R.string.edit_success));
            finish();
        }
    }

    @Override
    public void showError(String msg) {
        ToastUtils.showToastMessage(context, msg);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Posts the current selection in either mode, whereas cancel finishes without posting
     * anything.
     */
    private void onCloseClicked(Unit v) {
        EventBus.getInstance().post(new RsTagBusBean(selectedSeeds));
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching stops the presenter from calling showData or showError on this finished
        // activity.
        if (presenter != null) {
            presenter.detachView();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The duration is in whole seconds by integer division: for example, 90500 ms shown gives
        // 90.
        AnalyticsTracker.getInstance().trackEventWithProps(context, "tag_select_close", new String[]{"duration"}, (System.currentTimeMillis() - resumeTime) / 1000);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Taken on every resume, so each pause reports only the latest visible stretch.
        resumeTime = System.currentTimeMillis();
    }
}
