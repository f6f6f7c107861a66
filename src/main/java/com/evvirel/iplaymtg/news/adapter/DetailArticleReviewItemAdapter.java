/*
 * A RecyclerView adapter that shows one comment thread: the row at position 0 draws the main
 * comment from the replies JSON, and every later row draws a reply from the list. The row at
 * position 1 also shows the heading and sort bar above its reply. Every row uses one layout, so
 * each bind turns sections on or off rather than using view types. Clicks on avatars, names,
 * likes, hates, the more icon and the comment area either open user or article screens or go to a
 * ReviewActionListener. The adapter keeps the night flag, the sort direction, the has-more flag
 * and a pending animation position across binds, and setData must run before the first bind.
 */
package com.evvirel.iplaymtg.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.bbs.bean.BBSCommentBean;
import com.evvirel.iplaymtg.bbs.bean.BBSReplysListJson;
import com.evvirel.iplaymtg.news.ArticleActivity;
import com.evvirel.iplaymtg.news.activity.ArticleVideoActivity;
import com.evvirel.iplaymtg.news.bean.AtUserBean;
import com.evvirel.iplaymtg.user.activity.HomePageActivity;
import com.evvirel.iplaymtg.user.bean.BadgeUrlJson;
import com.evvirel.iplaymtg.view.CircleImageView;
import com.evvirel.iplaymtg.view.likeAnimation.APngImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.database.LocalDataStore;
import app.util3.StringUtils;
import app.util3.EmptyUtils;
import app.util3.DateUtils;
import app.util3.ToastUtils;
import app.util3.FeedViewHelper;
import app.util3.ScreenUtils;
import app.util3.AppUtils;
import app.util3.GlideUtils;
import app.util3.UserManager;
import app.util3.AnimatorHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DetailArticleReviewItemAdapter extends RecyclerView.Adapter<DetailArticleReviewItemAdapter.ViewHolder> {
    private Context context;
    /**
     * Source of the main comment at position 0. Every bind reads it, including reply rows, which
     * pass its source id to bindClicks, so it must be set through setData or setMainComment before
     * the list is laid out.
     */
    private BBSReplysListJson repliesJson;
    private LayoutInflater inflater;
    /**
     * Sets the item count and the bean for each position. Index 0 is still fetched at position 0:
     * its reply count fills the comment counter and it is handed to the click handlers, while the
     * text, avatar and votes shown there come from repliesJson.
     */
    private List<BBSCommentBean> jList = new ArrayList<>();
    /**
     * Private preferences file that supplies the night flag, the article-image flag and the login
     * state checked before replies and profile opens.
     */
    private SharedPreferences prefs;
    /**
     * Read once in the constructor and not reassigned here, so a later change to the preference
     * does not reach an adapter that already exists.
     */
    private boolean isNight = false;
    /**
     * Chooses which of the two sort labels gets the strong color in bindReplyColors; false
     * highlights the comprehensive label and dims the time label.
     */
    private boolean swapColors;
    private RequestManager requestManager;
    /**
     * Overwritten during each bind with the id of the row being bound, then passed by value into
     * bindClicks. Each holder's handlers therefore keep the id of their own row, even though the
     * field itself holds whichever row was bound last.
     */
    private int lastCommentId;
    private boolean showArticleImg = false;
    private boolean isMyReplies = false;//是否为我的回复列表
    private ReviewActionListener reviewActionListener;
    /**
     * When the value is 1, the heading on position 1 of the my-replies list reads his_news_reply;
     * any other value gives my_new_reply.
     */
    private int sourceMode;
    /**
     * Window width measured once at construction; half of it caps the username width on every row.
     */
    private int screenWidth;
    private Gson gson;
    /**
     * Passed through to AppUtils.bindLevelBadge to turn a user's credits into the level text and
     * icon.
     */
    private LocalDataStore levelHelper;
    private String titleText;

    /**
     * With isReset the flag is replaced without a redraw, so the caller has to refresh separately,
     * for example through setData. Without a reset, only a change from false to true is applied,
     * and that redraws. A call of (false, false) while the flag is true is ignored.
     */
    public void setHasMore(boolean hasMore, boolean isReset) {
        if (isReset) {
            this.hasMore = hasMore;
        } else if (!this.hasMore && hasMore) {
            this.hasMore = hasMore;
            notifyDataSetChanged();
        }
    }

    /**
     * When true, the last row shows the no_data_more text view.
     */
    private boolean hasMore = false;

    /**
     * Chooses the sort icons and the desc or sec label in bindSortState. setDescending changes it
     * without a redraw, so the new state appears only the next time position 1 is bound.
     */
    private boolean isDesc = true;
    /**
     * Position waiting for a one-shot scale animation on its like/hate block, or -1 for none.
     * updateAction sets it for a new vote and setMainComment sets it to 0. The bind of that
     * position clears it, but only when the row's action is 1 or 2.
     */
    private int selected = -1;

    public DetailArticleReviewItemAdapter(Context context, RequestManager requestManager, LocalDataStore levelHelper, int sourceMode) {
        this.context = context;
        this.sourceMode = sourceMode;
        this.requestManager = requestManager;
        // Must use the same file name that the rest of the app writes the isNight, ShowArticleImg
        // and user_login_state keys to.
        prefs = this.context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        isNight = prefs.getBoolean("isNight", false);
        showArticleImg = prefs.getBoolean("ShowArticleImg", true);
        inflater = LayoutInflater.from(context);
        screenWidth = ScreenUtils.getWindowWidth(context);
        gson = new Gson();
        this.levelHelper = levelHelper;
    }

    @Override
    public DetailArticleReviewItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed with attachToRoot false, so the layout params from the XML apply
        // while RecyclerView keeps control of attaching the view.
        View view = inflater.inflate(R.layout.detail_article_review_item, parent, false);
        return new DetailArticleReviewItemAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DetailArticleReviewItemAdapter.ViewHolder holder, int position) {
        // Fetched even at position 0, because the shared code after the branch uses this bean for
        // the click handlers and the reply counter.
        BBSCommentBean b = jList.get(position);
        // Done before any branch so that a recycled holder never keeps an older cap; with a 1080px
        // window the name is limited to 540px.
        ViewHolder.getUserName(holder).setMaxWidth(screenWidth / 2);
        if (position == 0) {//主评论
            // Holders are recycled between positions, so the header, the sort bar and the sort
            // label that position 1 may have turned on must be hidden again here.
            ViewHolder.getHeaderLayout(holder).setVisibility(View.GONE);
            ViewHolder.getTopLayout(holder).setVisibility(View.GONE);
            ViewHolder.getReviewType(holder).setVisibility(View.GONE);
            ViewHolder.getSortLayout(holder).setVisibility(View.GONE);
            ViewHolder.getReviewAll(holder).setVisibility(View.GONE);
            // The main comment's images count as absent when the string is null, empty, or splits
            // on backticks into an empty array. Reply rows check only null and empty.
            if (repliesJson.getMain_comment().getComment().getImgs() == null || "".equals(repliesJson.getMain_comment().getComment().getImgs()) || EmptyUtils.isEmptyArray(AppUtils.splitBacktickImageUrls(repliesJson.getMain_comment().getComment().getImgs()))) {
                ViewHolder.getReplyListLayout(holder).setVisibility(View.GONE);
            } else {
                ViewHolder.getReplyListLayout(holder).setVisibility(View.VISIBLE);
                // Clears the image row before adding, so a recycled holder does not stack new
                // thumbnails onto the old ones.
                ViewHolder.getReplyListLayout(holder).removeAllViews();
                // getDimension returns pixels as a float, and the cast drops the fraction, for
                // example 180.75 becomes 180.
                int dimension = (int) context.getResources().getDimension(R.dimen.comment_img_height);
                AppUtils.addImageRowWithSize(context, ViewHolder.getReplyListLayout(holder), repliesJson.getMain_comment().getComment().getImgs(), dimension, requestManager);
            }
            // With no user attached, an empty string goes to the avatar loader, which then has no
            // URL to load.
            GlideUtils.loadAvatarNoAnim(ViewHolder.getUserIcon(holder), repliesJson.getMain_comment().getUser() != null ? repliesJson.getMain_comment().getUser().getHead() : "", 0, isNight);
            AppUtils.bindLevelBadge(context, requestManager, levelHelper, repliesJson.getMain_comment().getUser() != null ? repliesJson.getMain_comment().getUser().getCredits() : 0, ViewHolder.getUserLevel(holder), ViewHolder.getLevelIcon(holder));
            ViewHolder.getUserName(holder).setText(repliesJson.getMain_comment().getUser() != null ? AppUtils.truncateTitle(repliesJson.getMain_comment().getUser().getUsername()) : "");
            // The border is reset to the default before any badge is applied, so a recycled holder
            // does not keep a previous user's frame when bindBadge returns early.
            ViewHolder.getUserIconBg(holder).setImageResource(R.drawable.nav_default_icon_bg);
            if (repliesJson.getMain_comment().getUser() != null && !TextUtils.isEmpty(repliesJson.getMain_comment().getUser().getBadge_json())) {
                BadgeUrlJson badgeUrlJson = new Gson().fromJson(repliesJson.getMain_comment().getUser().getBadge_json(), BadgeUrlJson.class);
                bindBadge(holder, badgeUrlJson,repliesJson.getMain_comment().getUser().getUsername(),position);
            } else {
                ViewHolder.getUserIconBg(holder).setImageResource(R.drawable.nav_default_icon_bg);
                if (isNight) {
                    ViewHolder.getUserName(holder).setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
                } else {
                    ViewHolder.getUserName(holder).setTextColor(context.getResources().getColor(R.color.color_52));
                }
                ViewHolder.getBadgeLayout(holder).removeAllViews();
            }
            // The created field is in seconds and is scaled to milliseconds. The 1000L makes the
            // product a long, so 1500000000 becomes 1500000000000 instead of overflowing int.
            ViewHolder.getReplyTime(holder).setText(DateUtils.formatTimeAgoShort(repliesJson.getMain_comment().getComment().getCreated() * 1000L));
            // Action 1 marks the comment as liked by the viewer and action 2 as hated, and these
            // flags decide which icon is drawn as active next to the counts.
            FeedViewHelper.setFireWaterStateWithFlags(context, ViewHolder.getLikeHateLayout(holder), ViewHolder.getLikeHateNum(holder),
                    ViewHolder.getLikeIcon(holder), ViewHolder.getHateIcon(holder), ViewHolder.getBottomDivider(holder), repliesJson.getMain_comment().getAction() == 1,
                    repliesJson.getMain_comment().getAction() == 2, repliesJson.getMain_comment().getComment().getLike_num(), repliesJson.getMain_comment().getComment().getHate_num(), isNight, false);
            // Plays only on the bind that follows a new vote, and resets selected right away so
            // that later scrolling or redraws do not replay it.
            if (selected == position && (repliesJson.getMain_comment().getAction() == 2 || repliesJson.getMain_comment().getAction() == 1)) {//点击了赞身或踩
                selected = -1;
                AnimatorHelper.animateScaleIn(ViewHolder.getLikeHateLayout(holder));
            }
            // Only the main comment text view is used; the secondary text view stays hidden on
            // every row.
            ViewHolder.getArticleReviewOther(holder).setVisibility(View.GONE);
            // HTML line breaks are turned into newlines first, so each split segment is one hard
            // line for the line estimate below.
            String text = StringUtils.brToNewline(repliesJson.getMain_comment().getComment().getContent());
            String[] lines = text.split("\\n");
            int lineCount = 0;

            for (String line : lines) {
                // Each hard line adds its measured width divided by the usable width (window minus
                // 30dp), plus one, and the compound assignment truncates to int. With a usable
                // width of 1000px, a 2500px line adds 3 and an empty line adds 1.
                lineCount += (measureLineWidth(ViewHolder.getArticleReview(holder), line) / (ScreenUtils.getWindowWidth(context) - ScreenUtils.dp2px(context,30)) + 1);
            }
            // More than six estimated lines collapse the text to six and show the see-more
            // control. The expand flag is stored on the comment bean, so an expanded comment stays
            // open after its holder is recycled.
            if (lineCount > 6 && !repliesJson.getMain_comment().getComment().isExpand()) {
                ViewHolder.getSeeMore(holder).setVisibility(View.VISIBLE);
                ViewHolder.getArticleReview(holder).setMaxLines(6);
            } else {
                ViewHolder.getSeeMore(holder).setVisibility(View.GONE);
                ViewHolder.getArticleReview(holder).setMaxLines(Integer.MAX_VALUE);
            }
            // The at_users_json is parsed into AtUserBean entries; any parse failure is printed
            // and the text is then set without mentions.
            if (repliesJson != null && repliesJson.getMain_comment().getComment() != null && !EmptyUtils.isEmptyString(repliesJson.getMain_comment().getComment().getAt_users_json())) {
                try {
                    Type listType = new TypeToken<List<AtUserBean>>() {
                    }.getType();
                    List<AtUserBean> atUsers = gson.fromJson(repliesJson.getMain_comment().getComment().getAt_users_json(), listType);
                    if (!EmptyUtils.isEmptyList(atUsers) && !EmptyUtils.isEmptyString(text)) {
                        AppUtils.setTextWithAtUsers(context, ViewHolder.getArticleReview(holder), text, atUsers,
                                prefs.getBoolean("user_login_state", false), true);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Runs after the mention step, on the same TextView and text.
            FeedViewHelper.setLinkifiedText(ViewHolder.getArticleReview(holder), text);
            // Expanding lifts the line limit, hides the control and writes expand=true onto the
            // bean, so later binds skip the collapse.
            ViewHolder.getSeeMore(holder).setOnClickListener(v -> {
                ViewHolder.getArticleReview(holder).setMaxLines(Integer.MAX_VALUE);
                ViewHolder.getSeeMore(holder).setVisibility(View.GONE);
                repliesJson.getMain_comment().getComment().setExpand(true);
            });
            // The click handlers bound for this row get the main comment's id.
            lastCommentId = repliesJson.getMain_comment().getComment().getId();
            // The return-to-article link is hidden on every row, but its click handler is still
            // attached in bindClicks.
            ViewHolder.getReturnArt(holder).setVisibility(View.GONE);
        } else {
            // 回复及排序栏
            if (isMyReplies) {
                // In the my-replies list, only position 1 carries the heading and sort bar. The
                // heading text depends on sourceMode, and the sort colors and the reload click are
                // bound here as well.
                if (position == 1) {
                    ViewHolder.getHeaderLayout(holder).setVisibility(View.GONE);
                    bindReplyColors(holder);
                    ViewHolder.getTopLayout(holder).setVisibility(View.VISIBLE);
                    ViewHolder.getReviewType(holder).setVisibility(View.VISIBLE);
                    ViewHolder.getReviewAll(holder).setVisibility(View.VISIBLE);
                    ViewHolder.getSortLayout(holder).setVisibility(View.VISIBLE);
                    bindSortState(holder);
                    bindLoadMore(holder);
                    if (sourceMode == 1) {
                        ViewHolder.getReviewType(holder).setText(R.string.his_news_reply);
                    } else {
                        ViewHolder.getReviewType(holder).setText(R.string.my_new_reply);
                    }
                } else {
                    // All other reply rows hide the whole bar, undoing what a recycled position-1
                    // holder may have shown.
                    ViewHolder.getHeaderLayout(holder).setVisibility(View.GONE);
                    ViewHolder.getTopLayout(holder).setVisibility(View.GONE);
                    ViewHolder.getReviewType(holder).setVisibility(View.GONE);
                    ViewHolder.getSortLayout(holder).setVisibility(View.GONE);
                    ViewHolder.getReviewAll(holder).setVisibility(View.GONE);
                }
            } else {
                // In the ordinary thread, position 1 shows the all_reply heading above the sort
                // bar.
                if (position == 1) {//回顾筛选
                    ViewHolder.getTopLayout(holder).setVisibility(View.VISIBLE);
                    ViewHolder.getReviewType(holder).setVisibility(View.VISIBLE);
                    ViewHolder.getSortLayout(holder).setVisibility(View.VISIBLE);
                    ViewHolder.getReviewAll(holder).setVisibility(View.VISIBLE);
                    ViewHolder.getReviewType(holder).setText(context.getString(R.string.all_reply));
                    ViewHolder.getHeaderLayout(holder).setVisibility(View.GONE);
                    bindReplyColors(holder);
                    bindSortState(holder);
                    bindLoadMore(holder);
                } else {
                    // Same reset as for later rows in the my-replies branch.
                    ViewHolder.getHeaderLayout(holder).setVisibility(View.GONE);
                    ViewHolder.getTopLayout(holder).setVisibility(View.GONE);
                    ViewHolder.getReviewType(holder).setVisibility(View.GONE);
                    ViewHolder.getSortLayout(holder).setVisibility(View.GONE);
                    ViewHolder.getReviewAll(holder).setVisibility(View.GONE);
                }
            }
            // Unlike the main comment, a reply string of only backticks still shows the image row,
            // because only null and empty are checked here.
            if (b.getComment().getImgs() == null || "".equals(b.getComment().getImgs())) {
                ViewHolder.getReplyListLayout(holder).setVisibility(View.GONE);
            } else {
                ViewHolder.getReplyListLayout(holder).setVisibility(View.VISIBLE);
                ViewHolder.getReplyListLayout(holder).removeAllViews();
                int dimension = (int) context.getResources().getDimension(R.dimen.comment_img_height);
                AppUtils.addImageRowWithSize(context, ViewHolder.getReplyListLayout(holder), b.getComment().getImgs(), dimension, requestManager);
            }
            GlideUtils.loadAvatarNoAnim(ViewHolder.getUserIcon(holder),b.getUser() != null ? b.getUser().getHead() : "", 0, isNight);
            AppUtils.bindLevelBadge(context,requestManager,levelHelper, b.getUser() != null ? b.getUser().getCredits() : 0, ViewHolder.getUserLevel(holder), ViewHolder.getLevelIcon(holder));
            ViewHolder.getUserIconBg(holder).setImageResource(R.drawable.nav_default_icon_bg);
            ViewHolder.getUserName(holder).setText(b.getUser() != null ? AppUtils.truncateTitle(b.getUser().getUsername()) : "");
            // The badge JSON is parsed into BadgeUrlJson, and bindBadge then applies the border,
            // the name color and the badge icons. Without badge data, the default border and theme
            // color are restored and old badges are cleared.
            if (b.getUser() != null && !TextUtils.isEmpty(b.getUser().getBadge_json())) {
                BadgeUrlJson badgeUrlJson = new Gson().fromJson(b.getUser().getBadge_json(), BadgeUrlJson.class);
               bindBadge(holder, badgeUrlJson, b.getUser().getUsername(),position);
            } else {
                ViewHolder.getUserIconBg(holder).setImageResource(R.drawable.nav_default_icon_bg);
                ViewHolder.getBadgeLayout(holder).removeAllViews();
                if (isNight) {
                    // Reply names at night use a dimmer gray than the main comment name, which
                    // uses color_9b9b9b.
                    ViewHolder.getUserName(holder).setTextColor(context.getResources().getColor(R.color.color_6e6e6e));
                } else {
                    ViewHolder.getUserName(holder).setTextColor(context.getResources().getColor(R.color.color_52));
                }
            }
            // Same seconds-to-milliseconds conversion as for the main comment.
            ViewHolder.getReplyTime(holder).setText(DateUtils.formatTimeAgoShort(b.getComment().getCreated() * 1000L));
            FeedViewHelper.setFireWaterStateWithFlags(context, ViewHolder.getLikeHateLayout(holder), ViewHolder.getLikeHateNum(holder),
                    ViewHolder.getLikeIcon(holder), ViewHolder.getHateIcon(holder), ViewHolder.getBottomDivider(holder), b.getAction() == 1,
                    b.getAction() == 2, b.getComment().getLike_num(), b.getComment().getHate_num(), isNight, false);
            if (selected == position && (b.getAction() == 2 || b.getAction() == 1)) {//点击了赞身或踩
                selected = -1;
                AnimatorHelper.animateScaleIn(ViewHolder.getLikeHateLayout(holder));
            }
            ViewHolder.getReturnArt(holder).setVisibility(View.GONE);
            // A receiver id above zero means the reply answers another user, so the reply icon and
            // that user's name are shown; otherwise both are hidden.
            if (b.getComment() != null && b.getComment().getReceiver_id() > 0) {
                ViewHolder.getReplyIcon(holder).setVisibility(View.VISIBLE);
                ViewHolder.getReplyName(holder).setVisibility(View.VISIBLE);
                ViewHolder.getReplyName(holder).setText(b.getComment().getReceiver_name());
            } else {
                ViewHolder.getReplyIcon(holder).setVisibility(View.GONE);
                ViewHolder.getReplyName(holder).setVisibility(View.GONE);
            }
            // The reply's own id goes to its click handlers.
            lastCommentId = b.getComment().getId();
            //评论内容显示逻辑
            bindCommentText(holder, b);

        }
        // Handlers are attached again on every bind, because they capture this bind's position, id
        // and bean, and a recycled holder must not act on its old row.
        bindClicks(holder, lastCommentId, position, repliesJson.getMain_comment().getComment().getSource_id(), b);
        // Only the last row can show this view, and only while hasMore is true.
        if (position == jList.size() - 1 && hasMore) {
            ViewHolder.getNoDataMore(holder).setVisibility(View.VISIBLE);
        } else {
            ViewHolder.getNoDataMore(holder).setVisibility(View.GONE);
        }
        // Theme colors are applied after the content, so they override colors set during content
        // binding for the views bindActionStyle touches.
        bindActionStyle(holder, position);

        if (b.getComment() != null) {
            // A reply count of 0 shows the review label; any other count shows the number itself,
            // for example 12 gives "12".
            ViewHolder.getCommentText(holder).setText(b.getComment().getReply_num() == 0 ? context.getResources().getString(R.string.review) : String.valueOf(b.getComment().getReply_num()));
        } else {
            ViewHolder.getCommentText(holder).setText(context.getResources().getString(R.string.review));
        }
        // INVISIBLE keeps the divider's space on the main comment row while hiding it. The cut
        // line appears only under the main comment.
        ViewHolder.getDivider(holder).setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        ViewHolder.getCutLine(holder).setVisibility(position == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Same collapse rule as the main comment: estimate wrapped lines from each hard line's pixel
     * width, collapse above six unless the bean is already expanded, then fill the text through
     * bindAtUsers.
     */
    private void bindCommentText(ViewHolder holder, BBSCommentBean b) {
        String text = StringUtils.brToNewline(b.getComment().getContent());
        String[] lines = text.split("\\n");
        int lineCount = 0;

        for (String line : lines) {
            lineCount += (measureLineWidth(ViewHolder.getArticleReview(holder), line) / (ScreenUtils.getWindowWidth(context) - ScreenUtils.dp2px(context,30)) + 1);
        }
        if (lineCount > 6 && !b.getComment().isExpand()) {
            ViewHolder.getSeeMore(holder).setVisibility(View.VISIBLE);
            ViewHolder.getArticleReview(holder).setMaxLines(6);
        } else {
            ViewHolder.getSeeMore(holder).setVisibility(View.GONE);
            ViewHolder.getArticleReview(holder).setMaxLines(Integer.MAX_VALUE);
        }
        bindAtUsers(ViewHolder.getArticleReview(holder), b, text);
        ViewHolder.getArticleReviewOther(holder).setVisibility(View.GONE);
        //展开
        ViewHolder.getSeeMore(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHolder.getArticleReview(holder).setMaxLines(Integer.MAX_VALUE);
                ViewHolder.getSeeMore(holder).setVisibility(View.GONE);
                b.getComment().setExpand(true);
            }
        });
    }

    /**
     * A null badge returns at once, leaving the border and name color as the caller set them. The
     * later steps share one try, so if Color.parseColor rejects the color string, the exception is
     * caught and the badge row is neither cleared nor refilled.
     */
    private void bindBadge(ViewHolder holder, BadgeUrlJson badgeUrlJson,String username, int position) {
        if (badgeUrlJson==null)return;
        try {
            if (!EmptyUtils.isEmptyString(badgeUrlJson.getBorder())) {
                // The border URL is loaded with the default border as the error image, so a failed
                // load still shows a frame.
                GlideUtils.loadWithError(requestManager, ViewHolder.getUserIconBg(holder), badgeUrlJson.getBorder(), R.drawable.nav_default_icon_bg);
            } else {
                ViewHolder.getUserIconBg(holder).setImageResource(R.drawable.nav_default_icon_bg);
            }
            // 设置用户名颜色
            if (!TextUtils.isEmpty(badgeUrlJson.getColor())) {
                ViewHolder.getUserName(holder).setTextColor(Color.parseColor(badgeUrlJson.getColor()));
            } else {
                if (isNight) {
                    // At night, a badge without a color gives the main comment name color_9b9b9b
                    // and reply names color_6e6e6e, the same split as the badge-less paths.
                    ViewHolder.getUserName(holder).setTextColor(context.getResources().getColor(position == 0 ? R.color.color_9b9b9b : R.color.color_6e6e6e));
                } else {
                    ViewHolder.getUserName(holder).setTextColor(context.getResources().getColor(R.color.color_52));
                }
            }
            // 清空原有徽章布局
            ViewHolder.getBadgeLayout(holder).removeAllViews();
            if (!EmptyUtils.isEmptyList(badgeUrlJson.getBadges())) {
                // The 98dp value is converted to pixels for the current density and passed as the
                // size for the tag images.
                int size=ScreenUtils.dp2px(context, 98);
                FeedViewHelper.addSmallTagImages(context, badgeUrlJson.getBadges(), ViewHolder.getBadgeLayout(holder), requestManager,size,false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mention parsing is skipped for empty text, but the linkified text is still applied, so the
     * TextView always receives the current text and never keeps an earlier row's content.
     */
    private void bindAtUsers(TextView textView, BBSCommentBean b, String text) {
        if (!EmptyUtils.isEmptyString(text)){
            try {
                Type listType = new TypeToken<List<AtUserBean>>() {
                }.getType();
                List<AtUserBean> atUsers = gson.fromJson(b.getComment().getAt_users_json(), listType);
                if (!EmptyUtils.isEmptyList(atUsers) && !EmptyUtils.isEmptyString(text)) {
                    AppUtils.setTextWithAtUsers(context, textView, text, atUsers,
                            prefs.getBoolean("user_login_state", false), true);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        FeedViewHelper.setLinkifiedText(textView, text);
    }

    /**
     * Returns the width in pixels of the string drawn with the TextView's current Paint, so text
     * size and typeface are included. Wrapping and line breaks inside the string are not applied.
     */
    public static float measureLineWidth(TextView textView, String text) {
        Paint paint = textView.getPaint();
        return paint.measureText(text);
    }

    private void bindLoadMore(DetailArticleReviewItemAdapter.ViewHolder holder) {
        // Clicks on the sort label go through AppUtils.setOneSecondClickThrottle before reaching
        // reloadList.
        AppUtils.setOneSecondClickThrottle(ViewHolder.getReviewAll(holder), o -> reloadList());
    }

    private void reloadList() {
        // Needs setListener to have run first; the list reload itself is done by the listener's
        // onRetry.
        reviewActionListener.onRetry();
    }

    private void bindSortState(ViewHolder holder) {
        // Descending highlights the down arrow and shows the desc label; ascending highlights the
        // up arrow and shows sec. Night mode uses the _n drawables and a lighter label color.
        if (isDesc) {
            if (isNight) {
                ViewHolder.getReviewAll(holder).setTextColor(context.getResources().getColor(R.color.color_D8D8D8));
                ViewHolder.getSortDownIcon(holder).setImageResource(R.drawable.sort_down_select_n);
                ViewHolder.getSortUpIcon(holder).setImageResource(R.drawable.sort_up_normal_n);
            } else {
                ViewHolder.getReviewAll(holder).setTextColor(context.getResources().getColor(R.color.color_525252));
                ViewHolder.getSortDownIcon(holder).setImageResource(R.drawable.sort_down_select);
                ViewHolder.getSortUpIcon(holder).setImageResource(R.drawable.sort_up_normal);
            }
            ViewHolder.getReviewAll(holder).setText(R.string.desc);
        } else {
            if (isNight) {
                ViewHolder.getReviewAll(holder).setTextColor(context.getResources().getColor(R.color.color_D8D8D8));
                ViewHolder.getSortDownIcon(holder).setImageResource(R.drawable.sort_down_normal_n);
                ViewHolder.getSortUpIcon(holder).setImageResource(R.drawable.sort_up_select_n);
            } else {
                ViewHolder.getReviewAll(holder).setTextColor(context.getResources().getColor(R.color.color_525252));
                ViewHolder.getSortDownIcon(holder).setImageResource(R.drawable.sort_down_normal_n);
                ViewHolder.getSortUpIcon(holder).setImageResource(R.drawable.sort_up_select);
            }
            ViewHolder.getReviewAll(holder).setText(R.string.sec);
        }
    }

    /**
     * Maps a client type to its label: 1 gives from_wb, 2 gives from_iphone, 3 gives from_android,
     * and any other value, for example 0 or 5, gives from_pc.
     */
    private String getSourceText(int type) {
        String string = context.getString(R.string.from_pc);
        if (type == 1) {
            string = context.getString(R.string.from_wb);
        } else if (type == 2) {
            string = context.getString(R.string.from_iphone);
        } else if (type == 3) {
            string = context.getString(R.string.from_android);
        }
        return string;
    }

    private void bindReplyColors(DetailArticleReviewItemAdapter.ViewHolder holder) {
        // The two sort labels always take opposite colors: the highlighted one gets color_52 by
        // day or color_9b9b9b at night, and the other gets the dim color.
        if (swapColors) {
            ViewHolder.getComprehensive(holder).setTextColor(ContextCompat.getColor(context, isNight ? R.color.color_52 : R.color.color_cbcbcb));
            ViewHolder.getTimeSort(holder).setTextColor(ContextCompat.getColor(context, isNight ? R.color.color_9b9b9b : R.color.color_52));
        } else {
            ViewHolder.getComprehensive(holder).setTextColor(ContextCompat.getColor(context, isNight ? R.color.color_9b9b9b : R.color.color_52));
            ViewHolder.getTimeSort(holder).setTextColor(ContextCompat.getColor(context, isNight ? R.color.color_52 : R.color.color_cbcbcb));
        }
    }

    @Override
    public int getItemCount() {
        // Counts the list entries only, so the main comment takes up the list's first entry rather
        // than an extra row.
        return jList.size();
    }

    private void bindClicks(DetailArticleReviewItemAdapter.ViewHolder holder, final int lastId, final int position, final int sourceId, final BBSCommentBean b) {
        // Tapping the comment body starts a reply, but only for logged-in users; otherwise the
        // login screen opens.
        ViewHolder.getCommentLayout(holder).setOnClickListener(view -> {
            onReplyClick(b, position, view);
        });
        //复制评论
        ViewHolder.getArticleReview(holder).setOnLongClickListener(view -> copyComment(holder, view));
        ViewHolder.getUserIcon(holder).setOnClickListener(view -> {
            onAvatarClick(position, b, view);
        });
        ViewHolder.getUserName(holder).setOnClickListener(view -> {
            onNameClick(position, b, view);
        });
        // The like icon and the like count share the same rule and both report a like to the
        // listener.
        ViewHolder.getLikeIcon(holder).setOnClickListener(view -> {//点赞
            onLikeClick(position, lastId, b, view);
        });
        // 点击点赞数字
        ViewHolder.getLikeHateNum(holder).setOnClickListener(view -> {//点赞
            onLikeCountClick(position, lastId, b, view);
        });
        // A hate tap always reports up=false for this row.
        ViewHolder.getHateIcon(holder).setOnClickListener(view -> {//点踩
            onHateClick(lastId, position, b, view);
        });
        ViewHolder.getMoreIcon(holder).setOnClickListener(view -> {
            onMoreIconClick(lastId, position, b, view);
        });
        //返回文章
        ViewHolder.getReturnArt(holder).setOnClickListener(view -> {
            openArticle(view);
        });
    }

    private void onMoreIconClick(int lastId, int position, BBSCommentBean b, View view) {
        // lastId is the comment id captured when this row was bound.
        reviewActionListener.onMoreClick(lastId, position, b);
    }

    private void onHateClick(int lastId, int position, BBSCommentBean b, View view) {
        reviewActionListener.onVote(lastId, position, false, b);
    }

    /**
     * Both the main comment and the replies, whatever their current action, report up=true.
     * Whether this adds or removes the like is left to the listener, which receives the bean and
     * later calls updateAction.
     */
    private void onLikeCountClick(int position, int lastId, BBSCommentBean b, View view) {
        if (position == 0) {//点击了主评论
            if (repliesJson.getMain_comment().getAction() == 1) {//取消赞
                reviewActionListener.onVote(lastId, position, true, b);
            } else {//点赞
                reviewActionListener.onVote(lastId, position, true, b);
            }
        } else {
            if (b.getAction() == 1) {//取消赞
                reviewActionListener.onVote(lastId, position, true, b);
            } else {//点赞
                reviewActionListener.onVote(lastId, position, true, b);
            }
        }
    }

    /**
     * Same forwarding as the count tap: every path sends up=true with the row's id, position and
     * bean.
     */
    private void onLikeClick(int position, int lastId, BBSCommentBean b, View view) {
        if (position == 0) {//点击了主评论
            if (repliesJson.getMain_comment().getAction() == 1) {//取消赞
                reviewActionListener.onVote(lastId, position, true, b);
            } else {//点赞
                reviewActionListener.onVote(lastId, position, true, b);
            }
        } else {
            if (b.getAction() == 1) {//取消赞
                reviewActionListener.onVote(lastId, position, true, b);
            } else {//点赞
                reviewActionListener.onVote(lastId, position, true, b);
            }
        }
    }

    /**
     * An id of zero or less shows the user_has_be_catch toast instead of a profile. At position 0
     * the user comes from the main comment, and at other positions from the row's bean.
     */
    private void onNameClick(int position, BBSCommentBean b, View view) {
        if (position == 0) {
            if (repliesJson.getMain_comment().getUser().getId() <= 0) {
                ToastUtils.showToastMessage(context, context.getString(R.string.user_has_be_catch));
            } else {
                openUserHome(repliesJson.getMain_comment().getUser().getId());
            }
        } else {
            if (b.getUser().getId() <= 0) {
                ToastUtils.showToastMessage(context, context.getString(R.string.user_has_be_catch));
            } else {
                openUserHome(b.getUser().getId());
            }
        }
    }

    /**
     * Same rule as the name tap, so the avatar and the name open the same profile.
     */
    private void onAvatarClick(int position, BBSCommentBean b, View view) {
        if (position == 0) {
            if (repliesJson.getMain_comment().getUser().getId() <= 0) {
                ToastUtils.showToastMessage(context, context.getString(R.string.user_has_be_catch));
            } else {
                openUserHome(repliesJson.getMain_comment().getUser().getId());
            }
        } else {
            if (b.getUser().getId() <= 0) {
                ToastUtils.showToastMessage(context, context.getString(R.string.user_has_be_catch));
            } else {
                openUserHome(b.getUser().getId());
            }
        }
    }

    private void onReplyClick(BBSCommentBean b, int position, View view) {
        // The login flag is read from preferences on each tap, so logging in elsewhere takes
        // effect without rebuilding the adapter.
        if (prefs.getBoolean("user_login_state", false)) {
            reviewActionListener.onReply(b, position);
        } else {
            UserManager.getInstance().openLoginDefault(context);
        }
    }

    private boolean copyComment(DetailArticleReviewItemAdapter.ViewHolder holder, View view) {
        // The view is tagged "Click" before copying, and the highlight color is set to red and
        // then set back to translucent once the copy and toast are done.
        view.setTag("Click");
        if (view instanceof TextView) {
            ((TextView) view).setHighlightColor(context.getResources().getColor(R.color.red));
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // getText returns the full text, so a comment collapsed to six lines is still copied
        // whole.
        clipboard.setText(ViewHolder.getArticleReview(holder).getText().toString());
        ToastUtils.showToastMessage(context, context.getString(R.string.word_has_copy));
        ((TextView) view).setHighlightColor(context.getResources().getColor(R.color.color_22000000));
        return true;
    }

    /**
     * Night mode recolors the text, dividers, frame, comment box and icons. The day branch sets
     * only the comment box background, the cut line, the frame, the reply name color and the
     * comment icon.
     */
    public void bindActionStyle(DetailArticleReviewItemAdapter.ViewHolder holder, int position) {
        ViewHolder.getMoreIcon(holder).setVisibility(View.VISIBLE);
        if (isNight) {
            ViewHolder.getReturnArt(holder).setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
            ViewHolder.getArticleReview(holder).setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
            ViewHolder.getReplyTime(holder).setTextColor(context.getResources().getColor(R.color.color_525252));
            ViewHolder.getDivider(holder).setBackgroundColor(context.getResources().getColor(R.color.color_323232));
            ViewHolder.getCommentText(holder).setTextColor(ContextCompat.getColor(context, R.color.color_787878));
            ViewHolder.getCommentIcon(holder).setImageResource(R.drawable.review_comment_icon_n);
            ViewHolder.getReplyName(holder).setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
            ViewHolder.getReviewType(holder).setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
            ViewHolder.getFrameLayout(holder).setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            ViewHolder.getCutLine(holder).setBackgroundColor(context.getResources().getColor(R.color.color_282828));
            ViewHolder.getMoreIcon(holder).setImageResource(R.drawable.comment_more_right_n_up);
            ViewHolder.getCommentLayout(holder).setBackgroundResource(R.drawable.solid_323232_15);
        } else {
            ViewHolder.getCommentLayout(holder).setBackgroundResource(R.drawable.solid_f9f9f9_15);
            ViewHolder.getCutLine(holder).setBackgroundColor(context.getResources().getColor(R.color.color_f9f9f9));
            ViewHolder.getFrameLayout(holder).setBackgroundColor(context.getResources().getColor(R.color.white));
            ViewHolder.getReplyName(holder).setTextColor(context.getResources().getColor(R.color.color_52));
            ViewHolder.getCommentIcon(holder).setImageResource(R.drawable.review_comment_icon);
        }
    }

    public void markDeleted(int position) {
        // Position 0 edits the main comment in repliesJson, and any higher position edits that
        // list entry. The content is replaced with the deleted notice, the images are emptied so
        // the next bind hides the image row, and the visible flag is set to 0.
        if (position > 0) {
            jList.get(position).getComment().setContent(context.getString(R.string.this_comment_delete));
            jList.get(position).getComment().setImgs("");
            jList.get(position).getComment().setVisible(0);
        } else if (position == 0) {
            repliesJson.getMain_comment().getComment().setContent(context.getString(R.string.this_comment_delete));
            repliesJson.getMain_comment().getComment().setImgs("");
            repliesJson.getMain_comment().getComment().setVisible(0);
        }
        // The whole list is redrawn even for a negative position, which changes no data.
        notifyDataSetChanged();
    }

    public void refreshList(List<BBSCommentBean> jList) {
        // Redraws from the list stored by setData; the argument is not read, so changes only
        // appear if they were made to that same list.
        notifyDataSetChanged();
    }

    public void updateAction(int position, boolean isAdd, boolean isCancel) {
        // A cancel sets the action to 0 and leaves selected alone, so no animation plays.
        // Otherwise the position is marked for animation, and isAdd picks action 1 (like) or 2
        // (hate).
        if (isCancel) {//取消赞或踩
            if (position == 0) {
                repliesJson.getMain_comment().setAction(0);
            } else {
                jList.get(position).setAction(0);
            }
        } else {
            // For example, updateAction(3, true, false) sets list entry 3 to action 1 and selected
            // to 3; the next bind of position 3 plays the scale animation and resets selected to
            // -1.
            selected = position;
            if (isAdd) {
                if (position == 0) {
                    repliesJson.getMain_comment().setAction(1);
                } else {
                    jList.get(position).setAction(1);
                }
            } else {
                if (position == 0) {
                    repliesJson.getMain_comment().setAction(2);
                } else {
                    jList.get(position).setAction(2);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 打开文章页
     *
     * @param v
     */
    private void openArticle(View v) {
        // A main comment whose source type is 22 opens the video article screen and any other type
        // opens the plain article screen. Both receive the source id as aid and the value comment
        // under the statistics key.
        Intent intent = new Intent();
        if (repliesJson.getMain_comment().getComment().getSource_type() == 22) {
            intent.setClass(context, ArticleVideoActivity.class);
        } else {
            intent.setClass(context, ArticleActivity.class);
        }
        Bundle bundle = new Bundle();
        bundle.putString("statistics", "comment");
        bundle.putInt("aid", repliesJson.getMain_comment().getComment().getSource_id());
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Keeps a reference to the caller's list, so later changes the caller makes to it show up on
     * the next redraw. The position argument is not stored.
     */
    public void setData(BBSReplysListJson repliesJson, List<BBSCommentBean> jList, int position, boolean isMyReplies) {
        this.repliesJson = repliesJson;
        this.jList = jList;
        this.isMyReplies = isMyReplies;
        notifyDataSetChanged();
    }

    /**
     * Setting selected to 0 makes the main comment's vote block play its scale animation on the
     * next bind, if its action is 1 or 2.
     */
    public void setMainComment(BBSReplysListJson repliesJson) {
        this.repliesJson = repliesJson;
        selected = 0;
        notifyDataSetChanged();
    }

    public void setListener(ReviewActionListener listener) {
        reviewActionListener = listener;
    }

    public void setDescending(boolean isDesc) {
        // No redraw happens here; the sort icons change the next time position 1 is bound.
        this.isDesc = isDesc;
    }

    /**
     * Ids equal positions, so a row's id changes whenever rows are inserted or removed before it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Looks up every child view once when the holder is created; the adapter then reaches them
     * through the static getters instead of calling findViewById on each bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout headerLayout;
        private APngImageView likeAnimView;
        private TextView titleText;
        private View cutLine;
        private ImageView attentionIcon;
        private TextView replyNameText;
        private ImageView replyIcon;
        private TextView replyTimeText;
        private LinearLayout topLayout;//排序,回顾筛选布局
        private LinearLayout sortLayout;
        private TextView reviewTypeText;
        private ImageView sortDownIcon, sortUpIcon;
        private TextView reviewAllText;
        private LinearLayout extraLayout;
        private TextView comprehensiveView;
        private TextView returnArtText;
        private TextView timeSortView;
        private LinearLayout commentLayout;
        private CircleImageView userIcon;
        private CircleImageView userIconBg; //徽章框
        private LinearLayout badgeLayout;//徽章
        private TextView levelText;//用户等级
        private ImageView levelIcon;
        private TextView userNameText;
        private TextView articleReviewText;
        private TextView articleReviewOther;
        private LinearLayout replyListLayout;
        private TextView likeHateNumText;
        private ImageView likeIcon, hateIcon;
        private View bottomDivider;
        private TextView noDataMoreText;//没有更多
        private ImageView moreIcon;
        private TextView commentText;
        private ImageView commentIcon;
        private LinearLayout seeMoreLayout;//展开布局
        private LinearLayout likeHateLayout;//点赞布局
        private RelativeLayout frameLayout;
        private View dividerView;


        /**
         * The casts must match the view types in the layout XML, or the holder constructor throws
         * ClassCastException.
         */
        public ViewHolder(View view) {
            super(view);
            timeSortView = (TextView) view.findViewById(R.id.timeSortTv);
            comprehensiveView = (TextView) view.findViewById(R.id.comprehensiveTv);
            headerLayout = (LinearLayout) view.findViewById(R.id.ll7);
            likeAnimView = (APngImageView) view.findViewById(R.id.apngIv);
            cutLine = view.findViewById(R.id.cutView);
            levelText = (TextView) view.findViewById(R.id.user_level);
            attentionIcon = (ImageView) view.findViewById(R.id.attentionIv);
            replyNameText = (TextView) view.findViewById(R.id.replyNameTv);
            likeHateLayout = (LinearLayout) view.findViewById(R.id.like_and_hate_ll);
            bottomDivider = view.findViewById(R.id.comment_bottom_dv);
            replyIcon = (ImageView) view.findViewById(R.id.replyIv);
            levelIcon = (ImageView) view.findViewById(R.id.levelHolderIv);
            topLayout = (LinearLayout) view.findViewById(R.id.top_ll);
            sortLayout = (LinearLayout) view.findViewById(R.id.llSort);
            sortUpIcon = (ImageView) view.findViewById(R.id.ivSortUp);
            sortDownIcon = (ImageView) view.findViewById(R.id.ivSortDown);
            reviewAllText = (TextView) view.findViewById(R.id.review_all);
            userIconBg = (CircleImageView) view.findViewById(R.id.user_icon_bg);
            userIcon = (CircleImageView) view.findViewById(R.id.user_icon);
            userNameText = (TextView) view.findViewById(R.id.user_name);
            badgeLayout = view.findViewById(R.id.user_bage_ll);//徽章
            extraLayout = (LinearLayout) view.findViewById(R.id.ll99);
            commentLayout = (LinearLayout) view.findViewById(R.id.commentLlayOne);
            articleReviewText = (TextView) view.findViewById(R.id.article_review);
            articleReviewOther = (TextView) view.findViewById(R.id.article_review_other);
            replyListLayout = view.findViewById(R.id.rl4);
            moreIcon = (ImageView) view.findViewById(R.id.more_iv);
            commentIcon = (ImageView) view.findViewById(R.id.commentIv);
            hateIcon = (ImageView) view.findViewById(R.id.hateIv);
            likeIcon = (ImageView) view.findViewById(R.id.likeIv);
            likeHateNumText = (TextView) view.findViewById(R.id.likeHateNumTv);
            dividerView = view.findViewById(R.id.dv0);
            reviewTypeText = (TextView) view.findViewById(R.id.review_type);
            returnArtText = (TextView) view.findViewById(R.id.return_art);
            replyTimeText = (TextView) view.findViewById(R.id.replyTimeTv);
            noDataMoreText = (TextView) view.findViewById(R.id.no_data_more);
            commentText = (TextView) view.findViewById(R.id.commentTv);
            seeMoreLayout = view.findViewById(R.id.see_more);
            frameLayout = (RelativeLayout) view.findViewById(R.id.frame_layout);
        }

        /**
         * Each static getter returns the matching cached view from the given holder without any
         * lookup.
         */
        public static LinearLayout getHeaderLayout(DetailArticleReviewItemAdapter.ViewHolder holder) {
            return holder.headerLayout;
        }

        public static LinearLayout getCommentLayout(DetailArticleReviewItemAdapter.ViewHolder holder) {
            return holder.commentLayout;
        }

        public static ImageView getMoreIcon(DetailArticleReviewItemAdapter.ViewHolder holder) {
            return holder.moreIcon;
        }

        public static ImageView getCommentIcon(DetailArticleReviewItemAdapter.ViewHolder holder) {
            return holder.commentIcon;
        }

        public static RelativeLayout getFrameLayout(DetailArticleReviewItemAdapter.ViewHolder holder) {
            return holder.frameLayout;
        }

        public static LinearLayout getTopLayout(DetailArticleReviewItemAdapter.ViewHolder holder) {
            return holder.topLayout;
        }

        public static TextView getReviewType(DetailArticleReviewItemAdapter.ViewHolder holder) {
            return holder.reviewTypeText;
        }

        public static LinearLayout getSortLayout(DetailArticleReviewItemAdapter.ViewHolder holder) {
            return holder.sortLayout;
        }

        public static TextView getReviewAll(DetailArticleReviewItemAdapter.ViewHolder holder) {
            return holder.reviewAllText;
        }

        public static LinearLayout getReplyListLayout(DetailArticleReviewItemAdapter.ViewHolder holder) {
            return holder.replyListLayout;
        }

        public static CircleImageView getUserIcon(DetailArticleReviewItemAdapter.ViewHolder holder) {
            return holder.userIcon;
        }

        public static TextView getComprehensive(DetailArticleReviewItemAdapter.ViewHolder holder) {
            return holder.comprehensiveView;
        }

        public static TextView getTimeSort(DetailArticleReviewItemAdapter.ViewHolder holder) {
            return holder.timeSortView;
        }

        public static TextView getUserLevel(DetailArticleReviewItemAdapter.ViewHolder holder) {
            return holder.levelText;
        }

        public static ImageView getLevelIcon(DetailArticleReviewItemAdapter.ViewHolder holder) {
            return holder.levelIcon;
        }

        public static CircleImageView getUserIconBg(DetailArticleReviewItemAdapter.ViewHolder holder) {
            return holder.userIconBg;
        }

        public static LinearLayout getBadgeLayout(DetailArticleReviewItemAdapter.ViewHolder holder) {
            return holder.badgeLayout;
        }

        public static TextView getReplyTime(DetailArticleReviewItemAdapter.ViewHolder holder) {
            return holder.replyTimeText;
        }

        public static LinearLayout getLikeHateLayout(DetailArticleReviewItemAdapter.ViewHolder holder) {
            return holder.likeHateLayout;
        }

        public static TextView getLikeHateNum(DetailArticleReviewItemAdapter.ViewHolder holder) {
            return holder.likeHateNumText;
        }

        public static ImageView getLikeIcon(DetailArticleReviewItemAdapter.ViewHolder holder) {
            return holder.likeIcon;
        }

        public static ImageView getHateIcon(DetailArticleReviewItemAdapter.ViewHolder holder) {
            return holder.hateIcon;
        }

        public static View getBottomDivider(DetailArticleReviewItemAdapter.ViewHolder holder) {
            return holder.bottomDivider;
        }

        public static TextView getUserName(DetailArticleReviewItemAdapter.ViewHolder holder) {
            return holder.userNameText;
        }

        public static TextView getArticleReviewOther(DetailArticleReviewItemAdapter.ViewHolder holder) {
            return holder.articleReviewOther;
        }

        public static TextView getArticleReview(DetailArticleReviewItemAdapter.ViewHolder holder) {
            return holder.articleReviewText;
        }

        public static LinearLayout getSeeMore(DetailArticleReviewItemAdapter.ViewHolder holder) {
            return holder.seeMoreLayout;
        }

        public static TextView getReturnArt(DetailArticleReviewItemAdapter.ViewHolder holder) {
            return holder.returnArtText;
        }

        public static ImageView getReplyIcon(DetailArticleReviewItemAdapter.ViewHolder holder) {
            return holder.replyIcon;
        }

        public static TextView getReplyName(DetailArticleReviewItemAdapter.ViewHolder holder) {
            return holder.replyNameText;
        }

        public static TextView getNoDataMore(DetailArticleReviewItemAdapter.ViewHolder holder) {
            return holder.noDataMoreText;
        }

        public static TextView getCommentText(DetailArticleReviewItemAdapter.ViewHolder holder) {
            return holder.commentText;
        }

        public static View getDivider(DetailArticleReviewItemAdapter.ViewHolder holder) {
            return holder.dividerView;
        }

        public static View getCutLine(DetailArticleReviewItemAdapter.ViewHolder holder) {
            return holder.cutLine;
        }


        public static ImageView getSortDownIcon(DetailArticleReviewItemAdapter.ViewHolder holder) {
            return holder.sortDownIcon;
        }

        public static ImageView getSortUpIcon(DetailArticleReviewItemAdapter.ViewHolder holder) {
            return holder.sortUpIcon;
        }
    }

    /**
     * Logged-in users get HomePageActivity with the user id under "uid"; other users are sent to
     * the default login screen.
     */
    public void openUserHome(int uid) {//打开个人中心
        if (prefs.getBoolean("user_login_state", false)) {
            Intent intent = new Intent(context, HomePageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("uid", uid);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else {
            UserManager.getInstance().openLoginDefault(context);
        }
    }

    /**
     * Receives the actions this adapter does not handle itself. bid is the comment id captured at
     * bind time, onRetry comes from a tap on the sort label, and onVote's up is true for likes and
     * false for hates.
     */
    public interface ReviewActionListener {
        void onMoreClick(int bid, int position, BBSCommentBean b);

        void onRetry();

        void onReply(BBSCommentBean b, int position);

        void onVote(int bid, int position, boolean up, BBSCommentBean b);
    }

}
