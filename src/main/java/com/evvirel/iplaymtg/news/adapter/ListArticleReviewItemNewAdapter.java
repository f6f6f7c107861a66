/*
 * Feeds a RecyclerView of article comments from one raw list in which CommentBeanJson entries
 * render as a main comment with author, level badge, votes, text, images and nested reply rows,
 * and a single HolderViewBean entry renders as a plain spacer kept at the end. Section headers,
 * the sort toggle and the banner are placed by comparing the bind position with the hot-comment
 * count in postList, so postList has to be set before comment rows are bound. Host updates for
 * votes, replies, edits and deletions change the beans in `items` in place and then call
 * notifyItemChanged, while three marker fields survive that rebind so a scale-in animation plays
 * once on the changed vote control. Taps go to the CommentActionListener, CommentEventListener and
 * SortChangeListener callbacks or open the detail and profile screens directly.
 */
package com.evvirel.iplaymtg.news.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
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
import app.util3.UserManager;
import app.util3.NetworkUtils;
import app.util3.ScreenUtils;
import app.util3.StringUtils;
import app.util3.ToastUtils;

import com.bumptech.glide.RequestManager;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.bbs.bean.BBSCommentBean;
import com.evvirel.iplaymtg.bbs.bean.BBSPostBean;
import com.evvirel.iplaymtg.bbs.bean.BBSPostListJson;
import com.evvirel.iplaymtg.bbs.bean.CommentBeanJson;
import com.evvirel.iplaymtg.bbs.bean.ReplyBean;
import com.evvirel.iplaymtg.common.bean.HolderViewBean;
import com.evvirel.iplaymtg.news.ArticleReviewDetailActivity;
import com.evvirel.iplaymtg.news.bean.ArticleReviewListJson;
import com.evvirel.iplaymtg.news.bean.AtUserBean;
import com.evvirel.iplaymtg.news.bean.CommentBean;
import com.evvirel.iplaymtg.news.bean.CommentPlusBean;
import com.evvirel.iplaymtg.news.bean.ResiveArticleReviewBean;
import com.evvirel.iplaymtg.user.activity.HomePageActivity;
import com.evvirel.iplaymtg.user.bean.BadgeUrlJson;
import com.evvirel.iplaymtg.user.bean.UserBean;
import com.evvirel.iplaymtg.view.CircleImageView;
import com.evvirel.iplaymtg.view.likeAnimation.APngImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.jakewharton.rxbinding4.view.RxView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * Mixes two row kinds in one raw list; getItemViewType tells them apart by instance type, and the
 * empty onClick means registering the adapter itself as a listener has no effect.
 */
public class ListArticleReviewItemNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private Context context;
    private RequestManager glide;
    /**
     * Raw list of CommentBeanJson rows plus the spacer; setItems replaces it with the caller's
     * list object, so later inserts by addHotComment and refreshHolderItem change that same list.
     */
    private List items = new ArrayList<>();
    private final static int VIEW_TYPE_COMMENT = 1;
    private final static int VIEW_TYPE_HOLDER = 2;
    /**
     * The one spacer instance; refreshHolderItem removes it and appends it again so it ends up
     * after the last comment.
     */
    private HolderViewBean holderBean;
    private SharedPreferences prefs;
    /**
     * Window width read once in the constructor; a comment row caps the author name at half of it,
     * e.g. 540 px on a 1080 px wide window.
     */
    private int screenWidth;
    /**
     * Read once when the adapter is built, so a theme switch needs a new adapter before rows
     * change colour.
     */
    private boolean nightMode = false;
    /**
     * Holds the ShowArticleImg preference (default true); when it is false and Wi-Fi is not
     * connected, main-comment avatars fall back to the noavatar drawable.
     */
    private boolean getContext = false;
    /**
     * Holds the xfad_show preference (default true); when false the banner container under the
     * all-comments header stays hidden.
     */
    private boolean refreshHolderBean;
    /**
     * Shared parser for the at-user JSON of main comments and replies.
     */
    private Gson gson;
    /**
     * Store handed to AppUtils.bindLevelBadge on every main-comment bind and closed by
     * closeLocalStore.
     */
    private LocalDataStore footerListener;
    private CommentActionListener actionListener;
    private CommentEventListener replyListener;

    private List<ArticleReviewListJson.NormalCommentsBean> normalComments = new ArrayList<>();
    /**
     * Decides whether the last row shows the "no more data" text; set through setShowFooter.
     */
    private boolean showFooter = false;
    /**
     * Selects the descending or ascending look of the sort header in updateSortHeader; starts as
     * descending.
     */
    private boolean descSort = true;
    /**
     * Scratch text for the row being bound, overwritten on every comment bind before it is
     * measured, linked and shown.
     */
    private String contentText = "";
    /**
     * Source of the hot and normal comment counts that place the section headers; comment rows
     * bound while it is null get only the name width set.
     */
    private BBSPostListJson postList;
    /**
     * When true, applyTextColors swaps which sort tab gets the highlighted colour.
     */
    private boolean swapColors;
    private HashMap<String, Object> extras = new HashMap<>();
    private boolean selectable;
    /**
     * The comment holder bound most recently; clearBanner acts on this one row only.
     */
    private ViewHolder holder;
    /**
     * Adapter position whose main vote control should animate once after the next rebind; -1 means
     * none.
     */
    private int likeAnimPosition = -1;
    // 记录需要执行回弹动画的回复评论标识（为了在rebind后还能继续播放一次动画）
    private int replyLikePosition = -1;
    /**
     * Reply id that, together with replyLikePosition, picks the one reply row in bindReplies that
     * animates once.
     */
    private int replyCommentId = -1;
    /**
     * Must be set before a sort tab is tapped, since both sort handlers call it directly.
     */
    private SortChangeListener sortListener; // 排序切换监听
    /**
     * Holds every view of list_article_review_item_new, looked up once when the holder is created
     * so binding does not search the tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView shareIv;
        private TextView replyTimeTv;
        private TextView noDataMoreTv;
        private TextView articleReviewTv;
        private ImageView commentIv;
        private LinearLayout commentLayout;
        private LinearLayout seeMoreLayout;
        private ImageView moreIv;
        private LinearLayout headerLayout;
        private RelativeLayout reviewItemLayout;
        private TextView reviewTypeTv;
        private TextView reviewAllTv;
        private ImageView rightIv;
        private LinearLayout sortLayout;
        private TextView comprehensiveTv;
        private TextView timeSortTv;
        private RelativeLayout topLayout;
        private CircleImageView userIconIv;
        private TextView userNameTv;
        private TextView userLevelTv;
        private LinearLayout userBadgeLayout;
        private LinearLayout quoteLayout;
        private View hotDv;
        private View dvContent;
        private View holderView;
        private CircleImageView userIconBgIv;
        private ImageView levelHolderIv;
        private ImageView likeIv;
        private ImageView hateIv;
        private TextView likeHateNumTv;
        private LinearLayout likeAndHateLayout;
        private APngImageView apngIv;
        private View commentBottomDv;
        private LinearLayout rl4Layout;
        private TextView commentTv;
        private ViewGroup bannerContainer;
        private ImageView sortUpIv, sortDownIv; // 上下箭头

        public ViewHolder(View view) {
            super(view);
            holderView = view.findViewById(R.id.holderView);
            shareIv = view.findViewById(R.id.shareIv);
            timeSortTv = view.findViewById(R.id.timeSortTv);
            comprehensiveTv = view.findViewById(R.id.comprehensiveTv);
            headerLayout = view.findViewById(R.id.headerLayout);
            apngIv = view.findViewById(R.id.apngIv);
            commentTv = view.findViewById(R.id.commentTv);
            likeAndHateLayout = view.findViewById(R.id.like_and_hate_ll);
            hotDv = view.findViewById(R.id.hotDv);
            commentIv = view.findViewById(R.id.commentIv);
            dvContent = view.findViewById(R.id.dvContent);
            commentBottomDv = view.findViewById(R.id.comment_bottom_dv);
            levelHolderIv = view.findViewById(R.id.levelHolderIv);
            bannerContainer = view.findViewById(R.id.bannerContainer);
            sortLayout = view.findViewById(R.id.llSort);
            sortUpIv = view.findViewById(R.id.ivSortUp);
            sortDownIv = view.findViewById(R.id.ivSortDown);
            reviewItemLayout = view.findViewById(R.id.review_item_rl);
            reviewTypeTv = view.findViewById(R.id.review_type);
            reviewAllTv = view.findViewById(R.id.review_all);
            rightIv = view.findViewById(R.id.right_iv);
            userIconBgIv = view.findViewById(R.id.user_icon_bg);
            userIconIv = view.findViewById(R.id.user_icon);
            userNameTv = view.findViewById(R.id.user_name);
            userBadgeLayout = view.findViewById(R.id.user_bage_ll);

            userLevelTv = view.findViewById(R.id.user_level);
            articleReviewTv = view.findViewById(R.id.article_review);
            rl4Layout = view.findViewById(R.id.rl4);
            topLayout = view.findViewById(R.id.top_ll);
            quoteLayout = view.findViewById(R.id.article_review_quote);
            moreIv = view.findViewById(R.id.more_iv);
            hateIv = view.findViewById(R.id.hateIv);
            likeIv = view.findViewById(R.id.likeIv);
            likeHateNumTv = view.findViewById(R.id.likeHateNumTv);
            seeMoreLayout = view.findViewById(R.id.see_more_review);
            replyTimeTv = view.findViewById(R.id.replyTimeTv);
            noDataMoreTv = view.findViewById(R.id.no_data_more);
            commentLayout = view.findViewById(R.id.commentLlayOne);
            // The share icon starts hidden; bindCommentActions still subscribes its clicks, which
            // only matter if it is shown again.
            shareIv.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the display preferences once and seeds the list with the spacer, so getItemCount is 1
     * before any comments arrive.
     */
    public ListArticleReviewItemNewAdapter(Context context, RequestManager glide, LocalDataStore footerListener, String king, int bookId) {
        this.context = context;
        this.glide = glide;
        this.holderBean = new HolderViewBean();
        prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        screenWidth = ScreenUtils.getWindowWidth(context);
        nightMode = prefs.getBoolean("isNight", false);
        // Read here rather than at bind time, so changing the preference later affects only new
        // adapters.
        refreshHolderBean = prefs.getBoolean("xfad_show", true);
        getContext = prefs.getBoolean("ShowArticleImg", true);
        gson = new Gson();
        this.footerListener = footerListener;
        // Starts with the spacer as the only item; setItems later moves it after the comments.
        items.clear();
        items.add(holderBean);
    }

    /**
     * Returns the live list rather than a copy, so changes made by the caller reach the adapter
     * without any notify call.
     */
    public List getItems() {
        return items;
    }

    @Override
    public void onClick(View v) {

    }

    public void setActionListener(CommentActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setSwapColors(boolean swapColors) {
        this.swapColors = swapColors;
    }

    public void setPostList(BBSPostListJson postList) {
        this.postList = postList;
    }

    public void setReplyListener(CommentEventListener replyListener) {
        this.replyListener = replyListener;
    }

    public void setSortListener(SortChangeListener listener) {
        this.sortListener = listener;
    }

    /**
     * Copies the edited content, at-user JSON and image string into the main comment at that
     * position, normalising the image separators with the same helper addReplyLocally uses, then
     * refreshes only that row.
     */
    public void updateEditedComment(ResiveArticleReviewBean resiveArticleReviewBean, int adapterPosition) {
        if (resiveArticleReviewBean == null) return;
        // Only positions 0..size-1 that hold a CommentBeanJson are updated; anything else is
        // ignored.
        if (adapterPosition<0)return;
        if (adapterPosition >= items.size()) return;
        if (items.get(adapterPosition) == null) {
            return;
        }
        // The spacer or any other non-comment entry at that position makes the call a no-op.
        if (!(items.get(adapterPosition) instanceof CommentBeanJson)) return;
        CommentBeanJson itemComment = (CommentBeanJson) items.get(adapterPosition);
        // When the main comment or its inner comment is missing, nothing is copied but the row is
        // still refreshed.
        if (null != itemComment.getMain_comment()){
            if (null != itemComment.getMain_comment().getComment()){
                itemComment.getMain_comment().getComment().setAt_users_json(resiveArticleReviewBean.getAtUsers());
                itemComment.getMain_comment().getComment().setContent(resiveArticleReviewBean.getContent());
                itemComment.getMain_comment().getComment().setImgs(AppUtils.normalizeImageSeparators(resiveArticleReviewBean.getRemark()));
            }
        }
        notifyItemChanged(adapterPosition);
    }

    /**
     * 仅通知指定项刷新
     */
    public void notifyItemSafely(int adapterPosition) {
        try {
            notifyItemChanged(adapterPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a vote on one reply of the comment at commentPosition: action 0 likes, 1 dislikes
     * and any other value revokes. Example for action 0 on a reply with like 4 and hate 2: hate
     * drops to 1, like rises to 5 and the stored action becomes 1.
     */
    public void updateReplyAction(int commentPosition, int replyId, int action) {
        if (items.get(commentPosition) == null) return;
        if (!(items.get(commentPosition) instanceof CommentBeanJson)) return;
        CommentBeanJson commentBeanJson = (CommentBeanJson) items.get(commentPosition);
        if (commentBeanJson == null) return;
        if (commentBeanJson.getMain_comment() == null) return;
        List<ReplyBean> replyBeanList = commentBeanJson.getReply_comments();
        if (EmptyUtils.isEmptyList(replyBeanList)) return;
        // 记录，确保界面重新绑定后仍能播放一次动画
        replyLikePosition = commentPosition;
        replyCommentId = replyId;
        for (int i = 0; i < replyBeanList.size(); i++) {
            ReplyBean replyBeanJson = replyBeanList.get(i);
            if (replyBeanJson == null) continue;
            if (replyBeanJson.getComment() == null) continue;
            // Only the first reply with a matching id is changed, because the loop breaks right
            // after it.
            if (replyBeanJson.getComment().getId() == replyId) {
                if (action == 0) {
                    if (replyBeanJson.getComment().getHate_num() > 0)
                        replyBeanJson.getComment().setHate_num(replyBeanJson.getComment().getHate_num() - 1);
                    replyBeanJson.getComment().setLike_num(replyBeanJson.getComment().getLike_num() + 1);
                    replyBeanJson.setAction(1);
                } else if (action == 1) {
                    if (replyBeanJson.getComment().getLike_num() > 0)
                        replyBeanJson.getComment().setLike_num(replyBeanJson.getComment().getLike_num() - 1);
                    replyBeanJson.getComment().setHate_num(replyBeanJson.getComment().getHate_num() + 1);
                    replyBeanJson.setAction(2);
                } else {
                    if (replyBeanJson.getAction() == 1) {
                        replyBeanJson.getComment().setLike_num(replyBeanJson.getComment().getLike_num() - 1);
                    } else if (replyBeanJson.getAction() == 2) {
                        replyBeanJson.getComment().setHate_num(replyBeanJson.getComment().getHate_num() - 1);
                    }
                    replyBeanJson.setAction(0);
                }
                break;
            }
        }
        // Replies are child views inside the comment row rather than adapter items, so the whole
        // parent row is refreshed.
        notifyItemChanged(commentPosition);
    }

    /**
     * Shows a comment as deleted by replacing its text with the this_comment_delete string,
     * clearing its images and setting visible to 0, which onBindViewHolder turns into the
     * comment_has_deleted text with no image row. A wrong item type, a bad position or a missing
     * inner comment is caught and logged.
     */
    public void markCommentDeleted(int position) {
        try {
            ((CommentBeanJson) items.get(position)).getMain_comment().getComment().setContent(context.getString(R.string.this_comment_delete));
            ((CommentBeanJson) items.get(position)).getMain_comment().getComment().setImgs("");
            ((CommentBeanJson) items.get(position)).getMain_comment().getComment().setVisible(0);
            notifyItemChanged(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新本地回复列表
     * 当用户发表回复/评论后直接刷新
     */
    public void addReplyLocally(int commentPosition, CommentPlusBean commentPlusBean) {
        if (commentPosition >= items.size()) return;
        if (commentPlusBean == null || commentPlusBean.getComment() == null) return;
        if (items.get(commentPosition) == null) return;
        if (!(items.get(commentPosition) instanceof CommentBeanJson))
            return;
        CommentBeanJson commentBeanJson = (CommentBeanJson) items.get(commentPosition);
        ReplyBean replyBeanJson = new ReplyBean();
        UserBean userLocal = commentPlusBean.getUser();
        if (null != userLocal) {
            userLocal.setBadge_json(userLocal.getBadge_json());
        }
        replyBeanJson.setUser(userLocal);
        CommentBean commentPlus = commentPlusBean.getComment();
        BBSPostBean replyComment = new BBSPostBean();
        replyComment.setId(commentPlus.getId());
        String images = commentPlus.getRemark();
        images = AppUtils.normalizeImageSeparators(images);
        replyComment.setImgs(images);
        replyComment.setContent(commentPlus.getContent());
        replyComment.setCreated(commentPlus.getCreated());
        replyComment.setAt_users_json(commentPlus.getAtUsers());
        replyComment.setSource_id(commentPlus.getArticle());
        replyComment.setReceiver_name(commentPlus.getSomeoneName());
        replyComment.setReceiver_id(commentPlus.getSomeone());
        replyBeanJson.setComment(replyComment);
        List<ReplyBean> replyBeanList = commentBeanJson.getReply_comments();
        // New replies go to index 0, so the latest reply is listed first; a null or empty list is
        // replaced by a new one-element list.
        if (!EmptyUtils.isEmptyList(replyBeanList)) {
            replyBeanList.add(0, replyBeanJson);
        } else {
            List<ReplyBean> localHateList = new ArrayList<>();
            localHateList.add(replyBeanJson);
            commentBeanJson.setReply_comments(localHateList);
        }
        notifyItemChanged(commentPosition);
    }

    @Override
    public int getItemViewType(int position) {
        if (EmptyUtils.isEmptyList(items)) {
            return super.getItemViewType(position);
        }
        if (items.get(position) == null) {
            return super.getItemViewType(position);
        }
        return (items.get(position) instanceof HolderViewBean) ? VIEW_TYPE_HOLDER : VIEW_TYPE_COMMENT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;

        if (viewType == VIEW_TYPE_COMMENT) {
            view = LayoutInflater.from(context).inflate(R.layout.list_article_review_item_new, null);
            return new ViewHolder(view);
        }

        view = LayoutInflater.from(context).inflate(R.layout.item_hoder_view, null);
        return new HoderVH(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder1, int position) {
        if (getItemViewType(position) == VIEW_TYPE_COMMENT) {
            CommentBeanJson mainCommentJBean = ((CommentBeanJson) items.get(position));
            // Kept in a field so clearBanner can reach the banner container of the latest bound
            // row.
            holder = (ViewHolder) holder1;
            holder.userNameTv.setMaxWidth(screenWidth / 2);
            // The name width above is set first; everything else on the row depends on postList
            // counts and is skipped while it is null.
            if (postList == null) return;
            // The first row carries the list header in one of three forms: hot comments with their
            // count, all comments with the sort toggle, or no header when both lists are empty.
            if (position == 0) {
                if (!EmptyUtils.isEmptyList(postList.getHot_comments())) {
                    holder.headerLayout.setVisibility(View.VISIBLE);
                    holder.bannerContainer.setVisibility(View.GONE);
                    holder.reviewTypeTv.setVisibility(View.VISIBLE);
                    holder.topLayout.setVisibility(View.VISIBLE);
                    holder.reviewAllTv.setVisibility(View.VISIBLE);
                    holder.rightIv.setVisibility(View.GONE);
                    holder.sortLayout.setVisibility(View.GONE);
                    applyTextColors(holder);
                    // Appends the normal comment count in brackets, e.g. 12 normal comments give
                    // the label followed by "(12)".
                    holder.reviewAllTv.setText(context.getString(R.string.examine_new_reply_topic) + "(" + postList.getNormal_comments().size() + ")");
                    holder.reviewAllTv.setTextColor(context.getResources().getColor(R.color.color_1380f0));
                    holder.reviewAllTv.setTypeface(Typeface.DEFAULT_BOLD);
                    holder.reviewAllTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
                    holder.reviewTypeTv.setText(context.getString(R.string.hot_comments)+ "(" + postList.getHot_comments().size() + ")");
                    // 绑定排序按钮
                    bindSortClicks(holder);
                } else if (!EmptyUtils.isEmptyList(postList.getNormal_comments())) {
                    holder.headerLayout.setVisibility(View.VISIBLE);
                    holder.bannerContainer.setVisibility(View.GONE);
                    holder.reviewTypeTv.setVisibility(View.VISIBLE);
                    holder.topLayout.setVisibility(View.VISIBLE);
                    holder.reviewTypeTv.setText(R.string.all_comments);
                    holder.sortLayout.setVisibility(View.VISIBLE);
                    holder.reviewAllTv.setVisibility(View.VISIBLE);
                    holder.rightIv.setVisibility(View.GONE);
                    applyTextColors(holder);
                    updateSortHeader(holder);
                    // 绑定排序按钮
                    bindSortClicks(holder);
                } else {
                    holder.headerLayout.setVisibility(View.GONE);
                    holder.bannerContainer.setVisibility(View.GONE);
                    holder.reviewTypeTv.setVisibility(View.GONE);
                    holder.topLayout.setVisibility(View.GONE);
                    holder.reviewAllTv.setVisibility(View.GONE);
                    holder.rightIv.setVisibility(View.GONE);
                    holder.sortLayout.setVisibility(View.GONE);
                }
            } else {
                // The first row after the hot block opens the all-comments section. Example: with
                // 3 hot comments at positions 0 to 2, position 3 gets the all-comments title, sort
                // toggle and, if the preference allows, the banner.
                if (!EmptyUtils.isEmptyList(postList.getHot_comments())
                        && !EmptyUtils.isEmptyList(postList.getNormal_comments())
                        && position == postList.getHot_comments().size()) {
                    holder.headerLayout.setVisibility(View.GONE);
                    holder.reviewTypeTv.setVisibility(View.VISIBLE);
                    holder.topLayout.setVisibility(View.VISIBLE);
                    holder.reviewTypeTv.setText(R.string.all_comments);
                    holder.reviewAllTv.setVisibility(View.VISIBLE);
                    holder.rightIv.setVisibility(View.GONE);
                    holder.sortLayout.setVisibility(View.VISIBLE);
                    holder.bannerContainer.setVisibility(View.VISIBLE);
                    if (!refreshHolderBean) {
                        holder.bannerContainer.setVisibility(View.GONE);
                    }
                    updateSortHeader(holder);
                    // 绑定排序按钮
                    bindSortClicks(holder);
                } else {
                    holder.headerLayout.setVisibility(View.GONE);
                    holder.bannerContainer.setVisibility(View.GONE);
                    holder.reviewTypeTv.setVisibility(View.GONE);
                    holder.topLayout.setVisibility(View.GONE);
                    holder.reviewAllTv.setVisibility(View.GONE);
                    holder.rightIv.setVisibility(View.GONE);
                    holder.sortLayout.setVisibility(View.GONE);
                }
            }
            // The last hot comment gets the section divider instead of the normal content divider;
            // with 3 hot comments that is position 2.
            if (!EmptyUtils.isEmptyList(postList.getHot_comments())
                    && !EmptyUtils.isEmptyList(postList.getNormal_comments())
                    && position == postList.getHot_comments().size() - 1) {
                holder.hotDv.setVisibility(View.VISIBLE);
                holder.dvContent.setVisibility(View.GONE);
            } else {
                holder.hotDv.setVisibility(View.GONE);
                holder.dvContent.setVisibility(View.VISIBLE);
            }
            // The holder view inside a comment row is shown only when that comment is the last
            // entry of items.
            if (!EmptyUtils.isEmptyList(items)) {
                if (position == items.size() - 1) {
                    holder.holderView.setVisibility(View.VISIBLE);
                } else holder.holderView.setVisibility(View.GONE);
            } else holder.holderView.setVisibility(View.GONE);
            holder.moreIv.setVisibility(View.VISIBLE);
            // Avatars load only when article images are enabled or Wi-Fi is connected; otherwise
            // the noavatar drawable is shown.
            if (!getContext && !NetworkUtils.isWifiConnected(context)) {
                holder.userIconIv.setImageResource(R.drawable.noavatar);
            } else {
                GlideUtils.loadAvatarNoAnim(
                        holder.userIconIv,
                        mainCommentJBean.getMain_comment().getUser() != null ? mainCommentJBean.getMain_comment().getUser().getHead() : "",0,nightMode);
            }

            holder.userNameTv.setTypeface(Typeface.DEFAULT);
            holder.userLevelTv.setTypeface(Typeface.DEFAULT);

            // Level, border and name colour are bound only when the main comment has a user.
            if (mainCommentJBean.getMain_comment().getUser() != null) {
                // 等级与徽标（统一处理）
                AppUtils.bindLevelBadge(
                        context,
                        glide,
                        footerListener,
                        mainCommentJBean.getMain_comment().getUser().getCredits(),
                        holder.userLevelTv,
                        holder.levelHolderIv
                );
                holder.userIconBgIv.setImageResource(R.drawable.nav_default_icon_bg);
                holder.userNameTv.setText(mainCommentJBean.getMain_comment().getUser().getUsername());
                // Badge JSON is parsed on each bind; when it is empty the badge row is cleared and
                // the name takes the night or day default colour.
                if (!TextUtils.isEmpty(mainCommentJBean.getMain_comment().getUser().getBadge_json())) {
                    BadgeUrlJson badgeUrlJson = new Gson().fromJson(mainCommentJBean.getMain_comment().getUser().getBadge_json(), BadgeUrlJson.class);
                    bindBadge(holder, badgeUrlJson,
                            mainCommentJBean.getMain_comment().getUser().getUsername());
                } else {
                    holder.userBadgeLayout.removeAllViews();
                    if (nightMode) {
                        holder.userNameTv.setTextColor(context.getResources().getColor(R.color.color_6e6e6e));
                    } else {
                        holder.userNameTv.setTextColor(context.getResources().getColor(R.color.color_525252));
                    }
                }
            }
            // 点赞/点踩
            FeedViewHelper.setFireWaterStateWithFlags(context, holder.likeAndHateLayout, holder.likeHateNumTv, holder.likeIv, holder.hateIv,
                    holder.commentBottomDv,
                    mainCommentJBean.getMain_comment().getAction() == 1,
                    mainCommentJBean.getMain_comment().getAction() == 2,
                    mainCommentJBean.getMain_comment().getComment().getLike_num(),
                    mainCommentJBean.getMain_comment().getComment().getHate_num(),
                    nightMode, false);
            // Plays the scale-in animation once on the row marked by updateLikeState, and only
            // when it now holds a like (1) or dislike (2). The marker is cleared after playing so
            // later rebinds do not replay it; after a revoke (action 0) it stays set.
            if (likeAnimPosition == position) {
                if (mainCommentJBean.getMain_comment().getAction() == 1 ||
                        mainCommentJBean.getMain_comment().getAction() == 2) {
                    AnimatorHelper.animateScaleIn(holder.likeAndHateLayout);
                    likeAnimPosition = -1;
                }
            }

            // A visible flag of 0 replaces the text with the comment_has_deleted string; otherwise
            // br tags are turned into newlines before measuring.
            if (mainCommentJBean.getMain_comment().getComment().getVisible() == 0) {
                contentText = context.getString(R.string.comment_has_deleted);
            } else {
                contentText = mainCommentJBean.getMain_comment().getComment().getContent();
                contentText = StringUtils.brToNewline(contentText);
            }
            // Estimates wrapped lines per newline-separated segment as width / (window width -
            // 30dp) + 1, and the int compound assignment truncates after each addition. Example
            // with 1000 px available: a 2500 px segment gives 3.5 so lines becomes 3, then a 400
            // px segment gives 1.4 and lines becomes 4.
            String[] splitContent = contentText.split("\\n");
            int lines = 0;
            for (String textStr : splitContent) {
                lines += (measureTextWidth(holder.articleReviewTv, textStr) / (ScreenUtils.getWindowWidth(context) - ScreenUtils.dp2px(context, 30)) + 1);
            }
            // Above six estimated lines the text is clamped to 6 with a see-more control, unless
            // the bean was already expanded, which keeps it open after a rebind.
            if (lines > 6
                    && !mainCommentJBean.getMain_comment().getComment().isExpand()) {
                holder.seeMoreLayout.setVisibility(View.VISIBLE);
                holder.articleReviewTv.setMaxLines(6);
            } else {
                holder.articleReviewTv.setMaxLines(Integer.MAX_VALUE);
                holder.seeMoreLayout.setVisibility(View.GONE);
            }

            //设置艾特用户
            if (!EmptyUtils.isEmptyString(mainCommentJBean.getMain_comment().getComment().getAt_users_json())) {
                try {
                    List<AtUserBean> atList = gson.fromJson(
                            mainCommentJBean.getMain_comment().getComment().getAt_users_json(),
                            new TypeToken<List<AtUserBean>>() {
                            }.getType());
                    if (!EmptyUtils.isEmptyList(atList)
                            && !EmptyUtils.isEmptyString(contentText)) {
                        AppUtils.setTextWithAtUsers(context, holder.articleReviewTv, contentText,
                                atList, prefs.getBoolean("user_login_state", false), true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Applied to the same contentText after the at-user step, so both work on the text
            // shown.
            FeedViewHelper.setLinkifiedText(holder.articleReviewTv, contentText);
            // A reply count of 0 shows the review label; any other count shows the number itself.
            if (mainCommentJBean.getMain_comment().getComment() != null) {
                holder.commentTv.setText(
                        (mainCommentJBean.getMain_comment().getComment().getReply_num() == 0)
                                ? context.getResources().getString(R.string.review)
                                : String.valueOf(mainCommentJBean.getMain_comment().getComment().getReply_num()));
            } else {
                holder.commentTv.setText(
                        context.getResources().getString(R.string.review));
            }
            // created is in seconds and is multiplied by a long 1000L, because an int product
            // overflows, e.g. 1,700,000,000 × 1000 exceeds the int range.
            holder.replyTimeTv.setText(DateUtils.formatTimeAgoShort(mainCommentJBean.getMain_comment().getComment().getCreated() * 1000L));
            // Recycled rows still hold the previous comment's images, so the row is emptied before
            // deciding whether to show it.
            holder.rl4Layout.removeAllViews();
            // Images show only for comments that are not deleted and whose imgs string yields a
            // non-empty array from AppUtils.splitBacktickImageUrls; the height comes from the
            // comment_img_height dimension.
            if (!EmptyUtils.isEmptyString(mainCommentJBean.getMain_comment().getComment().getImgs()) && mainCommentJBean.getMain_comment().getComment().getVisible() != 0) {
                if (!EmptyUtils.isEmptyArray(AppUtils.splitBacktickImageUrls(mainCommentJBean.getMain_comment().getComment().getImgs()))) {
                    holder.rl4Layout.setVisibility(View.VISIBLE);
                    int targetHeight = (int) context.getResources().getDimension(R.dimen.comment_img_height);
                    AppUtils.addImageRowWithSize(
                            context,
                            holder.rl4Layout,
                            mainCommentJBean.getMain_comment().getComment().getImgs(),
                            targetHeight,
                            glide
                    );
                } else {
                    holder.rl4Layout.setVisibility(View.GONE);
                }
            } else {
                holder.rl4Layout.setVisibility(View.GONE);
            }
            // 绑定回复模块
            bindReplies(holder, mainCommentJBean, position);
            // 绑定主评论交互事件
            bindCommentActions(holder, mainCommentJBean, position);
            // The "no more data" text appears only on the last entry and only while showFooter is
            // set.
            if (position == (items.size() - 1)) {
                if (showFooter) holder.noDataMoreTv.setVisibility(View.VISIBLE);
                else holder.noDataMoreTv.setVisibility(View.GONE);
            } else {
                holder.noDataMoreTv.setVisibility(View.GONE);
            }
            // Applied last so its colours override those set earlier in this bind; in night mode,
            // for example, reviewAllTv ends with color_787878 even after the header branch set
            // color_1380f0.
            applyNightTheme(holder);
        }
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /**
     * Inserts a new comment at index equal to the hot-comment count, i.e. first in the
     * all-comments section, or at 0 with no hot comments; postList's own lists are left as they
     * are. Does nothing while postList is null, and any failure is logged.
     */
    public void addHotComment(CommentBeanJson ctem) {
        try {
            if (postList != null) {
                int position = 0;
                if (!EmptyUtils.isEmptyList(postList.getHot_comments())) {
                    position = postList.getHot_comments().size();
                }
                items.add(position, ctem);
                // Moves the spacer back to the end before the full refresh, so the insert never
                // leaves it in the middle.
                refreshHolderItem();
                this.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public void bindReplies(ViewHolder holder, CommentBeanJson bean, int position) {
        List<ReplyBean> goodC_hot_commentsList = bean.getReply_comments();
        if (!EmptyUtils.isEmptyList(goodC_hot_commentsList)) {
            holder.quoteLayout.removeAllViews();
            holder.quoteLayout.setVisibility(View.VISIBLE);
            holder.quoteLayout.setOnClickListener(v -> openReviewDetailFromReplies(bean, v));
            for (int i = 0; i < goodC_hot_commentsList.size(); i++) {
                View itemChild = LayoutInflater.from(context).inflate(R.layout.layout_comment_reply, null);
                APngImageView apngIv = itemChild.findViewById(R.id.apngIv);
                ImageView userIconIv = itemChild.findViewById(R.id.userIconIv);
                ImageView userIconBgIv = itemChild.findViewById(R.id.userIconBgIv);
                TextView userNameTv = itemChild.findViewById(R.id.commentNameTv);
                ImageView replyIv = itemChild.findViewById(R.id.replyIv);
                TextView commentNameTv = itemChild.findViewById(R.id.replyNameTv);
                ImageView wonderfulTv = itemChild.findViewById(R.id.wonderfulTv);
                TextView reviewContentTv = itemChild.findViewById(R.id.reviewContentTv);
                LinearLayout rl4Layout = itemChild.findViewById(R.id.reviewLlay);
                TextView replyTimeTv = itemChild.findViewById(R.id.replyTimeTv);
                ImageView commentIvById = itemChild.findViewById(R.id.commentIv);
                TextView commentTv = itemChild.findViewById(R.id.commentTv);
                ImageView hateIvById = itemChild.findViewById(R.id.hateIv);
                TextView likeHateNumTv = itemChild.findViewById(R.id.likeHateNumTv);
                ImageView likeIvById = itemChild.findViewById(R.id.likeIv);
                TextView seeMoreTv = itemChild.findViewById(R.id.seeMoreTv);
                View dvOneDv = itemChild.findViewById(R.id.dv_one);
                View commentBottomDv = itemChild.findViewById(R.id.comment_bottom_dv);
                LinearLayout likeAndHateLayout = itemChild.findViewById(R.id.like_and_hate_ll);
                LinearLayout commentLlayOne = itemChild.findViewById(R.id.commentLlayOne);
                View dvBottom = itemChild.findViewById(R.id.dvBottom);
                ImageView shareIvById = itemChild.findViewById(R.id.shareIv);
                // Each child is freshly inflated, so both theme branches set every colour and icon
                // the child needs.
                if (nightMode) {
                    userNameTv.setTextColor(context.getResources().getColor(R.color.color_6e6e6e));
                    commentNameTv.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
                    commentIvById.setImageResource(R.drawable.review_comment_icon_n);
                    reviewContentTv.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
                    replyTimeTv.setTextColor(context.getResources().getColor(R.color.color_787878));
                    likeHateNumTv.setTextColor(context.getResources().getColor(R.color.color_6a));
                    commentTv.setTextColor(context.getResources().getColor(R.color.color_6a));
                    dvOneDv.setBackgroundColor(context.getResources().getColor(R.color.color_323232));
                    dvBottom.setBackgroundColor(context.getResources().getColor(R.color.color_323232));
                    wonderfulTv.setImageResource(R.mipmap.wonderful_night_icon);
                    shareIvById.setImageResource(R.drawable.comment_share_n);
                    commentLlayOne.setBackgroundResource(R.drawable.solid_414141_15);
                } else {
                    shareIvById.setImageResource(R.drawable.comment_share);
                    userNameTv.setTextColor(context.getResources().getColor(R.color.color_525252));
                    commentIvById.setImageResource(R.drawable.review_comment_icon);
                    commentLlayOne.setBackgroundResource(R.drawable.solid_ededed_15);
                    commentNameTv.setTextColor(context.getResources().getColor(R.color.color_52));
                    reviewContentTv.setTextColor(context.getResources().getColor(R.color.color_323232));
                    replyTimeTv.setTextColor(context.getResources().getColor(R.color.color_c5c5c5));
                    commentTv.setTextColor(context.getResources().getColor(R.color.color_afafaf));
                    likeHateNumTv.setTextColor(context.getResources().getColor(R.color.color_afafaf));
                    dvOneDv.setBackgroundColor(context.getResources().getColor(R.color.color_F1F1F1));
                    dvBottom.setBackgroundColor(context.getResources().getColor(R.color.color_F1F1F1));
                    wonderfulTv.setImageResource(R.mipmap.wonderful_icon);
                }
                // The reply share icon is hidden, although its click is still subscribed below.
                shareIvById.setVisibility(View.GONE);
                ReplyBean goodReplyJsonOne = goodC_hot_commentsList.get(i);
                BBSPostBean bean1 = goodC_hot_commentsList.get(i).getComment();
                UserBean su = goodReplyJsonOne.getUser();
                // Without a user the reply shows a fixed fallback name and gets no profile click
                // listeners, which is fine because the child view is new.
                if (su != null) {
                    userNameTv.setText(AppUtils.truncateTitle(su.getUsername()));
                    GlideUtils.loadAvatarNoAnim(userIconIv, su.getHead(),0,nightMode);
                    if (!TextUtils.isEmpty(su.getBadge_json())) {
                        BadgeUrlJson badgeUrlJson = new Gson().fromJson(su.getBadge_json(), BadgeUrlJson.class);
                        if (!EmptyUtils.isNull(badgeUrlJson)) {
                            if (!EmptyUtils.isEmptyString(badgeUrlJson.getBorder())) {
                                GlideUtils.loadWithErrorRes(glide, userIconBgIv, badgeUrlJson.getBorder(), R.drawable.nav_default_icon_bg);
                            } else {
                                userIconBgIv.setImageResource(R.drawable.nav_default_icon_bg);
                            }
                        } else {
                            userIconBgIv.setImageResource(R.drawable.nav_default_icon_bg);
                        }
                        if (!EmptyUtils.isNull(badgeUrlJson) && !TextUtils.isEmpty(badgeUrlJson.getColor())) {
                            // The badge colour overrides the theme colour set above;
                            // Color.parseColor throws IllegalArgumentException for a string it
                            // cannot parse.
                            userNameTv.setTextColor(Color.parseColor(badgeUrlJson.getColor()));
                        }
                    }
                    userIconBgIv.setOnClickListener(v -> onUserIconClick(su, v));
                    userNameTv.setOnClickListener(v -> onUserNameClick(su, v));
                } else {
                    userNameTv.setText("匿名用户");
                }
                // A receiver id above 0 marks a reply to someone, so the arrow and the receiver's
                // name are shown and the name opens that profile.
                if (bean1.getReceiver_id() > 0) {
                    replyIv.setVisibility(View.VISIBLE);
                    commentNameTv.setText(AppUtils.truncateTitle(bean1.getReceiver_name()));
                    commentNameTv.setOnClickListener(v -> onReceiverClick(bean1, v));
                } else {
                    replyIv.setVisibility(View.GONE);
                }
                commentTv.setText((bean1.getReply_num() == 0) ? context.getResources().getString(R.string.review): String.valueOf(bean1.getReply_num()));
                String content1 = StringUtils.brToSpace(bean1.getContent());
                // Replies longer than 63 characters are cut to their first 64 and get "..." added;
                // a 100-character reply shows as 67 characters.
                if (content1.length()>63){
                    content1=content1.substring(0,64);
                    content1+="...";
                }

                // At-user spans are built on the truncated text, after which setLinkifiedText is
                // applied to the same text.
                SpannableString spannableString = new SpannableString(content1);
                //设置艾特
                AppUtils.linkAtUsersFromJson(context, gson, bean1.getAt_users_json(), content1, spannableString);
                reviewContentTv.setText(spannableString);
                reviewContentTv.setMovementMethod(LinkMovementMethod.getInstance());
                FeedViewHelper.setLinkifiedText(reviewContentTv, content1);
                AppUtils.subscribeThrottledClick(shareIvById,
                        value -> onShareClick(bean, goodReplyJsonOne, value));
                // The lambda below needs an effectively final copy of the truncated text.
                String finalContent = content1;
                // Long press copies the truncated text shown, not the full reply.
                reviewContentTv.setOnLongClickListener(v -> onTextLongClick(finalContent, v));
                reviewContentTv.setOnClickListener(v -> openReviewDetail(bean, v));
                // Cleared before the image check and cleared again inside it; image rows go
                // through AppUtils.addCommentImages here rather than the sized helper used for the
                // main comment.
                rl4Layout.removeAllViews();
                if (!EmptyUtils.isEmptyString(bean1.getImgs())) {
                    if (!EmptyUtils.isEmptyArray(AppUtils.splitBacktickImageUrls(bean1.getImgs()))) {
                        rl4Layout.setVisibility(View.VISIBLE);
                        rl4Layout.removeAllViews();
                        AppUtils.addCommentImages(
                                context,
                                rl4Layout,
                                bean1.getImgs(),
                                glide);
                    } else {
                        rl4Layout.setVisibility(View.GONE);
                    }
                } else {
                    rl4Layout.setVisibility(View.GONE);
                }
                replyTimeTv.setText(DateUtils.formatTimeAgoShort(bean1.getCreated() * 1000L));
                FeedViewHelper.setFireWaterStateWithFlags(context, likeAndHateLayout, likeHateNumTv, likeIvById, hateIvById,
                        commentBottomDv,
                        goodReplyJsonOne.getAction() == 1,
                        goodReplyJsonOne.getAction() == 2,
                        bean1.getLike_num(), bean1.getHate_num(), nightMode, true);
                // Animates only the reply whose parent position and id both match the markers set
                // by updateReplyAction, and only if it now holds a like or dislike; both markers
                // are cleared so the animation plays once.
                if (replyLikePosition == position &&
                        replyCommentId == bean1.getId()) {
                    if (goodReplyJsonOne.getAction() == 1 || goodReplyJsonOne.getAction() == 2) {
                        replyLikePosition = -1;
                        replyCommentId = -1;
                        AnimatorHelper.animateScaleIn(likeAndHateLayout);
                    }
                }

                // Only the last reply row can show the "see other replies" link, with a count
                // taken from that reply's own reply_num minus 3; a reply_num of 7 shows 4.
                if (i == (goodC_hot_commentsList.size() - 1)) {
                    if (bean1.getReply_num() > 3) {
                        seeMoreTv.setVisibility(View.VISIBLE);
                        dvOneDv.setVisibility(View.VISIBLE);
                        seeMoreTv.setText(context.getString(R.string.look_other_reply) + (bean1.getReply_num() - 3) + context.getString(R.string.tiao) + context.getString(R.string.comment));
                        seeMoreTv.setOnClickListener(v -> openMoreReplies(bean1, bean, v));
                    } else {
                        dvOneDv.setVisibility(View.INVISIBLE);
                        seeMoreTv.setVisibility(View.GONE);
                    }
                } else {
                    seeMoreTv.setVisibility(View.GONE);
                    dvOneDv.setVisibility(View.VISIBLE);
                }
                // The like icon and the count both report isToggleLike true and the hate icon
                // reports false, each passing the reply's current action and the parent position.
                likeIvById.setOnClickListener(v -> onReplyLikeClick(goodReplyJsonOne, position, v));
                likeHateNumTv.setOnClickListener(v -> onReplyDislikeClick(goodReplyJsonOne, position, v));
                hateIvById.setOnClickListener(v -> onReplyRevokeClick(goodReplyJsonOne, position, v));
                // Tapping a reply row asks the host to reply to that specific reply.
                commentLlayOne.setOnClickListener(v -> onReplyToUser(bean, bean1, goodReplyJsonOne, position, v));
                holder.quoteLayout.addView(itemChild);
            }
        } else {
            // With no replies the block is hidden; its old children are not removed here and are
            // only replaced on the next bind that has replies.
            holder.quoteLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定排序按钮（最新/最热）点击
     */
    private void bindSortClicks(ViewHolder holder) {
        RxView.clicks(holder.timeSortTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> onCreatedSort(unit));

        RxView.clicks(holder.comprehensiveTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> onHotSort(unit));
    }

    /**
     * Asks the host to sort by creation time and clears every animation marker, since positions
     * change once the list is re-sorted.
     */
    private void onCreatedSort(Unit unit) throws Throwable {
        // 切换到按时间排序
        sortListener.onSortChanged("created");
        replyCommentId = -1;
        replyLikePosition = -1;
        likeAnimPosition = -1;
    }

    /**
     * Asks the host to sort by "hot" and clears the animation markers for the same reason as the
     * time sort.
     */
    private void onHotSort(Unit unit) throws Throwable {
        // 切换到热点/综合
        sortListener.onSortChanged("hot");
        replyCommentId = -1;
        replyLikePosition = -1;
        likeAnimPosition = -1;
    }

    /**
     * Wires every tap on the main comment row; the listeners capture this bind's bean and
     * position, so each rebind replaces them.
     */
    private void bindCommentActions(ViewHolder holder, CommentBeanJson bean, int position) {
        AppUtils.subscribeThrottledClick(holder.shareIv,
                unit -> onCommentContentClick(bean, unit));

        holder.seeMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the expand flag on the bean so the next bind skips the six-line clamp for
                // this comment.
                holder.articleReviewTv.setMaxLines(Integer.MAX_VALUE);
                holder.seeMoreLayout.setVisibility(View.GONE);
                bean.getMain_comment().getComment().setExpand(true);
            }
        });
        holder.articleReviewTv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Highlights in red, copies the text currently shown, shows a toast and then
                // restores the translucent highlight; returning true consumes the long press so no
                // click follows.
                if (v instanceof TextView) {
                    ((TextView) v).setHighlightColor(
                            context.getResources().getColor(R.color.red)
                    );
                }
                AppUtils.copyToClipboardLegacy(context, holder.articleReviewTv.getText().toString());
                ToastUtils.showToastMessage(context, context.getString(R.string.word_has_copy));
                ((TextView) v).setHighlightColor(
                        context.getResources().getColor(R.color.color_22000000)
                );
                return true;
            }
        });
        holder.userIconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing user or an id of 0 or less shows a toast instead of opening a profile.
                if (bean.getMain_comment().getUser() == null || bean.getMain_comment().getUser().getId() <= 0) {
                    ToastUtils.showToastMessage(context, context.getString(R.string.user_has_be_catch));
                    return;
                }
                openUserHomePage(bean.getMain_comment().getUser().getId());
            }
        });
        holder.userNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.getMain_comment().getUser() == null || bean.getMain_comment().getUser().getId() <= 0) {
                    ToastUtils.showToastMessage(context, context.getString(R.string.user_has_be_catch));
                    return;
                }
                openUserHomePage(bean.getMain_comment().getUser().getId());
            }
        });
        // The hate icon reports isToggleLike false and stores the row position as a string tag on
        // the icon.
        holder.hateIv.setOnClickListener(v -> onHateClick(bean, position, holder, v));
        holder.commentLayout.setOnClickListener(v -> onReplyClick(position, bean, v));
        holder.moreIv.setOnClickListener(v -> onOpenReplies(bean, position, v));
        // Text taps are throttled to one per second and open the detail screen only for comments
        // that have replies.
        AppUtils.setOneSecondClickThrottle(holder.articleReviewTv, e -> {
            openDetailIfReplied(bean, e);
        });
        // Like icon and vote count both report isToggleLike true for the main comment.
        holder.likeIv.setOnClickListener(v -> onLikeClick(bean, position, v));
        holder.likeHateNumTv.setOnClickListener(v -> onPraiseClick(bean, position, v));
        holder.likeHateNumTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onCommentVote(bean.getMain_comment().getComment().getId(), true, bean, position);
            }
        });
    }


    /**
     * Opens ArticleReviewDetailActivity with the main comment id, returning early when the main
     * comment or its inner comment is missing or when it has no replies.
     */
    private void openDetailIfReplied(CommentBeanJson bean,Object e) throws Throwable {
        if (bean.getMain_comment() == null) return;
        if (bean.getMain_comment().getComment() == null) return;
        if (bean.getMain_comment().getComment().getReply_num() == 0)
            return;
        Intent intent = new Intent(context, ArticleReviewDetailActivity.class);
        intent.putExtra("commentId", bean.getMain_comment().getComment().getId());
        context.startActivity(intent);
    }

    private void onHateClick(CommentBeanJson bean, int position, ViewHolder holder, View v) {
        actionListener.onCommentVote(bean.getMain_comment().getComment().getId(), false, bean, position);
        holder.hateIv.setTag(String.valueOf(position));
    }

    private void onPraiseClick(CommentBeanJson bean, int position, View v) {
        if (bean.getMain_comment().getAction() == 1) {
            // 已点赞则取消
            actionListener.onCommentVote(bean.getMain_comment().getComment().getId(), true, bean, position);
        } else {
            actionListener.onCommentVote(bean.getMain_comment().getComment().getId(), true, bean, position);
        }
    }

    private void onLikeClick(CommentBeanJson bean, int position, View v) {
        if (bean.getMain_comment().getAction() == 1) {
            actionListener.onCommentVote(bean.getMain_comment().getComment().getId(), true, bean, position);
        } else {
            actionListener.onCommentVote(bean.getMain_comment().getComment().getId(), true, bean, position);
        }
    }

    /**
     * Opens the main comment's detail screen from the reply block; comments with a reply count of
     * 0 are ignored.
     */
    private void openReviewDetailFromReplies(CommentBeanJson bean, View o1) {
        // 点击回复区域，进入主评论详情页
        if (bean.getMain_comment().getComment().getReply_num() == 0) {
            return;
        }
        Intent intent = new Intent(context, ArticleReviewDetailActivity.class);
        intent.putExtra("commentId", bean.getMain_comment().getComment().getId());
        context.startActivity(intent);
    }

    /**
     * Highlights one sort tab. With swapColors false in day mode, the comprehensive tab gets
     * color_52 and the time tab color_cbcbcb; in night mode they get color_9b9b9b and color_52.
     * swapColors true exchanges the two tabs.
     */
    private void applyTextColors(ViewHolder h) {
        if (swapColors) {
            h.comprehensiveTv.setTextColor(ContextCompat.getColor(context, nightMode ? R.color.color_52 : R.color.color_cbcbcb));
            h.timeSortTv.setTextColor(ContextCompat.getColor(context, !nightMode ? R.color.color_52 : R.color.color_9b9b9b));
        } else {
            h.comprehensiveTv.setTextColor(ContextCompat.getColor(context, !nightMode ? R.color.color_52 : R.color.color_9b9b9b));
            h.timeSortTv.setTextColor(ContextCompat.getColor(context, nightMode ? R.color.color_52 : R.color.color_cbcbcb));
        }
    }

    /**
     * Sets the sort label, arrow images and label colour from descSort and the theme. The typeface
     * and 11dip size are reset because the hot-header branch sets reviewAllTv to bold 14dip and
     * the view may be recycled.
     */
    private void updateSortHeader(ViewHolder h) {
        if (descSort) {
            if (nightMode) {
                h.reviewAllTv.setTextColor(context.getResources().getColor(R.color.color_D8D8D8));
                h.sortDownIv.setImageResource(R.drawable.sort_down_select_n);
                h.sortUpIv.setImageResource(R.drawable.sort_up_normal_n);
            } else {
                h.reviewAllTv.setTextColor(context.getResources().getColor(R.color.color_525252));
                h.sortDownIv.setImageResource(R.drawable.sort_down_select);
                h.sortUpIv.setImageResource(R.drawable.sort_up_normal);
            }
            h.reviewAllTv.setText(context.getString(R.string.desc));
        } else {
            if (nightMode) {
                h.reviewAllTv.setTextColor(context.getResources().getColor(R.color.color_D8D8D8));
                h.sortDownIv.setImageResource(R.drawable.sort_down_normal_n);
                h.sortUpIv.setImageResource(R.drawable.sort_up_select_n);
            } else {
                h.reviewAllTv.setTextColor(context.getResources().getColor(R.color.color_525252));
                h.sortDownIv.setImageResource(R.drawable.sort_down_normal_n);
                h.sortUpIv.setImageResource(R.drawable.sort_up_select);
            }
            h.reviewAllTv.setText(context.getString(R.string.sec));
        }
        h.reviewAllTv.setTypeface(Typeface.DEFAULT);
        h.reviewAllTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,11);
    }
    /**
     * Opens the profile of a reply's author; openUserHomePage asks for login first when needed.
     */
    private void onUserIconClick(UserBean su, View v) {
        openUserHomePage(su.getId());
    }

    /**
     * List.remove(Object) drops the first equal entry and the spacer is appended again, so it ends
     * up last. Example: [C, A, B, H] stays [C, A, B, H], while a list [A, B] from setItems becomes
     * [A, B, H].
     */
    private void refreshHolderItem() {
        if (!EmptyUtils.isEmptyList(items)) {
            items.remove(holderBean);
        }
        items.add(holderBean);
    }

    /**
     * Reports the main comment id, bean and position to the host for the more menu.
     */
    private void onOpenReplies(CommentBeanJson bean, int position, View v) {
        actionListener.onMoreClick(bean.getMain_comment().getComment().getId(), bean, position);
    }

    /**
     * Replying requires the login flag; without it the login screen opens and nothing is sent to
     * the host.
     */
    private void onReplyClick(int position, CommentBeanJson bean, View v) {
        if (prefs.getBoolean("user_login_state", false)) {
            int someone = -1;
            if (!EmptyUtils.isEmptyList(postList.getHot_comments())) {
                // The reply target is the id of the comment just above this one. Example: with 3
                // hot comments, position 5 uses items[4], while positions up to 3 keep -1. Without
                // hot comments, any position above 1 takes it from the previous item.
                if (position > postList.getHot_comments().size()) {
                    if (items.get(position - 1) instanceof CommentBeanJson) {
                        CommentBeanJson someoneBean = (CommentBeanJson) items.get(position - 1);
                        someone = someoneBean.getMain_comment().getComment().getId();
                    }
                }
            } else {
                if (position > 1) {
                    if (items.get(position - 1) instanceof CommentBeanJson) {
                        CommentBeanJson someoneBean = (CommentBeanJson) items.get(position - 1);
                        someone = someoneBean.getMain_comment().getComment().getId();
                    }
                }
            }
            // someone stays -1 when the row above is not a comment or the position is within the
            // hot block or at its start.
            actionListener.onReplyComment(bean, position, someone);
        } else {
            UserManager.getInstance().openLoginDefault(context);
        }
    }

    private void onUserNameClick(UserBean su, View v) {
        openUserHomePage(su.getId());
    }

    private void onReceiverClick(BBSPostBean bean1, View v) {
        openUserHomePage(bean1.getReceiver_id());
    }

    /**
     * Forwards a reply with isComment 1; onCommentContentClick uses 0 and no reply for the main
     * comment. Both do nothing while replyListener is null.
     */
    private void onShareClick(CommentBeanJson bean, ReplyBean bean2, Object aVoid) throws Throwable {
        if (replyListener != null)
            replyListener.onCommentClick(bean.getMain_comment(), bean2, 1);
    }

    /**
     * Tags the view with "Click", shows the had_copy toast, copies the given text and resets the
     * highlight colour; returning true consumes the long press.
     */
    private boolean onTextLongClick(String content, View v) {
        v.setTag("Click");
        if (v instanceof TextView) {
            ((TextView) v).setHighlightColor(
                    context.getResources().getColor(R.color.red)
            );
        }
        ToastUtils.showToastMessage(context, context.getString(R.string.had_copy));
        AppUtils.copyToClipboardLegacy(context, content);
        ((TextView) v).setHighlightColor(
                context.getResources().getColor(R.color.color_22000000)
        );
        return true;
    }

    /**
     * Opens the main comment's detail screen from a reply's text, but only when the main comment
     * has replies.
     */
    private void openReviewDetail(CommentBeanJson bean, View v1) {
        if (bean.getMain_comment().getComment().getReply_num() == 0) return;
        Intent intent = new Intent(context, ArticleReviewDetailActivity.class);
        intent.putExtra("commentId", bean.getMain_comment().getComment().getId());
        context.startActivity(intent);
    }

    private void onCommentContentClick(CommentBeanJson bean, Object aVoid) throws Throwable {
        if (replyListener != null)
            replyListener.onCommentClick(bean.getMain_comment(), null, 0);
    }

    /**
     * The guard checks the last reply's own reply_num, while the screen opened is the parent
     * comment's detail.
     */
    private void openMoreReplies(BBSPostBean bean1, CommentBeanJson bean, View v) {
        if (bean1.getReply_num() == 0) return;
        Intent intent = new Intent(context, ArticleReviewDetailActivity.class);
        intent.putExtra("commentId", bean.getMain_comment().getComment().getId());
        context.startActivity(intent);
    }

    /**
     * Reports the reply id, a like-side toggle and the reply's current action so the host can pick
     * like or undo.
     */
    private void onReplyLikeClick(ReplyBean goodReplyJsonOne, int position, View v) {
        actionListener.onReplyVote(goodReplyJsonOne.getComment().getId(), true,
                goodReplyJsonOne.getAction(), position);
    }

    private void onReplyDislikeClick(ReplyBean goodReplyJsonOne, int position, View v) {
        actionListener.onReplyVote(goodReplyJsonOne.getComment().getId(), true,
                goodReplyJsonOne.getAction(), position);
    }

    /**
     * The only reply vote that reports isToggleLike false.
     */
    private void onReplyRevokeClick(ReplyBean goodReplyJsonOne, int position, View v) {
        actionListener.onReplyVote(goodReplyJsonOne.getComment().getId(), false,
                goodReplyJsonOne.getAction(), position);
    }

    /**
     * Passes the article id from the main comment, the main comment id, the tapped reply id and
     * its author's name, or the fixed fallback name when the reply has no user.
     */
    private void onReplyToUser(CommentBeanJson bean, BBSPostBean bean1, ReplyBean goodReplyJsonOne, int position, View v) {
        actionListener.onReplyToUser(
                bean.getMain_comment().getComment().getSource_id(),
                bean.getMain_comment().getComment().getId(),
                bean1.getId(),
                goodReplyJsonOne.getUser() != null ? goodReplyJsonOne.getUser().getUsername() : "匿名用户",
                position);
    }

    /**
     * Loads the avatar border with a placeholder, uses the badge colour for the name or else the
     * theme default, and adds small badge images to the badge row, capped at 98dp width.
     */
    private void bindBadge(ViewHolder holder, BadgeUrlJson badgeUrlJson, String username) {
        // 使用统一ImageLoader加载徽标边框
        GlideUtils.loadCircleWithPlaceholder(
                context,
                glide,
                holder.userIconBgIv,
                badgeUrlJson.getBorder(),
                R.drawable.nav_default_icon_bg
        );
        if (!TextUtils.isEmpty(badgeUrlJson.getColor())) {
            holder.userNameTv.setTextColor(Color.parseColor(badgeUrlJson.getColor()));
        } else {
            if (nightMode) {
                holder.userNameTv.setTextColor(context.getResources().getColor(R.color.color_6e6e6e));
            } else {
                holder.userNameTv.setTextColor(context.getResources().getColor(R.color.color_525252));
            }
        }

        // Cleared first because a recycled row would otherwise keep the previous author's badges
        // next to the new ones.
        holder.userBadgeLayout.removeAllViews();
        if (!EmptyUtils.isEmptyList(badgeUrlJson.getBadges())) {
            int badgeMaxWidth = ScreenUtils.dp2px(context, 98);
            LinearLayout row = holder.userBadgeLayout;
            FeedViewHelper.addSmallTagImages(context, badgeUrlJson.getBadges(),row,glide,badgeMaxWidth,false);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the spacer too, so a list with 5 comments reports 6.
        return items.size();
    }

    /**
     * Width in pixels of the text drawn on one line with the TextView's current paint, so font
     * size and typeface are included but wrapping is not.
     */
    public static float measureTextWidth(TextView textView, String text) {
        // 返回测量的宽度
        return textView.getPaint().measureText(text);
    }

    /**
     * 按夜间/日间模式设置条目颜色
     */
    public void applyNightTheme(ViewHolder holder) {
        if (nightMode) {
            holder.reviewAllTv.setTextColor(context.getResources().getColor(R.color.color_787878));
            holder.reviewTypeTv.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
            holder.replyTimeTv.setTextColor(context.getResources().getColor(R.color.night_edit_bg_color));
            holder.reviewItemLayout.setBackgroundColor(context.getResources().getColor(R.color.color_000000));
            holder.articleReviewTv.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
            holder.dvContent.setBackgroundColor(ContextCompat.getColor(context, R.color.color_323232));
            holder.hotDv.setBackgroundColor(ContextCompat.getColor(context, R.color.color_282828));
            holder.commentIv.setImageResource(R.drawable.review_comment_icon_n);
            holder.commentTv.setTextColor(ContextCompat.getColor(context, R.color.color_6a));
            holder.moreIv.setImageResource(R.drawable.comment_more_right_n_up);
            holder.commentLayout.setBackgroundResource(R.drawable.solid_323232_15);
            holder.quoteLayout.setBackgroundResource(R.drawable.bg_32_r6);
        } else {
            holder.commentLayout.setBackgroundResource(R.drawable.solid_f9f9f9_15);
            holder.commentIv.setImageResource(R.drawable.review_comment_icon);
            holder.quoteLayout.setBackgroundResource(R.drawable.bg_f6f6f6_r6);
        }
    }

    /**
     * Keeps the caller's list object as items and appends the spacer before a full refresh.
     */
    public void setItems(List<CommentBeanJson> beanList, boolean showFooter, boolean cleanUpdate) {
        this.items = beanList;
        refreshHolderItem();
        this.notifyDataSetChanged();
    }

    /**
     * With changed true the flag is stored without any refresh, taking effect on the next bind.
     * With changed false only a switch from off to on is applied and refreshed, so a call of
     * (false, false) leaves a shown footer showing.
     */
    public void setShowFooter(boolean showFooter, boolean changed) {
        if (changed) {
            this.showFooter = showFooter;
        } else {
            if (!this.showFooter && showFooter) {
                this.showFooter = showFooter;
                this.notifyDataSetChanged();
            }
        }
    }

    /**
     * 更新赞/踩状态并给点赞者播放一次动画
     */
    public void updateLikeState(int position, int action) {
         try {
            // Set before the checks, so the marker is recorded even when the item turns out to be
            // null or not a comment.
            likeAnimPosition = position;
            if (items.get(position) == null) {
                return;
            }
            if (items.get(position) instanceof CommentBeanJson) {
             CommentBeanJson pos = (CommentBeanJson) items.get(position);
            BBSCommentBean item = pos.getMain_comment();
            if (item == null) return;
            if (action == 0) { // 点赞
                if (item.getAction() == 2 || item.getAction() == 1) {
                    if (item.getComment().getHate_num() > 0)
                        item.getComment().setHate_num(item.getComment().getHate_num() - 1);
                }
                item.setAction(1);
                item.getComment().setLike_num(item.getComment().getLike_num() + 1);
            } else if (action == 1) { // 点踩
                if (item.getAction() == 2 || item.getAction() == 1) {
                    if (item.getComment().getLike_num() > 0)
                        item.getComment().setLike_num(item.getComment().getLike_num() - 1);
                }
                item.setAction(2);
                item.getComment().setHate_num(item.getComment().getHate_num() + 1);
            } else { // 撤销
                // Revoke subtracts from the count that matches the stored action and then resets
                // it to 0.
                if (item.getAction() == 1) {
                    item.getComment().setLike_num(item.getComment().getLike_num() - 1);
                } else if (item.getAction() == 2) {
                    item.getComment().setHate_num(item.getComment().getHate_num() - 1);
                }
                item.setAction(0);
            }
            notifyItemChanged(position);
        }
    } catch (Exception e) {
        // A position outside the list throws IndexOutOfBoundsException, which is caught and logged
        // here.
        e.printStackTrace();
    }}

    /**
     * Closes the store passed to the constructor; bindLevelBadge receives the same store on every
     * bind, so call this only when rows no longer bind.
     */
    public void closeLocalStore() {
        if (footerListener != null)
            footerListener.close();
    }

    /**
     * Empties the banner container of the last bound comment row only.
     */
    public void clearBanner() {
        if (holder != null && holder.bannerContainer != null) {
            holder.bannerContainer.removeAllViews();
        }
    }

    /**
     * Opens HomePageActivity with the user id under "uid" when the login flag is set; otherwise
     * opens the login screen.
     */
    public void openUserHomePage(int userId) {
        if (prefs.getBoolean("user_login_state", false)) {
            Intent intentHome = new Intent(context, HomePageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("uid", userId);
            intentHome.putExtras(bundle);
            context.startActivity(intentHome);
        } else {
            UserManager.getInstance().openLoginDefault(context);
        }
    }

    public interface CommentActionListener {
        /**
         * isToggleLike is true for the like icon and count taps and false for the hate icon tap.
         */
        void onCommentVote(int commentId, boolean isToggleLike, CommentBeanJson bean, int position);// 点赞/点踩
        void onReplyVote(int replyId, boolean isToggleLike, int action, int position);
        void onReplyComment(CommentBeanJson bean, int position, int replyId);
        void onReplyToUser(int postId, int rootReplyId, int replyId, String userName, int position);
        void onReplySelected(int replyId);
        void onMoreClick(int commentId, CommentBeanJson bean, int position);
    }

    /**
     * Receives "created" from the time tab and "hot" from the comprehensive tab.
     */
    public interface SortChangeListener {
        void onSortChanged(String sortToken);
    }

    public interface CommentEventListener {
        /**
         * isComment is 0 when the main comment was tapped (with a null reply) and 1 when a reply
         * was tapped.
         */
        void onCommentClick(BBSCommentBean bean, ReplyBean itemReviewBean, int isComment);

        void onLinkClick(String url);

        void onAtUserClick(String trim);

        void onListRefreshed();
    }
    /**
     * Plain holder for the spacer row; onBindViewHolder never binds it.
     */
    public static class HoderVH extends RecyclerView.ViewHolder {
        public HoderVH(View itemView) {
            super(itemView);
        }
    }

}
