/*
 * Shows the user's linked social accounts in a list backed by a JSON cache in preferences, and
 * lets the user delete an entry or drag it to a new place. onResume rebuilds the account list from
 * the cached JSON and appends a blank AccountBean as a placeholder. A delete or a drag release
 * records pendingAction and the positions involved, serializes the resulting list through
 * buildAccountsJson and hands it to the presenter to save under social_accounts. The presenter
 * answers through showData, where a success result applies the change locally and rewrites the
 * cache without the placeholder.
 */
package com.evvirel.iplaymtg.user.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.common.bean.HttpErrorJson;
import com.evvirel.iplaymtg.common.bean.HttpOkJson;
import com.evvirel.iplaymtg.user.adapter.UserGameInfoAdapter;
import com.evvirel.iplaymtg.user.bean.AccountBean;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.user.bean.SocialAccount;
import com.evvirel.iplaymtg.user.bean.UserGameJson;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.presenter.UserPresenter;
import app.ui.drag.DragSwipeCallback;
import app.util3.EmptyUtils;
import app.util3.EventBus;
import app.util3.StatusBarHelper;
import app.util3.ToastUtils;
import app.view.DataErrorView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives presenter results through the DataErrorView callbacks showData and showError, and
 * handles the back icon through onClick.
 */
public class UserGameListActivity extends BaseActivity implements View.OnClickListener, DataErrorView {

    private UserGameInfoAdapter adapter;
    private ItemTouchHelper itemTouchHelper;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private UserPresenter presenter;
    private SwipeRefreshLayout refreshLayout;
    private TextView titleView;
    private Context context;
    private ImageView cancelIcon;
    private UserGameJson userGameJson;
    private SharedPreferences sharedPrefs;
    private int userId;
    private boolean nightMode = false;
    private boolean loaded;
    /**
     * Index in accounts of the entry being deleted; buildAccountsJson reads it to leave that entry
     * out, and showData removes it once the save succeeds.
     */
    private int selectedPosition;
    private RelativeLayout rootView;
    /**
     * Working list given to the adapter; every place that rebuilds it appends a blank AccountBean
     * last, so real accounts sit at indexes 0 to size-2.
     */
    private List<AccountBean> accounts = new ArrayList<>();
    public Map<String, Object> requestParams = new HashMap<>();
    private int pendingAction = -1;  // -1 means undefined, 0 means delete, 1 means change sequence
    private String token;
    private Gson gson;
    /**
     * Drop and start positions of the latest drag, recorded in onReleased.
     */
    private int targetPosition;
    private int lastPosition;
    /**
     * Codes stored in pendingAction; showData and buildAccountsJson branch on them.
     */
    private final int actionDelete = 0;
    private final int actionMove = 1;

    private void initViews() {
        layoutManager = new LinearLayoutManager(context);
        adapter = new UserGameInfoAdapter(context);
        cancelIcon = findViewById(R.id.goods_details_cancel);
        titleView = findViewById(R.id.shop_title);
        refreshLayout = findViewById(R.id.refresh_view);
        rootView = findViewById(R.id.root_view);
        // Pull-to-refresh is off, but showData and showError still stop the spinner if it is
        // running.
        refreshLayout.setEnabled(false);
        recyclerView = findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        cancelIcon.setOnClickListener(this);
        // nightMode still holds its default false here; initDatas reads the stored value
        // afterwards and calls setNightMode again.
        adapter.setNightMode(nightMode);
        refreshLayout.setRefreshing(false);
    }

    private void requestDeleteAccount(AccountBean accountBean, int position) {
        requestParams.clear();
        requestParams.put("accountId", accountBean.getId());
        requestParams.put("token", token);
        // selectedPosition and pendingAction must be set before buildAccountsJson, which reads
        // both; with pendingAction still -1 the builder adds no entries and returns an empty JSON
        // array.
        selectedPosition = position;
        pendingAction = actionDelete;
        String json = buildAccountsJson();
        // The local list is not changed yet; showData removes the entry only after the save
        // reports success.
        presenter.saveJsonField("social_accounts", json);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.goods_details_cancel) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_game_list);
        context = this;
        // Order matters: initViews creates the adapter and RecyclerView that initDatas and
        // initListeners configure, and the night theme below depends on nightMode loaded by
        // initDatas.
        initViews();
        initDatas();
        initListeners();

        if (nightMode) {
            rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.night_background_color));
            cancelIcon.setImageResource(R.mipmap.back_night_icon);
            titleView.setTextColor(ContextCompat.getColor(context, R.color.night_first_title_color));
        }
        StatusBarHelper.Companion.setStatusBarAdaptive(this, nightMode);
    }

    private void detachItemTouchHelper() {
        try {
            // Passing null unhooks the touch helper from the RecyclerView; any exception, such as
            // a NullPointerException if the helper was never created, is printed rather than
            // thrown.
            itemTouchHelper.attachToRecyclerView(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        detachItemTouchHelper();
    }

    private void initListeners() {
        DragSwipeCallback dragSwipeCallback = new DragSwipeCallback(adapter);
        dragSwipeCallback.setReleaseListener(new DragSwipeCallback.ReleaseListener() {
            @Override
            public void onReleased(int position) {
                // Compares where the drag began with the drop position and saves only when they
                // differ and the list holds more than the placeholder.
                if (!EmptyUtils.isEmptyList(accounts)) {
                    if (adapter.getDragPosition() != position) {
                        if (accounts.size() > 1) {
                            requestParams.clear();
                            // The sequence comes from the entry after position when the drag began
                            // below it, otherwise from the entry before it; for a drag from 3 to 1
                            // the id of accounts[1] is paired with the sequence of accounts[2].
                            if (adapter.getDragPosition() > position) {
                                requestParams.put("accountId", accounts.get(position).getId());
                                requestParams.put("sequence", accounts.get(position + 1).getSequence());
                            } else {
                                requestParams.put("accountId", accounts.get(position).getId());
                                requestParams.put("sequence", accounts.get(position - 1).getSequence());
                            }
                            requestParams.put("token", token);
                            // pendingAction must be set before buildAccountsJson, which otherwise
                            // returns an empty array; the saved JSON lists the real accounts in
                            // the list's current order.
                            pendingAction = actionMove;
                            lastPosition = adapter.getDragPosition();
                            targetPosition = position;
                            presenter.saveJsonField("social_accounts", buildAccountsJson());
                        }
                    }
                    // Runs after every release on a non-empty list, whether or not a save was
                    // sent.
                    adapter.setFirstDrag(true);
                }
            }
        });
        adapter.setSwipeListener(new UserGameInfoAdapter.SwipeListener2() {
            @Override
            public void onOpen() {
                // While an item's swipe menu is open, swiping is disabled on the callback; onClose
                // turns it back on.
                dragSwipeCallback.setSwipeEnabled(false);
            }

            @Override
            public void onClose() {
                dragSwipeCallback.setSwipeEnabled(true);
            }
        });
        itemTouchHelper = new ItemTouchHelper(dragSwipeCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }


    private void initDatas() {
        presenter = new UserPresenter(this, context);
        sharedPrefs = getSharedPreferences("iplaymtg", MODE_PRIVATE);
        // userId falls back to 0 and token to an empty string when they are not stored.
        userId = sharedPrefs.getInt("userId", 0);
        nightMode = sharedPrefs.getBoolean("isNight", false);
        token = sharedPrefs.getString("Token", "");
        adapter.setNightMode(nightMode);
        // Deletes start from the adapter's delete listener, which passes an account and its index.
        adapter.setDeleteListener((accountBean, position) ->
                requestDeleteAccount(accountBean, position));
        gson = new Gson();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is rebuilt from the cached JSON on every resume; an empty or missing cache
        // yields only the placeholder.
        accounts = new ArrayList<>();
        String accountsCache = preferences.getString("social_accounts", "");
        if (!TextUtils.isEmpty(accountsCache)) {
            Type listType = new TypeToken<List<AccountBean>>() {
            }.getType();
            List<AccountBean> cachedAccounts = gson.fromJson(accountsCache, listType);
            accounts.addAll(cachedAccounts);
        }
        AccountBean accountBean = new AccountBean();
        accounts.add(accountBean);
        adapter.setAccounts(accounts);
        // loaded becomes true after the first resume, and showData posts a successful UserGameJson
        // to the EventBus only when it is set.
        if (!loaded) {
            loaded = true;
        }

    }

    @Override
    public void showData(Object data) {
        // Each branch is a separate if, so the runtime type of data decides which block runs.
        if (data instanceof UserGameJson) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            userGameJson = (UserGameJson) data;
            if (userGameJson.isSuccess()) {
                accounts = new ArrayList<>();
                accounts.addAll(userGameJson.getAccount());
                AccountBean accountBean = new AccountBean();
                accounts.add(accountBean);
                adapter.setAccounts(accounts);
                if (loaded)
                    EventBus.getInstance().post(userGameJson);
            } else {
                ToastUtils.showToastMessage(context, userGameJson.getMsg());

            }
            if (!loaded) {
                loaded = true;
            }
        }
        if (data instanceof HandleEvent) {
            HandleEvent handleEvent = (HandleEvent) data;
            if (handleEvent.getEventType() == HandleEvent.EventType.USER_GAME_CHANGE_POS) {
                ToastUtils.showToastMessage(context, getString(R.string.change_location_success));
            }
            if (handleEvent.getEventType() == HandleEvent.EventType.DELETE_USER_GAME) {
                ToastUtils.showToastMessage(context, getString(R.string.delete_success));
                // A DELETE_USER_GAME event resets the list to only the placeholder; the cache is
                // not touched here.
                accounts = new ArrayList<>();
                accounts.add(new AccountBean());
                adapter.setAccounts(accounts);
            }
        }
        if (data instanceof HttpOkJson) {
            HttpOkJson httpOkJson = (HttpOkJson) data;
            // resultType 1 marks success; pendingAction tells which change it confirms and is
            // reset to -1 so a later result is not applied twice.
            if (httpOkJson.getResultType() == 1) {
                if (pendingAction == actionDelete) {
                    pendingAction = -1;
                    ToastUtils.showToastMessage(context, getString(R.string.delete_success));
                    // Removes the entry at the index saved by requestDeleteAccount.
                    accounts.remove(selectedPosition);
                    adapter.setAccounts(accounts);
                    // The cache drops the placeholder: [A, B, blank] after deleting index 0
                    // becomes [B, blank], size 2, so JSON of [B] is stored; [A, blank] becomes
                    // [blank], size 1, so an empty string is stored.
                    if (accounts.size() == 1) {
                        preferences.edit().putString("social_accounts", "").commit();
                    } else if (accounts.size() > 1)
                        preferences.edit().putString("social_accounts", gson.toJson(accounts.subList(0, accounts.size() - 1))).commit();
                } else if (pendingAction == actionMove) {
                    pendingAction = -1;
                    ToastUtils.showToastMessage(context, getString(R.string.change_location_success));
                    // For a move no entries change here; the list is only set on the adapter again
                    // and cached in its current order.
                    adapter.setAccounts(accounts);
                    if (accounts.size() == 1) {
                        preferences.edit().putString("social_accounts", "").commit();
                    } else if (accounts.size() > 1)
                        preferences.edit().putString("social_accounts", gson.toJson(accounts.subList(0, accounts.size() - 1))).commit();
                }
            } else {
                ToastUtils.showToastWithAppContext(httpOkJson.getMsg());
            }

        }
        if (data instanceof HttpErrorJson) {
            // A failed request clears the pending action so a later success result does not apply
            // it.
            pendingAction = -1;
            HttpErrorJson httpErrorJson = (HttpErrorJson) data;
            ToastUtils.showToastMessage(context, httpErrorJson.getRetMsg());
        }
    }

    @Override
    public void showError(String message) {
        // Only stops the refresh spinner; the message is not shown.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    // The last entry of the list is the empty placeholder item and is skipped.
    private String buildAccountsJson() {
        // Only type, account, img and social_name are copied. For a delete the entry at
        // selectedPosition is skipped, for a move every real account is kept in order, and any
        // other pendingAction gives an empty list; [A, B, C, blank] with a delete at 1 gives [A,
        // C].
        List<SocialAccount> list = new java.util.ArrayList<>();
        for (int i = 0; i < accounts.size() - 1; i++) {
            if (pendingAction == actionDelete) {
                if (i != selectedPosition) {
                    SocialAccount account = new SocialAccount();
                    account.setType(accounts.get(i).getType());
                    account.setAccount(accounts.get(i).getAccount());
                    account.setImg(accounts.get(i).getImg());
                    account.setSocial_name(accounts.get(i).getSocial_name());
                    list.add(account);
                }
            } else if (pendingAction == actionMove) {
                SocialAccount account = new SocialAccount();
                account.setType(accounts.get(i).getType());
                account.setAccount(accounts.get(i).getAccount());
                account.setImg(accounts.get(i).getImg());
                account.setSocial_name(accounts.get(i).getSocial_name());
                list.add(account);
            }
        }
        return gson.toJson(list);
    }
}
