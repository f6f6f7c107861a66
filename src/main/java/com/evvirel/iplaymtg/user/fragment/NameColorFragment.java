/*
 * Shows a grid of the user's medals of one type, with pull-to-refresh and a tappable panel for
 * network and load errors. onCreateView binds the views, reads the saved user settings and the
 * "type" argument in initViews, then calls loadData, which asks the UserPresenter for the medals;
 * the presenter answers through showData or showError from DataErrorView. A tap on a medal is
 * handed to the hosting MyGoodsActivity, and updateItem lets that activity push a change back into
 * the adapter. hasData records whether any medals have been shown and is passed to the error-panel
 * helper.
 */
package com.evvirel.iplaymtg.user.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseFragment;
import com.evvirel.iplaymtg.tool.NetWorkUtilss;
import com.evvirel.iplaymtg.user.activity.MyGoodsActivity;
import com.evvirel.iplaymtg.user.bean.MedalsBean;
import com.evvirel.iplaymtg.user.bean.MedalsResponse;
import com.evvirel.iplaymtg.view.refresh.RefreshManager;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.util3.EventTracker;
import app.util3.EmptyUtils;
import app.util3.FeedViewHelper;
import app.util3.ScreenUtils;
import app.util3.AppUtils;
import app.util3.ActionConsumer;
import app.medal.MedalAdapter;

import java.util.HashMap;

public class NameColorFragment extends BaseFragment implements DataErrorView {
    @Bind(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;

    @Bind(R.id.recyclerView)
    public GridView recyclerView;

    @Bind(R.id.netErrorLlay)
    public LinearLayout netErrorLlay;

    @Bind(R.id.netErrorIv)
    public ImageView netErrorIv;

    @Bind(R.id.netErrorTv)
    public TextView netErrorTv;

    private View rootView;
    private Context context;
    /**
     * Stays empty when the fragment has no arguments; the adapter and the request then receive "".
     */
    private String type = "";
    private UserPresenter presenter;
    private RefreshManager refreshManager;
    private String token;
    private int userId;
    private SharedPreferences preferences;
    private HashMap<String, Object> paramMap = new HashMap<>();
    private MedalAdapter adapter;
    private boolean isNight;
    /**
     * Set to true on the first non-empty response and never cleared in this class.
     */
    private boolean hasData;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the root view's layout parameters from the XML are not applied
        // against any container.
        rootView = inflater.inflate(R.layout.fragment_name_color, null);
        ButterKnife.bind(this, rootView);

        context = getContext();
        // context must be set first, because initViews reads preferences through it; initViews
        // also creates the presenter and adapter that loadData and showData rely on.
        initViews();

        loadData();

        return rootView;
    }

    private void initViews() {
        preferences = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        token = preferences.getString("Token", "");
        isNight = preferences.getBoolean("isNight", false);
        userId = preferences.getInt("userId", 0);

        // Without arguments, type stays "" and the grid keeps the column count and spacing from
        // the layout.
        if (getArguments() != null) {
            type = getArguments().getString("type", "");
            // "badge" and "border" get 3 columns with 24dp spacing; any other non-empty type gets
            // 4 columns with 12dp, so a new type falls into the 4-column branch.
            if (type.equals("badge") || type.equals("border")) {
                recyclerView.setNumColumns(3);
                recyclerView.setHorizontalSpacing(ScreenUtils.dp2px(context, 24.0F));
            } else {
                recyclerView.setNumColumns(4);
                recyclerView.setHorizontalSpacing(ScreenUtils.dp2px(context, 12.0F));
            }
        }

        presenter = new UserPresenter(this, getContext());
        refreshManager = new RefreshManager(refreshLayout);
        // Refresh only, with no load-more: each pull reloads the whole list through loadData.
        refreshManager.setRefreshOnly(new RefreshManager.RefreshListener() {

            @Override
            public void onRefresh(SmartRefreshLayout smartRefreshLayout) {
                loadData();
            }
        });

        adapter = new MedalAdapter(context, type, Glide.with(this), isNight);
        recyclerView.setAdapter(adapter);
        adapter.setListener(this::onBadgeSelected);

        if (isNight) {
            netErrorLlay.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
        } else {
            netErrorLlay.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
        }

        // Tapping the error panel retries: with a network, the panel hides and the list reloads;
        // without one, the network-error state is shown again.
        AppUtils.subscribeThrottledClick(netErrorLlay, new ActionConsumer() {
            @Override
            public void accept(Object object) throws Throwable {
                if (NetWorkUtilss.isNetworkAvailable(context)) {
                    netErrorLlay.setVisibility(View.GONE);
                    loadData();
                } else {
                    FeedViewHelper.showEmptyOrError(false, R.drawable.net_error_n, R.drawable.net_error,
                            isNight, hasData, netErrorLlay, netErrorIv, netErrorTv);
                }
            }
        });
    }

    /**
     * The host activity must be a MyGoodsActivity, or the cast throws ClassCastException; a
     * detached fragment ignores the tap.
     */
    private void onBadgeSelected(MedalsBean bean) {
        if (getActivity() != null) {
            MyGoodsActivity activity = (MyGoodsActivity) getActivity();
            activity.showMedalDetail(bean);
            EventTracker.getInstance().trackMedalClick(context, bean, paramMap);
        }
    }

    public void loadData() {
        // Without a network, no request is made and the panel shows the network error, with false
        // as the first argument.
        if (NetWorkUtilss.isNetworkAvailable(context)) {
            if (presenter != null) {
                presenter.updateBbsStatus(type, userId);
            }
        } else {
            FeedViewHelper.showEmptyOrError(false, R.drawable.net_error_n, R.drawable.net_error,
                    isNight, hasData, netErrorLlay, netErrorIv, netErrorTv);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (presenter != null)
            presenter.detachView();
    }

    @Override
    public void showData(Object object) {
        // Responses of any other type are ignored, so the refresh indicator is finished only for a
        // MedalsResponse.
        if (object instanceof MedalsResponse) {
            if (refreshManager != null) {
                refreshManager.finishRefreshAndLoad();
            }

            MedalsResponse response = (MedalsResponse) object;
            // A non-empty list replaces the adapter's medals and hides the panel. An empty list
            // shows the panel with true as the first argument, as load errors do.
            if (!EmptyUtils.isEmptyList(response.data)) {
                hasData = true;
                netErrorLlay.setVisibility(View.GONE);
                adapter.setMedals(response.data);
            } else {
                FeedViewHelper.showEmptyOrError(true, R.drawable.net_error_n, R.drawable.net_error,
                        isNight, hasData, netErrorLlay, netErrorIv, netErrorTv);
            }
        }
    }

    @Override
    public void showError(String error) {
        if (refreshLayout != null && refreshManager != null) {
            refreshManager.finishRefreshAndLoad();
        }

        // The error panel appears only when the grid is empty, so a failed refresh leaves medals
        // that were already shown in place.
        if (adapter != null && adapter.getCount() == 0) {
            FeedViewHelper.showEmptyOrError(true, R.drawable.nav_load_error_n, R.drawable.nav_load_error,
                    isNight, hasData, netErrorLlay, netErrorIv, netErrorTv);
        }
    }

    /**
     * Does nothing until initViews has created the adapter.
     */
    public void updateItem(boolean isUse, MedalsBean medal) {
        if (adapter != null)
            adapter.updateMedal(isUse, medal);
    }
}
