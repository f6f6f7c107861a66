/*
 * Feeds a RecyclerView of article comments, where each row shows one main comment with its avatar,
 * badges, level, vote controls, optional images and a block of inline replies. Row 0 also carries
 * the sort header. The host supplies data through setComments, setPostListJson and setHasMoreData,
 * and receives taps through ReviewActionListener and SortListener. It answers with
 * updateCommentAction, updateReplyComments, insertReplyAt or markCommentDeleted, each of which
 * refreshes the affected rows. Vote animations are driven by shared markers (actionPosition,
 * replyParentPosition, replyCommentId): a mutation sets them, and the next bind of that row plays
 * the animation and resets them to -1.
 */
package com.evvirel.iplaymtg.news.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.database.LocalDataStore;
import app.util3.AnimatorHelper;
import app.util3.AppUtils;
import app.util3.DateUtils;
import app.util3.EmptyUtils;
import app.util3.FeedViewHelper;
import app.util3.GlideUtils;
import app.util3.NetworkUtils;
import app.util3.ScreenUtils;
import app.util3.StringUtils;
import app.util3.ToastUtils;
import app.util3.UserManager;

import com.bumptech.glide.RequestManager;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.bbs.bean.BBSPostBean;
import com.evvirel.iplaymtg.bbs.bean.BBSPostListJson;
import com.evvirel.iplaymtg.bbs.bean.CommentBeanJson;
import com.evvirel.iplaymtg.bbs.bean.ReplyBean;
import com.evvirel.iplaymtg.news.ArticleReviewDetailActivity;
import com.evvirel.iplaymtg.news.bean.AtUserBean;
import com.evvirel.iplaymtg.news.bean.CommentBean;
import com.evvirel.iplaymtg.news.bean.CommentPlusBean;
import com.evvirel.iplaymtg.user.activity.HomePageActivity;
import com.evvirel.iplaymtg.user.bean.BadgeUrlJson;
import com.evvirel.iplaymtg.user.bean.UserBean;
import com.evvirel.iplaymtg.view.CircleImageView;
import com.evvirel.iplaymtg.view.likeAnimation.APngImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding4.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * The click handlers call actionListener and sortListener directly, with no null check, so both
 * must be set through their setters before rows can be tapped. The class's own onClick does
 * nothing; every listener is attached per view during binding.
 */
public class ListVideoArticleReviewItemAdapter extends RecyclerView.Adapter<ListVideoArticleReviewItemAdapter.ViewHolder> implements View.OnClickListener {
    private Context context;
    /**
     * Backing list for every adapter position. setComments replaces this reference with the
     * caller's list, so later edits made here by addComment or removeCommentsFrom change that
     * caller's list as well.
     */
    private List<CommentBeanJson> comments = new ArrayList<>();
    private LayoutInflater inflater;
    private RequestManager requestManager;
    private SharedPreferences preferences;
    /**
     * Cached once in the constructor and used only to cap the user name at half the screen. The
     * line-count estimate in onBindViewHolder asks for the window width again on each bind.
     */
    private int screenWidth;
    private boolean isNight = false;
    private boolean showArticleImg = false;
    /**
     * Collects the rows cut off by removeCommentsFrom. Nothing clears it, so entries from earlier
     * calls stay and are passed to removeAll again on every later call.
     */
    private List<CommentBeanJson> removedComments = new ArrayList<>();
    /**
     * When true, the last row shows the noDataMoreText footer. It changes only through
     * setHasMoreData.
     */
    private boolean hasMoreData = false;
    private boolean showXfad;
    /**
     * Read only by updateSortViews, where true selects the descending label and icon and false the
     * ascending ones.
     */
    private boolean isDescending = true;
    /**
     * Row whose main-comment vote should play the scale animation on its next bind, with -1
     * meaning none. updateCommentAction sets it; onBindViewHolder clears it after animating, and
     * both sort handlers also clear it.
     */
    private int actionPosition = -1;
    /**
     * Together with replyCommentId, names the single reply (row position plus reply id) whose vote
     * animates on the next bind. updateReplyComments sets both, and they reset to -1 once
     * bindReplyViews animates that reply or the sort changes.
     */
    private int replyParentPosition = -1;
    private int replyCommentId = -1;
    private ReviewActionListener actionListener;
    private ListVideoArticleReviewItemAdapter.SortListener sortListener;
    /**
     * First holder ever bound, which clearHeaderLayout uses to empty its bannerContainer. It is
     * never reassigned, even when that holder is later recycled to another position.
     */
    private ViewHolder lastHolder;
    private String fixedId;
    /**
     * Chooses which sort tab text gets which colour pair in updateHeaderColors.
     */
    private boolean colorSwapped;
    private LocalDataStore creditsListener;
    /**
     * Source of the hot and normal comment lists. It places the hot-section divider and must be
     * non-null before addComment inserts anything.
     */
    private BBSPostListJson postListJson;
    private Gson gson;
    private InputListener inputListener;
    /**
     * Public and overwritten on every bind, so it holds the display text of the most recently
     * bound row, not of any particular comment.
     */
    public String contentText = "";


    /**
     * Night mode, image loading and the xfad flag are read from preferences once here. Later
     * preference changes therefore apply only to a newly built adapter.
     */
    public ListVideoArticleReviewItemAdapter(Context context, RequestManager requestManager, LocalDataStore creditsListener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.requestManager = requestManager;
        gson = new Gson();
        preferences = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        screenWidth = ScreenUtils.getWindowWidth(context);
        showXfad = preferences.getBoolean("xfad_show", true);
        isNight = preferences.getBoolean("isNight", false);
        showArticleImg = preferences.getBoolean("ShowArticleImg", true);
        this.creditsListener = creditsListener;
        fixedId = "YOUR_AD_SLOT_ID";
    }

    @Override
    public ListVideoArticleReviewItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout. The header, dividers and footer are switched on or
        // off per position in onBindViewHolder rather than through view types, so each of them
        // must be reset explicitly on every bind.
        View view = inflater.inflate(R.layout.list_article_review_item_new, parent, false);
        return new ListVideoArticleReviewItemAdapter.ViewHolder(view);
    }

    /**
     * Measures the text as one unwrapped line with the TextView's own Paint, so font size and
     * typeface match what the view will draw. If a line measures 1980 px and the usable width is
     * 990 px, onBindViewHolder counts it as int(1980/990 + 1) = 3 lines.
     */
    public static float measureTextWidth(TextView textView, String text) {
        Paint paint = textView.getPaint();
        return paint.measureText(text);
    }

    @Override
    public void onBindViewHolder(@NonNull ListVideoArticleReviewItemAdapter.ViewHolder holder, int position) {
        // Any exception thrown while binding is printed and the row is left as far as it got. A
        // malformed comment, or a bad badge colour string passed to Color.parseColor, therefore
        // does not crash the list.
        try {
            if (lastHolder == null) {
                lastHolder = holder;
            }
            CommentBeanJson commentBeanList = comments.get(position);
            // Caps the name at half the cached screen width. This runs before the null checks, so
            // even a row with no data gets the cap.
            holder.userNameText.setMaxWidth(screenWidth / 2);
            // A null entry or a null main comment returns early with nothing reset, so the
            // recycled row keeps whatever content it last showed.
            if (commentBeanList == null) {
                return;
            }
            if (commentBeanList.getMain_comment() == null) {
                return;
            }
            // Only row 0 carries the "all comments" title with the time and hot sort tabs. Every
            // other row hides each header part one by one, because holders move between positions
            // and would otherwise keep the header.
            if (position == 0) {
                holder.bannerContainer.setVisibility(View.GONE);
                holder.reviewTypeText.setVisibility(View.VISIBLE);
                holder.topLayout.setVisibility(View.VISIBLE);
                holder.reviewTypeText.setText(R.string.all_comments);
                holder.sortLayout.setVisibility(View.GONE);
                holder.reviewAllText.setVisibility(View.VISIBLE);
                holder.rightIcon.setVisibility(View.GONE);
                holder.sortContainer.setVisibility(View.VISIBLE);
                updateHeaderColors(holder);
                bindSortClicks(holder, 2);
            } else {
                holder.sortContainer.setVisibility(View.GONE);
                holder.bannerContainer.setVisibility(View.GONE);
                holder.reviewTypeText.setVisibility(View.GONE);
                holder.topLayout.setVisibility(View.GONE);
                holder.reviewAllText.setVisibility(View.GONE);
                holder.rightIcon.setVisibility(View.GONE);
                holder.sortLayout.setVisibility(View.GONE);
            }
            // The spacer view appears only under the last row of a non-empty list.
            if (!EmptyUtils.isEmptyList(comments) && position == comments.size() - 1) {
                holder.holderView.setVisibility(View.VISIBLE);
            } else {
                holder.holderView.setVisibility(View.GONE);
            }
            // The hot divider is used only when both the hot and the normal lists are non-empty.
            // It goes on the row whose position equals hot_count - 1: with three hot comments,
            // position 2 shows hotDivider and hides contentDivider, and every other row shows
            // contentDivider.
            if (postListJson != null &&
                    !EmptyUtils.isEmptyList(postListJson.getHot_comments()) &&
                    !EmptyUtils.isEmptyList(postListJson.getNormal_comments())) {
                if (position == postListJson.getHot_comments().size() - 1) {
                    holder.hotDivider.setVisibility(View.VISIBLE);
                    holder.contentDivider.setVisibility(View.GONE);
                } else {
                    holder.hotDivider.setVisibility(View.GONE);
                    holder.contentDivider.setVisibility(View.VISIBLE);
                }
            } else {
                holder.hotDivider.setVisibility(View.GONE);
                holder.contentDivider.setVisibility(View.VISIBLE);
            }
            holder.moreIcon.setVisibility(View.VISIBLE);
            // Avatars load when the image preference is on or the device is on Wi-Fi. Otherwise
            // the noavatar drawable is set, so a recycled row never keeps another user's picture.
            if (showArticleImg || NetworkUtils.isWifiConnected(context)) {
                GlideUtils.loadAvatarNoAnim(holder.userIcon, commentBeanList.getMain_comment().getUser().getHead()
                        , 0, isNight);
            } else {
                holder.userIcon.setImageResource(R.drawable.noavatar);
            }

            // Level text and icon come from the user's credits, resolved with the LocalDataStore
            // passed in at construction.
            AppUtils.bindLevelBadge(context, requestManager, this.creditsListener, commentBeanList.getMain_comment().getUser().getCredits(), holder.userLevelText, holder.levelIcon);
            // Resets the avatar frame to the default first, because bindBadges may replace it with
            // a badge border and recycled rows would otherwise keep an old border.
            holder.userIconBg.setImageResource(R.drawable.nav_default_icon_bg);
            holder.userNameText.setText(commentBeanList.getMain_comment().getUser().getUsername());
            holder.userNameText.setTypeface(Typeface.DEFAULT);
            holder.userLevelText.setTypeface(Typeface.DEFAULT);
            // With badge JSON, the name colour, avatar border and badge images all come from it.
            // Without it, old badge views are removed and the name gets the theme's default
            // colour.
            if (!TextUtils.isEmpty(commentBeanList.getMain_comment().getUser().getBadge_json())) {
                BadgeUrlJson urlJson = new Gson().fromJson(commentBeanList.getMain_comment().getUser().getBadge_json(), BadgeUrlJson.class);
                bindBadges(holder, urlJson, commentBeanList.getMain_comment().getUser().getUsername());
            } else {
                holder.userBadgeLayout.removeAllViews();
                if (isNight) {
                    holder.userNameText.setTextColor(context.getResources().getColor(R.color.color_6e6e6e));
                } else {
                    holder.userNameText.setTextColor(context.getResources().getColor(R.color.color_525252));
                }
            }
            // An action of 1 flags a like and 2 a hate, as updateCommentAction sets them. The
            // helper gets both flags plus the like and hate counts and draws the vote controls;
            // the last argument is false here and true for reply rows.
            FeedViewHelper.setFireWaterStateWithFlags(context, holder.likeAndHateLayout, holder.likeHateNumText, holder.likeIcon, holder.hateIcon, holder.commentBottomDivider
                    , commentBeanList.getMain_comment().getAction() == 1 ? true : false, commentBeanList.getMain_comment().getAction() == 2 ? true : false
                    , commentBeanList.getMain_comment().getComment().getLike_num(), commentBeanList.getMain_comment().getComment().getHate_num(), isNight, false);
            // Animates only when this row was just voted through updateCommentAction and the vote
            // was not cancelled. The marker resets at once, so scrolling back to the row later
            // does not replay the animation.
            if (actionPosition == position && (2 == commentBeanList.getMain_comment().getAction() || 1 == commentBeanList.getMain_comment().getAction())) {
                AnimatorHelper.animateScaleIn(holder.likeAndHateLayout);
                actionPosition = -1;
            }
            // A visible flag of 0 shows the deleted-comment string no matter what the content
            // field holds. markCommentDeleted sets this flag.
            if (commentBeanList.getMain_comment().getComment().getVisible() == 0) {
                contentText = context.getString(R.string.comment_has_deleted);
            } else {
                contentText = StringUtils.brToNewline(commentBeanList.getMain_comment().getComment().getContent());
            }
            // Estimate the wrapped line count to decide whether the text gets collapsed
            String[] split = contentText.split("\\n");
            int count = 0;
            for (String s : split) {
                float textWidth = measureTextWidth(holder.articleReviewText, s);
                // Each segment counts as int(width / usable + 1) lines, where usable is the window
                // width minus 30 dp. With a 1080 px window at density 3, usable is 990 px, so an
                // empty segment counts 1 and a 2500 px segment counts 3. Seven short paragraphs
                // give 7 and collapse.
                count += (int) (textWidth / (ScreenUtils.getWindowWidth(context) - ScreenUtils.dp2px(context, 30)) + 1);
            }
            // More than six estimated lines collapse to six and show the "see more" control,
            // unless the comment was already expanded. The expand flag lives on the bean, so it
            // survives rebinding and recycling.
            if (count > 6 && !commentBeanList.getMain_comment().getComment().isExpand()) {
                holder.seeMoreLayout.setVisibility(View.VISIBLE);
                holder.articleReviewText.setMaxLines(6);
            } else {
                holder.articleReviewText.setMaxLines(Integer.MAX_VALUE);
                holder.seeMoreLayout.setVisibility(View.GONE);
            }
            // Plain text when there are no mentions. If the mention JSON fails to parse, the
            // exception is caught and the plain text is shown.
            if (EmptyUtils.isEmptyString(commentBeanList.getMain_comment().getComment().getAt_users_json())) {
                holder.articleReviewText.setText(!EmptyUtils.isEmptyString(contentText) ? contentText : "");
            } else {
                try {
                    // The anonymous TypeToken subclass carries the generic List<AtUserBean> type,
                    // so Gson builds a list of AtUserBean objects rather than untyped maps.
                    List<AtUserBean> atUserBeanList = gson.fromJson(commentBeanList.getMain_comment().getComment().getAt_users_json(), new TypeToken<List<AtUserBean>>() {
                    }.getType());
                    if (!EmptyUtils.isEmptyList(atUserBeanList) && !EmptyUtils.isEmptyString(contentText)) {
                        AppUtils.setTextWithAtUsers(context, holder.articleReviewText, contentText, atUserBeanList, preferences.getBoolean("user_login_state", false), true);
                    } else {
                        holder.articleReviewText.setText(!EmptyUtils.isEmptyString(contentText) ? contentText : "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.articleReviewText.setText(!EmptyUtils.isEmptyString(contentText) ? contentText : "");
                }
            }
            // created is in seconds. Multiplying by the long literal 1000L yields milliseconds in
            // long arithmetic, so a value near 1,700,000,000 does not overflow int.
            holder.replyTimeText.setText(DateUtils.formatTimeAgoShort(commentBeanList.getMain_comment().getComment().getCreated() * 1000L));
            // Image views from a previous bind are cleared first. New images are added only for a
            // visible comment with a non-empty imgs string, sized by the comment_img_height
            // dimension.
            holder.rl4Layout.removeAllViews();
            if (!TextUtils.isEmpty(commentBeanList.getMain_comment().getComment().getImgs())) {
                if (commentBeanList.getMain_comment().getComment().getVisible() != 0) {
                    holder.rl4Layout.setVisibility(View.VISIBLE);
                    int commentImgHeight = (int) context.getResources().getDimension(R.dimen.comment_img_height);
                    AppUtils.addImageRowWithSize(context, holder.rl4Layout, commentBeanList.getMain_comment().getComment().getImgs(), commentImgHeight, requestManager);
                } else {
                    holder.rl4Layout.setVisibility(View.GONE);
                }
            } else {
                holder.rl4Layout.setVisibility(View.GONE);
            }
            // Replies and listeners are bound after the main content. The listeners capture this
            // bind's bean and position, so they keep acting on that position until the row is
            // bound again.
            bindReplyViews(holder, commentBeanList, position);
            bindItemListeners(holder, commentBeanList, position);
            // The "no more data" footer shows only on the last row, and only while hasMoreData is
            // true.
            if (position == comments.size() - 1 && hasMoreData) {
                holder.noDataMoreText.setVisibility(View.VISIBLE);
            } else {
                holder.noDataMoreText.setVisibility(View.GONE);
            }
            if(commentBeanList.getMain_comment().getComment() != null) {
                // A reply count of zero shows the plain review label instead of the number 0.
                holder.commentText.setText(commentBeanList.getMain_comment().getComment().getReply_num() == 0 ?
                        context.getResources().getString(R.string.review) : String.valueOf(commentBeanList.getMain_comment().getComment().getReply_num()));
            } else {
                holder.commentText.setText(context.getResources().getString(R.string.review));
            }
            // Runs last in the bind. In night mode its colours therefore replace earlier ones,
            // including any badge colour on the user name and the article text colour.
            applyThemeColors(holder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a freshly posted reply into the ReplyBean and BBSPostBean shape that bindReplyViews
     * reads, then puts it first in that row's reply list. A position past the end, a null bean or
     * comment, and a null row are all ignored. The remark field supplies the images after
     * separator normalisation; receiver id and name come from the someone fields.
     */
    public void insertReplyAt(int position, CommentPlusBean commentPlusBean) {
        if (position < comments.size()) {
            if (commentPlusBean != null && commentPlusBean.getComment() != null) {
                if (comments.get(position) != null) {
                    CommentBeanJson commentBeanList = comments.get(position);
                    ReplyBean replyBean = new ReplyBean();
                    UserBean user = commentPlusBean.getUser();
                    if (user != null) {
                        user.setBadge_json(user.getBadge_json());
                    }
                    replyBean.setUser(user);
                    CommentBean source = commentPlusBean.getComment();
                    BBSPostBean bbsPostBean = new BBSPostBean();
                    bbsPostBean.setId(source.getId());
                    bbsPostBean.setImgs(AppUtils.normalizeImageSeparators(source.getRemark()));
                    bbsPostBean.setContent(source.getContent());
                    bbsPostBean.setCreated(source.getCreated());
                    bbsPostBean.setAt_users_json(source.getAtUsers());
                    bbsPostBean.setSource_id(source.getArticle());
                    bbsPostBean.setReceiver_name(source.getSomeoneName());
                    bbsPostBean.setReceiver_id(source.getSomeone());

                    replyBean.setComment(bbsPostBean);

                    List<ReplyBean> reply_comments = commentBeanList.getReply_comments();
                    // A null or empty list is replaced by a new one-element list set on the bean.
                    // Otherwise the reply is inserted in place at index 0, so the newest reply
                    // shows on top.
                    if (!EmptyUtils.isEmptyList(reply_comments)) {
                        reply_comments.add(0, replyBean);
                    } else {
                        reply_comments = new ArrayList<>();
                        reply_comments.add(replyBean);
                        commentBeanList.setReply_comments(reply_comments);
                    }
                    // Only this row is rebound, which redraws its inline reply block.
                    notifyItemChanged(position);
                }
            }
        }
    }

    /**
     * Replaces the row's replies with the given model's list and records which reply, by replyId
     * within this position, should animate its vote; bindReplyViews consumes that marker. An
     * out-of-range position makes comments.get throw.
     */
    public void updateReplyComments(int position, CommentBeanJson model, int replyId) {
        comments.get(position).setReply_comments(model.getReply_comments());
        replyCommentId = replyId;
        replyParentPosition = position;
        notifyItemChanged(position);
    }

    /**
     * Applies parsed badge JSON to the main-comment header: the border over the avatar (with the
     * default frame as placeholder), the name colour from its colour string, and the badge images
     * at a 98 dp size. Old badge views are always removed first.
     */
    private void bindBadges(ViewHolder holder, BadgeUrlJson urlJson, String username) {
        GlideUtils.loadCircleWithPlaceholder(context, requestManager, holder.userIconBg, urlJson.getBorder(), R.drawable.nav_default_icon_bg);
        if (!TextUtils.isEmpty(urlJson.getColor())) {
            holder.userNameText.setTextColor(Color.parseColor(urlJson.getColor()));
        } else {
            if (isNight) {
                holder.userNameText.setTextColor(context.getResources().getColor(R.color.color_6e6e6e));
            } else {
                holder.userNameText.setTextColor(context.getResources().getColor(R.color.color_525252));
            }
        }
        holder.userBadgeLayout.removeAllViews();
        if (!EmptyUtils.isEmptyList(urlJson.getBadges())) {
            int badgeDp = ScreenUtils.dp2px(context, 98);
            FeedViewHelper.addSmallTagImages(context, urlJson.getBadges(), holder.userBadgeLayout, requestManager, badgeDp, false);
        }
    }

    /**
     * Rebuilds a row's inline reply block from scratch. Old child views are removed, then one
     * layout_comment_reply view is inflated for each reply, themed, filled and wired to listeners.
     * Tapping the block opens the reply detail screen when there are replies, only the last reply
     * view can show the "see other replies" link, and with no replies the block is hidden.
     */
    public void bindReplyViews(ViewHolder holder, CommentBeanJson bean, int position) {
        List<ReplyBean> replyBeanList = bean.getReply_comments();
        if (!EmptyUtils.isEmptyList(replyBeanList)) {
            holder.articleReviewQuote.removeAllViews();
            holder.articleReviewQuote.setVisibility(View.VISIBLE);
            holder.articleReviewQuote.setOnClickListener(view -> {
                openReplyList(bean, view);
            });
            for (int j = 0; j < replyBeanList.size(); j++) {
                // Inflated with no parent, so the root's XML layout params are not applied.
                // addView at the end of the loop attaches the view using the block's default
                // params.
                View replyView = LayoutInflater.from(context).inflate(R.layout.layout_comment_reply, null);
                ImageView userIcon = (ImageView) replyView.findViewById(R.id.userIconIv);

                APngImageView apngIv = replyView.findViewById(R.id.apngIv);
                ImageView userIconBg = (ImageView) replyView.findViewById(R.id.userIconBgIv);
                TextView commentName = (TextView) replyView.findViewById(R.id.commentNameTv);
                ImageView replyIcon = (ImageView) replyView.findViewById(R.id.replyIv);
                TextView replyName = (TextView) replyView.findViewById(R.id.replyNameTv);
                ImageView wonderfulTv = (ImageView) replyView.findViewById(R.id.wonderfulTv);
                TextView reviewContent = (TextView) replyView.findViewById(R.id.reviewContentTv);
                LinearLayout reviewLlay = (LinearLayout) replyView.findViewById(R.id.reviewLlay);
                TextView replyTime = (TextView) replyView.findViewById(R.id.replyTimeTv);
                ImageView commentIv = (ImageView) replyView.findViewById(R.id.commentIv);
                TextView commentTv = (TextView) replyView.findViewById(R.id.commentTv);
                ImageView hateIv = (ImageView) replyView.findViewById(R.id.hateIv);
                TextView likeHateNumTv = (TextView) replyView.findViewById(R.id.likeHateNumTv);

                View commentBottomDivider = replyView.findViewById(R.id.comment_bottom_dv);
                LinearLayout likeAndHateLayout = (LinearLayout) replyView.findViewById(R.id.like_and_hate_ll);
                LinearLayout commentLlayOne = (LinearLayout) replyView.findViewById(R.id.commentLlayOne);
                ImageView likeIv = (ImageView) replyView.findViewById(R.id.likeIv);
                TextView seeMoreTv = (TextView) replyView.findViewById(R.id.seeMoreTv);
                View dvOne = replyView.findViewById(R.id.dv_one);
                View dvBottom = replyView.findViewById(R.id.dvBottom);
                // Theme colours are set on every inflated view, because each reply view is new and
                // starts with only its layout defaults.
                if (isNight) {
                    commentIv.setImageResource(R.drawable.review_comment_icon_n);
                    commentName.setTextColor(context.getResources().getColor(R.color.color_6e6e6e));
                    replyName.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
                    reviewContent.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
                    replyTime.setTextColor(context.getResources().getColor(R.color.color_787878));
                    likeHateNumTv.setTextColor(context.getResources().getColor(R.color.color_6a));
                    commentTv.setTextColor(context.getResources().getColor(R.color.color_6a));
                    dvOne.setBackgroundColor(context.getResources().getColor(R.color.color_323232));
                    dvBottom.setBackgroundColor(context.getResources().getColor(R.color.color_323232));
                    wonderfulTv.setImageResource(R.mipmap.wonderful_night_icon);
                    commentLlayOne.setBackgroundResource(R.drawable.solid_414141_15);
                } else {
                    commentIv.setImageResource(R.drawable.review_comment_icon);
                    commentName.setTextColor(context.getResources().getColor(R.color.color_525252));
                    replyName.setTextColor(context.getResources().getColor(R.color.color_52));
                    reviewContent.setTextColor(context.getResources().getColor(R.color.color_323232));
                    replyTime.setTextColor(context.getResources().getColor(R.color.color_c5c5c5));
                    likeHateNumTv.setTextColor(context.getResources().getColor(R.color.color_afafaf));
                    dvOne.setBackgroundColor(context.getResources().getColor(R.color.color_F1F1F1));
                    dvBottom.setBackgroundColor(context.getResources().getColor(R.color.color_F1F1F1));
                    wonderfulTv.setImageResource(R.mipmap.wonderful_icon);
                    commentLlayOne.setBackgroundResource(R.drawable.solid_ededed_15);
                }
                final ReplyBean replyBean = replyBeanList.get(j);
                final BBSPostBean replyOrComment = replyBeanList.get(j).getComment();
                final UserBean user = replyBean.getUser();
                // With a user, the name, avatar and optional badge border and colour are set, and
                // both the avatar frame and the name open the profile. Without a user, a fixed
                // placeholder name is shown and no profile listeners are attached.
                if (user != null) {

                    commentName.setText(AppUtils.truncateTitle(user.getUsername()));
                    GlideUtils.loadAvatarNoAnim(userIcon, user.getHead(), 0, isNight);
                    if (!TextUtils.isEmpty(user.getBadge_json())) {
                        BadgeUrlJson jsonDta = new Gson().fromJson(user.getBadge_json(), BadgeUrlJson.class);
                        // The border loads only when the parsed badge exists and names one. A
                        // missing colour leaves the theme colour set above on the name.
                        if (!EmptyUtils.isNull(jsonDta) && !EmptyUtils.isEmptyString(jsonDta.getBorder())) {
                            GlideUtils.loadWithErrorRes(requestManager, userIconBg, jsonDta.getBorder(), R.drawable.nav_default_icon_bg);
                        } else {
                            userIconBg.setImageResource(R.drawable.nav_default_icon_bg);
                        }
                        if (!EmptyUtils.isNull(jsonDta) && !TextUtils.isEmpty(jsonDta.getColor())) {
                            commentName.setTextColor(Color.parseColor(jsonDta.getColor()));
                        }
                    }
                    userIconBg.setOnClickListener(view -> {
                        openReplierProfile(user, view);
                    });
                    commentName.setOnClickListener(view -> {
                        openCommenterProfile(user, view);
                    });
                } else {
                    commentName.setText("匿名用户");
                }
                // A positive receiver id means the reply answers another user. The arrow and
                // receiver name are shown, and tapping the name opens that receiver's home page.
                if (replyOrComment.getReceiver_id() > 0) {
                    replyIcon.setVisibility(View.VISIBLE);
                    replyName.setText(AppUtils.truncateTitle(replyOrComment.getReceiver_name()));
                    replyName.setOnClickListener(view -> {
                        openReplierHome(replyOrComment, view);
                    });
                } else {
                    replyIcon.setVisibility(View.GONE);
                }
                // As for main comments, a reply count of zero shows the review label instead of 0.
                commentTv.setText(replyOrComment.getReply_num() == 0 ? context.getString(R.string.review) : String.valueOf(replyOrComment.getReply_num()));
                String replyContent = StringUtils.brToSpace(replyOrComment.getContent());
                // Anything over 64 characters keeps its first 64 plus "...". For example, a
                // 100-character reply becomes 64 characters + "...", and a 64-character reply
                // is shown whole.
                if (replyContent.length() > 64) {
                    // Truncation happens before mention linking, so only mentions within the kept
                    // text can be linked, and that shortened text is what a long press copies.
                    replyContent = replyContent.substring(0, 64) + "...";
                }
                SpannableString spannableString = new SpannableString(replyContent);
                AppUtils.linkAtUsersFromJson(context, gson, replyOrComment.getAt_users_json(), replyContent, spannableString);

                reviewContent.setText(spannableString);
                // LinkMovementMethod makes the mention spans clickable; without it the linked
                // names would render but ignore taps.
                reviewContent.setMovementMethod(LinkMovementMethod.getInstance());
                final String finalReplyContent = replyContent;
                reviewContent.setOnLongClickListener(view -> {
                    return copyReplyOnLongClick(finalReplyContent, view);
                });
                reviewContent.setOnClickListener(view -> {
                    openReplyThread(bean, view);
                });
                reviewLlay.removeAllViews();
                // Images show only if imgs is non-empty and AppUtils.splitBacktickImageUrls yields
                // a non-empty array. The container is emptied first either way, because the same
                // reply view would otherwise stack duplicates.
                if (!EmptyUtils.isEmptyString(replyOrComment.getImgs()) && !EmptyUtils.isEmptyArray(AppUtils.splitBacktickImageUrls(replyOrComment.getImgs()))) {
                    reviewLlay.setVisibility(View.VISIBLE);
                    reviewLlay.removeAllViews();
                    AppUtils.addCommentImages(context, reviewLlay, replyOrComment.getImgs(), requestManager);
                } else {
                    reviewLlay.setVisibility(View.GONE);
                }
                replyTime.setText(DateUtils.formatTimeAgoShort(replyOrComment.getCreated() * 1000L));
                FeedViewHelper.setFireWaterStateWithFlags(context, likeAndHateLayout, likeHateNumTv, likeIv, hateIv, commentBottomDivider
                        , replyBean.getAction() == 1 ? true : false, replyBean.getAction() == 2 ? true : false, replyOrComment.getLike_num(), replyOrComment.getHate_num(), isNight, true);
                // Plays only for the reply recorded by updateReplyComments, in the same row, and
                // only if that reply now holds a like or hate. Both markers reset, so the
                // animation runs once.
                if (position == replyParentPosition && replyCommentId == replyOrComment.getId() && (2 == replyBean.getAction() || 1 == replyBean.getAction())) {
                    replyParentPosition = -1;
                    replyCommentId = -1;
                    AnimatorHelper.animateScaleIn(likeAndHateLayout);
                }
                // On the last inline reply, a reply_num above 3 shows the link with the remainder,
                // so reply_num 10 reads as 7 more. Otherwise the divider is INVISIBLE, keeping its
                // space. Every earlier reply keeps a visible divider and no link.
                if (j == replyBeanList.size() - 1) {
                    if (bean.getMain_comment().getComment() != null && bean.getMain_comment().getComment().getReply_num() > 3) {
                        seeMoreTv.setVisibility(View.VISIBLE);
                        dvOne.setVisibility(View.VISIBLE);
                        seeMoreTv.setText(context.getString(R.string.look_other_reply) + (bean.getMain_comment().getComment().getReply_num() - 3) + context.getString(R.string.tiao) + context.getString(R.string.comment));
                        seeMoreTv.setOnClickListener(view -> {
                            openReplyDetail(bean, view);
                        });
                    } else {
                        dvOne.setVisibility(View.INVISIBLE);
                        seeMoreTv.setVisibility(View.GONE);
                    }
                } else {
                    seeMoreTv.setVisibility(View.GONE);
                    dvOne.setVisibility(View.VISIBLE);
                }
                // The like icon and the count both send a like vote, and the hate icon sends a
                // hate vote. Each passes the reply's current action and this row's position to the
                // listener.
                likeIv.setOnClickListener(view -> {
                    onReplyLikeClicked(replyOrComment, replyBean, position, view);
                });
                likeHateNumTv.setOnClickListener(view -> {
                    onReplyCountClicked(replyOrComment, replyBean, position, view);
                });
                hateIv.setOnClickListener(view -> {
                    onReplyHateClicked(replyOrComment, replyBean, position, view);
                });
                commentLlayOne.setOnClickListener(view -> {
                    onReplyToUserClicked(bean, replyOrComment, replyBean, position, view);
                });
                holder.articleReviewQuote.addView(replyView);
            }
        } else {
            holder.articleReviewQuote.setVisibility(View.GONE);
        }
    }

    /**
     * Sends, in order, the main comment's source id, the main comment id, the reply id, the reply
     * author's name (or the placeholder name when there is no user) and the row position.
     */
    private void onReplyToUserClicked(CommentBeanJson bean, BBSPostBean replyOrComment, ReplyBean replyBean, int position, View view) {
        actionListener.onReplyToUser(bean.getMain_comment().getComment().getSource_id(),
                bean.getMain_comment().getComment().getId(),
                replyOrComment.getId(), replyBean.getUser() != null ? replyBean.getUser().getUsername() : "匿名用户", position);
    }

    private void onReplyHateClicked(BBSPostBean replyOrComment, ReplyBean replyBean, int position, View view) {
        // The false flag marks a hate vote; the current action lets the listener see the reply's
        // prior state.
        actionListener.onReplyVoted(replyOrComment.getId(), false, replyBean.getAction(), position);
    }

    /**
     * Tags the view, switches to the red highlight, shows the copied toast, copies the text and
     * sets the faint highlight back. Returning true consumes the long press, so no click follows
     * it.
     */
    private boolean copyReplyOnLongClick(String finalReplyContent, View view) {
        view.setTag("Click");
        if (view instanceof TextView) {
            ((TextView) view).setHighlightColor(context.getResources().getColor(R.color.red));
        }
        ToastUtils.showToastMessage(context, context.getString(R.string.had_copy));
        AppUtils.copyToClipboardLegacy(context, finalReplyContent);
        ((TextView) view).setHighlightColor(context.getResources().getColor(R.color.color_22000000));
        return true;
    }

    /**
     * Opens the detail screen for the main comment only when its reply count is not zero.
     */
    private void openReplyDetail(CommentBeanJson bean, View view) {
        if (bean.getMain_comment().getComment().getReply_num() != 0) {
            Intent intent = new Intent(context, ArticleReviewDetailActivity.class);
            intent.putExtra("commentId", bean.getMain_comment().getComment().getId());
            context.startActivity(intent);
        }
    }

    private void openReplyList(CommentBeanJson bean, View view) {
        if (bean.getMain_comment().getComment().getReply_num() != 0) {
            Intent intent = new Intent(context, ArticleReviewDetailActivity.class);
            intent.putExtra("commentId", bean.getMain_comment().getComment().getId());
            context.startActivity(intent);
        }
    }

    /**
     * Tapping the count is treated the same as tapping the like icon.
     */
    private void onReplyCountClicked(BBSPostBean replyOrComment, ReplyBean replyBean, int position, View view) {
        actionListener.onReplyVoted(replyOrComment.getId(), true, replyBean.getAction(), position);
    }

    private void onReplyLikeClicked(BBSPostBean replyOrComment, ReplyBean replyBean, int position, View view) {
        actionListener.onReplyVoted(replyOrComment.getId(), true, replyBean.getAction(), position);
    }

    private void openReplyThread(CommentBeanJson bean, View view) {
        if (bean.getMain_comment().getComment().getReply_num() != 0) {
            Intent intent = new Intent(context, ArticleReviewDetailActivity.class);
            intent.putExtra("commentId", bean.getMain_comment().getComment().getId());
            context.startActivity(intent);
        }
    }

    private void openCommenterProfile(UserBean user, View view) {
        openHomePage(user.getId());
    }

    private void openReplierProfile(UserBean user, View view) {
        openHomePage(user.getId());
    }

    private void openReplierHome(BBSPostBean replyOrComment, View view) {
        openHomePage(replyOrComment.getReceiver_id());
    }

    /**
     * Unlike the other openers, this one needs a strictly positive reply count before it opens the
     * detail screen.
     */
    private void openRepliesIfAny(CommentBeanJson bean, View view) {
        if (bean.getMain_comment().getComment().getReply_num() > 0) {
            // Tapping the main comment text ends up here; the detail screen receives only the main
            // comment id as commentId.
            Intent intent = new Intent(context, ArticleReviewDetailActivity.class);
            intent.putExtra("commentId", bean.getMain_comment().getComment().getId());
            context.startActivity(intent);
        }
    }

    private void bindItemListeners(ListVideoArticleReviewItemAdapter.ViewHolder holder, CommentBeanJson tmpBean, int position) {
        // Expanding writes the flag back to the bean, so onBindViewHolder keeps the comment
        // expanded after scrolling instead of collapsing it again.
        holder.seeMoreLayout.setOnClickListener(view -> {
            holder.articleReviewText.setMaxLines(Integer.MAX_VALUE);
            holder.seeMoreLayout.setVisibility(View.GONE);
            tmpBean.getMain_comment().getComment().setExpand(true);
        });

        holder.articleReviewText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (v instanceof TextView) {
                    ((TextView) v).setHighlightColor(context.getResources().getColor(R.color.red));
                }
                // Copies the text as currently displayed, so a collapsed comment still copies in
                // full and mention links copy as plain text.
                AppUtils.copyToClipboardLegacy(context, holder.articleReviewText.getText().toString());
                ToastUtils.showToastMessage(context, context.getString(R.string.word_has_copy));
                ((TextView) v).setHighlightColor(context.getResources().getColor(R.color.color_22000000));
                return true;
            }
        });

        holder.userIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final int uid = tmpBean.getMain_comment().getUser().getId();
                // A non-positive uid shows the user_has_be_catch message instead of opening a
                // profile; the name click below applies the same rule.
                if (uid <= 0) {
                    ToastUtils.showToastMessage(context, context.getString(R.string.user_has_be_catch));
                } else {
                    openHomePage(tmpBean.getMain_comment().getUser().getId());
                }
            }
        });

        holder.userNameText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final int uid = tmpBean.getMain_comment().getUser().getId();
                if (uid <= 0) {
                    ToastUtils.showToastMessage(context, context.getString(R.string.user_has_be_catch));
                } else {
                    openHomePage(tmpBean.getMain_comment().getUser().getId());
                }
            }
        });

        holder.commentLayoutOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests are sent to login. A logged-in user gets onReplyButtonClicked with the id
                // of the comment one row above, or -1 for row 0; for example, tapping row 3 passes
                // the id of comments[2].
                if (preferences.getBoolean("user_login_state", false)) {
                    int replyId;
                    if (position == 0) {
                        replyId = -1;
                    } else {
                        replyId = comments.get(position - 1).getMain_comment().getComment().getId();
                    }
                    actionListener.onReplyButtonClicked(tmpBean, position, replyId);
                } else {
                    UserManager.getInstance().openLoginDefault(context);
                }
            }
        });
        holder.moreIcon.setOnClickListener(view -> {
            onCommentClicked(tmpBean, position, view);
        });
        holder.articleReviewText.setOnClickListener(view -> {
            openRepliesIfAny(tmpBean, view);
        });
        holder.likeIcon.setOnClickListener(view -> {
            onLikeClicked(tmpBean, position, view);
        });
        holder.likeHateNumText.setOnClickListener(view -> {
            onLikeToggled(tmpBean, position, view);
        });
        holder.hateIcon.setOnClickListener(view -> {
            onHateClicked(tmpBean, position, view);
        });
    }

    /**
     * Passes the main comment id, the row position and the bean to onCommentMore.
     */
    private void onCommentClicked(CommentBeanJson tmpBean, int pos, View view) {
        if (tmpBean.getMain_comment() != null || tmpBean.getMain_comment().getComment() != null) {
            actionListener.onCommentMore(tmpBean.getMain_comment().getComment().getId(), pos, tmpBean);
        }
    }

    private void onHateClicked(CommentBeanJson tmpBean, int pos,
                               View v) {
        // Sends a hate vote (false) for the main comment along with its bean and row position.
        actionListener.onCommentVoted(tmpBean.getMain_comment().getComment().getId(), false
                , tmpBean, pos);
    }

    /**
     * Both branches send the same like vote. The bean goes along, so the listener can read its
     * current action.
     */
    private void onLikeToggled(CommentBeanJson tmpBean, int pos, View v) {
        if (tmpBean.getMain_comment().getAction() == 1) {
            actionListener.onCommentVoted(tmpBean.getMain_comment().getComment().getId(), true, tmpBean, pos);
        } else {
            actionListener.onCommentVoted(tmpBean.getMain_comment().getComment().getId(), true, tmpBean, pos);
        }
    }

    private void onLikeClicked(CommentBeanJson tmpBean, int pos,
                               View v) {
        if (tmpBean.getMain_comment().getAction() == 1) {
            actionListener.onCommentVoted(tmpBean.getMain_comment().getComment().getId(), true,
                    tmpBean, pos);
        } else {
            actionListener.onCommentVoted(tmpBean.getMain_comment().getComment().getId(), true,
                    tmpBean, pos);
        }
    }

    private void bindSortClicks(ListVideoArticleReviewItemAdapter.ViewHolder holder, int pos) {
        // throttleFirst drops further taps for one second after each accepted tap, so a double tap
        // triggers only one sort reload.
        RxView.clicks(holder.timeSortTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(event -> onCreatedSortSelected(event));
        RxView.clicks(holder.comprehensiveTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(event -> onHotSortSelected(event));
    }

    /**
     * Reports the time sort and clears all animation markers, because positions refer to the old
     * order once the list is reloaded.
     */
    private void onCreatedSortSelected(Unit event) throws Throwable {
        sortListener.onSortChanged("created");
        replyCommentId = -1;
        replyParentPosition = -1;
        actionPosition = -1;
    }

    /**
     * Same as the time sort handler, but reports the hot sort.
     */
    private void onHotSortSelected(Unit event) throws Throwable {
        sortListener.onSortChanged("hot");
        replyCommentId = -1;
        replyParentPosition = -1;
        actionPosition = -1;
    }

    /**
     * The two tabs trade colours: with colorSwapped false in day mode, the comprehensive tab gets
     * color_52 and the time tab color_cbcbcb; true reverses them. Night mode trades color_9b9b9b
     * and color_52 in the same way.
     */
    private void updateHeaderColors(ListVideoArticleReviewItemAdapter.ViewHolder holder) {
        if (colorSwapped) {
            holder.comprehensiveTv.setTextColor(ContextCompat.getColor(context, isNight ? R.color.color_52 : R.color.color_cbcbcb));
            holder.timeSortTv.setTextColor(ContextCompat.getColor(context, isNight ? R.color.color_9b9b9b : R.color.color_52));
        } else {
            holder.comprehensiveTv.setTextColor(ContextCompat.getColor(context, isNight ? R.color.color_9b9b9b : R.color.color_52));
            holder.timeSortTv.setTextColor(ContextCompat.getColor(context, isNight ? R.color.color_52 : R.color.color_cbcbcb));
        }
    }

    /**
     * isDescending picks the desc or sec label and which of the down or up icons shows as
     * selected, with night variants of the icons. The label text is then forced to the default
     * typeface at 11 dp.
     */
    private void updateSortViews(ListVideoArticleReviewItemAdapter.ViewHolder holder) {
        if (isDescending) {
            if (isNight) {
                holder.reviewAllText.setTextColor(context.getResources().getColor(R.color.color_D8D8D8));
                holder.sortDownIcon.setImageResource(R.drawable.sort_down_select_n);
                holder.sortUpIcon.setImageResource(R.drawable.sort_up_normal_n);
            } else {
                holder.reviewAllText.setTextColor(context.getResources().getColor(R.color.color_525252));
                holder.sortDownIcon.setImageResource(R.drawable.sort_down_select);
                holder.sortUpIcon.setImageResource(R.drawable.sort_up_normal);
            }
            holder.reviewAllText.setText(R.string.desc);
        } else {
            if (isNight) {
                holder.reviewAllText.setTextColor(context.getResources().getColor(R.color.color_D8D8D8));
                holder.sortDownIcon.setImageResource(R.drawable.sort_down_normal_n);
                holder.sortUpIcon.setImageResource(R.drawable.sort_up_select_n);
            } else {
                holder.reviewAllText.setTextColor(context.getResources().getColor(R.color.color_525252));
                holder.sortDownIcon.setImageResource(R.drawable.sort_down_normal_n);
                holder.sortUpIcon.setImageResource(R.drawable.sort_up_select);
            }
            holder.reviewAllText.setText(R.string.sec);
        }
        holder.reviewAllText.setTypeface(Typeface.DEFAULT);
        holder.reviewAllText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
    }

    /**
     * Does nothing until setPostListJson has been called. The new comment goes to the top, and the
     * whole list rebinds because every position shifts by one.
     */
    public void addComment(CommentBeanJson commentBeanJson) {
        try {
            if (postListJson != null) {
                comments.add(0, commentBeanJson);
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * isCancel takes priority and sets action 0 without any animation. Otherwise the action
     * becomes 1 for a like or 2 for a hate, and actionPosition is set so the next bind of that row
     * animates.
     */
    public void updateCommentAction(int pos, boolean isLike,
                                    boolean isCancel) {
        if (isCancel) {
            comments.get(pos).getMain_comment().setAction(0);
        } else {
            actionPosition = pos;
            if (isLike) {
                comments.get(pos).getMain_comment().setAction(1);
            } else {
                comments.get(pos).getMain_comment().setAction(2);
            }
        }
        notifyItemChanged(pos);
    }

    /**
     * Guests are sent to the default login screen instead. Logged-in users get HomePageActivity
     * with the uid in a bundle.
     */
    public void openHomePage(int uid) {
        if (preferences.getBoolean("user_login_state", false)) {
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
     * Required by View.OnClickListener. The adapter's views use their own listeners set during
     * binding, so this body does nothing.
     */
    @Override
    public void onClick(View v) {
    }


    @Override
    public int getItemCount() {
        return comments.size();
    }

    public void setInputListener(InputListener listener) {
        this.inputListener = listener;
    }

    /**
     * With isReset, the flag is stored without a refresh. Otherwise only a change from false to
     * true is applied and rebinds the list, while true to false is ignored; for example, calling
     * (false, false) while the flag is true leaves the footer showing.
     */
    public void setHasMoreData(boolean hasMore, boolean isReset) {
        if (isReset) {
            hasMoreData = hasMore;
        } else {
            if (!hasMoreData && hasMore) {
                hasMoreData = hasMore;
                notifyDataSetChanged();
            }
        }
    }

    /**
     * As the click handlers here use it, the boolean in onReplyVoted and onCommentVoted is true
     * for a like and false for a hate, and position is the adapter row.
     */
    public interface ReviewActionListener {
        void onReplyVoted(int id, boolean b, int action, int position);

        void onCommentVoted(int id, boolean b, CommentBeanJson bean, int position);

        void onReplyButtonClicked(CommentBeanJson bean, int position, int replyId);

        void onReplyToUser(int replyBeanSource, int id, int replyBeanId, String username, int position);

        void onCommentMore(int commentId, int pos, CommentBeanJson commentList);
    }

    public void setActionListener(ReviewActionListener listener) {
        this.actionListener = listener;
    }

    public void setColorSwapped(boolean swapped) {
        this.colorSwapped = swapped;
    }

    public void setPostListJson(BBSPostListJson bbsPostListJson) {
        postListJson = bbsPostListJson;
    }

    /**
     * Removes every row from queryPosition onward. With 10 rows and queryPosition 6, rows 6 to 9
     * are collected and removed, leaving 6. removeAll compares by equals, so any earlier row equal
     * to a collected entry is removed as well, along with entries left over from earlier calls.
     */
    public void removeCommentsFrom(int queryPosition) {
        int incomeCount = comments.size();
        for (int i = 0; i < incomeCount; i++) {
            if (i >= queryPosition) {
                removedComments.add(comments.get(i));
            }

        }
        comments.removeAll(removedComments);
    }

    /**
     * Works only on the first bound holder, which may no longer be the row at position 0.
     */
    public void clearHeaderLayout() {
        if (lastHolder != null && lastHolder.bannerContainer != null) {
            lastHolder.bannerContainer.removeAllViews();
        }
    }

    /**
     * With isReset, the old list is cleared before being replaced; if that list came from a
     * caller, the caller's list is emptied too. Either way the adapter then holds the passed list
     * itself, not a copy, and rebinds everything.
     */
    public void setComments(List<CommentBeanJson> commentListnewLisit, boolean isReset) {
        if (isReset) {
            comments.clear();
        }
        comments = commentListnewLisit;
        notifyDataSetChanged();
    }

    /**
     * Sets visible to 0 and clears the images. onBindViewHolder shows its own deleted string for
     * visible 0, so the content written here is not the text the row displays.
     */
    public void markCommentDeleted(int position) {
        comments.get(position).getMain_comment().
                getComment().setContent(context.getString(R.string.this_comment_delete));
        comments.get(position).getMain_comment().
                getComment().setImgs("");
        comments.get(position).getMain_comment().
                getComment().setVisible(0);
        notifyDataSetChanged();
    }

    public void setSortListener(SortListener sortListener) {
        this.sortListener = sortListener;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void applyThemeColors(ListVideoArticleReviewItemAdapter.ViewHolder holder) {
        if (isNight) {
            holder.reviewAllText.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
            holder.reviewTypeText.setTextColor(context.getResources().getColor(R.color.color_787878));
            holder.rightIcon.setImageResource(R.drawable.arrow_right_night);
            holder.commentLayoutOne.setBackgroundResource(R.drawable.solid_323232_15);
            holder.replyTimeText.setTextColor(context.getResources().getColor(R.color.color_525252));
            holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            holder.hotDivider.setBackgroundColor(context.getResources().getColor(R.color.color_282828));
            holder.contentDivider.setBackgroundColor(context.getResources().getColor(R.color.color_323232));
            holder.articleReviewText.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
            holder.userNameText.setTextColor(context.getResources().getColor(R.color.color_6e6e6e));
            // In night mode this second colour call replaces the one two lines above, so the
            // article text ends up color_6e6e6e.
            holder.articleReviewText.setTextColor(context.getResources().getColor(R.color.color_6e6e6e));
            holder.commentIcon.setImageResource(R.drawable.review_comment_icon_n);
            holder.commentText.setTextColor(ContextCompat.getColor(context, R.color.color_6a));
            holder.moreIcon.setImageResource(R.drawable.comment_more_right_n_up);
            holder.articleReviewQuote.setBackgroundResource(R.drawable.bg_32_r6);
        } else {
            holder.commentIcon.setImageResource(R.drawable.review_comment_icon);
            holder.commentLayoutOne.setBackgroundResource(R.drawable.solid_f9f9f9_15);
            holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.hotDivider.setBackgroundColor(context.getResources().getColor(R.color.color_f9f9f9));
            holder.articleReviewQuote.setBackgroundResource(R.drawable.bg_f6f6f6_r6);
        }
    }

    /**
     * Swallows exceptions from notifyItemChanged, such as the IllegalStateException RecyclerView
     * throws when it is notified during a layout pass, so the item is simply not refreshed.
     */
    public void refreshItemSafely(int position) {
        try {
            this.notifyItemChanged(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface SortListener {
        void onSortChanged(String type);
    }

    public interface InputListener {
        void onTextEvent(String s);
    }

    /**
     * Looks up every child view once per inflated row. The fields are private, but the enclosing
     * adapter reads them directly because this is a nested class.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private View holderView;
        private CircleImageView userIcon;
        private CircleImageView userIconBg;
        private TextView userNameText;
        private TextView userLevelText;
        private ImageView levelIcon;
        private LinearLayout userBadgeLayout;
        private TextView replyTimeText;
        private TextView articleReviewText;
        private LinearLayout articleReviewQuote;
        private LinearLayout rl4Layout;
        private ImageView moreIcon;
        private LinearLayout seeMoreLayout;
        private ImageView likeIcon;
        private TextView likeHateNumText;
        private ImageView hateIcon;
        private View commentBottomDivider;
        private LinearLayout likeAndHateLayout;
        private TextView commentText;
        private APngImageView apngIv;
        private ImageView commentIcon;
        private RelativeLayout topLayout;
        private TextView reviewTypeText;
        private TextView reviewAllText;
        private ImageView sortDownIcon;
        private ImageView sortUpIcon;
        private ImageView rightIcon;
        private LinearLayout sortLayout;
        private ViewGroup bannerContainer;
        private TextView noDataMoreText;
        private View hotDivider;
        private View contentDivider;
        private RelativeLayout itemLayout;
        private LinearLayout sortContainer;
        private TextView timeSortTv;
        private TextView comprehensiveTv;
        private LinearLayout commentLayoutOne;

        /**
         * The casts throw ClassCastException if a view in list_article_review_item_new has a
         * different type, and findViewById returns null for an id the layout lacks.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            holderView = itemView.findViewById(R.id.holderView);
            userIcon = (CircleImageView) itemView.findViewById(R.id.user_icon);
            userIconBg = (CircleImageView) itemView.findViewById(R.id.user_icon_bg);
            userNameText = (TextView) itemView.findViewById(R.id.user_name);
            userLevelText = (TextView) itemView.findViewById(R.id.user_level);
            levelIcon = (ImageView) itemView.findViewById(R.id.levelHolderIv);
            userBadgeLayout = (LinearLayout) itemView.findViewById(R.id.user_bage_ll);
            replyTimeText = (TextView) itemView.findViewById(R.id.replyTimeTv);
            articleReviewText = (TextView) itemView.findViewById(R.id.article_review);
            articleReviewQuote = (LinearLayout) itemView.findViewById(R.id.article_review_quote);
            rl4Layout = (LinearLayout) itemView.findViewById(R.id.rl4);
            moreIcon = (ImageView) itemView.findViewById(R.id.more_iv);
            seeMoreLayout = (LinearLayout) itemView.findViewById(R.id.see_more_review);
            likeIcon = (ImageView) itemView.findViewById(R.id.likeIv);
            likeHateNumText = (TextView) itemView.findViewById(R.id.likeHateNumTv);
            hateIcon = (ImageView) itemView.findViewById(R.id.hateIv);
            commentBottomDivider = itemView.findViewById(R.id.comment_bottom_dv);
            likeAndHateLayout = (LinearLayout) itemView.findViewById(R.id.like_and_hate_ll);
            commentText = (TextView) itemView.findViewById(R.id.commentTv);
            apngIv = (APngImageView) itemView.findViewById(R.id.apngIv);
            commentIcon = (ImageView) itemView.findViewById(R.id.commentIv);
            topLayout = (RelativeLayout) itemView.findViewById(R.id.top_ll);
            reviewTypeText = (TextView) itemView.findViewById(R.id.review_type);
            reviewAllText = (TextView) itemView.findViewById(R.id.review_all);
            sortDownIcon = (ImageView) itemView.findViewById(R.id.ivSortDown);
            sortUpIcon = (ImageView) itemView.findViewById(R.id.ivSortUp);
            rightIcon = (ImageView) itemView.findViewById(R.id.right_iv);
            sortLayout = (LinearLayout) itemView.findViewById(R.id.llSort);
            bannerContainer = (ViewGroup) itemView.findViewById(R.id.bannerContainer);
            noDataMoreText = (TextView) itemView.findViewById(R.id.no_data_more);
            hotDivider = itemView.findViewById(R.id.hotDv);
            contentDivider = itemView.findViewById(R.id.dvContent);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.review_item_rl);
            sortContainer = (LinearLayout) itemView.findViewById(R.id.llySort);
            timeSortTv = (TextView) itemView.findViewById(R.id.timeSortTv);
            comprehensiveTv = (TextView) itemView.findViewById(R.id.comprehensiveTv);
            commentLayoutOne = (LinearLayout) itemView.findViewById(R.id.commentLlayOne);
        }
    }
}
