/*
 * Shows an article's reward ranking in a reduced, dimmed window over the previous screen, loading
 * 30 entries per page. onCreate sizes the window, binds the views, reads the stored user and
 * article, sets up the list and requests page 0. The presenter answers through showData or
 * showError. Scrolling near the bottom asks for the next page, and the page and loading fields
 * keep duplicate requests from overlapping. The adapter renders the same list object the activity
 * fills, so appending to it and notifying is enough to show new rows. The user's own entry is
 * found again after every page arrives.
 */
package com.evvirel.iplaymtg.news;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseAppCompatActivity;
import com.evvirel.iplaymtg.news.bean.RankingListBean;

import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.util3.EmptyUtils;
import app.util3.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements DataErrorView so the presenter can report each ranking response or failure back to
 * this screen.
 */
public class RankingListActivity extends BaseAppCompatActivity implements DataErrorView {

    @Bind(R.id.rankingRlay)
    public RelativeLayout rankingRlay;
    @Bind(R.id.rankingTitleTv)
    public TextView rankingTitleTv;
    @Bind(R.id.rankingCloseIv)
    public ImageView rankingCloseIv;
    @Bind(R.id.rankingTv)
    public TextView rankingTv;
    @Bind(R.id.rankingPlayerTv)
    public TextView rankingPayerTv;
    @Bind(R.id.rewardFireTv)
    public TextView rewardFireTv;
    @Bind(R.id.line)
    public View viewLine;
    @Bind(R.id.recycler_view)
    public RecyclerView recyclerView;

    @Bind(R.id.userRlay)
    public RelativeLayout userRlay;
    @Bind(R.id.user_name)
    public TextView userNameTv;
    @Bind(R.id.userCountTv)
    public TextView userCountTv;
    @Bind(R.id.userRankTv)
    public TextView userRankTv;

    /**
     * Zero-based page index sent with each request. Scrolling raises it by one, and showError
     * lowers it again when a later page fails.
     */
    private int page = 0;
    /**
     * loading is true from the moment a next-page request is sent until showData or showError
     * runs. While it is set, further scroll triggers are ignored.
     */
    private boolean isNightMode, loading = false, isLoggedIn;
    private SharedPreferences prefs;
    private UserPresenter presenter;
    /**
     * A single map reused for every request and cleared before it is refilled.
     */
    private Map<String, Object> params = new HashMap<>();
    private int articleId, userId;
    private Context context;
    /**
     * The same instance is handed to the adapter, so changes made here are what the adapter
     * displays.
     */
    private List<RankingListBean.RankBean> rankList = new ArrayList<>();
    private RankingListAdapter adapter;

    /**
     * Runs before initViews and fillParams, which need presenter, userId and articleId. A userId
     * of -1 means no stored user, and a missing article extra becomes 0.
     */
    private void initData() {
        context = this;
        presenter = new UserPresenter(this, this);
        prefs = getSharedPreferences("iplaymtg", MODE_PRIVATE);
        isNightMode = prefs.getBoolean("isNight", false);
        isLoggedIn = prefs.getBoolean("user_login_state", false);
        articleId = getIntent().getIntExtra("articleId", 0);
        userId = prefs.getInt("userId", -1);
    }

    // builds the request parameters for the current page
    private void fillParams() {
        params.clear();
        params.put("article", articleId);
        params.put("size", 30);
        params.put("page", page);
        // Besides building the parameters, this sends the request, and the reply arrives through
        // showData or showError.
        presenter.loadRewardRank(params);
    }

    /**
     * Same exit path as the back button: close with the fade transition.
     */
    private void onCloseClick(View view) {
        finish();
        overridePendingTransition(R.anim.activity_alpha_in, R.anim.activity_alpha_out);
    }

    private void initViews() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RankingListAdapter(this, rankList);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Example: with 30 items loaded, reaching last visible position 26 while scrolling
                // down gives 26 >= 30 - 4. Since 26 > 10, page 1 is requested. The lastPosition >
                // 10 test keeps short lists from paging.
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                // near the end of the list while scrolling down: move on to the next page
                if (lastPosition >= recyclerView.getLayoutManager().getItemCount() - 4
                        && dy > 0
                        && lastPosition > 10) {
                    // Drops the trigger while a request is still in flight, so page is not
                    // advanced twice for one load.
                    if (loading) {
                        return;
                    }
                    page++;
                    loading = true;
                    fillParams();
                }
            }
        });

        rankingCloseIv.setOnClickListener(this::onCloseClick);
    }

    /**
     * Entry point used by other screens. The article id travels as the "articleId" extra that
     * initData reads.
     */
    public static void start(Context context, int aid) {
        Intent intent = new Intent(context, RankingListActivity.class);
        intent.putExtra("articleId", aid);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.activity_alpha_in, R.anim.activity_alpha_out);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, which is why these
        // calls come first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.activity_ranking_list);
        ButterKnife.bind(this);
        ScreenUtils.animateWindowAlpha(this, 0.7f);

        // The window takes 80% of the display width and 70% of its height. On a 1080×1920 display
        // that is 864 wide and 1344 high, with the casts truncating any fraction.
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        double y = display.getHeight();
        double x = display.getWidth();
        wl.height = (int) (y * 0.7d);
        wl.width = (int) (x * 0.8d);
        wl.alpha = 1f;
        wl.dimAmount = 0.5f;
        getWindow().setAttributes(wl);
        // Views are bound before this point, so initViews can use them. initData must run before
        // fillParams because fillParams uses the presenter it creates.
        initData();
        initViews();
        fillParams();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is created in initData, and the null check covers a destroy that happens
        // before that point.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void showData(Object response) {
        // Cleared first so the next scroll can request another page, even when this response
        // carries nothing.
        loading = false;
        if (response instanceof RankingListBean) {
            RankingListBean bean = (RankingListBean) response;
            // An empty or missing rank list returns here, leaving the displayed rows and the user
            // row unchanged.
            if (EmptyUtils.isEmptyList(bean.getRank())) {
                return;
            }

            // The first page replaces whatever was loaded, and later pages are appended in arrival
            // order.
            if (page == 0) {
                rankList.clear();
                rankList.addAll(bean.getRank());
            } else {
                rankList.addAll(bean.getRank());
            }
            adapter.notifyDataSetChanged();

            // Scans every loaded entry for the stored user and fills the summary row from the
            // first match. If no match is found, the row keeps whatever visibility it already had.
            // It is hidden only when the user is not logged in or no id is stored.
            if (isLoggedIn && userId != -1) {
                for (int i = 0; i < rankList.size(); i++) {
                    if (!EmptyUtils.isNull(rankList.get(i)) && rankList.get(i).getUserId() == userId) {
                        userRlay.setVisibility(View.VISIBLE);
                        userRankTv.setText(String.valueOf(rankList.get(i).getRank()));
                        userNameTv.setText(rankList.get(i).getUsername());
                        userCountTv.setText(String.valueOf(rankList.get(i).getRewardfire()));
                        break;
                    }
                }
            } else {
                userRlay.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showError(String err) {
        loading = false;
        // Undoes the increment made by the scroll trigger, so the next trigger asks for the same
        // page again. Page 0 is never lowered below zero.
        if (page > 0) {
            page--;
        }
    }

    /**
     * Inner, non-static adapter. It reads the activity's userId to highlight the current user's
     * row and renders the list reference passed to its constructor.
     */
    public class RankingListAdapter extends RecyclerView.Adapter<RankingListAdapter.RankingWH> {

        private Context context;
        private List<RankingListBean.RankBean> rankList;

        public RankingListAdapter(Context context, List<RankingListBean.RankBean> rankList) {
            this.context = context;
            this.rankList = rankList;
        }

        @Override
        public int getItemCount() {
            return rankList.size();
        }

        public class RankingWH extends RecyclerView.ViewHolder {

            @Bind(R.id.rankingListIv)
            public ImageView rangkingIv;
            @Bind(R.id.rankingListTv)
            public TextView rangkingTv;
            @Bind(R.id.user_name)
            public TextView userNameTv;
            @Bind(R.id.rewardCountTv)
            public TextView rewardCountTv;
            @Bind(R.id.line)
            public View line;
            @Bind(R.id.rankingTotalListRlay)
            public RelativeLayout rankingTotalRlay;

            /**
             * Binding here scopes every view lookup to this one row's item view.
             */
            public RankingWH(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        @NonNull
        @Override
        public RankingWH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated against the parent without attaching, so the item root's layout params are
            // resolved against the RecyclerView.
            return new RankingWH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ranking_list, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RankingWH holder, int position) {
            // Rows whose entry is null are left as they were last bound, so their previous content
            // and color stay.
            if (EmptyUtils.isEmptyList(rankList)) {
                return;
            }
            if (rankList.get(position) == null) {
                return;
            }
            // highlight the current user's own row
            if (userId != -1 && userId == rankList.get(position).getUserId()) {
                holder.rankingTotalRlay.setBackgroundColor(context.getResources().getColor(R.color.color_f2f7f8));
            } else {
                holder.rankingTotalRlay.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
            // The first three positions show a medal image instead of the number. The choice
            // follows list position, not the entry's rank value. Position 1, for example, always
            // gets the second-place image.
            if (position <= 2) {
                holder.rangkingTv.setVisibility(View.GONE);
                holder.rangkingIv.setVisibility(View.VISIBLE);
                switch (position) {
                    case 0:
                        holder.rangkingIv.setImageResource(R.drawable.frist);
                        break;

                    case 1:
                        holder.rangkingIv.setImageResource(R.drawable.sec);
                        break;

                    case 2:
                        holder.rangkingIv.setImageResource(R.drawable.thr);
                }
            } else {
                holder.rangkingIv.setVisibility(View.GONE);
                holder.rangkingTv.setVisibility(View.VISIBLE);
            }
            // The rank text is set even on rows where it is hidden, so a recycled holder that
            // later shows the text already has the right value.
            holder.rangkingTv.setText(String.valueOf(rankList.get(position).getRank()));
            holder.rewardCountTv.setText(String.valueOf(rankList.get(position).getRewardfire()));
            holder.userNameTv.setText(rankList.get(position).getUsername());
        }
    }
}
