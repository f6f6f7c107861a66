/*
 * Backs a RecyclerView that lists a forum post's comments: visible hot comments first, then all
 * other comments, then a single footer row. setData fills mData from a BBSPostListJson and drops
 * hidden comments and hidden replies. onBindViewHolder draws each comment with its author, body,
 * images, like/hate bar and an inline block of replies. Taps go to a PostReviewListener. Rating
 * taps also record the target row and the requested action in adapter fields, and
 * applyCommentAction, applyPendingReply or markCommentDeleted later read those fields, change the
 * beans, rebind the row and reset the fields. A hidden flag can empty the list without discarding
 * its data.
 */
package com.evvirel.iplaymtg.bbs.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.bbs.activity.BBSPostDetailActivity;
import com.evvirel.iplaymtg.bbs.bean.BBSCommentBean;
import com.evvirel.iplaymtg.bbs.bean.BBSPostBean;
import com.evvirel.iplaymtg.bbs.bean.BBSPostListJson;
import com.evvirel.iplaymtg.bbs.bean.CommentBeanJson;
import com.evvirel.iplaymtg.bbs.bean.ReplyBean;
import com.evvirel.iplaymtg.common.bean.HolderViewBean;
import com.evvirel.iplaymtg.news.bean.AtUserBean;
import com.evvirel.iplaymtg.user.activity.HomePageActivity;
import com.evvirel.iplaymtg.user.bean.BadgeUrlJson;
import com.evvirel.iplaymtg.user.bean.UserBean;
import com.evvirel.iplaymtg.view.CircleImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.database.LocalDataStore;
import app.util3.AnimatorHelper;
import app.util3.AppUtils;
import app.util3.DateUtils;
import app.util3.EmptyUtils;
import app.util3.FeedViewHelper;
import app.util3.GlideUtils;
import app.util3.ScreenUtils;
import app.util3.StringUtils;
import app.util3.ToastUtils;
import app.util3.UserManager;
import app.util3.ActionConsumer;

import com.jakewharton.rxbinding4.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import static com.evvirel.iplaymtg.bbs.adapter.PostReviewAdapter.NormalViewHolder.*;

public class PostReviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type for a row bound from a CommentBeanJson. Rows holding a HolderViewBean use
     * VIEW_TYPE_FOOTER. A null entry falls back to the default type, which onCreateViewHolder also
     * turns into a footer holder.
     */
    private static final int VIEW_TYPE_NORMAL = 1;
    private static final int VIEW_TYPE_FOOTER = 2;

    private SharedPreferences sp;
    /**
     * Raw list that mixes CommentBeanJson rows with the holderViewBean footer. After setData it
     * holds visible hot comments, then normal comments, then the footer, so every index below
     * visibleHotCount is a hot comment.
     */
    private List mData = new ArrayList<>();
    private Context context;
    private PostReviewListener listener;
    /**
     * Pending action for a main comment: 1 like, 2 hate, 0 clear, -1 none. The tap handlers set it
     * together with clickReplyPosition, and applyCommentAction consumes it and resets it to -1.
     */
    private int type = -1;
    /**
     * animatePosition and animateReplyId identify the reply whose like/hate bar plays a scale-in
     * on its next bind. applyReplyAction sets them and bindReplies clears them once the animation
     * starts, so it plays only once.
     */
    private int animatePosition = -1;
    private Gson gson;
    private String content;
    /**
     * First-page response. Its hot list and post info drive the section headers, and the handlers
     * that open the detail screen do nothing while it or its bbsPost is null.
     */
    private BBSPostListJson postData;
    /**
     * Number of hot comments that passed filterVisible. It is both the count of leading hot rows
     * and the index of the first row of the all-comments section.
     */
    private int visibleHotCount;
    private boolean isCreatedSelected;
    /**
     * Comment id of the reply targeted by a pending reply rating, or -1. applyPendingReply matches
     * it against the ids of the replies in the parent row.
     */
    private int commentId = -1;
    /**
     * Passed to AppUtils.bindLevelBadge on each comment bind and closed by onRefreshRequested.
     */
    private LocalDataStore callback;
    private RequestManager requestManager;
    /**
     * Last holder bound as a comment row. onBindViewHolder reassigns it on every comment bind
     * before drawing the row.
     */
    private NormalViewHolder normalViewHolder;
    private HolderViewBean holderViewBean;
    /**
     * Fixed at construction. Every bind picks night or day colors and icons from it.
     */
    private boolean isNightMode;
    /**
     * Read only by updateSortLabels, which picks the arrow icons and label from it.
     */
    private boolean isAsc = true;
    private boolean isHidden;
    /**
     * Adapter position of the comment row that a main-comment rating, edit or deletion targets.
     * updateComment, markCommentDeleted and applyCommentAction read it and set it back to -1.
     */
    private int clickReplyPosition = -1;
    /**
     * Adapter position of the parent comment row whose reply was rated. replyType holds the
     * requested reply action: 1, 2, 0, or -1 when none is pending.
     */
    private int clickSubReplyPosition = -1;
    private int replyType = -1;
    /**
     * Passed to BBSPostDetailActivity.startWithLimit each time a comment's detail screen is opened
     * from this list.
     */
    private boolean isFromMyUnread;
    private int animateCommentPosition = -1;
    private int animateReplyId = -1;

    /**
     * Keeps only the context, night flag, LocalDataStore, preferences and Glide RequestManager.
     * The list starts with just the footer, so an adapter shown before setData draws one footer
     * row at position 0, and onBindViewHolder gives it the no-more-comments text.
     */
    public PostReviewAdapter(Context context, RequestManager requestManager, int forumFilter, LocalDataStore callback, SharedPreferences sp, String siteConfig, int classifyId, int grayWeek, boolean night, int mode) {
        this.context = context;
        isNightMode = night;
        this.callback = callback;
        this.sp = sp;
        this.requestManager = requestManager;
        gson = new Gson();
        holderViewBean = new HolderViewBean();
        mData.clear();
        mData.add(holderViewBean);
    }

    /**
     * Moves the footer to the end. A non-empty list first loses the first element equal to
     * holderViewBean, then the footer is appended, so running this after every insert or page
     * append leaves the footer as the last row.
     */
    private void ensureFooter() {
        if (!EmptyUtils.isEmptyList(mData)) {
            mData.remove(holderViewBean);
        }
        mData.add(holderViewBean);
    }

    /**
     * Bound to the time-sort label. Asks the listener for the "created" order and clears every
     * animation marker, so rows that are rebound after the re-sort do not replay a like/hate
     * animation.
     */
    private void onCreatedSortSelected(Unit event) throws Throwable {
        listener.onSortSelected("created");
        animateReplyId = -1;
        animatePosition = -1;
        animateCommentPosition = -1;
    }

    /**
     * Opens the detail screen for the main comment's id. It is wired to the see-more text under
     * the last reply and does nothing until postData and its bbsPost are set.
     */
    private void onSeeMoreTapped(CommentBeanJson itemData, View view) {
        if (postData != null && postData.getBbsPost() != null) {
            BBSPostDetailActivity.startWithLimit(context, itemData.getMain_comment().getComment().getId(), isFromMyUnread);
        }
    }

    /**
     * Fills the main comment body: relative time, optional IP location, image row, text with
     * mention links, and the six-line collapse. The converted text is kept in the content field,
     * so a hidden comment passes that same text to FeedViewHelper.setDeleteReplyText.
     */
    private void bindPostBody(NormalViewHolder holder, @NotNull BBSPostBean comment) {
        // created is in seconds. Multiplying by the long literal 1000L gives milliseconds without
        // overflowing an int.
        getReplyTimeText(holder).setText(DateUtils.formatTimeAgoShort(comment.getCreated() * 1000L));
        if (!TextUtils.isEmpty(comment.getIphome())) {
            getIpHomeText(holder).setVisibility(View.VISIBLE);
            getIpHomeText(holder).setText(comment.getIphome());
            // Both branches apply the same 5dp top margin to the time text. It is written on every
            // bind because holders are recycled across rows.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) (getReplyTimeText(holder).getLayoutParams());
            params.topMargin = ScreenUtils.dip2px(context, 5);
            getReplyTimeText(holder).setLayoutParams(params);
        } else {
            getIpHomeText(holder).setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) (getReplyTimeText(holder).getLayoutParams());
            params.topMargin = ScreenUtils.dip2px(context, 5);
            getReplyTimeText(holder).setLayoutParams(params);
        }
        content = StringUtils.brToNewline(comment.getContent());
        // A status of 1 puts the add-to-wishlist label on its own first line, so that label also
        // counts as one line in the six-line estimate below.
        if (comment.getSteam_wishlist_status() == 1) {
            content = context.getString(R.string.add_wishlist) + "\n" + content;
        }
        // Any non-zero is_visible counts as shown. Zero means deleted, and the else branch shows a
        // deletion notice with no images.
        if (comment.getIs_visible() != 0) {
            // Cleared first because a recycled holder may still hold another comment's images.
            getFooterLayout(holder).removeAllViews();
            // Images show only when the imgs string splits through AppUtils.splitBacktickImageUrls
            // into a non-empty array. Each image gets the comment_img_height dimension.
            if (!EmptyUtils.isEmptyString(comment.getImgs()) && !EmptyUtils.isEmptyArray(AppUtils.splitBacktickImageUrls(comment.getImgs()))) {
                getFooterLayout(holder).setVisibility(View.VISIBLE);
                int height = (int) context.getResources().getDimension(R.dimen.comment_img_height);
                AppUtils.addImageRowWithSize(context, getFooterLayout(holder), comment.getImgs(), height, requestManager);
            } else {
                getFooterLayout(holder).setVisibility(View.GONE);
            }
            //内容超过六行时显示「查看全文」
            String[] line = content.split("\\n");
            // Estimated line count. Each newline-separated piece adds its pixel width divided by
            // the usable width (window width minus 30dp), plus one. Because length is an int, the
            // compound assignment truncates the running sum at every step. Example with a usable
            // width of 990px and pieces of 2500, 500 and 0px: 0+2.53+1 gives 3, then 3+0.51+1
            // gives 4, then 4+0+1 gives 5, so the text is not collapsed.
            int length = 0;
            for (String s : line) {
                length += measureTextWidth(getArticleReviewText(holder), s) / (ScreenUtils.getWindowWidth(context) - ScreenUtils.dp2px(context, 30)) + 1;
            }
            // More than six estimated lines caps the view at six and shows the see-more bar, whose
            // click in bindClickListeners lifts the cap. Otherwise the cap is removed, so a
            // recycled holder does not keep an earlier six-line limit.
            if (length > 6) {
                getSeeMoreLayout(holder).setVisibility(View.VISIBLE);
                getArticleReviewText(holder).setMaxLines(6);
            } else {
                getArticleReviewText(holder).setMaxLines(Integer.MAX_VALUE);
                getSeeMoreLayout(holder).setVisibility(View.GONE);
            }
            // Without at-user JSON, the plain content is shown. With it, mentions are linked only
            // when both the parsed list and the content are non-empty. A parse failure is caught
            // and logged, and the plain content is shown on that path.
            if (EmptyUtils.isEmptyString(comment.getAt_users_json())) {
                getArticleReviewText(holder).setText(EmptyUtils.isEmptyString(content) ? "" : content);
            } else {
                try {
                    // The anonymous TypeToken subclass carries the generic List<AtUserBean> type
                    // to Gson, which a plain class literal cannot express.
                    List<AtUserBean> atUsersBeans = gson.fromJson(comment.getAt_users_json(), new TypeToken<List<AtUserBean>>() {
                    }.getType());
                    if (!EmptyUtils.isEmptyList(atUsersBeans) && !EmptyUtils.isEmptyString(content)) {
                        // The saved login flag is passed along with the parsed mentions to
                        // AppUtils.setTextWithAtUsers.
                        AppUtils.setTextWithAtUsers(context, getArticleReviewText(holder), content, atUsersBeans, sp.getBoolean("user_login_state", false), true);
                    } else {
                        getArticleReviewText(holder).setText(EmptyUtils.isEmptyString(content) ? "" : content);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    getArticleReviewText(holder).setText(EmptyUtils.isEmptyString(content) ? "" : content);
                }
            }
            // Set after the text so that all three text paths above end with the same themed
            // color.
            getArticleReviewText(holder).setTextColor(context.getResources().getColor(isNightMode ? R.color.color_9b9b9b : R.color.day_title_color));
        } else {
            // A deleted comment hides images and the see-more bar. author_delete tells
            // FeedViewHelper which deletion notice to show.
            getFooterLayout(holder).setVisibility(View.GONE);
            getSeeMoreLayout(holder).setVisibility(View.GONE);
            FeedViewHelper.setDeleteReplyText(context, getArticleReviewText(holder), isNightMode, comment.isAuthor_delete(), content);
        }
    }

    /**
     * Stores the flag later passed to BBSPostDetailActivity.startWithLimit. No rows are rebound.
     */
    public void setOpenInDetail(boolean b) {
        this.isFromMyUnread = b;
    }

    // 时间排序与综合排序的点击，一秒内只响应一次
    private void setupSortTaps(NormalViewHolder holder) {
        RxView.clicks(getTimeSortText(holder)).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onCreatedSortSelected);
        RxView.clicks(getComprehensiveText(holder)).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onHotSortSelected);
    }

    /**
     * Tap on the like/hate count of a main comment. A logged-out user is sent to login. A
     * logged-in user has the row position recorded, and the listener is asked for action 1, or 0
     * if the comment is already liked, with true as the flag. These are the same steps as
     * onLikeTapped, so tapping the count toggles the like.
     */
    private void onPraiseTapped(int position, CommentBeanJson itemData, View v) {
        if (sp.getBoolean("user_login_state", false)) {
            clickReplyPosition = position;
            if (itemData.getMain_comment().getAction() != 1) {
                if (listener != null) {
                    type = 1;
                    listener.onCommentRated(itemData, 1, true);
                }
            } else {
                if (listener != null) {
                    type = 0;
                    listener.onCommentRated(itemData, 0, true);
                }
            }
        } else {
            UserManager.getInstance().openLoginDefault(context);
        }
    }

    /**
     * Static accessor that the anonymous listeners in bindReplies use to reach the adapter's
     * Context.
     */
    public static Context getContext(PostReviewAdapter adapter) {
        return adapter.context;
    }

    /**
     * Tap on a reply's like icon. Stores the reply's comment id and the parent row position so
     * that applyPendingReply can find the reply later. replyType becomes 1 to like, or 0 to undo
     * an existing like, and in the undo case the flag sent to the listener is false.
     */
    private void onReplyPraiseTapped(BBSPostBean replyData, int position1, ReplyBean itemData, View v) {
        if (sp.getBoolean("user_login_state", false)) {
            commentId = replyData.getId();
            clickSubReplyPosition = position1;
            if (itemData.getAction() != 1) {
                replyType = 1;
                listener.onReplyRated(replyData.getId(), replyType, true);
            } else {
                replyType = 0;
                if (listener != null) {
                    listener.onReplyRated(replyData.getId(), replyType, false);
                }
            }
        } else {
            UserManager.getInstance().openLoginDefault(context);
        }
    }

    /**
     * Like icon on a main comment. Records the row position and the new type: 1 when not yet
     * liked, 0 when already liked. It then notifies the listener, and applyCommentAction later
     * reads these fields to adjust the counts.
     */
    private void onLikeTapped(int position, CommentBeanJson itemData, View v) {
        if (sp.getBoolean("user_login_state", false)) {
            clickReplyPosition = position;
            if (itemData.getMain_comment().getAction() != 1) {
                if (listener != null) {
                    type = 1;
                    listener.onCommentRated(itemData, 1, true);
                }
            } else {
                if (listener != null) {
                    type = 0;
                    listener.onCommentRated(itemData, 0, true);
                }
            }
        } else {
            UserManager.getInstance().openLoginDefault(context);
        }
    }

    /**
     * Bound to clicks on the whole reply block. Opens the main comment's detail screen once
     * postData and its bbsPost are set.
     */
    private void onReplyOpened(CommentBeanJson itemData, Unit event) throws Throwable {
        if (postData != null && postData.getBbsPost() != null) {
            BBSPostDetailActivity.startWithLimit(context, itemData.getMain_comment().getComment().getId(), isFromMyUnread);
        }
    }

    /**
     * Hate icon on a main comment. The type is 2 when the comment is not yet hated and 0 to undo a
     * hate, and both cases send false as the last argument, unlike the like path.
     */
    private void onHateTapped(int position, CommentBeanJson itemData, View v) {
        if (sp.getBoolean("user_login_state", false)) {
            clickReplyPosition = position;
            if (itemData.getMain_comment().getAction() != 2) {
                if (listener != null) {
                    type = 2;
                    listener.onCommentRated(itemData, 2, false);
                }
            } else {
                if (listener != null) {
                    type = 0;
                    listener.onCommentRated(itemData, 0, false);
                }
            }
        } else {
            UserManager.getInstance().openLoginDefault(context);
        }
    }

    /**
     * Chooses which sort tab updateTabColors highlights: true highlights the time tab, false the
     * comprehensive tab. Rows are not rebound here, so the change shows on the next bind of a
     * header row.
     */
    public void setCreatedSelected(boolean b) {
        isCreatedSelected = b;
    }

    /**
     * Counterpart of onCreatedSortSelected that asks for the "hot" order and clears the same
     * animation markers.
     */
    private void onHotSortSelected(Unit event) throws Throwable {
        listener.onSortSelected("hot");
        animateReplyId = -1;
        animatePosition = -1;
        animateCommentPosition = -1;
    }

    //编辑后刷新评论的内容和图片
    public void updateComment(BBSPostBean replyData) {
        // Applies an edit to the row at clickReplyPosition. Content, title and mentions are
        // replaced, but images are replaced only when the edit carries some, so an edit without
        // images keeps the old image string. clickReplyPosition must point at a CommentBeanJson
        // row when this runs.
        CommentBeanJson itemData = (CommentBeanJson) mData.get(clickReplyPosition);
        itemData.getMain_comment().getComment().setContent(replyData.getSimpleContent());
        itemData.getMain_comment().getComment().setTitle(replyData.getTitle());
        itemData.getMain_comment().getComment().setAt_users_json(replyData.getAtUsers());
        if (!TextUtils.isEmpty(replyData.getImgs())) {
            // The edited image string goes through AppUtils.normalizeImageSeparators before it is
            // stored. bindPostBody later splits the stored string with
            // AppUtils.splitBacktickImageUrls.
            itemData.getMain_comment().getComment().setImgs(AppUtils.normalizeImageSeparators(replyData.getImgs()));
        }
        notifyItemChanged(clickReplyPosition);
        // Cleared after use, because the position is valid only for the tap that set it.
        clickReplyPosition = -1;
    }

    /**
     * Calls close() on the LocalDataStore given to the constructor. Nothing happens when that
     * store is null.
     */
    public void onRefreshRequested() {
        if (callback != null) {
            callback.close();
        }
    }

    /**
     * Share icon on a main comment. Forwards the main comment with no reply and type 0, while the
     * share icon on a reply sends that reply with type 1.
     */
    private void onMainCommentClick(CommentBeanJson itemData, Object value) throws Throwable {
        if (listener != null) {
            listener.onCommentReply(itemData.getMain_comment(), null, 0);
        }
    }

    /**
     * Draws the sort-order control. When isAsc is true, the down arrow is selected and the desc
     * label is shown; otherwise the up arrow is selected and the sec label is shown. Each case has
     * a night and a day variant. The font and the 11dp size are reset at the end because the
     * hot-section header at row 0 sets bold 14dp on the same text view, and holders are recycled.
     */
    private void updateSortLabels(NormalViewHolder holder) {
        if (isAsc) {
            if (isNightMode) {
                getAllReviewText(holder).setTextColor(context.getResources().getColor(R.color.color_D8D8D8));
                getSortDownIcon(holder).setImageResource(R.drawable.sort_down_select_n);
                getSortUpIcon(holder).setImageResource(R.drawable.sort_up_normal_n);
            } else {
                getAllReviewText(holder).setTextColor(context.getResources().getColor(R.color.color_525252));
                getSortDownIcon(holder).setImageResource(R.drawable.sort_down_select);
                getSortUpIcon(holder).setImageResource(R.drawable.sort_up_normal);
            }
            getAllReviewText(holder).setText(context.getString(R.string.desc));
        } else {
            if (isNightMode) {
                getAllReviewText(holder).setTextColor(context.getResources().getColor(R.color.color_D8D8D8));
                getSortDownIcon(holder).setImageResource(R.drawable.sort_down_normal_n);
                getSortUpIcon(holder).setImageResource(R.drawable.sort_up_select_n);
            } else {
                getAllReviewText(holder).setTextColor(context.getResources().getColor(R.color.color_525252));
                getSortDownIcon(holder).setImageResource(R.drawable.sort_down_normal_n);
                getSortUpIcon(holder).setImageResource(R.drawable.sort_up_select);
            }
            getAllReviewText(holder).setText(context.getString(R.string.sec));
        }
        getAllReviewText(holder).setTypeface(Typeface.DEFAULT);
        getAllReviewText(holder).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
    }

    /**
     * The two tabs swap a pair of colors. In day mode the selected tab gets color_52 and the other
     * gets color_cbcbcb; at night the pair is color_9b9b9b and color_52.
     */
    private void updateTabColors(NormalViewHolder holder) {
        if (isCreatedSelected) {
            getComprehensiveText(holder).setTextColor(ContextCompat.getColor(context, isNightMode ? R.color.color_52 : R.color.color_cbcbcb));
            getTimeSortText(holder).setTextColor(ContextCompat.getColor(context, isNightMode ? R.color.color_9b9b9b : R.color.color_52));
        } else {
            getComprehensiveText(holder).setTextColor(ContextCompat.getColor(context, isNightMode ? R.color.color_9b9b9b : R.color.color_52));
            getTimeSortText(holder).setTextColor(ContextCompat.getColor(context, isNightMode ? R.color.color_52 : R.color.color_cbcbcb));
        }
    }

    /**
     * Long-press on the main comment text. Sends the trimmed displayed text to the listener with
     * no sub-reply and type 0. Returning false leaves the long click unconsumed, so the TextView's
     * own long-press handling still runs.
     */
    private boolean onCommentLongClick(int position, CommentBeanJson itemData, NormalViewHolder holder, View v) {
        if (listener != null) {
            clickReplyPosition = position;
            listener.onReplyToComment(itemData, getArticleReviewText(holder).getText().toString().trim(), null, position, 0);
        }
        return false;
    }

    /**
     * Wires every tap of one comment row. The lambdas capture itemData and the position at bind
     * time, so they keep reporting that position until the row is rebound.
     */
    private void bindClickListeners(NormalViewHolder holder, CommentBeanJson itemData, int position1) {
        AppUtils.subscribeThrottledClick(getShareIcon(holder), value -> onMainCommentClick(itemData, value));
        getCommentLayout(holder).setOnClickListener(v -> onCommentReplyTapped(position1, itemData, v));
        getMoreIcon(holder).setOnClickListener(v -> onReplyTapped(itemData, position1, holder, v));
        getHateIcon(holder).setOnClickListener(v -> onHateTapped(position1, itemData, v));
        getLikeIcon(holder).setOnClickListener(v -> onLikeTapped(position1, itemData, v));
        getLikeHateNumText(holder).setOnClickListener(v -> onPraiseTapped(position1, itemData, v));
        // Expanding is held only in the view and nothing is saved in the bean, so rebinding
        // collapses a text longer than six lines again.
        getSeeMoreLayout(holder).setOnClickListener(v -> {
            getArticleReviewText(holder).setMaxLines(Integer.MAX_VALUE);
            getSeeMoreLayout(holder).setVisibility(View.GONE);
        });
        getArticleReviewText(holder).setOnLongClickListener(v -> onCommentLongClick(position1, itemData, holder, v));
    }

    /**
     * Tap on a reply row. Saves the parent row position in replyPositionSave so that appendReply
     * can add the new reply there, then passes the reply and the main comment id to the listener.
     */
    private void onReplyItemTapped(int position, ReplyBean itemData, CommentBeanJson commentData, View v) {
        if (listener != null) {
            replyPositionSave = position;
            listener.onReplyItemClicked(itemData, commentData.getMain_comment().getComment().getId());
        }
    }

    /**
     * While hidden, getItemCount returns 0 but mData is kept. A full refresh redraws or removes
     * every row.
     */
    public void setHidden(boolean hidden) {
        isHidden = hidden;
        notifyDataSetChanged();
    }

    /**
     * More icon on a main comment. Stores type 2 or 0 depending on whether the comment is already
     * hated, records the row position, and forwards the trimmed text the same way the long-press
     * path does.
     */
    private void onReplyTapped(CommentBeanJson itemData, int position, NormalViewHolder holder, View v) {
        if (listener != null) {
            if (itemData.getMain_comment().getAction() != 2) {
                type = 2;
            } else {
                type = 0;
            }
            clickReplyPosition = position;
            listener.onReplyToComment(itemData, getArticleReviewText(holder).getText().toString().trim(), null, position, 0);
        }
    }

    /**
     * Builds the rows to show. Skips null entries, entries without a main comment, and main
     * comments whose is_visible is 0. For each kept entry, hidden replies are removed from its
     * reply list in place, so the beans passed in change too. Returns a new list, which is empty
     * for null or empty input. Example: three entries where the second is hidden and the third has
     * replies [visible, hidden] give two entries, and the third keeps one reply.
     */
    private List<CommentBeanJson> filterVisible(List<CommentBeanJson> source) {
        List<CommentBeanJson> removed = new ArrayList<>();
        if (source == null || source.isEmpty()) {
            return removed;
        }
        for (int i = 0; i < source.size(); i++) {
            if (source.get(i) == null || source.get(i).getMain_comment() == null || source.get(i).getMain_comment().getComment().getIs_visible() == 0) {
                continue;
            }

            //过滤回复已删除
            if (source.get(i).getReply_comments() != null && source.get(i).getReply_comments().size() > 0) {
                // Walking backwards lets remove(j) run without shifting the indices that are still
                // to be visited.
                for (int j = source.get(i).getReply_comments().size() - 1; j >= 0; j--) {
                    // A reply with a null comment is kept. Only an explicit is_visible of 0
                    // removes one.
                    if (source.get(i).getReply_comments().get(j).getComment() != null && source.get(i).getReply_comments().get(j).getComment().getIs_visible() == 0) {
                        source.get(i).getReply_comments().remove(j);
                    }
                }
            }
            removed.add(source.get(i));
        }
        return removed;
    }

    /**
     * Opens the profile of the user this reply answered, through openUserProfile's login check.
     */
    private void onReceiverTapped(BBSPostBean comment, View view) {
        openUserProfile(comment.getReceiver_id());
    }

    /**
     * Avatar tap on a main comment. Opens the author's profile, or the login flow when logged out.
     */
    private void onAvatarTapped(UserBean replyUser, View view) {
        openUserProfile(replyUser.getId());
    }

    /**
     * Styles the author area from badge JSON. The avatar frame comes from the border URL or the
     * default frame, the name color from the color string or the themed grey, and the first badge
     * image is drawn within a 98dp crop width. The badge container is cleared first so a recycled
     * row does not keep old badges. Color.parseColor throws for a color string it cannot parse.
     */
    private void bindBadge(NormalViewHolder holder, BadgeUrlJson badgeJson, String userName) {
        if (EmptyUtils.isNull(badgeJson) || EmptyUtils.isEmptyString(badgeJson.getBorder())) {
            getUserIconBg(holder).setImageResource(R.drawable.nav_default_icon_bg);
        } else {
            GlideUtils.loadWithErrorRes(requestManager, getUserIconBg(holder), badgeJson.getBorder(), R.drawable.nav_default_icon_bg);
        }
        if (!EmptyUtils.isNull(badgeJson) && !TextUtils.isEmpty(badgeJson.getColor())) {
            getUserNameText(holder).setTextColor(Color.parseColor(badgeJson.getColor()));
        } else {
            if (isNightMode) {
                getUserNameText(holder).setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
            } else {
                getUserNameText(holder).setTextColor(context.getResources().getColor(R.color.color_afafaf));
            }
        }
        getBadgeLayout(holder).removeAllViews();
        if (!EmptyUtils.isNull(badgeJson) && !EmptyUtils.isEmptyList(badgeJson.getBadges())) {
            int maxCropWidth = ScreenUtils.dp2px(context, 98);
            List<String> fileRes = badgeJson.getBadges();
            // Only the first badge is drawn. Example: three badges leave one.
            if (fileRes.size() > 1) {
                fileRes = fileRes.subList(0, 1);
            }
            FeedViewHelper.addSmallTagImages(context, fileRes, getBadgeLayout(holder), requestManager, maxCropWidth, false);
        }
    }

    /**
     * Tap on a reply's hate icon. replyType is 2 to hate and 0 to undo a hate, and the flag sent
     * is true in both cases. commentId and clickSubReplyPosition are stored before the check so
     * that applyPendingReply can locate the reply.
     */
    private void onReplyHateTapped(int position, BBSPostBean replyData, ReplyBean itemData, View v) {
        if (sp.getBoolean("user_login_state", false)) {
            clickSubReplyPosition = position;
            commentId = replyData.getId();
            if (itemData.getAction() != 2) {
                replyType = 2;
            } else {
                replyType = 0;
            }
            if (listener != null) {
                listener.onReplyRated(replyData.getId(), replyType, true);
            }
        } else {
            UserManager.getInstance().openLoginDefault(context);
        }
    }

    /**
     * Applies night or day colors and icons to a comment row. It runs at the start of every
     * comment bind, so a recycled holder takes the current theme before section-specific styling
     * overrides parts of it, such as the header text at row 0.
     */
    public void applyTheme(NormalViewHolder holder) {
        if (isNightMode) {
            getAllReviewText(holder).setTextColor(context.getResources().getColor(R.color.color_787878));
            getReviewTypeText(holder).setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
            getReplyTimeText(holder).setTextColor(context.getResources().getColor(R.color.night_edit_bg_color));
            getIpHomeText(holder).setTextColor(context.getResources().getColor(R.color.night_edit_bg_color));
            getReviewItemLayout(holder).setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            getArticleReviewText(holder).setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
            getContentDivider(holder).setBackgroundColor(ContextCompat.getColor(context, R.color.color_323232));
            getHotDivider(holder).setBackgroundColor(ContextCompat.getColor(context, R.color.color_282828));
            getCommentCountText(holder).setTextColor(ContextCompat.getColor(context, R.color.color_6a));
            getCommentIcon(holder).setImageResource(R.drawable.review_comment_icon_n);
            getMoreIcon(holder).setImageResource(R.drawable.comment_more_right_n_up);
            getShareIcon(holder).setImageResource(R.drawable.comment_share_n);
            getCommentLayout(holder).setBackgroundResource(R.drawable.solid_323232_15);
        } else {
            getArticleReviewText(holder).setTextColor(context.getResources().getColor(R.color.day_title_color));
            getShareIcon(holder).setImageResource(R.drawable.comment_share);
            getCommentLayout(holder).setBackgroundResource(R.drawable.solid_f9f9f9_15);
            getReviewItemLayout(holder).setBackgroundColor(context.getResources().getColor(R.color.white));
            getCommentIcon(holder).setImageResource(R.drawable.review_comment_icon);
            getCommentCountText(holder).setTextColor(ContextCompat.getColor(context, R.color.color_afafaf));
            getHotDivider(holder).setBackgroundColor(ContextCompat.getColor(context, R.color.color_f9f9f9));
        }
    }

    /**
     * Rebuilds the inline replies of one comment. The container is hidden first. If there are
     * replies, it is cleared and refilled with one freshly inflated layout_comment_reply view per
     * reply, each one themed, filled and wired. The content divider gets a -5dp top margin with
     * replies and 5dp without. Reply taps carry the parent row position, which applyPendingReply
     * and appendReply later use to index into mData.
     */
    public void bindReplies(NormalViewHolder holder, @NotNull CommentBeanJson itemData, int position) {
        List<ReplyBean> replyData = itemData.getReply_comments();
        getReplyLayout(holder).setVisibility(View.GONE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) (getContentDivider(holder).getLayoutParams());
        if (!EmptyUtils.isEmptyList(replyData)) {
            params.topMargin = ScreenUtils.dp2px(context, -5);
            getContentDivider(holder).setLayoutParams(params);
            getReplyLayout(holder).setVisibility(View.VISIBLE);
            getReplyLayout(holder).removeAllViews();
            for (int i = 0; i < replyData.size(); i++) {
                // Inflated with a null parent, so layout attributes on the root of
                // layout_comment_reply are not applied; addView supplies default parameters.
                View root = LayoutInflater.from(context).inflate(R.layout.layout_comment_reply, null);
                final ImageView userIcon = root.findViewById(R.id.userIconIv);
                final ImageView shareIcon = root.findViewById(R.id.shareIv);
                final ImageView userIconBg = root.findViewById(R.id.userIconBgIv);
                final TextView userName = root.findViewById(R.id.commentNameTv);
                final ImageView replyIcon = root.findViewById(R.id.replyIv);
                final TextView receiverName = root.findViewById(R.id.replyNameTv);
                final ImageView wonderIcon = root.findViewById(R.id.wonderfulTv);
                final TextView replyText = root.findViewById(R.id.reviewContentTv);
                final LinearLayout imgListLayout = root.findViewById(R.id.reviewLlay);
                final TextView timeAgoText = root.findViewById(R.id.replyTimeTv);
                final TextView ipAddressText = root.findViewById(R.id.ipHomeTv);
                final ImageView replyMiniIcon = root.findViewById(R.id.commentIv);
                final TextView replyNumText = root.findViewById(R.id.commentTv);
                final ImageView hateIcon = root.findViewById(R.id.hateIv);
                final TextView hateNumText = root.findViewById(R.id.likeHateNumTv);
                final LinearLayout likeHateBar = root.findViewById(R.id.like_and_hate_ll);
                final ImageView likeMiniIcon = root.findViewById(R.id.likeIv);
                final TextView seeMoreText = root.findViewById(R.id.seeMoreTv);
                final View spaceView = root.findViewById(R.id.dv_one);
                final View dividerView = root.findViewById(R.id.comment_bottom_dv);
                final View dvbtom = root.findViewById(R.id.dvBottom);
                final LinearLayout llContentOne = root.findViewById(R.id.commentLlayOne);
                shareIcon.setVisibility(View.VISIBLE);
                if (isNightMode) {
                    userName.setTextColor(context.getResources().getColor(R.color.color_6e6e6e));
                    receiverName.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
                    replyMiniIcon.setImageResource(R.drawable.review_comment_icon_n);
                    replyText.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
                    timeAgoText.setTextColor(context.getResources().getColor(R.color.color_787878));
                    ipAddressText.setTextColor(context.getResources().getColor(R.color.color_787878));
                    hateNumText.setTextColor(context.getResources().getColor(R.color.color_6a));
                    replyNumText.setTextColor(context.getResources().getColor(R.color.color_6a));
                    spaceView.setBackgroundColor(context.getResources().getColor(R.color.color_323232));
                    dvbtom.setBackgroundColor(context.getResources().getColor(R.color.color_323232));
                    wonderIcon.setImageResource(R.mipmap.wonderful_night_icon);
                    shareIcon.setImageResource(R.drawable.comment_share_n);
                    llContentOne.setBackgroundResource(R.drawable.solid_323232_15);
                } else {
                    shareIcon.setImageResource(R.drawable.comment_share);
                    llContentOne.setBackgroundResource(R.drawable.solid_f9f9f9_15);
                    replyMiniIcon.setImageResource(R.drawable.review_comment_icon);
                    userName.setTextColor(context.getResources().getColor(R.color.color_afafaf));
                    receiverName.setTextColor(context.getResources().getColor(R.color.color_afafaf));
                    replyText.setTextColor(context.getResources().getColor(R.color.color_323232));
                    timeAgoText.setTextColor(context.getResources().getColor(R.color.color_c5c5c5));
                    ipAddressText.setTextColor(context.getResources().getColor(R.color.color_c5c5c5));
                    replyNumText.setTextColor(context.getResources().getColor(R.color.color_afafaf));
                    hateNumText.setTextColor(context.getResources().getColor(R.color.color_afafaf));
                    spaceView.setBackgroundColor(context.getResources().getColor(R.color.color_F1F1F1));
                    dvbtom.setBackgroundColor(context.getResources().getColor(R.color.color_F1F1F1));
                    wonderIcon.setImageResource(R.mipmap.wonderful_icon);
                }
                // Row content starts here. comment is used without a null check, so each reply
                // must carry a comment bean.
                final ReplyBean reply = replyData.get(i);
                final BBSPostBean comment = reply.getComment();
                final UserBean user = reply.getUser();
                // Share on a reply forwards the main comment together with this reply and type 1.
                AppUtils.subscribeThrottledClick(shareIcon, new ActionConsumer() {
                    @Override
                    public void accept(Object value) throws Throwable {
                        if (listener != null) {
                            listener.onCommentReply(itemData.getMain_comment(), reply, 1);
                        }
                    }
                });
                // A click anywhere on the reply block opens the detail screen through
                // onReplyOpened.
                RxView.clicks(getReplyLayout(holder)).subscribe(object -> onReplyOpened(itemData, object));
                if (user != null) {
                    userName.setText(AppUtils.truncateTitle(user.getUsername()));
                    GlideUtils.loadAvatarNoAnim(userIcon, user.getHead(), 0, isNightMode);
                    // On a reply row, a badge changes only the frame and the name color, and no
                    // badge images are drawn. Without badge JSON the frame stays as inflated.
                    if (!TextUtils.isEmpty(user.getBadge_json())) {
                        Gson gson = new Gson();
                        final BadgeUrlJson badgeJson = gson.fromJson(user.getBadge_json(), BadgeUrlJson.class);
                        if (EmptyUtils.isNull(badgeJson) || EmptyUtils.isEmptyString(badgeJson.getBorder())) {
                            userIconBg.setImageResource(R.drawable.nav_default_icon_bg);
                        } else {
                            GlideUtils.loadWithErrorRes(requestManager, userIconBg, badgeJson.getBorder(), R.drawable.nav_default_icon_bg);
                        }
                        if (!EmptyUtils.isNull(badgeJson) && !TextUtils.isEmpty(badgeJson.getColor())) {
                            userName.setTextColor(Color.parseColor(badgeJson.getColor()));
                        }
                    }
                    // The frame and the name both open the reply author's profile. The avatar
                    // image itself gets no listener here.
                    userIconBg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openUserProfile(user.getId());
                        }
                    });
                    userName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openUserProfile(user.getId());
                        }
                    });
                } else {
                    userName.setText("匿名用户");
                }
                // A positive receiver_id marks a reply to another reply. The arrow and the
                // receiver's name are shown, and the name opens that user's profile.
                if (comment.getReceiver_id() > 0) {
                    replyIcon.setVisibility(View.VISIBLE);
                    receiverName.setText(AppUtils.truncateTitle(comment.getReceiver_name()));
                    receiverName.setOnClickListener(view -> onReceiverTapped(comment, view));
                } else {
                    replyIcon.setVisibility(View.GONE);
                }
                // A zero reply count shows a text label instead of 0.
                replyNumText.setText(comment.getReply_num() == 0 ? context.getResources().getString(R.string.review) : String.valueOf(comment.getReply_num()));
                String contentBri = StringUtils.brToSpace(comment.getContent());
                // Reply text is shown only when is_visible is exactly 1. Any other value takes the
                // deletion path.
                if (comment.getIs_visible() == 1) {
                    // Visible reply text longer than 64 characters keeps its first 64 characters
                    // plus "...". Example: a 100-character reply shows 67 characters.
                    if (contentBri.length() > 64) {
                        contentBri = contentBri.substring(0, 64) + "...";
                    }
                    SpannableString ss = new SpannableString(contentBri);
                    // Mentions are linked into the SpannableString, and LinkMovementMethod makes
                    // those spans clickable. FeedViewHelper.setLinkifiedText is then applied to
                    // the same view with the plain text.
                    AppUtils.linkAtUsersFromJson(context, gson, comment.getAt_users_json(), contentBri, ss);
                    replyText.setText(ss);
                    replyText.setMovementMethod(LinkMovementMethod.getInstance());
                    FeedViewHelper.setLinkifiedText(replyText, contentBri);
                } else {
                    FeedViewHelper.setDeleteReplyText(context, replyText, isNightMode, comment.isAuthor_delete(), contentBri);
                }
                // The long-press copy uses the displayed text, so a truncated reply copies its
                // first 64 characters plus the dots.
                final String textCopy = contentBri;
                replyText.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        ToastUtils.showToastMessage(getContext(PostReviewAdapter.this), getContext(PostReviewAdapter.this).getString(R.string.had_copy));
                        AppUtils.copyToClipboardLegacy(getContext(PostReviewAdapter.this), textCopy);
                        ((TextView) v).setHighlightColor(getContext(PostReviewAdapter.this).getResources().getColor(R.color.color_22000000));
                        return true;
                    }
                });
                RxView.clicks(replyText).subscribe(object -> onReplyContentTapped(itemData, object));
                imgListLayout.removeAllViews();
                // Same image rule as the main comment, but the images are added through
                // AppUtils.addCommentImages.
                if (!EmptyUtils.isEmptyString(comment.getImgs()) && !EmptyUtils.isEmptyArray(AppUtils.splitBacktickImageUrls(comment.getImgs()))) {
                    imgListLayout.setVisibility(View.VISIBLE);
                    imgListLayout.removeAllViews();
                    AppUtils.addCommentImages(context, imgListLayout, comment.getImgs(), requestManager);
                } else {
                    imgListLayout.setVisibility(View.GONE);
                }
                timeAgoText.setText(DateUtils.formatTimeAgoShort(comment.getCreated() * 1000L));
                if (!TextUtils.isEmpty(comment.getIphome())) {
                    ipAddressText.setVisibility(View.VISIBLE);
                    ipAddressText.setText(comment.getIphome());
                    RelativeLayout.LayoutParams paramsc = (RelativeLayout.LayoutParams) (timeAgoText.getLayoutParams());
                    paramsc.topMargin = ScreenUtils.dip2px(context, 5);
                    timeAgoText.setLayoutParams(paramsc);
                } else {
                    ipAddressText.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams paramsc = (RelativeLayout.LayoutParams) (timeAgoText.getLayoutParams());
                    paramsc.topMargin = ScreenUtils.dip2px(context, 5);
                    timeAgoText.setLayoutParams(paramsc);
                }
                // Draws the like/hate bar from the reply's own action and its like and hate
                // counts.
                FeedViewHelper.setFireWaterState(context, likeHateBar, hateNumText, likeMiniIcon, hateIcon, dividerView, reply.getAction(), comment.getLike_num(), comment.getHate_num(), isNightMode, false);
                // Animates only the reply that applyReplyAction just changed, matched by parent
                // row position and reply id, and only when the new action is like or hate, so
                // undoing does not animate. Both markers are cleared so that later binds do not
                // replay the animation.
                if (animatePosition == position && animateReplyId == reply.getComment().getId() && (reply.getAction() == 1 || reply.getAction() == 2)) {
                    AnimatorHelper.animateScaleIn(likeHateBar);
                    animatePosition = -1;
                    animateReplyId = -1;
                }
                // The see-more link sits under the last reply, and only if that reply is visible
                // and the main comment has more than three replies. The text shows the remainder:
                // for example, a reply_num of 10 shows 7.
                if (i == replyData.size() - 1 && comment.getIs_visible() == 1) {
                    if (itemData.getMain_comment() != null && itemData.getMain_comment().getComment().getReply_num() > 3) {
                        seeMoreText.setVisibility(View.VISIBLE);
                        seeMoreText.setText(context.getString(R.string.look_other_reply) + (itemData.getMain_comment().getComment().getReply_num() - 3) + context.getString(R.string.tiao) + context.getString(R.string.comment));
                        seeMoreText.setOnClickListener(view -> onSeeMoreTapped(itemData, view));
                    } else {
                        // Without the link, the spacer becomes INVISIBLE, so it keeps its space
                        // but draws nothing.
                        spaceView.setVisibility(View.INVISIBLE);
                        seeMoreText.setVisibility(View.GONE);
                    }
                } else {
                    seeMoreText.setVisibility(View.GONE);
                }
                // Rating taps on a reply carry the parent row position, not the reply index, and
                // the reply is found later by its comment id. The count text uses the same like
                // handling.
                likeMiniIcon.setOnClickListener(view -> onReplyPraiseTapped(comment, position, reply, view));
                hateNumText.setOnClickListener(view -> onReplyLikeTapped(comment, position, reply, view));
                hateIcon.setOnClickListener(view -> onReplyHateTapped(position, comment, reply, view));
                llContentOne.setOnClickListener(view -> onReplyItemTapped(position, reply, itemData, view));
                getReplyLayout(holder).addView(root);
            }

        } else {
            params.topMargin = ScreenUtils.dp2px(context, 5);
            getContentDivider(holder).setLayoutParams(params);
        }
    }

    /**
     * Tap on a reply's count text. Runs the same steps as onReplyPraiseTapped, so it toggles the
     * like.
     */
    private void onReplyLikeTapped(BBSPostBean replyData, int position, ReplyBean itemData, View v) {
        if (sp.getBoolean("user_login_state", false)) {
            commentId = replyData.getId();
            clickSubReplyPosition = position;
            if (itemData.getAction() != 1) {
                replyType = 1;
                listener.onReplyRated(replyData.getId(), replyType, true);
            } else {
                replyType = 0;
                if (listener != null) {
                    listener.onReplyRated(replyData.getId(), replyType, false);
                }
            }
        } else {
            UserManager.getInstance().openLoginDefault(context);
        }
    }

    /**
     * Tap on reply text. Opens the main comment's detail screen once postData and its bbsPost are
     * set.
     */
    private void onReplyContentTapped(CommentBeanJson itemData, Unit event) throws Throwable {
        if (postData != null && postData.getBbsPost() != null) {
            BBSPostDetailActivity.startWithLimit(context, itemData.getMain_comment().getComment().getId(), isFromMyUnread);
        }
    }

    /**
     * Tap on the main comment's reply bar. Saves the row in replyPositionSave for appendReply,
     * then forwards the comment.
     */
    private void onCommentReplyTapped(int position, CommentBeanJson itemData, View v) {
        if (listener != null) {
            replyPositionSave = position;
            listener.onCommentBodyClicked(itemData);
        }
    }


    /**
     * Returns the pending main-comment action, or -1 when none is pending.
     */
    public int getType() {
        return type;
    }

    /**
     * Marks the comment at clickReplyPosition as deleted. is_visible becomes 0, and the deletion
     * text depends on whether the author's user id equals adminUid; without a user, only the
     * visibility changes. The rebind then goes through the deleted branch of bindPostBody. The
     * pending position is cleared in every case, including when nothing changed.
     */
    public void markCommentDeleted(int adminUid) {
        if (clickReplyPosition >= 0) {
            CommentBeanJson itemData = (CommentBeanJson) mData.get(clickReplyPosition);
            if (itemData.getMain_comment() != null && itemData.getMain_comment().getComment() != null) {
                itemData.getMain_comment().getComment().setIs_visible(0);
                if (itemData.getMain_comment().getUser() != null) {
                    if (itemData.getMain_comment().getUser().getId() == adminUid) {
                        itemData.getMain_comment().getComment().setAuthor_delete(true);
                        itemData.getMain_comment().getComment().setContent(context.getString(R.string.delete_reply_by_self));
                    } else {
                        itemData.getMain_comment().getComment().setAuthor_delete(false);
                        itemData.getMain_comment().getComment().setContent(context.getString(R.string.delete_reply_by_manager));
                    }
                }
                notifyItemChanged(clickReplyPosition);
            }
        }
        clickReplyPosition = -1;
    }

    /**
     * Opens the home page for uid, with an int extra named "uid", when the saved login flag is
     * true. Otherwise it opens the default login flow.
     */
    public void openUserProfile(int uid) {
        if (sp.getBoolean("user_login_state", false)) {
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
     * Adds a newly posted reply to the comment saved in replyPositionSave. It goes at the front of
     * that comment's reply list, or becomes a new one-element list. Nothing happens for null data,
     * or when the saved position is unset, out of range, or not a comment row. The saved position
     * is cleared only after a successful append.
     */
    public void appendReply(ReplyBean data) {
        if (data == null) return;
        if (replyPositionSave != -1 && replyPositionSave < mData.size() &&
                mData.get(replyPositionSave) != null && mData.get(replyPositionSave) instanceof CommentBeanJson) {
            CommentBeanJson itemBean = (CommentBeanJson) mData.get(replyPositionSave);
            if (itemBean == null) {
                return;
            }
            List<ReplyBean> replyBeans;
            if (EmptyUtils.isEmptyList(itemBean.getReply_comments())) {
                replyBeans = new ArrayList<>();
                replyBeans.add(data);
            } else {
                replyBeans = itemBean.getReply_comments();
                replyBeans.add(0, data);
            }
            itemBean.setReply_comments(replyBeans);
            notifyItemChanged(replyPositionSave);
            replyPositionSave = -1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (EmptyUtils.isEmptyList(mData) || mData.get(position) == null) {
            return super.getItemViewType(position);
        } else if (mData.get(position) instanceof HolderViewBean) {
            return VIEW_TYPE_FOOTER;
        } else {
            return VIEW_TYPE_NORMAL;
        }
    }

    /**
     * Adds a newly posted comment at the top of the all-comments section: index visibleHotCount
     * when the post has hot comments, otherwise 0. Only position 1 is handled, and any other value
     * leaves the list unchanged. visibleHotCount is not changed, so the new row becomes the first
     * of the all-comments section and carries its header.
     */
    public void insertComment(CommentBeanJson itemData, int position) {
        if (position == 1) {
            if (postData != null && !EmptyUtils.isEmptyList(postData.getHot_comments())) {
                mData.add(visibleHotCount, itemData);
            } else {
                mData.add(0, itemData);
            }
            ensureFooter();
            notifyDataSetChanged();
        }
    }

    /**
     * Page 0 replaces everything: postData is stored, and the filtered hot comments go to the
     * front and are counted. Every page then appends its filtered normal comments, and
     * ensureFooter moves the footer to the end. Example: page 0 with 3 hot comments (1 hidden) and
     * 10 visible normal ones gives visibleHotCount 2 and 13 rows; page 1 with 10 more gives 23.
     * Hot comments on later pages are ignored.
     */
    public void setData(BBSPostListJson model, int page, boolean isHot) {
        List<CommentBeanJson> hots;
        if (page == 0) {
            postData = model;
            mData.clear();
            hots = filterVisible(model.getHot_comments());
            visibleHotCount = hots.size();
            mData.addAll(hots);
        }
        hots = filterVisible(model.getNormal_comments());
        mData.addAll(hots);
        ensureFooter();
        notifyDataSetChanged();
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // Footer rows and null entries both land here. A footer at position 0 means there are no
        // comments and shows the no-more text; footers further down stay blank.
        if (getItemViewType(i) != VIEW_TYPE_NORMAL) {
            HoderVH holderVH = (HoderVH) holder;
            if (i == 0) {
                holderVH.holderText.setText(R.string.not_available_more_comment);
            } else {
                holderVH.holderText.setText("");
            }
        } else {
            normalViewHolder = (NormalViewHolder) holder;
            final CommentBeanJson itemData = (CommentBeanJson) mData.get(i);
            final int position1 = i;
            UserBean model = null;
            if (itemData != null && itemData.getMain_comment() != null) {
                model = itemData.getMain_comment().getUser();
            }
            // Headers start hidden and are turned back on only for rows that begin a section,
            // because recycled holders may still carry a header from another position.
            getTopLayout(normalViewHolder).setVisibility(View.GONE);
            applyTheme(normalViewHolder);
            // Three layouts. With hot comments, row 0 gets the hot header and row visibleHotCount
            // gets the all-comments header with sort controls. Without hot comments, row 0 gets
            // the all-comments header. All other rows only hide the banner.
            if (postData != null && visibleHotCount > 0) {
                if (i == 0) {
                    getHeaderLayout(normalViewHolder).setVisibility(View.VISIBLE);
                    getBannerContainer(normalViewHolder).setVisibility(View.GONE);
                    getTopLayout(normalViewHolder).setVisibility(View.VISIBLE);
                    // The hot count shown is the unfiltered size of the response's hot list, so it
                    // can exceed visibleHotCount when some hot comments were hidden.
                    getReviewTypeText(normalViewHolder).setText(context.getResources().getString(R.string.hot_reply_topic) + " (" + postData.getHot_comments().size() + ")");
                    int replyCount = 0;
                    if (postData.getBbsPost() != null && postData.getBbsPost().getPost() != null) {
                        replyCount = postData.getBbsPost().getPost().getReply_number();
                    }
                    getAllReviewText(normalViewHolder).setText(context.getResources().getString(R.string.examine_new_reply_topic) + " (" + replyCount + ")");
                    getAllReviewText(normalViewHolder).setVisibility(View.VISIBLE);
                    getRightIcon(normalViewHolder).setVisibility(View.GONE);
                    getAllReviewText(normalViewHolder).setTextColor(context.getResources().getColor(R.color.color_1380f0));
                    getAllReviewText(normalViewHolder).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    getAllReviewText(normalViewHolder).setTypeface(Typeface.DEFAULT_BOLD);
                    getSortLayout(normalViewHolder).setVisibility(View.GONE);
                    updateTabColors(normalViewHolder);
                } else if (i == visibleHotCount) {
                    getHeaderLayout(normalViewHolder).setVisibility(View.GONE);
                    getAllReviewText(normalViewHolder).setVisibility(View.VISIBLE);
                    getRightIcon(normalViewHolder).setVisibility(View.GONE);
                    getTopLayout(normalViewHolder).setVisibility(View.VISIBLE);
                    getSortLayout(normalViewHolder).setVisibility(View.VISIBLE);
                    getReviewTypeText(normalViewHolder).setText(context.getString(R.string.all_reply_topic));
                    updateSortLabels(normalViewHolder);
                } else {
                    getBannerContainer(normalViewHolder).setVisibility(View.GONE);
                }

            } else if (i == 0) {
                getHeaderLayout(normalViewHolder).setVisibility(View.VISIBLE);
                getBannerContainer(normalViewHolder).setVisibility(View.GONE);
                getTopLayout(normalViewHolder).setVisibility(View.VISIBLE);
                getAllReviewText(normalViewHolder).setVisibility(View.VISIBLE);
                getRightIcon(normalViewHolder).setVisibility(View.GONE);
                getSortLayout(normalViewHolder).setVisibility(View.VISIBLE);
                updateSortLabels(normalViewHolder);
                updateTabColors(normalViewHolder);
                getReviewTypeText(normalViewHolder).setText(context.getString(R.string.all_reply_topic));

            } else {
                getBannerContainer(normalViewHolder).setVisibility(View.GONE);
            }
            setupSortTaps(normalViewHolder);
            // The hot divider closes the hot section on its last row, index visibleHotCount - 1,
            // but only when both lists in the response are non-empty. Every other row shows the
            // content divider.
            if (postData != null && !EmptyUtils.isEmptyList(postData.getHot_comments()) &&
                    !EmptyUtils.isEmptyList(postData.getNormal_comments()) &&
                    i == visibleHotCount - 1) {
                getHotDivider(normalViewHolder).setVisibility(View.VISIBLE);
                getContentDivider(normalViewHolder).setVisibility(View.GONE);
            } else {
                getHotDivider(normalViewHolder).setVisibility(View.GONE);
                getContentDivider(normalViewHolder).setVisibility(View.VISIBLE);
            }
            // When a row has neither a main comment nor a user, it shows the no-data text instead
            // of a comment.
            if (itemData.getMain_comment() == null && model == null) {
                getArticleReviewLayout(normalViewHolder).setVisibility(View.GONE);
                getNoDataText(normalViewHolder).setVisibility(View.VISIBLE);
            } else {
                getNoDataText(normalViewHolder).setVisibility(View.GONE);
                getArticleReviewLayout(normalViewHolder).setVisibility(View.VISIBLE);
                if (model != null) {
                    getUserNameText(normalViewHolder).setText(AppUtils.truncateTitle(model.getUsername()));
                    GlideUtils.loadAvatarNoAnim(getUserIcon(normalViewHolder), model.getHead(), 0, isNightMode);
                    AppUtils.bindLevelBadge(context, requestManager, callback, model.getCredits(), getUserLevelText(normalViewHolder), getLevelIcon(normalViewHolder));
                    // Effectively final copy so the click lambdas below can capture it.
                    final UserBean finalModel = model;
                    if (!TextUtils.isEmpty(model.getBadge_json())) {
                        Gson gson = new Gson();
                        BadgeUrlJson badgeJson = gson.fromJson(model.getBadge_json(), BadgeUrlJson.class);
                        bindBadge(normalViewHolder, badgeJson, AppUtils.truncateTitle(model.getUsername()));
                    } else {
                        getUserIconBg(normalViewHolder).setImageResource(R.drawable.nav_default_icon_bg);
                        getBadgeLayout(normalViewHolder).removeAllViews();
                        if (isNightMode) {
                            getUserNameText(normalViewHolder).setTextColor(context.getResources().getColor(R.color.color_6e6e6e));
                        } else {
                            getUserNameText(normalViewHolder).setTextColor(context.getResources().getColor(R.color.color_afafaf));
                        }
                    }
                    getUserIcon(normalViewHolder).setOnClickListener(view -> onAvatarTapped(finalModel, view));
                    getUserNameText(normalViewHolder).setOnClickListener(view -> onNameTapped(finalModel, view));
                } else {
                    getBadgeLayout(normalViewHolder).removeAllViews();
                    if (isNightMode) {
                        getUserNameText(normalViewHolder).setTextColor(context.getResources().getColor(R.color.color_6e6e6e));
                    } else {
                        getUserNameText(normalViewHolder).setTextColor(context.getResources().getColor(R.color.color_afafaf));
                    }
                    // Anonymous rows get a fixed Lv0 level text. Empty click listeners replace any
                    // from an earlier bind, so recycled avatar and name views no longer open a
                    // profile.
                    getUserNameText(normalViewHolder).setText("匿名用户");
                    getUserLevelText(normalViewHolder).setText("Lv0");
                    getLevelIcon(normalViewHolder).setImageResource(R.drawable.leve_bg);
                    getUserIcon(normalViewHolder).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    getUserNameText(normalViewHolder).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }
                // The image row is hidden up front, and bindPostBody shows it again only when the
                // comment has images.
                getFooterLayout(normalViewHolder).setVisibility(View.GONE);
                if (itemData.getMain_comment() != null && itemData.getMain_comment().getComment() != null) {
                    getCommentCountText(normalViewHolder).setText(itemData.getMain_comment().getComment().getReply_num() == 0 ?
                            context.getResources().getString(R.string.review) : String.valueOf(itemData.getMain_comment().getComment().getReply_num()));
                    getDetailLayout(normalViewHolder).setVisibility(View.VISIBLE);
                    bindPostBody(normalViewHolder, itemData.getMain_comment().getComment());
                    // A main-comment action of 1 lights the like icon and an action of 2 lights
                    // the hate icon.
                    FeedViewHelper.setFireWaterStateWithFlags(context, getLikeHateLayout(normalViewHolder), getLikeHateNumText(normalViewHolder),
                            getLikeIcon(normalViewHolder), getHateIcon(normalViewHolder), getCommentBottomDivider(normalViewHolder),
                            itemData.getMain_comment().getAction() == 1, itemData.getMain_comment().getAction() == 2,
                            itemData.getMain_comment().getComment().getLike_num(), itemData.getMain_comment().getComment().getHate_num(),
                            isNightMode, false);
                    // Plays the scale-in once when this row matches animateCommentPosition with
                    // action 1 or 2, then clears the marker.
                    if (animateCommentPosition == i && (itemData.getAction() == 1 || itemData.getAction() == 2)) {
                        animateCommentPosition = -1;
                        AnimatorHelper.animateScaleIn(getLikeHateLayout(normalViewHolder));
                    }
                    bindReplies(normalViewHolder, itemData, i);
                    bindClickListeners(normalViewHolder, itemData, position1);
                } else {
                    // Without a comment bean, the row shows a text label for the count and hides
                    // the detail bar and the replies. The listeners from bindClickListeners are
                    // not set for such a row.
                    getCommentCountText(normalViewHolder).setText(context.getResources().getString(R.string.review));
                    getDetailLayout(normalViewHolder).setVisibility(View.GONE);
                    getReplyLayout(normalViewHolder).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Name tap on a main comment. Opens the author's profile, or the login flow when logged out.
     */
    private void onNameTapped(UserBean finalModel, View view) {
        openUserProfile(finalModel.getId());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // VIEW_TYPE_NORMAL inflates the comment layout. Every other type, including the default
        // type used for null entries, gets a footer holder.
        if (type == VIEW_TYPE_NORMAL) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_article_review_item_new, parent, false);
            return new NormalViewHolder(view);
        } else {
            View holderView = LayoutInflater.from(context).inflate(R.layout.item_hoder_view, parent, false);
            return new HoderVH(holderView);
        }
    }

    @Override
    public int getItemCount() {
        // A hidden adapter reports zero rows. Otherwise every row in mData counts, including the
        // footer.
        if (mData == null) {
            return 0;
        } else if (isHidden) {
            return 0;
        } else {
            return mData.size();
        }
    }

    /**
     * Applies the pending reply action to the bean. A like adds one like and removes one hate if
     * the reply was hated; a hate does the mirror; clearing removes whichever side was set.
     * Example: action 2 with 4 hates and 9 likes, and replyType 1, becomes action 1 with 3 hates
     * and 10 likes. It then marks the reply for the scale-in, rebinds the parent row and clears
     * the pending reply fields. A null bean returns early and leaves those fields set.
     */
    public void applyReplyAction(ReplyBean itemBean) {
        if (itemBean == null) {
            return;
        }
        BBSPostBean comment = itemBean.getComment();
        int oldAction = itemBean.getAction();
        if (replyType == 1) {
            if (oldAction == 2) {
                comment.setHate_num(comment.getHate_num() - 1);
            }
            comment.setLike_num(comment.getLike_num() + 1);
            itemBean.setAction(1);
            ToastUtils.showToastMessage(context, context.getString(R.string.praise_success) + "!");
        } else if (replyType == 2) {
            if (oldAction == 1) {
                comment.setLike_num(comment.getLike_num() - 1);
            }
            comment.setHate_num(comment.getHate_num() + 1);
            itemBean.setAction(2);
            ToastUtils.showToastMessage(context, context.getString(R.string.unlike_success) + "!");
        } else if (replyType == 0) {
            if (oldAction == 2) {
                comment.setHate_num(comment.getHate_num() - 1);
            }
            if (oldAction == 1) {
                comment.setLike_num(comment.getLike_num() - 1);
            }
            itemBean.setAction(0);
            ToastUtils.showToastMessage(context, context.getString(R.string.cancel_success) + "!");
        }
        animatePosition = clickSubReplyPosition;
        animateReplyId = commentId;
        notifyItemChanged(clickSubReplyPosition);
        clickSubReplyPosition = -1;
        replyType = -1;
        commentId = -1;
    }

    public void setListener(PostReviewListener listener) {
        this.listener = listener;
    }

    /**
     * Pixel width of the text when drawn with the view's current Paint. bindPostBody uses it to
     * estimate wrapped lines.
     */
    public float measureTextWidth(TextView textView, String text) {
        Paint paint = textView.getPaint();
        return paint.measureText(text);
    }

    /**
     * Static accessor for the listener field.
     */
    public static PostReviewListener getListener(PostReviewAdapter adapter) {
        return adapter.listener;
    }

    //记录要追加新回复的评论位置
    private int replyPositionSave = -1;

    /**
     * Applies a pending reply rating. It returns early unless the parent row, the action and the
     * reply id are all set and the row holds a comment. It then finds the first reply whose
     * comment id equals commentId and passes it to applyReplyAction. If no reply matches, the
     * pending fields stay set.
     */
    public void applyPendingReply() {
        if (clickSubReplyPosition == -1 || replyType == -1 || commentId == -1) {
            return;
        }
        if (mData.get(clickSubReplyPosition) == null) {
            return;
        }
        CommentBeanJson itemBean = null;
        if (mData.get(clickSubReplyPosition) instanceof CommentBeanJson) {
            itemBean = (CommentBeanJson) mData.get(clickSubReplyPosition);
            if (itemBean == null) {
                return;
            }
            if (!EmptyUtils.isEmptyList(itemBean.getReply_comments())) {
                List<ReplyBean> subComment = itemBean.getReply_comments();
                for (int j = 0; j < subComment.size(); j++) {
                    ReplyBean replyBean = subComment.get(j);
                    if (subComment.get(j).getComment().getId() == commentId) {
                        applyReplyAction(replyBean);
                        break;
                    }
                }
            }
        }

    }

    // 刷新评论的点赞/踩状态
    public void applyCommentAction() {
        // Reads the row at clickReplyPosition, so a rating tap must come before this call. A like
        // adds one like and drops a previous hate; a hate mirrors that; clearing undoes whichever
        // was set. Example: a liked comment with 10 likes and type 2 becomes hated, with 9 likes
        // and one more hate. A toast confirms the change, the row is rebound, and the pending
        // fields are reset.
        CommentBeanJson itemData = (CommentBeanJson) mData.get(clickReplyPosition);
        int oldAction = itemData.getMain_comment().getAction();
        if (type == 1) {
            if (oldAction == 2) {
                itemData.getMain_comment().getComment().setHate_num(itemData.getMain_comment().getComment().getHate_num() - 1);
            }
            itemData.getMain_comment().getComment().setLike_num(itemData.getMain_comment().getComment().getLike_num() + 1);
            itemData.getMain_comment().setAction(1);
            ToastUtils.showToastMessage(context, context.getString(R.string.praise_success) + "!");
        } else if (type == 2) {
            if (oldAction == 1) {
                itemData.getMain_comment().getComment().setLike_num(itemData.getMain_comment().getComment().getLike_num() - 1);
            }
            itemData.getMain_comment().getComment().setHate_num(itemData.getMain_comment().getComment().getHate_num() + 1);
            itemData.getMain_comment().setAction(2);
            ToastUtils.showToastMessage(context, context.getString(R.string.unlike_success) + "!");
        } else if (type == 0) {
            if (oldAction == 2) {
                itemData.getMain_comment().getComment().setHate_num(itemData.getMain_comment().getComment().getHate_num() - 1);
            }
            if (oldAction == 1) {
                itemData.getMain_comment().getComment().setLike_num(itemData.getMain_comment().getComment().getLike_num() - 1);
            }
            itemData.getMain_comment().setAction(0);
            ToastUtils.showToastMessage(context, context.getString(R.string.cancel_success) + "!");
        }
        notifyItemChanged(clickReplyPosition);
        clickReplyPosition = -1;
        type = -1;

    }

    /**
     * Callbacks the adapter fires for taps. Rating callbacks carry the action codes 1 like, 2 hate
     * and 0 clear.
     */
    public interface PostReviewListener {
        /**
         * Fired for main-comment ratings. type is the new action, and the flag is true on the like
         * paths and false on the hate path.
         */
        void onCommentRated(CommentBeanJson position, int type, boolean likeOrHate);

        /**
         * Fired for reply ratings, with the reply's comment id and the new action.
         */
        void onReplyRated(int commentId, int type, boolean likeOrHate);

        /**
         * type is 0 for a main comment with a null reply, and 1 for one of its replies.
         */
        void onCommentReply(BBSCommentBean comment, ReplyBean replyBean, int type);

        /**
         * Receives "created" or "hot" from the throttled sort taps.
         */
        void onSortSelected(String type);

        /**
         * Called by the long-press and more-icon paths with the trimmed text, a null sub-reply and
         * type 0.
         */
        void onReplyToComment(CommentBeanJson itemData, String reviewIdStr, ReplyBean subReply, int position, int type);

        void onRefresh();

        /**
         * parentId is the id of the main comment that holds the reply.
         */
        void onReplyItemClicked(ReplyBean itemData, int parentId);

        void onCommentBodyClicked(CommentBeanJson itemData);
    }

    // 评论条目的ViewHolder，持有itemView中子view的引用
    public static class NormalViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout commentLayoutOne;
        private LinearLayout headerLayout;
        private RelativeLayout topLayout;
        private LinearLayout likeHateLayout;
        private LinearLayout seeMoreLayout;
        private LinearLayout replyLayout;
        private TextView reviewAllText;
        private TextView commentCountText;
        private TextView reviewTypeText;
        private TextView articleReviewText;
        private TextView replyTimeText;
        private TextView likeHateNumText;
        private TextView timeSortText;
        private TextView comprehensiveText;
        private TextView noDataText;
        private TextView userLevelText;
        private TextView userNameText;
        private TextView ipHomeText;
        private ImageView rightIcon;
        private ImageView moreIcon;
        private ImageView hateIcon;
        private ImageView likeIcon;
        private ImageView levelIcon;
        private ImageView commentIcon;
        private CircleImageView userIcon;
        private CircleImageView userIconBg;
        private LinearLayout badgeLayout;
        private ImageView sortDownIcon;
        private ImageView sortUpIcon;
        private LinearLayout sortLayout;
        private RelativeLayout articleReviewLayout;
        private RelativeLayout detailLayout;
        private RelativeLayout reviewItemLayout;
        private View contentDivider;
        private View hotDivider;
        private View commentBottomDivider;
        private ViewGroup bannerContainer;
        private LinearLayout footerLayout;

        /**
         * Looks up every child view once. shareIv is stored in btnShare, which is declared below
         * the constructor. The comment icon set here is replaced by applyTheme on each bind.
         */
        public NormalViewHolder(View view) {
            super(view);
            btnShare = (ImageView) view.findViewById(R.id.shareIv);
            timeSortText = (TextView) view.findViewById(R.id.timeSortTv);
            comprehensiveText = (TextView) view.findViewById(R.id.comprehensiveTv);
            headerLayout = (LinearLayout) view.findViewById(R.id.top_sortLl);
            hotDivider = view.findViewById(R.id.hotDv);
            rightIcon = (ImageView) view.findViewById(R.id.right_iv);
            contentDivider = view.findViewById(R.id.dvContent);
            levelIcon = (ImageView) view.findViewById(R.id.levelHolderIv);
            bannerContainer = (ViewGroup) view.findViewById(R.id.bannerContainer);
            articleReviewLayout = (RelativeLayout) view.findViewById(R.id.article_review_layout);
            commentBottomDivider = view.findViewById(R.id.comment_bottom_dv);
            detailLayout = (RelativeLayout) view.findViewById(R.id.rl5);
            likeHateLayout = (LinearLayout) view.findViewById(R.id.like_and_hate_ll);
            reviewItemLayout = (RelativeLayout) view.findViewById(R.id.review_item_rl);
            reviewTypeText = (TextView) view.findViewById(R.id.review_type);
            reviewAllText = (TextView) view.findViewById(R.id.review_all);
            sortLayout = (LinearLayout) view.findViewById(R.id.llSort);
            sortUpIcon = (ImageView) view.findViewById(R.id.ivSortUp);
            sortDownIcon = (ImageView) view.findViewById(R.id.ivSortDown);
            userIconBg = (CircleImageView) view.findViewById(R.id.user_icon_bg);
            userIcon = (CircleImageView) view.findViewById(R.id.user_icon);
            userNameText = (TextView) view.findViewById(R.id.user_name);
            badgeLayout = (LinearLayout) view.findViewById(R.id.user_bage_ll);
            userLevelText = (TextView) view.findViewById(R.id.user_level);
            commentIcon = (ImageView) view.findViewById(R.id.commentIv);
            commentCountText = (TextView) view.findViewById(R.id.commentTv);
            articleReviewText = (TextView) view.findViewById(R.id.article_review);
            footerLayout = (LinearLayout) view.findViewById(R.id.rl4);
            topLayout = (RelativeLayout) view.findViewById(R.id.top_ll);
            replyLayout = (LinearLayout) view.findViewById(R.id.article_review_quote);
            moreIcon = (ImageView) view.findViewById(R.id.more_iv);
            hateIcon = (ImageView) view.findViewById(R.id.hateIv);
            likeIcon = (ImageView) view.findViewById(R.id.likeIv);
            likeHateNumText = (TextView) view.findViewById(R.id.likeHateNumTv);
            seeMoreLayout = (LinearLayout) view.findViewById(R.id.see_more_review);
            replyTimeText = (TextView) view.findViewById(R.id.replyTimeTv);
            ipHomeText = (TextView) view.findViewById(R.id.ipHomeTv);
            noDataText = (TextView) view.findViewById(R.id.no_data_more);
            commentLayoutOne = (LinearLayout) view.findViewById(R.id.commentLlayOne);
            commentIcon.setImageResource(R.drawable.replay_comment_icon);
            moreIcon.setVisibility(View.VISIBLE);
            btnShare.setVisibility(View.VISIBLE);

        }

        private ImageView btnShare;

        /**
         * These static getters let the adapter read the private views through the static import of
         * this class.
         */
        public static LinearLayout getLikeHateLayout(NormalViewHolder holder) {
            return holder.likeHateLayout;
        }

        public static TextView getLikeHateNumText(NormalViewHolder holder) {
            return holder.likeHateNumText;
        }

        public static ImageView getLikeIcon(NormalViewHolder holder) {
            return holder.likeIcon;
        }

        public static ImageView getHateIcon(NormalViewHolder holder) {
            return holder.hateIcon;
        }

        public static View getCommentBottomDivider(NormalViewHolder holder) {
            return holder.commentBottomDivider;
        }

        public static LinearLayout getReplyLayout(NormalViewHolder holder) {
            return holder.replyLayout;
        }

        public static LinearLayout getSeeMoreLayout(NormalViewHolder holder) {
            return holder.seeMoreLayout;
        }

        public static RelativeLayout getReviewItemLayout(NormalViewHolder holder) {
            return holder.reviewItemLayout;
        }

        public static TextView getArticleReviewText(NormalViewHolder holder) {
            return holder.articleReviewText;
        }

        public static View getContentDivider(NormalViewHolder holder) {
            return holder.contentDivider;
        }

        public static View getHotDivider(NormalViewHolder holder) {
            return holder.hotDivider;
        }

        public static TextView getCommentCountText(NormalViewHolder holder) {
            return holder.commentCountText;
        }

        public static ImageView getCommentIcon(NormalViewHolder holder) {
            return holder.commentIcon;
        }

        public static TextView getAllReviewText(NormalViewHolder holder) {
            return holder.reviewAllText;
        }

        public static TextView getReviewTypeText(NormalViewHolder holder) {
            return holder.reviewTypeText;
        }

        public static ImageView getMoreIcon(NormalViewHolder holder) {
            return holder.moreIcon;
        }

        public static ImageView getShareIcon(NormalViewHolder holder) {
            return holder.btnShare;
        }

        public static LinearLayout getCommentLayout(NormalViewHolder holder) {
            return holder.commentLayoutOne;
        }

        public static TextView getComprehensiveText(NormalViewHolder holder) {
            return holder.comprehensiveText;
        }

        public static TextView getTimeSortText(NormalViewHolder holder) {
            return holder.timeSortText;
        }

        public static ImageView getSortDownIcon(NormalViewHolder holder) {
            return holder.sortDownIcon;
        }

        public static ImageView getSortUpIcon(NormalViewHolder holder) {
            return holder.sortUpIcon;
        }

        public static RelativeLayout getTopLayout(NormalViewHolder holder) {
            return holder.topLayout;
        }

        public static LinearLayout getHeaderLayout(NormalViewHolder holder) {
            return holder.headerLayout;
        }

        public static ViewGroup getBannerContainer(NormalViewHolder holder) {
            return holder.bannerContainer;
        }

        public static TextView getReplyTimeText(NormalViewHolder holder) {
            return holder.replyTimeText;
        }

        public static ImageView getRightIcon(NormalViewHolder holder) {
            return holder.rightIcon;
        }

        public static LinearLayout getSortLayout(NormalViewHolder holder) {
            return holder.sortLayout;
        }

        public static RelativeLayout getArticleReviewLayout(NormalViewHolder holder) {
            return holder.articleReviewLayout;
        }

        public static TextView getNoDataText(NormalViewHolder holder) {
            return holder.noDataText;
        }

        public static TextView getUserNameText(NormalViewHolder holder) {
            return holder.userNameText;
        }

        public static CircleImageView getUserIcon(NormalViewHolder holder) {
            return holder.userIcon;
        }

        public static TextView getUserLevelText(NormalViewHolder holder) {
            return holder.userLevelText;
        }

        public static ImageView getLevelIcon(NormalViewHolder holder) {
            return holder.levelIcon;
        }

        public static CircleImageView getUserIconBg(NormalViewHolder holder) {
            return holder.userIconBg;
        }

        public static LinearLayout getBadgeLayout(NormalViewHolder holder) {
            return holder.badgeLayout;
        }

        public static TextView getIpHomeText(NormalViewHolder holder) {
            return holder.ipHomeText;
        }

        public static LinearLayout getFooterLayout(NormalViewHolder holder) {
            return holder.footerLayout;
        }

        public static RelativeLayout getDetailLayout(NormalViewHolder holder) {
            return holder.detailLayout;
        }

    }

    // 显示文本“没有更多评论”的ViewHodler
    public static class HoderVH extends RecyclerView.ViewHolder {

        public TextView holderText;

        /**
         * The defaults set here can be overridden, because onBindViewHolder blanks the text on any
         * footer that is not at position 0.
         */
        public HoderVH(View view) {
            super(view);
            holderText = (TextView) view.findViewById(R.id.holderWbView);
            holderText.setText(R.string.not_available_more_comment);
            holderText.setTextSize(12);
            holderText.setTextColor(ContextCompat.getColor(view.getContext(), R.color.second_title_color));
        }
    }


}
