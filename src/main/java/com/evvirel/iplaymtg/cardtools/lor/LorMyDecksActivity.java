/*
 * Screen that pages through the user's own decks for the game named in the intent, reloading on
 * pull, filter changes, login broadcasts and bus events. It also offers deck creation from a code
 * or through a separate creator screen, plus batch deletion of selected decks. Every list request
 * goes through loadDecks, which writes the page into the shared params map and hands it to the
 * DataPresenter; results return through the DataView callbacks showData and showResult. The
 * loading flag blocks overlapping requests until a callback or bus event clears it, and pageIndex
 * advances only when a page containing decks arrives.
 */
package com.evvirel.iplaymtg.cardtools.lor;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.DeckBean;
import com.evvirel.iplaymtg.cardtools.bean.NewDeckAndConditionBean;
import com.evvirel.iplaymtg.cardtools.lor.adapter.MyLorDecksAdapter;
import com.evvirel.iplaymtg.common.base.BaseAppCompatActivity;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.refresh.RefreshManager;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.AppUtils;
import app.util3.EmptyUtils;
import app.util3.LoadingDialogs;
import app.util3.EventBus;
import app.util3.StatusBarHelper;
import app.util3.ToastUtils;
import app.util3.UserManager;
import ad.utils.AdManager;
import app.util3.ActionConsumer;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class LorMyDecksActivity extends BaseAppCompatActivity implements DataView {

    @Bind(R.id.delete_btn)
    public TextView delete_btn;
    @Bind(R.id.createBottomRlay)
    public RelativeLayout createBottomRlay;
    @Bind(R.id.page)
    public RelativeLayout page;
    @Bind(R.id.smartRefreshLayout)
    public SmartRefreshLayout refreshLayout;
    @Bind(R.id.my_decks_recycler)
    public RecyclerView recyclerView;
    @Bind(R.id.null_view2)
    public ImageView nullView2;
    @Bind(R.id.createDeckLlay)
    public LinearLayout createDeckLlay;
    @Bind(R.id.createIv)
    public ImageView createIv;
    @Bind(R.id.createDeckTv)
    public TextView createDeckTv;
    @Bind(R.id.createDeckRlay)
    public RelativeLayout createDeckRlay;
    @Bind(R.id.storLlay)
    public LinearLayout storLlay;
    @Bind(R.id.topLlay)
    public LinearLayout topLlay;
    @Bind(R.id.standardIv)
    public ImageView standardIv;
    @Bind(R.id.standardTv)
    public TextView standardTv;
    @Bind(R.id.standardLlay)
    public LinearLayout standardLlay;
    @Bind(R.id.wildIv)
    public ImageView wildIv;
    @Bind(R.id.wildTv)
    public TextView wildTv;
    @Bind(R.id.wild_llay)
    public LinearLayout wildLlay;
    @Bind(R.id.codeEt)
    public EditText codeEt;
    @Bind(R.id.codetv)
    public TextView codetv;
    @Bind(R.id.magicCodetv)
    public TextView magicCodetv;
    @Bind(R.id.magicCodeEt)
    public EditText magicCodeEt;
    @Bind(R.id.magicCodeLlay)
    public LinearLayout magicCodeLlay;
    @Bind(R.id.gridview)
    public GridView gridview;
    @Bind(R.id.createParent)
    public RelativeLayout createParent;
    @Bind(R.id.pageTitle)
    public TextView pageTitleTv;
    @Bind(R.id.back_btn)
    public ImageView pageCancelIv;
    @Bind(R.id.divider)
    public View dv;
    @Bind(R.id.toolbar)
    public RelativeLayout toolbar;


    /**
     * Set to this in initData; the static getAppContext hands it to the anonymous filter listener.
     */
    private Context context;
    private MyLorDecksAdapter adapter;
    private DataPresenter presenter;
    /**
     * Request map shared by every list load: initData seeds it, the filter callbacks add or remove
     * regions and tag, the login receiver replaces token, and loadDecks rewrites page before each
     * call.
     */
    private Map<String, Object> params;
    private String game;
    /**
     * Next page to request. It is reset to 0 on refresh and incremented in showData only after a
     * non-empty page.
     */
    private int pageIndex = 0;
    /**
     * True while a list request is in flight; loadDecks returns early while it is set, and
     * showData, showResult and onHandleEvent clear it.
     */
    private boolean loading = false;
    /**
     * The screen's own login flag, read from prefs and updated by the receiver; the click handlers
     * test the inherited loginState instead.
     */
    private boolean loggedIn;
    private SharedPreferences prefs;
    private LoginStateReceiver loginReceiver;
    private Dialog progressDialog;
    /**
     * Shown while a batch delete is pending and dismissed on any HandleEvent result or in
     * onDestroy.
     */
    private Dialog deleteDialog;
    private RefreshManager refreshManager;
    // 批量删除模式标识
    private boolean deleteMode = false;
    private EventBus rxHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lor_my_decks);
        // Must run before initViews and applyTheme, which dereference the bound fields directly.
        ButterKnife.bind(this);
        // Runs first because initViews and applyTheme read context, and loadDecks needs presenter
        // and params.
        initData();
        initViews();
        applyTheme();
        initRxBus();
        StatusBarHelper.Companion.setTransparentStatusBarWithTitle(this, toolbar, isNight, true);
        StatusBarHelper.Companion.setTopNotificationVisible(this, true);
        // Without a login the list is not requested at all; the placeholder image is shown instead
        // until the receiver reports a login.
        if (!loggedIn) {
            if (nullView2 != null) nullView2.setVisibility(VISIBLE);
            if (nullView2 != null) {
                if (isNight) nullView2.setImageResource(R.drawable.login_night);
                else nullView2.setImageResource(R.drawable.login_day);
            }
        } else {
            loadDecks(true);
        }
        // The user id falls back to 0 when none is stored in prefs.
        AdManager.getInstance().showInterstitial(this, prefs.getInt("userId", 0), null);
    }

    private void initData() {
        context = this;
        presenter = new DataPresenter(this, this);
        prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        loggedIn = prefs.getBoolean("user_login_state", false);
        // May be null if the activity was opened without start(); it is passed unchanged to
        // loadOrSkip.
        game = getIntent().getStringExtra("game");
        loginReceiver = new LoginStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("user_regist_success");
        intentFilter.addAction("Change_Login_State");
        // Paired with the unregisterReceiver call in onDestroy.
        LocalBroadcastManager.getInstance(context).registerReceiver(loginReceiver, intentFilter);
        params = new HashMap<>();
        // token is the inherited value read at creation; LoginStateReceiver overwrites this entry
        // after a login.
        params.put("token", token);
        // 标记只请求用户自己创建的卡组
        params.put("own", 1);
        params.put("page", pageIndex);
        // Page size stays fixed at 30 for every request.
        params.put("size", 30);
        deleteDialog = LoadingDialogs.createLoadingDialogWithTip(this, getString(R.string.is_deleting));
    }

    private void initViews() {
        // Only the wild creator path and the code-entry row remain visible in the create panel;
        // the standard, magic-code and grid parts are hidden here.
        dv.setVisibility(GONE);
        pageTitleTv.setVisibility(GONE);
        topLlay.setVisibility(VISIBLE);
        storLlay.setVisibility(VISIBLE);
        standardLlay.setVisibility(GONE);
        magicCodeLlay.setVisibility(GONE);
        wildIv.setVisibility(GONE);
        gridview.setVisibility(GONE);
        wildTv.setText(getString(R.string.create_decks_2));
        progressDialog = LoadingDialogs.createLoadingDialog(this);
        refreshManager = new RefreshManager(refreshLayout);
        pageCancelIv.setOnClickListener(v -> onCancelClick(v));
        createDeckLlay.setOnClickListener(v -> onCreateDeckClick(v));
        delete_btn.setOnClickListener(v -> onDeleteClick(v));
        createParent.setOnClickListener(v -> onHideCreatePanel(v));
        wildLlay.setOnClickListener(v -> onWildCreateClick(v));
        codetv.setOnClickListener(v -> onCodeSubmit(v));
        // Pull-to-refresh reloads from page 0, while load-more asks for the current pageIndex.
        refreshManager.setRefreshAndLoadMore(refresh -> onRefreshDecks(refresh), load -> onLoadMoreDecks(load));
        adapter = new MyLorDecksAdapter(context, "lor", Glide.with(this), isNight);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnDeckFilterListener(new MyLorDecksAdapter.OnDeckFilterListener() {
            @Override
            public void onRegionsChanged(String region) {
                // An empty region removes the filter key rather than sending an empty value.
                if (!EmptyUtils.isEmptyString(region)) {
                    getParams(LorMyDecksActivity.this).put("regions", region);
                } else {
                    getParams(LorMyDecksActivity.this).remove("regions");
                }
                // Forces page 0, but if a request is already in flight loadDecks skips it; the
                // changed params are then sent on the next load that passes the guard.
                reloadData(LorMyDecksActivity.this, true);
            }

            @Override
            public void onTagChanged(String tag) {
                if (!EmptyUtils.isEmptyString(tag))  {
                    // Choosing the localized "all" label clears the tag filter just as an empty
                    // tag does.
                    if (tag.equals(getString(R.string.all))) {
                        getParams(LorMyDecksActivity.this).remove("tag");
                    } else {
                        getParams(LorMyDecksActivity.this).put("tag", tag);
                    }
                } else {
                    getParams(LorMyDecksActivity.this).remove("tag");
                }
                reloadData(LorMyDecksActivity.this, true);
            }

            @Override
            public void onEditModeChanged(boolean editMode) {
                // Entering edit mode turns the bottom create button into a delete button: the icon
                // is hidden, the background and label change, and onCreateDeckClick then deletes
                // instead of opening the panel.
                setDeleteMode(LorMyDecksActivity.this, editMode);
                createIv.setVisibility(editMode ? GONE : VISIBLE);
                createDeckLlay.setBackgroundResource(editMode ? R.drawable.bg_e5746b_r3 : R.drawable.bg_93722f_r3);
                createDeckTv.setText(getAppContext(LorMyDecksActivity.this).getString(editMode ? R.string.delete : R.string.create_decks_2));
            }
        });
    }

    private void applyTheme() {
        codeEt.setBackground(ContextCompat.getDrawable(this, isNight ? R.drawable.bg_30_r3 : R.drawable.bg_f3_r3));
        codeEt.setTextColor(ContextCompat.getColor(context, isNight ? R.color.color_d0 : R.color.color_9b9b9b));
        codeEt.setHintTextColor(ContextCompat.getColor(context, isNight ? R.color.color_d0 : R.color.color_9b9b9b));
        createDeckRlay.setBackgroundResource(isNight ? R.drawable.bg_4a4a4a_r3 : R.drawable.bg_ffffff_r3);
        wildLlay.setBackgroundResource(R.drawable.full_7c6944_solid);
        codetv.setBackgroundResource(R.drawable.bg_7c6944_r3);
        if (isNight) {
            page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            createBottomRlay.setBackgroundColor(context.getResources().getColor(R.color.color_2f2f2f));
            pageCancelIv.setImageResource(R.drawable.new_night_back);
        } else {
            page.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
    }

    private void initRxBus() {
        rxHelper = EventBus.getInstance();
        // Subscribes to every event type; onHandleEvent filters for the refresh events it cares
        // about.
        subscribeEvents(Object.class, o -> onHandleEvent(o));
    }

    private void onHandleEvent(Object o) throws Throwable {
        if (o instanceof HandleEvent) {
            HandleEvent event = (HandleEvent) o;
            if (event.getEventType() == HandleEvent.EventType.NEED_REFRESH_MYDECK_DATA
                    || event.getEventType() == HandleEvent.EventType.NEED_REFRESH_DECK_DATA
                    || event.getEventType() == HandleEvent.EventType.NEED_REFRESH_COLLECTDECK_DATA) {
                // Cleared first so the forced reload is not dropped by the loading guard when an
                // earlier request has not yet answered.
                loading = false;
                loadDecks(true);
            }
        }
    }

    @Override
    public void showData(Object data) {
        if (data instanceof NewDeckAndConditionBean) {
            // Stops the pull or load-more indicator and releases the loading guard.
            if (refreshManager != null) refreshManager.finishRefreshAndLoad();
            loading = false;
            if (nullView2 != null) nullView2.setVisibility(GONE);
            final NewDeckAndConditionBean decksBean = (NewDeckAndConditionBean) data;
            // The adapter receives the page index before it is incremented, so the first result
            // arrives with 0.
            adapter.updateData(decksBean, pageIndex, decksBean.getTotal());
            // An empty page leaves pageIndex unchanged: after pages 0 and 1, pageIndex is 2, and
            // if page 2 is empty the next load-more asks for page 2 again.
            if (EmptyUtils.isEmptyList(decksBean.getData()))
                return;
            pageIndex++;
        } else if (data instanceof HandleEvent) {
            HandleEvent event = (HandleEvent) data;
            // 删除请求返回后关闭 loading
            dismissDeleteDialog();
            if (event.getEventType().equals(HandleEvent.EventType.DELETE_DECKS_SUCCESS)) {
                ToastUtils.showToastWithAppContext(getString(R.string.delete_success));
                // 成功后清空选中并刷新列表
                if (adapter != null) adapter.clearSelection();
                loadDecks(true);
            } else if (event.getEventType().equals(HandleEvent.EventType.DELETE_DECKS_FAILEd)) {
                ToastUtils.showToastWithAppContext(getString(R.string.delete_fail));
            } else if (event.getEventType().equals(HandleEvent.EventType.CREATE_DECK_ERROR)) {
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.code_create_failed));
                progressDialog.dismiss();
            }
        } else if (data instanceof DeckBean) {
            // A DeckBean here is the deck created from a code: both inputs are cleared and its
            // details screen opens with the new id.
            codeEt.setText("");
            magicCodeEt.setText("");
            progressDialog.dismiss();
            LorDeckDetailsActivity.startDeckDetails(context, ((DeckBean) data).getId(), false);
            ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.code_create_success));
        }
    }

    /**
     * Entry point; the game extra is read in initData and passed unchanged to every list request.
     */
    public static void start(Context context, String game) {
        Intent intent = new Intent(context, LorMyDecksActivity.class);
        intent.putExtra("game", game);
        context.startActivity(intent);
    }

    private void onCancelClick(View v) {
        this.finish();
    }

    private void onCreateDeckClick(View v) {
        // 若处于批量删除模式，则此按钮变为删除按钮
        if (deleteMode) {
            deleteSelectedDecks();
        } else {
            // Uses the inherited loginState, not the loggedIn field kept by the receiver.
            if (!loginState) {
                UserManager.getInstance().openLoginDefault(context);
                return;
            }
            createParent.setVisibility(VISIBLE);
        }
    }

    // 功能按钮（删除）
    private void onDeleteClick(View v) {
        deleteSelectedDecks();
    }

    private void onHideCreatePanel(View v) {
        createParent.setVisibility(GONE);
        // Only magicCodeEt is cleared here; codeEt keeps its text and is used only as the anchor
        // for hiding the keyboard.
        magicCodeEt.setText("");
        AppUtils.hideSoftInputForResult(context, codeEt);
    }

    private void onWildCreateClick(View v) {
        LorDecksCreateActivity.start(context, true);
        createParent.setVisibility(GONE);
    }

    private void onCodeSubmit(View v) {
        // Without a login the login screen opens and no request is sent.
        if (!loginState) {
            UserManager.getInstance().openLoginDefault(context);
            return;
        }
        String code = codeEt.getText().toString().trim();
        // A blank or whitespace-only code does nothing, so no progress dialog is shown.
        if (TextUtils.isEmpty(code)) return;
        progressDialog.show();
        // A separate local map, so the creation request never adds its keys to the list-request
        // params field.
        Map<String, Object> params = new HashMap<>();
        params.put("name", getString(R.string.my_decks));
        // Falls back to an empty author name when no userName is stored.
        params.put("author", prefs.getString("userName", ""));
        params.put("code", code);
        params.put("token", token);
        presenter.sendPiEvent("lor", params);
        // The panel closes at once; the progress dialog stays up until showData handles a DeckBean
        // or CREATE_DECK_ERROR, or showResult runs.
        createParent.setVisibility(GONE);
    }

    @Override
    public void showResult(Object data) {
        if (refreshManager != null) refreshManager.finishRefreshAndLoad();
        loading = false;
        if (progressDialog != null) progressDialog.dismiss();
    }


    private void onRefreshDecks(SmartRefreshLayout load) {
        loadDecks(true);
    }

    private void onLoadMoreDecks(SmartRefreshLayout l) {
        loadDecks(false);
    }

    public void subscribeEvents(Class<?> clazz, ActionConsumer onNext) {
        // Errors from the stream are only logged; the disposable is registered against this
        // activity through addDisposable.
        Disposable mDisposable = rxHelper.subscribe4(clazz, onNext, e -> Log.e("----", e.toString()));
        rxHelper.addDisposable(this, mDisposable);
    }


    @Override
    public void onBackPressed() {
        // Back first closes an open create panel and only leaves the screen when the panel is not
        // shown.
        if (createParent != null && createParent.isShown()) {
            createParent.setVisibility(GONE);
            return;
        }
        super.onBackPressed();
    }

    public class LoginStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("user_regist_success".equals(action) || "Change_Login_State".equals(action)) {
                // Both values are read back from prefs, so the receiver trusts whatever the login
                // flow stored there; note the prefs key "Token" differs from the request key
                // "token".
                token = getPrefs(LorMyDecksActivity.this).getString("Token", "");
                setLoggedIn(LorMyDecksActivity.this, getPrefs(LorMyDecksActivity.this).getBoolean("user_login_state", false));
                // After a logout nothing else changes: the current list stays on screen and no
                // request is made.
                if (isLoggedIn(LorMyDecksActivity.this)) {
                    nullView2.setVisibility(GONE);
                    getParams(LorMyDecksActivity.this).put("token", token);
                    reloadData(LorMyDecksActivity.this, true);
                }
            }
        }
    }

    /**
     * 删除选中的卡组并调用接口
     */
    private void deleteSelectedDecks() {
        // Does nothing when there is no adapter or no deck is selected.
        if (adapter != null && !EmptyUtils.isEmptySet(adapter.getSelectedIds())) {
            HashSet<Integer> selected = adapter.getSelectedIds();
            StringBuilder sb = new StringBuilder();
            int index = 0;
            // Joins the ids with commas, skipping the comma after the last one: a selection {3, 7,
            // 12} becomes "3,7,12", in the set's iteration order.
            for (Integer id : selected) {
                sb.append(id);
                if (index < selected.size() - 1) sb.append(",");
                index++;
            }
            String deckIds = sb.toString();
            if (!EmptyUtils.isEmptyString(deckIds)) {
                if (deleteDialog != null) deleteDialog.show();
                // The outcome comes back through showData as a DELETE_DECKS_SUCCESS or
                // DELETE_DECKS_FAILEd HandleEvent.
                presenter.sendUpsilonEvent("lor", deckIds, token);
            }
        }
    }

    /**
     * 关闭删除 loading（若存在）
     */
    private void dismissDeleteDialog() {
        if (deleteDialog != null) deleteDialog.dismiss();
    }

    private void loadDecks(boolean refresh) {
        // A second call while one is in flight is dropped rather than queued.
        if (loading) return;
        loading = true;
        if (refresh) pageIndex = 0;
        // Shows the refresh indicator for any first-page load, including a load-more issued while
        // pageIndex is still 0.
        if (pageIndex == 0 && refreshManager != null) refreshManager.autoRefresh();
        params.put("page", pageIndex);
        presenter.loadOrSkip(game, params, refresh);
    }

    /**
     * Static accessors used by the anonymous filter listener and LoginStateReceiver to read or
     * change this activity's private state.
     */
    public static Context getAppContext(LorMyDecksActivity lorMyDecksActivity) {
        return lorMyDecksActivity.context;
    }

    public static Map getParams(LorMyDecksActivity lorMyDecksActivity) {
        return lorMyDecksActivity.params;
    }

    public static boolean setDeleteMode(LorMyDecksActivity lorMyDecksActivity, boolean mode) {
        // Returns the value just assigned.
        return lorMyDecksActivity.deleteMode = mode;
    }

    public static void reloadData(LorMyDecksActivity lorMyDecksActivity, boolean load) {
        lorMyDecksActivity.loadDecks(load);
    }

    public static SharedPreferences getPrefs(LorMyDecksActivity lorMyDecksActivity) {
        return lorMyDecksActivity.prefs;
    }

    public static boolean isLoggedIn(LorMyDecksActivity lorMyDecksActivity) {
        return lorMyDecksActivity.loggedIn;
    }

    public static boolean setLoggedIn(LorMyDecksActivity lorMyDecksActivity, boolean loggedIn) {
        return lorMyDecksActivity.loggedIn = loggedIn;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) presenter.detachView();
        if (loginReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
        if (progressDialog != null) progressDialog.dismiss();
        dismissDeleteDialog();
    }
}
