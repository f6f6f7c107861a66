/*
 * Shows one comment entry of a user activity feed: the comment text, an optional quoted parent
 * comment and the title of the post it belongs to, each with its own click action. bindComment
 * first lets DynamicVH.bindData fill the shared parts. It then applies night or day colours, sets
 * the comment text and wires its click to the post detail screen. Last, it builds the parent
 * review line through setParentReviewText and sets the title. Clicks open BBSPostDetailActivity,
 * HomePageActivity or a deep link and report tracking through methods inherited from DynamicVH,
 * all using the inherited context field.
 */
package com.evvirel.iplaymtg.chat.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.bbs.activity.BBSPostDetailActivity;
import com.evvirel.iplaymtg.news.bean.AtUserBean;
import com.evvirel.iplaymtg.user.activity.HomePageActivity;
import com.evvirel.iplaymtg.user.bean.UserDynamicListBean;

import app.util3.StringUtils;
import app.util3.EmptyUtils;
import app.util3.ToastUtils;
import app.util3.FeedViewHelper;
import app.util3.AppUtils;
import app.util3.DeepLinkRouter;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CommentDynamicVH extends DynamicVH {
    @Bind(R.id.user_review_context)
    public TextView user_review_context;
    @Bind(R.id.article_bbs_context)
    public LinearLayout article_bbs_context;
    @Bind(R.id.article_bbs_parent_review)
    public TextView article_bbs_parent_review;
    @Bind(R.id.article_bbs_title)
    public TextView article_bbs_title;

    public CommentDynamicVH(Context context, @NonNull View itemView) {
        super(context, itemView);
        // Runs CommentDynamicVH$$ViewBinder, which fills the inherited DynamicVH fields before the
        // four declared here.
        ButterKnife.bind(this, itemView);
    }

    /**
     * Reports the click with the post id and event type, then opens the post's URL through
     * DeepLinkRouter.
     */
    private void onPostTitleClick(UserDynamicListBean dynamicListBean, boolean isOwnFeedPage, boolean isPersonalInformation, View v){
        trackUserPageClick(dynamicListBean.event_data.post_id, dynamicListBean.event_type, isOwnFeedPage, isPersonalInformation);
        DeepLinkRouter.openUrl(context, dynamicListBean.event_data.post_url);
    }

    /**
     * Copies the text after index start, so with start equal to the user name length the name and
     * the one separator character after it are dropped; for "Ann：hi" with start 3 the clipboard
     * gets "hi". Returning true marks the long press as handled, so the view's click listener does
     * not also run.
     */
    private boolean copyContentOnLongClick(String text, int start, View v) {
        v.setTag("Click");
        boolean isTv = v instanceof TextView;
        if (isTv) {
            ((TextView) v).setHighlightColor(context.getResources().getColor(R.color.red));
        }
        AppUtils.copyToClipboard(context, text.substring(start + 1));
        ToastUtils.showToastMessage(context, context.getString(R.string.had_copy));
        if (isTv) {
            ((TextView) v).setHighlightColor(context.getResources().getColor(R.color.color_22000000));
        }
        return true;
    }
    /**
     * Opens the post detail screen for id, then sends the tracking event with the comment type.
     */
    private void onReviewClick(int id, int commentType, View v) {
        BBSPostDetailActivity.start(context, id);
        trackFollowContentClick(commentType, id);
    }

    /**
     * Builds the "name：content" line for a quoted parent comment, with the name clickable. An
     * empty user name hides the view and returns before any text or listener is set.
     */
    private void setParentReviewText( TextView parentReview, final int uid, String userName, String content, final int id, List<AtUserBean> atUser, final int commentType, boolean isNight) {
        if(TextUtils.isEmpty(userName)){
            parentReview.setVisibility(View.GONE);
            return;
        }

        // start marks the end of the name and serves both as the span end and as the copy offset.
        int start = userName.length();
        String normalReviewContext = userName + "："+StringUtils.brToSpace(content);
        // Shown text is cut to 50 characters; the copy action uses the full text
        String displayText = normalReviewContext;
        // Example: a 4-character name plus the separator and 60 characters of content is 65 long,
        // so the display keeps the first 50 and appends "...", giving 53 characters.
        if (normalReviewContext.length() > 50) {
            displayText = normalReviewContext.substring(0, 50) + "...";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(displayText);
        // Mentions are linked in the shortened text that is actually shown, before the name span
        // is added.
        AppUtils.linkAtUserMentionsBuilder(context, atUser, displayText, builder);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NotNull View widget) {
                openUserHomePage(uid);
            }

            @Override
            public void updateDrawState(@NotNull TextPaint ds) {
                // Night mode only changes the name colour; the underline is removed in both modes.
                if (isNight) {
                    ds.setColor(context.getResources().getColor(R.color.new_app_back_color));
                } else {
                    ds.setColor(context.getResources().getColor(R.color.new_app_text_color));
                }
                ds.setUnderlineText(false);
            }
        };
        // The span covers indices 0 to start: the name only, not the separator or the content.
        builder.setSpan(clickableSpan, 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        parentReview.setText(builder);
        // LinkMovementMethod is what lets the ClickableSpan receive taps; without it the name
        // would not react.
        parentReview.setMovementMethod(LinkMovementMethod.getInstance());
        // The long press copies from the full untruncated text, not from displayText.
        parentReview.setOnLongClickListener(v -> copyContentOnLongClick(normalReviewContext, start, v));
        // A tap outside the name opens the parent comment's post detail for id.
        parentReview.setOnClickListener(v -> onReviewClick(id, commentType, v));
    }

    /**
     * night selects the colour set, isPersonalInformation is passed to the mention formatting, and
     * linkAtUsers and isFriend go only to the title click handler.
     */
    public void bindComment(UserDynamicListBean dynamicListBean, int position, boolean night, boolean isOwnFeedPage, boolean isPersonalInformation, RequestManager glide, boolean isFriend, boolean linkAtUsers){
        super.bindData(dynamicListBean, position, night, isOwnFeedPage, isPersonalInformation, glide, isFriend);
        if (night) {
            user_review_context.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
            article_bbs_context.setBackground(ContextCompat.getDrawable(context, R.drawable.rect_525252_night));
            article_bbs_parent_review.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
        } else {
            user_review_context.setTextColor(ContextCompat.getColor(context, R.color.color_000000));
            article_bbs_context.setBackground(ContextCompat.getDrawable(context, R.drawable.full_f7f7f7_solid));
            article_bbs_parent_review.setTextColor(ContextCompat.getColor(context, R.color.color_000000));
        }

        // Line breaks are converted first; null or empty content ends up as "", so the later calls
        // always get a string.
        String content = dynamicListBean.event_data.content;
        if (!TextUtils.isEmpty(content)) {
            content = StringUtils.brToNewline(content);
        }
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        // is_visible of 1 shows the content; any other value shows FeedViewHelper's deleted-reply
        // text, using the parent comment's author_delete flag.
        if (dynamicListBean.event_data.is_visible == 1) {
            // Mention formatting runs only when there is at least one mentioned user and the
            // content is not empty; its exceptions are printed and not rethrown, so binding
            // continues.
            if (dynamicListBean.event_data.at_user != null && dynamicListBean.event_data.at_user.size() > 0) {
                if (!EmptyUtils.isEmptyString(content)) {
                    try {
                        AppUtils.setTextWithAtUsers(context, user_review_context, content, dynamicListBean.event_data.at_user, isPersonalInformation, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    user_review_context.setText(content);
                }
            } else {
                user_review_context.setText(content);
            }
        } else {
            FeedViewHelper.setDeleteReplyText(context, user_review_context, night, dynamicListBean.event_data.parent_comment.author_delete, content);
        }

        // Read once and captured by the click listener below, which handles a null parent comment.
        final UserDynamicListBean.EventData.ParentComment parentComment = dynamicListBean.event_data.parent_comment;
        user_review_context.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A parent comment with a nonzero id takes priority; otherwise the comment's own
                // id is opened, and tracking reports the same id that was opened.
                if (parentComment != null && parentComment.comment_id != 0) {
                    BBSPostDetailActivity.start(context, parentComment.comment_id);
                    trackFollowContentClick(dynamicListBean.event_type, parentComment.comment_id);
                } else {
                    BBSPostDetailActivity.start(context, dynamicListBean.event_data.comment_id);
                    trackFollowContentClick(dynamicListBean.event_type, dynamicListBean.event_data.comment_id);
                }
            }
        });

        // The line is made visible before setParentReviewText, which hides it again when the
        // parent's user name is empty.
        if (parentComment != null && parentComment.user_id != 0) {
            article_bbs_parent_review.setVisibility(View.VISIBLE);
            setParentReviewText(article_bbs_parent_review, parentComment.user_id, parentComment.user_name, parentComment.content, parentComment.comment_id, parentComment.at_user, dynamicListBean.event_type, night);
        } else {
            article_bbs_parent_review.setVisibility(View.GONE);
        }

        // The title is prefixed with the topic_2 string and " ：", and line breaks in post_title
        // are converted.
        String source = context.getString(R.string.topic_2) + " ：" + StringUtils.brToNewline(dynamicListBean.event_data.post_title);
        article_bbs_title.setText(source);
        article_bbs_title.setOnClickListener(v -> onPostTitleClick(dynamicListBean, linkAtUsers, isFriend, v));
    }


    /**
     * The argument is stored as the "uid" int extra; setParentReviewText passes the parent
     * comment's user id here.
     */
    public void openUserHomePage(int position) {
        Intent intent = new Intent(context, HomePageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("uid", position);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
