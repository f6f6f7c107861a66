/*
 * Turns a mixed list of beans and String markers into feed rows for a RecyclerView: a looping top
 * banner, plain and large article cards, three-picture cards, seed header rows, subject cards and
 * two horizontal strips. Data enters through updateFeeds, addTopItem and removeFirstItem.
 * getItemViewType classifies each element by its runtime class, onCreateViewHolder builds the
 * matching holder, and onBindViewHolder fills it from the bean, the nightMode palette, the
 * loadImages flag and the current Wi-Fi state. The two strips are filled from cached day and night
 * view lists, guarded by two flags that setNightMode resets. A Handler message chain, started when
 * the banner is bound or re-attached, moves the banner pager one page every messageDelay
 * milliseconds and keeps its dots in step.
 */
package com.evvirel.iplaymtg.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.news.activity.FeaturedActivity;
import com.evvirel.iplaymtg.gamecenter.bean.FeedBean;
import com.evvirel.iplaymtg.news.bean.FeedSideBean;
import com.evvirel.iplaymtg.news.bean.FeedsBean;
import com.evvirel.iplaymtg.news.bean.RecommendBean;
import com.evvirel.iplaymtg.news.bean.RsTagJsonBean;
import com.evvirel.iplaymtg.news.bean.SeedBean;
import com.evvirel.iplaymtg.user.activity.HomePageActivity;
import com.evvirel.iplaymtg.view.CircleImageView;

import app.database.LocalDataStore;
import app.presenter.ExtraPresenter;
import app.link.route.LinkRouter;
import app.radio.floating.FloatWindow;
import app.util3.DateUtils;
import app.util3.DeepLinkRouter;
import app.util3.GlideUtils;
import app.util3.NetworkUtils;
import app.util3.ScreenUtils;
import app.util3.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the raw item list and all display state. Row kinds are not stored; getItemViewType
 * recomputes them from each element, and onBindViewHolder asks for them again on every bind.
 */
public class FeedsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used to inflate layouts, resolve colors and strings, and start activities; the inner holder
     * classes also read it to size their views from the window width.
     */
    private Context context;
    /**
     * Raw list whose elements may be RsTagJsonBean (banner), FeedsBean (article cards), FeedBean
     * (subject cards), SeedBean (seed header) or String (strip markers). It stays null until
     * updateFeeds or addTopItem creates it, and getItemCount reports 0 while it is null.
     */
    private ArrayList items;
    /**
     * Milliseconds between two automatic banner page changes; both the bind path and
     * onViewAttachedToWindow schedule the first step with it, and the handler reuses it for every
     * later step.
     */
    private final long messageDelay=3000;
    /**
     * Further row kinds chosen in getItemViewType: 5 for FeedBean subject cards, 4 for SeedBean
     * header rows, 6 for the String equal to R.string.marketing, which becomes the recommend
     * strip, and 7 for any other String, which becomes the seed strip.
     */
    private static final int TYPE_SUBJECT = 5;
    private static final int TYPE_SEED_HEAD = 4;
    private static final int TYPE_RECYCLE = 6;
    private static final int TYPE_HSEEDS = 7;
    // 数据类型：默认普通新闻数据
    private static final int TYPE_DEFAULT = 3;
    // 数据类型：头部Top新闻数据
    private static final int TYPE_HEAD = 1;
    // 数据类型：Big新闻数据
    private static final int TYPE_BIG = 2;

    /**
     * Square cell size built in the constructor from one fifth of the window width, centered
     * horizontally with a 30 px top margin.
     */
    private LinearLayout.LayoutParams itemLayoutParams;
    /**
     * Receives the subscribe tap from seed header rows; onSubscribeClick calls it directly, so it
     * has to be set before such a row can be tapped.
     */
    private ActionListener actionListener;
    /**
     * Cached login state. The seed strip bind and the large-card avatar tap both overwrite it from
     * the "user_login_state" preference before using it, so setLoggedIn only lasts until the next
     * such read.
     */
    private boolean userLoggedIn;
    /**
     * Image loading switch used only when the device is not on Wi-Fi; on Wi-Fi every bind passes
     * true to GlideUtils instead.
     */
    private boolean loadImages;
    /**
     * LocalDataStore singleton, opened in the constructor. Binds query it for read state, and
     * openFeed hands it to LinkRouter.
     */
    private LocalDataStore subscriptionManager;
    /**
     * The int passed to the constructor, kept as text. Read-state lookups parse it back with
     * Integer.parseInt.
     */
    private String userId;
    /**
     * Chooses the day or night palette in every bind branch and which cached view list fills the
     * two strips.
     */
    private boolean nightMode;
    /**
     * Private preferences file "iplaymtg"; the binds read the login flag from it at the moment
     * they need it.
     */
    private SharedPreferences preferences;
    private boolean showHeader;
    private List<RecommendBean> recommendBeans;
    /**
     * Set once the recommend strip container has been filled, so later binds skip removeAllViews
     * and the re-adding of the same cached views. setNightMode clears it so the strip is refilled
     * from the list for the new mode.
     */
    private boolean recycleViewAdded=false;
    /**
     * Same guard as recycleViewAdded, for the seed strip container.
     */
    private boolean seedsViewAdded=false;
    private ExtraPresenter eventListener;
    private final int startIndex=0;
    private boolean flag=false;
    /**
     * Child views for the two strips, one list per mode. updateFeeds empties all four on a page-0
     * load, and the strip binds add their elements into the strip container in list order.
     */
    private List<View> dayRecycleViews=new ArrayList<>();
    private List<View> nightRecycleViews=new ArrayList<>();
    private List<View> daySeedViews=new ArrayList<>();
    private List<View> nightSeedViews=new ArrayList<>();
    /**
     * The int argument becomes the userId string. The local store is opened before any bind can
     * query read state, and the preferences are loaded once here.
     */
    public FeedsAdapter(Context context, boolean showHeader, int userName) {
        this.context=context;
        this.userId=String.valueOf(userName);
        subscriptionManager = LocalDataStore.getInstance();
        subscriptionManager.openDatabase();
        // Example: a 1080 px window gives item_width 216, so itemLayoutParams is 216 × 216 px.
        int screenWidth = ScreenUtils.getWindowWidth(context);;
        int item_width = screenWidth / 5; //每一项的宽度
        itemLayoutParams = new LinearLayout.LayoutParams(item_width, item_width);
        itemLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        itemLayoutParams.setMargins(0, 30, 0, 0);
        this.showHeader=showHeader;
        preferences= context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
    }
    /**
     * Callbacks to the hosting screen; onSeedSubscribe is reached from the subscribe button of a
     * seed header row.
     */
    public interface ActionListener {
        void onFeedAction(FeedsBean feedBean);

        void onSeedSubscribe(int position, int seedId);
    }
    /**
     * Does nothing while the list has never been created.
     */
    public void removeFirstItem(){
        if (items==null){
            return;
        }
        // Only a seed-head row at index 0 is taken out of the data, and only then is the removal
        // notice for position 0 sent.
        if (TYPE_SEED_HEAD==getItemViewType(0)){
            items.remove(0);
            notifyItemRemoved(0);
        }
    }
    /**
     * Merges one page of results. Page 0 is a fresh load: it empties the item list and the strip
     * caches and puts the banner holder first when it has top items. Every page then appends only
     * the feeds that pass the style and class filter, and the whole list is refreshed at the end.
     * The seeds argument is not read.
     */
    public void updateFeeds(RsTagJsonBean feedsResult,int pageIndex,List<SeedBean> seeds) {
        if (items == null) {
            items = new ArrayList();
        }
        // Any pageIndex other than 0 appends to what is already shown, so later pages never add a
        // second banner.
        if (pageIndex==0){
            // Calling removeAll with the list itself as the argument empties it; the four cached
            // strip lists are emptied the same way.
            items.removeAll(items);
            dayRecycleViews.removeAll(dayRecycleViews);
            daySeedViews.removeAll(daySeedViews);
            nightSeedViews.removeAll(nightSeedViews);
            nightRecycleViews.removeAll(nightRecycleViews);
            // Added before the feeds, so the banner row lands at position 0 on a fresh load; with
            // a null or empty tops list no banner row is created.
            if (feedsResult.getTops()!=null&&feedsResult.getTops().size()>0){
                items.add(feedsResult);
            }
        }
        if (feedsResult.getFeeds() != null && feedsResult.getFeeds().size() > 0) {
            for (FeedsBean feedBean : feedsResult.getFeeds()) {
                // A feed is kept only when its style is default, big or 3pic and its class is
                // video, ad, subject or article, both compared case-insensitively. Example: style
                // "BIG" with class "article" is kept; style "big" with class "mall" is dropped, so
                // the mall and bbs branches in the binds are only reached by items added through
                // addTopItem.
                if (feedBean.getFeed().getStyle().equalsIgnoreCase("default") || feedBean.getFeed().getStyle().equalsIgnoreCase("big")||feedBean.getFeed().getStyle().equalsIgnoreCase("3pic")) {
                    if (feedBean.getFeed().getClazz().equalsIgnoreCase("video")
                            ||feedBean.getFeed().getClazz().equalsIgnoreCase("ad")
                            ||feedBean.getFeed().getClazz().equalsIgnoreCase("subject")
                            ||feedBean.getFeed().getClazz().equalsIgnoreCase("article")) {
                        items.add(feedBean);
                    }
                }
            }
        }
        // A full refresh is used because one call can both clear and append, and no single range
        // notice would describe that.
        notifyDataSetChanged();
    }
    /**
     * Inserts any element at position 0 and shifts the existing rows down by one. Its row kind
     * follows from its class in getItemViewType, so a SeedBean added here becomes the seed header
     * that removeFirstItem later takes out.
     */
    public void addTopItem(Object item) {
        if (items == null) {
            items = new ArrayList();
        }
        items.add(0,item);
        notifyItemInserted(0);
    }

    /**
     * Inflates one recommend card without a parent and fills it from the bean. Both the "all
     * articles" text and the card root open FeaturedActivity with the bean id as the "recommendId"
     * extra, through onRecommendTitleClick and onRecommendMoreClick.
     */
    private View createHorizontalRecommendItem(RecommendBean recommendBean){
        View recommendView=LayoutInflater.from(context).inflate(R.layout.recommend_main_horizontal_item,null);
        RecommendViewHolder recommendViewHolder=new RecommendViewHolder(recommendView);
        // The icon is loaded with the current nightMode, so a card built before a mode change
        // keeps the old mode's image treatment.
        GlideUtils.loadWithMode(RecommendViewHolder.getIconView(recommendViewHolder),recommendBean.getIcon(),4,nightMode,true);
        RecommendViewHolder.getSeedTitle2(recommendViewHolder).setText(recommendBean.getSeedTitle());
        // The update time comes in seconds and is multiplied by 1000L into milliseconds; the long
        // literal keeps the product from overflowing int, since 2,000,000 seconds times 1000 is
        // already 2,000,000,000 and larger values pass the int limit.
        RecommendViewHolder.getUpdateTime(recommendViewHolder).setText(DateUtils.formatTimeAgoDotted(recommendBean.getUpdated()*1000L));
        // Counts are turned into text by concatenating with an empty string; a raw int passed to
        // setText would be taken as a string resource id.
        RecommendViewHolder.getReviewNumber(recommendViewHolder).setText(recommendBean.getReply()+"");
        RecommendViewHolder.getSeeNumber(recommendViewHolder).setText(recommendBean.getPageview()+"");
        RecommendViewHolder.getRecommendTitle(recommendViewHolder).setText(recommendBean.getTitle());
        RecommendViewHolder.getRecommendSecondTitle(recommendViewHolder).setText(recommendBean.getDescription());
        // Shows R.string.total, the article count and R.string.pian_article_click joined with no
        // separator, for example total + 12 + pian_article_click.
        RecommendViewHolder.getAllTv(recommendViewHolder).setText(context.getString(R.string.total)+recommendBean.getArticleCount()+context.getString(R.string.pian_article_click));
        RecommendViewHolder.getAllTv(recommendViewHolder).setOnClickListener(view -> onRecommendTitleClick(recommendBean,view));
        RecommendViewHolder.getRootLayout(recommendViewHolder).setOnClickListener(view -> onRecommendMoreClick(recommendBean,view));
        return recommendView;
    }

    /**
     * Public variant of createHorizontalRecommendItem that fills the same fields, wires the same
     * FeaturedActivity launch inline, and then applies the night background, divider and title
     * colors whatever nightMode holds.
     */
    public View createRecommendItem(RecommendBean recommendBean){
        View recommendView=LayoutInflater.from(context).inflate(R.layout.recommend_main_horizontal_item,null);
        RecommendViewHolder recommendViewHolder=new RecommendViewHolder(recommendView);
        GlideUtils.loadWithMode(RecommendViewHolder.getIconView(recommendViewHolder),recommendBean.getIcon(),4,nightMode,true);
        RecommendViewHolder.getSeedTitle2(recommendViewHolder).setText(recommendBean.getSeedTitle());
        RecommendViewHolder.getUpdateTime(recommendViewHolder).setText(DateUtils.formatTimeAgoDotted(recommendBean.getUpdated()*1000L));
        RecommendViewHolder.getReviewNumber(recommendViewHolder).setText(recommendBean.getReply()+"");
        RecommendViewHolder.getSeeNumber(recommendViewHolder).setText(recommendBean.getPageview()+"");
        RecommendViewHolder.getRecommendTitle(recommendViewHolder).setText(recommendBean.getTitle());
        RecommendViewHolder.getRecommendSecondTitle(recommendViewHolder).setText(recommendBean.getDescription());
        RecommendViewHolder.getAllTv(recommendViewHolder).setText(context.getString(R.string.total)+recommendBean.getArticleCount()+context.getString(R.string.pian_article_click));
        RecommendViewHolder.getAllTv(recommendViewHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, FeaturedActivity.class);
                intent.putExtra("recommendId",recommendBean.getId());
                context.startActivity(intent);
            }
        });
        RecommendViewHolder.getRootLayout(recommendViewHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, FeaturedActivity.class);
                intent.putExtra("recommendId",recommendBean.getId());
                context.startActivity(intent);
            }
        });
        // These four calls run after the text is set and are not inside a nightMode check, so the
        // card comes out in the night palette every time.
        RecommendViewHolder.getRootLayout(recommendViewHolder).setBackground(ContextCompat.getDrawable(context,R.drawable.recommend_bg_night));
        RecommendViewHolder.getDivider(recommendViewHolder).setBackgroundColor(ContextCompat.getColor(context,R.color.color_52));
        RecommendViewHolder.getRecommendTitle(recommendViewHolder).setTextColor(ContextCompat.getColor(context,R.color.color_D8D8D8));
        RecommendViewHolder.getRecommendSecondTitle(recommendViewHolder).setTextColor(ContextCompat.getColor(context,R.color.color_9b9b9b));
        return recommendView;
    }

    /**
     * Takes effect until a bind or an avatar tap next reads the login flag from preferences.
     */
    public void setLoggedIn(boolean loggedIn) {
        this.userLoggedIn = loggedIn;

    }

    /**
     * Applied to the seed-title label of large cards on each bind; changing it affects only rows
     * bound afterwards.
     */
    private boolean clickEnabled = false;

    public void setClickEnabled(boolean clickEnabled) {
        this.clickEnabled = clickEnabled;
    }

    /**
     * Clears both strip guards before the full refresh, so each strip empties its container and
     * refills it from the cached list of the new mode, and every other row is rebound with the new
     * palette.
     */
    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        recycleViewAdded=false;
        seedsViewAdded=false;
        notifyDataSetChanged();
    }

    public void setActionListener(ActionListener listener) {
        actionListener = listener;
    }

    public void setEventListener(ExtraPresenter eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * No refresh is triggered; rows already on screen keep their images until they are bound
     * again.
     */
    public void setLoadImages(boolean loadImages) {
        this.loadImages = loadImages;
    }

    @Override
    public int getItemCount() {
        if (items!=null){
            return items.size();
        }else {
            return 0;
        }
    }

    /**
     * The String check runs outside the try and before the class chain. A String equal to the
     * localized R.string.marketing gives 6 and any other String gives 7. Then SeedBean gives 4,
     * RsTagJsonBean 1, FeedBean 5, and FeedsBean gives 2 or 3 by style. Any other class gives 3.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof String){
            // Compared against the localized resource text, so a marker built with the current
            // locale's string is needed to get the recommend strip.
            if (((String) items.get(position)).equals(context.getString(R.string.marketing))){
                return TYPE_RECYCLE;
            }else {
                return TYPE_HSEEDS;
            }
        }
        // Any exception in the class chain, for example from a FeedsBean whose feed or style is
        // null, is printed and the row falls back to TYPE_DEFAULT.
        try {
            if (items.get(position) instanceof SeedBean) {
                return TYPE_SEED_HEAD;
            }else if(items.get(position) instanceof RsTagJsonBean){
                return TYPE_HEAD;
            }else if(items.get(position) instanceof FeedBean){
                return TYPE_SUBJECT;
            }else if (items.get(position) instanceof FeedsBean) {
                // The style is lower-cased before comparing, so "Big" and "3PIC" also give
                // TYPE_BIG; style "default" and every other style give TYPE_DEFAULT.
                if (((FeedsBean)items.get(position)).getFeed().getStyle().toLowerCase().equals("big")||((FeedsBean)items.get(position)).getFeed().getStyle().toLowerCase().equals("3pic")){
                    return TYPE_BIG;
                }else {
                    return TYPE_DEFAULT;
                }
            }else {
                return TYPE_DEFAULT;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return TYPE_DEFAULT;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Subject card: fills the title, description and a "total N articles" line, loads the
        // cover image and applies the palette to the title, description and both dividers.
        if (getItemViewType(position)==TYPE_SUBJECT){
            RSubjectViewHolder subjectHolder=(RSubjectViewHolder) holder;
            FeedBean feedBean=(FeedBean) items.get(position);
            subjectHolder.subjectInfoTv.setText(feedBean.getSuperDesc());
            subjectHolder.subjectTitleTv.setText(feedBean.getSuperTitle());
            subjectHolder.recommend_number_article_tv.setText(context.getString(R.string.total)+feedBean.getSubSize()+context.getString(R.string.pian_article));
            // The same rule appears in every branch that loads images: on Wi-Fi the load flag is
            // forced to true, otherwise the user's loadImages setting decides.
            if (NetworkUtils.isWifiConnected(context)){
                GlideUtils.loadWithState(subjectHolder.subjectIv,feedBean.getSuperIcon(),true,nightMode);
            }else {
                GlideUtils.loadWithState(subjectHolder.subjectIv,feedBean.getSuperIcon(),loadImages,nightMode);
            }
            if (nightMode){
                subjectHolder.dv0.setBackgroundColor(context.getResources().getColor(R.color.color_52));
                subjectHolder.dv.setBackgroundColor(context.getResources().getColor(R.color.color_52));
                subjectHolder.subjectTitleTv.setTextColor(context.getResources().getColor(R.color.color_D8D8D8));
                subjectHolder.subjectInfoTv.setTextColor(context.getResources().getColor(R.color.color_D8D8D8));
            }else {
                subjectHolder.dv0.setBackgroundColor(context.getResources().getColor(R.color.color_ecf1f5));
                subjectHolder.dv.setBackgroundColor(context.getResources().getColor(R.color.color_ecf1f5));
                subjectHolder.subjectTitleTv.setTextColor(context.getResources().getColor(R.color.color_000000));
                subjectHolder.subjectInfoTv.setTextColor(context.getResources().getColor(R.color.color_4a));
            }
        } else if (getItemViewType(position)==TYPE_SEED_HEAD){
            RSeedHeadViewHolder holderView=(RSeedHeadViewHolder) holder;
            SeedBean seedBean=(SeedBean) items.get(position);
            holderView.seedTitle.setText(seedBean.getTag());
            holderView.seedsInfo.setText(seedBean.getRemark());
            if (NetworkUtils.isWifiConnected(context)){
                // loadGlideWithState takes an extra numeric argument, passed here as 0.
                GlideUtils.loadGlideWithState(holderView.seedsImg,seedBean.getIcon(),0,true,nightMode);
            }else {
                GlideUtils.loadGlideWithState(holderView.seedsImg,seedBean.getIcon(),0,loadImages,nightMode);
            }
            if (nightMode){
                holderView.seedsRl.setBackgroundColor(context.getResources().getColor(R.color.seed_head_color_night));
                holderView.seedTitle.setTextColor(context.getResources().getColor(R.color.night_title_color));
                holderView.seedsInfo.setTextColor(context.getResources().getColor(R.color.second_title_color));
            }else {
                holderView.seedsRl.setBackgroundColor(context.getResources().getColor(R.color.seed_head_color));
                holderView.seedTitle.setTextColor(context.getResources().getColor(R.color.day_first_title_color));
                holderView.seedsInfo.setTextColor(context.getResources().getColor(R.color.second_title_color));
            }
            holderView.seedSubscribe.setOnClickListener(view -> onSubscribeClick(view));
        } else if (getItemViewType(position) == TYPE_DEFAULT) {
            RDefaultViewHolder defaultHolder = (RDefaultViewHolder) holder;
            FeedsBean item = (FeedsBean) items.get(position);
            boolean isRead=false;
            try {
                // The read-state key depends on the class: ad, bbs, mall and subject use the
                // negated feed id, for example feed id 57 becomes -57, while other classes parse
                // sourceID, so "1203" becomes 1203. A parse failure or lookup error leaves isRead
                // false through the empty catch.
                if (item.getFeed().getClazz().equals("ad")||item.getFeed().getClazz().equals("bbs")||item.getFeed().getClazz().equals("mall")||item.getFeed().getClazz().equals("subject")){
                    isRead = subscriptionManager.isArticleRead(Integer.parseInt(userId), -item.getFeed().getId());
                }else {
                    isRead = subscriptionManager.isArticleRead(Integer.parseInt(userId), Integer.parseInt(item.getFeed().getSourceID()));
                }
            }catch (Exception e){

            }
            if (NetworkUtils.isWifiConnected(context)){
                GlideUtils.loadWithState(defaultHolder.feedThumb,item.getFeed().getIcon(),true,nightMode);
            }else {
                GlideUtils.loadWithState(defaultHolder.feedThumb,item.getFeed().getIcon(),loadImages,nightMode);
            }
            defaultHolder.feedTitle.setText(item.getFeed().getTitle());
            defaultHolder.articleReplies.setText(String.valueOf(item.getFeed().getReply()));
            // The seed title label is hidden when the feed has no seed title; the class branches
            // below can change its visibility again.
            if (!TextUtils.isEmpty(item.getFeed().getSeedTitle())){
                defaultHolder.articleTime.setText(item.getFeed().getSeedTitle());
                defaultHolder.articleTime.setVisibility(View.VISIBLE);
            }else {
                defaultHolder.articleTime.setVisibility(View.GONE);
            }
            // Creation time in seconds, converted to milliseconds with a long multiply before
            // formatting as a relative time.
            defaultHolder.article_time_tv.setText(DateUtils.formatTimeAgoDotted(item.getFeed().getCreated()*1000L));
            // The listener captures the position of this bind; openFeed receives that value even
            // if rows have shifted since.
            defaultHolder.articleBgRl.setOnClickListener(view -> onDefaultFeedClick(defaultHolder,item,position,view));
            // Holders are reused across rows, so the badge and class icon are hidden first;
            // otherwise a badge from a previous ad or subject row would show on an article.
            defaultHolder.article_recommend.setVisibility(View.GONE);
            defaultHolder.clazzIconIv.setVisibility(View.GONE);
            // Per-class layout: ad shows its showName badge and hides replies, time and seed
            // title; subject shows a topic badge and keeps the time; mall and bbs show their own
            // badges; video shows the play icon and all metadata; other classes show the metadata
            // without the play icon.
            if (item.getFeed().getClazz().equals("ad")) {
                defaultHolder.articleReplies.setVisibility(View.GONE);
                defaultHolder.articleReplyLogo.setVisibility(View.GONE);
                defaultHolder.article_time_tv.setVisibility(View.GONE);
                defaultHolder.article_time_icon.setVisibility(View.GONE);
                defaultHolder.articleTime.setVisibility(View.GONE);
                defaultHolder.play_img.setVisibility(View.GONE);
                defaultHolder.article_recommend.setVisibility(View.VISIBLE);
                defaultHolder.article_recommend.setText(item.getFeed().getShowName());
            }else if (item.getFeed().getClazz().equals("subject")) {
                defaultHolder.articleReplies.setVisibility(View.GONE);
                defaultHolder.articleReplyLogo.setVisibility(View.GONE);
                defaultHolder.article_time_tv.setVisibility(View.VISIBLE);
                defaultHolder.article_time_icon.setVisibility(View.VISIBLE);
                defaultHolder.articleTime.setVisibility(View.VISIBLE);
                defaultHolder.play_img.setVisibility(View.GONE);
                defaultHolder.article_recommend.setVisibility(View.VISIBLE);
                defaultHolder.article_recommend.setText(context.getString(R.string.article_topic_title));
            }else if (item.getFeed().getClazz().equals("mall")) {
                defaultHolder.articleReplies.setVisibility(View.GONE);
                defaultHolder.articleReplyLogo.setVisibility(View.GONE);
                defaultHolder.article_time_tv.setVisibility(View.GONE);
                defaultHolder.article_time_icon.setVisibility(View.GONE);
                defaultHolder.articleTime.setVisibility(View.GONE);
                defaultHolder.play_img.setVisibility(View.GONE);
                defaultHolder.article_recommend.setVisibility(View.VISIBLE);
                defaultHolder.article_recommend.setText(context.getString(R.string.recommend_goods));
            }else if (item.getFeed().getClazz().equals("bbs")) {
                defaultHolder.articleReplies.setVisibility(View.GONE);
                defaultHolder.articleReplyLogo.setVisibility(View.GONE);
                defaultHolder.article_time_tv.setVisibility(View.GONE);
                defaultHolder.article_time_icon.setVisibility(View.GONE);
                defaultHolder.articleTime.setVisibility(View.GONE);
                defaultHolder.play_img.setVisibility(View.GONE);
                defaultHolder.article_recommend.setVisibility(View.VISIBLE);
                defaultHolder.article_recommend.setText(context.getString(R.string.boutique_forum));
            } else if(item.getFeed().getClazz().equals("video")) {
                defaultHolder.play_img.setVisibility(View.VISIBLE);
                defaultHolder.articleReplies.setVisibility(View.VISIBLE);
                defaultHolder.articleReplyLogo.setVisibility(View.VISIBLE);
                defaultHolder.article_time_tv.setVisibility(View.VISIBLE);
                defaultHolder.articleTime.setVisibility(View.VISIBLE);
                defaultHolder.article_time_icon.setVisibility(View.VISIBLE);
            }else {
                defaultHolder.play_img.setVisibility(View.GONE);
                defaultHolder.articleReplies.setVisibility(View.VISIBLE);
                defaultHolder.articleReplyLogo.setVisibility(View.VISIBLE);
                defaultHolder.article_time_tv.setVisibility(View.VISIBLE);
                defaultHolder.articleTime.setVisibility(View.VISIBLE);
                defaultHolder.article_time_icon.setVisibility(View.VISIBLE);
            }
            // Runs after the class branch, so it wins. Example: an ad with recommendCount 2 shows
            // the boutique badge instead of its showName.
            if(item.getFeed().getRecommendCount()>0){
                defaultHolder.article_recommend.setVisibility(View.VISIBLE);
                defaultHolder.article_recommend.setText(context.getString(R.string.boutique));
            }
            // Read titles get a dimmer color in each mode, which is the same color the click
            // handlers apply right before opening a feed.
            if (nightMode){
                if (isRead){
                    defaultHolder.feedTitle.setTextColor(context.getResources().getColor(R.color.content_title_color));
                }else {
                    defaultHolder.feedTitle.setTextColor(context.getResources().getColor(R.color.night_title_color));
                }
                defaultHolder.dv0.setBackgroundColor(context.getResources().getColor(R.color.color_52));
                defaultHolder.articleBgRl.setBackground(ContextCompat.getDrawable(context,R.drawable.layout_selector_night));
                defaultHolder.articleReplyLogo.setImageResource(R.drawable.nav_feed_reply_night);
                defaultHolder.article_time_icon.setImageResource(R.drawable.update_icon_night);
                defaultHolder.articleTime.setTextColor(ContextCompat.getColor(context,R.color.color_787878));
                defaultHolder.article_time_tv.setTextColor(ContextCompat.getColor(context,R.color.color_787878));
                defaultHolder.articleReplies.setTextColor(ContextCompat.getColor(context,R.color.color_787878));
            }else {
                if (isRead){
                    defaultHolder.feedTitle.setTextColor(context.getResources().getColor(R.color.second_title_color));
                }else {
                    defaultHolder.feedTitle.setTextColor(context.getResources().getColor(R.color.day_first_title_color));
                }
                defaultHolder.dv0.setBackgroundColor(context.getResources().getColor(R.color.day_dividing_line_color));
                defaultHolder.articleBgRl.setBackground(ContextCompat.getDrawable(context,R.drawable.layout_selector));
                defaultHolder.articleReplyLogo.setImageResource(R.drawable.nav_feed_reply);
                defaultHolder.article_time_icon.setImageResource(R.drawable.update_icon);
                defaultHolder.articleTime.setTextColor(ContextCompat.getColor(context,R.color.color_9b9b9b));
                defaultHolder.article_time_tv.setTextColor(ContextCompat.getColor(context,R.color.color_9b9b9b));
                defaultHolder.articleReplies.setTextColor(ContextCompat.getColor(context,R.color.color_9b9b9b));
            }
        }else if (getItemViewType(position) == TYPE_HEAD) {
            RHeadViewHolder headViewHolder=(RHeadViewHolder) holder;
            // The holder may be rebound with new data, so old pages and dots are removed before
            // new ones are built.
            headViewHolder.getViewPager(headViewHolder).removeAllViews();
            headViewHolder.getDotLayout(headViewHolder).removeAllViews();
            List<FeedSideBean> headItems=((RsTagJsonBean)items.get(position)).getTops();
            // Two rows of views for the same n top items, indexed [copy][item].
            View[][] views = new View[2][headItems.size()];
            // Two copies of the page views are built for the looping pager
            for (int j = 0; j < 2; j++) {
                for (int i = 0; i < views[j].length; i++) {
                    View pageLayout = LayoutInflater.from(context).inflate(
                            R.layout.listview_header_layout, null);

                    ImageView viewIv = (ImageView) pageLayout.findViewById(R.id.list_header_view_iv);
                    TextView viewTitle = (TextView) pageLayout.findViewById(R.id.list_header_view_title);
                    viewTitle.setText(headItems.get(i).getTitle());
                    if (NetworkUtils.isWifiConnected(context)){
                        GlideUtils.loadWithState(viewIv,headItems.get(i).getImg(),true,nightMode);
                    }else {
                        GlideUtils.loadWithState(viewIv,headItems.get(i).getImg(),loadImages,nightMode);
                    }
                    // Each banner image is the window width wide and 4/7 of it tall; 1080 px gives
                    // 1080 × 617 (4320 / 7 = 617.14, truncated).
                    viewIv.setLayoutParams(new RelativeLayout.LayoutParams(ScreenUtils.getWindowWidth(context),ScreenUtils.getWindowWidth(context)*4/7));
                    views[j][i] = pageLayout;
                    // Copied into a local variable so each lambda keeps the bean of its own page.
                    FeedSideBean bean=headItems.get(i);
                    viewIv.setOnClickListener(view -> onTopBannerClick(bean,view));
                }
            }
            int idSize = 5; //小点图片的尺寸
            int margin = 3; //小点图片的间隔距离
            //这里布局属性使用LinearLayout.LayoutParams(布局中LinearLayout的LayoutParams)
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ScreenUtils.dp2px(context,idSize), ScreenUtils.dp2px(context,idSize));
            // 便捷地设定左上右下的边距
            layoutParams.setMargins(ScreenUtils.dp2px(context,2), ScreenUtils.dp2px(context,2),
                    ScreenUtils.dp2px(context,2), ScreenUtils.dp2px(context,2));
            //根据图片数量创建小点
            for (int j = 0; j < headItems.size(); j++) {
                // One CircleImageView per top item. All dots share the same layoutParams object,
                // whose margins are reset on every pass; updateHeadDots replaces each dot's params
                // right after.
                ImageView iv = new CircleImageView(context);
                // 便捷地设定左上右下的边距
                layoutParams.setMargins(ScreenUtils.dp2px(context,margin), 0,
                        ScreenUtils.dp2px(context,margin), ScreenUtils.dp2px(context,margin));
                iv.setLayoutParams(layoutParams);
                headViewHolder.getDotLayout(headViewHolder).addView(iv);
            }
            // The two view copies and the bean list go to SimpleHeadAdapter, which supplies the
            // pager's pages.
            SimpleHeadAdapter adapter = new SimpleHeadAdapter(views,headItems);
            headViewHolder.getViewPager(headViewHolder).setAdapter(adapter);
            // Starts at a multiple of the item count, so the page index modulo the count is 0 and
            // matches the first dot. Example: 4 tops start at item 200, and 200 % 4 = 0.
            headViewHolder.getViewPager(headViewHolder).setCurrentItem(headItems.size() * 50);
            updateHeadDots(0,headViewHolder);
            Message message=new Message();
            message.what=0;
            message.obj=headViewHolder;
            // Cancels any pending step from an earlier bind before posting, so only one advance
            // chain is running at a time.
            handler.removeMessages(0);
            // With a single top item there is nothing to rotate, so no chain is started.
            if (headItems.size()>1){
                handler.sendMessageDelayed(message,messageDelay);
            }

            // Clearing first keeps listeners from piling up on a holder that is rebound.
            headViewHolder.getViewPager(headViewHolder).clearOnPageChangeListeners();
            headViewHolder.getViewPager(headViewHolder).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    // Maps the large pager index back to a dot. Example: with 4 dots, page 203
                    // lights dot 3.
                    int index = i % headViewHolder.getDotLayout(headViewHolder).getChildCount();
                    updateHeadDots(index,headViewHolder);
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }else if (getItemViewType(position) == TYPE_BIG) {

            // Large card. Style 3pic shows a row of three images and the image badge; any other
            // style shows one full-width image and the plain badge.
            RBigViewHolder bigHolder = (RBigViewHolder) holder;
            FeedsBean item = (FeedsBean) items.get(position);
            if (item.getFeed().getStyle().equalsIgnoreCase("3pic")){
                bigHolder.three_img_ll.setVisibility(View.VISIBLE);
                bigHolder.article_recommend_img.setVisibility(View.VISIBLE);
                bigHolder.feedImg.setVisibility(View.GONE);
                bigHolder.article_recommend.setVisibility(View.GONE);
                // The imgs field is split on ";". Exactly three parts on Wi-Fi put one URL in each
                // slot, for example "a.jpg;b.jpg;c.jpg". Off Wi-Fi, or with any other part count
                // such as "a.jpg;b.jpg", all three slots show the feed icon instead.
                if (!TextUtils.isEmpty(item.getFeed().getImgs())){
                    String[] pic =splitImageUrls(item.getFeed().getImgs());
                    if (pic.length==3){
                        if (NetworkUtils.isWifiConnected(context)){
                            GlideUtils.loadWithState(bigHolder.article_img_one,pic[0],true,nightMode);
                            GlideUtils.loadWithState(bigHolder.article_img_two,pic[1],true,nightMode);
                            GlideUtils.loadWithState(bigHolder.article_img_three,pic[2],true,nightMode);
                        }else {
                            GlideUtils.loadWithState(bigHolder.article_img_one,item.getFeed().getIcon(),loadImages,nightMode);
                            GlideUtils.loadWithState(bigHolder.article_img_two,item.getFeed().getIcon(),loadImages,nightMode);
                            GlideUtils.loadWithState(bigHolder.article_img_three,item.getFeed().getIcon(),loadImages,nightMode);
                        }
                    }else {
                        if (NetworkUtils.isWifiConnected(context)){
                            GlideUtils.loadWithState(bigHolder.article_img_one,item.getFeed().getIcon(),true,nightMode);
                            GlideUtils.loadWithState(bigHolder.article_img_two,item.getFeed().getIcon(),true,nightMode);
                            GlideUtils.loadWithState(bigHolder.article_img_three,item.getFeed().getIcon(),true,nightMode);
                        }else {
                            GlideUtils.loadWithState(bigHolder.article_img_one,item.getFeed().getIcon(),loadImages,nightMode);
                            GlideUtils.loadWithState(bigHolder.article_img_two,item.getFeed().getIcon(),loadImages,nightMode);
                            GlideUtils.loadWithState(bigHolder.article_img_three,item.getFeed().getIcon(),loadImages,nightMode);
                        }
                    }
                }else {
                    if (NetworkUtils.isWifiConnected(context)){
                        GlideUtils.loadWithState(bigHolder.article_img_one,item.getFeed().getIcon(),true,nightMode);
                        GlideUtils.loadWithState(bigHolder.article_img_two,item.getFeed().getIcon(),true,nightMode);
                        GlideUtils.loadWithState(bigHolder.article_img_three,item.getFeed().getIcon(),true,nightMode);
                    }else {
                        GlideUtils.loadWithState(bigHolder.article_img_one,item.getFeed().getIcon(),loadImages,nightMode);
                        GlideUtils.loadWithState(bigHolder.article_img_two,item.getFeed().getIcon(),loadImages,nightMode);
                        GlideUtils.loadWithState(bigHolder.article_img_three,item.getFeed().getIcon(),loadImages,nightMode);
                    }
                }
            }else {
                // Single-image mode: the three-image row and the image badge are hidden and the
                // main image gets the feed icon.
                bigHolder.three_img_ll.setVisibility(View.GONE);
                bigHolder.three_img_ll.setVisibility(View.GONE);
                bigHolder.article_recommend_img.setVisibility(View.GONE);
                bigHolder.feedImg.setVisibility(View.VISIBLE);
                bigHolder.article_recommend.setVisibility(View.VISIBLE);
                if (NetworkUtils.isWifiConnected(context)){
                    GlideUtils.loadWithState(bigHolder.feedImg,item.getFeed().getIcon(),true,nightMode);
                }else {
                    GlideUtils.loadWithState(bigHolder.feedImg,item.getFeed().getIcon(),loadImages,nightMode);
                }
            }
            bigHolder.feedTitle.setText(item.getFeed().getTitle());
            bigHolder.feedContent.setText(item.getFeed().getDescription());
            bigHolder.userName.setText(item.getFeed().getAuthor());
            bigHolder.userFeedClazz.setText(item.getFeed().getSeedTitle());
            //浏览
            bigHolder.article_see_number.setText(item.getFeed().getPageview()+"");
            // Creation time in seconds, converted to milliseconds with a long multiply before
            // formatting.
            bigHolder.article_up_time_tv.setText(DateUtils.formatTimeAgoDotted(item.getFeed().getCreated()*1000L));
            bigHolder.userImgBg.setImageResource(R.drawable.nav_default_icon_bg);
            // Same read-state key rule as the plain card: negated feed id for ad, bbs, mall and
            // subject, parsed sourceID for the rest, false on any failure.
            boolean isRead=false;
            try {
                if (item.getFeed().getClazz().equals("ad")||item.getFeed().getClazz().equals("bbs")||item.getFeed().getClazz().equals("mall")||item.getFeed().getClazz().equals("subject")) {
                    isRead = subscriptionManager.isArticleRead(Integer.parseInt(userId), -item.getFeed().getId());
                } else {
                    isRead = subscriptionManager.isArticleRead(Integer.parseInt(userId), Integer.parseInt(item.getFeed().getSourceID()));
                }
            }catch (Exception e){

            }
            // Colors the title by read state and restyles the divider lines, the icons and the
            // counters for the current mode.
            if (nightMode){
                if (isRead){
                    bigHolder.feedTitle.setTextColor(context.getResources().getColor(R.color.content_title_color));
                }else {
                    bigHolder.feedTitle.setTextColor(context.getResources().getColor(R.color.night_title_color));
                }
                bigHolder.feedRl.setBackground(ContextCompat.getDrawable(context,R.drawable.layout_selector_night));
                bigHolder.feedContent.setTextColor(context.getResources().getColor(R.color.second_title_color));
                bigHolder.userName.setTextColor(context.getResources().getColor(R.color.night_title_color));
                bigHolder.userFeedClazz.setTextColor(context.getResources().getColor(R.color.night_title_color));
                bigHolder.dv0.setBackgroundColor(context.getResources().getColor(R.color.color_52));
                bigHolder.dv1.setBackgroundColor(context.getResources().getColor(R.color.color_52));
                bigHolder.dv2.setBackgroundColor(context.getResources().getColor(R.color.color_52));
                bigHolder.dv3.setBackgroundColor(context.getResources().getColor(R.color.color_52));
                bigHolder.article_up_time_iv.setImageResource(R.drawable.update_icon_night);
                bigHolder.article_see_icon.setImageResource(R.drawable.see_icon_night);
                bigHolder.articleReplyLogo.setImageResource(R.drawable.nav_feed_reply_night);

                bigHolder.article_see_number.setTextColor(ContextCompat.getColor(context,R.color.color_787878));
                bigHolder.article_up_time_tv.setTextColor(ContextCompat.getColor(context,R.color.color_787878));
                bigHolder.userReplyNum.setTextColor(ContextCompat.getColor(context,R.color.color_787878));
                bigHolder.userUpTime.setTextColor(ContextCompat.getColor(context,R.color.color_787878));
            }else {
                if (isRead){
                    bigHolder.feedTitle.setTextColor(context.getResources().getColor(R.color.second_title_color));
                }else {
                    bigHolder.feedTitle.setTextColor(context.getResources().getColor(R.color.day_first_title_color));
                }
                bigHolder.feedRl.setBackground(ContextCompat.getDrawable(context,R.drawable.layout_selector));
                bigHolder.feedContent.setTextColor(context.getResources().getColor(R.color.second_title_color));
                bigHolder.userFeedClazz.setTextColor(context.getResources().getColor(R.color.primary_color));
                bigHolder.userName.setTextColor(context.getResources().getColor(R.color.day_first_title_color));
                bigHolder.dv0.setBackgroundColor(context.getResources().getColor(R.color.day_dividing_line_color));
                bigHolder.dv1.setBackgroundColor(context.getResources().getColor(R.color.day_dividing_line_color));
                bigHolder.dv2.setBackgroundColor(context.getResources().getColor(R.color.day_dividing_line_color));
                bigHolder.dv3.setBackgroundColor(context.getResources().getColor(R.color.day_dividing_line_color));
                bigHolder.article_up_time_iv.setImageResource(R.drawable.update_icon);
                bigHolder.article_see_icon.setImageResource(R.drawable.see_icon);
                bigHolder.articleReplyLogo.setImageResource(R.drawable.nav_feed_reply);

                bigHolder.article_see_number.setTextColor(ContextCompat.getColor(context,R.color.color_9b9b9b));
                bigHolder.article_up_time_tv.setTextColor(ContextCompat.getColor(context,R.color.color_9b9b9b));
                bigHolder.userReplyNum.setTextColor(ContextCompat.getColor(context,R.color.color_9b9b9b));
                bigHolder.userUpTime.setTextColor(ContextCompat.getColor(context,R.color.color_9b9b9b));
            }
            // The seed title is shown again in userUpTime, and the label's clickability follows
            // clickEnabled.
            bigHolder.userUpTime.setText(item.getFeed().getSeedTitle());
            bigHolder.userUpTime.setClickable(clickEnabled);
            bigHolder.userReplyNum.setText(String.valueOf(item.getFeed().getReply()));
            // Reset before the class branch because holders are recycled: play logo, class icon
            // and page view count start hidden and the description visible.
            bigHolder.play_logo.setVisibility(View.GONE);
            bigHolder.clazzIconIv.setVisibility(View.GONE);
            bigHolder.article_see_icon.setVisibility(View.GONE);
            bigHolder.article_see_number.setVisibility(View.GONE);
            bigHolder.feedContent.setVisibility(View.VISIBLE);
            // Per-class layout as on the plain card. Ad also hides the description. Both badge
            // views take the class label so whichever one the style made visible shows it. For
            // article and other unlisted classes both badges are hidden.
            if (item.getFeed().getClazz().equals("ad")) {
                bigHolder.userReplyNum.setVisibility(View.GONE);
                bigHolder.articleReplyLogo.setVisibility(View.GONE);
                bigHolder.userUpTime.setVisibility(View.GONE);
                bigHolder.article_up_time_tv.setVisibility(View.GONE);
                bigHolder.article_up_time_iv.setVisibility(View.GONE);
                bigHolder.feedContent.setVisibility(View.GONE);
                bigHolder.article_recommend.setText(item.getFeed().getShowName());
                bigHolder.article_recommend_img.setText(item.getFeed().getShowName());
            }else if (item.getFeed().getClazz().equals("subject")) {
                bigHolder.userReplyNum.setVisibility(View.GONE);
                bigHolder.articleReplyLogo.setVisibility(View.GONE);
                bigHolder.userUpTime.setVisibility(View.VISIBLE);
                bigHolder.article_up_time_tv.setVisibility(View.VISIBLE);
                bigHolder.article_up_time_iv.setVisibility(View.VISIBLE);
                bigHolder.article_recommend.setText(context.getString(R.string.article_topic_title));
                bigHolder.article_recommend_img.setText(context.getString(R.string.article_topic_title));
            }else if (item.getFeed().getClazz().equals("mall")) {
                bigHolder.userReplyNum.setVisibility(View.GONE);
                bigHolder.articleReplyLogo.setVisibility(View.GONE);
                bigHolder.userUpTime.setVisibility(View.GONE);
                bigHolder.article_up_time_tv.setVisibility(View.GONE);
                bigHolder.article_up_time_iv.setVisibility(View.GONE);
                bigHolder.article_recommend.setText(context.getString(R.string.goods_marketing));
                bigHolder.article_recommend_img.setText(context.getString(R.string.goods_marketing));
            }else if (item.getFeed().getClazz().equals("bbs")) {
                bigHolder.userReplyNum.setVisibility(View.GONE);
                bigHolder.articleReplyLogo.setVisibility(View.GONE);
                bigHolder.userUpTime.setVisibility(View.GONE);
                bigHolder.article_up_time_tv.setVisibility(View.GONE);
                bigHolder.article_up_time_iv.setVisibility(View.GONE);
                bigHolder.article_recommend.setText(context.getString(R.string.forum_boutique));
                bigHolder.article_recommend_img.setText(context.getString(R.string.forum_boutique));
            } else if(item.getFeed().getClazz().equals("video")) {
                bigHolder.play_logo.setVisibility(View.VISIBLE);
                bigHolder.userReplyNum.setVisibility(View.VISIBLE);
                bigHolder.articleReplyLogo.setVisibility(View.VISIBLE);
                bigHolder.articleReplyLogo.setVisibility(View.VISIBLE);
                bigHolder.userUpTime.setVisibility(View.VISIBLE);
                bigHolder.article_up_time_tv.setVisibility(View.VISIBLE);
                bigHolder.article_up_time_iv.setVisibility(View.VISIBLE);
            }else {
                bigHolder.userReplyNum.setVisibility(View.VISIBLE);
                bigHolder.articleReplyLogo.setVisibility(View.VISIBLE);
                bigHolder.articleReplyLogo.setVisibility(View.VISIBLE);
                bigHolder.userUpTime.setVisibility(View.VISIBLE);
                bigHolder.article_up_time_tv.setVisibility(View.VISIBLE);
                bigHolder.article_up_time_iv.setVisibility(View.VISIBLE);
                bigHolder.feedContent.setVisibility(View.VISIBLE);
                bigHolder.article_recommend_img.setVisibility(View.GONE);
                bigHolder.article_recommend.setVisibility(View.GONE);
            }
            // Applied after the class branch, so a recommended item shows the boutique badge on
            // the plain badge view, even for a 3pic item whose class branch had hidden it.
            if(item.getFeed().getRecommendCount()>0){
                bigHolder.article_recommend.setVisibility(View.VISIBLE);
                bigHolder.article_recommend.setText(context.getString(R.string.boutique));
            }
            // Avatar tap: the login flag is read fresh from preferences. Logged-out users get the
            // login screen; logged-in users open HomePageActivity with the feed author's id as
            // "uid".
            bigHolder.userImgBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    userLoggedIn = preferences.getBoolean("user_login_state", false);
                    if (!userLoggedIn) {
                        UserManager.getInstance().openLoginDefault(context);
                    }else {
                        Intent intent=new Intent();
                        intent.setClass(context, HomePageActivity.class);
                        Bundle bundle=new Bundle();
                        bundle.putInt("uid",item.getUser().getId());
                        intent.putExtras(bundle);
                        // The floating window is hidden before the profile screen opens, and only
                        // when it is showing.
                        if (FloatWindow.floatView.isShown()) {
                            FloatWindow.hide();
                        }
                        context.startActivity(intent);
                    }
                }
            });
            // Same click handling as the plain card: the title switches to the read color, then
            // the feed opens.
            bigHolder.feedRl.setOnClickListener(view -> onBigFeedClick(bigHolder,item,position,view));
        } else if (getItemViewType(position)==TYPE_RECYCLE){
            RecycleViewHolder recycleViewHolder=(RecycleViewHolder) holder;
            if (!recycleViewAdded){
                // Old children are removed before the cached views for the current mode are added.
                recycleViewHolder.getContainer(recycleViewHolder).removeAllViews();
                recycleViewAdded=true;
                if (nightMode){
                    // Iterates over the cached view list for the current mode.
                    for (int i=0;i<nightRecycleViews.size();i++){
                        recycleViewHolder.getContainer(recycleViewHolder).addView(nightRecycleViews.get(i));
                    }
                }else {
                    for (int i=0;i<dayRecycleViews.size();i++){
                        recycleViewHolder.getContainer(recycleViewHolder).addView(dayRecycleViews.get(i));
                    }
                }
            }
            if (nightMode){
                recycleViewHolder.getRootLayout(recycleViewHolder).setBackgroundColor(ContextCompat.getColor(context,R.color.color_52));
                recycleViewHolder.getTitleView(recycleViewHolder).setTextColor(ContextCompat.getColor(context,R.color.color_D8D8D8));
            }else {
                recycleViewHolder.getTitleView(recycleViewHolder).setTextColor(ContextCompat.getColor(context,R.color.color_787878));
                recycleViewHolder.getRootLayout(recycleViewHolder).setBackgroundColor(ContextCompat.getColor(context,R.color.color_ecf1f5));
            }
        }else if (getItemViewType(position)==TYPE_HSEEDS){
            HSeedsViewHolder seedsViewHolder=(HSeedsViewHolder) holder;
            if (preferences!=null){
                userLoggedIn = preferences.getBoolean("user_login_state", false);
            }
            // Logged-in users see the often-viewed title, everyone else the subscription title.
            if (userLoggedIn){
                seedsViewHolder.getTitleView(seedsViewHolder).setText(R.string.often_look_channel);
            }else {
                seedsViewHolder.getTitleView(seedsViewHolder).setText(R.string.my_subscription_channel);
            }
            if (!seedsViewAdded){
                seedsViewHolder.getContainer(seedsViewHolder).removeAllViews();
                seedsViewAdded=true;
                if (nightMode){
                    for (int i=0;i<nightSeedViews.size();i++){
                        seedsViewHolder.getContainer(seedsViewHolder).addView(nightSeedViews.get(i));
                    }
                }else {
                    for (int i=0;i<daySeedViews.size();i++){
                        seedsViewHolder.getContainer(seedsViewHolder).addView(daySeedViews.get(i));
                    }
                }
            }
            if (nightMode){
                seedsViewHolder.getTitleView(seedsViewHolder).setTextColor(ContextCompat.getColor(context,R.color.color_9b9b9b));
                seedsViewHolder.getDivider(seedsViewHolder).setBackgroundColor(ContextCompat.getColor(context,R.color.color_525252));
                seedsViewHolder.getRootLayout(seedsViewHolder).setBackgroundColor(ContextCompat.getColor(context,R.color.color_4a));
            }else {
                seedsViewHolder.getDivider(seedsViewHolder).setBackgroundColor(ContextCompat.getColor(context,R.color.color_ecf1f5));
                seedsViewHolder.getTitleView(seedsViewHolder).setTextColor(ContextCompat.getColor(context,R.color.color_787878));
                seedsViewHolder.getRootLayout(seedsViewHolder).setBackgroundColor(ContextCompat.getColor(context,R.color.white));
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Restarts the header auto-advance chain, which stops while the header is off the window.
        if (holder instanceof RHeadViewHolder){
            RHeadViewHolder headHolder=(RHeadViewHolder) holder;
            // More than one dot means more than one top item; a single-item banner is not
            // animated.
            if (headHolder.getDotLayout(headHolder).getChildCount()>1){
                // The message carries the holder so the handler can find the pager and dot row;
                // removeMessages(0) first keeps a single chain.
                Message message=Message.obtain();
                message.what=0;
                message.obj=headHolder;
                handler.removeMessages(0);
                handler.sendMessageDelayed(message,messageDelay);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_DEFAULT) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_feed_normal_item, null);
            holder = new RDefaultViewHolder(view);
        } else if (viewType == TYPE_HEAD) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewpager_layout, null);
            holder = new RHeadViewHolder(view);
        } else if (viewType == TYPE_BIG) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_feed_big_item, null);
            holder = new RBigViewHolder(view);
        }else if (viewType==TYPE_SEED_HEAD){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.seed_head_view, null);
            holder = new RSeedHeadViewHolder(view);
        }else if (viewType==TYPE_RECYCLE){
            view=new LinearLayout(context);
            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);
            holder=new RecycleViewHolder(view);
        } else if (viewType==TYPE_HSEEDS) {
            view=new LinearLayout(context);
            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);
            holder=new HSeedsViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_feed_subject_item, null);
            holder = new RSubjectViewHolder(view);
        }
        return holder;
    }
    /**
     * Seed header holder: the icon is a square of one seventh of the window width, centered
     * vertically with 15 dp on every side. Example: 1080 px gives 154 px (1080 / 7 = 154.28).
     */
    public class RSeedHeadViewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.seeds_rl)
        public RelativeLayout seedsRl;
        @Bind(R.id.seeds_img)
        public ImageView seedsImg;
        @Bind(R.id.seeds_name)
        public TextView seedTitle;
        @Bind(R.id.seeds_info)
        public TextView seedsInfo;
        @Bind(R.id.seeds_pos_change)
        public TextView seedSubscribe;
        public RSeedHeadViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            int screenWith=ScreenUtils.getWindowWidth(context);
            int seedsImgSize=screenWith/7;
            RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(seedsImgSize,seedsImgSize);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.setMargins(ScreenUtils.dip2px(context,15),ScreenUtils.dip2px(context,15),ScreenUtils.dip2px(context,15),ScreenUtils.dip2px(context,15));
            seedsImg.setLayoutParams(layoutParams);
        }
    }
    /**
     * Plain card holder: the thumbnail is half the window minus 30 dp wide with a 16:9 height, and
     * the play icon is a centered square of a tenth of the width. Example: 1080 px with 30 dp = 90
     * px gives 450 × 253 and a 108 px play icon.
     */
    public class RDefaultViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.feed_thumb)
        public ImageView feedThumb;
        @Bind(R.id.feed_title)
        public TextView feedTitle;
        @Bind(R.id.feed_description)
        public TextView feedDescription;
        @Bind(R.id.article_replies)
        public TextView articleReplies;
        @Bind(R.id.article_bg_rl)
        public RelativeLayout articleBgRl;
        @Bind(R.id.article_time)
        public TextView articleTime;
        @Bind(R.id.article_time_icon)
        public ImageView article_time_icon;
        @Bind(R.id.article_time_tv)
        public TextView article_time_tv;
        @Bind(R.id.article_reply_logo)
        public ImageView articleReplyLogo;
        @Bind(R.id.article_recommend)
        public TextView article_recommend;
        @Bind(R.id.clazz_icon_iv)
        public ImageView clazzIconIv;
        @Bind(R.id.dv0)
        public View dv0;
        @Bind(R.id.play_img)
        public ImageView play_img;
        @Bind(R.id.tv)
        public TextView tv;

        public RDefaultViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            int screenWidth = ScreenUtils.getWindowWidth(context);
            RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(screenWidth/2-ScreenUtils.dip2px(context,30),(screenWidth/2-ScreenUtils.dip2px(context,30))*9/16);
            feedThumb.setLayoutParams(layoutParams);
            int point=screenWidth/10;
            RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(point,point);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            play_img.setLayoutParams(params);
        }
    }

    /**
     * Large card holder: sizes the single image, the play logo and the three-image row from the
     * window width once, when the holder is created.
     */
    public class RBigViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.feed_rl)
        public RelativeLayout feedRl;
        @Bind(R.id.article_recommend)
        public TextView article_recommend;
        @Bind(R.id.article_recommend_img)
        public TextView article_recommend_img;
        @Bind(R.id.feed_img)
        public ImageView feedImg;
        @Bind(R.id.feed_title)
        public TextView feedTitle;
        @Bind(R.id.feed_content)
        public TextView feedContent;
        @Bind(R.id.article_up_time_iv)
        public ImageView article_up_time_iv;
        @Bind(R.id.article_up_time_tv)
        public TextView article_up_time_tv;
        @Bind(R.id.dv0)
        public View dv0;
        @Bind(R.id.dv1)
        public View dv1;
        @Bind(R.id.dv2)
        public View dv2;
        @Bind(R.id.dv3)
        public View dv3;
        @Bind(R.id.user_img_bg)
        public CircleImageView userImgBg;
        @Bind(R.id.user_img)
        public CircleImageView userImg;
        @Bind(R.id.user_name)
        public TextView userName;
        @Bind(R.id.user_feed_clazz)
        public TextView userFeedClazz;
        @Bind(R.id.user_up_time)
        public TextView userUpTime;
        @Bind(R.id.user_reply_num)
        public TextView userReplyNum;
        @Bind(R.id.article_reply_logo)
        public ImageView articleReplyLogo;
        @Bind(R.id.article_see_icon)
        public ImageView article_see_icon;
        @Bind(R.id.article_see_number)
        public TextView article_see_number;
        @Bind(R.id.badges_ll)
        public LinearLayout badgesLl;
        @Bind(R.id.play_logo)
        public ImageView play_logo;
        @Bind(R.id.clazz_icon_iv)
        public ImageView clazzIconIv;
        @Bind(R.id.article_img_one)
        public ImageView article_img_one;
        @Bind(R.id.article_img_two)
        public ImageView article_img_two;
        @Bind(R.id.article_img_three)
        public ImageView article_img_three;
        @Bind(R.id.three_img_ll)
        public LinearLayout three_img_ll;

        public RBigViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            int screenWidth = ScreenUtils.getWindowWidth(context);
            // Full-width image minus 30 dp, 4:7 ratio. Example: 1080 px with 30 dp = 90 px gives
            // 990 × 565 (3960 / 7 = 565.7).
            RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(screenWidth-ScreenUtils.dip2px(context,30),(screenWidth-ScreenUtils.dip2px(context,30))*4/7);
            feedImg.setLayoutParams(layoutParams);
            int playSize=screenWidth/6;
            RelativeLayout.LayoutParams playParams=new RelativeLayout.LayoutParams(playSize,playSize);
            playParams.setMargins(ScreenUtils.dip2px(context,15),ScreenUtils.dip2px(context,10),ScreenUtils.dip2px(context,15),ScreenUtils.dip2px(context,10));
            playParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            play_logo.setLayoutParams(playParams);
            // Each of the three images is a third of the width minus 40 dp, and its height is 2/9
            // of that same span, which is two thirds of the image width. Example: 960 px span
            // gives 320 × 213; the middle image adds 5 dp on each side.
            LinearLayout.LayoutParams normalParams=new LinearLayout.LayoutParams((screenWidth-ScreenUtils.dip2px(context,40))/3,(screenWidth-ScreenUtils.dip2px(context,40))*2/9);
            article_img_one.setLayoutParams(normalParams);
            LinearLayout.LayoutParams  param=new LinearLayout.LayoutParams((screenWidth-ScreenUtils.dip2px(context,40))/3,(screenWidth-ScreenUtils.dip2px(context,40))*2/9);
            article_img_three.setLayoutParams(param);
            LinearLayout.LayoutParams normalParams2=new LinearLayout.LayoutParams((screenWidth-ScreenUtils.dip2px(context,40))/3,(screenWidth-ScreenUtils.dip2px(context,40))*2/9);
            normalParams2.setMargins(ScreenUtils.dp2px(context,5),0,ScreenUtils.dp2px(context,5),0);
            article_img_two.setLayoutParams(normalParams2);
            article_img_one.setScaleType(ImageView.ScaleType.CENTER_CROP);
            article_img_two.setScaleType(ImageView.ScaleType.CENTER_CROP);
            article_img_three.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }
    /**
     * Banner holder without ButterKnife: looks up the pager and the dot row by id and gives the
     * pager the window width and 4/7 of it as height.
     */
    public class RHeadViewHolder extends RecyclerView.ViewHolder {
        private ViewPager viewPager;
        private LinearLayout dotLayout;
        public static ViewPager getViewPager(RHeadViewHolder holder){
            return holder.viewPager;
        }
        public static LinearLayout getDotLayout(RHeadViewHolder holder){
            return holder.dotLayout;
        }
        public RHeadViewHolder(View view) {
            super(view);
            viewPager = (ViewPager) view.findViewById(R.id.viewPager);
            dotLayout = (LinearLayout) view.findViewById(R.id.dotLayout);
            int screenWidth = ScreenUtils.getWindowWidth(context);
            viewPager.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, screenWidth * 4 / 7));
        }
    }
    /**
     * Subject holder: the cover fills the width at 57% of the window width in height (1080 px
     * gives 615). The divider is half the width and 1 dp tall, centered below the title.
     */
    public class RSubjectViewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.subject_iv)
        public ImageView subjectIv;
        @Bind(R.id.subject_title_tv)
        public TextView subjectTitleTv;
        @Bind(R.id.recommend_number_article_tv)
        public TextView recommend_number_article_tv;
        @Bind(R.id.dv0)
        public View dv0;
        @Bind(R.id.subject_info_tv)
        public TextView subjectInfoTv;
        @Bind(R.id.divider)
        public View dv;
        public RSubjectViewHolder(View view){
            super(view);
            ButterKnife.bind(this,view);
            int width=ScreenUtils.getWindowWidth(context);
            RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,width*57/100);
            RelativeLayout.LayoutParams dividerParams=new RelativeLayout.LayoutParams(width/2, ScreenUtils.dp2px(context,1));
            subjectIv.setLayoutParams(layoutParams);
            dividerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            dividerParams.addRule(RelativeLayout.BELOW,subjectTitleTv.getId());
            dv.setLayoutParams(dividerParams);
        }
    }
    /**
     * Seed cell holder: the item view has to be a LinearLayout; the cell is one fifth of the
     * window width square with 5 dp side margins, and the icon one tenth, centered.
     */
    public class SeedsViewHolder extends RecyclerView.ViewHolder{
        private ImageView iconView;
        private TextView titleView;
        private LinearLayout rootLayout;
        public SeedsViewHolder(View itemView) {
            super(itemView);
            rootLayout=(LinearLayout) itemView;
            iconView=(ImageView)itemView.findViewById(R.id.seeds_icon);
            titleView=(TextView)itemView.findViewById(R.id.seeds_title);
            int screenWidth=ScreenUtils.getWindowWidth(context);
            LinearLayout.LayoutParams imageParams=new LinearLayout.LayoutParams(screenWidth/10,screenWidth/10);
            LinearLayout.LayoutParams conParams=new LinearLayout.LayoutParams(screenWidth/5,screenWidth/5);
            imageParams.setMargins(0,ScreenUtils.dip2px(context,5),0,ScreenUtils.dip2px(context,6));
            imageParams.gravity= Gravity.CENTER_HORIZONTAL;
            conParams.setMargins(ScreenUtils.dip2px(context,5),0,ScreenUtils.dip2px(context,5),0);
            iconView.setLayoutParams(imageParams);
            rootLayout.setLayoutParams(conParams);
        }
    }
    /**
     * Builds the recommend strip in code inside the LinearLayout from onCreateViewHolder: a 12 sp
     * title on top, then a horizontal scroll view holding a horizontal container that the bind
     * fills with cached views.
     */
    public class RecycleViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout rootLayout;
        public static LinearLayout getRootLayout(RecycleViewHolder holder){
            return holder.rootLayout;
        }
        private TextView titleView;
        public static TextView getTitleView(RecycleViewHolder holder){
            return holder.titleView;
        }
        private HorizontalScrollView scrollView;
        private LinearLayout container;
        public static LinearLayout getContainer(RecycleViewHolder holder){
            return holder.container;
        }
        public RecycleViewHolder(View itemView) {
            super(itemView);
            rootLayout=(LinearLayout) itemView;
            rootLayout.setOrientation(LinearLayout.VERTICAL);
            rootLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.color_ecf1f5));
            titleView=new TextView(context);
            titleView.setText(R.string.recommend_boutique_set);
            titleView.setTextSize(12);
            titleView.setTextColor(ContextCompat.getColor(context,R.color.color_787878));
            titleView.setPadding(ScreenUtils.dp2px(context,10),ScreenUtils.dp2px(context,11),0,ScreenUtils.dp2px(context,9));
            rootLayout.addView(titleView);
            scrollView=new HorizontalScrollView(context);
            rootLayout.addView(scrollView);
            container=new LinearLayout(context);
            container.setOrientation(LinearLayout.HORIZONTAL);
            container.setPadding(0,0,ScreenUtils.dp2px(context,10),ScreenUtils.dp2px(context,9));
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.addView(container);
        }
    }
    /**
     * Same structure as RecycleViewHolder plus an 8 dp divider at the bottom. The title starts as
     * the subscription text and each bind sets it again from the login state.
     */
    public class HSeedsViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout rootLayout;
        public static LinearLayout getRootLayout(HSeedsViewHolder holder){
            return holder.rootLayout;
        }
        private TextView titleView;
        public static TextView getTitleView(HSeedsViewHolder holder){
            return holder.titleView;
        }
        private HorizontalScrollView scrollView;
        private LinearLayout container;
        public static LinearLayout getContainer(HSeedsViewHolder holder){
            return holder.container;
        }
        private View divider;
        public static View getDivider(HSeedsViewHolder holder){
            return holder.divider;
        }
        public HSeedsViewHolder(View itemView) {
            super(itemView);
            rootLayout=(LinearLayout)itemView;
            rootLayout.setOrientation(LinearLayout.VERTICAL);
            rootLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.color_ecf1f5));
            titleView=new TextView(context);
            titleView.setText(R.string.my_subscription_channel);
            titleView.setTextSize(12);
            titleView.setTextColor(ContextCompat.getColor(context,R.color.color_787878));
            titleView.setPadding(ScreenUtils.dp2px(context,10),ScreenUtils.dp2px(context,11),0,ScreenUtils.dp2px(context,9));
            rootLayout.addView(titleView);
            scrollView=new HorizontalScrollView(context);
            rootLayout.addView(scrollView);

            container=new LinearLayout(context);
            container.setOrientation(LinearLayout.HORIZONTAL);
            container.setPadding(ScreenUtils.dp2px(context,5),0,ScreenUtils.dp2px(context,10),ScreenUtils.dp2px(context,11));
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.addView(container);
            divider=new View(context);
            divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,ScreenUtils.dp2px(context,8)));
            divider.setBackgroundColor(ContextCompat.getColor(context,R.color.color_ecf1f5));
            rootLayout.addView(divider);
        }
    }
    /**
     * Recommend card holder: the card is 70% of the window width with a 9 dp left margin, and the
     * page view count and its icon are hidden when it is created.
     */
    public class RecommendViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout rootLayout;
        public static LinearLayout getRootLayout(RecommendViewHolder holder){
            return holder.rootLayout;
        }
        private ImageView iconView;
        public static ImageView getIconView(RecommendViewHolder holder){
            return holder.iconView;
        }
        private RelativeLayout relativeRoot;
        private ImageView bgView;
        private TextView seedTitle;
        public static TextView getSeedTitle2(RecommendViewHolder holder){
            return holder.seedTitle;
        }
        private ImageView updateLogo;
        private ImageView reviewLogo;
        private ImageView seeLogo;
        private TextView updateTime;
        public static TextView getUpdateTime(RecommendViewHolder holder){
            return holder.updateTime;
        }
        private TextView reviewNumber;
        public static TextView getReviewNumber(RecommendViewHolder holder){
            return holder.reviewNumber;
        }
        private TextView seeNumber;
        public static TextView getSeeNumber(RecommendViewHolder holder){
            return  holder.seeNumber;
        }
        private TextView recommendTitle;
        public static TextView getRecommendTitle(RecommendViewHolder holder){
            return holder.recommendTitle;
        }
        private TextView recommendSecondTitle;
        public static TextView getRecommendSecondTitle(RecommendViewHolder holder){
            return holder.recommendSecondTitle;
        }
        private TextView allTv;
        public static TextView getAllTv(RecommendViewHolder holder){
            return holder.allTv;
        }
        private View divider;
        public static View getDivider(RecommendViewHolder holder){
            return holder.divider;
        }
        public RecommendViewHolder(View itemView) {
            super(itemView);
            rootLayout=(LinearLayout)itemView;
            int screenWidth= ScreenUtils.getWindowWidth(context);
            LinearLayout.LayoutParams linearParams=new LinearLayout.LayoutParams(screenWidth*7/10,LinearLayout.LayoutParams.WRAP_CONTENT);
            linearParams.setMargins(ScreenUtils.dp2px(context,9),0,0,0);
            itemView.setLayoutParams(linearParams);
            relativeRoot=(RelativeLayout)itemView.findViewById(R.id.rl);
            iconView=(ImageView)itemView.findViewById(R.id.recommend_icon);
            bgView=(ImageView)itemView.findViewById(R.id.recommend_bg);
            // Icon height of 63/160 of the window width is 9/16 of the 7/10 card width, so the
            // image is 16:9. Example: 1080 px gives 756 × 425.
            RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(screenWidth*7/10,screenWidth*63/160);
            iconView.setLayoutParams(layoutParams);
            seedTitle=(TextView)itemView.findViewById(R.id.seed_title);
            updateLogo=(ImageView)itemView.findViewById(R.id.update_logo);
            reviewLogo=(ImageView)itemView.findViewById(R.id.review_logo);
            seeLogo=(ImageView)itemView.findViewById(R.id.see_logo);
            updateTime=(TextView)itemView.findViewById(R.id.update_time);
            reviewNumber=(TextView)itemView.findViewById(R.id.review_number);
            seeNumber=(TextView)itemView.findViewById(R.id.see_number);
            recommendTitle=(TextView)itemView.findViewById(R.id.recommend_title);
            recommendSecondTitle=(TextView)itemView.findViewById(R.id.recommend_second_title);
            allTv=(TextView)itemView.findViewById(R.id.all_tv);
            divider=itemView.findViewById(R.id.divider);
            seeNumber.setVisibility(View.GONE);
            seeLogo.setVisibility(View.GONE);
        }
    }
    /**
     * String.split drops trailing empty parts, so "a;b;c;" still gives three URLs, while "a;;c"
     * keeps an empty middle part and also counts as three.
     */
    private String[] splitImageUrls(String images) {
        return images.split(";");
    }

    /**
     * Delegates opening to LinkRouter with the local store, the user id and the row position; any
     * exception is printed and swallowed, so a bad link leaves the list as it is.
     */
    private void openFeed(FeedsBean feedBean,int position) {
        try {
            LinkRouter.openFeed(feedBean.getFeed(), context, subscriptionManager, userId, "", null,null,position);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Forwards the seed header's subscribe tap to the host with the arguments 0 and 4.
     */
    private void onSubscribeClick(View view) {
        actionListener.onSeedSubscribe(0, 4);
    }

    /**
     * Opens the banner item's URL through DeepLinkRouter.
     */
    private void onTopBannerClick(FeedSideBean data, View view){
        DeepLinkRouter.openUrlFromSource(context, data.getUrl(),"");
    }
    /**
     * Opens FeaturedActivity for this recommendation, passing its id as "recommendId".
     */
    private void onRecommendTitleClick(RecommendBean recommendBean,View view){
        Intent intent=new Intent(context,FeaturedActivity.class);
        intent.putExtra("recommendId",recommendBean.getId());
        context.startActivity(intent);
    }
    private void onRecommendMoreClick(RecommendBean recommendBean,View view){
        Intent intent=new Intent(context,FeaturedActivity.class);
        intent.putExtra("recommendId",recommendBean.getId());
        context.startActivity(intent);
    }
    /**
     * Sets the title to the read color at once, matching what the bind would show for a read item,
     * and then opens the feed.
     */
    private void onBigFeedClick(RBigViewHolder holder, FeedsBean item, int position, View view) {
        if (nightMode){
            holder.feedTitle.setTextColor(ContextCompat.getColor(context,R.color.content_title_color));
        }else {
            holder.feedTitle.setTextColor(ContextCompat.getColor(context,R.color.second_title_color));
        }
        openFeed(item,position);
    }
    /**
     * Same read-color switch and open as onBigFeedClick, for plain cards.
     */
    private void onDefaultFeedClick(RDefaultViewHolder holder, FeedsBean item, int position, View view) {
        if (nightMode){
            holder.feedTitle.setTextColor(context.getResources().getColor(R.color.content_title_color));
        }else {
            holder.feedTitle.setTextColor(context.getResources().getColor(R.color.second_title_color));
        }
        openFeed(item,position);
    }

    /**
     * Hides the dot row when there is only one dot. Then the selected dot becomes 5 dp with 2 dp
     * margins and the others 3 dp with 3 dp margins. Both take 9 dp per side (5 + 2 + 2 and 3 + 3
     * + 3), so the row does not shift as the highlight moves. Every child must be a
     * CircleImageView.
     */
    private void updateHeadDots(int pos,RHeadViewHolder holder) {
        if (holder.getDotLayout(holder).getChildCount() ==1 ){
            holder.getDotLayout(holder).setVisibility(View.INVISIBLE);
        }else {
            holder.getDotLayout(holder).setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < holder.getDotLayout(holder).getChildCount(); i++) {
            if (i == pos) {
                LinearLayout.LayoutParams linearParams=new LinearLayout.LayoutParams(ScreenUtils.dp2px(context,5), ScreenUtils.dp2px(context,5));
                linearParams.setMargins(ScreenUtils.dp2px(context,2), ScreenUtils.dp2px(context,2), ScreenUtils.dp2px(context,2), ScreenUtils.dp2px(context,2));
                linearParams.gravity= Gravity.CENTER;
                ((CircleImageView) holder.getDotLayout(holder).getChildAt(i)).setImageDrawable(new ColorDrawable(context.getResources().getColor(R.color.color_ff)));
                holder.getDotLayout(holder).getChildAt(i).setLayoutParams(linearParams);
            } else {
                LinearLayout.LayoutParams linearParams=new LinearLayout.LayoutParams(ScreenUtils.dp2px(context,3), ScreenUtils.dp2px(context,3));
                linearParams.setMargins(ScreenUtils.dp2px(context,3), ScreenUtils.dp2px(context,3), ScreenUtils.dp2px(context,3), ScreenUtils.dp2px(context,3));
                ((CircleImageView) holder.getDotLayout(holder).getChildAt(i)).setImageDrawable(new ColorDrawable(context.getResources().getColor(R.color.color_4dff)));
                linearParams.gravity= Gravity.CENTER;
                holder.getDotLayout(holder).getChildAt(i).setLayoutParams(linearParams);
            }
        }
    }
    // Advances the header pager one page and reschedules itself
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Only messages with what 0 and a header holder as obj are handled. Each one moves the
            // pager forward a page, syncs the dots and posts a fresh message with the same holder
            // after messageDelay. The chain stops when removeMessages(0) runs on the next
            // header bind, or once the header is no longer attached to a window.
            if(msg.what==0){
                // Detached holders return without posting again; onViewAttachedToWindow starts a
                // new chain when the banner comes back.
                if (msg.obj instanceof RHeadViewHolder){
                    RHeadViewHolder holder=(RHeadViewHolder) msg.obj;
                    if (!ViewCompat.isAttachedToWindow(holder.itemView)){
                        return;
                    }
                    // Moves to the next pager item and maps it to a dot. Example: item 203 becomes
                    // 204, and with 4 dots 204 % 4 lights dot 0.
                    int position=holder.getViewPager(holder).getCurrentItem()+1;
                    holder.getViewPager(holder).setCurrentItem(position);
                    updateHeadDots(position%holder.getDotLayout(holder).getChildCount(),holder);
                    // A new Message is obtained because the one being handled is recycled by the
                    // Looper once handleMessage returns and may not be posted again.
                    Message message=Message.obtain();
                    message.what=0;
                    message.obj=msg.obj;
                    handler.sendMessageDelayed(message,messageDelay);
                }
            }
        }
    };

}
