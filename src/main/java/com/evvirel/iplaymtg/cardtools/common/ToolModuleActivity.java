/*
 * Lets the user manage two lists of tool modules, followed and not followed, by tapping to move a
 * module between them and dragging to reorder it. onCreate runs in a fixed order: bind views, read
 * preferences and create the presenter, build the adapters, attach drag helpers, subscribe to the
 * event bus, then request data. A logged-in user's lists come from the presenter using the stored
 * token; otherwise the presenter is given the locally saved comma-separated id string. On back or
 * cancel, a changed selection is saved remotely, or to preferences when logged out, and a
 * module-change event is broadcast before the screen closes.
 */
package com.evvirel.iplaymtg.cardtools.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.bbs.view.draghelper.SimpleItemTouchHelperCallback;
import com.evvirel.iplaymtg.cardtools.adapter.ModuleListAdapter;
import com.evvirel.iplaymtg.cardtools.bean.FollowModuleListJson;
import com.evvirel.iplaymtg.cardtools.bean.ToolModuleBean;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.user.bean.HandleEvent;

import app.database.SeedDatabaseManager;
import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.EventBus;
import app.util3.ToastUtils;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;

public class ToolModuleActivity extends BaseActivity implements DataView {

    @Bind(R.id.tools_null_body)
    public ImageView nullView;
    @Bind(R.id.iv_actionbar_cancel)
    public ImageView pageCancelIv;
    @Bind(R.id.tv_actionbar_title)
    public TextView pageTitleTv;
    @Bind(R.id.select_tool_rv)
    public RecyclerView recyclerViewSelect;
    @Bind(R.id.unselect_tool_rv)
    public RecyclerView recyclerViewUnSelect;
    @Bind(R.id.tool_module_swipe_refresh_layout)
    public SwipeRefreshLayout swipeRL;
    @Bind(R.id.dv0)
    public View dv0;
    @Bind(R.id.dv)
    public View dv;
    /**
     * Read once from preferences in initData; only true switches on the night colours.
     */
    private boolean nightMode;
    private SharedPreferences prefs;
    /**
     * Set by the tap-to-move listeners here; the adapters track their own changes separately
     * through isChanged.
     */
    private boolean changed = false;
    private EventBus eventBus;
    /**
     * Both lists start with a header row whose id is negative, inserted by showData, so real
     * modules begin at index 1.
     */
    private ArrayList<ToolModuleBean> selectedModules;
    private ArrayList<ToolModuleBean> unselectedModules;
    private ModuleListAdapter selectedAdapter;
    private ModuleListAdapter unselectedAdapter;
    private SeedDatabaseManager helper;
    private Context context;
    private ItemTouchHelper itemTouchHelper;
    private DataPresenter presenter;
    /**
     * Guards requestModules against overlapping requests; cleared only when showData receives the
     * module list or showResult runs.
     */
    private boolean loading = false;
    @Bind(R.id.include_module_page)
    public RelativeLayout page;
    @Bind(R.id.scroll_view)
    public NestedScrollView scrollView;
    private String token;
    /**
     * The default is overwritten by initData before any request is made.
     */
    private boolean loggedIn = true;
    /**
     * Only read when logged out; holds the comma-terminated id string that saveAndExit writes.
     */
    private String localModules;

    /**
     * Finishes at once if the adapters were never built or nothing changed. Otherwise it builds
     * comma-terminated id strings, skipping the header rows' negative ids; for example, selected
     * rows with ids -1, 5 and 9 give "5,". followed by "9,", so "5,9,".
     */
    private void saveAndExit() {
        if (selectedAdapter != null && unselectedAdapter != null) {
            if (changed || selectedAdapter.isChanged() || unselectedAdapter.isChanged()) {
                StringBuilder followModuleIds = new StringBuilder();
                for (ToolModuleBean toolModuleBean : selectedModules) {
                    if (toolModuleBean.getId() < 0) {
                        continue;
                    }
                    followModuleIds.append(toolModuleBean.getId()).append(",");
                }
                StringBuilder UnFollowModuleIds = new StringBuilder();
                for (ToolModuleBean toolModuleBean : unselectedModules) {
                    if (toolModuleBean.getId() < 0) {
                        continue;
                    }
                    UnFollowModuleIds.append(toolModuleBean.getId()).append(",");
                }
                // When logged in, the activity stays open until showData receives the save result;
                // when logged out, the ids are written synchronously with commit before the event
                // is posted and the screen finishes.
                if (loggedIn) {
                    presenter.sendGammaEvent(token, followModuleIds.toString(), UnFollowModuleIds.toString());
                } else {
                    prefs.edit().putString("tools_modules", followModuleIds.toString()).commit();
                    postModuleChangeEvent();
                    finish();
                }
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Logged in and logged out use different presenter calls; both answer through showData or
     * showResult, which reset loading.
     */
    private void requestModules() {
        if (!loading) {
            loading = true;
            if (loggedIn) {
                presenter.sendBetaTwoEvent(token);
            } else {
                presenter.sendDeltaTwoEvent(localModules);
            }
        }
    }

    /**
     * eventBus must be assigned first because subscribeEvent reads the field.
     */
    private void subscribeToModuleEvents() {
        eventBus = EventBus.getInstance();
        subscribeEvent(Object.class, new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object t) throws Exception {
                // A ToolModuleBean posted elsewhere means that module was followed. It is moved
                // from the unfollowed list to index 1 of the followed list, just under the header,
                // with status 1. Removing it inside the loop is followed at once by break, so
                // iteration never continues over the changed list.
                if (t instanceof ToolModuleBean) {
                    ToolModuleBean toolModuleBean = (ToolModuleBean) t;
                    int noticeModuleId = toolModuleBean.getId();
                    if (unselectedModules != null && selectedModules != null) {
                        for (ToolModuleBean unModuleBean : unselectedModules) {
                            if (noticeModuleId == unModuleBean.getId()) {
                                unModuleBean.setStatus(1);
                                selectedModules.add(1, unModuleBean);
                                unselectedModules.remove(unModuleBean);
                                break;
                            }
                        }
                        // Runs whether or not a matching id was found.
                        postModuleChangeEvent();
                        selectedAdapter.notifyDataSetChanged();
                        unselectedAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Broadcasts USER_CHANGE_MODULE_SUCCESS so other screens can react to the new module
     * selection.
     */
    private void postModuleChangeEvent() {
        HandleEvent event = new HandleEvent();
        event.setEventType(HandleEvent.EventType.USER_CHANGE_MODULE_SUCCESS);
        EventBus.getInstance().post(event);
    }

    /**
     * Each list gets its own ItemTouchHelper wrapping its adapter. The field is reassigned, so
     * afterwards it references only the helper for the unfollowed list, while both helpers stay
     * attached to their lists.
     */
    private void attachItemTouchHelpers() {
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(selectedAdapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerViewSelect);
        SimpleItemTouchHelperCallback callback1 = new SimpleItemTouchHelperCallback(unselectedAdapter);
        itemTouchHelper = new ItemTouchHelper(callback1);
        itemTouchHelper.attachToRecyclerView(recyclerViewUnSelect);
    }

    private void initViews() {
        pageTitleTv.setText(R.string.tool_manage);
        pageCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndExit();
            }
        });
        // The lists get linear layouts, and nested scrolling is disabled below so both scroll with
        // the outer NestedScrollView.
        recyclerViewSelect.setLayoutManager(new LinearLayoutManager(context));
        recyclerViewUnSelect.setLayoutManager(new LinearLayoutManager(context));
        recyclerViewSelect.setHasFixedSize(true);
        recyclerViewUnSelect.setHasFixedSize(true);
        scrollView.setNestedScrollingEnabled(false);
        // Pull-to-refresh is disabled for the user, but the listener stays registered and showData
        // and showResult still clear the spinner.
        swipeRL.setEnabled(false);
        swipeRL.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestModules();
            }
        });
        selectedAdapter = new ModuleListAdapter(context, true, Glide.with(this));
        selectedAdapter.setNightMode(nightMode);
        recyclerViewSelect.setAdapter(selectedAdapter);
        selectedAdapter.setOnChangeListener(new ModuleListAdapter.OnModuleChangeListener() {
            @Override
            public void onModuleChange(int position) {
                if (selectedModules != null && position <= selectedModules.size() && position >= 0 && unselectedModules != null) {
                    // The header row plus one module must remain selected
                    if (selectedModules.size() == 2) {
                        ToastUtils.showToast(context.getResources().getString(R.string.at_least_attention_one_tool_modules));
                    } else {
                        // A module with status -1 is given status 1 when moved to the unfollowed
                        // list; in the other direction the same status becomes 0.
                        if (selectedModules.get(position).getStatus() == -1) {
                            selectedModules.get(position).setStatus(1);
                        }
                        // Inserting at index 1 keeps the header row at index 0 and puts the moved
                        // module at the top.
                        unselectedModules.add(1, selectedModules.get(position));
                        selectedModules.remove(position);
                        selectedAdapter.notifyDataSetChanged();
                        unselectedAdapter.notifyDataSetChanged();
                        changed = true;
                    }
                }
            }
        });

        unselectedAdapter = new ModuleListAdapter(context, false, Glide.with(this));
        unselectedAdapter.setNightMode(nightMode);
        recyclerViewUnSelect.setAdapter(unselectedAdapter);
        unselectedAdapter.setOnChangeListener(new ModuleListAdapter.OnModuleChangeListener() {
            @Override
            public void onModuleChange(int position) {
                // No minimum applies here: any module can be followed, and it is inserted just
                // under the followed header.
                if (unselectedModules != null && position <= unselectedModules.size() && position >= 0 && selectedModules != null) {
                    if (unselectedModules.get(position).getStatus() == -1) {
                        unselectedModules.get(position).setStatus(0);
                    }
                    selectedModules.add(1, unselectedModules.get(position));
                    unselectedModules.remove(position);
                    selectedAdapter.notifyDataSetChanged();
                    unselectedAdapter.notifyDataSetChanged();
                    changed = true;
                }
            }
        });
        // The empty-state image doubles as a retry button.
        nullView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestModules();
            }
        });
        applyNightTheme();
    }

    /**
     * Only applies night colours; when night mode is off, the layout's defaults are left in place.
     */
    private void applyNightTheme() {
        if (nightMode) {
            dv0.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            dv.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));//分隔线
            pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            pageCancelIv.setImageResource(R.drawable.new_night_back);
            page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
        }
    }

    /**
     * Shows the empty image instead of the lists when the followed adapter has no items, for
     * example when a request fails before any data arrived; does nothing before the adapters
     * exist.
     */
    private void updateEmptyView() {
        if (selectedAdapter == null) {
            return;
        }
        if (selectedAdapter.getItemCount() == 0) {
            scrollView.setVisibility(View.GONE);
            nullView.setVisibility(View.VISIBLE);
        } else {
            nullView.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must run before initViews, which uses context, nightMode and the presenter. Preferences
     * supply night mode, the token and login state; the locally saved ids are read only when
     * logged out.
     */
    private void initData() {
        context = this;
        prefs = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        nightMode = prefs.getBoolean("isNight", false);
        token = prefs.getString("Token", "");
        helper = SeedDatabaseManager.getInstance(context);
        helper.open();
        presenter = new DataPresenter(this, context);
        loggedIn = prefs.getBoolean("user_login_state", false);
        if (!loggedIn) {
            localModules = prefs.getString("tools_modules", "");
        }
    }

    /**
     * Back goes through the same save path as the cancel icon, so a change is never dropped by
     * pressing back.
     */
    @Override
    public void onBackPressed() {
        saveAndExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_module_layout);
        ButterKnife.bind(this);
        initData();
        initViews();
        attachItemTouchHelpers();
        subscribeToModuleEvents();
        requestModules();
    }

    /**
     * Detaching the presenter and unregistering from the bus stop callbacks and events reaching a
     * destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
        if (eventBus != null) {
            eventBus.unregister(this);
        }
    }

    @Override
    public void showData(Object data) {
        // The response lists are used directly, and a header row is prepended to each: id -1
        // titled as selected tools, id -2 as more tools. Those negative ids are why saveAndExit
        // skips ids below zero and why moves insert at index 1.
        if (data instanceof FollowModuleListJson) {
            FollowModuleListJson moduleListJsonBean = (FollowModuleListJson) data;
            selectedModules = moduleListJsonBean.getModules();
            unselectedModules = moduleListJsonBean.getUnFollowModules();
            ToolModuleBean tsb = new ToolModuleBean();
            tsb.setId(-1);
            tsb.setTitle(getString(R.string.have_selected_tool));
            selectedModules.add(0, tsb);
            ToolModuleBean ts2 = new ToolModuleBean();
            ts2.setId(-2);
            ts2.setTitle(getString(R.string.more_tool));
            unselectedModules.add(0, ts2);
            selectedAdapter.setModules(selectedModules);
            unselectedAdapter.setModules(unselectedModules);
            swipeRL.setRefreshing(false);
            loading = false;
            // Stores the load time in whole seconds; for example, 12,345 ms becomes 12.
            prefs.edit().putLong("module_time", System.currentTimeMillis() / 1000).apply();
            updateEmptyView();
        } else if (data instanceof HandleEvent) {
            HandleEvent handleEvent = (HandleEvent) data;
            if (handleEvent.getEventType() == HandleEvent.EventType.USER_CHANGE_MODULE_SUCCESS) {
                postModuleChangeEvent();
                finish();
            } else if (handleEvent.getEventType() == HandleEvent.EventType.USER_CHANGE_MODULE_FAI) {
                ToastUtils.showToast(context.getResources().getString(R.string.save_failed));
                finish();
            }
        }
    }

    @Override
    public void showResult(Object data) {
        swipeRL.setRefreshing(false);
        loading = false;
        updateEmptyView();
    }

    /**
     * Errors in the stream are logged rather than thrown. The disposable is registered under this
     * activity, the same key onDestroy passes to unregister.
     */
    public void subscribeEvent(Class eventType, Consumer consumer) {
        Disposable disposable = eventBus.subscribe4(eventType, consumer, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                Log.e("NewsMainPresenter", throwable.toString());
            }
        });
        eventBus.addDisposable(this, disposable);
    }
}
