/*
 * Shows the tools of one module in a RecyclerView. A DataPresenter loads the data and hands
 * results back through the DataView callbacks showData and showResult. onCreate runs initData,
 * initViews, loadTools and applyNightTheme in that order, since initViews needs the context,
 * screen width and mode set by initData. A shared loading flag keeps more than one presenter
 * request from being sent at once, and both callbacks clear it. When the screen is opened with
 * select set to false, the module itself becomes index 0 of the list as a subscribe entry. On
 * subscription success that entry is removed and the change is posted on the EventBus.
 */
package com.evvirel.iplaymtg.cardtools.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.adapter.SubModuleListAdapter;
import com.evvirel.iplaymtg.cardtools.bean.ToolModuleBean;
import com.evvirel.iplaymtg.cardtools.bean.ToolsBean;
import com.evvirel.iplaymtg.cardtools.bean.ToolsSubModuleBeanJson;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import app.card.preview2.DeepLinkRouter;
import app.ladder.callback.PageListener;
import app.presenter.DataPresenter;
import app.util3.EventBus;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;
import app.view.DataView;

import java.util.List;

public class ToolsActivity extends BaseActivity implements DataView {

    @Bind(R.id.page_title_tv)
    public TextView pageTitleTv;
    private Context context;
    private SharedPreferences preferences;
    @Bind(R.id.page_cancel_iv)
    public ImageView pageCancelIv;
    @Bind(R.id.dv)
    public View dv;
    @Bind(R.id.list_srlv)
    public RecyclerView listSrlv;
    @Bind(R.id.demo_srl)
    public SmartRefreshLayout demoSrl;
    @Bind(R.id.null_view)
    public ImageView nullView;
    @Bind(R.id.page)
    public RelativeLayout page;
    private boolean nightMode;
    private String token;
    private int screenWidth;
    private int moduleId;
    private SubModuleListAdapter adapter;
    private boolean loading;
    private String moduleTitle;
    private boolean selectable = true;
    private DataPresenter presenter;
    private int status;
    private ToolModuleBean toolModule;
    /**
     * Raw list shared with the adapter: ToolsBean items, plus a ToolModuleBean at index 0 when not
     * selectable; null until the first successful load.
     */
    private List tools;
    private int from;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deck_list_layout);
        ButterKnife.bind(ToolsActivity.this);

        initData();

        initViews();

        loadTools();

        applyNightTheme();
    }

    /**
     * Handles the subscribe entry locally when status is 1 or the user is not logged in. Otherwise
     * it sends a request whose outcome arrives in showData as a HandleEvent.
     */
    private void subscribeModule() {
        if (status == 1 || !preferences.getBoolean("user_login_state", false)) {
            try {
                // Pauses the calling thread for 500 ms before updating the list.
                Thread.sleep(500L);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Drops the first entry, which showData inserted as the module entry, and redraws the
            // whole list.
            tools.remove(0);
            adapter.notifyDataSetChanged();
            ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.subscription_success));
            EventBus.getInstance().post(toolModule);

        } else {
            // Skipped while another request is pending; loading is reset in showData or
            // showResult.
            if (!loading) {
                loading = true;
                presenter.sendIotaTwoEvent(token, moduleId);
            }
        }
    }

    /**
     * Requests the tools for moduleId; the empty-state image also calls this on tap to retry.
     */
    private void loadTools() {
        if (!loading) {
            loading = true;
            presenter.setTabPosition(moduleId);
        }
    }

    /**
     * Used instead of posting the module bean when the screen was opened with from equal to 0.
     */
    private void notifyModuleChanged() {
        HandleEvent event = new HandleEvent();
        event.setEventType(HandleEvent.EventType.USER_CHANGE_MODULE_SUCCESS);
        EventBus.getInstance().post(event);
    }

    private void initViews() {
        listSrlv.setLayoutManager(new LinearLayoutManager(context));

        // The adapter starts with no items; showData supplies them through setItems.
        adapter = new SubModuleListAdapter(context, screenWidth, nightMode, null);
        listSrlv.setAdapter(adapter);
        adapter.setListener(new PageListener() {
            @Override
            public void onPageSelected(int position) {
                // position indexes tools directly, so the adapter's order must match the list. The
                // tap opens the tool's url with the current login state and its title, then
                // reports the tool id with the token.
                DeepLinkRouter.handleInnerLink(context, ((ToolsBean) tools.get(position)).getUrl(), preferences.getBoolean("user_login_state", false), ((ToolsBean) tools.get(position)).getTitle());
                presenter.sendThetaTwoEvent(((ToolsBean) tools.get(position)).getId(), token);
            }

            @Override
            public void onReset() {
                subscribeModule();
            }
        });

        pageTitleTv.setText(moduleTitle);
        pageCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        demoSrl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Ends the pull-to-refresh at once without reloading anything.
                demoSrl.finishRefresh();
            }
        });

        nullView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadTools();
            }
        });
    }

    /**
     * Only night mode changes colors; in day mode the layout's own colors stay.
     */
    private void applyNightTheme() {
        if (nightMode) {
            page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            dv.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            pageCancelIv.setImageResource(R.drawable.new_night_back);
        }
    }

    private void setEmptyVisible(boolean visible) {
        if (visible) {
            nullView.setVisibility(View.VISIBLE);
        } else {
            nullView.setVisibility(View.GONE);
        }
    }

    private void initData() {
        context = this;
        presenter = new DataPresenter(this, this);
        preferences = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        nightMode = preferences.getBoolean("isNight", false);
        screenWidth = ScreenUtils.getWindowWidth(context);
        // Token defaults to an empty string when the user has none stored.
        token = preferences.getString("Token", "");

        Bundle bundle = getIntent().getExtras();
        // Extras defaults: module 1, title from R.string.magic, selectable true, status -1, from
        // -1.
        moduleId = bundle.getInt("module", 1);
        moduleTitle = bundle.getString("moduleTitle", getString(R.string.magic));
        selectable = bundle.getBoolean("select", true);
        status = bundle.getInt("status", -1);
        from = bundle.getInt("from", -1);
    }

    @Override
    public void showResult(Object o) {
        // Shows the empty image only if the adapter holds no items. A failure after a good load
        // therefore keeps the old list visible.
        loading = false;
        if (adapter != null && adapter.getItemCount() == 0) {
            setEmptyVisible(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Detaches this view from the presenter after the base teardown.
        presenter.detachView();
    }

    @Override
    public void showData(Object object) {

        loading = false;
        // Tool list reply: on success the list replaces the adapter's items and hides the empty
        // image; otherwise the empty image is shown.
        if (object instanceof ToolsSubModuleBeanJson) {
            ToolsSubModuleBeanJson tsmbj = (ToolsSubModuleBeanJson) object;
            if (tsmbj.isSuccess()) {
                tools = tsmbj.getTools();
                // For a non-selectable screen the module becomes entry 0, which subscribeModule
                // and the success branch below later remove.
                if (!selectable) {
                    toolModule = tsmbj.getToolModule();
                    tools.add(0, toolModule);
                }

                adapter.setItems(tools);
                setEmptyVisible(false);
            } else {
                setEmptyVisible(true);
            }
        } else if (object instanceof HandleEvent) {
            HandleEvent event = (HandleEvent) object;
            if (event.getEventType() == HandleEvent.EventType.USER_CHANGE_MODULE_SUCCESS) {
                // Acts only while entry 0 is still the module. A second success event after
                // removal, or one before any load, therefore does nothing.
                if (tools != null && tools.get(0) instanceof ToolModuleBean) {
                    tools.remove(0);
                    ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.subscription_success));
                    // With from 0 a module-changed HandleEvent is posted. Any other value,
                    // including the default -1, posts the module bean itself.
                    if (from == 0) {
                        notifyModuleChanged();
                    } else {
                        EventBus.getInstance().post(toolModule);
                    }
                    adapter.notifyDataSetChanged();
                }
            } else if (event.getEventType() == HandleEvent.EventType.USER_CHANGE_MODULE_FAI) {
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.subscription_failed));
            }
        }

    }
}
