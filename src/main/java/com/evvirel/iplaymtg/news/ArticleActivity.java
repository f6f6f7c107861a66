package com.evvirel.iplaymtg.news;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseFragmentActivity;
import com.evvirel.iplaymtg.view.ParentViewGroup;
import com.evvirel.iplaymtg.view.likeAnimation.APngImageView;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;
import com.google.android.material.appbar.AppBarLayout;

import app.constants.AppConstants;

/**
 * Article page. Opened with the extras LinkRouter.createArticleIntent puts: "aid" (the article id),
 * "title", "description", "img", "replies", "from", "level", "seedId", "statistics" and "seedIDs".
 * The article itself is the page the server renders for it (AppConstants.ArticleUrlFormat),
 * shown in a WebView inside webLlay the way PostWebActivity shows a post.
 */
public class ArticleActivity extends BaseFragmentActivity implements View.OnClickListener {

    public RelativeLayout pageView;
    public View top_placeholder_view;
    public ImageView back;
    public TextView pageTitle;
    public RelativeLayout topmenu;
    public ImageView post_filter_sort;
    public ImageView likeIv;
    public ImageView hateIv;
    public TextView centerTv;
    public ImageView no_review_iv;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView rv;
    public RelativeLayout reviewInfo;
    public RelativeLayout articleReviewInputLayout;
    public ImageButton collectBtn;
    public RelativeLayout collectRlay;
    public ImageView editImageIcon;
    public TextView article_review_number;
    public TextView articleReview;
    public LinearLayout more_layout;
    public RelativeLayout articleLikeRlay;
    public APngImageView apngIv;
    public TextView no_hot_post_tv;
    public View top_view;
    public View dv1, dv2, dv3, dv4, dv5, dv6, dv7, dv8, dv9, dv10;
    public LinearLayout bottom_ll;
    public TextView delete_post_tv;
    public TextView top_post_tv;
    public TextView revise_post_tv;
    public TextView collect_post_tv;
    public TextView follow_post_user_tv;
    public TextView hate_post_user_tv;
    public TextView report_post_tv;
    public TextView hate_topic_tv;
    public TextView hateClickTv;
    public TextView cancel_tv;
    public LinearLayout review_layout;
    public LinearLayout article_share_number_layout;
    public RelativeLayout loadingRlay;
    public ImageView loadingIv;
    public ParentViewGroup parentVg;
    public RecyclerView rvRight;
    public RelativeLayout rightRlay;
    public View top_placeholder_view_r;
    public TextView page_title_tv_r;
    public ImageView page_cancel_iv_r;
    public ImageView page_right_iv_r;
    public ImageView page_share_iv;
    public RelativeLayout bottomRlay;
    public LinearLayout webLlay;
    public View cutView;
    public CoordinatorLayout coordinatorLayout;
    public AppBarLayout appBarLayout;
    public RelativeLayout webRly;
    public RelativeLayout rl_rights;
    public TextView tv_rights_title;
    public TextView tv_rights_desc;

    /**
     * 1 when the server bans comments on this article; ArticleReviewFragment reads it before it
     * opens the comment input.
     */
    public int commentBanState = 0;

    private Context context;
    private int articleId;
    private String title;
    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_web);
        ButterKnife.bind(this);
        context = this;
        initData();
        initViews();
        loadArticle();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // An intent built from a non-numeric aid carries no extras; the page then shows nothing.
        if (bundle != null) {
            articleId = bundle.getInt("aid", 0);
            title = bundle.getString("title", "");
        }
    }

    private void initViews() {
        pageTitle.setText(TextUtils.isEmpty(title) ? getString(R.string.app_name) : title);
        back.setOnClickListener(this);
        loadingRlay.setVisibility(View.VISIBLE);
        if (nightMode) {
            pageView.setBackgroundResource(R.color.night_background_color);
            back.setImageResource(R.drawable.new_night_back);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadArticle() {
        if (articleId <= 0) {
            loadingRlay.setVisibility(View.GONE);
            return;
        }
        webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingRlay.setVisibility(View.GONE);
            }
        });
        webLlay.removeAllViews();
        webLlay.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        webView.loadUrl(String.format(AppConstants.ArticleUrlFormat, articleId));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.page_cancel_iv) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webLlay.removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
