/*
 * Binds a list of article comments into a RecyclerView, one card per comment, with the section
 * header drawn inside the first card and inside the card that opens the normal section. The caller
 * must pass the counts through setReviewData and the list through setComments before binding,
 * because onBindViewHolder reads the hot and normal counts on every pass. Each bind fills in user
 * info, folds long text, and renders up to three quoted replies with image grids through
 * bindReplies. It then rebinds every click handler through bindItemListeners. Votes, flags, menu
 * taps and opened details go to ReviewActionListener, "see all" taps go to SeeAllListener, and
 * detail and profile screens are started directly with Intents.
 */
package com.evvirel.iplaymtg.news.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.evvirel.iplaymtg.R;
import app.database.LocalDataStore;
import com.evvirel.iplaymtg.news.ArticleReviewDetailActivity;
import com.evvirel.iplaymtg.news.bean.ArticleReviewListJson;
import com.evvirel.iplaymtg.news.bean.AtUserBean;
import app.util3.EmptyUtils;
import app.util3.AppUtils;
import app.util3.FeedViewHelper;
import app.util3.ScreenUtils;
import app.util3.StringUtils;
import app.util3.ImageLoader;
import app.util3.UserManager;
import app.util3.NetworkUtils;
import app.util3.DateUtils;
import app.util3.ToastUtils;
import com.evvirel.iplaymtg.user.activity.HomePageActivity;
import com.evvirel.iplaymtg.user.bean.BadgeUrlJson;
import com.evvirel.iplaymtg.view.CircleImageView;
import com.evvirel.iplaymtg.view.likeAnimation.APngImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Every row uses one view type, and the header, banner, sort bar and dividers are shown or hidden
 * per position. Holders are recycled, so every branch of onBindViewHolder sets each of these views
 * explicitly rather than relying on the layout's defaults.
 */
public class ListArticleReviewItemAdapter extends RecyclerView.Adapter<ListArticleReviewItemAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Backing list. setComments stores the caller's list by reference rather than copying it, so
     * from then on the adapter and the caller share one list object.
     */
    private List<ArticleReviewListJson.NormalCommentsBean> comments = new ArrayList<>();
    private Context context;
    /**
     * Holds the hot and normal counts and the hot-score threshold. It is read on every bind, so
     * setReviewData must run before the first bind or those reads hit a null reference.
     */
    private ArticleReviewListJson reviewData;
    private LayoutInflater inflater;
    /**
     * Receives votes, flags, menu taps and opened details. Most click handlers call it without a
     * null check, so it must be set before rows can be tapped.
     */
    private ReviewActionListener actionListener;
    /**
     * Receives header "see all" taps. Tag 1 comes from the hot-comment header and tag 2 from the
     * all-comments header.
     */
    private SeeAllListener seeAllListener;
    /**
     * Screen width in pixels, read once. It caps the user-name width and sizes the cells of the
     * image grids.
     */
    private int screenWidth;
    /**
     * These display settings are read from preferences only in the constructor, so a changed
     * preference appears only in a new adapter instance.
     */
    private boolean nightMode = false;
    private boolean showArticleImage = false;
    private boolean showAdBanner;
    /**
     * Collects every comment taken out by removeCommentsFrom. It is only ever added to here, so it
     * keeps growing across calls.
     */
    private List<ArticleReviewListJson.NormalCommentsBean> removedComments = new ArrayList<>();
    /**
     * When true, the last row shows noDataText. It is changed through setHasMoreData.
     */
    private boolean hasMoreData = false;
    /**
     * Chooses which sort icon is highlighted and which label the header shows; the adapter itself
     * does not reorder comments.
     */
    private boolean sortDescending = true;
    private SharedPreferences prefs;
    /**
     * Scratch value, overwritten on each bind with the level title of that row's user.
     */
    private String creditsText;
    private Gson gson;
    /**
     * Scratch value holding the current row's text after line-break conversion. It is overwritten
     * on every bind, so it only means something inside one onBindViewHolder call.
     */
    private String contentText = "";
    /**
     * The first holder ever bound, kept so clearBannerContainer can empty its banner. After
     * recycling, this holder may be showing a row other than position 0.
     */
    private ViewHolder firstHolder;
    /**
     * Converts a user's credit count into the level title shown beside the name.
     */
    private LocalDataStore creditFormatter;

    /**
     * Glide request manager used for the badge border and the small badge images. Avatars and grid
     * images go through ImageLoader.loadWithDefault instead.
     */
    private RequestManager requestManager;

    /**
     * Reads settings from the private "iplaymtg" preferences. Night mode defaults to off, while
     * the ad banner and article images default to on. The screen width is measured once here as
     * well.
     */
    public ListArticleReviewItemAdapter(Context context, RequestManager requestManager, LocalDataStore creditFormatter) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.requestManager = requestManager;
        this.prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        screenWidth = ScreenUtils.getScreenWidth(context);
        int vipId = prefs.getInt("vipId", 0);
        nightMode = prefs.getBoolean("isNight", false);
        showAdBanner = prefs.getBoolean("xfad_show", true);
        showArticleImage = prefs.getBoolean("ShowArticleImg", true);
        gson = new Gson();
        Environment.getExternalStorageDirectory().getPath();
        this.creditFormatter = creditFormatter;
    }

    /**
     * Binding runs in a fixed order: header block, user info, vote state, content folding, quoted
     * replies, dividers, click handlers, last-row label and finally night colours. Night colours
     * come last so they override text colours set earlier, including the header link colour.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ArticleReviewListJson.NormalCommentsBean bean = comments.get(position);
        if(firstHolder == null){
            firstHolder = holder;
        }
        // On a 1080 px wide screen the name is capped at 540 px.
        holder.userNameText.setMaxWidth(screenWidth / 2);
        // Position 0 carries the header of whichever section comes first: the hot section when hot
        // comments exist, otherwise the all-comments section, otherwise no header at all.
        if (position == 0) {
            // With hot comments, the left title reads "hot (n)" and the right text becomes a bold
            // blue link "new (m)" that reports see-all tag 1. For example, 3 hot and 40 normal
            // comments give "(3)" and "(40)".
            if (reviewData.getHotCommentsCount() != 0) {
                holder.bannerContainer.setVisibility(View.GONE);
                holder.reviewTypeText.setVisibility(View.VISIBLE);
                holder.topLayout.setVisibility(View.VISIBLE);
                holder.reviewAllText.setVisibility(View.VISIBLE);
                holder.rightIcon.setVisibility(View.GONE);
                holder.sortLayout.setVisibility(View.GONE);
                holder.reviewAllText.setText(context.getResources().getString(R.string.examine_new_reply_topic) + "(" + reviewData.getNormalCommentsCount() + ")");
                holder.reviewTypeText.setText(context.getString(R.string.hot_reply_topic) + "(" + reviewData.getHotCommentsCount() + ")");
                holder.reviewAllText.setTextColor(context.getResources().getColor(R.color.color_1380f0));
                holder.reviewAllText.setTypeface(Typeface.DEFAULT_BOLD);
                holder.reviewAllText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                // The link style set just above is replaced by bindSortButtons whenever this
                // holder is later rebound as an all-comments header, so both styles must be set on
                // their own paths.
                bindSeeAllClick(holder, 1);
            } else if (reviewData.getNormalCommentsCount() != 0) {
                holder.bannerContainer.setVisibility(View.GONE);
                holder.reviewTypeText.setVisibility(View.VISIBLE);
                holder.topLayout.setVisibility(View.VISIBLE);
                holder.reviewTypeText.setText(R.string.all_reply_topic);
                holder.reviewAllText.setVisibility(View.VISIBLE);
                holder.rightIcon.setVisibility(View.GONE);
                holder.sortLayout.setVisibility(View.VISIBLE);
                bindSortButtons(holder);
                bindSeeAllClick(holder, 2);
            } else {
                // With neither count set, position 0 carries no header at all.
                holder.bannerContainer.setVisibility(View.GONE);
                holder.reviewTypeText.setVisibility(View.GONE);
                holder.topLayout.setVisibility(View.GONE);
                holder.reviewAllText.setVisibility(View.GONE);
                holder.rightIcon.setVisibility(View.GONE);
                holder.sortLayout.setVisibility(View.GONE);
            }
        } else {
            // Hot comments fill positions 0 to hotCount-1, so the first normal comment sits at
            // index hotCount. With 3 hot comments, position 3 carries the all-comments header.
            // Both counts must be nonzero for this header to appear.
            if (reviewData.getHotCommentsCount() != 0 && reviewData.getNormalCommentsCount() != 0 && position == reviewData.getHotCommentsCount()) {
                holder.reviewTypeText.setVisibility(View.VISIBLE);
                holder.topLayout.setVisibility(View.VISIBLE);
                holder.reviewTypeText.setText(R.string.all_reply_topic);
                holder.reviewAllText.setVisibility(View.VISIBLE);
                holder.rightIcon.setVisibility(View.GONE);
                holder.sortLayout.setVisibility(View.VISIBLE);
                // The banner container is hidden here only when the ad-banner setting is off;
                // otherwise it keeps whatever visibility the holder already had.
                if(!showAdBanner){
                    holder.bannerContainer.setVisibility(View.GONE);
                }
                bindSortButtons(holder);
                bindSeeAllClick(holder, 2);
            } else {
                // Every other row hides all header pieces, so a recycled header holder does not
                // leak its header into a plain row.
                holder.bannerContainer.setVisibility(View.GONE);
                holder.reviewTypeText.setVisibility(View.GONE);
                holder.topLayout.setVisibility(View.GONE);
                holder.reviewAllText.setVisibility(View.GONE);
                holder.rightIcon.setVisibility(View.GONE);
                holder.sortLayout.setVisibility(View.GONE);
            }
        }

        // The avatar URL is loaded only when the article-image setting is on or the device is on
        // Wi-Fi. Otherwise a bundled placeholder from the assets folder is shown.
        if (showArticleImage || NetworkUtils.isWifi(context)) {
            ImageLoader.loadWithDefault(holder.userAvatar, bean.getUser().getHead(), 10, R.drawable.noavatar);
        } else {
            ImageLoader.loadAssetImage(Glide.with(context), holder.userAvatar, "img/user/noavatar.jpg");
        }

        // Shows the level title derived from the user's credits in the slot beside the name.
        creditsText = creditFormatter.getLevelTitle(bean.getUser().getCredits());
        holder.userTimeText.setText(creditsText);
        holder.userImageBackground.setImageResource(R.drawable.nav_default_icon_bg);
        holder.userNameText.setText(bean.getUser().getUsername());
        // The badge field holds JSON that is parsed into a border image, a name colour and a badge
        // list. Without it, the default border is used, badges left from another row are removed
        // and the theme's name colour is applied.
        if (!TextUtils.isEmpty(bean.getUser().getBadge())) {
            BadgeUrlJson badgeBean = new Gson().fromJson(bean.getUser().getBadge(), BadgeUrlJson.class);
            bindUserBadge(holder, badgeBean, bean.getUser().getUsername());
        } else {
            holder.userImageBackground.setImageResource(R.drawable.nav_default_icon_bg);
            holder.badgesLayout.removeAllViews();
            if (nightMode) {
                holder.userNameText.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
            } else {
                holder.userNameText.setTextColor(context.getResources().getColor(R.color.color_4a));
            }
        }
        
        boolean liked = bean.isLiked();
        boolean hated = bean.isHated();
        // Hands this row's like and hate flags and counts to the shared helper, which draws the
        // vote area.
        FeedViewHelper.setFireWaterStateWithFlags(context, holder.likeHateLayout, holder.supportNumberText,holder.supportIcon, holder.hateIcon,
                holder.commentBottomDivider, liked, hated, bean.getComment().getLikes(), bean.getComment().getHates(), nightMode, false);

        // 估算正文行数，超过6行时折叠
        contentText = StringUtils.brToNewline(bean.getComment().getContent());
        // Estimates the number of wrapped lines. Each hard line counts width / available width +
        // 1, where the available width is the screen minus 30 dp. Because strCount is an int, the
        // compound assignment truncates the running sum. Example with 1000 px available and lines
        // of 2500 px and 300 px: (int)(0 + 3.5) = 3, then (int)(3 + 1.3) = 4. A blank line counts
        // as one.
        String[] contents = contentText.split("\\n");
        int strCount=0;
        for (String str : contents) {
            float width = measureTextWidth(holder.reviewContentText, str);
            float view_width = (float) ScreenUtils.getScreenWidth(context) - ScreenUtils.dip2px(context, 30);
            strCount += (width / view_width + 1);
        }
        // Folds the text to six lines behind a "more" bar unless the reader already expanded this
        // comment. The expanded flag lives on the bean, so it survives recycling and rebinds.
        if (strCount > 6 && !bean.isExpand()) {
            holder.seeMoreReviewLayout.setVisibility(View.VISIBLE);
            holder.reviewContentText.setMaxLines(6);
        } else {
            // Short or expanded text gets unlimited lines, which resets a holder that was folded
            // for another row.
            holder.reviewContentText.setMaxLines(Integer.MAX_VALUE);
            holder.seeMoreReviewLayout.setVisibility(View.GONE);
        }
        // The at-user data is a JSON array. When it parses to a non-empty list and the text is not
        // empty, the names become links; the stored login flag is passed along to the helper.
        if (!EmptyUtils.isEmptyText(bean.getComment().getAtUsers())){
            try {
                List<AtUserBean> users = gson.fromJson(bean.getComment().getAtUsers(), new TypeToken<List<AtUserBean>>() {}.getType());
                if (EmptyUtils.isEmptyList(users) || EmptyUtils.isEmptyText(contentText)) {
                    // Empty or missing text is shown as an empty string rather than left unset.
                    holder.reviewContentText.setText(EmptyUtils.isEmptyText(contentText) ? "" : contentText);
                } else {
                    AppUtils.setTextWithAtUsers(context, holder.reviewContentText,contentText, users, prefs.getBoolean("user_login_state", false), true);
                }
            } catch (Exception e) {
                // A parse failure falls back to the plain text, so a malformed at-user field never
                // leaves the text view stale.
                e.printStackTrace();
                holder.reviewContentText.setText(EmptyUtils.isEmptyText(contentText) ? "" : contentText);
            }
        } else {
            holder.reviewContentText.setText(EmptyUtils.isEmptyText(contentText) ? "" : contentText);
        }

        // Client codes 1, 2 and 3 have their own labels; any other value gets the default label.
        String clientStr = getClientName(bean.getComment().getClient());

        holder.userSendTimeText.setText(clientStr);
        // The created time is in seconds. The long literal forces long arithmetic, because a value
        // near 1.7 billion seconds times 1000 would overflow an int.
        holder.userTimeCreatedText.setText(DateUtils.formatTimeAgoShort(bean.getComment().getCreated() * 1000L));
        // At most three replies are quoted inline. Above three, the bottom bar appears, and both
        // of its texts show the total reply count, for example 7.
        if (bean.getComment().getReply() > 3) {
            holder.bottomLayout.setVisibility(View.VISIBLE);
            holder.seeMoreText.setText(context.getString(R.string.examine_other) + bean.getComment().getReply()+ context.getString(R.string.strio_reply));
            holder.seeMoreAltText.setText(context.getString(R.string.examine_other) + bean.getComment().getReply()+ context.getString(R.string.strio_reply));
        } else {
            holder.bottomLayout.setVisibility(View.GONE);
        }
        // The flag returned by bindReplies is applied only to rows in the hot block. Every other
        // row hides both dividers and the three hot-reply markers.
        int flag = bindReplies(holder, bean, 0, position);
        if (reviewData.getHotCommentsCount() != 0){
            if (position < reviewData.getHotCommentsCount()){
                setDividerVisibility(flag, holder);
            } else {
                setDividerVisibility(0, holder);
                hideWonderfulLabels(holder);
            }
        } else {
            setDividerVisibility(0, holder);
            hideWonderfulLabels(holder);
        }

        // 绑定item 监听事件
        bindItemListeners(holder, bean, position);
        // 显示无更多数据
        if (position == comments.size() - 1 && hasMoreData) {
            // Shown only on the last row while hasMoreData is true.
            holder.noDataText.setVisibility(View.VISIBLE);
        } else {
            holder.noDataText.setVisibility(View.GONE);
        }

        if (nightMode) {
            applyNightTheme(holder);
        }
    }

    /**
     * Hides the three markers that bindReplies shows beside qualifying hot replies.
     */
    private void hideWonderfulLabels(ViewHolder holder){
        holder.wonderfulOneLayout.setVisibility(View.GONE);
        holder.wonderfulTwoLayout.setVisibility(View.GONE);
        holder.wonderfulThreeLayout.setVisibility(View.GONE);
    }

    /**
     * Maps the client code to a label, starting from the default label. For example, 3 gives the
     * Android label, while 0 or 7 keep the default.
     */
    private String getClientName(int client) {
        String name = context.getString(R.string.from_pc);
        if (client == 1) {
            name = context.getString(R.string.from_wb);
        } else if (client == 2) {
            name = context.getString(R.string.from_iphone);
        } else if (client == 3) {
            name = context.getString(R.string.from_android);
        }
        return name;
    }

    /**
     * Opens the detail screen of the reply's parent comment, identified by getSuperId(). The reply
     * slot (1 to 3) is added as "clickpos" only when the reply's visible flag is 1. Afterwards it
     * tells actionListener which comment row was opened, if a listener is set.
     */
    private void openReplyDetailFromText(ArticleReviewListJson.Reply1Bean reply, int rectionIndex, int commentPosition, Object o) throws Throwable {
        Intent i = new Intent(context, ArticleReviewDetailActivity.class);
        if (reply.getVisible() == 1){
            i.putExtra("clickpos", rectionIndex);
        }
        i.putExtra("commentId", reply.getSuperId());
        context.startActivity(i);
        if(null != actionListener){
            actionListener.onDetailOpened(commentPosition);
        }
    }

    /**
     * Behaves like openReplyDetailFromText but is registered on the quote block instead of the
     * text.
     */
    private void openReplyDetail(ArticleReviewListJson.Reply1Bean reply, int rectionIndex, int commentPosition, Object o) throws Throwable {
        Intent i = new Intent(context, ArticleReviewDetailActivity.class);
        if (reply.getVisible() == 1){
            i.putExtra("clickpos", rectionIndex);
        }
        i.putExtra("commentId", reply.getSuperId());
        context.startActivity(i);
        if(null != actionListener){
            actionListener.onDetailOpened(commentPosition);
        }
    }

    /**
     * Every position inflates the same layout without attaching it, because RecyclerView adds the
     * view itself.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_article_review_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Caches every view of the comment card, including header, quote, image-grid, vote and divider
     * views, so binding does not look them up again.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView userImageBackground;
        private CircleImageView userAvatar;
        private TextView userNameText;
        private LinearLayout badgesLayout;
        private TextView userTimeText;
        private RelativeLayout bottomLayout;
        private TextView reviewContentText;

        private LinearLayout remarkLayout;
        private TextView userSendTimeText;
        private RelativeLayout reviewItemLayout;
        private TextView reviewTypeText;
        private TextView reviewAllText;
        private ImageView rightIcon;
        private LinearLayout sortLayout;
        private ImageView sortUpIcon;
        private ImageView sortDownIcon;
        private LinearLayout topLayout;
        private LinearLayout quoteLayout;
        private LinearLayout replyOneLayout;
        private TextView replyOneText;
        private ImageView replyOneArrow;
        private LinearLayout replyTwoLayout;
        private TextView replyTwoText;
        private ImageView replyTwoArrow;
        private LinearLayout replyThreeLayout;
        private TextView replyThreeText;
        private ImageView replyThreeArrow;
        private LinearLayout replyFourLayout;
        private LinearLayout replyOnePhotoLayout;
        private LinearLayout replyTwoPhotoLayout;
        private LinearLayout replyThreePhotoLayout;
        private LinearLayout replyFourPhotoLayout;
        private ImageView commentMenuIcon;
        private LinearLayout bottomLayout1;
        private LinearLayout commentLayout;
        private LinearLayout supportLayout;
        private LinearLayout likeHateLayout;
        private View commentBottomDivider;
        private ImageView supportIcon;
        private TextView supportNumberText;
        private ImageView hateIcon;
        private ViewGroup bannerContainer;

        private View dividerZero;
        private View dividerOne;
        private View dividerTwo;
        private TextView seeMoreText;
        private TextView seeMoreAltText;
        private LinearLayout seeMoreReviewLayout;
        private ImageView seeAllIcon;
        private TextView userTimeCreatedText;
        private TextView noDataText;
        private TextView hateNumberText;
        private TextView hateNumberOneText;
        private TextView hateNumberTwoText;
        private TextView hateNumberThreeText;
        private TextView likeNumberOneText;
        private TextView likeNumberTwoText;
        private TextView likeNumberThreeText;
        private LinearLayout userCommentLayout;

        private LinearLayout wonderfulOneLayout;
        private LinearLayout wonderfulTwoLayout;
        private LinearLayout wonderfulThreeLayout;
        private LinearLayout commentLayoutOne;
        /**
         * Views without a field (apngIv, rll_lv and the like and hate side texts) are looked up
         * but kept only as locals. The seven like and hate count texts start hidden when the
         * holder is created.
         */
        public ViewHolder(View v) {
            super(v);
            APngImageView apngIv = v.findViewById(R.id.apngIv);
            commentBottomDivider = v.findViewById(R.id.comment_bottom_dv);
            likeHateLayout = v.findViewById(R.id.like_and_hate_ll);
            RelativeLayout rll_lv =  v.findViewById(R.id.rll_lv);
            bannerContainer = v.findViewById(R.id.bannerContainer);
            reviewItemLayout = v.findViewById(R.id.review_item_rl);
            reviewTypeText = v.findViewById(R.id.review_type);
            reviewAllText = v.findViewById(R.id.review_all);
            rightIcon = v.findViewById(R.id.right_iv);
            sortLayout = v.findViewById(R.id.llSort);
            sortUpIcon = v.findViewById(R.id.ivSortUp);
            sortDownIcon = v.findViewById(R.id.ivSortDown);

            userImageBackground = v.findViewById(R.id.user_img_bg);
            userAvatar = v.findViewById(R.id.user_img);
            userNameText = v.findViewById(R.id.user_name);
            badgesLayout = v.findViewById(R.id.badges_ll);
            bottomLayout1 = v.findViewById(R.id.bottom_ll1);
            userTimeText = v.findViewById(R.id.user_time);
            bottomLayout = v.findViewById(R.id.bottom_rl);
            reviewContentText = v.findViewById(R.id.article_review);
            remarkLayout = v.findViewById(R.id.rl4);

            topLayout = v.findViewById(R.id.top_ll);
            quoteLayout = v.findViewById(R.id.article_review_quote);
            replyOneLayout = v.findViewById(R.id.reply_one);
            replyOneText = v.findViewById(R.id.article_review_quote_msg);
            replyOneArrow = v.findViewById(R.id.post_quote_updown);
            replyOnePhotoLayout = v.findViewById(R.id.photo_ll_one);
            replyTwoLayout = v.findViewById(R.id.reply_two);
            replyTwoText = v.findViewById(R.id.article_review_quote_msg_two);
            replyTwoArrow = v.findViewById(R.id.post_quote_updown_two);
            replyTwoPhotoLayout = v.findViewById(R.id.photo_ll_two);
            replyThreeLayout = v.findViewById(R.id.reply_three);
            replyThreeText = v.findViewById(R.id.article_review_quote_msg_three);
            replyThreeArrow = v.findViewById(R.id.post_quote_updown_three);
            replyThreePhotoLayout = v.findViewById(R.id.photo_ll_three);
            replyFourLayout = v.findViewById(R.id.reply_four);
            replyFourPhotoLayout = v.findViewById(R.id.photo_ll_four);
            commentMenuIcon = v.findViewById(R.id.comment_menu);
            userSendTimeText = v.findViewById(R.id.user_send_time);
            commentLayout = v.findViewById(R.id.rl);
            hateIcon = v.findViewById(R.id.article_review_support_hate);
            hateNumberText = v.findViewById(R.id.article_review_hate_number);
            supportLayout = v.findViewById(R.id.rll);
            supportIcon = v.findViewById(R.id.article_review_support);
            seeAllIcon = v.findViewById(R.id.see_all_icon);
            supportNumberText = v.findViewById(R.id.article_review_support_number);
            dividerZero = v.findViewById(R.id.dv0);
            dividerOne = v.findViewById(R.id.dv_one);
            dividerTwo = v.findViewById(R.id.dv_two);
            seeMoreText = v.findViewById(R.id.see_more);
            seeMoreAltText = v.findViewById(R.id.see_more1);
            seeMoreReviewLayout = v.findViewById(R.id.see_more_review);
            userTimeCreatedText = v.findViewById(R.id.user_time_created);
            noDataText = v.findViewById(R.id.no_data_more);
            hateNumberOneText = v.findViewById(R.id.hate_number_one);
            hateNumberTwoText = v.findViewById(R.id.hate_number_two);
            hateNumberThreeText = v.findViewById(R.id.hate_number_three);
            likeNumberOneText = v.findViewById(R.id.like_number_one);
            likeNumberTwoText = v.findViewById(R.id.like_number_two);
            likeNumberThreeText = v.findViewById(R.id.like_number_three);
            userCommentLayout = v.findViewById(R.id.user_comment_ll);

            wonderfulOneLayout = v.findViewById(R.id.wonderful_one);
            wonderfulTwoLayout = v.findViewById(R.id.wonderful_two);
            wonderfulThreeLayout = v.findViewById(R.id.wonderful_three);
            TextView likeRightText = v.findViewById(R.id.like_right);
            TextView hateRightText = v.findViewById(R.id.hate_right);
            TextView likeLeftText = v.findViewById(R.id.like_left);
            TextView hateLeftText = v.findViewById(R.id.hate_left);
            commentLayoutOne = v.findViewById(R.id.commentLlayOne);
            hateNumberText.setVisibility(View.GONE);
            hateNumberOneText.setVisibility(View.GONE);
            hateNumberTwoText.setVisibility(View.GONE);
            hateNumberThreeText.setVisibility(View.GONE);
            likeNumberOneText.setVisibility(View.GONE);
            likeNumberTwoText.setVisibility(View.GONE);
            likeNumberThreeText.setVisibility(View.GONE);
        }
    }

    /**
     * Does not notify the adapter; the new counts take effect at the next bind.
     */
    public void setReviewData(ArticleReviewListJson reviewData) {
        this.reviewData = reviewData;
    }

    /**
     * Copies every item at index or later into removedComments, then removes from the list every
     * element equal to any collected item, including items collected in earlier calls. An index of
     * 0 or below empties the list, and an index at or past the size changes nothing. The adapter
     * is not notified, so the caller must refresh.
     */
    public void removeCommentsFrom(int index) {
        int size = comments.size();
        for (int i = 0; i < size; i++) {
            if (i >= index)
                removedComments.add(comments.get(i));
        }
        comments.removeAll(removedComments);
    }

    /**
     * With clean set to true, the list currently held is emptied first; that list is the one
     * passed in by the previous call, so that caller's list object is cleared as well. The new
     * list is then stored by reference and every row is rebound.
     */
    public void setComments(List<ArticleReviewListJson.NormalCommentsBean> list, boolean clean) {
        if (clean)
            comments.clear();
        comments = list;
        notifyDataSetChanged();
    }

    /**
     * Marks the comment at a valid position as deleted. Its text becomes the "deleted" string, its
     * image list is cleared so no grid is drawn, and visible is set to 0; then every row is
     * rebound.
     */
    public void markCommentDeleted(int position) {
        comments.get(position).getComment().setContent(context.getString(R.string.this_comment_delete));
        comments.get(position).getComment().setRemark("");
        comments.get(position).getComment().setVisible(0);
        notifyDataSetChanged();
    }

    /**
     * The three cases leave at most one of liked and hated true. Cancel clears both, like sets
     * only liked, and otherwise only hated is set.
     */
    public void updateLikeState(int position, boolean isLike, boolean cancel) {
        if (cancel) {
            comments.get(position).setLiked(false);
            comments.get(position).setHated(false);
        } else if (isLike) {
            comments.get(position).setLiked(true);
            comments.get(position).setHated(false);
        } else {
            comments.get(position).setHated(true);
            comments.get(position).setLiked(false);
        }
        notifyDataSetChanged();
    }

    /**
     * With forceUpdate, the flag is stored without a refresh. Otherwise only a change from false
     * to true is stored and triggers a rebind; a request to turn the flag off is ignored.
     */
    public void setHasMoreData(boolean hasMoreData, boolean forceUpdate) {
        if (forceUpdate) {
            this.hasMoreData = hasMoreData;
        } else if (!this.hasMoreData && hasMoreData) {
            this.hasMoreData = hasMoreData;
            notifyDataSetChanged();
        }
    }

    public void setHeaderClickListener(HeaderClickListener listener) {
    }

    public void setSeeAllListener(SeeAllListener listener) {
        this.seeAllListener = listener;
    }

    /**
     * Does nothing in day mode. In night mode it recolours the header, quotes, dividers, texts and
     * bottom bar of one holder.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void applyNightTheme(ViewHolder holder) {
        if (nightMode) {
            holder.quoteLayout.setBackgroundResource(R.drawable.rect_525252_night);
            holder.topLayout.setBackgroundColor(context.getResources().getColor(R.color.color_525252));
            holder.reviewAllText.setTextColor(context.getResources().getColor(R.color.new_app_back_color));
            holder.reviewTypeText.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
            holder.seeAllIcon.setImageResource(R.drawable.arrow_right_night);
            holder.userTimeCreatedText.setTextColor(context.getResources().getColor(R.color.night_edit_bg_color));
            holder.reviewItemLayout.setBackgroundColor(context.getResources().getColor(R.color.color_4a));
            holder.commentMenuIcon.setImageResource(R.drawable.forum_func_more_night);
            holder.dividerZero.setBackgroundColor(context.getResources().getColor(R.color.color_525252));
            holder.reviewContentText.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
            holder.replyOneText.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
            holder.replyTwoText.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
            holder.replyThreeText.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
            holder.userSendTimeText.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
            holder.seeMoreText.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
            holder.seeMoreAltText.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
            holder.dividerOne.setBackgroundColor(context.getResources().getColor(R.color.color_646464));
            holder.dividerTwo.setBackgroundColor(context.getResources().getColor(R.color.color_646464));
            holder.hateNumberOneText.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
            holder.hateNumberTwoText.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
            holder.hateNumberThreeText.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
            holder.likeNumberOneText.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
            holder.likeNumberTwoText.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
            holder.likeNumberThreeText.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
            holder.bottomLayout1.setBackgroundResource(R.drawable.layout_selector_img_word_night);
            holder.commentLayoutOne.setBackgroundResource(R.drawable.solid_323232_15);
        }
    }

    /**
     * Headers are drawn inside comment rows, so the count equals the number of comments, with no
     * extra header items.
     */
    @Override
    public int getItemCount() {
        return comments.size();
    }

    /**
     * Any exception thrown by notifyItemChanged is printed and dropped instead of reaching the
     * caller.
     */
    public void refreshItem(int index) {
        try {
            notifyItemChanged(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders up to three quoted replies and the comment's own image grid, and returns which
     * divider the caller should show. A reply counts as hot only when its row is in the hot block,
     * its hot score exceeds getHotNumber() and its likes exceed its hates. For example, with a
     * threshold of 10, a reply with hot 12, likes 5 and hates 2 at position 0 of 3 hot rows
     * qualifies. The tagPos argument is not read.
     */
    public int bindReplies(final ViewHolder holder, final ArticleReviewListJson.NormalCommentsBean bean, int tagPos, int commentPosition) {
        int hotReplyOneCount = 0;
        int hotReplyTwoCount = 0;
        // Both branches render the quote and its image grid. They differ only in the hot marker
        // and in setting hotReplyOneCount.
        if (bean.getReply1() != null) {
            // A hot score equal to the threshold does not qualify, and neither do equal likes and
            // hates.
            if (commentPosition < reviewData.getHotCommentsCount() && bean.getReply1().getHot() > reviewData.getHotNumber() && bean.getReply1().getLikes() > bean.getReply1().getHates()) {
                hotReplyOneCount = 1;
                holder.wonderfulOneLayout.setVisibility(View.VISIBLE);
                holder.replyOneLayout.setVisibility(View.VISIBLE);
                holder.quoteLayout.setVisibility(View.VISIBLE);
                bindReplyQuote(holder, holder.replyOneText, bean.getReply1(), holder.replyOneArrow, 1, commentPosition);
                holder.replyOnePhotoLayout.removeAllViews();
                // An image list counts as present only when it is non-null and non-empty.
                if (bean.getReply1().getRemark() != null && !bean.getReply1().getRemark().equals("")) {
                    holder.replyOnePhotoLayout.setVisibility(View.VISIBLE);
                    holder.replyOnePhotoLayout.removeAllViews();
                    addImageGrid(holder.replyOnePhotoLayout, bean.getReply1().getRemark(), true, 1, bean.getReply1().getSuperId());
                } else {
                    holder.replyOnePhotoLayout.setVisibility(View.GONE);
                }
            } else {
                holder.wonderfulOneLayout.setVisibility(View.GONE);
                holder.replyOneLayout.setVisibility(View.VISIBLE);
                holder.quoteLayout.setVisibility(View.VISIBLE);
                bindReplyQuote(holder, holder.replyOneText, bean.getReply1(), holder.replyOneArrow, 1, commentPosition);
                holder.replyOnePhotoLayout.removeAllViews();
                if (bean.getReply1().getRemark() != null && !bean.getReply1().getRemark().equals("")) {
                    holder.replyOnePhotoLayout.setVisibility(View.VISIBLE);
                    holder.replyOnePhotoLayout.removeAllViews();
                    addImageGrid(holder.replyOnePhotoLayout, bean.getReply1().getRemark(), true, 1, bean.getReply1().getSuperId());
                } else {
                    holder.replyOnePhotoLayout.setVisibility(View.GONE);
                }
            }
        } else {
            // Without a first reply, the whole quote block is hidden, along with its images and
            // marker.
            holder.wonderfulOneLayout.setVisibility(View.GONE);
            holder.replyOneLayout.setVisibility(View.GONE);
            holder.quoteLayout.setVisibility(View.GONE);
            holder.replyOnePhotoLayout.setVisibility(View.GONE);
        }
        // The second and third replies are drawn inside the quote block that the first reply's
        // branch made visible.
        if (bean.getReply2() != null) {
            if (commentPosition < reviewData.getHotCommentsCount() && bean.getReply2().getHot() > reviewData.getHotNumber() && bean.getReply2().getLikes() > bean.getReply2().getHates()) {
                // A value of 2 records that reply 2 is hot, which later selects the second
                // divider.
                hotReplyTwoCount = 2;
                holder.wonderfulTwoLayout.setVisibility(View.VISIBLE);
                holder.replyTwoLayout.setVisibility(View.VISIBLE);
                bindReplyQuote(holder, holder.replyTwoText, bean.getReply2(), holder.replyTwoArrow, 2, commentPosition);
                holder.replyTwoPhotoLayout.removeAllViews();
                if (bean.getReply2().getRemark() != null && !bean.getReply2().getRemark().equals("")) {
                    holder.replyTwoPhotoLayout.setVisibility(View.VISIBLE);
                    holder.replyTwoPhotoLayout.removeAllViews();
                    addImageGrid(holder.replyTwoPhotoLayout, bean.getReply2().getRemark(), true, 2, bean.getReply2().getSuperId());
                } else {
                    holder.replyTwoPhotoLayout.setVisibility(View.GONE);
                }
            } else {
                // Stores 1 when reply 1 was hot and reply 2 is not, else 0. Altogether: 2 if reply
                // 2 is hot, 1 if only reply 1 is hot, 0 otherwise, and also 0 when reply 2 is
                // absent.
                hotReplyTwoCount = hotReplyOneCount == 1 ? 1 : 0;
                holder.wonderfulTwoLayout.setVisibility(View.GONE);
                holder.replyTwoLayout.setVisibility(View.VISIBLE);
                bindReplyQuote(holder, holder.replyTwoText, bean.getReply2(), holder.replyTwoArrow, 2, commentPosition);
                holder.replyTwoPhotoLayout.removeAllViews();
                if (bean.getReply2().getRemark() != null && !bean.getReply2().getRemark().equals("")) {
                    holder.replyTwoPhotoLayout.setVisibility(View.VISIBLE);
                    holder.replyTwoPhotoLayout.removeAllViews();
                    addImageGrid(holder.replyTwoPhotoLayout, bean.getReply2().getRemark(), true, 2, bean.getReply2().getSuperId());
                } else {
                    holder.replyTwoPhotoLayout.setVisibility(View.GONE);
                }
            }
        } else {
            holder.wonderfulTwoLayout.setVisibility(View.GONE);
            holder.replyTwoLayout.setVisibility(View.GONE);
            holder.replyTwoPhotoLayout.setVisibility(View.GONE);
        }
        // Outcomes for flag: a hot reply 3 gives 0. A plain reply 3 passes hotReplyTwoCount
        // through. A missing reply 3 gives 1 only when reply 1 was hot and reply 2 was plain.
        // Traces: hot, plain, plain gives 1 (first divider); plain, hot, plain gives 2 (second
        // divider).
        int flag = 0;
        if (bean.getReply3() != null) {
            if (commentPosition < reviewData.getHotCommentsCount() && bean.getReply3().getHot() > reviewData.getHotNumber() && bean.getReply3().getLikes() > bean.getReply3().getHates()) {
                flag = 0;
                holder.wonderfulThreeLayout.setVisibility(View.VISIBLE);
                holder.replyThreeLayout.setVisibility(View.VISIBLE);
                bindReplyQuote(holder, holder.replyThreeText, bean.getReply3(), holder.replyThreeArrow, 3, commentPosition);
                holder.replyThreePhotoLayout.removeAllViews();
                if (bean.getReply3().getRemark() != null && !bean.getReply3().getRemark().equals("")) {
                    holder.replyThreePhotoLayout.setVisibility(View.VISIBLE);
                    addImageGrid(holder.replyThreePhotoLayout, bean.getReply3().getRemark(), true, 3, bean.getReply3().getSuperId());
                } else {
                    holder.replyThreePhotoLayout.setVisibility(View.GONE);
                }
            } else {
                // Evaluates to hotReplyTwoCount itself, since that value is always 0, 1 or 2.
                flag = hotReplyTwoCount == 2 ? 2 : hotReplyTwoCount == 1 ? 1 : 0;
                holder.wonderfulThreeLayout.setVisibility(View.GONE);
                holder.replyThreeLayout.setVisibility(View.VISIBLE);
                bindReplyQuote(holder, holder.replyThreeText, bean.getReply3(), holder.replyThreeArrow, 3, commentPosition);
                holder.replyThreePhotoLayout.removeAllViews();
                if (!TextUtils.isEmpty(bean.getReply3().getRemark())) {
                    holder.replyThreePhotoLayout.setVisibility(View.VISIBLE);
                    addImageGrid(holder.replyThreePhotoLayout, bean.getReply3().getRemark(), true, 3, bean.getReply3().getSuperId());
                } else {
                    holder.replyThreePhotoLayout.setVisibility(View.GONE);
                }
            }
        } else {
            // hotReplyTwoCount is 1 only when reply 2 exists, so this is 1 exactly when reply 1
            // was hot and reply 2 plain.
            flag = (hotReplyTwoCount == 1 && bean.getReply2() != null) ? 1 : 0;
            holder.wonderfulThreeLayout.setVisibility(View.GONE);
            holder.replyThreeLayout.setVisibility(View.GONE);
            holder.replyThreePhotoLayout.setVisibility(View.GONE);
        }
        // The fourth reply slot and its images are hidden on every bind.
        holder.replyFourLayout.setVisibility(View.GONE);
        holder.replyFourPhotoLayout.setVisibility(View.GONE);
        // Views are cleared before refilling, so recycled holders do not pile up images from
        // earlier rows. The comment's own grid uses the wider-margin layout (false) and index 0.
        holder.remarkLayout.removeAllViews();
        if (!TextUtils.isEmpty(bean.getComment().getRemark())) {
            holder.remarkLayout.setVisibility(View.VISIBLE);
            addImageGrid(holder.remarkLayout, bean.getComment().getRemark(), false, 0, 0);
        } else {
            holder.remarkLayout.setVisibility(View.GONE);
        }

        return flag;
    }

    /**
     * A flag of 1 shows the first divider, 2 shows the second, and any other value hides both.
     */
    private void setDividerVisibility(int flag, ViewHolder holder){
        if (flag == 1) {
            holder.dividerOne.setVisibility(View.VISIBLE);
            holder.dividerTwo.setVisibility(View.GONE);
        } else if (flag == 2) {
            holder.dividerOne.setVisibility(View.GONE);
            holder.dividerTwo.setVisibility(View.VISIBLE);
        } else {
            holder.dividerOne.setVisibility(View.GONE);
            holder.dividerTwo.setVisibility(View.GONE);
        }

    }

    /**
     * Runs on every bind and replaces the listeners from the previous bind. Each handler therefore
     * captures the bean and position of the row being shown now; if the list changes without a
     * rebind, the captured position is stale.
     */
    private void bindItemListeners(ViewHolder holder, ArticleReviewListJson.NormalCommentsBean bean, int commentPosition){
        // 查看"更多"
        holder.seeMoreReviewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unfolding shows all lines and hides the bar. Setting the bean's expanded flag
                // keeps the next bind of this comment from folding it again.
                holder.reviewContentText.setMaxLines(Integer.MAX_VALUE);
                holder.seeMoreReviewLayout.setVisibility(View.GONE);
                bean.setExpand(true);
            }
        });

        // 长按复制
        holder.reviewContentText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (view instanceof TextView) {
                    ((TextView) view).setHighlightColor(context.getResources().getColor(R.color.red));  //添加点击后的背景色
                }
                // Copies the displayed text, which may already contain at-user links, as plain
                // characters.
                AppUtils.copyToClipboardLegacy(context, holder.reviewContentText.getText().toString());
                ToastUtils.show(context, context.getString(R.string.word_has_copy));
                ((TextView) view).setHighlightColor(context.getResources().getColor(R.color.color_22000000));  //添加点击后的背景色

                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
        // 查看个人主页
        holder.userAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // User ids of zero or below cannot be opened, so a toast is shown instead.
                if (bean.getUser().getId() <= 0) {
                    ToastUtils.show(context, context.getString(R.string.user_has_be_catch));
                    return;
                }
                openUserHomePage(bean.getUser().getId());
            }
        });
        // 查看个人主页
        holder.userNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bean.getUser().getId() <= 0) {
                    ToastUtils.show(context, context.getString(R.string.user_has_be_catch));
                    return;
                }
                openUserHomePage(bean.getUser().getId());
            }
        });
        // A tap on this area reports a vote with up set to false and tags supportIcon with the
        // position as a string.
        holder.commentLayout.setOnClickListener(view -> onCommentLikeClick(bean, commentPosition, holder, view));

        // 点击支持
        holder.supportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports an up vote and tags commentLayout with the position as a string.
                actionListener.onCommentVote(bean.getComment().getId(), true, bean, commentPosition);
                holder.commentLayout.setTag(commentPosition + "");
            }
        });

        // 点击回复
        holder.userCommentLayout.setOnClickListener(view -> onCommentFlagClick(commentPosition, bean, view));

        // The bottom bar and bottomLayout1 both open the detail screen for this comment's id.
        AppUtils.subscribeThrottledClick(holder.bottomLayout, o -> openCommentDetail(bean, o));

        AppUtils.subscribeThrottledClick(holder.bottomLayout1, o -> openCommentDetailFromBottom(bean, o));

        // 下拉菜单
        holder.commentMenuIcon.setOnClickListener(view -> onCommentMenuClick(commentPosition, bean, view));

        // 跳转查看当前回复
        AppUtils.subscribeThrottledClick(holder.reviewContentText, o -> openRepliesDetail(bean, o));

        // 点赞
        holder.supportIcon.setOnClickListener(view -> onCommentSupportClick(bean, commentPosition, view));

        holder.supportNumberText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The support count triggers the same up-vote report as the support area, without
                // tagging any view.
                actionListener.onCommentVote(bean.getComment().getId(), true, bean, commentPosition);
            }
        });
    }

    /**
     * Lays out a remark's images three per row. With false (the comment's own images), cells are
     * (screenWidth - 60 dp) / 3 square and rows get 15 dp side margins. With true (quoted
     * replies), cells are (screenWidth - 66 dp) / 3. Example at 1080 px with 3 px per dp: 900 / 3
     * = 300 px cells for comments and 882 / 3 = 294 px for replies.
     */
    private void addImageGrid(LinearLayout rl, String remark, boolean forCreditBackground, int index, int commentId) {
        final String[] imageUrls = splitImageUrls(remark);
        // One params object is shared by every row of this grid; its side margins are set only on
        // the false path, so reply rows keep zero margins.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams params = null;
        ImageView imgLt = null;
        LinearLayout linearLayout = null;
        String imgUrl = null;
        for (int i = 0; i < imageUrls.length; i++) {
            // Every third image, starting at index 0, opens a new horizontal row, which is added
            // to the container at once.
            if (i % 3 == 0) {
                linearLayout = new LinearLayout(context);
                if (!forCreditBackground) {
                    int threeWidth = (screenWidth - ScreenUtils.dip2px(context, 60)) / 3;
                    layoutParams.setMargins(ScreenUtils.dip2px(context, 15), 0, ScreenUtils.dip2px(context, 15), 0);
                    params = new LinearLayout.LayoutParams((screenWidth - ScreenUtils.dip2px(context, 60)) / 3, (screenWidth - ScreenUtils.dip2px(context, 60)) / 3);
                    params.setMargins(ScreenUtils.dip2px(context, 0), ScreenUtils.dip2px(context, 3), ScreenUtils.dip2px(context, 0), ScreenUtils.dip2px(context, 3));
                } else {
                    int threeWidth = (screenWidth - ScreenUtils.dip2px(context, 66)) / 3;
                    params = new LinearLayout.LayoutParams((screenWidth - ScreenUtils.dip2px(context, 66)) / 3, (screenWidth - ScreenUtils.dip2px(context, 66)) / 3);
                    params.setMargins(ScreenUtils.dip2px(context, 0), ScreenUtils.dip2px(context, 3), ScreenUtils.dip2px(context, 0), ScreenUtils.dip2px(context, 3));
                }
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setLayoutParams(layoutParams);
                rl.addView(linearLayout);
                imgUrl = imageUrls[i];

                imgLt = (ImageView) inflater.inflate(R.layout.one_image_view, null);
                imgLt.setLayoutParams(params);
                imgLt.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imgLt.setTag(i);
            }
            // The middle cell of each row gets horizontal margins, 15 dp on each side for comments
            // and 8 dp for replies. These margins space it from its two neighbours, while the
            // outer cells have none.
            if (i % 3 == 1) {
                if (!forCreditBackground) {
                    int threeWidth = (screenWidth - ScreenUtils.dip2px(context, 60)) / 3;
                    layoutParams.setMargins(ScreenUtils.dip2px(context, 15), 0, ScreenUtils.dip2px(context, 15), 0);
                    params = new LinearLayout.LayoutParams((screenWidth - ScreenUtils.dip2px(context, 60)) / 3, (screenWidth - ScreenUtils.dip2px(context, 60)) / 3);
                    params.setMargins(ScreenUtils.dip2px(context, 15), ScreenUtils.dip2px(context, 3), ScreenUtils.dip2px(context, 15), ScreenUtils.dip2px(context, 3));
                } else {
                    int threeWidth = (screenWidth - ScreenUtils.dip2px(context, 66)) / 3;
                    params = new LinearLayout.LayoutParams((screenWidth - ScreenUtils.dip2px(context, 66)) / 3, (screenWidth - ScreenUtils.dip2px(context, 66)) / 3);
                    params.setMargins(ScreenUtils.dip2px(context, 8), ScreenUtils.dip2px(context, 3), ScreenUtils.dip2px(context, 8), ScreenUtils.dip2px(context, 3));
                }
                imgUrl = imageUrls[i];
                imgLt = (ImageView) inflater.inflate(R.layout.one_image_view, null);
                imgLt.setLayoutParams(params);
                imgLt.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imgLt.setTag(i);
            }
            if (i % 3 == 2) {
                if (!forCreditBackground) {
                    int threeWidth = (screenWidth - ScreenUtils.dip2px(context, 60)) / 3;
                    layoutParams.setMargins(ScreenUtils.dip2px(context, 15), 0, ScreenUtils.dip2px(context, 15), 0);
                    params = new LinearLayout.LayoutParams((screenWidth - ScreenUtils.dip2px(context, 60)) / 3, (screenWidth - ScreenUtils.dip2px(context, 60)) / 3);
                    params.setMargins(ScreenUtils.dip2px(context, 0), ScreenUtils.dip2px(context, 3), ScreenUtils.dip2px(context, 0), ScreenUtils.dip2px(context, 3));
                } else {
                    int threeWidth = (screenWidth - ScreenUtils.dip2px(context, 66)) / 3;
                    params = new LinearLayout.LayoutParams((screenWidth - ScreenUtils.dip2px(context, 66)) / 3, (screenWidth - ScreenUtils.dip2px(context, 66)) / 3);
                    params.setMargins(ScreenUtils.dip2px(context, 0), ScreenUtils.dip2px(context, 3), ScreenUtils.dip2px(context, 0), ScreenUtils.dip2px(context, 3));
                }
                imgUrl = imageUrls[i];
                imgLt = (ImageView) inflater.inflate(R.layout.one_image_view, null);
                imgLt.setLayoutParams(params);
                imgLt.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imgLt.setTag(i);
            }
            if (imgLt != null) {
                // A name without "http" is treated as a bundled expression image under
                // assets/img/expression. A web URL has its "_tn." marker removed, so a_tn.jpg
                // becomes a.jpg.
                if (!imgUrl.contains("http")) {
                    String exp = "img/expression/" + imgUrl;
                    imgUrl = "file:///android_asset/" + exp;
                } else {
                    imgUrl = imgUrl.replace("_tn.", ".");
                }
                // When article images are off and the device is not on Wi-Fi, each cell shows a
                // bundled placeholder instead of the real image.
                if (showArticleImage || NetworkUtils.isWifi(context)) {
                    ImageLoader.loadWithDefault(imgLt, imgUrl, 15, ImageLoader.loadingIconRes(nightMode));
                } else {
                    imgUrl = "file:///android_asset/img/article/nav_review_default_img.png";
                    ImageLoader.loadWithDefault(imgLt, imgUrl, 15, ImageLoader.loadingIconRes(nightMode));
                }

                // Copies the loop index into a local because the listener may only capture
                // effectively final values. It is the tapped image's index across the whole grid,
                // not within its row.
                int finalI = i;
                imgLt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Prefixes bare names with the expression folder in the shared array
                        // itself. The "expression" check stops a second tap from adding the prefix
                        // twice.
                        for (int j=0; j<imageUrls.length; j++){
                            if (imageUrls[j].indexOf("http") < 0 && imageUrls[j].indexOf("expression") < 0) {
                                imageUrls[j] = "img/expression/" + imageUrls[j];
                            }
                        }
                        AppUtils.openArticleImages(context, view, finalI, imageUrls, 1, null);
                    }
                });


                // Adds the cell to the row opened at the last index divisible by three.
                linearLayout.addView(imgLt);
            }
        }
    }

    /**
     * Applies a parsed badge to the row. It loads the border image, sets the name colour from the
     * badge, and fills the badge strip. A missing border or colour falls back to the default
     * border and the theme colour.
     */
    private void bindUserBadge(final ViewHolder holder, BadgeUrlJson badgeBean, String username) {
        if (!EmptyUtils.isNull(badgeBean) && !EmptyUtils.isEmptyText(badgeBean.getBorder())) {
            ImageLoader.loadImage(requestManager, holder.userImageBackground, badgeBean.getBorder(), R.drawable.nav_default_icon_bg);
        } else {
            holder.userImageBackground.setImageResource(R.drawable.nav_default_icon_bg);
        }
        if (!EmptyUtils.isNull(badgeBean) && !TextUtils.isEmpty(badgeBean.getColor())) {
            // An unknown colour string makes Color.parseColor throw IllegalArgumentException,
            // which falls back to the theme's name colour.
            try {
                holder.userNameText.setTextColor(Color.parseColor(badgeBean.getColor()));
            } catch (IllegalArgumentException e) {
                holder.userNameText.setTextColor(context.getResources().getColor(nightMode ? R.color.color_9b9b9b : R.color.color_4a));
            }
        } else {
            if (nightMode) {
                holder.userNameText.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
            } else {
                holder.userNameText.setTextColor(context.getResources().getColor(R.color.color_4a));
            }
        }

        // Badges from an earlier row are removed before any early return, so a badge-less row
        // shows an empty strip.
        holder.badgesLayout.removeAllViews();
        if (EmptyUtils.isNull(badgeBean) || badgeBean.getBadges() == null || badgeBean.getBadges().size() == 0) {
            return;
        }
        // 76 dp converted to pixels is passed to the helper together with the badge list.
        int popupW = ScreenUtils.dip2px(context, 76);
        FeedViewHelper.addSmallTagImages(context, badgeBean.getBadges(), holder.badgesLayout, requestManager, popupW, false);
    }

    /**
     * Registers the header link through AppUtils.subscribeThrottledClick. Tag 1 is passed from the
     * hot header and tag 2 from the all-comments header.
     */
    private void bindSeeAllClick(final ViewHolder holder, final int tagPos) {
        AppUtils.subscribeThrottledClick(holder.reviewAllText, o -> onSeeAllClick(tagPos, o));
    }

    private void onSeeAllClick(final int tagPos, Object o) throws Throwable {
        // seeAllListener must be set before the header can be tapped.
        seeAllListener.onSeeAll(tagPos);
    }

    /**
     * Renders one quoted reply as styled text with tappable names, at-user links and a long-press
     * copy. The layout depends on whether the reply names a second user (getComment() nonzero) or
     * not. It also registers taps on the text and on the quote block to open the parent comment's
     * detail.
     */
    private void bindReplyQuote(final ViewHolder holder, final TextView quoteText, final ArticleReviewListJson.Reply1Bean reply, ImageView quoteUpDownIcon, final int reaction, final int commentPosition) {
        // The reply's username must be non-null, because its length sets where the name span ends.
        int usernameLength = reply.getUsername().length();

        quoteUpDownIcon.setVisibility(View.GONE);
        int noReplayLength;
        // For a reply that names a second user, noReplayLength marks the end of that user's name.
        // Example: "Ann" and "Bob" give 3 + 3 + 2 = 8, so the second span covers characters 5 to
        // 8. This lines up when the R.string.review text is two characters long.
        if (reply.getComment() != 0) {
            noReplayLength = reply.getSomeoneName().length() + usernameLength + 2;
        } else {
            noReplayLength = 0;
        }

        // Both registrations are repeated on every bind, so they always open the detail for the
        // reply currently shown.
        AppUtils.subscribeThrottledClick(quoteText, o -> openReplyDetailFromText(reply, reaction, commentPosition, o));
        AppUtils.subscribeThrottledClick(holder.quoteLayout, o -> openReplyDetail(reply, reaction, commentPosition, o));

        if (noReplayLength == 0) {
            // The plain form is "name：content", with a full-width colon and line breaks turned
            // into spaces.
            final String text = reply.getUsername() + "：" + StringUtils.brToSpace(reply.getContent());
            final int userNameLen = usernameLength;
            String realContent = text;
            // A plain reply longer than 64 characters shows its first 64 characters plus "...". A
            // 100-character text therefore shows as 67 characters.
            if (text.length() > 64) {
                realContent = text.substring(0, 64) + "...";
            }
            SpannableStringBuilder style = new SpannableStringBuilder(realContent);
            // At-user links are added to the possibly shortened text before the name span is set.
            AppUtils.linkAtUsersFromJson(context, gson, reply.getAtUsers(), realContent, style);
            // Makes the poster's name, characters 0 to the name length, open that user's home
            // page.
            style.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    openUserHomePage(reply.getUser());
                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    //去除超链接的下划线
                    super.updateDrawState(ds);
                    if (nightMode) {
                        ds.setColor(context.getResources().getColor(R.color.new_app_back_color));
                    } else {
                        ds.setColor(context.getResources().getColor(R.color.new_app_text_color));
                    }
                    ds.setUnderlineText(false);
                }
            }, 0, userNameLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            quoteText.setText(style);
            // LinkMovementMethod is needed so that taps reach the clickable spans.
            quoteText.setMovementMethod(LinkMovementMethod.getInstance());
            // 长按复制
            quoteText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    view.setTag("Click");
                    if (view instanceof TextView){
                        ((TextView) view).setHighlightColor(context.getResources().getColor(R.color.red));  //添加点击后的背景色
                    }
                    // Skips the name and the colon. It reads the full text, not the shortened one,
                    // so a long press copies the whole reply.
                    String content = text.substring(userNameLen + 1);
                    AppUtils.copyToClipboardLegacy(context, content);
                    ToastUtils.show(context, context.getString(R.string.had_copy));
                    ((TextView) view).setHighlightColor(context.getResources().getColor(R.color.color_22000000));  //添加点击后的背景色
                    return true;
                }
            });
            // Marks the reply bean as expanded.
            reply.setExpand(true);
        } else {
            // Builds "name + review word + second name：content" for replies that name a second
            // user.
            String text = reply.getUsername() + context.getString(R.string.review) + reply.getSomeoneName() + "：" + StringUtils.brToSpace(reply.getContent());
            String realContent = text;
            // Text longer than 66 characters keeps its first 65 characters plus "...", so 100
            // characters show as 68.
            if (text.length() > 66) {
                realContent = text.substring(0, 65) + "...";
            }
            SpannableStringBuilder style = new SpannableStringBuilder(realContent);
            AppUtils.linkAtUsersFromJson(context, gson, reply.getAtUsers(), realContent, style);
            final int userNameLen = usernameLength;
            style.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    openUserHomePage(reply.getUser());
                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    //去除超链接的下划线
                    super.updateDrawState(ds);
                    if (nightMode){
                        ds.setColor(context.getResources().getColor(R.color.new_app_back_color));
                    } else {
                        ds.setColor(context.getResources().getColor(R.color.new_app_text_color));
                    }
                    ds.setUnderlineText(false);
                }
            }, 0, usernameLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The second span, from name length + 2 to noReplayLength, opens the named user's home
            // page.
            style.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    openUserHomePage(reply.getSomeone());
                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    //去除超链接的下划线
                    super.updateDrawState(ds);
                    if (nightMode){
                        ds.setColor(context.getResources().getColor(R.color.new_app_back_color));
                    } else {
                        ds.setColor(context.getResources().getColor(R.color.new_app_text_color));
                    }
                    ds.setUnderlineText(false);
                }
            }, userNameLen + 2, noReplayLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            quoteText.setText(style);
            quoteText.setMovementMethod(LinkMovementMethod.getInstance());

            // 长按复制
            quoteText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    view.setTag("Click");
                    // Skips the poster's name, the two-character review word, the second name and
                    // the colon. For "Ann" and "Bob" the copy starts at index 9.
                    String content = text.substring(userNameLen + reply.getSomeoneName().length() + 3);
                    AppUtils.copyToClipboardLegacy(context, content);
                    ToastUtils.show(context, context.getString(R.string.word_has_copy));
                    return true;
                }
            });
        }

    }

    /**
     * Empties the banner of the first holder ever bound, which may now be showing another row.
     */
    public void clearBannerContainer() {
        if(firstHolder != null && firstHolder.bannerContainer != null) {
            firstHolder.bannerContainer.removeAllViews();
        }
    }

    @Override
    public void onClick(View view) {
    }

    public void setActionListener(ReviewActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * reviewAllText doubles as the sort label here, in the regular typeface at 11 dip. This
     * replaces the bold 14 dip link style of the hot header, so a recycled holder loses that
     * style.
     */
    private void bindSortButtons(final ViewHolder holder) {
        // Descending highlights the down icon and shows the desc label; ascending highlights the
        // up icon and shows the sec label. The night and day icon sets are chosen separately.
        if (sortDescending) {
            if (nightMode){
                holder.reviewAllText.setTextColor(context.getResources().getColor(R.color.color_D8D8D8));
                holder.sortDownIcon.setImageResource(R.drawable.sort_down_select_n);
                holder.sortUpIcon.setImageResource(R.drawable.sort_up_normal_n);
            }else{
                holder.reviewAllText.setTextColor(context.getResources().getColor(R.color.color_525252));
                holder.sortDownIcon.setImageResource(R.drawable.sort_down_select);
                holder.sortUpIcon.setImageResource(R.drawable.sort_up_normal);
            }
            holder.reviewAllText.setText(context.getString(R.string.desc));
        } else {
            if (nightMode){
                holder.reviewAllText.setTextColor(context.getResources().getColor(R.color.color_D8D8D8));
                holder.sortDownIcon.setImageResource(R.drawable.sort_down_normal_n);
                holder.sortUpIcon.setImageResource(R.drawable.sort_up_select_n);
            }else{
                holder.reviewAllText.setTextColor(context.getResources().getColor(R.color.color_525252));
                holder.sortDownIcon.setImageResource(R.drawable.sort_down_normal_n);
                holder.sortUpIcon.setImageResource(R.drawable.sort_up_select);
            }
            holder.reviewAllText.setText(context.getString(R.string.sec));
        }
        holder.reviewAllText.setTypeface(Typeface.DEFAULT);
        holder.reviewAllText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
    }

    /**
     * Does not notify the adapter; the header shows the new state at the next bind.
     */
    public void setSortDescending(boolean desc) {
        this.sortDescending = desc;
    }

    public void setLoadingVisible(boolean visible) {}

    /**
     * The remark must not be null, so callers check for emptiness first. It splits on commas and
     * rewrites "_tn.png" endings, so "a_tn.png,b.jpg" becomes ["a.png", "b.jpg"]. An entry that
     * starts with "_tn.png" stays unchanged, because indexOf must be above 0.
     */
    @NonNull
    private String[] splitImageUrls(String remark) {
        String[] imageUrls = remark.split(",");
        for (int j = 0; j < imageUrls.length; j++) {
            if (imageUrls[j].indexOf("_tn.png") > 0) {
                imageUrls[j] = imageUrls[j].substring(0, imageUrls[j].indexOf("_tn.png"));
                imageUrls[j] += ".png";
            }
        }
        return imageUrls;
    }

    /**
     * Reports a vote with up set to false and tags supportIcon with the position string, so a
     * handler reading that tag can find the row.
     */
    private void onCommentLikeClick(ArticleReviewListJson.NormalCommentsBean bean, int commentPosition, ViewHolder holder, View view) {
        actionListener.onCommentVote(bean.getComment().getId(), false, bean, commentPosition);
        holder.supportIcon.setTag(commentPosition+"");
    }

    /**
     * Measures with the TextView's own paint, so the pixel width reflects that view's current text
     * size and typeface.
     */
    public static float measureTextWidth(TextView view, String text) {
        TextPaint paint = view.getPaint();
        return paint.measureText(text);
    }

    // 点击回复
    private void onCommentFlagClick(int commentPosition, ArticleReviewListJson.NormalCommentsBean bean, View view) {
        // Only logged-in users can flag; others get the login prompt. The listener receives the id
        // of the comment in the row above, or -1 at a section start.
        if (prefs.getBoolean("user_login_state", false)) {
            int commentId;
            if (reviewData.getHotCommentsCount() > 0) {
                // With 3 hot comments, position 5 passes the id at row 4. Positions 0 to 3 pass
                // -1: the hot rows and the first normal row at index 3.
                if (commentPosition > reviewData.getHotCommentsCount()) {
                    commentId = comments.get(commentPosition - 1).getComment().getId();
                } else {
                    commentId = -1;
                }
            } else {
                // Without hot comments, position 0 passes -1 and position 2 passes the id at row
                // 1.
                if (commentPosition != 0) {
                    commentId = comments.get(commentPosition - 1).getComment().getId();
                } else {
                    commentId = -1;
                }
            }
            actionListener.onCommentFlagged(bean, commentPosition, commentId);
        }else{
            UserManager.getInstance().showLogin(context);
        }
    }

    /**
     * Opens the detail screen with this comment's id as "commentId".
     */
    private void openCommentDetail(ArticleReviewListJson.NormalCommentsBean bean, Object o) throws Throwable {
        Intent i = new Intent(context, ArticleReviewDetailActivity.class);
        i.putExtra("commentId", bean.getComment().getId());
        context.startActivity(i);
    }

    /**
     * Registered on bottomLayout1; it opens the same detail screen with the same extra.
     */
    private void openCommentDetailFromBottom(ArticleReviewListJson.NormalCommentsBean bean, Object o) throws Throwable {
        Intent i = new Intent(context, ArticleReviewDetailActivity.class);
        i.putExtra("commentId", bean.getComment().getId());
        context.startActivity(i);
    }

    /**
     * Forwards the menu tap with its position and bean to actionListener.
     */
    private void onCommentMenuClick(int commentPosition, ArticleReviewListJson.NormalCommentsBean bean, View view) {
        actionListener.onCommentMenu(commentPosition, bean);
    }

    private void openRepliesDetail(ArticleReviewListJson.NormalCommentsBean bean, Object o) throws Throwable {
        // A comment with no replies does not open the detail screen when its text is tapped.
        if (bean.getComment().getReply() == 0) {
            return;
        }
        Intent i = new Intent(context, ArticleReviewDetailActivity.class);
        i.putExtra("commentId", bean.getComment().getId());
        context.startActivity(i);
    }

    /**
     * Reports an up vote for this comment through actionListener, with the row position and bean.
     */
    private void onCommentSupportClick(ArticleReviewListJson.NormalCommentsBean bean, int commentPosition, View view) {
        if (bean.isLiked()) {
            actionListener.onCommentVote(bean.getComment().getId(), true, bean, commentPosition);
        } else {
            actionListener.onCommentVote(bean.getComment().getId(), true, bean, commentPosition);
        }
    }

    /**
     * Profiles open only for logged-in users, passing the id under the key "uid". Otherwise the
     * login prompt is shown.
     */
    public void openUserHomePage(int uid) {
        if (prefs.getBoolean("user_login_state", false)) {
            Intent i = new Intent(context, HomePageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("uid", uid);
            i.putExtras(bundle);
            context.startActivity(i);
        }else{
            UserManager.getInstance().showLogin(context);
        }
    }

    /**
     * The tag is 1 from the hot-comment header and 2 from the all-comments header.
     */
    public interface SeeAllListener {
        void onSeeAll(int tag);
    }

    public interface HeaderClickListener {
    }

    /**
     * Callbacks for row actions. onCommentVote receives true from the support area, icon and count
     * and false from commentLayout. onCommentFlagged receives the id of the row above, or -1.
     * onDetailOpened fires after a quoted reply opens its parent's detail.
     */
    public interface ReviewActionListener{
        void onCommentVote(int commentID, boolean up, ArticleReviewListJson.NormalCommentsBean bean, int commentPosition);
        void onCommentFlagged(ArticleReviewListJson.NormalCommentsBean bean, int position, int commentId);
        void onCommentMenu(int commentPosition, ArticleReviewListJson.NormalCommentsBean bean);
        void onDetailOpened(int commentPosition);
    }

}
