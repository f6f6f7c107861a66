/*
 * Shows a paged, swipe-refreshable ranking list of players for a chosen game, with the signed-in
 * user's own summary in a bottom panel and a popup picker for switching games. Requests go through
 * ListPresenter, which answers through the DataLoadView callbacks; getDataSuccess tells ranking
 * pages from game lists by type, appends rankings and advances the page. The page, gameCode and
 * loading fields are shared by the refresh listener, the scroll listener and the picker's confirm
 * button, each of which writes page or loading before calling loadRankList. Night mode and the
 * login token are read once from preferences at startup.
 */
package com.evvirel.iplaymtg.battle.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.battle.adapter.MatchRankPeopleListAdapter;
import com.evvirel.iplaymtg.battle.rxBean.GameListJsonBean;
import com.evvirel.iplaymtg.battle.rxBean.MatchRankingJsonBean;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.view.picker.PickerUI;

import app.presenter.ListPresenter;
import app.view.DataLoadView;
import app.util3.GlideUtils;
import app.util3.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MatchRankListActivity extends BaseActivity implements DataLoadView, View.OnClickListener {

    /**
     * Assigned only in initData; views and the adapter take their colors from it once, during
     * setup.
     */
    private boolean nightMode = false;
    /**
     * True while a scroll-triggered or game-change load is pending; it blocks further scroll loads
     * and is cleared by getDataFail or by a ranking response.
     */
    private boolean loading = false;
    private Context context;
    private ListPresenter presenter;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ImageView backIcon;
    private ImageView userIcon;
    private ImageView downArrow;
    private RelativeLayout rootView;
    private TextView userName;
    private TextView headerText;
    private TextView infoText;
    private TextView rankPosition;
    private View hideView;
    private LinearLayout selectLayout;
    private TextView gameType;
    private RelativeLayout bottomLayout;
    private LinearLayoutManager layoutManager;
    private MatchRankPeopleListAdapter adapter;
    /**
     * One map reused for every request: token is put once in initData, while page and game are
     * overwritten on each loadRankList.
     */
    private Map<String, Object> requestParams;
    private PopupWindow popup;
    /**
     * Cached game list, taken from the intent extras or from the first fetchAll response; while
     * null, tapping the selector fetches it first.
     */
    private GameListJsonBean gameListData;
    /**
     * Index of the next page to request; reset to 0 on refresh or game change and incremented
     * after each successful ranking response.
     */
    private int page;
    /**
     * Picker position in the selector's lists, where 0 is the all-games entry.
     */
    private int gameIndex = 0;
    /**
     * Defaults to the code paired with the all-games entry in buildGameSelector.
     */
    private String gameCode = "total";
    /**
     * Empty when not signed in, which hides the bottom panel and leaves the token out of requests.
     */
    private String token;
    private SharedPreferences prefs;
    private MatchRankingJsonBean rankingData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_rank_list);
        context = this;
        // initData must run first, because initViews reads nightMode and token and loadRankList
        // needs presenter and requestParams; applyNightTheme runs last because it recolors views
        // that initViews looks up.
        initData();
        initViews();
        loadRankList();
        applyNightTheme();
    }

    /**
     * Recolors the header and bottom panel for night mode; in day mode nothing changes, so the
     * layout's own colors apply.
     */
    private void applyNightTheme() {
        if (nightMode) {
            bottomLayout.setBackgroundResource(R.drawable.my_ranking_info_bg_n);
            rootView.setBackgroundResource(R.color.color_4a);
            headerText.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
            gameType.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
            downArrow.setImageResource(R.drawable.nav_match_down_night);
            userName.setTextColor(ContextCompat.getColor(context, R.color.color_ff));
            infoText.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
            rankPosition.setTextColor(ContextCompat.getColor(context, R.color.color_f7f7f7));
        }
    }

    private void initViews() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.list_view);
        backIcon = (ImageView) findViewById(R.id.back_iv);
        userIcon = (ImageView) findViewById(R.id.user_icon);
        downArrow = (ImageView) findViewById(R.id.down_iv);
        rootView = (RelativeLayout) findViewById(R.id.root_view);
        userName = (TextView) findViewById(R.id.user_name);
        headerText = (TextView) findViewById(R.id.title_select_tv);
        infoText = (TextView) findViewById(R.id.information_tv);
        rankPosition = (TextView) findViewById(R.id.rank_position);
        selectLayout = (LinearLayout) findViewById(R.id.select_ll);
        gameType = (TextView) findViewById(R.id.game_type);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_rl);
        hideView = findViewById(R.id.hide_view);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter receives nightMode once, at construction.
        adapter = new MatchRankPeopleListAdapter(context, nightMode);
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh restarts paging at page 0.
        refreshLayout.setOnRefreshListener(this::reloadFirstPage);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 自動加載更多
                int lastPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                // Loads more only when scrolling down, with no load pending, the last visible row
                // within the last four items and past row 10; e.g. with 20 items, row 16 qualifies
                // (16 >= 20 - 4), but a list of 11 rows or fewer never pages.
                if (!loading && lastPosition >= recyclerView.getLayoutManager().getItemCount() - 4
                        && dy > 0 && lastPosition > 10) {
                    // Set before the request so scroll events during it do not start duplicates.
                    loading = true;
                    loadRankList();
                }
            }
        });
        backIcon.setOnClickListener(this);
        selectLayout.setOnClickListener(this);
        // Without a token there is no personal ranking to show.
        if (TextUtils.isEmpty(token)) {
            bottomLayout.setVisibility(View.GONE);
        }
        // Spinner for the first load, which onCreate starts; hideLoading turns it off.
        refreshLayout.setRefreshing(true);
    }

    /**
     * Resets paging so the next response is handled as page 0.
     */
    private void reloadFirstPage() {
        page = 0;
        loadRankList();
    }

    private void showPopup() {
        // Shows the popup at the bottom of the window that holds bottomLayout.
        popup.showAtLocation(bottomLayout, Gravity.BOTTOM, 0, -30);
    }

    /**
     * Dismiss listener: removes the dim mask shown behind the picker.
     */
    private void hideMask() {
        hideView.setVisibility(View.GONE);
    }

    /**
     * Builds a new picker view and popup on every call, shows the mask with a fade animation, and
     * defers the popup's display through bottomLayout.post, skipping it when bottomLayout is null.
     */
    private void showGameSelector(GameListJsonBean strings) {
        popup = null;
        View view = buildGameSelector(strings.getGame());
        popup = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT
                , WindowManager.LayoutParams.MATCH_PARENT, true);
        if (popup.isShowing()) return;
        popup.setOutsideTouchable(true);
        hideView.setVisibility(View.VISIBLE);
        final Animation animation = AnimationUtils.loadAnimation(context, R.anim.alpha_anim_0);
        animation.setDuration(500);
        popup.setAnimationStyle(R.style.anim_menu_bottombar);
        if (bottomLayout != null) bottomLayout.post(this::showPopup);
        popup.setOnDismissListener(this::hideMask);
        hideView.setAnimation(animation);
    }

    private void initData() {
        presenter = new ListPresenter(this);
        requestParams = new HashMap<>();
        // Preferences file iplaymtg supplies the isNight flag and the Token string; a missing
        // token reads as empty.
        prefs = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        nightMode = prefs.getBoolean("isNight", false);
        token = prefs.getString("Token", "");
        if (!TextUtils.isEmpty(token)) {
            requestParams.put("token", token);
        }
        Bundle bundle = getIntent().getExtras();
        page = 0;
        // The caller may pass a prepared game list so the selector opens without a fetch.
        if (bundle != null) gameListData = (GameListJsonBean) bundle.getSerializable("gameListJsonBean");
    }

    /**
     * Fills two parallel lists, display names rs and request codes codes, with the all-games entry
     * first; e.g. games A and B give names [all, A's cname, B's cname] and codes [total, A's
     * ename, B's ename], so picker index 2 maps to B's ename.
     */
    private View buildGameSelector(ArrayList<GameListJsonBean.GameBean> game) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_game_selector_layout, null);
        PopViewHolder holder = new PopViewHolder(view);
        List<String> rs = new ArrayList<>();
        List<String> codes = new ArrayList<>();
        rs.add(getString(R.string.all_game));
        codes.add("total");
        for (GameListJsonBean.GameBean bean : game) {
            rs.add(bean.getCname());
            codes.add(bean.getEname());
        }
        // Each new picker starts with gameIndex on the all-games entry until the user picks
        // another.
        gameIndex = 0;
        holder.pickerSv.setItems(context, rs);
        // 記錄選中的遊戲
        holder.pickerSv.setOnClickItemPickerUIListener(new PickerUI.PickerUIItemClickListener() {
            @Override
            public void onItemClick(int startIndex, int pickerStepSelected, String timeType) {
                gameIndex = pickerStepSelected;
            }
        });
        // 設置夜間模式
        if (nightMode) {
            //  選擇框
            holder.pickerSv.setColorTextCenter(ContextCompat.getColor(context, R.color.color_ff));
            //  線
            holder.pickerSv.setLinesColor(ContextCompat.getColor(context, R.color.night_dividing_line_color));
        }
        // 取消按鈕
        holder.selectCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        // 確認按鈕
        holder.selectConfirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                // The listeners capture this build's rs and codes, so gameIndex maps to the same
                // entries the picker shows.
                String code = codes.get(gameIndex);
                // An empty code returns without reloading.
                if (TextUtils.isEmpty(code) || code == gameCode) return;
                gameCode = code;
                // Switching games restarts paging at 0 and marks a load pending so scrolling
                // cannot start another request meanwhile.
                page = 0;
                loading = true;
                gameType.setText(rs.get(gameIndex));
                loadRankList();
            }
        });
        return view;
    }

    /**
     * Sends the current page and gameCode with the shared params; the result arrives through
     * getDataSuccess or getDataFail.
     */
    public void loadRankList() {
        requestParams.put("page", page);
        requestParams.put("game", gameCode);
        presenter.fetchWithQuery(requestParams);
    }

    // 标题选择框
    public class PopViewHolder {
        @Bind(R.id.selectLL)
        public LinearLayout selectLL;
        @Bind(R.id.select_cancel_tv)
        public TextView selectCancelTv;
        @Bind(R.id.select_title_tv)
        public TextView selectTitleTv;
        @Bind(R.id.select_confirm_tv)
        public TextView selectConfirmTv;
        @Bind(R.id.battle_dv)
        public View battleDv;
        @Bind(R.id.picker_ui_view)
        public PickerUI pickerSv;

        /**
         * Inner class, so it reads the activity's nightMode and context; ButterKnife.bind must
         * fill the fields first, because the night recoloring uses them.
         */
        public PopViewHolder(View view) {
            ButterKnife.bind(this, view);
            if (nightMode) {
                selectLL.setBackgroundColor(ContextCompat.getColor(context, R.color.night_background_color));
                battleDv.setBackgroundColor(ContextCompat.getColor(context, R.color.night_dividing_line_color));
                selectTitleTv.setTextColor(ContextCompat.getColor(context, R.color.night_title_color));
                selectConfirmTv.setTextColor(ContextCompat.getColor(context, R.color.night_title_color));
                selectCancelTv.setTextColor(ContextCompat.getColor(context, R.color.content_title_color));
            }
        }
    }

    @Override
    public void getDataFail(String message) {
        // Clearing loading lets scrolling retry; page is not advanced, so the retry asks for the
        // same page.
        if (loading) loading = false;
    }

    @Override
    public void getDataSuccess(Object data) {
        // Responses are told apart by type: ranking pages here, game lists below.
        if (data instanceof MatchRankingJsonBean) {
            if (loading) loading = false;
            rankingData = (MatchRankingJsonBean) data;
            if (rankingData.getSuccess()) {
                // The page index passed is the one just loaded, before the increment.
                adapter.appendRankings(rankingData.getList(), page);
                page++;
                // The bottom panel is filled only for a signed-in user.
                if (!TextUtils.isEmpty(token)) {
                    userName.setText(rankingData.getMe().getUserName());
                    try {
                        // Win rate is wins times 100 divided by total games, e.g. 7 wins in 20
                        // games gives 700 / 20 = 35.
                        infoText.setText(
                            getString(R.string.total_num) + "  :" + rankingData.getMe().getTotalVS() + "    " +
                            getString(R.string.over_all) + ":  " + (rankingData.getMe().getTotalWin()*100/rankingData.getMe().getTotalVS()) + "%    " +
                            getString(R.string.mtg_integral) + "  :" + rankingData.getMe().getWinCredit()
                        );
                    } catch (Exception e) {
                        // Any exception while building the line above lands here and shows this
                        // fixed text instead.
                        infoText.setText("\u603b\u573a\u6b21  :0    \u603b\u80dc\u7387:  0%    \u8425\u5730\u79ef\u5206  :0");
                        e.printStackTrace();
                    }
                    // Ranks of 0 or below show the not-on-list text.
                    if (rankingData.getMyRank() > 0)
                        rankPosition.setText(Integer.toString(rankingData.getMyRank()));
                    else {
                        rankPosition.setText(R.string.not_on_list);
                    }
                    GlideUtils.loadGlideWithState(userIcon, rankingData.getMe().getUserHead(), 0, true, nightMode);
                }
            } else {
                // On a failed response the server message is shown and page stays unchanged.
                ToastUtils.showToastMessage(context, rankingData.getMsg());
            }
        }
        if (data instanceof GameListJsonBean) {
            // Caching lets later selector taps skip the fetch.
            gameListData = (GameListJsonBean) data;
            showGameSelector(gameListData);
        }
    }

    @Override
    public void hideLoading() {
        // Stops the spinner started in initViews or by a pull-to-refresh.
        if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.select_ll:
                // With no cached list, fetchAll's response reaches getDataSuccess, which caches it
                // and opens the selector.
                if (gameListData == null) presenter.fetchAll();
                else showGameSelector(gameListData);
                break;
        }
    }
}
