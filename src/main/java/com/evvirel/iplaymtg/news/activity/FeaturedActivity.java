/*
 * Shows one featured collection: a collapsing cover header with a title, description and update
 * date, and below it a paged list of posts. onCreate reads the recommend id and user settings,
 * builds the views, and calls UserPresenter.queryOrderStatus for page 1 with 30 posts. Results
 * come back through the DataErrorView callbacks showData and showError. On the first page,
 * showData fills the header; on every page it hands the posts to FeaturedAdapter and moves page
 * forward after a full page. The loading flag, page and hasMorePages are shared by the refresh,
 * load-more and retry paths, so refresh and load-more never send a request while one is pending.
 */
package com.evvirel.iplaymtg.news.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.CalriNia.Widget.DashDividerItemDecoration;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.news.adapter.FeaturedAdapter;
import com.evvirel.iplaymtg.news.bean.FeaturedJson;
import com.evvirel.iplaymtg.news.bean.FeedSideBean;
import com.evvirel.iplaymtg.news.bean.RecommendBean;
import com.evvirel.iplaymtg.news.bean.RsFeedRecommendListBean;
import com.evvirel.iplaymtg.view.NetErrorView;
import com.evvirel.iplaymtg.view.NoNestedRecyclerView2;
import com.evvirel.iplaymtg.view.refresh.RefreshManager;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;
import com.google.android.material.appbar.AppBarLayout;

import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.util3.GlideUtils;
import app.util3.NetworkUtils;
import app.util3.ScreenUtils;
import app.util3.StatusBarHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FeaturedActivity extends BaseActivity implements DataErrorView, View.OnClickListener {

    /**
     * Set when a page request is sent and cleared by showData or showError; loadFirstPage and
     * loadNextPage return early while it is true.
     */
    private boolean loading = false;
    @Bind(R.id.featured_page)
    public CoordinatorLayout featured_page;//根布局
    @Bind(R.id.featured_appbar)
    public AppBarLayout featured_appbar;//标题栏布局
    @Bind(R.id.featured_top)
    public RelativeLayout featured_top;//上部封面布局
    @Bind(R.id.featured_img)
    public ImageView featured_img;//文章的封面图片
    @Bind(R.id.featured_img_cover)
    public ImageView featured_img_cover;//封面图片上的遮罩
    @Bind(R.id.featured_update_time_and_num)
    public TextView featured_update_time_and_num;//显示更新时间的TextView
    @Bind(R.id.featured_title1)
    public TextView featured_title1;//显示文章title的TextView,在封面图上面
    @Bind(R.id.featured_desc)
    public TextView featured_desc;//摘抄的TextView
    @Bind(R.id.featured_refresh_layout)
    public SmartRefreshLayout featured_refresh_layout;//文章列表的RefreshLayout
    @Bind(R.id.featured_recycle_list)
    public NoNestedRecyclerView2 featured_recycle_list;//文章列表的RecycleView
    @Bind(R.id.featured_title_layout)
    public LinearLayout featured_title_layout;//标题栏的LinearLayout
    @Bind(R.id.featured_status_view)
    public View featured_status_view;//顶部占位符
    @Bind(R.id.featured_title)
    public TextView featured_title;//标题栏的文章title
    @Bind(R.id.featured_close)
    public ImageView featured_close;//关闭按钮
    private UserPresenter presenter;

    private RecommendBean recommend;
    private int recommendId;
    private RefreshManager refreshManager;

    private FeaturedAdapter adapter;
    /**
     * Page number the next request asks for. It is reset to 1 by every fresh load and goes up by
     * one only when showData receives at least 30 posts. showData also reads page == 1 to decide
     * whether to bind the header.
     */
    private int page = 1;
    /**
     * Read in initData with defaults of -100 and 0 and passed to the adapter when it is built.
     */
    private int userId, vipId;
    private boolean showArticleImg = true;//是否显示文章配图
    /**
     * False once a page with fewer than 30 posts arrives; load-more then requests nothing until
     * a first page with 30 posts comes back.
     */
    private boolean hasMorePages = true;
    private NetErrorView errorView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_featured);
        // Binding must follow setContentView so the views exist. initData must run before
        // initViews, because initViews uses the presenter, recommendId, userId, vipId and
        // showArticleImg, and it sends the first request.
        ButterKnife.bind(this);
        initData();
        initViews();
        // Runs after binding because it needs featured_top.
        StatusBarHelper.Companion
                .setTransparentStatusBarWithTitle(this, featured_top, isNight, false);
        StatusBarHelper.Companion
                .setTopNotificationVisible(this, false);

    }

    /**
     * Sets the theme colours, the collapsing-header behaviour, the list and its adapter, the
     * refresh callbacks and the error view. It then either requests page 1 or, when offline, shows
     * the error view.
     */
    private void initViews() {
        if (isNight) {
            featured_page.setBackgroundColor(ContextCompat.getColor(this, R.color.night_background_color));
            featured_title.setTextColor(getResources().getColor(R.color.new_app_back_color));
        }
        // Starts in the expanded look, with a transparent bar and a hidden title, which matches
        // the else branch of the offset listener below.
        featured_title_layout.setBackgroundColor(ContextCompat.getColor(FeaturedActivity.this, R.color.transparent));
        featured_close.setImageResource(R.drawable.new_night_back);
        featured_title.setAlpha(0);
        featured_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //透明的状态栏以下用来占位
        int statusBarHeight = StatusBarHelper.Companion.getStatusBarHeight(this);
        ViewGroup.LayoutParams layoutParams = featured_status_view.getLayoutParams();
        layoutParams.height = statusBarHeight;
        featured_status_view.setLayoutParams(layoutParams);
        // Both minimum heights are toolbar_height plus the status bar height; for example, 56 px
        // plus 24 px gives 80 px.
        featured_top.setMinimumHeight((int) (getResources().getDimension(R.dimen.toolbar_height) + statusBarHeight));
        featured_title_layout.setMinimumHeight((int) (getResources().getDimension(R.dimen.toolbar_height) + statusBarHeight));

        //监听滑动的高度，当高度等于appbar的高度时标题字体显示
        featured_appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset goes from 0 when the header is expanded to minus the total scroll
                // range when it is fully collapsed. Only an exact match, such as range 300 with
                // offset -300, shows the title and makes the bar opaque. Any other offset, even
                // -299, switches back to the transparent bar, the hidden title and the light back
                // icon.
                if (appBarLayout.getTotalScrollRange() == Math.abs(verticalOffset)) {
                    featured_title.setAlpha(1.0f);
                    if (isNight) {
                        featured_title_layout.setBackgroundColor(ContextCompat.getColor(FeaturedActivity.this, R.color.night_background_color));
                        featured_close.setImageResource(R.drawable.new_night_back);
                    } else {
                        featured_title_layout.setBackgroundColor(ContextCompat.getColor(FeaturedActivity.this, R.color.white));
                        featured_close.setImageResource(R.mipmap.back_icon);
                    }
                } else {
                    featured_title.setAlpha(0.0f);
                    featured_title_layout.setBackgroundColor(ContextCompat.getColor(FeaturedActivity.this, R.color.transparent));
                    featured_close.setImageResource(R.drawable.new_night_back);
                }
            }
        });
        //文章列表
        featured_recycle_list.setItemAnimator(null);
        //设置分隔符
        DashDividerItemDecoration divider = new DashDividerItemDecoration(
                ScreenUtils.dip2px(this, 0.5f),
                ContextCompat.getColor(this, isNight ? R.color.color_525252 : R.color.color_f3f3f3),
                ScreenUtils.dip2px(this, 15));
        featured_recycle_list.addItemDecoration(divider);
        featured_recycle_list.setLayoutManager(new LinearLayoutManager(this));
        // userId, vipId and showArticleImg are ints and booleans, so the adapter receives the
        // values they hold at this moment.
        adapter = new FeaturedAdapter(this, Glide.with(this), vipId, userId, presenter, isNight, showArticleImg);
        // Every callback is empty, so the adapter's events have no effect in this activity.
        adapter.setEventListener(new FeaturedAdapter.FeedEventListener() {
            @Override
            public void onAdClicked(Object object, int type) {
            }

            @Override
            public void onBannerShown(FeedSideBean feedSideBean, int type) {
            }

            @Override
            public void onTagSelected(String vote) {

            }

            @Override
            public void onFollowChanged(int vote, int[] postedVoteOption, boolean isMultiple) {

            }

            @Override
            public void onItemExposed(int postId, int bookMarkStatus) {

            }

            @Override
            public void onPostStats(int postId, int pingCount, int userId, int voteCount, int position) {

            }

            @Override
            public void onPostClicked(int postId, int pingCount, String userName, String userAvatar, RsFeedRecommendListBean feedItem) {

            }

            @Override
            public void onItemAction(int postId, String mTags, String mTagTitle) {

            }

            @Override
            public void onCloseClicked(int postId, View sharedView, String text, String coverUrl, String articleTitle, int type) {

            }

            @Override
            public void onAdShown(Object data, int position) {

            }

            @Override
            public void onTagMoreClick() {
            }

            @Override
            public void onTagClicked(String title, String desc, String link, int type) {
            }

            @Override
            public void onRefreshClicked(int type) {

            }
        });
        featured_recycle_list.setHasFixedSize(true);
        featured_recycle_list.setAdapter(adapter);

        //刷新加载控件
        refreshManager = new RefreshManager(featured_refresh_layout);
        // Pull-to-refresh restarts from page 1, and load-more asks for the page that showData last
        // advanced to.
        refreshManager.setRefreshAndLoadMore(
                refreshLayout -> loadFirstPage(refreshLayout),
                refreshLayout -> loadNextPage(refreshLayout));

        //网络错误widget
        errorView = new NetErrorView(this);
        errorView.addToGroup(featured_page);
        errorView.updateTheme(isNight, true);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The error view is hidden first and shown again only if the device is still
                // offline. When online, the retry resets page to 1 and requests 30 posts.
                errorView.hide();
                if (NetworkUtils.isNetworkConnected(FeaturedActivity.this)) {
                    loading = true;
                    page = 1;
                    presenter.queryOrderStatus(recommendId, page, 30);
                } else {
                    errorView.show();
                }
            }
        });

        //尝试加载文章数据
        if (NetworkUtils.isNetworkConnected(FeaturedActivity.this)) {
            loading = true;
            page = 1;
            presenter.queryOrderStatus(recommendId, page, 30);
        } else {
            //网络错误UI
            errorView.show();
            // Makes the title bar opaque in the theme colour while the error view shows, as
            // showError does for a failed first page.
            featured_title_layout.setBackgroundColor(ContextCompat.getColor(FeaturedActivity.this, isNight ? R.color.night_background_color : R.color.white));
        }
    }

    /**
     * When hasMorePages is false, this only ends the load-more state, so the indicator stops even
     * though no request is sent.
     */
    private void loadNextPage(SmartRefreshLayout refreshLayout) {
        if (loading) {
            return;
        }
        if (!hasMorePages) {
            refreshManager.finishRefreshAndLoad();
            return;
        }
        loading = true;
        presenter.queryOrderStatus(recommendId, page, 30);
    }

    /**
     * Resetting page to 1 makes showData bind the header again and pass true as the second
     * argument of setItems. hasMorePages is left alone here; the response recomputes it.
     */
    private void loadFirstPage(SmartRefreshLayout refreshLayout) {
        if (loading) {
            return;
        }
        loading = true;
        page = 1;
        presenter.queryOrderStatus(recommendId, page, 30);
    }

    private void initData() {
        // The id defaults to 0 when the intent has no "recommendId" extra.
        recommendId = getIntent().getIntExtra("recommendId", 0);
        presenter = new UserPresenter(this, this);
        preferences = getSharedPreferences("iplaymtg", MODE_PRIVATE);
        // Images stay on if the setting is true, which is its default, or if Wi-Fi is connected. A
        // false setting therefore hides images only when the device is not on Wi-Fi.
        showArticleImg = preferences.getBoolean("ShowArticleImg", true) || NetworkUtils.isWifiConnected(FeaturedActivity.this);
        userId = preferences.getInt("userId", -100);
        vipId = preferences.getInt("vipId", 0);

    }

    @Override
    public void onClick(View v) {
        // Only R.id.cancel is handled and any other id is ignored; the close button has its own
        // listener in initViews.
        switch (v.getId()) {
            case R.id.cancel://取消按钮，直接关闭当前窗口
                finish();
                break;
        }
    }

    /**
     * 将特辑的信息填入UI
     * @param featuredBean
     */
    private void bindFeatured(FeaturedJson.FeaturedBean featuredBean) {
        // Resets the title bar to transparent, since the error paths may have made it opaque
        // before a later success.
        featured_title_layout.setBackgroundColor(ContextCompat.getColor(FeaturedActivity.this, R.color.transparent));
        //特辑封面
        GlideUtils.loadWithDayNightContext(this, featured_img, featuredBean.inside_img, isNight);
        featured_img_cover.setVisibility(View.VISIBLE);
        //标题
        featured_title.setText(featuredBean.title);
        featured_title1.setText(featuredBean.title);
        //描述
        featured_desc.setText(featuredBean.desc);
        //更新时间
        Date date = new Date(featuredBean.update_time * 1000L);
        // The Date above turns update_time from seconds into the milliseconds Date expects, by
        // multiplying by 1000 in long arithmetic. It is printed as yyyy.MM.dd in the device's
        // default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        String formatDate = simpleDateFormat.format(date);
        featured_update_time_and_num.setText(formatDate + "更新");
    }

    /**
     * Before looking at the type, this clears the error view, the loading flag and the refresh
     * state. A result of any other type therefore still ends the pending request but changes no
     * content.
     */
    @Override
    public void showData(Object obj) {
        if (null != errorView) {
            errorView.hide();
        }
        if (loading) {
            loading = false;
        }
        if (null != refreshManager) {
            refreshManager.finishRefreshAndLoad();
        }
        if (obj instanceof FeaturedJson) {
            FeaturedJson json = (FeaturedJson) obj;
            if (null == json) {
                return;
            }
            // On the first page, a missing featured block ends handling, so neither the header nor
            // the list is updated. Later pages skip the header entirely.
            if (page == 1 && null == json.featured) {
                return;
            } else if (page == 1) {
                bindFeatured(json.featured);
            }
            List<RsFeedRecommendListBean> posts = json.posts;
            adapter.setItems(posts, page == 1);
            refreshManager.setRefreshEnabled(true);
            // For example, 30 posts set hasMorePages and move page from 1 to 2. Twelve posts clear
            // it and leave page unchanged, so loadNextPage sends nothing more.
            hasMorePages = posts.size() >= 30;
            if (hasMorePages) {
                page++;
            }
        }
    }

    /**
     * Ends the refresh state and clears loading. The error view appears only when the failed
     * request was for page 1. A failed later page leaves the list and page as they were, so the
     * next load-more asks for the same page again.
     */
    @Override
    public void showError(String error) {
        if (null != refreshManager) {
            refreshManager.finishRefreshAndLoad();
        }
        loading = false;
        if (page == 1) {
            if (null != errorView) {
                errorView.updateTheme(isNight, false);
                errorView.setErrorTv(error);
                errorView.show();
                featured_title_layout.setBackgroundColor(ContextCompat.getColor(FeaturedActivity.this, isNight ? R.color.night_background_color : R.color.white));
            }
        }
    }
}
