/*
 * Feeds a RecyclerView with notification rows: each NotifyDataBean's JSON content is parsed into a
 * TopicBean at bind time, and the row shows the replying user, the post it belongs to, the reply
 * text and images, and for bbsComment origins the original text. Entries arrive through addNotify,
 * which inserts after a placeholder at index 0, or refreshData, which replaces or appends; every
 * change calls notifyDataSetChanged, so visible rows are rebound and their click handlers rebuilt.
 * Taps route to a user home page, a post or video screen, the comment detail screen or an external
 * OnReplyClickListener. Night mode, badge JSON and preference values shape the rows, and separate
 * banner and dot helpers work on TopViewHolder.
 */
package com.evvirel.iplaymtg.chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bumptech.glide.RequestManager;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.bbs.activity.BBSPostDetailActivity;
import com.evvirel.iplaymtg.bbs.activity.PostVideoActivity;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.NotifyDataBean;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.TopicBean;
import com.evvirel.iplaymtg.common.bean.MineADBean;
import com.evvirel.iplaymtg.news.bean.AtUserBean;
import com.evvirel.iplaymtg.user.activity.HomePageActivity;
import com.evvirel.iplaymtg.user.bean.BadgeUrlJson;
import com.evvirel.iplaymtg.view.CircleImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import h.c.a.c.b;
import app.database.LocalDataStore;
import app.link.route.LinkRouter;
import app.radio.floating.FloatWindow;
import app.util3.AnalyticsTracker;
import app.util3.AppUtils;
import app.util3.DateUtils;
import app.util3.DeepLinkRouter;
import app.util3.EmptyUtils;
import app.util3.EventTracker;
import app.util3.FeedViewHelper;
import app.util3.GlideUtils;
import app.util3.JsonUtils;
import app.util3.ScreenUtils;
import app.util3.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class NotifyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Only TYPE_TOP is used, as DEFAULT_VIEW_TYPE; setViewType and getViewType just store and
     * return viewType, while getItemViewType answers 0 for every row.
     */
    public static final int TYPE_TOP = 0;
    public static final int TYPE_NOTIFY = 1;

    private static final int DEFAULT_VIEW_TYPE = TYPE_TOP;

    private Context context;
    /**
     * One Glide RequestManager shared by the badge, reply-image and banner loaders.
     */
    private RequestManager glideManager;
    private int viewType = DEFAULT_VIEW_TYPE;
    /**
     * Null until addNotify or refreshData first runs; while it is null getItemCount reports 0, and
     * onBindViewHolder returns at once when it is null or empty.
     */
    private ArrayList<NotifyDataBean> notifyList;
    private boolean nightMode;
    private int tabType;
    private List<MineADBean> myPageAds;
    private long lastRefreshTime;
    /**
     * Counters loaded from preferences by loadLocalState, each 0 when its key is missing.
     */
    private int sysNotifyNum, likeNum, postNum, atMeNum;
    private SharedPreferences prefs;
    private LocalDataStore appConfig;
    public OnReplyClickListener replyListener;
    /**
     * Compared case-insensitively with a topic's orgin_clazz to decide whether the origin text
     * shows and whether a row tap opens the comment detail screen.
     */
    public static final String BBS_COMMENT = "bbsComment";
    public static final String BBS_REPLY = "bbsReply";

    /**
     * Cached result of AppUtils.areNotificationsEnabled, compared in refreshLoginState so the list
     * is redrawn only when the setting changes.
     */
    private boolean notificationsEnabled;

    public NotifyAdapter(Context context, boolean nightMode, int postNum, int sysNotifyNum, int tabType, RequestManager glideManager) {
        this.context = context;
        this.nightMode = nightMode;
        this.tabType = tabType;
        this.glideManager = glideManager;
        // prefs must be assigned before loadLocalState runs at the end of the constructor, since
        // it reads every counter and the stored ad from it.
        prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        appConfig = LocalDataStore.getInstance();
        appConfig.openDatabase();
        notificationsEnabled = AppUtils.areNotificationsEnabled(context);

        loadLocalState();
    }

    public void addNotify(NotifyDataBean bean) {
        if (notifyList == null) {
            // index 0 holds a placeholder entry; new items go right after it
            notifyList = new ArrayList<>();
            NotifyDataBean dataBean = new NotifyDataBean();
            notifyList.add(dataBean);
        }
        // Precondition: an existing list must already hold the index-0 entry, since insertion is
        // at index 1. Example: [placeholder, A, B] plus C gives [placeholder, C, A, B], so the
        // newest entry comes first after the placeholder.
        notifyList.add(1, bean);
        notifyDataSetChanged();
    }

    public void refreshData(List<NotifyDataBean> list, int type) {
        if (notifyList == null) {
            notifyList = new ArrayList<>();
        }
        // type 1 replaces the contents and any other type appends. Example: with 3 entries, type 2
        // and a list of 2 leaves 5 entries, while type 1 with the same list leaves 2. Unlike
        // addNotify, no placeholder is inserted.
        if (type == 1) {
            notifyList.clear();
        }
        // A null or empty list adds nothing but still triggers a redraw, so type 1 with an empty
        // list empties the view.
        if (!EmptyUtils.isEmptyList(list)) {
            notifyList.addAll(list);
        }


        this.notifyDataSetChanged();
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getViewType() {
        return viewType;
    }

    public ArrayList<NotifyDataBean> getNotifyList() {
        return notifyList;
    }

    /**
     * Rebinding reapplies nightMode to the colours chosen in onBindViewHolder and bindUserBadge;
     * colours set inside the holder constructors follow the mode that was in force when each
     * holder was created.
     */
    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        notifyDataSetChanged();
    }

    /**
     * Rechecks whether app notifications are enabled and redraws only when the answer differs from
     * the cached value.
     */
    public void refreshLoginState() {
        boolean notificationsEnabled = AppUtils.areNotificationsEnabled(context);
        if (notificationsEnabled != this.notificationsEnabled) {
            this.notificationsEnabled = notificationsEnabled;
            notifyDataSetChanged();
        }
    }

    public int getTabType() {
        return tabType;
    }


    /**
     * Every position reports type 0, so onCreateViewHolder always receives that type and builds a
     * NotifyViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return notifyList != null ? notifyList.size() : 0;
    }

    public void setReplyListener(OnReplyClickListener replyListener) {
        this.replyListener = replyListener;
    }

    /**
     * a inflates layout_msg_banner and keeps its bannerIv in adIcon, and b loads the ad icon into
     * that view, so b relies on a having run first on the same instance; a null ad leaves the view
     * unchanged.
     */
    public class MineAdBannerHolder implements b<MineADBean> {

        private ImageView adIcon;

        @Override
        public View a(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_msg_banner, null);
            adIcon = view.findViewById(R.id.bannerIv);
            return view;
        }

        @Override
        public void b(Context context, int position, MineADBean ad) {
            if (ad == null) {
                return;
            }
            GlideUtils.loadWithLogging(glideManager, adIcon, ad.getIcon());
        }
    }

    @Override
    @NotNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // Every row, whatever viewType is passed, uses list_art_comment_layout, whose ids
        // NotifyViewHolder binds.
        View view = LayoutInflater.from(context).inflate(R.layout.list_art_comment_layout, parent, false);
        return new NotifyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder viewHolder, int position) {
        if (EmptyUtils.isEmptyList(notifyList)) {
            return;
        }
        // The cast holds because onCreateViewHolder creates only NotifyViewHolder.
        NotifyViewHolder holder = (NotifyViewHolder) viewHolder;
        Gson gson = new Gson();
        NotifyDataBean dataBean = notifyList.get(position + 0);
        // These resets run before parsing so a recycled holder drops the previous row's badges and
        // border even when this row returns early below.
        holder.commentMenu.setVisibility(View.VISIBLE);
        holder.commentUsericonBg.setImageResource(R.drawable.nav_default_icon_bg);
        holder.badgesLl.removeAllViews();
        // Gson returns null for null or empty content, such as the placeholder row, and such a row
        // is left unbound.
        TopicBean topicBean = gson.fromJson(dataBean.getContent(), TopicBean.class);
        if (topicBean == null) {
            return;
        }
        // Username, avatar, name colour and their click handlers are set only when reply_user is
        // present.
        if (topicBean.getReply_user() != null) {
            holder.commentUserName.setText(topicBean.getReply_user().getUsername());
            // A non-empty badge JSON string is decoded into BadgeUrlJson for badges, border and
            // name colour; otherwise the name takes the mode's default colour and the default
            // border.
            if (!TextUtils.isEmpty(topicBean.getReply_user().getBadge())) {
                BadgeUrlJson badgeUrlJson = gson.fromJson(topicBean.getReply_user().getBadge(), BadgeUrlJson.class);
                bindUserBadge(holder, badgeUrlJson);
            } else {
                holder.badgesLl.removeAllViews();
                if (nightMode) {
                    holder.commentUserName.setTextColor(ContextCompat.getColor(context, R.color.color_6e6e6e));
                } else {
                    holder.commentUserName.setTextColor(ContextCompat.getColor(context, R.color.color_52));
                }
                holder.commentUsericonBg.setImageResource(R.drawable.nav_default_icon_bg);
            }
            GlideUtils.loadRoundedPlaceholder(holder.commentUsericon, topicBean.getReply_user().getHead(), false, nightMode);
            // Both the avatar and the name open the reply user's home page.
            holder.commentUsericon.setOnClickListener(view -> onReplyUserClick(topicBean, view));
            holder.commentUserName.setOnClickListener(view -> onReplyUserClick(topicBean, view));
        }

        if (topicBean.getBbs_post() != null) {
            holder.post_ll.setVisibility(View.VISIBLE);
            // The label joins the from and topic_2 strings; the text below falls back to the post
            // content when the title is empty.
            holder.post_title.setText(context.getResources().getString(R.string.from) + context.getString(R.string.topic_2));
            if (!TextUtils.isEmpty(topicBean.getBbs_post().getTitle())) {
                holder.commentTopicInfo.setText(StringUtils.brToNewline(topicBean.getBbs_post().getTitle()));
            } else {
                holder.commentTopicInfo.setText(StringUtils.brToNewline(topicBean.getBbs_post().getContent()));
            }
            // Listeners capture this bind's values; because every list change in this class calls
            // notifyDataSetChanged, visible rows are rebound and get fresh positions.
            holder.post_ll.setOnClickListener(view -> onPostClick(dataBean, topicBean, position, view));
        } else {
            holder.post_ll.setVisibility(View.GONE);
        }
        if (topicBean.getReply() != null) {
            List<AtUserBean> atUserList = null;
            String reply = StringUtils.brToNewline(topicBean.getReply().getContent());
            // atUsers is a JSON array string; only when it parses to a non-empty list is the text
            // drawn by setTextWithAtUsers, with the login flag read from the user_login_state
            // preference.
            if (!EmptyUtils.isEmptyString(topicBean.getReply().getAtUsers())) {
                atUserList = gson.fromJson(topicBean.getReply().getAtUsers(), new TypeToken<List<AtUserBean>>() {
                }.getType());
            }
            if (!EmptyUtils.isEmptyList(atUserList)) {
                AppUtils.setTextWithAtUsers(context, holder.commentContent, reply, atUserList, prefs.getBoolean("user_login_state", false), true);
            } else {
                holder.commentContent.setText(reply);
            }

            // created is taken as seconds and scaled to milliseconds, e.g. 90 becomes 90000; the
            // long literal keeps the product in long arithmetic, so 3000000 becomes 3000000000
            // without wrapping past the int maximum. Zero or a negative value drops the time and
            // shows only the reply_me text.
            if (topicBean.getReply().getCreated() > 0) {
                String time = DateUtils.formatTimeAgoDotted(topicBean.getReply().getCreated() * 1000L);
                holder.hoderTv.setText(time + "  " + context.getResources().getString(R.string.reply_me));
            } else {
                holder.hoderTv.setText(context.getResources().getString(R.string.reply_me));
            }
            if (!TextUtils.isEmpty(topicBean.getReply().getImg())) {
                // Failures while adding images are printed and swallowed so the rest of the row
                // still binds.
                try {
                    holder.commentImgLl.removeAllViews();
                    holder.commentImgLl.setVisibility(View.VISIBLE);
                    AppUtils.addImagesByScreenWidth(context, holder.commentImgLl, topicBean.getReply().getImg(), glideManager, true, nightMode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                holder.commentImgLl.setVisibility(View.GONE);
            }
            holder.commentMenu.setOnClickListener(view -> onReplyMenuClick(topicBean, dataBean, view));
        }
        // The red mark is hidden on every bound row.
        holder.msgRedMark.setVisibility(View.GONE);

        if (topicBean.getOrgin() != null) {
            // The origin text shows only when orgin_clazz equals bbsComment ignoring case, so
            // BBSCOMMENT matches too; any other class, or a missing origin, hides it.
            if (!TextUtils.isEmpty(topicBean.getOrgin_clazz()) && topicBean.getOrgin_clazz().equalsIgnoreCase(BBS_COMMENT)) {
                holder.becommentContent.setVisibility(View.VISIBLE);
                List<AtUserBean> atUserList = null;
                if (!EmptyUtils.isEmptyString(topicBean.getOrgin().getAtUsers())) {
                    atUserList = gson.fromJson(topicBean.getOrgin().getAtUsers(), new TypeToken<List<AtUserBean>>() {
                    }.getType());
                }
                String orgin = StringUtils.brToNewline(topicBean.getOrgin().getContent());
                if (!EmptyUtils.isEmptyList(atUserList)) {
                    AppUtils.setTextWithAtUsers(context, holder.becommentContent, orgin, atUserList, prefs.getBoolean("user_login_state", false), true);
                } else {
                    holder.becommentContent.setText(orgin);
                }
                holder.becommentContent.setOnClickListener(view -> onBecommentClick(topicBean, dataBean, position, view));
            } else {
                holder.becommentContent.setVisibility(View.GONE);
            }
        } else {
            holder.becommentContent.setVisibility(View.GONE);
        }
        // Whole-row taps go to onItemClick, which handles bbsComment origins before any post
        // routing.
        holder.itemView.setOnClickListener(view -> onItemClick(topicBean, dataBean, position, view));
    }

    /**
     * Attached only when reply_user is non-null, so there is always a user id to read here.
     */
    private void onReplyUserClick(TopicBean topicBean, View view) {
        openHomePage(topicBean.getReply_user().getId());
    }

    /**
     * The notification's own typee chooses the screen: exactly postV2_video opens the video screen
     * with the post images and adapter position, anything else opens the post through LinkRouter
     * with the post's typee. The listener is attached only when bbs_post exists, which is why
     * nothing here checks it for null before logging click_content.
     */
    private void onPostClick(NotifyDataBean dataBean, TopicBean topicBean, int position, View view) {
        if (!EmptyUtils.isEmptyString(dataBean.getTypee()) && dataBean.getTypee().equals("postV2_video")) {
            PostVideoActivity.startWithUrl(context, topicBean.getBbs_post().getId(), topicBean.getBbs_post().getImgs(), position);
        } else {
            LinkRouter.openPostWithFrom(context, topicBean.getBbs_post().getTypee(), topicBean.getBbs_post().getId(), 0, position);
        }
        HashMap<String, Object> eventLabel = new HashMap<>();
        eventLabel.put("source_place", "message_page");
        eventLabel.put("type", topicBean.getBbs_post().getTypee());
        eventLabel.put("author_id", topicBean.getBbs_post().getId());
        eventLabel.put("source_id", String.valueOf(topicBean.getBbs_post().getId()));
        eventLabel.put("tags_id", topicBean.getBbs_post().getTags_data().toArray());
        AnalyticsTracker.getInstance().trackEvent(context, "click_content", eventLabel);
    }

    /**
     * Does nothing unless setReplyListener supplied a listener; the order of the arguments is
     * given at OnReplyClickListener.
     */
    private void onReplyMenuClick(TopicBean topicBean, NotifyDataBean dataBean, View view) {
        if (replyListener != null) {
            replyListener.onReplyClick(topicBean.getReply().getId(), topicBean.getReply().getReceiverId(),
                    topicBean, dataBean.getId());
        }
    }

    /**
     * Acts only when reply_clazz is non-empty; each route and the event also need bbs_post, so a
     * topic without a post does nothing here.
     */
    private void onBecommentClick(TopicBean topicBean, NotifyDataBean dataBean, int position, View view) {
        if (!TextUtils.isEmpty(topicBean.getReply_clazz())) {
            if (!EmptyUtils.isEmptyString(dataBean.getTypee()) && dataBean.getTypee().equals("postV2_video")) {
                if (topicBean.getBbs_post() != null) {
                    PostVideoActivity.startWithUrl(context, topicBean.getBbs_post().getId(), topicBean.getBbs_post().getImgs(), position);
                }
            } else if (topicBean.getBbs_post() != null) {
                LinkRouter.openPostWithFrom(context, topicBean.getBbs_post().getTypee(), topicBean.getBbs_post().getId(), 0, position);
            }
            if (topicBean.getBbs_post() != null) {
                HashMap<String, Object> eventLabel = new HashMap<>();
                eventLabel.put("source_place", "message_page");
                eventLabel.put("type", topicBean.getBbs_post().getTypee());
                eventLabel.put("author_id", topicBean.getBbs_post().getId());
                eventLabel.put("source_id", String.valueOf(topicBean.getBbs_post().getId()));
                eventLabel.put("tags_id", topicBean.getBbs_post().getTags_data().toArray());
                AnalyticsTracker.getInstance().trackEvent(context, "click_content", eventLabel);
            }
        }
    }

    /**
     * A bbsComment origin opens BBSPostDetailActivity with news set to true and the origin id as
     * commentId, and the return skips the post routing below. Any other topic follows the same
     * rules as onBecommentClick.
     */
    private void onItemClick(TopicBean topicBean, NotifyDataBean dataBean, int position, View view) {
        if (!TextUtils.isEmpty(topicBean.getOrgin_clazz()) && topicBean.getOrgin_clazz().equalsIgnoreCase(BBS_COMMENT)) {
            Intent intent = new Intent(context, BBSPostDetailActivity.class);
            intent.putExtra("news", true);
            intent.putExtra("commentId", topicBean.getOrgin().getId());
            context.startActivity(intent);
            return;
        }
        if (!TextUtils.isEmpty(topicBean.getReply_clazz())) {
            if (!EmptyUtils.isEmptyString(dataBean.getTypee()) && dataBean.getTypee().equals("postV2_video")) {
                if (topicBean.getBbs_post() != null) {
                    PostVideoActivity.startWithUrl(context, topicBean.getBbs_post().getId(), topicBean.getBbs_post().getImgs(), position);
                }
            } else if (topicBean.getBbs_post() != null) {
                LinkRouter.openPostWithFrom(context, topicBean.getBbs_post().getTypee(), topicBean.getBbs_post().getId(), 0, position);
            }
            if (topicBean.getBbs_post() != null) {
                HashMap<String, Object> eventLabel = new HashMap<>();
                eventLabel.put("source_place", "message_page");
                eventLabel.put("type", topicBean.getBbs_post().getTypee());
                eventLabel.put("author_id", topicBean.getBbs_post().getId());
                eventLabel.put("source_id", String.valueOf(topicBean.getBbs_post().getId()));
                eventLabel.put("tags_id", topicBean.getBbs_post().getTags_data().toArray());
                AnalyticsTracker.getInstance().trackEvent(context, "click_content", eventLabel);
            }
        }
    }

    /**
     * Badges are laid out within a 77dp width, and the border image goes into commentUsericonBg
     * with nav_default_icon_bg as its fallback.
     */
    private void bindUserBadge(NotifyViewHolder holder, BadgeUrlJson bean) {
        int width = ScreenUtils.dp2px(context, 77);
        holder.badgesLl.removeAllViews();
        FeedViewHelper.addSmallTagImages(context, bean.getBadges(), holder.badgesLl, glideManager, width, false);
        GlideUtils.loadConditional(glideManager, holder.commentUsericonBg, bean.getBorder(), 0, true, R.drawable.nav_default_icon_bg);
        // Color.parseColor takes forms such as #RRGGBB or #AARRGGBB, e.g. #FF5500, and throws
        // IllegalArgumentException for other strings; an empty colour falls back to the mode's
        // default colour.
        if (!TextUtils.isEmpty(bean.getColor())) {
            holder.commentUserName.setTextColor(Color.parseColor(bean.getColor()));
        } else {
            if (nightMode) {
                holder.commentUserName.setTextColor(ContextCompat.getColor(context, R.color.color_6e6e6e));
            } else {
                holder.commentUserName.setTextColor(ContextCompat.getColor(context, R.color.color_52));
            }
        }
    }

    /**
     * As an inner class its constructor reads the adapter's context and nightMode, so its styling
     * follows the mode at creation time, and all styling runs after ButterKnife.bind has filled
     * the fields.
     */
    public class NotifyViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.user_icon)
        public CircleImageView commentUsericon;
        @Bind(R.id.user_icon_bg)
        public CircleImageView commentUsericonBg;
        @Bind(R.id.more_iv)
        public ImageView commentMenu;
        @Bind(R.id.comment_topic_info)
        public TextView commentTopicInfo;
        @Bind(R.id.post_title)
        public TextView post_title;
        @Bind(R.id.becomment_content)
        public TextView becommentContent;
        @Bind(R.id.comment_content)
        public TextView commentContent;
        @Bind(R.id.post_ll)
        public LinearLayout post_ll;
        @Bind(R.id.item_dv)
        public View itemDv;
        @Bind(R.id.user_name)
        public TextView commentUserName;
        @Bind(R.id.user_bage_ll)
        public LinearLayout badgesLl;
        @Bind(R.id.comment_img_ll)
        public LinearLayout commentImgLl;
        @Bind(R.id.user_level)
        public TextView user_level;
        @Bind(R.id.replyNameTv)
        public TextView hoderTv;
        @Bind(R.id.leveRlay)
        public RelativeLayout leveRlay;
        @Bind(R.id.msg_red_mark)
        public CircleImageView msgRedMark;

        public NotifyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Level views are hidden and hoderTv shows the reply_me text until onBindViewHolder
            // prefixes a time.
            leveRlay.setVisibility(View.GONE);
            user_level.setVisibility(View.GONE);
            hoderTv.setVisibility(View.VISIBLE);
            hoderTv.setText(view.getContext().getResources().getString(R.string.reply_me));
            hoderTv.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
            hoderTv.setTypeface(Typeface.DEFAULT);
            commentUserName.setTextColor(context.getResources().getColor(R.color.color_6e6e6e));
            commentUserName.setTypeface(Typeface.DEFAULT);
            commentUserName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
            itemDv.setBackgroundColor(context.getResources().getColor(R.color.color_F1F1F1));
            // Night mode overrides the day colours set just above.
            if (nightMode) {
                hoderTv.setTextColor(context.getResources().getColor(R.color.color_52));
                itemDv.setBackgroundColor(context.getResources().getColor(R.color.color_323232));
                commentUserName.setTextColor(context.getResources().getColor(R.color.color_52));
                post_title.setTextColor(context.getResources().getColor(R.color.color_52));
                commentContent.setTextColor(context.getResources().getColor(R.color.color_52));
                becommentContent.setTextColor(context.getResources().getColor(R.color.night_title_color));
                becommentContent.setBackground(context.getResources().getDrawable(R.drawable.bg_12_r3));
            }
        }
    }

    public class NoticeChannelViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.shop_kefu_rl)
        public RelativeLayout shop_kefu_rl;
        @Bind(R.id.shop_head_iv)
        public CircleImageView userIcon;
        @Bind(R.id.shop_name_tv)
        public TextView userName;
        @Bind(R.id.shop_chat_tv)
        public TextView chatContent;
        @Bind(R.id.shop_is_read)
        public ImageView isRead;
        @Bind(R.id.shop_chat_date)
        public TextView chatDate;

        public NoticeChannelViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Only night mode changes colours here; day mode keeps the layout's own colours.
            if (nightMode) {
                chatDate.setTextColor(context.getResources().getColor(R.color.color_52));
                userName.setTextColor(context.getResources().getColor(R.color.color_52));
                chatContent.setTextColor(context.getResources().getColor(R.color.color_52));
            }
        }
    }

    public class TopViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.menuLlay)
        public LinearLayout menuLlay;
        @Bind(R.id.linearLayout)
        public LinearLayout linearLayout;
        @Bind(R.id.icon_img)
        public ImageView iconImg;
        @Bind(R.id.titleTv)
        public TextView titleTv;
        @Bind(R.id.number_tv)
        public TextView numberTv;
        @Bind(R.id.right_icon)
        public ImageView rightIcon;
        @Bind(R.id.dv)
        public View dv;
        @Bind(R.id.adLlay)
        public LinearLayout adLlay;
        @Bind(R.id.banner)
        public ConvenientBanner banner;
        @Bind(R.id.dotLayout)
        public LinearLayout dotLayout;
        @Bind(R.id.notificationRlay)
        public RelativeLayout notificationRlay;
        @Bind(R.id.notificationTv)
        public TextView notificationTv;
        @Bind(R.id.openTv)
        public TextView openTv;
        @Bind(R.id.kefuIv)
        public ImageView kefuIv;
        @Bind(R.id.opinionIv)
        public ImageView opinionIv;

        public TopViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Both modes set the notification row's background and text colour.
            if (nightMode) {
                notificationRlay.setBackgroundColor(ContextCompat.getColor(context, R.color.color_000000));
                notificationTv.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
            } else {
                notificationRlay.setBackgroundColor(ContextCompat.getColor(context, R.color.color_f9));
                notificationTv.setTextColor(ContextCompat.getColor(context, R.color.color_52));
            }
        }
    }

    /**
     * Returns a fresh MineAdBannerHolder on each call, which matters because each instance keeps
     * its own adIcon.
     */
    private Object newBannerHolder() {
        return new MineAdBannerHolder();
    }

    /**
     * i indexes dataList and a null entry is ignored; otherwise the ad's url opens through
     * DeepLinkRouter and a banner event records the index as a string together with the ad's jump
     * value.
     */
    private void onBannerAdClick(List<MineADBean> dataList, int i) {
        if (!EmptyUtils.isNull(dataList.get(i))) {
            DeepLinkRouter.openUrlSafe(context, dataList.get(i).getUrl(), "other", 0);
            HashMap<String, Object> eventLabel = new HashMap<>();
            EventTracker.getInstance().trackTabBannerTop(
                    context,
                    "",
                    true,
                    String.valueOf(i),
                    "",
                    dataList.get(i).getJump(),
                    eventLabel);
        }
    }

    /**
     * One dot per ad; a null or empty list clears the layout and adds none. Sizes and margins set
     * here are replaced when refreshDots runs.
     */
    private void createDots(TopViewHolder hoder, List<MineADBean> dataList) {
        hoder.dotLayout.removeAllViews();
        LinearLayout.LayoutParams paramsDot = new LinearLayout.LayoutParams(ScreenUtils.dp2px(context, 5), ScreenUtils.dp2px(context, 5));
        if (EmptyUtils.isEmptyList(dataList)) {
            return;
        }
        for (int i = 0; i < dataList.size(); i++) {
            ImageView img_dots = new ImageView(context);
            paramsDot.setMargins(ScreenUtils.dp2px(context, 3), 0, ScreenUtils.dp2px(context, 3), ScreenUtils.dp2px(context, 3));
            img_dots.setLayoutParams(paramsDot);
            hoder.dotLayout.addView(img_dots);
        }

    }

    private void refreshDots(int index, TopViewHolder viewHolder) {
        if (viewHolder.dotLayout == null) {
            return;
        }
        // A single dot is made INVISIBLE, which keeps its space, so one ad shows no indicator;
        // zero or several dots leave the row visible.
        if (viewHolder.dotLayout.getChildCount() == 1) {
            viewHolder.dotLayout.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.dotLayout.setVisibility(View.VISIBLE);
        }
        if (viewHolder.dotLayout == null) {
            return;
        }
        // Example with three dots and index 1: dot 1 becomes 10x6dp with 2dp margins and
        // dot_select, while dots 0 and 2 become 6x6dp with 3dp margins and dot_normal. An index
        // past the last dot marks none as selected.
        for (int i = 0; i < viewHolder.dotLayout.getChildCount(); i++) {
            if (i == index) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.dp2px(context, 10), ScreenUtils.dp2px(context, 6));
                params.setMargins(ScreenUtils.dp2px(context, 2), ScreenUtils.dp2px(context, 2), ScreenUtils.dp2px(context, 2), ScreenUtils.dp2px(context, 2));
                ((ImageView) viewHolder.dotLayout.getChildAt(i)).setImageDrawable(context.getResources().getDrawable(R.drawable.dot_select));
                params.gravity = Gravity.CENTER;
                viewHolder.dotLayout.getChildAt(i).setLayoutParams(params);
            } else {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.dp2px(context, 6), ScreenUtils.dp2px(context, 6));
                params.setMargins(ScreenUtils.dp2px(context, 3), ScreenUtils.dp2px(context, 3), ScreenUtils.dp2px(context, 3), ScreenUtils.dp2px(context, 3));
                ((ImageView) viewHolder.dotLayout.getChildAt(i)).setImageDrawable(context.getResources().getDrawable(R.drawable.dot_normal));
                params.gravity = Gravity.CENTER;
                viewHolder.dotLayout.getChildAt(i).setLayoutParams(params);
            }
        }
    }

    private void bindBanner(TopViewHolder hoder, List<MineADBean> dataList) {
        hoder.banner.p(this::newBannerHolder, dataList);
        // Looping is enabled only when there is more than one ad.
        if (dataList.size() > 1) {
            hoder.banner.setCanLoop(true);
        } else {
            hoder.banner.setCanLoop(false);
        }
        hoder.banner.k(onItemClick -> {
            onBannerAdClick(dataList, onItemClick);
        });
        // Dots are created before refreshDots(0) so the first dot starts selected; the
        // onPageSelected callback below keeps the marking in step as pages change.
        createDots(hoder, dataList);
        if (dataList.size() > 0) {
            refreshDots(0, hoder);
        }
        if (dataList.size() > 1) {
            hoder.banner.r(3000L);
        }

        hoder.banner.l(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // The page position indexes the dots directly, matching createDots' one
                        // dot per ad.
                        refreshDots(position, hoder);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }

                });

    }

    private void openHomePage(int uid) {
        Intent intent = new Intent();
        intent.setClass(context, HomePageActivity.class);
        Bundle bundle = new Bundle();
        // The profile screen receives the user id under the uid key.
        bundle.putInt("uid", uid);
        intent.putExtras(bundle);
        FloatWindow.hide();
        context.startActivity(intent);
    }

    /**
     * Public so callers can reload the counters and the ad after preferences change; it ends with
     * a redraw.
     */
    public void loadLocalState() {
        postNum = prefs.getInt("post_num", 0);
        sysNotifyNum = prefs.getInt("sys_notify_num", 0);
        likeNum = prefs.getInt("like_num", 0);
        atMeNum = prefs.getInt("at_me_num", 0);

        String dataList = prefs.getString("my_page_ad", "");
        // An empty string or the literal text null means no stored ad, and then myPageAds keeps
        // its previous value, which is null until an ad has been loaded.
        if (!TextUtils.isEmpty(dataList) && !dataList.equals("null")) {
            myPageAds = new ArrayList<>();
            // The stored JSON holds a single MineADBean, which is wrapped in a one-element list.
            myPageAds.add(JsonUtils.getInstance().getGson().fromJson(dataList, MineADBean.class));
        }
        notifyDataSetChanged();
    }

    public void removeNotifyById(int id) {
        // Negative ids are ignored, and notifyList must already exist. Only the first entry with
        // the id is removed: with ids [5, 7, 9], id 7 stops the scan at index 1 and removes it,
        // while id 8 runs the index up to 3, equal to the size, so nothing changes.
        if (id >= 0) {
            int index = 0;
            for (NotifyDataBean notifyDataBean : notifyList) {
                if (id == notifyDataBean.getId()) {
                    break;
                }
                index++;
            }
            if (index < notifyList.size()) {
                notifyList.remove(index);
                notifyDataSetChanged();
            }
        }
    }

    public interface OnReplyClickListener {

        /**
         * onReplyMenuClick fills the parameters in order with the reply id, the reply's receiver
         * id, the parsed TopicBean and the notification id.
         */
        void onReplyClick(int postId, int replyId, Object topicBean, int notifyId);
    }

}
