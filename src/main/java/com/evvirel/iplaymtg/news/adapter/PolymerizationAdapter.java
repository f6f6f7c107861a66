/*
 * Feeds a RecyclerView with one mixed news and community list. Every row is an entry in items, and
 * getItemViewType picks its layout from the entry's style, class and post type: carousel head,
 * large card, compact article, community post, ad or refresh prompt. Data arrives through
 * setFeedData, setRecommendData and setSideJson, which add to items, keep the head sentinel at
 * index 0 and may slot one ad view at a fixed offset; insertAd, assignAdViews, removeAdView and
 * removeItemAt then keep ad rows and their recorded positions in step. onBindViewHolder dispatches
 * to the bind helpers, which read the shared nightMode, displayMode and lowQualityImage settings,
 * so each setter for those triggers a full rebind. Taps open the target through DeepLinkRouter,
 * record the read time in LocalDataStore, send analytics and inform the optional
 * FeedActionListener, and binding the head row starts the carousel loop that CarouselHandler runs.
 */
package com.evvirel.iplaymtg.news.adapter;

import com.evvirel.iplaymtg.config.Config;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jzvd.Jzvd;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.bbs.bean.BBSPostBean;
import com.evvirel.iplaymtg.bbs.bean.Vote;
import com.evvirel.iplaymtg.cardtools.bean.DeckCardShowAttrBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckGameCardBean;
import com.evvirel.iplaymtg.cardtools.gwent2.GwentDetailsActivity;
import com.evvirel.iplaymtg.cardtools.hundred.HundredDeckDetailsActivity;
import com.evvirel.iplaymtg.cardtools.lor.LorDeckDetailsActivity;
import com.evvirel.iplaymtg.cardtools.magic.MagicDetailsActivity;
import com.evvirel.iplaymtg.cardtools.stone.HsDeckActivity;
import com.evvirel.iplaymtg.cardtools.verse.VerseDeckActivity;
import com.evvirel.iplaymtg.news.activity.ChannelActivity;
import com.evvirel.iplaymtg.news.bean.ADRecommendBean;
import com.evvirel.iplaymtg.news.bean.FeedSideBean;
import com.evvirel.iplaymtg.news.bean.FeedSideJson;
import com.evvirel.iplaymtg.news.bean.FeedsBean;
import com.evvirel.iplaymtg.news.bean.NewsRefreshBean;
import com.evvirel.iplaymtg.news.bean.ReplayRxBusBean;
import com.evvirel.iplaymtg.news.bean.RsFeedBean;
import com.evvirel.iplaymtg.news.bean.RsFeedRecommendBean;
import com.evvirel.iplaymtg.news.bean.RsFeedRecommendJson;
import com.evvirel.iplaymtg.news.bean.RsFeedRecommendListBean;
import com.evvirel.iplaymtg.news.bean.RstagTitlesBean;
import com.evvirel.iplaymtg.news.bean.UserBadgeBean;
import com.evvirel.iplaymtg.news.biz.AdapterViewUtils;
import com.evvirel.iplaymtg.news.holder.TTAdVH;
import com.evvirel.iplaymtg.user.activity.HomePageActivity;
import com.evvirel.iplaymtg.user.bean.UserBean;
import com.evvirel.iplaymtg.view.CircleImageView;
import com.evvirel.iplaymtg.view.CornerImageView;
import com.evvirel.iplaymtg.view.ViewPagerTransformer;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import app.card.preview2.CardStrings;
import app.database.LocalDataStore;
import app.presenter.UserPresenter;
import app.util3.AnalyticsTracker;
import app.util3.AppUtils;
import app.util3.DateUtils;
import app.util3.DeepLinkRouter;
import app.util3.EmptyUtils;
import app.util3.FeedViewHelper;
import app.util3.GlideUtils;
import app.util3.JsonUtils;
import app.util3.NetworkUtils;
import app.util3.ScreenUtils;
import app.util3.StringUtils;
import app.util3.UserManager;
import ad.utils.AdHolder;
import ad.utils.AdManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class PolymerizationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The view-type codes returned by getItemViewType and matched in onCreateViewHolder.
     * VIEW_TYPE_AD equals the adType 13 that addItems and insertAd give to AdHolder ads, because
     * getItemViewType returns an ad bean's adType unchanged. VIEW_TYPE_REFRESH is public and
     * belongs to NewsRefreshBean entries.
     */
    public static final int VIEW_TYPE_REFRESH = 23;
    private static final int VIEW_TYPE_HEAD = 1;
    private static final int VIEW_TYPE_BIG = 2;
    private static final int VIEW_TYPE_NORMAL = 3;
    /**
     * Used for posts of types 11, 14, 15, 16 and 17. It is also the fallback getItemViewType
     * returns for entries it cannot classify and whenever classification throws.
     */
    private static final int VIEW_TYPE_BBS = 12;
    private static final int VIEW_TYPE_TAG_RECOMMEND = 15;
    private static final int VIEW_TYPE_AD = 13;
    /**
     * onCreateViewHolder builds a TTAdVH for this code; getItemViewType yields it only for an
     * ADRecommendBean whose adType is 16.
     */
    private static final int VIEW_TYPE_TT_AD = 16;
    private static final int VIEW_TYPE_EXTRA = 17;


    /**
     * Optional callback sink. Every call site in this class checks it for null, so the adapter
     * works without one but then reports no clicks, closes or refreshes outward.
     */
    private FeedActionListener listener;
    private Gson gson;
    private Context context;
    private boolean nightMode;
    /**
     * The user id kept as text: markRead receives it directly, and isArticleRead gets it back
     * through Integer.parseInt.
     */
    private String uidString;
    /**
     * Read-history store shared by all row types; it decides the read or unread title colour at
     * bind time.
     */
    private LocalDataStore readRecordManager;
    private SharedPreferences prefs;
    private LinearLayout.LayoutParams coverLayoutParams;
    private int screenWidth;
    /**
     * 6 dp converted to pixels and passed as the corner radius to every rounded image load.
     */
    private int roundCornerPx;
    /**
     * Values above 0 make setFeedData drop type 31 posts and block ad insertion in addItems and
     * insertAd, since both require displayMode <= 0. bindBigItem also collapses cards whose post
     * is not type 31 when this is above 0.
     */
    private int displayMode;
    /**
     * -1 until setTagId is called; sent as text in each analytics event this adapter reports.
     */
    private int tagId = -1;
    /**
     * ORed with NetworkUtils.isWifiConnected and passed as a flag to each GlideUtils load.
     */
    private boolean lowQualityImage;
    private RequestManager glideManager;
    private UserPresenter actionHandler;
    private boolean expandable;

    /**
     * Carousel source for the head row; binding the head returns early while it or its slide list
     * is null.
     */
    private FeedSideJson sideJson;
    private List<FeedSideBean> slides;
    /**
     * A sentinel entry that becomes the head row: refreshHeadItem gives it style 1, which
     * getItemViewType maps to VIEW_TYPE_HEAD, and keeps it at index 0.
     */
    private RsFeedRecommendListBean headItem;
    /**
     * onBindViewHolder appends each refresh bean it binds, so a refresh row bound several times
     * appears here several times.
     */
    private List<NewsRefreshBean> refreshBeans;
    private boolean feedFlag;
    /**
     * Gap in milliseconds between carousel steps once the loop runs; the first step, scheduled
     * from the head bind, waits 10000 ms instead.
     */
    private final long autoScrollDelay = 5000L;
    private final int extraCount = 3;
    private List extraList = new ArrayList<>();

    /**
     * Static and holding the adapter only weakly, so a delayed carousel message waiting in the
     * main looper does not keep the adapter, and through it the Context, reachable. A message with
     * what 3 carries a weak reference to the head view holder. Handling it advances the pager one
     * page and posts the next message, so the loop keeps running until messages with what 3 are
     * removed or the holder is gone.
     */
    public static class CarouselHandler extends Handler {
        public WeakReference<PolymerizationAdapter> adapterRef;

        public CarouselHandler(PolymerizationAdapter adapter) {
            this.adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // The adapter reference is checked before each step, so once the adapter is gone the
            // pending message ends the loop without posting another.
            if(adapterRef == null) {
                return;
            }
            if(adapterRef.get() == null) {
                return;
            }
            if(msg.what == 3) {
                Object holder = ((WeakReference<?>) msg.obj).get();
                if(holder instanceof RHeadViewHolder) {
                    RHeadViewHolder data = (RHeadViewHolder) holder;
                    int currentItem = data.viewPager.getCurrentItem();
                    currentItem = currentItem + 1;
                    data.viewPager.setCurrentItem(currentItem);
                    Message message = Message.obtain();
                    message.what = 3;
                    message.obj = msg.obj;
                    // The delay is read from the adapter through the weak reference on each step,
                    // so the same 5000 ms gap applies to every step after the first.
                    adapterRef.get().handler.sendMessageDelayed(message, adapterRef.get().autoScrollDelay);
                }

            }
        }
    }

    /**
     * Created with the no-argument Handler constructor, so it posts to the Looper of the thread
     * that builds the adapter, normally the main thread.
     */
    private CarouselHandler handler = new CarouselHandler(this);

    /**
     * Caches screen metrics and helpers used by every bind. uid is stored as text and parsed back
     * later, so any int is accepted.
     */
    public PolymerizationAdapter(Context context, RequestManager glideManager, int displayMode, int uid, UserPresenter actionHandler, boolean night, boolean lowQualityImage) {
        this.context = context;
        uidString = String.valueOf(uid);
        this.glideManager = glideManager;
        this.displayMode = displayMode;
        nightMode = night;
        this.lowQualityImage = lowQualityImage;
        readRecordManager = LocalDataStore.getInstance();
        // Opened once here, before any bind or click path calls isArticleRead or markRead.
        readRecordManager.openDatabase();
        screenWidth = ScreenUtils.getScreenWidth(context);
        // A square one fifth of the screen width, centred with a 30 px top margin; on a 1080 px
        // wide screen that is 216 × 216 px.
        int size = screenWidth / 5;
        coverLayoutParams = new LinearLayout.LayoutParams(size, size);
        coverLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        coverLayoutParams.setMargins(0, 30, 0, 0);
        prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        this.actionHandler = actionHandler;
        gson = new Gson();
        // Not in items yet. It joins the list only when refreshHeadItem runs from
        // setRecommendData, setSideJson or a header insert in addItems.
        headItem = new RsFeedRecommendListBean();
        refreshBeans = new ArrayList<>();
        roundCornerPx = ScreenUtils.dp2px(context, 6);
    }


    /**
     * Removing before adding keeps a single head at index 0 however often this runs, even after
     * items.addAll(0, ...) has pushed the old head further down. Synchronized like setSideJson,
     * which calls it.
     */
    private synchronized void refreshHeadItem() {
        items.remove(headItem);
        headItem.setStyle(1);
        items.add(0, headItem);
    }

    /**
     * Finds the ad's row by identity (==) over the recorded ad views rather than by equals, drops
     * that row, and then moves the recorded row of every other ad at or after it back by one.
     */
    public void removeAdView(Object view) {
        try {
            Iterator<Object> adPositionsIter = adPositions.keySet().iterator();
            int pos = -1;
            while (adPositionsIter.hasNext()) {
                Object adView = adPositionsIter.next();
                if (adView == view) {
                    pos = adPositions.get(adView);
                    break;
                }
            }
            // The view was never bound as an ad row, so there is nothing to remove.
            if (pos < 0) {
                return;
            }
            items.remove(pos);
            adPositions.remove(view);
            notifyItemRemoved(pos);
            // Every row is rebound because each bind captures its position in click lambdas, and
            // ad rows re-record their position in adPositions while binding.
            notifyItemRangeChanged(0, items.size());
            if (!EmptyUtils.isEmptyMap(adPositions)) {
                if (adPositions.size() <= 0) {
                    return;
                }
                // Iterating a copy lets the loop remove and re-put keys of adPositions without a
                // ConcurrentModificationException. Example: with ads recorded at 7 and 19,
                // removing the one at 7 leaves the other recorded at 18.
                HashMap<Object, Integer> hashMap = new HashMap<>(adPositions);
                for (Object key : hashMap.keySet()) {
                    Integer position = hashMap.get(key);
                    if (position != null && position > 0 && position >= pos) {
                        adPositions.remove(key);
                        adPositions.put(key, position - 1);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes a row by adapter position and moves recorded ad positions at or after it back by
     * one. Unlike removeAdView it keeps every key, including an ad recorded at exactly pos, and
     * only overwrites values. Positions at or past the end return early; a negative one reaches
     * items.remove, and the catch swallows its IndexOutOfBoundsException.
     */
    public void removeItemAt(int pos) {
        Log.e("removeItemView", "===" + pos);
        if (EmptyUtils.isEmptyList(items)) {
            return;
        }
        if (pos >= items.size()) {
            return;
        }
        try {
            items.remove(pos);
            notifyItemRemoved(pos);
            // The full refresh follows so every row rebinds with its new index, since the click
            // lambdas in onBindViewHolder capture the position they were bound at.
            notifyDataSetChanged();
            if (!EmptyUtils.isEmptyMap(adPositions)) {
                if (adPositions.size() <= 0) {
                    return;
                }
                HashMap<Object, Integer> hashMap = new HashMap<>(adPositions);
                for (Object key : hashMap.keySet()) {
                    Integer position = hashMap.get(key);
                    if (position != null && position > 0 && position >= pos) {
                        adPositions.put(key, position - 1);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onPostClick(final int position, BBSVH bbsVh, final RsFeedRecommendListBean data, View view) {
        // For type 14 posts the click is dropped in one case. That is when Jzvd.CURRENT_JZVD is set, its state
        // is 5, and its jzDataSource.getCurrentUrl() value is non-null and differs from this post's non-empty video URL.
        if (data.getPost().getType() == 14) {
            if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.state == 5
                    && Jzvd.CURRENT_JZVD.jzDataSource != null && !EmptyUtils.isNull(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())
                    && !EmptyUtils.isEmptyString(data.getPost().getVideo_url()) && !Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl().equals(data.getPost().getVideo_url())) {
                return;
            }
        }

        // The order matters for the read state: the title is recoloured, the post opened and the
        // read time stored before reporting, so the next bind of this row finds it in the read
        // history.
        FeedViewHelper.setTextColors(nightMode, bbsVh.titleTv);
        DeepLinkRouter.openUrlInView(context, data.getPost().getUrl(), view, position);
        // Stored with the current epoch milliseconds; isArticleRead turns this into the read title
        // colour on later binds.
        readRecordManager.markRead(data.getPost().getId(), uidString, System.currentTimeMillis());
        reportPostClick(data, position);
    }

    /**
     * Sends eight keys paired by index with eight values. The author id falls back to 0 when the
     * post has no author, and family_tag_id is always "0". With tagId never set and position 4,
     * the event carries tag_id "-1" and feed_place "4".
     */
    private void reportPostClick(RsFeedRecommendListBean data, int position) {
        AnalyticsTracker.getInstance().trackEventValues(context, "click_post", new String[]
                {"source_place", "tag_id", "feed_place", "type", "author_id", "source_id", "tags_id", "family_tag_id"},
                new Object[]{"home_page_tag", String.valueOf(tagId), String.valueOf(position), String.valueOf(data.getPost().getType()),
                String.valueOf(data.getAuthor() != null ? data.getAuthor().getId() : 0),
                String.valueOf(data.getPost().getId()), data.getPost().getRsTagsIds(), "0"});

        if (listener != null) {
            // The listener receives the author id as text in the statsSource argument and the tag
            // id as text.
            listener.onPostClick(data.getPost().getId(), position,
                    String.valueOf(data.getAuthor() != null ? data.getAuthor().getId() : 0), String.valueOf(tagId), data);
        }

    }

    /**
     * Returns the backing list itself, so a caller that changes it must also notify the adapter.
     */
    public ArrayList<RsFeedRecommendListBean> getItems() {
        return items;
    }

    /**
     * Each applyTheme reads nightMode while binding, so the full refresh is what recolours the
     * visible rows.
     */
    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        notifyDataSetChanged();
    }

    /**
     * With refresh set, the existing ad rows first receive fresh views from adViews, which is
     * consumed from its front; the rebind then shows them.
     */
    public void setNightModeAndAddItems(boolean nightMode, boolean refresh, List adViews) {
        this.nightMode = nightMode;
        if (refresh) {
            assignAdViews(adViews);
        }
        notifyDataSetChanged();
    }


    public void setLowQualityImage(boolean lowQualityImage) {
        this.lowQualityImage = lowQualityImage;
        notifyDataSetChanged();
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public void setListener(FeedActionListener listener) {
        this.listener = listener;
    }

    /**
     * Later setFeedData calls filter with the new value, while the full refresh applies it right
     * away to bindBigItem's collapse rule.
     */
    public void setDisplayMode(int desplayMode) {
        this.displayMode = desplayMode;
        notifyDataSetChanged();
    }

    public void setFeedFlag(boolean feedFlag) {
        this.feedFlag = feedFlag;
    }

    /**
     * Outward events of the feed. In this class only onPostClick, onCloseClick,
     * onRecommendAllClick, onCarouselClick and onRefresh are invoked. onCarouselClick is raised
     * from the carousel's onItemShown callback, while a carousel tap only sends analytics.
     */
    public interface FeedActionListener {
        void onPositionChanged(int nextPage, int curPage);

        void onStatsReport(int articleId, int enterType, int tagId, int order, int position);

        void onUrlOpen(String url);

        void onFollowChanged(int authorId, int[] position, boolean follow);

        void onRecommendAllClick();

        void onCarouselClick(FeedSideBean bean, int position);

        void onAdViewClick(Object view, int position);

        void onUserAction(int userId, String action, String statsSource);

        void onAdViewShown(Object view, int position);

        void onRefresh(int position);

        void onTagAction(String action, String followStatus, String tagId, int position);

        /**
         * Every caller here passes the post id in both postId and tagsIds, and the post type as
         * text in getTagJson.
         */
        void onCloseClick(int position, View clickView, String postId, String tagsIds, String getTagJson, int authorId);

        void onPostClick(int postId, int position, String statsSource, String tagId, RsFeedRecommendListBean data);
    }

    /**
     * Last adapter position each ad view object was bound at, written in onBindViewHolder and
     * shifted by removeAdView and removeItemAt. HashMap lookups use the view's equals and
     * hashCode, while removeAdView searches by identity.
     */
    private HashMap<Object, Integer> adPositions = new HashMap<>();
    /**
     * Collects every ad view that addItems placed into the list.
     */
    private List<Object> adViewList = new ArrayList<>();
    /**
     * Ad views taken from callers' lists by addItems, insertAd and assignAdViews; only addItems
     * clears it, at its start.
     */
    private List<Object> pendingAdViews = new ArrayList<>();
    private List<Object> extraAdViews = new ArrayList<>();

    public void onReplayRxBus(ReplayRxBusBean bean) {
    }

    /**
     * The single source for all rows: an entry's index is its adapter position, and after
     * refreshHeadItem index 0 is the head sentinel.
     */
    private ArrayList<RsFeedRecommendListBean> items = new ArrayList<>();

    /**
     * True after setRecommendData has filled the list, so the next setFeedData replaces that
     * content instead of appending to it.
     */
    private boolean initialLoaded;

    /**
     * A null or post-less json leaves everything unchanged, sideJson included. Otherwise the posts
     * are appended and the head is placed at index 0.
     */
    public void setRecommendData(RsFeedRecommendJson json, FeedSideJson sideJson) {
        if (json == null || EmptyUtils.isEmptyList(json.getPosts())) {
            return;
        }
        initialLoaded = true;
        items.addAll(json.getPosts());
        this.sideJson = sideJson;
        refreshHeadItem();
        notifyDataSetChanged();
    }

    /**
     * Inserts the head even when items holds nothing else, so the carousel can show before any
     * posts.
     */
    public synchronized void setSideJson(FeedSideJson sideJson) {
        this.sideJson = sideJson;
        refreshHeadItem();
        notifyDataSetChanged();
    }

    private int pageIndex = 1;

    /**
     * Merges a page of posts and may slot one ad into it first. The ad is placed only if the page
     * has more than 6 entries, displayMode <= 0, page entry 6 is not type 31 and adViews is
     * non-empty. Only an AdHolder gets adType 13; any other object leaves adType 0 and is not
     * placed. The caller's addItems and adViews lists are changed in place.
     */
    private void addItems(List<RsFeedRecommendListBean> addItems, boolean addHeader, List adViews) {
        if (EmptyUtils.isEmptyList(addItems)) {
            return;
        }
        pendingAdViews.clear();
        // Example with addHeader true and a page of 10: the ad goes to page index 4, the page is
        // inserted at 0, then the head moves in front, so the ad ends at adapter position 5.
        // Without a header the ad sits at page index 6, after all existing rows.
        int baseIndex = addHeader ? 5 : 7;
        if (addItems.size() > 6 && displayMode <= 0 && addItems.get(6).getPost().getType() != 31 && !EmptyUtils.isEmptyList(adViews) && adViews.size() > 0) {
            Object adView = adViews.get(0);
            ADRecommendBean bean = new ADRecommendBean();
            if (adView instanceof AdHolder) {
                bean.setAdType(13);
            }
            if (bean.getAdType() != 0) {
                bean.setAdView(adView);
                addItems.add(baseIndex - 1, bean);
                adViews.remove(0);
                pendingAdViews.add(adView);
            }
        }
        if (addHeader) {
            // A refreshed page goes in front of what is already shown, then the head is moved back
            // to index 0.
            items.addAll(0, addItems);
            refreshHeadItem();
        } else {
            items.addAll(addItems);
        }
        if (!EmptyUtils.isEmptyList(pendingAdViews)) {
            adViewList.addAll(pendingAdViews);
            // headerCount becomes the current size. The next insertAd therefore looks 6 or 7 rows
            // past today's end and places an ad only after that many further rows exist.
            headerCount = items.size();
        }

        notifyDataSetChanged();
    }


    public void onRangeChanged(int headerCount, int footerCount, int start, int end) {

    }

    public void onPairChanged(int start, int end) {
    }

    /**
     * Styles the author row from the badge json: avatar border, name colour, level board and badge
     * icons, with theme defaults wherever a part is missing.
     */
    private void bindUserBadges(BBSVH holder, @NotNull UserBean author) {

        if (!EmptyUtils.isEmptyString(author.getBadge_json())) {

            // Backslashes are stripped before parsing, so text such as {\"color\":\"#ff8800\"}
            // becomes plain JSON that Gson can read.
            String userBadgeStr = author.getBadge_json().replace("\\", "");

            UserBadgeBean userBadgeBean = gson.fromJson(userBadgeStr, UserBadgeBean.class);

            if (!EmptyUtils.isNull(userBadgeBean) && !EmptyUtils.isEmptyString(userBadgeBean.getBorder())) {
                GlideUtils.loadSafely(context, glideManager, holder.headerIvBg, userBadgeBean.getBorder(), R.drawable.nav_default_icon_bg);
            } else {
                holder.headerIvBg.setImageResource(R.drawable.nav_default_icon_bg);
            }
            // set color of user name
            if (userBadgeBean != null && !TextUtils.isEmpty(userBadgeBean.getColor()) && userBadgeBean.getColor().contains("#")) {
                holder.userNameTv.setTextColor(Color.parseColor(userBadgeBean.getColor()));

            } else if (nightMode) {
                holder.userNameTv.setTextColor(ContextCompat.getColor(context, R.color.color_6e6e6e));

            } else {
                holder.userNameTv.setTextColor(ContextCompat.getColor(context, R.color.color_323232));
            }

            //add badge level icon
            if (!EmptyUtils.isEmptyString(userBadgeBean.getBoard())) {
                GlideUtils.loadWithLogging(glideManager, holder.levelHolderIv, userBadgeBean.getBoard());
            }
            //adapt added user badges
            List<String> badges = userBadgeBean.getBadges();
            // With badges the row is rebuilt from scratch, since a recycled holder may still hold
            // another user's icons.
            if (!EmptyUtils.isEmptyList(badges)) {
                holder.userBadgesLlay.setVisibility(View.VISIBLE);
                holder.userBadgesLlay.removeAllViews();
                FeedViewHelper.addAvatarRow(context, badges, glideManager, holder.userBadgesLlay);
            } else {
                //set user name color
                if (nightMode) {
                    // With no badges the name colour is set back to the theme default, replacing
                    // any badge colour set above.
                    holder.userNameTv.setTextColor(ContextCompat.getColor(context, R.color.color_6e6e6e));
                } else {
                    holder.userNameTv.setTextColor(ContextCompat.getColor(context, R.color.color_323232));
                }
                holder.userBadgesLlay.setVisibility(View.GONE);
            }
        } else {
            holder.userBadgesLlay.setVisibility(View.GONE);
            holder.headerIvBg.setImageResource(R.drawable.nav_default_icon_bg);
            if (nightMode) {
                holder.userNameTv.setTextColor(ContextCompat.getColor(context, R.color.color_6e6e6e));
            } else {
                holder.userNameTv.setTextColor(ContextCompat.getColor(context, R.color.color_323232));
            }
        }

    }


    /**
     * Click handler for a big card: opens the post url, marks it read and reports. Type 31 posts
     * send native_ads_click with a 1-based place, e.g. adapter position 5 sends "6"; other types
     * go through reportPostClick with the row's entry.
     */
    private void onAdClick(RBigViewHolder holder, RsFeedRecommendBean data, RsFeedRecommendListBean bean, int position, RsFeedRecommendListBean urlData, Object view) throws Throwable {
        FeedViewHelper.setTextColors(nightMode, holder.feedTitle);
        DeepLinkRouter.openUrl(context, data.getUrl());
        readRecordManager.markRead(bean.getPost().getId(), uidString, System.currentTimeMillis());
        if (data.getType() == 31) {
            AnalyticsTracker.getInstance().trackEventWithProps(context, "native_ads_click", new String[]
                    {"ad_type", "ad_id", "tag_id", "ad_place", "ad_feed_place"},
                    "app_news_feed_ad", String.valueOf(data.getId()), String.valueOf(tagId), "home_page_tag",
                    String.valueOf(position + 1));
        } else {
            reportPostClick(urlData, position);
        }
    }

    private void openLorDeck(int deckId, Object view) throws Throwable {
        LorDeckDetailsActivity.startDeckDetails(context, deckId, false);
    }

    /**
     * Chooses the detail screen from the "deckType" string and starts it with deckId, gameStr and
     * isEdit false; "gwent" and "hundred" also get isCreate false. Any other type returns without
     * starting anything. The map must hold a non-null deckType, which bindDeckCard checks before
     * wiring this click.
     */
    private void openDeckDetails(Map<String, Object> deckCard, int id, Object view) throws Throwable {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        if (deckCard.get("deckType").equals("hearthstone")) {
            intent.setClass(context, HsDeckActivity.class);
        } else if (deckCard.get("deckType").equals("verse")) {
            intent.setClass(context, VerseDeckActivity.class);
        } else if (deckCard.get("deckType").equals("magic")) {
            intent.setClass(context, MagicDetailsActivity.class);
        } else if (deckCard.get("deckType").equals("gwent")) {
            intent.setClass(context, GwentDetailsActivity.class);
            bundle.putBoolean("isCreate", false);
        } else if (deckCard.get("deckType").equals("hundred")) {
            intent.setClass(context, HundredDeckDetailsActivity.class);
            bundle.putBoolean("isCreate", false);
        } else {
            return;
        }
        bundle.putInt("deckId", id);
        bundle.putString("gameStr", (String) deckCard.get("deckType"));
        bundle.putBoolean("isEdit", false);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    //跳转url
    private void openUrlFromMap(Map<String, Object> deck, View view) {
        // The "" + concatenation turns any value, numbers included, into text; a present key
        // mapped to null becomes the text "null".
        if (deck.containsKey("url")) {
            DeepLinkRouter.openUrl(context, "" + deck.get("url"));
        }
    }

    /**
     * Fills a post's body with images, a video or text alone, then title, content, first tag, deck
     * card and vote. Video posts (type 14) skip images, deck and vote and get the video card
     * instead.
     */
    @SuppressLint("CheckResult")
    private void bindPostContent(BBSVH holder, RsFeedRecommendBean bean, int position) {
        if (bean != null) {
            if (bean.getType() != 14) {
                holder.videoCardView.setVisibility(View.GONE);
                if (!EmptyUtils.isEmptyString(bean.getImgs())) {

                    // Split into image URLs by AppUtils.splitBacktickItems; an empty result is
                    // handled like no images at all.
                    String[] uris = AppUtils.splitBacktickItems(bean.getImgs());
                    if (!EmptyUtils.isEmptyArray(uris)) {
                        // Text is held to 2 lines next to images and 4 lines without them.
                        holder.tvContent.setMaxLines(2);
                        if (uris.length == 1) {
                            holder.ivTopic.setVisibility(View.VISIBLE);
                            holder.threeImgRl.setVisibility(View.GONE);

                            String imageUrl = uris[0];
                            // When the URL carries its size, the box is sized before loading and
                            // the loading icon type is picked by shape: 800×600 is wider than tall
                            // and gets type 3, while 600×800 or 500×500 get type 4.
                            int[] dimensions = AppUtils.parseImageSize(imageUrl);
                            if (dimensions.length == 2) {
                                holder.applyImageSize(dimensions[0], dimensions[1]);
                                GlideUtils.loadWithPlaceholderIdSized(glideManager, holder.ivTopic, uris[0], roundCornerPx,
                                        NetworkUtils.isWifiConnected(context) || lowQualityImage,
                                        GlideUtils.loadingIconByType(nightMode, dimensions[0] > dimensions[1] ? 3 : 4), holder.topicSize);
                            } else {
                                // Size unknown: holder.imageTarget receives the decoded image and
                                // resizes the view through applyImageSize before showing it.
                                GlideUtils.loadIntoTarget(glideManager, holder.ivTopic, imageUrl, roundCornerPx,
                                        NetworkUtils.isWifiConnected(context) || lowQualityImage, nightMode, holder.imageTarget);
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                //android 5.0才支持
                                holder.ivTopic.setTransitionName("sharedView");
                            }
                            // A tap opens the image viewer at image 0 with all of the post's image
                            // URLs.
                            AppUtils.subscribeThrottledClick(holder.ivTopic, o -> onTopicImageClick(holder, uris, o));
                        } else {
                            holder.ivTopic.setVisibility(View.GONE);
                            // Two or more images go to a grid 36 dp narrower than the screen.
                            FeedViewHelper.showImageGrid(context, uris, glideManager, holder.threeImgRl, screenWidth - ScreenUtils.dp2px(context, 36), ScreenUtils.dp2px(context, 2), ScreenUtils.dp2px(context, 6), nightMode, NetworkUtils.isWifiConnected(context) || lowQualityImage);
                        }
                    } else {
                        holder.tvContent.setMaxLines(4);
                        holder.ivTopic.setVisibility(View.GONE);
                        holder.threeImgRl.setVisibility(View.GONE);
                    }
                } else {
                    holder.tvContent.setMaxLines(4);
                    holder.ivTopic.setVisibility(View.GONE);
                    holder.threeImgRl.setVisibility(View.GONE);
                }
            } else {
                holder.tvContent.setMaxLines(4);
                holder.ivTopic.setVisibility(View.GONE);
                holder.threeImgRl.setVisibility(View.GONE);
                holder.videoCardView.setVisibility(View.VISIBLE);
                FeedViewHelper.playInFeedVideo(context, holder.videoView, position, bean.getVideo_url(), bean.getImgs(), bean.getId(), 1);
            }
        } else {
            holder.tvContent.setMaxLines(4);
            holder.ivTopic.setVisibility(View.GONE);
            holder.threeImgRl.setVisibility(View.GONE);
            holder.videoCardView.setVisibility(View.GONE);
        }
        if (!EmptyUtils.isEmptyString(bean.getTitle())) {
            holder.titleTv.setVisibility(View.VISIBLE);
            // "<br>" becomes a newline in the title, while in the content below it is removed.
            AppUtils.setFeedTitleWithIcon(context, holder.titleTv, bean.getTitle().replace("<br>", "\n"), bean, expandable);
        } else {
            holder.titleTv.setVisibility(View.GONE);
        }

        String content = bean.getContent().replace("<br>", "");

        if (!EmptyUtils.isEmptyString(content)) {
            AppUtils.setFeedRecommendTitleWithReward(context, holder.tvContent, content, bean, expandable);
        } else {
            holder.tvContent.setText("");
        }
        // Hidden first so a recycled holder never keeps the previous post's tag; it is shown only
        // when the first parsed tag has text.
        holder.tag_layout.setVisibility(View.GONE);
        try {
            final String tagJson = bean.getTag_json();

            // Only text shaped like a JSON array is parsed, and the parsed list is stored back on
            // the bean.
            if (!EmptyUtils.isEmptyString(tagJson) && tagJson.startsWith("[") && tagJson.endsWith("]")) {
                List<RstagTitlesBean> list = JsonUtils.getInstance().getGson().fromJson(tagJson, new TypeToken<List<RstagTitlesBean>>() {
                }.getType());
                if (!EmptyUtils.isEmptyList(list) && list.get(0) != null && !EmptyUtils.isEmptyString(list.get(0).getTag())) {
                    holder.tag_layout.setVisibility(View.VISIBLE);
                    holder.bbsRsTagTitleTv.setText(list.get(0).getTag());
                }
                bean.setRstagTitlesBeanList(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The hot review block is always hidden in this feed.
        holder.hotReviewLl.setVisibility(View.GONE);
        // Deck and vote failures are caught so one bad json still leaves the rest of the row
        // bound.
        try {
            if (bean.getType() != 14) {
                bindRecommendDeck(holder, bean);
                bindVote(holder, bean, position);
            } else {
                holder.voteRlay.setVisibility(View.GONE);
                holder.deckRlay.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onTopicImageClick(BBSVH holder, String[] uris, Object obj) throws Throwable {
        AppUtils.openArticleImages(context, holder.ivTopic, 0, uris, 1, null);
    }

    /**
     * Each of these four handlers routes to onPostClick with bbsVh.videoCardView as the view
     * argument, whichever widget was tapped, then recolours the text it covers; video card,
     * content, title and web block all open the same post.
     */
    private void onContentClick(int position, BBSVH bbsVh, RsFeedRecommendListBean data, Object webBbsRl) throws Throwable {
        onPostClick(position, bbsVh, data, bbsVh.videoCardView);
        FeedViewHelper.setTextColors(nightMode, bbsVh.webBbsTv);
    }

    private void onContentTextClick(int position, BBSVH bbsVh, RsFeedRecommendListBean data, Object tvContent) throws Throwable {
        onPostClick(position, bbsVh, data, bbsVh.videoCardView);
        FeedViewHelper.setTextColors(nightMode, bbsVh.titleTv);
    }

    private void onVideoClick(int position, BBSVH bbsVh, RsFeedRecommendListBean data, Object videoCardView) throws Throwable {
        onPostClick(position, bbsVh, data, bbsVh.videoCardView);
        FeedViewHelper.setTextColors(nightMode, bbsVh.titleTv, bbsVh.webBbsTv);
    }

    private void onTitleClick(int position, BBSVH bbsVh, RsFeedRecommendListBean data, Object titleTv) throws Throwable {
        onPostClick(position, bbsVh, data, bbsVh.videoCardView);
        FeedViewHelper.setTextColors(nightMode, bbsVh.titleTv);
    }

    /**
     * Passes the post id twice and the type as text to onCloseClick, with the author id last.
     */
    private void onCloseBbs(int position, BBSVH bbsVh, RsFeedRecommendBean bean, RsFeedRecommendListBean data, Object closeIv) throws Throwable {
        if (listener != null) {
            listener.onCloseClick(position, bbsVh.closeIv, String.valueOf(bean.getId()),
                    String.valueOf(bean.getId()), String.valueOf(bean.getType()), data.getAuthor().getId());
        }
    }

    /**
     * Shows a two-sided vote for type 15 posts with exactly two non-null options and hides it
     * otherwise. The option json is parsed only while the vote list is still empty. Faction 1
     * fills the red side and faction 2 the blue side; an option with another faction leaves that
     * side as an empty Vote, and when both share a faction the second one wins.
     */
    @SuppressLint("CheckResult")
    private void bindVote(BBSVH holder, RsFeedRecommendBean post, int position) throws IllegalAccessException {
        if (!TextUtils.isEmpty(post.getVote_option_json()) && EmptyUtils.isEmptyList(post.getVoteList())) {
            post.parseVoteJson(JsonUtils.getInstance().getGson());
        }
        if (post.getType() == 15 && post.getVoteList() != null && post.getVoteList().size() == 2 && post.getVoteList().get(0) != null && post.getVoteList().get(1) != null) {
            holder.voteRlay.setVisibility(View.VISIBLE);
            holder.voteBlueIv.setVisibility(View.GONE);
            holder.voteRedIv.setVisibility(View.GONE);
            Vote redVote = new Vote();
            Vote blueVote = new Vote();
            if (post.getVoteList().get(0).getFaction() == 1) {
                redVote = post.getVoteList().get(0);
            } else if (post.getVoteList().get(0).getFaction() == 2) {
                blueVote = post.getVoteList().get(0);
            }
            if (post.getVoteList().get(1).getFaction() == 1) {
                redVote = post.getVoteList().get(1);
            } else if (post.getVoteList().get(1).getFaction() == 2) {
                blueVote = post.getVoteList().get(1);
            }
            holder.redTv.setText(redVote.getContent());
            holder.blueTv.setText(blueVote.getContent());
            holder.redPercentTv.setText(String.valueOf(redVote.getNum()));
            holder.bluePercentTv.setText(String.valueOf(blueVote.getNum()));
            // With no votes yet, both bars show as 5 × 3 dp stubs.
            if (redVote.getNum() == 0 && blueVote.getNum() == 0) {
                LinearLayout.LayoutParams mRedLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                mRedLayoutParam.width = ScreenUtils.dp2px(context, 5);
                mRedLayoutParam.height = ScreenUtils.dp2px(context, 3);
                holder.redPercentBgTv.setLayoutParams(mRedLayoutParam);
                holder.bluePercentBgTv.setLayoutParams(mRedLayoutParam);
            } else {
                double mRedNumLong = redVote.getNum();
                double mBlueNumLong = blueVote.getNum();
                LinearLayout.LayoutParams mRedLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                mRedLayoutParam.height = ScreenUtils.dp2px(context, 3);
                // Each bar is its share of the total from AppUtils.divideDecimal times 100 dp, and
                // a zero share still shows 5 dp. Example: red 30 and blue 10 give 0.75 and 0.25,
                // so bars of 75 dp and 25 dp.
                mRedLayoutParam.width = (int) (AppUtils.divideDecimal(mRedNumLong, mRedNumLong + mBlueNumLong, 2) == 0 ?
                        ScreenUtils.dp2px(context, 5) : (AppUtils.divideDecimal(mRedNumLong, mRedNumLong + mBlueNumLong, 2) * ScreenUtils.dp2px(context, 100)));
                holder.redPercentBgTv.setLayoutParams(mRedLayoutParam);

                LinearLayout.LayoutParams mBlueLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                mBlueLayoutParam.height = ScreenUtils.dp2px(context, 3);
                mBlueLayoutParam.width = (int) (AppUtils.divideDecimal(mBlueNumLong, mRedNumLong + mBlueNumLong, 2) == 0 ?
                        ScreenUtils.dp2px(context, 5) : AppUtils.divideDecimal(mBlueNumLong, mRedNumLong + mBlueNumLong, 2) * ScreenUtils.dp2px(context, 100));
                holder.bluePercentBgTv.setLayoutParams(mBlueLayoutParam);
            }
        } else {
            holder.voteRlay.setVisibility(View.GONE);
        }
    }

    /**
     * Web-post layout: title through the reward title helper, empty text when missing, and an
     * optional cover requested at topicSize.
     */
    private void bindWebBbs(BBSVH holder, RsFeedRecommendBean post) {
        if (!EmptyUtils.isEmptyString(post.getTitle())) {
            AppUtils.setFeedRecommendTitleWithReward(context, holder.webBbsTv, post.getTitle().replace("<br>", "\n"), post, expandable);
        } else {
            holder.webBbsTv.setText("");
        }

        if (!EmptyUtils.isEmptyString(post.getCover())) {
            holder.webBbsIv.setVisibility(View.VISIBLE);
            GlideUtils.loadWithType3Sized(glideManager, holder.webBbsIv, post.getCover(), roundCornerPx, NetworkUtils.isWifiConnected(context) || lowQualityImage, nightMode, holder.topicSize);
        } else {
            holder.webBbsIv.setVisibility(View.GONE);
        }
    }

    /**
     * Types 12 and 13 use the web-post block; any other type gets the full body through
     * bindPostContent, whose failures are printed so the counters below still bind.
     */
    private void bindBbsItem(BBSVH holder, RsFeedRecommendBean post, int position) {
        if (post.getType() != 13 && post.getType() != 12) {
            holder.bbsLay.setVisibility(View.VISIBLE);
            holder.webBbsRl.setVisibility(View.GONE);
            try {
                bindPostContent(holder, post, position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {//newsBbs
            holder.voteRlay.setVisibility(View.GONE);
            holder.bbsLay.setVisibility(View.GONE);
            holder.webBbsRl.setVisibility(View.VISIBLE);
            bindWebBbs(holder, post);
        }
        // Like icon and count shown, dislike and time hidden, then the reply and like counts are
        // filled in by FeedViewHelper.
        holder.likeTv.setVisibility(View.VISIBLE);
        holder.likeIv.setVisibility(View.VISIBLE);
        holder.unLikeTv.setVisibility(View.GONE);
        holder.unLikeIv.setVisibility(View.GONE);
        holder.timeTv.setVisibility(View.GONE);
        FeedViewHelper.setCountVisibility(holder.replyIv, holder.tvCommentNum, post.getReply_num());
        FeedViewHelper.setFireCount(context, holder.likeTv, holder.likeIv, false, post.getLike_num(), nightMode);
    }

    /**
     * Same as bindRecommendDeck but reads the deck json from an RsFeedBean; the user row is hidden
     * whenever a deck is shown.
     */
    private void bindFeedDeck(BBSVH holder, RsFeedBean data) {
        if (data == null || EmptyUtils.isEmptyString(data.getDeckInfo())) {
            holder.deckRlay.setVisibility(View.GONE);
            return;
        }
        holder.userRlay.setVisibility(View.GONE);
        holder.deckRlay.setVisibility(View.VISIBLE);
        bindDeckCard(holder, JSON.parseObject(data.getDeckInfo()));
    }

    /**
     * Splits on ';' or ',' and drops empty parts and parts containing "expression". Example:
     * "a.png;;b.png,expression1.gif" gives ["a.png", "b.png"].
     */
    private String[] splitNonEmpty(String items) {
        String[] imgStr = items.split("[;,]");
        List<String> stringList = new ArrayList<>();
        for (String str : imgStr) {
            if (!EmptyUtils.isEmptyString(str) && !str.contains("expression")) {
                stringList.add(str);
            }
        }
        return stringList.toArray(new String[stringList.size()]);
    }

    /**
     * Opens a user's home page only when the saved login flag is true; otherwise the default login
     * screen opens.
     */
    private void openUserHome(int userId) {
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
     * Parses deck_info_json with fastjson into a map and renders it through bindDeckCard, hiding
     * the author row in its place; missing json hides the deck block.
     */
    private void bindRecommendDeck(BBSVH holder, RsFeedRecommendBean post) {
        if (post == null || EmptyUtils.isEmptyString(post.getDeck_info_json())) {
            holder.deckRlay.setVisibility(View.GONE);
            return;
        }

        holder.userRlay.setVisibility(View.GONE);
        holder.deckRlay.setVisibility(View.VISIBLE);
        bindDeckCard(holder, JSON.parseObject(post.getDeck_info_json()));
    }

    /**
     * Missing data shows "0"; otherwise the like count goes through AppUtils.formatCount.
     */
    @SuppressLint("SetTextI18n")
    private void bindFeedLikeCount(BBSVH holder, RsFeedBean data) {
        if (data == null) {
            holder.likeTv.setText(String.valueOf(0));
            return;
        }
        holder.likeTv.setText(AppUtils.formatCount(data.getLikes()));
    }


    /**
     * Binds an external feed entry into a community-post holder: description, title, optional
     * single icon image, author name and first tag. With an icon the description is held to 2
     * lines, without one to 4.
     */
    private void bindFeed(FeedsBean data, BBSVH holder) {
        holder.voteRlay.setVisibility(View.GONE);
        holder.tvContent.setText(!EmptyUtils.isEmptyString(data.getFeed().getDescription()) ? data.getFeed().getDescription() : "");
        if (!EmptyUtils.isEmptyString(data.getFeed().getTitle())) {
            holder.titleTv.setVisibility(View.VISIBLE);
            holder.titleTv.setText(data.getFeed().getTitle());
        } else {
            holder.titleTv.setVisibility(View.GONE);
        }
        if (!EmptyUtils.isEmptyString(data.getFeed().getIcon())) {
            holder.tvContent.setMaxLines(2);
            holder.ivTopic.setVisibility(View.VISIBLE);
            holder.threeImgRl.setVisibility(View.GONE);
            GlideUtils.loadWithType3Sized(glideManager, holder.ivTopic, data.getFeed().getIcon(), roundCornerPx, NetworkUtils.isWifiConnected(context) || lowQualityImage, nightMode, holder.coverSize);
        } else {
            holder.tvContent.setMaxLines(4);
            holder.ivTopic.setVisibility(View.GONE);
            holder.threeImgRl.setVisibility(View.GONE);
        }

        if (!EmptyUtils.isEmptyString(data.getFeed().getUsername())) {
            holder.userNameTv.setVisibility(View.VISIBLE);
            holder.userNameTv.setText(data.getFeed().getUsername());
        } else {
            holder.userNameTv.setVisibility(View.GONE);
            holder.userLevelTv.setVisibility(View.GONE);
        }
        try {
            // A JsonSyntaxException in the tag text is printed and the label is left as it was.
            if (!EmptyUtils.isEmptyString(data.getFeed().getRstagtitles())) {
                List<RstagTitlesBean> rstagTitlesBeans = gson.fromJson(data.getFeed().getRstagtitles(), new TypeToken<List<RstagTitlesBean>>() {
                }.getType());
                if (!EmptyUtils.isEmptyList(rstagTitlesBeans) && rstagTitlesBeans.get(0) != null && !EmptyUtils.isEmptyString(rstagTitlesBeans.get(0).getTag())) {
                    holder.bbsRsTagTitleTv.setText(rstagTitlesBeans.get(0).getTag());
                } else {
                    holder.bbsRsTagTitleTv.setVisibility(View.GONE);
                }
            } else {
                holder.bbsRsTagTitleTv.setVisibility(View.GONE);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Missing post shows "0"; otherwise the count goes through AppUtils.formatCount.
     */
    @SuppressLint("SetTextI18n")
    private void bindLikeCount(BBSVH holder, BBSPostBean post) {
        if (post == null) {
            holder.likeTv.setText(String.valueOf(0));
            return;
        }
        holder.likeTv.setText(AppUtils.formatCount(post.getLikes()));
    }

    /**
     * Renders a deck card from a parsed map in one of two shapes. A map with "id" is a game deck:
     * "lor" gets its own layout, while the other deckType values share the card layout and open
     * through openDeckDetails. A map with "deck_id" is read as DeckGameCardBean and opens its
     * "url". A null map, a non-positive id or a missing deckType hides the block.
     */
    @SuppressLint("SetTextI18n")
    private void bindDeckCard(BBSVH holder, Map<String, Object> deckCard) {
        if (deckCard != null) {
            if (deckCard.containsKey("id")) {
                // The cast needs the parsed value to be an Integer; any other boxed type throws
                // ClassCastException.
                int deckId = (int) deckCard.get("id");
                if (deckId <= 0) {
                    holder.deckRlay.setVisibility(View.GONE);
                    return;
                }
                if (!deckCard.containsKey("deckType")) {
                    holder.deckRlay.setVisibility(View.GONE);
                    return;
                }
                if (EmptyUtils.isNull(deckCard.get("deckType"))) {
                    holder.deckRlay.setVisibility(View.GONE);
                    return;
                }
                // The deck_id card panel is hidden for id-based decks; the deck_id branch hides
                // the other panels in turn.
                holder.parentCardRlay.setVisibility(View.GONE);
                if (deckCard.get("deckType").equals("lor")) {
                    holder.parentRlay.setVisibility(View.GONE);
                    holder.lorParentRlay.setVisibility(View.VISIBLE);
                    holder.eNameTv.setVisibility(View.GONE);
                    AppUtils.subscribeThrottledClick(holder.lorParentRlay, o -> openLorDeck(deckId, o));
                    holder.lorNameTv.setText(deckCard.get("name") != null ? deckCard.get("name").toString() : "");
                    // The stored time is in seconds and is widened to long before multiplying by
                    // 1000, since any value above 2,147,483 seconds would overflow an int once
                    // multiplied.
                    int time = (int) deckCard.get("time");
                    holder.lorTimeTv.setText(DateUtils.formatDotDate((long) time * 1000));
                    String factionStr = (String) deckCard.get("faction");
                    holder.regionLlay.removeAllViews();
                    if (!EmptyUtils.isEmptyString(factionStr)) {
                        holder.regionLlay.setVisibility(View.VISIBLE);
                        // One region icon per comma-separated faction code, each 28 dp square.
                        String[] factionArray = factionStr.split(",");
                        for (int i = 0; i < factionArray.length; i++) {
                            ImageView imageView = new ImageView(context);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.dp2px(context, 28), ScreenUtils.dp2px(context, 28));
                            // Up to four icons get 29 dp on each side. With more, the gap is
                            // (screen − 20 dp − 23 dp × n) / (n + 1) on the left, and the last
                            // icon also gets it on the right. Example at 1080 px and density 3
                            // with five factions: (1080 − 60 − 345) / 6 = 112 px.
                            if (factionArray.length <= 4) {
                                layoutParams.setMargins(ScreenUtils.dp2px(context, 29), 0, ScreenUtils.dp2px(context, 29), 0);
                            } else {
                                int margin = ScreenUtils.dp2px(context, 20);
                                int w = (ScreenUtils.getScreenWidth(context) - margin - ScreenUtils.dp2px(context, 23) * factionArray.length) / (factionArray.length + 1);
                                if (i < factionArray.length - 1) {
                                    layoutParams.setMargins(w, 0, 0, 0);
                                } else {
                                    layoutParams.setMargins(w, 0, w, 0);
                                }
                            }
                            String url = Config.host("http://img.example/") + "web/images/tools/cards/lor/region/" + factionArray[i] + ".png";
                            GlideUtils.loadWithLogging(glideManager, imageView, url);
                            imageView.setLayoutParams(layoutParams);
                            holder.regionLlay.addView(imageView);
                        }
                    } else {
                        holder.regionLlay.setVisibility(View.INVISIBLE);
                    }

                    holder.heroLlay.removeAllViews();
                    // rarityInfo must be present, since requireNonNull throws otherwise, and is
                    // parsed by Gson into a map whose "heroImg" list holds "name@url" entries.
                    String info = Objects.requireNonNull(deckCard.get("rarityInfo")).toString();
                    Map<String, Object> dataMap = gson.fromJson(info, HashMap.class);
                    if (dataMap != null && dataMap.containsKey("heroImg")) {
                        List<String> heroImgs = (List<String>) dataMap.get("heroImg");
                        if (!EmptyUtils.isEmptyList(heroImgs)) {
                            holder.heroLlay.setVisibility(View.VISIBLE);
                            for (int i = 0; i < heroImgs.size(); i++) {
                                String hero = heroImgs.get(i);
                                if (!EmptyUtils.isEmptyString(hero)) {
                                    String[] heroArray = hero.split("@");
                                    // Only entries that split into exactly two parts are shown,
                                    // e.g. "hero@path" gives name "hero" and image "path"; an
                                    // entry with a second '@' is skipped.
                                    if (heroArray.length == 2) {
                                        String heroName = heroArray[0];
                                        String heroUrl = heroArray[1];
                                        // Inflated without a parent, so its size comes from the
                                        // explicit 30 dp params set below.
                                        View heroView = LayoutInflater.from(context).inflate(R.layout.layout_lor_hero, null);
                                        ImageView heroIv = heroView.findViewById(R.id.iv);
                                        TextView heroNameTv = heroView.findViewById(R.id.tv);
                                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtils.dp2px(context, 30), ScreenUtils.dp2px(context, 30));
                                        layoutParams.setMargins(0, 0, ScreenUtils.dp2px(context, 2), 0);
                                        heroView.setLayoutParams(layoutParams);
                                        GlideUtils.loadWithLogging(glideManager, heroIv, heroUrl);
                                        heroNameTv.setText(heroName);
                                        holder.heroLlay.addView(heroView);
                                    }
                                }
                            }
                        } else {
                            holder.heroLlay.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        holder.heroLlay.setVisibility(View.INVISIBLE);
                    }
                } else {
                    holder.lorParentRlay.setVisibility(View.GONE);
                    holder.parentRlay.setVisibility(View.VISIBLE);
                    AppUtils.subscribeThrottledClick(holder.parentRlay, o -> openDeckDetails(deckCard, deckId, o));
                    if (deckCard.get("deckType").equals("gwent")) {
                        holder.deckNameTv.setText(deckCard.get("name").toString());
                    } else {
                        // Other decks show the format in brackets before the name, e.g. format
                        // "Standard" and name "Aggro" give "[Standard]Aggro".
                        holder.deckNameTv.setText("[" + deckCard.get("format") + "]" + deckCard.get("name"));
                    }
                    // Card width is the screen minus 30 dp, and height follows a 199:702 ratio,
                    // raised to at least 134 dp for "hundred" decks or 105 dp for the rest. At
                    // 1080 px and density 3: width 990 and ratio height 280, so "hundred" uses 402
                    // and the rest 315.
                    int width = ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context, 30);
                    int height = width * 199 / 702;
                    if (deckCard.containsKey("deckType")) {
                        if (deckCard.get("deckType").equals("hundred")) {
                            if (height < ScreenUtils.dp2px(context, 134)) {
                                height = ScreenUtils.dp2px(context, 134);
                            }
                        } else {
                            if (height < ScreenUtils.dp2px(context, 105)) {
                                height = ScreenUtils.dp2px(context, 105);
                            }
                        }
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
                        holder.parentRlay.setLayoutParams(layoutParams);
                        if (deckCard.get("deckType").equals("hundred")) {
                            holder.hundredRlay.setVisibility(View.VISIBLE);
                            holder.contentLlay.setVisibility(View.GONE);
                            holder.nameTv.setText(deckCard.get("name").toString());
                            holder.bgIv.setImageResource(R.drawable.hundred_deck_bg);
                            if (!EmptyUtils.isNull(deckCard.get("rarityInfo"))) {
                                holder.hundredIvLlay.removeAllViews();
                                // For "hundred" decks rarityInfo is a comma-separated list of
                                // image URLs, each shown as a 60 dp square.
                                String[] picArray = deckCard.get("rarityInfo").toString().split(",");
                                if (!EmptyUtils.isEmptyArray(picArray)) {
                                    holder.hundredIvLlay.setVisibility(View.VISIBLE);
                                    int iSize = ScreenUtils.dp2px(context, 60);
                                    LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(iSize, iSize);
                                    for (int i = 0; i < picArray.length; i++) {
                                        if (i < picArray.length - 1) {
                                            layoutParams1.setMargins(0, 0, ScreenUtils.dp2px(context, 10), 0);
                                        }
                                        ImageView iv = new ImageView(context);
                                        GlideUtils.loadWithLogging(glideManager, iv, picArray[i]);
                                        iv.setLayoutParams(layoutParams1);
                                        holder.hundredIvLlay.addView(iv);
                                    }
                                } else {
                                    holder.hundredIvLlay.setVisibility(View.GONE);
                                }
                            } else {
                                holder.hundredIvLlay.setVisibility(View.GONE);
                            }

                        } else if (deckCard.get("deckType").equals("gwent")) {
                            holder.hundredRlay.setVisibility(View.GONE);
                            holder.contentLlay.setVisibility(View.VISIBLE);
                            holder.goTv.setVisibility(View.GONE);
                            holder.dustTv.setVisibility(View.INVISIBLE);
                            holder.magicLlay.setVisibility(View.GONE);
                            holder.rareTv.setVisibility(View.GONE);
                            holder.commonTv.setVisibility(View.GONE);
                            holder.bgIv.setImageResource(R.drawable.bg_221610_r5);
                            String ability;
                            // The build value may arrive in decimal form, e.g. "2400.0", and is
                            // cut at the '.' to "2400"; a missing value shows "0".
                            String build = "0";
                            if (deckCard.containsKey("build")) {
                                build = deckCard.get("build").toString();
                                if (build.contains(".")) {
                                    build = build.substring(0, build.indexOf("."));
                                }
                            }
                            holder.epicTv.setText(context.getString(R.string.recruitNormal_2) + ": " + build);

                            // A missing or null ability shows the "none" string resource.
                            if (deckCard.containsKey("ability") && !EmptyUtils.isNull(deckCard.get("ability"))) {
                                ability = deckCard.get("ability").toString();
                            } else {
                                ability = context.getString(R.string.have_no);
                            }
                            holder.legendTv.setText(context.getString(R.string.capacity_2) + ": " + ability);
                            if (deckCard.containsKey("faction") && !EmptyUtils.isNull(deckCard.get("faction"))) {
                                holder.gwentIv.setVisibility(View.VISIBLE);
                                holder.gwentIv.setImageResource(CardStrings.factionIconRes(deckCard.get("faction").toString()));
                            } else {
                                holder.gwentIv.setVisibility(View.GONE);
                            }
                        } else if (deckCard.get("deckType").equals("hearthstone")) {
                            holder.hundredRlay.setVisibility(View.GONE);
                            holder.contentLlay.setVisibility(View.VISIBLE);
                            holder.goTv.setVisibility(View.GONE);
                            holder.dustTv.setVisibility(View.VISIBLE);
                            holder.magicLlay.setVisibility(View.GONE);
                            holder.rareTv.setVisibility(View.VISIBLE);
                            holder.commonTv.setVisibility(View.VISIBLE);
                            holder.gwentIv.setVisibility(View.GONE);
                            holder.deckNameTv.setTextColor(ContextCompat.getColor(context, R.color.white));
                            holder.dustTv.setTextColor(ContextCompat.getColor(context, R.color.white));
                            holder.legendTv.setTextColor(ContextCompat.getColor(context, R.color.white));
                            holder.rareTv.setTextColor(ContextCompat.getColor(context, R.color.white));
                            holder.epicTv.setTextColor(ContextCompat.getColor(context, R.color.white));
                            holder.commonTv.setTextColor(ContextCompat.getColor(context, R.color.white));
                            String build = "0";
                            if (deckCard.containsKey("build")) {
                                build = deckCard.get("build").toString();
                                if (build.contains(".")) {
                                    build = build.substring(0, build.indexOf("."));
                                }
                            }
                            holder.dustTv.setText(context.getString(R.string.dust) + "：" + build);
                            // The class background comes from a bundled asset path built from the
                            // normalized faction key, so faction must be present here.
                            String imgUrl = "img/stone/smartfaction/" + CardStrings.normalizeClassKey(deckCard.get("faction").toString()) + ".png";
                            GlideUtils.loadAssetRounded(glideManager, holder.bgIv, imgUrl, 0);
                            // Gson turns every JSON number in a plain map into a Double, so counts
                            // come back as e.g. 3.0 and are cut at the '.' to "3". The keys are
                            // looked up through string resources, so they must match the rarity
                            // names the current locale provides.
                            Map<String, Object> dataMap = gson.fromJson(deckCard.get("rarityInfo").toString(), HashMap.class);
                            String legendCount = "0";
                            if (dataMap != null && dataMap.containsKey(context.getString(R.string.legend))) {
                                legendCount = dataMap.get(context.getString(R.string.legend)).toString();
                                if (legendCount.contains(".")) {
                                    legendCount = legendCount.substring(0, legendCount.indexOf("."));
                                }
                            }
                            holder.legendTv.setText(context.getString(R.string.legend_2) + "：" + legendCount);
                            String rareCount = "0";
                            if (dataMap != null && dataMap.containsKey(context.getString(R.string.rare))) {
                                String rareValue = dataMap.get(context.getString(R.string.rare)).toString();
                                if (rareValue.contains(".")) {
                                    rareCount = rareValue.substring(0, rareValue.indexOf("."));
                                }
                            }
                            holder.rareTv.setText(context.getString(R.string.rarity_2) + "：" + rareCount);
                            String epicCount = "0";
                            if (dataMap != null && dataMap.containsKey(context.getString(R.string.epic))) {
                                String epicValue = dataMap.get(context.getString(R.string.epic)).toString();
                                if (epicValue.contains(".")) {
                                    epicCount = epicValue.substring(0, epicValue.indexOf("."));
                                }
                            }
                            holder.epicTv.setText(context.getString(R.string.epic_2) + "：" + epicCount);
                            String commonCount = "0";
                            if (dataMap != null && dataMap.containsKey(context.getString(R.string.normal))) {
                                String commonValue = dataMap.get(context.getString(R.string.normal)).toString();
                                if (commonValue.contains(".")) {
                                    commonCount = commonValue.substring(0, commonValue.indexOf("."));
                                }
                            }
                            holder.commonTv.setText(context.getString(R.string.common_2) + "：" + commonCount);

                        } else if (deckCard.get("deckType").equals("verse")) {
                            holder.hundredRlay.setVisibility(View.GONE);
                            holder.contentLlay.setVisibility(View.VISIBLE);
                            holder.goTv.setVisibility(View.GONE);
                            holder.dustTv.setVisibility(View.VISIBLE);
                            holder.magicLlay.setVisibility(View.GONE);
                            holder.rareTv.setVisibility(View.VISIBLE);
                            holder.commonTv.setVisibility(View.VISIBLE);
                            holder.gwentIv.setVisibility(View.GONE);
                            holder.deckNameTv.setTextColor(ContextCompat.getColor(context, R.color.white));
                            holder.dustTv.setTextColor(ContextCompat.getColor(context, R.color.white));
                            holder.legendTv.setTextColor(ContextCompat.getColor(context, R.color.white));
                            holder.rareTv.setTextColor(ContextCompat.getColor(context, R.color.white));
                            holder.epicTv.setTextColor(ContextCompat.getColor(context, R.color.white));
                            holder.commonTv.setTextColor(ContextCompat.getColor(context, R.color.white));
                            holder.dustTv.setText(context.getString(R.string.build) + "：" + deckCard.get("build"));
                            // Here the faction value goes straight into the asset path, without
                            // normalizing.
                            String imgUrl = "img/verse/smartfaction/" + deckCard.get("faction") + ".png";
                            GlideUtils.loadAssetRounded(glideManager, holder.bgIv, imgUrl, 0);
                            Map<String, Object> dataMap = gson.fromJson(deckCard.get("rarityInfo").toString(), HashMap.class);
                            String legedCount = "0";
                            // These counts use fixed English keys: Legendary, Silver, Gold and
                            // Bronze fill the rainbow, silver, gold and copper labels.
                            if (dataMap != null && dataMap.containsKey("Legendary")) {

                                legedCount = dataMap.get("Legendary").toString();
                                if (legedCount.contains(".")) {
                                    legedCount = legedCount.substring(0, legedCount.indexOf("."));
                                }
                            }
                            holder.legendTv.setText(context.getString(R.string.rainbow_deck) + "：" + legedCount);
                            String silverCount = "0";
                            if (dataMap != null && dataMap.containsKey("Silver")) {
                                String silverValue = dataMap.get("Silver").toString();
                                if (silverValue.contains(".")) {
                                    silverCount = silverValue.substring(0, silverValue.indexOf("."));
                                }
                            }
                            holder.rareTv.setText(context.getString(R.string.silver_deck) + "：" + silverCount);
                            String golddCount = "0";
                            if (dataMap != null && dataMap.containsKey("Gold")) {
                                String goldValue = dataMap.get("Gold").toString();
                                if (goldValue.contains(".")) {
                                    golddCount = goldValue.substring(0, goldValue.indexOf("."));
                                }
                            }
                            holder.epicTv.setText(context.getString(R.string.gold_deck) + "：" + golddCount);
                            String copperCount = "0";
                            if (dataMap != null && dataMap.containsKey("Bronze")) {
                                String copperValue = dataMap.get("Bronze").toString();
                                if (copperValue.contains(".")) {
                                    copperCount = copperValue.substring(0, copperValue.indexOf("."));
                                }
                            }
                            holder.commonTv.setText(context.getString(R.string.copper_deck) + "：" + copperCount);

                        } else if (deckCard.get("deckType").equals("magic")) {
                            holder.hundredRlay.setVisibility(View.GONE);
                            holder.contentLlay.setVisibility(View.VISIBLE);
                            holder.goTv.setVisibility(View.GONE);
                            holder.deckNameTv.setTextColor(ContextCompat.getColor(context, nightMode ? R.color.color_D8D8D8 : R.color.color_4a));
                            holder.dustTv.setTextColor(ContextCompat.getColor(context, nightMode ? R.color.color_D8D8D8 : R.color.color_4a));
                            holder.legendTv.setTextColor(ContextCompat.getColor(context, nightMode ? R.color.color_D8D8D8 : R.color.color_4a));
                            holder.rareTv.setTextColor(ContextCompat.getColor(context, nightMode ? R.color.color_D8D8D8 : R.color.color_4a));
                            holder.epicTv.setTextColor(ContextCompat.getColor(context, nightMode ? R.color.color_D8D8D8 : R.color.color_4a));
                            holder.commonTv.setTextColor(ContextCompat.getColor(context, nightMode ? R.color.color_D8D8D8 : R.color.color_4a));
                            holder.dustTv.setVisibility(View.GONE);
                            holder.magicLlay.setVisibility(View.VISIBLE);
                            holder.rareTv.setVisibility(View.VISIBLE);
                            holder.commonTv.setVisibility(View.VISIBLE);
                            holder.gwentIv.setVisibility(View.GONE);
                            // This type uses a plain themed background instead of a class image,
                            // and its text follows the night setting rather than being white.
                            GlideUtils.loadResourceRounded(glideManager, holder.bgIv, nightMode ? R.drawable.bg_2c_r3 : R.drawable.bg_f2_raid3, 0);
                            if (!EmptyUtils.isNull(deckCard.get("color"))) {
                                holder.magicLlay.setVisibility(View.VISIBLE);
                                holder.magicLlay.removeAllViews();
                                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ScreenUtils.dp2px(context, 20), ScreenUtils.dp2px(context, 20));
                                layoutParams1.setMargins(0, 0, ScreenUtils.dp2px(context, 5), 0);
                                // 'A' and 'C' are removed and each remaining letter adds a 20 dp
                                // icon: W, U, B, R and G map to white, blue, black, red and green
                                // mana. Example: "WUC" gives two icons; any other letter adds an
                                // ImageView with no image.
                                String colors = deckCard.get("color").toString().replace("A", "").replace("C", "");
                                for (int i = 0; i < colors.length(); i++) {
                                    ImageView iv = new ImageView(context);
                                    String colorStr = String.valueOf(colors.charAt(i));
                                    if (colorStr.equals("W")) {
                                        iv.setImageResource(CardStrings.manaIconRes("white"));
                                    } else if (colorStr.equals("U")) {
                                        iv.setImageResource(CardStrings.manaIconRes("blue"));
                                    } else if (colorStr.equals("B")) {
                                        iv.setImageResource(CardStrings.manaIconRes("black"));
                                    } else if (colorStr.equals("R")) {
                                        iv.setImageResource(CardStrings.manaIconRes("red"));
                                    } else if (colorStr.equals("G")) {
                                        iv.setImageResource(CardStrings.manaIconRes("green"));
                                    }
                                    iv.setLayoutParams(layoutParams1);
                                    holder.magicLlay.addView(iv);
                                }
                            } else {

                                holder.magicLlay.setVisibility(View.GONE);
                            }
                            Map<String, Object> dataMap = gson.fromJson(deckCard.get("rarityInfo").toString(), HashMap.class);
                            String mythicCount = "0";
                            // Each rarity is tried with its capitalized key and then its lowercase
                            // one, e.g. "Mythic Rare" then "mythic rare". The four text views are
                            // reused by slot: legendTv shows mythic, rareTv rare, epicTv common
                            // and commonTv uncommon.
                            if (dataMap != null && dataMap.containsKey("Mythic Rare")) {
                                mythicCount = dataMap.get("Mythic Rare").toString();
                                if (mythicCount.contains(".")) {
                                    mythicCount = mythicCount.substring(0, mythicCount.indexOf("."));
                                }
                            } else if (dataMap != null && dataMap.containsKey("Mythic Rare".toLowerCase())) {
                                mythicCount = dataMap.get("Mythic Rare".toLowerCase()).toString();
                                if (mythicCount.contains(".")) {
                                    mythicCount = mythicCount.substring(0, mythicCount.indexOf("."));
                                }
                            }
                            holder.legendTv.setText(context.getString(R.string.mythic_2) + "：" + mythicCount);
                            String rareCount = "0";
                            if (dataMap != null && dataMap.containsKey("Rare")) {
                                String rareValue = dataMap.get("Rare").toString();
                                if (rareValue.contains(".")) {
                                    rareCount = rareValue.substring(0, rareValue.indexOf("."));
                                }
                            } else if (dataMap != null && dataMap.containsKey("Rare".toLowerCase())) {
                                String rareValue = dataMap.get("Rare".toLowerCase()).toString();
                                if (rareValue.contains(".")) {
                                    rareCount = rareValue.substring(0, rareValue.indexOf("."));
                                }
                            }

                            holder.rareTv.setText(context.getString(R.string.rarity_2) + "：" + rareCount);
                            String commonCount = "0";
                            if (dataMap != null && dataMap.containsKey("Common")) {
                                String commonValue = dataMap.get("Common").toString();
                                if (commonValue.contains(".")) {
                                    commonCount = commonValue.substring(0, commonValue.indexOf("."));
                                }
                            } else if (dataMap != null && dataMap.containsKey("Common".toLowerCase())) {
                                String commonValue = dataMap.get("Common".toLowerCase()).toString();
                                if (commonValue.contains(".")) {
                                    commonCount = commonValue.substring(0, commonValue.indexOf("."));
                                }
                            }
                            holder.epicTv.setText(context.getString(R.string.common_2) + "：" + commonCount);
                            String uncommonCount = "0";
                            if (dataMap != null && dataMap.containsKey("Uncommon")) {
                                String uncommonValue = dataMap.get("Uncommon").toString();
                                if (uncommonValue.contains(".")) {
                                    uncommonCount = uncommonValue.substring(0, uncommonValue.indexOf("."));
                                }
                            } else if (dataMap != null && dataMap.containsKey("Uncommon".toLowerCase())) {
                                String uncommonValue = dataMap.get("Uncommon".toLowerCase()).toString();
                                if (uncommonValue.contains(".")) {
                                    uncommonCount = uncommonValue.substring(0, uncommonValue.indexOf("."));
                                }
                            }
                            holder.commonTv.setText(context.getString(R.string.uncommon_2) + "：" + uncommonCount);
                        } else {
                            holder.deckRlay.setVisibility(View.GONE);
                        }
                    } else {
                        holder.deckRlay.setVisibility(View.GONE);
                    }
                }
            } else if (deckCard.containsKey("deck_id")) {
                // deck_id cards: the other panels are hidden, and a tap opens the map's "url".
                holder.parentViewRlay.setVisibility(View.GONE);
                holder.parentRlay.setVisibility(View.GONE);
                holder.parentCardRlay.setVisibility(View.VISIBLE);
                holder.deckRlay.setOnClickListener(view -> openUrlFromMap(deckCard, view));
                Gson gson = JsonUtils.getInstance().getGson();
                // For the fastjson object that bindRecommendDeck and bindFeedDeck pass in,
                // toString yields JSON text, which Gson reads into DeckGameCardBean.
                DeckGameCardBean data = gson.fromJson(deckCard.toString(), new TypeToken<DeckGameCardBean>() {
                }.getType());
                if (data != null) {
                    // Names longer than 14 characters are cut to 14 plus "...", e.g. a
                    // 20-character name shows its first 14.
                    holder.deckCardNameTv.setText(data.getDeck_name().length() <= 14 ? data.getDeck_name() : data.getDeck_name().substring(0, 14) + "...");
                    if (data.getPrice() <= 0) {
                        holder.priceTv.setVisibility(View.GONE);
                    } else {
                        holder.priceTv.setVisibility(View.VISIBLE);
                        // The price is stored in hundredths and divided by 100 before formatting,
                        // e.g. 12345 becomes 123.45; zero or less hides the label.
                        holder.priceTv.setText(context.getString(R.string.estimate) + StringUtils.formatDecimal(data.getPrice() / 100.0) + context.getString(R.string.yuan));
                    }
                    holder.cardNumTv.setText(context.getString(R.string.card_num) + data.getCard_number() + context.getString(R.string.expand));
                    holder.dateTv.setText(DateUtils.formatDateFromSeconds(data.getUpdate_at()));
                    if (data.getGame_tags() != null) {
                        for (String tag : data.getGame_tags()) {
                            View view = LayoutInflater.from(context).inflate(R.layout.layout_deck_card_tag_item, null);
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams.leftMargin = ScreenUtils.dip2px(context, 5);
                            view.setLayoutParams(layoutParams);
                            TextView tv = view.findViewById(R.id.tv);
                            tv.setText(tag);
                            holder.tagLlay.addView(view);
                        }
                    }
                    holder.tagLlay.removeAllViews();
                    // Attribute groups of show_type "image" add 20 dp icons and "text" adds 13 sp
                    // labels in the black colour resource; other show types add nothing.
                    if (data.getShow_attr() != null) {
                        for (DeckCardShowAttrBean attrBean : data.getShow_attr()) {
                            if (attrBean.getShow_type().equals("image")) {
                                for (String img : attrBean.getAttrs()) {
                                    ImageView iv = new ImageView(context);
                                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtils.dip2px(context, 20), ScreenUtils.dip2px(context, 20));
                                    layoutParams.leftMargin = ScreenUtils.dip2px(context, 5);
                                    layoutParams.topMargin = ScreenUtils.dip2px(context, 3);
                                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                                    iv.setLayoutParams(layoutParams);
                                    GlideUtils.loadWithLogging(Glide.with(context), iv, img);
                                    holder.tagLlay.addView(iv);
                                }
                            } else if (attrBean.getShow_type().equals("text")) {
                                for (String text : attrBean.getAttrs()) {
                                    TextView tv = new TextView(context);
                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    layoutParams.leftMargin = ScreenUtils.dip2px(context, 5);
                                    tv.setLayoutParams(layoutParams);
                                    tv.setText(text);
                                    tv.setTextColor(ContextCompat.getColor(context, R.color.color_black));
                                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                                    holder.tagLlay.addView(tv);
                                }
                            }
                        }

                    }
                }
            }
        } else {
            holder.deckRlay.setVisibility(View.GONE);
        }
    }

    /**
     * Offset that insertAd adds 6 or 7 to. setFeedData resets it to 0 when clearing, and addItems
     * and insertAd set it to the list size after they run, addItems only when it placed an ad.
     */
    private int headerCount = 0;

    /**
     * Places one ad row into the current list. The target index is headerCount + 7 with the head
     * present, else headerCount + 6; once refreshHeadItem has run headItem keeps style 1, so +7
     * applies from then on. The row at the target must exist, have a post and not be type 31,
     * displayMode must be <= 0, and only an AdHolder from the front of adViews is placed.
     */
    public void insertAd(List adViews, boolean refresh) {
        if (!EmptyUtils.isEmptyList(items) || refresh) {
            // Example: after a refresh cleared the list, headerCount is 0 and the head sits at 0,
            // so the ad goes in at index 7 when the list has at least 8 rows.
            int baseIndex = headItem.getStyle() == 1 ? headerCount + 7 : headerCount + 6;
            if (items.size() > baseIndex && displayMode <= 0 && items.get(baseIndex).getPost() != null && items.get(baseIndex).getPost().getType() != 31 && !EmptyUtils.isEmptyList(adViews) && adViews.size() > 0) {
                Object adView = adViews.get(0);
                ADRecommendBean bean = new ADRecommendBean();
                if (adView instanceof AdHolder) {
                    bean.setAdType(13);
                }
                if (bean.getAdType() != 0) {
                    bean.setAdView(adView);
                    items.add(baseIndex, bean);
                    adViews.remove(0);
                    pendingAdViews.add(adView);
                }
            }
        }
        // The target row is notified whether or not anything was inserted, and headerCount moves
        // to the list end in both cases.
        notifyItemChanged(headItem.getStyle() == 1 ? headerCount + 7 : headerCount + 6);
        headerCount = items.size();
    }

    /**
     * Hands fresh ad views to the ad rows already in items, in list order, taking each from the
     * front of adViews. Ad rows left over once adViews is used up are removed, e.g. three ad rows
     * and two views keep the first two and drop the third. Nothing is notified here;
     * setNightModeAndAddItems rebinds afterwards.
     */
    public void assignAdViews(List adViews) {
        if (EmptyUtils.isEmptyList(items)) {
            return;
        }
        if (EmptyUtils.isEmptyList(adViews)) {
            return;
        }
        try {
            List<Object> tempList = new ArrayList<>();
            for (RsFeedRecommendListBean bean : items) {
                if (bean instanceof ADRecommendBean) {
                    if (adViews.size() > 0) {
                        ADRecommendBean adBean = (ADRecommendBean) bean;
                        Object adView = adViews.get(0);
                        boolean isAdHolder = adView instanceof AdHolder;
                        // A row with adType 0 keeps its old view and does not consume one.
                        if (adBean.getAdType() != 0) {
                            adBean.setAdView(adView);
                            adViews.remove(0);
                            pendingAdViews.add(adView);
                        }
                    } else {
                        tempList.add(bean);
                    }

                }
            }
            items.removeAll(tempList);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Rebinding a type-14 community row reruns bindPostContent, which repeats its in-feed video
     * setup with the current position.
     */
    public void refreshVideoItems() {
        if (EmptyUtils.isEmptyList(items)) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            if (getItemViewType(i) == VIEW_TYPE_BBS && items.get(i) != null && items.get(i).getPost() != null && items.get(i).getPost().getType() == 14) {
                notifyItemChanged(i);
            }
        }
    }

    /**
     * position[0] is the key into both holder maps and position[1] the index in that key's list;
     * the follow text and the bean's flag are updated in both. Any failure, such as an index past
     * the end of a list, is silently ignored.
     */
    public void updateFollowState(int userId, int[] position, boolean state) {
        try {
            List<AdapterViewUtils.RsTagRecommendViewHolder> holdList = tagRecommendHolders.get(position[0]);
            if (holdList != null && holdList.size() > 0) {
                holdList.get(position[1]).attentionTv.setText(state ? context.getText(R.string.has_attention) : context.getText(R.string.attention));
                holdList.get(position[1]).getRsTagBean().setFollwed(state);
            }
            List<AdapterViewUtils.RsTagRecommendViewHolder> altHoldList = altTagRecommendHolders.get(position[0]);
            if (altHoldList != null && altHoldList.size() > 0) {
                altHoldList.get(position[1]).attentionTv.setText(state ? context.getText(R.string.has_attention) : context.getText(R.string.attention));
                altHoldList.get(position[1]).getRsTagBean().setFollwed(state);
            }
        } catch (Exception e) {

        }
    }

    private HashSet<Integer> followedIds;

    /**
     * Records the new state in followedIds, then finds the first holder in tagRecommendHolders
     * whose tag bean id equals userId; the labelled break stops both loops at that match. With no
     * match position[0] stays -1 and nothing is updated. HashMap key order decides which match
     * counts as first when an id appears under several keys.
     */
    public void setFollowed(int userId, boolean state) {
        //查找该用户在推荐列表中的位置
        int[] position = new int[]{-1, -1};
        if (followedIds == null) {
            followedIds = new HashSet<>();
        }
        if (state) {
            followedIds.add(userId);
        } else {
            followedIds.remove(userId);
        }
        out:
        for (int pos : tagRecommendHolders.keySet()) {
            List<AdapterViewUtils.RsTagRecommendViewHolder> holdList = tagRecommendHolders.get(pos);
            if (!EmptyUtils.isEmptyList(holdList)) {
                for (int i = 0; i < holdList.size(); i++) {
                    if (userId == holdList.get(i).getRsTagBean().getId()) {
                        position[0] = pos;
                        position[1] = i;
                        break out;
                    }
                }
            }

        }
        if (position[0] > -1) {
            updateFollowState(userId, position, state);
        }
    }


    /**
     * Starts a fresh list when the previous content came from setRecommendData, when layout is 3,
     * or on refresh. Clearing happens before the empty-data check, so a refresh with no posts
     * returns with items empty. In display modes above 0, type 31 posts are removed from the
     * caller's list before merging, and a refresh merges the page in front.
     */
    public void setFeedData(RsFeedRecommendJson data, boolean refresh, List adViews, int layout) {
        if (initialLoaded || layout == 3 || refresh) {
            headerCount = 0;
            initialLoaded = false;
            items.clear();
        }
        if (data == null || EmptyUtils.isEmptyList(data.getPosts())) {
            return;
        }
        if (displayMode > 0) {
            Iterator<RsFeedRecommendListBean> iter = data.getPosts().iterator();
            while (iter.hasNext()) {
                RsFeedRecommendListBean bean = iter.next();
                if (bean != null && bean.getPost() != null) {
                    if (bean.getPost().getType() == 31) {
                        iter.remove();
                    }
                }
            }
        }
        addItems(data.getPosts(), refresh, adViews);
    }

    private void bindBigItem(RBigViewHolder holder, RsFeedRecommendListBean data, int position) {
        // The post is read from items at this position, while data is still passed on to
        // onAdClick.
        RsFeedRecommendListBean recommendData = items.get(position);
        if (recommendData == null) {
            return;
        }
        RsFeedRecommendBean bean = recommendData.getPost();
        if (bean == null) {
            return;
        }
        // Collapses the card to 0 × 0 when displayMode is above 0 and the post is not type 31;
        // otherwise the card is reset to full width and wrap height, since a recycled holder may
        // have been collapsed.
        if (displayMode > 0 && recommendData.getPost().getType() != 31) {
            holder.page.setVisibility(View.GONE);
            holder.page.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
        } else {
            holder.page.setVisibility(View.VISIBLE);
            holder.page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Called on every bind, since a recycled holder may switch between the short ad ratio and
        // the regular one.
        holder.resizeImage(recommendData.getPost().getType() == 31);
        holder.three_img_ll.setVisibility(View.GONE);
        holder.feedImg.setVisibility(View.VISIBLE);
        holder.article_recommend.setVisibility(View.VISIBLE);
        GlideUtils.loadWithType2Sized(glideManager, holder.feedImg, bean.getCover(), roundCornerPx, NetworkUtils.isWifiConnected(context) || lowQualityImage, nightMode, holder.feedImgSize);
        holder.feedTitle.setText(bean.getTitle());
        // isArticleRead failures are swallowed and leave the title in the unread colour.
        boolean isRead = false;
        try {
            isRead = readRecordManager.isArticleRead(Integer.parseInt(uidString), bean.getId());
        } catch (Exception e) {
        }
        // Every flag below is reset on each bind because holders are recycled between posts.
        holder.applyTheme(isRead);
        holder.play_logo.setVisibility(View.GONE);
        holder.article_see_icon.setVisibility(View.GONE);
        holder.article_see_number.setVisibility(View.GONE);
        holder.clazzIconIv.setVisibility(View.GONE);
        holder.adFlagTv.setVisibility(View.GONE);
        holder.userReplyNum.setVisibility(View.VISIBLE);
        holder.articleReplyLogo.setVisibility(View.VISIBLE);
        holder.article_up_time_iv.setVisibility(View.GONE);
        holder.tag_layout.setVisibility(View.VISIBLE);
        holder.article_recommend.setVisibility(View.GONE);
        holder.article_up_time_tv.setVisibility(View.GONE);
        holder.closeIv.setVisibility(View.GONE);
        holder.adTypeTv.setVisibility(View.GONE);
        holder.tv.setVisibility(View.INVISIBLE);
        holder.feedTitle.setMaxLines(2);
        holder.feedTitle.setSingleLine(false);
        // Type 31 is shown as an ad: single-line title, ad label, no counters or tag. A
        // native_ads_show event with a 1-based place is sent on every bind of the row.
        if (bean.getType() == 31) {
            holder.adFlagTv.setVisibility(View.GONE);
            holder.userReplyNum.setVisibility(View.GONE);
            holder.articleReplyLogo.setVisibility(View.GONE);
            holder.tag_layout.setVisibility(View.GONE);
            holder.feedTitle.setMaxLines(1);
            holder.feedTitle.setSingleLine(true);
            holder.tv.setVisibility(View.GONE);
            holder.closeIv.setVisibility(View.GONE);
            holder.adTypeTv.setVisibility(View.VISIBLE);
            holder.adTypeTv.setText(context.getResources().getText(R.string.ad));
            holder.likeIv.setVisibility(View.GONE);
            holder.likeIv.setVisibility(View.GONE);
            AnalyticsTracker.getInstance().trackEventWithProps(context, "native_ads_show", new String[]
                    {"ad_type", "ad_id", "tag_id", "ad_place", "ad_feed_place"},
                    "app_news_feed_ad", String.valueOf(bean.getId()), String.valueOf(tagId), "home_page_tag",
                    String.valueOf(position + 1));
        } else if (bean.getType() == 22) {
            // Type 22 adds the play logo and close button and keeps the reply count.
            holder.adFlagTv.setVisibility(View.GONE);
            holder.closeIv.setVisibility(View.VISIBLE);
            holder.play_logo.setVisibility(View.VISIBLE);
            holder.userReplyNum.setVisibility(View.VISIBLE);
            holder.articleReplyLogo.setVisibility(View.VISIBLE);
            FeedViewHelper.setCountVisibility(holder.articleReplyLogo, holder.userReplyNum, bean.getReply_num());
        } else {
            FeedViewHelper.setCountVisibility(holder.articleReplyLogo, holder.userReplyNum, bean.getReply_num());
        }

        // Same tag parsing as the other rows; anything not shaped like a JSON array hides the tag
        // label.
        try {
            String tagJson = bean.getTag_json();
            if (EmptyUtils.isEmptyString(tagJson) || !tagJson.startsWith("[") || !tagJson.endsWith("]")) {
                holder.artTypeTv.setVisibility(View.GONE);
            } else {
                List<RstagTitlesBean> list = gson.fromJson(tagJson, new TypeToken<List<RstagTitlesBean>>() {
                }.getType());
                if (!EmptyUtils.isEmptyList(list) && list.get(0) != null && !EmptyUtils.isEmptyString(list.get(0).getTag())) {
                    holder.artTypeTv.setText(list.get(0).getTag());
                } else {
                    holder.artTypeTv.setVisibility(View.GONE);
                }
                bean.setRstagTitlesBeanList(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        FeedViewHelper.setFireCount(context, holder.likeTv, holder.likeIv, false, bean.getLike_num(), nightMode);
        // Click subscriptions are made on every bind so the lambdas capture this bind's position
        // and entry.
        AppUtils.subscribeThrottledClick(holder.closeIv, o -> onCloseBig(position, holder, recommendData, o));
        AppUtils.subscribeThrottledClick(holder.feedRl, o -> onAdClick(holder, bean, data, position, recommendData, o));
    }

    private void onCloseBig(int position, RBigViewHolder holder, RsFeedRecommendListBean data, Object closeIv) throws Throwable {
        if (listener != null) {
            listener.onCloseClick(position, holder.closeIv, String.valueOf(data.getPost().getId()), String.valueOf(data.getPost().getId()),
                    String.valueOf(data.getPost().getType()), data.getAuthor().getId());
        }
    }

    /**
     * Starts the rotation, asks the listener to refresh from this row's position, and clears the
     * rotation after 2000 ms. Without a listener the rotation starts but is not cleared here.
     */
    private void playRefreshAnimation(RefreshVH holder, int position, Object obj) throws Throwable {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.rotate_center);
        holder.refreshIv.startAnimation(animation);
        if (listener != null) {
            listener.onRefresh(position);
            holder.refreshIv.postDelayed(() -> holder.refreshIv.clearAnimation(), 2000);
        }
    }

    /**
     * Binds a compact article row. setData must run on each bind, because the holder's click
     * handler was wired once in its constructor and reads the entry and position stored there.
     */
    private void bindDefaultItem(RDefaultViewHolder holder, final RsFeedRecommendListBean data, int position) {

        RsFeedRecommendBean bean = data.getPost();
        boolean isRead = false;
        try {
            isRead = readRecordManager.isArticleRead(Integer.parseInt(uidString), bean.getId());
        } catch (Exception e) {
        }
        String cover = bean.getCover();
        GlideUtils.loadWithType1Sized(glideManager, holder.feedThumb, cover, roundCornerPx, NetworkUtils.isWifiConnected(context) || lowQualityImage, nightMode, holder.thumbSize);
        holder.feedTitle.setText(bean.getTitle());
        holder.article_recommend.setVisibility(View.GONE);
        holder.clazzIconIv.setVisibility(View.GONE);
        holder.adIconIv.setVisibility(View.GONE);
        holder.article_time_tv.setVisibility(View.GONE);
        holder.play_img.setVisibility(View.GONE);
        holder.articleReplies.setVisibility(View.VISIBLE);
        holder.articleReplyLogo.setVisibility(View.VISIBLE);
        holder.article_time_icon.setVisibility(View.GONE);

        // Type 22 adds a centred play icon over the thumbnail.
        if (bean.getType() == 22) {
            holder.play_img.setVisibility(View.VISIBLE);
            holder.articleReplies.setVisibility(View.VISIBLE);
            holder.articleReplyLogo.setVisibility(View.VISIBLE);
            holder.article_time_icon.setVisibility(View.GONE);
        }

        try {
            String tagJson = bean.getTag_json();
            if (EmptyUtils.isEmptyString(tagJson) || !tagJson.startsWith("[") || !tagJson.endsWith("]")) {
                holder.artTypeTv.setVisibility(View.GONE);
            } else {
                List<RstagTitlesBean> list = JsonUtils.getInstance().getGson().fromJson(tagJson, new TypeToken<List<RstagTitlesBean>>() {
                }.getType());
                if (!EmptyUtils.isEmptyList(list) && list.get(0) != null && !EmptyUtils.isEmptyString(list.get(0).getTag())) {
                    holder.artTypeTv.setText(list.get(0).getTag());
                } else {
                    holder.artTypeTv.setVisibility(View.GONE);
                }
                bean.setRstagTitlesBeanList(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.articleTime.setVisibility(View.GONE);
        FeedViewHelper.setCountVisibility(holder.articleReplyLogo, holder.articleReplies, bean.getReply_num());
        FeedViewHelper.setFireCount(context, holder.likeTv, holder.likeIv, false, bean.getLike_num(), nightMode);
        holder.applyTheme(isRead);
        holder.setData(data, position);
        AppUtils.subscribeThrottledClick(holder.clsoeIv, o -> onCloseDefault(position, holder, bean, data, o));
    }

    private void onCloseDefault(int position, RDefaultViewHolder holder, RsFeedRecommendBean bean, RsFeedRecommendListBean data, Object view) throws Throwable {
        if (listener != null) {
            listener.onCloseClick(position, holder.clsoeIv, String.valueOf(bean.getId()),
                    String.valueOf(bean.getId()), String.valueOf(bean.getType()), data.getAuthor().getId());
        }
    }

    /**
     * Builds its view in code inside the LinearLayout from onCreateViewHolder: an inflated header,
     * a horizontally scrolling row without a scrollbar, and a 15 dp spacer inset 15 dp on each
     * side. Tapping the "all" label opens ChannelActivity and then informs the listener.
     */
    public class RsTagRecommendViewHolder extends RecyclerView.ViewHolder {

        private View headerView;
        private TextView titleTv;
        private ImageView arrowIv;
        private TextView allTv;
        private HorizontalScrollView tagScroll;
        private LinearLayout tagRow;
        private View dividerView;
        private LinearLayout rootLayout;

        public RsTagRecommendViewHolder(View itemView) {
            super(itemView);
            rootLayout = (LinearLayout) itemView;
            rootLayout.setOrientation(LinearLayout.VERTICAL);

            // create header view
            headerView = LayoutInflater.from(context).inflate(R.layout.layout_recommend_top, null);
            titleTv = headerView.findViewById(R.id.recommendTv);
            arrowIv = headerView.findViewById(R.id.right_arrow_iv);
            allTv = headerView.findViewById(R.id.recommendAllTv);
            AppUtils.subscribeThrottledClick(allTv, o -> onAllClick(o));
            titleTv.setTypeface(Typeface.DEFAULT_BOLD);
            rootLayout.addView(headerView);

            // create horizontal scroll view for tags
            tagScroll = new HorizontalScrollView(context);
            rootLayout.addView(tagScroll);

            // create horizontal linear layout for tag items
            tagRow = new LinearLayout(context);
            tagRow.setOrientation(LinearLayout.HORIZONTAL);
            tagRow.setPadding(ScreenUtils.dp2px(context, 6), 0, ScreenUtils.dp2px(context, 6), 0);
            tagScroll.setHorizontalScrollBarEnabled(false);
            tagScroll.addView(tagRow);

            // create divider view
            dividerView = new View(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(context, 15));
            layoutParams.leftMargin = ScreenUtils.dp2px(context, 15);
            layoutParams.rightMargin = ScreenUtils.dp2px(context, 15);
            dividerView.setLayoutParams(layoutParams);
            rootLayout.addView(dividerView);
        }

        private void onAllClick(Object o) throws Throwable {
            ChannelActivity.start(context);
            if (listener != null) {
                listener.onRecommendAllClick();
            }
        }
    }


    /**
     * Tag recommendation holders keyed by adapter position. setFollowed searches only the first
     * map, and updateFollowState writes into both.
     */
    private Map<Integer, List<AdapterViewUtils.RsTagRecommendViewHolder>> tagRecommendHolders = new HashMap<>();
    private Map<Integer, List<AdapterViewUtils.RsTagRecommendViewHolder>> altTagRecommendHolders = new HashMap<>();

    /**
     * Several layouts are inflated with a null parent, which makes the inflater ignore their
     * root's layout_ attributes, so RecyclerView applies default layout params; community-post and
     * TT ad rows are inflated against the parent instead. Unknown types get the compact article
     * holder.
     */
    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_NORMAL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_feed_normal_item_s, null);
            return new RDefaultViewHolder(view);
        } else if (viewType == VIEW_TYPE_BBS) {
            return new BBSVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_topic, parent, false));
        } else if (viewType == VIEW_TYPE_HEAD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewpager_layout_tag_recommend, null);
            return new RHeadViewHolder(view);
        } else if (viewType == VIEW_TYPE_BIG) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_feed_big_item_s, null);
            return new RBigViewHolder(view);
        } else if (viewType == VIEW_TYPE_AD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_express_ad, null);
            return new AdVH(view);
        } else if (viewType == VIEW_TYPE_TT_AD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tt_ad, parent, false);
            return new TTAdVH(view);
        } else if (viewType == VIEW_TYPE_REFRESH) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_refresh, null);
            return new RefreshVH(view);
        } else if (viewType == VIEW_TYPE_TAG_RECOMMEND) {
            // Built in code as a full-width, wrap-height container that the holder fills.
            LinearLayout linearLayout = new LinearLayout(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayout.setLayoutParams(layoutParams);
            return new RsTagRecommendViewHolder(linearLayout);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_feed_normal_item_s, null);
            return new RDefaultViewHolder(view);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @SuppressLint({"CheckResult", "SetTextI18n"})
    @Override
    public void onBindViewHolder(@NotNull final RecyclerView.ViewHolder holder, final int position) {
        // Each branch re-derives the view type from the entry at this position, and its cast
        // relies on onCreateViewHolder having built the matching holder.
        final RsFeedRecommendListBean data = items.get(position);
        if (getItemViewType(position) == VIEW_TYPE_REFRESH) {
            RefreshVH refreshVH = (RefreshVH) holder;
            // Refresh rows are only produced for NewsRefreshBean entries, which makes this cast
            // hold.
            NewsRefreshBean bean = (NewsRefreshBean) data;
            refreshBeans.add(bean);
            if (nightMode) {
                refreshVH.newsRefreshLlay.setBackground(context.getResources().getDrawable(R.drawable.selector_3b6b8b_203e76_r180));
                refreshVH.refreshIv.setImageDrawable(context.getResources().getDrawable(R.drawable.refresh_icon_n));
                refreshVH.refreshTv.setTextColor(context.getResources().getColor(R.color.night_first_title_color));
            } else {
                refreshVH.newsRefreshLlay.setBackground(context.getResources().getDrawable(R.drawable.selector_f4towhite_r180));
                refreshVH.refreshIv.setImageDrawable(context.getResources().getDrawable(R.drawable.refresh_icon));
                refreshVH.refreshTv.setTextColor(context.getResources().getColor(R.color.color_3b68b8));
            }

            AppUtils.subscribeThrottledClick(refreshVH.newsRefreshLlay, o -> playRefreshAnimation(refreshVH, position, o));
        } else if (getItemViewType(position) == VIEW_TYPE_NORMAL) {
            bindDefaultItem((RDefaultViewHolder) holder, data, position);
        } else if (getItemViewType(position) == VIEW_TYPE_HEAD) {//Viewpager
            final RHeadViewHolder headViewHolder = (RHeadViewHolder) holder;
            // Old pages and dots are cleared before the early returns, so a head without slide
            // data renders empty.
            headViewHolder.viewPager.removeAllViews();
            headViewHolder.dotLayout.removeAllViews();
            if (sideJson == null) {
                return;
            }
            slides = sideJson.getSlides();
            if (slides == null) {
                return;
            }

            headViewHolder.viewPager.setPageTransformer(true, new ViewPagerTransformer());
            // A new pager adapter is made on each bind, carrying the current image quality and
            // night settings.
            SimpleHeadAdapter adapter = new SimpleHeadAdapter(lowQualityImage, nightMode, slides);

            headViewHolder.viewPager.setAdapter(adapter);
            // The pager starts at slides.size() × 50, e.g. page 200 for 4 slides, and the carousel
            // handler only ever moves it forward from there.
            headViewHolder.viewPager.setCurrentItem(slides.size() * 50);
            headViewHolder.viewPager.setOffscreenPageLimit(4);
            adapter.setEventListener(new SimpleHeadAdapter.HeadEventListener() {

                @Override
                public void onItemShown(FeedSideBean bean, int position) {
                    if (listener != null) {
                        listener.onCarouselClick(bean, position);
                    }
                }

                @Override
                public void onItemClicked(FeedSideBean bean, int position) {
                    AnalyticsTracker.getInstance().trackEventWithProps(context, "native_ads_click", new String[]
                            {"ad_type", "ad_id", "tag_id", "ad_place", "ad_feed_place", "ad_carousel_order"},
                            "carousel_ad", String.valueOf(bean.getAd_id()), String.valueOf(tagId), AppUtils.getPlaceName(0), "",
                            String.valueOf(position));
                }
            });

            adapter.notifyDataSetChanged();

            //防止多次调用
            Message msg = new Message();
            msg.what = 3;
            msg.obj = new WeakReference<>(headViewHolder);
            if (handler != null) {
                // Pending carousel messages are removed before a new one is posted, so a rebind of
                // the head replaces the pending step instead of starting a second loop. The loop
                // starts only with more than one slide: the first step after 10000 ms, later ones
                // every autoScrollDelay.
                handler.removeMessages(3);
                if (slides.size() > 1) {
                    handler.sendMessageDelayed(msg, 10000);
                }
            }

            if (nightMode) {
                headViewHolder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.night_background_color));
                // Each theme's background can be replaced through a URL saved in preferences; an
                // empty value falls back to the bundled image.
                String bgImgUrl = this.prefs.getString("NIGHT_BG_IMG_URL", "");

                if (TextUtils.isEmpty(bgImgUrl)) {
                    headViewHolder.bgImage.setImageResource(R.mipmap.recommend_top_night_bg);
                } else {
                    GlideUtils.loadWithLogging(glideManager, headViewHolder.bgImage, bgImgUrl);
                }

            } else {
                headViewHolder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_ff));
                String bgImgUrl = this.prefs.getString("DAY_BG_IMG_URL", "");
                if (TextUtils.isEmpty(bgImgUrl)) {
                    headViewHolder.bgImage.setImageResource(R.mipmap.recommend_top_bg);
                } else {
                    GlideUtils.loadWithLogging(glideManager, headViewHolder.bgImage, bgImgUrl);
                }
            }

            // With an empty slide list the spacer shrinks to 20 dp + status bar − 23 dp and the
            // background to w × 7 / 50 + toolbar + status bar − 25 dp, using one status bar height
            // where the holder's constructor uses two. The w × 7 / 50 part uses integer division,
            // e.g. 1080 gives 151.
            if (slides.size() <= 0) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headViewHolder.emptyView.getLayoutParams();
                layoutParams.height = ScreenUtils.dp2px(context, 20) + ScreenUtils.getStatusBarHeight(context);

                layoutParams.height = layoutParams.height - ScreenUtils.dp2px(context, 23);

                headViewHolder.emptyView.setLayoutParams(layoutParams);
                int w = ScreenUtils.getScreenWidth(context);
                int h = (int) (w * 7 / 50 + context.getResources().getDimension(R.dimen.main_toolbar_height) + ScreenUtils.getStatusBarHeight(context));
                h = h - ScreenUtils.dp2px(context, 25);
                headViewHolder.bgImage.setLayoutParams(new RelativeLayout.LayoutParams(w, h));
            }
        } else if (getItemViewType(position) == VIEW_TYPE_BIG) {
            RBigViewHolder vh = (RBigViewHolder) holder;
            bindBigItem(vh, data, position);

        } else if (getItemViewType(position) == VIEW_TYPE_BBS) {
            // A missing entry or post returns early and leaves whatever the recycled holder showed
            // before.
            if (data == null) {
                return;
            }
            final RsFeedRecommendBean post = data.getPost();
            UserBean author = data.getAuthor();

            if (post == null) {
                return;
            }
            final BBSVH holder1 = (BBSVH) holder;

            boolean isRead = false;

            try {
                isRead = readRecordManager.isArticleRead(Integer.parseInt(uidString), post.getId());

            } catch (Exception e) {
            }

            // The level badge starts from LV0 and the default frame; with an author, both then go
            // to AppUtils.bindLevelBadge with the author's credits.
            holder1.levelHolderIv.setImageResource(R.drawable.leve_bg);
            holder1.userLevelTv.setText("LV" + 0);
            if (author != null) {
                GlideUtils.loadSafely(context, glideManager, holder1.headerIv, author.getHead(), R.drawable.noavatar);
                if (!EmptyUtils.isEmptyString(author.getUsername())) {
                    holder1.userNameTv.setText(author.getUsername());
                } else {
                    holder1.userNameTv.setText("");
                }
                AppUtils.bindLevelBadge(context, glideManager, readRecordManager, author.getCredits(), holder1.userLevelTv, holder1.levelHolderIv);
                bindUserBadges(holder1, author);
            } else {
                // Without an author every author widget is reset to its default, so a recycled row
                // shows no stale user.
                holder1.headerIvBg.setImageResource(R.drawable.nav_default_icon_bg);
                holder1.userBadgesLlay.setVisibility(View.GONE);
                holder1.userNameTv.setText("");
                holder1.headerIv.setImageResource(R.drawable.noavatar);
                if (nightMode) {
                    holder1.userNameTv.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
                } else {
                    holder1.userNameTv.setTextColor(ContextCompat.getColor(context, R.color.color_000000));
                }
            }

            bindBbsItem(holder1, post, position);
            // Taps anywhere on the row go to onVideoClick, while the web block, content, title and
            // close button have their own handlers.
            AppUtils.setOneSecondClickThrottle(holder1.itemView, o -> onVideoClick(position, holder1, data, o));
            AppUtils.setOneSecondClickThrottle(holder1.webBbsRl, o -> onContentClick(position, holder1, data, o));
            AppUtils.setOneSecondClickThrottle(holder1.tvContent, o -> onContentTextClick(position, holder1, data, o));
            AppUtils.setOneSecondClickThrottle(holder1.titleTv, o -> onTitleClick(position, holder1, data, o));
            AppUtils.subscribeThrottledClick(holder1.closeIv, o -> onCloseBbs(position, holder1, post, data, o));
            holder1.applyTheme(isRead);
        } else if (getItemViewType(position) == VIEW_TYPE_AD) {
            if (data instanceof ADRecommendBean) {
                final Object view = ((ADRecommendBean) data).getAdView();
                // The position is recorded before the null check, so a null view is stored under a
                // null key.
                adPositions.put(view, position);

                if (view == null) {
                    return;
                }

                AdVH vh = (AdVH) holder;

                if (view instanceof AdHolder) {
                    AdHolder ttAdHolder = (AdHolder) view;
                    // The same ad view already sits in this container, so nothing is moved; this
                    // return also skips the divider colour below.
                    if (vh.container.getChildCount() > 0 && vh.container.getChildAt(0) == ttAdHolder.view) {
                        return;
                    } else if (vh.container.getChildCount() > 0) {

                        vh.container.removeAllViews();
                    }

                    // A View can have only one parent, and addView throws IllegalStateException
                    // otherwise, so the ad view is detached from wherever it was last shown.
                    if (ttAdHolder.view.getParent() != null) {
                        ((ViewGroup) ttAdHolder.view.getParent()).removeView(ttAdHolder.view);
                    }
                    AdManager.getInstance().putTag(ttAdHolder, position);
                    vh.container.addView(ttAdHolder.view);
                }

                if (nightMode) {
                    vh.dv0.setBackgroundColor(context.getResources().getColor(R.color.color_2E2E2E));
                } else {
                    vh.dv0.setBackgroundColor(context.getResources().getColor(R.color.color_f3f3f3));
                }
            }
        }

    }

    /**
     * Classifies in a fixed order. Style 1 is the head. An ADRecommendBean returns its own adType,
     * so adType 0 reaches onCreateViewHolder's default branch. Post types 11, 14, 15, 16 and 17
     * are community posts, 31 is a big card, and 12, 13, 21 and 22 are compact articles, e.g. type
     * 22 gives 3. An entry without a post is a refresh row only if it is a NewsRefreshBean. Any
     * other post type, any other entry and any exception end as VIEW_TYPE_BBS.
     */
    @Override
    public int getItemViewType(int position) {
        try {
            RsFeedRecommendListBean data = items.get(position);
            if (data.getStyle() == 1) {
                return VIEW_TYPE_HEAD;
            } else if (items.get(position) instanceof ADRecommendBean) {
                return ((ADRecommendBean) items.get(position)).getAdType();
            } else if (data.getPost() != null) {
                if (data.getPost().getType() == 11 || data.getPost().getType() == 14 || data.getPost().getType() == 15 || data.getPost().getType() == 16 || data.getPost().getType() == 17) {
                    return VIEW_TYPE_BBS;
                } else if (data.getPost().getType() == 12 || data.getPost().getType() == 13 || data.getPost().getType() == 21 || data.getPost().getType() == 22 || data.getPost().getType() == 31) {
                    if (data.getPost().getType() == 31) {
                        return VIEW_TYPE_BIG;
                    }
                    return VIEW_TYPE_NORMAL;
                }
            } else if (items.get(position) instanceof NewsRefreshBean) {
                return VIEW_TYPE_REFRESH;
            } else {
                return VIEW_TYPE_BBS;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return VIEW_TYPE_BBS;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;

    }

    /**
     * Compact article row bound by ButterKnife; its click handler is wired once here and reads the
     * entry and position that setData stores on each bind.
     */
    public class RDefaultViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.feed_thumb)
        public CornerImageView feedThumb;
        @Bind(R.id.feed_title)
        public TextView feedTitle;
        @Bind(R.id.feed_description)
        public TextView feedDescription;
        @Bind(R.id.dv0)
        public View dv0;
        @Bind(R.id.play_img)
        public ImageView play_img;
        @Bind(R.id.tv)
        public TextView tv;
        @Bind(R.id.adIconIv)
        public ImageView adIconIv;
        @Bind(R.id.adTitleTv)
        public TextView adTitleTv;
        @Bind(R.id.likeIv)
        public ImageView likeIv;
        @Bind(R.id.art_type_layout)
        public LinearLayout tag_layout;
        @Bind(R.id.art_type_tv)
        public TextView artTypeTv;
        @Bind(R.id.article_recommend)
        public TextView article_recommend;
        @Bind(R.id.article_replies)
        public TextView articleReplies;
        @Bind(R.id.article_reply_logo)
        public ImageView articleReplyLogo;
        @Bind(R.id.article_time)
        public TextView articleTime;
        @Bind(R.id.clazz_icon_iv)
        public ImageView clazzIconIv;
        @Bind(R.id.article_bg_rl)
        public RelativeLayout articleBgRl;
        @Bind(R.id.likeTv)
        public TextView likeTv;
        @Bind(R.id.closeIv)
        public ImageView clsoeIv;
        @Bind(R.id.article_time_tv)
        public TextView article_time_tv;
        @Bind(R.id.article_time_icon)
        public ImageView article_time_icon;

        public int[] thumbSize;

        public RDefaultViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            articleTime.setVisibility(View.GONE);

            thumbSize = new int[2];
            int screenWidth = ScreenUtils.getScreenWidth(context);

            // The thumbnail is 8/25 of the screen width, with height 14/21 of that, e.g. 345 × 230
            // px on a 1080 px screen. The play icon is a centred square one twelfth of the width,
            // 90 px there.
            int width = screenWidth * 8 / 25;
            thumbSize[0] = width;
            thumbSize[1] = width * 14 / 21;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, thumbSize[1]);
            feedThumb.setLayoutParams(layoutParams);

            int pI = screenWidth / 12;
            RelativeLayout.LayoutParams pIL = new RelativeLayout.LayoutParams(pI, pI);
            pIL.addRule(RelativeLayout.CENTER_IN_PARENT);
            play_img.setLayoutParams(pIL);

            artTypeTv.setVisibility(View.VISIBLE);
            dv0.setVisibility(View.VISIBLE);
            AppUtils.setOneSecondClickThrottle(articleBgRl, this::onArticleClick);
        }

        private RsFeedRecommendListBean bean;

        private int position;

        /**
         * Same sequence as onPostClick without the video check: recolour, open with an empty
         * source, record the read time, report.
         */
        private void onArticleClick(Object o) throws Throwable {
            FeedViewHelper.setTextColors(nightMode, feedTitle);
            DeepLinkRouter.openUrlFromSource(context, bean.getPost().getUrl(), "");
            readRecordManager.markRead(bean.getPost().getId(), uidString, System.currentTimeMillis());
            reportPostClick(bean, position);
        }

        public void setData(RsFeedRecommendListBean data, int position) {
            bean = data;
            this.position = position;
        }

        /**
         * Read titles get the dimmer colour of each theme; everything else follows nightMode at
         * the time of the bind.
         */
        public void applyTheme(boolean isRead) {
            FeedViewHelper.applyTextTheme(tag_layout, artTypeTv, nightMode);
            FeedViewHelper.setReplyIcon(articleReplyLogo, nightMode);
            if (nightMode) {
                if (isRead) {
                    feedTitle.setTextColor(context.getResources().getColor(R.color.color_787878));
                } else {
                    feedTitle.setTextColor(context.getResources().getColor(R.color.night_first_title_color));
                }
                dv0.setBackgroundColor(context.getResources().getColor(R.color.color_2E2E2E));
                articleBgRl.setBackgroundResource(R.drawable.layout_selector_night);
                article_time_icon.setImageResource(R.drawable.update_icon_night);
                articleTime.setTextColor(ContextCompat.getColor(context, R.color.color_525252));
                article_time_tv.setTextColor(ContextCompat.getColor(context, R.color.color_525252));
                articleReplies.setTextColor(ContextCompat.getColor(context, R.color.color_525252));
                likeTv.setTextColor(ContextCompat.getColor(context, R.color.color_525252));
                clsoeIv.setImageResource(R.mipmap.close_x_n);
            } else {
                if (isRead) {
                    feedTitle.setTextColor(context.getResources().getColor(R.color.second_title_color));
                } else {
                    feedTitle.setTextColor(context.getResources().getColor(R.color.day_title_color));
                }
                dv0.setBackgroundColor(context.getResources().getColor(R.color.color_f3f3f3));
                articleBgRl.setBackgroundResource(R.drawable.layout_selector);
                article_time_icon.setImageResource(R.drawable.update_icon);
                articleTime.setTextColor(ContextCompat.getColor(context, R.color.color_b9b9b9));
                article_time_tv.setTextColor(ContextCompat.getColor(context, R.color.color_b9b9b9));
                articleReplies.setTextColor(ContextCompat.getColor(context, R.color.color_b9b9b9));
                likeTv.setTextColor(ContextCompat.getColor(context, R.color.color_b9b9b9));
                clsoeIv.setImageResource(R.mipmap.close_x);
            }
        }
    }

    /**
     * Sizes the carousel from the screen width: pager height w × 14 / 50 (302 px at 1080) with
     * side margins, a spacer of toolbar + 20 dp + 2 × status bar − 23 dp, and a background image
     * of w × 7 / 50 + toolbar + 2 × status bar − 25 dp.
     */
    public class RHeadViewHolder extends RecyclerView.ViewHolder {

        private ViewPager viewPager;
        private LinearLayout dotLayout;
        private ImageView bgImage;
        private View emptyView;


        public RHeadViewHolder(View view) {
            super(view);
            viewPager = view.findViewById(R.id.viewPager);
            dotLayout = view.findViewById(R.id.dotLayout);

            emptyView = view.findViewById(R.id.empty_view);
            bgImage = view.findViewById(R.id.bg_iv);

            int w = ScreenUtils.getScreenWidth(context);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
            layoutParams.height = w * 14 / 50;
            layoutParams.leftMargin = (int) context.getResources().getDimension(R.dimen.margin_normal_18);
            layoutParams.rightMargin = (int) context.getResources().getDimension(R.dimen.margin_normal_18);


            viewPager.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) emptyView.getLayoutParams();
            layoutParams2.height = (int) (context.getResources().getDimension(R.dimen.main_toolbar_height) + ScreenUtils.dp2px(context, 20) + ScreenUtils.getStatusBarHeight(context) * 2);
            layoutParams2.height = layoutParams2.height - ScreenUtils.dp2px(context, 23);
            emptyView.setLayoutParams(layoutParams2);
            int h = (int) (w * 7 / 50 + context.getResources().getDimension(R.dimen.main_toolbar_height) + ScreenUtils.getStatusBarHeight(context) * 2);
            h = h - ScreenUtils.dp2px(context, 25);
            bgImage.setLayoutParams(new RelativeLayout.LayoutParams(w, h));
        }

    }

    /**
     * Shared holder for community posts and feed entries, bound by ButterKnife; its constructor
     * fixes thumbnail and topic image sizes from the adapter's screenWidth.
     */
    public class BBSVH extends RecyclerView.ViewHolder {
        @Bind(R.id.rlNewsTopicParent)
        public LinearLayout rlNewsTopicParent;
        @Bind(R.id.user_icon)
        public CircleImageView headerIv;
        @Bind(R.id.user_name)
        public TextView userNameTv;
        @Bind(R.id.tvCommentNum)
        public TextView tvCommentNum;
        @Bind(R.id.user_icon_bg)
        public CircleImageView headerIvBg;
        @Bind(R.id.parentRlay)
        public RelativeLayout parentRlay;
        @Bind(R.id.deckNameTv)
        public TextView deckNameTv;
        @Bind(R.id.deckCardNameTv)
        public TextView deckCardNameTv;
        @Bind(R.id.cardNumTv)
        public TextView cardNumTv;
        @Bind(R.id.priceTv)
        public TextView priceTv;
        @Bind(R.id.dateTv)
        public TextView dateTv;
        @Bind(R.id.user_level)
        public TextView userLevelTv;
        @Bind(R.id.titleTv)
        public TextView titleTv;
        @Bind(R.id.tvContent)
        public TextView tvContent;
        @Bind(R.id.videoView)
        public FrameLayout videoView;
        @Bind(R.id.videoCardView)
        public CardView videoCardView;
        @Bind(R.id.tagLlay)
        public LinearLayout tagLlay;
        @Bind(R.id.nameTv)
        public TextView nameTv;
        @Bind(R.id.goTv)
        public TextView goTv;
        @Bind(R.id.bgIv)
        public ImageView bgIv;
        @Bind(R.id.dustTv)
        public TextView dustTv;
        @Bind(R.id.legendTv)
        public TextView legendTv;
        @Bind(R.id.rareTv)
        public TextView rareTv;
        @Bind(R.id.epicTv)
        public TextView epicTv;
        @Bind(R.id.commonTv)
        public TextView commonTv;
        @Bind(R.id.ivTopic)
        public ImageView ivTopic;
        @Bind(R.id.art_type_layout)
        public LinearLayout tag_layout;
        @Bind(R.id.art_type_tv)
        public TextView bbsRsTagTitleTv;//标签
        @Bind(R.id.parentCardRlay)
        public RelativeLayout parentCardRlay;
        @Bind(R.id.parentViewRlay)
        public RelativeLayout parentViewRlay;
        @Bind(R.id.likeTv)
        public TextView likeTv;
        @Bind(R.id.likeIv)
        public ImageView likeIv;
        @Bind(R.id.unLikeIv)
        public ImageView unLikeIv;
        @Bind(R.id.unLikeTv)
        public TextView unLikeTv;
        @Bind(R.id.timeTv1)
        public TextView timeTv;
        @Bind(R.id.remindTv)
        public TextView remindTv;
        @Bind(R.id.topicIvLl)
        public LinearLayout threeImgRl;
        @Bind(R.id.more_iv)
        public ImageView more_iv;
        @Bind(R.id.hundredUserRlay)
        public RelativeLayout hundredUserRlay;
        @Bind(R.id.closeIv)
        public ImageView closeIv;
        @Bind(R.id.webBbsIv)
        public ImageView webBbsIv;
        @Bind(R.id.webBbsRl)
        public RelativeLayout webBbsRl;
        @Bind(R.id.webBbsTv)
        public TextView webBbsTv;
        @Bind(R.id.bbsTitleRecommendTv)
        public TextView bbsTitleRecommendTv;
        @Bind(R.id.bbsDv)
        public View bbsDv;
        @Bind(R.id.deckRlay)
        public RelativeLayout deckRlay;
        @Bind(R.id.lorParentRlay)
        public RelativeLayout lorParentRlay;
        @Bind(R.id.lorNameTv)
        public TextView lorNameTv;
        @Bind(R.id.lorTimeTv)
        public TextView lorTimeTv;
        @Bind(R.id.regionLlay)
        public LinearLayout regionLlay;
        @Bind(R.id.heroLlay)
        public LinearLayout heroLlay;
        @Bind(R.id.regionRlay)
        public RelativeLayout regionRlay;
        @Bind(R.id.eNameTv)
        public TextView eNameTv;
        @Bind(R.id.hundredRlay)
        public RelativeLayout hundredRlay;
        @Bind(R.id.contentLlay)
        public LinearLayout contentLlay;
        @Bind(R.id.hundredIvLlay)
        public LinearLayout hundredIvLlay;
        @Bind(R.id.magicLlay)
        public LinearLayout magicLlay;
        @Bind(R.id.hotReviewLl)
        public RelativeLayout hotReviewLl;
        @Bind(R.id.hot_review_images_ll)
        public LinearLayout hotReviewImagesLl;
        @Bind(R.id.hot_user_name_tv)
        public TextView hotUserNameTv;
        @Bind(R.id.hot_review_icon)
        public ImageView originalIv;
        @Bind(R.id.hot_review_content_tv)
        public TextView hotReviewContentTv;
        @Bind(R.id.blueRlay)
        public RelativeLayout blueRlay;
        @Bind(R.id.redRlay)
        public RelativeLayout redRlay;
        @Bind(R.id.blueTv)
        public TextView blueTv;
        @Bind(R.id.redTv)
        public TextView redTv;
        @Bind(R.id.bluePercentBgTv)
        public TextView bluePercentBgTv;
        @Bind(R.id.redPercentBgTv)
        public TextView redPercentBgTv;
        @Bind(R.id.bluePercentTv)
        public TextView bluePercentTv;
        @Bind(R.id.redPercentTv)
        public TextView redPercentTv;
        @Bind(R.id.voteRlay)
        public RelativeLayout voteRlay;
        @Bind(R.id.voteBlueIv)
        public ImageView voteBlueIv;
        @Bind(R.id.voteRedIv)
        public ImageView voteRedIv;
        @Bind(R.id.dv0)
        public View viewLine;
        @Bind(R.id.line)
        public View line;
        @Bind(R.id.left_iv)
        public ImageView leftIv;
        @Bind(R.id.center_iv)
        public ImageView centerIv;
        @Bind(R.id.right_iv)
        public ImageView rightIv;
        @Bind(R.id.goDetailsTv)
        public TextView goDetailsTv;
        @Bind(R.id.reply_iv)
        public ImageView replyIv;
        @Bind(R.id.levelHolderIv)
        public ImageView levelHolderIv;
        @Bind(R.id.gwentIv)
        public ImageView gwentIv;
        @Bind(R.id.user_bage_ll)
        public LinearLayout userBadgesLlay;
        @Bind(R.id.userRlay)
        public RelativeLayout userRlay;
        @Bind(R.id.bbsLlay)
        public LinearLayout bbsLay;
        @Bind(R.id.topicInfoRl)
        public RelativeLayout topicInfoRl;
        /**
         * Width and height requested for the single topic image and the web-post cover;
         * applyImageSize rewrites them to match the chosen box.
         */
        public int[] topicSize;
        public int[] coverSize;
        public Target<Drawable> imageTarget;

        /**
         * Box sizes for the topic image, computed once per holder. At 1080 px and density 3:
         * imageHeight (1080 − 90) × 19 / 34 = 553, wideImageHeight 1080 × 37 / 75 = 532,
         * squareImageSize 1080 × 23 / 75 = 331.
         */
        private int imageHeight;
        private int wideImageHeight;
        private int squareImageSize;
        private LinearLayout.LayoutParams ivParams;

        public BBSVH(View view) {
            super(view);
            ButterKnife.bind(this, view);


            coverSize = new int[2];
            topicSize = new int[2];
            // Three thumbnails fill the width minus 42 dp at a 20:13 ratio, e.g. 318 × 206 px at
            // 1080 px and density 3; the middle one gets 3 dp on each side.
            int size = (screenWidth - ScreenUtils.dip2px(view.getContext(), 42)) / 3;
            int h = size * 13 / 20;


            leftIv.setLayoutParams(new LinearLayout.LayoutParams(size, h));
            rightIv.setLayoutParams(new LinearLayout.LayoutParams(size, h));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, h);
            layoutParams.setMargins(ScreenUtils.dp2px(view.getContext(), 3), 0, ScreenUtils.dp2px(view.getContext(), 3), 0);
            centerIv.setLayoutParams(layoutParams);
            more_iv.setVisibility(View.GONE);
            hundredUserRlay.setVisibility(View.GONE);
            hotReviewLl.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // A negative bottom margin of 10 dp pulls the following content up against this panel.
            layoutParams2.setMargins(0, 0, 0, ScreenUtils.dp2px(view.getContext(), -10));
            parentViewRlay.setLayoutParams(layoutParams2);

            if (imageHeight == 0) {
                imageHeight = (screenWidth - ScreenUtils.dp2px(context, 30)) * 19 / 34;
            }

            if (wideImageHeight == 0) {
                wideImageHeight = screenWidth * 37 / 75;
            }

            if (squareImageSize == 0) {
                squareImageSize = screenWidth * 23 / 75;
            }

            topicSize[0] = screenWidth - ScreenUtils.dp2px(context, 36);
            ivParams = (LinearLayout.LayoutParams) ivTopic.getLayoutParams();
            ivParams.height = topicSize[1] = imageHeight;
            ivTopic.setLayoutParams(ivParams);

            layoutParams = (LinearLayout.LayoutParams) webBbsRl.getLayoutParams();
            layoutParams.height = imageHeight;
            webBbsRl.setLayoutParams(layoutParams);

            // One target per holder for images of unknown size: when ready it resizes the box,
            // sets the drawable and starts a GIF, and on failure it hides the image view.
            imageTarget = new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    applyImageSize(resource.getIntrinsicWidth(), resource.getIntrinsicHeight());
                    ivTopic.setImageDrawable(resource);
                    if (resource instanceof GifDrawable) {
                        ((GifDrawable) resource).start();
                    }
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    ivTopic.setVisibility(View.GONE);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            };
        }

        public void applyTheme(boolean isRead) {
            FeedViewHelper.applyTextTheme(tag_layout, bbsRsTagTitleTv, nightMode);
            FeedViewHelper.setReplyIcon(replyIv, nightMode);
            if (nightMode) {
                if (isRead) {
                    titleTv.setTextColor(ContextCompat.getColor(context, R.color.color_525252));
                } else {
                    titleTv.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
                }
                tvContent.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
                viewLine.setBackgroundColor(context.getResources().getColor(R.color.color_2E2E2E));
                timeTv.setTextColor(ContextCompat.getColor(context, R.color.color_525252));
                rlNewsTopicParent.setBackgroundResource(R.drawable.layout_selector_night);
                tvCommentNum.setTextColor(ContextCompat.getColor(context, R.color.color_525252));
                likeTv.setTextColor(ContextCompat.getColor(context, R.color.color_525252));
                unLikeTv.setTextColor(ContextCompat.getColor(context, R.color.color_525252));
                bbsTitleRecommendTv.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
                bbsTitleRecommendTv.setBackgroundResource(R.drawable.bg_525252_raid2);
                hotReviewLl.setBackgroundResource(R.drawable.solid_282828_6);
                closeIv.setImageResource(R.mipmap.close_x_n);
                originalIv.setImageResource(R.mipmap.hot_review_night_icon);
                redRlay.setBackgroundResource(R.drawable.vote_red_bg_n);
                blueRlay.setBackgroundResource(R.drawable.vote_blue_bg_n);
                line.setBackgroundColor(ContextCompat.getColor(context, R.color.color_272727));
                lorParentRlay.setBackgroundResource(R.drawable.bg_1a_r6);
                regionRlay.setBackgroundResource(R.drawable.bg_302f2c_lay_list_r6);
            } else {
                if (isRead) {
                    titleTv.setTextColor(ContextCompat.getColor(context, R.color.second_title_color));
                } else {
                    titleTv.setTextColor(ContextCompat.getColor(context, R.color.color_323232));
                }
                tvContent.setTextColor(ContextCompat.getColor(context, R.color.color_656565));
                rlNewsTopicParent.setBackgroundResource(R.drawable.layout_selector);
                viewLine.setBackgroundColor(context.getResources().getColor(R.color.color_f3f3f3));
                timeTv.setTextColor(ContextCompat.getColor(context, R.color.color_b9b9b9));
                tvCommentNum.setTextColor(ContextCompat.getColor(context, R.color.color_b9b9b9));
                likeTv.setTextColor(ContextCompat.getColor(context, R.color.color_b9b9b9));
                unLikeTv.setTextColor(ContextCompat.getColor(context, R.color.color_b9b9b9));
                originalIv.setImageResource(R.mipmap.hot_review_icon);
                bbsTitleRecommendTv.setTextColor(ContextCompat.getColor(context, R.color.color_7f7674));
                bbsTitleRecommendTv.setBackgroundResource(R.drawable.bg_f6f5f3_r2);
                hotReviewLl.setBackgroundResource(R.drawable.bg_f7f7f7_r6);
                closeIv.setImageResource(R.mipmap.close_x);
                redRlay.setBackgroundResource(R.drawable.vote_red_bg);
                blueRlay.setBackgroundResource(R.drawable.vote_blue_bg);
                line.setBackgroundColor(ContextCompat.getColor(context, R.color.color_fafafa));
                lorParentRlay.setBackgroundResource(R.drawable.bg_f0eadc_stroke_6);
                regionRlay.setBackgroundResource(R.drawable.bg_f3efe6_lay_list_r6);
            }
        }

        /**
         * Chooses the topic box from the image shape. Taller than wide gives squareImageSize wide
         * by wideImageHeight tall, e.g. 600 × 800 gives 331 × 532 at 1080 px; square gives
         * squareImageSize on both sides; wider gives full width and imageHeight. topicSize is
         * updated to the same numbers for later loads.
         */
        private void applyImageSize(int width, int height) {
            if (height > width) {
                ivParams.height = topicSize[1] = wideImageHeight;
                ivParams.width = topicSize[0] = squareImageSize;
                ivTopic.setLayoutParams(ivParams);
            } else if (height == width) {
                ivParams.height = ivParams.width = topicSize[1] = topicSize[0] = squareImageSize;
                ivTopic.setLayoutParams(ivParams);
            } else {
                ivParams.height = topicSize[1] = imageHeight;
                topicSize[0] = screenWidth - ScreenUtils.dp2px(context, 36);
                ivParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                ivTopic.setLayoutParams(ivParams);
            }

        }
    }

    /**
     * Large card holder. The image spans the screen minus 36 dp at a 68:38 ratio, or 70:25 for ads
     * through resizeImage; at 1080 px and density 3 that is width 972, regular height 543 and ad
     * height 347.
     */
    public class RBigViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.feed_img)
        public ImageView feedImg;
        @Bind(R.id.feed_title)
        public TextView feedTitle;
        @Bind(R.id.feed_rl)
        public RelativeLayout feedRl;
        @Bind(R.id.play_logo)
        public ImageView play_logo;
        @Bind(R.id.tv)
        public TextView tv;
        @Bind(R.id.page)
        public RelativeLayout page;
        @Bind(R.id.three_img_ll)
        public LinearLayout three_img_ll;
        @Bind(R.id.article_img_one)
        public ImageView article_img_one;
        @Bind(R.id.article_img_two)
        public ImageView article_img_two;
        @Bind(R.id.article_img_three)
        public ImageView article_img_three;
        @Bind(R.id.adFlagTv)
        public TextView adFlagTv;
        @Bind(R.id.art_type_layout)
        public LinearLayout tag_layout;
        @Bind(R.id.art_type_tv)
        public TextView artTypeTv;
        @Bind(R.id.article_recommend)
        public TextView article_recommend;
        @Bind(R.id.user_reply_num)
        public TextView userReplyNum;
        @Bind(R.id.article_reply_logo)
        public ImageView articleReplyLogo;
        @Bind(R.id.likeTv)
        public TextView likeTv;
        @Bind(R.id.clazz_icon_iv)
        public ImageView clazzIconIv;
        @Bind(R.id.article_see_icon)
        public ImageView article_see_icon;
        @Bind(R.id.article_see_number)
        public TextView article_see_number;
        @Bind(R.id.article_up_time_iv)
        public ImageView article_up_time_iv;
        @Bind(R.id.article_up_time_tv)
        public TextView article_up_time_tv;
        @Bind(R.id.likeIv)
        public ImageView likeIv;
        @Bind(R.id.ad_type_tv)
        public TextView adTypeTv;
        @Bind(R.id.closeIv)
        public ImageView closeIv;
        @Bind(R.id.dv1)
        public View dv1;
        @Bind(R.id.dv2)
        public View dv2;
        @Bind(R.id.dv3)
        public View dv3;

        public int[] feedImgSize;
        public int[] smallImgSize;
        public int imgWidth;

        public RBigViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            int screenWidth = ScreenUtils.getScreenWidth(context);
            feedImgSize = new int[2];
            smallImgSize = new int[2];
            imgWidth = screenWidth - ScreenUtils.dip2px(context, 36);
            feedImgSize[0] = imgWidth;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) feedImg.getLayoutParams();
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = feedImgSize[1] = imgWidth * 38 / 68;
            feedImg.setLayoutParams(layoutParams);

            // The play logo is a centred square one seventh of the screen width.
            RelativeLayout.LayoutParams pl = new RelativeLayout.LayoutParams(screenWidth / 7, screenWidth / 7);
            pl.setMargins(ScreenUtils.dip2px(context, 15), ScreenUtils.dip2px(context, 10), ScreenUtils.dip2px(context, 15), ScreenUtils.dip2px(context, 10));
            pl.addRule(RelativeLayout.CENTER_IN_PARENT);
            play_logo.setLayoutParams(pl);

            int width = (screenWidth - ScreenUtils.dip2px(itemView.getContext(), 42)) / 3;
            int height = width * 13 / 20;
            smallImgSize[0] = width;
            smallImgSize[1] = height;
            article_img_one.setLayoutParams(new LinearLayout.LayoutParams(width, height));
            article_img_three.setLayoutParams(new LinearLayout.LayoutParams(width, height));
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(width, height);
            layoutParams2.setMargins(ScreenUtils.dp2px(context, 3), 0, ScreenUtils.dp2px(context, 3), 0);
            article_img_two.setLayoutParams(layoutParams2);
            article_img_one.setScaleType(ImageView.ScaleType.CENTER_CROP);
            article_img_two.setScaleType(ImageView.ScaleType.CENTER_CROP);
            article_img_three.setScaleType(ImageView.ScaleType.CENTER_CROP);
            artTypeTv.setVisibility(View.VISIBLE);
            dv1.setVisibility(View.GONE);
            dv2.setVisibility(View.VISIBLE);
            dv3.setVisibility(View.GONE);
        }

        public void resizeImage(boolean isAd) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) feedImg.getLayoutParams();
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            if (isAd) {
                layoutParams.height = feedImgSize[1] = imgWidth * 25 / 70;
            } else {
                layoutParams.height = feedImgSize[1] = imgWidth * 38 / 68;
            }
            feedImg.setLayoutParams(layoutParams);
        }

        public void applyTheme(boolean isRead) {
            FeedViewHelper.applyTextTheme(tag_layout, artTypeTv, nightMode);
            FeedViewHelper.setReplyIcon(articleReplyLogo, nightMode);
            if (nightMode) {
                if (isRead) {
                    feedTitle.setTextColor(context.getResources().getColor(R.color.color_787878));
                } else {
                    feedTitle.setTextColor(context.getResources().getColor(R.color.night_first_title_color));
                }
                feedRl.setBackgroundResource(R.drawable.layout_selector_night);
                dv1.setBackgroundColor(context.getResources().getColor(R.color.color_52));
                dv2.setBackgroundColor(context.getResources().getColor(R.color.color_2E2E2E));
                dv3.setBackgroundColor(context.getResources().getColor(R.color.color_52));
                article_up_time_iv.setImageResource(R.drawable.update_icon_night);
                article_see_icon.setImageResource(R.drawable.see_icon_night);
                adTypeTv.setBackgroundResource(R.drawable.solid_282828_bg_r2);
                adTypeTv.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
                article_see_number.setTextColor(ContextCompat.getColor(context, R.color.color_52));
                article_up_time_tv.setTextColor(ContextCompat.getColor(context, R.color.color_52));
                userReplyNum.setTextColor(ContextCompat.getColor(context, R.color.color_52));
                likeTv.setTextColor(ContextCompat.getColor(context, R.color.color_52));
                closeIv.setImageResource(R.mipmap.close_x_n);
            } else {
                if (isRead) {
                    feedTitle.setTextColor(context.getResources().getColor(R.color.second_title_color));
                } else {
                    feedTitle.setTextColor(context.getResources().getColor(R.color.day_title_color));
                }
                feedRl.setBackgroundResource(R.drawable.layout_selector);
                dv1.setBackgroundColor(context.getResources().getColor(R.color.color_f7f7f7));
                dv2.setBackgroundColor(context.getResources().getColor(R.color.color_f3f3f3));
                dv3.setBackgroundColor(context.getResources().getColor(R.color.color_f7f7f7));
                article_up_time_iv.setImageResource(R.drawable.update_icon);
                article_see_icon.setImageResource(R.drawable.see_icon);
                adTypeTv.setBackgroundResource(R.drawable.solid_f9f9f9_2);
                adTypeTv.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
                article_see_number.setTextColor(ContextCompat.getColor(context, R.color.color_b9b9b9));
                article_up_time_tv.setTextColor(ContextCompat.getColor(context, R.color.color_b9b9b9));
                userReplyNum.setTextColor(ContextCompat.getColor(context, R.color.color_b9b9b9));
                likeTv.setTextColor(ContextCompat.getColor(context, R.color.color_b9b9b9));
                closeIv.setImageResource(R.mipmap.close_x);
            }

        }
    }

    /**
     * Holds its root view only.
     */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
            view = itemView;
        }

        private View view;

    }

    /**
     * container receives the ad's own view during bind; dv0 is the divider recoloured per theme.
     */
    public class AdVH extends RecyclerView.ViewHolder {

        @Bind(R.id.express_ad_container)
        public ViewGroup container;
        @Bind(R.id.dv0)
        public View dv0;

        public AdVH(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Binds its widgets by ButterKnife and sizes the background block to the full screen width and
     * 4/7 of it in height, e.g. 1080 × 617 px.
     */
    public class FeedBBSViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.feed_title)
        public TextView feedTitle;
        @Bind(R.id.art_type_tv)
        public TextView artTypetv;
        @Bind(R.id.article_bg_rl)
        public RelativeLayout articleBgRl;
        @Bind(R.id.feed_img_iv)
        public ImageView feedImgIv;
        @Bind(R.id.feed_related_tv)
        public TextView feedRelatedTv;
        @Bind(R.id.feed_related_user_ll)
        public LinearLayout feedRelatedUserLl;
        @Bind(R.id.dv0)
        public View dv0;

        public FeedBBSViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            int screenWidth = ScreenUtils.getScreenWidth(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, screenWidth * 4 / 7);
            articleBgRl.setLayoutParams(layoutParams);
        }

    }


    /**
     * Static, so it holds no reference to the adapter; its click is wired from onBindViewHolder.
     */
    public static class RefreshVH extends RecyclerView.ViewHolder {

        @Bind(R.id.refreshIv)
        public ImageView refreshIv;
        @Bind(R.id.refreshTv)
        public TextView refreshTv;
        @Bind(R.id.newsRefreshLlay)
        public LinearLayout newsRefreshLlay;

        public RefreshVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    public class DateViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.item_rl)
        public RelativeLayout itemRl;
        @Bind(R.id.article_content_rl)
        public RelativeLayout articleContentRl;
        @Bind(R.id.dv)
        public View dv;
        @Bind(R.id.article_up_time_tv)
        public TextView articleUpTimeTv;
        @Bind(R.id.article_up_time_iv)
        public ImageView articleUpTimeIv;

        public DateViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }

    /**
     * Builds a titled, horizontally scrolling topic row in code: a title and an "all" label in one
     * row, then a scroll view holding a padded horizontal row.
     */
    public class TopicRecycleViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout rootLayout;
        private LinearLayout titleRow;
        private TextView titleTv;
        private TextView moreTv;
        private HorizontalScrollView tagScroll;
        private LinearLayout tagRow;

        public TopicRecycleViewHolder(View itemView) {
            super(itemView);
            rootLayout = (LinearLayout) itemView;
            rootLayout.setOrientation(LinearLayout.VERTICAL);
            rootLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_ecf1f5));
            titleRow = new LinearLayout(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            titleRow.setLayoutParams(layoutParams);
            titleRow.setOrientation(LinearLayout.HORIZONTAL);
            titleTv = new TextView(context);
            moreTv = new TextView(context);
            titleTv.setText(R.string.recommend_topic);
            moreTv.setText(R.string.examine_all);
            titleTv.setTextSize(12);
            moreTv.setTextSize(12);
            titleTv.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
            moreTv.setTextColor(ContextCompat.getColor(context, R.color.new_app_text_color));
            titleTv.setPadding(ScreenUtils.dp2px(context, 15), ScreenUtils.dp2px(context, 11), 0, ScreenUtils.dp2px(context, 10));
            moreTv.setPadding(0, ScreenUtils.dp2px(context, 11), ScreenUtils.dp2px(context, 15), ScreenUtils.dp2px(context, 10));
            moreTv.setGravity(Gravity.RIGHT);
            titleRow.addView(titleTv);
            titleRow.addView(moreTv);
            rootLayout.addView(titleRow);
            tagScroll = new HorizontalScrollView(context);
            rootLayout.addView(tagScroll);
            tagRow = new LinearLayout(context);
            tagRow.setOrientation(LinearLayout.HORIZONTAL);
            tagRow.setPadding(ScreenUtils.dp2px(context, 7), 0, ScreenUtils.dp2px(context, 7), 0);
            tagScroll.setHorizontalScrollBarEnabled(false);
            tagScroll.addView(tagRow);
            // getLayoutParams is non-null here only because titleTv was already added to titleRow,
            // which gave it LinearLayout params. Weight 1 lets the title take the free width and
            // pushes the right-aligned label to the edge.
            LinearLayout.LayoutParams twoTextViewParam = (LinearLayout.LayoutParams) titleTv.getLayoutParams();
            twoTextViewParam.weight = 1;
            titleTv.setLayoutParams(twoTextViewParam);
        }
    }


}
