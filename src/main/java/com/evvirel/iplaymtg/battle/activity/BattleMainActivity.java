/*
 * Shows a paged match list with two filters, game and state. Every load goes through loadPage,
 * which keeps one request in flight and records which page was asked for. The list's own filter
 * tabs and scrolling to the bottom also load through it. getDataSuccess and getDataFail clear that
 * flag and use the recorded page to fill or roll back the list.
 */
package com.evvirel.iplaymtg.battle.activity;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.battle.adapter.BattleMainAdapter;
import com.evvirel.iplaymtg.battle.rxBean.MatchMainJsonBean;
import com.evvirel.iplaymtg.common.base.BaseActivity;

import app.presenter.ListPresenter;
import app.util3.ToastUtils;
import app.view.DataLoadView;

/**
 * Tournament home (match_link): the user's match stats and own matches, notices, then the match
 * list of the game given by the "game" extra (all games without it). Rows open MatchActivity.
 * More pages load when the list is scrolled to its end.
 */
public class BattleMainActivity extends BaseActivity implements DataLoadView {
    private ListPresenter presenter;
    private BattleMainAdapter adapter;
    /**
     * "all" means no game filter; it is replaced by the launch extra or restored by tab 0.
     */
    private String game = "all";
    private String state = "";
    private int page = 1;
    /**
     * This is true while a request is out; loadPage drops calls until a reply or failure clears
     * it.
     */
    private boolean isRequesting;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battle_main_layout);
        // Without the extra, the list starts unfiltered by game.
        if (getIntent().getStringExtra("game") != null) {
            game = getIntent().getStringExtra("game");
        }
        ImageView pageCancelIv = findViewById(R.id.page_cancel_iv);
        pageCancelIv.setOnClickListener(v -> finish());
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BattleMainAdapter(this);
        adapter.setNightMode(isNight);
        adapter.setLoggedIn(loginState);
        adapter.setTitle(getString(R.string.all_game));
        adapter.setState(getString(R.string.all));
        // Tab 0 drops the game filter, tab 1 the state filter; either reloads from page 1.
        adapter.setTabListener(tab -> {
            if (tab == 0) {
                game = "all";
            } else {
                state = "";
            }
            loadPage(1);
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Scroll events fire repeatedly at the bottom; the isRequesting guard in loadPage
                // keeps this to one next-page request.
                if (dy > 0 && !rv.canScrollVertically(1)) {
                    loadPage(page + 1);
                }
            }
        });
        presenter = new ListPresenter(this);
        loadPage(1);
    }

    private void loadPage(int index) {
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        // page is set before the reply arrives, so the callbacks know which page the reply belongs
        // to and can roll back on failure.
        page = index;
        presenter.fetchFiltered(token, game, state, page);
    }

    @Override
    public void getDataSuccess(Object data) {
        isRequesting = false;
        if (data instanceof MatchMainJsonBean) {
            // Page 1 is told apart from later pages, so a first load or a filter change is treated
            // differently from an appended page.
            adapter.setMainData((MatchMainJsonBean) data, page == 1 ? 0 : 1);
        }
    }

    @Override
    public void getDataFail(String result) {
        isRequesting = false;
        // A failed later page is undone: if page 3 fails, page goes back to 2 and the next scroll
        // asks for 3 again. A failed page 1 stays at 1.
        if (page > 1) {
            page--;
        }
        ToastUtils.showToastWithAppContext(result);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
