/*
 * Binds one forum post and its comments into a RecyclerView. Position 0 is always the post header
 * (title, body, images, author, tags, vote bar, deck card). Every later position is a comment row
 * with its nested replies. updateData builds the comments list from a BBSPostListJson: the post
 * wrapper first, then hot comments, then normal ones, and it keeps the json so binding can place
 * the section headers. Taps are not applied locally. The adapter stores pending positions and
 * actions and calls PostActionListener; the host later calls applyCommentAction,
 * findReplyAndApply, applyCommentDelete, updateEditedPost or addReplyToComment, which read those
 * pending fields, change counters and refresh rows. Night mode, sort and collapse state are plain
 * fields read at bind time.
 */
package com.evvirel.iplaymtg.bbs.adapter;

import com.evvirel.iplaymtg.config.Config;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.bbs.activity.BBSPostDetailActivity;
import com.evvirel.iplaymtg.bbs.bean.BBSCommentBean;
import com.evvirel.iplaymtg.bbs.bean.BBSPostBean;
import com.evvirel.iplaymtg.bbs.bean.BBSPostListJson;
import com.evvirel.iplaymtg.bbs.bean.CommentBeanJson;
import com.evvirel.iplaymtg.bbs.bean.ReplyBean;
import com.evvirel.iplaymtg.bbs.bean.SimpleBean;
import com.evvirel.iplaymtg.bbs.bean.Vote;
import com.evvirel.iplaymtg.cardtools.bean.DeckCardShowAttrBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckGameCardBean;
import com.evvirel.iplaymtg.cardtools.gwent2.GwentDetailsActivity;
import com.evvirel.iplaymtg.cardtools.hundred.HundredDeckDetailsActivity;
import com.evvirel.iplaymtg.cardtools.lor.LorDeckDetailsActivity;
import com.evvirel.iplaymtg.cardtools.magic.MagicDetailsActivity;
import com.evvirel.iplaymtg.cardtools.stone.HsDeckActivity;
import com.evvirel.iplaymtg.cardtools.verse.VerseDeckActivity;
import com.evvirel.iplaymtg.news.activity.LabelDetailsActivity;
import com.evvirel.iplaymtg.news.bean.AtUserBean;
import com.evvirel.iplaymtg.news.bean.TagDataBean;
import com.evvirel.iplaymtg.user.activity.HomePageActivity;
import com.evvirel.iplaymtg.user.bean.BadgeUrlJson;
import com.evvirel.iplaymtg.user.bean.UserBean;
import com.evvirel.iplaymtg.view.CircleImageView;
import com.evvirel.iplaymtg.view.CornerImageView;
import com.evvirel.iplaymtg.view.flowlayout.FlowLayout;
import com.evvirel.iplaymtg.view.flowlayout.TagAdapter;
import com.evvirel.iplaymtg.view.flowlayout.TagFlowLayout;
import com.evvirel.iplaymtg.view.likeAnimation.APngImageView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import app.card.preview2.CardStrings;
import app.database.LocalDataStore;
import app.util3.AnimatorHelper;
import app.util3.AppUtils;
import app.util3.DateUtils;
import app.util3.DeepLinkRouter;
import app.util3.EmptyUtils;
import app.util3.EventTracker;
import app.util3.FeedViewHelper;
import app.util3.GlideUtils;
import app.util3.JsonUtils;
import app.util3.NetworkUtils;
import app.util3.ScreenUtils;
import app.util3.StringUtils;
import app.util3.ToastUtils;
import app.util3.UserManager;
import app.util3.ActionConsumer;

import com.jakewharton.rxbinding4.view.RxView;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

/**
 * The two holder layouts are chosen only by position. Handlers that check listener for null do
 * nothing until setListener has been called, so the host must set it before the list is shown.
 */
public class BBSPostListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Receives every action that needs the host's help: likes, hates, votes, follows, sort
     * changes, reply and share requests. Most calls pass a row position that the matching apply
     * method reads back later.
     */
    private PostActionListener listener;
    private Context context;
    /**
     * Row model. Index 0 holds the post wrapper, then the hot comments, then the normal comments.
     * An empty CommentBeanJson may be appended as a "no more data" row. The pending position
     * fields index into this list, so inserting or removing rows between a tap and its apply call
     * moves the target.
     */
    private List<CommentBeanJson> comments = new ArrayList<>();
    /**
     * View type for position 0, the post header; every other position uses viewTypeNormal.
     */
    private final int viewTypeTop = 0;
    private final int viewTypeNormal = 1;
    /**
     * Compared with the post author's id to hide the follow button on the user's own post, and
     * with a comment author's id to choose the deletion message in applyCommentDelete.
     */
    private int currentUserId;
    private SharedPreferences prefs;
    private Gson gson;
    private int screenWidth;
    private RequestManager glide;
    /**
     * Chooses which of the two sort labels gets the emphasised colour in updateSortTextColors. The
     * setter does not notify, so the change shows on the next bind.
     */
    private boolean sortReversed;
    /**
     * Stored only when updateData loads page 0. Comment-row binding reads hot comments, reply
     * counts and the post type from it, and several of those reads do not null-check it. A page-0
     * load must therefore happen before any comment row is bound.
     */
    private BBSPostListJson postListJson;
    /**
     * Recomputed on every header bind from post type 14. When true, the header skips the image
     * grid, the vote bar and the deck card.
     */
    private boolean isArticle;
    /**
     * Scratch size shared by the image layout helpers. Each branch overwrites it before use, so it
     * carries no meaning between calls.
     */
    private int imageSize;
    private boolean nightMode = false;
    private LocalDataStore levelConfig;
    /**
     * When true, getItemCount reports at most one row (the header) and the header's hotTopDv
     * divider grows from 6dp to 100dp.
     */
    private boolean isCollapsed;
    /**
     * The reply reaction in flight: pendingPostId is the reply's own id, pendingReplyPos is the
     * row of its parent comment, and pendingReplyAction is 0 (clear), 1 (like) or 2 (hate). -1
     * means unset. findReplyAndApply needs all three set and applyReplyAction resets them.
     */
    private int pendingPostId = -1;
    /**
     * Row of the main comment (or 0 for the post) that the last tap targeted. applyCommentAction,
     * applyCommentDelete, updateEditedPost and applyPostAction index comments with it.
     */
    private int pendingCommentPos = -1;
    /**
     * Requested action for the main comment at pendingCommentPos: 0 clears, 1 likes, 2 hates.
     * applyCommentAction reads and then resets it to -1.
     */
    private int pendingCommentAction = -1;
    private int pendingReplyPos = -1;
    private int pendingReplyAction = -1;
    /**
     * Selected faction tab: 0, 1 or 2. The tab handlers ignore a tap on the tab already selected.
     * addReply compares it with the user's vote faction, and also treats -1 as a match.
     */
    private int sortType = 0;
    /**
     * Set together with lastReplyId by applyReplyAction. The next bindReplies that finds this row
     * and reply id with an action of 1 or 2 plays the scale animation once and then clears both to
     * -1.
     */
    private int lastReplyPos = -1;
    private int lastReplyId = -1;
    /**
     * Row whose main-comment like/hate bar should animate once. applyCommentAction sets it;
     * onBindViewHolder clears it as soon as the animation starts, and the sort handlers clear it
     * so a reorder does not animate a different comment.
     */
    private int highlightPos = -1;
    /**
     * Passed to BBSPostDetailActivity.startWithLimit every time a comment thread is opened from a
     * row.
     */
    private boolean replyEnabled;
    /**
     * Row whose reply area was tapped. addReplyToComment inserts the new reply into that row's
     * list and then resets the field to -1.
     */
    private int replyPos = -1;
    /**
     * Chooses which sort arrow is shown as selected and whether the label reads the desc or sec
     * string.
     */
    private boolean isDescending = true;
    /**
     * The first NormalViewHolder ever bound, kept so clearTopImage can empty its banner container.
     * Holders are recycled, so it may be showing a different row by the time clearTopImage runs.
     */
    private NormalViewHolder firstHolder;
    /**
     * Extra parameters sent with the tag-click tracking event in onTagClick.
     */
    private final HashMap<String, Object> extraParams = new HashMap<>();
    /**
     * Working copy of the comment text built by bindPostTime, with line breaks restored and an
     * optional wishlist prefix. It is overwritten on every comment bind.
     */
    private String contentText;

    /**
     * Reads the window width once; image sizes computed later use this stored width. nightMode
     * starts false until setNightMode is called, and the listener stays null until setListener.
     */
    public BBSPostListAdapter(Context context, RequestManager glide, int type, LocalDataStore levelConfig, int currentUserId, SharedPreferences prefs) {
        this.context = context;
        this.levelConfig = levelConfig;
        this.prefs = prefs;
        this.glide = glide;
        this.currentUserId = currentUserId;
        gson = new Gson();
        screenWidth = ScreenUtils.getWindowWidth(context);
    }

    /**
     * Depends only on position, so hot comments, normal comments and the empty placeholder row all
     * share the normal layout.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return viewTypeTop;
        } else {
            return viewTypeNormal;
        }
    }

    /**
     * Both layouts are inflated with a null root, so the root's XML layout params are not applied.
     * The header holder sets explicit params on pageLlay in its constructor.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == viewTypeTop) {
            View postItemView = LayoutInflater.from(context).inflate(R.layout.post_item_new, null);
            String isRight = "";
            // Only a RecyclerView parent with a non-null tag is read, and the tag must be a String
            // or the cast throws. The value "right" makes the header page zero-sized, as handled
            // in the PostDetailTopViewHolder constructor.
            if (parent instanceof RecyclerView && !EmptyUtils.isNull(((RecyclerView) parent).getTag())) {
                isRight = (String) ((RecyclerView) parent).getTag();
            }
            return new PostDetailTopViewHolder(postItemView, isRight);
        } else {
            View bbsItemView = LayoutInflater.from(context).inflate(R.layout.list_article_review_item_new, null);
            return new NormalViewHolder(bbsItemView);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Everything runs inside one try. An exception at any step (a malformed colour, a missing
     * field, unparsable JSON) is printed, and the views not yet reached keep whatever a recycled
     * holder showed before.
     */
    @SuppressLint("UseCompatLoadingForColorStateLists")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        try {
            // No rows means nothing to bind. A null entry is also skipped, which leaves the holder
            // as it was.
            if (EmptyUtils.isEmptyList(comments)) {
                return;
            }
            CommentBeanJson json = comments.get(position);
            if (json == null) {
                return;
            }
            int viewType = getItemViewType(position);
            if (viewType == viewTypeTop) {
                PostDetailTopViewHolder topViewHolder = (PostDetailTopViewHolder) holder;
                // Avatar and frame are reset to their defaults before any asynchronous load
                // starts. Without this, a recycled header could briefly show another user's
                // picture.
                PostDetailTopViewHolder.getUserIconBg(topViewHolder).setImageResource(R.drawable.nav_default_icon_bg);
                PostDetailTopViewHolder.getUserIcon(topViewHolder).setImageResource(R.drawable.noavatar);
                UserBean user = json.getAuthor();
                // Post type 14 marks the post as an article for this bind, which skips images, the
                // vote bar and the deck card further down.
                isArticle = json.getPost().getPost_type() == 14;
                // A post with visible == 0 shows the deleted strings in both body views and the
                // title, and hides the image card. Author, date and tag rows are still bound after
                // this block.
                if (json.getPost().getVisible() == 0) {
                    PostDetailTopViewHolder.getContextTv(topViewHolder).setText(R.string.topic_has_deleted);
                    PostDetailTopViewHolder.getContextTv1(topViewHolder).setText(R.string.topic_has_deleted);
                    PostDetailTopViewHolder.getTitleTv(topViewHolder).setText(R.string.topic_has_deleted_2);
                    topViewHolder.imgCardView.setVisibility(View.GONE);
                } else {
                    // Both body views get the same text. contextTv is hidden by the holder
                    // constructor but kept in sync; contextTv1 is the one shown. brToNewline
                    // converts the stored break markup into newlines first.
                    if (!TextUtils.isEmpty(json.getPost().getContent())) {
                        PostDetailTopViewHolder.getContextTv1(topViewHolder).setVisibility(View.VISIBLE);
                        String contentStrTemp = StringUtils.brToNewline(json.getPost().getContent());
                        // At-user formatting runs only when the post lists mentioned users.
                        // Failures are printed, and binding continues with the linkified text set
                        // below.
                        if (!EmptyUtils.isEmptyList(json.getPost().getAt_users())) {
                            try {
                                List<AtUserBean> atUsers = json.getPost().getAt_users();
                                if (!EmptyUtils.isEmptyList(atUsers) && !EmptyUtils.isEmptyString(contentStrTemp)) {
                                    AppUtils.setTextWithAtUsers(context, PostDetailTopViewHolder.getContextTv(topViewHolder), contentStrTemp, atUsers, prefs.getBoolean("user_login_state", false), true);
                                    AppUtils.setTextWithAtUsers(context, PostDetailTopViewHolder.getContextTv1(topViewHolder), contentStrTemp, atUsers, prefs.getBoolean("user_login_state", false), true);
                                }
                            } catch (Exception e) {e.printStackTrace();}
                        }
                        FeedViewHelper.setLinkifiedText(PostDetailTopViewHolder.getContextTv(topViewHolder), contentStrTemp);
                        FeedViewHelper.setLinkifiedText(PostDetailTopViewHolder.getContextTv1(topViewHolder), contentStrTemp);
                    } else {
                        PostDetailTopViewHolder.getContextTv1(topViewHolder).setVisibility(View.GONE);
                    }
                    // The title gets a leading icon through setPostTitleWithIcon with a 50dp by
                    // 50dp size. When the post has no mentioned users, an empty list is passed
                    // instead of null.
                    if (!TextUtils.isEmpty(json.getPost().getTitle())) {
                        PostDetailTopViewHolder.getTitleTv(topViewHolder).setVisibility(View.VISIBLE);
                        String titleStrTemp = StringUtils.brToNewline(json.getPost().getTitle());
                        if (!EmptyUtils.isEmptyList(json.getPost().getAt_users())) {
                            try {
                                List<AtUserBean> atUsers = json.getPost().getAt_users();
                                if (!EmptyUtils.isEmptyString(titleStrTemp)) {
                                    AppUtils.setPostTitleWithIcon(context, PostDetailTopViewHolder.getTitleTv(topViewHolder), titleStrTemp, atUsers, json.getPost(), prefs.getBoolean("user_login_state", false), ScreenUtils.dp2px(context, 50), ScreenUtils.dp2px(context, 50));
                                }
                            } catch (Exception e) {e.printStackTrace();}
                        } else {
                            AppUtils.setPostTitleWithIcon(context, PostDetailTopViewHolder.getTitleTv(topViewHolder), titleStrTemp, new ArrayList<>(), json.getPost(), prefs.getBoolean("user_login_state", false), ScreenUtils.dp2px(context, 50), ScreenUtils.dp2px(context, 50));
                        }
                        FeedViewHelper.setLinkifiedText(PostDetailTopViewHolder.getTitleTv(topViewHolder), titleStrTemp);
                    } else {
                        PostDetailTopViewHolder.getTitleTv(topViewHolder).setVisibility(View.GONE);
                    }
                    PostDetailTopViewHolder.getContextTv(topViewHolder).setMaxLines(Integer.MAX_VALUE);
                    // Images are shown only for non-article posts with a non-empty imgs string.
                    // The layout is emptied first because recycled headers keep their old image
                    // rows.
                    if (!isArticle && !TextUtils.isEmpty(json.getPost().getImgs())) {
                        topViewHolder.imgCardView.setVisibility(View.VISIBLE);
                        PostDetailTopViewHolder.getImgsLayout(topViewHolder).removeAllViews();
                        try {
                            addImageViews(PostDetailTopViewHolder.getImgsLayout(topViewHolder), json.getPost().getImgs());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        topViewHolder.imgCardView.setVisibility(View.GONE);
                    }
                    // A long press copies the trimmed body and shows a toast. Returning false
                    // leaves the event unconsumed, so other handlers on the view still get it.
                    PostDetailTopViewHolder.getContextTv1(topViewHolder).setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            ToastUtils.showToastMessage(getContext(BBSPostListAdapter.this), getContext(BBSPostListAdapter.this).getString(R.string.copy_and_send));
                            AppUtils.copyToClipboardLegacy(getContext(BBSPostListAdapter.this), PostDetailTopViewHolder.getContextTv1(topViewHolder).getText().toString().trim());
                            return false;
                        }
                    });
                }

                // A known author gets an avatar, a truncated nickname and a level badge from
                // credits_score. Both avatar and name open the author's home page through
                // openUserHome, which requires login.
                if (user != null) {
                    GlideUtils.loadAvatar(PostDetailTopViewHolder.getUserIcon(topViewHolder), user.getAvatar(), true, nightMode, (int)context.getResources().getDimension(R.dimen.post_head_user_icon), (int)context.getResources().getDimension(R.dimen.post_head_user_icon));
                    PostDetailTopViewHolder.getUserName(topViewHolder).setText(AppUtils.truncateTitle(user.getNickname()));
                    AppUtils.bindLevelBadge(context, glide, levelConfig, user.getCredits_score(), PostDetailTopViewHolder.getUserLevel(topViewHolder), topViewHolder.levelHolderIv);

                    PostDetailTopViewHolder.getUserIcon(topViewHolder).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openUserHome(user.getUser_id());
                        }
                    });

                    PostDetailTopViewHolder.getUserName(topViewHolder).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openUserHome(user.getUser_id());
                        }
                    });
                    // Medal data drives the name colour and badge row through bindTopBadges.
                    // Without it, the name falls back to the night or day grey and old badges are
                    // removed.
                    if (user.getIn_use_medals() != null) {
                        bindTopBadges(topViewHolder, user.getIn_use_medals());
                    } else {
                        if (nightMode) {
                            PostDetailTopViewHolder.getUserName(topViewHolder).setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
                        } else {
                            PostDetailTopViewHolder.getUserName(topViewHolder).setTextColor(ContextCompat.getColor(context, R.color.color_52));
                        }
                        PostDetailTopViewHolder.getUserBadgeLayout(topViewHolder).removeAllViews();
                    }
                } else {
                    topViewHolder.levelHolderIv.setImageResource(R.drawable.leve_bg);
                    PostDetailTopViewHolder.getUserBadgeLayout(topViewHolder).removeAllViews();
                    PostDetailTopViewHolder.getUserName(topViewHolder).setText("匿名用户");
                    PostDetailTopViewHolder.getUserLevel(topViewHolder).setText("LV0");
                    PostDetailTopViewHolder.getUserIcon(topViewHolder).setOnClickListener(v -> {

                    });

                    PostDetailTopViewHolder.getUserName(topViewHolder).setOnClickListener(v -> {

                    });
                    if (nightMode) {
                        PostDetailTopViewHolder.getUserName(topViewHolder).setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
                    } else {
                        PostDetailTopViewHolder.getUserName(topViewHolder).setTextColor(ContextCompat.getColor(context, R.color.color_525252));
                    }
                }
                // created_at is in seconds and is multiplied by 1000L to get milliseconds. The
                // long literal keeps the product from overflowing int, since seconds since 1970
                // times 1000 exceeds the int range.
                PostDetailTopViewHolder.getReleaseDateTv(topViewHolder).setText(DateUtils.formatTimeAgoShort(json.getPost().getCreated_at() * 1000L));
                if (!TextUtils.isEmpty(json.getPost().getIphome())) {
                    PostDetailTopViewHolder.getIphomeTv(topViewHolder).setVisibility(View.VISIBLE);
                    PostDetailTopViewHolder.getIphomeTv(topViewHolder).setText(json.getPost().getIphome());
                } else {
                    PostDetailTopViewHolder.getIphomeTv(topViewHolder).setVisibility(View.GONE);
                }
                // feed_created takes precedence. If it is positive, the line reads prefix +
                // relative time + suffix from it; otherwise rs_feed_created is used when positive.
                // The layout is hidden when both are zero or the post is null.
                if (json.getPost() != null && (json.getPost().getFeed_created() > 0 || json.getPost().getRs_feed_created() > 0)) {
                    if (json.getPost().getFeed_created() > 0) {
                        PostDetailTopViewHolder.getRecommendLayout(topViewHolder).setVisibility(View.VISIBLE);
                        PostDetailTopViewHolder.getRecommendTv(topViewHolder).setText(context.getString(R.string.this_post_yu) +
                                DateUtils.formatTimeAgoShort(json.getPost().getFeed_created() * 1000L) +
                                context.getResources().getString(R.string.get_recommend));
                    } else if (json.getPost().getRs_feed_created() > 0) {
                        PostDetailTopViewHolder.getRecommendLayout(topViewHolder).setVisibility(View.VISIBLE);
                        PostDetailTopViewHolder.getRecommendTv(topViewHolder).setText(context.getString(R.string.this_post_yu) +
                                DateUtils.formatTimeAgoShort(json.getPost().getRs_feed_created() * 1000L) +
                                context.getResources().getString(R.string.get_recommend));
                    } else {
                        PostDetailTopViewHolder.getRecommendLayout(topViewHolder).setVisibility(View.GONE);
                    }
                } else {
                    PostDetailTopViewHolder.getRecommendLayout(topViewHolder).setVisibility(View.GONE);
                }
                // The reward line appears only when remuneration_created is positive, using the
                // same prefix + relative time pattern with the reward suffix.
                if (json.getPost() != null && json.getPost().getRemuneration_created() > 0) {
                    PostDetailTopViewHolder.getRewardLayout(topViewHolder).setVisibility(View.VISIBLE);
                    PostDetailTopViewHolder.getRewardTv(topViewHolder).setText(context.getResources().getString(R.string.this_post_yu) +
                            DateUtils.formatTimeAgoShort(json.getPost().getRemuneration_created() * 1000L) +
                            context.getString(R.string.get_reward));
                } else {
                    PostDetailTopViewHolder.getRewardLayout(topViewHolder).setVisibility(View.GONE);
                }
                // A new TagAdapter is built on every bind. Each tag view picks its background from
                // the adapter's current night flag, and the click handler receives the same list
                // so positions match.
                try {
                    if (!EmptyUtils.isEmptyList(json.getPost().getTags_data())) {
                        List<TagDataBean> tagDataBeans = json.getPost().getTags_data();
                        if (!EmptyUtils.isEmptyList(tagDataBeans)) {
                            PostDetailTopViewHolder.getRsTagTitleLayout(topViewHolder).setVisibility(View.VISIBLE);
                            PostDetailTopViewHolder.getTagFlowLayout(topViewHolder).setAdapter(new TagAdapter<TagDataBean>(tagDataBeans) {
                                @Override
                                public View getView(FlowLayout parent, int position, TagDataBean tagDataBean) {
                                    View tagItemView = LayoutInflater.from(getContext(BBSPostListAdapter.this)).inflate(R.layout.layout_related_tag, null);
                                    TextView tagTv = (TextView)tagItemView.findViewById(R.id.tagTv);
                                    LinearLayout tagLlay = (LinearLayout)tagItemView.findViewById(R.id.tagLlay);
                                    if (isNightMode(BBSPostListAdapter.this)) {
                                        tagLlay.setBackgroundResource(R.drawable.select_tags_bg_n);
                                    } else {
                                        tagLlay.setBackgroundResource(R.drawable.select_tags_bg);
                                    }
                                    tagTv.setTextColor(ContextCompat.getColor(getContext(BBSPostListAdapter.this), R.color.color_1380f0));
                                    tagTv.setText(tagDataBean.getTag_name());
                                    return tagItemView;
                                }
                            });
                            PostDetailTopViewHolder.getTagFlowLayout(topViewHolder).setOnTagClickListener((view, tagPosition, parent) -> onTagClick(tagDataBeans, view, tagPosition, parent));
                        } else {
                            PostDetailTopViewHolder.getRsTagTitleLayout(topViewHolder).setVisibility(View.GONE);
                        }
                    } else {
                        PostDetailTopViewHolder.getRsTagTitleLayout(topViewHolder).setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The more icon is hidden but still given a listener. That listener records this
                // row (position 0) in pendingCommentPos, which routes a later updateEditedPost or
                // applyCommentDelete to the post itself.
                PostDetailTopViewHolder.getMoreIv(topViewHolder).setVisibility(View.GONE);
                PostDetailTopViewHolder.getMoreIv(topViewHolder).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getListener(BBSPostListAdapter.this) != null) {
                            setPendingCommentPos(BBSPostListAdapter.this, position);
                            getListener(BBSPostListAdapter.this).onCommentReply(json, PostDetailTopViewHolder.getContextTv1(topViewHolder).getText().toString().trim(),
                                    null, 0, position);
                        }
                    }
                });
                // The follow button appears only when the viewer data (json.getUser()) and an
                // author exist and the author is not the current user. Its state comes from
                // isFollow_author.
                if (json.getUser() != null && user != null && user.getUser_id() != currentUserId) {
                    topViewHolder.attentionLlay.setVisibility(View.VISIBLE);
                    FeedViewHelper.setAttentionButton(context, topViewHolder.attentionLlay, topViewHolder.attentionTv, topViewHolder.attentionIv, json.getUser().isFollow_author(), nightMode);
                    topViewHolder.attentionLlay.setOnClickListener(v -> onFollowClick(json, position, v));
                } else {
                    topViewHolder.attentionLlay.setVisibility(View.GONE);
                }
                // bindVoteBar declares IllegalAccessException, which is why this step has its own
                // catch. Articles hide both the vote bar and the deck area outright.
                try {
                    if (!isArticle) {
                        bindVoteBar(topViewHolder, position);
                        bindDeckInfo(topViewHolder);
                    } else {
                        PostDetailTopViewHolder.getVoteRlay(topViewHolder).setVisibility(View.GONE);
                        PostDetailTopViewHolder.getDeckLayout(topViewHolder).setVisibility(View.GONE);
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                // Colours are applied after the content so night-mode text colours override
                // whatever the content helpers set.
                applyNightPostColors(topViewHolder);
                // A collapsed list shows a 100dp spacer under the header instead of the 6dp
                // divider, filling space where the comments would be.
                topViewHolder.hotTopDv.getLayoutParams().height = ScreenUtils.dp2px(context, isCollapsed ? 100 : 6);
            } else {
                // Comment-row path. Visibility defaults are reset first because holders are
                // recycled and any branch below may have changed them for another position.
                NormalViewHolder holder0 = (NormalViewHolder) holder;
                if (firstHolder == null) {
                    firstHolder = holder0;
                }
                NormalViewHolder.getTopLayout(holder0).setVisibility(View.GONE);
                NormalViewHolder.getPointTypeLayout(holder0).setVisibility(View.GONE);
                NormalViewHolder.getRightIv(holder0).setVisibility(View.GONE);
                NormalViewHolder.getMoreIv(holder0).setVisibility(View.VISIBLE);
                NormalViewHolder.getShareIv(holder0).setVisibility(View.VISIBLE);
                applyNightCommentColors(holder0);
                // With H hot comments, the hot ones sit at positions 1..H and the first normal
                // comment at H+1. For example, with H = 3, position 1 shows the hot header with
                // count 3 and position 4 shows the all-replies header with the post's
                // reply_number.
                if (postListJson != null && !EmptyUtils.isEmptyList(postListJson.getHot_comments())) {
                    // 热门回复
                    if (position == 1) {
                        NormalViewHolder.getSortHeaderLayout(holder0).setVisibility(View.VISIBLE);
                        NormalViewHolder.getBannerContainer(holder0).setVisibility(View.GONE);
                        NormalViewHolder.getPointTypeLayout(holder0).setVisibility(View.GONE);
                        NormalViewHolder.getTopLayout(holder0).setVisibility(View.VISIBLE);
                        NormalViewHolder.getSortLayout(holder0).setVisibility(View.GONE);
                        NormalViewHolder.getReviewTypeTv(holder0).setText(context.getString(R.string.hot_reply_topic) + " (" + postListJson.getHot_comments().size() + ")");
                        NormalViewHolder.getReviewAllTv(holder0).setText(context.getString(R.string.examine_new_reply_topic) + " (" + postListJson.getBbsPost().getPost().getReply_number() + ")");
                        NormalViewHolder.getReviewAllTv(holder0).setVisibility(View.VISIBLE);
                        NormalViewHolder.getReviewAllTv(holder0).setTextColor(context.getResources().getColor(R.color.color_1380f0));
                        NormalViewHolder.getReviewAllTv(holder0).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                        NormalViewHolder.getReviewAllTv(holder0).setTypeface(Typeface.DEFAULT_BOLD);
                        NormalViewHolder.getRightIv(holder0).setVisibility(View.GONE);
                        NormalViewHolder.getReviewAllTv(holder0).setOnClickListener(view -> onReviewAllClick(view));
                        updateSortTextColors(holder0);
                    } else if (position == postListJson.getHot_comments().size() + 1) {
                        if (postListJson.getBbsPost().getPost() != null && postListJson.getBbsPost().getPost().getPost_type() == 15) {
                            setSortTab(holder0, sortType);
                            bindSortListeners(holder0, position);
                        } else {
                            NormalViewHolder.getPointTypeLayout(holder0).setVisibility(View.GONE);
                            NormalViewHolder.getReviewTypeTv(holder0).setVisibility(View.VISIBLE);
                        }
                        NormalViewHolder.getSortHeaderLayout(holder0).setVisibility(View.GONE);
                        NormalViewHolder.getReviewAllTv(holder0).setVisibility(View.VISIBLE);
                        NormalViewHolder.getSortLayout(holder0).setVisibility(View.VISIBLE);
                        NormalViewHolder.getTopLayout(holder0).setVisibility(View.VISIBLE);
                        NormalViewHolder.getReviewTypeTv(holder0).setText(context.getString(R.string.all_reply_topic) + " (" + postListJson.getBbsPost().getPost().getReply_number() + ")");
                        NormalViewHolder.getBannerContainer(holder0).setVisibility(View.GONE);
                        updateSortButtons(holder0);
                    }
                } else {
                    // Without hot comments, the first normal comment (position 1) carries the
                    // all-replies header. It gets the same faction-tab choice for post type 15 and
                    // both sort-colour updates.
                    if (position == 1) {
                        if (postListJson.getBbsPost() != null && postListJson.getBbsPost().getPost() != null && postListJson.getBbsPost().getPost().getPost_type() == 15) {
                            setSortTab(holder0, sortType);
                            bindSortListeners(holder0, position);
                        } else {
                            NormalViewHolder.getPointTypeLayout(holder0).setVisibility(View.GONE);
                            NormalViewHolder.getReviewTypeTv(holder0).setVisibility(View.VISIBLE);
                        }
                        NormalViewHolder.getSortHeaderLayout(holder0).setVisibility(View.VISIBLE);
                        NormalViewHolder.getSortLayout(holder0).setVisibility(View.VISIBLE);
                        NormalViewHolder.getTopLayout(holder0).setVisibility(View.VISIBLE);
                        NormalViewHolder.getReviewAllTv(holder0).setVisibility(View.VISIBLE);
                        NormalViewHolder.getReviewTypeTv(holder0).setText(context.getString(R.string.all_reply_topic) + " (" + postListJson.getBbsPost().getPost().getReply_number() + ")");
                        updateSortTextColors(holder0);
                        updateSortButtons(holder0);
                    }
                    NormalViewHolder.getBannerContainer(holder0).setVisibility(View.GONE);
                }
                // The time and hot sort labels are wired on every comment row, whether or not
                // their header is visible.
                bindTimeSortListeners(holder0);
                // The thicker hot divider marks the last hot comment when normal comments follow
                // it. For example, with 2 hot comments, position 2 shows it and every other row
                // shows the thin content divider.
                if (!EmptyUtils.isEmptyList(postListJson.getHot_comments()) && !EmptyUtils.isEmptyList(postListJson.getNormal_comments()) && position == postListJson.getHot_comments().size()) {
                    NormalViewHolder.getHotDivider(holder0).setVisibility(View.VISIBLE);
                    NormalViewHolder.getContentDivider(holder0).setVisibility(View.GONE);
                } else {
                    NormalViewHolder.getHotDivider(holder0).setVisibility(View.GONE);
                    NormalViewHolder.getContentDivider(holder0).setVisibility(View.VISIBLE);
                }
                // The bottom holder view is shown only on the last row, adding space after the
                // final comment.
                if (!EmptyUtils.isEmptyList(comments) && position == comments.size() - 1) {
                    NormalViewHolder.getHolderView(holder0).setVisibility(View.VISIBLE);
                } else {
                    NormalViewHolder.getHolderView(holder0).setVisibility(View.GONE);
                }
                UserBean user;
                if (json.getMain_comment() != null) {
                    user = json.getMain_comment().getUser();
                } else {
                    user = null;
                }
                // An entry without a main comment is the empty placeholder added by updateData. It
                // shows the "no more data" text instead of a comment.
                if (json.getMain_comment() == null && user == null) {
                    NormalViewHolder.getArticleReviewLayout(holder0).setVisibility(View.GONE);
                    NormalViewHolder.getNoDataMoreTv(holder0).setVisibility(View.VISIBLE);
                } else {
                    NormalViewHolder.getNoDataMoreTv(holder0).setVisibility(View.GONE);
                    NormalViewHolder.getArticleReviewLayout(holder0).setVisibility(View.VISIBLE);
                    if (user != null) {
                        NormalViewHolder.getUserNameTv(holder0).setText(AppUtils.truncateTitle(user.getUsername()));
                        int width = (int)context.getResources().getDimension(R.dimen.comment_user_head);
                        GlideUtils.loadAvatar(NormalViewHolder.getUserIcon(holder0), user.getHead(), true, nightMode, width, width);
                        AppUtils.bindLevelBadge(context, glide, levelConfig, user.getCredits(), NormalViewHolder.getUserLevelTv(holder0), NormalViewHolder.getLevelHolderIv(holder0));
                        // badge_json is parsed with a fresh Gson each bind. An unparsable value
                        // throws JsonSyntaxException, which the outer try catches.
                        if (!TextUtils.isEmpty(user.getBadge_json())) {
                            BadgeUrlJson badgeUrlJson = new Gson().fromJson(user.getBadge_json(), BadgeUrlJson.class);
                            bindBadges(holder0, badgeUrlJson, AppUtils.truncateTitle(user.getUsername()));
                        } else {
                            NormalViewHolder.getUserIconBg(holder0).setImageResource(R.drawable.nav_default_icon_bg);
                            NormalViewHolder.getUserBadgeLayout(holder0).removeAllViews();
                            if (nightMode) {
                                NormalViewHolder.getUserNameTv(holder0).setTextColor(context.getResources().getColor(R.color.color_6e6e6e));
                            } else {
                                NormalViewHolder.getUserNameTv(holder0).setTextColor(context.getResources().getColor(R.color.color_afafaf));
                            }
                        }
                        NormalViewHolder.getUserIcon(holder0).setOnClickListener(v -> onAuthorClick(user, v));

                        NormalViewHolder.getUserNameTv(holder0).setOnClickListener(v -> onReceiverClick(user, v));
                    } else {
                        NormalViewHolder.getUserBadgeLayout(holder0).removeAllViews();
                        if (nightMode) {
                            NormalViewHolder.getUserNameTv(holder0).setTextColor(context.getResources().getColor(R.color.color_6e6e6e));
                        } else {
                            NormalViewHolder.getUserNameTv(holder0).setTextColor(context.getResources().getColor(R.color.color_afafaf));
                        }
                        NormalViewHolder.getLevelHolderIv(holder0).setImageResource(R.drawable.leve_bg);
                        NormalViewHolder.getUserNameTv(holder0).setText("匿名用户");
                        NormalViewHolder.getUserLevelTv(holder0).setText("Lv0");
                        NormalViewHolder.getUserIcon(holder0).setOnClickListener(v -> {

                        });

                        NormalViewHolder.getUserNameTv(holder0).setOnClickListener(v -> {

                        });
                    }
                    // Hidden here; bindPostTime shows it again only when the comment is visible
                    // and has image URLs.
                    NormalViewHolder.getImageLayout(holder0).setVisibility(View.GONE);
                    try {
                        // The point label appears only for post type 15 and a main comment with
                        // vote_json. It shows the vote content on a red background for faction 1
                        // and a blue one for faction 2; any other faction or empty content hides
                        // it.
                        if (postListJson == null || postListJson.getBbsPost() == null || postListJson.getBbsPost().getPost() == null || postListJson.getBbsPost().getPost().getPost_type() != 15 || json.getMain_comment() == null || EmptyUtils.isEmptyString(json.getMain_comment().getComment().getVote_json())) {
                            NormalViewHolder.getPointTv(holder0).setVisibility(View.GONE);
                        } else {
                            Vote tempVote = gson.fromJson(json.getMain_comment().getComment().getVote_json(), Vote.class);
                            if (tempVote != null && !EmptyUtils.isEmptyString(tempVote.getContent()) && (tempVote.getFaction() == 1 || tempVote.getFaction() == 2)) {
                                NormalViewHolder.getPointTv(holder0).setVisibility(View.VISIBLE);
                                NormalViewHolder.getPointTv(holder0).setText(tempVote.getContent());
                                if (tempVote.getFaction() == 1) {
                                    NormalViewHolder.getPointTv(holder0).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.red_details_bg));
                                } else {
                                    NormalViewHolder.getPointTv(holder0).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.blue_details_bg));
                                }
                            } else {
                                NormalViewHolder.getPointTv(holder0).setVisibility(View.GONE);
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    // action 1 marks the viewer's like and 2 the hate, and both flags are passed
                    // to the shared fire/water renderer together with the like and hate counts.
                    if (json.getMain_comment() != null && json.getMain_comment().getComment() != null) {
                        NormalViewHolder.getCommentBodyLayout(holder0).setVisibility(View.VISIBLE);
                        bindPostTime(holder0, json.getMain_comment().getComment());
                        int action = json.getMain_comment().getAction();
                        FeedViewHelper.setFireWaterStateWithFlags(context, NormalViewHolder.getLikeHateLayout(holder0), NormalViewHolder.getLikeHateNumTv(holder0), NormalViewHolder.getLikeIv(holder0), NormalViewHolder.getHateIv(holder0),
                                NormalViewHolder.getCommentBottomDivider(holder0), action == 1, action == 2, json.getMain_comment().getComment().getLike_num(), json.getMain_comment().getComment().getHate_num(), nightMode, false);
                        // Plays the scale animation once on the row applyCommentAction refreshed.
                        // highlightPos is cleared first so later rebinds of the same row do not
                        // replay it.
                        if (highlightPos == position && (action == 1 || action == 2)) {
                            highlightPos = -1;
                            AnimatorHelper.playScaleAnimation(NormalViewHolder.getLikeHateLayout(holder0));
                        }
                    } else {
                        NormalViewHolder.getCommentBodyLayout(holder0).setVisibility(View.GONE);
                    }
                    // Hidden before bindReplies, which shows it again only when the comment has
                    // replies. A row with no replies therefore never shows a stale reply block.
                    NormalViewHolder.getQuoteLayout(holder0).setVisibility(View.GONE);
                    bindReplies(holder0, json, position);
                    bindCommentListeners(holder0, json, position);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every listener captures json and position as they were at bind time. If rows are inserted
     * before this one without rebinding, the recorded position points at a different comment.
     */
    private void bindCommentListeners(NormalViewHolder holder0, CommentBeanJson json, int position) {
        // Share uses a throttled subscription. Flag 0 tells the listener the share is for the main
        // comment rather than a reply.
        AppUtils.subscribeThrottledClick(NormalViewHolder.getShareIv(holder0), new ActionConsumer() {
            @Override
            public void accept(Object o) throws Throwable {
                if (getListener(BBSPostListAdapter.this) != null) {
                    getListener(BBSPostListAdapter.this).onReplyAction(json.getMain_comment(), null, 0);
                }
            }
        });
        // Stores this row in replyPos before asking the host for more actions, so a reply posted
        // from there lands in this comment via addReplyToComment.
        NormalViewHolder.getCommentLayoutOne(holder0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener(BBSPostListAdapter.this) != null) {
                    setReplyPos(BBSPostListAdapter.this, position);
                    getListener(BBSPostListAdapter.this).onCommentMoreClick(json);
                }
            }
        });
        // Records the row in pendingCommentPos and passes the on-screen text, so a later edit or
        // delete applies to this comment.
        NormalViewHolder.getMoreIv(holder0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener(BBSPostListAdapter.this) != null) {
                    setPendingCommentPos(BBSPostListAdapter.this, position);
                    getListener(BBSPostListAdapter.this).onCommentReply(json, NormalViewHolder.getArticleReviewTv(holder0).getText().toString().trim(),
                            null, 0 , position);
                }
            }
        });
        // Hate toggles: it requests 2 unless the viewer already hated the comment, in which case
        // it requests 0 to clear. Logged-out users are sent to the login screen and nothing is
        // recorded.
        NormalViewHolder.getHateIv(holder0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getPrefs(BBSPostListAdapter.this).getBoolean("user_login_state", false)) {
                    setPendingCommentPos(BBSPostListAdapter.this, position);
                    if (json.getMain_comment().getAction() != 2) {
                        setPendingCommentAction(BBSPostListAdapter.this, 2);
                    } else {
                        setPendingCommentAction(BBSPostListAdapter.this, 0);
                    }
                    if (getListener(BBSPostListAdapter.this) != null) {
                        getListener(BBSPostListAdapter.this).onCommentLike(json, getPendingCommentAction(BBSPostListAdapter.this), false);
                    }
                } else {
                    UserManager.getInstance().openLoginDefault(getContext(BBSPostListAdapter.this));
                }
            }
        });
        // The like icon and the count text both go through like handlers. onCommentHateClick,
        // despite its name, also requests a like (1) or a clear (0).
        NormalViewHolder.getLikeIv(holder0).setOnClickListener(view -> onCommentLikeClick(position,json,view));
        NormalViewHolder.getLikeHateNumTv(holder0).setOnClickListener(view -> onCommentHateClick(position,json,view));
        // Expanding removes the six-line limit set by bindPostTime and hides the "see more" row
        // until the next bind measures the text again.
        NormalViewHolder.getSeeMoreLayout(holder0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NormalViewHolder.getArticleReviewTv(holder0).setMaxLines(Integer.MAX_VALUE);
                NormalViewHolder.getSeeMoreLayout(holder0).setVisibility(View.GONE);
            }
        });
        NormalViewHolder.getArticleReviewTv(holder0).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (getListener(BBSPostListAdapter.this) != null) {
                    setPendingCommentPos(BBSPostListAdapter.this, position);
                    getListener(BBSPostListAdapter.this).onCommentReply(json, NormalViewHolder.getArticleReviewTv(holder0).getText().toString().trim(),
                            null, 0 , position);
                }
                return false;
            }
        });
    }

    /**
     * Rebuilds the reply block from scratch: the quote layout is emptied and one
     * layout_comment_reply view is inflated per reply. Nothing happens for an empty list, because
     * onBindViewHolder hid the block beforehand.
     */
    public void bindReplies(NormalViewHolder holder0, @NotNull CommentBeanJson json, final int position) {
        List<ReplyBean> reviewBeanList = json.getReply_comments();
        if (!EmptyUtils.isEmptyList(reviewBeanList)) {
            NormalViewHolder.getQuoteLayout(holder0).setVisibility(View.VISIBLE);
            NormalViewHolder.getQuoteLayout(holder0).removeAllViews();
            View viewItem;
            for (int i = 0; i < reviewBeanList.size(); i++) {
                viewItem = LayoutInflater.from(context).inflate(R.layout.layout_comment_reply, null);
                ImageView userIconIv = (ImageView) viewItem.findViewById(R.id.userIconIv);
                APngImageView apngIv = (APngImageView) viewItem.findViewById(R.id.apngIv);
                ImageView userIconBgIv = (ImageView) viewItem.findViewById(R.id.userIconBgIv);
                TextView commentNameTv = (TextView) viewItem.findViewById(R.id.commentNameTv);
                ImageView replyIv = (ImageView) viewItem.findViewById(R.id.replyIv);
                TextView replyNameTv = (TextView) viewItem.findViewById(R.id.replyNameTv);
                ImageView wonderfulIv = (ImageView) viewItem.findViewById(R.id.wonderfulTv);
                TextView reviewContentTv = (TextView) viewItem.findViewById(R.id.reviewContentTv);
                LinearLayout reviewLlay = (LinearLayout) viewItem.findViewById(R.id.reviewLlay);
                TextView replyTimeTv = (TextView) viewItem.findViewById(R.id.replyTimeTv);
                TextView ipHomeTv = (TextView) viewItem.findViewById(R.id.ipHomeTv);
                ImageView commentIv = (ImageView) viewItem.findViewById(R.id.commentIv);
                TextView commentTv = (TextView) viewItem.findViewById(R.id.commentTv);
                ImageView hateIv = (ImageView) viewItem.findViewById(R.id.hateIv);
                TextView likeHateNumTv = (TextView) viewItem.findViewById(R.id.likeHateNumTv);
                View commentBottomDv = viewItem.findViewById(R.id.comment_bottom_dv);
                LinearLayout likeAndHateLlay = (LinearLayout) viewItem.findViewById(R.id.like_and_hate_ll);
                ImageView likeIv = (ImageView) viewItem.findViewById(R.id.likeIv);
                TextView seeMoreTv = (TextView) viewItem.findViewById(R.id.seeMoreTv);
                LinearLayout commentLlayOne = (LinearLayout) viewItem.findViewById(R.id.commentLlayOne);
                View dvOne = viewItem.findViewById(R.id.dv_one);
                View dvBottom = viewItem.findViewById(R.id.dvBottom);
                ImageView shareIv = (ImageView) viewItem.findViewById(R.id.shareIv);
                // Colours are set per inflated view because each reply view is new and starts with
                // the layout's default colours.
                if (nightMode) {
                    commentNameTv.setTextColor(context.getResources().getColor(R.color.color_6e6e6e));
                    replyNameTv.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
                    commentIv.setImageResource(R.drawable.review_comment_icon_n);
                    reviewContentTv.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
                    replyTimeTv.setTextColor(context.getResources().getColor(R.color.color_787878));
                    ipHomeTv.setTextColor(context.getResources().getColor(R.color.color_787878));
                    likeHateNumTv.setTextColor(context.getResources().getColor(R.color.color_6a));
                    commentTv.setTextColor(context.getResources().getColor(R.color.color_6a));
                    dvOne.setBackgroundColor(context.getResources().getColor(R.color.color_323232));
                    dvBottom.setBackgroundColor(context.getResources().getColor(R.color.color_323232));
                    wonderfulIv.setImageResource(R.mipmap.wonderful_night_icon);
                    commentLlayOne.setBackgroundResource(R.drawable.solid_414141_15);
                    shareIv.setImageResource(R.drawable.comment_share_n);
                } else {
                    shareIv.setImageResource(R.drawable.comment_share);
                    commentLlayOne.setBackgroundResource(R.drawable.solid_ededed_15);
                    commentNameTv.setTextColor(context.getResources().getColor(R.color.color_afafaf));
                    commentIv.setImageResource(R.drawable.review_comment_icon);
                    replyNameTv.setTextColor(context.getResources().getColor(R.color.color_afafaf));
                    reviewContentTv.setTextColor(context.getResources().getColor(R.color.color_323232));
                    replyTimeTv.setTextColor(context.getResources().getColor(R.color.color_c5c5c5));
                    ipHomeTv.setTextColor(context.getResources().getColor(R.color.color_c5c5c5));
                    commentTv.setTextColor(context.getResources().getColor(R.color.color_afafaf));
                    likeHateNumTv.setTextColor(context.getResources().getColor(R.color.color_afafaf));
                    dvOne.setBackgroundColor(context.getResources().getColor(R.color.color_F1F1F1));
                    dvBottom.setBackgroundColor(context.getResources().getColor(R.color.color_F1F1F1));
                    wonderfulIv.setImageResource(R.mipmap.wonderful_icon);
                }
                ReplyBean reviewBean = reviewBeanList.get(i);
                BBSPostBean review = reviewBean.getComment();
                UserBean user = reviewBean.getUser();
                // Share for a reply passes the reply bean with flag 1, so the listener can tell it
                // apart from a main-comment share.
                AppUtils.subscribeThrottledClick(shareIv, new ActionConsumer() {
                    @Override
                    public void accept(Object o) throws Throwable {
                        if (getListener(BBSPostListAdapter.this) != null) {
                            getListener(BBSPostListAdapter.this).onReplyAction(json.getMain_comment(), reviewBean, 1);
                        }
                    }
                });
                // Tapping anywhere in the reply block opens the main comment's thread page through
                // BBSPostDetailActivity.startWithLimit with replyEnabled.
                RxView.clicks(NormalViewHolder.getQuoteLayout(holder0))
                        .subscribe(o -> onReplyImageClick(json, o));
                // A reply's avatar frame and name colour come from its badge JSON: a border URL
                // loads a frame, otherwise the default frame is used. The name colour changes only
                // when a colour string is present.
                if (user != null) {
                    commentNameTv.setText(AppUtils.truncateTitle(user.getUsername()));
                    GlideUtils.loadAvatarSmall(userIconIv, user.getHead(), 0, nightMode);
                    if (!TextUtils.isEmpty(user.getBadge_json())) {
                        BadgeUrlJson badgeUrlJson = new Gson().fromJson(user.getBadge_json(), BadgeUrlJson.class);
                        if (!EmptyUtils.isNull(badgeUrlJson) && !EmptyUtils.isEmptyString(badgeUrlJson.getBorder())) {
                            GlideUtils.loadBorder(glide, userIconBgIv, badgeUrlJson.getBorder(), R.drawable.nav_default_icon_bg);
                        } else {
                            userIconBgIv.setImageResource(R.drawable.nav_default_icon_bg);
                        }
                        if (!EmptyUtils.isNull(badgeUrlJson) && !TextUtils.isEmpty(badgeUrlJson.getColor())) {
                            commentNameTv.setTextColor(Color.parseColor(badgeUrlJson.getColor()));
                        }
                    }
                    userIconBgIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openUserHome(user.getId());
                        }
                    });
                    commentNameTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openUserHome(user.getId());
                        }
                    });
                } else {
                    commentNameTv.setText("匿名用户");
                }

                // A positive receiver_id means the reply answers another user; that user's name is
                // shown and opens their home page.
                if (review.getReceiver_id() > 0) {
                    replyIv.setVisibility(View.VISIBLE);
                    replyNameTv.setText(AppUtils.truncateTitle(review.getReceiver_name()));
                    replyNameTv.setOnClickListener(v -> onReceiverClickReply(review, v));

                } else {
                    replyIv.setVisibility(View.GONE);
                }

                // A reply count of 0 shows the generic review label instead of the digit 0.
                if (review.getReply() == 0) {
                    commentTv.setText(context.getResources().getString(R.string.review));
                } else {
                    commentTv.setText(String.valueOf(review.getReply()));
                }

                String content = StringUtils.brToSpace(review.getContent());
                // Only visible replies are truncated and linkified. Mentions come from
                // at_users_json and become clickable spans, and LinkMovementMethod is needed for
                // the spans to receive touches.
                if (review.getIs_visible() == 1) {
                    // Text longer than 64 characters is cut to its first 64 characters plus "...".
                    // For example, a 100-character reply shows 64 characters followed by "...".
                    if (content.length() > 64) {
                        content = content.substring(0, 64) + "...";
                    }
                    SpannableString spannableString = new SpannableString(content);
                    AppUtils.linkAtUsersFromJson(context, gson, review.getAt_users_json(), content, spannableString);
                    reviewContentTv.setText(spannableString);
                    reviewContentTv.setMovementMethod(LinkMovementMethod.getInstance());
                    FeedViewHelper.setLinkifiedText(reviewContentTv, content);
                } else {
                    FeedViewHelper.setDeleteReplyText(context, reviewContentTv, nightMode, review.isAuthor_delete(), content);
                }
                // An effectively-final copy for the anonymous listener. It holds the possibly
                // truncated text, so a long press copies what is on screen, including the "..."
                // suffix.
                String finalContent = content;
                reviewContentTv.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    ToastUtils.showToastMessage(getContext(BBSPostListAdapter.this), getContext(BBSPostListAdapter.this).getString(R.string.had_copy));
                                    AppUtils.copyToClipboardLegacy(getContext(BBSPostListAdapter.this), finalContent);
                                    ((TextView)v).setHighlightColor(getContext(BBSPostListAdapter.this).getResources().getColor(R.color.color_22000000));
                                    return true;
                                }
                            });
                // Tapping the reply text opens the parent comment's thread, the same target as the
                // block tap above.
                RxView.clicks(reviewContentTv).subscribe(o -> openPostFromComment(json, o));
                reviewLlay.removeAllViews();
                // Images are shown only when the backtick-separated string yields at least one
                // URL.
                if (!TextUtils.isEmpty(review.getImgs()) && !EmptyUtils.isEmptyArray(AppUtils.splitBacktickImageUrls(review.getImgs()))) {
                    reviewLlay.setVisibility(View.VISIBLE);
                    reviewLlay.removeAllViews();
                    AppUtils.addCommentImages(context, reviewLlay, review.getImgs(), glide);
                } else {
                    reviewLlay.setVisibility(View.GONE);
                }
                replyTimeTv.setText(DateUtils.formatTimeAgoShort(review.getCreated() * 1000L));
                // The IP-home line is shown only when present. Both branches give the time view
                // the same 5dp top margin.
                if (!TextUtils.isEmpty(review.getIphome())) {
                    ipHomeTv.setVisibility(View.VISIBLE);
                    ipHomeTv.setText(review.getIphome());
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) replyTimeTv.getLayoutParams();
                    layoutParams.topMargin = ScreenUtils.dip2px(context, 5);
                    replyTimeTv.setLayoutParams(layoutParams);
                } else {
                    ipHomeTv.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) replyTimeTv.getLayoutParams();
                    layoutParams.topMargin = ScreenUtils.dip2px(context, 5);
                    replyTimeTv.setLayoutParams(layoutParams);
                }
                FeedViewHelper.setReplyFireWaterState(context, likeAndHateLlay, likeHateNumTv, likeIv, hateIv, commentBottomDv, reviewBean.getAction(), review.getLike_num(), review.getHate_num(), nightMode, true);
                // Animates only the reply that applyReplyAction just changed: same parent row,
                // same reply id, and a like or hate now set. Both markers are cleared so the
                // animation runs once.
                if (position == lastReplyPos && review.getId() == lastReplyId && (reviewBean.getAction() == 1 || reviewBean.getAction() == 2)) {
                    lastReplyId = -1;
                    lastReplyPos = -1;
                    AnimatorHelper.playScaleAnimation(likeAndHateLlay);
                }
                // Only the last reply, and only when it is visible, can carry the "see other
                // replies" link. With reply_num 8, three are assumed shown and the link reads 8 -
                // 3 = 5 more.
                if (i == reviewBeanList.size() - 1 && review.getIs_visible() == 1) {
                    if (json.getMain_comment() != null && json.getMain_comment().getComment() != null && json.getMain_comment().getComment().getReply_num() > 3) {
                        seeMoreTv.setVisibility(View.VISIBLE);
                        seeMoreTv.setText(context.getString(R.string.look_other_reply) + (json.getMain_comment().getComment().getReply_num() - 3) + context.getString(R.string.tiao) + context.getString(R.string.comment));
                        seeMoreTv.setOnClickListener(view -> openPostDetail(json, view));
                    } else {
                        // When there is nothing more to load, the last divider becomes invisible
                        // rather than gone, so the row keeps its height.
                        dvOne.setVisibility(View.INVISIBLE);
                        seeMoreTv.setVisibility(View.GONE);
                    }
                } else {
                    seeMoreTv.setVisibility(View.GONE);
                }
                // Each reply icon records the reply id and the parent row before calling the
                // listener, so findReplyAndApply can locate it later.
                likeIv.setOnClickListener(view -> onReplyLike(review, position, reviewBean, view));
                likeHateNumTv.setOnClickListener(view -> onReplyLikeClick(review, position, reviewBean, view));
                hateIv.setOnClickListener(view -> onReplyHate(position, review, reviewBean, view));
                commentLlayOne.setOnClickListener(view -> onReplyOpen(position, reviewBean, json, view));

                NormalViewHolder.getQuoteLayout(holder0).addView(viewItem);
            }
        }
    }

    /**
     * Hate on a reply toggles: it requests 2 unless the reply is already hated, then 0. The parent
     * row and reply id are stored for findReplyAndApply, and isMain false marks a hate.
     */
    private void onReplyHate(int position, BBSPostBean review, ReplyBean reviewBean, View view) {
        if (prefs.getBoolean("user_login_state", false)) {
            pendingReplyPos = position;
            pendingPostId = review.getId();
            if (reviewBean.getAction() != 2) {
                pendingReplyAction = 2;
            } else {
                pendingReplyAction = 0;
            }
            if (listener != null) {
                listener.onPostLike(review.getId(), pendingReplyAction, false);
            }
        } else {
            UserManager.getInstance().openLoginDefault(context);
        }
    }

    /**
     * Remembers the parent row in replyPos so addReplyToComment can insert the new reply there,
     * and passes the main comment's id as the target.
     */
    private void onReplyOpen(int position, ReplyBean reviewBean, CommentBeanJson json, View view) {
        if (listener != null) {
            replyPos = position;
            listener.onReplyClick(reviewBean, json.getMain_comment().getComment().getId());
        }
    }

    /**
     * Bound to the count text. It toggles the main comment's like: 1 unless already liked, then 0.
     * It reports isMain true, the same as onCommentLikeClick.
     */
    private void onCommentHateClick(int position, CommentBeanJson json, View view) {
        if (prefs.getBoolean("user_login_state", false)) {
            pendingCommentPos = position;
            if (json.getMain_comment().getAction() != 1) {
                pendingCommentAction = 1;
            } else {
                pendingCommentAction = 0;
            }
            if (listener != null) {
                listener.onCommentLike(json, pendingCommentAction, true);
            }
        } else {
            UserManager.getInstance().openLoginDefault(context);
        }
    }

    /**
     * Like on a reply, bound to the reply's count text. It requests 1 unless already liked, then
     * 0, after storing the reply id and parent row for findReplyAndApply.
     */
    private void onReplyLikeClick(BBSPostBean review, int position, ReplyBean reviewBean, View view) {
        if (prefs.getBoolean("user_login_state", false)) {
            pendingPostId = review.getId();
            pendingReplyPos = position;
            if (reviewBean.getAction() != 1) {
                pendingReplyAction = 1;
                listener.onPostLike(review.getId(), pendingReplyAction, true);
            } else {
                pendingReplyAction = 0;
                if (listener != null) {
                    listener.onPostLike(review.getId(), pendingReplyAction, true);
                }
            }
        } else {
            UserManager.getInstance().openLoginDefault(context);
        }
    }

    /**
     * Toggles the main comment's like: 1 unless already 1, else 0. The row is stored in
     * pendingCommentPos and read by applyCommentAction.
     */
    private void onCommentLikeClick(int position, CommentBeanJson json, View view) {
        if (prefs.getBoolean("user_login_state", false)) {
            pendingCommentPos = position;
            if (json.getMain_comment().getAction() != 1) {
                pendingCommentAction = 1;
            } else {
                pendingCommentAction = 0;
            }
            if (listener != null) {
                listener.onCommentLike(json, pendingCommentAction, true);
            }
        } else {
            UserManager.getInstance().openLoginDefault(context);
        }
    }

    /**
     * Like on a reply from its icon; same state handling as onReplyLikeClick.
     */
    private void onReplyLike(BBSPostBean review, int position, ReplyBean reviewBean, View view) {
        if (prefs.getBoolean("user_login_state", false)) {
            pendingPostId = review.getId();
            pendingReplyPos = position;
            if (reviewBean.getAction() != 1) {
                pendingReplyAction = 1;
                listener.onPostLike(review.getId(), pendingReplyAction, true);
            } else {
                pendingReplyAction = 0;
                if (listener != null) {
                    listener.onPostLike(review.getId(), pendingReplyAction, true);
                }
            }
        } else {
            UserManager.getInstance().openLoginDefault(context);
        }
    }

    /**
     * Opens the main comment's own thread page. The Unit argument comes from RxView and is
     * ignored.
     */
    private void openPostFromComment(CommentBeanJson json, Unit o) throws Throwable {
        BBSPostDetailActivity.startWithLimit(context, json.getMain_comment().getComment().getId(), replyEnabled);
    }

    private void onReplyImageClick(CommentBeanJson json, Unit o) throws Throwable {
        BBSPostDetailActivity.startWithLimit(context, json.getMain_comment().getComment().getId(), replyEnabled);
    }

    private void openPostDetail(CommentBeanJson json, View view) {
        BBSPostDetailActivity.startWithLimit(context, json.getMain_comment().getComment().getId(), replyEnabled);
    }

    /**
     * Fills the time, IP-home, image row and text of the main comment. It also decides whether the
     * text starts folded at six lines.
     */
    private void bindPostTime(NormalViewHolder holder0, @NotNull BBSPostBean comment) {
        NormalViewHolder.getReplyTimeTv(holder0).setText(DateUtils.formatTimeAgoShort(comment.getCreated() * 1000L));

        if (!TextUtils.isEmpty(comment.getIphome())) {
            NormalViewHolder.getIpHomeTv(holder0).setVisibility(View.VISIBLE);
            NormalViewHolder.getIpHomeTv(holder0).setText(comment.getIphome());
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) NormalViewHolder.getReplyTimeTv(holder0).getLayoutParams();
            layoutParams.topMargin = ScreenUtils.dip2px(context, 5);
            NormalViewHolder.getReplyTimeTv(holder0).setLayoutParams(layoutParams);
        } else {
            NormalViewHolder.getIpHomeTv(holder0).setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) NormalViewHolder.getReplyTimeTv(holder0).getLayoutParams();
            layoutParams.topMargin = ScreenUtils.dip2px(context, 5);
            NormalViewHolder.getReplyTimeTv(holder0).setLayoutParams(layoutParams);
        }
        contentText = StringUtils.brToNewline(comment.getContent());
        // A wishlist status of 1 prefixes the text with the add_wishlist string on its own line.
        // The prefix counts toward the line estimate below.
        if (comment.getSteam_wishlist_status() == 1) {
            contentText = context.getString(R.string.add_wishlist) + "\n" + contentText;
        }
        if (comment.getIs_visible() != 0) { // 没有被删除
            // Cleared first so a recycled row never keeps images from another comment.
            NormalViewHolder.getImageLayout(holder0).removeAllViews();
            if (!EmptyUtils.isEmptyString(comment.getImgs()) && !EmptyUtils.isEmptyArray(AppUtils.splitBacktickImageUrls(comment.getImgs()))) {
                NormalViewHolder.getImageLayout(holder0).setVisibility(View.VISIBLE);
                int imgH = (int)context.getResources().getDimension(R.dimen.comment_img_height);
                AppUtils.addImageRowWithSize(context, NormalViewHolder.getImageLayout(holder0), comment.getImgs(), imgH, glide);
            } else {
                NormalViewHolder.getImageLayout(holder0).setVisibility(View.GONE);
            }
            // Worked example with a 1080px window and 1dp = 3px, giving 990px per line. A 2500px
            // paragraph adds (int)(0 + 2.53 + 1) = 3, and a following 300px paragraph gives
            // (int)(3 + 0.30 + 1) = 4. Four lines stay unfolded.
            String[] contents = contentText.split("\\n");
            // 估算文字显示的行数，超过 6 行时折叠
            int lineText = 0;
            for (int i = 0; i < contents.length; i++) {
                lineText = (int)(lineText + (measureTextWidth(NormalViewHolder.getArticleReviewTv(holder0), contents[i]) / (ScreenUtils.getWindowWidth(context) - ScreenUtils.dp2px(context, 30)) + 1f));
            }
            if (lineText > 6) {
                NormalViewHolder.getSeeMoreLayout(holder0).setVisibility(View.VISIBLE);
                NormalViewHolder.getArticleReviewTv(holder0).setMaxLines(6);
            } else {
                NormalViewHolder.getArticleReviewTv(holder0).setMaxLines(Integer.MAX_VALUE);
                NormalViewHolder.getSeeMoreLayout(holder0).setVisibility(View.GONE);
            }
            // at_users_json is a JSON array, so a TypeToken supplies the generic list type to
            // Gson. A parse failure is printed and the plain linkified text below is still set.
            if (!EmptyUtils.isEmptyString(comment.getAt_users_json())) {
                try {
                    List<AtUserBean> atUserBeans = gson.fromJson(comment.getAt_users_json(), new TypeToken<List<AtUserBean>>() {}.getType());
                    if (!EmptyUtils.isEmptyList(atUserBeans) && !EmptyUtils.isEmptyString(contentText)) {
                        AppUtils.setTextWithAtUsers(context, NormalViewHolder.getArticleReviewTv(holder0), contentText, atUserBeans, prefs.getBoolean("user_login_state", false), true);
                    }
                } catch (Exception e) {e.printStackTrace();}
            }
            FeedViewHelper.setLinkifiedText(NormalViewHolder.getArticleReviewTv(holder0), contentText);
        } else {
            NormalViewHolder.getImageLayout(holder0).setVisibility(View.GONE);
            NormalViewHolder.getSeeMoreLayout(holder0).setVisibility(View.GONE);
            FeedViewHelper.setDeleteReplyText(context, NormalViewHolder.getArticleReviewTv(holder0), nightMode, comment.isAuthor_delete(), contentText);
        }
    }

    /**
     * Only the header row holds the follow flag, so only position 0 changes data. Any other
     * position is just refreshed.
     */
    public void followAuthor(int position) {
        if (comments.get(position) != null) {
            if (position == 0 && comments.get(position).getUser() != null) {
                comments.get(position).getUser().setFollow_author(true);
            }
            notifyItemChanged(position);
        }
    }

    public void unfollowAuthor(int position) {
        if (comments.get(position) != null) {
            if (position == 0 && comments.get(position).getUser() != null) {
                comments.get(position).getUser().setFollow_author(false);
            }
            notifyItemChanged(position);
        }
    }

    /**
     * The red button sends choice 1 with the option's faction. Nothing is sent once the user has a
     * vote faction, or when the option's post_id is -1 (the default-constructed option used when a
     * faction is missing).
     */
    private void onVoteFirst(UserBean user, Vote vote, int position, Unit o) throws Throwable {
        if (user.getVote_faction() != 0) {
            return;
        }
        if (listener != null && vote.getPost_id() != -1) {
            listener.onVoteClick(vote.getId(), vote.getPost_id(), 1, vote.getFaction(), position);
        }
    }

    /**
     * The blue counterpart of onVoteFirst, sending choice 2.
     */
    private void onVoteSecond(UserBean user, Vote vote, int position, Unit o) throws Throwable {
        if (user.getVote_faction() != 0) {
            return;
        }
        if (listener != null && vote.getPost_id() != -1) {
            listener.onVoteClick(vote.getId(), vote.getPost_id(), 2, vote.getFaction(), position);
        }
    }

    /**
     * Shows the two-sided vote bar for post type 15. Option faction 1 fills the red side and
     * faction 2 the blue side. Labels, percentages, bar widths and button states all come from
     * these two options and the user's vote_faction.
     */
    private void bindVoteBar(PostDetailTopViewHolder topViewHolder, int position) throws IllegalAccessException {
        // setElevation exists only from API 21, so the SDK level is read once and checked before
        // each elevation call.
        int sdkInt = Build.VERSION.SDK_INT;
        BBSPostBean postBean = null;
        if (postListJson != null && postListJson.getBbsPost() != null) {
            postBean = postListJson.getBbsPost().getPost();
        }
        UserBean user = null;
        if (postListJson != null && postListJson.getBbsPost() != null) {
            user = postListJson.getBbsPost().getUser();
        }
        if (user == null || postBean == null || postBean.getPost_type() != 15 || EmptyUtils.isEmptyList(postBean.getVote_option())) {
            PostDetailTopViewHolder.getVoteRlay(topViewHolder).setVisibility(View.GONE);
        } else {
            List<Vote> votes = postBean.getVote_option();
            PostDetailTopViewHolder.getVoteRlay(topViewHolder).setVisibility(View.VISIBLE);
            // Defaults keep a side blank when no option has its faction. The code reads indices 0
            // and 1, so vote_option must hold at least two entries.
            Vote vote0 = new Vote();
            Vote vote1 = new Vote();
            if (votes.get(0).getFaction() == 1) {
                vote0 = votes.get(0);
            } else if (votes.get(0).getFaction() == 2) {
                vote1 = votes.get(0);
            }
            if (votes.get(1).getFaction() == 1) {
                vote0 = votes.get(1);
            } else if (votes.get(1).getFaction() == 2) {
                vote1 = votes.get(1);
            }

            PostDetailTopViewHolder.getRedTv(topViewHolder).setText(vote0.getContent());
            PostDetailTopViewHolder.getBlueTv(topViewHolder).setText(vote1.getContent());
            // Percentages come from the ratio AppUtils.divideDecimal returns with scale 2. For 30
            // red and 70 blue votes the ratio is 0.30, giving "30%" and Math.round(0.70 * 100) =
            // "70%".
            if (vote0.getUser_number() > 0 && vote1.getUser_number() > 0) {
                double pai = AppUtils.divideDecimal(vote0.getUser_number(), vote0.getUser_number() + vote1.getUser_number(), 2);
                PostDetailTopViewHolder.getRedNumTv(topViewHolder).setText(Math.round(pai * 100) + "%");
                PostDetailTopViewHolder.getBlueNumTv(topViewHolder).setText(Math.round((1 - pai) * 100) + "%");
            } else if (vote0.getUser_number() > 0 || vote1.getUser_number() > 0) {
                if (vote0.getUser_number() > 0) {
                    PostDetailTopViewHolder.getRedNumTv(topViewHolder).setText("100%");
                    PostDetailTopViewHolder.getBlueNumTv(topViewHolder).setText("0%");
                } else {
                    PostDetailTopViewHolder.getRedNumTv(topViewHolder).setText("0%");
                    PostDetailTopViewHolder.getBlueNumTv(topViewHolder).setText("100%");
                }
            } else {
                PostDetailTopViewHolder.getRedNumTv(topViewHolder).setText(0 + "");
                PostDetailTopViewHolder.getBlueNumTv(topViewHolder).setText(0 + "");
            }


            // Vote faction 0 means the user has not voted: both buttons read "vote" and are
            // raised. After a vote, the chosen side shows "selected" and the other gets a flat
            // grey background.
            if (user.getVote_faction() == 0) {
                PostDetailTopViewHolder.getVoteRedTv(topViewHolder).setText(context.getResources().getString(R.string.vote));
                PostDetailTopViewHolder.getVoteRedTv(topViewHolder).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.red_details_bg));
                if (sdkInt >= 21) {
                    PostDetailTopViewHolder.getVoteRedTv(topViewHolder).setElevation(ScreenUtils.dp2px(context, 3));
                    PostDetailTopViewHolder.getVoteBlueTv(topViewHolder).setElevation(ScreenUtils.dp2px(context, 3));
                }
                PostDetailTopViewHolder.getVoteBlueTv(topViewHolder).setText(context.getResources().getString(R.string.vote));
                PostDetailTopViewHolder.getVoteBlueTv(topViewHolder).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.blue_details_bg));
            } else {
                if (user.getVote_faction() == 1) {
                    if (sdkInt >= 21) {
                        PostDetailTopViewHolder.getVoteRedTv(topViewHolder).setElevation(ScreenUtils.dp2px(context, 0));
                        PostDetailTopViewHolder.getVoteBlueTv(topViewHolder).setElevation(ScreenUtils.dp2px(context, 0));
                    }
                    PostDetailTopViewHolder.getVoteRedTv(topViewHolder).setText(context.getResources().getString(R.string.selected));
                    PostDetailTopViewHolder.getVoteRedTv(topViewHolder).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.red_details_bg));
                    PostDetailTopViewHolder.getVoteBlueTv(topViewHolder).setText(context.getResources().getString(R.string.vote));
                    PostDetailTopViewHolder.getVoteBlueTv(topViewHolder).setBackgroundDrawable(nightMode ? context.getResources().getDrawable(R.drawable.bg_525252_r3) : context.getResources().getDrawable(R.drawable.bg_d8_r3));
                } else if (user.getVote_faction() == 2) {
                    if (sdkInt >= 21) {
                        PostDetailTopViewHolder.getVoteRedTv(topViewHolder).setElevation(ScreenUtils.dp2px(context, 0));
                        PostDetailTopViewHolder.getVoteBlueTv(topViewHolder).setElevation(ScreenUtils.dp2px(context, 0));
                    }
                    PostDetailTopViewHolder.getVoteRedTv(topViewHolder).setText(context.getResources().getString(R.string.vote));
                    PostDetailTopViewHolder.getVoteRedTv(topViewHolder).setBackgroundDrawable(nightMode ? context.getResources().getDrawable(R.drawable.bg_525252_r3) : context.getResources().getDrawable(R.drawable.bg_d8_r3));
                    PostDetailTopViewHolder.getVoteBlueTv(topViewHolder).setText(context.getResources().getString(R.string.selected));
                    PostDetailTopViewHolder.getVoteBlueTv(topViewHolder).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.blue_details_bg));
                }

            }

            // The bar span is the screen width minus 86dp. The cast requires the adapter's context
            // to be an Activity.
            int width = AppUtils.getScreenWidth((Activity) context) - ScreenUtils.dp2px(context, 86);
            LinearLayout.LayoutParams layoutParams;
            // With no votes at all, both bars shrink to 12dp dots.
            if (vote1.getUser_number() == 0 && vote0.getUser_number() == 0) {
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                layoutParams.width = ScreenUtils.dp2px(context, 12);
                layoutParams.height = ScreenUtils.dp2px(context, 12);
                PostDetailTopViewHolder.getRedIv(topViewHolder).setLayoutParams(layoutParams);
                PostDetailTopViewHolder.getBlueIv(topViewHolder).setLayoutParams(layoutParams);
            } else {
                double voteNumber0 = vote0.getUser_number();
                double voteNumber1 = vote1.getUser_number();
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                layoutParams.height = ScreenUtils.dp2px(context, 12);
                // With a 1080px screen and 1dp = 3px the span is 822px. For 30/70 votes the bars
                // get 0.30 * 822 = 246px and 575px. If one side has 0 votes it gets 12dp (36px)
                // and the other 1.00 * 822 - 36 = 786px.
                layoutParams.width = (int) (voteNumber0 == 0 ? ScreenUtils.dp2px(context, 12) : (voteNumber1 == 0 ? AppUtils.divideDecimal(voteNumber0, voteNumber0 + voteNumber1, 2) * width - ScreenUtils.dp2px(context, 12) : AppUtils.divideDecimal(voteNumber0, voteNumber0 + voteNumber1, 2) * width));
                PostDetailTopViewHolder.getRedIv(topViewHolder).setLayoutParams(layoutParams);

                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                layoutParams.height = ScreenUtils.dp2px(context, 12);
                layoutParams.width = (int) (voteNumber1 == 0 ? ScreenUtils.dp2px(context, 12) : (voteNumber0 == 0 ? AppUtils.divideDecimal(voteNumber1, voteNumber0 + voteNumber1, 2) * width - ScreenUtils.dp2px(context, 12) : AppUtils.divideDecimal(voteNumber1, voteNumber0 + voteNumber1, 2) * width));
                PostDetailTopViewHolder.getBlueIv(topViewHolder).setLayoutParams(layoutParams);
            }
            // Effectively-final copies so the lambdas below can capture the chosen user and
            // options.
            UserBean voteUser = user;
            Vote redVote = vote0;
            Vote blueVote = vote1;
            RxView.clicks(PostDetailTopViewHolder.getVoteRedTv(topViewHolder)).subscribe(o -> onVoteFirst(voteUser, redVote, position, o));

            RxView.clicks(PostDetailTopViewHolder.getVoteBlueTv(topViewHolder)).subscribe(o -> onVoteSecond(voteUser, blueVote, position, o));
        }
    }

    /**
     * Draws the deck attached to a post from deck_info_json, which comes in two shapes. With "id"
     * plus "deckType" it is a game deck laid out per type. With "deck_id" it is decoded into
     * DeckGameCardBean and shown as a card list. Otherwise the deck area stays visible but empty.
     */
    private void bindDeckInfo(PostDetailTopViewHolder topViewHolder) {
        BBSPostBean userPost = null;
        if (postListJson != null && postListJson.getBbsPost() != null) {
            userPost = postListJson.getBbsPost().getPost();
        }
        topViewHolder.remindTv.setVisibility(View.VISIBLE);
        PostDetailTopViewHolder.getUserLayout(topViewHolder).setVisibility(View.GONE);
        PostDetailTopViewHolder.getDeckLayout(topViewHolder).setVisibility(View.VISIBLE);
        if (userPost == null || EmptyUtils.isEmptyString(userPost.getDeck_info_json())) {
            PostDetailTopViewHolder.getDeckLayout(topViewHolder).setVisibility(View.GONE);
            return;
        }
        // Parsed with fastjson. Integer values arrive as Integer, which the casts of "id" and
        // "time" below depend on.
        Map<String, Object> jsonMap = JSON.parseObject(userPost.getDeck_info_json());
        if (jsonMap == null) {
            PostDetailTopViewHolder.getDeckLayout(topViewHolder).setVisibility(View.GONE);
        } else if (jsonMap.containsKey("id")) {
            int id = (Integer) jsonMap.get("id");
            // A non-positive id or a missing deckType hides the deck area and stops.
            if (id <= 0 || !jsonMap.containsKey("deckType") || EmptyUtils.isNull(jsonMap.get("deckType"))) {
                PostDetailTopViewHolder.getDeckLayout(topViewHolder).setVisibility(View.GONE);
                return;
            }
            // Cover height follows a 702:199 ratio of the width. With a 1080px window and 1dp =
            // 3px, the width is 972 and the height 972 * 199 / 702 = 275. The minimums below then
            // raise it to 115dp (345px), or 134dp (402px) for "hundred".
            int imgWidth = ScreenUtils.getWindowWidth(context) - ScreenUtils.dp2px(context, 36);
            int imgHeight = imgWidth * 199 / 702;
            if (!jsonMap.containsKey("deckImg") || EmptyUtils.isNull(jsonMap.get("deckImg"))) {
                PostDetailTopViewHolder.getDeckIv(topViewHolder).setVisibility(View.GONE);
            } else {
                PostDetailTopViewHolder.getDeckIv(topViewHolder).setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imgWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, ScreenUtils.dp2px(context, 15), 0, 0);
                PostDetailTopViewHolder.getDeckIv(topViewHolder).setLayoutParams(layoutParams);
                PostDetailTopViewHolder.getDeckIv(topViewHolder).setMaxWidth(imgWidth);
                PostDetailTopViewHolder.getDeckIv(topViewHolder).setMaxHeight(imgWidth * 5);
                GlideUtils.loadFitImage(glide, PostDetailTopViewHolder.getDeckIv(topViewHolder), jsonMap.get("deckImg").toString(), ScreenUtils.dp2px(context, 3));
                PostDetailTopViewHolder.getDeckIv(topViewHolder).setOnClickListener(view -> onDeckCoverClick(jsonMap, topViewHolder, view));
            }
            // The "lor" deckType uses its own panel with name, date, region icons and heroes, and
            // hides the generic card layout.
            if (((String)jsonMap.get("deckType")).equals("lor")) {
                PostDetailTopViewHolder.getDeckCardLayout(topViewHolder).setVisibility(View.GONE);
                topViewHolder.parentRlay.setVisibility(View.VISIBLE);
                PostDetailTopViewHolder.getParentCardLayout(topViewHolder).setVisibility(View.GONE);
                topViewHolder.eNameTv.setVisibility(View.GONE);
                topViewHolder.parentRlay.setOnClickListener(view -> onLorDeckClick(id, view));
                topViewHolder.lorNameTv.setText(jsonMap.get("name") != null ? jsonMap.get("name").toString() : "");
                int time = (Integer) jsonMap.get("time");
                topViewHolder.lorTimeTv.setText(DateUtils.formatDotDate(time * 1000L));
                String factions = (String)jsonMap.get("faction");
                topViewHolder.regionLlay.removeAllViews();
                if (!EmptyUtils.isEmptyString(factions)) {
                    topViewHolder.regionLlay.setVisibility(View.VISIBLE);
                    // Up to four regions get fixed 29dp margins on both sides. With more, the free
                    // width is shared. For 5 regions on a 1080px window at 1dp = 3px: 1080 - 60 -
                    // 5 * 69 = 675, so each gap is 675 / 6 = 112px, and the last icon also gets a
                    // right gap.
                    String[] faction = factions.split(",");
                    for (int i = 0; i < faction.length; i++) {
                        ImageView ivRegion = new ImageView(context);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.dp2px(context, 23), ScreenUtils.dp2px(context, 23));
                        if (faction.length <= 4) {
                            layoutParams.setMargins(ScreenUtils.dp2px(context, 29), 0, ScreenUtils.dp2px(context, 29), 0);
                        } else {
                            int mostM = ScreenUtils.dp2px(context, 20);
                            int width = ScreenUtils.getWindowWidth(context) - mostM - ScreenUtils.dp2px(context, 23) * faction.length;
                            int m = width / (faction.length + 1);
                            if (i < faction.length - 1) {
                                layoutParams.setMargins(m, 0, 0 ,0);
                            } else {
                                layoutParams.setMargins(m, 0, m, 0);
                            }
                        }
                        // The region icon address joins the configured static host, a fixed path
                        // and the region code from the comma list.
                        String factionUrl = Config.host("http://static.cardtools.example/") + "images/tools/cards/lor/region/" + faction[i] + ".png";
                        GlideUtils.loadImage(glide, ivRegion, factionUrl);
                        ivRegion.setLayoutParams(layoutParams);
                        topViewHolder.regionLlay.addView(ivRegion);
                    }
                } else {
                    topViewHolder.regionLlay.setVisibility(View.INVISIBLE);
                }
                topViewHolder.heroLlay.removeAllViews();
                // rarityInfo holds a JSON object with a heroImg list. Each entry is
                // "name@imageUrl"; an entry that does not split into exactly two parts is skipped.
                Map<String,Object> heroMap = gson.fromJson(jsonMap.get("rarityInfo").toString(), HashMap.class);
                if (heroMap != null && heroMap.containsKey("heroImg")) {
                    List<String> heros = (List<String>)heroMap.get("heroImg");
                    if (!EmptyUtils.isEmptyList(heros)) {
                        topViewHolder.heroLlay.setVisibility(View.VISIBLE);
                        for (int i = 0; i < heros.size(); i++) {
                            String heroValue = heros.get(i);
                            if (!EmptyUtils.isEmptyString(heroValue)) {
                                String[] values = heroValue.split("@");
                                if (values.length == 2) {
                                    String heroName = values[0];
                                    String imgUrl = values[1];
                                    View heroItemView = LayoutInflater.from(context).inflate(R.layout.layout_lor_hero, null);
                                    ImageView imgIv = (ImageView)heroItemView.findViewById(R.id.iv);
                                    TextView tv = (TextView)heroItemView.findViewById(R.id.tv);
                                    RelativeLayout.LayoutParams heroParams = new RelativeLayout.LayoutParams(ScreenUtils.dp2px(context, 30), ScreenUtils.dp2px(context, 30));
                                    heroParams.setMargins(0, 0, ScreenUtils.dp2px(context, 2),0);
                                    heroItemView.setLayoutParams(heroParams);
                                    GlideUtils.loadImage(glide, imgIv, imgUrl);
                                    tv.setText(heroName);
                                    topViewHolder.heroLlay.addView(heroItemView);
                                }
                            }
                        }
                    } else {
                        topViewHolder.heroLlay.setVisibility(View.INVISIBLE);
                    }
                } else {
                    topViewHolder.heroLlay.setVisibility(View.INVISIBLE);
                }
            } else {
                PostDetailTopViewHolder.getDeckCardLayout(topViewHolder).setVisibility(View.VISIBLE);
                topViewHolder.parentRlay.setVisibility(View.GONE);
                PostDetailTopViewHolder.getParentCardLayout(topViewHolder).setVisibility(View.GONE);
                PostDetailTopViewHolder.getDeckCardLayout(topViewHolder).setOnClickListener(view -> onDeckOpen(jsonMap, id, view));
                if (jsonMap.get("deckType").equals("gwent")) {
                    PostDetailTopViewHolder.getDeckNameTv(topViewHolder).setText(jsonMap.get("name").toString());
                } else {
                    PostDetailTopViewHolder.getDeckNameTv(topViewHolder).setText("[" + jsonMap.get("format") + "]" + jsonMap.get("name"));
                }
                if (!jsonMap.containsKey("deckType")) {
                    PostDetailTopViewHolder.getDeckLayout(topViewHolder).setVisibility(View.GONE);
                } else {
                    // The layout height is raised to a minimum so the card text fits on narrow
                    // screens: 134dp for "hundred", 115dp for the other types.
                    if (jsonMap.get("deckType").equals("hundred")) {
                        if (imgHeight < ScreenUtils.dp2px(context, 134)) {
                            imgHeight = ScreenUtils.dp2px(context, 134);
                        }
                    } else {
                        if (imgHeight < ScreenUtils.dp2px(context, 115)) {
                            imgHeight = ScreenUtils.dp2px(context, 115);
                        }
                    }
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imgWidth, imgHeight);
                    PostDetailTopViewHolder.getDeckCardLayout(topViewHolder).setLayoutParams(layoutParams);
                    // "hundred" decks show the name and a row of 60dp hero images taken from a
                    // comma-separated rarityInfo string, 10dp apart with no gap after the last.
                    if (jsonMap.get("deckType").equals("hundred")) {
                        topViewHolder.hundredRlay.setVisibility(View.VISIBLE);
                        topViewHolder.contentLlay.setVisibility(View.GONE);
                        topViewHolder.goTv.setVisibility(View.VISIBLE);
                        PostDetailTopViewHolder.getGoDetailsTv(topViewHolder).setVisibility(View.GONE);
                        topViewHolder.nameTv.setText(jsonMap.get("name").toString());
                        PostDetailTopViewHolder.getBgIv(topViewHolder).setImageResource(R.drawable.hundred_deck_bg);
                        if (!EmptyUtils.isNull(jsonMap.get("rarityInfo"))) {
                            topViewHolder.hundredIvLlay.removeAllViews();
                            String heros = jsonMap.get("rarityInfo").toString();
                            String[] heroArray = heros.split(",");
                            if (!EmptyUtils.isEmptyArray(heroArray)) {
                                topViewHolder.hundredIvLlay.setVisibility(View.VISIBLE);
                                int width = ScreenUtils.dp2px(context, 60);
                                for (int i = 0; i < heroArray.length; i++) {
                                    LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(width, width);
                                    if (i < heroArray.length - 1) {
                                        layoutParams1.setMargins(0, 0, ScreenUtils.dp2px(context, 10), 0);
                                    }
                                    ImageView heroIv = new ImageView(context);
                                    GlideUtils.loadImage(glide, heroIv, heroArray[i]);
                                    heroIv.setLayoutParams(layoutParams1);
                                    topViewHolder.hundredIvLlay.addView(heroIv);
                                }
                            } else {
                                topViewHolder.hundredIvLlay.setVisibility(View.GONE);
                            }
                        } else {
                            topViewHolder.hundredIvLlay.setVisibility(View.GONE);
                        }
                    } else if (jsonMap.get("deckType").equals("gwent")) {
                        topViewHolder.hundredRlay.setVisibility(View.GONE);
                        topViewHolder.contentLlay.setVisibility(View.VISIBLE);
                        topViewHolder.goTv.setVisibility(View.GONE);
                        PostDetailTopViewHolder.getGoDetailsTv(topViewHolder).setVisibility(View.VISIBLE);
                        PostDetailTopViewHolder.getDustTv(topViewHolder).setVisibility(View.INVISIBLE);
                        PostDetailTopViewHolder.getMagicLayout(topViewHolder).setVisibility(View.GONE);
                        PostDetailTopViewHolder.getRareTv(topViewHolder).setVisibility(View.GONE);
                        PostDetailTopViewHolder.getCommonTv(topViewHolder).setVisibility(View.GONE);
                        PostDetailTopViewHolder.getBgIv(topViewHolder).setImageResource(R.drawable.bg_221610_r5);
                        String buildValue = "0";
                        // The build value is cut at the first '.', so "165.0" shows as "165".
                        // Without the key it shows 0.
                        if (jsonMap.containsKey("build")) {
                            buildValue = jsonMap.get("build").toString();
                            if (buildValue.contains(".")) {
                                buildValue = buildValue.substring(0, buildValue.indexOf("."));
                            }
                        }
                        PostDetailTopViewHolder.getEpicTv(topViewHolder).setText(context.getString(R.string.recruitNormal_2) + ": " + buildValue);
                        String abilityValue = "";
                        if (jsonMap.containsKey("ability") && !EmptyUtils.isEmptyString(jsonMap.get("ability").toString())) {
                            abilityValue = jsonMap.get("ability").toString();
                        } else {
                            abilityValue = context.getString(R.string.have_no);
                        }
                        PostDetailTopViewHolder.getLegendTv(topViewHolder).setText(context.getString(R.string.capacity_2) + ": " + abilityValue);
                        if (jsonMap.containsKey("faction") && !EmptyUtils.isNull(jsonMap.get("faction"))) {
                            PostDetailTopViewHolder.getFactionIv(topViewHolder).setVisibility(View.VISIBLE);
                            PostDetailTopViewHolder.getFactionIv(topViewHolder).setImageResource(CardStrings.factionIconRes(jsonMap.get("faction").toString()));
                        } else {
                            PostDetailTopViewHolder.getFactionIv(topViewHolder).setVisibility(View.GONE);
                        }
                    } else if (jsonMap.get("deckType").equals("hearthstone")) {
                        topViewHolder.hundredRlay.setVisibility(View.GONE);
                        topViewHolder.contentLlay.setVisibility(View.VISIBLE);
                        topViewHolder.goTv.setVisibility(View.GONE);
                        PostDetailTopViewHolder.getGoDetailsTv(topViewHolder).setVisibility(View.VISIBLE);
                        PostDetailTopViewHolder.getDustTv(topViewHolder).setVisibility(View.VISIBLE);
                        PostDetailTopViewHolder.getMagicLayout(topViewHolder).setVisibility(View.GONE);
                        PostDetailTopViewHolder.getRareTv(topViewHolder).setVisibility(View.VISIBLE);
                        PostDetailTopViewHolder.getCommonTv(topViewHolder).setVisibility(View.VISIBLE);
                        PostDetailTopViewHolder.getFactionIv(topViewHolder).setVisibility(View.GONE);
                        PostDetailTopViewHolder.getDeckNameTv(topViewHolder).setTextColor(ContextCompat.getColor(context, R.color.white));
                        PostDetailTopViewHolder.getDustTv(topViewHolder).setTextColor(ContextCompat.getColor(context, R.color.white));
                        PostDetailTopViewHolder.getLegendTv(topViewHolder).setTextColor(ContextCompat.getColor(context, R.color.white));
                        PostDetailTopViewHolder.getRareTv(topViewHolder).setTextColor(ContextCompat.getColor(context, R.color.white));
                        PostDetailTopViewHolder.getEpicTv(topViewHolder).setTextColor(ContextCompat.getColor(context, R.color.white));
                        PostDetailTopViewHolder.getCommonTv(topViewHolder).setTextColor(ContextCompat.getColor(context, R.color.white));
                        PostDetailTopViewHolder.getGoDetailsTv(topViewHolder).setTextColor(ContextCompat.getColor(context, R.color.white));
                        String dustValue = "0";
                        if (jsonMap.containsKey("build")) {
                            dustValue = jsonMap.get("build").toString();
                            if (dustValue.contains(".")) {
                                dustValue = dustValue.substring(0, dustValue.indexOf("."));
                            }
                        }
                        PostDetailTopViewHolder.getDustTv(topViewHolder).setText(context.getString(R.string.dust) + "：" + dustValue);
                        // The background comes from a bundled asset whose name is the normalised
                        // class key of the deck's faction.
                        String topUrl = "img/stone/smartfaction/" + CardStrings.normalizeClassKey(jsonMap.get("faction").toString()) + ".png";
                        GlideUtils.loadAssetRoundImage(glide, PostDetailTopViewHolder.getBgIv(topViewHolder), topUrl, 0);
                        String rewardValue = jsonMap.get("rarityInfo").toString();
                        // Gson reads untyped JSON numbers as Double, so counts arrive as "3.0" and
                        // are cut at the '.'. The rare and epic counts are replaced only when
                        // their value contains '.'.
                        Map<String, Object> rewards = gson.fromJson(rewardValue, HashMap.class);
                        String legendValue = "0";
                        if (rewards != null && rewards.containsKey(context.getString(R.string.legend))) {
                            legendValue = rewards.get(context.getString(R.string.legend)).toString();
                            if (legendValue.contains(".")) {
                                legendValue = legendValue.substring(0 ,legendValue.indexOf("."));
                            }
                        }
                        PostDetailTopViewHolder.getLegendTv(topViewHolder).setText(context.getString(R.string.legend_2) + "：" + legendValue);
                        String rareValue = "0";
                        if (rewards != null && rewards.containsKey(context.getString(R.string.rare)) && rewards.get(context.getString(R.string.rare)).toString().contains(".")) {
                            rareValue = rewards.get(context.getString(R.string.rare)).toString();
                            rareValue = rareValue.substring(0 ,rareValue.indexOf("."));
                        }
                        PostDetailTopViewHolder.getRareTv(topViewHolder).setText(context.getString(R.string.rarity_2) + "：" + rareValue);
                        String epicValue = "0";
                        if (rewards != null && rewards.containsKey(context.getString(R.string.epic)) && rewards.get(context.getString(R.string.epic)).toString().contains(".")) {
                            epicValue = rewards.get(context.getString(R.string.epic)).toString();
                            epicValue = epicValue.substring(0 ,epicValue.indexOf("."));
                        }
                        PostDetailTopViewHolder.getEpicTv(topViewHolder).setText(context.getString(R.string.epic_2) + "：" + epicValue);
                        String commonValue = "0";
                        if (rewards != null && rewards.containsKey(context.getString(R.string.normal))) {
                            String normalValue = rewards.get(context.getString(R.string.normal)).toString();
                            if (normalValue.contains(".")) {
                                commonValue = normalValue.substring(0, normalValue.indexOf("."));
                            }
                        }
                        PostDetailTopViewHolder.getCommonTv(topViewHolder).setText(context.getString(R.string.common_2) + "：" + commonValue);
                    } else if (jsonMap.get("deckType").equals("verse")) {
                        topViewHolder.hundredRlay.setVisibility(View.GONE);
                        topViewHolder.contentLlay.setVisibility(View.VISIBLE);
                        topViewHolder.goTv.setVisibility(View.GONE);
                        PostDetailTopViewHolder.getGoDetailsTv(topViewHolder).setVisibility(View.VISIBLE);
                        topViewHolder.hundredRlay.setVisibility(View.GONE);
                        topViewHolder.contentLlay.setVisibility(View.VISIBLE);
                        topViewHolder.goTv.setVisibility(View.GONE);
                        PostDetailTopViewHolder.getGoDetailsTv(topViewHolder).setVisibility(View.VISIBLE);
                        PostDetailTopViewHolder.getDustTv(topViewHolder).setVisibility(View.VISIBLE);
                        PostDetailTopViewHolder.getMagicLayout(topViewHolder).setVisibility(View.GONE);
                        PostDetailTopViewHolder.getRareTv(topViewHolder).setVisibility(View.VISIBLE);
                        PostDetailTopViewHolder.getCommonTv(topViewHolder).setVisibility(View.VISIBLE);
                        PostDetailTopViewHolder.getFactionIv(topViewHolder).setVisibility(View.GONE);
                        PostDetailTopViewHolder.getDeckNameTv(topViewHolder).setTextColor(ContextCompat.getColor(context, R.color.white));
                        PostDetailTopViewHolder.getDustTv(topViewHolder).setTextColor(ContextCompat.getColor(context, R.color.white));
                        PostDetailTopViewHolder.getLegendTv(topViewHolder).setTextColor(ContextCompat.getColor(context, R.color.white));
                        PostDetailTopViewHolder.getRareTv(topViewHolder).setTextColor(ContextCompat.getColor(context, R.color.white));
                        PostDetailTopViewHolder.getEpicTv(topViewHolder).setTextColor(ContextCompat.getColor(context, R.color.white));
                        PostDetailTopViewHolder.getCommonTv(topViewHolder).setTextColor(ContextCompat.getColor(context, R.color.white));
                        PostDetailTopViewHolder.getGoDetailsTv(topViewHolder).setTextColor(ContextCompat.getColor(context, R.color.white));
                        PostDetailTopViewHolder.getDustTv(topViewHolder).setText(context.getString(R.string.build) + "："+ jsonMap.get("build"));
                        String topUrl = "img/verse/smartfaction/" + jsonMap.get("faction") + ".png";
                        GlideUtils.loadAssetRoundImage(glide, PostDetailTopViewHolder.getBgIv(topViewHolder), topUrl, 0);
                        String rewardValue = jsonMap.get("rarityInfo").toString();
                        Map<String, Object> rewards = gson.fromJson(rewardValue, HashMap.class);
                        String legendValue = "0";
                        if (rewards != null && rewards.containsKey("Legendary")) {
                            legendValue = rewards.get("Legendary").toString();
                            if (legendValue.contains(".")) {
                                legendValue = legendValue.substring(0 ,legendValue.indexOf("."));
                            }
                        }
                        PostDetailTopViewHolder.getLegendTv(topViewHolder).setText(context.getString(R.string.rainbow_deck) + "：" + legendValue);
                        String rareValue = "0";
                        if (rewards != null && rewards.containsKey("Silver") && rewards.get("Silver").toString().contains(".")) {
                            rareValue = rewards.get("Silver").toString();
                            rareValue = rareValue.substring(0 ,rareValue.indexOf("."));
                        }
                        PostDetailTopViewHolder.getRareTv(topViewHolder).setText(context.getString(R.string.silver_deck) + "：" + rareValue);
                        String epicValue = "0";
                        if (rewards != null && rewards.containsKey("Gold") && rewards.get("Gold").toString().contains(".")) {
                            epicValue = rewards.get("Gold").toString();
                            epicValue = epicValue.substring(0 ,epicValue.indexOf("."));
                        }
                        PostDetailTopViewHolder.getEpicTv(topViewHolder).setText(context.getString(R.string.gold_deck) + "：" + epicValue);
                        String commonValue = "0";
                        if (rewards != null && rewards.containsKey("Bronze")) {
                            String bronzeValue = rewards.get("Bronze").toString();
                            if (bronzeValue.contains(".")) {
                                commonValue = bronzeValue.substring(0, bronzeValue.indexOf("."));
                            }
                        }
                        PostDetailTopViewHolder.getCommonTv(topViewHolder).setText(context.getString(R.string.copper_deck) + "：" + commonValue);
                    } else if (jsonMap.get("deckType").equals("magic")) {
                        topViewHolder.hundredRlay.setVisibility(View.GONE);
                        topViewHolder.contentLlay.setVisibility(View.VISIBLE);
                        topViewHolder.goTv.setVisibility(View.GONE);
                        PostDetailTopViewHolder.getGoDetailsTv(topViewHolder).setVisibility(View.VISIBLE);
                        PostDetailTopViewHolder.getDeckNameTv(topViewHolder).setTextColor(nightMode ? ContextCompat.getColor(context, R.color.color_D8D8D8) : ContextCompat.getColor(context, R.color.color_4a));
                        PostDetailTopViewHolder.getDustTv(topViewHolder).setTextColor(nightMode ? ContextCompat.getColor(context, R.color.color_D8D8D8) : ContextCompat.getColor(context, R.color.color_4a));
                        PostDetailTopViewHolder.getLegendTv(topViewHolder).setTextColor(nightMode ? ContextCompat.getColor(context, R.color.color_D8D8D8) : ContextCompat.getColor(context, R.color.color_4a));
                        PostDetailTopViewHolder.getRareTv(topViewHolder).setTextColor(nightMode ? ContextCompat.getColor(context, R.color.color_D8D8D8) : ContextCompat.getColor(context, R.color.color_4a));
                        PostDetailTopViewHolder.getEpicTv(topViewHolder).setTextColor(nightMode ? ContextCompat.getColor(context, R.color.color_D8D8D8) : ContextCompat.getColor(context, R.color.color_4a));
                        PostDetailTopViewHolder.getCommonTv(topViewHolder).setTextColor(nightMode ? ContextCompat.getColor(context, R.color.color_D8D8D8) : ContextCompat.getColor(context, R.color.color_4a));
                        PostDetailTopViewHolder.getGoDetailsTv(topViewHolder).setTextColor(nightMode ? ContextCompat.getColor(context, R.color.color_D8D8D8) : ContextCompat.getColor(context, R.color.color_4a));
                        PostDetailTopViewHolder.getDustTv(topViewHolder).setVisibility(View.GONE);
                        PostDetailTopViewHolder.getMagicLayout(topViewHolder).setVisibility(View.VISIBLE);
                        PostDetailTopViewHolder.getRareTv(topViewHolder).setVisibility(View.VISIBLE);
                        PostDetailTopViewHolder.getCommonTv(topViewHolder).setVisibility(View.VISIBLE);
                        PostDetailTopViewHolder.getFactionIv(topViewHolder).setVisibility(View.GONE);
                        if (nightMode) {
                            GlideUtils.loadResourceImage(glide, PostDetailTopViewHolder.getBgIv(topViewHolder), R.drawable.bg_2c_r3, 0);
                        } else {
                            GlideUtils.loadResourceImage(glide, PostDetailTopViewHolder.getBgIv(topViewHolder), R.drawable.bg_f2_raid3, 0);
                        }
                        if (!EmptyUtils.isNull(jsonMap.get("color"))) {
                            PostDetailTopViewHolder.getMagicLayout(topViewHolder).setVisibility(View.VISIBLE);
                            PostDetailTopViewHolder.getMagicLayout(topViewHolder).removeAllViews();
                            LinearLayout.LayoutParams colorParams = new LinearLayout.LayoutParams(ScreenUtils.dp2px(context, 20), ScreenUtils.dp2px(context, 20));
                            colorParams.setMargins(0, 0, ScreenUtils.dp2px(context, 5), 0);
                            // "A" and "C" are removed before drawing. The colour string "WUC"
                            // becomes "WU" and draws two icons, and each of W, U, B, R and G maps
                            // to its mana icon.
                            String factions = jsonMap.get("color").toString().replace("A", "").replace("C", "");
                            for (int i = 0; i < factions.length(); i++) {
                                ImageView iv = new ImageView(context);
                                String faction = String.valueOf(factions.charAt(i));
                                if (faction.equals("W")) {
                                    iv.setImageResource(CardStrings.manaIconRes("white"));
                                } else if (faction.equals("U")) {
                                    iv.setImageResource(CardStrings.manaIconRes("blue"));
                                } else if (faction.equals("B")) {
                                    iv.setImageResource(CardStrings.manaIconRes("black"));
                                } else if (faction.equals("R")) {
                                    iv.setImageResource(CardStrings.manaIconRes("red"));
                                } else if (faction.equals("G")) {
                                    iv.setImageResource(CardStrings.manaIconRes("green"));
                                }
                                iv.setLayoutParams(colorParams);
                                PostDetailTopViewHolder.getMagicLayout(topViewHolder).addView(iv);
                            }
                        } else {
                            PostDetailTopViewHolder.getMagicLayout(topViewHolder).setVisibility(View.GONE);
                        }
                        String rewardValue = jsonMap.get("rarityInfo").toString();
                        Map<String, Object> rewards = gson.fromJson(rewardValue, HashMap.class);
                        String legendValue = "0";
                        if (rewards != null && rewards.containsKey("Mythic Rare")) {
                            legendValue = rewards.get("Mythic Rare").toString();
                            if (legendValue.contains(".")) {
                                legendValue = legendValue.substring(0 ,legendValue.indexOf("."));
                            }
                        } else if (rewards != null && rewards.containsKey("Mythic Rare".toLowerCase())) {
                            legendValue = rewards.get("Mythic Rare".toLowerCase()).toString();
                            if (legendValue.contains(".")) {
                                legendValue = legendValue.substring(0 ,legendValue.indexOf("."));
                            }
                        }
                        PostDetailTopViewHolder.getLegendTv(topViewHolder).setText(context.getString(R.string.mythic_2) + "：" + legendValue);
                        String rareValue = "0";
                        if (rewards != null && rewards.containsKey("Rare")) {
                            String value = rewards.get("Rare").toString();
                            if (value.contains(".")) {
                                rareValue = value.substring(0 ,value.indexOf("."));
                            }
                        } else if (rewards != null && rewards.containsKey("Rare".toLowerCase())) {
                            String value = rewards.get("Rare".toLowerCase()).toString();
                            if (value.contains(".")) {
                                rareValue = value.substring(0 ,value.indexOf("."));
                            }
                        }
                        PostDetailTopViewHolder.getRareTv(topViewHolder).setText(context.getString(R.string.rarity_2) + "：" + rareValue);
                        String epicValue = "0";
                        if (rewards != null && rewards.containsKey("Common")) {
                            String value = rewards.get("Common").toString();
                            if (value.contains(".")) {
                                epicValue = value.substring(0 ,value.indexOf("."));
                            }
                        } else if (rewards != null && rewards.containsKey("Common".toLowerCase())) {
                            String value = rewards.get("Common".toLowerCase()).toString();
                            if (value.contains(".")) {
                                epicValue = value.substring(0 ,value.indexOf("."));
                            }
                        }
                        PostDetailTopViewHolder.getEpicTv(topViewHolder).setText(context.getString(R.string.common_2) + "：" + epicValue);
                        String commonValue = "0";
                        if (rewards != null && rewards.containsKey("Uncommon")) {
                            String value = rewards.get("Uncommon").toString();
                            if (value.contains(".")) {
                                commonValue = value.substring(0, value.indexOf("."));
                            }
                        } else if (rewards != null && rewards.containsKey("Uncommon".toLowerCase())) {
                            String value = rewards.get("Uncommon".toLowerCase()).toString();
                            if (value.contains(".")) {
                                commonValue = value.substring(0, value.indexOf("."));
                            }
                        }
                        PostDetailTopViewHolder.getCommonTv(topViewHolder).setText(context.getString(R.string.uncommon_2) + "：" + commonValue);
                    }
                }
            }
        } else if (jsonMap.containsKey("deck_id")) {
            PostDetailTopViewHolder.getDeckCardLayout(topViewHolder).setVisibility(View.GONE);
            topViewHolder.parentViewRlay.setVisibility(View.GONE);
            topViewHolder.parentRlay.setVisibility(View.GONE);
            PostDetailTopViewHolder.getParentCardLayout(topViewHolder).setVisibility(View.VISIBLE);
            int imgWidth = ScreenUtils.getWindowWidth(context) - ScreenUtils.dp2px(context, 36);
            if (!jsonMap.containsKey("img") || EmptyUtils.isNull(jsonMap.get("img"))) {
                PostDetailTopViewHolder.getDeckIv(topViewHolder).setVisibility(View.GONE);
            } else {
                PostDetailTopViewHolder.getDeckIv(topViewHolder).setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imgWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, ScreenUtils.dp2px(context, 15), 0, 0);
                PostDetailTopViewHolder.getDeckIv(topViewHolder).setLayoutParams(layoutParams);
                PostDetailTopViewHolder.getDeckIv(topViewHolder).setMaxWidth(imgWidth);
                PostDetailTopViewHolder.getDeckIv(topViewHolder).setMaxHeight(imgWidth * 5);
                GlideUtils.loadFitImage(glide, PostDetailTopViewHolder.getDeckIv(topViewHolder), jsonMap.get("img").toString(), ScreenUtils.dp2px(context, 3));
                PostDetailTopViewHolder.getDeckIv(topViewHolder).setOnClickListener(view -> onImageCoverClick(jsonMap, topViewHolder, view));
            }
            PostDetailTopViewHolder.getDeckLayout(topViewHolder).setOnClickListener(view -> onDeckLinkClick(jsonMap, view));
            // The raw JSON is decoded again into a typed bean through the shared Gson instance, so
            // fields such as game_tags and show_attr arrive typed.
            DeckGameCardBean bean = (DeckGameCardBean) JsonUtils.getInstance().getGson().fromJson(userPost.getDeck_info_json(), new TypeToken<DeckGameCardBean>() {}.getType());
            if (bean != null) {
                // Names longer than 14 characters are cut to 14 plus "...", so a 20-character name
                // shows 14 characters and the dots.
                PostDetailTopViewHolder.getDeckCardNameTv(topViewHolder).setText(bean.getDeck_name().length() <= 14 ? bean.getDeck_name() : bean.getDeck_name().substring(0, 14) + "...");
                // Price is stored in hundredths, so 12345 is shown as 123.45 between the estimate
                // prefix and the currency suffix. A price of zero or less hides the line.
                if (bean.getPrice() <= 0) {
                    PostDetailTopViewHolder.getPriceTv(topViewHolder).setVisibility(View.GONE);
                } else {
                    PostDetailTopViewHolder.getPriceTv(topViewHolder).setVisibility(View.VISIBLE);
                    PostDetailTopViewHolder.getPriceTv(topViewHolder).setText(context.getString(R.string.estimate) + StringUtils.formatDecimal(bean.getPrice() / (double)100) + context.getString(R.string.yuan));
                }
                PostDetailTopViewHolder.getCardNumTv(topViewHolder).setText(context.getString(R.string.card_num) + bean.getCard_number() + context.getString(R.string.expand));
                PostDetailTopViewHolder.getDateTv(topViewHolder).setText(DateUtils.formatDateFromSeconds(bean.getUpdate_at()));
                // The tag row is rebuilt from game tags and then from show_attr entries: "image"
                // entries add 20dp icons and "text" entries add 13sp labels, all 5dp apart.
                PostDetailTopViewHolder.getTagLayout(topViewHolder).removeAllViews();
                if (bean.getGame_tags() != null) {
                    for (String tag : bean.getGame_tags()) {
                        View tagView = LayoutInflater.from(context).inflate(R.layout.layout_deck_card_tag_item, null);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.leftMargin = ScreenUtils.dip2px(context, 5);
                        tagView.setLayoutParams(layoutParams);
                        TextView tagTv = (TextView)tagView.findViewById(R.id.tv);
                        tagTv.setText(tag);
                        PostDetailTopViewHolder.getTagLayout(topViewHolder).addView(tagView);
                    }
                }
                if (bean.getShow_attr() != null) {
                    for (DeckCardShowAttrBean deckCardShowAttrBean : bean.getShow_attr()) {
                        if (deckCardShowAttrBean.getShow_type().equals("image")) {
                            for (String imgAttr : deckCardShowAttrBean.getAttrs()) {
                                ImageView ivAttr = new ImageView(context);
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtils.dip2px(context, 20),ScreenUtils.dip2px(context, 20));
                                layoutParams.leftMargin = ScreenUtils.dip2px(context, 5);
                                layoutParams.topMargin = ScreenUtils.dip2px(context, 3);
                                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                                ivAttr.setLayoutParams(layoutParams);
                                GlideUtils.loadImage(Glide.with(context), ivAttr, imgAttr);
                                PostDetailTopViewHolder.getTagLayout(topViewHolder).addView(ivAttr);
                            }
                        } else if (deckCardShowAttrBean.getShow_type().equals("text")) {
                            for (String attr : deckCardShowAttrBean.getAttrs()) {
                                TextView tvAttr = new TextView(context);
                                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                linearParams.leftMargin = ScreenUtils.dip2px(context, 5);
                                tvAttr.setLayoutParams(linearParams);
                                tvAttr.setText(attr);
                                tvAttr.setTextColor(ContextCompat.getColor(context, R.color.color_black));
                                tvAttr.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
                                PostDetailTopViewHolder.getTagLayout(topViewHolder).addView(tvAttr);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Picks the deck activity from deckType. An unknown type returns without starting anything.
     * The "gwent" and "hundred" screens also get isCreate false, and all screens receive deckId,
     * gameStr and isEdit false.
     */
    private void onDeckOpen(Map<String, Object> jsonMap, int deckId, View view) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        if (jsonMap.get("deckType").equals("hearthstone")) {
            intent.setClass(context, HsDeckActivity.class);
        } else if (jsonMap.get("deckType").equals("verse")) {
            intent.setClass(context, VerseDeckActivity.class);
        } else if (jsonMap.get("deckType").equals("magic")) {
            intent.setClass(context, MagicDetailsActivity.class);
        } else if (jsonMap.get("deckType").equals("gwent")) {
            intent.setClass(context, GwentDetailsActivity.class);
            bundle.putBoolean("isCreate", false);
        } else if (jsonMap.get("deckType").equals("hundred")) {
            intent.setClass(context, HundredDeckDetailsActivity.class);
            bundle.putBoolean("isCreate", false);
        } else {
            return;
        }
        bundle.putInt("deckId", deckId);
        bundle.putString("gameStr", (String)jsonMap.get("deckType"));
        bundle.putBoolean("isEdit", false);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Only a deck JSON that has a "url" key opens anything; the value is turned into a string
     * before routing.
     */
    private void onDeckLinkClick(Map<String, Object> jsonMap, View view) {
        if (jsonMap.containsKey("url")) {
            DeepLinkRouter.open(context, "" + jsonMap.get("url"));
        }
    }

    /**
     * Opens the "img" cover in the image viewer as a one-image list starting at index 0.
     */
    private void onImageCoverClick(Map<String, Object> jsonMap, PostDetailTopViewHolder topViewHolder, View view) {
        String coverImgUrl = jsonMap.get("img").toString();
        String[] imgs = new String[1];
        imgs[0] = coverImgUrl;
        AppUtils.openArticleImages(context, PostDetailTopViewHolder.getDeckIv(topViewHolder), 0, imgs, 1, null);
    }

    /**
     * The same as onImageCoverClick, using the "deckImg" cover of the "id" shape.
     */
    private void onDeckCoverClick(Map<String, Object> jsonMap, PostDetailTopViewHolder topViewHolder, View view) {
        String coverImgUrl = jsonMap.get("deckImg").toString();
        String[] imgs = new String[1];
        imgs[0] = coverImgUrl;
        AppUtils.openArticleImages(context, PostDetailTopViewHolder.getDeckIv(topViewHolder), 0, imgs, 1, null);
    }

    private void onLorDeckClick(int id, View view) {
        LorDeckDetailsActivity.startDeckDetails(context, id, false);
    }

    /**
     * Passes the author's id, the row and the current follow flag so the host can choose follow or
     * unfollow. It then calls followAuthor or unfollowAuthor to update the header.
     */
    private void onFollowClick(CommentBeanJson json, int position, View view) {
        if (listener != null && json.getUser() != null && json.getAuthor() != null) {
            listener.onFollowClick(json.getAuthor().getUser_id(), position, json.getUser().isFollow_author());
        }
    }

    /**
     * Opens the tag's detail page by tag_id and records the click with extraParams. It always
     * returns true.
     */
    private boolean onTagClick(List tagDataBeans, View view, int position, FlowLayout parent) {
        if (!EmptyUtils.isNull(tagDataBeans.get(position))) {
            Intent intent = new Intent(context, LabelDetailsActivity.class);
            intent.putExtra("tagId", ((TagDataBean) tagDataBeans.get(position)).getTag_id());
            context.startActivity(intent);
            EventTracker.getInstance().trackTagClick(context, String.valueOf(((TagDataBean) tagDataBeans.get(position)).getTag_id()), extraParams);
        }
        return true;
    }

    private void onAuthorClick(UserBean user, View view) {
        openUserHome(user.getId());
    }

    private void onReceiverClick(UserBean user, View view) {
        openUserHome(user.getId());
    }

    private void onReceiverClickReply(BBSPostBean review, View view) {
        openUserHome(review.getReceiver_id());
    }

    private void onReviewAllClick(View view) {}

    /**
     * The comment author's frame and name colour come from the badge JSON, with default frame and
     * grey text as fallbacks. Color.parseColor throws IllegalArgumentException on a malformed
     * value, and the try in onBindViewHolder catches it.
     */
    private void bindBadges(NormalViewHolder holder0, BadgeUrlJson badgeUrlJson, String userNameStr) {
        if (EmptyUtils.isNull(badgeUrlJson) || EmptyUtils.isEmptyString(badgeUrlJson.getBorder())) {
            NormalViewHolder.getUserIconBg(holder0).setImageResource(R.drawable.nav_default_icon_bg);
        } else {
            int width = (int)context.getResources().getDimension(R.dimen.comment_user_head_bg);
            GlideUtils.loadBorderImageSized(glide, NormalViewHolder.getUserIconBg(holder0), badgeUrlJson.getBorder(), R.drawable.nav_default_icon_bg, width, width);
        }
        if (!EmptyUtils.isNull(badgeUrlJson) && !TextUtils.isEmpty(badgeUrlJson.getColor())) {
            NormalViewHolder.getUserNameTv(holder0).setTextColor(Color.parseColor(badgeUrlJson.getColor()));
        } else {
            if (nightMode) {
                NormalViewHolder.getUserNameTv(holder0).setTextColor(context.getResources().getColor(R.color.color_6e6e6e));
            } else {
                NormalViewHolder.getUserNameTv(holder0).setTextColor(context.getResources().getColor(R.color.color_afafaf));
            }
        }
        NormalViewHolder.getUserBadgeLayout(holder0).removeAllViews();
        // Only the first badge is shown on comment rows (subList(0, 1)), drawn 98dp wide.
        if (!EmptyUtils.isNull(badgeUrlJson) && !EmptyUtils.isEmptyList(badgeUrlJson.getBadges())) {
            int badgeW = ScreenUtils.dp2px(context, 98);
            List<String> badges = badgeUrlJson.getBadges();
            List<String> tempBadges;
            if (badges.size() > 1) {
                tempBadges = badges.subList(0, 1);
            } else {
                tempBadges = badges;
            }
            FeedViewHelper.addSmallTagImages(context, tempBadges, NormalViewHolder.getUserBadgeLayout(holder0), glide, badgeW, false);
        }
    }

    /**
     * The header version of bindBadges. The name colour is parsed only when the string contains
     * '#', and every badge is shown at 113dp.
     */
    private void bindTopBadges(PostDetailTopViewHolder topViewHolder, BadgeUrlJson badgeUrlJson) {
        int width = (int)context.getResources().getDimension(R.dimen.post_head_user_icon_bg);
        GlideUtils.loadBorderImage(glide, PostDetailTopViewHolder.getUserIconBg(topViewHolder), badgeUrlJson.getBorder(), 0, true, R.drawable.nav_default_icon_bg, width, width);
        if (!TextUtils.isEmpty(badgeUrlJson.getName_color()) && badgeUrlJson.getName_color().contains("#")) {
            PostDetailTopViewHolder.getUserName(topViewHolder).setTextColor(Color.parseColor(badgeUrlJson.getName_color()));
        } else {
            if (nightMode) {
                PostDetailTopViewHolder.getUserName(topViewHolder).setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
            } else {
                PostDetailTopViewHolder.getUserName(topViewHolder).setTextColor(ContextCompat.getColor(context, R.color.color_525252));
            }
        }
        PostDetailTopViewHolder.getUserBadgeLayout(topViewHolder).removeAllViews();
        if (!EmptyUtils.isEmptyList(badgeUrlJson.getBadges())) {
            int badgeW = ScreenUtils.dp2px(context, 113);
            FeedViewHelper.addSmallTagImages(context, badgeUrlJson.getBadges(), PostDetailTopViewHolder.getUserBadgeLayout(topViewHolder), glide, badgeW, true);
        }
    }

    /**
     * Tab taps are routed through RxView. Each handler stores the new sortType, restyles the tabs
     * on this holder and reports the change.
     */
    private void bindSortListeners(NormalViewHolder holder0, int position) {
        RxView.clicks(NormalViewHolder.getAllPointTv(holder0)).subscribe(o -> onSortFirstClick(holder0, position, o));
        RxView.clicks(NormalViewHolder.getRedPointTv(holder0)).subscribe(o -> onSortHotClick(holder0, position, o));
        RxView.clicks(NormalViewHolder.getBluePointTv(holder0)).subscribe(o -> onSortThirdClick(holder0, position, o));
    }

    /**
     * Selecting tab 2 again is ignored. Otherwise the state changes and the host reloads comments
     * for the new tab.
     */
    private void onSortThirdClick(NormalViewHolder holder0, int position, Unit o) throws Throwable {
        if (sortType == 2) {
            return;
        }
        sortType = 2;
        setSortTab(holder0, 2);
        if (listener != null) {
            listener.onSortTabChanged(position, sortType);
        }
    }

    /**
     * The tab-1 counterpart of onSortThirdClick.
     */
    private void onSortHotClick(NormalViewHolder holder0, int position, Unit o) throws Throwable {
        if (sortType == 1) {
            return;
        }
        sortType = 1;
        setSortTab(holder0, 1);
        if (listener != null) {
            listener.onSortTabChanged(position, sortType);
        }
    }

    /**
     * The tab-0 counterpart of onSortThirdClick.
     */
    private void onSortFirstClick(NormalViewHolder holder0, int position, Unit o) throws Throwable {
        if (sortType == 0) {
            return;
        }
        sortType = 0;
        setSortTab(holder0, 0);
        if (listener != null) {
            listener.onSortTabChanged(position, sortType);
        }
    }

    /**
     * throttleFirst passes the first tap of each one-second window and drops the rest, so double
     * taps do not start two sort reloads.
     */
    private void bindTimeSortListeners(NormalViewHolder holder0) {
        Observable<Unit> timeSortClicks = RxView.clicks(NormalViewHolder.getTimeSortTv(holder0));
        TimeUnit unit = TimeUnit.SECONDS;
        timeSortClicks.throttleFirst(1L, unit).subscribe(o -> onTimeSortClick(o));
        RxView.clicks(NormalViewHolder.getComprehensiveTv(holder0)).throttleFirst(1L, unit).subscribe(o -> onHotSortClick(o));
    }

    /**
     * Asks the host to sort by "created" and clears the animation markers so the reordered list
     * does not animate a different comment.
     */
    private void onTimeSortClick(Unit o) throws Throwable {
        listener.onSortChanged("created");
        lastReplyId = -1;
        lastReplyPos = -1;
        highlightPos = -1;
    }

    /**
     * The same as onTimeSortClick with the "hot" sort key.
     */
    private void onHotSortClick(Unit o) throws Throwable {
        listener.onSortChanged("hot");
        lastReplyId = -1;
        lastReplyPos = -1;
        highlightPos = -1;
    }

    /**
     * The emphasised colour (color_52) goes to the time label when sortReversed is true and to the
     * comprehensive label otherwise. The other label gets the night or day muted colour.
     */
    private void updateSortTextColors(NormalViewHolder holder0) {
        int lightColor = R.color.color_cbcbcb;
        int nightColor = R.color.color_9b9b9b;
        if (sortReversed) {
            NormalViewHolder.getComprehensiveTv(holder0).setTextColor(ContextCompat.getColor(context, nightMode ? R.color.color_52 : lightColor));
            NormalViewHolder.getTimeSortTv(holder0).setTextColor(ContextCompat.getColor(context, !nightMode ? R.color.color_52 : nightColor));
        } else {
            NormalViewHolder.getComprehensiveTv(holder0).setTextColor(ContextCompat.getColor(context, !nightMode ? R.color.color_52 : nightColor));
            NormalViewHolder.getTimeSortTv(holder0).setTextColor(ContextCompat.getColor(context, nightMode ? R.color.color_52 : lightColor));
        }
    }

    /**
     * Sets the arrow icons and the desc/sec label from isDescending, and turns reviewAllTv into a
     * small, plain grey sort label.
     */
    private void updateSortButtons(NormalViewHolder holder0) {
        NormalViewHolder.getRightIv(holder0).setVisibility(View.GONE);
        if (isDescending) {
            if (nightMode) {
                NormalViewHolder.getSortDownIv(holder0).setImageResource(R.drawable.sort_down_select_n);
                NormalViewHolder.getSortUpIv(holder0).setImageResource(R.drawable.sort_up_normal_n);
            } else {
                NormalViewHolder.getSortDownIv(holder0).setImageResource(R.drawable.sort_down_select);
                NormalViewHolder.getSortUpIv(holder0).setImageResource(R.drawable.sort_up_normal);
            }
            NormalViewHolder.getReviewAllTv(holder0).setText(context.getString(R.string.desc));
        } else {
            if (nightMode) {
                NormalViewHolder.getSortDownIv(holder0).setImageResource(R.drawable.sort_down_normal_n);
                NormalViewHolder.getSortUpIv(holder0).setImageResource(R.drawable.sort_up_select_n);
            } else {
                NormalViewHolder.getSortDownIv(holder0).setImageResource(R.drawable.sort_down_normal_n);
                NormalViewHolder.getSortUpIv(holder0).setImageResource(R.drawable.sort_up_select);
            }
            NormalViewHolder.getReviewAllTv(holder0).setText(context.getString(R.string.sec));
        }
        NormalViewHolder.getReviewAllTv(holder0).setTextColor(context.getResources().getColor(R.color.color_787878));
        NormalViewHolder.getReviewAllTv(holder0).setTypeface(Typeface.DEFAULT);
        NormalViewHolder.getReviewAllTv(holder0).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
    }

    /**
     * Values 0, 1 and 2 highlight the matching tab and hide the plain type label. Any other value
     * hides the tabs and shows the label.
     */
    public void setSortTab(NormalViewHolder holder0, int sortType) {
        NormalViewHolder.getPointTypeLayout(holder0).setVisibility(View.VISIBLE);
        NormalViewHolder.getReviewTypeTv(holder0).setVisibility(View.GONE);
        if (sortType == 0) {
            setTabStyle(NormalViewHolder.getAllPointTv(holder0), true);
            setTabStyle(NormalViewHolder.getRedPointTv(holder0), false);
            setTabStyle(NormalViewHolder.getBluePointTv(holder0), false);
        } else if (sortType == 1){
            setTabStyle(NormalViewHolder.getAllPointTv(holder0), false);
            setTabStyle(NormalViewHolder.getRedPointTv(holder0), true);
            setTabStyle(NormalViewHolder.getBluePointTv(holder0), false);
        } else if (sortType == 2) {
            setTabStyle(NormalViewHolder.getAllPointTv(holder0), false);
            setTabStyle(NormalViewHolder.getRedPointTv(holder0), false);
            setTabStyle(NormalViewHolder.getBluePointTv(holder0), true);
        } else {
            NormalViewHolder.getPointTypeLayout(holder0).setVisibility(View.GONE);
            NormalViewHolder.getReviewTypeTv(holder0).setVisibility(View.VISIBLE);
        }
    }

    /**
     * A selected tab is drawn at full scale in bold; the others shrink to 0.7 in normal weight and
     * grey. The selected colour also depends on night mode.
     */
    private void setTabStyle(TextView tv, boolean isSelected) {
        tv.setScaleX((float) (isSelected ? 1 : 0.7));
        tv.setScaleY((float) (isSelected ? 1 : 0.7));
        tv.setTypeface(isSelected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        tv.setTextColor(context.getResources().getColor(isSelected ? nightMode ? R.color.color_9b9b9b :
                R.color.color_525252 : R.color.color_787878));
    }

    /**
     * Replaces the list rather than clearing it. Stored positions and postListJson are left as
     * they were.
     */
    public void clearComments() {
        comments = new ArrayList<>();
        notifyDataSetChanged();
    }

    public void setReplyEnabled(boolean enabled) {
        replyEnabled = enabled;
    }

    /**
     * Lays out the post images in rows. One image gets a special single layout. Two or four images
     * make a two-column grid, and any other count a three-column grid, with a new row started at
     * every first column.
     */
    private void addImageViews(LinearLayout rl_ll, String imgs) {
        String[] imgArray = AppUtils.splitBacktickImageUrls(imgs);
        if (imgArray == null) {
            return;
        }
        LinearLayout linearLayout = null;
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < imgArray.length; i++) {
            if (EmptyUtils.isEmptyArray(imgArray)) {
                continue;
            }
            // A single expression image is a square one third of the usable width. A single photo
            // either loads its bitmap to size itself, or shows a fixed 679:379 placeholder when
            // images are turned off.
            if (imgArray.length == 1) {
                linearLayout = new LinearLayout(context);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setLayoutParams(layoutParams1);
                rl_ll.addView(linearLayout);
                if (imgArray[i].contains("expression")) {
                    imageSize = (screenWidth - ScreenUtils.dp2px(context, 40)) / 3;
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageSize, imageSize);
                    layoutParams.setMargins(0, 0, ScreenUtils.dp2px(context, 2), ScreenUtils.dp2px(context, 2));
                    linearLayout.addView(createImageView(layoutParams, imgArray, i));
                } else {
                    // Photos load when on wifi or when the ShowArticleImg preference is true,
                    // which is the default when it has never been set.
                    if (NetworkUtils.isWifiConnected(context) || prefs.getBoolean("ShowArticleImg", true)) {
                        int finalI = i;
                        LinearLayout finalLinearLayout = linearLayout;
                        try {
                            // The bitmap arrives asynchronously and is added to this row container
                            // by addBitmapImage. A recycled header may receive the view after it
                            // has been rebound.
                            GlideUtils.loadBitmap(glide, imgArray[i], bitmap -> addBitmapImage(imgArray, finalI, finalLinearLayout, bitmap));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        imageSize = (screenWidth - ScreenUtils.dp2px(context, 36)) * 379 / 678;
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth - ScreenUtils.dp2px(context, 36), imageSize);
                        linearLayout.addView(createImageView(layoutParams, imgArray, i));
                    }
                }
            } else if (imgArray.length != 2 && imgArray.length != 4) {
                imageSize = (screenWidth - ScreenUtils.dp2px(context, 40)) / 3;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageSize, imageSize);
                layoutParams.setMargins(0, 0, (i + 1) % 3 == 0 ? ScreenUtils.dp2px(context, 0) : ScreenUtils.dp2px(context, 2),
                        (i == imgArray.length - 1 || i == imgArray.length - 2 || i == imgArray.length - 3) ? ScreenUtils.dp2px(context, 0) : ScreenUtils.dp2px(context, 2));
                if (i % 3 == 0) {
                    linearLayout = new LinearLayout(context);
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    linearLayout.setLayoutParams(layoutParams1);
                    rl_ll.addView(linearLayout);
                }
                ImageView imageView = createImageView(layoutParams, imgArray, i);
                if (null != linearLayout) {
                    linearLayout.addView(imageView);
                }
            } else {
                imageSize = (screenWidth - ScreenUtils.dp2px(context, 39)) / 2;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageSize, imageSize);
                layoutParams.setMargins(0, 0, (i + 1) % 2 == 0 ? ScreenUtils.dp2px(context, 0) : ScreenUtils.dp2px(context, 3),
                        (i == imgArray.length - 1 || i == imgArray.length - 2) ? ScreenUtils.dp2px(context, 0) : ScreenUtils.dp2px(context, 3));
                if (i % 2 == 0) {
                    linearLayout = new LinearLayout(context);
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    linearLayout.setLayoutParams(layoutParams1);
                    rl_ll.addView(linearLayout);
                }
                ImageView imageView = createImageView(layoutParams, imgArray, i);
                if (null != linearLayout) {
                    linearLayout.addView(imageView);
                }
            }
        }
    }

    /**
     * Returns the pixel width text would occupy with the view's current Paint, including its text
     * size and typeface, without line wrapping.
     */
    public float measureTextWidth(TextView textview, String text){
        Paint paint = textview.getPaint();
        // 得到使用该paint写上text的时候,像素为多少
        return paint.measureText(text);
    }

    /**
     * Portrait bitmaps (taller than wide) use the vertical layout, capped at 560dp, with a label
     * when the bitmap is taller than the cap. Other bitmaps get the 679:379 tile.
     */
    private void addBitmapImage(String[] imgArray, int i, LinearLayout finalLinearLayout, Bitmap bitmap) {
        if (bitmap != null) {
            int bitmapW = bitmap.getWidth();
            int bitmapH = bitmap.getHeight();
            boolean isBitmapLong = bitmapH > bitmapW;
            boolean isGif = imgArray[i].contains(".gif");
            if (isBitmapLong) {
                int imgheight;
                if (isGif) {
                    // GIF height is scaled to the screen width. A 400x1200 GIF on a 1080px screen
                    // gets 1200 * 1080 / 400 = 3240px. The long cast keeps the multiplication from
                    // overflowing int for large bitmaps.
                    imgheight = (int) ((long) bitmapH * screenWidth / bitmapW);
                    imageSize = imgheight;
                } else {
                    imgheight = LinearLayout.LayoutParams.WRAP_CONTENT;
                }
                imageSize = imgheight;
                int imgWidth = ScreenUtils.getWindowWidth(context) - ScreenUtils.dp2px(context, 36);
                View longImgItem = LayoutInflater.from(context).inflate(R.layout.layout_vertical_pic, null);
                ImageView longImg = (ImageView) longImgItem.findViewById(R.id.iv);
                TextView bigImgTv = (TextView) longImgItem.findViewById(R.id.tv);
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(imgWidth, imageSize);
                longImg.setMaxWidth(imgWidth);
                int maxHeight = ScreenUtils.dp2px(context, 560);
                longImg.setMaxHeight(maxHeight);
                bigImgTv.setVisibility(bitmapH <= maxHeight ? View.GONE : View.VISIBLE);
                int ivH = Math.min(bitmapH, maxHeight);
                if (isGif) {
                    GlideUtils.loadRoundImage(glide, longImg, imgArray[i], ScreenUtils.dp2px(context, 8),
                            true, nightMode);
                } else {
                    // Non-GIF images reuse the decoded bitmap, sized to the content width and the
                    // smaller of its height and the 560dp cap.
                    GlideUtils.loadBitmapImage(glide, longImg, bitmap, imgWidth, ivH);
                }
                longImg.setLayoutParams(layoutParams1);

                longImg.setOnClickListener(view -> onImageClick(longImg, imgArray, view));
                finalLinearLayout.addView(longImgItem);
            } else {
                // Landscape and square images use the 679:379 tile. On a 1080px screen at 1dp =
                // 3px it is 972 wide and 972 * 379 / 678 = 543 high.
                imageSize = (screenWidth - ScreenUtils.dp2px(context, 36)) * 379 / 678;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth - ScreenUtils.dp2px(context, 36), imageSize);
                finalLinearLayout.addView(createImageView(layoutParams, imgArray, i));
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @NotNull
    private ImageView createImageView(LinearLayout.LayoutParams layoutParams, String[] images, int i) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(layoutParams);
        String origin = images[i];
        if (!origin.contains("http")) {
            origin = "img/expression/" + origin;
        }
        final String url = origin;
        if (NetworkUtils.isWifiConnected(context) || prefs.getBoolean("ShowArticleImg", true)) {
            GlideUtils.loadRoundImage(glide, imageView, url, images.length == 1 && url.contains("expression") ?
                    ScreenUtils.dp2px(context, 8) : 0, true, nightMode);
        } else {
            GlideUtils.loadAssetRoundImage(glide, imageView, "img/article/nav_review_default_img.png", ScreenUtils.dp2px(context, 8));
        }
        imageView.setOnClickListener(view -> onExpressionClick(images, imageView, i, view));
        return imageView;
    }

    /**
     * Prefixes every entry that has neither "http" nor "expression" before opening the viewer.
     * This rewrites the shared array in place, so later taps see the prefixed paths.
     */
    private void onExpressionClick(String[] images, ImageView imageView, int i, View view) {
        for (int j = 0; j < images.length; j++) {
            if (images[j].indexOf("http") < 0 && images[j].indexOf("expression") < 0)
                images[j] = "img/expression/" + images[j];
        }
        AppUtils.openArticleImages(context, imageView, i, images, 1, null);
    }

    private void onImageClick(ImageView imageView, String[] imgArray, View view) {
        AppUtils.openArticleImages(context, imageView, 0, imgArray, 1, null);
    }

    /**
     * A collapsed list shows only the header, so the count is 1 when any row exists and 0
     * otherwise.
     */
    @Override
    public int getItemCount() {
        if (comments == null) {
            return 0;
        }
        if (isCollapsed) {
            return comments.size() == 0 ? 0 : 1;
        }
        return comments.size();
    }

    public void setListener(PostActionListener listener) {
        this.listener = listener;
    }

    /**
     * Page 0 rebuilds the list: post wrapper, visible hot comments, then visible normal ones.
     * Later pages append hot and normal comments. The filter mode replaces everything from
     * lastPosition onward with the newly filtered normal comments.
     */
    public void updateData(@NotNull BBSPostListJson postListJson, int commentPageNum, boolean isCommentFilter, int lastPosition) {
        if (isCommentFilter) {
            // Filter example: with 10 rows and lastPosition 4, rows 4 to 9 are removed and the new
            // normal comments appended. A lastPosition beyond the list, or an empty list, leaves
            // it untouched.
            if (comments.size() > 0 && lastPosition <= comments.size() - 1) {
                List<CommentBeanJson> tempComments = new ArrayList<>();
                for (int i = lastPosition; i < comments.size(); i++) {
                    tempComments.add(comments.get(i));
                }
                comments.removeAll(tempComments);
                List<CommentBeanJson> tempList = filterVisibleComments(postListJson.getNormal_comments());
                if (tempList == null || tempList.isEmpty()) {
                    // If no normal comments came back and only the post row (or nothing) remains,
                    // an empty CommentBeanJson is added. It binds as the "no more data" row.
                    if (comments.size() < 2) {
                        comments.add(new CommentBeanJson());
                    }
                } else {
                    comments.addAll(tempList);
                }
            }
        } else {
            // postListJson is replaced only on page 0. Later pages keep the first page's
            // hot-comment count and post data for the section headers.
            if (commentPageNum == 0) {
                comments = new ArrayList<>();
                comments.add(postListJson.getBbsPost());
                this.postListJson = postListJson;
            }
            List<CommentBeanJson> tempList1 = filterVisibleComments(postListJson.getHot_comments());
            comments.addAll(tempList1);
            List<CommentBeanJson> tempList2 = filterVisibleComments(postListJson.getNormal_comments());
            if (tempList2 == null || tempList2.isEmpty()) {
                if (comments.size() < 2) {
                    comments.add(new CommentBeanJson());
                }
            } else {
                comments.addAll(tempList2);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Drops null entries, entries without a main comment and hidden main comments. Hidden replies
     * are removed from the kept entries' own reply lists, so the input objects are changed as
     * well.
     */
    private List<CommentBeanJson> filterVisibleComments(List<CommentBeanJson> normalComments) {
        List<CommentBeanJson> visible = new ArrayList<>();
        if (normalComments == null || normalComments.isEmpty()) {
            return visible;
        }

        for (int i = 0; i < normalComments.size(); i++) {
            CommentBeanJson json = normalComments.get(i);
            if (json == null || json.getMain_comment() == null) {
                continue;
            }
            if (json.getMain_comment().getComment().getIs_visible() == 0) {
                continue;
            }
            List<ReplyBean> replyBeans = json.getReply_comments();
            if (replyBeans != null && replyBeans.size() > 0) {
                // The loop walks backwards so that removing index j does not shift the replies
                // still to be checked.
                for (int j = replyBeans.size() - 1; j >= 0; j--) {
                    if (replyBeans.get(j).getComment() != null && replyBeans.get(j).getComment().getIs_visible() == 0) {
                        replyBeans.remove(j);
                    }
                }
            }
            visible.add(json);
        }
        return visible;
    }

    /**
     * Refreshes everything because both the follow button and the deletion messages depend on this
     * id.
     */
    public void setCurrentUserId(int currentUserId) {
        this.currentUserId = currentUserId;
        notifyDataSetChanged();
    }

    /**
     * Does not refresh; the new order's colours appear on the next bind.
     */
    public void setSortReversed(boolean sortReversed) {
        this.sortReversed = sortReversed;
    }

    /**
     * Does not refresh; rows already bound keep their colours until rebound.
     */
    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    /**
     * Opens a user's home page with the id under "uid", but only when the user_login_state
     * preference is true; otherwise the login screen opens.
     */
    public void openUserHome(int userId) {
        if (prefs.getBoolean("user_login_state", false)) {
            Intent intent = new Intent(context, HomePageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("uid", userId);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else {
            UserManager.getInstance().openLoginDefault(context);
        }
    }

    /**
     * Recolours a comment row for night or day before its content is bound. The day branch resets
     * body text, share and comment icons, the hot divider and the reply-area background.
     */
    public void applyNightCommentColors(NormalViewHolder holder0) {
        if (nightMode) {
            NormalViewHolder.getReviewAllTv(holder0).setTextColor(context.getResources().getColor(R.color.color_787878));
            NormalViewHolder.getReviewTypeTv(holder0).setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
            NormalViewHolder.getReplyTimeTv(holder0).setTextColor(context.getResources().getColor(R.color.night_edit_bg_color));
            NormalViewHolder.getIpHomeTv(holder0).setTextColor(context.getResources().getColor(R.color.night_edit_bg_color));
            NormalViewHolder.getReviewItemLayout(holder0).setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            NormalViewHolder.getArticleReviewTv(holder0).setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
            NormalViewHolder.getContentDivider(holder0).setBackgroundColor(ContextCompat.getColor(context, R.color.color_323232));
            NormalViewHolder.getHotDivider(holder0).setBackgroundColor(ContextCompat.getColor(context, R.color.color_282828));
            NormalViewHolder.getCommentTv(holder0).setTextColor(ContextCompat.getColor(context, R.color.color_6a));
            NormalViewHolder.getCommentIv(holder0).setImageResource(R.drawable.review_comment_icon_n);
            NormalViewHolder.getAllPointTv(holder0).setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
            NormalViewHolder.getMoreIv(holder0).setImageResource(R.drawable.comment_more_right_n_up);
            NormalViewHolder.getCommentLayoutOne(holder0).setBackgroundResource(R.drawable.solid_323232_15);
            NormalViewHolder.getShareIv(holder0).setImageResource(R.drawable.comment_share_n);
        } else {
            NormalViewHolder.getArticleReviewTv(holder0).setTextColor(ContextCompat.getColor(context, R.color.day_title_color));
            NormalViewHolder.getShareIv(holder0).setImageResource(R.drawable.comment_share);
            NormalViewHolder.getCommentIv(holder0).setImageResource(R.drawable.review_comment_icon);
            NormalViewHolder.getCommentTv(holder0).setTextColor(ContextCompat.getColor(context, R.color.color_afafaf));
            NormalViewHolder.getHotDivider(holder0).setBackgroundColor(ContextCompat.getColor(context, R.color.color_F1F1F1));
            NormalViewHolder.getCommentLayoutOne(holder0).setBackgroundResource(R.drawable.solid_f9f9f9_15);
        }
    }

    /**
     * Recolours the header after its content is bound. Night mode also changes the vote labels,
     * the deck panels and the page background; day mode restores the page background and body text
     * colour.
     */
    public void applyNightPostColors(PostDetailTopViewHolder topViewHolder) {
        if (nightMode) {
            PostDetailTopViewHolder.getTitleTv(topViewHolder).setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
            PostDetailTopViewHolder.getContextTv1(topViewHolder).setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
            PostDetailTopViewHolder.getContextTv(topViewHolder).setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
            PostDetailTopViewHolder.getReleaseDateTv(topViewHolder).setTextColor(ContextCompat.getColor(context, R.color.color_787878));
            PostDetailTopViewHolder.getIphomeTv(topViewHolder).setTextColor(ContextCompat.getColor(context, R.color.color_787878));
            PostDetailTopViewHolder.getRecommendTv(topViewHolder).setTextColor(ContextCompat.getColor(context, R.color.color_787878));
            PostDetailTopViewHolder.getRewardTv(topViewHolder).setTextColor(ContextCompat.getColor(context, R.color.color_787878));
            PostDetailTopViewHolder.getRedTv(topViewHolder).setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
            PostDetailTopViewHolder.getBlueTv(topViewHolder).setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
            PostDetailTopViewHolder.getRedNumTv(topViewHolder).setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
            PostDetailTopViewHolder.getBlueNumTv(topViewHolder).setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
            PostDetailTopViewHolder.getVoteBlueTv(topViewHolder).setTextColor(ContextCompat.getColor(context, R.color.white));
            PostDetailTopViewHolder.getVoteRedTv(topViewHolder).setTextColor(ContextCompat.getColor(context, R.color.white));
            topViewHolder.parentRlay.setBackgroundResource(R.drawable.bg_1a_r6);
            topViewHolder.regionRlay.setBackgroundResource(R.drawable.bg_302f2c_lay_list_r6);
            topViewHolder.pageLlay.setBackgroundColor(ContextCompat.getColor(context, R.color.night_background_color));
            topViewHolder.hotTopDv.setBackgroundColor(ContextCompat.getColor(context, R.color.color_282828));
        } else {
            topViewHolder.pageLlay.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            PostDetailTopViewHolder.getContextTv1(topViewHolder).setTextColor(ContextCompat.getColor(context, R.color.color_1f1f1f));
            PostDetailTopViewHolder.getContextTv(topViewHolder).setTextColor(ContextCompat.getColor(context, R.color.color_1f1f1f));
        }
    }

    /**
     * The static accessors below give anonymous listener classes access to private adapter state.
     * The set-style ones return the value they stored.
     */
    public static Context getContext(BBSPostListAdapter adapter) {
        return adapter.context;
    }

    public static boolean isNightMode(BBSPostListAdapter adapter) {
        return adapter.nightMode;
    }

    public static PostActionListener getListener(BBSPostListAdapter adapter) {
        return adapter.listener;
    }

    public static int setPendingCommentPos(BBSPostListAdapter adapter, int pendingCommentPos) {
        adapter.pendingCommentPos = pendingCommentPos;
        return pendingCommentPos;
    }

    public static int setReplyPos(BBSPostListAdapter adapter, int replyPos) {
        adapter.replyPos = replyPos;
        return replyPos;
    }

    public static SharedPreferences getPrefs(BBSPostListAdapter adapter) {
        return adapter.prefs;
    }

    public static int getPendingCommentAction(BBSPostListAdapter adapter) {
        return adapter.pendingCommentAction;
    }

    public static int setPendingCommentAction(BBSPostListAdapter adapter, int pendingCommentAction) {
        adapter.pendingCommentAction = pendingCommentAction;
        return pendingCommentAction;
    }

    /**
     * Looks up every comment-row view once at creation. The static getters let the adapter reach
     * the private fields without repeated findViewById calls.
     */
    public static class NormalViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout userLayout;
        private ImageView shareIv;
        private View holderView;
        private TextView timeSortTv;
        private TextView comprehensiveTv;
        private LinearLayout sortHeaderLayout;
        private View hotDivider;
        private ImageView rightIv;
        private View contentDivider;
        private ImageView levelHolderIv;
        private ViewGroup bannerContainer;
        private RelativeLayout articleReviewLayout;
        private RelativeLayout commentBodyLayout;
        private LinearLayout likeHateLayout;
        private View commentBottomDivider;
        private TextView pointTv;
        private LinearLayout pointTypeLayout;
        private TextView allPointTv;
        private TextView redPointTv;
        private TextView bluePointTv;
        private RelativeLayout reviewItemLayout;
        private TextView reviewTypeTv;
        private TextView reviewAllTv;
        private LinearLayout sortLayout;
        private ImageView sortUpIv;
        private ImageView sortDownIv;
        private CircleImageView userIconBg;
        private CircleImageView userIcon;
        private TextView userNameTv;
        private LinearLayout userBadgeLayout;
        private TextView userLevelTv;
        private ImageView commentIv;
        private TextView commentTv;
        private TextView articleReviewTv;
        private LinearLayout imageLayout;
        private RelativeLayout topLayout;
        private LinearLayout quoteLayout;
        private ImageView moreIv;
        private ImageView hateIv;
        private ImageView likeIv;
        private TextView likeHateNumTv;
        private LinearLayout seeMoreLayout;
        private TextView replyTimeTv;
        private TextView ipHomeTv;
        private TextView noDataMoreTv;
        private LinearLayout commentLayoutOne;

        public NormalViewHolder(View itemView) {
            super(itemView);
            userLayout = (LinearLayout) itemView.findViewById(R.id.userLlay);
            shareIv = (ImageView) itemView.findViewById(R.id.shareIv);
            holderView = itemView.findViewById(R.id.holderView);
            timeSortTv = (TextView) itemView.findViewById(R.id.timeSortTv);
            comprehensiveTv = (TextView) itemView.findViewById(R.id.comprehensiveTv);
            sortHeaderLayout = (LinearLayout) itemView.findViewById(2131302355);
            hotDivider = itemView.findViewById(R.id.hotDv);
            rightIv = (ImageView) itemView.findViewById(R.id.right_iv);
            contentDivider = itemView.findViewById(R.id.dvContent);
            levelHolderIv = (ImageView) itemView.findViewById(R.id.levelHolderIv);
            bannerContainer = (ViewGroup) itemView.findViewById(R.id.bannerContainer);
            articleReviewLayout = (RelativeLayout) itemView.findViewById(R.id.article_review_layout);
            commentBodyLayout = (RelativeLayout) itemView.findViewById(2131296947);
            likeHateLayout = (LinearLayout) itemView.findViewById(R.id.like_and_hate_ll);
            commentBottomDivider = itemView.findViewById(R.id.comment_bottom_dv);
            pointTv = (TextView) itemView.findViewById(R.id.pointTv);
            pointTypeLayout = (LinearLayout) itemView.findViewById(R.id.pointTypeLlay);
            allPointTv = (TextView) itemView.findViewById(R.id.allPointTv);
            redPointTv = (TextView) itemView.findViewById(R.id.redPointTv);
            bluePointTv = (TextView) itemView.findViewById(R.id.bluePointTv);
            reviewItemLayout = (RelativeLayout) itemView.findViewById(R.id.review_item_rl);
            reviewTypeTv = (TextView) itemView.findViewById(R.id.review_type);
            reviewAllTv = (TextView) itemView.findViewById(R.id.review_all);
            sortLayout = (LinearLayout) itemView.findViewById(R.id.llSort);
            sortUpIv = (ImageView) itemView.findViewById(R.id.ivSortUp);
            sortDownIv = (ImageView) itemView.findViewById(R.id.ivSortDown);
            userIconBg = (CircleImageView) itemView.findViewById(R.id.user_icon_bg);
            userIcon = (CircleImageView) itemView.findViewById(R.id.user_icon);
            userNameTv = (TextView) itemView.findViewById(R.id.user_name);
            userBadgeLayout = (LinearLayout) itemView.findViewById(R.id.user_bage_ll);
            userLevelTv = (TextView) itemView.findViewById(R.id.user_level);
            commentIv = (ImageView) itemView.findViewById(R.id.commentIv);
            commentTv = (TextView) itemView.findViewById(R.id.commentTv);
            articleReviewTv = (TextView) itemView.findViewById(R.id.article_review);
            imageLayout = (LinearLayout) itemView.findViewById(R.id.rl4);
            topLayout = (RelativeLayout) itemView.findViewById(R.id.top_ll);
            quoteLayout = (LinearLayout) itemView.findViewById(R.id.article_review_quote);
            moreIv = (ImageView) itemView.findViewById(R.id.more_iv);
            hateIv = (ImageView) itemView.findViewById(R.id.hateIv);
            likeIv = (ImageView) itemView.findViewById(R.id.likeIv);
            likeHateNumTv = (TextView) itemView.findViewById(R.id.likeHateNumTv);
            seeMoreLayout = (LinearLayout) itemView.findViewById(R.id.see_more_review);
            replyTimeTv = (TextView) itemView.findViewById(R.id.replyTimeTv);
            ipHomeTv = (TextView) itemView.findViewById(R.id.ipHomeTv);
            noDataMoreTv = (TextView) itemView.findViewById(R.id.no_data_more);
            commentLayoutOne = (LinearLayout) itemView.findViewById(R.id.commentLlayOne);
            // The reply-count icon starts with this image; applyNightCommentColors replaces it on
            // every bind.
            commentIv.setImageResource(R.drawable.replay_comment_icon);
        }

        public static RelativeLayout getArticleReviewLayout(NormalViewHolder holder) {
            return holder.articleReviewLayout;
        }

        public static TextView getNoDataMoreTv(NormalViewHolder holder) {
            return holder.noDataMoreTv;
        }

        public static TextView getUserNameTv(NormalViewHolder holder) {
            return holder.userNameTv;
        }

        public static TextView getReviewAllTv(NormalViewHolder holder) {
            return holder.reviewAllTv;
        }

        public static CircleImageView getUserIcon(NormalViewHolder holder) {
            return holder.userIcon;
        }

        public static TextView getUserLevelTv(NormalViewHolder holder) {
            return holder.userLevelTv;
        }

        public static ImageView getLevelHolderIv(NormalViewHolder holder) {
            return holder.levelHolderIv;
        }

        public static CircleImageView getUserIconBg(NormalViewHolder holder) {
            return holder.userIconBg;
        }

        public static LinearLayout getUserBadgeLayout(NormalViewHolder holder) {
            return holder.userBadgeLayout;
        }

        public static LinearLayout getImageLayout(NormalViewHolder holder) {
            return holder.imageLayout;
        }

        public static TextView getPointTv(NormalViewHolder holder) {
            return holder.pointTv;
        }

        public static RelativeLayout getCommentBodyLayout(NormalViewHolder holder) {
            return holder.commentBodyLayout;
        }

        public static LinearLayout getLikeHateLayout(NormalViewHolder holder) {
            return holder.likeHateLayout;
        }

        public static TextView getLikeHateNumTv(NormalViewHolder holder) {
            return holder.likeHateNumTv;
        }

        public static ImageView getLikeIv(NormalViewHolder holder) {
            return holder.likeIv;
        }

        public static ImageView getHateIv(NormalViewHolder holder) {
            return holder.hateIv;
        }

        public static View getCommentBottomDivider(NormalViewHolder holder) {
            return holder.commentBottomDivider;
        }

        public static LinearLayout getQuoteLayout(NormalViewHolder holder) {
            return holder.quoteLayout;
        }

        public static LinearLayout getSeeMoreLayout(NormalViewHolder holder) {
            return holder.seeMoreLayout;
        }

        public static ViewGroup getBannerContainer(NormalViewHolder holder) {
            return holder.bannerContainer;
        }

        public static TextView getComprehensiveTv(NormalViewHolder holder) {
            return holder.comprehensiveTv;
        }

        public static TextView getTimeSortTv(NormalViewHolder holder) {
            return holder.timeSortTv;
        }

        public static TextView getReviewTypeTv(NormalViewHolder holder) {
            return holder.reviewTypeTv;
        }

        public static TextView getReplyTimeTv(NormalViewHolder holder) {
            return holder.replyTimeTv;
        }

        public static TextView getIpHomeTv(NormalViewHolder holder) {
            return holder.ipHomeTv;
        }

        public static RelativeLayout getReviewItemLayout(NormalViewHolder holder) {
            return holder.reviewItemLayout;
        }

        public static TextView getArticleReviewTv(NormalViewHolder holder) {
            return holder.articleReviewTv;
        }

        public static View getContentDivider(NormalViewHolder holder) {
            return holder.contentDivider;
        }

        public static View getHotDivider(NormalViewHolder holder) {
            return holder.hotDivider;
        }

        public static TextView getCommentTv(NormalViewHolder holder) {
            return holder.commentTv;
        }

        public static ImageView getCommentIv(NormalViewHolder holder) {
            return holder.commentIv;
        }

        public static TextView getAllPointTv(NormalViewHolder holder) {
            return holder.allPointTv;
        }

        public static ImageView getRightIv(NormalViewHolder holder) {
            return holder.rightIv;
        }

        public static ImageView getMoreIv(NormalViewHolder holder) {
            return holder.moreIv;
        }

        public static LinearLayout getCommentLayoutOne(NormalViewHolder holder) {
            return holder.commentLayoutOne;
        }

        public static ImageView getShareIv(NormalViewHolder holder) {
            return holder.shareIv;
        }

        public static LinearLayout getPointTypeLayout(NormalViewHolder holder) {
            return holder.pointTypeLayout;
        }

        public static TextView getRedPointTv(NormalViewHolder holder) {
            return holder.redPointTv;
        }

        public static TextView getBluePointTv(NormalViewHolder holder) {
            return holder.bluePointTv;
        }

        public static ImageView getSortDownIv(NormalViewHolder holder) {
            return holder.sortDownIv;
        }

        public static ImageView getSortUpIv(NormalViewHolder holder) {
            return holder.sortUpIv;
        }

        public static RelativeLayout getTopLayout(NormalViewHolder holder) {
            return holder.topLayout;
        }

        public static LinearLayout getSortHeaderLayout(NormalViewHolder holder) {
            return holder.sortHeaderLayout;
        }

        public static LinearLayout getSortLayout(NormalViewHolder holder) {
            return holder.sortLayout;
        }

        public static View getHolderView(NormalViewHolder holder) {
            return holder.holderView;
        }
    }

    public static class PostDetailTopViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.attentionIv)
        public ImageView attentionIv;
        @Bind(R.id.attentionLlay)
        public LinearLayout attentionLlay;
        @Bind(R.id.attentionTv)
        public TextView attentionTv;
        @Bind(R.id.contentLlay)
        public LinearLayout contentLlay;
        @Bind(R.id.eNameTv)
        public TextView eNameTv;
        @Bind(R.id.goTv)
        public TextView goTv;
        @Bind(R.id.heroLlay)
        public LinearLayout heroLlay;
        @Bind(R.id.hotTopDv)
        public View hotTopDv;
        @Bind(R.id.hundredIvLlay)
        public LinearLayout hundredIvLlay;
        @Bind(R.id.hundredRlay)
        public RelativeLayout hundredRlay;
        @Bind(R.id.hundredUserRlay)
        public RelativeLayout hundredUserRlay;
        @Bind(R.id.imgCardView)
        public CardView imgCardView;
        @Bind(R.id.levelHolderIv)
        public ImageView levelHolderIv;
        @Bind(R.id.lorNameTv)
        public TextView lorNameTv;
        @Bind(R.id.lorTimeTv)
        public TextView lorTimeTv;
        @Bind(R.id.nameTv)
        public TextView nameTv;
        @Bind(R.id.postPageLlay)
        public LinearLayout pageLlay;
        @Bind(R.id.lorParentRlay)
        public RelativeLayout parentRlay;
        @Bind(R.id.parentViewRlay)
        public RelativeLayout parentViewRlay;
        private ImageView spareIconIv;
        @Bind(R.id.regionLlay)
        public LinearLayout regionLlay;
        @Bind(R.id.regionRlay)
        public RelativeLayout regionRlay;
        @Bind(R.id.remindTv)
        public TextView remindTv;
        private ImageView spareImageIv;
        private ImageView factionIv;
        private TextView goDetailsTv;
        private CornerImageView deckIv;
        private LinearLayout deckLayout;
        private RelativeLayout userLayout;
        private LinearLayout magicLayout;
        private RelativeLayout deckCardLayout;
        private ImageView bgIv;
        private TextView deckNameTv;
        private TextView dustTv;
        private TextView legendTv;
        private TextView rareTv;
        private TextView epicTv;
        private TextView commonTv;
        private TextView voteBlueTv;
        private TextView voteRedTv;
        private TextView blueNumTv;
        private TextView redNumTv;
        private ImageView blueIv;
        private ImageView redIv;
        private TextView blueTv;
        private TextView redTv;
        private RelativeLayout voteRlay;
        private FrameLayout adFrame;
        private LinearLayout recommendLayout;
        private LinearLayout rewardLayout;
        private TextView recommendTv;
        private TextView rewardTv;
        private RelativeLayout rsTagTitleLayout;
        private TagFlowLayout tagFlowLayout;
        private CircleImageView userIconBg;
        private CircleImageView userIcon;
        private TextView userName;
        private TextView userLevel;
        private LinearLayout userBadgeLayout;
        private TextView releaseDateTv;
        private TextView iphomeTv;
        private ImageView moreIv;
        private TextView titleTv;
        private TextView contextTv;
        private TextView contextTv1;
        private LinearLayout imgsLayout;
        private RelativeLayout parentCardLayout;
        private TextView deckCardNameTv;
        private LinearLayout tagLayout;
        private TextView priceTv;
        private TextView cardNumTv;
        private TextView dateTv;

        public PostDetailTopViewHolder(View itemView, String isRight) {
            super(itemView);
            // Must run before the code below, which uses hundredUserRlay, parentViewRlay and
            // pageLlay and would otherwise find them null.
            ButterKnife.bind(this, itemView);
            factionIv = (ImageView) itemView.findViewById(2131298444);
            goDetailsTv = (TextView) itemView.findViewById(R.id.goDetailsTv);
            deckIv = (CornerImageView) itemView.findViewById(R.id.deckIv);
            deckLayout = (LinearLayout) itemView.findViewById(R.id.deckRlay);
            userLayout = (RelativeLayout) itemView.findViewById(R.id.userRlay);
            magicLayout = (LinearLayout) itemView.findViewById(R.id.magicLlay);
            deckCardLayout = (RelativeLayout) itemView.findViewById(2131300750);
            bgIv = (ImageView) itemView.findViewById(R.id.bgIv);
            deckNameTv = (TextView) itemView.findViewById(R.id.deckNameTv);
            dustTv = (TextView) itemView.findViewById(R.id.dustTv);
            legendTv = (TextView) itemView.findViewById(R.id.legendTv);
            rareTv = (TextView) itemView.findViewById(R.id.rareTv);
            epicTv = (TextView) itemView.findViewById(R.id.epicTv);
            commonTv = (TextView) itemView.findViewById(R.id.commonTv);
            voteBlueTv = (TextView) itemView.findViewById(R.id.voteBlueTv);
            voteRedTv = (TextView) itemView.findViewById(R.id.voteRedTv);
            blueNumTv = (TextView) itemView.findViewById(R.id.blueNumTv);
            redNumTv = (TextView) itemView.findViewById(R.id.redNumTv);
            blueIv = (ImageView) itemView.findViewById(R.id.blueIv);
            redIv = (ImageView) itemView.findViewById(R.id.redIv);
            blueTv = (TextView) itemView.findViewById(R.id.blueTv);
            redTv = (TextView) itemView.findViewById(R.id.redTv);
            voteRlay = (RelativeLayout) itemView.findViewById(R.id.voteRlay);
            adFrame = (FrameLayout) itemView.findViewById(R.id.bdAd);
            recommendLayout = (LinearLayout) itemView.findViewById(R.id.recommendLlay);
            rewardLayout = (LinearLayout) itemView.findViewById(R.id.rewardLlay);
            recommendTv = (TextView) itemView.findViewById(R.id.recommendTv);
            rewardTv = (TextView) itemView.findViewById(R.id.rewardTv);
            rsTagTitleLayout = (RelativeLayout) itemView.findViewById(R.id.rsTagTitleLlay);
            tagFlowLayout = (TagFlowLayout) itemView.findViewById(R.id.tagFlowLay);
            userIconBg = (CircleImageView) itemView.findViewById(R.id.user_icon_bg);
            userIcon = (CircleImageView) itemView.findViewById(R.id.user_icon);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            userLevel = (TextView) itemView.findViewById(R.id.user_level);
            userBadgeLayout = (LinearLayout) itemView.findViewById(R.id.user_bage_ll);
            releaseDateTv = (TextView) itemView.findViewById(R.id.release_date);
            iphomeTv = (TextView) itemView.findViewById(R.id.iphome_tv);
            moreIv = (ImageView) itemView.findViewById(R.id.more_iv);
            titleTv = (TextView) itemView.findViewById(R.id.title_textView);
            contextTv = (TextView) itemView.findViewById(R.id.context_textView);
            contextTv1 = (TextView) itemView.findViewById(R.id.context_textView1);
            imgsLayout = (LinearLayout) itemView.findViewById(R.id.imgs_ll);
            // Only contextTv1 is shown. contextTv stays hidden, with no line limit, and the
            // adapter fills both.
            contextTv1.setVisibility(View.VISIBLE);
            contextTv.setVisibility(View.GONE);
            contextTv.setMaxLines(Integer.MAX_VALUE);
            deckLayout.setVisibility(View.VISIBLE);
            userLayout.setVisibility(View.GONE);
            hundredUserRlay.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // A -10dp bottom margin pulls the following content up against the deck panel.
            layoutParams.setMargins(0, 0, 0, ScreenUtils.dp2px(itemView.getContext(), -10));
            parentViewRlay.setLayoutParams(layoutParams);
            ViewGroup.LayoutParams parentParams;
            // A "right" tag gives the page a 0x0 size, so the header takes no space. Any other
            // value makes it exactly one window wide.
            if (!EmptyUtils.isEmptyString(isRight) && isRight.equals("right")) {
                parentParams = new ViewGroup.LayoutParams(0, 0);
            } else {
                parentParams = new ViewGroup.LayoutParams(ScreenUtils.getWindowWidth(itemView.getContext()), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            pageLlay.setLayoutParams(parentParams);
            parentCardLayout = (RelativeLayout) itemView.findViewById(R.id.parentCardRlay);
            deckCardNameTv = (TextView) itemView.findViewById(R.id.deckCardNameTv);
            tagLayout = (LinearLayout) itemView.findViewById(R.id.tagLlay);
            priceTv = (TextView) itemView.findViewById(R.id.priceTv);
            cardNumTv = (TextView) itemView.findViewById(R.id.cardNumTv);
            dateTv = (TextView) itemView.findViewById(R.id.dateTv);
        }

        public static RelativeLayout getDeckCardLayout(PostDetailTopViewHolder topViewHolder) {
            return topViewHolder.deckCardLayout;
        }

        public static RelativeLayout getParentCardLayout(PostDetailTopViewHolder topViewHolder) {
            return topViewHolder.parentCardLayout;
        }

        public static TextView getDeckNameTv(PostDetailTopViewHolder topViewHolder) {
            return topViewHolder.deckNameTv;
        }

        public static TextView getGoDetailsTv(PostDetailTopViewHolder topViewHolder) {
            return topViewHolder.goDetailsTv;
        }

        public static TextView getContextTv1(PostDetailTopViewHolder topViewHolder) {
            return topViewHolder.contextTv1;
        }

        public static ImageView getBgIv(PostDetailTopViewHolder topViewHolder) {
            return topViewHolder.bgIv;
        }

        public static TextView getDustTv(PostDetailTopViewHolder topViewHolder) {
            return topViewHolder.dustTv;
        }

        public static LinearLayout getMagicLayout(PostDetailTopViewHolder topViewHolder) {
            return topViewHolder.magicLayout;
        }

        public static TextView getRareTv(PostDetailTopViewHolder topViewHolder) {
            return topViewHolder.rareTv;
        }

        public static TextView getCommonTv(PostDetailTopViewHolder topViewHolder) {
            return topViewHolder.commonTv;
        }

        public static TextView getEpicTv(PostDetailTopViewHolder topViewHolder) {
            return topViewHolder.epicTv;
        }

        public static TextView getLegendTv(PostDetailTopViewHolder topViewHolder) {
            return topViewHolder.legendTv;
        }

        public static ImageView getFactionIv(PostDetailTopViewHolder topViewHolder) {
            return topViewHolder.factionIv;
        }

        public static TextView getDeckCardNameTv(PostDetailTopViewHolder topViewHolder) {
            return topViewHolder.deckCardNameTv;
        }

        public static TextView getPriceTv(PostDetailTopViewHolder topViewHolder) {
            return topViewHolder.priceTv;
        }

        public static TextView getContextTv(PostDetailTopViewHolder topViewHolder) {
            return topViewHolder.contextTv;
        }

        public static TextView getCardNumTv(PostDetailTopViewHolder topViewHolder) {
            return topViewHolder.cardNumTv;
        }

        public static TextView getDateTv(PostDetailTopViewHolder topViewHolder) {
            return topViewHolder.dateTv;
        }

        public static LinearLayout getTagLayout(PostDetailTopViewHolder topViewHolder) {
            return topViewHolder.tagLayout;
        }

        public static ImageView getRedIv(PostDetailTopViewHolder topViewHolder) {
            return topViewHolder.redIv;
        }

        public static ImageView getBlueIv(PostDetailTopViewHolder topViewHolder) {
            return topViewHolder.blueIv;
        }

        public static TextView getReleaseDateTv(PostDetailTopViewHolder topViewHolder) {
            return topViewHolder.releaseDateTv;
        }

        public static TextView getIphomeTv(PostDetailTopViewHolder topViewHolder) {
            return topViewHolder.iphomeTv;
        }

        public static TextView getRecommendTv(PostDetailTopViewHolder topViewHolder) {
            return topViewHolder.recommendTv;
        }

        public static TextView getRewardTv(PostDetailTopViewHolder topViewHolder) {
            return topViewHolder.rewardTv;
        }

        public static TextView getRedTv(PostDetailTopViewHolder topViewHolder) {
            return topViewHolder.redTv;
        }

        public static TextView getBlueTv(PostDetailTopViewHolder topViewHolder) {
            return topViewHolder.blueTv;
        }

        public static TextView getRedNumTv(PostDetailTopViewHolder topViewHolder) {
            return topViewHolder.redNumTv;
        }

        public static TextView getBlueNumTv(PostDetailTopViewHolder topViewHolder) {
            return topViewHolder.blueNumTv;
        }

        public static TextView getVoteBlueTv(PostDetailTopViewHolder topViewHolder) {
            return topViewHolder.voteBlueTv;
        }

        public static TextView getVoteRedTv(PostDetailTopViewHolder topViewHolder) {
            return topViewHolder.voteRedTv;
        }

        public static CircleImageView getUserIconBg(PostDetailTopViewHolder topViewHolder) {
            return topViewHolder.userIconBg;
        }

        public static CircleImageView getUserIcon(PostDetailTopViewHolder topViewHolder) {
            return topViewHolder.userIcon;
        }

        public static LinearLayout getImgsLayout(PostDetailTopViewHolder topViewHolder) {
            return topViewHolder.imgsLayout;
        }

        public static TextView getUserName(PostDetailTopViewHolder topViewHolder) {
            return topViewHolder.userName;
        }

        public static TextView getUserLevel(PostDetailTopViewHolder topViewHolder) {
            return topViewHolder.userLevel;
        }

        public static LinearLayout getUserBadgeLayout(PostDetailTopViewHolder topViewHolder) {
            return topViewHolder.userBadgeLayout;
        }

        public static LinearLayout getRecommendLayout(PostDetailTopViewHolder topViewHolder) {
            return topViewHolder.recommendLayout;
        }

        public static LinearLayout getRewardLayout(PostDetailTopViewHolder topViewHolder) {
            return topViewHolder.rewardLayout;
        }

        public static RelativeLayout getRsTagTitleLayout(PostDetailTopViewHolder topViewHolder) {
            return topViewHolder.rsTagTitleLayout;
        }

        public static TagFlowLayout getTagFlowLayout(PostDetailTopViewHolder topViewHolder) {
            return topViewHolder.tagFlowLayout;
        }

        public static ImageView getMoreIv(PostDetailTopViewHolder topViewHolder) {
            return topViewHolder.moreIv;
        }

        public static RelativeLayout getVoteRlay(PostDetailTopViewHolder topViewHolder) {
            return topViewHolder.voteRlay;
        }

        public static RelativeLayout getUserLayout(PostDetailTopViewHolder topViewHolder) {
            return topViewHolder.userLayout;
        }

        public static LinearLayout getDeckLayout(PostDetailTopViewHolder topViewHolder) {
            return topViewHolder.deckLayout;
        }

        public static TextView getTitleTv(PostDetailTopViewHolder topViewHolder) {
            return topViewHolder.titleTv;
        }

        public static CornerImageView getDeckIv(PostDetailTopViewHolder topViewHolder) {
            return topViewHolder.deckIv;
        }
    }

    /**
     * Host callbacks. act/type values follow the adapter's convention of 0 clear, 1 like, 2 hate.
     * onReplyAction's flag is 0 for the main comment and 1 for a reply. onVoteClick receives
     * choice 1 or 2 from the red or blue button, then the option's faction and the row.
     */
    public interface PostActionListener {
        void onSortTabChanged(int pos,int type);

        void onVoteClick(int voteId,int postId, int qiBcScore, int facion,int position);

        void onSortChanged(String sort);

        void onCommentLike(CommentBeanJson contentJson, int act,boolean isMain);

        void onPostLike(int postId, int act,boolean isMain);

        void onCommentMoreClick(CommentBeanJson contentJson);

        void onCommentReply(CommentBeanJson json, String contentStr, ReplyBean flowBean, int byFirstClick,int position);

        void onFollowClick(int replyId, int contentPosition, boolean isFollow);

        void onReplyClick(ReplyBean reviewBean, int postId);

        void onReplyAction(BBSCommentBean commentJson, ReplyBean reviewBean, int flag);
    }

    /**
     * Refreshes everything because both the row count and the header spacer depend on this flag.
     */
    public void setCollapsed(boolean collapsed) {
        isCollapsed = collapsed;
        notifyDataSetChanged();
    }

    /**
     * Applies a reaction result to the first row from index 1 whose post id matches. Type 1 adds a
     * like, type 2 a hate, and each removes the opposite vote first; type 0 removes either. Any
     * other type keeps the previous action. Example: previous 2 and type 1 gives hates - 1, likes
     * + 1.
     */
    public void applyPostAction(SimpleBean.SimpleReviewBean reviewBean) {
        int foundIndex = -1;

        int action = reviewBean.getType();
        for (int i = 1; i < comments.size(); i++) {
            CommentBeanJson commentBeanJson = comments.get(i);
            if (commentBeanJson.getPost() == null) {
                continue;
            }
            if (commentBeanJson.getPost().getPost_id() == reviewBean.getId()) {
                int preAction = commentBeanJson.getAction();
                if (reviewBean.getType() == 1) {
                    if (preAction == 2) {
                        commentBeanJson.getPost().setHates_number(commentBeanJson.getPost().getHates_number() - 1);
                    }
                    commentBeanJson.getPost().setLikes_number(commentBeanJson.getPost().getLikes_number() + 1);
                    notifyDataSetChanged();
                } else if (reviewBean.getType() == 2) {
                    if (preAction == 1) {
                        commentBeanJson.getPost().setLikes_number(commentBeanJson.getPost().getLikes_number() - 1);
                    }
                    commentBeanJson.getPost().setHates_number(commentBeanJson.getPost().getHates_number() + 1);
                    notifyDataSetChanged();
                } else if (reviewBean.getType() == 0) {

                    if (preAction == 1) {
                        commentBeanJson.getPost().setLikes_number(commentBeanJson.getPost().getLikes_number() - 1);
                    }
                    if (preAction == 2) {
                        commentBeanJson.getPost().setHates_number(commentBeanJson.getPost().getHates_number() - 1);
                    }
                    notifyDataSetChanged();
                } else {
                    action = preAction;
                }
                commentBeanJson.setAction(action);
                foundIndex = i;
                break;
            }
        }
        // pendingCommentPos must be a valid index here. Type 3 on a found row hides the comment at
        // that pending row.
        if (comments.get(pendingCommentPos).getMain_comment() != null && comments.get(pendingCommentPos).getMain_comment().getComment() != null) {
            if (reviewBean.getType() == 3 && foundIndex > 0) { // 评论删除
                comments.get(pendingCommentPos).getMain_comment().getComment().setVisible(0);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Applies a reply reaction once the host confirms it. All three pending values must be set;
     * the reply is found by id inside the parent row's reply list.
     */
    public void findReplyAndApply() {
        if (pendingReplyPos == -1 || pendingReplyAction == -1 || pendingPostId == -1) {
            return;
        }
        if (pendingReplyPos < comments.size()) {
            CommentBeanJson json = comments.get(pendingReplyPos);
            if (json == null) {
                return;
            }
            if (!EmptyUtils.isEmptyList(json.getReply_comments())) {
                List<ReplyBean> tempList = json.getReply_comments();
                for (int i = 0; i < tempList.size(); i++) {
                    ReplyBean reviewBean = tempList.get(i);
                    if (tempList.get(i).getComment().getId() == pendingPostId) {
                        applyReplyAction(reviewBean);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Updates one reply's counters from pendingReplyAction. Example: like 10, hate 4, previous
     * action 2, new action 1 gives hate 3, like 11, action 1. It then marks the reply for a
     * one-time animation, refreshes its row and clears the pending values.
     */
    public void applyReplyAction(ReplyBean reviewBean) {
        if (reviewBean == null) {
            return;
        }
        BBSPostBean review = reviewBean.getComment();
        int preAction = reviewBean.getAction();
        if (pendingReplyAction == 1) {
            if (preAction == 2) {
                review.setHate_num(review.getHate_num() - 1);
            }
            review.setLike_num(review.getLike_num() + 1);
            reviewBean.setAction(1);

            ToastUtils.showToastMessage(context, context.getString(R.string.praise_success) + "!");
        } else if (pendingReplyAction == 2) {
            if (preAction == 1) {
                review.setLike_num(review.getLike_num() - 1);
            }
            review.setHate_num(review.getHate_num() + 1);
            reviewBean.setAction(2);

            ToastUtils.showToastMessage(context, context.getString(R.string.unlike_success) + "!");
        } else if (pendingReplyAction == 0) {
            if (preAction == 2) {
                review.setHate_num(review.getHate_num() - 1);
            }
            if (preAction == 1) {
                review.setLike_num(review.getLike_num() - 1);
            }
            reviewBean.setAction(0);

            ToastUtils.showToastMessage(context, context.getString(R.string.cancel_success) + "!");
        }
        lastReplyId = pendingPostId;
        lastReplyPos = pendingReplyPos;
        notifyItemChanged(lastReplyPos);
        pendingReplyPos = -1;
        pendingReplyAction = -1;
        pendingPostId = -1;
    }

    /**
     * Empties the banner container of the first holder bound, if it has one.
     */
    public void clearTopImage() {
        if (firstHolder != null && NormalViewHolder.getBannerContainer(firstHolder) != null) {
            NormalViewHolder.getBannerContainer(firstHolder).removeAllViews();
        }
    }

    /**
     * Applies the main-comment reaction recorded by the tap handlers, with the same counter rules
     * as applyReplyAction. pendingCommentPos must be a valid index whose entry has a main comment.
     */
    public void applyCommentAction() {
        CommentBeanJson json = comments.get(pendingCommentPos);
        int preAction = json.getMain_comment().getAction();
        if (pendingCommentAction == 1) {
            if (preAction == 2) {
                json.getMain_comment().getComment().setHate_num(json.getMain_comment().getComment().getHate_num() - 1);
            }
            json.getMain_comment().getComment().setLike_num(json.getMain_comment().getComment().getLike_num() + 1);
            json.getMain_comment().setAction(1);

            ToastUtils.showToastMessage(context, context.getString(R.string.praise_success) + "!");
        } else if (pendingCommentAction == 2) {
            if (preAction == 1) {
                json.getMain_comment().getComment().setLike_num(json.getMain_comment().getComment().getLike_num() - 1);
            }
            json.getMain_comment().getComment().setHate_num(json.getMain_comment().getComment().getHate_num() + 1);
            json.getMain_comment().setAction(2);

            ToastUtils.showToastMessage(context, context.getString(R.string.unlike_success) + "!");
        } else if (pendingCommentAction == 0) {
            if (preAction == 2) {
                json.getMain_comment().getComment().setHate_num(json.getMain_comment().getComment().getHate_num() - 1);
            }
            if (preAction == 1) {
                json.getMain_comment().getComment().setLike_num(json.getMain_comment().getComment().getLike_num() - 1);
            }
            json.getMain_comment().setAction(0);

            ToastUtils.showToastMessage(context, context.getString(R.string.cancel_success) + "!");
        }
        // The assignment stores the row in highlightPos inside the call, so the rebind plays the
        // scale animation once.
        notifyItemChanged(highlightPos = pendingCommentPos);
        pendingCommentPos = -1;
        pendingCommentAction = -1;
    }

    public void setPendingCommentActionValue(int pendingCommentAction) {
        this.pendingCommentAction = pendingCommentAction;
    }

    /**
     * Records the user's choice on the post's user and adds one vote to every option whose faction
     * matches. Only the header row is refreshed. Failures are printed and ignored.
     */
    public void updateVoteResult(int position, int voteFaction, int faction) {
        try {
            if (!EmptyUtils.isEmptyList(comments) && comments.get(position) != null) {
                if (postListJson != null) {
                    postListJson.getBbsPost().getUser().setVote_faction(voteFaction);
                    CommentBeanJson json = comments.get(position);
                    if (!EmptyUtils.isNull(json.getPost()) && !EmptyUtils.isEmptyList(json.getPost().getVote_option())) {
                        List<Vote> votes = json.getPost().getVote_option();
                        if (!EmptyUtils.isEmptyList(votes)) {
                            for (int i = 0; i < votes.size(); i++) {
                                Vote vote = votes.get(i);
                                if (vote != null && vote.getFaction() == faction) {
                                    vote.setUser_number(vote.getUser_number() + 1);
                                }
                            }
                        }
                    }
                    notifyItemChanged(position);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A positive pendingCommentPos hides that comment and swaps its text for a self- or
     * manager-deletion message, depending on whether its author is the current user. Any
     * non-positive value hides the post itself.
     */
    public void applyCommentDelete() {
        if (pendingCommentPos > 0) {
            if (comments.get(pendingCommentPos) != null &&
                    comments.get(pendingCommentPos).getMain_comment() != null &&
                    comments.get(pendingCommentPos) != null &&
                    comments.get(pendingCommentPos).getMain_comment().getComment() != null) {
                comments.get(pendingCommentPos).getMain_comment().getComment().setIs_visible(0);
                if (comments.get(pendingCommentPos).getMain_comment().getUser() != null) {
                    if (comments.get(pendingCommentPos).getMain_comment().getUser().getId() == currentUserId) {
                        comments.get(pendingCommentPos).getMain_comment().getComment().setAuthor_delete(true);
                        comments.get(pendingCommentPos).getMain_comment().getComment().setContent(context.getString(R.string.delete_reply_by_self));
                    } else {
                        comments.get(pendingCommentPos).getMain_comment().getComment().setAuthor_delete(false);
                        comments.get(pendingCommentPos).getMain_comment().getComment().setContent(context.getString(R.string.delete_reply_by_manager));
                    }
                }
            }
        } else { // 帖子删除
            comments.get(0).getPost().setVisible(0);
        }
        notifyDataSetChanged();
        pendingCommentPos = -1;
    }

    /**
     * Row 0 takes the edited post's content, title, images and mentions. A comment row takes the
     * simple content, title, mentions and, only when non-empty, the images. A negative pending
     * position changes nothing but still refreshes.
     */
    public void updateEditedPost(BBSPostBean editedPost) {
        if (pendingCommentPos == 0) {
            CommentBeanJson topJson = comments.get(pendingCommentPos);
            topJson.getPost().setContent(editedPost.getContent());
            topJson.getPost().setTitle(editedPost.getTitle());
            topJson.getPost().setImgs(AppUtils.normalizeImageSeparators(editedPost.getImgs()));
            topJson.getPost().setAt_users(editedPost.getAt_users());
        } else if (pendingCommentPos > 0) {
            CommentBeanJson commentJson = comments.get(pendingCommentPos);
            commentJson.getMain_comment().getComment().setContent(editedPost.getSimpleContent());
            commentJson.getMain_comment().getComment().setTitle(editedPost.getTitle());
            if (!TextUtils.isEmpty(editedPost.getImgs())) {
                commentJson.getMain_comment().getComment().setImgs(AppUtils.normalizeImageSeparators(editedPost.getImgs()));
            }
            commentJson.getMain_comment().getComment().setAt_users_json(editedPost.getAtUsers());
        }
        pendingCommentPos = -1;
        notifyDataSetChanged();
    }

    /**
     * Swaps the header entry in place; the list must not be empty. postListJson is not changed.
     */
    public void replaceFirstCommentJson(CommentBeanJson commentBeanJson) {
        comments.remove(0);
        comments.add(0, commentBeanJson);
        notifyItemChanged(0);
    }

    /**
     * Lets the host set the target row before calling one of the pending-based apply methods.
     */
    public void setPendingCommentPosition(int position) {
        this.pendingCommentPos = position;
    }

    /**
     * Needs loaded post data. Both branches add one to the post's reply count and insert the new
     * comment as the first normal comment: after the hot comments (index H + 1) or at index 1.
     * With 2 hot comments it lands at index 3. lastReplyPos is not used.
     */
    public void addReply(CommentBeanJson json, int lastReplyPos, int commentVote) {
        if (postListJson == null || EmptyUtils.isEmptyList(comments) || postListJson.getBbsPost() == null || postListJson.getBbsPost().getPost() == null || postListJson.getBbsPost().getUser() == null) {
            return;
        }
        if (commentVote == 1 && (sortType == postListJson.getBbsPost().getUser().getVote_faction() || sortType == -1)) {
            // 设置回复数
            if (postListJson.getBbsPost().getPost() != null) {
                BBSPostBean tempPost = postListJson.getBbsPost().getPost();
                tempPost.setReply_num(tempPost.getReply_number() + 1);
                postListJson.getBbsPost().setPost(tempPost);
            }
            // 在主评论前添加
            if (!EmptyUtils.isEmptyList(postListJson.getHot_comments())) {
                comments.add(postListJson.getHot_comments().size() + 1, json);
            } else {
                comments.add(1, json);
            }
            notifyDataSetChanged();
        } else {
            // 设置回复数
            if (postListJson.getBbsPost() != null && postListJson.getBbsPost().getPost() != null) {
                BBSPostBean tempPost = postListJson.getBbsPost().getPost();
                tempPost.setReply_num(tempPost.getReply_number() + 1);
                postListJson.getBbsPost().setPost(tempPost);
            }
            if (!EmptyUtils.isEmptyList(postListJson.getHot_comments())) {
                comments.add(postListJson.getHot_comments().size() + 1, json);
            } else {
                comments.add(1, json);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Puts the new reply first in the list of the comment at replyPos, creating the list if
     * needed, refreshes that row and clears replyPos. It does nothing when replyPos is -1 or past
     * the end.
     */
    public void addReplyToComment(ReplyBean reviewBean) {
        if (reviewBean != null) {
            int position = replyPos;
            if (position != -1 && position < comments.size()) {
                CommentBeanJson json = comments.get(replyPos);
                if (json == null) {
                    return;
                }
                List<ReplyBean> replies;
                if (EmptyUtils.isEmptyList(json.getReply_comments())) {
                    replies = new ArrayList<>();
                    replies.add(reviewBean);
                } else {
                    replies = json.getReply_comments();
                    replies.add(0, reviewBean);
                }
                json.setReply_comments(replies);
                notifyItemChanged(replyPos);
                replyPos = -1;
            }
        }
    }
}
