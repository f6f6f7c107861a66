/*
 * Shows a paged ranking list for one promotion, picked by the actId intent extra, with a header
 * giving the current user's rank and progress. onCreate binds the views, reads the token, user id
 * and night flag from shared preferences, wires up the list, then asks the UserPresenter for the
 * first page. The presenter answers through showData or showError. Paging state lives in
 * rankOffset, loading and reachedEnd: requestRanks fires only when no request is pending and the
 * end is not reached, each successful page advances rankOffset by one, and pull-to-refresh resets
 * all three so paging starts again from page 0.
 */
package com.evvirel.iplaymtg.act.activity;

import com.evvirel.iplaymtg.config.Config;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.act.adapter.RankAdapter;
import com.evvirel.iplaymtg.act.rxBean.PromotionBean;
import com.evvirel.iplaymtg.act.rxBean.RankJsonBean;
import com.evvirel.iplaymtg.act.rxBean.UserPromotionBean;
import com.evvirel.iplaymtg.common.base.BaseActivity;

import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.util3.ToastUtils;
import app.util3.GlideUtils;

public class LeaderboardsActivity extends BaseActivity implements DataErrorView {


    private Context context;
    private RankAdapter adapter;

    private String token;
    private int userId = 0, actId = 0;
    private SharedPreferences prefs;
    /**
     * loading blocks overlapping requests while one is in flight. reachedEnd stops paging once a
     * short page has arrived.
     */
    private boolean loading = false, reachedEnd = false;

    private UserPresenter presenter;
    /**
     * Index of the next page to request, not a row count: it starts at 0 and goes up by one per
     * successful response.
     */
    private int rankOffset;

    @Bind(R.id.actBgIv)
    public ImageView actBgIv;
    @Bind(R.id.actCompleteInfoTv)
    public TextView actCompleteInfoTv;
    @Bind(R.id.actCompleteTopTv)
    public TextView actCompleteTopTv;
    @Bind(R.id.actUserCompleteBgIv)
    public ImageView actUserCompleteBgIv;
    @Bind(R.id.actUserCompleteIv)
    public ImageView actUserCompleteIv;
    @Bind(R.id.actCompleteTopTitleTv)
    public TextView actCompleteTopTitleTv;
    @Bind(R.id.headRl)
    public RelativeLayout headRl;
    @Bind(R.id.recyclerView)
    public RecyclerView recyclerView;
    @Bind(R.id.swipeRefreshLayout)
    public SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.page)
    public RelativeLayout page;
    @Bind(R.id.pageTitleTv)
    public TextView pageTitleTv;
    @Bind(R.id.pageCancelIv)
    public ImageView pageCancelIv;
    @Bind(R.id.dimView)
    public View dv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_act_top_layout);
        // Binding must come first, because initData and setupViews read the bound view fields.
        // initData in turn fills context, actId and userId, which setupViews needs.
        ButterKnife.bind(this);
        initData();
        setupViews();
        requestRanks();
        // isNight has just been loaded from preferences in initData, so the night colours are
        // applied over the default layout colours.
        if (isNight) {
            applyNightTheme();
        }
    }

    private void applyNightTheme() {
        page.setBackgroundColor(ContextCompat.getColor(context, R.color.night_background_color));
        pageCancelIv.setImageResource(R.drawable.new_night_back);
        pageTitleTv.setTextColor(getResources().getColor(R.color.new_app_back_color));
    }

    private void initData() {
        context = this;
        prefs = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        token = prefs.getString("Token", "");
        isNight = prefs.getBoolean("isNight", false);
        userId = prefs.getInt("userId", 0);
        // actId defaults to 0 when the extra is not set, and it only feeds the background image
        // path.
        actId = getIntent().getExtras().getInt("actId", 0);
        presenter = new UserPresenter(this, this);
    }

    private void setupViews() {

        //背景图片
        String bgUrl = String.format(Config.host("http://img.example/") + "promotion/collection/%s/bg3.png", actId);
        // Both URLs format the same path with actId in place of %s, and both go to GlideUtils.
        String bgUrl2 = String.format(Config.host("http://img.example/") + "promotion/collection/%s/bg3.png", actId);
        GlideUtils.loadArticleImage(actBgIv, bgUrl, bgUrl2, 0);
        dv.setVisibility(View.GONE);

        pageCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new RankAdapter(context, userId);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int last = layoutManager.findLastVisibleItemPosition();
                int count = recyclerView.getLayoutManager().getItemCount();
                // Loads the next page when the last visible row is within four of the end while
                // scrolling down. For example, with 30 rows, row 26 being visible gives 26 >= 26
                // and triggers a request. The guards in requestRanks keep repeated scroll events
                // from sending duplicates.
                if (last >= count - 4 && dy > 0) {
                    requestRanks();
                }

                int topRowVerticalPosition =
                        (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                // Pull-to-refresh is enabled only while the first child's top is at or below the
                // list's top edge, that is, when the list is scrolled fully up, so an upward drag
                // mid-list scrolls rather than refreshes.
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing reachedEnd and loading lets requestRanks pass its guard even if a page
                // was pending or the list had ended. Setting rankOffset to 0 makes showData redraw
                // the header on the reply.
                reachedEnd = false;
                loading = false;
                rankOffset = 0;
                requestRanks();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void showData(Object data) {
        if (data instanceof RankJsonBean) {
            // Clearing loading before checking success lets a later scroll retry even after a
            // failed response.
            loading = false;
            swipeRefreshLayout.setRefreshing(false);
            RankJsonBean json = (RankJsonBean) data;
            if (json.isSuccess()) {
                if (rankOffset == 0) {
                    showHeader(json.getUserPromotion(), json.getPromotion(), json.getMyRank());
                }
                // A page with fewer than 30 rows is treated as the last one. For example, pages of
                // 30, 30 and 12 rows arrive at offsets 0, 1 and 2, and after the third no further
                // request is sent.
                if (json.getRankList().size() < 30) {
                    reachedEnd = true;
                }
                // The page index is passed before it is incremented, so the adapter receives the
                // index of the page this response answers.
                adapter.addData(json.getRankList(), rankOffset, json.getPromotion().getWholeCard());
                rankOffset++;
            } else {
                ToastUtils.showToastWithAppContext(json.getMsg());
            }
        }
    }

    @Override
    public void showError(String msg) {
        // Resetting loading without touching rankOffset means the next scroll or refresh retries
        // the same page.
        loading = false;
        swipeRefreshLayout.setRefreshing(false);
        ToastUtils.showToastWithAppContext(msg);
    }

    private void requestRanks() {
        if (!loading && !reachedEnd) {
            loading = true;
            presenter.setAccountLevel(token, rankOffset);
        }
    }

    private void showHeader(UserPromotionBean userPromotionBean, PromotionBean promotionBean, int myRank) {
        int bgWidth = actUserCompleteBgIv.getWidth();
        actCompleteTopTv.setText(getString(R.string.ranking) + "：" + myRank + "   " + userPromotionBean.getWholeCard() + "/" + promotionBean.getWholeCard());
        pageTitleTv.setText(promotionBean.getTitle());
        // Sizes the progress bar as a share of the background width, multiplying before dividing
        // so integer division does not drop the share to 0. For example, a width of 600 with 3 of
        // 10 gives 600 * 3 / 10 = 180.
        actUserCompleteIv.getLayoutParams().width = bgWidth * userPromotionBean.getWholeCard() / promotionBean.getWholeCard();
        // Passing the params back through setLayoutParams makes the view lay itself out again with
        // the new width.
        actUserCompleteIv.setLayoutParams(actUserCompleteIv.getLayoutParams());
    }
}
