/*
 * Lists the players of one match in a paged RecyclerView, with pull-to-refresh, loading of further
 * pages on scroll and a per-player menu to open a profile or toggle a block. onCreateView reads
 * settings from preferences and the match from the arguments, builds the list, requests page 0 and
 * subscribes to ChatMatchBean events, which restart the list from page 0. ListPresenter reports
 * back through the DataLoadView methods: player pages go to the adapter at pageNumber, and block
 * replies flip one player's banned flag. All these paths share the loading, finished,
 * restartPending and pageNumber fields, and requestPage keeps at most one page request in flight.
 */
package com.evvirel.iplaymtg.battle.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.battle.adapter.MatchPlayerListAdapter;
import com.evvirel.iplaymtg.battle.rxBean.BattleMatchUserBean;
import com.evvirel.iplaymtg.battle.rxBean.BattleMatchsBean;
import com.evvirel.iplaymtg.battle.rxBean.ChatMatchBean;
import com.evvirel.iplaymtg.battle.rxBean.MatchMsgBean;
import com.evvirel.iplaymtg.battle.rxBean.MatchPlayerJsonBean;
import com.evvirel.iplaymtg.common.base.BaseFragment;
import com.evvirel.iplaymtg.user.activity.HomePageActivity;
import com.evvirel.iplaymtg.view.YDMatchShareDialog;
import com.evvirel.iplaymtg.view.YDSelectDialog;

import app.battle.listener.BattleMatchListener;
import app.presenter.ListPresenter;
import app.radio.floating.FloatWindow;
import app.util3.ActionConsumer;
import app.util3.EventBus;
import app.util3.Logger;
import app.view.DataLoadView;

public class MatchPlayerFragment extends BaseFragment implements DataLoadView {

    @Bind(R.id.recyclerView)
    public RecyclerView recyclerView;

    @Bind(R.id.swipeRefreshLayout)
    public SwipeRefreshLayout swipeRefreshLayout;

    @Bind(R.id.nullView)
    public ImageView nullView;

    @Bind(R.id.page)
    public RelativeLayout page;

    private MatchPlayerListAdapter adapter;

    private BattleMatchsBean matchBean;

    private ListPresenter presenter;

    /**
     * loading is true from requestPage until hideLoading, and requestPage does nothing while
     * loading or finished is set. isNight and complexFont pick the background and the empty-state
     * icon.
     */
    private boolean loading, finished, complexFont, isNight;

    /**
     * shareShown turns 1 once the share dialog has been shown, so the dialog shows at most once
     * per fragment instance.
     */
    private int userId, userKey, shareShown = 0;

    /**
     * Index of the next page to fetch; it is reset to 0 on a restart and advanced only after a
     * page has been handed to the adapter.
     */
    private int pageNumber = 0;

    /**
     * Set when a restart from page 0 is asked for while a page request is pending. The pending
     * response is then dropped and page 0 is requested once hideLoading has run.
     */
    private boolean restartPending;

    private Context context;
    private SharedPreferences prefs;

    private String token, logTag = "MatchPlayerFragment";

    /**
     * Needs page bound and context set by initState, so it must run after both.
     */
    private void applyBackground() {
        if (isNight) {
            page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
        } else {
            page.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
        }
    }


    /**
     * While a page is loading, each extra call (for example from repeated scroll events) is
     * dropped until hideLoading clears loading.
     */
    private void requestPage() {
        if (!finished && !loading) {
            loading = true;
            presenter.fetchSorted(token, pageNumber, matchBean.getMatch().getId());
        }
    }

    /**
     * Must run before setupRecyclerView and requestPage, which read context, the user values,
     * token, matchBean and presenter. Missing preference keys give 0, false or an empty token. The
     * arguments must hold a BattleMatchsBean under "matchBean".
     */
    private void initState() {
        context = getActivity();
        prefs = context.getSharedPreferences("iplaymtg", context.MODE_PRIVATE);
        isNight = prefs.getBoolean("isNight", false);
        userId = prefs.getInt("userId", 0);
        userKey = prefs.getInt("userKey", 0);
        complexFont = prefs.getBoolean("ComplexFont", false);
        token = prefs.getString("Token", "");

        matchBean = (BattleMatchsBean) getArguments().getSerializable("matchBean");
        pageNumber = 0;

        presenter = new ListPresenter(this);
    }

    @SuppressLint("CheckResult")
    private void subscribeEvents() {
        // Every ChatMatchBean on the bus restarts the list from page 0; errors are ignored.
        EventBus.getInstance().addDisposable(this, EventBus.getInstance().subscribe4(ChatMatchBean.class, new ActionConsumer<ChatMatchBean>() {
            @Override
            public void accept(ChatMatchBean matchMsgBean) throws Exception {
                if (matchMsgBean instanceof ChatMatchBean) {
                    finished = false;
                    // If an earlier request is still pending, its result is dropped and the
                    // restart goes out once it ends.
                    restartPending = loading;
                    pageNumber = 0;
                    // When nothing is loading, restartPending is false and this call fetches page
                    // 0 at once; otherwise the call does nothing, because loading is still set.
                    requestPage();
                }
            }
        }, new ActionConsumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        }));
    }


    /**
     * Returns early once the views have been unbound. Shows the given icon only while the adapter
     * is missing or empty; otherwise hides the image.
     */
    private void updateEmptyView(int icon) {
        if (nullView == null) {
            return;
        }

        if (adapter == null || adapter.getItemCount() == 0) {
            nullView.setVisibility(View.VISIBLE);
            nullView.setImageResource(icon);
        } else {
            nullView.setVisibility(View.GONE);
        }

    }

    private void setupRecyclerView() {
        adapter = new MatchPlayerListAdapter(context, isNight, userId, userKey);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        adapter.setPlayerClickListener(new BattleMatchListener() {

            @Override
            public void onBattleMatchUser(BattleMatchUserBean battleMatchUserBean) {
                YDSelectDialog selectDialog = null;

                // The second option reads shield or cancel shield depending on whether getBanned
                // is 0.
                if (battleMatchUserBean.getBanned() == 0) {
                    selectDialog = new YDSelectDialog(context, getString(R.string.examine_user_details), getString(R.string.shield_user), "");
                } else {
                    selectDialog = new YDSelectDialog(context, getString(R.string.examine_user_details), getString(R.string.cancel_shield_user), "");
                }

                selectDialog.show();

                selectDialog.setClickListener(new YDSelectDialog.ClickListenerInterface() {
                    @Override
                    public void onInfo0Click() {
                        // Opens the tapped player's HomePageActivity with their id under "uid",
                        // hiding the floating window first.
                        Intent intent = new Intent();
                        intent.setClass(context, HomePageActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("uid", battleMatchUserBean.getUserId());
                        intent.putExtras(bundle);

                        FloatWindow.hide();
                        context.startActivity(intent);
                    }

                    @Override
                    public void onInfo1Click() {
                        // Sends 1 for a player not yet banned and 0 for one who is, scoped to the
                        // match's group chat. getDataSuccess flips the flag locally when a
                        // MatchMsgBean with this user's id arrives.
                        if (battleMatchUserBean.getBanned() == 0) {
                            presenter.fetchRange(token, matchBean.getMatch().getGroupChat(), battleMatchUserBean.getUserId(), 1);
                        } else {
                            presenter.fetchRange(token, matchBean.getMatch().getGroupChat(), battleMatchUserBean.getUserId(), 0);
                        }

                    }

                    @Override
                    public void onInfo2Click() {

                    }
                });

            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (null != recyclerView && recyclerView.getLayoutManager() != null) {
                    // The cast relies on the LinearLayoutManager set in this method.
                    int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    // Loads more only when scrolling down, within four items of the end and past
                    // position 10. With 20 items, a last visible position of 16 passes (16 >= 16
                    // and 16 > 10) while 15 does not.
                    if (lastVisibleItemPosition >= recyclerView.getLayoutManager().getItemCount() - 4
                            && dy > 0 && lastVisibleItemPosition > 10) {

                        requestPage();
                    }
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 0. A request still loading is let finish and
                // its result dropped first.
                finished = false;
                restartPending = loading;
                pageNumber = 0;
                requestPage();
            }
        });

    }

    @Override
    public void getDataFail(String error) {
        // Shows the load-error icon only if the list is empty; loading is cleared by hideLoading,
        // not here.
        Logger.getInstance().error(logTag, error);
        updateEmptyView(R.drawable.nav_load_error);
    }

    @Override
    public void getDataSuccess(Object data) {
        // A player page that arrives while a restart is pending is dropped, since it answers the
        // request made before the restart.
        if (data instanceof MatchPlayerJsonBean && !restartPending) {
            try {
                // pageNumber is still the page just fetched here. If updateMatch throws,
                // pageNumber is not advanced, so the next request fetches the same page again.
                adapter.updateMatch((MatchPlayerJsonBean) data, pageNumber);

                pageNumber += 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (data instanceof MatchMsgBean) {
            // Finds the first player whose user id matches the reply's id, flips banned between 0
            // and 1, then redraws the whole list. The for-each loop has no index, so i tracks the
            // position.
            int i = 0;
            for (BattleMatchUserBean user : adapter.getPlayers()) {
                if (user.getUserId() == ((MatchMsgBean) data).getId()) {
                    adapter.getPlayers().get(i).setBanned(user.getBanned() == 0 ? 1 : 0);
                    break;
                }
                i += 1;
            }
            adapter.notifyDataSetChanged();
        }

        // The empty-state icon follows night mode and complexFont, and is refreshed after every
        // reply, including dropped pages.
        if (isNight) {
            updateEmptyView(complexFont ? R.drawable.nav_no_player_icon_night_tw : R.drawable.nav_no_player_icon_night);
        } else {
            updateEmptyView(complexFont ? R.drawable.nav_no_player_icon_tw : R.drawable.nav_no_player_icon);
        }
    }

    @Override
    public void hideLoading() {
        if (loading) {
            loading = false;
        }

        // Returning here leaves the refresh spinner running; the hideLoading of the restarted
        // request stops it.
        if (restartPending) {
            // ListPresenter calls this before getDataSuccess, so the restart is posted to go out
            // after the pending result has been dropped.
            new Handler(Looper.getMainLooper()).post(() -> {
                // restartPending is cleared before requestPage so that getDataSuccess accepts the
                // new page 0 reply.
                restartPending = false;
                requestPage();
            });
            return;
        }

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }

    }

    @Override
    public void showLoading() {
        Logger.getInstance().error(logTag, "showLoading");
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: initState supplies what setupRecyclerView and requestPage read, and
        // ButterKnife must bind page before applyBackground runs.
        View view = inflater.inflate(R.layout.recyclerview_normal, null);
        ButterKnife.bind(this, view);

        initState();
        setupRecyclerView();
        requestPage();
        subscribeEvents();
        applyBackground();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getInstance().unregister(this);
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * This can run before onCreateView. In that case matchBean is still null, the exception is
     * caught and printed, and shareShown stays 0, so the dialog can still show on a later visible
     * call.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {

            try {
                // Shows the rank share dialog the first time the page becomes visible once the
                // user's getFinished is 1.
                if (shareShown == 0 && matchBean.getUser() != null && matchBean.getUser().getFinished() == 1) {
                    shareShown = 1;

                    new YDMatchShareDialog(context, matchBean.getUser().getRankImg()).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
