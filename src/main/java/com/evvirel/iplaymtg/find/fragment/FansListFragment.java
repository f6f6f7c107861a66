/*
 * Shows a fans list page whose background follows the app's night-mode setting. The fragment
 * inflates its layout, binds the views, reads the night flag from the "iplaymtg" shared
 * preferences and paints the page, then keeps listening for local broadcasts. On a night-state
 * change it rereads the flag and repaints. The receiver is registered in onCreateView and
 * unregistered in onDestroyView, so it is active only while the view exists.
 */
package com.evvirel.iplaymtg.find.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseFragment;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

public class FansListFragment extends BaseFragment {

    private View rootView;
    private Context context;
    private SharedPreferences preferences;
    private boolean isNight;

    @Bind(R.id.page)
    public RelativeLayout page;
    @Bind(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    @Bind(R.id.recyclerView)
    public RecyclerView recyclerView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_fans_list, null);
        // Binding must come before updatePageBackground, which dereferences page.
        ButterKnife.bind(this, rootView);
        // This must run before updatePageBackground because it sets context and isNight, which
        // that method reads.
        registerNightReceiver();
        updatePageBackground();
        return rootView;
    }

    private void registerNightReceiver() {
        context = getContext();
        preferences = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        isNight = preferences.getBoolean("isNight", false);
        IntentFilter filter = new IntentFilter();
        filter.addAction("Change_Night_State");
        filter.addAction("Change_Login_State");
        // Four actions are registered, but onReceive acts only on the night-state one; the others
        // arrive and are ignored.
        filter.addAction("NEW_MSG_ACCEPT_STATE");
        filter.addAction("user_regist_success");
        LocalBroadcastManager.getInstance(context).registerReceiver(nightReceiver, filter);
    }

    /**
     * Created with the fragment, so it already exists when registerNightReceiver passes it to the
     * broadcast manager.
     */
    private BroadcastReceiver nightReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("Change_Night_State".equals(intent.getAction())) {
                // The flag is reread from preferences rather than taken from the intent, so
                // whoever sends the broadcast must save the new value first.
                isNight = preferences.getBoolean("isNight", false);
                updatePageBackground();
            }
        }
    };

    private void updatePageBackground() {
        if (isNight) {
            page.setBackgroundColor(context.getResources().getColor(R.color.color_000000));
        } else {
            page.setBackgroundColor(context.getResources().getColor(R.color.color_f8f8f8));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // context stays null if onCreateView never ran, in which case nothing was registered and
        // there is nothing to undo.
        if (nightReceiver != null && context != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(nightReceiver);
        }
    }
}
