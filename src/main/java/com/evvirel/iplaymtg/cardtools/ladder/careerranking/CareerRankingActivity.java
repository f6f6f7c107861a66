/*
 * Shows the career ranking screen: a pull-to-refresh list in which each row holds one career's
 * ranking entries. onCreate binds the views, adjusts the status bar and calls initViews, which
 * sets up the list and starts an automatic refresh. The refresh callback asks LadderViewPresenter
 * for the career ranking, and results arrive through showData or showError. A loading flag shared
 * by these paths stops a second request while one is outstanding.
 */
package com.evvirel.iplaymtg.cardtools.ladder.careerranking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.ladder.Bean.LadderCareerRankingJson;
import com.evvirel.iplaymtg.cardtools.ladder.view.LadderRecyclerItemDecoration;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.view.NoNestedRecyclerView;
import com.evvirel.iplaymtg.view.refresh.RefreshManager;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

import app.ladder.data.LadderViewPresenter;
import app.util3.ScreenUtils;
import app.util3.StatusBarHelper;
import app.util3.ToastUtils;
import app.view.DataErrorView;

public class CareerRankingActivity extends BaseActivity implements DataErrorView {
    @Bind(R.id.career_rank_bg)
    public RelativeLayout career_rank_bg;

    @Bind(R.id.career_rank_title_layout)
    public RelativeLayout career_rank_title_layout;

    @Bind(R.id.career_rank_close)
    public ImageView career_rank_close;

    @Bind(R.id.career_rank_title)
    public TextView career_rank_title;

    @Bind(R.id.career_rank_refresh)
    public SmartRefreshLayout career_rank_refresh;

    @Bind(R.id.career_rank_recycler)
    public NoNestedRecyclerView career_rank_recycler;

    /**
     * Set by onRefresh and cleared only in showData and showError. If neither runs, every later
     * refresh is ignored.
     */
    private boolean loading;

    private CareerRankingAdapter adapter;

    /**
     * Created on the first load and reused afterwards. onDestroy detaches it only if it was ever
     * created.
     */
    private LadderViewPresenter dataLoader;


    /**
     * Opens this screen from any Context and passes no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CareerRankingActivity.class);
        context.startActivity(intent);
    }

    private RefreshManager refreshManager;

    private void loadData() {
        if (dataLoader == null)
            dataLoader = new LadderViewPresenter(this);
        dataLoader.loadCareerRanking();
    }

    private void initViews() {
        // Only night mode changes these three views. In day mode they keep whatever the layout
        // sets.
        if (isNight) {
            career_rank_close.setImageResource(R.drawable.new_night_back);
            career_rank_title.setTextColor(getResources().getColor(R.color.new_app_back_color));
            career_rank_bg.setBackgroundColor(getResources().getColor(R.color.night_background_color));
        }
        career_rank_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        career_rank_recycler.setItemAnimator(null);
        career_rank_recycler.addItemDecoration(new LadderRecyclerItemDecoration(ScreenUtils.dip2px(this, 15), ScreenUtils.dip2px(this, 15)));
        career_rank_recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CareerRankingAdapter(this, isNight);
        career_rank_recycler.setAdapter(adapter);
        refreshManager = new RefreshManager(career_rank_refresh);
        // setRefreshOnly registers onRefresh as the refresh callback. autoRefresh then starts a
        // refresh, so the first load begins without the user pulling.
        refreshManager.setRefreshOnly(this::onRefresh);
        refreshManager.autoRefresh();
    }

    /**
     * Drops a refresh that arrives while a request is still outstanding. Otherwise it marks
     * loading before asking for data.
     */
    private void onRefresh(SmartRefreshLayout refreshlayout) {
        if (loading)
            return;
        loading = true;
        loadData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_career_rank);
        // Must run before StatusBarHelper and initViews, which use the bound fields; before
        // binding those fields are null.
        ButterKnife.bind(this);
        StatusBarHelper.Companion.setTransparentStatusBarWithTitle(this, career_rank_title_layout, isNight, true);
        StatusBarHelper.Companion.setTopNotificationVisible(this, true);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching when the screen is destroyed means the presenter no longer holds this activity
        // as its view.
        if (dataLoader != null)
            dataLoader.detachView();
    }

    /**
     * Ends the refresh animation for any result. Only a LadderCareerRankingJson replaces the
     * adapter's items; any other object leaves the list as it was.
     */
    @Override
    public void showData(Object data) {
        loading = false;
        if (refreshManager!=null)
            refreshManager.finishRefreshAndLoad();
        if(data instanceof LadderCareerRankingJson){
            LadderCareerRankingJson rankingJson = (LadderCareerRankingJson) data;
            adapter.setItems(rankingJson.data);
        }
    }

    /**
     * Keeps the current list unchanged and shows errormsg in a toast that uses the application
     * context.
     */
    @Override
    public void showError(String errormsg) {
        loading = false;
        if (refreshManager!=null)
            refreshManager.finishRefreshAndLoad();
        ToastUtils.showToastWithAppContext(errormsg);
    }
}
