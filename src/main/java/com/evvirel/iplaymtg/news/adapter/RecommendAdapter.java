/*
 * Binds a recommendation list for a RecyclerView: an optional header built from a RecommendBean at
 * index 0, then rows built from FeedBean items. The constructor reads screen width, night mode and
 * user id once and opens the local database. getItemViewType picks the layout, and
 * onBindViewHolder applies the same rule to cast the holder and item. Default rows look up read
 * state in the database, and each row's visibility and colors depend on the item's class and on
 * night mode. A click recolors the title as read and hands the item to LinkRouter. Both holders
 * size their images from the cached screen width through the static accessors at the end.
 */
package com.evvirel.iplaymtg.news.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.gamecenter.bean.FeedBean;
import com.evvirel.iplaymtg.news.bean.RecommendBean;

import app.database.LocalDataStore;
import app.link.route.LinkRouter;
import app.util3.DateUtils;
import app.util3.ImageLoader;
import app.util3.NetworkUtils;
import app.util3.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context                     context;
    /**
     * Raw list: at most one RecommendBean, and only at index 0, with FeedBean items everywhere
     * else. setItems swaps in the caller's list itself.
     */
    private List                        items       = new ArrayList<>();
    /**
     * The view type codes are fixed at 0 and 1. screenWidth is read once, and every size computed
     * in the two holders derives from it.
     */
    private int                         topViewType = 0, defaultViewType = 1, screenWidth;
    private LocalDataStore              dataManager;
    private SharedPreferences           prefs;
    private boolean                     nightMode   = false;
    /**
     * Only consulted when not on Wi-Fi; on Wi-Fi, images are requested with true regardless of
     * this flag.
     */
    private boolean                     loadImages  = true;
    private int                         userId;

    public RecommendAdapter(Context context) {
        super();
        this.context = context;
        screenWidth = ScreenUtils.getWindowWidth(context);
        dataManager = LocalDataStore.getInstance();
        // Opened once here so that isArticleRead can be called on every bind of a default row.
        dataManager.openDatabase();
        prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        // Night mode and user id are read only in the constructor, so a preference change made
        // later is not seen by this adapter instance.
        nightMode = prefs.getBoolean("isNight", false);
        // Defaults to 0 when absent. It is the key for read-state lookups and is also passed, as a
        // string, to LinkRouter.openFeed.
        userId = prefs.getInt("userId", 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Only a RecommendBean at position 0 gets the header type. A RecommendBean anywhere else
        // gets the default type and would be cast to FeedBean when bound, so every later item must
        // be a FeedBean.
        return items.get(position) instanceof RecommendBean && position == 0 ? topViewType : defaultViewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == topViewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.recommend_detail_top_item, null);
            return new TopItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.list_feed_normal_item, null);
            return new RDefaultViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses the same rule as getItemViewType, so the holder cast below matches the layout that
        // onCreateViewHolder inflated for this type.
        if (getItemViewType(position) == topViewType) {
            TopItemViewHolder topItemViewHolder = (TopItemViewHolder) holder;
            RecommendBean recommendBean = (RecommendBean) items.get(position);
            // On Wi-Fi the image is always requested; otherwise the loadImages flag decides.
            if (NetworkUtils.isWifiConnected(context)) {
                ImageLoader.loadWithState(TopItemViewHolder.getIconImage(topItemViewHolder), recommendBean.getIcon(), true, nightMode);
            } else {
                ImageLoader.loadWithState(TopItemViewHolder.getIconImage(topItemViewHolder), recommendBean.getIcon(), loadImages, nightMode);
            }
            // The article count is placed between two string resources. The reply count below is
            // shortened by formatCount, while the page view count is printed in full.
            TopItemViewHolder.getArticleCountView(topItemViewHolder).setText(context.getString(R.string.total) + recommendBean.getArticleCount() +
                    context.getString(R.string.pian_article));
            TopItemViewHolder.getReviewCountView(topItemViewHolder).setText(formatCount(recommendBean.getReply()));
            TopItemViewHolder.getSeeCountView(topItemViewHolder).setText(recommendBean.getPageview() + "");
            TopItemViewHolder.getTitleView(topItemViewHolder).setText(recommendBean.getTitle());
            TopItemViewHolder.getSecondTitleView(topItemViewHolder).setText(recommendBean.getDescription());

            // Header colors change only in night mode; in day mode this branch sets no colors at
            // all.
            if (nightMode) {
                TopItemViewHolder.getTitleView(topItemViewHolder).setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
                TopItemViewHolder.getSecondTitleView(topItemViewHolder).setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
                TopItemViewHolder.getTopDivider(topItemViewHolder).setBackgroundColor(ContextCompat.getColor(context, R.color.color_52));
                TopItemViewHolder.getTitleDivider(topItemViewHolder).setBackgroundColor(ContextCompat.getColor(context, R.color.color_52));
            }
        } else {
            RDefaultViewHolder defaultViewHolder = (RDefaultViewHolder) holder;
            final FeedBean feedBean = (FeedBean) items.get(position);
            // Stays false whenever the lookup below throws, so such items get the unread title
            // color.
            boolean isRead = false;
            try {
                // Non-article items are tracked under their negated id
                if (feedBean.getClazz().equals("ad") || feedBean.getClazz().equals("bbs") || feedBean.getClazz().equals("mall") || feedBean.getClazz().equals("subject")) {
                    // For example, an item of one of these classes with id 42 is looked up as -42.
                    isRead = dataManager.isArticleRead(userId, -feedBean.getId());
                } else {
                    // Other classes use sourceID parsed as an int. A null or non-numeric sourceID
                    // throws, the empty catch swallows it, and isRead stays false.
                    isRead = dataManager.isArticleRead(userId, Integer.parseInt(feedBean.getSourceID()));
                }
            } catch (Exception e) {}
            if (NetworkUtils.isWifiConnected(context)) {
                ImageLoader.loadWithState(defaultViewHolder.feedThumb, feedBean.getIcon(), true, nightMode);
            } else {
                ImageLoader.loadWithState(defaultViewHolder.feedThumb, feedBean.getIcon(), loadImages, nightMode);
            }

            defaultViewHolder.feedTitle.setText(feedBean.getTitle());
            defaultViewHolder.articleReplies.setText(formatCount(feedBean.getReply()));
            // The seed title shares the articleTime view. An empty or null seed title hides it
            // here, but the class branches below run later and may set it visible again.
            if (!TextUtils.isEmpty(feedBean.getSeedTitle())) {
                defaultViewHolder.articleTime.setText(feedBean.getSeedTitle());
                defaultViewHolder.articleTime.setVisibility(View.VISIBLE);
            } else{
                defaultViewHolder.articleTime.setVisibility(View.GONE);
            }

            // created is multiplied by 1000L, so the product is computed as a long before it
            // reaches the formatter.
            defaultViewHolder.article_time_tv.setText(DateUtils.formatTimeAgoDotted(feedBean.getCreated()*1000L));

            // Set again on every bind so a recycled holder opens the item it now shows. The lambda
            // captures this bind's bean and position.
            defaultViewHolder.articleBgRl.setOnClickListener(v -> onArticleClick(defaultViewHolder, feedBean, position, v));

            // Holders are recycled, so the label and class icon are hidden first. Only ad,
            // subject, mall and bbs show the label again below, each with its own text.
            // clazzIconIv stays hidden for every class.
            defaultViewHolder.article_recommend.setVisibility(View.GONE);
            defaultViewHolder.clazzIconIv.setVisibility(View.GONE);
            // Each branch sets the visibility of every optional view, so nothing carries over from
            // the previous item. Ad, mall and bbs hide replies, time and play icon. Subject hides
            // replies but keeps the time views. Video shows all of them plus the play icon. Any
            // other class shows the meta views without the play icon.
            if (feedBean.getClazz().equals("ad")) {
                defaultViewHolder.articleReplies.setVisibility(View.GONE);
                defaultViewHolder.articleReplyLogo.setVisibility(View.GONE);
                defaultViewHolder.article_time_tv.setVisibility(View.GONE);
                defaultViewHolder.article_time_icon.setVisibility(View.GONE);
                defaultViewHolder.articleTime.setVisibility(View.GONE);
				defaultViewHolder.play_img.setVisibility(View.GONE);
                defaultViewHolder.article_recommend.setVisibility(View.VISIBLE);
                defaultViewHolder.article_recommend.setText(R.string.ad);
            }else if (feedBean.getClazz().equals("subject")) {
                defaultViewHolder.articleReplies.setVisibility(View.GONE);
                defaultViewHolder.articleReplyLogo.setVisibility(View.GONE);
                defaultViewHolder.article_time_tv.setVisibility(View.VISIBLE);
                defaultViewHolder.article_time_icon.setVisibility(View.VISIBLE);
                defaultViewHolder.articleTime.setVisibility(View.VISIBLE);
                defaultViewHolder.play_img.setVisibility(View.GONE);
                defaultViewHolder.article_recommend.setVisibility(View.VISIBLE);
                defaultViewHolder.article_recommend.setText(R.string.article_topic_title);
            } else if (feedBean.getClazz().equals("mall")) {
                defaultViewHolder.articleReplies.setVisibility(View.GONE);
                defaultViewHolder.articleReplyLogo.setVisibility(View.GONE);
                defaultViewHolder.article_time_tv.setVisibility(View.GONE);
                defaultViewHolder.article_time_icon.setVisibility(View.GONE);
                defaultViewHolder.articleTime.setVisibility(View.GONE);
				defaultViewHolder.play_img.setVisibility(View.GONE);
                defaultViewHolder.article_recommend.setVisibility(View.VISIBLE);
                defaultViewHolder.article_recommend.setText(R.string.recommend_goods);
            } else if (feedBean.getClazz().equals("bbs")) {
                defaultViewHolder.articleReplies.setVisibility(View.GONE);
                defaultViewHolder.articleReplyLogo.setVisibility(View.GONE);
                defaultViewHolder.article_time_tv.setVisibility(View.GONE);
                defaultViewHolder.article_time_icon.setVisibility(View.GONE);
                defaultViewHolder.articleTime.setVisibility(View.GONE);
				defaultViewHolder.play_img.setVisibility(View.GONE);
                defaultViewHolder.article_recommend.setVisibility(View.VISIBLE);
                defaultViewHolder.article_recommend.setText(R.string.boutique_forum);
            } else if (feedBean.getClazz().equals("video")) {
                defaultViewHolder.play_img.setVisibility(View.VISIBLE);
                defaultViewHolder.articleReplies.setVisibility(View.VISIBLE);
                defaultViewHolder.articleReplyLogo.setVisibility(View.VISIBLE);
                defaultViewHolder.article_time_tv.setVisibility(View.VISIBLE);
                defaultViewHolder.articleTime.setVisibility(View.VISIBLE);
                defaultViewHolder.article_time_icon.setVisibility(View.VISIBLE);
            }else {
				defaultViewHolder.play_img.setVisibility(View.GONE);
                defaultViewHolder.articleReplies.setVisibility(View.VISIBLE);
                defaultViewHolder.articleReplyLogo.setVisibility(View.VISIBLE);
                defaultViewHolder.article_time_tv.setVisibility(View.VISIBLE);
                defaultViewHolder.articleTime.setVisibility(View.VISIBLE);
                defaultViewHolder.article_time_icon.setVisibility(View.VISIBLE);
            }

            // Title color shows read state. A read title uses content_title_color at night and
            // second_title_color by day, the same colors onArticleClick applies on a tap.
            if(nightMode){
                if (isRead) {
                    defaultViewHolder.feedTitle.setTextColor(context.getResources().getColor(R.color.content_title_color));
                } else {
                    defaultViewHolder.feedTitle.setTextColor(context.getResources().getColor(R.color.night_title_color));
                }
                defaultViewHolder.dv0.setBackgroundColor(context.getResources().getColor(R.color.color_52));
                defaultViewHolder.articleBgRl.setBackground(ContextCompat.getDrawable(context, R.drawable.layout_selector_night));
                defaultViewHolder.dv0.setBackgroundColor(ContextCompat.getColor(context, R.color.color_52));
                defaultViewHolder.articleReplyLogo.setImageResource(R.drawable.nav_feed_reply_night);
                defaultViewHolder.article_time_icon.setImageResource(R.drawable.update_icon_night);
                defaultViewHolder.articleTime.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
                defaultViewHolder.article_time_tv.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
                defaultViewHolder.articleReplies.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
            }else {
                if (isRead) {
                    defaultViewHolder.feedTitle.setTextColor(context.getResources().getColor(R.color.second_title_color));
                } else {
                    defaultViewHolder.feedTitle.setTextColor(context.getResources().getColor(R.color.day_first_title_color));
                }
                defaultViewHolder.dv0.setBackgroundColor(context.getResources().getColor(R.color.day_dividing_line_color));
                defaultViewHolder.articleBgRl.setBackground(ContextCompat.getDrawable(context, R.drawable.layout_selector));
                defaultViewHolder.articleReplyLogo.setImageResource(R.drawable.nav_feed_reply);
                defaultViewHolder.article_time_icon.setImageResource(R.drawable.update_icon);
                defaultViewHolder.articleTime.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
                defaultViewHolder.article_time_tv.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
                defaultViewHolder.articleReplies.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Keeps a reference to the given list rather than a copy and redraws every row. Later changes
     * to that list only appear after another notify call.
     */
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    // Counts above 9999 are shown in ten-thousands with one decimal
    private String formatCount(int count) {
        // For 12345: 12345 / 10000 is 1, and (12345 % 10000) / 1000 is 2, giving "1.2" plus the
        // ten-thousand suffix. The digit is truncated, not rounded, so 19999 shows "1.9". Counts
        // of 9999 or less, including zero and negatives, are printed as they are.
        return count > 9999 ? (count / 10000) + "." + ((count % 10000) / 1000) + context.getString(R.string.ten_thousand) : count + "";
    }

    /**
     * Recolors the title as read right away, using the colors onBindViewHolder uses for read
     * items, without waiting for a rebind. It then passes the item on through recordView.
     */
    private void onArticleClick(RDefaultViewHolder viewHolder, FeedBean bean, int position, View v) {
        if (nightMode) {
            viewHolder.feedTitle.setTextColor(context.getResources().getColor(R.color.content_title_color));
        } else {
            viewHolder.feedTitle.setTextColor(context.getResources().getColor(R.color.second_title_color));
        }
        recordView(bean, position);
    }

    private void recordView(FeedBean bean, int position) {
        try {
            // The user id goes in as a string, followed by an empty string, two nulls and the row
            // position. Any exception is printed and dropped, so a failed open leaves the title
            // already recolored.
            LinkRouter.openFeed(bean, context, dataManager, String.valueOf(userId), "", null, null,position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holder for feed rows. ButterKnife.bind fills its fields through the matching ViewBinder, so
     * an added or renamed field needs a matching view id in the layout.
     */
    public class RDefaultViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.dv0)
        public                   View        dv0;
        @Bind(R.id.feed_thumb)
        public                   ImageView   feedThumb;
        @Bind(R.id.feed_title)
        public TextView      feedTitle;
        @Bind(R.id.article_time_tv)
        public TextView article_time_tv;
        @Bind(R.id.feed_description)
        public TextView      feedDescription;
        @Bind(R.id.article_reply_logo)
        public ImageView     articleReplyLogo;
        @Bind(R.id.article_replies)
        public TextView      articleReplies;
        @Bind(R.id.article_time)
        public TextView      articleTime;
        @Bind(R.id.article_recommend)
        public TextView      article_recommend;
        @Bind(R.id.article_bg_rl)
        public RelativeLayout articleBgRl;
        @Bind(R.id.clazz_icon_iv)
        public ImageView     clazzIconIv;
		@Bind(R.id.play_img)
        public ImageView     play_img;
        @Bind(R.id.article_time_icon)
        public ImageView article_time_icon;

        public RDefaultViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The thumbnail is half the screen width minus 30 dp, at a 16:9 ratio. For example,
            // with a width of 1080 and dip2px returning 90, it is 450 wide and 450 * 9 / 16 = 253
            // tall, because of integer division.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getScreenWidth(RecommendAdapter.this) / 2 -
                    ScreenUtils.dip2px(getContext(RecommendAdapter.this), 30.0F),
                    (getScreenWidth(RecommendAdapter.this) / 2 - ScreenUtils.dip2px(getContext(RecommendAdapter.this), 30.0F)) * 9 / 16);
            feedThumb.setLayoutParams(params);
			
			// The play icon is a square one tenth of the screen width (108 px on a 1080 px
			// screen), centered over the thumbnail's parent.
			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(getScreenWidth(RecommendAdapter.this) / 10,
                    getScreenWidth(RecommendAdapter.this) / 10);
			params1.addRule(RelativeLayout.CENTER_IN_PARENT);
			play_img.setLayoutParams(params1);
        }
    }

    /**
     * Header holder. Unlike the feed holder, it finds its views with findViewById and exposes them
     * only through the static getters below.
     */
    public class TopItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconImage, reviewIcon, seeIcon;
        private TextView  articleCountView, reviewCountView, seeCountView, titleView, secondTitleView;
        private View      topDivider, titleDivider;

        public TopItemViewHolder(View itemView) {
            super(itemView);
            iconImage = (ImageView) itemView.findViewById(R.id.recommend_icon_img);
            reviewIcon = (ImageView) itemView.findViewById(R.id.recommend_review_icon);
            seeIcon = (ImageView) itemView.findViewById(R.id.recommend_see_icon);
            articleCountView = (TextView) itemView.findViewById(R.id.recommend_number_article_tv);
            reviewCountView = (TextView) itemView.findViewById(R.id.recommend_review_tv);
            seeCountView = (TextView) itemView.findViewById(R.id.recommend_see_tv);
            titleView = (TextView) itemView.findViewById(R.id.recommend_title);
            secondTitleView = (TextView) itemView.findViewById(R.id.recommend_second_title);
            topDivider = itemView.findViewById(R.id.dv0);
            titleDivider = itemView.findViewById(R.id.dv1);

            // The icon spans the full screen width and is 57% as tall. For 1080 px this gives 1080
            // * 57 / 100 = 615 px after integer division.
            RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(getScreenWidth(RecommendAdapter.this),
                    getScreenWidth(RecommendAdapter.this) * 57 / 100);
            // The title divider is three fifths of the screen width (648 px on 1080) and 1 dp
            // tall. It is centered horizontally and placed below recommend_title by the two rules
            // that follow.
            RelativeLayout.LayoutParams dividerLayoutParams = new RelativeLayout.LayoutParams(getScreenWidth(RecommendAdapter.this) * 3 / 5,
                    ScreenUtils.dp2px(getContext(RecommendAdapter.this), 1.0F));

            iconImage.setLayoutParams(relativeLayoutParams);
            dividerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            dividerLayoutParams.addRule(RelativeLayout.BELOW, R.id.recommend_title);
            titleDivider.setLayoutParams(dividerLayoutParams);
        }

        /**
         * The static getters let onBindViewHolder reach the header's private view fields by
         * passing in the holder.
         */
        public static ImageView getIconImage(TopItemViewHolder holder) {
            return holder.iconImage;
        }

        public static TextView getArticleCountView(TopItemViewHolder holder) {
            return holder.articleCountView;
        }

        public static TextView getReviewCountView(TopItemViewHolder holder) {
            return holder.reviewCountView;
        }

        public static TextView getSeeCountView(TopItemViewHolder holder) {
            return holder.seeCountView;
        }

        public static TextView getTitleView(TopItemViewHolder holder) {
            return holder.titleView;
        }

        public static TextView getSecondTitleView(TopItemViewHolder holder) {
            return holder.secondTitleView;
        }

        public static View getTopDivider(TopItemViewHolder holder) {
            return holder.topDivider;
        }

        public static View getTitleDivider(TopItemViewHolder holder) {
            return holder.titleDivider;
        }
    }

    /**
     * Used by the inner holders' constructors to read the width cached by the adapter constructor,
     * instead of measuring the screen again.
     */
    public static int getScreenWidth(RecommendAdapter adapter) {
        return adapter.screenWidth;
    }

    public static Context getContext(RecommendAdapter adapter) {
        return adapter.context;
    }

    /**
     * Affects only rows bound after the call, since nothing is notified here; rows already on
     * screen keep their images until they are rebound.
     */
    public void setLoadImages(boolean loadImages) {
        this.loadImages = loadImages;
    }
}
