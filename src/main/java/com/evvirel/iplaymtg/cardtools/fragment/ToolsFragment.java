/*
 * Shows the followed tool modules in a RecyclerView and keeps that list current. The first
 * onCreateView, local login or registration broadcasts, the module-change bus event and taps on
 * the empty placeholder all call loadModules. A loading flag drops each call while a request is
 * pending. The presenter replies through showData or showResult; both clear the flag and re-check
 * the placeholder. The "iplaymtg" preferences supply night mode, token, login state and the saved
 * module ids.
 */
package com.evvirel.iplaymtg.cardtools.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.adapter.ModuleListAdapter;
import com.evvirel.iplaymtg.cardtools.bean.FollowModuleListJson;
import com.evvirel.iplaymtg.cardtools.common.ToolModuleActivity;
import com.evvirel.iplaymtg.user.bean.HandleEvent;

import app.presenter.DataPresenter;
import app.util3.EventBus;
import app.view.DataView;

/**
 * Tools tab of the Find page: the tool modules the user follows. Tapping a module opens
 * ToolsActivity with its tools (ModuleListAdapter does that); the change icon opens
 * ToolModuleActivity, where modules are followed or dropped. A saved change
 * (USER_CHANGE_MODULE_SUCCESS) or a login change reloads the list. A logged-out user's modules are
 * the ids ToolModuleActivity saved under "tools_modules".
 */
public class ToolsFragment extends Fragment implements DataView {

    private Context context;
    private SharedPreferences prefs;
    private boolean nightMode;
    private String token;
    private boolean loggedIn;
    private DataPresenter presenter;
    private ModuleListAdapter adapter;
    private RecyclerView recyclerView;
    private ImageView nullView;
    private boolean loading;
    private EventBus eventBus;

    /**
     * The receiver reads night and login state from the preferences rather than from the intent,
     * so the sender must write them before it broadcasts.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            String action = intent.getAction();
            if ("Change_Night_State".equals(action)) {
                nightMode = prefs.getBoolean("isNight", false);
                adapter.setNightMode(nightMode);
                // Uses the same colour rule as onCreateView, so the background follows the toggle
                // without rebuilding the view.
                recyclerView.setBackgroundColor(context.getResources().getColor(nightMode ? R.color.night_background_color : R.color.white));
            } else if ("Change_Login_State".equals(action) || "user_regist_success".equals(action)) {
                token = prefs.getString("Token", "");
                loggedIn = prefs.getBoolean("user_login_state", false);
                // After a login change, loadModules sends the token request when logged in and the
                // saved-id request when logged out.
                loadModules();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tools, container, false);
        context = getContext();
        prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        nightMode = prefs.getBoolean("isNight", false);
        token = prefs.getString("Token", "");
        // On a first run the defaults ("" token, false login) send the fragment down the
        // logged-out path.
        loggedIn = prefs.getBoolean("user_login_state", false);
        presenter = new DataPresenter(this, context);

        recyclerView = rootView.findViewById(R.id.tools_rv);
        nullView = rootView.findViewById(R.id.null_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Glide.with(this) ties image loading to this fragment's lifecycle.
        adapter = new ModuleListAdapter(context, true, Glide.with(this));
        adapter.setNightMode(nightMode);
        adapter.setOnChangeListener(new ModuleListAdapter.OnModuleChangeListener() {
            @Override
            public void onModuleChange(int position) {
                // The position is ignored, so every change tap opens the same module editor.
                startActivity(new Intent(context, ToolModuleActivity.class));
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setBackgroundColor(context.getResources().getColor(nightMode ? R.color.night_background_color : R.color.white));
        // The empty placeholder doubles as a retry button.
        nullView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadModules();
            }
        });

        IntentFilter filter = new IntentFilter();
        filter.addAction("Change_Night_State");
        filter.addAction("Change_Login_State");
        filter.addAction("user_regist_success");
        // Registered here and unregistered in onDestroyView; keep the two paired, or the receiver
        // leaks or outlives the view.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);

        eventBus = EventBus.getInstance();
        // The subscription is for Object.class, so the handler filters by instanceof and event
        // type itself; the empty error handler ignores stream errors.
        eventBus.addDisposable(this, eventBus.subscribe4(Object.class, event -> {
            if (event instanceof HandleEvent
                    && ((HandleEvent) event).getEventType() == HandleEvent.EventType.USER_CHANGE_MODULE_SUCCESS) {
                loadModules();
            }
        }, throwable -> {
        }));

        // While this first request is pending, any broadcast, bus event or placeholder tap is
        // dropped by the loading guard, not queued.
        loadModules();
        return rootView;
    }

    /**
     * Skipped while a request is pending; showData or showResult clears the flag.
     */
    private void loadModules() {
        if (loading) {
            return;
        }
        loading = true;
        if (loggedIn) {
            presenter.sendBetaTwoEvent(token);
        } else {
            presenter.sendDeltaTwoEvent(prefs.getString("tools_modules", ""));
        }
    }

    private void updateEmptyView() {
        // Example: a reply with three modules hides the placeholder; an empty list shows it.
        nullView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showData(Object data) {
        loading = false;
        // Any other data type leaves the adapter unchanged, but the flag is still cleared and the
        // placeholder re-checked.
        if (data instanceof FollowModuleListJson) {
            adapter.setModules(((FollowModuleListJson) data).getModules());
        }
        updateEmptyView();
    }

    @Override
    public void showResult(Object data) {
        // The list is not touched here, so the previous modules stay on screen and only the
        // placeholder is re-evaluated against them.
        loading = false;
        updateEmptyView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        // Pairs with the addDisposable(this, ...) call in onCreateView.
        eventBus.unregister(this);
        presenter.detachView();
        // Reset because onCreateView runs again when the view is recreated, and its first
        // loadModules call would be dropped if the flag were still set.
        loading = false;
    }
}
