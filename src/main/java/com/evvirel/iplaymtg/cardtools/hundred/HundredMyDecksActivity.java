/*
 * Lists the user's own hundred decks one per row, with filtering by the adapter's pertain
 * selection, deletion of selected decks and login handling. onCreate loads page 0 only when the
 * stored login flag is set. Otherwise it shows a login image, and LoginStateReceiver starts the
 * load once a login broadcast arrives. fetchPage sends paged requests through DataPresenter under
 * the loading flag, and a restart asked for during a load waits in reloadPending until showData or
 * showResult clears the flag. The adapter callback switches the bottom button between create and
 * delete, and delete results and bus refresh events both reload from page 0.
 */
package com.evvirel.iplaymtg.cardtools.hundred;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.NewDeckAndPertainBean;
import com.evvirel.iplaymtg.cardtools.hundred.adapter.MyDecksAdapter;
import com.evvirel.iplaymtg.common.base.BaseAppCompatActivity;
import com.evvirel.iplaymtg.user.bean.HandleEvent;

import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.EmptyUtils;
import app.util3.EventBus;
import app.util3.LoadingDialogs;
import app.util3.StatusBarHelper;
import app.util3.ToastUtils;
import app.util3.ActionConsumer;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class HundredMyDecksActivity extends BaseAppCompatActivity implements DataView {
    @Bind({2131297995})
    public View dv;
    private Context context;
    private SharedPreferences prefs;
    /**
     * Next page to request. Restarts reset it to 0, and it is raised only after a page with decks
     * arrives.
     */
    private int pageNumber = 0;
    /**
     * Set while a page request is running. showData for deck data and showResult clear it.
     */
    private boolean loading = false;
    /**
     * Set when a restart is asked for while a page load is running. That load's result is then
     * dropped and page 0 is loaded again.
     */
    private boolean reloadPending = false;
    /**
     * Login flag read from prefs in initData and refreshed by LoginStateReceiver. onCreate uses it
     * to choose between loading and showing the login image.
     */
    private boolean loggedIn;
    private LoginStateReceiver loginReceiver;
    @Bind({R.id.page_cancel_iv})
    public ImageView pageCancelIv;
    @Bind({R.id.page_rlay})
    public RelativeLayout page;
    @Bind({R.id.page_title_tv})
    public TextView pageTitleTv;

    private DataPresenter presenter;
    private MyDecksAdapter adapter;
    /**
     * Shared request body holding token, own = 1, page, size = 30, and cards when a filter is
     * chosen.
     */
    private Map<String, Object> requestParams;

    @Bind({R.id.refresh_layout})
    public SwipeRefreshLayout refreshLayout;
    @Bind({R.id.recycler})
    public RecyclerView recyclerView;
    @Bind({R.id.topmenu})
    public RelativeLayout topmenu;
    @Bind({R.id.page_create_llay})
    public LinearLayout createDeckLlay;
    @Bind(R.id.null_view2)
    public ImageView nullView2;
    @Bind(R.id.delete_btn)
    public TextView delete_btn;
    @Bind({R.id.page_create_rlay})
    public RelativeLayout createRlay;
    @Bind({R.id.page_create_iv})
    public ImageView createIv;
    @Bind(R.id.createDeckTv)
    public TextView createDeckTv;

    /**
     * Mirrors the adapter's edit mode as reported through onEditModeChanged. While it is true, the
     * create button deletes the selection.
     */
    private boolean editMode = false;

    /**
     * Progress dialog shown while a delete request runs and dismissed when a HandleEvent reply
     * arrives.
     */
    private Dialog deleteDialog;
    private EventBus rxBus;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hundred_my_decks);
        ButterKnife.bind(this);
        initData();
        initViews();
        applyTheme();
        // Subscribes before the first load so refresh events posted from now on reach
        // onRefreshEvent.
        subscribeEvents();

        StatusBarHelper.Companion companion = StatusBarHelper.Companion;
        companion.setTransparentStatusBarWithTitle(this, this.topmenu, isNight, true);
        companion.setTopNotificationVisible(this, true);

        // Not logged in: no request is sent, and the login image stays until LoginStateReceiver
        // sees a login.
        if (!loggedIn) {
            if (nullView2 != null) nullView2.setVisibility(View.VISIBLE);
            if (nullView2 != null) {
                if (isNight) {
                    nullView2.setImageResource(R.drawable.login_night);
                } else {
                    nullView2.setImageResource(R.drawable.login_day);
                }
            }
        } else {
            fetchPage(true);
        }
    }

    private void initData() {
        context = this;
        presenter = new DataPresenter(this, this);
        prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        loggedIn = prefs.getBoolean("user_login_state", false);
        loginReceiver = new LoginStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("user_regist_success");
        intentFilter.addAction("Change_Login_State");
        // Listens for the two login broadcasts; onDestroy unregisters this receiver.
        LocalBroadcastManager.getInstance(context).registerReceiver(loginReceiver, intentFilter);

        requestParams = new HashMap<>();
        // token comes from the base class, and LoginStateReceiver replaces it after a login.
        requestParams.put("token", token);
        requestParams.put("own", 1);
        requestParams.put("page", pageNumber);
        requestParams.put("size", 30);
        deleteDialog = LoadingDialogs.createLoadingDialogWithTip(this, getString(R.string.is_deleting));
    }

    /**
     * Static accessors used by the callbacks and the inner receiver below. The two setters return
     * the value they store.
     */
    public static void loadPageFor(HundredMyDecksActivity activity, boolean restart) {
        activity.fetchPage(restart);
    }

    public static boolean setEditMode(HundredMyDecksActivity activity, boolean editMode) {
        activity.editMode = editMode;
        return editMode;
    }

    public static Context getContext(HundredMyDecksActivity activity) {
        return activity.context;
    }

    public static Map<String, Object> getRequestParams(HundredMyDecksActivity activity) {
        return activity.requestParams;
    }

    public static SharedPreferences getPrefs(HundredMyDecksActivity activity) {
        return activity.prefs;
    }

    public static boolean isLoggedIn(HundredMyDecksActivity mLoggedIn) {
        return mLoggedIn.loggedIn;
    }

    public static boolean setLoggedIn(HundredMyDecksActivity activity, boolean isLoggedIn) {
        activity.loggedIn = isLoggedIn;
        return isLoggedIn;
    }

    private void deleteSelected() {
        if (this.adapter != null) {
            // Nothing happens without an adapter or when no ids are selected.
            if (!EmptyUtils.isEmptySet(adapter.getSelectedIds())) {
                HashSet<Integer> selectedDecks = adapter.getSelectedIds();
                // Joins the selected ids with commas; for example, {5, 9, 12} gives "5,9,12", in
                // HashSet iteration order. The index check keeps a comma off the last id.
                StringBuilder deckIds = new StringBuilder();
                int i = 0;
                for (Integer deckId : selectedDecks) {
                    deckIds.append(deckId);
                    if (i < selectedDecks.size() - 1) {
                        deckIds.append(",");
                    }
                    i++;
                }

                String deckIdString = deckIds.toString();
                if (!EmptyUtils.isEmptyString(deckIdString)) {
                    // The dialog stays up until showData receives the HandleEvent for this delete.
                    if (deleteDialog != null) deleteDialog.show();
                    presenter.sendUpsilonEvent("hundred", token, deckIdString);
                }
            }
        }
    }

    private void dismissDeleteDialog() {
        if (deleteDialog != null) deleteDialog.dismiss();
    }

    /**
     * A restart during a load only sets reloadPending, and showData or showResult send it once
     * loading clears. A non-restart call during a load is dropped, and the next scroll event asks
     * again.
     */
    private void fetchPage(boolean restart) {
        if (loading && restart) {
            reloadPending = true;
            return;
        }
        if (!loading) {
            loading = true;
            if (restart) pageNumber = 0;
            if (pageNumber == 0) {
                if (refreshLayout != null) refreshLayout.setRefreshing(true);
            }
            requestParams.put("page", pageNumber);
            // The restart flag is passed to the presenter along with the map.
            presenter.loadWithFlag("hundred", requestParams, restart);
        }
    }

    /**
     * Receives every object posted on the bus, because the subscription is for Object.class, and
     * acts only on the three refresh event types.
     */
    private void onRefreshEvent(Object obj) throws Throwable {
        if (obj instanceof HandleEvent) {
            HandleEvent event = (HandleEvent) obj;
            if (event.getEventType() == HandleEvent.EventType.NEED_REFRESH_MYDECK_DATA ||
                    event.getEventType() == HandleEvent.EventType.NEED_REFRESH_DECK_DATA ||
                    event.getEventType() == HandleEvent.EventType.NEED_REFRESH_COLLECTDECK_DATA) {
                // Clearing loading first makes fetchPage(true) send a new page 0 request at once,
                // even during a running load, instead of deferring it through reloadPending.
                loading = false;
                fetchPage(true);
            }
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * The same button creates a deck in normal mode and deletes the selection in edit mode.
     */
    private void onCreateDeckClick(View view) {
        if (editMode) {
            deleteSelected();
        } else {
            SelectPertainActivity.start(context, null, null);
        }
    }

    private void onDeleteClick(View view) {
        deleteSelected();
    }

    private void onRefresh() {
        fetchPage(true);
    }

    private void subscribeEvents() {
        rxBus = EventBus.getInstance();
        subscribe(Object.class, object -> onRefreshEvent(object));
    }

    /**
     * Subscribes actionConsumer for clazz on the shared bus and logs any error under the tag
     * "----". The disposable is then registered with the bus under this activity.
     */
    public void subscribe(Class clazz, ActionConsumer actionConsumer) {
        Disposable disposable = rxBus.subscribe(clazz, actionConsumer, throwable ->
                Log.e("----", throwable.toString()));

        rxBus.addDisposable(this, disposable);
    }

    private void initViews() {
        dv.setVisibility(View.GONE);
        pageTitleTv.setText(getText(R.string.my_decks));
        pageCancelIv.setOnClickListener(view -> onBackClick(view));
        createDeckLlay.setOnClickListener(view -> onCreateDeckClick(view));
        delete_btn.setOnClickListener(view -> onDeleteClick(view));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager)
                        recyclerView.getLayoutManager();
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                // With one item per row, the next page loads when the last visible position is
                // within 8 rows of the end while scrolling down. For example, with 30 rows,
                // position 22 triggers it.
                if (lastVisibleItem >= totalItemCount - 8 && dy > 0) {
                    loadPageFor(HundredMyDecksActivity.this, false);
                }
            }
        });
        refreshLayout.setOnRefreshListener(() -> onRefresh());
        adapter = new MyDecksAdapter(context,
                "hundred", Glide.with(this), isNight);
        // The scroll listener casts to LinearLayoutManager, so this manager must stay one.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        adapter.setCallback(new MyDecksAdapter.MyDecksCallback() {
            @Override
            public void onEditModeChanged(boolean editMode) {
                // Keeps editMode in step with the adapter and restyles the button: in edit mode
                // the create icon hides, the background changes and the label reads delete.
                setEditMode(HundredMyDecksActivity.this, editMode);
                createIv.setVisibility(editMode ? View.GONE : View.VISIBLE);
                createDeckLlay.setBackgroundResource(editMode ? R.drawable.bg_e5746b_r3 : R.drawable.bg_93722f_r3);
                createDeckTv.setText(getContext(HundredMyDecksActivity.this).getString(editMode ? R.string.delete : R.string.create_decks_2));
            }

            @Override
            public void onPertainSelected(int categoryId) {
                // A positive id sets the cards filter as a string, so 7 gives "7"; 0 or less
                // removes the filter. Either way the list restarts from page 0, deferred if a load
                // is running.
                if (categoryId > 0) {
                    getRequestParams(HundredMyDecksActivity.this).put("cards", String.valueOf(categoryId));
                } else {
                    getRequestParams(HundredMyDecksActivity.this).remove("cards");
                }
                loadPageFor(HundredMyDecksActivity.this, true);
            }
        });
    }

    private void applyTheme() {
        if (isNight) {
            page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            createRlay.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            dv.setBackgroundColor(this.context.getResources().getColor(R.color.night_dividing_line_color));
            pageTitleTv.setTextColor(this.context.getResources().getColor(R.color.night_title_color));
            pageCancelIv.setImageResource(R.drawable.new_night_back);
        } else {
            page.setBackgroundColor(this.context.getResources().getColor(R.color.white));
        }
    }

    @Override
    public void showData(Object object) {
        if (object instanceof NewDeckAndPertainBean) {
            if (refreshLayout != null) refreshLayout.setRefreshing(false);
            loading = false;
            // A restart was asked for while this load ran, so this result is not shown.
            // fetchPage(true) now goes through because loading was cleared just above.
            if (reloadPending) {
                reloadPending = false;
                fetchPage(true);
                return;
            }
            if (nullView2 != null) nullView2.setVisibility(View.GONE);
            NewDeckAndPertainBean deckAndPertainBean = (NewDeckAndPertainBean) object;
            // When both the pertain list and the decks are empty, the adapter keeps what it shows.
            if (!EmptyUtils.isEmptyList(deckAndPertainBean.getPertainList()) ||
                    !EmptyUtils.isEmptyList(deckAndPertainBean.getData())) {
                // pageNumber is still the page just requested; it is raised only after this call,
                // and only when decks arrived.
                adapter.updateData(deckAndPertainBean.getData(),
                        pageNumber, deckAndPertainBean.getPertainList(),
                        deckAndPertainBean.getTotal());
                if (!EmptyUtils.isEmptyList(deckAndPertainBean.getData())) {
                    pageNumber++;
                }
            }
        } else if (object instanceof HandleEvent) {
            HandleEvent handleEvent = (HandleEvent) object;
            // A delete reply always closes the dialog. Success clears the adapter's selection and
            // reloads from page 0, failure only shows a toast, and any other event type does
            // nothing more.
            dismissDeleteDialog();
            if (handleEvent.getEventType().equals(HandleEvent.EventType.DELETE_DECKS_SUCCESS)) {
                ToastUtils.showToastWithAppContext(getString(R.string.delete_success));
                if (adapter != null) adapter.clearSelection();
                fetchPage(true);
            } else if (handleEvent.getEventType().equals(HandleEvent.EventType.DELETE_DECKS_FAILEd)) {
                ToastUtils.showToastWithAppContext(getString(R.string.delete_fail));
            }
        }
    }

    @Override
    public void showResult(Object object) {
        // Ends a request without new data. A deferred restart is sent now that loading is clear.
        if (refreshLayout != null) refreshLayout.setRefreshing(false);
        loading = false;
        if (reloadPending) {
            reloadPending = false;
            fetchPage(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) presenter.detachView();

        // Unregisters the login receiver that initData registered.
        if (loginReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.loginReceiver);
        }
    }

    public static void start(Context context, String pertainName) {
        Intent intent = new Intent(context, HundredMyDecksActivity.class);
        context.startActivity(intent);
    }

    /**
     * On either login broadcast, re-reads the token and login flag from prefs. When logged in, it
     * hides the login image, puts the new token into the request and restarts from page 0.
     */
    public class LoginStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent arg1) {
            String action = arg1.getAction();
            if ("user_regist_success".equals(action) ||
                    "Change_Login_State".equals(action)) {
                HundredMyDecksActivity.this.token = getPrefs(HundredMyDecksActivity.this).getString("Token", "");
                setLoggedIn(HundredMyDecksActivity.this,
                        getPrefs(HundredMyDecksActivity.this).getBoolean("user_login_state", false));
                if (isLoggedIn(HundredMyDecksActivity.this)) {
                    nullView2.setVisibility(View.GONE);
                    getRequestParams(HundredMyDecksActivity.this).put("token", HundredMyDecksActivity.this.token);
                    loadPageFor(HundredMyDecksActivity.this, true);
                }
            }
        }
    }
}
