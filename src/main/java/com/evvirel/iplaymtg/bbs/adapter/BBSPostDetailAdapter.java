/*
 * Feeds a RecyclerView that shows one forum comment thread: the main comment at index 0, followed
 * by its visible replies, all drawn from a single item layout. setReplies loads the first page and
 * later pages, and addReply, updateComment and markCommentDeleted edit rows already in the list.
 * Like and hate taps store the row in selectedPosition and the requested vote in pendingAction,
 * then ask the host through CommentActionListener.onActionClick. When the host later calls
 * applyActionResult, it reads both fields, updates the counts and resets them, so that call must
 * come after the tap and before any other vote. Actions that need an account check the
 * "user_login_state" preference and open the login flow when it is false.
 */
package com.evvirel.iplaymtg.bbs.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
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

import com.bumptech.glide.RequestManager;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.bbs.bean.BBSCommentBean;
import com.evvirel.iplaymtg.bbs.bean.BBSPostBean;
import com.evvirel.iplaymtg.bbs.bean.BBSReplysListJson;
import com.evvirel.iplaymtg.bbs.bean.ReplyBean;
import com.evvirel.iplaymtg.bbs.bean.SimpleBean;
import com.evvirel.iplaymtg.bbs.bean.Vote;
import com.evvirel.iplaymtg.news.bean.AtUserBean;
import com.evvirel.iplaymtg.user.activity.HomePageActivity;
import com.evvirel.iplaymtg.user.bean.BadgeUrlJson;
import com.evvirel.iplaymtg.view.CircleImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.database.LocalDataStore;
import app.link.route.LinkRouter;
import app.util3.AnimatorHelper;
import app.util3.AppUtils;
import app.util3.DateUtils;
import app.util3.EmptyUtils;
import app.util3.EventTracker;
import app.util3.FeedViewHelper;
import app.util3.GlideUtils;
import app.util3.EventBus;
import app.util3.ScreenUtils;
import app.util3.StringUtils;
import app.util3.ToastUtils;
import app.util3.UserManager;
import app.util3.ActionConsumer;
import com.jakewharton.rxbinding4.view.RxView;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Each row's index carries meaning. Index 0 is the main comment, index 1 also shows the "all
 * replies" header with sort controls, and every index above 0 is a reply.
 */
public class BBSPostDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Main comment first, then the replies that passed filterVisible. It is replaced by a new list
     * on page 0 and mutated in place otherwise.
     */
    private List<BBSCommentBean> comments = new ArrayList<>();
    private LocalDataStore localDataStore;
    private RequestManager requestManager;
    /**
     * The page-0 response. Only setReplies with page 0 replaces it; openMainArticle and the reply
     * count in the position-1 header read its main comment.
     */
    private BBSReplysListJson replyListJson;
    private boolean isNightMode;
    private CommentActionListener listener;
    private Context context;
    private SharedPreferences prefs;
    private Gson gson;
    /**
     * Vote asked for by the last tap: -1 none, 0 cancel, 1 like, 2 hate. The values match those
     * that applyActionResult handles.
     */
    private int pendingAction = -1;
    /**
     * Row whose vote or menu action is waiting for a result; -1 when none. Vote taps, long presses
     * and the more icon set it, and updateComment and applyActionResult clear it.
     */
    private int selectedPosition = -1;
    /**
     * Row whose next bind plays the like animation once; applyActionResult sets it and
     * onBindViewHolder clears it after playing.
     */
    private int highlightPosition = -1;
    /**
     * Only changes how the sort controls at position 1 are drawn; the adapter never reorders
     * comments itself.
     */
    private boolean sortDescending = true;
    private boolean showArticleLink = false;

    /**
     * Static accessors give code outside the class direct access to private state. The setters
     * return the value they stored.
     */
    public static CommentActionListener getListener(BBSPostDetailAdapter adapter) {
        return adapter.listener;
    }

    public static List getComments(BBSPostDetailAdapter adapter) {
        return adapter.comments;
    }

    public static int setSelectedPosition(BBSPostDetailAdapter adapter, int selectedPosition) {
        adapter.selectedPosition = selectedPosition;
        return selectedPosition;
    }

    public static Context getContext(BBSPostDetailAdapter adapter) {
        return adapter.context;
    }

    public static SharedPreferences getPrefs(BBSPostDetailAdapter adapter) {
        return adapter.prefs;
    }

    public static int getPendingAction(BBSPostDetailAdapter adapter) {
        return adapter.pendingAction;
    }

    public static int setPendingAction(BBSPostDetailAdapter adapter, int pendingAction) {
        adapter.pendingAction = pendingAction;
        return pendingAction;
    }

    public static HashMap getTrackParams(BBSPostDetailAdapter adapter) {
        return adapter.trackParams;
    }

    /**
     * Extra parameters passed unchanged to every EventTracker.trackVote call made here.
     */
    private HashMap<String, Object> trackParams = new HashMap<>();

    /**
     * Builds the row list from a response. With page 0 the list is rebuilt as main comment plus
     * visible replies. With a later page and isPaging true, the entries equal to the stored page-0
     * replies are removed before the new visible replies are appended. Example: page 0 with main M
     * and replies A, hidden B and C gives [M, A, C].
     */
    public void setReplies(BBSReplysListJson json, int page, boolean isPaging) {
        if (json == null) return;
        List<BBSCommentBean> replyComments = filterVisible(json.getReply_comments());
        // replyListJson is only replaced on page 0, so this removes the replies of the first
        // response, matched by equals, and not those of the previous page.
        if (!EmptyUtils.isEmptyList(replyComments) && isPaging) {
            comments.removeAll(this.replyListJson.getReply_comments());
        }
        // The main comment goes in first so that it always sits at index 0, which the binding and
        // listener code relies on.
        if (page == 0) {
            this.replyListJson = json;
            comments = new ArrayList<>();
            comments.add(json.getMain_comment());
        }
        if (!EmptyUtils.isEmptyList(replyComments)) {
            comments.addAll(replyComments);
        }
        notifyDataSetChanged();
    }


    public void setListener(CommentActionListener listener) { this.listener = listener; }
    public void setShowArticleLink(boolean showArticleLink) { this.showArticleLink = showArticleLink; }

    /**
     * The single Gson created here is reused for vote and at-user parsing on every bind.
     */
    public BBSPostDetailAdapter(LocalDataStore localDataStore, RequestManager requestManager, Context context, SharedPreferences prefs, int articleId) {
        this.localDataStore = localDataStore;
        this.requestManager = requestManager;
        this.context = context;
        this.prefs = prefs;
        this.gson = new Gson();
    }

    /**
     * Returns a new list that skips null beans, beans without a comment and comments whose
     * is_visible is 0. Null or empty input gives an empty list, never null.
     */
    private List<BBSCommentBean> filterVisible(List<BBSCommentBean> beans) {
        List<BBSCommentBean> filtered = new ArrayList<>();
        if (beans == null || beans.isEmpty()) {
            return filtered;
        }
        for (int i = 0; i < beans.size(); i++) {
            BBSCommentBean bean = beans.get(i);
            if (bean == null || bean.getComment() == null) {
                continue;
            }
            if (bean.getComment().getIs_visible() == 0) {
                continue;
            }
            filtered.add(bean);
        }
        return filtered;
    }

    public void setNightMode(boolean nightMode) {
        isNightMode = nightMode;
    }

    /**
     * Inserts a new reply at index 1, directly under the main comment, so it shows first among the
     * replies. Nothing happens while the list is empty, because there is no main comment to sit
     * under.
     */
    public void addReply(BBSCommentBean comment) {
        if (!comments.isEmpty() && comments.size() > 0) {
            comments.add(1, comment);
            notifyDataSetChanged();
        }
    }

    /**
     * Applies an edit from bbsPost to the comment at position, changing its content, title and
     * at-users. Images are replaced only when bbsPost has a non-empty image string, so an edit
     * without images keeps the old ones.
     */
    public void updateComment(BBSPostBean bbsPost, int position) {
        BBSCommentBean bbsComment = comments.get(position);
        bbsComment.getComment().setContent(bbsPost.getSimpleContent());
        bbsComment.getComment().setTitle(bbsPost.getTitle());
        bbsComment.getComment().setAt_users_json(bbsPost.getAtUsers());
        if (!TextUtils.isEmpty(bbsPost.getImgs())) {
            bbsComment.getComment().setImgs(AppUtils.convertImgs(bbsPost.getImgs()));
        }
        notifyDataSetChanged();
        // Clears the row chosen through the menu, which set selectedPosition when it opened.
        selectedPosition = -1;
    }

    /**
     * Forwards a tap on the comment area to the listener only when the user is logged in;
     * otherwise it opens login.
     */
    private void handleCommentClick(BBSCommentBean bean, int position, View v) {
        if (prefs.getBoolean("user_login_state", false)) {
            if (listener != null) {
                listener.onCommentClick(bean, position);
            }
        } else {
            UserManager.getInstance().showLogin(context);
        }
    }

    /**
     * Toggles a like. A row not yet liked (action other than 1) requests 1, and a liked row
     * requests 0, which cancels. The row and the request are stored for applyActionResult before
     * the listener is told.
     */
    private void handleLikeClick(int position, BBSCommentBean comment, BBSPostBean reply, View v) {
        if (prefs.getBoolean("user_login_state", false)) {
            selectedPosition = position;
            if (comment.getAction() != 1) {
                pendingAction = 1;
                listener.onActionClick(reply, comment.getAction(), pendingAction, position);
            } else {
                pendingAction = 0;
                if (listener != null)
                    listener.onActionClick(reply, comment.getAction(), pendingAction, position);
            }

            // The first boolean flags a cancel. The fourth is true here and false in the hate
            // handler, so it separates likes from hates.
            EventTracker.getInstance().trackVote(context, String.valueOf(reply.getId()), pendingAction == 0, true, false, "", "", trackParams);

        } else {
            UserManager.getInstance().showLogin(context);
        }
    }

    /**
     * Opens the post the thread belongs to, using the post type and source id of the stored main
     * comment. It does nothing before page 0 has loaded.
     */
    private void openMainArticle(int position, View v) {
        if (replyListJson != null && replyListJson.getMain_comment() != null && replyListJson.getMain_comment().getComment() != null) {
            LinkRouter.openPostByType(context, replyListJson.getMain_comment().getComment().getPost_type(), replyListJson.getMain_comment().getComment().getSource_id(), 0);
        }
    }

    /**
     * Marks a row as deleted in place, without removing it: is_visible becomes 0, so
     * onBindViewHolder draws the deleted-content style. Content is replaced by the self-deleted
     * text when the row's user id equals myUserId, and by the manager-deleted text otherwise. If
     * the row has no user, the content is left as it was.
     */
    public void markCommentDeleted(int position, int myUserId) {
        BBSCommentBean bean = comments.get(position);
        if (bean == null || bean.getComment() == null) {
            notifyDataSetChanged();
            return;
        }
        bean.getComment().setIs_visible(0);
        if (bean.getUser() != null) {
            if (bean.getUser().getId() == myUserId) {
                bean.getComment().setAuthor_delete(true);
                bean.getComment().setContent(context.getString(R.string.delete_reply_by_self));
            } else {
                bean.getComment().setAuthor_delete(false);
                bean.getComment().setContent(context.getString(R.string.delete_reply_by_manager));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Target of the throttled click stream on the "review all" view set up in bindReviewAllClick.
     */
    private void onAllReplyClick(Unit unit) throws Throwable {
        listener.onAllReplyRequested();
    }

    /**
     * Applies a confirmed vote to the row in selectedPosition, so that field must still hold the
     * tapped index; with -1 the list lookup throws. Switching sides undoes the old count first.
     * Example: a hated row (action 2) with 5 likes and 3 hates, given pendingAction 1, ends at 6
     * likes and 2 hates with action 1.
     */
    public void applyActionResult() {
        BBSCommentBean comment = comments.get(selectedPosition);
        highlightPosition = selectedPosition;
        if (pendingAction == 1) {
            if (comment.getAction() == 2) {
                comment.getComment().setHate_num(comment.getComment().getHate_num() - 1);
            }
            comment.getComment().setLike_num(comment.getComment().getLike_num() + 1);
            comment.setAction(1);
            ToastUtils.show(context, context.getString(R.string.praise_success) + "!");
        } else if (pendingAction == 2) {
            if (comment.getAction() == 1) {
                comment.getComment().setLike_num(comment.getComment().getLike_num() - 1);
            }
            comment.getComment().setHate_num(comment.getComment().getHate_num() + 1);
            comment.setAction(2);
            ToastUtils.show(context, context.getString(R.string.unlike_success) + "!");
        } else if (pendingAction == 0) {
            if (comment.getAction() == 2) {
                comment.getComment().setHate_num(comment.getComment().getHate_num() - 1);
            }
            if (comment.getAction() == 1) {
                comment.getComment().setLike_num(comment.getComment().getLike_num() - 1);
            }
            comment.setAction(0);
            ToastUtils.show(context, context.getString(R.string.cancel_success) + "!");
        }
        // For the main comment only, the comment id and the applied action go out on the event
        // bus.
        if (selectedPosition == 0) {
            EventBus.getInstance().post(new SimpleBean.SimpleReviewBean(comment.getComment().getId(), pendingAction));
        }
        // Only this row is redrawn, and highlightPosition makes that bind play the like animation.
        // Both fields are reset afterwards so a later tap starts clean.
        notifyItemChanged(selectedPosition);
        selectedPosition = -1;
        pendingAction = -1;
    }

    @Override
    public int getItemCount() {
        return comments != null ? comments.size() : 0;
    }

    /**
     * Holders are recycled, so every view whose state depends on the row is set in both branches
     * below. A branch that left a view untouched would show the previous row's state.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (EmptyUtils.isEmptyList(comments)) return;
        BBSCommentBean bean = comments.get(position);
        ViewHolder vh = (ViewHolder) holder;
        BBSPostBean reply = bean != null ? bean.getComment() : null;
        // Rows without a comment keep whatever the recycled holder last showed.
        if (reply == null) return;

        vh.getNoDataMoreTv(vh).setVisibility(View.GONE);
        vh.getTopLl(vh).setVisibility(View.GONE);
        vh.getShareIv(vh).setVisibility(View.VISIBLE);
        // The "return to article" link appears only on the main comment, only once a page-0
        // response exists and only when enabled through setShowArticleLink.
        if (this.replyListJson != null && position == 0 && showArticleLink) {
            vh.getReturnArtTv(vh).setVisibility(View.VISIBLE);
            vh.getReturnArtTv(vh).setOnClickListener(v -> openMainArticle(position, v));
        } else {
            vh.getReturnArtTv(vh).setVisibility(View.GONE);
        }

        applyTheme(vh, position);

        // The first reply carries the thread header: the normal header is hidden, the top block
        // with sort controls is shown, and the title shows the main comment's reply count, for
        // example "All replies(12)".
        if (position == 1) {
            vh.getHeaderLl(vh).setVisibility(View.GONE);
            vh.getTopLl(vh).setVisibility(View.VISIBLE);
            vh.getRightIv(vh).setVisibility(View.GONE);
            vh.getReviewAllTv(vh).setVisibility(View.VISIBLE);
            vh.getSortLl(vh).setVisibility(View.VISIBLE);
            bindSortState(vh);
            bindReviewAllClick(vh);
            if (replyListJson != null && replyListJson.getMain_comment() != null && replyListJson.getMain_comment().getComment() != null) {
                vh.getSortTypeTv(vh).setText(context.getString(R.string.all_reply) + "(" + replyListJson.getMain_comment().getComment().getReply_num() + ")");
            }
        } else {
            vh.getHeaderLl(vh).setVisibility(View.VISIBLE);
            vh.getTopLl(vh).setVisibility(View.GONE);
        }

        // Missing users fall back to 0 credits, an empty avatar URL and an empty name, so a row
        // with no user still binds.
        AppUtils.bindUserLevel(context, requestManager, localDataStore, bean.getUser() != null ? bean.getUser().getCredits() : 0, vh.getUserLevelTv(vh), vh.getLevelHolderIv(vh));
        GlideUtils.loadAvatar(vh.getUserIconCiv(vh),
                bean.getUser() != null ? bean.getUser().getHead() : "",
                0, isNightMode);
        vh.getUserNameTv(vh).setText(bean.getUser() != null ? AppUtils.formatUsername(bean.getUser().getUsername()) : "");
        vh.getUserIconBgCiv(vh).setImageResource(R.drawable.nav_default_icon_bg);
        // The cut view shows only under the main comment. The divider is kept as INVISIBLE rather
        // than GONE at index 0, so its space stays in the layout.
        vh.getCutView(vh).setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        vh.getDividerDv(vh).setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);

        // The "replying to" name appears only for replies with a positive receiver id, never on
        // the main comment.
        if (position > 0 && reply.getReceiver_id() > 0) {
            vh.getReplyIv(vh).setVisibility(View.VISIBLE);
            vh.getReplyNameTv(vh).setVisibility(View.VISIBLE);
            vh.getReplyNameTv(vh).setText(reply.getReceiver_name());
        } else {
            vh.getReplyIv(vh).setVisibility(View.GONE);
            vh.getReplyNameTv(vh).setVisibility(View.GONE);
        }

        // A non-empty badge JSON drives the avatar border, name colour and badge icons through
        // bindBadge. Without one, the same defaults that bindBadge falls back to are applied here,
        // and old badge views are cleared.
        if (bean.getUser() != null && !TextUtils.isEmpty(bean.getUser().getBadge_json())) {
            BadgeUrlJson badgeUrlJson = new Gson().fromJson(bean.getUser().getBadge_json(), BadgeUrlJson.class);
            bindBadge(vh, badgeUrlJson, AppUtils.formatUsername(bean.getUser().getUsername()), position);
        } else {
            vh.getUserIconBgCiv(vh).setImageResource(R.drawable.nav_default_icon_bg);
            if (isNightMode) {
                // In night mode the main comment's name uses a lighter grey than the replies.
                vh.getUserNameTv(vh).setTextColor(context.getResources().getColor(position == 0 ? R.color.color_9b9b9b : R.color.color_6e6e6e));
            } else {
                vh.getUserNameTv(vh).setTextColor(context.getResources().getColor(R.color.color_afafaf));
            }
            vh.getUserBadgeLl(vh).removeAllViews();
        }

        // created is in seconds; multiplying by 1000L turns it into milliseconds as a long, so it
        // cannot overflow int.
        vh.getReplyTimeTv(vh).setText(DateUtils.formatTime(reply.getCreated() * 1000L));

        // Both branches set the time's top margin to 5dp, so the time keeps the same offset
        // whether or not the IP location line is shown.
        if (!TextUtils.isEmpty(reply.getIphome())) {
            vh.getIpHomeTv(vh).setVisibility(View.VISIBLE);
            vh.getIpHomeTv(vh).setText(reply.getIphome());
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vh.getReplyTimeTv(vh).getLayoutParams();
            layoutParams.topMargin = ScreenUtils.dip2px(context, 5);
            vh.getReplyTimeTv(vh).setLayoutParams(layoutParams);
        } else {
            vh.getIpHomeTv(vh).setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vh.getReplyTimeTv(vh).getLayoutParams();
            layoutParams.topMargin = ScreenUtils.dip2px(context, 5);
            vh.getReplyTimeTv(vh).setLayoutParams(layoutParams);
        }
        // The two booleans come from the row's action: 1 means liked and 2 means hated. The counts
        // come straight from the comment.
        FeedViewHelper.bindLikeHate(context, vh.getLikeAndHateLl(vh), vh.getLikeHateNumTv(vh), vh.getLikeIv(vh), vh.getHateIv(vh), vh.getCommentBottomDv(vh), bean.getAction() == 1, bean.getAction() == 2, reply.getLike_num(), reply.getHate_num(), isNightMode, false);

        // The animation plays only when the vote just applied left a like or hate in place; after
        // a cancel the flag is cleared on the next bind of a voting row.
        if (highlightPosition == position && (bean.getAction() == 1 || bean.getAction() == 2)) {
            highlightPosition = -1;
            AnimatorHelper.playLikeAnimation(vh.getLikeAndHateLl(vh));
        }

        vh.getArticleReviewOtherTv(vh).setVisibility(View.GONE);
        // Deleted rows show their replacement text in full, with no see-more, no stance label
        // change and no images.
        if (reply.getIs_visible() == 0) {
            vh.getSeeMoreLl(vh).setVisibility(View.GONE);
            vh.getArticleReviewTv(vh).setMaxLines(Integer.MAX_VALUE);
            FeedViewHelper.bindDeletedContent(context, vh.getArticleReviewTv(vh), isNightMode, reply.isAuthor_delete(), reply.getContent());
            vh.getImagesLl(vh).setVisibility(View.GONE);
        } else {
            // A stance label appears only when vote_json parses to faction 1 or 2 with non-empty
            // content. Faction 1 gets the red background and faction 2 the blue one; anything else
            // hides the label.
            if (!EmptyUtils.isEmptyText(reply.getVote_json())) {
                Vote voteJson = gson.fromJson(reply.getVote_json(), Vote.class);
                if (voteJson != null && (voteJson.getFaction() == 1 || voteJson.getFaction() == 2) && !EmptyUtils.isEmptyText(voteJson.getContent())) {
                    vh.getPointTv(vh).setVisibility(View.VISIBLE);
                    vh.getPointTv(vh).setText(voteJson.getContent());

                    if (voteJson.getFaction() == 1) {
                        vh.getPointTv(vh).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.red_details_bg));
                    } else {
                        vh.getPointTv(vh).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.blue_details_bg));
                    }
                } else {
                    vh.getPointTv(vh).setVisibility(View.GONE);
                }
            } else {
                vh.getPointTv(vh).setVisibility(View.GONE);
            }

            bindContent(vh, reply);

            // Old image views are removed first, because the recycled container may still hold
            // another row's images.
            if (!TextUtils.isEmpty(reply.getImgs())) {
                vh.getImagesLl(vh).setVisibility(View.VISIBLE);
                vh.getImagesLl(vh).removeAllViews();
                int imgHight = (int) context.getResources().getDimension(R.dimen.comment_img_height);
                AppUtils.addCommentImages(context, vh.getImagesLl(vh), reply.getImgs(), imgHight, requestManager);
            } else {
                vh.getImagesLl(vh).setVisibility(View.GONE);
            }
        }

        // A reply count of 0 shows the generic review label instead of the number.
        vh.getCommentTv(vh).setText(reply.getReply_num() == 0 ? context.getResources().getString(R.string.review) : String.valueOf(reply.getReply_num()));

        bindCommentListeners(vh, bean, reply, position);

        // Replaces the see-more listener that bindContent set, with the same effect. Storing
        // expand on the comment keeps the row open after it is rebound.
        vh.getSeeMoreLl(vh).setOnClickListener(v -> {
            vh.getArticleReviewTv(vh).setMaxLines(Integer.MAX_VALUE);
            vh.getSeeMoreLl(vh).setVisibility(View.GONE);
            reply.setExpand(true);
        });

        vh.getMoreIv(vh).setVisibility(View.VISIBLE);

        // Level and badge rows appear only on the main comment.
        if (position == 0) {
            vh.getLevelRlay(vh).setVisibility(View.VISIBLE);
            vh.getUserBadgeLl(vh).setVisibility(View.VISIBLE);
        } else {
            vh.getLevelRlay(vh).setVisibility(View.GONE);
            vh.getUserBadgeLl(vh).setVisibility(View.GONE);
        }
    }

    /**
     * Decides whether to collapse the text to 6 lines, then binds it with at-user spans.
     */
    private void bindContent(ViewHolder vh, BBSPostBean reply) {
        String content = StringUtils.formatContent(reply.getContent());
        String[] contents = content.split("\\n");
        // Estimate the rendered line count from text width to decide whether to collapse
        int length = 0;
        for (String s : contents) {
            length += (AppUtils.measureTextWidth(vh.getArticleReviewTv(vh), s) / (ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context, 30)) + 1);
        }
        // Once a row has been expanded through see-more, it stays expanded on later binds.
        if (length > 6 && !reply.isExpand()) {
            vh.getSeeMoreLl(vh).setVisibility(View.VISIBLE);
            vh.getArticleReviewTv(vh).setMaxLines(6);
        } else {
            vh.getSeeMoreLl(vh).setVisibility(View.GONE);
            vh.getArticleReviewTv(vh).setMaxLines(Integer.MAX_VALUE);
        }
        bindAtUsers(vh.getArticleReviewTv(vh), reply, content);
        vh.getArticleReviewOtherTv(vh).setVisibility(View.GONE);

        vh.getSeeMoreLl(vh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vh.getArticleReviewTv(vh).setMaxLines(Integer.MAX_VALUE);
                vh.getSeeMoreLl(vh).setVisibility(View.GONE);
                reply.setExpand(true);
            }
        });
    }

    /**
     * Attaches every tap and long-press handler for the row. position is captured at bind time, so
     * a handler reports the index the row had when it was last bound.
     */
    private void bindCommentListeners(ViewHolder vh, BBSCommentBean bean, BBSPostBean reply, int position) {
        final ViewHolder holder = vh;

        // The share icon starts a reply. On the main comment it passes the comment itself with no
        // target and type 0. On a reply it wraps that reply and its user in a ReplyBean and passes
        // the main comment at index 0 with type 1.
        AppUtils.setThrottledClick(holder.getShareIv(holder), new ActionConsumer() {
            @Override
            public void accept(Object obj) throws Throwable {
                if (listener == null) return;
                if (position == 0) {
                    listener.onReplySubmit(bean, null, 0);
                } else {
                    ReplyBean bbsMainComment = new ReplyBean();
                    bbsMainComment.setComment(reply);
                    bbsMainComment.setUser(bean.getUser());
                    listener.onReplySubmit(comments.get(0), bbsMainComment, 1);
                }
            }
        });

        holder.getCommentLl(holder).setOnClickListener(view -> handleCommentClick(bean, position, view));

        // Long-pressing the text opens the same action menu as the more icon, passing the trimmed
        // displayed text. Returning true consumes the long press.
        holder.getArticleReviewTv(holder).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    selectedPosition = position;
                    if (position == 0) {
                        listener.onCommentLongClick(bean, holder.getArticleReviewTv(holder).getText().toString().trim(), null, position, 0);
                    } else {
                        ReplyBean bbsMainComment = new ReplyBean();
                        bbsMainComment.setComment(reply);
                        bbsMainComment.setUser(bean.getUser());
                        listener.onCommentLongClick(bean, holder.getArticleReviewTv(holder).getText().toString().trim(), bbsMainComment, position, 1);
                    }
                }
                return true;
            }
        });

        // Avatar and name taps open the author's home page. A missing user or an id of 0 or less
        // shows the unavailable-user toast instead.
        holder.getUserIconCiv(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.getUser() == null || bean.getUser().getId() <= 0) {
                    ToastUtils.show(context, context.getString(R.string.user_has_be_catch));
                    return;
                }
                openUserHomePage(bean.getUser().getId());
            }
        });

        holder.getUserNameTv(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.getUser() == null || bean.getUser().getId() <= 0) {
                    ToastUtils.show(context, context.getString(R.string.user_has_be_catch));
                    return;
                }
                openUserHomePage(bean.getUser().getId());
            }
        });

        // Toggles a hate. A row not hated requests 2, and a hated row requests 0. The tap is
        // tracked before the listener is told, and applyActionResult later applies the result.
        holder.getHateIv(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (prefs.getBoolean("user_login_state", false)) {
                    selectedPosition = position;
                    if (bean.getAction() != 2) {
                        pendingAction = 2;
                    } else {
                        pendingAction = 0;
                    }

                    EventTracker.getInstance().trackVote(context, String.valueOf(reply.getId()), pendingAction == 0, false, false, "", "", trackParams);

                    if (listener != null) {
                        listener.onActionClick(reply, bean.getAction(), pendingAction, position);
                    }
                } else {
                    UserManager.getInstance().showLogin(context);
                }
            }
        });

        // Same toggle as handleLikeClick, written inline for the like icon.
        holder.getLikeIv(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (prefs.getBoolean("user_login_state", false)) {
                    selectedPosition = position;
                    if (bean.getAction() != 1) {
                        pendingAction = 1;
                        listener.onActionClick(reply, bean.getAction(), pendingAction, position);
                    } else {
                        pendingAction = 0;
                        if (listener != null)
                            listener.onActionClick(reply, bean.getAction(), pendingAction, position);
                    }

                    EventTracker.getInstance().trackVote(context, String.valueOf(reply.getId()), pendingAction == 0, true, false, "", "", trackParams);

                } else {
                    UserManager.getInstance().showLogin(context);
                }
            }
        });

        // The number between the icons behaves as a like tap.
        holder.getLikeHateNumTv(holder).setOnClickListener(view -> handleLikeClick(position, bean, reply, view));

        // Opens the action menu the same way the text long press does, and records the row for
        // updateComment or markCommentDeleted.
        holder.getMoreIv(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    selectedPosition = position;
                    if (position == 0) {
                        listener.onCommentLongClick(bean, holder.getArticleReviewTv(holder).getText().toString().trim(), null, position, 0);
                    } else {
                        ReplyBean bbsMainComment = new ReplyBean();
                        bbsMainComment.setComment(reply);
                        bbsMainComment.setUser(bean.getUser());
                        listener.onCommentLongClick(bean, holder.getArticleReviewTv(holder).getText().toString().trim(), bbsMainComment, position, 1);
                    }
                }
            }
        });
    }

    /**
     * Parses at_users_json into a list. When it is non-empty and the content is non-empty,
     * AppUtils.setAtUserSpans gets the list and the login state. Any exception thrown while
     * parsing or setting the spans is printed and otherwise ignored. FeedViewHelper.applyContent
     * runs afterwards in every case.
     */
    private void bindAtUsers(TextView tv, BBSPostBean reply, String content) {
        if (!EmptyUtils.isEmptyText(content)) {
            try {
                List<AtUserBean> atUsers = gson.fromJson(reply.getAt_users_json(), new TypeToken<List<AtUserBean>>() {
                }.getType());
                if (!EmptyUtils.isEmptyList(atUsers)) {
                    if (!EmptyUtils.isEmptyText(content)) {
                        AppUtils.setAtUserSpans(context, tv, content, atUsers, prefs.getBoolean("user_login_state", false), true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        FeedViewHelper.applyContent(tv, content);
    }

    /**
     * Applies the badge data: the border image on the avatar background, the name colour, and
     * badge icons. Each part falls back on its own when missing, so a JSON with only a colour
     * still gets the default border.
     */
    private void bindBadge(ViewHolder vh, BadgeUrlJson badgeUrl, String username, int position) {
        if (!EmptyUtils.isNull(badgeUrl) && !EmptyUtils.isEmptyText(badgeUrl.getBorder())) {
            GlideUtils.loadImage(requestManager, vh.getUserIconBgCiv(vh), badgeUrl.getBorder(), R.drawable.nav_default_icon_bg);
        } else {
            vh.getUserIconBgCiv(vh).setImageResource(R.drawable.nav_default_icon_bg);
        }

        if (!EmptyUtils.isNull(badgeUrl) && !TextUtils.isEmpty(badgeUrl.getColor())) {
            vh.getUserNameTv(vh).setTextColor(Color.parseColor(badgeUrl.getColor()));
        } else {
            if (isNightMode) {
                vh.getUserNameTv(vh).setTextColor(context.getResources().getColor(position == 0 ? R.color.color_9b9b9b : R.color.color_6e6e6e));
            } else {
                vh.getUserNameTv(vh).setTextColor(context.getResources().getColor(R.color.color_afafaf));
            }
        }

        vh.getUserBadgeLl(vh).removeAllViews();
        // Only the first badge is shown, since a list of two or more is cut to one element. It is
        // laid out with a 98dp value.
        if (!EmptyUtils.isNull(badgeUrl) && !EmptyUtils.isEmptyList(badgeUrl.getBadges())) {
            int dp = ScreenUtils.dp2px(context, 98);
            List<String> arr;
            if (badgeUrl.getBadges().size() > 1) {
                arr = badgeUrl.getBadges().subList(0, 1);
            } else {
                arr = badgeUrl.getBadges();
            }
            FeedViewHelper.addBadges(context, arr, vh.getUserBadgeLl(vh), requestManager, dp, false);
        }
    }

    /**
     * Draws the sort controls for the current sortDescending value. The highlighted arrow and the
     * label text follow the order, and the icon set and colour follow night mode.
     */
    private void bindSortState(ViewHolder vh) {
        if (sortDescending) {
            if (isNightMode) {
                vh.getReviewAllTv(vh).setTextColor(context.getResources().getColor(R.color.color_D8D8D8));
                vh.getSortDownIv(vh).setImageResource(R.drawable.sort_down_select_n);
                vh.getSortUpIv(vh).setImageResource(R.drawable.sort_up_normal_n);
            } else {
                vh.getReviewAllTv(vh).setTextColor(context.getResources().getColor(R.color.color_525252));
                vh.getSortDownIv(vh).setImageResource(R.drawable.sort_down_select);
                vh.getSortUpIv(vh).setImageResource(R.drawable.sort_up_normal);
            }
            vh.getReviewAllTv(vh).setText(R.string.desc);
        } else {
            if (isNightMode) {
                vh.getReviewAllTv(vh).setTextColor(context.getResources().getColor(R.color.color_D8D8D8));
                vh.getSortDownIv(vh).setImageResource(R.drawable.sort_down_normal_n);
                vh.getSortUpIv(vh).setImageResource(R.drawable.sort_up_select_n);
            } else {
                vh.getReviewAllTv(vh).setTextColor(context.getResources().getColor(R.color.color_525252));
                vh.getSortDownIv(vh).setImageResource(R.drawable.sort_down_normal_n);
                vh.getSortUpIv(vh).setImageResource(R.drawable.sort_up_select);
            }
            vh.getReviewAllTv(vh).setText(R.string.sec);
        }
        // Typeface and size are reset on every bind, so a recycled view cannot keep a different
        // style.
        vh.getReviewAllTv(vh).setTypeface(Typeface.DEFAULT);
        vh.getReviewAllTv(vh).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
    }

    /**
     * throttleFirst passes on the first click and drops further clicks for one second, so a burst
     * of taps makes a single onAllReplyRequested call.
     */
    private void bindReviewAllClick(ViewHolder vh) {
        RxView.clicks(vh.getReviewAllTv(vh))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(v -> onAllReplyClick(v));
    }

    /**
     * Night mode sets the text colours, backgrounds and icons for every themed view. Day mode sets
     * only the article text, share icon, background, reply name, comment icon, cut view and
     * comment background.
     */
    private void applyTheme(ViewHolder vh, int position) {
        if (isNightMode) {
            vh.getReturnArtTv(vh).setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
            vh.getArticleReviewTv(vh).setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
            vh.getSortTypeTv(vh).setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
            vh.getReplyTimeTv(vh).setTextColor(context.getResources().getColor(R.color.color_525252));
            vh.getIpHomeTv(vh).setTextColor(context.getResources().getColor(R.color.color_525252));
            vh.getDividerDv(vh).setBackgroundColor(context.getResources().getColor(R.color.color_323232));
            vh.getCommentTv(vh).setTextColor(ContextCompat.getColor(context, R.color.color_787878));
            // reviewTypeTv and sortTypeTv are looked up from the same id and hold the same view.
            // This colour therefore overrides the one set two lines above.
            vh.getReviewTypeTv(vh).setTextColor(ContextCompat.getColor(context, R.color.color_787878));
            vh.getCommentIv(vh).setImageResource(R.drawable.review_comment_icon_n);
            vh.getReplyNameTv(vh).setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
            vh.getFrameLayout(vh).setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            vh.getCutView(vh).setBackgroundColor(context.getResources().getColor(R.color.color_282828));
            vh.getMoreIv(vh).setImageResource(R.drawable.comment_more_right_n_up);
            vh.getShareIv(vh).setImageResource(R.drawable.comment_share_n);
            vh.getCommentLl(vh).setBackgroundResource(R.drawable.solid_323232_15);
        } else {
            vh.getArticleReviewTv(vh).setTextColor(context.getResources().getColor(R.color.day_title_color));
            vh.getShareIv(vh).setImageResource(R.drawable.comment_share);
            vh.getFrameLayout(vh).setBackgroundColor(context.getResources().getColor(R.color.white));
            vh.getReplyNameTv(vh).setTextColor(context.getResources().getColor(R.color.color_afafaf));
            vh.getCommentIv(vh).setImageResource(R.drawable.review_comment_icon);
            vh.getCutView(vh).setBackgroundColor(context.getResources().getColor(R.color.color_f9f9f9));
            vh.getCommentLl(vh).setBackgroundResource(R.drawable.solid_f9f9f9_15);
        }
    }

    /**
     * Only changes how the header is drawn; notify the adapter afterwards for the change to show.
     */
    public void setSortDescending(boolean desc) {
        this.sortDescending = desc;
    }

    /**
     * getItemViewType is not overridden, so every row, including the main comment and the header
     * row, uses this one layout.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.detail_article_review_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Starts HomePageActivity with the user id in the "uid" extra when logged in, and opens login
     * otherwise.
     */
    public void openUserHomePage(int userId) {
        if (prefs.getBoolean("user_login_state", false)) {
            Intent intent = new Intent(context, HomePageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("uid", userId);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else {
            UserManager.getInstance().showLogin(context);
        }
    }

    /**
     * Callbacks to the host. The type argument is 0 when the main comment is the subject and 1
     * when a reply is, and position is the row index at bind time.
     */
    public interface CommentActionListener {
        void onLoadPage(int page);
        void onCommentClick(BBSCommentBean bean, int position);
        void onCommentLongClick(BBSCommentBean bean, String text, ReplyBean reply, int position, int type);
        void onActionClick(BBSPostBean reply, int action, int pendingAction, int position);
        void onAllReplyRequested();
        void onReplySubmit(BBSCommentBean parentComment, ReplyBean replyTarget, int type);
    }

    /**
     * Caches the item's views once per holder. The static getters take the holder as an argument
     * instead of reading fields on this.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView shareIv;
        private LinearLayout headerLl;
        private View commentBottomDv;
        private LinearLayout likeAndHateLl;
        private View cutView;
        private TextView replyNameTv;
        private ImageView replyIv;
        private ImageView levelHolderIv;
        private TextView userLevelTv;
        private LinearLayout sortLl;
        private ImageView sortUpIv;
        private ImageView sortDownIv;
        private TextView pointTv;
        private TextView sortTypeTv;
        private TextView reviewAllTv;
        private ImageView rightIv;
        private CircleImageView userIconBgCiv;
        private CircleImageView userIconCiv;
        private TextView userNameTv;
        private LinearLayout userBadgeLl;
        private LinearLayout commentLl;
        private TextView articleReviewTv;
        private TextView articleReviewOtherTv;
        private LinearLayout imagesLl;
        private ImageView moreIv;
        private ImageView commentIv;
        private ImageView hateIv;
        private ImageView likeIv;
        private TextView likeHateNumTv;
        private View dividerDv;
        private TextView reviewTypeTv;
        private TextView returnArtTv;
        private TextView replyTimeTv;
        private TextView ipHomeTv;
        private TextView noDataMoreTv;
        private LinearLayout topLl;
        private TextView commentTv;
        private LinearLayout seeMoreLl;
        private RelativeLayout frameLayout;
        private RelativeLayout levelRlay;

        public ViewHolder(View itemView) {
            super(itemView);
            shareIv = itemView.findViewById(R.id.shareIv);
            headerLl = itemView.findViewById(R.id.llHeader);
            commentBottomDv = itemView.findViewById(R.id.comment_bottom_dv);
            likeAndHateLl = itemView.findViewById(R.id.like_and_hate_ll);
            cutView = itemView.findViewById(R.id.cutView);
            replyNameTv = itemView.findViewById(R.id.replyNameTv);
            replyIv = itemView.findViewById(R.id.replyIv);
            levelHolderIv = itemView.findViewById(R.id.levelHolderIv);
            userLevelTv = itemView.findViewById(R.id.user_level);
            sortLl = itemView.findViewById(R.id.llSort);
            sortUpIv = itemView.findViewById(R.id.ivSortUp);
            sortDownIv = itemView.findViewById(R.id.ivSortDown);
            pointTv = itemView.findViewById(R.id.pointTv);
            sortTypeTv = itemView.findViewById(R.id.review_type);
            reviewAllTv = itemView.findViewById(R.id.review_all);
            rightIv = itemView.findViewById(R.id.right_iv);
            userIconBgCiv = itemView.findViewById(R.id.user_icon_bg);
            userIconCiv = itemView.findViewById(R.id.user_icon);
            userNameTv = itemView.findViewById(R.id.user_name);
            userBadgeLl = itemView.findViewById(R.id.user_bage_ll);
            commentLl = itemView.findViewById(R.id.commentLlayOne);
            articleReviewTv = itemView.findViewById(R.id.article_review);
            articleReviewOtherTv = itemView.findViewById(R.id.article_review_other);
            imagesLl = itemView.findViewById(R.id.rl4);
            moreIv = itemView.findViewById(R.id.more_iv);
            commentIv = itemView.findViewById(R.id.commentIv);
            hateIv = itemView.findViewById(R.id.hateIv);
            likeIv = itemView.findViewById(R.id.likeIv);
            likeHateNumTv = itemView.findViewById(R.id.likeHateNumTv);
            dividerDv = itemView.findViewById(R.id.dv0);
            reviewTypeTv = itemView.findViewById(R.id.review_type);
            returnArtTv = itemView.findViewById(R.id.return_art);
            replyTimeTv = itemView.findViewById(R.id.replyTimeTv);
            ipHomeTv = itemView.findViewById(R.id.ipHomeTv);
            noDataMoreTv = itemView.findViewById(R.id.no_data_more);
            topLl = itemView.findViewById(R.id.top_ll);
            commentTv = itemView.findViewById(R.id.commentTv);
            seeMoreLl = itemView.findViewById(R.id.see_more);
            frameLayout = itemView.findViewById(R.id.frame_layout);
            // The right arrow starts hidden, and only position 1 binds hide it again.
            rightIv.setVisibility(View.GONE);
            levelRlay = itemView.findViewById(R.id.leveRlay);
        }

        public static TextView getPointTv(ViewHolder vh) {
            return vh.pointTv;
        }

        public static TextView getCommentTv(ViewHolder vh) {
            return vh.commentTv;
        }

        public static ImageView getMoreIv(ViewHolder vh) {
            return vh.moreIv;
        }

        public static RelativeLayout getLevelRlay(ViewHolder vh) {
            return vh.levelRlay;
        }

        public static TextView getReviewTypeTv(ViewHolder vh) {
            return vh.reviewTypeTv;
        }

        public static ImageView getCommentIv(ViewHolder vh) {
            return vh.commentIv;
        }

        public static RelativeLayout getFrameLayout(ViewHolder vh) {
            return vh.frameLayout;
        }

        public static LinearLayout getCommentLl(ViewHolder vh) {
            return vh.commentLl;
        }

        public static LinearLayout getTopLl(ViewHolder vh) {
            return vh.topLl;
        }

        public static ImageView getShareIv(ViewHolder vh) {
            return vh.shareIv;
        }

        public static TextView getReturnArtTv(ViewHolder vh) {
            return vh.returnArtTv;
        }

        public static LinearLayout getHeaderLl(ViewHolder vh) {
            return vh.headerLl;
        }

        public static ImageView getRightIv(ViewHolder vh) {
            return vh.rightIv;
        }

        public static LinearLayout getSortLl(ViewHolder vh) {
            return vh.sortLl;
        }

        public static TextView getReviewAllTv(ViewHolder vh) {
            return vh.reviewAllTv;
        }

        public static ImageView getSortDownIv(ViewHolder vh) {
            return vh.sortDownIv;
        }

        public static TextView getSortTypeTv(ViewHolder vh) {
            return vh.sortTypeTv;
        }

        public static TextView getUserLevelTv(ViewHolder vh) {
            return vh.userLevelTv;
        }

        public static ImageView getLevelHolderIv(ViewHolder vh) {
            return vh.levelHolderIv;
        }

        public static CircleImageView getUserIconCiv(ViewHolder vh) {
            return vh.userIconCiv;
        }

        public static TextView getUserNameTv(ViewHolder vh) {
            return vh.userNameTv;
        }

        public static CircleImageView getUserIconBgCiv(ViewHolder vh) {
            return vh.userIconBgCiv;
        }

        public static View getCutView(ViewHolder vh) {
            return vh.cutView;
        }

        public static View getDividerDv(ViewHolder vh) {
            return vh.dividerDv;
        }

        public static ImageView getReplyIv(ViewHolder vh) {
            return vh.replyIv;
        }

        public static TextView getReplyNameTv(ViewHolder vh) {
            return vh.replyNameTv;
        }

        public static ImageView getSortUpIv(ViewHolder vh) {
            return vh.sortUpIv;
        }

        public static LinearLayout getUserBadgeLl(ViewHolder vh) {
            return vh.userBadgeLl;
        }

        public static TextView getReplyTimeTv(ViewHolder vh) {
            return vh.replyTimeTv;
        }

        public static TextView getIpHomeTv(ViewHolder vh) {
            return vh.ipHomeTv;
        }

        public static LinearLayout getLikeAndHateLl(ViewHolder vh) {
            return vh.likeAndHateLl;
        }

        public static TextView getLikeHateNumTv(ViewHolder vh) {
            return vh.likeHateNumTv;
        }

        public static ImageView getLikeIv(ViewHolder vh) {
            return vh.likeIv;
        }

        public static ImageView getHateIv(ViewHolder vh) {
            return vh.hateIv;
        }

        public static View getCommentBottomDv(ViewHolder vh) {
            return vh.commentBottomDv;
        }

        public static TextView getArticleReviewOtherTv(ViewHolder vh) {
            return vh.articleReviewOtherTv;
        }

        public static LinearLayout getSeeMoreLl(ViewHolder vh) {
            return vh.seeMoreLl;
        }

        public static TextView getNoDataMoreTv(ViewHolder vh) {
            return vh.noDataMoreTv;
        }

        public static TextView getArticleReviewTv(ViewHolder vh) {
            return vh.articleReviewTv;
        }

        public static LinearLayout getImagesLl(ViewHolder vh) {
            return vh.imagesLl;
        }
    }
}
