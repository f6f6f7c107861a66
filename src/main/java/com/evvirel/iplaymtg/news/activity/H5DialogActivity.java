/*
 * Shows one of several small dialogs, chosen by the dialogType entry of the string map passed to
 * launch: a rules text, an amount picker for a guess bet or a reward, a guess ranking with four
 * tabs, a reward ranking, a ballot ranking, or a quiz hero list. onCreate binds the views,
 * initData reads preferences and the map, and initViews picks the mode, builds a
 * RankingListAdapter and sends the first request through UserPresenter. Replies arrive in showData
 * or showError, which fill the lists the adapter reads and clear the loading flag that scroll
 * paging checks. The amount pickers post the chosen amount on EventBus and close.
 */
package com.evvirel.iplaymtg.news.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.bbs.bean.BBSRankingListBean;
import com.evvirel.iplaymtg.common.base.BaseAnimActivity;
import com.evvirel.iplaymtg.news.bean.GuessFireBean;
import com.evvirel.iplaymtg.news.bean.QuizJson;
import com.evvirel.iplaymtg.news.bean.RankingListBean;
import com.evvirel.iplaymtg.news.bean.RewardFireBean;
import com.evvirel.iplaymtg.news.bean.RewardFireRankList;
import com.evvirel.iplaymtg.view.CircleImageView;
import com.evvirel.iplaymtg.view.GridSpacingItemDecoration;

import app.database.LocalDataStore;
import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.util3.DateUtils;
import app.util3.EmptyUtils;
import app.util3.GlideUtils;
import app.util3.EventBus;
import app.util3.ScreenUtils;
import app.util3.StatusBarHelper;
import app.util3.ToastUtils;
import app.util3.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * As the presenter's DataErrorView, it gets every reply through showData, which tells the reply
 * types apart with instanceof; one presenter serves all modes.
 */
public class H5DialogActivity extends BaseAnimActivity implements DataErrorView {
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
    @Bind(R.id.recyclerView)
    public RecyclerView recyclerView;
    @Bind(R.id.user_name)
    public TextView userNameTv;
    @Bind(R.id.userRlay)
    public RelativeLayout userRlay;
    @Bind(R.id.userCountTv)
    public TextView userCountTv;
    @Bind(R.id.userRankTv)
    public TextView userRankTv;
    @Bind(R.id.guessRuleTv)
    public TextView guessRuleTv;
    @Bind(R.id.guessRuleSv)
    public ScrollView guessRuleSv;
    @Bind(R.id.rankingFireRlay)
    public RelativeLayout rankingFireRlay;
    @Bind(R.id.selectFireRlay)
    public RelativeLayout selectFireRlay;
    @Bind(R.id.selectFireRv)
    public RecyclerView selectFireRv;
    @Bind(R.id.selectFireCancelTv)
    public TextView selectFireCancelTv;
    @Bind(R.id.selectFireBeSureTv)
    public TextView selectFireBeSureTv;
    @Bind(R.id.guessTypeLlay)
    public LinearLayout guessTypeLlay;
    @Bind(R.id.richTv)
    public TextView richTv;
    @Bind(R.id.winnerTv)
    public TextView winnerTv;
    @Bind(R.id.seerTv)
    public TextView seerTv;
    @Bind(R.id.beaconTv)
    public TextView beaconTv;
    @Bind(R.id.heroLlay)
    public LinearLayout heroLlay;
    @Bind(R.id.heroNumTv)
    public TextView heroNumTv;
    @Bind(R.id.heroRv)
    public RecyclerView heroRv;
    @Bind(R.id.pageRlay)
    public RelativeLayout pageRlay;


    /**
     * The mode chosen in initViews: 0 rules text, 1 bet amount picker, 2 guess ranking for an
     * article, 3 quiz hero list, 4 reward amount picker, 5 reward ranking, 6 ballot ranking. It
     * stays -1 when no case matches. The adapter and showData branch on it.
     */
    private int dialogType = -1;
    private SharedPreferences prefs;
    /**
     * Read once in initData; a later change to the preference does not restyle an open dialog.
     */
    private boolean nightMode;
    /**
     * Holds the article id for guess_rank and the post id for reward_rank; loadRewardList parses
     * it as an int.
     */
    private String articleId;
    private String rewardPost;
    private int ballotId;
    private int postId;
    private Context context;
    private RankingListAdapter adapter;
    private UserPresenter presenter;
    /**
     * Zero-based page of the current list. showData replaces the list when page is 0 and appends
     * otherwise; tab switches reset it.
     */
    private int page = 0;
    private int rewardPage = 1;//打赏我的用户列表页码默认从1开始
    private int pageSize = 10;//打赏我的用户列表每页显示条数默认10
    private String rankType;
    /**
     * True while a paging request is out, until showData or showError runs; the scroll listeners
     * request no new page while it is set.
     */
    private boolean loading = false;
    private boolean loggedIn;
    private Map<String, Object> requestParams = new HashMap<>();
    private Map<String, Object> extraParams = new HashMap<>();
    /**
     * Shared with the adapter by reference in modes 2 and 5, so showData changes it in place
     * instead of handing over a new list.
     */
    private List<RankingListBean.RankBean> rankList = new ArrayList<>();
    /**
     * Ballot ranking rows. They are only ever appended to, and the adapter receives them through
     * updateBbsData.
     */
    private List<BBSRankingListBean.DataBean> bbsRankList = new ArrayList<>();
    private HashMap<String, String> dataMap = new HashMap<>();
    private String guessId;
    private String optionId = "";
    /**
     * The amount picked in the grid, or -1 for none; onBeSureClick does nothing while it is -1.
     */
    private int selectedFire = -1;
    /**
     * Filled in tab order rich, win, lucky, unlucky, so highlightTab's index matches the tab.
     */
    private List<TextView> tabViews = new ArrayList<>();
    private String quizId;
    private int userId;
    /**
     * Read directly by the adapter in mode 3, where the adapter keeps no list of its own.
     */
    private List<QuizJson.ListBean> heroList = new ArrayList<>();

    /**
     * Back closes the dialog with the same fade-out as the close button, not the default
     * transition.
     */
    @Override
    public void onBackPressed() {
        exitWithAnimation();
    }

    private void exitWithAnimation() {
        finish();
        overridePendingTransition(0, R.anim.activity_alpha_out);
    }

    /**
     * Order matters here. Views are bound before initViews uses them, and initData runs first so
     * nightMode, context, presenter and dataMap are set when initViews reads them. The status bar
     * calls come last because they need rankingRlay and nightMode.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking_list);
        ButterKnife.bind(this);
        initData();
        initViews();
        StatusBarHelper.Companion.setTransparentStatusBarWithTitle(this,rankingRlay,nightMode,false);
        StatusBarHelper.Companion.setTopNotificationVisible(this,false);
    }

    /**
     * Despite the name, this also sends the request: it rebuilds requestParams from rankType and
     * articleId with a size of 50, then asks the presenter for the guess ranking.
     */
    private void buildCommonParams() {
        requestParams.clear();
        requestParams.put("name",rankType);
        requestParams.put("size",50);
        requestParams.put("token",token);
        requestParams.put("articleId",articleId);
        presenter.loadGuessRank(requestParams);
    }

    /**
     * articleId must be a decimal integer here; Integer.parseInt throws otherwise and nothing in
     * this method catches it. The presenter receives the post id, rewardPage and pageSize as its
     * arguments.
     */
    private void loadRewardList() {
        requestParams.clear();
        requestParams.put("post", Integer.parseInt(articleId));
        requestParams.put("size",50);
        requestParams.put("page",page);
        presenter.updateUserPrivacy(Integer.parseInt(articleId), rewardPage, pageSize);
    }

    /**
     * Requests one page of the quiz's hero list, the users who passed it.
     */
    private void loadHeroList() {
        requestParams.clear();
        requestParams.put("quizId", quizId);
        requestParams.put("page", page);
        presenter.loadQuizRank(requestParams);
    }

    /**
     * Sends the post_id and ballot_id that initViews parsed from the map.
     */
    private void loadBallotResult() {
        requestParams.clear();
        requestParams.put("post_id", postId);
        requestParams.put("ballot_id", ballotId);
        presenter.updateUserSettings(requestParams);
    }

    /**
     * Builds a new adapter on each call and stores it in adapter, replacing any earlier one. The
     * adapter's constructor reads dialogType, so dialogType must already hold the mode's value.
     */
    private void setupRankingList(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RankingListAdapter(this, rankList, bbsRankList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Applies night styling, wires the close handlers, then switches on the dialogType entry of
     * dataMap to show the mode's views and start its first request. An empty or unknown type
     * leaves dialogType at -1 and sets only the common handlers.
     */
    private void initViews() {
        if (nightMode){
            rankingRlay.setBackgroundResource(R.drawable.bg_32_r6);
            guessRuleTv.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
            rankingTitleTv.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
        }
        pageRlay.setOnClickListener(this::onPageClick);
        // Returning true consumes every touch that reaches the panel, so it goes no further up the
        // view tree; pageRlay's click is what closes the dialog.
        rankingRlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // dataMap comes straight from the intent extra and is used without a null check, so the
        // activity has to be started with that extra, as launch does.
        if (dataMap.containsKey("dialogType")){
            String type = dataMap.get("dialogType");
            if (!EmptyUtils.isEmptyString(type)){
                switch (type){
                    case "guess_rank":
                        rankingTitleTv.setText(R.string.this_ranking_list);
                        rankingFireRlay.setVisibility(View.VISIBLE);
                        // With an articleId this is the guess ranking (mode 2). It starts on the
                        // rich tab, and tabViews is rebuilt in the order highlightTab indexes. The
                        // break leaves the switch and skips the ballot check below.
                        if (dataMap.containsKey("articleId")){
                            dialogType = 2;
                            articleId = dataMap.get("articleId");
                            guessTypeLlay.setVisibility(View.VISIBLE);
                            rankType = "rich";
                            tabViews.clear();
                            tabViews.add(richTv);
                            tabViews.add(winnerTv);
                            tabViews.add(seerTv);
                            tabViews.add(beaconTv);
                            setupRankingList(recyclerView);
                            buildCommonParams();
                            break;
                        }
                        // Without an articleId, a ballotId selects the ballot ranking.
                        // setupRankingList runs before dialogType becomes 6, so the adapter starts
                        // with its own empty BBS list and gets bbsRankList later through
                        // updateBbsData in showData.
                        if (dataMap.containsKey("ballotId")) {
                            setupRankingList(recyclerView);
                            if (dataMap.containsKey("ballotId") && dataMap.containsKey("post_id")){
                                // dialogType is set before parsing. If ballotId or post_id is not
                                // a number, the exception is dropped, no request is sent and the
                                // list stays empty.
                                try{
                                    dialogType = 6;
                                    ballotId = Integer.parseInt(dataMap.get("ballotId"));
                                    postId = Integer.parseInt(dataMap.get("post_id"));
                                    loadBallotResult();
                                }catch (Exception e){

                                }

                            }
                        }
                        break;
                    case "guess_rule":
                        dialogType = 0;
                        rankingTitleTv.setText(R.string.guess_rule);
                        guessRuleSv.setVisibility(View.VISIBLE);
                        guessRuleTv.setText(R.string.guess_rule_text);
                        break;
                    // Reward and guess_bet set dialogType before showFireSelector, so the new
                    // adapter fills its six amounts. rewardPost stays null when the post key is
                    // absent.
                    case "reward":
                        dialogType = 4;
                        if (dataMap.containsKey("post")){
                            rewardPost = dataMap.get("post");
                        }
                        rankingTitleTv.setText(R.string.select_rank_money);
                        showFireSelector();
                        break;
                    // optionId keeps its empty default when the key is missing and is passed on in
                    // GuessFireBean as is.
                    case "guess_bet":
                        dialogType = 1;
                        if (dataMap.containsKey("guessId")){
                            guessId = dataMap.get("guessId");
                        }
                        if (dataMap.containsKey("optionId")){
                            optionId = dataMap.get("optionId");
                        }
                        rankingTitleTv.setText(R.string.select_guess);
                        showFireSelector();
                        break;
                    // Quiz hero list (mode 3): the header starts at a total of 0, and each reply
                    // that carries a quiz rewrites it with the passed count.
                    case "qa_rank":
                        dialogType = 3;
                        if (dataMap.containsKey("quizId")){
                            quizId = dataMap.get("quizId");
                        }
                        rankingTitleTv.setText(R.string.answer_hero_list);
                        heroLlay.setVisibility(View.VISIBLE);
                        heroNumTv.setText(getString(R.string.total) + "0" + getString(R.string.hero_list_pass));
                        setupRankingList(heroRv);
                        heroRv.addOnScrollListener(new RecyclerView.OnScrollListener(){
                            @Override
                            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);
                                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                                int lastPosition = manager.findLastVisibleItemPosition();
                                // Like the reward ranking below, but only beyond row 10.
                                if (lastPosition >= recyclerView.getLayoutManager().getItemCount() - 4 && dy > 0 && lastPosition > 10) {//大于10就显示加载
                                    // loading stays true until showData or showError clears it, so
                                    // scroll events while a page is in flight add nothing.
                                    if (loading) {
                                        return;
                                    }
                                    // Example: with 20 heroes loaded and the list scrolling down,
                                    // row 16 visible gives 16 >= 20 - 4 and 16 > 10, so page goes
                                    // from 0 to 1 and the next page is requested.
                                    page++;
                                    loading = true;
                                    loadHeroList();
                                }
                            }
                        });
                        loadHeroList();
                        break;
                    // Reward ranking (mode 5): the post key becomes articleId, which
                    // loadRewardList parses.
                    case "reward_rank":
                        dialogType = 5;
                        rankingTitleTv.setText(R.string.reward_list_title);
                        rankingFireRlay.setVisibility(View.VISIBLE);
                        if (dataMap.containsKey("post")){
                            articleId = dataMap.get("post");
                        }
                        setupRankingList(recyclerView);
                        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
                            @Override
                            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);
                                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                                int lastPosition = manager.findLastVisibleItemPosition();
                                // Loads more only while scrolling down, once the last visible row
                                // is within 4 of the end and at least the last row of a full page
                                // (pageSize). Example: with 20 rows, the next page is requested
                                // when row 16 or later is visible.
                                if (lastPosition >= recyclerView.getLayoutManager().getItemCount() - 4 && dy > 0 && lastPosition >= pageSize - 1) {//满一页就显示加载
                                    if (loading) {
                                        return;
                                    }
                                    // page and rewardPage advance together. showData clears the
                                    // list only when rewardPage is 1, so the first page replaces
                                    // the list and later pages append.
                                    page++;
                                    loading = true;
                                    rewardPage++;
                                    loadRewardList();
                                }
                            }
                        });
                        loadRewardList();
                        break;
                    default:
                        break;
                }
            }
        }
        // The tab handlers call rankType.equals, so they rely on rankType being set. That happens
        // only in mode 2, the only mode that shows the tabs.
        richTv.setOnClickListener(this::onRichClick);
        winnerTv.setOnClickListener(this::onWinnerClick);
        seerTv.setOnClickListener(this::onSeerClick);
        beaconTv.setOnClickListener(this::onBeaconClick);
        selectFireCancelTv.setOnClickListener(this::onCancelClick);
        selectFireBeSureTv.setOnClickListener(this::onBeSureClick);
        rankingCloseIv.setOnClickListener(this::onCloseClick);
    }

    private void onPageClick(View view) {
        exitWithAnimation();
    }

    /**
     * Tapping the active tab does nothing. Tapping another tab resets page to 0 so the reply
     * replaces rather than appends, highlights the tab and requests again. The three handlers
     * below follow the same pattern with their own name and index.
     */
    private void onRichClick(View view) {
        if (!rankType.equals("rich")){
            page = 0;
            rankType = "rich";
            requestParams.put("name", "rich");
            highlightTab(0);
            buildCommonParams();
        }
    }

    private void onWinnerClick(View view) {
        if (!rankType.equals("win")){
            page = 0;
            rankType = "win";
            requestParams.put("name", "win");
            highlightTab(1);
            buildCommonParams();
        }
    }

    private void onSeerClick(View view) {
        if (!rankType.equals("lucky")){
            page = 0;
            rankType = "lucky";
            requestParams.put("name", "lucky");
            highlightTab(2);
            buildCommonParams();
        }
    }

    private void onBeaconClick(View view) {
        if (!rankType.equals("unlucky")){
            page = 0;
            rankType = "unlucky";
            requestParams.put("name", "unlucky");
            highlightTab(3);
            buildCommonParams();
        }
    }

    private void onCancelClick(View view) {
        exitWithAnimation();
    }

    /**
     * A signed-out user is sent to login and the dialog closes without posting. Otherwise, with an
     * amount chosen, mode 1 posts a GuessFireBean and every other mode a RewardFireBean, each
     * carrying the amount as a string, and the dialog closes. With no amount chosen the dialog
     * stays open.
     */
    private void onBeSureClick(View view) {
        if (!loggedIn){
            UserManager.getInstance().openLoginDefault(this);
            exitWithAnimation();
            return;
        }
        if (selectedFire > -1){
            if (dialogType == 1){
                //竞猜注资
                EventBus.getInstance().post(new GuessFireBean(guessId, String.valueOf(selectedFire), optionId));
            } else {
                EventBus.getInstance().post(new RewardFireBean(String.valueOf(selectedFire), rewardPost));
            }
            exitWithAnimation();
        }
    }

    private void onCloseClick(View view) {
        exitWithAnimation();
    }

    /**
     * Shows the amount grid in three columns, so the six amounts fill two rows, with 15 dp spacing
     * converted to pixels for the item decoration.
     */
    private void showFireSelector() {
        selectFireRlay.setVisibility(View.VISIBLE);
        selectFireRv.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new RankingListAdapter(this, rankList, bbsRankList);
        selectFireRv.setAdapter(adapter);
        selectFireRv.addItemDecoration(new GridSpacingItemDecoration(3, ScreenUtils.dp2px(context, 15.0f), false));
    }

    /**
     * The tab at position gets a filled background and white text, the rest an outlined blue look;
     * a position outside 0..3 leaves every tab outlined.
     */
    private void highlightTab(int position) {
        for (int i = 0; i < tabViews.size(); i++) {
            TextView textView = tabViews.get(i);

            if (position == i){
                textView.setTextColor(ContextCompat.getColor(context, R.color.white));
                textView.setBackgroundResource(R.drawable.bg_1380f0_r3);
            } else {
                textView.setTextColor(ContextCompat.getColor(context, R.color.color_1380f0));
                textView.setBackgroundResource(R.drawable.bg_1380f0_stroke_r3);
            }
        }
    }

    /**
     * The map travels as a Serializable extra that initData reads back under the same dataMap key.
     * initViews reads the keys dialogType, articleId, ballotId, post_id, post, guessId, optionId
     * and quizId.
     */
    public static void launch(Context context, HashMap<String, String> dataMap) {
        Intent intent = new Intent(context, H5DialogActivity.class);
        intent.putExtra("dataMap", dataMap);
        context.startActivity(intent);
    }

    /**
     * context and presenter are set here, before any request. loggedIn and userId are read once;
     * userId falls back to -1 when absent.
     */
    private void initData() {
        context = this;
        presenter = new UserPresenter(this, this);
        prefs = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        nightMode = prefs.getBoolean("isNight",false);
        loggedIn = prefs.getBoolean("user_login_state",false);
        dataMap = (HashMap<String, String>) getIntent().getSerializableExtra("dataMap");
        userId = prefs.getInt("userId", -1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null){
            presenter.detachView();
        }
    }

    /**
     * Clears loading first so paging can resume, then handles the reply by type. For a
     * RankingListBean, mode 2 takes the first non-null list in the order rich, lucky, unlucky,
     * win, and mode 5 takes getRank. Page 0 replaces rankList and redraws; a later page appends.
     */
    @Override
    public void showData(Object object) {
        loading = false;
        if (object instanceof RankingListBean){
            RankingListBean body = (RankingListBean) object;
            List<RankingListBean.RankBean> addList = new ArrayList<>();
            if (dialogType == 2){
                if (body.getRichRankingList() != null){
                    addList = body.getRichRankingList();
                } else if (body.getLuckyRankingList() != null){
                    addList = body.getLuckyRankingList();
                } else if (body.getUnluckyRankingList() != null){
                    addList = body.getUnluckyRankingList();
                } else if (body.getWinRankingList() != null){
                    addList = body.getWinRankingList();
                }
            } else if (dialogType == 5){
                if (body.getRank() != null){
                    addList = body.getRank();
                }
            }
            if (page == 0){
                rankList.clear();
                if (!EmptyUtils.isEmptyList(addList)){
                    rankList.addAll(addList);
                }
                adapter.notifyDataSetChanged();
            } else {
                if (!EmptyUtils.isEmptyList(addList)){
                    rankList.addAll(addList);
                }
            }
            //处理我的排名数据
            if (loggedIn && body.getMyRank() != null){
                // The user's own row shows only when the user is logged in and the reply has a
                // myRank entry; otherwise it is hidden.
                RankingListBean.RankBean rankBean = body.getMyRank();
                userRlay.setVisibility(View.VISIBLE);
                userRankTv.setText(String.valueOf(rankBean.getRank()));
                userNameTv.setText(rankBean.getUsername());
                userCountTv.setText(String.valueOf(rankBean.getFire()));
            } else {
                userRlay.setVisibility(View.GONE);
            }
        } else if (object instanceof QuizJson){
            QuizJson body = (QuizJson) object;
            if (body.getQuiz() != null){
                heroNumTv.setText(getString(R.string.total) + body.getQuiz().getUserPassed() + getString(R.string.hero_list_pass));
                if (!EmptyUtils.isEmptyList(body.getList())){
                    if (page == 0){
                        heroList.clear();
                        heroList.addAll(body.getList());
                    } else {
                        heroList.addAll(body.getList());
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (object instanceof BBSRankingListBean){
            BBSRankingListBean body = (BBSRankingListBean) object;
            if (!EmptyUtils.isEmptyList(body.data)){
                bbsRankList.addAll(body.data);
            }
            userRlay.setVisibility(View.GONE);
            if (loggedIn && bbsRankList.size() > 0){
                for (int i = 0; i < bbsRankList.size(); i++) {
                    if (bbsRankList.get(i).user_id == userId){
                        userRlay.setVisibility(View.VISIBLE);
                        userRankTv.setText(String.valueOf(i + 1));
                        userNameTv.setText(bbsRankList.get(i).username);
                        userCountTv.setText(String.valueOf(bbsRankList.get(i).reward_fire));
                        break;
                    }
                }
            }
            if (adapter != null){
                adapter.updateBbsData(bbsRankList);
            }
        } else if (object instanceof RewardFireRankList){
            userRlay.setVisibility(View.GONE);
            List<RewardFireRankList.RewardFireRank> rewardFireRank = ((RewardFireRankList) object).getData();
            if (!EmptyUtils.isEmptyList(rewardFireRank)){
                if (rewardPage == 1){
                    rankList.clear();
                }
                rankList.addAll(convertRewardRanks(rewardFireRank, rankList.size()));
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Wraps reward entries as RankBeans numbered from startRank + 1. Example: with 50 rows already
     * listed, a page of 3 gets ranks 51, 52 and 53. Only the rank, reward fire and username are
     * filled.
     */
    private List<RankingListBean.RankBean> convertRewardRanks(List<RewardFireRankList.RewardFireRank> ranks, int startRank) {
        List<RankingListBean.RankBean> result = new ArrayList<>();
        for (int i = 0; i < ranks.size(); i++) {
            RewardFireRankList.RewardFireRank ranking = ranks.get(i);
            RankingListBean.RankBean rankBean = new RankingListBean.RankBean();
            rankBean.setRank(i + startRank + 1);
            rankBean.setRewardfire(ranking.getReward_fire());
            rankBean.setUsername(ranking.getUsername());
            result.add(rankBean);
        }
        return result;
    }

    /**
     * Clears loading so the next scroll can retry, and shows the message as a toast; page keeps
     * the value it was advanced to.
     */
    @Override
    public void showError(String error) {
        loading = false;
        ToastUtils.showToastWithAppContext(error);
    }

    /**
     * One adapter class serves every list mode. It reads the outer dialogType, selectedFire,
     * heroList and nightMode on each call, so its rows follow the activity's current state.
     */
    public class RankingListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_RANKING = 0;
        private static final int TYPE_GUESS = 1;
        private static final int TYPE_HERO = 2;
        private Context context;
        private List<RankingListBean.RankBean> rankBeans = new ArrayList<>();
        private List<BBSRankingListBean.DataBean> bbsBeans = new ArrayList<>();
        private List<Integer> guessAmounts = new ArrayList<>();
        private LocalDataStore dataManager;

        /**
         * Picks its data source once from dialogType: six fixed amounts for modes 1 and 4, the
         * caller's rank list for modes 2 and 5, and the BBS list for mode 6. Any other mode keeps
         * the empty defaults. It also opens the local database used for level titles in hero rows.
         */
        public RankingListAdapter(Context context, List<RankingListBean.RankBean> rankBeans, List<BBSRankingListBean.DataBean> bbsRankList) {
            this.context = context;
            if (dialogType == 1 || dialogType == 4){
                guessAmounts.clear();
                guessAmounts.add(10);
                guessAmounts.add(50);
                guessAmounts.add(100);
                guessAmounts.add(200);
                guessAmounts.add(500);
                guessAmounts.add(1000);
            } else if (dialogType == 5 || dialogType == 2){
                this.rankBeans = rankBeans;
            } else if (dialogType == 6){
                this.bbsBeans = bbsRankList;
            }
            dataManager = LocalDataStore.getInstance();
            dataManager.openDatabase();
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


            public RankingWH(View itemView) {
                super(itemView);
                ButterKnife.bind(this,itemView);
            }
        }

        /**
         * Tapping the chosen amount again clears the choice to -1, and tapping another amount
         * selects it. Example: with 50 chosen, tapping 50 gives -1 and tapping 100 gives 100.
         * notifyDataSetChanged redraws every cell so only one looks selected.
         */
        private void onGuessValueClick(int position, View view) {
            if (selectedFire == guessAmounts.get(position)){
                selectedFire = -1;
            }else {
                selectedFire = guessAmounts.get(position);
            }
            notifyDataSetChanged();
        }

        /**
         * Uses the same dialogType branches as the constructor. Modes 0, 3 and -1 fall through to
         * heroList, which only showData's quiz branch fills.
         */
        @Override
        public int getItemCount() {
            if (dialogType == 1 || dialogType == 4){
                return guessAmounts.size();
            }
            if (dialogType == 5 || dialogType == 2){
                return rankBeans.size();
            }
            if (dialogType == 6){
                return bbsBeans != null ?  bbsBeans.size() : 0;
            }
            return heroList.size();
        }

        /**
         * The type depends only on the mode, so every row of one list shares a type; modes 2, 5
         * and 6 all use TYPE_RANKING.
         */
        @Override
        public int getItemViewType(int position) {
            if (dialogType == 1 || dialogType == 4){
                return TYPE_GUESS;
            }
            if (dialogType == 3){
                return TYPE_HERO;
            }
            return TYPE_RANKING;
        }

        /**
         * Replaces the list reference and redraws; showData passes bbsRankList itself, the list it
         * keeps appending to.
         */
        public void updateBbsData(List<BBSRankingListBean.DataBean> bbsData) {
            this.bbsBeans = bbsData;
            notifyDataSetChanged();
        }

        /**
         * Fills the holder by view type. Amount cells show the value and selected styling. Hero
         * rows load the avatar through Glide and the level title from the local database. Ranking
         * rows show a medal for positions 0 to 2 and a number from position 3 on.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == TYPE_GUESS) {
                TvWH wh = (TvWH) holder;
                wh.guessTv.setText(String.valueOf(guessAmounts.get(position)));
                wh.guessTv.setTextColor(ContextCompat.getColor(context, selectedFire == guessAmounts.get(position) ? R.color.white : R.color.color_1380f0));
                wh.guessTv.setBackgroundResource(selectedFire == guessAmounts.get(position) ? R.drawable.bg_1380f0_r6 : R.drawable.bg_1380f0_stroke_r6);
                // The lambda captures this bind's position; the amount list never changes, so that
                // index stays valid for the cell.
                wh.guessTv.setOnClickListener(view -> onGuessValueClick(position, view));
                return;
            }else if (getItemViewType(position) == TYPE_HERO){
                HeroListWH wh = (HeroListWH) holder;
                // An empty list or a row without a user returns early, leaving whatever the
                // recycled holder showed before.
                if (EmptyUtils.isEmptyList(heroList)){
                    return;
                }
                QuizJson.ListBean.UserBean userBean = heroList.get(position).getUser();
                QuizJson.ListBean.UserQuizBean userQuizBean = heroList.get(position).getUserQuiz();
                if (userBean == null){
                    return;
                }
                GlideUtils.loadWithLogging(Glide.with(context), wh.userHeadIv, userBean.getHead());
                wh.userNameTv.setText(userBean.getUsername());
                // getComplete is multiplied by 1000L, so it is treated as seconds and formatted as
                // milliseconds down to the minute.
                wh.timeTv.setText(getString(R.string.complete_at) + ":" + DateUtils.formatDateTimeMinute(userQuizBean.getComplete() * 1000L));
                //获取等级数据
                String credits = dataManager.getLevelTitle(userBean.getCredits());
                wh.leveTv.setText(credits);
                return;
            }
            RankingWH wh = (RankingWH) holder;
            // Ballot rows are numbered by position + 1 because BBS entries carry no rank; the
            // other modes show the rank stored in each bean.
            if (dialogType == 6){
                if (EmptyUtils.isEmptyList(bbsBeans)){
                    return;
                }
                if (bbsBeans.get(position) == null){
                    return;
                }
                // Positions 0, 1 and 2 show the first, second and third medal images and hide the
                // number. Later rows hide the image and show the number, which matters because
                // holders are reused.
                if (position <= 2){
                    wh.rangkingTv.setVisibility(View.GONE);
                    wh.rangkingIv.setVisibility(View.VISIBLE);
                    switch (position){
                        case 0:
                            wh.rangkingIv.setImageResource(R.drawable.frist);
                            break;
                        case 1:
                            wh.rangkingIv.setImageResource(R.drawable.sec);
                            break;
                        case 2:
                            wh.rangkingIv.setImageResource(R.drawable.thr);
                            break;
                    }
                } else {
                    wh.rangkingIv.setVisibility(View.GONE);
                    wh.rangkingTv.setVisibility(View.VISIBLE);
                }
                wh.rangkingTv.setText(String.valueOf(position + 1));
                wh.rewardCountTv.setText(String.valueOf(bbsBeans.get(position).reward_fire));
                wh.userNameTv.setText(bbsBeans.get(position).username);
            }else {
                if (EmptyUtils.isEmptyList(rankBeans)){
                    return;
                }
                if (rankBeans.get(position) == null){
                    return;
                }
                if (position <= 2){
                    wh.rangkingTv.setVisibility(View.GONE);
                    wh.rangkingIv.setVisibility(View.VISIBLE);
                    switch (position){
                        case 0:
                            wh.rangkingIv.setImageResource(R.drawable.frist);
                            break;
                        case 1:
                            wh.rangkingIv.setImageResource(R.drawable.sec);
                            break;
                        case 2:
                            wh.rangkingIv.setImageResource(R.drawable.thr);
                            break;
                    }
                } else {
                    wh.rangkingIv.setVisibility(View.GONE);
                    wh.rangkingTv.setVisibility(View.VISIBLE);
                }
                wh.rangkingTv.setText(String.valueOf(rankBeans.get(position).getRank()));
                // Mode 2 shows the guess fire count; other modes show the reward fire count that
                // convertRewardRanks fills.
                wh.rewardCountTv.setText(String.valueOf(dialogType == 2 ? rankBeans.get(position).getFire() : rankBeans.get(position).getRewardfire()));
                wh.userNameTv.setText(rankBeans.get(position).getUsername());
            }
            //判断是否是在夜间模式
            if (nightMode){
                wh.rewardCountTv.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
                wh.userNameTv.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
                wh.line.setBackgroundColor(ContextCompat.getColor(context, R.color.color_787878));
            } else {
                wh.rewardCountTv.setTextColor(ContextCompat.getColor(context, R.color.color_42));
                wh.userNameTv.setTextColor(ContextCompat.getColor(context, R.color.color_42));
                wh.line.setBackgroundColor(ContextCompat.getColor(context, R.color.color_f7f7f7));
            }

        }

        /**
         * Maps each view type to its layout and holder class; the casts in onBindViewHolder depend
         * on this pairing.
         */
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_GUESS){
                return new TvWH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guess_tv,null));
            }else if (viewType == TYPE_HERO){
                return new HeroListWH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hero_user,null));
            }
            return new RankingWH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ranking_list,null));
        }

        public class TvWH extends RecyclerView.ViewHolder {
            @Bind(R.id.guessTv)
            public TextView guessTv;
            public TvWH(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this,itemView);
            }
        }


        /**
         * Night mode is applied once, when the holder is created. nightMode is fixed for the
         * activity, so reused holders keep the right card colour.
         */
        public class HeroListWH extends RecyclerView.ViewHolder {
            @Bind(R.id.userHeadIv)
            public CircleImageView userHeadIv;
            @Bind(R.id.userNameTv)
            public TextView userNameTv;
            @Bind(R.id.leveTv)
            public TextView leveTv;
            @Bind(R.id.timeTv)
            public TextView timeTv;
            @Bind(R.id.cardView)
            public CardView cardView;
            public HeroListWH(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this,itemView);
                if (nightMode){
                    cardView.setCardBackgroundColor(ContextCompat.getColor(context,R.color.color_323232));
                }
            }
        }
    }
}
