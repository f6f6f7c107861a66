/*
 * Shows one article page. onCreate runs four steps in order: initData reads the extras and
 * preferences, initViews wires the bar and share sheet, loadArticle puts a WebView into webLlay,
 * and initReviews adds the hidden comment fragment and an overlay input. The article id from the
 * extras drives the page url, the share url, collecting, like/hate and the comment target. Answers
 * come back by callback: UserPresenter through showData and showError, the comment input through
 * onResult, and the fragment through the ReviewActionListener methods. Back presses close, in
 * turn, the input, the comment list, the web history and then the page.
 */
package com.evvirel.iplaymtg.news;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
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
import com.evvirel.iplaymtg.bbs.bean.BBSCommentSuccessJson;
import com.evvirel.iplaymtg.bbs.view.SendPostReviewBiz;
import com.evvirel.iplaymtg.common.base.BaseFragmentActivity;
import com.evvirel.iplaymtg.news.fragment.ArticleReviewFragment;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.CustomShareDialog;
import com.evvirel.iplaymtg.view.YDInputDialog;
import com.evvirel.iplaymtg.view.YdScollDialog;
import com.evvirel.iplaymtg.view.ParentViewGroup;
import com.evvirel.iplaymtg.view.likeAnimation.APngImageView;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;
import com.google.android.material.appbar.AppBarLayout;

import app.constants.AppConstants;
import app.presenter.UserPresenter;
import app.util3.AppUtils;
import app.util3.FeedViewHelper;
import app.util3.ToastUtils;
import app.util3.UserManager;
import app.view.DataErrorView;

/**
 * Article page. Opened with the extras LinkRouter.createArticleIntent puts: "aid" (the article id),
 * "title", "description", "img", "replies", "from", "level", "seedId", "statistics" and "seedIDs".
 * The article itself is the page the server renders for it (AppConstants.ArticleUrlFormat),
 * shown in a WebView inside webLlay the way PostWebActivity shows a post. Its comments are an
 * ArticleReviewFragment laid over the page, opened from the comment count; the bottom bar writes a
 * comment, likes, and shares (the share sheet collects and hates), as on the video article.
 */
public class ArticleActivity extends BaseFragmentActivity implements View.OnClickListener, DataErrorView,
        SendPostReviewBiz.CommentResultListener, ArticleReviewFragment.ReviewActionListener {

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
    /**
     * showCommentActions shows dv4 exactly when the delete item is shown.
     */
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
    /**
     * Stays 0 when the intent had no extras or no aid; then no page is loaded and no comment
     * fragment is made.
     */
    private int articleId;
    private String title;
    private WebView webView;
    private String description, img;
    /**
     * replyCount starts from the extras and rises by one per sent comment; likeCount and hateCount
     * start at 0 and move only in applyLikeResult.
     */
    private int replyCount, likeCount, hateCount;
    /** liked, hated and collected start unknown (false): the page itself is the server's web page. */
    private boolean liked, hated, collected, likeClicking;
    /** true while the like/hate in flight is a like, false for a hate. */
    private boolean pending;
    /**
     * Read only for user_login_state, in isLoggedIn.
     */
    private SharedPreferences prefs;
    private UserPresenter userPresenter;
    private SendPostReviewBiz reviewBiz;
    private CustomShareDialog shareDialog;
    private ArticleReviewFragment reviewFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_web);
        ButterKnife.bind(this);
        context = this;
        // initData must run first: initViews reads title and replyCount, and loadArticle and
        // initReviews read articleId.
        initData();
        initViews();
        loadArticle();
        initReviews();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // An intent built from a non-numeric aid carries no extras; the page then shows nothing.
        if (bundle != null) {
            // The defaults keep a missing extra harmless: aid 0 skips loading, and an empty title
            // falls back to the app name in initViews.
            articleId = bundle.getInt("aid", 0);
            title = bundle.getString("title", "");
            description = bundle.getString("description", "");
            img = bundle.getString("img", "");
            replyCount = bundle.getInt("replies", 0);
        }
        prefs = getSharedPreferences("iplaymtg", MODE_PRIVATE);
        // The presenter answers through this activity's DataErrorView methods, showData and
        // showError.
        userPresenter = new UserPresenter(this, context);
    }

    private void initViews() {
        pageTitle.setText(TextUtils.isEmpty(title) ? getString(R.string.app_name) : title);
        back.setOnClickListener(this);
        // The loading cover stays up until the WebView's onPageFinished, or is dropped at once in
        // loadArticle when there is no article id.
        loadingRlay.setVisibility(View.VISIBLE);
        // Collecting is reached through the share sheet, as on the post page and the video article.
        collectRlay.setVisibility(View.GONE);
        more_layout.setVisibility(View.GONE);
        showReplyCount();
        reviewInfo.setOnClickListener(this);
        articleReviewInputLayout.setOnClickListener(this);
        articleLikeRlay.setOnClickListener(this);
        page_share_iv.setOnClickListener(this);
        article_share_number_layout.setOnClickListener(this);
        findViewById(R.id.article_review_number_layout).setOnClickListener(this);
        top_view.setOnClickListener(this);
        cancel_tv.setOnClickListener(this);
        delete_post_tv.setOnClickListener(this);
        // Built once and reused; showShareDialog refreshes its content and state before each
        // showing.
        shareDialog = new CustomShareDialog(context, 3);
        shareDialog.withClickListener(new CustomShareDialog.OnClickListener() {
            @Override
            public void onCollectClick() {
                if (!isLoggedIn()) {
                    return;
                }
                // Asks for the opposite of the current state; collected changes only when showData
                // receives COLLECT_OK or COLLECT_CANCEL_OK, so a failed request leaves it as it
                // was.
                userPresenter.changeCollect(articleId, !collected);
            }

            @Override
            public void onHateClick() {
                // A hate takes the same one-at-a-time path as the like button.
                sendLikeOrHate(false);
            }

            @Override
            public void onReportClick() {
                if (isLoggedIn()) {
                    showReportDialog();
                }
            }
        });
        // nightMode comes from the base activity; only the page background and back icon are
        // switched here.
        if (nightMode) {
            pageView.setBackgroundResource(R.color.night_background_color);
            back.setImageResource(R.drawable.new_night_back);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadArticle() {
        // Without an id there is no url to build: the cover is removed and webView stays null,
        // which onBackPressed and onDestroy both check.
        if (articleId <= 0) {
            loadingRlay.setVisibility(View.GONE);
            return;
        }
        // The WebView is made in code, and webLlay is cleared before it is added so this view
        // alone fills the container.
        webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every finished load, pages reached through links included; hiding a
                // cover that is already hidden changes nothing.
                loadingRlay.setVisibility(View.GONE);
            }
        });
        webLlay.removeAllViews();
        webLlay.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // showShareDialog builds its link from the same format and id, so the shared url is the
        // loaded one.
        webView.loadUrl(String.format(AppConstants.ArticleUrlFormat, articleId));
    }

    /**
     * The article's comment list, over the whole page and hidden until the comment count is
     * tapped; it loads its first page as it opens. The comment input is laid over it, and so is
     * the page's menu (more_layout) when it opens for a comment.
     */
    private void initReviews() {
        // The input overlay goes into the window's content view, above the page and the comment
        // fragment alike.
        ViewGroup content = findViewById(android.R.id.content);
        if (articleId > 0) {
            // The fragment is made only for a real article; with articleId 0 reviewFragment stays
            // null, which the comment count click and onResult check.
            reviewFragment = new ArticleReviewFragment();
            Bundle args = new Bundle();
            args.putInt("aid", articleId);
            args.putString("title", title);
            args.putString("img", img);
            args.putInt("replies", replyCount);
            reviewFragment.setArguments(args);
            reviewFragment.setActionListener(this);
            // commitNow adds and hides it at once, so the first show from the comment count finds
            // it attached.
            getSupportFragmentManager().beginTransaction().add(R.id.page, reviewFragment)
                    .hide(reviewFragment).commitNow();
        }
        // The page's own input sits under the comments; one laid over both takes its place.
        findViewById(R.id.release_ll).setVisibility(View.GONE);
        reviewBiz = new SendPostReviewBiz(context, this);
        content.addView(reviewBiz.getRootLayout());
        reviewBiz.setCommentCallback(this);
        // Hidden at start; showInputPanel shows it and onBackPressed hides it.
        reviewBiz.hide();
    }

    private void showReplyCount() {
        // INVISIBLE rather than GONE keeps the badge's space, so 0 replies hides it without
        // shifting the bar and 1 shows it in place.
        article_review_number.setVisibility(replyCount > 0 ? View.VISIBLE : View.INVISIBLE);
        article_review_number.setText(AppUtils.formatCount(replyCount));
    }

    private boolean isLoggedIn() {
        // The flag is read again on every call, so a login made on the login page counts from the
        // next tap; when it is false the login page opens and the action is dropped.
        if (prefs.getBoolean("user_login_state", false)) {
            return true;
        }
        UserManager.getInstance().toLogin(context);
        return false;
    }

    /** One like or hate in flight at a time; the answer (or an error) frees the next. */
    private void sendLikeOrHate(boolean like) {
        // Taps while a request is pending are ignored; likeClicking is cleared only in
        // applyLikeResult or showError.
        if (!isLoggedIn() || likeClicking) {
            return;
        }
        likeClicking = true;
        // Records which of the two was sent, so the answer is applied to the right flag and count.
        pending = like;
        // The presenter takes 1 for a like and 2 for a hate.
        userPresenter.likeOrHate(articleId, like ? 1 : 2);
    }

    /**
     * Sending the action already taken takes it back; a like replaces a hate and the other way
     * round, each count following.
     */
    private void applyLikeResult() {
        likeClicking = false;
        // Example: with liked true and likeCount 5, a like answer turns liked off and likeCount to
        // 4. From hated true, hateCount 2 and likeCount 5, a like turns liked on with likeCount 6,
        // then clears hated and drops hateCount to 1.
        if (pending) {
            liked = !liked;
            likeCount += liked ? 1 : -1;
            if (liked && hated) {
                hated = false;
                hateCount--;
            }
        } else {
            hated = !hated;
            hateCount += hated ? 1 : -1;
            if (hated && liked) {
                liked = false;
                likeCount--;
            }
        }
        // The toast is praise_success when the action is now on and cancel_success when it was
        // taken back.
        ToastUtils.show(context, getString((pending ? liked : hated) ? R.string.praise_success : R.string.cancel_success));
        // FeedViewHelper redraws the like and hate icons and counts from the updated flags and
        // numbers.
        FeedViewHelper.updateLikeState(this, centerTv, article_review_number, likeIv, hateIv, liked, hated, likeCount, hateCount, nightMode);
    }

    /** As on the video article: a reason is picked and the user thanked. */
    private void showReportDialog() {
        // The same reasons array fills the report dialog and the scroll picker it opens.
        String[] reasons = getResources().getStringArray(R.array.hates_array);
        YDInputDialog report = new YDInputDialog(context, getString(R.string.describe_report), reasons,
                getString(R.string.submit), getString(R.string.cancel), YDInputDialog.TYPE_REPORT);
        report.setListener(new YDInputDialog.ClickListenerInterface() {
            @Override
            public void onConfirm(String reason) {
                ToastUtils.show(context, getString(R.string.thanks));
                report.dismiss();
            }

            @Override
            public void onCancel() {
                report.dismiss();
            }

            @Override
            public void onReasonClick() {
                YdScollDialog choices = new YdScollDialog(context, "", reasons, getString(R.string.submit), getString(R.string.cancel), 1);
                choices.show();
                // The reason picked in the scroll picker is handed back to the report dialog
                // through setSelectedReason.
                choices.setClickListener(report::setSelectedReason);
            }
        });
        report.show();
    }

    private void showShareDialog(boolean showBase) {
        // The share and link urls are the same article url; the description falls back to the
        // title when it is empty.
        String shareUrl = String.format(AppConstants.ArticleUrlFormat, articleId);
        shareDialog.setShareContent(title, TextUtils.isEmpty(description) ? title : description, img, shareUrl, shareUrl);
        shareDialog.setPostsId(String.valueOf(articleId));
        // collected and hated are pushed into the sheet each time, so its collect and hate items
        // match this page's current state.
        shareDialog.setArticle(true);
        shareDialog.setCollected(collected);
        shareDialog.setHated(hated);
        // The page's share icon opens the base sheet, and the bottom bar's share count opens the
        // more sheet.
        if (showBase) {
            shareDialog.showBaseDialog();
        } else {
            shareDialog.showMoreDialog();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.page_cancel_iv) {
            finish();
        } else if (id == R.id.review_info || id == R.id.article_review_input_layout) {
            // A ban shows the notice without asking for a login; otherwise a logged-out tap opens
            // the login page instead of the input.
            if (commentBanState == 1) {
                ToastUtils.show(getString(R.string.ban_comment));
            } else if (isLoggedIn()) {
                // Empty draft and no reply target: commentId -1 becomes 0 in showInputPanel, a
                // comment on the article itself.
                showInputPanel("", "", "", false, articleId, -1, -1, "", -11, "");
            }
        } else if (id == R.id.articleLikeRlay) {
            sendLikeOrHate(true);
        } else if (id == R.id.page_share_iv || id == R.id.article_share_number_layout) {
            showShareDialog(id == R.id.page_share_iv);
        } else if (id == R.id.article_review_number_layout) {
            if (reviewFragment != null) {
                // Shows the attached, hidden fragment; with no article no fragment was made, and
                // the tap does nothing.
                getSupportFragmentManager().beginTransaction().show(reviewFragment).commitNow();
            }
        } else if (id == R.id.top_view || id == R.id.cancel_tv) {
            // top_view and cancel_tv both close the menu without any action.
            more_layout.setVisibility(View.GONE);
        } else if (id == R.id.delete_post_tv) {
            more_layout.setVisibility(View.GONE);
            // The menu closes first, then the fragment takes over the delete and its confirmation.
            reviewFragment.showCommentMenu();
        }
    }

    @Override
    public void close() {
        // Hiding rather than removing keeps the loaded comments for the next opening.
        getSupportFragmentManager().beginTransaction().hide(reviewFragment).commitNow();
    }

    /**
     * The comment menu of the post page, for a comment: one's own comment (or any, for an admin)
     * can be deleted; the fragment then asks to confirm.
     */
    @Override
    public void showCommentActions(boolean isCurrentUser, boolean isAdmin, String username) {
        // Every item of bottom_ll is hidden first, since the layout carries the post page's full
        // menu; only delete, its divider and cancel are shown again.
        for (int i = 0; i < bottom_ll.getChildCount(); i++) {
            bottom_ll.getChildAt(i).setVisibility(View.GONE);
        }
        delete_post_tv.setText(R.string.delete);
        // Example: a non-admin viewing another user's comment gets delete hidden, so only cancel
        // shows.
        delete_post_tv.setVisibility(isCurrentUser || isAdmin ? View.VISIBLE : View.GONE);
        dv4.setVisibility(delete_post_tv.getVisibility());
        cancel_tv.setVisibility(View.VISIBLE);
        more_layout.setVisibility(View.VISIBLE);
        // bringToFront lifts the menu above the comment fragment and the input overlay.
        more_layout.bringToFront();
    }

    /** A new comment (commentId -1) or a reply to commentId, to the user named in after. */
    @Override
    public void showInputPanel(String content, String sign, String avaurl, boolean isReply, int articleId, int commentId,
                               int replyId, String after, int recomment, String atIds) {
        if (!TextUtils.isEmpty(content)) {
            // A non-empty content is a saved draft to put back, with its signature and mentioned
            // ids.
            reviewBiz.restoreDraft(content, sign, atIds);
        }
        // The target is this page's own article id, not the argument; a commentId of -1 or lower
        // becomes 0, the top-level comment, and isReply maps to 1 or 0.
        reviewBiz.setReplyTarget(this.articleId, Math.max(commentId, 0), after, isReply ? 1 : 0);
        reviewBiz.show();
    }

    /** A comment sent: the count goes up and the list is read again, the new comment in it. */
    @Override
    public void onResult(Object result) {
        // Only a BBSCommentSuccessJson reporting success counts; anything else changes nothing.
        // The count is kept locally, so 0 becomes 1 and the badge appears.
        if (result instanceof BBSCommentSuccessJson && ((BBSCommentSuccessJson) result).isSuccess()) {
            replyCount++;
            showReplyCount();
            if (reviewFragment != null) {
                reviewFragment.reload();
            }
        }
    }

    @Override
    public void onError(Object result) {
    }

    @Override
    public void showData(Object data) {
        // Only HandleEvent results are handled; collect answers set collected from the event type
        // itself, so COLLECT_OK means collected whatever the state was before.
        if (data instanceof HandleEvent) {
            HandleEvent.EventType type = ((HandleEvent) data).getEventType();
            if (type == HandleEvent.EventType.COLLECT_OK || type == HandleEvent.EventType.COLLECT_CANCEL_OK) {
                collected = type == HandleEvent.EventType.COLLECT_OK;
                ToastUtils.show(context, getString(collected ? R.string.collection_success : R.string.cancel_collect));
                collectBtn.setBackgroundResource(collected ? R.drawable.collect_icon_over
                        : (nightMode ? R.drawable.collect_icon_night : R.drawable.collect_icon));
            } else if (type == HandleEvent.EventType.MAIN_POST_LIKE_OR_HATE) {
                // The answer carries no like state; applyLikeResult flips the local flags from
                // pending.
                applyLikeResult();
            }
        }
    }

    @Override
    public void showError(String message) {
        // Any presenter error frees the like button so the next tap can send again; the message is
        // shown as given.
        likeClicking = false;
        ToastUtils.show(message);
    }

    @Override
    public void onBackPressed() {
        // Back closes the topmost layer first: the input, then the comments, then the web history,
        // and only then the page.
        if (reviewBiz != null && reviewBiz.isShowing()) {
            reviewBiz.hide();
            return;
        }
        if (reviewFragment != null && reviewFragment.isVisible()) {
            close();
            return;
        }
        // webView is null when no article was loaded, so back then finishes the page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        if (reviewBiz != null) {
            reviewBiz.release();
        }
        userPresenter.detach();
        if (webView != null) {
            // The WebView is taken out of webLlay before destroy, and the field is cleared so
            // nothing uses it afterwards.
            webLlay.removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
