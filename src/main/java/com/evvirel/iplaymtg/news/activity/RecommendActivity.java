/*
 * Shows one recommendation and its feed entries in a list with pull-to-refresh and load-more.
 * onCreate reads preferences and builds the views; initData then requests page 1 from the
 * presenter and, meanwhile, fills the list from the database cache. Replies arrive in showData as
 * FeaturedPostsBean, which convertToDetail maps into a header RecommendBean plus FeedBean items; a
 * page-1 reply restarts the list with the header and recaches it. The refreshing flag is set
 * before each request and cleared in showData or showError, so pull and load-more gestures are
 * ignored while a request is pending.
 */
package com.evvirel.iplaymtg.news.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.news.adapter.RecommendAdapter;
import com.evvirel.iplaymtg.news.bean.FeaturedPostsBean;
import com.evvirel.iplaymtg.gamecenter.bean.FeedBean;
import com.evvirel.iplaymtg.news.bean.FeedsBean;
import com.evvirel.iplaymtg.news.bean.RecommendBean;
import com.evvirel.iplaymtg.news.bean.RecommendDetailJson;
import com.evvirel.iplaymtg.view.refresh.RefreshManager;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

import app.database.SeedDatabaseManager;
import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.util3.StatusBarHelper;
import app.util3.ToastUtils;
import ad.utils.AdManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @describe：My Recommend Detail
 */
public class RecommendActivity extends BaseActivity implements DataErrorView, View.OnClickListener {
    private SharedPreferences prefs;
    private Context context;
    private SeedDatabaseManager dataManager;

    private LinearLayout topBar;
    private ImageView backButton;
    private TextView titleText;
    private RecyclerView recyclerView;
    private RecommendAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private RefreshManager refreshManager;

    /**
     * Pages start at 1 and each request asks for 10 items.
     */
    private int page =1,pageSize = 10, recommendId;
    private Map<String, Object> params = new HashMap<>();
    private String token;
    /**
     * The first element is the header RecommendBean and the rest are feed beans, so the list is
     * left untyped.
     */
    private List feeds = new ArrayList<>();
    private boolean refreshing = false,nightMode = false,isLogined = false,showArticleImg=true;
    private RecommendDetailJson detailJson;
    private UserPresenter presenter;
    private RecommendBean recommendBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend);

        context = RecommendActivity.this;
        prefs = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        nightMode = prefs.getBoolean("isNight", false);
        showArticleImg  = prefs.getBoolean("ShowArticleImg",true);
        token = prefs.getString("Token","");
        isLogined = prefs.getBoolean("user_login_state",false);
        prefs.edit().apply();

        // initViews must run first because initData calls the adapter it creates.
        initViews();
        initData();
        applyNightTheme();
        StatusBarHelper.Companion.setStatusBarAdaptive(this, nightMode);

        // The interstitial gets the stored userId, or 0 when none is saved.
        AdManager.getInstance().showInterstitial(this, prefs.getInt("userId",0),null);
    }

    private void initData(){

        recommendId = getIntent().getIntExtra("recommendId",0);
        params.put("recommendId",recommendId);

        presenter = new UserPresenter(this,context);
        // Set before the first request so gestures are ignored until it finishes.
        refreshing = true;
        presenter.queryOrderStatus(recommendId,page,pageSize);

        dataManager = SeedDatabaseManager.getInstance(context);
        dataManager.open();

        // If this recommendation was cached, it and its saved feeds are shown before the network
        // reply; getFeedJson uses the same string key that saveFeeds writes in showData.
        recommendBean = dataManager.getRecommend(recommendId);
        adapter.setLoadImages(showArticleImg);

        if (recommendBean != null){

            feeds.add(recommendBean);
            for (FeedsBean feedsBean : dataManager.getFeedJson(recommendId+"").getFeeds()){
                feeds.add(feedsBean.getFeed());
            }
            adapter.setItems(feeds);
        }

    }

    private void initViews(){

        adapter = new RecommendAdapter(context);

        recyclerView = findViewById(R.id.recycle_list);
        topBar = findViewById(R.id.part_header);
        refreshLayout = findViewById(R.id.srefreh_layout);
        backButton = findViewById(R.id.cancel);
        titleText = findViewById(R.id.title);


        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        backButton.setOnClickListener(this);

        refreshManager = new RefreshManager(refreshLayout);
        refreshManager.setRefreshAndLoadMore(this::reloadFirstPage, this::loadMore);
    }

    /**
     * Ignored while a request is pending; otherwise resets to page 1 so showData rebuilds the
     * list.
     */
    private void reloadFirstPage(SmartRefreshLayout refreshLayout) {
        if (refreshing){
            return;
        }
        refreshing = true;
        page = 1;
        params.put("page",page);
        presenter.queryOrderStatus(recommendId,page,pageSize);

    }

    /**
     * Requests the current page, which the previous showData already advanced.
     */
    private void loadMore(SmartRefreshLayout refreshLayout) {
        if(refreshing){
            return;
        }

        refreshing = true;

        presenter.queryOrderStatus(recommendId,page,pageSize);

    }

    //Style
    private void applyNightTheme(){

        if (nightMode){
            topBar.setBackgroundColor(ContextCompat.getColor(context,R.color.night_background_color));
            titleText.setTextColor(ContextCompat.getColor(context,R.color.color_D8D8D8));
            backButton.setImageResource(R.drawable.new_night_back);
        }


    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){

            case R.id.cancel:
                finish();
                break;
        }

    }

    @Override
    public void showData(Object data) {

        if (data instanceof FeaturedPostsBean) {

            //在加载完数据后,结束刷新, 刷新列表
            if (refreshing) {
                refreshing = false;
            }
            // Stops both the refresh and the load-more indicators.
            if (refreshManager !=null)refreshManager.finishRefreshAndLoad();

            detailJson = convertToDetail((FeaturedPostsBean) data);

            // A page-1 reply starts a fresh list with the header and saves the feeds under the
            // recommendId string.
            if (page == 1){
                feeds = new ArrayList<>();
                feeds.add(detailJson.getRecommend());
                dataManager.open();
                dataManager.saveFeeds(detailJson.getList(),""+recommendId);
            }

            // Advances on every reply, even an empty one. E.g. the first reply moves page from 1
            // to 2, so the next load-more asks for page 2.
            page ++;
            params.put("page",page);

            feeds.addAll(detailJson.getList());

            adapter.setItems(feeds);
        }
    }

    @Override
    public void showError(String message) {
        // Stops indicators and clears the flag, leaving page unchanged so a retry asks for the
        // same page.
        if (refreshManager !=null)refreshManager.finishRefreshAndLoad();
        if (refreshing){
            refreshing = false;
        }
        ToastUtils.showToastMessage(context,message);
    }

    /**
     * Maps the server reply into the header-plus-feeds shape that the adapter and the database
     * use.
     */
    private RecommendDetailJson convertToDetail(FeaturedPostsBean postsBean){

        RecommendDetailJson object = new RecommendDetailJson();

        RecommendBean recommendBean = new RecommendBean();
        recommendBean.setIcon(postsBean.getFeatured().getBig_img());
        recommendBean.setArticleCount(postsBean.getFeatured().getPost_number());
        recommendBean.setReply(postsBean.getFeatured().getReply_number());
        recommendBean.setTitle(postsBean.getFeatured().getTitle());
        recommendBean.setDescription(postsBean.getFeatured().getDescription());

        object.setRecommend(recommendBean);

        List<FeedBean> feeds = new ArrayList<>();

        for (FeaturedPostsBean.Post post : postsBean.getPosts()) {
            FeedBean item = new FeedBean();

            item.setIcon(post.getCover());
            item.setTitle(post.getTitle());
            item.setReply(post.getReply_number());
            item.setCreated(post.getCreated_at());

            item.setId(post.getPost_id());
            // The source id is the post id as a string.
            item.setSourceID(post.getPost_id() + "");
            // Post types 11 and 14–17 map to "bbs", 12–13 to "bbsPost", 21 to "article" and 22 to
            // "video"; any other type leaves clazz unset.
            if (post.getType() == 11 || post.getType() == 14 || post.getType() == 15 || post.getType() == 16 || post.getType() == 17) {
                item.setClazz("bbs");
            } else if (post.getType() == 12 || post.getType() == 13) {
                item.setClazz("bbsPost");
            } else if (post.getType() == 21) {
                item.setClazz("article");
            } else if (post.getType() == 22) {
                item.setClazz("video");
            }

            feeds.add(item);


        }

        object.setList(feeds);

        return object;
    }
}
